/*
 * Contract for the filter row on the attachment states screen. init binds the criteria bean and
 * combo data sources, and the other methods adjust fields by property id or show messages.
 */
package si.galsavo.mmweb.views.attachment;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mmweb.views.base.BaseView;

public interface AttachmentStatesFilterFormView extends BaseView {

	void init(VNnpriklj attachmentStatesFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setFieldVisibleById(String id, boolean visible);

	void setHardwareStateFieldVisible(boolean visible);

	/**
	 * The second argument is the value to select, whatever its name suggests. The presenter passes
	 * null to clear the selection.
	 */
	void setComboboxFieldValueById(String id, Object oznakaFilter);

}
