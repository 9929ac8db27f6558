/*
 * Edit form presenter for general accounts data. The constructor sets the caption, prepares the
 * data, builds the view from it and an empty data-source map, and only then marks the view as set
 * up. Confirm saves the data into bookkeeping rules through the bookkeeping service. On success it
 * broadcasts the saved entity on the global bus, shows a notice and closes the window. A
 * CheckException from the save only shows a warning.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class GeneralAccountsFormPresenter extends BasePresenter {

	private GeneralAccountsFormView view;
	private GeneralAccountsData generalAccountsData;
	private boolean viewInitalized;

	public GeneralAccountsFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			GeneralAccountsFormView view, GeneralAccountsData generalAccountsData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.generalAccountsData = generalAccountsData;
		init();
		// The flag is set only after init returns, so value-change events fired while the view
		// binds its fields are ignored.
		this.viewInitalized = true;
	}
	
	private String getViewCaption() {
		return getProxy().getTranslation("EDIT_V") + " - " + getProxy().getTranslation("ACCOUNT_NP");
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		setCalculatedValues();
		view.init(generalAccountsData, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}
	
	private void setDefaultValues() {
		
	}
	
	private void setCalculatedValues() {
		
	}
	
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}
	
	private void setRequiredFields() {
		
	}
	
	private void setFieldsEnabledOrDisabled() {
		
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitalized) {
			return;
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
		tryToCheckAndInsertOrUpdateGeneralAccountsData();
	}
	
	private void tryToCheckAndInsertOrUpdateGeneralAccountsData() {
		// A CheckException shows its message as a warning and leaves the window open with the
		// edited data, so the user can fix it and confirm again.
		try {
			checkAndInsertOrUpdateGeneralAccountsData();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void checkAndInsertOrUpdateGeneralAccountsData() throws CheckException {
		// The save runs first; if it throws, the event, the notice and the close are all skipped.
		// Only a successful save tells other listeners on the global bus about the new entity.
		getEjbProxy().getBookkeepingRules().saveGeneralAccountsDataToBookkeepingRules(getMarinaProxy(), generalAccountsData);
		getGlobalEventBus().post(new CodebookEvents.GeneralAccountsDBSuccessEvent().setEntity(generalAccountsData));
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
	}

	
}
