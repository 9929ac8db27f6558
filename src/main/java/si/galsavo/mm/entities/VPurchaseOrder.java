/*
 * Maps rows of V_PURCHASE_ORDER to purchase order headers and describes them for the shared UI
 * annotations as one default column layout and one default form. The form mixes mapped properties
 * with dateFrom and dateTo, which have no column. Its combo boxes take their choices from other
 * entities, each matched on one id property. Mappings sit on getters, so the provider uses
 * property access, reading through the getters and writing through the Lombok setters. Transient
 * getters, including the one that derives a status type, stay out of SQL.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * In the column set, changed-by and changed-on are declared but hidden with visible = false, and
 * both timestamp columns also show the time of day. In the form set, beanIdClass matches the type
 * of the property each combo fills. That is Long for nnlocationId, taken from Nnlocation.id, and
 * String for status and profitCenter, taken from PurchaseStatus.code and Nnpc.sifra.
 */
@Entity
@Table(name="V_PURCHASE_ORDER")
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id = "default",
						tableProperties = {
								@TableProperties(propertyId = VPurchaseOrder.ORDER_DATE, captionKey = "DATE_NS", position = 10),
								@TableProperties(propertyId = VPurchaseOrder.ORDER_NUMBER, captionKey = "NUMBER_NS", position = 20),
								@TableProperties(propertyId = VPurchaseOrder.SUPPLIER, captionKey = "SUPPLIER_NS", position = 30),					
								@TableProperties(propertyId = VPurchaseOrder.ORDER_VALUE, captionKey = "VALUE_NS", position = 40),					
								@TableProperties(propertyId = VPurchaseOrder.ORDER_COMMENT, captionKey = "COMMENT_NS", position = 50),					
								@TableProperties(propertyId = VPurchaseOrder.USER_CREATE, captionKey = "CREATED_BY", position = 60),
								@TableProperties(propertyId = VPurchaseOrder.DATE_CREATE, captionKey = "CREATED_ON", timeVisible = true, position = 70),
								@TableProperties(propertyId = VPurchaseOrder.USER_CHANGE, captionKey = "CHANGED_BY", position = 80, visible = false),
								@TableProperties(propertyId = VPurchaseOrder.DATE_CHANGE, captionKey = "CHANGED_ON", timeVisible = true, position = 90, visible = false),
								@TableProperties(propertyId = VPurchaseOrder.DATE_SENT, captionKey = "DATE_SENT", position = 100)
						}
				),
		}
)
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VPurchaseOrder.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
						@FormProperties(propertyId = VPurchaseOrder.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPurchaseOrder.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = VPurchaseOrder.SUPPLIER, captionKey = "SUPPLIER_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VPurchaseOrder.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = PurchaseStatus.class, beanIdClass = String.class, beanPropertyId = "code"),
						@FormProperties(propertyId = VPurchaseOrder.PROFIT_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX,
								beanClass = Nnpc.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				}),
		}
)
@NoArgsConstructor
@Getter
@Setter
public class VPurchaseOrder implements Serializable {
	
	private static final long serialVersionUID = 1L;

	// Each value equals a field and bean property name; the annotations above refer to properties
	// only through these constants.
	public static final String PURCHASE_ORDER_ID = "purchaseOrderId";
	public static final String DATE_CHANGE = "dateChange";
	public static final String DATE_CREATE = "dateCreate";
	public static final String ORDER_COMMENT = "orderComment";
	public static final String ORDER_DATE = "orderDate";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String ORDER_VALUE = "orderValue";
	public static final String PROFIT_CENTER = "profitCenter";
	public static final String STATUS = "status";
	public static final String SUPPLIER = "supplier";
	public static final String SUPPLIER_ID = "supplierId";
	public static final String USER_CHANGE = "userChange";
	public static final String USER_CREATE = "userCreate";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String DATE_SENT = "dateSent";
	
	// These two name properties with no column mapping, so they appear as form fields but never in
	// SQL.
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	
	private Long purchaseOrderId;
	private LocalDateTime dateChange;
	private LocalDateTime dateCreate;
	private String orderComment;
	private LocalDate orderDate;
	private String orderNumber;
	private BigDecimal orderValue;
	private String profitCenter;
	private String status;
	private String supplier;
	private Long supplierId;
	private String userChange;
	private String userCreate;
	private Long nnlocationId;
	private LocalDate dateSent;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	
	// Transient and without a constant, so neither the column set nor the form set refers to it;
	// it only carries a value in memory.
	private Long itemId;

	// Every column except DATE_SENT is mapped with updatable = false, so on a managed instance
	// only a changed dateSent can reach an UPDATE statement.
	@Id
	@Column(name = "PURCHASE_ORDER_ID", updatable = false)
	public Long getPurchaseOrderId() {
		return purchaseOrderId;
	}

	@Column(name = "DATE_CHANGE", updatable = false)
	public LocalDateTime getDateChange() {
		return dateChange;
	}

	@Column(name = "DATE_CREATE", updatable = false)
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	@Column(name = "ORDER_COMMENT", updatable = false)
	public String getOrderComment() {
		return orderComment;
	}

	@Column(name = "ORDER_DATE", updatable = false)
	public LocalDate getOrderDate() {
		return orderDate;
	}

	@Column(name = "ORDER_NUMBER", updatable = false)
	public String getOrderNumber() {
		return orderNumber;
	}

	@Column(name = "ORDER_VALUE", updatable = false)
	public BigDecimal getOrderValue() {
		return orderValue;
	}

	@Column(name = "PROFIT_CENTER", updatable = false)
	public String getProfitCenter() {
		return profitCenter;
	}

	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	@Column(name = "SUPPLIER", updatable = false)
	public String getSupplier() {
		return supplier;
	}

	@Column(name = "SUPPLIER_ID", updatable = false)
	public Long getSupplierId() {
		return supplierId;
	}

	@Column(name = "USER_CHANGE", updatable = false)
	public String getUserChange() {
		return userChange;
	}

	@Column(name = "USER_CREATE", updatable = false)
	public String getUserCreate() {
		return userCreate;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	// The one mapping without updatable = false: a setDateSent call on a managed instance is
	// included in the UPDATE written on flush.
	@Column(name = "DATE_SENT")
	public LocalDate getDateSent() {
		return dateSent;
	}
	
	// Transient, so the range bounds are neither loaded nor saved; a freshly loaded order has both
	// set to null.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	
	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}
	
	@Transient
	public Long getItemId() {
		return itemId;
	}
	
	// Converts the stored code on each call instead of caching it, so the result follows later
	// setStatus calls. For a null or unknown code, the result is whatever fromCode returns.
	// Without @Transient, property access would treat this getter as a mapped statusType column
	// with no matching setter.
	@Transient
	public PurchaseStatus.PurchaseStatusType getStatusType() {
		return PurchaseStatus.PurchaseStatusType.fromCode(status);
	}

}
