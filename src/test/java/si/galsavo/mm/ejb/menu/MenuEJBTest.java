/*
 * Persists menus for today and picks them through the VMenu view with a quantity and a comment. It
 * then passes the selection to createMenuOrderFromSelectedMenus. The order's detail lines and the
 * Assistance row tied to the order are read back, after an active MENU_ORDER assistance type has
 * been created for it. The second test checks the CheckException refusals and that no MenuOrder
 * row is left behind.
 */
package si.galsavo.mm.ejb.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Menu;
import si.galsavo.mm.entities.MenuOrderDetail;
import si.galsavo.mm.entities.Nnassistance;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * An owner's order of the day's menus from the menu screen is stored with its lines and
 * handed to the staff as a menu-order assistance listing the dishes.
 */
@ExtendWith(EjbExtension.class)
class MenuEJBTest {

	@EJB
	private MenuEJBLocal menuEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void orderedMenusAreStoredAndHandedOnAsAnAssistance() throws Exception {
		// An active menu-order assistance type is created, and the assistance made below must
		// carry its id.
		Nnassistance type = new Nnassistance();
		type.setOpis("Menu order");
		type.setType(Nnassistance.NnassistanceType.MENU_ORDER.getCode());
		type.setAkt("Y");
		em.persist(type);
		Kupci owner = new Kupci();
		owner.setPriimek("Hungry");
		em.persist(owner);
		// Orders two soups at 4.50 with a comment, and one fish without one.
		VMenu soup = selected(menu("Soup", "4.50"), 2, "no salt");
		VMenu fish = selected(menu("Fish", "12.00"), 1, null);

		menuEJB.createMenuOrderFromSelectedMenus(marinaProxy, owner.getId(), Arrays.asList(soup, fish));
		em.flush();

		List<MenuOrderDetail> lines = em.createQuery("SELECT d FROM MenuOrderDetail d ORDER BY d.id", MenuOrderDetail.class).getResultList();
		assertEquals(2, lines.size());
		// The soup line's total is quantity times price: 2 × 4.50 = 9.00. compareTo ignores the
		// difference in scale.
		assertEquals(0, new BigDecimal("9.00").compareTo(lines.get(0).getTotalPrice()));
		// The assistance is found through the order id held by the first detail line.
		Assistance assistance = em.createQuery("SELECT a FROM Assistance a WHERE a.idMenuOrder = :id", Assistance.class)
				.setParameter("id", lines.get(0).getIdMenuOrder()).getSingleResult();
		assertEquals(owner.getId(), assistance.getIdLastnika());
		assertEquals(type.getId(), assistance.getAssistanceType());
		// The comment has one line per menu in the given order, with the quantity in brackets. ":
		// comment" is added only when a comment is set, and each line ends with a newline.
		assertEquals("- Soup (2): no salt\n- Fish (1)\n", assistance.getAssistanceComment());
	}

	@Test
	void orderWithoutMenusOrWithoutAQuantityIsRefused() {
		VMenu noQuantity = selected(menu("Soup", "4.50"), null, null);
		// An empty selection is refused. Both calls pass a null owner, and only the refusal is
		// checked.
		assertThrows(CheckException.class, () -> menuEJB.createMenuOrderFromSelectedMenus(marinaProxy, null, Collections.emptyList()));
		assertThrows(CheckException.class, () -> menuEJB.createMenuOrderFromSelectedMenus(marinaProxy, null, Arrays.asList(noQuantity)));
		// Neither refused call leaves a MenuOrder row behind.
		assertEquals(0L, em.createQuery("SELECT COUNT(o) FROM MenuOrder o", Long.class).getSingleResult());
	}

	private Menu menu(String name, String price) {
		Menu menu = new Menu();
		menu.setMenuName(name);
		menu.setMenuPrice(new BigDecimal(price));
		menu.setMenuDate(LocalDate.now());
		em.persist(menu);
		// Flushed so that the VMenu view can find the new menu row.
		em.flush();
		return menu;
	}

	private VMenu selected(Menu menu, Integer quantity, String comment) {
		VMenu selected = em.find(VMenu.class, menu.getId());
		// Detached so that setting the quantity and comment is not written back to the view at the
		// next flush.
		em.detach(selected);
		selected.setQuantity(quantity);
		selected.setComment(comment);
		return selected;
	}
}
