/*
 * Operations the warehouse menu presenter calls on its screen: button visibility, user messages,
 * and opening the inventory manager.
 */
package si.galsavo.mmwebmobile.views.menu;

import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseMenuView extends BaseView {

	void setWarehouseInventoryTrafficButtonVisible(boolean visible);

	void showUserMessageView(String caption, String userMessage);

	void showWarehouseInventoryTrafficManagerView(VSInvPromet invPrometFilterData);
}
