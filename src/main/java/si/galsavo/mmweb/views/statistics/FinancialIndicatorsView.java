/*
 * Lets the presenter fill the category and year choices and read the current selections. It also
 * replaces the table rows, together with the headers of the columns to show.
 */
package si.galsavo.mmweb.views.statistics;

import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.utils.data.FinancialIndicatorsTableData;
import si.galsavo.mmweb.views.base.BaseView;

public interface FinancialIndicatorsView extends BaseView {

	void init(List<NameValueData> categories, List<NameValueData> years);

	String getSelectedCategory();

	Integer getSelectedYear();

	void updateIndicatorsTable(List<FinancialIndicatorsTableData> indicators, String[] columnHeaders);
}
