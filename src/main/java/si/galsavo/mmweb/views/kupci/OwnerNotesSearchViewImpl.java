/*
 * Builds a windowed search view for owner notes: a bordered filter panel with two rows of
 * bean-bound filter fields, a third row that later holds the type and subtype tables, and search
 * buttons below it. init must run first, because it creates the filter form and the third-row
 * layout that the later calls use. The add…Table methods place their tables into that row, and the
 * matching update methods need those tables to exist already. The presenter shows, hides, enables
 * and clears fields by property ID through the form. addOwnerNotesTable builds the results table
 * together with its own presenter, connected by a private event bus.
 */
package si.galsavo.mmweb.views.kupci;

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
import si.galsavo.mm.entities.NkupcibelezkeSubtype;
import si.galsavo.mm.entities.NkupcibelezkeType;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class OwnerNotesSearchViewImpl extends BaseViewWindowImpl implements OwnerNotesSearchView {

	/**
	 * Binds the filter fields to the VKupcibelezke bean passed to init; every getField lookup
	 * below uses a property ID created in initLayout, so the two lists must stay in step.
	 */
	private BeanFieldGroup<VKupcibelezke> kupciBelezkeFilterForm;
	private FieldCreator<VKupcibelezke> kupciBelezkeFilterFieldCreator;
	
	private VerticalLayout filterLayout;
	/**
	 * Kept as a field because the type and subtype tables are added into this row after init has
	 * finished.
	 */
	private HorizontalLayout thirdRowFilterLayout;
	
	private CustomTable<NkupcibelezkeType> kupcibelezkeTypeTable;
	private CustomTable<NkupcibelezkeSubtype> kupcibelezkeSubtypeTable;
	
	private SearchButtonsLayout searchButtonsLayout;
	
	private OwnerNotesTableViewImpl ownerNotesTableViewImpl;
	
	public OwnerNotesSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VKupcibelezke kupciBelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout asks the field creator for components, so the form and creator
		// must exist first.
		initFormsAndFieldCreators(kupciBelezkeFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VKupcibelezke kupciBelezkeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator gets the same filter bean as the form, plus the data source map from
		// which it can fill selection fields.
		kupciBelezkeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VKupcibelezke.class, kupciBelezkeFilterData);
		kupciBelezkeFilterFieldCreator = new FieldCreator<>(VKupcibelezke.class, kupciBelezkeFilterForm, dataSourceMap,
				getPresenterEventBus(), kupciBelezkeFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The filter panel is added to the window layout first, so it sits above the search
		// buttons and any results table added later.
		filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		
		Component dateFromFilterField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		dateFromFilterField.setWidth(80, Sizeable.Unit.POINTS);
		Component dateToFilterField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		dateToFilterField.setWidth(80, Sizeable.Unit.POINTS);
		Component belezkaField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("belezka");
		Component typeField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("type");
		Component subtypeField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("subtype");
		Component ownerFilterField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("ownerFilter");
		// The cast expects the creator to return a CustomCheckBox for "veljavna"; any other
		// component type fails here with a ClassCastException.
		CustomCheckBox veljavnaField = (CustomCheckBox) kupciBelezkeFilterFieldCreator.createComponentByPropertyID("veljavna");
		veljavnaField.setWidth(70); 
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(dateFromFilterField, dateToFilterField, belezkaField, typeField, subtypeField, ownerFilterField, veljavnaField);
		// Aligns the checkbox to the bottom edge of the first row, next to the other input fields.
		firstRowFilterLayout.setComponentAlignment(veljavnaField, Alignment.BOTTOM_LEFT);
		filterLayout.addComponent(firstRowFilterLayout);
		
		Component boatNameField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("boatName");
		Component kupciManagerField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("kupciManager");
		Component kupciVrstaField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		Component kupciNdrzavaField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("kupciNdrzava");
		Component kupciKodaJezikaField = kupciBelezkeFilterFieldCreator.createComponentByPropertyID("kupciKodaJezika");
		
		HorizontalLayout secondRowFilterLayout = new HorizontalLayout();
		secondRowFilterLayout.setSpacing(true);
		secondRowFilterLayout.addComponents(boatNameField, kupciManagerField, kupciVrstaField, kupciNdrzavaField, kupciKodaJezikaField);
		filterLayout.addComponent(secondRowFilterLayout);
		
		thirdRowFilterLayout = new HorizontalLayout();
		// Full width lets the type and subtype tables share the third row side by side.
		thirdRowFilterLayout.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		thirdRowFilterLayout.setSpacing(true);
		filterLayout.addComponent(thirdRowFilterLayout);
		
		// The search buttons get the presenter event bus, so their clicks reach the presenter
		// rather than this view.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(searchButtonsLayout);
	}
	
	@Override
	public void addNkupcibelezkeTypeTable(String propertySetId) {
		// Rows are keyed by the "id" property, and propertySetId selects which columns the table
		// shows. The table is editable through a field factory that shares the table's helper, and
		// it shows five rows per page.
		kupcibelezkeTypeTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), NkupcibelezkeType.class, "id", propertySetId);
		kupcibelezkeTypeTable.setTableFieldFactory(new CustomTableFieldFactory<>(NkupcibelezkeType.class, null, getPresenterEventBus(), 
				getProxy().getFieldCreatorProxyData(), kupcibelezkeTypeTable.getTcHelper()));
		kupcibelezkeTypeTable.setEditable(true);
		kupcibelezkeTypeTable.setPageLength(5);
		thirdRowFilterLayout.addComponent(kupcibelezkeTypeTable);
	}
	
	@Override
	public void updateNkupcibelezkeTypeTable(List<NkupcibelezkeType> nkupcibelezkeTypeList) {
		// Throws a NullPointerException if addNkupcibelezkeTypeTable has not run first; the same
		// holds for the subtype update.
		kupcibelezkeTypeTable.getTcHelper().updateData(nkupcibelezkeTypeList);
	}
	
	@Override
	public void addNkupcibelezkeSubtypeTable(String propertySetId) {
		kupcibelezkeSubtypeTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), NkupcibelezkeSubtype.class, "id", propertySetId);
		kupcibelezkeSubtypeTable.setTableFieldFactory(new CustomTableFieldFactory<>(NkupcibelezkeSubtype.class, null, getPresenterEventBus(), 
				getProxy().getFieldCreatorProxyData(), kupcibelezkeSubtypeTable.getTcHelper()));
		kupcibelezkeSubtypeTable.setEditable(true);
		// Unlike the type table, which is capped at five rows, the subtype table fills the full
		// height of the row.
		kupcibelezkeSubtypeTable.setHeight(100, Sizeable.Unit.PERCENTAGE);
		thirdRowFilterLayout.addComponent(kupcibelezkeSubtypeTable);
	}
	
	@Override
	public void updateNkupcibelezkeSubtypeTable(List<NkupcibelezkeSubtype> nkupcibelezkeSubtypeList) {
		kupcibelezkeSubtypeTable.getTcHelper().updateData(nkupcibelezkeSubtypeList);
	}

	@Override
	public OwnerNotesTablePresenter addOwnerNotesTable(ProxyData proxyData, Class<?> callerClass, VKupcibelezke kupciBelezkeFilterData) {
		// A fresh bus keeps the table view's events private to its presenter. The presenter also
		// receives the shared presenter bus, so it can still report outward.
		EventBus localEventBus = new EventBus();
		ownerNotesTableViewImpl = new OwnerNotesTableViewImpl(localEventBus, getProxy());
		OwnerNotesTablePresenter ownerNotesTablePresenter = new OwnerNotesTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				ownerNotesTableViewImpl, callerClass, kupciBelezkeFilterData);
		// Added after the search buttons, so if this runs after init the results table sits at the
		// bottom of the window.
		getLayout().addComponent(ownerNotesTableViewImpl.getLazyCustomTable());
		return ownerNotesTablePresenter;
	}
	
	/**
	 * Replaces the items of the subtype combo box with the given list, keyed by Long IDs; the cast
	 * assumes the "subtype" field is a BasicComboBox.
	 */
	@Override
	public void updateSubtypeField(List<NkupcibelezkeSubtype> subtypes) {
		((BasicComboBox) kupciBelezkeFilterForm.getField("subtype")).updateBeanContainer(subtypes, NkupcibelezkeSubtype.class, Long.class);
	}

	@Override
	public void setOwnerFilterFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("ownerFilter").setVisible(visible);
	}

	@Override
	public void setBoatNameFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("boatName").setVisible(visible);
	}

	@Override
	public void setKupciManagerFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("kupciManager").setVisible(visible);
	}

	@Override
	public void setKupciVrstaFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("kupciVrsta").setVisible(visible);
	}

	@Override
	public void setKupciNdrzavaFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("kupciNdrzava").setVisible(visible);
	}

	@Override
	public void setKupciKodaJezikaFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("kupciKodaJezika").setVisible(visible);
	}

	@Override
	public void setTypeFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("type").setVisible(visible);
	}

	@Override
	public void setTypeFieldEnabled(boolean enabled) {
		kupciBelezkeFilterForm.getField("type").setEnabled(enabled);
	}
	
	@Override
	public void setSubtypeFieldVisible(boolean visible) {
		kupciBelezkeFilterForm.getField("subtype").setVisible(visible);
	}

	@Override
	public void clearAllFormFields() {
		// Resets the date, text, type/subtype, owner and customer-related filters to null; the
		// "veljavna" checkbox keeps its value.
		kupciBelezkeFilterForm.getField("dateFromFilter").setValue(null);
		kupciBelezkeFilterForm.getField("dateToFilter").setValue(null);
		kupciBelezkeFilterForm.getField("belezka").setValue(null);
		kupciBelezkeFilterForm.getField("type").setValue(null);
		kupciBelezkeFilterForm.getField("subtype").setValue(null);
		kupciBelezkeFilterForm.getField("ownerFilter").setValue(null);
		
		kupciBelezkeFilterForm.getField("boatName").setValue(null);
		kupciBelezkeFilterForm.getField("kupciManager").setValue(null);
		kupciBelezkeFilterForm.getField("kupciVrsta").setValue(null);
		kupciBelezkeFilterForm.getField("kupciNdrzava").setValue(null);
		kupciBelezkeFilterForm.getField("kupciKodaJezika").setValue(null);
	}
	
	@Override
	public void showResultsOnSearch() { };

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Binds the Enter key to the search button; removeSearchButtonClickShortcut below detaches
		// it again.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}
	
	/**
	 * Returns null until addOwnerNotesTable has been called.
	 */
	public OwnerNotesTableViewImpl getOwnerNotesTableView() {
		return ownerNotesTableViewImpl;
	}

}
