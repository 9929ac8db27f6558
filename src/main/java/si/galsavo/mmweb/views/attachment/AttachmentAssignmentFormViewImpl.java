/*
 * Vaadin window for the attachment assignment form. init binds a BeanFieldGroup to the given
 * Nnpriklj. It builds the fields through a FieldCreator that also receives the presenter event bus
 * and the data source map. It lays them out in a grid above the common buttons. Each setter looks
 * a field up by its property id in that group, so every setter needs init to have run first.
 * Messages go through the window manager.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class AttachmentAssignmentFormViewImpl extends BaseViewWindowImpl implements AttachmentAssignmentFormView{
	
	/**
	 * Null until init runs; every field setter below dereferences it.
	 */
	private BeanFieldGroup<Nnpriklj> attachmentForm;
	private FieldCreator<Nnpriklj> attachmentFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public AttachmentAssignmentFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nnpriklj nnpriklj, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nnpriklj, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Nnpriklj nnpriklj, Map<String, ListDataSource<?>> dataSourceMap) {
		attachmentForm = getProxy().getWebUtilityManager().createFormForBean(Nnpriklj.class, nnpriklj);
		// The data source map key "idServiceGroupTemplate" matches the property id of the combobox
		// created in initLayout, and the presenter event bus is passed along with it.
		attachmentFieldCreator = new FieldCreator<>(Nnpriklj.class, attachmentForm, dataSourceMap, 
				getPresenterEventBus(), nnpriklj, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Three columns by two rows: row 0 holds the date and the two meter value fields, and row
		// 1 holds only the template combobox in column 0.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 2, getProxy().getStyleGenerator());
		
		Component extDateField = attachmentFieldCreator.createComponentByPropertyID("extDate");
		Component koncnoStanjeField = attachmentFieldCreator.createComponentByPropertyID("koncnoStanje");
		Component meterHwValueField = attachmentFieldCreator.createComponentByPropertyID("meterHwValue");
		
		Component idServiceGroupTemplateField = attachmentFieldCreator.createComponentByPropertyID("idServiceGroupTemplate");
	
		int row = 0;
		contentGrid.addComponent(extDateField, 0, row);
		contentGrid.addComponent(koncnoStanjeField, 1, row);
		contentGrid.addComponent(meterHwValueField, 2, row);
		row++;
		contentGrid.addComponent(idServiceGroupTemplateField, 0, row);
		
		// Built with the presenter event bus and the user's locale, and added below the grid.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	@Override
	public void showWarning(String warning) {
		// The presenter event bus is passed on with the warning, as it is for errors;
		// notifications take only the text.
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
	public void setExtDateFieldInputRequired() {
		// Fields are found by property id in the bound group, so the ids must match those created
		// in initLayout.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("extDate"));
	}

	@Override
	public void setKoncnoStanjeFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(attachmentForm.getField("koncnoStanje"));
	}
	
	@Override
	public void setKoncnoStanjeFieldEnabled(boolean enabled) {
		attachmentForm.getField("koncnoStanje").setEnabled(enabled);
	}

	@Override
	public void setMeterHwValueFieldEnabled(boolean enabled) {
		attachmentForm.getField("meterHwValue").setEnabled(enabled);
	}

	@Override
	public void setKoncnoStanjeFieldVisible(boolean visible) {
		attachmentForm.getField("koncnoStanje").setVisible(visible);
	}

	@Override
	public void setMeterHwValueFieldVisible(boolean visible) {
		attachmentForm.getField("meterHwValue").setVisible(visible);
	}

	@Override
	public void setIdServiceGroupTemplateFieldVisible(boolean visible) {
		attachmentForm.getField("idServiceGroupTemplate").setVisible(visible);
	}
	
	@Override
	public void setTextFieldBigDecimalValueById(String id, BigDecimal value) {
		((TextField) attachmentForm.getField(id)).setConvertedValue(value);
	}

	@Override
	public void setComboboxFieldValueByid(String id, Object value) {
		((BasicComboBox) attachmentForm.getField(id)).selectValueById(value);
	}

}
