package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface WebPageTemplateSearchView extends BaseView {

	void init(VWebPageTemplate webPageTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	WebPageTemplateTablePresenter addWebPageTemplateTable(ProxyData proxy, VWebPageTemplate webPageTemplateFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
