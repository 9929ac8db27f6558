/*
 * Maps a row of MATERIAL_SUPPLIER that links a material to an owner, with a tax id, net and gross
 * purchase prices, a product code and a bar code. The id comes from MATERIAL_SUPPLIER_SEQ, and
 * since @Id is on a getter, JPA uses the getters for persisted state. materialName, supplierName
 * and taxDescription are @Transient display values that callers fill in; they are not read from
 * the table. The single named query and the edit form refer to properties through the string
 * constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The query parameters are named idmaterial and idowner in lower case, so callers must bind
 * exactly those names. The tax combo box lists SDavek beans and stores the chosen bean's idDavek
 * in idTax.
 */
@Entity
@Table(name = "MATERIAL_SUPPLIER")
@NamedQueries(
	@NamedQuery(name = MaterialSupplier.QUERY_NAME_GET_ALL_BY_ID_MATERIAL_AND_ID_OWNER,
			query = "SELECT m FROM MaterialSupplier m WHERE m.idMaterial = :idmaterial"
					+ " AND m.idOwner = :idowner"))
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = MaterialSupplier.MATERIAL_NAME,
					captionKey = "MATERIAL_NS",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MaterialSupplier.SUPPLIER_NAME,
					captionKey = "SUPPLIER_NS",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MaterialSupplier.ID_TAX,
					captionKey = "TAX_NS",
					fieldType = FieldType.COMBO_BOX,
					beanClass = SDavek.class,
					beanIdClass = Long.class,
					beanPropertyId = "idDavek"),
			@FormProperties(propertyId = MaterialSupplier.PURCHASE_PRICE_NETO,
					captionKey = "PURCHASE_PRICE_EXCL_GST",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MaterialSupplier.PURCHASE_PRICE_BRUTO,
					captionKey = "PURCHASE_PRICE_INCL_GST",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MaterialSupplier.PRODUCT_CODE,
					captionKey = "PRODUCT_CODE",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MaterialSupplier.BAR_CODE,
					captionKey = "BARCODE_NS",
					fieldType = FieldType.TEXT_FIELD)
	})
})
public class MaterialSupplier implements Serializable {

	private static final long serialVersionUID = 1L;

	// Passed to createNamedQuery; the annotation uses the same constant, so the two cannot drift
	// apart.
	public static final String QUERY_NAME_GET_ALL_BY_ID_MATERIAL_AND_ID_OWNER = "MaterialSupplier.getAllByIdMaterialAndIdOwner";

	public static final String ID_MATERIAL_SUPPLIER = "idMaterialSupplier";
	public static final String ID_MATERIAL = "idMaterial";
	public static final String ID_OWNER = "idOwner";
	public static final String ID_TAX = "idTax";
	public static final String PURCHASE_PRICE_NETO = "purchasePriceNeto";
	public static final String PURCHASE_PRICE_BRUTO = "purchasePriceBruto";
	public static final String PRODUCT_CODE = "productCode";
	public static final String BAR_CODE = "barCode";

	// Names of display-only properties. TAX_DESCRIPTION has no form entry here.
	public static final String MATERIAL_NAME = "materialName";
	public static final String SUPPLIER_NAME = "supplierName";
	public static final String TAX_DESCRIPTION = "taxDescription";

	// idMaterial, idOwner and idTax are plain Long columns, not entity relations, so loading a row
	// does not load the material, owner or tax.
	private Long idMaterialSupplier;
	private Long idMaterial;
	private Long idOwner;
	private Long idTax;
	// Gross and net prices are stored independently. Nothing in this class derives one from the
	// other or checks them against the tax.
	private BigDecimal purchasePriceBruto;
	private BigDecimal purchasePriceNeto;
	private String productCode;
	private String barCode;

	private String materialName;
	private String supplierName;
	private String taxDescription;

	// allocationSize = 1 draws one sequence value per new row; the id stays null until JPA
	// persists the entity.
	@Id
	@SequenceGenerator(name = "MATERIAL_SUPPLIER_IDMATERIALSUPPLIER_GENERATOR",
	sequenceName = "MATERIAL_SUPPLIER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,
	generator = "MATERIAL_SUPPLIER_IDMATERIALSUPPLIER_GENERATOR")
	@Column(name = "ID_MATERIAL_SUPPLIER")
	public Long getIdMaterialSupplier() {
		return idMaterialSupplier;
	}

	public void setIdMaterialSupplier(Long idMaterialSupplier) {
		this.idMaterialSupplier = idMaterialSupplier;
	}

	@Column(name = "ID_MATERIAL")
	public Long getIdMaterial() {
		return idMaterial;
	}

	public void setIdMaterial(Long idMaterial) {
		this.idMaterial = idMaterial;
	}

	@Column(name = "ID_OWNER")
	public Long getIdOwner() {
		return idOwner;
	}

	public void setIdOwner(Long idOwner) {
		this.idOwner = idOwner;
	}

	@Column(name = "ID_TAX")
	public Long getIdTax() {
		return idTax;
	}

	public void setIdTax(Long idTax) {
		this.idTax = idTax;
	}

	@Column(name = "PURCHASE_PRICE_BRUTO")
	public BigDecimal getPurchasePriceBruto() {
		return purchasePriceBruto;
	}

	public void setPurchasePriceBruto(BigDecimal purchasePriceBruto) {
		this.purchasePriceBruto = purchasePriceBruto;
	}

	@Column(name = "PURCHASE_PRICE_NETO")
	public BigDecimal getPurchasePriceNeto() {
		return purchasePriceNeto;
	}

	public void setPurchasePriceNeto(BigDecimal purchasePriceNeto) {
		this.purchasePriceNeto = purchasePriceNeto;
	}

	@Column(name = "PRODUCT_CODE")
	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@Column(name = "BAR_CODE")
	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	// These @Transient getters keep the names out of the table, so after a load they are null
	// until set.
	@Transient
	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	@Transient
	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	@Transient
	public String getTaxDescription() {
		return taxDescription;
	}

	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}
}
