/*
 * Wraps a single Movement value fixed at construction, with no setter to change it.
 */
package si.galsavo.webcommon.events.base;

import si.galsavo.webcommon.enums.Movement;

public class MovementEvent {
	private Movement movement;

	public MovementEvent(Movement movement) {
		this.movement = movement;
	}

	public Movement getMovement() {
		return movement;
	}
	
}
