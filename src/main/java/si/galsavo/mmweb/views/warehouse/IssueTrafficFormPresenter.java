/*
 * Edits one material line in a window. A null line becomes a new SPromet, and a missing idPromet
 * marks an insert, which sets the caption and hides delete. The article is picked in a search
 * window opened on request; the selected row is reloaded as SArtikli, copied onto the line with
 * EJB defaults and rebound to the form before the search closes. Confirm checks and saves, delete
 * removes by id, and both then close and post a global event carrying the line. A failed check
 * keeps the window open with a warning.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Inserts, edits or deletes one material line (SPromet) through WarehouseTrafficEJB. The article and
 * quantity are required.
 */
public class IssueTrafficFormPresenter extends BasePresenter {

	private IssueTrafficFormView view;
	private SPromet traffic;
	/**
	 * Null until the article search is opened from this form; the selection handler checks it
	 * before closing the search.
	 */
	private WarehouseArticleSearchPresenter warehouseArticleSearchPresenter;

	public IssueTrafficFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			IssueTrafficFormView view, SPromet traffic) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.traffic = Objects.isNull(traffic) ? new SPromet() : traffic;
		init();
	}

	private void init() {
		// A fresh SPromet has no idPromet, so it gives true: the caption ends in INSERT_V and
		// delete is hidden.
		boolean insertOperation = Objects.isNull(traffic.getIdPromet());
		view.setViewCaption(getProxy().getTranslation("MATERIAL_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(traffic, new HashMap<>());
		// Required marks are set after view.init, because they look up fields that init creates.
		view.setFieldInputRequired("artikelNaziv");
		view.setFieldInputRequired("kolicina");
		view.setDeleteButtonVisible(!insertOperation);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleSearchViewEvent event) {
		VSArtikli articleFilterData = new VSArtikli();
		// The search opens with a filter that offers only articles flagged in use.
		articleFilterData.setVUporabi(YesNoKey.YES.engVal());
		warehouseArticleSearchPresenter = view.showWarehouseArticleSearchView(articleFilterData);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The check passes for VSArtikli or any supertype of it. An empty selection is ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSArtikli.class)) {
			// The view row supplies only the id; the full SArtikli entity is read before it is
			// applied to the line.
			selectArticle(getEjbProxy().getUtils().findEntity(SArtikli.class, ((VSArtikli) event.getSelectedBean()).getIdArtikel()));
			// Guards the case where a selection arrives without a search having been opened from
			// here.
			if (Objects.nonNull(warehouseArticleSearchPresenter)) {
				warehouseArticleSearchPresenter.getWarehouseArticleSearchView().closeView();
			}
		}
	}

	/**
	 * The line takes the article and the defaults (unit, price, tax) that follow from it.
	 */
	public void selectArticle(SArtikli article) {
		traffic.setIdArtikel(article.getIdArtikel());
		traffic.setArtikelNaziv(article.getNaziv1());
		// This runs after id and name are set on the line; the form is then rebound so its fields
		// show the filled values.
		getEjbProxy().getWarehouseTraffic().setDefaultSPrometValues(getMarinaProxy(), traffic);
		view.setMStoritveDataSource(traffic);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Check and save are one call; a CheckException means nothing was reported as saved
			// and the window stays open.
			getEjbProxy().getWarehouseTraffic().checkAndInsertOrUpdateSPromet(getMarinaProxy(), traffic);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted only after a successful save, with the same line instance that was edited
			// here.
			getGlobalEventBus().post(new WarehouseEvents.WarehouseTrafficWriteToDBSuccessEvent().setEntity(traffic));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Reached only for a stored line, because init disables and hides delete when idPromet is
		// null.
		getEjbProxy().getWarehouseTraffic().deleteSPromet(getMarinaProxy(), traffic.getIdPromet());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new WarehouseEvents.WarehouseTrafficDeleteFromDBSuccessEvent().setEntity(traffic));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	public SPromet getTraffic() {
		return traffic;
	}
}
