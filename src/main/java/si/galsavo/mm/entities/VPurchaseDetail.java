/*
 * Maps each row of V_PURCHASE_DETAIL to a purchase line and tells the shared table annotations how
 * to show it in two column layouts. The string constants name bean properties, and the layouts and
 * the named query find properties only through these names, so a constant and its field must stay
 * in step. Because @Id sits on a getter, the persistence provider uses property access: it reads
 * state through the getters and writes it through the Lombok-generated setters. This is why each
 * column mapping is on an explicit getter rather than on a field. Two properties are transient and
 * exist only in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The named query returns every detail whose purchaseOrderId property, not column, equals the
 * bound :purchaseOrderId, and an order with no lines gives no rows. The default set lists a line
 * for browsing. The CREATE_RECEIPT_PROPERTY_SET_ID set adds a Boolean check box and turns received
 * quantity and net price into editable text fields. Columns are ordered by ascending position, so
 * 10 comes before 20.
 */
@Entity
@Table(name="V_PURCHASE_DETAIL")
@NamedQueries({@NamedQuery(name = VPurchaseDetail.QUERY_NAME_GET_ALL_BY_ORDER_ID, 
		query = "SELECT s FROM VPurchaseDetail s WHERE s.purchaseOrderId = :purchaseOrderId")})
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id = "default",
						tableProperties = {
								@TableProperties(propertyId = VPurchaseDetail.ORDER_NR, captionKey = "SERIAL_NUMBER_NS", position = 10),
								@TableProperties(propertyId = VPurchaseDetail.ITEM_NAME, captionKey = "DESCRIPTION_NS", position = 20),						
								@TableProperties(propertyId = VPurchaseDetail.QUANTITY, captionKey = "QUANTITY_NS", position = 30),
								@TableProperties(propertyId = VPurchaseDetail.NETO_PRICE, captionKey = "PURCHASE_PRICE_EXCL_GST", position = 40),
								@TableProperties(propertyId = VPurchaseDetail.QUANTITY_RECEIVED, captionKey = "RECEIVED_A_1PT", position = 50),					
								@TableProperties(propertyId = VPurchaseDetail.ITEM_COMMENT, captionKey = "COMMENT_NS", position = 80),					
								@TableProperties(propertyId = VPurchaseDetail.USER_CHANGE, captionKey = "CHANGED_BY", position = 90),
								@TableProperties(propertyId = VPurchaseDetail.DATE_CHANGE, captionKey = "CHANGED_ON", timeVisible = true, position = 100)
							}
						),
				
				@TablePropertiesSet(id = VPurchaseDetail.CREATE_RECEIPT_PROPERTY_SET_ID,
					tableProperties = {
							@TableProperties(propertyId = VPurchaseDetail.SELECTED, widthPoints = 20, position = 10, formFieldReadOnly = false,
									formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
							@TableProperties(propertyId = VPurchaseDetail.ITEM_NAME, captionKey = "DESCRIPTION_NS", position = 20),
							@TableProperties(propertyId = VPurchaseDetail.QUANTITY, captionKey = "QUANTITY_NS", position = 30),
							@TableProperties(propertyId = VPurchaseDetail.QUANTITY_RECEIVED, captionKey = "RECEIVED_A_1PT", position = 40,
									formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
							@TableProperties(propertyId = VPurchaseDetail.NETO_PRICE, captionKey = "PURCHASE_PRICE_EXCL_GST", position = 40,
									formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50),
							@TableProperties(propertyId = VPurchaseDetail.ITEM_UNIT, captionKey = "UNIT_NS", position = 60)
					}
					),
		}
)
@NoArgsConstructor
@Getter
@Setter
public class VPurchaseDetail implements Serializable {

	// Held fixed so the serialization stream version stays the same across recompiles of this
	// class.
	private static final long serialVersionUID = 1L;
	
	// Id of the second column set declared above, alongside the set whose id is the literal
	// default.
	public static final String CREATE_RECEIPT_PROPERTY_SET_ID = "CREATE_RECEIPT_PROPERTY_SET_ID";
	
	// Registers the JPQL query above under this name, so the declaration and any lookup share one
	// string.
	public static final String QUERY_NAME_GET_ALL_BY_ORDER_ID = "VPurchaseDetail.getAllByOrderId";
	
	// Each value equals the name of a field below and of its bean property, so a layout or query
	// that names a property by string resolves to it. Renaming a field without its constant still
	// compiles and fails only at run time.
	public static final String PURCHASE_DETAIL_ID = "purchaseDetailId";
	public static final String PURCHASE_ORDER_ID = "purchaseOrderId";
	public static final String ORDER_NR = "orderNr";
	public static final String BRUTO_VALUE = "brutoValue";
	public static final String DATE_CHANGE = "dateChange";
	public static final String DATE_CREATE = "dateCreate";
	public static final String ID_DOKUMENT = "idDokument";
	public static final String ID_PROMET = "idPromet";
	public static final String ITEM_CLOSED = "itemClosed";
	public static final String ITEM_COMMENT = "itemComment";
	public static final String ITEM_ID = "itemId";
	public static final String ITEM_NAME = "itemName";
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
	public static final String SELECTED = "selected";
	
	// Amounts and quantities are BigDecimal, so they keep the exact decimal scale read from the
	// database instead of passing through binary floating point.
	private Long purchaseDetailId;	
	private Long purchaseOrderId;	
	private Integer orderNr;
	private BigDecimal brutoValue;
	private LocalDateTime dateChange;	
	private LocalDateTime dateCreate;	
	private Long idDokument;
	private Long idPromet;
	private String itemClosed;
	private String itemComment;
	private Long itemId;
	private String itemName;
	private String itemUnit;
	private BigDecimal netoPrice;	
	private BigDecimal netoValue;
	private BigDecimal quantity;
	private BigDecimal quantityOrdered;
	private BigDecimal quantityReceived;
	private String userChange;
	private String userCreate;
	private BigDecimal vatRate;
	private Long vatId;
	// Check-box state for the receipt layout; being transient it is null, not false, on every
	// freshly loaded row until something sets it.
	private Boolean selected;
	// Held only in memory, with no constant and no place in either column set.
	private BigDecimal quantityReceipt;

	// Every column here is mapped with updatable = false, so setter changes on a managed instance
	// are left out of any UPDATE the provider issues.
	@Id
	@Column(name = "PURCHASE_DETAIL_ID", updatable = false)
	public Long getPurchaseDetailId() {
		return purchaseDetailId;
	}

	@Column(name = "PURCHASE_ORDER_ID", updatable = false)
	public Long getPurchaseOrderId() {
		return purchaseOrderId;
	}

	@Column(name = "ORDER_NR", updatable = false)
	public Integer getOrderNr() {
		return orderNr;
	}
	
	@Column(name = "BRUTO_VALUE", updatable = false)
	public BigDecimal getBrutoValue() {
		return brutoValue;
	}

	@Column(name = "DATE_CHANGE", updatable = false)
	public LocalDateTime getDateChange() {
		return dateChange;
	}

	@Column(name = "DATE_CREATE", updatable = false)
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}
	
	@Column(name = "ID_DOKUMENT", updatable = false)
	public Long getIdDokument() {
		return idDokument;
	}
	
	@Column(name = "ID_PROMET", updatable = false)
	public Long getIdPromet() {
		return idPromet;
	}

	@Column(name = "ITEM_CLOSED", updatable = false)
	public String getItemClosed() {
		return itemClosed;
	}

	@Column(name = "ITEM_COMMENT", updatable = false)
	public String getItemComment() {
		return itemComment;
	}

	@Column(name = "ITEM_ID", updatable = false)
	public Long getItemId() {
		return itemId;
	}

	@Column(name = "ITEM_NAME", updatable = false)
	public String getItemName() {
		return itemName;
	}

	@Column(name = "ITEM_UNIT", updatable = false)
	public String getItemUnit() {
		return itemUnit;
	}

	@Column(name = "NETO_PRICE", updatable = false)
	public BigDecimal getNetoPrice() {
		return netoPrice;
	}

	@Column(name = "NETO_VALUE", updatable = false)
	public BigDecimal getNetoValue() {
		return netoValue;
	}

	@Column(name = "QUANTITY", updatable = false)
	public BigDecimal getQuantity() {
		return quantity;
	}

	@Column(name = "QUANTITY_ORDERED", updatable = false)
	public BigDecimal getQuantityOrdered() {
		return quantityOrdered;
	}

	@Column(name = "QUANTITY_RECEIVED", updatable = false)
	public BigDecimal getQuantityReceived() {
		return quantityReceived;
	}

	@Column(name = "USER_CHANGE", updatable = false)
	public String getUserChange() {
		return userChange;
	}

	@Column(name = "USER_CREATE", updatable = false)
	public String getUserCreate() {
		return userCreate;
	}

	@Column(name = "VAT_RATE", updatable = false)
	public BigDecimal getVatRate() {
		return vatRate;
	}

	@Column(name = "VAT_ID", updatable = false)
	public Long getVatId() {
		return vatId;
	}
	
	// Transient keeps this property out of the SQL the provider generates, so it is never read
	// from or written to the table.
	@Transient
	public Boolean getSelected() {
		return selected;
	}
	
	// Transient for the same reason; under property access a plain getter would otherwise be
	// treated as a mapped column.
	@Transient
	public BigDecimal getQuantityReceipt() {
		return quantityReceipt;
	}

}
