/*
 * Declares the local business interface that WorkOrderStatusEJB implements. The same six
 * operations are paired for Nnstatdn and Nnstatpon: insert, update, default-setting, validated
 * insert-or-update, filtered count, and sorted, optionally paged list.
 */
package si.galsavo.mm.ejb.workorder;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WorkOrderStatusEJBLocal {
		
	void insertNnstatdn(MarinaProxy marinaProxy, Nnstatdn nnstatdnData);
	
	void updateNnstatdn(MarinaProxy marinaProxy, Nnstatdn nnstatdnData);
	
	void setDefaultNnstatdnValues(Nnstatdn nnstatdnData);

	/**
	 * Only the two checkAndInsertOrUpdate methods declare CheckException. The separate check
	 * methods are not part of this interface.
	 */
	void checkAndInsertOrUpdateNnstatdn(MarinaProxy marinaProxy, Nnstatdn nnstatdnData) throws CheckException;
	
	Long getNnstatdnFilterResultsCount(MarinaProxy marinaProxy, Nnstatdn nnstatdnFilterData);
	
	/**
	 * In WorkOrderStatusEJB, passing -1 for both startIndex and count returns every matching row
	 * unpaged.
	 */
	List<Nnstatdn> getNnstatdnFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnstatdn nnstatdnFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	void insertNnstatpon(MarinaProxy marinaProxy, Nnstatpon nnstatponData);
	
	void updateNnstatpon(MarinaProxy marinaProxy, Nnstatpon nnstatponData);
	
	void setDefaultNnstatponValues(Nnstatpon nnstatponData);

	void checkAndInsertOrUpdateNnstatpon(MarinaProxy marinaProxy, Nnstatpon nnstatponData) throws CheckException;
	
	Long getNnstatponFilterResultsCount(MarinaProxy marinaProxy, Nnstatpon nnstatponFilterData);
	
	List<Nnstatpon> getNnstatponFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			Nnstatpon nnstatponFilterData, LinkedHashMap<String, Boolean> propSortStates);
}
