/*
 * Maps each row of V_SURVEY_DAYS to a read-only bean. Every persistent getter is marked insertable
 * and updatable false, so the JPA provider reads these columns but never writes them in INSERT or
 * UPDATE statements. The @Id sits on a getter, so the getter annotations, not the fields, drive
 * the mapping. The table and form annotations at class level refer by property id to the same
 * names that the string constants hold.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The named query is registered as VSurveyDay.findAll, without the trailing s of the entity name,
 * so callers must look it up by that exact string. It selects every row with no ordering.
 */
@Entity
@Table(name = "V_SURVEY_DAYS")
@NamedQuery(name = "VSurveyDay.findAll", query = "SELECT v FROM VSurveyDays v")
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(
				id = "default",
				tableProperties = {
						@TableProperties(propertyId = "description", captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = "dayFrom", captionKey = "FROM_PR", position = 20),
						@TableProperties(propertyId = "dayTo", captionKey = "TO_PR", position = 30),
						@TableProperties(propertyId = "act", captionKey = "ACTIVE_A_1SM", position = 40),
				})
		)
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
				id = "default",
				formProperties = {
						@FormProperties(propertyId = "dayFrom", captionKey = "FROM_PR", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = "dayTo", captionKey = "TO_PR", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = "description", captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = "act", captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, 
											checkBoxTrueAndFalseValue = { "Y", "N" }),
				})
		)
public class VSurveyDays implements Serializable {
	private static final long serialVersionUID = 1L;
	// Each constant holds the bean property name of a getter, for example DAY_FROM is "dayFrom"
	// for getDayFrom, so other code can name properties without repeating literals.
	public static final String SURVEY_DAYS_ID = "surveyDaysId"; 
	public static final String DAY_FROM = "dayFrom"; 
	public static final String DAY_TO = "dayTo";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String ACT = "act";
	
	private Long surveyDaysId; 
	private Long dayFrom; 
	private Long dayTo;
	private String description;
	private String internalDescription;
	private String act;
	
    // JPA requires this public no-argument constructor to instantiate the entity before it fills
    // the properties from a row.
    public VSurveyDays() {
    }
    
    // No generator is declared, so the key is whatever SURVEY_DAYS_ID holds in the row. Because it
    // is neither insertable nor updatable, persisting a new instance would not write it.
    @Id
    @Column(name = "SURVEY_DAYS_ID", updatable = false, insertable = false)
	public Long getSurveyDaysId() {
		return surveyDaysId;
	}
    
	public void setSurveyDaysId(Long surveyDaysId) {
		this.surveyDaysId = surveyDaysId;
	}
	
	@Column(name = "DAY_FROM", updatable = false, insertable = false)
	public Long getDayFrom() {
		return dayFrom;
	}
	
	public void setDayFrom(Long dayFrom) {
		this.dayFrom = dayFrom;
	}
	
	@Column(name = "DAY_TO", updatable = false, insertable = false)
	public Long getDayTo() {
		return dayTo;
	}
	
	public void setDayTo(Long dayTo) {
		this.dayTo = dayTo;
	}

	// No column name is given, so this property maps to the default column named after the
	// property, description.
	@Column(updatable = false, insertable = false)
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION", updatable = false, insertable = false)
	public String getInternalDescription() {
		return internalDescription;
	}
	
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	// The class-level form set lists "Y" and "N" as checkBoxTrueAndFalseValue for this String
	// property, with checkBoxMapClass String.
	@Column(name = "ACT", updatable = false, insertable = false)
	public String getAct() {
		return act;
	}
	
	public void setAct(String act) {
		this.act = act;
	}
	
}
