/*
 * Adds to the script search view the calls the manager presenter makes: building and toggling the
 * insert and edit buttons, closing, and opening the script form or quick options window.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.RacunSkripte;

public interface InvoiceScriptManagerView extends InvoiceScriptSearchView {

	public void initView();
	
	public void closeView();
	
	public void setInsertInvoiceScriptButtonEnabled(boolean enabled);
	
	public void setEditInvoiceScriptButtonEnabled(boolean enabled);
	
	public void showInvoiceScriptFormView(RacunSkripte racunSkripte);
	
	public void showCodebookQuickOptionsView(String caption, RacunSkripte codebookRecord);
	
}
