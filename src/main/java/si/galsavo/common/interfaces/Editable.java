package si.galsavo.common.interfaces;

/**
 * Implemented by table rows that can tell whether their fields may be edited.
 */
public interface Editable {

	boolean isEditable();
}
