/*
 * Manages certificate records (Nncertificate): it counts them, lists them in sorted pages,
 * validates them before saving, and refuses to delete one while owner certificates still refer to
 * its code. saveCertificate runs validateCertificate and then hands persistence to stcUtil.doSave.
 * deleteCertificate asks ownerCert for a usage count and then hands the entity to
 * stcUtil.doDelete. Every rejection is a CheckException whose message is translated through
 * marinaProxy. Validation also writes defaults into the passed entity, so callers see those
 * changes even when a later check throws.
 */
package si.galsavo.mm.ejb.stc;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.kupci.OwnerCertificateEJBLocal;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class STCCertEJB implements STCCertEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private STCUtilEJBLocal stcUtil;
	@EJB
	private OwnerCertificateEJBLocal ownerCert;
	
	@Override
	public Long getCertificatesResultsCount() {
		TypedQuery<Long> query = em.createNamedQuery("Nncertificate.countAll", Long.class);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nncertificate> getCertificatesResultList(int start, int count, LinkedHashMap<String, Boolean> propSortStates) {
		// The ordering clause comes from QueryUtils.createSortCriteria, which gets alias "c",
		// field "id" and the sort map; a LinkedHashMap keeps entries in the order they were added.
		String queryStr = new StringBuilder("SELECT c FROM Nncertificate c")
				.append(QueryUtils.createSortCriteria("c", "id", propSortStates)).toString();
		TypedQuery<Nncertificate> query = em.createQuery(queryStr, Nncertificate.class);
		// Paging by start and count is handed to stcUtil.fetchResult rather than set on the query
		// here.
		return stcUtil.fetchResult(query, start, count);
	}
	
	@Override
	public void validateCertificate(MarinaProxy marinaProxy, Nncertificate certificate, boolean isNew) throws CheckException {
		if (certificate.getSifra() == null || certificate.getSifra().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		} else if (certificate.getSifra().length() > 3) {
			throw new CheckException(marinaProxy.getTranslation("STC_CERTIFICATE_CODE_LENGTH_INVALID"));
		} else if (certificate.getOpis() == null || certificate.getOpis().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CERTIFICATE_NAME")));
		} else if (certificate.getInterniOpis() == null || certificate.getInterniOpis().trim().equals("")) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		} else {
			// Defaults are applied only after every required field has passed: a null akt becomes
			// YesNoKey.YES.engVal() and a blank tip gets setDefaultTip(), both on the caller's
			// entity.
			if (certificate.getAkt() == null) {
				certificate.setAkt(YesNoKey.YES.engVal());
			}
			if (certificate.getTip() == null || certificate.getTip().trim().equals("")) {
				certificate.setDefaultTip();
			}
			// The duplicate check runs after the defaults are set, so a duplicate rejection still
			// leaves those defaults on the entity.
			checkCertificateDuplicate(certificate.getSifra(), certificate.getOpis(), isNew, marinaProxy);
		}
	}
	
	/**
	 * The code must be unused only for new records, while opis must not belong to another code in
	 * both cases. Only the first row from findByOpis is compared: editing "A1" with an opis
	 * already held by "A1" passes, but one held by "B2" throws.
	 */
	private void checkCertificateDuplicate(String sifra, String opis, boolean isNew, MarinaProxy marinaProxy) throws CheckException {
		if (isNew) {
			List<Nncertificate> items = em.createNamedQuery("Nncertificate.findBySifra", Nncertificate.class)
					.setParameter("sifra", sifra).getResultList();
			if (items.size() > 0) {
				throw new CheckException(marinaProxy.getTranslation("STC_CERT_CERTIFICATE_DUPLICATE_CODE"));
			}
		}
		List<Nncertificate> items = em.createNamedQuery("Nncertificate.findByOpis", Nncertificate.class)
				.setParameter("opis", opis).getResultList();
		if (items.size() > 0 && !items.get(0).getSifra().equals(sifra)) {
			throw new CheckException(marinaProxy.getTranslation("STC_CERT_CERTIFICATE_DUPLICATE_NAME"));
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void saveCertificate(MarinaProxy marinaProxy, Nncertificate certificate, boolean isNew) throws CheckException {
		// Validation runs first, so an invalid or duplicate certificate never reaches doSave;
		// existing records pass their sifra as the key and new ones pass null.
		validateCertificate(marinaProxy, certificate, isNew);
		stcUtil.doSave(marinaProxy, certificate, isNew ? null : certificate.getSifra());
	}
	
	@Override
	public void deleteCertificate(MarinaProxy marinaProxy, Nncertificate certificate, boolean isNew) throws CheckException {
		// Deletion stops while any owner certificate uses this code; isNew chooses null or sifra
		// for doDelete in the same way as on save.
		validateCertificateDelete(marinaProxy, certificate);
		stcUtil.doDelete(marinaProxy, certificate, isNew ? null : certificate.getSifra());
	}
	
	private void validateCertificateDelete(MarinaProxy marinaProxy, Nncertificate certificate) throws CheckException {
		Long count = ownerCert.getOwnerCountBySifraCertifikata(certificate.getSifra(), marinaProxy);
		// Any count of 1 or more rejects the delete.
		if (count.compareTo(0L) > 0) {
			throw new CheckException(marinaProxy.getTranslation("STC_CERTIFICATE_USED_DELETE_ERROR"));
		}
	}
}
