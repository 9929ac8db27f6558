/*
 * Maintains the price rows (MNncenmar) and price lists (MPriceList) of services, and computes what
 * a service costs for a period. getPrice first fills missing dates in the PriceSelectData and then
 * dispatches on its vrsta code to one pricing routine. Afterwards it rounds the gross amounts by
 * the service's rounding rule, multiplies them by the instrument quantity when the service asks
 * for it, and raises them to a berth minimum when the service checks one. The vrsta P routine
 * walks the price lists that overlap the period and cuts the period into one slice per list; a
 * date cursor passes from one chained category to the next, so each category prices only what the
 * previous one left. Many methods change the caller's PriceSelectData in place, and the
 * locations-module setting, read on each call, decides whether rows are looked up per location.
 */
package si.galsavo.mm.ejb.ceniki;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.service.SampleEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceSelectData;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.enums.PriceType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.utils.data.CenmarKategData;
import java.util.ArrayList;
import si.galsavo.common.data.BooleanData;
import java.time.Duration;
import java.time.LocalDateTime;
import java.math.RoundingMode;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.CenikParamData;
import java.time.Period;
import java.util.Collections;
import java.util.LinkedHashMap;
import si.galsavo.common.enums.Const;
import si.galsavo.mm.entities.Nholiday;

/**
 * Holds no state besides container-injected resources, so each call reads its settings afresh. A
 * change to the locations-module, leap-year, weekend or prorata settings applies from the next
 * call on, and concurrent calls share nothing but the database.
 */
@Stateless
@LocalBean

public class CenikEJB implements CenikEJBLocal {

	/**
	 * Runs both the named queries declared on the entities and the JPQL strings assembled in this
	 * bean; every write goes through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Inserts, updates and finds entities. It also supplies the database's current date, used as
	 * today when a start date is missing and as the reference for turning category date values
	 * into dates.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;

	/**
	 * Source of the switches read here: locations module, leap-day counting, weekend day numbers,
	 * charter week length, prorata month days, minimum berth price type, price recalculation and
	 * the INSERT_NETO_PRICES rounding switch.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;

	/**
	 * Supplies the categories (MNnkateg) that the P and weekday pricing paths iterate over, the
	 * chained categories of a kat link, and the price type of a selection.
	 */
	@EJB
	private KategorijeEJBLocal kategorijeEJB;

	/**
	 * Gives the currency rate for home prices derived from foreign prices when the selection
	 * carries no rate of its own.
	 */
	@EJB
	private TecajEJBLocal tecajEJB;

	@EJB
	private ServicesEJBLocal servicesEJB;

	@EJB
	private SampleEJBLocal sampleEJB;

	/**
	 * Gives the minimum berth price that getPrice enforces when the service checks it.
	 */
	@EJB
	private PriveziEJBLocal priveziEJB;

	/**
	 * Fills the location before inserting, so a row saved without one belongs to the caller's
	 * location.
	 */
	@Override
	public void insertMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		setDefaultMNncenmarValues(marinaProxy, mNncenmar);
		utilsEJB.insertEntity(marinaProxy, mNncenmar);
	}

	/**
	 * Only a null location is replaced. Rows that already carry a location, such as copies made
	 * for other locations, keep it.
	 */
	private void setDefaultMNncenmarValues(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		if (Objects.isNull(mNncenmar.getNnlocationId())) {
			mNncenmar.setNnlocationId(marinaProxy.getLocationId());
		}
	}

	/**
	 * Updates the row as given, without the location default that inserts get.
	 */
	@Override
	public void updateMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		utilsEJB.updateEntity(marinaProxy, mNncenmar);
	}

	/**
	 * Each row is inserted or updated on its own, in list order. An empty list changes nothing.
	 */
	@Override
	public void insertOrUpdatePriceList(MarinaProxy marinaProxy, List<MNncenmar> priceList) {
		for(MNncenmar price : priceList){
			insertOrUpdateMNncenmar(marinaProxy, price);
		}
	}

	/**
	 * Routes on the entity's isNewEntry flag, so only rows flagged new pass through the location
	 * default.
	 */
	private void insertOrUpdateMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		if (mNncenmar.isNewEntry()) {
			insertMNncenmar(marinaProxy, mNncenmar);
		} else {
			updateMNncenmar(marinaProxy, mNncenmar);
		}
	}

	// Falls back to price list 1 when no price list covers the service and period
	private Long getFirstPriceListIdFromPriceSelectData(PriceSelectData priceSelectData) {
		// getAllPriceListsForServiceAndPeriod already substitutes price list 1 when nothing
		// matches, so the list comes back empty only when that entity is missing too. Otherwise
		// the first element, in the named query's order, wins.
		List<MPriceList> priceLists = getAllPriceListsForServiceAndPeriod(priceSelectData.getStoritev(),
				priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId());
		Long idPricelist = 1L;
		if (!priceLists.isEmpty()) {
			idPricelist = priceLists.get(0).getIdPricelist();
		}
		return idPricelist;
	}

	/**
	 * Resolves the price list from the selection's service, dates and location before the row
	 * lookup, so the row comes from the first overlapping price list. A missing row raises
	 * IrmException from the eight-way lookup.
	 */
	private MNncenmar getMNncenmar(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		Long idPricelist = getFirstPriceListIdFromPriceSelectData(priceSelectData);
		return getMNncenmar(marinaProxy, idPricelist, priceSelectData.getStoritev(), priceSelectData.getKat(),
				priceSelectData.getTimekat(), priceSelectData.getLocationId());
	}

	/**
	 * Copies the prices of one service on one price list from the caller's location to each given
	 * location. Rows of all locations are loaded once and the caller's rows become the sources.
	 * For every target location and source, the matching row is overwritten or a new copy is
	 * inserted, and both are scaled by multiplyPercentage. With two sources and three locations
	 * that is six writes.
	 */
	@Override
	public void copyPricesForServiceToOtherLocations(MarinaProxy marinaProxy, Long idPricelist, String serviceCode, List<Nnlocation> locations, BigDecimal multiplyPercentage) {
		List<MNncenmar> priceListForService = getAllMNncenmarByServiceCodeListForPriceList(idPricelist, Arrays.asList(serviceCode));
		// Sources are the rows whose location equals the proxy's. Rows of other locations stay in
		// the full list only as candidates for the target lookup below.
		List<MNncenmar> priceListForServiceOnCurrentLocation = priceListForService.stream()
				.filter(c -> NumberUtils.isEqualTo(c.getNnlocationId(), marinaProxy.getLocationId()))
				.collect(Collectors.toList());

		// Locations form the outer loop, so each target location receives the full set of source
		// rows before the next one is handled.
		for (Nnlocation location : locations) {
			for (MNncenmar priceOnCurrentLocation : priceListForServiceOnCurrentLocation) {
				// No price list filter is passed, because the loaded rows already belong to
				// idPricelist. A source with blank kat or timekat leaves that field unfiltered, so
				// the first row of the target location with the same service is taken.
				MNncenmar priceOnLocation = getPriceFromPriceListByFilters(priceListForService, priceOnCurrentLocation.getStoritev(),
						priceOnCurrentLocation.getKat(), priceOnCurrentLocation.getTimekat(), location.getId_2(), null);
				if (Objects.nonNull(priceOnLocation)) {
					//copy and update price
					copyAndUpdatePrice(marinaProxy, priceOnCurrentLocation, priceOnLocation, null, multiplyPercentage);
				} else {
					// create new price from copy
					createNewPriceFromPriceOnLocation(marinaProxy, priceOnCurrentLocation, location.getId_2(), null, multiplyPercentage);
				}
			}
		}
	}

	/**
	 * Combines the filters into one predicate. storitev is always compared through
	 * areTrimmedStrEql, while kat, timekat, location and price list are compared only when given.
	 * The first match in list order is returned, or null. For example, with kat "A", a null
	 * timekat and location 5, any row with the same storitev, kat "A" and location 5 matches,
	 * whatever its timekat.
	 */
	private MNncenmar getPriceFromPriceListByFilters(List<MNncenmar> priceList, String storitev, String kat, String timekat, Long nnlocationId, Long idPricelist) {
		Predicate<MNncenmar> predicate = c -> StringUtils.areTrimmedStrEql(c.getStoritev(), storitev);
		if (StringUtils.isNotBlank(kat)) {
			predicate = predicate.and(c -> StringUtils.areTrimmedStrEql(c.getKat(), kat));
		}
		if (StringUtils.isNotBlank(timekat)) {
			predicate = predicate.and(c -> StringUtils.areTrimmedStrEql(c.getTimekat(), timekat));
		}
		if (Objects.nonNull(nnlocationId)) {
			predicate = predicate.and(c -> NumberUtils.isEqualTo(c.getNnlocationId(), nnlocationId));
		}
		if (Objects.nonNull(idPricelist)) {
			predicate = predicate.and(c -> NumberUtils.isEqualTo(c.getIdPricelist(), idPricelist));
		}
		return priceList.stream().filter(predicate).findFirst().orElse(null);
	}

	/**
	 * Copies first and scales second, so the percentage applies to the source amounts; the reverse
	 * order would scale the target's old amounts and then overwrite them. The row is then saved
	 * through updateMNncenmar.
	 */
	private void copyAndUpdatePrice(MarinaProxy marinaProxy, MNncenmar priceFrom, MNncenmar priceTo, Long idPricelist, BigDecimal multiplyPercentage) {
		copyPrice(priceFrom, priceTo, idPricelist);
		changePriceByPercentage(priceTo, multiplyPercentage);
		updateMNncenmar(marinaProxy, priceTo);
	}

	/**
	 * Copies the prices of one service, or of every service when serviceCode is null, from price
	 * list idPricelist to each given price list. A matching target row is overwritten; otherwise a
	 * scaled copy is inserted on the proxy's location.
	 */
	@Override
	public void copyPricesForServiceToOtherPriceLists(MarinaProxy marinaProxy, Long idPricelist, String serviceCode, List<MPriceList> priceLists, BigDecimal multiplyPercentage) {
		List<MNncenmar> priceListForService = null;
		// With the locations module only rows of the proxy's location are loaded, so matches and
		// copies stay on that location. Otherwise rows of every location are candidates. A null
		// service code copies the prices of all services.
		if (settingsEJB.isMarinaLocationsModule(false)) {
			priceListForService = Objects.isNull(serviceCode) ? getAllMNncenmarOnLocation(marinaProxy.getLocationId())
					: getAllMNncenmarByServiceCodeListAndLocation(Arrays.asList(serviceCode), marinaProxy.getLocationId());
		} else {
			priceListForService = Objects.isNull(serviceCode) ? getAllMNncenmarOnLocation(null) : getAllMNncenmarByServiceCodeList(Arrays.asList(serviceCode));
		}
		// Sources are picked only by price list. In the non-module branch they can come from any
		// location, while targets below are always looked up and created on the proxy's location.
		List<MNncenmar> priceListForServiceOnCurrentPriceList = priceListForService.stream()
				.filter(c -> NumberUtils.isEqualTo(c.getIdPricelist(), idPricelist))
				.collect(Collectors.toList());

		// Each target price list receives every source row. A target list equal to idPricelist is
		// handled like any other.
		for (MPriceList priceList : priceLists) {
			for (MNncenmar priceOnCurrentLocation : priceListForServiceOnCurrentPriceList) {
				// Targets must match the source's storitev, its non-blank kat and timekat, the
				// proxy's location and the target price list id. With a null proxy location, the
				// location is not filtered.
				MNncenmar priceOnNewPriceList = getPriceFromPriceListByFilters(priceListForService, priceOnCurrentLocation.getStoritev(),
						priceOnCurrentLocation.getKat(), priceOnCurrentLocation.getTimekat(), marinaProxy.getLocationId(), priceList.getIdPricelist());
				if (Objects.nonNull(priceOnNewPriceList)) {
					//copy and update price
					copyAndUpdatePrice(marinaProxy, priceOnCurrentLocation, priceOnNewPriceList, priceList.getIdPricelist(), multiplyPercentage);
				} else {
					// create new price from copy
					createNewPriceFromPriceOnLocation(marinaProxy, priceOnCurrentLocation, marinaProxy.getLocationId(), priceList.getIdPricelist(), multiplyPercentage);
				}
			}
		}
	}

	/**
	 * Only the six amounts move; storitev, kat, timekat and location of the target stay as they
	 * were. Null source amounts are copied as null, and the price list id changes only when one is
	 * given.
	 */
	private void copyPrice(MNncenmar priceFrom, MNncenmar priceTo, Long idPricelist) {
		priceTo.setNetoDomacaValuta(priceFrom.getNetoDomacaValuta());
		priceTo.setNetoTujaValuta(priceFrom.getNetoTujaValuta());
		priceTo.setBrutoDomacaValuta(priceFrom.getBrutoDomacaValuta());
		priceTo.setBrutoTujaValuta(priceFrom.getBrutoTujaValuta());
		priceTo.setPlanDomacaValuta(priceFrom.getPlanDomacaValuta());
		priceTo.setPlanTujaValuta(priceFrom.getPlanTujaValuta());
		if (Objects.nonNull(idPricelist)) {
			priceTo.setIdPricelist(idPricelist);
		}
	}

	/**
	 * A null nnlocationId gives the prices of every location.
	 */
	private List<MNncenmar> getAllMNncenmarOnLocation(Long nnlocationId) {
		// The query string is chosen by the same null test that later binds the parameter, so the
		// parameter exists exactly when the WHERE clause names it.
		TypedQuery<MNncenmar> query = em.createQuery(Objects.isNull(nnlocationId) ? "SELECT M FROM MNncenmar M"
				: "SELECT M FROM MNncenmar M WHERE M.nnlocationId = :nnlocationId", MNncenmar.class);
		if (Objects.nonNull(nnlocationId)) {
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query.getResultList();
	}

	/**
	 * Raises (or, with a negative percentage, lowers) the six amounts by the percentage, rounded
	 * to cents: 10 makes 100.00 into 110.00. A null percentage leaves the amounts as copied.
	 */
	private void changePriceByPercentage(MNncenmar price, BigDecimal percentage) {
		if (Objects.isNull(percentage)) {
			return;
		}
		// The percentage becomes a multiplier: 10 gives 1.1, -25 gives 0.75, and -100 gives 0,
		// which sets every present amount to 0.00. Dividing by one hundred always terminates, so
		// the divide without a scale cannot throw.
		BigDecimal factor = BigDecimal.ONE.add(percentage.divide(Const.ONE_HUNDRED));
		price.setNetoDomacaValuta(multiplyAndRoundPrice(price.getNetoDomacaValuta(), factor));
		price.setNetoTujaValuta(multiplyAndRoundPrice(price.getNetoTujaValuta(), factor));
		price.setBrutoDomacaValuta(multiplyAndRoundPrice(price.getBrutoDomacaValuta(), factor));
		price.setBrutoTujaValuta(multiplyAndRoundPrice(price.getBrutoTujaValuta(), factor));
		price.setPlanDomacaValuta(multiplyAndRoundPrice(price.getPlanDomacaValuta(), factor));
		price.setPlanTujaValuta(multiplyAndRoundPrice(price.getPlanTujaValuta(), factor));
	}

	/**
	 * A null amount stays null. Others are rounded half up to two decimals, so even a 0 percentage
	 * turns 12.345 into 12.35.
	 */
	private BigDecimal multiplyAndRoundPrice(BigDecimal amount, BigDecimal factor) {
		return Objects.isNull(amount) ? null : amount.multiply(factor).setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * Turns plan amounts into current prices for each row that has a plan amount. Net is
	 * recomputed from gross through the row's service, and each row is saved separately.
	 */
	@Override
	public void updatePricesFromPlanPrices(MarinaProxy marinaProxy) {
		// With the locations module only the prices of the proxy's location change.
		List<MNncenmar> prices = getAllMNncenmarOnLocation(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		for (MNncenmar price : prices) {
			// The plan amounts are gross; a price without a plan amount keeps its current value.
			if (Objects.isNull(price.getPlanDomacaValuta()) && Objects.isNull(price.getPlanTujaValuta())) {
				continue;
			}
			// The service is looked up once per row that passes the check, because the net amount
			// depends on it.
			MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, price.getStoritev());
			// The two currencies are handled independently: a row with only a foreign plan amount
			// changes only its foreign gross and net.
			if (Objects.nonNull(price.getPlanDomacaValuta())) {
				price.setBrutoDomacaValuta(price.getPlanDomacaValuta());
				price.setNetoDomacaValuta(CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getPlanDomacaValuta(), serviceCode));
			}
			if (Objects.nonNull(price.getPlanTujaValuta())) {
				price.setBrutoTujaValuta(price.getPlanTujaValuta());
				price.setNetoTujaValuta(CommonUtils.getNetPriceFromGrossPriceAndMNnstomar(price.getPlanTujaValuta(), serviceCode));
			}
			updateMNncenmar(marinaProxy, price);
		}
	}

	/**
	 * The copy constructor takes the source row, so the scaling works on the copied amounts. The
	 * location is overwritten afterwards; a null location then falls back to the proxy's location
	 * in insertMNncenmar. The price list changes only when idPricelist is given.
	 */
	private void createNewPriceFromPriceOnLocation(MarinaProxy marinaProxy, MNncenmar price, Long nnlocationId, Long idPricelist, BigDecimal multiplyPercentage) {
		MNncenmar newPrice = new MNncenmar(price);
		changePriceByPercentage(newPrice, multiplyPercentage);
		newPrice.setNnlocationId(nnlocationId);
		if (Objects.nonNull(idPricelist)) {
			newPrice.setIdPricelist(idPricelist);
		}
		insertMNncenmar(marinaProxy, newPrice);
	}

	/**
	 * Picks one of eight named queries: the four combinations of blank or non-blank kat and
	 * timekat, each with or without location. The four conditions cover every combination, so
	 * exactly one branch runs. A blank kat or timekat selects a query that has no parameter for
	 * it.
	 */
	@Override
	public MNncenmar getMNncenmar(MarinaProxy marinaProxy, Long idPricelist, String storitev, String kat, String timekat, Long nnLocationId) throws IrmException {
		MNncenmar mnncenmar = null;
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		if (StringUtils.isBlank(kat) && StringUtils.isBlank(timekat)) {
			if (!locationsModule) {
				mnncenmar = getMNncenmarByStoritev(marinaProxy, idPricelist, storitev);
			} else {
				mnncenmar = getMNncenmarByStoritevAndLocation(marinaProxy, idPricelist, storitev, nnLocationId);
			}
		} else if (!StringUtils.isBlank(kat) && StringUtils.isBlank(timekat)) {
			if (!locationsModule) {
				mnncenmar = getMNncenmarByStoritevAndKat(marinaProxy, idPricelist, storitev, kat);
			} else {
				mnncenmar = getMNncenmarByStoritevAndKatAndLocation(marinaProxy, idPricelist, storitev, kat, nnLocationId);
			}
		} else if (StringUtils.isBlank(kat) && !StringUtils.isBlank(timekat)) {
			if (!locationsModule) {
				mnncenmar = getMNncenmarByStoritevAndTimekat(marinaProxy, idPricelist, storitev, timekat);
			} else {
				mnncenmar = getMNncenmarByStoritevAndTimekatAndLocation(marinaProxy, idPricelist, storitev, timekat, nnLocationId);
			}
		} else if (!StringUtils.isBlank(kat) && !StringUtils.isBlank(timekat)) {
			if (!locationsModule) {
				mnncenmar = getMNncenmarByStoritevAndKatAndTimekat(marinaProxy, idPricelist, storitev, kat, timekat);
			} else {
				mnncenmar = getMNncenmarByStoritevAndKatAndTimekatAndLocation(marinaProxy, idPricelist, storitev, kat, timekat, nnLocationId);
			}
		}

		// The message names service, kat and timekat. StringBuilder.append prints a null code as
		// "null".
		if (mnncenmar == null) {
			String error = "Internal error: MNncenmar from method CenikEJB.getMNncenmar was not found. ";
			error += new StringBuilder().append("Service: ").append(storitev).append(", ").append("Category: ").append(kat).append(", ")
					.append("Time category: ").append(timekat).toString();
			throw new IrmException(error);
		}
		return mnncenmar;
	}

	/**
	 * A null storitev is bound as empty and a null price list as 1, so the query always gets both
	 * parameters. The first result is taken when several rows match.
	 */
	private MNncenmar getMNncenmarByStoritev(MarinaProxy marinaProxy, Long idPricelist, String storitev) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritev", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * With no location given, the location that CommonUtils.getLocationIdFromProxyOrDefault
	 * derives from the proxy is used.
	 */
	private MNncenmar getMNncenmarByStoritevAndLocation(MarinaProxy marinaProxy, Long idPricelist, String storitev, Long nnLocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevAndLocation", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("nnlocationId", Objects.isNull(nnLocationId) ? CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy) : nnLocationId);
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private MNncenmar getMNncenmarByStoritevAndKat(MarinaProxy marinaProxy, Long idPricelist, String storitev, String kat) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevAndKat", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("kat", StringUtils.emptyIfNull(kat));
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private MNncenmar getMNncenmarByStoritevAndKatAndLocation(MarinaProxy marinaProxy, Long idPricelist, String storitev, String kat, Long nnLocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevAndKatAndLocation", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("kat", StringUtils.emptyIfNull(kat));
		query.setParameter("nnlocationId", Objects.isNull(nnLocationId) ? CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy) : nnLocationId);
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private MNncenmar getMNncenmarByStoritevAndTimekat(MarinaProxy marinaProxy, Long idPricelist, String storitev, String timekat) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevAndTimekat", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("timekat", StringUtils.emptyIfNull(timekat));
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private MNncenmar getMNncenmarByStoritevAndTimekatAndLocation(MarinaProxy marinaProxy, Long idPricelist, String storitev, String timekat, Long nnLocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevAndTimekatAndLocation", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("timekat", StringUtils.emptyIfNull(timekat));
		query.setParameter("nnlocationId", Objects.isNull(nnLocationId) ? CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy) : nnLocationId);
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Reached only with non-blank kat and timekat, so emptyIfNull does not change them here; the
	 * three codes and the price list are bound together.
	 */
	private MNncenmar getMNncenmarByStoritevAndKatAndTimekat(MarinaProxy marinaProxy, Long idPricelist, String storitev, String kat, String timekat) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevKatAndTimekat", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("kat", StringUtils.emptyIfNull(kat));
		query.setParameter("timekat", StringUtils.emptyIfNull(timekat));
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private MNncenmar getMNncenmarByStoritevAndKatAndTimekatAndLocation(MarinaProxy marinaProxy, Long idPricelist, String storitev, String kat, String timekat, Long nnLocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevKatAndTimekatAndLocation", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		query.setParameter("kat", StringUtils.emptyIfNull(kat));
		query.setParameter("timekat", StringUtils.emptyIfNull(timekat));
		query.setParameter("nnlocationId", Objects.isNull(nnLocationId) ? CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy) : nnLocationId);
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Returns rows of every location for the listed services on one price list.
	 * getPriceFromPriceListByFilters narrows them in memory.
	 */
	@Override
	public List<MNncenmar> getAllMNncenmarByServiceCodeListForPriceList(Long idPricelist, List<String> serviceCodeList) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getAllByStoritevListAndIdPricelist", MNncenmar.class);
		query.setParameter("storitevList", serviceCodeList);
		query.setParameter("idPricelist", idPricelist);
		return query.getResultList();
	}

	/**
	 * Returns rows of all price lists and locations for the listed services.
	 */
	@Override
	public List<MNncenmar> getAllMNncenmarByServiceCodeList(List<String> serviceCodeList) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getAllByStoritevList", MNncenmar.class);
		query.setParameter("storitevList", serviceCodeList);
		return query.getResultList();
	}

	@Override
	public List<MNncenmar> getAllMNncenmarByServiceCodeListAndLocationForPriceList(Long idPricelist, List<String> serviceCodeList, Long nnlocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getAllByStoritevListAndLocationAndIdPricelist", MNncenmar.class);
		query.setParameter("storitevList", serviceCodeList);
		query.setParameter("nnlocationId", nnlocationId);
		query.setParameter("idPricelist", idPricelist);
		return query.getResultList();
	}

	/**
	 * Returns rows of every price list for the listed services on one location;
	 * copyPricesForServiceToOtherPriceLists filters them by price list afterwards.
	 */
	@Override
	public List<MNncenmar> getAllMNncenmarByServiceCodeListAndLocation(List<String> serviceCodeList, Long nnlocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getAllByStoritevListAndLocation", MNncenmar.class);
		query.setParameter("storitevList", serviceCodeList);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}

	/**
	 * Uses the selection's LocalDate range. A missing date yields 0 through the Date overload.
	 */
	private int getNumberOfDaysBetweenDates(PriceSelectData priceSelectData, boolean addOneDay, boolean returnOneOnEqualDates) {
		return getNumberOfDaysBetweenDates(
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()),
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()),
				addOneDay,
				returnOneOnEqualDates);
	}



	/**
	 * Counts days between two dates on their truncated day values. A missing date gives 0, equal
	 * days give 1 when returnOneOnEqualDates is set, and addOneDay adds the end day. With the
	 * leap-year setting on, leap days that Utils finds in the range are subtracted: if 1 February
	 * to 1 March of a leap year counts 29 days with one leap day, the result is 28, or 29 with
	 * addOneDay.
	 */
	private int getNumberOfDaysBetweenDates(Date beforeDate, Date afterDate, boolean addOneDay, boolean returnOneOnEqualDates) {
		if(beforeDate == null || afterDate == null) {
			return 0;
		}
		// Returns before addOneDay is applied, so equal days give 1 either way, never 2.
		if(returnOneOnEqualDates && Utils.isEqualWithoutTimeInstance(beforeDate, afterDate)) {
			return 1;
		}
		int numberOfDays = Utils.getNumOfDaysBetweenDates(Utils.truncDate(beforeDate), Utils.truncDate(afterDate));
		int numberOfLeapDays = Utils.getNumOfLeapDaysInDateRange(Utils.truncDate(beforeDate), Utils.truncDate(afterDate));
		// The setting is read only when the range holds a leap day.
		if(numberOfLeapDays > 0 && settingsEJB.isUse365DaysOnLeapYearForServices(true)) {
			numberOfDays -= numberOfLeapDays;
		}
		return numberOfDays + (addOneDay ? 1 : 0);
	}

	/**
	 * Public LocalDate entry used by the pricing paths; it converts the dates and delegates with
	 * the same flags.
	 */
	public int getNumberOfDaysBetweenDates(LocalDate beforeDate, LocalDate afterDate, boolean addOneDay, boolean returnOneOnEqualDates) {
		return getNumberOfDaysBetweenDates(DateUtils.convertLocalDateToDate(beforeDate),
				DateUtils.convertLocalDateToDate(afterDate), addOneDay, returnOneOnEqualDates);
	}

	/**
	 * Fills the selection in place. nightsPrice comes from the service, a missing start becomes
	 * the database's current date, and a missing end becomes the next day for nightly services or
	 * the same day otherwise. getPrice runs this first, so later pricing steps can rely on both
	 * dates and nightsPrice being set.
	 */
	private PriceSelectData checkPriceSelectData(PriceSelectData priceSelectData) {
		MNnstomar nnStomar = utilsEJB.findEntity(MNnstomar.class, priceSelectData.getStoritev());
		priceSelectData.setNightsPrice(StringUtils.getBoolFromEngStr(nnStomar.getNightsPrice()));
		if(Objects.isNull(priceSelectData.getDatumOd())) {
			priceSelectData.setDatumOd(utilsEJB.getCurrentDBLocalDate());
		}
		if(Objects.isNull(priceSelectData.getDatumDo())) {
			if(priceSelectData.getNightsPrice()) {
				priceSelectData.setDatumDo(priceSelectData.getDatumOd().plusDays(1));
			}else {
				priceSelectData.setDatumDo(priceSelectData.getDatumOd());
			}
		}
		return priceSelectData;
	}

	/**
	 * Entry point for one service price. After the dispatch below, gross amounts are rounded,
	 * multiplied by kolicinaInstr when the service's instrument flag is on, and raised to the
	 * berth minimum. Net amounts keep whatever the pricing routine produced.
	 */
	@Override
	public PriceData getPrice(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		priceSelectData = checkPriceSelectData(priceSelectData);
		MNnstomar sifStor = em.find(MNnstomar.class, priceSelectData.getStoritev());
		PriceData priceData = null;
		// The code is upper-cased first, so "p" and "P" both choose the P routine. A blank vrsta
		// passes an empty string.
		MNnkateg.PeriodPriceType priceType = MNnkateg.PeriodPriceType.fromCode(StringUtils.emptyIfNull(priceSelectData.getVrsta()).toUpperCase());
		// A blank vrsta, and any code that matches none of the types, both fall back to the
		// single-row price from the first overlapping price list.
		if(StringUtils.isBlank(priceSelectData.getVrsta())) {
			priceData = getPriceForTypeNull(marinaProxy, priceSelectData, getFirstPriceListIdFromPriceSelectData(priceSelectData));
		}else if(priceType == MNnkateg.PeriodPriceType.I_PRICE_TYPE) {
			priceData = getPriceForTypeI(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.P_PRICE_TYPE) {
			priceData = getPriceForTypeP(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.N_PRICE_TYPE) {
			priceData = getPriceForTypeN(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.A_PRICE_TYPE || priceType == MNnkateg.PeriodPriceType.B_PRICE_TYPE) {
			priceData = getPriceForTypeAB(marinaProxy, priceSelectData);
		}else if(priceType == MNnkateg.PeriodPriceType.C_PRICE_TYPE || priceType == MNnkateg.PeriodPriceType.D_PRICE_TYPE) {
			priceData = getPriceForTypeCD(marinaProxy, priceSelectData);
		}else {
			priceData = getPriceForTypeNull(marinaProxy, priceSelectData, getFirstPriceListIdFromPriceSelectData(priceSelectData));
		}
		// Rounding comes before the instrument multiplication, so the multiplied amount is not
		// rounded again.
		priceData.setBrutoDomaca(NumberUtils.roundByRoundTypeString(sifStor.getRounding(), priceData.getBrutoDomaca()));
		priceData.setBrutoTuja(NumberUtils.roundByRoundTypeString(sifStor.getRounding(), priceData.getBrutoTuja()));
		priceData.setVrsta(priceSelectData.getVrsta());
		if(StringUtils.getBoolFromStr(sifStor.getInstrPrice(), true)){
			priceData.setBrutoDomaca(NumberUtils.multiply(priceData.getBrutoDomaca(), priceSelectData.getKolicinaInstr()));
			priceData.setBrutoTuja(NumberUtils.multiply(priceData.getBrutoTuja(), priceSelectData.getKolicinaInstr()));
		}
		// The minimum applies only when the service's check flag equals YES and a berth is
		// selected.
		if(StringUtils.emptyIfNull(sifStor.getCheckBerthMinPrice()).equals(YesNoKey.YES.engVal())
				&& Objects.nonNull(priceSelectData.getIdPrivez())) {
			BigDecimal minBerthPrice = getMinBerthPrice(priceSelectData);
			if(Objects.nonNull(minBerthPrice) && NumberUtils.isBiggerThan(minBerthPrice, BigDecimal.ZERO)) {
				// The minimum is compared with foreign gross when the service's starting price is
				// BRUTO_TUJA, and with domestic gross otherwise. It only raises the amount and
				// leaves net untouched.
				if(sifStor.getZacetnaCena().equals(MNnstomar.ZacetnaCenaType.BRUTO_TUJA.getCode())){
					if(NumberUtils.isBiggerThan(minBerthPrice, priceData.getBrutoTuja())) {
						priceData.setBrutoTuja(minBerthPrice);
					}
				}else{
					if(NumberUtils.isBiggerThan(minBerthPrice, priceData.getBrutoDomaca())) {
						priceData.setBrutoDomaca(minBerthPrice);
					}
				}
			}
		}
		return priceData;
	}

	/**
	 * Reads the berth minimum and the configured minimum type. Any type other than YEAR_PRORATA
	 * returns the minimum as stored.
	 */
	private BigDecimal getMinBerthPrice(PriceSelectData data) {
		BigDecimal minBerthPrice = priveziEJB.getMinBerthPrice(data.getIdPrivez(), null);
		Nnprivez.MinBerthPriceType priceType = Nnprivez.MinBerthPriceType.fromString(
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MIN_BERTH_PRICE_TYPE, false));
		switch(priceType) {
			case YEAR_PRORATA: {
				// yearly minimum price prorated to the number of days in the selected period
				BigDecimal prorataPrice = minBerthPrice;
				// The year of the start date and the selection are counted with the same flags:
				// day-priced services count both ends, nightly ones do not. If a daily year counts
				// 365 days, a yearly minimum of 3650 with a 10-day stay gives 3650 / 365 × 10 =
				// 100. nightsPrice is set by checkPriceSelectData before getPrice gets here.
				int yearDays = getNumberOfDaysBetweenDates(data.getDatumOd().with(TemporalAdjusters.firstDayOfYear()),
						data.getDatumOd().with(TemporalAdjusters.lastDayOfYear()), !data.getNightsPrice().booleanValue(), true);
				int days = getNumberOfDaysBetweenDates(data.getDatumOd(), data.getDatumDo(),
						!data.getNightsPrice().booleanValue(), true);
				// Guards the division, since a zero count would otherwise divide by zero.
				if(yearDays == 0) {
					yearDays = 1;
				}
				prorataPrice = NumberUtils.multiply(NumberUtils.divide(prorataPrice, new BigDecimal(yearDays)), new BigDecimal(days));
				return prorataPrice;
			}
			default:
				return minBerthPrice;
		}
	}

	/**
	 * Loads one row and copies its amounts both as totals and as unit prices, so callers can
	 * multiply the unit price while the totals stand for one unit. Throws IrmException when no row
	 * matches.
	 */
	private PriceData getPriceForTypeNull(MarinaProxy marinaProxy, String storitev, String kat, String timekat, Long nnLocationId, Long idPricelist) throws IrmException {
		PriceData priceData = new PriceData();
		MNncenmar mnncenmar = getMNncenmar(marinaProxy, idPricelist, storitev, kat, timekat, nnLocationId);
		priceData.addBrutoDomaca(mnncenmar.getBrutoDomacaValuta());
		priceData.addNetoDomaca(mnncenmar.getNetoDomacaValuta());
		priceData.addBrutoTuja(mnncenmar.getBrutoTujaValuta());
		priceData.addNetoTuja(mnncenmar.getNetoTujaValuta());
		priceData.setBrutoDomacaPrice(mnncenmar.getBrutoDomacaValuta());
		priceData.setNetoDomacaPrice(mnncenmar.getNetoDomacaValuta());
		priceData.setBrutoTujaPrice(mnncenmar.getBrutoTujaValuta());
		priceData.setNetoTujaPrice(mnncenmar.getNetoTujaValuta());
		return priceData;
	}

	/**
	 * Passes the selection's codes and location together with the explicitly chosen price list.
	 */
	private PriceData getPriceForTypeNull(MarinaProxy marinaProxy, PriceSelectData priceSelectData, Long idPricelist) throws IrmException {
		return getPriceForTypeNull(marinaProxy, priceSelectData.getStoritev(), priceSelectData.getKat(),
				priceSelectData.getTimekat(), priceSelectData.getLocationId(), idPricelist);
	}

	/**
	 * Returns where the slice of the service period covered by priceList begins, or null when the
	 * list does not overlap. For nightly pricing the last compared day is the day before the end,
	 * since no night starts on the departure day. Example: a daily stay from 1 to 20 June, with
	 * one list ending 10 June and another starting 11 June, gives slices 1–10 and 11–20.
	 */
	private LocalDate getPriceListStartDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			LocalDate priceListStart, LocalDate priceListEnd, boolean nightly) {
		LocalDate compareFrom = nightly ? priceList.getFromDate() : priceList.getFromDate();
		LocalDate compareTo = nightly ? priceList.getToDate() : priceList.getToDate();
		LocalDate serviceCompareEnd = nightly ? serviceEnd.minusDays(1) : serviceEnd;

		// The compared end is clipped to the list's own end.
		if(Objects.nonNull(priceList.getToDate()) && priceList.getToDate().isBefore(serviceCompareEnd)) {
			serviceCompareEnd = priceList.getToDate();
		}
		// Overlap test: the list starts on or before the compared end, and either has no end or
		// ends on or after serviceStart.
		if(!compareFrom.isAfter(serviceCompareEnd) && (!Objects.nonNull(compareTo) || !compareTo.isBefore(serviceStart))) {
			// the price list overlaps the service period
			if(Objects.isNull(priceListStart)) {
				// A null previous start means no earlier list overlapped in this walk, so this
				// slice opens the period. Callers pass back the start and end they got for the
				// previous list.
				priceListStart = serviceStart;
			}else {
				// Nightly slices share the boundary day, because the night of that day belongs to
				// the next list; daily slices begin one day later.
				priceListStart = nightly ? priceListEnd : priceListEnd.plusDays(1);
			}
			return priceListStart;
		}
		return null;
	}

	private Date getPriceListStartDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			Date priceListStart, Date priceListEnd, boolean nightly) {
		return DateUtils.convertLocalDateToDate(getPriceListStartDate(priceList, serviceStart, serviceEnd,
				DateUtils.convertDateToLocalDate(priceListStart), DateUtils.convertDateToLocalDate(priceListEnd), nightly));
	}

	/**
	 * Returns where the slice of the period covered by priceList ends, or null without overlap. An
	 * open list runs to serviceEnd. A list ending earlier ends the slice on its last day, or for
	 * nightly pricing on the day after, when that last night checks out. With the June example,
	 * nightly slices are 1–11 and 11–20.
	 */
	private LocalDate getPriceListEndDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			LocalDate priceListStart, LocalDate priceListEnd, boolean nightly) {
		LocalDate compareFrom = nightly ? priceList.getFromDate() : priceList.getFromDate();
		// For nightly pricing the list counts as reaching the day after its last date, so a stay
		// that starts on that day still overlaps.
		LocalDate compareTo = nightly && Objects.nonNull(priceList.getToDate()) ?
				priceList.getToDate().plusDays(1) : priceList.getToDate();
		LocalDate serviceCompareEnd = nightly ? serviceEnd.minusDays(1) : serviceEnd;

		if(Objects.nonNull(priceList.getToDate()) && priceList.getToDate().isBefore(serviceCompareEnd)) {
			serviceCompareEnd = priceList.getToDate();
		}
		if(!compareFrom.isAfter(serviceCompareEnd) && (!Objects.nonNull(compareTo) || !compareTo.isBefore(serviceStart))) {
			// the price list overlaps the service period
			if(Objects.isNull(priceList.getToDate())) {
				priceListEnd = serviceEnd;
			}else if(priceList.getToDate().isBefore(serviceEnd)) {
				priceListEnd = nightly && Objects.nonNull(priceList.getToDate()) ?
						priceList.getToDate().plusDays(1) : priceList.getToDate();
			}else {
				priceListEnd = serviceEnd;
			}
			return priceListEnd;
		}
		return null;
	}

	private Date getPriceListEndDate(MPriceList priceList, LocalDate serviceStart, LocalDate serviceEnd,
			Date priceListStart, Date priceListEnd, boolean nightly) {
		return DateUtils.convertLocalDateToDate(getPriceListEndDate(priceList, serviceStart, serviceEnd,
				DateUtils.convertDateToLocalDate(priceListStart), DateUtils.convertDateToLocalDate(priceListEnd), nightly));
	}

	/**
	 * A day number counts as weekend when it lies within the configured from and to numbers, both
	 * ends included. With 6 and 7 that is Saturday and Sunday, given the 1 = Monday numbering of
	 * getDayOfWeekFromWeekDayNumber. Both settings are read on every call.
	 */
	private boolean isWeekDayNumberAWeekendDay(Integer weekDayNumber) {
		Integer dan = weekDayNumber;
		if(dan.intValue() >= settingsEJB.getWeekDayFrom(false).intValue() &&
				dan.intValue() <= settingsEJB.getWeekDayTo(false).intValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Prices a stay by weekday. Each level-2 category of getSklopTimekat() names a weekday with
	 * trajanje 1 to 7, or holidays with 8. For each category and overlapping price list, the days
	 * of that weekday in the slice, minus holidays on that weekday, are multiplied by the row
	 * price and added up. A comment "opis count x price" is collected for each.
	 */
	private PriceData getPriceForDaysInWeekInPeriod(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		Logger.log("getPriceForDaysInWeekInPeriod " + priceSelectData.getDatumOd().toString()+"-"+priceSelectData.getDatumDo().toString());
		List<MNnkateg> categoryList = kategorijeEJB.getMNnkategListBySifraSklopaAndNivo(priceSelectData.getSklopTimekat(), 2);
		List<MPriceList> priceLists = getAllPriceListsForServiceAndPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId());
		LocalDate dateStart = priceSelectData.getDatumOd();
		LocalDate dateEnd = priceSelectData.getDatumDo();
		PriceData price = new PriceData();
		price.setVrsta(priceSelectData.getVrsta());
		for(MNnkateg category:categoryList) {
			// Slice bounds restart for each category, so every category walks the price lists from
			// the stay start.
			LocalDate priceStart = null;
			LocalDate priceEnd = null;
			for(MPriceList priceList:priceLists) {
				PriceType categPriceType = PriceType.fromString(category.getPriceType());
				priceStart = getPriceListStartDate(priceList, dateStart, dateEnd, priceStart, priceEnd,
						categPriceType == PriceType.NIGHTLY_PRICE);
				priceEnd = getPriceListEndDate(priceList, dateStart, dateEnd, priceStart, priceEnd,
						categPriceType == PriceType.NIGHTLY_PRICE);
				if(Objects.isNull(priceStart) || Objects.isNull(priceEnd)) {
					continue;
				}
				BigDecimal kolicina = BigDecimal.ZERO;
				DayOfWeek compareDay = null;
				// Values 1 to 7 map to Monday to Sunday. Any other trajanje leaves compareDay null
				// and is handled below.
				switch(category.getTrajanje()) {
					case(1):
						compareDay = DayOfWeek.MONDAY;
						break;
					case(2):
						compareDay = DayOfWeek.TUESDAY;
						break;
					case(3):
						compareDay = DayOfWeek.WEDNESDAY;
						break;
					case(4):
						compareDay = DayOfWeek.THURSDAY;
						break;
					case(5):
						compareDay = DayOfWeek.FRIDAY;
						break;
					case(6):
						compareDay = DayOfWeek.SATURDAY;
						break;
					case(7):
						compareDay = DayOfWeek.SUNDAY;
						break;
				}
				if(Objects.nonNull(compareDay)) {
					// Static and daily categories count each matching calendar day in the slice.
					// Holidays on that weekday are subtracted, so a Monday holiday is left out of
					// the Monday category and only the trajanje 8 category counts it.
					if(categPriceType == PriceType.STATIC_PRICE || categPriceType == PriceType.DAILY_PRICE) {
						long numberOfDays = DateUtils.getNumberOfWeekDaysInPeriod(priceStart, priceEnd, compareDay);
						long numberOfHolidayDays = countNumberOfHolidayWeekDays(marinaProxy, priceStart, priceEnd, compareDay);
						kolicina = new BigDecimal(numberOfDays - numberOfHolidayDays);
					}else if(categPriceType == PriceType.NIGHTLY_PRICE) {
						// Nightly categories drop the slice's last day when the slice spans more
						// than one day, so a stay from Monday to Friday counts the nights starting
						// Monday to Thursday.
						LocalDate dateEndNightly = priceEnd;
						if(priceEnd.isAfter(priceStart)) {
							dateEndNightly = priceEnd.minusDays(1);
						}
						long numberOfDays = DateUtils.getNumberOfWeekDaysInPeriod(priceStart, dateEndNightly, compareDay);
						long numberOfHolidayDays = countNumberOfHolidayWeekDays(marinaProxy, priceStart, dateEndNightly, compareDay);
						kolicina = new BigDecimal(numberOfDays - numberOfHolidayDays);
					}else {
						kolicina = BigDecimal.ZERO;
					}
				}else if(category.getTrajanje().equals(8)) {
					LocalDate compareDateEnd = priceEnd;
					if(categPriceType == PriceType.NIGHTLY_PRICE && priceEnd.isAfter(priceStart)) {
						compareDateEnd = compareDateEnd.minusDays(1);
					}
					kolicina = new BigDecimal(countHolidayDaysFromPeriod(marinaProxy, priceStart, compareDateEnd));
				}
				String comment = null;
				// A comment is written only for a positive count, while any non-zero count is
				// priced.
				if(NumberUtils.isBiggerThanZero(kolicina)) {
					comment = category.getOpis() + " " + kolicina.toString();
				}
				if(!NumberUtils.isEqualTo(kolicina, BigDecimal.ZERO)) {
					// A missing row gives an empty PriceData from getPriceDataFilledWithPrice, so
					// the lookup does not fail the whole calculation.
					PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
							priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
					if(tempPriceData != null) {
						if(Objects.nonNull(comment)) {
							comment = comment + "x" +tempPriceData.getBrutoDomaca().toString();
						}
						// Totals grow across categories and price lists. The unit-price fields are
						// overwritten each time and end up holding the last priced row.
						price.addBrutoDomaca(NumberUtils.zeroIfNull(tempPriceData.getBrutoDomaca()).multiply(kolicina));
						price.addBrutoTuja(NumberUtils.zeroIfNull(tempPriceData.getBrutoTuja()).multiply(kolicina));
						price.addNetoDomaca(NumberUtils.zeroIfNull(tempPriceData.getNetoDomaca()).multiply(kolicina));
						price.addNetoTuja(NumberUtils.zeroIfNull(tempPriceData.getNetoTuja()).multiply(kolicina));
						price.setBrutoDomacaPrice(NumberUtils.zeroIfNull(tempPriceData.getBrutoDomaca()));
						price.setBrutoTujaPrice(NumberUtils.zeroIfNull(tempPriceData.getBrutoTuja()));
						price.setNetoDomacaPrice(NumberUtils.zeroIfNull(tempPriceData.getNetoDomaca()));
						price.setNetoTujaPrice(NumberUtils.zeroIfNull(tempPriceData.getNetoTuja()));
						// Comments of later categories are appended after earlier ones, separated
						// by ", ".
						if(Objects.nonNull(comment)) {
							price.setKomentar(
									Objects.isNull(price.getKomentar()) ?
											comment
											:
												price.getKomentar() + ", " + comment);
						}
					}
				}
			}
		}
		return price;
	}


	/**
	 * Prices one category interval pro rata. The row amount is multiplied by the stay days and
	 * divided by the days of the category's date range, both counted with both ends. A 3650 amount
	 * for a 365-day range and a 10-day stay gives 100. A missing row raises IrmException with the
	 * message built by getErrorMessageForNonExistingPrice.
	 */
	private PriceData getPriceForTypeI(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		CenmarKategData cenmarKategData = getCenmarKategDataForTypeI(marinaProxy, priceSelectData);
		if(cenmarKategData == null) {
			throw new IrmException(getErrorMessageForNonExistingPrice(marinaProxy, "I", priceSelectData));
		}
		BigDecimal numOfDaysBetweenSpecifiedDates = new BigDecimal(getNumberOfDaysBetweenDates(
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()),
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), true, true));
		Date dateNow = utilsEJB.getCurrentDBDate();
		// DateParseUtils turns the category's range values into dates, using the database's
		// current date as reference.
		Date kategDateFrom = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumOd());
		Date kategDateTo = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumDo());		
		BigDecimal numOfDaysBetweenKategDates = new BigDecimal(getNumberOfDaysBetweenDates(
				kategDateFrom, kategDateTo, true, true));
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		priceData.setBrutoDomaca(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getBrutoDomacaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		priceData.setNetoDomaca(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getNetoDomacaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		priceData.setBrutoTuja(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getBrutoTujaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		priceData.setNetoTuja(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getNetoTujaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		return priceData;
	}

	/**
	 * Joins price rows with categories on timekat, limited to the selection's storitev, timekat
	 * and sklop timekat. With the locations module, rows without a location also qualify. A blank
	 * kat matches only rows whose kat is null. The first result is returned, or null.
	 */
	private CenmarKategData getCenmarKategDataForTypeI(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.CenmarKategData(C.netoDomacaValuta, C.netoTujaValuta, ");
		queryBuilder.append("C.brutoDomacaValuta, C.brutoTujaValuta, K.datumOd, K.datumDo, K.trajanje, K.opis, 0L) ");
		queryBuilder.append("FROM MNncenmar C, MNnkateg K ");
		queryBuilder.append("WHERE C.timekat = K.id.sifra ");
		queryBuilder.append("AND C.storitev = :storitev ");
		queryBuilder.append("AND K.id.sifraSklopa = :sifraSklopa ");
		queryBuilder.append("AND C.timekat = :timekat ");
		if(locationsModule) {
			queryBuilder.append("AND (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) ");
		}		
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			queryBuilder.append("AND C.kat = :kat ");
		} else {
			queryBuilder.append("AND C.kat IS NULL ");
		}
		// Parameters are bound under the same conditions that added their clauses to the string. A
		// clause added without its binding, or the reverse, would make the query fail.
		TypedQuery<CenmarKategData> query = em.createQuery(queryBuilder.toString(), CenmarKategData.class);
		query.setParameter("storitev", priceSelectData.getStoritev());
		query.setParameter("sifraSklopa", priceSelectData.getSklopTimekat());
		query.setParameter("timekat", priceSelectData.getTimekat());
		if(locationsModule) {
			query.setParameter("nnlocationId", CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			query.setParameter("kat", priceSelectData.getKat());
		}
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * Builds "<internal error> <price not found> (<category label>: I, <service label>: S, Kat: K,
	 * Timekat: T)" from translated labels, leaving out blank parts. The pricing type passed as
	 * category is not translated.
	 */
	private String getErrorMessageForNonExistingPrice(MarinaProxy marinaProxy, String category, PriceSelectData priceSelectData) {
		StringBuilder errorMessageBuilder = new StringBuilder();
		errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "INTERNAL_ERROR_HAS_OCCURED")).append(" ");
		errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "PRICE_NOT_FOUND")).append(" ");
		errorMessageBuilder.append("(");
		if(!StringUtils.isBlank(category)) {
			errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "CATEGORY_NS"));
			errorMessageBuilder.append(": ").append(category).append(", ");
		}
		if(!StringUtils.isBlank(priceSelectData.getStoritev())) {
			errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "SERVICE_NS"));
			errorMessageBuilder.append(": ").append(priceSelectData.getStoritev()).append(", ");
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			errorMessageBuilder.append("Kat: ").append(priceSelectData.getKat()).append(", ");
		}
		if(!StringUtils.isBlank(priceSelectData.getTimekat())) {
			errorMessageBuilder.append("Timekat: ").append(priceSelectData.getTimekat());
		}
		errorMessageBuilder.append(")");
		return errorMessageBuilder.toString();
	}

	/**
	 * Multiplies one row by the number of days between the dates, without the end day, so 1 to 4
	 * June counts 3. Equal dates count 1.
	 */
	private PriceData getPriceForTypeN(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		MNncenmar mnncenmar = getMNncenmar(marinaProxy, priceSelectData);
		BigDecimal numOfDaysBetweenSpecifiedDates = new BigDecimal(getNumberOfDaysBetweenDates(priceSelectData, false, true));
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		priceData.setBrutoDomaca(
				NumberUtils.multiply(mnncenmar.getBrutoDomacaValuta(), numOfDaysBetweenSpecifiedDates));
		priceData.setNetoDomaca(
				NumberUtils.multiply(mnncenmar.getNetoDomacaValuta(), numOfDaysBetweenSpecifiedDates));
		priceData.setBrutoTuja(
				NumberUtils.multiply(mnncenmar.getBrutoTujaValuta(), numOfDaysBetweenSpecifiedDates));
		priceData.setNetoTuja(
				NumberUtils.multiply(mnncenmar.getNetoTujaValuta(), numOfDaysBetweenSpecifiedDates));
		return priceData;
	}

	/**
	 * Breaks the stay into the largest durations first. Rows come ordered by trajanje descending,
	 * and each takes as many whole units as fit in the days still uncovered. Ten days with
	 * durations 7, 3 and 1 yield one 7-day unit, one 3-day unit and nothing for the 1-day row.
	 * Days fewer than the shortest duration stay uncharged, and a row with missing or zero
	 * trajanje throws.
	 */
	private PriceData getPriceForTypeAB(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		List<CenmarKategData> cenmarKategDataList = getCenmarKategDataForTypeAB(marinaProxy, priceSelectData);
		if(Utils.isNullOrEmpty(cenmarKategDataList)) {
			throw new IrmException(getErrorMessageForNonExistingPrice(marinaProxy, "AB", priceSelectData));
		}
		int numOfDaysBetweenSpecifiedDates = getNumberOfDaysBetweenDates(priceSelectData, false, true);
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		int n = numOfDaysBetweenSpecifiedDates;
		int i = 0;
		for (CenmarKategData cenmarKategData : cenmarKategDataList) {
			if(NumberUtils.isEmptyOrZero(cenmarKategData.getTrajanje())) {
				throw new IrmException("Internal error occured. Missing duration for A or B category type.");
			}
			// Integer division gives whole units; the leftover n is passed on to the next, shorter
			// row.
			i = n /	cenmarKategData.getTrajanje().intValue();				
			if(i != 0) {
				BigDecimal bdi = new BigDecimal(i);
				priceData.setBrutoDomaca(
						NumberUtils.zeroIfNull(priceData.getBrutoDomaca())
						.add(NumberUtils.multiply(cenmarKategData.getBrutoDomacaValuta(), bdi)));
				priceData.setNetoDomaca(
						NumberUtils.zeroIfNull(priceData.getNetoDomaca())
						.add(NumberUtils.multiply(cenmarKategData.getNetoDomacaValuta(), bdi)));
				priceData.setBrutoTuja(
						NumberUtils.zeroIfNull(priceData.getBrutoTuja())
						.add(NumberUtils.multiply(cenmarKategData.getBrutoTujaValuta(), bdi)));
				priceData.setNetoTuja(
						NumberUtils.zeroIfNull(priceData.getNetoTuja())
						.add(NumberUtils.multiply(cenmarKategData.getNetoTujaValuta(), bdi)));
			}
			n = n - i * cenmarKategData.getTrajanje().intValue();
		}
		return priceData;
	}

	/**
	 * Joins price rows, categories and Nnintervali: I.id is compared with the selection's timekat,
	 * and I.sifra with the trimmed row timekat. The greedy loop in getPriceForTypeAB relies on the
	 * descending trajanje order.
	 */
	private List<CenmarKategData> getCenmarKategDataForTypeAB(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.CenmarKategData(C.netoDomacaValuta, C.netoTujaValuta, ");
		queryBuilder.append("C.brutoDomacaValuta, C.brutoTujaValuta, K.datumOd, K.datumDo, K.trajanje, K.opis, I.i) ");
		queryBuilder.append("FROM MNncenmar C, MNnkateg K, Nnintervali I ");
		queryBuilder.append("WHERE I.sifra = TRIM(C.timekat) ");
		queryBuilder.append("AND I.sifra = K.id.sifra ");
		queryBuilder.append("AND C.storitev = :storitev ");
		queryBuilder.append("AND I.id = :id ");
		queryBuilder.append("AND K.id.sifraSklopa = :sifraSklopa ");
		if(locationsModule) {
			queryBuilder.append("AND (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) ");
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			queryBuilder.append("AND C.kat = :kat ");
		} else {
			queryBuilder.append("AND C.kat IS NULL ");
		}
		queryBuilder.append("ORDER BY K.trajanje DESC ");
		TypedQuery<CenmarKategData> query = em.createQuery(queryBuilder.toString(), CenmarKategData.class);
		query.setParameter("storitev", priceSelectData.getStoritev());
		query.setParameter("id", priceSelectData.getTimekat());
		query.setParameter("sifraSklopa", priceSelectData.getSklopTimekat());
		if(locationsModule) {
			query.setParameter("nnlocationId", CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			query.setParameter("kat", priceSelectData.getKat());
		}
		return query.getResultList();
	}

	/**
	 * Prices each category interval that overlaps the stay, clipped to the overlap: per day for
	 * vrsta D, and per week with charter weeks otherwise. Rows come ordered by I.i, and an
	 * interval whose overlap ends no later than the last priced end is skipped. Missing rows raise
	 * IrmException.
	 */
	private PriceData getPriceForTypeCD(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		List<CenmarKategData> cenmarKategDataList = getCenmarKategDataForTypeCD(marinaProxy, priceSelectData);
		if(Utils.isNullOrEmpty(cenmarKategDataList)) {
			throw new IrmException(getErrorMessageForNonExistingPrice(marinaProxy, "CD", priceSelectData));
		}
		Date dateNow = utilsEJB.getCurrentDBDate();
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		// The charter week length is read once and shared by every interval of this call.
		int numOfDaysInWeekCharter = settingsEJB.getNumOfDaysInWeekCharter(true);
		Date priceSelectDataDatumOd = DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd());
		Date priceSelectDataDatumDo = DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo());
		
		Date tempDateTo = null;
		for (CenmarKategData cenmarKategData : cenmarKategDataList) {
			Date kategDateFrom = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumOd());
			Date kategDateTo = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumDo());
			if(Utils.doDateIntervalsOverlap(priceSelectDataDatumOd, priceSelectDataDatumDo, kategDateFrom, kategDateTo)) {
				// The overlap starts at the later of the two starts and ends at the earlier of the
				// two ends.
				Date overlapIntervalDateFrom = Utils.isAfterWithoutTimeInstance(priceSelectDataDatumOd, kategDateFrom) ? priceSelectDataDatumOd : kategDateFrom;
				Date overlapIntervalDateTo = Utils.isBeforeWithoutTimeInstance(priceSelectDataDatumDo, kategDateTo) ? priceSelectDataDatumDo : kategDateTo;										
				// Skip intervals that end on or before the end of an interval already priced
				if(tempDateTo == null || 
						!Utils.isBeforeOrEqualWithoutTimeInstance(overlapIntervalDateTo, tempDateTo)) {
					if(StringUtils.areTrimmedUpperStrEql(priceSelectData.getVrsta(), "D")) {
						addPriceForIntervalForTypeD(overlapIntervalDateFrom, overlapIntervalDateTo, priceData, cenmarKategData);
					} else {
						addPriceForIntervalForTypeC(overlapIntervalDateFrom, overlapIntervalDateTo, priceData, cenmarKategData, numOfDaysInWeekCharter);
					}			
					// A copy of the date is stored as the marker for the skip rule above.
					tempDateTo = new Date(overlapIntervalDateTo.getTime());
				}
			}			      		
		}
		return priceData;
	}

	/**
	 * Adds the days between the bounds, as Utils counts them, times each of the four row amounts
	 * to the running totals. Null totals start from zero.
	 */
	private void addPriceForIntervalForTypeD(Date dateFrom, Date dateTo, PriceData priceData, CenmarKategData cenmarKategData) {
		BigDecimal numOfDaysBetweenDates = new BigDecimal(Utils.getNumOfDaysBetweenDates(dateFrom, dateTo));			
		priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getBrutoDomacaValuta())));
		priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getNetoDomacaValuta())));
		priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getBrutoTujaValuta())));
		priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getNetoTujaValuta())));
	}

	/**
	 * Charges whole weeks at the row amount, then leftover days in whole charter weeks. With a
	 * 5-day charter week, if Utils counts 12 days as 1 week, the 5 leftover days add one more
	 * unit, while 3 leftover days would add nothing.
	 */
	private void addPriceForIntervalForTypeC(Date dateFrom, Date dateTo, PriceData priceData, 
			CenmarKategData cenmarKategData, int numOfDaysInWeekCharter) {
		int numOfDaysBetweenDates = Utils.getNumOfDaysBetweenDates(dateFrom, dateTo);
		int numOfWeeksBetweenDates = Utils.getNumOfWeeksBetweenDates(dateFrom, dateTo);
		int numOfDaysLeft = numOfDaysBetweenDates - 7*numOfWeeksBetweenDates;
		BigDecimal numOfWeeksBetweenDatesBD = new BigDecimal(numOfWeeksBetweenDates);
		priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getBrutoDomacaValuta())));
		priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getNetoDomacaValuta())));
		priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getBrutoTujaValuta())));
		priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getNetoTujaValuta())));
		// The totals were set just above, so they are non-null when added to here.
		if(numOfDaysLeft > 0) {
			BigDecimal charterWeeksBD = new BigDecimal(numOfDaysLeft/numOfDaysInWeekCharter);
			priceData.setBrutoDomaca(priceData.getBrutoDomaca()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getBrutoDomacaValuta())));
			priceData.setNetoDomaca(priceData.getNetoDomaca()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getNetoDomacaValuta())));
			priceData.setBrutoTuja(priceData.getBrutoTuja()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getBrutoTujaValuta())));
			priceData.setNetoTuja(priceData.getNetoTuja()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getNetoTujaValuta())));
		}
	}

// Builds price data for services from price categories, including linked, date-ranged and prorata pricing.

	private List<CenmarKategData> getCenmarKategDataForTypeCD(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
		// Uses the same join and filters as the A/B query, but ordered by I.i ascending. That
		// order decides which overlapping interval getPriceForTypeCD prices first.
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.CenmarKategData(C.netoDomacaValuta, C.netoTujaValuta, ");
		queryBuilder.append("C.brutoDomacaValuta, C.brutoTujaValuta, K.datumOd, K.datumDo, K.trajanje, K.opis, I.i) ");
		queryBuilder.append("FROM MNncenmar C, MNnkateg K, Nnintervali I ");
		queryBuilder.append("WHERE I.sifra = TRIM(C.timekat) ");
		queryBuilder.append("AND I.sifra = K.id.sifra ");
		queryBuilder.append("AND C.storitev = :storitev ");
		queryBuilder.append("AND I.id = :id ");
		queryBuilder.append("AND K.id.sifraSklopa = :sifraSklopa ");
		if(locationsModule){
			queryBuilder.append("AND (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) ");	
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {	
			queryBuilder.append("AND C.kat = :kat ");
		} else {
			queryBuilder.append("AND C.kat IS NULL ");
		}
		queryBuilder.append("ORDER BY I.i ASC ");
		
		TypedQuery<CenmarKategData> query = em.createQuery(queryBuilder.toString(), CenmarKategData.class);
		query.setParameter("storitev", priceSelectData.getStoritev());
		query.setParameter("id", priceSelectData.getTimekat());
		query.setParameter("sifraSklopa", priceSelectData.getSklopTimekat());
		if(locationsModule){
			query.setParameter("nnlocationId", CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {	
			query.setParameter("kat", priceSelectData.getKat());
		}
		return query.getResultList();
	}

	/**
	 * Returns the part of kolicinaInstr that falls within the category's range, with all values
	 * rounded to two decimals; a zero upper bound means no upper bound. With range 10 to 20, an
	 * instrument value of 15 gives 5, 25 gives 10, and 10 or less gives 0. With range 20 to 0, 25
	 * gives 5. A null category gives 0.
	 */
	private BigDecimal getProgresLinkRangeCategory(MNnkateg category, BigDecimal kolicinaInstr) {
		BigDecimal kolicina = BigDecimal.ZERO;
		kolicinaInstr = NumberUtils.zeroIfNull(kolicinaInstr).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		MNnkateg kateg = category;
		if (kateg != null) {
			BigDecimal rangeOd = NumberUtils.zeroIfNull(kateg.getRangeFrom()).setScale(2, BigDecimal.ROUND_HALF_UP);
			BigDecimal rangeDo = NumberUtils.zeroIfNull(kateg.getRangeTo()).setScale(2, BigDecimal.ROUND_HALF_UP);
			if ((rangeDo.compareTo(BigDecimal.ZERO) == 0 || rangeDo.compareTo(kolicinaInstr) >= 0) && rangeOd.compareTo(kolicinaInstr) == -1) {
				kolicina = kolicinaInstr.subtract(rangeOd);
			} else {
				if (rangeOd.compareTo(kolicinaInstr) == -1 && rangeDo.compareTo(kolicinaInstr) == -1) {
					kolicina = rangeDo.subtract(rangeOd);
				}
			}
		}
		return kolicina;
	}

	private String getFormatedBrutoDomacaCenaForKComment(MarinaProxy marinaProxy, PriceData priceData) {
		return "";
	}

	/**
	 * Prices a vrsta P selection. A missing service yields an empty PriceData. Static prices use
	 * one row, and day-of-week prices use the weekday routine. Otherwise the per-category entries
	 * come either from date-ranged categories or from the linked category chain, and are folded
	 * from last to first into one total with a combined comment.
	 */
	private PriceData getPriceForTypeP(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		MNnstomar service = utilsEJB.findEntity(MNnstomar.class, priceSelectData.getStoritev());
		if(Objects.isNull(service)) {
			return new PriceData();
		}
		// The service is stored on the selection because every category helper reads its sifra and
		// timekat from there.
		priceSelectData.setService(service);
		String priceTypeStr = kategorijeEJB.getPriceType(priceSelectData);
		PriceType priceType = PriceType.fromString(priceTypeStr);
		// An end before the start is replaced by the start, so the pricing paths below never see
		// an inverted period.
		if(priceSelectData.getDatumDo() == null || priceSelectData.getDatumDo().isBefore(priceSelectData.getDatumOd())){
			priceSelectData.setDatumDo(priceSelectData.getDatumOd());
		}
		if (priceType == PriceType.STATIC_PRICE) {
			return getPriceForTypeNull(marinaProxy, priceSelectData, getFirstPriceListIdFromPriceSelectData(priceSelectData));
		} else if (priceType == PriceType.DAY_OF_WEEK_PRICE) {
			return getPriceForDaysInWeekInPeriod(marinaProxy, priceSelectData);
		}
		// The linked-category path sets these flags when the chain holds a best-price or progress
		// link.
		BooleanData bestPrice = new BooleanData(false);
		BooleanData progressPrice = new BooleanData(false);
		
		// A category is looked up only when the selection names a timekat; without one, its
		// date-range flag counts as missing.
		MNnkateg category = Objects.isNull(priceSelectData.getTimekat()) ? null : kategorijeEJB.getMNnkategBySifraSklopaAndSifra(
												priceSelectData.getSklopTimekat(), priceSelectData.getTimekat());
		List<PriceData> pricesList = null;
		String dateRangeCateg = Objects.isNull(category) ? null : category.getDateRangeCateg();
		// The date-range path is taken when the selected category's flag is YES. It is also taken
		// when there is no flag and the count for the service's timekat, used as sifraSklopa,
		// finds any P category with a date range.
		if((Objects.isNull(dateRangeCateg) && kategorijeEJB.countMNkategBySifraSklopaAndVrstaWithDateRangeFilled(service.getTimekat(), "P") > 0) 
				|| StringUtils.emptyIfNull(dateRangeCateg).equals(YesNoKey.YES.engVal())){
			pricesList = getPriceListDataFromCategoriesLimitiedByDateRanges(marinaProxy, priceSelectData);
		} else {
			pricesList = getPriceListDataFromLinkedCategories(marinaProxy, priceSelectData, bestPrice, progressPrice);
		}
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		// Starting from an empty comment lets the loop test whether a comment already exists
		// before putting a separator.
		priceData.setKomentar("");
		// Entries are visited last to first and comments are prepended, so the final comment lists
		// them in the original order.
		for (int i = pricesList.size() - 1; i >= 0; i--) {
			PriceData current = pricesList.get(i);
			BigDecimal regularPrice = BigDecimal.ZERO;
			// Entries whose amounts are already multiplied (multiplyQuantity false) count with 1
			// here.
			BigDecimal kolicina = current.isMultiplyQuantity() ? current.getKolicina() : BigDecimal.ONE;
			regularPrice = regularPrice.add(priceData.getBrutoDomaca().
					add(NumberUtils.multiply(kolicina, current.getBrutoDomaca())));
			BigDecimal categoryFullPrice = BigDecimal.ZERO;
			categoryFullPrice = categoryFullPrice.add(NumberUtils.multiply(
					kolicina, current.getBrutoDomaca()).add(current.getBrutoDomacaPrice()));
			// With a best-price link, an entry whose own full price is lower than the running
			// total plus that entry replaces the running total instead of adding to it. With a
			// running total of 90 and an entry with kolicina 1, unit 50 and price 50, the full
			// price is 100 against 140, so the total becomes 100.
			if (bestPrice.isBoolVal() && NumberUtils.isSmallerThan(categoryFullPrice, regularPrice)) {
				current.setKolicina(current.getKolicina().add(BigDecimal.ONE));
				priceData.setBrutoDomaca(NumberUtils.multiply(kolicina, current.getBrutoDomaca()).add(current.getBrutoDomacaPrice()));
				priceData.setNetoDomaca(NumberUtils.multiply(kolicina, current.getNetoDomaca()).add(current.getNetoDomacaPrice()));
				priceData.setBrutoTuja(NumberUtils.multiply(kolicina, current.getBrutoTuja()).add(current.getBrutoTujaPrice()));
				priceData.setNetoTuja(NumberUtils.multiply(kolicina, current.getNetoTuja()).add(current.getNetoTujaPrice()));
				if(current.getKomentar() != null && current.getKolicina().compareTo(BigDecimal.ZERO) > 0){
					priceData.setKomentar(current.getKomentar() + NumberUtils.roundAndFormatNumberToNumFracDigits(current.getKolicina(), 2, marinaProxy.getLocale()) 
							+ getFormatedBrutoDomacaCenaForKComment(marinaProxy,current));
				}
			} else {
				// Otherwise the entry's amounts times its kolicina are added to the totals.
				priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca()).
						add(NumberUtils.multiply(current.getKolicina(), current.getBrutoDomaca())));
				priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca()).
						add(NumberUtils.multiply(current.getKolicina(), current.getNetoDomaca())));
				priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja()).
						add(NumberUtils.multiply(current.getKolicina(), current.getBrutoTuja())));
				priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja()).
						add(NumberUtils.multiply(current.getKolicina(), current.getNetoTuja())));
				// Comments are built only for entries with a positive kolicina, and are left out
				// entirely for progress pricing.
				if(current.getKolicina().compareTo(BigDecimal.ZERO) > 0 && !progressPrice.isBoolVal()) {
					if(priceData.getKomentar() != null && !priceData.getKomentar().equals("")) {
						priceData.setKomentar(current.getKomentar() + NumberUtils.roundAndFormatNumberToNumFracDigits(current.getKolicina(), 2, marinaProxy.getLocale()) 
								+ getFormatedBrutoDomacaCenaForKComment(marinaProxy,current) + ", " +priceData.getKomentar());
					} else {
						priceData.setKomentar(current.getKomentar() + NumberUtils.roundAndFormatNumberToNumFracDigits(current.getKolicina(), 2, marinaProxy.getLocale()) 
								+ getFormatedBrutoDomacaCenaForKComment(marinaProxy,current));
					}
				}
			}
		}
		// Totals are rounded half up to cents unless the INSERT_NETO_PRICES setting is on, in
		// which case they keep the scale the calculation produced.
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INSERT_NETO_PRICES)) {
			priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca()).setScale(2, BigDecimal.ROUND_HALF_UP));
			priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca()).setScale(2, BigDecimal.ROUND_HALF_UP));
			priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja()).setScale(2, BigDecimal.ROUND_HALF_UP));
			priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja()).setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		return priceData;
	}

	/**
	 * Returns the divisor that turns a price for a number of months into a daily share. Null or
	 * zero months count as one. A positive setting gives a fixed month length, so 30 days and 3
	 * months give 90. Otherwise real month lengths are summed from the month of date onward, so 15
	 * January over 2 months gives 31 plus February's days.
	 */
	private Long getNumberOfDaysForProrataPrice(Date date, Integer months) throws IrmException {
		if(NumberUtils.isEmptyOrZero(months)) {
			months = 1;
		}
		Long daysPerMonth = settingsEJB.getMonthProrataDays(true);
		Long days = 0L;
		Date dateOfMonth = date;
		if(daysPerMonth <= 0) {
			for (int i = 1; i <= months.intValue(); i++) {
				int daysInMonth = Utils.getNumberOfDaysInMonth(dateOfMonth);
				days += daysInMonth;
				// Moves to the first day of the next month, so each loop step measures one whole
				// month.
				dateOfMonth = Utils.addDaysToCurrentDateAndReturnNewDate(Utils.setDayOfMonthToLastAndReturnNewDate(dateOfMonth), 1);
			}
		} else {
			days = daysPerMonth * months.longValue();
		}
		return days;
	}

	/**
	 * Walks the chain of categories linked to the selection's kat and timekat. Each time-based
	 * category prices the part of the stay left after the previous one, through the
	 * dateFromForNextCalc cursor the helpers return; link categories only set a kolicina or a
	 * flag. A kolicina below the category minimum is raised to it, and amounts are divided by
	 * priceDivideBy for prorata prices. Entries with a non-zero gross unit price are collected in
	 * chain order.
	 */
	private List<PriceData> getPriceListDataFromLinkedCategories(MarinaProxy marinaProxy, PriceSelectData priceSelectData, BooleanData bestPrice, BooleanData progressPrice) 
			throws IrmException{
		if(Objects.isNull(priceSelectData.getDatumDo())) {
			priceSelectData.setDatumDo(priceSelectData.getDatumOd());
		}
		List<MNnkateg> categoryList = kategorijeEJB.getAllChainedCategoriesByKatLink(priceSelectData.getService().getSifra(), 
																								priceSelectData.getKat(), priceSelectData.getTimekat());
		Date dateFromForNextCalc = null;
		List<PriceData> categoryPricesList = new ArrayList<>();
		PriceData tempPriceData;
		Long priceDivideBy = 1L;
		for(MNnkateg category : categoryList) {
			// Reset per category, so one category's computed data never carries into the next.
			tempPriceData = null;
			BigDecimal kolicina = null;
			PriceType categPriceType = PriceType.fromString(category.getPriceType());
			// Each time-based helper receives the current cursor and returns the next one in
			// dateForNextCalc, together with its own kolicina.
			if(categPriceType == PriceType.HOURLY_PRICE) {
				tempPriceData = getPriceDataForHourlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			}else if(categPriceType == PriceType.DAILY_PRICE) {
				tempPriceData = getPriceDataForDailyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.NIGHTLY_PRICE) {
				tempPriceData = getPriceDataForNightlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.WEEKLY_PRICE) {
				tempPriceData = getPriceDataForWeeklyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.WEEKLY_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForWeeklyNightsPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.MONTHLY_PRICE) {
				tempPriceData = getPriceDataForMonthlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.MONTHLY_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForMonthlyNightsPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.YEARLY_PRICE) {
				tempPriceData = getPriceDataForYearlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.YEARLY_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForYearlyNightsPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.PERIOD_ROUNDUP_PRICE) {
				tempPriceData = getPriceDataForPeriodRoudupPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.PERIOD_ROUNDUP_NIGHTS_PRICE) {
				tempPriceData = getPriceDataForPeriodRoundupNightlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc, bestPrice);
			} else if(categPriceType == PriceType.MONTHLY_PRORATA_PRICE) {
				tempPriceData = getPriceDataForMonthlyProrataPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.MONTHLY_PRORATA_NIGHTLY_PRICE) {
				tempPriceData = getPriceDataForMonthlyProrataNightlyPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.PERIOD_PRORATA_PRICE || categPriceType == PriceType.CUSTOM_PERIOD_PRORATA_PRICE) {
				tempPriceData = getPriceDataForPeriodProrataPriceType(marinaProxy, category, priceSelectData, dateFromForNextCalc);
			} else if(categPriceType == PriceType.PROGRESS_PRICE_LINK) {
				kolicina = getProgresLinkRangeCategory(category, priceSelectData.getKolicinaInstr());
				progressPrice.setBoolVal(true);
			} else if(categPriceType == PriceType.PRICE_LINK) {
				kolicina = BigDecimal.ZERO;
			} else if(categPriceType == PriceType.BEST_PRICE_LINK) {
				kolicina = BigDecimal.ZERO;
				bestPrice.setBoolVal(true);
				tempPriceData = new PriceData();
			} else {
				kolicina = BigDecimal.ONE;
			}
			
			// Computed data overrides the kolicina chosen above for link types.
			if(Objects.nonNull(tempPriceData)) {
				kolicina = tempPriceData.getKolicina();
			}
			// For example, a minimum of 3 raises kolicina 2 to 3, and the computed data is updated
			// to match.
			if(NumberUtils.isNotEmptyOrZero(category.getMinValue()) && 
					!CommonUtils.isBiggerThanOrEqualToWithPrecision(kolicina, category.getMinValue())) {
				kolicina = category.getMinValue();
				if(Objects.nonNull(tempPriceData)) {
					tempPriceData.setKolicina(kolicina);
				}
			}
			MPriceList priceList = null;
			// Link and other non-time categories take their row from the first price list that has
			// a non-zero price for this category in the period.
			if(Objects.isNull(tempPriceData)) {
				priceList = getDefaultPriceList(priceSelectData, category.getSifra());
				tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), 
						priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			} else {
				// Time-based results carry state forward: the next category starts at
				// dateForNextCalc and inherits the divisor, which keeps its value until the next
				// computed result replaces it.
				priceDivideBy = tempPriceData.getPriceDivideBy();
				dateFromForNextCalc = tempPriceData.getDateForNextCalc();
				kolicina = tempPriceData.getKolicina();
			}
			
			// priceDivideBy deli samo cene, ne pa tudi kolicine
			if(priceDivideBy > 1) {
				tempPriceData.setBrutoDomaca(NumberUtils.zeroIfNull(tempPriceData.getBrutoDomaca()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
				tempPriceData.setBrutoTuja(NumberUtils.zeroIfNull(tempPriceData.getBrutoTuja()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
				tempPriceData.setNetoDomaca(NumberUtils.zeroIfNull(tempPriceData.getNetoDomaca()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
				tempPriceData.setNetoTuja(NumberUtils.zeroIfNull(tempPriceData.getNetoTuja()).divide(new BigDecimal(priceDivideBy), 8, BigDecimal.ROUND_HALF_UP));
			}
			
			// The entry is added only when its gross unit price is non-zero.
			setPriceDataValuesAndAddToList(priceSelectData.getService(), categoryPricesList, tempPriceData, category, kolicina);
			// Monthly prorata adds a second entry for the whole periods at the full row price.
			// With real month lengths, 1 January to 15 March with trajanje 1 charges 15 March days
			// at a 31st of the price in the first entry, and 2 whole months in this one.
			if((categPriceType == PriceType.MONTHLY_PRORATA_PRICE || categPriceType == PriceType.MONTHLY_PRORATA_NIGHTLY_PRICE) && tempPriceData.getProrataPeriods() > 0) {
				if(Objects.isNull(tempPriceData.getIdPricelist()) && Objects.isNull(priceList)) {
					priceList = getDefaultPriceList(priceSelectData, category.getSifra());
					if(Objects.nonNull(priceList)) {
						tempPriceData.setIdPricelist(priceList.getIdPricelist());
					}
				}
				PriceData monthPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), 
						priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), tempPriceData.getIdPricelist());
				setPriceDataValuesAndAddToList(priceSelectData.getService(), categoryPricesList, monthPriceData, category, new BigDecimal(tempPriceData.getProrataPeriods()));
			}
		}
		return categoryPricesList;
	}


	/**
	 * Takes the first price list that has a non-zero price for the service, kat and timekat and
	 * overlaps the period. getAllPricesForServiceAndCategoryInPeriod already falls back to price
	 * list 1, which is looked up again here only when that call returned nothing.
	 */
	private MPriceList getDefaultPriceList(PriceSelectData priceSelectData, String timekat) {
		MPriceList priceList = null;
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), timekat, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(),
				priceSelectData.getLocationId(), priceSelectData, null);

        if (!priceLists.isEmpty()) {
        	priceList = priceLists.get(0);
        } else {
        	priceList = utilsEJB.findEntity(MPriceList.class, 1L);
        }

		return priceList;
	}

	/**
	 * Counts whole hours per overlapping price list slice. The count runs from the cursor, or the
	 * selection's start time, to the earlier of midnight after the slice end and the selection's
	 * end time. A category buffer lets DateUtils round with a minute allowance; without one, 09:00
	 * to 14:30 counts 5 hours and moves the cursor to 14:00. Unmultiplied amounts and summed hours
	 * are returned, so getPriceForTypeP multiplies them.
	 */
	private PriceData getPriceDataForHourlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			LocalDateTime newStartDate = dateFromForNextCalc == null ? priceSelectData.getDateTimeFrom()
					: DateUtils.convertDateToLocalDateTime(dateFromForNextCalc);
			// Midnight after the slice end caps the hours, so a later price list prices the
			// following day's hours.
			LocalDateTime timeTo = DateUtils.convertDateToLocalDate(priceEnd).plusDays(1l).atStartOfDay()
					.isBefore(priceSelectData.getDateTimeTo())
							? DateUtils.convertDateToLocalDate(priceEnd).plusDays(1l).atStartOfDay()
							: priceSelectData.getDateTimeTo();
			long numHours;

			if (Objects.nonNull(category.getBufferAmount())) {
				numHours = DateUtils.getWholeHoursBetweenLocalDateTimesWithMinuteBuffer(newStartDate, timeTo,
						category.getBufferAmount());
			} else {
				numHours = Duration.between(newStartDate, timeTo).toHours();
			}
			// The cursor advances by whole hours only, so a remaining part of an hour is left for
			// the next category.
			LocalDateTime nextDateTime = newStartDate.plusHours(numHours);
			dateFromForNextCalc = DateUtils.convertLocalDateTimeToDate(nextDateTime);
			
			BigDecimal kolicina = new BigDecimal(numHours);
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, true, false);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Counts days per slice with both ends, starting at the cursor when one is set. A positive
	 * trajanje caps the days, and the cursor moves by that many: a 10-day slice with trajanje 7
	 * charges 7 days and leaves the cursor 7 days on for the next category. Amounts are multiplied
	 * here, so the result's kolicina ends at 1.
	 */
	private PriceData getPriceDataForDailyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numDays = getNumberOfDaysBetweenDates(newStartDate, priceEnd, true, true);
			BigDecimal kolicina = new BigDecimal(numDays);
			int duration = category.getTrajanje() == null ? 0 : category.getTrajanje().intValue();
			if (duration < numDays && duration > 0) {
				kolicina = new BigDecimal(duration);
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, duration);
			} else {
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, numDays);
			}

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Works like the daily count, but nights exclude the end day: if Utils counts 4 days from 1 to
	 * 5 June, 4 nights are charged and the cursor moves to 5 June. The result's kolicina is preset
	 * to 1, so it stays 1 even when no slice is priced.
	 */
	private PriceData getPriceDataForNightlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();
		priceData.setKolicina(BigDecimal.ONE);

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, true);
			
			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			// Equal dates count as one night only when the cursor still sits on the stay start.
			int numDays = getNumberOfDaysBetweenDates(newStartDate, priceEnd, false, priceSelectData.getDatumOd().equals(DateUtils.convertDateToLocalDate(dateFromForNextCalc)));
			BigDecimal kolicina = new BigDecimal(numDays);
			int duration = category.getTrajanje() == null ? 0 : category.getTrajanje().intValue();
			
			if (duration < numDays && duration > 0) {
				kolicina = new BigDecimal(duration);
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, duration);
			} else {
				dateFromForNextCalc = Utils.addDaysToCurrentDateAndReturnNewDate(newStartDate, numDays);
			}
			
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Counts whole weeks from the cursor or slice start to the day after the slice end, and moves
	 * the cursor by those weeks. Remaining days are left for the next category in the chain.
	 */
	private PriceData getPriceDataForWeeklyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numWeeks = Utils.getNumOfWeeksBetweenDates(newStartDate,
					Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1));
			dateFromForNextCalc = Utils.addWeeksToDateAndReturnNewDate(newStartDate, numWeeks);
			BigDecimal kolicina = new BigDecimal(numWeeks);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Nightly variant: weeks are counted up to the slice end itself, since the departure day adds
	 * no night.
	 */
	private PriceData getPriceDataForWeeklyNightsPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, true);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numWeeks = Utils.getNumOfWeeksBetweenDates(newStartDate, priceEnd);
			dateFromForNextCalc = Utils.addWeeksToDateAndReturnNewDate(newStartDate, numWeeks);

			BigDecimal kolicina = new BigDecimal(numWeeks);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}

		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Counts whole months from the cursor or slice start to the day after the slice end. The
	 * cursor moves by those months, and the rest goes to the next category.
	 */
	private PriceData getPriceDataForMonthlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate,
					Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1));
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);
			BigDecimal kolicina = new BigDecimal(numMonths);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Nightly months end at the slice end, without the extra day.
	 */
	private PriceData getPriceDataForMonthlyNightsPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, true);
			
			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate, priceEnd);
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);

			BigDecimal kolicina = new BigDecimal(numMonths);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}

		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Counts whole years like the monthly type, with the day after the slice end as limit.
	 */
	private PriceData getPriceDataForYearlyPriceType(MarinaProxy marinaProxy, MNnkateg category,
			PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		PriceData priceData = new PriceData();

		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd()
				: DateUtils.convertDateToLocalDate(dateFromForNextCalc);

		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(),
				priceSelectData.getKat(), priceSelectData.getTimekat(), priceSelectData.getDatumOd(),
				priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);

		for (MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(),
					priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart,
					priceEnd, false);

			if (Objects.isNull(priceStart)) {
				continue;
			}

			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numYears = Utils.getNumOfYearsBetweenDates(newStartDate,
					Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1));
			dateFromForNextCalc = Utils.addYearsToDateAndReturnNewDate(newStartDate, numYears);
			BigDecimal kolicina = new BigDecimal(numYears);

			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(),
					priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(),
					priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}


	/**
	 * Nightly years are limited by the slice end itself.
	 */
	private PriceData getPriceDataForYearlyNightsPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? priceStart : dateFromForNextCalc;
			int numYears = Utils.getNumOfYearsBetweenDates(newStartDate, priceEnd);
			dateFromForNextCalc = Utils.addYearsToDateAndReturnNewDate(newStartDate, numYears);
			
			BigDecimal kolicina = new BigDecimal(numYears);
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			priceData = sumPriceData(tempPriceData, priceData, false, true);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		return priceData;
	}

	/**
	 * Charges whole periods rounded up. With a trajanje, the days from the cursor or stay start to
	 * the stay end, both ends counted, are divided by it: 10 days and trajanje 7 give 1.43,
	 * rounded up to 2. Without one, whole months are charged plus one for a partial month or a
	 * one-day stay, and the cursor moves by the whole months. Amounts are left unmultiplied and
	 * kolicina is summed.
	 */
	private PriceData getPriceDataForPeriodRoudupPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			// Without a cursor, the count starts from the stay start rather than the slice start.
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
				kolicina = new BigDecimal(getNumberOfDaysBetweenDates(DateUtils.convertDateToLocalDate(newStartDate), 
						DateUtils.convertDateToLocalDate(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())), true, true));
				BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
				kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
				if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			} else {
				int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate, Utils.addDaysToCurrentDateAndReturnNewDate(
						DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), 1));
				dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);
				
				kolicina = new BigDecimal(numMonths);
				// Rounds up when the cursor falls before the stay end or the stay is a single day.
				// From 1 January to 15 March that is 2 whole months with the cursor on 1 March,
				// plus one, giving 3.
				if(dateFromForNextCalc.before(
						DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()))
						|| (priceSelectData.getDatumOd().equals(priceSelectData.getDatumDo()))) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			}
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}

	/**
	 * Works like the daily roundup but with nights: the end day is not counted, and months are
	 * measured to the stay end itself.
	 */
	private PriceData getPriceDataForPeriodRoundupNightlyPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc, BooleanData bestPrice) {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
				kolicina = new BigDecimal(getNumberOfDaysBetweenDates(DateUtils.convertDateToLocalDate(newStartDate), 
						DateUtils.convertDateToLocalDate(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())),
						false, true));
				BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
				kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
				if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			} else {
				int numMonths = Utils.getNumOfMonthsBetweenDates(newStartDate, 
						DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()));
				dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, numMonths);
				
				kolicina = new BigDecimal(numMonths);
				if(dateFromForNextCalc.before(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())) || priceSelectData.getDatumOd().equals(priceSelectData.getDatumDo())) {
					kolicina = kolicina.add(BigDecimal.ONE);
				}
			}
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}

	/**
	 * Splits the stay into whole periods of trajanje months and a remainder of days. For 1 January
	 * to 15 March with trajanje 1, two whole months move the cursor to 1 March; the 15 remaining
	 * days become kolicina, and getNumberOfDaysForProrataPrice supplies the divisor.
	 * prorataPeriods travels with the result, so the caller can add the whole periods as their own
	 * entry.
	 */
	private PriceData getPriceDataForMonthlyProrataPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc) throws IrmException {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		int prorataPeriods = 0;
		int prorataDays = 0;
		Long priceDivideBy = 1L;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = 
				getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), priceSelectData.getTimekat(), 
						priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		
		for(MPriceList priceList : priceLists) {		
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, false);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			
			Integer trajanje = category.getTrajanje();
			if(trajanje == null) {
				trajanje = 1;
			}
			// Months are measured to the day after the stay end, so a stay ending on a month's
			// last day completes that month.
			prorataPeriods = Utils.getNumOfMonthsBetweenDates(newStartDate, 
					Utils.addDaysToCurrentDateAndReturnNewDate(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), 1));
			
			// Integer division keeps only complete periods: 5 months with trajanje 2 give 2
			// periods and a cursor 4 months on.
			prorataPeriods = prorataPeriods / trajanje;
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, prorataPeriods * trajanje);
			newStartDate = dateFromForNextCalc;
						
			// Remaining days exist only when the cursor has not passed the stay end; otherwise
			// prorataDays stays 0.
			if(newStartDate.before(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo())) || newStartDate.equals(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()))) {
				prorataDays = getNumberOfDaysBetweenDates(newStartDate, DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), 
						true, true);
			}
			
			kolicina = new BigDecimal(prorataDays);
			// The divisor is measured from the cursor, so the remainder is shared out over the
			// real length of the month it falls in.
			priceDivideBy = getNumberOfDaysForProrataPrice(newStartDate, category.getTrajanje());
			
			PriceData tempPriceData = 
					getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), 
							priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			tempPriceData.setPriceDivideBy(priceDivideBy);
			tempPriceData.setProrataPeriods(prorataPeriods);
			tempPriceData.setProrataDays(prorataDays);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}

	/**
	 * Nightly variant: months are measured to the stay end itself, and the remainder counts
	 * nights, so the end day is excluded.
	 */
	private PriceData getPriceDataForMonthlyProrataNightlyPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc) throws IrmException {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		int prorataPeriods = 0;
		int prorataDays = 0;
		Long priceDivideBy = 1L;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {			
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, true);
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			Date newStartDate = dateFromForNextCalc == null ? DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()) : dateFromForNextCalc;
			
			Integer trajanje = category.getTrajanje();
			if(trajanje == null) {
				trajanje = 1;
			}

			prorataPeriods = Utils.getNumOfMonthsBetweenDates(newStartDate, 
					DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()));
			
			// Divides rounding down, so only complete periods of trajanje months count.
			prorataPeriods = NumberUtils.trunc(new BigDecimal(prorataPeriods).divide(new BigDecimal(trajanje), 0, RoundingMode.DOWN));
			dateFromForNextCalc = Utils.addMonthsToDateAndReturnNewDate(newStartDate, prorataPeriods * trajanje);
			newStartDate = dateFromForNextCalc;
						
			// Remaining nights exist only when the cursor is strictly before the stay end.
			if(newStartDate.before(DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()))) {
				prorataDays = getNumberOfDaysBetweenDates(newStartDate, DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()),
						false, DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()).equals(dateFromForNextCalc));
			}
			
			kolicina = new BigDecimal(prorataDays);
			priceDivideBy = getNumberOfDaysForProrataPrice(newStartDate, category.getTrajanje());
			
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setKolicina(kolicina);
			tempPriceData.setPriceDivideBy(priceDivideBy);
			tempPriceData.setProrataPeriods(prorataPeriods);
			tempPriceData.setProrataDays(prorataDays);
			priceData = sumPriceData(tempPriceData, priceData, true, false);
			priceData.setDateForNextCalc(dateFromForNextCalc);
		}
		return priceData;
	}

	/**
	 * Prices each slice as a share of the category: slice days over category days, counted with
	 * both ends for daily services. A slice of 46 days against a 92-day category range gives 0.5
	 * times the row amount. The amounts are multiplied here and kolicina set to 1, so the caller
	 * treats them as a total.
	 */
	private PriceData getPriceDataForPeriodProrataPriceType(MarinaProxy marinaProxy, MNnkateg category, PriceSelectData priceSelectData, Date dateFromForNextCalc) {
		Date priceStart = null;
		Date priceEnd = null;
		
		BigDecimal kolicina = BigDecimal.ONE;
		
		PriceData priceData = new PriceData();
		LocalDate pricelistDateFrom = Objects.isNull(dateFromForNextCalc) ? priceSelectData.getDatumOd() : DateUtils.convertDateToLocalDate(dateFromForNextCalc);
		List<MPriceList> priceLists = getAllPricesForServiceAndCategoryInPeriod(priceSelectData.getService().getSifra(), priceSelectData.getKat(), 
				priceSelectData.getTimekat(), priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId(), priceSelectData, category);
		for(MPriceList priceList : priceLists) {
			priceStart = getPriceListStartDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, priceSelectData.getNightsPrice());
			priceEnd = getPriceListEndDate(priceList, pricelistDateFrom, priceSelectData.getDatumDo(), priceStart, priceEnd, priceSelectData.getNightsPrice());
			
			if(Objects.isNull(priceStart)) {
				continue;
			}
			
			// The share is taken per slice, so two price lists covering one category each charge
			// their own fraction.
			kolicina = getKolicinaForPeriodProrataPrice(priceStart, priceEnd, category, priceSelectData.getNightsPrice());
			
			PriceData tempPriceData = getPriceDataFilledWithPrice(marinaProxy, priceSelectData.getService().getSifra(), priceSelectData.getKat(), category.getSifra(), priceSelectData.getLocationId(), priceList.getIdPricelist());
			tempPriceData.setBrutoDomaca(NumberUtils.multiply(tempPriceData.getBrutoDomaca(), kolicina));
			tempPriceData.setBrutoTuja(NumberUtils.multiply(tempPriceData.getBrutoTuja(), kolicina));
			tempPriceData.setNetoDomaca(NumberUtils.multiply(tempPriceData.getNetoDomaca(), kolicina));
			tempPriceData.setNetoTuja(NumberUtils.multiply(tempPriceData.getNetoTuja(), kolicina));
			priceData = sumPriceData(tempPriceData, priceData, false, false);
		}
		priceData.setDateForNextCalc(dateFromForNextCalc);
		priceData.setKolicina(BigDecimal.ONE);
		return priceData;
	}

	/**
	 * Adds one slice to the running result. With multiplyKolicina, the amounts are multiplied by
	 * the slice's kolicina and the result's kolicina is not grown. With sumKolicina, the raw
	 * amounts are added and kolicina is summed for the caller to multiply. multiplyQuantity
	 * records which case applied. Unit prices come from the latest slice, and the price list id
	 * from the first slice that had one.
	 */
	private PriceData sumPriceData(PriceData tempPriceData, PriceData priceData, boolean sumKolicina, boolean multiplyKolicina) {
		priceData.addBrutoDomaca(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getBrutoDomaca(), tempPriceData.getKolicina()) 
						: tempPriceData.getBrutoDomaca());
		priceData.addBrutoTuja(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getBrutoTuja(), tempPriceData.getKolicina()) 
						: tempPriceData.getBrutoTuja());
		priceData.addNetoDomaca(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getNetoDomaca(), tempPriceData.getKolicina()) 
						: tempPriceData.getNetoDomaca());
		priceData.addNetoTuja(multiplyKolicina 
				? NumberUtils.multiply(tempPriceData.getNetoTuja(), tempPriceData.getKolicina()) 
						: tempPriceData.getNetoTuja());
		
		priceData.setMultiplyQuantity(!multiplyKolicina);
		priceData.setBrutoDomacaPrice(tempPriceData.getBrutoDomaca());
		priceData.setBrutoTujaPrice(tempPriceData.getBrutoTuja());
		priceData.setNetoDomacaPrice(tempPriceData.getNetoDomaca());
		priceData.setNetoTujaPrice(tempPriceData.getNetoTuja());
		priceData.addKolicina(sumKolicina ? tempPriceData.getKolicina() : BigDecimal.ZERO);
		priceData.addPriceDivideBy(tempPriceData.getPriceDivideBy());
		priceData.addProrataDays(tempPriceData.getProrataDays());
		priceData.addProrataPeriods(tempPriceData.getProrataPeriods());
		if(Objects.isNull(priceData.getIdPricelist())) {
			priceData.setIdPricelist(tempPriceData.getIdPricelist());
		}
		// In the multiplied case kolicina is never grown, so it is set to 1 and the multiplied
		// total counts once: three days at 20 give 60 with kolicina 1.
		if(NumberUtils.isEmptyOrZero(priceData.getKolicina()) && NumberUtils.isNotEmptyOrZero(tempPriceData.getKolicina())) {
			priceData.setKolicina(BigDecimal.ONE);
		}
		return priceData;
	}

	/**
	 * Turns a missing row into an empty PriceData, so one category without a price does not abort
	 * the whole calculation. The price list id is recorded only for a found row.
	 */
	private PriceData getPriceDataFilledWithPrice(MarinaProxy marinaProxy, String storitev, String kat, String katSifra, Long nnLocationId, Long idPricelist) {
		PriceData priceData = null;
		try {
			priceData = getPriceForTypeNull(marinaProxy, storitev, kat, katSifra, nnLocationId, idPricelist);
			priceData.setIdPricelist(idPricelist);
		} catch (IrmException e) {
			priceData = new PriceData();
		}
		return priceData;
	}

	/**
	 * Labels the entry "opis: " (a null opis prints as "null: ") and keeps it only when its gross
	 * unit price in the service's starting currency is non-zero: foreign for BRUTO_TUJA, domestic
	 * otherwise.
	 */
	private void setPriceDataValuesAndAddToList(MNnstomar service, List<PriceData> priceDataList, PriceData priceData, MNnkateg category, BigDecimal kolicina) {
		priceData.setKolicina(kolicina);
		priceData.setKomentar(new StringBuilder(String.valueOf(category.getOpis())).append(": ").toString());
		
		MNnstomar.ZacetnaCenaType zacetnaCenaType = MNnstomar.ZacetnaCenaType.fromCode(service.getZacetnaCena());		
		boolean brutoForeignPrice = zacetnaCenaType == MNnstomar.ZacetnaCenaType.BRUTO_TUJA;
		
		boolean nonNullPrice = 
				(!brutoForeignPrice && NumberUtils.isNotEmptyOrZero(priceData.getBrutoDomacaPrice())) 
			 || (brutoForeignPrice && NumberUtils.isNotEmptyOrZero(priceData.getBrutoTujaPrice()));
		if(nonNullPrice) {
			priceDataList.add(priceData);
		}
	}

	/**
	 * Prices categories that carry a date range, cut by calendar year and by price list. Each year
	 * piece loads the price lists that overlap it. Every dated category then gets a kolicina per
	 * price list slice according to its price type, and entries with a non-zero kolicina are
	 * priced and collected. sumKolicina and cenikParam carry their counts across categories and
	 * years.
	 */
	private List<PriceData> getPriceListDataFromCategoriesLimitiedByDateRanges(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws InternalNRException {
		List<MNnkateg> categoryList = kategorijeEJB.getMNnkategListBySifraSklopaOrderedBySort(priceSelectData.getService().getTimekat());
		
		priceSelectData.setDatumOd(priceSelectData.getDatumOd());
		priceSelectData.setDatumDo(priceSelectData.getDatumDo());
		if (Objects.isNull(priceSelectData.getDatumDo())) {
			priceSelectData.setDatumDo(priceSelectData.getDatumOd());
		}
		
		int startYear = priceSelectData.getDatumOd().getYear();
		int endYear = priceSelectData.getDatumDo().getYear();
		BigDecimal sumKolicina = BigDecimal.ZERO;
		
		CenikParamData cenikParam = new CenikParamData();
		List<PriceData> pricesList = new ArrayList<>();
		
		// A stay from 20 December to 10 January becomes two pieces, 20–31 December and 1–10
		// January, and category ranges are parsed against each piece's year start.
		for (int year = startYear; year <= endYear; year++) {
			Date yearStart = DateUtils.convertLocalDateToDate(LocalDate.of(year, 1, 1));
			Date yearEnd = DateUtils.convertLocalDateToDate(LocalDate.of(year, 12, 31));
			
			Date yearDateFrom = 
					DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()).before(yearStart) 
						? yearStart 
						: DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd());
			
			Date yearDateTo = 
					DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()).after(yearEnd)
						? yearEnd
						: DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo());

			// Price lists are looked up per year piece, so a list that overlaps only one year is
			// considered only for that piece.
			List<MPriceList> priceLists = getAllPriceListsForServiceAndPeriod(priceSelectData.getService().getSifra(), 
					DateUtils.convertDateToLocalDate(yearDateFrom), 
					DateUtils.convertDateToLocalDate(yearDateTo), priceSelectData.getLocationId());
			
			for(MNnkateg category : categoryList) {
				//only categories with a date range are handled here
				if(Objects.isNull(category.getDatumOd()) || Objects.isNull(category.getDatumDo())) {
					continue;
				}
				
				for (MPriceList priceList : priceLists) {
					Date priceStart = null;
					Date priceEnd = null;
					
					// Slice bounds start fresh for each price list, so each overlapping list is
					// measured from the piece start rather than from the end of the previous
					// list's slice.
					priceStart = DateUtils.convertLocalDateToDate(getPriceListStartDate(priceList, DateUtils.convertDateToLocalDate(yearDateFrom), DateUtils.convertDateToLocalDate(yearDateTo), DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), false));
					priceEnd = DateUtils.convertLocalDateToDate(getPriceListEndDate(priceList, DateUtils.convertDateToLocalDate(yearDateFrom), DateUtils.convertDateToLocalDate(yearDateTo), DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), false));
					
					// Every price list returned for the piece must overlap it; otherwise the
					// calculation stops with InternalNRException.
					if(Objects.isNull(priceStart)) {
						throw new InternalNRException("Internal error: Price list data in period not found!");
					}
					
					BigDecimal kolicina = null;
					PriceType priceType = PriceType.fromString(category.getPriceType());
					
					// A missing end makes the slice a single day.
					if(Objects.isNull(priceEnd)) {
						priceEnd = priceStart;
					}
					
					// The night of a slice's last day belongs to that slice unless the slice ends
					// the stay, so the compared end moves one day on except at the departure day.
					Date compareDateToNightly = DateUtils.convertDateToLocalDate(priceEnd).equals(priceSelectData.getDatumDo())
							? priceEnd
							: Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, 1);
					
					switch (priceType) {
					case NIGHTLY_PRICE:
						// A slice whose start equals its compared end holds no night.
						if(priceStart.equals(compareDateToNightly)) {
							kolicina = BigDecimal.ZERO;
						} else {
							kolicina = getKolicinaForNightlyPriceByDateRange(yearStart, priceStart, compareDateToNightly, category, sumKolicina);
						}
						break;
					case WEEKLY_NIGHTS_PRICE:
						// Nights are divided by trajanje and can be fractional: 10 nights with
						// trajanje 7 give about 1.43. A category without trajanje charges 1.
						if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
							if(priceStart.equals(compareDateToNightly)) {
								kolicina = BigDecimal.ZERO;
							} else {
								kolicina = getKolicinaForNightlyPriceByDateRange(yearStart, priceStart, compareDateToNightly, category, sumKolicina);
								if(NumberUtils.isBiggerThanZero(kolicina)) {
									kolicina = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
								}
							}
						} else {
							kolicina = BigDecimal.ONE;
						}
						break;
					// Weekend and non-weekend nights use the same empty-slice check, and split the
					// nights by the configured weekend day numbers.
					case NIGHTLY_NON_WEEKEND_PRICE:
						if(priceStart.equals(compareDateToNightly)) {
							kolicina = BigDecimal.ZERO;
						} else {
							kolicina = getNumberOfNotWeekendNightsByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(compareDateToNightly), category, yearStart);
						}
						break;
					case NIGHTLY_WEEKEND_PRICE:
						if(priceStart.equals(compareDateToNightly)) {
							kolicina = BigDecimal.ZERO;
						} else {
							kolicina = getNumberOfWeekendNightsByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(compareDateToNightly), category, yearStart);
						}
						break;
					// Daily counts use the slice end without the nightly shift.
					case DAILY_PRICE:
						kolicina = getKolicinaForDailyPriceByDateRange(yearStart, priceStart, priceEnd, category, sumKolicina);
						break;
					case DAILY_NON_WEEKEND_PRICE:
						kolicina = getNumberOfNotWeekendDaysByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), category, yearStart);
						break;
					case DAILY_WEEKEND_PRICE:
						kolicina = getNumberOfWeekendDaysByDateRange(DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), category, yearStart);
						break;
					case MONTHLY_FAIR_PRICE:
						// In the last year of a nightly stay whose slice ends on the departure
						// day, that day is dropped before the monthly share is computed.
						if(year == endYear && priceSelectData.getNightsPrice() 
								&& priceSelectData.getDatumDo().equals(DateUtils.convertDateToLocalDate(yearDateTo))
								&& priceSelectData.getDatumDo().equals(DateUtils.convertDateToLocalDate(priceEnd))) {
							kolicina = getKolicinaForMonthlyFairPriceByDateRange(yearStart, priceStart, Utils.addDaysToCurrentDateAndReturnNewDate(priceEnd, -1), category, cenikParam);
						} else {
							kolicina = getKolicinaForMonthlyFairPriceByDateRange(yearStart, priceStart, priceEnd, category, cenikParam);
						}
						break;
					case MONTHLY_PRICE:
						// Monthly counts use the whole stay's dates rather than the slice.
						kolicina = getKolicinaForMonthlyPriceByDateRange(yearStart, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), category, false);
						break;
					case PERIOD_ROUNDUP_PRICE:
						// Days are counted with both ends and rounded up to whole periods of
						// trajanje days.
						if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
							kolicina = new BigDecimal(getNumberOfDaysBetweenDates(priceStart, priceEnd, true, true));
							BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
							kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
							if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
								//round up
								kolicina = kolicina.add(BigDecimal.ONE);
							}
						} else {
							// Without trajanje, the whole months of the stay are counted and a
							// partial month rounds up.
							kolicina = getKolicinaForMonthlyPriceByDateRange(yearStart, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), category, true);
						}
						break;
					case PERIOD_ROUNDUP_NIGHTS_PRICE:
						if(Objects.nonNull(category.getTrajanje()) && !category.getTrajanje().equals(0)) {
							// The nightly roundup leaves out the end day before dividing.
							kolicina = new BigDecimal(getNumberOfDaysBetweenDates(priceStart, priceEnd, false, true));
							BigDecimal numberOfPeriods = NumberUtils.divide(kolicina, new BigDecimal(category.getTrajanje().intValue()));
							kolicina = new BigDecimal(NumberUtils.trunc(numberOfPeriods));
							if(NumberUtils.isBiggerThan(numberOfPeriods, kolicina)) {
								//round up
								kolicina = kolicina.add(BigDecimal.ONE);
							}
						} else {
							kolicina = getKolicinaForMonthlyNightsPriceByDateRange(yearStart, DateUtils.convertDateToLocalDate(priceStart), DateUtils.convertDateToLocalDate(priceEnd), category, true);
						}
						break;
					case MONTHLY_NIGHTS_PRICE:
						kolicina = getKolicinaForMonthlyNightsPriceByDateRange(yearStart, priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), category, false);
						break;
					default:
						kolicina = BigDecimal.ONE;
						break;
					}					
					// Only positive counts grow sumKolicina, which the daily count of categories
					// without a range subtracts.
					if(NumberUtils.isBiggerThanZero(NumberUtils.zeroIfNull(kolicina))) {
						sumKolicina = sumKolicina.add(NumberUtils.zeroIfNull(kolicina));
					}
					
					// Zero counts are not priced.
					if (!kolicina.equals(BigDecimal.ZERO)) {
						PriceData priceData = getPriceDataFilledWithPrice(
								marinaProxy, 
								priceSelectData.getService().getSifra(), 
								priceSelectData.getKat(), 
								category.getSifra(), 
								priceSelectData.getLocationId(), 
								priceList.getIdPricelist());
						
						priceData.setVrsta(priceSelectData.getVrsta());
						
						setPriceDataValuesAndAddToList(priceSelectData.getService(), pricesList, priceData, category, kolicina);
					}
				}
			}			
		}
		return pricesList;
	}

	/**
	 * Quantity for daily prices: the overlap with the category date range if the category has one,
	 * otherwise the days between start and end date not yet counted in sumKolicina
	 */
	private BigDecimal getKolicinaForDailyPriceByDateRange(Date currentDate, Date datumOd, Date datumDo, MNnkateg category, BigDecimal sumKolicina) {
		if(Objects.isNull(category.getDatumOd()) || Objects.isNull(category.getDatumDo())) {
			// If Utils counts 9 days between 1 and 10 June, 7 days already counted leave 10 − 7 =
			// 3.
			int numDaysLeft = Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1 - sumKolicina.intValue();
			return BigDecimal.valueOf(numDaysLeft);
		}
		Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
		Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
		
		// Utils counts the days the two ranges share.
		int numDaysOverlap = Utils.getNumberOfDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange);
		return BigDecimal.valueOf(numDaysOverlap);
	}

	/**
	 * Category days come from the category's date range, parsed against the slice start, or else
	 * from trajanje. Zero is replaced by 1 to keep the divisor valid.
	 */
	private BigDecimal getKolicinaForPeriodProrataPrice(Date datumOd, Date datumDo, MNnkateg category, Boolean nightsPrice) {
		BigDecimal kolicina = BigDecimal.ONE;
		int numberOfCategoryDays = 1;
		int numberOfPeriodDays = 1;
		if (Objects.nonNull(category.getDatumOd()) && Objects.nonNull(category.getDatumDo())) {
			Date dateFromRange = DateParseUtils.parseDate(datumOd, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(datumOd, category.getDatumDo());
			numberOfCategoryDays = getNumberOfDaysBetweenDates(dateFromRange, dateToRange, !nightsPrice, true);
		} else if (Objects.nonNull(category.getTrajanje())) {
			numberOfCategoryDays = category.getTrajanje();
		}
		if (Objects.nonNull(datumOd) && Objects.nonNull(datumDo)) {
			numberOfPeriodDays = getNumberOfDaysBetweenDates(datumOd, datumDo, !nightsPrice, true);
		}
		if (numberOfCategoryDays == 0) {
			numberOfCategoryDays = 1;
		}
		kolicina = CommonUtils.divide(new BigDecimal(numberOfPeriodDays), new BigDecimal(numberOfCategoryDays));
		return kolicina;
	}

	/**
	 * Maps 1 = Monday through 7 = Sunday; other numbers give null.
	 */
	private DayOfWeek getDayOfWeekFromWeekDayNumber(int weekDayNumber) {
		switch (weekDayNumber) {
			case 1:
				return DayOfWeek.MONDAY;
			case 2:
				return DayOfWeek.TUESDAY;
			case 3:
				return DayOfWeek.WEDNESDAY;
			case 4:
				return DayOfWeek.THURSDAY;
			case 5:
				return DayOfWeek.FRIDAY;
			case 6:
				return DayOfWeek.SATURDAY;
			case 7:
				return DayOfWeek.SUNDAY;
	
			default:
				return null;
		}
	}

	/**
	 * Sums the days of each configured weekend weekday in the period, limited to the category
	 * range when the category has one. With Saturday and Sunday as weekend, a period from Monday
	 * to the next Sunday counts 2.
	 */
	private BigDecimal getNumberOfWeekendDaysByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
		BigDecimal days = BigDecimal.ZERO;
		
		Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
		Date datumDo = DateUtils.convertLocalDateToDate(toDate);
		
		if(Objects.nonNull(category.getDatumOd()) && Objects.nonNull(category.getDatumDo())) {
			Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
			
			for (int weekDay = 1; weekDay <= 7; weekDay++) {
				if (isWeekDayNumberAWeekendDay(weekDay)) {
					days = days
							.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay)));
				}
			}
			return days;
		}
		
		for (int weekDay = 1; weekDay <= 7; weekDay++) {
			if (isWeekDayNumberAWeekendDay(weekDay)) {
				days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay))));
			}
		}
		return days;
	}

	/**
	 * Counts the complement: the weekdays outside the configured weekend range.
	 */
	private BigDecimal getNumberOfNotWeekendDaysByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
		BigDecimal days = BigDecimal.ZERO;
		
		Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
		Date datumDo = DateUtils.convertLocalDateToDate(toDate);
		
		if(Objects.nonNull(category.getDatumOd()) && Objects.nonNull(category.getDatumDo())) {
			Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
			Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
			
			for (int weekDay = 1; weekDay <= 7; weekDay++) {
				if (!isWeekDayNumberAWeekendDay(weekDay)) {
					days = days
							.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay)));
				}
			}
			return days;
		}
		
		for (int weekDay = 1; weekDay <= 7; weekDay++) {
			if (!isWeekDayNumberAWeekendDay(weekDay)) {
				days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay))));
			}
		}
		return days;
	}

    private BigDecimal getNumberOfWeekendNightsByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
        BigDecimal days = BigDecimal.ZERO;
        Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
        // The category-range branch takes the day before toDate as the last night; the other
        // branch counts from fromDate to toDate as passed.
        Date datumDo = Utils.addDaysToCurrentDateAndReturnNewDate(DateUtils.convertLocalDateToDate(toDate),-1);
        if(category.getDatumOd() != null && category.getDatumDo() != null){
        	Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
        	Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
	        for (int weekDay = 1; weekDay <= 7; weekDay++) {
	            if (isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za vikend dan
	                days = days.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay))); // Koliko je krat doloceni dan flot v intervalu
	            }
	        }
	        return days;
        }
        for (int weekDay = 1; weekDay <= 7; weekDay++) {
            if (isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za vikend dan
                days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay)))); // Koliko je krat doloceni dan flot v intervalu
            }
        }
        return days;
    }

    private BigDecimal getNumberOfNotWeekendNightsByDateRange(LocalDate fromDate, LocalDate toDate, MNnkateg category, Date currentDate) {
        BigDecimal days = BigDecimal.ZERO;
        Date datumOd = DateUtils.convertLocalDateToDate(fromDate);
        // Uses the same night rule as the weekend variant: the range branch stops a day before
        // toDate.
        Date datumDo = Utils.addDaysToCurrentDateAndReturnNewDate(DateUtils.convertLocalDateToDate(toDate), -1);
        if(category.getDatumOd() != null && category.getDatumDo() != null){
        	Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
        	Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
	        for (int weekDay = 1; weekDay <= 7; weekDay++) {
	            if (!isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za dan, ki ni vikend
	                days = days.add(new BigDecimal(Utils.getNumberOfWeekDaysInDateRangeOverlap(datumOd, datumDo, dateFromRange, dateToRange, weekDay))); // Koliko je krat doloceni dan flot v intervalu
	            }
	        }
	        return days;
        }
        for (int weekDay = 1; weekDay <= 7; weekDay++) {
            if (!isWeekDayNumberAWeekendDay(weekDay)) { // izracuna se za dan, ki ni vikend
                days = days.add(new BigDecimal(DateUtils.getNumberOfWeekDaysInPeriod(fromDate, toDate, getDayOfWeekFromWeekDayNumber(weekDay)))); // Koliko je krat doloceni dan flot v intervalu
            }
        }
        return days;
    }

    private BigDecimal getKolicinaForNightlyPriceByDateRange(Date currentDate, Date datumOd, Date datumDo, MNnkateg category, BigDecimal sumKolicina) { // Ustrezen kolicino vrne glede na datum katerega zajema kategorija oz veljavo v sezoni
    	// Nights exclude the last day when the range spans more than one day, so 1 to 5 June is
    	// priced as days 1 to 4.
    	Date izracunDo = datumDo;
    	if (datumDo.after(datumOd)){
    		izracunDo = Utils.addDaysToCurrentDateAndReturnNewDate(datumDo, -1);
    	}
    	return getKolicinaForDailyPriceByDateRange(currentDate, datumOd, izracunDo, category, sumKolicina);
    }

    /**
     * With a category range, each month of the range contributes the days it shares with the
     * period, divided by the month's length: 15 shared days in June add 0.5. The shared days are
     * also added to cenikParam.
     */
    private BigDecimal getKolicinaForMonthlyFairPriceByDateRange(Date currentDate, Date datumOd, Date datumDo, MNnkateg category, CenikParamData cenikParam) {
    	if(category.getDatumOd() != null && category.getDatumDo() != null){
	    	Date dateFromRange = DateParseUtils.parseDate(currentDate, category.getDatumOd());
	    	Date dateToRange = DateParseUtils.parseDate(currentDate, category.getDatumDo());
        	BigDecimal kolicinaSum = BigDecimal.ZERO;
        	List<Integer> months = Utils.getMonthsBetweenDates(dateFromRange, dateToRange);
        	for(Integer month : months){
        		Date monthStart = Utils.getDateFromDayMonthAndYear(1, month.intValue() - 1, Utils.getYearFromDate(dateFromRange));
        		Date monthEnd = Utils.setDayOfMonthToLastAndReturnNewDate(monthStart);
        		int numDaysOverlap = Utils.getNumberOfDaysInDateRangeOverlap(datumOd, datumDo, monthStart, monthEnd);
        		BigDecimal kolicina = numDaysOverlap == 0 ? BigDecimal.ZERO : CommonUtils.divide(new BigDecimal(numDaysOverlap), new BigDecimal(Utils.getNumberOfDaysInMonth(monthStart)));
        		kolicinaSum = kolicinaSum.add(kolicina);
        		cenikParam.setNumberOfDays(cenikParam.getNumberOfDays() + numDaysOverlap);
        	}
        	return kolicinaSum;
    	}
    	// Without a range, days that cenikParam already records from this call are taken off
    	// before dividing the rest by thirty.
    	int numberOfAllDays = getNumberOfDaysBetweenDates(datumOd, datumDo, true, true);
    	int numDaysLeft = numberOfAllDays - cenikParam.getNumberOfDays();
    	if(numDaysLeft > 0){
    		return CommonUtils.divide(new BigDecimal(numDaysLeft), Const.THIRTY);
    	}
    	return BigDecimal.ZERO;
    }

    /**
     * Counts full months whose start lies inside the category range and whose last day is on or
     * before datumDo, stepping one month at a time from datumOd. 1 January to 15 March counts
     * January and February; with roundup, the unfinished March adds one, giving 3. Without a
     * category range it returns 0.
     */
    private BigDecimal getKolicinaForMonthlyPriceByDateRange(Date currentDate, LocalDate datumOd, LocalDate datumDo, MNnkateg category, boolean roundup) {
        if(category.getDatumOd() != null && category.getDatumDo() != null) {
        	LocalDate dateFromRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumOd()));
        	LocalDate dateToRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumDo()));
        	BigDecimal kolicinaSum = BigDecimal.ZERO;
        	LocalDate localDateFrom = datumOd;
        	LocalDate localDateTo = datumDo;
        	Period oneMonth = Period.ofMonths(1);
        	while(localDateFrom.isBefore(localDateTo)) {
	    		if((localDateFrom.isAfter(dateFromRange) || localDateFrom.isEqual(dateFromRange)) && (localDateFrom.isBefore(dateToRange) || localDateFrom.isEqual(dateToRange))) {
	    			if(localDateFrom.plus(oneMonth).minusDays(1).isBefore(localDateTo) || localDateFrom.plus(oneMonth).minusDays(1).isEqual(localDateTo)) {
	       				kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
	       			}
	       		}
        		localDateFrom = localDateFrom.plus(oneMonth);
        	}
        	// zaokrozi navzgor
        	if(roundup && !localDateFrom.minusDays(1).isEqual(localDateTo)){ 
        		kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
        	}
        	return kolicinaSum;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Night variant: a month counts when the date one month later is on or before datumDo, since
     * the last night ends at checkout. roundup adds one when the stepping passes datumDo.
     */
    private BigDecimal getKolicinaForMonthlyNightsPriceByDateRange(Date currentDate, LocalDate datumOd, LocalDate datumDo, MNnkateg category, boolean roundup) {
        if(category.getDatumOd() != null && category.getDatumDo() != null) {
        	LocalDate dateFromRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumOd()));
        	LocalDate dateToRange = DateUtils.convertDateToLocalDate(DateParseUtils.parseDate(currentDate, category.getDatumDo()));
        	BigDecimal kolicinaSum = BigDecimal.ZERO;
        	LocalDate localDateFrom = datumOd;
        	LocalDate localDateTo = datumDo;
        	Period oneMonth = Period.ofMonths(1);
        	List<Integer> months = new ArrayList<>();
        	while(localDateFrom.isBefore(localDateTo)) {
	    		if((localDateFrom.isAfter(dateFromRange) || localDateFrom.isEqual(dateFromRange)) && (localDateFrom.isBefore(dateToRange) || localDateFrom.isEqual(dateToRange))) {
	       			if(localDateFrom.plus(oneMonth).isBefore(localDateTo) || localDateFrom.plus(oneMonth).isEqual(localDateTo)) {
	       				kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
	       			}
	       		}
	    		months.add(localDateFrom.getMonthValue());
        		localDateFrom = localDateFrom.plus(oneMonth);
        	}
        	// zaokrozi navzgor, ce zadnji mesec ni poln
        	if(roundup && localDateFrom.isAfter(localDateTo)){ 
        		kolicinaSum = kolicinaSum.add(BigDecimal.ONE);
        	}
        	return kolicinaSum;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Returns null instead of throwing when no price is found, logging the message. The result is
     * rounded by the service's rule.
     */
    @Override
	public BigDecimal getGrossHomePriceWithoutException(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
    	BigDecimal price = null;
		try {
			price = getGrossHomePrice(marinaProxy, priceSelectData);
			return roundPriceByServiceCode(price, priceSelectData.getStoritev());
		} catch (IrmException e) {
			Logger.log(e.getMessage());
			return null;
		}
	}

    /**
     * Loads the service and rounds by its rounding type string.
     */
    private BigDecimal roundPriceByServiceCode(BigDecimal price, String storitev) {
    	MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, storitev);
    	return roundPriceByMNnstomar(price, stomar);
	}

    private BigDecimal roundPriceByMNnstomar(BigDecimal price, MNnstomar stomar) {
    	return NumberUtils.roundByRoundTypeString(stomar.getRounding(), price);
	}

	/**
	 * With price recalculation on, a blank starting price is set to BRUTO_TUJA on the selection
	 * itself, and the home price is derived from the foreign price. Otherwise the domestic gross
	 * price is used.
	 */
	private BigDecimal getGrossHomePrice(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
    	BigDecimal grossHomePrice = null;
    	if(settingsEJB.isPriceRecalculation(false)){
    		if(StringUtils.isBlank(priceSelectData.getZacetnaCena())){ //če nimamo izbrano začetno ceno, vzamemo privzeto bruto tuja
    			priceSelectData.setZacetnaCena(MNnstomar.ZacetnaCenaType.BRUTO_TUJA.getCode());
    		}
    		grossHomePrice = getGrossHomePriceWithRecalculation(marinaProxy, priceSelectData);
    	}else{
    		grossHomePrice = getGrossHomePriceWithoutRecalculation(marinaProxy, priceSelectData);
    	}
    	return roundPriceByServiceCode(grossHomePrice, priceSelectData.getStoritev());
    }

    /**
     * Starting prices other than foreign gross use the domestic gross price, changed only by
     * rounding.
     */
    private BigDecimal getGrossHomePriceWithRecalculation(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
    	MNnstomar.ZacetnaCenaType zacetnaCenaType = MNnstomar.ZacetnaCenaType.fromCode(priceSelectData.getZacetnaCena());
    	if (zacetnaCenaType.isBrutoTuja()) { //bruto tuja korak
    		return getGrossHomePriceFromForeignPriceFromPriceSelectData(marinaProxy, priceSelectData);
    	} else {
    		BigDecimal price = getGrossHomePriceWithoutRecalculation(marinaProxy, priceSelectData); //ostane bruto domaca, zaokroževanje na tej ceni
    		return roundPriceByServiceCode(price, priceSelectData.getStoritev());
    	}
    }

    /**
     * Multiplies foreign gross by kolicina and by the selection's currency rate, or by the current
     * rate for the service's currency when the selection has none: 100 × 2 × 1.1 gives 220 before
     * rounding. The price comment is stored on the selection.
     */
    private BigDecimal getGrossHomePriceFromForeignPriceFromPriceSelectData(MarinaProxy marinaProxy, PriceSelectData priceSelectData) 
    		throws IrmException { // na izbrano tuja krat tecaj indreks aktivnega tecaja po tem tecaju in zaokrožitvi glede na storitev dobimo bruto
    	PriceData priceData = getPrice(marinaProxy, priceSelectData);
    	priceSelectData.setPriceListComment(priceData.getKomentar());
    	priceData.setVrsta(priceSelectData.getVrsta());
    	BigDecimal grossForeignPrice = NumberUtils.multiply(priceData.getBrutoTuja(), priceSelectData.getKolicina()); //dobimo bruto tuja
    	// izračun bruto domača glede na tip storitve
    	MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, priceSelectData.getStoritev());
    	BigDecimal rate = Objects.nonNull(priceSelectData.getCurrencyRate()) ? priceSelectData.getCurrencyRate() : 
    					  tecajEJB.getForeignCurrencyRateWithoutException(null, serviceCode.getValuta()); //get the currency rate to use for this price
    	BigDecimal price = NumberUtils.multiply(grossForeignPrice, rate);
    	return roundPriceByServiceCode(price, priceSelectData.getStoritev());	
    }

    /**
     * Multiplies domestic gross by kolicina and rounds by the service; the price comment goes to
     * the selection.
     */
    private BigDecimal getGrossHomePriceWithoutRecalculation(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
    	PriceData priceData = getPrice(marinaProxy, priceSelectData);
    	priceSelectData.setPriceListComment(priceData.getKomentar());
    	priceData.setVrsta(priceSelectData.getVrsta());
    	BigDecimal price = NumberUtils.multiply(priceData.getBrutoDomaca(), priceSelectData.getKolicina());
    	return roundPriceByServiceCode(price, priceSelectData.getStoritev());
    }

    /**
     * Counts the price lists matching the filter, with the same WHERE clause that paging uses.
     */
    @Override
    public Long getMPriceListFilterResultsCount(MarinaProxy marinaProxy, MPriceList mPriceListFilterData) {
    	String queryStr = createQueryStringWithoutSortCondition(mPriceListFilterData, true);
    	TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, mPriceListFilterData, queryStr);
    	return QueryUtils.getSingleResultOrNull(query);
    }

    /**
     * Pages in two steps: first the sorted ids of the requested page, then the entities for those
     * ids, sorted again because IN does not keep the id order.
     */
    @Override
    public List<MPriceList> getMPriceListFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, MPriceList mPriceListFilterData, LinkedHashMap<String, Boolean> propSortStates) {
    	String sortCriteria = getPriceListSortCriteria(marinaProxy, "Z", propSortStates);
    	String queryIdStr = createQueryStringWithoutSortCondition(mPriceListFilterData, false) + sortCriteria;
    	TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, mPriceListFilterData, queryIdStr);
    	List<Long> idList;
    	// Passing -1 for both index and count loads every id.
    	if(startIndex == -1 && count == -1){ //brez ostranjevanja
    		idList = queryId.getResultList();
    	}else{ //paging
    		idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
    	}
    	// No ids gives an empty list without running the second query.
    	if(idList.isEmpty()){
    		return Collections.emptyList();
    	}
    	String queryObjectStr = " SELECT Z FROM MPriceList Z WHERE Z.idPricelist IN :idList " + sortCriteria;
    	TypedQuery<MPriceList> queryObject = em.createQuery(queryObjectStr, MPriceList.class);
    	queryObject.setParameter("idList", idList);
    	return queryObject.getResultList();
    }

    /**
     * Adds one condition per filled filter field: description as a LIKE pattern, fromDate as a day
     * inside the list's validity, act only when it is YES, and an id to exclude.
     */
    private String createQueryStringWithoutSortCondition(MPriceList mPriceListFilterData, boolean count){
    	StringBuilder queryBuilder = new StringBuilder();
    	if(count){
    		queryBuilder.append("SELECT COUNT(Z) FROM MPriceList Z ");
    	}else{
    		queryBuilder.append("SELECT Z.idPricelist FROM MPriceList Z ");
    	}
    	queryBuilder.append("WHERE Z.idPricelist IS NOT NULL ");
    	if(mPriceListFilterData.getDescription() != null) {
    		queryBuilder.append("AND Z.description LIKE :description ");
    	}
    	if(mPriceListFilterData.getFromDate() != null) {
    		queryBuilder.append("AND Z.fromDate <= :date AND (Z.toDate IS NULL or Z.toDate >= :date) ");
    	}
    	if(Objects.nonNull(mPriceListFilterData.getAct()) && mPriceListFilterData.getAct().equals(YesNoKey.YES.engVal())) {
    		queryBuilder.append("AND Z.act = :act ");
    	}
    	if(Objects.nonNull(mPriceListFilterData.getIdPriceListExclude())) {
    		queryBuilder.append("AND Z.idPricelist <> :idPricelist ");
    	}
    	return queryBuilder.toString();
    }

    /**
     * Binds parameters under exactly the conditions createQueryStringWithoutSortCondition uses.
     * The two must change together, or the query fails on a missing or unknown parameter.
     */
    private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, MPriceList mPriceListFilterData, String queryStr){
    	TypedQuery<T> query = em.createQuery(queryStr, targetClass);
    	if(mPriceListFilterData.getDescription() != null) {
    		query.setParameter("description", mPriceListFilterData.getDescription());
    	}
		if(mPriceListFilterData.getFromDate() != null) {
			query.setParameter("date", mPriceListFilterData.getFromDate());
		}
		if(Objects.nonNull(mPriceListFilterData.getAct()) && mPriceListFilterData.getAct().equals(YesNoKey.YES.engVal())) {
			query.setParameter("act", mPriceListFilterData.getAct());
		}
		if(Objects.nonNull(mPriceListFilterData.getIdPriceListExclude())) {
			query.setParameter("idPricelist", mPriceListFilterData.getIdPriceListExclude());
		}
		return query;
    }

    /**
     * Without sort states, the list sorts by description.
     */
    private String getPriceListSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
    	if(Utils.isNullOrEmpty(propertiesSortStates)){
    		LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
    		defaultPropSortStates.put("description", false);
    		return QueryUtils.createSortCriteria(entityPrefix, "idPricelist", defaultPropSortStates);
    	}
    	return QueryUtils.createSortCriteria(entityPrefix, "idPricelist", propertiesSortStates);
    }

    /**
     * Stamps the creating user and the database time before the insert.
     */
    public void insertMPriceList(MarinaProxy marinaProxy, MPriceList mPriceList){
    	mPriceList.setUserCreate(marinaProxy.getUser());
		mPriceList.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, mPriceList);
    }

    public void updateMPriceList(MarinaProxy marinaProxy, MPriceList mPriceList){
    	utilsEJB.updateEntity(marinaProxy, mPriceList);
    }

    /**
     * isNewEntry decides the path; only inserts get the creation stamp.
     */
    @Override
    public void insertOrUpdateMPriceList(MarinaProxy marinaProxy, MPriceList mPriceList) {
    	if (mPriceList.isNewEntry()) {
    		insertMPriceList(marinaProxy, mPriceList);
    	} else {
    		updateMPriceList(marinaProxy, mPriceList);
    	}
    }

	/**
	 * Returns the price lists that the MPricelist.getAllActive named query selects.
	 */
	@Override
	public List<MPriceList> getAllActivePriceLists(){
		return em.createNamedQuery("MPricelist.getAllActive", MPriceList.class).getResultList();
	}

	/**
	 * Collects the ids of price lists holding rows for the service, at the location when one is
	 * given. The named query then keeps the active lists that overlap the period. If none remain,
	 * price list 1, looked up directly by id, is returned as the only entry.
	 */
	public List<MPriceList> getAllPriceListsForServiceAndPeriod(String service, LocalDate dateFrom, LocalDate dateTo, Long nnlocationId) {
		List<Long> priceListIds;
		if(Objects.isNull(nnlocationId)){
			priceListIds = em.createNamedQuery("MNncenmar.getAllIdPriceListForService", Long.class)
					.setParameter("storitev", service).getResultList();
		}else{
			priceListIds = em.createNamedQuery("MNncenmar.getAllIdPriceListForServiceAndLocation", Long.class)
					.setParameter("storitev", service).setParameter("nnlocationId", nnlocationId).getResultList();
		}
		
		// An empty id list gets price list 1, so the following IN query always has a value.
		if(Utils.isNullOrEmpty(priceListIds)){//ce ni cenikov, vzamemo osnovni cenik
			priceListIds.add(1L);
		}
		List<MPriceList> priceListsFound = null;
		if(Utils.isNotNullOrEmpty(priceListIds)){
			priceListsFound = em.createNamedQuery("MPricelist.getAllActiveInPeriodForServiceAndIdPricelist", MPriceList.class)
					.setParameter("idPricelists", priceListIds).setParameter("dateFrom", dateFrom)
					.setParameter("dateTo", dateTo).getResultList();
		}
		if(Utils.isNullOrEmpty(priceListsFound)){// ce ni najdenih cenikov, dodamo osnovni cenik
			if(Objects.isNull(priceListsFound)){
				priceListsFound = new ArrayList<>();
			}
			MPriceList defaultPriceList = utilsEJB.findEntity(MPriceList.class, 1L);
			if(Objects.nonNull(defaultPriceList)){
				priceListsFound.add(defaultPriceList);
			}
		}
		return priceListsFound;
	}

	/**
	 * A category replaces the timekat when the selection has one, or otherwise the kat when the
	 * selection has one. The price list ids are those with a non-zero domestic gross price for
	 * that combination, with the same fallback to price list 1 as
	 * getAllPriceListsForServiceAndPeriod.
	 */
	public List<MPriceList> getAllPricesForServiceAndCategoryInPeriod(String service, String kat, String timekat,
			LocalDate dateFrom, LocalDate dateTo, Long nnlocationId, PriceSelectData priceSelectData, MNnkateg category) {
		if(Objects.nonNull(category)){
			if(Objects.nonNull(priceSelectData.getTimekat())){
				timekat = category.getSifra();
			}else if(Objects.nonNull(priceSelectData.getKat())){
				kat = category.getSifra();
			}
		}
		List<Long> priceListIds = getPriceListsForServiceAndKAtAndTimekatAndLocation(service, kat, timekat, nnlocationId);
		if(Utils.isNullOrEmpty(priceListIds)){//ce ni cenikov, vzamemo osnovni cenik
			priceListIds.add(1L);
		}
		List<MPriceList> priceListsFound = em.createNamedQuery("MPricelist.getAllActiveInPeriodForServiceAndIdPricelist", MPriceList.class)
				.setParameter("idPricelists", priceListIds).setParameter("dateFrom", dateFrom)
				.setParameter("dateTo", dateTo).getResultList();
		if(Utils.isNullOrEmpty(priceListsFound)){// ce ni najdenih cenikov, dodamo osnovni cenik
			if(Objects.isNull(priceListsFound)){
				priceListsFound = new ArrayList<>();
			}
			MPriceList defaultPriceList = utilsEJB.findEntity(MPriceList.class, 1L);
			if(Objects.nonNull(defaultPriceList)){
				priceListsFound.add(defaultPriceList);
			}
		}
		return priceListsFound;
	}

	/**
	 * A null kat, timekat or location leaves that field unfiltered. Rows with a null or zero
	 * domestic gross price never make their price list count.
	 */
	private List<Long> getPriceListsForServiceAndKAtAndTimekatAndLocation(String service, String kat, String timekat, 
			Long nnlocationId){
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT Z.idPricelist FROM MPriceList Z, MNncenmar c ");
		queryBuilder.append("WHERE Z.idPricelist=c.idPricelist ");
		queryBuilder.append(" AND c.storitev = :storitev");
		if(Objects.nonNull(kat)){
			queryBuilder.append(" AND c.kat = :kat");
		}
		if(Objects.nonNull(timekat)){
			queryBuilder.append(" AND c.timekat = :timekat");
		}
		if(Objects.nonNull(nnlocationId)){
			queryBuilder.append(" AND c.nnlocationId = :nnlocationId");
		}
		queryBuilder.append(" AND c.brutoDomacaValuta IS NOT NULL AND c.brutoDomacaValuta <> 0");
		TypedQuery<Long> query = em.createQuery(queryBuilder.toString(), Long.class);
		query.setParameter("storitev", service);
		if(Objects.nonNull(kat)){
			query.setParameter("kat", kat);
		}
		if(Objects.nonNull(timekat)){
			query.setParameter("timekat", timekat);
		}
		if(Objects.nonNull(nnlocationId)){
			query.setParameter("nnlocationId", nnlocationId);
		}
		return query.getResultList();
	}

	/**
	 * Lists each day of the inclusive range that a holiday entry matches. Entries with only a date
	 * match that date; entries with day and month match every year, or only their given year. A
	 * missing end, or one before the start, makes a one-day range, and two entries on the same day
	 * list it twice.
	 */
	@Override
	public List<LocalDate> getHolidayDaysFromPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) throws IrmException {
		if(Objects.isNull(dateFrom)){
			throw new IrmException("Internal error: getHolidayDaysFromPeriod date from is empty!");
		}
		if(Objects.isNull(dateTo) || dateTo.isBefore(dateFrom)) {
			dateTo = dateFrom;
		}
		List<LocalDate> holidayDaysList = new ArrayList<>();
		List<Nholiday> holidays = em.createNamedQuery("Nholiday.getAllActive", Nholiday.class).getResultList();	
		// The range is inclusive, so a one-day range still checks that day.
		for (LocalDate date = dateFrom; date.isBefore(dateTo) || date.isEqual(dateTo); date = date.plusDays(1)) {
			for (Nholiday holiday : holidays) {
				if (Objects.isNull(holiday.getDay()) && Objects.isNull(holiday.getMonth()) && 
						Objects.nonNull(holiday.getHolidayDate())) {// praznik s tocnim datumom
					if(holiday.getHolidayDate().equals(date)){
						holidayDaysList.add(date);
					}
				} else if(Objects.nonNull(holiday.getDay()) && Objects.nonNull(holiday.getMonth())) {
					// Day and month entries without a year recur in every year the range touches.
					int year = Objects.nonNull(holiday.getYear()) ? holiday.getYear().intValue() : date.getYear();
					LocalDate holidayDate = LocalDate.of(year, holiday.getMonth().intValue(), holiday.getDay().intValue());
					if(holidayDate.equals(date)) {
						holidayDaysList.add(date);
					}
				}
			}
		}
		return holidayDaysList;
	}

	/**
	 * Counts the listed holidays within the range, ends included, with duplicate entries counted
	 * each time.
	 */
	public long countHolidayDaysFromPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) throws IrmException {
		List<LocalDate> holidays = getHolidayDaysFromPeriod(marinaProxy, dateFrom, dateTo);
		long numberOfHolidayDays = 0;
		for (LocalDate holiday : holidays) {// add holiday days which are part of billing period
			if(holiday.isEqual(dateFrom) || holiday.isEqual(dateTo) || (holiday.isAfter(dateFrom) && holiday.isBefore(dateTo)) ) {
				numberOfHolidayDays += 1;
			}
		}
		return numberOfHolidayDays;
	}

	/**
	 * Counts the listed holidays falling on compareDay; the weekday pricing subtracts this from
	 * its weekday counts.
	 */
	public long countNumberOfHolidayWeekDays(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, DayOfWeek compareDay) throws IrmException {
		List<LocalDate> holidays = getHolidayDaysFromPeriod(marinaProxy, dateFrom, dateTo);
		long numberOfHolidayDays = 0;
		for (LocalDate holiday : holidays) {// count holiday days which fall on compareDay
			if(holiday.getDayOfWeek() == compareDay) {
				numberOfHolidayDays += 1;
			}
		}
		return numberOfHolidayDays;
	}
}
