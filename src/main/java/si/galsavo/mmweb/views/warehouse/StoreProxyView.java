package si.galsavo.mmweb.views.warehouse;

import com.vaadin.ui.Window;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;

/**
 * Never shown itself: it opens the owner and vessel selection, then the store for the chosen
 * customer, on its own presenter bus.
 */
public interface StoreProxyView extends BaseView {

	Window showVesselOwnerManagerView(VKupciPlovila vesselOwnerFilterData, Class<?> callerClass);

	InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData);

	void closeView();
}
