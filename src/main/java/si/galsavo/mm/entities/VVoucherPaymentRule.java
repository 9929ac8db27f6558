/*
 * Maps rows of V_VOUCHER_PAYMENT_RULE to a JPA entity keyed by idVoucherPaymentRule. Each row
 * pairs an idVoucherType with a service, given by code and description, and an article, given by
 * idArtikel and description. The default grid and the default form both show only the two
 * descriptions, as plain text fields in the form. The ids and the service code are left off both.
 * No column is marked updatable = false, so changes to a managed instance are written back.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "V_VOUCHER_PAYMENT_RULE")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default",
			tableProperties = {
				@TableProperties(propertyId = "serviceDescription", captionKey = "SERVICE_NS", position = 10),
				@TableProperties(propertyId = "articleDescription", captionKey = "MATERIAL_NS", position = 20)
			}
		)
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = VVoucherPaymentRule.SERVICE_DESCRIPTION, captionKey = "SERVICE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VVoucherPaymentRule.ARTICLE_DESCRIPTION, captionKey = "MATERIAL_NS", fieldType = FieldType.TEXT_FIELD)
			}
		)
	}
)
public class VVoucherPaymentRule implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Property-name constants. The form annotation takes SERVICE_DESCRIPTION and
	// ARTICLE_DESCRIPTION from here, while the grid annotation repeats the same names as literals,
	// so a rename must touch both.
	public static final String ID_VOUCHER_PAYMENT_RULE = "idVoucherPaymentRule";
	public static final String ARTICLE_DESCRIPTION = "articleDescription";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_VOUCHER_TYPE = "idVoucherType";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String SERVICE_DESCRIPTION = "serviceDescription";
	
	private Long idVoucherPaymentRule;
	private String articleDescription;
	private Long idArtikel;
	private Long idVoucherType;
	private String serviceCode;
	private String serviceDescription;

	// @Id on the getter sets property access, so JPA maps every getter/setter pair here, and new
	// mapping annotations must go on the getters.
	@Id
	@Column(name = "ID_VOUCHER_PAYMENT_RULE")
	public Long getIdVoucherPaymentRule() {
		return idVoucherPaymentRule;
	}

	public void setIdVoucherPaymentRule(Long idVoucherPaymentRule) {
		this.idVoucherPaymentRule = idVoucherPaymentRule;
	}
	
	@Column(name = "ARTICLE_DESCRIPTION")
	public String getArticleDescription() {
		return articleDescription;
	}

	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}

	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	// Held as a plain Long column, not a relation, so loading a rule never loads the type row
	// itself; any join to the type has to be written in a query.
	@Column(name = "ID_VOUCHER_TYPE")
	public Long getIdVoucherType() {
		return idVoucherType;
	}

	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Column(name = "SERVICE_DESCRIPTION")
	public String getServiceDescription() {
		return serviceDescription;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}
	
}
