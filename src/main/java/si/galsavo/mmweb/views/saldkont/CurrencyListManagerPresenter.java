/*
 * Drives the currency rate list window. The constructor sets the caption, has the view build the
 * paged table with its insert and edit buttons, loads the first page and disables edit until a row
 * is chosen. Table selection events set selectedTeclist, enable edit only while it is set, and
 * open the form for it at once. Insert opens the form on a new Teclist. After the form reports a
 * successful write, the table searches again so the change shows.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Teclist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CurrencyEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Currency rate lists listed by the filter bean, with insert and edit through the currency list
 * form.
 */
public class CurrencyListManagerPresenter extends BasePresenter {

	private CurrencyListManagerView view;
	private CurrencyListTablePresenter currencyListTablePresenter;
	/**
	 * Row last selected in the table, or null. The form always gets a copy read from the database
	 * by its id.
	 */
	private Teclist selectedTeclist;

	public CurrencyListManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CurrencyListManagerView view,
			Teclist teclistFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("CURRENCY_LIST"));
		currencyListTablePresenter = view.addCurrencyListTable(getProxy(), teclistFilterData);
		currencyListTablePresenter.goToFirstPageAndSearch();
		view.setEditCurrencyListButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(CurrencyEvents.InsertTeclistEvent event) {
		view.showCurrencyListFormView(new Teclist());
	}

	@Subscribe
	public void handleEvent(CurrencyEvents.EditTeclistEvent event) {
		showCurrencyListFormViewForSelected();
	}

	private void showCurrencyListFormViewForSelected() {
		// Needs a selected row. It reloads the entity by idTecajneListe instead of reusing the
		// table row, so the form starts from the stored values.
		view.showCurrencyListFormView(getEjbProxy().getUtils().findEntity(Teclist.class, selectedTeclist.getIdTecajneListe()));
	}

	@Subscribe
	public void handleEvent(CurrencyEvents.TeclistWriteToDBSuccessEvent event) {
		currencyListTablePresenter.search();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A cleared selection, or a bean of another target class, resets the selection to null.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Teclist.class)) {
			selectedTeclist = (Teclist) event.getSelectedBean();
		} else {
			selectedTeclist = null;
		}
		// Edit is enabled exactly while a Teclist is selected.
		view.setEditCurrencyListButtonEnabled(Objects.nonNull(selectedTeclist));
		if (Objects.nonNull(selectedTeclist)) {
			showCurrencyListFormViewForSelected();
		}
	}

	public CurrencyListTablePresenter getCurrencyListTablePresenter() {
		return currencyListTablePresenter;
	}
}
