/*
 * Defines the operations of the article editing form that a caller can drive. They load an article
 * together with dropdown data sources, show messages and questions, mark required fields, and
 * switch fields and buttons on, off, visible or hidden by id. They also fill fields with values
 * and open related dialogs for owners, recipes, translations, notes, price lists, tax rates,
 * purchase orders, view groups, locations and input prices. Field-level methods address fields by
 * string id, so caller and implementation must use the same ids.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;

public interface WarehouseArticleFormView extends BaseView {

	/**
	 * Receives the article to edit together with dropdown data sources keyed by string.
	 */
	void init(SArtikli artikli, Map<String, ListDataSource<?>> dropdownDataSource);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	/**
	 * The identifier is passed along with the question text.
	 */
	void showQuestion(String message, String identifier);

	void closeView();
	
	void setPurchaseOrderButtonHint(String caption);
	
	void setNazivFieldInputRequired();

	void setNaziv1FieldInputRequired();

	void setIdEnotaFieldInputRequired();

	void setIdDavekFieldInputRequired();

	void setFieldEnabledById(String fieldId, boolean enabled);

	void setColorPickerEnabled(boolean enabled);

	void setSelectLocationsButtonEnabled(boolean enabled);

	void setSupplierSearchButtonEnabled(boolean enabled);

	void setPurchaseOrderButtonEnabled(boolean enabled);

	void setRecipeButtonEnabled(boolean enabled);

	void setComplexTaxButtonEnabled(boolean enabled);

	void setFbNotesButtonEnabled(boolean enabled);

	void setFbPriceListButtonEnabled(boolean enabled);

	void setFieldVisibleById(String fieldId, boolean visible);

	void setSelectLocationsButtonVisible(boolean visible);

	void setSupplierSearchButtonVisible(boolean visible);

	void setPurchaseOrderButtonVisible(boolean visible);

	void setRecipeButtonVisible(boolean visible);

	void setComplexTaxButtonVisible(boolean visible);

	void setFbNotesButtonVisible(boolean visible);

	void setFbPriceListButtonVisible(boolean visible);

	void setFbViewGroupsButtonVisible(boolean visible);
	
	void setComboBoxFieldValueById(String fieldId, Object value);

	void setCheckBoxFieldValueById(String fieldId, Boolean value);

	/**
	 * Accepts any Object to be converted for display, unlike setTextFieldValueById, which takes a
	 * ready string.
	 */
	void setTextFieldConvertedValueById(String fieldId, Object value);

	void setTextFieldValueById(String fieldId, String value);
	
	void setRecipeFieldValue(Boolean recipe);

	void setStocksFieldValue(Boolean stocks);
	
	/**
	 * Replaces the options offered for the group field with the given list.
	 */
	void updateIdGrupaFieldData(List<SGrupe> groups);
	
	/**
	 * Returns the owner manager's presenter; both the filter and the preselected owner are Kupci
	 * objects.
	 */
	OwnerManagerPresenter showOwnerManagerView(Kupci vKupciFilterData, Kupci selectedOwner, boolean returnEvent);
	
	void showWarehouseArticleRecipeManagerView(VSArtikliWarehouse selectedArticle);
	
	void showItemTranslationFormView(ItemTranslationData dataObject);
	
	void showFbNoteManagerView(VFbNote vFbNoteFilterData);

	void showFbPriceListManagerView(VFbPriceList vFbPriceListFilterData);
	
	void showTaxRateMaterialManagerView(SArtikliDavek artikliDavekFilterData);

	void showPurchaseOrderManagerView(VPurchaseOrder vPurchaseOrderFilterData);
	
	void showFbViewGroupManagerView(FbViewGroup fbViewGroupFilterData);
	
	/**
	 * Takes a list of article ids rather than a single article.
	 */
	void showLocationMultipleSelectionFormView(List<Long> artikliIds);
	
	void showInputPriceManagerView(VMaterialSupplier filterModel);
}
