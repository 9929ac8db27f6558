/*
 * Adds insert and edit to the recipe search. The super constructor has already built the filter
 * form and table and run the first search before initView adds the buttons. The last table
 * selection is kept in selected and drives the edit button. Insert opens the form with a new line
 * for the filter's article, and edit opens the stored line for the selected row. A write or delete
 * success runs the search again.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Search presenter with insert and edit: the selected row's entity is loaded again by id and opened
 * in its form; a save refreshes the table.
 */
public class WarehouseArticleRecipeManagerPresenter extends WarehouseArticleRecipeSearchPresenter {

	private WarehouseArticleRecipeManagerView view;
	private VSArtikliWarehouse selected;

	public WarehouseArticleRecipeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseArticleRecipeManagerView view, VSArtikliWarehouse filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		view.initView();
		// Edit stays disabled until a matching row is selected, because edit needs selected.
		view.setEditButtonEnabled(false);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		selected = null;
		// A deselection, or a bean the target class cannot hold, leaves selected null and disables
		// edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSArtikliWarehouse.class)) {
			selected = (VSArtikliWarehouse) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseArticleRecipeEvent event) {
		// A new line belongs to the article whose recipe is shown.
		SArtikliWarehouse recipeLine = new SArtikliWarehouse();
		recipeLine.setIdArtikel(getWarehouseArticleRecipeFilterData().getIdArtikel());
		view.showWarehouseArticleRecipeFormView(recipeLine);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseArticleRecipeEvent event) {
		if (Objects.nonNull(selected)) {
			// The table row is a view entity. The form edits the SArtikliWarehouse found by that
			// row's id.
			view.showWarehouseArticleRecipeFormView(getEjbProxy().getUtils().findEntity(SArtikliWarehouse.class, selected.getIdArtikelWarehouse()));
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleRecipeWriteToDBSuccessEvent event) {
		// Going back to the first page keeps a saved line findable whatever page was showing.
		getWarehouseArticleRecipeTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleRecipeDeleteFromDBSuccessEvent event) {
		getWarehouseArticleRecipeTablePresenter().goToFirstPageAndSearch();
	}
}
