package si.galsavo.webcommon.enums;

/**
 * Keys of the values the UI keeps in the Vaadin session; the name of the constant is the key.
 */
public enum SessionAttribute {
	/**
	 * Connector id of the component that last got the focus.
	 */
	FOCUSED_COMPONENT_CONNECTOR_ID;
}
