/*
 * Backs the insert or edit form for one event situation entity. The constructor picks insert or
 * edit by whether the entity has an id, then runs four steps in order: set the caption, apply
 * defaults, hand the entity and option lists to the view, and mark the event and situation fields
 * required. Confirm saves through the dogodki service. On success it shows a notice, closes the
 * window and posts the saved entity to the global bus. A CheckException keeps the window open and
 * shows the message as a warning. Cancel only closes the window.
 */
package si.galsavo.mmweb.views.dogodki;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Ndogodek;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SituationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class EventSituationFormPresenter extends BasePresenter {

	/**
	 * Only these three event type codes can be picked; getEvents drops every other Ndogodek entry.
	 */
	private static final List<String> SUPPORTED_EVENT_TYPES = Arrays.asList(
			NdogodekType.RECEIVING.getCode(), NdogodekType.TEMPORARY_EXIT.getCode(),
			NdogodekType.FINAL_DEPARTURE.getCode());
	
	private EventSituationFormView view;
	
	private EventSituation eventSituation;
	/**
	 * Set once from a null id; it chooses the caption wording, whether defaults apply and whether
	 * the id is cleared before saving.
	 */
	private boolean insertOperation;
	
	public EventSituationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			EventSituationFormView view, EventSituation eventSituation) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.eventSituation = eventSituation;
		this.insertOperation = eventSituation.getId() == null ? true : false;
		
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		// Defaults are applied first so the form is built from an entity that already carries
		// them.
		view.init(eventSituation, getDataSourceMap());
		// Required marks come after view.init because the view's fields are created there.
		setRequiredFields();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("EVENT_SITUATIONS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		
		if(eventSituation.getAct() == null) {
			// Only a new entity with no act value gets the default; an edited entity keeps its
			// stored act, even if it is null.
			eventSituation.setAct(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * The keys match the property ids the view builds fields for. Situations are limited to
	 * entries whose "akt" is YES, and alarm checks to entries whose "active" is YES; both lists
	 * are ordered by "opis".
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("event", new ListDataSource<>(getEvents(), Ndogodek.class));
		dataSourceMap.put("situation", new ListDataSource<>(getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(Nnsituation.class, "akt", YesNoKey.YES.engVal(), false, "opis", true), Nnsituation.class));
		dataSourceMap.put("alarmCheckCode", new ListDataSource<>(getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(AlarmCheck.class, "active", YesNoKey.YES.engVal(), "opis"), AlarmCheck.class));
		
		return dataSourceMap;
	}
	
	private List<Ndogodek> getEvents() {
		List<Ndogodek> events = getEjbProxy().getSifranti().getAllEntries(Ndogodek.class, "opis", true);
		// For example, an entry whose code is RECEIVING stays, while any code outside the three
		// supported types is removed.
		return events.stream().filter(d -> SUPPORTED_EVENT_TYPES.contains(d.getNdogodek())).collect(Collectors.toList());
	}
	
	private void setRequiredFields() {
		view.setEventFieldInputRequired();
		view.setSituationFieldInputRequired();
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
			if(insertOperation) {
				// On insert the id is set back to null before each save attempt, including a retry
				// after a warning.
				eventSituation.setId(null);
			}
			getEjbProxy().getDogodki().checkAndInsertOrUpdateEventSituation(getProxy().getMarinaProxy(), eventSituation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after the window closes, carrying the saved entity to global subscribers.
			getGlobalEventBus().post(new SituationEvents.EventSituationWriteToDBSuccessEvent().setEntity(eventSituation));
		} catch (CheckException e) {
			// The check message is shown unchanged, and the window stays open so the user can
			// correct the input.
			view.showWarning(e.getMessage());
		}
	}
}
