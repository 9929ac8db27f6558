/*
 * Builds the owner e-mail search. The constructor sets the caption, gives the view the filter bean
 * and the lookup lists, and adds the owner filters. It then creates the table presenter over the
 * same bean and runs the first search. A search click reruns the query from page one with whatever
 * the form has written into the bean. A clear click only empties the fields, so the table keeps
 * its rows until the next search.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the search of the e-mails sent to owners. The form and the table presenter share one
 * filter bean; the owner filters are added only when the owner is not fixed.
 */
public class OwnerEmailSearchPresenter extends BasePresenter {

	private OwnerEmailSearchView view;
	private OwnerEmailTablePresenter ownerEmailTablePresenter;
	private VKupciEmail kupciEmailFilterData;

	public OwnerEmailSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerEmailSearchView view,
			Class<?> callerClass, VKupciEmail kupciEmailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciEmailFilterData = kupciEmailFilterData;
		view.setViewCaption(getProxy().getTranslation("EMAIL_NP"));
		// init must run before the filter add calls and the table, because they use the field
		// creator and the layouts that init builds.
		view.init(kupciEmailFilterData, getDataSourceMap());
		if (!kupciEmailFilterData.isOwnerKnown()) {
			view.addBoatNameFilter();
			view.addKupciPriimekFilter();
			view.addKupciImeFilter();
			view.addKupciManagerFilter();
			view.addKupciVrstaFilter();
		}
		// The table presenter gets the same bean instance, so the values bound in the form become
		// its query filter at the next search.
		ownerEmailTablePresenter = view.addOwnerEmailTable(getProxy(), callerClass, kupciEmailFilterData);
		// Loads the first page at once, so the window opens with results.
		ownerEmailTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Lookup lists keyed by the bean property they feed. Each key must match a property id for
	 * which the view creates a field. Locations are only those active for the current user.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("emailNnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put("emailStatus", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NnemailStatus.class), NnemailStatus.class));
		// Users only where the akt column holds the yes value, sorted on user.
		dataSourceMap.put("kupciManager", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt",
				YesNoKey.YES.engVal(), "user", true), Nuser.class));
		dataSourceMap.put("kupciVrsta", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts at page one, since a narrower filter can leave fewer pages than the one shown.
		ownerEmailTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The table is not reloaded here; the emptied filter takes effect at the next search.
		view.clearAllFormFields();
	}

	public OwnerEmailTablePresenter getOwnerEmailTablePresenter() {
		return ownerEmailTablePresenter;
	}

	public VKupciEmail getKupciEmailFilterData() {
		return kupciEmailFilterData;
	}

	public OwnerEmailSearchView getOwnerEmailSearchView() {
		return view;
	}
}
