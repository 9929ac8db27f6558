/*
 * Adds insert and edit buttons to the inherited search window and opens the order form through the
 * view shower on the presenter bus. initView has to run after the parent has added the result
 * table, since it reaches that table through getFbOrderTableView.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class FbOrderManagerViewImpl extends FbOrderSearchViewImpl implements FbOrderManagerView {

	/**
	 * Kept as a field, unlike the insert button, because the presenter toggles whether it is
	 * enabled on each selection.
	 */
	private EditButton editFbOrderButton;

	public FbOrderManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertFbOrderButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editFbOrderButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertFbOrderButton, editFbOrderButton);
		// getFbOrderTableView is null before addFbOrderTable, so this line needs the table to
		// exist.
		getFbOrderTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditFbOrderButtonEnabled(boolean enabled) {
		editFbOrderButton.setEnabled(enabled);
	}

	@Override
	public void showFbOrderFormView(FbOrder fbOrder) {
		getProxy().getViewShower().showFbOrderFormView(getPresenterEventBus(), fbOrder);
	}
}
