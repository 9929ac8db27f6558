/*
 * Each test persists the rows it needs and calls one ReservationOnlineBookingService method, then
 * reads the Response status and entity. These rows are locations, berth categories with prices,
 * berths, and the service group and work order templates of a reservation offer.
 * reservationOfferTemplate builds the offer set-up for the pricing and pay-link tests. It returns
 * the ServiceTemplate so a test can clear its category and ask again. prices() asks for berth
 * categories for fixed dates and sizes and renders each price with two decimals. booking() fills a
 * Reservation dated ten to thirteen days ahead, to which tests add category, location or berth
 * ids.
 */
package si.galsavo.mmrest.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.api.common.data.ApiCommonResponse;
import si.galsavo.mm.api.common.data.BerthCategory;
import si.galsavo.mm.api.common.data.Reservation;
import si.galsavo.mm.ejb.rezervac.OnlineBookingEJB;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.CodelistData;

/**
 * Online booking through the REST API: the locations that offer it, the berth categories for a
 * boat and dates, and the booking itself, each refused with the back end's reason where the
 * request does not hold.
 */
@ExtendWith(EjbExtension.class)
class ReservationOnlineBookingServiceTest {

	@EJB
	private ReservationOnlineBookingService onlineBookingService;
	@PersistenceContext
	private EntityManager em;

	@SuppressWarnings("unchecked")
	@Test
	void marinaLocationsAreThoseWithOnlineBookingByName() {
		// Piran has online booking "N", so only Izola and Portoroz should come back. They are
		// expected by name, Izola first, even though Portoroz was saved first.
		Nnlocation portoroz = saveLocation("Portoroz", "Y");
		Nnlocation izola = saveLocation("Izola", "Y");
		saveLocation("Piran", "N");

		Response response = onlineBookingService.marinaLocations();

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		List<CodelistData> locations = (List<CodelistData>) response.getEntity();
		// Each location comes back as codelist data, with its id as the number id and its name as
		// the description.
		assertEquals(List.of(izola.getId(), portoroz.getId()), locations.stream().map(CodelistData::getNumberId).collect(Collectors.toList()));
		assertEquals("Izola", locations.get(0).getDescription());
	}

	@SuppressWarnings("unchecked")
	@Test
	void berthCategoriesAreRefusedForAnArrivalInThePastAndNoneWithoutAReservationOfferTemplate() {
		Nnlocation location = saveLocation("Portoroz", "Y");

		// Both calls pass the same boat sizes. Only the arrival differs: three days ago for the
		// first, three days ahead for the second.
		Response past = onlineBookingService.berthCategories(location.getId(), LocalDate.now().minusDays(3), LocalDate.now().plusDays(3),
				new BigDecimal("12"), new BigDecimal("4"), null);
		Response coming = onlineBookingService.berthCategories(location.getId(), LocalDate.now().plusDays(3), LocalDate.now().plusDays(6),
				new BigDecimal("12"), new BigDecimal("4"), null);

		// A past arrival is refused with a message. A coming one is accepted, but the list is
		// empty because this test creates no reservation offer template.
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), past.getStatus());
		assertNotNull(((ApiCommonResponse) past.getEntity()).getMessage());
		assertEquals(Response.Status.OK.getStatusCode(), coming.getStatus());
		assertTrue(((List<BerthCategory>) coming.getEntity()).isEmpty());
	}

	@Test
	void aTemplateServiceWithoutCategoryPricesEachBerthCategoryAtItsOwnPrice() {
		ServiceTemplate service = reservationOfferTemplate();

		// The category that picking the service puts in the template prices every category.
		assertEquals(List.of("30.00", "30.00"), prices());
		// The categories are S, from 0 to 10 at 30, and M, from 10 to 15 at 50. With category S
		// set on the template service, both rows read 30.00. With it cleared they read 30.00 and
		// 50.00, in the order of each category's sort.
		service.setCategory(null);
		assertEquals(List.of("30.00", "50.00"), prices());
	}

	/**
	 * The online booking's answer carries the pay link of the booking's offer, which the portal
	 * opens at the default payment system.
	 */
	@Test
	void aBookingWithAnOfferAnswersWithThePayLinkOfTheOffer() {
		// The offer set-up is made with its service category cleared, so each category carries its
		// own price.
		reservationOfferTemplate().setCategory(null);
		Reservation reservation = booking();
		// Category S is looked up by its code, since the category helper does not return it. The
		// length of 8 lies within S's range of 0 to 10, and berth A1 is 8 long.
		reservation.setCategoryId(em.createQuery("SELECT k.idKat FROM MNnkateg k WHERE k.sifra = 'S'", Long.class).getSingleResult());
		reservation.setLength(new BigDecimal("8"));

		Response response = onlineBookingService.saveOnlineBooking(reservation);

		// The offer is found through its reservation id. Its hash must end the pay link, after the
		// card authorise-and-capture portal action for a work order.
		OnlineBookingEJB.OnlineBookingResponse answer = (OnlineBookingEJB.OnlineBookingResponse) response.getEntity();
		MDeNa offer = em.createQuery("SELECT o FROM MDeNa o WHERE o.idRezervac = :id", MDeNa.class)
				.setParameter("id", answer.getReservationId()).getSingleResult();
		assertTrue(answer.getPaymentLink().endsWith("/portal?action=ccAuthorizeAndCapture&type=WORK_ORDER&hash=" + offer.getIdHash()),
				answer.getPaymentLink());
	}

	/**
	 * Creates the BERTH service priced by the LEN categories, the categories S and M, and two
	 * berths of 8 and 12 on object SEA. It also creates an active service group holding one BERTH
	 * service of quantity 1 and category S, and an active work order template of the RESERVATION
	 * filter over that group.
	 */
	private ServiceTemplate reservationOfferTemplate() {
		MNnstomar berthService = new MNnstomar();
		berthService.setSifra("BERTH");
		berthService.setAkt("Y");
		berthService.setKat("LEN");
		em.persist(berthService);
		category("S", "0", "10", "30");
		category("M", "10", "15", "50");
		// Object SEA is not created here, so it must already be in the test database, or find
		// returns null and this line fails. The change to the found entity is written at the flush
		// below.
		em.find(Nnobjekt.class, "SEA").setRezervacOnlineBooking("Y");
		berth("A1", "8");
		berth("A2", "12");
		ServiceGroupTemplate group = new ServiceGroupTemplate();
		group.setName("Berth stay");
		group.setStatus(ServiceGroupTemplate.Status.ACTIVE.getCode());
		em.persist(group);
		ServiceTemplate service = new ServiceTemplate();
		service.setService("BERTH");
		service.setCategory("S");
		service.setQuantity(BigDecimal.ONE);
		service.setStatus(ServiceTemplate.Status.ACTIVE.getCode());
		service.setIdServiceGroupTemplate(group.getId());
		em.persist(service);
		WorkOrderTemplate offer = new WorkOrderTemplate();
		offer.setName("Online berth");
		offer.setFilter(WorkOrderTemplate.Filter.RESERVATION.getCode());
		offer.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		offer.setIdServiceGroupTemplate(group.getId());
		em.persist(offer);
		// Writes every row before the service queries them.
		em.flush();
		return service;
	}

	@SuppressWarnings("unchecked")
	private List<String> prices() {
		// No location is given, the stay runs five to eight days ahead, and the sizes are 9 and 3.
		Response response = onlineBookingService.berthCategories(null, LocalDate.now().plusDays(5), LocalDate.now().plusDays(8),
				new BigDecimal("9"), new BigDecimal("3"), null);
		// setScale(2) turns 30 into "30.00". It does not round, so a price with more than two
		// decimals would throw an ArithmeticException.
		return ((List<BerthCategory>) response.getEntity()).stream().map(c -> c.getPrice().setScale(2).toPlainString()).collect(Collectors.toList());
	}

	/**
	 * The sort is Long.valueOf of rangeFrom, so rangeFrom must be an integer string: "0" gives 0
	 * and "10" gives 10. Every price goes into pricelist 1 as both gross and net.
	 */
	private void category(String code, String rangeFrom, String rangeTo, String price) {
		MNnkateg category = new MNnkateg();
		category.setSifra(code);
		category.setSifraSklopa("LEN");
		category.setActive("Y");
		category.setSort(Long.valueOf(rangeFrom));
		category.setRangeFrom(new BigDecimal(rangeFrom));
		category.setRangeTo(new BigDecimal(rangeTo));
		em.persist(category);
		MNncenmar categoryPrice = new MNncenmar();
		categoryPrice.setStoritev("BERTH");
		categoryPrice.setKat(code);
		categoryPrice.setIdPricelist(1L);
		categoryPrice.setBrutoDomacaValuta(new BigDecimal(price));
		categoryPrice.setNetoDomacaValuta(new BigDecimal(price));
		em.persist(categoryPrice);
	}

	/**
	 * Every berth is 4 wide, active and limited to 1.
	 */
	private void berth(String mark, String length) {
		Nnprivez berth = new Nnprivez();
		berth.setObjekt("SEA");
		berth.setNPriveza(mark);
		berth.setDolzina(new BigDecimal(length));
		berth.setSirina(new BigDecimal("4"));
		berth.setLimit(1);
		berth.setActive("Y");
		em.persist(berth);
	}

	@Test
	void bookingWithoutReservationOrCategoryIsRefused() {
		Reservation reservation = new Reservation();
		reservation.setDateFrom(LocalDate.now().plusDays(1));
		reservation.setDateTo(LocalDate.now().plusDays(4));

		// A null reservation is refused. So is one that has dates but no category or boat data,
		// and it comes back with a message.
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), onlineBookingService.saveOnlineBooking(null).getStatus());
		Response refused = onlineBookingService.saveOnlineBooking(reservation);
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), refused.getStatus());
		assertNotNull(((ApiCommonResponse) refused.getEntity()).getMessage());
	}

	@Test
	void bookingOfABerthIsSavedAsAReservation() {
		// The category spans 10 to 14 and the berth is 14 by 5 at the location, which holds the
		// booking's 12 by 4 boat.
		Nnlocation location = saveLocation("Portoroz", "Y");
		MNnkateg category = new MNnkateg();
		category.setOpis("Berths 10 to 14 m");
		category.setRangeFrom(new BigDecimal("10"));
		category.setRangeTo(new BigDecimal("14"));
		em.persist(category);
		Nnprivez berth = new Nnprivez();
		berth.setObjekt("A");
		berth.setNPriveza("A12");
		berth.setDolzina(new BigDecimal("14"));
		berth.setSirina(new BigDecimal("5"));
		berth.setIdLocation(location.getId());
		em.persist(berth);
		Reservation reservation = booking();
		reservation.setLocationId(location.getId());
		reservation.setCategoryId(category.getIdKat());
		reservation.setBerthId(berth.getIdPrivez());

		Response response = onlineBookingService.saveOnlineBooking(reservation);

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		Long reservationId = ((OnlineBookingEJB.OnlineBookingResponse) response.getEntity()).getReservationId();
		// The saved reservation keeps the requested berth and the boat name that booking() set.
		Rezervac saved = em.find(Rezervac.class, reservationId);
		assertEquals(berth.getIdPrivez(), saved.getIdPrivez());
		assertEquals("Aurora", saved.getPlovilo());
	}

	/**
	 * Dates start ten days ahead, clear of the past-arrival refusal. The insurance date lies a
	 * year ahead.
	 */
	private static Reservation booking() {
		Reservation reservation = new Reservation();
		reservation.setDateFrom(LocalDate.now().plusDays(10));
		reservation.setDateTo(LocalDate.now().plusDays(13));
		reservation.setName("Ana");
		reservation.setSurname("Novak");
		reservation.setMobilePhone("+38640111222");
		reservation.setEmail("ana@example.org");
		reservation.setAddress("Obala 1");
		reservation.setPostCode("6320");
		reservation.setCity("Portoroz");
		reservation.setState("Obalno-kraska");
		reservation.setCountryCode("SI");
		reservation.setBoatName("Aurora");
		reservation.setBoatType("SAIL");
		reservation.setRegistrationNumber("KP-123");
		reservation.setDraught(new BigDecimal("2"));
		reservation.setLength(new BigDecimal("12"));
		reservation.setWidth(new BigDecimal("4"));
		reservation.setInsurancePolicyNumber("POL-1");
		reservation.setInsuranceDate(LocalDate.now().plusYears(1));
		return reservation;
	}

	/**
	 * The code is the first three letters in upper case: "Portoroz" gives POR and "Izola" gives
	 * IZO. A name shorter than three letters throws, and two names with the same first three
	 * letters share a code.
	 */
	private Nnlocation saveLocation(String name, String onlineBooking) {
		Nnlocation location = new Nnlocation();
		location.setSifra(name.substring(0, 3).toUpperCase());
		location.setOpis(name);
		location.setAkt("Y");
		location.setPortalOnlineBooking(onlineBooking);
		em.persist(location);
		return location;
	}
}
