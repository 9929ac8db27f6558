/*
 * Maps one row of MARINA_EVENT to a JPA entity and describes how its fields appear in a list table
 * and an edit form. The mapping annotations sit on the getters, so JPA uses property access. The
 * class-level table set shows the title, both dates and the description. The form set adds two
 * combo boxes (referral and default questionnaire), the additional info, and the two Y/N flags.
 * Every annotation names its property through a string constant declared below, so each constant
 * must equal its getter's property name, for example TITLE = "title" for getTitle.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The referral combo box lists KupciReferral beans and stores their String sifra into
 * codeReferral. The questionnaire combo box lists Questionnaire beans and stores their Long id
 * into defaultQuestionnaire. In both, beanIdClass matches the type of the field that receives the
 * value.
 */
@Entity
@Table(name = "MARINA_EVENT")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = MarinaEvent.TITLE, captionKey = "TITLE_NS", position = 10),
			@TableProperties(propertyId = MarinaEvent.DATE_FROM, captionKey = "DATE_FROM", position = 20),
			@TableProperties(propertyId = MarinaEvent.DATE_TO, captionKey = "DATE_TO", position = 30),
			@TableProperties(propertyId = MarinaEvent.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 40)
		})
	})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = MarinaEvent.TITLE, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MarinaEvent.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = MarinaEvent.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = MarinaEvent.CODE_REFERRAL, captionKey = "REFERRAL_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = KupciReferral.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = MarinaEvent.DEFAULT_QUESTIONNAIRE, captionKey = "QUESTIONNAIRE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Questionnaire.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = MarinaEvent.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = MarinaEvent.ADDITIONAL_INFO, captionKey = "ADDITIONAL_INFORMATION", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = MarinaEvent.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = MarinaEvent.DYNAMIC_QUESTIONNAIRE, captionKey = "DYNAMIC_QUESTIONNAIRES", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
	})
public class MarinaEvent implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String ID = "id";
	
	// The table or form sets above reference each constant from here down at least once.
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DESCRIPTION = "description";
	public static final String TITLE = "title";
	public static final String ACTIVE = "active";
	public static final String ADDITIONAL_INFO = "additionalInfo";
	public static final String CODE_REFERRAL = "codeReferral";
	public static final String DYNAMIC_QUESTIONNAIRE = "dynamicQuestionnaire";
	public static final String DEFAULT_QUESTIONNAIRE = "defaultQuestionnaire";

	private Long id;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String description;
	private String title;
	// Kept as a String because the form check box for it declares String as its map class, with
	// the values Y and N. dynamicQuestionnaire is set up the same way.
	private String active;
	private String additionalInfo;
	private String codeReferral;
	private String dynamicQuestionnaire;
	private Long defaultQuestionnaire;
	
	// JPA needs this no-argument constructor to instantiate loaded rows before filling them
	// through the setters, and every field starts out null.
	public MarinaEvent() {
		
	}
	
	// The id is assigned at persist time from MARINA_EVENT_SEQ, one sequence value per new row,
	// and is null before that. Without @Column it maps to the default column name taken from the
	// property.
	@Id
	@SequenceGenerator(name = "MARINA_EVENT_ID_GENERATOR", sequenceName = "MARINA_EVENT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MARINA_EVENT_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The two dates are independent properties, and nothing in this entity compares them.
	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "TITLE")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "ADDITIONAL_INFO")
	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	// Holds the sifra of the KupciReferral picked in the form as a plain String, so no association
	// to that entity is mapped here.
	@Column(name = "CODE_REFERRAL")
	public String getCodeReferral() {
		return codeReferral;
	}

	public void setCodeReferral(String codeReferral) {
		this.codeReferral = codeReferral;
	}

	@Column(name = "DYNAMIC_QUESTIONNAIRE")
	public String getDynamicQuestionnaire() {
		return dynamicQuestionnaire;
	}

	public void setDynamicQuestionnaire(String dynamicQuestionnaire) {
		this.dynamicQuestionnaire = dynamicQuestionnaire;
	}

	// Holds a Questionnaire id as a plain Long, which, like codeReferral, is a loose key rather
	// than a mapped relation.
	@Column(name = "DEFAULT_QUESTIONNAIRE")
	public Long getDefaultQuestionnaire() {
		return defaultQuestionnaire;
	}

	public void setDefaultQuestionnaire(Long defaultQuestionnaire) {
		this.defaultQuestionnaire = defaultQuestionnaire;
	}

}
