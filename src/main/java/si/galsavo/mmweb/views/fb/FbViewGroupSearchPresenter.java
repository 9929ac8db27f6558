/*
 * Runs the group search. One filter bean is bound both to the view's filter fields and to the
 * table presenter, so whatever the user enters is what the next query reads. Search only restarts
 * the table, and clear only empties fields.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class FbViewGroupSearchPresenter extends BasePresenter {

	private FbViewGroupSearchView view;
	private FbViewGroup fbViewGroupFilterData;
	private FbViewGroupTablePresenter fbViewGroupTablePresenter;

	public FbViewGroupSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbViewGroupSearchView view,
			FbViewGroup fbViewGroupFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbViewGroupFilterData = fbViewGroupFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("GROUP_NP"));
		// A filter without this flag lists only main groups; a caller can set it to false
		// beforehand to include subgroups.
		if (fbViewGroupFilterData.getFilterOnlyMainGroups() == null) {
			fbViewGroupFilterData.setFilterOnlyMainGroups(true);
		}
		// view.init comes first so that the filter fields sit above the table added next.
		view.init(fbViewGroupFilterData, getDataSourceMap());
		fbViewGroupTablePresenter = view.addFbViewGroupTable(getProxy(), fbViewGroupFilterData);
		fbViewGroupTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idFbLocation", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(FbLocation.class, "active", YesNoKey.YES.engVal(), "description"), FbLocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// The table goes back to the first page, since a narrower filter can leave fewer pages
		// than the current one.
		fbViewGroupTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	/**
	 * Used by subclasses, for example to reload the table after a save.
	 */
	public FbViewGroupTablePresenter getFbViewGroupTablePresenter() {
		return fbViewGroupTablePresenter;
	}

	public FbViewGroup getFbViewGroupFilterData() {
		return fbViewGroupFilterData;
	}
}
