package si.galsavo.mmweb.views.warehouse;

import java.util.List;

import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * One button per material group marked for quick selection.
 */
public interface WarehouseMaterialGroupQuickSelectionView extends BaseView {

	void updateMaterialGroups(List<SGrupe> materialGroups);
}
