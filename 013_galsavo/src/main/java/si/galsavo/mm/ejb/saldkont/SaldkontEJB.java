package si.galsavo.mm.ejb.saldkont;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingCallerEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.carpark.CarParkEJBLocal;
import si.galsavo.mm.ejb.events.SapInvoiceSendEvent;
import si.galsavo.mm.ejb.fb.FbOrderEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.nav.data.NavInvoiceEvent;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTaxEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CreditLimitEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.PlusMarineTagReaderEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private InvoiceScriptEJBLocal invoiceScriptEJB;
	@EJB
	private CarParkEJBLocal carParkEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private BatchEJBLocal batchEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private InvoiceBarcodeHelperEJBLocal invoiceBarcodeHelperEJB;
	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private FbOrderEJBLocal fbOrderEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private CreditLimitEJBLocal creditLimitEJB;
	@EJB
	private CardEJBLocal cardEJB;
	@EJB
	private VoucherEJBLocal voucherEJB;
	@EJB
	private PaymentTransactionEJBLocal paymentTransactionEJB;
	@EJB
	private PlusMarineTagReaderEJBLocal plusMarineTagReaderEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private BookkeepingCallerEJBLocal bookkeepingEJB;
	
	@Inject
	private Event<NavInvoiceEvent> invoiceInsertEvent;
	@Inject
	private Event<SapInvoiceSendEvent> invoiceSendToSapEvent;

	@Override
	public boolean doesAnySaldkontExistsByFilterData(MarinaProxy marinaProxy, VSaldkont saldkontFilterData) {
		Long resultsCount = getSaldkontFilterResultsCount(marinaProxy, saldkontFilterData);
		// A null count is treated as zero, so it yields false.
		if (NumberUtils.zeroIfNull(resultsCount) > 0) {
			return true;
		}
		return false;
	}	
	
	@Override
	public Long getSaldkontFilterResultsCount(MarinaProxy marinaProxy, VSaldkont saldkontFilterData) {
		// The true flag builds the count form of the same filter query, so the count matches the
		// list produced by getSaldkontFilterResultList.
		String queryStr = createQueryStringWithoutSortCondition(marinaProxy, saldkontFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, saldkontFilterData, queryStr);	    
		// May return null when the query yields no row, which is why callers guard it with
		// zeroIfNull.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VSaldkont> getSaldkontFilterResultList(MarinaProxy marinaProxy, VSaldkont saldkontFilterData) {		
	    // Convenience overload that returns all matching rows (no paging) with the default sort
	    // order (null sort states).
	    return getSaldkontFilterResultList(marinaProxy, -1, -1, saldkontFilterData, null);
	}

	@Override
	public List<VSaldkont> getSaldkontFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSaldkont saldkontFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSaldkontSortCriteria(marinaProxy, "S", propSortStates);
		// The sort clause is appended after the filter conditions. The count query skips it
		// because ordering does not affect a count.
		String queryStr = createQueryStringWithoutSortCondition(marinaProxy, saldkontFilterData, false) + sortCriteria;
		// Logs the complete JPQL string on every list query, including unpaged ones.
		Logger.log(queryStr);
		TypedQuery<VSaldkont> query = setParametersAndReturnQuery(marinaProxy, VSaldkont.class, saldkontFilterData, queryStr);		
		List<VSaldkont> resultList;
		// Passing -1 for both startIndex and count means "no paging": the whole result list is
		// loaded. Any other pair is applied as setFirstResult/setMaxResults. The flag is written
		// onto the caller's filter object, so it stays changed after this call returns.
		if (startIndex == -1 && count == -1) {
			saldkontFilterData.setAssignClosedByPendingTransactionStatus(false);
			resultList = query.getResultList();
		} else {
			saldkontFilterData.setAssignClosedByPendingTransactionStatus(true);
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns an immutable empty list and skips the post-processing steps below, so callers
		// must not add to it.
		if (resultList.isEmpty()) {
			return Collections.emptyList();
		}
		// Must run before the per-owner summing so the summed rows are built from the rows with
		// their calculated values already set.
		setCalculatedSaldkontValuesToResultList(marinaProxy, saldkontFilterData, resultList);
		// Per-owner summing replaces resultList with the list it returns, so rows may be merged
		// and the size can differ from the page size requested.
		if (Utils.getPrimitiveFromBoolean(saldkontFilterData.getSumByOwner())) {
			resultList = sumSaldkontResultListByOwner(marinaProxy, resultList);
		}
		return resultList;
	}

}
