package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSInvPromet;

/**
 * Stock-taking list with a button that starts a new count and one that opens the selected count.
 */
public interface WarehouseInventoryManagerView extends WarehouseInventorySearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWarning(String warning);

	void showNotification(String notification);

	void showWarehouseInventoryTrafficManagerView(VSInvPromet invPrometFilterData);
}
