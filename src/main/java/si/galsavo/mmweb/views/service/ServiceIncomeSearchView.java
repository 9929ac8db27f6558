/*
 * Declares the calls the service income search window offers its presenter. In the implementation,
 * init builds the filter form from a filter bean and a map of list data sources, and each
 * add...Field call then places one filter field. addStoritveIncomeTable attaches the result table
 * and returns its presenter. The set...ById methods write values into form fields, and the two
 * update methods give two combo boxes new lists.
 */
package si.galsavo.mmweb.views.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceIncomeSearchView extends BaseView {

	/**
	 * Must run first in the implementation, because every add and set method there uses the form
	 * and layout that init creates.
	 */
	void init(VStoritveIncome storitveIncomeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	ServiceIncomeTablePresenter addStoritveIncomeTable(ProxyData proxyData, VStoritveIncome vStoritveIncome);

	/**
	 * Reaches the table that addStoritveIncomeTable creates, so in the implementation it must
	 * follow that call.
	 */
	void setServiceIncomeTableFooterVisible(boolean visible);

	void setTableFooterValues(Map<String, String> tableFooterValues);

	void addDateFromFilterField();

	void addDateToFilterField();

	void addMStoritveNnlocationIdField();

	void addNnprivezObjektField();

	void addNnprivezKategorijaField();

	void addNnprivezNPrivezaField();

	void addBerthLengthFromField();

	void addBerthLengthToField();

	void addOwnerField();

	void addPlovilaImeField();

	void addRacunDataNRacunaField();

	void addMStoritveStoritevField();

	void addServiceTypeField();

	void addIncomeTypeField();

	void addOnlyIncomeField();

	void addExcludeSubleasesField();

	void addSearchButtons();

	void showResultsOnSearch();

	/**
	 * propertyId must name a field of the kind the chosen setter expects, for example a text field
	 * for this one.
	 */
	void setTextFieldValueById(String propertyId, String textValue);

	void setTextFieldConvertedValueById(String propertyId, Object value);

	void setDateFieldValueById(String propertyId, LocalDate date);

	void setComboboxFieldValueById(String propertyId, Object fieldValue);

	void updateNnprivezKategorijaList(List<Nnpomol> orefList);

	void updateMStoritveStoritevList(List<MNnstomar> serviceCodeList);
}

