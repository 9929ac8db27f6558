/*
 * Extends the group template search window with insert and edit buttons that post their events on
 * the window's presenter bus. It opens the group form and the codebook quick-options view through
 * the shared view shower. initView must run after the search presenter has created the table,
 * because it places the buttons in that table's paging bar.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search view with insert and edit buttons in the table's paging bar.
 */
public class ServiceGroupTemplateManagerViewImpl extends ServiceGroupTemplateSearchViewImpl implements ServiceGroupTemplateManagerView {

	private InsertButton insertServiceGroupTemplateButton;
	private EditButton editServiceGroupTemplateButton;

	public ServiceGroupTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each click posts the paired event instance on the presenter bus.
		insertServiceGroupTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new ServiceEvents.InsertServiceGroupTemplateEvent());
		editServiceGroupTemplateButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(),
				new ServiceEvents.EditServiceGroupTemplateEvent());
		buttonsLayout.addComponents(insertServiceGroupTemplateButton, editServiceGroupTemplateButton);
		// The buttons go before the page navigation controls, inside the bar of the lazy table.
		getServiceGroupTemplateTableView().getLazyCustomTable().getPageNavigationComponent()
			.addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertServiceGroupTemplateButtonEnabled(boolean isEnabled) {
		insertServiceGroupTemplateButton.setEnabled(isEnabled);
	}

	@Override
	public void setEditServiceGroupTemplateButtonEnabled(boolean isEnabled) {
		editServiceGroupTemplateButton.setEnabled(isEnabled);
	}

	@Override
	public void showServiceGroupTemplateFormView(ServiceGroupTemplate serviceGroupTemplate) {
		// The form opens on this window's presenter bus rather than on a new one.
		getProxy().getViewShower().showServiceGroupTemplateFormView(getPresenterEventBus(), serviceGroupTemplate);
	}

	@Override
	public void showCodebookQuickOptionsView(String caption, ServiceGroupTemplate codebookRecord) {
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), ServiceGroupTemplate.class, caption, codebookRecord);
	}
}
