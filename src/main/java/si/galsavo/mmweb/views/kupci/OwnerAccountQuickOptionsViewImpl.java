/*
 * Builds the options window in its constructor: two buttons of equal 200-point width, edit above
 * delete, with icon and caption aligned left. The edit button carries an EditOwnerAccountEvent.
 * Opening the account form and notifying go through the shared proxy, and neither keeps any state
 * here.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.EditButton;

/**
 * A column of buttons, one per action; each posts its event on the presenter bus.
 */
public class OwnerAccountQuickOptionsViewImpl extends BaseViewWindowImpl implements OwnerAccountQuickOptionsView {

	/**
	 * Kept as a field so the presenter can hide it from users without the edit right. The delete
	 * button needs no later access and stays local to the constructor.
	 */
	private EditButton editOwnerAccountButton;

	public OwnerAccountQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		editOwnerAccountButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new OwnerAccountEvents.EditOwnerAccountEvent());
		DeleteButton deleteOwnerAccountButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"));
		editOwnerAccountButton.setWidth(200, Sizeable.Unit.POINTS);
		deleteOwnerAccountButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonsIconAndCaptionLeft(getProxy().getStyleGenerator(), editOwnerAccountButton,
				deleteOwnerAccountButton);
		getLayout().addComponents(editOwnerAccountButton, deleteOwnerAccountButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditOwnerAccountButtonVisible(boolean visible) {
		editOwnerAccountButton.setVisible(visible);
	}

	@Override
	public void showOwnerAccountFormView(RacuniKupcev racuniKupcev) {
		// Opens the account form on this window's presenter bus, so the form's save event reaches
		// the quick options presenter, which passes it on to the global bus.
		getProxy().getViewShower().showOwnerAccountFormView(getPresenterEventBus(), racuniKupcev);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
}
