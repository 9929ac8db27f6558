/*
 * Declares what the bookkeeping rules manager presenter needs from its screen, on top of the
 * search view contract. This covers building and closing the view, enabling the insert and edit
 * buttons, and showing or hiding each data menu item. It also covers opening the rule form, quick
 * options, the general accounts form, codebook managers and report selection. Each show method
 * receives the record or filter data the opened view starts from.
 */
package si.galsavo.mmweb.views.bookkeeping;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;

public interface BookkeepingRulesManagerView extends BookkeepingRulesSearchView {
	
	/**
	 * The shown implementation creates the buttons and menu items here, so every setter below
	 * depends on this having run first.
	 */
	void initView();
	void closeView();
	
	void setInsertBookkeepingRulesButtonEnabled(boolean enabled);
	void setEditBookkeepingRulesButtonEnabled(boolean enabled);
	
	/**
	 * One visibility setter per data menu entry, each codebook manager plus reports.
	 */
	void setGeneralAccountsMenuItemVisible(boolean visible);
	void setServicesMenuItemVisible(boolean visible);
	void setServiceGroupsMenuItemVisible(boolean visible);
	void setProductsMenuItemVisible(boolean visible);
	void setproductGroupsMenuItemVisible(boolean visible);
	void setDeferralsMenuItemVisible(boolean visible);
	void setVouchersMenuItemVisible(boolean visible);
	void setRecordTypesMenuItemVisible(boolean visible);
	void setPaymentTypesMenuItemVisible(boolean visible);
	void setTaxesMenuItemVisible(boolean visible);
	void setReportsMenuItemVisible(boolean visible);
	
	/**
	 * Receives either a new empty rule for inserting or a rule reloaded for editing.
	 */
	void showBookkeepingRulesFormView(BookkeepingRules bookkeepingRules);
	void showBookkeepingRulesQuickOptionsView(BookkeepingRules bookkeepingRules);
	
	void showGeneralAccountsFormView(GeneralAccountsData generalAccountsData);
	
	void showServiceCodeManagerView(VMNnstomar serviceCodeFilterData);
	void showNngrustoManagerView();
	void showWarehouseArticleManagerView(VSArtikli sArtikliFilterData);
	void showWarehouseMaterialGroupManagerView(VSGrupe sGrupeFilterData);
	<T> CodebookManagerPresenter<T> showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String caption,
			T codebookFilterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap);
	void showVoucherTypeManagerView(VoucherType voucherTypeFilterData);
	void showRecordTypeManagerView(Nknjizba nknjizbaFilterData);
	void showPaymentTypeManagerView(VNncard nncardFilterData);
	void showTaxRateManagerView(SDavek sDavekFilterData);
	
	void showReportSelectionView(Porocila porocilaFilterData);
	
}
