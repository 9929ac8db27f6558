/*
 * Local EJB contract for NnpomolSvg records, which are removed and updated by a String sifra. Most
 * writes take a MarinaProxy. One update overload takes only translation and rotation values
 * instead of a whole entity. A calculation entry point builds a record from two MapPoints, a dock
 * and a location id, and may raise CheckException.
 */
package si.galsavo.mm.ejb.dock;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.NnpomolSvg;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnpomolSvgData;

@Local
public interface DockSvgEJBLocal {

	void removeNnpomolSvg(MarinaProxy marinaProxy, String sifra);

	void insertNnpomolSvg(MarinaProxy marinaProxy, NnpomolSvg nnpomolSvg);

	void updateNnpomolSvg(MarinaProxy marinaProxy, NnpomolSvg nnpomolSvg);
	
	/**
	 * Overload that changes only the X and Y translation and the rotation in degrees of the record
	 * found by sifra, instead of replacing the whole entity.
	 */
	void updateNnpomolSvg(MarinaProxy marinaProxy, String sifra, BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees);
	
	void removeAllNnpomolSvg();

	List<NnpomolSvgData> getNnpomolSvgDataList(Nnpomol nnpomolFilterData);

	void calculateAndInsertNnpomolSvgFromSelectedPointsAndDock(MarinaProxy marinaProxy, MapPoint firstPoint, MapPoint secondPoint, Nnpomol dock, Long locationId) throws CheckException;
}
