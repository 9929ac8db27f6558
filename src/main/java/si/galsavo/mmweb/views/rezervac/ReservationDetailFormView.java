/*
 * Declares the calls the detail presenter makes on its window. These bind a reservation detail
 * with named list sources, show messages, close the window, and change one field's required,
 * enabled or visible state or its value, with each field addressed by its bound property id.
 */
package si.galsavo.mmweb.views.rezervac;

import java.time.LocalDate;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationDetailFormView extends BaseView {
	
	void init(RezervacDetail rezervacDetail, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	void closeView();
	
	void setFieldInputRequiredById(String fieldId);
	
	void setFieldEnabledById(String fieldId, boolean enabled);
	
	void setFieldVisibleById(String fieldId, boolean visible);
	
	void setTextFieldValueById(String fieldId, String value);
	
	void setDateFieldValueById(String fieldId, LocalDate value);
	
	void setComboBoxFieldValueById(String fieldId, Object value);
	
}
