/*
 * Operations the group template form presenter calls on its window: handing over the entity,
 * building buttons and the embedded service template table, toggling fields and buttons, and
 * opening message and child form views.
 */
package si.galsavo.mmweb.views.service;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceGroupTemplateFormView extends BaseView {

	/**
	 * The map is keyed by property name, such as nnlocationId, and gives that field its choice
	 * list.
	 */
	void init(ServiceGroupTemplate serviceGroupTemplate, Map<String, ListDataSource<?>> dataSourcesForCB);

	void showWarning(String message);

	void showError(String message);

	void showNotification(String message);

	void showQuestion(String senderId, String message);

	void showInfo(String message);

	void closeView();

	/**
	 * Builds and returns the presenter of the group's service template table, filtered by the
	 * given bean and paged by numberOfRows.
	 */
	ServiceTemplateTablePresenter addServiceTemplateTable(ProxyData proxyData, VServiceTemplate serviceTemplateFilterData, int numberOfRows);

	void addButtons();

	void setNameFieldInputRequired();

	void setNnlocationIdFieldVisible(boolean isVisible);

	void setNnlocationIdFieldEnabled(boolean isEnabled);

	void setCancelButtonVisible(boolean isVisible);

	void setConfirmButtonVisible(boolean isVisible);

	void setCreateServiceGroupTemplateButtonVisible(boolean isVisible);

	void setDeleteServiceGroupTemplateButtonVisible(boolean isVisible);

	void setInsertServiceTemplateButtonVisible(boolean isVisible);

	boolean isServiceTemplateTableVisible();

	void showServiceTemplateFormView(ServiceTemplate serviceTemplateToEdit);
}

