/*
 * Builds the multi-owner picker. The constructor turns the caller's owners into a list of ids,
 * builds the filter form and the owner table, and runs the first search. That one id list is
 * handed to the table's check box column and is changed here on each check box event, so both work
 * on the same list object. Confirm refuses an empty list; otherwise it closes the window and posts
 * a copy of the ids on the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;

/**
 * Picks several owners by checking them in the owner table. It starts with the caller's owners
 * checked; confirm hands the checked owners' ids to the caller.
 */
public class OwnerSelectionPresenter extends BasePresenter {

	private OwnerSelectionView view;
	private VKupci kupciFilterData;
	private OwnerTableExtendedPresenter ownerTablePresenter;
	private List<Long> selectedIdKupciList = new ArrayList<>();

	public OwnerSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerSelectionView view,
			VKupci kupciFilterData, List<VKupci> ownerList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VKupci, so the form and the table always get a bean to
		// bind and read.
		this.kupciFilterData = Objects.isNull(kupciFilterData) ? new VKupci() : kupciFilterData;
		if (Objects.nonNull(ownerList)) {
			ownerList.forEach(owner -> selectedIdKupciList.add(owner.getId()));
		}
		view.setViewCaption(getProxy().getTranslation("SELECT_OWNER"));
		// init runs before addOwnerTable, so the filter row and the search buttons sit above the
		// table in the window.
		view.init(this.kupciFilterData, getDataSourceMap());
		ownerTablePresenter = view.addOwnerTable(getProxy(), this.kupciFilterData, selectedIdKupciList);
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys match the "vrsta" and "ndrzava" filter property ids used by the view.
		dataSourceMap.put("vrsta", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put("ndrzava", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		ownerTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if (!(event.getBean() instanceof VKupci)) {
			return;
		}
		Long idKupca = ((VKupci) event.getBean()).getId();
		// The id is a Long, so this is remove(Object) and drops the value rather than an index.
		// Removing first keeps each id at most once: with [5, 7], checking 5 again gives [7, 5],
		// and unchecking 7 then gives [5].
		selectedIdKupciList.remove(idKupca);
		if (event.isChecked()) {
			selectedIdKupciList.add(idKupca);
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (selectedIdKupciList.isEmpty()) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_OWNER"));
			return;
		}
		view.closeView();
		// A copy is posted, so later changes to the live list do not reach the receiver.
		getGlobalEventBus().post(new OwnerEvents.OwnersSelectionSuccessEvent(new ArrayList<>(selectedIdKupciList)));
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Long> getSelectedIdKupciList() {
		return selectedIdKupciList;
	}
}
