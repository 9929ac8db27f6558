/*
 * Presents the insert or edit form for a waitlist type. The constructor records whether the entity
 * is new, and that flag drives the caption, the default flags and clearing the id before saving.
 * init sets the caption and defaults before binding the entity to the view, then marks the
 * description as required. Confirm passes the entity to the service for checking and saving. A
 * CheckException shows a warning and keeps the form open. Success shows a notification, closes the
 * view and posts the saved entity on the global bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class WaitlistTypeFormPresenter extends BasePresenter {

	private WaitlistTypeFormView view;
	private WaitlistType waitlistType;
	private boolean insertOperation;

	public WaitlistTypeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, WaitlistTypeFormView view, WaitlistType waitlistType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.waitlistType = waitlistType;
		// Captured once at construction, so later changes to the entity do not switch the form
		// between insert and edit.
		this.insertOperation = waitlistType.isNewEntry();
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		// Runs before view.init so the bound fields show the defaults.
		setDefaultValues();
		view.init(waitlistType, getDataSourceMap());
		setRequiredFields();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("WAITLIST_TYPE_NS") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	/**
	 * Applies only on insert, and fills only blank flags, so values the caller supplied are kept.
	 */
	private void setDefaultValues(){
		if(!insertOperation){
			return;
		}
		if(StringUtils.isBlank(waitlistType.getReservation())){
			waitlistType.setReservation(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(waitlistType.getOffer())){
			waitlistType.setOffer(YesNoKey.YES.engVal());
		}
		if(StringUtils.isBlank(waitlistType.getActive())){
			waitlistType.setActive(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Offers active VrstaNajave entries ordered by opis, under the key cranePlannerType.
		dataSourceMap.put("cranePlannerType", new ListDataSource<VrstaNajave>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(VrstaNajave.class, "active", 
				YesNoKey.YES.engVal(), "opis"), VrstaNajave.class));
		return dataSourceMap;
	}
	
	private void setRequiredFields(){
		view.setDescriptionFieldInputRequired();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick(){
		try {
			tryToCheckAndInsertOrUpdateWaitlistType();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	private void tryToCheckAndInsertOrUpdateWaitlistType() throws CheckException{
		if(insertOperation){
			// On insert any id already on the entity is dropped before saving.
			waitlistType.setIdWaitlistType(null);
		}
		// If this throws CheckException, the notification, close and success event below are all
		// skipped.
		getEjbProxy().getWaitlist().checkAndInsertOrUpdateWaitlistType(getMarinaProxy(), waitlistType);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new WaitlistEvents.WaitlistTypeWriteToDBSuccessEvent().setEntity(waitlistType));
	}
}
