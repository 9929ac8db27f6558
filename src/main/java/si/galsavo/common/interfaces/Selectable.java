package si.galsavo.common.interfaces;

/**
 * Implemented by table rows that have a selection property (a check box column): its property id
 * and whether this row may be selected.
 */
public interface Selectable {

	String getSelectPropertyId();

	boolean isSelectable();
}
