/*
 * Declares what BerthSearchPresenter needs from its view. It covers building the filter form from
 * the two filter beans and data sources, adding the berth table and the optional location field,
 * and setting, enabling or refilling single fields by property id.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthSearchView extends BaseView {

	void init(Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData, Map<String, ListDataSource<?>> tablesDataSourcesMap);
	BerthTablePresenter addBerthTable(ProxyData proxy, Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData, String berthPropertySetId);
	void showResultsOnSearch();
	void setKategorijaFieldValue(String kategorija);
	void setObjektFieldValue(String objekt);
	void setNPrivezaFieldValue(String nPriveza);
	void setLocationFieldValue(Long idLocation);
	
	void setDateFieldValueById(String propertyId, LocalDate value);
	void addLocationField();
	/**
	 * Lets the presenter skip location calls when addLocationField was never called, as happens
	 * when the locations module is off.
	 */
	boolean isLocationFieldInitialized();
	void setLocationFieldEnabled(boolean enabled);
	void setFieldEnabledById(String propertyId, boolean enabled);
	void updateKategorijaList(List<Nnpomol> docks);
}
