/*
 * Builds the loyalty window: a missing filter becomes an empty VKupci, with calculation of the new
 * loyalty code switched on. The view then builds the filter form and the table, and the table runs
 * a first search. The form and the table presenter share the same VKupci, so Search and Clear
 * query with whatever the form holds. Confirm takes the ticked rows from the last loaded result,
 * sends them to the loyalty EJB, shows a notice and searches again.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The owners in the loyalty programme, searched on VKupci, each with the loyalty type that the
 * loyalty rules give now; Confirm sets the ticked owners' new type.
 */
public class OwnerLoyaltyManagerPresenter extends BasePresenter {

	private OwnerLoyaltyManagerView view;
	private OwnerLoyaltyTablePresenter tablePresenter;
	/**
	 * The one filter instance that is bound to the form and read by the table's queries.
	 */
	private VKupci kupciFilterData;

	public OwnerLoyaltyManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerLoyaltyManagerView view,
			VKupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciFilterData = kupciFilterData == null ? new VKupci() : kupciFilterData;
		// Set on the caller's bean as well, when one is given.
		this.kupciFilterData.setCalculateNewLoyaltyCode(true);
		view.setViewCaption(getProxy().getTranslation("LOYALTY_NS"));
		view.init(this.kupciFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.kupciFilterData);
		// Fills the table as soon as the window opens.
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Empty: none of the filter fields gets list data.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The fields are cleared before the search runs.
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * The ticked owners get the new loyalty type of their row.
	 */
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Only rows of the last loaded result are considered; a null selected flag counts as
		// unticked. Flags true, null and false select one owner; with none ticked, an empty list
		// is still sent.
		List<VKupci> owners = tablePresenter.getLastResultList().stream().filter(o -> Boolean.TRUE.equals(o.getSelected()))
				.collect(Collectors.toList());
		getEjbProxy().getLoyalty().updateOwnersLoyaltyTypes(getMarinaProxy(), owners);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// Reloads the rows after the update.
		tablePresenter.search();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Needs a non-null bean and a target class that is VKupci or a supertype of it; the event
		// is reposted unchanged.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKupci.class)) {
			VKupci row = (VKupci) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public OwnerLoyaltyTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VKupci getKupciFilterData() {
		return kupciFilterData;
	}
}
