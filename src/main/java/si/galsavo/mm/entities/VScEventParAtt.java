/*
 * JPA entity over the table V_SC_EVENTPARATT, one row per scEventparattId, carrying a date, price,
 * discount, payment date and payer name parts. The mapping annotations sit on the getters, so JPA
 * reads and writes through the getters and setters. A named query loads every row for one
 * scEventparId. The class-level layout set orders seven properties for display, three of which are
 * transient: payer is rebuilt from the payer name parts on each read, while serviceStatusDesc and
 * finalPrice hold only what a caller sets after loading.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "V_SC_EVENTPARATT")
@NamedQueries({
	// The single parameter is bound under the name held in SC_EVENTPAR_ID, so callers pass that
	// constant, e.g. setParameter(VScEventParAtt.SC_EVENTPAR_ID, 5L) returns every row whose
	// scEventparId is 5. A JPA list query returns an empty list when no row matches.
	@NamedQuery(name = VScEventParAtt.QUERY_NAME_GET_ALL_BY_SC_EVENTPAR_ID, query = "SELECT V FROM VScEventParAtt V WHERE V.scEventparId = :" + VScEventParAtt.SC_EVENTPAR_ID),
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VScEventParAtt.ATT_DATE, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = VScEventParAtt.DISCOUNT, captionKey = "DISCOUNT_NS", position = 20),
				@TableProperties(propertyId = VScEventParAtt.PRICE_ATTENDANCE, captionKey = "PRICE_NS", position = 30),
				@TableProperties(propertyId = VScEventParAtt.FINAL_PRICE, captionKey = "FINAL_PRICE", position = 40),
				@TableProperties(propertyId = VScEventParAtt.SERVICE_STATUS_DESC, captionKey = "INVOICE_NS", position = 50),
				@TableProperties(propertyId = VScEventParAtt.PAYER, captionKey = "PAYER_NS", position = 60),
				@TableProperties(propertyId = VScEventParAtt.PAYMENT_DATE, captionKey = "PAYMENT_DATE", position = 70),
				})
})
public class VScEventParAtt implements Serializable {

	// The layout set above refers to properties only through the constants below, so renaming a
	// getter also means changing its constant.
	private static final long serialVersionUID = 1L;	
	
	public static final String QUERY_NAME_GET_ALL_BY_SC_EVENTPAR_ID = "VScEventParAtt.getAllByScEventparId";
	
	// Each constant equals the JavaBeans property name of a getter. M_STORITVE_N_RACUNA keeps the
	// capital M because a property whose first two letters are upper case is not decapitalized.
	public static final String SC_EVENTPARATT_ID = "scEventparattId";
	public static final String SC_EVENTPAR_ID = "scEventparId";
	public static final String ATT_DATE = "attDate";
	public static final String ID_STORITVE = "idStoritve";
	public static final String PRICE_ATTENDANCE = "priceAttendance";
	public static final String PAYMENT_DATE = "paymentDate";
	public static final String DISCOUNT = "discount";
	public static final String M_STORITVE_N_RACUNA = "MStoritveNRacuna";
	public static final String SALDKONT_ZAPRTO = "saldkontZaprto";
	public static final String PAYER_ID = "payerId";
	public static final String PAYER_ID_MEMBER = "payerIdMember";
	public static final String PAYER_IME = "payerIme";
	public static final String PAYER_PRIIMEK = "payerPriimek";
	public static final String PAYER_YACHT_CLUB_ID = "payerYachtClubId";
	public static final String PAYER = "payer";
	public static final String SERVICE_STATUS_DESC = "serviceStatusDesc";
	public static final String FINAL_PRICE = "finalPrice";
	
	// These fields are only backing storage, because @Id on a getter puts JPA into property
	// access.
	private Long scEventparattId;
	private Long scEventparId;
	private LocalDate attDate;
	private Long idStoritve;
	private BigDecimal priceAttendance;
	private LocalDate paymentDate;
	private BigDecimal discount;
	private String mStoritveNRacuna;
	private String saldkontZaprto;
	private Long payerId;
	private String payerIdMember;
	private String payerIme;
	private String payerPriimek;
	private String payerYachtClubId;
	private String payer;
	private String serviceStatusDesc;
	private BigDecimal finalPrice;

	// Every column of this entity is marked updatable=false, so JPA leaves all of them out of
	// UPDATE statements. Changes made through the setters on a managed instance are therefore not
	// written back on flush.
	@Id
	@Column(name = "SC_EVENTPARATT_ID", updatable = false)
	public Long getScEventparattId() {
		return scEventparattId;
	}

	public void setScEventparattId(Long scEventparattId) {
		this.scEventparattId = scEventparattId;
	}

	@Column(name = "SC_EVENTPAR_ID", updatable = false)
	public Long getScEventparId() {
		return scEventparId;
	}

	public void setScEventparId(Long scEventparId) {
		this.scEventparId = scEventparId;
	}

	@Column(name = "ATT_DATE", updatable = false)
	public LocalDate getAttDate() {
		return attDate;
	}

	public void setAttDate(LocalDate attDate) {
		this.attDate = attDate;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "PRICE_ATTENDANCE", updatable = false)
	public BigDecimal getPriceAttendance() {
		return priceAttendance;
	}

	public void setPriceAttendance(BigDecimal priceAttendance) {
		this.priceAttendance = priceAttendance;
	}

	@Column(name = "PAYMENT_DATE", updatable = false)
	public LocalDate getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(LocalDate paymentDate) {
		this.paymentDate = paymentDate;
	}

	@Column(name = "DISCOUNT", updatable = false)
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "M_STORITVE_N_RACUNA", updatable = false)
	public String getMStoritveNRacuna() {
		return mStoritveNRacuna;
	}

	public void setMStoritveNRacuna(String mStoritveNRacuna) {
		this.mStoritveNRacuna = mStoritveNRacuna;
	}

	@Column(name = "SALDKONT_ZAPRTO", updatable = false)
	public String getSaldkontZaprto() {
		return saldkontZaprto;
	}

	public void setSaldkontZaprto(String saldkontZaprto) {
		this.saldkontZaprto = saldkontZaprto;
	}

	@Column(name = "PAYER_ID", updatable = false)
	public Long getPayerId() {
		return payerId;
	}

	public void setPayerId(Long payerId) {
		this.payerId = payerId;
	}

	@Column(name = "PAYER_ID_MEMBER", updatable = false)
	public String getPayerIdMember() {
		return payerIdMember;
	}

	public void setPayerIdMember(String payerIdMember) {
		this.payerIdMember = payerIdMember;
	}

	@Column(name = "PAYER_IME", updatable = false)
	public String getPayerIme() {
		return payerIme;
	}

	public void setPayerIme(String payerIme) {
		this.payerIme = payerIme;
	}

	@Column(name = "PAYER_PRIIMEK", updatable = false)
	public String getPayerPriimek() {
		return payerPriimek;
	}

	public void setPayerPriimek(String payerPriimek) {
		this.payerPriimek = payerPriimek;
	}

	@Column(name = "PAYER_YACHT_CLUB_ID", updatable = false)
	public String getPayerYachtClubId() {
		return payerYachtClubId;
	}

	public void setPayerYachtClubId(String payerYachtClubId) {
		this.payerYachtClubId = payerYachtClubId;
	}

	// Recomputes payer on each call from payerIdMember, payerIme and payerPriimek and stores the
	// result in the field. Anything passed to setPayer is overwritten here, so setPayer has no
	// lasting effect on what this getter returns.
	@Transient
	public String getPayer() {
		this.payer = CommonUtils.getOwnerFromMemberIdNameAndSurname(payerIdMember, payerIme, payerPriimek);
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}
	
	// JPA neither loads nor stores this transient value, so it stays null unless a caller sets it
	// after loading. The default layout still shows it at position 50.
	@Transient
	public String getServiceStatusDesc() {
		return serviceStatusDesc;
	}

	public void setServiceStatusDesc(String serviceStatusDesc) {
		this.serviceStatusDesc = serviceStatusDesc;
	}

	// Not derived from priceAttendance or discount in this class. It returns only what
	// setFinalPrice was given, or null if it was never set.
	@Transient
	public BigDecimal getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(BigDecimal finalPrice) {
		this.finalPrice = finalPrice;
	}
}
