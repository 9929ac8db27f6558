package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.SGrupe;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WarehouseMaterialGroupManagerView extends WarehouseMaterialGroupSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWarehouseMaterialGroupFormView(SGrupe sGrupe);
}
