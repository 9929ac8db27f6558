package si.galsavo.mmweb.views.rezervac;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form and table of preliminary reception entries, with the buttons that complete or delete
 * the selected entry and create the unknown owners and boats of the listed entries.
 */
public interface PreliminaryReceptionManagerView extends BaseView {

	void init(VPrespr presprFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PreliminaryReceptionTablePresenter addPreliminaryReceptionTable(ProxyData proxyData, VPrespr presprFilterData);

	void clearAllFormFields();

	void setCompleteButtonEnabled(boolean enabled);

	void setDeleteButtonEnabled(boolean enabled);

	void showNotification(String notification);

	void closeView();
}
