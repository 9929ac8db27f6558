/*
 * Holds company details as seven strings for an invoice script, and InvoiceScriptData keeps one as
 * its companyData field. Each value is stored exactly as given, with no checks, trimming or
 * formatting.
 */
package si.galsavo.mm.ejb.invoice.data;

public class InvoiceScriptCompanyData {

	private String name;
	private String address;
	private String city;
	private String taxId;
	private String phone;
	private String post;
	private String state;

	/**
	 * All seven parameters are Strings in the order name, address, city, taxId, phone, post,
	 * state, so swapping two neighbours such as post and state still compiles.
	 */
	public InvoiceScriptCompanyData(String name, String address, String city, String taxId, String phone, String post, String state) {
		this.name = name;
		this.address = address;
		this.city = city;
		this.taxId = taxId;
		this.phone = phone;
		this.post = post;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
