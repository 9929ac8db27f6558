/*
 * Builds a small window of shortcut buttons for warehouse articles and passes presenter requests
 * on to shared window and view helpers. The constructor lays out five buttons in a fixed order:
 * stock calculation, warehouse card calculation, owner type attributes, material merge and the
 * action log. Each button is built with the presenter event bus and its own event object, so that
 * bus is where its click is handled. The other methods either toggle button visibility or open
 * further views through the proxy's view shower, each time passing the same presenter event bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import java.time.LocalDate;

import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.OwnerTypeEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerPresenter;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class WarehouseArticleQuickOptionsViewImpl extends BaseViewWindowImpl implements WarehouseArticleQuickOptionsView {
	
	private TableButton manageOwnerTypeAttributesButton;
	private TableButton showActLogButton;
	private ControlButton calculateStockButton;
	private ControlButton calculateWarehouseButton;
	private ControlButton mergeMaterialButton;

	public WarehouseArticleQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// The base window must be set up first, because initLayout reads the presenter event bus,
		// the proxy and the layout it provides.
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String viewCaption) {
		this.setCaption(viewCaption);
	}

	private void initLayout() {
		// Captions join two translation keys with one space between them. Each of the five buttons
		// then gets the same 200-point width and a left-aligned icon and caption, so the buttons
		// line up.
		calculateStockButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("CALCULATE_V") + " " + getProxy().getTranslation("STOCK_NS"), 
				new WarehouseEvents.CalculateWarehouseArticleStockEvent());
		calculateStockButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(calculateStockButton, getProxy().getStyleGenerator());
		
		calculateWarehouseButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("CALCULATE_V") + " " + getProxy().getTranslation("WAREHOUSE_NS"), 
				new WarehouseEvents.CalculateWarehouseArticleCardsEvent());
		calculateWarehouseButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(calculateWarehouseButton, getProxy().getStyleGenerator());
		
		manageOwnerTypeAttributesButton = new TableButton(getPresenterEventBus(), 
				getProxy().getTranslation("MANAGE_OWNER_TYPE_ATTRIBUTES"), 
				new OwnerTypeEvents.ShowOwnerTypeAttributeManagerViewEvent());
		manageOwnerTypeAttributesButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(manageOwnerTypeAttributesButton, getProxy().getStyleGenerator());
		
		mergeMaterialButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("MERGE_V") + " " + getProxy().getTranslation("MATERIAL_NS"), 
				new WarehouseEvents.ShowArticleMergeFormViewEvent());
		mergeMaterialButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(mergeMaterialButton, getProxy().getStyleGenerator());
		
		showActLogButton = new TableButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_LOG"), 
				new ActEvents.ShowActManagerViewEvent("S_ARTIKLI"));
		showActLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());

		// Components are added in this order, so this line fixes the order of the buttons. The
		// visibility setters below only hide or show the buttons, so a button keeps its place when
		// it is shown again.
		this.getLayout().addComponents(calculateStockButton, calculateWarehouseButton, manageOwnerTypeAttributesButton, mergeMaterialButton, showActLogButton);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setCalculateStockButtonVisible(boolean visible) {
		calculateStockButton.setVisible(visible);
	}
	
	@Override
	public void setCalculateWarehouseButtonVisible(boolean visible) {
		calculateWarehouseButton.setVisible(visible);		
	}
	
	@Override
	public void setManageOwnerTypeAttributesButtonVisible(boolean visible) {
		manageOwnerTypeAttributesButton.setVisible(visible);		
	}

	@Override
	public OwnerTypeAttributeManagerPresenter showOwnerTypeAttributeManagerView(VNnvrskupAtributi nnvrskupAtributiFilterData) {
		// Returns the presenter of the opened view, so the caller keeps a handle on the attribute
		// manager it launched.
		return getProxy().getViewShower().showOwnerTypeAttributeManagerView(getPresenterEventBus(), nnvrskupAtributiFilterData);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
	@Override
	public void showDateSelectView(EventBus globalEventBus, String eventTypeName, String message, String dateLabel, LocalDate initialSelectedDate) {
		// The event type name, message, label and initial date are passed on unchanged, and the
		// date form is opened on the presenter event bus.
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), eventTypeName, message, dateLabel, initialSelectedDate);
	}
	
	@Override
	public void showWarehouseArticleMergeFormView(SArtikli sArticle) {
		getProxy().getViewShower().showWarehouseArticleMergeFormView(getPresenterEventBus(), sArticle);		
	}
}
