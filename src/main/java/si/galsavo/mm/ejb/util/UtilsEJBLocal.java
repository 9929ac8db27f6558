/*
 * Local business contract for shared persistence and helper operations used across the EJB layer.
 * It groups reads of the current date and time from the database, id-table and sequence access,
 * and generic sum, filter-count and paged filter queries over any entity class. It also covers
 * CRUD calls that take a MarinaProxy next to the entity, text and URL building from proxy data,
 * filling missing MarinaProxy values from different record ids, scheduler logging, loyalty history
 * creation, JSON conversion and raw SQL and schema maintenance.
 */
package si.galsavo.mm.ejb.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Ids;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface UtilsEJBLocal {

	//DATE
	Date getCurrentDBDate();
	Date getCurrentDBDateWithoutTime();
	LocalDate getCurrentDBLocalDate();
	/**
	 * ViewLogEJB.insertViewLog stamps each new ViewLog's creation time with this value.
	 */
	LocalDateTime getCurrentDBLocalDateTime();
	
	//IDS and SEQUENCE
	Ids getSingleRecordFromIdTable();
	Long getNextSequenceValue(Sequence sequence);
	
	<T> T getSumFromTable(String tableName, String columnName, String conditions, String[] paramNames, 
			Object[] paramValues, Class<T> type);
	
	<T> Long getCommonFilterResultsCount(T filterEntity, String queryEntityPrefix, Class<?> filterClass);
	<T> List<T> getCommonFilterResultList(int startIndex, int maxResults, Class<T> tableQueryClass, T filterEntity,
			String queryEntityPrefix, Class<?> filterClass, LinkedHashMap<String, Boolean> propSortStates);
	
	<T> List<T> getAllEntriesForEntity(Class<T> entityClass);
	<T, T2> List<T> getAllEntriesForEntityByIds(Class<T> entityClass, String idFieldName, List<T2> ids);
	
	//CRUD
	<T> T findEntity(Class<T> entityClass, Object id);
	<T> void insertEntity(MarinaProxy marinaProxy, T entity);
	<T> void insertEntity(MarinaProxy marinaProxy, T entity, boolean updateVersionFields);
	<T> void updateEntity(MarinaProxy marinaProxy, T entity);
	<T> void updateEntity(MarinaProxy marinaProxy, T entity, boolean updateVersionFields);
	<T> void updateEntityBySfAct(MarinaProxy marinaProxy, T entity, ActSfact sfAct);
	<T> void deleteEntity(MarinaProxy marinaProxy, T entity);
	<T> void deleteEntityById(MarinaProxy marinaProxy, Class<T> entityClass, Object id);
	<T> void deleteEntities(MarinaProxy marinaProxy, List<T> entities);
	void flush();
	
	String generateCustomNameFromBuildInstruction(MarinaProxy marinaProxy, String instructions, VPlovila vPlovilo, VKupci vKupci);
	/**
	 * Same purpose as the overload above, with the inputs taken from a CommonParam instead of a
	 * vessel view and a customer view.
	 */
	String generateCustomNameFromBuildInstruction(MarinaProxy marinaProxy, String instructions, CommonParam commonParam);
	String getGlobalPortalBaseUrl();
	/**
	 * Writes into the caller's StringBuilder instead of returning text, so the address can be
	 * appended to a string that is already being built.
	 */
	void appendUrlAddressFromCommonParam(MarinaProxy marinaProxy, StringBuilder sb, CommonParam cParam);
	String getMeasurementUnitAbbreviation();
	String getFormattedDateValueFromUserOrProxy(MarinaProxy marinaProxy, LocalDate date);
	
	//SETTING UNKNOWN MARINA PROXY VALUES
	void setUnknownMarinaProxyValuesFromUrl(MarinaProxy proxy, String appCode);
	void setUnknownMarinaProxyValues(MarinaProxy proxy, Long idVzig, Long idClient, String oznakaVezeId);
	void setUnknownMarinaProxyValuesFromSaldkont(MarinaProxy proxy, Long idSaldkont);
	void setUnknownMarinaProxyValuesFromWorkOrder(MarinaProxy proxy, Long idDelovniNalog);
	void setUnknownMarinaProxyValuesFromOwnerAccount(MarinaProxy proxy, Long idLastnikKonto);
	void setUnknownMarinaProxyValuesFromOwner(MarinaProxy proxy, Long idLastnikKonto);
	
	//SCHEDULER METHODS
	SchedulerLog createSchedulerLog(String uraImePrograma);
	/**
	 * Takes the SchedulerLog returned by createSchedulerLog, so a run's log is created first and
	 * then closed with this call.
	 */
	void updateSchedulerLogEnd(SchedulerLog schedulerLog);
		
	//LOYALTY POINTS
	void createLoyaltyHistory(LocalDate date);
	
	/**
	 * Paired with getObjectFromJson for converting objects to and from JSON text.
	 */
	String getJsonFromObject(Object object);
	<T> T getObjectFromJson(String json, Class<T> dataClass);
	
	/**
	 * The only method of this interface that declares IrmException, which callers have to handle.
	 */
	void executeCustomUpdateOrInsertQuery(String query) throws IrmException;
	String getDBSchema();
	void executeDBStatistics(String owner);
}
