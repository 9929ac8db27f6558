/*
 * Maintains an owner's certificate rows (MembCertificate, keyed by idKupca) against the catalog of
 * certificate definitions (Nncertificate). Writes go through utilsEJB together with the
 * MarinaProxy, while reads use named queries, or a JPQL query with caller-chosen sorting that
 * stcUtilEJB pages. A typical form flow loads the owner's active rows padded with a blank row for
 * each remaining active catalog entry, marks ownership from a selection, and then hands the list
 * to insertOrUpdateMembCertificates. That method inserts, updates or deletes each row depending on
 * whether it has an id and whether its name or ownership is filled. List lookups match codes after
 * trimming and upper-casing, whereas type checks use an exact em.find on the code.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.stc.STCUtilEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MembCertificate;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.enums.NncertificateTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class OwnerCertificateEJB implements OwnerCertificateEJBLocal {
	
	/**
	 * Container-injected persistence context, used for named queries and for em.find lookups of
	 * catalog entries.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private STCUtilEJBLocal stcUtilEJB;
	
	@Override
	public Long insertMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate) {
		utilsEJB.insertEntity(marinaProxy, membCertificate);
		return membCertificate.getId();
	}
	
	@Override
	public void updateMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate) {
		utilsEJB.updateEntity(marinaProxy, membCertificate);
	}
	
	@Override
	public void deleteMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate) {
		utilsEJB.deleteEntity(marinaProxy, membCertificate);
	}
	
	@Override
	public List<MembCertificate> getAllActiveMembCertificatesForOwner(Long idKupca) {
		TypedQuery<MembCertificate> query = em.createNamedQuery("MembCertificate.getAllActiveByIdKupca", MembCertificate.class);
		query.setParameter("idKupca", idKupca);
		return query.getResultList();
	}

	@Override
	public List<MembCertificate> getAllCurrentMembCertificatesForOwnerByCertificateType(Long idKupca,
			String tipCertifikata) {
		TypedQuery<MembCertificate> query = em.createNamedQuery("MembCertificate.getAllCurrentByIdKupcaAndTipCertifikata", MembCertificate.class);
		query.setParameter("idKupca", idKupca);
		query.setParameter("tipCertifikata", tipCertifikata);
		return query.getResultList();
	}
	
	@Override
	public List<MembCertificate> getAllActiveMembCertificatesForOwnerUnionWithNncertificate(Long idKupca) {
		// Loads the catalog entries whose akt column equals YES, and passes the trailing false
		// flag through to sifrantiEJB unchanged.
		List<Nncertificate> activeCertificates = sifrantiEJB.getAllActiveEntries(Nncertificate.class, "akt", YesNoKey.YES.engVal(), false);
		// A null owner id is replaced by -1 so that the named query gets a value rather than null,
		// while the padding rows below still carry the original null.
		List<MembCertificate> activeOwnerCertificates = getAllActiveMembCertificatesForOwner(idKupca == null ? -1L : idKupca);
		for (Nncertificate nncertificate : activeCertificates) {
			// For example, if the owner has an active row for "ABC" and the catalog holds "abc "
			// and "XYZ", then "abc " matches after trimming and upper-casing, and only XYZ gets a
			// blank row.
			if (!doesMembCertificateListContainsSifraCertifikata(activeOwnerCertificates, nncertificate.getSifra())) {
				// The padding row has no id and no name or ownership, so
				// insertOrUpdateMembCertificates skips it unless the user fills one of those
				// fields.
				MembCertificate membCertificate = new MembCertificate();
				membCertificate.setIdKupca(idKupca);
				membCertificate.setSifraCertifikata(nncertificate.getSifra());
				activeOwnerCertificates.add(membCertificate);
			}
		}
		return activeOwnerCertificates;
	}
	
	/**
	 * Does a linear scan with the same trimmed, case-insensitive comparison as the public lookup
	 * below, returning only whether a match exists.
	 */
	private boolean doesMembCertificateListContainsSifraCertifikata(List<MembCertificate> membCertificateList, String sifraCertifikata) {
		for (MembCertificate membCertificate : membCertificateList) {
			if (StringUtils.areTrimmedUpperStrEql(membCertificate.getSifraCertifikata(), sifraCertifikata)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public MembCertificate getMembCertificateFromListBySifraCertifikata(List<MembCertificate> membCertificateList, String sifraCertifikata) {
		for (MembCertificate membCertificate : membCertificateList) {
			if (StringUtils.areTrimmedUpperStrEql(membCertificate.getSifraCertifikata(), sifraCertifikata)) {
				return membCertificate;
			}
		}
		return null;
	}

	@Override
	public void insertOrUpdateMembCertificates(MarinaProxy marinaProxy, Long idKupca, List<MembCertificate> membCertificates) {
		// A null or empty list leaves the database untouched.
		if (Utils.isNullOrEmpty(membCertificates)) {
			return;
		}
		
		for (MembCertificate membCertificate : membCertificates) {
			// Rows that already have an id are stored rows. They are updated while either
			// imeCertifikata or lastnistvo is non-blank, and deleted by id once both are blank.
			if (!NumberUtils.isEmptyOrZero(membCertificate.getId())) {
				if (StringUtils.isAnyOfStringNonBlank(membCertificate.getImeCertifikata(), membCertificate.getLastnistvo())) {
					updateMembCertificate(marinaProxy, membCertificate);
				} else {
					utilsEJB.deleteEntityById(marinaProxy, MembCertificate.class, membCertificate.getId());
				}
			} else {
				// New rows with both fields blank are skipped. Those that are kept get the
				// caller's idKupca and are always inserted as active.
				if (StringUtils.isAnyOfStringNonBlank(membCertificate.getImeCertifikata(), membCertificate.getLastnistvo())) {
					membCertificate.setIdKupca(idKupca);
					membCertificate.setAkt(YesNoKey.YES.engVal());
					insertMembCertificate(marinaProxy, membCertificate);
				}
			}
		}
	}
	
	@Override
	public void setRegularCertificateOwnershipFromSelection(LinkedHashSet<String> certificatesSelection, List<MembCertificate> membCertificates) {
		for (MembCertificate membCertificate : membCertificates) {
			if (isMembCertificateOfType(membCertificate, NncertificateTipType.REGULAR.getCode())) {
				// A null selection clears ownership on every REGULAR row. Matching here uses exact
				// set membership, unlike the trimmed comparison in the list lookups.
				if (certificatesSelection != null && certificatesSelection.contains(membCertificate.getSifraCertifikata())) {
					membCertificate.setLastnistvo(YesNoKey.YES.engVal());
				} else {
					membCertificate.setLastnistvo(null);
				}
			}
		}
	}
	
	private boolean isMembCertificateOfType(MembCertificate membCertificate, String type) {
		// Substitutes an empty string for a null code, because em.find rejects a null primary key.
		Nncertificate nncertificate = em.find(Nncertificate.class, StringUtils.emptyIfNull(membCertificate.getSifraCertifikata()));
		// The type is compared after trimming but with case kept, so the code must match the
		// enum's value exactly apart from spaces.
		if (nncertificate != null && StringUtils.areTrimmedStrEql(nncertificate.getTip(), type)) {
			return true;
		}
		return false;
	}

	@Override
	public void addCertificateToCustomer(Long idKupca, Nncertificate certificate, MarinaProxy marinaProxy) {
		MembCertificate existingCert = findExistingCertificate(idKupca, certificate.getSifra());
		MembCertificate memberCert;
		if (existingCert == null) {
			memberCert = new MembCertificate();
			memberCert.setIdKupca(idKupca);
			memberCert.setSifraCertifikata(certificate.getSifra());
		} else {
			memberCert = existingCert;
		}
			
		memberCert.setLastnistvo(YesNoKey.YES.engVal());
		memberCert.setAkt(YesNoKey.YES.engVal());
		// A row that came from the database keeps its id and is updated, while a newly built row
		// has no id and is inserted.
		if (memberCert.getId() == null) {
			insertMembCertificate(marinaProxy, memberCert);
		} else {
			updateMembCertificate(marinaProxy, memberCert);
		}
	}
	
	// Prefers an active certificate, otherwise falls back to the first match
	private MembCertificate findExistingCertificate(Long idKupca, String sifraCertifikata) {
        List<MembCertificate> certs = em.createNamedQuery("MembCertificate.getByIdKupcaAndSifraCertifikata", MembCertificate.class)
	            .setParameter("idKupca", idKupca)
	            .setParameter("sifraCertifikata", sifraCertifikata)
	            .getResultList();
	    for (MembCertificate c : certs) {
	        // The akt value must equal the YES value exactly, with no trimming. If no row
	        // qualifies, the first row of the query result is used, and an empty result gives
	        // null.
	        if (YesNoKey.YES.engVal().equals(c.getAkt())) {
	            return c; 
	        }
	    }
	    return certs.size() > 0 ? certs.get(0) : null;
	}
	
	@Override
	public Long getOwnerCountBySifraCertifikata(String sifra, MarinaProxy marinaProxy) {
		return em.createNamedQuery("MembCertificate.countBySifraCertifikata", Long.class)
				.setParameter("sifraCertifikata", sifra)
				.getSingleResult();
	}

	@Override
	public Long getMembCertificatesResultsCount(Long idKupca) {
		// Count half of the paging pair with getMembCertificatesResultList, counting over the same
		// owner filter.
		return em.createNamedQuery("MembCertificate.countByIdKupca", Long.class)
				.setParameter("idKupca", idKupca)
				.getSingleResult();
	}

	@Override
	public List<MembCertificate> getMembCertificatesResultList(Long idKupca,
			int start, int count, LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy) {
		// The ORDER BY part comes from QueryUtils.createSortCriteria, built from alias c, the
		// property id and the caller's propSortStates.
		String sql = new StringBuilder()
				.append("SELECT c ")
				.append("FROM MembCertificate c ")
				.append("WHERE c.idKupca = :idKupca ")
				.append(QueryUtils.createSortCriteria("c", "id", propSortStates))
				.toString();
		TypedQuery<MembCertificate> query = em.createQuery(sql, MembCertificate.class)
				.setParameter("idKupca", idKupca);
		// stcUtilEJB.fetchResult applies the start offset and the count limit to the query.
		List<MembCertificate> result = stcUtilEJB.fetchResult(query, start, count);
		// Fills the display name of each row on the page, with one catalog lookup per row.
		for (MembCertificate memberCert : result) {
            Nncertificate cert = stcUtilEJB.find(Nncertificate.class, memberCert.getSifraCertifikata());
            if (cert != null) {
                // When the proxy's locale equals en_GB, the catalog's internalDesc is shown. For
                // any other locale, or a null locale, the catalog name is shown.
                if (marinaProxy.getLocale() != null && marinaProxy.getLocale().equals(BaseLocaleID.en_GB.getLocale())) {
                    memberCert.setNazivCertifikata(cert.getInternalDesc());
                } else {
                    memberCert.setNazivCertifikata(cert.getName());
                }
            } else {
            	// Without a catalog entry, the free-text imeCertifikata is shown, and the code is
            	// used when that text is null or blank (for example "  " falls back to the code).
            	memberCert.setNazivCertifikata(StringUtils.emptyIfNull(memberCert.getImeCertifikata()).trim().equals("") ? memberCert.getSifraCertifikata() : memberCert.getImeCertifikata());
            }
        }
		return result;
	}

	@Override
	public void validateMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate) throws CheckException {
		if (membCertificate.getIdKupca() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CUSTOMER_NS")));
		}
		if (StringUtils.isBlank(membCertificate.getSifraCertifikata())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STC_CERTIFICATE")));
		}
		if (StringUtils.isBlank(membCertificate.getAkt())) {
			membCertificate.setAkt(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(membCertificate.getLastnistvo())) {
			membCertificate.setLastnistvo(YesNoKey.YES.engVal());
		}
	}
}
