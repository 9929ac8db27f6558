/*
 * Mobile Vaadin implementation of the dock-walk timeline screen. Construction adds the scheduler
 * theme stylesheet and larger-font CSS rules to the current page. init then wraps the supplied
 * timeline component in a full-size custom layout and starts it. Apart from the caption and the
 * tray notification, each method forwards to a helper reached through the proxy data: the mobile
 * window manager, the web utility manager, the mobile component or the mobile view shower. Where
 * the helper takes it, this view's presenter event bus is passed along.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.CustomLayout;
import com.vaadin.ui.Notification;

import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.DatotekePrivezov;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmwebmobile.views.base.BaseViewCssLayoutImplMobile;

public class DockWalkTimelineViewImplMobile extends BaseViewCssLayoutImplMobile implements DockWalkTimelineView {
	
	public DockWalkTimelineViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Page styles are added during construction, before any timeline component is placed.
		initView();
	}
	
	@Override
	public void setViewCaption(String caption) {
		// The caption is set on this layout component itself.
		setCaption(caption);
	}
	
	private void initView() {
		ThemeResource css = new ThemeResource("timeline/dhtmlxscheduler_terrace.css");
		// Styles are added to the current Vaadin page, so they apply to that whole page and not
		// only to this layout.
		Page.getCurrent().getStyles().add(css);
		// Raises the scheduler container text to 14pt; the next rule makes event text 14pt bold
		// Arial with top padding.
		Page.getCurrent().getStyles().add(".dhx_cal_container { font-size: 14pt; }");
		Page.getCurrent().getStyles().add(".dhx_cal_event .dhx_body, .dhx_cal_event_line { font-size: 14pt; font-family: Arial,sans-serif; font-weight: bold; padding-top: 5px; } ");
	}

	@Override
	public void init(TimelineComponentJS timelineComponentJS) {
		initLayout(timelineComponentJS);
	}
	
	private void initLayout(TimelineComponentJS timelineComponentJS) {
		// The timeline_hidden_nav custom layout template hosts the component at full size.
		CustomLayout customLayout = new CustomLayout("timeline_hidden_nav");
		customLayout.setSizeFull();
		customLayout.addComponent(timelineComponentJS);
		addComponent(customLayout);
		// initTimeline is called only after the component sits in the layout and the layout in
		// this view.
		timelineComponentJS.initTimeline();
	}
	
	@Override
	public void showWarning(String warning) {
		// Warnings and errors go through the mobile window manager, which also receives the
		// presenter bus.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showNotification(String message) {
		// Shown directly as a tray notification, without the window manager or the event bus.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void getElementScrollTopPosition(String elementId) {
		// Nothing is returned here; the web utility manager gets the presenter bus, which gives it
		// a channel for reporting the position.
		getProxy().getWebUtilityManager().getElementScrollTopPosition(getPresenterEventBus(), elementId);
	}
	
	@Override
	public void setElementScrollTopPosition(String elementId, double positionTop) {
		// Setting the position needs no reply, so no bus is passed.
		getProxy().getWebUtilityManager().setElementScrollTopPosition(elementId, positionTop);
	}

	@Override
	public void sendMobileRequestData(String requestDataJson) {
		// The mobile component is pointed at this view's presenter bus before every send. Its
		// state then receives the JSON, and only after that is the request sent.
		getProxy().getMobileComponentJS().setEventBus(getPresenterEventBus());
		getProxy().getMobileComponentJS().getState().setRequestDataJson(requestDataJson);
		getProxy().getMobileComponentJS().sendRequest();
	}

	@Override
	public void showDockWalkBerthClickOptionsView(DockwalkData dockwalkData, Nnprivez berth, boolean checkVesselMakesSense,
			boolean showVesselBasicOptions, boolean showBoatMovementOptions) {
		// The three flags are forwarded in the order they arrive, together with the shared
		// dock-walk data and the clicked berth.
		getProxy().getViewShowerMobile().showDockWalkBerthClickOptionsView(getPresenterEventBus(), dockwalkData, berth, checkVesselMakesSense,
				showVesselBasicOptions, showBoatMovementOptions);
	}
	
	@Override
	public void showDockWalkVesselClickOptionsView(Rezervac rezervac, boolean showDepartureOperations) {
		// The single flag is passed through unchanged with the clicked reservation.
		getProxy().getViewShowerMobile().showDockWalkVesselClickOptionsView(getPresenterEventBus(), rezervac, showDepartureOperations);
	}

	@Override
	public void showBerthReviewFormView(PreglediPrivez preglediPrivez) {
		// Berth review, note and info views each get the presenter bus plus the entity or berth ID
		// as given.
		getProxy().getViewShowerMobile().showBerthReviewFormView(getPresenterEventBus(), preglediPrivez);
	}

	@Override
	public void showBerthNoteFormView(Privezibelezke priveziBelezke) {
		getProxy().getViewShowerMobile().showBerthNoteFormView(getPresenterEventBus(), priveziBelezke);
	}

	@Override
	public void showBerthInfoView(Long idPriveza) {
		getProxy().getViewShowerMobile().showBerthInfoView(getPresenterEventBus(), idPriveza);
	}

	@Override
	public void showVesselContractReturnProxyView(Long idPrivez) {
		// The contract-return view is opened for a berth ID passed straight through.
		getProxy().getViewShowerMobile().showVesselContractReturnProxyView(getPresenterEventBus(), idPrivez);
	}
	
	@Override
	public void showVesselReceiveProxyView(Class<?> callerClass, List<Long> selectedIdNnprivezList, Long idLastnik, Long idPlovilo) {
		// Uses the shower's longer receive overload. The arguments this interface does not supply
		// are passed as null, and its two trailing flags as false.
		getProxy().getViewShowerMobile().showVesselReceiveProxyView(getPresenterEventBus(), callerClass, null, null, selectedIdNnprivezList, idLastnik, idPlovilo, null, null, false, false);
	}

	@Override
	public void showVesselReviewFormView(Pregledi pregledi) {
		// Vessel review, note and owner-info views follow the same bus-plus-argument forwarding as
		// the berth views.
		getProxy().getViewShowerMobile().showVesselReviewFormView(getPresenterEventBus(), pregledi);
	}

	@Override
	public void showVesselNoteFormView(Plovilabelezke plovilaBelezke) {
		getProxy().getViewShowerMobile().showVesselNoteFormView(getPresenterEventBus(), plovilaBelezke);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnik) {
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idLastnik);
	}

	@Override
	public void showVesselMoveProxyView(Long idPlovila, List<Long> selectedIdNnprivezList) {
		// Move view gets the vessel ID together with the berths selected on the timeline.
		getProxy().getViewShowerMobile().showVesselMoveProxyView(getPresenterEventBus(), idPlovila, selectedIdNnprivezList);
	}

	@Override
	public void showVesselTemporaryExitView(Long idPlovila) {
		getProxy().getViewShowerMobile().showVesselTemporaryExitView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showVesselFinalDepartureView(PlovilaMovementData movementParam) {
		// Final departure takes a prepared movement data object rather than a bare vessel ID.
		getProxy().getViewShowerMobile().showVesselFinalDepartureView(getPresenterEventBus(), movementParam);
	}

	@Override
	public void showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		// The caller class is forwarded unchanged so the invoice view receives the same
		// identification.
		getProxy().getViewShowerMobile().showInvoiceServiceView(getPresenterEventBus(), callerClass, paymentData);
	}

	@Override
	public void showVesselFilesSimpleFormProxyView(DatotekePlovil datotekePlovil, FileSourceType fileSourceType,
			boolean saveValuesAfterFileUpload) {
		// Maps to the shower's showVesselFilesFormProxyView with all arguments in the same order.
		getProxy().getViewShowerMobile().showVesselFilesFormProxyView(getPresenterEventBus(), datotekePlovil, fileSourceType, saveValuesAfterFileUpload);
	}

	@Override
	public void showReservationManagerView(Class<?> callerClass, VRezervac vRezervacFilter) {
		getProxy().getViewShowerMobile().showReservationManagerView(getPresenterEventBus(), callerClass, vRezervacFilter);
	}

	@Override
	public void showVesselReceiveProxyView(Class<?> callerClass, List<Long> selectedIdNnprivezList, Long idRezervac,
			boolean startOperation, boolean finalizeDeparture) {
		// The reservation-based overload maps one to one onto the shower's matching signature.
		getProxy().getViewShowerMobile().showVesselReceiveProxyView(getPresenterEventBus(), callerClass, selectedIdNnprivezList, idRezervac, startOperation, finalizeDeparture);
	}

	@Override
	public void showOwnerCreditCardManagerView(VKupciCreditCard kupciCreditCardFilterData, KupciCreditCard kupciCreditCardData) {
		// Both the credit-card filter and the card record are forwarded together.
		getProxy().getViewShowerMobile().showOwnerCreditCardManagerView(getPresenterEventBus(), kupciCreditCardFilterData, kupciCreditCardData);
	}

	@Override
	public void showCardManagerView(VNcard vNcardFilter) {
		// The cast selects the shower overload whose extra argument is a Long, and that argument
		// is passed as null.
		getProxy().getViewShowerMobile().showCardManagerView(getPresenterEventBus(), vNcardFilter, (Long) null);
	}

	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		// The shower's questionnaire method takes an extra flag, passed here as false.
		getProxy().getViewShowerMobile().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerMaster, false);
	}
	
	@Override
	public void showBatchPrintFormView(BatchPrint batchPrintData) {
		getProxy().getViewShowerMobile().showBatchPrintFormView(getPresenterEventBus(), batchPrintData);
	}

	@Override
	public void showAttachmentDetailManagerView(VPriklj vPrikljByIdPlovneknjiga) {
		// Attachment detail and attachment manager views get their filter or record unchanged.
		getProxy().getViewShowerMobile().showAttachmentDetailManagerView(getPresenterEventBus(), vPrikljByIdPlovneknjiga);
	}

	@Override
	public void showAttachmentManagerView(VNnpriklj vNnprikljFilter) {
		getProxy().getViewShowerMobile().showAttachmentManagerView(getPresenterEventBus(), vNnprikljFilter);
	}

	@Override
	public void showBerthFileFormProxyView(DatotekePrivezov datotekePrivezov, FileSourceType fileSourceType, boolean saveValuesAfterFileUpload) {
		// File upload flag is forwarded as given, matching the vessel files form call.
		getProxy().getViewShowerMobile().showBerthFileFormProxyView(getPresenterEventBus(), datotekePrivezov, fileSourceType, saveValuesAfterFileUpload);
	}

	@Override
	public void showVesselFilesManagerView(VDatotekePlovil vDatotekePlovilFilter) {
		// Vessel and owner file managers each receive their filter object as given.
		getProxy().getViewShowerMobile().showVesselFilesManagerView(getPresenterEventBus(), vDatotekePlovilFilter);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev vDatotekeKupcevFilter) {
		getProxy().getViewShowerMobile().showOwnerFileManagerView(getPresenterEventBus(), vDatotekeKupcevFilter);
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		// File bytes are handed to the shower's file display view.
		getProxy().getViewShowerMobile().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		// Email template data goes unchanged to the tester view.
		getProxy().getViewShowerMobile().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showWaitlistFormView(Waitlist waitlistWithIdWaitlistContract) {
		// The waitlist entry is forwarded as given with the presenter bus.
		getProxy().getViewShowerMobile().showWaitlistFormView(getPresenterEventBus(), waitlistWithIdWaitlistContract);
	}
}
