/*
 * Builds a Vaadin window for viewing and editing prices. The window holds a tools menu, a row of
 * filter fields, a tab sheet with eight price grids and a bar of buttons. A presenter drives it
 * through the view interface: it calls init first, then for each price registers a FieldCreator
 * under an integer id and fills the grids by clearing them, setting their size and adding labels
 * and bound fields. Menu items and buttons post events on the presenter event bus. Other windows
 * are opened through the proxy's view shower, which gets the same bus.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mmweb.data.ContextClickData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthIncomeEvents;
import si.galsavo.mmweb.events.main.MPriceListEvents;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormTextField;

public class PriceListManagerViewImpl extends BaseViewWindowImpl implements PriceListManagerView {
	
	/**
	 * Form bound to the filter bean. The filter fields are later found in it by the property ids
	 * used in initFiltersLayout: "idPricelist", "serviceFilter" and "storitev".
	 */
	private BeanFieldGroup<VMNncenmar> priceListFilterForm;
	private FieldCreator<VMNncenmar> priceListFilterFieldCreator;
	/**
	 * One FieldCreator per price, keyed by the id the presenter passes in. Each creator wraps its
	 * own form over one MNncenmar bean, so the fields for that price in all eight grids share one
	 * bean.
	 */
	private Map<Integer, FieldCreator<MNncenmar>> priceListFieldCreatorMap;
	
	/**
	 * Kept as fields so the presenter can show or hide each tools entry after the menu is built.
	 */
	private MenuBar.MenuItem toolsMi;
	private MenuBar.MenuItem priceListUpdateMi;
	private MenuBar.MenuItem pricesUpdateFromPlanMi;
	private MenuBar.MenuItem priceListFromPlanPriceListUpdateMi;
	private MenuBar.MenuItem setRefreshBerthIncomeMi;
	private MenuBar.MenuItem setRefreshBerthIncomeNowMi;
	
	private TabSheet tabSheet;
	/**
	 * Maps the fixed tab id strings to the panel shown in each tab, so the presenter can refer to
	 * tabs by id rather than by component.
	 */
	private Map<String,Component> tabSheetComponentMap;
	
	/**
	 * Price grids filled at runtime by the add and setNumberOf methods. Each is the content of the
	 * panel shown in its tab.
	 */
	private GridLayout grossForeignLayout;
	private GridLayout netForeignLayout;
	private GridLayout grossDomesticLayout;
	private GridLayout netDomesticLayout;
	
	/**
	 * Same as the four grids above, for the plan price tabs.
	 */
	private GridLayout planGrossForeignLayout;
	private GridLayout planNetForeignLayout;
	private GridLayout planGrossDomesticLayout;
	private GridLayout planNetDomesticLayout;
	
	private NormalButton copyPricesToOtherLocationsButton;
	private NormalButton copyPricesToOtherPriceListsButton;
	private ConfirmButton confirmButton;
	private TableButton priceListsButton;
	
	/**
	 * Only the base window and the context click listener are set up here. The form, menu, grids
	 * and buttons do not exist until init runs, so no other view method may be called before init.
	 */
	public PriceListManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		addContextClickListener();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Forms come before layout because initFiltersLayout builds its fields through
	 * priceListFilterFieldCreator.
	 */
	@Override
	public void init(VMNncenmar priceListFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(priceListFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VMNncenmar priceListFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		priceListFilterForm = getProxy().getWebUtilityManager().createFormForBean(VMNncenmar.class, priceListFilterData);
		priceListFilterFieldCreator = new FieldCreator<VMNncenmar>(VMNncenmar.class, priceListFilterForm, 
				dataSourceMap, getPresenterEventBus(), priceListFilterData, getProxy().getFieldCreatorProxyData());
		
		// Starts empty and is filled by createFieldCreatorForPrice. Any method that looks up a
		// price id before it is registered gets null from this map.
		priceListFieldCreatorMap = new HashMap<>();
	}

	/**
	 * The order of these calls is the top-to-bottom order of the window: filters, then tabs, then
	 * buttons, all added into getLayout() below the menu bar.
	 */
	private void initLayout() {
		initMenuBar();
		initFiltersLayout();
		initTabsheetLayout();
		initButtonsLayout();
	}
	
	/**
	 * The menu Command fields are instance initializers, so they are already set when init runs
	 * after construction. addItem would get null commands if this were called earlier.
	 */
	private void initMenuBar() {
		MenuBar menuBar = new MenuBar();
		menuBar.setAutoOpen(true);
		menuBar.setStyleName("submenubar");
		menuBar.setSizeFull();
		// The top item has no command; it only opens the submenu of the entries below.
		toolsMi = menuBar.addItem(getProxy().getTranslation("TOOL_NP"), null);
		priceListUpdateMi = toolsMi.addItem(getProxy().getTranslation("CREATE_PLAN_PRICES"), priceListUpdateCommand);
		pricesUpdateFromPlanMi = toolsMi.addItem(getProxy().getTranslation("UPDATE_PRICES_FROM_PLAN"), pricesUpdateFromPlanCommand);
		priceListFromPlanPriceListUpdateMi = toolsMi.addItem(getProxy().getTranslation("UPDATE_PRICE_LIST_FROM_PLAN_PRICE_LIST"), priceListFromPlanPriceListUpdateCommand);
		setRefreshBerthIncomeMi = toolsMi.addItem(getProxy().getTranslation("SCHEDULE_CALCULATE_POTENTIAL_BERH_INCOME"), refreshBerthIncomeCommand);
		setRefreshBerthIncomeNowMi = toolsMi.addItem(getProxy().getTranslation("CALCULATE_POTENTIAL_BERH_INCOME"), refreshBerthIncomeNowCommand);
		
		// The window content becomes the menu bar above the base layout. Later components are
		// added to getLayout(), so they appear under the menu.
		VerticalLayout menuAndContentLayout = new VerticalLayout();
		menuAndContentLayout.addComponent(menuBar);
		menuAndContentLayout.addComponent(getLayout());
		
		setContent(menuAndContentLayout);
	}
	
	/**
	 * Each command only posts an event. The presenter handling it decides what to do, and may call
	 * back into this view, for example showPriceListUpdateView.
	 */
	private MenuBar.Command priceListUpdateCommand = new MenuBar.Command() {
		
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new PriceListEvents.ShowPriceListUpdateViewEvent());
		}
	};
	
	private MenuBar.Command pricesUpdateFromPlanCommand = new MenuBar.Command() {
		
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new PriceListEvents.ShowPricesUpdateFormViewEvent());
		}
	};
	
	private MenuBar.Command priceListFromPlanPriceListUpdateCommand = new MenuBar.Command() {
		
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new PriceListEvents.UpdatePriceListFromPlanPriceListEvent());
		}
	};
	
	/**
	 * Both berth income commands post events carrying no data. Which one fires is decided only by
	 * the menu entry chosen.
	 */
	private MenuBar.Command refreshBerthIncomeCommand = new MenuBar.Command() {
		
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new BerthIncomeEvents.RefreshBerthIncomeSchedulerEvent());
		}
	};
	
	private MenuBar.Command refreshBerthIncomeNowCommand = new MenuBar.Command() {
		
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new BerthIncomeEvents.RefreshBerthIncomeNowEvent());
		}
	};

	/**
	 * One bordered row of three filter fields. Their property ids must match the ones used later
	 * with priceListFilterForm.getField, or those lookups will not find the field.
	 */
	private void initFiltersLayout() {
		VerticalLayout filterContent = getProxy().getWebUtilityManager()
				.createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterContent);
		
		HorizontalLayout firstRowLayout = new HorizontalLayout();
		firstRowLayout.setSpacing(true);
		filterContent.addComponent(firstRowLayout);
		
		// The creator builds the component for the named property of VMNncenmar, using the data
		// sources passed to init.
		Component priceListFilterField = priceListFilterFieldCreator.createComponentByPropertyID("idPricelist");
		priceListFilterField.setWidth(130, Sizeable.Unit.POINTS);
		firstRowLayout.addComponent(priceListFilterField);
		
		Component serviceFilterField = priceListFilterFieldCreator.createComponentByPropertyID("serviceFilter");
		serviceFilterField.setWidth(260, Sizeable.Unit.POINTS);
		firstRowLayout.addComponent(serviceFilterField);
		
		Component storitevField = priceListFilterFieldCreator.createComponentByPropertyID("storitev");
		storitevField.setWidth(260, Sizeable.Unit.POINTS);
		firstRowLayout.addComponent(storitevField);
	}
	
	/**
	 * Each tab holds a fixed-height panel around an empty grid. Each tab's panel is stored under
	 * its id so the id-based tab methods can find it. Tabs cannot be closed, so every stored
	 * component stays in the tab sheet.
	 */
	private void initTabsheetLayout() {
		tabSheet = new TabSheet();
		getLayout().addComponent(tabSheet);
		
		tabSheetComponentMap = new HashMap<>();
		
		Component grossForeignLayout = createGrossForeignLayout();
		tabSheetComponentMap.put("GROSS_FOREIGN_PRICE_TAB_ID", grossForeignLayout);
		tabSheet.addTab(grossForeignLayout, getProxy().getTranslation("GROSS_FOREIGN_PRICE"))
				.setClosable(false);
		
		Component netForeignLayout = createNetForeignLayout();
		tabSheetComponentMap.put("NET_FOREIGN_PRICE_TAB_ID", netForeignLayout);
		tabSheet.addTab(netForeignLayout, getProxy().getTranslation("NET_FOREIGN_PRICE"))
				.setClosable(false);
		
		Component grossDomesticLayout = createGrossDomesticLayout();
		tabSheetComponentMap.put("GROSS_DOMESTIC_PRICE_TAB_ID", grossDomesticLayout);
		tabSheet.addTab(grossDomesticLayout, getProxy().getTranslation("GROSS_DOMESTIC_PRICE"))
				.setClosable(false);
		
		Component netDomesticLayout = createNetDomesticLayout();
		tabSheetComponentMap.put("NET_DOMESTIC_PRICE_TAB_ID", netDomesticLayout);
		tabSheet.addTab(netDomesticLayout, getProxy().getTranslation("NET_DOMESTIC_PRICE"))
				.setClosable(false);
		
		Component planGrossForeignLayout = createPlanGrossForeignLayout();
		tabSheetComponentMap.put("PLAN_GROSS_FOREIGN_PRICE_TAB_ID", planGrossForeignLayout);
		tabSheet.addTab(planGrossForeignLayout, getProxy().getTranslation("PLAN_GROSS_FOREIGN_PRICE"))
				.setClosable(false);
		
		Component planNetForeignLayout = createPlanNetForeignLayout();
		tabSheetComponentMap.put("PLAN_NET_FOREIGN_PRICE_TAB_ID", planNetForeignLayout);
		tabSheet.addTab(planNetForeignLayout, getProxy().getTranslation("PLAN_NET_FOREIGN_PRICE"))
				.setClosable(false);
		
		Component planGrossDomesticLayout = createPlanGrossDomesticLayout();
		tabSheetComponentMap.put("PLAN_GROSS_DOMESTIC_PRICE_TAB_ID", planGrossDomesticLayout);
		tabSheet.addTab(planGrossDomesticLayout, getProxy().getTranslation("PLAN_GROSS_DOMESTIC_PRICE"))
				.setClosable(false);
		
		Component planNetDomesticLayout = createPlanNetDomesticLayout();
		tabSheetComponentMap.put("PLAN_NET_DOMESTIC_PRICE_TAB_ID", planNetDomesticLayout);
		tabSheet.addTab(planNetDomesticLayout, getProxy().getTranslation("PLAN_NET_DOMESTIC_PRICE"))
				.setClosable(false);
		
	}
	
	/**
	 * With a fixed height of 300 points and a grid of undefined size inside, the panel scrolls
	 * when a grid grows taller than that.
	 */
	private Panel createPanel() {
		Panel panel = new Panel();
		panel.setHeight(300, Sizeable.Unit.POINTS);
		return panel;
	}
	
	/**
	 * A new GridLayout starts with one column and one row. The presenter sets the real size
	 * through the setNumberOf methods before adding components.
	 */
	private GridLayout createGridLayout() {
		GridLayout layout = new GridLayout();
		layout.setMargin(true);
		layout.setSpacing(true);
		layout.setSizeUndefined();
		return layout;
	}
	
	/**
	 * Also assigns the grossForeignLayout field, which the other methods for this tab use. The
	 * seven create methods below follow the same pattern, each for its own grid field.
	 */
	private Panel createGrossForeignLayout() {
		Panel grossForeignPanel = createPanel();
		grossForeignLayout = createGridLayout();
		grossForeignPanel.setContent(grossForeignLayout);
		return grossForeignPanel;
	}
	
	private Panel createNetForeignLayout() {
		Panel netForeignPanel = createPanel();
		netForeignLayout = createGridLayout();
		netForeignPanel.setContent(netForeignLayout);
		return netForeignPanel;
	}
	
	private Panel createGrossDomesticLayout() {
		Panel grossDomesticPanel = createPanel();
		grossDomesticLayout = createGridLayout();
		grossDomesticPanel.setContent(grossDomesticLayout);
		return grossDomesticPanel;
	}
	
	private Panel createNetDomesticLayout() {
		Panel netDomesticPanel = createPanel();
		netDomesticLayout = createGridLayout();
		netDomesticPanel.setContent(netDomesticLayout);
		return netDomesticPanel;
	}
	
	private Panel createPlanGrossForeignLayout() {
		Panel planGrossForeignPanel = createPanel();
		planGrossForeignLayout = createGridLayout();
		planGrossForeignPanel.setContent(planGrossForeignLayout);
		return planGrossForeignPanel;
	}
	
	private Panel createPlanNetForeignLayout() {
		Panel planNetForeignPanel = createPanel();
		planNetForeignLayout = createGridLayout();
		planNetForeignPanel.setContent(planNetForeignLayout);
		return planNetForeignPanel;
	}
	
	private Panel createPlanGrossDomesticLayout() {
		Panel planGrossDomesticPanel = createPanel();
		planGrossDomesticLayout = createGridLayout();
		planGrossDomesticPanel.setContent(planGrossDomesticLayout);
		return planGrossDomesticPanel;
	}
	
	private Panel createPlanNetDomesticLayout() {
		Panel planNetDomesticPanel = createPanel();
		planNetDomesticLayout = createGridLayout();
		planNetDomesticPanel.setContent(planNetDomesticLayout);
		return planNetDomesticPanel;
	}
	
	/**
	 * A full-width row split into a left group and a right group. The confirm button sits alone at
	 * the bottom right.
	 */
	private void initButtonsLayout() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		getLayout().addComponent(buttonsLayout);
		
		HorizontalLayout leftButtonsLayout = new HorizontalLayout();
		leftButtonsLayout.setSpacing(true);
		buttonsLayout.addComponent(leftButtonsLayout);
		buttonsLayout.setComponentAlignment(leftButtonsLayout, Alignment.BOTTOM_LEFT);
		
		HorizontalLayout rightButtonsLayout = new HorizontalLayout();
		rightButtonsLayout.setSpacing(true);
		buttonsLayout.addComponent(rightButtonsLayout);
		buttonsLayout.setComponentAlignment(rightButtonsLayout, Alignment.BOTTOM_RIGHT);
		
		// Each button is given the event it posts on the presenter bus when clicked.
		copyPricesToOtherLocationsButton = new NormalButton(getPresenterEventBus(), 
				getProxy().getTranslation("COPY_PRICES_TO_OTHER_LOCATIONS"), 
				new PriceListEvents.CopyPricesToOtherLocationsEvent());
		leftButtonsLayout.addComponent(copyPricesToOtherLocationsButton);
		
		copyPricesToOtherPriceListsButton = new NormalButton(getPresenterEventBus(),
				getProxy().getTranslation("COPY_PRICES_TO_PRICE_LISTS"),
				new PriceListEvents.CopyPricesToOtherPriceListsEvent());
		leftButtonsLayout.addComponent(copyPricesToOtherPriceListsButton);
		
		// Built only from the bus and the locale; no event object is passed in here.
		confirmButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale());

		priceListsButton = new TableButton(getPresenterEventBus(),
				getProxy().getTranslation("PRICE_LISTS"),
				new MPriceListEvents.ShowMPriceListManagerViewEvent());
		// The two copy buttons were already added above. Because a Vaadin component has a single
		// parent, this call leaves the left group ordered: locations copy, price lists, price
		// lists copy.
		leftButtonsLayout.addComponents(copyPricesToOtherLocationsButton, priceListsButton, copyPricesToOtherPriceListsButton);
		
		rightButtonsLayout.addComponent(confirmButton);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	/**
	 * The id must be one of the eight keys put into tabSheetComponentMap in initTabsheetLayout.
	 */
	@Override
	public void setSelectedTabById(String id) {
		tabSheet.setSelectedTab(tabSheetComponentMap.get(id));
	}

	/**
	 * Reverse lookup: it scans the map for the entry whose panel is the selected tab.
	 */
	@Override
	public String getSelectedTabId() {
		Component selectedComponent = tabSheet.getSelectedTab();
		Optional<Map.Entry<String, Component>> entryOpt = tabSheetComponentMap.entrySet().stream()
				.filter(entry -> selectedComponent.equals(entry.getValue()))
				.findFirst();
		
		// Returns null when the selected component is not one of the registered panels.
		return entryOpt.isPresent() ? entryOpt.get().getKey() : null;
	}

	/**
	 * Hides or shows the tab itself. The panel stays in the map, so it can be shown again by the
	 * same id.
	 */
	@Override
	public void setTabVisibleById(String id, boolean visible) {
		tabSheet.getTab(tabSheetComponentMap.get(id)).setVisible(visible);
	}

	@Override
	public void setServiceFilterFieldEnabled(boolean enabled) {
		// Looks up the field bound to this property id in priceListFilterForm.
		priceListFilterForm.getField("serviceFilter").setEnabled(enabled);
	}
	
	@Override
	public void setStoritevFieldEnabled(boolean enabled) {
		priceListFilterForm.getField("storitev").setEnabled(enabled);
	}
	
	@Override
	public void setCopyPricesToOtherLocationsButtonEnabled(boolean enabled) {
		copyPricesToOtherLocationsButton.setEnabled(enabled);
	}

	@Override
	public void setConfirmButtonEnabled(boolean enabled) {
		confirmButton.setEnabled(enabled);
	}

	/**
	 * Only the price list filter is hidden or shown; the other two filter fields keep their state.
	 */
	@Override
	public void setPriceListFieldVisible(boolean visible) {
		priceListFilterForm.getField("idPricelist").setVisible(visible);
	}
	
	/**
	 * These five methods toggle menu entries only. The parent tools item stays visible even when
	 * all of them are hidden.
	 */
	@Override
	public void setPriceListUpdateOptionVisible(boolean visible) {
		priceListUpdateMi.setVisible(visible);
	}

	@Override
	public void setPricesUpdateFromPlanOptionVisible(boolean visible) {
		pricesUpdateFromPlanMi.setVisible(visible);
	}
	
	@Override
	public void setPriceListFromPlanPriceListUpdateOptionVisible(boolean visible) {
		priceListFromPlanPriceListUpdateMi.setVisible(visible);
	}
	
	@Override
	public void setRefreshBerthIncomeOptionVisible(boolean visible) {
		setRefreshBerthIncomeMi.setVisible(visible);
	}

	@Override
	public void setRefreshBerthIncomeNowOptionVisible(boolean visible) {
		setRefreshBerthIncomeNowMi.setVisible(visible);
	}

	@Override
	public void setCopyPricesToOtherLocationsButtonVisible(boolean visible) {
		copyPricesToOtherLocationsButton.setVisible(visible);
	}
	
	@Override
	public void setCopyPricesToOtherPriceListsButtonVisible(boolean visible) {
		copyPricesToOtherPriceListsButton.setVisible(visible);
	}
	
	@Override
	public void setPriceListsButtonVisible(boolean visible) {
		priceListsButton.setVisible(visible);
	}
	
	/**
	 * The storitev field is expected to be a BasicComboBox; any other field type would make this
	 * cast throw. String.class is the item id type, which matches the String passed to
	 * setStoritevFieldValue.
	 */
	@Override
	public void updateServiceList(List<MNnstomar> serviceList) {
		((BasicComboBox)priceListFilterForm.getField("storitev"))
				.updateBeanContainer(serviceList, MNnstomar.class, String.class);
	}

	/**
	 * Selects the entry by its id in the container filled by updateServiceList, so the list must
	 * be loaded before this is called.
	 */
	@Override
	public void setStoritevFieldValue(String storitev) {
		((BasicComboBox)priceListFilterForm.getField("storitev")).selectValueById(storitev);
	}

	/**
	 * Clearing a grid before changing its size keeps existing components from lying outside a
	 * smaller grid, which Vaadin rejects. The seven methods below do the same for the other grids.
	 */
	@Override
	public void removeAllComponentsFromGrossForeignLayout() {
		grossForeignLayout.removeAllComponents();
	}
	
	@Override
	public void removeAllComponentsFromNetForeignLayout() {
		netForeignLayout.removeAllComponents();
	}
	
	@Override
	public void removeAllComponentsFromGrossDomesticLayout() {
		grossDomesticLayout.removeAllComponents();
	}
	
	@Override
	public void removeAllComponentsFromNetDomesticLayout() {
		netDomesticLayout.removeAllComponents();
	}

	@Override
	public void removeAllComponentsFromPlanGrossForeignLayout() {
		planGrossForeignLayout.removeAllComponents();
	}
	
	@Override
	public void removeAllComponentsFromPlanNetForeignLayout() {
		planNetForeignLayout.removeAllComponents();
	}
	
	@Override
	public void removeAllComponentsFromPlanGrossDomesticLayout() {
		planGrossDomesticLayout.removeAllComponents();
	}
	
	@Override
	public void removeAllComponentsFromPlanNetDomesticLayout() {
		planNetDomesticLayout.removeAllComponents();
	}

	/**
	 * Sets the row count of a grid. The next block of methods sets the column count the same way,
	 * each for its own grid.
	 */
	@Override
	public void setNumberOfRowsForGrossForeignLayout(int rows) {
		grossForeignLayout.setRows(rows);
	}
	
	@Override
	public void setNumberOfRowsForNetForeignLayout(int rows) {
		netForeignLayout.setRows(rows);
	}
	
	@Override
	public void setNumberOfRowsForGrossDomesticLayout(int rows) {
		grossDomesticLayout.setRows(rows);
	}
	
	@Override
	public void setNumberOfRowsForNetDomesticLayout(int rows) {
		netDomesticLayout.setRows(rows);
	}

	@Override
	public void setNumberOfRowsForPlanGrossForeignLayout(int rows) {
		planGrossForeignLayout.setRows(rows);
	}
	
	@Override
	public void setNumberOfRowsForPlanNetForeignLayout(int rows) {
		planNetForeignLayout.setRows(rows);
	}
	
	@Override
	public void setNumberOfRowsForPlanGrossDomesticLayout(int rows) {
		planGrossDomesticLayout.setRows(rows);
	}
	
	@Override
	public void setNumberOfRowsForPlanNetDomesticLayout(int rows) {
		planNetDomesticLayout.setRows(rows);
	}

	/**
	 * Components added later fill the grid row by row. For example, with 4 columns, the fifth
	 * component added starts the second row.
	 */
	@Override
	public void setNumberOfColumnsForGrossForeignLayout(int columns) {
		grossForeignLayout.setColumns(columns);
	}
	
	@Override
	public void setNumberOfColumnsForNetForeignLayout(int columns) {
		netForeignLayout.setColumns(columns);
	}
	
	@Override
	public void setNumberOfColumnsForGrossDomesticLayout(int columns) {
		grossDomesticLayout.setColumns(columns);
	}
	
	@Override
	public void setNumberOfColumnsForNetDomesticLayout(int columns) {
		netDomesticLayout.setColumns(columns);
	}

	@Override
	public void setNumberOfColumnsForPlanGrossForeignLayout(int columns) {
		planGrossForeignLayout.setColumns(columns);
	}
	
	@Override
	public void setNumberOfColumnsForPlanNetForeignLayout(int columns) {
		planNetForeignLayout.setColumns(columns);
	}
	
	@Override
	public void setNumberOfColumnsForPlanGrossDomesticLayout(int columns) {
		planGrossDomesticLayout.setColumns(columns);
	}
	
	@Override
	public void setNumberOfColumnsForPlanNetDomesticLayout(int columns) {
		planNetDomesticLayout.setColumns(columns);
	}
	
	/**
	 * Registers a creator for this price under the given id; a repeated id replaces the earlier
	 * creator. This must happen before addTextField...ById or setPriceFieldFormDataSourceById is
	 * called with the same id.
	 */
	@Override
	public void createFieldCreatorForPrice(Integer id, MNncenmar price) {
		FieldCreator<MNncenmar> priceFieldCreator = createPriceFieldCreator(price);
		priceListFieldCreatorMap.put(id, priceFieldCreator);
	}
	
	private FieldCreator<MNncenmar> createPriceFieldCreator(MNncenmar price) {
		BeanFieldGroup<MNncenmar> priceForm = getProxy().getWebUtilityManager().createFormForBean(MNncenmar.class, price);
		// Unlike the filter creator, this one gets no data source map.
		FieldCreator<MNncenmar> priceFieldCreator = new FieldCreator<MNncenmar>(MNncenmar.class, priceForm, 
				null, getPresenterEventBus(), price, getProxy().getFieldCreatorProxyData());
		return priceFieldCreator;
	}
	
	/**
	 * Swaps the bean behind an existing price form. Fields already created for this id in any grid
	 * then show and edit the new bean's values.
	 */
	@Override
	public void setPriceFieldFormDataSourceById(Integer id, MNncenmar price) {
		priceListFieldCreatorMap.get(id).getForm().setItemDataSource(price);
	}
	
	/**
	 * Labels are given the same 130 point width as the price fields, so label cells and field
	 * cells line up in the grids.
	 */
	private Label createLabel(String labelStr) {
		Label label = new Label(labelStr);
		label.setWidth(130, Sizeable.Unit.POINTS);
		getProxy().getStyleGenerator().addStyle(CommonStyleType.FONT_WEIGHT_BOLD, label);
		return label;
	}
	
	/**
	 * Adds the label into the next free grid cell. The presenter controls where it lands by the
	 * order in which it adds labels and fields.
	 */
	@Override
	public void addLabelToGrossForeignLayout(String labelStr) {
		grossForeignLayout.addComponent(createLabel(labelStr));
	}
	
	@Override
	public void addLabelToNetForeignLayout(String labelStr) {
		netForeignLayout.addComponent(createLabel(labelStr));
	}

	@Override
	public void addLabelToGrossDomesticLayout(String labelStr) {
		grossDomesticLayout.addComponent(createLabel(labelStr));
	}
	
	@Override
	public void addLabelToNetDomesticLayout(String labelStr) {
		netDomesticLayout.addComponent(createLabel(labelStr));
	}

	@Override
	public void addLabelToPlanGrossForeignLayout(String labelStr) {
		planGrossForeignLayout.addComponent(createLabel(labelStr));
	}
	
	@Override
	public void addLabelToPlanNetForeignLayout(String labelStr) {
		planNetForeignLayout.addComponent(createLabel(labelStr));
	}
	
	@Override
	public void addLabelToPlanGrossDomesticLayout(String labelStr) {
		planGrossDomesticLayout.addComponent(createLabel(labelStr));
	}
	
	@Override
	public void addLabelToPlanNetDomesticLayout(String labelStr) {
		planNetDomesticLayout.addComponent(createLabel(labelStr));
	}
	
	/**
	 * Applied to every price field before it is placed in a grid.
	 */
	private void setCommonValuesToPriceComponent(Component component, Long idCenmar, String caption) {
		// Only FormTextField components receive the item id; any other component type skips this
		// step.
		if(component instanceof FormTextField) {
			((FormTextField)component).setItemID(idCenmar);
		}
		// A null or blank caption becomes null, so the field shows no caption instead of an empty
		// one.
		component.setCaption(StringUtils.isNotBlank(caption) ? caption : null);
		component.setWidth(130, Sizeable.Unit.POINTS);
	}

	/**
	 * Requires a creator registered for this id through createFieldCreatorForPrice. The component
	 * is bound to the "brutoTujaValuta" property of that price's bean and goes into the next free
	 * cell of the grid.
	 */
	@Override
	public void addTextFieldToGrossForeignLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component brutoTujaValutaField = priceFieldCreator.createComponentByPropertyID("brutoTujaValuta");
		setCommonValuesToPriceComponent(brutoTujaValutaField, idCenmar, caption);
		grossForeignLayout.addComponent(brutoTujaValutaField);
	}
	
	@Override
	public void addTextFieldToNetForeignLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component netoTujaValutaField = priceFieldCreator.createComponentByPropertyID("netoTujaValuta");
		setCommonValuesToPriceComponent(netoTujaValutaField, idCenmar, caption);
		netForeignLayout.addComponent(netoTujaValutaField);
	}

	@Override
	public void addTextFieldToGrossDomesticLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component brutoDomacaValutaField = priceFieldCreator.createComponentByPropertyID("brutoDomacaValuta");
		setCommonValuesToPriceComponent(brutoDomacaValutaField, idCenmar, caption);
		grossDomesticLayout.addComponent(brutoDomacaValutaField);
	}
	
	@Override
	public void addTextFieldToNetDomesticLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component netoDomacaValutaField = priceFieldCreator.createComponentByPropertyID("netoDomacaValuta");
		setCommonValuesToPriceComponent(netoDomacaValutaField, idCenmar, caption);
		netDomesticLayout.addComponent(netoDomacaValutaField);
	}

	/**
	 * The four plan methods from here on work the same way as the four above, each using its own
	 * property and grid.
	 */
	@Override
	public void addTextFieldToPlanGrossForeignLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component planTujaValutaField = priceFieldCreator.createComponentByPropertyID("planTujaValuta");
		setCommonValuesToPriceComponent(planTujaValutaField, idCenmar, caption);
		planGrossForeignLayout.addComponent(planTujaValutaField);
	}
	
	@Override
	public void addTextFieldToPlanNetForeignLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component planNetoTujaValutaField = priceFieldCreator.createComponentByPropertyID("planNetoTujaValuta");
		setCommonValuesToPriceComponent(planNetoTujaValutaField, idCenmar, caption);
		planNetForeignLayout.addComponent(planNetoTujaValutaField);
	}

	@Override
	public void addTextFieldToPlanGrossDomesticLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component planDomacaValutaField = priceFieldCreator.createComponentByPropertyID("planDomacaValuta");
		setCommonValuesToPriceComponent(planDomacaValutaField, idCenmar, caption);
		planGrossDomesticLayout.addComponent(planDomacaValutaField);
	}
	
	@Override
	public void addTextFieldToPlanNetDomesticLayoutById(Integer id, Long idCenmar, String caption) {
		FieldCreator<MNncenmar> priceFieldCreator = priceListFieldCreatorMap.get(id);
		Component planNetoDomacaValutaField = priceFieldCreator.createComponentByPropertyID("planNetoDomacaValuta");
		setCommonValuesToPriceComponent(planNetoDomacaValutaField, idCenmar, caption);
		planNetDomesticLayout.addComponent(planNetoDomacaValutaField);
	}

	/**
	 * Fills the price list filter combo box. Long.class is the item id type of its entries.
	 */
	@Override
	public void updateIdPricelistField(List<MPriceList> priceLists) {
		((BasicComboBox)priceListFilterForm.getField("idPricelist"))
				.updateBeanContainer(priceLists, MPriceList.class, Long.class);
	}

	/**
	 * Each show method passes the presenter event bus to the view it opens, so that view can post
	 * its results back to the same presenter.
	 */
	@Override
	public void showContextClickOptionsView(ContextClickData contextClickData) {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus(), contextClickData);
		
	}

	@Override
	public void showPriceListUpdateView() {
		getProxy().getViewShower().showPriceListUpdateView(getPresenterEventBus());
	}

	@Override
	public void showPricesUpdateFormView(PriceListPlan priceListPlan) {
		getProxy().getViewShower().showPricesUpdateFormView(getPresenterEventBus(), priceListPlan);
	}

	@Override
	public void showLocationSelectionTableView(Nnlocation locationFilterData) {
		getProxy().getViewShower().showLocationSelectionTableView(getPresenterEventBus(), locationFilterData);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
		
	}

	@Override
	public void showMPriceListManagerView() {
		getProxy().getViewShower().showMPriceListManagerView(getPresenterEventBus());
	}

	/**
	 * The interface method name and the view shower method name differ here. The call opens the
	 * selection table view for MPriceList with the given filter bean.
	 */
	@Override
	public void showPriceListSelectionTableView(MPriceList priceListFilterData) {
		getProxy().getViewShower().showMPriceListSelectionTableView(getPresenterEventBus(), priceListFilterData);
		
	}

}
