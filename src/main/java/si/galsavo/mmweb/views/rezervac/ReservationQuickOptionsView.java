/*
 * A view contract for the reservation quick options popup. Its presenter calls the visibility
 * setters once while it initialises, and calls the show methods to open a follow-up view, usually
 * right after closeView.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationQuickOptionsView extends BaseView {

	void showNotification(String message);

	void showWarning(String warning);

	void closeView();

	void showPageInNewTab(String url);

	void setDeleteReservationButtonEnabled(boolean enabled);

	void setCreateReservationConfirmationButtonVisible(boolean visible);

	void setShowReservationConfirmationButtonVisible(boolean visible);

	void setReservationAgreementButtonVisible(boolean visible);

	void setShowReservationAgreementButtonVisible(boolean visible);

	void setShowOriginalReservationButtonVisible(boolean visible);

	void setEditReservationDetailButtonVisible(boolean visible);

	void setChangeToStandaloneReservationButtonVisible(boolean visible);

	void setCreateCranePlanButtonVisible(boolean visible);

	void setShowCranePlanButtonVisible(boolean visible);

	void setDeleteReservationButtonVisible(boolean visible);

	void setReverseReservationButtonVisible(boolean visible);

	void setShowQuestionnaireButtonVisible(boolean visible);

	void setShowReservationLogButtonVisible(boolean visible);

	void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster);

	void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster);

	void showBatchPrintFormView(BatchPrint batchPrint);

	/**
	 * Receives the file data of a stored agreement document.
	 */
	void showFileShowView(FileByteData data);

	void showReservationDetailFormView(RezervacDetail rezervacDetail);

	/**
	 * Receives either the original reservation or a newly built standalone one, whatever the
	 * parameter name says.
	 */
	void showReservationFormView(Rezervac originalRezervac);

	void showOwnerFileManagerView(VDatotekeKupcev filterData);

	/**
	 * Receives either a new unsaved plan with a null id or an existing plan from the reservation.
	 */
	void showCraneFormView(Najave najaveFromReservation);

	void showActManagerView(VAct vAct);

}
