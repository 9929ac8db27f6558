/*
 * Maps one row of SC_EVENTPAR: a customer (ScKupci) registered for an ScEvent, with price type,
 * price, discount, payer, payment date and a single-letter status code. The code column is what is
 * stored; getStatus and setStatus translate it to and from the ParticipationStatus enum, and the
 * constructor starts every new instance as Pending. A non-null idStoritve marks a prepared
 * invoice, the test used by both isInvoicePrepared and the countByEventWithPreparedInvoice query.
 * Transient getters read through the participant and payer associations to give the table and form
 * display text.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.util.CommonUtils;

/**
 * In the default form the status combo box lists ParticipationStatus constants and the price-type
 * combo box lists ScEvPriceType beans; the e-mail check box maps ticked to "Y" and unticked to "N"
 * in the String property sendConfirmationEmail.
 */
@Entity
@Table(name = "SC_EVENTPAR")
@NamedQueries({
		// The two NotStatusCode queries bind different parameters: the count excludes one code
		// bound as :statusCode, the find excludes a collection bound as :statusCodeList.
		// getByParticipantAndEventTimeframe keeps events overlapping the range with both ends
		// inclusive: for an event running 10 to 12 and a range 12 to 15, dateEnd 12 >= 12 and
		// dateStart 10 <= 15, so it matches, while a range 13 to 15 does not.
		@NamedQuery(
				name = "ScEventParticipant.countByEvent",
				query = "select count(p) from ScEventParticipant p "
						+ "where p.scEvent = :scEvent"),
		@NamedQuery(
				name = "ScEventParticipant.countByEventAndNotStatusCode",
				query = "select count(p) from ScEventParticipant p "
						+ "where p.scEvent = :scEvent and p.statusCode <> :statusCode"),
		@NamedQuery(
				name = "ScEventParticipant.countByEventAndParticipant",
				query = "select count(p) from ScEventParticipant p "
						+ "where p.scEvent = :scEvent and p.participant = :participant"),
		@NamedQuery(
				name = "ScEventParticipant.findByEvent",
				query = "select p from ScEventParticipant p "
						+ "where p.scEvent = :scEvent"),
		@NamedQuery(
				name = "ScEventParticipant.findByEventAndNotStatusCode",
				query = "select p from ScEventParticipant p "
						+ "where p.scEvent = :scEvent and p.statusCode not in :statusCodeList"),
		@NamedQuery(
				name = "ScEventParticipant.countByEventWithPreparedInvoice",
				query = "select count(p) from ScEventParticipant p "
						+ "where p.scEvent = :scEvent "
						+ "and p.idStoritve is not null"),
		@NamedQuery(
				name = "ScEventParticipant.getByParticipantAndEventTimeframe",
				query = "select p from ScEventParticipant p "
						+ "where p.participant = :participant "
						+ "and p.scEvent.dateEnd >= :dateStart "
						+ "and p.scEvent.dateStart <= :dateEnd")
})
@SequenceGenerator(name = "SC_GENERATOR", sequenceName = "SC_EVENTPAR_SEQ", allocationSize = 1)
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = ScEventParticipant.PARTICIPANT_NAME, captionKey = "PARTICIPANT_NAME", position = 10, widthPoints = 200),
				@TableProperties(propertyId = ScEventParticipant.ID_MEMBER, captionKey = "MEMBER_NO", position = 20, widthPoints = 70),
				@TableProperties(propertyId = ScEventParticipant.YACHT_CLUB_ID, captionKey = "CARD_ID", position = 30, widthPoints = 100),
				@TableProperties(propertyId = ScEventParticipant.DISCOUNT, captionKey = "STC_DISCOUNT", position = 40, widthPoints = 70),
				@TableProperties(propertyId = ScEventParticipant.INVOICE_PREPARED, captionKey = "STC_PARTICIPANT_INVOICE_PREPARED", position = 50, widthPoints = 110),
				@TableProperties(propertyId = ScEventParticipant.STATUS, captionKey = "STATUS_NS", position = 60, widthPoints = 70)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = ScEventParticipant.PARTICIPANT_NAME, captionKey = "PARTICIPANT_NAME", fieldType = FieldType.TEXT_FIELD, widthPoints = 350),				
				@FormProperties(propertyId = ScEventParticipant.DISCOUNT, captionKey = "STC_DISCOUNT", fieldType = FieldType.TEXT_FIELD, widthPoints = 100),
				@FormProperties(propertyId = ScEventParticipant.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScEventParticipant.ParticipationStatus.class, useBeanItemContainer = true, widthPoints = 200),
				@FormProperties(propertyId = ScEventParticipant.SEND_CONFIRMATION_EMAIL, captionKey = "SEND_EMAIL", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = ScEventParticipant.PAYER_NAME, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ScEventParticipant.PAYMENT_DATE, captionKey = "PAYMENT_DATE", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = ScEventParticipant.EVPRICETYPE, captionKey = "PRICE_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = ScEvPriceType.class, useBeanItemContainer = true, widthPoints = 200),
				@FormProperties(propertyId = ScEventParticipant.PRICE, captionKey = "PRICE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ScEventParticipant.FINAL_PRICE, captionKey = "FINAL_PRICE", fieldType = FieldType.TEXT_FIELD)
		})
})
public class ScEventParticipant extends ScBaseEntity implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = -2366252696767211694L;

	public static final String ID = "id";
	public static final String EVENT = "scEvent";
	public static final String EVPRICETYPE = "scEvPriceType";
	public static final String PARTICIPANT = "participant";
	// NAME and PARTICIPANT_FIRSTNAME hold the same path, participant.ime; the dotted forms
	// navigate through the participant association instead of naming a property of this class.
	public static final String NAME = "participant.ime";
	public static final String DISCOUNT = "discount";
	public static final String ID_STORITVE = "idStoritve";
	// STATUS names the enum-valued transient property the form edits, while STATUS_CODE names the
	// persisted code string that the queries filter on.
	public static final String STATUS = "status";
	public static final String STATUS_CODE = "statusCode";
	public static final String PAYER = "payer";
	public static final String PAYMENT_DATE = "paymentDate";
	public static final String PRICE = "price";
	public static final String PARTICIPANT_NAME = "participantName";
	public static final String ID_MEMBER = "idMember";
	public static final String YACHT_CLUB_ID = "yachtClubId";
	public static final String INVOICE_PREPARED = "invoicePrepared";
	public static final String SEND_CONFIRMATION_EMAIL = "sendConfirmationEmail";
	public static final String PAYER_NAME = "payerName";
	public static final String FINAL_PRICE = "finalPrice";
	
	public static final String PARTICIPANT_LASTNAME = PARTICIPANT + ".priimek";
	public static final String PARTICIPANT_FIRSTNAME = PARTICIPANT + ".ime";

	// Each constant's letter is what goes into the STATUS column; as a ValueNameRetrievable the
	// constant is its own value and its display name is the constant name, e.g. Confirmed.
	public static enum ParticipationStatus implements ValueNameRetrievable {
		Pending("P"), Confirmed("C"), Denied("D"), Waiting("W");

		private final String code;

		ParticipationStatus(String code) {
			this.code = code;
		}

		public String code() {
			return this.code;
		}

		/**
		 * Exact, case-sensitive match on the code: "C" yields Confirmed, while "c", " C" or null
		 * match nothing and throw IllegalArgumentException.
		 */
		public static ParticipationStatus fromCode(String code) {
			for (ParticipationStatus ct : ParticipationStatus.values()) {
				if (ct.code().equals(code)) {
					return ct;
				}
			}
			throw new IllegalArgumentException("Invalid participation status code: " + code);
		}

		@Override
		public Object getValue() {
			return this;
		}

		@Override
		public String getName() {
			return toString();
		}

		@Override
		public String getInternalDesc() {
			return getName();
		}
	}

	private ScEvent scEvent;
	private ScEvPriceType scEvPriceType;
	private ScKupci participant;
	// Starts at zero so a new participant has a non-null discount; with no @Column it maps under
	// the provider's default column name.
	private BigDecimal discount = BigDecimal.ZERO;
	private Long idStoritve;
	private String statusCode;
	private ScKupci payer;
	private LocalDate paymentDate;
	private BigDecimal price;
	private String sendConfirmationEmail;
	private String payerName;
	private BigDecimal finalPrice;

	// Setting Pending gives statusCode "P", which satisfies @NotNull on getStatusCode for a
	// participant saved without an explicit status; rows loaded from the database overwrite it
	// through setStatusCode.
	public ScEventParticipant() {
		setStatus(ParticipationStatus.Pending);
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "SC_EVENT_ID")
	public ScEvent getScEvent() {
		return scEvent;
	}

	public void setScEvent(ScEvent scEvent) {
		this.scEvent = scEvent;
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
	@JoinColumn(name = "KUPCI_ID")
	public ScKupci getParticipant() {
		return participant;
	}

	public void setParticipant(ScKupci participant) {
		this.participant = participant;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	// This is the persisted column; setStatus(null) or setStatusCode(null) leaves it null, which
	// the @NotNull constraint rejects when validated.
	@Column(name = "STATUS")
	@NotNull
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "PAYER_ID")
	public ScKupci getPayer() {
		return payer;
	}

	public void setPayer(ScKupci payer) {
		this.payer = payer;
	}

	@Column(name = "PAYMENT_DATE")
	public LocalDate getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(LocalDate paymentDate) {
		this.paymentDate = paymentDate;
	}

	@Column(name = "PRICE")
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	// Decoded on every call: a null code returns null, and a stored code outside P, C, D and W
	// makes this getter throw through fromCode.
	@Transient
	public ParticipationStatus getStatus() {
		return this.statusCode != null ? ParticipationStatus.fromCode(this.statusCode) : null;
	}

	// Writes the enum's letter into statusCode, so the form's combo box edits the persisted column
	// indirectly; null clears it.
	public void setStatus(ParticipationStatus status) {
		this.statusCode = status != null ? status.code() : null;
	}

	@Transient
	public String getParticipantName() {
		// Empty string rather than null when there is no participant, so the table and getName
		// have text to show.
		return participant != null ? participant.getName() : "";
	}
	
	@Transient
	public String getIdMember() {
		return participant != null ? participant.getIdMember() : "";
	}
	
	@Transient
	public String getYachtClubId() {
		return participant != null ? participant.getYachtClubId() : "";
	}
	
	// True exactly when idStoritve is set, the same test countByEventWithPreparedInvoice applies
	// in the database.
	@Transient
	public boolean isInvoicePrepared() {
		if(idStoritve != null) {
			return true;
		} else {
			return false;
		}
	}

	// Not stored; holds the form check box's "Y" or "N".
	@Transient
	public String getSendConfirmationEmail() {
		return sendConfirmationEmail;
	}

	public void setSendConfirmationEmail(String sendConfirmationEmail) {
		this.sendConfirmationEmail = sendConfirmationEmail;
	}

	// Rebuilt from the payer's getIdMember, getIme and getPriimek values on every call,
	// overwriting whatever setPayerName stored; null when there is no payer.
	@Transient
	public String getPayerName() {
		payerName = getPayer() != null ? CommonUtils.getOwnerFromMemberIdNameAndSurname(getPayer().getIdMember(), getPayer().getIme(), getPayer().getPriimek()) : null;
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}
	
	// Transient, so a final price set here is not written to SC_EVENTPAR, unlike price.
	@Transient
	public BigDecimal getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(BigDecimal finalPrice) {
		this.finalPrice = finalPrice;
	}

	// The entity is its own value, and its name and internal description are both the participant
	// name, so an entry with no participant shows as an empty string.
	@Override
	@Transient
	public Object getValue() {
		return this;
	}

	@Override
	@Transient
	public String getName() {
		return getParticipantName();
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}
	
}
