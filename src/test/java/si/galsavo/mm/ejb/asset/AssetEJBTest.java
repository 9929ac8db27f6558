/*
 * Each test gets the rental bean and the EntityManager from EjbExtension. It builds its data with
 * the asset, owner and rental helpers, which persist and flush so that generated ids exist before
 * the bean is called. The first test takes one rental through insert, update and deletion, reading
 * the linked MStoritve back after each flush. The second expects a CheckException for each of
 * three missing fields. The third persists two rentals straight through the EntityManager and
 * reads them back through the view filter and its count.
 */
package si.galsavo.mm.ejb.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.AssetRental;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * An asset is rented out to an owner for a period and charged as a service; the service
 * follows the rental's dates, and a deleted rental is no longer the asset's current one.
 */
@ExtendWith(EjbExtension.class)
class AssetEJBTest {

	@EJB
	private AssetEJBLocal assetEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * The proxy handed to every bean call, built from "ADMIN" and Locale.UK.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void rentalForAPeriodIsChargedAsAServiceThatFollowsItsDates() throws Exception {
		Asset asset = asset("BIKE");
		AssetRental rental = rental(asset, owner());
		rental.setDateTo(LocalDate.now().plusDays(3));

		// On the first save the rental has no service id yet, and the assertions expect one
		// MStoritve to be created with the asset's service code, the renter as owner and the
		// rental's dateTo as datumDo.
		assetEJB.checkAndInsertOrUpdateAssetRental(marinaProxy, rental);
		// Flushing writes the insert before em.find and the last-rental query read it.
		em.flush();
		assertNotNull(rental.getIdStoritve());
		MStoritve service = em.find(MStoritve.class, rental.getIdStoritve());
		assertEquals("BIKE", service.getStoritev());
		assertEquals(rental.getIdLastnika(), service.getIdLastnika());
		assertEquals(rental.getDateTo(), DateUtils.convertDateToLocalDate(service.getDatumDo()));
		assertEquals(rental.getIdAssetRental(), assetEJB.getLastRentalForAsset(asset.getIdAsset()).getIdAssetRental());

		// Saving the same rental with dateTo moved from today+3 to today+5 must change the
		// existing service's end date rather than leave the old one.
		rental.setDateTo(LocalDate.now().plusDays(5));
		assetEJB.checkAndInsertOrUpdateAssetRental(marinaProxy, rental);
		em.flush();
		// Clearing the persistence context makes the following em.find reload MStoritve from the
		// database, so the assertion checks the stored datumDo and not the instance already in
		// memory.
		em.clear();
		assertEquals(LocalDate.now().plusDays(5), DateUtils.convertDateToLocalDate(em.find(MStoritve.class, rental.getIdStoritve()).getDatumDo()));

		// This was the asset's only rental, so once it is marked deleted getLastRentalForAsset
		// must return null.
		assetEJB.markAssetRentalAsDeleted(marinaProxy, rental.getIdAssetRental());
		em.flush();
		assertNull(assetEJB.getLastRentalForAsset(asset.getIdAsset()));
	}

	@Test
	void rentalWithoutAssetRenterOrStartIsRefused() {
		Asset asset = asset("BIKE");
		AssetRental noRenter = rental(asset, owner());
		// Each of the three rentals is built valid and then has exactly one field cleared, so each
		// assertThrows isolates one required field.
		noRenter.setIdLastnika(null);
		assertThrows(CheckException.class, () -> assetEJB.checkAndInsertOrUpdateAssetRental(marinaProxy, noRenter));
		AssetRental noAsset = rental(asset, owner());
		noAsset.setIdAsset(null);
		assertThrows(CheckException.class, () -> assetEJB.checkAndInsertOrUpdateAssetRental(marinaProxy, noAsset));
		AssetRental noStart = rental(asset, owner());
		noStart.setDateFrom(null);
		assertThrows(CheckException.class, () -> assetEJB.checkAndInsertOrUpdateAssetRental(marinaProxy, noStart));
	}

	@Test
	void rentalsFromADateKeepTheOngoingOpenEndedOne() {
		Asset asset = asset("BIKE");
		Kupci owner = owner();
		AssetRental ongoing = rental(asset, owner);
		// Both rentals start ten days ago, but only this one has no dateTo, while the other ends
		// five days ago, before the filter date of yesterday.
		ongoing.setDateFrom(LocalDate.now().minusDays(10));
		// Persisted directly with em.persist, not saved through checkAndInsertOrUpdateAssetRental,
		// so no service is made for these rentals.
		em.persist(ongoing);
		AssetRental ended = rental(asset, owner);
		ended.setDateFrom(LocalDate.now().minusDays(10));
		ended.setDateTo(LocalDate.now().minusDays(5));
		em.persist(ended);
		em.flush();

		VAssetRental filter = new VAssetRental();
		filter.setIdAsset(asset.getIdAsset());
		filter.setDateFromFilter(LocalDate.now().minusDays(1));
		// With the filter from yesterday, the rental that ended five days ago must drop out and
		// the open-ended one stay, and the count query must agree with the list's size of 1.
		List<VAssetRental> found = assetEJB.getAssetRentalFilterResultList(marinaProxy, -1, -1, filter, null);
		assertEquals(1, found.size());
		assertEquals(ongoing.getIdAssetRental(), found.get(0).getIdAssetRental());
		assertEquals(1L, assetEJB.getAssetRentalFilterResultsCount(marinaProxy, filter));
	}

	/**
	 * Persists an MNnstomar with the given code and an Asset that refers to it through
	 * serviceCode, then flushes so that getIdAsset() is filled.
	 */
	private Asset asset(String serviceCode) {
		MNnstomar service = new MNnstomar();
		service.setSifra(serviceCode);
		service.setOpis("Bike rental");
		em.persist(service);
		Asset asset = new Asset();
		asset.setName("Bike 1");
		asset.setServiceCode(serviceCode);
		em.persist(asset);
		em.flush();
		return asset;
	}

	/**
	 * Flushed so that getId() is filled before rental() copies it into idLastnika.
	 */
	private Kupci owner() {
		Kupci owner = new Kupci();
		owner.setPriimek("Renter");
		em.persist(owner);
		em.flush();
		return owner;
	}

	/**
	 * Builds but does not persist a rental that starts today with status RENTED and no end date;
	 * each test changes or clears one field from this valid base.
	 */
	private AssetRental rental(Asset asset, Kupci owner) {
		AssetRental rental = new AssetRental();
		rental.setIdAsset(asset.getIdAsset());
		rental.setIdLastnika(owner.getId());
		rental.setDateFrom(LocalDate.now());
		rental.setStatus(AssetRentalStatus.Status.RENTED.getCode());
		return rental;
	}
}
