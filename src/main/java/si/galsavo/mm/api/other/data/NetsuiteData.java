/*
 * Builds the body of one NetSuite journal entry. The constructor sets the four header values as
 * given, and the lines list starts empty. Callers then either add NetsuiteLine objects to the list
 * from getLines() or replace it with setLines.
 */
package si.galsavo.mm.api.other.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A journal entry sent to NetSuite for one record: its number, date (dd/MM/yyyy), subsidiary, memo
 * and lines.
 */
public class NetsuiteData {

	private String documentNumber;
	/**
	 * Held as text rather than a date type, so the caller must format it before building the
	 * entry.
	 */
	private String date;
	private String subsidiary;
	private String memo;
	/**
	 * Starts as an empty, mutable list, so an entry built by the constructor can be filled in
	 * place; setLines stores the caller's list object itself.
	 */
	private List<NetsuiteLine> lines = new ArrayList<>();

	public NetsuiteData(String documentNumber, String date, String subsidiary, String memo) {
		this.documentNumber = documentNumber;
		this.date = date;
		this.subsidiary = subsidiary;
		this.memo = memo;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSubsidiary() {
		return subsidiary;
	}

	public void setSubsidiary(String subsidiary) {
		this.subsidiary = subsidiary;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<NetsuiteLine> getLines() {
		return lines;
	}

	public void setLines(List<NetsuiteLine> lines) {
		this.lines = lines;
	}
}
