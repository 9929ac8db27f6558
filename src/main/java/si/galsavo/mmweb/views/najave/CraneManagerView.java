package si.galsavo.mmweb.views.najave;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * crane np: the filter form over a VNajave bean and the table below it.
 */
public interface CraneManagerView extends BaseView {

	void init(VNajave najaveFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	CraneTablePresenter addTable(ProxyData proxy, VNajave najaveFilterData);

	void clearAllFormFields();

	void closeView();
}
