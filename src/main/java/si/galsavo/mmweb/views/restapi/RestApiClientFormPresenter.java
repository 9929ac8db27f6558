/*
 * Drives the create and edit dialog for a REST API client. The constructor sets the caption from
 * whether the entity is new, then hands the entity and an appCode list source to the view. It then
 * marks the required fields, shows the resetCredentials checkbox only when editing, and locks
 * clientId and clientSecret. Cancel closes the view. Confirm saves at once, or first asks a
 * question whose YES answer, matched by sender id, leads to the save. A save needs power-user
 * status, calls the backend check-and-insert-or-update, then notifies, closes and posts a success
 * event on the global bus.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.RestApiClientEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class RestApiClientFormPresenter extends BasePresenter {

	/**
	 * Sent with the reset question and compared, trimmed, in the dialog handler, so answers to
	 * other questions never lead to a save.
	 */
	private static final String RESET_CREDENTIALS_SENDER_ID = "RESET_CREDENTIALS_SENDER_ID";

	private RestApiClientFormView view;
	private RestApiClient restApiClient;
	/**
	 * Captured once from isNew() and used only for the caption; visibility and confirm logic read
	 * isNew() again each time.
	 */
	private boolean insertOperation;

	public RestApiClientFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RestApiClientFormView view,
			RestApiClient restApiClient) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.restApiClient = restApiClient;
		// Must be assigned before getViewCaption() on the next line, which reads it.
		insertOperation = restApiClient.isNew();
		view.setViewCaption(getViewCaption());
		init();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("REST_API_CLIENT") + " - ";
		if(insertOperation){
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void init() {
		// view.init creates the field group and components, so the setter calls after it must come
		// later; before it, the view's form is null.
		view.init(restApiClient, getDataSourceMap());
		setRequiredFields();
		setFieldsVisible();
		setFieldsReadOnly();
	}

	private void setFieldsReadOnly() {
		view.setFieldReadOnlyById("clientId", true);
		view.setFieldReadOnlyById("clientSecret", true);
	}

	private void setFieldsVisible() {
		// Hidden for a new entity, so the user can set resetCredentials only when editing.
		view.setFieldVisibleById("resetCredentials", !restApiClient.isNew());
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("clientName");
		view.setFieldInputRequiredById("appCode");
		view.setFieldInputRequiredById("validFrom");
		view.setFieldInputRequiredById("validTo");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Options for the appCode field, keyed by that property id and loaded as Sifrant rows for
		// the given string-table keys.
		dataSourceMap.put("appCode", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllSifrantByStringtableAndIdString("NUSER_ACCESS_TOKEN",
						"APP_CODE"), Sifrant.class));
		return dataSourceMap;
	}


	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	private void doActionOnButtonConfirmClick() {
		// An existing entity with resetCredentials set needs a YES answer before saving; for a new
		// entity the flag is not checked here and the save runs directly.
		if(!restApiClient.isNew() && restApiClient.getResetCredentials()) {
			view.showQuestion(RESET_CREDENTIALS_SENDER_ID, getProxy().getTranslation("REST_API_CLIENT_RESET_WARNING_QUESTION"));
		} else {
			doSaveUserAccessToken();
		}
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Any other button, or an answer to a question with another sender id, is ignored and the
		// form stays open.
		if(event.getDialogButtonType() == DialogButtonType.YES && StringUtils.areTrimmedStrEql(event.getSenderID(), RESET_CREDENTIALS_SENDER_ID)) {
			doSaveUserAccessToken();
		}
	}

	private void doSaveUserAccessToken() {
		// RestApiClientManagerPresenter also opens this form for users holding the UPORABNIKI
		// right; those who are not power users get this error and nothing is saved.
		if(!getProxy().isPowerUser()) {
			view.showError(getProxy().getTranslation("ACCESS_DENIED"));
			return;
		}

		try {
			// A CheckException shows its message as a warning and leaves the dialog open for
			// correction; other exceptions are not caught here.
			getEjbProxy().getRestApiClient().checkAndInsertOrUpdateRestApiClient(getProxy().getMarinaProxy(), restApiClient);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after closing; RestApiClientManagerPresenter handles this event by re-running
			// its search from the first page.
			getGlobalEventBus().post(new RestApiClientEvents.RestApiClientWriteToDBSuccessEvent().setEntity(restApiClient));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

}
