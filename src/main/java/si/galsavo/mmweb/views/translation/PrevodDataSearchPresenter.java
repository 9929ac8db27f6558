/*
 * Runs the translation search window over one VPrevodData filter bean. The form and the table
 * presenter share that bean, so each search reads the current filter values. The form and language
 * fields pick from the PrevodForme and PrevodJeziki code tables. Both search and clear restart the
 * table at its first page. The getters give callers the table presenter and the filter bean.
 */
package si.galsavo.mmweb.views.translation;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PrevodForme;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the translations (VPrevodData): the filter form and the table share one filter bean.
 */
public class PrevodDataSearchPresenter extends BasePresenter {

	private PrevodDataSearchView view;
	private VPrevodData prevodDataFilterData;
	private PrevodDataTablePresenter prevodDataTablePresenter;

	public PrevodDataSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PrevodDataSearchView view,
			VPrevodData prevodDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VPrevodData, so the form and the table always have a
		// bean.
		this.prevodDataFilterData = Objects.isNull(prevodDataFilterData) ? new VPrevodData() : prevodDataFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TRANSLATION_NP"));
		view.init(prevodDataFilterData, getDataSourceMap());
		// Called after view.init, so the table is added below the filter form; the returned
		// presenter serves the search and clear handlers.
		prevodDataTablePresenter = view.addPrevodDataTable(getProxy(), prevodDataFilterData);
		// Initial load, before any user action.
		prevodDataTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The choice lists are keyed by VPrevodData property ids and hold every entry of the two
		// code tables.
		dataSourceMap.put(VPrevodData.ID_PREVODA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodForme.class),
				PrevodForme.class));
		dataSourceMap.put(VPrevodData.KODA_JEZIKA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(PrevodJeziki.class),
				PrevodJeziki.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts the table at its first page with the current filter values.
		prevodDataTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Fields are emptied before the search, so the search runs with the cleared filter.
		view.clearAllFormFields();
		prevodDataTablePresenter.goToFirstPageAndSearch();
	}

	public PrevodDataTablePresenter getPrevodDataTablePresenter() {
		return prevodDataTablePresenter;
	}

	public VPrevodData getPrevodDataFilterData() {
		return prevodDataFilterData;
	}
}
