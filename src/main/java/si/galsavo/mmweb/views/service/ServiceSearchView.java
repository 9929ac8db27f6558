/*
 * The contract that the service search presenter uses to drive its screen. init binds the form to
 * the filter bean and its option lists. The add-table methods create and place the child tables
 * and return their presenters. The remaining setters switch fields and columns on or off or push
 * values into fields.
 */
package si.galsavo.mmweb.views.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceSearchView extends BaseView {

	/**
	 * ServiceSearchPresenter calls this before the field setters and the add-table methods.
	 */
	void init(VStoritve storitveFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void addMNnstomarSelectionTable(String propertySetId);

	void updateMNnstomarSelectionTable(List<MNnstomar> mNnstomarList);

	/**
	 * Takes the sum of all filtered rows, which the presenter computes after each search.
	 */
	void setSumBrutoDomacaVrednostFieldValue(BigDecimal value);

	void setSumSelectedBrutoDomacaVrednostFieldValue(BigDecimal value);

	/**
	 * The returned presenter is what the caller uses to start the table's searches.
	 */
	ServiceTablePresenter addServiceTable(ProxyData proxyData, VStoritve storitveFilterData);

	/**
	 * The table filters by the given VMDeNa bean and not by the service filter.
	 */
	ServiceWorkOrderTablePresenter addWorkOrdersTable(ProxyData proxyData, VMDeNa mDeNaFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setDateFromFilterFieldValue(Date value);

	void setDateToFilterFieldValue(Date value);

	void setIdImportBatchFieldValue(Long value);

	void setServiceInvoicedFieldValue(Boolean value);

	void setServiceHideStornoFieldValue(Boolean value);

	void setNnlocationIdFieldVisible(boolean visible);

	void setStoritevFieldVisible(boolean visible);

	void setDoNotFilterByOwnerFieldVisible(boolean visible);

	void setBoatCoownerFieldVisible(boolean visible);

	void setKupciManagerFieldVisible(boolean visible);

	void setKupciVrstaFieldVisible(boolean visible);

	void setIdImportBatchFieldVisible(boolean visible);

	void setServiceHideStornoFieldVisible(boolean visible);

	boolean isServiceHideStornoFieldVisible();

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setMDeNaStevilkaColumnVisible(boolean visible);

	void setOwnerColumnVisible(boolean visible);

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void updateStoritevField(List<MNnstomar> serviceCodes);
}

