/*
 * Manages where location shapes sit on a marina graphic: each NnlocationSvg row holds a
 * translation, a rotation, and a length and width in picture units for one location. A placement
 * is created from two points picked on the picture. Their direction gives the rotation, and their
 * distance divided by the location's width calibrates a picture-unit-per-meter ratio. That ratio
 * is saved as a setting on first use and reused afterwards. Placements can also be shifted by
 * relative amounts, removed singly or all at once, listed per user with a default color and shape
 * filled in, and used for counting berths on the graphic.
 */
package si.galsavo.mm.ejb.location;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSvgEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationSvg;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnlocationSvgData;

@Stateless
@LocalBean
public class LocationSvgEJB implements LocationSvgEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
    private SettingsEJBLocal settingsEJB;
	@EJB
	private BerthSvgEJBLocal berthSvgEJB;

	/**
	 * The id is read after utilsEJB.insertEntity has handled the entity, so it depends on that
	 * call assigning it.
	 */
	@Override
	public Long insertLocationSvg(MarinaProxy marinaProxy, NnlocationSvg nnlocationSvg) {
		utilsEJB.insertEntity(marinaProxy, nnlocationSvg);
		return nnlocationSvg.getId();
	}
	
	@Override
	public void updateLoctationSvg(MarinaProxy marinaProxy, NnlocationSvg nnlocationSvg) {
		utilsEJB.updateEntity(marinaProxy, nnlocationSvg);
	}
	
	/**
	 * The arguments are deltas added to the stored values, not replacements. A null or zero delta
	 * leaves its field unchanged. For example, a stored transX of 100 with delta 5 becomes 105. A
	 * non-zero delta requires the stored value to be non-null, since add is called on it.
	 */
	@Override
	public void updateLocationSvg(MarinaProxy marinaProxy, Long id, BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees) {
		NnlocationSvg locationSvg = utilsEJB.findEntity(NnlocationSvg.class, id);
		if(!NumberUtils.isEmptyOrZero(transX)) {
			locationSvg.setTransX(locationSvg.getTransX().add(transX));
		}
		if(!NumberUtils.isEmptyOrZero(transY)) {
			locationSvg.setTransY(locationSvg.getTransY().add(transY));
		}
		if(!NumberUtils.isEmptyOrZero(rotDegrees)) {
			locationSvg.setRotDegrees(locationSvg.getRotDegrees().add(rotDegrees));
		}		
		updateLoctationSvg(marinaProxy, locationSvg);
	}

	@Override
	public void removeLocationSvg(MarinaProxy marinaProxy, Long id) {
		NnlocationSvg locationSvg = utilsEJB.findEntity(NnlocationSvg.class, id);
		utilsEJB.deleteEntity(marinaProxy, locationSvg);
	}
	
	/**
	 * This runs as a JPQL bulk statement through executeUpdate, so NnlocationSvg entities already
	 * loaded in the persistence context are not changed by it.
	 */
	@Override
	public void removeAllLocationSvg() {
		em.createNamedQuery("NnlocationSvg.removeAll").executeUpdate();
	}
	
	/**
	 * Returns the first matching placement, or null when the location has not been drawn.
	 */
	@Override
	public NnlocationSvg getNnlocationSvgByNnlocationId(Long nnlocationId) {
		TypedQuery<NnlocationSvg> query = em.createNamedQuery("NnlocationSvg.getByNnlocationId", NnlocationSvg.class);
		query.setParameter("nnlocationId", nnlocationId);
		return QueryUtils.getFirstResultOrNull(query);
	}

	/**
	 * A blank user name returns an empty list without querying. Each returned row gets its display
	 * color and shape filled in before it is handed back.
	 */
	@Override
	public List<NnlocationSvgData> getNnlocationSvgDataList(String nuser) {
		if(StringUtils.isBlank(nuser)) {
			return new ArrayList<>();
		}
		TypedQuery<NnlocationSvgData> query = em.createNamedQuery("NnlocationSvg.getDataByUser", NnlocationSvgData.class);
		query.setParameter("nuser", nuser);
		List<NnlocationSvgData> nnlocationSvgDataList = query.getResultList();
		for(NnlocationSvgData nnlocationSvgData: nnlocationSvgDataList) {
			setColorToLocation(nnlocationSvgData);
			setSvgShapeToLocation(nnlocationSvgData);
		}
		return nnlocationSvgDataList;
	}
	
	/**
	 * A blank stored color falls back to the configured default color array. Otherwise the stored
	 * comma-separated color is converted to a hex string.
	 */
	private void setColorToLocation(NnlocationSvgData location) {
		if(StringUtils.isBlank(location.getBarva())) {
			location.setBarvaLokacije(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_LOCATION_DEFAULT));
		} else {
			location.setBarvaLokacije(Utils.getHexStringFromColorCSVString(location.getBarva()));
		}
	}
	
	/**
	 * The default shape is a relative SVG path for a 64 by 64 square starting at the origin.
	 */
	private void setSvgShapeToLocation(NnlocationSvgData location) {
		if(StringUtils.isBlank(location.getSvgOblikaTop())) {
			location.setSvgOblikaLokacije("m 0.0,0.0 64.0,0 0,64.0 -64.0,0 z");
		} else {
			location.setSvgOblikaLokacije(location.getSvgOblikaTop());
		}
	}

	/**
	 * The location must have a non-zero length and width, and it must not already have a
	 * placement; otherwise a translated CheckException is thrown before anything is written.
	 */
	@Override
	public void calculateAndInsertNnlocationSvgFromSelectedPointsAndLocation(MarinaProxy marinaProxy, MapPoint firstPoint, MapPoint secondPoint, Nnlocation location) throws CheckException {
		if(NumberUtils.isEmptyOrZero(location.getDolzina()) || NumberUtils.isEmptyOrZero(location.getSirina())) {
			throw new CheckException(marinaProxy.getTranslation("NO_DIMENSIONS_INSERTED_FOR_OBJECT"));
		}
		NnlocationSvg existingNnlocationSvg = getNnlocationSvgByNnlocationId(location.getId_2());
		if(existingNnlocationSvg != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_IS_ALREADY_DRAWN", new StringBuilder(String.valueOf(marinaProxy.getTranslation("MARINA_LOCATION"))).append(" ").append(location.getOpis()).toString()));
		}
		//top left is 0,0 with the Y axis pointing down, so Y values are negated
		double deltaY = secondPoint.getY().negate().subtract(firstPoint.getY().negate()).doubleValue();
		double deltaX = secondPoint.getX().subtract(firstPoint.getX()).doubleValue();
		//calculate angle
		double angleRad = Math.atan2(deltaY, deltaX);
		double angleDeg = Math.toDegrees(angleRad);
		//ratio between picture units and meters
		BigDecimal pictureUnitMeterRatio = getOrCalculatePictureUnitMeterRatio(marinaProxy, deltaX, deltaY, location);
		// The translation is the first point as picked. Rotation is negated back into the y-down
		// picture convention. Length and width in meters are scaled into picture units, so a
		// length of 12 with a ratio of 5 becomes 60.
		NnlocationSvg nnlocationSvg = new NnlocationSvg();
		nnlocationSvg.setNnlocationId(location.getId_2());
		nnlocationSvg.setTransX(firstPoint.getX());
		nnlocationSvg.setTransY(firstPoint.getY());
		nnlocationSvg.setRotDegrees(BigDecimal.valueOf(angleDeg).negate());
		nnlocationSvg.setDolzina(location.getDolzina().multiply(pictureUnitMeterRatio));
		nnlocationSvg.setSirina(location.getSirina().multiply(pictureUnitMeterRatio));
		insertLocationSvg(marinaProxy, nnlocationSvg);
	}

	/**
	 * A saved non-zero ratio always wins, so only the first drawn location calibrates the scale.
	 * Otherwise the distance between the points is divided by the location's width. For example,
	 * deltas of 30 and 40 give a distance of 50, which for a width of 5 is a ratio of 10.
	 */
	private BigDecimal getOrCalculatePictureUnitMeterRatio(MarinaProxy marinaProxy, double deltaX, double deltaY, Nnlocation location) {
		BigDecimal savedRatio = settingsEJB.getPictureUnitMeterRatioMarinaLocations(true);
		if(!NumberUtils.isEmptyOrZero(savedRatio)) {
			return savedRatio;
		}
		double lineLength = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
		BigDecimal ratio = new BigDecimal(lineLength/location.getSirina().doubleValue());
		settingsEJB.addOrUpdateSetting(marinaProxy, SNastavitveNaziv.PICTURE_UNIT_METER_RATIO_MARINA_LOCATIONS.getName(), ratio, false);
		return ratio;
	}
	
	/**
	 * A null location id counts matching berths on the graphic across all locations through the
	 * berth SVG bean. Otherwise a named query counts them for that location, and a null result
	 * becomes 0.
	 */
	@Override
	public Long countBerthsOnGraphicByNnlocationIdAndObjekt(Long nnlocationId, String objekt) {
		if(nnlocationId == null) {
			return berthSvgEJB.countAllBerthsOnGraphicByObjekt(objekt);
		}
		TypedQuery<Long> query = em.createNamedQuery("VPrivezLocation.countAllGraphicNnlocationIdAndObjekt", Long.class);
		query.setParameter("nnlocationId", nnlocationId);
		query.setParameter("objekt", objekt);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
}
