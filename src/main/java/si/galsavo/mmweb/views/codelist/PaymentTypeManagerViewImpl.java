/*
 * Extends the payment type search window with an insert and an edit button, placed in the table's
 * page navigation bar before the navigation controls. Both buttons post their default click events
 * on the presenter bus, and the form and quick options windows are opened through the view shower.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The search window with insert and edit buttons in the table's navigation bar.
 */
public class PaymentTypeManagerViewImpl extends PaymentTypeSearchViewImpl implements PaymentTypeManagerView {

	/**
	 * Set in initView; calling setEditPaymentTypeButtonEnabled earlier hits a null field.
	 */
	private EditButton editPaymentTypeButton;

	public PaymentTypeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Built without an event argument, so the buttons post the default insert and edit click
		// events that the manager presenter subscribes to.
		InsertButton insertPaymentTypeButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editPaymentTypeButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertPaymentTypeButton, editPaymentTypeButton);
		// The table view exists only after addPaymentTypeTable has run during the search
		// presenter's init, so initView must be called after that.
		getPaymentTypeTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditPaymentTypeButtonEnabled(boolean enabled) {
		editPaymentTypeButton.setEnabled(enabled);
	}

	@Override
	public void showPaymentTypeFormView(Nncard nncard) {
		getProxy().getViewShower().showPaymentTypeFormView(getPresenterEventBus(), nncard);
	}

	@Override
	public void showPaymentTypeQuickOptionsView(VNncard nncard) {
		getProxy().getViewShower().showPaymentTypeQuickOptionsView(getPresenterEventBus(), nncard);
	}
}
