package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Read-only view of one owner's data, with an edit button that opens the owner form.
 */
public interface OwnerInfoView extends BaseView {

	void init(Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Shows the owner's current values again, after an edit.
	 */
	void refreshOwnerData(Kupci kupci);

	void setEditButtonVisible(boolean visible);

	void showWarning(String warning);

	void closeView();

	OwnerFormPresenter showOwnerFormView(Kupci kupci);
}
