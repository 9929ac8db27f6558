/*
 * Maps rows of the V_MATERIAL_SUPPLIER view to beans that hold a material id, owner and tax ids,
 * names, tax description, net and gross purchase price, product code and bar code. Every column is
 * marked insertable = false and updatable = false, so JPA never writes any of them. Rows are
 * loaded by id or through the two named queries, both of which filter on idMaterial. The default
 * table set lists the material name, surname, first name, tax description and the two prices, with
 * product code and bar code hidden.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * Both named queries take the parameter idmaterial, all lower case, and callers must bind it by
 * that exact name. The first returns the matching rows; the second returns their count as one
 * Long, for example 0 when no supplier row has that idMaterial.
 */
@Entity
@Table(name = "V_MATERIAL_SUPPLIER")
@NamedQueries({
        @NamedQuery(name = VMaterialSupplier.QUERY_NAME_GET_ALL_BY_ID_MATERIAL, 
				        query = "SELECT m FROM VMaterialSupplier m WHERE m.idMaterial = :idmaterial"),
		@NamedQuery(name = VMaterialSupplier.QUERY_NAME_GET_COUNT_BY_ID_MATERIAL, 
				        query = "SELECT COUNT(m) FROM VMaterialSupplier m WHERE m.idMaterial = :idmaterial"),
})
@TablePropertiesSets(tablePropertiesSets = 
		{
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VMaterialSupplier.S_ARTIKLI_NAZIV1, captionKey = "MATERIAL_NS", position = 10),
		@TableProperties(propertyId = VMaterialSupplier.KUPCI_PRIIMEK, captionKey = "NAME_NS", position = 20),
		@TableProperties(propertyId = VMaterialSupplier.KUPCI_IME, captionKey = "FIRST_NAME", position = 30),
		@TableProperties(propertyId = VMaterialSupplier.S_DAVEK_OPIS, captionKey = "TAX_NS", position = 40),
		@TableProperties(propertyId = VMaterialSupplier.PURCHASE_PRICE_NETO, captionKey = "PURCHASE_PRICE_EXCL_GST", position = 50),
		@TableProperties(propertyId = VMaterialSupplier.PURCHASE_PRICE_BRUTO, captionKey = "PURCHASE_PRICE_INCL_GST", position = 60),
		@TableProperties(propertyId = VMaterialSupplier.PRODUCT_CODE, captionKey = "PRODUCT_CODE", position = 70, visible = false),
		@TableProperties(propertyId = VMaterialSupplier.BAR_CODE, captionKey = "BARCODE_NS", position = 80, visible = false)})
		})
public class VMaterialSupplier implements Serializable {

	private static final long serialVersionUID = 1L;

	// Named query names share one namespace across the persistence unit, and the entity-name
	// prefix keeps these two apart from the queries of other entities.
	public static final String QUERY_NAME_GET_ALL_BY_ID_MATERIAL = "VMaterialSupplier.getAllByIdMaterial";	
	public static final String QUERY_NAME_GET_COUNT_BY_ID_MATERIAL = "VMaterialSupplier.getCountByIdMaterial";
	
	// Property names as strings; each must equal the property name that JavaBeans derives from the
	// getter.
	public static final String ID_MATERIAL_SUPPLIER = "idMaterialSupplier";
	public static final String ID_MATERIAL = "idMaterial";
	public static final String ID_OWNER = "idOwner";
	public static final String ID_TAX = "idTax";
	public static final String PURCHASE_PRICE_NETO = "purchasePriceNeto";
	public static final String PURCHASE_PRICE_BRUTO = "purchasePriceBruto";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";
	// These follow the JavaBeans names of getSArtikliNaziv1 and getsDavekOpis. SArtikliNaziv1
	// keeps its capital S because its first two letters are both upper case. sDavekOpis already
	// starts in lower case.
	public static final String S_ARTIKLI_NAZIV1 = "SArtikliNaziv1";
	public static final String S_DAVEK_OPIS = "sDavekOpis";
	public static final String PRODUCT_CODE = "productCode";
	public static final String BAR_CODE = "barCode";

	// idMaterial is the field that both named queries compare with the idmaterial parameter.
	private Long idMaterial;
	private Long idMaterialSupplier;
	private Long idOwner;
	private Long idTax;
	private String kupciIme;
	private String kupciPriimek;
	private BigDecimal purchasePriceBruto;
	private BigDecimal purchasePriceNeto;
	private String sArtikliNaziv1;
	private String sDavekOpis;
	private String productCode;
	private String barCode;

	// ID_MATERIAL_SUPPLIER is the identity, so one material can appear on many rows with different
	// values here.
	@Id
	@Column(name = "ID_MATERIAL_SUPPLIER", insertable = false, updatable = false)
	public Long getIdMaterialSupplier() {
		return idMaterialSupplier;
	}
	public void setIdMaterialSupplier(Long idMaterialSupplier) {
		this.idMaterialSupplier = idMaterialSupplier;
	}


	@Column(name = "ID_MATERIAL", insertable = false, updatable = false)
	public Long getIdMaterial() {
		return idMaterial;
	}

	public void setIdMaterial(Long idMaterial) {
		this.idMaterial = idMaterial;
	}

	@Column(name = "ID_OWNER", insertable = false, updatable = false)
	public Long getIdOwner() {
		return idOwner;
	}
	public void setIdOwner(Long idOwner) {
		this.idOwner = idOwner;
	}

	@Column(name = "ID_TAX", insertable = false, updatable = false)
	public Long getIdTax() {
		return idTax;
	}
	public void setIdTax(Long idTax) {
		this.idTax = idTax;
	}

	@Column(name = "KUPCI_IME", insertable = false, updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", insertable = false, updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// Gross and net purchase prices are read as two separate columns; nothing in this class
	// derives one from the other.
	@Column(name = "PURCHASE_PRICE_BRUTO", insertable = false, updatable = false)
	public BigDecimal getPurchasePriceBruto() {
		return purchasePriceBruto;
	}
	public void setPurchasePriceBruto(BigDecimal purchasePriceBruto) {
		this.purchasePriceBruto = purchasePriceBruto;
	}

	@Column(name = "PURCHASE_PRICE_NETO", insertable = false, updatable = false)
	public BigDecimal getPurchasePriceNeto() {
		return purchasePriceNeto;
	}
	public void setPurchasePriceNeto(BigDecimal purchasePriceNeto) {
		this.purchasePriceNeto = purchasePriceNeto;
	}

	// This getter name fixes the property SArtikliNaziv1, which the first table column uses.
	@Column(name = "S_ARTIKLI_NAZIV1", insertable = false, updatable = false)
	public String getSArtikliNaziv1() {
		return sArtikliNaziv1;
	}
	public void setSArtikliNaziv1(String sArtikliNaziv1) {
		this.sArtikliNaziv1 = sArtikliNaziv1;
	}

	// The lower-case s after get gives the property sDavekOpis, which matches S_DAVEK_OPIS;
	// changing its case would rename the property, and the fourth table column would no longer
	// find it.
	@Column(name = "S_DAVEK_OPIS", insertable = false, updatable = false)
	public String getsDavekOpis() {
		return sDavekOpis;
	}
	public void setsDavekOpis(String sDavekOpis) {
		this.sDavekOpis = sDavekOpis;
	}
	
	// Product code and bar code are in the table set but not visible by default.
	@Column(name = "PRODUCT_CODE", insertable = false, updatable = false)
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	@Column(name = "BAR_CODE", insertable = false, updatable = false)
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
}
