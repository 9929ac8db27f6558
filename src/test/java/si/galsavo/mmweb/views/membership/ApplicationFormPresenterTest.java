/*
 * Builds the application form presenter on the EJB-backed data and reads back the objects it
 * passes to its view's init call. The test fills those objects in as a user would and posts a
 * confirm on the form's own bus, which drives the save. It then checks the stored customer row. A
 * closeView call on the recorder is the sign that the save went through.
 */
package si.galsavo.mmweb.views.membership;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.ApplicationForm;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Register a membership application: on a new marina's data the form offers the seeded
 * owner type as the member type, and the application of a new applicant is saved with it and with
 * the e-mail typed for him.
 */
@ExtendWith(EjbExtension.class)
class ApplicationFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void anApplicationIsSavedWithTheSeededMemberType() {
		EntityManager em = ejbProxy.getEntityManager();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The seeded ADMIN user is attached before the presenter is built, so the user is already
		// on the proxy when the presenter initialises.
		proxy.setNuser(em.find(Nuser.class, "ADMIN"));
		RecordingView view = new RecordingView();
		EventBus formEventBus = new EventBus();
		new ApplicationFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ApplicationFormView.class, view), true);
		Object[] init = view.lastArguments("init");
		// init[2] maps a field name to its data source, and the MEMBER_TYPE list must offer the
		// seeded code M for the later setMemberType("M") to name an offered choice.
		List<?> memberTypes = ((ListDataSource<?>) ((Map<?, ?>) init[2]).get(ApplicationForm.MEMBER_TYPE)).getDataList();
		assertTrue(memberTypes.stream().anyMatch(t -> "M".equals(((Nnvrskup) t).getSifra())));
		// init[0] and init[1] are edited in place, and these edits are what the confirm below is
		// checked to have stored.
		Kupci member = (Kupci) init[0];
		member.setPriimek("Applicant");
		member.setEmail("applicant@example.com");
		((ApplicationForm) init[1]).setMemberType("M");

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("closeView"));
		assertNotNull(member.getId());
		// The member type ends up in the customer's vrsta, which is read back by the id the save
		// assigned.
		assertEquals("M", em.find(Kupci.class, member.getId()).getVrsta());
		assertEquals("applicant@example.com", em.find(Kupci.class, member.getId()).getEmail());
	}
}
