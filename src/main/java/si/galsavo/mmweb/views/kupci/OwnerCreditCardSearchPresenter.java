/*
 * Sets up the whole search in its constructor. A null filter bean is replaced by an empty one. The
 * view builds the filter form over that bean, the table is then added with the same instance, and
 * the first page is loaded. Search and clear both restart paging at the first page. Clear empties
 * the four filter fields before it reloads.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the owner credit card search. The form and the table presenter share one filter bean.
 */
public class OwnerCreditCardSearchPresenter extends BasePresenter {

	private OwnerCreditCardSearchView view;
	private OwnerCreditCardTablePresenter ownerCreditCardTablePresenter;
	private VKupciCreditCard kupciCreditCardFilterData;

	public OwnerCreditCardSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerCreditCardSearchView view,
			VKupciCreditCard kupciCreditCardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Callers may pass null. Every later use, including the getter and the table presenter,
		// then sees a non-null bean.
		this.kupciCreditCardFilterData = kupciCreditCardFilterData == null ? new VKupciCreditCard() : kupciCreditCardFilterData;
		view.setViewCaption(getProxy().getTranslation("CREDIT_CARD_NP"));
		// init runs before addOwnerCreditCardTable, as the view requires. Both calls use the field
		// rather than the parameter, so they get the substituted bean even when null was passed.
		view.init(this.kupciCreditCardFilterData, getDataSourceMap());
		ownerCreditCardTablePresenter = view.addOwnerCreditCardTable(getProxy(), this.kupciCreditCardFilterData);
		ownerCreditCardTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Location choices are the locations active for the proxy's getNuser(); card types are all
		// Nncard entries.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idCards", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nncard.class), Nncard.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		ownerCreditCardTablePresenter.goToFirstPageAndSearch();
		// showResultsOnSearch has no body in OwnerCreditCardSearchViewImpl, so for that view only
		// the reload above has an effect.
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		ownerCreditCardTablePresenter.goToFirstPageAndSearch();
	}

	public OwnerCreditCardTablePresenter getOwnerCreditCardTablePresenter() {
		return ownerCreditCardTablePresenter;
	}

	public OwnerCreditCardSearchView getOwnerCreditCardSearchView() {
		return view;
	}

	public VKupciCreditCard getKupciCreditCardFilterData() {
		return kupciCreditCardFilterData;
	}
}
