/*
 * Local business view of the subtype bean: paged and counted filtering for list screens, plus
 * insert and update. checkAndInsertOrUpdateNsaldkontSubtype validates before writing.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NsaldkontSubtype;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SaldkontSubtypeEJBLocal {

	/**
	 * Sets defaults before inserting but does not validate.
	 */
	void insertNsaldkontSubtype(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype);

	void setDefaultNsaldkontSubtypeValues(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype);
	
	void updateNsaldkontSubtype(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype);
	
	Long getNsaldkontSubtypeFilterResultsCount(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtypeFilterData);

	/**
	 * Use -1 for both startIndex and count to fetch every matching row.
	 */
	List<NsaldkontSubtype> getNsaldkontSubtypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			NsaldkontSubtype nsaldkontSubtypeFilterData, LinkedHashMap<String, Boolean> lazyLoadingSortMap);

	void checkAndInsertOrUpdateNsaldkontSubtype(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype, boolean insert) throws CheckException;
}
