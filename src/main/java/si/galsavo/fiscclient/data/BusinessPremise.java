package si.galsavo.fiscclient.data;

/**
 * Business premise data of the businessPremise operation. No caller sets a field of it yet.
 */
public class BusinessPremise implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

}
