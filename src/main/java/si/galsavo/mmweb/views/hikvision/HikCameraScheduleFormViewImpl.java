/*
 * Renders a camera's weekly schedule as a bordered grid inside a window. The first column numbers
 * the slots, each further column is one day key from the map, and each cell holds begin-time and
 * end-time fields built from that slot's WeekPlanData bean. The standard confirm/cancel buttons go
 * below the grid, and their events travel over the presenter bus to the presenter, which saves or
 * closes the window. Message and close methods pass through to the shared window manager, Vaadin
 * Notification or the window itself.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class HikCameraScheduleFormViewImpl extends BaseViewWindowImpl implements HikCameraScheduleFormView {

	private Map<String, List<WeekPlanData>> weekPlanData;
	private Map<String, ListDataSource<?>> dataSourceMap;

	public HikCameraScheduleFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	

	@Override
	public void setViewCaption(String viewCaption) {
		super.setCaption(viewCaption);
	}


	@Override
	public void init(Map<String, List<WeekPlanData>> weekPlanData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Both maps must be stored before initLayout, which reads them.
		this.weekPlanData = weekPlanData;
		this.dataSourceMap = dataSourceMap;
		setWidth("1400px");
		initLayout();
	}
	
	private void initLayout() {
		// One column per day key plus the leading slot-number column; an empty map gives a single
		// column.
		int cols = weekPlanData.keySet().size() + 1;
		// Row zero holds the day headers. With slot lists of sizes 3 and 5 the row count is 5,
		// giving 6 rows.
		int rows = getRowCount() + 1;
		
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(cols, rows, getProxy().getStyleGenerator());
		contentGrid.setSizeFull();
		
		// Numbers slots from 1, placed in column 0 of rows 1 and above.
		for(int i = 1; i < rows; i++) {
			Integer row = i;
			Label idLabel = new Label(row.toString());
			idLabel.addStyleName("font-weight-bold font-size-large");
			contentGrid.addComponent(idLabel, 0, i);
			contentGrid.setComponentAlignment(idLabel, Alignment.MIDDLE_LEFT);
		}
		
		// Columns follow the map's key iteration order, so day order depends on the kind of map
		// the caller supplied.
		List<String> days = new ArrayList<>(weekPlanData.keySet());
		for(int col = 0; col < days.size(); col++) {
			String day = days.get(col);
			List<WeekPlanData> values = weekPlanData.get(day);
			for(int row = 0; row < rows; row++) {
				if(row == 0) {
					Label label = new Label(day);
					label.addStyleName("font-weight-bold font-size-large");
					contentGrid.addComponent(label, col + 1, row);
					contentGrid.setComponentAlignment(label, Alignment.MIDDLE_CENTER);
				} else {
					// Grid row r shows list element r - 1, since row 0 is the header.
					WeekPlanData value = values.get(row - 1);
					BeanFieldGroup<WeekPlanData> form = getProxy().getWebUtilityManager().createFormForBean(WeekPlanData.class, value);
					FieldCreator<WeekPlanData> fieldCreator = new FieldCreator<>(WeekPlanData.class, form, dataSourceMap, getPresenterEventBus(), value, getProxy().getFieldCreatorProxyData());
					HorizontalLayout hl = new HorizontalLayout();
					hl.setMargin(false);
					hl.setSpacing(true);
					// Only beginTime and endTime are given fields; FieldCreator builds them from
					// the WeekPlanData properties bound in the form.
					Component beginTime = fieldCreator.createComponentByPropertyID("beginTime");
					beginTime.setWidth("7em");
					Component endTime = fieldCreator.createComponentByPropertyID("endTime");
					endTime.setWidth("7em");
					hl.addComponents(new Component[]{beginTime, endTime});
					contentGrid.addComponent(hl, col + 1, row);
				}
			}
		}
		
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(new Component[]{contentGrid, commonButtonsLayout});
	}
	
	private int getRowCount() {
		// Starting at 1 keeps at least one slot row even when the map or all lists are empty.
		int result = 1;
		for(List<WeekPlanData> item : weekPlanData.values()) {
			result = item.size() > result ? item.size() : result;
		}
		return result;
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
		
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);		
	}

	@Override
	public void showNotification(String notification) {
		// Shown as a Vaadin tray notification instead of through the window manager used by the
		// other message methods.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
		
	}

	@Override
	public void closeView() {
		close();
		
	}

	@Override
	public void sendEventWithDelay(Object eventToSend, int delayMiliseconds) {
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), eventToSend, delayMiliseconds);
		
	}


	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);	
		
	}
	
	
}
