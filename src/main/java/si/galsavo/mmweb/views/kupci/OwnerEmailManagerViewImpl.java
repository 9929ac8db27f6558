/*
 * Window that adds a new e-mail button to the owner e-mail search and opens the e-mail form in two
 * ways. The button posts an insert event on the presenter bus. Both form methods hand that same
 * bus to the view shower.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class OwnerEmailManagerViewImpl extends OwnerEmailSearchViewImpl implements OwnerEmailManagerView {

	public OwnerEmailManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the table, so it runs after addOwnerEmailTable.
	 */
	@Override
	public void addInsertButton() {
		getOwnerEmailTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(
				new InsertButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), new OwnerEmailEvents.InsertOwnerEmailEvent()));
	}

	@Override
	public void showEmailFormView(Email email, List<Long> idKupciList) {
		// Opens the form for an e-mail bean and the given owner ids. The null and false arguments
		// go to the view shower as they are. The overload below opens a stored e-mail by its id
		// instead.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, null, false, idKupciList);
	}

	@Override
	public void showEmailFormView(Long idEmail) {
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), idEmail, false);
	}
}
