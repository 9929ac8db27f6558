/*
 * Lists what the answer quick options presenter needs from its window: closing, showing or hiding
 * four buttons, and opening the answer form, the batch print form, the info views and the vessel
 * owner picker.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionnaireAnswerMasterQuickOptionsView extends BaseView {

	void closeView();
	
	void setEditQuestionnaireAnswerButtonVisible(boolean visible);

	void setCreateReportButtonVisible(boolean visible);

	void setShowVesselOwnerInfoButtonVisible(boolean visible);

	void setSelectOwnerButtonVisible(boolean visible);
	
	void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster);
	
	void showBatchPrintFormView(BatchPrint batchPrint);

	void showVesselOwnerInfoView(Long idPlovila);
	
	void showOwnerInfoView(Long idLastnika);

	/**
	 * Opens the picker for the caller class; the opened window must be remembered so that
	 * closeVesselOwnerManagerView can close it later.
	 */
	void showVesselOwnerManagerView(VKupciPlovila kupciPlovilaFilterData, Class<?> callerPresenterClass, boolean returnEventOnSelection);
	
	void closeVesselOwnerManagerView();
	
}
