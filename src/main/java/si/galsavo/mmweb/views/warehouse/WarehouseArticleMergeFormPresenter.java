/*
 * Drives a window that merges one article into another article that the user picks. The
 * constructor builds the view for the source article. A search event opens the article manager
 * with an in-use filter. The selection event loads the target entity and shows its names. Confirm
 * runs the backend merge, closes the window, posts a merge event on the global bus and reopens the
 * manager filtered to the target. The target is held in mergeToArticle, which only the selection
 * handler sets, so confirm depends on a selection having come first.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class WarehouseArticleMergeFormPresenter extends BasePresenter{
	
	public static final String WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID = "WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID";
	private WarehouseArticleMergeFormView view;
	/**
	 * Source article given at construction; the view binds its form to it, and it is the first
	 * argument of the merge.
	 */
	private SArtikli article;
	private SArtikli mergeToArticle;
	
	public WarehouseArticleMergeFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, WarehouseArticleMergeFormView view, SArtikli article) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.article = article;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("MERGE_V") + " - " + getProxy().getTranslation("MATERIAL_NP"));
		// The data source map built here is always empty, so the field creator receives no lookup
		// lists for this form.
		view.init(article, getDataSourceMap());
		view.setCaptionLabel(getProxy().getTranslation("DELETE_V") + " " + getProxy().getTranslation("MATERIAL_NS"));
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleSearchViewEvent event) {
		showWarehouseArticleManagerView();
	}
	
	public void showWarehouseArticleManagerView() {
		view.showWarehouseArticleManagerView(getArticleFilterData());
	}
	
	/**
	 * Base filter for the article manager: only articles whose in-use flag is YES, with
	 * ReturnSelection set to true; the confirm path reuses this filter and resets that flag.
	 */
	private VSArtikli getArticleFilterData() {
		VSArtikli articleFilterData = new VSArtikli();
		articleFilterData.setVUporabi(YesNoKey.YES.engVal());
		articleFilterData.setReturnSelection(true);
		return articleFilterData;
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleSelectionSuccessEvent event) {
		doActionOnArtikelSelect(event.getEntity());
	}
	
	private void doActionOnArtikelSelect(VSArtikli artikel) {
		// The selected row is a view type, so the full SArtikli is reloaded by its id because
		// mergeArticle takes the entity; the field shows naziv and naziv1 joined by a comma, e.g.
		// "Rope" and "10mm" give "Rope,10mm".
		mergeToArticle = getEjbProxy().getUtils().findEntity(SArtikli.class, artikel.getIdArtikel());
		view.setSelectedMaterialFieldValue(mergeToArticle.getNaziv() + "," + mergeToArticle.getNaziv1());
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Cancel closes the window and reopens the article manager with an empty filter, with no
		// in-use restriction.
		view.closeView();
		view.showWarehouseArticleManagerView(new VSArtikli());
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndMergeSArtikli();
	}
	
	/**
	 * A CheckException from the merge becomes a warning and the window stays open; no other
	 * exception type is caught here.
	 */
	private void tryToCheckAndMergeSArtikli() {
		try {
			checkAndMergeSArtikli();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void checkAndMergeSArtikli() throws CheckException {
		// The steps after this call run only if mergeArticle returns normally, so a failed check
		// neither closes the window nor posts the merge event.
		getEjbProxy().getWarehouseArticle().mergeArticle(getMarinaProxy(), article, mergeToArticle);
		view.closeView();
		getGlobalEventBus().post(new WarehouseEvents.ConfirmArticleMergeFormViewEvent());
		// The manager reopens on the target: the in-use filter plus the target's naziv1, with
		// ReturnSelection reset to null, unlike the search filter.
		VSArtikli articleMerge = getArticleFilterData();
		articleMerge.setNaziv1(mergeToArticle.getNaziv1());
		articleMerge.setReturnSelection(null);
		view.showWarehouseArticleManagerView(articleMerge);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
	}

}
