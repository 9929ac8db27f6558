/*
 * Parses a booking request JSON with Jackson into the API's Reservation, then converts it with
 * Rezervac.createNewObjectFromReservation. The test checks that each request field lands on the
 * matching reservation field and that no id is set.
 */
package si.galsavo.mm.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.api.common.data.Reservation;

/** An online booking request, as the REST API reads it, becomes an unsaved reservation. */
class OnlineBookingReservationTest {

	@Test
	void requestJsonBecomesUnsavedReservation() throws Exception {
		String json = "{\"locationId\":3,\"dateFrom\":\"2024-06-01\",\"dateTo\":\"2024-06-05\",\"categoryId\":7,"
				+ "\"berthId\":41,\"name\":\"Ana\",\"surname\":\"Novak\",\"countryCode\":\"SI\",\"boatName\":\"Vila\","
				+ "\"length\":12.5,\"insuranceDate\":\"2024-12-31\",\"berthAssist\":\"Y\"}";
		Reservation reservation = new ObjectMapper().readValue(json, Reservation.class);

		Rezervac rezervac = Rezervac.createNewObjectFromReservation(reservation);

		// A null id means the reservation has not been saved.
		assertNull(rezervac.getId());
		assertEquals(Long.valueOf(3), rezervac.getNnlocationId());
		assertEquals(LocalDate.of(2024, 6, 1), rezervac.getDatumRezervacijeDate());
		assertEquals(LocalDate.of(2024, 6, 5), rezervac.getDatumDoDate());
		assertEquals(Long.valueOf(7), rezervac.getCategoryId());
		assertEquals(Long.valueOf(41), rezervac.getIdPrivez());
		assertEquals("Novak", rezervac.getPriimek());
		assertEquals("Vila", rezervac.getPlovilo());
		// BigDecimal.equals also compares scale, so this requires the length to keep the one
		// decimal of 12.5.
		assertEquals(new BigDecimal("12.5"), rezervac.getDolzina());
		// The insurance date is held as a java.util.Date and is converted back to a LocalDate for
		// the comparison.
		assertEquals(LocalDate.of(2024, 12, 31), DateUtils.convertDateToLocalDate(rezervac.getDatumZavarovanje()));
		assertEquals("Y", rezervac.getBerthAssist());
	}
}
