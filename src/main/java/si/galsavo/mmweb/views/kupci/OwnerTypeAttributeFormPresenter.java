/*
 * Drives the edit window for one NnvrskupAtributi. A bean without an id counts as an insert and
 * gets default values from the back end before the form is built, and the caption says insert or
 * edit accordingly. The form is bound to that same bean, so confirm saves whatever the fields
 * hold. A CheckException keeps the window open and shows its message; on success the presenter
 * notifies, closes the window and posts the saved bean on the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Inserts or edits one owner type attribute (NnvrskupAtributi) through OwnerTypeEJB. The comparison
 * type and id come from the caller and are not edited here.
 */
public class OwnerTypeAttributeFormPresenter extends BasePresenter {

	private OwnerTypeAttributeFormView view;
	private NnvrskupAtributi nnvrskupAtributi;

	public OwnerTypeAttributeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			OwnerTypeAttributeFormView view, NnvrskupAtributi nnvrskupAtributi) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nnvrskupAtributi = nnvrskupAtributi;
		boolean insertOperation = Objects.isNull(nnvrskupAtributi.getId());
		if (insertOperation) {
			// Defaults are set before view.init, so the form shows them.
			getEjbProxy().getOwnerType().setDefaultNnvrskupAtributiValues(getMarinaProxy(), nnvrskupAtributi);
		}
		view.setViewCaption(getProxy().getTranslation("OWNER_TYPE") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(nnvrskupAtributi, getDataSourceMap());
		// These calls come after init, because the form fields exist only once init has made the
		// form.
		view.setFieldInputRequired(NnvrskupAtributi.SIFRA_VRSKUP);
		view.setFieldInputRequired(NnvrskupAtributi.VALID_FROM);
		view.setFieldEnabledById(NnvrskupAtributi.COMPARE_ID, false);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(NnvrskupAtributi.SIFRA_VRSKUP, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		// The location choices come from the back end's active locations call for the current
		// user.
		dataSourceMap.put(NnvrskupAtributi.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getOwnerType().checkAndInsertOrUpdateNnvrskupAtributi(getMarinaProxy(), nnvrskupAtributi);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The window is closed before the event is posted. OwnerTypeAttributeManagerPresenter
			// reloads its table from the first page when this event reaches it.
			getGlobalEventBus().post(new OwnerTypeEvents.OwnerTypeAttributeWriteToDBSuccessEvent().setEntity(nnvrskupAtributi));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
