package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.CenikEJBLocal;
import si.galsavo.mm.ejb.ceniki.QuantityEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.worker.WorkerTaskEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nndodatki;
import si.galsavo.mm.entities.Nnstatsto;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;
import si.galsavo.mm.utils.data.QuantitySelectData;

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
	private CenikEJBLocal cenikEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private QuantityEJBLocal quantityEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private WorkerTaskEJBLocal serviceWorkerEJB;

	@Override
	public boolean doesAnyOpenServiceExistsForOwner(Long idLastnika) {
		TypedQuery<Long> query = em.createNamedQuery("MStoritve.countOpenByIdLastnika", Long.class);
		query.setParameter("idLastnika", idLastnika);
		if (QueryUtils.getSingleResultOrNull(query) > 0L) {
			return true;
		}
		return false;
	}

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

	@Override
	public Nnstatsto getServicesStatusForViewByOwnerAndBoat(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		if (doesAnyServiceExistsByFilterData(marinaProxy, getStoritveFilterDataForServicesDescription(marinaProxy, idLastnika, idPlovila))) {
			return utilsEJB.findEntity(Nnstatsto.class, "O");
		}
		return null;
	}

	private VStoritve getStoritveFilterDataForServicesDescription(MarinaProxy marinaProxy, Long idLastnika, Long idPlovila) {
		VStoritve storitveFilterData = new VStoritve();
		// Filters by location only when the marina locations module is on.
		storitveFilterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? marinaProxy.getLocationId() : null);
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setmStoritveInvoiced(false);

		MStoritve.ServiceTypeFilter serviceTypeFilter = MStoritve.ServiceTypeFilter.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_SERVICE_TYPE_FILTER));
		// With no known default type filter, the confirmed-work-order setting decides. Otherwise
		// only SERVICE and CONTRACT types are listed.
		if (serviceTypeFilter.isUnknownOrEmpty()) {
			storitveFilterData.setFilterOnlyConfirmedWorkOrderServices(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_ONLY_CONFIRMED_WO_SERVICES));
		} else {
			storitveFilterData.setmStoritveVrstaList(Arrays.asList(new String[] { MStoritve.Vrsta.SERVICE.getCode(), MStoritve.Vrsta.CONTRACT.getCode() }));
		}
		return storitveFilterData;
	}

	@Override
	public void calculateServicePricesFromWork(MarinaProxy marinaProxy, List<Long> idStoritveList) {
		List<MStoritve> services = getAllServicesByIdStoritveList(idStoritveList);
		for(MStoritve service : services) {
			// Only open services marked workers chargeable get the workers' sale price sum as
			// amount. The price is then flagged as not automatic.
			if (service.isOpen() && StringUtils.getBoolFromEngStr(service.getWorkersChargeable())) {
				service.setZnesek(serviceWorkerEJB.getWorkersSalePriceSumForService(marinaProxy, service.getIdStoritve()));
				service.setAuto(YesNoKey.NO.engVal());
				updateMStoritve(marinaProxy, service);
			}
		}
	}

	@Override
	public void calculateBrutoAndNetoServiceValue(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// Foreign values are the home values divided by the default foreign currency rate.
		BigDecimal currencyRate = tecajEJB.getDefaultForeignCurrencyRateWithoutException();

		BigDecimal brutoDomaca = getBrutoServiceValue(mStoritve);
		BigDecimal netoDomaca = getNetoServiceValue(mStoritve);

		mStoritve.setBrutoDomacaVrednost(brutoDomaca);
		mStoritve.setNetoDomacaVrednost(netoDomaca);
		mStoritve.setBrutoTujaVrednost(CommonUtils.divide(brutoDomaca, currencyRate));
		mStoritve.setNetoTujaVrednost(CommonUtils.divide(netoDomaca, currencyRate));
	}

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
	 * A service with no end date counts as running up to the end of the checked period.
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
	 * Rounding is done inside the shared calculation. This only exposes it.
	 */
	@Override
	public BrutoNetoTaxValue getRoundedServiceBrutoNetoAndTaxValue(MStoritve service, LocalDate date, boolean useSavedCurrencyRate) {
		return getServiceBrutoNetoAndTaxValue(service, date, useSavedCurrencyRate);
	}

	private BrutoNetoTaxValue getServiceBrutoNetoAndTaxValue(MStoritve service, LocalDate date, boolean useSavedCurrencyRate) {
		BigDecimal brutoServiceValue = getBrutoServiceValue(service);
		BigDecimal brutoServiceValueForeign = CommonUtils.divide(brutoServiceValue, service.getTecajp());
		BigDecimal netPrice = service.getZnesek();

		// Without the saved rate, the rate for the given date is used. A closed service (zakljucen
		// equal to BigDecimal.ONE) keeps its saved rate tecajp, so its values do not move with
		// later rates.
		if(!useSavedCurrencyRate) {
			BigDecimal foreignCurrencyRate = tecajEJB.getForeignCurrencyRateWithoutException(date, service.getValuta());
			if (service.getZakljucen().equals(BigDecimal.ONE)) {
				foreignCurrencyRate = service.getTecajp();
			}
			// A price set in foreign currency is converted back to foreign with the saved rate,
			// then to home with the chosen rate. For example, gross 110 home at tecajp 1.1 is 100
			// foreign, and at a rate of 1.2 it becomes 120 home. The net price is converted the
			// same way.
			if(!service.isPriceInHomeCurrency()) {
				BigDecimal brutoServiceValueInForeignCurrency = CommonUtils.divide(brutoServiceValue, service.getTecajp());
				brutoServiceValue = NumberUtils.multiply(brutoServiceValueInForeignCurrency, foreignCurrencyRate);
				BigDecimal netPriceInForeignCurrency = CommonUtils.divide(netPrice, service.getTecajp());
				netPrice = NumberUtils.multiply(netPriceInForeignCurrency, foreignCurrencyRate);
			}
			// The foreign gross is recomputed from the converted home gross. With the saved rate
			// it stays the home gross divided by tecajp.
			brutoServiceValueForeign = CommonUtils.divide(brutoServiceValue, foreignCurrencyRate);
		}

		// The home gross is rounded only for home-currency prices. The foreign gross is always
		// rounded.
		BigDecimal brutoServiceValueFinal = brutoServiceValue;
		if(service.isPriceInHomeCurrency()) {
			brutoServiceValueFinal = roundAmountByService(service, brutoServiceValue);
		}
		BigDecimal brutoServiceValueForeignFinal = roundAmountByService(service, brutoServiceValueForeign);

		// Net and tax come from the rounded gross, so gross always equals net plus tax.
		BigDecimal netoServiceValue = CommonUtils.getNetPriceFromGrossPrice(brutoServiceValueFinal, service.getDavek());
		BigDecimal taxAmount = NumberUtils.subtract(brutoServiceValueFinal, netoServiceValue);

		return new BrutoNetoTaxValue(brutoServiceValueFinal, brutoServiceValueForeignFinal, netoServiceValue, taxAmount, netPrice);
	}

	/**
	 * Rounding order: a manual price uses home-currency rounding when the
	 * ROUND_ONLY_AUTOPRICE_SERVICES setting is on. Otherwise a non-blank rounding string on the
	 * service code wins. Otherwise home-currency rounding is used.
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
	 * The sum starts at zero in every field, so an empty list yields all zeros. Each service is
	 * rounded on its own before summing.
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

	@Override
	public BigDecimal getBrutoCenaForService(MarinaProxy marinaProxy, MStoritve mStoritve, MNnstomar mnnstomar, MNnkateg timekat) {
		PriceSelectData priceSelectData = getPriceSelectDataFromService(mStoritve, mnnstomar, timekat);
		BigDecimal brutoCena = cenikEJB.getGrossHomePriceWithoutException(marinaProxy, priceSelectData);
		mStoritve.setPriceListComment(priceSelectData.getPriceListComment());

		// Procent is a percentage of the list price. For example, 150 on a gross of 200 gives 300.
		if(!StringUtils.isBlank(mStoritve.getDodatnaStoritev())) {
			Nndodatki dodatek = utilsEJB.findEntity(Nndodatki.class, mStoritve.getDodatnaStoritev());
			if (dodatek != null && dodatek.getProcent() != null) {
				brutoCena = NumberUtils.multiply(brutoCena, CommonUtils.divide(dodatek.getProcent(), Const.ONE_HUNDRED));
			}
		}
		return brutoCena;
	}

	/**
	 * Price lookup errors are logged and rethrown, so no partial price is returned.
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
				// Home and foreign gross are both scaled by the same percentage.
				cena.setBrutoDomaca(NumberUtils.multiply(cena.getBrutoDomaca(), CommonUtils.divide(dodatek.getProcent(), Const.ONE_HUNDRED)));
				cena.setBrutoTuja(NumberUtils.multiply(cena.getBrutoTuja(), CommonUtils.divide(dodatek.getProcent(), Const.ONE_HUNDRED)));
			}
		}
		return cena;
	}

	/**
	 * Without a time category, the timekat, sklop and vrsta fields stay null. mnnstomar must not
	 * be null, because its starting price is read.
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

	@Override
	public BigDecimal getQuantityForServiceByInstruction(MStoritve mStoritve, MNnstomar mnnstomar) {
		// Defaults to quantity 1 when there is no service code, no quantity instruction, or no
		// computed value.
		if (Objects.isNull(mnnstomar) || StringUtils.isBlank(mnnstomar.getQuantityInstr())) {
			return BigDecimal.ONE;
		}
		QuantitySelectData quantitySelectData = new QuantitySelectData(mStoritve);
		quantitySelectData.setMnnstomar(mnnstomar);
		BigDecimal quantityValue = quantityEJB.getQuantityValueFromQuantitySelectData(quantitySelectData);
		return Objects.isNull(quantityValue) ? BigDecimal.ONE : quantityValue;
	}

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

	@Override
	public List<MStoritve> getAllServicesByIdStoritveList(List<Long> idStoritveList) {
		// A null or empty id list returns an empty list without querying.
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
		// TemporalType.DATE binds only the date part, so the time of day plays no part.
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

	@Override
	public List<MStoritve> getAllOpenServiceWithAutoPriceForBoatAndOwnerByDateTo(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, LocalDate datumDo) {
		// Lists uninvoiced automatic-price services for the boat and owner, filtered by date to.
		// The location comes from the vessel's temporary location.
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
}
