package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.worker.WorkerTaskEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnvrstesklopov;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnpopust;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.ServiceTemplateBuild;
import si.galsavo.mm.entities.ServiceTemplateDiscount;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.CategorySelectData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	@PersistenceContext
    private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KategorijeEJBLocal kategorijeEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;
	@EJB
	private ServiceDiscountEJBLocal serviceDiscountEJB;
	@EJB
	private WorkerTaskEJBLocal serviceWorkerEJB;
	
	@Override
	public String getNewKatForService(MarinaProxy marinaProxy, MStoritve service, MNnstomar serviceCodeTable) {
		CategorySelectData selectData = getCategorySelectDataForService(marinaProxy, service, MNnvrstesklopov.VrstaSklopaType.KAT);
		String kat = kategorijeEJB.selectCategory(selectData);
		if(StringUtils.isBlank(kat)) {
			// Falls back to the first level-1 category of the service code's KAT group. Returns
			// null if that group has no categories.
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
			// Same fallback as for KAT, using the TIMEKAT group.
			List<MNnkateg> kategList = kategorijeEJB.getMNnkategListBySifraSklopaAndNivo(serviceCodeTable.getTimekat(), 1);
			return Utils.isNullOrEmpty(kategList) ? null : kategList.get(0).getSifra();
		} else {
			return timeKat;
		}
	}
	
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
	
	private Long getIdPrivezForCategorySelectForService(MarinaProxy marinaProxy, MStoritve service) {
		// A temporary berth takes precedence over a contract berth. If the boat has neither, the
		// service's own berth is used.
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
		
	@Override
	public BigDecimal getPopustBrutoDomacaValutaValueFromService(MStoritve service) {
		// Compounds the three percentages rather than adding them. Example: gross 100 with
		// discounts 10 and 20 keeps 100 × 0.9 × 0.8 = 72, so the discount value is 28.
		BigDecimal popustBrutoDomacaValutaSubtractVal = NumberUtils.multiply(service.getBrutoCena(),
				CommonUtils.getOneMinusPercentageValue(service.getPopust()), 
				CommonUtils.getOneMinusPercentageValue(service.getPopust1()),
				CommonUtils.getOneMinusPercentageValue(service.getPopust2()));
		BigDecimal popustBrutoDomacaValutaValue = NumberUtils.zeroIfNull(service.getBrutoCena()).subtract(popustBrutoDomacaValutaSubtractVal);
		return popustBrutoDomacaValutaValue;
	}

	@Override
	public List<MStoritve> copyServices(List<MStoritve> serviceListToCopy, boolean withoutStorno) {
		List<MStoritve> copiedServices = new ArrayList<>(serviceListToCopy.size());
		for(MStoritve serviceToCopy : serviceListToCopy) {
			// Rows whose invoice number is "STORNO" are left out only when withoutStorno is set.
			if(withoutStorno && StringUtils.emptyIfNull(serviceToCopy.getNRacuna()).equals("STORNO")) {
				continue;
			}
			MStoritve serviceCopy = new MStoritve(serviceToCopy);
			// Clearing the id makes the copy a new row. The source id is kept in idStoritveGen to
			// link the copy back to it.
			serviceCopy.setIdStoritve(null);
			serviceCopy.setIdStoritveGen(serviceToCopy.getIdStoritve());
			copiedServices.add(serviceCopy);
		}
		return copiedServices;
	}

	@Override
	public List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate, MStoritve serviceParam) throws IrmException {
		return createServicesFromServiceGroupTemplate(marinaProxy, idServiceGroupTemplate, serviceParam, true);
	}
	
	@Override
	public List<MStoritve> createServicesFromServiceGroupTemplate(MarinaProxy marinaProxy, Long idServiceGroupTemplate,
			MStoritve serviceParam, boolean insert) throws IrmException {
		List<ServiceTemplate> serviceTemplates = serviceTemplateEJB.getAllActiveServiceTemplatesByIdServiceGroupTemplate(idServiceGroupTemplate);
		List<MStoritve> mStoritveList = new ArrayList<>(serviceTemplates.size());
		int count = 0;
		for(ServiceTemplate serviceTemplate : serviceTemplates) {
			List<MStoritve> mStoritveListBuild = null;
			// The build path needs both a build on the template and an owner on the parameter
			// service.
			if(Objects.nonNull(serviceTemplate.getIdServiceTemplateBuild()) && Objects.nonNull(serviceParam.getIdLastnika())) {
				// Only the first template in the group is passed as the main service.
				mStoritveListBuild = createServicesFromTemplateBuild(marinaProxy, serviceTemplate, serviceParam, count == 0, insert);
				if (Objects.nonNull(mStoritveListBuild)) {
					for (MStoritve service : mStoritveListBuild) {
						serviceWorkerEJB.createServiceWorkerFromServiceTemplate(marinaProxy, serviceTemplate.getId(), service.getIdStoritve(), insert);
						mStoritveList.add(service);
					}
				}
			}
			// The plain single service is created only when the build path produced nothing.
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
		// Public overloads always treat the service as the main one.
		return createServiceFromTemplate(marinaProxy, serviceTemplate, serviceParam, true, true);
	}
	
	@Override
	public MStoritve createServiceFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MStoritve serviceParam, boolean insert) throws IrmException {
		return createServiceFromTemplate(marinaProxy, serviceTemplate, serviceParam, true, insert);
	}
	
	private MStoritve createServiceFromTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MStoritve serviceParam, boolean mainService, boolean insert) throws IrmException {
		// Works on a copy, so the caller's parameter service is left unchanged.
		MStoritve service = new MStoritve(serviceParam);
		service.setAuto(YesNoKey.YES.sloVal());
		if(Objects.nonNull(serviceTemplate)) {
			serviceTemplateEJB.fillServiceValuesFromTemplate(service, serviceTemplate);
		}
		setDefaultMStoritveValues(marinaProxy, service);
		// The code table is looked up after template values and defaults are applied, because
		// those may change the service code.
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		setTimeAndTimeKatForServiceFromTemplate(marinaProxy, service, serviceCodeTable);
		service.setKolicinaInstr(getQuantityForServiceByInstruction(service, serviceCodeTable));
		service.setServiceTime(Utils.setYearMonthAndDayValuesFromDateButRetainTime(service.getDatumOd(), service.getServiceTime()));
		// Discounts run before prices. A DAY discount sets the amount, and that keeps
		// setPricesForService from overwriting the discounted price.
		setDiscountedValuesForService(marinaProxy, serviceCodeTable, service);
		if(Objects.isNull(service.getZnesek())){
			setPricesForService(marinaProxy, serviceCodeTable, service);
		}
		// An explicit unit discount on the parameter wins over the yacht-club one. Either one
		// replaces any percentage discount set earlier.
		if(NumberUtils.isNotEmptyOrZero(serviceParam.getZnesekPopustNaEnoto()) || NumberUtils.isNotEmptyOrZero(service.getZnesekPopustNaEnotoFromYachtClub())) {
			BigDecimal znesekPopustNaEnoto = NumberUtils.isNotEmptyOrZero(serviceParam.getZnesekPopustNaEnoto()) ? serviceParam.getZnesekPopustNaEnoto() :
				service.getZnesekPopustNaEnotoFromYachtClub(); 			
			service.setZnesekPopustNaEnoto(znesekPopustNaEnoto);
			calculateDiscountFromUnitDiscount(service);
		}
		// Comments are built last, so they reflect the final dates, prices and discounts.
		service.setKomentar(createServiceComment(marinaProxy, service, null, null, false));
		service.setServiceComment(createServiceComment(marinaProxy, service, null, null, true));
		if(StringUtils.isNotBlank(service.getUserComment())) {
			// The user's comment is appended on its own line after the generated text.
			service.setKomentar(new StringBuilder(StringUtils.emptyIfNull(service.getKomentar())).append(Const.LINE_SEPARATOR).append(service.getUserComment()).toString());
		}
		if(insert) {
			insertMStoritve(marinaProxy, service);
		}
		return service;
	}
	
	private List<MStoritve> createServicesFromTemplateBuild(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate,
			MStoritve serviceParam, boolean mainService, boolean insert) throws IrmException {
		ServiceTemplateBuild serviceBuild = utilsEJB.findEntity(ServiceTemplateBuild.class, serviceTemplate.getIdServiceTemplateBuild());
		List<MStoritve> services = null;
		if(Objects.nonNull(serviceBuild)) {
			switch (ServiceTemplateBuild.ServiceBuildType.fromCode(serviceBuild.getType())) {
			case CONTRACT_PERIOD_DISCOUNT:
				return createServicesForReservationContractPeriodDiscount(marinaProxy, serviceTemplate, serviceParam, mainService, insert);
			default:
				break;
			}
		}
		return services;
	}
	
	private MStoritve getServiceBuildPeriodForOwner(Long idLastnika, Long idServiceTemplateBuild) {
		MStoritve period = new MStoritve();
		int year = LocalDate.now().getYear();
		LocalDate now = LocalDate.now();
		
		LocalDate from = LocalDate.of(year, 05, 01);
		LocalDate to = LocalDate.of(year, 10, 31);
		
		// Keeps the summer season from 1 May to 31 Oct when today falls inside it, both ends
		// included. Before 1 May it switches to 1 Nov of the previous year through 30 Apr; after
		// 31 Oct it switches to 1 Nov of this year through 30 Apr of next year. A day in March
		// therefore gets the winter that began the previous November.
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
	
	private List<MStoritve> createServicesForReservationContractPeriodDiscount(MarinaProxy marinaProxy,
			ServiceTemplate serviceTemplate, MStoritve serviceParam, boolean mainService, boolean insert) throws IrmException {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, serviceParam.getIdLastnika());
		if(Objects.isNull(kupec)) {
			throw new IrmException("Internal error createServicesForReservationContractPeriodDiscount kupec does not exists!");
		}
		List<MStoritve> services = new ArrayList<>();
		// A customer without a loyalty code gets an empty list. The group-template caller then
		// falls back to creating a single plain service.
		if(StringUtils.isBlank(kupec.getLoyaltyCode())) {
			return services;
		}
		MStoritve period = getServiceBuildPeriodForOwner(serviceParam.getIdLastnika(), serviceTemplate.getIdServiceTemplateBuild());
		LocalDate datumOd = Objects.isNull(serviceParam.getDatumOd()) ? LocalDate.now() : DateUtils.convertDateToLocalDate(serviceParam.getDatumOd());
		// A missing end date means a one-day stay.
		LocalDate datumDo = Objects.isNull(serviceParam.getDatumDo()) ? datumOd.plusDays(1) : DateUtils.convertDateToLocalDate(serviceParam.getDatumDo());
		// The query gets 0 rather than null when there is no reservation.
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
		// Splits the stay into consecutive segments, one per discount tier still reachable. Tiers
		// are used in the order the query returns them. Example: 10 days already booked, tiers
		// ending at 30 and 60, a 40-day stay. The first segment is 20 days and the total becomes
		// 30. The second tier then allows 30 days, but it is capped at the 20 days that remain.
		for(ServiceTemplateDiscount discount : discounts) {
			// Tiers whose upper bound is already below the booked day total are skipped.
			if (NumberUtils.isSmallerThanOrEqualTo(reservationDays, discount.getToValue())) {
				BigDecimal days = NumberUtils.subtract(discount.getToValue(), reservationDays);
				long periodDays = days.longValue();
				// The segment ends once the tier is used up, or at the end of the stay if that
				// comes first.
				LocalDate datumVmes = datumOd.plusDays(periodDays);
				if (datumVmes.isAfter(datumDo)) {
					datumVmes = datumDo;
				}
				MStoritve serviceParamBuild = new MStoritve(serviceParam);
				serviceParamBuild.setDatumOd(DateUtils.convertLocalDateToDate(datumOd));
				serviceParamBuild.setDatumDo(DateUtils.convertLocalDateToDate(datumVmes));
				// A non-zero percentage takes precedence. The per-unit amount is used only when
				// the percentage is null or zero.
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
				// Stops once the stay is fully covered, so later tiers produce no services.
				if (!datumVmes.isBefore(datumDo)) {
					break;
				}
				// The next segment starts on the day this one ends, and the booked total now
				// includes this segment's days.
				datumOd = datumVmes;
				reservationDays = reservationDays.add(days);
			}
		}
		return services;
	}
		
	private void calculateDiscountFromUnitDiscount(MStoritve service) {
		if(Objects.isNull(service.getKolicina())) {
			service.setKolicina(BigDecimal.ONE);
		}
		if(Objects.isNull(service.getKolicinaInstr())) {
			service.setKolicinaInstr(BigDecimal.ONE);
		}
		BigDecimal quantity = NumberUtils.multiply(service.getKolicina(), service.getKolicinaInstr());
		// The quantity is taken from the date span only when quantity times instruction quantity
		// is exactly 1 (BigDecimal.equals also compares scale). The span is never less than one
		// day.
		if(quantity.equals(BigDecimal.ONE) && Objects.nonNull(service.getDatumDo())) {
			int numberOfDays = Utils.getNumOfDaysBetweenDates(Utils.truncDate(service.getDatumOd()), Utils.truncDate(service.getDatumDo()));
			if(numberOfDays <= 0) {
				numberOfDays = 1;
			}
			quantity = new BigDecimal(numberOfDays);
		}
		
		// Turns the total unit discount into a percentage of the gross price. Example: 5 per unit,
		// 4 days and gross 80 give 20/80, so the discount is 25. A null quotient becomes 0.
		BigDecimal discountValue = NumberUtils.multiply(quantity, service.getZnesekPopustNaEnoto());
		BigDecimal newDiscountValue = Const.ONE_HUNDRED.multiply(NumberUtils.zeroIfNull(
				CommonUtils.divide(discountValue, service.getBrutoCena())));
		service.setPopust(newDiscountValue);
	}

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

	private void setPricesForService(MarinaProxy marinaProxy, MNnstomar serviceCodeTable, MStoritve service) {
		BigDecimal brutoCena = getBrutoCenaForService(marinaProxy, serviceCodeTable, service);
		service.setBrutoCena(brutoCena);
		service.setZnesek(CommonUtils.getNetPriceFromGrossPrice(brutoCena, service.getDavek()));
		service.setNetoCena(service.getZnesek());
	}
	
	private void setDiscountedValuesForService(MarinaProxy marinaProxy, MNnstomar serviceCodeTable, MStoritve service) {
		Nnpopust discount = serviceDiscountEJB.getFirstDiscountForService(service.getStoritev());
		if(discount != null) {
			Nnpopust.NnpopustType discountType = Nnpopust.NnpopustType.fromCode(discount.getTip());
			if(discountType == Nnpopust.NnpopustType.FIXED) {
				Nnpopust fixedDiscount = serviceDiscountEJB.getFixedDiscountFromServiceDiscountTable(
						service.getStoritev(), service.getDatumOd(), service.getDatumDo());
				service.setPopust1(fixedDiscount == null ? null : fixedDiscount.getPopust());
				// The purpose is kept only when the fixed discount is positive.
				service.setNamenp1(fixedDiscount == null || NumberUtils.isSmallerThanOrEqualTo(fixedDiscount.getPopust(), BigDecimal.ZERO) ? null : 
					fixedDiscount.getNamenpopust());
			} else if(discountType == Nnpopust.NnpopustType.DAY){
				MStoritve serviceOneDay = new MStoritve(service);
				// Prices a single day by making the end date equal to the start date. That one-day
				// price is the base for the daily discount table.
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
	
	@Override
	public void createServicesFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		// A null or empty detail list creates nothing.
		if(Utils.isNullOrEmpty(paymentData.getInvoiceDataDetails())) {
			return;
		}
		for(PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
			if(invoiceDataDetail.isApplicableForServiceCreation()) {
				MStoritve service = createAndInsertServiceFromPaymentData(marinaProxy, invoiceDataDetail);
				// Writes the new service id back so the payment detail points at the service
				// created from it.
				invoiceDataDetail.setIdStoritve(service.getIdStoritve());
			}
		}
	}

}
