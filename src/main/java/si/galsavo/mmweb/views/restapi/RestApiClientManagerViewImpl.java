/*
 * Search window with insert and edit buttons placed before the table's page navigation. Each
 * button posts its REST API client event on the presenter bus, where the manager presenter handles
 * it. Opening the form is delegated to the view shower with this window's presenter bus.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.RestApiClientEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class RestApiClientManagerViewImpl extends RestApiClientSearchViewImpl implements RestApiClientManagerView {

	private InsertButton insertUserButton;
	private EditButton editUserButton;

	public RestApiClientManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		addContextClickListener();
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);

		// The buttons are created here, not in the constructor, so the enablement setters below
		// need initView to have run first; the manager presenter calls it first.
		insertUserButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new RestApiClientEvents.InsertRestApiClientEvent());
		editUserButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new RestApiClientEvents.EditRestApiClientEvent());

		buttonsLayout.addComponents(new Component[]{insertUserButton, editUserButton});

		// Puts the buttons in the results table's navigation bar rather than in a separate layout
		// row.
		getRestApiClientTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void setInsertUserButtonEnabled(boolean enabled) {
		insertUserButton.setEnabled(enabled);
	}

	@Override
	public void setEditUserButtonEnabled(boolean enabled) {
		editUserButton.setEnabled(enabled);
	}

	@Override
	public void showRestApiClientFormView(RestApiClient restApiClient) {
		// Passes this window's presenter bus to the view shower along with the entity to open in
		// the form.
		getProxy().getViewShower().showRestApiClientFormView(getPresenterEventBus(), restApiClient);
	}

}
