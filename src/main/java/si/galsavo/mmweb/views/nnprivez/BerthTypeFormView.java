/*
 * Declares what BerthTypeFormPresenter needs from its window: binding the entity, showing
 * messages, closing, and marking fields required.
 */
package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthTypeFormView extends BaseView {

	void init(NnprivezType nnprivezType, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	void closeView();

	void setFieldInputRequiredById(String propertyId);
	
}
