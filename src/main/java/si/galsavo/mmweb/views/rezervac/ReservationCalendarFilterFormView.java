/*
 * Lists what the filter presenter needs from its form: building it from the filter bean and data
 * sources, showing messages, and setting a field's enabled state, visibility or value by property
 * ID.
 */
package si.galsavo.mmweb.views.rezervac;

import java.time.LocalDate;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReservationCalendarFilterFormView extends BaseView {
	
	void init(VRezervac rezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	void showWarning(String warning);
	void showNotification(String notification);
	void showError(String error);
	
	void setFieldEnabledById(String id, boolean enabled);
	void setFieldVisibleById(String id, boolean visible);
	void setTextFieldValueById(String id, String value);
	void setDateFieldValueById(String id, LocalDate value);
	void setComboboxFieldValueByid(String id, Object value);

}
