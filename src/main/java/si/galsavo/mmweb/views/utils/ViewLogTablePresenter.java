/*
 * Lazy table presenter for view-log records. The base LazyPresenter asks for a total count and for
 * pages of rows, and both are answered by the view-log EJB service from the filter bean held here.
 * The bean is read at query time, so each search uses whatever state it has then.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class ViewLogTablePresenter extends LazyPresenter<ViewLog> {

	private ViewLog viewLogFilterData;
	
	public ViewLogTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ViewLogTableView view, ViewLog viewLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, ViewLog.class);
		this.viewLogFilterData = viewLogFilterData;
		
		// Sets "idViewLog" as the row id property, the configured default row count and the
		// "default" property set, then installs the cell styles.
		view.initView(ViewLog.class, "idViewLog", getNumberOrRows(), getTablePropertySetId());
		
		view.addCellStyleGenerator();
	}
	
	private Integer getNumberOrRows(){
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId(){
		return "default";
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getViewLog().getViewLogFilterResultsCount(getMarinaProxy(), 
				viewLogFilterData);
	}

	@Override
	public List<ViewLog> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getViewLog().getViewLogFilterResultList(getMarinaProxy(),
				startIndex, count, viewLogFilterData,
				userPropSortStates);
	}
	
}
