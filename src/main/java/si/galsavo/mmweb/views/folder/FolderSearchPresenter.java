/*
 * Runs the folder search: the constructor captions the view, builds the filter form and the table
 * on the same VMape bean and runs a first search. Search returns the table to its first page and
 * searches again; clear empties the filter fields without searching.
 */
package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class FolderSearchPresenter extends BasePresenter {

	private FolderSearchView view;
	private VMape mapeFilterData;
	private FolderTablePresenter folderTablePresenter;

	public FolderSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FolderSearchView view,
			VMape mapeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.mapeFilterData = mapeFilterData;
		// init runs inside the constructor, before any subclass constructor body, so subclass
		// fields are still unset while the table is built.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("FOLDER_NP"));
		view.init(mapeFilterData, getDataSourceMap());
		folderTablePresenter = view.addFolderTable(getProxy(), mapeFilterData);
		folderTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// This filter has no list fields, so the map stays empty.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		folderTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public FolderTablePresenter getFolderTablePresenter() {
		return folderTablePresenter;
	}

	public VMape getVMapeFilterData() {
		return mapeFilterData;
	}
}
