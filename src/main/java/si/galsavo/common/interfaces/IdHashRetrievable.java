/*
 * Contract for objects that expose a string identifier hash.
 */
package si.galsavo.common.interfaces;

public interface IdHashRetrievable {

	String getIdHash();
}
