/*
 * Presenter for the owner-and-vessel search. The constructor stores its arguments and then runs
 * init, which sets the caption, has the view build the filter form with three code-list sources,
 * has the view add the table, and runs the first search. The filter bean is the one object shared
 * by the form and the table presenter, so every search reads what the form holds at that moment.
 * Search and clear clicks re-run the search from the first page, and table events are forwarded or
 * open an info view.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Searches owners with their vessels. Opened as a picker (returnEventOnSelection true), a selected
 * row goes back to the caller as an OwnerVesselSelectionEvent, and the table's selection and click
 * events are passed on to the caller's bus. Otherwise a selected row opens its vessel with the
 * owner, or the owner alone when the row has no vessel.
 */
public class VesselOwnerManagerPresenter extends BasePresenter {

	private VesselOwnerManagerView view;
	/**
	 * Created by the view in init, so it stays null until init has reached the table step.
	 */
	private VesselOwnerTablePresenter vesselOwnerTablePresenter;
	/**
	 * Bound to the filter form and passed to the table presenter, so both work on this same bean.
	 */
	private VKupciPlovila kupciPlovilaFilterData;
	private boolean returnEventOnSelection;
	/**
	 * Used only when a vessel is opened; the owner-only view takes no edit flag.
	 */
	private boolean editMode;

	public VesselOwnerManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerManagerView view,
			VKupciPlovila kupciPlovilaFilterData, Class<?> callerClass, Boolean returnEventOnSelection, boolean editMode) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean, so the form and the table always have a bean to
		// work on; a bean from the caller pre-fills both and narrows the first search.
		this.kupciPlovilaFilterData = Objects.isNull(kupciPlovilaFilterData) ? new VKupciPlovila() : kupciPlovilaFilterData;
		// The main view passes null: its search is not a picker.
		this.returnEventOnSelection = Boolean.TRUE.equals(returnEventOnSelection);
		this.editMode = editMode;
		// Runs last because init reads the fields set above.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("VESSEL_OWNER_SEARCH"));
		// The form is built before the table is added so that it sits above it in the layout.
		view.init(kupciPlovilaFilterData, getDataSourceMap());
		vesselOwnerTablePresenter = view.addVesselOwnerTable(getProxy(), kupciPlovilaFilterData);
		// Needs vesselOwnerTablePresenter, which the line above sets.
		doSearch();
	}

	/**
	 * Keys are the filter property ids, so the form's field creator gives each of these three
	 * fields its list of choices; all entries are loaded each time the presenter is built.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(VKupciPlovila.KUPCI_NDRZAVA,
				new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndrzave.class, "opis"), Nndrzave.class));
		dataSourceMap.put(VKupciPlovila.KUPCI_VRSTA,
				new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put(VKupciPlovila.PLOVILA_NTIP,
				new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntip.class, "opis"), Nntip.class));
		return dataSourceMap;
	}

	public void doSearch() {
		// Restarts at the first page so that a changed filter is not shown from the page the user
		// was on.
		vesselOwnerTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		doSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		// Searches again with whatever the filter bean holds after the fields are cleared.
		doSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A null bean (selection cleared) is ignored, and so are events whose target class is not
		// VKupciPlovila or one of its supertypes.
		if (event.getSelectedBean() == null || !event.getTargetClass().isAssignableFrom(VKupciPlovila.class)) {
			return;
		}
		VKupciPlovila kupciPlovila = (VKupciPlovila) event.getSelectedBean();
		if (returnEventOnSelection) {
			// The raw event goes out first and the typed selection event second, so the caller
			// gets both in that order.
			getGlobalEventBus().post(event);
			getGlobalEventBus().post(new OwnerEvents.OwnerVesselSelectionEvent(kupciPlovila));
		} else {
			openOwnerOrVesselInfoViewBasedOnIds(kupciPlovila.getIdLastnika(), kupciPlovila.getPlovilaId());
		}
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Clicks matter only to a picker; otherwise opening is done by the selection handler.
		if (returnEventOnSelection && event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VKupciPlovila.class)) {
			getGlobalEventBus().post(event);
		}
	}

	/**
	 * A known vessel opens the vessel with its owner; otherwise the owner alone is opened.
	 */
	public void openOwnerOrVesselInfoViewBasedOnIds(Long idLastnika, Long idPlovila) {
		// The vessel id wins: a row with owner 5 and vessel 12 opens vessel 12, a row with owner 5
		// and no vessel opens owner 5, and a row with neither opens nothing.
		if (Objects.nonNull(idPlovila)) {
			view.showVesselOwnerInfoView(idPlovila, editMode);
		} else if (Objects.nonNull(idLastnika)) {
			view.showOwnerInfoView(idLastnika);
		}
	}

	public VKupciPlovila getKupciPlovilaFilterData() {
		return kupciPlovilaFilterData;
	}

	public VesselOwnerTablePresenter getVesselOwnerTablePresenter() {
		return vesselOwnerTablePresenter;
	}
}
