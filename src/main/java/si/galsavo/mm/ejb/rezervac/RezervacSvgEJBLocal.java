/*
 * Local EJB contract for SVG marina-state data. It provides PlovilaSvgData for a
 * MarinaStateFilterBindData and Nnpomol, reservation colors, and the stored position and angle of
 * a RezervacDetail.
 */
package si.galsavo.mm.ejb.rezervac;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.PlovilaSvgData;

@Local
public interface RezervacSvgEJBLocal {

	List<PlovilaSvgData> getPlovilaSvgDataForMarinaState(MarinaProxy marinaProxy,
			MarinaStateFilterBindData marinaStateFilterBindData, Nnpomol nnpomol);

	List<ColorRGBData> getReservationColors();
	
	/**
	 * Returns a String array, while the text-color lookup returns one String and also takes a
	 * MarinaProxy.
	 */
	String[] getColorForVRezervac(VRezervac vRezervac);

	String getTextColorForVRezervac(MarinaProxy marinaProxy, VRezervac vRezervac);

	boolean isRezervacDetailPositionTuned(Long idRezervacDetail);

	/**
	 * The position and angle arrive as BigDecimal values, keyed by RezervacDetail id.
	 */
	void updateRezervacDetailSvg(MarinaProxy marinaProxy, Long idRezervacDetail, BigDecimal svgx1, BigDecimal svgy1,
			BigDecimal svgAngle);
	
	void transferRezervacDetailsFromOneReservationToAnother(Rezervac rezervacFrom, Rezervac rezervacTo);
	
}
