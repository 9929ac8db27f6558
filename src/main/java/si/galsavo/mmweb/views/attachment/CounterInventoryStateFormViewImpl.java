/*
 * Builds the window form for one reading. init binds the presenter's counterState bean to a
 * BeanFieldGroup and lets FieldCreator make the bound fields with the presenter event bus and the
 * data source map. It places those fields in a grid together with an unbound, disabled TextField
 * for the previous value, then adds a CommonButtonsLayout on the presenter bus. The presenter
 * afterwards reaches single fields by property id through the setters and fills the previous value
 * through setPreviousStateValue.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the meter, its last state (read only), the new state and read date, and the
 * invoice and occupy flags.
 */
public class CounterInventoryStateFormViewImpl extends BaseViewWindowImpl implements CounterInventoryStateFormView {

	/**
	 * Created in init; getField on it returns null for any property id that init did not bind.
	 */
	private BeanFieldGroup<Nnpriklj> counterStateForm;
	private FieldCreator<Nnpriklj> counterStateFieldCreator;
	/**
	 * Not bound to the bean, so its text never reaches counterState or the save.
	 */
	private TextField previousStateField;

	public CounterInventoryStateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nnpriklj counterState, Map<String, ListDataSource<?>> dataSourceMap) {
		counterStateForm = getProxy().getWebUtilityManager().createFormForBean(Nnpriklj.class, counterState);
		// FieldCreator gets the same bean and the presenter event bus; the nnprikljId field takes
		// its list from the map under that key.
		counterStateFieldCreator = new FieldCreator<>(Nnpriklj.class, counterStateForm, dataSourceMap, getPresenterEventBus(),
				counterState, getProxy().getFieldCreatorProxyData());

		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3, getProxy().getStyleGenerator());
		Component nnprikljIdField = counterStateFieldCreator.createComponentByPropertyID("nnprikljId");
		previousStateField = new TextField(getProxy().getTranslation("INITIAL_STATE"));
		previousStateField.setEnabled(false);
		Component koncnoStanjeField = counterStateFieldCreator.createComponentByPropertyID("koncnoStanje");
		Component extDateField = counterStateFieldCreator.createComponentByPropertyID("extDate");
		Component invoiceAttachmentField = counterStateFieldCreator.createComponentByPropertyID("invoiceAttachment");
		Component occupyNewAttachmentField = counterStateFieldCreator.createComponentByPropertyID("occupyNewAttachment");

		// Cells are given as column, row: the meter and previous value go in row 0, the new state
		// and date in row 1, and the two flags in row 2.
		contentGrid.addComponent(nnprikljIdField, 0, 0);
		contentGrid.addComponent(previousStateField, 1, 0);
		contentGrid.addComponent(koncnoStanjeField, 0, 1);
		contentGrid.addComponent(extDateField, 1, 1);
		contentGrid.addComponent(invoiceAttachmentField, 0, 2);
		contentGrid.addComponent(occupyNewAttachmentField, 1, 2);
		// The buttons are added after the grid, so they sit below it.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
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
	public void setFieldInputRequiredById(String id) {
		// The id must be one of the properties that init created a field for.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(counterStateForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		counterStateForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setPreviousStateValue(BigDecimal previousState) {
		// toPlainString avoids exponent notation, so a BigDecimal of 1E+3 shows as 1000.
		previousStateField.setValue(Objects.isNull(previousState) ? "" : previousState.toPlainString());
	}
}
