/*
 * JPA entity for one line of a purchase order, stored in PURCHASE_DETAIL. It is tied to its order
 * only by the plain purchaseOrderId column, with no mapped relation. The @Id sits on a getter, so
 * JPA uses property access and the getter annotations decide the columns. Two named queries list
 * an order's lines by orderNr and compute the next orderNr for an order. The string constants name
 * the properties used by those queries and by the default form set, and a few @Transient getters
 * carry values that are never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Objects;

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
 * The default form set declares which properties the line form shows, with caption keys. The unit
 * combo is keyed by the String idEnota of SEnote, the tax combo by the Long idDavek of SDavek, and
 * the closed check box maps the stored strings Y and N to its two states.
 */
@Entity
@Table(name = "PURCHASE_DETAIL")
@NamedQueries({
    // getAllByOrderId returns an order's lines sorted by orderNr ascending. getNextSeqByOrderId
    // yields max(orderNr)+1 for the order, and COALESCE turns the null max of an order without
    // lines into 1. With existing numbers 1, 2 and 5 it returns 6, so gaps are never refilled.
    @NamedQuery(name = PurchaseDetail.QUERY_NAME_GET_ALL_BY_ORDER_ID,
    	query = "SELECT s FROM PurchaseDetail s WHERE s.purchaseOrderId = :purchaseOrderId ORDER BY s.orderNr"),
    @NamedQuery(name = PurchaseDetail.QUERY_NAME_GET_NEXT_SEQ_BY_ORDER_ID,
    	query = "SELECT COALESCE(max(s.orderNr)+1,1) FROM PurchaseDetail s WHERE s.purchaseOrderId = :purchaseOrderId")
	})
@FormPropertiesSets(
		formPropertiesSets = {
			@FormPropertiesSet(id = "default", formProperties = {
					@FormProperties(
							propertyId = PurchaseDetail.ITEM_ID,
							captionKey = "ID_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.QUANTITY,
							captionKey = "QUANTITY_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.ITEM_UNIT,
							captionKey = "UNIT_NS",
							fieldType = FieldType.COMBO_BOX,
							beanClass = SEnote.class,
							beanIdClass = String.class,
							beanPropertyId = "idEnota"),
					@FormProperties(
							propertyId = PurchaseDetail.VAT_ID,
							captionKey = "TAX_NS",
							fieldType = FieldType.COMBO_BOX,
							beanClass = SDavek.class,
							beanIdClass = Long.class,
							beanPropertyId = "idDavek"),
					@FormProperties(
							propertyId = PurchaseDetail.VAT_RATE,
							captionKey = "TAX_RATE",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.NETO_PRICE,
							captionKey = "PURCHASE_PRICE_EXCL_GST",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.NETO_VALUE,
							captionKey = "TOTAL_EXCL_GST",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.BRUTO_VALUE,
							captionKey = "TOTAL_INCL_GST",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.ITEM_COMMENT,
							captionKey = "COMMENT_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.ITEM_NAME,
							captionKey = "CODE_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.ITEM_NAME1,
							captionKey = "DESCRIPTION_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseDetail.ITEM_CLOSED,
							captionKey = "CLOSED_A_1PF",
							fieldType = FieldType.CHECK_BOX,
							checkBoxMapClass = String.class,
							checkBoxTrueAndFalseValue = {"Y", "N"})
					}

					)
			})

public class PurchaseDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	// These must equal the @NamedQuery names above, since callers look the queries up by these
	// strings.
	public static final String QUERY_NAME_GET_ALL_BY_ORDER_ID = "PurchaseDetail.getAllByOrderId";
	public static final String QUERY_NAME_GET_NEXT_SEQ_BY_ORDER_ID = "PurchaseDetail.getNextSeqByOrderId";

	// Each constant must match the property name derived from its getter, for example
	// getPurchaseOrderId gives purchaseOrderId. The form annotations and the :purchaseOrderId
	// query parameter use the same text, so renaming a getter without its constant breaks those
	// lookups.
	public static final String PURCHASE_DETAIL_ID = "purchaseDetailId";
	public static final String PURCHASE_ORDER_ID = "purchaseOrderId";
	public static final String ORDER_NR = "orderNr";
	public static final String BRUTO_VALUE = "brutoValue";
	public static final String DATE_CHANGE = "dateChange";
	public static final String DATE_CREATE = "dateCreate";
	public static final String ITEM_CLOSED = "itemClosed";
	public static final String ITEM_COMMENT = "itemComment";
	public static final String ITEM_ID = "itemId";
	public static final String ITEM_UNIT = "itemUnit";
	public static final String NETO_PRICE = "netoPrice";
	public static final String NETO_VALUE = "netoValue";
	public static final String QUANTITY = "quantity";
	public static final String QUANTITY_ORDERED = "quantityOrdered";
	public static final String QUANTITY_RECEIVED = "quantityReceived";
	public static final String USER_CHANGE = "userChange";
	public static final String USER_CREATE = "userCreate";
	public static final String VAT_RATE = "vatRate";
	public static final String VAT_ID = "vatId";
	
	// These three name @Transient properties, not table columns.
	public static final String ITEM_NAME = "itemName";
	public static final String ITEM_NAME1 = "itemName1";
	public static final String SELECTED = "selected";
	
	// The fields only hold state. Because access is by property, JPA reads and writes them through
	// the getters and setters below.
	private Long purchaseDetailId;
	private Integer orderNr;
	private BigDecimal brutoValue;
	private LocalDateTime dateChange;
	private LocalDateTime dateCreate;
	private String itemClosed;
	private String itemComment;
	private Long itemId;
	private String itemUnit;
	private BigDecimal netoPrice;
	private BigDecimal netoValue;
	private Long purchaseOrderId;
	private BigDecimal quantity;
	private BigDecimal quantityOrdered;
	private BigDecimal quantityReceived;
	private String userChange;
	private String userCreate;
	private BigDecimal vatRate;
	private Long vatId;
	
	private String itemName;
	private String itemName1;
	private Boolean selected;

	// JPA needs a no-argument constructor to create instances when loading rows.
	public PurchaseDetail() {
	}
	
	// The id comes from PURCHASE_DETAIL_SEQ with allocationSize 1, so the provider takes one
	// sequence value per insert. Until persist the id stays null, which is what isNewEntry tests.
	@Id
	@SequenceGenerator(name = "PURCHASE_DETAIL_PURCHASEDETAILID_GENERATOR", sequenceName = "PURCHASE_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PURCHASE_DETAIL_PURCHASEDETAILID_GENERATOR")
	@Column(name = "PURCHASE_DETAIL_ID")
	public Long getPurchaseDetailId() {
		return purchaseDetailId;
	}

	public void setPurchaseDetailId(Long purchaseDetailId) {
		this.purchaseDetailId = purchaseDetailId;
	}

	// Sort key for getAllByOrderId, and the column whose maximum drives getNextSeqByOrderId.
	@Column(name = "ORDER_NR")
	public Integer getOrderNr() {
		return orderNr;
	}

	public void setOrderNr(Integer orderNr) {
		this.orderNr = orderNr;
	}

	@Column(name = "BRUTO_VALUE")
	public BigDecimal getBrutoValue() {
		return brutoValue;
	}

	public void setBrutoValue(BigDecimal brutoValue) {
		this.brutoValue = brutoValue;
	}

	@Column(name = "DATE_CHANGE")
	public LocalDateTime getDateChange() {
		return dateChange;
	}

	public void setDateChange(LocalDateTime dateChange) {
		this.dateChange = dateChange;
	}

	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	// Kept as a String rather than a boolean, and the form's check box translates it to and from Y
	// and N.
	@Column(name = "ITEM_CLOSED")
	public String getItemClosed() {
		return itemClosed;
	}

	public void setItemClosed(String itemClosed) {
		this.itemClosed = itemClosed;
	}

	@Column(name = "ITEM_COMMENT")
	public String getItemComment() {
		return itemComment;
	}

	public void setItemComment(String itemComment) {
		this.itemComment = itemComment;
	}

	@Column(name = "ITEM_ID")
	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	@Column(name = "ITEM_UNIT")
	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	@Column(name = "NETO_PRICE")
	public BigDecimal getNetoPrice() {
		return netoPrice;
	}

	public void setNetoPrice(BigDecimal netoPrice) {
		this.netoPrice = netoPrice;
	}

	@Column(name = "NETO_VALUE")
	public BigDecimal getNetoValue() {
		return netoValue;
	}

	public void setNetoValue(BigDecimal netoValue) {
		this.netoValue = netoValue;
	}

	// JPA knows no relation here, so loading an order does not load its lines. They are fetched
	// separately with getAllByOrderId using this value.
	@Column(name = "PURCHASE_ORDER_ID")
	public Long getPurchaseOrderId() {
		return purchaseOrderId;
	}

	public void setPurchaseOrderId(Long purchaseOrderId) {
		this.purchaseOrderId = purchaseOrderId;
	}

	// Unlike its neighbours this getter has no @Column, so JPA's default mapping takes the
	// property name quantity as the column name.
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	@Column(name = "QUANTITY_ORDERED")
	public BigDecimal getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(BigDecimal quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	@Column(name = "QUANTITY_RECEIVED")
	public BigDecimal getQuantityReceived() {
		return quantityReceived;
	}

	public void setQuantityReceived(BigDecimal quantityReceived) {
		this.quantityReceived = quantityReceived;
	}

	@Column(name = "USER_CHANGE")
	public String getUserChange() {
		return userChange;
	}

	public void setUserChange(String userChange) {
		this.userChange = userChange;
	}

	@Column(name = "USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	@Column(name = "VAT_RATE")
	public BigDecimal getVatRate() {
		return vatRate;
	}

	public void setVatRate(BigDecimal vatRate) {
		this.vatRate = vatRate;
	}

	@Column(name = "VAT_ID")
	public Long getVatId() {
		return vatId;
	}

	public void setVatId(Long vatId) {
		this.vatId = vatId;
	}

	// @Transient, so JPA neither reads nor writes it, and the value is gone after the entity is
	// reloaded.
	@Transient
	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	@Transient
	public String getItemName1() {
		return itemName1;
	}

	public void setItemName1(String itemName1) {
		this.itemName1 = itemName1;
	}
	
	// Not persisted and null until set, so a null check is needed before unboxing.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	// @Transient is required because a boolean is-getter would otherwise be mapped as a newEntry
	// column. It returns true until persist assigns the sequence id, and false for any loaded row.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(purchaseDetailId);
	}

}
