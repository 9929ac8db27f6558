package si.galsavo.mmweb.views.main;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VNndataExport;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.BerthIncomeEvents;
import si.galsavo.mmweb.events.main.BerthReservationEvent;
import si.galsavo.mmweb.events.main.CarParkEvents;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.events.main.OwnerCRMEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.STCEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.user.UserPasswordChangeFormPresenter;

@SuppressWarnings("serial")
public class MainPresenter extends BasePresenter implements MainPresenterIntf {

	private MainView view;
	
	private List<UserShortcut> userShortcuts;
	
	private void addOrRemoveMenuOptions() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			// Both rights are required; either one alone adds no location options to either menu.
			if(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION) && getProxy().doesUserHaveRight(RightsPravica.GRAPHICAL_LOCATION_SELECTION)) {				
				view.addDefaultLocationOption();
				view.addSelectLocationOption();
				
				view.addDefaultLocationOptionForBerthIncome();
				view.addSelectLocationOptionForBerthIncome();				
			}
		}	
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_SUBUSERS)) {
			addMenuItemsForSubusers();
		}
		addMenuItemsForReports();
		refreshToolsExportsOptions();
	}
	
	private void addMenuItemsForSubusers() {
		List<Nuser> subusers = getEjbProxy().getUsers().getAllChildSubusersForUser(getMarinaProxy(), getProxy().getNuser().getId());
		// Child subusers take precedence; parent subusers are looked up only when the user has no
		// children.
		if(Utils.isNullOrEmpty(subusers)) {
			subusers = getEjbProxy().getUsers().getAllParentSubusersForUser(getMarinaProxy(), getProxy().getNuser().getId());
		}
		if(Utils.isNotNullOrEmpty(subusers)) {
			// Subusers with a blank code get no menu option.
			subusers.stream()
					.filter(s -> StringUtils.isNotBlank(s.getCode()))
					.forEach(s -> {
						view.addSubuserOption(s);
					});
		}
	}
	
	private void addMenuItemsForReports() {
		List<String> reportCategoryPrograms = getEjbProxy().getReportCategory().getAllCategoryProgramsForUserSortedByTranslation(getMarinaProxy(), getProxy().getNuser());
		for (String reportCategoryProgram : reportCategoryPrograms) {
			Kategorije.ProgramType programType = Kategorije.ProgramType.fromCode(reportCategoryProgram);
			// Only program types flagged as main get a report menu option; others are skipped.
			if(programType.isMain()) {	
				view.addReportCategoryProgramOption(programType);
			}
		}
	}
	
	private void refreshToolsExportsOptions() {
		refreshToolsTransactionExportsOptions();
		refreshToolsDataExportsOptions();
	}
	
	private void refreshToolsTransactionExportsOptions() {
		// Without the export right this returns before removing anything, so the view's existing
		// transaction export items stay as they are.
		if(!getProxy().doesUserHaveRight(RightsPravica.EXPORT_TRANS_DATA)) {
			return;
		}
		// Existing transaction export items are removed first, so a repeated refresh does not add
		// them twice.
		view.removeToolsExportsOptionsStartingWithId("TRANSACTION_EXPORT");
		List<VTransactionExport> transactionExports = getEjbProxy().getTransactionExport()
				.getAllTransactionExportFilterResultListByDefaultOrder(getMarinaProxy(), getTransactionExportFilterData());
		for (VTransactionExport transactionExport : transactionExports) {
			// The item id is the prefix plus the export id, e.g. export 12 gives
			// "TRANSACTION_EXPORT12". The prefix is what the removal above matches on.
			String menuItemId = new StringBuilder("TRANSACTION_EXPORT").append(transactionExport.getIdTransactionExport()).toString();
			view.addToolsExportsTransactionExportOptionById(menuItemId, transactionExport);
		}
	}
	
	private VTransactionExport getTransactionExportFilterData() {
		VTransactionExport transactionExportFilterData = new VTransactionExport();
		transactionExportFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		// When the location is known this is true, so exports with no location are also listed.
		// Otherwise it stays null instead of false.
		transactionExportFilterData.setLocationCanBeEmpty(getMarinaProxy().isLocationKnown() ? true : null);
		transactionExportFilterData.setExportSubtypeMustBeEmpty(true);
		transactionExportFilterData.setActive(YesNoKey.YES.engVal());
		return transactionExportFilterData;
	}
	
	private void refreshToolsDataExportsOptions() {
		if(!getProxy().doesUserHaveRight(RightsPravica.CUSTOM_DATA_EXPORTS)) {
			return;
		}
		// Same remove-then-add pattern as for transaction exports, under the "NNDATA_EXPORT"
		// prefix.
		view.removeToolsExportsOptionsStartingWithId("NNDATA_EXPORT");
		List<VNndataExport> dataExports = getEjbProxy().getDataExport().getDataExportFilterResultList(getMarinaProxy(), -1, -1, getDataExportFilterData(), null);
		for (VNndataExport dataExport : dataExports) {
			String menuItemId = new StringBuilder("NNDATA_EXPORT").append(dataExport.getIdNndataExport()).toString();
			view.addToolsExportsDataExportOptionById(menuItemId, dataExport);
		}
	}
	
	private VNndataExport getDataExportFilterData() {
		VNndataExport dataExportFilterData = new VNndataExport();
		dataExportFilterData.setNnlocationId(getMarinaProxy().getLocationId());
		dataExportFilterData.setLocationCanBeEmpty(true);
		dataExportFilterData.setActive(YesNoKey.YES.engVal());
		return dataExportFilterData;
	}
		
	/**
	 * A parent menu is hidden only when it has zero visible children; a parent with any visible
	 * child keeps whatever visibility it already had.
	 */
	private void setParentMenuItemsVisibility() {
		if(view.countVisibleControlMenuItems() == 0) {
			view.setControlMiVisible(false);
		}
		if(view.countVisibleOwnerAndBoatMenuItems() == 0) {
			view.setOwnerAndBoatMiVisible(false);
		}
		if(view.countVisibleBoatyardWarehouseMenuItems() == 0) {
			view.setWarehouseOptionVisible(false);
		}
		if(view.countVisibleBoatyardMenuItems() == 0) {
			view.setBoatyardOptionVisible(false);
		}
		if(view.countVisibleStoreMenuItems() == 0) {
			view.setStoreOptionVisible(false);
		}
		if(view.countVisibleRegisterMenuItems() == 0) {
			view.setRegisterOptionVisible(false);
		}
		if(view.countVisibleAssetsAndMaintenaceMenuItems() == 0) {
			view.setAssetsAndMaintenanceOptionVisible(false);
		}
		if(view.countVisibleTimesheetsMenuItems() == 0) {
			view.setTimesheetsOptionVisible(false);
		}		
		if(view.countVisiblePosMenuItems() == 0) {
			view.setPosOptionVisible(false);
		}
		if(view.countVisibleAccountsMenuItems() == 0) {
			view.setAccountsOptionVisible(false);
		}
		if(view.countVisibleFbMenuItems() == 0) {
			view.setFbOptionVisible(false);
		}
		if(view.countVisibleEventMenuItems() == 0) {
			view.setEventsMainMiVisible(false);
		}
		if(view.countVisibleCrmMenuItems() == 0) {
			view.setCrmMiVisible(false);
		}
		if(view.countVisibleReportsMenuItems() == 0) {
			view.setReportsOptionVisible(false);
		}
		if(view.countVisibleStatisticsMenuItems() == 0) {
			view.setStatisticsMiVisible(false);
		}
		if(view.countVisibleToolsTemplatesItems() == 0) {
			view.setToolsTemplatesOptionVisible(false);
		}
		if(view.countVisibleToolsExportsItems() == 0) {
			view.setToolsExportsOptionVisible(false);
		}
		if(view.countVisibleToolsProceduresItems() == 0) {
			view.setToolsProceduresOptionVisible(false);
		}
		if(view.countVisibleToolsMenuItems() == 0) {
			view.setToolsMiVisible(false);
		}
		if(view.countVisibleGuestsMenuItems() == 0) {
			view.setGuestsMiVisible(false);
		}
	}
	
	/**
	 * Order matters: all parent menus are made visible first, then each item's own visibility is
	 * applied, and only then are parents left with no visible child hidden again. Without the
	 * first step, a parent hidden by an earlier pass would stay hidden after its items come back.
	 */
	private void resetCurrentAndParentMenuItemVisibility() {
		setParentMenuItemsVisibile();
		setMenuItemVisiblity();
		setParentMenuItemsVisibility();
	}
	
	/**
	 * This resets only the parents listed here; the timesheets, store and F&B options are not set
	 * back to visible by this method.
	 */
	private void setParentMenuItemsVisibile() {
		view.setControlMiVisible(true);
		view.setOwnerAndBoatMiVisible(true);
		view.setBoatyardOptionVisible(true);
		view.setWarehouseOptionVisible(true);
		view.setAssetsAndMaintenanceOptionVisible(true);
		view.setPosOptionVisible(true);
		view.setRegisterOptionVisible(true);
		view.setAccountsOptionVisible(true);
		view.setEventsMainMiVisible(true);
		view.setCrmMiVisible(true);
		view.setReportsOptionVisible(true);
		view.setStatisticsMiVisible(true);
		view.setToolsTemplatesOptionVisible(true);
		view.setToolsExportsOptionVisible(true);
		view.setToolsProceduresOptionVisible(true);
		view.setToolsMiVisible(true);
		view.setGuestsMiVisible(true);
	}
	
	public void showFirstViewBasedOnUserSettings() {
		Long firstViewToShowId = getProxy().getNuser().getFirstView();
		MarinaViewType marinaViewToShow = MarinaViewType.fromCode(firstViewToShowId);
		// A null or UNKNOWN first view opens nothing and leaves the default view.
		if(marinaViewToShow == null || marinaViewToShow == MarinaViewType.UNKNOWN) {
			return;
		}
		// A configured first view is not opened when the user's rights set does not allow it.
		if(!getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(), marinaViewToShow, getProxy().getRightsSetForUser())) {
			return;
		}
		switch (marinaViewToShow) {
			case BERTH_INCOME_MANAGER:
				getPresenterEventBus().post(new BerthIncomeEvents.ShowBerthIncomeViewEvent());
				break;
			case BERTH_RESERVATION_MANAGER:
				getPresenterEventBus().post(new BerthReservationEvent());
				break;
			case RESERVATIONS_MANAGEMENT:
				getPresenterEventBus().post(new ReservationEvents.ShowReservationsManagementViewEvent());
				break;
			case BERTH_INFO_MANAGER:
				getPresenterEventBus().post(new MarinaOverviewEvent());
				break;
			case BERTH_INFO_MANAGER_GRAPHIC_CALENDAR:
				getPresenterEventBus().post(new MarinaOverviewEvent(true));
				break;
			case FINANCIAL_INDICATORS:
				getPresenterEventBus().post(new StatisticsEvents.ShowFinancialIndicatorsViewEvent());
				break;
			case PHYSICAL_INDICATORS:
				getPresenterEventBus().post(new StatisticsEvents.ShowPhysicalIndicatorsViewEvent());
				break;
			case OCCUPANCY_ANALYSIS:
				getPresenterEventBus().post(new StatisticsEvents.ShowOccupancyAnalysisViewEvent());
				break;
			case OCCUPANCY_STATISTICS:
				getPresenterEventBus().post(new StatisticsEvents.ShowOccupancyStatisticsViewEvent());
				break;
			case SMS_MANAGER:
				getPresenterEventBus().post(new SmsEvents.ShowSmsManagerViewEvent());
				break;
			case EMAIL_MANAGER:
				getPresenterEventBus().post(new EmailEvents.ShowEmailManagerViewEvent());
				break;
			case FB_ORDERS_MANAGER:
				getPresenterEventBus().post(new FbEvents.ShowFbOrderManagerViewEvent());
				break;
			case FB_TOUCHSCREEN_ORDER_MANAGER:
				getPresenterEventBus().post(new FbEvents.ShowFbTouchOrderManagerViewEvent());
				break;
			case FB_RESERVATION_LAYOUT_TIMELINE:
				getPresenterEventBus().post(new FbEvents.ShowFbReservationTimelineViewEvent());
				break;
			case OWNER_CRM:
				getPresenterEventBus().post(new OwnerCRMEvents.ShowOwnerCRMMainViewEvent());
				break;
			case STORE_REGISTER_INVOICE:
				getPresenterEventBus().post(new InvoiceEvents.StoreRegisterInvoiceEvent());
				break;
			case STC_EVENTS:
				getPresenterEventBus().post(new STCEvents.Events());
				break;
			case STC_EVENTS_PLAN:
				getPresenterEventBus().post(new STCEvents.EventPlan());
				break;
			case ALARM_MANAGER:
				getPresenterEventBus().post(new AlarmEvents.ShowAlarmManagerViewEvent());
				break;
			case CAR_PARK_CALC:
				getPresenterEventBus().post(new CarParkEvents.ShowCarParkCalcManagerViewEvent());
				break;
			case CRANE_PLANNING:
				getPresenterEventBus().post(new AnnouncementEvents.ShowCranePlanningViewEvent());
				break;
			case USERSFORM:
				getPresenterEventBus().post(new UserEvents.ShowUserFormViewEvent());
				break;
			case PURCHASE_ORDERS:
				getPresenterEventBus().post(new PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent());
				break;
			default:
				break;
		}
	}
	
	/**
	 * Order matters: location selection comes first, then alarms, and the password change form
	 * comes last.
	 */
	public void showAdditionalViewsAfterLogin() {
		showMarinaLocationSelectionIfNeeded();
		showAlarmReceiveManagerViewIfNeeded();
		showUserPasswordChangeFormIfNeeded();
	}
	
	private void showMarinaLocationSelectionIfNeeded() {
		if(getEjbProxy().getSettings().isMarinaLocationsModule(false) && getEjbProxy().getSettings().
				getMarinaMarinaBooleanSetting(SNastavitveNaziv.MARINA_LOCATION_SELECTION_AFTER_LOGIN, false)) {
			List<Nnlocation> marinaLocations = getMarinaLocationsForSelection();
			// The selection form appears only when there is a real choice, meaning more than one
			// location. An empty list, or one returned for a user without the switch right, shows
			// nothing.
			if(Utils.isNotNullOrEmpty(marinaLocations) && marinaLocations.size() > 1) {
				view.showLocationSelectionFormView(marinaLocations, getProxy().getLocationId());
			}
		}
	}
	
	private void showAlarmReceiveManagerViewIfNeeded() {
		if(!getEjbProxy().getSettings().isAlarmModule(false)) {
			return;
		}
		// The alarm manager opens after login only if the user's show-alarm flag is set and at
		// least one active, unconfirmed alarm is due for them by the end of today.
		if(StringUtils.getBoolFromEngStr(getMarinaProxy().getNuser().getShowAlarm()) &&
				getEjbProxy().getAlarm().getAlarmReceiveFilterResultsCount(getMarinaProxy(), getAlarmReceiveFilterData()) > 0L) {
			showAlarmReceiveManagerView();
		}
	}
	
	private void showAlarmReceiveManagerView() {
		view.showAlarmReceiveManagerView(getAlarmReceiveFilterData());
	}
	
	private VAlarmReceive getAlarmReceiveFilterData() {
		VAlarmReceive alarmReceiveFilterData = new VAlarmReceive();
		alarmReceiveFilterData.setUserRecieve(getProxy().getUser());
		// End of the current database day, one second before midnight. For current date D this
		// gives D at 23:59:59, so alarms due at any time today are included.
		alarmReceiveFilterData.setDatumZapadlostDo(getEjbProxy().getUtils().getCurrentDBLocalDate().plusDays(1L).atStartOfDay().minusSeconds(1));
		alarmReceiveFilterData.setUnconfirmed(YesNoKey.YES.engVal());
		alarmReceiveFilterData.setStatus(AlarmData.AlarmStatus.ACTIVE.getCode());
		// The location filter applies only with the locations module on; otherwise it is null, so
		// alarms from every location are counted.
		alarmReceiveFilterData.setNnlocationId(getEjbProxy().getSettings().isMarinaLocationsModule(false) ? getProxy().getLocationId() : null);
		return alarmReceiveFilterData;
	}
	
	private void showUserPasswordChangeFormIfNeeded() {
		if(getEjbProxy().getUserCredential().checkIfUserMustChangePassword(getMarinaProxy(), getProxy().getNuser()) ||
				getEjbProxy().getUserCredential().checkIfPasswordExpired(getMarinaProxy(), getProxy().getNuser())) {
			UserPasswordChangeFormPresenter userPasswordChangeFormPresenter = view.showUserPasswordChangeFormView();
			// The form cannot be closed, so the user must change the password to continue.
			userPasswordChangeFormPresenter.preventFromClosing();
		}
	}
	
	private void createAdditionalMenus() {
		createLongOperationsMenu();
		createFbLocationsMenu();
		createWarehousesMenu();
		createLocationsMenu();
	}
	
	private void createLongOperationsMenu() {
		view.addLongOperationsMenuBarAndItem();
		view.setLongOperationsMenuItemCaption(getProxy().getTranslation("OPERATION_NP"), false);
	}
	
	@Override
	public void updateLongOperationsMenuForOperation(LongOperation longOperation) {
		// The caption shows executed/total and percent complete, e.g. counter 3 of 10 at 30 gives
		// "3/10 - 30%". A null counter or total is shown as 0.
		String progressStr = NumberUtils.zeroIfNull(longOperation.getExecutionCounter()) + "/" + 
				NumberUtils.zeroIfNull(longOperation.getNumberOfExecutions()) + " - " + 
				longOperation.getComplete() + "%";
		view.setLongOperationsMenuItemCaption(getProxy().getTranslation("OPERATION_NP") + " (" + progressStr + ")", true);
		
		// On completion the marina setting decides between an info message naming the operation
		// type and a plain notification.
		if(longOperation.getOperationStatus().isCompleted()) {
			if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_INFO_ON_LONG_OPERATION_COMPLETE)) {
				LongOperationType longOperationType = getEjbProxy().getUtils().findEntity(LongOperationType.class, longOperation.getType());				
				// An operation type that cannot be found gives an empty name in the message.
				String operationTypeName = Objects.nonNull(longOperationType) ? longOperationType.getDescription() : "";				
				view.showInfo(getProxy().getTranslation("SPECIFIC_OPERATION_WAS_SUCCESSFULLY_COMPLETED", operationTypeName), true);
			} else {
				view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"), true);
			}
		}
	}
	
	private void createFbLocationsMenu() {
		// The F&B menu needs both the module setting and the user's F&B right.
		if(!getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_MODULE, false) || 
				!getProxy().doesUserHaveRight(RightsPravica.FOOD_AND_BEVERAGE)) {
			return;
		}
		view.addFbLocationsMenuBarAndItem();
		refreshFbLocationsMenu();	
	}
	
	private void refreshFbLocationsMenu() {
		List<FbLocation> fbLocations = getEjbProxy().getFbLocation().getFbLocationsByProxyFilter(getMarinaProxy());
		FbLocation currentFbLocation = getEjbProxy().getUtils().findEntity(FbLocation.class, getProxy().getFbLocationId());
		
		// With no current F&B location, the caption asks the user to pick one.
		String currentFbLocationStr = Objects.isNull(currentFbLocation) ? getProxy().getTranslation("SELECT_FB_AREA") : currentFbLocation.getDescription();		
		view.setFbLocationsMenuItemCaption(currentFbLocationStr);
		view.refreshFbLocationsMenuItem(fbLocations);
	}
	
	private void createWarehousesMenu() {
		if(!getEjbProxy().getSettings().isWarehouseModule(false)) {
			return;
		}
		view.addWarehousesMenuBarAndItem();
		refreshWarehousesMenu();
	}
	
	private void refreshWarehousesMenu() {
		List<SLokacije> warehouses = getEjbProxy().getWarehouse().getWarehousesByProxyFilter(getMarinaProxy(), true);
		SLokacije currentWarehouse = getEjbProxy().getUtils().findEntity(SLokacije.class, getProxy().getWarehouseId());
		
		// With no current warehouse, the caption asks the user to pick one. Otherwise it shows the
		// warehouse description in the user's locale.
		String currentWarehouseStr = Objects.isNull(currentWarehouse) 
				? getProxy().getTranslation("SELECT_WAREHOUSE") : currentWarehouse.getDescriptionByLocale(getProxy().getLocale());		
		view.setWarehousesMenuItemCaption(currentWarehouseStr);
		view.refreshWarehousesMenuItem(warehouses);
	}
	
	private void createLocationsMenu() {
		if(!getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			return;
		}
		view.addLocationsMenuBarAndItem();
		refreshLocationsMenu();
	}
	
	private void refreshLocationsMenu() {
		Nnlocation currentLocation = getEjbProxy().getUtils().findEntity(Nnlocation.class, getProxy().getLocationId());
		
		// With no current location, the caption asks the user to pick one.
		String currentLocationStr = currentLocation == null ? getProxy().getTranslation("SELECT_LOCATION") : 
				(currentLocation.getDescriptionByLocale(getProxy().getLocale()));		
		view.setLocationsMenuItemCaption(currentLocationStr);
		view.refreshLocationsMenuItem(getMarinaLocationsForSelection());
	}
	
	private List<Nnlocation> getMarinaLocationsForSelection() {
		// Users without the switch-location right get an empty list. This leaves the location menu
		// empty and keeps the post-login selection form hidden.
		if(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION)) {
    		return getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser());
    	}
		return Collections.emptyList();
	}
	
	private void addOrReplaceComponents() {
		// Called with true because this is the initial build, which allows the shortcut CSS to be
		// added.
		refreshAndAddUserShortcuts(true);
		addDefaultView();
	}
	
	@Override
	public void refreshAndAddUserShortcuts(boolean initProcedure) {
		userShortcuts = getEjbProxy().getUserShortcut().getUserShortcutsWithParametersByType(getMarinaProxy(), getProxy().getUser(), UserShortcut.Type.OPEN_VIEW);
		// Shortcut CSS is added only during initialisation and only when at least one shortcut has
		// a non-blank color.
		if(initProcedure && Utils.isNotNullOrEmpty(userShortcuts) 
				&& userShortcuts.stream().anyMatch(us -> StringUtils.isNotBlank(us.getColor()))) {
			addCssStylesForUserShortcuts();
		}
		// The view receives the reverse of initProcedure, so it can tell a later refresh from the
		// first build.
		view.refreshUserShortcuts(userShortcuts, !initProcedure);
	}
	
}
