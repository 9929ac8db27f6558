/*
 * Describes what the rental pool search presenter needs from its screen: building the form from a
 * filter and choice lists, adding the result table, and setting footer totals, field values and
 * field visibility.
 */
package si.galsavo.mmweb.views.rentalpool;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface RentalPoolSearchView extends BaseView {

	void init(VRentalPoolCalc rentalPoolFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table it adds; the caller runs searches through it.
	 */
	RentalPoolTablePresenter addRentalPoolTable(ProxyData proxy, VRentalPoolCalc moneyFilterData);

	void setRentalPoolTableFooterVisible(boolean visible);

	/**
	 * Keys are amount, amountTax, amountFee and amountTaxFee, each paired with a locale-formatted
	 * total.
	 */
	void setRentalPoolTableFooterValues(Map<String, String> footerValues);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setNnlocationIdFieldVisible(boolean visible);

	void setCalcDateFieldValue(LocalDate value);

	void setDateFromFieldValue(LocalDate value);

	void setDateToFieldValue(LocalDate value);

	void updateResultTable(List<VRentalPoolCalc> calculations);
}
