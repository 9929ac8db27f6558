package si.galsavo.mmwebmobile.views.menu;

import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Contract between the food and beverage menu presenter and its view.
 */
public interface FoodAndBeverageMenuView extends BaseView {

	void setOrdersOptionVisible(boolean visible);

	void setTouchOrdersOptionVisible(boolean visible);

	void showFbOrderManagerView(VFbOrder fbOrderFilterData);

	void showFbTouchOrderManagerView(VFbOrder fbOrderFilterData);
}
