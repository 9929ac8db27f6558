/*
 * Each test stores a user and a valid access token through the EJB proxy, then fills a
 * WebUiStarter's URL parameters with a token and an action code. It starts MMWebUI and checks the
 * view inside the UI's panel and the windows it opened. The token value is read from the entity
 * after the access token bean has inserted it, so accessToken must run before link builds the
 * parameters.
 */
package si.galsavo.mmweb.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vaadin.ui.Window;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.URLParam;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.URLParamActionType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.views.main.FirstViewImpl;
import si.galsavo.mmweb.views.main.MainViewImpl;
import si.galsavo.mmweb.views.menu.MenuManagerViewImpl;

/**
 * A link with a user's access token and an action opens the main view with the action's
 * screen; a token that does not resolve, or an action that names no screen, shows the login form.
 */
@ExtendWith(EjbExtension.class)
class MMWebUIDeepLinkTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aLinkWithAValidTokenOpensTheActionsScreen() throws Exception {
		// The action code is preceded by a space, and the screen still opens.
		WebUiStarter link = link(accessToken("MARIJA"), " " + URLParamActionType.SHOW_MENU_MANAGER_VIEW.getCode());

		MMWebUI ui = link.start(ejbProxy);

		// The link opens the main view with exactly one window on top, the menu manager.
		assertInstanceOf(MainViewImpl.class, WebUiStarter.shownView(ui));
		Window screen = ui.getWindows().iterator().next();
		assertEquals(1, ui.getWindows().size());
		assertInstanceOf(MenuManagerViewImpl.class, screen);
	}

	@Test
	void aForeignTokenOrAnUnknownActionShowsTheLoginForm() throws Exception {
		String token = accessToken("MARIJA");

		// The token's last two characters are replaced by "xx", so it differs from the stored
		// token.
		MMWebUI forged = link(token.substring(0, token.length() - 2) + "xx", URLParamActionType.SHOW_MENU_MANAGER_VIEW.getCode())
				.start(ejbProxy);
		// The token is valid, but "NoSuchView" is not an action code.
		MMWebUI unknownAction = link(token, "NoSuchView").start(ejbProxy);

		assertInstanceOf(FirstViewImpl.class, WebUiStarter.shownView(forged));
		assertInstanceOf(FirstViewImpl.class, WebUiStarter.shownView(unknownAction));
		// Neither start opens any window.
		assertTrue(forged.getWindows().isEmpty() && unknownAction.getWindows().isEmpty());
	}

	/**
	 * Puts the token and the action under their URL parameter names. Any other parameter falls
	 * back to the starter's browser defaults.
	 */
	private static WebUiStarter link(String token, String action) {
		WebUiStarter link = new WebUiStarter();
		link.parameters.put(URLParam.USER_ACCESS_TOKEN.getName(), token);
		link.parameters.put(URLParam.ACTION.getName(), action);
		return link;
	}

	/**
	 * The user gets fixed id 7. The password is encrypted from the username and "SECRET" with the
	 * old algorithm, then hashed onto the user before persisting. The access token bean is given a
	 * token valid from yesterday to tomorrow, and the bean fills in the token string.
	 */
	private String accessToken(String username) throws Exception {
		MarinaProxy marinaProxy = new MarinaProxy("INFO", ActSfapp.MARINA_MASTER);
		Nuser user = new Nuser();
		user.setNuser(username);
		user.setUser(username);
		user.setId(7L);
		user.setAkt("Y");
		ejbProxy.getUserCredential().generateHashedPasswordForNuser(marinaProxy, user,
				SecurityUtils.encryptPasswordWithOldAlgorithm(username, "SECRET"));
		em.persist(user);
		NuserAccessToken accessToken = new NuserAccessToken();
		accessToken.setNuser(username);
		accessToken.setAppCode("LINK");
		accessToken.setValidFrom(date(LocalDate.now().minusDays(1)));
		accessToken.setValidTo(date(LocalDate.now().plusDays(1)));
		ejbProxy.getUserAccessTokens().checkAndInsertOrUpdateUserAccessToken(marinaProxy, accessToken);
		em.flush();
		return accessToken.getToken();
	}

	/**
	 * Midnight of the day in the system's time zone, so the validity window covers the whole of
	 * today.
	 */
	private static Date date(LocalDate day) {
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
