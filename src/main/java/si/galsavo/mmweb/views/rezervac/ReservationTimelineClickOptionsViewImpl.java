/*
 * Shows a window with two fixed-width buttons, built in the constructor. Each button is given the
 * presenter bus and a CreateReservationEvent, the event type the click options presenter handles.
 * The second button's event is built with true, while the first uses the no-argument constructor.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ReservationTimelineClickOptionsViewImpl extends BaseViewWindowImpl implements ReservationTimelineClickOptionsView {

	private TableButton createReservationButton;
	private TableButton createReservationFromWaitlistButton;
	
	public ReservationTimelineClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	private void initLayout() {
		createReservationButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_RESERVATION"), new ReservationEvents.CreateReservationEvent());
		// The width is given in points, not pixels, so both buttons line up at the same width.
		createReservationButton.setWidth(200.0f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReservationButton, getProxy().getStyleGenerator());
		getLayout().addComponent(createReservationButton);
		
		createReservationFromWaitlistButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_RESERVATION_FROM_WAITLIST"), 
				new ReservationEvents.CreateReservationEvent(true));
		createReservationFromWaitlistButton.setWidth(200.0f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReservationFromWaitlistButton, getProxy().getStyleGenerator());
		getLayout().addComponent(createReservationFromWaitlistButton);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showWarning(String warning) {
		// Unlike showNotification, the warning call also hands the window manager the presenter
		// bus.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		// The presenter calls this after it has forwarded a create event.
		close();
	}
}
