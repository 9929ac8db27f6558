package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * car park np: the filter form over a VCarparkCalc bean and the table below it.
 */
public interface CarParkCalcManagerView extends BaseView {

	void init(VCarparkCalc carParkFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	CarParkCalcTablePresenter addTable(ProxyData proxy, VCarparkCalc carParkFilterData);

	void clearAllFormFields();

	void closeView();
}
