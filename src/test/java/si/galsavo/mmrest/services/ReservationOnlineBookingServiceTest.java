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
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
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
		Nnlocation portoroz = saveLocation("Portoroz", "Y");
		Nnlocation izola = saveLocation("Izola", "Y");
		saveLocation("Piran", "N");

		Response response = onlineBookingService.marinaLocations();

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		List<CodelistData> locations = (List<CodelistData>) response.getEntity();
		assertEquals(List.of(izola.getId(), portoroz.getId()), locations.stream().map(CodelistData::getNumberId).collect(Collectors.toList()));
		assertEquals("Izola", locations.get(0).getDescription());
	}

	@SuppressWarnings("unchecked")
	@Test
	void berthCategoriesAreRefusedForAnArrivalInThePastAndNoneWithoutAReservationOfferTemplate() {
		Nnlocation location = saveLocation("Portoroz", "Y");

		Response past = onlineBookingService.berthCategories(location.getId(), LocalDate.now().minusDays(3), LocalDate.now().plusDays(3),
				new BigDecimal("12"), new BigDecimal("4"), null);
		Response coming = onlineBookingService.berthCategories(location.getId(), LocalDate.now().plusDays(3), LocalDate.now().plusDays(6),
				new BigDecimal("12"), new BigDecimal("4"), null);

		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), past.getStatus());
		assertNotNull(((ApiCommonResponse) past.getEntity()).getMessage());
		assertEquals(Response.Status.OK.getStatusCode(), coming.getStatus());
		assertTrue(((List<BerthCategory>) coming.getEntity()).isEmpty());
	}

	@Test
	void bookingWithoutReservationOrCategoryIsRefused() {
		Reservation reservation = new Reservation();
		reservation.setDateFrom(LocalDate.now().plusDays(1));
		reservation.setDateTo(LocalDate.now().plusDays(4));

		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), onlineBookingService.saveOnlineBooking(null).getStatus());
		Response refused = onlineBookingService.saveOnlineBooking(reservation);
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), refused.getStatus());
		assertNotNull(((ApiCommonResponse) refused.getEntity()).getMessage());
	}

	@Test
	void bookingOfABerthIsSavedAsAReservation() {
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
		Reservation reservation = new Reservation();
		reservation.setLocationId(location.getId());
		reservation.setDateFrom(LocalDate.now().plusDays(10));
		reservation.setDateTo(LocalDate.now().plusDays(13));
		reservation.setCategoryId(category.getIdKat());
		reservation.setBerthId(berth.getIdPrivez());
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

		Response response = onlineBookingService.saveOnlineBooking(reservation);

		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		Long reservationId = ((OnlineBookingEJB.OnlineBookingResponse) response.getEntity()).getReservationId();
		Rezervac saved = em.find(Rezervac.class, reservationId);
		assertEquals(berth.getIdPrivez(), saved.getIdPrivez());
		assertEquals("Aurora", saved.getPlovilo());
	}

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
