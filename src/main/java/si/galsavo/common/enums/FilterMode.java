package si.galsavo.common.enums;

/**
 * How a combo box matches the typed text against its items.
 */
public enum FilterMode {
	STARTS_WITH;
}
