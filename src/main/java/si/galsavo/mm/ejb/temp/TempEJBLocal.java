/*
 * Declares the local EJB contract for inserting, updating, listing, filtering by stringValue1 and
 * processing TempData records, with the write and processing operations taking a MarinaProxy.
 */
package si.galsavo.mm.ejb.temp;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.TempData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TempEJBLocal {

	Long insertTempData(MarinaProxy marinaProxy, TempData tempData);

	void updateTempData(MarinaProxy marinaProxy, TempData tempData);

	List<TempData> getAllTempData();
	
	List<TempData> getAllTempDataByStringValue1(String stringValue1);
	
	void processTempData(MarinaProxy marinaProxy);

}
