/*
 * Adds the insert and edit buttons, both built on the presenter's event bus, in front of the page
 * navigation of the table that the search window created. initView reads getMarinaEventTableView,
 * so it must run after the superclass has added the table. It must also run before
 * setEditMarinaEventButtonEnabled, which uses the button it stores.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class MarinaEventManagerViewImpl extends MarinaEventSearchViewImpl implements MarinaEventManagerView {

	/**
	 * Kept as a field so its enabled state can change later; the insert button stays local to
	 * initView.
	 */
	private EditButton editMarinaEventButton;

	public MarinaEventManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertMarinaEventButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editMarinaEventButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertMarinaEventButton, editMarinaEventButton);
		// The buttons join the table's navigation bar rather than the window layout.
		getMarinaEventTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditMarinaEventButtonEnabled(boolean enabled) {
		editMarinaEventButton.setEnabled(enabled);
	}

	@Override
	public void showMarinaEventFormView(MarinaEvent marinaEvent) {
		getProxy().getViewShower().showMarinaEventFormView(getPresenterEventBus(), marinaEvent);
	}
}
