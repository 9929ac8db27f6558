/*
 * Maps rows of V_CREDIT_LIMIT to beans through JPA property access, with every column marked
 * updatable=false so JPA leaves them out of UPDATE statements. The table and form property sets
 * drive generic UI builders, keyed by the String property constants. The class also carries one
 * named query that finds active rows for a given idType, idLastnika and date whose amount is not
 * yet used up. Callers run it through the name in
 * QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TYPE_AND_ID_LASTNIKA_AND_DATE and must bind idType, idLastnika
 * and date.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "V_CREDIT_LIMIT")
@NamedQueries({
		// A null dateFrom or dateTo counts as an open bound, and both bounds are inclusive, so a
		// date equal to dateTo still matches. COALESCE counts a null usedAmount as zero. With
		// amount 1000, a row whose usedAmount is null passes because 0 < 1000, while usedAmount
		// 1000 fails because 1000 < 1000 is false. A null amount never passes, since a comparison
		// with null is not true. Rows come newest dateFrom first; where rows with a null dateFrom
		// land depends on the database.
		@NamedQuery(name = VCreditLimit.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TYPE_AND_ID_LASTNIKA_AND_DATE, 
				query = "SELECT C FROM VCreditLimit C WHERE C.idType = :idType AND C.idLastnika = :idLastnika"
						+ " AND (C.dateFrom IS NULL OR C.dateFrom <= :date) AND (C.dateTo IS NULL OR C.dateTo >= :date)"
						+ " AND COALESCE(C.usedAmount, 0) < C.amount AND C.active = 'Y' ORDER BY C.dateFrom DESC")	//NOSONAR
})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {				
				@TableProperties(propertyId = VCreditLimit.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = VCreditLimit.AMOUNT, captionKey = "AMOUNT_NP", position = 20),
				@TableProperties(propertyId = VCreditLimit.USED_AMOUNT, captionKey = "USED_AMOUNT", position = 20),
				@TableProperties(propertyId = VCreditLimit.DATE_FROM, captionKey = "DATE_FROM", position = 30), 
				@TableProperties(propertyId = VCreditLimit.DATE_TO, captionKey = "DATE_TO", position = 40),
				@TableProperties(propertyId = VCreditLimit.COMMENT, captionKey = "COMMENT_NS", position = 50)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = VCreditLimit.ID_TYPE, captionKey = "TYPE_NS", 
						fieldType = FieldType.COMBO_BOX,
						beanClass = CreditLimitType.class, beanIdClass = Long.class, beanPropertyId = "idCreditLimitType"),
				@FormProperties(propertyId = VCreditLimit.ACTIVE, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class VCreditLimit implements Serializable, ActiveStatusRetrievable {

	// Fixed at 1, so adding or removing fields does not by itself reject older serialized
	// instances.
	private static final long serialVersionUID = 1L;
	
	//Queries
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TYPE_AND_ID_LASTNIKA_AND_DATE = "VCreditLimit.getAllActiveByIdTypeAndIdLastnikaAndDate";
	
	// These must match bean property names. The JPQL above names idType, idLastnika, dateFrom,
	// dateTo, usedAmount, amount and active directly rather than through these constants, so
	// renaming a getter also means editing the query string.
	public static final String ID_CREDIT_LIMIT = "idCreditLimit";
	public static final String ACTIVE = "active";
	public static final String AMOUNT = "amount";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_TYPE = "idType";
	public static final String OWNER = "owner";
	
	//View
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String USED_AMOUNT = "usedAmount";
	
	private Long idCreditLimit;
	// The named query matches only the literal 'Y', the same value the form checkbox stores when
	// ticked.
	private String active;
	// The query compares amount with usedAmount to decide whether a limit still has room.
	private BigDecimal amount;
	private String comment;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idLastnika;
	private Long idType;
	private String owner;
	
	//View
	private String typeDescription;
	// Read from the view like every other column; the table set shows it next to amount.
	private BigDecimal usedAmount;
	
	public VCreditLimit() {
		//Default constructor
	}

	@Id
	@Column(name = "ID_CREDIT_LIMIT", updatable = false)
	public Long getIdCreditLimit() {
		return idCreditLimit;
	}

	public void setIdCreditLimit(Long idCreditLimit) {
		this.idCreditLimit = idCreditLimit;
	}
	
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "AMOUNT", updatable = false)
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// The escaped quotes make the name a quoted identifier, so the database reads COMMENT as a
	// column name rather than as a keyword.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "DATE_FROM", updatable = false)
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO", updatable = false)
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name = "ID_TYPE", updatable = false)
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Column(name = "TYPE_DESCRIPTION", updatable = false)
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}
	
	@Column(name = "USED_AMOUNT", updatable = false)
	public BigDecimal getUsedAmount() {
		return usedAmount;
	}

	public void setUsedAmount(BigDecimal usedAmount) {
		this.usedAmount = usedAmount;
	}

	// Marked @Transient so property access does not map this boolean getter as a column named
	// activeStatus. The result comes from StringUtils.getBoolFromEngStr applied to active.
	@Override
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}	
}
