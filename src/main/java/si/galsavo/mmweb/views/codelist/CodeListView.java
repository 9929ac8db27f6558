package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Window of a code list; the folder codes are shown in it with their filter row and table.
 */
public interface CodeListView extends BaseView {

	void showFolderCodeFilter(VNmape nmapeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	FolderCodeTablePresenter addFolderCodeTable(ProxyData proxy, VNmape nmapeFilterData);

	void clearAllFormFields();

	void showFolderCodeFormView(Nmape nmape, Map<String, ListDataSource<?>> dataSourceMap);
}
