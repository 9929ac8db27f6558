package si.galsavo.mm.xero.data;

/**
 * A contact read from Xero; nothing fills it yet.
 */
public class XeroContact {
}
