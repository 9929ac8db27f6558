/*
 * Search view that also shows Insert and Edit buttons. Each button is built with the presenter
 * event bus and a fixed event instance, which the manager presenter handles to open the form.
 * initView places the buttons in front of the table's page navigation, so the table must already
 * exist when it runs.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.UserAccessTokenEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class UserAccessTokenManagerViewImpl extends UserAccessTokenSearchViewImpl implements UserAccessTokenManagerView {

	private InsertButton insertUserButton;
	private EditButton editUserButton;
	
	public UserAccessTokenManagerViewImpl(EventBus eventBus, ProxyViewData proxy) {
		super(eventBus, proxy);
		addContextClickListener();
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertUserButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new UserAccessTokenEvents.InsertUserAccessTokenEvent());
		editUserButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new UserAccessTokenEvents.EditUserAccessTokenEvent());
		buttonsLayout.addComponents(new Component[]{insertUserButton, editUserButton});
		
		// The table comes from the search view, so this depends on addUserAccessTokenTable having
		// run before initView.
		getUserAccessTokenTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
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
		// Fails if called before initView, since the buttons are created there.
		insertUserButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditUserButtonEnabled(boolean enabled) {
		editUserButton.setEnabled(enabled);
	}
	
	@Override
	public void showUserAccessTokenFormView(NuserAccessToken nuserAccessToken) {
		// The form is shown through the view shower and given this screen's presenter event bus.
		getProxy().getViewShower().showUserAccessTokenFormView(getPresenterEventBus(), nuserAccessToken);
	}

}
