/*
 * Builds a window of two stacked info buttons, one per contact-person option. Each button is given
 * its option event when created and posts it on the presenter bus, where
 * VesselContactPersonOptionsPresenter handles it.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.InfoButton;

/**
 * Window with one button per option; each posts its event on the presenter bus.
 */
public class VesselContactPersonOptionsViewImpl extends BaseViewWindowImpl implements VesselContactPersonOptionsView {

	public VesselContactPersonOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	private void initLayout() {
		// The event objects are created once here, when the buttons are built.
		InfoButton showVesselOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_BOAT_OWNER"),
				new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		InfoButton showOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_OWNER_INFORMATION"),
				new OwnerEvents.ShowOwnerInfoViewEvent());
		for (InfoButton button : new InfoButton[] { showVesselOwnerInfoButton, showOwnerInfoButton }) {
			// Both buttons get the same 200-point width, so they line up in the stack.
			button.setWidth(200, Sizeable.Unit.POINTS);
			// Icon and caption are left-aligned, and the buttons are added in array order: vessel
			// with owner first, then the person.
			getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(button, getProxy().getStyleGenerator());
			getLayout().addComponent(button);
		}
	}

	@Override
	public void closeView() {
		close();
	}
}
