/*
 * View contract for the report details window; its implementation builds its form and layout only
 * when init is called.
 */
package si.galsavo.mmweb.views.report;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReportShowDetailsView extends BaseView {

	void closeView();

	void init(Porocila porocilaSelected, Map<String, ListDataSource<?>> latestListDataSourceMap);

}
