/*
 * Declares what the main window must offer its presenter: session and message calls, building and
 * captioning of four location-style menus, on/off switches for single menu entries, counts of
 * visible entries per menu, and a long run of calls that open sub-views. Callers pass entities,
 * view data, ids or ProxyData in, and most calls return nothing. A few show and add methods hand
 * back the presenter of the view they open, so the caller can keep driving that view. Because
 * MainView extends BaseView, an implementing class must also meet that contract.
 */
package si.galsavo.mmweb.views.main;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNndataExport;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.codelist.CodeListPresenter;
import si.galsavo.mmweb.views.fb.FbTouchOrderManagerPresenter;
import si.galsavo.mmweb.views.folder.FolderManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.user.UserPasswordChangeFormPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;

/**
 * Contract between the main window and its presenter: menus, messages and sub-views are driven
 * only through these calls. Adding a method here forces every implementing class to supply it,
 * since none of these methods has a default body.
 */
public interface MainView extends BaseView {

	//general methods
	public void closeSession();
	/**
	 * Methods declared without the public keyword are still public, as all interface methods are,
	 * so the mixed use of public in this block has no effect on callers. This form takes only the
	 * message; the next overload adds one boolean.
	 */
	void showInfo(String infoMessage);
	/**
	 * longDelay is the only difference from the one-argument showInfo, so both overloads must be
	 * implemented even if one simply forwards to the other.
	 */
	void showInfo(String infoMessage, boolean longDelay);
	/**
	 * Unlike showInfo, showWarning has no overload with a delay flag, so a caller cannot choose a
	 * different duration for warnings through this contract.
	 */
	void showWarning(String warningMessage);
	public void showNotification(String caption);
	/**
	 * The addCaption flag is the only difference from the one-argument showNotification above; the
	 * caption string is passed in both forms.
	 */
	public void showNotification(String caption, boolean addCaption);
	/**
	 * The call returns nothing, so any answer to the question cannot come back as a return value;
	 * the id string travels with the message for the implementing class to use.
	 */
	public void showQuestion(String message, String id);
	/**
	 * The user is given here as a plain name String, whereas addSubuserOption and showUserFormView
	 * take a full Nuser entity.
	 */
	void setUser(String userName);
	void redirectToBaseURL();
	/**
	 * Both key and value are plain Strings, so anything the caller wants to keep in a cookie must
	 * be turned into text first.
	 */
	void setValueToCookie(String key, String value);
	/**
	 * The styles arrive as a single String, so several rules have to be joined by the caller
	 * before this call.
	 */
	void addCssStyles(String prTxt);
	/**
	 * The target is passed as a raw url String; nothing in the signature checks or resolves it.
	 */
	void showPageInNewTab(String url);
	
	/**
	 * Whether the user is an admin is decided by the caller and passed in as userAdmin, so the
	 * view receives that state rather than working it out from the shortcut list.
	 */
	void refreshUserShortcuts(List<UserShortcut> userShortcuts, boolean userAdmin);
	/**
	 * Each of these four menus has its own add, caption and refresh methods below; they are not
	 * shared between the menus.
	 */
	void addLongOperationsMenuBarAndItem();
	/**
	 * The food and beverage, warehouse and location menus follow the same add, caption and refresh
	 * pattern as the long operations menu, but each with its own entity type.
	 */
	void addFbLocationsMenuBarAndItem();
	void addWarehousesMenuBarAndItem();
	void addLocationsMenuBarAndItem();
	/**
	 * Of the four caption setters, only this one also takes a visibility flag.
	 */
	void setLongOperationsMenuItemCaption(String caption, boolean visible);
	/**
	 * These three caption setters take only the caption text, so hiding their menus is not done
	 * through them.
	 */
	void setFbLocationsMenuItemCaption(String caption);
	void setWarehousesMenuItemCaption(String caption);
	void setLocationsMenuItemCaption(String caption);
	/**
	 * The refresh methods take the full list of entities for their menu. The long operations menu
	 * has no refresh method of this kind, only add and caption calls.
	 */
	void refreshFbLocationsMenuItem(List<FbLocation> fbLocationDataList);
	/**
	 * Takes SLokacije entities, a type different from the Nnlocation list given to
	 * refreshLocationsMenuItem, so warehouse and location data cannot be mixed up by type.
	 */
	void refreshWarehousesMenuItem(List<SLokacije> skladisceDataList);
	void refreshLocationsMenuItem(List<Nnlocation> locationDataList);
	
	/**
	 * Each setter toggles one menu entry on its own; the countVisible methods below total the
	 * results per menu.
	 */
	void setControlMiVisible(boolean visible);
	/**
	 * Every setter in this run takes a single boolean and returns nothing, so a caller gets no
	 * feedback on whether the entry changed.
	 */
	void setMarinaStateMiVisible(boolean visible);
	void setBerthReservationMiVisible(boolean visible);
	void setReservationCalendarMiVisible(boolean visible);
	void setReservationsManagementMiVisible(boolean visible);
	void setVesselReviewsMiVisible(boolean visible);
	void setBerthReviewsMiVisible(boolean visible);
	void setBerthNotesMiVisible(boolean visible);
	void setBerthFilesMiVisible(boolean visible);
	void setStatisticsMiVisible(boolean visible);
	void setPhysicalIndicatorsMiVisible(boolean visible);
	void setFinancialIndicatorsMiVisible(boolean visible);
	void setOccupancyStatisticsMiVisible(boolean visible);
	void setOccupancyAnalysisMiVisible(boolean visible);
	void setSpreadsheetMiVisible(boolean visible);
	void setBoatBerthYieldMiVisible(boolean visible);
	void setBerthIncomeMiVisible(boolean visible);
	void setToolsMiVisible(boolean visible);
	void setSettingsMiVisible(boolean visible);
	void setUpdateContractStatusMiVisible(boolean visible);
	void setApplicationFormMiVisible(boolean visible);
	void setAddNewCustomerSupplierMiVisible(boolean visible);
	void setFilesMiVisible(boolean visible);
	void setTimersMiVisible(boolean visible);
	void setQueriesMiVisible(boolean visible);
	void setEmailsMiVisible(boolean visible);
	void setContractExtensionMiVisible(boolean visible);
	void setSettingsPortalMiVisible(boolean visible);
	void setCrmMiVisible(boolean visible);
	void setCrmCommunicationMiVisible(boolean visible);
	void setCrmQueryMiVisible(boolean visible);
	/**
	 * setEventsMainMiVisible and setEventsMiVisible are two separate declarations, so an
	 * implementing class has to supply both and callers choose between them by name.
	 */
	void setEventsMainMiVisible(boolean visible);
	void setEventsMiVisible(boolean visible);
	void setEventPlanningMiVisible(boolean visible);
	void setTableColumnSortMiVisible(boolean visible);
	void setMassServiceInputMiVisible(boolean visible);
	void setFormFieldProperyMiVisible(boolean visible);
	void setAlarmsMiVisible(boolean visible);
	/**
	 * setAddNewCustomerMiVisible is declared apart from setAddNewCustomerSupplierMiVisible, so the
	 * two switches are set independently.
	 */
	void setAddNewCustomerMiVisible(boolean visible);
	void setWeatherMiVisible(boolean visible);
	void setPeopleCounterMiVisible(boolean visible);
	void setMarinaEventsMiVisible(boolean visible);
	void setSmsMiVisible(boolean visible);
	void setNotificationsMiVisible(boolean visible);
	void setCodeTableMiVisible(boolean visible);
	void setContactsMiVisible(boolean visible);
	void setUserSettingsMiVisible(boolean visible);
	void setOwnerAndBoatMiVisible(boolean visible);
	void setHelpMiVisible(boolean visible);
	void setHelpdeskMiVisible(boolean visible);
	/**
	 * From here the names end in OptionVisible rather than MiVisible; the signature is the same, a
	 * single boolean with no return value.
	 */
	void setMenusOptionVisible(boolean visible);
	void setBoatyardOptionVisible(boolean visible);
	void setWorkOrdersOptionVisible(boolean visible);
	void setCounterInventoryOptionVisible(boolean visible);
	void setReportsStatisticsOptionVisible(boolean visible);
	void setReportsToolsOptionVisible(boolean visible);
	void setFinalDeparturesOptionVisible(boolean visible);
	void setUpdateSubleaseServicesOptionVisible(boolean visible);
	void setCreateInvoicesForSubleaseOptionVisible(boolean visible);
	void setDebtorRefoundPaymentsOptionVisible(boolean visible);
	void setCranePlanningOptionVisible(boolean visible);
	void setCalculateCRNForCustomersOptionVisible(boolean visible);
	void setMarinaMasterHelpOptionVisible(boolean visible);
	void setCharterBookingOptionVisible(boolean visible);
	void setCardsOptionVisible(boolean visible);
	void setFillEmptyCcExpirationDatesOptionVisible(boolean visible);
	void setUpdateAllSamplePricesOptionVisible(boolean visible);
	void setExportTransactionDataOptionVisible(boolean visible);
	void setExportInvoicesDataOptionVisible(boolean visible);
	void setPaymentTransactionsOptionVisible(boolean visible);
	void setPaymentLinksOptionVisible(boolean visible);
	void setPaymentResponsesOptionVisible(boolean visible);
	void setRentalPoolOptionVisible(boolean visible);
	void setSupportOptionVisible(boolean visible);
	/**
	 * This switch is named setNewVisible with neither suffix; it has the same boolean-in,
	 * nothing-out shape as its neighbours.
	 */
	void setNewVisible(boolean visible);
	void setCarParkOptionVisible(boolean visible);
	void setToolsExportsOptionVisible(boolean visible);
	void setToolsProceduresOptionVisible(boolean visible);
	void setExportGlJournalTransactionDataOptionVisible(boolean visible);
	void setExportGreentreeTransactionDataOptionVisible(boolean visible);
	void setPriceListOptionVisible(boolean visible);
	void setTransferFilesFromDatabaseToFileSystemOptionVisible(boolean visible);
	void setReportsOptionVisible(boolean visible);
	void setStoreOptionVisible(boolean visible);
	void setWarehouseOptionVisible(boolean visible);
	void setWarehouseIssuesOptionVisible(boolean visible);
	void setWarehouseReceiptsOptionVisible(boolean visible);
	void setPreliminaryReceptionOptionVisible(boolean visible);
	void setUserManualsOptionVisible(boolean visible);
	void setQuickSearchOptionVisible(boolean visible);
	void setAlarmChecksOptionVisible(boolean visible);
	void setPrintModulesOptionVisible(boolean visible);
	void setToolsTemplatesOptionVisible(boolean visible);
	void setQuestionnairesOptionVisible(boolean visible);
	void setEmailTemplatesOptionVisible(boolean visible);
	void setSmsTemplatesOptionVisible(boolean visible);
	void setNotificationTemplatesOptionVisible(boolean visible);
	void setWebPageTemplatesOptionVisible(boolean visible);
	void setInvoiceTemplatesOptionVisible(boolean visible);
	void setWorkOrderTemplatesOptionVisible(boolean visible);
	void setServiceGroupTemplatesOptionVisible(boolean visible);
	void setAttachmentStatesOptionVisible(boolean visible);
	void setPosOptionVisible(boolean visible);
	void setAccountsOptionVisible(boolean visible);
	void setCurrencyListOptionVisible(boolean visible);
	void setCustomSqlQueriesOptionVisible(boolean visible);
	void setSqlQueryOptionVisible(boolean visible);
	void setServicesOptionVisible(boolean visible);
	void setStatementsOfAccountsOptionVisible(boolean visible);
	void setInvoiceGeneratorOptionVisible(boolean visible);
	void setUserShortcutsOptionVisible(boolean visible);
	void setRegisterOptionVisible(boolean visible);
	void setRegisterTransactionsOptionVisible(boolean visible);
	/**
	 * Singular and plural names are distinct methods: setRegisterClosureOptionVisible and
	 * setRegisterClosuresOptionVisible, and the credit card closure pair below, each need their
	 * own implementation and their own call.
	 */
	void setRegisterClosureOptionVisible(boolean visible);
	void setCreditCardsClosureOptionVisible(boolean visible);
	void setRegisterClosuresOptionVisible(boolean visible);
	void setCreditCardsClosuresOptionVisible(boolean visible);
	void setStoreInvoiceByPostForSpecificCustomerOptionVisible(boolean visible);
	void setStoreRegisterInvoiceForSpecificCustomerOptionVisible(boolean visible);
	void setStoreInvoiceByPostOptionVisible(boolean visible);
	void setStoreRegisterInvoiceOptionVisible(boolean visible);
	void setWarehouseTransferOptionVisible(boolean visible);
	void setWarehouseInventoryOptionVisible(boolean visible);
	void setWarehouseArticlesOptionVisible(boolean visible);
	void setWarehouseMinimumStockOptionVisible(boolean visible);
	void setAssetsAndMaintenanceOptionVisible(boolean visible);
	void setAssetsOptionVisible(boolean visible);
	void setAssetRentalsOptionVisible(boolean visible);
	void setChecklistsOptionVisible(boolean visible);
	void setAssetsWorkOrderOptionVisible(boolean visible);
	void setMaintenancePlanningOptionVisible(boolean visible);
	void setDataExchangeOptionVisible(boolean visible);
	void setQualtricsSurveysOptionVisible(boolean visible);
	void setTimesheetsOptionVisible(boolean visible);
	void setWorkersOptionVisible(boolean visible);
	void setWorkersCalendarOptionVisible(boolean visible);
	void setTimesheetCalendarOptionVisible(boolean visible);
	void setMyTimesheetOptionVisible(boolean visible);
	void setFbOptionVisible(boolean visible);
	void setFbReservationsOptionVisible(boolean visible);
	void setFbPriceListsOptionVisible(boolean visible);
	void setFbOrdersOptionVisible(boolean visible);
	void setFbOrdersTouchOptionVisible(boolean visible);
	void setAccessesOptionVisible(boolean visible);
	void setLoyaltyManagementOptionVisible(boolean visible);
	void setQuestionnaireAnswersOptionVisible(boolean visible);
	void setOnlineInductionOptionVisible(boolean visible);
	void setVouchersOptionVisible(boolean visible);
	void setGiftCardsOptionVisible(boolean visible);
	void setUserLogOptionVisible(boolean visible);
	void setViewLogOptionVisible(boolean visible);
	void setWaitlistOptionVisible(boolean visible);
	void setBoatFilesOptionVisible(boolean visible);
	void setOwnerFilesOptionVisible(boolean visible);
	void setGuestsMiVisible(boolean visible);
	void setGuestListMiVisible(boolean visible);
	void setExportToAjpesMiVisible(boolean visible);
	/**
	 * setPulsMiVisible and setPulsMainMiVisible are separate switches. No countVisible method for
	 * these Puls entries appears in this interface.
	 */
	void setPulsMiVisible(boolean visible);
	void setPulsMainMiVisible(boolean visible);
	void setPulsReadingsMiVisible(boolean visible);
	void setPulsExportReadingsMiVisible(boolean visible);
	void setPurchaseOrderOptionVisible(boolean visible);
	void setBookkeepingMiVisible(boolean visible);
	void setRecordsLogMiVisible(boolean visible);
	void setWarehouseCloseMiVisible(boolean visible);
	void setServerLogMiVisible(boolean visible);
	void setSchedulerLogMiVisible(boolean visible);

	/**
	 * The default-location and select-location options come in two pairs, this one and a
	 * ForBerthIncome pair, and none of the four takes an argument.
	 */
	void addDefaultLocationOption();
	void addSelectLocationOption();
	/**
	 * These variants are separate from addDefaultLocationOption and addSelectLocationOption, so
	 * adding options for berth income does not go through the plain pair.
	 */
	void addDefaultLocationOptionForBerthIncome();
	void addSelectLocationOptionForBerthIncome();
	/**
	 * The subuser option is built from a full Nuser entity rather than a name or id.
	 */
	void addSubuserOption(Nuser user);
	/**
	 * The parameter is the nested type Kategorije.ProgramType, so only values of that type can be
	 * added as report category options.
	 */
	void addReportCategoryProgramOption(Kategorije.ProgramType programType);
	/**
	 * barId decides which options a later removeToolsExportsOptionsStartingWithId call will match.
	 */
	void addToolsExportsTransactionExportOptionById(String barId, VTransactionExport transactionExport);
	/**
	 * Data export options come from VNndataExport, a different type from the VTransactionExport
	 * used just above, but both are keyed by the same kind of barId String.
	 */
	void addToolsExportsDataExportOptionById(String barId, VNndataExport dataExport);
	/**
	 * Removal goes by id prefix rather than by exact id. Options added through the two methods
	 * above must therefore carry ids starting with barId to be removed by one call.
	 */
	void removeToolsExportsOptionsStartingWithId(String barId);
	
	/**
	 * Each count gives how many entries of one menu are visible at the time of the call. It only
	 * reflects the set...Visible calls already made for that menu, so counting before those calls
	 * gives a stale number.
	 */
	int countVisibleControlMenuItems();
	/**
	 * Each count returns an int for one menu. The method names pair with the menu names in the
	 * visibility setters, as Control with setControlMiVisible.
	 */
	int countVisibleOwnerAndBoatMenuItems();
	int countVisibleBoatyardMenuItems();
	int countVisibleEventMenuItems();
	int countVisibleCrmMenuItems();
	int countVisibleStatisticsMenuItems();
	int countVisibleToolsMenuItems();
	/**
	 * Three Tools counts, for templates, exports and procedures, sit next to
	 * countVisibleToolsMenuItems, which lets a caller check each Tools submenu on its own.
	 */
	int countVisibleToolsTemplatesItems();
	int countVisibleToolsExportsItems();
	int countVisibleToolsProceduresItems();
	int countVisibleReportsMenuItems();
	int countVisibleBoatyardWarehouseMenuItems();
	int countVisibleStoreMenuItems();
	int countVisibleRegisterMenuItems();
	int countVisiblePosMenuItems();
	int countVisibleAccountsMenuItems();
	int countVisibleAssetsAndMaintenaceMenuItems();
	int countVisibleTimesheetsMenuItems();
	int countVisibleFbMenuItems();
	/**
	 * The guests count is the last one; menus such as Puls, Help or CRM communication have no
	 * count method of their own in this interface.
	 */
	int countVisibleGuestsMenuItems();

	/**
	 * Unlike most show methods, this returns the presenter of the view it opens. The caller keeps
	 * a handle to that view after it is shown.
	 */
	VesselOwnerManagerPresenter addVesselOwnerManagerView(ProxyData proxyData, Class<?> sourceClass, VKupciPlovila vesselOwner);
	/**
	 * Most show methods below return void, so the caller keeps no handle to the opened view unless
	 * the method is one of those that returns a presenter.
	 */
	void showSettingsFormView(ProxyData proxyData);
	void showPhysicalIndicatorsView(ProxyData proxyData);
	void showFinancialIndicatorsView(ProxyData proxyData);
	void showOccupancyStatisticsView(ProxyData proxyData);
	/**
	 * showOccupancyAnalysisView takes no ProxyData, unlike the three statistics views declared
	 * just above it.
	 */
	void showOccupancyAnalysisView();
	/**
	 * The timeline gets ProxyData, a VRezervac and an Nnprivez, while the calendar below takes
	 * only a VRezervac.
	 */
	void showReservationTimelineView(ProxyData proxyData, VRezervac reservationData, Nnprivez berthData);
	void showReservationCalendarView(VRezervac reservationData);
	/**
	 * VReservation here and VRezervac in the two methods above are distinct declared types. The
	 * addNew flag comes after the data, and sourceClass is passed as a Class object rather than an
	 * instance.
	 */
	void showReservationsManagementView(Class<?> sourceClass, VReservation reservationData, boolean addNew);
	void showVesselNoteFormView(Plovilabelezke vesselNoteData);
	void showVesselNoteManagerView(Class<?> sourceClass, VPlovilabelezke vesselNoteViewData);
	void showOwnerNoteFormView(Kupcibelezke ownerNotaData);
	void showOwnerNoteManagerView(Class<?> sourceClass, VKupcibelezke ownerCrmViewData);
	void showBerthNoteFormView(Privezibelezke privezibelezkeData);
	void showBerthNoteManagerView(VPrivezibelezke privezibelezkeViewData);
	void showVesselReviewFormView(Pregledi vesselReviewFormData);
	void showVesselReviewManagerView(Class<?> sourceClass, VPregledi vesselReviewViewData);
	void showBerthReviewManagerView(Class<?> sourceClass, VPreglediPrivez berthReviewViewData);
	void showSettingsPortalFormView();
	/**
	 * Takes three boxed Long ids, so null is legal at the type level for any of them, and the
	 * order vesselId, ownerId, ownerPlovilaId matters because all three have the same type. The
	 * trailing boolean is idlastnika.
	 */
	void showVesselOwnerInsertView(Long vesselId, Long ownerId, Long ownerPlovilaId, boolean idlastnika);
	void showSpreadsheetView(ProxyData proxyData);
	/**
	 * Takes only the editable flag; the overload below adds an application id in front of it.
	 */
	void showApplicationFormView(boolean editable);
	/**
	 * Overload of the form above that also takes an application id; both take the editable flag.
	 */
	void showApplicationFormView(Long applicationId, boolean editable);
	/**
	 * The STC events view is given a vessel id, while showSTCEventPlan below is given an event id,
	 * both next to ProxyData.
	 */
	void showSTCEvents(ProxyData proxyData, Long vesselId);
	void showSTCEventPlan(ProxyData proxyData, Long eventId);
	/**
	 * The query, file data and timer data managers share one pattern: an addNew boolean first,
	 * then the entity.
	 */
	void showQueryManagerView(boolean addNew, QueryDB query);
	void showCodeTableView(ProxyData proxyData);
	void showFileDataManagerView(boolean addNew, FileData fileData);
	void showTimerDataManagerView(boolean addNew, TimerData timerData);
	void showEmailManagerView(VEmail emailData);
	void showContractExtensionView(VPogodbe pogodbeData);
	void showContactManagerView(Contact contactData);
	void showOwnerCRMView(Kupci ownerData);
	void showOwnerCRMManagerView(VKupci ownerViewData);
	/**
	 * This is the fullest email entry point: the Email, its EmailsAttach list, an editable flag
	 * and a list of selected master record ids all arrive ready from the caller.
	 */
	void showEmailFormView(Email emailData, List<EmailsAttach> emailAttachsList, boolean editable, List<Long> selectedMasterRecordIds);
	/**
	 * Overload that opens the email form from a master record id instead of a prepared Email and
	 * attachment list. The flag tells which master table that id refers to.
	 */
	void showEmailFormView(Long vMasterId, boolean masterTableIsVPrivezi);
	void showOwnerFileManagerView(Long ownerId);
	void showVesselFilesManagerView(Long vesselId);
	/**
	 * The location state proxy view is chosen by a Class object for the location type, not by an
	 * instance or id.
	 */
	void showLocationStateProxyView(Class<?> locTypeClass);
	/**
	 * Despite its name, locationTypeOptionData is a Long, the same type as locationId, so swapping
	 * the two would still compile. showBerthIncomeView has the same pair of Longs.
	 */
	void showMarinaStateView(Long locationId, Long locationTypeOptionData, MarinaStateFilterBindData marinaStateFilterBindData);
	void showTableColumnSortView();
	/**
	 * The no-argument form; the overload below adds a service id.
	 */
	void showMassServiceInputView();
	/**
	 * Overload of showMassServiceInputView that is given a service id.
	 */
	void showMassServiceInputView(Long serviceId);
	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);
	/**
	 * Overload taking only a template id in place of prepared EmailTemplateData.
	 */
	void showEmailTemplateTesterProxyView(Long emailTemplateId);
	void showFormFieldPropertyManagerView(VFormFieldProperty formFieldPropertyViewData);
	void showAlarmReceiveManagerView(VAlarmReceive alarmReceiveViewData);
	void showAlarmDataFormView(AlarmData alarmDataFormData);
	/**
	 * Returns the opened view's presenter, like addVesselOwnerManagerView, so the caller can keep
	 * working with the owner view.
	 */
	OwnerManagerPresenter showOwnerManagerView(Kupci ownerData, Kupci tableFilterData, boolean idLastnika, boolean proxy, Long plovilaId, Long privezId, boolean novoMenu);
	void showVesselFormView(Long vesselId);
	void showOwnerFormView(Long ownerId);
	void showWeatherManagerView(VWeather weatherViewData);
	void showPeopleCounterManagerView(VPeopleCounter peopleCounterViewData);
	void showMarinaEventManagerView(MarinaEvent marinaEventData);
	void showBerthIncomeView(Long locationId, Long locationTypeOptionData);
	/**
	 * Overload of showOwnerCRMView taking an owner id instead of a Kupci entity.
	 */
	void showOwnerCRMView(Long ownerId);
	void showVesselFinalDepartureView(Long vesselId);
	/**
	 * The SMS and notification managers take a Class object named narocniki plus a filter view
	 * object. The filter type is VSms here and VNotification for notifications.
	 */
	void showSmsManagerView(Class<?> narocniki, VSms tableFilterData);
	void showSmsFormView(Sms smsData);
	void showNotificationManagerView(Class<?> narocniki, VNotification tableFilterData);
	void showNotificationFormView(Notification notification);
	void showCounterInventoryStateFormView(Long skladisceId, Long inventuraId);
	void showUserFormView(Nuser userData);
	/**
	 * idWebCall is a Long id that also appears in showWorkAttachmentManagerView,
	 * showVesselContractReturnView and showVesselMoveView.
	 */
	void showMenuManagerView(VMenu menu, Long idWebCall);
	/**
	 * Takes the same VMDeNa type as showWorkOrderManagerView and showOfferManagerView, but this
	 * one returns nothing.
	 */
	void showWorkOrderManagerWithoutTabsView(VMDeNa vMDeNaData);
	/**
	 * Overload of showSmsFormView taking an id instead of an Sms entity.
	 */
	void showSmsFormView(Long smsReportId);
	void showWorkAttachmentManagerView(VNnpriklj viewData, Long idWebCall);
	void showReportManagerView(VPorocila reportData);
	void showFinalDepartureManagerView(VFinalDeparture viewData);
	void showServiceFormView(MStoritve serviceData);
	/**
	 * paymentType is passed as a boxed Long next to the VSaldkont view data, not as an enum, so
	 * any Long value type-checks.
	 */
	void showInvoicePaymentManagerView(VSaldkont saldkontViewData, Long paymentType);
	void showCranePlanningView(VNajave navigationAnnountementData);
	void showVesselReceiveView(Long vesselId);
	void showVesselTemporaryExitView(Long vesselId);
	void showVesselContractReturnView(Long idWebCall);
	void showVesselMoveView(Long idWebCall);
	void showReservationCharterTimelineView();
	/**
	 * Besides the VNcard data, the card manager takes a Long named vPrivezId.
	 */
	void showCardManagerView(VNcard ncardData, Long vPrivezId);
	void showDocumentFileManagerView(DocumentFile documentFileData, Long masterId);
	void showQuickSearchProxyView(Long quickSearchId);
	void showTransactionRecordExportFormView(Knjizbe knjizbeData);
	void showPaymentTransactionMainView(VPaymentTransaction vPaymentTransaction);
	void showContractFormView(MPogodbe mPogodbeData);
	/**
	 * The signature form is given a CommonParam from the utils data package instead of an entity.
	 */
	void showSignatureFormView(CommonParam commonParam);
	void showOwnerCreditCardManagerView(VKupciCreditCard viewData);
	void showCarParkCalcManagerView(VCarparkCalc carparkCalcData);
	/**
	 * Returns the presenter of the opened work order view; showWorkOrderManagerWithoutTabsView and
	 * showOfferManagerView take the same data type but return nothing.
	 */
	WorkOrderManagerPresenter showWorkOrderManagerView(VMDeNa vMDeNaData);
	void showOfferManagerView(VMDeNa vMDeNaData);
	/**
	 * The price list manager receives VMNncenmar view data; the food and beverage price list
	 * further down uses its own type, VFbPriceList.
	 */
	void showPriceListManagerView(VMNncenmar vMNncenmar);
	void showOwnerBalanceManagerView(VKupciBalance vKupciBalanceData);
	void showReportSelectionView(Porocila porociloData);
	void showSampleFormView(MVzorciPs mVzorciPsData);
	/**
	 * Owner change data arrives packed in one ChangeVesselOwnerData object rather than as separate
	 * vessel and owner ids.
	 */
	void showVesselChangeOwnerView(ChangeVesselOwnerData changeVesselOwnerData);
	void showContractManagerView(VPogodbe pogodbeViewData);
	/**
	 * Returns the opened view's presenter to the caller.
	 */
	InvoiceServicePresenter showInvoiceServiceView(Class<?> sourceClass, PaymentData paymentData);
	void showWarehouseDocumentManagerView(VSDokument vSDokumentData);
	void showPreliminaryReceptionManagerView(VPrespr vPreSprData);
	void showOwnerInfoView(Long ownerId);
	/**
	 * Returns the opened view's presenter to the caller.
	 */
	CodeListPresenter showCodeListView();
	/**
	 * Returns the opened view's presenter to the caller.
	 */
	FolderManagerPresenter showFolderManagerView(VMape vMapeData);
	void showFolderInsertFormView(Mape mapeData);
	void showFolderRemoveFormView(Mape mapeData);
	/**
	 * Returns the opened view's presenter to the caller.
	 */
	UserPasswordChangeFormPresenter showUserPasswordChangeFormView();
	void showUserManualManagerView(UserManual userManualData);
	void showQuickSearchManagerView(Nniskanje nniskanjeData);
	void showAlarmCheckManagerView(AlarmCheck alarmCheckData);
	void showPrintModuleManagerView(VPrintModuli printModuleData);
	void showEmailTemplateManagerView(VEmailTemplate emailTemplateViewData);
	void showSmsTemplateManagerView(VSmsTemplate smsTemplateData);
	void showNotificationTemplateManagerView(VNotificationTemplate notificationTemplateViewData);
	void showQuestionnaireManagerView(Questionnaire questionnaireForm);
	void showWebPageTemplateManagerView(VWebPageTemplate tableFilterData);
	void showInvoiceScriptManagerView(VRacunSkripte vRacunSkripteData);
	void showWorkOrderTemplateManagerView(VWorkOrderTemplate workOrderTemplateViewData);
	void showServiceGroupTemplateManagerView(VServiceGroupTemplate serviceGroupTemplateViewData);
	void showExportTransactionFormView(VTransactionExport tableFilterData);
	void showAttachmentStatesView(Long workOrderId);
	void showCurrencyListManagerView(Teclist teclistUSData);
	/**
	 * VStoritve view data is used here, while showServiceFormView above takes the MStoritve
	 * entity.
	 */
	void showServiceManagerView(VStoritve vstoritveData);
	void showSaldkontManagerView(VSaldkont saldkontViewData);
	void showInvoiceGeneratorView(VSaldkont saldkontViewData);
	void showLongOperationManagerView(VLongOperation viewData);
	void showUserShortcutProxyView(Class<?> sourceClass, UserShortcut userShortcutForm);
	void showUserShortcutManagerView(UserShortcut tableFilterData);
	void showRegisterTransactionManagerView(VMoney tableFilterData);
	void showRegisterClosureFormView(Exchange exchange);
	/**
	 * The store proxy view takes a sourceClass and a value of the nested type
	 * Nknjizba.NknjizbaType.
	 */
	void showStoreProxyView(Class<?> sourceClass, Nknjizba.NknjizbaType naslovnaKnjizba);
	void showWarehouseInventoryManagerView(VSInventura inventoryViewData);
	void showAssetManagerView(VAsset viewData);
	void showAssetRentalManagerView(VAssetRental viewData);
	void showChecklistManagerView(VChecklist viewData);
	void showMaintenancePlanningView();
	/**
	 * The data export form takes an NndataExport entity, whereas the Tools exports options are
	 * built from VNndataExport, so the two are not interchangeable by type.
	 */
	void showDataExportFormView(NndataExport tableFilterDta);
	void showRegisterClosureManagerView(VZakljucekBlagajne viewData);
	void showImportLinksManagerView(VImportLinks viewData);
	void showQualtricsManagerView(VSurveyEvents viewData);
	/**
	 * Receives the log content as a FileByteData object rather than an id or path.
	 */
	void showGetServerLogView(FileByteData getServerLogData);
	void showWorkerManagerView(Nndelavc tableFilterData);
	void showWorkerTaskTimelineView(VDelavci viewData);
	void showFbReservationTimelineView(VFbReservation fbReservationData);
	void showFbPriceListManagerView(VFbPriceList vFbPriceListData);
	void showFbOrderManagerView(VFbOrder vFbOrderData);
	/**
	 * Returns the presenter of the touch order view, while showFbOrderManagerView with the same
	 * argument type returns nothing.
	 */
	FbTouchOrderManagerPresenter showFbTouchOrderManagerView(VFbOrder vFbOrderData);
	/**
	 * The options to choose from and the user id are both passed in.
	 */
	void showLocationSelectionFormView(List<Nnlocation> nnlocationOptions, Long nnlocationId);
	void showPaymentTransactionManagerView(VPaymentTransaction vPaymentTransactionData);
	void showAccessDataManagerView(VAccessData accessData);
	void showOwnerLoyaltyManagerView(VKupci kupciData);
	void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster viewData);
	void showVoucherManagerView(VVoucher viewData);
	void showActManagerView(VAct actViewData);
	void showWaitlistManagerView(VWaitlist viewData);
	void showVesselFileManagerView(VDatotekePlovil vDatotekePlovilData);
	/**
	 * Overload of showOwnerFileManagerView taking view data instead of an owner id.
	 */
	void showOwnerFileManagerView(VDatotekeKupcev vDatotekeKupcevData);
	void showWarehouseArticleManagerView(VSArtikli viewData);
	/**
	 * Like showExportToAjpesFormView, showPulsMainView and the other Puls views, this form takes
	 * no arguments.
	 */
	void showFileSystemDataTransferFormView();
	void showPersonView(VOsebe vOsebeData);
	void showExportToAjpesFormView();
	void showUserQueryManagerView(SqlScripts sqlScriptsData);
	/**
	 * The user query manager and the user query report form both take an SqlScripts object.
	 */
	void showUserQueryReportFormView(SqlScripts userQueryReportFormData);
	void showPurchaseOrderManagerView(VPurchaseOrder viewData);
	void showPulsMainView();
	void showPulsReadingsView();
	void showPulsExportReadingsView();
	void showServiceIncomeManagerView(VStoritveIncome viewData);
	void showPaymentLinkManagerView(VPaymentLink viewData);
	void showPaymentResponseManagerView(VPaymentResponse viewData);
	void showViewLogManagerView(ViewLog viewData);
	void showRecordsLogManagerFormView(VKnjizbeLog viewData);
	/**
	 * The caption, OK caption and OK description are all Strings in fixed order, followed by the
	 * starting date. The method returns void, so the chosen date cannot come back as a return
	 * value.
	 */
	void showDateSelectView(String caption, String okCaption, String okDescription, LocalDate currentDate);
	void showMinimumStockMaterialView();
	void showSchedulerLogManagerView(SchedulerLog viewData);
	void showRentalPoolManagerView(VRentalPoolCalc viewData);
	/**
	 * Berth files get their own view type, VDatotekePrivezov, alongside VDatotekePlovil for vessel
	 * files and VDatotekeKupcev for owner files, each opened by its own method.
	 */
	void showBerthFileManagerView(VDatotekePrivezov viewData);

}
