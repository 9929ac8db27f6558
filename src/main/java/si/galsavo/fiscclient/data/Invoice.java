package si.galsavo.fiscclient.data;

/**
 * Invoice of the sendInvoiceDirect operation. No caller sets a field of it yet.
 */
public class Invoice implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

}
