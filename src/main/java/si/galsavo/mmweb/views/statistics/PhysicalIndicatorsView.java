/*
 * Lets the presenter set the category choices and the starting length limits, read the chosen
 * category and the limits as typed, and replace the table rows.
 */
package si.galsavo.mmweb.views.statistics;

import java.math.BigDecimal;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PhysicalIndicatorsView extends BaseView {

	void init(List<NameValueData> categories, BigDecimal firstLengthBoundary, BigDecimal secondLengthBoundary);

	String getSelectedCategory();

	BigDecimal getFirstLengthBoundary();

	BigDecimal getSecondLengthBoundary();

	void updateIndicatorsTable(List<NameValueData> indicators);
}
