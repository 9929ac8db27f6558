/*
 * Builds the camera manager screen on top of the camera search view by adding insert, edit,
 * schedule and test buttons next to the table's page navigation. Each button is created with the
 * presenter event bus and an event object from HikvisionEvents, which the presenter's handlers
 * pick up. The remaining methods pass presenter requests to the button setters, the shared view
 * shower for the camera and schedule forms, and the window manager for messages.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.HikvisionEvents;
import si.galsavo.webcommon.uiutils.button.CalendarButton;
import si.galsavo.webcommon.uiutils.button.CommonButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;

public class HikCameraManagerViewImpl extends HikCameraSearchViewImpl implements HikCameraManagerView {

	private InsertButton insertCameraButton;
	private EditButton editCameraButton;
	private CommonButton testCameraButton;
	private CalendarButton cameraScheduleButton;
	
	public HikCameraManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	/**
	 * Must run before any set...ButtonEnabled call, since the button fields stay null until this
	 * method assigns them; the presenter's init keeps that order.
	 */
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		insertCameraButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new HikvisionEvents.InsertCameraEvent());				
		editCameraButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new HikvisionEvents.EditCameraEvent());
		// Schedule and test buttons take a translated caption, while insert and edit take only the
		// locale.
		cameraScheduleButton = new CalendarButton(getPresenterEventBus(), getProxy().getTranslation("SCHEDULE_NS"), new HikvisionEvents.ShowCameraScheduleEvent());
		// A RefreshButton is stored in a CommonButton field, so only CommonButton members are used
		// on it later.
		testCameraButton = new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("TEST_NS"), new HikvisionEvents.TestConnectionEvent());

		buttonsLayout.addComponents(new Component[]{insertCameraButton, editCameraButton, cameraScheduleButton, testCameraButton});
		// The buttons sit in the table's pagination bar, in front of its navigation controls,
		// rather than in a separate toolbar.
		getVideoSystemTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertCameraButtonEnabled(boolean enabled) {
		insertCameraButton.setEnabled(enabled);
	}

	@Override
	public void setEditCameraButtonEnabled(boolean enabled) {
		editCameraButton.setEnabled(enabled);
	}
	
	@Override
	public void setTestCameraButtonEnabled(boolean enabled) {
		testCameraButton.setEnabled(enabled);
	}

	@Override
	public void setCameraScheduleButtonEnabled(boolean enabled) {
		cameraScheduleButton.setEnabled(enabled);
	}

	@Override
	public void showCameraFormView(HikCamera selected) {
		// A new HikCamera is passed for insert and the selected one for edit; the same presenter
		// bus lets the form's write-success event reach this screen's presenter.
		getProxy().getViewShower().showHikCameraFormView(getPresenterEventBus(), selected);
	}

	@Override
	public void showCameraScheduleFormView(HikCamera selected, Map<String, List<WeekPlanData>> weekPlanData) {
		getProxy().getViewShower().showHikCameraScheduleFormView(getPresenterEventBus(), selected, weekPlanData);
		
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);		
	}

}
