/*
 * Builds a Vaadin search window for import-link records: a filter form bound to a VImportLinks
 * bean and laid out in three rows, a row of search and action buttons, and, on request, a lazily
 * loaded results table. init must run before the other methods, because it creates the form that
 * clearAllFormFields and the two field getters read and the buttons that the visibility setters
 * toggle. The buttons have no click handlers here. Each one receives the presenter event bus and
 * an event object. The table gets its own new event bus, and its presenter also receives the
 * window's presenter bus.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDate;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ImportLinksSearchViewImpl extends BaseViewWindowImpl implements ImportLinksSearchView {
	
	/**
	 * Holds the filter bean binding. Fields are later looked up by property name, so every name
	 * used below must match a VImportLinks property.
	 */
	private BeanFieldGroup<VImportLinks> importFilterForm;
	private FieldCreator<VImportLinks> importFilterFieldCreator;
	private NormalButton dataExchangeButton;
	private NormalButton sendInvoiceButton;
	private ControlButton sendAllWaitingButton;

	public ImportLinksSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxyViewData) {
		super(presenterEventBus, proxyViewData, true);
	}
	
	@Override
	public void setViewCaption(String customCaption) {
		setCaption(customCaption);
	}
	
	@Override
	public void init(VImportLinks importFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form must exist before the layout, because the layout's components come from the
		// field creator, which is built over the form.
		initFormsAndFieldCreators(importFilterData, dataSourceMap);
		initLayout();
	}	
	
	private void initFormsAndFieldCreators(VImportLinks importFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		importFilterForm = getProxy().getWebUtilityManager().createFormForBean(VImportLinks.class, importFilterData);
		importFilterFieldCreator = new FieldCreator<>(VImportLinks.class, importFilterForm, dataSourceMap, 
				getPresenterEventBus(), importFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The bordered content box is added to the window layout first, so the filter rows sit
		// above the buttons and any table added later.
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		// Each property ID must name a VImportLinks property bound in the form.
		Component dateFrom = importFilterFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateTo = importFilterFieldCreator.createComponentByPropertyID("dateTo");
		Component tableName = importFilterFieldCreator.createComponentByPropertyID("tableName");
		Component intId = importFilterFieldCreator.createComponentByPropertyID("intId");
		Component extKey = importFilterFieldCreator.createComponentByPropertyID("extKey");
		Component status = importFilterFieldCreator.createComponentByPropertyID("status");
		Component direction = importFilterFieldCreator.createComponentByPropertyID("direction");
		Component description = importFilterFieldCreator.createComponentByPropertyID("description");
		Component documentNumber = importFilterFieldCreator.createComponentByPropertyID("documentNumber");
		Component owner = importFilterFieldCreator.createComponentByPropertyID("owner");
		Component vessel = importFilterFieldCreator.createComponentByPropertyID("vessel");
		
		HorizontalLayout horizontalLayout = new HorizontalLayout();
		horizontalLayout.setSpacing(true);
		// Row order differs from creation order: tableName is created third but shown last in this
		// first row of five.
		horizontalLayout.addComponents(dateFrom, dateTo, intId, extKey, tableName);

		HorizontalLayout horizontalLayout1 = new HorizontalLayout();
		horizontalLayout1.setSpacing(true);
		// The second row holds four fields, and the third row holds the remaining two, which
		// accounts for all eleven created components.
		horizontalLayout1.addComponents(status, direction, documentNumber, description);

		HorizontalLayout horizontalLayout2 = new HorizontalLayout();
		horizontalLayout2.setSpacing(true);
		horizontalLayout2.addComponents(owner, vessel);

		content.addComponent(horizontalLayout);
		content.addComponent(horizontalLayout1);
		content.addComponent(horizontalLayout2);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// The search buttons take the presenter bus and the current locale.
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		dataExchangeButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("DATA_EXCHANGE"), 
				new DataImportEvents.ImportLinksDataExchangeEvent());
		sendInvoiceButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_BY_POST"), 
				new DataImportEvents.SendInvoiceEvent());
		
		// The caption joins two translations with a hyphen. For example, translations "Send" and
		// "All" give "Send-All".
		sendAllWaitingButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("SEND_V") + "-" + getProxy().getTranslation("ALL_P"), new DataImportEvents.SendAllWaitingEvent());
		
		// Components are added left to right: search controls first, then the three action
		// buttons.
		buttonsLayout.addComponents(searchButtonsLayout, dataExchangeButton, sendInvoiceButton, sendAllWaitingButton);
		
		// The buttons row goes under the content box. A table added by addRegisterClosureTable is
		// appended after it.
		getLayout().addComponents(buttonsLayout);
	}
	
	@Override
	public ImportLinksTablePresenter addRegisterClosureTable(ProxyData proxy, VImportLinks importFilterData) {
		// Every call creates a new bus, view and presenter and appends another table. Calling it
		// twice shows two tables.
		EventBus tableEventBus = new EventBus();
		ImportLinksTableViewImpl tableViewImpl = new ImportLinksTableViewImpl(tableEventBus, getProxy());
		ImportLinksTablePresenter importLinksTablePresenter = new ImportLinksTablePresenter(getPresenterEventBus(), tableEventBus, proxy, 
				tableViewImpl, importFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return importLinksTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Clears the same eleven properties the layout created, one by one through the form's
		// fields.
		importFilterForm.getField("dateFrom").setValue(null);
		importFilterForm.getField("dateTo").setValue(null);
		importFilterForm.getField("tableName").setValue(null);
		importFilterForm.getField("intId").setValue(null);
		importFilterForm.getField("extKey").setValue(null);
		importFilterForm.getField("status").setValue(null);
		importFilterForm.getField("direction").setValue(null);
		importFilterForm.getField("description").setValue(null);
		importFilterForm.getField("documentNumber").setValue(null);
		importFilterForm.getField("owner").setValue(null);
		importFilterForm.getField("vessel").setValue(null);
	}

	@Override
	public Long getIdFieldValue() {
		// The value is cast to String and parsed. For example, "42" gives 42L. A null or
		// non-numeric value makes the Long constructor throw NumberFormatException, and a
		// non-String value throws ClassCastException.
		String id = (String) importFilterForm.getField("intId").getValue();
		return new Long(id);
	}
	
	@Override
	public Long getStatusFieldValue() {
		// Parsed the same way as intId, so an empty status selection fails the same way.
		String id = (String) importFilterForm.getField("status").getValue();
		return new Long(id);
	}
	
	@Override
	public void setSendInvoiceButtonVisible(boolean visible) {
		sendInvoiceButton.setVisible(visible);
	}
	
	@Override
	public void setDataExchangeButtonVisible(boolean visible) {
		dataExchangeButton.setVisible(visible);
	}
	
	@Override
	public void setSendAllWaitingButtonVisible(boolean visible) {
		sendAllWaitingButton.setVisible(visible);
	}
	
	public void setDateFromValue(LocalDate dateFrom) {
		return;
	}	

	@Override
	public void showError(String message) {
		// Errors and info messages go through the window manager with the presenter bus.
		// Notifications use Vaadin's tray notification directly.
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void showResultsOnSearch() {
		return;		
	}
}
