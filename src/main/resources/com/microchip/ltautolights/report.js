// Sorts the rows of table#table below its header row by the text of the clicked column.
function sort(link) {
    var column = link.parentNode.cellIndex;
    var table = document.getElementById("table");
    var rows = [];
    for (var i = 1; i < table.rows.length; i++) {
        rows.push(table.rows[i]);
    }
    rows.sort(function (a, b) {
        var x = a.cells[column].textContent, y = b.cells[column].textContent;
        return x < y ? -1 : x > y ? 1 : 0;
    });
    for (var j = 0; j < rows.length; j++) {
        rows[j].parentNode.appendChild(rows[j]);
    }
}
