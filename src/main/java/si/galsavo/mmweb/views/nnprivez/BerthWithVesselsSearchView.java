/*
 * Lists the operations the berth-with-vessels search presenter uses to drive its window. They
 * build the form, attach the results table, set or clear single filter fields, and manage the
 * optional location field.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthWithVesselsSearchView extends BaseView {

	void init(Nnprivez nnprivezFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	BerthWithVesselsTablePresenter addBerthWithVesselsTable(ProxyData proxyData, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData);
	
	void showResultsOnSearch();
	
	void setShowResultsOnViewOpen(boolean showResults);
	
	void setKategorijaFieldValue(String value);
	
	void setObjektFieldValue(String value);
	
	void setNPrivezaFieldValue(String value);

	void setBerthTypeFieldValue(String value);

	void setFreeFieldValue(Boolean value);
	
	void setLocationFieldValue(Long value);
	
	void addLocationField();
	
	/**
	 * Lets callers check whether the optional location field exists before setting its value or
	 * enabled state.
	 */
	boolean isLocationFieldInitialized();
	
	void setLocationFieldEnabled(boolean enabled);
	
	void updateKategorijaList(List<Nnpomol> nnpomolList);

}
