/*
 * Builds the email manager screen on top of the search view. initView places an insert button,
 * which posts InsertEmailEvent on the presenter bus, ahead of the table's page navigation. Both
 * showEmailFormView overloads hand off to the shared view shower with the presenter bus, so events
 * from the form come back to this presenter.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Email;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class EmailManagerViewImpl extends EmailSearchViewImpl implements EmailManagerView {

	public EmailManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		InsertButton insertEmailButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new EmailEvents.InsertEmailEvent());
		getEmailTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(insertEmailButton);
	}

	@Override
	public void showEmailFormView(Email email) {
		// A new email is opened with null and false for the remaining form options.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, null, false, null);
	}

	@Override
	public void showEmailFormView(Long idEmail) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), idEmail, false);
	}
}
