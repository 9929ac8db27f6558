/*
 * Drives FirstPresenter with direct-debit setup events that carry an owner's hash, and records
 * what its view is told through a reflective proxy. The owner and any existing account are
 * persisted and flushed before the presenter is built. Success shows the owner account form with a
 * new account; refusal shows a warning and no form.
 */
package si.galsavo.mmportal.views.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;

/**
 * The portal's direct-debit setup link: the owner of the link's hash gets the account
 * form for a new direct-debit mandate, unless he has one already.
 */
@ExtendWith(EjbExtension.class)
class FirstPresenterDirectDebitTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Parallel lists filled by the proxy view in call order; the same index in both belongs to one
	 * call.
	 */
	private final List<String> calls = new ArrayList<>();
	private final List<Object[]> arguments = new ArrayList<>();

	@Test
	void theLinksOwnerGetsTheFormForANewMandate() {
		Kupci owner = owner("hash-ana");
		EventBus viewEventBus = new EventBus();
		new FirstPresenter(new EventBus(), viewEventBus, portalProxy(), recordingView());

		viewEventBus.post(new OwnerAccountEvents.DirectDebitSetupEvent("hash-ana"));

		assertFalse(calls.contains("showWarning"));
		// The form's first argument is the new account, expected to belong to the link's owner
		// with direct debit set to YES and flagged as a setup.
		RacuniKupcev account = (RacuniKupcev) arguments.get(calls.indexOf("showOwnerAccountFormView"))[0];
		assertEquals(owner.getId(), account.getIdLastnika());
		assertEquals(YesNoKey.YES.engVal(), account.getDirectDebit());
		assertTrue(account.isDirectDebitSetup());
	}

	@Test
	void anOwnerWithAMandateAndAnUnknownHashAreRefused() {
		Kupci owner = owner("hash-bor");
		// An account with direct debit YES already on file makes this owner's link refused.
		RacuniKupcev mandate = new RacuniKupcev();
		mandate.setIdLastnika(owner.getId());
		mandate.setDirectDebit(YesNoKey.YES.engVal());
		em.persist(mandate);
		em.flush();
		EventBus viewEventBus = new EventBus();
		new FirstPresenter(new EventBus(), viewEventBus, portalProxy(), recordingView());

		viewEventBus.post(new OwnerAccountEvents.DirectDebitSetupEvent("hash-bor"));
		// A hash that matches no owner is refused as well.
		viewEventBus.post(new OwnerAccountEvents.DirectDebitSetupEvent("no-such-hash"));

		// Each refused event must give exactly one warning, so two events give two.
		assertEquals(2, calls.stream().filter("showWarning"::equals).count());
		assertFalse(calls.contains("showOwnerAccountFormView"));
	}

	private Kupci owner(String idHash) {
		Kupci owner = new Kupci();
		owner.setIme("Ana");
		owner.setPriimek("Novak");
		owner.setIdHash(idHash);
		em.persist(owner);
		em.flush();
		return owner;
	}

	private ProxyData portalProxy() {
		return new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
	}

	private FirstView recordingView() {
		return (FirstView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { FirstView.class },
				(proxyInstance, method, args) -> {
					calls.add(method.getName());
					arguments.add(args == null ? new Object[0] : args);
					return defaultValue(method);
				});
	}

	/**
	 * A proxy that returns null for a primitive boolean method throws a NullPointerException on
	 * unboxing, so such methods get false and all others get null.
	 */
	private static Object defaultValue(Method method) {
		return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
	}
}
