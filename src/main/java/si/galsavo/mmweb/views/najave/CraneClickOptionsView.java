/*
 * Declares the screen operations the crane-plan options presenter drives. Setters configure
 * captions and button visibility during presenter construction. The `show*` methods open follow-up
 * views after the presenter has called `closeView`. The two manager methods return their presenter
 * so the caller can configure it further.
 */
package si.galsavo.mmweb.views.najave;

import java.util.Date;
import java.util.List;

import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PlovilaMovementData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.workorder.OfferManagerPresenter;
import si.galsavo.mmweb.views.workorder.WorkOrderManagerPresenter;

public interface CraneClickOptionsView extends BaseView {
	
	void closeView();
	void showNotification(String caption);
	void showWarning(String caption);
	
	void setWorkOrderButtonCaption(String caption);
	void setOfferButtonCaption(String caption);
	
	void setEditButtonVisible(boolean visible);
	void setShowAdditionalServicesButtonVisible(boolean visible);
	void setShowVesselInfoButtonVisible(boolean visible);
	void setShowVesselFilesButtonVisible(boolean visible);
	void setTakeVesselPhotoButtonVisible(boolean visible);
	void setUploadVesselFileButtonVisible(boolean visible);
	void setMoveVesselButtonVisible(boolean visible);
	void setReceiveVesselButtonVisible(boolean visible);
	void setTemporaryExitButtonVisible(boolean visible);
	void setContractReturnButtonVisible(boolean visible);
	void setFinalDepartureButtonVisible(boolean visible);
	void setWorkOrderButtonVisible(boolean visible);
	void setOfferButtonVisible(boolean visible);
	void setCompleteButtonVisible(boolean visible);
	void setQuestionnaireButtonVisible(boolean visible);
	void setShowLogButtonVisible(boolean visible);
	
	void showCraneFormView(Najave najave);
	void showVesselOwnerInfoView(Long idPlovila);
	/**
	 * `canDelete` lets the caller decide whether the opened form may delete files. The options
	 * presenter passes false.
	 */
	void showVesselFilesSimpleFormProxyView(DatotekePlovil vesselFile, FileSourceType fileSourceType, boolean canDelete);
	void showVesselFilesManagerView(VDatotekePlovil datotekePlovilFilterData);
	/**
	 * The options presenter passes null for `selectedIds`, since it moves the single vessel given
	 * by `idPlovila`.
	 */
	void showVesselMoveProxyView(Long idPlovila, List<Long> selectedIds);
	/**
	 * `parentPresenterClass` tells the receive view which presenter started it. The dates and
	 * `selectedIds` may be null, as the options presenter passes when no reception offset exists.
	 */
	void showVesselReceiveProxyView(Class<?> parentPresenterClass, Date dateFrom, Date dateTo, List<Long> selectedIds, Long idLastnika, Long idPlovila);
	void showVesselTemporaryExitView(Long idPlovila);
	void showVesselContractReturnProxyView(Long idPlovila);
	void showVesselFinalDepartureView(PlovilaMovementData plovilaMovementData);

	void showWorkOrderFormView(MDeNa mDeNa);
	/**
	 * Returns the opened manager's presenter, which the caller uses right away to enable the
	 * insert form on empty results.
	 */
	WorkOrderManagerPresenter showWorkOrderManagerView(VMDeNa vmDeNa);
	/**
	 * Also returns its presenter for the same chained insert-on-empty call.
	 */
	OfferManagerPresenter showOfferManagerView(VMDeNa vmDeNa);
	
	void showCraneServiceManagerView(VNajaveService najaveServiceFilterData);
	void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswer);
	void showActManagerView(VAct vAct);
	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);
	
}
