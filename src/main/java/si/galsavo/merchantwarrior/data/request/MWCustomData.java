package si.galsavo.merchantwarrior.data.request;

/**
 * Free custom fields and the Apple Pay session fields, sent under their own names. Blank ones are
 * left out of the request.
 */
public class MWCustomData {

	private String custom1;
	private String custom2;
	private String custom3;
	private String validationURL;
	private String domainName;

	public MWCustomData() {
		
	}

	public String getCustom1() {
		return custom1;
	}

	public void setCustom1(String custom1) {
		this.custom1 = custom1;
	}

	public String getCustom2() {
		return custom2;
	}

	public void setCustom2(String custom2) {
		this.custom2 = custom2;
	}

	public String getCustom3() {
		return custom3;
	}

	public void setCustom3(String custom3) {
		this.custom3 = custom3;
	}

	public String getValidationURL() {
		return validationURL;
	}

	public void setValidationURL(String validationURL) {
		this.validationURL = validationURL;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

}
