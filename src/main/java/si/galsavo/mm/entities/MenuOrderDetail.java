/*
 * Maps one line of an order in MENU_ORDER_DETAIL: which menu, how many, unit and total price and a
 * comment, linked to its order through idMenuOrder. The named query fetches all lines of one
 * order. Two transient properties, menuName and menuDate, carry display values that are never
 * stored. toApiData and createNewObjectFromMenuOrderDetailData convert between this entity and
 * MenuOrderDetailData.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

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
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.mm.api.common.data.MenuOrderDetailData;

/**
 * The default form shows the transient menu name next to quantity and comment. Since menuName is
 * not a column, it has to be set on the entity before the form can display it.
 */
@Entity
@Table(name = "MENU_ORDER_DETAIL")
@NamedQueries(
	{
		// Returns every line whose idMenuOrder equals the :idMenuOrder parameter, sorted by id
		// ascending so repeated loads list lines in the same order. An order with no lines gives
		// an empty list.
		@NamedQuery(name = MenuOrderDetail.QUERY_NAME_GET_ALL_BY_ID_MENU_ORDER, 
				query = "SELECT M FROM MenuOrderDetail M WHERE M.idMenuOrder = :idMenuOrder ORDER BY M.id ASC"
		)
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
			@FormPropertiesSet(
					id = "default",
					formProperties = {
							@FormProperties(propertyId = MenuOrderDetail.MENU_NAME, captionKey = "MENU_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = MenuOrderDetail.QUANTITY, captionKey = "QUANTITY_NS", fieldType = FieldType.TEXT_FIELD),
							@FormProperties(propertyId = MenuOrderDetail.ORDER_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
					}
			)
	}
)
public class MenuOrderDetail implements Serializable, ApiDataConvertible<MenuOrderDetailData>{

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_MENU_ORDER = "MenuOrderDetail.getAllByIdMenuOrder";
	public static final String ID = "id";
	public static final String ID_MENU = "idMenu";
	public static final String ID_MENU_ORDER = "idMenuOrder";
	public static final String ORDER_COMMENT = "orderComment";
	public static final String QUANTITY = "quantity";
	public static final String UNIT_PRICE = "unitPrice";
	public static final String TOTAL_PRICE = "totalPrice";
	
	private Long id;
	private Long idMenu;
	private Long idMenuOrder;
	private String orderComment;
	private Integer quantity;
	private BigDecimal unitPrice;
	private BigDecimal totalPrice;
	
	//Transient fields
	public static final String MENU_NAME = "menuName";
	public static final String MENU_DATE = "menuDate";
	// Display-only values, excluded from persistence by @Transient on their getters; they are null
	// on a freshly loaded entity until set.
	private String menuName;
	private Date menuDate;
	
	public MenuOrderDetail() {
	}
	// Presets the parent order key, so a new line is already bound to order idMenuOrder before its
	// other fields are set.
	public MenuOrderDetail(Long idMenuOrder) {
		this.idMenuOrder = idMenuOrder;
	}
	
	@Id
	@SequenceGenerator(name = "MENU_ORDER_DETAIL_ID_GENERATOR", sequenceName = "MENU_ORDER_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MENU_ORDER_DETAIL_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	@Column(name = "ID_MENU")
	public Long getIdMenu() {
		return idMenu;
	}
	public void setIdMenu(Long idMenu) {
		this.idMenu = idMenu;
	}
	@Column(name = "ID_MENU_ORDER")
	public Long getIdMenuOrder() {
		return idMenuOrder;
	}
	public void setIdMenuOrder(Long idMenuOrder) {
		this.idMenuOrder = idMenuOrder;
	}
	@Column(name = "ORDER_COMMENT")
	public String getOrderComment() {
		return orderComment;
	}
	public void setOrderComment(String orderComment) {
		this.orderComment = orderComment;
	}
	// Has no @Column, so quantity maps to a column with the default name quantity.
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	@Column(name = "UNIT_PRICE")
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}
	@Column(name = "TOTAL_PRICE")
	public BigDecimal getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	@Transient
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	@Transient
	public Date getMenuDate() {
		return menuDate;
	}
	public void setMenuDate(Date menuDate) {
		this.menuDate = menuDate;
	}
	
	// Copies the seven stored fields; menuName and menuDate are not exported. totalPrice is passed
	// on as stored, not recomputed from quantity and unitPrice.
	@Override
	@Transient
	public MenuOrderDetailData toApiData() {
		MenuOrderDetailData menuOrderDetailData = new MenuOrderDetailData();
		menuOrderDetailData.setMenuOrderDetailId(getId());
		menuOrderDetailData.setMenuId(getIdMenu());
		menuOrderDetailData.setMenuOrderId(getIdMenuOrder());
		menuOrderDetailData.setUnitPrice(getUnitPrice());
		menuOrderDetailData.setTotalPrice(getTotalPrice());
		menuOrderDetailData.setQuantity(getQuantity());
		menuOrderDetailData.setComment(getOrderComment());
		return menuOrderDetailData;
	}
	// Copies only the menu id, prices, quantity and comment; id and idMenuOrder stay null, so the
	// line belongs to no order until setIdMenuOrder is called. totalPrice is taken as sent:
	// quantity 3 at 2.50 with a total of 7.00 keeps 7.00.
	@Transient
	public static MenuOrderDetail createNewObjectFromMenuOrderDetailData(MenuOrderDetailData menuOrderDetailData) {
		MenuOrderDetail menuOrderDetail = new MenuOrderDetail();
		menuOrderDetail.setIdMenu(menuOrderDetailData.getMenuId());
		menuOrderDetail.setUnitPrice(menuOrderDetailData.getUnitPrice());
		menuOrderDetail.setTotalPrice(menuOrderDetailData.getTotalPrice());
		menuOrderDetail.setQuantity(menuOrderDetailData.getQuantity());
		menuOrderDetail.setOrderComment(menuOrderDetailData.getComment());
		return menuOrderDetail;
	}
}
