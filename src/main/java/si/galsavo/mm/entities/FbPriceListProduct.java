/*
 * Maps one price-list row that ties an article id to a price list id and stores its gross price
 * and member gross price, persisted through JPA with property access. Net price, member net price
 * and tax rate live only in memory. A caller sets taxRate, then calls setNetPriceFromGrossPrice or
 * setMemberNetPriceFromMemberGrossPrice to fill the net values from the stored gross ones. The two
 * named queries fetch rows by price list, optionally narrowed to one article, and the form
 * annotation exposes the two gross and two net prices as text fields.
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
import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "FB_PRICE_LIST_PRODUCT")
@NamedQueries({ 
	// Both queries bind the parameter idFbPriceList, and the second also binds idArtikel; callers
	// must set these names on the query before running it.
	@NamedQuery(name = FbPriceListProduct.QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST, 
			query = "SELECT FP FROM FbPriceListProduct FP WHERE FP.idFbPriceList = :idFbPriceList"),
	@NamedQuery(name = FbPriceListProduct.QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST_AND_ID_ARTIKEL, 
		query = "SELECT FP FROM FbPriceListProduct FP WHERE FP.idFbPriceList = :idFbPriceList AND FP.idArtikel = :idArtikel")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = FbPriceListProduct.GROSS_PRICE, captionKey = "PRICE_INCL_GST", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbPriceListProduct.MEMBER_GROSS_PRICE, captionKey = "MEMBER_GROSS_PRICE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbPriceListProduct.NET_PRICE, captionKey = "PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbPriceListProduct.MEMBER_NET_PRICE, captionKey = "MEMBER_NET_PRICE", fieldType = FieldType.TEXT_FIELD)
		})
})
public class FbPriceListProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST = "FbPriceListProduct.getAllByIdFbPriceList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_PRICE_LIST_AND_ID_ARTIKEL = "FbPriceListProduct.getAllByIdFbPriceListAndIdArtikel";
	
	// Property-name constants; the form annotation refers to the price ones as property ids, so
	// each must match the bean property name derived from its getter.
	public static final String ID_FB_PRICE_LIST_PRODUCT = "idFbPriceListProduct";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_FB_PRICE_LIST = "idFbPriceList";
	public static final String GROSS_PRICE = "grossPrice";
	public static final String MEMBER_GROSS_PRICE = "memberGrossPrice";
	public static final String NET_PRICE = "netPrice";
	public static final String MEMBER_NET_PRICE = "memberNetPrice";
	public static final String TAX_RATE = "taxRate";

	private Long idFbPriceListProduct;
	private Long idArtikel;
	private Long idFbPriceList;
	private BigDecimal grossPrice;
	private BigDecimal memberGrossPrice;
	
	// The three fields below back @Transient getters, so they are neither loaded nor saved and
	// start null on every entity read from the database.
	private BigDecimal netPrice;
	private BigDecimal memberNetPrice;
	private BigDecimal taxRate;
	
	public FbPriceListProduct() {
	}

	// Copies only the price list id, article id and both gross prices. The id stays null, so
	// persisting the copy inserts a new row, and taxRate and the net prices must be set again. A
	// null argument throws NullPointerException.
	public FbPriceListProduct(FbPriceListProduct fp) {
		this(fp.getIdFbPriceList(), fp.getIdArtikel(), fp.getGrossPrice(), fp.getMemberGrossPrice());
	}
	
	public FbPriceListProduct(Long idFbPriceList, Long idArtikel, BigDecimal grossPrice) {
		this(idFbPriceList, idArtikel, grossPrice, null);
	}
	
	public FbPriceListProduct(Long idFbPriceList, Long idArtikel, BigDecimal grossPrice, BigDecimal memberGrossPrice) {
		this.idFbPriceList = idFbPriceList;
		this.idArtikel = idArtikel;
		this.grossPrice = grossPrice;
		this.memberGrossPrice = memberGrossPrice;
	}

	// With @Id on the getter, JPA uses property access for the whole entity and reads mapping
	// annotations from getters only; allocationSize 1 makes each insert take one value from the
	// sequence.
	@Id
	@SequenceGenerator(name = "FB_PRICE_LIST_PRODUCT_IDFBPRICELISTPRODUCT_GENERATOR", sequenceName = "FB_PRICE_LIST_PRODUCT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_PRICE_LIST_PRODUCT_IDFBPRICELISTPRODUCT_GENERATOR")
	@Column(name = "ID_FB_PRICE_LIST_PRODUCT")
	public Long getIdFbPriceListProduct() {
		return idFbPriceListProduct;
	}

	public void setIdFbPriceListProduct(Long idFbPriceListProduct) {
		this.idFbPriceListProduct = idFbPriceListProduct;
	}

	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ID_FB_PRICE_LIST")
	public Long getIdFbPriceList() {
		return idFbPriceList;
	}

	public void setIdFbPriceList(Long idFbPriceList) {
		this.idFbPriceList = idFbPriceList;
	}

	@Column(name = "GROSS_PRICE")
	public BigDecimal getGrossPrice() {
		return grossPrice;
	}

	public void setGrossPrice(BigDecimal grossPrice) {
		this.grossPrice = grossPrice;
	}
	
	@Column(name = "MEMBER_GROSS_PRICE")
	public BigDecimal getMemberGrossPrice() {
		return memberGrossPrice;
	}

	public void setMemberGrossPrice(BigDecimal memberGrossPrice) {
		this.memberGrossPrice = memberGrossPrice;
	}

	@Transient
	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}
	
	@Transient
	public BigDecimal getNetPrice() {
		return netPrice;
	}

	public void setNetPrice(BigDecimal netPrice) {
		this.netPrice = netPrice;
	}

	@Transient
	public BigDecimal getMemberNetPrice() {
		return memberNetPrice;
	}

	public void setMemberNetPrice(BigDecimal memberNetPrice) {
		this.memberNetPrice = memberNetPrice;
	}
	
	// Reads taxRate, so setTaxRate must be called first; on a freshly loaded entity taxRate is
	// still null and is passed to CommonUtils as such.
	@Transient
	public void setNetPriceFromGrossPrice() {
		setNetPrice(CommonUtils.getNetPriceFromGrossPrice(grossPrice, taxRate));
	}
	
	// Uses the same taxRate as the standard price, so both net prices are derived with one rate.
	@Transient
	public void setMemberNetPriceFromMemberGrossPrice() {
		setMemberNetPrice(CommonUtils.getNetPriceFromGrossPrice(memberGrossPrice, taxRate));
	}

}
