/*
 * Turns one saved shortcut into an opened screen as soon as the presenter is constructed. The view
 * type comes from the shortcut's VIEW_ID parameter when it is present, otherwise from its own
 * viewId, and UNKNOWN when neither is set. Most types go to one method on the proxy view, usually
 * with a fresh, empty filter entity. A report shortcut first looks up its report by id. Types with
 * no case fall to the default branch, which shows a warning naming the enum constant.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import java.util.Objects;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSms;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MarinaOverviewEvent;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Opens the view that a user shortcut names (its VIEW_ID parameter, or its viewId): a report
 * shortcut opens its report (REPORT_ID); Marina state goes the menu's way, on the caller's bus. A
 * view this proxy has no way to open is answered with a warning.
 */
public class UserShortcutProxyPresenter extends BasePresenter {

	/**
	 * The view that opens the target windows; the presenter itself only picks the method.
	 */
	private UserShortcutProxyView view;
	/**
	 * The class passed on to the views that take a caller or target class: invoice service, store,
	 * reservation management, SMS and berth review.
	 */
	private Class<?> callerClass;
	/**
	 * Must not be null, because getMarinaViewType and getLongParameter read it without a null
	 * check.
	 */
	private UserShortcut userShortcut;

	public UserShortcutProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserShortcutProxyView view,
			Class<?> callerClass, UserShortcut userShortcut) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.userShortcut = userShortcut;
		// Dispatching from the constructor makes creating the presenter the whole action, so all
		// three fields have to be assigned before this call.
		showViewFromUserShortcut();
	}

	/**
	 * Returns null when the shortcut has no parameter collection or no parameter of the given
	 * type; otherwise returns that parameter's long value.
	 */
	private Long getLongParameter(UserShortcutParam.Type type) {
		UserShortcutParam parameter = Objects.nonNull(userShortcut.getUserShortcutParameters())
				? userShortcut.getUserShortcutParameterByType(type) : null;
		return Objects.nonNull(parameter) ? parameter.getLongNumberValue() : null;
	}

	private MarinaViewType getMarinaViewType() {
		// The parameter takes priority over the field. With a VIEW_ID parameter of 12 and a viewId
		// of 7, code 12 is used; with no VIEW_ID parameter, code 7 is used.
		Long viewId = getLongParameter(UserShortcutParam.Type.VIEW_ID);
		if (Objects.isNull(viewId)) {
			viewId = userShortcut.getViewId();
		}
		// When neither source has an id, the result is UNKNOWN, which has no case in the switch
		// and so ends in the warning.
		return Objects.isNull(viewId) ? MarinaViewType.UNKNOWN : MarinaViewType.fromCode(viewId);
	}

	private void showViewFromUserShortcut() {
		MarinaViewType marinaViewType = getMarinaViewType();
		switch (marinaViewType) {
		// Posts to the global bus instead of calling the proxy view, so whichever component
		// listens globally for MarinaOverviewEvent opens the screen.
		case MARINA_STATE_VIEW: getGlobalEventBus().post(new MarinaOverviewEvent()); break;
		// The Nnprivez argument is null, so the timeline opens without one.
		case RESERVATION_VIEW: view.showReservationTimelineView(getProxy(), new VRezervac(), null); break;
		case RESERVATION_CALENDAR_VIEW: view.showReservationCalendarView(new VRezervac()); break;
		case RESERVATION_MANAGEMENT_VIEW: view.showReservationManagementView(callerClass, new VReservation()); break;
		case RESERVATION_CHARTER_TIMELINE_VIEW: view.showReservationCharterTimelineView(); break;
		case RESERVATION_CHARTER_MANAGER_VIEW: view.showReservationCharterManagerView(new VRezervacije()); break;
		// An empty PaymentData means the invoice service starts with no payment preset.
		case INVOICE_SERVICE_VIEW: view.showInvoiceServiceView(callerClass, new PaymentData()); break;
		// Both store shortcuts use the same store proxy view and differ only in the NknjizbaType
		// they pass.
		case STORE_REGISTER_INVOICE_VIEW: view.showStoreProxyView(callerClass, Nknjizba.NknjizbaType.REGISTER); break;
		case STORE_INVOICE_BY_POST_VIEW: view.showStoreProxyView(callerClass, Nknjizba.NknjizbaType.BY_POST); break;
		// Vessel owner insert and vessel receive share one view; only the isReviewCheck flag
		// differs, false here and true on the next line.
		case VESSEL_OWNER_INSERT_VIEW: view.showVesselOwnerInsertView(false); break;
		case VESSEL_RECEIVE_VIEW: view.showVesselOwnerInsertView(true); break;
		case CRANE_PLANNING_VIEW: view.showCranePlanningView(new VNajave()); break;
		case CRANE_MANAGER_VIEW: view.showCraneManagerView(new VNajave()); break;
		// No Exchange is available from a shortcut, so the closure form gets null.
		case REGISTER_CLOSURE_VIEW: view.showRegisterClosureFormView(null); break;
		case REGISTER_CLOSURES_MANAGER_VIEW: view.showRegisterClosureManagerView(new VZakljucekBlagajne()); break;
		case REGISTER_TRANSACTION_MANAGER_VIEW: view.showRegisterTransactionManagerView(new VMoney()); break;
		case SALDKONT_MANAGER_VIEW: view.showSaldkontManagerView(new VSaldkont()); break;
		// The invoice generator gets a fresh VSaldkont, the same filter type the saldkont manager
		// above uses.
		case INVOICE_GENERATOR_VIEW: view.showInvoiceGeneratorView(new VSaldkont()); break;
		case EVENT_PLANNING_VIEW: view.showEventPlanningView(); break;
		case CRM_VIEW: view.showOwnerCRMView(new Kupci()); break;
		case OWNER_CRM_MANAGER_VIEW: view.showOwnerCRMManagerView(new VKupci()); break;
		case OWNER_LOYALTY_MANAGER_VIEW: view.showOwnerLoyaltyManagerView(new VKupci()); break;
		// A report needs a database lookup first, so this case goes through the helper below
		// instead of a direct view call.
		case REPORT_GENERATE_FORM_VIEW: showReportGenerateFormView(); break;
		case EMAIL_MANAGER_VIEW: view.showEmailManagerView(new VEmail()); break;
		case SMS_MANAGER_VIEW: view.showSmsManagerView(callerClass, new VSms()); break;
		case PHYSICAL_INDICATORS_VIEW: view.showPhysicalIndicatorsView(); break;
		case FINANCIAL_INDICATORS_VIEW: view.showFinancialIndicatorsView(); break;
		case OCCUPANCY_STATISTICS_VIEW: view.showOccupancyStatisticsView(); break;
		case SERVICE_MANAGER_VIEW: view.showServiceManagerView(new VStoritve()); break;
		case SERVICE_CODE_MANAGER_VIEW: view.showServiceCodeManagerView(new VMNnstomar()); break;
		case MAINTENANCE_PLANNING_VIEW: view.showMaintenancePlanningView(new VMaintenanceTask()); break;
		// Issue, receipt and transfer fall through to one warehouse document manager with an empty
		// filter; the specific type is not passed on, so all three open the same way.
		case WAREHOUSE_ISSUE_MANAGER_VIEW:
		case WAREHOUSE_RECEIPT_MANAGER_VIEW:
		case WAREHOUSE_TRANSFER_MANAGER_VIEW: view.showWarehouseDocumentManagerView(new VSDokument()); break;
		case WAREHOUSE_ARTICLE_MANAGER_VIEW: view.showWarehouseArticleManagerView(new VSArtikli()); break;
		case ATTACHMENT_STATES_VIEW: view.showWorkAttachmentManagerView(new VNnpriklj()); break;
		// Called with a null Nnprivez; UserShortcutProxyViewImpl answers this call with the
		// not-available warning.
		case COUNTER_INVENTORY_VIEW: view.showCounterInventoryProxyView(null); break;
		case WORKER_TASK_TIMELINE_VIEW: view.showWorkerTaskTimelineView(new VDelavci()); break;
		case WORKER_TASK_MANAGER_VIEW: view.showWorkerTaskManagerView(new VDelavci()); break;
		case WORK_ORDER_MANAGER_VIEW: view.showWorkOrderManagerWithoutTabsView(new VMDeNa()); break;
		case FB_RESERVATION_TIMELINE_VIEW: view.showFbReservationTimelineView(new VFbReservation()); break;
		case FB_ORDER_MANAGER_VIEW: view.showFbOrderManagerView(new VFbOrder()); break;
		case FB_TOUCH_ORDER_MANAGER_VIEW: view.showFbTouchOrderManagerView(new VFbOrder()); break;
		case ALARM_RECEIVE_MANAGER_VIEW: view.showAlarmReceiveManagerView(new VAlarmReceive()); break;
		case ACCESS_DATA_MANAGER_VIEW: view.showAccessDataManagerView(new VAccessData()); break;
		case QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW: view.showQuestionnaireAnswerMasterManagerView(new VQuestionnaireAnswerMaster()); break;
		case VOUCHER_MANAGER_VIEW: view.showVoucherManagerView(new VVoucher()); break;
		case USER_MANAGER_VIEW: view.showUserManagerView(new VNuser()); break;
		case WAITLIST_MANAGER_VIEW: view.showWaitlistManagerView(new VWaitlist()); break;
		case VESSEL_FILE_MANAGER_VIEW: view.showVesselFileManagerView(new VDatotekePlovil()); break;
		case OWNER_FILE_MANAGER_VIEW: view.showOwnerFileManagerView(new VDatotekeKupcev()); break;
		case PAYMENT_TRANSACTION_MANAGER_VIEW: view.showPaymentTransactionManagerView(new VPaymentTransaction()); break;
		case DOCK_WALK_VIEW: view.showDockWalkProxyView(); break;
		case CONTRACT_MANAGER_EXTENDED_VIEW: view.showContractManagerExtendedView(new VPogodbe()); break;
		case BERTH_REVIEW_SEARCH_VIEW: view.showBerthReviewManagerView(callerClass, new VPreglediPrivez()); break;
		case BERTH_NOTE_MANAGER_VIEW: view.showBerthNoteManagerView(new VPrivezibelezke()); break;
		case BERTH_FILE_MANAGER_VIEW: view.showBerthFileManagerView(new VDatotekePrivezov()); break;
		default:
			// Reached for UNKNOWN and for every type without a case. The constant's name is
			// appended, for example ": UNKNOWN", so the message shows which type could not be
			// opened.
			view.showWarning(getProxy().getTranslation("VIEW_NOT_AVAILABLE") + ": " + marinaViewType.name());
			break;
		}
	}

	private void showReportGenerateFormView() {
		// The report id comes only from the REPORT_ID parameter; unlike the view id, there is no
		// fallback to a field.
		Long idPorocila = getLongParameter(UserShortcutParam.Type.REPORT_ID);
		// The lookup is skipped when the id is missing, so a shortcut without REPORT_ID never
		// queries for a report.
		Porocila report = Objects.nonNull(idPorocila) ? getEjbProxy().getUtils().findEntity(Porocila.class, idPorocila) : null;
		if (Objects.isNull(report)) {
			// One warning covers both a missing id and a missing report; with no id,
			// String.valueOf on the null Long puts the text "null" in the message.
			view.showWarning(getProxy().getTranslation("NO_REPORT_FOUND_FOR_ID", String.valueOf(idPorocila)));
		} else {
			view.showReportGenerateFormView(report);
		}
	}
}
