/*
 * A plain bean whose fields start null and are stored as given, with no trimming, validation or
 * defaults.
 */
package si.galsavo.merchantwarrior.data.request;

/**
 * Customer fields of a request, sent under their own names. The first name only fills the form
 * templates; it is not sent.
 */
public class MWCustomerData {

	/**
	 * Independent of customerName: setting one never fills or changes the other.
	 */
	private String customerFirstName;
	private String customerName;
	private String customerCountry;
	private String customerState;
	private String customerCity;
	private String customerAddress;
	private String customerPostCode;
	private String customerPhone;
	private String customerEmail;
	/**
	 * Kept as free text; nothing here checks its format.
	 */
	private String customerIP;

	/**
	 * Creates an empty object whose fields are filled one by one through the setters.
	 */
	public MWCustomerData() {
		
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	public void setCustomerFirstName(String customerFirstName) {
		this.customerFirstName = customerFirstName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCountry() {
		return customerCountry;
	}

	public void setCustomerCountry(String customerCountry) {
		this.customerCountry = customerCountry;
	}

	public String getCustomerState() {
		return customerState;
	}

	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getCustomerPostCode() {
		return customerPostCode;
	}

	public void setCustomerPostCode(String customerPostCode) {
		this.customerPostCode = customerPostCode;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getCustomerIP() {
		return customerIP;
	}

	public void setCustomerIP(String customerIP) {
		this.customerIP = customerIP;
	}

}
