package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * survey np: the filter form over a VSurveyEvents bean and the table below it.
 */
public interface QualtricsManagerView extends BaseView {

	void init(VSurveyEvents surveyEventsFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	QualtricsTablePresenter addTable(ProxyData proxy, VSurveyEvents surveyEventsFilterData);

	void clearAllFormFields();

	void closeView();
}
