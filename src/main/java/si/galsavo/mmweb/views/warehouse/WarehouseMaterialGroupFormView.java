/*
 * Contract for a form that edits one SGrupe material group. The presenter calls init first with
 * the bean and a map of list data sources. After that it marks fields required, enables or hides
 * fields and the delete and notes buttons, reports messages, closes the form, or opens a VFbNote
 * manager view with given filter data.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.views.base.BaseView;

public interface WarehouseMaterialGroupFormView extends BaseView {

	void init(SGrupe sGrupeBean, Map<String, ListDataSource<?>> listDataSourceMap);

	void showWarning(String message);

	void showError(String message);

	void showNotification(String message);

	void closeView();

	void setIdGrupaFieldInputRequired();

	void setNazivFieldInputRequired();

	void setFieldEnabledById(String propertyId, boolean enabled);

	void setDeleteButtonEnabled(boolean enabled);

	void setFieldVisibleById(String propertyId, boolean visible);

	void setFbNotesButtonVisible(boolean visible);

	void setDeleteButtonVisible(boolean visible);

	void showFbNoteManagerView(VFbNote fbNoteFilterData);
}

