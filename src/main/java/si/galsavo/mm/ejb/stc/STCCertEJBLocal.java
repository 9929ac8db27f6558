/*
 * Local EJB view of certificate handling: a total count, a sorted page of certificates, and
 * validate, save and delete operations that report rule failures as CheckException.
 */
package si.galsavo.mm.ejb.stc;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface STCCertEJBLocal {

	Long getCertificatesResultsCount();

	List<Nncertificate> getCertificatesResultList(int start, int count,
			LinkedHashMap<String, Boolean> propSortStates);

	void saveCertificate(MarinaProxy marinaProxy, Nncertificate certificate, boolean isNew) throws CheckException;

	/**
	 * Exposed separately so input can be checked on its own; the shown saveCertificate also calls
	 * it before saving.
	 */
	void validateCertificate(MarinaProxy marinaProxy, Nncertificate certificate, boolean isNew) throws CheckException;

	void deleteCertificate(MarinaProxy marinaProxy, Nncertificate certificate, boolean isNew) throws CheckException;

}
