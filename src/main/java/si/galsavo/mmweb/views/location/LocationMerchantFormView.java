/*
 * Lists the calls the merchant form presenter makes on its window: binding the entity, messages,
 * closing, delayed events, field focus, required and enabled flags, and a cancel/ignore dialog
 * whose answer comes back tagged with senderID.
 */
package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.views.base.BaseView;

public interface LocationMerchantFormView extends BaseView{
	
	void init(NnlocationMerchant locationMerchant, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String message);
	
	void showError(String message);
	
	void showNotification(String message);
	
	void closeView();
	
	void sendEventWithDelay(Object event, int delay);
	
	void focusByPropertyId(String propertyId);
	
	void setFieldInputRequiredById(String propertyId);
	
	void setFieldEnabledById(String propertyId, boolean enabled);
	
	void showInfo(String message);
	
	void showCancelIgnoreDialog(String senderID, String message);
	
}
