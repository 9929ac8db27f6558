/*
 * Builds a window form for editing one GeneralAccountsData bean. init binds the bean to a field
 * group and wraps that group in a FieldCreator, which turns property IDs into input components. It
 * then lays nine of those components out in a bordered grid above the shared button bar. The
 * presenter must call init before the window has any content, since nothing is built in the
 * constructor. Warnings, errors and notifications go through the proxy's window manager, and
 * closing goes to the window itself, so the presenter never touches Vaadin directly.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.GeneralAccountsData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class GeneralAccountsFormViewImpl extends BaseViewWindowImpl implements GeneralAccountsFormView {

	/**
	 * Field group bound to the bean passed to init; the field creator builds every component on
	 * top of this group.
	 */
	private BeanFieldGroup<GeneralAccountsData> generalAccountsDataForm;
	private FieldCreator<GeneralAccountsData> generalAccountsDataFieldCreator;

	public GeneralAccountsFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(GeneralAccountsData generalAccountsData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator must exist before initLayout runs, because each grid cell is produced
		// by it; swapping these two calls would leave it null.
		initFormsAndFieldCreators(generalAccountsData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(GeneralAccountsData generalAccountsData, Map<String, ListDataSource<?>> dataSourceMap) {
		generalAccountsDataForm = getProxy().getWebUtilityManager().createFormForBean(GeneralAccountsData.class, generalAccountsData);
		// The creator gets the bean, its field group, the presenter bus and the data source map
		// the presenter prepared, so every field built from it shares these.
		generalAccountsDataFieldCreator = new FieldCreator<>(GeneralAccountsData.class, generalAccountsDataForm, dataSourceMap,
				getPresenterEventBus(), generalAccountsData, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The placements below fill rows 0 to 5 in columns 0 and 1, which matches the 2 and 6
		// passed here.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());

		Component customersAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("customersAccount");
		Component customersAccountForeignField = generalAccountsDataFieldCreator.createComponentByPropertyID("customersAccountForeign");
		Component transitTaxAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("transitTaxAccount");
		Component roundingAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("roundingAccount");
		Component materialAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("materialAccount");
		Component serviceAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("servicesAccount");
		Component materialDiscountAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("materialDiscountAccount");
		Component serviceDiscountAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("servicesDiscountAccount");
		Component paymentAccountField = generalAccountsDataFieldCreator.createComponentByPropertyID("paymentsAccount");

		// Related accounts share a row: the two customer accounts, the material and service
		// accounts, and their two discount accounts. Transit tax, rounding and payments each sit
		// alone in column 0, with column 1 left empty.
		int row = 0;
		contentGrid.addComponent(customersAccountField, 0, row);
		contentGrid.addComponent(customersAccountForeignField, 1, row);
		row++;
		contentGrid.addComponent(transitTaxAccountField, 0, row);
		row++;
		contentGrid.addComponent(roundingAccountField, 0, row);
		row++;
		contentGrid.addComponent(materialAccountField, 0, row);
		contentGrid.addComponent(serviceAccountField, 1, row);
		row++;
		contentGrid.addComponent(materialDiscountAccountField, 0, row);
		contentGrid.addComponent(serviceDiscountAccountField, 1, row);
		row++;
		contentGrid.addComponent(paymentAccountField, 0, row);
		
		// The bar is given the presenter bus, so its button events reach the presenter's
		// subscribers rather than the global bus.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());

		// The grid is added first and the buttons after it, so the buttons sit below the fields.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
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
		// Unlike warnings and errors, notifications are shown without the presenter bus.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
