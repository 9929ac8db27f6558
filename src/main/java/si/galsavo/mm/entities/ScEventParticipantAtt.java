/*
 * JPA entity for table SC_EVENTPARATT, holding one attendance of an event participant on a date,
 * with its price, discount, payment date, payer and an optional idStoritve. The named queries look
 * up a participant's rows by date, and split or count them by whether idStoritve is set. The
 * string constants name bean properties, and the table and form annotations point at fields
 * through them. Two values are computed or held only in memory: payerName is rebuilt from the
 * payer on every read, and finalPrice is not stored.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.util.CommonUtils;

/**
 * Each query binds :scEventParticipant. getByParticipantWithoutService returns only rows whose
 * idStoritve is null, oldest attDate first. countPreparedServicesByParticipant counts the other
 * rows, so for one participant the two cover exactly the rows countByParticipant counts.
 */
@Entity
@Table(name = "SC_EVENTPARATT")
@NamedQueries({
	// The JPQL names properties such as scEventParticipant, attDate and idStoritve literally.
	// Renaming a getter therefore means editing these strings as well as the constants below.
	@NamedQuery(name = "ScEventParticipantAtt.countByParticipant", query = "SELECT COUNT(a) FROM ScEventParticipantAtt a WHERE a.scEventParticipant = :scEventParticipant"),
	@NamedQuery(name = "ScEventParticipantAtt.getByParticipantWithoutService", query = "SELECT a FROM ScEventParticipantAtt a WHERE a.scEventParticipant = :scEventParticipant AND a.idStoritve IS NULL ORDER BY a.attDate ASC"),
	@NamedQuery(name = "ScEventParticipantAtt.getByParticipantAndDate", query = "SELECT a FROM ScEventParticipantAtt a WHERE a.scEventParticipant = :scEventParticipant AND a.attDate = :attDate"),
	@NamedQuery(name = "ScEventParticipantAtt.countPreparedServicesByParticipant", query = "SELECT COUNT(a) FROM ScEventParticipantAtt a WHERE a.scEventParticipant = :scEventParticipant AND a.idStoritve IS NOT NULL")
})
@SequenceGenerator(name = "SC_GENERATOR", sequenceName = "SC_EVENTPARATT_SEQ", allocationSize = 1)
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(
				id = "default", 
				tableProperties = {
					@TableProperties(propertyId = ScEventParticipantAtt.ATTENDANCE_DATE, captionKey = "DATE_NS", position = 10, widthPoints = 100)
				}
		)
)
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
				id = "default", 
				formProperties = {
					@FormProperties(propertyId = ScEventParticipantAtt.ATTENDANCE_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = ScEventParticipantAtt.DISCOUNT, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ScEventParticipantAtt.PAYER_NAME, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ScEventParticipantAtt.PAYMENT_DATE, captionKey = "PAYMENT_DATE", fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = ScEventParticipantAtt.PRICE_ATTENDANCE, captionKey = "PRICE_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ScEventParticipantAtt.FINAL_PRICE, captionKey = "FINAL_PRICE", fieldType = FieldType.TEXT_FIELD)
				}
		)
)
public class ScEventParticipantAtt extends ScBaseEntity implements Serializable {

	private static final long serialVersionUID = 7679350296447210067L;

	// Each value must equal the property name JPA derives from its getter, for example "attDate"
	// from getAttDate. The table and form annotations above look properties up by these strings,
	// and a mismatch leaves that column or field without data.
	public static final String ID = "id";
	public static final String PARTICIPANT = "scEventParticipant";
    public static final String ATTENDANCE_DATE = "attDate";
    public static final String ID_STORITVE = "idStoritve";
    public static final String PAYER = "payer";
    public static final String PRICE_ATTENDANCE = "priceAttendance";
    public static final String PAYMENT_DATE = "paymentDate";
    public static final String DISCOUNT = "discount";
    public static final String PAYER_NAME = "payerName";
    public static final String FINAL_PRICE = "finalPrice";

    private ScEventParticipant scEventParticipant;
    private LocalDate attDate;
    // A null here puts the row in the getByParticipantWithoutService result and keeps it out of
    // countPreparedServicesByParticipant.
    private Long idStoritve;
    private ScKupci payer;
    private BigDecimal priceAttendance;
    private LocalDate paymentDate;
    private BigDecimal discount;
    // This field is only a cache for getPayerName, which overwrites it on each call.
    private String payerName;
    private BigDecimal finalPrice;

    // An eager fetch loads the participant along with every attendance row, including each row
    // returned by the participant queries.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "SC_EVENTPAR_ID")
	public ScEventParticipant getScEventParticipant() {
		return scEventParticipant;
	}

	public void setScEventParticipant(ScEventParticipant scEventParticipant) {
		this.scEventParticipant = scEventParticipant;
	}

	@Column(name = "ATT_DATE")
    public LocalDate getAttDate() {
        return attDate;
    }

    public void setAttDate(LocalDate attDate) {
        this.attDate = attDate;
    }

    @Column(name = "ID_STORITVE")
    public Long getIdStoritve() {
        return idStoritve;
    }

    public void setIdStoritve(Long idStoritve) {
        this.idStoritve = idStoritve;
    }

    // The payer is also fetched eagerly, and getPayerName reads it.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "PAYER_ID")
    public ScKupci getPayer() {
		return payer;
	}

	public void setPayer(ScKupci payer) {
		this.payer = payer;
	}

	@Column(name = "PRICE_ATTENDANCE")
    public BigDecimal getPriceAttendance() {
        return priceAttendance;
    }

	public void setPriceAttendance(BigDecimal priceAttendance) {
		this.priceAttendance = priceAttendance;
	}

	@Column(name = "PAYMENT_DATE")
    public LocalDate getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(LocalDate paymentDate) {
        this.paymentDate = paymentDate;
    }

    @Column(name = "DISCOUNT")
    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    // Nothing here is persisted. On each call the value is rebuilt from the payer's idMember, ime
    // and priimek through CommonUtils, which replaces any value given to setPayerName. With no
    // payer the result is null.
    @Transient
    public String getPayerName() {
    	payerName = getPayer() != null ? 
    			CommonUtils.getOwnerFromMemberIdNameAndSurname(getPayer().getIdMember(), getPayer().getIme(), getPayer().getPriimek()) : null;
    	return payerName;
    }
    
    // A value set here lasts only until the next getPayerName call recomputes it.
    public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

    // This value is transient, so it is never stored or loaded. It stays null until something
    // calls setFinalPrice, and nothing in this class derives it from priceAttendance or discount.
    @Transient
    public BigDecimal getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(BigDecimal finalPrice) {
        this.finalPrice = finalPrice;
    }
}
