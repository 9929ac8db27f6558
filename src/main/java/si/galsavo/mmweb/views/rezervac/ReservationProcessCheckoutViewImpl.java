package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

/**
 * The portal page of the reservation checkout link: the owner signs in in the existing owner
 * form, whose success arrives on this view's bus; the result replaces the page or is notified.
 */
public class ReservationProcessCheckoutViewImpl extends BaseViewVerticalLayoutImpl implements ReservationProcessCheckoutView {

	private static final long serialVersionUID = 1L;

	public ReservationProcessCheckoutViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void showReservationProcessExistingOwnerFormView(Kupci kupci) {
		getProxy().getViewShower().showReservationProcessExistingOwnerFormView(getPresenterEventBus(), kupci);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void replaceCurrentPageWithNewHtmlContent(String htmlContent) {
		getProxy().getWebUtilityManager().replaceCurrentPageWithNewHtmlContent(htmlContent);
	}
}
