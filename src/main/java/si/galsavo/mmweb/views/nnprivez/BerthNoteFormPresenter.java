/*
 * Runs the note form over the bean it is handed. At construction it decides between insert and
 * edit, and on insert it fills defaults. It then builds the form and marks the note text as
 * required. The bean is edited in place and, on confirm, passed to the back end, which both checks
 * and writes it. A successful save closes the window and posts an event on the global bus so other
 * screens can react.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mmweb.events.main.BerthNoteEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Presenter for inserting or editing one Privezibelezke. One without an id is inserted. The back end checks
 * the required values; a failed check is shown as a warning and the form stays open.
 */
public class BerthNoteFormPresenter extends BasePresenter {

	private BerthNoteFormView view;
	private Privezibelezke privezibelezke;
	private boolean insertOperation;

	public BerthNoteFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthNoteFormView view,
			Privezibelezke privezibelezke) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.privezibelezke = privezibelezke;
		// Decided once at construction from the id, so the caption and defaults follow the state
		// the bean arrived in.
		this.insertOperation = Objects.isNull(privezibelezke.getIdPrbelezke());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("NOTE_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			setDefaultValues();
		}
		view.init(privezibelezke, getDataSourceMap());
		// Called after view.init, since the field exists only once the form is built.
		view.setFieldInputRequiredById("belezka");
	}

	private void setDefaultValues() {
		// Only an empty validity flag is set; a value already on the bean is kept.
		if (Objects.isNull(privezibelezke.getVeljavna())) {
			privezibelezke.setVeljavna(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The note form has no list-backed fields, so it gets an empty map.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getBerthNote().checkAndInsertOrUpdatePriveziBelezke(getMarinaProxy(), privezibelezke);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			// Returning here skips the close and the success event, so the user can correct the
			// note and confirm again.
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted only after a successful write.
		getGlobalEventBus().post(new BerthNoteEvents.BerthNoteWriteToDBSuccessEvent());
	}

	/**
	 * Returns the bean being edited, not a copy.
	 */
	public Privezibelezke getPrivezibelezke() {
		return privezibelezke;
	}
}
