/*
 * Runs one update of a plug-in's device support file. It sets up logging and a workspace, checks
 * the plug-in XML out through the version control handler unless told not to, and stages the
 * compiler resources and the XML in the input workspace. It then runs the chosen workflow and
 * merges its temporary output into the final file. Finally it validates the before and after
 * models, writes a difference report and checks the result back in. Each step reads files placed
 * by earlier ones, and any failure or exception ends the process with status -1.
 */
package com.microchip.ltautolights;

import com.microchip.ltautolights.ir2.IR2PersistenceFixer;
import com.microchip.ltautolights.ir2.IR2XMLLoad;
import com.microchip.ltautolights.ir2.compare.Diff;
import com.microchip.ltautolights.ir2.compare.IR2Comparator;
import com.microchip.ltautolights.ir2.model.DeviceSupport;
import com.microchip.ltautolights.ir2.validate.IR2Validator;
import com.microchip.ltautolights.report.ReportGenerator;
import com.microchip.ltautolights.util.Triple;
import com.microchip.ltautolights.versioncontrol.GIT;
import com.microchip.ltautolights.versioncontrol.VersionControlHandler;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LTAutoLights {

    static public final String BEGINNING = "0";
    /**
     * Open upper bound for support ranges that have not ended, as in the merger's new beta ranges;
     * it evaluates to the string 2147483547.
     */
    static public final String ENDING = Integer.toString(Integer.MAX_VALUE - 100);

    // the plug-in handling interface
    final static public VersionControlHandler REPO = new GIT();
    /**
     * The class object only names the logger used for the check-in message.
     */
    final static public Class REPO_CLASS = REPO.getClass();

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        try {
            // Logging is configured first; if that fails, the process exits before arguments are
            // parsed.
            if (!initLogger()) {
                System.exit(-1);
            }

            // initialize runtime & comand line passed parameters
            Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Parsing CLI arguments");
            Map<String, List<String>> opts = new RuntimeInit().parseArgs(args);
            if (null == opts) {
                System.exit(-1);
            }

            // initialize workspace
            Workspace ws = new Workspace(opts.get("-ws").get(0));
            Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Initializing the workspace");
            // The argument is true only while the system property autolights.workspace.clean is
            // unset; setting it to any value, even empty, passes false.
            if (!ws.init(null == System.getProperty("autolights.workspace.clean"))) {
                Logger.getLogger(LTAutoLights.class.getName()).log(Level.SEVERE, "There were problems initializing the workspace");
                System.exit(-1);
            }

            // set-up runtime info (parsed elements and locations
            RuntimeInfo rtinfo = new RuntimeInfo(ws, opts.get("-in"), opts.get("-out").get(0), opts.get("-cver").get(0), opts.get("-rev").get(0));

            // check out the plugin xml from the repository if needed
            if (null == System.getProperty("autolights.checkout")) {
                // Checkout runs only while autolights.checkout is unset. The returned triple holds
                // a status (0 means success), an info text and an error text.
                Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Checking out plugin xml {0}", rtinfo.getPluginXML());
                Triple<Integer, String, String> repoResponse = REPO.checkout(rtinfo.getPluginXML(),
                        rtinfo.getWorkspace().getVCSDir().getAbsolutePath(), rtinfo.getRevision());
                if (null == repoResponse) {
                    System.exit(-1);
                }
                Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, repoResponse.e2);
                if (0 != repoResponse.e1) {
                    Logger.getLogger(LTAutoLights.class.getName()).log(Level.SEVERE, repoResponse.e3);
                    System.exit(-1);
                }
            }

            // copy compiler resources from parameters to input workspace folder
            for (int i = 0; i < rtinfo.getCompilerResources().size(); i++) {
                // Pairs resources with workspace files by index, so the workspace list must be at
                // least as long as the resource list. The first failed copy stops the run.
                File from = rtinfo.getCompilerResources().get(i);
                File to = rtinfo.getListOfInputWorkspaceCompilerResourcesFiles().get(i);
                Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Copying file {0} to {1}", new Object[]{from.getAbsolutePath(), to.getAbsolutePath()});
                boolean cpy = new CopyFile().copy(from, to);

                if (!cpy) {
                    System.exit(-1);
                }
            }
            // copy language ToolChain XML to input workspace folder
            Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Copying file {0} to {1}", new Object[]{rtinfo.getVCSWorkspacePluginXMLFile().getAbsolutePath(), rtinfo.getInputWorkspacePluginXMLFile().getAbsolutePath()});
            // This copy runs even when checkout was skipped, so in that case the VCS workspace
            // must already hold the plug-in XML.
            boolean cpy = new CopyFile().copy(rtinfo.getVCSWorkspacePluginXMLFile(), rtinfo.getInputWorkspacePluginXMLFile());
            if (!cpy) {
                System.exit(-1);
            }

            // now, we have all the resources in the input workspace and so we can utilize them
            // determine the workflow
            Workflow wf = Workflow.create(rtinfo);

            // process the workflow
            wf.process();

            // at this stage we merge the updated plugin (the input one)
            // with the temporary one, which contains only the toolchain infos
            Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Completing the languageToolchain.xml: {0} from {1} and {2} ", new Object[]{rtinfo.getOutputWorkspacePluginXMLFile().getAbsolutePath(), rtinfo.getInputWorkspacePluginXMLFile().getAbsolutePath(), rtinfo.getTmpWorkspacePluginXMLFile().getAbsolutePath()});
            new IR2PersistenceFixer().mergeFiles(rtinfo.getInputWorkspacePluginXMLFile(), rtinfo.getTmpWorkspacePluginXMLFile(), rtinfo.getOutputWorkspacePluginXMLFile());

            // load the before and after states from files
            DeviceSupport dsIn = new IR2XMLLoad().loadIR2(rtinfo.getInputWorkspacePluginXMLFile());
            DeviceSupport dsOut = new IR2XMLLoad().loadIR2(rtinfo.getOutputWorkspacePluginXMLFile());
            // Both models are reloaded from disk rather than taken from the workflow, so the
            // comparison sees exactly what was written.
            if (null == dsIn || null == dsOut) {
                System.exit(-1);
            }

            // validate the input
            Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Validating the already existing plug-in IR2 model.");
            if (!new IR2Validator(false).validate(dsIn, rtinfo.getCompilerVersion())) {
                System.exit(-1);
            }

            // validate the output
            Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Validating the resulting plug-in IR2 model.");
            // Both checks pass false to the validator, as the workflows do for the existing
            // plug-in model.
            if (!new IR2Validator(false).validate(dsOut, rtinfo.getCompilerVersion())) {
                System.exit(-1);
            }

            // perform the EoSs comparison and report it
            Diff diff = new IR2Comparator().compare(dsIn, dsOut);
            if (null == diff) {
                System.exit(-1);
            }
            new ReportGenerator().generate(diff, rtinfo.getReportFile());

            // check into VC resources, unless autolights.checkin is set
            if (null == System.getProperty("autolights.checkin")) {

                // copy to the VCS area
                Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, "Copying file {0} to {1}", new Object[]{rtinfo.getOutputWorkspacePluginXMLFile().getAbsolutePath(), rtinfo.getVCSWorkspacePluginXMLFile().getAbsolutePath()});
                // Check-in is skipped when autolights.checkin is set to any value. The output
                // overwrites the checked-out file, so the handler commits it in place.
                cpy = new CopyFile().copy(rtinfo.getOutputWorkspacePluginXMLFile(), rtinfo.getVCSWorkspacePluginXMLFile());
                if (!cpy) {
                    System.exit(-1);
                }

                // check only the Language Toolchain data
                Logger.getLogger(REPO_CLASS.getName()).log(Level.INFO, "Checking in file {0}", rtinfo.getVCSWorkspacePluginXMLFile().getAbsolutePath());
                // The message carries literal double quotes. For example, compiler version 2.10
                // gives "#LTAutoLights: Updating light for version 2.10" with the quotes inside
                // the string.
                Triple<Integer, String, String> repoResponse = REPO.checkin(rtinfo.getVCSWorkspacePluginXMLFile(), rtinfo.getRevision(), "\"#LTAutoLights: Updating light for version " + rtinfo.getCompilerVersion() + "\"");
                if (null == repoResponse) {
                    System.exit(-1);
                }
                Logger.getLogger(LTAutoLights.class.getName()).log(Level.INFO, repoResponse.e2);
                if (0 != repoResponse.e1) {
                    Logger.getLogger(LTAutoLights.class.getName()).log(Level.SEVERE, repoResponse.e3);
                    System.exit(-1);
                }
            }

            // finish the log copy in the workspace
            File log = new File(new File(System.getProperty("user.home")), "autolights.log");
            // Expects the log as autolights.log in the user's home directory. A failed copy exits
            // with -1 even after a successful check-in.
            cpy = new CopyFile().copy(log, new File(rtinfo.getWorkspace().getLogDir(), "autolights.log"));
            if (!cpy) {
                System.exit(-1);
            }
        } catch (Exception ex) {
            // Catches everything thrown during the run, including failures inside the workflow,
            // and logs it with its stack trace before exiting.
            Logger.getLogger(LTAutoLights.class.getName()).log(Level.SEVERE, null, ex);
            System.exit(-1);
        }

    }

    private static boolean initLogger() {
        try {
            // The resource is looked up relative to this class's package. Any exception while
            // reading it is printed to standard error and reported as false.
            InputStream cfgStream = LTAutoLights.class.getResourceAsStream("logging.properties");
            LogManager.getLogManager().readConfiguration(cfgStream);
            return true;
        } catch (Exception ex) {
            System.err.println(ex);
            ex.printStackTrace();
            return false;
        }
    }
}
