/*
 * Maps an order header row in MENU_ORDER and converts it to and from the MenuOrderData transfer
 * object. The row holds creation and change timestamps, the idLastnika key, a status code and a
 * free-text comment. getMenuOrderStatus also exposes the stored status code as a
 * MenuOrderStatus.Status constant.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.mm.api.common.data.MenuOrderData;

@Entity
@Table(name = "MENU_ORDER")
public class MenuOrder implements Serializable, ApiDataConvertible<MenuOrderData>{

	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_STATUS = "idStatus";
	
	private Long id;
	private LocalDateTime dateCreated;
	private LocalDateTime dateChanged;
	private Long idLastnika;
	private Long idStatus;
	private String comment;
	
	/**
	 * allocationSize 1 means each insert takes exactly one value from MENU_ORDER_SEQ.
	 */
	@Id
	@SequenceGenerator(name = "MENU_ORDER_ID_GENERATOR", sequenceName = "MENU_ORDER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MENU_ORDER_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	@Column(name = "ID_STATUS")
	public Long getIdStatus() {
		return idStatus;
	}
	public void setIdStatus(Long idStatus) {
		this.idStatus = idStatus;
	}
	/**
	 * The quoted name is sent as a delimited identifier, which SQL treats case-sensitively, so the
	 * column must be named exactly COMMENT in upper case. Quoting also lets the name pass where
	 * COMMENT is a keyword.
	 */
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Transient
	public MenuOrderStatus.Status getMenuOrderStatus() {
		return MenuOrderStatus.Status.fromCode(idStatus);
	}
	
	/**
	 * Exports id, idLastnika as the customer id, the status, the creation time and the comment;
	 * dateChanged is not carried over.
	 */
	@Override
	@Transient
	public MenuOrderData toApiData() {
		MenuOrderData menuOrderData = new MenuOrderData();
		menuOrderData.setMenuOrderId(getId());
		menuOrderData.setCustomerId(getIdLastnika());
		menuOrderData.setStatusId(getIdStatus());
		menuOrderData.setDateCreated(getDateCreated());
		menuOrderData.setComment(getComment());
		return menuOrderData;
	}
	/**
	 * Builds an unsaved entity: id stays null, so persisting it draws a fresh sequence value.
	 * dateChanged is left unset.
	 */
	@Transient
	public static MenuOrder createNewObjectFromMenuOrderData(MenuOrderData menuOrderData) {
		MenuOrder menuOrder = new MenuOrder();
		menuOrder.setIdLastnika(menuOrderData.getCustomerId());
		menuOrder.setIdStatus(menuOrderData.getStatusId());
		menuOrder.setDateCreated(menuOrderData.getDateCreated());
		menuOrder.setComment(menuOrderData.getComment());
		return menuOrder;
	}
}
