/*
 * Operations the quick options presenter uses to close its window and open follow-up views (owner
 * type attributes, acts, a date picker and the merge form), plus visibility toggles for three menu
 * buttons.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;

import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerPresenter;

public interface WarehouseArticleQuickOptionsView extends BaseView {
	
	void showNotification(String msg);
	
	void closeView();
	
	void setCalculateStockButtonVisible(boolean visible);
	
	void setCalculateWarehouseButtonVisible(boolean visible);
	
	void setManageOwnerTypeAttributesButtonVisible(boolean visible);
	
	/**
	 * Returns the presenter of the opened manager so the caller can configure it further; quick
	 * options uses this to show the form on empty results.
	 */
	OwnerTypeAttributeManagerPresenter showOwnerTypeAttributeManagerView(VNnvrskupAtributi ownerTypeAttributeFilterData);
	
	void showActManagerView(VAct actData);
	
	/**
	 * The quick options presenter matches the id of the returned DateInsertedEvent against the id
	 * it passes here, and uses date as the preset value.
	 */
	void showDateSelectView(EventBus eventBus, String id, String captionLabel, String dateLabel, LocalDate date);

	void showWarehouseArticleMergeFormView(SArtikli sArtikli);
	

}
