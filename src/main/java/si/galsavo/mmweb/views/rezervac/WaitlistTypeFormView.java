/*
 * Contract for the waitlist type form window: init with the type and its choice lists, warning,
 * error and notice messages, closing, and marking the description field required.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mmweb.views.base.BaseView;

public interface WaitlistTypeFormView extends BaseView {

	void init(WaitlistType waitlistType, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setDescriptionFieldInputRequired();

}
