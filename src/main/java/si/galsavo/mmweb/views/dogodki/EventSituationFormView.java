package si.galsavo.mmweb.views.dogodki;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one event situation. init must run before the field setters.
 */
public interface EventSituationFormView extends BaseView {

	void init(EventSituation eventSituation, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setEventFieldInputRequired();

	void setSituationFieldInputRequired();
}
