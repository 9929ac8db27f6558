/*
 * Maps rows of the V_SC_EVENTPAR table onto an entity with one row per event participant. Every
 * mapped column is declared with updatable = false, so JPA never writes those columns in an UPDATE
 * statement. Four named queries either count or list the rows of one event, and two of them also
 * leave out one status code. The TablePropertiesSets annotation gives a "default" table layout of
 * nine properties. Three of those properties, owner, payer and the status description, are never
 * stored: each getter computes them again from the mapped columns.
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

/**
 * Each JPQL string is joined together from the property-name constants when the class compiles,
 * and each parameter is named after the property it filters on. So QUERY_NAME_COUNT_ALL_BY_EVENT
 * becomes "SELECT COUNT(p) FROM VScEventpar p WHERE p.scEventId = :scEventId", and callers must
 * bind SC_EVENT_ID (and STATUS for the NOT_STATUS_CODE queries) by those same constants. In the
 * layout below, the position values 10 to 90 set the column order, and each propertyId must equal
 * a bean property name.
 */
@Entity
@Table(name = "V_SC_EVENTPAR")
@NamedQueries({ @NamedQuery(name = VScEventpar.QUERY_NAME_COUNT_ALL_BY_EVENT,
		query = "SELECT COUNT(p) "
				+ "FROM VScEventpar p WHERE p." + VScEventpar.SC_EVENT_ID + " = :" + VScEventpar.SC_EVENT_ID),
		@NamedQuery(name = VScEventpar.QUERY_NAME_COUNT_ALL_BY_EVENT_AND_NOT_STATUS_CODE,
				query = "SELECT COUNT(p) "
						+ "FROM VScEventpar p "
						+ "WHERE p." + VScEventpar.SC_EVENT_ID + " = :" + VScEventpar.SC_EVENT_ID + " "
						+ "AND p." + VScEventpar.STATUS + " <> :" + VScEventpar.STATUS),
		@NamedQuery(name = VScEventpar.QUERY_NAME_GET_ALL_BY_EVENT,
				query = "SELECT p "
						+ "FROM VScEventpar p WHERE p." + VScEventpar.SC_EVENT_ID + " = :" + VScEventpar.SC_EVENT_ID),
		@NamedQuery(name = VScEventpar.QUERY_NAME_GET_ALL_BY_EVENT_AND_NOT_STATUS_CODE,
				query = "SELECT p "
						+ "FROM VScEventpar p "
						+ "WHERE p." + VScEventpar.SC_EVENT_ID + " = :" + VScEventpar.SC_EVENT_ID + " "
						+ "AND p." + VScEventpar.STATUS + " <> :" + VScEventpar.STATUS) })
@TablePropertiesSets(tablePropertiesSets =
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VScEventpar.OWNER, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = VScEventpar.EVENTPAR_STATUS_DESC, captionKey = "STATUS_NS", position = 20),
				@TableProperties(propertyId = VScEventpar.KUPCI_YACHT_CLUB_ID, captionKey = "CARD_ID", position = 30),
				@TableProperties(propertyId = VScEventpar.DISCOUNT, captionKey = "STC_DISCOUNT", position = 40),
				@TableProperties(propertyId = VScEventpar.PRICE, captionKey = "PRICE_NS", position = 50),
				@TableProperties(propertyId = VScEventpar.FINAL_PRICE, captionKey = "FINAL_PRICE", position = 60),
				@TableProperties(propertyId = VScEventpar.SERVICE_STATUS_DESC, captionKey = "INVOICE_NS", position = 70),
				@TableProperties(propertyId = VScEventpar.PAYER, captionKey = "PAYER_NS", position = 80),
				@TableProperties(propertyId = VScEventpar.PAYMENT_DATE, captionKey = "PAYMENT_DATE", position = 90)
		}) )
public class VScEventpar implements Serializable {

	private static final long serialVersionUID = 1L;

	// Both the @NamedQuery declarations above and callers that look the queries up by name use
	// these strings. Because annotation attributes accept only compile-time constants, these
	// fields must stay static final String literals.
	public static final String QUERY_NAME_COUNT_ALL_BY_EVENT = "VScEventpar.countByEvent";
	public static final String QUERY_NAME_COUNT_ALL_BY_EVENT_AND_NOT_STATUS_CODE = "VScEventpar.countByEventAndNotStatusCode";
	public static final String QUERY_NAME_GET_ALL_BY_EVENT = "VScEventpar.findByEvent";
	public static final String QUERY_NAME_GET_ALL_BY_EVENT_AND_NOT_STATUS_CODE = "VScEventpar.findByEventAndNotStatusCode";

	// Each value must equal the JavaBeans property name that its getter produces. The constants
	// are used in the JPQL above, as parameter names and as layout propertyIds. If a value changes
	// without the matching property being renamed, the queries and the layout no longer resolve.
	public static final String SC_EVENTPAR_ID = "scEventparId";
	public static final String SC_EVENT_ID = "scEventId";
	public static final String STATUS = "status";
	public static final String DISCOUNT = "discount";
	public static final String ID_STORITVE = "idStoritve";
	public static final String KUPCI_ID = "kupciId";
	public static final String SC_PRICETYPE_ID = "scPricetypeId";
	public static final String PAYER_ID = "payerId";
	public static final String PAYMENT_DATE = "paymentDate";
	public static final String KUPCI_ID_MEMBER = "kupciIdMember";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_YACHT_CLUB_ID = "kupciYachtClubId";
	// The value starts with an uppercase M because getMStoritveNRacuna has two leading capitals.
	// Under the JavaBeans decapitalize rule such a name is kept unchanged, so it does not become
	// "mStoritveNRacuna" like the field.
	public static final String M_STORITVE_N_RACUNA = "MStoritveNRacuna";
	public static final String NNTITLE_INTERNI_OPIS = "nntitleInterniOpis";
	public static final String NNTITLE_OPIS = "nntitleOpis";
	public static final String SALDKONT_ZAPRTO = "saldkontZaprto";
	public static final String SC_PRICETYPE_NAME = "scPricetypeName";
	public static final String SC_PRICETYPE_INTERNAL_NAME = "scPricetypeInternalName";
	public static final String PAYER_ID_MEMBER = "payerIdMember";
	public static final String PAYER_IME = "payerIme";
	public static final String PAYER_PRIIMEK = "payerPriimek";
	public static final String PAYER_YACHT_CLUB_ID = "payerYachtClubId";
	public static final String PRICE = "price";
	public static final String OWNER = "owner";
	public static final String PAYER = "payer";
	public static final String EVENTPAR_STATUS_DESC = "eventparStatusDesc";
	public static final String SERVICE_STATUS_DESC = "serviceStatusDesc";
	public static final String FINAL_PRICE = "finalPrice";

	// The @Id annotation sits on a getter, so JPA uses property access. It reads and writes these
	// fields only through the annotated getters and their setters, and any annotation placed on a
	// field here would be ignored.
	private Long scEventparId;
	private Long scEventId;
	private String status;
	private BigDecimal discount;
	private Long idStoritve;
	private Long kupciId;
	private Long scPricetypeId;
	private Long payerId;
	private LocalDate paymentDate;
	private String kupciIdMember;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciYachtClubId;
	private String mStoritveNRacuna;
	private String nntitleInterniOpis;
	private String nntitleOpis;
	private String saldkontZaprto;
	private String scPricetypeName;
	private String scPricetypeInternalName;
	private String payerIdMember;
	private String payerIme;
	private String payerPriimek;
	private String payerYachtClubId;
	private BigDecimal price;

	// None of these fields is mapped to a column. The getters for owner, payer and
	// eventparStatusDesc overwrite their field on every call. serviceStatusDesc and finalPrice
	// hold only what a caller has passed to their setters.
	private String owner;
	private String payer;
	private String eventparStatusDesc;
	private String serviceStatusDesc;
	private BigDecimal finalPrice;

	// This is the primary key. With updatable = false it is written when a row is inserted and
	// never in an UPDATE.
	@Id
	@Column(name = "SC_EVENTPAR_ID", updatable = false)
	public Long getScEventparId() {
		return scEventparId;
	}

	public void setScEventparId(Long scEventparId) {
		this.scEventparId = scEventparId;
	}

	// This is the event key that all four named queries filter on.
	@Column(name = "SC_EVENT_ID", updatable = false)
	public Long getScEventId() {
		return scEventId;
	}

	public void setScEventId(Long scEventId) {
		this.scEventId = scEventId;
	}

	// The status code is used in two ways: the NOT_STATUS_CODE queries compare it with <>, and
	// getEventparStatusDesc turns it into a readable name.
	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// Nothing in this class limits the scale or range of the discount. It is shown in the layout
	// under STC_DISCOUNT at position 40.
	@Column(name = "DISCOUNT", updatable = false)
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "KUPCI_ID", updatable = false)
	public Long getKupciId() {
		return kupciId;
	}

	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}

	@Column(name = "SC_PRICETYPE_ID", updatable = false)
	public Long getScPricetypeId() {
		return scPricetypeId;
	}

	public void setScPricetypeId(Long scPricetypeId) {
		this.scPricetypeId = scPricetypeId;
	}

	@Column(name = "PAYER_ID", updatable = false)
	public Long getPayerId() {
		return payerId;
	}

	public void setPayerId(Long payerId) {
		this.payerId = payerId;
	}

	@Column(name = "PAYMENT_DATE", updatable = false)
	public LocalDate getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(LocalDate paymentDate) {
		this.paymentDate = paymentDate;
	}

	// This field, together with kupciIme and kupciPriimek, is the input that getOwner combines
	// into the owner text.
	@Column(name = "KUPCI_ID_MEMBER", updatable = false)
	public String getKupciIdMember() {
		return kupciIdMember;
	}

	public void setKupciIdMember(String kupciIdMember) {
		this.kupciIdMember = kupciIdMember;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "KUPCI_YACHT_CLUB_ID", updatable = false)
	public String getKupciYachtClubId() {
		return kupciYachtClubId;
	}

	public void setKupciYachtClubId(String kupciYachtClubId) {
		this.kupciYachtClubId = kupciYachtClubId;
	}

	@Column(name = "M_STORITVE_N_RACUNA", updatable = false)
	public String getMStoritveNRacuna() {
		return mStoritveNRacuna;
	}

	public void setMStoritveNRacuna(String mStoritveNRacuna) {
		this.mStoritveNRacuna = mStoritveNRacuna;
	}

	@Column(name = "NNTITLE_INTERNI_OPIS", updatable = false)
	public String getNntitleInterniOpis() {
		return nntitleInterniOpis;
	}

	public void setNntitleInterniOpis(String nntitleInterniOpis) {
		this.nntitleInterniOpis = nntitleInterniOpis;
	}

	@Column(name = "NNTITLE_OPIS", updatable = false)
	public String getNntitleOpis() {
		return nntitleOpis;
	}

	public void setNntitleOpis(String nntitleOpis) {
		this.nntitleOpis = nntitleOpis;
	}

	@Column(name = "SALDKONT_ZAPRTO", updatable = false)
	public String getSaldkontZaprto() {
		return saldkontZaprto;
	}

	public void setSaldkontZaprto(String saldkontZaprto) {
		this.saldkontZaprto = saldkontZaprto;
	}

	@Column(name = "SC_PRICETYPE_NAME", updatable = false)
	public String getScPricetypeName() {
		return scPricetypeName;
	}

	public void setScPricetypeName(String scPricetypeName) {
		this.scPricetypeName = scPricetypeName;
	}

	@Column(name = "SC_PRICETYPE_INTERNAL_NAME", updatable = false)
	public String getScPricetypeInternalName() {
		return scPricetypeInternalName;
	}

	public void setScPricetypeInternalName(String scPricetypeInternalName) {
		this.scPricetypeInternalName = scPricetypeInternalName;
	}

	// This field, together with payerIme and payerPriimek, is the input that getPayer combines
	// into the payer text.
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

	@Column(name = "PRICE", updatable = false)
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	// Because access is property-based, @Transient has to be on the getter. Without it, JPA would
	// try to map an OWNER column.
	@Transient
	public String getOwner() {
		// The text is rebuilt on every call from kupciIdMember, kupciIme and kupciPriimek, so the
		// result always follows the current values of those three fields.
		owner = CommonUtils.getOwnerFromMemberIdNameAndSurname(kupciIdMember, kupciIme, kupciPriimek);
		return owner;
	}

	// A value stored here lasts only until the next getOwner call, which replaces it with the
	// computed text.
	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Transient
	public String getPayer() {
		// This works the same way as getOwner but uses the payer fields, so any value given to
		// setPayer is replaced here.
		payer = CommonUtils.getOwnerFromMemberIdNameAndSurname(payerIdMember, payerIme, payerPriimek);
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	@Transient
	public String getEventparStatusDesc() {
		// A null status gives a null description and fromCode is not called. Any other code is
		// passed to ScEventParticipant.ParticipationStatus.fromCode, and the name of the returned
		// constant becomes the description.
		eventparStatusDesc = status != null ? ScEventParticipant.ParticipationStatus.fromCode(status).getName() : null;
		return eventparStatusDesc;
	}

	// The next getEventparStatusDesc call overwrites whatever was set here.
	public void setEventparStatusDesc(String eventparStatusDesc) {
		this.eventparStatusDesc = eventparStatusDesc;
	}

	@Transient
	public String getServiceStatusDesc() {
		return serviceStatusDesc;
	}

	public void setServiceStatusDesc(String serviceStatusDesc) {
		this.serviceStatusDesc = serviceStatusDesc;
	}

	@Transient
	public BigDecimal getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(BigDecimal finalPrice) {
		this.finalPrice = finalPrice;
	}

}
