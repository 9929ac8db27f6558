package si.galsavo.webmobilecommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.Popover;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.Button;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.uiutils.button.LanguageSelectButton;

/**
 * The mobile language choice: a popover with one flag button per shown locale ID, in the given
 * order. A choice posts a LocaleSelectEvent (from the button) and closes the popover.
 */
public class LanguageSelectComponent extends Popover {

	private static final long serialVersionUID = 1L;

	public LanguageSelectComponent(EventBus eventBus, Locale locale, String[] availableLocaleIDs) {
		setCaption(Translations.get(locale, "LANGUAGE_NS"));
		setModal(true);
		setResizable(false);
		VerticalComponentGroup content = new VerticalComponentGroup();
		content.setMargin(true);
		for (String localeID : availableLocaleIDs) {
			LanguageSelectButton languageSelectButton = new LanguageSelectButton(eventBus, localeID);
			languageSelectButton.addClickListener(new Button.ClickListener() {
				private static final long serialVersionUID = 1L;

				@Override
				public void buttonClick(Button.ClickEvent event) {
					close();
				}
			});
			content.addComponent(languageSelectButton);
		}
		setContent(content);
	}
}
