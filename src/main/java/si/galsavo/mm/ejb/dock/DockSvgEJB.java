/*
 * Stores and reads where each dock is drawn on a marina SVG map: its offset, rotation, length and
 * width. Single inserts, updates and deletes go through the shared entity helper, and a relative
 * update adds offsets to the stored values. The list query joins each placement with the dock's
 * master data, then adjusts every row for drawing. New placements are worked out from two picked
 * map points, with metre sizes scaled by a picture-units-per-metre ratio that is reused if the
 * location already has one, or else computed from this dock and saved.
 */
package si.galsavo.mm.ejb.dock;

import static java.util.Objects.nonNull;

import java.math.BigDecimal;
import java.util.List;

import javax.ejb.EJB;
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
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.NnpomolSvg;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.ConfigPropertiesType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnpomolSvgData;

@Stateless
public class DockSvgEJB implements DockSvgEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private BerthSvgEJBLocal berthSvgEJB;
	

	@Override
	public void removeNnpomolSvg(MarinaProxy marinaProxy, String sifra) {
		NnpomolSvg nnpomolSvg = em.find(NnpomolSvg.class, sifra);
		utilsEJB.deleteEntity(marinaProxy, nnpomolSvg);
	}

	@Override
	public void insertNnpomolSvg(MarinaProxy marinaProxy, NnpomolSvg nnpomolSvg) {
		utilsEJB.insertEntity(marinaProxy, nnpomolSvg);
	}

	@Override
	public void updateNnpomolSvg(MarinaProxy marinaProxy, NnpomolSvg nnpomolSvg) {
		utilsEJB.updateEntity(marinaProxy, nnpomolSvg);
	}

	@Override
	public void updateNnpomolSvg(MarinaProxy marinaProxy, String sifra, BigDecimal transX, BigDecimal transY, BigDecimal rotDegrees) {
		// The arguments are offsets added to the stored values, not new values; a null or zero
		// argument leaves that part unchanged. Example: a stored transX of 10 with transX 2.5
		// becomes 12.5. A placement must already exist for sifra.
		NnpomolSvg nnpomolSvg = em.find(NnpomolSvg.class, sifra);
		if(!NumberUtils.isEmptyOrZero(transX)) {
			nnpomolSvg.setTransX(nnpomolSvg.getTransX().add(transX));
		}
		if(!NumberUtils.isEmptyOrZero(transY)) {
			nnpomolSvg.setTransY(nnpomolSvg.getTransY().add(transY));
		}
		if(!NumberUtils.isEmptyOrZero(rotDegrees)) {
			nnpomolSvg.setRotDegrees(nnpomolSvg.getRotDegrees().add(rotDegrees));
		}
		utilsEJB.updateEntity(marinaProxy, nnpomolSvg);
	}

	@Override
	public void removeAllNnpomolSvg() {
		// This bulk JPQL delete skips utilsEJB, so unlike the other writes it does not pass
		// through marinaProxy.
		em.createNamedQuery("NnpomolSvg.removeAll").executeUpdate();
	}

	@Override
	public List<NnpomolSvgData> getNnpomolSvgDataList(Nnpomol nnpomolFilterData) {
		String queryStr = getQueryStringForNnpomolSvgData(nnpomolFilterData);
		TypedQuery<NnpomolSvgData> query = getQueryForNnpomolSvgData(queryStr, nnpomolFilterData);
		List<NnpomolSvgData> nnpomolSvgDataList = query.getResultList();
		// The configured decimal places are read on every call, and parseInt throws if the setting
		// is not an integer.
		Integer decimalPlaces = Integer.parseInt(ConfigUtils.getProperty(ConfigPropertiesType.MARINA_STATE_SVG_ROUNDING_DECIMALPLACES));
		for (NnpomolSvgData nnpomolSvgData : nnpomolSvgDataList) {
			setNameToDock(nnpomolSvgData);
			setColorToDock(nnpomolSvgData);
			setTransparencyToDock(nnpomolSvgData);
			setSvgShapeToDock(nnpomolSvgData);
			// Rounding runs last, after the other setters have filled in the row's values.
			nnpomolSvgData.roundAllDecimalNumbers(decimalPlaces);
		}
		return nnpomolSvgDataList;
	}
	
	private String getQueryStringForNnpomolSvgData(Nnpomol nnpomolFilterData) {
		StringBuilder queryBuilder = new StringBuilder();
		// The constructor expression arguments must match the NnpomolSvgData constructor in order
		// and type.
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.NnpomolSvgData(NP.sifra, NP.naziv, NS.transX, NS.transY, NS.rotDegrees, NS.sirina, ");
		queryBuilder.append("NS.dolzina, NP.nnpomolType, NP.barva, NP.svgOblikaTop, NP.svgOblikaFront, NP.hotspot, NP.hotspotZoom, NP.transparentnost) ");
		queryBuilder.append("FROM NnpomolSvg NS, Nnpomol NP WHERE NS.sifra = NP.sifra ");
		// With a null filter, every placed dock is returned.
		if(nonNull(nnpomolFilterData)) {
			if(nonNull(nnpomolFilterData.getNnlocationId())) {
				// This clause must be added under exactly the same condition as the setParameter
				// call in getQueryForNnpomolSvgData, or the query has an unbound or unknown
				// parameter.
				queryBuilder.append("AND NP.nnlocationId = :nnlocationId ");
			}
			if(Utils.getPrimitiveFromBoolean(nnpomolFilterData.getExcludeHotspot())) {
				queryBuilder.append("AND (NP.hotspot IS NULL OR NP.hotspot = 'N') ");
			}
		}
		return queryBuilder.toString();
	}
	
	private TypedQuery<NnpomolSvgData> getQueryForNnpomolSvgData(String queryStr, Nnpomol nnpomolFilterData) {
		TypedQuery<NnpomolSvgData> query = em.createQuery(queryStr, NnpomolSvgData.class);
		if(nonNull(nnpomolFilterData) && nonNull(nnpomolFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", nnpomolFilterData.getNnlocationId());
		}
		return query;
	}
	
	private void setNameToDock(NnpomolSvgData dock) {
		// Hotspot docks are drawn without a label.
		if(StringUtils.getBoolFromEngStr(dock.getHotspot())) {
			dock.setNaziv("");
		}
	}
	
	private void setColorToDock(NnpomolSvgData dock) {
		if(StringUtils.isBlank(dock.getBarva())) {
			dock.setBarvaPomola(Utils.getHexStringFromColorStringArray(Config.DEFAULT_COLOR_DOCK_DEFAULT));
		} else {
			dock.setBarvaPomola(Utils.getHexStringFromColorCSVString(dock.getBarva()));
		}
	}
	
	private void setTransparencyToDock(NnpomolSvgData dock) {
		// The stored flag is replaced with an opacity string: a true flag gives "0.0" (invisible),
		// otherwise "1.0" (opaque).
		if(StringUtils.getBoolFromEngStr(dock.getTransparentnost())) {
			dock.setTransparentnost("0.0");
		} else {
			dock.setTransparentnost("1.0");
		}
	}
	
	private void setSvgShapeToDock(NnpomolSvgData dock) {
		if(StringUtils.isBlank(dock.getSvgOblikaTop())) {
			// With no top-view shape, the dock falls back to a 64 by 64 square path starting at
			// its own origin.
			dock.setSvgOblikaPomola("m 0.0,0.0 64.0,0 0,64.0 -64.0,0 z");
		} else {
			dock.setSvgOblikaPomola(dock.getSvgOblikaTop());
		}
	}

	@Override
	public void calculateAndInsertNnpomolSvgFromSelectedPointsAndDock(MarinaProxy marinaProxy, MapPoint firstPoint, MapPoint secondPoint, Nnpomol dock, Long locationId)
			throws CheckException {
		// Both sizes are needed because each is scaled into picture units below.
		if(NumberUtils.isEmptyOrZero(dock.getDolzina()) || NumberUtils.isEmptyOrZero(dock.getSirina())) {
			throw new CheckException(marinaProxy.getTranslation("NO_DIMENSIONS_INSERTED_FOR_OBJECT"));
		}
		NnpomolSvg existingNnpomolSvg = em.find(NnpomolSvg.class, dock.getSifra());
		if(existingNnpomolSvg != null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_IS_ALREADY_DRAWN", marinaProxy.getTranslation("DOCK_NS") + " " + dock.getNaziv()));
		}
		double deltaY = secondPoint.getY().negate().subtract(firstPoint.getY().negate()).doubleValue();
		double deltaX = secondPoint.getX().subtract(firstPoint.getX()).doubleValue();
		double angleRad = Math.atan2(deltaY, deltaX);
		double angleDeg = Math.toDegrees(angleRad);
		BigDecimal pictureUnitMeterRatio = getOrCalculatePictureUnitMeterRatio(marinaProxy, deltaX, deltaY, dock, locationId);
		NnpomolSvg nnpomolSvg = new NnpomolSvg();
		nnpomolSvg.setSifra(dock.getSifra());
		// The first point is the dock's anchor; the second point only sets direction and, when no
		// ratio exists yet, the scale.
		nnpomolSvg.setTransX(firstPoint.getX());
		nnpomolSvg.setTransY(firstPoint.getY());
		nnpomolSvg.setRotDegrees(BigDecimal.valueOf(angleDeg).negate());
		nnpomolSvg.setDolzina(dock.getDolzina().multiply(pictureUnitMeterRatio));
		nnpomolSvg.setSirina(dock.getSirina().multiply(pictureUnitMeterRatio));
		insertNnpomolSvg(marinaProxy, nnpomolSvg);
	}
	
	private BigDecimal getOrCalculatePictureUnitMeterRatio(MarinaProxy marinaProxy, double deltaX, double deltaY, Nnpomol dock, Long locationId) {
		BigDecimal savedRatio = berthSvgEJB.getPictureUnitMeterRatio(true, null, locationId);
		if(!NumberUtils.isEmptyOrZero(savedRatio)) {
			return savedRatio;
		} else {
			// The line between the two points is taken to span the dock's width. Example: deltaX
			// 30 and deltaY 40 give 50 units; with a width of 5 m the ratio is 10 units per metre,
			// and it is saved for the location's later drawings.
			double lineLength = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
			BigDecimal ratio = new BigDecimal(lineLength / dock.getSirina().doubleValue());
			berthSvgEJB.updatePictureUnitMeterRatio(marinaProxy, ratio, null, locationId);
			return ratio;
		}
	}
}
