/*
 * Builds and runs a Vaadin window for extending contracts. A presenter calls init with a VPogodbe
 * bean and a map of list data sources, then fills and toggles the window through the
 * ContractExtensionView methods. init binds the bean to a BeanFieldGroup and wraps it in a
 * FieldCreator. It then lays out a date, location and berth form, a contract table with its
 * buttons, an empty details area and the common buttons. The rules table and the editable samples
 * table go into that details area only when the presenter asks for them.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ContractEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.SampleCellStyleGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class ContractExtensionViewImpl extends BaseViewWindowImpl implements ContractExtensionView {
	
	/**
	 * Holds the contract bean passed to init. The field setters below look fields up here by
	 * property id, so each id they use has to be bound in this group.
	 */
	private BeanFieldGroup<VPogodbe> contractForm;
	private FieldCreator<VPogodbe> contractFieldCreator;
	
	/**
	 * Created empty by initLayout. The two add methods append to it, so they need init to have run
	 * first, and the tables appear in the order those methods are called.
	 */
	private VerticalLayout contractDetailsTableLayout;
	private CustomTable<VPogodbe> contractTable;
	/**
	 * Null until addContractExtensionRulesTable runs, like the three rule button fields.
	 * updateContractExtensionRulesTable and the rule button setters read these fields, so calling
	 * them earlier throws NullPointerException.
	 */
	private CustomTable<VContractExtensionRule> contractExtensionRulesTable;
	/**
	 * Null until addContractSamplesTable runs. The samples update and the time category update
	 * both read it.
	 */
	private CustomTable<VMVzorciPs> contractSamplesTable;
	private InsertButton addContractsButton;
	private DeleteButton removeCurrentContractButton;
	private DeleteButton removeAllContractsButton;
	private InsertButton addContractExtensionRuleButton;
	private DeleteButton removeCurrentContractExtensionRuleButton;
	private DeleteButton removeAllContractExtensionRulesButton;

	public ContractExtensionViewImpl(EventBus presenterEventbus, ProxyViewData proxy) {
		super(presenterEventbus, proxy, true, 900);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(VPogodbe contract, Map<String, ListDataSource<?>> dataSourceMap) {
		// The order matters because initLayout creates its fields through contractFieldCreator,
		// which initFormsAndFieldCreators builds.
		initFormsAndFieldCreators(contract, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(VPogodbe contract, Map<String, ListDataSource<?>> dataSourceMap) {
		// The same contract goes both into the form and into the FieldCreator. The FieldCreator
		// also gets the data source map and the presenter event bus, so the components it makes
		// are tied to this form.
		contractForm = getProxy().getWebUtilityManager().createFormForBean(VPogodbe.class, contract);
		contractFieldCreator = new FieldCreator<>(VPogodbe.class, contractForm, dataSourceMap, getPresenterEventBus(), contract, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The bordered content layout goes into the window layout before the common buttons, so
		// those buttons sit below the border and not inside it.
		VerticalLayout contentLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		contentLayout.setSizeFull();
		getLayout().addComponent(contentLayout);
		
		HorizontalLayout formLayout = createFormLayout();
		contentLayout.addComponent(formLayout);
		VerticalLayout contractTableLayout = createContractTableLayout();
		contentLayout.addComponent(contractTableLayout);
		// Kept in a field because the presenter adds the detail tables to it later.
		contractDetailsTableLayout = createContractDetailsTableLayout();
		contentLayout.addComponent(contractDetailsTableLayout);
		
		CommonButtonsLayout buttons = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponent(buttons);
	}

	private HorizontalLayout createFormLayout() {
		HorizontalLayout formLayout = new HorizontalLayout();
		formLayout.setSpacing(true);
		
		// These four fields have their captions replaced with translated text after creation. The
		// six checkbox-area fields created below keep whatever caption the FieldCreator gives
		// them.
		Component datumKopijaOdField = contractFieldCreator.createComponentByPropertyID("datumKopijaOd");
		datumKopijaOdField.setCaption(getProxy().getTranslation("NEW_CONTRACT_DATE_FROM"));
		Component datumKoncaDoField = contractFieldCreator.createComponentByPropertyID("datumKoncaDo");
		datumKoncaDoField.setCaption(getProxy().getTranslation("NEW_CONTRACT_DATE_TO"));
		Component idPrivezField = contractFieldCreator.createComponentByPropertyID("idPrivez");
		idPrivezField.setCaption(getProxy().getTranslation("NEW_CONTRACT_BERTH"));
		Component nnlocationIdField = contractFieldCreator.createComponentByPropertyID("nnlocationId");
		nnlocationIdField.setCaption(getProxy().getTranslation("NEW_CONTRACT_MARINA_LOCATION"));

		// A 2 by 2 grid. Row 0 holds the from and to dates, then row becomes 1 for location and
		// berth. A third row of fields would need the row count raised, since GridLayout rejects a
		// position outside its bounds.
		GridLayout formFieldsLayout = new GridLayout(2, 2);
		formFieldsLayout.setMargin(false);
		formFieldsLayout.setSpacing(true);
		
		int row = 0;
		formFieldsLayout.addComponent(datumKopijaOdField, 0, row);
		formFieldsLayout.addComponent(datumKoncaDoField, 1, row);
		row++;
		formFieldsLayout.addComponent(nnlocationIdField, 0, row);
		formFieldsLayout.addComponent(idPrivezField, 1, row);
		
		Component createNewContractField = contractFieldCreator.createComponentByPropertyID("createNewContract");
		Component createOnlyQuoteField = contractFieldCreator.createComponentByPropertyID("createOnlyQuote");
		Component sampleStartDateFromNewContractField = contractFieldCreator.createComponentByPropertyID("sampleStartDateFromNewContract");
		// Only this field gets a fixed width of 230 points. The other five fields keep their
		// default sizes.
		sampleStartDateFromNewContractField.setWidth(230, Sizeable.Unit.POINTS);
		Component sampleEndDateFromNewContractField = contractFieldCreator.createComponentByPropertyID("sampleEndDateFromNewContract");
		Component newContractStartDateIsSameAsOldEndDateField = contractFieldCreator.createComponentByPropertyID("newContractStartDateIsSameAsOldEndDate");
		Component keepManualPricesField = contractFieldCreator.createComponentByPropertyID("keepManualPrices");
		
		// The six fields are paired into three vertical columns placed to the right of the grid.
		VerticalLayout firstCheckboxLayout = new VerticalLayout();
		firstCheckboxLayout.addComponents(createNewContractField, createOnlyQuoteField);
		
		VerticalLayout secondCheckboxLayout = new VerticalLayout();
		secondCheckboxLayout.addComponents(sampleStartDateFromNewContractField, sampleEndDateFromNewContractField);
		
		VerticalLayout thirdCheckboxLayout = new VerticalLayout();
		thirdCheckboxLayout.addComponents(newContractStartDateIsSameAsOldEndDateField, keepManualPricesField);
		
		formLayout.addComponents(formFieldsLayout, firstCheckboxLayout, secondCheckboxLayout, thirdCheckboxLayout);
		// Only the grid gets an explicit alignment. The three checkbox columns keep the layout's
		// default.
		formLayout.setComponentAlignment(formFieldsLayout, Alignment.TOP_LEFT);
		
		return formLayout;
	}
	
	private VerticalLayout createContractTableLayout() {
		VerticalLayout contentLayout = new VerticalLayout();
		contentLayout.setSpacing(true);
		
		contractTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VPogodbe.class, "vPogodbeId");
		contractTable.setCaption(getProxy().getTranslation("CONTRACT_NP"));
		// Ten visible rows for contracts; the two detail tables use five.
		contractTable.setPageLength(10);
		contentLayout.addComponent(contractTable);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		contentLayout.addComponent(buttonsLayout);
		
		// Each button is given the presenter event bus and its own ContractEvents object. The view
		// registers no click handling of its own.
		addContractsButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_V"),
				new ContractEvents.AddNewContractEvent());
		buttonsLayout.addComponent(addContractsButton);
		
		removeCurrentContractButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_CURRENT"), 
				new ContractEvents.RemoveCurrentContractEvent());
		buttonsLayout.addComponent(removeCurrentContractButton);
		
		removeAllContractsButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_ALL"), 
				new ContractEvents.RemoveAllContractsEvent());
		buttonsLayout.addComponent(removeAllContractsButton);
		
		return contentLayout;
	}
	
	private VerticalLayout createContractDetailsTableLayout() {
		// Returns an empty spaced layout. Its content depends entirely on which add methods the
		// presenter calls later.
		VerticalLayout contentLayout = new VerticalLayout();
		contentLayout.setSpacing(true);
		return contentLayout;
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String message) {
		// Warnings, errors and questions pass the presenter event bus to the window manager; plain
		// notifications do not.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	@Override
	public void addContractExtensionRulesTable() {
		// Calling this twice would add a second table and button row, and the fields would then
		// point at the newest set.
		contractExtensionRulesTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VContractExtensionRule.class, "id");
		contractExtensionRulesTable.setCaption(getProxy().getTranslation("CONTRACT_EXTENSION_RULES"));
		contractExtensionRulesTable.setPageLength(5);
		contractDetailsTableLayout.addComponent(contractExtensionRulesTable);
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		contractDetailsTableLayout.addComponent(buttonsLayout);
		
		addContractExtensionRuleButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_V"),
				new ContractEvents.AddNewContractExtensionRuleEvent());
		buttonsLayout.addComponent(addContractExtensionRuleButton);
		
		removeCurrentContractExtensionRuleButton = new DeleteButton(getPresenterEventBus(),getProxy().getTranslation("DELETE_CURRENT"),
				new ContractEvents.RemoveCurrentContractExtensionRuleEvent());
		buttonsLayout.addComponent(removeCurrentContractExtensionRuleButton);
		
		removeAllContractExtensionRulesButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_ALL"),
				new ContractEvents.RemoveAllContractExtensionRulesEvent());
		buttonsLayout.addComponent(removeAllContractExtensionRulesButton);
		
		// A contract property built through the contract FieldCreator, but placed in the rule
		// button row and widened to 220 points.
		Component copySamplesNotMatchingRulesField = contractFieldCreator.createComponentByPropertyID("copySamplesNotMatchingRules");
		copySamplesNotMatchingRulesField.setWidth(220, Sizeable.Unit.POINTS);
		buttonsLayout.addComponent(copySamplesNotMatchingRulesField);
	}

    @Override
    public void addContractSamplesTable(Map<String, ListDataSource<?>> sampleDataSourceMap) {
    	contractSamplesTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), 
    			VMVzorciPs.class, "idVps", "tablePropertySetIdOldNewSampleEdit");
    	contractSamplesTable.setCaption(getProxy().getTranslation("SAMPLE_NP"));
    	contractSamplesTable.setPageLength(5);
    	contractSamplesTable.setCellStyleGenerator(new SampleCellStyleGenerator());
    	
		// This factory stays installed as the table's field factory.
		// updateContractSampleNewTimeCategories later casts it back and reads per-row fields from
		// it, so replacing it with another factory type would break that lookup.
		CustomTableFieldFactory<VMVzorciPs> tableFieldFactory = new CustomTableFieldFactory<>(VMVzorciPs.class, sampleDataSourceMap,
				getPresenterEventBus(), getProxy().getFieldCreatorProxyData(), contractSamplesTable.getTcHelper());
		contractSamplesTable.setTableFieldFactory(tableFieldFactory);
		// In editable mode the Vaadin table asks the field factory for a field for each cell,
		// which is what fills the factory's field map.
		contractSamplesTable.setEditable(true);
		
		// Adds a DELETED column whose cells come from DeleteButtonColumnGenerator, next to the
		// bean columns.
		TableExtraColumn deleteExtraColumn = new TableExtraColumn("DELETED", new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true));
		contractSamplesTable.addExtraColumns(deleteExtraColumn);
		contractDetailsTableLayout.addComponent(contractSamplesTable);
    }
    
	@Override
	public void updateContractTable(List<VPogodbe> contractList) {
		// Data goes in through each table's helper, not the table itself. The rule and sample
		// versions need their add method to have run first.
		contractTable.getTcHelper().updateData(contractList);
	}
	
	@Override
	public void updateContractExtensionRulesTable(List<VContractExtensionRule> contractExtensionRuleList) {
		contractExtensionRulesTable.getTcHelper().updateData(contractExtensionRuleList);
	}
	
	@Override
	public void updateContractSamplesTable(List<VMVzorciPs> samples) {
		contractSamplesTable.getTcHelper().updateData(samples);
	}

    @Override
    public void updateContractSampleNewTimeCategories(Long idVps, List<MNnkateg> categories) {
    	// Gets the field that the factory built for the row whose idVps matches and for the
    	// newTimeCategory column, then replaces its options with categories. Only that one row
    	// changes. The row's field has to exist already, which depends on the editable table
    	// having created it.
    	@SuppressWarnings("unchecked")
		BasicComboBox combobox = (BasicComboBox) ((CustomTableFieldFactory<VMVzorciPs>) contractSamplesTable.getTableFieldFactory())
	    		.getFieldFromFieldsMap(idVps, "newTimeCategory");
    	combobox.updateBeanContainer(categories, MNnkateg.class, String.class);
    }

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// BeanFieldGroup.getField returns null for an id with no bound field, and this line then
		// throws NullPointerException. The same holds for the visibility setter and the typed
		// value setters.
		contractForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		contractForm.getField(id).setVisible(visible);
	}

	@Override
	public void setAddContractsButtonEnabled(boolean enabled) {
		addContractsButton.setEnabled(enabled);
	}

	@Override
	public void setRemoveCurrentContractButtonEnabled(boolean enabled) {
		removeCurrentContractButton.setEnabled(enabled);
	}

	@Override
	public void setRemoveAllContractsButtonEnabled(boolean enabled) {
		removeAllContractsButton.setEnabled(enabled);
	}

	@Override
	public void setAddContractExtensionRulesButtonEnabled(boolean enabled) {
		addContractExtensionRuleButton.setEnabled(enabled);
	}

	@Override
	public void setRemoveCurrentContractExtensionRuleButtonEnabled(boolean enabled) {
		removeCurrentContractExtensionRuleButton.setEnabled(enabled);
	}

	@Override
	public void setRemoveAllContractExtensionRulesButtonEnabled(boolean enabled) {
		removeAllContractExtensionRulesButton.setEnabled(enabled);
	}
	
	@Override
	public void setDatumKopijaOdFieldValue(Date value) {
		((DateField) contractForm.getField("datumKopijaOd")).setConvertedValue(value);
	}

	@Override
	public void setDatumKoncaDoFieldValue(Date value) {
		((DateField) contractForm.getField("datumKoncaDo")).setConvertedValue(value);
	}

	@Override
	public void setNnlocationIdFieldValue(Long value) {
		((BasicComboBox) contractForm.getField("nnlocationId")).selectValueById(value);
	}

	@Override
	public void setIdPrivezFieldValue(Long value) {
		((BasicComboBox) contractForm.getField("idPrivez")).selectValueById(value);
	}
	
	@Override
	public void setCreateOnlyQuoteFieldValue(Boolean value) {
		((CheckBox) contractForm.getField("createOnlyQuote")).setConvertedValue(value);
	}
	
	@Override
	public void setSampleEndDateFromNewContractFieldValue(Boolean value) {
		((CheckBox) contractForm.getField("sampleEndDateFromNewContract")).setConvertedValue(value);
	}

	@Override
	public void updateIdPrivezField(List<Nnprivez> berths) {
		((BasicComboBox) contractForm.getField("idPrivez")).setContainerFromDataSourceList(berths, Nnprivez.class, Long.class,
				"idPrivez");
	}

	@Override
	public void showContractExtensionRuleManagerView(VContractExtensionRule contractExtensionRuleFilterData) {
		// Opening other windows goes through the view shower with the presenter event bus. Of the
		// three, only the extended contract manager returns its presenter, so the caller can keep
		// working with it.
		getProxy().getViewShower().showContractExtensionRuleManagerView(getPresenterEventBus(), contractExtensionRuleFilterData);
	}

	@Override
	public ContractManagerExtendedPresenter showContractManagerExtendedView(VPogodbe pogodbeFilterData) {
		return getProxy().getViewShower().showContractManagerExtendedView(getPresenterEventBus(), pogodbeFilterData);
	}

	@Override
	public void showSampleFormView(MVzorciPs sample) {
		getProxy().getViewShower().showSampleFormView(getPresenterEventBus(), sample);
	}

}
