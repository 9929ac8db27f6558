/*
 * Extends the token search screen with insert and edit. It remembers the last table row clicked
 * and enables the insert and edit buttons from the user's rights and that selection. It opens the
 * form with a new token, or with the selected token loaded again by id. A write-success event
 * makes the table search again from its first page.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserAccessTokenEvents;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class UserAccessTokenManagerPresenter extends UserAccessTokenSearchPresenter {
	
	private UserAccessTokenManagerView view;
	/**
	 * Null until a table click selects a token row, and reset to null by clicks on anything else.
	 */
	private NuserAccessToken selectedUser;
	
	public UserAccessTokenManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			UserAccessTokenManagerView view, NuserAccessToken filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		init();
	}

	private void init() {
		view.initView();
		// Runs after the superclass constructor has already created the table and searched, so
		// initView can attach buttons to that table.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setInsertUserButtonEnabled(canUserBeInserted());
		view.setEditUserButtonEnabled(canUserBeEdited());
	}
	
	@Subscribe
	public void handleEvent(UserAccessTokenEvents.InsertUserAccessTokenEvent event) {
		view.showUserAccessTokenFormView(new NuserAccessToken());
	}
	
	@Subscribe
	public void handleEvent(UserAccessTokenEvents.EditUserAccessTokenEvent event) {
		showUserAccessTokenFormViewFromSelectedObject();
	}
	
	private void showUserAccessTokenFormViewFromSelectedObject() {
		// Loads the entity again by id instead of passing the bean from the table row to the form.
		NuserAccessToken nuserAccessToken = getEjbProxy().getUtils().findEntity(NuserAccessToken.class, selectedUser.getId());
		view.showUserAccessTokenFormView(nuserAccessToken);
	}

	private boolean canUserBeInserted() {
		return hasCurrentUserRightsToInsertOrEditUser();
	}
	
	private boolean canUserBeEdited() {
		if(selectedUser == null) {
			return false;
		}
		if(hasCurrentUserRightsToInsertOrEditUser()) {
			return true;
		}
		return false;
	}
	
	private boolean hasCurrentUserRightsToInsertOrEditUser() {
		// Allowed for a power user or for a user holding the UPORABNIKI right.
		if(getProxy().isPowerUser() || getProxy().doesUserHaveRight(RightsPravica.UPORABNIKI)) {
			return true;
		}
		return false;
	}
	
	@Subscribe
	public void handleEvent(UserAccessTokenEvents.UserAccessTokenWriteToDBSuccessEvent event) {
		getUserAccessTokenTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// The selection is cleared when there is no bean or when the target class is neither
		// NuserAccessToken nor one of its supertypes.
		if(event.getSelectedBean() == null || !event.getTargetClass().isAssignableFrom(NuserAccessToken.class)) {
			selectedUser = null;
		} else {
			selectedUser = (NuserAccessToken) event.getSelectedBean();
		}
		setFieldsEnabledOrDisabled();
		// A click opens the form straight away whenever editing is allowed, so a single click on a
		// row works like pressing Edit.
		if(canUserBeEdited()) {
			showUserAccessTokenFormViewFromSelectedObject();
		}
	}

}
