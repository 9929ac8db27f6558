/*
 * Contract for the berth owner search window. init builds the filter form over the bean,
 * addBerthOwnerTable adds the table and returns its presenter, and the other calls change single
 * fields by property id or show the results.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Berth owner search: the filter and the berth owner table below it.
 */
public interface BerthOwnerSearchView extends BaseView {

	void init(VBerthOwner berthOwnerFilterData, Map<String, ListDataSource<?>> tablesDataSourcesMap);

	void clearAllFormFields();

	BerthOwnerTablePresenter addBerthOwnerTable(ProxyData tablesProxy, VBerthOwner berthOwnerFilterData);

	void showResultsOnSearch();

	void clearFieldValueById(String fieldId);

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setNnlocationIdFieldVisible(boolean visible);

	/**
	 * Replaces the choices of the nnpomolSifra field with the given docks.
	 */
	void updateNnpomolSifraField(List<Nnpomol> docks);

	void updateNnprivezObjektField(List<Nnobjekt> berths);
}
