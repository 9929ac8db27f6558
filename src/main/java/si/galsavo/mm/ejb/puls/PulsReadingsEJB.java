/*
 * Filters and pages two reading views, and starts, ends and edits pulse-meter readings.
 * createQueryStringWithoutSortCondition writes the JPQL conditions and setParametersAndReturnQuery
 * binds their parameters, so the two must keep identical conditions. Starting a reading
 * (checkAndInsertReading) takes a live meter read, stores the start values and links the meter to
 * the reading through activeReadingId. Ending one (checkAndDetachReading) takes a live read,
 * clears that link and passes the reading's final state to the meter. canAttach and canDetach
 * decide only from that link, which makes it the state shared by all of these paths.
 */
package si.galsavo.mm.ejb.puls;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.PlsReading;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mm.entities.VPlsReadingBase;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class PulsReadingsEJB implements PulsReadingsEJBLocal {
	
	/**
	 * Used only to create the filter queries; entity loads and saves go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Talks to the meter hardware: live reads, lock, unlock and the stored meter status.
	 */
	@EJB
	private PulsEJBLocal pulsEJB;
	
	/**
	 * Builds the same WHERE clause as the list query but selects COUNT(r), so the total matches
	 * the rows the pages show.
	 */
	@Override
	public Long getReadingsFilterResultsCount(MarinaProxy marinaProxy, VPlsReading filterData) {
		String queryStr = createQueryStringWithoutSortCondition(VPlsReading.class.getSimpleName(), filterData, true);
		TypedQuery<Long> queryResults = setParametersAndReturnQuery(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(queryResults);
	}
	
	@Override
	public List<VPlsReading> getReadingsFilterResults(MarinaProxy marinaProxy, VPlsReading filterData, LinkedHashMap<String, Boolean> propSortStates,
			int startIndex, int count) {
		// The sort clause uses the alias "r" that the generated FROM clause declares.
		String sortCriteria = QueryUtils.createSortCriteria("r", "id", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(VPlsReading.class.getSimpleName(), filterData, false) + " " + sortCriteria;
		TypedQuery<VPlsReading> queryResults = setParametersAndReturnQuery(marinaProxy, VPlsReading.class, filterData, queryStr);
		// Paging is applied to the query itself, so only rows from startIndex up to count rows are
		// loaded.
		return QueryUtils.getResultList(queryResults, startIndex, count);
	}

	/**
	 * Same as the VPlsReading count, against the VPlsReadingExp entity with the same filter rules.
	 */
	@Override
	public Long getReadingsExpFilterResultsCount(MarinaProxy marinaProxy, VPlsReadingExp filterData) {
		String queryStr = createQueryStringWithoutSortCondition(VPlsReadingExp.class.getSimpleName(), filterData, true);
		TypedQuery<Long> queryResults = setParametersAndReturnQuery(marinaProxy, Long.class, filterData, queryStr);
		return QueryUtils.getSingleResultOrNull(queryResults);
	}
	
	@Override
	public List<VPlsReadingExp> getReadingsExpFilterResults(MarinaProxy marinaProxy, VPlsReadingExp filterData, LinkedHashMap<String, Boolean> propSortStates,
			int startIndex, int count) {
		String sortCriteria = QueryUtils.createSortCriteria("r", "id", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(VPlsReadingExp.class.getSimpleName(), filterData, false) + " " + sortCriteria;
		TypedQuery<VPlsReadingExp> queryResults = setParametersAndReturnQuery(marinaProxy, VPlsReadingExp.class, filterData, queryStr);
		return QueryUtils.getResultList(queryResults, startIndex, count);
	}
	
	/**
	 * Each parameter is bound under exactly the test that made the query builder add its ":name"
	 * placeholder. JPA rejects setting a parameter the query lacks and fails on one left unbound,
	 * so a condition changed in one method must change in the other. The available/unavailable
	 * filters need no binding because they compare with NULL.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VPlsReadingBase filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// A null code goes through defaultString as "", so null and empty both mean no code
		// filter.
		if(!"".equals(StringUtils.defaultString(filterData.getNprikljSifra()))) {
			query = query.setParameter("nprikljSifra", filterData.getNprikljSifra());
		}
		if(!filterData.getShowOffline()) {
			query = query.setParameter("lastOnlineStatus", YesNoKey.YES.sloVal());
		}
		// A berth id of 0 counts as "no berth chosen", the same as null.
		if(filterData.getIdPrivez() != null && filterData.getIdPrivez().compareTo(0L) != 0) {
			query = query.setParameter("idPrivez", filterData.getIdPrivez());
		}
		if(filterData.getDateFrom() != null) {
			query = query.setParameter("dateFrom", filterData.getDateFrom().atStartOfDay());
		}
		// The end day is made inclusive by an exclusive bound at midnight of the next day: for a
		// dateTo of day D, a reading started on D at 23:59 passes "< D+1 00:00".
		if(filterData.getDateTo() != null) {
			query = query.setParameter("dateToPlusOne", filterData.getDateTo().plusDays(1).atStartOfDay());
		}
		if(!filterData.getShowInactive()) {
			query = query.setParameter("active", YesNoKey.YES.sloVal());
		}
		
		return query;
	}
	
	/**
	 * Starts with "WHERE" and switches the prefix to "AND" after the first added condition, so any
	 * mix of filters gives valid JPQL. With no filters set, no WHERE clause is written at all. The
	 * entity name comes from the class's simple name and must match the JPA entity name.
	 */
	private String createQueryStringWithoutSortCondition(String entityName, VPlsReadingBase filterData, boolean isCount) {
		StringBuilder sql = new StringBuilder("SELECT ");
		
		sql = sql.append(isCount ? "COUNT(r)" : "r")
				.append(" FROM ")
				.append(entityName)
				.append(" r");
		String prefix = "WHERE";
				
		if(!"".equals(StringUtils.defaultString(filterData.getNprikljSifra()))) {
			sql = sql.append(" ").append(prefix).append(" r.nprikljSifra = :nprikljSifra");
			prefix = "AND";
		}
		if(filterData.getShowAvailableOnly()) {
			sql = sql.append(" ").append(prefix).append(" r.plsReadingId IS NULL");
			prefix = "AND";
		}		
		// Only one of the two flags set narrows by plsReadingId; both set or neither set adds no
		// condition.
		if(filterData.getShowAvailable() && !filterData.getShowUnavailable()) {
			sql = sql.append(" ").append(prefix).append(" r.plsReadingId IS NULL");
			prefix = "AND";
		} else if(filterData.getShowUnavailable() && !filterData.getShowAvailable()) {
			sql = sql.append(" ").append(prefix).append(" r.plsReadingId IS NOT NULL");
			prefix = "AND";
		}
		if(!filterData.getShowOffline()) {
			sql = sql.append(" ").append(prefix).append(" r.lastOnlineStatus = :lastOnlineStatus");
			prefix = "AND";
		}
		if(filterData.getIdPrivez() != null && filterData.getIdPrivez().compareTo(0L) != 0) {
			sql = sql.append(" ").append(prefix).append(" r.idPrivez = :idPrivez");
			prefix = "AND";
		}		
		if(filterData.getDateFrom() != null) {
			sql = sql.append(" ").append(prefix).append(" r.dtReadStart >= :dateFrom");
			prefix = "AND";
		}
		if(filterData.getDateTo() != null) {
			sql = sql.append(" ").append(prefix).append(" r.dtReadStart < :dateToPlusOne");
			prefix = "AND";
		}
		if(!filterData.getShowInactive()) {
			sql = sql.append(" ").append(prefix).append(" r.active = :active");
			prefix = "AND";
		}		
		
		return sql.toString();
	}
	
	/**
	 * Edits an existing reading only. Checks run in order and the first failure throws, so nothing
	 * is saved unless all pass. For example, start 100 and end 90 fail the last check, while equal
	 * values pass.
	 */
	@Override
	public void checkAndUpdateReading(MarinaProxy marinaProxy, PlsReading reading) throws CheckException {
		if(reading.isNewEntry()) {
			throw new CheckException(marinaProxy.getTranslation("ERROR_DETACH_METER_NOT_ALLOWED"));
		}
		
		checkReadingBase(marinaProxy, reading);
		
		// compareTo makes values such as 0.00 count as zero, whatever their scale.
		if(reading.getConvFactor() == null || reading.getConvFactor().compareTo(BigDecimal.ZERO) <= 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_GREATER_THAN_ZERO", 
					marinaProxy.getTranslation("CONVERSION_FACTOR")));
		} else if(reading.getInitialStateStart() == null || reading.getInitialStateStart().compareTo(BigDecimal.ZERO) <= 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_GREATER_THAN_ZERO", 
					marinaProxy.getTranslation("INITIAL_STATE")));
		} else if(reading.getInitialStateEnd() == null || reading.getInitialStateEnd().compareTo(BigDecimal.ZERO) <= 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_GREATER_THAN_ZERO", 
					marinaProxy.getTranslation("FINAL_STATE")));
		} else if(reading.getInitialStateEnd().compareTo(reading.getInitialStateStart()) < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("INITIAL_STATE"), marinaProxy.getTranslation("FINAL_STATE")));
		}
		
		utilsEJB.updateEntity(marinaProxy, reading);
	}
	
	/**
	 * If the live read fails, it throws before anything is saved. On success it always stamps the
	 * end time but copies the meter's count and conversion factor only when updateReadings is set.
	 * A lock failure throws after the reading and meter updates have been issued.
	 */
	@Override
	public void checkAndDetachReading(MarinaProxy marinaProxy, PlsReading reading, boolean updateReadings, boolean insert) throws CheckException {
		if(reading.isNewEntry()) {
			throw new CheckException(marinaProxy.getTranslation("ERROR_DETACH_METER_NOT_ALLOWED"));
		}
		checkReading(marinaProxy, reading, insert);
		PlsMeter meter = utilsEJB.findEntity(PlsMeter.class, reading.getPlsMeterId());
		PulsEJB.RequestResult readMeterResponse = pulsEJB.getMeterReading(meter);
		if(readMeterResponse.getStatus()) {
			reading.setDtReadEnd(LocalDateTime.now());
			if(updateReadings) {
				// The meter number, cast to a byte, picks this meter's value out of the device
				// response.
				reading.setValueEnd(BigDecimal.valueOf(readMeterResponse.getMeterResponse().getMeterReading((byte)meter.getMeterNumber())));
				reading.setValueEndMtr(reading.getValueEnd());
				reading.setConvFactor(meter.getConvFactor());
				reading.setConvFactorMtr(reading.getConvFactor());
			}
			utilsEJB.updateEntity(marinaProxy, reading);
			meter.setActiveReadingId(null);
			// The reading's final state becomes the meter's initial state, ready for the next
			// reading on that meter.
			meter.setInitialState(reading.getInitialStateEnd());
			utilsEJB.updateEntity(marinaProxy, meter);
			if(!readMeterResponse.getMeterResponse().getMeterLocked((byte)meter.getMeterNumber())) {
				readMeterResponse = pulsEJB.lockMeter(meter);
				if(!readMeterResponse.getStatus()) {
					throw new CheckException(marinaProxy.getTranslation("ERROR_LOCKING_METER", readMeterResponse.getResponse()));
				}
			}
			pulsEJB.updateMeterStatus(marinaProxy, meter.getPlsMeterId());
		} else {
			throw new CheckException(marinaProxy.getTranslation("ERROR_READING_METER", readMeterResponse.getResponse()));
		}
	}
	
	/**
	 * Accepts only new readings. The insert flag picks insertEntity or updateEntity, and it also
	 * makes checkReading require a free meter (true) or one with an active reading (false).
	 */
	@Override
	public void checkAndInsertReading(MarinaProxy marinaProxy, PlsReading reading, boolean insert) throws CheckException {
		if(!reading.isNewEntry()) {
			throw new CheckException(marinaProxy.getTranslation("ERROR_ATTACH_METER_EDIT_NOT_ALLOWED"));
		}
		checkReading(marinaProxy, reading, insert);
		PlsMeter meter = utilsEJB.findEntity(PlsMeter.class, reading.getPlsMeterId());
		PulsEJB.RequestResult readMeterResponse = pulsEJB.getMeterReading(meter);
		if(readMeterResponse.getStatus()) {
			reading.setDtReadStart(LocalDateTime.now());
			reading.setDtReadEnd(null);
			reading.setValueStart(BigDecimal.valueOf(readMeterResponse.getMeterResponse().getMeterReading((byte)meter.getMeterNumber())));
			reading.setValueStartMtr(reading.getValueStart());
			reading.setConvFactorMtr(reading.getConvFactor());
			// The end values start at zero, and the final state starts equal to the initial one,
			// so the end-not-below-start check in checkAndUpdateReading passes before any end is
			// set.
			reading.setValueEnd(BigDecimal.ZERO);
			reading.setValueEndMtr(BigDecimal.ZERO);
			reading.setInitialStateEnd(reading.getInitialStateStart());
			if(insert) {
				utilsEJB.insertEntity(marinaProxy, reading);
			} else {
				utilsEJB.updateEntity(marinaProxy, reading);
			}
			// The id is read after the save so the meter points at the stored reading.
			meter.setActiveReadingId(reading.getPlsReadingId());
			utilsEJB.updateEntity(marinaProxy, meter);
			// A meter the response shows as locked is unlocked; if that fails it throws after both
			// saves.
			if(readMeterResponse.getMeterResponse().getMeterLocked((byte)meter.getMeterNumber())) {
				readMeterResponse = pulsEJB.unlockMeter(meter);
				if(!readMeterResponse.getStatus()) {
					throw new CheckException(marinaProxy.getTranslation("ERROR_UNLOCKING_METER", readMeterResponse.getResponse()));
				}
			}
			pulsEJB.updateMeterStatus(marinaProxy, meter.getPlsMeterId());
		} else {
			throw new CheckException(marinaProxy.getTranslation("ERROR_READING_METER", readMeterResponse.getResponse()));
		}
	}	
	
	private void checkReading(MarinaProxy marinaProxy, PlsReading reading, boolean insert) throws CheckException {
		checkReadingBase(marinaProxy, reading);
		if(insert) {
			if(!canAttach(reading.getPlsMeterId())) {
				throw new CheckException(marinaProxy.getTranslation("ERROR_METER_ALREADY_ATTACHED"));
			}
		} else {
			if(!canDetach(reading.getPlsMeterId())) {
				throw new CheckException(marinaProxy.getTranslation("ERROR_METER_ALREADY_DETACHED"));
			}			
		}
	}
	
	/**
	 * A berth id of 0 is treated as not entered, like null.
	 */
	private void checkReadingBase(MarinaProxy marinaProxy, PlsReading reading) throws CheckException {
		if(reading.getPlsMeterId() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("METER_NS")));
		} else if(reading.getIdPrivez() == null || reading.getIdPrivez().compareTo(0L) == 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("BERTH_NS")));
		}		
	}
	
	/**
	 * A meter is free when it has no active reading; canDetach is the exact opposite test.
	 */
	@Override
	public boolean canAttach(Long plsMeterId) {
		PlsMeter meter = utilsEJB.findEntity(PlsMeter.class, plsMeterId);
		if(meter.getActiveReadingId() == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canDetach(Long plsMeterId) {
		PlsMeter meter = utilsEJB.findEntity(PlsMeter.class, plsMeterId);
		if(meter.getActiveReadingId() != null) {
			return true;
		}
		return false;
	}

	/**
	 * The display fields are reset first, so a missing meter or a failed read leaves zeros,
	 * unlocked and an empty or error status rather than stale values. currentValueWithInitialState
	 * is set only after a successful read.
	 */
	@Override
	public void updateReadingStatus(MarinaProxy marinaProxy, PlsReading reading) {
		reading.setCurrentValue(BigDecimal.ZERO);
		reading.setCurrentConvFactor(BigDecimal.ZERO);
		reading.setInitialStateMtr(BigDecimal.ZERO);
		reading.setLocked(false);
		reading.setStatus("");
		
		PlsMeter meter = utilsEJB.findEntity(PlsMeter.class, reading.getPlsMeterId());
		if(meter != null) {
			reading.setMeterName(meter.getName());
			reading.setCurrentConvFactor(meter.getConvFactor());
			reading.setInitialStateMtr(meter.getInitialState());
			
			PulsEJB.RequestResult readMeterResponse = pulsEJB.getMeterReading(meter);
			if(readMeterResponse.getStatus()) {
				reading.setStatus(marinaProxy.getTranslation("OK_AD"));
				reading.setLocked(readMeterResponse.getMeterResponse().getMeterLocked((byte)meter.getMeterNumber()));
				reading.setCurrentValue(BigDecimal.valueOf(readMeterResponse.getMeterResponse().getMeterReading((byte)meter.getMeterNumber())));

				// convert the meter's initial state to pulses using the conversion factor, if one is set
				BigDecimal initialStateMtrPulses = NumberUtils.zeroIfNull(reading.getInitialStateMtr());
				// A null or zero factor adds the initial state unscaled. With initial state 12.5,
				// factor 100 and current count 300, the result is 12.5 × 100 + 300 = 1550.
				if(BigDecimal.ZERO.compareTo(NumberUtils.zeroIfNull(reading.getCurrentConvFactor())) != 0) {
					initialStateMtrPulses = NumberUtils.multiply(initialStateMtrPulses, reading.getCurrentConvFactor());
				}
				reading.setCurrentValueWithInitialState(NumberUtils.sum(reading.getCurrentValue(), initialStateMtrPulses));
				
			} else {
				// The status shows the translated error label followed by the raw device response
				// text.
				reading.setStatus(marinaProxy.getTranslation("ERROR_NS") + ": " + readMeterResponse.getResponse());
			}
		}		
	}
}
