/*
 * Manages a vessel's motor records and keeps the vessel's three numbered motor slots in step with
 * them. Insert, update and delete first copy a motor's values into the vessel slot that its
 * oldCode names ("1", "2" or "3"), save the vessel through plovilaEJB, and only then write the
 * motor through utilsEJB. Listing works in two steps: a filtered, sorted and optionally paged
 * query returns motor ids, and a second query loads the VPlovilaMotor view rows for those ids. A
 * new motor with no id is given the first slot code not yet used by its vessel's other motors.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.Collections;
import java.util.LinkedHashMap;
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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PlovilaMotor;
import si.galsavo.mm.entities.VPlovilaMotor;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselMotorEJB implements VesselMotorEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
	@Override
	public Long insertPlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor) {
		// The vessel slot is synced first; this does nothing when oldCode is blank or the vessel
		// cannot be found.
		updatePlovilaFromPlovilaMotor(marinaProxy, plovilaMotor);
		utilsEJB.insertEntity(marinaProxy, plovilaMotor);
		return plovilaMotor.getId();
	}

	@Override
	public void updatePlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor) {
		updatePlovilaFromPlovilaMotor(marinaProxy, plovilaMotor);
		utilsEJB.updateEntity(marinaProxy, plovilaMotor);
	}

	@Override
	public void deletePlovilaMotor(MarinaProxy marinaProxy, Long id) {
		// An id with no matching motor makes the delete a silent no-op.
		PlovilaMotor plovilaMotor = utilsEJB.findEntity(PlovilaMotor.class, id);
		if (plovilaMotor == null) {
			return;
		}
		// A motor with no slot code never touched the vessel, so only coded motors clear their
		// slot.
		if (!StringUtils.isBlank(plovilaMotor.getOldCode())) {
			// Only the vessel id and slot code are copied, so the vessel's slot takes the
			// remaining values of an otherwise empty motor.
			PlovilaMotor plovilaMotorNullValues = new PlovilaMotor();
			plovilaMotorNullValues.setIdPlovila(plovilaMotor.getIdPlovila());
			plovilaMotorNullValues.setOldCode(plovilaMotor.getOldCode());
			updatePlovilaFromPlovilaMotor(marinaProxy, plovilaMotorNullValues);
		}
		// The vessel is updated before the motor row is removed.
		utilsEJB.deleteEntity(marinaProxy, plovilaMotor);
	}

	@Override
	public Long getPlovilaMotorFilterResultsCount(MarinaProxy marinaProxy, VPlovilaMotor plovilaMotorFilterData) {
		// Passing true gives a COUNT query over the same filter, so the count matches the list
		// query.
		String queryStr = createQueryStringWithoutSortConditionForPlovilaMotor(plovilaMotorFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPlovilaMotor(Long.class, plovilaMotorFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPlovilaMotor> getPlovilaMotorFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPlovilaMotor plovilaMotorFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The "V" prefix must match the alias used in both the id query and the object query.
		String sortCriteria = getPlovilaMotorSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForPlovilaMotor(plovilaMotorFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForPlovilaMotor(Long.class, plovilaMotorFilterData, queryIdStr);
		List<Long> idList;
		// Both -1 means no paging and all matching ids are fetched, as
		// getMissingOldCodeFromExistingMotors does.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {	
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early avoids running an IN query with an empty list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort is applied again because IN does not keep the order of the id list.
		String queryObjectStr = " SELECT V FROM VPlovilaMotor V WHERE V.idPlovilaMotor IN :idList " + sortCriteria;
		TypedQuery<VPlovilaMotor> queryObject = em.createQuery(queryObjectStr, VPlovilaMotor.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForPlovilaMotor(VPlovilaMotor plovilaMotorFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VPlovilaMotor V ");
		} else {
			queryBuilder.append("SELECT V.idPlovilaMotor FROM VPlovilaMotor V ");
		}
		// This condition is always true, so optional filters can each be appended as an AND
		// clause.
		queryBuilder.append("WHERE V.idPlovilaMotor IS NOT NULL ");
		// The same null check in setParametersAndReturnQueryForPlovilaMotor binds :idPlovila, so
		// the two checks must change together.
		if (plovilaMotorFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForPlovilaMotor(Class<T> targetClass, 
			VPlovilaMotor plovilaMotorFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (plovilaMotorFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", plovilaMotorFilterData.getIdPlovila());
		}
		return query;
	}
	
	@Override
	public String getPlovilaMotorSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty map falls back to sorting by oldCode with flag true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("oldCode", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPlovilaMotor", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idPlovilaMotor", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdatePlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor) throws CheckException {
		// Validation throws CheckException before any vessel or motor is written.
		checkPlovilaMotor(marinaProxy, plovilaMotor);
		if (plovilaMotor.getId() == null) {
			// The caller's oldCode is replaced; when slots 1 to 3 are all taken this is null, so
			// the insert leaves the vessel untouched.
			plovilaMotor.setOldCode(getMissingOldCodeFromExistingMotors(marinaProxy, plovilaMotor.getIdPlovila()));
			insertPlovilaMotor(marinaProxy, plovilaMotor);
		} else {
			// The update path keeps the oldCode supplied by the caller.
			updatePlovilaMotor(marinaProxy, plovilaMotor);
		}
	}
	
	private void checkPlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor) throws CheckException {
		if (plovilaMotor.getIdPlovila() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_NS")));
		}
		// A motor with only a vessel id and nothing else filled in is rejected.
		if (plovilaMotor.areAllValuesBlank()) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_INSERT_AT_LEAST_ONE_VALUE"));
		}
	}
	
	private void updatePlovilaFromPlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor) {
		if (StringUtils.isBlank(plovilaMotor.getOldCode())) {
			return;
		}
		Plovila plovila = utilsEJB.findEntity(Plovila.class, plovilaMotor.getIdPlovila());
		if (plovila == null) {
			return;
		}
		setPlovilaMotorValuesFromMotor(plovila, plovilaMotor);
		plovilaEJB.updatePlovila(marinaProxy, plovila);
	}
	
	@Override
	public void setPlovilaMotorValuesFromMotor(Plovila plovila, PlovilaMotor plovilaMotor) {
		// Codes are compared after trimming. Slot 1 also receives the type description and hours,
		// which slots 2 and 3 do not have, and any other code changes nothing.
		if (StringUtils.areTrimmedStrEql(plovilaMotor.getOldCode(), "1")) {
			plovila.setIdTipaMotorja1(plovilaMotor.getEngineType());
			plovila.setTipMotorja(plovilaMotor.getEngineTypeDescription());
			plovila.setNMotorja1(plovilaMotor.getEngineNumber());
			plovila.setMocMotorja1(plovilaMotor.getPower());
			plovila.setEnotaMociMotorja1(plovilaMotor.getPowerUnit());
			plovila.setStUrMotorja(plovilaMotor.getNumHours());
		} else if (StringUtils.areTrimmedStrEql(plovilaMotor.getOldCode(), "2")) {
			plovila.setIdTipaMotorja2(plovilaMotor.getEngineType());
			plovila.setNMotorja2(plovilaMotor.getEngineNumber());
			plovila.setMocMotorja2(plovilaMotor.getPower());
			plovila.setEnotaMociMotorja2(plovilaMotor.getPowerUnit());
		} else if (StringUtils.areTrimmedStrEql(plovilaMotor.getOldCode(), "3")) {
			plovila.setIdTipaMotorja3(plovilaMotor.getEngineType());
			plovila.setNMotorja3(plovilaMotor.getEngineNumber());
			plovila.setMocMotorja3(plovilaMotor.getPower());
			plovila.setEnotaMociMotorja3(plovilaMotor.getPowerUnit());
		}
	}
	
	private String getMissingOldCodeFromExistingMotors(MarinaProxy marinaProxy, Long idPlovila) {
		// A null or zero vessel id yields no code.
		if (NumberUtils.isEmptyOrZero(idPlovila)) {
			return null;
		}
		VPlovilaMotor plovilaMotorFilterData = new VPlovilaMotor();
		plovilaMotorFilterData.setIdPlovila(idPlovila);
		// With null sort states the default oldCode sort is used.
		List<VPlovilaMotor> vesselMotors = getPlovilaMotorFilterResultList(marinaProxy, -1, -1, plovilaMotorFilterData, null);
		// For example, existing codes "1" and "3" return "2", and codes "1", "2" and "3" return
		// null.
		if (Utils.isNullOrEmpty(vesselMotors)) {
			return "1";
		} else if (!doesVesselMotorListContainOldCode(vesselMotors, "1")) {
			return "1";
		} else if (!doesVesselMotorListContainOldCode(vesselMotors, "2")) {
			return "2";
		} else if (!doesVesselMotorListContainOldCode(vesselMotors, "3")) {
			return "3";
		}
		return null;
	}
	
	private boolean doesVesselMotorListContainOldCode(List<VPlovilaMotor> vesselMotors, String oldCode) {
		for (VPlovilaMotor vesselMotor : vesselMotors) {
			// The comparison is trimmed, so a stored " 2 " counts as "2".
			if (StringUtils.areTrimmedStrEql(vesselMotor.getOldCode(), oldCode)) {
				return true;
			}
		}
		return false;
	}
}
