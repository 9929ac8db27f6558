/*
 * Handles a quick-options menu for one article row. Each menu event first closes the window.
 * Depending on the event, it then opens a view scoped to the article (owner type attributes or
 * acts), recalculates stock, asks for a start date to recalculate warehouse cards, or loads the
 * full article and reposts the merge-form event on the global bus. The date request and its answer
 * are linked by WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID, and the DateInsertedEvent handler acts
 * only on events carrying that id. Every warehouse call uses the current warehouse id from the
 * marina proxy.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.time.Month;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.OwnerTypeEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DateInsertedEvent;

public class WarehouseArticleQuickOptionsPresenter extends BasePresenter {
	
	public static final String WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID = "WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID";
	private WarehouseArticleQuickOptionsView view;
	private VSArtikli article;
	
	public WarehouseArticleQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseArticleQuickOptionsView view, VSArtikli article) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.article = article;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("MATERIAL_NP"));
	}
	
	@Subscribe
	public void handleEvent(OwnerTypeEvents.ShowOwnerTypeAttributeManagerViewEvent event) {
		view.closeView();
		// showOwnerTypeAttributeManagerView returns the manager's presenter, which is then told to
		// open its form when the filtered search finds nothing.
		view.showOwnerTypeAttributeManagerView(getOwnerTypeAttributeFilterData())
		.showOwnerTypeAttributeFormOnEmptyResults();
	}
	
	private VNnvrskupAtributi getOwnerTypeAttributeFilterData() {
		VNnvrskupAtributi filterData = new VNnvrskupAtributi();
		// Matches attributes compared by product quantity, with the article id as a string for the
		// compare id, e.g. id 42 becomes "42".
		filterData.setTypeCompare(NnvrskupAtributi.AtributeCompareType.PRODUCT_QUANTITY.getCode());
		filterData.setCompareId(article.getIdArtikel().toString());
		return filterData;
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The VAct is built from the table name carried by the event and the article id as a
		// string.
		view.showActManagerView(new VAct(event.getTableName(), article.getIdArtikel().toString()));
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.CalculateWarehouseArticleStockEvent event) {
		view.closeView();
		// Recalculates stock for this article in the current warehouse, then reposts the same
		// event object on the global bus.
		getEjbProxy().getWarehouse().calculateWarehouseStock(getMarinaProxy(), getMarinaProxy().getWarehouseId(), article.getIdArtikel());
		getGlobalEventBus().post(event);
	}

	
	@Subscribe
	public void handleEvent(WarehouseEvents.CalculateWarehouseArticleCardsEvent event) {
		view.closeView();
		// If the warehouse has no start date, the default is January 1 of the current year.
		LocalDate now = LocalDate.now();
		LocalDate startDate = getEjbProxy().getWarehouse().getWarehouseStartDate(getMarinaProxy(), getMarinaProxy().getWarehouseId());
		if(Objects.isNull(startDate)) {
			startDate = LocalDate.of(now.getYear(), Month.JANUARY.getValue(), 1);
		}
		// The picker is tagged with the constant id, so the DateInsertedEvent that answers it can
		// be matched below.
		view.showDateSelectView(getGlobalEventBus(), WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID, 
				getProxy().getTranslation("CALCULATE_V") + " " + getProxy().getTranslation("WAREHOUSE_NS"),
				getProxy().getTranslation("DATE_FROM"), startDate);
	}
	
	@Subscribe
	public void handleEvent(DateInsertedEvent event) {
		// The trimmed id comparison ignores date events from other pickers, and the null check
		// skips the calculation when there is no article.
		if(StringUtils.areTrimmedStrEql(event.getId(), WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID) 
				&& Objects.nonNull(article)) {
			// The chosen date starts the recalculation period, limited to this article in the
			// current warehouse; the last argument is passed as null.
			getEjbProxy().getWarehouse().calculateWarehouseClosureInPeriod(getMarinaProxy(), event.getDate(),
					getMarinaProxy().getWarehouseId(), article.getIdArtikel(), null);			
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowArticleMergeFormViewEvent event) {
		view.closeView();
		// The full SArtikli is loaded because the merge form presenter takes the entity rather
		// than the view row; the event is reposted with it attached.
		SArtikli sArtikli = getEjbProxy().getUtils().findEntity(SArtikli.class, article.getIdArtikel());	
		getGlobalEventBus().post(event.setEntity(sArtikli));			
	}

}
