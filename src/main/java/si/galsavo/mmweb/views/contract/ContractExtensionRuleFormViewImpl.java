/*
 * Builds the editing window for one ContractExtensionRule and lets a presenter control it through
 * ContractExtensionRuleFormView. init binds the rule to a BeanFieldGroup and hands that group to a
 * FieldCreator. It then places each field the creator builds into a three-column grid, followed by
 * the common buttons. After init, the presenter changes the form only through the setters below.
 * They find fields in the bound group by property name and can show or hide them, enable them,
 * select combo values by id, set converted text values or fill combo items from entity lists, so
 * every setter needs init to have run first.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ContractExtensionRuleFormViewImpl extends BaseViewWindowImpl implements ContractExtensionRuleFormView {

	/**
	 * Bound group for the edited rule; it is null until init and is the lookup every setter uses
	 * to find a field by its property name.
	 */
	private BeanFieldGroup<ContractExtensionRule> contractExtensionRuleForm;
	/**
	 * Creates each form component from a ContractExtensionRule property name, using the bound
	 * group, data source map, presenter event bus and rule given in initFormsAndFieldCreators.
	 */
	private FieldCreator<ContractExtensionRule> contractExtensionRuleFieldCreator;

	/**
	 * Kept as a direct reference because setTransferDiscountsFieldEnabled uses it without a group
	 * lookup; assigned in initLayout, so it is null before init.
	 */
	private CustomCheckBox transferDiscountsField;
	
	public ContractExtensionRuleFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void init(ContractExtensionRule contractExtensionRule, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout builds every component through the field creator made here, so
		// swapping these two calls would fail with a NullPointerException.
		initFormsAndFieldCreators(contractExtensionRule, dataSourceMap);
		initLayout();
	}
	
	/**
	 * Binds the given rule into a new group through the web utility manager, then builds the field
	 * creator over that group; the data source map and the rule are passed on to the creator
	 * unchanged.
	 */
	private void initFormsAndFieldCreators(ContractExtensionRule contractExtensionRule, Map<String, ListDataSource<?>> dataSourceMap) {
		contractExtensionRuleForm = getProxy().getWebUtilityManager().createFormForBean(ContractExtensionRule.class, contractExtensionRule);
		contractExtensionRuleFieldCreator = new FieldCreator<>(ContractExtensionRule.class, contractExtensionRuleForm, dataSourceMap, getPresenterEventBus(),
				contractExtensionRule, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Grid of 3 columns by 8 rows: row 0 holds the spanning first row and rows 1 to 7 hold the
		// field rows, so the last row index reached is 7 and the grid is filled exactly; adding
		// another row needs a larger grid.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 8, getProxy().getStyleGenerator());
		int row = 0;
		// All components are created before any are placed; the setters later look these fields up
		// in contractExtensionRuleForm by the same property names, so a name changed here must
		// also change there.
		Component oldSampleServiceCodeField = contractExtensionRuleFieldCreator.createComponentByPropertyID("oldSampleServiceCode");
		Component newSampleServiceCodeField = contractExtensionRuleFieldCreator.createComponentByPropertyID("newSampleServiceCode");
		Component oldSampleTimekatField = contractExtensionRuleFieldCreator.createComponentByPropertyID("oldSampleTimekat");
		// Prefixes the generated caption with the translated OLD_SAMPLE label, e.g. a caption
		// Category becomes "<OLD_SAMPLE text> - Category", so the old and new time category fields
		// can be told apart; the new-sample field below gets the NEW_SAMPLE label the same way.
		oldSampleTimekatField.setCaption(getProxy().getTranslation("OLD_SAMPLE") + " - " + oldSampleTimekatField.getCaption());
		Component newSampleTimekatField = contractExtensionRuleFieldCreator.createComponentByPropertyID("newSampleTimekat");
		newSampleTimekatField.setCaption(getProxy().getTranslation("NEW_SAMPLE") + " - " + newSampleTimekatField.getCaption());
		Component idPrivezField = contractExtensionRuleFieldCreator.createComponentByPropertyID("idPrivez");
		Component autoCreateMethodField = contractExtensionRuleFieldCreator.createComponentByPropertyID("autoCreateMethod");
		Component discountField = contractExtensionRuleFieldCreator.createComponentByPropertyID("discount");
		Component discountPurposeField = contractExtensionRuleFieldCreator.createComponentByPropertyID("discountPurpose");
		// The cast is needed because the field is stored as a CustomCheckBox; if the creator
		// returned another component type for this property, a ClassCastException would stop the
		// layout.
		transferDiscountsField = (CustomCheckBox) contractExtensionRuleFieldCreator.createComponentByPropertyID("transferDiscounts");
		Component discount1Field = contractExtensionRuleFieldCreator.createComponentByPropertyID("discount1");
		// Appends an index to the caption, e.g. Discount becomes "Discount 1", to separate the
		// repeated discount and purpose pairs; the next pair gets " 2" the same way.
		discount1Field.setCaption(discount1Field.getCaption() + " 1");
		Component discountPurpose1Field = contractExtensionRuleFieldCreator.createComponentByPropertyID("discountPurpose1");
		discountPurpose1Field.setCaption(discountPurpose1Field.getCaption() + " 1");
		Component discount2Field = contractExtensionRuleFieldCreator.createComponentByPropertyID("discount2");
		discount2Field.setCaption(discount2Field.getCaption() + " 2");
		Component discountPurpose2Field = contractExtensionRuleFieldCreator.createComponentByPropertyID("discountPurpose2");
		discountPurpose2Field.setCaption(discountPurpose2Field.getCaption() + " 2");
		Component priceCalculationField = contractExtensionRuleFieldCreator.createComponentByPropertyID("priceCalculation");
		Component priceChangeValueField = contractExtensionRuleFieldCreator.createComponentByPropertyID("priceChangeValue");
		Component priceChangeTypeField = contractExtensionRuleFieldCreator.createComponentByPropertyID("priceChangeType");
		Component actField = contractExtensionRuleFieldCreator.createComponentByPropertyID("act");
		
		// The first row spans columns 0 to 2 of row 0 and holds the location, action and service
		// group template fields in one horizontal layout.
		contentGrid.addComponent(createFirstFormRowLayout(), 0, row, 2, row);
		row++;
		// The row index is advanced only after each row's fields are placed; rows with one or two
		// fields leave the remaining columns empty.
		contentGrid.addComponent(oldSampleServiceCodeField, 0, row);
		contentGrid.addComponent(newSampleServiceCodeField, 1, row);
		contentGrid.addComponent(idPrivezField, 2, row);
		row++;
		contentGrid.addComponent(oldSampleTimekatField, 0, row);
		contentGrid.addComponent(newSampleTimekatField, 1, row);
		contentGrid.addComponent(autoCreateMethodField, 2, row);
		row++;
		contentGrid.addComponent(discountField, 0, row);
		contentGrid.addComponent(discountPurposeField, 1, row);
		contentGrid.addComponent(transferDiscountsField, 2, row);
		row++;
		contentGrid.addComponent(discount1Field, 0, row);
		contentGrid.addComponent(discountPurpose1Field, 1, row);
		row++;
		contentGrid.addComponent(discount2Field, 0, row);
		contentGrid.addComponent(discountPurpose2Field, 1, row);
		row++;
		contentGrid.addComponent(priceCalculationField, 0, row);
		contentGrid.addComponent(priceChangeValueField, 1, row);
		contentGrid.addComponent(priceChangeTypeField, 2, row);
		row++;
		contentGrid.addComponent(actField, 0, row);

		// Moves the check box to the bottom left of its cell instead of the grid's default
		// top-left alignment.
		contentGrid.setComponentAlignment(transferDiscountsField, Alignment.BOTTOM_LEFT);
		
		// Appends the grid and a CommonButtonsLayout to the window's layout; the buttons get the
		// presenter event bus and the locale.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * Builds the row-0 strip with the location, action and service group template fields side by
	 * side with spacing. Each is created through the same field creator, so the setters find them
	 * just like the grid fields.
	 */
	private HorizontalLayout createFirstFormRowLayout() {
		HorizontalLayout rowLayout = new HorizontalLayout();
		rowLayout.setSpacing(true);
		
		Component nnlocationIdField = contractExtensionRuleFieldCreator.createComponentByPropertyID("nnlocationId");
		rowLayout.addComponent(nnlocationIdField);
		
		Component actionField = contractExtensionRuleFieldCreator.createComponentByPropertyID("action");
		rowLayout.addComponent(actionField);
		
		Component idServiceGroupTemplateField = contractExtensionRuleFieldCreator.createComponentByPropertyID("idServiceGroupTemplate");
		rowLayout.addComponent(idServiceGroupTemplateField);
		
		return rowLayout;
	}

	/**
	 * Warnings and errors go through the window manager together with the presenter event bus;
	 * plain notifications are shown without it.
	 */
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
		this.close();
	}

	/**
	 * Marks the bound action field as required through the web utility manager; this relies on the
	 * action field created in createFirstFormRowLayout.
	 */
	@Override
	public void setActionFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(contractExtensionRuleForm.getField("action"));		
	}

	/**
	 * Visibility and enabled setters look the field up by property name at each call; if a name
	 * has no bound field, getField gives null and the call fails with a NullPointerException.
	 */
	@Override
	public void setNnlocationIdFieldVisible(boolean visible) {
		contractExtensionRuleForm.getField("nnlocationId").setVisible(visible);
	}

	@Override
	public void setOldSampleServiceCodeFieldVisible(boolean visible) {
		contractExtensionRuleForm.getField("oldSampleServiceCode").setVisible(visible);		
	}

	@Override
	public void setNewSampleServiceCodeFieldVisible(boolean visible) {
		contractExtensionRuleForm.getField("newSampleServiceCode").setVisible(visible);		
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("nnlocationId").setEnabled(enabled);
	}
	
	@Override
	public void setIdServiceGroupTemplateFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("idServiceGroupTemplate").setEnabled(enabled);		
	}
	
	@Override
	public void setOldSampleServiceCodeFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("oldSampleServiceCode").setEnabled(enabled);
	}

	@Override
	public void setNewSampleServiceCodeFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("newSampleServiceCode").setEnabled(enabled);
	}
	
	@Override
	public void setIdPrivezFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("idPrivez").setEnabled(enabled);
	}
	
	@Override
	public void setOldSampleTimekatFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("oldSampleTimekat").setEnabled(enabled);
	}

	@Override
	public void setNewSampleTimekatFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("newSampleTimekat").setEnabled(enabled);
	}

	@Override
	public void setAutoCreateMethodFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("autoCreateMethod").setEnabled(enabled);		
	}

	@Override
	public void setDiscountFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("discount").setEnabled(enabled);
	}
	
	@Override
	public void setDiscountPurposeFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("discountPurpose").setEnabled(enabled);		
	}

	@Override
	public void setDiscount1FieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("discount1").setEnabled(enabled);
	}
	
	@Override
	public void setDiscountPurpose1FieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("discountPurpose1").setEnabled(enabled);		
	}
	
	@Override
	public void setDiscount2FieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("discount2").setEnabled(enabled);
	}
	
	@Override
	public void setDiscountPurpose2FieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("discountPurpose2").setEnabled(enabled);		
	}

	/**
	 * Uses the stored reference instead of a group lookup, unlike the other enable setters.
	 */
	@Override
	public void setTransferDiscountsFieldEnabled(boolean enabled) {
		transferDiscountsField.setEnabled(enabled);
	}

	@Override
	public void setPriceCalculationFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("priceCalculation").setEnabled(enabled);
	}

	@Override
	public void setPriceChangeValueFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("priceChangeValue").setEnabled(enabled);
	}
	
	@Override
	public void setPriceChangeTypeFieldEnabled(boolean enabled) {
		contractExtensionRuleForm.getField("priceChangeType").setEnabled(enabled);
	}
	
	/**
	 * Selects the combo item whose id equals value; the id is a Long because the template
	 * container is keyed by the Long id property in setIdServiceGroupTemplateDataSource.
	 */
	@Override
	public void setIdServiceGroupTemplateFieldValue(Long value) {
		((BasicComboBox) contractExtensionRuleForm.getField("idServiceGroupTemplate")).selectValueById(value);		
	}
	
	@Override
	public void setOldSampleServiceCodeFieldValue(String value) {
		((BasicComboBox) contractExtensionRuleForm.getField("oldSampleServiceCode")).selectValueById(value);
	}
	
	@Override
	public void setNewSampleServiceCodeFieldValue(String value) {
		((BasicComboBox) contractExtensionRuleForm.getField("newSampleServiceCode")).selectValueById(value);
	}
	
	@Override
	public void setIdPrivezFieldValue(Long value) {
		((BasicComboBox) contractExtensionRuleForm.getField("idPrivez")).selectValueById(value);
	}
	
	@Override
	public void setOldSampleTimekatFieldValue(String value) {
		((BasicComboBox) contractExtensionRuleForm.getField("oldSampleTimekat")).selectValueById(value);
	}
	
	@Override
	public void setNewSampleTimekatFieldValue(String value) {
		((BasicComboBox) contractExtensionRuleForm.getField("newSampleTimekat")).selectValueById(value);
	}
	
	@Override
	public void setAutoCreateMethodFieldValue(String value) {
		((BasicComboBox) contractExtensionRuleForm.getField("autoCreateMethod")).selectValueById(value);
	}
	
	@Override
	public void setPriceCalculationFieldValue(String value) {
		((BasicComboBox) contractExtensionRuleForm.getField("priceCalculation")).selectValueById(value);		
	}
	
	/**
	 * Sets a model value through setConvertedValue, which passes the BigDecimal through the
	 * field's converter to produce the shown text, instead of writing the text directly.
	 */
	@Override
	public void setDiscountFieldValue(BigDecimal value) {
		((BasicTextField) contractExtensionRuleForm.getField("discount")).setConvertedValue(value);		
	}
	
	@Override
	public void setDiscountPurposeFieldValue(Long value) {
		((BasicComboBox) contractExtensionRuleForm.getField("discountPurpose")).selectValueById(value);		
	}
	
	@Override
	public void setDiscount1FieldValue(BigDecimal value) {
		((BasicTextField) contractExtensionRuleForm.getField("discount1")).setConvertedValue(value);		
	}

	@Override
	public void setDiscountPurpose1FieldValue(Long value) {
		((BasicComboBox) contractExtensionRuleForm.getField("discountPurpose1")).selectValueById(value);
	}
	
	@Override
	public void setDiscount2FieldValue(BigDecimal value) {
		((BasicTextField) contractExtensionRuleForm.getField("discount2")).setConvertedValue(value);
	}

	@Override
	public void setDiscountPurpose2FieldValue(Long value) {
		((BasicComboBox) contractExtensionRuleForm.getField("discountPurpose2")).selectValueById(value);
	}

	/**
	 * Looked up in the group and cast to BasicCheckBox, while enabling uses the stored
	 * CustomCheckBox reference for the same property.
	 */
	@Override
	public void setTransferDiscountsFieldValue(Boolean value) {
		((BasicCheckBox) contractExtensionRuleForm.getField("transferDiscounts")).setValue(value);
	}

	@Override
	public void setPriceChangeValueFieldValue(BigDecimal value) {
		((BasicTextField) contractExtensionRuleForm.getField("priceChangeValue")).setConvertedValue(value);		
	}
	
	@Override
	public void setPriceChangeTypeFieldValue(String value) {
		((BasicComboBox) contractExtensionRuleForm.getField("priceChangeType")).selectValueById(value);		
	}
	
	/**
	 * Replaces the combo's items with the given templates and uses each template's id property as
	 * its item id; setIdServiceGroupTemplateFieldValue selects by that Long id.
	 */
	@Override
	public void setIdServiceGroupTemplateDataSource(List<VServiceGroupTemplate> serviceGroupTemplates) {
		((BasicComboBox) contractExtensionRuleForm.getField("idServiceGroupTemplate"))
			.setContainerFromDataSourceList(serviceGroupTemplates, VServiceGroupTemplate.class, Long.class, "id");							
	}
	
	/**
	 * Service codes are keyed by the String property sifra, which matches the String taken by the
	 * service code value setters.
	 */
	@Override
	public void setOldSampleServiceCodeDataSource(List<MNnstomar> serviceCodeList) {
		((BasicComboBox) contractExtensionRuleForm.getField("oldSampleServiceCode"))
				.setContainerFromDataSourceList(serviceCodeList, MNnstomar.class, String.class, "sifra");
	}
	
	@Override
	public void setNewSampleServiceCodeDataSource(List<MNnstomar> serviceCodeList) {
		((BasicComboBox) contractExtensionRuleForm.getField("newSampleServiceCode"))
			.setContainerFromDataSourceList(serviceCodeList, MNnstomar.class, String.class, "sifra");
	}
	
	/**
	 * Berths are keyed by their Long idPrivez property, the same type setIdPrivezFieldValue takes.
	 */
	@Override
	public void setIdPrivezDataSource(List<Nnprivez> berthList) {
		((BasicComboBox) contractExtensionRuleForm.getField("idPrivez"))
			.setContainerFromDataSourceList(berthList, Nnprivez.class, Long.class, "idPrivez");
	}
	
	/**
	 * Time categories are keyed by the String sifra property, which matches the String taken by
	 * the time category value setters.
	 */
	@Override
	public void setOldSampleTimekatDataSource(List<MNnkateg> categoryList) {
		((BasicComboBox) contractExtensionRuleForm.getField("oldSampleTimekat"))
			.setContainerFromDataSourceList(categoryList, MNnkateg.class, String.class, "sifra");		
	}
	
	@Override
	public void setNewSampleTimekatDataSource(List<MNnkateg> categoryList) {
		((BasicComboBox) contractExtensionRuleForm.getField("newSampleTimekat"))
			.setContainerFromDataSourceList(categoryList, MNnkateg.class, String.class, "sifra");		
	}
}
