/*
 * Renders a two-column price table. It has a header row, then one row per service with the
 * description and price that the presenter set on it, then a closing row with the amount to pay.
 */
package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;

import java.math.BigDecimal;
import java.util.List;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Window with a row per service (its name and price) and the amount to be paid.
 */
public class CharterBookingPriceDetailsViewImpl extends BaseViewWindowImpl implements CharterBookingPriceDetailsView {

	public CharterBookingPriceDetailsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
	}

	@Override
	public void init(List<MStoritve> services, BigDecimal amountToPay) {
		// Starts with two columns and one row. Each addComponents call of two labels fills one
		// row, and the grid grows a row as needed.
		GridLayout pricesGrid = new GridLayout(2, 1);
		pricesGrid.setSpacing(true);
		pricesGrid.addComponents(new Label(getProxy().getTranslation("SERVICE_NS")), new Label(getProxy().getTranslation("PRICE_NS")));
		for (MStoritve service : services) {
			pricesGrid.addComponents(new Label(service.getNnstomarOpis()), new Label(formatAmount(service.getPrice())));
		}
		pricesGrid.addComponents(new Label(getProxy().getTranslation("TOTAL_TO_BE_PAID")), new Label(formatAmount(amountToPay)));
		getLayout().addComponent(pricesGrid);
	}

	private String formatAmount(BigDecimal amount) {
		// Formats by the proxy's locale, so separators follow the user's language.
		return FormatUtils.formatNumberByLocale(amount, getProxy().getLocale());
	}
}
