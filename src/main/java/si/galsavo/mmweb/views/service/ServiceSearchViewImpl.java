/*
 * Builds a service search window: a bordered filter panel bound to a VStoritve filter bean, a
 * search-button bar that also shows two read-only sums bound to a separate
 * ServiceBrutoNetoValueSumData bean, and an empty middle layout. init must run before the other
 * methods, because it creates the forms, field creators, layouts and checkbox references they
 * read. The presenter can then add an editable MNnstomar selection table and separate service and
 * work-order tables. Each of those tables gets its own presenter wired to a fresh local EventBus
 * plus the shared presenter bus. Afterwards the presenter pushes values, visibility, enabled
 * state, shortcuts and sums back through the setters. The column setters need addServiceTable to
 * have run first, and updateMNnstomarSelectionTable needs addMNnstomarSelectionTable.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.ServiceBrutoNetoValueSumData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class ServiceSearchViewImpl extends BaseViewWindowImpl implements ServiceSearchView {

	/**
	 * Form over the filter bean handed to init; every getField lookup by property ID in this view
	 * goes through it.
	 */
	private BeanFieldGroup<VStoritve> serviceFilterForm;
	private FieldCreator<VStoritve> serviceFilterFieldCreator;
	
	/**
	 * Second form, over a sum bean created locally in initFormsAndFieldCreators; its values change
	 * only through the two setSum... methods.
	 */
	private BeanFieldGroup<ServiceBrutoNetoValueSumData> serviceSumValueForm;
	private FieldCreator<ServiceBrutoNetoValueSumData> serviceSumValueFieldCreator;

	/**
	 * Bordered container holding the three filter rows; addMNnstomarSelectionTable appends its
	 * table here, below the third row.
	 */
	private VerticalLayout filterLayout;
	/**
	 * Created empty with spacing and handed out through getMiddleLayout for callers to fill.
	 */
	private VerticalLayout middleLayout;
	/**
	 * The four checkboxes are kept as direct references because their setters call CustomCheckBox
	 * methods instead of looking the field up in the form.
	 */
	private CustomCheckBox serviceInvoicedField;
	private CustomCheckBox serviceHideStornoField;
	private CustomCheckBox showProformaInvoicesField;
	private CustomTable<MNnstomar> mNnstomarSelectionTable;
	private SearchButtonsLayout searchButtonsLayout;
	/**
	 * Null until addServiceTable runs; setMDeNaStevilkaColumnVisible and setOwnerColumnVisible
	 * dereference it.
	 */
	private ServiceTableViewImpl serviceTableViewImpl;
	/**
	 * Null until addWorkOrdersTable runs.
	 */
	private ServiceWorkOrderTableViewImpl workOrderTableViewImpl;
	private CustomCheckBox doNotFilterByOwnerField;

	public ServiceSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 950);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VStoritve storitveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Forms must exist before the layout, since initLayout asks both field creators for
		// components.
		initFormsAndFieldCreators(storitveFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VStoritve storitveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		serviceFilterForm = getProxy().getWebUtilityManager().createFormForBean(VStoritve.class, storitveFilterData);
		serviceFilterFieldCreator = new FieldCreator<>(VStoritve.class, serviceFilterForm, dataSourceMap, getPresenterEventBus(), storitveFilterData, getProxy().getFieldCreatorProxyData());

		ServiceBrutoNetoValueSumData serviceSumValueData = new ServiceBrutoNetoValueSumData();
		serviceSumValueForm = getProxy().getWebUtilityManager().createFormForBean(ServiceBrutoNetoValueSumData.class, serviceSumValueData);
		// No data source map is given here; the sum fields are only ever created as disabled
		// components in getServiceSumValueLayout.
		serviceSumValueFieldCreator = new FieldCreator<>(ServiceBrutoNetoValueSumData.class, serviceSumValueForm, null, getPresenterEventBus(), serviceSumValueData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// Components go into the window layout in call order: filter panel, search buttons, middle
		// layout, then any tables added later.
		getLayout().addComponent(filterLayout);

		Component nnlocationIdField = serviceFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		Component dateFromFilterField = serviceFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		Component dateToFilterField = serviceFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		Component datumOdFromFilterField = serviceFilterFieldCreator.createComponentByPropertyID("datumOdFromFilter");
		Component datumOdToFilterField = serviceFilterFieldCreator.createComponentByPropertyID("datumOdToFilter");
		Component datumDoFromFilterField = serviceFilterFieldCreator.createComponentByPropertyID("datumDoFromFilter");
		Component datumDoToFilterField = serviceFilterFieldCreator.createComponentByPropertyID("datumDoToFilter");
		// Every field in this row gets the same width of 100 so the row lines up.
		getProxy().getWebUtilityManager().setWidthToComponents(100, nnlocationIdField, dateFromFilterField, dateToFilterField,
				datumOdFromFilterField, datumOdToFilterField, datumDoFromFilterField, datumDoToFilterField);
		HorizontalLayout firstRowFilterLayout = new HorizontalLayout();
		firstRowFilterLayout.setSpacing(true);
		firstRowFilterLayout.addComponents(nnlocationIdField, dateFromFilterField, dateToFilterField,
				datumOdFromFilterField, datumOdToFilterField, datumDoFromFilterField, datumDoToFilterField);
		filterLayout.addComponent(firstRowFilterLayout);

		Component serviceTypeFilterField = serviceFilterFieldCreator.createComponentByPropertyID("serviceTypeFilter");
		Component nnstomarFilterField = serviceFilterFieldCreator.createComponentByPropertyID("nnstomarFilter");
		Component storitevFilter = serviceFilterFieldCreator.createComponentByPropertyID("storitev");
		Component plovilaImeField = serviceFilterFieldCreator.createComponentByPropertyID("plovilaIme");
		Component ownerFilterField = serviceFilterFieldCreator.createComponentByPropertyID("ownerFilter");
		getProxy().getWebUtilityManager().setWidthToComponents(100, serviceTypeFilterField, nnstomarFilterField, storitevFilter,
																plovilaImeField, ownerFilterField);
		HorizontalLayout secondRowFilterLayout = new HorizontalLayout();
		secondRowFilterLayout.setSpacing(true);
		secondRowFilterLayout.addComponents(serviceTypeFilterField, nnstomarFilterField, storitevFilter, plovilaImeField, ownerFilterField);
		filterLayout.addComponent(secondRowFilterLayout);

		Component boatCoownerField = serviceFilterFieldCreator.createComponentByPropertyID("boatCoowner");
		Component kupciManagerField = serviceFilterFieldCreator.createComponentByPropertyID("kupciManager");
		Component kupciVrstaField = serviceFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		Component idImportBatchField = serviceFilterFieldCreator.createComponentByPropertyID("idImportBatch");
		getProxy().getWebUtilityManager().setWidthToComponents(100, boatCoownerField, kupciManagerField, kupciVrstaField, idImportBatchField);
		// The cast needs FieldCreator to return a CustomCheckBox for this property; any other type
		// throws ClassCastException during init.
		serviceInvoicedField = (CustomCheckBox) serviceFilterFieldCreator.createComponentByPropertyID("mStoritveInvoiced");
		serviceInvoicedField.setWidth(86);
		serviceHideStornoField = (CustomCheckBox) serviceFilterFieldCreator.createComponentByPropertyID("mStoritveHideCancelled");
		serviceHideStornoField.setWidth(86);
		doNotFilterByOwnerField = (CustomCheckBox) serviceFilterFieldCreator.createComponentByPropertyID("doNotfilterByOwner");
		doNotFilterByOwnerField.setWidth(86);
		showProformaInvoicesField = (CustomCheckBox) serviceFilterFieldCreator.createComponentByPropertyID("showQuotes");
		showProformaInvoicesField.setWidth(130);

		HorizontalLayout thirdRowFilterLayout = new HorizontalLayout();
		thirdRowFilterLayout.setSpacing(true);
		thirdRowFilterLayout.addComponents(boatCoownerField, kupciManagerField, kupciVrstaField, idImportBatchField,
											serviceInvoicedField, doNotFilterByOwnerField, showProformaInvoicesField, serviceHideStornoField);
		// Bottom alignment places each checkbox on the row's lower edge, beside the captioned
		// fields instead of at their caption level.
		thirdRowFilterLayout.setComponentAlignment(serviceInvoicedField, Alignment.BOTTOM_LEFT);
		thirdRowFilterLayout.setComponentAlignment(doNotFilterByOwnerField, Alignment.BOTTOM_LEFT);
		thirdRowFilterLayout.setComponentAlignment(serviceHideStornoField, Alignment.BOTTOM_LEFT);
		thirdRowFilterLayout.setComponentAlignment(showProformaInvoicesField, Alignment.BOTTOM_LEFT);
		filterLayout.addComponent(thirdRowFilterLayout);

		// The sum display is placed in the right part of the search-button bar, so totals appear
		// next to the search controls.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		searchButtonsLayout.getRightLayout().addComponents(getServiceSumValueLayout());
		getLayout().addComponent(searchButtonsLayout);

		middleLayout = new VerticalLayout();
		middleLayout.setSpacing(true);
		getLayout().addComponent(middleLayout);
	}
	
	/**
	 * Builds label and field pairs for the full total and the selected total; each field's caption
	 * is cleared because the bold label before it carries the text.
	 */
	private HorizontalLayout getServiceSumValueLayout () {
		Component sumBrutoDomacaVrednostField = serviceSumValueFieldCreator.createDisabledComponentByPropertyID("sumBrutoDomacaVrednost");
		sumBrutoDomacaVrednostField.setCaption(null);
		// Width is fixed at 80 points so both sum boxes stay the same size whatever the value.
		sumBrutoDomacaVrednostField.setWidth(80, Sizeable.Unit.POINTS);
		Label sumBrutoDomacaVrednostLabel = new Label(getProxy().getTranslation("PRICE_SUM") + ":");
		getProxy().getStyleGenerator().addStyle(sumBrutoDomacaVrednostLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		
		Component sumSelectedBrutoDomacaVrednostField = serviceSumValueFieldCreator.createDisabledComponentByPropertyID("sumSelectedBrutoDomacaVrednost");
		sumSelectedBrutoDomacaVrednostField.setCaption(null);
		sumSelectedBrutoDomacaVrednostField.setWidth(80, Sizeable.Unit.POINTS);
		Label sumSelectedBrutoDomacaVrednostLabel = new Label(getProxy().getTranslation("SUM_NS") + ":");
		getProxy().getStyleGenerator().addStyle(sumSelectedBrutoDomacaVrednostLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		
		HorizontalLayout serviceSumValueLayout = new HorizontalLayout();
		serviceSumValueLayout.setSpacing(true);
		serviceSumValueLayout.addComponents(sumBrutoDomacaVrednostLabel, sumBrutoDomacaVrednostField, 
											sumSelectedBrutoDomacaVrednostLabel, sumSelectedBrutoDomacaVrednostField);
		
		// Labels are bottom-right aligned so they sit against the lower edge of the field that
		// follows them.
		serviceSumValueLayout.setComponentAlignment(sumBrutoDomacaVrednostLabel, Alignment.BOTTOM_RIGHT);
		serviceSumValueLayout.setComponentAlignment(sumSelectedBrutoDomacaVrednostLabel, Alignment.BOTTOM_RIGHT);
		
		return serviceSumValueLayout;
	}

	public VerticalLayout getMiddleLayout() {
		return middleLayout;
	}

	@Override
	public void addMNnstomarSelectionTable(String propertySetId) {
		// Table over MNnstomar with "sifra" and the given property set ID; it is made editable
		// through a field factory and shows five rows per page.
		mNnstomarSelectionTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), MNnstomar.class,
													"sifra", propertySetId);
		mNnstomarSelectionTable.setTableFieldFactory(new CustomTableFieldFactory(MNnstomar.class, null, getPresenterEventBus(),
				getProxy().getFieldCreatorProxyData(), mNnstomarSelectionTable.getTcHelper()));
		mNnstomarSelectionTable.setEditable(true);
		mNnstomarSelectionTable.setPageLength(5);
		// Appended to filterLayout, so it shows under the third filter row.
		filterLayout.addComponent(mNnstomarSelectionTable);
	}

	@Override
	public void updateMNnstomarSelectionTable(List<MNnstomar> mNnstomarList) {
		// Replaces the table's rows with the given list; fails with NullPointerException if
		// addMNnstomarSelectionTable has not run.
		mNnstomarSelectionTable.getTcHelper().updateData(mNnstomarList);
	}

	@Override
	public void setSumBrutoDomacaVrednostFieldValue(BigDecimal value) {
		((TextField) serviceSumValueForm.getField("sumBrutoDomacaVrednost")).setConvertedValue(value);
	}
	
	@Override
	public void setSumSelectedBrutoDomacaVrednostFieldValue(BigDecimal value) {
		((TextField) serviceSumValueForm.getField("sumSelectedBrutoDomacaVrednost")).setConvertedValue(value);
	}

	@Override
	public ServiceTablePresenter addServiceTable(ProxyData proxyData, VStoritve storitveFilterData) {
		// A fresh bus per table keeps that table's view events local to its own presenter, while
		// the presenter also receives the shared presenter bus.
		EventBus localEventBus = new EventBus();
		serviceTableViewImpl = new ServiceTableViewImpl(localEventBus, getProxy());
		ServiceTablePresenter weatherTablePresenter =
				new ServiceTablePresenter(getPresenterEventBus(), localEventBus, proxyData, serviceTableViewImpl, storitveFilterData);
		// The table is appended to the window layout after middleLayout, not inside it; the view
		// reference is kept for the column setters.
		getLayout().addComponent(serviceTableViewImpl.getLazyCustomTable());
		return weatherTablePresenter;
	}

	@Override
	public ServiceWorkOrderTablePresenter addWorkOrdersTable(ProxyData proxyData, VMDeNa mDeNaFilterData) {
		// Same wiring as addServiceTable, but over work-order filter data and a
		// ServiceWorkOrderTableViewImpl.
		EventBus localEventBus = new EventBus();
		workOrderTableViewImpl = new ServiceWorkOrderTableViewImpl(localEventBus, getProxy());
		ServiceWorkOrderTablePresenter workOrderTablePresenter =
				new ServiceWorkOrderTablePresenter(getPresenterEventBus(), localEventBus, proxyData, workOrderTableViewImpl, mDeNaFilterData);
		getLayout().addComponent(workOrderTableViewImpl.getLazyCustomTable());
		return workOrderTablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Resets fifteen filter fields to null; nnlocationId and the four checkboxes keep their
		// values.
		serviceFilterForm.getField("dateFromFilter").setValue(null);
		serviceFilterForm.getField("dateToFilter").setValue(null);
		serviceFilterForm.getField("datumOdFromFilter").setValue(null);
		serviceFilterForm.getField("datumOdToFilter").setValue(null);
		serviceFilterForm.getField("datumDoFromFilter").setValue(null);
		serviceFilterForm.getField("datumDoToFilter").setValue(null);
		serviceFilterForm.getField("serviceTypeFilter").setValue(null);
		serviceFilterForm.getField("nnstomarFilter").setValue(null);
		serviceFilterForm.getField("storitev").setValue(null);
		serviceFilterForm.getField("plovilaIme").setValue(null);
		serviceFilterForm.getField("ownerFilter").setValue(null);
		serviceFilterForm.getField("boatCoowner").setValue(null);
		serviceFilterForm.getField("kupciManager").setValue(null);
		serviceFilterForm.getField("kupciVrsta").setValue(null);
		serviceFilterForm.getField("idImportBatch").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	public ServiceTableViewImpl getServiceTableViewImpl() {
		return serviceTableViewImpl;
	}
	
	public ServiceWorkOrderTableViewImpl getWorkOrderTableViewImpl() {
		return workOrderTableViewImpl;
	}
	
	@Override
	public void setDateFromFilterFieldValue(Date value) {
		((BasicDateField) serviceFilterForm.getField("dateFromFilter")).setValue(value);
	}

	@Override
	public void setDateToFilterFieldValue(Date value) {
		((BasicDateField) serviceFilterForm.getField("dateToFilter")).setValue(value);
	}

	@Override
	public void setIdImportBatchFieldValue(Long value) {
		((TextField) serviceFilterForm.getField("idImportBatch")).setConvertedValue(value);
	}

	@Override
	public void setServiceInvoicedFieldValue(Boolean value) {
		// Set through the held CustomCheckBox reference with setComponentValue, not through the
		// form.
		serviceInvoicedField.setComponentValue(value);
	}
	
	@Override
	public void setServiceHideStornoFieldValue(Boolean value) {
		serviceHideStornoField.setComponentValue(value);
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		// Only visibility changes; the field stays bound in the filter form.
		serviceFilterForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setStoritevFieldVisible(boolean visible) {
		serviceFilterForm.getField("storitev").setVisible(visible);
	}
	
	@Override
	public void setDoNotFilterByOwnerFieldVisible(boolean visible) {
		// Uses the held checkbox reference, as with the other checkbox setters.
		doNotFilterByOwnerField.setVisible(visible);	
	}

	@Override
	public void setBoatCoownerFieldVisible(boolean visible) {
		serviceFilterForm.getField("boatCoowner").setVisible(visible);
	}

	@Override
	public void setKupciManagerFieldVisible(boolean visible) {
		serviceFilterForm.getField("kupciManager").setVisible(visible);
	}

	@Override
	public void setKupciVrstaFieldVisible(boolean visible) {
		serviceFilterForm.getField("kupciVrsta").setVisible(visible);
	}

	@Override
	public void setIdImportBatchFieldVisible(boolean visible) {
		serviceFilterForm.getField("idImportBatch").setVisible(visible);
	}

	@Override
	public void setServiceHideStornoFieldVisible(boolean visible) {
		serviceHideStornoField.setVisible(visible);
	}

	@Override
	public boolean isServiceHideStornoFieldVisible() {
		// Lets the presenter read back the visibility it set on the hide-cancelled checkbox.
		return serviceHideStornoField.isVisible();
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		// Disabling keeps the field visible and bound but blocks user edits.
		serviceFilterForm.getField("nnlocationId").setEnabled(enabled);
	}

	@Override
	public void setMDeNaStevilkaColumnVisible(boolean visible) {
		// Visibility maps to collapse state inverted: visible true gives collapsed false. Needs
		// serviceTableViewImpl, so addServiceTable must have run.
		serviceTableViewImpl.getLazyCustomTable().getCustomTable().setColumnCollapsed("mDeNaStevilka", !visible);
	}

	@Override
	public void setOwnerColumnVisible(boolean visible) {
		serviceTableViewImpl.getLazyCustomTable().getCustomTable().setColumnCollapsed("owner", !visible);
	}

	public SearchButtonsLayout getSearchButtonsLayout() {
		return searchButtonsLayout;
	}
	
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Adds the Enter-key shortcut to the search button; removeSearchButtonClickShortcut
		// removes it again.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	@Override
	public void updateStoritevField(List<MNnstomar> serviceCodes) {
		((BasicComboBox)serviceFilterForm.getField("storitev")).updateBeanContainer(serviceCodes, MNnstomar.class, String.class);
	}
}
