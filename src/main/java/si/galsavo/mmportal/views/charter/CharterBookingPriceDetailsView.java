package si.galsavo.mmportal.views.charter;

import java.math.BigDecimal;
import java.util.List;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The services of a charter offer with their prices (the charter columns of a service) and the
 * amount to be paid for the booking.
 */
public interface CharterBookingPriceDetailsView extends BaseView {

	void init(List<MStoritve> services, BigDecimal amountToPay);
}
