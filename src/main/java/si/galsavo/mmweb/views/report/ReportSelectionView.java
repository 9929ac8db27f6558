/*
 * Window contract for choosing a report: init builds the tables, the update methods refill them,
 * and the show methods open the generate form or quick options for one report.
 */
package si.galsavo.mmweb.views.report;

import java.util.List;

import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReportSelectionView extends BaseView {

	void init();

	void updateCategoryTable(List<Kategorije> categories);

	void selectCategory(Kategorije category);

	void updateReportTable(List<Porocila> reports);

	void showReportGenerateFormView(Porocila report);

	void showReportSelectionQuickOptionsView(Porocila report);

}
