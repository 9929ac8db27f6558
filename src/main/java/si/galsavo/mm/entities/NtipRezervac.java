/*
 * Maps table NTIP_REZERVAC to a JPA entity using property access, declares its default table and
 * form layouts, and offers a Type enum that turns a string code into a constant. Most settings are
 * String columns edited as Y/N check boxes. Terms can be held as text in terms or as a reference
 * in termsIdFileData, and the are...Known methods report which is present. termsFileId and
 * termsInstructionTag have @Transient getters, so they appear in the form but are not stored by
 * JPA.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The form lists TERMS as a text area and TERMS_FILE_ID as a text field under the same caption key
 * TERMS_AND_CONDITIONS; TERMS_INSTRUCTION_TAG is a combo box over NameValueData beans identified
 * by their value property. ACTIVE and TERMS_ID_FILE_DATA appear in neither layout.
 */
@Entity
@Table(name = "NTIP_REZERVAC")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
				tableProperties = {
						@TableProperties(propertyId = NtipRezervac.SIFRA, captionKey = "CODE_NS", position = 10),
						@TableProperties(propertyId = NtipRezervac.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
						@TableProperties(propertyId = NtipRezervac.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
						}),
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", 
				formProperties = {
						@FormProperties(propertyId = NtipRezervac.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NtipRezervac.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NtipRezervac.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NtipRezervac.TERMS, captionKey = "TERMS_AND_CONDITIONS", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = NtipRezervac.ALARM, captionKey = "ALARM_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NtipRezervac.EMAIL, captionKey = "EMAIL_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NtipRezervac.SMS, captionKey = "SMS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NtipRezervac.BOAT_INSURANCE, captionKey = "MANDATORY_BOAT_INSURANCE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NtipRezervac.WO_TEMPLATE, captionKey = "MANDATORY_WO_OFFER_TEMPLATE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NtipRezervac.MANDATORY_SOURCE, captionKey = "MANDATORY_SOURCE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = NtipRezervac.TERMS_FILE_ID, captionKey = "TERMS_AND_CONDITIONS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = NtipRezervac.TERMS_INSTRUCTION_TAG, captionKey = "TAG_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
						}),
})
public class NtipRezervac implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String ACTIVE = "active";
	public static final String ALARM = "alarm";
	public static final String EMAIL = "email";
	public static final String SMS = "sms";
	public static final String TERMS = "terms";
	public static final String TERMS_ID_FILE_DATA = "termsIdFileData";
	public static final String BOAT_INSURANCE = "boatInsurance";
	public static final String WO_TEMPLATE = "woTemplate";
	public static final String MANDATORY_SOURCE = "mandatorySource";

	public static final String TERMS_FILE_ID = "termsFileId";
	public static final String TERMS_INSTRUCTION_TAG = "termsInstructionTag";

	// Codes differ from constant names except for UNKNOWN, whose code is the string "UNKNOWN".
	public enum Type {
		UNKNOWN("UNKNOWN"),
		TRANSIT("TR"),
		CONTRACT("PO"),
		CRANE("CR");
		
		private final String code;

		private Type(String code){
			this.code = code;
		}
		
		public String getCode(){
			return code;
		}
		
		public boolean isCrane(){
			if(this == Type.CRANE){
				return true;
			}
			return false;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first whose code matches under
		 * StringUtils.areTrimmedUpperStrEql; with no match it falls back to UNKNOWN instead of
		 * returning null. For example fromCode("PO") gives CONTRACT and fromCode("XX") gives
		 * UNKNOWN; since UNKNOWN's own code is "UNKNOWN", that string resolves to UNKNOWN too.
		 */
		public static Type fromCode(String code){
			for(Type type : Type.values()){
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())){
					return type;
				}
			}
			return Type.UNKNOWN;
		}
	}
	
	private String sifra;
	private String active;
	private String interniOpis;
	private String opis;
	// alarm, email, sms, boatInsurance, woTemplate and mandatorySource are String columns whose
	// form check boxes are declared with "Y" for true and "N" for false; active is also a String
	// but no layout shows it.
	private String alarm;
	private String email;
	private String sms;
	private String terms;
	// Long reference stored in column TERMS_ID_FILE_DATA; areFileTermsKnown looks only at whether
	// this is non-null.
	private Long termsIdFileData;
	private String boatInsurance;
	private String woTemplate;
	private String mandatorySource;

	// Not persisted because their getters are @Transient, so a freshly loaded instance has both
	// null and values set here never reach the database.
	private String termsFileId;
	private String termsInstructionTag;
	
	// @Id on the getter puts the entity on property access; sifra has no generator and must be set
	// before persist.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "ALARM")
	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "SMS")
	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	@Column(name = "TERMS")
	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	@Column(name = "TERMS_ID_FILE_DATA")
	public Long getTermsIdFileData() {
		return termsIdFileData;
	}

	public void setTermsIdFileData(Long termsIdFileData) {
		this.termsIdFileData = termsIdFileData;
	}

	@Column(name = "BOAT_INSURANCE")
	public String getBoatInsurance() {
		return boatInsurance;
	}

	public void setBoatInsurance(String boatInsurance) {
		this.boatInsurance = boatInsurance;
	}

	@Column(name = "WO_TEMPLATE")
	public String getWoTemplate() {
		return woTemplate;
	}

	public void setWoTemplate(String woTemplate) {
		this.woTemplate = woTemplate;
	}

	@Column(name = "MANDATORY_SOURCE")
	public String getMandatorySource() {
		return mandatorySource;
	}

	public void setMandatorySource(String mandatorySource) {
		this.mandatorySource = mandatorySource;
	}

	// @Transient keeps property access from mapping these interface getters; value is sifra, name
	// is opis and internalDesc is interniOpis.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	@Transient
	public String getTermsFileId() {
		return termsFileId;
	}

	public void setTermsFileId(String termsFileId) {
		this.termsFileId = termsFileId;
	}

	@Transient
	public String getTermsInstructionTag() {
		return termsInstructionTag;
	}

	public void setTermsInstructionTag(String termsInstructionTag) {
		this.termsInstructionTag = termsInstructionTag;
	}
	
	// True when either form of terms is present; for example terms "Rules" with termsIdFileData
	// null passes through the text check alone, and with termsIdFileData set the file check
	// decides regardless of terms.
	@Transient
	public boolean areTextOrFileTermsKnown(){
		if(areTextTermsKnown() || areFileTermsKnown()){
			return true;
		}
		return false;
	}
	
	// Text terms count only when StringUtils.isNotBlank accepts the terms column, which the form
	// edits as a text area.
	@Transient
	public boolean areTextTermsKnown(){
		return StringUtils.isNotBlank(terms);
	}

	// Checks only the persisted termsIdFileData; the transient termsFileId is not consulted, so a
	// value entered there alone leaves this false.
	@Transient
	public boolean areFileTermsKnown(){
		return (termsIdFileData != null);
	}
	
}
