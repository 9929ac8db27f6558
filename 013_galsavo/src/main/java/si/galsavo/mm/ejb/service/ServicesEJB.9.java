package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.data.MonthYearData;
import si.galsavo.common.data.RangeData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;

@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KategorijeEJBLocal kategorijeEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	
	private void calculateZnesekForService(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCode) {
		BigDecimal brutoCena = getBrutoCenaForService(marinaProxy, serviceCode, service); 
		// The stored amount is net: the gross price with the service's tax taken off.
		BigDecimal netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek());
		service.setZnesek(netoCena);
	}
	
	@Override
	public void updateDateFromOnServices(MarinaProxy marinaProxy, List<Long> idStoritveList, Date dateFrom) {
		// A null end date leaves each service's end date as it is.
		updateDatesOnServicesFromIdList(marinaProxy, idStoritveList, dateFrom, null);
	}
	
	@Override
	public void updateDateToOnServices(MarinaProxy marinaProxy, List<Long> idStoritveList, Date dateTo) {
		// A null start date leaves each service's start date as it is.
		updateDatesOnServicesFromIdList(marinaProxy, idStoritveList, null, dateTo);
	}
	
	private void updateDatesOnServicesFromIdList(MarinaProxy marinaProxy, List<Long> idStoritveList, Date dateFrom,
			Date dateTo) {
		List<MStoritve> services = getMStoritveListFromIdStoritveList(marinaProxy, idStoritveList);
		updateDatesOnServices(marinaProxy, services, dateFrom, dateTo);
	}
	
	private void updateDatesOnServices(MarinaProxy marinaProxy, List<MStoritve> services, Date dateFrom, Date dateTo) {
		for(MStoritve service : services) {
			// Closed services keep their dates and amounts.
			if(service.isClosed()) {
				continue;
			}

			boolean dateShift = false;
			// Dates are compared without time, so a change only in time of day does not count as a
			// date shift.
			if(Objects.nonNull(dateFrom) && !Utils.isEqualWithoutTimeInstance(service.getDatumOd(), dateFrom)) {
				service.setDatumOd(dateFrom);
				dateShift = true;
			}
			if(Objects.nonNull(dateTo) && !Utils.isEqualWithoutTimeInstance(service.getDatumDo(), dateTo)) {
				service.setDatumDo(dateTo);
				dateShift = true;
			}
			
			// Values are recalculated and saved only when at least one date actually changed.
			if(dateShift){
				setServiceValuesAfterDateChange(marinaProxy, service);
				updateMStoritve(marinaProxy, service);
			}
		}
	}
	
	@Override
	public void updateDateTimesOnServices(MarinaProxy marinaProxy, List<MStoritve> services, LocalDateTime dateTimeFrom,
			LocalDateTime dateTimeTo) {
		for(MStoritve service : services) {
			if(service.isClosed()) {
				continue;
			}
			
			// The date and the date-time fields are set together so both stay consistent.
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
	
	@Override
	public PriceData calculateZnesekFromPriceData(MarinaProxy marinaProxy, MStoritve service) throws IrmException {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		PriceData price = getPriceForService(marinaProxy, serviceCode, service);
		// Without a price the service is left unchanged and null is returned to the caller.
		if(Objects.isNull(price)){
			return null;
		}
		calculateZnesekStoritveFromPriceData(marinaProxy, service, serviceCode, price);
		return price;
	}
	
	private void calculateZnesekStoritveFromPriceData(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCode, PriceData price) {
		if(Objects.isNull(price)){
			return;
		}
		
		if(Objects.isNull(serviceCode)){
			serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		}
		
		MNnstomar.ZacetnaCenaType zacetnaCena = MNnstomar.ZacetnaCenaType.fromCode(serviceCode.getZacetnaCena());
		
		// Domestic gross price times quantity, e.g. 10 times 3 gives 30 gross before tax is taken
		// off.
		BigDecimal brutoCena = NumberUtils.multiply(price.getBrutoDomaca(), service.getKolicina());
		BigDecimal netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek());

		switch (zacetnaCena) {
		// Takes the foreign gross price from the price data and converts it with the owner's rate.
		// Quantity is not applied in this branch.
		case CENIK:
			// foreign price converted with the owner's currency rate
			brutoCena = price.getBrutoTuja();
			service.setTecajp(kupciEJB.getOwnerCurrencyRateData(service.getIdLastnika()).getForeignCurrencyRate());
			brutoCena = NumberUtils.multiply(brutoCena, service.getTecajp());
			netoCena = CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek());

			service.setZnesek(netoCena);
			break;
		default:
			// The owner's currency rate is stored on the service even when the domestic price is
			// used.
			service.setTecajp(kupciEJB.getOwnerCurrencyRateData(service.getIdLastnika()).getForeignCurrencyRate());
			service.setZnesek(netoCena);
			break;
		}
	}
	
		
	private BigDecimal getBrutoCenaForService(MarinaProxy marinaProxy, MStoritve service) {
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		return getBrutoCenaForService(marinaProxy, serviceCode, service);
	}
		
		private BigDecimal getBrutoCenaForService(MarinaProxy marinaProxy, MNnstomar serviceCode, MStoritve service) {
			MNnkateg timeCategory = kategorijeEJB.getCategoryFromServiceAndKatTimekat(service.getStoritev(), null,
					service.getTimekat());
			
			// A missing service code is replaced by an empty one, so the price lookup always
			// receives a non-null code.
			BigDecimal brutoCena = getBrutoCenaForService(marinaProxy, service, Objects.isNull(serviceCode) ? new MNnstomar() : serviceCode, 
					timeCategory);
			return brutoCena;
		}
		
	private PriceData getPriceForService(MarinaProxy marinaProxy, MNnstomar serviceCode, MStoritve service) throws IrmException {
		MNnkateg timeCategory = kategorijeEJB.getCategoryFromServiceAndKatTimekat(service.getStoritev(), null,
				service.getTimekat());

		// A missing service code is replaced by an empty one, so the price lookup always receives
		// a non-null code.
		PriceData cena = getPriceForService(marinaProxy, service, Objects.isNull(serviceCode) ? new MNnstomar() : serviceCode, 
				timeCategory);
		return cena;
	}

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

	@Override
	public void assignOwnerToWorkOrderOpenServices(MarinaProxy marinaProxy, Long idDn, Long idLastnika) {
		// Only open services of the work order change owner.
		List<MStoritve> openServices = getAllOpenServicesForWorkOrder(idDn);
		changeOwnerOnServices(marinaProxy, openServices, idLastnika);
	}
	
	@Override
	public void assignOwnerSignatureToWorkOrderServices(MarinaProxy marinaProxy, Long idDn, Long idOwnerSignature) {
		// Only services that have no owner signature yet receive it.
		List<MStoritve> services = getAllUnsignedServicesForWorkOrder(idDn);
		for(MStoritve service : services) {
			service.setIdOwnerSignature(idOwnerSignature);
			updateMStoritve(marinaProxy, service);
		}
	}
	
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

	@Override
	public void checkMinimumFeeService(MarinaProxy marinaProxy, String storitev, Long idLastnika, Long idPlovila, Date date) {
		// Any missing minimum fee setting or service code ends the check silently with no change.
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
		
		// Only service codes listed in the setting can trigger a minimum fee; any other code
		// leaves existing minimum fee services untouched.
		if(!StringUtils.doesArrayContainString(storitev, servicesToCheck)) {	
			return;
		}
		
		// Writes pending changes to the database first, so the query below sees services inserted
		// or changed earlier in this transaction and counts them in the period sum.
		em.flush();
		RangeData rangeData = Utils.getRangeDateFromYearDivisionByDate(date, minFeeServiceYearDivision);
		List<VStoritve> openServices = getOpenServicesByDateRange(marinaProxy, idPlovila, idLastnika, storitev, rangeData.getDateFrom(), 
				rangeData.getDateTo());
		MStoritve existingMinFeeService = getMinimumFeeService(marinaProxy, minFeeServiceCode, idPlovila, idLastnika, rangeData.getDateFrom(),
				rangeData.getDateTo());
		// The tax of a new minimum fee service comes from the checked service's code, not from the
		// minimum fee code.
		MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, storitev);
		BigDecimal sumZnesek = getSumZnesekFromServiceList(openServices);
		// Amount still missing up to the minimum, e.g. minimum 100 and open services 70 give 30.
		// It is only used when the sum is below the minimum.
		BigDecimal difference = minFeeAmount.subtract(sumZnesek);

		//znesek storitev je manjsi kot mimimum
		if(NumberUtils.isSmallerThan(sumZnesek, minFeeAmount)) {
			//storitev minimuma ne obstaja
			if(existingMinFeeService == null) {		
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
	
	
	private List<VStoritve> getOpenServicesByDateRange(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, String storitev, Date dateFrom, Date dateTo) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setStoritevList(Arrays.asList(storitev));
		storitveFilterData.setmStoritveInvoiced(false);
		// lower bound of the start date filter is one day before dateFrom
		storitveFilterData.setDatumOdFromFilter(DateUtils.convertDateToLocalDate(Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, -1)));
		storitveFilterData.setDatumOdToFilter(DateUtils.convertDateToLocalDate(dateTo));
		// Minimum fee services are excluded so the fee never counts toward its own total.
		storitveFilterData.setMinFee(YesNoKey.NO.engVal());
		return getMStoritveResultList(marinaProxy, -1, -1, storitveFilterData, null);
	}
	
	private BigDecimal getSumZnesekFromServiceList(List<VStoritve> serviceList) {
		// An empty list sums to zero, so with no open services the minimum fee service gets the
		// whole minimum amount.
		BigDecimal sum = BigDecimal.ZERO;
		for(VStoritve service : serviceList) {
			sum = sum.add(service.getZnesek());
		}
		
		return sum;
	}	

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
		// If several minimum fee services match the period, only the first one returned is
		// adjusted or reversed.
		return utilsEJB.findEntity(MStoritve.class, minFeeServices.get(0).getIdStoritve());
	}
	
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
		// The comment is built after defaults are set, so it can use the filled-in values; a blank
		// build instruction leaves it null.
		minFeeService.setKomentar(StringUtils.isBlank(commentBuild) ? null : createServiceComment(marinaProxy, minFeeService, null, commentBuild, false));
		minFeeService.setServiceComment(createServiceComment(marinaProxy, minFeeService, null, null, true));
		insertMStoritve(marinaProxy, minFeeService);
	}

	@Override
	public MStoritve refundService(MarinaProxy marinaProxy, Long idStoritve, Date refundDate) {
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if(mStoritve == null || mStoritve.getDatumOd() == null || mStoritve.getDatumDo() == null) {
			return null;
		}
		
		// No open copy is created when the refund date falls outside the service period or the
		// service has no dates.
		if(Utils.isBetweenDatesWithoutTimeInstance(refundDate, mStoritve.getDatumOd(), mStoritve.getDatumDo(), true, false)){
			BigDecimal manualZnesek = getManualZnesekFromService(mStoritve, refundDate, mStoritve.getDatumDo());
			return createOpenServiceFromExistingService(marinaProxy, mStoritve, refundDate, mStoritve.getDatumDo(), manualZnesek);
		}else {
			return null;
		}
	}
	
	private BigDecimal getManualZnesekFromService(MStoritve originalService, Date dateFrom, Date dateTo) {
	    MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, originalService.getStoritev());
	    if (nnstomar != null && StringUtils.getBoolFromEngStr(nnstomar.getSublease())) {
	        return getManualZnesekFromSubleaseService(originalService, dateFrom);
	    }
	    return null;
	}		
	
	private BigDecimal getManualZnesekFromSubleaseService(MStoritve subleaseService, Date refundDate) {
	    int numDaysBetweenOriginalServiceDates = getNumDaysBetweenDateRangeForSubleaseService(subleaseService.getDatumOd(), 
	            subleaseService.getDatumDo());
	    int numDaysBetweenRefundDateAndDateTo = getNumDaysBetweenDateRangeForSubleaseService(refundDate, subleaseService.getDatumDo());
	    
	    // Prorates by remaining days, e.g. amount 300 over 30 days is 10 per day. With 12 days
	    // left from the refund date this gives -120, and the result is negated so it offsets the
	    // original.
	    BigDecimal znesekOnDay = CommonUtils.divide(subleaseService.getZnesek(), new BigDecimal(numDaysBetweenOriginalServiceDates));
	    BigDecimal proportionalZnesek = NumberUtils.multiply(znesekOnDay, new BigDecimal(numDaysBetweenRefundDateAndDateTo));
	    return proportionalZnesek.negate();
	}
	
	private int getNumDaysBetweenDateRangeForSubleaseService(Date dateFrom, Date dateTo) {
	    // The end date is excluded from the count, e.g. the 1st to the 31st of a month counts 30
	    // days.
	    Date serviceDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, -1);
	    List<MonthYearData> monthYearDataList = Utils.getMonthYearAndNumberOfDaysListFromDateRange(dateFrom, serviceDateTo);
	    int numDaysBetweenDates = Utils.getSumNumberOfDaysFromMonthYearDataList(monthYearDataList);
	    return numDaysBetweenDates;
	}
	
	private MStoritve createOpenServiceFromExistingService(MarinaProxy marinaProxy, MStoritve originalMStoritve, 
			Date newDatumOd, Date newDatumDo, BigDecimal manualZnesek) {
		MStoritve mStoritve = new MStoritve(originalMStoritve);
		// The copy is detached from any invoice and reopened, so it can be invoiced separately
		// from the original.
		mStoritve.setIdSaldkont(null);
		mStoritve.setNRacuna(null);
		mStoritve.setDatumRacuna(null);
		mStoritve.setZakljucen(BigDecimal.ZERO);
		mStoritve.setComplete(Const.ONE_HUNDRED);
		mStoritve.setDatumOd(newDatumOd);
		mStoritve.setDatumDo(newDatumDo);
		// With a manual amount the recalculation flag is false, so the prorated amount set below
		// is not overwritten by a price lookup.
		setServiceValuesAfterDateChange(marinaProxy, mStoritve, Objects.isNull(manualZnesek));
		
		if(Objects.nonNull(manualZnesek)){
			// Marks the amount as manually set.
			mStoritve.setAuto(YesNoKey.NO.engVal());
			mStoritve.setZnesek(manualZnesek);
		}
		
		setDefaultMStoritveValues(marinaProxy, mStoritve);
		insertMStoritve(marinaProxy, mStoritve);
		return mStoritve;
	}
	
	@Override
	public MStoritve createDividedOpenServiceFromExistingService(MarinaProxy marinaProxy, Long idStoritve, 
			BigDecimal divideAmount) throws CheckException {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if(Objects.isNull(service)){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("SERVICE_NS")));
		}
		BigDecimal fullAmount = service.getBrutoServiceValue();
		// The part split off must be strictly smaller than the gross value; an equal or larger
		// amount throws. E.g. 100 split by 30 gives a new service of 30 and leaves 70 on the
		// original.
		if(CommonUtils.isBiggerThanOrEqualToWithPrecision(divideAmount, fullAmount)){
			throw new CheckException(marinaProxy.getTranslation("DIVIDED_AMOUNT_IS_BIGGER_THEN_DIVIDING_AMOUNT"));
		}
		MStoritve newService = new MStoritve(service);
		newService.setBrutoServiceValue(divideAmount);
		newService.setAuto(YesNoKey.NO.sloVal());
		// Both services are marked non-automatic, so their split gross values are kept as set.
		service.setBrutoServiceValue(NumberUtils.subtract(service.getBrutoServiceValue(), divideAmount));
		service.setAuto(YesNoKey.NO.sloVal());
		insertMStoritve(marinaProxy, newService);
		updateMStoritve(marinaProxy, service);
		return newService;
	}
}
