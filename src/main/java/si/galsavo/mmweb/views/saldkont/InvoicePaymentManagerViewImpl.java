/*
 * Adds payment controls to the inherited open invoices search: a check box column over the
 * invoices table, a header caption setter for it, a pay button and message windows. The check box
 * generator and the pay button both get the presenter's event bus, and the button is given a
 * PaymentEvent to post.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class InvoicePaymentManagerViewImpl extends InvoicePaymentSearchViewImpl implements InvoicePaymentManagerView {

	public InvoicePaymentManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VSaldkont> selectedObjectList) {
		// The column is keyed by propertyId, so setTableHeaderCaption called with the same id
		// gives this column its header.
		CheckBoxColumnGenerator<VSaldkont> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedObjectList);
		getInvoicesTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn(propertyId, checkBoxColumnGenerator));
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		getInvoicesTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	/**
	 * The table shows all its rows without paging, so the button stands under it.
	 */
	@Override
	public void addPayButton() {
		getLayout().addComponent(new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PAYMENT_NS"), new InvoiceEvents.PaymentEvent()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	/**
	 * Unlike warnings and errors, a notification is shown without the presenter's event bus.
	 */
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
}
