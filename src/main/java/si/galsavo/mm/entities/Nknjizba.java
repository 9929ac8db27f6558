/*
 * Maps one booking-type row, keyed by a sequence-generated id, and uses annotations to tell the UI
 * which properties appear in tables and forms and how each is edited. Named JPQL queries pick rows
 * by saldkont code, by the sdkRnTip and sdkRnPl pair, or by Y flags, and return either whole
 * entities or bare saldkont strings. The @Transient is-methods classify a row by resolving one of
 * three string columns through a type enum: saldkont through the nested NknjizbaType, sdkRnPl
 * through SdkRnPlType and sdkRnTip through SdkRnTipType. Compound tests then OR or AND those
 * results, so two methods with similar names can read different columns. NknjizbaType maps stored
 * codes to constants, resolves a code by scanning in declaration order, and supplies code lists
 * for reports and record-type combo boxes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@NamedQueries({
	// Flag columns are compared with the literal 'Y', matching the Y/N checkbox mapping of
	// deposit, refund and exportRecord. The deposit query without advance payments hard-codes AKO
	// and AKF, the codes of ADVANCE_PAYMENT and ADVANCE_TRANSFER, so changing those codes means
	// changing the query; VRB and VRK, which isAdvancePaymentOrTransfer also counts, stay in its
	// result. The two list queries sort by slo ascending.
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_BY_SALDKONT, query = "SELECT N FROM Nknjizba N "
			+ "WHERE N.saldkont = :saldkont"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_ALL_DEPOSITS, query = "SELECT N FROM Nknjizba N "
			+ "WHERE N.deposit = 'Y'"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_ALL_DEPOSITS_WITHOUT_ADVANCE_PAYMENT, query = "SELECT N FROM Nknjizba N "
			+ "WHERE N.deposit = 'Y' AND N.saldkont not in ('AKO', 'AKF')"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_ALL_REFUNDS, query = "SELECT N FROM Nknjizba N "
			+ "WHERE N.refund = 'Y'"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_BY_SDK_RN_TIP_AND_SDK_RN_PL, query = "SELECT N FROM Nknjizba N "
			+ "WHERE N.sdkRnTip = :sdkRnTip AND N.sdkRnPl = :sdkRnPl"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_BY_SDK_RN_TIP_AND_SDK_RN_PL_AND_ROCNI_VNOS, query = "SELECT N FROM Nknjizba N "
			+ "WHERE N.sdkRnTip = :sdkRnTip AND N.sdkRnPl = :sdkRnPl AND N.rocniVnos = :rocniVnos "
			+ "ORDER BY N.slo ASC"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_BY_SDK_RN_TIP_AND_SDK_RN_PL_AND_SALDKONT_LIST, query = "SELECT N FROM Nknjizba N "
			+ "WHERE N.sdkRnTip = :sdkRnTip AND N.sdkRnPl = :sdkRnPl AND N.saldkont IN :saldkontList "
			+ "ORDER BY N.slo ASC"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_ALL_RECORD_TYPE_LIST, query = "SELECT N.saldkont FROM Nknjizba N"),
	@NamedQuery(name = Nknjizba.QUERY_NAME_GET_ALL_EXPORT_RECORD_TYPE_LIST, query = "SELECT N.saldkont FROM Nknjizba N "
			+ "WHERE N.exportRecord = 'Y'")
	})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = Nknjizba.SALDKONT, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = Nknjizba.SLO, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = Nknjizba.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
		@TableProperties(propertyId = Nknjizba.ACC_CODE, captionKey = "EXTERNAL_CODE", position = 40),
		@TableProperties(propertyId = Nknjizba.KONTO_DOM, captionKey = "DOMESTIC_A_1PM", captionKey1 = "ACCOUNT_NS", position = 50),
		@TableProperties(propertyId = Nknjizba.PKONTO_DOM, captionKey = "CONTRA_ACCOUNT", position = 55, visible = false),
		@TableProperties(propertyId = Nknjizba.KONTO_TUJ, captionKey = "FOREIGN_ACCOUNT", position = 60),
		@TableProperties(propertyId = Nknjizba.PKONTO_TUJ, captionKey = "CONTRA_ACCOUNT", position = 65, visible = false),
		@TableProperties(propertyId = Nknjizba.KOPIJE, captionKey = "NUMBER_OF_COPIES", position = 70, visible = false),
		@TableProperties(propertyId = Nknjizba.BLAGAJNA, captionKey = "ELECTRONIC_DEVICE", position = 80, visible = false),
		@TableProperties(propertyId = Nknjizba.SDK_ZAPADLOST, captionKey = "MATURITY_NS", position = 90, visible = false),
		@TableProperties(propertyId = Nknjizba.SDK_ST_RACUNA, captionKey = "INVOICE_NUMBER", position = 100, visible = false),
		@TableProperties(propertyId = Nknjizba.BOOKKEEPING, captionKey = "BOOKKEEPING_NS", position = 105, visible = false),
		@TableProperties(propertyId = Nknjizba.VNOS_RACUNA, captionKey = "ACCOUNT_NUMBER", position = 110, visible = false),
		@TableProperties(propertyId = Nknjizba.MANDATORY_TAX, captionKey = "TAX_NS", position = 120),
		@TableProperties(propertyId = Nknjizba.REFUND, captionKey = "REFUND_NS", position = 130, visible = false),
		@TableProperties(propertyId = Nknjizba.ROCNI_VNOS, captionKey = "MANUAL_INPUT", position = 140),
		@TableProperties(propertyId = Nknjizba.LOCENI_STORNO, captionKey = "CANCEL_SEPARATELY", position = 150, visible = false),
		@TableProperties(propertyId = Nknjizba.EXPORT_RECORD, captionKey = "EXPORT_NS", captionKey1 = "RECORD_NS", position = 160, visible = false),
		@TableProperties(propertyId = Nknjizba.BOOKKEEPING, captionKey = "BOOKKEEPING_NS", position = 165),
		@TableProperties(propertyId = Nknjizba.DEPOSIT, captionKey = "DEPOSIT_NS", position = 170, visible = false),
		@TableProperties(propertyId = Nknjizba.SDK_RN_TIP, captionKey = "RECORD_TYPE", position = 180, visible = false),
		@TableProperties(propertyId = Nknjizba.SDK_RN_PL, captionKey = "TYPE_NS", position = 190, visible = false),
		@TableProperties(propertyId = Nknjizba.GB, captionKey = "ENGLISH_LANGUAGE", position = 200, visible = false),
		@TableProperties(propertyId = Nknjizba.D, captionKey = "GERMAN_LANGUAGE", position = 210, visible = false),
		@TableProperties(propertyId = Nknjizba.I, captionKey = "ITALIAN_LANGUAGE", position = 220, visible = false),
		@TableProperties(propertyId = Nknjizba.F, captionKey = "FRENCH_LANGUAGE", position = 230, visible = false),
		@TableProperties(propertyId = Nknjizba.CRO, captionKey = "CROATIAN_LANGUAGE", position = 240, visible = false)
		}),
	@TablePropertiesSet(id = Nknjizba.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
		@TableProperties(propertyId = Nknjizba.SALDKONT, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = Nknjizba.SLO, captionKey = "DESCRIPTION_NS", position = 20)
		})
})
@FormPropertiesSets(
	formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Nknjizba.SALDKONT, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.SLO, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.SDK_RN_TIP, captionKey = "RECORD_TYPE", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = Nknjizba.SDK_RN_PL, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = Nknjizba.GB, captionKey = "ENGLISH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.D, captionKey = "GERMAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.I, captionKey = "ITALIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.F, captionKey = "FRENCH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.CRO, captionKey = "CROATIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.ACC_CODE, captionKey = "EXTERNAL_CODE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.COUNTER, captionKey = "COUNTER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.STORNO_CNT, captionKey = "CANCELLATION_COUNTER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.KONTO_DOM, captionKey = "DOMESTIC_A_1PM", captionKey1 = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.KONTO_TUJ, captionKey = "FOREIGN_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.PKONTO_DOM, captionKey = "CONTRA_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.PKONTO_TUJ, captionKey = "CONTRA_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.KOPIJE, captionKey = "NUMBER_OF_COPIES", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.BLAGAJNA, captionKey = "ELECTRONIC_DEVICE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nknjizba.SDK_ZAPADLOST, captionKey = "MATURITY_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Nknjizba.SDK_ST_RACUNA, captionKey = "INVOICE_NUMBER", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Nknjizba.VNOS_RACUNA, captionKey = "ACCOUNT_NUMBER", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Nknjizba.MANDATORY_TAX, captionKey = "TAX_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nknjizba.REFUND, captionKey = "REFUND_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nknjizba.ROCNI_VNOS, captionKey = "MANUAL_INPUT", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Nknjizba.LOCENI_STORNO, captionKey = "CANCEL_SEPARATELY", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"D", "N"}),
		@FormProperties(propertyId = Nknjizba.EXPORT_RECORD, captionKey = "EXPORT_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nknjizba.DEPOSIT, captionKey = "DEPOSIT_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nknjizba.BOOKKEEPING, captionKey = "BOOKKEEPING_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nknjizba.NOTIFICATION, captionKey = "NOTIFICATION_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})})
})
public class Nknjizba implements Serializable, ValueNameRetrievable {

	// With an explicit id, Java serialization does not compute one from the class shape, so
	// instances serialized before a field was added still deserialize, and the new field is left
	// at its default.
	private static final long serialVersionUID = 1L;
	
	// Alternate table layout with only the saldkont code and the slo description columns.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";

	// Each value must match the name given in @NamedQuery above, since callers look queries up
	// through these constants.
	public static final String QUERY_NAME_GET_BY_SALDKONT = "Nknjizba.getBySaldkont";
	public static final String QUERY_NAME_GET_BY_SDK_RN_TIP_AND_SDK_RN_PL = "Nknjizba.getBySdkRnTipAndSdkRnPl";
	public static final String QUERY_NAME_GET_BY_SDK_RN_TIP_AND_SDK_RN_PL_AND_ROCNI_VNOS = "Nknjizba.getBySdkRnTipAndSdkRnPlAndRocniVnos";
	// Callers must bind sdkRnTip, sdkRnPl and a collection for saldkontList; the IN clause matches
	// saldkont against the collection elements exactly as stored.
	public static final String QUERY_NAME_GET_BY_SDK_RN_TIP_AND_SDK_RN_PL_AND_SALDKONT_LIST = "Nknjizba.getBySdkRnTipAndSdkRnPlAndSaldkontList";
	public static final String QUERY_NAME_GET_ALL_DEPOSITS = "Nknjizba.getAllDeposits";
	public static final String QUERY_NAME_GET_ALL_REFUNDS = "Nknjizba.getAllRefunds";
	public static final String QUERY_NAME_GET_ALL_DEPOSITS_WITHOUT_ADVANCE_PAYMENT = "Nknjizba.getAllDepositsWithoutAdvancePayment";
	// The JPQL for this name selects only saldkont strings, with no DISTINCT and no ORDER BY, so
	// callers receive codes in database order and a repeated code more than once.
	public static final String QUERY_NAME_GET_ALL_RECORD_TYPE_LIST = "Nknjizba.getByAllRecordTypeList";
	public static final String QUERY_NAME_GET_ALL_EXPORT_RECORD_TYPE_LIST = "Nknjizba.getAllExportRecordTypeList";
	
	// Each value must equal the bean property name derived from its getter, because these are used
	// as propertyId in the table and form annotations and as JPQL field names.
	public static final String NKNJIZBA = "nknjizba";
	// Fields without a @Column on their getter still map by the property name, so these constants
	// double as the default column names for counter, cro, d, f, gb, i, saldkont, slo, kopije and
	// blagajna.
	public static final String ACC_CODE = "accCode";
	public static final String COUNTER = "counter";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KONTO_DOM = "kontoDom";
	public static final String KONTO_TUJ = "kontoTuj";
	public static final String KOPIJE = "kopije";
	public static final String LOCENI_STORNO = "loceniStorno";
	public static final String PKONTO_DOM = "pkontoDom";
	public static final String PKONTO_TUJ = "pkontoTuj";
	public static final String ROCNI_VNOS = "rocniVnos";
	public static final String SALDKONT = "saldkont";
	public static final String SDK_RN_PL = "sdkRnPl";
	public static final String SDK_RN_TIP = "sdkRnTip";
	public static final String SDK_ST_RACUNA = "sdkStRacuna";
	public static final String SDK_ZAPADLOST = "sdkZapadlost";
	public static final String SLO = "slo";
	public static final String STORNO_CNT = "stornoCnt";
	public static final String VNOS_RACUNA = "vnosRacuna";
	public static final String DEPOSIT = "deposit";
	public static final String REFUND = "refund";
	public static final String MANDATORY_TAX = "mandatoryTax";
	public static final String BLAGAJNA = "blagajna";
	public static final String EXPORT_RECORD = "exportRecord";
	public static final String BOOKKEEPING = "bookkeeping";
	// Neither EXT_DESCRIPTION nor NKNJIZBA appears in the table or form sets above, so those
	// annotation-driven views neither show nor edit these two properties.
	public static final String EXT_DESCRIPTION = "extDescription";
	public static final String NOTIFICATION = "notification";

	// Stays null on a new instance until the sequence generator fills it on persist; getValue
	// returns this field, so a row that has not been persisted yet offers a null value.
	private Long nknjizba;
	private String accCode;
	private String counter;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String kontoDom;
	private String kontoTuj;
	// The only non-String property besides the id; the form still edits it through a TEXT_FIELD,
	// so any text typed there has to become a BigDecimal before it reaches the setter.
	private BigDecimal kopije;
	private String loceniStorno;
	private String pkontoDom;
	private String pkontoTuj;
	private String rocniVnos;
	// Holds the code that NknjizbaType.fromCode resolves; many is-methods and several named
	// queries read this column, so a code stored with a spelling that fromCode does not match
	// classifies the row as UNKNOWN.
	private String saldkont;
	// Edited in the form through a combo box of NameValueData items whose value property is
	// written here, and read back by isPayment and isInvoice through SdkRnPlType.fromCode.
	private String sdkRnPl;
	// Edited the same way as sdkRnPl; isIssued and isReceived read it through
	// SdkRnTipType.fromCode, and the two sdkRnTip queries require it to match exactly.
	private String sdkRnTip;
	private String sdkStRacuna;
	private String sdkZapadlost;
	private String slo;
	private String stornoCnt;
	private String vnosRacuna;
	private String deposit;
	private String refund;
	private String mandatoryTax;
	private String blagajna;
	private String exportRecord;
	private String bookkeeping;
	private String extDescription;
	private String notification;

	// isNewEntry is @Transient, so this flag lives only in memory and is false on every loaded
	// instance.
	private boolean newEntry;
	
	// allocationSize 1 makes each insert take the next NKNJIZBA_SEQ value directly, so the
	// database sequence must keep an increment of 1 to match.
	@Id
	@SequenceGenerator(name="NKNJIZBA_NKNJIZBA_GENERATOR", sequenceName="NKNJIZBA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NKNJIZBA_NKNJIZBA_GENERATOR")
	public Long getNknjizba() {
		return nknjizba;
	}
	public void setNknjizba(Long nknjizba) {
		this.nknjizba = nknjizba;
	}

	// The explicit column names on these getters are the upper-case form of the property; only the
	// unannotated getters rely on the default name.
	@Column(name = "ACC_CODE")
	public String getAccCode() {
		return accCode;
	}
	public void setAccCode(String accCode) {
		this.accCode = accCode;
	}

	// No @Column here, so the default mapping uses the property name counter as the column; the
	// same holds for cro, d, f, gb, i, kopije, saldkont, slo and blagajna.
	public String getCounter() {
		return counter;
	}
	public void setCounter(String counter) {
		this.counter = counter;
	}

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

	@Column(name = "KONTO_DOM")
	public String getKontoDom() {
		return kontoDom;
	}
	public void setKontoDom(String kontoDom) {
		this.kontoDom = kontoDom;
	}

	@Column(name = "KONTO_TUJ")
	public String getKontoTuj() {
		return kontoTuj;
	}
	public void setKontoTuj(String kontoTuj) {
		this.kontoTuj = kontoTuj;
	}

	public BigDecimal getKopije() {
		return kopije;
	}
	public void setKopije(BigDecimal kopije) {
		this.kopije = kopije;
	}

	@Column(name = "LOCENI_STORNO")
	public String getLoceniStorno() {
		return loceniStorno;
	}
	public void setLoceniStorno(String loceniStorno) {
		this.loceniStorno = loceniStorno;
	}

	// Contra accounts are hidden in the default table layout, but the form offers a text field for
	// each, so they are editable even when not listed.
	@Column(name = "PKONTO_DOM")
	public String getPkontoDom() {
		return pkontoDom;
	}
	public void setPkontoDom(String pkontoDom) {
		this.pkontoDom = pkontoDom;
	}

	@Column(name = "PKONTO_TUJ")
	public String getPkontoTuj() {
		return pkontoTuj;
	}
	public void setPkontoTuj(String pkontoTuj) {
		this.pkontoTuj = pkontoTuj;
	}

	// This flag uses the D/N convention, so the rocniVnos query parameter must be "D" or "N".
	// sdkZapadlost, sdkStRacuna, vnosRacuna and loceniStorno also use D/N, while mandatoryTax,
	// refund, exportRecord, deposit and bookkeeping use Y/N.
	@Column(name = "ROCNI_VNOS")
	public String getRocniVnos() {
		return rocniVnos;
	}
	public void setRocniVnos(String rocniVnos) {
		this.rocniVnos = rocniVnos;
	}

	// The named queries refer to N.saldkont, which under property access is the name derived from
	// this getter; renaming it without changing the JPQL breaks those queries.
	public String getSaldkont() {
		return saldkont;
	}
	public void setSaldkont(String saldkont) {
		this.saldkont = saldkont;
	}

	@Column(name = "SDK_RN_PL")
	public String getSdkRnPl() {
		return sdkRnPl;
	}
	public void setSdkRnPl(String sdkRnPl) {
		this.sdkRnPl = sdkRnPl;
	}

	@Column(name = "SDK_RN_TIP")
	public String getSdkRnTip() {
		return sdkRnTip;
	}
	public void setSdkRnTip(String sdkRnTip) {
		this.sdkRnTip = sdkRnTip;
	}

	@Column(name = "SDK_ST_RACUNA")
	public String getSdkStRacuna() {
		return sdkStRacuna;
	}
	public void setSdkStRacuna(String sdkStRacuna) {
		this.sdkStRacuna = sdkStRacuna;
	}

	@Column(name = "SDK_ZAPADLOST")
	public String getSdkZapadlost() {
		return sdkZapadlost;
	}
	public void setSdkZapadlost(String sdkZapadlost) {
		this.sdkZapadlost = sdkZapadlost;
	}

	// Plays two roles: it is the description column in both table layouts and the label returned
	// by getName, and both list queries that sort use ORDER BY on it.
	public String getSlo() {
		return slo;
	}
	public void setSlo(String slo) {
		this.slo = slo;
	}

	@Column(name = "STORNO_CNT")
	public String getStornoCnt() {
		return stornoCnt;
	}
	public void setStornoCnt(String stornoCnt) {
		this.stornoCnt = stornoCnt;
	}

	@Column(name = "VNOS_RACUNA")
	public String getVnosRacuna() {
		return vnosRacuna;
	}
	public void setVnosRacuna(String vnosRacuna) {
		this.vnosRacuna = vnosRacuna;
	}

	// The deposit queries compare this with the literal 'Y', so a row saved with any other value,
	// including null or lower-case y, is left out of them.
	@Column(name = "DEPOSIT")
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	
	@Column(name = "REFUND")
	public String getRefund() {
		return refund;
	}
	public void setRefund(String refund) {
		this.refund = refund;
	}
	
	@Column(name = "MANDATORY_TAX")
	public String getMandatoryTax() {
		return mandatoryTax;
	}
	public void setMandatoryTax(String mandatoryTax) {
		this.mandatoryTax = mandatoryTax;
	}
	
	// Mapped to a column named after the property, and shown in the default table only when the
	// hidden column is made visible.
	public String getBlagajna() {
		return blagajna;
	}
	public void setBlagajna(String blagajna) {
		this.blagajna = blagajna;
	}

	// The export record-type query keeps only rows where this is exactly 'Y' and returns their
	// saldkont codes.
	@Column(name = "EXPORT_RECORD")
	public String getExportRecord() {
		return exportRecord;
	}
	public void setExportRecord(String exportRecord) {
		this.exportRecord = exportRecord;
	}
	
	@Column(name = "BOOKKEEPING")
	public String getBookkeeping() {
		return bookkeeping;
	}
	public void setBookkeeping(String bookkeeping) {
		this.bookkeeping = bookkeeping;
	}

	// Appears as a Y/N check box in the form but has no entry in either table layout.
	@Column(name = "NOTIFICATION")
	public String getNotification() {
		return notification;
	}
	public void setNotification(String notification) {
		this.notification = notification;
	}

	@Column(name = "EXT_DESCRIPTION")
	public String getExtDescription() {
		return extDescription;
	}
	
	public void setExtDescription(String extDescription) {
		
		this.extDescription = extDescription;
		
	}
	
	// Reads sdkRnPl through SdkRnPlType, not saldkont; NknjizbaType.isPayment tests saldkont
	// against PLA instead, and the two can disagree for the same row.
	@Transient
	public boolean isPayment() {
		// Passes the raw sdkRnPl string to SdkRnPlType.fromCode and returns what its isPayment
		// reports; saldkont plays no part in the result.
		return SdkRnPlType.fromCode(sdkRnPl).isPayment();
	}
	
	// Uses sdkRnPl, while NknjizbaType.isInvoice tests saldkont for POS, GOS or KOS.
	@Transient
	public boolean isInvoice() {
		// Like isPayment, this depends only on the sdkRnPl column and the SdkRnPlType rules, not
		// on saldkont.
		return SdkRnPlType.fromCode(sdkRnPl).isInvoice();
	}
	
	// Issued and received come from sdkRnTip, a third column independent of saldkont and sdkRnPl.
	@Transient
	public boolean isIssued() {
		return SdkRnTipType.fromCode(sdkRnTip).isIssued();
	}
	
	@Transient
	public boolean isReceived() {
		// Reads the same sdkRnTip column as isIssued, through the same SdkRnTipType.fromCode call.
		return SdkRnTipType.fromCode(sdkRnTip).isReceived();
	}
	
	// Mixes two columns: the payment part comes from sdkRnPl, the register part from saldkont
	// being RAC.
	@Transient
	public boolean isPaymentOrRegisterInvoice() {
		// Example: a row whose sdkRnPl type reports payment returns true whatever its saldkont; if
		// sdkRnPl does not report payment, only saldkont RAC makes it true.
		if(isPayment() || isRegisterInvoice()) {
			return true;
		}
		return false;
	}

	// PAA is never RAC, so the exclusion only matters for rows that qualify through the sdkRnPl
	// payment branch.
	@Transient
	public boolean isPaymentOrRegisterInvoiceAndNotPreauthorization() {
		// Example: saldkont PAA with an sdkRnPl that reports payment passes the first test, but
		// isPreauthorization is then true, so the result is false.
		if(isPaymentOrRegisterInvoice() && !isPreauthorization()) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isRegisterInvoice() {
		// fromCode falls back to UNKNOWN, for which every NknjizbaType test is false, so an
		// unmatched saldkont makes this and each other saldkont-based check false.
		return NknjizbaType.fromCode(saldkont).isRegisterInvoice();
	}
	
	@Transient
	public boolean isInvoiceByPost() {
		return NknjizbaType.fromCode(saldkont).isInvoiceByPost();
	}
	
	@Transient
	public boolean isIncomeTransfer() {
		return NknjizbaType.fromCode(saldkont).isIncomeTransfer();
	}
	
	// Only RAC and TRF; NknjizbaType.isRegisterInvoiceOrIncomeTransfer also counts RAD.
	@Transient
	public boolean isRegisterInvoiceOrIncomeTransfer() {
		if(isRegisterInvoice() || isIncomeTransfer()) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isInvoiceByPostOrRegisterInvoice() {
		// Matches the enum method of the same name, POS or RAC, but each sub-test resolves
		// saldkont again, so fromCode may scan the constants twice per call.
		if(isInvoiceByPost() || isRegisterInvoice()) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isInvoiceByPostOrRegisterInvoiceOrIncomeTransfer() {
		// True for saldkont POS, RAC or TRF; the resolved type is looked up again for every term
		// that is evaluated.
		if(isInvoiceByPost() || isRegisterInvoice() || isIncomeTransfer()) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isInvoiceByPostOrRegisterInvoiceOrIncomeTransferOrDepositInvoice() {
		// The accepted set is POS, RAC, TRF and RAD, which is the enum's
		// isRegisterInvoiceOrIncomeTransfer plus POS. Example: saldkont RAD fails the first three
		// terms and passes the last.
		if(isInvoiceByPost() || isRegisterInvoice() || isIncomeTransfer() || NknjizbaType.fromCode(saldkont).isDepositInvoice()) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isDirectDebit() {
		return NknjizbaType.fromCode(saldkont).isDirectDebit();
	}
	
	@Transient
	public boolean isRegisterInvoiceOrDirectDebit() {
		// True only for saldkont RAC or DDE.
		if(isRegisterInvoice() || isDirectDebit()) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isPreauthorization() {
		// True only for saldkont PAA; isPaymentOrRegisterInvoiceAndNotPreauthorization uses this
		// as its exclusion.
		return NknjizbaType.fromCode(saldkont).isPreauthorization();
	}
	
	@Transient
	public boolean isAdvancePayment() {
		// Delegates to the enum, so both AKO and VRB count as advance payments here.
		return NknjizbaType.fromCode(saldkont).isAdvancePayment();
	}
	
	@Transient
	public boolean isAdvancePaymentReturn() {
		// Only VRB qualifies, which means every row true here is also true for isAdvancePayment.
		return NknjizbaType.fromCode(saldkont).isAdvancePaymentReturn();
	}
	
	@Transient
	public boolean isAdvancePaymentOrTransfer() {
		// True for AKO, VRB, AKF and VRK; the deposit query without advance payments drops only
		// AKO and AKF, so the two sets differ.
		return NknjizbaType.fromCode(saldkont).isAdvancePaymentOrTransfer();
	}
	
	@Transient
	public boolean isSublease() {
		// True only for saldkont DSU.
		return NknjizbaType.fromCode(saldkont).isSublease();
	}
	
	// refund and mandatoryTax follow the Y/N convention, which is why they are read with
	// getBoolFromEngStr; fields stored as D/N are not read through this method.
	@Transient
	public boolean isApplicableForRefund() {
		return StringUtils.getBoolFromEngStr(refund);
	}
	
	@Transient
	public boolean isApplicableForMandatoryTax() {
		// Read with the same Y/N helper as refund; the form's TAX_NS check box writes Y or N into
		// this column.
		return StringUtils.getBoolFromEngStr(mandatoryTax);
	}
	
	// Uses the saldkont-based type, so only PLA, VIR and DOP return true; a row whose sdkRnPl
	// marks it as a payment but with another saldkont returns false.
	@Transient
	public boolean isSkipRacunData() {
		NknjizbaType nknjizbaType = NknjizbaType.fromCode(saldkont);
		// Example: saldkont DOF resolves to SUPPLIER_INVOICE, not SUPPLIER_PAYMENT, because of
		// declaration order, so such a row returns false here.
		if(nknjizbaType.isPayment() || nknjizbaType.isTransfer() || nknjizbaType == NknjizbaType.SUPPLIER_PAYMENT) {
			return true;
		}
		return false;
	}
	
	@Transient
	public boolean isPlacaUNaravi() {
		// All three must hold: saldkont PLN, sdkRnTip issued and sdkRnPl invoice; PLN alone
		// returns false.
		return NknjizbaType.fromCode(saldkont) == NknjizbaType.PLACA_U_NARAVI && isIssued() && isInvoice();
	}
	
	// getName and getValue serve ValueNameRetrievable: slo is the label, and the generated id is
	// the value.
	@Override
	@Transient
	public String getName() {
		return slo;
	}

	@Override
	@Transient
	public Object getValue() {
		// Returns the boxed id, so before the first persist the value is null.
		return nknjizba;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		// Exposes interniOpis, the column shown under INTERNAL_DESCRIPTION, as the interface's
		// internal description.
		return interniOpis;
	}
	
	@Transient
	public boolean isNewEntry() {
		return newEntry;
	}

	// Nothing in this class sets the flag, so it only changes when a caller sets it; the getter is
	// @Transient, so the value is never written to the database.
	public void setNewEntry(boolean newEntry) {
		this.newEntry = newEntry;
	}

	// Every test below compares constants by identity, so its result depends only on which
	// constant fromCode returns, never on the code string. Codes are matched against saldkont, and
	// adding a constant whose code already exists has no effect on lookup unless it is declared
	// earlier.
	public enum NknjizbaType {
		
		/**
		 * The fallback from fromCode; because its code is the literal word, a stored UNKNOWN also
		 * resolves here, and no test method treats this constant as true.
		 */
		UNKNOWN("UNKNOWN"),
		BY_POST("POS"),
		INVOICE_FB("GOS"),
		INVOICE_CREDIT_CARDS("KOS"),
		REGISTER("RAC"),
		ADVANCE_PAYMENT("AKO"),
		ADVANCE_TRANSFER("AKF"),
		RECORD_CREDIT("DOB"),
		RECORD_CREDIT_CATERING("DOG"),
		CREDIT_NOTE_CARDS("DOK"),
		TRANSFER_INCOME("TRF"),
		REPAYMENT("VRA"),
		TRANSFER("VIR"),
		PAYMENT("PLA"),
		RECORD_RETURN("VRB"),
		PREAUTHORIZATION("PAA"),
		DIRECT_DEBIT("DDE"),
		SUBLEASE("DSU"),
		SUPPLIER_INVOICE("DOF"),
		SUPPLIER_PAYMENT("DOP"),
		/**
		 * Only a saldkont code; the deposit queries filter on the separate deposit Y/N column, not
		 * on this code.
		 */
		DEPOSIT("DP"),
		BALANCE_DEBIT("PIB"),
		BALANCE_CREDIT("PID"),
		PREPAYMENT_RETURN("VRK"),
		DISPUTE_RECORD("SPO"),
		OPEN_RECORD_CREDIT("OTV"),
		OPEN_RECORD_DEBIT("OTB"),
		/**
		 * Shares "DOF" with SUPPLIER_INVOICE, which is declared earlier, so fromCode never returns
		 * this constant.
		 */
		INPUT_INVOICE("DOF"),
		INTERNAL_TRANSFER("VI5"),
		DEPOSIT_TO_REGISTER("PLB"),
		EXPENSE_FROM_REGISTER("IZB"),
		PLACA_U_NARAVI("PLN"),
		/**
		 * Shares "SPO" with DISPUTE_RECORD, which is declared earlier, so fromCode never returns
		 * this constant.
		 */
		DISPUTABLE_DEBIT("SPO"),
		DISPUTABLE_CREDIT("VIS"),
		WRITE_OFF("ODP"),
		DEPOSIT_INVOICE("RAD"),
		BPAY_PAYMENT("VI4"),
		/**
		 * The berth owner's received invoice for his share of the rental pool income (RentalPoolEJB).
		 */
		RENTAL_POOL("DRP");
		
		/**
		 * The string compared with saldkont in fromCode and returned as the value in the combo box
		 * and report lists.
		 */
		private final String code;
		
		private NknjizbaType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * The single-constant tests below each return true for exactly one constant and false for
		 * all others, including UNKNOWN.
		 */
		public boolean isInvoiceByPost() {
			if(this == BY_POST) {
				return true;
			}
			return false;
		}
		
		public boolean isInvoiceFb() {
			if(this == INVOICE_FB) {
				return true;
			}
			return false;
		}
		
		public boolean isInvoiceCreditCards() {
			if(this == INVOICE_CREDIT_CARDS) {
				return true;
			}
			return false;
		}
		
		/**
		 * Only POS, GOS and KOS count; RAC is not an invoice by this test.
		 */
		public boolean isInvoice() {
			if(this == BY_POST 
					|| this == INVOICE_FB 
					|| this == INVOICE_CREDIT_CARDS) {
				return true;
			}
			return false;
		}
		
		/**
		 * Income records are the three invoice kinds, RAC and the credit entries DOB, DOG and DOK;
		 * advances and TRF are excluded.
		 */
		public boolean isIncomeRecord() {
			if(this == BY_POST 
					|| this == INVOICE_FB 
					|| this == INVOICE_CREDIT_CARDS 
					|| this == REGISTER
					|| this == RECORD_CREDIT 
					|| this == RECORD_CREDIT_CATERING 
					|| this == CREDIT_NOTE_CARDS) {
				return true;
			}
			return false;
		}
		
		public boolean isRegisterInvoice() {
			if(this == REGISTER) {
				return true;
			}
			return false;
		}
		
		/**
		 * Also counts RAD, unlike the entity method of the same name, which checks only RAC and
		 * TRF.
		 */
		public boolean isRegisterInvoiceOrIncomeTransfer() {
			if(isRegisterInvoice() || isIncomeTransfer() || isDepositInvoice()) {
				return true;
			}
			return false;
		}
		
		public boolean isInvoiceByPostOrRegisterInvoice() {
			// Same membership as the entity method of the same name, POS or RAC, but it works on
			// an already resolved constant and so needs no repeated lookup.
			if(isInvoiceByPost() || isRegisterInvoice()) {
				return true;
			}
			return false;
		}
		
		public boolean isPayment() {
			// Only PLA; the entity's isPayment reads sdkRnPl instead, while isSkipRacunData uses
			// this saldkont-based test.
			if(this == PAYMENT) {
				return true;
			}
			return false;
		}
		
		/**
		 * VRB counts here as an advance payment and is also the only advance payment return.
		 */
		public boolean isAdvancePayment() {
			if(this == ADVANCE_PAYMENT || this == RECORD_RETURN) {
				return true;
			}
			return false;
		}
		
		public boolean isAdvancePaymentReturn() {
			if(this == RECORD_RETURN) {
				return true;
			}
			return false;
		}
		
		/**
		 * VRK counts together with AKF as an advance transfer.
		 */
		public boolean isAdvanceTransfer() {
			if(this == ADVANCE_TRANSFER || this == PREPAYMENT_RETURN) {
				return true;
			}
			return false;
		}
		
		public boolean isAdvancePaymentOrTransfer() {
			// Example: VRB passes through isAdvancePayment, VRK through isAdvanceTransfer; the
			// full set is AKO, VRB, AKF and VRK.
			if(isAdvancePayment() || isAdvanceTransfer()) {
				return true;
			}
			return false;
		}
		
		public boolean isIncomeTransfer() {
			if(this == TRANSFER_INCOME) {
				return true;
			}
			return false;
		}
		
		public boolean isDepositInvoice() {
			// Only RAD; the enum's isRegisterInvoiceOrIncomeTransfer includes it, while the entity
			// method of that name does not.
			if(this == DEPOSIT_INVOICE) {
				return true;
			}
			return false;
		}
		
		public boolean isTransfer() {
			// Only VIR, not TRF; TRANSFER_INCOME has its own test, isIncomeTransfer.
			if(this == TRANSFER) {
				return true;
			}
			return false;
		}
		
		public boolean isRecordCredit() {
			if(this == RECORD_CREDIT) {
				return true;
			}
			return false;
		}
		
		public boolean isRecordCreditCatering() {
			if(this == RECORD_CREDIT_CATERING) {
				return true;
			}
			return false;
		}
		
		public boolean isCreditNoteCards() {
			if(this == CREDIT_NOTE_CARDS) {
				return true;
			}
			return false;
		}
		
		public boolean isPreauthorization() {
			if(this == PREAUTHORIZATION) {
				return true;
			}
			return false;
		}
		
		public boolean isDirectDebit() {
			if(this == DIRECT_DEBIT) {
				return true;
			}
			return false;
		}
		
		public boolean isSublease() {
			if(this == SUBLEASE) {
				return true;
			}
			return false;
		}
		
		public boolean isSupplierPayment() {
			// Only DOP; isSkipRacunData compares with SUPPLIER_PAYMENT directly rather than
			// calling this.
			if(this == SUPPLIER_PAYMENT) {
				return true;
			}
			return false;
		}
		
		/**
		 * True for either balance entry, PIB or PID.
		 */
		public boolean isMinorAdjustment() {
			if(isBalanceDebit() || isBalanceCredit()) {
				return true;
			}
			return false;	
		}
		
		public boolean isBalanceDebit() {
			// PIB only; it counts toward isMinorAdjustment together with PID.
			if(this == BALANCE_DEBIT) {
				return true;
			}
			return false;
		}
		
		public boolean isBalanceCredit() {
			if(this == BALANCE_CREDIT) {
				return true;
			}
			return false;
		}
	
		/**
		 * Scans values() in declaration order and returns the first constant whose code matches
		 * per areTrimmedUpperStrEql; an unmatched code yields UNKNOWN, never null. "DOF" and "SPO"
		 * each belong to two constants, so this returns SUPPLIER_INVOICE and DISPUTE_RECORD for
		 * them, and reordering those constants changes how stored rows are classified.
		 */
		public static NknjizbaType fromCode(String value) {
			for(NknjizbaType t : values()) {
				// values() returns a fresh copy of the 38 constants on each call, and the scan
				// stops at the first match, so codes declared early resolve after fewer
				// comparisons.
				if(StringUtils.areTrimmedUpperStrEql(value, t.getCode())) {
					return t;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Fixed order POS, RAC, GOS, KOS, DOB; the Arrays.asList result is fixed-size, so callers
		 * cannot add or remove entries.
		 */
		public static List<String> getCodesForReportGeneration() {
			// The codes come from the constants' code fields, so renaming a code in the constant
			// list changes this report list as well.
			return Arrays.asList(BY_POST.code, REGISTER.code, INVOICE_FB.code, INVOICE_CREDIT_CARDS.code, RECORD_CREDIT.code);
		}
		
		/**
		 * Builds a new list on each call, with translated labels as names and the stored codes POS
		 * and RAC as values.
		 */
		public static List<NameValueData> getRecordTypesForInvoiceByPostAndRegisterInvoice(MarinaProxy marinaProxy) {
			List<NameValueData> recordTypes = new ArrayList<>();
			// marinaProxy is called without a null check, so a null proxy fails at this line; the
			// labels depend on the translation keys INVOICE_BY_POST and REGISTER_NS.
			recordTypes.add(new NameValueData(marinaProxy.getTranslation("INVOICE_BY_POST"), NknjizbaType.BY_POST.getCode()));
			recordTypes.add(new NameValueData(marinaProxy.getTranslation("REGISTER_NS"), NknjizbaType.REGISTER.getCode()));
			return recordTypes;
		}
	}
}
