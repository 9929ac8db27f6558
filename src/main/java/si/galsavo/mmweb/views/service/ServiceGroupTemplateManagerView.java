package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.ServiceGroupTemplate;

/**
 * initView must run before the button setters, because it creates the buttons they act on.
 */
public interface ServiceGroupTemplateManagerView extends ServiceGroupTemplateSearchView {

	void initView();

	void closeView();

	void setInsertServiceGroupTemplateButtonEnabled(boolean isEnabled);

	void setEditServiceGroupTemplateButtonEnabled(boolean isEnabled);

	void showServiceGroupTemplateFormView(ServiceGroupTemplate serviceGroupTemplate);

	void showCodebookQuickOptionsView(String caption, ServiceGroupTemplate codebookRecord);
}
