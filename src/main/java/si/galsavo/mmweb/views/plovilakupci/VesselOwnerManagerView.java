package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over owners and their vessels: the filter form, the search buttons and the table.
 */
public interface VesselOwnerManagerView extends BaseView {

	void init(VKupciPlovila kupciPlovilaFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	VesselOwnerTablePresenter addVesselOwnerTable(ProxyData proxyData, VKupciPlovila kupciPlovilaFilterData);

	void clearAllFormFields();

	void showOwnerInfoView(Long idLastnika);

	void showVesselOwnerInfoView(Long idPlovila, boolean editMode);
}
