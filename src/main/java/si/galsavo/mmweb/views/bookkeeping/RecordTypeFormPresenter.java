/*
 * Drives the insert or edit form for one Nknjizba entity. The constructor marks the entity as new
 * when it has no id, prepares it and builds the view around it, then sets required and editable
 * fields. Confirm sends the entity to the EJB layer, which checks and saves it. A failed check
 * shows a warning and keeps the form open, while success shows a notice, closes the window and
 * posts the saved entity on the global bus. Cancel closes without saving.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.RecordTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class RecordTypeFormPresenter extends BasePresenter {

private RecordTypeFormView view;
	
	/**
	 * The same object is handed to the view and is later saved and posted.
	 */
	private Nknjizba nknjizba;
	
	/**
	 * Set only after init returns, so value-change events raised while the view is being built
	 * make the handler below return early.
	 */
	private boolean viewInitalized;
	
	public RecordTypeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			RecordTypeFormView view, Nknjizba nknjizba) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nknjizba = nknjizba;
		// A null id means the entity is not yet stored; both the caption and whether saldkont is
		// editable depend on this flag.
		this.nknjizba.setNewEntry(Objects.isNull(nknjizba.getNknjizba()));
		init();
		viewInitalized = true;
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("RECORD_TYPE") + " - ";
		// For example, a new entry gets the RECORD_TYPE translation, a dash and the INSERT_V
		// translation.
		if(nknjizba.isNewEntry()) {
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
		// The view must be initialised before the two calls after it, because they address fields
		// by ID, and those fields exist only once the view has built them.
		view.init(nknjizba, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
	}
	
	private void setDefaultValues() {
		if(nknjizba.isNewEntry()) {
		}
	}
	
	private void setCalculatedValues() {
		if(!nknjizba.isNewEntry() && StringUtils.isNotBlank(nknjizba.getSaldkont()) && Objects.isNull(nknjizba.getNknjizba())) {
			nknjizba.setNknjizba(getEjbProxy().getKnjizba().getNknjizbaIdBySaldkont(nknjizba.getSaldkont()));
		}
	}
	
    /**
     * Each entry maps a property ID to a list of NameValueData, filled from the types available
     * for the current proxy.
     */
    public Map<String, ListDataSource<?>> getDataSourceMap() {
        Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
    	dataSourceMap.put("sdkRnTip", new ListDataSource<>(SdkRnTipType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
    	dataSourceMap.put("sdkRnPl", new ListDataSource<>(SdkRnPlType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
        return dataSourceMap;
    }
    
    private void setRequiredFields() {
    	view.setFieldInputRequredById("saldkont");
    	view.setFieldInputRequredById("slo");
    	view.setFieldInputRequredById("interniOpis");
	}
    
	private void setFieldsEnabledOrDisabled() {
		// saldkont can be set only when inserting; for an existing entry the field is disabled.
		view.setFieldEnabledById("saldkont", nknjizba.isNewEntry());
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
		tryToCheckAndInsertOrUpdateNknjizba();
	}
	
	private void tryToCheckAndInsertOrUpdateNknjizba() {
		try {
			checkAndInsertOrUpdateNknjizba();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void checkAndInsertOrUpdateNknjizba() throws CheckException {
		// If this throws, none of the following steps run.
		getEjbProxy().getKnjizba().checkAndInsertOrUpdateNknjizba(getProxy().getMarinaProxy(), nknjizba);
		
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		
		// Posted after the window closes, carrying the saved entity so global listeners receive
		// it.
		getGlobalEventBus().post(new RecordTypeEvents.RecordTypeWriteToDBSuccessEvent().setEntity(nknjizba));
	}
}
