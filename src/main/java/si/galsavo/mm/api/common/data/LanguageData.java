package si.galsavo.mm.api.common.data;

/**
 * A language of the marina, as the REST API returns it: its description, locale code, language and country, and whether it is the marina's default.
 */
public class LanguageData {

	private String description;
	private String code;
	private String language;
	private String country;
	private boolean defaultLanguage;

	public LanguageData() {
		super();
	}

	public LanguageData(String description, String code, String language, String country) {
		this.description = description;
		this.code = code;
		this.language = language;
		this.country = country;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public boolean isDefaultLanguage() {
		return defaultLanguage;
	}

	public void setDefaultLanguage(boolean defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}
}
