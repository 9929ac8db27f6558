/*
 * Declares the local contract for work on services, as the MStoritve entity and its VStoritve view
 * form. It covers filtered counts and lists, price and tax amounts, creation from payment data,
 * templates and existing services, invoicing, reversal, refund and splitting, and bulk changes of
 * dates and owners. List queries take ids such as a vessel, owner, work order, reservation or
 * saldkont id, or a date range. Most write calls take a MarinaProxy first and return void. Only
 * some calls declare checked exceptions: CheckException, IrmException or InternalException, so
 * callers must catch just those.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

import si.galsavo.common.data.RangeData;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnstatsto;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.StoritveDodatki;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.OpenServicesSumViewData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PriceData;

/**
 * Local view: arguments are passed by reference, so the void set, calculate and update calls can
 * hand back results only by changing the objects passed in.
 */
@Local
public interface ServicesEJBLocal {

	/**
	 * Returns only whether any service matches, where the next call returns the number of matches
	 * as a Long for the same filter type.
	 */
	boolean doesAnyServiceExistsByFilterData(MarinaProxy marinaProxy, VStoritve filterData);
	
	Long getMStoritveFilterResultsCount(MarinaProxy marinaProxy, VStoritve filterData);
	
	/**
	 * Without a window or sort map this overload returns every match; the next overload adds
	 * first, pagesize and a LinkedHashMap that keeps its sort keys in insertion order.
	 */
	List<VStoritve> getMStoritveResultList(MarinaProxy marinaProxy, VStoritve filterData);

	List<VStoritve> getMStoritveResultList(MarinaProxy marinaProxy, int first, int pagesize, VStoritve filterData,
			LinkedHashMap<String, Boolean> sortingCriterias);

	/**
	 * Today's date comes in as a parameter rather than from the clock, so the result depends on
	 * the date passed in; the call returns void, so prices can reach the caller only through the
	 * VStoritve passed in.
	 */
	void calculatePricesForService(VStoritve vStoritve, LocalDate dateToday);

	/**
	 * These two filter on the MStoritve entity itself, alongside the VStoritve-based filter calls
	 * above.
	 */
	List<MStoritve> getAllServiceResultList(MarinaProxy marinaProxy, MStoritve filterData);
	
	List<MStoritve> getServiceResultList(MarinaProxy marinaProxy, int first, int pagesize, MStoritve mStoritveFilter, LinkedHashMap<String, Boolean> sortingCriterias);

    MStoritve createAndInsertServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);
    
    MStoritve createCommissionServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);

    MStoritve createNewOpenServiceFromExistingService(MStoritve mStoritve);

    MStoritve getMStoritveFromVStoritve(VStoritve vStoritve);

    MStoritve getLastMStoritveForBoatAndOwnerByStoritev(Long idPlovila, Long idKomitenta, String storitev);

	/**
	 * Unlike most queries here, the range is given as LocalDateTime at both ends, together with
	 * idPriklop2.
	 */
	MStoritve getLastInvoicedServiceForDepartureCheckInDateRange(MarinaProxy marinaProxy, Long idPlovila, Long idKomitenta,
			Long idPriklop2, LocalDateTime dateTimeFrom, LocalDateTime dateTimeTo);

	boolean doesAnyServiceAdditionExist();

	StoritveDodatki getStoritveDodatkiByStoritevAndNtip(MarinaProxy marinaProxy, String storitev, String ntip);

	OpenServicesSumViewData getOpenServicesSumData(MarinaProxy marinaProxy, Long idPlovila, Long idKomitenta);

	boolean doesAnyOpenServiceExistsForOwner(Long idKomitenta);

	boolean doesAnyOpenServicesExistForOwnerOnOtherVessels(Long idKomitenta, Long idPlovila);

	Nnstatsto getServicesStatusForViewByOwnerAndBoat(MarinaProxy marinaProxy, Long idKomitenta, Long idPlovila);

	/**
	 * Takes a list of ids rather than entities and returns void.
	 */
	void calculateServicePricesFromWork(MarinaProxy marinaProxy, List<Long> idStoritveList);

	void calculateBrutoAndNetoServiceValue(MarinaProxy marinaProxy, MStoritve mStoritve);

	/**
	 * Answers yes or no for the filter against the closed span dateFrom to dateTo.
	 */
	boolean doServicesFromFilterCoverWholePeriod(MarinaProxy marinaProxy, VStoritve filterData, LocalDate dateFrom, LocalDate dateTo);

	/**
	 * The three amounts come back together in one BrutoNetoTaxValue, with the invoice date and a
	 * default-currency flag as extra inputs.
	 */
	BrutoNetoTaxValue getRoundedServiceBrutoNetoAndTaxValue(MStoritve mStoritve, LocalDate dateOnInvoice, boolean isDefaultCurrency);

	BigDecimal getNetoServiceValue(MStoritve mStoritve);

	BigDecimal getBrutoServiceValue(MStoritve mStoritve);

	/**
	 * Returns one BrutoNetoTaxValue for the whole list, not one value per service.
	 */
	BrutoNetoTaxValue getRoundedSumBrutoNetoAndTaxValueForServiceList(List<MStoritve> mStoritveList, LocalDate dateOnInvoice, boolean isDefaultCurrency);

	BigDecimal getBrutoCenaForService(MarinaProxy marinaProxy, MStoritve mStoritve, MNnstomar mNnstomar, MNnkateg mNnkategTimeFrom);

	BigDecimal getQuantityForServiceByInstruction(MStoritve mStoritve, MNnstomar mNnstomarByPree);
	
	BigDecimal getBrutoUnitFinalPriceForService(MStoritve mStoritve);

	BigDecimal getNetoUnitFinalPriceForService(MStoritve mStoritve);

	/**
	 * Looks a service up by a String hash instead of its Long id.
	 */
	MStoritve getServiceByIdHash(String idHash);

    List<MStoritve> getAllServicesByIdStoritveList(List<Long> idStoritveList);
    
    List<MStoritve> getAllOpenServicesForOwnerBeforeDate(Long idOwner, LocalDate dateTo);

	List<MStoritve> getAllOpenServicesForVesselAndOwner(Long idPlovila, Long idKomitenta);

	List<MStoritve> getAllOpenServiceWithAutoPriceForBoatAndOwnerByDateTo(MarinaProxy marinaProxy, Long idPlovila, Long idKomitenta, LocalDate dateTo);

	/**
	 * Takes only a date, with no owner or vessel, unlike the owner and vessel queries around it.
	 */
	List<MStoritve> getAllOpenServicesForPriceUpdateByDate(LocalDate date);

	List<MStoritve> getAllClosedServicesForBerthIncomeByDateRange(LocalDate dateFrom, LocalDate dateTo);

	List<MStoritve> getMStoritveListFromIdStoritveList(MarinaProxy marinaProxy, List<Long> idStoritveList);
	
	List<MStoritve> getMStoritveListFromMStoritveViewDataList(MarinaProxy marinaProxy, List<VStoritve> vStoritveList);

	List<MStoritve> getAllClosedSubleasedServices();

	List<MStoritve> getAllSubleasedByIdPrivez(Long idPrivez);

	List<MStoritve> getAllSubleasedForBoatAndOwnerByIdPrivez(Long idPrivez, Long idPlovila, Long idKomitenta);

	List<MStoritve> getAllOpenServicesForCrane(Long idDizalo);

	List<MStoritve> getAllServicesForWorkOrder(Long idDelovnogaNaloga);

	List<MStoritve> getAllOpenServicesForWorkOrder(Long idDelovnogaNaloga);

	/**
	 * Same as the overload above plus a list of status strings.
	 */
	List<MStoritve> getAllOpenServicesForWorkOrder(Long idDelovnogaNaloga, List<String> preventUpdateStatusList);

	List<MStoritve> getAllNonReversedServicesForWorkOrder(Long idDelovnogaNaloga);

	List<MStoritve> getAllUnsignedServicesForWorkOrder(Long idDelovnogaNaloga);

	List<MStoritve> getAllServicesForReservation(Long idRez);

	List<MStoritve> getAllServicesForSaldkont(Long idSaldkont);

	List<MStoritve> getAllOpenServicesFromReversedSaldkont(Long idReversedSaldkont);

	List<MStoritve> getAllNonReversedServicesForOccupancyStatisticsByDateRange(LocalDate dateFrom, LocalDate dateTo, Long idNnkateg);

	/**
	 * The ids come in as a Set, so duplicate service ids collapse before the call; work order ids
	 * come back as a List<Long>.
	 */
	List<Long> getAllWorkOrderIdsFromServiceIds(Set<Long> idStoritveSet);
	
	Long countOpenServicesForWorkOrder(Long idDelovnogaNaloga);

    Long countOpenServicesForNajave(Long idNajava);

	/**
	 * Category ids are Strings here and the date is a java.util.Date, unlike the LocalDate
	 * parameters used elsewhere; the result is a single RangeData.
	 */
	RangeData getServiceDateRangeDataFromCategoryForDate(String idNnkategFrom, String idNnkategTo, Date date);

	/**
	 * One overload takes loaded entities, the next a single id.
	 */
	void completeServices(MarinaProxy marinaProxy, List<MStoritve> mStoritveList);
	
	void completeService(MarinaProxy marinaProxy, Long idStoritve);

	void resetUpdatePriceStatusForServicesBySifraList(List<String> sifraList);

	/**
	 * Insert returns a Long, while update returns void.
	 */
	Long insertMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve);

	void updateMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve);

	/**
	 * Takes both the edited service and its earlier state mStoritveOld, so the check has both
	 * versions to work with.
	 */
	void checkAndInsertOrUpdateMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve, MStoritve mStoritveOld)
			throws CheckException;

	void setDefaultMStoritveValues(MarinaProxy marinaProxy, MStoritve mStoritve);

	/**
	 * Same as the overload above with an extra dateFromPlovila.
	 */
	void setDefaultMStoritveValues(MarinaProxy marinaProxy, MStoritve mStoritve, Date dateFromPlovila);

	void setDefaultCurrencyAndRateForService(MarinaProxy marinaProxy, MStoritve mStoritve);

	void setLeaseOwnerAndPaymentForService(MStoritve mStoritve);

	void setTaxValuesForService(MStoritve mStoritve);

	/**
	 * Mass input declares IrmException, not the CheckException of the single-record check above.
	 */
	void checkAndInsertOrUpdateServiceOnMassInput(MarinaProxy marinaProxy, MStoritve mStoritve) throws IrmException;

	/**
	 * The check declares CheckException, while removeMStoritve below declares none, so validation
	 * before a removal is a separate call.
	 */
	void checkMStoritveBeforeRemoval(MarinaProxy marinaProxy, Long idStoritve) throws CheckException;

    void removeMStoritve(MarinaProxy marinaProxy, Long idStoritve);

    String createServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve);

	String createServiceCommentForFieldServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve);

	/**
	 * The comment text is controlled by the autoAddCommentFields array, the separator and the
	 * dateAsPeriod flag; the overloads above take fewer of these inputs.
	 */
	String createServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve, String[] autoAddCommentFields, String separator, boolean dateAsPeriod);

	String createServiceCommentWithAttachment(MarinaProxy marinaProxy, MStoritve mStoritve, String[] autoAddCommentFields, Priklj priklj, String separator);

	/**
	 * Every value is passed in directly, including dates in both Date and LocalDateTime form,
	 * along with both an MStoritve and an MVzorciPs.
	 */
	String createServiceComment(MarinaProxy marinaProxy, Plovila plovila, String plovilaNazivFToGenerate,
			MNnkateg nnkategFromToGenerate, MNnkateg nnkategTimeFrom, String storitevToGenerate, String komentar, 
			Date datumFromToGenerate, Date datumToToGenerate, LocalDateTime datumInUraFromToGenerate, LocalDateTime datumInUraToToGenerate, 
			Nnprivez lastNnprivezByIdPlovila, Long idKomitenta, BigDecimal kolicina, BigDecimal brutoCenaTecaja, String valuta,
			String[] autoAddCommentFields, 	String separator, boolean dateAsPeriod, MStoritve mStoritve, MVzorciPs mVzorciPs);

	/**
	 * The chain and single-service versions take the same saldkont id, advance invoice and price
	 * date.
	 */
	void markServiceChainAsInvoiced(MarinaProxy marinaProxy, MStoritve mStoritve, Long idSaldkont, 
			String avansniRacun, Date datumCene);

	void markServiceAsInvoiced(MarinaProxy marinaProxy, MStoritve mStoritve, Long idSaldkont, 
			String avansniRacun, Date datumCene);

	/**
	 * Reversal comes in several forms: by id when the service is still open, by id, by entity, by
	 * reservation id, and further down by a list of ids.
	 */
	void doReversalOnServiceIfStillOpen(MarinaProxy marinaProxy, Long idStoritve);

	void doReversalOnService(MarinaProxy marinaProxy, Long idStoritve);
	
	void doReversalOnService(MarinaProxy marinaProxy, MStoritve mStoritve);

	void doReversalOnServicesForReservation(MarinaProxy marinaProxy, Long idRez);

	void updateServicesOnVesselTemporaryDateToChange(MarinaProxy marinaProxy, Long idPlovila, LocalDate dateFrom, LocalDate dateTo);

	void updateServicesOnReservationUpdate(MarinaProxy marinaProxy, Rezervac rezervac);

	/**
	 * The date-from and date-to updates take ids and java.util.Date, while
	 * updateDateTimesOnServices below takes entities and LocalDateTime.
	 */
	void updateDateFromOnServices(MarinaProxy marinaProxy, List<Long> mStoritveIds, Date datumOd);

	void updateDateToOnServices(MarinaProxy marinaProxy, List<Long> mStoritveIds, Date datumDo);
	
	void updateDateTimesOnServices(MarinaProxy marinaProxy, List<MStoritve> mStoritveList, LocalDateTime datumInUraOdFromServices, LocalDateTime datumInUraDoFromServices);
	
	void updateDateTimeToOnService(MarinaProxy marinaProxy, MStoritve mStoritve, LocalDateTime datumInUraDoFromServices);

	/**
	 * Work order assignments differ in what they set (owner and boat, owner alone, owner on open
	 * services only, or a signing owner) and all return void.
	 */
	void assignOwnerAndBoatToWorkOrderServices(MarinaProxy marinaProxy, Long idDelovnogaNaloga, Long idKomitenta, Long idPlovila);
	
	void assignOwnerToWorkOrderServices(MarinaProxy marinaProxy, Long idDelovnogaNaloga, Long idKomitenta);
	
	void assignOwnerToWorkOrderOpenServices(MarinaProxy marinaProxy, Long idDelovnogaNaloga, Long idKomitenta);

	void assignOwnerSignatureToWorkOrderServices(MarinaProxy marinaProxy, Long idDelovnogaNaloga, Long idKomitentPodpis2);

	String generateServiceTitleFromBuildInstruction(MarinaProxy marinaProxy, MStoritve mStoritve);

	String generateServiceTitleFromOwnerAndBoat(MarinaProxy marinaProxy, Long idKomitenta, Long idPlovila);

	void checkMinimumFeeService(MarinaProxy marinaProxy, String storitev, Long idKomitenta, Long idPlovila, Date datumOd);

	/**
	 * Returns an MStoritve built for the refund, with the refund date given as a java.util.Date.
	 */
	MStoritve refundService(MarinaProxy marinaProxy, Long idStoritve, Date dateForRefund);

	String getNewKatForService(MarinaProxy marinaProxy, MStoritve mStoritve, MNnstomar mNnstomar);

	String getNewTimekatForService(MarinaProxy marinaProxy, MStoritve mStoritve, MNnstomar mNnstomar);

	BigDecimal getPopustBrutoDomacaValutaValueFromService(MStoritve mStoritve);

	/**
	 * The isSaldo flag is the only input besides the list, and a new list of services is returned.
	 */
	List<MStoritve> copyServices(List<MStoritve> mStoritveListFromSaldo, boolean isSaldo);

	List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate, MStoritve mStoritveTemplate) throws IrmException;

	/**
	 * The template-based overloads add either a shiftDatesByTemplate flag or, in the third form,
	 * the lists serviceParams and quantityTemplates in place of a single MStoritve; all of them
	 * declare IrmException.
	 */
	List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate, MStoritve mStoritveTemplate, boolean shiftDatesByTemplate) throws IrmException;

	List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate, List<MStoritve> serviceParams, List<VServiceTemplate> quantityTemplates) throws IrmException;

	MStoritve createServiceFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate, MStoritve mStoritveTemplate) throws IrmException;

	MStoritve createServiceFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate, MStoritve mStoritveTemplate, boolean shiftDatesByTemplate) throws IrmException;

	/**
	 * Returns void, unlike createAndInsertServiceFromPaymentData above, which returns a single
	 * service.
	 */
	void createServicesFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData);

	/**
	 * The pair around a price list change is split by date: the first call takes an end date
	 * datumDo, the second a start date datumOd.
	 */
	void createOrUpdateServicesFromListBeforePriceListChange(MarinaProxy marinaProxy, List<MStoritve> mStoritveList,
			LocalDate datumDo);

	void createOrUpdateServicesFromListAfterPriceListChange(MarinaProxy marinaProxy, List<MStoritve> mStoritveList,
			LocalDate datumOd);

	void reverseServiceListOnPriceListChange(MarinaProxy marinaProxy, List<MStoritve> mStoritveList);

	void calculateZnesekForService(MarinaProxy marinaProxy, MStoritve mStoritve);

	boolean isServiceNightsPrice(String storitev);

	/**
	 * Returns a PriceData and declares IrmException, while calculateZnesekForService above returns
	 * void.
	 */
	PriceData calculateZnesekFromPriceData(MarinaProxy marinaProxy, MStoritve mStoritve) throws IrmException;

	/**
	 * Declares CheckException, taking the service id and the kolicina to split off, and returns
	 * the new open service.
	 */
	MStoritve createDividedOpenServiceFromExistingService(MarinaProxy marinaProxy, Long idStoritve,	BigDecimal kolicina) throws CheckException;

	void updateServicesOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData);

	void changeOwnerOnServicesByIds(MarinaProxy marinaProxy, List<Long> mStoritveIds, Long idKomitentNew);
	
	void changeOwnerOnServices(MarinaProxy marinaProxy, List<MStoritve> mStoritveList, Long idKomitentNew);

	/**
	 * The timer calls take no MarinaProxy; the second takes only a timer id.
	 */
	void createFirstLevelTimerForInterfaceServices();

	void generateServicesFromInterfaceServices(Long idTimer);
	
	/**
	 * Report rebuilding alone declares InternalException.
	 */
	void rebuildServiceReport(MarinaProxy marinaProxy, Long idStoritve) throws InternalException;

	PaymentData getDepositPaymentDataFromService(MarinaProxy marinaProxy, Long idRez) throws IrmException;

	boolean isDepositService(Long idRez);

	void setServiceValuesAfterDateChange(MarinaProxy marinaProxy, MStoritve service);

	boolean isServiceDeposit(String serviceCode);

	/**
	 * Checks a list of service code strings and signals a problem only through CheckException.
	 */
	void depositAndRegularServicesOnInvoiceCheck(MarinaProxy marinaProxy, List<String> serviceCodes) throws CheckException;

	void doReversalOnServicesByIdList(MarinaProxy marinaProxy, List<Long> idStoritveList);

	/**
	 * The values in one MStoritve groupValues are meant for a whole list of VStoritve; this call
	 * declares CheckException.
	 */
	void updateMStoritveGroup(MarinaProxy marinaProxy, List<VStoritve> services, MStoritve groupValues) throws CheckException;

	void updateServicesCommentWithDatePeriod(MarinaProxy marinaProxy, List<VStoritve> services, LocalDate dateFrom, LocalDate dateTo)
			throws CheckException;
}
