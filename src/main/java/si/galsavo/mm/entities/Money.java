/*
 * Maps the MONEY table, where each row is one money or payment line of an exchange, linked to that
 * exchange through idMenjave and to its payment type through idCards, which the queries join to
 * Nncard. The named queries look rows up, count or sum them by exchange, payment response, voucher
 * or saldkont; the saldkont ones reach MONEY through Saldkont.idExchange and Exchange.id. The copy
 * constructor builds an unsaved duplicate that remembers its source in idMoneyGen and gets its own
 * key from MONEY_SEQ on persist. Transient getters derive the transaction type and payment state
 * from the stored columns, and the nested enum maps cash register codes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name = "MONEY")
@NamedQueries(value = {
		@NamedQuery(name = Money.QUERY_NAME_GET_ALL_BY_ID_MENJAVE, query = "SELECT M FROM Money M WHERE M.idMenjave = :idMenjave"),
		@NamedQuery(name = Money.QUERY_NAME_GET_ALL_BY_PAYMENT_RESPONSE_ID, query = "SELECT M FROM Money M WHERE M.paymentResponseId = :paymentResponseId"),
		@NamedQuery(name = Money.QUERY_NAME_COUNT_ALL_BY_ID_MENJAVE, query = "SELECT COUNT(M) FROM Money M WHERE M.idMenjave = :idMenjave"),
		@NamedQuery(name = Money.QUERY_NAME_COUNT_ALL_WITH_FILLED_PAYMENT_RESPONSE_ID_BY_ID_MENJAVE, query = "SELECT COUNT(M) FROM Money M WHERE M.paymentResponseId IS NOT NULL AND M.idMenjave = :idMenjave"),
		@NamedQuery(name = Money.QUERY_NAME_COUNT_ALL_BY_ID_SALDKONT_AND_VRSTA_DENARJA_LIST,
				query = "SELECT COUNT(M) FROM Money M, Exchange E, Nncard C"
						+ " WHERE E.id = M.idMenjave AND C.idCards = M.idCards"
						+ " AND E.idSaldkont = :idSaldkont AND C.vrstaDenarja IN :vrstaDenarjaList"),
		@NamedQuery(name = Money.QUERY_NAME_COUNT_ALL_BY_ID_SALDKONT_AND_FILLED_ROUNDING_ON_PAYMENT_TYPE,
				query = "SELECT COUNT(M) FROM Money M, Exchange E, Nncard C"
						+ " WHERE E.id = M.idMenjave AND C.idCards = M.idCards"
						+ " AND E.idSaldkont = :idSaldkont AND C.rounding IS NOT NULL"),
		@NamedQuery(name = Money.QUERY_NAME_GET_CURRENCY_BY_ID_SALDKONT,
				query = "SELECT M.nvaluta FROM Saldkont S, Exchange E, Money M, Nncard C "
						+ " WHERE S.idExchange=E.id and E.id=M.idMenjave and M.idCards=C.idCards"
						+ " and S.idSaldkont = :idSaldkont"),
		@NamedQuery(name = Money.QUERY_NAME_GET_AMOUNT_BY_ID_SALDKONT,
				query = "SELECT M.znesek FROM Saldkont S, Exchange E, Money M, Nncard C "
						+ " WHERE S.idExchange=E.id and E.id=M.idMenjave and M.idCards=C.idCards"
						+ " and S.idSaldkont = :idSaldkont"),
		@NamedQuery(name = Money.QUERY_NAME_GET_DESCRIPTION_BY_ID_SALDKONT,
				query = "SELECT C.opis FROM Saldkont S, Exchange E, Money M, Nncard C "
						+ " WHERE S.idExchange=E.id and E.id=M.idMenjave and M.idCards=C.idCards"
						+ " and S.idSaldkont = :idSaldkont"),
		@NamedQuery(name = Money.QUERY_NAME_GET_CARD_NR_BY_ID_SALDKONT,
				query = "SELECT M.NKartice FROM Saldkont S, Exchange E, Money M, Nncard C "
						+ " WHERE S.idExchange=E.id and E.id=M.idMenjave and M.idCards=C.idCards"
						+ " and S.idSaldkont = :idSaldkont"),
		@NamedQuery(name = Money.QUERY_NAME_GET_NON_CARDS_BY_ID_EXCHANGE, query = "SELECT M FROM Money M, Nncard C WHERE C.idCards = M.idCards"
				+ " AND M.idMenjave = :idExchange AND C.vrstaDenarja <> 'KAR'"),
		@NamedQuery(name = Money.QUERY_NAME_SUM_AMOUNT_BY_ID_VAUCHER, query = "SELECT SUM(M.znesek) FROM Money M WHERE M.idVoucher = :idVoucher") })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = Money.ID_CARDS, captionKey = "PAYMENT_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nncard.class, beanIdClass = String.class, beanPropertyId = "idCards"),
			@FormProperties(propertyId = Money.PAYMENT_SYSTEM, captionKey = "PAYMENT_SYSTEM", fieldType = FieldType.COMBO_BOX,
				beanClass = NnpaymentSystem.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Money.ID_WORKSTATION, captionKey = "WORKSTATION_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Workstation.class, beanIdClass = Long.class, beanPropertyId = "id")
		})
})
public class Money implements Serializable {

	private static final long serialVersionUID = 1L;

	// Callers pass these constants to createNamedQuery. The string value, not the constant's name,
	// is what the persistence unit registers, so each value must stay unique there.
	public static final String QUERY_NAME_GET_ALL_BY_ID_MENJAVE = "Money.getAllByIdMenjave";
	public static final String QUERY_NAME_GET_ALL_BY_PAYMENT_RESPONSE_ID = "Money.getAllByPaymentResponseId";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_MENJAVE = "Money.countAllByIdMenjave";
	public static final String QUERY_NAME_COUNT_ALL_WITH_FILLED_PAYMENT_RESPONSE_ID_BY_ID_MENJAVE = "Money.countAllWithFilledPaymentResponseIdByIdMenjave";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_SALDKONT_AND_VRSTA_DENARJA_LIST = "Money.countMoneyByIdSaldkontAndVrstaDenarjaList";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_SALDKONT_AND_FILLED_ROUNDING_ON_PAYMENT_TYPE = "Money.countAllByIdSaldkontAndFilledRoundingOnPaymentType";
	public static final String QUERY_NAME_GET_CURRENCY_BY_ID_SALDKONT = "Money.getCurrencyByIdSaldkont";
	public static final String QUERY_NAME_GET_AMOUNT_BY_ID_SALDKONT = "Money.getByAmountIdSaldkont";
	public static final String QUERY_NAME_GET_DESCRIPTION_BY_ID_SALDKONT = "Money.getDescriptionByIdSaldkont";
	public static final String QUERY_NAME_GET_CARD_NR_BY_ID_SALDKONT = "Money.getCardNrByIdSaldkont";
	public static final String QUERY_NAME_GET_NON_CARDS_BY_ID_EXCHANGE = "Money.getNonCardsByIdExchange";
	public static final String QUERY_NAME_SUM_AMOUNT_BY_ID_VAUCHER = "Money.sumAmountByIdVoucher";

	// Property names as derived from the getters, for code that addresses properties by name, such
	// as the form annotations on the class.
	public static final String ID = "id";
	public static final String ID_MENJAVE = "idMenjave";
	public static final String ID_MONEY = "idMoney";
	public static final String ID_TIP_TRANS = "idTipTrans";
	public static final String ID_CARDS = "idCards";
	public static final String N_KARTICE = "nKartice";
	public static final String NVALUTA = "nvaluta";
	public static final String VRSTA_BL = "vrstaBl";
	public static final String PROVIZIJA = "provizija";
	public static final String PROVIZIJA_P = "provizijaP";
	public static final String STANJE = "stanje";
	public static final String STANJE_VAL = "stanjeVal";
	public static final String TECAJ = "tecaj";
	public static final String TRANSAKCIJA_OTKUP = "transakcijaOtkup";
	public static final String ZNESEK = "znesek";
	public static final String ZNESEK_SIT = "znesekSit";
	public static final String PAYMENT_RESPONSE_ID = "paymentResponseId";
	public static final String ID_KUPCI_CC = "idKupciCc";
	public static final String ID_VOUCHER = "idVoucher";
	public static final String ID_PAYMENT_LINK = "idPaymentLink";
	public static final String ID_WORKSTATION = "idWorkstation";
	public static final String PAYMENT_SYSTEM = "paymentSystem";

	// Primary key, filled from MONEY_SEQ when the row is persisted.
	private Long idMoney;
	// For a copy made through the constructors, this holds the idMoney of the row it was made
	// from.
	private Long idMoneyGen;
	private Long id;
	private Long idMenjave;
	private String idTipTrans;
	private String idCards;
	private String nKartice;
	private String nvaluta;
	private String vrstaBl;
	private BigDecimal provizija;
	private BigDecimal provizijaP;
	private BigDecimal stanje;
	private BigDecimal stanjeVal;
	private BigDecimal tecaj;
	private BigDecimal transakcijaOtkup;
	private BigDecimal znesek;
	private BigDecimal znesekSit;
	private BigDecimal tipAmount;
	private Long paymentResponseId;
	private Long idKupciCc;
	private Long idVoucher;
	private Long idPaymentLink;
	private Long idWorkstation;
	private String refundOnTerminal;
	// Not persisted: its getter is @Transient, so the value lives only in memory and is lost on
	// reload.
	private String paymentSystem;

	// JPA needs this no-argument constructor to build instances when loading rows.
	public Money() {
	}

	// Throws NullPointerException if money is null. The source's idMoney lands in idMoneyGen and
	// the new idMoney stays null. The source's idMoneyGen and the transient paymentSystem are not
	// passed on, so both stay null in the copy. The BigDecimal fields are shared, which is
	// harmless because BigDecimal is immutable.
	public Money(Money money) {
		this(money.getIdMoney(), money.getId(), money.getIdMenjave(), money.getIdTipTrans(), money.getIdCards(),
				money.getNKartice(), money.getNvaluta(), money.getVrstaBl(), money.getProvizija(), money.getProvizijaP(),
				money.getStanje(), money.getStanjeVal(), money.getTecaj(), money.getTransakcijaOtkup(), money.getZnesek(),
				money.getZnesekSit(), money.getTipAmount(), money.getPaymentResponseId(), money.getIdKupciCc(), money.getIdVoucher(),
				money.getIdPaymentLink(), money.getIdWorkstation(), money.getRefundOnTerminal());
	}

	public Money(Long idMoney, Long id, Long idMenjave, String idTipTrans, String idCards, String nKartice, String nvaluta, String vrstaBl,
			BigDecimal provizija, BigDecimal provizijaP, BigDecimal stanje, BigDecimal stanjeVal, BigDecimal tecaj, BigDecimal transakcijaOtkup,
			BigDecimal znesek, BigDecimal znesekSit, BigDecimal tipAmount, Long paymentResponseId, Long idKupciCc, Long idVoucher,
			Long idPaymentLink, Long idWorkstation, String refundOnTerminal) {
		// the given id is kept as the originating money id; the own id is left for the sequence
		this.idMoneyGen = idMoney;
		this.id = id;
		this.idMenjave = idMenjave;
		this.idTipTrans = idTipTrans;
		this.idCards = idCards;
		this.nKartice = nKartice;
		this.nvaluta = nvaluta;
		this.vrstaBl = vrstaBl;
		this.provizija = provizija;
		this.provizijaP = provizijaP;
		this.stanje = stanje;
		this.stanjeVal = stanjeVal;
		this.tecaj = tecaj;
		this.transakcijaOtkup = transakcijaOtkup;
		this.znesek = znesek;
		this.znesekSit = znesekSit;
		this.tipAmount = tipAmount;
		this.paymentResponseId = paymentResponseId;
		this.idKupciCc = idKupciCc;
		this.idVoucher = idVoucher;
		this.idPaymentLink = idPaymentLink;
		this.idWorkstation = idWorkstation;
		this.refundOnTerminal = refundOnTerminal;
	}

	// With allocationSize 1, each persist takes exactly the next MONEY_SEQ value, with no block of
	// ids kept in memory. Values must match the sequence's increment.
	@Id
	@SequenceGenerator(name = "MONEY_ID_MONEY_GENERATOR", sequenceName = "MONEY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MONEY_ID_MONEY_GENERATOR")
	@Column(name = "ID_MONEY")
	public Long getIdMoney() {
		return idMoney;
	}

	public void setIdMoney(Long idMoney) {
		this.idMoney = idMoney;
	}

	@Column(name = "ID_MONEY_GEN")
	public Long getIdMoneyGen() {
		return idMoneyGen;
	}

	public void setIdMoneyGen(Long idMoneyGen) {
		this.idMoneyGen = idMoneyGen;
	}

	// Has no @Column, so it maps to a column named after the property.
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "ID_MENJAVE")
	public Long getIdMenjave() {
		return idMenjave;
	}

	public void setIdMenjave(Long idMenjave) {
		this.idMenjave = idMenjave;
	}

	@Column(name = "ID_TIP_TRANS")
	public String getIdTipTrans() {
		return idTipTrans;
	}

	public void setIdTipTrans(String idTipTrans) {
		this.idTipTrans = idTipTrans;
	}

	@Column(name = "N_KARTICE")
	public String getNKartice() {
		return nKartice;
	}

	public void setNKartice(String nKartice) {
		this.nKartice = nKartice;
	}

	// Selected by the currency-by-saldkont query.
	public String getNvaluta() {
		return nvaluta;
	}

	public void setNvaluta(String nvaluta) {
		this.nvaluta = nvaluta;
	}

	public BigDecimal getProvizija() {
		return provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	@Column(name = "PROVIZIJA_P")
	public BigDecimal getProvizijaP() {
		return provizijaP;
	}

	public void setProvizijaP(BigDecimal provizijaP) {
		this.provizijaP = provizijaP;
	}

	public BigDecimal getStanje() {
		return stanje;
	}

	public void setStanje(BigDecimal stanje) {
		this.stanje = stanje;
	}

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

	@Column(name = "TRANSAKCIJA_OTKUP")
	public BigDecimal getTransakcijaOtkup() {
		return transakcijaOtkup;
	}

	public void setTransakcijaOtkup(BigDecimal transakcijaOtkup) {
		this.transakcijaOtkup = transakcijaOtkup;
	}

	@Column(name = "VRSTA_BL")
	public String getVrstaBl() {
		return vrstaBl;
	}

	public void setVrstaBl(String vrstaBl) {
		this.vrstaBl = vrstaBl;
	}

	// Its sign alone decides isRefundTransaction. The voucher query sums this column.
	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "ZNESEK_SIT")
	public BigDecimal getZnesekSit() {
		return znesekSit;
	}

	public void setZnesekSit(BigDecimal znesekSit) {
		this.znesekSit = znesekSit;
	}

	@Column(name = "TIP_AMOUNT")
	public BigDecimal getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(BigDecimal tipAmount) {
		this.tipAmount = tipAmount;
	}

	// Set when a payment system response exists. The two count-by-exchange queries differ only in
	// whether they require this to be non-null.
	@Column(name = "PAYMENT_RESPONSE_ID")
	public Long getPaymentResponseId() {
		return paymentResponseId;
	}

	public void setPaymentResponseId(Long paymentResponseId) {
		this.paymentResponseId = paymentResponseId;
	}

	@Column(name = "ID_KUPCI_CC")
	public Long getIdKupciCc() {
		return idKupciCc;
	}

	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}

	@Column(name = "ID_VOUCHER")
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	@Column(name = "ID_PAYMENT_LINK")
	public Long getIdPaymentLink() {
		return idPaymentLink;
	}

	public void setIdPaymentLink(Long idPaymentLink) {
		this.idPaymentLink = idPaymentLink;
	}

	@Column(name = "ID_WORKSTATION")
	public Long getIdWorkstation() {
		return idWorkstation;
	}

	public void setIdWorkstation(Long idWorkstation) {
		this.idWorkstation = idWorkstation;
	}

	@Column(name = "REFUND_ON_TERMINAL")
	public String getRefundOnTerminal() {
		return refundOnTerminal;
	}

	public void setRefundOnTerminal(String refundOnTerminal) {
		this.refundOnTerminal = refundOnTerminal;
	}

	// Marked @Transient, so the form can bind paymentSystem without it becoming a column.
	@Transient
	public String getPaymentSystem() {
		return paymentSystem;
	}

	public void setPaymentSystem(String paymentSystem) {
		this.paymentSystem = paymentSystem;
	}

	// Resolves idTipTrans through TipiTrans.TipiTransType.fromCode each time it is called, and
	// nothing is cached. It is @Transient, so the provider does not map it as a property.
	@Transient
	public TipiTrans.TipiTransType getTransactionType() {
		return TipiTrans.TipiTransType.fromCode(idTipTrans);
	}

	// True when either a response id or a payment link is present. For example, paymentResponseId
	// null and idPaymentLink 12 gives true, and both null gives false.
	@Transient
	public boolean wasPaymentOnPaymentSystemPeformed() {
		return Objects.nonNull(paymentResponseId) || Objects.nonNull(idPaymentLink);
	}

	// Requires a payment response and no idKupciCc. For example, response 5 with idKupciCc null
	// gives true, while response 5 with idKupciCc 7 gives false.
	@Transient
	public boolean wasPaymentPerformedByPOS() {
		return Objects.nonNull(paymentResponseId) && Objects.isNull(idKupciCc);
	}

	// Decided by znesek alone, through NumberUtils.isSmallerThanZero. tipAmount and znesekSit play
	// no part.
	@Transient
	public boolean isRefundTransaction() {
		return NumberUtils.isSmallerThanZero(znesek);
	}

	// Each constant carries the short code used for matching. UNKNOWN is the fallback for codes
	// that match nothing.
	public static enum CashRegisterType {
		UNKNOWN("UNKNOWN"),
		DOMESTIC("DOM"),
		FOREIGN("TUJ"),
		EXCHANGE("MEN");

		private final String code;

		public boolean isDomestic() {
			return this == DOMESTIC;
		}

		public boolean isForeign() {
			return this == FOREIGN;
		}

		public boolean isExchange() {
			return this == EXCHANGE;
		}

		private CashRegisterType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedStrEql matches. A code that matches none, including "MEN" spelled
		 * differently, yields UNKNOWN, never null.
		 */
		public static CashRegisterType fromCode(String code) {
			for (CashRegisterType type : CashRegisterType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return CashRegisterType.UNKNOWN;
		}

		/**
		 * Offers only DOMESTIC and FOREIGN, labelled through proxy translations; EXCHANGE and
		 * UNKNOWN are left out. A new list is built on each call, and proxy must not be null.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy proxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(proxy.getTranslation("DOMESTIC_A_1PM"), DOMESTIC.getCode()));
			availableTypes.add(new NameValueData(proxy.getTranslation("FOREIGN_A_1PM"), FOREIGN.getCode()));
			return availableTypes;
		}
	}

}
