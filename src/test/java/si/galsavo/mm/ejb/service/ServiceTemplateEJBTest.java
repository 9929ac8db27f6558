package si.galsavo.mm.ejb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.testsupport.EjbExtension;

/**
 * The service an offer template makes for a reservation (online booking): the berth
 * category the booking names by its id prices the service, so each category is offered at its own
 * price.
 */
@ExtendWith(EjbExtension.class)
class ServiceTemplateEJBTest {

	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theCategoryOfTheReservationPricesItsService() {
		MNnkateg category = new MNnkateg();
		category.setSifra("L");
		category.setSifraSklopa("KB");
		category.setOpis("15 to 25 m");
		em.persist(category);
		em.flush();
		Rezervac rezervac = new Rezervac();
		rezervac.setServiceCode("BERTHDAY");
		rezervac.setCategoryId(category.getIdKat());

		MStoritve service = serviceTemplateEJB.getServiceParamForTemplateFromRezervac(rezervac);

		assertEquals("L", service.getServiceCodeCategoryMap().get("BERTHDAY"));
	}
}
