/*
 * Print module search view extended with closing the window and opening a module's edit form.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.PrintModuli;

public interface PrintModuleManagerView extends PrintModuleSearchView {

	void initView();

	void closeView();

	void showPrintModuleFormView(PrintModuli printModuli);
}
