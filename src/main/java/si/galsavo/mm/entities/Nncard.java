/*
 * Maps one row of the NNCARDS table to a JPA entity describing a payment means: its money type
 * code, accounts, commission and fee amounts, external codes and many single-character flags.
 * Named queries, looked up through the QUERY_NAME_ constants, return active rows filtered by those
 * flags or codes. The form annotation set lists which properties an edit form shows and which
 * widget binds each. Derived methods, all marked @Transient so they are not mapped, answer
 * questions by resolving vrstaDenarja, usePaymentSystem and voucherType through lookup types on
 * every call. Through ValueNameRetrievable the same object also serves as an option in lists.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * With no name given, JPA names the entity after the class, so the JPQL strings here refer to it
 * as Nncard. Renaming the class without editing every query string would leave them pointing at an
 * entity name that no longer exists. The form set with id "default" refers to properties only
 * through the string constants declared in the class, so a form field and its getter stay linked
 * through one value.
 */
@Entity
@Table(name = "NNCARDS")
@NamedQueries({
		// Every named query filters on active = 'Y', so deactivated rows never come back from
		// them. Most flags compare against 'Y', but the register queries compare vblagajni against
		// '1'. The non-refund queries count a NULL refund as not a refund. The queries for card
		// issuer, refunds, external description, external code and saldkont have no ORDER BY, so
		// their row order is not defined.
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_BY_ID_CARDS_LIST, query = "SELECT N FROM Nncard N WHERE N.idCards IN :idCardsList AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_BY_VRSTA_DENEARJA_LIST, query = "SELECT N FROM Nncard N WHERE N.vrstaDenarja IN :vrstaDenarjaList AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_BY_VRSTA_DENEARJA, query = "SELECT N FROM Nncard N WHERE N.vrstaDenarja = :vrstaDenarja AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_BY_VRSTA_DENEARJA_AND_NON_EMPTY_PAYMENT_SYSTEM, query = "SELECT N FROM Nncard N WHERE N.vrstaDenarja = :vrstaDenarja AND N.usePaymentSystem IS NOT NULL AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_BY_CARD_ISSUER, query = "SELECT N FROM Nncard N WHERE N.cardIssuer = :cardIssuer AND N.active = 'Y'"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_FOR_REGISTER_WITH_REFUND, query = "SELECT N FROM Nncard N WHERE N.vblagajni = '1' AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_FOR_REGISTER_NON_REFUND, query = "SELECT N FROM Nncard N WHERE N.vblagajni = '1' AND (N.refund IS NULL OR N.refund = 'N') AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_FOR_PREPAYMENT_NON_REFUND, query = "SELECT N FROM Nncard N WHERE N.allowPrepayment = 'Y' AND (N.refund IS NULL OR N.refund = 'N') AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_REFUNDS, query = "SELECT N FROM Nncard N WHERE N.refund = 'Y' AND N.active = 'Y'"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_REFUNDS_WITH_REFUND_RECORD_TYPES, query = "SELECT N FROM Nncard N WHERE N.refund = 'Y' AND N.saldkont IS NOT NULL AND N.saldkont IN (SELECT NK.saldkont FROM Nknjizba NK WHERE NK.refund = 'Y') AND N.active = 'Y'"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM Nncard N WHERE N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_BY_ID_SALDKONT, query = "SELECT C FROM Saldkont S, Exchange E, Money M, Nncard C  WHERE S.idExchange = E.id AND E.id = M.idMenjave AND M.idCards = C.idCards AND S.idSaldkont = :idSaldkont AND C.active = 'Y'"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_FOR_RECEIVED_PAYMENT, query = "SELECT N FROM Nncard N WHERE N.receivedPayment = 'Y' AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_BY_EXT_DESCRIPTION, query = "SELECT N FROM Nncard N WHERE N.extDescription = :extDescription AND N.active = 'Y'"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_FOR_STORE, query = "SELECT N FROM Nncard N WHERE N.store = 'Y' AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_FOR_FB, query = "SELECT N FROM Nncard N WHERE N.foodAndBeverage = 'Y' AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_ALL_FOR_CHARTER, query = "SELECT N FROM Nncard N WHERE N.charter = 'Y' AND N.active = 'Y' ORDER BY N.opis ASC"),
		@NamedQuery(name = Nncard.QUERY_NAME_GET_BY_EXT_CODE, query = "SELECT N FROM Nncard N WHERE N.extCode = :extCode AND N.active = 'Y'")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = Nncard.ID_CARDS, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.VRSTA_DENARJA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PlatniInstrumenti.class, beanIdClass = String.class, beanPropertyId = "platniInstrument"),
			@FormProperties(propertyId = Nncard.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.VALUTA, captionKey = "CURRENCY_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.TRANSACTION_FEE, captionKey = "TRANSACTION_FEE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.PROVIZIJA, captionKey = "COMMISSION_PERCENTAGE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.EXT_CODE, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.EXT_DESCRIPTION, captionKey = "EXT_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.STORITEV, captionKey = "COMMISSION_SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Nncard.CARD_ISSUER, captionKey = "CARD_ISSUER", fieldType = FieldType.COMBO_BOX, beanClass = NncardIssuer.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Nncard.USE_PAYMENT_SYSTEM, captionKey = "PAYMENT_SYSTEM", fieldType = FieldType.COMBO_BOX, beanClass = NnpaymentSystem.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Nncard.ROUNDING, captionKey = "ROUNDING_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Nncard.VOUCHER_TYPE, captionKey = "VOUCHER_TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Nncard.RECEIVED_PAYMENT, captionKey = "RECEIVED_PAYMENTS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.REFUND, captionKey = "REFUND_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.DEPOSIT_REFUND, captionKey = "DEPOSIT_NS", captionKey1 = "REFUND_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.VBLAGAJNI, captionKey = "REGISTER_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"1", "0"}),
			@FormProperties(propertyId = Nncard.ALLOW_PREPAYMENT, captionKey = "ALLOW_PREPAYMENT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.FOOD_AND_BEVERAGE, captionKey = "FOOD_AND_BEVERAGE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.CHARTER, captionKey = "CHARTER_BOOKING", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.STORE, captionKey = "STORE_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.PAYMENT_TRANSACTIONS, captionKey = "PAYMENT_TRANSACTIONS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.QUICK_REFERENCE_INPUT, captionKey = "QUICK_REFERENCE_INPUT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.CREDIT_LIMIT, captionKey = "CHECK_CREDIT_LIMIT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.SELECT_WORKSTATION, captionKey = "SELECT_WORKSTATION", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.KONTO, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.PKONTO, captionKey = "CONTRA_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.KUPEC_KARTICA, captionKey = "PARTNER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.KNJIZBA_OPIS, captionKey = "RECORD_NS", captionKey1 = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Nncard.SUBLEASE, captionKey = "SUBLEASE_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.MOBILE_USE, captionKey = "MOBILE_APPLICATION", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = Nncard.NKNJIZBA, captionKey = "RECORD_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = Nknjizba.class, beanIdClass = Long.class, beanPropertyId = "nknjizba"),
		})
})
public class Nncard implements Serializable, ValueNameRetrievable {

	// Kept fixed so serialized instances stay compatible while fields change.
	private static final long serialVersionUID = 1L;

	// These values are the names in the @NamedQuery annotations above, and callers look queries up
	// by them. Changing a value renames the query for every caller, so annotation and caller stay
	// in step only through these constants.
	public static final String QUERY_NAME_GET_ALL_BY_ID_CARDS_LIST = "Nncard.getAllByIdCardsList";
	// Selects active rows whose vrstaDenarja is any code in the collection bound to
	// vrstaDenarjaList, sorted by opis ascending. The constant is spelled DENEARJA while the query
	// string says Denarja, so reference the constant rather than retyping either spelling.
	public static final String QUERY_NAME_GET_ALL_BY_VRSTA_DENEARJA_LIST = "Nncard.getAllByVrstaDenarjaList";
	// Same filter as the list variant, but for a single code bound to the parameter vrstaDenarja.
	public static final String QUERY_NAME_GET_ALL_BY_VRSTA_DENEARJA = "Nncard.getAllByVrstaDenarja";
	// Narrows the single-code query by requiring a usePaymentSystem value. It binds the same
	// vrstaDenarja parameter name, so a caller can switch between the two queries without changing
	// how it sets parameters.
	public static final String QUERY_NAME_GET_ALL_BY_VRSTA_DENEARJA_AND_NON_EMPTY_PAYMENT_SYSTEM = "Nncard.getAllByVrstaDenarjaAndNonEmptyPaymentSystem";
	// Matches cardIssuer against the value bound to cardIssuer, the same code that the form's
	// issuer combo stores from NncardIssuer's sifra.
	public static final String QUERY_NAME_GET_ALL_BY_CARD_ISSUER = "Nncard.getAllByCardIssuer";
	// Despite the WITH_REFUND name, the query puts no condition on refund, so it returns every
	// active register row, refund or not; the NON_REFUND variant returns a subset of it.
	public static final String QUERY_NAME_GET_ALL_FOR_REGISTER_WITH_REFUND = "Nncard.getAllForRegisterWithRefund";
	// Keeps register rows whose refund is NULL or 'N'. A refund holding any other value, such as a
	// lowercase letter, falls in neither this query nor the refunds query, which matches only 'Y'.
	public static final String QUERY_NAME_GET_ALL_FOR_REGISTER_NON_REFUND = "Nncard.getAllForRegisterNonRefund";
	// Tests allowPrepayment rather than vblagajni, so a card can appear here without being offered
	// at the register; refunds are excluded by the same NULL-or-'N' rule.
	public static final String QUERY_NAME_GET_ALL_FOR_PREPAYMENT_NON_REFUND = "Nncard.getAllForPrepaymentNonRefund";
	// Returns active rows flagged refund 'Y' regardless of money type; isAccountRefund narrows a
	// row further in memory.
	public static final String QUERY_NAME_GET_ALL_REFUNDS = "Nncard.getAllRefunds";
	// A refund card qualifies only when its saldkont equals the saldkont of at least one Nknjizba
	// row that is itself flagged refund 'Y'. A refund card with no saldkont, or with one that no
	// such row carries, is left out, so the result is always a subset of the refunds query.
	public static final String QUERY_NAME_GET_ALL_REFUNDS_WITH_REFUND_RECORD_TYPES = "Nncard.getAllRefundsWithRefundRecordTypes";
	// Applies only the active filter, so every other query named here returns a subset of what
	// this one returns.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nncard.getAllActive";
	// Walks Saldkont.idExchange to Exchange.id, Exchange.id to Money.idMenjave and Money.idCards
	// to the card's idCards. Only the card's active flag is checked, and with no DISTINCT a card
	// reached through several Money rows of the same exchange comes back once per row.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "Nncard.getAllByIdSaldkont";
	// Filters on receivedPayment 'Y', the value the form's received payments checkbox writes when
	// ticked.
	public static final String QUERY_NAME_GET_ALL_FOR_RECEIVED_PAYMENT = "Nncard.getAllForReceivedPayment";
	// The query string reads getAllByExternalDescription while the constant says EXT_DESCRIPTION,
	// so the two names cannot be derived from each other; the match on extDescription is plain
	// equality.
	public static final String QUERY_NAME_GET_ALL_BY_EXT_DESCRIPTION = "Nncard.getAllByExternalDescription";
	// This and the next two return active rows for the store, foodAndBeverage and charter flags
	// respectively, each sorted by opis ascending.
	public static final String QUERY_NAME_GET_ALL_FOR_STORE = "Nncard.getAllForStore";
	public static final String QUERY_NAME_GET_ALL_FOR_FB = "Nncard.getAllForFb";
	public static final String QUERY_NAME_GET_ALL_FOR_CHARTER = "Nncard.getAllForCharter";
	// Although named GET_BY, the query can return more than one row, since nothing in this mapping
	// declares extCode unique; a caller expecting a single result depends on the data.
	public static final String QUERY_NAME_GET_BY_EXT_CODE = "Nncard.getByExtCode";

	// Property ids used as propertyId in the form annotations and by callers addressing properties
	// by name. Each must equal the bean property name derived from its getter, for example
	// "idCards" for getIdCards, or the form cannot bind the field.
	public static final String ID_CARDS = "idCards";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KNJIZBA_OPIS = "knjizbaOpis";
	public static final String KONTO = "konto";
	public static final String KUPEC_KARTICA = "kupecKartica";
	// menjalnaProvizija, slo, vmenjalnici, vtrblag, vtrmenj and saldkont, like the short-named
	// properties above, have no entry in the form set, so the form neither shows nor edits them
	// and they change only through their setters or a load.
	public static final String MENJALNA_PROVIZIJA = "menjalnaProvizija";
	public static final String OPIS = "opis";
	public static final String PKONTO = "pkonto";
	public static final String PROVIZIJA = "provizija";
	public static final String SLO = "slo";
	public static final String VALUTA = "valuta";
	// The form maps this checkbox to "1" and "0"; storing "Y" through the setter would keep the
	// row out of both register queries.
	public static final String VBLAGAJNI = "vblagajni";
	public static final String VMENJALNICI = "vmenjalnici";
	public static final String VRSTA_DENARJA = "vrstaDenarja";
	public static final String VTRBLAG = "vtrblag";
	public static final String VTRMENJ = "vtrmenj";
	public static final String MOBILE_USE = "mobileUse";
	public static final String RECEIVED_PAYMENT = "receivedPayment";
	public static final String CARD_ISSUER = "cardIssuer";
	public static final String USE_PAYMENT_SYSTEM = "usePaymentSystem";
	// Not on the form; the refund-record query reads it and matches it against Nknjizba's
	// saldkont.
	public static final String SALDKONT = "saldkont";
	public static final String REFUND = "refund";
	public static final String DEPOSIT_REFUND = "depositRefund";
	public static final String STORITEV = "storitev";
	// ROUNDING and VOUCHER_TYPE are combos backed by NameValueData and bound through its value
	// property, so the stored value is whatever the chosen option's value holds: a String for
	// rounding and a Long for voucherType.
	public static final String ROUNDING = "rounding";
	public static final String ACTIVE = "active";
	public static final String ALLOW_PREPAYMENT = "allowPrepayment";
	public static final String TRANSACTION_FEE = "transactionFee";
	public static final String FOOD_AND_BEVERAGE = "foodAndBeverage";
	public static final String EXT_CODE = "extCode";
	public static final String VOUCHER_TYPE = "voucherType";
	public static final String EXT_DESCRIPTION = "extDescription";
	public static final String CHARTER = "charter";
	public static final String PAYMENT_TRANSACTIONS = "paymentTransactions";
	public static final String STORE = "store";
	public static final String QUICK_REFERENCE_INPUT = "quickReferenceInput";
	public static final String CREDIT_LIMIT = "creditLimit";
	public static final String SUBLEASE = "sublease";
	public static final String SELECT_WORKSTATION = "selectWorkstation";
	// Names the transient nknjizba property, which the form binds through a Long id to Nknjizba's
	// nknjizba.
	public static final String NKNJIZBA = "nknjizba";

	// Flag fields hold single-character strings rather than booleans, matching the checkbox
	// mappings: "Y"/"N" for most, "1"/"0" for vblagajni.
	private String idCards;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String knjizbaOpis;
	private String konto;
	// kupecKartica, menjalnaProvizija, provizija and transactionFee are BigDecimal objects, so a
	// NULL column loads as null rather than zero.
	private BigDecimal kupecKartica;
	private BigDecimal menjalnaProvizija;
	private String opis;
	private String pkonto;
	private BigDecimal provizija;
	private String slo;
	private String valuta;
	private String vblagajni;
	private String vmenjalnici;
	private String vrstaDenarja;
	private String vtrblag;
	private String vtrmenj;
	private String mobileUse;
	private String receivedPayment;
	private String cardIssuer;
	// Holds the payment system code read by shouldUsePaymentSystem, getPaymentSystem and
	// isApplicableForAsyncPOSOperations.
	private String usePaymentSystem;
	private String saldkont;
	private String refund;
	private String depositRefund;
	private String storitev;
	private String rounding;
	private String active;
	private String allowPrepayment;
	private String extDescription;
	private BigDecimal transactionFee;
	private String foodAndBeverage;
	private String extCode;
	// A Long, so a NULL column leaves it null, and that null is what getMainVoucherType passes on.
	private Long voucherType;
	private String charter;
	private String paymentTransactions;
	private String store;
	private String quickReferenceInput;
	private String creditLimit;
	private String sublease;
	private String selectWorkstation;

	// Not persisted; marks an instance the caller has not stored yet.
	private boolean newEntry;
	// Not persisted either, although the form offers it as a record-type combo backed by Nknjizba.
	private Long nknjizba;

	// Placing @Id here, on the getter, is what selects property access for the whole entity.
	@Id
	@Column(name = "ID_CARDS")
	public String getIdCards() {
		return idCards;
	}

	// No generator is declared for the key, so the id must be set through this setter before
	// persisting, and two instances with the same idCards refer to the same row.
	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	// No @Column on this and several other getters, so the column name comes from the property
	// name.
	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "KNJIZBA_OPIS")
	public String getKnjizbaOpis() {
		return knjizbaOpis;
	}

	public void setKnjizbaOpis(String knjizbaOpis) {
		this.knjizbaOpis = knjizbaOpis;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	@Column(name = "KUPEC_KARTICA")
	public BigDecimal getKupecKartica() {
		return kupecKartica;
	}

	public void setKupecKartica(BigDecimal kupecKartica) {
		this.kupecKartica = kupecKartica;
	}

	@Column(name = "MENJALNA_PROVIZIJA")
	public BigDecimal getMenjalnaProvizija() {
		return menjalnaProvizija;
	}

	public void setMenjalnaProvizija(BigDecimal menjalnaProvizija) {
		this.menjalnaProvizija = menjalnaProvizija;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getPkonto() {
		return pkonto;
	}

	public void setPkonto(String pkonto) {
		this.pkonto = pkonto;
	}

	public BigDecimal getProvizija() {
		return provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	// Uses "1"/"0", unlike the "Y"/"N" flags; the register named queries match only '1'.
	public String getVblagajni() {
		return vblagajni;
	}

	public void setVblagajni(String vblagajni) {
		this.vblagajni = vblagajni;
	}

	public String getVmenjalnici() {
		return vmenjalnici;
	}

	public void setVmenjalnici(String vmenjalnici) {
		this.vmenjalnici = vmenjalnici;
	}

	// All nine MoneyType checks below resolve this one code, so changing it changes every one of
	// their answers at once, and isAccountRefund along with them.
	@Column(name = "VRSTA_DENARJA")
	public String getVrstaDenarja() {
		return vrstaDenarja;
	}

	public void setVrstaDenarja(String vrstaDenarja) {
		this.vrstaDenarja = vrstaDenarja;
	}

	public String getVtrblag() {
		return vtrblag;
	}

	public void setVtrblag(String vtrblag) {
		this.vtrblag = vtrblag;
	}

	public String getVtrmenj() {
		return vtrmenj;
	}

	public void setVtrmenj(String vtrmenj) {
		this.vtrmenj = vtrmenj;
	}

	@Column(name = "MOBILE_USE")
	public String getMobileUse() {
		return mobileUse;
	}

	public void setMobileUse(String mobileUse) {
		this.mobileUse = mobileUse;
	}

	@Column(name = "RECEIVED_PAYMENT")
	public String getReceivedPayment() {
		return receivedPayment;
	}

	public void setReceivedPayment(String receivedPayment) {
		this.receivedPayment = receivedPayment;
	}

	@Column(name = "CARD_ISSUER")
	public String getCardIssuer() {
		return cardIssuer;
	}

	public void setCardIssuer(String cardIssuer) {
		this.cardIssuer = cardIssuer;
	}

	// The form fills this from NnpaymentSystem's sifra through a combo; in JPQL only the non-empty
	// payment system query tests it, and only for NULL.
	@Column(name = "USE_PAYMENT_SYSTEM")
	public String getUsePaymentSystem() {
		return usePaymentSystem;
	}

	public void setUsePaymentSystem(String usePaymentSystem) {
		this.usePaymentSystem = usePaymentSystem;
	}

	@Column(name = "SALDKONT")
	public String getSaldkont() {
		return saldkont;
	}

	public void setSaldkont(String saldkont) {
		this.saldkont = saldkont;
	}

	// NULL and 'N' are both treated as non-refund by the non-refund queries; only 'Y' selects a
	// row as a refund.
	@Column(name = "REFUND")
	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	// Edited on the form through a "Y"/"N" checkbox but read by no query or derived method in this
	// class, unlike refund.
	@Column(name = "DEPOSIT_REFUND")
	public String getDepositRefund() {
		return depositRefund;
	}

	public void setDepositRefund(String depositRefund) {
		this.depositRefund = depositRefund;
	}

	// The form's commission service combo stores MNnstomar's sifra here.
	@Column(name = "STORITEV")
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	@Column(name = "ROUNDING")
	public String getRounding() {
		return rounding;
	}

	public void setRounding(String rounding) {
		this.rounding = rounding;
	}

	// Every named query requires 'Y' here, so any other value, including NULL, hides the row from
	// them.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// In JPQL only the prepayment query reads this flag.
	@Column(name = "ALLOW_PREPAYMENT")
	public String getAllowPrepayment() {
		return allowPrepayment;
	}

	public void setAllowPrepayment(String allowPrepayment) {
		this.allowPrepayment = allowPrepayment;
	}

	@Column(name = "EXT_DESCRIPTION")
	public String getExtDescription() {
		return extDescription;
	}

	public void setExtDescription(String extDescription) {
		this.extDescription = extDescription;
	}

	// Sits beside provizija on the form, but no derived method here tests it the way
	// isCommissionKnown tests provizija.
	@Column(name = "TRANSACTION_FEE")
	public BigDecimal getTransactionFee() {
		return transactionFee;
	}

	public void setTransactionFee(BigDecimal transactionFee) {
		this.transactionFee = transactionFee;
	}

	@Column(name = "FOOD_AND_BEVERAGE")
	public String getFoodAndBeverage() {
		return foodAndBeverage;
	}

	public void setFoodAndBeverage(String foodAndBeverage) {
		this.foodAndBeverage = foodAndBeverage;
	}

	@Column(name = "EXT_CODE")
	public String getExtCode() {
		return extCode;
	}

	public void setExtCode(String extCode) {
		this.extCode = extCode;
	}

	// Stored as a number; getMainVoucherType resolves it through VoucherType.Type.fromCode.
	@Column(name = "VOUCHER_TYPE")
	public Long getVoucherType() {
		return voucherType;
	}

	public void setVoucherType(Long voucherType) {
		this.voucherType = voucherType;
	}

	@Column(name = "CHARTER")
	public String getCharter() {
		return charter;
	}

	public void setCharter(String charter) {
		this.charter = charter;
	}

	@Column(name = "PAYMENT_TRANSACTIONS")
	public String getPaymentTransactions() {
		return paymentTransactions;
	}

	public void setPaymentTransactions(String paymentTransactions) {
		this.paymentTransactions = paymentTransactions;
	}

	@Column(name = "STORE")
	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	@Column(name = "QUICK_REFERENCE_INPUT")
	public String getQuickReferenceInput() {
		return quickReferenceInput;
	}

	public void setQuickReferenceInput(String quickReferenceInput) {
		this.quickReferenceInput = quickReferenceInput;
	}

	// Despite the name, this is a "Y"/"N" flag string bound to a checkbox, not an amount.
	@Column(name = "CREDIT_LIMIT")
	public String getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(String creditLimit) {
		this.creditLimit = creditLimit;
	}

	// Mapped by default naming; the form shows it as a "Y"/"N" checkbox.
	public String getSublease() {
		return sublease;
	}

	public void setSublease(String sublease) {
		this.sublease = sublease;
	}

	@Column(name = "SELECT_WORKSTATION")
	public String getSelectWorkstation() {
		return selectWorkstation;
	}

	public void setSelectWorkstation(String selectWorkstation) {
		this.selectWorkstation = selectWorkstation;
	}

	// Excluded from mapping so the flag never reaches the table.
	@Transient
	public boolean isNewEntry() {
		// A primitive that JPA never populates, so it reads false on every loaded instance, and on
		// any new one until setNewEntry(true) is called.
		return newEntry;
	}

	public void setNewEntry(boolean newEntry) {
		this.newEntry = newEntry;
	}

	@Transient
	public Long getNknjizba() {
		// Null after every load because JPA ignores it; a value chosen on the form lasts only as
		// long as this object does.
		return nknjizba;
	}

	public void setNknjizba(Long nknjizba) {
		this.nknjizba = nknjizba;
	}

	// A blank string counts as no payment system here, while the non-empty payment system query
	// excludes only NULL. A row holding blanks can therefore be returned by that query yet report
	// false here.
	@Transient
	public boolean shouldUsePaymentSystem() {
		return StringUtils.isNotBlank(usePaymentSystem);
	}

	@Transient
	public boolean isApplicableForRefund() {
		// Reads the refund flag through StringUtils.getBoolFromEngStr.
		return StringUtils.getBoolFromEngStr(refund);
	}

	// This and the following MoneyType checks look the type up from vrstaDenarja on every call.
	// What a null or unknown code yields is decided by MoneyType.fromCode.
	@Transient
	public boolean isApplicableForRegister() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isApplicableForRegister();
	}

	@Transient
	public boolean isApplicableForRecordGeneration() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isApplicableForRecordGeneration();
	}

	@Transient
	public boolean isDomesticCash() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isDomesticCash();
	}

	@Transient
	public boolean isForeignCash() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isForeignCash();
	}

	@Transient
	public boolean isCreditCard() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isCreditCard();
	}

	@Transient
	public boolean isCheque() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isCheque();
	}

	@Transient
	public boolean isAccountTransfer() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isAccountTransfer();
	}

	@Transient
	public boolean isIncomeTransfer() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isIncomeTransfer();
	}

	// isGenerateRecord and isApplicableForRecordGeneration call two different MoneyType methods;
	// nothing in this class ties one answer to the other.
	@Transient
	public boolean isGenerateRecord() {
		return PlatniInstrumenti.MoneyType.fromCode(vrstaDenarja).isGenerateRecord();
	}

	// A null or zero commission both count as unknown.
	@Transient
	public boolean isCommissionKnown() {
		return NumberUtils.isNotEmptyOrZero(provizija);
	}

	@Transient
	public boolean isCardIssuerKnown() {
		// Uses the same blank test as shouldUsePaymentSystem, whereas the card-issuer query
		// compares by equality and gives blanks no special treatment.
		return StringUtils.isNotBlank(cardIssuer);
	}

	// Resolves the stored code on each call. For a blank code the result depends on
	// PaymentSystem.fromCode, so check shouldUsePaymentSystem first when that matters.
	@Transient
	public NnpaymentSystem.PaymentSystem getPaymentSystem() {
		return NnpaymentSystem.PaymentSystem.fromCode(usePaymentSystem);
	}

	@Transient
	public VoucherType.Type getMainVoucherType() {
		// voucherType is passed on as stored, null included, so the answer for an unset column is
		// whatever VoucherType.Type.fromCode returns for null.
		return VoucherType.Type.fromCode(voucherType);
	}

	// True only when a payment system is set, that system supports asynchronous POS operations,
	// and the money type is a credit card. The blank check comes first so that, with &&
	// short-circuiting, getPaymentSystem is never consulted for an empty code.
	@Transient
	public boolean isApplicableForAsyncPOSOperations() {
		if (StringUtils.isNotBlank(getUsePaymentSystem()) && getPaymentSystem().isAsyncPosOperations() && isCreditCard()) {
			// Example: a card with a payment system code whose system supports async POS
			// operations, but whose vrstaDenarja does not resolve to a credit card type, fails the
			// last test and returns false.
			return true;
		}
		return false;
	}

	// ValueNameRetrievable: lists show opis as the display name and bind idCards as the value, so
	// a selection resolves back to the card's primary key.
	@Transient
	@Override
	public String getName() {
		// A row with a null opis is listed with no label, and the queries' ORDER BY opis places it
		// wherever the database sorts nulls.
		return opis;
	}

	@Transient
	@Override
	public Object getValue() {
		return idCards;
	}

	// Supplies interniOpis where an internal description is requested instead of the display name.
	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

	// A refund paid out by transfer to the owner's bank account.
	@Transient
	public boolean isAccountRefund() {
		// The two tests read different fields, refund and vrstaDenarja, so a refund card whose
		// type is not an account transfer, or an account-transfer card without the refund flag,
		// gives false.
		return isApplicableForRefund() && isAccountTransfer();
	}

	// An account refund is a payout of its own, so it needs no original payment on the payment
	// system.
	@Transient
	public boolean canBeUsedAsStandaloneRefund() {
		// Delegates entirely to isAccountRefund, so any change to what counts as an account refund
		// also changes which refunds count as standalone.
		return isAccountRefund();
	}

}
