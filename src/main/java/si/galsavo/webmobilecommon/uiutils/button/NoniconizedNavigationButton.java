package si.galsavo.webmobilecommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.NavigationButton;

import si.galsavo.webcommon.events.base.ButtonNoniconizedClickedEvent;

/**
 * Menu button of the mobile views, without an icon. A click posts the event given, else a
 * ButtonNoniconizedClickedEvent with the button's id.
 */
public class NoniconizedNavigationButton extends NavigationButton {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private String id;
	private Object eventToFire;

	public NoniconizedNavigationButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		super(caption);
		this.eventBus = eventBus;
		this.id = id;
		this.eventToFire = eventToFire;
		addClickListener(new NavigationButtonClickListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void buttonClick(NavigationButtonClickEvent event) {
				doActionOnClick();
			}
		});
	}

	private void doActionOnClick() {
		if (eventToFire != null) {
			eventBus.post(eventToFire);
		} else {
			eventBus.post(new ButtonNoniconizedClickedEvent(id));
		}
	}
}
