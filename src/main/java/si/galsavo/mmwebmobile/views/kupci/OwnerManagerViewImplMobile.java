/*
 * Extends the owner search view with manager actions. It shows warnings, errors and yes/no/cancel
 * questions through the mobile window manager, and it opens the owner insert, edit and info views
 * through the mobile view shower. An insert button can be placed in the navigation bar on request.
 * Visibility is judged by whether this view is the navigation manager's current component.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.kupci.OwnerFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerInfoPresenter;
import si.galsavo.mmweb.views.kupci.OwnerManagerView;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class OwnerManagerViewImplMobile extends OwnerSearchViewImplMobile implements OwnerManagerView {

	public OwnerManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showWarning(String warning, String senderId) {
		// The senderId is passed on with the warning, as with showQuestion, so the presenter can
		// tell which request an event belongs to.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning, senderId);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public boolean isViewVisible() {
		// This is true only when the navigation manager's current component equals this view, and
		// false when another view is on top.
		return getProxy().getNavigationViewManager().getCurrentComponent().equals(this);
	}

	@Override
	public void setUriFragment(String uriFragment) {
		
	}

	@Override
	public void addInsertButton() {
		// The button gets an empty caption and the presenter's bus, and setRightComponent replaces
		// whatever was in the navigation bar's right slot.
		InsertButton addNewOwnerButton = new InsertButton(getPresenterEventBus(), "");
		setRightComponent(addNewOwnerButton);
	}

	@Override
	public void showQuestion(String question, String senderId) {
		// Shows a yes/no/cancel question dialog; the true flag and the senderId are passed through
		// to the window manager together with the question.
		getProxy().getWindowManagerMobile().showDialog(getPresenterEventBus(), 
				DialogType.YES_NO_CANCEL, Severity.QUESTION, question, true, senderId);
	}

	@Override
	public void showContextClickOptionsView() {
		
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		
	}

	@Override
	public void showOwnerInsertFormView(Kupci kupci) {
		getProxy().getViewShowerMobile().showOwnerInsertFormView(getPresenterEventBus(), kupci);	
	}

	@Override
	public OwnerFormPresenter showOwnerFormView(Kupci kupci) {
		// Returns the presenter of the opened form, so the caller can keep working with that view
		// after it opens.
		return getProxy().getViewShowerMobile().showOwnerFormView(getPresenterEventBus(), kupci);
	}

	@Override
	public OwnerInfoPresenter showOwnerInfoView(Long idLastnika) {
		return getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

}
