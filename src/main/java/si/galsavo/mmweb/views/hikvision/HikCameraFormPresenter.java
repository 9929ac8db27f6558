/*
 * Drives the dialog that creates or edits a camera. A null id means insert; new cameras start
 * active with access control on. Confirm saves the bean through the access-control service and
 * posts a global write event. A TestConnectionEvent runs HikCameraTester against the values
 * currently in the form, which may not be saved yet, and shows the result.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.hikvision.DeviceInfo;
import si.galsavo.mm.utils.data.HikvisionAccessControlSettingsData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.HikvisionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DelayedEvent;

public class HikCameraFormPresenter extends BasePresenter {
	
	private HikCameraFormView view;
	
	private HikCamera camera;
	
	private boolean insertOperation;
	
	public static class HikCameraTester {
		/**
		 * Device info is read first, and an IrmException from that read propagates to the caller.
		 * A failure in the access settings test is caught and reported as the status line instead.
		 * For example, if the test throws, the device lines still show and the status carries that
		 * exception's first non-empty message.
		 */
		public static String getCameraTestResult(HikCamera camera, MMEJBProxyLocal ejbProxy, MarinaProxy marinaProxy) throws IrmException {
			// The settings come from the camera bean as it is now, so unsaved edits in the form
			// are what get tested.
			HikvisionAccessControlSettingsData hacSettingsData = new HikvisionAccessControlSettingsData(camera);
			
			DeviceInfo deviceInfo = ejbProxy.getHikVisionAccessControl().getCameraDeviceInfo(hacSettingsData, marinaProxy);
			
			// The translated OK text is the status unless the settings test below throws.
			String errorMessage = marinaProxy.getTranslation("OK_AD");
			
			try {
				ejbProxy.getHikVisionAccessControl().testAccessControlSettings(hacSettingsData, marinaProxy);
			} catch(Exception e) {
				errorMessage = CommonUtils.getFirstNonEmptyExceptionMessage(e);
			}
			
			// The lines are joined with <br> tags, with a blank line before the status.
			String msg = 
					"Device name: " + deviceInfo.deviceName + "<br>" +
					"Model: " + deviceInfo.model + "<br>" +
					"Firmware version: " + deviceInfo.firmwareVersion + "<br>" +
					"Firmware release date: " + deviceInfo.firmwareReleasedDate + "<br><br>" +
					"Status: " + errorMessage
			;
			
			return msg;
		}
	}
	
	public HikCameraFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			HikCameraFormView view, HikCamera camera) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.camera = camera;
		
		this.insertOperation = camera.getId() == null;
		
		view.setViewCaption(getViewCaption());
		init();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("CAMERA_NS") +" - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void init() {
		// Defaults must be set before view.init, so that the bound fields show them.
		setDefaultValues();
		view.init(camera, getDataSourceMap());
		setRequiredFields();
		view.sendEventWithDelay(new DelayedEvent(), 100);
	}
	
	@Subscribe
	public void handleEvent(DelayedEvent event) {
		view.focusByPropertyId("name");
	}

	private void setDefaultValues() { //TODO ask base on permissions?
		if(!insertOperation) {
			return;
		}
		
		// Only inserts get these defaults; an edited camera keeps its stored values.
		camera.setAct(YesNoKey.YES.engVal());
		camera.setAccessControl(YesNoKey.YES.engVal());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// No field of this form needs a list data source, so the map stays empty.
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setFieldInputRequiredById("name");
		view.setFieldInputRequiredById("baseUrl");
		view.setFieldInputRequiredById("username");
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
				// Clearing the id makes the save an insert.
				camera.setId(null);
			}
			getEjbProxy().getHikVisionAccessControl().checkAndInsertOrUpdateCamera(getProxy().getMarinaProxy(), camera);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new HikvisionEvents.CameraWriteToDBSuccessEvent().setEntity(camera));
		} catch(CheckException e){
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.TestConnectionEvent event) {
		doTest();
	}

	private void doTest() {
		try {
			String msg = HikCameraTester.getCameraTestResult(camera, getEjbProxy(), getMarinaProxy());
			// The message includes both the device details and the status, whether or not the
			// settings test passed.
			view.showInfo(msg);
		} catch(IrmException e) {
			// Reached when reading device info fails, so no device details are shown.
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}

	
}
