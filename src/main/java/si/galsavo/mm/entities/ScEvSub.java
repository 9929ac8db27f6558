/*
 * JPA entity for an event subtype row in SC_EVSUB, linked to one ScEvType and optionally to an
 * application form, a service, a price type, a visibility type and a payer. The getters carry both
 * the mapping annotations and the TableProperties/FormProperties metadata that set caption keys,
 * column order and widths for the generated tables and forms. The derived names for type, form and
 * payer are computed from the linked entities on each call and are marked transient so they are
 * not mapped. The named queries bind their parameters through the NAME and EVTYPEID constants, so
 * the constant values and the query text must stay in step.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.util.CommonUtils;

/**
 * Ids come from SC_EVSUB_SEQ through SC_GENERATOR; allocationSize 1 means one sequence call per
 * insert, with no preallocated block.
 */
@Entity
@Table(name = "SC_EVSUB")
@NamedQueries({
	// The scEvTypeId parameter (EVTYPEID) is compared against the id of the joined type, so
	// callers pass the type's id, not an ScEvType; findAll sorts by type name first, then by
	// subtype name.
	@NamedQuery(name = "ScEvSub.findByEvTypeAndName", 
				query = "SELECT s FROM ScEvSub s "
						+ "WHERE s.scEvType.id = :" + ScEvSub.EVTYPEID + " "
						+ "AND s.name = :" + ScEvSub.NAME),
	@NamedQuery(name = "ScEvSub.countByEvType", 
				query = "SELECT COUNT(s) FROM ScEvSub s "
						+ "WHERE s.scEvType.id = :" + ScEvSub.EVTYPEID),
	@NamedQuery(name = "ScEvSub.countAll", 
				query = "SELECT COUNT(s) FROM ScEvSub s"),
	@NamedQuery(name = "ScEvSub.findAll", 
				query = "SELECT s FROM ScEvSub s "
						+ "ORDER BY s.scEvType.name, s.name")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_EVSUB_SEQ", allocationSize = 1)
public class ScEvSub extends ScBaseEntity implements Serializable, ValueNameRetrievable{

	private static final long serialVersionUID = -2366252696767211694L;

	// Property-name constants; most match a getter's bean property (scEvType for getScEvType),
	// while EVTYPEID only names a query parameter.
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String EVTYPE = "scEvType";
	public static final String EVTYPEID = "scEvTypeId";
	public static final String MIN_PARTICIPANTS = "minParticipants";
	public static final String MAX_PARTICIPANTS = "maxParticipants";
	public static final String PRICE = "price";
	public static final String PRICE_MEMBER = "priceMember";
	public static final String APP_FORM = "scAppForm";
	public static final String SERVICE = "service";
	public static final String PRICETYPE = "scPricetype";
	public static final String VISIBILITYTYPE = "scVisibilitytype";
	public static final String PAYER = "payer";
	
	// Names of the transient derived properties read through getEvTypeName, getAppFormName and
	// getPayerName.
	public static final String EVTYPE_NAME = "evTypeName";
	public static final String APP_FORM_NAME = "appFormName";
	public static final String PAYER_NAME = "payerName";
	
	private String name;
	private ScEvType scEvType;
	// New instances start at 3 to 30 participants; both limits are @NotNull on their getters, so
	// bean validation rejects null for either.
	private Integer minParticipants = 3;
	private Integer maxParticipants = 30;
	private BigDecimal price;
	private BigDecimal priceMember;
	private ScAppForm scAppForm;
	private MNnstomar service;
	private ScEvPriceType scPricetype;
	// Each new instance starts as PUBLIC through a fresh ScVisibilityType built from the enum
	// constant.
	private ScVisibilityType scVisibilitytype = new ScVisibilityType(ScVisibilityType.ScVisibilitytype.PUBLIC);
	private ScKupci payer;
	
	// Backing field for the payer display name; getPayerName overwrites it from payer on every
	// read.
	private String payerName;

	// Loaded eagerly, so getEvTypeName can read the type's name together with the subtype.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_EVTYPE_ID")
	@TableProperties(captionKey = "STC_EVTYPE_NAME", position = 50, widthPoints = 250)
	@FormProperties(captionKey = "STC_EVTYPE_NAME", fieldType = FieldType.COMBO_BOX, beanClass = ScEvType.class, useBeanItemContainer = true, widthPoints = 300)
	public ScEvType getScEvType() {
		return scEvType;
	}
	public void setScEvType(ScEvType scEvType) {
		this.scEvType = scEvType;
	}
	
	// Table columns follow position: name 20, minimum 24, maximum 27, price 30, member price 40.
	@Override
	@TableProperties(captionKey = "EVENT_NAME", position = 20, widthPoints = 350)
	@FormProperties(captionKey = "EVENT_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 300)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@TableProperties(captionKey = "STC_PRICE", position = 30, widthPoints = 100)
	@FormProperties(captionKey = "STC_PRICE", fieldType = FieldType.TEXT_FIELD, widthPoints = 0, inputType = InputType.NUMBER)
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@TableProperties(captionKey = "STC_PRICE_MEMBER", position = 40, widthPoints = 100)
	@Column(name = "PRICE_MEMBER")
	@FormProperties(captionKey = "STC_PRICE_MEMBER", fieldType = FieldType.TEXT_FIELD, widthPoints = 0, inputType = InputType.NUMBER)
	public BigDecimal getPriceMember() {
		return priceMember;
	}
	public void setPriceMember(BigDecimal priceMember) {
		this.priceMember = priceMember;
	}

	@NotNull
	@Column(name = "MIN_PARTICIPANTS")
	@TableProperties(captionKey = "STC_MIN_PARTICIPANTS", position = 24, widthPoints = 100)
	@FormProperties(captionKey = "STC_MIN_PARTICIPANTS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0, inputType = InputType.NUMBER)
	public Integer getMinParticipants() {
		return minParticipants;
	}
	public void setMinParticipants(Integer minParticipants) {
		this.minParticipants = minParticipants;
	}
	
	@NotNull
	@Column(name = "MAX_PARTICIPANTS")
	@TableProperties(captionKey = "STC_MAX_PARTICIPANTS", position = 27, widthPoints = 100)
	@FormProperties(captionKey = "STC_MAX_PARTICIPANTS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0, inputType = InputType.NUMBER)
	public Integer getMaxParticipants() {
		return maxParticipants;
	}
	public void setMaxParticipants(Integer maxParticipants) {
		this.maxParticipants = maxParticipants;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_APPFORM_ID")
	@FormProperties(captionKey = "APPLICATION_FORM", fieldType = FieldType.COMBO_BOX, beanClass = ScAppForm.class, useBeanItemContainer = true, widthPoints = 300)
	public ScAppForm getScAppForm() {
		return scAppForm;
	}
	public void setScAppForm(ScAppForm scAppForm) {
		this.scAppForm = scAppForm;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SERVICE")
	@FormProperties(captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, useBeanItemContainer = true, widthPoints = 300)
	public MNnstomar getService() {
		return service;
	}
	public void setService(MNnstomar service) {
		this.service = service;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_PRICETYPE_ID")
	@FormProperties(captionKey = "PRICE_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = ScEvPriceType.class, useBeanItemContainer = true, widthPoints = 300)
	public ScEvPriceType getScPricetype() {
		return scPricetype;
	}
	public void setScPricetype(ScEvPriceType scPricetype) {
		this.scPricetype = scPricetype;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_VISIBILITY_TYPE_ID")
	@FormProperties(captionKey = "VISIBILITY_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScVisibilityType.class, useBeanItemContainer = true, widthPoints = 300)
	public ScVisibilityType getScVisibilitytype() {
		return scVisibilitytype;
	}
	public void setScVisibilitytype(ScVisibilityType scVisibilitytype) {
		this.scVisibilitytype = scVisibilitytype;
	}
	
	// The payer has no table or form metadata of its own; forms show it through the transient
	// payerName property.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "PAYER_ID")
	public ScKupci getPayer() {
		return payer;
	}
	public void setPayer(ScKupci payer) {
		this.payer = payer;
	}
	
	// Requires scEvType to be set; unlike getAppFormName there is no null check, so a subtype
	// without a type throws NullPointerException here.
	@Transient
	public String getEvTypeName() {
		return getScEvType().getName();
	}
	
	@Transient
	@TableProperties(captionKey = "APPLICATION_FORM", position = 50, widthPoints = 250)
	public String getAppFormName() {
		// Returns an empty string, not null, when no application form is linked.
		return getScAppForm() != null ? getScAppForm().getName() : "";
	}
	
	@Transient
	@FormProperties(captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD)
	public String getPayerName() {
		// Recomputed on every call from the payer's getIdMember, getIme and getPriimek through
		// CommonUtils, so a value given to setPayerName is replaced on the next read; with no
		// payer the result is null.
		payerName = getPayer() != null ? CommonUtils.getOwnerFromMemberIdNameAndSurname(getPayer().getIdMember(), getPayer().getIme(), getPayer().getPriimek()) : null;
		return payerName;
	}
	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}
	
	@Override
	@Transient
	public Object getValue() {
		// Returns the entity itself as its value, unlike ScEvType, which returns its id.
		return this;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// The description is simply the display name.
		return getName();
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Exact class match is required, so an instance of a subclass never equals this one.
		if (obj.getClass() != getClass()) {
			return false;
		}
		final ScEvSub rhs = (ScEvSub) obj;
		// Name, id and type must all match, and the type comparison uses ScEvType.equals on name
		// and id; two unsaved subtypes with null ids, the same name and the same type therefore
		// count as equal.
		return new EqualsBuilder().append(name, rhs.getName()).append(getId(), rhs.getId()).append(scEvType, rhs.scEvType).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, so changing the name or type of an instance
		// already held in a hash set or map leaves it in the wrong bucket.
		return new HashCodeBuilder(17, 37).append(name).append(getId()).append(scEvType).toHashCode();
	}
	
}
