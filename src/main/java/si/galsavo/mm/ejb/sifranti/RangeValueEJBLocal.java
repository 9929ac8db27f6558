/*
 * Declares the local business view of the range value bean: RangeValue writes, a filtered count
 * and paged list over VRangeValue, and a lookup of the value whose range contains an input.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.RangeReference;
import si.galsavo.mm.entities.RangeValue;
import si.galsavo.mm.entities.VRangeValue;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RangeValueEJBLocal {

	void insertRangeValue(MarinaProxy marinaProxy, RangeValue rangeValue);

	void updateRangeValue(MarinaProxy marinaProxy, RangeValue rangeValue);

	void checkAndInsertOrUpdateRangeValue(MarinaProxy marinaProxy, RangeValue rangeValue) throws CheckException;

	Long getRangeValueFilterResultsCount(MarinaProxy marinaProxy, VRangeValue rangeValueFilterData);

	List<VRangeValue> getRangeValueFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VRangeValue rangeValueFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Returns null for a null input or for an input that no active range of that reference type
	 * matches.
	 */
	Object getRangeValueByReferenceType(RangeReference.RangeReferenceType referenceType, Object value);
}
