package si.galsavo.mmweb.views.plovila;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * file np: the filter form over a VDatotekePlovil bean and the table below it.
 */
public interface VesselFilesManagerView extends BaseView {

	void init(VDatotekePlovil datotekePlovilFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	VesselFilesTablePresenter addTable(ProxyData proxy, VDatotekePlovil datotekePlovilFilterData);

	void clearAllFormFields();

	void closeView();
}
