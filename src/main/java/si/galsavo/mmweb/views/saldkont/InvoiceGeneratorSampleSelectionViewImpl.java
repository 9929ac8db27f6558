/*
 * Builds the sample selection screen as a vertical stack: a bordered filter box, search buttons,
 * an empty area for the sample table and a navigation row with a forward button. The filter box
 * has a row of bean-bound filter fields and a row holding two placeholder layouts for the service
 * filter and service code tables. init must run first, because it creates the bean field group,
 * the field creator and the placeholder layouts that every later add, update and field method
 * depends on. The three tables are added afterwards by the presenter, and each gets an extra
 * checkbox column built from a selection list the caller passes in. Buttons, checkbox columns and
 * opened views are all handed the presenter event bus, so user actions are routed back to the
 * presenter.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.views.service.SampleTablePresenter;
import si.galsavo.mmweb.views.service.SampleTableViewImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;
import si.galsavo.webcommon.events.base.ButtonForwardClickedEvent;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.ForwardButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class InvoiceGeneratorSampleSelectionViewImpl extends BaseViewVerticalLayoutImpl implements InvoiceGeneratorSampleSelectionView {

	/**
	 * Holds the filter fields bound to the bean given to init; the setters and getters below fetch
	 * fields from it by the same property ids used in createFirstFilterRowLayout.
	 */
	private BeanFieldGroup<VMVzorciPs> sampleFilterForm;
	private FieldCreator<VMVzorciPs> sampleFilterFieldCreator;
	private HorizontalLayout serviceFilterTableLayout;
	private HorizontalLayout serviceCodeTableLayout;
	/**
	 * Stays null until addServiceFilterTable runs, so updateServiceFilterTable must not be called
	 * before it.
	 */
	private CustomTable<Nnstofilter> serviceFilterTable;
	/**
	 * Set only by addServiceCodeTable; updateServiceCodeTable and setServiceCodeTableHeaderCaption
	 * depend on it.
	 */
	private CustomTable<MNnstomar> serviceCodeTable;
	private SearchButtonsLayout searchButtonsLayout;
	/**
	 * Set by addSampleTable; setSampleTableHeaderCaption needs it to exist.
	 */
	private SampleTableViewImpl sampleTableViewImpl;
	private VerticalLayout sampleTableLayout;
	private ForwardButton forwardButton;

	public InvoiceGeneratorSampleSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, true, true);
	}

	@Override
	public void init(VMVzorciPs sampleFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, because the first filter row
		// asks the field creator for its fields.
		initFormsAndFieldCreators(sampleFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VMVzorciPs sampleFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		sampleFilterForm = getProxy().getWebUtilityManager().createFormForBean(VMVzorciPs.class, sampleFilterData);
		sampleFilterFieldCreator = new FieldCreator<>(VMVzorciPs.class, sampleFilterForm, dataSourceMap,
				getPresenterEventBus(), sampleFilterData, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * Components are stacked top to bottom in the order they are added, so reordering these calls
	 * reorders the screen.
	 */
	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager()
				.createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		addComponent(filterLayout);
		filterLayout.addComponent(createFirstFilterRowLayout());
		filterLayout.addComponent(createSecondFilterRowLayout());
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		addComponent(searchButtonsLayout);
		// Left empty here and filled later by addSampleTable.
		sampleTableLayout = new VerticalLayout();
		addComponent(sampleTableLayout);
		addComponent(createNavigationLayout());
	}

	private HorizontalLayout createFirstFilterRowLayout() {
		// Each field is created by property id from the bound bean; the later setters look these
		// same ids up in sampleFilterForm, so renaming an id here breaks them.
		Component pogodbaNnlocationIdField = sampleFilterFieldCreator.createComponentByPropertyID("pogodbaNnlocationId");
		pogodbaNnlocationIdField.setWidth(100f, Unit.POINTS);
		Component dateFromFilterField = sampleFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		dateFromFilterField.setWidth(70f, Unit.POINTS);
		Component dateToFilterField = sampleFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		dateToFilterField.setWidth(70f, Unit.POINTS);
		Component plovilaImeField = sampleFilterFieldCreator.createComponentByPropertyID("plovilaIme");
		plovilaImeField.setWidth(100f, Unit.POINTS);
		Component ownerField = sampleFilterFieldCreator.createComponentByPropertyID("owner");
		ownerField.setWidth(100f, Unit.POINTS);
		Component kupciVrstaField = sampleFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		kupciVrstaField.setWidth(100f, Unit.POINTS);
		// Both step buttons carry the dateFromFilter id, so the presenter receives the same id
		// from both and tells back from forward by the event type.
		BackButton dateBackButton = getProxy().getWebUtilityManager().createBackButtonLink(getPresenterEventBus(), 
				new ButtonBackClickedEvent("dateFromFilter"));
		ForwardButton dateForwardButton = getProxy().getWebUtilityManager().createForwardButtonLink(getPresenterEventBus(),
				new ButtonForwardClickedEvent("dateFromFilter"));
		HorizontalLayout firstFilterRowLayout = new HorizontalLayout();
		firstFilterRowLayout.setSpacing(true);
		firstFilterRowLayout.addComponents(pogodbaNnlocationIdField, dateFromFilterField, dateToFilterField, dateBackButton, dateForwardButton, 
				plovilaImeField, ownerField, kupciVrstaField);
		// Both link buttons sit at the bottom of the row, level with the input parts of the
		// neighbouring fields.
		firstFilterRowLayout.setComponentAlignment(dateBackButton, Alignment.BOTTOM_LEFT);
		firstFilterRowLayout.setComponentAlignment(dateForwardButton, Alignment.BOTTOM_LEFT);
		return firstFilterRowLayout;
	}

	/**
	 * Creates only the empty placeholders for the two quick-selection tables. Equal expand ratios
	 * of 1 give each half of the full row width.
	 */
	private HorizontalLayout createSecondFilterRowLayout() {
		serviceFilterTableLayout = new HorizontalLayout();
		serviceFilterTableLayout.setWidth(100f, Unit.PERCENTAGE);
		serviceCodeTableLayout = new HorizontalLayout();
		serviceCodeTableLayout.setWidth(100f, Unit.PERCENTAGE);
		HorizontalLayout secondFilterRowLayout = new HorizontalLayout();
		secondFilterRowLayout.setWidth(100f, Unit.PERCENTAGE);
		secondFilterRowLayout.setSpacing(true);
		secondFilterRowLayout.addComponents(serviceFilterTableLayout, serviceCodeTableLayout);
		secondFilterRowLayout.setExpandRatio(serviceFilterTableLayout, 1f);
		secondFilterRowLayout.setExpandRatio(serviceCodeTableLayout, 1f);
		return secondFilterRowLayout;
	}

	/**
	 * The inner buttons layout is aligned bottom right inside a full-width row, which pushes the
	 * forward button to the right edge.
	 */
	private HorizontalLayout createNavigationLayout() {
		HorizontalLayout navigationLayout = new HorizontalLayout();
		navigationLayout.setWidth(100, Unit.PERCENTAGE);
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		navigationLayout.addComponent(buttonsLayout);
		navigationLayout.setComponentAlignment(buttonsLayout, Alignment.BOTTOM_RIGHT);
		// Starts with the PREVIEW_NS translation as caption; setForwardButtonCaption can replace
		// it later.
		forwardButton = new ForwardButton(getPresenterEventBus(), getProxy().getTranslation("PREVIEW_NS"),
				new InvoiceEvents.InvoiceGeneratorSampleSelectionEvent());
		buttonsLayout.addComponent(forwardButton);
		return navigationLayout;
	}

	@Override
	public void addServiceFilterTable(List<Nnstofilter> selectedServiceFilters) {
		// Each call creates and appends a new table, so calling it twice leaves two tables in the
		// layout while the field refers only to the second.
		serviceFilterTable = createServiceFilterTable(selectedServiceFilters);
		serviceFilterTableLayout.addComponent(serviceFilterTable);
	}

	private CustomTable<Nnstofilter> createServiceFilterTable(List<Nnstofilter> selectedServiceFilters) {
		// Shows five rows per page; the checkbox column generator is given the caller's
		// selectedServiceFilters list together with the presenter event bus.
		CustomTable<Nnstofilter> serviceFilterTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), 
				Nnstofilter.class, "id", "serviceFilterQuickSelectionTablePropertyId");
		serviceFilterTable.setWidth(100f, Unit.PERCENTAGE);
		serviceFilterTable.setPageLength(5);
		CheckBoxColumnGenerator<Nnstofilter> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedServiceFilters);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn("serviceFilterTableColumnId", checkBoxColumnGenerator);
		serviceFilterTable.addExtraColumns(selectedExtraColumn);
		return serviceFilterTable;
	}
	
	@Override
	public void updateServiceFilterTable(List<Nnstofilter> serviceFilters) {
		// Replaces the rows through the table's helper; requires addServiceFilterTable to have run
		// first.
		serviceFilterTable.getTcHelper().updateData(serviceFilters);
	}

	@Override
	public void addServiceCodeTable(List<MNnstomar> selectedServiceCodes) {
		// Same single-call rule as addServiceFilterTable applies.
		serviceCodeTable = createServiceCodeTable(selectedServiceCodes);
		serviceCodeTableLayout.addComponent(serviceCodeTable);
	}

	private CustomTable<MNnstomar> createServiceCodeTable(List<MNnstomar> selectedServiceCodes) {
		CustomTable<MNnstomar> serviceCodeTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), 
				MNnstomar.class, "sifra", "serviceCodeQuickSelectionTablePropertyId");
		serviceCodeTable.setWidth(100f, Unit.PERCENTAGE);
		serviceCodeTable.setPageLength(5);
		CheckBoxColumnGenerator<MNnstomar> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedServiceCodes);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn("serviceCodeTableColumnId", checkBoxColumnGenerator);
		serviceCodeTable.addExtraColumns(selectedExtraColumn);
		// Gives the checkbox column a fixed header; the service filter table's checkbox column
		// gets no header in this class.
		serviceCodeTable.setColumnHeader("serviceCodeTableColumnId", "&#x2610;");
		return serviceCodeTable;
	}
	
	@Override
	public void updateServiceCodeTable(List<MNnstomar> serviceCodes) {
		serviceCodeTable.getTcHelper().updateData(serviceCodes);
	}

	@Override
	public void setServiceCodeTableHeaderCaption(String propertyId, String caption) {
		serviceCodeTable.setColumnHeader(propertyId, caption);
	}

	@Override
	public SampleTablePresenter addSampleTable(ProxyData proxyData, VMVzorciPs sampleFilterData, List<VMVzorciPs> selectedSamples) {
		// A new local bus per call links the sample table view to its presenter separately from
		// the presenter event bus, which the presenter also receives.
		EventBus localEventBus = new EventBus();
		sampleTableViewImpl = new SampleTableViewImpl(localEventBus, getProxy());
		SampleTablePresenter sampleTablePresenter = new SampleTablePresenter(getPresenterEventBus(), localEventBus, proxyData, 
				sampleTableViewImpl, sampleFilterData, 10);
		CheckBoxColumnGenerator<VMVzorciPs> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedSamples);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn("sampleTableColumnId", checkBoxColumnGenerator);
		// The checkbox column goes on the inner CustomTable, while the lazy wrapper is what gets
		// placed in the layout.
		sampleTableViewImpl.getLazyCustomTable().getCustomTable().addExtraColumns(selectedExtraColumn);
		sampleTableLayout.addComponent(sampleTableViewImpl.getLazyCustomTable());
		return sampleTablePresenter;
	}

	@Override
	public void setSampleTableHeaderCaption(String propertyId, String caption) {
		// Works on the inner table of the lazy wrapper and needs addSampleTable to have run.
		sampleTableViewImpl.getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void setForwardButtonCaption(String caption) {
		forwardButton.setCaption(caption);
	}

	@Override
	public void setPogodbaNnlocationIdFieldEnabled(boolean enabled) {
		// BeanFieldGroup.getField returns null for an unbound id, so these ids must match the
		// fields created in the first filter row.
		sampleFilterForm.getField("pogodbaNnlocationId").setEnabled(enabled);		
	}

	@Override
	public void setPogodbaNnlocationIdFieldVisible(boolean visible) {
		sampleFilterForm.getField("pogodbaNnlocationId").setVisible(visible);		
	}

	/**
	 * setConvertedValue passes the LocalDate through the field's converter, so the field ends up
	 * holding its own presentation type.
	 */
	@Override
	public void setDateFromFilterFieldValue(LocalDate value) {
		((BasicDateField) sampleFilterForm.getField("dateFromFilter")).setConvertedValue(value);				
	}

	@Override
	public void setDateToFilterFieldValue(LocalDate value) {
		((BasicDateField) sampleFilterForm.getField("dateToFilter")).setConvertedValue(value);				
	}

	/**
	 * Returns the field's raw Date without converting back to LocalDate; an empty field gives
	 * null.
	 */
	@Override
	public Date getDateFromFilterFieldValue() {
		return ((BasicDateField) sampleFilterForm.getField("dateFromFilter")).getValue();
	}

	@Override
	public Date getDateToFilterFieldValue() {
		return ((BasicDateField) sampleFilterForm.getField("dateToFilter")).getValue();
	}

	@Override
	public void setPlovilaImeFieldValue(String value) {
		((BasicTextField) sampleFilterForm.getField("plovilaIme")).setValue(value);				
	}

	@Override
	public void setOwnerFieldValue(String value) {
		((BasicTextField) sampleFilterForm.getField("owner")).setValue(value);				
	}

	/**
	 * Unlike the text fields, the combo box is set by item id through selectValueById, not by
	 * setting its value directly.
	 */
	@Override
	public void setKupciVrstaFieldValue(String value) {
		((BasicComboBox) sampleFilterForm.getField("kupciVrsta")).selectValueById(value);
		
	}

	/**
	 * Paired with removeSearchButtonClickShortcut so the presenter can switch Enter-to-search on
	 * and off.
	 */
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	/**
	 * The owner and vessel info views and the sample form are opened through the shared view
	 * shower, which gets the presenter event bus.
	 */
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showSampleFormView(MVzorciPs sample) {
		getProxy().getViewShower().showSampleFormView(getPresenterEventBus(), sample);
		
	}

}
