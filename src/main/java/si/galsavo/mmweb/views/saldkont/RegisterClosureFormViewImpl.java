/*
 * Builds the closure window from the presenter's Exchange bean. It holds a field group with
 * register, date and location in one row, an eight-row sum table, and the common confirm and
 * cancel buttons. The field methods look fields up in that group, so init must run before them.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.utils.data.MoneySumData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window of a register or cards closure: the register, date and location fields, the table of
 * sums by payment type and the confirm and cancel buttons.
 */
public class RegisterClosureFormViewImpl extends BaseViewWindowImpl implements RegisterClosureFormView {

	private BeanFieldGroup<Exchange> registerForm;
	private CustomTable<MoneySumData> moneySumTable;

	public RegisterClosureFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Exchange registerParamData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The group wraps the bean the presenter keeps. FieldCreator gets the data source map, so
		// the location field lists the presenter's locations.
		registerForm = getProxy().getWebUtilityManager().createFormForBean(Exchange.class, registerParamData);
		FieldCreator<Exchange> fieldCreator = new FieldCreator<>(Exchange.class, registerForm, dataSourceMap, getPresenterEventBus(),
				registerParamData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout fieldsLayout = new HorizontalLayout(fieldCreator.createComponentByPropertyID(Exchange.N_BLAGAJNE),
				fieldCreator.createComponentByPropertyID(Exchange.CLOSE_DATE), fieldCreator.createComponentByPropertyID(Exchange.NNLOCATION_ID));
		fieldsLayout.setSpacing(true);
		// Keyed by MoneySumData.ID and filled only through updateMoneySumTable.
		moneySumTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), MoneySumData.class, MoneySumData.ID);
		moneySumTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		moneySumTable.setPageLength(8);
		// The buttons get the presenter bus, where the presenter listens for confirm and cancel
		// clicks.
		getLayout().addComponents(fieldsLayout, moneySumTable, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequredById(String id) {
		// getField returns the field created in init for that property id; before init the group
		// is null.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(registerForm.getField(id));
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		registerForm.getField(id).setVisible(visible);
	}

	@Override
	public void updateMoneySumTable(List<MoneySumData> moneySumDataList) {
		moneySumTable.getTcHelper().updateData(moneySumDataList);
	}

	@Override
	public void showWarning(String warning) {
		// Warnings go through the window manager together with the presenter bus; notifications
		// need no bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		// This is the window's own close; the presenter calls it both on cancel and after a
		// closing.
		close();
	}
}
