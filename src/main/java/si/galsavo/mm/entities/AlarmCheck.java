/*
 * JPA entity for one alarm-check configuration stored in ALARM_CHECK, keyed by a string code. The
 * stored fields are tolerances, priority, message text, a timer id, a confirmation kind, a topic
 * code, a colour and a Y/N active flag. The named query selects the active checks bound to one
 * timer, and the table and form annotations refer to properties through the string constants. The
 * alarm kind comes from the key through the nested enum, and the stored confirm integer is read
 * through AlarmData's enum. Pickers that work through ValueNameRetrievable see sifra, opis and
 * interniOpis as value, name and internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The named query takes one parameter, idTimerData, which callers must bind. The "default" table
 * set shows six columns ordered by position 10 to 60 and leaves out sifra, type, timer,
 * confirmation, active, tag, topic and colour. The "default" form set covers every property
 * constant, and the active check box stores the strings "Y" and "N".
 */
@Entity 
@Table(name="ALARM_CHECK")
@NamedQueries(
		@NamedQuery(name = AlarmCheck.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA, query = "SELECT A FROM AlarmCheck A "
				+ "WHERE A." + AlarmCheck.ACTIVE + " = 'Y' AND A." + AlarmCheck.ID_TIMER_DATA + " = :idTimerData")
		)

@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", 
									tableProperties = {
											@TableProperties(propertyId = AlarmCheck.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
											@TableProperties(propertyId = AlarmCheck.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20),
											@TableProperties(propertyId = AlarmCheck.PERIOD_TOLERANCE, captionKey = "PERIOD_TOLERANCE", position = 30),
											@TableProperties(propertyId = AlarmCheck.AMOUNT_TOLERANCE, captionKey = "AMOUNT_TOLERANCE", position = 40),
											@TableProperties(propertyId = AlarmCheck.PRIORITY, captionKey = "PRIORITY", position = 50),
											@TableProperties(propertyId = AlarmCheck.MESSAGE, captionKey = "MESSAGE_NS", position = 60)
									})
				}
		)

@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = AlarmCheck.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AlarmCheck.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AlarmCheck.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AlarmCheck.PERIOD_TOLERANCE, captionKey = "PERIOD_TOLERANCE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AlarmCheck.AMOUNT_TOLERANCE, captionKey = "AMOUNT_TOLERANCE", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AlarmCheck.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = AlarmCheck.PRIORITY, captionKey = "PRIORITY", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = AlarmCheck.ID_TIMER_DATA, captionKey = "TIMER_NS", fieldType = FieldType.COMBO_BOX, beanClass = TimerData.class, beanIdClass = Long.class, beanPropertyId = "idTimerData"),
						@FormProperties(propertyId = AlarmCheck.MESSAGE, captionKey = "MESSAGE_NS", fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = AlarmCheck.CONFIRM_TYPE, captionKey = "CONFIRMATION_NS", fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL),
						@FormProperties(propertyId = AlarmCheck.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = AlarmCheck.MESSAGE_TAG, captionKey = "TAG_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
						@FormProperties(propertyId = AlarmCheck.TOPIC_CODE, captionKey = "TOPIC_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntopic.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = AlarmCheck.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.COLOR_FIELD)}
				)}
		)

public class AlarmCheck implements Serializable, ValueNameRetrievable {

	// Serialized instances are read back only while this value matches, so changing it makes older
	// serialized copies unreadable.
	private static final long serialVersionUID = 1L;
	
	// The query returns only rows whose active value is exactly 'Y' for the given timer. The check
	// box below writes "Y" and "N", so any other stored value is never selected.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA = "AlarmCheck.getAllActiveByIdTimerData";
	
	// Property-name constants used by the named query and the table and form annotations. They
	// must match the getter names.
	public static final String SIFRA = "sifra";
	// This constant is concatenated into the query text, which makes the filter read "A.active =
	// 'Y'", so it must stay the JPA property name.
	public static final String ACTIVE = "active";
	public static final String AMOUNT_TOLERANCE = "amountTolerance";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PERIOD_TOLERANCE = "periodTolerance";
	public static final String PRIORITY = "priority";
	public static final String TYPE = "type";
	public static final String MESSAGE = "message";
	// Besides naming the entity property in the query, this string is the same as the query's
	// parameter name :idTimerData, though the parameter is written out literally.
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String CONFIRM_TYPE = "confirmType";
	public static final String MESSAGE_TAG = "messageTag";
	public static final String TOPIC_CODE = "topicCode";
	public static final String COLOR = "color";
	
	// Fields carry no mapping annotations because @Id sits on getSifra, which gives the entity
	// property access. Mapping annotations therefore belong on the getters, and any put on these
	// fields would not be read.
	private String sifra;
	private String active;
	private BigDecimal amountTolerance;
	private String interniOpis;
	private String opis;
	private BigDecimal periodTolerance;
	private Long priority;
	private String type;
	private String message;
	// The timer is stored as a raw id rather than a relation, and the form fills it from a
	// TimerData combo keyed by idTimerData.
	private Long idTimerData;
	// The stored integer is read as an enum only through getAlarmConfirmType, which is why this
	// column keeps the raw number.
	private Integer confirmType;
	private String topicCode;
	private String color;
	
	/* Not persistent fields */
	private String messageTag;
	
	// Codes equal the constant names and are matched against sifra. Renaming a constant also
	// changes its code unless the string is kept. Existing rows with the old code would then
	// resolve to UNKNOWN.
	public enum AlarmCheckType {
		UNKNOWN("UNKNOWN"),
		CONTRACT_BERTH("CONTRACT_BERTH"),
		CONTRACT_EXPIRED("CONTRACT_EXPIRED"),
		CONTRACT_INVOICED("CONTRACT_INVOICED"),
		OWNER_BIRTHDAY("OWNER_BIRTHDAY"),
		VESSEL_INSURANCE("VESSEL_INSURANCE"),
		VESSEL_REGISTRATION("VESSEL_REGISTRATION"),
		VESSEL_SERVICE("VESSEL_SERVICE"),
		OWNER_SALDKONT_OVERDUE("OWNER_SALDKONT_OVERDUE"),
		VESSEL_OPEN_SERVICES("VESSEL_OPEN_SERVICES"),
		VESSEL_OPEN_WORK_ORDER("VESSEL_OPEN_WORK_ORDER"),
		VESSEL_SAIL_PERMIT("VESSEL_SAIL_PERMIT"),
		VESSEL_AUTHORIZATION("VESSEL_AUTHORIZATION"),
		VESSEL_SIGN_IN("VESSEL_SIGN_IN"),
		VESSEL_OIL_CHANGE("VESSEL_OIL_CHANGE"),
		VESSEL_RECEIVE("VESSEL_RECEIVE"),
		VESSEL_FINAL_DEPARTURE("VESSEL_FINAL_DEPARTURE"),
		VESSEL_REVIEW("VESSEL_REVIEW"),
		BERTH_REVIEW("BERTH_REVIEW"),
		PRESPR("PRESPR"),
		RESERVATION_PORTAL("RESERVATION_PORTAL"),
		RESERVATION_HOURLY_PORTAL("RESERVATION_HOURLY_PORTAL"),
		RESERVATION_PORTAL_CANCEL("RESERVATION_PORTAL_CANCEL"),
		RESERVATION_PORTAL_CHECKIN("RESERVATION_PORTAL_CHECKIN"),
		RESERVATION_PORTAL_CHECKOUT("RESERVATION_PORTAL_CHECKOUT"),
		CHARTER_BOOKING_PORTAL("CHARTER_BOOKING_PORTAL"),
		ASSISTANCE_PORTAL("ASSISTANCE_PORTAL"),
		OFFER_STATUS_CHANGE("OFFER_STATUS_CHANGE"),
		CRANE_PLAN("CRANE_PLAN"),
		CRANE_PLAN_UPDATE("CRANE_PLAN_UPDATE"),
		CRANE_PLAN_DELETE("CRANE_PLAN_DELETE"),
		CRANE_PLAN_REMINDER("CRANE_PLAN_REMINDER"),
		CONTACT_US("CONTACT_US"),
		CONTRACT_SIGNATURE_PORTAL("CONTRACT_SIGNATURE_PORTAL"),
		WORK_ORDER_SIGNATURE_PORTAL("WORK_ORDER_SIGNATURE_PORTAL"),
		SERVICE_SIGNATURE_PORTAL("SERVICE_SIGNATURE_PORTAL"),
		METERING_SYSTEM("METERING_SYSTEM"),
		WORKER_TASK("WORKER_TASK"),
		CONTRACT_APPROVED("CONTRACT_APPROVED"),
		INVOICE_GENERATOR("INVOICE_GENERATOR"),
		REGISTER_FLOAT_AMOUNT("REGISTER_FLOAT_AMOUNT"),
		CREDIT_CARD_TOKEN("CREDIT_CARD_TOKEN"),
		CREDIT_CARD_PAYMENT("CREDIT_CARD_PAYMENT"),
		MINIMUM_STOCK_MATERIALS("MINIMUM_STOCK_MATERIALS"),
		ACCES_CARD_EXPIRE_ALARM("ACCES_CARD_EXPIRE_ALARM"),
		API_ERROR("API_ERROR"),
		CONTACT_US_ENQUIRY("CONTACT_US_ENQUIRY"),
		MANAGEMENT_APPROVAL("MANAGEMENT_APPROVAL"),
		MANAGEMENT_APPROVED("MANAGEMENT_APPROVED"),
		MANAGEMENT_DISAPPROVED("MANAGEMENT_DISAPPROVED"),
		OWNER_ACTIVITY("OWNER_ACTIVITY"),
		USER_MESSAGE("USER_MESSAGE");
		
		/**
		 * This string, not name() or ordinal(), is what fromCode compares, so reordering the
		 * constants does not change how stored codes resolve.
		 */
		private final String code;
		
		private AlarmCheckType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}

		// The alarm that asks a manager for an approval.
		public boolean isApproval() {
			// MANAGEMENT_APPROVED and MANAGEMENT_DISAPPROVED return false here, so only the
			// request itself counts as an approval.
			return this == MANAGEMENT_APPROVAL;
		}
		
		/**
		 * Compares codes after trimming. A code that matches no constant comes back as UNKNOWN
		 * instead of raising an error.
		 */
		public static AlarmCheckType fromCode(String code) {
			// The search is linear in declaration order and stops at the first match. For example,
			// "OWNER_BIRTHDAY" is found on the fifth comparison, after UNKNOWN and the three
			// CONTRACT constants.
			for (AlarmCheckType type : values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			// UNKNOWN is also a declared constant with its own code, so a sifra of "UNKNOWN" and a
			// sifra matching nothing give the same result and cannot be told apart here.
			return UNKNOWN;
		}
	}
	
	// The key is a plain string with no generator. It must be set before the entity is persisted.
	// It also selects the alarm type through getAlarmCheckType.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Multi-word properties name their columns explicitly. Getters without @Column, such as opis,
	// priority or color, map to the provider's default column name for the property.
	@Column(name = "AMOUNT_TOLERANCE")
	public BigDecimal getAmountTolerance() {
		return amountTolerance;
	}

	public void setAmountTolerance(BigDecimal amountTolerance) {
		this.amountTolerance = amountTolerance;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	@Column(name = "PERIOD_TOLERANCE")
	public BigDecimal getPeriodTolerance() {
		return periodTolerance;
	}

	public void setPeriodTolerance(BigDecimal periodTolerance) {
		this.periodTolerance = periodTolerance;
	}

	// The form edits priority through a combo of NameValueData entries whose "value" property
	// supplies the stored number, and the table shows it at position 50.
	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	// The form edits this as free text. It plays no part in getAlarmCheckType, so two rows with
	// the same type can still resolve to different alarm kinds.
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// The form edits the message as a text area, and the table lists it last at position 60.
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "CONFIRM_TYPE")
	public Integer getConfirmType() {
		return confirmType;
	}

	public void setConfirmType(Integer confirmType) {
		this.confirmType = confirmType;
	}

	// The form fills this from an Nntopic combo whose "sifra" property supplies the stored code.
	@Column(name = "TOPIC_CODE")
	public String getTopicCode() {
		return topicCode;
	}

	public void setTopicCode(String topicCode) {
		this.topicCode = topicCode;
	}

	// The form edits this with a colour field and the value is kept as a plain string, and it is
	// not shown in the table.
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	// Derived from the primary key, not from the type field. A sifra outside the enum yields
	// UNKNOWN.
	@Transient
	public AlarmCheckType getAlarmCheckType() {
		// For example, sifra "VESSEL_REVIEW" yields VESSEL_REVIEW, and a sifra of
		// "VESSEL_REVIEW_2" yields UNKNOWN. The enum is recomputed on every call, so changing
		// sifra changes the result right away.
		return AlarmCheckType.fromCode(sifra);
	}
	
	// Interprets the stored integer through AlarmData's enum. Nothing here is written back to
	// confirmType.
	@Transient
	public AlarmData.AlarmConfirmType getAlarmConfirmType() {
		// Each call converts the current confirmType, so a value changed through setConfirmType is
		// seen on the next read without any cached state.
		return AlarmData.AlarmConfirmType.fromCode(confirmType);
	}

	// Held only in memory and never persisted. It is still listed on the form as a combo box.
	@Transient
	public String getMessageTag() {
		return messageTag;
	}

	public void setMessageTag(String messageTag) {
		this.messageTag = messageTag;
	}

	// The value, name and internal description exposed to pickers are sifra, opis and interniOpis.
	// @Transient keeps these interface getters from being mapped as extra columns.
	@Override
	@Transient
	public Object getValue() {
		// This returns the primary key itself, so a picker that stores the selected value stores
		// the same string JPA uses to find the row.
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		// opis doubles as the display name, so a null description gives pickers a null name.
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
}
