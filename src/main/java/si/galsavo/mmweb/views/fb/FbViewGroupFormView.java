/*
 * Contract of the group form window. The presenter first calls init with the bean and the lists
 * behind its selection fields, then the field setters, which work on the fields init created.
 * addFbViewGroupTable and addFbViewProductTable return the presenters of the child tables they
 * add. The show methods open further windows for a subgroup, a product or a warehouse article
 * pick.
 */
package si.galsavo.mmweb.views.fb;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.FbViewProduct;
import si.galsavo.mm.entities.VFbViewProduct;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one F&B view group with its products. init must run before the field setters.
 */
public interface FbViewGroupFormView extends BaseView {

	/**
	 * Each map key is the bean property that a selection field edits, for example idFbLocation.
	 */
	void init(FbViewGroup fbViewGroup, Map<String, ListDataSource<?>> dataSourceContainers);

	void showWarning(String warningMessage);

	void showError(String errorMessage);

	void showNotification(String notificationMessage);

	void closeView();

	FbViewGroupTablePresenter addFbViewGroupTable(ProxyData subgroupTableProxy, FbViewGroup fbViewGroupFilterData);

	FbViewProductTablePresenter addFbViewProductTable(ProxyData fbViewProductTableProxy, VFbViewProduct viewProductFilterData);

	void setFieldInputRequiredById(String fieldId);

	void setFieldEnabledById(String fieldId, boolean enabled);

	void setDeleteFileButtonEnabled(boolean enabled);

	void setFieldVisibleById(String fieldId, boolean visible);

	void setFbViewGroupLocationsLayoutVisible(boolean visible);

	void clearGroupColorField();

	void setFileUploadComponentCaption(String caption);

	void updateFbViewGroupLocationsTable(List<FbLocation> fbViewGroupLocationList);

	void showFbViewGroupFormView(FbViewGroup fbViewGroup);

	void showFbViewProductFormView(FbViewProduct fbViewProduct);

	void showWarehouseArticleManagerView(VSArtikli articleFilterData);
}
