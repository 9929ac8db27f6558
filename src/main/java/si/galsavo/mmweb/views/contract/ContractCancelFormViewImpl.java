/*
 * Builds the cancellation window as a Vaadin form bound to one ContractCancelData bean. init
 * creates the field group and field creator, then lays out the date, comment and create-credit
 * fields in a bordered grid above common confirm/cancel buttons. Message methods delegate to the
 * window manager. The required-field and visibility setters act on objects created in init, so
 * they work only after init.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ContractCancelFormViewImpl extends BaseViewWindowImpl implements ContractCancelFormView {

	private BeanFieldGroup<ContractCancelData> contractCancelDataForm;
	private FieldCreator<ContractCancelData> contractCancelDataFieldCreator;

	/**
	 * Kept because setCreateCreditFieldVisible toggles it after layout; it is null until init
	 * runs.
	 */
	private Component createCreditField;

	public ContractCancelFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ContractCancelData contractCancelData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(contractCancelData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(ContractCancelData contractCancelData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// The field creator builds its components through this field group, so the fields it
		// creates can later be found by property ID in setFieldInputRequiredById.
		contractCancelDataForm = getProxy().getWebUtilityManager().createFormForBean(ContractCancelData.class,
				contractCancelData);
		contractCancelDataFieldCreator = new FieldCreator<ContractCancelData>(ContractCancelData.class,
				contractCancelDataForm, dataSourceMap, getPresenterEventBus(), contractCancelData,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		GridLayout mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 3,
				getProxy().getStyleGenerator());
		getLayout().addComponent(mainContentGrid);

		Component cancellationDateField = contractCancelDataFieldCreator.createComponentByPropertyID("cancellationDate");
		Component cancellationCommentField = contractCancelDataFieldCreator.createComponentByPropertyID("cancellationComment");
		cancellationCommentField.setWidth(260, Sizeable.Unit.POINTS);
		cancellationCommentField.setHeight(70, Sizeable.Unit.POINTS);
		createCreditField = contractCancelDataFieldCreator.createComponentByPropertyID("createCredit");

		// Row 0 holds the date in column 0, row 1 the comment spread over columns 0 to 1, and row
		// 2 the create-credit field aligned bottom left.
		int row = 0;
		mainContentGrid.addComponent(cancellationDateField, 0, row);

		row++;
		mainContentGrid.addComponent(cancellationCommentField, 0, row, 1, row);

		row++;
		mainContentGrid.addComponent(createCreditField, 0, row);
		mainContentGrid.setComponentAlignment(createCreditField, Alignment.BOTTOM_LEFT);
		
		// The buttons get the presenter event bus, the same bus passed to the field creator and to
		// the warning, error and question dialogs.
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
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
		// Unlike warnings and errors, a notification is shown without the presenter event bus.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setFieldInputRequiredById(String propertyId) {
		// Looks the field up by property ID in the bound form, so the ID must belong to a field
		// created in initLayout, such as cancellationComment.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(contractCancelDataForm.getField(propertyId));
	}

	@Override
	public void setCreateCreditFieldVisible(boolean visible) {
		createCreditField.setVisible(visible);
	}
}
