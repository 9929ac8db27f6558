package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one table reservation. init must run before the field and button setters.
 */
public interface FbReservationFormView extends BaseView {

	void init(FbReservation fbReservation, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setDeleteButtonVisible(boolean visible);
}
