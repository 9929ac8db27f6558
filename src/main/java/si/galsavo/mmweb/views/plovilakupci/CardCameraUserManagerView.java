package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * camera np: the filter form over a NcardCameraUser bean and the table below it.
 */
public interface CardCameraUserManagerView extends BaseView {

	void init(NcardCameraUser ncardCameraUserFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	CardCameraUserTablePresenter addTable(ProxyData proxy, NcardCameraUser ncardCameraUserFilterData);

	void clearAllFormFields();

	void closeView();
}
