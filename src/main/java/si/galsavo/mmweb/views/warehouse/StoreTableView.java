package si.galsavo.mmweb.views.warehouse;

import java.util.List;

import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * The receipt lines of the store.
 */
public interface StoreTableView extends LazyView<PaymentData> {

	List<PaymentData> getReceiptLines();
}
