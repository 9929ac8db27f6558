package si.galsavo.mmweb.views.query;

import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

/**
 * One field per parameter, read back by the parameter's name.
 */
public interface QueryParameterInsertFormView extends BaseView {

	void init();

	void addTextField(String id, FormPropertyParams formPropertyParams);

	void addDateField(String id, FormPropertyParams formPropertyParams);

	Object getFieldValueById(String id);

	void showWarning(String warning);

	void closeView();
}
