/*
 * Runs an MNnkateg search window. One filter bean is bound to the view's form and also handed to
 * the table presenter. init builds the form before the table, and the first search runs once the
 * table exists.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class MnnkategManagerPresenter extends BasePresenter {

	private MnnkategManagerView view;
	private MNnkateg mnnkategFilterData;
	private MnnkategTablePresenter mnnkategTablePresenter;

	public MnnkategManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			MnnkategManagerView view, MNnkateg mnnkategFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.mnnkategFilterData = mnnkategFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("DETAIL_NP"));
		view.init(mnnkategFilterData, getDataSourceMap());
		mnnkategTablePresenter = view.addMnnkategTable(getProxy(), mnnkategFilterData);
		// The table is filled by one search as soon as the presenter is constructed.
		mnnkategTablePresenter.goToFirstPageAndSearch();
	}

	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Every search restarts at the first page, so a changed filter never keeps the old page
		// number.
		mnnkategTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the form fields are cleared; the table keeps its results until the next search.
		view.clearAllFormFields();
	}

	public MNnkateg getMnnkategFilterData() {
		return mnnkategFilterData;
	}

	public MnnkategTablePresenter getMnnkategTablePresenter() {
		return mnnkategTablePresenter;
	}
}
