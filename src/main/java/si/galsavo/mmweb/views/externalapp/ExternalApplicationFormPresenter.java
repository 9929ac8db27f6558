/*
 * Runs the create/edit form for an external application. The constructor picks insert or edit from
 * the entity's new-entry flag, sets the caption and defaults, builds the form with an auth
 * provider list, and sets the required, disabled and visible fields. Confirm and the authorize
 * button both go through one save routine. That routine validates and stores the entity, shows a
 * notice, closes the form and posts a success event on the global bus. Authorize then also opens
 * an authorization URL in a new tab.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mm.enums.AuthProvider;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ExternalApplicationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class ExternalApplicationFormPresenter extends BasePresenter {
	
	private ExternalApplicationFormView view;
	
	private ExternalApplication externalApplication;
	
	private boolean insertOperation;
	/**
	 * Stays false until init has finished, so any field value change events that arrive before the
	 * constructor completes are ignored.
	 */
	private boolean viewInitialized;
	
	public ExternalApplicationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, ExternalApplicationFormView view, ExternalApplication externalApplication) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.externalApplication = externalApplication;
		this.insertOperation = externalApplication.isNewEntry();
		init();		
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(this.externalApplication, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisiblity();
	}
	
	private String getViewCaption() {
		String viewCaption = getProxy().getTranslation("EXTERNAL_APPLICATION_NS") + " - ";
		if(insertOperation) {
			viewCaption += getProxy().getTranslation("INSERT_V");
		} else {
			viewCaption += getProxy().getTranslation("EDIT_V");
		}
		return viewCaption;
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		
		// Only a blank active flag on a new entry is filled in, with the English yes value; an
		// edited entry keeps what it has.
		if(StringUtils.isBlank(externalApplication.getActive())) {
			externalApplication.setActive(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		
		// The key matches the authProvider form property. Its choices are the provider types the
		// enum reports as available.
		dataSourceMap.put("authProvider", new ListDataSource<NameValueData>(AuthProvider.getAvailableTypes(), NameValueData.class));
		
		return dataSourceMap;
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("applicationName");
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The refresh token is shown, but it can never be edited in this form.
		view.setFieldEnabledById("refreshToken", false);
	}

	private void setFieldsVisiblity() {
		// The authorize button appears only for provider types that report UI authentication. It
		// is evaluated again each time the authProvider field changes after init.
		view.setAuthorizeButtonVisible(externalApplication.getAuthProviderType().isUiAuth());
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "authProvider")) {
			doActionOnAuthProviderFieldValueChange();
		}
	}
	
	private void doActionOnAuthProviderFieldValueChange() {
		setFieldsVisiblity();
	}
	
	@Subscribe
	public void handleEvent(ExternalApplicationEvents.ExternalApplicationAuthorizeEvent event) {
		// The entity is saved first, so the URL is generated from the stored entity. If the check
		// fails, the warning appears and no URL is opened. A successful save also closes the form
		// before the tab opens.
		try {
			tryToCheckAndInsertOrUpdateExternalApplication();
			String authorizationUrl = getEjbProxy().getExternalApplication().generateAuthorizationUrlForExternalApplication(getMarinaProxy(), externalApplication);
			view.openUrlInNewTab(authorizationUrl);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}		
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
		try {
			tryToCheckAndInsertOrUpdateExternalApplication();	
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void tryToCheckAndInsertOrUpdateExternalApplication() throws CheckException {
		// Clearing the id in insert mode means a new entry is submitted without an id on every
		// attempt.
		if(insertOperation) {
			externalApplication.setIdExternalApplication(null);
		}
		
		// Throws CheckException when validation fails, which skips the notice, the close and the
		// success event that follow; callers turn the exception into a warning.
		getEjbProxy().getExternalApplication().checkAndInsertOrUpdateExternalApplication(getMarinaProxy(), externalApplication);
				
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new ExternalApplicationEvents.ExternalApplicationWriteToDBSuccessEvent().setEntity(externalApplication));
	}
}
