/*
 * Window contract for one event's form. Beyond the form's own messages and closing, it marks the
 * title and both dates as required and toggles the questionnaire button and the default
 * questionnaire field. It also opens related manager views, each with a prepared filter bean.
 */
package si.galsavo.mmweb.views.event;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one external event. init must run before the field setters.
 */
public interface MarinaEventFormView extends BaseView {

	void init(MarinaEvent marinaEvent, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setTitleFieldInputRequired();

	void setDateFromFieldInputRequired();

	void setDateToFieldInputRequired();

	void setShowQuestionariesButtonEnabled(boolean enabled);

	void setDefaultQuestionnaireFieldVisible(boolean visible);

	void setDefaultQuestionnaireFieldValue(Long value);

	void showPreliminaryReceptionManagerView(VPrespr presprFilterData);

	void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData);
}
