/*
 * Declares a single accessor through which implementers expose a Long Nnlocation id.
 */
package si.galsavo.mm.utils.data;

public interface Template {
	Long getNnlocationId();
}
