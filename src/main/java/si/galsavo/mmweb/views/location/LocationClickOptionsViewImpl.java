/*
 * Builds the options window for a location clicked on the map. Each of its two buttons posts a
 * fixed location event on the presenter's bus, and LocationClickOptionsPresenter closes the window
 * before forwarding that event. Both buttons sit in one layout, so setGeneratorOptionsVisible
 * shows or hides them together.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;

/**
 * Window with the buttons that tune the position of the clicked location's graphics and delete
 * them.
 */
public class LocationClickOptionsViewImpl extends BaseViewWindowImpl implements LocationClickOptionsView {

	private VerticalLayout generatorOptionsLayout;

	public LocationClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Each event object is created here, once per window, and handed to its button to post.
		Button positionTuneButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("TUNE_POSITION"),
				new LocationEvents.PositionTuneLocationGraphicsEvent());
		Button deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"),
				new LocationEvents.DeleteLocationGraphicsEvent());
		// Both buttons get the same width and a left-aligned icon and caption so that they line up
		// in the vertical layout.
		for (Button button : new Button[] { positionTuneButton, deleteButton }) {
			button.setWidth(200, Sizeable.Unit.POINTS);
			getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(button, getProxy().getStyleGenerator());
		}
		generatorOptionsLayout = new VerticalLayout(positionTuneButton, deleteButton);
		generatorOptionsLayout.setSpacing(true);
		getLayout().addComponent(generatorOptionsLayout);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void setGeneratorOptionsVisible(boolean visible) {
		// Hides both buttons together; the window itself stays open.
		generatorOptionsLayout.setVisible(visible);
	}

	@Override
	public void closeView() {
		close();
	}
}
