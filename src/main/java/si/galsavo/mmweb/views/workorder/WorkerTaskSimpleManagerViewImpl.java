/*
 * Adds insert and edit buttons to the simple task search window and opens the task form. initView
 * places both buttons in the table's paging bar, so it needs the table that the parent presenter's
 * init has already added. The manager presenter turns the edit button on and off from table
 * selection and shows the form through the proxy's view shower on the presenter bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Delavci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Search window with insert and edit buttons in the table's paging bar.
 */
public class WorkerTaskSimpleManagerViewImpl extends WorkerTaskSimpleSearchViewImpl implements WorkerTaskSimpleManagerView {

	private InsertButton insertButton;
	private EditButton editButton;

	public WorkerTaskSimpleManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Both buttons get the presenter bus and a codebook event, and the manager presenter
		// subscribes to the insert and edit event types.
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.InsertCodebookEvent());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.EditCodebookEvent());
		buttonsLayout.addComponents(insertButton, editButton);
		// getWorkerTaskSimpleTableView is null until addWorkerTaskSimpleTable has run, so this
		// call works only after the search presenter's init. The manager presenter's constructor
		// calls it after super for that reason.
		getWorkerTaskSimpleTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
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
	public void showWorkerTaskFormView(Delavci delavci) {
		getProxy().getViewShower().showWorkerTaskFormView(getPresenterEventBus(), delavci);
	}
}
