/*
 * Stateless bean that reads, prices, creates, updates, reverses and describes service rows: the
 * MStoritve entity and its VStoritve view. Read paths build JPQL from a filter object. One method
 * appends a clause for each filled filter field, a twin method binds the matching parameters, and
 * paging and optional price calculation follow. Every write goes through insertMStoritve or
 * updateMStoritve, which stamp user and time, persist through the utilities bean and then update
 * the text, tax, work order, loyalty and income statistics beans. Defaults, prices, taxes and
 * generated comments come from the MNnstomar service code row and from settings before saving;
 * template, minimum fee, price list change and interface imports all end in the same insert path.
 */
package si.galsavo.mm.ejb.service;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.util.Arrays;
import si.galsavo.common.utils.StringUtils;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import javax.persistence.Query;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.StoritveDodatki;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.OpenServicesSumData;
import si.galsavo.mm.utils.data.OpenServicesSumViewData;
import si.galsavo.mm.utils.data.PaymentData;
import java.util.Collections;
import javax.persistence.TemporalType;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.Nndodatki;
import si.galsavo.mm.entities.Nnstatsto;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;
import si.galsavo.mm.utils.data.QuantitySelectData;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.entities.MNnkateg.PeriodPriceType;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.MNnstomar.ServiceCommentKeyword;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.common.data.MonthYearData;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.entities.Nnpopust;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.ServiceTemplateBuild;
import si.galsavo.mm.entities.ServiceTemplateDiscount;
import si.galsavo.mm.utils.data.CategorySelectData;
import javax.ejb.Asynchronous;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.InterfaceServices;
import si.galsavo.mm.entities.InterfaceServicesTax;
import si.galsavo.mm.entities.MStoritveDavek;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;

/**
 * Holds no conversational state. Each method reads what it needs through em and the injected
 * beans, so a call can land on any pooled instance.
 */
@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	/**
	 * Container-managed persistence context. The built JPQL, the named queries and the explicit
	 * flush in checkMinimumFeeService all run on it inside the caller's transaction.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Finds, inserts, updates and deletes entities and supplies the database's current date. Every
	 * save or removal of a service here goes through it.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private TecajEJBLocal tecajEJB;

	/**
	 * Marina settings that switch behaviour on and off in this bean: the locations module,
	 * generated comments, rounding, the minimum fee, auto prices, sublease tax and more.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;

	@EJB
	private ApplicationEJBLocal applicationEJB;

	@EJB
	private OwnerContactPersonEJBLocal ownerContactPersonEJB;

	/**
	 * Kept in step with every insert and update of a service, through insertMStoritve and
	 * updateMStoritve.
	 */
	@EJB
	private ServiceTextEJBLocal serviceTextEJB;

	@EJB
	private ServiceTaxEJBLocal serviceTaxEJB;

	@EJB
	private SifrantiEJBLocal sifrantiEJB;

	@EJB
	private KategorijeEJBLocal kategorijeEJB;

	/**
	 * Told about each saved service after insert and update, so income statistics follow every
	 * change made here.
	 */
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

	/**
	 * Recalculates work order totals after a service on that work order is saved, and tells
	 * checkMStoritve whether a work order is an offer.
	 */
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

	/**
	 * Worker-task bean. It supplies the workers' sale price sum for calculateServicePricesFromWork
	 * and creates worker rows for services built from templates.
	 */
	@EJB
	private WorkerTaskEJBLocal serviceWorkerEJB;

	/**
	 * Called after every insert and update with the service id, so loyalty data follows the saved
	 * values.
	 */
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

	/**
	 * Thin wrapper over the count query. The count is already zero instead of null, so the answer
	 * is false when nothing matches.
	 */
	@Override
	public boolean doesAnyServiceExistsByFilterData(MarinaProxy marinaProxy, VStoritve storitveFilterData) {
		Long resultsCount = getMStoritveFilterResultsCount(marinaProxy, storitveFilterData);
		if (NumberUtils.zeroIfNull(resultsCount) > 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the COUNT form of the filter query, binds the same parameters as the list form, and
	 * returns zero when the query yields no row.
	 */
	@Override
	public Long getMStoritveFilterResultsCount(MarinaProxy marinaProxy, VStoritve storitveFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(storitveFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, storitveFilterData, queryStr);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Returns the whole filtered list in the default sort, with no paging. The -1 pair is what the
	 * paged overload reads as no limit.
	 */
	@Override
	public List<VStoritve> getMStoritveResultList(MarinaProxy marinaProxy, VStoritve storitveFilterData) {
		return getMStoritveResultList(marinaProxy, -1, -1, storitveFilterData, null);
	}

	/**
	 * Reloads the entity rows for the given view rows by their ids. They come back in the default
	 * service sort, not in the order of the view list.
	 */
	private List<MStoritve> getMStoritveListFromVStoritveList(MarinaProxy marinaProxy, List<VStoritve> vStoritveList) {
		return getMStoritveListFromIdStoritveList(marinaProxy, vStoritveList.stream()
				.map(s -> s.getIdStoritve()).collect(Collectors.toList()));
	}

	/**
	 * Returns filtered, sorted and optionally paged view rows. The sort text from
	 * getMStoritveSortCriteria is appended straight after the WHERE clauses, so the filter builder
	 * must end with a complete condition.
	 */
	@Override
	public List<VStoritve> getMStoritveResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VStoritve storitveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getMStoritveSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(storitveFilterData, false) + sortCriteria;
		TypedQuery<VStoritve> query = setParametersAndReturnQuery(marinaProxy, VStoritve.class, storitveFilterData, queryStr);

		// startIndex and count of -1 mean no paging
		List<VStoritve> resultList = null;
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			// startIndex is the zero-based first row and count is the page size. Any pair other
			// than both -1, such as 0 and -1, goes to this branch.
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Prices are added after paging, so only the rows of the returned page are priced.
		setCalculatedFieldsToServiceViewResultList(marinaProxy, storitveFilterData, resultList);
		return resultList;
	}

	private void setCalculatedFieldsToServiceViewResultList(MarinaProxy marinaProxy,
			VStoritve storitveFilterData, List<VStoritve> resultList) {
		// Prices are worked out only when the filter asks for them, because each row needs a
		// currency rate lookup and a read of its service code.
		if (Utils.getPrimitiveFromBoolean(storitveFilterData.getCalculatePrices())) {
			calculatePricesToServiceViewResultList(marinaProxy, storitveFilterData, resultList);
		}
	}

	private void calculatePricesToServiceViewResultList(MarinaProxy marinaProxy,
			VStoritve storitveFilterData, List<VStoritve> resultList) {
		// One currency date, the database's current date, is used for every row of the list.
		LocalDate currencyDate = utilsEJB.getCurrentDBLocalDate();
		for (VStoritve resultService : resultList) {
			// The view row is copied into a transient MStoritve so the entity pricing code can run
			// on it. Only the two gross values are copied back to the view row.
			MStoritve service = new MStoritve(resultService);
			BrutoNetoTaxValue serviceValue = getRoundedServiceBrutoNetoAndTaxValue(service, currencyDate, false);
			resultService.setBrutoDomacaVrednost(serviceValue.getBruto());
			resultService.setBrutoTujaVrednost(serviceValue.getBrutoForeign());
		}
	}

	/**
	 * Fills the home and foreign gross values of one view row. A null currencyDate means the
	 * database's current date.
	 */
	@Override
	public void calculatePricesForService(VStoritve service, LocalDate currencyDate) {
		if (Objects.isNull(currencyDate)) {
			currencyDate = utilsEJB.getCurrentDBLocalDate();
		}
		MStoritve service1 = new MStoritve(service);
		BrutoNetoTaxValue serviceValue = getRoundedServiceBrutoNetoAndTaxValue(service1, currencyDate, false);
		service.setBrutoDomacaVrednost(serviceValue.getBruto());
		service.setBrutoTujaVrednost(serviceValue.getBrutoForeign());
	}

	/**
	 * Delegates with no custom SELECT head, so the count flag chooses the head.
	 */
	private String createQueryStringWithoutSortCondition(VStoritve storitveFilterData, boolean count) {
		return createQueryStringWithoutSortCondition(storitveFilterData, null, count);
	}



	/**
	 * Builds the WHERE part of the view query from a VStoritve used as a filter, adding one AND
	 * clause for each filled field. Every clause that names a parameter must be matched, under the
	 * same condition, in setParametersAndReturnQuery; otherwise the query fails on an unbound or
	 * unknown parameter. A non-blank queryStartStr replaces the SELECT head and also keeps the
	 * latest-of-type subquery from nesting again.
	 */
	private String createQueryStringWithoutSortCondition(VStoritve storitveFilterData, String queryStartStr, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(!StringUtils.isBlank(queryStartStr)) {
			queryBuilder.append(queryStartStr);
		} else if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VStoritve V ");
		} else {
			queryBuilder.append("SELECT V FROM VStoritve V ");
		}
		// An always-true anchor, so every later clause can start with AND.
		queryBuilder.append(" WHERE V.idStoritve IS NOT NULL ");
		if(storitveFilterData.getIdDn() != null) {
			queryBuilder.append("AND V.idDn = :idDn ");
		}
		// doNotfilterByOwner lets a caller keep idLastnika on the filter without narrowing by it.
		// The binder checks the same pair of conditions.
		if(storitveFilterData.getIdLastnika() != null && !Utils.getPrimitiveFromBoolean(storitveFilterData.getDoNotfilterByOwner())) {
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if(storitveFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		}
		if(storitveFilterData.getIdVps() != null) {
			queryBuilder.append("AND V.idVps = :idVps ");
		}
		if(storitveFilterData.getIdRezervacijeCharter() != null) {
			queryBuilder.append("AND V.idRezervacijeCharter = :idRezervacijeCharter ");
		}
		if(storitveFilterData.getNnlocationId() != null) {
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if(storitveFilterData.getNcard() != null) {
			queryBuilder.append("AND V.ncard = :ncard ");
		}
		if(storitveFilterData.getIdFbOrder() != null) {
			queryBuilder.append("AND V.idFbOrder = :idFbOrder ");
		}
		if(storitveFilterData.getIdBatch() != null) {
			queryBuilder.append("AND V.idBatch = :idBatch ");
		}
		if(storitveFilterData.getIdImportBatch() != null) {
			queryBuilder.append("AND V.idImportBatch = :idImportBatch ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getStoritev())) {
			queryBuilder.append("AND V.storitev = :storitev ");
		}
		if(Objects.nonNull(storitveFilterData.getDatumOdFromFilter())) {
			queryBuilder.append("AND V.datumOd >= :datumOdFromFilter ");	
		}		
		if(Objects.nonNull(storitveFilterData.getDatumOdToFilter())) {
			queryBuilder.append("AND V.datumOd <= :datumOdToFilter ");	
		}		
		if(Objects.nonNull(storitveFilterData.getDatumDoFromFilter())) {
			queryBuilder.append("AND V.datumDo >= :datumDoFromFilter ");
		}
		if(Objects.nonNull(storitveFilterData.getDatumDoToFilter())) {
			queryBuilder.append("AND V.datumDo <= :datumDoToFilter ");
		}
		// Contract owners are the idLastnika values in VContractOwners, and onlyTransit is its
		// complement. With both flags set, no row passes.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getOnlyContracts())) {
			queryBuilder.append("AND V.idLastnika IN (SELECT P.idLastnika FROM VContractOwners P) ");
		}
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getOnlyTransit())) {
			queryBuilder.append("AND V.idLastnika NOT IN (SELECT P.idLastnika FROM VContractOwners P) ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getIdPlovilaCarina())) {
			queryBuilder.append("AND V.idPlovila IN (SELECT P.id FROM Plovila P WHERE P.idPlovilaCarina = :idPlovilaCarina) ");
		}
		// Tests overlap with the period start. In the default mode an open-ended service always
		// passes, and a closed one passes when it ends on or after dateFromFilter. In separate
		// mode an open-ended service passes only if it starts on or after that date.
		if(storitveFilterData.getDateFromFilter() != null) {
			if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterServicesWithFilledAndEmptyEndDatesSeparately())) {
				queryBuilder.append("AND ( (V.datumDo IS NULL AND V.datumOd >= :dateFromFilter) ");
				queryBuilder.append(" OR ");
				queryBuilder.append("(V.datumDo IS NOT NULL AND V.datumDo >= :dateFromFilter) ) ");
			} else {
				queryBuilder.append("AND (V.datumDo IS NULL OR V.datumDo >= :dateFromFilter) ");
			}
		}
		// At the period end the service must start on or before dateToFilter, in either mode.
		if(storitveFilterData.getDateToFilter() != null) {
			if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterServicesWithFilledAndEmptyEndDatesSeparately())) {
				queryBuilder.append("AND ( (V.datumDo IS NULL AND V.datumOd <= :dateToFilter) ");
				queryBuilder.append(" OR ");
				queryBuilder.append("(V.datumDo IS NOT NULL AND V.datumOd <= :dateToFilter) ) ");
			} else {
				queryBuilder.append("AND V.datumOd <= :dateToFilter ");
			}
			// For the invoice generator, a service already calculated beyond the period end is
			// left out. Services never calculated stay in.
			if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterForInvoiceGenerator())) {
				queryBuilder.append("AND (V.calculatedTo IS NULL OR V.calculatedTo <= :dateToFilter) ");
			}
		}
		if(storitveFilterData.getDatumOd() != null) {
			queryBuilder.append("AND V.datumOd = :datumOd ");
		}
		if(storitveFilterData.getDatumDo() != null) {
			queryBuilder.append("AND V.datumDo = :datumDo ");
		}
		// A comma in vrsta switches to an IN list tested against the upper-cased column. For
		// example "PO,ST" binds the list [PO, ST]. A single value is compared exactly, with no
		// case change.
		if(!StringUtils.isBlank(storitveFilterData.getVrsta())) {
			String[] vrstaSplitted = storitveFilterData.getVrsta().split(",");
			if(vrstaSplitted.length == 1) {
				queryBuilder.append("AND V.vrsta = :vrsta ");
			} else {
				queryBuilder.append("AND UPPER(V.vrsta) IN :vrstaList ");
			}
		}
		// Only the true reading narrows the rows. A false or blank auto adds no clause.
		if(StringUtils.getBoolFromSloStr(storitveFilterData.getAuto())) {
			queryBuilder.append("AND V.auto = 'D' ");
		}
		if(!Utils.isNullOrEmpty(storitveFilterData.getmStoritveVrstaList())) {
			queryBuilder.append("AND V.vrsta IN :vrstaList ");
		}
		if(Objects.nonNull(storitveFilterData.getComplete())) {
			queryBuilder.append("AND V.complete = :complete ");
		}
		if (storitveFilterData.getNnstomarFilter() != null) {
			queryBuilder.append("AND V.nnstomarFilter = :nnstomarFilter ");
		}
		if(StringUtils.getBoolFromEngStr(storitveFilterData.getNnstomarDepartureCheck())) {
			queryBuilder.append("AND V.nnstomarDepartureCheck = 'Y' ");
		}
		if(StringUtils.getBoolFromEngStr(storitveFilterData.getNnstomarWorkers())) {
			queryBuilder.append("AND V.nnstomarWorkers = 'Y' ");
		}
		if(!StringUtils.isBlank(storitveFilterData.getServiceWorkType())) {
			queryBuilder.append("AND V.storitev IN (SELECT ST.serviceCode FROM ServiceWorkType ST WHERE ST.workTypeCode = :serviceWorkType) ");
		}
		if(!StringUtils.isBlank(storitveFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if(!StringUtils.isBlank(storitveFilterData.getOwnerFilter())) {
			queryBuilder.append("AND ( UPPER(V.kupciIme) LIKE :ownerFilter OR UPPER(V.kupciPriimek) LIKE :ownerFilter ) ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciManager())) {
			queryBuilder.append("AND V.kupciManager = :kupciManager ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciVrsta())) {
			queryBuilder.append(" AND (V.kupciVrsta = :kupciVrsta OR ");
			queryBuilder.append(":kupciVrsta IN (SELECT KV.vrsta FROM KupciVrsta KV WHERE KV.idKupca = V.idLastnika)) ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getBoatCoowner())) {
			queryBuilder.append("AND V.idPlovila IN ( ");
			queryBuilder.append("SELECT KOP.idPlovila FROM KontOsbPlovila KOP WHERE KOP.coOwner = 'Y' AND KOP.idOsebe IN (");
			queryBuilder.append("SELECT K.id FROM Kupci K WHERE K.act = 'Y' AND UPPER(K.priimek) LIKE :boatCoowner) ");
			queryBuilder.append(") ");
		}
		// Three-way switch. Null ignores invoicing. True keeps rows that have an invoice number,
		// and can also drop "STORNO" rows. False keeps rows without an invoice number.
		if(storitveFilterData.getmStoritveInvoiced() != null) {
			if(storitveFilterData.getmStoritveInvoiced()) {
				if(Objects.nonNull(storitveFilterData.getmStoritveHideCancelled()) && storitveFilterData.getmStoritveHideCancelled()) {
					queryBuilder.append("AND V.NRacuna IS NOT NULL  AND V.NRacuna <> 'STORNO'");
				} else {
					queryBuilder.append("AND V.NRacuna IS NOT NULL ");
				}
			} else {
				queryBuilder.append("AND V.NRacuna IS NULL ");
			}
		}
		// Works like the block above, except that true always drops rows whose invoice number is
		// "STORNO".
		if(storitveFilterData.getmStoritveInvoicedAndNotReversed() != null) {
			if(storitveFilterData.getmStoritveInvoicedAndNotReversed()) {
				queryBuilder.append("AND (V.NRacuna IS NOT NULL AND V.NRacuna <> 'STORNO') ");
			} else {
				queryBuilder.append("AND V.NRacuna IS NULL ");
			}
		}
		// Any non-null value, true or false, excludes "STORNO" rows.
		if(storitveFilterData.getmStoritveNotReversed() != null) {
			queryBuilder.append("AND (V.NRacuna IS NULL OR V.NRacuna <> 'STORNO') ");	
		}
		// Leaves out services that appear in RacunData for a Saldkont whose vrstaRacuna is 'DOB'.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getNotReversedByCreditNote())) {
			queryBuilder.append("AND V.idStoritve NOT IN (");
			queryBuilder.append("SELECT RD.idStoritve FROM RacunData RD WHERE RD.idStoritve = V.idStoritve AND RD.idSaldkont IN (");
			queryBuilder.append("SELECT S.idSaldkont FROM Saldkont S WHERE S.vrstaRacuna = 'DOB'");
			queryBuilder.append(")) ");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaType())) {
			queryBuilder.append("AND V.mDeNaType = :mDeNaType ");	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaConfirmed())) {
			queryBuilder.append("AND V.mDeNaConfirmed = :mDeNaConfirmed ");	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaStatus())) {
			queryBuilder.append("AND V.mDeNaStatus = :mDeNaStatus ");	
		}
		// A row with a null mDeNaStatus passes both the include list and the exclude list.
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusIncludeList())) {
			queryBuilder.append("AND (V.mDeNaStatus IS NULL OR UPPER(V.mDeNaStatus) IN :mDeNaStatusIncludeList) ");
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusExcludeList())) {
			queryBuilder.append("AND (V.mDeNaStatus IS NULL OR UPPER(V.mDeNaStatus) NOT IN :mDeNaStatusExcludeList) ");
		}
		// An empty id list is not ignored. Its clause contradicts the IS NOT NULL anchor, so the
		// result is empty. Only a null list means no id filter.
		if(storitveFilterData.getIdStoritveList() != null) {
			if(storitveFilterData.getIdStoritveList().isEmpty()) {
				queryBuilder.append("AND V.idStoritve IS NULL ");
			} else {
				queryBuilder.append("AND V.idStoritve IN :idStoritveList ");
			}
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getIdStoritveExcludeList())) {
			queryBuilder.append("AND V.idStoritve NOT IN :idStoritveExcludeList ");
		}
		if(!Utils.isNullOrEmpty(storitveFilterData.getStoritevList())) {
			queryBuilder.append("AND V.storitev IN :storitevList ");
		}
		// A blank value means no filter. A value read as true keeps only minimum fee rows; any
		// other value keeps rows whose minFee is null or 'N'.
		if(!StringUtils.isBlank(storitveFilterData.getMinFee())) {
			if(StringUtils.getBoolFromStr(storitveFilterData.getMinFee(), true)) {
				queryBuilder.append("AND V.minFee = 'Y' ");
			} else {
				queryBuilder.append("AND (V.minFee IS NULL OR V.minFee = 'N') ");
			}
		}
		if(storitveFilterData.getWorkOrderAssigned() != null) {
			if(storitveFilterData.getWorkOrderAssigned()) {
				queryBuilder.append("AND V.idDn IS NOT NULL ");
			} else {
				queryBuilder.append("AND V.idDn IS NULL ");
			}
		}
		// When this flag is true, only rows whose calculating field is null are kept.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getDoNotFilterRecurring())) {
			queryBuilder.append("AND V.calculating IS NULL ");
		}
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getExcludeZeroAmount())) {
			queryBuilder.append("AND V.znesek <> 0 ");
		}
		// Quotes are hidden only when showQuotes is explicitly false; null shows them. Rows
		// without an mDeNaType always pass.
		if(Objects.nonNull(storitveFilterData.getShowQuotes()) && !storitveFilterData.getShowQuotes()) {
			queryBuilder.append("AND (V.mDeNaType IS NULL OR V.mDeNaType <> 'OF') ");
		}
		// Keeps rows outside any mDeNa document, rows of type 'WO' with status 'N', and rows of
		// type 'OF' that are confirmed.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterOnlyConfirmedWorkOrderServices())) {
			queryBuilder.append("AND (V.mDeNaType IS NULL OR ");
			queryBuilder.append("(V.mDeNaType = 'WO' AND V.mDeNaStatus = 'N') OR (V.mDeNaType = 'OF' AND V.mDeNaConfirmed = 'Y') )");
		}
		// Keeps, for each service code, only the rows whose datumOd equals the latest datumOd
		// among the rows that match the same filter; on a tie, every row with that date passes.
		// The inner query is built by calling this method again with a custom head. The blank test
		// on queryStartStr is what stops that call from adding the subquery again.
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getFilterOnlyLatestServicesOfSameServiceType()) && StringUtils.isBlank(queryStartStr)) {
			String innerMaxDateQuery = getServiceInnerQuery(storitveFilterData, "SELECT MAX(V.datumOd) FROM VStoritve V ", " AND V.storitev = V2.storitev ");
			queryBuilder.append("AND V.datumOd = (");
			queryBuilder.append(innerMaxDateQuery);
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}	

	/**
	 * Builds the correlated subquery for the latest-of-type filter. It uses the same parameter
	 * names as the outer query, so one set of bindings serves both.
	 */
	private String getServiceInnerQuery(VStoritve storitveFilterData, String startQuery, String endQuery) {
		String innerQuery = createQueryStringWithoutSortCondition(storitveFilterData, startQuery, false);
		// The first replacement is plain text. The second turns every standalone "V." in the
		// inner query into "V2.", including those inside subquery clauses.
		innerQuery = innerQuery.replace("VStoritve V", "VStoritve V2");
		innerQuery = innerQuery.replaceAll("\\bV\\.", "V2.");
		// endQuery is added after the renaming, so its "V.storitev" still refers to the outer row
		// and ties the subquery to the same service code.
		innerQuery = innerQuery + endQuery;
		return innerQuery;
	}

	/**
	 * Binds exactly the parameters whose clauses createQueryStringWithoutSortCondition added,
	 * under the same conditions. Adding a filter field means changing both methods together.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass,
			VStoritve storitveFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(storitveFilterData.getIdDn() != null) {
			query.setParameter("idDn", storitveFilterData.getIdDn());
		}
		if(storitveFilterData.getIdLastnika() != null && !Utils.getPrimitiveFromBoolean(storitveFilterData.getDoNotfilterByOwner())) {
			query.setParameter("idLastnika", storitveFilterData.getIdLastnika());
		}
		if(storitveFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", storitveFilterData.getIdPlovila());
		}
		if(storitveFilterData.getIdVps() != null) {
			query.setParameter("idVps", storitveFilterData.getIdVps());
		}
		if(storitveFilterData.getIdRezervacijeCharter() != null) {
			query.setParameter("idRezervacijeCharter", storitveFilterData.getIdRezervacijeCharter());
		}
		if(storitveFilterData.getNnlocationId() != null) {
			query.setParameter("nnlocationId", storitveFilterData.getNnlocationId());
		}
		if(storitveFilterData.getNcard() != null) {
			query.setParameter("ncard", storitveFilterData.getNcard());
		}
		if(storitveFilterData.getIdFbOrder() != null) {
			query.setParameter("idFbOrder", storitveFilterData.getIdFbOrder());
		}
		if(storitveFilterData.getIdBatch() != null) {
			query.setParameter("idBatch", storitveFilterData.getIdBatch());
		}
		if(storitveFilterData.getIdImportBatch() != null) {
			query.setParameter("idImportBatch", storitveFilterData.getIdImportBatch());
		}
		if(StringUtils.isNotBlank(storitveFilterData.getStoritev())) {
			query.setParameter("storitev", storitveFilterData.getStoritev());
		}
		if(Objects.nonNull(storitveFilterData.getDatumOdFromFilter())) {
			query.setParameter("datumOdFromFilter", storitveFilterData.getDatumOdFromFilter());	
		}		
		if(Objects.nonNull(storitveFilterData.getDatumOdToFilter())) {
			query.setParameter("datumOdToFilter", storitveFilterData.getDatumOdToFilter());	
		}		
		if(Objects.nonNull(storitveFilterData.getDatumDoFromFilter())) {
			query.setParameter("datumDoFromFilter", storitveFilterData.getDatumDoFromFilter());
		}
		if(Objects.nonNull(storitveFilterData.getDatumDoToFilter())) {
			query.setParameter("datumDoToFilter", storitveFilterData.getDatumDoToFilter());
		}
		if(StringUtils.isNotBlank(storitveFilterData.getIdPlovilaCarina())) {
			query.setParameter("idPlovilaCarina", storitveFilterData.getIdPlovilaCarina());
		}
		if(storitveFilterData.getDateFromFilter() != null) {
			query.setParameter("dateFromFilter", storitveFilterData.getDateFromFilter());
		}
		if(storitveFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", storitveFilterData.getDateToFilter());
		}
		if(storitveFilterData.getDatumOd() != null) {
			query.setParameter("datumOd", storitveFilterData.getDatumOd());
		}
		if(storitveFilterData.getDatumDo() != null) {
			query.setParameter("datumDo", storitveFilterData.getDatumDo());
		}
		if(!StringUtils.isBlank(storitveFilterData.getVrsta())) {
			// Splits vrsta again, as the builder does, so a single value goes to :vrsta and
			// several values go to :vrstaList as a list of strings.
			String[] vrstaSplitted = storitveFilterData.getVrsta().split(",");
			if(vrstaSplitted.length == 1) {
				query.setParameter("vrsta", storitveFilterData.getVrsta());
			} else {
				query.setParameter("vrstaList", Arrays.asList(vrstaSplitted));
			}
		}
		if(!Utils.isNullOrEmpty(storitveFilterData.getmStoritveVrstaList())) {
			query.setParameter("vrstaList", storitveFilterData.getmStoritveVrstaList());
		}
		if(Objects.nonNull(storitveFilterData.getComplete())) {
			query.setParameter("complete", storitveFilterData.getComplete());
		}
		if (storitveFilterData.getNnstomarFilter() != null) {
			query.setParameter("nnstomarFilter", storitveFilterData.getNnstomarFilter());
		}
		if(!StringUtils.isBlank(storitveFilterData.getServiceWorkType())) {
			query.setParameter("serviceWorkType", storitveFilterData.getServiceWorkType());
		}
		// The value goes through trimAndSetToUpperCase with the user's locale and gets a trailing
		// %. The result is a starts-with match against the upper-cased column.
		if(!StringUtils.isBlank(storitveFilterData.getPlovilaIme())) {
			query.setParameter("plovilaIme", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveFilterData.getPlovilaIme()) + "%");
		}
		if(!StringUtils.isBlank(storitveFilterData.getOwnerFilter())) {
			query.setParameter("ownerFilter", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveFilterData.getOwnerFilter()) + "%");
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciManager())) {
			query.setParameter("kupciManager", storitveFilterData.getKupciManager());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", storitveFilterData.getKupciVrsta());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getBoatCoowner())) {
			query.setParameter("boatCoowner", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), storitveFilterData.getBoatCoowner()) + "%");	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaType())) {
			query.setParameter("mDeNaType", storitveFilterData.getmDeNaType());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaConfirmed())) {
			query.setParameter("mDeNaConfirmed", storitveFilterData.getmDeNaConfirmed());	
		}
		if(StringUtils.isNotBlank(storitveFilterData.getmDeNaStatus())) {
			query.setParameter("mDeNaStatus", storitveFilterData.getmDeNaStatus());	
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusIncludeList())) {
			query.setParameter("mDeNaStatusIncludeList", storitveFilterData.getmDeNaStatusIncludeList());
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getmDeNaStatusExcludeList())) {
			query.setParameter("mDeNaStatusExcludeList", storitveFilterData.getmDeNaStatusExcludeList());
		}
		// The empty-list case binds nothing, because its clause has no parameter.
		if(storitveFilterData.getIdStoritveList() != null && !storitveFilterData.getIdStoritveList().isEmpty()) {
			query.setParameter("idStoritveList", storitveFilterData.getIdStoritveList());
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getIdStoritveExcludeList())) {
			query.setParameter("idStoritveExcludeList", storitveFilterData.getIdStoritveExcludeList());
		}
		if(!Utils.isNullOrEmpty(storitveFilterData.getStoritevList())) {
			query.setParameter("storitevList", storitveFilterData.getStoritevList());
		}
		return query;
	}

	/**
	 * With no sort states, the default order is sort, datumOd, datumKreiranja, with the flags
	 * shown. idStoritve is always passed to createSortCriteria along with the states.
	 */
	private String getMStoritveSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("datumOd", false);
			defaultPropSortStates.put("datumKreiranja", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", propertiesSortStates);
		}
	}	

	/**
	 * All entity rows that match the smaller MStoritve filter, unpaged and in the default order.
	 */
	@Override
	public List<MStoritve> getAllServiceResultList(MarinaProxy marinaProxy, MStoritve storitveFilterData) {
		return getServiceResultList(marinaProxy, -1, -1, storitveFilterData, null);
	}

	/**
	 * Entity-table counterpart of getMStoritveResultList. It has far fewer filter fields and no
	 * price calculation.
	 */
	@Override
	public List<MStoritve> getServiceResultList(MarinaProxy marinaProxy,
			int startIndex, int count,
			MStoritve storitveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getServiceSortCriteria(marinaProxy, "M", propSortStates);
		String queryStr = new StringBuilder(createServiceQueryStringWithoutSortCondition(storitveFilterData, null, false)).append(sortCriteria).toString();
		TypedQuery<MStoritve> query = setServiceParametersAndReturnQuery(marinaProxy, MStoritve.class, storitveFilterData, queryStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}	

	/**
	 * Only idDn, idLastnika, idPlovila, idFbOrder, nnlocationId, ncard, vrstaList and open are
	 * used; other fields of the filter are ignored. The open clause has no parameter, so the
	 * binder has no branch for it.
	 */
	private String createServiceQueryStringWithoutSortCondition(MStoritve storitveFilterData, String queryStartStr, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (!StringUtils.isBlank(queryStartStr)) {
			queryBuilder.append(queryStartStr);
		} else if (count) {
			queryBuilder.append("SELECT COUNT(M) FROM MStoritve M ");
		} else {
			queryBuilder.append("SELECT M FROM MStoritve M ");
		}
		queryBuilder.append(" WHERE M.idStoritve IS NOT NULL ");
		if(Objects.nonNull(storitveFilterData.getIdDn())) {
			queryBuilder.append("AND M.idDn = :idDn ");
		}
		if(Objects.nonNull(storitveFilterData.getIdLastnika())) {
			queryBuilder.append("AND M.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(storitveFilterData.getIdPlovila())) {
			queryBuilder.append("AND M.idPlovila = :idPlovila ");
		}
		if(Objects.nonNull(storitveFilterData.getIdFbOrder())) {
			queryBuilder.append("AND M.idFbOrder = :idFbOrder ");
		}
		if(Objects.nonNull(storitveFilterData.getNnlocationId())) {
			queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(storitveFilterData.getNcard())) {
			queryBuilder.append("AND M.ncard = :ncard ");
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getVrstaList())) {
			queryBuilder.append("AND M.vrsta IN :vrstaList ");
		}
		if(Utils.getPrimitiveFromBoolean(storitveFilterData.getOpen())){
			queryBuilder.append("AND M.NRacuna IS NULL ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Must stay in step with createServiceQueryStringWithoutSortCondition, condition for
	 * condition.
	 */
	private <T> TypedQuery<T> setServiceParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, 
			MStoritve storitveFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(storitveFilterData.getIdDn())) {
			query.setParameter("idDn", storitveFilterData.getIdDn());
		}
		if(Objects.nonNull(storitveFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", storitveFilterData.getIdLastnika());
		}
		if(Objects.nonNull(storitveFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", storitveFilterData.getIdPlovila());
		}
		if(Objects.nonNull(storitveFilterData.getIdFbOrder())) {
			query.setParameter("idFbOrder", storitveFilterData.getIdFbOrder());
		}
		if(Objects.nonNull(storitveFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", storitveFilterData.getNnlocationId());
		}
		if(Objects.nonNull(storitveFilterData.getNcard())) {
			query.setParameter("ncard", storitveFilterData.getNcard());
		}
		if(Utils.isNotNullOrEmpty(storitveFilterData.getVrstaList())) {
			query.setParameter("vrstaList", storitveFilterData.getVrstaList());
		}
		return query;
	}

	/**
	 * Same default order as getMStoritveSortCriteria, used for entity queries with the M prefix.
	 */
	private String getServiceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("datumOd", false);
			defaultPropSortStates.put("datumKreiranja", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idStoritve", propertiesSortStates);
	}

	/**
	 * Builds a service from one payment line and saves it through the normal insert path, so the
	 * minimum fee check, tax rows and statistics follow.
	 */
	@Override
	public MStoritve createAndInsertServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		MStoritve mStoritve = createServiceFromPaymentData(marinaProxy, paymentData);
		insertMStoritve(marinaProxy, mStoritve);
		return mStoritve;
	}

	/**
	 * Copies the payment line's fields directly, marks the price as manual, builds the service
	 * comment and then fills the remaining defaults. When the line carries both davek and idDavek,
	 * setDefaultMStoritveValues keeps them.
	 */
	private MStoritve createServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		MStoritve mStoritve = new MStoritve();
		mStoritve.setIdPlovila(paymentData.getIdPlovila());
		mStoritve.setIdLastnika(paymentData.getIdLastnika());
		mStoritve.setIdDn(paymentData.getIdDn());
		mStoritve.setNcard(paymentData.getNcard());
		mStoritve.setIdSaldkontGen(paymentData.getIdSaldkontOrg());
		mStoritve.setStoritev(paymentData.getServiceCode());
		mStoritve.setKolicina(paymentData.getQuantity());
		mStoritve.setDavek(paymentData.getTaxRate());
		mStoritve.setIdDavek(paymentData.getIdDavek());
		mStoritve.setZnesek(paymentData.getNetPrice());
		mStoritve.setPopust(paymentData.getDiscount());
		mStoritve.setDatumOd(paymentData.getDateFrom());
		mStoritve.setDatumDo(paymentData.getDateTo());
		mStoritve.setAuto(YesNoKey.NO.engVal());
		mStoritve.setKomentar(paymentData.getComment());
		// The service comment is built before setDefaultMStoritveValues runs, so it sees only the
		// fields copied above.
		mStoritve.setServiceComment(createServiceComment(marinaProxy, mStoritve, null, null, true));
		setDefaultMStoritveValues(marinaProxy, mStoritve);
		return mStoritve;
	}

	/**
	 * Creates and saves a commission service under the card's own service code. Returns null when
	 * the card is missing or has no service code.
	 */
	@Override
	public MStoritve createCommissionServiceFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData){
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if(!Objects.isNull(nncard) && !StringUtils.isBlank(nncard.getStoritev())){
			MStoritve mStoritve = new MStoritve();
			mStoritve.setStoritev(nncard.getStoritev());
			mStoritve.setIdPlovila(paymentData.getIdPlovila());
			mStoritve.setIdLastnika(paymentData.getIdLastnika());
			mStoritve.setDatumOd(paymentData.getDate());
			mStoritve.setAuto(YesNoKey.NO.engVal());
			// Defaults must run before the net amount is derived, because they set davek, and the
			// gross commission is turned into znesek with that rate.
			setDefaultMStoritveValues(marinaProxy, mStoritve);
			BigDecimal commissionNetAmount = CommonUtils.getNetPriceFromGrossPrice(paymentData.getCommissionAmount(), mStoritve.getDavek());
			mStoritve.setZnesek(commissionNetAmount);
			insertMStoritve(marinaProxy, mStoritve);
			return mStoritve;
		}
		return null;
	}

	/**
	 * Returns an unsaved copy with its identity, invoice, completion and audit fields cleared,
	 * ready to be inserted as a new open service.
	 */
	@Override
	public MStoritve createNewOpenServiceFromExistingService(MStoritve existingService) {
		MStoritve service = new MStoritve(existingService);
		service.setIdStoritve(null);
		service.setNRacuna(null);
		service.setDatumRacuna(null);
		service.setZakljucen(null);
		service.setIdSaldkont(null);
		service.setComplete(null);
		service.setServiceTime(null);
		service.setDatumSpremembe(null);
		service.setUserSpremembe(null);
		service.setDatumKreiranja(null);
		service.setUserKreiranja(null);
		return service;
	}

	/**
	 * Turns a view-row form into an entity. With marinaAsFilterValue set, nnstomarFilter comes
	 * from the Nnstofilter row with id 2, or is null when that row is missing. With
	 * defaultServiceAsStoritevValue set, storitev gets a default code.
	 */
	@Override
	public MStoritve getMStoritveFromVStoritve(VStoritve vStoritve) {
		MStoritve mStoritve = new MStoritve(vStoritve);
		if(Utils.getPrimitiveFromBoolean(vStoritve.getMarinaAsFilterValue())) {
			Nnstofilter serviceFilter = utilsEJB.findEntity(Nnstofilter.class, 2L);
			mStoritve.setNnstomarFilter(serviceFilter == null ? null : serviceFilter.getId_2());
		}
		if(Utils.getPrimitiveFromBoolean(vStoritve.getDefaultServiceAsStoritevValue())) {
			mStoritve.setStoritev(getDefaultServiceCodeFromViewService(vStoritve));
		}
		return mStoritve;
	}

	/**
	 * Yacht club members get the club's default service. Others get the berth service of the area
	 * where their boat is temporarily moored. When that area is unknown or its berth service is
	 * blank, they get the marina's default berth service.
	 */
	private String getDefaultServiceCodeFromViewService(VStoritve service) {
		if(yachtClubEJB.isYachtClubMember(service.getIdLastnika())) {
			return settingsEJB.getDefaultYCService(false);
		} else {
			Plovila boat = utilsEJB.findEntity(Plovila.class, service.getIdPlovila());
			if(Objects.nonNull(boat) && boat.isTemporaryLocationKnown()) {
				Nnobjekt area = utilsEJB.findEntity(Nnobjekt.class, boat.getTrenutniObjektPriveza());
				if(Objects.nonNull(area) && StringUtils.isNotBlank(area.getBerthService())) {
					return area.getBerthService();
				}
			}
			return settingsEJB.getDefaultBerthService(false);
		}
	}

	/**
	 * Takes the first row of the named query, so which service counts as last depends on that
	 * query's ordering.
	 */
	@Override
	public MStoritve getLastMStoritveForBoatAndOwnerByStoritev(Long idPlovila, Long idLastnika, String storitev) {
		List<MStoritve> resultList = getMStoritveForBoatAndOwnerByStoritev(idPlovila, idLastnika, storitev);
		return Utils.isNullOrEmpty(resultList) ? null : resultList.get(0);
	}

	private List<MStoritve> getMStoritveForBoatAndOwnerByStoritev(Long idPlovila, Long idLastnika, String storitev) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllForBoatAndOwnerByStoritev", MStoritve.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("storitev", storitev);
		
		return query.getResultList();
	}

	/**
	 * Looks up at most two invoiced, not reversed departure-check services for the boat, owner and
	 * location that overlap the date range, sorted on datumOd. Returns the entity of the first
	 * one, or null.
	 */
	@Override
	public MStoritve getLastInvoicedServiceForDepartureCheckInDateRange(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long nnlocationId, 
			LocalDateTime dateFrom, LocalDateTime dateTo) {
		VStoritve storitveFilterData = getStoritveFilterDataForInvoicedServiceForDepartureCheck(idPlovila, idLastnika, nnlocationId, dateFrom, dateTo);
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("datumOd", false);
		List<VStoritve> resultList = getMStoritveResultList(marinaProxy, 0, 2, storitveFilterData, propSortStates);
		
		if(Utils.isNullOrEmpty(resultList)) {
			return null;
		}
		return utilsEJB.findEntity(MStoritve.class, resultList.get(0).getIdStoritve());
	}

	/**
	 * Only the date parts of the bounds are used. A null bound leaves that side of the range open.
	 */
	private VStoritve getStoritveFilterDataForInvoicedServiceForDepartureCheck(Long idPlovila, Long idLastnika, Long nnlocationId, 
			LocalDateTime dateFrom, LocalDateTime dateTo) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setNnlocationId(nnlocationId);
		storitveFilterData.setmStoritveInvoicedAndNotReversed(true);
		storitveFilterData.setNnstomarDepartureCheck(YesNoKey.YES.engVal());
		storitveFilterData.setDateFromFilter(Objects.nonNull(dateFrom) ? dateFrom.toLocalDate() : null);
		storitveFilterData.setDateToFilter(Objects.nonNull(dateTo) ? dateTo.toLocalDate() : null);
		return storitveFilterData;
	}

	/**
	 * Chooses one of nine named queries from which of storitev, ntip, filter and nnlocationId are
	 * null. A combination not listed, such as only ntip being set, returns null without a query.
	 * Each branch takes the first result, so several matching rows do not cause an error.
	 */
	private StoritveDodatki getStoritveDodatki(String storitev, String ntip, Long filter, Long nnlocationId) {
		if(Objects.nonNull(storitev) && Objects.nonNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevAndNtip", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			query.setParameter("ntip", ntip);
			return QueryUtils.getFirstResultOrNull(query);
		} else if(Objects.nonNull(storitev) && Objects.isNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevWithoutNtip", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.nonNull(filter) && Objects.nonNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterAndNtip", StoritveDodatki.class);
			query.setParameter("filter", filter);
			query.setParameter("ntip", ntip);
			return QueryUtils.getFirstResultOrNull(query);	
		} else if(Objects.nonNull(filter) && Objects.isNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterWihtoutNtip", StoritveDodatki.class);
			query.setParameter("filter", filter);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.isNull(storitev) && Objects.isNull(filter) && Objects.isNull(ntip) && Objects.isNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getWithoutStoritevWithoutNtip", StoritveDodatki.class);
			return QueryUtils.getFirstResultOrNull(query);						
		} else if(Objects.nonNull(storitev) && Objects.nonNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevAndNtipAndLocation", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			query.setParameter("ntip", ntip);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.nonNull(storitev) && Objects.isNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByStoritevWithoutNtipAndLocation", StoritveDodatki.class);
			query.setParameter("storitev", storitev);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.nonNull(filter) && Objects.nonNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterAndNtipAndLocation", StoritveDodatki.class);
			query.setParameter("filter", filter);
			query.setParameter("ntip", ntip);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);
		} else if(Objects.nonNull(filter) && Objects.isNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getByFilterWihtoutNtipAndLocation", StoritveDodatki.class);
			query.setParameter("filter", filter);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);			
		} else if(Objects.isNull(storitev) && Objects.isNull(filter) && Objects.isNull(ntip) && Objects.nonNull(nnlocationId)) {
			TypedQuery<StoritveDodatki> query = em.createNamedQuery("StoritveDodatki.getWithoutStoritevWithoutNtipAndLocation", StoritveDodatki.class);
			query.setParameter("location", nnlocationId);
			return QueryUtils.getFirstResultOrNull(query);
		} 
		return null;
	}

	/**
	 * Returns the filter of the service code, or null when the code is null or not found in
	 * MNnstomar.
	 */
	private Long getFilterForService(String storitev) {
		if(Objects.isNull(storitev)) {
			return null;
		}
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, storitev);
		if(Objects.nonNull(stomar)) {
			return stomar.getFilter();
		}
		return null;
	}

	/**
	 * Location ids count only when the marina locations module is on. Otherwise every lookup uses
	 * the queries without a location.
	 */
	private Long getNnlocationId(Long nnlocationId) {
		if(settingsEJB.isMarinaLocationsModule(false)) {
			return nnlocationId;
		} else {
			return null;
		}
	}

	/**
	 * True when StoritveDodatki has any row. Callers use it to skip the lookup chain when the
	 * table is empty.
	 */
	@Override
	public boolean doesAnyServiceAdditionExist() {
		TypedQuery<Long> query = em.createNamedQuery("StoritveDodatki.countAll", Long.class);
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		} else {
			return false;
		}
	}

	// Tries the most specific match first (location, service, type), then falls back to less specific ones
	@Override
	public StoritveDodatki getStoritveDodatkiByStoritevAndNtip(MarinaProxy marinaProxy, String storitev, String ntip) {
		StoritveDodatki sd = null;
		// With a location, and only when the locations module is on, tries service with type,
		// service alone, filter with type, filter alone, then location alone. Then it tries the
		// same five without a location. The filter steps are skipped when the service code has no
		// filter. For example, a location with only a filter-level row misses the first two
		// lookups and hits on the third.
		Long nnlocationId = getNnlocationId(marinaProxy.getLocationId());
		Long filter = getFilterForService(storitev);
		if(Objects.nonNull(nnlocationId)) {
			sd = getStoritveDodatki(storitev, ntip, null, nnlocationId);
			if(Objects.nonNull(sd)) {
				return sd;
			}
			sd = getStoritveDodatki(storitev, null, null, nnlocationId);
			if(Objects.nonNull(sd)) {
				return sd;
			}
			if(Objects.nonNull(filter)) {
				sd = getStoritveDodatki(null, ntip, filter, nnlocationId);
				if(Objects.nonNull(sd)) {
					return sd;
				}
				sd = getStoritveDodatki(null, null, filter, nnlocationId);
				if(Objects.nonNull(sd)) {
					return sd;
				}
			}				
			sd = getStoritveDodatki(null, null, null, nnlocationId);
			if(Objects.nonNull(sd)) {
				return sd;
			}
		}
		sd = getStoritveDodatki(storitev, ntip, null, null);
		if(Objects.nonNull(sd)) {
			return sd;
		}
		sd = getStoritveDodatki(storitev, null, null, null);
		if(Objects.nonNull(sd)) {
			return sd;
		}

		if(Objects.nonNull(filter)) {
			sd = getStoritveDodatki(null, ntip, filter, null);
			if(Objects.nonNull(sd)) {
				return sd;
			}
			sd = getStoritveDodatki(null, null, filter, null);
			if(Objects.nonNull(sd)) {
				return sd;
			}
		}
		sd = getStoritveDodatki(null, null, null, null);
		if(Objects.nonNull(sd)) {
			return sd;
		}
		
		return null;
	}

	/**
	 * Sums open, not invoiced services of vrsta po and st for the owner, the boat or both, and for
	 * the user's location. A kind with no row stays zero.
	 */
	@Override
	public OpenServicesSumViewData getOpenServicesSumData(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		Query query = createQueryForOpenServicesSumData(marinaProxy, idLastnika, idPlovila);
		List<OpenServicesSumData> openServicesSumList = query.getResultList();
		
		BigDecimal contractServices = BigDecimal.ZERO;
		BigDecimal ordinaryServices = BigDecimal.ZERO;
		
		if(openServicesSumList != null && !openServicesSumList.isEmpty()){
			for(OpenServicesSumData openServicesSum : openServicesSumList){
				// Matching is case-insensitive and other vrsta values are ignored. If several rows
				// map to the same kind, the last one returned wins.
				if(StringUtils.emptyIfNull(openServicesSum.getVrsta()).toLowerCase().equals("po")){
					contractServices = openServicesSum.getSum();
				}else if(StringUtils.emptyIfNull(openServicesSum.getVrsta()).toLowerCase().equals("st")){
					ordinaryServices = openServicesSum.getSum();
				}
			}
		}
		return new OpenServicesSumViewData(contractServices, ordinaryServices);
	}

	private Query createQueryForOpenServicesSumData(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		String queryStr = createQueryStringForOpenServicesSumData(marinaProxy, idLastnika, idPlovila);
		Query query = em.createQuery(queryStr);
		
		if(Objects.nonNull(idLastnika)){
			query.setParameter("idLastnika", idLastnika);
		}
		if(Objects.nonNull(idPlovila)){
			query.setParameter("idPlovila", idPlovila);
		}
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			query.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		return query;
	}

	/**
	 * Gross sum per vrsta, reading nulls as zero: znesek × (1 − popust/100) × (1 + davek/100). For
	 * example, znesek 100, popust 10 and davek 22 give 100 × 0.9 × 1.22 = 109.8.
	 */
	private String createQueryStringForOpenServicesSumData(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		StringBuilder queryBuilder = new StringBuilder();
		
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.OpenServicesSumData("); 
		queryBuilder.append("M.vrsta, SUM(COALESCE(M.znesek, 0)*(1-COALESCE(M.popust, 0)/100)*(1+COALESCE(M.davek ,0)/100))) FROM MStoritve M "); 
		queryBuilder.append("WHERE M.NRacuna IS NULL AND LOWER(M.vrsta) IN ('po','st') ");
		if(Objects.nonNull(idLastnika)){
			queryBuilder.append("AND M.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(idPlovila)){
			queryBuilder.append("AND M.idPlovila = :idPlovila ");
		}
		// The location clause and its binding both require the module setting, and the two
		// conditions must stay the same.
		if (Objects.nonNull(marinaProxy.getLocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
		}
		queryBuilder.append("GROUP BY M.vrsta");
		
		return queryBuilder.toString();
	}

	/**
	 * True when the named count query finds any open service for the owner.
	 */
	@Override
	public boolean doesAnyOpenServiceExistsForOwner(Long idLastnika) {
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.countOpenByIdLastnika", Long.class);
		query.setParameter("idLastnika", idLastnika);
		if (QueryUtils.getSingleResultOrNull(query) > 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Same as above, but services of the given vessel are not counted.
	 */
	@Override
	public boolean doesAnyOpenServicesExistForOwnerOnOtherVessels(Long idLastnika, Long idPlovilaExclude) {
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.countOpenByIdLastnikaAndNonIdPlovila", Long.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovilaExclude);
		if (QueryUtils.getSingleResultOrNull(query) > 0L) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the Nnstatsto row with id "O" when any uninvoiced service matches the description
	 * filter; otherwise null.
	 */
	@Override
	public Nnstatsto getServicesStatusForViewByOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		if (doesAnyServiceExistsByFilterData(marinaProxy, getStoritveFilterDataForServicesDescription(marinaProxy, idLastnika, idPlovila))) {
			return utilsEJB.findEntity(Nnstatsto.class, "O");
		}
		return null;
	}

	/**
	 * Filters by location when the module is on, plus owner, boat and not invoiced. When the
	 * default service type filter setting is unknown or empty, the confirmed-work-order setting
	 * decides. Otherwise only the service and contract vrsta codes are kept.
	 */
	private VStoritve getStoritveFilterDataForServicesDescription(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setmStoritveInvoiced(false);

		MStoritve.ServiceTypeFilter serviceTypeFilter = MStoritve.ServiceTypeFilter.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_SERVICE_TYPE_FILTER));
		if (serviceTypeFilter.isUnknownOrEmpty()) {
			storitveFilterData.setFilterOnlyConfirmedWorkOrderServices(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_ONLY_CONFIRMED_WO_SERVICES));
		} else {
			storitveFilterData.setmStoritveVrstaList(Arrays.asList(new String[] { MStoritve.Vrsta.SERVICE.getCode(), MStoritve.Vrsta.CONTRACT.getCode() }));
		}
		return storitveFilterData;
	}

	/**
	 * Open services whose workers are chargeable get znesek from the workers' sale price sum. Each
	 * one becomes manually priced and is saved separately.
	 */
	@Override
	public void calculateServicePricesFromWork(MarinaProxy marinaProxy, List<Long> idStoritveList) {
		List<MStoritve> services = getAllServicesByIdStoritveList(idStoritveList);
		for(MStoritve service : services) {
			if (service.isOpen() && StringUtils.getBoolFromEngStr(service.getWorkersChargeable())) {
				service.setZnesek(serviceWorkerEJB.getWorkersSalePriceSumForService(marinaProxy, service.getIdStoritve()));
				service.setAuto(YesNoKey.NO.engVal());
				updateMStoritve(marinaProxy, service);
			}
		}
	}

	/**
	 * Fills the unrounded gross and net home values. The foreign values are those amounts divided
	 * by the default foreign currency rate.
	 */
	@Override
	public void calculateBrutoAndNetoServiceValue(MarinaProxy marinaProxy, MStoritve mStoritve) {
		BigDecimal currencyRate = tecajEJB.getDefaultForeignCurrencyRateWithoutException();

		BigDecimal brutoDomaca = getBrutoServiceValue(mStoritve);
		BigDecimal netoDomaca = getNetoServiceValue(mStoritve);

		mStoritve.setBrutoDomacaVrednost(brutoDomaca);
		mStoritve.setNetoDomacaVrednost(netoDomaca);
		mStoritve.setBrutoTujaVrednost(CommonUtils.divide(brutoDomaca, currencyRate));
		mStoritve.setNetoTujaVrednost(CommonUtils.divide(netoDomaca, currencyRate));
	}

	/**
	 * Walks day by day from dateFrom to dateTo and returns false on the first day that no matching
	 * service covers. For example, services for the 1st–2nd plus an open-ended one from the 3rd
	 * cover a period from the 1st to the 3rd. An empty range, where dateFrom is after dateTo,
	 * returns true.
	 */
	@Override
	public boolean doServicesFromFilterCoverWholePeriod(MarinaProxy marinaProxy, VStoritve storitveFilterData, LocalDate dateFrom, LocalDate dateTo) {
		List<VStoritve> chargedServices = getMStoritveResultList(marinaProxy, storitveFilterData);
		LocalDate dateCheck = dateFrom;
		while (DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(dateCheck, dateTo)) {
			if(!isDateBetweenAnyServiceDateRange(dateCheck, dateTo, chargedServices)) {
				return false;
			}
			dateCheck = dateCheck.plusDays(1);
		}
		return true;
	}

	/**
	 * A service without datumDo is treated as running to the end of the checked period.
	 */
	private boolean isDateBetweenAnyServiceDateRange(LocalDate date, LocalDate dateToIfServiceDateToIsNull, List<VStoritve> services) {
		for (VStoritve service : services) {
			LocalDate dateTo = Objects.nonNull(service.getDatumDo()) ? service.getDatumDo() : dateToIfServiceDateToIsNull;
			if (DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(date, service.getDatumOd()) &&
					DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, dateTo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Public entry point. The rounding itself happens inside getServiceBrutoNetoAndTaxValue.
	 */
	@Override
	public BrutoNetoTaxValue getRoundedServiceBrutoNetoAndTaxValue(MStoritve service, LocalDate date, boolean useSavedCurrencyRate) {
		return getServiceBrutoNetoAndTaxValue(service, date, useSavedCurrencyRate);
	}

	/**
	 * The home gross is first computed from the stored znesek, discounts and davek. Unless the
	 * saved rate is requested, it is rebased to the rate on date: for a foreign-priced service the
	 * home gross is divided by the stored tecajp and multiplied by the new rate. For example,
	 * gross 122 at tecajp 1.22 is 100 in foreign currency, and at a new rate of 1.25 it becomes
	 * 125 home and still 100 foreign.
	 */
	private BrutoNetoTaxValue getServiceBrutoNetoAndTaxValue(MStoritve service, LocalDate date, boolean useSavedCurrencyRate) {
		BigDecimal brutoServiceValue = getBrutoServiceValue(service);
		BigDecimal brutoServiceValueForeign = CommonUtils.divide(brutoServiceValue, service.getTecajp());
		BigDecimal netPrice = service.getZnesek();

		if(!useSavedCurrencyRate) {
			BigDecimal foreignCurrencyRate = tecajEJB.getForeignCurrencyRateWithoutException(date, service.getValuta());
			// A service with zakljucen 1 keeps its stored rate, so its values no longer follow the
			// currency.
			if (service.getZakljucen().equals(BigDecimal.ONE)) {
				foreignCurrencyRate = service.getTecajp();
			}
			if(!service.isPriceInHomeCurrency()) {
				BigDecimal brutoServiceValueInForeignCurrency = CommonUtils.divide(brutoServiceValue, service.getTecajp());
				brutoServiceValue = NumberUtils.multiply(brutoServiceValueInForeignCurrency, foreignCurrencyRate);
				BigDecimal netPriceInForeignCurrency = CommonUtils.divide(netPrice, service.getTecajp());
				netPrice = NumberUtils.multiply(netPriceInForeignCurrency, foreignCurrencyRate);
			}
			brutoServiceValueForeign = CommonUtils.divide(brutoServiceValue, foreignCurrencyRate);
		}

		BigDecimal brutoServiceValueFinal = brutoServiceValue;
		// The home gross is rounded only for prices in home currency; the foreign gross is always
		// rounded.
		if(service.isPriceInHomeCurrency()) {
			brutoServiceValueFinal = roundAmountByService(service, brutoServiceValue);
		}
		BigDecimal brutoServiceValueForeignFinal = roundAmountByService(service, brutoServiceValueForeign);

		// Net is taken back out of the rounded gross, and tax is the rounded gross minus net, so
		// net and tax add up to it exactly.
		BigDecimal netoServiceValue = CommonUtils.getNetPriceFromGrossPrice(brutoServiceValueFinal, service.getDavek());
		BigDecimal taxAmount = NumberUtils.subtract(brutoServiceValueFinal, netoServiceValue);

		return new BrutoNetoTaxValue(brutoServiceValueFinal, brutoServiceValueForeignFinal, netoServiceValue, taxAmount, netPrice);
	}

	/**
	 * With the round-only-auto-price setting on, manually priced services get plain home currency
	 * rounding. Otherwise a rounding string on the service code takes precedence, and without one,
	 * home currency rounding applies.
	 */
	private BigDecimal roundAmountByService(MStoritve service, BigDecimal amount) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ROUND_ONLY_AUTOPRICE_SERVICES, false) && service.isManualPrice()) {
			return currencyEJB.roundAmountForHomeCurrency(amount);
		}
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		if (Objects.nonNull(serviceCode) && StringUtils.isNotBlank(serviceCode.getRounding())) {
			return NumberUtils.roundByRoundTypeString(serviceCode.getRounding(), amount);
		}
		return currencyEJB.roundAmountForHomeCurrency(amount);
	}

	@Override
	public BigDecimal getBrutoServiceValue(MStoritve mStoritve) {
		BigDecimal netoValue = getNetoServiceValue(mStoritve);
		return CommonUtils.getGrossPriceFromNetPrice(netoValue, mStoritve.getDavek());
	}

	/**
	 * Net value from znesek after popust, popust1, popust2 and provizija, as computed by
	 * CommonUtils.getNetPrice.
	 */
	@Override
	public BigDecimal getNetoServiceValue(MStoritve mStoritve) {
		return CommonUtils.getNetPrice(mStoritve.getZnesek(), mStoritve.getPopust(), mStoritve.getPopust1(),
				mStoritve.getPopust2(), mStoritve.getProvizija());
	}

	@Override
	public BrutoNetoTaxValue getRoundedSumBrutoNetoAndTaxValueForServiceList(List<MStoritve> serviceList, LocalDate date, boolean useSavedCurrencyRate) {
		return getSumBrutoNetoAndTaxValueForServiceList(serviceList, date, useSavedCurrencyRate);
	}

	/**
	 * Each service is priced and rounded on its own before it is added, so the totals are sums of
	 * rounded amounts. An empty list gives all zeros.
	 */
	private BrutoNetoTaxValue getSumBrutoNetoAndTaxValueForServiceList(List<MStoritve> serviceList, LocalDate date, boolean useSavedCurrencyRate) {
		BrutoNetoTaxValue brutoNetoTaxValueSum = new BrutoNetoTaxValue(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
		for(MStoritve service : serviceList) {
			BrutoNetoTaxValue brutoNetoTaxValue = getServiceBrutoNetoAndTaxValue(service, date, useSavedCurrencyRate);
			brutoNetoTaxValueSum.setBruto(NumberUtils.sum(brutoNetoTaxValueSum.getBruto(), brutoNetoTaxValue.getBruto()));
			brutoNetoTaxValueSum.setBrutoForeign(NumberUtils.sum(brutoNetoTaxValueSum.getBrutoForeign(), brutoNetoTaxValue.getBrutoForeign()));
			brutoNetoTaxValueSum.setNeto(NumberUtils.sum(brutoNetoTaxValueSum.getNeto(), brutoNetoTaxValue.getNeto()));
			brutoNetoTaxValueSum.setTax(NumberUtils.sum(brutoNetoTaxValueSum.getTax(), brutoNetoTaxValue.getTax()));
			brutoNetoTaxValueSum.setNetPrice(NumberUtils.sum(brutoNetoTaxValueSum.getNetPrice(), brutoNetoTaxValue.getNetPrice()));
		}
		return brutoNetoTaxValueSum;
	}

	/**
	 * Price list gross in home currency for the service's code, categories, dates and quantities.
	 * As a side effect the price list comment is copied onto the service. An addition in
	 * dodatnaStoritev with a percentage scales the price: procent 150 turns 80 into 120.
	 */
	@Override
	public BigDecimal getBrutoCenaForService(MarinaProxy marinaProxy, MStoritve mStoritve, MNnstomar mnnstomar, MNnkateg timekat) {
		PriceSelectData priceSelectData = getPriceSelectDataFromService(mStoritve, mnnstomar, timekat);
		BigDecimal brutoCena = cenikEJB.getGrossHomePriceWithoutException(marinaProxy, priceSelectData);
		mStoritve.setPriceListComment(priceSelectData.getPriceListComment());

		if(!StringUtils.isBlank(mStoritve.getDodatnaStoritev())) {
			Nndodatki dodatek = utilsEJB.findEntity(Nndodatki.class, mStoritve.getDodatnaStoritev());
			if (dodatek != null && dodatek.getProcent() != null) {
				brutoCena = NumberUtils.multiply(brutoCena, CommonUtils.divide(dodatek.getProcent(), Const.ONE_HUNDRED));
			}
		}
		return brutoCena;
	}

	/**
	 * Like getBrutoCenaForService, but returns both the home and the foreign gross. Errors from
	 * the price list are logged and thrown again.
	 */
	private PriceData getPriceForService(MarinaProxy marinaProxy, MStoritve mStoritve, MNnstomar mnnstomar, MNnkateg timekat) throws IrmException {
		PriceData cena = null;
		PriceSelectData priceSelectData = getPriceSelectDataFromService(mStoritve, mnnstomar, timekat);
		try {
			cena = cenikEJB.getPrice(marinaProxy, priceSelectData);
		}catch (Exception e) {
			Logger.log(e);
			throw e;
		}
		cena.setVrsta(priceSelectData.getVrsta());
		if(!StringUtils.isBlank(mStoritve.getDodatnaStoritev())) {
			Nndodatki dodatek = utilsEJB.findEntity(Nndodatki.class, mStoritve.getDodatnaStoritev());
			if (dodatek != null && dodatek.getProcent() != null) {
				cena.setBrutoDomaca(NumberUtils.multiply(cena.getBrutoDomaca(), CommonUtils.divide(dodatek.getProcent(), Const.ONE_HUNDRED)));
				cena.setBrutoTuja(NumberUtils.multiply(cena.getBrutoTuja(), CommonUtils.divide(dodatek.getProcent(), Const.ONE_HUNDRED)));
			}
		}
		return cena;
	}

	/**
	 * Collects everything the price list lookup needs. timekat may be null. mnnstomar must not be
	 * null, which is why callers pass an empty MNnstomar when the code is unknown.
	 */
	private PriceSelectData getPriceSelectDataFromService(MStoritve mStoritve, MNnstomar mnnstomar, MNnkateg timekat) {
		PriceSelectData priceSelectData = new PriceSelectData();
		priceSelectData.setStoritev(mStoritve.getStoritev());
		priceSelectData.setKat(mStoritve.getKat());
		priceSelectData.setTimekat(timekat == null ? null : timekat.getSifra());
		priceSelectData.setSklopTimekat(timekat == null ? null : timekat.getSifraSklopa());
		priceSelectData.setZacetnaCena(mnnstomar.getZacetnaCena());
		priceSelectData.setVrsta(timekat == null ? null : timekat.getVrsta());
		priceSelectData.setDatumOd(DateUtils.convertDateToLocalDate(mStoritve.getDatumOd()));
		priceSelectData.setDatumDo(DateUtils.convertDateToLocalDate(mStoritve.getDatumDo()));
		priceSelectData.setCasOd(mStoritve.getCasOd());
		priceSelectData.setCasDo(mStoritve.getCasDo());
		priceSelectData.setKolicina(mStoritve.getKolicina());
		priceSelectData.setKolicinaInstr(mStoritve.getKolicinaInstr());
		priceSelectData.setCurrencyRate(mStoritve.getTecajp());
		priceSelectData.setIdPrivez(mStoritve.getIdPrivez());
		priceSelectData.setLocationId(mStoritve.getNnlocationId());
		return priceSelectData;
	}

	/**
	 * Quantity from the service code's quantity instruction. It is 1 when there is no code, no
	 * instruction or no result.
	 */
	@Override
	public BigDecimal getQuantityForServiceByInstruction(MStoritve mStoritve, MNnstomar mnnstomar) {
		if (Objects.isNull(mnnstomar) || StringUtils.isBlank(mnnstomar.getQuantityInstr())) {
			return BigDecimal.ONE;
		}
		QuantitySelectData quantitySelectData = new QuantitySelectData(mStoritve);
		quantitySelectData.setMnnstomar(mnnstomar);
		BigDecimal quantityValue = quantityEJB.getQuantityValueFromQuantitySelectData(quantitySelectData);
		return Objects.isNull(quantityValue) ? BigDecimal.ONE : quantityValue;
	}

	/**
	 * Unit gross price: brutoDomacaVrednost divided by kolicina × kolicinaInstr, so 120 over 2 × 3
	 * gives 20. A null or zero product returns zero instead of dividing.
	 */
	@Override
	public BigDecimal getBrutoUnitFinalPriceForService(MStoritve service) {
		BigDecimal quantityMultiplied = getQuantityMultipliedValueForService(service);
		if(NumberUtils.isEmptyOrZero(quantityMultiplied)) {
			return BigDecimal.ZERO;
		}
		return CommonUtils.divide(service.getBrutoDomacaVrednost(), quantityMultiplied);
	}

	private BigDecimal getQuantityMultipliedValueForService(MStoritve service) {
		return NumberUtils.multiply(service.getKolicina(), service.getKolicinaInstr());
	}

	@Override
	public BigDecimal getNetoUnitFinalPriceForService(MStoritve service) {
		BigDecimal quantityMultiplied = getQuantityMultipliedValueForService(service);
		if(NumberUtils.isEmptyOrZero(quantityMultiplied)) {
			return BigDecimal.ZERO;
		}
		return CommonUtils.divide(service.getNetoDomacaVrednost(), quantityMultiplied);
	}

	@Override
	public MStoritve getServiceByIdHash(String idHash) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllByIdHash", MStoritve.class);
		query.setParameter("idHash", idHash);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * A null or empty list returns an immutable empty list without running a query.
	 */
	@Override
	public List<MStoritve> getAllServicesByIdStoritveList(List<Long> idStoritveList) {
		if(Utils.isNullOrEmpty(idStoritveList)) {
			return Collections.emptyList();
		}
		TypedQuery<MStoritve> query = QueryUtils.getFinalQueryForIdList(em, MStoritve.class, "M", "idStoritve", idStoritveList);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllOpenServicesForOwnerBeforeDate(Long idLastnika, LocalDate date) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdLastnikaBeforeDate", MStoritve.class);
		query.setParameter("idLastnika", idLastnika);
		// Bound as a DATE, so any time part does not affect the comparison.
		query.setParameter("date", DateUtils.convertLocalDateToDate(date), TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllOpenServicesForVesselAndOwner(Long idPlovila, Long idLastnika) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdPlovilaAndIdLastnika", MStoritve.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		return query.getResultList();
	}

	/**
	 * Open, auto-priced services of the boat and owner whose datumDo equals the given datumDo
	 * exactly. They are limited to the marina location of the vessel's temporary location.
	 */
	@Override
	public List<MStoritve> getAllOpenServiceWithAutoPriceForBoatAndOwnerByDateTo(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, LocalDate datumDo) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setDatumDo(datumDo);
		storitveFilterData.setAuto(YesNoKey.YES.sloVal());
		storitveFilterData.setmStoritveInvoiced(false);
		storitveFilterData.setNnlocationId(plovilaEJB.getMarinaLocationIdForVesselTemporaryLocation(idPlovila));

		List<VStoritve> vStoritveList = getMStoritveResultList(marinaProxy, storitveFilterData);
		return getMStoritveListFromVStoritveList(marinaProxy, vStoritveList);
	}

	@Override
	public List<MStoritve> getAllOpenServicesForPriceUpdateByDate(LocalDate date) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenForPriceUpdateByDate", MStoritve.class);
		query.setParameter("date", DateUtils.convertLocalDateToDate(date), TemporalType.DATE);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllClosedServicesForBerthIncomeByDateRange(LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllClosedForBerthIncomeByDateRange", MStoritve.class);
		query.setParameter("dateFrom", DateUtils.convertLocalDateToDate(dateFrom), TemporalType.DATE);
		query.setParameter("dateTo", DateUtils.convertLocalDateToDate(dateTo), TemporalType.DATE);
		return query.getResultList();
	}

	/**
	 * Loads the entities for the ids in the default service order. A null or empty list returns an
	 * empty list that can still be modified.
	 */
	@Override
	public List<MStoritve> getMStoritveListFromIdStoritveList(MarinaProxy marinaProxy, List<Long> idStoritveList) {
		List<MStoritve> resultList = new ArrayList<>(Objects.nonNull(idStoritveList) ? idStoritveList.size() : 10);
		if (!Utils.isNullOrEmpty(idStoritveList)) {
			TypedQuery<MStoritve> query = QueryUtils.getFinalQueryForIdList(em, MStoritve.class,
					MStoritve.class.getName(), "M", "idStoritve", idStoritveList, getServiceSortCriteria(marinaProxy, "M", null));
			resultList = query.getResultList();
		}
		return resultList;
	}

	@Override
	public List<MStoritve> getMStoritveListFromMStoritveViewDataList(MarinaProxy marinaProxy, List<VStoritve> storitveViewDataList) {
		List<Long> idStoritveList = storitveViewDataList.stream().map(s -> s.getIdStoritve()).collect(Collectors.toList());
		return getMStoritveListFromIdStoritveList(marinaProxy, idStoritveList);
	}

	@Override
	public List<MStoritve> getAllClosedSubleasedServices() {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllClosedSubleased", MStoritve.class);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllSubleasedByIdPrivez(Long idPrivez) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllSubleasedByIdPrivez", MStoritve.class);
		query.setParameter("idPrivez", idPrivez);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllSubleasedForBoatAndOwnerByIdPrivez(Long idPlovila, Long idLastnika, Long idPrivez) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllSubleasedForBoatAndOwnerByIdPrivez", MStoritve.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPrivez", idPrivez);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllOpenServicesForCrane(Long idNajave) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdNajave", MStoritve.class);
		query.setParameter("idNajave", idNajave);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllOpenServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllOpenServicesForWorkOrder(Long idDn, List<String> storitveList) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByIdDnAndStoritveList", MStoritve.class);
		query.setParameter("idDn", idDn);
		query.setParameter("storitveList", storitveList);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllNonReversedServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllNonReversedByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllUnsignedServicesForWorkOrder(Long idDn) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllUnsignedByIdDn", MStoritve.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllServicesForReservation(Long idRezervac) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllByIdRezervacije", MStoritve.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllServicesForSaldkont(Long idSaldkont) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllByIdSaldkont", MStoritve.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllOpenServicesFromReversedSaldkont(Long idSaldkont) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllOpenByReversedIdSaldkont", MStoritve.class);
		query.setParameter("idSaldkont", idSaldkont);
		return query.getResultList();
	}

	@Override
	public List<MStoritve> getAllNonReversedServicesForOccupancyStatisticsByDateRange(
			LocalDate dateFrom, LocalDate dateTo, Long nnlocationId) {
		TypedQuery<MStoritve> query = em.createNamedQuery("MStoritve.getAllNonReversedForOccupancyByDateRange", MStoritve.class);
		query.setParameter("dateFrom", DateUtils.convertLocalDateToDate(dateFrom), TemporalType.DATE);
		query.setParameter("dateTo", DateUtils.convertLocalDateToDate(dateTo), TemporalType.DATE);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}

	/**
	 * An empty set returns an empty list without running a query.
	 */
	@Override
	public List<Long> getAllWorkOrderIdsFromServiceIds(Set<Long> serviceIds) {
		if (Utils.isNullOrEmpty(serviceIds)) {
			return Collections.emptyList();
		}
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.getAllIdDnByIdStoritveList", Long.class);
		query.setParameter("idStoritveList", serviceIds);
		return query.getResultList();
	}

	/**
	 * The count is zero instead of null when the query yields nothing.
	 */
	@Override
	public Long countOpenServicesForWorkOrder(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.countAllOpenByIdDn", Long.class);
		query.setParameter("idDn", idDn);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public Long countOpenServicesForNajave(Long idNajave) {
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.countAllOpenByIdNajave", Long.class);
		query.setParameter("idNajave", idNajave);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * A range comes only from a level-1 category of vrsta P with known dates. Its datumOd and
	 * datumDo are parsed relative to date, or to the database's current date when date is null.
	 * Anything else gives null.
	 */
	@Override
	public RangeData getServiceDateRangeDataFromCategoryForDate(String mnnstomarTimekat, String serviceTimekat, Date date) {
		MNnkateg category = kategorijeEJB.getCategoryBySifraSklopaAndSifraAndNivo(mnnstomarTimekat, serviceTimekat, 1);
		if (Objects.nonNull(category) && category.areDatesFromAndToKnown() && StringUtils.areTrimmedStrEql(category.getVrsta(), "P")) {
			Date finalDate = Objects.nonNull(date) ? date : utilsEJB.getCurrentDBDateWithoutTime();
			Date dateFromRange = DateParseUtils.parseDate(finalDate, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(finalDate, category.getDatumDo());
			return new RangeData(dateFromRange, dateToRange);
		}
		return null;
	}

	/**
	 * Marks every service fully complete (100) and saves it with only the change stamp. The
	 * dependent updates of updateMStoritve do not run.
	 */
	@Override
	public void completeServices(MarinaProxy marinaProxy, List<MStoritve> services) {
		for (MStoritve service : services) {
			completeService(marinaProxy, service);
		}
	}

	private void completeService(MarinaProxy marinaProxy, MStoritve service) {
		service.setComplete(Const.ONE_HUNDRED);
		setUserAndDateChangedAndUpdateService(marinaProxy, service);
	}

	@Override
	public void completeService(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if (Objects.nonNull(service)) {
			completeService(marinaProxy, service);
		}
	}

	/**
	 * Runs two bulk updates. First every service code loses its update-prices mark, then the
	 * listed codes get it, so a null or empty list leaves every code cleared. Bulk JPQL updates
	 * bypass the persistence context, so MNnstomar instances already loaded keep their old values.
	 */
	@Override
	public void resetUpdatePriceStatusForServicesBySifraList(List<String> sifraList) {
		em.createNamedQuery("MNnstomar.updateUpdatePricesToNull").executeUpdate();
		if (Utils.isNotNullOrEmpty(sifraList)) {
			em.createNamedQuery("MNnstomar.updateUpdatePricesToYesBySifraList")
			.setParameter("sifraList", sifraList).executeUpdate();
		}
	}

	/**
	 * Inserts a new service and runs everything that depends on it. The id is cleared so that a
	 * copied entity goes in as a new row. Creator, creation time, fullAmount and a missing tecajp
	 * are set before the insert. Afterwards come the minimum fee check, text and tax rows, work
	 * order totals and data, loyalty and income statistics, all using the newly assigned id, which
	 * is returned.
	 */
	@Override
	public Long insertMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve) {
		mStoritve.setIdStoritve(null);
		mStoritve.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		mStoritve.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		mStoritve.setFullAmount(getFullAmountForService(marinaProxy, mStoritve));
		if (Objects.isNull(mStoritve.getTecajp())) {
			// The owner's foreign currency rate fills a missing tecajp.
			mStoritve.setTecajp(kupciEJB.getOwnerCurrencyRateData(mStoritve.getIdLastnika()).getForeignCurrencyRate());
		}
		utilsEJB.insertEntity(marinaProxy, mStoritve);
		
		// The minimum fee check runs unless the service is itself a minimum fee service. A missing
		// value counts as false and runs the check.
		if (!StringUtils.getBoolFromStr(mStoritve.getMinFee(), true)) {
			// The minimum fee period is picked from datumOd plus one day, or from datumDo when
			// there is no datumOd.
			Date minFeeDate = Objects.nonNull(mStoritve.getDatumOd()) ? 
					Utils.addDaysToCurrentDateAndReturnNewDate(mStoritve.getDatumOd(), 1) : mStoritve.getDatumDo();
			checkMinimumFeeService(marinaProxy, mStoritve.getStoritev(), mStoritve.getIdLastnika(), mStoritve.getIdPlovila(), minFeeDate);
		}
		
		// These steps run after the insert because they need idStoritve.
		serviceTextEJB.insertMStoritveTextFromService(marinaProxy, mStoritve);
		serviceTaxEJB.insertMStoritveDavekFromService(marinaProxy, mStoritve);
		if (mStoritve.isWorkOrderKnown()) {
			workOrderEJB.recalculateWorkOrderValues(marinaProxy, mStoritve.getIdDn());
			workOrderDataEJB.insertWorkOrderServiceData(marinaProxy, mStoritve);
		}
		loyaltyEJB.insertOrUpdateLoyaltyForService(mStoritve.getIdStoritve(), mStoritve, true);
		statisticsCallerEJB.addServiceToIncome(marinaProxy, mStoritve.getIdStoritve());
		return mStoritve.getIdStoritve();
	}

	/**
	 * Saves changes to an existing service and repeats the dependent updates: text, tax, work
	 * order, sample values, the charter reservation when the service asks for it, loyalty and
	 * statistics. fullAmount is recomputed first so it is saved with the row.
	 */
	@Override
	public void updateMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve) {
		mStoritve.setFullAmount(getFullAmountForService(marinaProxy, mStoritve));
		setUserAndDateChangedAndUpdateService(marinaProxy, mStoritve);
		serviceTextEJB.updateMStoritveTextFromService(marinaProxy, mStoritve);
		serviceTaxEJB.updateMStoritveDavekFromService(marinaProxy, mStoritve);
		if (mStoritve.isWorkOrderKnown()) {
			workOrderEJB.recalculateWorkOrderValues(marinaProxy, mStoritve.getIdDn());
			workOrderDataEJB.updateWorkOrderServiceData(marinaProxy, mStoritve);
		}
		if (mStoritve.isSampleKnown()) {
			sampleEJB.updateSampleValuesOnBillingChange(marinaProxy, mStoritve.getIdVps());
		}
		if (mStoritve.isUpdateCharterReservation() && mStoritve.isReservationCharterKnown()) {
			reservationCharterEJB.updateCharterReservationFromService(marinaProxy, mStoritve.getIdRezervacijeCharter(), mStoritve);
		}
		loyaltyEJB.insertOrUpdateLoyaltyForService(mStoritve.getIdStoritve(), mStoritve, true);
		statisticsCallerEJB.addServiceToIncome(marinaProxy, mStoritve.getIdStoritve());
	}

	/**
	 * Uses the price list gross. When that is null or zero, it falls back to the gross value
	 * computed from znesek and the discounts.
	 */
	private BigDecimal getFullAmountForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		BigDecimal fullAmount = getBrutoCenaForService(marinaProxy, mStoritve);
		if (NumberUtils.isEmptyOrZero(fullAmount)) {
			fullAmount = getBrutoServiceValue(mStoritve);
		}
		return fullAmount;
	}

	/**
	 * Stamps the changing user and the database time just before the entity update.
	 */
	private void setUserAndDateChangedAndUpdateService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		mStoritve.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		mStoritve.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.updateEntity(marinaProxy, mStoritve);
	}

	/**
	 * Validates first, then inserts when idStoritve is null and updates otherwise. Nothing is
	 * saved when a check fails.
	 */
	@Override
	public void checkAndInsertOrUpdateMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve, MStoritve mStoritveOriginal) throws CheckException {
		checkMStoritve(marinaProxy, mStoritve, mStoritveOriginal);
		if (mStoritve.getIdStoritve() == null) {
			insertMStoritve(marinaProxy, mStoritve);			
		} else {
			updateMStoritve(marinaProxy, mStoritve);
		}
	}

	/**
	 * Checks in this order: storitev is present; a comment exists when the code requires one; a
	 * card exists when the code has card types, unless the work order is an offer; no overlapping
	 * service of the same kind exists; the berth ownership fits the period; and the row has not
	 * changed concurrently.
	 */
	private void checkMStoritve(MarinaProxy marinaProxy, MStoritve mStoritve, MStoritve mStoritveOriginal) throws CheckException {
		if (Objects.isNull(mStoritve.getStoritev())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SERVICE_NS")));
		}
		
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (Objects.nonNull(serviceCode)) {
			if (StringUtils.getBoolFromEngStr(serviceCode.getCommentRequired()) && StringUtils.isBlank(mStoritve.getKomentar())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMMENT_NS")));
			}
			// Check for cards
			List<NcardType> cardTypes = cardEJB.getNcardTypesByServiceCode(serviceCode.getSifra());
			// An offer work order lets a card-bound service be saved without a card.
			Boolean isProforma = workOrderEJB.isMDeNaOfferByIdDn(mStoritve.getIdDn());
			if (Utils.isNotNullOrEmpty(cardTypes) && Objects.isNull(mStoritve.getNcard())) {
				if(!isProforma) {
					throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CARD_NS")));
				}
			}
		}
		
		checkForMultipleServicesInTheSamePeriod(marinaProxy, serviceCode, mStoritve);
		berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, mStoritve.getIdLastnika(), Arrays.asList(mStoritve.getIdPrivez()), 
				DateUtils.convertDateToLocalDate(mStoritve.getDatumOd()), DateUtils.convertDateToLocalDate(mStoritve.getDatumDo()));
		checkServiceDataChange(marinaProxy, mStoritve, mStoritveOriginal);
	}

	/**
	 * Runs only for open services whose code has a filter with servicePeriodCheck set. Any other
	 * not reversed service with the same code, boat and owner that overlaps this one blocks the
	 * save, and its period appears in the message. For example, an existing service for the
	 * 1st–10th blocks a new one starting on the 5th.
	 */
	private void checkForMultipleServicesInTheSamePeriod(MarinaProxy marinaProxy, MNnstomar serviceCode, MStoritve service) throws CheckException {
		if (Objects.isNull(serviceCode) || Objects.isNull(serviceCode.getFilter()) || !service.isOpen()) {
			return;
		}

		Nnstofilter serviceFilter = utilsEJB.findEntity(Nnstofilter.class, serviceCode.getFilter());
		if (Objects.isNull(serviceFilter) || !StringUtils.getBoolFromEngStr(serviceFilter.getServicePeriodCheck())) {
			return;
		}
		
		List<VStoritve> existingServices = getMStoritveResultList(marinaProxy, 0, 2, getServiceFilterDataForServicePeriodCheck(service), null);
		if (Utils.isNotNullOrEmpty(existingServices)) {
			VStoritve viewService = existingServices.get(0);
			String periodString = new StringBuilder(String.valueOf(FormatUtils.formatLocalDateWithShortStyleByLocale(viewService.getDatumOd(), marinaProxy.getLocale())))
					.append(" - ")
					.append(FormatUtils.formatLocalDateWithShortStyleByLocale(viewService.getDatumDo(), marinaProxy.getLocale())).toString();
			
			throw new CheckException(marinaProxy.getTranslation("SERVICE_ALREADY_EXISTS_IN_PERIOD", StringUtils.emptyIfNull(serviceCode.getOpis()), periodString));
		}
	}

	/**
	 * An open-ended service is checked as a single day, its datumOd. An existing service is
	 * excluded from the check by its own id.
	 */
	private VStoritve getServiceFilterDataForServicePeriodCheck(MStoritve service) {
		VStoritve serviceFilterData = new VStoritve();
		serviceFilterData.setStoritevList(Arrays.asList(service.getStoritev()));
		serviceFilterData.setIdPlovila(service.getIdPlovila());
		serviceFilterData.setIdLastnika(service.getIdLastnika());
		serviceFilterData.setDateFromFilter(service.getDatumOdDate());
		serviceFilterData.setDateToFilter(Objects.nonNull(service.getDatumDoDate()) ? service.getDatumDoDate() : service.getDatumOdDate());
		serviceFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		serviceFilterData.setmStoritveNotReversed(true);
		serviceFilterData.setNotReversedByCreditNote(true);
		serviceFilterData.setIdStoritveExcludeList(Objects.nonNull(service.getIdStoritve()) ? Arrays.asList(service.getIdStoritve()) : null);
		return serviceFilterData;
	}

	/**
	 * Optimistic check: the snapshot taken when editing began must still equal the database row,
	 * property by property, or the save stops with DATA_CHANGE. It is skipped for new services and
	 * when no snapshot is passed.
	 */
	private void checkServiceDataChange(MarinaProxy marinaProxy, MStoritve service, MStoritve serviceOriginal) throws CheckException {
		if (Objects.nonNull(service.getIdStoritve()) && Objects.nonNull(serviceOriginal)) {
			MStoritve serviceDb = utilsEJB.findEntity(MStoritve.class, service.getIdStoritve());
			if (!Utils.areObjectPropertyValuesEqual(MStoritve.class, serviceOriginal, serviceDb, false)) {
				throw new CheckException(CheckException.CheckType.DATA_CHANGE);
			}
		}
	}

	/**
	 * Fills defaults relative to the service's own datumOd, or to the current time when datumOd is
	 * null.
	 */
	@Override
	public void setDefaultMStoritveValues(MarinaProxy marinaProxy, MStoritve mStoritve) {
		setDefaultMStoritveValues(marinaProxy, mStoritve, mStoritve.getDatumOd());
	}

	/**
	 * Fills every null field from settings, the service code and related records, and keeps values
	 * already present. Order matters: idLastnika is settled before currency, discount, lease owner
	 * and tax; idPrivez before the lease owner; and the lease owner before the tax, because each
	 * later step reads the earlier result.
	 */
	@Override
	public void setDefaultMStoritveValues(MarinaProxy marinaProxy, MStoritve mStoritve, Date currentDate) {
		if (Objects.isNull(currentDate)) {
			currentDate = utilsEJB.getCurrentDBDate();
		}
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (Objects.isNull(mStoritve.getDatumOd())) {
			// datumOd gets the date without the time; serviceTime keeps the full timestamp.
			mStoritve.setDatumOd(Utils.truncDate(currentDate));
		}
		if (Objects.isNull(mStoritve.getServiceTime())) {
			mStoritve.setServiceTime(currentDate);
		}
		if (Objects.isNull(mStoritve.getIdPlovila())) {
			// 0 is used when no vessel is given, and getBoatFromService treats 0 as no vessel.
			mStoritve.setIdPlovila(0L);
		}
		if (Objects.isNull(mStoritve.getIdLastnika())) {
			mStoritve.setIdLastnika(getIdLastnikaFromIdLastnikaOrg(mStoritve.getIdLastnikaOrg()));
		}
		if (StringUtils.isBlank(mStoritve.getVrsta())) {
			mStoritve.setVrsta(MStoritve.Vrsta.SERVICE.getCode());
		}
		if (Objects.isNull(mStoritve.getAuto())) {
			mStoritve.setAuto(StringUtils.getStringFromBoolean(settingsEJB.isAutoPrices(true), false));
		}
		if (Objects.isNull(mStoritve.getDomacaValuta())) {
			// The home currency flag follows the code's starting price type. Without a code it
			// defaults to the yes value.
			String domacaValuta = Objects.nonNull(mNnstomar) ?
					StringUtils.getStringFromBoolean(mNnstomar.getZacetnaCenaType().isDomestic(), false)
					: YesNoKey.YES.sloVal();
			mStoritve.setDomacaValuta(domacaValuta);
		}
		if (Objects.isNull(mStoritve.getZakljucen())) {
			mStoritve.setZakljucen(BigDecimal.ZERO);
		}
		if (Objects.isNull(mStoritve.getComplete())) {
			mStoritve.setComplete(settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.DEFAULT_SERVICE_COMPLETION, false));
		}
		if (Objects.isNull(mStoritve.getServiceCost())) {
			mStoritve.setServiceCost(Objects.nonNull(mNnstomar) ? mNnstomar.getServiceCost() : null);
		}
		if (Objects.isNull(mStoritve.getSort())) {
			mStoritve.setSort(Objects.nonNull(mNnstomar) ? NumberUtils.zeroIfNull(mNnstomar.getSort()).intValue() : 0);
		}

		if (Objects.isNull(mStoritve.getKolicina())) {
			mStoritve.setKolicina(BigDecimal.ONE);
		}
		if (Objects.isNull(mStoritve.getKolicinaInstr())) {
			mStoritve.setKolicinaInstr(BigDecimal.ONE);
		}
		if (Objects.isNull(mStoritve.getTecaj())) {
			mStoritve.setTecaj(BigDecimal.ONE);
		}
		setDefaultCurrencyAndRateForService(marinaProxy, mStoritve);
		if (Objects.isNull(mStoritve.getProvizija())) {
			mStoritve.setProvizija(BigDecimal.ZERO);
		}
		if (Objects.isNull(mStoritve.getCprovizija())) {
			mStoritve.setCprovizija(BigDecimal.ZERO);
		}
		if (Objects.isNull(mStoritve.getProvizijaDelitev())) {
			mStoritve.setProvizijaDelitev(BigDecimal.ZERO);
		}
		if (StringUtils.isBlank(mStoritve.getWorkersChargeable()) && Objects.nonNull(mNnstomar) &&
				StringUtils.getBoolFromEngStr(mNnstomar.getWorkers())) {
			mStoritve.setWorkersChargeable(YesNoKey.YES.engVal());
		}
		// popust1 is set from a yacht club only while it is still null, so a value the user
		// entered takes precedence.
		if (Objects.isNull(mStoritve.getPopust1())) {
			setDefaultDiscount1ForService(mStoritve);
		}
		if (Objects.isNull(mStoritve.getNnlocationId())) {
			mStoritve.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		// A service built from a sample, with idVps set, gets no automatic addition.
		if (Objects.isNull(mStoritve.getDodatnaStoritev()) && Objects.isNull(mStoritve.getIdVps())) {
			mStoritve.setDodatnaStoritev(getAdditionalServiceForService(marinaProxy, mStoritve));
		}
		if (Objects.isNull(mStoritve.getIdPrivez())) {
			setDefaultBerthForService(marinaProxy, mStoritve);
		}
		if (Objects.isNull(mStoritve.getIdLastnikLease())) {
			setLeaseOwnerAndPaymentForService(mStoritve);
		}
		// Tax is reset when either idDavek or davek is missing. Yacht club zero tax is tried
		// first, then the sublease owner or the service code.
		if (Objects.isNull(mStoritve.getIdDavek()) || Objects.isNull(mStoritve.getDavek())) {
			boolean isSetTaxExemptService = setTaxExemptService(mStoritve);
			if (!isSetTaxExemptService) {
				setTaxValuesForService(mStoritve);
			}
		}
	}

	/**
	 * In yacht club program mode the owner becomes the first superior contact person who may sign
	 * invoices. Otherwise it is the original owner, or 0 when that is null.
	 */
	private Long getIdLastnikaFromIdLastnikaOrg(Long idLastnikaOrg) {
		if (applicationEJB.isProgramTypeYachtClub()) {
			List<Kupci> superiorOwners = ownerContactPersonEJB.getSuperiorContactPersonsByIdOsebeWhoCanSignInvoice(idLastnikaOrg);
			if (!Utils.isNullOrEmpty(superiorOwners)) {
				return superiorOwners.get(0).getId_2();
			}
		}
		return NumberUtils.zeroIfNull(idLastnikaOrg);
	}

	/**
	 * A yacht club discount goes into popust1. A percentage is preferred; only when it is zero or
	 * missing is the per-unit amount stored for later conversion.
	 */
	private void setDefaultDiscount1ForService(MStoritve service) {
		if (StringUtils.isBlank(service.getStoritev()) || Objects.isNull(service.getIdLastnika())) {
			return;
		}

		YachtClub yachtClub = yachtClubEJB.getYachtClubForServiceAndBoatAndOwner(service.getStoritev(),
				service.getIdPlovila(), service.getIdLastnika());

		if (Objects.nonNull(yachtClub)) {
			if (!NumberUtils.isEmptyOrZero(yachtClub.getPopust())) {
				service.setPopust1(yachtClub.getPopust());
				service.setNamenp1(yachtClub.getDiscountPurpose());
			} else if (!NumberUtils.isEmptyOrZero(yachtClub.getAmount())) {
				service.setZnesekPopustNaEnotoFromYachtClub(yachtClub.getAmount());
				service.setNamenp1(yachtClub.getDiscountPurpose());
			}
		}
	}

	/**
	 * Returns true only when a tax-exempting yacht club applies and a zero tax exists; in that
	 * case idDavek and davek are taken from the zero tax.
	 */
	private boolean setTaxExemptService(MStoritve service) {
		if (StringUtils.isBlank(service.getStoritev()) || Objects.isNull(service.getIdLastnika())) {
			return false;
		}

		YachtClub yachtClub = yachtClubEJB.getYachtClubForServiceAndBoatAndOwnerforTaxExempt(service.getStoritev(),
				service.getIdPlovila(), service.getIdLastnika());

		if (Objects.nonNull(yachtClub)) {
			SDavek zeroTax = taxEJB.getZeroTax();
			if (Objects.nonNull(zeroTax)) {
				service.setIdDavek(zeroTax.getIdDavek());
				service.setDavek(zeroTax.getStopnja());
				return true;
			}
		}
		return false;
	}

	/**
	 * Resolves the addition code for the boat's type through the fallback lookup. A missing boat
	 * id, a blank storitev or an empty additions table gives null. A boat that is not found is
	 * looked up with an empty type, which still counts as a type.
	 */
	private String getAdditionalServiceForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		if (!doesAnyServiceAdditionExist()) {
			return null;
		}
		if (mStoritve.getIdPlovila() == null || StringUtils.isBlank(mStoritve.getStoritev())) {
			return null;
		}
		Plovila plovila = utilsEJB.findEntity(Plovila.class, mStoritve.getIdPlovila());
		StoritveDodatki additionalService = getStoritveDodatkiByStoritevAndNtip(marinaProxy, mStoritve.getStoritev(),
				plovila == null ? "" : StringUtils.emptyIfNull(plovila.getNtip()));
		return Objects.isNull(additionalService) ? null : additionalService.getNdodatek();
	}

	/**
	 * The owner's currency data fills tecajp and valuta only when they are empty.
	 */
	@Override
	public void setDefaultCurrencyAndRateForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		CurrencyRateData currencyRate = kupciEJB.getOwnerCurrencyRateData(mStoritve.getIdLastnika());
		if (Objects.isNull(mStoritve.getTecajp())) {
			mStoritve.setTecajp(currencyRate.getForeignCurrencyRate());
		}
		if (StringUtils.isBlank(mStoritve.getValuta())) {
			mStoritve.setValuta(currencyRate.getForeignCurrency());
		}
	}

	/**
	 * Only codes flagged for a berth get a default berth.
	 */
	private void setDefaultBerthForService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (Objects.isNull(mNnstomar) || !StringUtils.getBoolFromEngStr(mNnstomar.getPrivez())) {
			return;
		}
		mStoritve.setIdPrivez(getDefaultBerthIdForService(mNnstomar, mStoritve));
	}

	/**
	 * Tries the boat's berths first, then the berth of its first confirmed or unconfirmed
	 * reservation. A null or zero boat id gives no berth.
	 */
	private Long getDefaultBerthIdForService(MNnstomar serviceCode, MStoritve mStoritve) {
		if (NumberUtils.isNotEmptyOrZero(mStoritve.getIdPlovila())) {
			Long berthId = getTemporaryOrContractBerthIdForBoat(serviceCode, mStoritve.getIdPlovila());
			if (Objects.nonNull(berthId)) {
				return berthId;
			}
			Rezervac firstRezervac = rezervacEJB.getFirstConfirmedOrUnconfirmedRezervacForBoat(mStoritve.getIdPlovila());
			if (Objects.nonNull(firstRezervac)) {
				return firstRezervac.getIdPrivez();
			}
		}
		return null;
	}

	/**
	 * Contract-price codes prefer the main contract berth and fall back to the temporary one;
	 * other codes try the temporary berth first.
	 */
	private Long getTemporaryOrContractBerthIdForBoat(MNnstomar serviceCode, Long idPlovila) {
		if (StringUtils.getBoolFromEngStr(serviceCode.getContractPrice())) {
			Nnprivez contractBerth = nnprivezEJB.getMainContractBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(contractBerth)) {
				return contractBerth.getIdPrivez();
			}
			Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(temporaryBerth)) {
				return temporaryBerth.getIdPrivez();
			}
		} else {
			Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(temporaryBerth)) {
				return temporaryBerth.getIdPrivez();
			}
			Nnprivez contractBerth = nnprivezEJB.getMainContractBerthByIdPlovila(idPlovila);
			if (Objects.nonNull(contractBerth)) {
				return contractBerth.getIdPrivez();
			}
		}
		return null;
	}

	/**
	 * Sets the lease owner and payment card from the first active sublease of the berth in the
	 * service period. Both are cleared when the code is not a sublease code, when no sublease is
	 * active, or when the sublease owner is the service's own owner.
	 */
	@Override
	public void setLeaseOwnerAndPaymentForService(MStoritve mStoritve) {
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (Objects.isNull(mNnstomar) || !StringUtils.getBoolFromEngStr(mNnstomar.getSublease())) {
			mStoritve.setIdLastnikLease(null);
			mStoritve.setSubleasePayment(null);
			return;
		}
		VBerthSublease berthSublease = berthSubleaseEJB.getFirstActiveBerthSubleaseByIdPrivezAndDateRange(mStoritve.getIdPrivez(),
				DateUtils.convertDateToLocalDate(mStoritve.getDatumOd()), DateUtils.convertDateToLocalDate(mStoritve.getDatumDo()));
		if (Objects.isNull(berthSublease)) {
			mStoritve.setIdLastnikLease(null);
			mStoritve.setSubleasePayment(null);
			return;
		}
		if (NumberUtils.isEqualTo(mStoritve.getIdLastnika(), berthSublease.getIdLastnika())) {
			mStoritve.setIdLastnikLease(null);
			mStoritve.setSubleasePayment(null);
			return;
		}
		mStoritve.setIdLastnikLease(berthSublease.getIdLastnika());
		mStoritve.setSubleasePayment(berthSublease.getIdCards());
	}

	/**
	 * When the service has a lease owner and sales are invoiced on the sublease owner's behalf, a
	 * non-taxpayer lease owner decides the tax. In every other case the service code's tax is
	 * used, or nulls when the code is unknown.
	 */
	@Override
	public void setTaxValuesForService(MStoritve service) {
		if (Objects.nonNull(service.getIdLastnikLease()) && settingsEJB.isSalesInvoiceOnBehalfOfSubleaseOwner(false)) {
			boolean taxValuesSet = setTaxValuesForServiceFromSubleaseOwnerAndReturnIfSuccessfullySet(service);
			if (taxValuesSet) {
				return;
			}
		}
		setTaxValuesForServiceFromServiceCode(service, utilsEJB.findEntity(MNnstomar.class, service.getStoritev()));
	}

	/**
	 * Taxpayer status is checked on datumOd, or on the current date when datumOd is missing. A
	 * taxpayer returns false so the code's tax applies. A non-taxpayer gets the configured tax
	 * code, or davek 0 when that code is not found.
	 */
	private boolean setTaxValuesForServiceFromSubleaseOwnerAndReturnIfSuccessfullySet(MStoritve service) {
		LocalDate taxpayerCheckDate = Objects.nonNull(service.getDatumOd()) ?
				DateUtils.convertDateToLocalDate(service.getDatumOd()) : utilsEJB.getCurrentDBLocalDate();
		boolean subleaseOwnerIsTaxpayer = taxpayerEJB.isOwnerTaxpayerOnDate(service.getIdLastnikLease(), taxpayerCheckDate);
		if (!subleaseOwnerIsTaxpayer) {
			SDavek tax = utilsEJB.findEntity(SDavek.class, settingsEJB.getSubleaseTaxCodeForNonTaxPayer(false));
			service.setIdDavek(Objects.nonNull(tax) ? tax.getIdDavek() : null);
			service.setDavek(Objects.nonNull(tax) ? tax.getStopnja() : BigDecimal.ZERO);
			return true;
		}
		return false;
	}

	private void setTaxValuesForServiceFromServiceCode(MStoritve service, MNnstomar serviceCode) {
		service.setIdDavek(Objects.isNull(serviceCode) ? null : serviceCode.getIdDavek());
		service.setDavek(Objects.isNull(serviceCode) ? null : serviceCode.getDavek());
	}

	/**
	 * Mass input: the single datum becomes both dates, tax comes from the service code, and znesek
	 * is computed from the entered price with quantity one and that tax. Defaults are filled only
	 * for new rows. An unknown code stops with InternalException before anything is saved.
	 */
	@Override
	public void checkAndInsertOrUpdateServiceOnMassInput(MarinaProxy marinaProxy, MStoritve mStoritve)
			throws IrmException {
		checkServiceOnMassInput(marinaProxy, mStoritve);
		mStoritve.setDatumOd(mStoritve.getDatum());
		mStoritve.setDatumDo(mStoritve.getDatum());
		
		MNnstomar mnnstomar = utilsEJB.findEntity(MNnstomar.class, mStoritve.getStoritev());
		if (mnnstomar == null) {
			throw new InternalException(marinaProxy.getTranslation("OBJECT_NOT_FOUND",
					marinaProxy.getTranslation("SERVICE_NS")));
		}
		mStoritve.setIdDavek(mnnstomar.getIdDavek());
		mStoritve.setDavek(mnnstomar.getDavek());
		mStoritve.setZnesek(CommonUtils.calculatePriceByQuantityAndTax(mStoritve.getPrice(), BigDecimal.ONE, mnnstomar.getDavek()));
		
		if (mStoritve.getIdStoritve() == null) {
			setDefaultMStoritveValues(marinaProxy, mStoritve);
			insertMStoritve(marinaProxy, mStoritve);
		} else {
			updateMStoritve(marinaProxy, mStoritve);
		}
	}

	/**
	 * Reports only the first missing value, checked in the order date, service, owner, price.
	 */
	private void checkServiceOnMassInput(MarinaProxy marinaProxy, MStoritve mStoritve) throws CheckException {
		if (mStoritve.getDatum() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_NS")));
		} else if (StringUtils.isBlank(mStoritve.getStoritev())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("SERVICE_NS")));
		} else if (mStoritve.getIdLastnikaOrg() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("OWNER_NS")));
		} else if (mStoritve.getPrice() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("PRICE_NS")));
		}
	}

	/**
	 * Returns without error for an unknown id. Any invoice number, including "STORNO", blocks
	 * deletion.
	 */
	@Override
	public void checkMStoritveBeforeRemoval(MarinaProxy marinaProxy, Long idStoritve) throws CheckException {
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if (mStoritve == null) {
			return;
		}
		
		if (!StringUtils.isBlank(mStoritve.getNRacuna())) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_CANNOT_BE_DELETED",
					marinaProxy.getTranslation("SERVICE_NS")));
		}
	}

	/**
	 * No checks here; checkMStoritveBeforeRemoval holds the invoice rule.
	 */
	@Override
	public void removeMStoritve(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		utilsEJB.deleteEntity(marinaProxy, mStoritve);
	}

	/**
	 * Comment for the komentar field, built from the code's komentar template.
	 */
	@Override
	public String createServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve) {
		return createServiceComment(marinaProxy, mStoritve, null, null, false);
	}

	/**
	 * Text for the serviceComment field, built from the code's service comment template. It is
	 * null when the code has no such template.
	 */
	@Override
	public String createServiceCommentForFieldServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve) {
		return createServiceComment(marinaProxy, mStoritve, null, null, true);
	}

	/**
	 * Resolves the category and time category rows, the boat and the berth, then hands everything
	 * to the full builder.
	 */
	@Override
	public String createServiceComment(MarinaProxy marinaProxy, MStoritve mStoritve, String[] data, String commentBuild,
			boolean serviceComment) {
		MNnkateg kat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), mStoritve.getKat(), null);
		MNnkateg timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), null, mStoritve.getTimekat());
		return createServiceComment(marinaProxy, getBoatFromService(mStoritve), mStoritve.getStoritev(), kat, timekat,
				kat == null ? null : kat.getOpis(), timekat == null ? null : timekat.getOpis(), mStoritve.getDatumOd(),
				mStoritve.getDatumDo(), mStoritve.getCasOd(), mStoritve.getCasDo(), getBerthFromService(mStoritve), null,
				mStoritve.getKolicina(), mStoritve.getKolicinaInstr(), mStoritve.getPriceListComment(), data,
				commentBuild, serviceComment, mStoritve, null);
	}

	/**
	 * Same as above, but for a meter attachment, so the meter keywords can be filled from its
	 * readings. It always builds a komentar, never a serviceComment.
	 */
	@Override
	public String createServiceCommentWithAttachment(MarinaProxy marinaProxy, MStoritve mStoritve, String[] data, Priklj priklj, String commentBuild) {
		MNnkateg kat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), mStoritve.getKat(), null);
		MNnkateg timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mStoritve.getStoritev(), null, mStoritve.getTimekat());
		return createServiceComment(marinaProxy, getBoatFromService(mStoritve), mStoritve.getStoritev(), kat, timekat,
				kat == null ? null : kat.getOpis(), timekat == null ? null : timekat.getOpis(), mStoritve.getDatumOd(),
				mStoritve.getDatumDo(), mStoritve.getCasOd(), mStoritve.getCasDo(), getBerthFromService(mStoritve),
				priklj.getIdPriklj(), mStoritve.getKolicina(), mStoritve.getKolicinaInstr(),
				mStoritve.getPriceListComment(), data, commentBuild, false, mStoritve, null);
	}

	/**
	 * Uses the boat already attached to the entity when there is one. An id of 0 counts as no
	 * boat.
	 */
	private Plovila getBoatFromService(MStoritve mStoritve) {
		return Objects.nonNull(mStoritve.getPlovila()) ? mStoritve.getPlovila()
				: utilsEJB.findEntity(Plovila.class, NumberUtils.nullIfZero(mStoritve.getIdPlovila()));
	}

	private Nnprivez getBerthFromService(MStoritve mStoritve) {
		return Objects.nonNull(mStoritve.getNnprivez()) ? mStoritve.getNnprivez() 
				: utilsEJB.findEntity(Nnprivez.class, NumberUtils.nullIfZero(mStoritve.getIdPrivez()));
	}


	/**
	 * Builds a comment by filling keywords in a template. The template is commentBuild when given,
	 * otherwise the code's serviceCommentBuild or komentarBuild. Without a template, a
	 * serviceComment is null and a komentar falls back to createDefaultComment. With the
	 * create-service-comment setting off, the method returns null. The result is trimmed, and a
	 * blank result becomes null.
	 */
	@Override
	public String createServiceComment(MarinaProxy marinaProxy, Plovila boat, String storitev, MNnkateg kat, MNnkateg timekat, 
			String opisKat, String opisTimekat, Date datumOd, Date datumDo, LocalDateTime casOd, LocalDateTime casDo,
			Nnprivez nnprivez, Long idPriklj, BigDecimal kolicina, BigDecimal kolicinaInstr, String priceComment, String[] data,
			String commentBuild, boolean serviceComment, MStoritve service, MVzorciPs sample) {
		if (!settingsEJB.isCreateServiceComment(false)) {
			return null;
		}
		String comment = null;
		if (StringUtils.isNotBlank(commentBuild)) {
			comment = commentBuild;
		} else {
			MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, storitev);
			if (mNnstomar == null || (serviceComment && StringUtils.isBlank(mNnstomar.getServiceCommentBuild())) ||
					(!serviceComment && StringUtils.isBlank(mNnstomar.getKomentarBuild()))) {
				if (serviceComment) {
					return null;
				} else {
					return createDefaultComment(marinaProxy, mNnstomar, priceComment, kat, timekat, datumOd, datumDo);
				}
			} else {
				comment = serviceComment ? mNnstomar.getServiceCommentBuild() : mNnstomar.getKomentarBuild();
			}
		}
		// Dates are compared and counted without their time part.
		datumOd = Utils.truncDate(datumOd);
		datumDo = Utils.truncDate(datumDo);
		boolean datePeriodExists = (Objects.nonNull(datumOd) && Objects.nonNull(datumDo));	
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.EMPTY.getCode(), "");
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.LF.getCode(), Const.LINE_SEPARATOR);
		// Comma keywords are handled before the plain category keywords. Each yields a comma only
		// when its description is not blank.
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.TIMECATCOMMA.getCode(), getCommaOnNonNullString(opisTimekat));
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.CATCOMMA.getCode(), getCommaOnNonNullString(opisKat));
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.TIMECAT.getCode(), opisTimekat);
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.CAT.getCode(), opisKat);
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.PRICE_DATA.getCode(), StringUtils.emptyIfNull(priceComment));
		// Separator and day or night name keywords appear only when both dates exist. Without a
		// full period they are removed, so no stray '-' or '/' is left.
		if (datePeriodExists) {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.MINUS.getCode(), "-");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.COLON.getCode(), ":");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SEMICOLON.getCode(), ";");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SLASH.getCode(), "/");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.BACKSLASH.getCode(), "\\\\");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATECOMMA.getCode(), ",");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYSNAME.getCode(), marinaProxy.getTranslation("DAY_NP"));
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTSNAME.getCode(), 
					marinaProxy.getTranslation("NIGHT_NP"));
		} else {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.MINUS.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.COLON.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SEMICOLON.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SLASH.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.BACKSLASH.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATECOMMA.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYSNAME.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTSNAME.getCode(), "");
		}
		// Numbered placeholders are filled from data, counting from 1: data[0] replaces "%" + DATA
		// code + "1%", data[1] the one ending in 2, and so on.
		if (!Utils.isNullOrEmpty(data)) {
			for (int i = 1; i <= data.length; i++) {
				comment = StringUtils.replaceString(comment, 
						new StringBuilder("%").append(MNnstomar.ServiceCommentKeyword.DATA.getCode()).append(i).append("%").toString(), 
						data[i-1]);
			}
		}
		// The date, berth and quantity helpers replace their keywords with empty text when the
		// value is missing. The attachment, boat, service and sample helpers leave the text
		// unchanged when their source is missing.
		comment = createCommentFromDates(marinaProxy, comment, datumOd, datumDo, casOd, casDo);
		comment = createCommentFromBerth(comment, nnprivez);
		comment = createCommentFromQuantity(marinaProxy, comment, kolicina, kolicinaInstr);
		comment = createCommentFromAttachment(marinaProxy, comment, idPriklj);
		comment = createCommentFromBoat(marinaProxy, comment, boat);
		if(Objects.nonNull(service)) {
			comment = createCommentFromService(marinaProxy, comment, service);	
		}
		if(Objects.nonNull(sample)) {
			comment = createCommentFromSample(marinaProxy, comment, sample);	
		}		
		return StringUtils.isBlank(comment) ? null : comment.trim();
	}

	/**
	 * The time category's vrsta takes precedence over the category's. With neither category, X is
	 * used.
	 */
	private PeriodPriceType getPeriodPriceTypeFromCategories(MNnkateg kat, MNnkateg timekat) {
		if (Objects.nonNull(timekat)) {
			return PeriodPriceType.fromCode(timekat.getVrsta());
		} else if (Objects.nonNull(kat)) {
			return PeriodPriceType.fromCode(kat.getVrsta());
		}
		return PeriodPriceType.X_PRICE_TYPE;
	}

	/**
	 * Only an exact "Y" counts; null counts as no.
	 */
	private boolean isNightsPrice(MNnstomar storitev) {
		return StringUtils.emptyIfNull(storitev.getNightsPrice()).equals("Y");
	}

	/**
	 * Case-insensitive substring test of the type's toString against the setting text.
	 */
	private boolean isPeriodPriceTypeInDateCategorySetting(PeriodPriceType type) {
		String priceTypeSetting = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CATEGORY_TYPE_FOR_DATE, false);
		return priceTypeSetting.toLowerCase().contains(type.toString().toLowerCase());
	}

	private String formatDateForComment(Date date) {
		String dateFormat = settingsEJB.getServiceCommentDateFormat(false);
		return FormatUtils.formatDateByPattern(date, dateFormat);
	}

	/**
	 * Default text when both categories exist: the two descriptions joined by a comma, then in
	 * parentheses the day count, the price comment for type P, and the dates when the
	 * date-in-comment setting is on or the type is in the date-category setting. The day count
	 * adds 1 except for types B, C, D, N and for night-priced P codes, so a day difference of 3
	 * gives 4 days for type A and 3 for type B.
	 */
	private String createDefaultCommentForKatAndTimekat(MarinaProxy marinaProxy, PeriodPriceType type, MNnstomar storitev, String priceComment, 
			MNnkateg katObject, MNnkateg timekatObject, Date datumOd, Date datumDo) {
		String comment = priceComment;
		if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, 
				PeriodPriceType.I_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE, PeriodPriceType.P_PRICE_TYPE, PeriodPriceType.X_PRICE_TYPE).contains(type)) {
			comment = StringUtils.emptyIfNull(katObject.getOpis()) + ", " + StringUtils.emptyIfNull(timekatObject.getOpis());
			if (Objects.nonNull(datumDo)) {
				comment += ", (";
				if (Objects.nonNull(datumOd)) {
					if (!Arrays.asList(PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE).contains(type)
						&& !(isNightsPrice(storitev) && type == PeriodPriceType.P_PRICE_TYPE)) {
						comment += new Long(Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1).toString() + " " + marinaProxy.getTranslation("DAY_NP");
					} else {
						comment += Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + " " + marinaProxy.getTranslation("DAY_NP");
					}	
					if (Objects.nonNull(priceComment) && type == PeriodPriceType.P_PRICE_TYPE) {
						comment += ", (" + priceComment + ")";
					}					
					if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DATE_TO_COMMENT, false) &&
							!isPeriodPriceTypeInDateCategorySetting(type)) {
						comment += ")";	
					} else {
						comment += ", " + formatDateForComment(datumOd) + "-" + formatDateForComment(datumDo) + ")";
					}
				}
			}
		}
		return comment;
	}

	/**
	 * Uses only the dates, formatted with the comment date pattern, as "(from,to) " or "(from) "
	 * when there is no end. Both missing gives empty text. The price comment is not used.
	 */
	private String createDefaultCommentForEmptyKatAndEmptyTimekat(MarinaProxy marinaProxy, MNnstomar storitev, String priceComment, Date datumOd, 
			Date datumDo) {
		String comment = "";
		if (Objects.nonNull(datumOd)) {
			comment += "(" + formatDateForComment(datumOd);
		}
		if (Objects.nonNull(datumDo)) {
			comment += "," + formatDateForComment(datumDo);
		}
		if (!StringUtils.isBlank(comment)) {
			comment += ") ";
		}
		return comment;
	}

	/**
	 * Like the two-category text, but with only the time category description. For types A and B
	 * the parentheses hold the price comment without its last three characters, so "abcdef"
	 * becomes "abc". Other listed types get the day count, the P price comment and optional dates,
	 * as in the two-category case.
	 */
	private String createDefaultCommentForTimekat(MarinaProxy marinaProxy, PeriodPriceType type, MNnstomar storitev, String priceComment, 
			MNnkateg timekatObject, Date datumOd, Date datumDo) {
		String comment = priceComment;
		if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, 
				PeriodPriceType.I_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE, PeriodPriceType.P_PRICE_TYPE, PeriodPriceType.X_PRICE_TYPE).contains(type)) {
			comment = StringUtils.emptyIfNull(timekatObject.getOpis());
			if (Objects.nonNull(datumDo)) {
				comment += ", (";
				if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE).contains(type)) {
					if (!StringUtils.isBlank(priceComment)) {
						comment += "(" + org.apache.commons.lang3.StringUtils.left(priceComment, priceComment.length() - 3) + ")";
					}
				} else {
					if (!Arrays.asList(PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE).contains(type)
						&& !(isNightsPrice(storitev) && type == PeriodPriceType.P_PRICE_TYPE)) {	
						comment += new Long(Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1).toString() + " " + marinaProxy.getTranslation("DAY_NP");
					} else {
						comment += Utils.getNumOfDaysBetweenDates(datumOd, datumDo) +  " " + marinaProxy.getTranslation("DAY_NP");
					}
					if (!StringUtils.isBlank(priceComment) && type == PeriodPriceType.P_PRICE_TYPE) {
						comment += ", (" + priceComment + ")";
					}
					if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DATE_TO_COMMENT, false) &&
							!isPeriodPriceTypeInDateCategorySetting(type)) {
						comment += ")";	
					} else {
						comment += ", " + formatDateForComment(datumOd) + "-" + formatDateForComment(datumDo) + ")";
					}
				}
			}
		}
		return comment;
	}

	/**
	 * Category description only, with the period appended when the date-in-comment setting is on
	 * and both dates exist. For any other type the result is the price comment or empty text.
	 */
	private String createDefaultCommentForKat(MarinaProxy marinaProxy, PeriodPriceType type, MNnstomar storitev, String priceComment, 
			MNnkateg katObject, Date datumOd, Date datumDo) {
		String comment = StringUtils.emptyIfNull(priceComment);
		if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, 
				PeriodPriceType.I_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE, PeriodPriceType.P_PRICE_TYPE, PeriodPriceType.X_PRICE_TYPE).contains(type)) {
			comment = StringUtils.emptyIfNull(katObject.getOpis());
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DATE_TO_COMMENT, false) && 
					Objects.nonNull(datumOd) && Objects.nonNull(datumDo)) {
				comment +=  ", (" + formatDateForComment(datumOd) + "-" + formatDateForComment(datumDo) + ")";
			} 
		}
		return comment;
	}

	/**
	 * Chooses one of the four builders based on which category rows exist.
	 */
	private String createDefaultComment(MarinaProxy marinaProxy, MNnstomar storitev, String priceComment, MNnkateg katObject, MNnkateg timekatObject,
			Date datumOd, Date datumDo) {
		String comment = priceComment;
		PeriodPriceType type = getPeriodPriceTypeFromCategories(katObject, timekatObject);
		boolean isKat = Objects.nonNull(katObject);
		boolean isTimekat = Objects.nonNull(timekatObject);
		if (isKat && isTimekat) {
			return createDefaultCommentForKatAndTimekat(marinaProxy, type, storitev, priceComment, katObject, timekatObject, datumOd, datumDo);
		} else if (isKat && !isTimekat) {
			return createDefaultCommentForKat(marinaProxy, type, storitev, priceComment, katObject, datumOd, datumDo);
		} else if (!isKat && isTimekat) {
			return createDefaultCommentForTimekat(marinaProxy, type, storitev, priceComment, timekatObject, datumOd, datumDo);
		} else if (!isKat && !isTimekat) {
			return createDefaultCommentForEmptyKatAndEmptyTimekat(marinaProxy, storitev, priceComment, datumOd, datumDo);
		}
		return comment;
	}	

	/**
	 * Fills the date and time keywords with the configured patterns. The date-time test runs
	 * before any replacement, because DATETIMEFROM is replaced first. When both dates are on the
	 * same day and the template holds a date-time keyword, the end shows only its time. DAYS and
	 * NIGHTS follow the day difference: a difference of 3 gives 4 days and 3 nights, and the same
	 * day gives 1 and 1.
	 */
	private String createCommentFromDates(MarinaProxy marinaProxy, String comment, Date datumOd, Date datumDo,
			LocalDateTime casOd, LocalDateTime casDo) {
		String dateFormat = settingsEJB.getServiceCommentDateFormat(false);
		String timeFormat = settingsEJB.getServiceCommentTimeFormat(false);
		boolean hasCommentDateTimeKeyword = comment.contains(MNnstomar.ServiceCommentKeyword.DATETIMEFROM.getCode()) || 
				comment.contains(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode());
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATEFROM.getCode(), datumOd == null ? "" : 
			FormatUtils.formatDateByPattern(datumOd, dateFormat));
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMEFROM.getCode(), datumOd == null ? "" : 
			FormatUtils.formatDateByDateAndTimePattern(datumOd, dateFormat, timeFormat));
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.TIMEFROM.getCode(), casOd == null ? "" : 
			FormatUtils.formatLocalDateTimeByPattern(casOd, timeFormat));
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETO.getCode(), datumDo == null ? "" : 
			FormatUtils.formatDateByPattern(datumDo, dateFormat));
		if (datumDo == null) {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode(), "");
		} else if (hasCommentDateTimeKeyword && Utils.isEqualWithoutTimeInstance(datumOd, datumDo)) {
			// Same day: the end only needs its time
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode(), 
					FormatUtils.formatDateByPattern(datumDo, timeFormat));
		} else {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode(), 
					FormatUtils.formatDateByDateAndTimePattern(datumDo, dateFormat, timeFormat));
		}
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.TIMETO.getCode(), casDo == null ? "" : 
				FormatUtils.formatLocalDateTimeByPattern(casDo, timeFormat));
		if (datumOd != null && datumDo != null) {
			boolean equalDates = Utils.isEqualWithoutTimeInstance(datumOd, datumDo);
			int numDaysBetweenDates = Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1;
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYS.getCode(), equalDates ? "1" : String.valueOf(numDaysBetweenDates));
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTS.getCode(), equalDates ? "1" : String.valueOf(numDaysBetweenDates -1));
		} else {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYS.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTS.getCode(), "");
		}
		return comment;
	}

	/**
	 * Inserts the berth number, or empty text when there is no berth.
	 */
	private String createCommentFromBerth(String comment, Nnprivez nnprivez) {
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.BERTH.getCode(), nnprivez == null ? "" : 
			nnprivez.getNPriveza());
		return comment;
	}

	/**
	 * Quantities use the "0.###" pattern with the locale's decimal sign, so 2.50 prints as 2.5 and
	 * 3.00 as 3.
	 */
	private String createCommentFromQuantity(MarinaProxy marinaProxy, String comment, BigDecimal kolicina, BigDecimal kolicinaInstr) {
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.QUANTITY.getCode(), kolicina == null ? "" : 
			formatNumberForServiceComment(marinaProxy, kolicina));
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.QUANTITY_INST.getCode(), kolicinaInstr == null ? "" : 
			formatNumberForServiceComment(marinaProxy, kolicinaInstr));
		return comment;
	}

	/**
	 * The meter start and end come from the attachment's previous and final readings. A null id
	 * leaves the text unchanged.
	 */
	private String createCommentFromAttachment(MarinaProxy marinaProxy, String comment, Long idPriklj) {
		if (Objects.isNull(idPriklj)) {
			return comment;
		}
		Priklj priklj = utilsEJB.findEntity(Priklj.class, idPriklj);
		if (Objects.nonNull(priklj)) {
			comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.METER_START.getCode(), priklj.getPreviousState() == null ? 
					"" : formatNumberForServiceComment(marinaProxy, priklj.getPreviousState()));
			comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.METER_END.getCode(), priklj.getKoncnoStanje() == null ? 
					"" : formatNumberForServiceComment(marinaProxy, priklj.getKoncnoStanje()));
		}
		return comment;
	}


	/**
	 * Fills name, length, width, net tonnage and gross tonnage. A missing number prints as empty
	 * text.
	 */
	private String createCommentFromBoat(MarinaProxy marinaProxy, String comment, Plovila plovilo) {
		if(Objects.isNull(plovilo)) {
			return comment;
		}
		if(Objects.nonNull(plovilo)) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.BOAT_NAME.getCode(), StringUtils.emptyIfNull(plovilo.getIme()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.LENGTH.getCode(), plovilo.getDolzina() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getDolzina()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.WIDTH.getCode(), plovilo.getSirina() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getSirina()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.NET_TONNAGE.getCode(), plovilo.getTeza() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getTeza()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.GROSS_TONNAGE.getCode(), plovilo.getBrutoTeza() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getBrutoTeza()));
		}
		return comment;
	}

	/**
	 * For each of the three discount slots, a non-zero popust fills its text, percentage, per-unit
	 * amount and % sign, while a zero or null one blanks all four. A purpose id fills the purpose
	 * keyword with the Nnamenpopust description.
	 */
	private String createCommentFromService(MarinaProxy marinaProxy, String comment, MStoritve mStoritve) {
		if(Objects.isNull(mStoritve)) {
			return comment;
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getPopust())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), FormatUtils.formatNumberByLocale(mStoritve.getPopust(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), FormatUtils.formatNumberByLocale(mStoritve.calculateDiscountByUnit(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getPopust1())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), FormatUtils.formatNumberByLocale(mStoritve.getPopust1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), FormatUtils.formatNumberByLocale(mStoritve.calculateDiscountByUnit1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getPopust2())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), FormatUtils.formatNumberByLocale(mStoritve.getPopust2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), FormatUtils.formatNumberByLocale(mStoritve.calculateDiscountByUnit2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getNamenp())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mStoritve.getNamenp());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getNamenp1())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mStoritve.getNamenp1());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getNamenp2())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mStoritve.getNamenp2());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), "");
		}
		return comment;
	}

	/**
	 * Same discount keywords as for a service, taken from a sample instead. When both are passed,
	 * the service runs first, so its values take precedence.
	 */
	private String createCommentFromSample(MarinaProxy marinaProxy, String comment, MVzorciPs mVzorciPs) {
		if(Objects.isNull(mVzorciPs)) {
			return comment;
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getPopust())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.getPopust(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.calculateDiscountByUnit(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getPopust1())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.getPopust1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.calculateDiscountByUnit1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getPopust2())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.getPopust2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.calculateDiscountByUnit2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getNamenp())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mVzorciPs.getNamenp());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getNamenp1())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mVzorciPs.getNamenp1());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getNamenp2())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mVzorciPs.getNamenp2());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), "");
		}
		return comment;
	}

	/**
	 * A null number prints as 0.
	 */
	private String formatNumberForServiceComment(MarinaProxy marinaProxy, BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(NumberUtils.zeroIfNull(number), "0.###", marinaProxy.getLocale());
	}

	/**
	 * Returns a comma only before a non-blank text, otherwise empty text.
	 */
	private String getCommaOnNonNullString(String str) {
		if(!StringUtils.isBlank(str)) {
			return ",";
		}
		return "";
	}

	/**
	 * Invoices the service, and also its generating service from idStoritveGen if that one is
	 * still open, both on the same document.
	 */
	@Override
	public void markServiceChainAsInvoiced(MarinaProxy marinaProxy, MStoritve mStoritve, Long idSaldkont, String nRacuna, Date datumRacuna) {
		markServiceAsInvoiced(marinaProxy, mStoritve, idSaldkont, nRacuna, datumRacuna);
		if(Objects.nonNull(mStoritve.getIdStoritveGen())) {
			MStoritve originalService = utilsEJB.findEntity(MStoritve.class, mStoritve.getIdStoritveGen());
			if(Objects.nonNull(originalService) && originalService.isOpen()) {
				markServiceAsInvoiced(marinaProxy, originalService, idSaldkont, nRacuna, datumRacuna);
			}
		}
	}

	/**
	 * Attaches the invoice id, number and date, and marks the service closed and complete. A null
	 * service is ignored.
	 */
	@Override
	public void markServiceAsInvoiced(MarinaProxy marinaProxy, MStoritve mStoritve, Long idSaldkont, String nRacuna, Date datumRacuna) {
		if (Objects.isNull(mStoritve)) {
			return;
		}
		mStoritve.setIdSaldkont(idSaldkont);
		mStoritve.setNRacuna(nRacuna);
		mStoritve.setDatumRacuna(datumRacuna);
		mStoritve.setZakljucen(BigDecimal.ONE);
		mStoritve.setComplete(Const.ONE_HUNDRED);
		updateMStoritve(marinaProxy, mStoritve);
	}

	/**
	 * Reverses only a service that exists and is still open.
	 */
	@Override
	public void doReversalOnServiceIfStillOpen(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if(Objects.nonNull(service) && service.isOpen()) {
			doReversalOnService(marinaProxy, service);
		}
	}

	@Override
	public void doReversalOnService(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		doReversalOnService(marinaProxy, mStoritve);
	}

	/**
	 * Reversal writes "STORNO" as the invoice number and closes the service. A null or already
	 * reversed service is skipped, so a repeated call changes nothing. Work order data is removed
	 * after the update, and liveaboard entries tied to the service are marked deleted.
	 */
	@Override
	public void doReversalOnService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		if(Objects.isNull(mStoritve) || mStoritve.isReversed()) {
			return;
		}
		mStoritve.setNRacuna("STORNO");
		mStoritve.setZakljucen(BigDecimal.ONE);
		updateMStoritve(marinaProxy, mStoritve);
		if(mStoritve.isWorkOrderKnown()) {
			workOrderDataEJB.deleteWorkOrderServiceData(marinaProxy, mStoritve);
		}
		liveaboardEJB.markLiveaboardsAsDeletedForService(marinaProxy, mStoritve.getIdStoritve());
	}

	private void doReversalOnServices(MarinaProxy marinaProxy, List<MStoritve> services) {
		if(Utils.isNullOrEmpty(services)) {
			return;
		}
		for(MStoritve service : services) {
			doReversalOnService(marinaProxy, service);
		}	
	}

	@Override
	public void doReversalOnServicesForReservation(MarinaProxy marinaProxy, Long idRezervac) {
		List<MStoritve> services = getAllServicesForReservation(idRezervac);
		doReversalOnServices(marinaProxy, services);
	}

	/**
	 * When a vessel's temporary stay gets a new end date, open auto-priced services of its current
	 * owner that ended on the old date move to the new one and are repriced. Services starting
	 * after the new end stay as they are. For example, with the old end on the 20th and the new
	 * one on the 15th, a service from the 1st now ends on the 15th, while one starting on the 18th
	 * is unchanged.
	 */
	@Override
	public void updateServicesOnVesselTemporaryDateToChange(MarinaProxy marinaProxy, Long idPlovila, LocalDate previousDate, LocalDate currentDate) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(Objects.isNull(plovila) || Objects.isNull(plovila.getIdLastnika())) {
			return;
		}
		List<MStoritve> openServicesToUpdate = getAllOpenServiceWithAutoPriceForBoatAndOwnerByDateTo(marinaProxy, plovila.getId_2(), plovila.getIdLastnika(), previousDate);
		for(MStoritve service : openServicesToUpdate) {
			if(Objects.nonNull(service.getDatumOd()) && DateUtils.convertDateToLocalDate(service.getDatumOd()).isAfter(currentDate)) {
				continue;
			}
			service.setDatumDo(DateUtils.convertLocalDateToDate(currentDate));
			setServiceValuesAfterDateChange(marinaProxy, service);
			updateMStoritve(marinaProxy, service);
		}
	}

	/**
	 * Shifts every service of a reservation by the number of days its start and end moved. The
	 * incoming reservation is compared with the one findEntity returns for the same id. Nothing is
	 * saved when neither date moved. If the start moves two days later and the end stays, every
	 * service's datumOd moves two days and datumDo stays.
	 */
	@Override
	public void updateServicesOnReservationUpdate(MarinaProxy marinaProxy, Rezervac rezervac) {
		List<MStoritve> services = getAllServicesForReservation(rezervac.getId());
		if(Utils.isNullOrEmpty(services)) {
			return;
		}
		Rezervac oldRezervac = utilsEJB.findEntity(Rezervac.class, rezervac.getId());
		int numDaysInStartDateShift = Utils.getNumOfDaysBetweenDates(oldRezervac.getDatumRezervacije(), rezervac.getDatumRezervacije());
		int numDaysInEndDateShift = Utils.getNumOfDaysBetweenDates(oldRezervac.getDatumDo(), rezervac.getDatumDo());
		boolean anyDateShiftMade = numDaysInStartDateShift != 0 || numDaysInEndDateShift != 0;
		for(MStoritve service : services) {
			if(numDaysInStartDateShift != 0) {
				service.setDatumOd(Utils.addDaysToCurrentDateAndReturnNewDate(service.getDatumOd(), numDaysInStartDateShift));
			}
			if(numDaysInEndDateShift != 0) {
				service.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(service.getDatumDo(), numDaysInEndDateShift));
			}
			if(anyDateShiftMade) {
				setServiceValuesAfterDateChange(marinaProxy, service);
				updateMStoritve(marinaProxy, service);
			}
		}
	}

	@Override
	public void setServiceValuesAfterDateChange(MarinaProxy marinaProxy, MStoritve service) {
		setServiceValuesAfterDateChange(marinaProxy, service, false);
	}

	/**
	 * After a date change, serviceTime takes datumOd's date with its own time of day and
	 * kolicinaInstr is recomputed. Auto-priced services, or all services when recalculation is
	 * forced, are repriced and marked auto. Both comments are rebuilt. A manual price stays unless
	 * recalculation is forced.
	 */
	private void setServiceValuesAfterDateChange(MarinaProxy marinaProxy, MStoritve service, boolean forcePriceRecalculation) {
		Date serviceTime = Utils.setYearMonthAndDayValuesFromDateButRetainTime(service.getDatumOd(), service.getServiceTime());
		service.setServiceTime(serviceTime);
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		service.setKolicinaInstr(getQuantityForServiceByInstruction(service, serviceCode));
		if(forcePriceRecalculation || StringUtils.getBoolFromSloStr(service.getAuto())) {
			calculateZnesekForService(marinaProxy, service, serviceCode);
			service.setAuto(YesNoKey.YES.sloVal());
		}
		service.setKomentar(createServiceComment(marinaProxy, service));
		service.setServiceComment(createServiceCommentForFieldServiceComment(marinaProxy, service));
	}

	/**
	 * znesek becomes the net of the price list gross, using davek.
	 */
	private void calculateZnesekForService(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCode) {
		BigDecimal brutoCena = getBrutoCenaForService(marinaProxy, serviceCode, service); 
		BigDecimal netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek());
		service.setZnesek(netoCena);
	}

	@Override
	public void updateDateFromOnServices(MarinaProxy marinaProxy, List<Long> idStoritveList, Date dateFrom) {
		updateDatesOnServicesFromIdList(marinaProxy, idStoritveList, dateFrom, null);
	}

	@Override
	public void updateDateToOnServices(MarinaProxy marinaProxy, List<Long> idStoritveList, Date dateTo) {
		updateDatesOnServicesFromIdList(marinaProxy, idStoritveList, null, dateTo);
	}

	/**
	 * Loads the services for the ids and updates the dates where they differ.
	 */
	private void updateDatesOnServicesFromIdList(MarinaProxy marinaProxy, List<Long> idStoritveList, Date dateFrom,
			Date dateTo) {
		List<MStoritve> services = getMStoritveListFromIdStoritveList(marinaProxy, idStoritveList);
		updateDatesOnServices(marinaProxy, services, dateFrom, dateTo);
	}

	/**
	 * Closed services are skipped. A date equal to the stored one, ignoring time, is not a change,
	 * so unchanged services are neither repriced nor saved.
	 */
	private void updateDatesOnServices(MarinaProxy marinaProxy, List<MStoritve> services, Date dateFrom, Date dateTo) {
		for(MStoritve service : services) {
			if(service.isClosed()) {
				continue;
			}

			boolean dateShift = false;
			if(Objects.nonNull(dateFrom) && !Utils.isEqualWithoutTimeInstance(service.getDatumOd(), dateFrom)) {
				service.setDatumOd(dateFrom);
				dateShift = true;
			}
			if(Objects.nonNull(dateTo) && !Utils.isEqualWithoutTimeInstance(service.getDatumDo(), dateTo)) {
				service.setDatumDo(dateTo);
				dateShift = true;
			}
			
			if(dateShift){
				setServiceValuesAfterDateChange(marinaProxy, service);
				updateMStoritve(marinaProxy, service);
			}
		}
	}

	/**
	 * Sets both dates and both times on every open service, then recomputes and saves each one,
	 * even when nothing changed.
	 */
	@Override
	public void updateDateTimesOnServices(MarinaProxy marinaProxy, List<MStoritve> services, LocalDateTime dateTimeFrom,
			LocalDateTime dateTimeTo) {
		for(MStoritve service : services) {
			if(service.isClosed()) {
				continue;
			}
			
			service.setDatumOd(DateUtils.convertLocalDateTimeToDate(dateTimeFrom));
			service.setCasOd(dateTimeFrom);
			service.setDatumDo(DateUtils.convertLocalDateTimeToDate(dateTimeTo));
			service.setCasDo(dateTimeTo);
			
			setServiceValuesAfterDateChange(marinaProxy, service);
			updateMStoritve(marinaProxy, service);
		}
	}

	@Override
	public void updateDateTimeToOnService(MarinaProxy marinaProxy, MStoritve service, LocalDateTime dateTimeTo) {
		service.setDatumDo(DateUtils.convertLocalDateTimeToDate(dateTimeTo));
		service.setCasDo(dateTimeTo);

		setServiceValuesAfterDateChange(marinaProxy, service);
		updateMStoritve(marinaProxy, service);
	}

	@Override
	public void calculateZnesekForService(MarinaProxy marinaProxy, MStoritve service) {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		calculateZnesekForService(marinaProxy, service, serviceCode);
	}

	/**
	 * Reprices from the full price data and returns that data, or null when there is none.
	 */
	@Override
	public PriceData calculateZnesekFromPriceData(MarinaProxy marinaProxy, MStoritve service) throws IrmException {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		PriceData price = getPriceForService(marinaProxy, serviceCode, service);
		if(Objects.isNull(price)){
			return null;
		}
		calculateZnesekStoritveFromPriceData(marinaProxy, service, serviceCode, price);
		return price;
	}

	/**
	 * The home gross price × kolicina becomes a net znesek. Codes whose starting price type is
	 * BRUTO_TUJA use the foreign gross times the owner's current rate instead, so 100 at a rate of
	 * 1.1 gives a gross of 110. Both paths store the owner's rate in tecajp.
	 */
	private void calculateZnesekStoritveFromPriceData(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCode, PriceData price) {
		if(Objects.isNull(price)){
			return;
		}
		
		if(Objects.isNull(serviceCode)){
			serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		}
		
		MNnstomar.ZacetnaCenaType zacetnaCena = MNnstomar.ZacetnaCenaType.fromCode(serviceCode.getZacetnaCena());
		
		BigDecimal brutoCena = NumberUtils.multiply(price.getBrutoDomaca(), service.getKolicina());
		BigDecimal netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek());

		switch (zacetnaCena) {
		case BRUTO_TUJA:
			// foreign price converted with the owner's currency rate
			brutoCena = price.getBrutoTuja();
			service.setTecajp(kupciEJB.getOwnerCurrencyRateData(service.getIdLastnika()).getForeignCurrencyRate());
			brutoCena = NumberUtils.multiply(brutoCena, service.getTecajp());
			netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek());

			service.setZnesek(netoCena);
			break;
		default:
			service.setTecajp(kupciEJB.getOwnerCurrencyRateData(service.getIdLastnika()).getForeignCurrencyRate());
			service.setZnesek(netoCena);
			break;
		}
	}

	private BigDecimal getBrutoCenaForService(MarinaProxy marinaProxy, MStoritve service) {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		return getBrutoCenaForService(marinaProxy, serviceCode, service);
	}

		/**
		 * An unknown code is replaced with an empty MNnstomar so getPriceSelectDataFromService can
		 * still read it.
		 */
		private BigDecimal getBrutoCenaForService(MarinaProxy marinaProxy, MNnstomar serviceCode, MStoritve service) {
			MNnkateg timeCategory = kategorijeEJB.getCategoryFromServiceAndKatTimekat(service.getStoritev(), null,
					service.getTimekat());
			
			BigDecimal brutoCena = getBrutoCenaForService(marinaProxy, service, Objects.isNull(serviceCode) ? new MNnstomar() : serviceCode, 
					timeCategory);
			return brutoCena;
		}

	private PriceData getPriceForService(MarinaProxy marinaProxy, MNnstomar serviceCode, MStoritve service) throws IrmException {
		MNnkateg timeCategory = kategorijeEJB.getCategoryFromServiceAndKatTimekat(service.getStoritev(), null,
				service.getTimekat());

		PriceData cena = getPriceForService(marinaProxy, service, Objects.isNull(serviceCode) ? new MNnstomar() : serviceCode, 
				timeCategory);
		return cena;
	}

	/**
	 * Moves every service of a work order to another owner and boat, saving each one through the
	 * full update.
	 */
	@Override
	public void assignOwnerAndBoatToWorkOrderServices(MarinaProxy marinaProxy, Long idDn, Long idLastnika, Long idPlovila) {
		List<MStoritve> services = getAllServicesForWorkOrder(idDn);
		for(MStoritve service : services) {
			service.setIdLastnika(idLastnika);
			service.setIdPlovila(idPlovila);
			updateMStoritve(marinaProxy, service);
		}
	}

	@Override
	public void assignOwnerToWorkOrderServices(MarinaProxy marinaProxy, Long idDn, Long idLastnika) {
		List<MStoritve> services = getAllServicesForWorkOrder(idDn);
		for(MStoritve service : services) {
			service.setIdLastnika(idLastnika);
			updateMStoritve(marinaProxy, service);
		}
	}

	/**
	 * Only open work order services change owner here.
	 */
	@Override
	public void assignOwnerToWorkOrderOpenServices(MarinaProxy marinaProxy, Long idDn, Long idLastnika) {
		List<MStoritve> openServices = getAllOpenServicesForWorkOrder(idDn);
		changeOwnerOnServices(marinaProxy, openServices, idLastnika);
	}

	/**
	 * Records the owner's signature on the work order services that the named query reports as
	 * unsigned.
	 */
	@Override
	public void assignOwnerSignatureToWorkOrderServices(MarinaProxy marinaProxy, Long idDn, Long idOwnerSignature) {
		List<MStoritve> services = getAllUnsignedServicesForWorkOrder(idDn);
		for(MStoritve service : services) {
			service.setIdOwnerSignature(idOwnerSignature);
			updateMStoritve(marinaProxy, service);
		}
	}

	/**
	 * Builds a title from the service title build instruction setting, applied to the vessel and
	 * owner view rows.
	 */
	@Override
	public String generateServiceTitleFromOwnerAndBoat(MarinaProxy marinaProxy, Long idKupca, Long idPlovila) {
		String serviceInstruction = settingsEJB.getServiceTitleBuildInstruction(false);
		VKupci kupec = utilsEJB.findEntity(VKupci.class, idKupca);
		VPlovila plovilo = utilsEJB.findEntity(VPlovila.class, idPlovila);
		
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, serviceInstruction, plovilo, kupec);
	}

	@Override
	public String generateServiceTitleFromBuildInstruction(MarinaProxy marinaProxy, MStoritve service) {
		if(service == null) {
			return null;
		}
		String titleBuildInstruction = settingsEJB.getServiceTitleBuildInstruction(false);
		VPlovila plovila = utilsEJB.findEntity(VPlovila.class, service.getIdPlovila());
		VKupci kupci = utilsEJB.findEntity(VKupci.class, service.getIdLastnika());
		
		return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, titleBuildInstruction, plovila, kupci);
	}

	/**
	 * Keeps a minimum fee service for each owner, boat and year-division period. Every guard ends
	 * silently: feature off, no codes to check, or missing amount, code, division or code row, or
	 * storitev not in the checked list. Open non-minimum services of the same code in the period
	 * are summed. Below the minimum, a fee service for the difference is created or updated;
	 * otherwise any existing fee service is reversed. A minimum of 500 with an open sum of 320
	 * gives a fee znesek of 180.
	 */
	@Override
	public void checkMinimumFeeService(MarinaProxy marinaProxy, String storitev, Long idLastnika, Long idPlovila, Date date) {
		if(!settingsEJB.isMinimumFeeServiceGeneration(true)) {
			return;
		}
		String[] servicesToCheck = settingsEJB.getMinimumFeeServicesToCheck(false);
		if(Utils.isNullOrEmpty(servicesToCheck)) {
			return;
		}
		BigDecimal minFeeAmount = settingsEJB.getMinimumFeeServiceAmount(false);
		if(minFeeAmount == null) {
			return;
		}
		String minFeeServiceCode = settingsEJB.getMinimumFeeService(false);
		if(minFeeServiceCode == null) {
			return;
		}
		Integer minFeeServiceYearDivision = settingsEJB.getMinimumFeeServiceYearDivision(false);
		if(minFeeServiceYearDivision == null) {
			return;
		}
		String minFeeServiceCommentBuild = settingsEJB.getMinimumFeeServiceCommentBuild(false);
		
		MNnstomar minFeeServiceType = utilsEJB.findEntity(MNnstomar.class, minFeeServiceCode);
		if(minFeeServiceType == null) {
			return;
		}
		
		if(!StringUtils.doesArrayContainString(storitev, servicesToCheck)) {	
			return;
		}
		
		// Pending changes are flushed so the queries below see the service just inserted or
		// changed.
		em.flush();
		// The period is the part of the year that date falls into, using the configured year
		// division.
		RangeData rangeData = Utils.getRangeDateFromYearDivisionByDate(date, minFeeServiceYearDivision);
		List<VStoritve> openServices = getOpenServicesByDateRange(marinaProxy, idPlovila, idLastnika, storitev, rangeData.getDateFrom(), 
				rangeData.getDateTo());
		MStoritve existingMinFeeService = getMinimumFeeService(marinaProxy, minFeeServiceCode, idPlovila, idLastnika, rangeData.getDateFrom(),
				rangeData.getDateTo());
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, storitev);
		BigDecimal sumZnesek = getSumZnesekFromServiceList(openServices);
		BigDecimal difference = minFeeAmount.subtract(sumZnesek);

		//znesek storitev je manjsi kot mimimum
		if(NumberUtils.isSmallerThan(sumZnesek, minFeeAmount)) {
			//storitev minimuma ne obstaja
			if(existingMinFeeService == null) {		
				// The new fee service takes the tax of the checked service's code, not the tax of
				// the fee code.
				createMinimumFeeService(marinaProxy, minFeeServiceType, idPlovila, idLastnika, rangeData.getDateFrom(), rangeData.getDateTo(), 
						difference, mNnstomar.getIdDavek(), mNnstomar.getDavek(), minFeeServiceCommentBuild);
			//storitev minimuma ze obstaja - popravi znesek
			}else {			
				existingMinFeeService.setZnesek(difference);
				updateMStoritve(marinaProxy, existingMinFeeService);
			}
		//obstoji minimalna storitev, znesek postavk storitev na tem obdobju je vecji od minimuma
		}else {
			if(existingMinFeeService != null) {
				doReversalOnService(marinaProxy, existingMinFeeService.getIdStoritve());
			}
		}
	}

	/**
	 * Open, non-minimum-fee services of the code for the boat and owner whose start falls within
	 * the period.
	 */
	private List<VStoritve> getOpenServicesByDateRange(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, String storitev, Date dateFrom, Date dateTo) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setStoritevList(Arrays.asList(storitev));
		storitveFilterData.setmStoritveInvoiced(false);
		// lower bound of the start date filter is one day before dateFrom
		storitveFilterData.setDatumOdFromFilter(DateUtils.convertDateToLocalDate(Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, -1)));
		storitveFilterData.setDatumOdToFilter(DateUtils.convertDateToLocalDate(dateTo));
		storitveFilterData.setMinFee(YesNoKey.NO.engVal());
		return getMStoritveResultList(marinaProxy, -1, -1, storitveFilterData, null);
	}

	/**
	 * Sums znesek as stored, with no discounts or tax applied.
	 */
	private BigDecimal getSumZnesekFromServiceList(List<VStoritve> serviceList) {
		BigDecimal sum = BigDecimal.ZERO;
		for(VStoritve service : serviceList) {
			sum = sum.add(service.getZnesek());
		}
		
		return sum;
	}	

	/**
	 * A minimum fee service is found only by the exact period dates it was created with.
	 */
	private MStoritve getMinimumFeeService(MarinaProxy marinaProxy, String storitev, Long idPlovila, Long idLastnika, Date dateFrom, Date dateTo) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setStoritevList(Arrays.asList(storitev));
		storitveFilterData.setDatumOd(DateUtils.convertDateToLocalDate(dateFrom));
		storitveFilterData.setDatumDo(DateUtils.convertDateToLocalDate(dateTo));
		storitveFilterData.setMinFee(YesNoKey.YES.engVal());
		List<VStoritve> minFeeServices = getMStoritveResultList(marinaProxy, -1, -1, storitveFilterData, null);
		if(Utils.isNullOrEmpty(minFeeServices)) {
			return null;
		}
		return utilsEJB.findEntity(MStoritve.class, minFeeServices.get(0).getIdStoritve());
	}

	/**
	 * Built with the original-owner field, so setDefaultMStoritveValues resolves idLastnika
	 * through getIdLastnikaFromIdLastnikaOrg. The komentar is built only when a comment template
	 * is configured. Its minFee flag stops the insert from running the fee check again.
	 */
	private void createMinimumFeeService(MarinaProxy marinaProxy, MNnstomar minFeeServiceType, Long idPlovila,
			Long idLastnika, Date dateFrom, Date dateTo, BigDecimal znesek, Long idDavek, BigDecimal davek,
			String commentBuild) {
		MStoritve minFeeService = new MStoritve();
		minFeeService.setStoritev(minFeeServiceType.getSifra());
		minFeeService.setIdPlovila(idPlovila);
		minFeeService.setIdLastnikaOrg(idLastnika);
		minFeeService.setDatumOd(dateFrom);
		minFeeService.setDatumDo(dateTo);
		minFeeService.setKolicina(BigDecimal.ONE);
		minFeeService.setZnesek(znesek);
		minFeeService.setIdDavek(idDavek);
		minFeeService.setDavek(davek);
		minFeeService.setAuto(YesNoKey.NO.engVal());
		minFeeService.setMinFee(YesNoKey.YES.engVal());
		setDefaultMStoritveValues(marinaProxy, minFeeService);		
		minFeeService.setKomentar(StringUtils.isBlank(commentBuild) ? null : createServiceComment(marinaProxy, minFeeService, null, commentBuild, false));
		minFeeService.setServiceComment(createServiceComment(marinaProxy, minFeeService, null, null, true));
		insertMStoritve(marinaProxy, minFeeService);
	}

	/**
	 * Creates an open copy from refundDate to datumDo when refundDate lies in the service's
	 * period, as isBetweenDatesWithoutTimeInstance judges it. Returns null otherwise, or when
	 * either date is missing.
	 */
	@Override
	public MStoritve refundService(MarinaProxy marinaProxy, Long idStoritve, Date refundDate) {
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if(mStoritve == null || mStoritve.getDatumOd() == null || mStoritve.getDatumDo() == null) {
			return null;
		}
		
		if(Utils.isBetweenDatesWithoutTimeInstance(refundDate, mStoritve.getDatumOd(), mStoritve.getDatumDo(), true, false)){
			BigDecimal manualZnesek = getManualZnesekFromService(mStoritve, refundDate, mStoritve.getDatumDo());
			return createOpenServiceFromExistingService(marinaProxy, mStoritve, refundDate, mStoritve.getDatumDo(), manualZnesek);
		}else {
			return null;
		}
	}

	/**
	 * Sublease codes get a negative proportional amount. Other codes return null, so the copy is
	 * repriced.
	 */
	private BigDecimal getManualZnesekFromService(MStoritve originalService, Date dateFrom, Date dateTo) {
	    MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, originalService.getStoritev());
	    if (nnstomar != null && StringUtils.getBoolFromEngStr(nnstomar.getSublease())) {
	        return getManualZnesekFromSubleaseService(originalService, dateFrom);
	    }
	    return null;
	}		

	/**
	 * Prorates znesek by days and negates it. If the helper counts 30 days for the whole service
	 * and 10 from refundDate, znesek 300 gives 10 per day and a result of -100.
	 */
	private BigDecimal getManualZnesekFromSubleaseService(MStoritve subleaseService, Date refundDate) {
	    int numDaysBetweenOriginalServiceDates = getNumDaysBetweenDateRangeForSubleaseService(subleaseService.getDatumOd(), 
	            subleaseService.getDatumDo());
	    int numDaysBetweenRefundDateAndDateTo = getNumDaysBetweenDateRangeForSubleaseService(refundDate, subleaseService.getDatumDo());
	    
	    BigDecimal znesekOnDay = CommonUtils.divide(subleaseService.getZnesek(), new BigDecimal(numDaysBetweenOriginalServiceDates));
	    BigDecimal proportionalZnesek = NumberUtils.multiply(znesekOnDay, new BigDecimal(numDaysBetweenRefundDateAndDateTo));
	    return proportionalZnesek.negate();
	}

	/**
	 * Counts the days up to one day before dateTo, summed over the months the range spans.
	 */
	private int getNumDaysBetweenDateRangeForSubleaseService(Date dateFrom, Date dateTo) {
	    Date serviceDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, -1);
	    List<MonthYearData> monthYearDataList = Utils.getMonthYearAndNumberOfDaysListFromDateRange(dateFrom, serviceDateTo);
	    return Utils.getSumNumberOfDaysFromMonthYearDataList(monthYearDataList);
	}

	/**
	 * The copy is open (zakljucen 0), has no invoice and is marked complete. Prices are
	 * recalculated after the date change only when no manual amount is given; a manual amount is
	 * stored as a manual price.
	 */
	private MStoritve createOpenServiceFromExistingService(MarinaProxy marinaProxy, MStoritve originalMStoritve, 
			Date newDatumOd, Date newDatumDo, BigDecimal manualZnesek) {
		MStoritve mStoritve = new MStoritve(originalMStoritve);
		mStoritve.setIdSaldkont(null);
		mStoritve.setNRacuna(null);
		mStoritve.setDatumRacuna(null);
		mStoritve.setZakljucen(BigDecimal.ZERO);
		mStoritve.setComplete(Const.ONE_HUNDRED);
		mStoritve.setDatumOd(newDatumOd);
		mStoritve.setDatumDo(newDatumDo);
		setServiceValuesAfterDateChange(marinaProxy, mStoritve, Objects.isNull(manualZnesek));
		
		if(Objects.nonNull(manualZnesek)){
			mStoritve.setAuto(YesNoKey.NO.engVal());
			mStoritve.setZnesek(manualZnesek);
		}
		
		setDefaultMStoritveValues(marinaProxy, mStoritve);
		insertMStoritve(marinaProxy, mStoritve);
		return mStoritve;
	}

	/**
	 * Splits a service in two by gross value. The new service gets divideAmount and the old one
	 * keeps the rest, both manually priced, so a full value of 100 and divideAmount 30 give 30 and
	 * 70. A divideAmount equal to or above the full value is refused.
	 */
	@Override
	public MStoritve createDividedOpenServiceFromExistingService(MarinaProxy marinaProxy, Long idStoritve, 
			BigDecimal divideAmount) throws CheckException {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if(Objects.isNull(service)){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("SERVICE_NS")));
		}
		BigDecimal fullAmount = service.getBrutoServiceValue();
		if(CommonUtils.isBiggerThanOrEqualToWithPrecision(divideAmount, fullAmount)){
			throw new CheckException(marinaProxy.getTranslation("DIVIDED_AMOUNT_IS_BIGGER_THEN_DIVIDING_AMOUNT"));
		}
		MStoritve newService = new MStoritve(service);
		newService.setBrutoServiceValue(divideAmount);
		newService.setAuto(YesNoKey.NO.sloVal());
		service.setBrutoServiceValue(NumberUtils.subtract(service.getBrutoServiceValue(), divideAmount));
		service.setAuto(YesNoKey.NO.sloVal());
		insertMStoritve(marinaProxy, newService);
		updateMStoritve(marinaProxy, service);
		return newService;
	}

	/**
	 * Takes the category from the selection rules. When none applies, it uses the first level-1
	 * category of the code's category group.
	 */
	@Override
	public String getNewKatForService(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCodeTable) {
		CategorySelectData selectData = getCategorySelectDataForService(marinaProxy, service, MNnvrstesklopov.VrstaSklopaType.KAT);
		String kat = kategorijeEJB.selectCategory(selectData);
		if(StringUtils.isBlank(kat)) {
			List<MNnkateg> kategList = kategorijeEJB.getMNnkategListBySifraSklopaAndNivo(serviceCodeTable.getKat(), 1);
			return Utils.isNullOrEmpty(kategList) ? null : kategList.get(0).getSifra();
		} else {
			return kat;
		}
	}

	@Override
	public String getNewTimekatForService(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCodeTable) {
		CategorySelectData selectData = getCategorySelectDataForService(marinaProxy, service, MNnvrstesklopov.VrstaSklopaType.TIMEKAT);
		String timeKat = kategorijeEJB.selectCategory(selectData);
		if(StringUtils.isBlank(timeKat)) {
			List<MNnkateg> kategList = kategorijeEJB.getMNnkategListBySifraSklopaAndNivo(serviceCodeTable.getTimekat(), 1);
			return Utils.isNullOrEmpty(kategList) ? null : kategList.get(0).getSifra();
		} else {
			return timeKat;
		}
	}

	/**
	 * Collects the service's context for the category selection rules.
	 */
	private CategorySelectData getCategorySelectDataForService(MarinaProxy marinaProxy, MStoritve service, MNnvrstesklopov.VrstaSklopaType vrstaSklopa) {
		CategorySelectData categorySelectData = new CategorySelectData(service.getStoritev(), vrstaSklopa);
		categorySelectData.setIdPlovila(service.getIdPlovila());
		categorySelectData.setIdLastnika(service.getIdLastnika());
		categorySelectData.setIdPriveza(getIdPrivezForCategorySelectForService(marinaProxy, service));
		categorySelectData.setIdRezervacije(service.getIdRezervacije());
		categorySelectData.setDateFrom(DateUtils.convertLocalDateTimeToDate(service.getDatumCasOd()));
		categorySelectData.setDateTo(DateUtils.convertLocalDateTimeToDate(service.getDatumCasDo()));
		categorySelectData.setPlovila(service.getPlovila());
		categorySelectData.setKupci(service.getKupci());
		categorySelectData.setNnprivez(service.getNnprivez());
		categorySelectData.setRezervac(service.getRezervac());
		return categorySelectData;
	}

	/**
	 * With takeBerthFromBoat set, uses the boat's main temporary berth, then its contract berth,
	 * then the service's own berth.
	 */
	private Long getIdPrivezForCategorySelectForService(MarinaProxy marinaProxy, MStoritve service) {
		if(service.isTakeBerthFromBoat() && Objects.nonNull(service.getIdPlovila())) {
			Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(service.getIdPlovila());
			if(Objects.nonNull(temporaryBerth)) {
				return temporaryBerth.getIdPrivez();
			} else {
				Nnprivez contractBerth = nnprivezEJB.getMainContractBerthByIdPlovila(service.getIdPlovila());
				return Objects.nonNull(contractBerth) ? contractBerth.getIdPrivez() : service.getIdPrivez();
			}
		}
		return service.getIdPrivez();
	}

	/**
	 * The discount on brutoCena after all three percentages, applied one after another. If
	 * getOneMinusPercentageValue gives 0.9 and 0.95 for 10 and 5, then 100 becomes 85.5 and 14.5
	 * is returned.
	 */
	@Override
	public BigDecimal getPopustBrutoDomacaValutaValueFromService(MStoritve service) {
		BigDecimal popustBrutoDomacaValutaSubtractVal = NumberUtils.multiply(service.getBrutoCena(),
				CommonUtils.getOneMinusPercentageValue(service.getPopust()), 
				CommonUtils.getOneMinusPercentageValue(service.getPopust1()),
				CommonUtils.getOneMinusPercentageValue(service.getPopust2()));
		return NumberUtils.zeroIfNull(service.getBrutoCena()).subtract(popustBrutoDomacaValutaSubtractVal);
	}

	/**
	 * Unsaved copies with idStoritve cleared and idStoritveGen pointing at the source. With
	 * withoutStorno, reversed sources are skipped.
	 */
	@Override
	public List<MStoritve> copyServices(List<MStoritve> serviceListToCopy, boolean withoutStorno) {
		List<MStoritve> copiedServices = new ArrayList<>(serviceListToCopy.size());
		for(MStoritve serviceToCopy : serviceListToCopy) {
			if(withoutStorno && StringUtils.emptyIfNull(serviceToCopy.getNRacuna()).equals("STORNO")) {
				continue;
			}
			MStoritve serviceCopy = new MStoritve(serviceToCopy);
			serviceCopy.setIdStoritve(null);
			serviceCopy.setIdStoritveGen(serviceToCopy.getIdStoritve());
			copiedServices.add(serviceCopy);
		}
		return copiedServices;
	}

	/**
	 * Inserts the services of a group template, with no entered quantities.
	 */
	@Override
	public List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate, MStoritve serviceParam) throws IrmException {
		return createServicesFromServiceGroupTemplate(marinaProxy, idServiceGroupTemplate, serviceParam, true);
	}

	@Override
	public List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate,
			MStoritve serviceParam, boolean insert) throws IrmException {
		return createServicesFromServiceGroupTemplate(marinaProxy, idServiceGroupTemplate, serviceParam, new HashMap<>(), insert);
	}

	/**
	 * For each parameter service the group's services are created; a template whose quantity the
	 * user entered (a row of quantityTemplates with a quantity) gets that quantity.
	 */
	@Override
	public List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate,
			List<MStoritve> serviceParams, List<VServiceTemplate> quantityTemplates) throws IrmException {
		// Entries with a null quantity are dropped, so those templates keep the parameter's
		// kolicina.
		Map<Long, BigDecimal> insertedQuantities = new HashMap<>();
		if (Objects.nonNull(quantityTemplates)) {
			quantityTemplates.stream().filter(t -> Objects.nonNull(t.getQuantity()))
					.forEach(t -> insertedQuantities.put(t.getId(), t.getQuantity()));
		}
		List<MStoritve> services = new ArrayList<>();
		for (MStoritve serviceParam : serviceParams) {
			services.addAll(createServicesFromServiceGroupTemplate(marinaProxy, idServiceGroupTemplate, serviceParam, insertedQuantities, true));
		}
		return services;
	}

	/**
	 * Creates one service, or a built set, for each active template of the group. A template with
	 * an entered quantity gets a copy of the parameter with that kolicina, so the shared parameter
	 * is not changed. Templates with a build use it when an owner is known. When the build gives
	 * nothing, the plain template is used if serviceTemplateEJB allows it for the vessel. Worker
	 * rows follow each service, and the first template counts as the main one.
	 */
	private List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate,
			MStoritve groupServiceParam, Map<Long, BigDecimal> insertedQuantities, boolean insert) throws IrmException {
		List<ServiceTemplate> serviceTemplates = serviceTemplateEJB.getAllActiveServiceTemplatesByIdServiceGroupTemplate(idServiceGroupTemplate);
		List<MStoritve> mStoritveList = new ArrayList<>(serviceTemplates.size());
		int count = 0;
		for(ServiceTemplate serviceTemplate : serviceTemplates) {
			MStoritve serviceParam = groupServiceParam;
			if (insertedQuantities.containsKey(serviceTemplate.getId())) {
				serviceParam = new MStoritve(groupServiceParam);
				serviceParam.setKolicina(insertedQuantities.get(serviceTemplate.getId()));
			}
			List<MStoritve> mStoritveListBuild = null;
			if(Objects.nonNull(serviceTemplate.getIdServiceTemplateBuild()) && Objects.nonNull(serviceParam.getIdLastnika())) {
				mStoritveListBuild = createServicesFromTemplateBuild(marinaProxy, serviceTemplate, serviceParam, count == 0, insert);
				if (Objects.nonNull(mStoritveListBuild)) {
					for (MStoritve service : mStoritveListBuild) {
						serviceWorkerEJB.createServiceWorkerFromServiceTemplate(marinaProxy, serviceTemplate.getId(), service.getIdStoritve(), insert);
						mStoritveList.add(service);
					}
				}
			}
			if(Utils.isNullOrEmpty(mStoritveListBuild) && serviceTemplateEJB.shouldServiceBeGeneratedFromServiceTemplate(serviceTemplate, serviceParam.getIdPlovila())) {
				MStoritve mStoritve = createServiceFromTemplate(marinaProxy, serviceTemplate, serviceParam, count == 0, insert);
				serviceWorkerEJB.createServiceWorkerFromServiceTemplate(marinaProxy, serviceTemplate.getId(), mStoritve.getIdStoritve(), insert);
				mStoritveList.add(mStoritve);				
			}
			count++;
		}
		return mStoritveList;
	}

	@Override
	public MStoritve createServiceFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MStoritve serviceParam) throws IrmException {
		return createServiceFromTemplate(marinaProxy, serviceTemplate, serviceParam, true, true);
	}

	@Override
	public MStoritve createServiceFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MStoritve serviceParam, boolean insert) throws IrmException {
		return createServiceFromTemplate(marinaProxy, serviceTemplate, serviceParam, true, insert);
	}

	/**
	 * Order matters. The template overrides the copy of the parameter, defaults fill the rest, and
	 * categories, quantity instruction and service time are set before pricing, because the price
	 * depends on them. A discount table may already set znesek, which skips the price list. A
	 * per-unit discount from the parameter takes precedence over a yacht club one. Comments are
	 * built last, with the user's comment on a new line.
	 */
	private MStoritve createServiceFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MStoritve serviceParam, boolean mainService, boolean insert) throws IrmException {
		MStoritve service = new MStoritve(serviceParam);
		service.setAuto(YesNoKey.YES.sloVal());
		if(Objects.nonNull(serviceTemplate)) {
			serviceTemplateEJB.fillServiceValuesFromTemplate(service, serviceTemplate);
		}
		setDefaultMStoritveValues(marinaProxy, service);
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		setTimeAndTimeKatForServiceFromTemplate(marinaProxy, service, serviceCodeTable);
		service.setKolicinaInstr(getQuantityForServiceByInstruction(service, serviceCodeTable));
		service.setServiceTime(Utils.setYearMonthAndDayValuesFromDateButRetainTime(service.getDatumOd(), service.getServiceTime()));
		setDiscountedValuesForService(marinaProxy, serviceCodeTable, service);
		if(Objects.isNull(service.getZnesek())){
			setPricesForService(marinaProxy, serviceCodeTable, service);
		}
		if(NumberUtils.isNotEmptyOrZero(serviceParam.getZnesekPopustNaEnoto()) || NumberUtils.isNotEmptyOrZero(service.getZnesekPopustNaEnotoFromYachtClub())) {
			BigDecimal znesekPopustNaEnoto = NumberUtils.isNotEmptyOrZero(serviceParam.getZnesekPopustNaEnoto()) ? serviceParam.getZnesekPopustNaEnoto() :
				service.getZnesekPopustNaEnotoFromYachtClub(); 			
			service.setZnesekPopustNaEnoto(znesekPopustNaEnoto);
			calculateDiscountFromUnitDiscount(service);
		}
		service.setKomentar(createServiceComment(marinaProxy, service, null, null, false));
		service.setServiceComment(createServiceComment(marinaProxy, service, null, null, true));
		if(StringUtils.isNotBlank(service.getUserComment())) {
			service.setKomentar(new StringBuilder(StringUtils.emptyIfNull(service.getKomentar())).append(Const.LINE_SEPARATOR).append(service.getUserComment()).toString());
		}
		if(insert) {
			insertMStoritve(marinaProxy, service);
		}
		return service;
	}

	/**
	 * Chooses by build type. Any type other than the reservation contract period discount gives
	 * null.
	 */
	private List<MStoritve> createServicesFromTemplateBuild(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MStoritve serviceParam, boolean mainService, boolean insert) throws IrmException {
		ServiceTemplateBuild serviceBuild = utilsEJB.findEntity(ServiceTemplateBuild.class, serviceTemplate.getIdServiceTemplateBuild());
		List<MStoritve> services = null;
		if(Objects.nonNull(serviceBuild)) {
			switch (ServiceTemplateBuild.ServiceBuildType.fromCode(serviceBuild.getType())) {
			case RESERVATION_CONTRACT_PERIOD_DISCOUNT:
				return createServicesForReservationContractPeriodDiscount(marinaProxy, serviceTemplate, serviceParam, mainService, insert);
			default:
				break;
			}
		}
		return services;
	}

	/**
	 * Season window around the current date: 1 May to 31 October when today falls inside it,
	 * otherwise the surrounding winter from 1 November to 30 April. In March that means 1 November
	 * of last year to 30 April; in December it means 1 November to 30 April of next year.
	 */
	private MStoritve getServiceBuildPeriodForOwner(Long idLastnika, Long idServiceTemplateBuild) {
		MStoritve period = new MStoritve();
		int year = LocalDate.now().getYear();
		LocalDate now = LocalDate.now();
		
		LocalDate from = LocalDate.of(year, 05, 01);
		LocalDate to = LocalDate.of(year, 10, 31);
		
		if ((!from.isBefore(now.plusDays(1)) || !to.isAfter(now.minusDays(1)))) {
			if (now.isBefore(from)) {
				to = LocalDate.of(year, 04, 30);
				from = LocalDate.of(year - 1, 11, 1);
			} else {
				from = LocalDate.of(year, 11, 1);
				to = LocalDate.of(year + 1, 04, 30);
			}
		}
		period.setDatumOd(DateUtils.convertLocalDateToDate(from));
		period.setDatumDo(DateUtils.convertLocalDateToDate(to));
		return period;
	}

	/**
	 * Splits the requested stay into pieces by the owner's loyalty discount bands, starting from
	 * the reservation days the named query counts in the season. Each band whose upper limit is
	 * not yet reached gets a piece long enough to reach it, capped at the end of the stay. With 5
	 * days counted, bands up to 10 and 20 and a 12-day stay, this gives 5 days in the first band
	 * and 7 in the second. No loyalty code gives an empty list.
	 */
	private List<MStoritve> createServicesForReservationContractPeriodDiscount(MarinaProxy marinaProxy,
			ServiceTemplate serviceTemplate, MStoritve serviceParam, boolean mainService, boolean insert) throws IrmException {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, serviceParam.getIdLastnika());
		if(Objects.isNull(kupec)) {
			throw new IrmException("Internal error createServicesForReservationContractPeriodDiscount kupec does not exists!");
		}
		List<MStoritve> services = new ArrayList<>();
		if(StringUtils.isBlank(kupec.getLoyaltyCode())) {
			return services;
		}
		MStoritve period = getServiceBuildPeriodForOwner(serviceParam.getIdLastnika(), serviceTemplate.getIdServiceTemplateBuild());
		LocalDate datumOd = Objects.isNull(serviceParam.getDatumOd()) ? LocalDate.now() : DateUtils.convertDateToLocalDate(serviceParam.getDatumOd());
		LocalDate datumDo = Objects.isNull(serviceParam.getDatumDo()) ? datumOd.plusDays(1) : DateUtils.convertDateToLocalDate(serviceParam.getDatumDo());
		// A missing reservation id is bound as 0.
		Long idRezervacije = Objects.isNull(serviceParam.getIdRezervacije()) ? 0L : serviceParam.getIdRezervacije().longValue(); 
		BigDecimal reservationDays = NumberUtils.zeroIfNull(em.createNamedQuery("Rezervac.countReservationDaysInPeriodForOwner", BigDecimal.class)
				.setParameter("idReservation", idRezervacije)
				.setParameter("idLastnika", kupec.getId())
				.setParameter("dateFrom", DateUtils.convertDateToLocalDate(period.getDatumOd()))
				.setParameter("dateTo", DateUtils.convertDateToLocalDate(period.getDatumDo())).getSingleResult());
		Logger.log(new StringBuilder("createServicesForReservationContractPeriodDiscount: reservation days before ")
				.append(reservationDays.toString()).toString());
		List<ServiceTemplateDiscount> discounts = em.createNamedQuery("ServiceTemplateDiscount.getAllByTypeAndVrstaKupca", ServiceTemplateDiscount.class)
				.setParameter("idBuild", serviceTemplate.getIdServiceTemplateBuild())
				.setParameter("ownerType", kupec.getLoyaltyCode()).getResultList();
		for(ServiceTemplateDiscount discount : discounts) {
			// Bands whose upper limit is already passed are skipped. Each piece advances datumOd
			// and adds its days to the running count.
			if (NumberUtils.isSmallerThanOrEqualTo(reservationDays, discount.getToValue())) {
				BigDecimal days = NumberUtils.subtract(discount.getToValue(), reservationDays);
				long periodDays = days.longValue();
				LocalDate datumVmes = datumOd.plusDays(periodDays);
				if (datumVmes.isAfter(datumDo)) {
					datumVmes = datumDo;
				}
				MStoritve serviceParamBuild = new MStoritve(serviceParam);
				serviceParamBuild.setDatumOd(DateUtils.convertLocalDateToDate(datumOd));
				serviceParamBuild.setDatumDo(DateUtils.convertLocalDateToDate(datumVmes));
				if (!NumberUtils.isEmptyOrZero(discount.getDiscount())) {
					serviceParamBuild.setPopust(discount.getDiscount());
				} else if (Objects.nonNull(discount.getAmount())) {
					serviceParamBuild.setZnesekPopustNaEnoto(discount.getAmount());
				}
				Logger.log(new StringBuilder("createServicesForReservationContractPeriodDiscount build instr: valueFrom ")
				.append(discount.getFromValue()).append(" valueTo ").append(discount.getToValue()).append(" discount P:").append(discount.getDiscount())
				.append(" A: ").append(discount.getAmount()).append(" service ").append(datumOd).append("-").append(datumVmes).toString());
				MStoritve service = createServiceFromTemplate(marinaProxy, serviceTemplate, serviceParamBuild, mainService, insert);
				services.add(service);
				if (!datumVmes.isBefore(datumDo)) {
					break;
				}
				datumOd = datumVmes;
				reservationDays = reservationDays.add(days);
			}
		}
		return services;
	}

	/**
	 * Turns a per-unit discount into a popust percentage of brutoCena. When the quantity is 1 and
	 * there is an end date, the day difference, at least 1, is used as the quantity instead. Four
	 * days at 5 per unit on a brutoCena of 200 gives 20, so popust is 10.
	 */
	private void calculateDiscountFromUnitDiscount(MStoritve service) {
		if(Objects.isNull(service.getKolicina())) {
			service.setKolicina(BigDecimal.ONE);
		}
		if(Objects.isNull(service.getKolicinaInstr())) {
			service.setKolicinaInstr(BigDecimal.ONE);
		}
		BigDecimal quantity = NumberUtils.multiply(service.getKolicina(), service.getKolicinaInstr());
		if(quantity.equals(BigDecimal.ONE) && Objects.nonNull(service.getDatumDo())) {
			int numberOfDays = Utils.getNumOfDaysBetweenDates(Utils.truncDate(service.getDatumOd()), Utils.truncDate(service.getDatumDo()));
			if(numberOfDays <= 0) {
				numberOfDays = 1;
			}
			quantity = new BigDecimal(numberOfDays);
		}
		
		BigDecimal discountValue = NumberUtils.multiply(quantity, service.getZnesekPopustNaEnoto());
		BigDecimal newDiscountValue = Const.ONE_HUNDRED.multiply(NumberUtils.zeroIfNull(
				CommonUtils.divide(discountValue, service.getBrutoCena())));
		service.setPopust(newDiscountValue);
	}

	/**
	 * A category set for the code in serviceCodeCategoryMap takes precedence over the selection
	 * rules. A blank time category always comes from the rules.
	 */
	private void setTimeAndTimeKatForServiceFromTemplate(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCodeTable) {
		if(StringUtils.isBlank(service.getKat())) {
			if(Objects.nonNull(service.getServiceCodeCategoryMap())
					&& service.getServiceCodeCategoryMap().containsKey(serviceCodeTable.getSifra())) {
				service.setKat(service.getServiceCodeCategoryMap().get(serviceCodeTable.getSifra()));
			} else {
				service.setKat(this.getNewKatForService(marinaProxy, service, serviceCodeTable));
			}
		}
		if(StringUtils.isBlank(service.getTimekat())) {
			service.setTimekat(this.getNewTimekatForService(marinaProxy, service, serviceCodeTable));	
		}
	}

	/**
	 * The price list gross becomes brutoCena, and its net with davek becomes both znesek and
	 * netoCena.
	 */
	private void setPricesForService(MarinaProxy marinaProxy, MNnstomar serviceCodeTable, MStoritve service) {
		BigDecimal brutoCena = getBrutoCenaForService(marinaProxy, serviceCodeTable, service);
		service.setBrutoCena(brutoCena);
		service.setZnesek(CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek()));
		service.setNetoCena(service.getZnesek());
	}

	/**
	 * FIXED discounts set popust1 from the discount table for the period, with a purpose only for
	 * a positive percentage. DAY discounts price a single day, let the table discount that daily
	 * price across the period, and store the result as brutoCena and net znesek.
	 */
	private void setDiscountedValuesForService(MarinaProxy marinaProxy, MNnstomar serviceCodeTable, MStoritve service) {
		Nnpopust discount = serviceDiscountEJB.getFirstDiscountForService(service.getStoritev());
		if(discount != null) {
			Nnpopust.NnpopustType discountType = Nnpopust.NnpopustType.fromCode(discount.getTip());
			if(discountType == Nnpopust.NnpopustType.FIXED) {
				Nnpopust fixedDiscount = serviceDiscountEJB.getFixedDiscountFromServiceDiscountTable(
						service.getStoritev(), service.getDatumOd(), service.getDatumDo());
				service.setPopust1(fixedDiscount == null ? null : fixedDiscount.getPopust());
				service.setNamenp1(fixedDiscount == null || NumberUtils.isSmallerThanOrEqualTo(fixedDiscount.getPopust(), BigDecimal.ZERO) ? null : 
					fixedDiscount.getNamenpopust());
			} else if(discountType == Nnpopust.NnpopustType.DAY){
				MStoritve serviceOneDay = new MStoritve(service);
				serviceOneDay.setDatumDo(serviceOneDay.getDatumOd());
				BigDecimal pricePerDay = getBrutoCenaForService(marinaProxy, serviceCodeTable, serviceOneDay);
				BigDecimal discountedPrice = serviceDiscountEJB.getDailyDiscountedPriceFromServiceDiscountTable(
						service.getStoritev(), service.getDatumOd(), service.getDatumDo(), pricePerDay);
				service.setBrutoCena(discountedPrice);
				service.setZnesek(CommonUtils.getNetPriceFromGrossPrice(discountedPrice, service.getDavek()));
			}
		} else if(Objects.nonNull(service.getZnesekPopustNaEnoto())) {
			
		}
	}

	/**
	 * Creates services for the detail lines that allow it, and writes each new id back onto its
	 * line.
	 */
	@Override
	public void createServicesFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		if(Utils.isNullOrEmpty(paymentData.getInvoiceDataDetails())) {
			return;
		}
		for(PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
			if(invoiceDataDetail.isApplicableForServiceCreation()) {
				MStoritve service = createAndInsertServiceFromPaymentData(marinaProxy, invoiceDataDetail);
				invoiceDataDetail.setIdStoritve(service.getIdStoritve());
			}
		}
	}

	/**
	 * First step of a price list change. Services starting on or after the change date are left
	 * for the second step. An open-ended service is cut to end the day before and fixed at its
	 * current price. A closed one gets a new manual copy ending the day before and is marked for
	 * reversal. Each service keeps its original end date for the second step.
	 */
	@Override
	public void createOrUpdateServicesFromListBeforePriceListChange(MarinaProxy marinaProxy, List<MStoritve> services, LocalDate priceListChangeDate) {
		LocalDate oneDayBeforePriceListChangeDate = priceListChangeDate.minusDays(1);
		for (MStoritve service : services) {
			if (doesServiceStartOnPriceListChangeDateOrAfter(service, priceListChangeDate)) {
				continue;
			}
			service.setOriginalDateTo(DateUtils.convertDateToLocalDate(service.getDatumDo()));
			if (Objects.isNull(service.getDatumDo())) {
				updateExistingServiceWithNewDateToAndNonAutoPrice(marinaProxy, service, oneDayBeforePriceListChangeDate);
				service.setShouldBeReversed(false);
			} else {
				createAndInsertNewServiceFromExistingServiceWithNewDates(marinaProxy, service,
						DateUtils.convertDateToLocalDate(service.getDatumOd()), oneDayBeforePriceListChangeDate, YesNoKey.NO.sloVal());
				service.setShouldBeReversed(true);
			}
		}
	}

	/**
	 * True when datumOd is on or after the change date.
	 */
	private boolean doesServiceStartOnPriceListChangeDateOrAfter(MStoritve service,	LocalDate priceListChangeDate) {
		LocalDate serviceDateFrom = DateUtils.convertDateToLocalDate(service.getDatumOd());
		if (!serviceDateFrom.isEqual(priceListChangeDate) && !serviceDateFrom.isAfter(priceListChangeDate)) {
			return false;
		}
		return true;
	}

	private void updateExistingServiceWithNewDateToAndNonAutoPrice(MarinaProxy marinaProxy, MStoritve existingService, LocalDate dateTo) {
		existingService.setDatumDo(DateUtils.convertLocalDateToDate(dateTo));
		existingService.setAuto(YesNoKey.NO.sloVal());
		updateMStoritve(marinaProxy, existingService);
	}

	private void createAndInsertNewServiceFromExistingServiceWithNewDates(MarinaProxy marinaProxy,
			MStoritve existingService, LocalDate dateFrom, LocalDate dateTo, String auto) {
		MStoritve newService = new MStoritve(existingService);
		newService.setIdStoritve(null);
		newService.setDatumOd(DateUtils.convertLocalDateToDate(dateFrom));
		newService.setDatumDo(DateUtils.convertLocalDateToDate(dateTo));
		setServiceValuesAfterDateChange(marinaProxy, newService, true);
		newService.setAuto(auto);
		insertMStoritve(marinaProxy, newService);
	}

	/**
	 * Second step, run on the same list instances. Services starting on or after the change date
	 * are repriced in place; the others get a new auto-priced copy from the change date to the
	 * remembered end. With a change on the 10th and a service for the 1st–20th, step one inserts
	 * the 1st–9th, this step inserts the 10th–20th, and reverseServiceListOnPriceListChange
	 * reverses the original.
	 */
	@Override
	public void createOrUpdateServicesFromListAfterPriceListChange(MarinaProxy marinaProxy, List<MStoritve> services, LocalDate priceListChangeDate) {
		for (MStoritve service : services) {
			if (doesServiceStartOnPriceListChangeDateOrAfter(service, priceListChangeDate)) {
				updateExistingServiceWithNewPrice(marinaProxy, service);
			} else {
				createAndInsertNewServiceFromExistingServiceWithNewDates(marinaProxy, service,
						priceListChangeDate, service.getOriginalDateTo(), YesNoKey.YES.sloVal());
			}
		}
	}

	/**
	 * Reprices the service and refreshes tecajp from the owner's current rate.
	 */
	private void updateExistingServiceWithNewPrice(MarinaProxy marinaProxy,	MStoritve service) {
		calculateZnesekForService(marinaProxy, service);
		service.setTecajp(kupciEJB.getOwnerCurrencyRateData(service.getIdLastnika()).getForeignCurrencyRate());
		updateMStoritve(marinaProxy, service);
	}

	/**
	 * Reverses only the services flagged by the first step, giving each a fixed comment.
	 */
	@Override
	public void reverseServiceListOnPriceListChange(MarinaProxy marinaProxy, List<MStoritve> services) {
		for (MStoritve service : services) {
			if (service.isShouldBeReversed()) {
				service.setKomentar("Price change");
				doReversalOnService(marinaProxy, service);
			}
		}
	}

	/**
	 * Reads the service code directly. True only for an exact yes value in nightsPrice.
	 */
	@Override
	public boolean isServiceNightsPrice(String serviceCode) {
		MNnstomar service = em.find(MNnstomar.class, serviceCode);
		if (service != null && service.getNightsPrice() != null && service.getNightsPrice().equals(YesNoKey.YES.engVal())) {
			return true;
		}
		return false;
	}

	/**
	 * Acts only when a service option is chosen. With the transfer option, open services of the
	 * vessel's current owner move to the new owner; other options do nothing.
	 */
	@Override
	public void updateServicesOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData) {
		if (Objects.isNull(changeVesselOwnerData.getServiceOptionCode())) {
			return;
		}
		Plovila vessel = utilsEJB.findEntity(Plovila.class, changeVesselOwnerData.getIdPlovila());
		List<MStoritve> services = getAllOpenServicesForVesselAndOwner(vessel.getId_2(), vessel.getIdLastnika());
		if (Utils.isNullOrEmpty(services)) {
			return;
		}
		switch(changeVesselOwnerData.getServiceOption()) {
			case TRANSFER_OPEN_SERVICES_TO_NEW_OWNER:
				changeOwnerOnServices(marinaProxy, services, changeVesselOwnerData.getIdLastnikaNew());
				break;
			default:
				break;
		}
	}

	@Override
	public void changeOwnerOnServicesByIds(MarinaProxy marinaProxy, List<Long> idStoritveList, Long idLastnikaNew) {
		List<MStoritve> services = getMStoritveListFromIdStoritveList(marinaProxy, idStoritveList);
		if (Utils.isNotNullOrEmpty(services)) {
			changeOwnerOnServices(marinaProxy, services, idLastnikaNew);
		}
	}

	/**
	 * Each service is saved through the full update, so its dependent rows follow.
	 */
	@Override
	public void changeOwnerOnServices(MarinaProxy marinaProxy, List<MStoritve> services, Long idLastnikaNew) {
		for (MStoritve service : services) {
			service.setIdLastnika(idLastnikaNew);
			updateMStoritve(marinaProxy, service);
		}
	}

	/**
	 * Runs asynchronously, off the caller's thread. Picks the interface rows not yet turned into
	 * services, for one owner or for all, and converts each separately; a failing row's exception
	 * is printed and the loop moves on.
	 */
	@Asynchronous
	@Override
	public void generateServicesFromInterfaceServices(Long idLastnika) {
		Logger.log("generateServicesFromInterfaceServices start");
		List<InterfaceServices> services;
		if (Objects.isNull(idLastnika)) {
			services = em.createNamedQuery("InterfaceServices.getByNullIdStoritve", InterfaceServices.class)
					.getResultList();
		} else {
			services = em.createNamedQuery("InterfaceServices.getByNullIdStoritveAndOwner", InterfaceServices.class)
					.setParameter("idOwner", idLastnika).getResultList();
		}
		for (InterfaceServices service : services) {
			try {
				generateMStoritveFromInterfaceServices(service);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns one interface row into a service with fixed values: one unit, no discounts, home
	 * currency at rate 1, manual price, complete, and a net znesek from the gross amount and tax
	 * rate. A proxy named "TIMER" stands in for the user. The interface's tax lines become
	 * MStoritveDavek rows, and the row is linked to the new service and deactivated so it is not
	 * picked up again. An unknown owner is logged and skipped.
	 */
	private void generateMStoritveFromInterfaceServices(InterfaceServices service) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, service.getIdOwner());
		if (Objects.isNull(kupec)) {
			Logger.log("Internal error: owner not found " + service.getIdOwner() + " interface id = " + service.getIdInterfaceServices());
			return;
		}
		MarinaProxy marinaProxy = new MarinaProxy("TIMER", BaseLocaleID.en_GB.getLocale(), ActSfapp.MARINA_MASTER, AppVersion.PC);
		List<InterfaceServicesTax> taxes = em.createNamedQuery("InterfaceServicesTax.getByIdInterfaceServices", InterfaceServicesTax.class)
				.setParameter("id", service.getIdInterfaceServices()).getResultList();
		MStoritve storitev = new MStoritve();
		storitev.setIdLastnika(service.getIdOwner());
		storitev.setIdPlovila(service.getIdYacht());
		storitev.setDatumOd(service.getDateofservice());
		storitev.setVrsta(MStoritve.Vrsta.SERVICE.getCode());
		storitev.setStoritev(service.getService());
		storitev.setDatumDo(service.getDateofservice());
		storitev.setKolicina(BigDecimal.ONE);
		storitev.setPopust(BigDecimal.ZERO);
		storitev.setPopust1(BigDecimal.ZERO);
		storitev.setPopust2(BigDecimal.ZERO);
		storitev.setProvizija(BigDecimal.ZERO);
		storitev.setZnesek(CommonUtils.getNetPriceFromGrossPrice(service.getAmount(), service.getTaxRate()));
		storitev.setDavek(service.getTaxRate());
		storitev.setKomentar(StringUtils.emptyIfNull(service.getDescription())
				+ kupec.getPriimek() + " " + StringUtils.emptyIfNull(kupec.getIme()));
		// Rows from the "FBMASTER" interface also get the service date in dd/MM/yyyy in their
		// comment.
		if (service.getIdInterface().equals("FBMASTER")) {
			storitev.setKomentar(StringUtils.emptyIfNull(service.getDescription()) + ", "
					+ DateUtils.formatDateByPattern(DateUtils.convertDateToLocalDate(service.getDateofservice()), "dd/MM/yyyy") + " "
					+ kupec.getPriimek() + " " + StringUtils.emptyIfNull(kupec.getIme()));
		}
		storitev.setZakljucen(BigDecimal.ZERO);
		storitev.setAuto(YesNoKey.NO.sloVal());
		storitev.setDomacaValuta(YesNoKey.YES.sloVal());
		storitev.setTecajp(BigDecimal.ONE);
		storitev.setServiceCost(BigDecimal.ZERO);
		storitev.setComplete(BigDecimal.valueOf(100));
		storitev.setCprovizija(BigDecimal.ZERO);
		
		Boolean marinaLocationsModule = settingsEJB.isMarinaLocationsModule(false);
		if (marinaLocationsModule) {
			storitev.setNnlocationId(service.getNnlocationId());
		}
		insertMStoritve(marinaProxy, storitev);
		
		for (InterfaceServicesTax tax : taxes) {
			MStoritveDavek davek = new MStoritveDavek();
			davek.setIdStoritve(storitev.getIdStoritve());
			davek.setVrsta(tax.getTaxType());
			davek.setStopnja(tax.getTaxRate());
			davek.setZnesekOsnove(tax.getTaxNeto());
			davek.setZnesekDavka(tax.getTaxAmount());
			davek.setIdDavek(getIdDavekByStopnjaAndVrsta(tax.getTaxRate(), tax.getTaxType()));
			em.persist(davek);
		}
		
		service.setIdStoritve(storitev.getIdStoritve());
		service.setActive(YesNoKey.NO.engVal());
		em.merge(service);
	}

	/**
	 * Finds the tax row by rate and type, falling back to rate alone. Null when neither matches.
	 */
	private Long getIdDavekByStopnjaAndVrsta(BigDecimal stopnja, String vrsta) {
		SDavek davek = QueryUtils.getSingleResultOrNull(em.createNamedQuery("SDavek.findByPercentageAndType", SDavek.class)
				.setParameter("stopnja", stopnja)
				.setParameter("vrsta", vrsta));
		if (Objects.isNull(davek)) {
			davek = QueryUtils.getSingleResultOrNull(em.createNamedQuery("SDavek.findByPercentage", SDavek.class)
					.setParameter("stopnja", stopnja));
		}
		if (Objects.nonNull(davek)) {
			return davek.getIdDavek();
		}
		return null;
	}

	/**
	 * Stores the first-level timer data for interfaces and starts an interval timer from it.
	 */
	@Override
	public void createFirstLevelTimerForInterfaceServices() {
		TimerData timerData = timerDataEJB.insertFirstLevelTimerDataForInterfaces();
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}

	/**
	 * Regenerates the service report, zips it, and replaces the stored batch print and the owner's
	 * last file for the service where they exist.
	 */
	@Override
	public void rebuildServiceReport(MarinaProxy marinaProxy, Long idStoritve) throws InternalException {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if (Objects.isNull(service)) {
			return;
		}
		BatchPrint serviceBatchPrint = reportBatchEJB.getBatchPrintByTableNameAndId("M_STORITVE", idStoritve);
		if (Objects.nonNull(serviceBatchPrint)) {
			rebuildBatchPrintServiceReport(marinaProxy, service, serviceBatchPrint);
		}
		DatotekeKupcev serviceOwnerFile = ownerFileEJB.getLastDatotekeKupcevByIdStoritve(marinaProxy, idStoritve);
		if (Objects.nonNull(serviceOwnerFile)) {
			rebuildOwnerFileServiceReport(marinaProxy, service, serviceOwnerFile);
		}
	}

	private void rebuildBatchPrintServiceReport(MarinaProxy marinaProxy, MStoritve service, BatchPrint batchPrint)
			throws InternalException {
		FileByteData newServiceReportData = crystalReportsEJB.generateReportForPrintModuleByIdPrintPrevodAndId(
				marinaProxy, PrintModuli.PrintModuleId.SERVICE, batchPrint.getIdPrintPrevod(), service.getIdStoritve(),
				Objects.nonNull(service) ? service.getDatumOdDate() : null, "M_STORITVE");
		if (Objects.nonNull(newServiceReportData)) {
			byte[] newServiceReportDataZipped = FileUtils.zipFileByteData(newServiceReportData);
			batchPrint.setReportPdf(newServiceReportDataZipped);
			reportBatchEJB.updateBatchPrint(marinaProxy, batchPrint);
		}
	}

	private void rebuildOwnerFileServiceReport(MarinaProxy marinaProxy, MStoritve service,
			DatotekeKupcev serviceFile) throws InternalException {
		FileByteData newServiceReportData = crystalReportsEJB.generateReportForPrintModuleByIdPrintPrevodAndId(
				marinaProxy, PrintModuli.PrintModuleId.SERVICE, serviceFile.getIdPrintPrevod(), service.getIdStoritve(),
				Objects.nonNull(service) ? service.getDatumOdDate() : null, "M_STORITVE");
		if (Objects.nonNull(newServiceReportData)) {
			byte[] newServiceReportDataZipped = FileUtils.zipFileByteData(newServiceReportData);
			serviceFile.setDatoteka(newServiceReportDataZipped);
			ownerFileEJB.updateDatotekeKupcev(marinaProxy, serviceFile);
		}
	}

	/**
	 * Prepares a closed deposit payment for one service: owner, boat, the deposit record type, and
	 * the view's gross as both the total and the whole amount, with invoice lines built from the
	 * service. A missing deposit record type stops with IrmException.
	 */
	@Override
	public PaymentData getDepositPaymentDataFromService(MarinaProxy marinaProxy, Long idStoritve) throws IrmException {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		VStoritve storitve = utilsEJB.findEntity(VStoritve.class, idStoritve);
		List<MStoritve> serviceList = Arrays.asList(service);
		Long nKnjizba = knjizbaEJB.getNknjizbaIdBySaldkont(Nknjizba.NknjizbaType.DEPOSIT_INVOICE.getCode());
		if (Objects.isNull(nKnjizba)) {
			throw new IrmException(marinaProxy.getTranslation("RECORD_TYPE_IS_NOT_DEFINED")
					+ " (" + Nknjizba.NknjizbaType.DEPOSIT_INVOICE.getCode() + ")");
		}
		PaymentData paymentData = new PaymentData();
		paymentData.setIdLastnika(service.getIdLastnika());
		paymentData.setIdPlovila(service.getIdPlovila());
		paymentData.setNknjizba(nKnjizba);
		paymentData.setPaymentDate(utilsEJB.getCurrentDBDateWithoutTime());
		paymentData.setWholeAmount(storitve.getBruto());
		paymentData.setTotalPrice(storitve.getBruto());
		paymentData.setToBeInvoicedDataDetails(invoiceDataEJB.getInvoiceDataDetailsFromServiceList(paymentData, serviceList));
		paymentData.setInvoiceDataDetails(paymentData.getToBeInvoicedDataDetails());
		paymentData.setClosed(true);
		paymentData.setPaymentDate(utilsEJB.getCurrentDBDate());
		return paymentData;
	}

	/**
	 * Whether the service code triggers a deposit; an unknown code does not.
	 */
	@Override
	public boolean isServiceDeposit(String serviceCode) {
		// A code triggers a deposit when its triggerDeposit holds any non-null value. A blank or
		// unknown code does not.
		MNnstomar mnnstomar = StringUtils.isBlank(serviceCode) ? null : utilsEJB.findEntity(MNnstomar.class, serviceCode);
		return Objects.nonNull(mnnstomar) && Objects.nonNull(mnnstomar.getTriggerDeposit());
	}

	/**
	 * The same test, starting from a service id.
	 */
	@Override
	public boolean isDepositService(Long idStoritve) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		MNnstomar mnnstomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		return Objects.nonNull(mnnstomar.getTriggerDeposit());
	}	

	/**
	 * Deposit services go on an invoice of their own, so a selection may hold deposit services or
	 * regular ones, not both.
	 */
	@Override
	public void depositAndRegularServicesOnInvoiceCheck(MarinaProxy marinaProxy, List<String> serviceCodes) throws CheckException {
		// A deposit code together with a regular code throws. An empty list, or a list with only
		// one kind, passes.
		boolean depositService = serviceCodes.stream().anyMatch(this::isServiceDeposit);
		boolean regularService = serviceCodes.stream().anyMatch(serviceCode -> !isServiceDeposit(serviceCode));
		if (depositService && regularService) {
			throw new CheckException(marinaProxy.getTranslation("DEPOSIT_AND_REGULAR_SERVICES_MUST_BE_INVOICED_SEPARATELY"));
		}
	}

	/**
	 * Each id is reversed separately; unknown or already reversed ids are skipped.
	 */
	@Override
	public void doReversalOnServicesByIdList(MarinaProxy marinaProxy, List<Long> idStoritveList) {
		for (Long idStoritve : idStoritveList) {
			doReversalOnService(marinaProxy, idStoritve);
		}
	}

	/**
	 * The discounts and their purposes entered once are given to every open service of the group,
	 * each saved through the usual check.
	 */
	@Override
	public void updateMStoritveGroup(MarinaProxy marinaProxy, List<VStoritve> services, MStoritve groupValues) throws CheckException {
		// Closed or missing services are skipped. The null original skips the concurrent-change
		// check in checkServiceDataChange.
		for (VStoritve viewService : services) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, viewService.getIdStoritve());
			if (Objects.isNull(service) || service.isClosed()) {
				continue;
			}
			service.setNamenp(groupValues.getNamenp());
			service.setPopust(groupValues.getPopust());
			service.setNamenp1(groupValues.getNamenp1());
			service.setPopust1(groupValues.getPopust1());
			service.setNamenp2(groupValues.getNamenp2());
			service.setPopust2(groupValues.getPopust2());
			checkAndInsertOrUpdateMStoritve(marinaProxy, service, null);
		}
	}

	/**
	 * The comment of each open service is built again for the invoicing period instead of the
	 * service's own dates.
	 */
	@Override
	public void updateServicesCommentWithDatePeriod(MarinaProxy marinaProxy, List<VStoritve> services, LocalDate dateFrom, LocalDate dateTo)
			throws CheckException {
		// Both dates are required. The comment uses the given dates, without times, in place of
		// the service's own, and only komentar changes.
		if (Objects.isNull(dateFrom)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(dateTo)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		for (VStoritve viewService : services) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, viewService.getIdStoritve());
			if (Objects.isNull(service) || service.isClosed()) {
				continue;
			}
			MNnkateg kat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(service.getStoritev(), service.getKat(), null);
			MNnkateg timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(service.getStoritev(), null, service.getTimekat());
			service.setKomentar(createServiceComment(marinaProxy, getBoatFromService(service), service.getStoritev(), kat, timekat,
					kat == null ? null : kat.getOpis(), timekat == null ? null : timekat.getOpis(), DateUtils.convertLocalDateToDate(dateFrom),
					DateUtils.convertLocalDateToDate(dateTo), null, null, getBerthFromService(service), null, service.getKolicina(),
					service.getKolicinaInstr(), service.getPriceListComment(), null, null, false, service, null));
			updateMStoritve(marinaProxy, service);
		}
	}
}
