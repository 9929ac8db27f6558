/*
 * Builds the NnvrskupAtributi edit window. init binds a form to the given bean, places one field
 * per property id in a bordered two-column grid, and adds cancel and confirm buttons that post on
 * the presenter bus. The field methods look fields up in that form by property id, so they work
 * only after init and only for the ids listed here.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Edit window for one NnvrskupAtributi: the fields in two columns, then cancel and confirm.
 */
public class OwnerTypeAttributeFormViewImpl extends BaseViewWindowImpl implements OwnerTypeAttributeFormView {

	/**
	 * This order sets the grid order, filling two fields per row.
	 */
	private static final String[] PROPERTY_IDS = new String[] { NnvrskupAtributi.SIFRA_VRSKUP, NnvrskupAtributi.VALID_FROM,
			NnvrskupAtributi.NVREDNOST, NnvrskupAtributi.COMPARE_ID, NnvrskupAtributi.NNLOCATION_ID, NnvrskupAtributi.MANDATORY,
			NnvrskupAtributi.ACTIVE };

	private BeanFieldGroup<NnvrskupAtributi> form;

	public OwnerTypeAttributeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(NnvrskupAtributi nnvrskupAtributi, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(NnvrskupAtributi.class, nnvrskupAtributi);
		FieldCreator<NnvrskupAtributi> fieldCreator = new FieldCreator<>(NnvrskupAtributi.class, form, dataSourceMap, getPresenterEventBus(),
				nnvrskupAtributi, getProxy().getFieldCreatorProxyData());
		// The row count is rounded up: seven ids give (7 + 1) / 2 = 4 rows, and the last row has
		// one empty cell.
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, (PROPERTY_IDS.length + 1) / 2, getProxy().getStyleGenerator());
		for (String propertyId : PROPERTY_IDS) {
			grid.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		getLayout().addComponent(grid);
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM));
	}

	@Override
	public void setFieldInputRequired(String propertyId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(propertyId));
	}

	@Override
	public void setFieldEnabledById(String propertyId, boolean enabled) {
		form.getField(propertyId).setEnabled(enabled);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void closeView() {
		close();
	}
}
