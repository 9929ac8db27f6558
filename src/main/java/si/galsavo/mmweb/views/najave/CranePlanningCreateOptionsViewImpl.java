/*
 * Shows a window with two buttons of equal width. One posts a prebuilt crane plan event and the
 * other a reservation event, on the presenter bus. There the options presenter closes the window
 * and forwards the event.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Window with one button per thing to create; each posts its event on the presenter bus.
 */
public class CranePlanningCreateOptionsViewImpl extends BaseViewWindowImpl implements CranePlanningCreateOptionsView {

	public CranePlanningCreateOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		Button cranePlanButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CRANE_PLAN"),
				new AnnouncementEvents.ShowCraneFormViewEvent());
		Button reservationButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("RESERVATION_NS"),
				new ReservationEvents.ShowReservationFormViewEvent());
		// Both buttons get the same 200-point width and a left-aligned icon and caption, so their
		// captions line up with each other.
		for (Button button : new Button[] { cranePlanButton, reservationButton }) {
			button.setWidth(200, Sizeable.Unit.POINTS);
			getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(button, getProxy().getStyleGenerator());
			getLayout().addComponent(button);
		}
	}

	@Override
	public void closeView() {
		close();
	}
}
