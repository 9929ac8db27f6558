package si.galsavo.mm.ejb.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbOrder;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * F&B orders in a new marina, with what seed.sql gives it: an order made in the area is
 * numbered by the F&B order counter, opens with the fixed status Open and is the POS customer's;
 * the list of open orders filters on that area.
 */
@ExtendWith(EjbExtension.class)
class FbOrderEJBTest {

	@EJB
	private FbOrderEJBLocal fbOrderEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void anOrderOfTheAreaIsNumberedOpenAndThePosCustomers() throws IrmException {
		FbLocation area = em.createQuery("SELECT L FROM FbLocation L", FbLocation.class).getResultList().get(0);
		MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);
		marinaProxy.setFbLocationId(area.getIdFbLocation());
		FbOrder first = order(marinaProxy, area);
		FbOrder second = order(marinaProxy, area);

		assertFalse(StringUtils.isBlank(first.getOrderNumber()));
		assertNotEquals(first.getOrderNumber(), second.getOrderNumber());
		assertEquals("Open", em.find(FbOrderStatus.class, first.getIdStatus()).getDescription());
		assertEquals(kupciEJB.getPosCustomerId(marinaProxy), first.getIdLastnika());
		VFbOrder openOrders = new VFbOrder();
		fbOrderEJB.setDefaultFbOrderFilterDataForOpenOrders(openOrders, marinaProxy);
		assertEquals(area.getIdFbLocation(), openOrders.getIdFbLocation());
	}

	private FbOrder order(MarinaProxy marinaProxy, FbLocation area) throws IrmException {
		FbOrder order = new FbOrder();
		order.setIdFbLocation(area.getIdFbLocation());
		// The table the user picks in the order form.
		order.setIdFbTable(em.createQuery("SELECT T.idFbTable FROM FbTable T WHERE T.idFbLocation = :area", Long.class)
				.setParameter("area", area.getIdFbLocation()).getResultList().get(0));
		// As the order form does, before the user sees the order.
		fbOrderEJB.setDefaultFbOrderValues(marinaProxy, order);
		fbOrderEJB.checkAndInsertOrUpdateFbOrder(marinaProxy, order);
		return order;
	}
}
