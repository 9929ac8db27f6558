/*
 * Maps each row of V_INSURANCE as a JPA entity and describes how its properties show up in a
 * generic table and edit form. The class-level annotations name properties through the string
 * constants below, so the UI metadata and JPA use the same property names. Mapping annotations sit
 * on the getters, and every column is marked updatable = false, so changes to a managed instance
 * are left out of UPDATE statements. toApiData turns an entity into an InsuranceData transfer
 * object, and isActiveStatus reads the stored text flag as a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.api.common.data.InsuranceData;

/**
 * The "default" table set shows seven columns ordered by position 10 to 70. The "default" form set
 * edits only type, policy number, company and the active flag. It binds idType through a combo box
 * of InsuranceType beans keyed by their Long idInsuranceType, and maps the check box to the
 * strings "Y" and "N" rather than to a boolean.
 */
@Entity
@Table(name = "V_INSURANCE")
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = VInsurance.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 10),
						@TableProperties(propertyId = VInsurance.POLICY_NUMBER, captionKey = "POLICY_NUMBER_NS", position = 20),
						@TableProperties(propertyId = VInsurance.COMPANY, captionKey = "COMPANY_NS", position = 30),
						@TableProperties(propertyId = VInsurance.DATE_FROM, captionKey = "DATE_FROM", position = 40),
						@TableProperties(propertyId = VInsurance.EXPIRY_DATE, captionKey = "EXPIRY_DATE", position = 50),
						@TableProperties(propertyId = VInsurance.AMOUNT, captionKey = "AMOUNT_NP", position = 60),
						@TableProperties(propertyId = VInsurance.COMMENT, captionKey = "COMMENT_NS", position = 70)
				})
		})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VInsurance.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = InsuranceType.class, beanIdClass = Long.class, beanPropertyId = "idInsuranceType"),
						@FormProperties(propertyId = VInsurance.POLICY_NUMBER, captionKey = "POLICY_NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VInsurance.COMPANY, captionKey = "COMPANY_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VInsurance.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				})
		})
public class VInsurance implements Serializable, ActiveStatusRetrievable, ApiDataConvertible<InsuranceData> {

	private static final long serialVersionUID = 1L;

	// Each value must equal the property name JPA derives from the matching getter
	// (getPolicyNumber gives "policyNumber"), because the annotations above refer to properties
	// only by these strings.
	public static final String ID_INSURANCE = "idInsurance";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_TYPE = "idType";
	public static final String AMOUNT = "amount";
	public static final String COMMENT = "comment";
	public static final String COMPANY = "company";
	public static final String DATE_FROM = "dateFrom";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String OWNER = "owner";
	public static final String POLICY_NUMBER = "policyNumber";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String ACTIVE = "active";

	private Long idInsurance;

	private Long idLastnika;

	private Long idType;

	private BigDecimal amount;

	private String comment;

	private String company;

	private LocalDate dateFrom;

	private LocalDate expiryDate;

	private String owner;

	private String policyNumber;

	private String typeDescription;

	private String active;

	// Placing @Id on a getter makes JPA use property access for the whole entity, so the other
	// @Column annotations must also stay on getters; JPA ignores mapping annotations placed on
	// fields under property access.
	@Id
	@Column(name = "ID_INSURANCE", updatable = false)
	public Long getIdInsurance() {
		return idInsurance;
	}

	public void setIdInsurance(Long idInsurance) {
		this.idInsurance = idInsurance;
	}

	// toApiData sends this value as the customer id.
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

	@Column(name = "AMOUNT", updatable = false)
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// The quotes make the database read COMMENT as a column name rather than as the SQL keyword of
	// the same name; dropping them can break the generated SQL.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "COMPANY", updatable = false)
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	@Column(name = "DATE_FROM", updatable = false)
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "EXPIRY_DATE", updatable = false)
	public LocalDate getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}		

	@Column(name = "POLICY_NUMBER", updatable = false)
	public String getPolicyNumber() {
		return policyNumber;
	}

	public void setPolicyNumber(String policyNumber) {
		this.policyNumber = policyNumber;
	}

	@Column(name = "TYPE_DESCRIPTION", updatable = false)
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}
	
	// Holds text, not a boolean; the form annotation writes "Y" when the box is checked and "N"
	// when it is not.
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// @Transient stops JPA from treating this boolean is-method as a persistent property named
	// activeStatus. The conversion of a null or unexpected string is left entirely to
	// StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// Copies only the id, owner id, company, policy number and expiry date, so amount, dateFrom,
	// type, comment and the active flag stay unset in the result. A new InsuranceData is built on
	// every call.
	@Transient
	@Override
	public InsuranceData toApiData() {
		InsuranceData data = new InsuranceData();
		data.setInsuranceId(idInsurance);
		data.setCustomerId(idLastnika);
		data.setCompany(company);
		data.setPolicyNumber(policyNumber);
		data.setExpiryDate(expiryDate);
		
		return data;
	}
}
