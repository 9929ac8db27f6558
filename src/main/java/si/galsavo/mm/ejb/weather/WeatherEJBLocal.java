/*
 * Local business interface through which the weather bean is reached for validated saving, plain
 * insert and update, filtered counting, paged listing, and lookup of a day's active rows.
 */
package si.galsavo.mm.ejb.weather;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.VWeather;
import si.galsavo.mm.entities.Weather;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WeatherEJBLocal {

	Long insertWeather(MarinaProxy marinaProxy, Weather weather);
	void updateWeather(MarinaProxy marinaProxy, Weather weather);
	Long getWeatherFilterResultsCount(MarinaProxy marinaProxy, VWeather weatherFilterData);
	List<VWeather> getWeatherFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VWeather weatherFilterData, LinkedHashMap<String, Boolean> propSortStates);
	/**
	 * Throws CheckException when validation rejects the record, before anything is written.
	 */
	void checkAndInsertOrUpdateWeather(MarinaProxy marinaProxy, Weather weather) throws CheckException;
	List<Weather> getAllActiveWeatherByOnDate(LocalDate onDate);
}
