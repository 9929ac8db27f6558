/*
 * Adds to the search view the calls the manager presenter makes: building the buttons, enabling
 * them, closing, and opening the form and quick-options views.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.SDavek;

public interface TaxRateManagerView extends TaxRateSearchView {
	
	void initView();
	void closeView();
	void setInsertTaxRateButtonEnabled(boolean enabled);
	void setEditTaxRateButtonEnabled(boolean enabled);
	void showTaxRateFormView(SDavek sDavek);
	void showCodebookQuickOptionsView(String caption, SDavek codebookRecord);
	
}
