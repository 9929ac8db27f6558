package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Searches statements of account (VSaldkont) with the filter bean shared by the form and the
 * table. The manager subclass adds the actions on the rows.
 */
public class SaldkontSearchPresenter extends BasePresenter {

	private SaldkontSearchView view;
	private VSaldkont saldkontFilterData;
	private SaldkontTablePresenter saldkontTablePresenter;

	public SaldkontSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SaldkontSearchView view, VSaldkont saldkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontFilterData = saldkontFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("STATEMENT_OF_ACCOUNTS"));
		view.init(saldkontFilterData, new HashMap<String, ListDataSource<?>>());
		saldkontTablePresenter = view.addSaldkontTable(getProxy(), saldkontFilterData);
		saldkontTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		saldkontTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public SaldkontTablePresenter getSaldkontTablePresenter() {
		return saldkontTablePresenter;
	}

	public VSaldkont getSaldkontFilterData() {
		return saldkontFilterData;
	}
}
