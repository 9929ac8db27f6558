package si.galsavo.mmweb.views.main;
import com.google.common.eventbus.Subscribe;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mmweb.events.main.AddNewCustomerSupplierEvent;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.events.main.BerthFileEvents;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.events.main.BerthReservationEvent;
import si.galsavo.mmweb.events.main.CodeTableEvent;
import si.galsavo.mmweb.events.main.ContactEvents;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.FileDataEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.events.main.SettingsEvents;
import si.galsavo.mmweb.events.main.SettingsPortalEvent;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.events.main.UpdateContractStatusEvent;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.YachtClubEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerPresenter;
import si.galsavo.webcommon.events.login.LogoutEvent;

public class MainPresenter extends BasePresenter implements MainPresenterIntf {
	
	private MainView view;
	private List<UserShortcut> userShortcuts;
	private VesselOwnerManagerPresenter vesselOwnerManagerPresenter;
	
	private void addCssStylesForUserShortcuts() {
		Map<String, String> styleNameToRgbMap = new HashMap<>();
		for (UserShortcut shortcut : userShortcuts) {
			// Shortcuts with a blank color get no style. Shortcuts that share a style name
			// collapse into one map entry, and the last one wins.
			if (StringUtils.isNotBlank(shortcut.getColor())) {
				styleNameToRgbMap.put(shortcut.getStyleNameFromColor(), Utils.getStringRGBFromCSVString(shortcut.getColor()));
			}
		}
		String cssStyles = getNativeButtonCssStylesFromStyleNameToRgbMap(styleNameToRgbMap);
		// An empty map yields a blank string, so no empty style block is added to the view.
		if (StringUtils.isNotBlank(cssStyles)) {
			view.addCssStyles(cssStyles);
		}
	}
	
	/**
	 * Each entry becomes one rule. Key k with value v gives ".v-nativebutton-mainview-k
	 * {background-color:v;padding-top: 3px;padding-bottom: 3px;border-radius: 5px;} ". An empty
	 * map gives an empty string.
	 */
	private String getNativeButtonCssStylesFromStyleNameToRgbMap(Map<String, String> styleNameToRgbMap) {
		StringBuilder cssBuilder = new StringBuilder();
		Set<Map.Entry<String, String>> entrySet = styleNameToRgbMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			cssBuilder.append(".v-nativebutton-mainview-").append(entry.getKey()).append(" ");
			cssBuilder.append("{");
			cssBuilder.append("background-color:").append(entry.getValue()).append(";");
			cssBuilder.append("padding-top: 3px;");
			cssBuilder.append("padding-bottom: 3px;");
			cssBuilder.append("border-radius: 5px;");
			cssBuilder.append("} ");
		}
		return cssBuilder.toString();
	}
	
	private void addDefaultView() {
		// Without the MAIN_SEARCH right no default view is added, and vesselOwnerManagerPresenter
		// stays null.
		if (getProxy().doesUserHaveRight(RightsPravica.MAIN_SEARCH)) {
			vesselOwnerManagerPresenter = view.addVesselOwnerManagerView(getProxy(), getClass(), new VKupciPlovila());
		}
	}
	
	@Subscribe
	public void handleEvent(UserShortcutEvents.UserShortcutClickEvent event) {
		view.showUserShortcutProxyView(getClass(), event.getUserShortcut());
	}
	
	@Subscribe
	public void handleEvent(FbEvents.SelectedFbLocationEvent event) {
		// The choice is stored for the user first. The caption only mirrors it.
		getEjbProxy().getUsers().setCurrentFbLocationForCurrentUser(getMarinaProxy(), event.getFbLocation().getIdFbLocation());
		view.setFbLocationsMenuItemCaption(event.getFbLocation().getDescription());
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.SelectedWarehouseEvent event) {
		getEjbProxy().getUsers().setCurrentWarehouseForCurrentUser(getMarinaProxy(), event.getSLokacije().getIdLokacija());
		view.setWarehousesMenuItemCaption(event.getSLokacije().getDescriptionByLocale(getProxy().getLocale()));
		// A warehouse change can alter which menu items apply, so visibility is recomputed.
		resetCurrentAndParentMenuItemVisibility();
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.SelectedLocationEvent event) {
		doActionOnSelectedLocation(event.getLocation());
		// Re-posted only after the user's current location is stored and the dependent menus are
		// refreshed. Global listeners therefore run once the change is already saved.
		getGlobalEventBus().post(event);
	}
	
	private void doActionOnSelectedLocation(Nnlocation location) {
		getEjbProxy().getUsers().setCurrentLocationForCurrentUser(getMarinaProxy(), location.getId());
		view.setLocationsMenuItemCaption(location.getDescriptionByLocale(getProxy().getLocale()));
		
		// Both module checks default to false when the setting is absent. In that case the F&B and
		// warehouse selections are left untouched.
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_MODULE, false)) {
			refreshFbLocationsOnMarinaLocationSelection(location);
		}
		
		if (getEjbProxy().getSettings().isWarehouseModule(false) && getEjbProxy().getSettings().isWarehouseByLocations(false)) {			
			refreshWarehousesOnMarinaLocationSelection(location);
		}
		
		refreshToolsExportsOptions();
	}
	
	private void refreshFbLocationsOnMarinaLocationSelection(Nnlocation location) {
		List<FbLocation> fbLocations = getEjbProxy().getFbLocation().getFbLocationsByProxyFilter(getMarinaProxy());
		// Keeps the user's F&B location while it is still in the filtered list. Otherwise it falls
		// back to the first entry, or to null when the list is empty.
		if (fbLocations.stream().noneMatch(fl -> NumberUtils.isEqualTo(fl.getIdFbLocation(), getProxy().getFbLocationId()))) {
			FbLocation firstFbLocation = fbLocations.isEmpty() ? null : fbLocations.get(0);
			getEjbProxy().getUsers().setCurrentFbLocationForCurrentUser(getMarinaProxy(), 
					Objects.nonNull(firstFbLocation) ? firstFbLocation.getIdFbLocation() : null);
		}
		refreshFbLocationsMenu();
	}

	private void refreshWarehousesOnMarinaLocationSelection(Nnlocation location) {
		// The warehouse is always replaced with the location's first warehouse, or null if it has
		// none, even when the current one would still fit.
		SLokacije warehouseForLocation = getEjbProxy().getWarehouse().getFirstWarehouseByLocation(location.getId());
		getEjbProxy().getUsers().setCurrentWarehouseForCurrentUser(getMarinaProxy(), 
				Objects.nonNull(warehouseForLocation) ? warehouseForLocation.getIdLokacija() : null);
		// The stored warehouse is set before the menu and item visibility are rebuilt, so both
		// reflect the new choice.
		refreshWarehousesMenu();
		resetCurrentAndParentMenuItemVisibility();
	}
	
	@Subscribe
	public void handleEvent(MarinaOverviewEvent event) {
		// With the marina locations module on, the overview goes through the location-aware path.
		// Otherwise the web call id is passed directly with a filter carrying only the TV mode
		// flag.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			showMarinaStateView(true, event.isTvMode());			
		} else {
			view.showMarinaStateView(event.getIdWebCall(), null, getMarinaStateFilterBindData(event.isTvMode()));
		}
	}
	
	private MarinaStateFilterBindData getMarinaStateFilterBindData(boolean tvMode) {
		MarinaStateFilterBindData marinaStateFilterData = new MarinaStateFilterBindData();
		marinaStateFilterData.setTvMode(tvMode);
		return marinaStateFilterData;
	}
	
	@Subscribe
	public void handleEvent(StatisticsEvents.ShowPhysicalIndicatorsViewEvent event) {
		view.showPhysicalIndicatorsView(getProxy());
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowFinancialIndicatorsViewEvent event) {
		view.showFinancialIndicatorsView(getProxy());
	}

	@Subscribe
	public void handleEvent(SettingsEvents.ShowSettingsFormViewEvent event) {
		view.showSettingsFormView(getProxy());
	}

	@Subscribe
	public void handleEvent(LogoutEvent event) {
		// The token and the logout record use the user held by the proxy, so they run before the
		// session is closed. The redirect comes last.
		getEjbProxy().getUserCredential().deleteLoginTokenForUser(getProxy().getNuser());
		getProxy().getEjbProxy().getAct().writeLoginEvent(ActSfact.LOGOUT, getProxy().getMarinaProxy().getSfApp(),
				getProxy().getMarinaProxy().getUser());
		view.closeSession();
		view.redirectToBaseURL();
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowOccupancyStatisticsViewEvent event) {
		view.showOccupancyStatisticsView(getProxy());
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowOccupancyAnalysisViewEvent event) {
		view.showOccupancyAnalysisView();
	}
	
	@Subscribe
	public void handleEvent(BerthReservationEvent event) {
		// A null web call yields a filter with no vessel; the timeline opens for an empty berth.
		VRezervac rezervacFilterData = getRezervacFilterDataForReservationTimeline(event.getIdWebCall());
		view.showReservationTimelineView(getProxy(), rezervacFilterData, new Nnprivez());
	}
	
	private VRezervac getRezervacFilterDataForReservationTimeline(Long idWebCall) {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setIdWebCall(idWebCall);
		
		if (Objects.nonNull(idWebCall)) {
			List<WebCallParam> boatParams = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(
					idWebCall, WebCall.WebCallIdGroupType.BOAT.getCode());
			
			// Unlike getFirstLongParameterFromWebCallByIdGroup, a boat parameter with no number
			// value leaves the vessel filter null here instead of 0. Only the first matching
			// parameter is used.
			BigDecimal idValue = Utils.isNotNullOrEmpty(boatParams) ? boatParams.get(0).getNumberValue() : null;
			rezervacFilterData.setIdPlovilaParam(Objects.isNull(idValue) ? null : idValue.longValue());
		}
		return rezervacFilterData;
	}

	@Subscribe
	public void handleEvent(ReservationEvents.ShowReservationsManagementViewEvent event) {
		view.showReservationsManagementView(getClass(), new VReservation(), false);
	}

	@Subscribe
	public void handleEvent(VesselNoteEvents.ShowVesselNoteFormViewEvent event) {
		Long idPlbelezke = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.NOTE);
		Plovilabelezke plovilaBelezke = null;
		// An id found under NOTE opens that stored note. Otherwise a new note is bound to the boat
		// taken from the same web call, which may also be null.
		if (idPlbelezke != null) {
			plovilaBelezke = (Plovilabelezke) getEjbProxy().getUtils().findEntity(Plovilabelezke.class, idPlbelezke);
		} else {
			plovilaBelezke = new Plovilabelezke();
			plovilaBelezke.setIdplovila(getFirstLongParameterFromWebCallByIdGroup(
					event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
		}
		// Set on both the loaded and the new note, so the form keeps the web call it was opened
		// from.
		plovilaBelezke.setIdWebCall(event.getIdWebCall());
		view.showVesselNoteFormView(plovilaBelezke);
	}
	
	@Subscribe
	public void handleEvent(VesselNoteEvents.ShowVesselNoteManagerViewEvent event) {
		VPlovilabelezke plovilaBelezkeFilterData = new VPlovilabelezke();
		plovilaBelezkeFilterData.setIdplovila(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
		plovilaBelezkeFilterData.setIdWebCall(event.getIdWebCall());
		view.showVesselNoteManagerView(getClass(), plovilaBelezkeFilterData);
	}

	@Subscribe
	public void handleEvent(OwnerNoteEvents.ShowOwnerNotesFormViewEvent event) {
		Long idKpbelezke = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.NOTE);
		Kupcibelezke kupciBelezke = null;
		if (idKpbelezke != null) {
			kupciBelezke = (Kupcibelezke) getEjbProxy().getUtils().findEntity(
					Kupcibelezke.class, idKpbelezke);
		} else {
			kupciBelezke = new Kupcibelezke();
			kupciBelezke.setIdkupca(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER));
		}
		kupciBelezke.setIdWebCall(event.getIdWebCall());
		view.showOwnerNoteFormView(kupciBelezke);
	}
	
	@Subscribe
	public void handleEvent(OwnerNoteEvents.ShowOwnerNotesManagerViewEvent event) {
		VKupcibelezke kupciBelezkeFilterData = new VKupcibelezke();
		kupciBelezkeFilterData.setIdkupca(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER));
		kupciBelezkeFilterData.setIdWebCall(event.getIdWebCall());
		view.showOwnerNoteManagerView(getClass(), kupciBelezkeFilterData);
	}
	
	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteFormViewEvent event) {
		Long idPrbelezke = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.NOTE);
		Privezibelezke priveziBelezke = null;
		if (idPrbelezke != null) {
			priveziBelezke = (Privezibelezke) getEjbProxy().getUtils().findEntity(
					Privezibelezke.class, idPrbelezke);
		} else {
			priveziBelezke = new Privezibelezke();
			priveziBelezke.setIdPrivez(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.BERTH));
		}
		priveziBelezke.setIdWebCall(event.getIdWebCall());
		view.showBerthNoteFormView(priveziBelezke);
	}
	
	@Subscribe
	public void handleEvent(BerthNoteEvents.ShowBerthNoteManagerViewEvent event) {
		VPrivezibelezke priveziBelezkeFilterData = new VPrivezibelezke();
		priveziBelezkeFilterData.setIdPrivez(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.BERTH));
		priveziBelezkeFilterData.setIdWebCall(event.getIdWebCall());
		view.showBerthNoteManagerView(priveziBelezkeFilterData);
	}
	
	@Subscribe
	public void handleEvent(BerthFileEvents.ShowBerthFileManagerViewEvent event) {
		view.showBerthFileManagerView(new VDatotekePrivezov());
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReviewFormViewEvent event) {
		Long idPregledi = getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.REVIEW);
		Pregledi pregledi = null;
		if (idPregledi != null) {
			pregledi = (Pregledi) getEjbProxy().getUtils().findEntity(
					Pregledi.class, idPregledi);
		} else {
			// A new review takes both the boat and the owner from the web call. Either may be null
			// if the call lacks that group.
			pregledi = new Pregledi();
			pregledi.setIdPlovila(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
			pregledi.setIdLastnika(getFirstLongParameterFromWebCallByIdGroup(event.getIdWebCall(), WebCall.WebCallIdGroupType.OWNER));
		}
		pregledi.setIdWebCall(event.getIdWebCall());
		view.showVesselReviewFormView(pregledi);
	}
	
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselReviewManagerViewEvent event) {
		VPregledi preglediFilterData = new VPregledi();
		LocalDate dateNow = getProxy().getEjbProxy().getUtils().getCurrentDBLocalDate();
		// The window is built from the database date, not the server clock. A database date of day
		// D gives a filter from D-1 to D.
		preglediFilterData.setDateFrom(dateNow.minusDays(1));
		preglediFilterData.setDateTo(dateNow);
		preglediFilterData.setIdPlovila(getFirstLongParameterFromWebCallByIdGroup(
				event.getIdWebCall(), WebCall.WebCallIdGroupType.BOAT));
		preglediFilterData.setIdWebCall(event.getIdWebCall());
		view.showVesselReviewManagerView(getClass(), preglediFilterData);
	}
	
	private Long getFirstLongParameterFromWebCallByIdGroup(Long idWebCall, WebCall.WebCallIdGroupType idGroup) {
		if (idWebCall == null) {
			return null;
		}
		List<WebCallParam> params = getEjbProxy().getWebcall().getAllWebCallParametersForWebCallByStringValue2(
				idWebCall, idGroup.getCode());
		// A null web call or no parameter in the group gives null, but a parameter that has no
		// number value gives 0, not null. Callers that test for null treat that 0 as a real id.
		return Utils.isNullOrEmpty(params) ? null : NumberUtils.zeroIfNull(params.get(0).getNumberValue()).longValue(); 
	}
	
	@Subscribe
	public void handleEvent(BerthEvents.ShowBerthReviewManagerViewEvent event) {
		VPreglediPrivez preglediPrivezFilterData = new VPreglediPrivez();
		LocalDate dateNow = getEjbProxy().getUtils().getCurrentDBLocalDate();
		// The same one-day window as the vessel review manager, based on the database date.
		preglediPrivezFilterData.setDateFrom(dateNow.minusDays(1));
		preglediPrivezFilterData.setDateTo(dateNow);
		view.showBerthReviewManagerView(getClass(), preglediPrivezFilterData);
	}
	
	@Subscribe
	public void handleEvent(UpdateContractStatusEvent event) {
		// This rechecks every reservation of the marina, not only the one whose contract changed.
		getProxy().getEjbProxy().getRezervac().recheckinAllReservations(getMarinaProxy());
	}
	
	@Subscribe
	public void handleEvent(SettingsPortalEvent event) {
		view.showSettingsPortalFormView();
	}
	
	@Subscribe
	public void handleEvent(AddNewCustomerSupplierEvent event) {
		// With a web call id the insert view is bound to that call and the last flag is false.
		// Without one the flag is true.
		if (event.getIdWebCall() != null) {
			view.showVesselOwnerInsertView(null, null, event.getIdWebCall(), false);
		} else {
			view.showVesselOwnerInsertView(null, null, null, true);
		}
	}
	
	@Subscribe
	public void handleEvent(StatisticsEvents.ShowSpreadsheetViewEvent event) {
		view.showSpreadsheetView(getProxy());
	}
	
	@Subscribe
	public void handleEvent(CodeTableEvent event) {
		view.showCodeTableView(getProxy());
	}
	
	@Subscribe
	public void handleEvent(YachtClubEvents.ShowApplicationFormViewEvent event) {
		// A web call id selects the overload that binds the form to that call.
		if (event.getIdWebCall() != null) {
			view.showApplicationFormView(event.getIdWebCall(), true);			
		} else {
			view.showApplicationFormView(true);
		}
	}
	
	@Subscribe
	public void handleEvent(STCEvents.Events event) {
		view.showSTCEvents(getProxy(), event.getValue());
	}
	
	@Subscribe
	public void handleEvent(STCEvents.EventPlan event) {
		view.showSTCEventPlan(getProxy(), event.getValue());
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event) {
		view.showQueryManagerView(false, new QueryDB());
	}
	
	@Subscribe
	public void handleEvent(FileDataEvents.ShowFileDataManagerViewEvent event) {
		view.showFileDataManagerView(false, new FileData());
	}
	
	@Subscribe
	public void handleEvent(TimerDataEvents.ShowTimerDataManagerViewEvent event) {
		view.showTimerDataManagerView(false, new TimerData());
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.ShowEmailManagerViewEvent event) {
		view.showEmailManagerView(new VEmail());
	}
	
	@Subscribe
	public void handleEvent(ContractEvents.ShowContractExtensionViewEvent event) {
		VPogodbe contract = new VPogodbe();
		contract.setIdWebCall(event.getIdWebCall());
		view.showContractExtensionView(contract);
	}
	
	@Subscribe
	public void handleEvent(ContactEvents.ShowContactManagerViewEvent event) {
		view.showContactManagerView(new Contact());
	}
	
	@Subscribe
	public void handleEvent(OwnerCRMEvents.ShowOwnerCRMMainViewEvent event) {
		// A web call id opens CRM for that call; otherwise CRM opens with an empty Kupci.
		if (event.getIdWebCall() != null) {
			view.showOwnerCRMView(event.getIdWebCall());
		} else {
			view.showOwnerCRMView(new Kupci());
		}
	}
}
