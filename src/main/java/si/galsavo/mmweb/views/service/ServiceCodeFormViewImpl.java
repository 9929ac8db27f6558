/*
 * A Vaadin window that edits one MNnstomar bean through a BeanFieldGroup. A FieldCreator builds
 * each input from a bean property id, and the inputs are placed in bordered grids on two tabs.
 * Buttons and link buttons are handed the presenter event bus and an event object. The presenter
 * then talks back through the interface methods, which look fields up by property id in the same
 * field group or open sub-views through the proxy's view shower. init must run before any other
 * interface method, because the form, the buttons and the work-type table are all created there.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.events.main.VesselTypeEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Every field below stays null until init runs, so the presenter must call init before any setter,
 * getter or table update.
 */
public class ServiceCodeFormViewImpl extends BaseViewWindowImpl implements ServiceCodeFormView {
	
	/**
	 * The field group that binds the inputs to the edited bean. Every by-id method below goes
	 * through its getField, which returns null for an id with no bound field, so such ids end in a
	 * NullPointerException.
	 */
	private BeanFieldGroup<MNnstomar> serviceCodeForm;
	/**
	 * Creates each input from a property id and is given the presenter's data sources map. Every
	 * component on both tabs comes from this one creator.
	 */
	private FieldCreator<MNnstomar> serviceCodeFieldCreator;
	/**
	 * Tab contents keyed by the ids "GENERAL_TAB_ID" and "OTHER_TAB_ID", filled in initLayout.
	 */
	private Map<String, Component> tabComponentsMap;

	private TabSheet tabSheet;
	/**
	 * Kept as a field so that setSelectLocationsButtonVisible can reach it after the layout is
	 * built.
	 */
	private TableButton selectLocationsButton;
	/**
	 * Kept as a field for setComplexTaxButtonVisible. The boat type and detail buttons below are
	 * stored the same way but have no setter.
	 */
	private TableButton complexTaxButton;
	private TableButton boatTypesButton;
	private TableButton katButton;
	private TableButton timekatButton;
	/**
	 * Lists the Tipservis rows shown on the general tab. Its contents are replaced wholesale by
	 * updateServiceWorkTypesTable.
	 */
	private CustomTable<Tipservis> serviceWorkTypesTable;
	

	/**
	 * Builds no components; the form and tabs are created only when init is called.
	 */
	public ServiceCodeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 610);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MNnstomar serviceCode, Map<String, ListDataSource<?>> dataSourceMap) {
		tabComponentsMap = new HashMap<>();
		initFormsAndFieldCreators(serviceCode, dataSourceMap);
		initLayout();
	}

	@SuppressWarnings("unchecked")
	private void initFormsAndFieldCreators(MNnstomar serviceCode, Map<String, ListDataSource<?>> dataSourceMap) {
		serviceCodeForm = getProxy().getWebUtilityManager().createFormForBean(MNnstomar.class, serviceCode);
		serviceCodeFieldCreator = new FieldCreator<MNnstomar>(MNnstomar.class, serviceCodeForm,
				dataSourceMap, getPresenterEventBus(), serviceCode, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Tabs are added in a fixed order, general first, and setSelectedTab(0) relies on that
		// order to open on the general tab.
		tabSheet = new TabSheet();
		tabSheet.setSizeFull();
	    
	    VerticalLayout generalLayout = createContentForGeneralView();
	    tabComponentsMap.put("GENERAL_TAB_ID", generalLayout);
	    tabSheet.addTab(generalLayout, getProxy().getTranslation("GENERAL_A_1ST")).setClosable(false);
		
	    VerticalLayout otherLayout = createContentForOtherView();
	    tabComponentsMap.put("OTHER_TAB_ID", otherLayout);
	    tabSheet.addTab(otherLayout, getProxy().getTranslation("OTHER_P")).setClosable(false);
	    
	    tabSheet.setSelectedTab(0);
	    // The tab sheet sits above the common button bar, which also posts to the presenter event
	    // bus.
	    getLayout().addComponents(tabSheet, 
	    		new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * Lays out the general tab on a 4-column grid. Every field is created first, then placed row
	 * by row with a running row counter, and the buttons and caption-less combos are aligned last.
	 */
	private VerticalLayout createContentForGeneralView() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		// The grid is 4 columns by 18 rows, and the rows below use exactly 0 to 17. A new row
		// needs the height raised to 19, otherwise Vaadin's GridLayout throws
		// OutOfBoundsException.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 18, getProxy().getStyleGenerator());
		
		Component sifraField = serviceCodeFieldCreator.createComponentByPropertyID("sifra");
		Component filterField = serviceCodeFieldCreator.createComponentByPropertyID("filter");
		Component ngrupaField = serviceCodeFieldCreator.createComponentByPropertyID("ngrupa");
		
		Component opisField = serviceCodeFieldCreator.createComponentByPropertyID("opis");
		// Full width lets the description fill both grid columns it spans (0 and 1).
		opisField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		
		Component valutaField = serviceCodeFieldCreator.createComponentByPropertyID("valuta");
		Component idDavekField = serviceCodeFieldCreator.createComponentByPropertyID("idDavek");
		Component enotaField = serviceCodeFieldCreator.createComponentByPropertyID("enota");
		Component purposeOfUseField = serviceCodeFieldCreator.createComponentByPropertyID("purposeOfUse");
		Component invoiceServicesField = serviceCodeFieldCreator.createComponentByPropertyID("invoiceServices");
		Component cranePlannerColorField = serviceCodeFieldCreator.createComponentByPropertyID("cranePlannerColor");
		Component craneTimeUnitField = serviceCodeFieldCreator.createComponentByPropertyID("craneTimeUnit");
		Component craneOppositeServiceField = serviceCodeFieldCreator.createComponentByPropertyID("craneOppositeService");
		// Reads the caption the field creator assigned, so it must run after creation. A caption
		// "X" becomes the CRANE_NS translation followed by " - X".
		craneOppositeServiceField.setCaption(getProxy().getTranslation("CRANE_NS") + " - " + craneOppositeServiceField.getCaption());
		
		Component craneOperationTypeField = serviceCodeFieldCreator.createComponentByPropertyID("craneOperationType");
		Component idVoucherTypeField = serviceCodeFieldCreator.createComponentByPropertyID("idVoucherType");
		Component voucherAmountField = serviceCodeFieldCreator.createComponentByPropertyID("voucherAmount");
		Component minPriceField = serviceCodeFieldCreator.createComponentByPropertyID("minPrice");
		Component depositTypeField = serviceCodeFieldCreator.createComponentByPropertyID("depositType");
		
		Component komentarBuildField = serviceCodeFieldCreator.createComponentByPropertyID("komentarBuild");
		komentarBuildField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component commentBuilderTypeField = serviceCodeFieldCreator.createComponentByPropertyID("commentBuilderType");
		// Caption removed because this combo sits beside the comment build field in the same row.
		// The bottom-left alignment set later lines it up with that field's input rather than its
		// caption.
		commentBuilderTypeField.setCaption(null);

		Component serviceCommentFieldField = serviceCodeFieldCreator.createComponentByPropertyID("serviceCommentBuild");
		serviceCommentFieldField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component serviceCommentbuilderTypeField = serviceCodeFieldCreator.createComponentByPropertyID("serviceCommentBuilderType");
		// Same treatment as the comment builder type combo, for the service comment row.
		serviceCommentbuilderTypeField.setCaption(null);

		Component autoCreateMethodField = serviceCodeFieldCreator.createComponentByPropertyID("autoCreateMethod");
		Component roundingField = serviceCodeFieldCreator.createComponentByPropertyID("rounding");

		Component workersField = serviceCodeFieldCreator.createComponentByPropertyID("workers");
		Component liveaboardField = serviceCodeFieldCreator.createComponentByPropertyID("liveaboard");
		Component occupancyField = serviceCodeFieldCreator.createComponentByPropertyID("occupancy");
		Component metodaField = serviceCodeFieldCreator.createComponentByPropertyID("metoda");

		Component subleaseField = serviceCodeFieldCreator.createComponentByPropertyID("sublease");
		Component privezFieldField = serviceCodeFieldCreator.createComponentByPropertyID("privez");
		Component berthIncomeField = serviceCodeFieldCreator.createComponentByPropertyID("berthIncome");
		Component berthYieldField = serviceCodeFieldCreator.createComponentByPropertyID("berthYield");

		Component contractExtensionField = serviceCodeFieldCreator.createComponentByPropertyID("contractExtension");
		Component contractPriceField = serviceCodeFieldCreator.createComponentByPropertyID("contractPrice");
		Component nightsPriceField = serviceCodeFieldCreator.createComponentByPropertyID("nightsPrice");
		Component departureCheckField = serviceCodeFieldCreator.createComponentByPropertyID("departureCheck");
		Component webAppUseField = serviceCodeFieldCreator.createComponentByPropertyID("webAppUse");

		Component portalField = serviceCodeFieldCreator.createComponentByPropertyID("portal");
		Component aktField = serviceCodeFieldCreator.createComponentByPropertyID("akt");
		Component accCodeField = serviceCodeFieldCreator.createComponentByPropertyID("accCode");
		Component quantityInstrField = serviceCodeFieldCreator.createComponentByPropertyID("quantityInstr");
		Component instrFieldField = serviceCodeFieldCreator.createComponentByPropertyID("instrField");
		Component minQuantityInstrField = serviceCodeFieldCreator.createComponentByPropertyID("minQuantityInstr");
		Component mayQuantityInstrField = serviceCodeFieldCreator.createComponentByPropertyID("maxQuantityInstr");
		Component instrPriceField = serviceCodeFieldCreator.createComponentByPropertyID("instrPrice");
		Component rocniVnosField = serviceCodeFieldCreator.createComponentByPropertyID("rocniVnos");
		Component checkBerthMinPriceField = serviceCodeFieldCreator.createComponentByPropertyID("checkBerthMinPrice");
		Component katField = serviceCodeFieldCreator.createComponentByPropertyID("kat");
		Component timekatField = serviceCodeFieldCreator.createComponentByPropertyID("timekat");
		Component noGlPostingField = serviceCodeFieldCreator.createComponentByPropertyID("noGlPosting");
		Component rentalPoolField = serviceCodeFieldCreator.createComponentByPropertyID("rentalPool");
		Component accessCardField = serviceCodeFieldCreator.createComponentByPropertyID("accessCard");
		
		// Each button carries its own event instance and a fixed width of 130 points, so the
		// buttons line up in their grid cells.
		complexTaxButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TAX_RATES"), new TaxEvents.ShowTaxRateServiceManagerViewEvent());
		complexTaxButton.setWidth(130, Sizeable.Unit.POINTS);
		
		boatTypesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("BOAT_TYPES"), new VesselTypeEvents.ShowVesselTypeMultipleSelectionFormViewEvent());
		boatTypesButton.setWidth(130, Sizeable.Unit.POINTS);
		
		// The kat and timekat buttons share the DETAIL_NP caption and differ only in the event
		// they carry.
		katButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("DETAIL_NP"), new CodebookEvents.ShowMNnkategManagerKatEvent());
		katButton.setWidth(130, Sizeable.Unit.POINTS);
		
		timekatButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("DETAIL_NP"), new CodebookEvents.ShowMNnkategManagerTimekatEvent());
		timekatButton.setWidth(130, Sizeable.Unit.POINTS);
		
		// Each block below increments row before placing, so the first block is row 0 and the akt
		// block ends at row 17.
		int row = 0;
		contentGrid.addComponent(sifraField, 0, row);
		// The location cell holds a nested layout, the location field plus the multi-select link,
		// rather than a single field.
		contentGrid.addComponent(getLocationLayout(), 1, row);
		contentGrid.addComponent(filterField, 2, row);
		contentGrid.addComponent(ngrupaField, 3, row);
		
		row++;
		// The spanning overload covers columns 0 to 1 of the same row, leaving columns 2 to 3 for
		// the internal description layout.
		contentGrid.addComponent(opisField, 0, row, 1, row);
		contentGrid.addComponent(getInternalDescriptionLayout(), 2, row, 3, row);
		
		row++;
		contentGrid.addComponent(katField, 0, row);
		contentGrid.addComponent(katButton, 1, row);
		contentGrid.addComponent(timekatField, 2, row);
		contentGrid.addComponent(timekatButton, 3, row);
		
		row++;
		contentGrid.addComponent(valutaField, 0, row);
		contentGrid.addComponent(idDavekField, 1, row);
		contentGrid.addComponent(enotaField, 2, row);
		contentGrid.addComponent(complexTaxButton, 3, row);
		
		row++;
		contentGrid.addComponent(quantityInstrField, 0, row);
		contentGrid.addComponent(instrFieldField, 1, row);
		contentGrid.addComponent(minQuantityInstrField, 2, row);
		contentGrid.addComponent(mayQuantityInstrField, 3, row);
		
		row++;
		// A button rather than a field fills column 0 here; the selected boat types are edited in
		// a separate multi-selection view.
		contentGrid.addComponent(boatTypesButton, 0, row);
		contentGrid.addComponent(purposeOfUseField, 1, row);
		contentGrid.addComponent(invoiceServicesField, 2, row);
		contentGrid.addComponent(accCodeField, 3, row);
		
		row++;
		contentGrid.addComponent(cranePlannerColorField, 0, row);
		contentGrid.addComponent(craneTimeUnitField, 1, row);
		contentGrid.addComponent(craneOppositeServiceField, 2, row);
		contentGrid.addComponent(craneOperationTypeField, 3, row);

		row++;
		contentGrid.addComponent(idVoucherTypeField, 0, row);
		contentGrid.addComponent(voucherAmountField, 1, row);
		contentGrid.addComponent(minPriceField, 2, row);
		contentGrid.addComponent(depositTypeField, 3, row);
		
		row++;
		// The build text spans columns 0 to 2, and its caption-less builder type combo takes
		// column 3 of the same row.
		contentGrid.addComponent(komentarBuildField, 0, row, 2, row);
		contentGrid.addComponent(commentBuilderTypeField, 3, row);
		
		row++;
		contentGrid.addComponent(serviceCommentFieldField, 0, row, 2, row);
		contentGrid.addComponent(serviceCommentbuilderTypeField, 3, row);
		
		row++;
		// Only columns 0 and 1 are filled in this row; columns 2 and 3 stay empty.
		contentGrid.addComponent(autoCreateMethodField, 0, row);
		contentGrid.addComponent(roundingField, 1, row);
		
		row++;
		// The work types table and its add selector span all four columns of row 11.
		contentGrid.addComponent(getServiceWorkTypesLayout(), 0, row, 3, row);
		
		row++;
		contentGrid.addComponent(workersField, 0, row);
		contentGrid.addComponent(liveaboardField, 1, row);
		contentGrid.addComponent(occupancyField, 2, row);
		contentGrid.addComponent(metodaField, 3, row);
		
		row++;
		contentGrid.addComponent(subleaseField, 0, row);
		contentGrid.addComponent(privezFieldField, 1, row);
		contentGrid.addComponent(berthIncomeField, 2, row);
		contentGrid.addComponent(berthYieldField, 3, row);
		
		row++;
		contentGrid.addComponent(contractExtensionField, 0, row);
		contentGrid.addComponent(contractPriceField, 1, row);
		contentGrid.addComponent(nightsPriceField, 2, row);
		contentGrid.addComponent(departureCheckField, 3, row);

		row++;
		contentGrid.addComponent(instrPriceField, 0, row);
		contentGrid.addComponent(rocniVnosField, 1, row);
		contentGrid.addComponent(checkBerthMinPriceField, 2, row);
		contentGrid.addComponent(noGlPostingField, 3, row);

		row++;
		contentGrid.addComponent(webAppUseField, 0, row);
		contentGrid.addComponent(portalField, 1, row);
		contentGrid.addComponent(rentalPoolField, 2, row);
		contentGrid.addComponent(accessCardField, 3, row);

		row++;
		// akt sits alone in column 3 of the last row, 17, leaving columns 0 to 2 empty.
		contentGrid.addComponent(aktField, 3, row);
		
		// Alignment is set only after every component is added, because Vaadin rejects
		// setComponentAlignment for a component not yet in the layout.
		contentGrid.setComponentAlignment(complexTaxButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(boatTypesButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(katButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(timekatButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(commentBuilderTypeField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(serviceCommentbuilderTypeField, Alignment.BOTTOM_LEFT);
		
		content.addComponent(contentGrid);
		content.setComponentAlignment(contentGrid, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * Builds the second tab from the temgru field and the account fields. The 4 by 10 grid uses
	 * only rows 0 to 3 and columns 0 and 1.
	 */
	private VerticalLayout createContentForOtherView() {
		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		content.setMargin(true);
		
		Component temgruField = serviceCodeFieldCreator.createComponentByPropertyID("temgru");
		// Full size lets temgru fill the two columns it spans on row 0.
		temgruField.setSizeFull();
		Component accountField = serviceCodeFieldCreator.createComponentByPropertyID("account");
		Component accountDiscountField = serviceCodeFieldCreator.createComponentByPropertyID("accountDiscount");
		Component accountDeferralsField = serviceCodeFieldCreator.createComponentByPropertyID("accountDeferrals");
		Component accountSubleaseField = serviceCodeFieldCreator.createComponentByPropertyID("accountSublease");
		Component accountRentalPoolField = serviceCodeFieldCreator.createComponentByPropertyID("accountRentalPool");
		
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 10, getProxy().getStyleGenerator());
		int row = 0;
		contentGrid.addComponent(temgruField, 0, row, 1, row);
		
		row++;
		contentGrid.addComponent(accountField, 0, row);
		contentGrid.addComponent(accountDiscountField, 1, row);
		
		row++;
		contentGrid.addComponent(accountSubleaseField, 0, row);
		contentGrid.addComponent(accountRentalPoolField, 1, row);
		
		row++;
		contentGrid.addComponent(accountDeferralsField, 0, row);
		
		content.addComponent(contentGrid);
		content.setComponentAlignment(contentGrid, Alignment.MIDDLE_CENTER);
		return content;
	}
	
	/**
	 * Creates the location field and assigns selectLocationsButton as a side effect. It is called
	 * once from the general tab builder, so the button field is set by the end of init.
	 */
	private HorizontalLayout getLocationLayout() {
		HorizontalLayout locationLayout = new HorizontalLayout();
		locationLayout.setSpacing(true);
		
		Component nnlocationIdField = serviceCodeFieldCreator.createComponentByPropertyID("nnlocationId");
		// A fixed 110 points leaves room beside the field for the link button within one grid
		// cell.
		nnlocationIdField.setWidth(110, Sizeable.Unit.POINTS);
		
		locationLayout.addComponent(nnlocationIdField);
		
		// The link button carries an event that asks for the location multi-selection view. The
		// presenter answers through showLocationMultipleSelectionFormView.
		selectLocationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(), 
				new LocationEvents.ShowLocationMultipleSelectionFormViewEvent());
		
		locationLayout.addComponent(selectLocationsButton);
		locationLayout.setComponentAlignment(selectLocationsButton, Alignment.BOTTOM_LEFT);
		
		return locationLayout;
	}
	
	/**
	 * Pairs the internal description with a link for item translations. The link is kept only
	 * locally, so the presenter has no way to hide it.
	 */
	private HorizontalLayout getInternalDescriptionLayout() {
		HorizontalLayout internalDescriptionLayout = new HorizontalLayout();
		internalDescriptionLayout.setSpacing(true);
		
		Component interniOpisField = serviceCodeFieldCreator.createComponentByPropertyID("interniOpis");
		// A fixed 243 points keeps the field and its link within the two grid columns this layout
		// spans.
		interniOpisField.setWidth(243, Sizeable.Unit.POINTS);
		
		internalDescriptionLayout.addComponent(interniOpisField);
		
		TableButton serviceTranslationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(), 
				new TranslationEvents.ShowItemTranslationFormViewEvent());
		
		internalDescriptionLayout.addComponent(serviceTranslationsButton);
		internalDescriptionLayout.setComponentAlignment(serviceTranslationsButton, Alignment.BOTTOM_LEFT);
		
		return internalDescriptionLayout;
	}
	
	/**
	 * Creates the work types table and assigns serviceWorkTypesTable as a side effect, with an
	 * extra DELETED column of delete buttons posting to the presenter event bus. The bound
	 * workType field underneath serves as the way to add a type.
	 */
	private VerticalLayout getServiceWorkTypesLayout() {
		serviceWorkTypesTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), 
				Tipservis.class, "sifra");
		serviceWorkTypesTable.setCaption(getProxy().getTranslation("WORK_TYPE_NP"));
		serviceWorkTypesTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The fixed height of 100 points keeps the table from stretching its grid row, while the
		// full width fills all four spanned columns.
		serviceWorkTypesTable.setHeight(100, Sizeable.Unit.POINTS);
		
		TableExtraColumn deleteExtraColumn = new TableExtraColumn("DELETED", 
				new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true));
		serviceWorkTypesTable.addExtraColumns(deleteExtraColumn);
		
		Label addWorkTypeLabel = new Label(getProxy().getTranslation("ADD_WORK_TYPE"));
		
		Component workTypeField = serviceCodeFieldCreator.createComponentByPropertyID("workType");
		// The caption is cleared because the label placed to its left supplies the text.
		workTypeField.setCaption(null);
		
		HorizontalLayout workTypesSelectionLayout = new HorizontalLayout();
		workTypesSelectionLayout.setSpacing(true);
		workTypesSelectionLayout.addComponents(addWorkTypeLabel, workTypeField);
		
		VerticalLayout serviceWorkTypesLayout = new VerticalLayout();
		serviceWorkTypesLayout.addComponents(serviceWorkTypesTable, workTypesSelectionLayout);
		serviceWorkTypesLayout.setSpacing(true);
		
		return serviceWorkTypesLayout;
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
	public void closeView() {
		close();
	}
	
	@Override
	public void setSifraFieldInputRequired() {
		// Takes the field straight from the field group, so sifra must be one of the ids created
		// on the general tab.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(serviceCodeForm.getField("sifra"));
	}

	@Override
	public void setOpisFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(serviceCodeForm.getField("opis"));
	}
	
	/**
	 * The presenter toggles any bound input by its property id. An id without a bound field makes
	 * getField return null, so this call fails.
	 */
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		serviceCodeForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		serviceCodeForm.getField(id).setVisible(visible);
	}

	@Override
	public void setSelectLocationsButtonVisible(boolean visible) {
		selectLocationsButton.setVisible(visible);
	}
	
	@Override
	public void setComplexTaxButtonVisible(boolean visible) {
		complexTaxButton.setVisible(visible);
	}
	
	@Override
	public String getKomentarBuildValue() {
		// Returns the text field's value converted to its model type and casts it to String. A
		// field that is not a TextField, or a model type that is not String, causes a
		// ClassCastException.
		return (String)((TextField) serviceCodeForm.getField("komentarBuild")).getConvertedValue();
	}

	@Override
	public String getServiceCommentBuildValue() {
		return (String)((TextField) serviceCodeForm.getField("serviceCommentBuild")).getConvertedValue();
	}

	@Override
	public String getKomentarBuilderTypeValue() {
		// Reads the combo's raw selection with getValue and casts it, so it depends on the combo's
		// item ids being Strings.
		return (String) ((BasicComboBox) serviceCodeForm.getField("commentBuilderType")).getValue();
	}

	@Override
	public String getServiceCommentBuilderTypeValue() {
		// Reads through getConvertedValue, so the result is whatever the combo's converter yields,
		// cast to String.
		return (String)((BasicComboBox) serviceCodeForm.getField("serviceCommentBuilderType")).getConvertedValue();
	}

	/**
	 * Writes a model-side value that the field converts for display. The id must name a
	 * BasicTextField, or the cast fails.
	 */
	@Override
	public void setTextFieldConvertedValueById(String id, Object value) {
		((BasicTextField) serviceCodeForm.getField(id)).setConvertedValue(value);
	}
	
	/**
	 * The id must name a BasicCheckBox; a null value is passed on unchanged to setValue.
	 */
	@Override
	public void setCheckBoxFieldValueById(String id, Boolean value) {
		((BasicCheckBox) serviceCodeForm.getField(id)).setValue(value);
	}

	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}

	/**
	 * Hands the whole list to the table's helper, which replaces the rows currently shown.
	 */
	@Override
	public void updateServiceWorkTypesTable(List<Tipservis> workTypes) {
		serviceWorkTypesTable.getTcHelper().updateData(workTypes);
	}

	/**
	 * Passes the currently selected location ids to the multi-selection view, together with the
	 * presenter bus it reports back on.
	 */
	@Override
	public void showLocationMultipleSelectionFormView(List<Long> selectedLocationIds) {
		getProxy().getViewShower().showLocationMultipleSelectionFormView(getPresenterEventBus(), selectedLocationIds);
	}

	@Override
	public void showVesselTypeMultipleSelectionFormView(List<String> selectedBoatTypeCodes) {
		// Passes the currently selected boat type codes to the vessel type multi-selection view,
		// along with the presenter bus.
		getProxy().getViewShower().showVesselTypeMultipleSelectionFormView(getPresenterEventBus(), selectedBoatTypeCodes);
	}

	@Override
	public void showTaxRateServiceManagerView(MNnstomarDavek sdavek) {
		// Opens the tax rate manager for the given MNnstomarDavek, wired to the presenter bus.
		getProxy().getViewShower().showTaxRateServiceManagerView(getPresenterEventBus(), sdavek);
	}

	@Override
	public void showMNnkategManagerView(MNnkateg kateg) {
		// Serves both detail buttons: the presenter decides which MNnkateg to pass after receiving
		// either the kat or the timekat event.
		getProxy().getViewShower().showMnnkategManagerView(getPresenterEventBus(), kateg);
	}
	
}
