/*
 * Mobile search screen for berths, with a results tab and a filter form tab, opening on the form.
 * Berth filters are bound to an Nnprivez form, while the location filter belongs to a separate
 * Nnpomol form and is only added when addLocationField is called. init must run before anything
 * else, since it builds both forms, their field creators and the tabs. addBerthTable then fills
 * the results tab with a table view driven by a new presenter, and the setters let that presenter
 * pre-fill, enable and refill filter fields.
 */
package si.galsavo.mmwebmobile.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.TabBarView;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextField;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.nnprivez.BerthSearchView;
import si.galsavo.mmweb.views.nnprivez.BerthTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

public class BerthSearchViewImplMobile extends BaseViewNavigationImplMobile implements BerthSearchView {

	/**
	 * Filter form for berth properties; the visible fields and the id-based date and enable
	 * lookups all read from it.
	 */
	private BeanFieldGroup<Nnprivez> berthFilterForm;
	private FieldCreatorMobile<Nnprivez> berthFilterFieldCreator;
	/**
	 * Separate form for the Nnpomol filter bean; the only field this class takes from it is
	 * nnlocationId, made by addLocationField.
	 */
	private BeanFieldGroup<Nnpomol> dockFilterForm;
	private FieldCreatorMobile<Nnpomol> dockFilterFieldCreator;
	
    private TabBarView tabBarView;
    private CssLayout searchResultTableContent;
	private BerthTableViewImplMobile berthTableViewImplMobile;
	/**
	 * Kept as a field so addLocationField can insert the location field at the top after the
	 * layout already exists.
	 */
	private VerticalComponentGroup filterContentGroup;

	public BerthSearchViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
    }
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(Nnprivez filterBerthData, Nnpomol filterDockData, Map<String, ListDataSource<?>> dataSourcesMap) {
		// Forms first, because createFormLayout inside initLayout uses the berth field creator.
		initFormsAndFieldCreators(filterBerthData, filterDockData, dataSourcesMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nnprivez filterBerthData, Nnpomol filterDockData,
			Map<String, ListDataSource<?>> dataSourcesMap) {
		berthFilterForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, filterBerthData);
		berthFilterFieldCreator = new FieldCreatorMobile<>(Nnprivez.class, berthFilterForm, 
				dataSourcesMap, getPresenterEventBus(), filterBerthData, getProxy().getFieldCreatorProxyData());

		dockFilterForm = getProxy().getWebUtilityManager().createFormForBean(Nnpomol.class, filterDockData);
		dockFilterFieldCreator = new FieldCreatorMobile<>(Nnpomol.class, dockFilterForm, 
				dataSourcesMap, getPresenterEventBus(), filterDockData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		tabBarView = new TabBarView();
		tabBarView.setSizeFull();

		searchResultTableContent = new CssLayout();
		// The form is built into a local before the tabs are added so the same instance can be
		// selected below.
		CssLayout formLayout = createFormLayout();
		
		tabBarView.addTab(searchResultTableContent, null, new ThemeResource(ThemeResourceType.TABLE_ICON.getPath()));
		tabBarView.addTab(formLayout, null, new ThemeResource(ThemeResourceType.SEARCH_ICON.getPath()));
		// Unlike the owner search, this screen opens on the filter form.
		tabBarView.setSelectedTab(formLayout);

        setContent(tabBarView);
	}
	
	private CssLayout createFormLayout() {
		CssLayout layout = new CssLayout();
		
		filterContentGroup = new VerticalComponentGroup();
		filterContentGroup.setWidth(100, Unit.PERCENTAGE);
		
		Component objektField = berthFilterFieldCreator.createComponentByPropertyID("objekt");
		Component kategorijaField = berthFilterFieldCreator.createComponentByPropertyID("kategorija");
		Component nprivezaField = berthFilterFieldCreator.createComponentByPropertyID("NPriveza");
		Component activeSubleaseField = berthFilterFieldCreator.createComponentByPropertyID("activeSublease");
		Component notPresentOnGraphicsField = berthFilterFieldCreator.createComponentByPropertyID("notPresentOnGraphics");
		
		// No location field is placed here; addLocationField inserts it later at index 0, above
		// objekt.
		filterContentGroup.addComponents(objektField, kategorijaField, nprivezaField, activeSubleaseField, notPresentOnGraphicsField,
				new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		layout.addComponent(filterContentGroup);
		
		return layout;
	}
	
	@Override
	public BerthTablePresenter addBerthTable(ProxyData proxyData, Nnprivez filterBerthData, Nnpomol filterDockData,
			String propertySetId) {
		// Own bus per table, separate from the presenter bus; the presenter gets both buses and
		// both filter beans along with propertySetId.
		EventBus localEventBus = new EventBus();
		berthTableViewImplMobile = new BerthTableViewImplMobile(localEventBus, getProxy());		
		BerthTablePresenter berthTablePresenter = new BerthTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
				berthTableViewImplMobile, filterBerthData, filterDockData, 15, propertySetId);
		// Appended, so a second call adds a second table while the field points only to the
		// newest.
		searchResultTableContent.addComponent(berthTableViewImplMobile.getLazyCustomTable());
		return berthTablePresenter;
	}

	@Override
	public void showResultsOnSearch() {
		tabBarView.setSelectedTab(searchResultTableContent);
	}
	
	public BerthTableViewImplMobile getBerthTableView() {
		return berthTableViewImplMobile;
	}

	/**
	 * Selects the option by id through BasicNativeSelect; throws ClassCastException for another
	 * field type and NullPointerException if no field is bound.
	 */
	@Override
	public void setKategorijaFieldValue(String value) {
		((BasicNativeSelect) berthFilterForm.getField("kategorija")).selectValueById(value);
	}

	@Override
	public void setObjektFieldValue(String value) {
		((BasicNativeSelect) berthFilterForm.getField("objekt")).selectValueById(value);
	}
	
	/**
	 * A plain setValue on the text field, unlike the select-based setters around it.
	 */
	@Override
	public void setNPrivezaFieldValue(String value) {
		((TextField) berthFilterForm.getField("NPriveza")).setValue(value);
	}
	
	/**
	 * Reads from dockFilterForm, so addLocationField must have run first; otherwise getField
	 * returns null and this throws.
	 */
	@Override
	public void setLocationFieldValue(Long idLocationFilter) {
		((BasicNativeSelect) dockFilterForm.getField("nnlocationId")).selectValueById(idLocationFilter);
	}
	
	@Override
	public void setDateFieldValueById(String id, LocalDate value) {
		// Ids with no bound field are skipped, but a bound field that is not a DateField still
		// fails the cast; setConvertedValue runs the LocalDate through the field's converter.
		Field<?> field = berthFilterForm.getField(id);
		if (Objects.nonNull(field)) {
			((DateField) field).setConvertedValue(value);
		}
	}
	
	@Override
	public void addLocationField() {
		// Each call creates another component and puts it first; isLocationFieldInitialized tells
		// whether dockFilterForm already has an nnlocationId field.
		Component locationField = dockFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		filterContentGroup.addComponent(locationField, 0);
	}
	
	@Override
	public boolean isLocationFieldInitialized() {
		// getField returns null when nothing is bound under nnlocationId in the dock form.
		if(dockFilterForm.getField("nnlocationId") != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setLocationFieldEnabled(boolean locationFieldEnabled) {
		// No null check here, unlike setFieldEnabledById, so this throws before the location field
		// exists.
		dockFilterForm.getField("nnlocationId").setEnabled(locationFieldEnabled);
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// A missing field is skipped without error.
		Field<?> field = berthFilterForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}
	
	/**
	 * The Nnpomol list becomes the kategorija options; updateContainer gets null as its second
	 * argument.
	 */
	@Override
	public void updateKategorijaList(List<Nnpomol> kategorijaList) {
		((BasicNativeSelect) berthFilterForm.getField("kategorija"))
				.updateContainer(kategorijaList, null);
	}
}
