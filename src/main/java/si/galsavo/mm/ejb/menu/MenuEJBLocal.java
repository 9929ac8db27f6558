/*
 * Local EJB view of menu upkeep, filtered paging over menus, creating menu orders and changing an
 * order's status. Callers can validate selected menus with checkSelectedMenus and then create an
 * order from them.
 */
package si.galsavo.mm.ejb.menu;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.MenuOrderDetail;
import si.galsavo.mm.entities.MenuOrderStatus;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MenuEJBLocal {

	Long insertMenu(MarinaProxy marinaProxy, Menu menu);
	void updateMenu(MarinaProxy marinaProxy, Menu menu);
	Long getMenuFilterResultsCount(MarinaProxy marinaProxy, VMenu menuFilterData);
	List<VMenu> getMenuFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			VMenu menuFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	void checkAndInsertOrUpdateMenu(MarinaProxy marinaProxy, Menu menu) throws CheckException;
	
	/**
	 * Unlike the details variant below, this method returns nothing, so callers that need the new
	 * order id use createMenuOrderFromMenuOrderDetails.
	 */
	void createMenuOrderFromSelectedMenus(MarinaProxy marinaProxy, Long lastnikId, List<VMenu> selectedMenus) throws CheckException;
	Long createMenuOrderFromMenuOrderDetails(MarinaProxy marinaProxy, Long lastnikId, String comment, 
			List<MenuOrderDetail> menuOrderDetails) throws CheckException;
	/**
	 * The new status is passed as a MenuOrderStatus.Status value and only the order's id is given.
	 */
	void changeMenuOrderStatus(MarinaProxy marinaProxy, Long menuOrderId, MenuOrderStatus.Status menuOrderStatus);

	List<Menu> getMenusByIds(List<Long> menuIds);
	List<MenuOrderDetail> getDetailsForMenuOrder(Long menuOrderId);

	/**
	 * This runs the same validation as order creation and saves nothing.
	 */
	void checkSelectedMenus(MarinaProxy marinaProxy, List<VMenu> selectedMenus) throws CheckException;
}
