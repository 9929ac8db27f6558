/*
 * Declares the local EJB contract for loyalty bookkeeping, and only method signatures are shown
 * here. Several methods take a customer id together with a service, billing, reservation or
 * contract entity, plus a flag about the purchase date. Other methods remove entries by record id
 * or type, compute values per customer, build history over a date range, or list and update owner
 * loyalty types per location.
 */
package si.galsavo.mm.ejb.loyalty;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a local business interface, it is reachable only by clients in the same application, through
 * container injection.
 */
@Local
public interface LoyaltyEJBLocal {
	
	void insertOrUpdateLoyaltyForService(Long idKupca, MStoritve storitev, boolean insertOrUpdatePurchaseDate);
	
	void insertOrUpdateLoyaltyForProduct(Long idKupca, SObracun obracun, boolean insertOrUpdatePurchaseDate);
	
	void insertOrUpdateLoyaltyForReservation(Long idKupca, Rezervac rezervacija, boolean insertOrUpdatePurchaseDate);
	
	void insertOrUpdateLoyaltyForContract(Long idKupca, MPogodbe pogodba, boolean insertOrUpdatePurchaseDate);
	
	void removeLoyaltyForReservation(Long idRezervac);
	
	void calculateLoyalty(Long idKupca);
	
	void calculateLoyaltyInTransaction(Long idKupca);
	
	boolean isReservationCancellationsFeeConditionCompleted(Long idKupca, Long idRezervacije);
	
	void checkAndCreateLoyaltyByType(String orgStronka, Long locationId);
	
	void removeLoyaltyForProduct(Long idObracuna);
	
	void removeLoyaltyForService(Long idStoritve);
	
	void removeLoyaltyByType(String idLoyaltyTipa, Long idStranke);
	
	void createLoyaltyHistoryFromDate(LocalDate dateFrom, LocalDate dateTo);
	
	String checkAndReturnLoyaltyForOwnerByLocation(Long idKupca, Long idLokacije);
	
	List<Nnvrskup> getAllActiveOwnerLoyaltyTypes(Long idLocation);
	
	void updateOwnersLoyaltyTypes(MarinaProxy marinaProxy, List<VKupci> owners);
	
	void checkAndManuallyUpdateOwnerLoyaltyTypeOnChange(MarinaProxy marinaProxy, Long idKupca, String loyaltyType);
}
