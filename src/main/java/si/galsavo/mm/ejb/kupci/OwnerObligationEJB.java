/*
 * Keeps one owner's membership obligation codes (MembObligation rows) in line with a wanted set of
 * codes. insertOrUpdateMembershipObligations reads the owner's active rows once. It inserts a new
 * active row for each wanted code not yet present, then deletes each active row whose code is no
 * longer wanted. Codes are matched after trimming and upper-casing.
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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MembObligation;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerObligationEJB implements OwnerObligationEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertMembObligation(MarinaProxy marinaProxy, MembObligation membObligation) {
		utilsEJB.insertEntity(marinaProxy, membObligation);
		return membObligation.getId();
	}
	
	@Override
	public Long insertMembObligation(MarinaProxy marinaProxy, Long idKupca, String sifraObveznosti) {
		MembObligation membObligation = new MembObligation();
		membObligation.setIdKupca(idKupca);
		membObligation.setSifraObveznosti(sifraObveznosti);
		// New rows are flagged active, so the active-only query used when syncing will find them.
		membObligation.setAkt(YesNoKey.YES.engVal());
		return insertMembObligation(marinaProxy, membObligation);
	}

	@Override
	public List<MembObligation> getActiveMembObligationsByIdKupca(Long idKupca) {
		TypedQuery<MembObligation> query = em.createNamedQuery("MembObligation.getAllActiveByIdKupca", MembObligation.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}

	@Override
	public void insertOrUpdateMembershipObligations(MarinaProxy marinaProxy, Long idKupca, LinkedHashSet<String> membershipObligationsSet) {
		// A null set counts as empty, which deletes every active obligation of the owner.
		if (membershipObligationsSet == null) {
			membershipObligationsSet = new LinkedHashSet<>();
		}
		// This list is read once, before any insert, so the removal loop only sees rows that
		// existed at the start.
		List<MembObligation> membObligationList = getActiveMembObligationsByIdKupca(idKupca);
		for (String sifraObveznosti : membershipObligationsSet) {
			if (!doesMembObligationListContainsSifraObveznosti(membObligationList, sifraObveznosti)) {
				insertMembObligation(marinaProxy, idKupca, sifraObveznosti);
			}
		}
		for (MembObligation membObligation : membObligationList) {
			if (!doesSetContainSifraObveznosti(membershipObligationsSet, membObligation.getSifraObveznosti())) {
				// Rows are removed from the database, not flagged inactive.
				em.remove(membObligation);
			}
		}
	}
	
	private boolean doesMembObligationListContainsSifraObveznosti(List<MembObligation> membObligationList, String sifraObveznosti) {
		for (MembObligation membObligation : membObligationList) {
			// The comparison trims and upper-cases both sides, so a stored "ab " matches a wanted
			// "AB" and no duplicate is inserted.
			if (StringUtils.areTrimmedUpperStrEql(membObligation.getSifraObveznosti(), sifraObveznosti)) {
				return true;
			}
		}
		return false;
	}

	private boolean doesSetContainSifraObveznosti(LinkedHashSet<String> membershipObligationsSet, String sifraObveznosti) {
		for (String sifra : membershipObligationsSet) {
			if (StringUtils.areTrimmedUpperStrEql(sifraObveznosti, sifra)) {
				return true;
			}
		}
		return false;
	}

}
