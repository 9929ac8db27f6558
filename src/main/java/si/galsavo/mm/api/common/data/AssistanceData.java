/*
 * Carries one assistance record, with its customer, boat, location, type, change audit and
 * attached files, as a mutable bean exchanged through the API. The string constants give the
 * property names of the matching fields for code that refers to them by name, and the two
 * date-time getters route XML conversion through LocalDateTimeAdapter.
 */
package si.galsavo.mm.api.common.data;

import java.time.LocalDateTime;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import si.galsavo.mm.utils.LocalDateTimeAdapter;

public class AssistanceData {

	/**
	 * Each constant equals the name of the field it refers to, so a renamed field needs its
	 * constant changed to keep them in step.
	 */
	public static final String CUSTOMER_ID = "customerId";
	public static final String BOAT_ID = "boatId";
	public static final String MARINA_LOCATION = "marinaLocation";
	public static final String LOCATION_ID = "locationId";
	public static final String COMMENT = "comment";
	public static final String ASSISTANCE_ID = "assistanceId";
	public static final String DATE_TIME = "dateTime";
	public static final String TYPE_ID = "typeId";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String USER_CHANGED = "userChanged";
	public static final String DATE_TIME_CHANGED = "dateTimeChanged";

	/**
	 * Every field is a nullable wrapper or reference that stays null until its setter runs, so
	 * callers must handle null for any of them.
	 */
	private Long customerId;
	private Long boatId;
	private String marinaLocation;
	private Long locationId;
	private String comment;
	private Long assistanceId;
	private LocalDateTime dateTime;
	private Long typeId;
	private String typeCode;
	private String typeDescription;
	private String userChanged;
	private LocalDateTime dateTimeChanged;
	/**
	 * The list is stored and returned as passed in, so changes made through either reference show
	 * up in both places, and it is null when never set.
	 */
	private List<FileApiData> files;

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getBoatId() {
		return boatId;
	}

	public void setBoatId(Long boatId) {
		this.boatId = boatId;
	}

	public String getMarinaLocation() {
		return marinaLocation;
	}

	public void setMarinaLocation(String marinaLocation) {
		this.marinaLocation = marinaLocation;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Long getAssistanceId() {
		return assistanceId;
	}

	public void setAssistanceId(Long assistanceId) {
		this.assistanceId = assistanceId;
	}

	/**
	 * The adapter sits on the getter, so JAXB converts the dateTime property through
	 * LocalDateTimeAdapter when reading and writing XML even though the setter carries no
	 * annotation.
	 */
	@XmlJavaTypeAdapter(value = LocalDateTimeAdapter.class)
	public LocalDateTime getDateTime() {
		return dateTime;
	}

	public void setDateTime(LocalDateTime dateTime) {
		this.dateTime = dateTime;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	/**
	 * Same adapter as dateTime, so both timestamps are converted to and from XML the same way.
	 */
	@XmlJavaTypeAdapter(value = LocalDateTimeAdapter.class)
	public LocalDateTime getDateTimeChanged() {
		return dateTimeChanged;
	}

	public void setDateTimeChanged(LocalDateTime dateTimeChanged) {
		this.dateTimeChanged = dateTimeChanged;
	}

	public List<FileApiData> getFiles() {
		return files;
	}

	public void setFiles(List<FileApiData> files) {
		this.files = files;
	}

}
