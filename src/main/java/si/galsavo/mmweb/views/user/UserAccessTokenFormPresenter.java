/*
 * Drives the dialog that creates or edits one user access token. The constructor decides insert or
 * edit from isNew, sets the caption, then has the view bind the entity with two dropdown sources
 * and applies the required, visible, enabled and read-only field states. Confirm saves a new token
 * at once, but for an existing token it first asks a question, and only a YES reply tagged with
 * the matching sender id saves it. A successful save shows a notification, closes the view and
 * posts a success event on the global bus. A CheckException shows its message as a warning and
 * leaves the form open.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserAccessTokenEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class UserAccessTokenFormPresenter extends BasePresenter {

	/**
	 * Tags the reset question so that the DialogButtonClickedEvent handler can tell its reply
	 * apart from other dialogs on the same bus.
	 */
	private static final String RESET_TOKEN_SENDER_ID = "RESET_TOKEN_SENDER_ID";
	private UserAccessTokenFormView view;
	private NuserAccessToken userAccessToken;
	/**
	 * Set once in the constructor and used only for the caption; the other methods call isNew on
	 * the entity again.
	 */
	private boolean insertOperation;

	public UserAccessTokenFormPresenter(EventBus globalEventBus, EventBus eventBus,
			ProxyData proxy, UserAccessTokenFormView view, NuserAccessToken userAccessToken) {
		super(globalEventBus, eventBus, proxy, view);
		this.view = view;
		this.userAccessToken = userAccessToken;
		this.insertOperation = userAccessToken.isNew();
		view.setViewCaption(getViewCaption());
		init();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("ACCESS_TOKEN") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void init() {
		view.init(userAccessToken, getDataSourceMap());
		setRequiredFields();
		setFieldsVisible();
		setFieldsEnabledOrDisabled();
		// view.init must run first, because every setter below looks up fields that the view
		// creates in init.
		setFieldsReadOnly();
	}
	
	private void setFieldsReadOnly() {
		view.setFieldReadOnlyById("token", true);
	}
	
	private void setFieldsVisible() {
		// The reset checkbox is shown only for a token that already exists.
		view.setFieldVisibleById("resetToken", !userAccessToken.isNew());
	}

	private void setFieldsEnabledOrDisabled() {
		// Fields and the confirm button are editable for a new token, or for an existing one whose
		// resetToken flag is set. For example, an existing token with the flag off gets every
		// input and confirm disabled.
		boolean enabled = userAccessToken.isNew() || userAccessToken.getResetToken();
		view.setFieldEnabledById("nuser", enabled);
		view.setFieldEnabledById("appCode", enabled);
		view.setFieldEnabledById("validFrom", enabled);
		view.setFieldEnabledById("validTo", enabled);
		view.setFieldEnabledById("active", enabled);
		
		view.setConfirmButtonEnabled(enabled);
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("nuser");
		view.setFieldInputRequiredById("appCode");
		view.setFieldInputRequiredById("validFrom");
		view.setFieldInputRequiredById("validTo");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The map keys are the property ids the view's field creator binds these lists to.
		dataSourceMap.put("appCode", new ListDataSource<Sifrant>(getEjbProxy().getSifranti().getAllSifrantByStringtableAndIdString(
				"NUSER_ACCESS_TOKEN", "APP_CODE"), Sifrant.class));
		dataSourceMap.put("nuser", new ListDataSource<Nuser>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt", "user"), Nuser.class));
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
		if(userAccessToken.isNew()) {
			doSaveUserAccessToken();
		} else {
			view.showQuestion(RESET_TOKEN_SENDER_ID, getProxy().getTranslation("USER_ACCESS_TOKEN_RESET_WARNING_QUESTION"));
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Both the button type and the trimmed sender id must match, so a YES given to any other
		// question does nothing.
		if(event.getDialogButtonType() == DialogButtonType.YES && StringUtils.areTrimmedStrEql(event.getSenderID(), RESET_TOKEN_SENDER_ID)) {
			doSaveUserAccessToken();
		}
	}
	
	private void doSaveUserAccessToken() {
		try {
			getEjbProxy().getUserAccessTokens().checkAndInsertOrUpdateUserAccessToken(getProxy().getMarinaProxy(), userAccessToken);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new UserAccessTokenEvents.UserAccessTokenWriteToDBSuccessEvent().setEntity(userAccessToken));
		}catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Ticking or clearing the reset checkbox recomputes the enabled state, which unlocks or
		// locks the fields and confirm for an existing token.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "resetToken")) {
			setFieldsEnabledOrDisabled();
		}
	}


}
