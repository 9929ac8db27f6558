package si.galsavo.mmweb.main;

import com.vaadin.server.DefaultDeploymentConfiguration;
import com.vaadin.server.ServiceException;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinServlet;
import com.vaadin.server.VaadinServletService;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.util.CurrentInstance;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.Cookie;

import si.galsavo.mm.ejb.MMEJBProxyLocal;

/**
 * Test helper: starts MMWebUI as the servlet does for a browser's request, on a Vaadin session of
 * its own, with the request's URL parameters and cookies; the cookies that the UI sets are kept.
 * The EJB proxy of the test container stands for the injected one.
 */
class WebUiStarter {

	/** What the browser's first request tells of the page: its address and size. */
	private static final Map<String, String> BROWSER_PARAMETERS = Map.of("v-loc", "http://localhost:8080/MarinaMasterWeb/web/",
			"v-cw", "1280", "v-ch", "800", "v-sw", "1280", "v-sh", "800", "v-wn", "MarinaMasterWeb-web");

	/** Vaadin's CurrentInstance holds the request and response weakly: these keep the last ones for the test's calls. */
	private static VaadinRequest currentRequest;
	private static VaadinResponse currentResponse;

	final Map<String, String> parameters = new HashMap<>();
	final List<Cookie> requestCookies = new ArrayList<>();
	final List<Cookie> responseCookies = new ArrayList<>();

	MMWebUI start(MMEJBProxyLocal ejbProxy) throws Exception {
		VaadinService service = new VaadinServletService(new VaadinServlet(),
				new DefaultDeploymentConfiguration(MMWebUI.class, new Properties())) {
			private static final long serialVersionUID = 1L;

			@Override
			public File getBaseDirectory() {
				return new File(System.getProperty("java.io.tmpdir"));
			}
		};
		VaadinSession session = new VaadinSession(service) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean hasLock() {
				return true;
			}
		};
		session.setLocale(Locale.UK);
		VaadinRequest request = (VaadinRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { VaadinRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return parameters.containsKey(args[0]) ? parameters.get(args[0]) : BROWSER_PARAMETERS.get(args[0]);
					case "getCookies":
						return requestCookies.toArray(new Cookie[0]);
					case "getContextPath":
						return "/MarinaMasterWeb";
					case "getService":
						return service;
					default:
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
		VaadinResponse response = (VaadinResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { VaadinResponse.class }, (proxy, method, args) -> {
					if ("addCookie".equals(method.getName())) {
						responseCookies.add((Cookie) args[0]);
					}
					return null;
				});
		currentRequest = request;
		currentResponse = response;
		CurrentInstance.clearAll();
		VaadinService.setCurrent(service);
		CurrentInstance.set(VaadinRequest.class, request);
		CurrentInstance.set(VaadinResponse.class, response);
		VaadinSession.setCurrent(session);

		MMWebUI ui = new MMWebUI();
		Field ejbField = MMWebUI.class.getDeclaredField("ejbProxy");
		ejbField.setAccessible(true);
		ejbField.set(ui, ejbProxy);
		ui.setSession(session);
		UI.setCurrent(ui);
		ui.doInit(request, 1, "web");
		return ui;
	}

	/** A new start whose request carries the cookies that this start's UI set. */
	WebUiStarter nextVisit() {
		WebUiStarter next = new WebUiStarter();
		next.requestCookies.addAll(responseCookies);
		return next;
	}

	static Component shownView(UI ui) {
		return ((Panel) ui.getContent()).getContent();
	}

	static <T extends Component> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof HasComponents) {
			for (Component child : (HasComponents) root) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
