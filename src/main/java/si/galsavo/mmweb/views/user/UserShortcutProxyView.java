/*
 * Declares the contract a user-shortcut view offers its presenter for opening other screens of the
 * application. Nearly every method opens one screen, most of them seeded with a view-row or entity
 * object of that screen's type, and several take no argument. A few return the presenter of the
 * opened view, so the caller can keep working with that screen after opening it.
 */
package si.galsavo.mmweb.views.user;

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
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.fb.FbTouchOrderManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.warehouse.StoreMainPresenter;

public interface UserShortcutProxyView extends BaseView {
	
	/**
	 * The only declared method that does not open a screen; it just shows a message.
	 */
	public void showWarning(String message);
	
	/**
	 * Opens the marina state screen for the given proxy and lease id.
	 */
	public void showMarinaStateView(ProxyData proxy, Long idLease);

	/**
	 * The timeline gets the proxy and an Nnprivez argument besides the VRezervac row; the calendar
	 * below gets the row only.
	 */
	public void showReservationTimelineView(ProxyData proxy, VRezervac vRezervac, Nnprivez exchangeRate);

	public void showReservationCalendarView(VRezervac vRezervac);

	/**
	 * Returns the opened invoice presenter; a Class object is passed along with the payment data.
	 */
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> targetClass, PaymentData paymentData);

	public void showStoreProxyView(Class<?> targetClass, Nknjizba.NknjizbaType nknjizbaType);

	/**
	 * Also takes payment data, and returns the presenter of the store screen it opens.
	 */
	public StoreMainPresenter showStoreMainView(PaymentData paymentData);

	public void showVesselOwnerInsertView(boolean isReviewCheck);

	public void showCranePlanningView(VNajave vNajave);

	/**
	 * The closure form is seeded with an Exchange entity, while the closure manager below takes a
	 * VZakljucekBlagajne row.
	 */
	public void showRegisterClosureFormView(Exchange exchange);

	public void showSaldkontManagerView(VSaldkont vSaldkont);

	/**
	 * One of the screens opened without any argument, like the indicator, statistics, charter
	 * timeline and dock walk screens.
	 */
	public void showEventPlanningView();

	/**
	 * Takes a Kupci entity and returns the CRM presenter; the loyalty and CRM manager views take
	 * VKupci rows instead.
	 */
	public OwnerCRMMainPresenter showOwnerCRMView(Kupci kupci);

	public void showReportGenerateFormView(Porocila porocila);

	public void showEmailManagerView(VEmail email);

	public void showPhysicalIndicatorsView();

	public void showFinancialIndicatorsView();

	public void showOccupancyStatisticsView();

	public void showServiceManagerView(VStoritve vStoritve);

	public void showMaintenancePlanningView(VMaintenanceTask vMaintenanceTask);

	public void showReservationCharterTimelineView();

	public void showWarehouseDocumentManagerView(VSDokument vSDokument);

	public void showWarehouseArticleManagerView(VSArtikli vsArtikli);

	public void showWorkAttachmentManagerView(VNnpriklj vNnpriklj);

	public void showCounterInventoryProxyView(Nnprivez nnprivez);

	public void showWorkerTaskTimelineView(VDelavci vDelavci);

	public void showWorkerTaskManagerView(VDelavci vDelavci);

	public void showWorkOrderManagerWithoutTabsView(VMDeNa vmDeNa);

	public void showFbReservationTimelineView(VFbReservation vFbReservation);

	public void showFbReservationManagerView(VFbReservation vFbReservation);

	public void showFbOrderManagerView(VFbOrder vFbOrder);

	/**
	 * Declared without the public modifier, which makes no difference because interface methods
	 * are implicitly public.
	 */
	FbTouchOrderManagerPresenter showFbTouchOrderManagerView(VFbOrder vFbOrder);

	public void showAlarmReceiveManagerView(VAlarmReceive vAlarmReceive);

	public void showRegisterTransactionManagerView(VMoney vMoney);

	public void showRegisterClosureManagerView(VZakljucekBlagajne vZakljucekBlagajne);
	
	public void showAccessDataManagerView(VAccessData vAccessData);

	public void showOwnerLoyaltyManagerView(VKupci vKupci);

	public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster vQuestionnaireAnswerMaster);

	/**
	 * The answer form takes the QuestionnaireAnswerMaster entity; the manager above takes the
	 * VQuestionnaireAnswerMaster row.
	 */
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster);

	public void showCraneManagerView(VNajave vNajave);

	public void showReservationManagementView(Class<?> targetClass, VReservation vReservation);

	/**
	 * Besides the VSms row it takes the class of the calling presenter.
	 */
	public void showSmsManagerView(Class<?> callerPresenterClass, VSms vSms);

	public void showVoucherManagerView(VVoucher vVoucher);

	public void showUserManagerView(VNuser vNuser);

	public void showServiceCodeManagerView(VMNnstomar vMNnstomar);

	public void showWaitlistManagerView(VWaitlist vWaitlist);

	public void showVesselFileManagerView(VDatotekePlovil vDatotekePlovil);

	public void showOwnerFileManagerView(VDatotekeKupcev vDatotekeKupcev);

	public void showPaymentTransactionManagerView(VPaymentTransaction vPaymentTransaction);

	/**
	 * Both the payment transaction manager and main views are seeded with a VPaymentTransaction
	 * row.
	 */
	public void showPaymentTransactionMainView(VPaymentTransaction vPaymentTransaction);

	public void showInvoiceGeneratorView(VSaldkont vSaldkont);

	public void showDockWalkProxyView();

	public void showReservationCharterManagerView(VRezervacije vRezervacije);

	public void showOwnerCRMManagerView(VKupci vKupci);

	public void showContractManagerExtendedView(VPogodbe vPogodbe);

	/**
	 * Like the reservation management view, it takes a Class object before the row.
	 */
	public void showBerthReviewManagerView(Class<?> targetClass, VPreglediPrivez vPreglediPrivez);

	public void showBerthNoteManagerView(VPrivezibelezke vPrivezibelezke);

	public void showBerthFileManagerView(VDatotekePrivezov vDatotekePrivezov);
}
