/*
 * Builds a row with one LanguageSelectButton per locale ID, in array order, all sharing the given
 * event bus. The size stays undefined so the component shrinks to fit its buttons. An empty array
 * gives an empty row.
 */
package si.galsavo.webcommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.webcommon.uiutils.button.LanguageSelectButton;

public class LanguageSelectComponent extends CustomComponent {
	public LanguageSelectComponent(EventBus eventBus, String[] availableLocaleIDs) {
        setSizeUndefined();

        HorizontalLayout content = new HorizontalLayout();
        content.setSpacing(true);
        content.setMargin(true);
        for (String localeID : availableLocaleIDs) {
            LanguageSelectButton languageSelectButton = new LanguageSelectButton(eventBus, localeID);
            content.addComponent(languageSelectButton);
        }
        setCompositionRoot(content);
    }
}
