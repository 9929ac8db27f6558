/*
 * Builds a small window with two equal-width buttons, create shortcut and translations, each
 * carrying the event its click stands for; the presenter decides which ones are visible. Opening
 * the translation manager goes through the view shower with this window's presenter bus.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class ContextClickOptionsViewImpl extends BaseViewWindowImpl implements ContextClickOptionsView {

	/**
	 * Created in initLayout, which the constructor calls, so the visibility setters can run at
	 * once.
	 */
	private InsertButton createShortcutButton;
	private TableButton translationButton;

	public ContextClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	private void initLayout() {
		createShortcutButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_SHORTCUT"),
				new ContextClickEvents.CreateShortcutEvent());
		// Both buttons are 200 points wide with icon and caption aligned left, so they line up as
		// a list.
		createShortcutButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createShortcutButton, getProxy().getStyleGenerator());

		translationButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TRANSLATIONS"),
				new TranslationEvents.ShowPrevodDataManagerViewEvent());
		translationButton.setWidth(200.0F, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(translationButton, getProxy().getStyleGenerator());

		// Both buttons are always added; hiding them is left to the visibility setters.
		getLayout().addComponents(createShortcutButton, translationButton);
	}

	@Override
	public void setCreateShortcutButtonVisible(boolean visible) {
		createShortcutButton.setVisible(visible);
	}

	@Override
	public void setTranslationButtonVisible(boolean visible) {
		translationButton.setVisible(visible);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showPrevodDataManagerView(VPrevodData prevodDataFilterData) {
		// The presenter closes this window before calling this method.
		getProxy().getViewShower().showPrevodDataManagerView(getPresenterEventBus(), prevodDataFilterData);
	}
}
