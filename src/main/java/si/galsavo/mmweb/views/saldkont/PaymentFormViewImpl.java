/*
 * Builds the payment window from the presenter's PaymentData bean. init binds the bean to a form,
 * creates one field per property id through FieldCreator, and lays the fields out in a bordered
 * grid above the common buttons. init must run before setIdCardsFieldInputRequired, because both
 * the form and the field creator are made there. Questions, warnings and errors go through the
 * window manager with the presenter bus, and notifications go through it without the bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Payment window: payer and amount to pay (read only), the payment type and its references.
 */
public class PaymentFormViewImpl extends BaseViewWindowImpl implements PaymentFormView {

	private BeanFieldGroup<PaymentData> paymentForm;
	private FieldCreator<PaymentData> paymentFieldCreator;

	public PaymentFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PaymentData paymentData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The bean passed in is the one PaymentFormPresenter later books from.
		paymentForm = getProxy().getWebUtilityManager().createFormForBean(PaymentData.class, paymentData);
		// The presenter's map holds its payment types under "idCards", the property id of the
		// payment type field created below.
		paymentFieldCreator = new FieldCreator<>(PaymentData.class, paymentForm, dataSourceMap, getPresenterEventBus(), paymentData,
				getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// Two columns by four rows: three rows of field pairs and a last row for the comment.
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		Component ownerField = paymentFieldCreator.createComponentByPropertyID("owner");
		// Payer, date and whole amount come from the presenter's bean and are shown disabled; only
		// payment type, card number, reference and comment take input.
		ownerField.setEnabled(false);
		Component dateField = paymentFieldCreator.createComponentByPropertyID("date");
		dateField.setEnabled(false);
		Component amountField = paymentFieldCreator.createComponentByPropertyID("wholeAmount");
		amountField.setEnabled(false);
		Component idCardsField = paymentFieldCreator.createComponentByPropertyID("idCards");
		Component cardNumberField = paymentFieldCreator.createComponentByPropertyID("cardNumber");
		Component referenceNumberField = paymentFieldCreator.createComponentByPropertyID("referenceNumber");
		Component commentField = paymentFieldCreator.createComponentByPropertyID("comment");
		commentField.setWidth("100%");

		int row = 0;
		grid.addComponent(ownerField, 0, row);
		grid.addComponent(dateField, 1, row++);
		grid.addComponent(amountField, 0, row);
		grid.addComponent(idCardsField, 1, row++);
		grid.addComponent(cardNumberField, 0, row);
		grid.addComponent(referenceNumberField, 1, row++);
		// row is 3 here after three increments, so the comment spans columns 0 to 1 of the fourth
		// row.
		grid.addComponent(commentField, 0, row, 1, row);

		// The buttons are built on the presenter bus, the bus on which PaymentFormPresenter
		// handles confirm and cancel clicks.
		getLayout().addComponents(grid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setIdCardsFieldInputRequired() {
		paymentFieldCreator.setInputRequiredForField(paymentForm.getField("idCards"));
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// The presenter bus and sender id go with the question, and PaymentFormPresenter matches
		// that id when the answer comes back.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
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
}
