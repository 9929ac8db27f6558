/*
 * A mutable holder for one survey contact: the constructor fills all eight fields at once, and
 * each setter can then replace one of them; nothing is validated, so any field may be null.
 */
package si.galsavo.mm.qualtrics.data;

/**
 * A contact to whom a Qualtrics survey is sent, with its embedded data.
 */
public class QualtricsSurveyData {

	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	private String extRef;
	private String language;
	/**
	 * A Boolean wrapper, so null (not given) stays distinct from false.
	 */
	private Boolean unsubscribed;
	/**
	 * Holds the very details object passed in, not a copy, so later changes made through that
	 * object's setters show up here too.
	 */
	private QualtriscSurveyDetails embeddedData;

	/**
	 * Arguments follow the field order; as this is the only constructor, the class has no
	 * no-argument one.
	 */
	public QualtricsSurveyData(String firstName, String lastName, String email, String phone, String extRef, String language, Boolean unsubscribed, QualtriscSurveyDetails embeddedData) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.phone = phone;
		this.extRef = extRef;
		this.language = language;
		this.unsubscribed = unsubscribed;
		this.embeddedData = embeddedData;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExtRef() {
		return extRef;
	}

	public void setExtRef(String extRef) {
		this.extRef = extRef;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Boolean getUnsubscribed() {
		return unsubscribed;
	}

	public void setUnsubscribed(Boolean unsubscribed) {
		this.unsubscribed = unsubscribed;
	}

	public QualtriscSurveyDetails getEmbeddedData() {
		return embeddedData;
	}

	public void setEmbeddedData(QualtriscSurveyDetails embeddedData) {
		this.embeddedData = embeddedData;
	}
}
