/*
 * Adds refresh actions to the camera event search screen, which reload camera access logs from the
 * backend for the camera id held in the search filter. A plain refresh starts at once, while
 * refresh-all first asks a yes/no question and runs only when the answer comes back with the
 * matching sender id. Both paths share one routine. It refuses to start while a refresh is already
 * running, picks background or inline execution from marina boolean settings, and after an inline
 * run reloads the event table from its first page and reports errors or success.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.HikvisionEvents;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class HikEventManagerPresenter extends HikEventSearchPresenter {
	
	/**
	 * Sender id that ties the refresh-all confirmation dialog to its answer in the
	 * DialogButtonClickedEvent handler.
	 */
	private static final String CONFIRM_REFRESH_ALL_QUESTION_ID = "CONFIRM_REFRESH_ALL_QUESTION_ID";
	private HikEventManagerView view;
	
	public HikEventManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, HikEventManagerView view, HikEvent filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		init();
	}
	
	private void init(){
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled(){
		
	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.RefreshEventsEvent event) {		
		// Limited to the camera id in the current search filter, with refreshAll false.
		doRefreshEvents(getFilterData().getHikCameraId(), false);
	}
	
	@Subscribe
	public void handleEvent(HikvisionEvents.RefreshAllEventsEvent event) {
		view.showQuestion(CONFIRM_REFRESH_ALL_QUESTION_ID, getProxy().getTranslation("HIK_CONFIRM_REFRESH_ALL_EVENTS"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Other dialogs on the same bus also post DialogButtonClickedEvent, so both a yes answer
		// and a matching trimmed sender id are required.
		if(event.getDialogButtonType().isYes()
				&& StringUtils.areTrimmedStrEql(event.getSenderID(), CONFIRM_REFRESH_ALL_QUESTION_ID)) {
			doRefreshEvents(getFilterData().getHikCameraId(), true);
		}
	}

	private void doRefreshEvents(Long hikCameraId, boolean refreshAll) {
		// Only one access log refresh may run at a time; if one is active, the user gets a warning
		// and nothing is started.
		if(getEjbProxy().getHikVisionAccessControl().isCameraAccessLogRefreshRunning(getMarinaProxy())) {
			view.showWarning(getProxy().getTranslation("OPERATION_ALREADY_RUNNING_CHECK_OPERATIONS"));
		} else {
			try {
				if(isAsyncAccessLogRefresh(refreshAll)) {					
					getEjbProxy().getHikVisionAccessControl().refreshCameraAccessLogAsync(getMarinaProxy(), hikCameraId, refreshAll);
					// Async mode returns at once, so the table is not reloaded here; the user only
					// learns the operation started.
					view.showNotification(getProxy().getTranslation("OPERATION_STARTED_IN_BACKGROUND"));
				} else {
					List<String> errorList = getEjbProxy().getHikVisionAccessControl().refreshCameraAccessLog(getMarinaProxy(), hikCameraId, refreshAll);
					// The table is reloaded before the outcome message, even when errors were
					// returned.
					getEventTablePresenter().goToFirstPageAndSearch();
					if(errorList != null && errorList.size() > 0) {
						view.showWarning(getRefreshErrorMessage(errorList));
					} else {
						view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
					}
				}
			} catch (IrmException e) {
				// The raw exception message is shown here, not the first non-empty message used by
				// the camera presenters.
				view.showError(e.getMessage());
			}
		}
	}
	
	private boolean isAsyncAccessLogRefresh(boolean refreshAll) {
		// Separate settings govern refresh-all and plain refresh. For example, refreshAll true
		// with the REFRESH_ALL_ASYNC setting on runs in the background, whatever the plain
		// REFRESH_ASYNC setting says.
		if((refreshAll && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_ACCESS_LOG_REFRESH_ALL_ASYNC))
				|| (!refreshAll && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_CAMERA_ACCESS_LOG_REFRESH_ASYNC))) {
			return true;
		} else {
			return false;
		}
	}

	private String getRefreshErrorMessage(List<String> errorList) {
		// Uses HTML breaks, so errors "a" and "b" become the translated prefix, a colon, two
		// breaks, then "a<br>b".
		String message = getProxy().getTranslation("OPERATION_COMPLETED_WITH_ERRORS") + ":<br><br>";
		message += String.join("<br>", errorList);
		return message;
	}
	
}
