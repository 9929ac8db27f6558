package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * camera np: the filter form over a VNcardCamera bean and the table below it.
 */
public interface CardCameraManagerView extends BaseView {

	void init(VNcardCamera ncardCameraFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	CardCameraTablePresenter addTable(ProxyData proxy, VNcardCamera ncardCameraFilterData);

	void clearAllFormFields();

	void closeView();
}
