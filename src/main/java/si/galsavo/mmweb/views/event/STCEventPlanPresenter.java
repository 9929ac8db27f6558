package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The plan of the training centre: the events that run in the PLAN_DAYS days from the chosen day
 * at the current location. A given event shows that event alone, from its first day.
 */
public class STCEventPlanPresenter extends BasePresenter {

	private static final int PLAN_DAYS = 31;

	private STCEventPlanView view;
	private ScEvent scEvent;

	public STCEventPlanPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, STCEventPlanView view, Long idScEvent) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		if (Objects.nonNull(idScEvent)) {
			scEvent = getEjbProxy().getUtils().findEntity(ScEvent.class, idScEvent);
		}
		view.setViewCaption(getProxy().getTranslation("STC_EVENT_PLANNING"));
		view.init(Objects.nonNull(scEvent) && Objects.nonNull(scEvent.getDateStart()) ? scEvent.getDateStart() : LocalDate.now());
		searchEvents();
	}

	private void searchEvents() {
		LocalDate dateFrom = Objects.nonNull(view.getDateFrom()) ? view.getDateFrom() : LocalDate.now();
		view.updateEventTable(getEjbProxy().getSTCEvent().getEvents(getMarinaProxy(), dateFrom, PLAN_DAYS, scEvent, null));
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		searchEvents();
	}
}
