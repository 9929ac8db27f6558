/*
 * Declares the local business operations for berth drawings. They cover storing, moving and
 * removing NnprivezSvg placements, and building NnprivezSvgData and BerthInfoSvgData lists for the
 * berth-income, marina-state and attachment-state views. Other operations read and store a picture
 * unit-meter ratio per object code and location, and compute angles and distances between
 * BigDecimal points.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezSvg;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.utils.data.BerthIncomeSumData;
import si.galsavo.mm.utils.data.BerthInfoSvgData;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.NnprivezSvgData;

@Local
public interface BerthSvgEJBLocal {
	
	void insertNnprivezSvg(MarinaProxy marinaProxy, NnprivezSvg nnprivezSvg);

	void updateNnprivezSvg(MarinaProxy marinaProxy, NnprivezSvg nnprivezSvg);

	/**
	 * This overload takes only the berth id plus new x, y and rotation values, rather than a whole
	 * NnprivezSvg entity.
	 */
	void updateNnprivezSvg(MarinaProxy marinaProxy, Long idPrivez, BigDecimal positionX, BigDecimal positionY, BigDecimal rotation);

	void removeNnprivezSvg(MarinaProxy marinaProxy, Long idPrivez);
	
	/**
	 * Unlike the other removal and update methods, this one takes no MarinaProxy, only the pier
	 * type, pier code and location id used as filters.
	 */
	void removeAllNnprivezSvgByFilters(NnpomolType nnpomolType, String nnpomolSifra, Long idLocation);
	
	void saveNnprivezSvgDataList(MarinaProxy marinaProxy, List<NnprivezSvgData> nnprivezSvgDataList);

	List<NnprivezSvgData> getNnprivezSvgDataForBerthIncome(MarinaProxy marinaProxy, Nnobjekt selectedLocation, Nnpomol selectedNnpomol,
			VStoritveIncome storitveIncome, List<BerthIncomeSumData> berthIncomeSumDataList, List<BerthIncomeSumData> otherBerthIncomeSumDataList);

	List<NnprivezSvgData> getNnprivezSvgDataForMarinaState(MarinaProxy marinaProxy, MarinaStateFilterBindData filterData, Nnpomol nnpomol);

	List<NnprivezSvgData> getNnprivezSvgDataForAttachmentStates(MarinaProxy marinaProxy, Nnpomol nnpomol, VNnpriklj vNnpriklj, List<Nnpriklj> nnprikljList);

	List<NnprivezSvgData> getCommonNnprivezSvgData(MarinaProxy marinaProxy, Nnobjekt nnobjekt, Nnpomol nnpomol, boolean onlyMarinaLocationParts);

	List<NnprivezSvgData> createNnprivezSvgDataFromSelectedBerths(MarinaProxy marinaProxy, MapPoint pointStart, MapPoint pointEnd,
			List<Nnprivez> selectedNnprivezList, BigDecimal unitMeterRatio, String sifraObjekta, Long berthPicture);

	/**
	 * The ratio is read here and written by updatePictureUnitMeterRatio, both keyed by
	 * sifraObjekta and idLocation.
	 */
	BigDecimal getPictureUnitMeterRatio(boolean forEntieObject, String sifraObjekta, Long idLocation);

	void updatePictureUnitMeterRatio(MarinaProxy marinaProxy, BigDecimal pictureUnitMeterRatio, String sifraObjekta, Long idLocation);

	/**
	 * The angle and distance methods take BigDecimal coordinates but return a primitive double, so
	 * the results carry double precision only.
	 */
	double getAngleBetweenTwoPointsInDegrees(BigDecimal x1, BigDecimal y1, BigDecimal x2, BigDecimal y2);

	double getAngleBetweenTwoPointsInRadians(BigDecimal x1, BigDecimal y1, BigDecimal x2, BigDecimal y2);

	double calculateDistanceBetweenTwoPoints(BigDecimal x1, BigDecimal y1, BigDecimal x2, BigDecimal y2);

	List<BerthInfoSvgData> getBerthInfoSvgDataForAttachmentStates(MarinaProxy marinaProxy, List<NnprivezSvgData> nnprivezSvgDataList, VNnpriklj vNnpriklj,
			List<Nnpriklj> nnprikljList);

	List<BerthInfoSvgData> getBerthInfoSvgDataForBerthIncome(MarinaProxy marinaProxy, List<NnprivezSvgData> nnprivezSvgDataList,
			List<BerthIncomeSumData> berthIncomeSumDataList, List<BerthIncomeSumData> otherberthIncomeSumDataList,
			VStoritveIncome vStoritveIncome);
	
	Long countAllBerthsOnGraphicByObjekt(String sifraObjekta);
}
