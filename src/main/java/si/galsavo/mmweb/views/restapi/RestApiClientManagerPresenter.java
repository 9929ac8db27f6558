/*
 * Adds insert and edit actions to the REST API client search screen. The last left-clicked row is
 * held as selectedClient. Button enablement is recomputed from that selection and the user's
 * rights at start and on every click. Insert opens the form with a new entity; edit, or a row
 * click when editing is allowed, reloads the selected entity by id and opens it. A save success
 * event re-runs the search from the first page.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.RestApiClientEvents;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class RestApiClientManagerPresenter extends RestApiClientSearchPresenter {

	private RestApiClientManagerView view;
	/**
	 * Null until a row is clicked, and reset to null when a click carries no bean or targets
	 * another class.
	 */
	private RestApiClient selectedClient;

	public RestApiClientManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			RestApiClientManagerView view, RestApiClient filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		// Runs after the superclass constructor has already created the table presenter and run
		// the first search.
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setInsertUserButtonEnabled(canUserBeInserted());
		view.setEditUserButtonEnabled(canUserBeEdited());
	}

	@Subscribe
	public void handleEvent(RestApiClientEvents.InsertRestApiClientEvent event) {
		view.showRestApiClientFormView(new RestApiClient());
	}

	@Subscribe
	public void handleEvent(RestApiClientEvents.EditRestApiClientEvent event) {
		showRestApiClientFormViewFromSelectedObject();
	}

	private void showRestApiClientFormViewFromSelectedObject() {
		// Reloads by id rather than passing the table bean. Needs selectedClient to be set; the
		// edit button is disabled while it is null.
		RestApiClient restApiClient = getEjbProxy().getUtils().findEntity(RestApiClient.class, selectedClient.getId());
		view.showRestApiClientFormView(restApiClient);
	}

	private boolean canUserBeInserted() {
		return hasCurrentUserRightsToInsertOrEditUser();
	}

	private boolean canUserBeEdited() {
		if(selectedClient != null && hasCurrentUserRightsToInsertOrEditUser()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasCurrentUserRightsToInsertOrEditUser() {
		// Returns false only when the user is neither a power user nor holds
		// RightsPravica.UPORABNIKI.
		if(!getProxy().isPowerUser() && !getProxy().doesUserHaveRight(RightsPravica.UPORABNIKI)) {
			return false;
		}
		return true;
	}

	@Subscribe
	public void handleEvent(RestApiClientEvents.RestApiClientWriteToDBSuccessEvent event) {
		getRestApiClientTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Accepts a target class of RestApiClient or any supertype of it; anything else clears the
		// selection.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(RestApiClient.class)) {
			selectedClient = (RestApiClient) event.getSelectedBean();
		} else {
			selectedClient = null;
		}
		setFieldsEnabledOrDisabled();
		// A left click on a row opens the form directly when editing is allowed, so no separate
		// edit click is needed.
		if(canUserBeEdited()) {
			showRestApiClientFormViewFromSelectedObject();
		}
	}

}
