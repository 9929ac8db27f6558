/*
 * Local EJB contract for filtered, paged and sorted reads of VKupciEmail rows, with a matching
 * count.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.Local;

import si.galsavo.mm.entities.VKupciEmail;

@Local
public interface OwnerEmailEJBLocal {
	
		
	Long getVKupciEmailFilterResultsCount(Locale locale, VKupciEmail kupciEmailFilterData);

	/**
	 * sortFields is a LinkedHashMap, so its insertion order gives the sort order.
	 */
	List<VKupciEmail> getVKupciEmailFilterResultList(Locale locale, int startPosition, int maxResult, VKupciEmail kupciEmailFilterData, LinkedHashMap<String, Boolean> sortFields);
	
	
}
