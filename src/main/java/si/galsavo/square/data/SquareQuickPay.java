package si.galsavo.square.data;

/**
 * The quick pay order of a payment link request. No caller sets a field of it yet.
 */
public class SquareQuickPay {

}
