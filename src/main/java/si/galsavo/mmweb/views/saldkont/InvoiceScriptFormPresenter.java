/*
 * Presents one invoice script in a form and saves it on confirm. The constructor decides insert or
 * edit from whether the type code is blank, sets a new script active, fills the type code list
 * from the NnracunSkripte entries, binds the form and marks code and script required. Confirm
 * passes the same bean and insert flag to the invoice script service; success closes the window
 * and posts InvoiceScriptWriteToDBSuccessEvent on the global bus, while a failed check leaves the
 * window open.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NnracunSkripte;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one invoice script, saved through InvoiceScriptEJB, which rejects a missing type code
 * or script. A script without a code is new; the code of a saved script cannot be changed.
 */
public class InvoiceScriptFormPresenter extends BasePresenter {

	private InvoiceScriptFormView view;
	private RacunSkripte racunSkripte;
	/**
	 * Fixed at construction, before the user types a code, so a new script stays an insert even
	 * after its code is filled in.
	 */
	private boolean insertOperation;

	public InvoiceScriptFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceScriptFormView view,
			RacunSkripte racunSkripte) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.racunSkripte = racunSkripte;
		insertOperation = StringUtils.isBlank(racunSkripte.getSifra());
		// Only a new script without a flag is defaulted to active; an existing script keeps its
		// stored flag.
		if (insertOperation && StringUtils.isBlank(racunSkripte.getAct())) {
			racunSkripte.setAct(YesNoKey.YES.engVal());
		}
		view.setViewCaption(getProxy().getTranslation("TEMPLATE_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(RacunSkripte.SIFRA, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NnracunSkripte.class, "opis"), NnracunSkripte.class));
		view.init(racunSkripte, dataSourceMap);
		view.setFieldInputRequredById(RacunSkripte.SIFRA);
		view.setFieldInputRequredById(RacunSkripte.SKRIPTA);
		// For an edit insertOperation is false, so the code field is disabled.
		view.setFieldEnabledById(RacunSkripte.SIFRA, insertOperation);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// insertOperation decides whether the service inserts the script or updates it.
			getEjbProxy().getInvoiceScript().checkAndInsertOrUpdateRacunSkripte(getMarinaProxy(), racunSkripte, insertOperation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted on the global bus after the window is closed, so views outside this form
			// learn of the save.
			getGlobalEventBus().post(new InvoiceEvents.InvoiceScriptWriteToDBSuccessEvent());
		} catch (CheckException e) {
			// The window stays open with the message, so the user can correct the fields and
			// confirm again.
			view.showWarning(e.getMessage());
		}
	}
}
