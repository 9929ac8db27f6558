/*
 * Contract the parameter presenter uses to drive its form window: init takes the bean and the
 * option lists keyed by property id, and the setters address bound fields by id.
 */
package si.galsavo.mmweb.views.report;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReportParameterFormView extends BaseView {

	void init(PorocilaPar porocilaPar, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setNaslovParFieldInputRequired();

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setFieldValueById(String id, String value);
}
