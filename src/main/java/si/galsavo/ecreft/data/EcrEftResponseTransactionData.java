package si.galsavo.ecreft.data;

/**
 * Transaction data of a sale reply. No caller sets or reads a field of it yet.
 */
public class EcrEftResponseTransactionData {

}
