/*
 * Contract the presenter drives to show price rows in four tabbed grid layouts: gross, net, member
 * gross and member net. Each layout is cleared, sized and filled row by row with a delete button,
 * label and text field. Integer ids link each row's text fields to the price entity registered by
 * createFieldCreatorForProductPrice and later rebound by setProductPriceFieldFormDataSourceById.
 * The presenter matches DialogButtonClickedEvent sender IDs against the senderID it passes to
 * showQuestion.
 */
package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbPriceListProduct;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.utils.data.FbPriceListUpdateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface FbPriceListProductPriceManagerView extends BaseView {

	/**
	 * Data sources are keyed by property ID, for example "idFbViewGroup".
	 */
	void init(SArtikli product, Map<String, ListDataSource<?>> dataSourceMap);

	void showNotification(String message);

	void showWarning(String message);

	void showQuestion(String senderID, String message);

	void closeView();

	void setAddProductsButtonEnabled(boolean enabled);

	void setCalculateNewPricesButtonEnabled(boolean enabled);

	void setConfirmButtonEnabled(boolean enabled);

	void setUpdatePricesFromMaterialsButtonVisible(boolean visible);

	/**
	 * Tab IDs are the presenter's *_TAB_ID constants; getSelectedTabId's result chooses the
	 * recalculation direction.
	 */
	void setSelectedTabById(String tabId);

	String getSelectedTabId();

	void removeAllComponentsFromGrossDomesticLayout();

	void removeAllComponentsFromNetDomesticLayout();

	void removeAllComponentsFromMemberGrossDomesticLayout();

	void removeAllComponentsFromMemberNetDomesticLayout();

	void setNumberOfRowsForGrossDomesticLayout(int rows);

	void setNumberOfRowsForNetDomesticLayout(int rows);

	void setNumberOfRowsForMemberGrossDomesticLayout(int rows);

	void setNumberOfRowsForMemberNetDomesticLayout(int rows);

	void setNumberOfColumnsForGrossDomesticLayout(int columns);

	void setNumberOfColumnsForNetDomesticLayout(int columns);

	void setNumberOfColumnsForMemberGrossDomesticLayout(int columns);

	void setNumberOfColumnsForMemberNetDomesticLayout(int columns);

	/**
	 * The entity given here comes back in DeleteProductFromFbPriceListEvent when the button is
	 * clicked.
	 */
	void addDeleteButtonToGrossDomesticLayout(FbPriceListProduct fbPriceListProduct);

	void addDeleteButtonToNetDomesticLayout(FbPriceListProduct fbPriceListProduct);

	void addDeleteButtonToMemberGrossDomesticLayout(FbPriceListProduct fbPriceListProduct);

	void addDeleteButtonToMemberNetDomesticLayout(FbPriceListProduct fbPriceListProduct);

	void addLabelToGrossDomesticLayout(String productName);

	void addLabelToNetDomesticLayout(String productName);

	void addLabelToMemberGrossDomesticLayout(String productName);

	void addLabelToMemberNetDomesticLayout(String productName);

	void addTextFieldToGrossDomesticLayoutById(Integer id);

	void addTextFieldToNetDomesticLayoutById(Integer id);

	void addTextFieldToMemberGrossDomesticLayoutById(Integer id);

	void addTextFieldToMemberNetDomesticLayoutById(Integer id);

	void createFieldCreatorForProductPrice(Integer id, FbPriceListProduct productPrice);

	/**
	 * Called after recalculation so the row's fields show the derived prices; id must be one
	 * already passed to createFieldCreatorForProductPrice.
	 */
	void setProductPriceFieldFormDataSourceById(Integer id, FbPriceListProduct productPrice);

	void showWarehouseArticleManagerView(VSArtikli articleFilterData);

	void showFbPriceListUpdateView(FbPriceListUpdateData priceListUpdateData);

}
