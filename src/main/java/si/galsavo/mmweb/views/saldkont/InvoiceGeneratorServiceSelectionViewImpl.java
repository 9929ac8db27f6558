/*
 * Builds the invoice generator screen on which services are picked for invoicing, as a Vaadin
 * vertical layout. The screen has a bordered filter area bound to a VStoritve bean, the search
 * buttons, a placeholder for the service table and a row of navigation buttons. Every button,
 * checkbox column and dialog posts its events on the presenter event bus, so this class only
 * builds components and sets their values. init must run first, because it creates the form and
 * the empty containers. The add*Table methods then fill those containers, and the update and
 * caption methods work only on tables that have already been added.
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
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTableViewImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;
import si.galsavo.webcommon.events.base.ButtonForwardClickedEvent;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.ForwardButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class InvoiceGeneratorServiceSelectionViewImpl extends BaseViewVerticalLayoutImpl implements InvoiceGeneratorServiceSelectionView {
	
	/**
	 * The form is bound to the VStoritve filter bean passed to init. Each field is found later by
	 * its property id string, for example "dateFromFilter", so those ids must match the bean's
	 * property names.
	 */
	private BeanFieldGroup<VStoritve> serviceFilterForm;
	/**
	 * Built on the same form as serviceFilterForm, so every component it creates is bound to that
	 * form and can be looked up through getField.
	 */
	private FieldCreator<VStoritve> serviceFilterFieldCreator;
	
	/**
	 * Empty containers created by createSecondFilterRowLayout, which share the filter area's
	 * second row in equal halves. The quick-selection tables are put into them later by
	 * addServiceFilterTable and addServiceCodeTable.
	 */
	private HorizontalLayout serviceFilterTableLayout;
	private HorizontalLayout serviceCodeTableLayout;
	
	/**
	 * Null until the matching add*Table method runs. The update and header-caption methods
	 * dereference these fields without a check, so those calls must come after the add.
	 */
	private CustomTable<Nnstofilter> serviceFilterTable;
	private CustomTable<MNnstomar> serviceCodeTable;
	
	private SearchButtonsLayout searchButtonsLayout;
	
	/**
	 * Set only by addServiceTable. setServiceTableHeaderCaption reads it, so it depends on that
	 * call having happened first.
	 */
	private ServiceTableViewImpl serviceTableViewImpl;
	private VerticalLayout serviceTableLayout;
	
	/**
	 * All three buttons carry a fixed event that they post on the presenter bus when clicked. They
	 * are kept as fields so that their visibility can be changed after the layout is built.
	 */
	private ControlButton updateServicesCommentButton;
	private ControlButton openWokAttachmentManagerButton;
	private ControlButton createConditionaServicesButton;
	
	public InvoiceGeneratorServiceSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, true, true);
	}

	@Override
	public void init(VStoritve storitveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and field creator must exist before initLayout, because building the first
		// filter row creates its fields through serviceFilterFieldCreator.
		initFormsAndFieldCreators(storitveFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VStoritve storitveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		serviceFilterForm = getProxy().getWebUtilityManager().createFormForBean(VStoritve.class, storitveFilterData);
		serviceFilterFieldCreator = new FieldCreator<>(VStoritve.class, serviceFilterForm, dataSourceMap, getPresenterEventBus(),
				storitveFilterData, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// A bordered container that holds both filter rows, kept apart from the search buttons and
		// the results below it.
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		addComponent(filterLayout);
		
		filterLayout.addComponent(createFirstFilterRowLayout());
		filterLayout.addComponent(createSecondFilterRowLayout());
		
		// Added after the filter area and before the table placeholder, which sets the order top
		// to bottom: filters, search buttons, service table, navigation buttons.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		addComponent(searchButtonsLayout);
		
		// Stays empty until addServiceTable adds the lazy service table to it.
		serviceTableLayout = new VerticalLayout();
		addComponent(serviceTableLayout);
		
		addComponent(createNavigationLayout());
	}
	
	private VerticalLayout createFirstFilterRowLayout() {
		// The cast assumes the field creator returns a BasicComboBox for "nnlocationId". With null
		// selection turned off, the user cannot pick an empty entry in the location box.
		BasicComboBox nnlocationIdField = (BasicComboBox) serviceFilterFieldCreator.createComponentByPropertyID("nnlocationId");
		nnlocationIdField.setWidth(100, Unit.POINTS);
		nnlocationIdField.setNullSelectionAllowed(false);
		Component dateFromFilterField = serviceFilterFieldCreator.createComponentByPropertyID("dateFromFilter");
		dateFromFilterField.setWidth(70, Unit.POINTS);
		Component dateToFilterField = serviceFilterFieldCreator.createComponentByPropertyID("dateToFilter");
		dateToFilterField.setWidth(70, Unit.POINTS);
		Component idImportBatchField = serviceFilterFieldCreator.createComponentByPropertyID("idImportBatch");
		idImportBatchField.setWidth(100, Unit.POINTS);
		Component plovilaImeField = serviceFilterFieldCreator.createComponentByPropertyID("plovilaIme");
		plovilaImeField.setWidth(100, Unit.POINTS);
		Component ownerFilterField = serviceFilterFieldCreator.createComponentByPropertyID("ownerFilter");
		ownerFilterField.setWidth(100, Unit.POINTS);
		Component kupciVrstaField = serviceFilterFieldCreator.createComponentByPropertyID("kupciVrsta");
		kupciVrstaField.setWidth(100, Unit.POINTS);
		// The checkbox and reference fields get no fixed width and keep whatever size the field
		// creator gives them.
		Component onlyContractField = serviceFilterFieldCreator.createComponentByPropertyID("onlyContracts");
		Component onlyTransitField = serviceFilterFieldCreator.createComponentByPropertyID("onlyTransit");
		Component idPlovilaCarinaField = serviceFilterFieldCreator.createComponentByPropertyID("idPlovilaCarina");
		Component idServiceCondField = serviceFilterFieldCreator.createComponentByPropertyID("idServiceCond");
		
		// Both date buttons carry the property id "dateFromFilter" in their events, so whoever
		// receives the event gets that id.
		BackButton dateBackButton = getProxy().getWebUtilityManager()
				.createBackButtonLink(getPresenterEventBus(), new ButtonBackClickedEvent("dateFromFilter"));
		ForwardButton dateForwardButton = getProxy().getWebUtilityManager()
				.createForwardButtonLink(getPresenterEventBus(), new ButtonForwardClickedEvent("dateFromFilter"));
		
		HorizontalLayout firstLineFilterRowLayout = new HorizontalLayout();
		firstLineFilterRowLayout.setSpacing(true);
		firstLineFilterRowLayout.addComponents(nnlocationIdField, dateFromFilterField, dateToFilterField, dateBackButton,
				dateForwardButton, idImportBatchField, plovilaImeField, ownerFilterField, kupciVrstaField, onlyContractField, onlyTransitField);
		// Bottom alignment places the caption-less buttons and checkboxes level with the input
		// boxes of the captioned fields next to them.
		firstLineFilterRowLayout.setComponentAlignment(dateBackButton, Alignment.BOTTOM_LEFT);
		firstLineFilterRowLayout.setComponentAlignment(dateForwardButton, Alignment.BOTTOM_LEFT);
		firstLineFilterRowLayout.setComponentAlignment(onlyContractField, Alignment.BOTTOM_LEFT);
		firstLineFilterRowLayout.setComponentAlignment(onlyTransitField, Alignment.BOTTOM_LEFT);
		
		// Clicking this button posts ShowWorkAttachmentManagerViewEvent; the view itself is opened
		// only through showWorkAttachmentManagerView.
		openWokAttachmentManagerButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("COUNTER_INVENTORY"), 
				new AttachmentEvents.ShowWorkAttachmentManagerViewEvent());
		// Posts only a confirmation event; no services are generated inside this class.
		createConditionaServicesButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("GENERATE_CONDITIONAL_SERVICES"),
				new InvoiceEvents.GenerateConditionalServicesConfirmationEvent());
		
		HorizontalLayout secondLineFilterRowLayout = new HorizontalLayout();
		secondLineFilterRowLayout.setSpacing(true);
		secondLineFilterRowLayout.addComponents(idPlovilaCarinaField, openWokAttachmentManagerButton,
				idServiceCondField, createConditionaServicesButton);
		secondLineFilterRowLayout.setComponentAlignment(openWokAttachmentManagerButton, Alignment.BOTTOM_LEFT);
		secondLineFilterRowLayout.setComponentAlignment(createConditionaServicesButton, Alignment.BOTTOM_LEFT);
		
		VerticalLayout firstFilterRowLayout = new VerticalLayout();
		firstFilterRowLayout.setSpacing(true);
		firstFilterRowLayout.addComponent(firstLineFilterRowLayout);
		firstFilterRowLayout.addComponent(secondLineFilterRowLayout);
		
		return firstFilterRowLayout;
	}
	
	/**
	 * Both halves get an expand ratio of 1f, so in the full-width row each one takes half the
	 * space, for example two equal 50% parts.
	 */
	private HorizontalLayout createSecondFilterRowLayout() {
		serviceFilterTableLayout = new HorizontalLayout();
		serviceFilterTableLayout.setWidth(100, Unit.PERCENTAGE);
		serviceCodeTableLayout = new HorizontalLayout();
		serviceCodeTableLayout.setWidth(100, Unit.PERCENTAGE);
		
		HorizontalLayout secondFilterRowLayout = new HorizontalLayout();
		secondFilterRowLayout.setWidth(100, Unit.PERCENTAGE);
		secondFilterRowLayout.setSpacing(true);
		secondFilterRowLayout.addComponents(serviceFilterTableLayout, serviceCodeTableLayout);
		secondFilterRowLayout.setExpandRatio(serviceFilterTableLayout, 1f);
		secondFilterRowLayout.setExpandRatio(serviceCodeTableLayout, 1f);
		
		return secondFilterRowLayout;
	}
	
	private HorizontalLayout createNavigationLayout() {
		HorizontalLayout navigationLayout = new HorizontalLayout();
		navigationLayout.setWidth(100, Unit.PERCENTAGE);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// The caption joins two translated strings with a single space between them.
		updateServicesCommentButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("UPDATE_V") + " " + getProxy().getTranslation("COMMENT_NP"),
				new InvoiceEvents.InvoiceGeneratorUpdateOpenServicesCommentEvent());
		// The forward button moves the wizard on by posting InvoiceGeneratorServiceSelectionEvent
		// on the presenter bus.
		ForwardButton forwardButton = new ForwardButton(getPresenterEventBus(), getProxy().getTranslation("PREVIEW_NS"), 
				new InvoiceEvents.InvoiceGeneratorServiceSelectionEvent());
		buttonsLayout.addComponents(updateServicesCommentButton, forwardButton);
		buttonsLayout.setComponentAlignment(updateServicesCommentButton, Alignment.BOTTOM_RIGHT);
		buttonsLayout.setComponentAlignment(forwardButton, Alignment.BOTTOM_RIGHT);
		
		navigationLayout.addComponent(buttonsLayout);
		// The full-width outer layout, with its inner layout aligned bottom right, pushes both
		// buttons to the right edge of the screen.
		navigationLayout.setComponentAlignment(buttonsLayout, Alignment.BOTTOM_RIGHT);
		return navigationLayout;
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showQuestion(DialogType dialogType, String question, String senderId) {
		// Always shown with QUESTION severity. The senderId is handed to the window manager
		// together with the presenter bus.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), dialogType, 
				Severity.QUESTION, question, true, senderId);
	}
	
	@Override
	public void addServiceFilterTable(List<Nnstofilter> selectedServiceFilters) {
		// Each call adds another table to serviceFilterTableLayout, and the field then refers to
		// the newest one.
		serviceFilterTable = createServiceFilterTable(selectedServiceFilters);
		serviceFilterTableLayout.addComponent(serviceFilterTable);
	}
	
	private CustomTable<Nnstofilter> createServiceFilterTable(List<Nnstofilter> selectedServiceFilters) {
		// Rows are keyed by the "id" property, and the last argument names the table's property id
		// setting.
		CustomTable<Nnstofilter> serviceFilterTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(),
				Nnstofilter.class, "id", "serviceFilterQuickSelectionTablePropertyId");
		serviceFilterTable.setWidth(100, Unit.PERCENTAGE);
		// Shows five rows at a time, which keeps the quick-selection table short next to its
		// neighbour.
		serviceFilterTable.setPageLength(5);
		
		// The checkbox column works on the list it is given, and checkbox changes are reported on
		// the presenter bus.
		CheckBoxColumnGenerator<Nnstofilter> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedServiceFilters);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn("serviceFilterTableColumnId",
				checkBoxColumnGenerator);
		serviceFilterTable.addExtraColumns(selectedExtraColumn);
		
		return serviceFilterTable;
	}
	
	@Override
	public void updateServiceFilterTable(List<Nnstofilter> serviceFilters) {
		// Replaces the rows through the table's helper and keeps the checkbox column. This needs
		// addServiceFilterTable to have run first.
		serviceFilterTable.getTcHelper().updateData(serviceFilters);
	}
	
	@Override
	public void addServiceCodeTable(List<MNnstomar> selectedServiceCodes) {
		serviceCodeTable = createServiceCodeTable(selectedServiceCodes);
		serviceCodeTableLayout.addComponent(serviceCodeTable);
	}
	
	/**
	 * Built the same way as the filter table, except that rows are keyed by "sifra" and the
	 * checkbox column gets an explicit header.
	 */
	private CustomTable<MNnstomar> createServiceCodeTable(List<MNnstomar> selectedServiceCodes) {
		CustomTable<MNnstomar> serviceCodeTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(),
				MNnstomar.class, "sifra", "serviceCodeQuickSelectionTablePropertyId");
		serviceCodeTable.setWidth(100, Unit.PERCENTAGE);
		serviceCodeTable.setPageLength(5);
		
		CheckBoxColumnGenerator<MNnstomar> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedServiceCodes);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn("serviceCodeTableColumnId",
				checkBoxColumnGenerator);
		serviceCodeTable.addExtraColumns(selectedExtraColumn);
		// The checkbox column header is set to an HTML character entity instead of a translated
		// caption.
		serviceCodeTable.setColumnHeader("serviceCodeTableColumnId", "&#x2610;");
		
		return serviceCodeTable;
	}
	
	@Override
	public void updateServiceCodeTable(List<MNnstomar> serviceCodes) {
		// Needs addServiceCodeTable to have run first, or serviceCodeTable is still null.
		serviceCodeTable.getTcHelper().updateData(serviceCodes);
	}
	
	@Override
	public void setServiceCodeTableHeaderCaption(String propertyId, String caption) {
		serviceCodeTable.setColumnHeader(propertyId, caption);
	}
	
	@Override
	public ServiceTablePresenter addServiceTable(ProxyData proxyData, VStoritve storitveFilterData, List<VStoritve> selectedServices) {
		// A separate bus keeps the service table's own events away from the presenter bus. The
		// presenter gets both buses so it can connect the table to the rest of the screen.
		EventBus localEventBus = new EventBus();
		serviceTableViewImpl = new ServiceTableViewImpl(localEventBus, getProxy());
		ServiceTablePresenter serviceTablePresenter = new ServiceTablePresenter(getPresenterEventBus(), localEventBus, 
				proxyData, serviceTableViewImpl, storitveFilterData);
		// The checkbox column uses the presenter bus and not the local one, so selection changes
		// go straight to the outer presenter.
		CheckBoxColumnGenerator<VStoritve> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedServices);
		TableExtraColumn selectedExtraColumn = new TableExtraColumn("serviceTableColumnId",
				checkBoxColumnGenerator);
		// The extra column is added once the presenter has been built on top of the view.
		serviceTableViewImpl.getLazyCustomTable().getCustomTable().addExtraColumns(selectedExtraColumn);
		// The lazy wrapper, not the inner CustomTable, goes into the placeholder. The returned
		// presenter is what the caller uses to drive the table.
		serviceTableLayout.addComponent(serviceTableViewImpl.getLazyCustomTable());
		
		return serviceTablePresenter;
	}
	
	@Override
	public void setServiceTableHeaderCaption(String propertyId, String caption) {
		// Works through the wrapper to reach the inner table, and needs addServiceTable to have
		// run first.
		serviceTableViewImpl.getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}
	
	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		// Looked up in the bound form, so it changes the same component that
		// createFirstFilterRowLayout placed in the first row.
		serviceFilterForm.getField("nnlocationId").setEnabled(enabled);
	}
	
	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		serviceFilterForm.getField("nnlocationId").setVisible(visible);
	}
	
	@Override
	public void setUpdateServicesCommentButtonVisible(Boolean visible) {
		updateServicesCommentButton.setVisible(visible);
	}
	
	/**
	 * setConvertedValue passes the LocalDate through the field's converter. The getters below
	 * return the field's raw java.util.Date, so setting and reading use different types.
	 */
	@Override
	public void setDateFromFilterFieldValue(LocalDate value) {
		((BasicDateField)serviceFilterForm.getField("dateFromFilter")).setConvertedValue(value);
	}
	
	@Override
	public void setDateToFilterFieldValue(LocalDate value) {
		((BasicDateField)serviceFilterForm.getField("dateToFilter")).setConvertedValue(value);
	}
	
	@Override
	public Date getDateFromFilterFieldValue() {
		return ((BasicDateField)serviceFilterForm.getField("dateFromFilter")).getValue();
	}
	
	@Override
	public Date getDateToFilterFieldValue() {
		return ((BasicDateField)serviceFilterForm.getField("dateToFilter")).getValue();
	}
	
	/**
	 * The Long goes through the text field's converter and is not set as a string directly.
	 */
	@Override
	public void setIdImportBatchFieldValue(Long value) {
		((BasicTextField)serviceFilterForm.getField("idImportBatch")).setConvertedValue(value);
	}
	
	/**
	 * Plain strings are set directly, with no converter.
	 */
	@Override
	public void setPlovilaImeFieldValue(String value) {
		((BasicTextField)serviceFilterForm.getField("plovilaIme")).setValue(value);
	}
	
	@Override
	public void setOwnerFilterFieldValue(String value) {
		((BasicTextField)serviceFilterForm.getField("ownerFilter")).setValue(value);
	}
	
	/**
	 * Picks the combo box item whose id equals the given value, not its caption.
	 */
	@Override
	public void setKupciVrstaFieldValue(String value) {
		((BasicComboBox)serviceFilterForm.getField("kupciVrsta")).selectValueById(value);
	}
	
	/**
	 * Both checkbox setters take a Boolean object and pass it on as it is.
	 */
	@Override
	public void setOnlyContractFieldValue(Boolean value) {
		((BasicCheckBox)serviceFilterForm.getField("onlyContracts")).setValue(value);
	}
	
	@Override
	public void setOnlyTransitFieldValue(Boolean value) {
		((BasicCheckBox)serviceFilterForm.getField("onlyTransit")).setValue(value);
	}
	
	/**
	 * This method and removeSearchButtonClickShortcut add and remove the Enter shortcut on the
	 * search button.
	 */
	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}
	
	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}
	
	/**
	 * Each show* method hands the presenter bus to the view shower, so the view it opens reports
	 * back on the same bus as this screen.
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
	public void showServiceFormView(MStoritve service) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), service);
	}
	
	@Override
	public void showWorkAttachmentManagerView(VNnpriklj nnprikljFilterData, Long idWebCall) {
		getProxy().getViewShower().showWorkAttachmentManagerView(getPresenterEventBus(), nnprikljFilterData, idWebCall);
	}
}
