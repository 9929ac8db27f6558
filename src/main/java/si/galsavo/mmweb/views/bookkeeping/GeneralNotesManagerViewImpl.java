/*
 * Adds insert and edit buttons to the notes search window, placed in the table's page-navigation
 * bar. Both buttons post to the presenter bus. Opening a note form goes through the view shower
 * with that same bus.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Notes;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class GeneralNotesManagerViewImpl extends GeneralNotesSearchViewImpl implements GeneralNotesManagerView {

	/**
	 * Kept so the presenter can enable or disable it; the insert button is not kept and stays
	 * enabled.
	 */
	private EditButton editGeneralNotesButton;

	public GeneralNotesManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertGeneralNotesButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editGeneralNotesButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertGeneralNotesButton, editGeneralNotesButton);
		// Needs the table, which the search presenter's constructor creates before the manager
		// presenter calls initView.
		getGeneralNotesTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditGeneralNotesButtonEnabled(boolean enabled) {
		editGeneralNotesButton.setEnabled(enabled);
	}

	@Override
	public void showGeneralNotesFormView(Notes notes) {
		getProxy().getViewShower().showGeneralNotesFormView(getPresenterEventBus(), notes);
	}
}
