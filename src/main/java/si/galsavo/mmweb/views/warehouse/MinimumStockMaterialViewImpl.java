/*
 * Builds the minimum-stock window with Vaadin: a bordered filter row of form fields bound to the
 * presenter's filter bean, search buttons, an editable article table, and confirm and cancel
 * buttons, all posting to the presenter event bus. The setters look fields up in the bean field
 * group by property id and cast them to the library's text field or combobox types. Messages,
 * dialogs and other windows go through proxy managers that are given the same bus, so their events
 * reach the presenter. init must run before any setter or table update, because it creates the
 * form, the field creator and the table.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class MinimumStockMaterialViewImpl extends BaseViewWindowImpl implements MinimumStockMaterialView {

	private BeanFieldGroup<VSArtikli> materialFilterForm;
	private FieldCreator<VSArtikli> materialFilterFieldCreator;
	private CustomTable<VSArtikli> materialsTable;
	private CommonButtonsLayout commonButtonsLayout;
	
	public MinimumStockMaterialViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 800);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSArtikli materialFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(materialFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VSArtikli materialFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		materialFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSArtikli.class, materialFilterData);
		materialFilterFieldCreator = new FieldCreator<>(VSArtikli.class, materialFilterForm, dataSourceMap,
				getPresenterEventBus(), materialFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout filterContent = createFilterContent();
		getLayout().addComponent(filterContent);
		SearchButtonsLayout searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
		materialsTable = createMaterialsTable();
		getLayout().addComponent(materialsTable);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Relabels the confirm button; its click is what the presenter handles as creating
		// purchase orders.
		commonButtonsLayout.getConfirmButton().setCaption(getProxy().getTranslation("CREATE_PURCHASE_ORDERS"));
		getLayout().addComponent(commonButtonsLayout);
	}
	
	private VerticalLayout createFilterContent() {
		VerticalLayout filterContent = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// These property ids must match the ones the presenter compares in its events and setters,
		// such as "idGrupa" and "supplierName".
		Component idGrupaField = materialFilterFieldCreator.createComponentByPropertyID("idGrupa");
		Component nazivField = materialFilterFieldCreator.createComponentByPropertyID("naziv");
		Component barKodaField = materialFilterFieldCreator.createComponentByPropertyID("barKoda");
		Component naziv1Field = materialFilterFieldCreator.createComponentByPropertyID("naziv1");
		HorizontalLayout firstRowLayout = new HorizontalLayout();
		firstRowLayout.setSpacing(true);
		firstRowLayout.addComponents(idGrupaField, nazivField, barKodaField, naziv1Field, getSupplierLayout());
		filterContent.addComponent(firstRowLayout);
		return filterContent;
	}
	
	private HorizontalLayout getSupplierLayout() {
		HorizontalLayout supplierLayout = new HorizontalLayout();
		supplierLayout.setSpacing(true);
		
		Component supplierNameField = materialFilterFieldCreator.createComponentByPropertyID("supplierName");
		supplierNameField.setWidth(110F, Sizeable.Unit.POINTS);
		supplierLayout.addComponent(supplierNameField);
		// The button posts ShowOwnerViewEvent, which the presenter answers by opening the owner
		// manager for a supplier filter pick.
		SearchButton supplierSearchButton = getProxy().getWebUtilityManager()
				.createSearchButtonLink(getPresenterEventBus(), new OwnerEvents.ShowOwnerViewEvent());
		supplierLayout.addComponent(supplierSearchButton);
		supplierLayout.setComponentAlignment(supplierSearchButton, Alignment.BOTTOM_LEFT);
		return supplierLayout;
	}

	private CustomTable<VSArtikli> createMaterialsTable() {
		CustomTable<VSArtikli> materialsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VSArtikli.class,
				"idArtikel", "tablePropertySetIdMinimumStock");
		materialsTable.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		// Shows 15 rows at a time.
		materialsTable.setPageLength(15);
		// With the table editable, cells are rendered through this factory as input fields for the
		// VSArtikli properties.
		materialsTable.setTableFieldFactory(new CustomTableFieldFactory<>(VSArtikli.class, null, getPresenterEventBus(), getProxy().getFieldCreatorProxyData(),
				materialsTable.getTcHelper()));
		materialsTable.setEditable(true);
		return materialsTable;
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
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		// Raises a modal yes/no question on the presenter bus, carrying senderId so the answer can
		// be routed back.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO, Severity.QUESTION, question, true, senderId);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// The id must be a property bound in the filter form; any other id yields no field to
		// change.
		materialFilterForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		materialFilterForm.getField(id).setVisible(visible);
	}

	/**
	 * Precondition: the field bound to id must be a BasicTextField, or the cast fails.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((BasicTextField) materialFilterForm.getField(id)).setValue(value);
	}

	@Override
	public void setComboboxValueById(String id, Object value) {
		((BasicComboBox) materialFilterForm.getField(id)).selectValueById(value);
	}

	/**
	 * Replaces the group combobox options with the given groups.
	 */
	@Override
	public void updateIdGrupaFieldData(List<SGrupe> materialGroups) {
		((BasicComboBox) materialFilterForm.getField("idGrupa")).updateBeanContainer(materialGroups, SGrupe.class, String.class);		
	}

	@Override
	public void updateMaterialsTable(List<VSArtikli> materials) {
		// Replaces the table contents through its helper with the given list.
		materialsTable.getTcHelper().updateData(materials);
	}
	
	@Override
	public void showTableColumnOptionsView(String columnId) {
		getProxy().getViewShower().showTableColumnOptionsView(getPresenterEventBus(), columnId);
	}
	
	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert) {
		// Passing the presenter bus is what lets the owner window's selection events reach this
		// window's presenter.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData,
				kupciFormData, closeViewAfterOwnerInsert, false, null, null);
	}
	
	@Override
	public void showPurchaseOrderManagerView(VPurchaseOrder purchaseOrderFilterData) {
		getProxy().getViewShower().showPurchaseOrderManagerView(getPresenterEventBus(), purchaseOrderFilterData);
	}
	
}
