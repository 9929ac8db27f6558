/*
 * The presenter calls init first; the setters and the show methods then work on the forms that
 * init built.
 */
package si.galsavo.mmweb.views.membership;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A membership application: the applicant's personal data and the application's answers.
 */
public interface ApplicationFormView extends BaseView {

	void init(Kupci member, ApplicationForm applicationForm, Map<String, ListDataSource<?>> dataSourceMap);

	void setMemberFieldInputRequiredById(String fieldId);

	void setApplicationFieldInputRequiredById(String fieldId);

	void setEditable(boolean editable);

	void showWarning(String warning);

	void showNotification(String notification);

	/**
	 * The sender id comes back with the answer's event, so the presenter can tie the answer to the
	 * question that raised it.
	 */
	void showQuestion(String senderId, String question);

	void closeView();
}
