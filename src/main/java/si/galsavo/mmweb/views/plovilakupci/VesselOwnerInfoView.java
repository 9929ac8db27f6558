package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Read-only view of one vessel and its owner, with edit buttons that open their forms.
 */
public interface VesselOwnerInfoView extends BaseView {

	void init(Plovila plovila, Kupci kupci, Map<String, ListDataSource<?>> dataSourceMap);

	void refreshData(Plovila plovila, Kupci kupci);

	void setEditButtonsVisible(boolean visible);

	void showWarning(String warning);

	void closeView();

	void showVesselFormView(Plovila plovila);

	void showOwnerFormView(Kupci kupci);
}
