/*
 * Holds one item's text in six languages plus a default text and exposes them through
 * Translatable, where each language getter returns the same field as the matching locale getter.
 * The class annotation declares a form set named "default" with one text field per language. Those
 * fields are referenced by the property-id constants, whose values equal the field names.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.Translatable;

/**
 * Captions come from the given keys; defaultTranslation has a constant but no entry here, so the
 * form shows only the six language fields.
 */
@FormPropertiesSets(formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = ItemTranslationData.EN_GB, captionKey = "ENGLISH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = ItemTranslationData.SL_SI, captionKey = "SLOVENIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = ItemTranslationData.HR_HR, captionKey = "CROATIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = ItemTranslationData.IT_IT, captionKey = "ITALIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = ItemTranslationData.FR_FR, captionKey = "FRENCH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = ItemTranslationData.DE_DE, captionKey = "GERMAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD)
})})
public class ItemTranslationData implements Translatable {
	
	// Each value is spelled exactly like its field, so renaming a field means changing its
	// constant as well.
	public static final String EN_GB = "enGb";
	public static final String SL_SI = "slSi";
	public static final String HR_HR = "hrHr";
	public static final String IT_IT = "itIt";
	public static final String FR_FR = "frFr";
	public static final String DE_DE = "deDe";
	public static final String DEFAULT_TRANSLATION = "defaultTranslation";
	
	private String enGb;
	private String slSi;
	private String hrHr;
	private String itIt;
	private String frFr;
	private String deDe;
	private String defaultTranslation;
	
	public ItemTranslationData() {}
	
	// Arguments are taken in the order English, Slovenian, Croatian, Italian, French, German, then
	// the default; all are Strings, so a swapped pair still compiles.
	public ItemTranslationData(String enGb, String slSi, String hrHr, String itIt, String frFr, String deDe, String defaultTranslation) {
		this.enGb = enGb;
		this.slSi = slSi;
		this.hrHr = hrHr;
		this.itIt = itIt;
		this.frFr = frFr;
		this.deDe = deDe;
		this.defaultTranslation = defaultTranslation;
	}
	
	public String getEnGb() {
		return enGb;
	}
	public void setEnGb(String enGbTranslation) {
		this.enGb = enGbTranslation;
	}
	public String getSlSi() {
		return slSi;
	}
	public void setSlSi(String slSiTranslation) {
		this.slSi = slSiTranslation;
	}
	public String getHrHr() {
		return hrHr;
	}
	public void setHrHr(String hrHrTranslation) {
		this.hrHr = hrHrTranslation;
	}
	public String getItIt() {
		return itIt;
	}
	public void setItIt(String itItTranslation) {
		this.itIt = itItTranslation;
	}
	public String getFrFr() {
		return frFr;
	}
	public void setFrFr(String frFrTranslation) {
		this.frFr = frFrTranslation;
	}
	public String getDeDe() {
		return deDe;
	}
	public void setDeDe(String deDeTranslation) {
		this.deDe = deDeTranslation;
	}
	
	// The Translatable getters add no fallback: a language never set returns null, not
	// defaultTranslation.
	@Override
	public String getEnglish() {
		return enGb;
	}
	@Override
	public String getSlovene() {
		return slSi;
	}
	@Override
	public String getCroatian() {
		return hrHr;
	}
	@Override
	public String getGerman() {
		return deDe;
	}
	@Override
	public String getItalian() {
		return itIt;
	}
	@Override
	public String getFrench() {
		return frFr;
	}
	public String getDefaultTranslation() {
		return defaultTranslation;
	}
	public void setDefaultTranslation(String defaultTranslation) {
		this.defaultTranslation = defaultTranslation;
	}
}
