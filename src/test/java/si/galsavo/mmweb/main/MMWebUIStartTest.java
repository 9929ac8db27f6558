/*
 * Each test persists a user with a hashed password, starts MMWebUI through WebUiStarter and drives
 * the login form: logIn fills its fields and clicks the login button. menuItem then finds an entry
 * by its translated caption in the main view's menu bars. The first test keeps the starter that
 * did the login, so its response cookies can seed nextVisit. The second test logs in twice on one
 * UI, first with a wrong password.
 */
package si.galsavo.mmweb.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Button;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.MenuBar.MenuItem;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.UI;

import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nrights;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.views.main.FirstPresenter;
import si.galsavo.mmweb.views.main.FirstViewImpl;
import si.galsavo.mmweb.views.main.MainViewImpl;

/**
 * The desktop UI opens on its login form; a login shows the main view, whose menu holds
 * what the user's rights allow, and leaves a login token by which the next visit skips the form.
 */
@ExtendWith(EjbExtension.class)
class MMWebUIStartTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aLoginShowsTheMenuOfTheUsersRightsAndTheNextVisitSkipsTheForm() throws Exception {
		// This user has partner "Y", and an MARINA_STATE rights row exists. The second test has
		// partner "N" and no such row, and its MARINA_STATE item is hidden.
		user("MARIJA", "secret", "Y");
		Nrights marinaState = new Nrights();
		marinaState.setPravica(RightsPravica.MARINA_STATE.getCode());
		em.persist(marinaState);
		em.flush();
		WebUiStarter firstVisit = new WebUiStarter();
		MMWebUI ui = firstVisit.start(ejbProxy);
		assertInstanceOf(FirstViewImpl.class, WebUiStarter.shownView(ui));

		// The username is typed in lower case although it is stored as MARIJA, and the login still
		// succeeds.
		logIn(ui, "marija", "secret");

		MainViewImpl mainView = assertInstanceOf(MainViewImpl.class, WebUiStarter.shownView(ui));
		assertTrue(menuItem(mainView, "MARINA_STATE").isVisible());
		// The login leaves the login token cookie on the response.
		assertTrue(firstVisit.responseCookies.stream().anyMatch(c -> FirstPresenter.LOGIN_TOKEN_COOKIE.equals(c.getName())));
		// A new start whose request carries those cookies opens straight on the main view.
		assertInstanceOf(MainViewImpl.class, WebUiStarter.shownView(firstVisit.nextVisit().start(ejbProxy)));
	}

	@Test
	void aUserWithoutRightsGetsNoMarinaStateAndAWrongPasswordKeepsTheForm() throws Exception {
		user("IVAN", "secret", "N");
		MMWebUI ui = new WebUiStarter().start(ejbProxy);

		// A wrong password keeps the login view and empties the password field.
		logIn(ui, "ivan", "wrong");
		assertInstanceOf(FirstViewImpl.class, WebUiStarter.shownView(ui));
		assertEquals("", WebUiStarter.find(ui, PasswordField.class).get(0).getValue());

		logIn(ui, "ivan", "secret");
		assertFalse(menuItem(assertInstanceOf(MainViewImpl.class, WebUiStarter.shownView(ui)), "MARINA_STATE").isVisible());
	}

	/**
	 * The id is the username's hashCode. The password is upper-cased before the old-algorithm
	 * encryption, yet logIn types it in lower case and the login succeeds.
	 */
	private void user(String username, String password, String partner) throws Exception {
		Nuser user = new Nuser();
		user.setNuser(username);
		user.setUser(username);
		user.setId((long) username.hashCode());
		user.setAkt("Y");
		user.setPartner(partner);
		ejbProxy.getUserCredential().generateHashedPasswordForNuser(new MarinaProxy("INFO", ActSfapp.MARINA_MASTER), user,
				SecurityUtils.encryptPasswordWithOldAlgorithm(username, password.toUpperCase()));
		em.persist(user);
		em.flush();
	}

	/**
	 * PasswordField is itself a text field, so the username field is the first text field that is
	 * not a password field. The button is the one whose caption is the login view's LOGIN_NS
	 * translation. Both lookups throw if the form lacks them.
	 */
	private static void logIn(UI ui, String username, String password) {
		WebUiStarter.find(ui, AbstractTextField.class).stream().filter(f -> !(f instanceof PasswordField)).findFirst().get()
				.setValue(username);
		WebUiStarter.find(ui, PasswordField.class).get(0).setValue(password);
		Button loginButton = WebUiStarter.find(ui, Button.class).stream()
				.filter(b -> Objects.equals(b.getCaption(), loginViewTranslation(ui, "LOGIN_NS"))).findFirst().get();
		loginButton.click();
	}

	/**
	 * The cast fails unless the login view is still shown.
	 */
	private static String loginViewTranslation(UI ui, String key) {
		return ((FirstViewImpl) WebUiStarter.shownView(ui)).getProxy().getTranslation(key);
	}

	/**
	 * The first matching item across all menu bars wins. A missing caption fails the test with an
	 * AssertionError.
	 */
	private static MenuItem menuItem(MainViewImpl mainView, String key) {
		String caption = mainView.getProxy().getTranslation(key);
		for (MenuBar menuBar : WebUiStarter.find(mainView, MenuBar.class)) {
			MenuItem item = find(menuBar.getItems(), caption);
			if (item != null) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + key);
	}

	/**
	 * Searches depth first, checking each item before its children, and returns null when no
	 * caption matches.
	 */
	private static MenuItem find(List<MenuItem> items, String caption) {
		for (MenuItem item : items) {
			if (caption.equals(item.getText())) {
				return item;
			}
			if (item.hasChildren()) {
				MenuItem child = find(item.getChildren(), caption);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}
}
