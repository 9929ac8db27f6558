/*
 * Window that hosts the voucher type table together with its insert and edit buttons.
 * addVoucherTypeTable wires a table view and its presenter on a fresh local bus and gives them
 * this window's presenter bus as their outer bus. Table events forwarded by LazyPresenter
 * therefore reach VoucherTypeManagerPresenter, and the buttons post their events on that same
 * presenter bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Window with the voucher type table; insert and edit sit in its navigation bar.
 */
public class VoucherTypeManagerViewImpl extends BaseViewWindowImpl implements VoucherTypeManagerView {

	private VoucherTypeTableViewImpl voucherTypeTableViewImpl;
	/**
	 * Set by addVoucherTypeTable, which must run before setEditVoucherTypeButtonEnabled.
	 */
	private EditButton editVoucherTypeButton;

	public VoucherTypeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public VoucherTypeTablePresenter addVoucherTypeTable(ProxyData proxy, VoucherType voucherTypeFilterData) {
		// The local bus carries the table's own events to VoucherTypeTablePresenter, which
		// forwards them outward.
		EventBus localEventBus = new EventBus();
		voucherTypeTableViewImpl = new VoucherTypeTableViewImpl(localEventBus, getProxy());
		VoucherTypeTablePresenter tablePresenter = new VoucherTypeTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				voucherTypeTableViewImpl, voucherTypeFilterData);
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertVoucherTypeButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new VoucherEvents.InsertVoucherTypeEvent());
		editVoucherTypeButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new VoucherEvents.EditVoucherTypeEvent());
		buttonsLayout.addComponents(insertVoucherTypeButton, editVoucherTypeButton);
		// The buttons are placed in the page navigation bar, ahead of the paging controls.
		voucherTypeTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		getLayout().addComponent(voucherTypeTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void setEditVoucherTypeButtonEnabled(boolean enabled) {
		editVoucherTypeButton.setEnabled(enabled);
	}

	@Override
	public void showVoucherTypeFormView(VoucherType voucherType) {
		getProxy().getViewShower().showVoucherTypeFormView(getPresenterEventBus(), voucherType);
	}
}
