package si.galsavo.square.data;

/**
 * The payment link of a create payment link reply. No caller reads a field of it yet.
 */
public class SquarePaymentLink {

}
