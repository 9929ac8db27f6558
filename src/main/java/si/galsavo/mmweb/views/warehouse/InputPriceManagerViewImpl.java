/*
 * Vaadin window implementing InputPriceManagerView. init wraps the base layout in a vertical
 * layout and builds a bean form and field creator for the filter bean. addRecordsTable then puts
 * the paged price table into that layout, with insert and edit buttons in its navigation bar.
 * Warnings, errors, questions and the price form are handed to the proxy's window and view
 * managers together with the presenter bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class InputPriceManagerViewImpl extends BaseViewWindowImpl implements InputPriceManagerView {
		
	private BeanFieldGroup<VMaterialSupplier> materialFilterForm;
	private FieldCreator<VMaterialSupplier> materialFilterFieldCreator;
	
	private InputPriceTableViewImpl recordsTableViewImpl;
	
	private InsertButton insertPurchaseOrderButton;
	private EditButton editPurchaseOrderButton;
	
	public InputPriceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void init(VMaterialSupplier materialFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		VerticalLayout menuAndContentLayout = new VerticalLayout();
		menuAndContentLayout.addComponent(getLayout());
		// An expand ratio of 1 lets the base layout take all spare height in the wrapper.
		menuAndContentLayout.setExpandRatio(getLayout(), 1f);
		setContent(menuAndContentLayout);
		// Built after the content is set; dataSourceMap may be null, since the presenter passes
		// null.
		initFormsAndFieldCreators(materialFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VMaterialSupplier materialFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created for the filter bean that the presenter also passes to the table.
		materialFilterForm = getProxy().getWebUtilityManager()
				.createFormForBean(VMaterialSupplier.class, materialFilterData);
		materialFilterFieldCreator = new FieldCreator<>(VMaterialSupplier.class, materialFilterForm, dataSourceMap, getPresenterEventBus(),
				materialFilterData, getProxy().getFieldCreatorProxyData());
		
	}
	
	private void initLayout() {}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void showWarning(String warningMessage) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMessage);
	}
	
	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		this.close();
	}

	@Override
	public InputPriceTablePresenter addRecordsTable(ProxyData proxyData, VMaterialSupplier materialFilterData) {
		// A fresh bus links only the table view and its presenter. The manager's presenter bus is
		// given to the table presenter as its global bus.
		EventBus localEventBus = new EventBus();
		recordsTableViewImpl = new InputPriceTableViewImpl(localEventBus, getProxy());
		InputPriceTablePresenter tablePresenter = new InputPriceTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, recordsTableViewImpl, materialFilterData);
		// The footer is hidden; the navigation bar below holds the action buttons instead.
		recordsTableViewImpl.getLazyCustomTable().getCustomTable().setFooterVisible(false);
		// The table goes into the base layout, which init placed inside the window content.
		getLayout().addComponent(recordsTableViewImpl.getLazyCustomTable());
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button gets the presenter bus and the event type that InputPriceManagerPresenter
		// subscribes to for insert or edit.
		insertPurchaseOrderButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.InsertInputPriceEvent());
		editPurchaseOrderButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WarehouseEvents.EditInputPriceEvent());
		buttonsLayout.addComponents(insertPurchaseOrderButton, editPurchaseOrderButton);
		// The buttons sit in the table's page navigation bar, ahead of the paging controls.
		recordsTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		return tablePresenter;
	}

	@Override
	public void showInputPriceFormView(MaterialSupplier materialSupplier) {
		// The form is opened through the view shower, with the presenter bus passed in.
		getProxy().getViewShower().showInputPriceFormView(getPresenterEventBus(), materialSupplier);
	}

	
}
