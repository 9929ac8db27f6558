package si.galsavo.mm.xero.data;

/**
 * A payment read from Xero; nothing fills it yet.
 */
public class XeroPayment {
}
