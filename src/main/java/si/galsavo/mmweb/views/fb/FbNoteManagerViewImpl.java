/*
 * Places insert and edit buttons side by side in front of the page navigation of the inherited
 * result table. Both buttons post on the window's presenter bus, where the manager presenter
 * handles their clicks.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.FbNote;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class FbNoteManagerViewImpl extends FbNoteSearchViewImpl implements FbNoteManagerView {

	private EditButton editFbNoteButton;

	public FbNoteManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertFbNoteButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		// Kept in a field because the presenter toggles it with the selection. It must exist
		// before setEditFbNoteButtonEnabled is called.
		editFbNoteButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertFbNoteButton, editFbNoteButton);
		// The table view is created by addFbNoteTable during the base presenter's constructor, so
		// it is already set when initView runs.
		getFbNoteTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditFbNoteButtonEnabled(boolean enabled) {
		editFbNoteButton.setEnabled(enabled);
	}

	@Override
	public void showFbNoteFormView(FbNote fbNote) {
		getProxy().getViewShower().showFbNoteFormView(getPresenterEventBus(), fbNote);
	}
}
