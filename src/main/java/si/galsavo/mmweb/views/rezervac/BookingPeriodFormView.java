/*
 * Lists what BookingPeriodFormPresenter needs from its window: building the bound form from the
 * entity and a map of combo box lists, showing messages, closing, and per-field settings. Fields
 * are addressed by the entity's property IDs, so callers must use the IDs the form was built with.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.views.base.BaseView;

public interface BookingPeriodFormView extends BaseView {
	
	void init(BookingPeriod bookingPeriod, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String notification);
	
	void closeView();
	
	void setFieldInputRequiredById(String idField);
	
	void setFieldEnabledById(String idField, boolean enabled);
	
	void setDeleteButtonEnabled(boolean enabled);
	
	void setFieldVisibleById(String idField, boolean visible);
	
	void setDeleteButtonVisible(boolean visible);
	
	void setTextFieldValueById(String idField, String value);
	
	void setTextFieldConvertedValueById(String idField, Object value);
	
	void setComboBoxFieldValueById(String idField, Object value);
	
	void updateDocks(List<Nnpomol> docks);
	
	void updateBerths(List<Nnprivez> berthList);
}
