/*
 * Maintains an owner's club membership rows (MembClub, keyed by idKupca) against the club catalog
 * (Nnclub), using the same flow as the certificate service. The owner's active rows are loaded and
 * padded with blank rows for the remaining active catalog clubs. Membership (clan) is set from a
 * selection for clubs of type BOAT_CLUB, and insertOrUpdateMembClubs then saves the batch. Writes
 * go through utilsEJB with the MarinaProxy, and reads use named queries and em.find.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MembClub;
import si.galsavo.mm.entities.Nnclub;
import si.galsavo.mm.enums.NnclubTipType;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerClubEJB implements OwnerClubEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	@Override
	public Long insertMembClub(MarinaProxy marinaProxy, MembClub membClub) {
		// Returns the id the entity carries after utilsEJB.insertEntity has run.
		utilsEJB.insertEntity(marinaProxy, membClub);
		return membClub.getId();
	}

	@Override
	public void updateMembClub(MarinaProxy marinaProxy, MembClub membClub) {
		utilsEJB.updateEntity(marinaProxy, membClub);
	}

	@Override
	public List<MembClub> getAllActiveMembClubsForOwner(Long idKupca) {
		TypedQuery<MembClub> query = em.createNamedQuery("MembClub.getAllActiveByIdKupca", MembClub.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}

	@Override
	public List<MembClub> getAllCurrentMembClubsForOwnerByClubType(Long idKupca, String tipKluba) {
		TypedQuery<MembClub> query = em.createNamedQuery("MembClub.getAllCurrentByIdKupcaAndTipKluba", MembClub.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("tipKluba", tipKluba);
		return query.getResultList();
	}

	@Override
	public List<MembClub> getAllActiveMembClubsForOwnerUnionWithNnclub(Long idKupca) {
		// Loads the catalog clubs whose akt equals YES.
		List<Nnclub> activeClubs = sifrantiEJB.getAllActiveEntries(Nnclub.class, "akt", YesNoKey.YES.engVal(), false);
		// A null owner id is queried as -1, and the padding rows keep the null.
		List<MembClub> activeOwnerClubs = getAllActiveMembClubsForOwner(idKupca == null ? -1L : idKupca);
		for (Nnclub nnclub : activeClubs) {
			// Codes are compared after trimming and upper-casing, so "bc1 " counts as already
			// present when the owner has "BC1".
			if (!doesMembClubListContainsSifraKluba(activeOwnerClubs, nnclub.getSifra())) {
				MembClub membClub = new MembClub();
				membClub.setIdKupca(idKupca);
				membClub.setSifraKluba(nnclub.getSifra());
				activeOwnerClubs.add(membClub);
			}
		}		
		return activeOwnerClubs;
	}
	
	private boolean doesMembClubListContainsSifraKluba(List<MembClub> membClubList, String sifraKluba) {
		for (MembClub membClub : membClubList) {
			if (StringUtils.areTrimmedUpperStrEql(membClub.getSifraKluba(), sifraKluba)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public MembClub getMembClubFromListBySifraKluba(List<MembClub> membClubList, String sifraKluba) {
		for (MembClub membClub : membClubList) {
			if (StringUtils.areTrimmedUpperStrEql(membClub.getSifraKluba(), sifraKluba)) {
				return membClub;
			}
		}
		return null;
	}
	
	@Override
	public void insertOrUpdateMembClubs(MarinaProxy marinaProxy, Long idKupca, List<MembClub> membClubs) {
		// A null or empty list does nothing.
		if (Utils.isNullOrEmpty(membClubs)) {
			return;
		}
		
		for (MembClub membClub : membClubs) {
			// A stored row stays while imeKluba or clan is non-blank, and is deleted by id once
			// both are blank.
			if (!NumberUtils.isEmptyOrZero(membClub.getId())) {
				if (StringUtils.isAnyOfStringNonBlank(membClub.getImeKluba(), membClub.getClan())) {
					updateMembClub(marinaProxy, membClub);
				} else {
					utilsEJB.deleteEntityById(marinaProxy, MembClub.class, membClub.getId());
				}
			} else {
				// New rows with both fields blank, such as untouched padding rows, are skipped.
				// Kept rows get the caller's idKupca and are saved as active.
				if (StringUtils.isAnyOfStringNonBlank(membClub.getImeKluba(), membClub.getClan())) {
					membClub.setIdKupca(idKupca);
					membClub.setAkt(YesNoKey.YES.engVal());
					insertMembClub(marinaProxy, membClub);
				}
			}
		}
	}

	@Override
	public void setBoatClubMembershipFromSelection(LinkedHashSet<String> boatClubMembershipSelection, List<MembClub> membClubs) {
		for (MembClub membClub : membClubs) {
			// Only BOAT_CLUB rows change. Each row costs one em.find, and a null selection clears
			// clan on all of them.
			if (isMembClubOfType(membClub, NnclubTipType.BOAT_CLUB.getCode())) {
				if (boatClubMembershipSelection != null && boatClubMembershipSelection.contains(membClub.getSifraKluba())) {
					membClub.setClan(YesNoKey.YES.engVal());
				} else {
					membClub.setClan(null);
				}
			}
		}				
	}
	
	private boolean isMembClubOfType(MembClub membClub, String type) {
		// Uses an empty string for a null code, because em.find rejects a null key. The type is
		// then compared after trimming but with case kept.
		Nnclub nnclub = em.find(Nnclub.class, StringUtils.emptyIfNull(membClub.getSifraKluba()));
		if (nnclub != null && StringUtils.areTrimmedStrEql(nnclub.getTip(), type)) {
			return true;
		}
		return false;
	}
	
}
