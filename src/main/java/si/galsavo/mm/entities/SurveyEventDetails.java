/*
 * Maps one row of SURVEY_EVENT_DETAILS for a survey event. Each row carries a survey link, a type,
 * a day number, the time it was sent, a success flag and a free-form data string. Because @Id sits
 * on a getter, JPA uses property access, so every getter/setter pair is persisted. The two named
 * queries find rows by surveyEventsId together with either surveyType or daySent.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.enums.YesNoKey;

@Entity
@Table(name = "SURVEY_EVENT_DETAILS")
@NamedQueries({
	// Both queries filter on surveyEventsId plus one more column, and nothing in this mapping
	// makes either pair unique, so a lookup can return several rows.
	@NamedQuery(name = SurveyEventDetails.QUERY_NAME_GET_BY_SURVEY_EVENTS_ID_AND_SURVEY_TYPE,
	query = "SELECT s FROM SurveyEventDetails s WHERE s.surveyEventsId = :surveyEventsId "
			+ " AND s.surveyType = :surveyType"),
	@NamedQuery(name = SurveyEventDetails.QUERY_NAME_GET_BY_SURVEY_EVENTS_ID_AND_DAY_SENT,
	query = "SELECT s FROM SurveyEventDetails s WHERE s.surveyEventsId = :surveyEventsId "
			+ " AND s.daySent = :daySent")
})
public class SurveyEventDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// These strings are the names registered by the @NamedQuery annotations above, so a lookup
	// must use exactly the same value.
	public static final String QUERY_NAME_GET_BY_SURVEY_EVENTS_ID_AND_SURVEY_TYPE = "getBySurveyEventsIdAndSurveyType";
	public static final String QUERY_NAME_GET_BY_SURVEY_EVENTS_ID_AND_DAY_SENT = "getBySurveyEventsIdAndDaySent";
	
	private Long surveyEventDetailsId;
	private LocalDateTime sentOn;
	private Long surveyEventsId;
	private String surveyLink;
	private String surveyType;
	private Long daySent;
	// New instances start with YesNoKey.NO's English value, so a row saved before setSentOk is
	// called stores the NO value rather than null.
	private String sentOk = YesNoKey.NO.engVal();
	private String data;

	// allocationSize = 1 makes each insert take the next value straight from
	// SURVEY_EVENT_DETAILS_SEQ, so ids match the database sequence one for one.
	@Id
	@SequenceGenerator(name = "SURVEY_EVENT_DETAILS_SURVEYEVENTDETAILSID_GENERATOR", sequenceName = "SURVEY_EVENT_DETAILS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SURVEY_EVENT_DETAILS_SURVEYEVENTDETAILSID_GENERATOR")
	@Column(name = "SURVEY_EVENT_DETAILS_ID")
	public Long getSurveyEventDetailsId() {
		return surveyEventDetailsId;
	}

	public void setSurveyEventDetailsId(Long surveyEventDetailsId) {
		this.surveyEventDetailsId = surveyEventDetailsId;
	}

	@Column(name = "SENT_ON")
	public LocalDateTime getSentOn() {
		return sentOn;
	}

	public void setSentOn(LocalDateTime sentOn) {
		this.sentOn = sentOn;
	}

	@Column(name = "SURVEY_EVENTS_ID")
	public Long getSurveyEventsId() {
		return surveyEventsId;
	}

	public void setSurveyEventsId(Long surveyEventsId) {
		this.surveyEventsId = surveyEventsId;
	}

	@Column(name = "SURVEY_LINK")
	public String getSurveyLink() {
		return surveyLink;
	}

	public void setSurveyLink(String surveyLink) {
		this.surveyLink = surveyLink;
	}

	@Column(name = "SURVEY_TYPE")
	public String getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(String surveyType) {
		this.surveyType = surveyType;
	}

	@Column(name = "DAY_SENT")
	public Long getDaySent() {
		return daySent;
	}

	public void setDaySent(Long daySent) {
		this.daySent = daySent;
	}

	@Column(name = "SENT_OK")
	public String getSentOk() {
		return sentOk;
	}

	public void setSentOk(String sentOk) {
		this.sentOk = sentOk;
	}

	// This property has no @Column, but under property access it is still persisted, to a column
	// named after the property by JPA's default naming.
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}	

}
