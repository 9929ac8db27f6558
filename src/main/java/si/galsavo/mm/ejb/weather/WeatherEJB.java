/*
 * Saves and lists weather records through the injected EntityManager and UtilsEJBLocal. Saving
 * runs checkWeather first, which reads the same day's active rows via getAllActiveWeatherByOnDate,
 * and then inserts when the id is null or updates otherwise. Counting and listing share one query
 * builder and one parameter binder, both driven by the same VWeather filter. The list path first
 * pages over ids and then loads the VWeather rows for those ids.
 */
package si.galsavo.mm.ejb.weather;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.entities.Weather;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WeatherEJB implements WeatherEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * The id is read from the entity after insertEntity returns, so the result relies on that call
	 * having populated it.
	 */
	@Override
	public Long insertWeather(MarinaProxy marinaProxy, Weather weather) {
		utilsEJB.insertEntity(marinaProxy, weather);
		return weather.getId();
	}

	@Override
	public void updateWeather(MarinaProxy marinaProxy, Weather weather) {
		utilsEJB.updateEntity(marinaProxy, weather);
	}

	@Override
	public Long getWeatherFilterResultsCount(MarinaProxy marinaProxy, VWeather weatherFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForWeather(weatherFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWeather(Long.class, weatherFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VWeather> getWeatherFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VWeather weatherFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Computed once and appended to both the id query and the entity query, so both use the
		// same order.
		String sortCriteria = getWeatherSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForWeather(weatherFilterData, false)).append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForWeather(Long.class, weatherFilterData, queryIdStr);
		List<Long> idList = null;
		// The query is unpaged only when both values are -1. Otherwise they become the JPA offset
		// and page size: startIndex 20 with count 10 yields the 21st to 30th sorted ids.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early so the second query never runs with an empty IN list.
		if(idList.isEmpty()) return Collections.emptyList();
		
		// An IN match has no order of its own, so the same sort criteria are appended again.
		String queryObjectStr = new StringBuilder(" SELECT V FROM VWeather V WHERE V.id IN :idList ")
				.append(sortCriteria).toString();
		TypedQuery<VWeather> queryObject = em.createQuery(queryObjectStr, VWeather.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();		
	}
	
	private String createQueryStringWithoutSortConditionForWeather(VWeather weatherFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) queryBuilder.append("SELECT COUNT(V) FROM VWeather V ");
		else queryBuilder.append("SELECT V.id FROM VWeather V ");
		// This condition is always true, so every optional filter below can begin with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		
		if(Objects.nonNull(weatherFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, rows without a location also match. Both branches use
			// the one :nnlocationId parameter, so the binder needs no matching branch.
			if(Utils.getPrimitiveFromBoolean(weatherFilterData.getLocationCanBeEmpty())) { 
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else { 
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		if(weatherFilterData.getDateFromFilter() != null) {
			// TRUNC drops the time of day, and the bound is the chosen day's midnight, so both
			// limits are inclusive: a row at 15:30 on the last day still passes the <= test.
			queryBuilder.append("AND TRUNC(V.onDate) >= :dateFromFilter ");
		}
		if(weatherFilterData.getDateToFilter() != null) {
			queryBuilder.append("AND TRUNC(V.onDate) <= :dateToFilter ");
		}
		if(!StringUtils.isBlank(weatherFilterData.getWeatherType())) {
			queryBuilder.append("AND V.weatherType = :weatherType ");
		}
		// Uses a literal 'Y' with no parameter, so the binder has nothing to set for it; true is
		// passed to getBoolFromStr as the default.
		if(StringUtils.getBoolFromStr(weatherFilterData.getActive(), true)) {
			queryBuilder.append("AND V.active = 'Y' ");
		}		
		return queryBuilder.toString();
	}
	
	/**
	 * Must bind exactly the parameters whose clauses the builder appended, under the same
	 * conditions. If the query text and the bound names disagree, the query fails.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWeather(Class<T> targetClass, VWeather weatherFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(weatherFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", weatherFilterData.getNnlocationId());
		}
		if(weatherFilterData.getDateFromFilter() != null) {
			query.setParameter("dateFromFilter", weatherFilterData.getDateFromFilter().atStartOfDay());
		}
		if(weatherFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", weatherFilterData.getDateToFilter().atStartOfDay());
		}
		if(!StringUtils.isBlank(weatherFilterData.getWeatherType())) {
			query.setParameter("weatherType", weatherFilterData.getWeatherType());
		}
		return query;		
	}	
	
	private String getWeatherSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Without sort states, a one-entry map of onDate to false is used instead. Either map is
		// passed on with the V prefix and id as the id property.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("onDate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	/**
	 * A CheckException from validation leaves the record unsaved. A null id means insert, and any
	 * other id means update.
	 */
	@Override
	public void checkAndInsertOrUpdateWeather(MarinaProxy marinaProxy, Weather weather) throws CheckException {
		checkWeather(marinaProxy, weather);
		if(weather.getId() == null) {
			insertWeather(marinaProxy, weather);
		} else {
			updateWeather(marinaProxy, weather);
		}
	}
	
	/**
	 * Checks stop at the first failure, and each one raises a translated message. The order is:
	 * date, then weather type, then, for active records only, a duplicate test. That test rejects
	 * another active row on the same day whose onDate matches this one after truncation to
	 * seconds, as compared by DateUtils.
	 */
	public void checkWeather(MarinaProxy marinaProxy, Weather weather) throws CheckException {
		if(weather.getOnDate() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(StringUtils.isBlank(weather.getWeatherType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WEATHER_NS")));
		}
		if(StringUtils.getBoolFromStr(weather.getActive(), true)) {
			// The earlier null check guarantees that getOnDate is set before toLocalDate is
			// called.
			List<Weather> weatherOnDateList = getAllActiveWeatherByOnDate(weather.getOnDate().toLocalDate());
			for(Weather weatherOnDate : weatherOnDateList) {
				// Comparing ids keeps an edited record from clashing with its own stored row.
				boolean idsEqual = NumberUtils.isEqualTo(weatherOnDate.getId(), weather.getId());
				boolean onDatesMinutesPrecisionEquals = DateUtils.areLocalDateTimesTruncatedToSecondsEqual(weatherOnDate.getOnDate(), weather.getOnDate());
				if(!idsEqual && onDatesMinutesPrecisionEquals) {
					throw new CheckException(marinaProxy.getTranslation("VALUE_IS_ALREADY_INSERTED",
							marinaProxy.getTranslation("WEATHER_NS")));
				}
			}
		}
	}

	@Override
	public List<Weather> getAllActiveWeatherByOnDate(LocalDate onDate) {
		TypedQuery<Weather> query = em.createNamedQuery("Weather.getAllActiveByOnDate", Weather.class);
		// The named query receives the day's midnight as onDate.
		query.setParameter("onDate", onDate.atStartOfDay());
		return query.getResultList();
	}
}
