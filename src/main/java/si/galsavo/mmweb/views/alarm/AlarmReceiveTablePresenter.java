/*
 * Backs the received-alarm results table with lazy paging. From the filter bean it configures the
 * view's row count, property set, colour styles and column visibility. It answers the base
 * LazyPresenter's count and page requests by querying the alarm EJB with that same filter plus a
 * sort order. Row colours come from the active alarm check entries, registered as CSS styles
 * before the view's cell style generator is added.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class AlarmReceiveTablePresenter extends LazyPresenter<VAlarmReceive> {
	private AlarmReceiveTableView view;
	private VAlarmReceive alarmReceiveFilterData;
	/**
	 * Default sort, used whenever the table supplies none; it holds datumZapadlost with flag
	 * false.
	 */
	private LinkedHashMap<String, Boolean> propSortStates;

	public AlarmReceiveTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxyData, AlarmReceiveTableView view,
			VAlarmReceive alarmReceiveFilterData) {
		super(globalEventBus, presenterEventBus, proxyData, view, VAlarmReceive.class);
		this.view = view;
		this.alarmReceiveFilterData = alarmReceiveFilterData;
		propSortStates = new LinkedHashMap<>();
		propSortStates.put("datumZapadlost", false);
		init();		
	}
	
	private void init() {
		// Row count and property set fall back to defaults when the filter leaves them null.
		// Colour styles are registered before the cell style generator is attached.
		view.initView(VAlarmReceive.class, "id", getNumberOrRows(), getTablePropertySetId());
		addDynamicCustomColors();
		view.addCellStyleGenerator();
		setColumnsVisibility();
	}
	
	private Integer getNumberOrRows() {
		return alarmReceiveFilterData.getNumberOfRows() == null ? Config.DEFAULT_NUM_OF_TABLE_ROWS : alarmReceiveFilterData.getNumberOfRows();
	}

	private String getTablePropertySetId() {
		return alarmReceiveFilterData.getTablePropertySetId() == null ? "default" : alarmReceiveFilterData.getTablePropertySetId();
	}
	
	public void setColumnsVisibility() {		
		boolean created = alarmReceiveFilterData.getAlarmCreatedReceivedType().isCreated();
		// Exactly one of the two columns shows: received shows recieveDataBeautified, and created
		// shows userRecieve.
		boolean received = !created;
		view.setColumnVisible("recieveDataBeautified", received);	
		view.setColumnVisible("userRecieve", created);
	}
	
	private void addDynamicCustomColors() {
		List<ColorRGBData> colorDataList = getColorRBGDataListFromFbOrderStatusCodeTables();
		for (ColorRGBData colorData : colorDataList) {
			view.addCssStyleFromColorRGBData(colorData, Objects.nonNull(colorData.getForegroundColorCSV()));
		}
	}
	
	private List<ColorRGBData> getColorRBGDataListFromFbOrderStatusCodeTables() {
		List<ColorRGBData> colorList = new ArrayList<>();
		List<AlarmCheck> alarmTypes = getEjbProxy().getSifranti().getAllActiveEntries(AlarmCheck.class, "active", YesNoKey.YES.engVal());
		// Each active check with a colour yields two entries: the colour with no foreground, and
		// the colour with a fixed foreground CSV.
		for(AlarmCheck sfAlarmType : alarmTypes) {
			if(Objects.nonNull(sfAlarmType.getColor())) {
				colorList.add(new ColorRGBData(sfAlarmType.getColor(), null));
				colorList.add(new ColorRGBData(sfAlarmType.getColor(), "197,195,195"));
			}
		}		
		return colorList;
	}
	
	/**
	 * Builds "color-", then the dashed background, then the dashed foreground with no separator
	 * between them, then "-unconfirmed" if requested. With both colours blank and a confirmed
	 * alarm, the result is just "color-".
	 */
	public static String getTableRowCssAppendixFromCSVColors(String backgroundColorCSV, String foregroundColorCSV,
			boolean alarmUnconfirmed) {
		String cssAppendix = "color-";
		if(StringUtils.isNotBlank(backgroundColorCSV)) {
			cssAppendix = cssAppendix + StringUtils.replaceCSVStringWithDashes(backgroundColorCSV);
		}
		if(StringUtils.isNotBlank(foregroundColorCSV)) {
			cssAppendix = cssAppendix + StringUtils.replaceCSVStringWithDashes(foregroundColorCSV);
		}
		if(alarmUnconfirmed) {
			cssAppendix = cssAppendix + "-unconfirmed";
		}
		return cssAppendix;
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getAlarm().getAlarmReceiveFilterResultsCount(getMarinaProxy(), alarmReceiveFilterData);
	}	

	@Override
	public List<VAlarmReceive> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> propSortStates) {
		// An empty sort map from the table means no user sort, so the default sort is substituted.
		return getEjbProxy().getAlarm().getAlarmReceiveFilterResultList(getMarinaProxy(), startIndex, count, alarmReceiveFilterData,
				propSortStates.isEmpty() ? this.propSortStates : propSortStates);
	}
	
	/**
	 * Passes -1 as start and count together with the default sort, not the table's current sort.
	 */
	public List<VAlarmReceive> getAllResultList() {
		return getResultList(-1, -1, propSortStates);
	}

}
