/*
 * Generates billable services and invoices for a marina. Sample (template) records are expanded
 * into dated services, either from a custom plan or by walking from each sample's next auto date
 * to a cut-off. Recurring work-order services are split into monthly copies. Sample, work-order
 * and regular services are then turned into payment data, grouped, stamped with the invoice header
 * data and written as invoices inside a batch. Long-running runs are tracked through a
 * long-operation record whose counter, description and stop are written in separate transactions,
 * so progress stays visible even when the main work rolls back. Preview helpers write the same
 * payment data into report rows or an .xlsx sheet.
 */
package si.galsavo.mm.ejb.service;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.report.ReportSqlEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportCallerEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciInvoice;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.ReportSql;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SampleInvoicingType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ExportUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.InvoiceGeneratorData;
import si.galsavo.mm.utils.data.InvoiceGeneratorResultData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PriceData;

@Stateless
@LocalBean
public class InvoiceGeneratorEJB implements InvoiceGeneratorEJBLocal {

 	/**
 	 * Used for the bulk id lookups and the named queries on sample invoices, services and
 	 * calculating services.
 	 */
 	@PersistenceContext
	private EntityManager em;
 	/**
 	 * Used to obtain this bean's own business proxy, so that calls to this bean's methods pass
 	 * through the container and their transaction attributes take effect.
 	 */
 	@Resource
 	private SessionContext context;


    @EJB
    private UtilsEJBLocal utilsEJB;
    @EJB
    private ServicesEJBLocal servicesEJB;
    @EJB
    private ServiceTaxEJBLocal serviceTaxEJB;
    @EJB
    private SampleEJBLocal sampleEJB;
    @EJB
    private TecajEJBLocal tecajEJB;
    @EJB
    private BatchEJBLocal batchEJB;
    @EJB
    private SettingsEJBLocal settingsEJB;
    @EJB
    private InvoiceDataEJBLocal invoiceDataEJB;
    @EJB
    private SaldkontEJBLocal saldkontEJB;
    @EJB
    private ReportSqlEJBLocal reportSqlEJB;
    @EJB
    private LongOperationEJBLocal longOperationEJB;
    @EJB
    private SaldkontReportCallerEJBLocal saldkontReportCallerEJB;
    
    @Override
    public InvoiceGeneratorResultData generateServicesFromSamplesInPeriod(MarinaProxy marinaProxy, List<Long> idVpsList, LocalDate fromDate, 
    		LocalDate toDate, boolean persist, boolean isRecalculation, Long idBatchMaster) throws IrmException {
    	// A master batch passed in is reused. When persisting without one, a completed CONTRACT
    	// batch is created for the date range. In preview mode with no master batch, idBatch stays
    	// null.
    	Long idBatch = idBatchMaster;
    	if(persist && Objects.isNull(idBatch)){
    		Batch batch = batchEJB.createAndInsertCompletedBatchForDateRangeByType(marinaProxy, fromDate, toDate, Batch.BatchType.CONTRACT);//TODO batch type
    		idBatch = batch.getIdBatch();
    	}
    	// All contracts, owners, boats, berths and service codes referenced by the samples are
    	// loaded in a few bulk queries up front. The loop below then matches them in memory by id
    	// instead of querying once per sample. Null or zero ids are filtered out first.
    	List<MVzorciPs> samples = sampleEJB.getAllSamplesByIdVpsList(idVpsList);
    	//load all needed data
    	List<MPogodbe> contracts = getContractsFromIdList(samples.stream().filter(s -> NumberUtils.isNotEmptyOrZero(s.getIdPogodbe()))
		   .map(s -> s.getIdPogodbe()).distinct().collect(Collectors.toList())); 
    	List<Kupci> owners = getOwnersFromIdList(contracts.stream().filter(c -> NumberUtils.isNotEmptyOrZero(c.getIdLastnika())).map(c -> c.getIdLastnika())
    	   .distinct().collect(Collectors.toList()));
    	List<Plovila> boats = getBoatsFromIdList(contracts.stream().filter(c -> NumberUtils.isNotEmptyOrZero(c.getIdPlovila())).map(c -> c.getIdPlovila())
        	   .distinct().collect(Collectors.toList()));
    	List<Nnprivez> berths = getBerthsFromIdList(samples.stream().filter(s -> NumberUtils.isNotEmptyOrZero(s.getIdPrivez()))
        	   .map(s -> s.getIdPrivez()).distinct().collect(Collectors.toList()));
    	List<MNnstomar> serviceCodes = getServiceCodesFromIdList(samples.stream().filter(s -> Objects.nonNull(s.getStoritev())).map(s -> s.getStoritev())
        	   .distinct().collect(Collectors.toList()));
    	// One database timestamp is taken for the whole run, so every generated service gets the
    	// same creation time.
    	LocalDateTime currentDateTime = utilsEJB.getCurrentDBLocalDateTime();
    	List<MStoritve> allServices = new LinkedList<>();
    	LongOperation longOperation = null;
    	if(persist){
    		// The operation's total is the size of the requested id list. Samples that the lookup
    		// does not return are never counted.
    		longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.INVOICE_GENERATOR_SERVICES, idVpsList.size(), idBatch);
    	}
    	// Collects per-sample failures only in preview mode and stays null when nothing fails. In
    	// persist mode, failures go to long-operation detail rows instead.
    	String errorMessage = null;
    	try {
    		int i = 0;
        	for(MVzorciPs sample : samples){
        		try {
        			i++;
        			// Logs the running sample number as a plain progress trace.
        			si.galsavo.common.utils.Logger.log(new Long(i).toString());
        			MPogodbe contract = contracts.stream().filter(p -> NumberUtils.isEqualTo(p.getIdPogodbe(), sample.getIdPogodbe())).findFirst().orElse(null);
        			Kupci owner = Objects.nonNull(contract) ? owners.stream().filter(k -> NumberUtils.isEqualTo(k.getId(), contract.getIdLastnika())).findFirst().orElse(null) : null;
        			Plovila boat = Objects.nonNull(contract) ? boats.stream().filter(p -> NumberUtils.isEqualTo(p.getId(), contract.getIdPlovila())).findFirst().orElse(null) : null;
        			Nnprivez berth = berths.stream().filter(b -> NumberUtils.isEqualTo(b.getIdPrivez(), sample.getIdPrivez())).findFirst().orElse(null);
        			MNnstomar serviceCode = serviceCodes.stream().filter(s -> StringUtils.areTrimmedStrEql(s.getSifra(), sample.getStoritev())).findFirst().orElse(null);
        			
        			// The call goes through the business proxy, so the REQUIRES_NEW attribute
        			// applies. Each sample commits or rolls back in its own transaction, and one
        			// failing sample does not undo the services already created for others.
        			List<MStoritve> servicesFromOneSample = context.getBusinessObject(InvoiceGeneratorEJBLocal.class)
        					.generateServicesFromSampleForPeriod(marinaProxy, sample, contract, owner, boat, berth, serviceCode, fromDate, toDate, currentDateTime, idBatch, persist);
        			allServices.addAll(servicesFromOneSample);
        			if(persist){
        				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
        			}
    			} catch (Exception e) {
    				e.printStackTrace();
    				if(persist){
    					// When persist is true the long operation was started above, so
    					// longOperation is non-null here. The error is stored against the sample's
    					// id under the table name M_VZORCI_PS.
    					longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperation.getIdLongOperation(), sample.getIdVps(), 
    							"M_VZORCI_PS", LongOperationDetail.Status.ERROR, e.getMessage());
    					longOperationEJB.updateDescriptionInNewTransaction(marinaProxy, longOperation, e.getMessage());
    				} else {
    					// Builds one entry per failed sample, such as "<surname> <name>,12,34:
    					// message;" for contract 12 and sample 34. The owner part is dropped when
    					// no contract or owner is found, and the ": message" part is dropped when
    					// the exception has no message.
    					MPogodbe pogodba = contracts.stream().filter(p -> NumberUtils.isEqualTo(p.getIdPogodbe(), sample.getIdPogodbe())).findFirst().orElse(null);
    		        	Kupci kupec = Objects.nonNull(pogodba) ? owners.stream().filter(k -> NumberUtils.isEqualTo(k.getId(), pogodba.getIdLastnika())).findFirst().orElse(null) : null;
    		        	String message = Objects.nonNull(kupec) ? new StringBuilder(String.valueOf(kupec.getPriimek())).append(" ").append(kupec.getIme()).append(",").toString() : "";
						message += sample.getIdPogodbe() + "," + sample.getIdVps();
						message += Objects.nonNull(e.getMessage()) ? (": " + e.getMessage()) : "";
						if(Objects.isNull(errorMessage)){
							errorMessage = message + ";";
						} else {
							errorMessage += message + ";";
						}
    				}
    			}
        	}
    	} finally {
        	// The operation is stopped even when an unexpected exception escapes the loop, so it
        	// never stays shown as running.
        	if(persist){
        		longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
        	}
    	}
    	// Returns the services from successful samples, with the error text (or null) alongside.
    	return new InvoiceGeneratorResultData(errorMessage, allServices);
    }

    
    /**
     * Each id-list loader returns an empty list for a null or empty input without querying.
     * Otherwise it runs one query that matches the given attribute against all ids in the list.
     */
    private List<MPogodbe> getContractsFromIdList(List<Long> idPogodbeList) {
    	if(Utils.isNullOrEmpty(idPogodbeList)){
    		return Collections.emptyList();
    	}
    	TypedQuery<MPogodbe> query = QueryUtils.getFinalQueryForIdList(em, MPogodbe.class, "M", "idPogodbe", idPogodbeList);
    	return query.getResultList();
    }

    private List<Kupci> getOwnersFromIdList(List<Long> idKupciList) {
    	if(Utils.isNullOrEmpty(idKupciList)){
    		return Collections.emptyList();
    	}
    	TypedQuery<Kupci> query = QueryUtils.getFinalQueryForIdList(em, Kupci.class, "K", "id", idKupciList);
    	return query.getResultList();
	}

    private List<Plovila> getBoatsFromIdList(List<Long> idPlovilaList) {
    	if(Utils.isNullOrEmpty(idPlovilaList)){
    		return Collections.emptyList();
    	}
    	TypedQuery<Plovila> query = QueryUtils.getFinalQueryForIdList(em, Plovila.class, "P", "id", idPlovilaList);
    	return query.getResultList();
	}

    private List<Nnprivez> getBerthsFromIdList(List<Long> idPrivezList) {
    	if(Utils.isNullOrEmpty(idPrivezList)){
    		return Collections.emptyList();
    	}
    	TypedQuery<Nnprivez> query = QueryUtils.getFinalQueryForIdList(em, Nnprivez.class, "P", "idPrivez", idPrivezList);
    	return query.getResultList();
	}
    
    /**
     * Service codes are keyed by their string code in the sifra attribute, not by a numeric id.
     */
    private List<MNnstomar> getServiceCodesFromIdList(List<String> idList) {
    	if(Utils.isNullOrEmpty(idList)){
    		return Collections.emptyList();
    	}
    	TypedQuery<MNnstomar> query = QueryUtils.getFinalQueryForIdList(em, MNnstomar.class, "M", "sifra", idList);
    	return query.getResultList();
	}
    
    /**
     * Convenience entry point by sample id. The related entities are passed as null, so the full
     * overload loads them itself. Because this is a direct call within the bean, the REQUIRES_NEW
     * attribute of the callee is not applied here.
     */
    @Override
    public List<MStoritve> generateServicesFromSampleForPeriod(MarinaProxy marinaProxy, Long idVps, LocalDate fromDate, LocalDate toDate, Long idBatch, boolean persist) throws IrmException {
    	MVzorciPs sample = utilsEJB.findEntity(MVzorciPs.class, idVps);
    	return generateServicesFromSampleForPeriod(marinaProxy, sample, null, null, null, null, null, fromDate, toDate, utilsEJB.getCurrentDBLocalDateTime(), idBatch, persist);
    }

    /**
     * Runs in its own transaction. A null sample, or a payment method with no automatic invoicing,
     * yields an empty list before anything is loaded.
     */
    @Override
    @TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
    public List<MStoritve> generateServicesFromSampleForPeriod(MarinaProxy marinaProxy, MVzorciPs sample, MPogodbe contract, Kupci owner, Plovila boat, 
    		Nnprivez berth, MNnstomar serviceCode, LocalDate fromDate, LocalDate toDate, LocalDateTime currentDateTime, Long idBatch, boolean persist) throws IrmException {
    	if(Objects.isNull(sample)){
    		return Collections.emptyList();
    	}
    	SampleInvoicingType paymentMethod = sample.getPaymentMethod();
    	if(paymentMethod.isNoAutoInvoicing()){
    		return Collections.emptyList();
    	}
		// Only the entities the caller did not supply are fetched, using the sample's and
		// contract's ids. Owner and boat stay unresolved when there is no contract.
		contract = Objects.nonNull(contract) ? contract : utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		owner = Objects.nonNull(owner) ? owner : utilsEJB.findEntity(Kupci.class, 
				Objects.nonNull(contract) ? contract.getIdLastnika() : null);
		boat = Objects.nonNull(boat) ? boat : utilsEJB.findEntity(Plovila.class, 
				Objects.nonNull(contract) ? contract.getIdPlovila() : null);
		berth = Objects.nonNull(berth) ? berth : utilsEJB.findEntity(Nnprivez.class, sample.getIdPrivez());
		serviceCode = Objects.nonNull(serviceCode) ? serviceCode : utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
    	// Both branches work up to toDate. Their start comes from data stored on the sample and
    	// its plan items, not from fromDate.
    	if(paymentMethod.isCustomPlan()){
    		return generateServicesForSampleForCustomPlan(marinaProxy, sample, contract, owner, boat, berth, serviceCode, toDate, currentDateTime, idBatch, persist);
    	} else {
        	return generateServicesForSampleInDateRange(marinaProxy, sample, contract, owner, boat, berth, serviceCode, toDate, currentDateTime, idBatch, persist);
    	}
    }
    
    /**
     * Creates one service for each custom-plan item that is due by toDate and has a non-zero
     * amount.
     */
    private List<MStoritve> generateServicesForSampleForCustomPlan(MarinaProxy marinaProxy, MVzorciPs sample, MPogodbe contract, Kupci owner, Plovila boat, 
    		Nnprivez berth, MNnstomar serviceCode, LocalDate toDate, LocalDateTime currentDateTime, Long idBatch, boolean persist) throws IrmException {
    	List<MVzorciInvoice> customServiceList = getCustomServiceListByIdVpsAndDate(sample.getIdVps(), toDate);
		List<MStoritve> services = new LinkedList<>();
		for(MVzorciInvoice serviceItem : customServiceList){
			// The amount is evaluated over the sample's own start and end dates. Items whose
			// amount is exactly zero are skipped and stay uninvoiced.
			BigDecimal znesek = sampleEJB.getInvoiceGeneratorZnesekForService(marinaProxy, sample, serviceItem, 
					DateUtils.convertDateToLocalDate(sample.getDatumZacetka()), DateUtils.convertDateToLocalDate(sample.getDatumKonca()));
			if(znesek.compareTo(BigDecimal.ZERO) != 0){
	    		// The service is built with the plan item, so its amount is set from the item. The
	    		// amount is set again afterwards with the value computed above.
	    		MStoritve service = generateServiceFromSample(marinaProxy, sample, contract, owner, boat, berth, serviceCode, serviceItem, currentDateTime, idBatch, persist);
	    		service.setZnesek(znesek);
	    		// In persist mode, the plan item is linked to the new service's id, which marks it
	    		// invoiced, and the sample's next invoice date is advanced.
	    		if(persist){
	    			serviceItem.setIdStoritve(service.getIdStoritve());
	    			sampleEJB.updateSampleInvoice(marinaProxy, serviceItem);
	    			sampleEJB.updateSampleNextInvoiceDateForCustomPlanType(sample);
	    		}
	    		services.add(service);
			}
		}
    	return services;
	}
    
    private List<MVzorciInvoice> getCustomServiceListByIdVpsAndDate(Long idVps, LocalDate date){
    	// Loads the custom-plan items of one sample for the given date through a named query.
    	return em.createNamedQuery("MVzorciInvoice.getAllForIdVpsAndDate", MVzorciInvoice.class)
       			.setParameter("idvps", idVps)
       			.setParameter("date", date)
       			.getResultList();
    }

	/**
	 * Builds one service from a sample for the period the sample service reports as current. Any
	 * IrmException is rethrown with a translated message that names the owner and service
	 * description, followed by the original message after "<br>".
	 */
	private MStoritve generateServiceFromSample(MarinaProxy marinaProxy, MVzorciPs sample, MPogodbe contract, Kupci owner, Plovila boat, 
			Nnprivez berth, MNnstomar serviceCode, MVzorciInvoice invoiceSample, LocalDateTime currentDateTime, Long idBatch, boolean persist) throws IrmException {
		MStoritve service = null;
		String data = "";
		try {
			// The label is only used in the error message, for example "Surname Name, Berth rent".
			// It is an empty string when neither the owner nor the service code is known.
			if(Objects.nonNull(owner)){
				data = new String(StringUtils.emptyIfNull(owner.getPriimek()) + " " + StringUtils.emptyIfNull(owner.getIme())).trim();
			}
			if(Objects.nonNull(serviceCode)){
				data += ", " + serviceCode.getOpis();
			}
			LocalDate dateFrom = sampleEJB.getInvoiceGeneratorDateFromForSample(marinaProxy, sample);
			LocalDate dateTo = sampleEJB.getInvoiceGeneratorDateToForSample(marinaProxy, sample);
			BigDecimal znesek = sampleEJB.getInvoiceGeneratorZnesekForService(marinaProxy, sample, invoiceSample, dateFrom, dateTo);
			// The net amount is turned into a gross amount with the sample's tax rate. For
			// home-currency prices the gross is rounded to two decimals. The net is then derived
			// back from that gross, so the stored net and the rounded gross stay consistent.
			BigDecimal brutoService = CommonUtils.getGrossPriceFromNetPrice(znesek, sample.getDavek());
			if(sample.isPriceInHomeCurrency()){
				//invoice is in home currency, so the gross price is rounded
				brutoService = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, CommonUtils.getGrossPriceFromNetPrice(znesek, sample.getDavek()));
			}
			znesek = CommonUtils.getNetPriceFromGrossPrice(brutoService, sample.getDavek());
			service = sampleEJB.genServiceFromSample(marinaProxy, sample, contract, boat, berth, dateFrom, dateTo, null, currentDateTime);
			service.setIdBatch(idBatch);
			// The computed amount replaces what genServiceFromSample set only for non-automatic
			// samples (auto equal to NO) or when a custom-plan item is given.
			if(StringUtils.areTrimmedUpperStrEql(sample.getAuto(), YesNoKey.NO.engVal()) || Objects.nonNull(invoiceSample)){
				service.setZnesek(znesek);
			}
			// Without persist the service is only built in memory, which lets callers preview
			// results.
			if(persist){
				servicesEJB.insertMStoritve(marinaProxy, service);
			}
		} catch (IrmException e) {
    		e.printStackTrace();
    		data = StringUtils.emptyIfNull(data);
			String message = marinaProxy.getTranslation("BILLING_RULE_SERVICE_ERROR", data) + "<br>" + e.getMessage();
			throw new IrmException(message);
		}
		return service;
	}
	
	/**
	 * Creates services one period after another, starting at the sample's next auto date and
	 * ending at the cut-off from getServicesToDateFromParameters. After each service the next date
	 * is advanced, and the loop checks whether the sample should be deactivated.
	 */
	private List<MStoritve> generateServicesForSampleInDateRange(MarinaProxy marinaProxy, MVzorciPs sample, MPogodbe contract, Kupci owner, Plovila boat, 
			Nnprivez berth, MNnstomar serviceCode, LocalDate toDate, LocalDateTime currentDateTime, Long idBatch, boolean persist) throws IrmException {
		// The cut-off is the earliest of the requested toDate, the sample end and the contract end
		// or break dates. sampleToDate is the sample's own final date, which is used for the
		// deactivation check.
		LocalDate getServicesToDate = getServicesToDateFromParameters(contract, sample, toDate);

		LocalDate sampleToDate = getSampleToDateFromParameters(contract, sample);
		LocalDate nextInvoiceDate = DateUtils.convertDateToLocalDate(sample.getNextAutoDate());
		// Copies the next auto date, so advancing invoiceDate never changes the value read from
		// the sample. A null next auto date is a precondition the caller must avoid.
		LocalDate invoiceDate = LocalDate.from(nextInvoiceDate);
		List<MStoritve> services = new LinkedList<>();
		// The cut-off is inclusive: a period starting exactly on it still produces a service.
		while(invoiceDate.isBefore(getServicesToDate) || invoiceDate.isEqual(getServicesToDate)){
			MStoritve service = generateServiceFromSample(marinaProxy, sample, contract, owner, boat, berth, serviceCode, null, currentDateTime, idBatch, persist);
			if(Objects.isNull(service)){
				break;
			}
			services.add(service);
			Date nextAutoDate = null;
			if(Objects.nonNull(service.getDatumDo())){
				// With nights pricing, the next period starts on the previous service's end date.
				// Otherwise it starts the day after. For example, a service ending on day 31 gives
				// a next start of day 31 with nights pricing, or day 32 without it.
				nextAutoDate = StringUtils.emptyIfNull(serviceCode.getNightsPrice()).equals(YesNoKey.YES.engVal()) ? service.getDatumDo() 
					: Utils.addDaysToCurrentDateAndReturnNewDate(service.getDatumDo(), 1);
			} else {
				//service without end date: continue after the end of the services range
				nextAutoDate = DateUtils.convertLocalDateToDate(getServicesToDate.plusDays(1));
			}
			invoiceDate = DateUtils.convertDateToLocalDate(nextAutoDate);
			// Persist mode saves the new next auto date. Preview mode keeps it only in memory on
			// the sample, so the stored schedule is unchanged.
			if(persist){
				sample.setNextAutoDate(nextAutoDate);
				sampleEJB.updateSample(marinaProxy, sample);
			} else {
				sample.setMemoryNextAutoDate(nextAutoDate);
			}
			//if record should be inactivated, do it
			if(shouldSampleBeDeactivated(marinaProxy, serviceCode, sample, services, invoiceDate, sampleToDate, persist)){
				if(persist){
					sample.setActive(YesNoKey.NO.engVal());
					utilsEJB.updateEntity(marinaProxy, sample);
				}
				break;
			}
			
			// A sample that was already inactive gets at most one service per call.
			if(sample.isAlreadyInactive()){
				break;
			}
		}
		return services;
	}
	
	//get date for sample services regarding sample TO date, contract TO date and contract BREAK date
	private LocalDate getServicesToDateFromParameters(MPogodbe pogodba, MVzorciPs sample, LocalDate toDate) { 
		// Takes the earliest of the requested date, the sample end date, the contract end date and
		// the contract break date. For example, toDate on day 30, sample end on day 15 and
		// contract break on day 10 give day 10. The contract must be non-null.
		LocalDate getServicesToDate = toDate;
		if(Objects.nonNull(sample.getDatumKonca()) 
				&& DateUtils.convertDateToLocalDate(sample.getDatumKonca()).isBefore(getServicesToDate)){
				getServicesToDate = DateUtils.convertDateToLocalDate(sample.getDatumKonca());
			}
		if(Objects.nonNull(pogodba.getDatumKonca()) 
				&& pogodba.getDatumKonca().isBefore(getServicesToDate)){
			getServicesToDate = pogodba.getDatumKonca();
		}
		if(Objects.nonNull(pogodba.getDatumPrekinitve()) 
				&& pogodba.getDatumPrekinitve().isBefore(getServicesToDate)){
			getServicesToDate = pogodba.getDatumPrekinitve();
		}
		return getServicesToDate;
	}

	//get sample final date from sample end date, contract end date and contract break date
	private LocalDate getSampleToDateFromParameters(MPogodbe pogodba, MVzorciPs sample) {
		// Starts from the sample end date. The contract end date replaces it when the sample has
		// none or when the contract ends earlier. The contract break date is then applied the same
		// way. The result can be null when none of the three dates is set.
		LocalDate sampleToDate = DateUtils.convertDateToLocalDate(sample.getDatumKonca());
		if(Objects.isNull(sampleToDate) || (Objects.nonNull(pogodba.getDatumKonca()) && pogodba.getDatumKonca().isBefore(sampleToDate))){
			sampleToDate = pogodba.getDatumKonca();
		}
		if(Objects.isNull(sampleToDate) || (Objects.nonNull(pogodba.getDatumPrekinitve()) && pogodba.getDatumPrekinitve().isBefore(sampleToDate))){
			sampleToDate = pogodba.getDatumPrekinitve();
		}
		return sampleToDate;
	}

	private boolean shouldSampleBeDeactivated(MarinaProxy marinaProxy, MNnstomar stomar, MVzorciPs sample, 
			List<MStoritve> services, LocalDate invoiceDate, LocalDate sampleToDate, boolean persist) {
		// DEFAULT samples are always deactivated after their first generated service. CUSTOM
		// samples are deactivated once no plan item remains uninvoiced.
		MVzorciPs.AutoCreateMethodType type = MVzorciPs.AutoCreateMethodType.fromCode(StringUtils.emptyIfNull(sample.getAutoCreateMethod()));
		if(type == MVzorciPs.AutoCreateMethodType.DEFAULT){
			return true;
		} 
		if(type == MVzorciPs.AutoCreateMethodType.CUSTOM){
			Long uninvoiced = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(em.createNamedQuery("MVzorciInvoice.getCountuninvoicedRecords", Long.class)
				.setParameter("idvps", sample.getIdVps())));
			if(uninvoiced.equals(0L)){
				return true;
			}
		}
		// A sample with an end date is also deactivated once the invoiced amount reaches its
		// total.
		if(Objects.nonNull(sample.getDatumKonca()) && isSampleFullyInvoiced(marinaProxy, sample, services, persist)){
			return true;
		}
		// The && binds tighter than ||, and both alternatives sit inside the parentheses after the
		// null check. So the sample ends when sampleToDate is set and either nights pricing is on
		// with the next date equal to it, or the next date is already past it.
		if(Objects.nonNull(sampleToDate) && (StringUtils.emptyIfNull(stomar.getNightsPrice()).equals(YesNoKey.YES.engVal()) && invoiceDate.equals(sampleToDate) 
				|| sampleToDate.isBefore(invoiceDate))){
			return true;
		}
		return false;
	}

	private boolean isSampleFullyInvoiced(MarinaProxy marinaProxy, MVzorciPs sample, List<MStoritve> services, boolean persist) {
		// Always returns false when the setting that ties the user price to the payment method is
		// enabled.
		boolean isInvoiced = false;
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USER_PRICE_IS_FOR_PAYMENT_METHOD, false)){
			BigDecimal calculated = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(em.createNamedQuery("MStoritve.getSumAmountForSample", 
					BigDecimal.class).setParameter("idVps", sample.getIdVps())));
			// Unpersisted services are not in the database sum, so their amounts are added from
			// the in-memory list, with null counted as zero. For example, a stored 300 plus an
			// in-memory 200 gives 500, which marks the sample invoiced when its total is 500 or
			// less.
			if(!persist){
				//generated services will not be persisted at once, but sample check will run 
				BigDecimal nonPersistedZnesekSum = services.stream().map(s -> NumberUtils.zeroIfNull(s.getZnesek())).reduce(BigDecimal.ZERO, BigDecimal::add);
				calculated = NumberUtils.sum(calculated, nonPersistedZnesekSum);
			}
			if(NumberUtils.isBiggerThanOrEqualTo(calculated, sample.getSkupaj())){
			    isInvoiced = true;
			}
		}
		
		return isInvoiced;
	}
	
	@Override
	public void generateCalculatingWorkOrderServices(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, Long idOwner, Long idDn) throws IrmException {
		//get all calculating services
		List<MStoritve> services = null;
		// With the locations module, only calculating services of the proxy's location (or the
		// default location) are read. Either query is bounded only by dateTo.
		if(!settingsEJB.isMarinaLocationsModule(false)) {
			services = em.createNamedQuery("MStoritve.getAllCalculatingServicesInPeriod", MStoritve.class)
				    .setParameter("dateto", dateTo).getResultList();
		}else {
			services = em.createNamedQuery("MStoritve.getAllCalculatingServicesInPeriodAndLocation", MStoritve.class)
				    .setParameter("dateto", dateTo)
				    .setParameter("nnlocationId", CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy))
				    .getResultList();
		}

		// A null work order id or a null owner id disables that filter.
		Predicate<MStoritve> woPredicate = m -> Objects.isNull(idDn) || NumberUtils.isEqualTo(idDn, m.getIdDn());
		Predicate<MStoritve> ownerPredicate = m -> Objects.isNull(idOwner) || NumberUtils.isEqualTo(idOwner, m.getIdLastnika());
		List<MStoritve> filteredServices = services.stream()
				.filter(woPredicate)
				.filter(ownerPredicate)
				.collect(Collectors.toList());
		
		generateServicesFromWorkOrderRecurringServicesInPeriod(marinaProxy, filteredServices, dateFrom, dateTo, true);
	}

	@Override
	public List<MStoritve> generateServicesFromWorkOrderRecurringServicesInPeriod(MarinaProxy marinaProxy, List<MStoritve> recurringServices, LocalDate dateFrom, LocalDate dateTo, boolean persist) throws IrmException {
		List<MStoritve> services = new LinkedList<>();
		for(MStoritve service : recurringServices){
			MStoritve.CalculatingType type = MStoritve.CalculatingType.fromCode(service.getCalculating());
			if(type == MStoritve.CalculatingType.UNKNOWN){
				continue;
			}
			LocalDate createServiceToDate = DateUtils.convertDateToLocalDate(service.getDatumDo());
			if(Objects.isNull(createServiceToDate)){
				createServiceToDate = dateTo;
			}
			// The start is the date already calculated to, then the service's start date, then
			// dateFrom, in that order of preference.
			LocalDate calculateDate = service.getCalculatedTo();
			if(Objects.isNull(calculateDate)){
				calculateDate = DateUtils.convertDateToLocalDate(service.getDatumOd());
			}
			if(Objects.isNull(calculateDate)){
				calculateDate = dateFrom;
			}
			LocalDate startDate = calculateDate;
			LocalDate lastDate = null;
			try {
				// The lastDate check stops the loop when a pass fails to move the date forward.
				// Only MONTHLY and MONTHLYFIX advance it, so other types produce a single copy and
				// then hit the break below.
				while(calculateDate.isBefore(createServiceToDate) && (!Objects.nonNull(lastDate) || !lastDate.equals(calculateDate))){
					lastDate = calculateDate;
					MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
					Date newServiceDateFrom = DateUtils.convertLocalDateToDate(calculateDate);
					// Each step moves one month and is clamped to the service's own end date. For
					// example, starting on the 1st of month M with dateTo in the middle of month
					// M+2 and no end date, copies are made for M, M+1 and M+2. The loop stops when
					// the next start, the 1st of M+3, is no longer before dateTo.
					calculateDate = getDateToForCalculatingService(calculateDate, type);
					if(Objects.nonNull(service.getDatumDo()) && calculateDate.isAfter(DateUtils.convertDateToLocalDate(service.getDatumDo()))){
						calculateDate = DateUtils.convertDateToLocalDate(service.getDatumDo());
					}
					//if night price is used, use next day instead of last day in range
					Date newServiceDateTo = stomar.isNightPrice() ? DateUtils.convertLocalDateToDate(calculateDate) : DateUtils.convertLocalDateToDate(calculateDate.minusDays(1)); 
					MStoritve newService = createNewServiceFromRecurringService(marinaProxy, service, newServiceDateFrom, newServiceDateTo);
					services.add(newService);
					if(persist){
						servicesEJB.insertMStoritve(marinaProxy, newService);
						// The source service's calculated-to date is saved after each copy, so a
						// later run continues from where this one stopped.
						updateCalculatedDateAndCloseRecurringServiceIfNeeded(marinaProxy, service, calculateDate);
					}
					if(startDate.isEqual(calculateDate) || calculateDate.isBefore(startDate)){
						//calculateDate shouldn't never be before startDate, but in case it is, to escape infinite loop
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return services;
	}
	
	private LocalDate getDateToForCalculatingService(LocalDate calculatedTo, MStoritve.CalculatingType method){
		// Any other method or a null method returns the input date unchanged.
		LocalDate returnDateTo = calculatedTo;
		if(Objects.nonNull(method)){
			switch(method){
				case MONTHLY:
				case MONTHLYFIX:
					returnDateTo = returnDateTo.plusMonths(1);
					break;
				default:
					break;
			}
		}
		return returnDateTo;
	}

	private MStoritve createNewServiceFromRecurringService(MarinaProxy marinaProxy, MStoritve service, Date dateFrom, Date dateTo) throws IrmException {
		// The copy starts from all fields of the recurring service, with its id cleared so it is
		// inserted as a new row. It is linked back to its source through idStoritveGen.
		MStoritve newService = new MStoritve(service);
		newService.setIdStoritve(null);
		newService.setDatumOd(dateFrom);
		newService.setDatumDo(dateTo);
		newService.setIdStoritveGen(service.getIdStoritve());
		// Auto-priced copies are priced by servicesEJB. When that price is of type "P" and has a
		// comment, the comment is appended in parentheses. Other copies take the source's amount
		// unchanged.
		if(newService.isAutoPrice()){
			PriceData priceData = servicesEJB.calculateZnesekFromPriceData(marinaProxy, newService);
			if(Objects.nonNull(priceData) && StringUtils.areTrimmedStrEql(priceData.getVrsta(), "P")
					&& StringUtils.isNotBlank(priceData.getKomentar())){
				newService.setKomentar(StringUtils.emptyIfNull(newService.getKomentar()) + "  (" + priceData.getKomentar() + ")");
			}
		} else {
			newService.setZnesek(service.getZnesek());
		}
		// The invoice link, closed flag and calculating fields are cleared, and the type is set to
		// plain service. The copy therefore counts as a non-recurring, open service and is not
		// split again.
		newService.setNRacuna(null);
		newService.setZakljucen(BigDecimal.ZERO);
		newService.setCalculatedTo(null);
		newService.setCalculating(null);
		newService.setVrsta(MStoritve.Vrsta.SERVICE.getCode());
		return newService;
	}
	
	private void updateCalculatedDateAndCloseRecurringServiceIfNeeded(MarinaProxy marinaProxy, MStoritve service, LocalDate calculateDate){
		// Once the calculated date reaches or passes the service's end date, the recurring service
		// is closed. Its invoice number is set to "CLOSED" and its closed flag to 1. The service
		// is saved either way.
		service.setCalculatedTo(calculateDate);
		if(Objects.nonNull(service.getDatumDo()) && (service.getCalculatedTo()
				.isEqual(DateUtils.convertDateToLocalDate(service.getDatumDo())) 
				|| service.getCalculatedTo().isAfter(DateUtils.convertDateToLocalDate(service.getDatumDo())))){
			service.setNRacuna("CLOSED");
			service.setZakljucen(BigDecimal.ONE);
		}
		servicesEJB.updateMStoritve(marinaProxy, service);
	}

	@Override
	public void createPrecheckReportDataFromInvoiceDataGroups(MarinaProxy marinaProxy, List<PaymentData> invoiceDataGroups, 
			boolean emptyFirst, String computerName) {
		// Existing report rows are deleted only for this computer name, or for the user when no
		// name is given, so other users' rows stay.
		if(emptyFirst){
			reportSqlEJB.deleteAllReportSqlByComputer(marinaProxy, Objects.nonNull(computerName) ? computerName : marinaProxy.getUser());
		}
		// Today's rate is read once and reused for every row. It is 1 when the two-currency system
		// is off.
		BigDecimal currentCurrencyRate = getCurrentCurrencyRate();
		for(PaymentData invoiceDataGroup : invoiceDataGroups){
			for(PaymentData toBeInvoicedDataDetail : invoiceDataGroup.getToBeInvoicedDataDetails()){
				ReportSql reportSql = createReportSqlFromPaymentData(marinaProxy, toBeInvoicedDataDetail, currentCurrencyRate, computerName);
				reportSqlEJB.insertReportSql(marinaProxy, reportSql);
			}
		}
	}
	
	private BigDecimal getCurrentCurrencyRate(){
		return settingsEJB.isTwoCurrencySystem(false) 
				? tecajEJB.getForeignCurrencyRateWithoutException(utilsEJB.getCurrentDBLocalDate(), settingsEJB.getForeignCurrency(false)) 
				: BigDecimal.ONE;
	}

	/**
	 * Writes one payment detail into generic report columns: str1 holds the service code, date1
	 * and date2 the period, num2 to num4 the service, boat and owner ids, num5 and num6 the gross
	 * and net amounts, num7 the tax rate, num8 the record's rate and num9 today's rate.
	 */
	private ReportSql createReportSqlFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData, BigDecimal currentCurrencyRate, String computerName){
		ReportSql reportSql = new ReportSql();
		if(Objects.nonNull(computerName)){
			reportSql.setComputer(computerName);
		} else {
			reportSql.setComputer(marinaProxy.getUser());
		}
		reportSql.setStr1(paymentData.getServiceCode());
		reportSql.setDate1(DateUtils.convertDateToLocalDate(paymentData.getDateFrom()));
		reportSql.setDate2(DateUtils.convertDateToLocalDate(paymentData.getDateTo()));
		reportSql.setNum2(NumberUtils.getBigDecimalFromLong(paymentData.getIdStoritve()));
		reportSql.setNum3(NumberUtils.getBigDecimalFromLong(paymentData.getIdPlovila()));
		reportSql.setNum4(NumberUtils.getBigDecimalFromLong(paymentData.getIdLastnika()));
		reportSql.setNum5(paymentData.getWholeAmount());
		reportSql.setNum6(paymentData.getNetAmount());
		reportSql.setNum7(paymentData.getTaxRate());
		reportSql.setNum8(paymentData.getCurrencyRate());
		reportSql.setNum9(currentCurrencyRate);
		if(settingsEJB.isTwoCurrencySystem(false)
			&& Objects.nonNull(reportSql.getNum8())){ 
			//napolni atribute tuja valuta za bruto in neto
			BigDecimal brutoTuja = NumberUtils.divide(NumberUtils.multiply(reportSql.getNum5(), reportSql.getNum9()), reportSql.getNum8()); //Num9 is today course
			BigDecimal netoTuja = NumberUtils.divide(NumberUtils.multiply(reportSql.getNum6(), reportSql.getNum9()), reportSql.getNum8());	//Num9 is today course
			reportSql.setNum10(brutoTuja);
			reportSql.setNum11(netoTuja);
		}
		return reportSql;
	}
	
	@Override
	public FileByteData createPreviewSpreadsheetFileFromInvoiceDataGroups(MarinaProxy marinaProxy, List<PaymentData> invoiceDataGroups) throws IrmException{
		// The workbook is closed in the finally block even when writing fails. A failure while
		// closing is only logged.
		Workbook workbook = new XSSFWorkbook();
		try {
		    Sheet sheet = workbook.createSheet("preview");
		    HashMap<String, CellStyle> cellStyles = ExportUtils.createCommonCellStylesMap(workbook);
		    createPreviewSpreadsheetFileHeaderRow(marinaProxy, sheet, cellStyles);
		    createPreviewSpreadsheetFileContentRowsFromInvoiceDataGroups(marinaProxy, sheet, cellStyles, invoiceDataGroups);
		    return getFileByteDataFromWorkbook("preview.xlsx", workbook);
		} finally {
			try {
				workbook.close();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}
	
	private void createPreviewSpreadsheetFileHeaderRow(MarinaProxy marinaProxy, Sheet sheet, HashMap<String, CellStyle> cellStyles){
	    // Row 0 holds nine translated headers. Their column order must match the cells written by
	    // createRowFromInvoiceDataGroupAndDetail.
	    Row row = sheet.createRow(0);
	    createCellForRowOnIndexWithValue(row, cellStyles, 0, marinaProxy.getTranslation("OWNER_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 1, marinaProxy.getTranslation("VESSEL_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 2, marinaProxy.getTranslation("TOTAL_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 3, marinaProxy.getTranslation("CURRENCY_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 4, marinaProxy.getTranslation("DESCRIPTION_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 5, marinaProxy.getTranslation("PRICE_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 6, marinaProxy.getTranslation("QUANTITY_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 7, marinaProxy.getTranslation("DISCOUNT_NS"));
	    createCellForRowOnIndexWithValue(row, cellStyles, 8, marinaProxy.getTranslation("COMMENT_NS"));
	}
	
	/**
	 * Only String, BigDecimal, Date, LocalDate and LocalDateTime values are written. Any other
	 * type, or null, leaves the cell empty. BigDecimal values are stored as double.
	 */
	private void createCellForRowOnIndexWithValue(Row row, HashMap<String, CellStyle> cellStyles, int index, Object value){
		Cell cell = row.createCell(index);
	    if(value instanceof String){
	    	cell.setCellValue((String)value);
	    } else if(value instanceof BigDecimal){
	    	cell.setCellValue(((BigDecimal)value).doubleValue());
	    } else if(value instanceof Date){
	    	cell.setCellValue((Date)value);
	    } else if(value instanceof LocalDate){
	    	cell.setCellValue(DateUtils.convertLocalDateToDate((LocalDate)value));
	    } else if(value instanceof LocalDateTime){
	    	cell.setCellValue(DateUtils.convertLocalDateTimeToDate((LocalDateTime)value));
	    }
	    // Date-like values get the shared date style, so they appear as dates rather than serial
	    // numbers.
	    if(value instanceof Date || value instanceof LocalDate || value instanceof LocalDateTime){
	    	cell.setCellStyle(cellStyles.get("DATE_CELL_STYLE_KEY"));
	    }
	}
	
	private void createPreviewSpreadsheetFileContentRowsFromInvoiceDataGroups(MarinaProxy marinaProxy, Sheet sheet, 
			HashMap<String, CellStyle> cellStyles, List<PaymentData> invoiceDataGroups){
		// Content starts at row 1, below the header, and gets one row per to-be-invoiced detail.
		int rowIndex = 1;
		for(PaymentData invoiceDataGroup : invoiceDataGroups){
			for(PaymentData toBeInvoicedDetail : invoiceDataGroup.getToBeInvoicedDataDetails()){
				createRowFromInvoiceDataGroupAndDetail(sheet, cellStyles, rowIndex++, invoiceDataGroup, toBeInvoicedDetail);
			}
		}
	}
	
	private void createRowFromInvoiceDataGroupAndDetail(Sheet sheet, HashMap<String, CellStyle> cellStyles, int rowIndex, 
			PaymentData invoiceDataGroup, PaymentData toBeInvoicedDetail){
	    // The group's owner, boat, total and currency are repeated on every detail row of that
	    // group.
	    Row row = sheet.createRow(rowIndex);
	    createCellForRowOnIndexWithValue(row, cellStyles, 0, invoiceDataGroup.getOwner());
	    createCellForRowOnIndexWithValue(row, cellStyles, 1, invoiceDataGroup.getBoat());
	    createCellForRowOnIndexWithValue(row, cellStyles, 2, invoiceDataGroup.getWholeAmount());
	    createCellForRowOnIndexWithValue(row, cellStyles, 3, invoiceDataGroup.getInvoiceCurrency());
	    createCellForRowOnIndexWithValue(row, cellStyles, 4, toBeInvoicedDetail.getDescription());
	    createCellForRowOnIndexWithValue(row, cellStyles, 5, toBeInvoicedDetail.getWholeAmount());
	    createCellForRowOnIndexWithValue(row, cellStyles, 6, toBeInvoicedDetail.getQuantity());
	    createCellForRowOnIndexWithValue(row, cellStyles, 7, toBeInvoicedDetail.getDiscount());
	    createCellForRowOnIndexWithValue(row, cellStyles, 8, toBeInvoicedDetail.getComment());
	}
	
	private FileByteData getFileByteDataFromWorkbook(String filename, Workbook workbook) throws IrmException{
		// The whole workbook is serialized to memory and returned as bytes under the given file
		// name. Any write error is logged and rethrown as IrmException with the same message.
		try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
	        workbook.write(out);
	        return new FileByteData(filename, out.toByteArray());
		} catch (Exception e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}

	@Override
	public void checkRunningInvoiceGeneratorByLocation(MarinaProxy marinaProxy, Long nnlocationId) throws IrmException {
		// Throws while any invoice-generation operation for the given location is still in
		// progress.
		if(longOperationEJB.isAnyLongOperationByTypeAndLocationInProgress(LongOperationType.Type.INVOICE_GENERATION, nnlocationId)){
			throw new IrmException(marinaProxy.getTranslation("INVOICE_GENERATOR_ALLREADY_RUNNING_CHECK_OPERATIONS"));
		}
	}

	@Override
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public Long createInvoicesBatch(MarinaProxy marinaProxy) {
		// Runs in its own transaction, so the batch id exists and is committed before generation
		// starts. The batch is created uncompleted and is completed at the end of
		// createServicesAndInvoices.
		Batch batch = batchEJB.createAndInsertUnCompletedBatchByTypeInNewTransaction(marinaProxy, Batch.BatchType.INVOICE);
		return batch.getIdBatch();
	}

    @Override
    @TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
    public void createServicesAndInvoices(MarinaProxy marinaProxy, InvoiceGeneratorData invoiceGeneratorData, Batch batch, List<Long> saldkontList) throws IrmException, CheckException {
		// Blocks a second concurrent run for the same location with a CheckException.
		if(longOperationEJB.isAnyLongOperationByTypeAndLocationInProgress(LongOperationType.Type.INVOICE_GENERATION, marinaProxy.getLocationId())){
			throw new CheckException(marinaProxy.getTranslation("INVOICE_GENERATOR_ALLREADY_RUNNING_CHECK_OPERATIONS"));
		}
    	invoiceGeneratorData.setIdBatch(batch.getIdBatch());
		// The operation is started with a total of 4, matching the four counter increments in the
		// steps below.
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.INVOICE_GENERATION, 4, batch.getIdBatch());
    	try {
			//1. generate services and payment data for sample services
			List<PaymentData> invoiceDataDetailsForSampleServices = new ArrayList<>();
			if(Utils.isNotNullOrEmpty(invoiceGeneratorData.getIdVpsList())){
				// Sample services are always persisted here, inside the given batch. Per-sample
				// failures are recorded on that call's own long operation and do not stop this
				// run.
				InvoiceGeneratorResultData data = generateServicesFromSamplesInPeriod(marinaProxy, 
						invoiceGeneratorData.getIdVpsList(), invoiceGeneratorData.getSampleServicesDateFrom(), 
						invoiceGeneratorData.getSampleServicesDateTo(), true, false, batch.getIdBatch());
				List<MStoritve> sampleServices = data.getServices();
				invoiceDataDetailsForSampleServices = invoiceDataEJB.getInvoiceDataDetailsFromServiceList(new PaymentData(), sampleServices);
			}
			longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
			//2. generate services and payment data for work order calculating services
			List<PaymentData> invoiceDataDetailsForWorkOrderServices = new ArrayList<>();
			if(Utils.isNotNullOrEmpty(invoiceGeneratorData.getIdStoritveWorkOrderList())){
				List<MStoritve> workOrderServices = servicesEJB.getAllServicesByIdStoritveList(invoiceGeneratorData.getIdStoritveWorkOrderList());
				// A blank calculating code marks a service as invoiceable as it is. A non-blank
				// code marks a recurring service that first has to be split into dated copies.
				List<MStoritve> nonRecurringWorkOrderServices = workOrderServices.stream().filter(s -> StringUtils.isBlank(s.getCalculating())).
						collect(Collectors.toList());
				List<MStoritve> recurringWorkOrderServices = workOrderServices.stream().filter(s -> StringUtils.isNotBlank(s.getCalculating())).
						collect(Collectors.toList());
				List<MStoritve> newWorkOrderServices = generateServicesFromWorkOrderRecurringServicesInPeriod(marinaProxy, recurringWorkOrderServices, 
						invoiceGeneratorData.getWorkOrderServicesDateFrom(), invoiceGeneratorData.getWorkOrderServicesDateTo(), true);
				//create invoice from these services
				List<MStoritve> allServices = new LinkedList<>();
				allServices.addAll(nonRecurringWorkOrderServices);
				allServices.addAll(newWorkOrderServices);
				invoiceDataDetailsForWorkOrderServices = invoiceDataEJB.getInvoiceDataDetailsFromServiceList(new PaymentData(), allServices);
			}
			longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
			//3. generate payment data for regular services
			List<PaymentData> invoiceDataDetailsForRegularServices = new ArrayList<>();
			if(Utils.isNotNullOrEmpty(invoiceGeneratorData.getIdStoritveList())){
				List<MStoritve> regularServices = servicesEJB.getAllServicesByIdStoritveList(invoiceGeneratorData.getIdStoritveList());
				//create invoice from these services
				invoiceDataDetailsForRegularServices = invoiceDataEJB.getInvoiceDataDetailsFromServiceList(new PaymentData(), regularServices);
			}
			//4. create invoices
			Stream<PaymentData> sampleAndWoInvoiceDataDetailsStream = Stream.concat(invoiceDataDetailsForSampleServices.stream(),
					invoiceDataDetailsForWorkOrderServices.stream());
			longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
			// Details from samples, work orders and regular services are concatenated in that
			// order before they are grouped into invoices.
			List<PaymentData> invoiceDataDetails = Stream.concat(sampleAndWoInvoiceDataDetailsStream, invoiceDataDetailsForRegularServices.stream()).collect(Collectors.toList());
			if(Utils.isNotNullOrEmpty(invoiceDataDetails)){
				List<PaymentData> invoiceDataGroups = saldkontEJB
						.getInvoiceDataGroupsFromInvoiceDataDetailsForInvoiceGenerator(marinaProxy, invoiceDataDetails);
				// Currency rates and totals are recalculated before the header data is copied, so
				// every invoice uses the rate of its own invoice date.
				recalculateCurrencyRatesOnInvoiceDataGroups(invoiceGeneratorData.getInvoiceMainData(), invoiceDataGroups);
				transferInvoiceMainDataToInvoiceDataGroupsAndSetActualInvoiceDetails(invoiceGeneratorData.getInvoiceMainData(), invoiceDataGroups);
				// The returned batch id is written back to invoiceGeneratorData for the caller.
				Long idBatch = saldkontEJB.checkAndCreateAndInsertSaldkontTransactionDataFromPaymentDataListInBatch(marinaProxy, invoiceDataGroups, batch.getIdBatch(), saldkontList);
				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
				invoiceGeneratorData.setIdBatch(idBatch);
			}
		} catch (Exception e) {
			// Exceptions are not rethrown. The error text is stored as the operation's
			// description, and the method returns normally.
			e.printStackTrace();
			longOperationEJB.updateDescriptionInNewTransaction(marinaProxy, longOperation, e.getMessage());
		} finally {
			// These run in new transactions, so the operation is stopped and the batch completed
			// even if this method's own transaction rolls back.
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
			batchEJB.completeBatchInNewTransaction(batch.getIdBatch());
		}
	}
    
    private void recalculateCurrencyRatesOnInvoiceDataGroups(PaymentData invoiceMainData, List<PaymentData> invoiceDataGroups){
    	for(PaymentData invoiceDataGroup : invoiceDataGroups) {
    	   	// The rate is looked up for the invoice date and each group's own currency. Totals are
    	   	// then rebuilt from all of the group's to-be-invoiced details, since the predicate
    	   	// accepts every detail.
    	   	BigDecimal newCurrencyRate = tecajEJB.getForeignCurrencyRateWithoutException(
    				DateUtils.convertDateToLocalDate(invoiceMainData.getDate()), invoiceDataGroup.getInvoiceCurrency());
    		//posodobi tecaj za novo izdane položnice
    		invoiceDataGroup.setCurrencyRate(newCurrencyRate);
    		invoiceDataEJB.setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(invoiceDataGroup, p -> true);
    	}
    }
    
    private void transferInvoiceMainDataToInvoiceDataGroupsAndSetActualInvoiceDetails(PaymentData invoiceMainData, List<PaymentData> invoiceDataGroups){
    	// The header values are copied to each group and to every one of its details. The group's
    	// invoice details are then set to the same to-be-invoiced list.
    	for(PaymentData invoiceDataGroup : invoiceDataGroups) {
    		setPaymentDataValuesFromInvoiceMainData(invoiceMainData, invoiceDataGroup);
    		for(PaymentData invoiceDataDetail : invoiceDataGroup.getToBeInvoicedDataDetails()){
    			setPaymentDataValuesFromInvoiceMainData(invoiceMainData, invoiceDataDetail);
    		}
    		invoiceDataGroup.setInvoiceDataDetails(invoiceDataGroup.getToBeInvoicedDataDetails());
    	}
    }
    
    private void setPaymentDataValuesFromInvoiceMainData(PaymentData invoiceMainData, PaymentData paymentData){
    	paymentData.setRecordType(invoiceMainData.getRecordType());
		paymentData.setNknjizba(invoiceMainData.getNknjizba());
		paymentData.setDate(invoiceMainData.getDate());
		paymentData.setOriginalDate(invoiceMainData.getOriginalDate());
	   	// The maturity date is computed per payment record from its owner, so details of one group
	   	// with different owners can get different due dates.
	   	paymentData.setMaturityDate(getMaturityDateForOwner(paymentData.getIdLastnika(), invoiceMainData.getMaturityDate()));
	   	paymentData.setIdRacuna(invoiceMainData.getIdRacuna());
    }
    
    private Date getMaturityDateForOwner(Long idKupca, Date defaultDate){
    	// An owner with a positive maturity gets today's date on the application server plus that
    	// many days; for example, maturity 30 gives a due date 30 days from today. A missing
    	// owner, or a null, zero or negative maturity, keeps the default date.
    	Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca);
    	if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getMaturity()) && kupec.getMaturity().intValue() > 0){
    		LocalDate maturityDate = LocalDate.now().plusDays(kupec.getMaturity().intValue());
    		return DateUtils.convertLocalDateToDate(maturityDate);
    	}
    	return defaultDate;
    }
    
}
