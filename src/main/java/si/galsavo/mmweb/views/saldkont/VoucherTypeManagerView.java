/*
 * View side of the voucher type manager: it creates the table with its presenter, toggles the edit
 * button and opens the form.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Voucher types: their table with insert and edit buttons.
 */
public interface VoucherTypeManagerView extends BaseView {

	VoucherTypeTablePresenter addVoucherTypeTable(ProxyData proxy, VoucherType voucherTypeFilterData);

	void setEditVoucherTypeButtonEnabled(boolean enabled);

	void showVoucherTypeFormView(VoucherType voucherType);
}
