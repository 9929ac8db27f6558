/*
 * Local EJB contract for placing location shapes on the marina graphic: insert, update, relative
 * adjustment and removal of placements, lookup by location, per-user listing for display, creation
 * of a placement from two picked points, and counting berths on the graphic.
 */
package si.galsavo.mm.ejb.location;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationSvg;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnlocationSvgData;

@Local
public interface LocationSvgEJBLocal {

	Long insertLocationSvg(MarinaProxy marinaProxy, NnlocationSvg nnlocationSvg);

	void updateLoctationSvg(MarinaProxy marinaProxy, NnlocationSvg nnlocationSvg);

	/**
	 * transX, transY and rotDegrees are added to the stored values, and a null or zero argument
	 * leaves its field unchanged.
	 */
	void updateLocationSvg(MarinaProxy marinaProxy, Long id, BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees);

	void removeAllLocationSvg();

	void removeLocationSvg(MarinaProxy marinaProxy, Long id);

	NnlocationSvg getNnlocationSvgByNnlocationId(Long nnlocationId);

	List<NnlocationSvgData> getNnlocationSvgDataList(String nuser);

	void calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(MarinaProxy marinaProxy, MapPoint firstPoint,
			MapPoint secondPoint, Nnlocation location) throws CheckException;

	Long countBerthsOnGraphicByNnlocationIdAndObjekt(Long nnlocationId, String objekt);
}
