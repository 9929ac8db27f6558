/*
 * Backs the camera management screen by reacting to button and table-selection events on the
 * presenter event bus and driving the view in response. A table row selection is kept in
 * selectedCamera, and that one field decides which buttons are enabled and which camera the edit,
 * test and schedule actions work on. Insert and edit open the camera form, while a successful
 * database write sends the table back to its first page and searches again. Test and schedule call
 * the backend through the EJB proxy and report any IrmException through the view's error dialog.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.hikvision.CameraSchedule;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.HikvisionEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class HikCameraManagerPresenter extends HikCameraSearchPresenter {
	
	private HikCameraManagerView view;
	/**
	 * Camera from the latest table selection, or null when nothing suitable is selected; every
	 * action except insert depends on it.
	 */
	private HikCamera selectedCamera;
	
	public HikCameraManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, HikCameraManagerView view, HikCamera filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		// Runs after super so the view's buttons exist before their enabled state is set.
		init();
	}
	
	private void init(){
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled(){
		view.setInsertCameraButtonEnabled(true);
		// Insert stays enabled at all times, while edit, test and schedule are enabled only while
		// a camera is selected.
		view.setEditCameraButtonEnabled(selectedCamera != null);
		view.setTestCameraButtonEnabled(selectedCamera != null);
		view.setCameraScheduleButtonEnabled(selectedCamera != null);
	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.InsertCameraEvent event) {
		view.showCameraFormView(new HikCamera());
	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.EditCameraEvent event) {
		view.showCameraFormView(selectedCamera);
	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.CameraWriteToDBSuccessEvent event) {
		getCameraTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom holds when the target class is HikCamera or one of its supertypes, so
		// selections from tables of other bean types clear the selection.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(HikCamera.class)) {
			selectedCamera = (HikCamera) event.getSelectedBean();
		} else {
			selectedCamera = null;
		}
		// Re-evaluated on every selection change, including deselection, so the buttons always
		// track selectedCamera.
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.TestConnectionEvent event) {
		if(selectedCamera != null) {
			doTest();
		}
	}

	private void doTest() {
		try {
			// Success returns a message that is shown as info; a failure surfaces as IrmException,
			// whose first non-empty message goes to the error dialog.
			String msg = HikCameraFormPresenter.HikCameraTester.getCameraTestResult(selectedCamera, getEjbProxy(), getMarinaProxy());
			view.showInfo(msg);
		} catch (IrmException e) {
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}

	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.ShowCameraScheduleEvent event) {
		handleCameraScheduleEvent();
	}

	private void handleCameraScheduleEvent() {
		if(selectedCamera != null) {
			try {				
				// The schedule is loaded fresh by camera id on each request, and its per-day week
				// plan map is passed unchanged to the schedule form.
				CameraSchedule cameraSchedule = getEjbProxy().getHikVisionAccessControl().getCameraSchedule(getMarinaProxy(), selectedCamera.getId());
				Map<String, List<WeekPlanData>> weekPlanData = cameraSchedule.getWeekPlanData();
				view.showCameraScheduleFormView(selectedCamera, weekPlanData);
			} catch (IrmException e) {
				view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
			}
		}

	}

}
