/*
 * Holds one proforma invoice row for a table view: identifying data, dates, status texts, boat
 * name, comment and a set of computed money amounts. The class annotation declares two named
 * column sets that a table component can pick between. Both sets refer to properties through the
 * string constants below, which equal the field names. The default set shows every money column,
 * while the set under NON_FINANCIAL_PROPERTY_SET_ID keeps only number, date, boat, end date,
 * status and comment. No method derives one amount from another, so whoever fills the row sets
 * each calc value separately.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.Alignment;

/**
 * Positions go up in steps of ten, so a column can be slotted between two others without
 * renumbering, as NET_AMOUNT does at 45 between AMOUNT_NP and CURRENCY_NS. The amount, net,
 * invoiced, outstanding, payment, difference and profit columns are right-aligned.
 */
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {			
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_STEVILKA, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_DATUM_DN, captionKey = "DATE_NS", position = 20),
				@TableProperties(propertyId = ProformaInvoiceData.PLOVILA_IME, captionKey = "BOAT_NAME", position = 30),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_ZNESEK, captionKey = "AMOUNT_NP", position = 40, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_NETO, captionKey = "NET_AMOUNT", position = 45, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_VALUTA, captionKey = "CURRENCY_NS", position = 50),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_ZNESEK_30, captionKey = "AMOUNT_FIRST_PART", position = 60),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_ZNESEK_70, captionKey = "AMOUNT_SECOND_PART", position = 70),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_INVOICED, captionKey = "INVOICED_A_1ST", position = 80, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_OUTSTANDING, captionKey = "OUTSTANDING", position = 90, alignment = Alignment.RIGHT),			
				@TableProperties(propertyId = ProformaInvoiceData.CALC_PLACANO, captionKey = "PAYMENT_NS", position = 100, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_RAZLIKA_PLACILO, captionKey = "DIFFERENCE_NS", position = 110, alignment = Alignment.RIGHT),
				@TableProperties(propertyId = ProformaInvoiceData.CALC_PROFIT, captionKey = "PROFIT_NS", position = 120, alignment = Alignment.RIGHT),				
				@TableProperties(propertyId = ProformaInvoiceData.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 130),
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_TERMIN_DO, captionKey = "DATE_TO", position = 140),
				@TableProperties(propertyId = ProformaInvoiceData.NNSTATPON_DESCRIPTION, captionKey = "STATUS_NS", position = 150),
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_KOMENTAR, captionKey = "COMMENT_NS", position = 160)
		}),
		@TablePropertiesSet(id = ProformaInvoiceData.NON_FINANCIAL_PROPERTY_SET_ID, tableProperties = {
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_STEVILKA, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_DATUM_DN, captionKey = "DATE_NS", position = 20),
				@TableProperties(propertyId = ProformaInvoiceData.PLOVILA_IME, captionKey = "BOAT_NAME", position = 30),
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_TERMIN_DO, captionKey = "DATE_TO", position = 40),
				@TableProperties(propertyId = ProformaInvoiceData.NNSTATPON_DESCRIPTION, captionKey = "STATUS_NS", position = 50),
				@TableProperties(propertyId = ProformaInvoiceData.M_DE_NA_KOMENTAR, captionKey = "COMMENT_NS", position = 60)
		})
})
public class ProformaInvoiceData {

	// Id of the second column set; its value is the same text as the constant name. The first set
	// uses the literal "default" instead of a constant, so a caller asking for that set has to
	// pass that literal.
	public static final String NON_FINANCIAL_PROPERTY_SET_ID = "NON_FINANCIAL_PROPERTY_SET_ID";
	// Each constant below is a property id whose text must stay equal to a field name, so renaming
	// a field means changing its constant too.
	public static final String M_DE_NA_ID_DN = "mDeNaIdDn";
	public static final String M_DE_NA_STEVILKA = "mDeNaStevilka";
	public static final String M_DE_NA_DATUM_DN = "mDeNaDatumDn";
	public static final String M_DE_NA_TERMIN_DO = "mDeNaTerminDo";
	public static final String M_DE_NA_CONFIRMED = "mDeNaConfirmed";
	public static final String M_DE_NA_KOMENTAR = "mDeNaKomentar";
	public static final String CONFIRMED_OPIS = "confirmedOpis";
	public static final String NNSTATDN_OPIS = "nnstatdnOpis";
	public static final String NNSTATPON_DESCRIPTION = "nnstatponDescription";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String CALC_VALUTA = "calcValuta";
	public static final String CALC_ZNESEK = "calcZnesek";
	public static final String CALC_NETO = "calcNeto";
	public static final String CALC_ZNESEK_30 = "calcZnesek30";
	public static final String CALC_ZNESEK_70 = "calcZnesek70";
	public static final String CALC_PLACANO = "calcPlacano";
	public static final String CALC_RAZLIKA_PLACILO = "calcRazlikaPlacilo";
	public static final String CALC_INVOICED = "calcInvoiced";
	public static final String CALC_OUTSTANDING = "calcOutstanding";
	public static final String CALC_PROFIT = "calcProfit";
	public static final String DESCRIPTION = "description";
	
	
	// Record id; it has a property constant but no column in either set.
	private Long mDeNaIdDn;
	private String mDeNaStevilka;
	private LocalDate mDeNaDatumDn;
	private LocalDate mDeNaTerminDo;	
	// This field and the next two have no property constant, so neither column set can show them.
	private String mDeNaUserKreiranja;
	private String mDeNaUserSpremembe;
	private String mDeNaLastnikObvescen;
	private String mDeNaConfirmed;
	private String mDeNaKomentar;
	private String confirmedOpis;
	private String nnstatdnOpis;
	// Shown under the STATUS_NS caption in both sets; nnstatdnOpis has a constant but is shown in
	// neither set.
	private String nnstatponDescription;
	private String plovilaIme;
	// Declared outside the financial group below, yet shown only in the default set, as a
	// right-aligned PROFIT_NS column at position 120.
	private BigDecimal calcProfit;
	private String description;
	
	//financial info
	private String calcValuta;
	// Shown in the default set only. Like the other amounts here it is a BigDecimal, so
	// comparisons should use compareTo, because equals also compares scale: 2.0 and 2.00 are not
	// equal.
	private BigDecimal calcZnesek;
	private BigDecimal calcNeto;
	// The two part amounts are separate fields; setting calcZnesek changes neither of them, and
	// neither of their setters changes calcZnesek.
	private BigDecimal calcZnesek30;
	private BigDecimal calcZnesek70;
	
	// Payment, difference, invoiced and outstanding are also plain stored values: setting
	// calcPlacano does not refresh calcRazlikaPlacilo, and setting calcInvoiced does not refresh
	// calcOutstanding.
	private BigDecimal calcPlacano;
	private BigDecimal calcRazlikaPlacilo;
	private BigDecimal calcInvoiced;
	private BigDecimal calcOutstanding;
	
	// Getter names keep the lowercase "m" after "get" so that the JavaBeans property derived from
	// them is mDeNaIdDn, matching the constant. A getter named getMDeNaIdDn would yield the
	// property MDeNaIdDn instead, because a name whose first two letters are uppercase is not
	// decapitalized.
	public Long getmDeNaIdDn() {
		return mDeNaIdDn;
	}
	public void setmDeNaIdDn(Long mDeNaIdDn) {
		this.mDeNaIdDn = mDeNaIdDn;
	}
	public String getmDeNaStevilka() {
		return mDeNaStevilka;
	}
	public void setmDeNaStevilka(String mDeNaStevilka) {
		this.mDeNaStevilka = mDeNaStevilka;
	}
	public LocalDate getmDeNaDatumDn() {
		return mDeNaDatumDn;
	}
	public void setmDeNaDatumDn(LocalDate mDeNaDatumDn) {
		this.mDeNaDatumDn = mDeNaDatumDn;
	}
	public LocalDate getmDeNaTerminDo() {
		return mDeNaTerminDo;
	}
	public void setmDeNaTerminDo(LocalDate mDeNaTerminDo) {
		this.mDeNaTerminDo = mDeNaTerminDo;
	}
	public String getmDeNaUserKreiranja() {
		return mDeNaUserKreiranja;
	}
	public void setmDeNaUserKreiranja(String mDeNaUserKreiranja) {
		this.mDeNaUserKreiranja = mDeNaUserKreiranja;
	}
	public String getmDeNaUserSpremembe() {
		return mDeNaUserSpremembe;
	}
	public void setmDeNaUserSpremembe(String mDeNaUserSpremembe) {
		this.mDeNaUserSpremembe = mDeNaUserSpremembe;
	}
	public String getmDeNaLastnikObvescen() {
		return mDeNaLastnikObvescen;
	}
	public void setmDeNaLastnikObvescen(String mDeNaLastnikObvescen) {
		this.mDeNaLastnikObvescen = mDeNaLastnikObvescen;
	}
	public String getmDeNaConfirmed() {
		return mDeNaConfirmed;
	}
	public void setmDeNaConfirmed(String mDeNaConfirmed) {
		this.mDeNaConfirmed = mDeNaConfirmed;
	}
	public String getmDeNaKomentar() {
		return mDeNaKomentar;
	}
	public void setmDeNaKomentar(String mDeNaKomentar) {
		this.mDeNaKomentar = mDeNaKomentar;
	}
	public String getConfirmedOpis() {
		return confirmedOpis;
	}
	public void setConfirmedOpis(String confirmedOpis) {
		this.confirmedOpis = confirmedOpis;
	}
	public String getNnstatdnOpis() {
		return nnstatdnOpis;
	}
	public void setNnstatdnOpis(String nnstatdnOpis) {
		this.nnstatdnOpis = nnstatdnOpis;
	}	
	public String getNnstatponDescription() {
		return nnstatponDescription;
	}
	public void setNnstatponDescription(String nnstatponDescription) {
		this.nnstatponDescription = nnstatponDescription;
	}
	public String getPlovilaIme() {
		return plovilaIme;
	}
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	public BigDecimal getCalcProfit() {
		return calcProfit;
	}

	public void setCalcProfit(BigDecimal calcProfit) {
		this.calcProfit = calcProfit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCalcValuta() {
		return calcValuta;
	}
	public void setCalcValuta(String calcValuta) {
		this.calcValuta = calcValuta;
	}
	public BigDecimal getCalcZnesek() {
		return calcZnesek;
	}
	public void setCalcZnesek(BigDecimal calcZnesek) {
		this.calcZnesek = calcZnesek;
	}
	public BigDecimal getCalcNeto() {
		return calcNeto;
	}
	public void setCalcNeto(BigDecimal calcNeto) {
		this.calcNeto = calcNeto;
	}
	public BigDecimal getCalcZnesek30() {
		return calcZnesek30;
	}
	public void setCalcZnesek30(BigDecimal calcZnesek30) {
		this.calcZnesek30 = calcZnesek30;
	}
	public BigDecimal getCalcZnesek70() {
		return calcZnesek70;
	}
	public void setCalcZnesek70(BigDecimal calcZnesek70) {
		this.calcZnesek70 = calcZnesek70;
	}
	public BigDecimal getCalcPlacano() {
		return calcPlacano;
	}
	public void setCalcPlacano(BigDecimal calcPlacano) {
		this.calcPlacano = calcPlacano;
	}
	public BigDecimal getCalcRazlikaPlacilo() {
		return calcRazlikaPlacilo;
	}
	public void setCalcRazlikaPlacilo(BigDecimal calcRazlikaPlacilo) {
		this.calcRazlikaPlacilo = calcRazlikaPlacilo;
	}
	public BigDecimal getCalcInvoiced() {
		return calcInvoiced;
	}
	public void setCalcInvoiced(BigDecimal calcInvoiced) {
		this.calcInvoiced = calcInvoiced;
	}
	public BigDecimal getCalcOutstanding() {
		return calcOutstanding;
	}
	public void setCalcOutstanding(BigDecimal calcOutstanding) {
		this.calcOutstanding = calcOutstanding;
	}
}
