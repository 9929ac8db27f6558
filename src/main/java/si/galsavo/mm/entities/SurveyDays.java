/*
 * Maps rows of SURVEY_DAYS, each a day range from dayFrom to dayTo with a description, an internal
 * description and an active flag held as 'Y' or 'N'. The named queries return only active rows:
 * either all of them or those whose range covers a given day count. The form annotations describe
 * how each property is edited, and a row counts as new until the sequence has assigned its id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="SURVEY_DAYS")

@NamedQueries({ 
	// getByNumberOfDays is inclusive at both ends: with :days = 10, a range 5–10 matches and 11–20
	// does not. Rows with dayTo NULL or 0 are open-ended and only the WithoutDayTo query finds
	// them; dayFrom 30 matches any :days of 30 or more. For positive :days the first query never
	// returns such rows, since NULL or 0 fails dayTo >= :days.
	@NamedQuery(name=SurveyDays.QUERY_NAME_GET_All_ACTIVE,
		query="SELECT s FROM SurveyDays s WHERE s.act = 'Y'"),
	@NamedQuery(name=SurveyDays.QUERY_NAME_GET_BY_NUMBER_OF_DAYS,
         query="SELECT s FROM SurveyDays s WHERE s.dayFrom <= :days AND s.dayTo >= :days AND s.act = 'Y'"),
	@NamedQuery(name=SurveyDays.QUERY_NAME_GET_BY_NUMBER_OF_DAYS_WITHOUT_DAY_TO,
		query="SELECT s FROM SurveyDays s WHERE s.dayFrom <= :days AND  (s.dayTo IS NULL OR s.dayTo = 0) AND s.act = 'Y'"),

})

@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId=SurveyDays.DESCRIPTION, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=SurveyDays.INTERNAL_DESCRIPTION, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
	    @FormProperties(propertyId=SurveyDays.DAY_FROM, captionKey="FROM_PR", fieldType=FieldType.TEXT_FIELD),
	    @FormProperties(propertyId=SurveyDays.DAY_TO, captionKey="TO_PR", fieldType=FieldType.TEXT_FIELD),
	    @FormProperties(propertyId=SurveyDays.ACT, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX,
			checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={ "Y", "N" })
	})
})
public class SurveyDays implements Serializable {
	public static final String QUERY_NAME_GET_All_ACTIVE = "SurveyDays.getAllActive";
    public static final String QUERY_NAME_GET_BY_NUMBER_OF_DAYS = "SurveyDays.getByNumberOfDays";
	public static final String QUERY_NAME_GET_BY_NUMBER_OF_DAYS_WITHOUT_DAY_TO = "SurveyDays.getByNumberOfDaysWithoutDayTo";
	
	// These property names are used by the form annotations above and must match the getter names;
	// the check box there writes "Y" or "N" into act, the values the queries compare against.
	public static final String SURVEY_DAYS_ID = "surveyDaysId";
    public static final String DAY_FROM = "dayFrom";
    public static final String DAY_TO = "dayTo";
    public static final String DESCRIPTION = "description";
    public static final String INTERNAL_DESCRIPTION = "internalDescription";
    public static final String ACT = "act";
    
    private static final long serialVersionUID = 1L;

    private Long surveyDaysId;
    private String act;
    private Long dayFrom;
    private Long dayTo;
    private String description;
    private String internalDescription;

    @Id
    @SequenceGenerator(name="SURVEY_DAYS_SURVEYDAYSID_GENERATOR", sequenceName="SURVEY_DAYS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SURVEY_DAYS_SURVEYDAYSID_GENERATOR")    
    @Column(name="SURVEY_DAYS_ID")
    public Long getSurveyDaysId() {
        return this.surveyDaysId;
    }

    public void setSurveyDaysId(Long surveyDaysId) {
        this.surveyDaysId = surveyDaysId;
    }

    // act and description carry no @Column, so they map to columns with default names.
    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

	@Column(name="DAY_FROM")
	public Long getDayFrom() {
		return dayFrom;
	}

	public void setDayFrom(Long dayFrom) {
		this.dayFrom = dayFrom;
	}

	@Column(name="DAY_TO")
	public Long getDayTo() {
		return dayTo;
	}

	public void setDayTo(Long dayTo) {
		this.dayTo = dayTo;
	}

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	// Not mapped to a column; true while surveyDaysId is null, that is before the entity has been
	// persisted and given a sequence value.
	@Transient
	public boolean isNewEntry(){
		if(Objects.isNull(this.surveyDaysId)){
			return true;
		}else{
			return false;
		}
	}
}
