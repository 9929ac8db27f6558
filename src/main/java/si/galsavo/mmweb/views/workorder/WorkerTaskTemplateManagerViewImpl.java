/*
 * Adds insert and edit buttons to the template search window and opens the template form. initView
 * places both buttons in the table's paging bar, so it needs the table that the parent presenter's
 * init has already added. The manager presenter turns the edit button on and off, and the form
 * opens through the proxy's view shower on the presenter bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search window with insert and edit buttons in the table's paging bar.
 */
public class WorkerTaskTemplateManagerViewImpl extends WorkerTaskTemplateSearchViewImpl implements WorkerTaskTemplateManagerView {

	private InsertButton insertButton;
	private EditButton editButton;

	public WorkerTaskTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.InsertCodebookEvent());
		// Both buttons get the presenter bus, where the manager presenter handles the insert and
		// edit codebook events.
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.EditCodebookEvent());
		buttonsLayout.addComponents(insertButton, editButton);
		// The table view is set by addWorkerTaskTemplateTable during the search presenter's init;
		// before that it is null.
		getWorkerTaskTemplateTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		// editButton is assigned only in initView, so calling this before initView throws a
		// NullPointerException.
		editButton.setEnabled(enabled);
	}

	@Override
	public void showWorkerTaskTemplateFormView(NndelavcTemplate nndelavcTemplate) {
		// The form gets this window's presenter bus.
		getProxy().getViewShower().showWorkerTaskTemplateFormView(getPresenterEventBus(), nndelavcTemplate);
	}
}
