/*
 * Runs the store's article search over one filter bean shared by the view's fields and the article
 * table presenter. The constructor pins the filter to the current warehouse and loads the first
 * page. A barcode change looks for at most two matches: exactly one is posted globally as
 * StoreSingleArticleResultEvent and the barcode is cleared, otherwise the table is searched. Row
 * clicks go to the global bus unchanged.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.StoreEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Article search of the store. A barcode that finds exactly one article hands it to the store at
 * once; otherwise the table shows the matches, and a click on a row is handed on.
 */
public class StoreArticleSearchPresenter extends BasePresenter {

	private StoreArticleSearchView view;
	private VSArtikli articleFilterData;
	private WarehouseArticleTablePresenter articleTablePresenter;

	public StoreArticleSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			StoreArticleSearchView view, VSArtikli articleFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.articleFilterData = articleFilterData;
		// The location id is put on the shared bean before the view binds to it and before any
		// search runs.
		articleFilterData.setIdLokacija(getProxy().getWarehouseId());
		view.init(articleFilterData);
		articleTablePresenter = view.addWarehouseArticleTable(proxy, articleFilterData);
		// Loads the first page at once, before any filter is typed.
		articleTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Reacts only to the barcode field and only when it holds text, so a cleared barcode is
		// skipped as blank.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), VSArtikli.BAR_KODA) && !StringUtils.isBlank(articleFilterData.getBarKoda())) {
			// Asks for at most two rows from offset 0, which is enough to tell one match from
			// several. Both 0 and 2 results fall through to the table search.
			List<VSArtikli> articles = getEjbProxy().getWarehouseArticle().getSArtikliFilterResultList(getMarinaProxy(), 0, 2, articleFilterData, null);
			if (articles.size() == 1) {
				getGlobalEventBus().post(new StoreEvents.StoreSingleArticleResultEvent(articles.get(0)));
				// Cleared so the next scan starts on an empty field.
				view.clearFieldValueById(VSArtikli.BAR_KODA);
			} else {
				articleTablePresenter.goToFirstPageAndSearch();
			}
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		articleTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		clearVisibleFilters();
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// The same click event object is reposted on the global bus.
		getGlobalEventBus().post(event);
	}

	public void clearVisibleFilters() {
		view.clearFieldValueById(VSArtikli.BAR_KODA);
		// Clears only barcode and name. The warehouse and any group filter stay on the bean.
		view.clearFieldValueById("naziv1");
	}

	public void setGroupFilterAndPerformSearch(String idGrupa) {
		// The group stays on the filter for later searches until it is set again.
		articleFilterData.setIdGrupa(idGrupa);
		articleTablePresenter.goToFirstPageAndSearch();
	}

	public StoreArticleSearchView getView() {
		return view;
	}
}
