/*
 * Extends the owner search window with the calls OwnerManagerPresenter needs. The constructor
 * registers the context-click listener. The warning, error and question methods go to the window
 * manager, and the form, info, context-menu and shortcut windows are opened through the view
 * shower with this window's presenter bus. The insert button is placed in the table's page
 * navigation, and isViewVisible reports whether the window is still attached.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Owner search window with an insert button before the table's page navigation.
 */
public class OwnerManagerViewImpl extends OwnerSearchViewImpl implements OwnerManagerView {

	private InsertButton insertOwnerButton;

	public OwnerManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		addContextClickListener();
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showWarning(String warning, String senderId) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning, senderId);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showQuestion(String question, String senderId) {
		// Takes the question first and the senderId second, the reverse of
		// OwnerFormView.showQuestion; it is shown as a yes/no/cancel dialog and carries the
		// senderId.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO_CANCEL, Severity.QUESTION, question, true, senderId);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public boolean isViewVisible() {
		// Vaadin's close removes the window from the UI, so this turns false after closeView.
		return isAttached();
	}

	@Override
	public void setUriFragment(String uriFragment) {
		// The false argument sets the fragment without firing fragment-change events.
		Page.getCurrent().setUriFragment(uriFragment, false);
	}

	/**
	 * Needs the table, so it runs after addOwnerTable. A click posts ButtonInsertClickedEvent.
	 */
	@Override
	public void addInsertButton() {
		insertOwnerButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		// The button goes into the table's page navigation, before the navigation controls.
		getOwnerTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(insertOwnerButton);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showOwnerInsertFormView(Kupci kupci) {
		// Same call as showOwnerFormView, but the returned presenter is not passed back.
		getProxy().getViewShower().showOwnerFormView(getPresenterEventBus(), kupci);
	}

	@Override
	public OwnerFormPresenter showOwnerFormView(Kupci kupci) {
		return getProxy().getViewShower().showOwnerFormView(getPresenterEventBus(), kupci);
	}

	@Override
	public OwnerInfoPresenter showOwnerInfoView(Long idLastnika) {
		return getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}
}
