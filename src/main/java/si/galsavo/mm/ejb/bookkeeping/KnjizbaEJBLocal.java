/*
 * Declares the local EJB business contract for bookkeeping: Nknjizba record types, SaldkontKnjizbe
 * rows tied to a Saldkont, Knjizbe entries and their log, filtered paging over views, export
 * numbers, and checks on concluded books, tax and bookkeeping periods. Each method named for
 * insert, update, delete, cancel or create takes a MarinaProxy first, while lookups by id, date or
 * type do without it. Being @Local, it is reached only inside the same application, and its
 * arguments and results are passed by reference, not serialized.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Knjizbe.StranType;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Knjizbe.VrstaKnjType;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface KnjizbaEJBLocal {

	Long insertNknjizba(MarinaProxy marinaProxy, Nknjizba nknjVnos);

	void updateNknjizba(MarinaProxy marinaProxy, Nknjizba selectedNknjizba);

	void checkAndInsertOrUpdateNknjizba(MarinaProxy marinaProxy, Nknjizba nknjizba);

	List<VKnjizbe> getAllKnjizbeFilterResultList(MarinaProxy marinaProxy, VKnjizbe vKnjizbe);

	/**
	 * Takes the same VKnjizbe filter type as getKnjizbeFilterResultList, so a paged view can ask
	 * for the total and for one page with the same criteria.
	 */
	Long getKnjizbeFilterResultsCount(MarinaProxy marinaProxy, VKnjizbe filterEntity);

	/**
	 * startposition and maxResult pick the page; sortingCriteria is a LinkedHashMap, so its keys
	 * keep the order in which they were put in.
	 */
	List<VKnjizbe> getKnjizbeFilterResultList(MarinaProxy marinaProxy, int startposition, int maxResult,
			VKnjizbe filterEntity, LinkedHashMap<String, Boolean> sortingCriteria);

	/**
	 * The Saldkont id is a String in these lookups, while the SaldkontKnjizbe methods below take a
	 * Long idSaldkont.
	 */
	Nknjizba getNknjizbaBySaldkont(String idSaldkont);

	Nknjizba getNknjizbaFromPaymentData(PaymentData paymentData);

	Long getNknjizbaIdBySaldkont(String idSaldkont);
	
	/**
	 * The list form of getNknjizbaBySaldkont, which returns a single Nknjizba.
	 */
	List<Nknjizba> getNknjizbaListBySaldkont(String idSaldkont);
	
	List<Nknjizba> getAllNknjizbeBySdkRnTipAndSdkRnPl(String sdkRnTip, String sdkRnPl);

	/**
	 * Same two keys as the method above; the separate method exists for the RocniVnos case.
	 */
	List<Nknjizba> getAllNknjizbeBySdkRnTipAndSdkRnPlForRocniVnos(String sdkRnTip, String sdkRnPl);

	/**
	 * Adds a list of Saldkont ids to the two keys of the methods above.
	 */
	List<Nknjizba> getAllNknjizbeBySdkRnTipAndSdkRnPlAndSaldkontList(String sdkRnTip, String sdkRnPl,
			List<String> idSaldkontList);

	List<Nknjizba> getAllNknjizbeForDeposits();

	List<Nknjizba> getAllNknjizbeForRefunds();

	List<Nknjizba> getAllNknjizbeForDepositsWithoutAdvancePayment();

	List<Nknjizba> getAllGeneratePaymentsRecordTypes();

	/**
	 * Each of these methods returns record type strings for one kind of document, not Nknjizba
	 * entities.
	 */
	List<String> getAllRecordTypeStringsForInvoices();

	List<String> getAllRecordTypeStringsForPaymentDetails();

	List<String> getAllRecordTypeStringsForCreditNotes();

	List<String> getAllRecordTypeStringsForDeposits();

	List<String> getAllRecordTypeStringsForDepositRefunds();

	List<String> getAllRecordTypeStringsForRefunds();

	List<String> getAllRecordTypeStringsForAdvancePayments();
	
	List<String> getAllRecordTypes();

	/**
	 * Like getAllRecordTypes, with the given strings left out.
	 */
	List<String> getAllRecordTypes(List<String> excludelist);

	List<String> getAllExportRecordTypes();

	List<VKnjizbe> getKnjizbeByDateRange(Date dateFrom, Date dateTo);
	
	/**
	 * Narrows the date range by a list of Saldkont VrstaRacuna ids.
	 */
	List<VKnjizbe> getKnjizbeByDateRangeAndSaldkontVrstaRacunaList(Date dateFrom, Date dateTo, List<String> idVrstaRacunaList);
	
	List<VKnjizbe> getKnjizbeByInvoiceDateRangeAndDeferral(Date dateFrom, Date dateTo);

	/**
	 * Takes PaymentData, the same type that getPaymentDataBookeepingDetailsFromSaldkontKnjizbeList
	 * returns.
	 */
	void insertSaldkontKnjizbeFromBookkeepingDetails(MarinaProxy marinaProxy, List<PaymentData> paymentDataList);

	Long insertSaldkontKnjizba(MarinaProxy marinaProxy, SaldkontKnjizbe entity);

	void updateSaldkontKnjizba(MarinaProxy marinaProxy, SaldkontKnjizbe entity);

	void deleteSaldkontKnjizba(MarinaProxy marinaProxy, SaldkontKnjizbe entity);

	void deleteSaldkontKnjizbeByIdSaldkont(MarinaProxy marinaProxy, Long idSaldkont);

	Long insertSaldkontKnjizbaForInvoice(MarinaProxy marinaProxy, Long idSaldkont, String regSt, String nazNart);

	void cancelSaldkontKnjizbe(MarinaProxy marinaProxy, Long idModule, Long idSaldkont);

	/**
	 * Period checks come in pairs: the check form takes a MarinaProxy and declares CheckException,
	 * the is form returns a boolean for the date.
	 */
	void checkBooksYearFinish(MarinaProxy marinaProxy, Date date) throws CheckException;

	boolean isBooksYearFinishedOnDate(Date date);
	
	void checkTaxPeriodConclusion(MarinaProxy marinaProxy, Date date) throws CheckException;
	
	boolean isTaxPeriodConcludedOnDate(Date date);

	void checkBookeepingPeriodConclusion(MarinaProxy marinaProxy, Date date) throws CheckException;
	
	boolean isBookeepingPeriodConcludedOnDate(Date date);
	
	/**
	 * These two return java.time.LocalDate, while the period checks take java.util.Date.
	 */
	LocalDate getBookeepingConclusionDate();
	
	LocalDate getBookeepingDate();

	void checkTaxPeriodAndBookeepingPeriodConclusion(MarinaProxy marinaProxy, Date date) throws CheckException;

	/**
	 * Unlike the other boolean period tests, this one also takes a MarinaProxy.
	 */
	boolean isBookeepingOrTaxPeriodConcludedOnDate(MarinaProxy marinaProxy, Date date);

	List<SaldkontKnjizbe> getSaldkontKnjizbaListFromSaldkont(Long idSaldkont);

	/**
	 * Accepts the List<SaldkontKnjizbe> type that getSaldkontKnjizbaListFromSaldkont returns.
	 */
	List<PaymentData> getPaymentDataBookeepingDetailsFromSaldkontKnjizbeList(
			List<SaldkontKnjizbe> saldkontKnjizbaList);

	Long getNknjizbaFilterResultsCount(MarinaProxy marinaProxy, Nknjizba filterEntity);

	List<Nknjizba> getNknjizbaFilterResultList(MarinaProxy marinaProxy, int startposition, int maxResult,
			Nknjizba filterEntity, LinkedHashMap<String, Boolean> sortingCriteria);

	void checkAndInsertOrUpdateRecord(MarinaProxy marinaProxy, Knjizbe entity);

	/**
	 * The createRecord overloads share the Saldkont, TipKnjType, VrstaKnjType and StranType
	 * arguments and differ in what else they add: a VRacunData, a VMoney, document and module ids,
	 * a booking date with a reverse flag, or an account number.
	 */
	Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, TipKnjType tipKnjizbe, VrstaKnjType vrstaKnjizbe,
			StranType stranKnjizbe, String pntNaz, BigDecimal znesek);

	Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, TipKnjType tipKnjizbe, VrstaKnjType vrstaKnjizbe,
			StranType stranKnjizbe, String pntNaz, BigDecimal znesek, VRacunData vRacunData);

	Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, TipKnjType tipKnjizbe, VrstaKnjType vrstaKnjizbe,
			StranType stranKnjizbe, String pntNaz, BigDecimal znesek, VMoney vMoney);

	Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Long idDoc, Long idModule,
			TipKnjType tipKnjizbe, VrstaKnjType vrstaKnjizbe, StranType stranKnjizbe, String pntNaz,
			BigDecimal znesek);

	Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Date datKnjizbe, TipKnjType tipKnjizbe,
			VrstaKnjType vrstaKnjizbe, StranType stranKnjizbe, boolean reverse, String pntNaz, BigDecimal znesek,
			BigDecimal znesekFLV, VRacunData vRacunData);

	/**
	 * Same as the overload above, plus syear.
	 */
	Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, Date datKnjizbe, TipKnjType tipKnjizbe,
			VrstaKnjType vrstaKnjizbe, StranType stranKnjizbe, boolean reverse, String syear, String pntNaz,
			BigDecimal znesek, BigDecimal znesekFLV, VRacunData vRacunData);

	/**
	 * Takes an accountNumber where the other overloads take pntNaz.
	 */
	Knjizbe createRecord(MarinaProxy marinaProxy, Saldkont saldkont, TipKnjType tipKnjizbe, VrstaKnjType vrstaKnjizbe,
			StranType stranKnjizbe, Long accountNumber, BigDecimal znesek);

	/**
	 * Starts from an existing Knjizbe instead of a Saldkont.
	 */
	Knjizbe createRecord(MarinaProxy marinaProxy, Knjizbe oldKnjizbe, TipKnjType tipKnjizbe, VrstaKnjType vrstaKnjizbe,
			StranType stranKnjizbe, String syear, BigDecimal znesek, BigDecimal znesekFLV);

	void addToKnjizbeLog(MarinaProxy marinaProxy, String logStatus, Long idfin, LocalDate datDok, String stCpl, String idFirme,
			String logAction);

	/**
	 * Looks up the log by status and idfin; the next overload takes a VKnjizbe row instead.
	 */
	String getKnjizbeLog(String logStatus, Long idfin);

	String getKnjizbeLog(VKnjizbe selectedKnjizbe);

	/**
	 * Filter paging for BookkeepingRules is declared here, not in BookkeepingRulesEJBLocal.
	 */
	Long getBookkeepingRulesFilterResultsCount(MarinaProxy marinaProxy, BookkeepingRules filterEntity);

	List<BookkeepingRules> getBookkeepingRulesFilterResultList(MarinaProxy marinaProxy, int startposition,
			int maxResult, BookkeepingRules filterEntity, LinkedHashMap<String, Boolean> sortingCriteria);

	boolean isWebBookkeeping();

	boolean isOnlineWebBookkeeping();

	Long getKnjizbeLogFilterResultsCount(MarinaProxy marinaProxy, VKnjizbeLog filterEntity);

	List<VKnjizbeLog> getKnjizbeLogFilterResultList(MarinaProxy marinaProxy, int startposition, int maxResult,
			VKnjizbeLog filterEntity, LinkedHashMap<String, Boolean> sortingCriteria);

	/**
	 * Sets the export number for a single Nknjizba by id; the next method takes a list of Knjizbe
	 * entities.
	 */
	void updateKnjizbaExportNr(MarinaProxy marinaProxy, Long idNknjizba, Long exportNr);

	void updateKnjizbeExportNr(MarinaProxy marinaProxy, List<Knjizbe> knjList, Long exportNr);

}
