/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package si.galsavo.mmweb.events.main;

public class CodeTableEvent {
}
