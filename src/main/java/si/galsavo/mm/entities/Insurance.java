/*
 * Maps Insurance rows through JPA property access, each holding a type id, an idLastnika, a policy
 * number, a company, start and expiry dates, an amount, a comment and a "Y"/"N" active flag. The
 * string constants name the bean properties and feed both the JPQL of the named query and the form
 * annotations, so constants, getters, query and form must stay in step. The named query joins
 * InsuranceType and returns, for one idLastnika, the active rows whose type has access control set
 * and whose expiry date is on or after a given date. isNewEntry tells unsaved entries from stored
 * ones.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The "default" form set binds each property constant to a caption key and a field kind. The type
 * field is a combo box of InsuranceType beans keyed by their Long id, and the active check box
 * writes "Y" or "N" into the string property.
 */
@Entity
@NamedQueries({
// The JPQL is built by concatenating the property-name constants, so renaming a constant rewrites
// the query; the comma join matches idType to the type's id. Example: with :expiryDateFrom set to
// today, a row expiring today is kept and one that expired yesterday is not, and results come
// earliest expiry first.
@NamedQuery(name = Insurance.QUERY_NAME_GET_ALL_FOR_OWNER_AND_ACCESS_CONTOL_AFTER_EXPIRY_DATE,
	query = "SELECT I FROM Insurance I, InsuranceType IT WHERE "
			+ "I."
			+ Insurance.ID_TYPE
			+ " = IT."
			+ InsuranceType.ID_INSURANCE_TYPE
			+ " AND I."
			+ Insurance.ID_LASTNIKA
			+ " = :idLastnika AND I."
			+ Insurance.EXPIRY_DATE
			+ " >= :expiryDateFrom "
			+ "AND IT."
			+ InsuranceType.ACCESS_CONTROL
			+ " = 'Y' "
			+ "AND I."
			+ Insurance.ACTIVE
			+ " = 'Y' "
			+ "ORDER BY I."
			+ Insurance.EXPIRY_DATE
			+ " ASC")
})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Insurance.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = InsuranceType.class, beanIdClass = Long.class, beanPropertyId = InsuranceType.ID_INSURANCE_TYPE),
		@FormProperties(propertyId = Insurance.POLICY_NUMBER, captionKey = "POLICY_NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Insurance.COMPANY, captionKey = "COMPANY_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Insurance.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Insurance.EXPIRY_DATE, captionKey = "EXPIRY_DATE", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = Insurance.AMOUNT, captionKey = "AMOUNT_NP", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Insurance.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = Insurance.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
})
})
public class Insurance implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_FOR_OWNER_AND_ACCESS_CONTOL_AFTER_EXPIRY_DATE
																	= "Insurance.getAllForOwnerAndAccessControlAfterExpiryDate";

	// Each constant equals a property name as derived from the getters, which is what lets it
	// stand for that property inside JPQL and the form bindings.
	public static final String ID_INSURANCE = "idInsurance";
	public static final String AMOUNT = "amount";
	public static final String COMMENT = "comment";
	public static final String COMPANY = "company";
	public static final String DATE_FROM = "dateFrom";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_TYPE = "idType";
	public static final String POLICY_NUMBER = "policyNumber";
	public static final String ACTIVE = "active";

	private Long idInsurance;
	private BigDecimal amount;
	private String comment;
	private String company;
	private LocalDate dateFrom;
	private LocalDate expiryDate;
	private Long idLastnika;
	private Long idType;
	private String policyNumber;
	// Stored as "Y" or "N"; the named query keeps only "Y" rows.
	private String active;

	// With allocationSize = 1, each insert takes the next INSURANCE_SEQ value directly.
	@Id
	@SequenceGenerator(name = "INSURANCE_IDINSURANCE_GENERATOR", sequenceName = "INSURANCE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "INSURANCE_IDINSURANCE_GENERATOR")
	@Column(name = "ID_INSURANCE")
	public Long getIdInsurance() {
		return this.idInsurance;
	}

	public void setIdInsurance(Long idInsurance) {
		this.idInsurance = idInsurance;
	}

	@Column(name = "AMOUNT")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// The escaped quotes make COMMENT a delimited identifier, so the column can share its name
	// with an SQL keyword. Delimited names are usually case-sensitive, so the upper case must
	// match the table.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "COMPANY")
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "EXPIRY_DATE")
	public LocalDate getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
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

	@Column(name = "POLICY_NUMBER")
	public String getPolicyNumber() {
		return policyNumber;
	}

	public void setPolicyNumber(String policyNumber) {
		this.policyNumber = policyNumber;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Not mapped. It is true while idInsurance is null, which lasts until the sequence assigns an
	// id on persist or an id is set by hand.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idInsurance);
	}

}
