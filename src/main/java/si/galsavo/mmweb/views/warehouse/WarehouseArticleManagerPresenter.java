/*
 * Runs the warehouse article manager window by reacting to events from its buttons, table and
 * forms. On construction it builds the view, adds a checkbox column when the filter asks for
 * multiple selection, and sets button state and visibility from the filter data and the user's
 * rights. Guava EventBus handlers then open dialogs, search the table again, or post the selection
 * on the global bus and close the window. Two pieces of selection state are kept: the single
 * article last chosen in the table, and the list of checked articles that is also handed to the
 * view's checkbox column.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class WarehouseArticleManagerPresenter extends WarehouseArticleSearchPresenter {

	/**
	 * Property id of the extra checkbox column; header clicks are matched against this id to
	 * toggle select-all.
	 */
	private static final String WAREHOUSE_ARTICLE_TABLE_COLUMN_ID = "warehouseArticleTableColumnId";

	private WarehouseArticleManagerView view;
	
	/**
	 * Row from the last table selection or right click, or null when none is chosen; it enables
	 * the Edit button and is the value returned in single-selection mode.
	 */
	private VSArtikli selectedWarehouseArticle;
	/**
	 * Checked articles in multiple-selection mode, with at most one entry per id because each add
	 * checks getArticleFromSelectedListById first; this instance is passed to the view's checkbox
	 * column and is only changed in place here.
	 */
	private List<VSArtikli> selectedWarehouseArticles;
	/**
	 * Starts false and is flipped by each click on the checkbox column header.
	 */
	private boolean selectAll;

	public WarehouseArticleManagerPresenter(EventBus globalEventBus, EventBus podsistemEventBus, ProxyData proxy,
			WarehouseArticleManagerView view, VSArtikli warehouseArticleFilterData) {
		super(globalEventBus, podsistemEventBus, proxy, view, warehouseArticleFilterData);
		this.view = view;
		// The list must exist before init, because init hands it to the view's checkbox column.
		selectedWarehouseArticles = new ArrayList<>();
		init();
	}

	private void init() {
		// initView creates the buttons that the later setters enable or hide, so it has to run
		// first.
		view.initView();
		addOrRemoveComponents();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void addOrRemoveComponents() {
		if (getArtikliFilterData().isMultipleSelection()) {
			view.addTableCheckBoxExtraColumn(WAREHOUSE_ARTICLE_TABLE_COLUMN_ID, selectedWarehouseArticles);
			// Since selectAll is still false here, this shows the empty-box header and leaves the
			// list empty.
			selectOrDeselectAllArticles();
		}
	}

	private void selectOrDeselectAllArticles() {
		// The header shows a checked or an empty ballot box HTML entity, matching the current
		// select-all state.
		view.setTableHeaderCaption(WAREHOUSE_ARTICLE_TABLE_COLUMN_ID, selectAll ? "&#x2611;" : "&#x2610;");
		if (selectAll) {
			selectAllArticles();
		} else {
			selectedWarehouseArticles.clear();
		}
	}
	
	private void selectAllArticles() {
		// Adds every article in the table presenter's full result list whose id is not already
		// selected, so pressing select-all twice in a row adds no duplicates.
		for (VSArtikli article : getWarehouseArticleTablePresenter().getAllResultList()) {
			if (Objects.isNull(getArticleFromSelectedListById(article.getIdArtikel()))) {
				selectedWarehouseArticles.add(article);
			}
		}
	}
	
	private VSArtikli getArticleFromSelectedListById(Long idArtikel) {
		// Matches on id through NumberUtils.isEqualTo rather than object equality, so a fresh
		// instance of the same row is still found; returns the first match or null.
		Optional<VSArtikli> articleOptional = selectedWarehouseArticles.stream().filter(a -> NumberUtils.isEqualTo(a.getIdArtikel(), idArtikel)).findFirst();
		return articleOptional.isPresent() ? articleOptional.get() : null;
	}

	private void setFieldsEnabledOrDisabled() {
		// Confirm is enabled only when at least one article is checked.
		view.setConfirmSelectionButtonEnabled(Utils.isNotNullOrEmpty(selectedWarehouseArticles));
		view.setInsertWarehouseArticleButtonEnabled(true);
		view.setEditWarehouseArticleButtonEnabled(Objects.nonNull(selectedWarehouseArticle));
	}

	private void setFieldsVisibility() {
		boolean exporImportPrices = isExportImportPricesPossible();
		view.setExportPricesButtonVisible(exporImportPrices);
		view.setImportPricesButtonVisible(exporImportPrices);
		view.setConfirmSelectionButtonVisible(getArtikliFilterData().isMultipleSelection());
	}

	/**
	 * With a food-and-beverage filter both FB_PRICE_LIST and MATERIAL_SETUP are required, so a
	 * user with only MATERIAL_SETUP gets false; without that filter MATERIAL_SETUP alone gives
	 * true.
	 */
	private boolean isExportImportPricesPossible() {
		if (getArtikliFilterData().isFoodAndBeverage()) {
			if (getProxy().doesUserHaveRight(RightsPravica.FB_PRICE_LIST) && getProxy().doesUserHaveRight(RightsPravica.MATERIAL_SETUP)) {
				return true;
			}
			return false;
		} else {
			return getProxy().doesUserHaveRight(RightsPravica.MATERIAL_SETUP);
		}
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(), MarinaViewType.WAREHOUSE_ARTICLE_MANAGER_VIEW, getViewCaption());
		// The filter's stocks value is stored on the shortcut as a DATA parameter named "stocks".
		userShortcut.getUserShortcutParameters().add(new UserShortcutParam(UserShortcutParam.Type.DATA, "stocks", getArtikliFilterData().getStocks()));
		view.showUserShortcutFormView(userShortcut);
	}

	//-----------------------------Global DataImportExport-----------------------------//
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ExportWarehouseArticlePricesEvent event) {
		try {
			// Exports the table presenter's ordered full result list; a CheckException is shown as
			// a warning, while any other IrmException is shown as an error.
			FileByteData fileData = getEjbProxy().getWarehouseArticle().exportWarehouseArticlePrices(getMarinaProxy(), 
					getWarehouseArticleTablePresenter().getAllResultsOrdered());
			view.showFileDownloadView(fileData);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e1) {
			view.showError(e1.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ImportWarehouseArticlePricesEvent event) {
		view.showWarehouseArticlePriceListImportFormView();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ImportWarehouseArticlePricesSuccessEvent event) {
		// The table is searched again after a successful import so it reflects the imported
		// prices.
		getWarehouseArticleTablePresenter().search();
	}

	//-----------------------------DataImportExport-----------------------------//

	@Subscribe
	public void handleEvent(DataImportEvents.ShowDataImportFormViewEvent event) {
		// The table name given to the import form is "S_ARTIKLI".
		view.showDataImportFormView("S_ARTIKLI");
	}

	@Subscribe
	public void handleEvent(DataImportEvents.DataImportSuccessEvent event) {
		getWarehouseArticleTablePresenter().search();
	}

	//-----------------------------WarehouseArticleFormView-----------------------------//

	@Subscribe
	public void handleEvent(WarehouseEvents.InsertWarehouseArticleEvent event) {
		view.showWarehouseArticleFormView(getNewArticleFromFilterData());
	}

	/**
	 * Copies Naziv, Naziv1, BarKoda and Fb from the search filter, so the values the user was
	 * searching with prefill the new article form.
	 */
	private SArtikli getNewArticleFromFilterData() {
		SArtikli article = new SArtikli();
		article.setNaziv(getArtikliFilterData().getNaziv());
		article.setNaziv1(getArtikliFilterData().getNaziv1());
		article.setBarKoda(getArtikliFilterData().getBarKoda());
		article.setFb(getArtikliFilterData().getFb());
		return article;
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.EditWarehouseArticleEvent event) {
		showWarehouseArticleFormViewFromSelectedObject();
	}
	
	private void showWarehouseArticleFormViewFromSelectedObject() {
		// Nothing opens when the window is no longer visible.
		if (view.isWindowVisible()) {
			// Table rows are VSArtikli, so the SArtikli entity that the form edits is loaded by
			// the row's id.
			SArtikli sArtikli = getEjbProxy().getUtils().findEntity(SArtikli.class, selectedWarehouseArticle.getIdArtikel());
			view.showWarehouseArticleFormView(sArtikli);
		}
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleWriteToDBSuccessEvent event) {
		// In return-selection mode the saved article is reloaded by id as a VSArtikli and posted
		// globally as the selected article after the window closes; otherwise the table is
		// searched again to show the change.
		if (Utils.getPrimitiveFromBoolean(getArtikliFilterData().getReturnSelection())) {
			view.closeView();
			VSArtikli article = getEjbProxy().getUtils().findEntity(VSArtikli.class, event.getEntity().getIdArtikel());
			getGlobalEventBus().post(new WarehouseEvents.WarehouseArticleSelectionSuccessEvent().setEntity(article));
		} else {
			getWarehouseArticleTablePresenter().search();
		}
	}

	//-----------------------------WarehouseArticleTable-----------------------------//

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// Cleared first, so a right click on an empty spot or a row of another class leaves no
		// article selected.
		selectedWarehouseArticle = null;
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSArtikli.class)) {
			selectedWarehouseArticle = (VSArtikli) event.getSelectedBean();
			view.showWarehouseArticleQuickOptionsView((VSArtikli) event.getSelectedBean());
		}
	}

	@Override
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The parent's selection handling runs before this class updates its own selected article.
		super.handleEvent(event);
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VSArtikli.class)) {
			selectedWarehouseArticle = (VSArtikli) event.getSelectedBean();
		} else {
			selectedWarehouseArticle = null;
		}
		doActionOnWarehouseArticleSelection();
	}
	
	/**
	 * Buttons are refreshed even when the selection was cleared, before the early return.
	 */
	private void doActionOnWarehouseArticleSelection() {
		setFieldsEnabledOrDisabled();
		if (Objects.isNull(selectedWarehouseArticle)) {
			return;
		}
		
		// In return-selection mode choosing a row closes the window and posts that row as the
		// result; otherwise the row's edit form opens.
		if (Utils.getPrimitiveFromBoolean(getArtikliFilterData().getReturnSelection())) {
			view.closeView();
			getGlobalEventBus().post(new WarehouseEvents.WarehouseArticleSelectionSuccessEvent().setEntity(selectedWarehouseArticle));
		} else {
			showWarehouseArticleFormViewFromSelectedObject();
		}
	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Only the checkbox column's header toggles select-all; clicks on other headers are
		// ignored.
		if (StringUtils.areTrimmedStrEql((String) event.getPropertyId(), WAREHOUSE_ARTICLE_TABLE_COLUMN_ID)) {
			doActionOnSelectedColumnClick();
		}
	}
	
	private void doActionOnSelectedColumnClick() {
		selectAll = !selectAll;
		selectOrDeselectAllArticlesAndRefresh();
	}

	private void selectOrDeselectAllArticlesAndRefresh() {
		selectOrDeselectAllArticles();
		// After the selected list changes, the table is searched again and the buttons are
		// refreshed so Confirm follows the new count.
		getWarehouseArticleTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Events for beans of another runtime class, or with no bean, are ignored.
		if (Objects.isNull(event.getBean()) || !event.getBean().getClass().isAssignableFrom(VSArtikli.class)) {
			return;
		}

		VSArtikli article = (VSArtikli) event.getBean();
		if (event.isChecked()) {
			// Checking an article whose id is already present changes nothing.
			if (Objects.isNull(getArticleFromSelectedListById(article.getIdArtikel()))) {
				selectedWarehouseArticles.add(article);
			}
		} else {
			// Removal goes by id match; when no match exists the lookup gives null and the list is
			// left unchanged.
			VSArtikli articleToRemove = getArticleFromSelectedListById(article.getIdArtikel());
			selectedWarehouseArticles.remove(articleToRemove);
		}

		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ConfirmWarehouseArticlesSelectionEvent event) {
		// Posts the selected list itself, then closes the window.
		getGlobalEventBus().post(new WarehouseEvents.WarehouseArticlesSelectionSuccessEvent().setEntity(selectedWarehouseArticles));
		view.closeView();
	}

	//-----------------------------WarehouseArticleQuickOptions-----------------------------//

	@Subscribe
	public void handleEvent(WarehouseEvents.CalculateWarehouseArticleStockEvent event) {
		getWarehouseArticleTablePresenter().search();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowArticleMergeFormViewEvent event) {
		// The manager window is closed before the merge form is shown.
		view.closeView();
		view.showWarehouseArticleMergeFormView(event.getEntity());
	}

	//-----------------------------WarehouseArticleMergeFormView-----------------------------//

	@Subscribe
	public void handleEvent(WarehouseEvents.ConfirmArticleMergeFormViewEvent event) {
		view.closeView();
	}

}
