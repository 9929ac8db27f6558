/*
 * Local contract for contract samples (MVzorciPs) and their per-sample invoice rows
 * (MVzorciInvoice). It covers paged filtering, insert and update with separate validating paths,
 * reversal and activation, and copying samples between contracts, from work orders and on contract
 * extension. It also declares price, quantity and bruto/neto calculations, updates on price-list
 * changes, creation of MStoritve from samples and of samples from templates, and the date range
 * used by the invoice generator.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciInvoice;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.SampleInvoicingType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SampleEJBLocal {

	/**
	 * Count half of a paging pair; the list method below uses the same VMVzorciPs filter.
	 */
	Long getMVzorciPsFilterResultsCount(MarinaProxy marinaProxy, VMVzorciPs filterMVzorciPs);
	/**
	 * startRow and endRow bound one page. sortOrder is a LinkedHashMap, so sort keys keep the
	 * order in which they were put, each mapped to a Boolean.
	 */
	List<VMVzorciPs> getMVzorciPsResultList(MarinaProxy marinaProxy, int startRow, int endRow, VMVzorciPs filterMVzorciPs,
			LinkedHashMap<String, Boolean> sortOrder);



	Long insertSample(MarinaProxy marinaProxy, MVzorciPs sample);



	void updateSample(MarinaProxy marinaProxy, MVzorciPs sample);

	/**
	 * The only sample write here declared to throw CheckException; insertSample and updateSample
	 * have no checked exception.
	 */
	void checkAndInsertOrUpdateMVzorciPs(MarinaProxy marinaProxy, MVzorciPs sample) throws CheckException;

	void setDefaultMVzorciPsValues(MarinaProxy marinaProxy, MVzorciPs sample);

	void setCommonSampleValues(MarinaProxy marinaProxy, MVzorciPs sample);

	String getAdditionalServiceForSample(MarinaProxy marinaProxy, MPogodbe mPogodbe, MVzorciPs vzorciPs);

	void insertSampleInvoice(MarinaProxy marinaProxy, MVzorciInvoice sampleInvoice);
	void updateSampleInvoice(MarinaProxy marinaProxy, MVzorciInvoice sampleInvoice);
	/**
	 * Takes the sample and an insertedBackupVzorciInvoice list, and declares no exception, unlike
	 * checkMVzorciInvoice below.
	 */
	void checkAndInsertOrUpdateMVzorciInvoice(MarinaProxy marinaProxy, MVzorciPs vzorciPs,
			List<MVzorciInvoice> insertedBackupVzorciInvoice);

	void checkMVzorciInvoice(MarinaProxy marinaProxy, MVzorciInvoice sampleInvoice) throws CheckException;

	void deleteMVzorciInvoice(MarinaProxy marinaProxy, Long idSampleInvoice);

	/**
	 * The list form takes sample ids, while the single form takes a loaded MVzorciPs.
	 */
	void doReversalOnSamples(MarinaProxy marinaProxy, List<Long> idVzorciPsList);
	void doReversalOnSample(MarinaProxy marinaProxy, MVzorciPs vzorciPs);
	void setSampleActiveInactive(MarinaProxy marinaProxy, Long idVzorci);
	/**
	 * This block of reads and counts needs no MarinaProxy. One of them returns the view type
	 * VMVzorciPs instead of MVzorciPs.
	 */
	List<MVzorciPs> getAllSamplesByIdVpsList(List<Long> idVpsList);
	List<MVzorciPs> getAllActiveSamplesForPriceUpdateByDate(LocalDate currentDate);
	List<MVzorciPs> getAllActiveSamplesByIdPogodbe(Long idPogodbe);
	List<MVzorciPs> getAllActiveSamplesByIdPogodbeForContractExtension(Long idVpogodbeOld);
	List<VMVzorciPs> getAllActiveSamplesByIdPogodbeListForContractExtension(List<Long> idPogodbeList);
	List<MVzorciPs> getAllSamplesWithNullAndAutoPrice();
	Long countAllActiveSamplesByIdPogodbe(Long idPogodbe);
	Long countAllActiveBerthSamplesByIdPogodbe(Long idPogodbe);
	LocalDate getMaximumEndDateFromAllActiveSamplesOnContract(Long idPogodbe);
	void copyWorkOrderServicesToContractSamples(MarinaProxy marinaProxy, Long idRnDelovniNalog, Long idPogodbe, boolean copyParameters);
	void copyContractSamples(MarinaProxy marinaProxy, Long idPogodbaFrom, Long idPogodbaTo);
	void copyContractSamplesFromList(MarinaProxy marinaProxy, Long idPogodbaFrom, Long idPogodbaTo, List<VMVzorciPs> contractSamplesList);
	/**
	 * Two contract-extension copies: this one copies a chosen VMVzorciPs list, the next applies a
	 * ContractExtensionRule list; both may throw IrmException.
	 */
	void copyContractSamplesOnContractExtension(MarinaProxy marinaProxy, VPogodbe oldContract, MPogodbe newContract, MPogodbe contractFrom, List<VMVzorciPs> contractSamplesList) throws IrmException;
	void copyContractSamplesOnContractExtensionWithRules(MarinaProxy marinaProxy, VPogodbe oldContract,
			MPogodbe newContract, MPogodbe contractFrom, List<ContractExtensionRule> contractExtensionRuleList) throws IrmException;
	String getNewKatForSample(MarinaProxy marinaProxy, MVzorciPs contractSample);
	String getNewTimekatForSample(MarinaProxy marinaProxy, MVzorciPs contractSample);
	String getSampleAutoCreateMethod(MVzorciPs contractSample);
	String createSampleComment(MarinaProxy marinaProxy, MVzorciPs contractSample, boolean isActive);
	void calculateAutoInvoicePrices(MarinaProxy marinaProxy, MVzorciPs contractSample);
	void calculateBrutoAndNetoSampleValue(MarinaProxy marinaProxy, MVzorciPs contractSample);
	/**
	 * Returns bruto, neto and tax together in one BrutoNetoTaxValue for validDate, whereas the two
	 * getters after it each return a single BigDecimal.
	 */
	BrutoNetoTaxValue getRoundedSampleBrutoNetoAndTaxValue(MVzorciPs contractSample, LocalDate validDate, boolean endOfMonth);
	BigDecimal getBrutoSampleValue(MVzorciPs contractSample);
	BigDecimal getNetoSampleValue(MVzorciPs contractSample);
	/**
	 * These price lookups use java.util.Date for the range, not LocalDate. The second overload
	 * also takes the MNnstomar and MNnkateg to price against.
	 */
	BigDecimal getBrutoCenaForSample(MarinaProxy marinaProxy, MVzorciPs rew, Date dateFrom, Date dateTo);
	BigDecimal getBrutoCenaForSample(MarinaProxy marinaProxy, MVzorciPs rew, MNnstomar nnstomar, MNnkateg nnkateg, Date datumOd, Date datumDo);
	BigDecimal getBrutoUnitFinalPriceForSample(MVzorciPs rew);
	BigDecimal getNetoUnitFinalPriceForSample(MVzorciPs rew);
	/**
	 * The second overload takes the MNnstomar explicitly instead of only the sample.
	 */
	BigDecimal getQuantityForSampleByInstruction(MVzorciPs contractSample);
	BigDecimal getQuantityForSampleByInstruction(MVzorciPs contractSample, MNnstomar nnstomar);
	void updateBerthOnActiveContractSamples(MarinaProxy marinaProxy, Long idPogodba, Long newIdVez);
	void updatePricesOnAllSamples(MarinaProxy marinaProxy);
	void updateSampleValuesOnBillingChange(MarinaProxy marinaProxy, Long idPogodba);
	void updateSampleNextInvoiceDateForCustomPlanType(MVzorciPs vzorciPs);
	void recalculateDiscountsOnSamples(MarinaProxy marinaProxy, List<MVzorciPs> activeSamplesByContractList);
	/**
	 * Paired calls around a PriceListPlan change: this one receives the new price list's valid
	 * date, and the next receives a date for after the change.
	 */
	void createOrUpdateSamplesFromListBeforePriceListChange(MarinaProxy marinaProxy, PriceListPlan priceListPlan,
			List<MVzorciPs> activeSamplesByContract, LocalDate newPriceListValidDate);
	void createOrUpdateSamplesFromListAfterPriceListChange(MarinaProxy marinaProxy, PriceListPlan priceListPlan,
			List<MVzorciPs> activeSamplesByContract, LocalDate date);
	void reverseSampleListOnPriceListChange(MarinaProxy marinaProxy, List<MVzorciPs> samplesToReverse);
	/**
	 * Builds one MStoritve for dateFrom to dateTo at the given unitPrice. The timestamp comes from
	 * the caller instead of being read inside, and the method may throw IrmException.
	 */
	MStoritve genServiceFromSample(MarinaProxy marinaProxy, MVzorciPs rew, MPogodbe pogodba, Plovila plovilo, Nnprivez nnprivez, LocalDate dateFrom, LocalDate dateTo, BigDecimal unitPrice, LocalDateTime currentLocalDateTime) throws IrmException;
	MVzorciPs createAndInsertSampleFromService(MarinaProxy marinaProxy, Long idPogodba, MStoritve storitve);
	List<MVzorciPs> createSamplesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idRnDelovniCas, MVzorciPs vzorciPs) throws IrmException;

	List<MVzorciInvoice> getMVzorciInvoiceForSample(final Long idVzorci);

	/**
	 * Template-based creation by a list of ids, by a single id, or by a loaded ServiceTemplate;
	 * each form passes the insert flag and may throw IrmException.
	 */
	List<MVzorciPs> createSamplesFromTemplates(MarinaProxy marinaProxy, List<Long> idRnDelovniCasList, MVzorciPs vzorciPs,
			boolean insert) throws IrmException;
	MVzorciPs createSampleFromTemplate(MarinaProxy marinaProxy, Long idRnDelovniCas, MVzorciPs vzorciPs,
			boolean insert) throws IrmException;
	MVzorciPs createSampleFromTemplate(MarinaProxy marinaProxy, ServiceTemplate selectedServiceTemplate, MVzorciPs vzorciPs,
			boolean insert) throws IrmException;
	MVzorciPs getSampleParamForTemplateFromContract(MPogodbe pogodba);
	/**
	 * Two overloads each for the generator's date range: the first pair reads from a sample, the
	 * second pair takes the invoicing type, the last used dates and the contract bounds as plain
	 * values.
	 */
	public LocalDate getInvoiceGeneratorDateFromForSample(MarinaProxy marinaProxy, MVzorciPs sample);
	public LocalDate getInvoiceGeneratorDateToForSample(MarinaProxy marinaProxy, MVzorciPs sample);
	BigDecimal getInvoiceGeneratorZnesekForService(MarinaProxy marinaProxy, MVzorciPs vzorciPs, MVzorciInvoice vzorciInvoice, LocalDate dateFrom, LocalDate dateTo);
	LocalDate getInvoiceGeneratorDateFromForSample(MarinaProxy marinaProxy, SampleInvoicingType lastSampleInvoicingType, LocalDate lastUsedSampleInvoiceDateTo, LocalDate currentDateFrom);
	LocalDate getInvoiceGeneratorDateToForSample(MarinaProxy marinaProxy, String vzorciPsIntervals, SampleInvoicingType lastSampleInvoicingType, LocalDate nextInvoiceDate, LocalDate vzorciPsIntervalsDatumVz, LocalDate contractDateFrom, LocalDate contractDateTo);
	/**
	 * Like getBrutoCenaForSample, this takes a java.util.Date range; the name marks a custom
	 * period.
	 */
	BigDecimal getBrutoCenaForSampleInCustomPeriod(MarinaProxy marinaProxy, MVzorciPs sample, MNnstomar nnstomar, MNnkateg nnkateg, Date dateFrom, Date dateTo);
	/**
	 * Needs no proxy or entity: it takes two LocalDates and returns one.
	 */
	LocalDate getDateToComparedToDatumPrekinitve(LocalDate dateTo, LocalDate datumPrekinitve);
}
