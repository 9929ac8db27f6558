/*
 * Runs the card-camera search window. The constructor makes sure a VNcardCamera filter bean
 * exists, builds the filter form over it, asks the view for a table presenter that shares the same
 * bean, and runs the first search. Search and Clear restart at the first page, and Clear nulls the
 * filter fields before it does. Selections of VNcardCamera rows are forwarded to the global bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The cameras an access card opens.
 */
public class CardCameraManagerPresenter extends BasePresenter {

	private CardCameraManagerView view;
	private CardCameraTablePresenter tablePresenter;
	private VNcardCamera ncardCameraFilterData;

	public CardCameraManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CardCameraManagerView view,
			VNcardCamera ncardCameraFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VNcardCamera, so the form and the table always share a
		// non-null bean.
		this.ncardCameraFilterData = ncardCameraFilterData == null ? new VNcardCamera() : ncardCameraFilterData;
		view.setViewCaption(getProxy().getTranslation("CAMERA_NP"));
		view.init(this.ncardCameraFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.ncardCameraFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Empty map: the only filter, cameraName, needs no list of choices.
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
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNcardCamera.class)) {
			VNcardCamera row = (VNcardCamera) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public CardCameraTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VNcardCamera getNcardCameraFilterData() {
		return ncardCameraFilterData;
	}
}
