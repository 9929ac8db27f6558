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

/**
 * Stateless bean that reads and writes MNncenmar price rows. Reads go through named queries, and
 * writes go through utilsEJB with the caller's MarinaProxy.
 */
@Stateless
@LocalBean

public class CenikEJB implements CenikEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private SettingsEJBLocal settingsEJB;

	@EJB
	private KategorijeEJBLocal kategorijeEJB;

	@EJB
	private TecajEJBLocal tecajEJB;

	@EJB
	private ServicesEJBLocal servicesEJB;

	@EJB
	private SampleEJBLocal sampleEJB;

	@EJB
	private PriveziEJBLocal priveziEJB;

	@Override
	public void insertMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		// Defaults run before insert, so a row without a location gets the proxy's location. An
		// explicit location, such as the one set when copying to another location, is kept.
		setDefaultMNncenmarValues(marinaProxy, mNncenmar);
		utilsEJB.insertEntity(marinaProxy, mNncenmar);
	}

	private void setDefaultMNncenmarValues(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		if (Objects.isNull(mNncenmar.getNnlocationId())) {
			mNncenmar.setNnlocationId(marinaProxy.getLocationId());
		}
	}

	@Override
	public void updateMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		utilsEJB.updateEntity(marinaProxy, mNncenmar);
	}

	@Override
	public void insertOrUpdatePriceList(MarinaProxy marinaProxy, List<MNncenmar> priceList) {
		// Rows are saved one at a time in list order. An empty list does nothing.
		for(MNncenmar price : priceList){
			insertOrUpdateMNncenmar(marinaProxy, price);
		}
	}

	private void insertOrUpdateMNncenmar(MarinaProxy marinaProxy, MNncenmar mNncenmar) {
		// isNewEntry decides between insert and update for each row. Inserted rows also get the
		// location default.
		if (mNncenmar.isNewEntry()) {
			insertMNncenmar(marinaProxy, mNncenmar);
		} else {
			updateMNncenmar(marinaProxy, mNncenmar);
		}
	}

	// Falls back to price list 1 when no price list covers the service and period
	private Long getFirstPriceListIdFromPriceSelectData(PriceSelectData priceSelectData) {
		List<MPriceList> priceLists = getAllPriceListsForServiceAndPeriod(priceSelectData.getStoritev(),
				priceSelectData.getDatumOd(), priceSelectData.getDatumDo(), priceSelectData.getLocationId());
		Long idPricelist = 1L;
		if (!priceLists.isEmpty()) {
			// The first price list returned decides the price, so the query's ordering matters
			// when several overlap the period.
			idPricelist = priceLists.get(0).getIdPricelist();
		}
		return idPricelist;
	}

	private MNncenmar getMNncenmar(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		// The price list is resolved from the service and period first, and the row is then looked
		// up within it.
		Long idPricelist = getFirstPriceListIdFromPriceSelectData(priceSelectData);
		return getMNncenmar(marinaProxy, idPricelist, priceSelectData.getStoritev(), priceSelectData.getKat(),
				priceSelectData.getTimekat(), priceSelectData.getLocationId());
	}

	@Override
	public void copyPricesForServiceToOtherLocations(MarinaProxy marinaProxy, Long idPricelist, String serviceCode, List<Nnlocation> locations) {
		// This loads the service's rows on one price list across all locations. Only rows on the
		// proxy's location serve as the source.
		List<MNncenmar> priceListForService = getAllMNncenmarByServiceCodeListForPriceList(idPricelist, Arrays.asList(serviceCode));
		List<MNncenmar> priceListForServiceOnCurrentLocation = priceListForService.stream()
				.filter(c -> NumberUtils.isEqualTo(c.getNnlocationId(), marinaProxy.getLocationId()))
				.collect(Collectors.toList());

		// Targets are matched by service, category, time category and target location only. The
		// price list filter is passed as null because the rows were already loaded for idPricelist
		// alone.
		for (Nnlocation location : locations) {
			// When a target location equals the proxy's location, the lookup finds the source row
			// itself and rewrites it with its own amounts.
			for (MNncenmar priceOnCurrentLocation : priceListForServiceOnCurrentLocation) {
				MNncenmar priceOnLocation = getPriceFromPriceListByFilters(priceListForService, priceOnCurrentLocation.getStoritev(),
						priceOnCurrentLocation.getKat(), priceOnCurrentLocation.getTimekat(), location.getId_2(), null);
				if (Objects.nonNull(priceOnLocation)) {
					//copy and update price
					copyAndUpdatePrice(marinaProxy, priceOnCurrentLocation, priceOnLocation, null);
				} else {
					// create new price from copy
					createNewPriceFromPriceOnLocation(marinaProxy, priceOnCurrentLocation, location.getId_2(), null);
				}
			}
		}
	}

	/**
	 * Blank kat or timekat and null location or price list act as wildcards, not as "must be
	 * empty". A source row without a category can therefore match a target row that has one.
	 * Storitev is always compared, trimmed, and the first match in list order wins.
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

	private void copyAndUpdatePrice(MarinaProxy marinaProxy, MNncenmar priceFrom, MNncenmar priceTo, Long idPricelist) {
		copyPrice(priceFrom, priceTo, idPricelist);
		updateMNncenmar(marinaProxy, priceTo);
	}

	@Override
	public void copyPricesForServiceToOtherPriceLists(MarinaProxy marinaProxy, Long idPricelist, String serviceCode, List<MPriceList> priceLists) {
		List<MNncenmar> priceListForService = null;
		// With the locations module only rows of the proxy's location are loaded, so matches and
		// copies stay on that location. Otherwise rows of every location are candidates.
		if (settingsEJB.isMarinaLocationsModule(false)) {
			priceListForService = getAllMNncenmarByServiceCodeListAndLocation(Arrays.asList(serviceCode), marinaProxy.getLocationId());
		} else {
			priceListForService = getAllMNncenmarByServiceCodeList(Arrays.asList(serviceCode));
		}
		// Source rows are those on the given price list. Each target price list is then checked
		// for an existing row with the same service and categories.
		List<MNncenmar> priceListForServiceOnCurrentPriceList = priceListForService.stream()
				.filter(c -> NumberUtils.isEqualTo(c.getIdPricelist(), idPricelist))
				.collect(Collectors.toList());

		for (MPriceList priceList : priceLists) {
			for (MNncenmar priceOnCurrentLocation : priceListForServiceOnCurrentPriceList) {
				MNncenmar priceOnNewPriceList = getPriceFromPriceListByFilters(priceListForService, priceOnCurrentLocation.getStoritev(),
						priceOnCurrentLocation.getKat(), priceOnCurrentLocation.getTimekat(), marinaProxy.getLocationId(), priceList.getIdPricelist());
				if (Objects.nonNull(priceOnNewPriceList)) {
					//copy and update price
					copyAndUpdatePrice(marinaProxy, priceOnCurrentLocation, priceOnNewPriceList, priceList.getIdPricelist());
				} else {
					// create new price from copy
					createNewPriceFromPriceOnLocation(marinaProxy, priceOnCurrentLocation, marinaProxy.getLocationId(), priceList.getIdPricelist());
				}
			}
		}
	}

	/**
	 * Only the six amount fields are copied. Service, categories and location stay as they are on
	 * the target, and the price list changes only when idPricelist is given.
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

	private void createNewPriceFromPriceOnLocation(MarinaProxy marinaProxy, MNncenmar price, Long nnlocationId, Long idPricelist) {
		// The copy keeps the source's price list unless idPricelist is non-null. Copying to other
		// locations relies on this by passing null.
		MNncenmar newPrice = new MNncenmar(price);
		newPrice.setNnlocationId(nnlocationId);
		if (Objects.nonNull(idPricelist)) {
			newPrice.setIdPricelist(idPricelist);
		}
		insertMNncenmar(marinaProxy, newPrice);
	}

	@Override
	public MNncenmar getMNncenmar(MarinaProxy marinaProxy, Long idPricelist, String storitev, String kat, String timekat, Long nnLocationId) throws IrmException {
		MNncenmar mnncenmar = null;
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		// Which of kat and timekat are blank picks the named query, and the locations module adds
		// the location condition. The four branches cover every combination, so exactly one lookup
		// runs.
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

		// Callers never get null. A missing price ends in IrmException naming the service and both
		// categories.
		if (mnncenmar == null) {
			String error = "Internal error: MNncenmar from method CenikEJB.getMNncenmar was not found. ";
			error += new StringBuilder().append("Service: ").append(storitev).append(", ").append("Category: ").append(kat).append(", ")
					.append("Time category: ").append(timekat).toString();
			throw new IrmException(error);
		}
		return mnncenmar;
	}

	private MNncenmar getMNncenmarByStoritev(MarinaProxy marinaProxy, Long idPricelist, String storitev) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritev", MNncenmar.class);
		// Null strings are bound as empty strings, so a null service is looked up as an empty
		// code.
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		// A null price list falls back to 1, the same default used when no price list covers a
		// service and period.
		query.setParameter("idPricelist", Objects.isNull(idPricelist) ? 1L : idPricelist);
		// If several rows match, only the first one returned by the query is used.
		return QueryUtils.getFirstResultOrNull(query);
	}

	private MNncenmar getMNncenmarByStoritevAndLocation(MarinaProxy marinaProxy, Long idPricelist, String storitev, Long nnLocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getByStoritevAndLocation", MNncenmar.class);
		query.setParameter("storitev", StringUtils.emptyIfNull(storitev));
		// A null location falls back to the proxy's location, or a default when the proxy has
		// none.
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

	@Override
	public List<MNncenmar> getAllMNncenmarByServiceCodeListForPriceList(Long idPricelist, List<String> serviceCodeList) {
		// List queries bind parameters unchanged, with none of the null defaults the single-row
		// lookups apply.
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getAllByStoritevListAndIdPricelist", MNncenmar.class);
		query.setParameter("storitevList", serviceCodeList);
		query.setParameter("idPricelist", idPricelist);
		return query.getResultList();
	}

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

	@Override
	public List<MNncenmar> getAllMNncenmarByServiceCodeListAndLocation(List<String> serviceCodeList, Long nnlocationId) {
		TypedQuery<MNncenmar> query = em.createNamedQuery("MNncenmar.getAllByStoritevListAndLocation", MNncenmar.class);
		query.setParameter("storitevList", serviceCodeList);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}

	/**
	 * Converts both LocalDate bounds to Date and passes the flags through unchanged to the
	 * Date-based overload.
	 */
	private int getNumberOfDaysBetweenDates(PriceSelectData priceSelectData, boolean addOneDay, boolean returnOneOnEqualDates) {
		return getNumberOfDaysBetweenDates(
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()),
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()),
				addOneDay,
				returnOneOnEqualDates);
	}

}
