/*
 * Adds the insert and edit buttons to the inherited checklist search window and forwards form
 * requests to the view shower, handing it this view's presenter bus.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Checklist;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class ChecklistManagerViewImpl extends ChecklistSearchViewImpl implements ChecklistManagerView {

	private EditButton editChecklistButton;

	public ChecklistManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the table from addChecklistTable, so it can run only after the search presenter's
	 * init; it also creates the edit button that the enable setter uses.
	 */
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertChecklistButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		// Kept in a field, unlike the insert button, because its enabled state changes with the
		// selection.
		editChecklistButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertChecklistButton, editChecklistButton);
		getChecklistTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditChecklistButtonEnabled(boolean enabled) {
		editChecklistButton.setEnabled(enabled);
	}

	@Override
	public void showChecklistFormView(Checklist checklist) {
		// The opened form is given this view's presenter bus.
		getProxy().getViewShower().showChecklistFormView(getPresenterEventBus(), checklist);
	}
}
