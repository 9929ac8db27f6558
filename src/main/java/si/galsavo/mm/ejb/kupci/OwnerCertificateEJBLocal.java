/*
 * Local view of the certificate service implemented by OwnerCertificateEJB. It covers create,
 * update and delete of an owner's MembCertificate rows, validation, lookups of active or current
 * rows, padding of the owner's rows with the active catalog, batch saving, setting ownership from
 * a selection, and a count and page pair for listing.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MembCertificate;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerCertificateEJBLocal {
	
	Long insertMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate);
	
	void updateMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate);
	
	void deleteMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate);
	
	/**
	 * Throws CheckException when the owner or the certificate code is missing, and may fill in
	 * defaults on the passed entity.
	 */
	void validateMembCertificate(MarinaProxy marinaProxy, MembCertificate membCertificate) throws CheckException;
	
	List<MembCertificate> getAllActiveMembCertificatesForOwner(Long idKupca);
	
	List<MembCertificate> getAllCurrentMembCertificatesForOwnerByCertificateType(Long idKupca, String tipCertifikata);
	
	List<MembCertificate> getAllActiveMembCertificatesForOwnerUnionWithNncertificate(Long idKupca);
	
	MembCertificate getMembCertificateFromListBySifraCertifikata(List<MembCertificate> membCertificateList, String sifraCertifikata);
	
	/**
	 * Decides per row whether to insert, update or delete, based on its id and on whether its name
	 * or ownership is filled.
	 */
	void insertOrUpdateMembCertificates(MarinaProxy marinaProxy, Long idKupca, List<MembCertificate> membCertificates);
	
	void setRegularCertificateOwnershipFromSelection(LinkedHashSet<String> certificatesSelection, List<MembCertificate> membCertificates);

	void addCertificateToCustomer(Long idKupca, Nncertificate certificate, MarinaProxy marinaProxy);
	
	Long getOwnerCountBySifraCertifikata(String sifra, MarinaProxy marinaProxy);

	/**
	 * Call together with the following method. The count sizes the pager, and the list returns one
	 * page of rows with display names filled in.
	 */
	Long getMembCertificatesResultsCount(Long idKupca);

	List<MembCertificate> getMembCertificatesResultList(Long idKupca, int start,
			int count, LinkedHashMap<String, Boolean> propSortStates, MarinaProxy marinaProxy);
}
