/*
 * Declares what the questionnaire answer manager screen must offer on top of the answer search
 * view. It covers showing and enabling the five action buttons, adding a checkbox column to the
 * answers table, and filling and selecting the questionnaire filter. It also covers opening the
 * forms, overviews and pickers that the manager screen leads to, some of which hand back the
 * presenter that runs them.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.List;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;

public interface QuestionnaireAnswerMasterManagerView extends QuestionnaireAnswerMasterSearchView {

	void initView();
	
	@Override
	void closeView();

	void showNotification(String notification);
	
	public void showPageInNewTab(String url);
	
	void setInsertOwnerAndBoatButtonVisible(boolean visible);
	
	void setInsertUnknownOwnersAndBoatsButtonVisible(boolean visible);

	void setDeleteQuestionnaireAnswerButtonVisible(boolean visible);
	
	/**
	 * Adds a generated checkbox column under the given property id; selectedIdList holds the ids
	 * that start out ticked.
	 */
	void addTableCheckBoxExtraColumn(String propertyId, List<Long> selectedIdList, boolean objectsAreIds);

	void setTableHeaderCaption(String propertyId, String caption);
	
	void updateQuestionnaireList(List<Questionnaire> questionnaireList);

	/**
	 * Selects the questionnaire with this id in the filter list; call it after
	 * updateQuestionnaireList has loaded that questionnaire.
	 */
	void selectQuestionnaireById(Long id);

	void selectFirstQuestionnaire();

	void setInsertQuestinnaireAnswerButtonEnabled(boolean enabled);
	
	void setEditQuestinnaireAnswerButtonEnabled(boolean enabled);

	void setInsertOwnerAndBoatButtonEnabled(boolean enabled);
	
	void setInsertUnknownOwnersAndBoatsButtonEnabled(boolean enabled);

	void setDeleteQuestionnaireAnswerButtonEnabled(boolean enabled);

	void showContextClickOptionsView();
	
	void showUserShortcutFormView(UserShortcut userShortcut);
	
	/**
	 * Returns the presenter of the opened search so the caller can work with it;
	 * callerPresenterClass identifies the screen asking for the search.
	 */
	QuestionnaireSearchPresenter showQuestionnaireSearchView(Class<?> callerPresenterClass, Questionnaire questionnaireFilterData);

	void showQuestionnaireAnswerFormProxyView(QuestionnaireAnswerMaster questionnaireAnswerMaster);
	
	/**
	 * When closePresenterViewOnInsert is true, the opened owner manager is asked to close after an
	 * insert.
	 */
	OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closePresenterViewOnInsert);

	void showVesselOwnerInsertView(Kupci kupciFilterData, Kupci kupciFormData, Plovila plovilaFormData);
	
	void showVesselOwnerInfoView(Long idPlovila);
	
	void showOwnerInfoView(Long idLastnika);
	
	void showQuestionnaireAnswerMasterQuickOptionsView(VQuestionnaireAnswerMaster questionnaireAnswerMaster);

	VesselOverviewPresenter showVesselOverviewView(VPlovila plovilaFilterData);

}
