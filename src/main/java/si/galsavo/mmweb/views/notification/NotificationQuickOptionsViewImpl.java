/*
 * Window implementation of the quick-options view. It builds four fixed-width buttons that post
 * their events on the presenter event bus when clicked. It forwards the presenter's calls to the
 * window, the window manager and the view shower. The visibility setters touch buttons created in
 * initLayout, which runs inside the constructor, so they work as soon as construction ends.
 * Follow-up views are given the same presenter bus.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;

public class NotificationQuickOptionsViewImpl extends BaseViewWindowImpl implements NotificationQuickOptionsView {

	/**
	 * The four button fields are assigned once in initLayout and are toggled later by the
	 * visibility setters.
	 */
	private InfoButton showNotificationButton;
	private InfoButton showNotificationStatusButton;
	private InfoButton showOwnerInfoButton;
	private DeleteButton deleteNotificationButton;

	public NotificationQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The layout is built here so the presenter can call the visibility setters right after it
		// receives this view.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	private void initLayout(){
		// Each button carries the event instance it posts on the presenter bus when clicked; the
		// presenter's @Subscribe method for that event type then runs.
		showNotificationButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_SMS"), new NotificationEvents.ShowNotificationFormViewEvent());
		// Every button gets the same 200-point width and left-aligned icon and caption, so the
		// options line up.
		showNotificationButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showNotificationButton, getProxy().getStyleGenerator());
		
		showNotificationStatusButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_STATUS"), new NotificationEvents.ShowStatusMessageEvent());
		showNotificationStatusButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showNotificationStatusButton, getProxy().getStyleGenerator());
		
		showOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_OWNER_INFORMATION"), new OwnerEvents.ShowOwnerInfoViewEvent());
		showOwnerInfoButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showOwnerInfoButton, getProxy().getStyleGenerator());
		
		// Delete uses DeleteButton instead of InfoButton but follows the same event pattern with
		// DeleteNotificationEvent.
		deleteNotificationButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_SMS"), new NotificationEvents.DeleteNotificationEvent());
		deleteNotificationButton.setWidth(200f, Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(deleteNotificationButton, getProxy().getStyleGenerator());
		
		// Buttons are added in this order; hidden ones stay in the layout with visibility off.
		getLayout().addComponents(showNotificationButton, showNotificationStatusButton, showOwnerInfoButton, deleteNotificationButton);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void setShowNotificationButtonVisible(boolean visible) {
		showNotificationButton.setVisible(visible);
	}

	@Override
	public void setShowNotificationStatusButtonVisible(boolean visible) {
		showNotificationStatusButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerInfoButtonVisible(boolean visible) {
		showOwnerInfoButton.setVisible(visible);
	}

	@Override
	public void setDeleteNotificationButtonVisible(boolean visible) {
		deleteNotificationButton.setVisible(visible);
	}
	
	@Override
	public void showNotificationFormView(Notification notification) {
		// The follow-up form receives the presenter bus, so its events travel on the same bus this
		// window uses.
		getProxy().getViewShower().showNotificationFormView(getPresenterEventBus(), notification, null);		
	}

	@Override
	public void showSimpleTextFormView(String tableComponentId, String editFormCaption, String textFieldCaption, String text, Integer textFieldMaxLength, boolean mandatory) {
		// The view shower takes two more arguments than this interface method; null and false are
		// passed for them.
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), tableComponentId, editFormCaption, textFieldCaption, text, textFieldMaxLength, null, mandatory, false);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		// The presenter passes the notification's idLastnika into this parameter.
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);		
	}
}
