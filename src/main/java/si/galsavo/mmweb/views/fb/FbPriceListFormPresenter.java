/*
 * Drives the price list form. The constructor decides between insert and edit by whether the list
 * has an id, sets the caption, preselects an area and opens the form with the area lookup. On
 * confirm it rebuilds the list's areas with the chosen one first and saves. It then closes the
 * window and posts RefreshViewEvent on the global bus, while a CheckException leaves the form open
 * with its message.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Form of one F&B price list, saved through FbPriceListEJB.
 */
public class FbPriceListFormPresenter extends BasePresenter {

	private FbPriceListFormView view;
	private FbPriceList fbPriceList;
	/**
	 * The areas the list had when loaded for edit; the list stays empty for a new price list.
	 */
	private List<FbLocation> areas = Collections.emptyList();

	public FbPriceListFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbPriceListFormView view, FbPriceList fbPriceList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbPriceList = fbPriceList;
		boolean insertOperation = Objects.isNull(fbPriceList.getIdFbPriceList());
		view.setViewCaption(getProxy().getTranslation("PRICE_LIST_NP") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Must run before view.init so the area field is created showing the preselected value.
		setArea(insertOperation);
		view.init(fbPriceList, getDataSourceMap());
		view.setFieldInputRequiredById("name");
	}

	/**
	 * The area field shows the price list's area: a new list's is the current F&B area.
	 */
	private void setArea(boolean insertOperation) {
		if (insertOperation) {
			fbPriceList.setIdFbLocation(getProxy().getFbLocationId());
		} else {
			areas = getEjbProxy().getFbPriceList().getFbLocationsForFbPriceList(fbPriceList.getIdFbPriceList());
			fbPriceList.setIdFbLocation(areas.isEmpty() ? null : areas.get(0).getIdFbLocation());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(FbPriceList.ID_FB_LOCATION, new ListDataSource<>(getEjbProxy().getFbLocation().getFbLocationsByProxyFilter(getMarinaProxy()), FbLocation.class));
		return dataSourceMap;
	}

	/**
	 * The area chosen takes the place of the one shown; the price list's other areas stay.
	 */
	private List<FbLocation> getFbLocations() {
		// Drops the first area, the one shown in the field, and copies the rest into an ArrayList
		// so the insert below also works when areas is the immutable empty list. Example: with
		// areas [A, B, C] and C chosen, this gives [B, C], the removeIf gives [B], and the insert
		// gives [C, B].
		List<FbLocation> locations = new ArrayList<>(areas.subList(Math.min(1, areas.size()), areas.size()));
		locations.removeIf(location -> Objects.equals(location.getIdFbLocation(), fbPriceList.getIdFbLocation()));
		// With no area chosen, only the former extra areas remain, for example [B, C].
		if (Objects.nonNull(fbPriceList.getIdFbLocation())) {
			locations.add(0, getEjbProxy().getUtils().findEntity(FbLocation.class, fbPriceList.getIdFbLocation()));
		}
		return locations;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			fbPriceList.setFbLocations(getFbLocations());
			getEjbProxy().getFbPriceList().checkAndInsertOrUpdateFbPriceList(getMarinaProxy(), fbPriceList);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new RefreshViewEvent());
		} catch (CheckException e) {
			// The form stays open so the input can be corrected and confirmed again.
			view.showWarning(e.getMessage());
		}
	}
}
