/*
 * Builds two side-by-side four-row tables and a hidden advance payment button, all on the
 * presenter bus. Table clicks reach PrepaymentSelectionPresenter as TableLeftClickEvent, and the
 * button posts AdvancePaymentEvent. Every other method works on the parts made in init, so init
 * must run before them.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.MoneyButton;

/**
 * Part of a larger window: the available advance payments beside the used ones (a click moves a
 * row), and the advance payment button.
 */
public class PrepaymentSelectionViewImpl extends BaseViewVerticalLayoutImpl implements PrepaymentSelectionView {

	private CustomTable<VSaldkont> availablePrepaymentsTable;
	private CustomTable<PaymentData> usedPrepaymentsTable;
	private MoneyButton advancePaymentButton;

	public PrepaymentSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false);
	}

	@Override
	public void init() {
		// Rows are keyed by saldkontIdSaldkont. The table id set next is what the presenter
		// compares clicks against.
		availablePrepaymentsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VSaldkont.class,
				"saldkontIdSaldkont", "availablePrepaymentsPropertyId");
		availablePrepaymentsTable.setTableId(PrepaymentSelectionPresenter.AVAILABLE_PREPAYMENTS_TABLE_ID);
		availablePrepaymentsTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		availablePrepaymentsTable.setPageLength(4);
		// Keyed by idSaldkont, which the presenter sets on each used PaymentData, so a record
		// keeps the same key in both tables.
		usedPrepaymentsTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), PaymentData.class, "idSaldkont",
				"usedPrepaymentsPropertyId");
		usedPrepaymentsTable.setTableId(PrepaymentSelectionPresenter.USED_PREPAYMENTS_TABLE_ID);
		usedPrepaymentsTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		usedPrepaymentsTable.setPageLength(4);
		// The footer is turned on so setUsedPrepaymentsTableFooterValues has a place to write.
		usedPrepaymentsTable.setFooterVisible(true);
		// Hidden until setAdvancePaymentButtonVisible(true) is called; a click posts the
		// AdvancePaymentEvent made here.
		advancePaymentButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("ADVANCE_PAYMENT"), new InvoiceEvents.AdvancePaymentEvent());
		advancePaymentButton.setVisible(false);
		// Both tables share one full-width row with spacing, and the button sits below that row.
		HorizontalLayout tablesLayout = new HorizontalLayout(availablePrepaymentsTable, usedPrepaymentsTable);
		tablesLayout.setSpacing(true);
		tablesLayout.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		addComponents(tablesLayout, advancePaymentButton);
	}

	@Override
	public void updateAvailablePrepaymentsTable(List<VSaldkont> availablePrepayments) {
		availablePrepaymentsTable.getTcHelper().updateData(availablePrepayments);
	}

	@Override
	public void updateUsedPrepaymentsTable(List<PaymentData> usedPrepayments) {
		usedPrepaymentsTable.getTcHelper().updateData(usedPrepayments);
	}

	@Override
	public void setUsedPrepaymentsTableFooterValues(Map<String, String> footerValues) {
		// Each key is a column property id; an empty map changes nothing.
		for (Map.Entry<String, String> footerValue : footerValues.entrySet()) {
			usedPrepaymentsTable.setColumnFooter(footerValue.getKey(), footerValue.getValue());
		}
	}

	@Override
	public void setAdvancePaymentButtonVisible(boolean visible) {
		advancePaymentButton.setVisible(visible);
	}

	@Override
	public PaymentFormPresenter showPaymentFormView(PaymentData paymentData) {
		// The form is given this part's presenter bus, the bus PrepaymentSelectionPresenter
		// listens on.
		return getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}
}
