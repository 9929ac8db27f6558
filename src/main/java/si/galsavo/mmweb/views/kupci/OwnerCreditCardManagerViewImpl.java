/*
 * Extends the search window with four buttons, each built with its own OwnerCreditCardEvents
 * instance and the presenter bus. It also adds message, page and navigation calls that hand off to
 * the window manager, web utilities and view shower. The buttons sit in the table's page
 * navigation bar. So addButtons must run after the table is added, and every button setter must
 * run after addButtons, because the button fields stay null until then.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.KupciCreditCard;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerCreditCardEvents;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Owner credit card search window with its buttons before the table's page navigation.
 */
public class OwnerCreditCardManagerViewImpl extends OwnerCreditCardSearchViewImpl implements OwnerCreditCardManagerView {

	private ConfirmButton confirmCreditCardSelectionButton;
	private InsertButton insertOwnerCreditCardButton;
	private ControlButton insertCreditCardTokenOnWebButton;
	private EditButton editOwnerCreditCardButton;

	public OwnerCreditCardManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Needs the table, so it runs after the search presenter added it.
	 */
	@Override
	public void addButtons() {
		// Three buttons take their caption from the locale; the web-insert button instead takes
		// the translated INSERT_ON_WEB text.
		confirmCreditCardSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getLocale(),
				new OwnerCreditCardEvents.OwnerCreditCardSelectEvent());
		insertOwnerCreditCardButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new OwnerCreditCardEvents.InsertOwnerCreditCardEvent());
		insertCreditCardTokenOnWebButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_ON_WEB"),
				new OwnerCreditCardEvents.InsertCreditCardTokenOnWebEvent());
		editOwnerCreditCardButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(),
				new OwnerCreditCardEvents.EditOwnerCreditCardEvent());
		// The order given here is the left-to-right order of the four buttons.
		HorizontalLayout buttonsLayout = new HorizontalLayout(confirmCreditCardSelectionButton, insertOwnerCreditCardButton,
				insertCreditCardTokenOnWebButton, editOwnerCreditCardButton);
		buttonsLayout.setSpacing(true);
		// Placed in the table's paging bar, ahead of its navigation controls, rather than in the
		// window's own layout.
		getOwnerCreditCardTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setConfirmCreditCardSelectionButtonEnabled(boolean enabled) {
		confirmCreditCardSelectionButton.setEnabled(enabled);
	}

	@Override
	public void setConfirmCreditCardSelectionButtonVisible(boolean visible) {
		confirmCreditCardSelectionButton.setVisible(visible);
	}

	@Override
	public void setInsertOwnerCreditCardButtonEnabled(boolean enabled) {
		insertOwnerCreditCardButton.setEnabled(enabled);
	}

	@Override
	public void setInsertOwnerCreditCardButtonVisible(boolean visible) {
		insertOwnerCreditCardButton.setVisible(visible);
	}

	@Override
	public void setInsertCreditCardTokenOnWebButtonEnabled(boolean enabled) {
		insertCreditCardTokenOnWebButton.setEnabled(enabled);
	}

	@Override
	public void setInsertCreditCardTokenOnWebButtonVisible(boolean visible) {
		insertCreditCardTokenOnWebButton.setVisible(visible);
	}

	@Override
	public void setEditOwnerCreditCardButtonEnabled(boolean enabled) {
		// Edit has only an enabled setter here, so no call in this view hides it.
		editOwnerCreditCardButton.setEnabled(enabled);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question, FileByteData fileByteData) {
		// senderId, the question and the file data go to the window manager unchanged, together
		// with the presenter bus.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question, fileByteData);
	}

	@Override
	public void showPageContent(String pageContent) {
		// The given HTML is handed to the web utility that replaces the current page, not just
		// this window.
		getProxy().getWebUtilityManager().replaceCurrentPageWithNewHtmlContent(pageContent);
	}

	@Override
	public void showPageInNewTab(String url) {
		getProxy().getWebUtilityManager().openPageInNewTab(url);
	}

	@Override
	public void redirectToUrl(String url) {
		getProxy().getWebUtilityManager().redirectToUrl(url);
	}

	@Override
	public void showOwnerCreditCardFormView(KupciCreditCard kupciCreditCard) {
		// The form view is shown with this window's presenter bus.
		getProxy().getViewShower().showOwnerCreditCardFormView(getPresenterEventBus(), kupciCreditCard);
	}

	/**
	 * The card's row is selected, which enables the select and edit buttons for it.
	 */
	@Override
	public void showOwnerCreditCardQuickOptionsView(VKupciCreditCard kupciCreditCard) {
		// Selects by idKupciCc, the id property OwnerCreditCardTablePresenter gave the table in
		// initView, so the item id matches a loaded row.
		getOwnerCreditCardTableView().getLazyCustomTable().getCustomTable().select(kupciCreditCard.getIdKupciCc());
	}
}
