/*
 * Edits or inserts one currency rate list. The constructor decides insert or edit from the list's
 * id, builds the caption, defaults the date of a new list and marks the date and rate fields
 * required. Confirm saves through the Tecaj service and on success notifies, closes the window and
 * posts TeclistWriteToDBSuccessEvent. A CheckException shows its message as a warning and keeps
 * the window open with the edits still in the bean.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CurrencyEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one currency rate list, saved through TecajEJB, whose checks reject what the list
 * lacks. A new list takes over the rates of the last list of its kind.
 */
public class CurrencyListFormPresenter extends BasePresenter {

	private CurrencyListFormView view;
	private Teclist teclist;

	public CurrencyListFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CurrencyListFormView view,
			Teclist teclist) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.teclist = teclist;
		// A null id means a new list. For example, an id of 12 gives the EDIT_V caption suffix,
		// while no id gives INSERT_V.
		boolean insertOperation = Objects.isNull(teclist.getIdTecajneListe());
		view.setViewCaption(getProxy().getTranslation("CURRENCY_LIST") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Only a new list without a date gets today's database date; a list being edited keeps
		// what it has, even a null date.
		if (insertOperation && Objects.isNull(teclist.getDatum())) {
			teclist.setDatum(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
		view.init(teclist, new HashMap<String, ListDataSource<?>>());
		// Called after view.init, which receives the bean the fields are built for.
		view.setFieldInputRequredById("datum");
		view.setFieldInputRequredById("ntecaj");
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getTecaj().checkAndInsertOrUpdateTeclist(getMarinaProxy(), teclist);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new CurrencyEvents.TeclistWriteToDBSuccessEvent());
		} catch (CheckException e) {
			// Only CheckException is handled here; any other exception propagates out of the
			// handler.
			view.showWarning(e.getMessage());
		}
	}
}
