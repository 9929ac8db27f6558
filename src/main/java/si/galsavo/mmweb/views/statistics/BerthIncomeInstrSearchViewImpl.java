/*
 * Builds the berth income statistics window: a bordered box with a filter row (calculation date,
 * full income refresh, calculate type and id, income refresh) and a second row with the history
 * refresh button, then search and clear buttons, and finally the result table. Each refresh button
 * is created with the presenter event bus and an event instance whose type the presenter
 * subscribes to. init must be called before addBerthIncomeInstrTable so the table lands below the
 * filters and buttons.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthIncomeInstrEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BerthIncomeInstrSearchViewImpl extends BaseViewWindowImpl implements BerthIncomeInstrSearchView {
	
	private BeanFieldGroup<BerthIncomeInstr> berthIncomeInstrFilterForm;
	private FieldCreator<BerthIncomeInstr> berthIncomeInstrFilterFieldCreator;
	
	/**
	 * Set only by addBerthIncomeInstrTable; null until then.
	 */
	private BerthIncomeInstrTableViewImpl berthIncomeInstrTableViewImpl;
	private ControlButton refreshBerthIncomeButton;
	private ControlButton refreshFullBerthIncomeButton;
	private ControlButton refreshBerthHistoryButton;
	
	
	public BerthIncomeInstrSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(BerthIncomeInstr berthIncomeInstrFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist first, because initLayout asks the field creator
		// for components.
		initFormsAndFieldCreators(berthIncomeInstrFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(BerthIncomeInstr berthIncomeInstrFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Binds the form to the presenter's filter bean, which is how values typed here reach the
		// presenter's refresh handlers.
		berthIncomeInstrFilterForm = getProxy().getWebUtilityManager().createFormForBean(BerthIncomeInstr.class, berthIncomeInstrFilterData);
		berthIncomeInstrFilterFieldCreator = new FieldCreator<>(BerthIncomeInstr.class, berthIncomeInstrFilterForm, dataSourceMap, getPresenterEventBus(), berthIncomeInstrFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		content.addComponent(filtersLayout);
		
		// Property IDs are strings that must match BerthIncomeInstr property names; dateCalculate,
		// calculateType and calculateId are the values the presenter checks before recalculating.
		Component dateCalculateField = berthIncomeInstrFilterFieldCreator.createComponentByPropertyID("dateCalculate");
		Component calculateTypeField = berthIncomeInstrFilterFieldCreator.createComponentByPropertyID("calculateType");
		Component calculateIdField = berthIncomeInstrFilterFieldCreator.createComponentByPropertyID("calculateId");
		
		refreshBerthIncomeButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_INCOME"), new BerthIncomeInstrEvents.RefreshBerthIncomeEvent());
		refreshFullBerthIncomeButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_BERTH_INCOME"), new BerthIncomeInstrEvents.RefreshFullBerthIncomeEvent());
		
		HorizontalLayout filters1Layout = new HorizontalLayout();
		filters1Layout.setSpacing(true);
		content.addComponent(filters1Layout);
		
		// The caption is assembled from three translated words separated by spaces.
		refreshBerthHistoryButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("REFRESH_V") + " " + getProxy().getTranslation("BERTH_NS") 
														+ " " + getProxy().getTranslation("HISTORY_NS"), new BerthIncomeInstrEvents.RefreshBerthHistoryEvent());
		
		filtersLayout.addComponents(dateCalculateField, refreshFullBerthIncomeButton, calculateTypeField, calculateIdField, refreshBerthIncomeButton); 
		// Fields render a caption above their input while buttons do not, so bottom alignment
		// keeps the buttons level with the input boxes.
		filtersLayout.setComponentAlignment(refreshBerthIncomeButton, Alignment.BOTTOM_LEFT); 
		filtersLayout.setComponentAlignment(refreshFullBerthIncomeButton, Alignment.BOTTOM_LEFT); 
		
		filters1Layout.addComponents(refreshBerthHistoryButton);
		filters1Layout.setComponentAlignment(refreshBerthHistoryButton, Alignment.BOTTOM_LEFT); 
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Its search and clear events go to the presenter bus, where the presenter handles
		// ButtonSearchClickedEvent and ButtonClearClickedEvent.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(searchButtonsLayout);
		
		// Added to the window layout rather than the bordered content box, so the buttons sit
		// outside the border.
		getLayout().addComponents(buttonsLayout);
	}
	
	@Override
	public BerthIncomeInstrTablePresenter addBerthIncomeInstrTable(ProxyData proxyData, BerthIncomeInstr berthIncomeInstrFilterData) {
		// The table gets a fresh private bus for its own view events, while the search presenter's
		// bus is passed as the table presenter's global bus so the two presenters can communicate.
		EventBus localEventBus = new EventBus();
		berthIncomeInstrTableViewImpl = new BerthIncomeInstrTableViewImpl(localEventBus, getProxy());
		BerthIncomeInstrTablePresenter berthIncomeInstrTablePresenter = new BerthIncomeInstrTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, berthIncomeInstrTableViewImpl, berthIncomeInstrFilterData);
		// Appended after the buttons, so the table appears at the bottom of the window.
		getLayout().addComponent(berthIncomeInstrTableViewImpl.getLazyCustomTable());
		return berthIncomeInstrTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		// Shown directly as a Vaadin tray notification, whereas errors and info go through the
		// window manager with the presenter bus.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}
	
	@Override
	public void showResultsOnSearch() {	
		
	}
	
	public BerthIncomeInstrTableViewImpl getBerthIncomeInstrTableView() {
		return berthIncomeInstrTableViewImpl;
	}

}
