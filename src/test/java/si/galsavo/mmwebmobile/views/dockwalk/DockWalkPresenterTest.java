/*
 * Drives the mobile dock walk presenter through a view made with java.lang.reflect.Proxy. The
 * proxy logs each view call's name and arguments into two parallel lists, which lastArgumentOf
 * reads. A start or end event makes the presenter ask a question, and a DialogButtonClickedEvent
 * carrying that question's text answers it with YES or NO. DockEJBLocal is then queried for the
 * walks of today's database date. The lists are fields shared by the main view and by every nested
 * timeline view the proxy creates.
 */
package si.galsavo.mmwebmobile.views.dockwalk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.eventbus.EventBus;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.dock.DockEJBLocal;
import si.galsavo.mm.entities.DockWalk;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DockEvents;
import si.galsavo.webcommon.enums.DialogButtonType;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

/**
 * The dock walk: a patrol is started and ended from the mobile dock walk view, each after
 * the user confirms, and the view offers the button that fits the state of the day's patrol.
 */
@ExtendWith(EjbExtension.class)
class DockWalkPresenterTest {

	/**
	 * Injected by EjbExtension; the same proxy backs ProxyData and gives the database date.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	/**
	 * Used only to check what the presenter wrote.
	 */
	@EJB
	private DockEJBLocal dockEJB;

	/**
	 * Call names and argument arrays stay index-aligned. Each test starts with empty lists,
	 * because JUnit makes a new instance of the class per test method by default.
	 */
	private final List<String> calls = new ArrayList<>();
	private final List<Object[]> arguments = new ArrayList<>();
	/**
	 * Set in each test before the presenter is built; the recording proxy reads no field of it.
	 */
	private ProxyData proxy;

	@Test
	void aConfirmedStartAndEndAreWrittenAsTheDaysDockWalk() {
		proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.MOBILE, null);
		Nuser user = new Nuser();
		user.setNuser("ADMIN");
		// The user is a plain unpersisted object; only its name ADMIN is expected back as the
		// walk's starter.
		proxy.setNuser(user);
		EventBus viewEventBus = new EventBus();
		// The view is a recording proxy, and the last argument is an empty Nnprivez.
		new DockWalkPresenter(new EventBus(), viewEventBus, proxy, recording(DockWalkView.class), new Nnprivez());
		// Before any walk today, start must be shown and end hidden.
		assertEquals(Boolean.TRUE, lastArgumentOf("setStartDockWalkButtonVisible"));
		assertEquals(Boolean.FALSE, lastArgumentOf("setEndDockWalkButtonVisible"));

		viewEventBus.post(new DockEvents.DockWalkStartEvent());
		// The question's text, the first argument of the last showQuestion call, is sent back with
		// YES.
		viewEventBus.post(new DialogButtonClickedEvent((String) lastArgumentOf("showQuestion"), DialogButtonType.YES));

		// Today is the database's date, the same date the lookups below are made on.
		LocalDate today = ejbProxy.getUtils().getCurrentDBLocalDate();
		DockWalk started = dockEJB.getLastNotEndedDockWalkStartedOnDate(proxy.getMarinaProxy(), today);
		assertNotNull(started);
		assertEquals("ADMIN", started.getUserStarted());
		// Once the walk is started, the end button must be offered.
		assertEquals(Boolean.TRUE, lastArgumentOf("setEndDockWalkButtonVisible"));

		viewEventBus.post(new DockEvents.DockWalkEndEvent());
		// The end question is answered the same way, with its own text and YES.
		viewEventBus.post(new DialogButtonClickedEvent((String) lastArgumentOf("showQuestion"), DialogButtonType.YES));

		// After the end, no open walk is left, and the day's last walk has an end date.
		assertNull(dockEJB.getLastNotEndedDockWalkStartedOnDate(proxy.getMarinaProxy(), today));
		assertNotNull(dockEJB.getLastDockWalkStartedOnDate(proxy.getMarinaProxy(), today).getDateEnded());
	}

	@Test
	void anUnconfirmedStartWritesNothing() {
		proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.MOBILE, null);
		EventBus viewEventBus = new EventBus();
		new DockWalkPresenter(new EventBus(), viewEventBus, proxy, recording(DockWalkView.class), new Nnprivez());

		viewEventBus.post(new DockEvents.DockWalkStartEvent());
		viewEventBus.post(new DialogButtonClickedEvent((String) lastArgumentOf("showQuestion"), DialogButtonType.NO));

		// Nothing at all is filed for today.
		assertNull(dockEJB.getLastDockWalkStartedOnDate(proxy.getMarinaProxy(), ejbProxy.getUtils().getCurrentDBLocalDate()));
	}

	/**
	 * lastIndexOf picks the latest call of that name. A name never called gives -1, and get then
	 * throws IndexOutOfBoundsException. A call made without arguments stores an empty array, so
	 * reading [0] from it throws.
	 */
	private Object lastArgumentOf(String method) {
		return arguments.get(calls.lastIndexOf(method))[0];
	}

	/**
	 * A view that records its calls. The dock walk view's timeline is a real timeline presenter, on
	 * a view of the same kind.
	 */
	@SuppressWarnings("unchecked")
	private <T> T recording(Class<T> viewInterface) {
		// Every call on the proxy is logged, including toString, equals and hashCode, because
		// Proxy routes those to the handler too. addDockWalkTimelineView is answered with a real
		// DockWalkTimelinePresenter, whose view is another recording proxy logging into the same
		// lists. The call's arguments are passed through, with null in the sixth place.
		return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { viewInterface },
				(proxyInstance, method, args) -> {
					calls.add(method.getName());
					// A no-argument call comes with null args and is stored as an empty array.
					arguments.add(args == null ? new Object[0] : args);
					if ("addDockWalkTimelineView".equals(method.getName())) {
						return new DockWalkTimelinePresenter(new EventBus(), new EventBus(), (ProxyData) args[0],
								recording(DockWalkTimelineView.class), (Nnprivez) args[1], (si.galsavo.mm.utils.data.DockwalkData) args[2],
								null, (Boolean) args[3]);
					}
					return defaultValue(method);
				});
	}

	/**
	 * boolean, int, long and double get false or zero, so the proxy never hands null to a
	 * primitive return. Every other return type, void included, gets null.
	 */
	private static Object defaultValue(Method method) {
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		} else if (type == int.class) {
			return 0;
		} else if (type == long.class) {
			return 0L;
		} else if (type == double.class) {
			return 0d;
		}
		return null;
	}
}
