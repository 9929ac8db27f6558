/*
 * JPA entity for one MATERIAL_SUPPLIER row, which holds a material id, an owner id, a tax id, net
 * and gross purchase prices and a product code. It also declares the form layout an edit screen
 * uses for it. The mapping annotations sit on the getters, so JPA uses property access: it reads
 * and writes state through the getter and setter pairs, not the fields. The three @Transient name
 * and description strings are never loaded or stored by JPA, so they stay null unless other code
 * sets them. The named query lists the rows for a given material and owner.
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
 * The "default" form set shows six properties in the listed order. TAX_DESCRIPTION is not among
 * them. The tax entry links to SDavek, with idDavek as that bean's Long id property.
 */
@Entity
@Table(name = "MATERIAL_SUPPLIER")
@NamedQueries({
	// Binds :idmaterial and :idowner against entity properties, not column names. An unmatched
	// pair yields an empty result list rather than an error.
	@NamedQuery(name = MaterialSupplier.QUERY_NAME_GET_ALL_BY_ID_MATERIAL_AND_ID_OWNER,
			query = "SELECT m FROM MaterialSupplier m "
					+ "WHERE m.idMaterial = :idmaterial "
					+ "AND m.idOwner = :idowner")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(
			id = "default",
			formProperties = {
					@FormProperties(propertyId = MaterialSupplier.MATERIAL_NAME, captionKey = "MATERIAL_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = MaterialSupplier.SUPPLIER_NAME, captionKey = "SUPPLIER_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = MaterialSupplier.ID_TAX, captionKey = "TAX_NS", fieldType = FieldType.COMBO_BOX,
							beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
					@FormProperties(propertyId = MaterialSupplier.PURCHASE_PRICE_NETO, captionKey = "PURCHASE_PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = MaterialSupplier.PURCHASE_PRICE_BRUTO, captionKey = "PURCHASE_PRICE_INCL_GST", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = MaterialSupplier.PRODUCT_CODE, captionKey = "PRODUCT_CODE", fieldType = FieldType.TEXT_FIELD)
	})
})
public class MaterialSupplier implements Serializable {

	private static final long serialVersionUID = 1L;

	// Must stay equal to the @NamedQuery name above, because this constant is how the query is
	// looked up by name.
	public static final String QUERY_NAME_GET_ALL_BY_ID_MATERIAL_AND_ID_OWNER = "MaterialSupplier.getAllByIdMaterialAndIdOwner";

	// These strings must match the bean property names derived from the getters. The form
	// annotations refer to properties through them, so renaming a getter without updating its
	// constant breaks the form binding.
	public static final String ID_MATERIAL_SUPPLIER = "idMaterialSupplier";
	public static final String ID_MATERIAL = "idMaterial";
	public static final String ID_OWNER = "idOwner";
	public static final String ID_TAX = "idTax";
	public static final String PURCHASE_PRICE_NETO = "purchasePriceNeto";
	public static final String PURCHASE_PRICE_BRUTO = "purchasePriceBruto";
	public static final String PRODUCT_CODE = "productCode";
	public static final String MATERIAL_NAME = "materialName";
	public static final String SUPPLIER_NAME = "supplierName";
	public static final String TAX_DESCRIPTION = "taxDescription";

	private Long idMaterialSupplier;
	private Long idMaterial;
	private Long idOwner;
	private Long idTax;
	// Gross and net prices are stored independently, and nothing in this class derives one from
	// the other or keeps them consistent.
	private BigDecimal purchasePriceBruto;
	private BigDecimal purchasePriceNeto;
	private String productCode;
	private String materialName;
	private String supplierName;
	private String taxDescription;

	// With allocationSize 1, each new row takes the next sequence value directly. The id stays
	// null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "MATERIAL_SUPPLIER_IDMATERIALSUPPLIER_GENERATOR", sequenceName = "MATERIAL_SUPPLIER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MATERIAL_SUPPLIER_IDMATERIALSUPPLIER_GENERATOR")
	@Column(name = "ID_MATERIAL_SUPPLIER")
	public Long getIdMaterialSupplier() {
		return idMaterialSupplier;
	}

	public void setIdMaterialSupplier(Long idMaterialSupplier) {
		this.idMaterialSupplier = idMaterialSupplier;
	}

	// The material, owner and tax ids are plain numeric columns with no relationship mapping, so
	// JPA does no joins, fetches or cascades through them.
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

	// Not a column, so a value set here is lost once the entity is reloaded from the database.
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

	// Like the two name fields, this is filled only by explicit setter calls and is not part of
	// the default form set.
	@Transient
	public String getTaxDescription() {
		return taxDescription;
	}

	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}
	
}
