/*
 * Sets up an e-mail template and the queries it names, then runs a SignUpFormPresenter on a
 * recording view. The view's init hands the test the new Kupci, which the test fills and confirms
 * twice: first with a user name the presenter refuses, then with one it accepts. The confirmation
 * e-mail stored for the owner's address carries the token, which the test cuts from its text and
 * passes to activateOwnerFromToken. Login fails before that call and succeeds after it.
 */
package si.galsavo.mmweb.views.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Owner sign-up on the portal: the owner chooses the user name and password he signs in
 * with; a user name that is too short is refused; a signed-up owner is inactive until the link of
 * the confirmation e-mail, which the marina's e-mail template fills with his token, activates him.
 */
@ExtendWith(EjbExtension.class)
class SignUpFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theOwnerSignsInWithTheUserNameAndPasswordHeChoseOnceTheLinkOfTheEmailActivatesHim() throws Exception {
		// The template and its queries are persisted and flushed before the presenter is built, so
		// the sign-up can build its e-mail from them.
		signUpEmailTemplate();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		EventBus viewEventBus = new EventBus();
		RecordingView view = new RecordingView();
		new SignUpFormPresenter(new EventBus(), viewEventBus, proxy, RecordingView.create(SignUpFormView.class, view));
		// The first init argument is the owner the form binds.
		Kupci kupci = (Kupci) view.lastArguments("init")[0];
		kupci.setPriimek("Kos");
		kupci.setEmail("eva.kos@example.com");
		// "eva" is refused; the second attempt changes only the user name, to "eva.kos".
		kupci.setUporabniskoIme("eva");
		kupci.setPassword("secret7");
		kupci.setPasswordRepeated("secret7");

		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("showWarning"));
		// No id means the refused owner was not persisted.
		assertNull(kupci.getId());

		kupci.setUporabniskoIme("eva.kos");
		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("closeView"));
		// Right after sign-up the login fails, because the owner is not yet active.
		assertThrows(LoginException.class, () -> ejbProxy.getOwnerCredential().login(proxy.getMarinaProxy(), "eva.kos", "secret7"));
		List<Email> emails = em.createQuery("SELECT E FROM Email E WHERE E.prejemnik = :to", Email.class)
				.setParameter("to", "eva.kos@example.com").getResultList();
		assertEquals(1, emails.size());
		String link = emails.get(0).getTekst();
		// Takes everything after the first "token=": for "...&token=abc" the substring starts just
		// past the six characters of "token=" and yields "abc".
		String token = link.substring(link.indexOf("token=") + "token=".length());
		ejbProxy.getOwnerCredential().activateOwnerFromToken(proxy.getMarinaProxy(), token);
		// After activation the same credentials log in as the signed-up owner.
		assertEquals(kupci.getId(), ejbProxy.getOwnerCredential().login(proxy.getMarinaProxy(), "eva.kos", "secret7").getId());
	}

	/**
	 * As a marina makes it: the e-mail goes to the owner the sign-up names, with the confirmation
	 * link built by a query of his token.
	 */
	private void signUpEmailTemplate() {
		// This query has no SQL and, having no owner parameter, is marked as returning the
		// parameter.
		query("SIGN_UP_OWNER", null, "NUM", false);
		query("SIGN_UP_EMAIL", "SELECT EMAIL FROM KUPCI WHERE ID = :ID", "STR", true);
		// The CONCAT yields a link ending in "token=" followed by the owner's token, which the
		// test cuts out above.
		query("SIGN_UP_LINK", "SELECT CONCAT('portal?action=emailConfirmationPortal&token=', TOKEN) FROM KUPCI WHERE ID = :ID", "STR", true);
		EmailTemplate template = new EmailTemplate();
		template.setName("Sign up");
		template.setType(EmailTemplateType.PORTAL_USER_SIGN_UP.getCode());
		template.setAct(YesNoKey.YES.engVal());
		// Each field names one of the queries above, written as ##NAME###.
		template.setValue("##SIGN_UP_OWNER###");
		template.setReceiver("##SIGN_UP_EMAIL###");
		template.setSubject("Confirm your e-mail");
		template.setContent("##SIGN_UP_LINK###");
		em.persist(template);
		em.flush();
	}

	/**
	 * Persists a query with one result column "VALUE" at position 1. When ownerParameter is set,
	 * it also adds a NUM parameter "ID" for the :ID in its SQL.
	 */
	private void query(String name, String sql, String columnType, boolean ownerParameter) {
		QueryDB query = new QueryDB();
		query.setName(name);
		query.setSql(sql);
		query.setAct(YesNoKey.YES.engVal());
		// The return-parameter flag is the opposite of ownerParameter.
		query.setReturnParameter(ownerParameter ? YesNoKey.NO.engVal() : YesNoKey.YES.engVal());
		em.persist(query);
		QueryColumn column = new QueryColumn();
		// The column and parameter refer to the query by its id, which is read after the query is
		// persisted.
		column.setIdQuery(query.getIdQuery());
		column.setName("VALUE");
		column.setType(columnType);
		column.setPosition(1);
		column.setAct(YesNoKey.YES.engVal());
		em.persist(column);
		if (ownerParameter) {
			QueryParameter parameter = new QueryParameter();
			parameter.setIdQuery(query.getIdQuery());
			parameter.setName("ID");
			parameter.setType("NUM");
			parameter.setAct(YesNoKey.YES.engVal());
			em.persist(parameter);
		}
	}
}
