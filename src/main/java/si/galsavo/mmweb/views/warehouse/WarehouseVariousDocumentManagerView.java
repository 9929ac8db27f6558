package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.SRazniDok;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WarehouseVariousDocumentManagerView extends WarehouseVariousDocumentSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWarehouseVariousDocumentFormView(SRazniDok sRazniDok);
}
