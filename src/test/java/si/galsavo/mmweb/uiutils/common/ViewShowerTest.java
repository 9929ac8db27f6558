/*
 * Opens each deep-link window of ViewShower against the real EJB proxy and database, then checks
 * that closing it marks its web call complete. One boat is persisted, and for each window a fresh
 * web call gets a BOAT parameter that points at that boat. A WindowManager subclass captures the
 * bus and close event instead of showing the window. The order matters: open the window, take the
 * newest captured pair, post it, then flush and refresh the web call before reading its completion
 * flag.
 */
package si.galsavo.mmweb.uiutils.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.LongConsumer;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Deep links: the windows that a web call opens (vessel move, receive, contract
 * return of a boat, an owner's cards, and the signature form) complete the web call when they close.
 */
@ExtendWith(EjbExtension.class)
class ViewShowerTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void theWindowsOfAWebCallCompleteItWhenTheyClose() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Plovila boat = new Plovila();
		boat.setIme("Linked");
		em.persist(boat);
		// Each entry holds one shown window's bus and close event. The loop reads only the last
		// entry, so every deep link must show its window through one of the two overrides below.
		List<Object[]> closes = new ArrayList<>();
		// Out of a browser no window is shown: the bus and event that its closing posts are kept.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showWindow(EventBus eventBus, Window window, Object eventOnClose) {
				closes.add(new Object[] {eventBus, eventOnClose});
			}

			@Override
			public void showWindow(Window window) {
				closes.add(new Object[] {new EventBus(), null});
			}
		};
		ViewShower viewShower = new ViewShower(proxy, new ProxyViewData(Locale.UK, new WebUtilityManager(), null, new StyleGenerator(), null,
				windowManager), windowManager);
		// Each lambda turns a web call id into one deep link. The three vessel windows take the id
		// directly, the card manager takes it inside its filter entity, and the signature form
		// takes it inside a CommonParam.
		List<LongConsumer> deepLinks = List.of(id -> viewShower.showVesselMoveView(new EventBus(), id),
				id -> viewShower.showVesselReceiveView(new EventBus(), id), id -> viewShower.showVesselContractReturnView(new EventBus(), id),
				id -> {
					VKupciCreditCard cardFilterData = new VKupciCreditCard();
					cardFilterData.setIdWebCall(id);
					viewShower.showOwnerCreditCardManagerView(new EventBus(), cardFilterData);
				},
				id -> {
					// The signature form measures the browser window of the current UI.
					UI.setCurrent(new UI() {
						@Override
						protected void init(VaadinRequest request) {
						}
					});
					viewShower.showSignatureFormView(new EventBus(), new CommonParam.Builder().setIdWebCall(id).build());
				});
		for (LongConsumer deepLink : deepLinks) {
			WebCall webCall = new WebCall();
			em.persist(webCall);
			WebCallParam boatParam = new WebCallParam();
			boatParam.setIdWebCall(webCall.getIdWebCall());
			// The group type code marks the number value as a boat id, which ties this web call to
			// the persisted boat.
			boatParam.setStringValue2(WebCall.WebCallIdGroupType.BOAT.getCode());
			boatParam.setNumberValue(BigDecimal.valueOf(boat.getId()));
			em.persist(boatParam);
			// Opening the window for this web call adds its close bus and event as the newest
			// entry of closes.
			deepLink.accept(webCall.getIdWebCall());
			// Posting the recorded event on the recorded bus is what closing the window posts in a
			// browser, so the window's close handling runs here.
			Object[] close = closes.get(closes.size() - 1);
			((EventBus) close[0]).post(close[1]);
			// The flush writes the test context's pending changes, and the refresh reloads the web
			// call, so getComplete shows the stored value rather than the managed copy's old
			// state.
			em.flush();
			em.refresh(webCall);
			// The deep link itself is the assertion message, so a failure points at the entry that
			// did not complete its web call.
			assertEquals("Y", webCall.getComplete(), deepLink.toString());
		}
		// Clears the UI that the signature-form deep link set, so it does not stay current for
		// later tests on this thread.
		UI.setCurrent(null);
	}
}
