/*
 * Maps SURVEY_SERVICES rows, each linking a service code to a survey-days period. The named
 * queries list every row, rows for one service, or rows for a service within one period.
 * SurveyServiceType translates between stored codes and constants, and builds the locale-dependent
 * choices for the service combo box. The two description fields are display-only and are supplied
 * by callers.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "SURVEY_SERVICES")
@NamedQueries({
	// getSurveyService filters on service alone, so the same code can come back once for each
	// period it is linked to. getBySurveyDaysAndService narrows the result to one period.
	@NamedQuery(name = SurveyServices.QUERY_NAME_GET_ALL_SURVEY_SERVICES, 
	query = "SELECT s FROM SurveyServices s"),
	@NamedQuery(name = SurveyServices.QUERY_NAME_GET_SURVEY_SERVICE, 
	query = "SELECT s FROM SurveyServices s WHERE s.service = :service"),
	@NamedQuery(name = SurveyServices.QUERY_NAME_GET_BY_SURVEY_DAYS_AND_SERVICE, 
	query = "SELECT s FROM SurveyServices s WHERE s.surveyDaysId = :surveyDaysId AND s.service = :service")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = SurveyServices.SURVEY_DAYS_DESC, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = SurveyServices.SURVEY_SERVICE_DESC, captionKey = "SERVICE_NS", position = 20),
		@TableProperties(propertyId = SurveyServices.SERVICE, captionKey = "CODE_NS", position = 30),
})})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = SurveyServices.SURVEY_DAYS_ID, captionKey = "DESCRIPTION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = SurveyServices.SERVICE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
	})
})
public class SurveyServices implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_SURVEY_SERVICES = "SurveyServices.getAllSurveyServices";
	public static final String QUERY_NAME_GET_SURVEY_SERVICE = "SurveyServices.getSurveyService";
	public static final String QUERY_NAME_GET_BY_SURVEY_DAYS_AND_SERVICE = "SurveyServices.getBySurveyDaysAndService";
	
	// The table and form annotations refer to properties through these constants, so each value
	// must equal the property name of its getter.
	public static final String SURVEY_SERVICES_ID = "surveyServicesId";
	public static final String SERVICE = "service";
	public static final String SURVEY_DAYS_ID = "surveyDaysId";
	public static final String SURVEY_DAYS_DESC = "surveyDaysDesc";
	public static final String SURVEY_SERVICE_DESC = "surveyServiceDesc";

	private Long surveyServicesId;
	// Holds a SurveyServiceType code such as WO or BR, the value the service combo box writes
	// through its value property.
	private String service;
	private Long surveyDaysId;

	// Both description fields are display-only: @Transient keeps them out of the table. Unlike
	// SurveySend, nothing here derives them, so they stay null until a caller sets them.
	private String surveyDaysDesc;
	private String surveyServiceDesc;
	
	// Only a code is kept per constant. UNKNOWN serves as the lookup fallback and is never offered
	// as a choice.
	public enum SurveyServiceType{
		
		UNKNOWN("UNKNOWN"),
		WORK_ORDER("WO"),
		BERTHING("BR");
		
		private final String code;
		
		SurveyServiceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Checks every constant through StringUtils.areTrimmedStrEql and returns UNKNOWN when no
		 * code matches, so stored values outside WO and BR never raise an error here.
		 */
		public static SurveyServiceType fromCode(String code) {
			for(SurveyServiceType elem: values()) {
				if(StringUtils.areTrimmedStrEql(elem.getCode(), code)) {
					return elem;
				}
			}
			return UNKNOWN;
		}		
		
		/**
		 * Labels are looked up through Translations with the WORK_ORDER and BERTH_NS keys for the
		 * given locale. The stored value is always the constant's code, so changing the locale
		 * changes only what the user sees.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "WORK_ORDER"), WORK_ORDER.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "BERTH_NS"), BERTHING.getCode()));
			return availableTypes;
		}
	}
	
	// allocationSize = 1 makes each insert take the next SURVEY_SERVICES_SEQ value directly, with
	// no client-side block of ids.
	@Id
	@SequenceGenerator(name = "SURVEY_SERVICES_SURVEYSERVICESID_GENERATOR", sequenceName = "SURVEY_SERVICES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SURVEY_SERVICES_SURVEYSERVICESID_GENERATOR")
	@Column(name = "SURVEY_SERVICES_ID")
	public Long getSurveyServicesId() {
		return surveyServicesId;
	}

	public void setSurveyServicesId(Long surveyServicesId) {
		this.surveyServicesId = surveyServicesId;
	}

	@Column(name = "SERVICE")
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name = "SURVEY_DAYS_ID")
	public Long getSurveyDaysId() {
		return surveyDaysId;
	}

	public void setSurveyDaysId(Long surveyDaysId) {
		this.surveyDaysId = surveyDaysId;
	}

	@Transient
	public String getSurveyDaysDesc() {
		return surveyDaysDesc;
	}

	public void setSurveyDaysDesc(String surveyDaysDesc) {
		this.surveyDaysDesc = surveyDaysDesc;
	}

	@Transient
	public String getSurveyServiceDesc() {
		return surveyServiceDesc;
	}

	public void setSurveyServiceDesc(String surveyServiceDesc) {
		this.surveyServiceDesc = surveyServiceDesc;
	}



}
