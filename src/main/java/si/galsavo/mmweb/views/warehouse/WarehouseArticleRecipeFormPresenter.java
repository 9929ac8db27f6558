/*
 * Edits one recipe line, which links a recipe article to a detail article with a quantity, and
 * then saves or deletes it. The constructor loads the recipe article and sets insert or edit mode
 * from whether the line already has its own id. Then init sets up the caption and the required,
 * enabled and visible fields. The detail article is picked in a separate search view: a table
 * click closes that view and writes the chosen id into the line. Confirm and delete both go
 * through the warehouse article service, then show a notice, close the form and post a success
 * event carrying the line on the global event bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class WarehouseArticleRecipeFormPresenter extends BasePresenter {
	
	private WarehouseArticleRecipeFormView view;
	
	private SArtikliWarehouse sArtikliWarehouse;
	private SArtikli recipeArticle;
	
	private boolean insertOperation;
	
	private WarehouseArticleSearchPresenter warehouseArticleSearchPresenter;

	public WarehouseArticleRecipeFormPresenter(EventBus eventBus, EventBus viewEventBus, ProxyData proxy,
			WarehouseArticleRecipeFormView view, SArtikliWarehouse sArtikliWarehouse) {
		super(eventBus, viewEventBus, proxy, view);
		this.view = view;
		this.sArtikliWarehouse = sArtikliWarehouse;
		// The recipe article must exist, because the caption and the search filter both read from
		// it. Its food-and-beverage flag decides between product and material wording.
		recipeArticle = getEjbProxy().getUtils().findEntity(SArtikli.class, sArtikliWarehouse.getIdArtikel());
		// A line without an id is new. For example, a line created for adding has a null id, so it
		// gets the INSERT_V caption and no delete button.
		insertOperation = Objects.isNull(sArtikliWarehouse.getIdArtikelWarehouse());
		init();
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		view.init(sArtikliWarehouse, null);
        setFieldCaptions();
        setRequiredFields();
        setFieldsEnabledOrDisabled();
        setFieldsVisibility();
        setCalculatedValues();
	}
	
	private String getViewCaption() {
		String caption = getMaterialTranslation() + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private String getMaterialTranslation() {
		return recipeArticle.isFoodAndBeverage() ? getProxy().getTranslation("PRODUCT_NS") : getProxy().getTranslation("MATERIAL_NS");
	}
	
	private void setFieldCaptions() {
		view.setFieldCaptionById("artikelDetailCode", getMaterialTranslation());
	}
	
	private void setRequiredFields() {
		view.setArtikelDetailCodeFieldInputRequired();
		view.setQuantityFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The detail field is display only. Its value changes only through the article search, so
		// the user cannot type a name that has no id behind it.
		view.setArtikelDetailCodeFieldEnabled(false);
		view.setDeleteButtonEnabled(true);
	}
	
	private void setFieldsVisibility() {
		view.setDeleteButtonVisible(!insertOperation);
	}
	
	private void setCalculatedValues() {
		setArticleDetailCode();
	}
	
	private void setArticleDetailCode() {
		SArtikli articleDetail = getEjbProxy().getUtils().findEntity(SArtikli.class, sArtikliWarehouse.getIdArtikelDetail());
		// Shows the detail article's name, or clears the field when the line has no matching
		// article yet.
		view.setArtikelDetailCodeFieldValue(Objects.nonNull(articleDetail) ? articleDetail.getNaziv() : null);
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleSearchViewEvent event) {
		// The returned presenter is kept because the article selection handler needs it to close
		// the search view.
		warehouseArticleSearchPresenter = view.showWarehouseArticleSearchView(getArticleFilterData());
	}
	
	private VSArtikli getArticleFilterData() {
		VSArtikli articleFilterData = new VSArtikli();
		// The search shows only articles in use and of the same food-and-beverage kind as the
		// recipe article. The stock filter comes from the default setting.
		articleFilterData.setFb(recipeArticle.getFb());
		articleFilterData.setStocks(StringUtils.getStringFromBoolean(getEjbProxy().getSettings()
				.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_MANAGE_STOCKS_FILTER)));
		articleFilterData.setVUporabi(YesNoKey.YES.engVal());
		return articleFilterData;
	}
	
	@Subscribe
    public void handleEvent(TableLeftClickEvent event) {
        // Clicks on empty rows are ignored. Only beans from tables whose target class is VSArtikli
        // or a supertype reach the selection action.
        if(event.getSelectedBean() == null) {
        	return;
        }
    	if(event.getTargetClass().isAssignableFrom(VSArtikli.class)) {
    		doActionOnArikelSelect((VSArtikli) event.getSelectedBean());
    	}
    }
	
	private void doActionOnArikelSelect(VSArtikli artikel) {
		// Expects the search view to have been opened through the show event, since that handler
		// stores the presenter used here.
		warehouseArticleSearchPresenter.getWarehouseArticleSearchView().closeView();
		sArtikliWarehouse.setIdArtikelDetail(artikel.getIdArtikel());
		setArticleDetailCode();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		getEjbProxy().getWarehouseArticle().deleteSArtikliWarehouse(getMarinaProxy(), sArtikliWarehouse.getIdArtikelWarehouse());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new WarehouseEvents.WarehouseArticleRecipeDeleteFromDBSuccessEvent().setEntity(sArtikliWarehouse));
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			tryToCheckAndInsertOrUpdateSArtikliWarehouse();
		} catch (CheckException e) {
			// A failed check leaves the form open and shows the service's message. Closing the
			// form and posting the event happen only after a successful save.
			view.showWarning(e.getMessage());
		}
	}
	
	private void tryToCheckAndInsertOrUpdateSArtikliWarehouse() throws CheckException {
		if (insertOperation) {
			// Insert mode is fixed in the constructor. The id is reset to null before every save
			// attempt, so repeated confirms in insert mode always send the line without a key.
			sArtikliWarehouse.setIdArtikelWarehouse(null);
		}
		getEjbProxy().getWarehouseArticle().checkAndInsertOrUpdateSArtikliWarehouse(getMarinaProxy(), sArtikliWarehouse);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new WarehouseEvents.WarehouseArticleRecipeWriteToDBSuccessEvent().setEntity(sArtikliWarehouse));
	}
}
