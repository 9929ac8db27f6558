/*
 * Drives the camera schedule window for one camera and its per-day week plan map. The constructor
 * sets the caption and then initialises the view with the map and an empty data source map, after
 * which it queues a delayed event that this class receives but ignores. Cancel closes the window.
 * Confirm saves the map for the camera through the backend, then shows a notification and closes
 * the window, or shows the error and leaves the window open if the save fails.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DelayedEvent;

public class HikCameraScheduleFormPresenter extends BasePresenter {

	private HikCameraScheduleFormView view;
	private Map<String, List<WeekPlanData>> weekPlanData;
	private HikCamera camera;
	
	public HikCameraScheduleFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			HikCameraScheduleFormView view, HikCamera camera, Map<String, List<WeekPlanData>> weekPlanData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.weekPlanData = weekPlanData;
		this.camera = camera;
		// Set before init so the window already has its caption when the layout is built.
		view.setViewCaption(getViewCaption());
		init();
	}
	
	private String getViewCaption() {
		// Joins two translations with a space, so "CAMERA_NS" and "SCHEDULE_NS" produce the camera
		// word, a space and the schedule word; String.valueOf turns a null first translation into
		// the text "null".
		String caption = new StringBuilder(String.valueOf(getProxy().getTranslation("CAMERA_NS"))).append(" ").append(getProxy().getTranslation("SCHEDULE_NS")).toString();
		return caption;
	}

	private void init() {
		// The view gets the same map reference the presenter later saves, and no field here needs
		// a data source, so the data source map is empty.
		view.init(weekPlanData, getDataSourceMap());
		setRequiredFields();
		// Posts a DelayedEvent after 100 ms, which goes to the empty handler below.
		view.sendEventWithDelay(new DelayedEvent(), 100);
	}
	
	@Subscribe
	public void handleEvent(DelayedEvent event) {
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		return dataSourceMap;
	}

	private void setRequiredFields() {
		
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
			// Saves the whole weekPlanData map held since construction; the window closes only
			// when no IrmException is thrown.
			getEjbProxy().getHikVisionAccessControl().saveScheduleForCamera(getMarinaProxy(), camera, weekPlanData);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
		} catch (IrmException e) {
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}

	}
	
	
}
