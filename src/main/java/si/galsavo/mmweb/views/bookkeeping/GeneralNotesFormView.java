package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Notes;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one record. init must run before the field setters.
 */
public interface GeneralNotesFormView extends BaseView {

	void init(Notes notes, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);
}
