package si.galsavo.webcommon.enums;

/**
 * Group of a component that a RemoveComponentEvent asks to remove. The code names no group yet,
 * so the type has no constants.
 */
public enum RemoveComponentGroupType {
}
