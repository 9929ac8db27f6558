/*
 * Declares what a presenter needs from the email template search: filling the filter from one bean
 * and a map of list sources, adding the table and toggling single fields by id.
 */
package si.galsavo.mmweb.views.email;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the email templates with their table below it.
 */
public interface EmailTemplateSearchView extends BaseView {

	void init(VEmailTemplate emailTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	EmailTemplateTablePresenter addEmailTemplateTable(ProxyData proxy, VEmailTemplate emailTemplateFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setFieldEnabledById(String id, boolean value);

	void setFieldVisibleById(String id, boolean value);
}
