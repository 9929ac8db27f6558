package si.galsavo.monri.data;

/**
 * Customer of the customers endpoint, sent and read back as JSON. No caller reads or sets a
 * field of it yet.
 */
public class MonriCustomer {

}
