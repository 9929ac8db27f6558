package si.galsavo.mmweb.views.workorder;

/**
 * The work order manager over offers.
 */
public interface OfferManagerView extends WorkOrderManagerView {

}
