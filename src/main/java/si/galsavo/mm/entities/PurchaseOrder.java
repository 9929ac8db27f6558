/*
 * JPA entity for a purchase order header in PURCHASE_ORDER, with a sequence-generated id and
 * property access through annotated getters. Named queries fetch all orders or only those whose
 * status is 'O', and getStatusType turns the stored status code into the PurchaseStatus enum. The
 * default form set defines the header form. Several @Transient getters carry form values (supplier
 * text, location, item, barcode and an update-prices flag) that are never written to the table.
 * The order's lines are PurchaseDetail rows, linked only by purchaseOrderId.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
 * The supplier id and the transient supplier text both use caption SUPPLIER_NS. The combos are
 * keyed by Nnpc.sifra for the profit center, PurchaseStatus.code for the status and
 * SLokacije.idLokacija for the location. The barcode field also shows BARCODE_NS as its input
 * prompt.
 */
@Entity
@Table(name = "PURCHASE_ORDER")
@NamedQueries({
	// getAllOpen matches only rows whose status is exactly the literal 'O'. Orders stored with any
	// other code or casing are left out.
	@NamedQuery(name = PurchaseOrder.QUERY_NAME_GET_ALL,
			query = "SELECT s FROM PurchaseOrder s"),
	@NamedQuery(name = PurchaseOrder.QUERY_NAME_GET_ALL_OPEN,
	    	query = "SELECT s FROM PurchaseOrder s WHERE s.status = 'O'")
	})
@FormPropertiesSets(
		formPropertiesSets = {
			@FormPropertiesSet(id = "default", formProperties = {
					@FormProperties(
							propertyId = PurchaseOrder.ORDER_DATE,
							captionKey = "DATE_NS",
							fieldType = FieldType.DATE_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.ORDER_NUMBER,
							captionKey = "DOCUMENT_NUMBER",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.SUPPLIER_ID,
							captionKey = "SUPPLIER_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.PROFIT_CENTER,
							captionKey = "PROFIT_CENTER",
							fieldType = FieldType.COMBO_BOX,
							beanClass = Nnpc.class,
							beanIdClass = String.class,
							beanPropertyId = "sifra"),
					@FormProperties(
							propertyId = PurchaseOrder.STATUS,
							captionKey = "STATUS_NS",
							fieldType = FieldType.COMBO_BOX,
							beanClass = PurchaseStatus.class,
							beanIdClass = String.class,
							beanPropertyId = "code"),
					@FormProperties(
							propertyId = PurchaseOrder.USER_CREATE,
							captionKey = "CREATED_BY",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.ORDER_COMMENT,
							captionKey = "COMMENT_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.ORDER_VALUE,
							captionKey = "TOTAL_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.DATE_SENT,
							captionKey = "DATE_SENT_TO_SUPPLIER",
							fieldType = FieldType.DATE_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.SUPPLIER,
							captionKey = "SUPPLIER_NS",
							fieldType = FieldType.TEXT_FIELD),
					@FormProperties(
							propertyId = PurchaseOrder.ID_LOKACIJA,
							captionKey = "LOCATION_NS",
							fieldType = FieldType.COMBO_BOX,
							beanClass = SLokacije.class,
							beanIdClass = String.class,
							beanPropertyId = "idLokacija"),
					@FormProperties(
							propertyId = PurchaseOrder.BARCODE,
							captionKey = "BARCODE_NS",
							inputPromptKey = "BARCODE_NS",
							fieldType = FieldType.TEXT_FIELD)
					}

					)
			})


public class PurchaseOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	// These must equal the @NamedQuery names above, since callers look the queries up by these
	// strings.
	public static final String QUERY_NAME_GET_ALL = "PurchaseOrder.getAll";
	public static final String QUERY_NAME_GET_ALL_OPEN = "PurchaseOrder.getAllOpen";

	// Property-name constants, which must match the getter-derived names used by the form set.
	// NNLOCATION_ID names the persisted Long column, while ID_LOKACIJA names the transient String
	// used by the location combo.
	public static final String PURCHASE_ORDER_ID = "purchaseOrderId";
	public static final String DATE_CHANGE = "dateChange";
	public static final String DATE_CREATE = "dateCreate";
	public static final String ORDER_COMMENT = "orderComment";
	public static final String ORDER_DATE = "orderDate";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String ORDER_VALUE = "orderValue";
	public static final String PROFIT_CENTER = "profitCenter";
	public static final String STATUS = "status";
	public static final String SUPPLIER_ID = "supplierId";
	public static final String USER_CHANGE = "userChange";
	public static final String USER_CREATE = "userCreate";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DATE_SENT = "dateSent";
	
	// These name @Transient properties only, so they have no column behind them.
	public static final String SUPPLIER = "supplier";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String ITEM_ID = "itemId";
	public static final String BARCODE = "barcode";
	
	private Long purchaseOrderId;
	private LocalDateTime dateChange;
	private LocalDateTime dateCreate;
	private String orderComment;
	private LocalDate orderDate;
	private String orderNumber;
	private BigDecimal orderValue;
	private String profitCenter;
	private String status;
	private Long supplierId;

	private String userChange;
	private String userCreate;
	private Long nnlocationId;
	private LocalDate dateSent;
	
	private String supplier;
	private String idLokacija;
	private Long itemId;
	private String barcode;
	// Unlike the other transient values it has no name constant and no form entry.
	private Boolean updateArticlePrices;

	public PurchaseOrder() {
	}
	

	// The id comes from PURCHASE_ORDER_SEQ, one value per insert because allocationSize is 1, and
	// stays null until persist. PurchaseDetail rows refer to this value through their own
	// purchaseOrderId.
	@Id
	@SequenceGenerator(name = "PURCHASE_ORDER_PURCHASEORDERID_GENERATOR", sequenceName = "PURCHASE_ORDER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PURCHASE_ORDER_PURCHASEORDERID_GENERATOR")
	@Column(name = "PURCHASE_ORDER_ID")
	public Long getPurchaseOrderId() {
		return purchaseOrderId;
	}

	public void setPurchaseOrderId(Long purchaseOrderId) {
		this.purchaseOrderId = purchaseOrderId;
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

	@Column(name = "ORDER_COMMENT")
	public String getOrderComment() {
		return orderComment;
	}

	public void setOrderComment(String orderComment) {
		this.orderComment = orderComment;
	}

	@Column(name = "ORDER_DATE")
	public LocalDate getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(LocalDate orderDate) {
		this.orderDate = orderDate;
	}

	@Column(name = "ORDER_NUMBER")
	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	@Column(name = "ORDER_VALUE")
	public BigDecimal getOrderValue() {
		return orderValue;
	}

	public void setOrderValue(BigDecimal orderValue) {
		this.orderValue = orderValue;
	}

	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// There is no @Column here, so the default mapping uses the property name status as the
	// column. Both getAllOpen and getStatusType read this value.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "SUPPLIER_ID")
	public Long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(Long supplierId) {
		this.supplierId = supplierId;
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

	// This persisted Long is separate from the transient String idLokacija. No code in this class
	// converts between the two.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "DATE_SENT")
	public LocalDate getDateSent() {
		return dateSent;
	}

	public void setDateSent(LocalDate dateSent) {
		this.dateSent = dateSent;
	}

	// @Transient, so JPA neither reads nor writes it, and the value is gone after the entity is
	// reloaded.
	@Transient
	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	@Transient
	public String getIdLokacija() {
		return idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	@Transient
	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	@Transient
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	
	// Not persisted and null until set, so a null check is needed before unboxing.
	@Transient
	public Boolean getUpdateArticlePrices() {
		return updateArticlePrices;
	}

	public void setUpdateArticlePrices(Boolean updateArticlePrices) {
		this.updateArticlePrices = updateArticlePrices;
	}
	
	// Derived anew on every call from the status code, so calling setStatus is the only way to
	// change it. @Transient keeps JPA from mapping a statusType column.
	@Transient
	public PurchaseStatus.PurchaseStatusType getStatusType() {
		return PurchaseStatus.PurchaseStatusType.fromCode(status);
	}
	
	

}
