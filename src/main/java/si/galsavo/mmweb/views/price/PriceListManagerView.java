/*
 * Declares the view contract for the price list manager screen. Prices sit in eight grid layouts:
 * gross or net, foreign or domestic, each in a current and a plan variant. Every layout has its
 * own operations to clear it, set its row and column counts, add labels and add text fields at a
 * given cell. A caller can therefore rebuild any layout by clearing it, sizing its grid and
 * placing components. The remaining members set up the screen, switch tabs and controls, refresh
 * the service and price list choices, and open related dialogs.
 */
package si.galsavo.mmweb.views.price;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mmweb.data.ContextClickData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PriceListManagerView extends BaseView {

	/**
	 * Receives the selected price row and a map of list data sources by string key for the
	 * screen's selection fields.
	 */
	void init(VMNncenmar vMNncenmar, Map<String, ListDataSource<?>> dataSourceMap);
	void closeView();
	void showNotification(String message);
	/**
	 * Unlike showNotification, this takes a caption as well as the question text.
	 */
	void showQuestion(String question, String caption);
	/**
	 * Tabs are addressed by string ids. getSelectedTabId lets the caller read back which tab is
	 * active, and setTabVisibleById shows or hides a tab by the same id.
	 */
	void setSelectedTabById(String tabId);
	String getSelectedTabId();
	void setTabVisibleById(String tabId, boolean visible);
	void setServiceFilterFieldEnabled(boolean enabled);
	void setStoritevFieldEnabled(boolean enabled);
	void setCopyPricesToOtherLocationsButtonEnabled(boolean enabled);
	void setConfirmButtonEnabled(boolean enabled);
	void setPriceListFieldVisible(boolean visible);
	void setPriceListUpdateOptionVisible(boolean visible);
	void setPricesUpdateFromPlanOptionVisible(boolean visible);
	void setPriceListFromPlanPriceListUpdateOptionVisible(boolean visible);
	void setRefreshBerthIncomeOptionVisible(boolean visible);
	void setRefreshBerthIncomeNowOptionVisible(boolean visible);
	void setCopyPricesToOtherLocationsButtonVisible(boolean visible);
	void setCopyPricesToOtherPriceListsButtonVisible(boolean visible);
	void setPriceListsButtonVisible(boolean visible);

	/**
	 * Replaces the service choices with the given list of MNnstomar entries.
	 */
	void updateServiceList(List<MNnstomar> nnstomarList);
	void setStoritevFieldValue(String value);

	/**
	 * Clears every component from the named layout, so a rebuild does not stack new labels and
	 * fields on top of old ones.
	 */
	void removeAllComponentsFromGrossForeignLayout();
	void removeAllComponentsFromNetForeignLayout();
	void removeAllComponentsFromGrossDomesticLayout();
	void removeAllComponentsFromNetDomesticLayout();
	void removeAllComponentsFromPlanGrossForeignLayout();
	void removeAllComponentsFromPlanNetForeignLayout();
	void removeAllComponentsFromPlanGrossDomesticLayout();
	void removeAllComponentsFromPlanNetDomesticLayout();

	/**
	 * Row and column counts size each grid. Components added later must fit inside those bounds.
	 */
	void setNumberOfRowsForGrossForeignLayout(int numberOfRows);
	void setNumberOfRowsForNetForeignLayout(int numberOfRows);
	void setNumberOfRowsForGrossDomesticLayout(int numberOfRows);
	void setNumberOfRowsForNetDomesticLayout(int numberOfRows);
	void setNumberOfRowsForPlanGrossForeignLayout(int numberOfRows);
	void setNumberOfRowsForPlanNetForeignLayout(int numberOfRows);
	void setNumberOfRowsForPlanGrossDomesticLayout(int numberOfRows);
	void setNumberOfRowsForPlanNetDomesticLayout(int numberOfRows);

	void setNumberOfColumnsForGrossForeignLayout(int numberOfColumns);
	void setNumberOfColumnsForNetForeignLayout(int numberOfColumns);
	void setNumberOfColumnsForGrossDomesticLayout(int numberOfColumns);
	void setNumberOfColumnsForNetDomesticLayout(int numberOfColumns);
	void setNumberOfColumnsForPlanGrossForeignLayout(int numberOfColumns);
	void setNumberOfColumnsForPlanNetForeignLayout(int numberOfColumns);
	void setNumberOfColumnsForPlanGrossDomesticLayout(int numberOfColumns);
	void setNumberOfColumnsForPlanNetDomesticLayout(int numberOfColumns);

	/**
	 * Both methods pair an Integer factor with an MNncenmar prices record. The second binds price
	 * fields, looked up by id, to that record.
	 */
	void createFieldCreatorForPrice(Integer priceFactor, MNncenmar prices);
	void setPriceFieldFormDataSourceById(Integer priceFactor, MNncenmar prices);
	void addLabelToGrossForeignLayout(String label);
	void addLabelToNetForeignLayout(String label);
	void addLabelToGrossDomesticLayout(String label);
	void addLabelToNetDomesticLayout(String label);
	void addLabelToPlanGrossForeignLayout(String label);
	void addLabelToPlanNetForeignLayout(String label);
	void addLabelToPlanGrossDomesticLayout(String label);
	void addLabelToPlanNetDomesticLayout(String label);

	/**
	 * Places a text field at the given Integer column and Long row. componentId identifies the
	 * field at that cell.
	 */
	void addTextFieldToGrossForeignLayoutById(Integer column, Long row, String componentId);
	void addTextFieldToNetForeignLayoutById(Integer column, Long row, String componentId);
	void addTextFieldToGrossDomesticLayoutById(Integer column, Long row, String componentId);
	void addTextFieldToNetDomesticLayoutById(Integer column, Long row, String componentId);
	void addTextFieldToPlanGrossForeignLayoutById(Integer column, Long row, String componentId);
	void addTextFieldToPlanNetForeignLayoutById(Integer column, Long row, String componentId);
	void addTextFieldToPlanGrossDomesticLayoutById(Integer column, Long row, String componentId);
	void addTextFieldToPlanNetDomesticLayoutById(Integer column, Long row, String componentId);
	/**
	 * Replaces the price list choices with the given MPriceList entries.
	 */
	void updateIdPricelistField(List<MPriceList> mPriceListList);

	void showContextClickOptionsView(ContextClickData clickData);
	void showPriceListUpdateView();
	void showPricesUpdateFormView(PriceListPlan priceListPlan);

	/**
	 * Each of these opens a separate view. The two selection tables receive the current location
	 * or price list.
	 */
	void showLocationSelectionTableView(Nnlocation currentLocation);
	void showActManagerView(VAct vAct);
	void showMPriceListManagerView();
	void showPriceListSelectionTableView(MPriceList selectedPriceList);
}
