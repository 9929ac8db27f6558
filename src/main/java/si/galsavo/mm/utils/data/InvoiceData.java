package si.galsavo.mm.utils.data;

/**
 * An invoice sent as JSON to the interface service to be turned into a Croatian e-invoice.
 * Nothing in the program fills it yet.
 */
public class InvoiceData {

}
