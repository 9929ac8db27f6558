/*
 * Maps the V_WEATHER table as a JPA entity and also serves as the bean behind a weather grid and
 * its filter form. Every column is flagged updatable = false, so updates never write these mapped
 * values back. The table annotation shows six properties ordered by position. The form annotation
 * builds filters: a location combo, a date range, a weather type combo and an active checkbox. The
 * string constants tie both annotation sets to the getter property names, and transient properties
 * hold filter input that has no column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "V_WEATHER")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VWeather.ON_DATE, captionKey = "DATE_NS", timeVisible = true, position = 10),
				@TableProperties(propertyId = VWeather.WEATHER_TYPE_OPIS, captionKey = "WEATHER_NS", position = 20),
				@TableProperties(propertyId = VWeather.TEMPERATURE, captionKey = "TEMPERATURE_NS", position = 30),
				@TableProperties(propertyId = VWeather.WIND_DIRECTION_OPIS, captionKey = "WIND_DIRECTION", position = 40),
				@TableProperties(propertyId = VWeather.WIND_SPEED_DESC, captionKey = "WIND_SPEED", position = 50),
				@TableProperties(propertyId = VWeather.PRECIPITATION, captionKey = "PRECIPITATION_NS", position = 60)
		})})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VWeather.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VWeather.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWeather.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VWeather.WEATHER_TYPE, captionKey = "WEATHER_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnweatherType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VWeather.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})})
public class VWeather implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name derived from its getter (getOnDate gives
	// onDate), since the annotations refer to properties only through these strings; renaming a
	// getter without its constant breaks that binding.
	public static final String ID = "id";
	public static final String ON_DATE = "onDate";
	public static final String PRECIPITATION = "precipitation";
	public static final String TEMPERATURE = "temperature";
	public static final String USER_COMMENT = "userComment";
	public static final String WEATHER_TYPE = "weatherType";
	public static final String WEATHER_TYPE_INTERNI_OPIS = "weatherTypeInterniOpis";
	public static final String WEATHER_TYPE_OPIS = "weatherTypeOpis";
	public static final String WIND_DIRECTION = "windDirection";
	public static final String WIND_DIRECTION_INTERNI_OPIS = "windDirectionInterniOpis";
	public static final String WIND_DIRECTION_OPIS = "windDirectionOpis";
	public static final String WIND_SPEED_DESC = "windSpeedDesc";
	public static final String ACTIVE = "active";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	
	private Long id;
	// A date-time rather than a date; the grid column sets timeVisible = true so the time part is
	// shown too.
	private LocalDateTime onDate;
	private BigDecimal precipitation;
	private BigDecimal temperature;
	private String userComment;
	// Holds the code that the form combo matches against the sifra property of NnweatherType, with
	// String as the id class, so the two must share values.
	private String weatherType;
	private String weatherTypeInterniOpis;
	private String weatherTypeOpis;
	private String windDirection;
	private String windDirectionInterniOpis;
	private String windDirectionOpis;
	private String windSpeedDesc;
	// Stored as text; the form checkbox writes "Y" when checked and "N" when cleared, so any other
	// stored value matches neither state.
	private String active;
	// Matched by the location combo against the Long id property of Nnlocation; a type other than
	// Long here would not line up with beanIdClass.
	private Long nnlocationId;
	
	// These two dates are form inputs only, bound through DATE_FROM_FILTER and DATE_TO_FILTER;
	// they come from no column and are not saved.
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	// Neither this nor locationCanBeEmpty is named by any annotation above, so they appear in
	// neither the grid nor the form and are set only through their setters.
	private Long idWebCall;
	private Boolean locationCanBeEmpty;

	public VWeather() {
	}

	// No generator annotation is present, so the key is whatever the row holds; updatable = false
	// also keeps the key out of update statements.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ON_DATE", updatable = false)
	public LocalDateTime getOnDate() {
		return onDate;
	}

	public void setOnDate(LocalDateTime onDate) {
		this.onDate = onDate;
	}

	// Precipitation and temperature use BigDecimal, so decimal values read from the column keep
	// their exact scale instead of passing through binary floating point.
	@Column(name = "PRECIPITATION", updatable = false)
	public BigDecimal getPrecipitation() {
		return precipitation;
	}

	public void setPrecipitation(BigDecimal precipitation) {
		this.precipitation = precipitation;
	}

	@Column(name = "TEMPERATURE", updatable = false)
	public BigDecimal getTemperature() {
		return temperature;
	}

	public void setTemperature(BigDecimal temperature) {
		this.temperature = temperature;
	}

	@Column(name = "USER_COMMENT", updatable = false)
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "WEATHER_TYPE", updatable = false)
	public String getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	@Column(name = "WEATHER_TYPE_INTERNI_OPIS", updatable = false)
	public String getWeatherTypeInterniOpis() {
		return weatherTypeInterniOpis;
	}

	public void setWeatherTypeInterniOpis(String weatherTypeInterniOpis) {
		this.weatherTypeInterniOpis = weatherTypeInterniOpis;
	}

	// The grid shows this description column rather than the weatherType code, while the form
	// filters on the code.
	@Column(name = "WEATHER_TYPE_OPIS", updatable = false)
	public String getWeatherTypeOpis() {
		return weatherTypeOpis;
	}

	public void setWeatherTypeOpis(String weatherTypeOpis) {
		this.weatherTypeOpis = weatherTypeOpis;
	}

	@Column(name = "WIND_DIRECTION", updatable = false)
	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	@Column(name = "WIND_DIRECTION_INTERNI_OPIS", updatable = false)
	public String getWindDirectionInterniOpis() {
		return windDirectionInterniOpis;
	}

	public void setWindDirectionInterniOpis(String windDirectionInterniOpis) {
		this.windDirectionInterniOpis = windDirectionInterniOpis;
	}

	// Likewise the grid shows the wind direction description, not the raw windDirection value.
	@Column(name = "WIND_DIRECTION_OPIS", updatable = false)
	public String getWindDirectionOpis() {
		return windDirectionOpis;
	}

	public void setWindDirectionOpis(String windDirectionOpis) {
		this.windDirectionOpis = windDirectionOpis;
	}

	@Column(name = "WIND_SPEED_DESC", updatable = false)
	public String getWindSpeedDesc() {
		return windSpeedDesc;
	}

	public void setWindSpeedDesc(String windSpeedDesc) {
		this.windSpeedDesc = windSpeedDesc;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// @Transient is needed on each of these getters: under property access every getter/setter
	// pair counts as persistent, so without it JPA would look for a matching DATE_FROM_FILTER
	// column.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}
	
	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
	
	// A wrapper Boolean, so it starts as null until set, and callers reading it must allow for
	// null as well as true or false.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

}
