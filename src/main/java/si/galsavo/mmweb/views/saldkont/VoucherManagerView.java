package si.galsavo.mmweb.views.saldkont;

/**
 * The voucher search as opened from the menu.
 */
public interface VoucherManagerView extends VoucherSearchView {

}
