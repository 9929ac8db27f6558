/*
 * Contract the form presenter uses to drive its dialog. init binds the entity and its combo data
 * sources, and must run first, because the field methods address fields by entity property id.
 */
package si.galsavo.mmweb.views.formfield;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mmweb.views.base.BaseView;

public interface FormFieldPropertyFormView extends BaseView{
	
	void init(FormFieldProperty formFieldProperty,
			Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void updateColumnNamesData(List<ColumnData> columnDataList);

}
