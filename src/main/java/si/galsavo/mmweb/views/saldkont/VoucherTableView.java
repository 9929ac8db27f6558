/*
 * Result table type for vouchers, filled by VoucherTablePresenter.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mmweb.views.search.LazyView;

public interface VoucherTableView extends LazyView<VVoucher> {

}
