/*
 * Holds a boat's name and registration number for an invoice script; InvoiceScriptData keeps one
 * of these as its boat entry.
 */
package si.galsavo.mm.ejb.invoice.data;

public class InvoiceScriptBoatData {

	private String name;
	private String registrationNumber;

	/**
	 * The no-argument constructor leaves both fields null until the setters fill them.
	 */
	public InvoiceScriptBoatData() {
	}

	public InvoiceScriptBoatData(String name, String registrationNumber) {
		this.name = name;
		this.registrationNumber = registrationNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}
}
