/*
 * Pairs a list of CustomQueryColumn entries with a list of rows, each row itself a list of
 * CustomQueryColumn.
 */
package si.galsavo.mm.utils.data;

import java.util.List;

public class CustomQuerySelect {
	
	private List<CustomQueryColumn> resultColumns;
	private List<List<CustomQueryColumn>> resultList;
	
	/**
	 * Both lists are stored as passed, with no copy or size check, so nothing ensures each row has
	 * as many entries as resultColumns.
	 */
	public CustomQuerySelect(List<CustomQueryColumn> resultColumns, List<List<CustomQueryColumn>> resultList) {
		this.resultList = resultList;
		this.resultColumns = resultColumns;
	}

	public List<CustomQueryColumn> getResultColumns() {
		return resultColumns;
	}

	public void setResultColumns(List<CustomQueryColumn> resultColumns) {
		this.resultColumns = resultColumns;
	}

	public List<List<CustomQueryColumn>> getResultList() {
		return resultList;
	}

	public void setResultList(List<List<CustomQueryColumn>> resultList) {
		this.resultList = resultList;
	}
}
