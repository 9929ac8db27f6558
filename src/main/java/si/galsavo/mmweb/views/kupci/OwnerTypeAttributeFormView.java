/*
 * Contract for the edit window of one NnvrskupAtributi. In OwnerTypeAttributeFormViewImpl, the
 * field calls take property ids and need init to have built the form first.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mmweb.views.base.BaseView;

public interface OwnerTypeAttributeFormView extends BaseView {

	void init(NnvrskupAtributi nnvrskupAtributi, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequired(String propertyId);

	void setFieldEnabledById(String propertyId, boolean enabled);

	void showWarning(String message);

	void showNotification(String message);

	void closeView();
}
