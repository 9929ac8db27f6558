package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.VSDokument;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WarehouseDocumentManagerView extends WarehouseDocumentSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWarehouseDocumentFormView(SDokument sDokument);

	void showWarehouseDocumentClickOptionsView(VSDokument document);
}
