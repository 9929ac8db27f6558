/*
 * Operations the report form presenter uses to drive its screen: filling the form, adding the
 * parameter table, setting field state and values by property id, opening the query picker and
 * parameter form, and showing messages.
 */
package si.galsavo.mmweb.views.report;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReportFormView extends BaseView{

	/**
	 * The map's keys are field property ids, and each value supplies that field's choices.
	 */
	void init(Porocila report, Map<String, ListDataSource<?>> dataSourceMap);
	
	/**
	 * Returns the presenter of the added table, which the form presenter keeps for later searches.
	 */
	ReportParametersTablePresenter addReportTable(ProxyData proxy, Porocila report);

	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	void closeView();
	
	void setIdKategorijaFieldInputRequired();
	
	void setNaslovPorFieldInputRequired();
	
	/**
	 * Property ids are form field names such as "nnlocationId".
	 */
	void setFieldEnabledById(String propertyId, boolean enabled);

	void setFieldVisibleById(String propertyId, boolean visible);
	
	void setFiltersTabVisible(boolean visible);

	void setDatotekaPorFieldValue(String value);
	
	void setExportTypeFieldValue(String value);
	
	void setPdfDirectRptTypeFieldValue(String value);
	
	void setQueryNameFieldValue(String value);
	
	void setQueryGeneratedFileNameFieldValue(String value);
	
	void setFieldValueById(String propertyId, String value);
	
	void showQueryManagerView(QueryDB queryFilterData);
	
	void showReportParameterFormView(PorocilaPar porocilaPar);

}
