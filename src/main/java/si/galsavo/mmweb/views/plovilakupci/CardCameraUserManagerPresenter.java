/*
 * Runs the camera-user search window. The constructor makes sure an NcardCameraUser filter bean
 * exists, builds the filter form over it, asks the view for a table presenter that shares the same
 * bean, and runs the first search. Search and Clear restart at the first page, and Clear nulls the
 * filter fields before it does. Selections of NcardCameraUser rows are forwarded to the global
 * bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The camera users of access cards.
 */
public class CardCameraUserManagerPresenter extends BasePresenter {

	private CardCameraUserManagerView view;
	private CardCameraUserTablePresenter tablePresenter;
	private NcardCameraUser ncardCameraUserFilterData;

	public CardCameraUserManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CardCameraUserManagerView view,
			NcardCameraUser ncardCameraUserFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty NcardCameraUser, so the form and the table always share a
		// non-null bean.
		this.ncardCameraUserFilterData = ncardCameraUserFilterData == null ? new NcardCameraUser() : ncardCameraUserFilterData;
		// Uses the CAMERA_NP caption key, the same key the card-camera window uses.
		view.setViewCaption(getProxy().getTranslation("CAMERA_NP"));
		view.init(this.ncardCameraUserFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.ncardCameraUserFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Empty map: no filter field gets a list of choices.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Skips empty selections and events for other row classes; the whole event is re-posted.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(NcardCameraUser.class)) {
			NcardCameraUser row = (NcardCameraUser) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public CardCameraUserTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public NcardCameraUser getNcardCameraUserFilterData() {
		return ncardCameraUserFilterData;
	}
}
