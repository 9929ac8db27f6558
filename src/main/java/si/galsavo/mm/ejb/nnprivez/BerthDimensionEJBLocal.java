/*
 * Local EJB view of the berth dimension service: saving with soft delete, filtered count and paged
 * list, validation before save, queries for active entries, and lookup of the entry whose ranges
 * fit a length and width.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.BerthDimension;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BerthDimensionEJBLocal {

	Long insertBerthDimension(MarinaProxy marinaProxy, BerthDimension berthDimension);

	void updateBerthDimension(MarinaProxy marinaProxy, BerthDimension berthDimension);

	void markBerthDimensionAsDeleted(MarinaProxy marinaProxy, Long id);

	Long getBerthDimensionFilterResultsCount(MarinaProxy marinaProxy,
			BerthDimension berthDimensionFilterData);

	/**
	 * Passing -1 for both startIndex and pageSize returns all matches; an empty sort map uses the
	 * implementation's default order.
	 */
	List<BerthDimension> getBerthDimensionFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int pageSize, BerthDimension berthDimensionFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateBerthDimension(MarinaProxy marinaProxy,
			BerthDimension berthDimension) throws CheckException;

	List<BerthDimension> getAllActiveBerthDimensions();

	List<BerthDimension> getAllActiveBerthDimensionsForLegend();

	/**
	 * Returns null when no entry's set ranges hold the given size.
	 */
	BerthDimension getBerthDimensionFromListByDimensions(List<BerthDimension> berthDimensions, BigDecimal length,
			BigDecimal width);

}
