/*
 * Calls calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation with two picked map points
 * and a persisted Nnlocation. It then reads the stored NnlocationSvg back by location id and
 * checks its length, width, rotation and x translation. Within a test the calls run in order,
 * because the first drawing fixes the scale that the second one reuses. The second test checks for
 * a CheckException on a location without a length and on one that is already drawn.
 */
package si.galsavo.mm.ejb.location;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationSvg;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Drawing the marina's locations on its plan: the first line clicked sets how many
 * picture units make a metre, each location is drawn to scale along its line, and only once.
 */
@ExtendWith(EjbExtension.class)
class LocationSvgEJBTest {

	@EJB
	private LocationSvgEJBLocal locationSvgEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void locationsAreDrawnToTheScaleOfTheFirstLine() throws Exception {
		// Lengths and widths are in metres. The pier's 5 m width is what its 50-unit line is
		// measured against.
		Nnlocation pier = location("Pier", "20", "5");
		Nnlocation yard = location("Yard", "8", "4");

		// 30 across and 40 up is a 50-unit line for a 5 m wide pier: 10 units a metre.
		locationSvgEJB.calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(marinaProxy, point(0, 0), point(30, -40), pier);
		// The yard's line is 100 units long, which at its own 4 m width would give 25 units a
		// metre. The expected 80 (8 m × 10) shows that the pier's scale is reused.
		locationSvgEJB.calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(marinaProxy, point(100, 100), point(100, 0), yard);
		em.flush();

		NnlocationSvg pierSvg = svg(pier);
		// setScale rounds to six places before compareTo, so tiny division remainders do not fail
		// the check. The expected value is 20 m × 10 = 200.
		assertEquals(0, new BigDecimal("200").compareTo(pierSvg.getDolzina().setScale(6, java.math.RoundingMode.HALF_UP)));
		assertEquals(0, new BigDecimal("50").compareTo(pierSvg.getSirina().setScale(6, java.math.RoundingMode.HALF_UP)));
		// This is the angle of the line from (0,0) to (30,-40): atan2(-40, 30) in degrees is about
		// -53.130102.
		assertEquals(-53.130102, pierSvg.getRotDegrees().doubleValue(), 1e-6);
		NnlocationSvg yardSvg = svg(yard);
		assertEquals(0, new BigDecimal("80").compareTo(yardSvg.getDolzina().setScale(6, java.math.RoundingMode.HALF_UP)));
		// The line from (100,100) to (100,0) runs along negative y, and atan2(-100, 0) gives -90
		// degrees.
		assertEquals(-90.0, yardSvg.getRotDegrees().doubleValue(), 1e-9);
		// Both points have x equal to 100, and the stored x translation is 100.
		assertEquals(0, new BigDecimal("100").compareTo(yardSvg.getTransX()));
	}

	@Test
	void locationWithoutDimensionsOrAlreadyDrawnIsRefused() throws Exception {
		Nnlocation noSize = location("Unmeasured", null, "5");
		// A null length alone is enough for the refusal, since the width is set.
		assertThrows(CheckException.class, () -> locationSvgEJB.calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(marinaProxy, point(0, 0), point(10, 0), noSize));

		Nnlocation pier = location("Pier", "20", "5");
		locationSvgEJB.calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(marinaProxy, point(0, 0), point(10, 0), pier);
		em.flush();
		// Drawing the same location a second time, after the first drawing was flushed, is
		// refused.
		assertThrows(CheckException.class, () -> locationSvgEJB.calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(marinaProxy, point(0, 0), point(10, 0), pier));
	}

	private Nnlocation location(String name, String length, String width) {
		Nnlocation location = new Nnlocation();
		location.setOpis(name);
		location.setDolzina(length == null ? null : new BigDecimal(length));
		location.setSirina(new BigDecimal(width));
		em.persist(location);
		// Flushed at once so that the location has its id and row before the drawing call uses it.
		em.flush();
		return location;
	}

	private MapPoint point(int x, int y) {
		return new MapPoint(BigDecimal.valueOf(x), BigDecimal.valueOf(y));
	}

	private NnlocationSvg svg(Nnlocation location) {
		// The drawing is looked up by the location's getId_2. getSingleResult also fails if more
		// than one drawing exists.
		return em.createQuery("SELECT s FROM NnlocationSvg s WHERE s.nnlocationId = :id", NnlocationSvg.class)
				.setParameter("id", location.getId_2()).getSingleResult();
	}
}
