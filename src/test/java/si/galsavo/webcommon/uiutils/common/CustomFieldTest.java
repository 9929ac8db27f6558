/*
 * Collects the search link, the delete link and the components beside a CustomField's field. It
 * checks that each button among them has a theme icon whose file exists in the theme folder.
 */
package si.galsavo.webcommon.uiutils.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * The search and remove links beside fields have no caption: what the user sees of them is their
 * icon, which the theme mmwebtheme must hold.
 */
class CustomFieldTest {

	/**
	 * This relative path is resolved against the working directory, so the test must run from the
	 * project root.
	 */
	private static final Path THEME = Paths.get("src/main/webapp/VAADIN/themes/mmwebtheme");

	@Test
	void theSearchAndRemoveLinksBesideFieldsShowIconsTheThemeHolds() {
		EventBus eventBus = new EventBus();
		List<Component> links = new ArrayList<>();
		links.add(WebUtilityManager.getInstance().createSearchButtonLink(eventBus, null));
		links.add(WebUtilityManager.getInstance().createDeleteButtonLink(eventBus, null));
		((HorizontalLayout) new CustomField(eventBus, "owner", Kupci.class, new BasicTextField(), true).iterator().next())
				.forEach(c -> links.add(c));

		// Components that are not buttons are skipped. A button's icon id is a path inside the
		// theme folder, and it doubles as the failure message.
		for (Component link : links) {
			if (link instanceof Button) {
				String icon = ((ThemeResource) link.getIcon()).getResourceId();
				assertTrue(Files.isRegularFile(THEME.resolve(icon)), icon);
			}
		}
	}
}
