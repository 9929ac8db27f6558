/*
 * Result table type for voucher types, filled by VoucherTypeTablePresenter.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.views.search.LazyView;

public interface VoucherTypeTableView extends LazyView<VoucherType> {

}
