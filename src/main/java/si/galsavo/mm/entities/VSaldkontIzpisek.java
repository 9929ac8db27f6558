/*
 * Maps one row of V_SALDKONT_IZPISEK to a JPA entity. Its persistence annotations sit on the
 * getters, so the provider reads and writes state through the accessors rather than the fields.
 * Every mapped column is declared updatable = false, so changes made through the setters on a
 * managed instance are not written back by an update. The class-level table and form annotations
 * name properties through the string constants, describing a default list of twelve columns and a
 * filter form with two date fields. The two filter dates are transient and never reach the
 * database.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The default table set lists only twelve of the mapped properties; the flags, ids and
 * print-document fields are left out of it. Only SI_CREATE_DATE sets timeVisible, because it is
 * the one column mapped as TIMESTAMP while the other dates are mapped as DATE.
 */
@Entity
@Table(name="V_SALDKONT_IZPISEK")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VSaldkontIzpisek.SI_STEVILKA, captionKey = "NUMBER_NS", position = 10),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_DATE_FROM, captionKey = "DATE_FROM", position = 20),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_DATE_TO, captionKey = "DATE_TO", position = 30),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_START_BALANCE, captionKey = "START_BALANCE", position = 35),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_DEBIT_SUM, captionKey = "DEBIT_NS", position = 40),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_CREDIT_SUM, captionKey = "CREDIT_NS", position = 50),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_FINAL_BALANCE, captionKey = "FINAL_BALANCE", position = 60),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_USER_CREATE, captionKey = "CREATED_BY", position = 70),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_CREATE_DATE, captionKey = "CREATED_ON", timeVisible = true, position = 80),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_AMOUNT_1M, captionKey = "DUE_1_MONTH", position = 90),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_AMOUNT_2M, captionKey = "DUE_2_MONTH", position = 100),
				@TableProperties(propertyId = VSaldkontIzpisek.SI_AMOUNT_3M, captionKey = "DUE_3_MONTH", position = 110)})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VSaldkontIzpisek.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VSaldkontIzpisek.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
		})
})
public class VSaldkontIzpisek implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each constant equals the bean property name of its getter, so getSiAmount1m gives
	// siAmount1m. The annotations above can then name properties with compile-time constants, and
	// a renamed getter needs its constant changed to match.
	public static final String SI_AMOUNT_1M = "siAmount1m";
	public static final String SI_AMOUNT_2M = "siAmount2m";
	public static final String SI_AMOUNT_3M = "siAmount3m";
	public static final String SI_COMPLETE = "siComplete";
	public static final String SI_CREATE_DATE = "siCreateDate";
	public static final String SI_CREDIT_SUM = "siCreditSum";
	public static final String SI_DATE_FROM = "siDateFrom";
	public static final String SI_DATE_TO = "siDateTo";
	public static final String SI_DEBIT_SUM = "siDebitSum";
	public static final String SI_DEPOSITS = "siDeposits";
	public static final String SI_FINAL_BALANCE = "siFinalBalance";
	public static final String SI_ID_BATCH = "siIdBatch";
	public static final String SI_ID_KUPCA = "siIdKupca";
	public static final String SI_ID_SALDKONT_IZPISEK = "siIdSaldkontIzpisek";
	public static final String SI_LASTNIK_OBVESCEN = "siLastnikObvescen";
	public static final String SI_PAY_DATE = "siPayDate";
	public static final String SI_SEND = "siSend";
	public static final String SI_START_BALANCE = "siStartBalance";
	public static final String SI_STEVILKA = "siStevilka";
	public static final String SI_USER_CREATE = "siUserCreate";
	public static final String PRINT_DOK_DATOTEKA = "printDokDatoteka";
	public static final String PRINT_DOK_ID_PRINT_DOK = "printDokIdPrintDok";
	public static final String PRINT_DOK_OBJAVI = "printDokObjavi";
	public static final String PRINT_DOK_OPIS = "printDokOpis";
	public static final String PRINT_DOK_PDF = "printDokPdf";
	public static final String PRINT_DOK_STEVILKA = "printDokStevilka";
	// These two name the transient filter properties bound to the form's DATE_FIELD inputs, not
	// any database column.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";

	// The fields carry no mapping of their own; because @Id is placed on a getter, the provider
	// uses property access through the accessors.
	private BigDecimal siAmount1m;
	private BigDecimal siAmount2m;
	private BigDecimal siAmount3m;
	private String siComplete;
	private Date siCreateDate;
	private BigDecimal siCreditSum;
	private Date siDateFrom;
	private Date siDateTo;
	private BigDecimal siDebitSum;
	private BigDecimal siDeposits;
	private BigDecimal siFinalBalance;
	private Long siIdBatch;
	private Long siIdKupca;
	private Long siIdSaldkontIzpisek;
	private String siLastnikObvescen;
	private Date siPayDate;
	private String siSend;
	private BigDecimal siStartBalance;
	private Long siStevilka;
	private String siUserCreate;
	// Both byte arrays are mapped as @Lob, so a loaded row holds its binary content in memory. The
	// getters return the stored array itself, and a caller that modifies it modifies this entity's
	// state.
	private byte[] printDokDatoteka;
	private BigDecimal printDokIdPrintDok;
	private String printDokObjavi;
	private String printDokOpis;
	private byte[] printDokPdf;
	private String printDokStevilka;
	// Held only in memory for the filter form; the @Transient getters keep them out of the
	// mapping.
	private Date dateFromFilter;
	private Date dateToFilter;

	// JPA needs a no-argument constructor to instantiate the rows it loads.
	public VSaldkontIzpisek() {
	}

	// updatable = false, used on every column here, keeps the column out of UPDATE statements. It
	// does not keep the column out of INSERTs, because insertable is left at its default.
	@Column(name="SI_AMOUNT_1M", updatable = false)
	public BigDecimal getSiAmount1m() {
		return siAmount1m;
	}

	public void setSiAmount1m(BigDecimal siAmount1m) {
		this.siAmount1m = siAmount1m;
	}

	@Column(name="SI_AMOUNT_2M", updatable = false)
	public BigDecimal getSiAmount2m() {
		return siAmount2m;
	}

	public void setSiAmount2m(BigDecimal siAmount2m) {
		this.siAmount2m = siAmount2m;
	}

	@Column(name="SI_AMOUNT_3M", updatable = false)
	public BigDecimal getSiAmount3m() {
		return siAmount3m;
	}

	public void setSiAmount3m(BigDecimal siAmount3m) {
		this.siAmount3m = siAmount3m;
	}

	@Column(name="SI_COMPLETE", updatable = false)
	public String getSiComplete() {
		return siComplete;
	}

	public void setSiComplete(String siComplete) {
		this.siComplete = siComplete;
	}

	// TIMESTAMP keeps the time of day, which the list shows because this property's
	// TableProperties sets timeVisible.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="SI_CREATE_DATE", updatable = false)
	public Date getSiCreateDate() {
		return siCreateDate;
	}

	public void setSiCreateDate(Date siCreateDate) {
		this.siCreateDate = siCreateDate;
	}

	@Column(name="SI_CREDIT_SUM", updatable = false)
	public BigDecimal getSiCreditSum() {
		return siCreditSum;
	}

	public void setSiCreditSum(BigDecimal siCreditSum) {
		this.siCreditSum = siCreditSum;
	}

	// TemporalType.DATE maps to an SQL DATE, so the time of day is not part of this mapping.
	// siDateTo and siPayDate are mapped the same way.
	@Temporal(TemporalType.DATE)
	@Column(name="SI_DATE_FROM", updatable = false)
	public Date getSiDateFrom() {
		return siDateFrom;
	}

	public void setSiDateFrom(Date siDateFrom) {
		this.siDateFrom = siDateFrom;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="SI_DATE_TO", updatable = false)
	public Date getSiDateTo() {
		return siDateTo;
	}

	public void setSiDateTo(Date siDateTo) {
		this.siDateTo = siDateTo;
	}

	@Column(name="SI_DEBIT_SUM", updatable = false)
	public BigDecimal getSiDebitSum() {
		return siDebitSum;
	}

	public void setSiDebitSum(BigDecimal siDebitSum) {
		this.siDebitSum = siDebitSum;
	}

	@Column(name="SI_DEPOSITS", updatable = false)
	public BigDecimal getSiDeposits() {
		return siDeposits;
	}

	public void setSiDeposits(BigDecimal siDeposits) {
		this.siDeposits = siDeposits;
	}

	@Column(name="SI_FINAL_BALANCE", updatable = false)
	public BigDecimal getSiFinalBalance() {
		return siFinalBalance;
	}

	public void setSiFinalBalance(BigDecimal siFinalBalance) {
		this.siFinalBalance = siFinalBalance;
	}

	@Column(name="SI_ID_BATCH", updatable = false)
	public Long getSiIdBatch() {
		return siIdBatch;
	}

	public void setSiIdBatch(Long siIdBatch) {
		this.siIdBatch = siIdBatch;
	}

	@Column(name="SI_ID_KUPCA", updatable = false)
	public Long getSiIdKupca() {
		return siIdKupca;
	}

	public void setSiIdKupca(Long siIdKupca) {
		this.siIdKupca = siIdKupca;
	}

	// The persistence context identifies rows by this value, so two loads with the same id resolve
	// to the same entity. The view must therefore give each row a unique, non-null value here.
	@Id
	@Column(name="SI_ID_SALDKONT_IZPISEK", updatable = false)
	public Long getSiIdSaldkontIzpisek() {
		return siIdSaldkontIzpisek;
	}

	public void setSiIdSaldkontIzpisek(Long siIdSaldkontIzpisek) {
		this.siIdSaldkontIzpisek = siIdSaldkontIzpisek;
	}

	@Column(name="SI_LASTNIK_OBVESCEN", updatable = false)
	public String getSiLastnikObvescen() {
		return siLastnikObvescen;
	}

	public void setSiLastnikObvescen(String siLastnikObvescen) {
		this.siLastnikObvescen = siLastnikObvescen;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="SI_PAY_DATE", updatable = false)
	public Date getSiPayDate() {
		return siPayDate;
	}

	public void setSiPayDate(Date siPayDate) {
		this.siPayDate = siPayDate;
	}

	@Column(name="SI_SEND", updatable = false)
	public String getSiSend() {
		return siSend;
	}

	public void setSiSend(String siSend) {
		this.siSend = siSend;
	}

	@Column(name="SI_START_BALANCE", updatable = false)
	public BigDecimal getSiStartBalance() {
		return siStartBalance;
	}

	public void setSiStartBalance(BigDecimal siStartBalance) {
		this.siStartBalance = siStartBalance;
	}

	@Column(name="SI_STEVILKA", updatable = false)
	public Long getSiStevilka() {
		return siStevilka;
	}

	public void setSiStevilka(Long siStevilka) {
		this.siStevilka = siStevilka;
	}

	@Column(name="SI_USER_CREATE", updatable = false)
	public String getSiUserCreate() {
		return siUserCreate;
	}

	public void setSiUserCreate(String siUserCreate) {
		this.siUserCreate = siUserCreate;
	}

	@Lob
	@Column(name="PRINT_DOK_DATOTEKA", updatable = false)
	public byte[] getPrintDokDatoteka() {
		return printDokDatoteka;
	}

	public void setPrintDokDatoteka(byte[] printDokDatoteka) {
		this.printDokDatoteka = printDokDatoteka;
	}

	@Column(name="PRINT_DOK_ID_PRINT_DOK", updatable = false)
	public BigDecimal getPrintDokIdPrintDok() {
		return printDokIdPrintDok;
	}

	public void setPrintDokIdPrintDok(BigDecimal printDokIdPrintDok) {
		this.printDokIdPrintDok = printDokIdPrintDok;
	}

	@Column(name="PRINT_DOK_OBJAVI", updatable = false)
	public String getPrintDokObjavi() {
		return printDokObjavi;
	}

	public void setPrintDokObjavi(String printDokObjavi) {
		this.printDokObjavi = printDokObjavi;
	}

	@Column(name="PRINT_DOK_OPIS", updatable = false)
	public String getPrintDokOpis() {
		return printDokOpis;
	}

	public void setPrintDokOpis(String printDokOpis) {
		this.printDokOpis = printDokOpis;
	}

	@Lob
	@Column(name="PRINT_DOK_PDF", updatable = false)
	public byte[] getPrintDokPdf() {
		return printDokPdf;
	}

	public void setPrintDokPdf(byte[] printDokPdf) {
		this.printDokPdf = printDokPdf;
	}

	@Column(name="PRINT_DOK_STEVILKA", updatable = false)
	public String getPrintDokStevilka() {
		return printDokStevilka;
	}

	public void setPrintDokStevilka(String printDokStevilka) {
		this.printDokStevilka = printDokStevilka;
	}

	// @Transient means the provider neither reads nor writes this property; it only backs the
	// DATE_FROM_FILTER form field.
	@Transient
	public Date getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(Date dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	// Same as dateFromFilter, backing the DATE_TO_FILTER form field.
	@Transient
	public Date getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(Date dateToFilter) {
		this.dateToFilter = dateToFilter;
	}
}
