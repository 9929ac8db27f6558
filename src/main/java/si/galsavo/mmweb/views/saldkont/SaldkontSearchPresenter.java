/*
 * Drives the statement-of-account search window. On construction it captions the view, binds the
 * filter bean to the form, and adds the statement table and fills it. It then adds the closings
 * table, which has a filter bean of its own. Button clicks and table selections arrive as
 * event-bus events. Picking a statement copies its id into the closings filter and reloads that
 * table from page one. The filter bean given to the constructor is the same object passed to the
 * form and to the statement table presenter, so form edits take part in the next statement search.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Searches statements of account (VSaldkont) with the filter bean shared by the form and the
 * table; a second table shows the closings of the selected statement. The manager subclass
 * adds the actions on the rows.
 */
public class SaldkontSearchPresenter extends BasePresenter {

	/**
	 * Kept as the concrete search view type so init can call its table and form methods.
	 */
	private SaldkontSearchView view;
	private VSaldkont saldkontFilterData;
	private SaldkontTablePresenter saldkontTablePresenter;
	private VSaldkontZap saldkontZapFilterData;
	private SaldkontZapTablePresenter saldkontZapTablePresenter;

	public SaldkontSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SaldkontSearchView view, VSaldkont saldkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontFilterData = saldkontFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("STATEMENT_OF_ACCOUNTS"));
		// Must run before addSaldkontTable: view.init lays out the filter grid and search buttons,
		// and the tables are appended after them.
		view.init(saldkontFilterData, new HashMap<String, ListDataSource<?>>());
		saldkontTablePresenter = view.addSaldkontTable(getProxy(), saldkontFilterData);
		saldkontTablePresenter.goToFirstPageAndSearch();
		// Starts with a null statement id, so the closings table is not searched until a statement
		// is picked.
		saldkontZapFilterData = new VSaldkontZap();
		saldkontZapTablePresenter = view.addSaldkontZapTable(getProxy(), saldkontZapFilterData);
	}

	protected String getViewCaption() {
		return view.getViewCaption();
	}

	public void performSaldkontSearch() {
		saldkontTablePresenter.search();
	}

	/**
	 * The closings table shows the closings of the statement selected above; with none selected
	 * it stays empty.
	 */
	public void performSaldkontZapSearch() {
		if (saldkontZapFilterData.getIdSaldkont() != null) {
			saldkontZapTablePresenter.search();
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom accepts events whose target class is VSaldkont or a supertype of it. A
		// null selected bean leaves the closings filter and table as they were.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSaldkont.class)) {
			// The closings filter takes the statement id from getSaldkontIdSaldkont, not from any
			// id of the closings entity.
			saldkontZapFilterData.setIdSaldkont(((VSaldkont) event.getSelectedBean()).getSaldkontIdSaldkont());
			saldkontZapTablePresenter.goToFirstPageAndSearch();
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Goes back to page one, because the edited filter can give fewer pages than the one now
		// shown.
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
