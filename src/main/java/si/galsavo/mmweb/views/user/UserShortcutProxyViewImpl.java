/*
 * A window that exists only to open other windows. Each show method either forwards to the view
 * shower from the proxy or shows a generic not-available warning. The forwarded calls pass this
 * window's presenter bus, so the opened screens share it. Where the interface asks for a
 * presenter, the method returns the one the shower returns. Warnings go through the window
 * manager, because the constructor hides this window.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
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
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.fb.FbTouchOrderManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.warehouse.StoreMainPresenter;

/**
 * Opens, through the view shower, the view a user shortcut names; it shows nothing itself. The
 * views this build has no screen for are answered with a warning.
 */
public class UserShortcutProxyViewImpl extends BaseViewWindowImpl implements UserShortcutProxyView {

	public UserShortcutProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Hidden straight away; nothing in this class makes the window visible again, so it
		// carries the bus and proxy without ever being a screen itself.
		setVisible(false);
	}

	@Override
	public void setViewCaption(String caption) {
	}

	/**
	 * Used by the show methods that have no screen here. Unlike the presenter's default branch,
	 * this message has no view name appended.
	 */
	private void showViewNotAvailableWarning() {
		showWarning(getProxy().getTranslation("VIEW_NOT_AVAILABLE"));
	}

	@Override
	public void showWarning(String message) {
		// Routed to the window manager, because a message inside this hidden window would not be
		// seen.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showMarinaStateView(ProxyData proxy, Long idLease) {
		// The ProxyData argument is not used; only idLease reaches the shower, with null as the
		// last argument.
		getProxy().getViewShower().showMarinaStateView(getPresenterEventBus(), idLease, null);
	}

	@Override
	public void showReservationTimelineView(ProxyData proxy, VRezervac vRezervac, Nnprivez exchangeRate) {
		// One of the few forwards that passes the caller's ProxyData on to the shower, together
		// with the Nnprivez argument under the name it has here.
		getProxy().getViewShower().showReservationTimelineView(getPresenterEventBus(), proxy, vRezervac, exchangeRate);
	}

	@Override
	public void showReservationCalendarView(VRezervac vRezervac) {
		getProxy().getViewShower().showReservationCalendarView(getPresenterEventBus(), vRezervac);
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> targetClass, PaymentData paymentData) {
		// Returns the presenter created by the shower, so a caller can keep working with the
		// invoice service screen.
		return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), targetClass, paymentData);
	}

	@Override
	public void showStoreProxyView(Class<?> targetClass, Nknjizba.NknjizbaType nknjizbaType) {
		// Passes the caller's class and the NknjizbaType straight through; the type is what
		// separates the register and by-post store shortcuts.
		getProxy().getViewShower().showStoreProxyView(getPresenterEventBus(), targetClass, nknjizbaType);
	}

	@Override
	public StoreMainPresenter showStoreMainView(PaymentData paymentData) {
		// Opens the store main view with the given PaymentData and returns its presenter.
		return getProxy().getViewShower().showStoreMainView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showVesselOwnerInsertView(boolean isReviewCheck) {
		// The first two shower arguments are null and the third is false, so the only thing that
		// varies is isReviewCheck, which the presenter sets to true for vessel receive.
		getProxy().getViewShower().showVesselOwnerInsertView(getPresenterEventBus(), null, null, false, isReviewCheck);
	}

	@Override
	public void showCranePlanningView(VNajave vNajave) {
		getProxy().getViewShower().showCranePlanningView(getPresenterEventBus(), vNajave);
	}

	@Override
	public void showRegisterClosureFormView(Exchange exchange) {
		// Forwards whatever Exchange it gets; from a shortcut this is null.
		getProxy().getViewShower().showRegisterClosureFormView(getPresenterEventBus(), exchange);
	}

	@Override
	public void showSaldkontManagerView(VSaldkont vSaldkont) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), vSaldkont);
	}

	@Override
	public void showEventPlanningView() {
		// No event planning screen is opened from here; the user gets the generic warning instead.
		showViewNotAvailableWarning();
	}

	@Override
	public OwnerCRMMainPresenter showOwnerCRMView(Kupci kupci) {
		// Returns the owner CRM presenter built by the shower.
		return getProxy().getViewShower().showOwnerCRMView(getPresenterEventBus(), kupci);
	}

	@Override
	public void showReportGenerateFormView(Porocila porocila) {
		// The report has already been looked up and checked for null by the presenter.
		getProxy().getViewShower().showReportGenerateFormView(getPresenterEventBus(), porocila);
	}

	@Override
	public void showEmailManagerView(VEmail email) {
		getProxy().getViewShower().showEmailManagerView(getPresenterEventBus(), email);
	}

	@Override
	public void showPhysicalIndicatorsView() {
		// The indicator screens here all pass null as the second shower argument.
		getProxy().getViewShower().showPhysicalIndicatorsView(getPresenterEventBus(), null);
	}

	@Override
	public void showFinancialIndicatorsView() {
		getProxy().getViewShower().showFinancialIndicatorsView(getPresenterEventBus(), null);
	}

	@Override
	public void showOccupancyStatisticsView() {
		getProxy().getViewShower().showOccupancyStatisticsView(getPresenterEventBus(), null);
	}

	@Override
	public void showServiceManagerView(VStoritve vStoritve) {
		// The shower takes an extra argument after the filter, which is passed as null.
		getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), vStoritve, null);
	}

	@Override
	public void showMaintenancePlanningView(VMaintenanceTask vMaintenanceTask) {
		// Maintenance planning is not opened from here; the generic warning is shown.
		showViewNotAvailableWarning();
	}

	@Override
	public void showReservationCharterTimelineView() {
		// Takes no filter; the charter timeline gets only the bus.
		getProxy().getViewShower().showReservationCharterTimelineView(getPresenterEventBus());
	}

	@Override
	public void showWarehouseDocumentManagerView(VSDokument vSDokument) {
		getProxy().getViewShower().showWarehouseDocumentManagerView(getPresenterEventBus(), vSDokument);
	}

	@Override
	public void showWarehouseArticleManagerView(VSArtikli vsArtikli) {
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), vsArtikli);
	}

	@Override
	public void showWorkAttachmentManagerView(VNnpriklj vNnpriklj) {
		// As with the service manager, the extra shower argument is null.
		getProxy().getViewShower().showWorkAttachmentManagerView(getPresenterEventBus(), vNnpriklj, null);
	}

	@Override
	public void showCounterInventoryProxyView(Nnprivez nnprivez) {
		// The Nnprivez argument is not used; the generic warning is shown.
		showViewNotAvailableWarning();
	}

	@Override
	public void showWorkerTaskTimelineView(VDelavci vDelavci) {
		getProxy().getViewShower().showWorkerTaskTimelineView(getPresenterEventBus(), vDelavci);
	}

	@Override
	public void showWorkerTaskManagerView(VDelavci vDelavci) {
		// Worker task timeline opens a screen, but worker task manager only shows the warning,
		// even though both get a VDelavci.
		showViewNotAvailableWarning();
	}

	@Override
	public void showWorkOrderManagerWithoutTabsView(VMDeNa vmDeNa) {
		getProxy().getViewShower().showWorkOrderManagerWithoutTabsView(getPresenterEventBus(), vmDeNa);
	}

	@Override
	public void showFbReservationTimelineView(VFbReservation vFbReservation) {
		getProxy().getViewShower().showFbReservationTimelineView(getPresenterEventBus(), vFbReservation);
	}

	@Override
	public void showFbReservationManagerView(VFbReservation vFbReservation) {
		// The reservation manager for this view family shows the warning, while the timeline above
		// opens a screen.
		showViewNotAvailableWarning();
	}

	@Override
	public void showFbOrderManagerView(VFbOrder vFbOrder) {
		getProxy().getViewShower().showFbOrderManagerView(getPresenterEventBus(), vFbOrder);
	}

	@Override
	public FbTouchOrderManagerPresenter showFbTouchOrderManagerView(VFbOrder vFbOrder) {
		// Returns the touch-order presenter from the shower, unlike the plain order manager above,
		// which returns nothing.
		return getProxy().getViewShower().showFbTouchOrderManagerView(getPresenterEventBus(), vFbOrder);
	}

	@Override
	public void showAlarmReceiveManagerView(VAlarmReceive vAlarmReceive) {
		getProxy().getViewShower().showAlarmReceiveManagerView(getPresenterEventBus(), vAlarmReceive);
	}

	@Override
	public void showRegisterTransactionManagerView(VMoney vMoney) {
		getProxy().getViewShower().showRegisterTransactionManagerView(getPresenterEventBus(), vMoney);
	}

	@Override
	public void showRegisterClosureManagerView(VZakljucekBlagajne vZakljucekBlagajne) {
		getProxy().getViewShower().showRegisterClosureManagerView(getPresenterEventBus(), vZakljucekBlagajne);
	}

	@Override
	public void showAccessDataManagerView(VAccessData vAccessData) {
		getProxy().getViewShower().showAccessDataManagerView(getPresenterEventBus(), vAccessData);
	}

	@Override
	public void showOwnerLoyaltyManagerView(VKupci vKupci) {
		getProxy().getViewShower().showOwnerLoyaltyManagerView(getPresenterEventBus(), vKupci);
	}

	@Override
	public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster vQuestionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), vQuestionnaireAnswerMaster);
	}

	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// Passes false as the last shower argument, after the answer master record.
		getProxy().getViewShower().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerMaster, false);
	}

	@Override
	public void showCraneManagerView(VNajave vNajave) {
		getProxy().getViewShower().showCraneManagerView(getPresenterEventBus(), vNajave);
	}

	@Override
	public void showReservationManagementView(Class<?> targetClass, VReservation vReservation) {
		// false is added as the last argument; the caller's class goes in as the target class.
		getProxy().getViewShower().showReservationManagementView(getPresenterEventBus(), targetClass, vReservation, false);
	}

	@Override
	public void showSmsManagerView(Class<?> callerPresenterClass, VSms vSms) {
		// The caller's presenter class is passed through, so the SMS manager knows which presenter
		// opened it.
		getProxy().getViewShower().showSmsManagerView(getPresenterEventBus(), callerPresenterClass, vSms);
	}

	@Override
	public void showVoucherManagerView(VVoucher vVoucher) {
		getProxy().getViewShower().showVoucherManagerView(getPresenterEventBus(), vVoucher);
	}

	@Override
	public void showUserManagerView(VNuser vNuser) {
		// The user manager is not opened from here; the generic warning is shown.
		showViewNotAvailableWarning();
	}

	@Override
	public void showServiceCodeManagerView(VMNnstomar vMNnstomar) {
		getProxy().getViewShower().showServiceCodeManagerView(getPresenterEventBus(), vMNnstomar);
	}

	@Override
	public void showWaitlistManagerView(VWaitlist vWaitlist) {
		getProxy().getViewShower().showWaitlistManagerView(getPresenterEventBus(), vWaitlist);
	}

	@Override
	public void showVesselFileManagerView(VDatotekePlovil vDatotekePlovil) {
		// The shower method is named showVesselFilesManagerView, with "Files" in the plural,
		// unlike this interface method.
		getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), vDatotekePlovil);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev vDatotekeKupcev) {
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), vDatotekeKupcev);
	}

	@Override
	public void showPaymentTransactionManagerView(VPaymentTransaction vPaymentTransaction) {
		getProxy().getViewShower().showPaymentTransactionManagerView(getPresenterEventBus(), vPaymentTransaction);
	}

	@Override
	public void showPaymentTransactionMainView(VPaymentTransaction vPaymentTransaction) {
		// Forwards to the payment transaction main view, which is separate from the manager view
		// above.
		getProxy().getViewShower().showPaymentTransactionMainView(getPresenterEventBus(), vPaymentTransaction);
	}

	@Override
	public void showInvoiceGeneratorView(VSaldkont vSaldkont) {
		getProxy().getViewShower().showInvoiceGeneratorView(getPresenterEventBus(), vSaldkont);
	}

	@Override
	public void showDockWalkProxyView() {
		// The dock walk view is not opened from here; the generic warning is shown.
		showViewNotAvailableWarning();
	}

	@Override
	public void showReservationCharterManagerView(VRezervacije vRezervacije) {
		getProxy().getViewShower().showReservationCharterManagerView(getPresenterEventBus(), vRezervacije);
	}

	@Override
	public void showOwnerCRMManagerView(VKupci vKupci) {
		getProxy().getViewShower().showOwnerCRMManagerView(getPresenterEventBus(), vKupci);
	}

	@Override
	public void showContractManagerExtendedView(VPogodbe vPogodbe) {
		getProxy().getViewShower().showContractManagerExtendedView(getPresenterEventBus(), vPogodbe);
	}

	@Override
	public void showBerthReviewManagerView(Class<?> targetClass, VPreglediPrivez vPreglediPrivez) {
		// The target class is the one the presenter received from its caller.
		getProxy().getViewShower().showBerthReviewManagerView(getPresenterEventBus(), targetClass, vPreglediPrivez);
	}

	@Override
	public void showBerthNoteManagerView(VPrivezibelezke vPrivezibelezke) {
		getProxy().getViewShower().showBerthNoteManagerView(getPresenterEventBus(), vPrivezibelezke);
	}

	@Override
	public void showBerthFileManagerView(VDatotekePrivezov vDatotekePrivezov) {
		getProxy().getViewShower().showBerthFileManagerView(getPresenterEventBus(), vDatotekePrivezov);
	}
}
