/*
 * JPA entity for one row of PLS_READING. It links a meter (plsMeterId), an idPrivez and further
 * ids to start and end timestamps, start and end values, a conversion factor and start and end
 * states. The class-level annotations tell the shared table and form builders which properties to
 * show, with which caption keys and field types. Mapping sits on the getters, and the @Transient
 * getters hold display-only values. The setters for valueStart, valueEnd and convFactor each call
 * recalc, which refreshes the measurement-unit values, consumption and initialStateEndCalc.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.util.CommonUtils;

/**
 * The "default" table set shows only the meter and idPrivez columns, ordered by position 10 then
 * 20. The "default" form set declares every editable or displayed property. The two combo boxes
 * load PlsMeter and Nnprivez beans and store the chosen bean's Long id into the property named by
 * beanPropertyId. VALUE_START and VALUE_START_MES_UNIT share one caption key, as do the end and
 * current pairs.
 */
@Entity
@Table(name = "PLS_READING")
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id="default", tableProperties = {
				@TableProperties(propertyId=PlsReading.METER_ID, captionKey="METER_NS", position=10),
				@TableProperties(propertyId=PlsReading.ID_PRIVEZ, captionKey="BERTH_NS", position=20)})

		})

@FormPropertiesSets(formPropertiesSets= { @FormPropertiesSet(id="default", formProperties= {
		@FormProperties(propertyId=PlsReading.METER_ID, captionKey="METER_NS",
				fieldType=FieldType.COMBO_BOX, beanClass=PlsMeter.class, beanIdClass = Long.class,
				beanPropertyId="plsMeterId"),
		@FormProperties(propertyId=PlsReading.ID_PRIVEZ, captionKey="BERTH_NS",
				fieldType=FieldType.COMBO_BOX, beanClass=Nnprivez.class, beanIdClass = Long.class,
				beanPropertyId="idPrivez"),
		@FormProperties(propertyId=PlsReading.DATE_TIME_READ_START, captionKey="DATE_TIME_READ_START",
				fieldType=FieldType.DATE_FIELD),
		@FormProperties(propertyId=PlsReading.VALUE_START, captionKey="INITIAL_METER_READING",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.LOCKED, captionKey="METER_LOCKED",
				fieldType=FieldType.CHECK_BOX),
		@FormProperties(propertyId=PlsReading.CURRENT_VALUE, captionKey="CURRENT_METER_READING",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.STATUS, captionKey="STATUS_NS",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.METER_NAME, captionKey="METER_NAME",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.CONV_FACTOR, captionKey="CONVERSION_FACTOR",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.DATE_TIME_READ_END, captionKey="DATE_TIME_READ_END",
				fieldType=FieldType.DATE_FIELD),
		@FormProperties(propertyId=PlsReading.VALUE_END, captionKey="FINAL_METER_READING",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.VALUE_START_MES_UNIT, captionKey="INITIAL_METER_READING",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.VALUE_END_MES_UNIT, captionKey="FINAL_METER_READING",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.CURRENT_VALUE_MES_UNIT, captionKey="CURRENT_METER_READING",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.INITIAL_STATE_MTR, captionKey="OPENING_STATE",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.CONSUMPTION, captionKey="CONSUMPTION_NS",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.INITIAL_STATE_START, captionKey="INITIAL_STATE",
				fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=PlsReading.INITIAL_STATE_END, captionKey="FINAL_STATE",
				fieldType=FieldType.TEXT_FIELD),
		})
})

public class PlsReading implements Serializable{

	private static final long serialVersionUID = 1L;
	
	// Each constant equals the bean property name derived from its getter, and the annotations
	// refer to properties through them, so renaming a getter means changing the matching string
	// too.
	public static final String ID = "plsReadingId";
	public static final String METER_ID = "plsMeterId";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	
	public static final String DATE_TIME_READ_START = "dtReadStart";
	public static final String DATE_TIME_READ_END = "dtReadEnd";
 
	public static final String VALUE_START = "valueStart";
	public static final String VALUE_END = "valueEnd";
	public static final String CONV_FACTOR = "convFactor";
	
	// These persisted Mtr values and their factor are not read by recalc or any other method shown
	// here.
	public static final String VALUE_START_MTR = "valueStartMtr";
	public static final String VALUE_END_MTR = "valueEndMtr";
	public static final String CONV_FACTOR_MTR = "convFactorMtr";
	
	// initialStateStart feeds both recalc and getFinalConsumption, and initialStateEnd feeds
	// getFinalConsumption only.
	public static final String INITIAL_STATE_START = "initialStateStart";
	public static final String INITIAL_STATE_END = "initialStateEnd";
	
	//transienti
	public static final String LOCKED = "locked";
	public static final String CURRENT_VALUE = "currentValue";
	public static final String CURRENT_VALUE_WITH_INITIAL_STATE = "currentValueWithInitialState";
	public static final String CURRENT_CONV_FACTOR = "currentConvFactor";
	public static final String STATUS = "status";
	public static final String METER_NAME = "meterName";
	
	public static final String VALUE_START_MES_UNIT = "valueStartMesUnit";
	public static final String VALUE_END_MES_UNIT = "valueEndMesUnit";
	public static final String CURRENT_VALUE_MES_UNIT = "currentValueMesUnit";
	public static final String INITIAL_STATE_MTR = "initialStateMtr";
	public static final String CONSUMPTION = "consumption";
	// No form or table entry refers to this property; it only exposes recalc's result under a
	// name.
	public static final String INITIAL_STATE_END_CALC = "initialStateEndCalc";

	//fields
	private Long plsReadingId;
	// These fields carry no annotations because the @Id on a getter makes JPA use property access,
	// so mapping and loading go through the getters and setters.
	private Long plsMeterId;
	private Long idPrivez;
	private Long idLastnika;
	private Long idPlovila;
	private LocalDateTime dtReadStart;
	private LocalDateTime dtReadEnd;
	private BigDecimal valueStart;
	private BigDecimal valueEnd;
	private BigDecimal convFactor;
	private BigDecimal valueStartMtr;
	private BigDecimal valueEndMtr;
	private BigDecimal convFactorMtr;
	private BigDecimal initialStateStart;
	private BigDecimal initialStateEnd;
	
	//transienti
	private boolean locked = false;
	// Transient values start at zero or an empty string, so a freshly built reading shows zeros
	// rather than nulls until a setter supplies something else.
	private BigDecimal currentValue = BigDecimal.ZERO;
	private BigDecimal currentValueWithInitialState = BigDecimal.ZERO;
	private BigDecimal currentConvFactor = BigDecimal.ZERO;
	private String status = "";
	private String meterName = "";
	private BigDecimal initialStateMtr = BigDecimal.ZERO;
	
	// recalc overwrites all five of these from valueStart, valueEnd, currentValue, convFactor and
	// initialStateStart, so values set directly last only until the next recalc.
	private BigDecimal valueStartMesUnit = BigDecimal.ZERO;
	private BigDecimal valueEndMesUnit = BigDecimal.ZERO;
	private BigDecimal currentValueMesUnit = BigDecimal.ZERO;
	private BigDecimal consumption = BigDecimal.ZERO;
	private BigDecimal initialStateEndCalc = BigDecimal.ZERO;

	// With allocationSize 1 each insert takes exactly one value from PLS_READING_SEQ. The id stays
	// null until the entity is persisted, and isNewEntry depends on that.
	@Id
	@SequenceGenerator(name="PLS_READING_PLSREADINGID_GENERATOR", sequenceName = "PLS_READING_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PLS_READING_PLSREADINGID_GENERATOR")
	@Column(name="PLS_READING_ID")
	public Long getPlsReadingId() {
		return plsReadingId;
	}
	
	public void setPlsReadingId(Long plsReadingId) {
		this.plsReadingId = plsReadingId;
	}
	
	@Column(name="PLS_METER_ID")
	public Long getPlsMeterId() {
		return plsMeterId;
	}
	
	public void setPlsMeterId(Long plsMeterId) {
		this.plsMeterId = plsMeterId;
	}
	
	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name="DT_READ_START")
	public LocalDateTime getDtReadStart() {
		return dtReadStart;
	}
	
	public void setDtReadStart(LocalDateTime dtReadStart) {
		this.dtReadStart = dtReadStart;
	}
	
	@Column(name="DT_READ_END")
	public LocalDateTime getDtReadEnd() {
		return dtReadEnd;
	}
	
	public void setDtReadEnd(LocalDateTime dtReadEnd) {
		this.dtReadEnd = dtReadEnd;
	}
	
	@Column(name="VALUE_START")
	public BigDecimal getValueStart() {
		return valueStart;
	}
	
	// Under property access JPA also calls this setter while loading a row, so recalc runs then
	// with whichever other properties have been set at that moment.
	public void setValueStart(BigDecimal valueStart) {
		this.valueStart = valueStart;
		recalc();
	}
	
	@Column(name="VALUE_END")
	public BigDecimal getValueEnd() {
		return valueEnd;
	}
	
	public void setValueEnd(BigDecimal valueEnd) {
		this.valueEnd = valueEnd;
		recalc();
	}
	
	@Column(name="VALUE_START_MTR")
	public BigDecimal getValueStartMtr() {
		return valueStartMtr;
	}
	
	public void setValueStartMtr(BigDecimal valueStartMtr) {
		this.valueStartMtr = valueStartMtr;
	}
	
	@Column(name="VALUE_END_MTR")
	public BigDecimal getValueEndMtr() {
		return valueEndMtr;
	}
	
	public void setValueEndMtr(BigDecimal valueEndMtr) {
		this.valueEndMtr = valueEndMtr;
	}
	
	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Transient
	public boolean isNewEntry() {
		// True while no id has been assigned, which means the reading has not yet been persisted
		// or was never given an id by hand.
		return Objects.isNull(plsReadingId);
	}
	
	@Transient
	public boolean getLocked() {
		return locked;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	@Transient
	public BigDecimal getCurrentValue() {
		return currentValue;
	}
	
	// Unlike setValueStart, this does not call recalc, so currentValueMesUnit keeps its old value
	// until recalc is called explicitly.
	public void setCurrentValue(BigDecimal currentValue) {
		this.currentValue = currentValue;
	}
	
	@Transient
	public BigDecimal getCurrentValueWithInitialState() {
		return currentValueWithInitialState;
	}
	
	public void setCurrentValueWithInitialState(BigDecimal currentValueWithInitialState) {
		this.currentValueWithInitialState = currentValueWithInitialState;
	}
	
	@Transient
	public BigDecimal getCurrentConvFactor() {
		return currentConvFactor;
	}
	
	public void setCurrentConvFactor(BigDecimal currentConvFactor) {
		this.currentConvFactor = currentConvFactor;
	}
	
	@Transient
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Transient
	public String getMeterName() {
		return meterName;
	}
	
	public void setMeterName(String meterName) {
		this.meterName = meterName;
	}
	
	@Column(name="CONV_FACTOR")
	public BigDecimal getConvFactor() {
		return convFactor;
	}
	
	// A change of factor rescales all three measurement-unit values, because recalc divides each
	// of them by this factor.
	public void setConvFactor(BigDecimal convFactor) {
		this.convFactor = convFactor;
		recalc();
	}
	
	@Column(name="CONV_FACTOR_MTR")
	public BigDecimal getConvFactorMtr() {
		return convFactorMtr;
	}
	
	// This setter triggers no recalc, so the derived values never depend on the Mtr factor.
	public void setConvFactorMtr(BigDecimal convFactorMtr) {
		this.convFactorMtr = convFactorMtr;
	}
	
	@Transient
	public BigDecimal getValueStartMesUnit() {
		return valueStartMesUnit;
	}

	public void setValueStartMesUnit(BigDecimal valueStartMesUnit) {
		this.valueStartMesUnit = valueStartMesUnit;
	}

	@Transient
	public BigDecimal getValueEndMesUnit() {
		return valueEndMesUnit;
	}
	
	public void setValueEndMesUnit(BigDecimal valueEndMesUnit) {
		this.valueEndMesUnit = valueEndMesUnit;
	}
	
	@Transient
	public BigDecimal getCurrentValueMesUnit() {
		return currentValueMesUnit;
	}
	
	public void setCurrentValueMesUnit(BigDecimal currentValueMesUnit) {
		this.currentValueMesUnit = currentValueMesUnit;
	}
	
	// A null current, start or end value is replaced by zero before dividing. The divisor is
	// convFactor, or 1 when the factor is null or zero, so no division by zero can occur. For
	// example, valueStart 1000, valueEnd 1500 and convFactor 10 give 100 and 150, consumption 50,
	// and with initialStateStart 20 an initialStateEndCalc of 70. With convFactor 0 the values
	// pass through unchanged.
	public void recalc() {
		currentValueMesUnit = currentValue != null ? currentValue : BigDecimal.ZERO;
		valueStartMesUnit = valueStart != null ? valueStart : BigDecimal.ZERO;
		valueEndMesUnit = valueEnd != null ? valueEnd : BigDecimal.ZERO;
		
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, so
		// 0.00 would not equal ZERO and would slip through as a divisor.
		BigDecimal currentDivisor = NumberUtils.zeroIfNull(convFactor).compareTo(BigDecimal.ZERO) != 0 ?
				convFactor : BigDecimal.ONE;
		currentValueMesUnit = CommonUtils.divide(currentValueMesUnit, currentDivisor);
		valueStartMesUnit = CommonUtils.divide(valueStartMesUnit, currentDivisor);
		valueEndMesUnit = CommonUtils.divide(valueEndMesUnit, currentDivisor);
		// Consumption is the divided end value minus the divided start value. It is therefore
		// expressed in the same unit as the displayed readings, not in raw meter units.
		consumption = NumberUtils.subtract(valueEndMesUnit,valueStartMesUnit);
		initialStateEndCalc = NumberUtils.sum(initialStateStart,consumption);
	}
	
	@Column(name="INITIAL_STATE_START")
	public BigDecimal getInitialStateStart() {
		return initialStateStart;
	}
	
	// Changing the start state does not call recalc, so initialStateEndCalc reflects the new value
	// only after a later recalc or a value or factor setter.
	public void setInitialStateStart(BigDecimal initialStateStart) {
		this.initialStateStart = initialStateStart;
	}
	
	@Column(name="INITIAL_STATE_END")
	public BigDecimal getInitialStateEnd() {
		return initialStateEnd;
	}
	
	public void setInitialStateEnd(BigDecimal initialStateEnd) {
		this.initialStateEnd = initialStateEnd;
	}
	
	@Transient
	public BigDecimal getInitialStateMtr() {
		return initialStateMtr;
	}
	
	public void setInitialStateMtr(BigDecimal initialStateMtr) {
		this.initialStateMtr = initialStateMtr;
	}
	
	@Transient
	public BigDecimal getConsumption() {
		return consumption;
	}
	
	// Any later recalc replaces a value stored here with the difference it computes itself.
	public void setConsumption(BigDecimal consumption) {
		this.consumption = consumption;
	}
	
	@Transient
	public BigDecimal getInitialStateEndCalc() {
		return initialStateEndCalc;
	}
	
	public void setInitialStateEndCalc(BigDecimal initialStateEndCalc) {
		this.initialStateEndCalc = initialStateEndCalc;
	}
	
	@Transient
	public BigDecimal getFinalConsumption() {
		// The result is computed on each call from the two persisted state columns and is not
		// stored. It can differ from the consumption property, which is derived from the readings
		// and the conversion factor instead.
		return NumberUtils.subtract(initialStateEnd, initialStateStart);
	}
}
