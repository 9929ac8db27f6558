package si.galsavo.mmweb.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.MenuBar.Command;
import com.vaadin.ui.MenuBar.MenuItem;
import java.util.Set;
import java.util.stream.Collectors;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VNndataExport;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mmweb.events.main.DataExportEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.TransactionExportEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.views.marina.MarinaStatePresenter;

/**
 * This is the top menu bar of the main view. It only builds and shows or hides menu items and
 * turns clicks into events on presenterEventBus. Which items are visible, and which dynamic items
 * exist, is decided by whoever calls the MainView methods.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {

	/**
	 * Every menu command posts its event to this bus and does no work itself. It must be set
	 * before any item is selected.
	 */
	private EventBus presenterEventBus;

	//START: Topbar - Menubar items
	private MenuItem marinaStateMi;
	private MenuItem statisticsMi;
	private MenuItem physicalIndicatorsMi;
	private MenuItem financialIndicatorsMi;
	private MenuItem occupancyStatisticsMi;
	private MenuItem occupancyAnalysisMi;
	private MenuItem spreadsheetMi;
	private MenuItem toolsMi;
	private MenuItem settingsMi;
	private MenuItem userMi;
	private MenuItem vesselReviewsMi;
	private MenuItem berthReviewsMi;
	private MenuItem berthNotesMi;
	private MenuItem berthFilesMi;
	private MenuItem ownerAndBoatMi;
	private MenuItem updateContractStatusMi;
	private MenuItem applicationFormMi;
	private MenuItem settingsPortalMi;
	private MenuItem addNewCustomerSupplierMi;
	private MenuItem filesMi;
	private MenuItem timersMi;
	private MenuItem queriesMi;
	private MenuItem emailsMi;
	private MenuItem contractExtensionMi;
	private MenuItem eventsMainMi;
	private MenuItem eventsMi;
	private MenuItem eventPlanningMi;
	private MenuItem crmCommunicationMi;
	private MenuItem crmQueryMi;
	private MenuItem tableColumnSortMi;
	private MenuItem massServiceInputMi;
	private MenuItem formFieldPropertyMi;
	private MenuItem crmMi;
	private MenuItem alarmsMi;
	private MenuItem addNewCustomerMi;
	private MenuItem weatherMi;
	private MenuItem peopleCounterMi;
	private MenuItem marinaEventsMi;
	private MenuItem smsMi;
	private MenuItem notificationsMi;
	private MenuItem codeTableMi;
	private MenuItem contactsMi;
	private MenuItem boatBerthYieldMi;
	private MenuItem berthIncomeMi;
	private MenuItem userSettingsMi;
	private MenuItem helpMi;
	private MenuItem helpdeskMi;
	private MenuItem menusMi;
	private MenuItem boatyardMi;
	private MenuItem workOrdersMi;
	private MenuItem counterInventoryMi;
	private MenuItem reportsStatisticsMi;
	private MenuItem reportsToolsMi;
	private MenuItem finalDeparturesMi;
	private MenuItem updateSubleaseServicesMi;
	private MenuItem createInvoicesForSubleaseMi;
	private MenuItem debtorRefoundPaymentsMi;
	private MenuItem cranePlanningMi;
	private MenuItem calculateCRNForCustomersMi;
	private MenuItem marinaMasterHelpMi;
	private MenuItem charterBookingMi;
	private MenuItem cardsMi;
	private MenuItem fillEmptyCcExpirationDatesMi;
	private MenuItem updateAllSamplePricesMi;
	private MenuItem exportTransactionDataMi;
	private MenuItem paymentTransactionsMi;
	private MenuItem paymentLinksMi;
	private MenuItem paymentResponsesMi;
	private MenuItem supportMi;
	private MenuItem carParkMi;
	private MenuItem toolsExportsMi;
	private MenuItem toolsProceduresMi;
	private MenuItem exportGlJournalTransactionDataMi;
	private MenuItem exportGreentreeTransactionDataMi;
	private MenuItem priceListMi;
	private MenuItem reportsMi;
	private MenuItem newMi;
	private MenuItem exportInvoicesDataMi;
	private MenuItem purchaseOrdersMi;
	private MenuItem rentalPoolMi;

	/**
	 * presenterEventBus is read when the item is clicked, not when this field is created, so the
	 * bus only has to be assigned before the first click.
	 */
	private Command defaultLocationCommand = new Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			presenterEventBus.post(new LocationEvents.ShowLocationStateViewEvent(MarinaStatePresenter.class, true));
		}
	};

	/**
	 * Each visibility setter only toggles its own item. Its field must already hold a created
	 * MenuItem, or the call fails with NullPointerException. Hiding a parent item also hides its
	 * children, whatever their own flags are.
	 */
	@Override
	public void setVesselReviewsMiVisible(boolean visible) {
		vesselReviewsMi.setVisible(visible);
	}

	@Override
	public void setBerthReviewsMiVisible(boolean visible) {
		berthReviewsMi.setVisible(visible);
	}

	@Override
	public void setBerthNotesMiVisible(boolean visible) {
		berthNotesMi.setVisible(visible);
	}

	@Override
	public void setBerthFilesMiVisible(boolean visible) {
		berthFilesMi.setVisible(visible);
	}

	@Override
	public void setStatisticsMiVisible(boolean visible) {
		statisticsMi.setVisible(visible);
	}

	@Override
	public void setPhysicalIndicatorsMiVisible(boolean visible) {
		physicalIndicatorsMi.setVisible(visible);
	}

	@Override
	public void setFinancialIndicatorsMiVisible(boolean visible) {
		financialIndicatorsMi.setVisible(visible);
	}

	@Override
	public void setOccupancyStatisticsMiVisible(boolean visible) {
		occupancyStatisticsMi.setVisible(visible);
	}

	@Override
	public void setOccupancyAnalysisMiVisible(boolean visible) {
		occupancyAnalysisMi.setVisible(visible);
	}

	@Override
	public void setSpreadsheetMiVisible(boolean visible) {
		spreadsheetMi.setVisible(visible);
	}

	@Override
	public void setBoatBerthYieldMiVisible(boolean visible) {
		boatBerthYieldMi.setVisible(visible);
	}

	@Override
	public void setBerthIncomeMiVisible(boolean visible) {
		berthIncomeMi.setVisible(visible);
	}

	@Override
	public void setToolsMiVisible(boolean visible) {
		toolsMi.setVisible(visible);
	}

	@Override
	public void setSettingsMiVisible(boolean visible) {
		settingsMi.setVisible(visible);
	}

	@Override
	public void setUpdateContractStatusMiVisible(boolean visible) {
		updateContractStatusMi.setVisible(visible);
	}

	@Override
	public void setApplicationFormMiVisible(boolean visible) {
		applicationFormMi.setVisible(visible);
	}

	@Override
	public void setSettingsPortalMiVisible(boolean visible) {
		settingsPortalMi.setVisible(visible);
	}

	@Override
	public void setAddNewCustomerSupplierMiVisible(boolean visible) {
		addNewCustomerSupplierMi.setVisible(visible);
	}

	@Override
	public void setFilesMiVisible(boolean visible) {
		filesMi.setVisible(visible);
	}

	@Override
	public void setTimersMiVisible(boolean visible) {
		timersMi.setVisible(visible);
	}

	@Override
	public void setQueriesMiVisible(boolean visible) {
		queriesMi.setVisible(visible);
	}

	@Override
	public void setEmailsMiVisible(boolean visible) {
		emailsMi.setVisible(visible);
	}

	@Override
	public void setContractExtensionMiVisible(boolean visible) {
		contractExtensionMi.setVisible(visible);
	}

	@Override
	public void setCrmMiVisible(boolean visible) {
		crmMi.setVisible(visible);
	}

	@Override
	public void setCrmCommunicationMiVisible(boolean visible) {
		crmCommunicationMi.setVisible(visible);
	}

	@Override
	public void setCrmQueryMiVisible(boolean visible) {
		crmQueryMi.setVisible(visible);
	}

	@Override
	public void setEventsMainMiVisible(boolean visible) {
		eventsMainMi.setVisible(visible);
	}

	@Override
	public void setEventsMiVisible(boolean visible) {
		eventsMi.setVisible(visible);
	}

	@Override
	public void setEventPlanningMiVisible(boolean visible) {
		eventPlanningMi.setVisible(visible);
	}

	@Override
	public void setTableColumnSortMiVisible(boolean visible) {
		tableColumnSortMi.setVisible(visible);
	}

	@Override
	public void setMassServiceInputMiVisible(boolean visible) {
		massServiceInputMi.setVisible(visible);
	}

	@Override
	public void setFormFieldProperyMiVisible(boolean visible) {
		formFieldPropertyMi.setVisible(visible);
	}

	@Override
	public void setAlarmsMiVisible(boolean visible) {
		alarmsMi.setVisible(visible);
	}

	@Override
	public void setAddNewCustomerMiVisible(boolean visible) {
		addNewCustomerMi.setVisible(visible);
	}

	@Override
	public void setWeatherMiVisible(boolean visible) {
		weatherMi.setVisible(visible);
	}

	@Override
	public void setPeopleCounterMiVisible(boolean visible) {
		peopleCounterMi.setVisible(visible);
	}

	@Override
	public void setMarinaEventsMiVisible(boolean visible) {
		marinaEventsMi.setVisible(visible);
	}

	@Override
	public void setSmsMiVisible(boolean visible) {
		smsMi.setVisible(visible);
	}

	@Override
	public void setNotificationsMiVisible(boolean visible) {
		notificationsMi.setVisible(visible);
	}

	@Override
	public void setCodeTableMiVisible(boolean visible) {
		codeTableMi.setVisible(visible);
	}

	@Override
	public void setContactsMiVisible(boolean visible) {
		contactsMi.setVisible(visible);
	}

	@Override
	public void setUserSettingsMiVisible(boolean visible) {
		userSettingsMi.setVisible(visible);
	}

	@Override
	public void setOwnerAndBoatMiVisible(boolean visible) {
		ownerAndBoatMi.setVisible(visible);
	}

	@Override
	public void setHelpMiVisible(boolean visible) {
		helpMi.setVisible(visible);
	}

	@Override
	public void setHelpdeskMiVisible(boolean visible) {
		helpdeskMi.setVisible(visible);
	}

	@Override
	public void setMenusOptionVisible(boolean visible) {
		menusMi.setVisible(visible);
	}

	@Override
	public void setBoatyardOptionVisible(boolean visible) {
		boatyardMi.setVisible(visible);
	}

	@Override
	public void setWorkOrdersOptionVisible(boolean visible) {
		workOrdersMi.setVisible(visible);
	}

	@Override
	public void setCounterInventoryOptionVisible(boolean visible) {
		counterInventoryMi.setVisible(visible);
	}

	@Override
	public void setReportsStatisticsOptionVisible(boolean visible) {
		reportsStatisticsMi.setVisible(visible);
	}

	@Override
	public void setReportsToolsOptionVisible(boolean visible) {
		reportsToolsMi.setVisible(visible);
	}

	@Override
	public void setFinalDeparturesOptionVisible(boolean visible) {
		finalDeparturesMi.setVisible(visible);
	}

	@Override
	public void setUpdateSubleaseServicesOptionVisible(boolean visible) {
		updateSubleaseServicesMi.setVisible(visible);
	}

	@Override
	public void setCreateInvoicesForSubleaseOptionVisible(boolean visible) {
		createInvoicesForSubleaseMi.setVisible(visible);
	}

	@Override
	public void setDebtorRefoundPaymentsOptionVisible(boolean visible) {
		debtorRefoundPaymentsMi.setVisible(visible);
	}

	@Override
	public void setCranePlanningOptionVisible(boolean visible) {
		cranePlanningMi.setVisible(visible);
	}

	@Override
	public void setCalculateCRNForCustomersOptionVisible(boolean visible) {
		calculateCRNForCustomersMi.setVisible(visible);
	}

	@Override
	public void setMarinaMasterHelpOptionVisible(boolean visible) {
		marinaMasterHelpMi.setVisible(visible);
	}

	@Override
	public void setCharterBookingOptionVisible(boolean visible) {
		charterBookingMi.setVisible(visible);
	}

	@Override
	public void setCardsOptionVisible(boolean visible) {
		cardsMi.setVisible(visible);
	}

	@Override
	public void setFillEmptyCcExpirationDatesOptionVisible(boolean visible) {
		fillEmptyCcExpirationDatesMi.setVisible(visible);
	}

	@Override
	public void setUpdateAllSamplePricesOptionVisible(boolean visible) {
		updateAllSamplePricesMi.setVisible(visible);
	}

	@Override
	public void setExportTransactionDataOptionVisible(boolean visible) {
		exportTransactionDataMi.setVisible(visible);
	}

	@Override
	public void setExportInvoicesDataOptionVisible(boolean visible) {
		exportInvoicesDataMi.setVisible(visible);
	}

	@Override
	public void setPaymentTransactionsOptionVisible(boolean visible) {
		paymentTransactionsMi.setVisible(visible);
	}

	@Override
	public void setPaymentLinksOptionVisible(boolean visible) {
		paymentLinksMi.setVisible(visible);
	}

	@Override
	public void setPaymentResponsesOptionVisible(boolean visible) {
		paymentResponsesMi.setVisible(visible);
	}

	@Override
	public void setRentalPoolOptionVisible(boolean visible) {
		rentalPoolMi.setVisible(visible);
	}

	@Override
	public void setSupportOptionVisible(boolean visible) {
		supportMi.setVisible(visible);
	}

	@Override
	public void setNewVisible(boolean visible) {
		newMi.setVisible(visible);
	}

	@Override
	public void setCarParkOptionVisible(boolean visible) {
		carParkMi.setVisible(visible);
	}

	@Override
	public void setToolsExportsOptionVisible(boolean visible) {
		toolsExportsMi.setVisible(visible);
	}

	@Override
	public void setToolsProceduresOptionVisible(boolean visible) {
		toolsProceduresMi.setVisible(visible);
	}

	@Override
	public void setExportGlJournalTransactionDataOptionVisible(boolean visible) {
		exportGlJournalTransactionDataMi.setVisible(visible);
	}

	@Override
	public void setExportGreentreeTransactionDataOptionVisible(boolean visible) {
		exportGreentreeTransactionDataMi.setVisible(visible);
	}

	@Override
	public void setPriceListOptionVisible(boolean visible) {
		priceListMi.setVisible(visible);
	}

	@Override
	public void setPurchaseOrderOptionVisible(boolean visible) {
		purchaseOrdersMi.setVisible(visible);
	}

	/**
	 * Each call adds another item under marinaStateMi, so calling it twice shows the option twice.
	 */
	@Override
	public void addDefaultLocationOption() {
		marinaStateMi.addItem(getProxy().getTranslation("DEFAULT_LOCATION"), defaultLocationCommand);
	}

	@Override
	public void addSelectLocationOption() {
		marinaStateMi.addItem(getProxy().getTranslation("SELECT_LOCATION"), selectLocationCommand);
	}

	/**
	 * These location options go under boatBerthYieldMi and use their own commands, separate from
	 * the ones under marinaStateMi.
	 */
	@Override
	public void addDefaultLocationOptionForBerthIncome() {
		boatBerthYieldMi.addItem(getProxy().getTranslation("DEFAULT_LOCATION"), defaultLocationBerthIncomeCommand);
	}

	@Override
	public void addSelectLocationOptionForBerthIncome() {
		boatBerthYieldMi.addItem(getProxy().getTranslation("SELECT_LOCATION"), selectLocationBerthIncomeCommand);
	}

	/**
	 * Each call adds one more entry, and the command captures this subuser, so selecting it
	 * switches to exactly that user.
	 */
	@Override
	public void addSubuserOption(Nuser subuser) {
		Command subuserCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new UserEvents.SwitchUserEvent(subuser));
			}
		};
		// The entry is placed before userSettingsMi, so subusers appear above the user settings
		// entry. userSettingsMi must already be a child of userMi. A null user name becomes an
		// empty caption.
		userMi.addItemBefore(StringUtils.emptyIfNull(subuser.getUser()), null, subuserCommand, userSettingsMi);
	}

	/**
	 * One item is added per call, captioned with the translation of the program type's key. The
	 * item opens report selection filtered to that program type.
	 */
	@Override
	public void addReportCategoryProgramOption(Kategorije.ProgramType reportCategoryProgram) {
		Command reportProgramCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new ReportEvents.ShowReportSelectionViewEvent(reportCategoryProgram));
			}
		};

		reportsMi.addItem(getProxy().getTranslation(reportCategoryProgram.getTransKey()), reportProgramCommand);
	}

	/**
	 * The id should be unique among Tools/Exports items and share a prefix with the other items of
	 * its group, so removeToolsExportsOptionsStartingWithId can drop the whole group later. put
	 * replaces any earlier item stored under the same id, so only the newest item for that id can
	 * still be removed by id.
	 */
	@Override
	public void addToolsExportsTransactionExportOptionById(String id, VTransactionExport transactionExport) {
		Command transactionExportOptionCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new TransactionExportEvents.ShowExportTransactionFormViewEvent(transactionExport));
			}
		};
		// The transaction export's description becomes the caption, and the export object is
		// captured by the command, so each item opens its own export.
		MenuItem exportMenuItem = toolsExportsMi.addItem(transactionExport.getDescription(), transactionExportOptionCommand);
		idToMenuItemMap.put(id, exportMenuItem);
	}

	/**
	 * This follows the same id rules as the transaction export variant, but the caption comes from
	 * the data export's name instead.
	 */
	@Override
	public void addToolsExportsDataExportOptionById(String id, VNndataExport dataExport) {
		Command dataExportOptionCommand = new Command() {
			@Override
			public void menuSelected(MenuItem selectedItem) {
				presenterEventBus.post(new DataExportEvents.ShowDataExportFormViewEvent(dataExport));
			}
		};
		MenuItem exportMenuItem = toolsExportsMi.addItem(dataExport.getName(), dataExportOptionCommand);
		idToMenuItemMap.put(id, exportMenuItem);
	}

	/**
	 * Matching keys are collected into a separate set first, because removing entries from
	 * idToMenuItemMap while streaming over its own key set would throw
	 * ConcurrentModificationException. Matching is by prefix, so an id of "tx" also removes "tx1"
	 * and "tx_2". When nothing matches, the menu is left unchanged.
	 */
	@Override
	public void removeToolsExportsOptionsStartingWithId(String id) {
		Set<String> keysToRemove = idToMenuItemMap.keySet().stream()
				.filter(key -> key.startsWith(id))
				.collect(Collectors.toSet());
		for (String keyToRemove : keysToRemove) {
			// The map entry and the menu child are removed in one step, so the map never keeps an
			// item that is no longer in the menu.
			toolsExportsMi.removeChild(idToMenuItemMap.remove(keyToRemove));
		}
	}

	@Override
	public void setTransferFilesFromDatabaseToFileSystemOptionVisible(boolean visible) {
		transferFilesFromDatabaseToFileSystemMi.setVisible(visible);
	}

	@Override
	public void setReportsOptionVisible(boolean visible) {
		reportsMi.setVisible(visible);
	}

	@Override
	public void setStoreOptionVisible(boolean visible) {
		storeMi.setVisible(visible);
	}

	@Override
	public void setWarehouseOptionVisible(boolean visible) {
		warehouseMi.setVisible(visible);
	}

	@Override
	public void setWarehouseIssuesOptionVisible(boolean visible) {
		warehouseIssuesMi.setVisible(visible);
	}

	@Override
	public void setWarehouseReceiptsOptionVisible(boolean visible) {
		warehouseReceiptsMi.setVisible(visible);
	}

	@Override
	public void setPreliminaryReceptionOptionVisible(boolean visible) {
		preliminaryReceptionMi.setVisible(visible);
	}

	@Override
	public void setUserManualsOptionVisible(boolean visible) {
		userManualsMi.setVisible(visible);
	}

	@Override
	public void setQuickSearchOptionVisible(boolean visible) {
		quickSearchMi.setVisible(visible);
	}

	@Override
	public void setAlarmChecksOptionVisible(boolean visible) {
		alarmChecksMi.setVisible(visible);
	}

	@Override
	public void setPrintModulesOptionVisible(boolean visible) {
		printModulesMi.setVisible(visible);
	}

	@Override
	public void setToolsTemplatesOptionVisible(boolean visible) {
		toolsTemplatesMi.setVisible(visible);
	}

	@Override
	public void setEmailTemplatesOptionVisible(boolean visible) {
		emailTemplatesMi.setVisible(visible);
	}

	@Override
	public void setSmsTemplatesOptionVisible(boolean visible) {
		smsTemplatesMi.setVisible(visible);
	}
}
