/*
 * Persists a credit limit row in CREDIT_LIMIT through JPA property access. Because @Id sits on a
 * getter, the provider reads and writes all state through the getters and setters, and getters
 * without @Column map to columns named after the property. The form annotations bind the same
 * property-name constants to editor widgets. usedAmount and the derived type live only in memory
 * and are never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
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
import si.galsavo.common.enums.FieldType;

/**
 * The default form edits idType through a combo box whose items are CreditLimitType beans keyed by
 * their Long idCreditLimitType. It stores active as the string Y when checked and N when not.
 * usedAmount is shown as a text field even though it is transient.
 */
@Entity
@Table(name = "CREDIT_LIMIT")
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = CreditLimit.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = CreditLimitType.class, beanIdClass = Long.class, beanPropertyId = CreditLimitType.ID_CREDIT_LIMIT_TYPE),
		@FormProperties(propertyId = CreditLimit.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = CreditLimit.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = CreditLimit.AMOUNT, captionKey = "AMOUNT_NP", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = CreditLimit.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = CreditLimit.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = CreditLimit.USED_AMOUNT, captionKey = "USED_AMOUNT", fieldType = FieldType.TEXT_FIELD)
	}),
})
public class CreditLimit implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Property names used as keys by the form annotations. Each must match its getter's property
	// name exactly, or the binding points at no property.
	public static final String ID_CREDIT_LIMIT = "idCreditLimit";
	public static final String ACTIVE = "active";
	public static final String AMOUNT = "amount";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_TYPE = "idType";
	public static final String USED_AMOUNT = "usedAmount";
	
	private Long idCreditLimit;
	private String active;
	private BigDecimal amount;
	private String comment;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idLastnika;
	private Long idType;
	private BigDecimal usedAmount;
	
	// JPA needs this no-argument constructor to build instances when it loads rows.
	public CreditLimit() {
		super();
	}
	
	// Leaves the id null, so isNewEntry stays true until persisting assigns one. active, comment,
	// both dates and usedAmount also stay null.
	public CreditLimit(Long idLastnika, Long idType, BigDecimal amount) {
		super();
		this.idLastnika = idLastnika;
		this.idType = idType;
		this.amount = amount;
	}
	
	// With allocationSize 1, each insert draws exactly one value from CREDIT_LIMIT_SEQ rather than
	// reserving a block of ids in memory.
	@Id
	@SequenceGenerator(name = "CREDIT_LIMIT_IDCREDITLIMIT_GENERATOR", sequenceName = "CREDIT_LIMIT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CREDIT_LIMIT_IDCREDITLIMIT_GENERATOR")
	@Column(name = "ID_CREDIT_LIMIT")
	public Long getIdCreditLimit() {
		return idCreditLimit;
	}
	public void setIdCreditLimit(Long idCreditLimit) {
		this.idCreditLimit = idCreditLimit;
	}

	public String getActive() {
		return active;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	
	// The escaped quotes make COMMENT a delimited identifier, so a column name that doubles as an
	// SQL keyword is passed to the database verbatim.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name = "ID_TYPE")
	public Long getIdType() {
		return idType;
	}
	public void setIdType(Long idType) {
		this.idType = idType;
	}
	
	// Not mapped to any column: the value exists only in memory and is null after a load until
	// something sets it.
	@Transient
	public BigDecimal getUsedAmount() {
		return usedAmount;
	}
	public void setUsedAmount(BigDecimal usedAmount) {
		this.usedAmount = usedAmount;
	}
	
	// True while no id has been assigned, that is, before the sequence supplies one on persist.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idCreditLimit);
	}
	
	// Resolves the stored idType through Type.fromCode. For example, idType 1 gives
	// TRANSFER_INCOME, while 7 matches no code and gives UNKNOWN.
	@Transient
	public CreditLimitType.Type getCreditLimitType() {
		return CreditLimitType.Type.fromCode(idType);
	}
}
