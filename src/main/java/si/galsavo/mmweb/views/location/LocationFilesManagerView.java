package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * file np: the filter form over a NnlocationFiles bean and the table below it.
 */
public interface LocationFilesManagerView extends BaseView {

	void init(NnlocationFiles locationFilesFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	LocationFilesTablePresenter addTable(ProxyData proxy, NnlocationFiles locationFilesFilterData);

	void clearAllFormFields();

	void closeView();
}
