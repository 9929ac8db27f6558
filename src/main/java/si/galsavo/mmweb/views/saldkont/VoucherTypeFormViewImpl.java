/*
 * Builds a window form bound to one VoucherType bean. init creates the field group, lets a
 * FieldCreator make each field from its property id and the given choice lists, and lays the
 * fields out on a three by three grid above the common confirm and cancel buttons. The buttons
 * receive the presenter bus, on which VoucherTypeFormPresenter listens for confirm and cancel. The
 * field group created in init is read later to mark required fields, so init must run first.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one voucher type: kind, description, validity, counter and accounts.
 */
public class VoucherTypeFormViewImpl extends BaseViewWindowImpl implements VoucherTypeFormView {

	/**
	 * Created by init and null before it, so setFieldInputRequredById needs init to have run.
	 */
	private BeanFieldGroup<VoucherType> voucherTypeForm;

	public VoucherTypeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VoucherType voucherType, Map<String, ListDataSource<?>> dataSourceMap) {
		voucherTypeForm = getProxy().getWebUtilityManager().createFormForBean(VoucherType.class, voucherType);
		FieldCreator<VoucherType> fieldCreator = new FieldCreator<>(VoucherType.class, voucherTypeForm, dataSourceMap, getPresenterEventBus(),
				voucherType, getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 3, getProxy().getStyleGenerator());
		// Each row holds three fields, one per column: kind, description and active; then
		// validity, counter and profit centre; then the three accounts.
		int row = 0;
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.TYPE), 0, row);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.DESCRIPTION), 1, row);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.ACTIVE), 2, row);
		row++;
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.VALIDITY_PERIOD), 0, row);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.ID_COUNTER), 1, row);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.PROFIT_CENTER), 2, row);
		row++;
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.ACCOUNT_HOLDING), 0, row);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.ACCOUNT_WRITE_OFF), 1, row);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID(VoucherType.ACCOUNT_OPPOSITE), 2, row);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequredById(String id) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(voucherTypeForm.getField(id));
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
		// Closing the window ends the form; the presenter calls this on cancel and after a
		// successful save.
		close();
	}
}
