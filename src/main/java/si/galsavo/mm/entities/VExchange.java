/*
 * Maps each row of V_EXCHANGE to a bean and describes how a grid should show it. JPA reads and
 * writes through the getters, because @Id sits on getIdMoney, so the getter annotations define the
 * mapping and the fields are plain storage. The String constants name those bean properties. The
 * class-level default property set uses eleven of them, each with a caption key and a position.
 * The findAll query loads rows, and a caller can then fill the transient title, row count and
 * status description before the rows are shown.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * findAll has no WHERE or ORDER BY, so it returns the whole of V_EXCHANGE in whatever order the
 * database gives. Positions run from 10 to 110 in steps of ten, which leaves gaps so a column can
 * later be placed between two others without renumbering the rest.
 */
@Entity
@Table(name = "V_EXCHANGE")
@NamedQuery(name = "VExchange.findAll", query = "SELECT v FROM VExchange v")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", 
		tableProperties = {
				@TableProperties(propertyId = VExchange.DATUM, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = VExchange.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = VExchange.NVALUTA, captionKey = "CURRENCY_NS", position = 30),
				@TableProperties(propertyId = VExchange.TECAJ, captionKey = "EXCHANGE_RATE_NS", position = 40),
				@TableProperties(propertyId = VExchange.R_EXPORT_NR, captionKey = "BOOKKEEPING_NS", position = 50),
				@TableProperties(propertyId = VExchange.VRSTA_BL, captionKey = "TYPE_NS", position = 60),
				@TableProperties(propertyId = VExchange.ZNESEK, captionKey = "TOTAL_NS", position = 70),
				@TableProperties(propertyId = VExchange.WORKSTATION_DESCRIPTION, captionKey = "WORKSTATION_NS", position = 80),
				@TableProperties(propertyId = VExchange.PAYMENT_RESPONSE_ID, captionKey = "PAYMENT_NS", position = 90),
				@TableProperties(propertyId = VExchange.PAYMENT_RESPONSE_INT_STATUS_DESCRIPTION, captionKey = "STATUS_NS", position = 100),
				@TableProperties(propertyId = VExchange.PAYMENT_RESPONSE_MESSAGE, captionKey = "MESSAGE_NS", position = 110) })
})
public class VExchange implements Serializable {
	// A fixed value lets a stream written before a field was added or removed still deserialize;
	// added fields then come back as null.
	private static final long serialVersionUID = 1L;
	// These strings must equal the bean property names of the getters. The table property set
	// finds each column through them, so renaming a getter without its constant breaks that
	// lookup.
	public static final String DATUM = "datum";
	// The identifier constants from here to ID_SALDKONT, and STANJE_VAL, have no entry in the
	// default property set, so that set does not list them.
	public static final String ID_CARDS = "idCards";
	public static final String ID_CARDS_CLOSE = "idCardsClose";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_MONEY = "idMoney";
	public static final String ID_REGISTER_CLOSE = "idRegisterClose";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String NVALUTA = "nvaluta";
	public static final String OPIS = "opis";
	// The capital R is kept on purpose. By the JavaBeans rule, a name whose first two letters are
	// uppercase is not decapitalized, so getRExportNr yields the property RExportNr, not
	// rExportNr.
	public static final String R_EXPORT_NR = "RExportNr";
	public static final String STANJE_VAL = "stanjeVal";
	public static final String TECAJ = "tecaj";
	public static final String VRSTA_BL = "vrstaBl";
	public static final String ZNESEK = "znesek";
	
	// The same matching rule holds for this group. Of these six, only ID_WORKSTATION and
	// NNCARDS_SELECT_WORKSTATION are left out of the default property set.
	public static final String ID_WORKSTATION = "idWorkstation";
	public static final String WORKSTATION_DESCRIPTION = "workstationDescription";
	public static final String NNCARDS_SELECT_WORKSTATION = "nncardsSelectWorkstation";
	public static final String PAYMENT_RESPONSE_ID = "paymentResponseId";
	public static final String PAYMENT_RESPONSE_MESSAGE = "paymentResponseMessage"; 
	public static final String PAYMENT_RESPONSE_INT_STATUS_DESCRIPTION = "paymentResponseIntStatusDescription";
	
	// Under property access the provider fills these through the setters, so a setter that changed
	// its argument would also change what is loaded from the database.
	private LocalDate datum;
	private String idCards;
	private Long idCardsClose;
	private Long idExchange;
	private Long idMoney;
	private Long idRegisterClose;
	private Long idSaldkont;
	private String nvaluta;
	private String opis;
	private Long rExportNr;
	private BigDecimal stanjeVal;
	private BigDecimal tecaj;
	private String vrstaBl;
	private BigDecimal znesek;
	
	private Long idWorkstation;
	private String workstationDescription;
	private String nncardsSelectWorkstation;
	private Long paymentResponseId;
	// This status is persisted, but the grid shows the transient description instead. Nothing here
	// derives one from the other, so the caller has to fill the description or that column stays
	// empty.
	private Integer paymentResponseIntStatus; 
	private String paymentResponseMessage;
	
	// These three are never read from or written to V_EXCHANGE. They only travel with a row in
	// memory and are lost on reload.
	private String title;
	private Integer numberOfRows;
	private String paymentResponseIntStatusDescription;
	
	// JPA needs a public or protected no-argument constructor to create each row before filling it
	// through the setters.
	public VExchange() {
	}

	// There is no @Column here, so this maps to DATUM by default. The same holds for nvaluta,
	// opis, tecaj and znesek.
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "ID_CARDS_CLOSE")
	public Long getIdCardsClose() {
		return idCardsClose;
	}

	public void setIdCardsClose(Long idCardsClose) {
		this.idCardsClose = idCardsClose;
	}

	// ID_EXCHANGE is an ordinary column here. A lookup by primary key, such as EntityManager.find,
	// must pass the ID_MONEY value instead.
	@Column(name = "ID_EXCHANGE")
	public Long getIdExchange() {
		return idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	// The identity is ID_MONEY, not ID_EXCHANGE. Rows that share an ID_MONEY value are treated as
	// one entity within a persistence context, so that column must be unique in V_EXCHANGE for
	// every row to come back distinct.
	@Id
	@Column(name = "ID_MONEY")
	public Long getIdMoney() {
		return idMoney;
	}

	public void setIdMoney(Long idMoney) {
		this.idMoney = idMoney;
	}

	@Column(name = "ID_REGISTER_CLOSE")
	public Long getIdRegisterClose() {
		return idRegisterClose;
	}

	public void setIdRegisterClose(Long idRegisterClose) {
		this.idRegisterClose = idRegisterClose;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public String getNvaluta() {
		return nvaluta;
	}

	public void setNvaluta(String nvaluta) {
		this.nvaluta = nvaluta;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// The column name is given explicitly because the default taken from the property name
	// RExportNr would be REXPORTNR, not R_EXPORT_NR.
	@Column(name = "R_EXPORT_NR")
	public Long getRExportNr() {
		return rExportNr;
	}

	public void setRExportNr(Long rExportNr) {
		this.rExportNr = rExportNr;
	}

	// The underscored column names need @Column for the same reason: the default for stanjeVal
	// would be STANJEVAL.
	@Column(name = "STANJE_VAL")
	public BigDecimal getStanjeVal() {
		return stanjeVal;
	}

	public void setStanjeVal(BigDecimal stanjeVal) {
		this.stanjeVal = stanjeVal;
	}

	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	@Column(name = "VRSTA_BL")
	public String getVrstaBl() {
		return vrstaBl;
	}

	public void setVrstaBl(String vrstaBl) {
		this.vrstaBl = vrstaBl;
	}

	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "ID_WORKSTATION")
	public Long getIdWorkstation() {
		return idWorkstation;
	}

	public void setIdWorkstation(Long idWorkstation) {
		this.idWorkstation = idWorkstation;
	}

	@Column(name = "WORKSTATION_DESCRIPTION")
	public String getWorkstationDescription() {
		return workstationDescription;
	}

	public void setWorkstationDescription(String workstationDescription) {
		this.workstationDescription = workstationDescription;
	}

	@Column(name = "NNCARDS_SELECT_WORKSTATION")
	public String getNncardsSelectWorkstation() {
		return nncardsSelectWorkstation;
	}

	public void setNncardsSelectWorkstation(String nncardsSelectWorkstation) {
		this.nncardsSelectWorkstation = nncardsSelectWorkstation;
	}

	@Column(name = "PAYMENT_RESPONSE_ID")
	public Long getPaymentResponseId() {
		return paymentResponseId;
	}

	public void setPaymentResponseId(Long paymentResponseId) {
		this.paymentResponseId = paymentResponseId;
	}

	@Column(name = "PAYMENT_RESPONSE_INT_STATUS")
	public Integer getPaymentResponseIntStatus() {
		return paymentResponseIntStatus;
	}

	public void setPaymentResponseIntStatus(Integer paymentResponseIntStatus) {
		this.paymentResponseIntStatus = paymentResponseIntStatus;
	}

	@Column(name = "PAYMENT_RESPONSE_MESSAGE")
	public String getPaymentResponseMessage() {
		return paymentResponseMessage;
	}

	public void setPaymentResponseMessage(String paymentResponseMessage) {
		this.paymentResponseMessage = paymentResponseMessage;
	}

	// Under property access, @Transient on the getter is what keeps title out of the mapping.
	// Without it the provider would expect a TITLE column in V_EXCHANGE.
	@Transient
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	// This is the property at position 100 in the default set, so that grid column shows only what
	// a caller stored here after loading.
	@Transient
	public String getPaymentResponseIntStatusDescription() {
		return paymentResponseIntStatusDescription;
	}

	public void setPaymentResponseIntStatusDescription(String paymentResponseIntStatusDescription) {
		this.paymentResponseIntStatusDescription = paymentResponseIntStatusDescription;
	}
	
}
