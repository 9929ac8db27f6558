package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the access card search. The form and the table presenter share one filter bean. For a
 * known owner or boat the owner filters are hidden.
 */
public class CardSearchPresenter extends BasePresenter {

	private CardSearchView view;
	private CardTablePresenter cardTablePresenter;
	private VNcard cardFilterData;

	public CardSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CardSearchView view,
			VNcard cardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.cardFilterData = cardFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CARD_NP"));
		view.init(cardFilterData, getDataSourceMap());
		cardTablePresenter = view.addCardTable(getProxy(), cardFilterData);
		cardTablePresenter.goToFirstPageAndSearch();
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
		view.setKupciPriimekFieldVisible(!cardFilterData.isOwnerOrBoatKnown());
		view.setKupciImeFieldVisible(!cardFilterData.isOwnerOrBoatKnown());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(VNcard.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put(VNcard.NCARD_TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(NcardType.class), NcardType.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		cardTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public CardTablePresenter getCardTablePresenter() {
		return cardTablePresenter;
	}

	public VNcard getCardFilterData() {
		return cardFilterData;
	}

	public CardSearchView getCardSearchView() {
		return view;
	}
}
