/*
 * Contract the record-type form uses to bind an Nknjizba bean, flag, enable and preset fields by
 * property id, and report results.
 */
package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one record type. init must run before the field setters.
 */
public interface RecordTypeFormView extends BaseView {

	void init(Nknjizba nknjizba, Map<String, ListDataSource<?>> dataSources);

	void showWarning(String message);

	void showError(String message);

	void showNotification(String message);

	void closeView();

	void setFieldInputRequredById(String propertyId);

	void setFieldEnabledById(String propertyId, boolean enabled);

	/**
	 * Sets bean as the value of the field bound to propertyId.
	 */
	void setComboBoxFieldValueById(String propertyId, Object bean);
}
