/*
 * Local view of the club service implemented by OwnerClubEJB. It covers insert and update of an
 * owner's MembClub rows, lookups of active or current rows, padding with the active club catalog,
 * batch saving, and setting boat club membership from a selection.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MembClub;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerClubEJBLocal {

	Long insertMembClub(MarinaProxy marinaProxy, MembClub membClub);
	
	void updateMembClub(MarinaProxy marinaProxy, MembClub membClub);
	
	List<MembClub> getAllActiveMembClubsForOwner(Long idKupca);
	
	List<MembClub> getAllCurrentMembClubsForOwnerByClubType(Long idKupca, String tipKluba);
	
	List<MembClub> getAllActiveMembClubsForOwnerUnionWithNnclub(Long idKupca);
	
	MembClub getMembClubFromListBySifraKluba(List<MembClub> membClubList, String sifraKluba);
	
	/**
	 * Inserts, updates or deletes each row depending on its id and on whether its name or
	 * membership is filled.
	 */
	void insertOrUpdateMembClubs(MarinaProxy marinaProxy, Long idKupca, List<MembClub> membClubs);
	
	void setBoatClubMembershipFromSelection(LinkedHashSet<String> boatClubMembershipSelection, List<MembClub> membClubs);
}
