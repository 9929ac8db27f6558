/*
 * Drives the mobile dock-walk screen. On construction it sets the caption and embeds a timeline
 * sub-presenter that shares one DockwalkData instance. It then shows either the start or the end
 * button, depending on whether an unfinished dock walk began on the current database date. Later
 * bus events swap between the timeline and a quick dock-walk proxy, refresh the timeline, or raise
 * a confirmation question. Start and end actions run only after a DialogButtonClickedEvent whose
 * sender ID matches that question and whose button is yes. Each action then flips the two buttons
 * and refreshes the timeline.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.DockWalk;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.DockwalkData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonDropDownClickedEvent;
import si.galsavo.webcommon.events.base.ButtonRefreshClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.HtmlEvents;
import si.galsavo.webcommon.events.base.ViewBecomingVisibleEvent;
import si.galsavo.webmobilecommon.events.base.NavigationBackwardEvent;

public class DockWalkPresenter extends BasePresenter{
	
	/**
	 * Sender IDs tag the two confirmation questions, so the shared dialog-button handler can tell
	 * which action an answer belongs to.
	 */
	private static final String START_DOCK_WALK_SENDER_ID = "START_DOCK_WALK_SENDER_ID";
	private static final String END_DOCK_WALK_SENDER_ID = "END_DOCK_WALK_SENDER_ID";
	
	private DockWalkView view;
	
	private Nnprivez nnprivezFilterData;
	/**
	 * Created once and passed both to every timeline this presenter adds and to the quick
	 * dock-walk view, so they all work on one instance.
	 */
	private DockwalkData dockwalkData;
	
	private DockWalkTimelinePresenter dockWalkTimelinePresenter;
	/**
	 * Non-null only while the quick dock-walk view has replaced the timeline; the next visibility
	 * event closes it and sets this back to null.
	 */
	private QuickDockWalkProxyPresenter quickDockWalkProxyPresenter;
	
	public DockWalkPresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxy,
			DockWalkView view, Nnprivez nnprivezFilterData) {
		super(globalEventBus, eventBus, proxy, view);
		this.view = view;
		this.nnprivezFilterData = nnprivezFilterData;
		dockwalkData = new DockwalkData();
		// Runs after the fields are assigned, because init reads the view and the berth filter.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("DOCK_WALK"));
		dockWalkTimelinePresenter = addDockWalkTimelineView();
		setFieldsVisibility();
	}
	
	private DockWalkTimelinePresenter addDockWalkTimelineView() {
		// The FAST_DOCKWALK marina setting decides whether the timeline loads its data from
		// memory.
		boolean loadDataFromMemory = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.FAST_DOCKWALK);
		return view.addDockWalkTimelineView(getProxy(), nnprivezFilterData, dockwalkData, loadDataFromMemory);
	}
	
	private void setFieldsVisibility() {
		// With a dock-walk state reset time configured, both manual buttons stay hidden. Otherwise
		// exactly one is shown: start when no unfinished dock walk began on the current database
		// date, end when one did.
		if (StringUtils.isBlank(getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.DOCKWALK_STATE_RESET_TIME, false))) {
			DockWalk firstNotEndedDockWalk = getEjbProxy().getDock().getLastNotEndedDockWalkStartedOnDate(getMarinaProxy(), getEjbProxy().getUtils().getCurrentDBLocalDate());
			view.setStartDockWalkButtonVisible(Objects.isNull(firstNotEndedDockWalk));
			view.setEndDockWalkButtonVisible(Objects.nonNull(firstNotEndedDockWalk));
		} else {
			view.setStartDockWalkButtonVisible(false);
			view.setEndDockWalkButtonVisible(false);
		}
	}

	@Subscribe
	public void handleEvent(ViewBecomingVisibleEvent event) {
		// Visibility events are ignored unless the main dock-walk component is the current one.
		if (!view.isCurrentComponentMainDockWalk()) {
			return;
		}

		// An existing timeline has its scheduler data element probed for child nodes, and the
		// answer arrives as an ElementChildNodesExistance event. A removed timeline, as after the
		// quick view opened, is added again.
		if (view.isDockWalkTimelineComponentPresent()) {
			view.checkElementChildNodesExistance("dhx_cal_data");
		} else {
			dockWalkTimelinePresenter = addDockWalkTimelineView();
		}
		// Closes the quick view by sending it a backward navigation, unsubscribing it from its bus
		// and dropping the reference.
		if (quickDockWalkProxyPresenter != null) {
			quickDockWalkProxyPresenter.handleEvent(new NavigationBackwardEvent());
			quickDockWalkProxyPresenter.unregisterPresenterEventBus();
			quickDockWalkProxyPresenter = null;
		}
	}
	
	@Subscribe
	public void handleEvent(HtmlEvents.ElementChildNodesExistance event) {
		// An empty data element makes the timeline reinitialize; the last scroll position is
		// restored afterwards.
		if (!event.isChildNodesExists()) {
			dockWalkTimelinePresenter.reinitialize();
		}
		if (Objects.nonNull(dockWalkTimelinePresenter)) {
			dockWalkTimelinePresenter.setLastScrollTopPosition();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonDropDownClickedEvent event) {
		view.showBerthSortOnDockView(nnprivezFilterData);
	}
	
	@Subscribe
	public void handleEvent(ButtonRefreshClickedEvent event) {
		dockWalkTimelinePresenter.refreshView();
	}
	
	@Subscribe
	public void handleEvent(DockEvents.ShowQuickDockWalkViewEvent event) {
		// The quick view opens only when the shared data holds at least one berth. The timeline is
		// removed first, and the returned presenter is kept so the next visibility event can close
		// it.
		if (Utils.isNotNullOrEmpty(dockwalkData.getBerths())) {
			view.removeDockWalkTimelineComponent();
			quickDockWalkProxyPresenter = view.showQuickDockWalkProxyView(dockwalkData);
		}
	}
	
	@Subscribe
	public void handleEvent(DockEvents.StartQuickDockwalkOnNewDockEvent event) {
		// Closes this view, then forwards the same event object to the global bus so it is handled
		// outside this screen.
		view.closeView();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(DockEvents.DockWalkStartEvent event) {
		view.showQuestion(START_DOCK_WALK_SENDER_ID, getProxy().getTranslation("DO_YOU_REALLY_WANT_TO_START_DOCKWALK"));
	}
	
	@Subscribe
	public void handleEvent(DockEvents.DockWalkEndEvent event) {
		view.showQuestion(END_DOCK_WALK_SENDER_ID, getProxy().getTranslation("DO_YOU_REALLY_WANT_TO_END_DOCKWALK"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Sender IDs are compared after trimming. A non-yes answer, or a dialog from any other
		// sender, does nothing.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), START_DOCK_WALK_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				doActionOnStartDockWalkConfirmation();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), END_DOCK_WALK_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				doActionOnEndDockWalkConfirmation();
			}
		}
	}
	
	private void doActionOnStartDockWalkConfirmation() {
		// The service call comes first; the buttons, the timeline and the notification are updated
		// only after it returns.
		getEjbProxy().getDock().startDockWalk(getMarinaProxy());
		view.setStartDockWalkButtonVisible(false);
		view.setEndDockWalkButtonVisible(true);
		dockWalkTimelinePresenter.refreshView();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	private void doActionOnEndDockWalkConfirmation() {
		getEjbProxy().getDock().endDockWalk(getMarinaProxy());
		view.setStartDockWalkButtonVisible(true);
		view.setEndDockWalkButtonVisible(false);
		dockWalkTimelinePresenter.refreshView();
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
}
