/*
 * Hides its own window and only opens other views, through the view shower, on this view's
 * presenter bus, so the events of the owner search and the invoice service reach this view's
 * presenter.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Window;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;

public class StoreProxyViewImpl extends BaseViewWindowImpl implements StoreProxyView {

	public StoreProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Hidden from construction on, so only the views it opens appear.
		setVisible(false);
	}

	/**
	 * Ignored, since the hidden window shows no caption.
	 */
	@Override
	public void setViewCaption(String caption) {
	}

	@Override
	public Window showVesselOwnerManagerView(VKupciPlovila vesselOwnerFilterData, Class<?> callerClass) {
		return getProxy().getViewShower().showVesselOwnerManagerView(getPresenterEventBus(), vesselOwnerFilterData, callerClass, true, false);
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), callerClass, paymentData);
	}

	@Override
	public void closeView() {
		close();
	}
}
