/*
 * Builds the article search window: a bordered filter form bound to a VSArtikli filter bean, a
 * supplier name field with a lookup link, the shared search buttons and, when asked, a lazily
 * loaded article table. init must run before any by-id setter, because it creates
 * artikliFilterForm and artikliFilterFieldCreator, which every later field lookup goes through.
 * The presenter drives the view through the by-id setters and the owner and table factory methods.
 * The search buttons and the supplier link are built with the presenter event bus.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.event.ShortcutListener;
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
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class WarehouseArticleSearchViewImpl extends BaseViewWindowImpl implements WarehouseArticleSearchView {

	/**
	 * Every by-id setter below looks its field up here, so this is null until init has run and any
	 * setter called earlier fails.
	 */
	private BeanFieldGroup<VSArtikli> artikliFilterForm;
	/**
	 * Builds form components by property name from the same bean, form and data source map that
	 * init receives.
	 */
	private FieldCreator<VSArtikli> artikliFilterFieldCreator;
	private SearchButton supplierSearchButton;
	
	private SearchButtonsLayout searchButtonsLayout;
	private WarehouseArticleTableViewImpl warehouseArticleTableViewImpl;
	
	public WarehouseArticleSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 810);
		// Field initializers run right after the super call and before this line, so the listener
		// is already set when it is registered.
		addShortcutListener(ctrlJShortcutListener);
	}

	private ShortcutListener ctrlJShortcutListener = new ShortcutListener("CTRLJ", KeyCode.J, new int[] { ModifierKey.CTRL }) {
		@Override
		public void handleAction(Object sender, Object target) {
		};
	};
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSArtikli artikliFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist first, because initLayout asks the creator for
		// every component and would otherwise dereference null.
		initFormsAndFieldCreators(artikliFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VSArtikli artikliFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		artikliFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSArtikli.class, artikliFilterData);
		artikliFilterFieldCreator = new FieldCreator<>(VSArtikli.class, artikliFilterForm, dataSourceMap, getPresenterEventBus(), artikliFilterData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The filter fields go into a bordered block that is added to the window layout ahead of
		// the search buttons.
		VerticalLayout content = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(content);
		
		Component nnlocationIdField = artikliFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idGrupaField = artikliFilterFieldCreator.createComponentByPropertyID("idGrupa");
		Component idFbViewGroupField = artikliFilterFieldCreator.createComponentByPropertyID("idFbViewGroup");
		Component idArtikelField = artikliFilterFieldCreator.createComponentByPropertyID("idArtikel");
		Component nazivField = artikliFilterFieldCreator.createComponentByPropertyID("naziv");
		Component barKodaField = artikliFilterFieldCreator.createComponentByPropertyID("barKoda");
		Component naziv1Field = artikliFilterFieldCreator.createComponentByPropertyID("naziv1");
		Component stocksField = artikliFilterFieldCreator.createComponentByPropertyID("stocks");
		Component saleField = artikliFilterFieldCreator.createComponentByPropertyID("sale");
		Component recipeField = artikliFilterFieldCreator.createComponentByPropertyID("recipe");
		Component fbField = artikliFilterFieldCreator.createComponentByPropertyID("fb");
		Component vUporabiField = artikliFilterFieldCreator.createComponentByPropertyID("VUporabi");
		
		// Sets the shared width on the twelve filter components listed here; the supplier name
		// field is created later in getSupplierLayout and gets its own 110-point width there.
		getProxy().getWebUtilityManager().setWidthToComponents(100, nnlocationIdField, idGrupaField, idFbViewGroupField, idArtikelField, nazivField, barKodaField,
				naziv1Field, stocksField, saleField, recipeField, fbField, vUporabiField);
		
		HorizontalLayout firstRowLayout = new HorizontalLayout();
		firstRowLayout.setSpacing(true);
		// The first row's order differs from the creation order: idArtikel follows the name and
		// barcode fields, and the supplier block comes last.
		firstRowLayout.addComponents(nnlocationIdField, idGrupaField, idFbViewGroupField, nazivField, barKodaField,	naziv1Field, idArtikelField, getSupplierLayout());
		content.addComponent(firstRowLayout);
		
		HorizontalLayout secondRowLayout = new HorizontalLayout();
		secondRowLayout.setSpacing(true);
		// All five second-row fields use bottom-left alignment, so they sit on the row's lower
		// edge even when their heights differ.
		secondRowLayout.addComponents(stocksField, saleField, recipeField, fbField, vUporabiField);
		secondRowLayout.setComponentAlignment(stocksField, Alignment.BOTTOM_LEFT);
		secondRowLayout.setComponentAlignment(saleField, Alignment.BOTTOM_LEFT);
		secondRowLayout.setComponentAlignment(recipeField, Alignment.BOTTOM_LEFT);
		secondRowLayout.setComponentAlignment(fbField, Alignment.BOTTOM_LEFT);
		secondRowLayout.setComponentAlignment(vUporabiField, Alignment.BOTTOM_LEFT);
		content.addComponent(secondRowLayout);
		
		// The search buttons are appended after the filter block and are created with the
		// presenter bus and the proxy locale.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	private HorizontalLayout getSupplierLayout() {
		HorizontalLayout supplierLayout = new HorizontalLayout();
		supplierLayout.setSpacing(true);
		
		Component supplierNameField = artikliFilterFieldCreator.createComponentByPropertyID("supplierName");
		supplierNameField.setWidth(110, Sizeable.Unit.POINTS);
		supplierLayout.addComponent(supplierNameField);
		
		// The link is created with the presenter bus and a new ShowOwnerViewEvent, so this view
		// does not open the owner lookup itself.
		supplierSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new OwnerEvents.ShowOwnerViewEvent());
		supplierLayout.addComponent(supplierSearchButton);
		supplierLayout.setComponentAlignment(supplierSearchButton, Alignment.BOTTOM_LEFT);
		return supplierLayout;
	}

	@Override
	public WarehouseArticleTablePresenter addWarehouseArticleTable(ProxyData proxyData, VSArtikli artikliFilterData) {
		// A fresh bus per table carries traffic between the table view and its own presenter,
		// while this window's presenter bus is passed in as that presenter's global bus.
		EventBus localEventBus = new EventBus();
		warehouseArticleTableViewImpl = new WarehouseArticleTableViewImpl(localEventBus, getProxy());
		WarehouseArticleTablePresenter warehouseArticleTablePresenter = new WarehouseArticleTablePresenter(getPresenterEventBus(), localEventBus, proxyData, warehouseArticleTableViewImpl, artikliFilterData);
		// The table is appended to the window layout, so it lands below everything already there;
		// calling this again adds a second table and replaces the stored view reference.
		getLayout().addComponent(warehouseArticleTableViewImpl.getLazyCustomTable());
		return warehouseArticleTablePresenter;
	}
	
	@Override
	public void clearAllFormFields() {
		// Only these seven fields are reset; nnlocationId and the five second-row fields keep
		// their current values.
		artikliFilterForm.getField("idArtikel").setValue(null);
		artikliFilterForm.getField("idGrupa").setValue(null);
		artikliFilterForm.getField("idFbViewGroup").setValue(null);
		artikliFilterForm.getField("naziv").setValue(null);
		artikliFilterForm.getField("barKoda").setValue(null);
		artikliFilterForm.getField("naziv1").setValue(null);
		artikliFilterForm.getField("supplierName").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() {
		//do nothing
	}
	
	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}
	
	public WarehouseArticleTableViewImpl getWarehouseArticleTableView() {
		return warehouseArticleTableViewImpl;
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// id must name a field held by artikliFilterForm; the enable, visibility and value setters
		// below all use the same lookup.
		artikliFilterForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		artikliFilterForm.getField(id).setVisible(visible);
	}
	
	@Override
	public void setTextFieldValueById(String id, String value) {
		((BasicTextField) artikliFilterForm.getField(id)).setValue(value);	
	}
	
	@Override
	public void setComboboxValueById(String id, Object value) {
		((BasicComboBox) artikliFilterForm.getField(id)).selectValueById(value);
	}
	
	@Override
	public void updateIdGrupaFieldData(List<SGrupe> materialGroups) {
		((BasicComboBox) artikliFilterForm.getField("idGrupa")).updateBeanContainer(materialGroups, SGrupe.class, String.class);
	}

	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData, Kupci kupciFormData, boolean closeViewAfterOwnerInsert) {
		// Opens the owner manager on this window's presenter bus; the fifth argument is always
		// false here and the last two are always null.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, kupciFormData, closeViewAfterOwnerInsert, false, null, null);
	}
}
