package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Window operations the company manager presenter uses to build the table and buttons, enable
 * editing and open the form or quick options views.
 */
public interface CompanyManagerView extends BaseView {

	CompanyTablePresenter addCompanyTable(ProxyData proxy, Nnfirma nnfirmaFilterData);

	void addButtons();
	
	void closeView();
	
	void setEditCompanyButtonEnabled(boolean enable);
	
	void showCompanyFormView(Nnfirma nnfirma);

	void showCodebookQuickOptionsView(String caption, Nnfirma codebookRecord);
}
