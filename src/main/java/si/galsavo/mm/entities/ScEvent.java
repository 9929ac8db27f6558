/*
 * Maps one row of SC_EVENT to a JPA entity and tells the UI how to show it: one grid layout for
 * the default view, one for the portal, and one form layout, each keyed by the property-name
 * constants below. The subtype, price type, visibility, service and payer are loaded eagerly
 * through many-to-one joins. The status is stored as a one-letter code and read or written through
 * the EventStatus enum. The transient properties are not persisted and hold values that callers
 * compute and set, such as the portal price, participant count and e-mail template id. A new
 * instance starts with defaults that already meet the not-null constraints on status and
 * participant limits, and equality compares name and id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.util.CommonUtils;

/**
 * Position values order the grid columns from left to right. In the portal set, PRICE_PORTAL_USER
 * appears under the same STC_PRICE caption that the default set uses for PRICE, so portal users
 * see their own price in the price column.
 */
@Entity
@Table(name = "SC_EVENT")
@SequenceGenerator(name = "SC_GENERATOR", sequenceName = "SC_EVENT_SEQ", allocationSize = 1)
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = ScEvent.NAME, captionKey = "EVENT_NAME", position = 10, widthPoints = 350),
				@TableProperties(propertyId = ScEvent.DATE_START, captionKey = "DATE_FROM", position = 20, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.DATE_END, captionKey = "DATE_TO", position = 30, widthPoints = 100),				
				@TableProperties(propertyId = ScEvent.MIN_PARTICIPANTS, captionKey = "STC_MIN_PARTICIPANTS", alignment = Alignment.RIGHT, position = 34, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.MAX_PARTICIPANTS, captionKey = "STC_MAX_PARTICIPANTS", alignment = Alignment.RIGHT, position = 37, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.PRICE, captionKey = "STC_PRICE", alignment = Alignment.RIGHT, position = 40, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.PRICE_MEMBER, captionKey = "STC_PRICE_MEMBER", alignment = Alignment.RIGHT, position = 50, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 60, widthPoints = 300),
				@TableProperties(propertyId = ScEvent.EVSUBTYPE_NAME, captionKey = "STC_EVENT_SUBTYPE_NAME", position = 70, widthPoints = 250),
				@TableProperties(propertyId = ScEvent.EVENT_STATUS, captionKey = "STATUS_NS", position = 80, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.SERVICE, captionKey = "SERVICE_NS", position = 80, widthPoints = 150)
		}),
		@TablePropertiesSet(id = ScEvent.PORTAL_PROPERTY_SET_ID, tableProperties = {
				@TableProperties(propertyId = ScEvent.NAME, captionKey = "EVENT_NAME", position = 10, widthPoints = 350),
				@TableProperties(propertyId = ScEvent.PRICE_PORTAL_USER, captionKey = "STC_PRICE", alignment = Alignment.RIGHT, position = 20, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.DATE_START, captionKey = "DATE_FROM", position = 30, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.DATE_END, captionKey = "DATE_TO", position = 40, widthPoints = 100),
				@TableProperties(propertyId = ScEvent.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 80, widthPoints = 300)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = ScEvent.EVSUBTYPE, captionKey = "STC_EVENT_SUBTYPE_NAME", fieldType = FieldType.COMBO_BOX, beanClass = ScEvSub.class, useBeanItemContainer = true, widthPoints = 300),
				@FormProperties(propertyId = ScEvent.EVPRICETYPE, captionKey = "PRICE_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = ScEvPriceType.class, useBeanItemContainer = true, widthPoints = 205),
				@FormProperties(propertyId = ScEvent.EVVISIBILITYTYPE, captionKey = "VISIBILITY_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScVisibilityType.class, useBeanItemContainer = true, widthPoints = 150),
				@FormProperties(propertyId = ScEvent.SC_APP_FORM, captionKey = "APPLICATION_FORM", fieldType = FieldType.COMBO_BOX, beanClass = ScAppForm.class, useBeanItemContainer = true, widthPoints = 300),
				@FormProperties(propertyId = ScEvent.EVSUBTYPE_NAME, captionKey = "STC_EVENT_SUBTYPE_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 300),
				@FormProperties(propertyId = ScEvent.NAME, captionKey = "EVENT_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 300),
				@FormProperties(propertyId = ScEvent.PRICE, captionKey = "STC_PRICE", fieldType = FieldType.TEXT_FIELD, widthPoints = 100, inputType = InputType.NUMBER),
				@FormProperties(propertyId = ScEvent.PRICE_MEMBER, captionKey = "STC_PRICE_MEMBER", fieldType = FieldType.TEXT_FIELD, widthPoints = 100, inputType = InputType.NUMBER),
				@FormProperties(propertyId = ScEvent.DATE_START, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD, widthPoints = 100),
				@FormProperties(propertyId = ScEvent.DATE_END, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD, widthPoints = 100),
				@FormProperties(propertyId = ScEvent.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 350, heightPoints = 50),
				@FormProperties(propertyId = ScEvent.MIN_PARTICIPANTS, captionKey = "STC_MIN_PARTICIPANTS", fieldType = FieldType.TEXT_FIELD, widthPoints = 100, inputType = InputType.NUMBER),
				@FormProperties(propertyId = ScEvent.MAX_PARTICIPANTS, captionKey = "STC_MAX_PARTICIPANTS", fieldType = FieldType.TEXT_FIELD, widthPoints = 100, inputType = InputType.NUMBER),
				@FormProperties(propertyId = ScEvent.SERVICE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, useBeanItemContainer = true, widthPoints = 300),
				@FormProperties(propertyId = ScEvent.EVENT_STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScEvent.EventStatus.class, useBeanItemContainer = true, widthPoints = 150),
				@FormProperties(propertyId = ScEvent.PRICE_PORTAL_USER, captionKey = "STC_PRICE", fieldType = FieldType.TEXT_FIELD, widthPoints = 100, inputType = InputType.NUMBER),
				@FormProperties(propertyId = ScEvent.NUM_PARTICIPANTS, captionKey = "STC_PARTICIPANTS_NSP", fieldType = FieldType.TEXT_FIELD, widthPoints = 100, inputType = InputType.NUMBER),
				@FormProperties(propertyId = ScEvent.ID_EMAIL_TEMPLATE, captionKey = "EMAIL_NP", fieldType = FieldType.COMBO_BOX, beanClass = VEmailTemplate.class,
						beanIdClass = Long.class, beanPropertyId = "idEmailTemplate"),
				@FormProperties(propertyId = ScEvent.SHOW_MY_EVENTS, captionKey = "STC_SHOW_MY_EVENTS", fieldType = FieldType.CHECK_BOX, widthPoints = 100),
				@FormProperties(propertyId = ScEvent.PAYER_NAME, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ScEvent.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class,
						beanIdClass = Long.class, beanPropertyId = "id")
		})
})
public class ScEvent extends ScBaseEntity implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = -2366252696767211694L;

	// Used as the id of the second TablePropertiesSet, so callers can pick the portal grid layout
	// by this name instead of "default".
	public static final String PORTAL_PROPERTY_SET_ID = "portal";

	// These strings must match the bean property names that the getters produce, because the
	// annotations bind columns and fields by them. If a getter is renamed and its constant is not,
	// that column or field loses its binding.
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String EVSUBTYPE = "scEvSub";
	public static final String EVPRICETYPE = "scEvPriceType";
	public static final String EVVISIBILITYTYPE = "scVisibilityType";
	public static final String EVSUBTYPEID = "scEvSubId";
	public static final String PRICE = "price";
	public static final String PRICE_MEMBER = "priceMember";
	public static final String DATE_START = "dateStart";
	public static final String DATE_END = "dateEnd";
	public static final String DESCRIPTION = "description";
	public static final String MIN_PARTICIPANTS = "minParticipants";
	public static final String MAX_PARTICIPANTS = "maxParticipants";
	public static final String SERVICE = "service";
	public static final String EVENT_STATUS = "eventStatus";
	public static final String EVENT_STATUS_CODE = "eventStatusCode";
	public static final String PAYER = "payer";
	public static final String NNLOCATION_ID = "nnlocationId";

	// Names of transient properties that are shown in grids or forms but are not stored in
	// SC_EVENT.
	public static final String EVSUBTYPE_NAME = "evSubTypeName";
	public static final String PRICE_PORTAL_USER = "pricePortalUser";
	public static final String NUM_PARTICIPANTS = "numParticipants";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String AVAILABLE = "available";
	public static final String PAYER_NAME = "payerName";
	public static final String SC_APP_FORM = "scAppForm";
	public static final String HAS_OPEN_SLOTS = "hasOpenSlots";
	public static final String SHOW_MY_EVENTS = "showMyEvents";

	// Each constant maps to the one-letter code kept in the STATUS column. Implementing
	// ValueNameRetrievable lets the enum itself serve as the bean class of the EVENT_STATUS combo
	// box in the form.
	public enum EventStatus implements ValueNameRetrievable {
		New("N"), Published("P"), Completed("C");

		private final String code;

		EventStatus(String code) {
			this.code = code;
		}

		public String code() {
			return code;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code matches. An
		 * unknown code or a null code returns null instead of throwing, so "P" gives Published
		 * while "X" gives null.
		 */
		public static EventStatus fromCode(String code) {
			for (EventStatus ct : EventStatus.values()) {
				if (ct.code().equals(code)) {
					return ct;
				}
			}
			return null;
		}

		@Override
		public Object getValue() {
			// Returns the constant itself, so a combo-box selection yields the enum value rather
			// than its code.
			return this;
		}

		@Override
		public String getName() {
			// Gives the constant name, for example "Published", not the stored code "P".
			return toString();
		}

		@Override
		public String getInternalDesc() {
			return getName();
		}
	}

	// Persistent state, mapped through the getters. The eventStatusCode field is the single source
	// of the status; the enum view is derived from it on each read.
	private ScEvSub scEvSub;
	private ScEvPriceType scEvPriceType;
	private ScVisibilityType scVisibilityType;
	private String name;
	private BigDecimal price;
	private BigDecimal priceMember;
	private LocalDate dateStart;
	private LocalDate dateEnd;
	private String description;
	private Integer minParticipants;
	private Integer maxParticipants;
	private String eventStatusCode;
	private MNnstomar service;
	private ScKupci payer;
	private Long nnlocationId;

	// Transient values that are never written to the table. They stay null until code outside this
	// entity sets them.
	private BigDecimal pricePortalUser;
	private Integer numParticipants;
	private Long idEmailTemplate;
	private Boolean hasOpenSlots;
	private Boolean showMyEvents;
	private Boolean available;
	private Boolean locationCanBeEmpty;
	private String payerName;
	private ScAppForm scAppForm;

	// Defaults for a new event: status New (stored as "N"), a participant range of 3 to 30, and
	// PUBLIC visibility. Going through setEventStatus sets the code, so the @NotNull STATUS column
	// is filled before anyone touches the form.
	public ScEvent() {
		super();
		setEventStatus(EventStatus.New);
		this.minParticipants = 3;
		this.maxParticipants = 30;
		this.scVisibilityType = new ScVisibilityType(ScVisibilityType.ScVisibilitytype.PUBLIC);
	}

	// Eager fetch loads the subtype together with the event, which getEvSubTypeName depends on
	// when it reads the subtype's name.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_EVSUB_ID")
	public ScEvSub getScEvSub() {
		return scEvSub;
	}

	public void setScEvSub(ScEvSub scEvSub) {
		this.scEvSub = scEvSub;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_PRICETYPE_ID")
	public ScEvPriceType getScEvPriceType() {
		return scEvPriceType;
	}

	public void setScEvPriceType(ScEvPriceType scEvPriceType) {
		this.scEvPriceType = scEvPriceType;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_VISIBILITY_TYPE_ID")
	public ScVisibilityType getScVisibilityType() {
		return scVisibilityType;
	}

	public void setScVisibilityType(ScVisibilityType scVisibilityType) {
		this.scVisibilityType = scVisibilityType;
	}

	// Transient even though the form offers it in a combo box, so the chosen application form is
	// not stored in SC_EVENT.
	@Transient
	public ScAppForm getScAppForm() {
		return scAppForm;
	}

	public void setScAppForm(ScAppForm scAppForm) {
		this.scAppForm = scAppForm;
	}

	// Returns null when no subtype is set. Both the default grid and the form read
	// this property.
	@Transient
	public String getEvSubTypeName() {
		return getScEvSub() != null ? getScEvSub().getName() : null;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Column(name = "PRICE_MEMBER")
	public BigDecimal getPriceMember() {
		return priceMember;
	}

	public void setPriceMember(BigDecimal priceMember) {
		this.priceMember = priceMember;
	}

	// Both dates are required by validation, and getNumDaysOfDuration depends on both being
	// present.
	@Column(name = "DATE_START")
	@NotNull
	public LocalDate getDateStart() {
		return dateStart;
	}

	public void setDateStart(LocalDate dateStart) {
		this.dateStart = dateStart;
	}

	@Column(name = "DATE_END")
	@NotNull
	public LocalDate getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(LocalDate dateEnd) {
		this.dateEnd = dateEnd;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "MIN_PARTICIPANTS")
	@NotNull
	public Integer getMinParticipants() {
		return minParticipants;
	}

	public void setMinParticipants(Integer minParticipants) {
		this.minParticipants = minParticipants;
	}

	@Column(name = "MAX_PARTICIPANTS")
	@NotNull
	public Integer getMaxParticipants() {
		return maxParticipants;
	}

	public void setMaxParticipants(Integer maxParticipants) {
		this.maxParticipants = maxParticipants;
	}

	// Holds the raw code, N, P or C. Setting it through setEventStatus keeps it limited to codes
	// that fromCode can read back.
	@Column(name = "STATUS")
	@NotNull
	public String getEventStatusCode() {
		return eventStatusCode;
	}

	public void setEventStatusCode(String eventStatusCode) {
		this.eventStatusCode = eventStatusCode;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SERVICE_CODE")
	public MNnstomar getService() {
		return service;
	}

	public void setService(MNnstomar service) {
		this.service = service;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "PAYER_ID")
	public ScKupci getPayer() {
		return payer;
	}

	public void setPayer(ScKupci payer) {
		this.payer = payer;
	}

	// Stored as a plain id instead of a relation. The form's NNLOCATION_ID combo uses beanIdClass
	// Long with beanPropertyId "id", so it writes the selected Nnlocation's id here.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Transient
	public EventStatus getEventStatus() {
		// A null code gives null, and so does an unrecognised code, through fromCode.
		return eventStatusCode != null ? EventStatus.fromCode(eventStatusCode) : null;
	}

	public void setEventStatus(EventStatus eventStatus) {
		// Passing null clears the code, which the @NotNull constraint on getEventStatusCode then
		// rejects during validation.
		this.eventStatusCode = eventStatus != null ? eventStatus.code() : null;
	}

	@Transient
	public Long getEventId() {
		// Exposes the inherited id under a second property name.
		return getId();
	}

	@Transient
	public BigDecimal getPricePortalUser() {
		return pricePortalUser;
	}

	public void setPricePortalUser(BigDecimal pricePortalUser) {
		this.pricePortalUser = pricePortalUser;
	}

	@Transient
	public Integer getNumParticipants() {
		return numParticipants;
	}

	public void setNumParticipants(Integer numParticipants) {
		this.numParticipants = numParticipants;
	}

	@Transient
	public Long getIdEmailTemplate() {
		// The form binds this through VEmailTemplate with beanPropertyId "idEmailTemplate", so it
		// holds the chosen template's id, not the template object.
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	@Transient
	public Boolean getHasOpenSlots() {
		return hasOpenSlots;
	}

	public void setHasOpenSlots(Boolean hasOpenSlots) {
		this.hasOpenSlots = hasOpenSlots;
	}

	@Transient
	public Boolean getShowMyEvents() {
		return showMyEvents;
	}

	public void setShowMyEvents(Boolean showMyEvents) {
		this.showMyEvents = showMyEvents;
	}

	@Transient
	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Integer getNumDaysOfDuration() {
		// Counts days inclusively: DAYS.between excludes the end date and the +1 adds it back. A
		// start on the 2nd and an end on the 4th give 2 + 1 = 3, a single-day event gives 1, and
		// an end one day before the start gives 0. Both dates must be set, since
		// ChronoUnit.between throws on null.
		return (int) ChronoUnit.DAYS.between(getDateStart(), getDateEnd()) + 1;
	}

	@Transient
	public boolean isCompleted() {
		// Putting the constant's code on the left of equals makes a null status code return false
		// instead of throwing.
		return EventStatus.Completed.code().equals(eventStatusCode);
	}

	@Transient
	public boolean isPublished() {
		// Same comparison as isCompleted, against code "P"; a null code gives false.
		return EventStatus.Published.code().equals(eventStatusCode);
	}

	@Transient
	public String getPayerName() {
		// Rebuilds the value from the payer on every call and overwrites the field, so anything
		// stored by setPayerName is replaced on the next read. With no payer the result is null.
		payerName = getPayer() != null ? CommonUtils.getOwnerFromMemberIdNameAndSurname(getPayer().getIdMember(), getPayer().getIme(), getPayer().getPriimek()) : null;
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	@Override
	@Transient
	public Object getValue() {
		// Returns the entity itself, so an event can be offered directly as a combo-box item.
		return this;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Uses the event name as its internal description.
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (obj.getClass() != getClass())
			return false;

		ScEvent rhs = (ScEvent) obj;
		// Requires the exact same runtime class, then equal name and equal id. Two unsaved events
		// with null ids and the same name therefore compare equal, because EqualsBuilder treats
		// two nulls as equal.
		return new EqualsBuilder().append(name, rhs.getName()).append(getId(), rhs.getId()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same two values as equals, so the two stay consistent. Changing the name
		// or the id while the event sits in a hashed collection moves its hash and leaves it
		// unreachable there.
		return new HashCodeBuilder(17, 37).append(name).append(getId()).toHashCode();
	}

}
