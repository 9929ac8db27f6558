/*
 * Builds the manual transaction form. init binds the PaymentData bean to a field group, then lays
 * out a bordered two-column grid followed by the common buttons layout. The owner field is
 * read-only. The button beside it posts ShowOwnerSearchViewEvent to the presenter bus, and the
 * chosen name comes back through setOwnerFieldValue. Warnings and errors go to the window manager
 * together with this form's bus; notifications go without it.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.kupci.OwnerManagerPresenter;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one manually entered transaction: owner (picked in the owner search), record
 * type, date, amount and description.
 */
public class TransactionEntryFormViewImpl extends BaseViewWindowImpl implements TransactionEntryFormView {

	/**
	 * Built in init; setFieldInputRequredById and setOwnerFieldValue read its fields, so init must
	 * run first.
	 */
	private BeanFieldGroup<PaymentData> paymentForm;
	private FieldCreator<PaymentData> paymentFieldCreator;

	public TransactionEntryFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PaymentData paymentData, Map<String, ListDataSource<?>> dataSourceMap) {
		paymentForm = getProxy().getWebUtilityManager().createFormForBean(PaymentData.class, paymentData);
		paymentFieldCreator = new FieldCreator<>(PaymentData.class, paymentForm, dataSourceMap, getPresenterEventBus(), paymentData,
				getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		// Two columns by four rows: owner and its search button, record type and date, the amount
		// alone, and then the description spanning both columns.
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 4, getProxy().getStyleGenerator());
		Component ownerField = paymentFieldCreator.createComponentByPropertyID("owner");
		// Disabled, so the owner can only change through the owner search and setOwnerFieldValue.
		ownerField.setEnabled(false);
		Button ownerSearchButton = new Button(getProxy().getTranslation("OWNER_NS"),
				e -> getPresenterEventBus().post(new OwnerEvents.ShowOwnerSearchViewEvent(null)));
		Component recordTypeField = paymentFieldCreator.createComponentByPropertyID("nknjizba");
		Component dateField = paymentFieldCreator.createComponentByPropertyID("date");
		Component amountField = paymentFieldCreator.createComponentByPropertyID("wholeAmount");
		Component descriptionField = paymentFieldCreator.createComponentByPropertyID("description");
		descriptionField.setWidth("100%");

		int row = 0;
		grid.addComponent(ownerField, 0, row);
		// row++ comes after the last cell of a row is placed, so the next addition moves down one
		// row.
		grid.addComponent(ownerSearchButton, 1, row++);
		grid.addComponent(recordTypeField, 0, row);
		grid.addComponent(dateField, 1, row++);
		grid.addComponent(amountField, 0, row++);
		// The four-argument form spans columns 0 to 1 on the last row, which together with the
		// 100% width gives the description the full grid width.
		grid.addComponent(descriptionField, 0, row, 1, row);

		getLayout().addComponents(grid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequredById(String id) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(paymentForm.getField(id));
	}

	/**
	 * Writes the owner's name into the disabled field; the unchecked cast takes the owner field as
	 * holding a String.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setOwnerFieldValue(String owner) {
		((Field<String>) paymentForm.getField("owner")).setValue(owner);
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

	@Override
	public OwnerManagerPresenter showOwnerManagerView(Kupci kupciFilterData) {
		// Opens the owner search on this form's presenter bus with the given filter, a new Kupci,
		// both flags false and two null arguments. It returns that search's presenter so the
		// caller can close it after a pick.
		return getProxy().getViewShower().showOwnerManagerView(getPresenterEventBus(), kupciFilterData, new Kupci(), false, false, null, null);
	}
}
