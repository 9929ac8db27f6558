/*
 * Local view of the range-value lookup for price calculations.
 */
package si.galsavo.mm.ejb.ceniki;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.RangeSelectData;

@Local
public interface RangeEJBLocal {
	/**
	 * Returns a BigDecimal or a String depending on range type.
	 */
	Object getRangeValueFromRangeSelectData(RangeSelectData rangeSelectData);
}
