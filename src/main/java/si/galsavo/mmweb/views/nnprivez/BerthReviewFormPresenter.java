/*
 * Runs the berth review form. Whether it inserts or edits is decided once, from whether the review
 * has an id; this choice sets the caption and, for an insert, the default date. Confirm hands the
 * bean to the back end for checking and saving. On success the form shows a notice, closes, and
 * posts BerthReviewWriteToDBSuccessEvent on the global bus.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NstanjePrivez;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Presenter for inserting or editing one PreglediPrivez. One without an id is inserted. The back end checks
 * the required values; a failed check is shown as a warning and the form stays open.
 */
public class BerthReviewFormPresenter extends BasePresenter {

	private BerthReviewFormView view;
	private PreglediPrivez preglediPrivez;
	/**
	 * Fixed in the constructor; a save does not change it.
	 */
	private boolean insertOperation;

	public BerthReviewFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthReviewFormView view,
			PreglediPrivez preglediPrivez) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.preglediPrivez = preglediPrivez;
		this.insertOperation = Objects.isNull(preglediPrivez.getIdPreglediPrivez());
		init();
	}

	private void init() {
		// For example, a review without an id gets the BERTH_REVIEW_NP translation followed by " -
		// " and the INSERT_V translation.
		view.setViewCaption(getProxy().getTranslation("BERTH_REVIEW_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			setDefaultValues();
		}
		view.init(preglediPrivez, getDataSourceMap());
		// These calls must follow view.init, because the fields are looked up in the form that
		// init creates.
		view.setFieldInputRequiredById("nstanjePrivez");
		view.setFieldInputRequiredById("komentar");
	}

	private void setDefaultValues() {
		// A date already set on a new review is kept. The form has no date field, so the date
		// cannot be entered there.
		if (Objects.isNull(preglediPrivez.getDatum())) {
			preglediPrivez.setDatum(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nstanjePrivez", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NstanjePrivez.class), NstanjePrivez.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getBerthReview().checkAndInsertOrUpdateBerthReview(getMarinaProxy(), preglediPrivez);
		} catch (CheckException e) {
			// The form stays open with the entered values, so the user can correct them and
			// confirm again.
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted only after a save whose check passed, and after the form has closed.
		getGlobalEventBus().post(new BerthEvents.BerthReviewWriteToDBSuccessEvent());
	}

	public PreglediPrivez getPreglediPrivez() {
		return preglediPrivez;
	}
}
