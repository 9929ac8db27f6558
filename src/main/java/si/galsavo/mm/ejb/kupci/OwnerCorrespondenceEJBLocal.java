/*
 * Declares the local EJB business view for owner addresses and correspondence: reading, inserting,
 * updating and deleting KupciAddress and KupciCorrespondence records, picking mail, email and
 * mobile contacts for one or many owners, and filtered, paged, sorted queries over
 * VKupciCorrespondence. Every insert, update and delete method takes a MarinaProxy as its first
 * argument, next to the record or id it works on.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.mm.entities.KupciAddress;
import si.galsavo.mm.entities.KupciCorrespondence;
import si.galsavo.mm.entities.VKupciCorrespondence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.KupciAddressData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a local EJB view it is reachable only inside the same application, and arguments such as
 * lists, sets and entities are passed by reference rather than serialized.
 */
@Local
public interface OwnerCorrespondenceEJBLocal {
	
	KupciAddress getKupciAddressByIdLastnika(Long idLastnika, boolean copyBusinessAddresses);
	
	void updateKupciAddress(MarinaProxy marinaProxy, KupciAddress kupciAddress);

	void insertKupciAddress(MarinaProxy marinaProxy, KupciAddress kupciAddress);

	void deleteKupciAddress(MarinaProxy marinaProxy, Long idKupciAddress);
	
	String getFirstPreferredEmailAddressForOwner(Long idLastnika);
	
	/**
	 * Takes a list of owner ids but returns a single String, not one value per owner.
	 */
	String getFirstPrefferedEmailAddressesForOwners(List<Long> idKupcas);

	String getMailingMobileNumberForOwner(Long idLastnika, String smsPostnik);

	String getMailingEmailAddressForOwner(Long idLastnika, String drzava);

	String getMailingEmailAddressesForOwners(List<Long> idKupcas, String drzava);
	
	List<KupciAddress> getKupciAddressByIdKupca(Long idKupca);

	void insertOrUpdateKupciAddress(MarinaProxy marinaProxy, KupciAddress kupciAddress);
	
	/**
	 * Returns a Long, unlike the void updateKupciCorrespondence below.
	 */
	Long insertKupciCorrespondence(MarinaProxy marinaProxy, KupciCorrespondence kupciCorrespondence);
	
	void updateKupciCorrespondence(MarinaProxy marinaProxy, KupciCorrespondence kupciCorrespondence);
	
	Long insertSingleAddress(MarinaProxy marinaProxy, Long idLastnika, String address, String postOffice, String tipKorespondence);
	
	Long insertKupciAddressData(MarinaProxy marinaProxy, Long idLastnika, String address, KupciAddressData kupciAddressData, String tipKorespondence);
	
	List<KupciCorrespondence> getAllctivePreferredCorrespondenceForOwnerByTipCorr(Long idLastnika, String tipKorespondence);
	
	List<KupciCorrespondence> getAllActiveCorrespondencesForOwner(Long idLastnika);
	
	List<KupciCorrespondence> getAllActiveCorrespondencesForOwnerUnionWithNnvrscorr(Long idLastnika);
	
	/**
	 * Returns the same kind of records as the method above, keyed by a String.
	 */
	Map<String, KupciCorrespondence> getAllActiveCorrespondencesMapForOwnerUnionWithNnvrscorr(Long idLastnika);
	
	void copyBusinessAddressesBetweenCorrespondences(List<KupciCorrespondence> sourceKorespondences, List<KupciCorrespondence> targetKorespondences);
	
	KupciCorrespondence getKupciCorrespondenceFromListByVrstaCorr(List<KupciCorrespondence> kupciCorrespondenceList, String vrstaCorr);
	
	void insertOrUpdateKupciCorrespondences(MarinaProxy marinaProxy, Long idLastnika, List<KupciCorrespondence> correspondenceList);
	
	void setPreferredMailAddressFromCorrespondences(String preferredMailAddress, List<KupciCorrespondence> kupciCorrespondence);
	
	/**
	 * A LinkedHashSet keeps insertion order and holds each distinct address only once.
	 */
	void setPreferredEmailAddressesFromCorrespondences(LinkedHashSet<String> preferredEmailAddresses, List<KupciCorrespondence> corespondence);
	
	String getPreferredEmailsForOwnerInOneString(Long idLastnika);
	
	Long getKupciCorrespondenceFilterResultsCount(MarinaProxy marinaProxy, VKupciCorrespondence filter);
	
	/**
	 * first and pageSize select the page; sortFields is a LinkedHashMap, so its keys keep the
	 * order in which they were put.
	 */
	List<VKupciCorrespondence> getKupciCorrespondenceFilterResultList(MarinaProxy marinaProxy, int first, int pageSize,
			VKupciCorrespondence filter, LinkedHashMap<String, Boolean> sortFields);
	
	String getKupciCorrespondenceSortCriteria(MarinaProxy marinaProxy, String tableName, LinkedHashMap<String, Boolean> sortCriteria);

	/**
	 * The only method here that declares CheckException, so callers must handle it.
	 */
	void checkAndInsertOrUpdateKupciCorrespondence(MarinaProxy marinaProxy, KupciCorrespondence kupciCorrespondence) throws CheckException;

	List<VKupciCorrespondence> getKupciCorrespondenceForOwner(MarinaProxy marinaProxy, Long idLastnika, String tipKorespondence, LinkedHashMap<String, Boolean> sortCriteria);
	
	VKupciCorrespondence getFirstPreferredKupciCorrespondenceForOwner(MarinaProxy marinaProxy, Long idLastnika);
	
	void setKupciAddressValuesFromKupciCorrespondence(KupciAddress kupciAddress, Long idKupca);
}
