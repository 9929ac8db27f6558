/*
 * Builds a table of CustomQueryColumn cells row by row: addRow appends a new empty row and makes
 * it current, and the cell methods append to that current row. A row must be started first, or
 * currentRow is null and adding a cell throws NullPointerException.
 */
package si.galsavo.mm.utils.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpreadsheetExportData {
	
	private List<List<CustomQueryColumn>> dataList;
	/**
	 * Refers to the same list object stored in dataList, so cells added later show up in dataList.
	 */
	private List<CustomQueryColumn> currentRow;
	
	public List<List<CustomQueryColumn>> getDataList() {
		return dataList;
	}

	public void setDataList(List<List<CustomQueryColumn>> dataList) {
		this.dataList = dataList;
	}

	/**
	 * dataList is created lazily, so getDataList returns null until the first row is added, unless
	 * setDataList was called.
	 */
	private void addRowList(List<CustomQueryColumn> row) {
		if(Objects.isNull(dataList)) {
			dataList = new ArrayList<>();
		}
		dataList.add(row);
	}
	
	public List<CustomQueryColumn> addRow() {
		List<CustomQueryColumn> row = new ArrayList<>();
		addRowList(row);
		currentRow = row;
		return row;
	}
	
	public void addCellValue(CustomQueryColumn value) {
		currentRow.add(value);
	}
	
	public void createRowAndAddCellTitleAndValue(String propertyId, String title, Object value) {
		addRow();
		addCellValue(new CustomQueryColumn(propertyId, title, value));
	}
	
	public void addCellTitleAndValue(String propertyId, String title, Object value) {
		addCellValue(new CustomQueryColumn(propertyId, title, value));
	}
}
