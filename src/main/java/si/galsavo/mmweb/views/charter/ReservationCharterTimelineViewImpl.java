/*
 * Extends the charter list window with a filter button that posts ShowReservationCharterViewEvent
 * on the window bus. Each call to showReservationCharterFilterFormView builds a new filter form
 * window. Its presenter gets this window's bus as both its global and its presenter bus, so the
 * form's events reach the same subscribers as this window's.
 */
package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.webcommon.uiutils.button.TableButton;

/**
 * The charter list window with a filter button; the filter form is a window on this view's bus.
 */
public class ReservationCharterTimelineViewImpl extends ReservationCharterManagerViewImpl implements ReservationCharterTimelineView {

	public ReservationCharterTimelineViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// The button is added in the constructor, so it comes ahead of the table component that
		// addReservationCharterTable adds later.
		getLayout().addComponent(new TableButton(getPresenterEventBus(), getProxy().getTranslation("FILTER"),
				new ReservationCharterEvents.ShowReservationCharterViewEvent()));
	}

	@Override
	public ReservationCharterFilterFormPresenter showReservationCharterFilterFormView(ProxyData proxy) {
		ReservationCharterFilterFormViewImpl filterFormViewImpl = new ReservationCharterFilterFormViewImpl(getPresenterEventBus(), getProxy());
		ReservationCharterFilterFormPresenter filterFormPresenter = new ReservationCharterFilterFormPresenter(getPresenterEventBus(),
				getPresenterEventBus(), proxy, filterFormViewImpl);
		// The form opens as its own window through the window manager instead of being placed
		// inside this layout.
		getProxy().getWindowManager().showWindow(filterFormViewImpl);
		return filterFormPresenter;
	}
}
