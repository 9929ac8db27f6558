/*
 * Vaadin window implementing the bookkeeping-log view. init places a menu bar above the base
 * layout, binds a form to the filter bean and adds date and description filter fields plus search
 * buttons. addRecordsTable then appends the lazily loaded table below them. It gives the table
 * view and its presenter a fresh private event bus, while the table presenter also gets this
 * window's presenter bus. The menu and search buttons report user actions as events on the
 * presenter bus. Call order matters: clearAllFormFields and setBookkeepingRulesMenuItemVisible
 * need init first, and setTableFooterValues needs addRecordsTable first, since they use fields
 * those methods set.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class RecordsLogManagerViewImpl extends BaseViewWindowImpl implements RecordsLogManagerView {

	private MenuBar menuBar;
	private MenuBar.MenuItem dataMi;
	private MenuBar.MenuItem bookkeepingRulesMi;

	private BeanFieldGroup<VKnjizbeLog> vknjizbeFilterForm;
	private FieldCreator<VKnjizbeLog> vknjizbeFilterFieldCreator;
	
	private RecordsLogTableViewImpl recordsLogTableViewImpl;
	
	public RecordsLogManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void init(VKnjizbeLog vknjizbeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		menuBar = getMenuBar();
		VerticalLayout menuAndContentLayout = new VerticalLayout();
		menuAndContentLayout.addComponent(menuBar);
		menuAndContentLayout.addComponent(getLayout());
		// Ratio 1 makes the content layout take all height left under the menu bar.
		menuAndContentLayout.setExpandRatio(getLayout(), 1f);
		setContent(menuAndContentLayout);
		initFormsAndFieldCreators(vknjizbeFilterData, dataSourceMap);
		initLayout();
	}
	
	private MenuBar getMenuBar() {
		MenuBar menuBar = new MenuBar();
		menuBar.setAutoOpen(true);
		menuBar.setStyleName("submenubar");
		menuBar.setSizeFull();		
		// The top item has no command; it only opens its submenu.
		dataMi = menuBar.addItem(getProxy().getTranslation("DATA_NS"), null);
		bookkeepingRulesMi = dataMi.addItem(getProxy().getTranslation("BOOKKEEPING_NS") + " " + getProxy().getTranslation("RULE_NP"), bookkeepingRulesCommand);
		return menuBar;
	}
	
	/**
	 * Instance field initializers run before any constructor body, so this command is already set
	 * when init later calls getMenuBar.
	 */
	private MenuBar.Command bookkeepingRulesCommand = new MenuBar.Command() {
		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			// The presenter answers this event by opening the bookkeeping-rules manager.
			getPresenterEventBus().post(new CodebookEvents.ShowBookkeepingRulesEvent());
		}
	};
	
	private void initFormsAndFieldCreators(VKnjizbeLog vknjizbeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is bound to the filter bean the presenter also hands to the table presenter.
		vknjizbeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKnjizbeLog.class, vknjizbeFilterData);
		vknjizbeFilterFieldCreator = new FieldCreator<>(VKnjizbeLog.class, vknjizbeFilterForm, dataSourceMap, getPresenterEventBus(), vknjizbeFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		HorizontalLayout knjizbeLogLayout = new HorizontalLayout();
		knjizbeLogLayout.setSpacing(true);
		// These property ids must match VKnjizbeLog properties, and clearAllFormFields looks up
		// the same two names.
		Component recordDateField = vknjizbeFilterFieldCreator.createComponentByPropertyID("recordDate");
		Component opisField = vknjizbeFilterFieldCreator.createComponentByPropertyID("description");
		opisField.setEnabled(true);
		knjizbeLogLayout.addComponents(recordDateField, opisField);
		
		// Built on the presenter bus, where the presenter subscribes to ButtonSearchClickedEvent.
		SearchButtonsLayout searchButtonsLayout  = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(knjizbeLogLayout);
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void showWarning(String msg) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), msg);
	}
	
	@Override
	public void showError(String msg) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), msg);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public RecordsLogTablePresenter addRecordsTable(ProxyData proxyData, VKnjizbeLog knjizbeFilterData) {
		// A new bus per table keeps the table's internal events apart from the window's presenter
		// bus.
		EventBus localEventBus = new EventBus();
		recordsLogTableViewImpl = new RecordsLogTableViewImpl(localEventBus, getProxy());
		RecordsLogTablePresenter tablePresenter = new RecordsLogTablePresenter(getPresenterEventBus(), localEventBus, proxyData, recordsLogTableViewImpl, knjizbeFilterData);
		// The footer must be visible for values set through setTableFooterValues to show.
		recordsLogTableViewImpl.getLazyCustomTable().getCustomTable().setFooterVisible(true);
		getLayout().addComponent(recordsLogTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	@Override
	public void addKnjizbeLogDescription() {
	}
	
	@Override
	public void setBookkeepingRulesMenuItemVisible(boolean visible) {
		// Needs init to have built the menu first.
		bookkeepingRulesMi.setVisible(visible);
	}

	@Override
	public void setTableFooterValues(Map<String, String> footerValues) {
		recordsLogTableViewImpl.setTableFooterValues(footerValues);
	}
	
	@Override
	public void clearAllFormFields() {
		// Setting null empties each field; the names are the two created in initLayout.
		vknjizbeFilterForm.getField("description").setValue(null);
		vknjizbeFilterForm.getField("recordDate").setValue(null);
	}
	
	@Override
	public void showBookkeepingRulesManagerView(BookkeepingRules bookkeepingRulesFilterData) {
		getProxy().getViewShower().showBookkeepingRulesManagerView(getPresenterEventBus(), bookkeepingRulesFilterData);
	}

	@Override
	public void showRecordQuickOptionsView(VKnjizbe record) {
		getProxy().getViewShower().showRecordQuickOptionsView(getPresenterEventBus(), record);
	}
	
	@Override
	public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
		getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData, false);
		
	}

}
