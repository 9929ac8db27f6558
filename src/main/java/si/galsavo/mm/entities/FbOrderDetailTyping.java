/*
 * A JPA entity for FB_ORDER_DETAIL_TYPING, where each row holds a quantity tied to one order line
 * through idFbOrderDetail and a string sent flag. Two named queries return the rows of one line or
 * of a list of lines, ordered by id.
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

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name="FB_ORDER_DETAIL_TYPING")
@NamedQueries({
	// The second query binds a collection to the IN parameter, so callers pass a list of line ids,
	// not a single value. Both queries sort by idFbOrderDetailTyping ascending.
	@NamedQuery(name=FbOrderDetailTyping.QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_DETAIL, query="SELECT F FROM FbOrderDetailTyping F WHERE F.idFbOrderDetail = :idFbOrderDetail "
			+ "ORDER BY F.idFbOrderDetailTyping ASC"),
	@NamedQuery(name=FbOrderDetailTyping.QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_DETAIL_LIST, query="SELECT F FROM FbOrderDetailTyping F WHERE F.idFbOrderDetail IN :idFbOrderDetailList "
			+ "ORDER BY F.idFbOrderDetailTyping ASC")
})
public class FbOrderDetailTyping implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_DETAIL = "FbOrderDetailTyping.getAllByIdFbOrderDetail";
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_ORDER_DETAIL_LIST = "FbOrderDetailTyping.getAllByIdFbOrderDetailList";
	
	public static final String ID_FB_ORDER_DETAIL_TYPING = "idFbOrderDetailTyping";
	public static final String ID_FB_ORDER_DETAIL = "idFbOrderDetail";
	public static final String QUANTITY = "quantity";
	public static final String SENT = "sent";
	
	private Long idFbOrderDetailTyping;
	private Long idFbOrderDetail;
	private BigDecimal quantity;
	private String sent;
	
	public FbOrderDetailTyping() {
	}
	
	// sent stays null, and how wasAlreadySent reads null is up to StringUtils.getBoolFromEngStr.
	public FbOrderDetailTyping(Long idFbOrderDetail, BigDecimal quantity) {
		this.idFbOrderDetail = idFbOrderDetail;
		this.quantity = quantity;
	}

	// @Id on the getter selects property access for this entity. allocationSize = 1 draws each id
	// straight from FB_ORDER_DETAIL_TYPING_SEQ.
	@Id
	@SequenceGenerator(name="FB_ORDER_DETAIL_TYPING_IDFBORDERDETAILTYPING_GENERATOR", sequenceName = "FB_ORDER_DETAIL_TYPING_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_ORDER_DETAIL_TYPING_IDFBORDERDETAILTYPING_GENERATOR")
	@Column(name="ID_FB_ORDER_DETAIL_TYPING")
	public Long getIdFbOrderDetailTyping() {
		return this.idFbOrderDetailTyping;
	}

	public void setIdFbOrderDetailTyping(Long idFbOrderDetailTyping) {
		this.idFbOrderDetailTyping = idFbOrderDetailTyping;
	}

	@Column(name="ID_FB_ORDER_DETAIL")
	public Long getIdFbOrderDetail() {
		return this.idFbOrderDetail;
	}

	public void setIdFbOrderDetail(Long idFbOrderDetail) {
		this.idFbOrderDetail = idFbOrderDetail;
	}

	// Without @Column, quantity and sent map to the default columns QUANTITY and SENT.
	public BigDecimal getQuantity() {
		return this.quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getSent() {
		return sent;
	}

	public void setSent(String sent) {
		this.sent = sent;
	}
	
	// Transient, so JPA does not treat it as a property. It reads the stored sent string through
	// StringUtils.getBoolFromEngStr.
	@Transient
	public boolean wasAlreadySent() {
		return StringUtils.getBoolFromEngStr(sent);
	}

}
