/*
 * Gives the lazy table a count and a page of VSArtikliWarehouse rows from the warehouse article
 * EJB. Both calls use the same filter bean, which the search form edits in place, so each query
 * sees the current filter values. Rows are keyed by idArtikelWarehouse.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VSArtikliWarehouse rows, filtered by the bean shared with the search form.
 */
public class WarehouseArticleRecipeTablePresenter extends LazyPresenter<VSArtikliWarehouse> {

	private VSArtikliWarehouse recipeFilterData;

	public WarehouseArticleRecipeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseArticleRecipeTableView view,
			VSArtikliWarehouse recipeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSArtikliWarehouse.class);
		this.recipeFilterData = recipeFilterData;
		view.initView(VSArtikliWarehouse.class, "idArtikelWarehouse", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWarehouseArticle().getSArtikliWarehouseFilterResultsCount(getMarinaProxy(), recipeFilterData);
	}

	@Override
	public List<VSArtikliWarehouse> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page, and the user's sort states pass on to the query
		// unchanged.
		return getEjbProxy().getWarehouseArticle().getSArtikliWarehouseFilterResultList(getMarinaProxy(), startIndex, count, recipeFilterData, userPropSortStates);
	}
}
