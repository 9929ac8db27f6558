package si.galsavo.webcommon.enums;

/**
 * Directions a MovementButton posts in its MovementEvent.
 */
public enum Movement {
	MOVE_LEFT,
	MOVE_RIGHT,
	MOVE_UP,
	MOVE_DOWN,
	ROTATE_LEFT,
	ROTATE_RIGHT;
}
