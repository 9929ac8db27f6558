/*
 * A quick-options popover for an event on mobile, holding a single delete button in a full-width
 * vertical group. The presenter works it through the view interface: it sets the caption, enables
 * or disables that button, and closes the popover.
 */
package si.galsavo.mmwebmobile.views.dogodki;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.EventEvents;
import si.galsavo.mmweb.views.dogodki.EventQuickOptionsView;
import si.galsavo.mmwebmobile.views.base.BaseViewPopoverImplMobile;
import si.galsavo.webcommon.uiutils.button.DeleteButton;

public class EventQuickOptionsViewImplMobile extends BaseViewPopoverImplMobile implements EventQuickOptionsView {

	private DeleteButton deleteEventButton;
	
	public EventQuickOptionsViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy, true, 400);
		
		// The layout is built in the constructor, so deleteEventButton already exists when the
		// presenter first calls setDeleteButtonEnabled.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}
	
	private void initLayout() {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		
		// The button gets the presenter bus, the caption translated from the DELETE_V key, and a
		// fresh EventDeactivationEvent instance.
		deleteEventButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), 
				false, new EventEvents.EventDeactivationEvent());
		
		// The button is made full width before it is added, so it spans the group, which is itself
		// 100 percent wide.
		getProxy().getWebUtilityManager().setFullWidthToComponents(new Component[]{deleteEventButton});
		contentGroup.addComponents(new Component[]{deleteEventButton});
		
		getLayout().addComponent(contentGroup);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setDeleteButtonEnabled(boolean isEnabled) {
		deleteEventButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setShowEventLogButtonVisible(boolean isVisible) { }
	
	@Override
	public void showActManagerView(VAct actFilterData) { }
}
