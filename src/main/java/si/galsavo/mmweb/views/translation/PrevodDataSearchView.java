/*
 * Calling init first puts the filter above the table that addPrevodDataTable appends and returns
 * the presenter of. clearAllFormFields empties the filter fields.
 */
package si.galsavo.mmweb.views.translation;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the translations with their table below it.
 */
public interface PrevodDataSearchView extends BaseView {

	/**
	 * Builds the filter form over the bean, using the choice lists keyed by property id.
	 */
	void init(VPrevodData prevodDataFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PrevodDataTablePresenter addPrevodDataTable(ProxyData proxy, VPrevodData prevodDataFilterData);

	void clearAllFormFields();
}
