/*
 * Keeps six address parts in separate fields, all set at once by the constructor and changeable
 * one by one afterwards. No joining into a single address line happens here, and any part may be
 * null.
 */
package si.galsavo.mm.utils.data;

/**
 * A structured address of an owner, as stored in one correspondence row.
 */
public class KupciAddressData {

	private String naslov;
	private String posta;
	private String kraj;
	private String ndrzava;
	private String companyName;
	private String natureOfBusiness;

	/**
	 * The arguments are positional and all Strings. Swapping two of them, for example posta and
	 * kraj, still compiles but stores each value in the other's field.
	 */
	public KupciAddressData(String naslov, String posta, String kraj, String ndrzava, String companyName, String natureOfBusiness) {
		this.naslov = naslov;
		this.posta = posta;
		this.kraj = kraj;
		this.ndrzava = ndrzava;
		this.companyName = companyName;
		this.natureOfBusiness = natureOfBusiness;
	}

	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	public String getKraj() {
		return kraj;
	}

	public void setKraj(String kraj) {
		this.kraj = kraj;
	}

	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getNatureOfBusiness() {
		return natureOfBusiness;
	}

	public void setNatureOfBusiness(String natureOfBusiness) {
		this.natureOfBusiness = natureOfBusiness;
	}
}
