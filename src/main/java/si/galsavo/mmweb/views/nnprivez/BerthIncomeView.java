/*
 * Operations the income presenter drives. init must run first because it builds the filter form
 * that setSumFieldValueById writes into. The map component is added after it and then redrawn
 * through the two JSON setters.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.math.BigDecimal;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.js.marina.MarinaConfigJS;
import si.galsavo.mmweb.js.marina.MarinaStateJS;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The marina map with each berth's income for a period, under the income filter and its sums.
 */
public interface BerthIncomeView extends BaseView {

	void init(FileByteData svgFileData, VStoritveIncome storitveIncomeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void addMarinaComponentJS(MarinaConfigJS marinaConfig, MarinaStateJS marinaState);

	void drawBerths(String berthsDataJson);

	void drawBerthInfos(String berthInfoDataJson);

	void setSumFieldValueById(String fieldId, BigDecimal value);

	/**
	 * Width in pixels that the map SVG is requested for.
	 */
	int getViewWidth();

	void showWarning(String warning);

	void showBerthInfoView(Long idPrivez);
}
