/*
 * A JPA entity holding one weather observation for a location at a date and time, together with
 * form metadata in FormProperties annotations that describe the fields of an edit form for it.
 * Mapping annotations sit on the getters, so the provider reads and writes state through each
 * getter and setter pair. The string constants name those bean properties, and the form
 * annotations refer to them. The one named query returns the active observations of a calendar
 * day.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries({
	// TRUNC drops the time of onDate, so the :onDate argument must itself be at midnight to match.
	// For example, a row at 14:30 on a day matches only when the argument is that same day at
	// 00:00. Only rows whose active value is exactly 'Y' are returned.
	@NamedQuery(name=Weather.QUERY_NAME_GET_ALL_ACTIVE_BY_ON_DATE, 
			query="SELECT W FROM Weather W "
					+ "WHERE W.active = 'Y' AND TRUNC(W.onDate) = :onDate")
})
@FormPropertiesSets(
	formPropertiesSets = @FormPropertiesSet(id = "default",
		formProperties = {
			@FormProperties(propertyId = Weather.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
					fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = Weather.ON_DATE, captionKey = "DATE_NS", 
					fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
			@FormProperties(propertyId = Weather.WEATHER_TYPE, captionKey = "WEATHER_NS", 
					fieldType = FieldType.COMBO_BOX, beanClass = NnweatherType.class, beanIdClass = String.class, beanPropertyId = "sifra"),								
			@FormProperties(propertyId = Weather.TEMPERATURE, captionKey = "TEMPERATURE_NS", 
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Weather.WIND_DIRECTION, captionKey = "WIND_DIRECTION", 
					fieldType = FieldType.COMBO_BOX, beanClass = NnwindDirection.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Weather.WIND_SPEED_DESC, captionKey = "WIND_SPEED", 
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Weather.PRECIPITATION, captionKey = "PRECIPITATION_NS", 
					fieldType = FieldType.TEXT_FIELD),				
			@FormProperties(propertyId = Weather.USER_COMMENT, captionKey = "COMMENT_NS", 
					fieldType = FieldType.TEXT_AREA),												
			@FormProperties(propertyId = Weather.ACTIVE, captionKey = "ACTIVE_A_1SM", 
					fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
})
)
public class Weather implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Pass this to createNamedQuery; it must equal the name given in the @NamedQuery above.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ON_DATE = "Weather.getAllActiveByOnDate";

	// Each value must equal the property name derived from its getter, because the form
	// annotations bind by these strings; renaming a getter without its constant breaks that
	// binding.
	public static final String ID = "id";
	public static final String ON_DATE = "onDate";
	public static final String PRECIPITATION = "precipitation";
	public static final String TEMPERATURE = "temperature";
	public static final String USER_COMMENT = "userComment";
	public static final String WEATHER_TYPE = "weatherType";
	public static final String WIND_DIRECTION = "windDirection";
	public static final String WIND_SPEED_DESC = "windSpeedDesc";
	public static final String ACTIVE = "active";
	public static final String NNLOCATION_ID = "nnlocationId";

	private Long id;
	private LocalDateTime onDate;
	private BigDecimal precipitation;
	private BigDecimal temperature;
	private String userComment;
	// Holds the sifra code of an NnweatherType, since the form combo box binds on that String
	// property.
	private String weatherType;
	private String windDirection;
	private String windSpeedDesc;
	// Stores 'Y' or 'N': the form check box maps true and false to these values, and the named
	// query selects only 'Y'.
	private String active;
	// Id of an Nnlocation, kept as a plain Long column rather than a mapped relationship, so JPA
	// applies no join or cascade.
	private Long nnlocationId;
	
	// With allocationSize 1, each new row takes the next WEATHER_SEQ value from the database, and
	// id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name="WEATHER_ID_GENERATOR", sequenceName="WEATHER_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WEATHER_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ON_DATE")
	public LocalDateTime getOnDate() {
		return onDate;
	}

	public void setOnDate(LocalDateTime onDate) {
		this.onDate = onDate;
	}

	public BigDecimal getPrecipitation() {
		return precipitation;
	}

	public void setPrecipitation(BigDecimal precipitation) {
		this.precipitation = precipitation;
	}

	public BigDecimal getTemperature() {
		return temperature;
	}

	public void setTemperature(BigDecimal temperature) {
		this.temperature = temperature;
	}

	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "WEATHER_TYPE")
	public String getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	@Column(name = "WIND_DIRECTION")
	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	@Column(name = "WIND_SPEED_DESC")
	public String getWindSpeedDesc() {
		return windSpeedDesc;
	}

	public void setWindSpeedDesc(String windSpeedDesc) {
		this.windSpeedDesc = windSpeedDesc;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long locationId) {
		this.nnlocationId = locationId;
	}
}
