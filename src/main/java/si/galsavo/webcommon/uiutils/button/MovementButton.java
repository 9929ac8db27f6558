/*
 * An icon-only button that posts a MovementEvent for one fixed Movement to the given EventBus when
 * it is clicked. The constructor stores the bus and the movement, clears the caption, picks an
 * arrow icon from the movement and registers the listener.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;

import si.galsavo.webcommon.enums.Movement;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.MovementEvent;

public class MovementButton extends Button {

	private EventBus eventBus;

	private Movement movement;

	/**
	 * The listener is created during field initialisation, before the constructor assigns eventBus
	 * and movement, but it reads them only when a click arrives, by which time both are set.
	 */
	ClickListener buttonClickListener = new ClickListener() {

		@Override
		public void buttonClick(ClickEvent event) {
			eventBus.post(new MovementEvent(movement));
		};
	};

	public MovementButton(EventBus eventBus, Movement movement) {
		this.eventBus = eventBus;
		this.movement = movement;
		setCaption(null);
		setIconBasedOnMovement(movement);

		addClickListener(buttonClickListener);
	}

	private void setIconBasedOnMovement(Movement movement) {
		ThemeResource resource = null;
		// A null movement throws NullPointerException here. A constant without a case leaves
		// resource null, and setIcon then receives null. Rotations reuse the left and right arrow
		// icons, so only the posted event tells them apart.
		switch (movement) {
		case MOVE_LEFT:
			resource = new ThemeResource(ThemeResourceType.ARROW_LEFT_ICON.getPath());
			break;
		case MOVE_RIGHT:
			resource = new ThemeResource(ThemeResourceType.ARROW_RIGHT_ICON.getPath());
			break;
		case MOVE_UP:
			resource = new ThemeResource(ThemeResourceType.ARROW_UP_ICON.getPath());
			break;
		case MOVE_DOWN:
			resource = new ThemeResource(ThemeResourceType.ARROW_DOWN_ICON.getPath());
			break;
		case ROTATE_LEFT:
			resource = new ThemeResource(ThemeResourceType.ARROW_LEFT_ICON.getPath());
			break;
		case ROTATE_RIGHT:
			resource = new ThemeResource(ThemeResourceType.ARROW_RIGHT_ICON.getPath());
			break;
		}

		setIcon(resource);
	}

}
