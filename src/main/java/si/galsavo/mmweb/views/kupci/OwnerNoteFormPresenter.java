/*
 * Presents the form for one owner note. On construction it sets the caption, fills defaults for a
 * new note, binds the note and the type and subtype lists to the view, and marks the date and text
 * fields required. Cancel closes the window. Confirm hands the bound note to the back end, which
 * inserts or updates it. On a CheckException the message is shown as a warning; on success a
 * notification is shown, the window closes and OwnerNoteWriteToDBSuccessEvent goes to the global
 * bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.NkupcibelezkeSubtype;
import si.galsavo.mm.entities.NkupcibelezkeType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mmweb.events.main.OwnerNoteEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Presenter for inserting or editing one Kupcibelezke. One without an id is inserted. The back end checks
 * the required values; a failed check is shown as a warning and the form stays open.
 */
public class OwnerNoteFormPresenter extends BasePresenter {

	private OwnerNoteFormView view;
	private Kupcibelezke kupcibelezke;
	private boolean insertOperation;

	public OwnerNoteFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerNoteFormView view,
			Kupcibelezke kupcibelezke) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupcibelezke = kupcibelezke;
		// This is decided once, from the id passed in; the caption and the defaults follow from
		// it.
		this.insertOperation = Objects.isNull(kupcibelezke.getIdKpbelezke());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("NOTE_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			setDefaultValues();
		}
		// Defaults are set before this call, so the bound fields show them when the form opens.
		view.init(kupcibelezke, getDataSourceMap());
		// The fields exist only once view.init has built them, so they are marked after it. The
		// ids are property names of the note.
		view.setFieldInputRequiredById("datumkreiranja");
		view.setFieldInputRequiredById("belezka");
	}

	private void setDefaultValues() {
		// A new note is valid and dated now, as the back end requires a creation date.
		if (Objects.isNull(kupcibelezke.getDatumkreiranja())) {
			kupcibelezke.setDatumkreiranja(getEjbProxy().getUtils().getCurrentDBLocalDateTime());
		}
		if (Objects.isNull(kupcibelezke.getVeljavna())) {
			kupcibelezke.setVeljavna(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("type", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NkupcibelezkeType.class), NkupcibelezkeType.class));
		dataSourceMap.put("subtype", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NkupcibelezkeSubtype.class), NkupcibelezkeSubtype.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The note passed here is the same object that init bound to the form.
			getEjbProxy().getOwnerNote().checkAndInsertOrUpdateKupciBelezke(getMarinaProxy(), kupcibelezke);
		} catch (CheckException e) {
			// Returning here keeps the window open for correction and posts no success event.
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// The event is reached only after a save without a CheckException.
		getGlobalEventBus().post(new OwnerNoteEvents.OwnerNoteWriteToDBSuccessEvent());
	}

	public Kupcibelezke getKupcibelezke() {
		return kupcibelezke;
	}
}
