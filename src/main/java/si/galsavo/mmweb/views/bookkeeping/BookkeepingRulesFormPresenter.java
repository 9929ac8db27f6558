/*
 * Drives the form for creating or editing one bookkeeping rule. The constructor prepares the view
 * in a fixed order: caption, data sources, binding, required marks, delete enabling and location
 * visibility; only then does it set viewInitalized. Button events from the view arrive on the
 * presenter bus. Confirm saves through the EJB layer, delete removes a stored rule and cancel
 * closes the form. A successful write closes the view and posts a success event carrying the
 * entity on the global bus. The two search events open the account plan picker in select mode and
 * record in isAccount which field the chosen code should fill.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.mmweb.events.main.RecordTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class BookkeepingRulesFormPresenter extends BasePresenter	{
	
	private BookkeepingRulesFormView view;
	/**
	 * The rule being edited; this same instance is passed to the view, to the save and delete
	 * calls, and to the success event.
	 */
	private BookkeepingRules bookkeepingRules;
	/**
	 * Set only after init finishes; until then the field change handler returns early.
	 */
	private boolean viewInitalized;
	/**
	 * Records which search was opened last. A later select event fills account when this is true
	 * and contraAccount when it is false.
	 */
	private boolean isAccount;
	
	public BookkeepingRulesFormPresenter(EventBus globalEventBus,
										EventBus presenterEventBus,
										ProxyData proxy,
										BookkeepingRulesFormView view,
										BookkeepingRules bookkeepingRules) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.bookkeepingRules = bookkeepingRules;
		init();
		viewInitalized = true;
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("BOOKKEEPING_NS") + " " + getProxy().getTranslation("RULE_NS") + " - ";		
		// A null id means the rule is not stored yet, so the caption ends with the insert text;
		// otherwise it ends with the edit text.
		if(Objects.isNull(bookkeepingRules.getIdBookkeepingRules())) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");			
		}
		return caption;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		setCalculatedValues();
		// view.init must run before the calls below, because they look up fields that the view
		// creates from this bean and data source map.
		view.init(bookkeepingRules, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisible();
	}
	
	private void setDefaultValues() {
		bookkeepingRules.isNewEntry();
	}
	
	private void setCalculatedValues() {
	}
	
	/**
	 * Builds one data source per combo box, keyed by the property id the view's field creator asks
	 * for. type and condition1 come from locale-based type lists, while profitCenter and
	 * nnlocationId come from active code-table entries fetched through the EJB proxy, each with
	 * its own flag and ordering column.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("type", new ListDataSource<>(AccountType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("condition1", new ListDataSource<>(BookkeepingRules.ConditionType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("profitCenter", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnpc.class, "active", "opis"), Nnpc.class));
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnlocation.class, "akt", "opis"), Nnlocation.class));
		return dataSourceMap;
	}
	
	private void setRequiredFields() {
		// Only description, type and account are marked required; contraAccount and the other
		// fields stay optional.
		view.setFieldInputRequredById("description");
		view.setFieldInputRequredById("type");
		view.setFieldInputRequredById("account");
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Delete is disabled for a rule that is not stored yet, since there is nothing to remove.
		view.setButtonEnabled(CommonButtonType.DELETE, !bookkeepingRules.isNewEntry());
	}
	
	private void setFieldsVisible() {
		// The location field is shown only when the location module setting returns true.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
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
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		doActionOnButtonDeleteClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndInsertOrUpdateBookkeepingRules();
	}

	/**
	 * A CheckException from validation or save is shown as a warning, and the form stays open for
	 * correction.
	 */
	private void tryToCheckAndInsertOrUpdateBookkeepingRules() {
		try {
			checkAndInsertOrUpdateBookkeepingRules();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void checkAndInsertOrUpdateBookkeepingRules() throws CheckException {
		setCalculatedValuesBeforeInsertOrUpdate();
		// Order matters: the view closes and the success event is posted only after this call
		// returns without throwing.
		getEjbProxy().getBookkeepingRules().checkAndInsertOrUpdateBookkeepingRules(getProxy().getMarinaProxy(), bookkeepingRules);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new RecordTypeEvents.BookkeepingRulesWriteToDBSuccessEvent().setEntity(bookkeepingRules));
	}
	
	private void doActionOnButtonDeleteClick() {
		tryToDeleteBookkeepingRules();
	}
	
	private void tryToDeleteBookkeepingRules()  {
		try {
			// Deletion runs only for a rule with an id, so for a new rule a click does nothing.
			// Any exception is shown as a warning and the view stays open.
			if(Objects.nonNull(bookkeepingRules) && Objects.nonNull(bookkeepingRules.getIdBookkeepingRules())) {
				getEjbProxy().getBookkeepingRules().deleteBookkeepingRules(getMarinaProxy(), bookkeepingRules.getIdBookkeepingRules());
				view.closeView();
				getGlobalEventBus().post(new RecordTypeEvents.BookkeepingRulesWriteToDBSuccessEvent().setEntity(bookkeepingRules));
			}
		} catch (Exception e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void setCalculatedValuesBeforeInsertOrUpdate() {
	}
	
	@Subscribe
	public void handleEvent(AccountPlanEvents.ShowSearchAccountPlanManagerViewEvent event) {
		// The picker is seeded with the current account code and put into select mode; the chosen
		// entry comes back through the AccountPlanSelectSuccessEvent handler below.
		Sifkont sifkont = new Sifkont();
		sifkont.setOznaka(bookkeepingRules.getAccount());
		sifkont.setSelectMode(true);
		isAccount = true;
		view.showAccountPlanManagerView(sifkont);
	}
	
	@Subscribe
	public void handleEvent(AccountPlanEvents.ShowSearchContraAccountPlanManagerViewEvent event) {
		Sifkont sifkont = new Sifkont();
		sifkont.setSelectMode(true);
		sifkont.setOznaka(bookkeepingRules.getContraAccount());
		isAccount = false;
		view.showAccountPlanManagerView(sifkont);
	}
	
	@Subscribe
	public void handleEvent(AccountPlanEvents.AccountPlanSelectSuccessEvent event) {
		// isAccount starts out false, so a select event that arrives without an earlier account
		// search fills contraAccount.
		if (isAccount) {
			view.setFieldValueById("account", event.getEntity().getOznaka());
		} else {
			view.setFieldValueById("contraAccount", event.getEntity().getOznaka());
		}
	}

}
