/*
 * Vaadin screen for managing bookkeeping rules. It places a data menu above the inherited search
 * layout and adds insert and edit buttons beside the rule table's page navigation. Buttons and
 * menu commands do no work themselves; each posts an event on the presenter event bus for the
 * presenter to handle. The presenter's calls back become calls on the proxy's view shower, which
 * gets the same bus together with the record or filter data. initView() creates every component
 * the setters touch, so it must run before them.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.MenuBar.MenuItem;
import com.vaadin.ui.VerticalLayout;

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
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.RecordTypeEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class BookkeepingRulesManagerViewImpl extends BookkeepingRulesSearchViewImpl implements BookkeepingRulesManagerView {
	
	private MenuBar menuBar;
	/**
	 * Items are kept so their visibility can be switched later; dataMi only serves as the parent
	 * of the others.
	 */
	private MenuItem dataMi;
	private MenuItem generalAccountsMi;
	private MenuItem servicesMi;
	private MenuItem serviceGroupsMi;
	private MenuItem productsMi;
	private MenuItem productGroupsMi;
	private MenuItem deferralsMi;
	private MenuItem vouchersMi;
	private MenuItem recordTypesMi;
	private MenuItem paymentTypesMi;
	private MenuItem taxesMi;
	private MenuItem reportsMi;
	
	/**
	 * Both buttons are created in initView(); until then they are null and the enable setters
	 * would throw.
	 */
	private InsertButton insertBookkeepingRulesButton;
	private EditButton editBookkeepingRulesButton;
	
	public BookkeepingRulesManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// Only passes the bus and proxy to super; components are built later, in initView().
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {
		menuBar = getMenuBar();
		VerticalLayout menuAndContentLayout = new VerticalLayout();
		menuAndContentLayout.addComponent(menuBar);
		menuAndContentLayout.addComponent(getLayout());
		// The menu bar comes first and the inherited layout gets expand ratio 1, so it fills the
		// height left below the menu.
		menuAndContentLayout.setExpandRatio(getLayout(), 1f);
		// Replaces this view's content with the combined menu and search layout.
		this.setContent(menuAndContentLayout);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// Each button gets the presenter bus and the event it stands for; the presenter has
		// handlers for both event types.
		insertBookkeepingRulesButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new RecordTypeEvents.InsertBookkeepingRulesEvent());
		editBookkeepingRulesButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new RecordTypeEvents.EditBookkeepingRulesEvent());
		
		buttonsLayout.addComponents(insertBookkeepingRulesButton, editBookkeepingRulesButton);
		// Puts the buttons in the table's page navigation bar, ahead of its navigation controls.
		getBookkeepingRulesTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	private MenuBar getMenuBar() {
		MenuBar menuBar = new MenuBar();
		// Auto-open lets submenus open on hover.
		menuBar.setAutoOpen(true);
		menuBar.setStyleName("submenubar");
		menuBar.setSizeFull();
		// The top item has no command, so it only groups the entries below it.
		dataMi = menuBar.addItem(getProxy().getTranslation("DATA_NS"), null);
		// The caption joins two translated words with a space.
		generalAccountsMi = dataMi.addItem(getProxy().getTranslation("GENERAL_A_1ST") + " " + getProxy().getTranslation("ACCOUNT_NP"), generalAccountsCommand);
		servicesMi = dataMi.addItem(getProxy().getTranslation("SERVICE_NP"), servicesCommand);
		serviceGroupsMi = dataMi.addItem(getProxy().getTranslation("SERVICE_GROUP"), serviceGroupsCommand);
		productsMi = dataMi.addItem(getProxy().getTranslation("MATERIAL_NP"), productsCommand);
		productGroupsMi = dataMi.addItem(getProxy().getTranslation("MATERIAL_GROUPS"), productGroupsCommand);
		deferralsMi = dataMi.addItem(getProxy().getTranslation("DEFERRAL_NP"), deferralsCommand);
		vouchersMi = dataMi.addItem(getProxy().getTranslation("VOUCHER_NP"), vouchersCommand);
		recordTypesMi = dataMi.addItem(getProxy().getTranslation("RECORD_TYPES"), recordTypesCommand);
		paymentTypesMi = dataMi.addItem(getProxy().getTranslation("PAYMENT_TYPES"), paymentTypesCommand);
		taxesMi = dataMi.addItem(getProxy().getTranslation("TAX_RATES"), taxesCommand);
		// The separator sets the reports entry apart from the codebook entries.
		dataMi.addSeparator();
		reportsMi = dataMi.addItem(getProxy().getTranslation("REPORT_NP"), reportsCommand);
		return menuBar;
	}
	/**
	 * Command fields are set by field initializers while the object is constructed, so they
	 * already exist when initView() calls getMenuBar().
	 */
	private MenuBar.Command generalAccountsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			// Each command posts a new event of its own class, and the presenter picks its handler
			// by that class.
			getPresenterEventBus().post(new CodebookEvents.GeneralAccountsEvent());
		}
	};
	private MenuBar.Command servicesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.ServicesEvent());
		}
	};
	private MenuBar.Command serviceGroupsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.ServiceGroupsEvent());
		}
	};
	private MenuBar.Command productsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.ProductsEvent());
		}
	};
	private MenuBar.Command productGroupsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.ProductGroupsEvent());
		}
	};
	private MenuBar.Command deferralsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.DeferralsEvent());
		}
	};
	private MenuBar.Command vouchersCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.VouchersEvent());
		}
	};
	private MenuBar.Command recordTypesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.RecordTypesEvent());
		}
	};
	private MenuBar.Command paymentTypesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.PaymentTypesEvent());
		}
	};
	private MenuBar.Command taxesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.TaxesEvent());
		}
	};
	private MenuBar.Command reportsCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuItem selectedItem) {
			// Reports post a ReportEvents event instead of a CodebookEvents one.
			getPresenterEventBus().post(new ReportEvents.ShowReportSelectionViewEvent());
		}
	};
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setInsertBookkeepingRulesButtonEnabled(boolean enabled) {
		// Called by the presenter after initView(), with enabled always true in the shown
		// presenter.
		insertBookkeepingRulesButton.setEnabled(enabled);
	}
	@Override
	public void setEditBookkeepingRulesButtonEnabled(boolean enabled) {
		// True only while a table row is selected, as decided by the presenter.
		editBookkeepingRulesButton.setEnabled(enabled);
	}
	
	@Override
	public void setGeneralAccountsMenuItemVisible(boolean visible) {
		// Each menu setter changes a single item; the parent data menu itself is never hidden
		// here.
		generalAccountsMi.setVisible(visible);
	}
	
	@Override
	public void setServicesMenuItemVisible(boolean visible) {
		servicesMi.setVisible(visible);
	}

	@Override
	public void setServiceGroupsMenuItemVisible(boolean visible) {
		serviceGroupsMi.setVisible(visible);
	}

	@Override
	public void setProductsMenuItemVisible(boolean visible) {
		productsMi.setVisible(visible);
	}

	@Override
	public void setproductGroupsMenuItemVisible(boolean visible) {
		productGroupsMi.setVisible(visible);
	}
	
	@Override
	public void setDeferralsMenuItemVisible(boolean visible) {
		deferralsMi.setVisible(visible);
	}

	@Override
	public void setVouchersMenuItemVisible(boolean visible) {
		vouchersMi.setVisible(visible);
	}

	@Override
	public void setRecordTypesMenuItemVisible(boolean visible) {
		recordTypesMi.setVisible(visible);		
	}
	
	@Override
	public void setPaymentTypesMenuItemVisible(boolean visible) {
		paymentTypesMi.setVisible(visible);		
	}
	
	@Override
	public void setTaxesMenuItemVisible(boolean visible) {
		taxesMi.setVisible(visible);
	}
	
	@Override
	public void setReportsMenuItemVisible(boolean visible) {
		reportsMi.setVisible(visible);
	}
	
	@Override
	public void showBookkeepingRulesFormView(BookkeepingRules bookkeepingRules) {
		// Every show method delegates to the view shower and passes this view's presenter bus, so
		// the opened view is tied to the same bus the buttons post on.
		getProxy().getViewShower().showBookkeepingRulesFormView(getPresenterEventBus(), bookkeepingRules);
	}
	@Override
	public void showBookkeepingRulesQuickOptionsView(BookkeepingRules bookkeepingRules) {
		getProxy().getViewShower().showBookkeepingRulesQuickOptionsView(getPresenterEventBus(), bookkeepingRules);
	}

	@Override
	public void showGeneralAccountsFormView(GeneralAccountsData generalAccountsData) {
		getProxy().getViewShower().showGeneralAccountsFormView(getPresenterEventBus(), generalAccountsData);
	}
	
	@Override
	public void showServiceCodeManagerView(VMNnstomar serviceCodeFilterData) {
		getProxy().getViewShower().showServiceCodeManagerView(getPresenterEventBus(), serviceCodeFilterData);
	}
	
	/**
	 * The service group manager is the only one opened without filter data.
	 */
	@Override
	public void showNngrustoManagerView() {
		getProxy().getViewShower().showNngrustoManagerView(getPresenterEventBus());
	}
	
	@Override
	public void showWarehouseArticleManagerView(VSArtikli sArtikliFilterData) {
		getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), sArtikliFilterData);
	}
	
	@Override
	public void showWarehouseMaterialGroupManagerView(VSGrupe sGrupeFilterData) {
		getProxy().getViewShower().showWarehouseMaterialGroupManagerView(getPresenterEventBus(), sGrupeFilterData);
	}
	
	@Override
	public void showVoucherTypeManagerView(VoucherType voucherTypeFilterData) {
		getProxy().getViewShower().showVoucherTypeManagerView(getPresenterEventBus(), voucherTypeFilterData);
	}
	
	@Override
	public void showRecordTypeManagerView(Nknjizba nknjizbaFilterData) {
		getProxy().getViewShower().showRecordTypeManagerView(getPresenterEventBus(), nknjizbaFilterData);
	}
	
	@Override
	public <T> CodebookManagerPresenter<T> showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String caption,
			T codebookFilterData, List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap) {
		// Forwards the six parameters after the bus and returns the codebook manager presenter
		// that the shower gives back.
		return getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), targetClass, newInstanceSupplier, caption, codebookFilterData, codebookFields,
				dataSourceMap, null);
	}
	
	@Override
	public void showPaymentTypeManagerView(VNncard nncardFilterData) {
		getProxy().getViewShower().showPaymentTypeManagerView(getPresenterEventBus(), nncardFilterData);
	}
	
	@Override
	public void showTaxRateManagerView(SDavek sDavekFilterData) {
		getProxy().getViewShower().showTaxRateManagerView(getPresenterEventBus(), sDavekFilterData);
	}
	
	@Override
	public void showReportSelectionView(Porocila porocilaFilterData) {
		// The filter carries the report category the presenter chose.
		getProxy().getViewShower().showReportSelectionView(getPresenterEventBus(), porocilaFilterData);
	}

}
