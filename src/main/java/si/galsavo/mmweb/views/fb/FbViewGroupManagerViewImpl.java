/*
 * Adds insert and edit buttons to the search window's table, before its page navigation, and opens
 * the group form on the presenter bus.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class FbViewGroupManagerViewImpl extends FbViewGroupSearchViewImpl implements FbViewGroupManagerView {

	/**
	 * Kept so that the presenter can enable or disable edit; it is null until initView runs.
	 */
	private EditButton editFbViewGroupButton;

	public FbViewGroupManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Both buttons get the presenter bus, where the presenter listens for their clicks.
		InsertButton insertFbViewGroupButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editFbViewGroupButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertFbViewGroupButton, editFbViewGroupButton);
		// The table must already exist here, or getFbViewGroupTableView returns null.
		getFbViewGroupTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditFbViewGroupButtonEnabled(boolean enabled) {
		editFbViewGroupButton.setEnabled(enabled);
	}

	@Override
	public void showFbViewGroupFormView(FbViewGroup fbViewGroup) {
		// The form opens with this window's presenter bus.
		getProxy().getViewShower().showFbViewGroupFormView(getPresenterEventBus(), fbViewGroup, true);
	}
}
