/*
 * Local EJB view that callers inject to store, search and complete Prespr entries and to build
 * Kupci and Plovila data from them. The list overload without paging returns every match. The
 * four-argument markPresprAsCompleted and assignOwnerAndBoatToPrespr skip null ids instead of
 * clearing links.
 */
package si.galsavo.mm.ejb.reception;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Prespr;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PreliminaryReceptionEJBLocal {

	Long insertPrespr(MarinaProxy marinaProxy, Prespr prespr);

	void updatePrespr(MarinaProxy marinaProxy, Prespr prespr);

	Long getPresprFilterResultsCount(MarinaProxy marinaProxy, VPrespr presprFilterData);

	List<VPrespr> getPresprFilterResultList(MarinaProxy marinaProxy, VPrespr presprFilterData);

	List<VPrespr> getPresprFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VPrespr presprFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException before saving when a QUESTIONNAIRE entry lacks a required field or has
	 * an invalid email.
	 */
	void checkAndInsertOrUpdatePrespr(MarinaProxy marinaProxy, Prespr prespr) throws CheckException;

	void insertOrUpdatePrespr(MarinaProxy marinaProxy, Prespr prespr);

	List<Prespr> getPresprListByStatusAndIdPrivezList(String status, List<Long> idPrivezList);

	void markPresprAsCompleted(MarinaProxy marinaProxy, Long id);

	void markPresprAsCompleted(MarinaProxy marinaProxy, Long id, Long idLastnika, Long idPlovila);

	void markPresprAsDeleted(MarinaProxy marinaProxy, Long id);
	
	void markPresprsAsDeleted(MarinaProxy marinaProxy, List<Long> idList);

	void assignOwnerAndBoatToPrespr(MarinaProxy marinaProxy, Long id, Long idLastnika, Long idPlovila);

	Kupci getOwnerFilterDataFromPrespr(Prespr prespr);

	Kupci getOwnerDataFromPrespr(Prespr prespr);

	Plovila getBoatDataFromPrespr(Prespr prespr);

	/**
	 * Links or inserts Kupci and Plovila for each listed entry and marks it completed when its
	 * links are complete.
	 */
	void insertUnknownOwnersAndBoatsFromPresprList(MarinaProxy marinaProxy, List<VPrespr> presprList);

	/**
	 * Runs in a separate transaction and logs check failures instead of throwing them.
	 */
	void performFastBoatCheckinFromPreliminaryReceptionInNewTransaction(MarinaProxy marinaProxy, LocalDate checkinDate, Prespr prespr);
}
