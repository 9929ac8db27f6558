/*
 * Stateless service for contract samples: MVzorciPs rows, read through the VMVzorciPs view, and
 * their MVzorciInvoice payment-plan rows. Filtered lists come from JPQL built at run time, where
 * each optional clause and its parameter binding must be added under the same condition. Writes go
 * through insertSample or updateSample, which stamp the user and date, recompute fullAmount from
 * the price list and then refresh income statistics. Contract extension, price-list changes,
 * templates and work orders all make samples by copying or defaulting fields, pricing them and
 * inserting them. A price-list change needs its before, after and reverse calls, in that order, on
 * the same sample instances.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.ceniki.QuantityEJBLocal;
import si.galsavo.mm.ejb.ceniki.SklopEJBLocal;
import si.galsavo.mm.ejb.contract.ContractExtensionEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.liveaboard.LiveaboardEJBLocal;
import si.galsavo.mm.ejb.membership.YachtClubEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciInvoice;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nndodatki;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.StoritveDodatki;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.enums.ChangeType;
import si.galsavo.mm.enums.PaymentMethod;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SampleInvoicingType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.CategorySelectData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceSelectData;
import si.galsavo.mm.utils.data.QuantitySelectData;

@Stateless
@LocalBean
public class SampleEJB implements SampleEJBLocal {
	
	/**
	 * Container-managed persistence context used by every query here. Entities loaded through it
	 * inside a bean method's transaction stay managed, so field changes on them are written at
	 * commit even without an explicit update call.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ApplicationEJBLocal applicationEJB;
	@EJB
	private SklopEJBLocal sklopEJB;
	@EJB
	private CenikEJBLocal cenikEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private KategorijeEJBLocal kategorijeEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private QuantityEJBLocal quantityEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private ContractExtensionEJBLocal contractExtensionEJB;
	@EJB
	private YachtClubEJBLocal yachtClubEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private LiveaboardEJBLocal liveaboardEJB;
	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;
	
	/**
	 * Counts the rows the same filter would list. It builds the COUNT variant of the query and
	 * binds the same parameters, so sorting, paging and calculatePrices play no part.
	 */
	@Override
	public Long getMVzorciPsFilterResultsCount(MarinaProxy marinaProxy, VMVzorciPs sampleFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForMVzorciPs(sampleFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMVzorciPs(marinaProxy, Long.class, sampleFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Lists filtered view rows, ordered by the caller's sort states or by the default order, and
	 * optionally fills in computed gross values. startIndex and count both -1 return every row;
	 * any other pair pages the result.
	 */
	@Override
	public List<VMVzorciPs> getMVzorciPsResultList(MarinaProxy marinaProxy, int startIndex, int count, VMVzorciPs sampleFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "V" must match the alias in the FROM clause built below, because the sort
		// text is appended to that query string.
		String sortCriteria = getMVzorciPsSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForMVzorciPs(sampleFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VMVzorciPs> query = setParametersAndReturnQueryForMVzorciPs(marinaProxy, VMVzorciPs.class, sampleFilterData, queryIdStr);
		
		List<VMVzorciPs> resultList;
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Runs after paging, so price calculation only touches the rows of the returned page.
		setCalculatedFieldsToSampleResultList(marinaProxy, sampleFilterData, resultList);
		
		return resultList;
	}
	
	/**
	 * Builds the WHERE clause from whichever filter fields are set. Each clause that uses a :name
	 * here needs the matching setParameter, under the same condition, in
	 * setParametersAndReturnQueryForMVzorciPs. JPA rejects a query with an unbound parameter, or
	 * with a binding for a name the query lacks. The count flag only changes the SELECT list.
	 */
	private String createQueryStringWithoutSortConditionForMVzorciPs(VMVzorciPs sampleFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VMVzorciPs V ");
		} else {
			queryBuilder.append("SELECT V FROM VMVzorciPs V ");
		}
		// Always-true base condition, so every optional clause can start with AND.
		queryBuilder.append("WHERE V.idVps IS NOT NULL ");
		
		// For the invoice generator, keeps samples of contracts with no end date. It also keeps
		// samples whose start is not after the contract's interruption date, or not after its end
		// date when there is no interruption date.
		if (Utils.getPrimitiveFromBoolean(sampleFilterData.getFilterForInvoiceGenerator())) {
			queryBuilder.append("AND (V.pogodbaDatumKonca IS NULL OR (V.datumZacetka <= COALESCE(V.pogodbaDatumPrekinitve, V.pogodbaDatumKonca)) ) ");
		}
		if (Objects.nonNull(sampleFilterData.getIdPogodbe())) {
			queryBuilder.append("AND V.idPogodbe = :idPogodbe ");
		}
		if (Objects.nonNull(sampleFilterData.getPogodbaIdPlovila())) {
			queryBuilder.append("AND V.pogodbaIdPlovila = :pogodbaIdPlovila ");
		}
		if (Objects.nonNull(sampleFilterData.getPogodbaIdLastnika())) {
			queryBuilder.append("AND V.pogodbaIdLastnika = :pogodbaIdLastnika ");
		}
		if (Objects.nonNull(sampleFilterData.getPogodbaNnlocationId())) {
			queryBuilder.append("AND V.pogodbaNnlocationId = :pogodbaNnlocationId ");
		}
		// A null or empty list adds no clause, so an empty list means no restriction rather than
		// no rows.
		if (Utils.isNotNullOrEmpty(sampleFilterData.getContractStatuses())) {
			queryBuilder.append("AND V.pogodbaStatus IN :contractStatuses ");
		}
		if (Utils.isNotNullOrEmpty(sampleFilterData.getStoritevList())) {
			queryBuilder.append("AND V.storitev IN :storitevList ");
		}
		// Used by the period check, so the sample being saved is left out of its own overlap
		// search.
		if (Utils.isNotNullOrEmpty(sampleFilterData.getIdVpsExcludeList())) {
			queryBuilder.append("AND V.idVps NOT IN :idVpsExcludeList ");
		}
		if (Objects.nonNull(sampleFilterData.getNnstomarFilter())) {
			queryBuilder.append("AND V.nnstomarFilter = :nnstomarFilter ");
		}
		if (Objects.nonNull(sampleFilterData.getNextAutoDateTo())) {
			queryBuilder.append("AND V.nextAutoDate <= :nextAutoDateTo ");
		}
		// The boat name is matched as an upper-cased prefix and the owner as an upper-cased
		// substring; the wildcards are added when the parameters are bound.
		if (StringUtils.isNotBlank(sampleFilterData.getPlovilaIme())) {
			queryBuilder.append("AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if (StringUtils.isNotBlank(sampleFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		// Matches the view's kupciVrsta or any KupciVrsta row of the contract owner. Both uses
		// share the single :kupciVrsta binding.
		if (StringUtils.isNotBlank(sampleFilterData.getKupciVrsta())) {
			queryBuilder.append(" AND (V.kupciVrsta = :kupciVrsta OR ");
			queryBuilder.append(":kupciVrsta IN (SELECT KV.vrsta FROM KupciVrsta KV WHERE KV.idKupca = V.pogodbaIdLastnika)) ");
		}
		if (Utils.getPrimitiveFromBoolean(sampleFilterData.getUnreversed())) {
			queryBuilder.append("AND V.storno IS NULL ");
		}
		// active is read with getBoolFromEngStr. When it is not yes, no clause is added, so
		// inactive rows are kept as well rather than selected on their own.
		if (StringUtils.getBoolFromEngStr(sampleFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		// Together with the dateToFilter clause this is an overlap test. A row is kept when its
		// datumZacetka–datumKonca period meets the filter period, and a null end counts as
		// unbounded.
		if (Objects.nonNull(sampleFilterData.getDateFromFilter())) {
			queryBuilder.append("AND (V.datumKonca IS NULL OR V.datumKonca >= :dateFromFilter) ");
		}
		if (Objects.nonNull(sampleFilterData.getDateToFilter())) {
			queryBuilder.append("AND V.datumZacetka <= :dateToFilter ");
			
			// The extra invoice-generator conditions use :dateToFilter, so they are only appended
			// when that date is set and will be bound.
			if (Utils.getPrimitiveFromBoolean(sampleFilterData.getFilterForInvoiceGenerator())) {
				appendSampleQueryStringForInvoiceGeneratorDateToFilter(sampleFilterData, queryBuilder);
			}
		}
		if (Utils.getPrimitiveFromBoolean(sampleFilterData.getExcludeZeroAmount())) {
			queryBuilder.append("AND V.skupaj <> 0 ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Appends the due-date test for the invoice generator. Samples whose autoCreateMethod is null,
	 * or is neither 'C' nor 'F', are due when nextAutoDate is null or not after dateTo. 'C'
	 * samples are due when one of their MVzorciInvoice rows has a serviceDate by dateTo and no
	 * idStoritve yet. 'F' samples match neither branch.
	 */
	private void appendSampleQueryStringForInvoiceGeneratorDateToFilter(VMVzorciPs sampleFilterData, StringBuilder queryBuilder) {
		queryBuilder.append(" AND ( ");
		queryBuilder.append("((V.autoCreateMethod IS NULL OR (V.autoCreateMethod NOT IN ('C', 'F'))) AND (V.nextAutoDate IS NULL OR V.nextAutoDate <= :dateToFilter)) ");
		queryBuilder.append(" OR ");
		queryBuilder.append("(V.autoCreateMethod = 'C' AND V.idVps IN (SELECT MS.idVps FROM MVzorciInvoice MS WHERE MS.serviceDate <= :dateToFilter AND MS.idStoritve IS NULL)) ");
		queryBuilder.append(") ");
		
		// With the setting on, contracts in status O, A or P pass whatever their dates, and other
		// contracts only need to have started by dateTo. With it off, the contract must have
		// started by dateTo, and its interruption date, else its end date, must not be before
		// dateTo. A contract with neither date counts as still running.
		if (settingsEJB.getMarinaMarinaBooleanSetting(
				SNastavitveNaziv.INVOICE_GENERATOR_INCLUDE_EXPIRED_CONTRACTS, false)) {
			queryBuilder.append("AND (V.pogodbaStatus IN ('O', 'A', 'P') OR V.pogodbaDatumZacetka <= :dateToFilter) ");
		} else {
			queryBuilder.append("AND (V.pogodbaDatumZacetka <= :dateToFilter AND ");
			queryBuilder.append("COALESCE(V.pogodbaDatumPrekinitve, COALESCE(V.pogodbaDatumKonca, :dateToFilter)) >= :dateToFilter) ");
		}
	}
	
	/**
	 * Creates the typed query from the built text and binds each parameter under exactly the
	 * condition that added its clause. targetClass is Long for the count variant and VMVzorciPs
	 * for the list.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMVzorciPs(MarinaProxy marinaProxy,
			Class<T> targetClass, VMVzorciPs sampleFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(sampleFilterData.getIdPogodbe())) {
			query.setParameter("idPogodbe", sampleFilterData.getIdPogodbe());
		}
		if (Objects.nonNull(sampleFilterData.getPogodbaIdPlovila())) {
			query.setParameter("pogodbaIdPlovila", sampleFilterData.getPogodbaIdPlovila());
		}
		if (Objects.nonNull(sampleFilterData.getPogodbaIdLastnika())) {
			query.setParameter("pogodbaIdLastnika", sampleFilterData.getPogodbaIdLastnika());
		}
		if (Objects.nonNull(sampleFilterData.getPogodbaNnlocationId())) {
			query.setParameter("pogodbaNnlocationId", sampleFilterData.getPogodbaNnlocationId());
		}
		if (Utils.isNotNullOrEmpty(sampleFilterData.getContractStatuses())) {
			query.setParameter("contractStatuses", sampleFilterData.getContractStatuses());
		}
		if (Utils.isNotNullOrEmpty(sampleFilterData.getStoritevList())) {
			query.setParameter("storitevList", sampleFilterData.getStoritevList());
		}
		if (Utils.isNotNullOrEmpty(sampleFilterData.getIdVpsExcludeList())) {
			query.setParameter("idVpsExcludeList", sampleFilterData.getIdVpsExcludeList());
		}
		if (Objects.nonNull(sampleFilterData.getNnstomarFilter())) {
			query.setParameter("nnstomarFilter", sampleFilterData.getNnstomarFilter());
		}
		if (Objects.nonNull(sampleFilterData.getNextAutoDateTo())) {
			query.setParameter("nextAutoDateTo", sampleFilterData.getNextAutoDateTo());
		}
		if (Objects.nonNull(sampleFilterData.getDateFromFilter())) {
			query.setParameter("dateFromFilter", sampleFilterData.getDateFromFilter());
		}
		if (Objects.nonNull(sampleFilterData.getDateToFilter())) {
			query.setParameter("dateToFilter", sampleFilterData.getDateToFilter());
		}
		if (StringUtils.isNotBlank(sampleFilterData.getPlovilaIme())) {
			// Prefix pattern: the upper-cased name with a trailing %, so a filter of "sea" binds
			// "SEA%".
			query.setParameter("plovilaIme", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sampleFilterData.getPlovilaIme()))).append("%").toString());
		}
		if (StringUtils.isNotBlank(sampleFilterData.getOwner())) {
			// Substring pattern: % on both sides, so "mar" binds "%MAR%" and matches anywhere in
			// the owner text.
			query.setParameter("owner", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sampleFilterData.getOwner())).append("%").toString());
		}
		if (StringUtils.isNotBlank(sampleFilterData.getKupciVrsta())) {
			query.setParameter("kupciVrsta", sampleFilterData.getKupciVrsta());
		}
		
		return query;
	}
	
	/**
	 * Without caller sort states, the order map is sort=true, datumZacetka=false,
	 * datumKreiranja=true, with idVps passed along to QueryUtils.createSortCriteria. The
	 * LinkedHashMap keeps insertion order, which decides the order of the sort keys.
	 */
	private String getMVzorciPsSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("datumZacetka", false);
			defaultPropSortStates.put("datumKreiranja", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idVps", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "idVps", propertiesSortStates);
	}
	
	/**
	 * Computed values are only filled when the filter asks for them through calculatePrices;
	 * otherwise the rows are returned as loaded.
	 */
	private void setCalculatedFieldsToSampleResultList(MarinaProxy marinaProxy, VMVzorciPs mVzorciPsFilterData, List<VMVzorciPs> resultList) {
		if (Utils.getPrimitiveFromBoolean(mVzorciPsFilterData.getCalculatePrices())) {
			calculatePricesToSampleViewResultList(marinaProxy, mVzorciPsFilterData, resultList);
		}
	}
	
	/**
	 * For each view row, builds an unsaved MVzorciPs from it and stores the rounded gross value in
	 * home and foreign currency. The conversion uses the rate for the current database date rather
	 * than the sample's saved tecaj.
	 */
	private void calculatePricesToSampleViewResultList(MarinaProxy marinaProxy, VMVzorciPs mVzorciPsFilterData,
			List<VMVzorciPs> resultList) {
		// Read once, so every row of the page uses the same rate date.
		LocalDate currencyDate = utilsEJB.getCurrentDBLocalDate();
		
		for (VMVzorciPs resultSample : resultList) {
			MVzorciPs sample = new MVzorciPs(resultSample);
			BrutoNetoTaxValue sampleValue = getRoundedSampleBrutoNetoAndTaxValue(sample, currencyDate, false);
			resultSample.setBrutoDomacaVrednost(sampleValue.getBruto());
			resultSample.setBrutoTujaVrednost(sampleValue.getBrutoForeign());
		}
	}
	
	/**
	 * Order matters here. Defaults come first so later lookups see them, then the creator stamp,
	 * then fullAmount: the list gross price for the sample's own dates, since both date arguments
	 * are null. Statistics receive getIdVps(), which is read after the insert. Returns that new
	 * id.
	 */
	@Override
	public Long insertSample(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) {
		setDefaultMVzorciPsValues(marinaProxy, mVzorciPs);
		mVzorciPs.setUserKreiranja(marinaProxy.getUser());
		mVzorciPs.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		mVzorciPs.setFullAmount(getBrutoCenaForSample(marinaProxy, mVzorciPs, null, null));
		
		utilsEJB.insertEntity(marinaProxy, mVzorciPs);
		
		statisticsCallerEJB.addSampleToIncome(marinaProxy, mVzorciPs.getIdVps());
		return mVzorciPs.getIdVps();
	}
	
	/**
	 * Unlike insertSample, fills in no defaults. It stamps the change user and date, recomputes
	 * fullAmount from the price list so it follows edited dates or quantities, saves, and
	 * refreshes income statistics.
	 */
	@Override
	public void updateSample(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) {
		mVzorciPs.setUserSpremembe(marinaProxy.getUser());
		mVzorciPs.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		mVzorciPs.setFullAmount(getBrutoCenaForSample(marinaProxy, mVzorciPs, null, null));
		
		utilsEJB.updateEntity(marinaProxy, mVzorciPs);
		
		statisticsCallerEJB.addSampleToIncome(marinaProxy, mVzorciPs.getIdVps());
	}
	
	/**
	 * Validates first, so nothing is written when a CheckException is thrown. A null idVps means
	 * insert, which gives the sample its id before the payment-plan rows are saved last.
	 */
	@Override
	public void checkAndInsertOrUpdateMVzorciPs(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) throws CheckException {
		checkMVzorciPs(marinaProxy, mVzorciPs);
		
		if (mVzorciPs.getIdVps() == null) {
			insertSample(marinaProxy, mVzorciPs);
		} else {
			updateSample(marinaProxy, mVzorciPs);
		}
		
		checkAndInsertOrUpdateMVzorciInvoice(marinaProxy, mVzorciPs, mVzorciPs.getPaymentPlan());
	}
	
	/**
	 * Checks in this order: storitev is present, then a comment is present when the service code
	 * requires one. Only when the contract exists does it then run the overlap check for the same
	 * service and berthOwnerEJB's owner check for the sample's berth and dates. Each failure here
	 * throws a CheckException with a translated message.
	 */
	public void checkMVzorciPs(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) throws CheckException {
		if (Objects.isNull(mVzorciPs.getStoritev())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SERVICE_NS")));
		}
		
		// A storitev with no matching MNnstomar skips the comment rule and, further on, the period
		// check.
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, mVzorciPs.getStoritev());
		
		if (Objects.nonNull(serviceCode) && StringUtils.getBoolFromEngStr(serviceCode.getCommentRequired()) && StringUtils.isBlank(mVzorciPs.getKomentar())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMMENT_NS")));
		}
		
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, mVzorciPs.getIdPogodbe());
		if(Objects.nonNull(contract)) {
			checkForMultipleSamplesInTheSamePeriod(marinaProxy, serviceCode, contract, mVzorciPs);
			berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, contract.getIdLastnika(),
					Arrays.asList(mVzorciPs.getIdPrivez()), DateUtils.convertDateToLocalDate(mVzorciPs.getDatumZacetka()),
					DateUtils.convertDateToLocalDate(mVzorciPs.getDatumKonca()));
		}
	}
	
	/**
	 * Runs only for non-reversed samples whose service code has a filter with servicePeriodCheck
	 * set. It then looks for another non-reversed sample of the same service, boat and owner whose
	 * dates overlap this sample's dates, and rejects the save if one exists.
	 */
	private void checkForMultipleSamplesInTheSamePeriod(MarinaProxy marinaProxy, MNnstomar serviceCode,
			MPogodbe contract, MVzorciPs sample) throws CheckException {
		if (Objects.isNull(serviceCode) || Objects.isNull(serviceCode.getFilter()) || !sample.isNonReversedEntry()) {
			return;
		}
		
		Nnstofilter serviceFilter = utilsEJB.findEntity(Nnstofilter.class, serviceCode.getFilter());
		if (Objects.isNull(serviceFilter) || !StringUtils.getBoolFromEngStr(serviceFilter.getServicePeriodCheck())) {
			return;
		}
			
		// Two rows are enough to know that one exists; the first, in default sort order, supplies
		// the period shown in the message. A null end on this sample leaves dateToFilter unset, so
		// any sample ending on or after this start conflicts.
		List<VMVzorciPs> existingSamples = getMVzorciPsResultList(marinaProxy, 0, 2,
				getSampleFilterDataForSamplePeriodCheck(contract, sample), null);
		if (Utils.isNotNullOrEmpty(existingSamples)) {
			VMVzorciPs viewSample = existingSamples.get(0);
			// Formats the clashing period in the user's locale as "start - end".
			String periodString = new StringBuilder(String.valueOf(FormatUtils.formatLocalDateWithShortStyleByLocale(viewSample.getDatumZacetka(),
							marinaProxy.getLocale()))).append(" - ").append(FormatUtils.formatLocalDateWithShortStyleByLocale(
							viewSample.getDatumKonca(), marinaProxy.getLocale())).toString();
			throw new CheckException(marinaProxy.getTranslation("SERVICE_ALREADY_EXISTS_IN_PERIOD", 
					StringUtils.emptyIfNull(serviceCode.getOpis()), periodString));
		}
	}
	
	/**
	 * Filter for the overlap search. Excluding the sample's own idVps stops an edited sample from
	 * clashing with its stored version; a new sample has no id to exclude.
	 */
	private VMVzorciPs getSampleFilterDataForSamplePeriodCheck(MPogodbe contract, MVzorciPs sample) {
		VMVzorciPs sampleFilterData = new VMVzorciPs();
		sampleFilterData.setStoritevList(Arrays.asList(sample.getStoritev()));
		sampleFilterData.setPogodbaIdPlovila(contract.getIdPlovila());
		sampleFilterData.setPogodbaIdLastnika(contract.getIdLastnika());
		sampleFilterData.setDateFromFilter(sample.getDatumZacetkaDate());
		sampleFilterData.setDateToFilter(sample.getDatumKoncaDate());
		sampleFilterData.setUnreversed(true);
		sampleFilterData.setIdVpsExcludeList(Objects.nonNull(sample.getIdVps()) ? Arrays.asList(sample.getIdVps()) : null);
		return sampleFilterData;
	}
	
	/**
	 * Fills only fields that are still null, and popust1 also when it is zero, so values set by
	 * callers, copies or templates are kept. The service code and contract are looked up once at
	 * the start. Order matters where one default feeds another: nextAutoDate copies datumZacetka,
	 * and zaporedje needs idPogodbe.
	 */
	@Override
	public void setDefaultMVzorciPsValues(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) {
		Date currentDate = utilsEJB.getCurrentDBDate();
		MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, mVzorciPs.getStoritev());
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, mVzorciPs.getIdPogodbe());
		
		if (Objects.isNull(mVzorciPs.getDatumZacetka())) {
			mVzorciPs.setDatumZacetka(currentDate);
		}
		if (Objects.isNull(mVzorciPs.getAuto())) {
			mVzorciPs.setAuto(StringUtils.getStringFromBoolean(settingsEJB.isAutoPrices(true), false));
		}
		// With no service code the price counts as domestic (YES); otherwise the service code's
		// starting-price type decides.
		if (Objects.isNull(mVzorciPs.getDomacaValuta())) {
			String domacaValuta = Objects.nonNull(nnstomar) ?
					StringUtils.getStringFromBoolean(nnstomar.getZacetnaCenaType().isDomestic(), false) : YesNoKey.YES.sloVal();
			mVzorciPs.setDomacaValuta(domacaValuta);
		}
		if (Objects.isNull(mVzorciPs.getPopust())) {
			mVzorciPs.setPopust(BigDecimal.ZERO);
		}
		// Zero counts as unset here, so a zero popust1 is replaced by a yacht-club discount when
		// one applies; if none applies, popust1 ends as zero.
		if (NumberUtils.isEmptyOrZero(mVzorciPs.getPopust1())) {
			setDefaultDiscountsForSample(mVzorciPs);
			if (Objects.isNull(mVzorciPs.getPopust1())) {
				mVzorciPs.setPopust1(BigDecimal.ZERO);
			}
		}
		if (Objects.isNull(mVzorciPs.getPopust2())) {
			mVzorciPs.setPopust2(BigDecimal.ZERO);
		}
		if (Objects.isNull(mVzorciPs.getSort())) {
			// sort is copied from the service code, with null read as 0; a code sort of 5 gives 5,
			// and no code gives 0.
			mVzorciPs.setSort(Objects.nonNull(nnstomar) ? NumberUtils.zeroIfNull(nnstomar.getSort()).intValue() : 0);
		}
		if (Objects.isNull(mVzorciPs.getKolicina())) {
			mVzorciPs.setKolicina(BigDecimal.ONE);
		}
		if (Objects.isNull(mVzorciPs.getKolicinaInstr())) {
			mVzorciPs.setKolicinaInstr(BigDecimal.ONE);
		}
		// Currency and rate come from the contract owner and only fill blank ones. With no
		// contract or owner, both stay as given.
		if (Objects.nonNull(contract) && Objects.nonNull(contract.getIdLastnika())) {
			setDefaultCurrencyAndRateForSample(marinaProxy, contract.getIdLastnika(), mVzorciPs);
		}
		if (Objects.isNull(mVzorciPs.getProvizija())) {
			mVzorciPs.setProvizija(BigDecimal.ZERO);
		}
		if (Objects.isNull(mVzorciPs.getActive())) {
			mVzorciPs.setActive(YesNoKey.YES.engVal());
		}
		if (Objects.isNull(mVzorciPs.getAutoCreateMethod())) {
			// Computed only after storitev and timekat are settled. It takes the time category's
			// method, then the service code's, then the default code.
			mVzorciPs.setAutoCreateMethod(getSampleAutoCreateMethod(mVzorciPs));
		}
		if (Objects.isNull(mVzorciPs.getAutoCreateDay())) {
			if (nnstomar != null && nnstomar.getAutoCreateDay() != null) {
				mVzorciPs.setAutoCreateDay(nnstomar.getAutoCreateDay());
			} else {
				mVzorciPs.setAutoCreateDay(1);
			}
		}
		// The first invoice date defaults to the start date, which was itself defaulted above to
		// the current database date.
		if (Objects.isNull(mVzorciPs.getNextAutoDate())) {
			mVzorciPs.setNextAutoDate(mVzorciPs.getDatumZacetka());
		}
		if (Objects.isNull(mVzorciPs.getAmountDay())) {
			mVzorciPs.setAmountDay(BigDecimal.ZERO);
		}
		if (Objects.isNull(mVzorciPs.getAmountMonth())) {
			mVzorciPs.setAmountMonth(BigDecimal.ZERO);
		}
		// The berth is taken from the contract; with no contract it stays null.
		if (Objects.isNull(mVzorciPs.getIdPrivez())) {
			setDefaultBerthForSample(marinaProxy, contract, mVzorciPs);
		}
		if (Objects.isNull(mVzorciPs.getZaporedje())) {
			setSequenceNumberForSample(mVzorciPs);
		}
		if(Objects.isNull(mVzorciPs.getDodatnaStoritev())) {
			setAdditionalServiceForSample(marinaProxy, contract, mVzorciPs);
		}
		// Both tax fields are replaced from the service code when either is missing, so a lone
		// idDavek or davek is overwritten. With no service code both become null.
		if(Objects.isNull(mVzorciPs.getIdDavek()) || Objects.isNull(mVzorciPs.getDavek())) {
			setTaxValuesForSample(mVzorciPs);
		}
	}
	
	/**
	 * Applies a yacht-club discount for the service, boat and owner. A percentage goes to popust1;
	 * otherwise a per-unit amount is stored in znesekPopustNaEnotoFromYachtClub, which
	 * calculateFinalDiscountsForSample later turns into a percentage. Returns true when either one
	 * was set, and false when there is no service, contract, owner or club value.
	 */
	private boolean setDefaultDiscountsForSample(MVzorciPs mVzorciPs) {
		if (StringUtils.isBlank(mVzorciPs.getStoritev())) {
			return false;
		}
		
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, mVzorciPs.getIdPogodbe());
		if (Objects.isNull(contract) || Objects.isNull(contract.getIdLastnika())) {
			return false;
		}
		
		YachtClub yachtClub = yachtClubEJB.getYachtClubForServiceAndBoatAndOwner(
				mVzorciPs.getStoritev(), contract.getIdPlovila(), contract.getIdLastnika());
		if (Objects.nonNull(yachtClub)) {
			if (!NumberUtils.isEmptyOrZero(yachtClub.getPopust())) {
				mVzorciPs.setPopust1(yachtClub.getPopust());
				mVzorciPs.setNamenp1(yachtClub.getDiscountPurpose());
				return true;
			} else if (!NumberUtils.isEmptyOrZero(yachtClub.getAmount())) {
				mVzorciPs.setZnesekPopustNaEnotoFromYachtClub(yachtClub.getAmount());
				mVzorciPs.setNamenp1(yachtClub.getDiscountPurpose());
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The owner's currency data fills tecaj and valuta only where they are missing, so a copied
	 * sample keeps its saved rate.
	 */
	private void setDefaultCurrencyAndRateForSample(MarinaProxy marinaProxy, Long idLastnika, MVzorciPs mVzorciPs) {
		CurrencyRateData currencyRate = kupciEJB.getOwnerCurrencyRateData(idLastnika);
		if (Objects.isNull(mVzorciPs.getTecaj())) {
			mVzorciPs.setTecaj(currencyRate.getForeignCurrencyRate());
		}
		if (StringUtils.isBlank(mVzorciPs.getValuta())) {
			mVzorciPs.setValuta(currencyRate.getForeignCurrency());
		}
	}
	
	private void setDefaultBerthForSample(MarinaProxy marinaProxy, MPogodbe contract, MVzorciPs mVzorciPs) {
		if (Objects.isNull(contract)) {
			return;
		}
		mVzorciPs.setIdPrivez(contract.getIdPrivez());
	}
	
	/**
	 * One above the contract's highest zaporedje. For example, a highest value of 3 gives 4; with
	 * no samples the query result is read as 0, so the first sample gets 1.
	 */
	private void setSequenceNumberForSample(MVzorciPs mVzorciPs) {
		Long maxSequenceNum = getMaxSequenceNumberFromContractSamples(mVzorciPs.getIdPogodbe());
		mVzorciPs.setZaporedje(maxSequenceNum+1L);
	}
	
	private Long getMaxSequenceNumberFromContractSamples(Long idPogodbe) {
		TypedQuery<Long> query = em.createNamedQuery("MVzorciPs.getMaxZaporedjeByIdPogodbe", Long.class);
		query.setParameter("idPogodbe", idPogodbe);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * With no service additions defined at all, dodatnaStoritev is left unset and nothing more is
	 * looked up. Otherwise the addition is found by service and by the contract boat's type, where
	 * a missing boat or type counts as an empty type. No match, no contract or a blank service
	 * gives null.
	 */
	private void setAdditionalServiceForSample(MarinaProxy marinaProxy, MPogodbe contract, MVzorciPs mVzorciPs) {
		if(!servicesEJB.doesAnyServiceAdditionExist()) {
			return;
		}
		
		if(Objects.nonNull(contract) && !StringUtils.isBlank(mVzorciPs.getStoritev())) {
				Plovila plovila = utilsEJB.findEntity(Plovila.class, contract == null ? null : contract.getIdPlovila());
				StoritveDodatki additionalService = servicesEJB.getStoritveDodatkiByStoritevAndNtip(marinaProxy, 
						mVzorciPs.getStoritev(), plovila == null ? "" : StringUtils.emptyIfNull(plovila.getNtip()));
				mVzorciPs.setDodatnaStoritev(additionalService == null ? null : additionalService.getNdodatek());
				
		}else {
			mVzorciPs.setDodatnaStoritev(null);
		}
	}
	
	private void setTaxValuesForSample(MVzorciPs mVzorciPs) {
		setTaxValuesForSampleFromServiceCode(mVzorciPs, utilsEJB.findEntity(MNnstomar.class, mVzorciPs.getStoritev()));
	}
	
	private void setTaxValuesForSampleFromServiceCode(MVzorciPs mVzorciPs, MNnstomar serviceCode) {
		mVzorciPs.setIdDavek(Objects.isNull(serviceCode) ? null : serviceCode.getIdDavek());
		mVzorciPs.setDavek(Objects.isNull(serviceCode) ? null : serviceCode.getDavek());
	}
	
	@Override
	public void insertSampleInvoice(MarinaProxy marinaProxy, MVzorciInvoice mVzorciInvoice) {
		utilsEJB.insertEntity(marinaProxy, mVzorciInvoice);
	}
	
	@Override
	public void updateSampleInvoice(MarinaProxy marinaProxy, MVzorciInvoice mVzorciInvoice) {
		utilsEJB.updateEntity(marinaProxy, mVzorciInvoice);
	}
	
	/**
	 * Saves payment-plan rows in list order. Rows without an id are inserted, taking the sample's
	 * idVps when they have none. Rows with an id are updated only when flagged as updated, and the
	 * rest are left alone. Rows removed from the list are not deleted here, and a null or empty
	 * list does nothing.
	 */
	@Override
	public void checkAndInsertOrUpdateMVzorciInvoice(MarinaProxy marinaProxy, MVzorciPs sample, List<MVzorciInvoice> mVzorciInvoiceList) {
		if(Utils.isNullOrEmpty(mVzorciInvoiceList)) {
			return;
		}
		
		for(MVzorciInvoice item : mVzorciInvoiceList) {
			if(item.getIdVzorciInvoice() == null) {
				if (Objects.isNull(item.getIdVps())) {
					item.setIdVps(sample.getIdVps());
				}
				insertSampleInvoice(marinaProxy, item);
			} else if(Objects.nonNull(item.getUpdated()) && item.getUpdated()){
				updateSampleInvoice(marinaProxy, item);
			}
		}
	}
	
	/**
	 * Rejects a plan row that lacks its amount type, service date or amount, checked in that
	 * order, with a translated message naming the field.
	 */
	@Override
	public void checkMVzorciInvoice(MarinaProxy marinaProxy, MVzorciInvoice mVzorciInvoice) throws CheckException {
		if(Objects.isNull(mVzorciInvoice.getAmountType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		
		if(Objects.isNull(mVzorciInvoice.getServiceDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		
		if(Objects.isNull(mVzorciInvoice.getServiceAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NS")));
		}
	}
	
	/**
	 * Deleting an id that no longer exists does nothing.
	 */
	@Override
	public void deleteMVzorciInvoice(MarinaProxy marinaProxy, Long idVzorciInvoice) {
		MVzorciInvoice mVzorciInvoice = utilsEJB.findEntity(MVzorciInvoice.class, idVzorciInvoice);
		if(Objects.nonNull(mVzorciInvoice)) {
			utilsEJB.deleteEntity(marinaProxy, mVzorciInvoice);
		}
	}

	/**
	 * Loads the samples in one query and returns them in the order of idVpsList. An id with no row
	 * gives a null entry, and a repeated id gives the same instance twice. Null or empty input
	 * returns an immutable empty list.
	 */
	@Override
	public List<MVzorciPs> getAllSamplesByIdVpsList(List<Long> idVpsList) {
		if (Utils.isNullOrEmpty(idVpsList)) {
			return Collections.emptyList();
		}

		TypedQuery<MVzorciPs> query = QueryUtils.getFinalQueryForIdList(em, MVzorciPs.class, "S", "idVps", idVpsList);
		List<MVzorciPs> tempResultList = query.getResultList();
		
		Map<Long, MVzorciPs> tempMap = new HashMap<>();
		for (MVzorciPs sample : tempResultList) {
			tempMap.put(sample.getIdVps(), sample);
		}
		
		List<MVzorciPs> resultList = new ArrayList<>(tempResultList.size());
		for (Long idVps : idVpsList) {
			MVzorciPs sample = tempMap.get(idVps);
			resultList.add(sample);
		}
		return resultList;
	}
	
	/**
	 * The date is bound with TemporalType.DATE, so only the day part is compared.
	 */
	@Override
	public List<MVzorciPs> getAllActiveSamplesForPriceUpdateByDate(LocalDate date) {
		TypedQuery<MVzorciPs> query = em.createNamedQuery("MVzorciPs.getAllActiveForPriceUpdateByDate", MVzorciPs.class);
		query.setParameter("date", DateUtils.convertLocalDateToDate(date), TemporalType.DATE);
		return query.getResultList();
	}
	
	@Override
	public List<MVzorciPs> getAllActiveSamplesByIdPogodbe(Long idPogodbe) {
		TypedQuery<MVzorciPs> query = em.createNamedQuery("MVzorciPs.getAllActiveByIdPogodbe", MVzorciPs.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}
	
	@Override
	public List<MVzorciPs> getAllActiveSamplesByIdPogodbeForContractExtension(Long idPogodbe) {
		TypedQuery<MVzorciPs> query = em.createNamedQuery("MVzorciPs.getAllActiveByIdPogodbeForContractExtension", MVzorciPs.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}

	@Override
	public List<MVzorciPs> getAllSamplesWithNullAndAutoPrice() {
		TypedQuery<MVzorciPs> query = em.createNamedQuery("MVzorciPs.getAllWithNullAndAutoPrice", MVzorciPs.class);
		return query.getResultList();
	}
	
	/**
	 * A null count comes back as 0.
	 */
	@Override
	public Long countAllActiveSamplesByIdPogodbe(Long idPogodbe) {
		TypedQuery<Long> query = em.createNamedQuery("MVzorciPs.countAllActiveByIdPogodbe", Long.class);
		query.setParameter("idPogodbe", idPogodbe);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Long countAllActiveBerthSamplesByIdPogodbe(Long idPogodbe) {
		TypedQuery<Long> query = em.createNamedQuery("MVzorciPs.countAllActiveBerthSamplesByIdPogodbe", Long.class);
		query.setParameter("idPogodbe", idPogodbe);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public LocalDate getMaximumEndDateFromAllActiveSamplesOnContract(Long idPogodbe) {
		TypedQuery<Date> query = em.createNamedQuery("MVzorciPs.getAllActiveMaxDatumKoncaByIdPogodbe", Date.class);
		query.setParameter("idPogodbe", idPogodbe);
		Date resultDate = QueryUtils.getSingleResultOrNull(query);
		return DateUtils.convertDateToLocalDate(resultDate);
	}
	
	/**
	 * Reverses each id in turn; an id with no row is skipped by the entity overload.
	 */
	@Override
	public void doReversalOnSamples(MarinaProxy marinaProxy, List<Long> idVpsList) {
		for (Long idVps : idVpsList) {
			doReversalOnSample(marinaProxy, idVps);
		}
	}
	
	private void doReversalOnSample(MarinaProxy marinaProxy, Long idVps) {
		doReversalOnSample(marinaProxy, utilsEJB.findEntity(MVzorciPs.class, idVps));
	}
	
	/**
	 * Sets storno with the sloVal form and active with the engVal form, matching the queries that
	 * test storno IS NULL or 'N' and active = 'Y'. It saves through updateSample, so fullAmount
	 * and statistics follow, then marks the sample's liveaboard entries deleted. A null sample is
	 * ignored.
	 */
	@Override
	public void doReversalOnSample(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) {
		if (mVzorciPs == null) {
			return;
		}
		
		mVzorciPs.setStorno(YesNoKey.YES.sloVal());
		mVzorciPs.setActive(YesNoKey.NO.engVal());
		
		updateSample(marinaProxy, mVzorciPs);
		
		liveaboardEJB.markLiveaboardsAsDeletedForSample(marinaProxy, mVzorciPs.getIdVps());
	}
	
	/**
	 * Flips active between the engVal yes and no values and saves. Anything not read as yes, null
	 * included, becomes yes, and an unknown id does nothing.
	 */
	@Override
	public void setSampleActiveInactive(MarinaProxy marinaProxy, Long idVps) {
		MVzorciPs sample = utilsEJB.findEntity(MVzorciPs.class, idVps);
		setSampleActiveInactive(marinaProxy, sample);
	}
	
	private void setSampleActiveInactive(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) {
		if(Objects.isNull(mVzorciPs)) {
			return;
		}
		if (StringUtils.getBoolFromEngStr(mVzorciPs.getActive())) {
			mVzorciPs.setActive(YesNoKey.NO.engVal());
		} else {
			mVzorciPs.setActive(YesNoKey.YES.engVal());
		}
		
		updateSample(marinaProxy, mVzorciPs);
	}
	
	/**
	 * Turns each service of the work order into a new sample on the contract: every non-reversed
	 * service when copyAlsoClosedServices is true, otherwise only the open ones.
	 */
	@Override
	public void copyWorkOrderServicesToContractSamples(MarinaProxy marinaProxy, Long idDn, Long idPogodbe, boolean copyAlsoClosedServices) {
		List<MStoritve> services = copyAlsoClosedServices ?
				servicesEJB.getAllNonReversedServicesForWorkOrder(idDn) : servicesEJB.getAllOpenServicesForWorkOrder(idDn);
		for(MStoritve service : services) {
			createAndInsertSampleFromService(marinaProxy, idPogodbe, service);
		}
	}
	
	/**
	 * Each active sample is copied, moved to the target contract and inserted. insertSample's
	 * defaults then fill only the copy's null fields, and the copy gets its own creator stamp.
	 */
	@Override
	public void copyContractSamples(MarinaProxy marinaProxy, Long idPogodbeFrom, Long idPogodbeTo) {
		List<MVzorciPs> originalContractSamples = getAllActiveSamplesByIdPogodbe(idPogodbeFrom);
		for (MVzorciPs originalContractSample : originalContractSamples) {
			MVzorciPs copySample = new MVzorciPs(originalContractSample);
			copySample.setIdPogodbe(idPogodbeTo);
			insertSample(marinaProxy, copySample);
		}
	}
	
	/**
	 * Copies the listed view rows onto idPogodbeTo, reloading each entity by its idVps.
	 */
	@Override
	public void copyContractSamplesFromList(MarinaProxy marinaProxy, Long idPogodbeFrom, Long idPogodbeTo, List<VMVzorciPs> samplesToCopyList) {
		for (VMVzorciPs vSample : samplesToCopyList) {
			MVzorciPs originalContractSample = utilsEJB.findEntity(MVzorciPs.class, vSample.getIdVps());
			MVzorciPs copySample = new MVzorciPs(originalContractSample);
			copySample.setIdPogodbe(idPogodbeTo);
			insertSample(marinaProxy, copySample);
		}
	}
	
	/**
	 * Applies the extension rules to each active sample kept on extension, then adds a new sample
	 * for each ADD rule. A REVERSAL rule only reverses the old sample. Otherwise a copy is
	 * inserted when there are no rules, when a REPLACE rule matches, or when the extension asks to
	 * copy samples that match no rule. A replaced original is then reversed. A null copyContract
	 * means the original contract itself is extended.
	 */
	@Override
	public void copyContractSamplesOnContractExtensionWithRules(MarinaProxy marinaProxy,
			VPogodbe contractExtensionData, MPogodbe originalContract, MPogodbe copyContract,
			List<ContractExtensionRule> contractExtensionRules) throws IrmException {
		
		List<MVzorciPs> originalContractSamples =
				getAllActiveSamplesByIdPogodbeForContractExtension(originalContract.getIdPogodbe());
		
		for (MVzorciPs originalContractSample : originalContractSamples) {
			// When extending in place, open-ended samples and samples ending on or after the
			// contract's end date are neither copied nor reversed.
			if(copyContract == null &&
					(originalContractSample.getDatumKonca() == null || Utils.isAfterOrEqualWithoutTimeInstance(
							originalContractSample.getDatumKonca(),
							DateUtils.convertLocalDateToDate(originalContract.getDatumKonca())))){
				
				continue;
			}
			
			Optional<ContractExtensionRule> reversalContractExtensionRule =
					getContractExtensionRuleByActionAndOldSample(contractExtensionRules, ContractExtensionRule.Action.REVERSAL, originalContractSample);
			
			if (reversalContractExtensionRule.isPresent()) {
				doReversalOnSample(marinaProxy, originalContractSample);
			} else {
				Optional<ContractExtensionRule> replaceContractExtensionRule =
						getContractExtensionRuleByActionAndOldSample(contractExtensionRules, ContractExtensionRule.Action.REPLACE, originalContractSample);
				if(Utils.isNullOrEmpty(contractExtensionRules)
						|| replaceContractExtensionRule.isPresent()
						|| Utils.getPrimitiveFromBoolean(contractExtensionData.getCopySamplesNotMatchingRules())) {
					
					MVzorciPs copyContractSample =
							getCopyContractSampleOnContractExtension(marinaProxy, originalContractSample, originalContract, copyContract,
									contractExtensionData, replaceContractExtensionRule);
					
					insertSample(marinaProxy, copyContractSample);
				}
				
				// The reversal comes after the copy is inserted, and only for a REPLACE match. A
				// copy made only because of copySamplesNotMatchingRules leaves its original
				// active.
				if(replaceContractExtensionRule.isPresent()) {
					doReversalOnSample(marinaProxy, originalContractSample);
				}
			}
		}
		
		// ADD rules do not depend on existing samples; each one yields exactly one new sample on
		// the target contract.
		List<ContractExtensionRule> addContractExtensionRules = getContractExtensionRulesByAction(contractExtensionRules, ContractExtensionRule.Action.ADD);
		
		for (ContractExtensionRule addContractExtensionRule : addContractExtensionRules) {
			MVzorciPs newContractSample = getNewContractSampleOnContractExtension(marinaProxy, originalContract, copyContract,
					contractExtensionData, addContractExtensionRule);
			
			insertSample(marinaProxy, newContractSample);
		}
	}
	
	/**
	 * The samples chosen (and edited) for the extension go onto the copy contract, or onto the
	 * original one when it is extended in place, as new samples of the extension period.
	 */
	@Override
	public void copyContractSamplesOnContractExtension(MarinaProxy marinaProxy, VPogodbe contractExtensionData,
			MPogodbe originalContract, MPogodbe copyContract, List<VMVzorciPs> contractSamplesList) throws IrmException {
		// An empty list copies nothing. Rows whose sample no longer exists are skipped, and no
		// rules apply to these copies.
		if (Utils.isNullOrEmpty(contractSamplesList)) {
			return;
		}
		for (VMVzorciPs contractSample : contractSamplesList) {
			MVzorciPs originalContractSample = utilsEJB.findEntity(MVzorciPs.class, contractSample.getIdVps());
			if (Objects.isNull(originalContractSample)) {
				continue;
			}
			insertSample(marinaProxy, getCopyContractSampleOnContractExtension(marinaProxy, originalContractSample, originalContract,
					copyContract, contractExtensionData, Optional.empty()));
		}
	}

	/**
	 * The contracts' active samples whose service codes are kept on contract extension (as the
	 * single-contract query).
	 */
	@Override
	public List<VMVzorciPs> getAllActiveSamplesByIdPogodbeListForContractExtension(List<Long> idPogodbeList) {
		if (Utils.isNullOrEmpty(idPogodbeList)) {
			return new ArrayList<>();
		}
		return em.createQuery("SELECT V FROM VMVzorciPs V, MNnstomar MS WHERE MS.sifra = V.storitev "
				+ "AND V.idPogodbe IN :idPogodbeList AND (V.storno IS NULL OR V.storno = 'N') AND UPPER(MS.settings) LIKE '%P%' "
				+ "ORDER BY V.idPogodbe, V.idVps", VMVzorciPs.class).setParameter("idPogodbeList", idPogodbeList).getResultList();
	}

	/**
	 * Returns the first rule, in list order, whose action code and old service code equal the
	 * given ones after trimming. A blank old timekat on the rule matches any timekat of the
	 * sample.
	 */
	private Optional<ContractExtensionRule> getContractExtensionRuleByActionAndOldSample(
			List<ContractExtensionRule> contractExtensionRules, ContractExtensionRule.Action action, MVzorciPs oldSample) {
		
		Predicate<ContractExtensionRule> filterPredicate =
				cer -> StringUtils.areTrimmedStrEql(cer.getAction(), action.getCode());
		
		filterPredicate = filterPredicate.and(cer -> StringUtils.areTrimmedStrEql(cer.getOldSampleServiceCode(),
				oldSample.getStoritev()));
		
		filterPredicate = filterPredicate.and(cer -> StringUtils.isBlank(cer.getOldSampleTimekat()) ? true :
				StringUtils.areTrimmedStrEql(cer.getOldSampleTimekat(), oldSample.getTimekat()));
		
		return contractExtensionRules.stream()
				.filter(filterPredicate)
				.findFirst();
	}
	
	private List<ContractExtensionRule> getContractExtensionRulesByAction(
			List<ContractExtensionRule> contractExtensionRules, ContractExtensionRule.Action action) {
		return contractExtensionRules.stream()
				.filter(cer -> StringUtils.areTrimmedStrEql(cer.getAction(), action.getCode()))
				.collect(Collectors.toList());
	}
	
	/**
	 * Builds the extension copy. Billing, reversal and change fields are reset, the copy is made
	 * active on the target contract, and rule overrides are applied. Dates are set before pricing,
	 * because list prices depend on the period, service and timekat. The price is the kept manual
	 * price, else the rule's change from the old price, else a fresh list price, and it is then
	 * raised to the service code's minimum if it is lower.
	 */
	private MVzorciPs getCopyContractSampleOnContractExtension(MarinaProxy marinaProxy, MVzorciPs originalSample,
			MPogodbe originalContract, MPogodbe copyContract, VPogodbe contractExtensionData,
			Optional<ContractExtensionRule> replaceContractExtensionRule) {
		
		MVzorciPs copyContractSample = new MVzorciPs(originalSample);
		
		copyContractSample.setIdPogodbe(
				copyContract == null ? originalContract.getIdPogodbe() : copyContract.getIdPogodbe());
		copyContractSample.setDatumObracuna(null);
		copyContractSample.setObracunano(BigDecimal.ZERO);
		copyContractSample.setStorno(null);
		copyContractSample.setDatumSpremembe(null);
		copyContractSample.setUserSpremembe(null);
		copyContractSample.setDatumPonudbe(null);
		copyContractSample.setActive(YesNoKey.YES.engVal());
		// With takeBerthFromBoat false, category selection uses the copy's stored berth rather
		// than the boat's current one.
		copyContractSample.setTakeBerthFromBoat(false);
		
		if (replaceContractExtensionRule.isPresent()) {
			setCopySampleValuesFromReplaceContractExtensionRule(copyContractSample, replaceContractExtensionRule.get());
		}
		
		setDatesForNewSampleOnContractExtension(contractExtensionData, originalSample,
				copyContractSample, originalContract, copyContract);
		
		setAutoCreateMethodForNewSample(originalSample, copyContractSample, replaceContractExtensionRule);
		
		// A manual price is carried over unchanged only when the extension sets keepManualPrices;
		// otherwise a manual sample is repriced like an automatic one.
		if (originalSample.isManualPrice() &&
				Utils.getPrimitiveFromBoolean(contractExtensionData.getKeepManualPrices())) {
			
			copyContractSample.setSkupaj(originalSample.getSkupaj());
			copyContractSample.setAuto(YesNoKey.NO.sloVal());
		} else {
			// A price derived by the rule from the old sample makes the copy manual, so later
			// automatic price updates skip it unless a plan asks for manual ones. A list price
			// makes the copy automatic.
			if (replaceContractExtensionRule.isPresent() &&
					replaceContractExtensionRule.get().getPriceCalculationType().isChangeFromOldSample()) {
				
				setNewSamplePriceFromOldSample(originalSample, copyContractSample, replaceContractExtensionRule.get());
				copyContractSample.setAuto(YesNoKey.NO.sloVal());
			} else {
				calculateSkupajForSample(marinaProxy, copyContractSample);
				copyContractSample.setAuto(YesNoKey.YES.sloVal());
			}
		}
		
		checkAndSetSampleMinPrice(copyContractSample);

		// Final values are computed after the minimum check, so brutoCenaFinal and the day and
		// month amounts reflect the adjusted price.
		calculateBrutoCenaFinalAndAutoInvoicePricesForSample(marinaProxy, copyContractSample);
		
		copyContractSample.setKomentar(createSampleComment(marinaProxy, copyContractSample, false));
		copyContractSample.setServiceComment(createSampleComment(marinaProxy, copyContractSample, true));
		return copyContractSample;
	}
	
	/**
	 * Blank or null rule fields keep the copied values. Unless the rule transfers discounts, all
	 * three discounts and their purposes come from the rule, and a null discount becomes zero.
	 */
	private void setCopySampleValuesFromReplaceContractExtensionRule(MVzorciPs copySample,
			ContractExtensionRule replaceContractExtensionRule) {
		
		if (StringUtils.isNotBlank(replaceContractExtensionRule.getNewSampleServiceCode())) {
			copySample.setStoritev(replaceContractExtensionRule.getNewSampleServiceCode());
		}
		if (StringUtils.isNotBlank(replaceContractExtensionRule.getNewSampleTimekat())) {
			copySample.setTimekat(replaceContractExtensionRule.getNewSampleTimekat());
		}
		if (Objects.nonNull(replaceContractExtensionRule.getIdPrivez())) {
			copySample.setIdPrivez(replaceContractExtensionRule.getIdPrivez());
		}
		if (!StringUtils.getBoolFromEngStr(replaceContractExtensionRule.getTransferDiscounts())) {
			copySample.setPopust(NumberUtils.zeroIfNull(replaceContractExtensionRule.getDiscount()));
			copySample.setNamenp(replaceContractExtensionRule.getDiscountPurpose());
			copySample.setPopust1(NumberUtils.zeroIfNull(replaceContractExtensionRule.getDiscount1()));
			copySample.setNamenp1(replaceContractExtensionRule.getDiscountPurpose1());
			copySample.setPopust2(NumberUtils.zeroIfNull(replaceContractExtensionRule.getDiscount2()));
			copySample.setNamenp2(replaceContractExtensionRule.getDiscountPurpose2());
		}
	}
	
	/**
	 * By amount, the rule's change is a gross amount; it is converted to net with the old sample's
	 * tax and added to the old skupaj. If that conversion yields 10, a skupaj of 100 becomes 110.
	 * Otherwise the change value goes to CommonUtils.getIncreasedValueByPercentage together with
	 * the old skupaj.
	 */
	private void setNewSamplePriceFromOldSample(MVzorciPs originalSample, MVzorciPs newSample,
			ContractExtensionRule contractExtensionRule) {
		
		ChangeType priceChangeType = ChangeType.fromCode(contractExtensionRule.getPriceChangeType());
		
		if (priceChangeType.isByAmount()) {
			BigDecimal newPriceNeto = CommonUtils.getNetPriceFromGrossPrice(
					NumberUtils.zeroIfNull(contractExtensionRule.getPriceChangeValue()), originalSample.getDavek());
			BigDecimal newPrice = NumberUtils.sum(originalSample.getSkupaj(), newPriceNeto);
			newSample.setSkupaj(newPrice);
		} else {
			BigDecimal newPrice = CommonUtils.getIncreasedValueByPercentage(originalSample.getSkupaj(),
					NumberUtils.zeroIfNull(contractExtensionRule.getPriceChangeValue()));
			newSample.setSkupaj(newPrice);
		}
	}
	
	/**
	 * The service code's minPrice is gross, so it is compared as a net value at the sample's tax.
	 * A lower skupaj is replaced by that net minimum, all discounts and the commission are
	 * cleared, and the price becomes manual.
	 */
	private void checkAndSetSampleMinPrice(MVzorciPs sample) {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		
		if (Objects.isNull(serviceCode) || Objects.isNull(serviceCode.getMinPrice())) {
			return;
		}
		
		BigDecimal minPriceNeto = CommonUtils.getNetPriceFromGrossPrice(serviceCode.getMinPrice(), sample.getDavek());
		if (NumberUtils.isSmallerThan(sample.getSkupaj(), minPriceNeto)) {
			setSampleValuesForNewMinPrice(sample, minPriceNeto);
		}
	}
	
	private void setSampleValuesForNewMinPrice(MVzorciPs sample, BigDecimal minPriceNeto) {
		sample.setPopust(null);
		sample.setPopust1(null);
		sample.setPopust2(null);
		sample.setProvizija(null);
		sample.setSkupaj(minPriceNeto);
		sample.setAuto(YesNoKey.NO.engVal());
	}
	
	/**
	 * Builds a new sample for an ADD rule. Fields the defaults depend on are set first: service,
	 * contract, berth and auto-create method. Then come defaults, dates, kat, timekat (the rule's,
	 * else a selected one), quantity, the list price, rule discounts, the percentage from any
	 * yacht-club unit amount, the minimum price and the final values.
	 */
	private MVzorciPs getNewContractSampleOnContractExtension(MarinaProxy marinaProxy, MPogodbe originalContract,
			MPogodbe copyContract, VPogodbe contractExtensionData, ContractExtensionRule addContractExtensionRule) {
		
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, addContractExtensionRule.getNewSampleServiceCode());
		
		MVzorciPs newSample = new MVzorciPs();
		newSample.setTakeBerthFromBoat(false);
		newSample.setIdPrivez(addContractExtensionRule.getIdPrivez());
		newSample.setStoritev(addContractExtensionRule.getNewSampleServiceCode());
		newSample.setIdPogodbe(copyContract == null ? originalContract.getIdPogodbe() : copyContract.getIdPogodbe());
		newSample.setAutoCreateMethod(addContractExtensionRule.getAutoCreateMethod());
		
		setDefaultMVzorciPsValues(marinaProxy, newSample);
		
		setDatesForNewSampleOnContractExtension(contractExtensionData, null,
				newSample, originalContract, copyContract);
		
		// kat is chosen after the dates are set, because category selection uses the sample
		// period.
		newSample.setKat(getNewKatForSample(marinaProxy, originalContract, newSample, serviceCodeTable));
		
		String timekat = StringUtils.isNotBlank(addContractExtensionRule.getNewSampleTimekat()) ?
				addContractExtensionRule.getNewSampleTimekat() :
				getNewTimekatForSample(marinaProxy, originalContract, newSample, serviceCodeTable);
		newSample.setTimekat(timekat);
		newSample.setKolicinaInstr(getQuantityForSampleByInstruction(newSample));
		
		calculateSkupajForSample(marinaProxy, newSample);
		setSampleDiscountsFromRule(newSample, addContractExtensionRule);
		// A yacht-club per-unit amount becomes popust only when no percentage discount is set,
		// including one from the rule.
		calculateFinalDiscountsForSample(newSample);
		checkAndSetSampleMinPrice(newSample);
		calculateBrutoCenaFinalAndAutoInvoicePricesForSample(marinaProxy, newSample);
		
		newSample.setKomentar(createSampleComment(marinaProxy, newSample, false));
		newSample.setServiceComment(createSampleComment(marinaProxy, newSample, true));
		
		return newSample;
	}
	
	/**
	 * A null copyContract means the original contract is extended in place; originalSample is null
	 * for samples added by a rule.
	 */
	private void setDatesForNewSampleOnContractExtension(VPogodbe contractExtensionData,
			MVzorciPs originalSample, MVzorciPs newSample, MPogodbe originalContract, MPogodbe copyContract) {
		
		if (copyContract == null) {
			setDatesForNewSampleFromOriginalContract(originalSample, newSample, originalContract);
		} else {
			setDatesForNewSampleFromCopyContract(contractExtensionData, originalSample, newSample,
					originalContract, copyContract);
		}
	}
	
	/**
	 * When extending in place, a copied sample starts the day after its old end and runs to the
	 * contract's end. An added sample starts the day after previousEndDate, and has no start when
	 * that is null. nextAutoDate always equals the new start.
	 */
	private void setDatesForNewSampleFromOriginalContract(MVzorciPs originalSample, MVzorciPs newSample,
			MPogodbe originalContract) {
		
		if (originalSample != null) {
			newSample.setDatumZacetka(Utils.addDaysToCurrentDateAndReturnNewDate(originalSample.getDatumKonca(), 1));
			newSample.setDatumKonca(DateUtils.convertLocalDateToDate(originalContract.getDatumKonca()));
		} else {
			LocalDate previousContractEndDatePlusOneDay = Objects.nonNull(originalContract.getPreviousEndDate()) ?
					originalContract.getPreviousEndDate().plusDays(1) : null;
			newSample.setDatumZacetka(DateUtils.convertLocalDateToDate(previousContractEndDatePlusOneDay));
			newSample.setDatumKonca(DateUtils.convertLocalDateToDate(originalContract.getDatumKonca()));
		}
		newSample.setNextAutoDate(newSample.getDatumZacetka());
	}
	
	/**
	 * Onto a copy contract, dates shift by the Period between the two contract starts: contracts
	 * starting one year apart move a sample's start by one year. An open-ended sample starts with
	 * the copy contract and stays open. Otherwise the start is the copy contract's start or the
	 * shifted start, and the end is the copy contract's end or the start plus the original
	 * sample's length.
	 */
	private void setDatesForNewSampleFromCopyContract(VPogodbe contractExtensionData,
			MVzorciPs originalSample, MVzorciPs newSample, MPogodbe originalContract, MPogodbe copyContract) {
		
		if (originalSample != null) {
			Period contractShiftPeriod = Period.between(originalContract.getDatumZacetka(), copyContract.getDatumZacetka());
			
			LocalDate copySampleDateFrom = null;
			LocalDate copySampleDateTo = null;
			
			if(Objects.isNull(originalSample.getDatumKonca())) {
				copySampleDateFrom = copyContract.getDatumZacetka();
				copySampleDateTo = null;
			} else {
				if (Utils.getPrimitiveFromBoolean(contractExtensionData.getSampleStartDateFromNewContract())) {
					copySampleDateFrom = copyContract.getDatumZacetka();
				} else {
					copySampleDateFrom = DateUtils.convertDateToLocalDate(originalSample.getDatumZacetka()).plus(contractShiftPeriod);
				}
				if (Utils.getPrimitiveFromBoolean(contractExtensionData.getSampleEndDateFromNewContract())) {
					copySampleDateTo = copyContract.getDatumKonca();
				} else {
					Period originalSamplePeriod = Period.between(DateUtils.convertDateToLocalDate(originalSample.getDatumZacetka()),
							DateUtils.convertDateToLocalDate(originalSample.getDatumKonca()));
					// Period counts years, months and days, so a length of 2 months and 30 days is
					// added as such, whatever the lengths of the months it lands on.
					copySampleDateTo = copySampleDateFrom.plus(originalSamplePeriod);
				}
			}
			
			newSample.setDatumZacetka(DateUtils.convertLocalDateToDate(copySampleDateFrom));
			newSample.setDatumKonca(DateUtils.convertLocalDateToDate(copySampleDateTo));
		} else {
			newSample.setDatumZacetka(DateUtils.convertLocalDateToDate(copyContract.getDatumZacetka()));
			newSample.setDatumKonca(DateUtils.convertLocalDateToDate(copyContract.getDatumKonca()));
		}
		newSample.setNextAutoDate(newSample.getDatumZacetka());
	}
	
	/**
	 * A REPLACE rule's method wins, even when blank. Otherwise a blank method or CUSTOM_PLAN
	 * becomes the DEFAULT code, and any other method is kept.
	 */
	private void setAutoCreateMethodForNewSample(MVzorciPs originalSample, MVzorciPs newSample,
			Optional<ContractExtensionRule> replaceContractExtensionRule) {
		
		if(replaceContractExtensionRule.isPresent()) {
			newSample.setAutoCreateMethod(replaceContractExtensionRule.get().getAutoCreateMethod());
			return;
		}
		
		SampleInvoicingType originalAutoCreateMethodType = SampleInvoicingType.fromCode(originalSample.getAutoCreateMethod());
		if (StringUtils.isBlank(originalSample.getAutoCreateMethod())
				|| originalAutoCreateMethodType == SampleInvoicingType.CUSTOM_PLAN) {
			newSample.setAutoCreateMethod(SampleInvoicingType.DEFAULT.getCode());
		} else {
			newSample.setAutoCreateMethod(originalSample.getAutoCreateMethod());
		}
	}
	
	/**
	 * Only non-null rule values overwrite the defaults, each discount and each purpose on its own.
	 */
	private void setSampleDiscountsFromRule(MVzorciPs sample, ContractExtensionRule rule) {
		if (Objects.nonNull(rule.getDiscount())) {
			sample.setPopust(rule.getDiscount());
		}
		if (Objects.nonNull(rule.getDiscountPurpose())) {
			sample.setNamenp(rule.getDiscountPurpose());
		}
		if (Objects.nonNull(rule.getDiscount1())) {
			sample.setPopust1(rule.getDiscount1());
		}
		if (Objects.nonNull(rule.getDiscountPurpose1())) {
			sample.setNamenp1(rule.getDiscountPurpose1());
		}
		if (Objects.nonNull(rule.getDiscount2())) {
			sample.setPopust2(rule.getDiscount2());
		}
		if (Objects.nonNull(rule.getDiscountPurpose2())) {
			sample.setNamenp2(rule.getDiscountPurpose2());
		}
	}
	
	/**
	 * Applies only when popust is zero or unset and a yacht-club unit amount exists. The unit
	 * amount times kolicina and kolicinaInstr, as a share of brutoCena, becomes popust in percent:
	 * 10 per unit with quantities 1 and 2 and a brutoCena of 200 gives 20 / 200 × 100 = 10. A null
	 * quotient gives 0.
	 */
	private void calculateFinalDiscountsForSample(MVzorciPs sample) {
		if (NumberUtils.isEmptyOrZero(sample.getPopust())) {
			if (NumberUtils.isNotEmptyOrZero(sample.getZnesekPopustNaEnotoFromYachtClub())) {
				sample.setZnesekPopustNaEnoto(sample.getZnesekPopustNaEnotoFromYachtClub());
				BigDecimal popustBrutoDomacaValutaValue = NumberUtils.multiply(sample.getKolicinaInstr(),
						NumberUtils.multiply(sample.getKolicina(), sample.getZnesekPopustNaEnoto()));
				BigDecimal newDiscountValue = Const.ONE_HUNDRED.multiply(
						NumberUtils.zeroIfNull(CommonUtils.divide(popustBrutoDomacaValutaValue, sample.getBrutoCena())));
				sample.setPopust(newDiscountValue);
			}
		}
	}
	
	/**
	 * Prices the sample from the price list. brutoCena is the list gross, and skupaj and netoCena
	 * are both its net at the sample's tax.
	 */
	private void calculateSkupajForSample(MarinaProxy marinaProxy, MVzorciPs sample) {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		calculateSkupajForSample(marinaProxy, sample, serviceCode);
	}
	
	private void calculateSkupajForSample(MarinaProxy marinaProxy, MVzorciPs sample, MNnstomar serviceCode) {
		BigDecimal brutoCena = getBrutoCenaForSample(marinaProxy, serviceCode, sample, null, null);
		sample.setBrutoCena(brutoCena);
		BigDecimal netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, sample.getDavek());
		sample.setSkupaj(netoCena);
		sample.setNetoCena(sample.getSkupaj());
	}
	
	/**
	 * List gross price for the sample's service, kat, timekat, quantities and berth over
	 * dateFrom–dateTo. A null date falls back to the sample's own start or end.
	 */
	@Override
	public BigDecimal getBrutoCenaForSample(MarinaProxy marinaProxy, MVzorciPs sample, Date dateFrom, Date dateTo) {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		return getBrutoCenaForSample(marinaProxy, serviceCode, sample, dateFrom, dateTo);
	}
	
	/**
	 * Resolves the time category from the service and timekat. A missing service code is replaced
	 * by an empty MNnstomar, so the price lookup reads a null starting price and the public
	 * overload does not look the code up again.
	 */
	private BigDecimal getBrutoCenaForSample(MarinaProxy marinaProxy, MNnstomar serviceCode, MVzorciPs sample, Date dateFrom, Date dateTo) {
		MNnkateg timeCategory = kategorijeEJB.getCategoryFromServiceAndKatTimekat(sample.getStoritev(), null, sample.getTimekat());
		
		BigDecimal brutoCena = getBrutoCenaForSample(marinaProxy, sample, 
				Objects.isNull(serviceCode) ? new MNnstomar() : serviceCode, timeCategory, dateFrom, dateTo);
		
		return brutoCena;
	}
	
	/**
	 * Returns null when the service code is unknown; otherwise selects kat for the sample's
	 * contract.
	 */
	@Override
	public String getNewKatForSample(MarinaProxy marinaProxy, MVzorciPs sample) {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		
		if (serviceCodeTable == null) {
			return null;
		}
		
		return getNewKatForSample(marinaProxy, contract, sample, serviceCodeTable);
	}
	
	/**
	 * Category selection uses the service, boat, owner, berth and period. When it finds nothing,
	 * the first level-1 category in the service code's kat group is used, or null if that group is
	 * empty.
	 */
	private String getNewKatForSample(MarinaProxy marinaProxy, MPogodbe contract,
			MVzorciPs sample, MNnstomar serviceCodeTable) {
		
		CategorySelectData selectData = getCategorySelectDataForSample(marinaProxy, contract, sample, MNnvrstesklopov.VrstaSklopaType.KAT);
		String kat = kategorijeEJB.selectCategory(selectData);
		
		if (StringUtils.isBlank(kat)) {
			List<MNnkateg> kategList = kategorijeEJB.getMNnkategListBySifraSklopaAndNivo(serviceCodeTable.getKat(), 1);
			
			return Utils.isNullOrEmpty(kategList) ? null : kategList.get(0).getSifra();
		}
		
		return kat;
	}
	
	/**
	 * Works like getNewKatForSample, but for timekat and the service code's timekat group.
	 */
	@Override
	public String getNewTimekatForSample(MarinaProxy marinaProxy, MVzorciPs sample) {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		
		if (serviceCodeTable == null) {
			return null;
		}
		
		return getNewTimekatForSample(marinaProxy, contract, sample, serviceCodeTable);
	}
	
	private String getNewTimekatForSample(MarinaProxy marinaProxy, MPogodbe contract, 
			MVzorciPs sample, MNnstomar serviceCodeTable) {
		
		CategorySelectData selectData = getCategorySelectDataForSample(marinaProxy, contract, sample, MNnvrstesklopov.VrstaSklopaType.TIMEKAT);
		String timeKat = kategorijeEJB.selectCategory(selectData);
		
		if (StringUtils.isBlank(timeKat)) {
			List<MNnkateg> kategList = kategorijeEJB.getMNnkategListBySifraSklopaAndNivo(serviceCodeTable.getTimekat(), 1);
			
			return Utils.isNullOrEmpty(kategList) ? null : kategList.get(0).getSifra();
		}
		
		return timeKat;
	}

	
	private CategorySelectData getCategorySelectDataForSample(MarinaProxy marinaProxy, MPogodbe contract,
			MVzorciPs sample, MNnvrstesklopov.VrstaSklopaType vrstaSklopa) {
		
		CategorySelectData categorySelectData = new CategorySelectData(sample.getStoritev(), vrstaSklopa);
		categorySelectData.setIdPlovila(contract.getIdPlovila());
		categorySelectData.setIdLastnika(contract.getIdLastnika());
		categorySelectData.setIdPriveza(getIdPrivezForCategorySelectForContract(marinaProxy, contract, sample));
		categorySelectData.setDateFrom(sample.getDatumZacetka());
		categorySelectData.setDateTo(sample.getDatumKonca());
		
		return categorySelectData;
	}
	
	/**
	 * When the sample takes its berth from the boat and the contract has a boat, the boat's main
	 * temporary berth comes first, then its main contract berth. Otherwise, or when neither
	 * exists, the sample's own berth is used.
	 */
	private Long getIdPrivezForCategorySelectForContract(MarinaProxy marinaProxy, MPogodbe contract, MVzorciPs sample) {
		if (sample.isTakeBerthFromBoat() && Objects.nonNull(contract.getIdPlovila())) {
			Nnprivez temporaryBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(contract.getIdPlovila());
			if (Objects.nonNull(temporaryBerth)) {
				return temporaryBerth.getIdPrivez();
			} else {
				Nnprivez contractBerth = nnprivezEJB.getMainContractBerthByIdPlovila(contract.getIdPlovila());
				if (Objects.nonNull(contractBerth)) {
					return contractBerth.getIdPrivez();
				}
			}
		}
		
		return sample.getIdPrivez();
	}
	
	/**
	 * Order of precedence: the time category's method, then the service code's method, then
	 * PaymentMethod.DEFAULT. A blank service also gives the default.
	 */
	@Override
	public String getSampleAutoCreateMethod(MVzorciPs mVzorciPs) {
		if (StringUtils.isBlank(mVzorciPs.getStoritev())) {
			return PaymentMethod.DEFAULT.getCode();
		}
		MNnkateg timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(mVzorciPs.getStoritev(), null, mVzorciPs.getTimekat());
		if (Objects.nonNull(timekat) && StringUtils.isNotBlank(timekat.getAutoCreateMethod())) {
			return timekat.getAutoCreateMethod();
		} else {
			MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, mVzorciPs.getStoritev());
			if (Objects.nonNull(nnstomar) && StringUtils.isNotBlank(nnstomar.getAutoCreateMethod())) {
				return nnstomar.getAutoCreateMethod();
			} else {
				return PaymentMethod.DEFAULT.getCode();
			}
		}
		
	}
	
	/**
	 * Builds the generated text from the service, the kat and timekat descriptions, the boat,
	 * berth, dates and quantities. serviceComment selects which of the two forms servicesEJB
	 * returns. The sample's contract must exist for the boat lookup, and a zero boat id is looked
	 * up as null.
	 */
	@Override
	public String createSampleComment(MarinaProxy marinaProxy, MVzorciPs sample, boolean serviceComment) {
		MNnkateg kat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(sample.getStoritev(), sample.getKat(),
				null);
		MNnkateg timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(sample.getStoritev(), null, sample.getTimekat());
		MPogodbe pogodba = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		
		return servicesEJB.createServiceComment(marinaProxy, 
				utilsEJB.findEntity(Plovila.class, NumberUtils.nullIfZero(pogodba.getIdPlovila())), 
				sample.getStoritev(), kat, timekat, kat == null ? null : kat.getOpis(), 
				timekat == null ? null : timekat.getOpis(), sample.getDatumZacetka(), sample.getDatumKonca(),
				DateUtils.convertDateToLocalDateTime(sample.getDatumZacetka()), DateUtils.convertDateToLocalDateTime(sample.getDatumKonca()),
				utilsEJB.findEntity(Nnprivez.class, sample.getIdPrivez()), null, sample.getKolicina(), 
				sample.getKolicinaInstr(), null, null, null, serviceComment, null, sample);
	}
	
	/**
	 * Both amounts are derived from brutoCenaFinal, so it must be set first. Both are zero for
	 * samples not applicable for an auto-invoice price change.
	 */
	@Override
	public void calculateAutoInvoicePrices(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) {
		mVzorciPs.setAmountDay(calculateDayAmountFromSample(mVzorciPs));
		mVzorciPs.setAmountMonth(calculateMonthAmountFromSample(mVzorciPs));
	}
	
	/**
	 * Divides brutoCenaFinal by the days between start and end, with a zero or negative span
	 * counted as one day. 300 from day 1 to day 31 of a month spans 30 days, giving 10 per day.
	 */
	private BigDecimal calculateDayAmountFromSample(MVzorciPs mVzorciPs) {
		if (!mVzorciPs.isApplicableForAutoInvoicePricesChange()) {
			return BigDecimal.ZERO;
		}
		
		LocalDate dateFrom = DateUtils.convertDateToLocalDate(mVzorciPs.getDatumZacetka());
		LocalDate dateTo = DateUtils.convertDateToLocalDate(mVzorciPs.getDatumKonca());
		long daysBetweenDates = ChronoUnit.DAYS.between(dateFrom, dateTo);
		
		if (daysBetweenDates <= 0) {
			daysBetweenDates = 1;
		}
		
		return NumberUtils.divide(mVzorciPs.getBrutoCenaFinal(), new BigDecimal(daysBetweenDates));
	}
	
	/**
	 * Divides brutoCenaFinal by the proportional number of months between start and end, counted
	 * by nights when the service code's nightsPrice is set. A one-day sample returns the whole
	 * amount, and an unknown service code gives zero.
	 */
	private BigDecimal calculateMonthAmountFromSample(MVzorciPs mVzorciPs) {
		if (!mVzorciPs.isApplicableForAutoInvoicePricesChange()) {
			return BigDecimal.ZERO;
		}
		
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, mVzorciPs.getStoritev());
		
		if (Objects.isNull(serviceCode)) {
			return BigDecimal.ZERO;
		}
		
		LocalDate dateFrom = DateUtils.convertDateToLocalDate(mVzorciPs.getDatumZacetka());
		LocalDate dateTo = DateUtils.convertDateToLocalDate(mVzorciPs.getDatumKonca());
		
		if (dateFrom.isEqual(dateTo)) {
			return mVzorciPs.getBrutoCenaFinal();
		}
		
		BigDecimal monthDays = DateUtils.getNumberOfMonthsAndDaysProportionatelyBetweenDates(
				dateFrom, dateTo, StringUtils.getBoolFromEngStr(serviceCode.getNightsPrice()));
		return NumberUtils.divide(mVzorciPs.getBrutoCenaFinal(), monthDays);
	}
	
	/**
	 * Fills home and foreign gross and net values from the discounted price. The foreign values
	 * use the default foreign rate at call time, not the sample's tecaj, and are not rounded here.
	 */
	@Override
	public void calculateBrutoAndNetoSampleValue(MarinaProxy marinaProxy, MVzorciPs mVzorciPs) {
		BigDecimal currencyRate = tecajEJB.getDefaultForeignCurrencyRateWithoutException();
		
		BigDecimal brutoDomaca = getBrutoSampleValue(mVzorciPs);
		BigDecimal netoDomaca = getNetoSampleValue(mVzorciPs);
		
		mVzorciPs.setBrutoDomacaVrednost(brutoDomaca);
		mVzorciPs.setNetoDomacaVrednost(netoDomaca);
		
		mVzorciPs.setBrutoTujaVrednost(CommonUtils.divide(brutoDomaca, currencyRate));
		mVzorciPs.setNetoTujaVrednost(CommonUtils.divide(netoDomaca, currencyRate));
	}
	
	@Override
	public BrutoNetoTaxValue getRoundedSampleBrutoNetoAndTaxValue(MVzorciPs sample, LocalDate date,
			boolean useSavedCurrencyRate) {
		
		return getSampleBrutoNetoAndTaxValue(sample, date, useSavedCurrencyRate);
	}
	
	/**
	 * With useSavedCurrencyRate, the foreign gross is the home gross divided by the sample's
	 * tecaj. Otherwise the rate for the given date and valuta is used. A price not in home
	 * currency is converted back at tecaj and forward at that rate: a home gross of 110 at tecaj
	 * 1.1 is 100 foreign, and at a rate of 1.2 it becomes 120. The foreign gross is then the new
	 * home gross divided by the rate.
	 */
	private BrutoNetoTaxValue getSampleBrutoNetoAndTaxValue(MVzorciPs sample, LocalDate date,
			boolean useSavedCurrencyRate) {
		
		BigDecimal brutoSampleValue = getBrutoSampleValue(sample);
		BigDecimal brutoSampleValueForeign = CommonUtils.divide(brutoSampleValue, sample.getTecaj());
		BigDecimal netPrice = sample.getSkupaj();
		
		if (!useSavedCurrencyRate) {
			BigDecimal foreignCurrencyRate = tecajEJB.getForeignCurrencyRateWithoutException(date, sample.getValuta());
			
			if (!sample.isPriceInHomeCurrency()) {
				BigDecimal brutoSampleValueInForeignCurrency = CommonUtils.divide(brutoSampleValue, sample.getTecaj());
				brutoSampleValue = NumberUtils.multiply(brutoSampleValueInForeignCurrency, foreignCurrencyRate);
				
				BigDecimal netPriceInForeignCurrency = CommonUtils.divide(netPrice, sample.getTecaj());
				netPrice = NumberUtils.multiply(netPriceInForeignCurrency, foreignCurrencyRate);
			}
			brutoSampleValueForeign = CommonUtils.divide(brutoSampleValue, foreignCurrencyRate);
		}
		
		// Rounding comes before net and tax are derived, so the rounded gross always equals net
		// plus tax. netPrice is left unrounded.
		brutoSampleValue = roundAmountBySample(sample, brutoSampleValue);
		brutoSampleValueForeign = roundAmountBySample(sample, brutoSampleValueForeign);
		BigDecimal netoSampleValue = CommonUtils.getNetPriceFromGrossPrice(brutoSampleValue, sample.getDavek());
		BigDecimal taxAmount = NumberUtils.subtract(brutoSampleValue, netoSampleValue);
		
		return new BrutoNetoTaxValue(brutoSampleValue, brutoSampleValueForeign, netoSampleValue, taxAmount, netPrice);
	}
	
	/**
	 * Manual-price samples use home-currency rounding when ROUND_ONLY_AUTOPRICE_SERVICES is on.
	 * Otherwise the service code's rounding string applies when set, else home-currency rounding.
	 */
	private BigDecimal roundAmountBySample(MVzorciPs sample, BigDecimal amount) {
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ROUND_ONLY_AUTOPRICE_SERVICES, false) &&
				sample.isManualPrice()) {
			return currencyEJB.roundAmountForHomeCurrency(amount);
		}
		
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		if (Objects.nonNull(serviceCode) && StringUtils.isNotBlank(serviceCode.getRounding())) {
			return NumberUtils.roundByRoundTypeString(serviceCode.getRounding(), amount);
		}
		
		return currencyEJB.roundAmountForHomeCurrency(amount);
	}
	
	/**
	 * Gross of getNetoSampleValue at the sample's tax.
	 */
	@Override
	public BigDecimal getBrutoSampleValue(MVzorciPs mVzorciPs) {
		BigDecimal netoValue = getNetoSampleValue(mVzorciPs);
		return CommonUtils.getGrossPriceFromNetPrice(netoValue, mVzorciPs.getDavek());
	}
	
	/**
	 * skupaj after popust, popust1, popust2 and provizija, combined as CommonUtils.getNetPrice
	 * does.
	 */
	@Override
	public BigDecimal getNetoSampleValue(MVzorciPs mVzorciPs) {
		return CommonUtils.getNetPrice(mVzorciPs.getSkupaj(), mVzorciPs.getPopust(), mVzorciPs.getPopust1(),
				mVzorciPs.getPopust2(), mVzorciPs.getProvizija());
	}

	/**
	 * The service code and time category are looked up only when the caller passes null, so
	 * callers that already hold them save those queries.
	 */
	@Override
	public BigDecimal getBrutoCenaForSample(MarinaProxy marinaProxy, MVzorciPs mVzorciPs, MNnstomar mnnstomar, MNnkateg timekat,
			Date dateFrom, Date dateTo) {
		if (Objects.isNull(mnnstomar)) {
			mnnstomar = utilsEJB.findEntity(MNnstomar.class, mVzorciPs.getStoritev());
		}
		
		if (Objects.isNull(timekat)) {
			timekat = kategorijeEJB.getCategoryFromServiceAndKatTimekat(
					mVzorciPs.getStoritev(), null, mVzorciPs.getTimekat());
		}
		
		return getBrutoCenaForSampleInCustomPeriod(marinaProxy, mVzorciPs, mnnstomar, timekat, dateFrom, dateTo);
	}
	
	/**
	 * The list gross price is scaled by the service addition's procent: a procent of 120 turns 500
	 * into 600. An addition without procent leaves the price as it is.
	 */
	@Override
	public BigDecimal getBrutoCenaForSampleInCustomPeriod(MarinaProxy marinaProxy, MVzorciPs mVzorciPs, MNnstomar mnnstomar,
			MNnkateg timekat, Date dateFrom, Date dateTo) {
		
		PriceSelectData priceSelectData = getPriceSelectDataFromSample(mVzorciPs, mnnstomar, timekat, dateFrom, dateTo);
		
		BigDecimal brutoCena = cenikEJB.getGrossHomePriceWithoutException(marinaProxy, priceSelectData);
		
		if(!StringUtils.isBlank(mVzorciPs.getDodatnaStoritev())) {
			Nndodatki dodatek = utilsEJB.findEntity(Nndodatki.class, mVzorciPs.getDodatnaStoritev());
			if(dodatek != null && dodatek.getProcent() != null) {
				brutoCena = NumberUtils.multiply(brutoCena, CommonUtils.divide(dodatek.getProcent(), Const.ONE_HUNDRED));
			}
		}
		return brutoCena;
	}
	
	/**
	 * Expects a non-null mnnstomar. Explicit dates override the sample's own period for the
	 * lookup, and the sample's tecaj is passed as the rate.
	 */
	private PriceSelectData getPriceSelectDataFromSample(MVzorciPs mVzorciPs, MNnstomar mnnstomar, MNnkateg timekat,
			Date dateFrom, Date dateTo) {
		
		PriceSelectData priceSelectData = new PriceSelectData();
		priceSelectData.setStoritev(mVzorciPs.getStoritev());
		priceSelectData.setKat(mVzorciPs.getKat());
		priceSelectData.setTimekat(timekat == null ? null : timekat.getSifra());
		priceSelectData.setSklopTimekat(timekat == null ? null : timekat.getSifraSklopa());
		priceSelectData.setZacetnaCena(mnnstomar.getZacetnaCena());
		priceSelectData.setVrsta(timekat == null ? null : timekat.getVrsta());
		priceSelectData.setKolicina(mVzorciPs.getKolicina());
		priceSelectData.setKolicinaInstr(mVzorciPs.getKolicinaInstr());
		priceSelectData.setCurrencyRate(mVzorciPs.getTecaj());
		priceSelectData.setIdPrivez(mVzorciPs.getIdPrivez());
		
		if (Objects.nonNull(dateFrom)) {
			priceSelectData.setDatumOd(DateUtils.convertDateToLocalDate(dateFrom));
		} else  {
			priceSelectData.setDatumOd(DateUtils.convertDateToLocalDate(mVzorciPs.getDatumZacetka()));
		}
		if (Objects.nonNull(dateTo)) {
			priceSelectData.setDatumDo(DateUtils.convertDateToLocalDate(dateTo));
		} else {
			priceSelectData.setDatumDo(DateUtils.convertDateToLocalDate(mVzorciPs.getDatumKonca()));
		}
		
		return priceSelectData;
	}
	
	/**
	 * Gross home value per unit of kolicina × kolicinaInstr: 120 over 2 × 3 gives 20. A zero or
	 * null product returns zero. brutoDomacaVrednost must already be filled, for example by
	 * calculateBrutoAndNetoSampleValue.
	 */
	@Override
	public BigDecimal getBrutoUnitFinalPriceForSample(MVzorciPs mVzorciPs) {
		BigDecimal quantityMultiplied = getQuantityMultipliedValueForSample(mVzorciPs);
		if (NumberUtils.isEmptyOrZero(quantityMultiplied)) {
			return BigDecimal.ZERO;
		}
		return CommonUtils.divide(mVzorciPs.getBrutoDomacaVrednost(), quantityMultiplied);
	}
	
	private BigDecimal getQuantityMultipliedValueForSample(MVzorciPs mVzorciPs) {
		return NumberUtils.multiply(mVzorciPs.getKolicina(), mVzorciPs.getKolicinaInstr());
	}
	
	@Override
	public BigDecimal getNetoUnitFinalPriceForSample(MVzorciPs mVzorciPs) {
		BigDecimal quantityMultiplied = getQuantityMultipliedValueForSample(mVzorciPs);
		if (NumberUtils.isEmptyOrZero(quantityMultiplied)) {
			return BigDecimal.ZERO;
		}
		return CommonUtils.divide(mVzorciPs.getNetoDomacaVrednost(), quantityMultiplied);
	}
	
	/**
	 * Defaults to one when the service code has no quantity instruction, or when the instruction
	 * yields no value. Otherwise the value comes from the service code, the sample period, the
	 * contract's boat and owner, and the sample's berth.
	 */
	@Override
	public BigDecimal getQuantityForSampleByInstruction(MVzorciPs mVzorciPs) {
		return getQuantityForSampleByInstruction(mVzorciPs, utilsEJB.findEntity(MNnstomar.class, mVzorciPs.getStoritev()));
	}
	
	@Override
	public BigDecimal getQuantityForSampleByInstruction(MVzorciPs mVzorciPs, MNnstomar mnnstomar) {
		if (Objects.isNull(mnnstomar) || StringUtils.isBlank(mnnstomar.getQuantityInstr())) {
			return BigDecimal.ONE;
		} else {
			MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, mVzorciPs.getIdPogodbe());
			Long idPlovila = contract == null ? null : contract.getIdPlovila();
			Long idLastnika = contract == null ? null : contract.getIdLastnika();
			
			QuantitySelectData quantitySelectData = new QuantitySelectData(mnnstomar,
					DateUtils.convertDateToLocalDateTime(mVzorciPs.getDatumZacetka()),
					DateUtils.convertDateToLocalDateTime(mVzorciPs.getDatumKonca()), idPlovila, idLastnika,
					mVzorciPs.getIdPrivez(), null, null, null, null, null);
			
			BigDecimal quantityValue = quantityEJB.getQuantityValueFromQuantitySelectData(quantitySelectData);
			
			return Objects.isNull(quantityValue) ? BigDecimal.ONE : quantityValue;
		}
	}
	
	/**
	 * Moves the contract's active samples to the new berth and saves each through updateSample.
	 * Samples with no berth, or already on that berth, are skipped.
	 */
	@Override
	public void updateBerthOnActiveContractSamples(MarinaProxy marinaProxy, Long idPogodbe, Long idPrivez) {
		List<MVzorciPs> activeSamples = getAllActiveSamplesByIdPogodbe(idPogodbe);
		for (MVzorciPs activeSample : activeSamples) {
			if (activeSample.getIdPrivez() == null ||
					NumberUtils.isEqualTo(activeSample.getIdPrivez(), idPrivez)) {
				continue;
			}
			activeSample.setIdPrivez(idPrivez);
			updateSample(marinaProxy, activeSample);
		}
	}
	
	/**
	 * Recomputes list prices on every sample the named query returns. No update call follows, so
	 * the new values reach the database through the managed entities at commit, and fullAmount and
	 * statistics are not refreshed.
	 */
	@Override
	public void updatePricesOnAllSamples(MarinaProxy marinaProxy) {
		List<MVzorciPs> samples = getAllSamplesWithNullAndAutoPrice();
		for (MVzorciPs sample : samples) {
			calculateSkupajForSample(marinaProxy, sample);
		}
	}
	
	/**
	 * After an invoicing change, recomputes the sample's next invoice date, then its active flag,
	 * then saves. The order matters, because the active check reads nextAutoDate.
	 */
	@Override
	public void updateSampleValuesOnBillingChange(MarinaProxy marinaProxy, Long idVps) {
		MVzorciPs sample = utilsEJB.findEntity(MVzorciPs.class, idVps);
		
		if (Objects.isNull(sample)) {
			return;
		}
		
		updateSampleNextInvoiceDate(sample);
		updateSampleActiveStatus(sample);
		
		updateSample(marinaProxy, sample);
	}
	
	private void updateSampleNextInvoiceDate(MVzorciPs sample) {
		if (sample.getPaymentMethod().isCustomPlan()) {
			updateSampleNextInvoiceDateForCustomPlanType(sample);
		} else {
			updateSampleNextInvoiceDateFromServices(sample);
		}
	}
	
	/**
	 * Sets nextAutoDate to the earliest service date the named query returns for the sample and
	 * merges the sample. With no such date the sample is left unchanged.
	 */
	@Override
	public void updateSampleNextInvoiceDateForCustomPlanType(MVzorciPs sample) {
		LocalDate minUninvoicedDate = em.createNamedQuery(
						"MVzorciInvoice.getMinServiceDate", LocalDate.class)
				.setParameter("idvps", sample.getIdVps()).getSingleResult();
		
		if (Objects.nonNull(minUninvoicedDate)){
			sample.setNextAutoDate(DateUtils.convertLocalDateToDate(minUninvoicedDate));
			em.merge(sample);
		}
	}
	
	/**
	 * With no non-reversed service yet, invoicing restarts at the sample's start. Otherwise it
	 * continues the day after the latest service end, or on that same day when the service code is
	 * missing or priced by nights.
	 */
	private void updateSampleNextInvoiceDateFromServices(MVzorciPs sample) {
		Date maxDateTo = getMaxDateToFromNonReversedServicesForSample(sample.getIdVps());
		if(Objects.isNull(maxDateTo)) {
			sample.setNextAutoDate(sample.getDatumZacetka());
		} else {
			MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
			if(Objects.isNull(serviceCode) || StringUtils.getBoolFromEngStr(serviceCode.getNightsPrice())) {
				sample.setNextAutoDate(maxDateTo);
			} else {
				sample.setNextAutoDate(Utils.addDaysToCurrentDateAndReturnNewDate(maxDateTo, 1));
			}
		}
	}
	
	private Date getMaxDateToFromNonReversedServicesForSample(Long idVps) {
		TypedQuery<Date> query = em.createNamedQuery("MStoritve.getMaxDateToForNonReversedByIdVps", Date.class);
		query.setParameter("idVps", idVps);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Keeps the sample active while its next invoice date is before the earliest of the sample
	 * end, the contract end and the contract interruption date. A next invoice on the 10th with a
	 * contract ending on the 5th makes it inactive. With no next date, no contract or no end date
	 * at all, active is left unchanged.
	 */
	private void updateSampleActiveStatus(MVzorciPs sample) {
		if (Objects.isNull(sample.getNextAutoDate()) ||
				Objects.isNull(sample.getIdPogodbe())) {
			return;
		}
		
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		LocalDate dateTo = DateUtils.convertDateToLocalDate(sample.getDatumKonca());
		LocalDate invoiceDate = DateUtils.convertDateToLocalDate(sample.getNextAutoDate());
		
		// A null sample end is replaced by the contract end, and a later sample end is cut back to
		// it.
		if (Objects.isNull(dateTo) || (Objects.nonNull(contract.getDatumKonca())
				&& contract.getDatumKonca().isBefore(dateTo))) {
			dateTo = contract.getDatumKonca();
		}
		
		if (Objects.isNull(dateTo) || (Objects.nonNull(contract.getDatumPrekinitve())
				&& contract.getDatumPrekinitve().isBefore(dateTo))) {
			dateTo = contract.getDatumPrekinitve();
		}
		
		if (Objects.isNull(dateTo)) {
			return;
		}
		
		if(invoiceDate.isBefore(dateTo)){
			sample.setActive(YesNoKey.YES.engVal());
		} else {
			sample.setActive(YesNoKey.NO.engVal());
		}
	}
	
	/**
	 * Reapplies yacht-club discounts. When a per-unit amount was applied, brutoCena is rebuilt
	 * from skupaj and popust is cleared, so the amount becomes a fresh percentage.
	 */
	@Override
	public void recalculateDiscountsOnSamples(MarinaProxy marinaProxy, List<MVzorciPs> samples) {
		for (MVzorciPs sample : samples) {
			recalculateDiscountsOnSample(sample);
		}
	}
	
	private void recalculateDiscountsOnSample(MVzorciPs sample) {
		boolean discountSet = setDefaultDiscountsForSample(sample);
		if (discountSet && NumberUtils.isNotEmptyOrZero(sample.getZnesekPopustNaEnotoFromYachtClub())) {
			sample.setBrutoCena(CommonUtils.getGrossPriceFromNetPrice(sample.getSkupaj(), sample.getDavek()));
			sample.setPopust(null);
			calculateFinalDiscountsForSample(sample);
		}
	}
	
	/**
	 * First of three steps of a price-list change. It is followed by
	 * createOrUpdateSamplesFromListAfterPriceListChange and reverseSampleListOnPriceListChange on
	 * the same instances, which read the originalDateTo and shouldBeReversed values set here. Only
	 * samples that start before the change date and qualify for price updates are touched. An
	 * open-ended sample is closed before its next invoice date and made manual. A closed sample
	 * gets a new copy covering its start to its next invoice date, and the original is marked for
	 * reversal.
	 */
	@Override
	public void createOrUpdateSamplesFromListBeforePriceListChange(MarinaProxy marinaProxy, PriceListPlan priceListPlan,
			List<MVzorciPs> samples, LocalDate priceListChangeDate) {
		
		for (MVzorciPs sample : samples) {
			if (doesSampleStartOnPriceListChangeDateOrAfter(sample, priceListChangeDate) ||
					!isSampleApplicableForPriceUpdateBasedOnPriceListPlan(sample, priceListPlan)) {
				continue;
			}
			
			sample.setOriginalDateTo(DateUtils.convertDateToLocalDate(sample.getDatumKonca()));
			
			if (Objects.isNull(sample.getDatumKonca())) {
				// Ends the day before nextAutoDate, so a next invoice on the 15th gives the 14th.
				// When nextAutoDate is not after the start, the end is nextAutoDate itself.
				Date newDateTo = Utils.isAfterWithoutTimeInstance(sample.getNextAutoDate(), sample.getDatumZacetka()) ?
						Utils.addDaysToCurrentDateAndReturnNewDate(sample.getNextAutoDate(), -1) :
						sample.getNextAutoDate();
				updateExistingSampleWithNewDateToAndNonAutoPrice(marinaProxy, sample, newDateTo);
				sample.setShouldBeReversed(false);
			} else {
				createAndInsertNewSampleFromExistingSampleWithNewDates(marinaProxy,
						priceListPlan, sample,
						DateUtils.convertDateToLocalDate(sample.getDatumZacetka()),
						DateUtils.convertDateToLocalDate(sample.getNextAutoDate()),
						YesNoKey.NO.sloVal(), sample.isAutoPrice());
				sample.setShouldBeReversed(true);
			}
		}
	}
	
	/**
	 * True when the sample starts on or after the change date, comparing days only.
	 */
	private boolean doesSampleStartOnPriceListChangeDateOrAfter(MVzorciPs sample, LocalDate priceListChangeDate) {
		LocalDate sampleDateFrom = DateUtils.convertDateToLocalDate(sample.getDatumZacetka());
		if (!sampleDateFrom.isEqual(priceListChangeDate) &&
				!sampleDateFrom.isAfter(priceListChangeDate)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Automatic-price samples always qualify; manual ones only when the plan sets
	 * updateManualSamplePrices.
	 */
	private boolean isSampleApplicableForPriceUpdateBasedOnPriceListPlan(MVzorciPs sample, PriceListPlan priceListPlan) {
		if (sample.isAutoPrice() || (sample.isManualPrice() &&
				Objects.nonNull(priceListPlan) && StringUtils.getBoolFromEngStr(priceListPlan.getUpdateManualSamplePrices()))) {
			return true;
		}
		return false;
	}
	
	private void updateExistingSampleWithNewDateToAndNonAutoPrice(MarinaProxy marinaProxy, MVzorciPs existingSample, Date dateTo) {
		existingSample.setDatumKonca(dateTo);
		existingSample.setAuto(YesNoKey.NO.sloVal());
		updateSample(marinaProxy, existingSample);
	}
	
	/**
	 * Inserts a copy of the sample for dateFrom–dateTo, with the quantity recomputed for that
	 * period, an optional reprice, the given auto flag and regenerated comments.
	 */
	private void createAndInsertNewSampleFromExistingSampleWithNewDates(MarinaProxy marinaProxy, PriceListPlan priceListPlan,
			MVzorciPs existingSample, LocalDate dateFrom, LocalDate dateTo, String auto, boolean recalculatePrice) {
		
		MVzorciPs newSample = new MVzorciPs(existingSample);
		MNnstomar mnnstomar = utilsEJB.findEntity(MNnstomar.class, newSample.getStoritev());
		
		newSample.setDatumZacetka(DateUtils.convertLocalDateToDate(dateFrom));
		newSample.setDatumKonca(DateUtils.convertLocalDateToDate(dateTo));
		newSample.setKolicinaInstr(getQuantityForSampleByInstruction(newSample, mnnstomar));
		if (recalculatePrice) {
			calculateNewManualOrAutoPriceForSampleFromPriceListPlan(marinaProxy, newSample, priceListPlan, mnnstomar);
		}
		newSample.setAuto(auto);
		newSample.setKomentar(createSampleComment(marinaProxy, newSample, false));
		newSample.setServiceComment(createSampleComment(marinaProxy, newSample, true));
		insertSample(marinaProxy, newSample);
	}
	
	/**
	 * Manual prices are changed by the plan's rate, and automatic ones are read again from the
	 * price list. In both cases the final and per-day and per-month amounts are recomputed.
	 */
	private void calculateNewManualOrAutoPriceForSampleFromPriceListPlan(MarinaProxy marinaProxy, MVzorciPs sample, PriceListPlan priceListPlan, MNnstomar mnnstomar) {
		if (sample.isManualPrice()) {
			calculateNewManualPriceForSampleFromPriceListPlan(marinaProxy, sample, priceListPlan, mnnstomar);
		} else {
			calculateSkupajForSample(marinaProxy, sample);
		}
		calculateBrutoCenaFinalAndAutoInvoicePricesForSample(marinaProxy, sample);
	}
	
	private void calculateBrutoCenaFinalAndAutoInvoicePricesForSample(MarinaProxy marinaProxy, MVzorciPs sample) {
		calculateBrutoAndNetoSampleValue(marinaProxy, sample);
		sample.setBrutoCenaFinal(sample.getBrutoDomacaVrednost());
		calculateAutoInvoicePrices(marinaProxy, sample);
	}
	
	/**
	 * The new net is skupaj changed by the plan's rate type and percentage. When the plan has
	 * rounding, the gross is rounded by its round type and the net is recomputed from it, so the
	 * rounded gross is what the stored net reproduces.
	 */
	private void calculateNewManualPriceForSampleFromPriceListPlan(MarinaProxy marinaProxy, MVzorciPs sample,
			PriceListPlan priceListPlan, MNnstomar mnnstomar) {
		
		BigDecimal recalculatedNetValue = CommonUtils.getValueByRateTypeAndPercentage(sample.getSkupaj(),
				priceListPlan.getRateType(), priceListPlan.getPercentage());
		BigDecimal recalculatedBrutoValue = CommonUtils.getGrossPriceFromNetPrice(recalculatedNetValue, sample.getDavek());
		
		if (StringUtils.isNotBlank(priceListPlan.getRounding())) {
			recalculatedBrutoValue = NumberUtils.roundByRoundType(priceListPlan.getRoundType(), recalculatedBrutoValue);
			recalculatedNetValue = CommonUtils.getNetPriceFromGrossPrice(recalculatedBrutoValue, sample.getDavek());
		}
		
		sample.setSkupaj(recalculatedNetValue);
	}
	
	/**
	 * Second step. Qualifying samples that start on or after the change date are repriced in
	 * place. Earlier ones get a new sample from their next invoice date to the end saved in the
	 * first step, repriced under the plan and keeping the original auto flag. For a sample that
	 * was open-ended that saved end is null, so the continuation stays open.
	 */
	@Override
	public void createOrUpdateSamplesFromListAfterPriceListChange(MarinaProxy marinaProxy, PriceListPlan priceListPlan,
			List<MVzorciPs> samples, LocalDate priceListChangeDate) {
		
		for (MVzorciPs sample : samples) {
			if (!isSampleApplicableForPriceUpdateBasedOnPriceListPlan(sample, priceListPlan)) {
				continue;
			}
			
			if (doesSampleStartOnPriceListChangeDateOrAfter(sample, priceListChangeDate)) {
				updateExistingSampleWithNewAutoOrManualPriceFromPriceListPlan(marinaProxy, sample, priceListPlan);
			} else {
				createAndInsertNewSampleFromExistingSampleWithNewDates(marinaProxy,
						priceListPlan, sample,
						DateUtils.convertDateToLocalDate(sample.getNextAutoDate()),
						sample.getOriginalDateTo(),
						sample.getAuto(), true);
			}
		}
	}
	
	private void updateExistingSampleWithNewAutoOrManualPriceFromPriceListPlan(MarinaProxy marinaProxy, MVzorciPs sample, PriceListPlan priceListPlan) {
		MNnstomar mnnstomar = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		calculateNewManualOrAutoPriceForSampleFromPriceListPlan(marinaProxy, sample, priceListPlan, mnnstomar);
		updateSample(marinaProxy, sample);
	}
	
	/**
	 * Last step: reverses the samples marked in the first step, with the comment "Price change".
	 * Open-ended samples that were only shortened stay active.
	 */
	@Override
	public void reverseSampleListOnPriceListChange(MarinaProxy marinaProxy, List<MVzorciPs> samples) {
		for (MVzorciPs sample : samples) {
			if (sample.isShouldBeReversed()) {
				sample.setKomentar("Price change");
				doReversalOnSample(marinaProxy, sample);
			}
		}
	}
	
	/**
	 * Builds an unsaved contract service from the sample for fromDate–toDate, each falling back to
	 * the sample's start or end; with no end anywhere, datumDo stays unset. The amount is znesek
	 * when given, else it is computed from price data for automatic samples, else it is skupaj.
	 * The user comment is appended on a new line to the generated comment, and service defaults
	 * are applied last.
	 */
	@Override
	public MStoritve genServiceFromSample(MarinaProxy marinaProxy, MVzorciPs sample, MPogodbe contract,
			Plovila boat, Nnprivez berth, LocalDate fromDate, LocalDate toDate, BigDecimal znesek, LocalDateTime currentDateTime) throws IrmException {
		
		// LocalDate.from on a LocalDate gives an equal date.
		LocalDate datumOd = Objects.isNull(fromDate) ? null :  LocalDate.from(fromDate);
		if (datumOd == null) {
			datumOd = DateUtils.convertDateToLocalDate(sample.getDatumZacetka());
		}
		LocalDate datumDo = Objects.isNull(toDate) ? null : LocalDate.from(toDate);
		if (datumDo == null) {
			datumDo = DateUtils.convertDateToLocalDate(sample.getDatumKonca());
		}
		
		MStoritve service = new MStoritve();
		service.setPlovila(boat);
		service.setNnprivez(berth);
		service.setDatumOd(DateUtils.convertLocalDateToDate(datumOd));
		if (datumDo != null) {
			service.setDatumDo(DateUtils.convertLocalDateToDate(datumDo));
		}
		service.setStoritev(sample.getStoritev());
		service.setIdPogodbe(sample.getIdPogodbe());
		service.setIdVps(sample.getIdVps());
		service.setIdPlovila(NumberUtils.zeroIfNull(contract.getIdPlovila()));
		service.setIdLastnika(contract.getIdLastnika());
		service.setIdPrivez(sample.getIdPrivez());
		service.setVrsta(MStoritve.Vrsta.CONTRACT.getCode());
		service.setKat(sample.getKat());
		service.setTimekat(sample.getTimekat());
		service.setProckat(sample.getProckat());
		service.setKolicina(sample.getKolicina());
		service.setKolicinaInstr(sample.getKolicinaInstr());
		service.setDodatnaStoritev(sample.getDodatnaStoritev());
		service.setPopust(sample.getPopust());
		service.setPopust1(sample.getPopust1());
		service.setPopust2(sample.getPopust2());
		service.setProvizija(sample.getProvizija());
		service.setNamenp(sample.getNamenp());
		service.setNamenp1(sample.getNamenp1());
		service.setNamenp2(sample.getNamenp2());
		service.setDavek(sample.getDavek());
		service.setIdDavek(sample.getIdDavek());
		service.setZakljucen(BigDecimal.ZERO);
		service.setAuto(sample.getAuto());
		service.setDomacaValuta(sample.getDomacaValuta());
		service.setDatumKreiranja(DateUtils.convertLocalDateTimeToDate(currentDateTime));
		service.setUserKreiranja(marinaProxy.getUser());
		service.setTecajp(sample.getTecaj());
		// valuta is the owner's current foreign currency, while tecajp keeps the sample's saved
		// rate.
		service.setValuta(kupciEJB.getOwnerCurrencyRateData(contract.getIdLastnika()).getForeignCurrency());
		service.setNnlocationId(contract.getNnlocationId());
		service.setSort(sample.getSort());
		service.setUserComment(sample.getUserComment());
		// The service comment is built before the amount is set, from the fields filled so far.
		service.setServiceComment(servicesEJB.createServiceCommentForFieldServiceComment(marinaProxy, service));
		
		if (Objects.nonNull(znesek)) {
			service.setZnesek(znesek);
		} else {
			if (sample.isAutoPrice()) {
				servicesEJB.calculateZnesekFromPriceData(marinaProxy, service);
			} else {
				service.setZnesek(sample.getSkupaj());
			}
		}
		
		String komentar = servicesEJB.createServiceComment(marinaProxy, service);
		
		if (StringUtils.isNotBlank(service.getUserComment())) {
			komentar = new StringBuilder(StringUtils.emptyIfNull(komentar)).append(Const.LINE_SEPARATOR)
					.append(service.getUserComment()).toString();
		}
		
		service.setKomentar(komentar);			
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service, DateUtils.convertLocalDateTimeToDate(currentDateTime));
		
		return service;
	}
	
	/**
	 * The sample takes its auto-create method from the service's category; when that is null,
	 * insertSample's defaults pick one. The sample is active only if the service is open.
	 */
	@Override
	public MVzorciPs createAndInsertSampleFromService(MarinaProxy marinaProxy, Long idPogodbe, MStoritve service) {
		MVzorciPs sample = new MVzorciPs(service);
		sample.setIdPogodbe(idPogodbe);
		sample.setAutoCreateMethod(getAutoCreateMethodForService(service));
		sample.setActive(service.isOpen() ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal());
		insertSample(marinaProxy, sample);
		return sample;
	}
	
	private String getAutoCreateMethodForService(MStoritve service) {
		MNnkateg category = kategorijeEJB.getCategoryFromServiceAndKatTimekat(service.getStoritev(), service.getKat(), service.getTimekat());
		if (Objects.nonNull(category)) {
			return category.getAutoCreateMethod();
		} else {
			return null;
		}
	}
	
	@Override
	public List<MVzorciPs> createSamplesFromServiceGroupTemplate(MarinaProxy marinaProxy,
			Long idServiceGroupTemplate, MVzorciPs sampleParam) throws IrmException {
		
		return createSamplesFromServiceGroupTemplate(marinaProxy, idServiceGroupTemplate, sampleParam, true);
	}
	
	/**
	 * Creates one sample for each active template of the group that serviceTemplateEJB allows for
	 * the contract's boat (a null boat when there is no contract). Each sample is inserted when
	 * insert is true.
	 */
	private List<MVzorciPs> createSamplesFromServiceGroupTemplate(MarinaProxy marinaProxy,
			Long idServiceGroupTemplate, MVzorciPs sampleParam, boolean insert) throws IrmException {
		
		List<ServiceTemplate> serviceTemplates =
				serviceTemplateEJB.getAllActiveServiceTemplatesByIdServiceGroupTemplate(idServiceGroupTemplate);
		List<MVzorciPs> samples = new ArrayList<>(serviceTemplates.size());
		
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, sampleParam.getIdPogodbe());
		
		for (ServiceTemplate serviceTemplate : serviceTemplates) {
			if (serviceTemplateEJB.shouldServiceBeGeneratedFromServiceTemplate(
					serviceTemplate, Objects.nonNull(contract) ? contract.getIdPlovila() : null)) {
				
				MVzorciPs sample = createSampleFromTemplate(marinaProxy, serviceTemplate, sampleParam, insert);
				samples.add(sample);
			}
		}
		
		return samples;
	}
	
	/**
	 * One sample for each template id, in list order.
	 */
	@Override
	public List<MVzorciPs> createSamplesFromTemplates(MarinaProxy marinaProxy,
			List<Long> idServiceTemplateList, MVzorciPs sampleParam, boolean insert) throws IrmException {
		
		List<MVzorciPs> samples = new ArrayList<>(idServiceTemplateList.size());
		
		for (Long idServiceTemplate : idServiceTemplateList) {
			MVzorciPs sample = createSampleFromTemplate(marinaProxy, idServiceTemplate, sampleParam, insert);
			samples.add(sample);
		}
		
		return samples;
	}
	
	@Override
	public MVzorciPs createSampleFromTemplate(MarinaProxy marinaProxy, Long idServiceTemplate, MVzorciPs sampleParam, boolean insert) throws IrmException {
		return createSampleFromTemplate(marinaProxy, utilsEJB.findEntity(ServiceTemplate.class, idServiceTemplate), sampleParam, insert);
	}
	
	public MVzorciPs createSampleFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate, MVzorciPs sampleParam) throws IrmException {
		return createSampleFromTemplate(marinaProxy, serviceTemplate, sampleParam, true);
	}
	
	/**
	 * Starts from a copy of sampleParam marked automatic, lets the template fill it, then applies
	 * defaults, chooses kat and timekat, takes dates from the time category and computes the
	 * quantity. Unless the template set skupaj, a list price is then added. Comments are
	 * regenerated and the user comment is appended on a new line. The sample is inserted only when
	 * insert is true.
	 */
	@Override
	public MVzorciPs createSampleFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MVzorciPs sampleParam, boolean insert) throws IrmException {
		
		MVzorciPs sample = new MVzorciPs(sampleParam);
		sample.setAuto(YesNoKey.YES.sloVal());
		
		serviceTemplateEJB.fillSampleValuesFromTemplate(sample, serviceTemplate);
		setDefaultMVzorciPsValues(marinaProxy, sample);
		
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		setTimeAndTimeKatForSampleFromTemplate(marinaProxy, contract, sample, serviceCodeTable);
		setSampleDatesFromCategories(sample, serviceCodeTable);
		sample.setKolicinaInstr(getQuantityForSampleByInstruction(sample, serviceCodeTable));
		
		// A price already in skupaj is kept as given, and brutoCena and the final values are then
		// not computed here.
		if (Objects.isNull(sample.getSkupaj())) {
			setPricesForSample(marinaProxy, serviceCodeTable, sample);
		}
		
		sample.setKomentar(createSampleComment(marinaProxy, sample, false));
		sample.setServiceComment(createSampleComment(marinaProxy, sample, true));
		
		if(StringUtils.isNotBlank(sample.getUserComment())){
			sample.setKomentar(new StringBuilder(StringUtils.emptyIfNull(sample.getKomentar())).
					append(Const.LINE_SEPARATOR).append(sample.getUserComment()).toString());
		}
		
		if (insert) {
			insertSample(marinaProxy, sample);
		}
		return sample;
	}
	
	/**
	 * A new sample of the contract (its id and start date), to be filled from a template.
	 */
	@Override
	public MVzorciPs getSampleParamForTemplateFromContract(MPogodbe contract) {
		MVzorciPs sampleParam = new MVzorciPs();
		sampleParam.setIdPogodbe(contract.getIdPogodbe());
		sampleParam.setIdPrivez(contract.getIdPrivez());
		sampleParam.setDatumZacetka(DateUtils.convertLocalDateToDate(contract.getDatumZacetka()));
		return sampleParam;
	}

	/**
	 * The values a sample of the service code takes on its contract, as for a sample from a
	 * template: defaults, time category, dates, quantity, the list price unless a price is given,
	 * and the comments.
	 */
	@Override
	public void setCommonSampleValues(MarinaProxy marinaProxy, MVzorciPs sample) {
		setDefaultMVzorciPsValues(marinaProxy, sample);
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, sample.getStoritev());
		setTimeAndTimeKatForSampleFromTemplate(marinaProxy, contract, sample, serviceCodeTable);
		setSampleDatesFromCategories(sample, serviceCodeTable);
		sample.setKolicinaInstr(getQuantityForSampleByInstruction(sample, serviceCodeTable));
		if (Objects.isNull(sample.getSkupaj())) {
			setPricesForSample(marinaProxy, serviceCodeTable, sample);
		}
		sample.setKomentar(createSampleComment(marinaProxy, sample, false));
		sample.setServiceComment(createSampleComment(marinaProxy, sample, true));
	}

	/**
	 * The service addition of the sample's service for the contract's boat type; null without
	 * one.
	 */
	@Override
	public String getAdditionalServiceForSample(MarinaProxy marinaProxy, MPogodbe contract, MVzorciPs sample) {
		if (!servicesEJB.doesAnyServiceAdditionExist() || Objects.isNull(contract) || StringUtils.isBlank(sample.getStoritev())) {
			return null;
		}
		Plovila plovila = utilsEJB.findEntity(Plovila.class, contract.getIdPlovila());
		StoritveDodatki additionalService = servicesEJB.getStoritveDodatkiByStoritevAndNtip(marinaProxy,
				sample.getStoritev(), plovila == null ? "" : StringUtils.emptyIfNull(plovila.getNtip()));
		return additionalService == null ? null : additionalService.getNdodatek();
	}

	/**
	 * Blank kat and timekat are chosen for the contract; values already set are kept.
	 */
	private void setTimeAndTimeKatForSampleFromTemplate(MarinaProxy marinaProxy, MPogodbe contract,
			MVzorciPs sample, MNnstomar serviceCodeTable) {
		
		if (StringUtils.isBlank(sample.getKat())) {
			sample.setKat(getNewKatForSample(marinaProxy, contract, sample, serviceCodeTable));
		}
		
		if (StringUtils.isBlank(sample.getTimekat())) {
			sample.setTimekat(getNewTimekatForSample(marinaProxy, contract, sample, serviceCodeTable));
		}
	}
	
	/**
	 * When the service code's timekat group gives a date range for the sample's start, the start,
	 * end and nextAutoDate are replaced by that range; otherwise the dates stay.
	 */
	private void setSampleDatesFromCategories(MVzorciPs sample, MNnstomar serviceCodeTable) {
		RangeData sampleDatesFromCategory =
				servicesEJB.getServiceDateRangeDataFromCategoryForDate(serviceCodeTable.getTimekat(),
						sample.getTimekat(), sample.getDatumZacetka());
		
		if (Objects.nonNull(sampleDatesFromCategory)) {
			sample.setDatumZacetka(sampleDatesFromCategory.getDateFrom());
			sample.setDatumKonca(sampleDatesFromCategory.getDateTo());
			sample.setNextAutoDate(sampleDatesFromCategory.getDateFrom());
		}
	}
	
	/**
	 * The same pricing as calculateSkupajForSample, plus the final gross and the per-day and
	 * per-month amounts.
	 */
	private void setPricesForSample(MarinaProxy marinaProxy, MNnstomar serviceCodeTable, MVzorciPs sample) {
		BigDecimal brutoCena = getBrutoCenaForSample(marinaProxy, serviceCodeTable, sample, null, null);
		sample.setBrutoCena(brutoCena);
		sample.setSkupaj(CommonUtils.getNetPriceFromGrossPrice(brutoCena, sample.getDavek()));
		sample.setNetoCena(sample.getSkupaj());
		calculateBrutoCenaFinalAndAutoInvoicePricesForSample(marinaProxy, sample);
	}
	
	@Override
	public BigDecimal getInvoiceGeneratorZnesekForService(MarinaProxy marinaProxy, MVzorciPs sample, MVzorciInvoice sampleInvoice, LocalDate dateFrom,
			LocalDate dateTo) {
		return getInvoiceGeneratorManualZnesek(marinaProxy, sample, sampleInvoice, dateFrom, dateTo);
	}
	
	@Override
	public LocalDate getInvoiceGeneratorDateFromForSample(MarinaProxy marinaProxy, MVzorciPs sample) {
		SampleInvoicingType method = sample.getPaymentMethod();
		
		return getInvoiceGeneratorDateFromForSample(marinaProxy, method, DateUtils.convertDateToLocalDate(sample.getDatumZacetka()),
				sample.getCalculatedNextAutoDate());
	}
	
	/**
	 * Periodic methods invoice from the next auto date; every other method starts at the sample
	 * start.
	 */
	@Override
	public LocalDate getInvoiceGeneratorDateFromForSample(MarinaProxy marinaProxy, SampleInvoicingType invoicingType, LocalDate datumZacetka, LocalDate nextAutoDate) {
		
		switch (invoicingType) {
			case MONTHLY:
				return nextAutoDate;
			case QUARTERLY:
				return nextAutoDate;
			case TRIANNUAL:
				return nextAutoDate;
			case HALF_YEARLY:
				return nextAutoDate;
			case YEARLY:
				return nextAutoDate;
			default:
				return datumZacetka;
		}
		
	}
	
	@Override
	public LocalDate getInvoiceGeneratorDateToForSample(MarinaProxy marinaProxy, MVzorciPs sample) {
		SampleInvoicingType method = sample.getPaymentMethod();
		MPogodbe pogodba = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		
		return getInvoiceGeneratorDateToForSample(marinaProxy, sample.getStoritev(), method,
				DateUtils.convertDateToLocalDate(sample.getDatumZacetka()),
				DateUtils.convertDateToLocalDate(sample.getDatumKonca()),
				pogodba.getDatumPrekinitve(), sample.getCalculatedNextAutoDate());
	}
	
	/**
	 * Returns the earlier of dateTo and the interruption date. When either is null, dateTo is
	 * returned unchanged, null included.
	 */
	@Override
	public LocalDate getDateToComparedToDatumPrekinitve(LocalDate dateTo, LocalDate datumPrekinitve) {
		if (!Objects.isNull(datumPrekinitve) && !Objects.isNull(dateTo)) {
			if (datumPrekinitve.isBefore(dateTo)) {
				return datumPrekinitve;
			} else {
				return dateTo;
			}
		} else {
			return dateTo;
		}
	}
	
	/**
	 * End of the invoice period that starts at the from-date. With custom service periods the
	 * period is whole months from the from-date; otherwise, for most methods, the end falls on the
	 * first day of a later month. Monthly from the 15th gives the 14th of the next month with
	 * custom periods, and the last day of the current month without them. Non-periodic methods
	 * take the sample end.
	 */
	@Override
	public LocalDate getInvoiceGeneratorDateToForSample(MarinaProxy marinaProxy, String storitev,
			SampleInvoicingType invoicingType, LocalDate datumZacetka, LocalDate datumKonca,
			LocalDate datumPrekinitve, LocalDate nextAutoDate) {
		
		SampleInvoicingType method = invoicingType;
		LocalDate dateTo = null;
		LocalDate dateFrom = getInvoiceGeneratorDateFromForSample(marinaProxy, invoicingType, datumZacetka, nextAutoDate);
		Boolean customPeriod = settingsEJB.isCustomServicesPeriod();
		
		if (customPeriod && method.isPeriodic()) {
			switch (method) {
				case MONTHLY:
					dateTo = dateFrom.plusMonths(1);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case QUARTERLY:
					dateTo = dateFrom.plusMonths(3);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case TRIANNUAL:
					dateTo = dateFrom.plusMonths(4);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case HALF_YEARLY:
					dateTo = dateFrom.plusMonths(6);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case YEARLY:
					dateTo = dateFrom.plusMonths(12);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				default:
					dateTo = datumKonca;
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
			}
		} else {
			switch (method) {
				case MONTHLY:
					dateTo = dateFrom.plusMonths(1).withDayOfMonth(1);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case QUARTERLY:
					dateTo = dateFrom.plusMonths(3).withDayOfMonth(1);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case TRIANNUAL:
					dateTo = dateFrom.plusMonths(4);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case HALF_YEARLY:
					dateTo = dateFrom.plusMonths(6).withDayOfMonth(1);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				case YEARLY:
					dateTo = dateFrom.plusMonths(12).withDayOfMonth(1);
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
				default:
					dateTo = datumKonca;
					dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
					break;
			}
		}
		
		// The day is taken off only for periodic methods with a non-null end; services priced by
		// nights keep the boundary day.
		if (dateTo != null && method.isPeriodic()) {
			if (!servicesEJB.isServiceNightsPrice(storitev)) {
				dateTo = dateTo.plusDays(-1);
			}
		}
		// A periodic period never runs past the sample end; every path is then capped at the
		// interruption date.
		if (method.isPeriodic() && datumKonca != null && dateTo != null) {
			if (datumKonca.isBefore(dateTo)) {
				dateTo = datumKonca;
			}
		}
		
		dateTo = getDateToComparedToDatumPrekinitve(dateTo, datumPrekinitve);
		
		return dateTo;
	}
	
	/**
	 * Share of the sample's skupaj for a periodic period, counted in months. skupaj is split over
	 * the months of the sample and multiplied by the months of the period, each count being at
	 * least one: 1200 over 12 months for a 3-month period gives 300. For services not priced by
	 * nights, both ends move one day later before counting. Open-ended samples, non-periodic
	 * methods and the user-price setting return the whole skupaj.
	 */
	private BigDecimal getInvoiceGeneratorMonthlyZnesek(MVzorciPs sample, LocalDate dateFrom, LocalDate dateTo) {
		Date datumKonca = sample.getDatumKonca();
		LocalDate dateToCheck = dateTo;
		
		if (!servicesEJB.isServiceNightsPrice(sample.getStoritev())) {
			dateToCheck = dateToCheck.plusDays(1);
			
			if (Objects.nonNull(datumKonca)) {
				datumKonca = Utils.addDaysToCurrentDateAndReturnNewDate(datumKonca, 1);
			}
		}
		
		if (sample.getDatumKonca() != null && !settingsEJB.getUserPriceIsForPaymentMethod(false)) {
			Integer mesecevVzorec = Utils.getNumOfMonthsBetweenDates(sample.getDatumZacetka(), datumKonca);
			Integer mesecev = Utils.getNumOfMonthsBetweenDates(
					DateUtils.convertLocalDateToDate(dateFrom), DateUtils.convertLocalDateToDate(dateToCheck));
			
			if (mesecevVzorec.equals(0)) {
				mesecevVzorec = 1;
			}
			if (mesecev.equals(0)) {
				mesecev = 1;
			}
			
			BigDecimal monthlyAmount = CommonUtils.divide(sample.getSkupaj(), new BigDecimal(mesecevVzorec));
			
			if (sample.getPaymentMethod().isPeriodic()) {
				return NumberUtils.multiply(monthlyAmount, new BigDecimal(mesecev));
			} else {
				return sample.getSkupaj();
			}
		} else {
			return sample.getSkupaj();
		}
	}
	
	/**
	 * The same split, counted in days: a skupaj of 730 over 365 sample days gives 2 per day, and
	 * 60 for a 30-day period.
	 */
	private BigDecimal getInvoiceGeneratorProrataZnesek(MVzorciPs sample, LocalDate dateFrom, LocalDate dateTo) {
		Date datumKonca = sample.getDatumKonca();
		LocalDate dateToCheck = dateTo;
		
		if (!servicesEJB.isServiceNightsPrice(sample.getStoritev())) {
			dateToCheck = dateToCheck.plusDays(1);
			
			if (Objects.nonNull(datumKonca)) {
				datumKonca = Utils.addDaysToCurrentDateAndReturnNewDate(datumKonca, 1);
			}
		}
		
		if (sample.getDatumKonca() != null && !settingsEJB.getUserPriceIsForPaymentMethod(false)) {
			Integer dniVzorec = Utils.getNumOfDaysBetweenDates(sample.getDatumZacetka(), datumKonca);
			Integer dni = Utils.getNumOfDaysBetweenDates(
					DateUtils.convertLocalDateToDate(dateFrom), DateUtils.convertLocalDateToDate(dateToCheck));
			
			if (dniVzorec.equals(0)) {
				dniVzorec = 1;
			}
			if (dni.equals(0)) {
				dni = 1;
			}
			
			BigDecimal monthlyAmount = CommonUtils.divide(sample.getSkupaj(), new BigDecimal(dniVzorec));
			
			if (sample.getPaymentMethod().isPeriodic()) {
				return NumberUtils.multiply(monthlyAmount, new BigDecimal(dni));
			} else {
				return sample.getSkupaj();
			}
		} else {
			return sample.getSkupaj();
		}
	}
	
	/**
	 * Only samples whose auto is YesNoKey.NO.sloVal(), or custom-plan samples, get an amount here;
	 * the others stay at zero. Periodic methods take the monthly share, or the daily share when
	 * INVOICE_GENERATOR_PRORATA_PERIOD is on. A custom-plan row with amount type "P" takes that
	 * percentage of skupaj; otherwise its amount is treated as gross and converted to net with the
	 * sample's discounts.
	 */
	public BigDecimal getInvoiceGeneratorManualZnesek(MarinaProxy marinaProxy, MVzorciPs sample, MVzorciInvoice sampleInvoice, LocalDate dateFrom,
			LocalDate dateTo) {
		BigDecimal znesek = BigDecimal.ZERO;
		boolean isProrataPrice =
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_PRORATA_PERIOD, false);
		
		if (sample.getAuto().equals(YesNoKey.NO.sloVal()) || sample.getPaymentMethod().isCustomPlan()) {
			
			switch (sample.getPaymentMethod()) {
				case DEFAULT:
					znesek = sample.getSkupaj();
					break;
				case MONTHLY:
					if (!isProrataPrice) {
						znesek = getInvoiceGeneratorMonthlyZnesek(sample, dateFrom, dateTo);
					} else {
						znesek = getInvoiceGeneratorProrataZnesek(sample, dateFrom, dateTo);
					}
					break;
				case QUARTERLY:
					if (!isProrataPrice) {
						znesek = getInvoiceGeneratorMonthlyZnesek(sample, dateFrom, dateTo);
					} else {
						znesek = getInvoiceGeneratorProrataZnesek(sample, dateFrom, dateTo);
					}
					break;
				case TRIANNUAL:
					if (!isProrataPrice) {
						znesek = getInvoiceGeneratorMonthlyZnesek(sample, dateFrom, dateTo);
					} else {
						znesek = getInvoiceGeneratorProrataZnesek(sample, dateFrom, dateTo);
					}
					break;
				case HALF_YEARLY:
					if (!isProrataPrice) {
						znesek = getInvoiceGeneratorMonthlyZnesek(sample, dateFrom, dateTo);
					} else {
						znesek = getInvoiceGeneratorProrataZnesek(sample, dateFrom, dateTo);
					}
					break;
				case YEARLY:
					if (!isProrataPrice) {
						znesek = getInvoiceGeneratorMonthlyZnesek(sample, dateFrom, dateTo);
					} else {
						znesek = getInvoiceGeneratorProrataZnesek(sample, dateFrom, dateTo);
					}
					break;
				case CUSTOM_PLAN:
					if (sampleInvoice.getAmountType().equals("P")) {
						znesek = NumberUtils.getValueByPercentage(sample.getSkupaj(), sampleInvoice.getServiceAmount());
					} else {
						znesek = CommonUtils.getNetPriceWithDiscountsFromGrossPrice(
								sampleInvoice.getServiceAmount(), sample.getDavek(),
								sample.getPopust(), sample.getPopust1(),
								sample.getPopust2(), sample.getProvizija());
					}
					break;
				default:
					znesek = sample.getSkupaj();
					break;
			}
		}
		
		// The cap applies to samples whose end is after their start, when
		// USER_PRICE_IS_FOR_PAYMENT_METHOD is off and INVOICE_GENERATOR_CHECK_FINAL_AMOUNT is on.
		// With a skupaj of 1000, 900 already in services and 300 proposed, the amount becomes 100.
		// With 1100 already in services it is clamped to 0.
		if (Objects.nonNull(sample.getDatumKonca()) && sample.getDatumKonca().after(sample.getDatumZacetka()) &&
				!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.USER_PRICE_IS_FOR_PAYMENT_METHOD, true) &&
				settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_CHECK_FINAL_AMOUNT, true)) {
			
			BigDecimal calculatedAmountForSample = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("MStoritve.getSumAmountForSample", BigDecimal.class)
							.setParameter("idVps", sample.getIdVps())));
			BigDecimal totalCalculated = NumberUtils.zeroIfNull(calculatedAmountForSample).add(NumberUtils.zeroIfNull(znesek));
			
			if (NumberUtils.isBiggerThan(totalCalculated, sample.getSkupaj())) {
				znesek = NumberUtils.zeroIfNull(sample.getSkupaj()).subtract(calculatedAmountForSample);
				
				if (NumberUtils.isSmallerThan(znesek, BigDecimal.ZERO)) {
					znesek = BigDecimal.ZERO;
				}
			}
		}
		
		return znesek;
	}
	
	/**
	 * Every plan row of the sample, as the named query returns them.
	 */
	@Override
	public List<MVzorciInvoice> getMVzorciInvoiceForSample(Long idVps) {
		return em.createNamedQuery("MVzorciInvoice.getAllForIdVps", MVzorciInvoice.class)
				.setParameter("idvps", idVps).getResultList();
	}

}
