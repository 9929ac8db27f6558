package si.galsavo.mm.ejb.service;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.ceniki.QuantityEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerContactPersonEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.kupci.TaxpayerEJBLocal;
import si.galsavo.mm.ejb.liveaboard.LiveaboardEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.membership.YachtClubEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationCharterEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.worker.WorkerTaskEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderDataEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean that counts, lists and prices services matched by a VStoritve filter;
 * dependencies are container-injected.
 */
@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private TecajEJBLocal tecajEJB;

	@EJB
	private SettingsEJBLocal settingsEJB;

	@EJB
	private ApplicationEJBLocal applicationEJB;

	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;

	@EJB
	private ServiceTextEJBLocal serviceTextEJB;

	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;

	@EJB
	private SifrantiEJBLocal sifrantiEJB;

	@EJB
	private KategorijeEJBLocal kategorijeEJB;

	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;

	@EJB
	private CenikEJBLocal cenikEJB;

	@EJB
	private PlovilaEJBLocal plovilaEJB;

	@EJB
	private KupciEJBLocal kupciEJB;

	@EJB
	private QuantityEJBLocal quantityEJB;

	@EJB
	private NnprivezEJBLocal nnprivezEJB;

	@EJB
	private RezervacEJBLocal rezervacEJB;

	@EJB
	private PriveziEJBLocal priveziEJB;

	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;

	@EJB
	private ServiceDiscountEJBLocal serviceDiscountEJB;

	@EJB
	private WorkOrderEJBLocal workOrderEJB;

	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;

	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;

	@EJB
	private TaxpayerEJBLocal taxpayerEJB;

	@EJB
	private CurrencyEJBLocal currencyEJB;

	@EJB
	private WorkOrderDataEJBLocal workOrderDataEJB;

	@EJB
	private YachtClubEJBLocal yachtClubEJB;

	@EJB
	private SampleEJBLocal sampleEJB;

	@EJB
	private WorkerTaskEJBLocal serviceWorkerEJB;

	@EJB
	private LoyaltyEJBLocal loyaltyEJB;

	@EJB
	private LiveaboardEJBLocal liveaboardEJB;

	@EJB
	private ReservationCharterEJBLocal reservationCharterEJB;

	@EJB
	private TimerDataEJBLocal timerDataEJB;

	@EJB
	private TimerEJBLocal timerEJB;

	@EJB
	private ReportBatchEJBLocal reportBatchEJB;

	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;

	@EJB
	private OwnerFileEJBLocal ownerFileEJB;

	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;

	@EJB
	private TaxEJBLocal taxEJB;

	@EJB
	private CardEJBLocal cardEJB;

	@EJB
	private KnjizbaEJBLocal knjizbaEJB;

	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;

	@Override
	public boolean doesAnyServiceExistsByFilterData(MarinaProxy marinaProxy, VStoritve storitveFilterData) {
		Long resultsCount = getMStoritveFilterResultsCount(marinaProxy, storitveFilterData);
		// True only when the count query finds at least one matching row.
		if (NumberUtils.zeroIfNull(resultsCount) > 0L) {
			return true;
		}
		return false;
	}

	@Override
	public Long getMStoritveFilterResultsCount(MarinaProxy marinaProxy, VStoritve storitveFilterData) {
		// The count variant is built without a sort clause, since ordering does not change a row
		// count.
		String queryStr = createQueryStringWithoutSortCondition(storitveFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, storitveFilterData, queryStr);
		// No result from the count query is reported as 0, so callers never receive null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public List<VStoritve> getMStoritveResultList(MarinaProxy marinaProxy, VStoritve storitveFilterData) {
		// Both -1 arguments select the unpaged branch below, and null is passed on as the sort
		// state.
		return getMStoritveResultList(marinaProxy, -1, -1, storitveFilterData, null);
	}

	private List<MStoritve> getMStoritveListFromVStoritveList(MarinaProxy marinaProxy, List<VStoritve> vStoritveList) {
		return getMStoritveListFromIdStoritveList(marinaProxy, vStoritveList.stream()
				.map(s -> s.getIdStoritve()).collect(Collectors.toList()));
	}

	@Override
	public List<VStoritve> getMStoritveResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VStoritve storitveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is appended after the filter conditions, so the filter query must not
		// end with its own ordering.
		String sortCriteria = getMStoritveSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(storitveFilterData, false) + sortCriteria;
		TypedQuery<VStoritve> query = setParametersAndReturnQuery(marinaProxy, VStoritve.class, storitveFilterData, queryStr);

		// startIndex and count of -1 mean no paging
		List<VStoritve> resultList = null;
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			// Paging applies only when both values are not -1; a single -1 still reaches
			// setFirstResult or setMaxResults, which JPA rejects for negative values.
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Prices are calculated after paging, so only the returned page pays for price
		// calculation.
		setCalculatedFieldsToServiceViewResultList(marinaProxy, storitveFilterData, resultList);
		return resultList;
	}

	private void setCalculatedFieldsToServiceViewResultList(MarinaProxy marinaProxy,
			VStoritve storitveFilterData, List<VStoritve> resultList) {
		// Price calculation is opt-in through the filter's calculatePrices flag; without it the
		// bruto fields are left as loaded.
		if (Utils.getPrimitiveFromBoolean(storitveFilterData.getCalculatePrices())) {
			calculatePricesToServiceViewResultList(marinaProxy, storitveFilterData, resultList);
		}
	}

	private void calculatePricesToServiceViewResultList(MarinaProxy marinaProxy,
			VStoritve storitveFilterData, List<VStoritve> resultList) {
		// One database date is read once and used for every row, so all rows in a list are valued
		// on the same date.
		LocalDate currencyDate = utilsEJB.getCurrentDBLocalDate();
		for (VStoritve resultService : resultList) {
			// Each view row is copied into an MStoritve for calculation, and the rounded bruto
			// values are written back onto the view row.
			MStoritve service = new MStoritve(resultService);
			BrutoNetoTaxValue serviceValue = getRoundedServiceBrutoNetoAndTaxValue(service, currencyDate, false);
			resultService.setBrutoDomacaVrednost(serviceValue.getBruto());
			resultService.setBrutoTujaVrednost(serviceValue.getBrutoForeign());
		}
	}

	@Override
	public void calculatePricesForService(VStoritve service, LocalDate currencyDate) {
		// A null date falls back to the current date from the database rather than the server
		// clock.
		if (Objects.isNull(currencyDate)) {
			currencyDate = utilsEJB.getCurrentDBLocalDate();
		}
		MStoritve service1 = new MStoritve(service);
		BrutoNetoTaxValue serviceValue = getRoundedServiceBrutoNetoAndTaxValue(service1, currencyDate, false);
		service.setBrutoDomacaVrednost(serviceValue.getBruto());
		service.setBrutoTujaVrednost(serviceValue.getBrutoForeign());
	}

	private String createQueryStringWithoutSortCondition(VStoritve storitveFilterData, boolean count) {
		// The extra argument is passed as null, so only the filter and the count flag shape the
		// query.
		return createQueryStringWithoutSortCondition(storitveFilterData, null, count);
	}

}
