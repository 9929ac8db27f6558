/*
 * Runs the checkout step of a reservation process. At start it shows the existing-owner form with
 * an empty Kupci. After a successful login it asks the reservation service to check out for the
 * logged-in customer. On success it renders the portal success page template for the new
 * reservation, or shows a translated notification when that template yields blank content. An
 * IrmException shows its message as an error instead.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.login.LoginSucessEvent;

public class ReservationProcessCheckoutPresenter extends BasePresenter{

	private ReservationProcessCheckoutView view;
	
	public ReservationProcessCheckoutPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationProcessCheckoutView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}
	
	private void init() {
		view.showReservationProcessExistingOwnerFormView(new Kupci());
	}
	
	@Subscribe
	public void handleEvent(LoginSucessEvent event) {
		try {
			// The customer id is read from the proxy at the moment of the login event.
			Rezervac rezervac = getEjbProxy().getRezervac().performReservationCheckoutFromOwner(getMarinaProxy(), getProxy().getKupci().getId());
			doActionOnReservationCheckoutSuccess(rezervac);			
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	private void doActionOnReservationCheckoutSuccess(Rezervac rezervac) {
		String templateSuccessContent = getProxy().getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateByTypeAndQueryParameter(getMarinaProxy(),
				NnwebPageTemplateType.WebPageTemplateType.RESERVATION_CHECKOUT_SUCCESS_PORTAL, rezervac.getId());
		// The page is replaced only when the template produced non-blank content.
		if(StringUtils.isNotBlank(templateSuccessContent)) {
			view.replaceCurrentPageWithNewHtmlContent(templateSuccessContent);
		}else {
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		}
	}
}
