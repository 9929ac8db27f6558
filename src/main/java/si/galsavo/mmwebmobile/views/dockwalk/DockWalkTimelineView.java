/*
 * Declares what a dock-walk timeline screen offers its presenter. It covers placing and starting
 * the timeline component, user messages, and reading or setting an element's scroll position. It
 * also covers sending a JSON request to the mobile side and opening the related forms and managers
 * for berths, vessels, owners, files, cards and reservations. Each show method only carries the
 * entities, filters, IDs and flags the opened view needs. How and where that view appears is left
 * to the implementation.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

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
import si.galsavo.mmweb.js.timeline.TimelineComponentJS;
import si.galsavo.mmweb.views.base.BaseView;

public interface DockWalkTimelineView extends BaseView {

	/**
	 * Receives the timeline component that the screen must place and start.
	 */
	void init(TimelineComponentJS timelineComponentJS);

	void showWarning(String warning);

	void showNotification(String message);

	void showError(String error);

	/**
	 * Returns nothing, so the position has to reach the caller by some other route than a return
	 * value.
	 */
	void getElementScrollTopPosition(String elementId);

	void setElementScrollTopPosition(String elementId, double position);

	/**
	 * Takes the request already serialized as a JSON string.
	 */
	void sendMobileRequestData(String requestDataJson);

	/**
	 * The three flags choose which groups of options the berth click view offers for the given
	 * berth.
	 */
	void showDockWalkBerthClickOptionsView(DockwalkData dockwalkData, Nnprivez berth, boolean showBerthOptions, boolean showVesselAndBoatMovementOptions, boolean showBoatMovementOptions);

	/**
	 * The flag selects whether movement operations are offered for the clicked reservation.
	 */
	void showDockWalkVesselClickOptionsView(Rezervac rezervac, boolean showMovementOperations);

	void showBerthReviewFormView(PreglediPrivez preglediPrivez);

	void showBerthNoteFormView(Privezibelezke priveziBelezke);

	void showBerthInfoView(Long idPriveza);

	void showVesselContractReturnProxyView(Long idPrivez);

	/**
	 * Receive overload keyed by owner and vessel IDs, plus the berths selected on the timeline.
	 */
	void showVesselReceiveProxyView(Class<?> callerClass, List<Long> selectedIdNnprivezList, Long idLastnik, Long idPlovilo);

	void showVesselReviewFormView(Pregledi pregledi);

	void showVesselNoteFormView(Plovilabelezke plovilaBelezke);

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idLastnik);

	void showVesselMoveProxyView(Long idPlovila, List<Long> selectedIdNnprivezList);

	void showVesselTemporaryExitView(Long idPlovila);

	void showVesselFinalDepartureView(PlovilaMovementData movementParam);

	/**
	 * callerClass identifies the opening class to the invoice view alongside the payment data.
	 */
	void showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData);

	/**
	 * saveValuesAfterFileUpload tells the form whether to save its values once a file is uploaded.
	 */
	void showVesselFilesSimpleFormProxyView(DatotekePlovil datotekePlovil, FileSourceType sourceType, boolean saveValuesAfterFileUpload);

	void showReservationManagerView(Class<?> callerClass, VRezervac vRezervacFilter);

	/**
	 * Receive overload keyed by a reservation ID, with flags for starting the operation and
	 * finalizing the departure.
	 */
	void showVesselReceiveProxyView(Class<?> callerClass, List<Long> selectedIdNnprivezList, Long idRezervac,
			boolean startOperation, boolean finalizeDeparture);

	/**
	 * Takes both a filter and a concrete card record for the owner's credit-card manager.
	 */
	void showOwnerCreditCardManagerView(VKupciCreditCard kupciCreditCardFilterData, KupciCreditCard kupciCreditCardData);

	void showCardManagerView(VNcard vNcardFilter);

	void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster);

	void showBatchPrintFormView(BatchPrint batchPrintData);

	void showAttachmentDetailManagerView(VPriklj vPrikljByIdPlovneknjiga);

	void showAttachmentManagerView(VNnpriklj vNnprikljFilter);

	void showBerthFileFormProxyView(DatotekePrivezov datotekePrivezov, FileSourceType fileSourceType, boolean saveValuesAfterFileUpload);

	void showVesselFilesManagerView(VDatotekePlovil vDatotekePlovilFilter);

	void showOwnerFileManagerView(VDatotekeKupcev vDatotekeKupcevFilter);

	void showFileShowView(FileByteData fileByteData);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	/**
	 * Waitlist form is opened for an entry identified by its waitlist contract.
	 */
	void showWaitlistFormView(Waitlist waitlistWithIdWaitlistContract);
	
}
