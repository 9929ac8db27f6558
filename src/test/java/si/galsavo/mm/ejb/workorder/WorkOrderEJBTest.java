/*
 * Exercises the work-order bean against persisted templates. Helpers build a service group with
 * one service template per code, a template pointing at that group, and a parameter work order
 * naming a freshly saved owner and boat. Creation from a template is checked four ways: a saved
 * work order, an unsaved preview, an offer tied to a waitlist entry and berth, and a missing
 * template. A last test sums an offer's amounts on persisted rows. Tests that read rows back flush
 * and clear first, so they see what was written.
 */
package si.galsavo.mm.ejb.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Work orders and offers: a work order is made from a template with the template's
 * services for the owner and boat; a preview of it saves nothing. An offer's total and advance are the gross amounts
 * of its services and material, the price that an online booking shows.
 */
@ExtendWith(EjbExtension.class)
class WorkOrderEJBTest {

	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aWorkOrderIsMadeFromATemplateWithItsServices() throws IrmException {
		WorkOrderTemplate template = template("ANTIFOUL", "HULLWASH");
		MDeNa param = param(template);

		MDeNa workOrder = workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, template.getId(), param);
		em.flush();
		em.clear();

		assertNotNull(workOrder.getIdDn());
		MDeNa saved = em.find(MDeNa.class, workOrder.getIdDn());
		assertEquals(param.getIdLastnika(), saved.getIdLastnika());
		assertEquals(param.getIdPlovila(), saved.getIdPlovila());
		assertEquals(template.getId(), saved.getIdWorkOrderTemplate());
		// Ordered by service id, so the first row is the one made from the first code passed to
		// template().
		List<MStoritve> services = em.createQuery("SELECT M FROM MStoritve M WHERE M.idDn = :idDn ORDER BY M.idStoritve", MStoritve.class)
				.setParameter("idDn", workOrder.getIdDn()).getResultList();
		assertEquals(2, services.size());
		assertEquals("ANTIFOUL", services.get(0).getStoritev());
		// Each copied service also carries the owner from the parameter work order.
		assertEquals(param.getIdLastnika(), services.get(1).getIdLastnika());
	}

	@Test
	void aPreviewFromATemplateSavesNothing() throws IrmException {
		WorkOrderTemplate template = template("CRANEOUT");
		Long servicesBefore = countServices();

		// The extra false argument gives a preview: the returned work order holds its one service
		// in memory but has no id, and the count of service rows stays the same as before.
		MDeNa preview = workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, template.getId(), param(template), false);
		em.flush();

		assertNull(preview.getIdDn());
		assertEquals(1, preview.getServices().size());
		assertEquals(servicesBefore, countServices());
	}

	@Test
	void anOfferFromATemplateKeepsTheWaitlistEntryAndBerthItWasMadeFor() throws IrmException {
		WorkOrderTemplate template = template("MOORING");
		MDeNa param = param(template);
		param.setType(MDeNa.WorkOrderType.OFFER.getCode());
		// Arbitrary ids for the waitlist entry and the berth; the offer is then found again by
		// type and waitlist id, and its stored berth is compared.
		param.setIdWaitlist(7041L);
		param.setIdPrivez(7042L);

		MDeNa offer = workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, template.getId(), param);
		em.flush();
		em.clear();

		assertEquals(offer.getIdDn(), workOrderEJB.getWorkOrderByTypeAndIdWaitlist(MDeNa.WorkOrderType.OFFER, 7041L).getIdDn());
		assertEquals(Long.valueOf(7042L), em.find(MDeNa.class, offer.getIdDn()).getIdPrivez());
	}

	@Test
	void aWorkOrderCannotBeMadeWithoutATemplate() {
		// A null template id is refused with CheckException.
		assertThrows(CheckException.class, () -> workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, null, new MDeNa()));
	}

	@Test
	void anOffersTotalAndAdvanceAreTheGrossOfItsServicesAndMaterial() {
		MDeNa offer = new MDeNa();
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setProcentAvans(new BigDecimal("50"));
		em.persist(offer);
		MStoritve berth = new MStoritve();
		berth.setIdDn(offer.getIdDn());
		// Net 24.59 at 22 percent tax is 29.9998 gross, which is 30.00 at two decimals. Adding the
		// material's gross 12.20 gives the total 42.20, and a 50 percent advance of 42.20 is
		// 21.10.
		berth.setZnesek(new BigDecimal("24.59"));
		berth.setDavek(new BigDecimal("22"));
		em.persist(berth);
		SObracun material = new SObracun();
		material.setDelNalog(offer.getIdDn());
		// The material counts with its gross Skupaj of 12.20, not its net 10.00.
		material.setZnBrezDavka(new BigDecimal("10.00"));
		material.setSkupaj(new BigDecimal("12.20"));
		em.persist(material);

		workOrderEJB.recalculateWorkOrderValues(marinaProxy, offer);

		// The message argument prints the actual amount when the comparison fails.
		assertEquals(0, new BigDecimal("42.20").compareTo(offer.getSkupaj()), offer.getSkupaj().toPlainString());
		assertEquals(0, new BigDecimal("12.20").compareTo(offer.getSkupajMaterial()), offer.getSkupajMaterial().toPlainString());
		assertEquals(0, new BigDecimal("21.10").compareTo(offer.getZnesekAvans()), offer.getZnesekAvans().toPlainString());
	}

	/**
	 * Counts all service rows in the database, so the preview test can compare before and after.
	 */
	private Long countServices() {
		return em.createQuery("SELECT COUNT(M) FROM MStoritve M", Long.class).getSingleResult();
	}

	/**
	 * Persists an owner and a boat of that owner, and returns an unsaved work-order parameter of
	 * type WORK_ORDER that names them and the template.
	 */
	private MDeNa param(WorkOrderTemplate template) {
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Boat");
		boat.setIdLastnika(owner.getId());
		em.persist(boat);
		MDeNa param = new MDeNa();
		param.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		param.setIdLastnika(owner.getId());
		param.setIdPlovila(boat.getId());
		param.setIdWorkOrderTemplate(template.getId());
		return param;
	}

	/**
	 * Builds an active template whose group holds one service template per code, each with
	 * quantity 1 and a sort position in argument order. Each code also gets an MNnstomar row of
	 * its own. The final flush writes everything before the bean reads it.
	 */
	private WorkOrderTemplate template(String... serviceCodes) {
		ServiceGroupTemplate group = new ServiceGroupTemplate();
		group.setName("Group");
		group.setStatus(1L);
		em.persist(group);
		int sort = 0;
		for (String serviceCode : serviceCodes) {
			MNnstomar code = new MNnstomar();
			code.setSifra(serviceCode);
			em.persist(code);
			ServiceTemplate serviceTemplate = new ServiceTemplate();
			serviceTemplate.setIdServiceGroupTemplate(group.getId());
			serviceTemplate.setService(serviceCode);
			serviceTemplate.setQuantity(BigDecimal.ONE);
			serviceTemplate.setStatus(1L);
			serviceTemplate.setSort(sort++);
			em.persist(serviceTemplate);
		}
		WorkOrderTemplate template = new WorkOrderTemplate();
		template.setName("Template");
		template.setIdServiceGroupTemplate(group.getId());
		template.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		em.persist(template);
		em.flush();
		return template;
	}
}
