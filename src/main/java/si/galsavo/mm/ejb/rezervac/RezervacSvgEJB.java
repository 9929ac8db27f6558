/*
 * Turns the reservations shown on a marina map into positioned SVG vessel drawings and supplies
 * the colors used to paint them. getPlovilaSvgDataForMarinaState loads reservation rows through
 * getPlovilaNnprivezSvgDataForMarinaState, which filters them and sets fill and outline colors.
 * setUnknownVesselValues then fills defaults and scales sizes into picture units. Next, each berth
 * entry is drawn either as a single vessel or as a packed group of vessels sharing that berth, and
 * the results are flipped and labelled. All geometry uses BigDecimal picture units, and its basic
 * step is getSecondPointOfLine, which moves a point a given distance along a rotation angle.
 * Positions stored on a reservation detail count as tuned and skip layout, centering and flipping;
 * further public methods read, store or copy such positions and compute fill and text colors.
 */
package si.galsavo.mm.ejb.rezervac;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.liveaboard.LiveaboardEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSvgEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.Liveaboard;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.PurposeOfUse;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.BoatGroupPlacingType;
import si.galsavo.mm.enums.BoatPlacingType;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.DimensionType;
import si.galsavo.mm.enums.NntipType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.PlovilaNnprivezSvgData;
import si.galsavo.mm.utils.data.PlovilaSvgData;

/**
 * Holds only injected beans; every layout pass keeps its running offsets and result lists in
 * method locals, so nothing carries over between calls.
 */
@Stateless
@LocalBean
public class RezervacSvgEJB implements RezervacSvgEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private RezervacdetailEJBLocal rezervacdetailEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private BerthSvgEJBLocal berthSvgEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	@EJB
	private LiveaboardEJBLocal liveaboardEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	
	/**
	 * Orders berth entries by ascending getTransXPriveza for horizontal berth runs in
	 * sortBerthsBasedOnAngle; BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare equal.
	 */
	private class BerthHorizontalLocationComparator implements Comparator<PlovilaNnprivezSvgData> {

		@Override
		public int compare(PlovilaNnprivezSvgData firstSvgData, PlovilaNnprivezSvgData secondSvgData) {
			return firstSvgData.getTransXPriveza().compareTo(secondSvgData.getTransXPriveza());
		}
		
	}
	
	/**
	 * Same ordering by getTransYPriveza, chosen when isVerticalAlignment reports a vertical run.
	 */
	private class BerthVerticalLocationComparator implements Comparator<PlovilaNnprivezSvgData> {

		@Override
		public int compare(PlovilaNnprivezSvgData firstSvgData, PlovilaNnprivezSvgData secondSvgData) {
			return firstSvgData.getTransYPriveza().compareTo(secondSvgData.getTransYPriveza());
		}
		
	}
	
	/**
	 * Ascending by getDolzinaPlovila, which is already scaled to picture units when the packing
	 * methods sort with it; ascending order makes the last vessel placed in a row the longest so
	 * far.
	 */
	private class VesselLengthComparator implements Comparator<PlovilaNnprivezSvgData> {

		@Override
		public int compare(PlovilaNnprivezSvgData firstSvgData, PlovilaNnprivezSvgData secondSvgData) {
			return firstSvgData.getDolzinaPlovila().compareTo(secondSvgData.getDolzinaPlovila());
		}
		
	}
	
	/**
	 * Ascending by getSirinaPlovila; only the top-to-bottom group with top-to-bottom single
	 * placing uses it, so each column's last vessel is its widest.
	 */
	private class VesselWidthComparator implements Comparator<PlovilaNnprivezSvgData> {

		@Override
		public int compare(PlovilaNnprivezSvgData firstSvgData, PlovilaNnprivezSvgData secondSvgData) {
			return firstSvgData.getSirinaPlovila().compareTo(secondSvgData.getSirinaPlovila());
		}
		
	}

	/**
	 * Returns one drawable entry per reservation detail that survives deduplication, in placing
	 * order. The order of steps matters: sizes are scaled once before any layout reads them,
	 * layout appends to plovilaSvgDataList while the duplicate checks inspect it, and flipping
	 * runs before labelling because label placement reads the final rotation.
	 */
	@Override
	public List<PlovilaSvgData> getPlovilaSvgDataForMarinaState(MarinaProxy marinaProxy,
			MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		List<PlovilaNnprivezSvgData> plovilaNnprivezSvgDataList = getPlovilaNnprivezSvgDataForMarinaState(marinaProxy, 
				marinaStateFilterData, nnpomolFilterData);
		
		// A null filter gives a null sifra, which later helpers treat as the map view (top shapes,
		// length defaults, marina-situation flip and font); a set sifra selects the front-view
		// variants.
		String nnpomolSifra = nnpomolFilterData == null ? null : nnpomolFilterData.getSifra();
		Long locationId = nnpomolFilterData == null ? null : nnpomolFilterData.getNnlocationId();
		
		// Picture units per meter for this view; setUnknownVesselValues computes it again with the
		// same arguments, so both use the same scale.
		BigDecimal pictureUnitMeterRatio = berthSvgEJB.getPictureUnitMeterRatio(true, nnpomolSifra, locationId);
		
		// Mutates every entry in place: afterwards vessel width and length are in picture units
		// and names, types, colors and shapes are filled, which all layout below relies on.
		setUnknownVesselValues(marinaProxy, plovilaNnprivezSvgDataList, nnpomolSifra, locationId);
		
		List<PlovilaSvgData> plovilaSvgDataList = new ArrayList<>(plovilaNnprivezSvgDataList.size());
		
		// Both lists are reused and cleared at the top of each iteration;
		// doMultipleVesselsOnOneBerthLogic sorts the second one in place, which does not matter
		// because it is rebuilt next time.
		List<PlovilaNnprivezSvgData> multipleBerthsForOneVessel = new ArrayList<>();
		List<PlovilaNnprivezSvgData> multipleVesselsOnOneBerth = new ArrayList<>();
		
		// Compares every entry with every other one, so the cost grows with the square of the
		// entry count, plus the scans of the growing output list.
		for(PlovilaNnprivezSvgData svgDataOuter : plovilaNnprivezSvgDataList) {
			
			multipleBerthsForOneVessel.clear();
			multipleVesselsOnOneBerth.clear();
			
			// The inner loop also visits the outer entry itself, so a size above one is needed to
			// signal a second entry. Berth sharing skips entries already drawn, so once a berth's
			// group is placed, later outer entries on that berth find an empty list and reach the
			// final branch, where the primary id check skips them.
			for(PlovilaNnprivezSvgData svgDataInner : plovilaNnprivezSvgDataList) {
				
				//checking for 1 vessel on multiple berths
				if(svgDataOuter.getSecondaryId().equals(svgDataInner.getSecondaryId())
						&& Utils.isEqualWithoutTimeInstance(svgDataOuter.getDatumOd(), svgDataInner.getDatumOd())
						&& Utils.isEqualWithoutTimeInstance(svgDataOuter.getDatumDo(), svgDataInner.getDatumDo())) {
					//vessel is on multiple berth list
					
					multipleBerthsForOneVessel.add(svgDataInner);
				}
				
				//checking for multiple vessels on 1 berth
				if(svgDataOuter.getIdPrivez().equals(svgDataInner.getIdPrivez())
						&& !doesPlovilaSvgDataListContainPrimaryId(plovilaSvgDataList, svgDataInner.getPrimaryId())) {
					//vessel is on multiple vessels on 1 berth list
					
					multipleVesselsOnOneBerth.add(svgDataInner);
				}
			}
			
			// Several entries share the reservation id and both dates, so one reservation spans
			// several berths for the same period. Only the first such entry is drawn, on its own
			// berth through the single-vessel path; its siblings then find a match in the output
			// and are skipped, and the berth-sharing check is not consulted for them.
			if(multipleBerthsForOneVessel.size() > 1) {
				if(!doesPlovilaSvgDataListContainSecondaryIdDateFromAndDateTo(plovilaSvgDataList, svgDataOuter.getSecondaryId(), 
						svgDataOuter.getDatumOd(), svgDataOuter.getDatumDo())) {
					
					doOneVesselOnOneBerthLogic(pictureUnitMeterRatio, plovilaSvgDataList, svgDataOuter);
				}
			} else if(multipleVesselsOnOneBerth.size() > 1) {
				
				doMultipleVesselsOnOneBerthLogic(pictureUnitMeterRatio, plovilaSvgDataList, svgDataOuter, multipleVesselsOnOneBerth);
			} else {
				// Skips an entry already placed as part of an earlier berth group.
				if(!doesPlovilaSvgDataListContainPrimaryId(plovilaSvgDataList, svgDataOuter.getPrimaryId())) {
					doOneVesselOnOneBerthLogic(pictureUnitMeterRatio, plovilaSvgDataList, svgDataOuter);
				}
			}
		}
		
		flipVesselsIfNeeded(plovilaSvgDataList, nnpomolFilterData == null ? null : nnpomolFilterData.getSifra());
		
		setVesselsLabelSizeAndTransformations(marinaStateFilterData, plovilaSvgDataList, 
				nnpomolFilterData == null ? null : nnpomolFilterData.getSifra());
		
		return plovilaSvgDataList;
	}
	
	/**
	 * Draws one vessel on the berth of svgDataOuter. TOP_TO_BOTTOM, the default placing, puts the
	 * shape origin on the berth corner with the berth rotation. The other placing shifts the
	 * origin by the vessel width in the direction rotation plus 90 and uses rotation minus 90. A
	 * stored X, Y or rotation overrides its computed value individually, and the entry counts as
	 * tuned whenever an X is stored.
	 */
	private void doOneVesselOnOneBerthLogic(BigDecimal pictureUnitMeterRatio, List<PlovilaSvgData> plovilaSvgDataList,
			PlovilaNnprivezSvgData svgDataOuter) {
		
		BoatPlacingType boatPlacing = getBoatPlacingType(svgDataOuter);
		
		MapPoint originPoint = null;
		
		if(boatPlacing == BoatPlacingType.TOP_TO_BOTTOM) {
			originPoint = new MapPoint(svgDataOuter.getTransXPriveza(), svgDataOuter.getTransYPriveza());
		} else {
			// For rotation 0 the shift direction is 90 degrees, which with SVG's downward y axis
			// moves the origin down by the vessel width: from (10, 20) with width 4 to about (10,
			// 24).
			originPoint = getSecondPointOfLine(svgDataOuter.getTransXPriveza(), svgDataOuter.getTransYPriveza(), 
					svgDataOuter.getRotDegreesPriveza().add(Const.NINTY), svgDataOuter.getSirinaPlovila());
		}
		
		// With the length check on, half the configured margin is inserted. TOP_TO_BOTTOM restarts
		// from the berth corner and moves down by it (rotation plus 90), replacing the origin
		// above. The other placing moves its already shifted origin along the berth rotation.
		if(settingsEJB.getBerthCheckBoatDimensionsByLength(false)) {
			
			BigDecimal lengthTolerance = getToleranceFromVesselLengthAlreadyMultipliedByRatio(svgDataOuter.getDolzinaPlovila(), 
					pictureUnitMeterRatio);
			
			if(boatPlacing == BoatPlacingType.TOP_TO_BOTTOM) {
				originPoint = getSecondPointOfLine(svgDataOuter.getTransXPriveza(), svgDataOuter.getTransYPriveza(), 
						svgDataOuter.getRotDegreesPriveza().add(Const.NINTY), lengthTolerance);
			} else {
				originPoint = getSecondPointOfLine(originPoint.getX(), originPoint.getY(), 
						svgDataOuter.getRotDegreesPriveza(), lengthTolerance);
			}
		}
		
		// The non-default placing turns the shape 90 degrees lower than the berth, to match the
		// sideways origin shift above.
		BigDecimal rotDegrees = boatPlacing == BoatPlacingType.TOP_TO_BOTTOM ? 
				svgDataOuter.getRotDegreesPriveza() : svgDataOuter.getRotDegreesPriveza().subtract(Const.NINTY);
		
		// The tuned flag passed here depends only on the stored X; Y and rotation fall back to
		// computed values independently when missing.
		PlovilaSvgData plovilaSvgData = new PlovilaSvgData(svgDataOuter.getRezervac(), svgDataOuter.getPrimaryId(), 
				svgDataOuter.getSecondaryId(), svgDataOuter.getImePlovila(), svgDataOuter.getTipPlovila(), 
				svgDataOuter.getBarvaPlovila(), svgDataOuter.getSirinaPlovila(), svgDataOuter.getDolzinaPlovila(), 
				svgDataOuter.getTransXPlovila() != null ? svgDataOuter.getTransXPlovila() : originPoint.getX(), 
				svgDataOuter.getTransYPlovila() != null ? svgDataOuter.getTransYPlovila() : originPoint.getY(), 
				svgDataOuter.getRotDegreesPlovila() != null ? svgDataOuter.getRotDegreesPlovila() : rotDegrees, 
				svgDataOuter.getDatumOd(), svgDataOuter.getDatumDo(), svgDataOuter.getSvgOblikaPlovila(), 
				svgDataOuter.getTransXPlovila() != null, svgDataOuter.getRobPlovila(), svgDataOuter.getBarvaRobaPlovila(), 
				svgDataOuter.getSirinaRobaPlovila());
		
		// Centering applies only to untuned vessels, and getBoolFromStr is given true as its
		// default for the record's center setting; it replaces the position and rotation computed
		// above, including the placing-specific rotation.
		if(!plovilaSvgData.isPositionTuned() && StringUtils.getBoolFromStr(svgDataOuter.getCenterPozicijaPlovila(), true)) {
			centerBoatOnBerth(plovilaSvgData, svgDataOuter);
		}
		
		// Added before the next outer iteration, so the duplicate checks of the main loop see it
		// immediately.
		plovilaSvgDataList.add(plovilaSvgData);
	}
	
	/**
	 * Moves an untuned vessel so it is centered across the berth width, with its origin halfway
	 * down the berth length, in the berth's rotated frame. The target is first computed as if the
	 * berth were unrotated. Its distance and angle from the berth corner are then combined with
	 * the berth rotation and turned back into x and y with cos and sin. Example: a berth at (0, 0)
	 * with width 20 and length 40 and a vessel of width 10 give the target (5, 20), at a distance
	 * of about 20.62 from the corner.
	 */
	private void centerBoatOnBerth(PlovilaSvgData plovilaSvgData, PlovilaNnprivezSvgData svgDataOuter) {
		/*
		 * Center boat to berth: x = berth.x + (berth.width - vessel.width) / 2 & y = berth.y + berth.length / 2
		 */
		BigDecimal newCoordX = svgDataOuter.getTransXPriveza().add(svgDataOuter.getSirinaPriveza().divide(Const.TWO, 4, RoundingMode.HALF_EVEN).
				subtract(svgDataOuter.getSirinaPlovila().divide(Const.TWO, 4, RoundingMode.HALF_EVEN)));
		BigDecimal newCoordY = svgDataOuter.getTransYPriveza().add(svgDataOuter.getDolzinaPriveza().divide(Const.TWO, 4, RoundingMode.HALF_EVEN));
		
		/*
		 * Angle between the berth origin and the new vessel origin
		 */
		double angleBetweenLeftCornerAndNewVesselLeftCornerPosition = berthSvgEJB.getAngleBetweenTwoPointsInDegrees(svgDataOuter.getTransXPriveza(), 
				svgDataOuter.getTransYPriveza(), newCoordX, newCoordY);
		/*
		 * Rotate the angle by -90 degrees
		 */
		BigDecimal angleBetweenLeftCornerAndNewVesselLeftCornerPositionRotBy90 = Const.MINUS_NINTY.
				subtract(new BigDecimal(angleBetweenLeftCornerAndNewVesselLeftCornerPosition));
		/*
		 * Add the current berth angle
		 */
		BigDecimal newRotAngle = svgDataOuter.getRotDegreesPriveza().add(angleBetweenLeftCornerAndNewVesselLeftCornerPositionRotBy90);
		/*
		 * Convert to the opposite rotation direction
		 */
		newRotAngle = BigDecimal.ZERO.subtract(Const.NINTY.add(newRotAngle));
		/*
		 * New vessel origin is the berth origin moved by the distance between berth origin and new vessel origin along the new angle
		 */
		BigDecimal berthLengthFromBerthLeftCornerToVesselLeftCorner = BigDecimal.valueOf(
				berthSvgEJB.calculateDistanceBetweenTwoPoints(svgDataOuter.getTransXPriveza(), svgDataOuter.getTransYPriveza(), newCoordX, newCoordY));
		
		// The y term is subtracted because newRotAngle was converted to the opposite rotation
		// direction above; with SVG's downward y axis, a positive sine here moves the point up the
		// screen.
		BigDecimal vesselTransX = svgDataOuter.getTransXPriveza().add(berthLengthFromBerthLeftCornerToVesselLeftCorner.
				multiply(BigDecimal.valueOf(Math.cos(Math.toRadians(newRotAngle.doubleValue())))));
		BigDecimal vesselTransY = svgDataOuter.getTransYPriveza().subtract(berthLengthFromBerthLeftCornerToVesselLeftCorner.
				multiply(BigDecimal.valueOf(Math.sin(Math.toRadians(newRotAngle.doubleValue())))));
		
		plovilaSvgData.setTransX(vesselTransX);
		plovilaSvgData.setTransY(vesselTransY);
		// The vessel takes the plain berth rotation, dropping the minus 90 degrees used for the
		// non-default placing.
		plovilaSvgData.setRotDegrees(svgDataOuter.getRotDegreesPriveza());
	}
	
	/**
	 * Flips only untuned vessels. A blank nnpomolSifra selects the marina-situation setting and
	 * any other value the shelf setting, and the setting is read again for each vessel.
	 */
	private void flipVesselsIfNeeded(List<PlovilaSvgData> plovilaSvgDataList, String nnpomolSifra) {
		
		for(PlovilaSvgData vessel : plovilaSvgDataList) {
			if(vessel.isPositionTuned()) {
				continue;
			}
			if(StringUtils.isBlank(nnpomolSifra)) {
				if(settingsEJB.isSvgVesselFlippedMarinaSituation(false)) {
					flipVessel(vessel);					
				}
			} else {
				if(settingsEJB.isSvgVesselFlippedShelf(false)) {
					flipVessel(vessel);					
				}
			}
		}
	}
	
	/**
	 * Turns a vessel by 180 degrees while keeping its footprint: the origin moves to the
	 * diagonally opposite corner of its width-by-length rectangle before 180 is added. Example at
	 * rotation 0 with width 4 and length 10: the angle is 0, the end offset is (4, -10), so the
	 * origin moves by (4, +10) and the rotation becomes 180, covering the same rectangle.
	 */
	private void flipVessel(PlovilaSvgData plovilaSvgData) {
		BigDecimal currentRotDeg = plovilaSvgData.getRotDegrees().negate();

		double cosAngle = Math.cos(currentRotDeg.doubleValue()*Math.PI/180);
		double sinAngle = Math.sin(currentRotDeg.doubleValue()*Math.PI/180);
		
		double cosAngleMinus90 = Math.cos((currentRotDeg.subtract(Const.NINTY)).doubleValue()*Math.PI/180);
		double sinAngleMinus90 = Math.sin((currentRotDeg.subtract(Const.NINTY)).doubleValue()*Math.PI/180);

		// new BigDecimal(double) keeps the full binary value of cos and sin, so a value such as
		// cos of -90 degrees leaves a residue near 1e-16 instead of an exact zero.
		BigDecimal tempX = plovilaSvgData.getWidth().multiply(new BigDecimal(cosAngle));
		BigDecimal tempY = plovilaSvgData.getWidth().multiply(new BigDecimal(sinAngle));
		BigDecimal endX = tempX.add(plovilaSvgData.getLength().multiply(new BigDecimal(cosAngleMinus90)));
		BigDecimal endY = tempY.add(plovilaSvgData.getLength().multiply(new BigDecimal(sinAngleMinus90)));
		plovilaSvgData.setTransX(plovilaSvgData.getTransX().add(endX));
		plovilaSvgData.setTransY(plovilaSvgData.getTransY().add(endY.negate()));
		
		plovilaSvgData.setRotDegrees(plovilaSvgData.getRotDegrees().add(Const.ONE_HUNDRED_EIGHTY));
	}
	
	/**
	 * Normalizes each entry before layout. A blank name becomes empty and a blank type becomes the
	 * default type's code or SAILBOAT. Missing or zero berth sizes get configured defaults scaled
	 * by the ratio, while berth sizes that are present stay as they are. Every vessel width and
	 * length is multiplied by the ratio, so this must run exactly once per entry: a second pass
	 * would scale again, turning 4 at ratio 10 into 40 and then 400.
	 */
	private void setUnknownVesselValues(MarinaProxy marinaProxy, List<PlovilaNnprivezSvgData> plovilaNnprivezSvgDataList, 
			String nnpomolSifra, Long locationId) {
		
		// When no default type entity is found, type names fall back to the SAILBOAT code, and
		// setSvgShapeToVessel receives null, so shape selection skips the default-type step.
		Nntip defaultVesselType = utilsEJB.findEntity(Nntip.class, settingsEJB.getDefaultVesselType(false));
		String defaultVesselTypeIfNull = defaultVesselType == null ? NntipType.SAILBOAT.getCode() : defaultVesselType.getNntipType();
		
		BigDecimal pictureUnitMeterRatio = berthSvgEJB.getPictureUnitMeterRatio(true, nnpomolSifra, locationId);
		
		for(PlovilaNnprivezSvgData plovilaNnprivezSvgData : plovilaNnprivezSvgDataList) {
			
			if(StringUtils.isBlank(plovilaNnprivezSvgData.getImePlovila())) {
				plovilaNnprivezSvgData.setImePlovila("");
			}
			if(StringUtils.isBlank(plovilaNnprivezSvgData.getTipPlovila())) {
				plovilaNnprivezSvgData.setTipPlovila(defaultVesselTypeIfNull);
			}
			// isEmptyOrZero treats null and zero alike, so a berth stored with width 0 is drawn
			// with the default width.
			if(NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getSirinaPriveza())) {
				plovilaNnprivezSvgData.setSirinaPriveza(settingsEJB.getBerthWidthIfNull(false).multiply(pictureUnitMeterRatio));
			}
			if(NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getDolzinaPriveza())) {
				// A blank sifra uses the berth length default; otherwise the height default fills
				// the same field, so in that view getDolzinaPriveza carries a height.
				if(StringUtils.isBlank(nnpomolSifra)) {
					plovilaNnprivezSvgData.setDolzinaPriveza(settingsEJB.getBerthLengthIfNull(false).multiply(pictureUnitMeterRatio));
				} else {
					plovilaNnprivezSvgData.setDolzinaPriveza(settingsEJB.getBerthHeightIfNull(false).multiply(pictureUnitMeterRatio));
				}
			}
			
			BigDecimal vesselWidth = NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getSirinaPlovila()) 
					? settingsEJB.getVesselWidthIfNull(false) : plovilaNnprivezSvgData.getSirinaPlovila();
			// The width is always multiplied, even when it comes from the record; for example 4 at
			// ratio 12.5 becomes 50.
			plovilaNnprivezSvgData.setSirinaPlovila(vesselWidth.multiply(pictureUnitMeterRatio));
			
			BigDecimal vesselLength = null;
			// In the front view the vessel's extent is taken from getVisinaPlovila and stored
			// through setDolzinaPlovila, so every later step that reads the length reads that
			// height instead.
			if(StringUtils.isBlank(nnpomolSifra)) {
				vesselLength = NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getDolzinaPlovila()) 
						? settingsEJB.getVesselLengthIfNull(false) : plovilaNnprivezSvgData.getDolzinaPlovila();
			} else {
				vesselLength = NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getVisinaPlovila()) 
						? settingsEJB.getVesselHeightIfNull(false) : plovilaNnprivezSvgData.getVisinaPlovila();
			}
			plovilaNnprivezSvgData.setDolzinaPlovila(vesselLength.multiply(pictureUnitMeterRatio));
			
			// Runs after the loading step set the status fill, so a non-blank getBarva can replace
			// it.
			setColorToVessel(plovilaNnprivezSvgData);
			
			setSvgShapeToVessel(plovilaNnprivezSvgData, nnpomolSifra, defaultVesselType);
		}
	}
	
	/**
	 * Replaces the status-based fill with the record's own CSV color, which after loading also
	 * holds the purpose-of-use color when one matched; this therefore wins over both the status
	 * color and the daily exit color chosen while loading.
	 */
	private void setColorToVessel(PlovilaNnprivezSvgData vessel) {
		if(!StringUtils.isBlank(vessel.getBarva())) {
			vessel.setBarvaPlovila(Utils.getHexStringFromColorCSVString(vessel.getBarva()));
		}
	}
	
	/**
	 * A blank sifra selects the top-view path strings, any other value the front-view ones.
	 */
	private void setSvgShapeToVessel(PlovilaNnprivezSvgData vessel, String nnpomolSifra, Nntip defaultVesselType) {
		
		if(StringUtils.isBlank(nnpomolSifra)) {
			setSvgShapeToVesselTop(vessel, defaultVesselType);
		} else {
			setSvgShapeToVesselFront(vessel, defaultVesselType);

		}
	}

	/**
	 * Precedence: the record's own top shape first. Next comes a built-in path for each NntipType
	 * code matched through areTrimmedUpperStrEql, then the default type's top shape. The last
	 * fallback is the same path string as SAILBOAT.
	 */
	private void setSvgShapeToVesselTop(PlovilaNnprivezSvgData vessel, Nntip defaultVesselType) {
		
		if(StringUtils.isBlank(vessel.getSvgOblikaTop())) {
			
			if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.SAILBOAT.getCode())) {
				vessel.setSvgOblikaPlovila("m 32,0 c 0,0 -71.818182,64 0,64 71.81818,0 0,-64 0,-64 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.YACHT.getCode())) {
				vessel.setSvgOblikaPlovila("M 32,0 C 32,0 11.963008,2.3648446 8,10 -0.29939222,25.98966 0,64 0,64 l 64,0 C 64,64 63.891893,25.656346 56,10 52.128188,2.3188984 32,0 32,0 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.CATAMARAN.getCode())) {
				vessel.setSvgOblikaPlovila("M 10,-2.725e-4 C 10,-2.725e-4 0,-0.37577352 0,14 0,24.454546 0,50 0,50 0,50 0.07376705,64 10,64 19.558378,64 20,50 20,50 l 24,0 c 0,0 0.470496,14 10,14 10.03956,0 10,-14 10,-14 L 64,14 C 64,14 64.100353,0 54,0 44.271028,0 44,14 44,14 L 20,14 C 20,14 19.723369,-2.725e-4 10,-2.725e-4 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.INFLATABLE_BOAT.getCode())) {
				vessel.setSvgOblikaPlovila("m 32,0.63636361 c 0,0 -31.63636364,-1.27272726 -31.72727273,15.27272639 C 0.18181818,32.454545 0.36363636,58 0.36363636,58 c 0,0 1.09090914,5.818181 5.63636364,5.636363 4.545455,-0.181818 4.090909,-8.999999 4.090909,-8.999999 L 54,54.727274 c 0,0 -0.272728,9.181818 4,8.818182 C 62.272727,63.181819 63.818181,58 63.818181,58 L 63.636362,16 C 63.636362,16 60.999999,0.54545451 32,0.63636361 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.SPEED_BOAT.getCode())) {
				vessel.setSvgOblikaPlovila("M 31.363637,-0.09090913 C 0.09090908,16.90909 0.54545455,58 0.54545455,58 L 10,58 l 0,6 10,0 0,-6 24,0 0,6 10,0 0,-6 9.727274,0 c 0,0 0.272727,-41.000001 -32.363637,-58.09090913 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.WATER_SCOOTER.getCode())) {
				vessel.setSvgOblikaPlovila("m 0,32 0,32 64,0 0,-32 C 64,32 56.260381,0 32,0 7.7012397,0 0,32 0,32 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.HUMAN.getCode())) {
				vessel.setSvgOblikaPlovila("m 28.786763,22.432471 -1.079954,19.031527 3.756821,0.237152 -20.6761,14.131914 -7.0161283,0.207663 -0.078344,3.732958 H 20.792193 l 18.6643,-13.997348 16.03119,13.634556 18.110455,-0.103831 V 55.330518 H 65.311914 L 46.74597,42.234435 50.258607,42.442098 49.813986,22.106853 62.15154,30.744408 67.354586,25.528319 49.55522,14.770531 44.49857,14.237252 C 59.553818,12.445348 55.299534,1.4022596 40.45324,1.5718547 22.27704,1.5652107 23.16619,14.683215 38.65532,14.370571 l -8.315389,0.266634 -18.77124,10.762987 5.760035,4.208508 z");
			} else if(defaultVesselType != null && !StringUtils.isBlank(defaultVesselType.getSvgOblikaTop())) {
				vessel.setSvgOblikaPlovila(defaultVesselType.getSvgOblikaTop());
			} else {
				//unknown vessel type
				vessel.setSvgOblikaPlovila("m 32,0 c 0,0 -71.818182,64 0,64 71.81818,0 0,-64 0,-64 z");
			}
		} else {
			vessel.setSvgOblikaPlovila(vessel.getSvgOblikaTop());
		}
	}
	
	/**
	 * Same precedence as the top view but reading getSvgOblikaFront and the front-view paths; here
	 * the WATER_SCOOTER path and the fallback are the same string as SAILBOAT, and HUMAN uses the
	 * same path in both views.
	 */
	private void setSvgShapeToVesselFront(PlovilaNnprivezSvgData vessel, Nntip defaultVesselType) {
		
		if(StringUtils.isBlank(vessel.getSvgOblikaFront())) {
			
			if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.SAILBOAT.getCode())) {
				vessel.setSvgOblikaPlovila("M 0,0 C 0,0 9.7582779,64 32,64 54.241723,64 64,0 64,0 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.YACHT.getCode())) {
				vessel.setSvgOblikaPlovila("m 0,0 22,54 c 0,0 4.727273,9.818182 10,10 5.272727,0.181818 10,-10 10,-10 L 64,0 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.CATAMARAN.getCode())) {
				vessel.setSvgOblikaPlovila("m 0,0 c 0,0 5.6393287,64 14,64 9.17795,0 9.999788,-42 9.999788,-42 L 40,22 c 0,0 1.382771,42.128565 10,42 C 58.013775,63.880438 64,0 64,0 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.INFLATABLE_BOAT.getCode())) {
				vessel.setSvgOblikaPlovila("M 14,64 C 14,64 0,42.103426 0,32 0,21.95155 14,0 14,0 l 36,0 c 0,0 14,21.950355 14,32 0,10.152432 -14,32 -14,32 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.SPEED_BOAT.getCode())) {
				vessel.setSvgOblikaPlovila("M 26.446936,9.7063179 C 25.727944,4.9814733 27.435621,3.4456895 29.634647,3.3880544 l 7.868789,0.022748 c 3.131661,0.080307 2.660988,4.5678938 2.696985,6.4458114 0.04203,2.1924552 0.02354,2.8807072 0.09658,5.6279712 l -5.715899,0.155397 -0.109921,10.054282 c 2.238416,0.546061 2.143699,2.545378 2.143462,4.450253 -0.765617,1.434411 -1.138948,1.784176 -3.407556,1.977892 -2.257692,-0.294634 -2.621445,-0.690918 -3.517474,-2.142716 -0.118676,-1.878834 -0.390113,-3.63195 2.418264,-4.34037 l 0.0683,-9.921643 -5.729232,-0.297462 0,-5.7139067 L 0.50555434,9.486545 0.49224375,21.50929 11.730866,32.5886 33.444188,42.011863 54.147073,33.221237 64.053306,21.675728 64.039977,9.9260748 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.WATER_SCOOTER.getCode())) {
				vessel.setSvgOblikaPlovila("M 0,0 C 0,0 9.7582779,64 32,64 54.241723,64 64,0 64,0 z");
			} else if(StringUtils.areTrimmedUpperStrEql(vessel.getNntipType(), NntipType.HUMAN.getCode())) {
				vessel.setSvgOblikaPlovila("m 28.786763,22.432471 -1.079954,19.031527 3.756821,0.237152 -20.6761,14.131914 -7.0161283,0.207663 -0.078344,3.732958 H 20.792193 l 18.6643,-13.997348 16.03119,13.634556 18.110455,-0.103831 V 55.330518 H 65.311914 L 46.74597,42.234435 50.258607,42.442098 49.813986,22.106853 62.15154,30.744408 67.354586,25.528319 49.55522,14.770531 44.49857,14.237252 C 59.553818,12.445348 55.299534,1.4022596 40.45324,1.5718547 22.27704,1.5652107 23.16619,14.683215 38.65532,14.370571 l -8.315389,0.266634 -18.77124,10.762987 5.760035,4.208508 z");
			} else if(defaultVesselType != null && !StringUtils.isBlank(defaultVesselType.getSvgOblikaFront())) {
				vessel.setSvgOblikaPlovila(defaultVesselType.getSvgOblikaFront());
			} else {
				//unknown vessel type
				vessel.setSvgOblikaPlovila("M 0,0 C 0,0 9.7582779,64 32,64 54.241723,64 64,0 64,0 z");
			}
		} else {
			vessel.setSvgOblikaPlovila(vessel.getSvgOblikaFront());
		}
	}
	
	/**
	 * Linear scan of the output list; because it is called inside the nested loop, it adds another
	 * factor of the output size to the layout cost.
	 */
	private boolean doesPlovilaSvgDataListContainPrimaryId(List<PlovilaSvgData> plovilaSvgDataList, Long primaryId) {
		
		for(PlovilaSvgData plovilaSvgData : plovilaSvgDataList) {
			if(plovilaSvgData.getPrimaryId().equals(primaryId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches the same reservation id and both dates, compared with
	 * Utils.isEqualWithoutTimeInstance as in the main loop, so siblings of an already drawn
	 * multi-berth entry are recognized.
	 */
	private boolean doesPlovilaSvgDataListContainSecondaryIdDateFromAndDateTo(List<PlovilaSvgData> plovilaSvgDataList, 
			Long secondaryId, Date dateFrom, Date dateTo) {
		
		for(PlovilaSvgData plovilaSvgData : plovilaSvgDataList) {
			if(plovilaSvgData.getSecondaryId().equals(secondaryId) && Utils.isEqualWithoutTimeInstance(plovilaSvgData.getDateFrom(), dateFrom) &&
					Utils.isEqualWithoutTimeInstance(plovilaSvgData.getDateTo(), dateTo)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Picks a base font size by view (the TV or normal marina-situation setting for a blank sifra,
	 * the shelf setting otherwise). It shrinks the size per vessel when the estimated label width
	 * would exceed the vessel length; the estimate is character count times 0.6 times font size.
	 * Example: a 10-character name at size 12 needs 72 units, so on a vessel 50 units long the
	 * size becomes 50 / 6, about 8.33.
	 */
	private void setVesselsLabelSizeAndTransformations(MarinaStateFilterBindData marinaStateFilterData, List<PlovilaSvgData> plovilaSvgDataList, 
			String nnpomolSifra) {
		
		BigDecimal defaultVesselLabelFontSize = null;
		if(StringUtils.isBlank(nnpomolSifra)) {
			defaultVesselLabelFontSize = marinaStateFilterData.isTvMode() ?
					settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.SVG_FONT_SIZE_MARINA_SITUATION_TV) :
						settingsEJB.getSvgFontSizeMarinaSituation(false);
		} else {
			defaultVesselLabelFontSize = settingsEJB.getSvgFontSizeShelf(false);
		}
		BigDecimal svgFontSizeFactor = new BigDecimal("0.6");
		
		for(PlovilaSvgData plovilaSvgData : plovilaSvgDataList) {
			// A blank name gives a count of 0, so the estimate is 0, never exceeds the length and
			// keeps the default size; this also keeps the division below from dividing by zero.
			BigDecimal svgFontLengthOrig = NumberUtils.multiply(new BigDecimal(getMonoCharCount(plovilaSvgData.getName())), svgFontSizeFactor);
			
			// zeroIfNull makes a missing default size yield an estimate of 0, so the else branch
			// stores the default unchanged.
			BigDecimal svgFontLengthSettings = svgFontLengthOrig.multiply(NumberUtils.zeroIfNull(defaultVesselLabelFontSize));
			
			if(NumberUtils.isBiggerThan(svgFontLengthSettings, plovilaSvgData.getLength())) {
				BigDecimal proportionalSvgFontSize = CommonUtils.divide(plovilaSvgData.getLength(), svgFontLengthOrig);
				plovilaSvgData.setLabelFontSize(proportionalSvgFontSize);
				
			} else {
				plovilaSvgData.setLabelFontSize(defaultVesselLabelFontSize);
			}
			
			setVesselLabelTransformations(plovilaSvgData, nnpomolSifra);
		}
	}
	
	/**
	 * Estimates label width in units of one normal character: each char counts 1, and an
	 * ideographic char that is also a Unicode identifier part counts 2. The loop walks UTF-16
	 * chars, so a character outside the Basic Multilingual Plane is seen as two surrogate halves,
	 * each counted 1. Example: "Ana" counts 3, and a name of two CJK ideographs counts 4.
	 */
	private int getMonoCharCount(String string) {
		if (StringUtils.isBlank(string)){
			return 0;
		}
		int monoCharCount = 0;
		for (int i=0;i<string.length();i++){
			if (Character.isIdeographic(string.charAt(i))){
				if (Character.isUnicodeIdentifierPart(string.charAt(i))){
					monoCharCount+=2;
				} else {
					monoCharCount++;
				}
			} else {
				monoCharCount++;
			}
		}
		return monoCharCount;
	}
	
	/**
	 * Places the label relative to the vessel origin in the vessel's rotated frame. Rotation is
	 * tested on the raw degrees without reducing them modulo 360, so in the map view -10, 190 and
	 * 370 all take the second branch.
	 */
	private void setVesselLabelTransformations(PlovilaSvgData plovilaSvgData, String nnpomolSifra) {
		
		BigDecimal halfLength = CommonUtils.divide(plovilaSvgData.getLength(), Const.TWO);
		BigDecimal halfWidth = CommonUtils.divide(plovilaSvgData.getWidth(), Const.TWO);
		// The offset grows with character count times Const.ONE_QUERTER times font size and is
		// subtracted from the label's x, pulling longer names back further.
		BigDecimal textOffset = new BigDecimal(getMonoCharCount(plovilaSvgData.getName())).multiply(Const.ONE_QUERTER).
				multiply(plovilaSvgData.getLabelFontSize());
		
		// With a sifra, vessels rotated within -90 to 90 degrees keep an unrotated label at half
		// width and half length. Others get a label turned 180 degrees with mirrored offsets,
		// shifted by two thirds of the font size.
		if(!StringUtils.isBlank(nnpomolSifra)) {
			// if rotDegrees is not < -90 and not > 90
			if(!NumberUtils.isSmallerThan(plovilaSvgData.getRotDegrees(), Const.NINTY.negate()) &&
					!NumberUtils.isBiggerThan(plovilaSvgData.getRotDegrees(), Const.NINTY)) {
				
				BigDecimal labelTransX = halfWidth.subtract(textOffset);
				plovilaSvgData.setLabelTransX(labelTransX);
				plovilaSvgData.setLabelTransY(halfLength);
			} else {
				plovilaSvgData.setLabelRotDegrees(Const.ONE_HUNDRED_EIGHTY);
				
				BigDecimal labelTransX = halfWidth.negate().subtract(textOffset);
				plovilaSvgData.setLabelTransX(labelTransX);
				
				BigDecimal labelTransY = halfLength.negate().add(Const.TWO.multiply(CommonUtils.divide(plovilaSvgData.getLabelFontSize(), Const.THREE)));
				plovilaSvgData.setLabelTransY(labelTransY);
			}
		} else {
			// if rotDegrees is not < 0 and not > 180
			if(!NumberUtils.isSmallerThan(plovilaSvgData.getRotDegrees(), BigDecimal.ZERO) &&
					!NumberUtils.isBiggerThan(plovilaSvgData.getRotDegrees(), Const.ONE_HUNDRED_EIGHTY)) {
				// In the map view the label runs along the vessel length: it is turned -90 degrees
				// for rotations 0 to 180 and 90 degrees otherwise, and a third of the font size
				// shifts it across the width.
				plovilaSvgData.setLabelRotDegrees(Const.NINTY.negate());
				
				BigDecimal labelTransX = halfLength.negate().subtract(textOffset);
				plovilaSvgData.setLabelTransX(labelTransX);
				
				BigDecimal labelTransY = halfWidth.add(CommonUtils.divide(plovilaSvgData.getLabelFontSize(), Const.THREE));
				plovilaSvgData.setLabelTransY(labelTransY);
			} else {
				plovilaSvgData.setLabelRotDegrees(Const.NINTY);
				
				BigDecimal labelTransX = halfLength.subtract(textOffset);
				plovilaSvgData.setLabelTransX(labelTransX);
				
				BigDecimal labelTransY = halfWidth.subtract(CommonUtils.divide(plovilaSvgData.getLabelFontSize(), Const.THREE));
				plovilaSvgData.setLabelTransY(labelTransY.negate());
			}
		}
	}

	/**
	 * Places one vessel spanning several berths. A vessel with stored X, Y and rotation is taken
	 * unchanged and flagged tuned. Otherwise the run direction comes from the first and last berth
	 * in the caller's order, the list is sorted along that direction, and the start point and
	 * angle come from the sorted berths. The sort is in place, so the caller's list order changes.
	 */
	public void doOneVesselOnMultipleBerthsLogic(BigDecimal pictureUnitMeterRatio, List<PlovilaSvgData> plovilaSvgDataList,
			PlovilaNnprivezSvgData vessel, List<PlovilaNnprivezSvgData> multipleBerthsForOneVessel) {
		
		if(vessel.getTransXPlovila() != null && vessel.getTransYPlovila() != null && vessel.getRotDegreesPlovila() != null) {
			//position already saved
			PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), 
					vessel.getSecondaryId(), vessel.getImePlovila(), vessel.getTipPlovila(), 
					vessel.getBarvaPlovila(), vessel.getSirinaPlovila(), vessel.getDolzinaPlovila(), 
					vessel.getTransXPlovila(), vessel.getTransYPlovila(), vessel.getRotDegreesPlovila(), 
					vessel.getDatumOd(), vessel.getDatumDo(), vessel.getSvgOblikaPlovila(), true, vessel.getRobPlovila(), 
					vessel.getBarvaRobaPlovila(), vessel.getSirinaRobaPlovila());
			
			plovilaSvgDataList.add(plovilaSvgData);
			return;
		}
		
		// Computed before sorting, from the first and last entries as the caller ordered them.
		BigDecimal angleBetweenFirstAndLastBerthPoint = getAngleBetweenFirstAndLastBerthPoint(multipleBerthsForOneVessel);
		
		boolean verticalAligment = isVerticalAlignment(angleBetweenFirstAndLastBerthPoint);
		sortBerthsBasedOnAngle(multipleBerthsForOneVessel, verticalAligment);
		
		MapPoint vesselPoint = getVesselStartPointFromBerths(pictureUnitMeterRatio, multipleBerthsForOneVessel, vessel, verticalAligment);
		BigDecimal vesselAngle = getVesselAngleBasedOnBerthOrientation(multipleBerthsForOneVessel, verticalAligment);
		
		// Reached only when at least one of X, Y and rotation is missing; any stored value still
		// overrides its computed one, but the tuned flag stays false.
		PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), 
				vessel.getSecondaryId(), vessel.getImePlovila(), 
				vessel.getTipPlovila(), vessel.getBarvaPlovila(), 
				vessel.getSirinaPlovila(), vessel.getDolzinaPlovila(), 
				vessel.getTransXPlovila() != null ? vessel.getTransXPlovila() : vesselPoint.getX(), 
				vessel.getTransYPlovila() != null ? vessel.getTransYPlovila() : vesselPoint.getY(), 
				vessel.getRotDegreesPlovila() != null ? vessel.getRotDegreesPlovila() : vesselAngle, 
				vessel.getDatumOd(), vessel.getDatumDo(), 
				vessel.getSvgOblikaPlovila(), false, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), 
				vessel.getSirinaRobaPlovila());
		
		plovilaSvgDataList.add(plovilaSvgData);
	}
	
	/**
	 * Sums the first berth's own rotation and the angle from its corner to the last berth's
	 * corner, as reported by berthSvgEJB.
	 */
	private BigDecimal getAngleBetweenFirstAndLastBerthPoint(List<PlovilaNnprivezSvgData> multipleBerthsForOneVessel) {
		
		PlovilaNnprivezSvgData firstBerth = multipleBerthsForOneVessel.get(0);
		PlovilaNnprivezSvgData lastBerth = multipleBerthsForOneVessel.get(multipleBerthsForOneVessel.size() - 1);
		
		double angleDegrees = berthSvgEJB.getAngleBetweenTwoPointsInDegrees(
				firstBerth.getTransXPriveza(), firstBerth.getTransYPriveza(), lastBerth.getTransXPriveza(), lastBerth.getTransYPriveza());
		
		return NumberUtils.sum(firstBerth.getRotDegreesPriveza(), new BigDecimal(angleDegrees));
	}
	
	/**
	 * Sorting by Y for vertical runs and by X otherwise puts the berths in on-screen order along
	 * the run, so index 0 and the last index are its two ends.
	 */
	private void sortBerthsBasedOnAngle(List<PlovilaNnprivezSvgData> multipleBerthsForOneVessel, boolean verticalAligment) {
		
		if(verticalAligment) {
			Collections.sort(multipleBerthsForOneVessel, new BerthVerticalLocationComparator());
		} else {
			Collections.sort(multipleBerthsForOneVessel, new BerthHorizontalLocationComparator());
		}
	}
	
	/**
	 * Folds the angle with abs and then modulo 360, and calls it vertical inside 45..135 or
	 * 225..315, bounds included. Both bands mirror each other around 180, so abs gives the same
	 * answer as a true modulo for negative angles: -100 becomes 100 and is vertical, and 400
	 * becomes 40 and is not.
	 */
	private boolean isVerticalAlignment(BigDecimal degrees) {
		
		BigDecimal degreesMod360 = degrees.abs().remainder(Const.THREE_HUNDRED_SIXTY);
		
		//angle (45 to 135) or (225 to 315)
		if((NumberUtils.isBiggerThanOrEqualTo(degreesMod360, Const.FOURTY_FIVE) && 
				NumberUtils.isSmallerThanOrEqualTo(degreesMod360, Const.ONE_HUNDRED_THIRTY_FIVE))
				|| (NumberUtils.isBiggerThanOrEqualTo(degreesMod360, Const.TWO_HUNDRED_TWENTY_FIVE) &&
						NumberUtils.isSmallerThanOrEqualTo(degreesMod360, Const.THREE_HUNDRED_FIFTEEN))) {
			return true;
		}
		return false;
	}
	
	/**
	 * A vertical run starts at the chosen berth's corner, moved down (rotation plus 90) by the
	 * half margin. A horizontal run shifts down by the vessel width and then along the berth
	 * rotation by the half margin, like the non-default placing in doOneVesselOnOneBerthLogic.
	 */
	private MapPoint getVesselStartPointFromBerths(BigDecimal pictureUnitMeterRatio, List<PlovilaNnprivezSvgData> multipleBerths, 
			PlovilaNnprivezSvgData vessel, boolean verticalAligment) {
		
		PlovilaNnprivezSvgData firstBerth = getFirstBerthFromListBasedOnOrientation(multipleBerths);
		
		BigDecimal vesselLengthByTolerance = getToleranceFromVesselLengthAlreadyMultipliedByRatio(vessel.getDolzinaPlovila(), pictureUnitMeterRatio);
		
		if(verticalAligment) {
			
			return getSecondPointOfLine(firstBerth.getTransXPriveza(), firstBerth.getTransYPriveza(), 
					firstBerth.getRotDegreesPriveza().add(Const.NINTY), vesselLengthByTolerance);
		} else {
			
			MapPoint newOriginPoint = getSecondPointOfLine(firstBerth.getTransXPriveza(), firstBerth.getTransYPriveza(), 
					firstBerth.getRotDegreesPriveza().add(Const.NINTY), vessel.getSirinaPlovila());
			
			return getSecondPointOfLine(newOriginPoint.getX(), newOriginPoint.getY(), 
					firstBerth.getRotDegreesPriveza(), vesselLengthByTolerance);
		}
	}
	
	/**
	 * Chooses index 0 when its rotation lies within -90 to 90 degrees inclusive and the last entry
	 * otherwise, so for berths turned past 90 degrees the start comes from the other end of the
	 * sorted run. Only the rotation of index 0 is consulted.
	 */
	private PlovilaNnprivezSvgData getFirstBerthFromListBasedOnOrientation(List<PlovilaNnprivezSvgData> multipleBerths) {
		
		if(!NumberUtils.isSmallerThan(multipleBerths.get(0).getRotDegreesPriveza(), Const.MINUS_NINTY) 
				&& !NumberUtils.isBiggerThan(multipleBerths.get(0).getRotDegreesPriveza(), Const.NINTY)) {
			return multipleBerths.get(0);
		} else {
			return multipleBerths.get(multipleBerths.size() - 1);
		}
	}
	
	/**
	 * Always uses the rotation of index 0, whichever berth getFirstBerthFromListBasedOnOrientation
	 * picked for the start point.
	 */
	private BigDecimal getVesselAngleBasedOnBerthOrientation(List<PlovilaNnprivezSvgData> multipleBerths, boolean verticalAligment) {
		
		if(verticalAligment) {
			return multipleBerths.get(0).getRotDegreesPriveza();
		} else {
			return multipleBerths.get(0).getRotDegreesPriveza().subtract(Const.NINTY);
		}
	}
	
	/**
	 * Returns the point reached by moving lineWidth from the origin in direction rotDegrees,
	 * measured from the positive x axis; with SVG's downward y axis, 90 degrees points down the
	 * screen. Example: (10, 20) at 90 degrees with length 5 gives about (10, 25). A new MapPoint
	 * is returned each time, so callers can reassign their cursor without touching the origin. The
	 * tolerance helpers return BigDecimal.ZERO rather than null, so their results can be passed
	 * straight in.
	 */
	private MapPoint getSecondPointOfLine(BigDecimal originX, BigDecimal originY, BigDecimal rotDegrees, BigDecimal lineWidth) {
		
		double cosAngle = Math.cos(rotDegrees.doubleValue()*Math.PI/180);
		double sinAngle = Math.sin(rotDegrees.doubleValue()*Math.PI/180);
		
		MapPoint secondPoint = new MapPoint();
		
		secondPoint.setX(originX.add(lineWidth.multiply(new BigDecimal(cosAngle))));
		secondPoint.setY(originY.add(lineWidth.multiply(new BigDecimal(sinAngle))));
		
		return secondPoint;
	}
	
	/**
	 * Dispatches to one of four packers by group placing (whether rows advance across the berth or
	 * columns run down it) and single placing (whether each vessel stands or lies); both come from
	 * the berth entry that triggered the group.
	 */
	private void doMultipleVesselsOnOneBerthLogic(BigDecimal pictureUnitMeterRatio, List<PlovilaSvgData> plovilaSvgDataList,
			PlovilaNnprivezSvgData berth, List<PlovilaNnprivezSvgData> multipleVesselsOnOneBerth) {
		
		BoatGroupPlacingType boatGroupPlacing = getBoatGroupPlacingType(berth);
		BoatPlacingType boatPlacing = getBoatPlacingType(berth);
		
		if(boatGroupPlacing == BoatGroupPlacingType.LEFT_TO_RIGHT) {
			if(boatPlacing == BoatPlacingType.TOP_TO_BOTTOM) {
				doMultipleVesselsOnOneBerthLogicLeftToRightGroupTopToBottomSingle(pictureUnitMeterRatio, plovilaSvgDataList, berth, multipleVesselsOnOneBerth);
			} else {
				doMultipleVesselsOnOneBerthLogicLeftToRightGroupLeftToRightSingle(pictureUnitMeterRatio, plovilaSvgDataList, berth, multipleVesselsOnOneBerth);
			}
		} else {
			if(boatPlacing == BoatPlacingType.TOP_TO_BOTTOM) {
				doMultipleVesselsOnOneBerthLogicTopToBottomGroupTopToBottomSingle(pictureUnitMeterRatio, plovilaSvgDataList, berth, multipleVesselsOnOneBerth);
			} else {
				doMultipleVesselsOnOneBerthLogicTopToBottomGroupLeftToRightSingle(pictureUnitMeterRatio, plovilaSvgDataList, berth, multipleVesselsOnOneBerth);
			}
		}
	}
	
	/**
	 * Resolution order: the code on the berth record, then the marina-wide setting, then
	 * LEFT_TO_RIGHT.
	 */
	private BoatGroupPlacingType getBoatGroupPlacingType(PlovilaNnprivezSvgData berth) {
		BoatGroupPlacingType boatGroupPlacing = BoatGroupPlacingType.fromCode(berth.getBoatGroupPlacing());
		if(boatGroupPlacing == BoatGroupPlacingType.UNKNOWN) {
			boatGroupPlacing = BoatGroupPlacingType.fromCode(settingsEJB.getBoatPlacingOnBerth(false));
		}
		
		return boatGroupPlacing == BoatGroupPlacingType.UNKNOWN ? BoatGroupPlacingType.LEFT_TO_RIGHT : boatGroupPlacing;
	}
	
	/**
	 * Unlike the group placing there is no settings fallback: an UNKNOWN result becomes
	 * TOP_TO_BOTTOM directly.
	 */
	private BoatPlacingType getBoatPlacingType(PlovilaNnprivezSvgData berth) { 
		BoatPlacingType boatPlacing = BoatPlacingType.fromCode(berth.getBoatPlacing());
		return boatPlacing == BoatPlacingType.UNKNOWN ? BoatPlacingType.TOP_TO_BOTTOM : boatPlacing;
	}
	
	/*
	 * Boats are sorted by length and placed in rows from left to right, each boat standing top to bottom.
	 */
	private void doMultipleVesselsOnOneBerthLogicLeftToRightGroupTopToBottomSingle(BigDecimal pictureUnitMeterRatio, List<PlovilaSvgData> plovilaSvgDataList,
			PlovilaNnprivezSvgData berth, List<PlovilaNnprivezSvgData> multipleVesselsOnOneBerth) {

		// Rows advance across the berth width along its rotation, and each untuned vessel takes
		// its own width there. Rows stack down (rotation plus 90) by the previous row's last
		// vessel length plus margin, which after the length sort is that row's longest. Stored
		// positions are copied as tuned and leave the counters untouched. Example: at berth width
		// 100, widths 40, 40 and 30 give 100 > 40 and 60 > 40, but 20 > 30 fails, so the third
		// vessel opens a new row.
		Collections.sort(multipleVesselsOnOneBerth, new VesselLengthComparator());
		
		BigDecimal lastVesselHeight = BigDecimal.ZERO;
		BigDecimal occupiedWidthInOneRow = BigDecimal.ZERO;
		BigDecimal occupiedHeightInOneColumn = BigDecimal.ZERO;
		MapPoint lastOriginPoint = new MapPoint(berth.getTransXPriveza(), berth.getTransYPriveza());
		
		// With the length check on, the first row starts half a margin down, computed from the
		// shortest vessel; subtracting MINUS_NINTY adds 90 degrees.
		if(settingsEJB.getBerthCheckBoatDimensionsByLength(false)) {
			
			occupiedHeightInOneColumn = getToleranceFromVesselLengthAlreadyMultipliedByRatio(multipleVesselsOnOneBerth.get(0).getDolzinaPlovila(), 
					pictureUnitMeterRatio);
			lastOriginPoint = getSecondPointOfLine(berth.getTransXPriveza(), berth.getTransYPriveza(), 
					berth.getRotDegreesPriveza().subtract(Const.MINUS_NINTY), occupiedHeightInOneColumn);
		}
		
		for(int i = 0; i < multipleVesselsOnOneBerth.size(); i++) {
			
			PlovilaNnprivezSvgData vessel = multipleVesselsOnOneBerth.get(i);
			
			if(vessel.getTransXPlovila() == null || vessel.getTransYPlovila() == null || vessel.getRotDegreesPlovila() == null) {
				
				// Untuned entries start without a position and with their own entry's berth
				// rotation; the branches below fill X and Y.
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), vessel.getSecondaryId(), 
						vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), vessel.getSirinaPlovila(),
						vessel.getDolzinaPlovila(), null, null, vessel.getRotDegreesPriveza(), vessel.getDatumOd(), vessel.getDatumDo(), 
						vessel.getSvgOblikaPlovila(), false, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), 
						vessel.getSirinaRobaPlovila());
				
				//has enough space in this row
				if(NumberUtils.isBiggerThan(berth.getSirinaPriveza().subtract(occupiedWidthInOneRow), vessel.getSirinaPlovila())) {
					
					plovilaSvgData.setTransX(lastOriginPoint.getX());
					plovilaSvgData.setTransY(lastOriginPoint.getY());
					
					lastOriginPoint = getSecondPointOfLine(lastOriginPoint.getX(), lastOriginPoint.getY(), 
							berth.getRotDegreesPriveza(), vessel.getSirinaPlovila());
					
					occupiedWidthInOneRow = occupiedWidthInOneRow.add(vessel.getSirinaPlovila());
					lastVesselHeight = vessel.getDolzinaPlovila();
				} 
				//does not have enough space on this row
				else {
					
					// The new row sits below the berth corner by the total height of all finished
					// rows, each counted as its last vessel's length plus margin.
					occupiedHeightInOneColumn = occupiedHeightInOneColumn.add(
							getIncreasedVesselLengthAlreadyMultipliedByRatioByTolerance(lastVesselHeight, pictureUnitMeterRatio));
					
					lastOriginPoint = getSecondPointOfLine(berth.getTransXPriveza(), berth.getTransYPriveza(), 
							berth.getRotDegreesPriveza().subtract(Const.MINUS_NINTY), occupiedHeightInOneColumn);
					
					plovilaSvgData.setTransX(lastOriginPoint.getX());
					plovilaSvgData.setTransY(lastOriginPoint.getY());
					
					lastOriginPoint = getSecondPointOfLine(lastOriginPoint.getX(), lastOriginPoint.getY(), 
							berth.getRotDegreesPriveza(), vessel.getSirinaPlovila());
					
					// The new row's used width restarts at this vessel's width, because it is the
					// row's first vessel.
					occupiedWidthInOneRow = vessel.getSirinaPlovila();
					lastVesselHeight = vessel.getDolzinaPlovila();
				}
				
				plovilaSvgDataList.add(plovilaSvgData);
			} else {
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), 
						vessel.getSecondaryId(), vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), 
						vessel.getSirinaPlovila(), vessel.getDolzinaPlovila(), vessel.getTransXPlovila(), vessel.getTransYPlovila(), 
						vessel.getRotDegreesPlovila(), vessel.getDatumOd(), vessel.getDatumDo(), vessel.getSvgOblikaPlovila(), 
						true, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), vessel.getSirinaRobaPlovila());
				
				plovilaSvgDataList.add(plovilaSvgData);
			}
		}
	}
	
	/*
	 * Boats are sorted by length and placed in rows from left to right, each boat lying left to right.
	 */
	private void doMultipleVesselsOnOneBerthLogicLeftToRightGroupLeftToRightSingle(BigDecimal pictureUnitMeterRatio, List<PlovilaSvgData> plovilaSvgDataList,
			PlovilaNnprivezSvgData berth, List<PlovilaNnprivezSvgData> multipleVesselsOnOneBerth) {
		
		// Rows advance across the berth width with each untuned vessel lying along the row, taking
		// its half margin plus length. A row's height is its widest vessel, and a new row drops by
		// that height from the berth corner. The shape origin sits one vessel width below the row
		// line, with rotation minus 90. Example with no margin at width 100: lengths 30, 30 and 45
		// use 30 and then 60, after which 40 > 45 fails and 45 opens the next row.
		Collections.sort(multipleVesselsOnOneBerth, new VesselLengthComparator());
		
		BigDecimal maxVesselWidth = BigDecimal.ZERO;
		BigDecimal occupiedWidthInOneRow = BigDecimal.ZERO;
		BigDecimal occupiedHeightInOneColumn = BigDecimal.ZERO;
		MapPoint lastOriginPoint = new MapPoint(berth.getTransXPriveza(), berth.getTransYPriveza());
		
		for(int i = 0; i < multipleVesselsOnOneBerth.size(); i++) {
			
			PlovilaNnprivezSvgData vessel = multipleVesselsOnOneBerth.get(i);
			
			if(vessel.getTransXPlovila() == null || vessel.getTransYPlovila() == null || vessel.getRotDegreesPlovila() == null) {
				
				// Lying vessels get the berth rotation minus 90, matching the origin shift by
				// their width.
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), vessel.getSecondaryId(), 
						vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), vessel.getSirinaPlovila(),
						vessel.getDolzinaPlovila(), null, null, vessel.getRotDegreesPriveza().subtract(Const.NINTY), vessel.getDatumOd(), vessel.getDatumDo(), 
						vessel.getSvgOblikaPlovila(), false, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), 
						vessel.getSirinaRobaPlovila());
				
				//has enough space
				if(NumberUtils.isBiggerThan(berth.getSirinaPriveza().subtract(occupiedWidthInOneRow), vessel.getDolzinaPlovila())) {
					
					BigDecimal lengthTolerance = settingsEJB.getBerthCheckBoatDimensionsByLength(false)
							? getToleranceFromVesselLengthAlreadyMultipliedByRatio(vessel.getDolzinaPlovila(), pictureUnitMeterRatio) : BigDecimal.ZERO;
					
					MapPoint startPointFirstPart = getSecondPointOfLine(lastOriginPoint.getX(), lastOriginPoint.getY(), 
							berth.getRotDegreesPriveza(), lengthTolerance);
					
					MapPoint startPoint = getSecondPointOfLine(startPointFirstPart.getX(), startPointFirstPart.getY(), 
							berth.getRotDegreesPriveza().add(Const.NINTY), multipleVesselsOnOneBerth.get(i).getSirinaPlovila());
					
					plovilaSvgData.setTransX(startPoint.getX());
					plovilaSvgData.setTransY(startPoint.getY());
					
					// The next vessel starts where this one's length ends, measured on the row
					// line from the point after the margin, not from the shifted shape origin.
					lastOriginPoint = getSecondPointOfLine(startPointFirstPart.getX(), startPointFirstPart.getY(), 
							berth.getRotDegreesPriveza(), vessel.getDolzinaPlovila());
					
					BigDecimal currentOccupiedWidth = NumberUtils.sum(lengthTolerance, vessel.getDolzinaPlovila());
					occupiedWidthInOneRow = occupiedWidthInOneRow.add(currentOccupiedWidth);
					
					if(NumberUtils.isBiggerThan(vessel.getSirinaPlovila(), maxVesselWidth)) {
						maxVesselWidth = vessel.getSirinaPlovila();
					}
				}
				else {
					
					// maxVesselWidth holds the widest vessel of the finished row; it is reset
					// below to this vessel's width because this vessel starts the new row.
					occupiedHeightInOneColumn = occupiedHeightInOneColumn.add(maxVesselWidth);
					
					lastOriginPoint = getSecondPointOfLine(berth.getTransXPriveza(), berth.getTransYPriveza(), 
							berth.getRotDegreesPriveza().add(Const.NINTY), occupiedHeightInOneColumn);
					
					BigDecimal lengthTolerance = settingsEJB.getBerthCheckBoatDimensionsByLength(false)
							? getToleranceFromVesselLengthAlreadyMultipliedByRatio(vessel.getDolzinaPlovila(), pictureUnitMeterRatio) : BigDecimal.ZERO;
					
					MapPoint startPointFirstPart = getSecondPointOfLine(lastOriginPoint.getX(), lastOriginPoint.getY(), 
							berth.getRotDegreesPriveza(), lengthTolerance);
					
					MapPoint startPoint = getSecondPointOfLine(startPointFirstPart.getX(), startPointFirstPart.getY(), 
							berth.getRotDegreesPriveza().add(Const.NINTY), vessel.getSirinaPlovila());
					
					plovilaSvgData.setTransX(startPoint.getX());
					plovilaSvgData.setTransY(startPoint.getY());
					
					lastOriginPoint = getSecondPointOfLine(startPointFirstPart.getX(), startPointFirstPart.getY(), 
							berth.getRotDegreesPriveza(), vessel.getDolzinaPlovila());
					
					BigDecimal currentOccupiedWidth = NumberUtils.sum(lengthTolerance, vessel.getDolzinaPlovila());
					occupiedWidthInOneRow = currentOccupiedWidth;
					
					maxVesselWidth = vessel.getSirinaPlovila();
				}
				
				plovilaSvgDataList.add(plovilaSvgData);
			} else {
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), 
						vessel.getSecondaryId(), vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), 
						vessel.getSirinaPlovila(), vessel.getDolzinaPlovila(), vessel.getTransXPlovila(), vessel.getTransYPlovila(), 
						vessel.getRotDegreesPlovila(), vessel.getDatumOd(), vessel.getDatumDo(), vessel.getSvgOblikaPlovila(), 
						true, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), vessel.getSirinaRobaPlovila());
				
				plovilaSvgDataList.add(plovilaSvgData);
			}
		}
	}
	
	/*
	 * Boats are sorted by width and placed in columns from top to bottom, each boat standing top to bottom.
	 */
	private void doMultipleVesselsOnOneBerthLogicTopToBottomGroupTopToBottomSingle(BigDecimal pictureUnitMeterRatio, List<PlovilaSvgData> plovilaSvgDataList,
			PlovilaNnprivezSvgData berth, List<PlovilaNnprivezSvgData> multipleVesselsOnOneBerth) {
		
		// Columns run down the berth length, and each untuned vessel stands in one, taking its
		// length plus margin. When a column is full, the next one starts to its right by the width
		// of the previous column's last vessel, which after the width sort is that column's
		// widest. The fit test checks, strictly, that getDolzinaPriveza minus the height already
		// used is greater than the vessel length.
		Collections.sort(multipleVesselsOnOneBerth, new VesselWidthComparator());
		
		BigDecimal lastVesselWidth = BigDecimal.ZERO;
		BigDecimal occupiedWidthInOneRow = BigDecimal.ZERO;
		BigDecimal occupiedHeightInOneColumn = BigDecimal.ZERO;
		MapPoint lastOriginPoint = new MapPoint(berth.getTransXPriveza(), berth.getTransYPriveza());
		
		// Same initial half margin as the left-to-right group, again computed from the vessel at
		// index 0, which here is the narrowest.
		if(settingsEJB.getBerthCheckBoatDimensionsByLength(false)) {
			
			occupiedHeightInOneColumn = getToleranceFromVesselLengthAlreadyMultipliedByRatio(multipleVesselsOnOneBerth.get(0).getDolzinaPlovila(), 
					pictureUnitMeterRatio);
			lastOriginPoint = getSecondPointOfLine(berth.getTransXPriveza(), berth.getTransYPriveza(), 
					berth.getRotDegreesPriveza().subtract(Const.MINUS_NINTY), occupiedHeightInOneColumn);
		}
		
		for(int i = 0; i < multipleVesselsOnOneBerth.size(); i++) {
			
			PlovilaNnprivezSvgData vessel = multipleVesselsOnOneBerth.get(i);
			
			if(vessel.getTransXPlovila() == null || vessel.getTransYPlovila() == null || vessel.getRotDegreesPlovila() == null) {
				
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), vessel.getSecondaryId(), 
						vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), vessel.getSirinaPlovila(),
						vessel.getDolzinaPlovila(), null, null, vessel.getRotDegreesPriveza(), vessel.getDatumOd(), vessel.getDatumDo(), 
						vessel.getSvgOblikaPlovila(), false, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), 
						vessel.getSirinaRobaPlovila());
				
				//has enough space in this column
				if(NumberUtils.isBiggerThan(berth.getDolzinaPriveza().subtract(occupiedHeightInOneColumn), vessel.getDolzinaPlovila())) {
					
					plovilaSvgData.setTransX(lastOriginPoint.getX());
					plovilaSvgData.setTransY(lastOriginPoint.getY());
					
					occupiedHeightInOneColumn = occupiedHeightInOneColumn.add(
							getIncreasedVesselLengthAlreadyMultipliedByRatioByTolerance(vessel.getDolzinaPlovila(), pictureUnitMeterRatio));
					
					// The next origin is rebuilt from the berth corner: across by the columns
					// already used, then down by the height used in this column.
					MapPoint berthOriginPoint = getSecondPointOfLine(berth.getTransXPriveza(), berth.getTransYPriveza(), 
							berth.getRotDegreesPriveza(), occupiedWidthInOneRow);
					
					lastOriginPoint = getSecondPointOfLine(berthOriginPoint.getX(), berthOriginPoint.getY(), 
							berth.getRotDegreesPriveza().subtract(Const.MINUS_NINTY), occupiedHeightInOneColumn);
					
					lastVesselWidth = vessel.getSirinaPlovila();
				} 
				//does not have enough space in this column
				else {
					
					// Moves across by the last vessel's width only; the new column starts at the
					// top with this vessel's own half margin, and occupiedHeightInOneColumn
					// restarts at its length plus margin.
					occupiedWidthInOneRow = occupiedWidthInOneRow.add(lastVesselWidth);
					
					MapPoint nextVesselPoint = getSecondPointOfLine(berth.getTransXPriveza(), berth.getTransYPriveza(), 
							berth.getRotDegreesPriveza(), occupiedWidthInOneRow);
					
					BigDecimal toleranceLength = getToleranceFromVesselLengthAlreadyMultipliedByRatio(vessel.getDolzinaPlovila(), pictureUnitMeterRatio);
					
					MapPoint vesselPointFinal = getSecondPointOfLine(nextVesselPoint.getX(), nextVesselPoint.getY(), 
							berth.getRotDegreesPriveza().subtract(Const.MINUS_NINTY), toleranceLength);
					
					plovilaSvgData.setTransX(vesselPointFinal.getX());
					plovilaSvgData.setTransY(vesselPointFinal.getY());
					
					occupiedHeightInOneColumn = getIncreasedVesselLengthAlreadyMultipliedByRatioByTolerance(vessel.getDolzinaPlovila(), pictureUnitMeterRatio);
					
					// The next origin is measured from this vessel's offset position, so it lies
					// the half margin plus the increased length below the column top, while
					// occupiedHeightInOneColumn holds only the increased length.
					lastOriginPoint = getSecondPointOfLine(vesselPointFinal.getX(), vesselPointFinal.getY(), 
							berth.getRotDegreesPriveza().subtract(Const.MINUS_NINTY), occupiedHeightInOneColumn);
					
					lastVesselWidth = vessel.getSirinaPlovila();
				}
				
				plovilaSvgDataList.add(plovilaSvgData);
			} else {
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), 
						vessel.getSecondaryId(), vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), 
						vessel.getSirinaPlovila(), vessel.getDolzinaPlovila(), vessel.getTransXPlovila(), vessel.getTransYPlovila(), 
						vessel.getRotDegreesPlovila(), vessel.getDatumOd(), vessel.getDatumDo(), vessel.getSvgOblikaPlovila(), 
						true, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), vessel.getSirinaRobaPlovila());
				
				plovilaSvgDataList.add(plovilaSvgData);
			}
		}
	}

	/*
	 * Boats are sorted by length and placed in columns from top to bottom, each boat lying left to right.
	 */
	private void doMultipleVesselsOnOneBerthLogicTopToBottomGroupLeftToRightSingle(BigDecimal pictureUnitMeterRatio, List<PlovilaSvgData> plovilaSvgDataList,
			PlovilaNnprivezSvgData berth, List<PlovilaNnprivezSvgData> multipleVesselsOnOneBerth) {
		
		// Columns run down the berth length with each untuned vessel lying across the column,
		// taking its width downward. A column's width is the largest half margin plus length among
		// its vessels. When the remaining berth length is not strictly greater than the vessel's
		// width, a new column starts at the top, shifted right by that largest value. Example with
		// no margin at berth length 20: widths 8, 8 and 6 use 8 and then 16, after which 4 > 6
		// fails.
		Collections.sort(multipleVesselsOnOneBerth, new VesselLengthComparator());
		
		BigDecimal maxVesselLength = BigDecimal.ZERO;
		BigDecimal occupiedWidthInOneRow = BigDecimal.ZERO;
		BigDecimal occupiedHeightInOneColumn = BigDecimal.ZERO;
		MapPoint lastOriginPoint = new MapPoint(berth.getTransXPriveza(), berth.getTransYPriveza());
		
		for(int i = 0; i < multipleVesselsOnOneBerth.size(); i++) {
			
			PlovilaNnprivezSvgData vessel = multipleVesselsOnOneBerth.get(i);
			
			if(vessel.getTransXPlovila() == null || vessel.getTransYPlovila() == null || vessel.getRotDegreesPlovila() == null) {
				
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), vessel.getSecondaryId(), 
						vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), vessel.getSirinaPlovila(),
						vessel.getDolzinaPlovila(), null, null, vessel.getRotDegreesPriveza().subtract(Const.NINTY), vessel.getDatumOd(), vessel.getDatumDo(), 
						vessel.getSvgOblikaPlovila(), false, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), 
						vessel.getSirinaRobaPlovila());
				
				//has enough space
				if(NumberUtils.isBiggerThan(berth.getDolzinaPriveza().subtract(occupiedHeightInOneColumn), vessel.getSirinaPlovila())) {
					
					BigDecimal lengthTolerance = settingsEJB.getBerthCheckBoatDimensionsByLength(false)
							? getToleranceFromVesselLengthAlreadyMultipliedByRatio(vessel.getDolzinaPlovila(), pictureUnitMeterRatio) : BigDecimal.ZERO;
					
					// The origin moves down by the vessel width first and then along the berth by
					// the margin; the next vessel continues from the point before the margin, so
					// margins do not pile up down the column.
					MapPoint startPointFirstPart = getSecondPointOfLine(lastOriginPoint.getX(), lastOriginPoint.getY(), 
							berth.getRotDegreesPriveza().add(Const.NINTY), vessel.getSirinaPlovila());
					
					MapPoint startPoint = getSecondPointOfLine(startPointFirstPart.getX(), startPointFirstPart.getY(), 
							berth.getRotDegreesPriveza(), lengthTolerance);
					
					plovilaSvgData.setTransX(startPoint.getX());
					plovilaSvgData.setTransY(startPoint.getY());
					
					lastOriginPoint = startPointFirstPart;
					
					occupiedHeightInOneColumn = occupiedHeightInOneColumn.add(vessel.getSirinaPlovila());
					
					BigDecimal vesselLength = lengthTolerance.add(vessel.getDolzinaPlovila());
					if(NumberUtils.isBiggerThan(vesselLength, maxVesselLength)) {
						maxVesselLength = vesselLength;
					}
				}
				else {
					
					occupiedWidthInOneRow = occupiedWidthInOneRow.add(maxVesselLength);
					
					lastOriginPoint = getSecondPointOfLine(berth.getTransXPriveza(), berth.getTransYPriveza(), 
							berth.getRotDegreesPriveza(), occupiedWidthInOneRow);
					
					BigDecimal lengthTolerance = settingsEJB.getBerthCheckBoatDimensionsByLength(false)
							? getToleranceFromVesselLengthAlreadyMultipliedByRatio(vessel.getDolzinaPlovila(), pictureUnitMeterRatio) : BigDecimal.ZERO;
					
					MapPoint startPointFirstPart = getSecondPointOfLine(lastOriginPoint.getX(), lastOriginPoint.getY(), 
							berth.getRotDegreesPriveza().add(Const.NINTY), vessel.getSirinaPlovila());
					
					MapPoint startPoint = getSecondPointOfLine(startPointFirstPart.getX(), startPointFirstPart.getY(), 
							berth.getRotDegreesPriveza(), lengthTolerance);
					
					plovilaSvgData.setTransX(startPoint.getX());
					plovilaSvgData.setTransY(startPoint.getY());
					
					lastOriginPoint = startPointFirstPart;
					
					occupiedHeightInOneColumn = vessel.getSirinaPlovila();
					
					maxVesselLength = lengthTolerance.add(vessel.getDolzinaPlovila());
				}
				
				plovilaSvgDataList.add(plovilaSvgData);
			} else {
				PlovilaSvgData plovilaSvgData = new PlovilaSvgData(vessel.getRezervac(), vessel.getPrimaryId(), 
						vessel.getSecondaryId(), vessel.getImePlovila(), vessel.getTipPlovila(), vessel.getBarvaPlovila(), 
						vessel.getSirinaPlovila(), vessel.getDolzinaPlovila(), vessel.getTransXPlovila(), vessel.getTransYPlovila(), 
						vessel.getRotDegreesPlovila(), vessel.getDatumOd(), vessel.getDatumDo(), vessel.getSvgOblikaPlovila(), 
						true, vessel.getRobPlovila(), vessel.getBarvaRobaPlovila(), vessel.getSirinaRobaPlovila());
				
				plovilaSvgDataList.add(plovilaSvgData);
			}
		}
	}
	
	/**
	 * Returns half the configured length margin in picture units, or zero when the length is null
	 * or the offset setting is missing or zero. intValue drops any fraction of the offset, so 2.7
	 * counts as 2. FIXED treats the offset as meters times the ratio, and any other type as a
	 * percentage of the already scaled length. Examples: FIXED 2 at ratio 10 gives 20 and returns
	 * 10; a 10 percent offset on length 120 gives 12 and returns 6.
	 */
	private BigDecimal getToleranceFromVesselLengthAlreadyMultipliedByRatio(BigDecimal vesselLengthMultipliedByRatio, BigDecimal pictureUnitMeterRatio) {
		
		if(vesselLengthMultipliedByRatio == null) {
			return BigDecimal.ZERO;
		}
		
		Integer lengthTolerance = NumberUtils.zeroIfNull(settingsEJB.getVesselLengthOffsetFromBerth(false)).intValue();
		if(NumberUtils.isEmptyOrZero(lengthTolerance)) {
			return BigDecimal.ZERO;
		}
		
		DimensionType dimensionType = DimensionType.fromString(settingsEJB.getVesselLengthOffsetFromBerthType(false));
		
		BigDecimal tolerance = null;
		if(dimensionType == DimensionType.FIXED) {
			tolerance = new BigDecimal(lengthTolerance).multiply(pictureUnitMeterRatio);
		} else {
			tolerance = NumberUtils.multiply(vesselLengthMultipliedByRatio, CommonUtils.divide(new BigDecimal(lengthTolerance), Const.ONE_HUNDRED));
		}
		
		return CommonUtils.divide(tolerance, Const.TWO);
	}
	
	/**
	 * Returns the length plus the full margin, used as the space one vessel occupies when rows or
	 * columns advance. Without the length check the length comes back unchanged. FIXED adds offset
	 * times ratio, for example 120 + 2 × 10 = 140. Other types add the offset as a percentage
	 * through NumberUtils.getIncreasedValueByPercentage. A zero offset is not treated specially
	 * here; under FIXED it simply adds nothing.
	 */
	private BigDecimal getIncreasedVesselLengthAlreadyMultipliedByRatioByTolerance(BigDecimal vesselLengthMultipliedByRatio, BigDecimal pictureUnitMeterRatio) {
		
		if(!settingsEJB.getBerthCheckBoatDimensionsByLength(false)) {
			return vesselLengthMultipliedByRatio;
		}
		
		if(vesselLengthMultipliedByRatio == null) {
			return BigDecimal.ZERO;
		}
		
		Integer lengthTolerance = NumberUtils.zeroIfNull(settingsEJB.getVesselLengthOffsetFromBerth(false)).intValue();
		
		DimensionType dimensionType = DimensionType.fromString(settingsEJB.getVesselLengthOffsetFromBerthType(false));
		
		if(dimensionType == DimensionType.FIXED) {
			return vesselLengthMultipliedByRatio.add(new BigDecimal(lengthTolerance).multiply(pictureUnitMeterRatio));
		} else {
			return NumberUtils.getIncreasedValueByPercentage(vesselLengthMultipliedByRatio, 
					lengthTolerance == null ? null : new BigDecimal(lengthTolerance), 13);
		}
	}
	
	/**
	 * Builds raw entries from the reservation view rows for the filter. Periodic duplicates are
	 * removed first, and daily exit/return events, liveaboards, berth owners and purpose-of-use
	 * colors are each loaded once before the loop. Each row then gets its name from the configured
	 * build instruction, a fill color, an optional outline and type-based default sizes. Sizes are
	 * still unscaled here; setUnknownVesselValues scales them.
	 */
	private List<PlovilaNnprivezSvgData> getPlovilaNnprivezSvgDataForMarinaState(MarinaProxy marinaProxy,
			MarinaStateFilterBindData marinaStateFilterData, Nnpomol nnpomolFilterData) {
		
		//PlovilaSvgData
		// -> Rezervac
		// -> Primary ID (rezervac detail ID);
		// -> Secondary ID (rezervac ID);
		// -> Name; type; color; length; width; transY; transX; rotDegrees; 
		// -> dateFrom; dateTo
		
		List<VRezervac> vRezervacResultList = rezervacEJB.getAllReservationsForMarinaState(marinaStateFilterData, nnpomolFilterData);	
		removePeriodicReservations(vRezervacResultList);
		
		List<PlovilaNnprivezSvgData> plovilaNnprivezSvgDataList = new ArrayList<>(vRezervacResultList.size());
		// TV mode reads a separate name instruction from the marina settings; either one is handed
		// to generateReservationNameFromInstruction for every row.
		String boatNameBuildInstruction = marinaStateFilterData.isTvMode() ? 
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SVG_BOAT_NAME_BUILD_INSTRUCTION_TV) : 
					settingsEJB.getSvgBoatNameBuildInstruction(false);
		
		List<VDogodki> dailyExitReturnEvents = getDailyExitReturnEventsByMarinaStateFilterData(marinaProxy, marinaStateFilterData);
		List<Liveaboard> liveaboards = getLiveaboardsByMarinaStateFilterData(marinaProxy, marinaStateFilterData);
		List<VBerthOwner> berthOwners = getBerthOwnersByMarinaStateFilterData(marinaProxy, marinaStateFilterData);
		Map<String, String> purposeOfUseColorMap = getPurposeOfUseColorMap();
		
		for(VRezervac vRezervac : vRezervacResultList) {
			
			// The main loop groups entries by the two ids and the berth id passed here.
			PlovilaNnprivezSvgData plovilaNnprivezSvgData = new PlovilaNnprivezSvgData(vRezervac, vRezervac.getIdRezervacDetail(),
					vRezervac.getIdRezervac(), vRezervac.getRdDateFrom(), vRezervac.getRdDateTo(), vRezervac.getRdIdPrivez(),
					rezervacEJB.generateReservationNameFromInstruction(marinaProxy, vRezervac, boatNameBuildInstruction, null, null), 
					vRezervac.getNtip(), vRezervac.getDolzina(), vRezervac.getSirina(), vRezervac.getTransXPlovila(), 
					vRezervac.getTransYPlovila(), vRezervac.getRotDegreesPlovila(), vRezervac.getDolzinaPriveza(), 
					vRezervac.getSirinaPriveza(), vRezervac.getTransXPriveza(), vRezervac.getTransYPriveza(), vRezervac.getRotDegreesPriveza(), 
					vRezervac.getObjectType(), vRezervac.getNntipType(), vRezervac.getBarva(), 
					vRezervac.getSvgOblikaTop(), vRezervac.getSvgOblikaFront(), vRezervac.getVisina(), vRezervac.getNnobjektOblika(),
					vRezervac.getCenterPozicijaPlovila(), vRezervac.getRdNamePlacing(), vRezervac.getRdBoatGroupPlacing(), vRezervac.getRdBoatPlacing());
			
			// A purpose-of-use color is stored through setBarva and later overrides, in
			// setColorToVessel, the fill chosen just below.
			String purposeOfUseColor = purposeOfUseColorMap.get(vRezervac.getPurposeOfUse());
			if(StringUtils.isNotBlank(purposeOfUseColor)) {
				plovilaNnprivezSvgData.setBarva(purposeOfUseColor);
			}
			
			String vesselColor = Utils.getHexStringFromColorStringArray(getColorForVRezervac(vRezervac));
			// Fill precedence at this stage: the daily exit/return color when
			// getColorForRezervacBasedOnFilters returns one, otherwise the status color from
			// getColorForVRezervac.
			String newVesselColor = getColorForRezervacBasedOnFilters(marinaProxy, marinaStateFilterData.isShowOnlyPresentBoats(), 
					vRezervac, dailyExitReturnEvents);
			plovilaNnprivezSvgData.setBarvaPlovila(Objects.nonNull(newVesselColor) ? newVesselColor : vesselColor);
			
			setPlovilaNnprivezSvgDataStrokeData(marinaProxy, plovilaNnprivezSvgData, vRezervac, liveaboards, berthOwners);
			
			// Fills only sizes that are missing or zero, so a vessel's own sizes always win over
			// its type's.
			setPlovilaNnprivezSvgDataDimensionsFromRezervac(plovilaNnprivezSvgData, vRezervac);
			
			plovilaNnprivezSvgDataList.add(plovilaNnprivezSvgData);
		}
		
		return plovilaNnprivezSvgDataList;
	}
	
	/**
	 * Keeps one reservation per period. Among rows with the same getIdRezervacPeriod, type
	 * REZERVACIJA and status unconfirmed or confirmed, the first reservation id met is kept, and
	 * every other id is removed together with all of its rows. Example: rows for reservations 7, 8
	 * and 9 sharing a period leave only the rows of 7. The nested scan is quadratic in the row
	 * count.
	 */
	private void removePeriodicReservations(List<VRezervac> vRezervacResultList) {
		Set<Long> rezervacIdsToRemove = new HashSet<>();
		for(VRezervac outerRezervac : vRezervacResultList) {
			// Rows of a reservation already marked are skipped, because their period was handled
			// when the kept reservation was met; ids are looked up through zeroIfNull, so a null
			// id is checked as 0.
			if(rezervacIdsToRemove.contains(NumberUtils.zeroIfNull(outerRezervac.getIdRezervac()))) {
				continue;
			}
			boolean firstEntry = true;
			Long firstRezervacId = null;
			for(VRezervac innerRezervac : vRezervacResultList) {
				if(NumberUtils.isEqualTo(outerRezervac.getIdRezervacPeriod(), innerRezervac.getIdRezervacPeriod())
						&& (RezervacVrsta.fromCode(innerRezervac.getVrsta()) == RezervacVrsta.REZERVACIJA) 
						&& (NumberUtils.isEqualTo(innerRezervac.getrStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode()))
								|| NumberUtils.isEqualTo(innerRezervac.getrStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode())))) {
					if(firstEntry) {
						firstEntry = false;
						firstRezervacId = innerRezervac.getIdRezervac();
					} else if(!Objects.equals(firstRezervacId, innerRezervac.getIdRezervac())) {
						rezervacIdsToRemove.add(innerRezervac.getIdRezervac());
					}
				}
			}
		}
		// Removal goes through the iterator because removing from the list inside a for-each loop
		// would throw ConcurrentModificationException; the list from rezervacEJB is edited in
		// place.
		Iterator<VRezervac> rezervacIterator = vRezervacResultList.iterator();
		while (rezervacIterator.hasNext()) {
			VRezervac rezervac = rezervacIterator.next();
			if(rezervacIdsToRemove.contains(NumberUtils.zeroIfNull(rezervac.getIdRezervac()))) {
				rezervacIterator.remove();
			}
		}
	}
	
	/**
	 * Loaded on every call, though only getColorForRezervacBasedOnFilters reads it; with an owner
	 * filter only that owner's events are fetched.
	 */
	private List<VDogodki> getDailyExitReturnEventsByMarinaStateFilterData(MarinaProxy marinaProxy, MarinaStateFilterBindData marinaStateFilterData) {
		if(Objects.nonNull(marinaStateFilterData.getIdLastnika())) {
			return dogodkiEJB.getAllExitReturnDailyEventsForOwner(marinaProxy, marinaStateFilterData.getIdLastnika());
		} else {
			return dogodkiEJB.getAllExitReturnDailyEvents(marinaProxy);			
		}
	}
	
	/**
	 * Builds a filter entity from the map's date range converted to LocalDate, the ACTIVE status
	 * and the optional owner, and passes it to the liveaboard query;
	 * setDateToFilterNullCheck(true) is set here but not on the berth-owner filter.
	 */
	private List<Liveaboard> getLiveaboardsByMarinaStateFilterData(MarinaProxy marinaProxy, MarinaStateFilterBindData marinaStateFilterData) {
		Liveaboard liveaboardFilterData = new Liveaboard();
		liveaboardFilterData.setDateFrom(DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateFrom()));
		liveaboardFilterData.setDateTo(DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateTo()));
		liveaboardFilterData.setDateToFilterNullCheck(true);
		liveaboardFilterData.setStatus(Liveaboard.Status.ACTIVE.getCode());
		liveaboardFilterData.setIdLastnika(marinaStateFilterData.getIdLastnika());
		return liveaboardEJB.getLiveaboardFilterResultList(marinaProxy, -1, -1, liveaboardFilterData, null);
	}
	
	/**
	 * Same filter shape for ACTIVE berth-owner entries; setPlovilaNnprivezSvgDataStrokeData
	 * matches them on both owner and berth id.
	 */
	private List<VBerthOwner> getBerthOwnersByMarinaStateFilterData(MarinaProxy marinaProxy, MarinaStateFilterBindData marinaStateFilterData) {
		VBerthOwner berthOwnerFilterData = new VBerthOwner();
		berthOwnerFilterData.setDateFrom(DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateFrom()));
		berthOwnerFilterData.setDateTo(DateUtils.convertDateToLocalDate(marinaStateFilterData.getDateTo()));
		berthOwnerFilterData.setStatus(BerthOwner.Status.ACTIVE.getCode());
		berthOwnerFilterData.setIdLastnika(marinaStateFilterData.getIdLastnika());
		return berthOwnerEJB.getBerthOwnerFilterResultList(marinaProxy, -1, -1, berthOwnerFilterData, null);
	}
	
	/**
	 * Maps purpose-of-use code to color for active entries with a color; Collectors.toMap throws
	 * IllegalStateException if two such entries share a code.
	 */
	private Map<String, String> getPurposeOfUseColorMap() {
		List<PurposeOfUse> purposes = sifrantiEJB.getAllActiveEntries(PurposeOfUse.class, "active", YesNoKey.YES.engVal());
		return purposes.stream()
				.filter(p -> StringUtils.isNotBlank(p.getColor()))
				.collect(Collectors.toMap(p -> p.getCode(), p -> p.getColor()));
	}
	
	/**
	 * Returns the daily exit/return color only for a master marina with the show-only-present
	 * filter on and an event for this vessel; otherwise it returns null, which lets the status
	 * color through.
	 */
	private String getColorForRezervacBasedOnFilters(MarinaProxy marinaProxy, boolean showOnlyPresent, VRezervac rezervac, 
			List<VDogodki> dailyExitReturnEvents) {
		if(marinaProxy.isMarinaMaster() && showOnlyPresent && hasVesselDailyEvent(rezervac.getIdPlovila(), dailyExitReturnEvents)) {
			return Utils.getHexStringFromColorStringArray(Config.DAILY_EXIT_RETURN_COLOR);
		}
		return null;
	}
	
	/**
	 * Linear scan matching on vessel id through NumberUtils.isEqualTo; a null or empty list gives
	 * false.
	 */
	private boolean hasVesselDailyEvent(Long idPlovila, List<VDogodki> dailyEvents) {
		if(Utils.isNullOrEmpty(dailyEvents)) {
			return false;
		} else {
			for(VDogodki dailyEvent : dailyEvents) {
				if(NumberUtils.isEqualTo(dailyEvent.getIdPlovila(), idPlovila)) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * A liveaboard match wins and returns early; otherwise an outline is added when the vessel's
	 * owner owns the berth this detail occupies. Both outlines use width Const.THREE, and neither
	 * is set when its color setting is empty.
	 */
	private void setPlovilaNnprivezSvgDataStrokeData(MarinaProxy marinaProxy, PlovilaNnprivezSvgData plovilaNnprivezSvgData, VRezervac vRezervac,
			List<Liveaboard> liveaboards, List<VBerthOwner> berthOwners) {
		String[] vesselLiveaboardColor = settingsEJB.getVesselLiveaboardColor(false);
		if(Utils.isNotNullOrEmpty(vesselLiveaboardColor) && doesLiveaboardListContainIdPlovila(liveaboards, vRezervac.getIdPlovila())) {
			plovilaNnprivezSvgData.setRobPlovila(true);
			plovilaNnprivezSvgData.setSirinaRobaPlovila(Const.THREE);
			plovilaNnprivezSvgData.setBarvaRobaPlovila(Utils.getHexStringFromColorStringArray(vesselLiveaboardColor));
			return;
		}
		// This color is read per marina through marinaProxy, unlike the liveaboard color above,
		// which takes no marina argument.
		String[] boatAndBerthOwnerColor = settingsEJB.getMarinaMarinaStringArraySetting(marinaProxy, SNastavitveNaziv.BOAT_AND_BERTH_OWNER_COLOR, false);
		if(Utils.isNotNullOrEmpty(boatAndBerthOwnerColor) && doesBerthOwnerListContainIdLastnikaAndIdPrivez(berthOwners, 
				vRezervac.getIdLastnika(), vRezervac.getRdIdPrivez())) {
			plovilaNnprivezSvgData.setRobPlovila(true);
			plovilaNnprivezSvgData.setSirinaRobaPlovila(Const.THREE);
			plovilaNnprivezSvgData.setBarvaRobaPlovila(Utils.getHexStringFromColorStringArray(boatAndBerthOwnerColor));
			return;
		}
	}
	
	private boolean doesLiveaboardListContainIdPlovila(List<Liveaboard> liveaboards, Long idPlovila) {
		return liveaboards.stream().anyMatch(lb -> NumberUtils.isEqualTo(lb.getIdPlovila(), idPlovila));
	}
	
	private boolean doesBerthOwnerListContainIdLastnikaAndIdPrivez(List<VBerthOwner> berthOwners, Long idLastnika, Long idPrivez) {
		return berthOwners.stream().anyMatch(bo -> NumberUtils.isEqualTo(bo.getIdLastnika(), idLastnika) && NumberUtils.isEqualTo(bo.getIdPrivez(), idPrivez));
	}

	/**
	 * Copies the type's default length, width and height only into slots that are empty or zero,
	 * and only when that type default is itself non-empty.
	 */
	private void setPlovilaNnprivezSvgDataDimensionsFromRezervac(PlovilaNnprivezSvgData plovilaNnprivezSvgData, VRezervac vRezervac) {
		if(NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getDolzinaPlovila()) && !NumberUtils.isEmptyOrZero(vRezervac.getNntipDolzina())) {
			 plovilaNnprivezSvgData.setDolzinaPlovila(vRezervac.getNntipDolzina());
		}
		if(NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getSirinaPlovila()) && !NumberUtils.isEmptyOrZero(vRezervac.getNntipSirina())) {
			 plovilaNnprivezSvgData.setSirinaPlovila(vRezervac.getNntipSirina());
		}
		if(NumberUtils.isEmptyOrZero(plovilaNnprivezSvgData.getVisinaPlovila()) && !NumberUtils.isEmptyOrZero(vRezervac.getNntipVisina())) {
			 plovilaNnprivezSvgData.setVisinaPlovila(vRezervac.getNntipVisina());
		}
	}
	
	/**
	 * Builds a legend with one entry for each fill color that getColorForVRezervac can return, in
	 * a fixed order: the Config constants first, then the charter color and the three contract
	 * colors from settings. Each color array is turned into a CSV string, and the second
	 * constructor argument is always null.
	 */
	@Override
	public List<ColorRGBData> getReservationColors() {
		List<ColorRGBData> colorList = new ArrayList<>();
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(Config.COLOR_ALARM), null));
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(Config.COLOR_CHECKIN_CONTRACT_VESSEL_NOT_ON_OWN_BERTH_IN_DIFFRENT_LOCATION), null));
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(Config.COLOR_CONFIRMED_RESERVATION), null));
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(Config.COLOR_UNCONFIRMED_RESERVATION), null));
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(Config.COLOR_CHECKIN_TRANSIT_VESSEL), null));
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(Config.COLOR_CHECKOUT_RESERVATION), null));
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(Config.COLOR_CHECKIN_RESERVATION), null));
		colorList.add(new ColorRGBData(Utils.getStringCSVFromStringRGBArray(settingsEJB.getVesselCharterColor(false)), null));
		ColorRGBData contractReservationColor = new ColorRGBData(
				Utils.getStringCSVFromStringRGBArray(settingsEJB.getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_RESERVATION_COLOR, false)), null);
		colorList.add(contractReservationColor);
		ColorRGBData contractReservationNonOnContractBerthColor = new ColorRGBData(
				Utils.getStringCSVFromStringRGBArray(settingsEJB.getMarinaMarinaStringArraySetting(null, 
						SNastavitveNaziv.CONTRACT_RESERVATION_NOT_ON_CONTRACT_BERTH_COLOR, false)), null);
		colorList.add(contractReservationNonOnContractBerthColor);
		ColorRGBData contractNotInMarinaReservationColor = new ColorRGBData(
				Utils.getStringCSVFromStringRGBArray(settingsEJB.getMarinaMarinaStringArraySetting(null, 
						SNastavitveNaziv.CONTRACT_NOT_IN_MARINA_RESERVATION_COLOR, false)), null);
		colorList.add(contractNotInMarinaReservationColor);
		
		//Source of color for rezervacs, checked in method getColorForVRezervac
		return colorList;
	}
	
	/**
	 * Picks the fill by precedence: a charter vessel with a configured charter color, then an
	 * alarm detail status, then the type. POGODBA branches on detail status, TRANZIT on
	 * REZERVACIJA_PRIJAVLJENA, and REZERVACIJA on confirmation with an hourly refinement; any
	 * other type gets COLOR_ALARM. Example: a TRANZIT detail with status REZERVACIJA_PRIJAVLJENA
	 * returns COLOR_CHECKIN_TRANSIT_VESSEL.
	 */
	@Override
	public String[] getColorForVRezervac(VRezervac vRezervac) {
		
		// A charter vessel without a configured charter color falls through to the status rules
		// below.
		if(vRezervac.isCharterVessel() && Objects.nonNull(settingsEJB.getVesselCharterColor(false))) {
			return settingsEJB.getVesselCharterColor(false);
		}
		
		if(NumberUtils.isEqualTo(vRezervac.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_ALARM.getCode()))) {
			return Config.COLOR_ALARM;
		}
		
		if(StringUtils.areTrimmedUpperStrEql(vRezervac.getVrsta(), RezervacVrsta.POGODBA.getCode())) {
			// For POGODBA with REZERVACIJA_PRIJAVLJENA the berth flags decide: getRdContractBerth
			// first, then getRdContractBerthSameLoc, then the different-location constant.
			if(NumberUtils.isEqualTo(vRezervac.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
				if(StringUtils.getBoolFromEngStr(vRezervac.getRdContractBerth())) {
					return settingsEJB.getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_RESERVATION_COLOR, false);
				} else if(StringUtils.getBoolFromEngStr(vRezervac.getRdContractBerthSameLoc())) {
					return settingsEJB.getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_RESERVATION_NOT_ON_CONTRACT_BERTH_COLOR, false);
				} else {
					return Config.COLOR_CHECKIN_CONTRACT_VESSEL_NOT_ON_OWN_BERTH_IN_DIFFRENT_LOCATION;
				}
			} else if(NumberUtils.isEqualTo(vRezervac.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
				return settingsEJB.getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_RESERVATION_COLOR, false);
			} else if(NumberUtils.isEqualTo(vRezervac.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode()))) {
				return settingsEJB.getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_NOT_IN_MARINA_RESERVATION_COLOR, false);
			} else {
				return Config.COLOR_CONFIRMED_RESERVATION;
			}
		} else if(StringUtils.areTrimmedUpperStrEql(vRezervac.getVrsta(), RezervacVrsta.TRANZIT.getCode())) {
			if(NumberUtils.isEqualTo(vRezervac.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
				return Config.COLOR_CHECKIN_TRANSIT_VESSEL;
			} else {
				return Config.COLOR_CONFIRMED_RESERVATION;
			}
		} else if(StringUtils.areTrimmedUpperStrEql(vRezervac.getVrsta(), RezervacVrsta.REZERVACIJA.getCode())) {
			if(NumberUtils.isEqualTo(vRezervac.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode()))) {
				// Only a confirmed hourly reservation consults getColorForHourlyReservation; a
				// null result falls through to the normal confirmed color.
				if(StringUtils.getBoolFromEngStr(vRezervac.getHourly())) {
					String[] hourlyColor = getColorForHourlyReservation(vRezervac);
					if(Objects.nonNull(hourlyColor)) {
						return hourlyColor;						
					}
				}
				return Config.COLOR_CONFIRMED_RESERVATION;
			} else {
				return Config.COLOR_UNCONFIRMED_RESERVATION;
			}
		} else {
			return Config.COLOR_ALARM;
		}
	}
	
	/**
	 * Compares against the current time on every call. A start before now with a blank check-in
	 * status gives alarm, and so does an end before now with a check-in status that is not a
	 * checkout. Otherwise a checkout or check-in status picks its color, and null means no rule
	 * applied. Example: a reservation that ended an hour ago and still carries a check-in returns
	 * COLOR_ALARM.
	 */
	private String[] getColorForHourlyReservation(VRezervac rezervac) {
		Date currentDate = new Date();
		
		if(Utils.isBefore(rezervac.getrDateFrom(), currentDate) && StringUtils.isBlank(rezervac.getCheckinStatus())) {
			return Config.COLOR_ALARM;
		} else if(Utils.isBefore(rezervac.getrDateTo(), currentDate) && StringUtils.isNotBlank(rezervac.getCheckinStatus())
				&& !rezervac.getCheckinStatusType().isCheckoutOrManualCheckout()) {
			return Config.COLOR_ALARM;
		} else if(StringUtils.isNotBlank(rezervac.getCheckinStatus())) {
			if(rezervac.getCheckinStatusType().isCheckoutOrManualCheckout()) {
				return Config.COLOR_CHECKOUT_RESERVATION;
			} else if(rezervac.getCheckinStatusType().isCheckin()) {
				return Config.COLOR_CHECKIN_RESERVATION;
			}
		} 
		return null;
	}
	
	/**
	 * Returns a CSS color name by precedence: black for alarm status, red for any owner alarm
	 * situation reported by kupciEJB from balance and overdue-invoice data. Black follows when
	 * getBoatOpenWoNumber and getBoatOpenServicesNumber are both empty or zero, and blueviolet
	 * covers the rest.
	 */
	@Override
	public String getTextColorForVRezervac(MarinaProxy marinaProxy, VRezervac vRezervac) {
		
		if(NumberUtils.isEqualTo(vRezervac.getRdStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_ALARM.getCode()))) {
			return "black";
		}
		
		if(kupciEJB.doesOwnerHaveAnyAlarmSituationForColoring(marinaProxy, vRezervac.getIdLastnika(), vRezervac.getOwnerNegativeBalance(), vRezervac.getOwnerOverdueInvoices())) {
			return "red";
		}
		
		if(NumberUtils.isEmptyOrZero(vRezervac.getBoatOpenWoNumber()) && NumberUtils.isEmptyOrZero(vRezervac.getBoatOpenServicesNumber())) {
			return "black";
		}
		
		return "blueviolet";
	}
	
	/**
	 * A zero or null id returns false without a lookup, and so does a detail that cannot be found.
	 */
	@Override
	public boolean isRezervacDetailPositionTuned(Long idRezervacDetail) {
		if(NumberUtils.isEmptyOrZero(idRezervacDetail)) {
			return false;
		}
		RezervacDetail rezervacDetail = utilsEJB.findEntity(RezervacDetail.class, idRezervacDetail); 
		return Objects.nonNull(rezervacDetail) ?  rezervacDetail.isPositionTuned() : false;
	}
	
	/**
	 * Writes the position onto the entity returned by findEntity with no explicit merge or flush,
	 * and does nothing when the id matches no detail.
	 */
	@Override
	public void updateRezervacDetailSvg(MarinaProxy marinaProxy, Long idRezervacDetail, BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees) {
		RezervacDetail rezervacDetail = utilsEJB.findEntity(RezervacDetail.class, idRezervacDetail);
		if(Objects.nonNull(rezervacDetail)) {
			rezervacDetail.setTransX(transX);
			rezervacDetail.setTransY(transY);
			rezervacDetail.setRotDegrees(rotDegrees);
		}
	}

	/**
	 * Copies tuned positions from the source reservation's current active details to the target's
	 * details on the same berth id. It returns before loading the target list when no source
	 * detail is tuned. Every target detail on a matching berth is updated, and if two tuned source
	 * details share a berth, the later one in the list wins.
	 */
	@Override
	public void transferRezervacDetailsFromOneReservationToAnother(Rezervac rezervacFrom, Rezervac rezervacTo) {
		List<RezervacDetail> rezervacDetailsFrom = rezervacdetailEJB.getCurrentActiveRezervacDetailsForRezervac(rezervacFrom);
		
		if(rezervacDetailsFrom.stream().noneMatch(rd -> rd.isPositionTuned())) {
			return;
		}
		
		List<RezervacDetail> rezervacDetailsTo = rezervacdetailEJB.getCurrentActiveRezervacDetailsForRezervac(rezervacTo);
		
		for(RezervacDetail rezervacDetailFrom : rezervacDetailsFrom) {
			if(!rezervacDetailFrom.isPositionTuned()) {
				continue;
			}
			
			for(RezervacDetail rezervacDetailTo : rezervacDetailsTo) {
				if(NumberUtils.isEqualTo(rezervacDetailFrom.getIdPrivez(), rezervacDetailTo.getIdPrivez())) {
					rezervacDetailTo.setTransX(rezervacDetailFrom.getTransX());
					rezervacDetailTo.setTransY(rezervacDetailFrom.getTransY());
					rezervacDetailTo.setRotDegrees(rezervacDetailFrom.getRotDegrees());
				}
			}
		}
	}
}
