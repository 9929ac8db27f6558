package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.InterfaceServices;
import si.galsavo.mm.entities.InterfaceServicesTax;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MStoritveDavek;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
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
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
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
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	
	@Override
	public void createOrUpdateServicesFromListBeforePriceListChange(MarinaProxy marinaProxy, List<MStoritve> services, LocalDate priceListChangeDate) {
		LocalDate oneDayBeforePriceListChangeDate = priceListChangeDate.minusDays(1);
		for (MStoritve service : services) {
			if (doesServiceStartOnPriceListChangeDateOrAfter(service, priceListChangeDate)) {
				continue;
			}
			// Must be recorded before datumDo is overwritten, because the after-change step ends
			// the new part here. It stays null for open-ended services, so their new part stays
			// open too.
			service.setOriginalDateTo(DateUtils.convertDateToLocalDate(service.getDatumDo()));
			if (Objects.isNull(service.getDatumDo())) {
				updateExistingServiceWithNewDateToAndNonAutoPrice(marinaProxy, service, oneDayBeforePriceListChangeDate);
				service.setShouldBeReversed(false);
			} else {
				createAndInsertNewServiceFromExistingServiceWithNewDates(marinaProxy, service,
						DateUtils.convertDateToLocalDate(service.getDatumOd()), oneDayBeforePriceListChangeDate, YesNoKey.NO.sloVal());
				// The original row's range is now covered by the copy and the post-change part, so
				// it is reversed later rather than edited.
				service.setShouldBeReversed(true);
			}
		}
	}

	/**
	 * True when the service starts on the change date or later.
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
		// The copy keeps every value of the existing row; clearing the id makes the insert add a
		// new row instead of overwriting the existing one.
		MStoritve newService = new MStoritve(existingService);
		newService.setIdStoritve(null);
		newService.setDatumOd(DateUtils.convertLocalDateToDate(dateFrom));
		newService.setDatumDo(DateUtils.convertLocalDateToDate(dateTo));
		setServiceValuesAfterDateChange(marinaProxy, newService, true);
		// Set after the value recalculation, so the passed flag is the one that gets stored.
		newService.setAuto(auto);
		insertMStoritve(marinaProxy, newService);
	}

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

	private void updateExistingServiceWithNewPrice(MarinaProxy marinaProxy,	MStoritve service) {
		calculateZnesekForService(marinaProxy, service);
		// The exchange rate is refreshed from the owner so the new price and the rate match.
		service.setTecajp(kupciEJB.getOwnerCurrencyRateData(service.getIdLastnika()).getForeignCurrencyRate());
		updateMStoritve(marinaProxy, service);
	}

	@Override
	public void reverseServiceListOnPriceListChange(MarinaProxy marinaProxy, List<MStoritve> services) {
		for (MStoritve service : services) {
			if (service.isShouldBeReversed()) {
				service.setKomentar("Price change");
				doReversalOnService(marinaProxy, service);
			}
		}
	}
	
	@Override
	public boolean isServiceNightsPrice(String serviceCode) {
		MNnstomar service = em.find(MNnstomar.class, serviceCode);
		// This flag is compared with the English yes value, while the service flags set in this
		// class use the Slovenian value.
		if (service != null && service.getNightsPrice() != null && service.getNightsPrice().equals(YesNoKey.YES.engVal())) {
			return true;
		}
		return false;
	}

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
	
	@Override
	public void changeOwnerOnServices(MarinaProxy marinaProxy, List<MStoritve> services, Long idLastnikaNew) {
		for (MStoritve service : services) {
			service.setIdLastnika(idLastnikaNew);
			updateMStoritve(marinaProxy, service);
		}
	}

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
	 * Turns one interface row into a closed service with its tax rows, then links and deactivates
	 * the interface row. Setting idStoritve takes the row out of the null-idStoritve queries, so
	 * it is not generated twice.
	 */
	private void generateMStoritveFromInterfaceServices(InterfaceServices service) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, service.getIdOwner());
		if (Objects.isNull(kupec)) {
			Logger.log("Internal error: owner not found " + service.getIdOwner() + " interface id = " + service.getIdInterfaceServices());
		}
		// Runs without a user session, so a fixed timer proxy is used.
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
		// The interface amount includes tax; the service stores the net amount.
		storitev.setZnesek(CommonUtils.getNetPriceFromGrossPrice(service.getAmount(), service.getTaxRate()));
		storitev.setDavek(service.getTaxRate());
		// The description is followed directly by the owner's surname with no separator. FBMASTER
		// rows also get a comma and the service date as dd/MM/yyyy.
		storitev.setKomentar(StringUtils.emptyIfNull(service.getDescription())
				+ kupec.getPriimek() + " " + StringUtils.emptyIfNull(kupec.getIme()));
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
		// Inserted before the tax rows, which need the generated service id.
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
	 * Looks for an exact rate and type match first, then for the rate alone; returns null when
	 * neither is found.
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
	
	@Override
	public void createFirstLevelTimerForInterfaceServices() {
		// The timer data row is inserted first, because the interval timer is built from it.
		TimerData timerData = timerDataEJB.insertFirstLevelTimerDataForInterfaces();
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}

	@Override
	public void rebuildServiceReport(MarinaProxy marinaProxy, Long idStoritve) throws InternalException {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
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
			// Stored reports are kept zipped. When no report is generated, the stored copy is left
			// unchanged.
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
		// The invoiced details are the same list object as the to-be-invoiced details.
		paymentData.setInvoiceDataDetails(paymentData.getToBeInvoicedDataDetails());
		paymentData.setClosed(true);
		paymentData.setPaymentDate(utilsEJB.getCurrentDBDate());
		return paymentData;
	}
	
	@Override
	public boolean isDepositService(Long idStoritve) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		MNnstomar mnnstomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		return Objects.nonNull(mnnstomar.getTriggerDeposit());
	}	
	
}
