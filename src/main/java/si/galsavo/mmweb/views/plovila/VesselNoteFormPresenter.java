/*
 * Sets up the note form and saves it on confirm. The constructor decides once between insert and
 * edit, fills defaults for an insert, and gives the view the bean with the type and subtype lists.
 * Only then does it mark the note text as required. On success, confirm shows a notice, closes the
 * window and posts VesselNoteWriteToDBSuccessEvent to the global bus; cancel only closes.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NplovilabelezkeSubtype;
import si.galsavo.mm.entities.NplovilabelezkeType;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mmweb.events.main.VesselNoteEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Presenter for inserting or editing one Plovilabelezke. One without an id is inserted. The back end checks
 * the required values; a failed check is shown as a warning and the form stays open.
 */
public class VesselNoteFormPresenter extends BasePresenter {

	private VesselNoteFormView view;
	private Plovilabelezke plovilabelezke;
	private boolean insertOperation;

	public VesselNoteFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselNoteFormView view,
			Plovilabelezke plovilabelezke) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.plovilabelezke = plovilabelezke;
		// Read once, before any save; both the caption and whether defaults are filled depend on
		// it.
		this.insertOperation = Objects.isNull(plovilabelezke.getIdPlbelezke());
		init();
	}

	private void init() {
		// The caption joins two translations, e.g. the note title, " - " and the insert or edit
		// word.
		view.setViewCaption(getProxy().getTranslation("NOTE_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			setDefaultValues();
		}
		view.init(plovilabelezke, getDataSourceMap());
		// Must follow view.init, because the field exists only once the form has been built.
		view.setFieldInputRequiredById("belezka");
	}

	private void setDefaultValues() {
		// A value already set on the bean is kept; only a missing one becomes yes.
		if (Objects.isNull(plovilabelezke.getVeljavna())) {
			plovilabelezke.setVeljavna(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys match the form's "type" and "subtype" property ids, whose entries come from
		// these lists.
		dataSourceMap.put("type", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NplovilabelezkeType.class), NplovilabelezkeType.class));
		dataSourceMap.put("subtype", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NplovilabelezkeSubtype.class), NplovilabelezkeSubtype.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Only CheckException becomes a warning; any other exception propagates from the
			// handler.
			getEjbProxy().getVesselNote().checkAndInsertOrUpdatePlovilaBelezke(getMarinaProxy(), plovilabelezke);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted last, after the window has closed, so listeners such as the notes manager react
		// only to a save that succeeded.
		getGlobalEventBus().post(new VesselNoteEvents.VesselNoteWriteToDBSuccessEvent());
	}

	public Plovilabelezke getPlovilabelezke() {
		return plovilabelezke;
	}
}
