package si.galsavo.mm.intrf.data;

import java.util.List;

/**
 * A bookkeeping export exchanged with the interface service: the export's id (its customer type) and the records sent, returned as confirmed.
 */
public class ExportData {

	private String id;
	private List<BookeepingData> records;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<BookeepingData> getRecords() {
		return records;
	}

	public void setRecords(List<BookeepingData> records) {
		this.records = records;
	}
}
