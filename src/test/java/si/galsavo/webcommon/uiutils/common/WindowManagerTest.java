package si.galsavo.webcommon.uiutils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.lang.reflect.Proxy;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Windows on the page: each shown window counts up the address fragment, and closing it counts
 * down again.
 */
class WindowManagerTest {

	@Test
	void closingAWindowShownWithTheCloseFragmentLeavesTheWindowBeneathOpen() {
		UI ui = new UI() {
			@Override
			protected void init(VaadinRequest request) {
			}
		};
		UI.setCurrent(ui);
		// The page's address as the browser reports it when the UI starts.
		ui.getPage().init((VaadinRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { VaadinRequest.class },
				(proxy, method, args) -> "v-loc".equals(args[0]) ? "http://localhost/mm/#0" : null));
		WindowManager windowManager = new WindowManager(Locale.UK, new NavigationManager());
		Window beneath = new Window();
		// Of another class, as a window of the class already on top is not shown again.
		Window top = new Window() {
		};
		windowManager.showWindow(beneath);
		windowManager.showWindow(top, true, true);

		top.close();

		assertTrue(ui.getWindows().contains(beneath));
		assertEquals("close", ui.getPage().getUriFragment());
		beneath.close();
		assertEquals("0", ui.getPage().getUriFragment());
		UI.setCurrent(null);
	}
}
