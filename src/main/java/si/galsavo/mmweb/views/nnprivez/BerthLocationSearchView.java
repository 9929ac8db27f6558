/*
 * Operations of the berth location (object) search screen: init builds the filter from the bean
 * and lists, addBerthLocationTable adds the table and returns its presenter, and the last two show
 * results or clear the filter.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Berth location (object) search: the filter and the table below it.
 */
public interface BerthLocationSearchView extends BaseView {

	void init(Nnobjekt nnobjektFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * The table is built on the same filter bean passed to init, so both read one object.
	 */
	BerthLocationTablePresenter addBerthLocationTable(ProxyData proxy, Nnobjekt nnobjektFilterData);

	void showResultsOnSearch();

	void clearAllFormFields();
}
