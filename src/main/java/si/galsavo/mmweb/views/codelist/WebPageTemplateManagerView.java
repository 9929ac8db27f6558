package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.WebPageTemplate;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface WebPageTemplateManagerView extends WebPageTemplateSearchView {

	void initView();

	void closeView();

	void setEditWebPageTemplateButtonEnabled(boolean enabled);

	void showWebPageTemplateFormView(WebPageTemplate webPageTemplate);
}
