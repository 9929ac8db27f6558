package si.galsavo.common.interfaces;

import java.util.function.Supplier;

/**
 * A code list item: its value (the key it is stored under), its name, and its internal
 * description, which en_GB users see instead of the name.
 */
public interface ValueNameRetrievable {

	Object getValue();

	String getName();

	String getInternalDesc();

	/**
	 * Hands the item a supplier of the name to show instead of its own; an item that keeps none
	 * ignores it.
	 */
	default void setNameSupplier(Supplier<String> nameSupplier) {
	}
}
