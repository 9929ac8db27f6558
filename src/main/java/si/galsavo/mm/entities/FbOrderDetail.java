/*
 * A JPA entity for one line of an order in table FB_ORDER_DETAIL, linked to its order by idFbOrder
 * and to an article by idArtikel, with quantity, prices, discount, status code and a waste flag as
 * columns. Named queries load the lines of one order, either all of them or only those not marked
 * as waste. Some properties are @Transient and never stored: product name, sent quantity, voucher
 * type, an editability flag and a selection flag, which callers fill in. Deletability is derived
 * from the status code and the sent quantity, and editability from the caller-set flag.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.Deletable;
import si.galsavo.common.interfaces.Editable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * Three column layouts are declared below: a read-only default, an edit layout where quantity,
 * unit price, discount and comment are text fields, and a course-selection layout that adds a
 * checkbox column bound to selected. Each propertyId names one of the String constants of this
 * class, and each constant equals the bean property name of a getter.
 */
@Entity
@Table(name="FB_ORDER_DETAIL")
@NamedQueries({
	// Both queries sort by idFbOrderDetail ascending. The second keeps a line only when WASTE is
	// null or 'N', so any other stored value leaves the line out.
	@NamedQuery(name=FbOrderDetail.QUERY_NAME_GET_ALL_BY_ID_FB_ORDER, query="SELECT F FROM FbOrderDetail F WHERE F.idFbOrder = :idFbOrder "
			+ "ORDER BY F.idFbOrderDetail ASC"),
	@NamedQuery(name=FbOrderDetail.QUERY_NAME_GET_ALL_NOT_WASTED_BY_ID_FB_ORDER, query="SELECT F FROM FbOrderDetail F WHERE F.idFbOrder = :idFbOrder "
			+ "AND (F.waste IS NULL OR F.waste = 'N') ORDER BY F.idFbOrderDetail ASC")
})
@TablePropertiesSets(tablePropertiesSets= {
		@TablePropertiesSet(id = "default",
				tableProperties = {
						@TableProperties(propertyId = FbOrderDetail.PRODUCT_NAME, captionKey = "PRODUCT_NS", position = 10),
						@TableProperties(propertyId = FbOrderDetail.QUANTITY_SENT, captionKey = "SENT_A_1PM", position = 20),
						@TableProperties(propertyId = FbOrderDetail.QUANTITY, captionKey = "QUANTITY_NS", position = 30),
						@TableProperties(propertyId = FbOrderDetail.UNIT_PRICE, captionKey = "PRICE_NS", position = 40),
						@TableProperties(propertyId = FbOrderDetail.TOTAL_PRICE, captionKey = "TOTAL_NS", position = 50),
						@TableProperties(propertyId = FbOrderDetail.DISCOUNT, captionKey = "DISCOUNT_NS", position = 60),
						@TableProperties(propertyId = FbOrderDetail.COMMENT, captionKey = "COMMENT_NS", position = 70)
				}),
		@TablePropertiesSet(id = FbOrderDetail.TABLE_PROPERTY_SET_ID_EDIT_ORDER_DETAIL,
				tableProperties = {
						@TableProperties(propertyId = FbOrderDetail.PRODUCT_NAME, captionKey = "PRODUCT_NS", position = 10),
						@TableProperties(propertyId = FbOrderDetail.QUANTITY_SENT, captionKey = "SENT_A_1PM", position = 10),
						@TableProperties(propertyId = FbOrderDetail.QUANTITY, captionKey = "QUANTITY_NS", position = 30, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints=50, formFieldFormatString="0"),
						@TableProperties(propertyId = FbOrderDetail.UNIT_PRICE, captionKey = "PRICE_NS", position = 40, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints=50),
						@TableProperties(propertyId = FbOrderDetail.TOTAL_PRICE, captionKey = "TOTAL_NS", position = 50),
						@TableProperties(propertyId = FbOrderDetail.DISCOUNT, captionKey = "DISCOUNT_NS", position = 60, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints=50),
						@TableProperties(propertyId = FbOrderDetail.COMMENT, captionKey = "COMMENT_NS", position = 70, formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false)
				}),
		@TablePropertiesSet(id = FbOrderDetail.TABLE_PROPERTY_SET_ID_COURSE_SELECTION,
				tableProperties = {
						@TableProperties(propertyId = FbOrderDetail.SELECTED, widthPoints=20 , position = 5, formFieldReadOnly = false, formFieldType = FieldType.CHECK_BOX, formFieldCheckBoxMapClass = Boolean.class),
						@TableProperties(propertyId = FbOrderDetail.COURSE, captionKey = "COURSE_NS", position = 10),
						@TableProperties(propertyId = FbOrderDetail.PRODUCT_NAME, captionKey = "PRODUCT_NS", position = 20),
						@TableProperties(propertyId = FbOrderDetail.QUANTITY, captionKey = "QUANTITY_NS", position = 30),
						@TableProperties(propertyId = FbOrderDetail.UNIT_PRICE, captionKey = "PRICE_NS", position = 40),
						@TableProperties(propertyId = FbOrderDetail.TOTAL_PRICE, captionKey = "TOTAL_NS", position = 50)
				})
})
public class FbOrderDetail implements Serializable, Deletable, Editable {
	private static final long serialVersionUID = 1L;
	
	// These names must match the name attributes of the @NamedQuery annotations above, because
	// callers look the queries up by these constants.
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_ORDER = "FbOrderDetail.getAllByIdFbOrder";
	public static final String QUERY_NAME_GET_ALL_NOT_WASTED_BY_ID_FB_ORDER = "FbOrderDetail.getAllNotWastedByIdFbOrder";
	
	// These ids select the second and third layout in @TablePropertiesSets; the first layout uses
	// the literal id "default".
	public static final String TABLE_PROPERTY_SET_ID_EDIT_ORDER_DETAIL = "tablePropertySetIdEditOrderDetail";
	public static final String TABLE_PROPERTY_SET_ID_COURSE_SELECTION = "tablePropertySetIdCourseSelection";
	
	// Property names equal to the names JPA derives from the getters (getQuantity gives
	// "quantity"). The layouts use them, and they are presumably for query building and binding
	// too.
	public static final String ID_FB_ORDER_DETAIL = "idFbOrderDetail";
	public static final String COMMENT = "comment";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_FB_ORDER = "idFbOrder";
	public static final String ID_STATUS = "idStatus";
	public static final String QUANTITY = "quantity";
	public static final String UNIT_PRICE = "unitPrice";
	public static final String DISCOUNT = "discount";
	public static final String TOTAL_PRICE = "totalPrice";
	public static final String CARD_NUMBER = "cardNumber";
	public static final String WASTE = "waste";
	public static final String ID_PROMET = "idPromet";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String COURSE = "course";
	
	// These names belong to transient properties, so they can be shown in a table but not used in
	// JPQL.
	public static final String PRODUCT_NAME = "productName";
	public static final String QUANTITY_SENT = "quantitySent";
	
	public static final String ID_VOUCHER_TYPE = "idVoucherType";
	
	public static final String SELECTED = "selected";
	
	// Mapping annotations sit on the getters, and @Id is on getIdFbOrderDetail, so JPA uses
	// property access. Every getter/setter pair without @Transient is therefore persisted, and
	// these fields carry no mapping of their own.
	private Long idFbOrderDetail;
	private String comment;
	private Long idArtikel;
	private Long idFbOrder;
	private Long idStatus;
	private BigDecimal quantity;
	private BigDecimal unitPrice;
	private BigDecimal discount;
	private BigDecimal totalPrice;
	private String cardNumber;
	// Stored as a string flag. The not-wasted query treats null and 'N' as not wasted, and
	// isWasted hands the string to StringUtils.getBoolFromEngStr.
	private String waste;
	private Long idPromet;
	private Long idSaldkont;
	private Integer course;
	
	private String productName;
	private BigDecimal quantitySent;
	
	private Long idVoucherType;
	// A primitive, so a new instance has false, and isEditable reports false until
	// setCanBeEdited(true) is called.
	private boolean canBeEdited;
	
	// Bound to the checkbox in the course-selection layout. It is a Boolean, so it can be null as
	// well as true or false.
	private Boolean selected;
	
	// JPA needs a no-argument constructor to build instances when it loads rows.
	public FbOrderDetail() {
	}
	
	// Sets order, article and display name only. Quantity, prices and status stay null.
	public FbOrderDetail(Long idFbOrder, Long idArtikel, String productName) {
		this.idFbOrder = idFbOrder;
		this.idArtikel = idArtikel;
		this.productName = productName;
	}
	
	// Sets order, article and quantity only. productName stays null, so the caller must set it if
	// the line is to be shown.
	public FbOrderDetail(Long idFbOrder, Long idArtikel, BigDecimal quantity) {
		this.idFbOrder = idFbOrder;
		this.idArtikel = idArtikel;
		this.quantity = quantity;
	}
	
	// Copies the persisted values through the full constructor. idFbOrderDetail, idSaldkont and
	// all transient properties are not copied, so the copy counts as a new entry and gets its own
	// id when it is persisted. Passing null throws a NullPointerException on the first getter
	// call.
	public FbOrderDetail(FbOrderDetail detail) {
		this(detail.getComment(), detail.getIdArtikel(), detail.getIdFbOrder(),
				detail.getIdStatus(), detail.getQuantity(), detail.getUnitPrice(),
				detail.getDiscount(), detail.getTotalPrice(), detail.getCardNumber(),
				detail.getWaste(), detail.getIdPromet(), detail.getCourse());
	}
	
	// idFbOrderDetail and idSaldkont are not parameters and stay null.
	public FbOrderDetail(String comment, Long idArtikel, Long idFbOrder, Long idStatus,
			BigDecimal quantity, BigDecimal unitPrice, BigDecimal discount, BigDecimal totalPrice,
			String cardNumber, String waste, Long idPromet, Integer course) {
		super();
		this.comment = comment;
		this.idArtikel = idArtikel;
		this.idFbOrder = idFbOrder;
		this.idStatus = idStatus;
		this.quantity = quantity;
		this.unitPrice = unitPrice;
		this.discount = discount;
		this.totalPrice = totalPrice;
		this.cardNumber = cardNumber;
		this.waste = waste;
		this.idPromet = idPromet;
		this.course = course;
	}

	// allocationSize = 1 makes each insert take the next value straight from FB_ORDER_DETAIL_SEQ,
	// with no block of ids cached in memory.
	@Id
	@SequenceGenerator(name="FB_ORDER_DETAIL_IDFBORDERDETAIL_GENERATOR", sequenceName = "FB_ORDER_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_ORDER_DETAIL_IDFBORDERDETAIL_GENERATOR")
	@Column(name="ID_FB_ORDER_DETAIL")
	public Long getIdFbOrderDetail() {
		return idFbOrderDetail;
	}

	public void setIdFbOrderDetail(Long idFbOrderDetail) {
		this.idFbOrderDetail = idFbOrderDetail;
	}

	// The column name is quoted, so it is sent as a delimited identifier, because COMMENT is a
	// keyword in common SQL dialects.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_FB_ORDER")
	public Long getIdFbOrder() {
		return idFbOrder;
	}

	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	@Column(name="ID_STATUS")
	public Long getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(Long idStatus) {
		this.idStatus = idStatus;
	}

	// No @Column here, so the default column name QUANTITY, taken from the property name, is used.
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name="UNIT_PRICE")
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	@Column(name="DISCOUNT")
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name="TOTAL_PRICE")
	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	@Column(name="CARD_NUMBER")
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	@Column(name="WASTE")
	public String getWaste() {
		return waste;
	}

	public void setWaste(String waste) {
		this.waste = waste;
	}

	@Column(name="ID_PROMET")
	public Long getIdPromet() {
		return idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name="COURSE")
	public Integer getCourse() {
		return course;
	}

	public void setCourse(Integer course) {
		this.course = course;
	}
	
	// Transient: filled by the caller for display, never read from or written to the table.
	@Transient
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	// Transient: compared with quantity in doQuantitiesMatch and checked in isDeletable, so a
	// caller must set it before relying on either method.
	@Transient
	public BigDecimal getQuantitySent() {
		return quantitySent;
	}

	public void setQuantitySent(BigDecimal quantitySent) {
		this.quantitySent = quantitySent;
	}
	
	@Transient
	public Long getIdVoucherType() {
		return idVoucherType;
	}

	public void setIdVoucherType(Long idVoucherType) {
		this.idVoucherType = idVoucherType;
	}
	
	// Transient backing value for isEditable; the persistence layer neither sets nor stores it.
	@Transient
	public boolean isCanBeEdited() {
		return canBeEdited;
	}

	public void setCanBeEdited(boolean canBeEdited) {
		this.canBeEdited = canBeEdited;
	}

	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	// Converts the stored idStatus code into the enum through FbOrderStatus.Status.fromCode;
	// getOrderStatus below does the same.
	@Transient
	public FbOrderStatus.Status getOrderDetailStatus() {
		return FbOrderStatus.Status.fromCode(idStatus);
	}
	
	// Returns the wastage note type code for a wasted line and null otherwise. Example: waste
	// flagged true gives FbNoteType.Type.WASTAGE.getCode().
	@Transient
	public Long getFbNoteType() {
		if(isWasted()) {
			return FbNoteType.Type.WASTAGE.getCode();
		}
		return null;		
	}
	
	// A null or negative id counts as new, and zero or a positive id does not. Example: -1 gives
	// true, 0 gives false, 42 gives false.
	@Transient
	public boolean isNewEntry() {
		if(Objects.isNull(idFbOrderDetail) || idFbOrderDetail < 0) {
			return true;
		}
		return false;
	}
	
	// The result depends entirely on how StringUtils.getBoolFromEngStr reads the waste string.
	@Transient
	public boolean isWasted() {
		return StringUtils.getBoolFromEngStr(waste);
	}

	// A line can be deleted only when its status is open and quantitySent passes
	// NumberUtils.isEmptyOrZero. If the status is open but quantitySent is 3, it returns false. It
	// calls getOrderDetailStatus(), so a status code that fromCode cannot map decides the outcome
	// there.
	@Transient
	@Override
	public boolean isDeletable() {
		if(getOrderDetailStatus().isOpen() 
				&& NumberUtils.isEmptyOrZero(quantitySent)) {
			return true;		
		}
		return false;
	}

	@Transient
	@Override
	public boolean isEditable() {
		return canBeEdited;
	}

	// Delegates the comparison of ordered quantity and sent quantity to NumberUtils.isEqualTo, so
	// its handling of nulls and of scale decides the result.
	@Transient
	public boolean doQuantitiesMatch() {
		return NumberUtils.isEqualTo(quantity, quantitySent);
	}
	
	@Transient
	public FbOrderStatus.Status getOrderStatus() {
		return FbOrderStatus.Status.fromCode(idStatus);
	}

	// Combines the persisted columns, including the id, and leaves out every transient property.
	// The hash changes when persisting assigns idFbOrderDetail, so an instance put into a
	// hash-based collection before that can't be found by hash afterwards. BigDecimal hashes
	// depend on scale, so 2.5 and 2.50 hash differently.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cardNumber == null) ? 0 : cardNumber.hashCode());
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result + ((discount == null) ? 0 : discount.hashCode());
		result = prime * result + ((idArtikel == null) ? 0 : idArtikel.hashCode());
		result = prime * result + ((idFbOrder == null) ? 0 : idFbOrder.hashCode());
		result = prime * result + ((idFbOrderDetail == null) ? 0 : idFbOrderDetail.hashCode());
		result = prime * result + ((idPromet == null) ? 0 : idPromet.hashCode());
		result = prime * result + ((idStatus == null) ? 0 : idStatus.hashCode());
		result = prime * result + ((quantity == null) ? 0 : quantity.hashCode());
		result = prime * result + ((totalPrice == null) ? 0 : totalPrice.hashCode());
		result = prime * result + ((unitPrice == null) ? 0 : unitPrice.hashCode());
		result = prime * result + ((waste == null) ? 0 : waste.hashCode());
		result = prime * result + ((idSaldkont == null) ? 0 : idSaldkont.hashCode());
		result = prime * result + ((course == null) ? 0 : course.hashCode());
		return result;
	}

	// Compares the same columns as hashCode, keeping the two consistent. The getClass test makes
	// an instance of any subclass unequal to a plain FbOrderDetail.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FbOrderDetail other = (FbOrderDetail) obj;
		if (cardNumber == null) {
			if (other.cardNumber != null)
				return false;
		} else if (!cardNumber.equals(other.cardNumber))
			return false;
		if (comment == null) {
			if (other.comment != null)
				return false;
		} else if (!comment.equals(other.comment))
			return false;
		// BigDecimal.equals counts scale, so a discount of 2.5 does not equal 2.50 here even
		// though the amounts are the same.
		if (discount == null) {
			if (other.discount != null)
				return false;
		} else if (!discount.equals(other.discount))
			return false;
		if (idArtikel == null) {
			if (other.idArtikel != null)
				return false;
		} else if (!idArtikel.equals(other.idArtikel))
			return false;
		if (idFbOrder == null) {
			if (other.idFbOrder != null)
				return false;
		} else if (!idFbOrder.equals(other.idFbOrder))
			return false;
		if (idFbOrderDetail == null) {
			if (other.idFbOrderDetail != null)
				return false;
		} else if (!idFbOrderDetail.equals(other.idFbOrderDetail))
			return false;
		if (idPromet == null) {
			if (other.idPromet != null)
				return false;
		} else if (!idPromet.equals(other.idPromet))
			return false;
		if (idStatus == null) {
			if (other.idStatus != null)
				return false;
		} else if (!idStatus.equals(other.idStatus))
			return false;
		if (quantity == null) {
			if (other.quantity != null)
				return false;
		} else if (!quantity.equals(other.quantity))
			return false;
		if (totalPrice == null) {
			if (other.totalPrice != null)
				return false;
		} else if (!totalPrice.equals(other.totalPrice))
			return false;
		if (unitPrice == null) {
			if (other.unitPrice != null)
				return false;
		} else if (!unitPrice.equals(other.unitPrice))
			return false;
		if (waste == null) {
			if (other.waste != null)
				return false;
		} else if (!waste.equals(other.waste))
			return false;
		if (idSaldkont == null) {
			if (other.idSaldkont != null)
				return false;
		} else if (!idSaldkont.equals(other.idSaldkont))
			return false;
		if (course == null) {
			if (other.course != null)
				return false;
		} else if (!course.equals(other.course))
			return false;
		return true;
	}
	
}
