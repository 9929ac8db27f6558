package si.galsavo.mmweb.views.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.views.RecordingView;

/**
 * The user's settings (jobs 1 and 59): a partner user gets the sub-users button where the marina
 * uses sub-users; a drawn signature stays on the form's user, and a written e-mail signature is
 * linked to the stored user at once.
 */
@ExtendWith(EjbExtension.class)
class UserFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void signaturesStayOnTheUserAndAPartnerUserManagesSubusers() throws CheckException {
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.ENABLE_SUBUSERS, "1");
		settingsEJB.getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_SUBUSERS, true);
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Nuser user = new Nuser();
		user.setId(9901L);
		user.setNuser("SIGTEST");
		user.setUser("Signature Test");
		user.setAkt("Y");
		em.persist(user);
		em.flush();

		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new UserFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(UserFormView.class, formView), user);
		assertEquals(true, formView.lastArguments("setSubusersButtonVisible")[0]);
		formEventBus.post(new UserEvents.ShowSubuserManagerViewEvent());
		assertEquals(user, formView.lastArguments("showSubuserManagerView")[0]);

		formEventBus.post(new SignatureEvents.SignatureWriteSuccessEvent(null, 55L));
		assertEquals(55L, user.getIdSignature());

		formEventBus.post(new UserEvents.ShowEmailSignatureEvent());
		WebPageTemplate emailSignature = (WebPageTemplate) formView.lastArguments("showWebPageTemplateFormView")[0];
		assertNull(emailSignature.getIdWebPageTemplate());
		emailSignature.setContent("Best regards");
		ejbProxy.getWebPageTemplate().checkAndInsertOrUpdateWebPageTemplate(proxy.getMarinaProxy(), emailSignature);
		formEventBus.post(new WebPageTemplateEvents.WebPageTemplateWriteToDBSuccessEvent().setEntity(emailSignature));
		em.flush();
		em.clear();

		assertNotNull(emailSignature.getIdWebPageTemplate());
		assertEquals(emailSignature.getIdWebPageTemplate(), em.find(Nuser.class, "SIGTEST").getIdTemplateEmailSignature());
	}
}
