/*
 * Maps SURVEY_SEND rows, each saying on which day of a survey-days period a survey of a given type
 * is sent. The stored surveyType is a SurveyType code, and the nested enum supplies the lookup,
 * the English labels and the combo-box choices used by the form annotations. Display text comes
 * from getSurveyTypeDesc, which prefers an explicitly set label and otherwise derives one from the
 * code. getSendOnDayFromStart turns the stored offset into a day counted from the period start,
 * because POST offsets are counted from the period end.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name = "SURVEY_SEND")
@NamedQueries({
	// Rows are sorted by the raw sendOnDay, so a POST offset counted from the period end sorts
	// among other offsets counted from the start, which is not chronological order. Use
	// getSendOnDayFromStart to get real order.
	@NamedQuery(name = SurveySend.QUERY_NAME_GET_BY_SURVEY_DAYS_ID, 
	query = "SELECT s FROM SurveySend s WHERE s.surveyDaysId = :surveyDaysId ORDER BY s.sendOnDay")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = SurveySend.SURVEY_DAYS_DESC, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = SurveySend.SEND_ON_DAY, captionKey = "SEND_V", position = 20),
		@TableProperties(propertyId = SurveySend.SURVEY_TYPE_DESC, captionKey = "TYPE_NS", position = 30),
})})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = SurveySend.SURVEY_DAYS_ID, captionKey = "PERIOD_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = SurveySend.SEND_ON_DAY, captionKey = "SEND_V", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SurveySend.SURVEY_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
	})
})
public class SurveySend implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_BY_SURVEY_DAYS_ID = "SurveySend.getBySurveyDaysId";
	
	// The table and form annotations address properties through these constants, so each value
	// must equal the property name of its getter.
	public static final String SURVEY_SEND_ID = "surveySendId";
	public static final String SEND_ON_DAY = "sendOnDay";
	public static final String SURVEY_DAYS_ID = "surveyDaysId";
	public static final String SURVEY_TYPE = "surveyType";
	public static final String SURVEY_TYPE_DESC = "surveyTypeDesc";	
	public static final String SURVEY_DAYS_DESC = "surveyDaysDesc";

	private Long surveySendId;
	private Long sendOnDay;
	private Long surveyDaysId;
	private String surveyType;
	
	// code is the value stored in surveyType, and qualtricsCode differs from it only for
	// MID_SERVICE, which maps MID to PULSE.
	public enum SurveyType{
		
		UNKNOWN("UNKNOWN", "UNKNOWN"),
		PRE_SERVICE("PRE", "PRE"),
		MID_SERVICE("MID", "PULSE"),
		POST_SERVICE("POST", "POST");
		
		private final String code;
		private final String qualtricsCode;
		
		SurveyType(String code, String qualtricsCode) {
			this.code = code;
			this.qualtricsCode = qualtricsCode; 
		}

		public String getCode() {
			return code;
		}
		
		public String getQualtricsCode() {
			return qualtricsCode;
		}
		
		/**
		 * Scans every constant and compares codes through StringUtils.areTrimmedStrEql. A code
		 * that matches no constant yields UNKNOWN instead of an exception.
		 */
		public static SurveyType fromCode(String code) {
			for(SurveyType elem: values()) {
				if(StringUtils.areTrimmedStrEql(elem.getCode(), code)) {
					return elem;
				}
			}
			return UNKNOWN;
		}		
		
		/**
		 * Matches with exact equals, so a padded or lower-case code, or UNKNOWN, returns null. The
		 * labels are fixed English strings and do not depend on a locale.
		 */
		public static String getDescriptionFromCode(String code) {
			if("PRE".equals(code)) {
				return "Pre service";
			}else if("MID".equals(code)) {
				return "Pulse";
			}else if("POST".equals(code)) {
				return "Post service";
			}			
			return null;
		}	
		
		/**
		 * Builds the choices in the fixed order PRE, MID, POST, each with its description first
		 * and its code second. UNKNOWN is left out, so it cannot be picked in the form.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(getDescriptionFromCode(PRE_SERVICE.getCode()), PRE_SERVICE.getCode()));
			availableTypes.add(new NameValueData(getDescriptionFromCode(MID_SERVICE.getCode()), MID_SERVICE.getCode()));
			availableTypes.add(new NameValueData(getDescriptionFromCode(POST_SERVICE.getCode()), POST_SERVICE.getCode()));
			return availableTypes;
		}
	}

	// Optional label override. While it is null, getSurveyTypeDesc derives the label from
	// surveyType.
	private String surveyTypeDesc = null;
	
	// Filled in by callers for display only. Its getter is @Transient, so it is never read from or
	// written to the table.
	private String surveyDaysDesc;	
	
	@Id
	@SequenceGenerator(name = "SURVEY_SEND_SURVEYSENDID_GENERATOR", sequenceName = "SURVEY_SEND_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SURVEY_SEND_SURVEYSENDID_GENERATOR")
	@Column(name = "SURVEY_SEND_ID")
	public Long getSurveySendId() {
		return surveySendId;
	}

	public void setSurveySendId(Long surveySendId) {
		this.surveySendId = surveySendId;
	}

	@Column(name = "SEND_ON_DAY")
	public Long getSendOnDay() {
		return sendOnDay;
	}

	public void setSendOnDay(Long sendOnDay) {
		this.sendOnDay = sendOnDay;
	}

	@Column(name = "SURVEY_DAYS_ID")
	public Long getSurveyDaysId() {
		return surveyDaysId;
	}

	public void setSurveyDaysId(Long surveyDaysId) {
		this.surveyDaysId = surveyDaysId;
	}

	@Column(name = "SURVEY_TYPE")
	public String getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(String surveyType) {
		this.surveyType = surveyType;
	}

	@Transient
	public String getSurveyTypeDesc() {
		// A non-null override wins even if surveyType changes later, and setting it back to null
		// restores the derived label.
		if(Objects.nonNull(surveyTypeDesc)){
			return surveyTypeDesc;
		}else{
			return SurveyType.getDescriptionFromCode(surveyType);
		}			
	}
	
	public void setSurveyTypeDesc(String surveyTypeDesc) {
		this.surveyTypeDesc = surveyTypeDesc;
	}

	@Transient
	public String getSurveyDaysDesc() {
		return surveyDaysDesc;
	}

	public void setSurveyDaysDesc(String surveyDaysDesc) {
		this.surveyDaysDesc = surveyDaysDesc;
	}
	
	// POST surveys are counted from the end of the period, others from its start
	@Transient
	public Long getSendOnDayFromStart(LocalDate fromDate, LocalDate toDate) {		
		// Only the exact string POST is counted from the end. A null type, PRE, MID or any other
		// string returns the stored offset unchanged, and the two dates are then not used.
		if(Objects.isNull(surveyType) || !surveyType.equals("POST")) {
			return sendOnDay;
		}else {
			// Adds the period length in whole days to the offset. If the end date is 10 days after
			// the start, sendOnDay 2 gives 12 and sendOnDay -1 gives 9, the day before the end.
			// Both dates must be non-null on this branch.
			return Duration.between(fromDate.atStartOfDay(), toDate.atStartOfDay()).toDays() + sendOnDay;
		}
	}

}
