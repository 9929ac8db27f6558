/*
 * Builds the records window as a menu bar above the base content layout, with a records table that
 * shows a footer and a read-only field holding the records log. init must come first, since it
 * creates the menu item and the filter form that setBookkeepingRulesMenuItemVisible and
 * addKnjizbeLogDescription use. setTableFooterValues depends on addRecordsTable having run. The
 * menu's single item posts an event on the presenter bus rather than opening anything itself.
 */
package si.galsavo.mmweb.views.records;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class RecordsManagerViewImpl extends BaseViewWindowImpl implements RecordsManagerView {

	private MenuBar menuBar;
	private MenuBar.MenuItem dataMi;
	private MenuBar.MenuItem bookkeepingRulesMi;

	private BeanFieldGroup<VKnjizbe> vknjizbeFilterForm;
	private FieldCreator<VKnjizbe> vknjizbeFilterFieldCreator;

	private RecordsTableViewImpl recordsTableViewImpl;

	public RecordsManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void init(VKnjizbe vknjizbeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		menuBar = getMenuBar();
		VerticalLayout menuAndContentLayout = new VerticalLayout();
		menuAndContentLayout.addComponent(menuBar);
		menuAndContentLayout.addComponent(getLayout());
		// An expand ratio of 1 lets the content layout take all the height the menu bar leaves
		// free.
		menuAndContentLayout.setExpandRatio(getLayout(), 1f);
		// Replaces the window content with this wrapper, so the base layout appears beneath the
		// menu.
		setContent(menuAndContentLayout);

		initFormsAndFieldCreators(vknjizbeFilterData, dataSourceMap);
		initLayout();
	}

	private MenuBar getMenuBar() {
		MenuBar menuBar = new MenuBar();
		// With auto open on, submenus open on hover without a click.
		menuBar.setAutoOpen(true);
		menuBar.setStyleName("submenubar");
		menuBar.setSizeFull();

		dataMi = menuBar.addItem(getProxy().getTranslation("DATA_NS"), null);
		// The caption joins two translations with a space. The command field is set by its
		// initializer right after the super constructor returns, so it is non-null when init calls
		// this method later.
		bookkeepingRulesMi = dataMi
		.addItem(new StringBuilder(String.valueOf(getProxy().getTranslation("BOOKKEEPING_NS")))
				.append(" ").append(getProxy().getTranslation("RULE_NP")).toString(),
				bookkeepingRulesCommand);
		return menuBar;
	}

	/**
	 * Posts ShowBookkeepingRulesEvent, which the records presenter answers by opening the
	 * bookkeeping rules manager.
	 */
	private MenuBar.Command bookkeepingRulesCommand = new MenuBar.Command() {

		@Override
		public void menuSelected(MenuBar.MenuItem selectedItem) {
			getPresenterEventBus().post(new CodebookEvents.ShowBookkeepingRulesEvent());
		}
	};

	private void initFormsAndFieldCreators(VKnjizbe vknjizbeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The filter bean is bound to a form, so the field creator can build components for its
		// properties, such as recordsLog.
		vknjizbeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKnjizbe.class, vknjizbeFilterData);
		vknjizbeFilterFieldCreator = new FieldCreator<>(VKnjizbe.class, vknjizbeFilterForm, dataSourceMap
				, getPresenterEventBus(), vknjizbeFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {

	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public RecordsTablePresenter addRecordsTable(ProxyData proxyData, VKnjizbe knjizbeFilterData) {
		EventBus localEventBus = new EventBus();
		// A new bus for each table keeps this table view's events apart from the presenter bus;
		// the table presenter is given both.
		recordsTableViewImpl = new RecordsTableViewImpl(localEventBus, getProxy());
		RecordsTablePresenter tablePresenter = new RecordsTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				recordsTableViewImpl, knjizbeFilterData);
		// The footer is switched on so that the totals set through setTableFooterValues can show.
		recordsTableViewImpl.getLazyCustomTable().getCustomTable().setFooterVisible(true);
		getLayout().addComponent(recordsTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void addKnjizbeLogDescription() {
		HorizontalLayout knjizbeLogLayout = new HorizontalLayout();
		knjizbeLogLayout.setSpacing(true);
		// Needs init to have run, because vknjizbeFilterFieldCreator is created there. The field
		// is disabled, so the log can be read but not edited.
		Component opisField = vknjizbeFilterFieldCreator.createComponentByPropertyID("recordsLog");
		opisField.setWidth(500, Sizeable.Unit.PIXELS);
		opisField.setEnabled(false);
		knjizbeLogLayout.addComponent(opisField);
		getLayout().addComponent(knjizbeLogLayout);
	}

	@Override
	public void setBookkeepingRulesMenuItemVisible(boolean visible) {
		// Needs init to have run, because bookkeepingRulesMi is created in getMenuBar.
		bookkeepingRulesMi.setVisible(visible);
	}

	@Override
	public void setTableFooterValues(Map<String, String> footerValues) {
		// Delegates to the table view, so addRecordsTable must have been called first.
		recordsTableViewImpl.setTableFooterValues(footerValues);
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
