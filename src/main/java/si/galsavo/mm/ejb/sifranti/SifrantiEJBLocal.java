/*
 * Local EJB interface for generic code-list (sifranti) access. Most methods are generic over an
 * entity Class and take column or field names as strings, so one bean serves many entity types.
 * Others return specific entities, NameValueData lists, or maps from data-source names to
 * ListDataSource. Several methods take a MarinaProxy or an idEntityForUserLocation argument.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.CodeList;
import si.galsavo.mm.entities.CodeListType;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.NnAmperage;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nncertificate;
import si.galsavo.mm.entities.Nnclub;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.Npismo;
import si.galsavo.mm.entities.Nstanje;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mm.utils.data.CodelistData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SifrantiEJBLocal {

	/**
	 * The boolean insert flag, not the entry itself, selects between insert and update.
	 */
	public <T> void insertOrUpdateSifranti(MarinaProxy marinaProxy, T entry, boolean insert);
	
	/**
	 * Two overloads: one deletes by entity class and id, the other by passing the entry itself.
	 */
	public <T> void deleteSifranti(MarinaProxy marinaProxy, Class<T> entityClass, Object id);
	
	public <T> void deleteSifranti(MarinaProxy marinaProxy, T entry);
	
	/**
	 * Four overloads. They add, in turn, an active flag, an order field name, or an order field
	 * name with an ascending flag.
	 */
	public <T> List<T> getAllEntries(Class<T> entityClass);
	
	public <T> List<T> getAllEntries(Class<T> entityClass, boolean active);
	
	public <T> List<T> getAllEntries(Class<T> entityClass, String orderFieldName);
	
	public <T> List<T> getAllEntries(Class<T> entityClass, String orderFieldName, boolean ascending);
	
	/**
	 * Filters on one named field with the given value and orders by another named field.
	 */
	public <T> List<T> getFilteredEntriesOrdered(Class<T> entityClass, String filterFieldName, String orderFieldName, Object filterValue);
	
	/**
	 * statusTypeColumnName and typeValueBase are passed as strings; the four-argument overload
	 * adds a caseSensitive flag.
	 */
	public <T> List<T> getAllActiveEntries(Class<T> entityClass, String statusTypeColumnName, String typeValueBase);
	
	public <T> List<T> getAllActiveEntries(Class<T> entityClass, String statusTypeColumnName, String typeValueBase, boolean caseSensitive);
	
	/**
	 * Generic in both the entity type T and the id type U, so idList may hold ids of any type that
	 * matches idColumnName.
	 */
	public <T, U> List<T> getAllEntriesByIdList(Class<T> entityClass, String idColumnName, List<U> idList);
	
	/**
	 * Six getAllActiveEntriesOrdered overloads exist. They differ by the active flag, one or two
	 * order fields each with its own case flag, a varargs list of order fields, and a variant that
	 * adds a Long nncertificateId and a currentStatus flag.
	 */
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> entityClass, String statusTypeColumnName, String typeValueBase, boolean active, 
			String orderFieldName, boolean caseSensitive);
	
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> entityClass, String statusTypeColumnName, String typeValueBase, boolean active, 
			Long nncertificateId, boolean currentStatus, String orderFieldName1, boolean caseSensitive1, String orderFieldName2, boolean caseSensitive2
			);
	
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> entityClass, String statusTypeColumnName, String typeValueBase, boolean active, 
			String... orderFieldName);
	
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> entityClass, String statusTypeColumnName, String typeValueBase);
	
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> entityClass, String statusTypeColumnName, String typeValueBase, String orderFieldName);
	
	public <T> List<T> getAllActiveEntriesOrdered(Class<T> entityClass, String statusTypeColumnName, String typeValueBase, String orderFieldName,
			boolean caseSensitive);
	
	/**
	 * codeValues is a List of Object, so values of mixed types can be passed; activeOnly is a
	 * separate flag from statusTypeColumnName.
	 */
	public <T> List<T> getAllEntriesByCodeValues(Class<T> entityClass, String destinationField, List<Object> codeValues, 
			String statusTypeColumnName, boolean activeOnly);
	
	/**
	 * Returns CodelistData for a named data source. The flags for boat owner and the two
	 * G-codelist options, plus filterCriteria, are passed alongside the user location id.
	 */
	List<CodelistData> getCodeListDataByFilterData(MarinaProxy marinaProxy, String dataSource, Long idEntityForUserLocation, boolean isBoatOwner, 
			boolean showGCodelistData, boolean showUserGCodelistData, String filterCriteria);

	/**
	 * Both count methods return Long; countAllActiveEntries takes the same status column and base
	 * value arguments as getAllActiveEntries.
	 */
	public <T> Long countAllActiveEntries(Class<T> entityClass, String statusTypeColumnName, String typeValueBase);
	
	public <T> Long countAllEntries(Class<T> entityClass);
	
	public List<MNnstomar> getAllMNnstomarByNgrupa(String ngrupa, String vrsta, boolean redSegment);
	
	Nstanje getNstanjeByNstanjeType(String nstanjeType);
	
	public List<Nnvrskup> getAllNnvrskupByVrsta(String vrsta);
	
	public List<Nnvrskup> getAllActiveNnvrskupByYc();
	
	public List<Nnclub> getAllActiveNnclubByTip(String tip);
	
	public List<Nncertificate> getAllActiveNncertificateByTip(String tip);
	
	public Npismo getNpismoByNpismoType(String npismoType);
	
	public List<MNnstomar> getAllMNnstomarByFilter(Long idEntityForUserLocation, String excludeNgrupaString, boolean redSegment);
	
	public List<Ntipitrans> getAllTransactionPurposesByVrsta(String vrsta);
	
	public List<Nnamenpopust> getAllDiscountPurposes(Long idEntityForUserLocation);
	
	Nnamenpopust getDiscountPurposeByCode(String sifra);
	
	public List<NnAmperage> getAllAmperages(Long idEntityForUserLocation);
	
	public List<Sifrant> getAllSifrantByStringtableAndIdString(String stringtable, String idString, 
			String fieldNameForOrdering, boolean ascending);
	
	public List<Sifrant> getAllSifrantByStringtableAndIdString(String stringtable, String idString);
	
	public List<CodeList> getCodeListsByType(CodeListType.Type codeListType, Long idEntityForUserLocation);
	
	/**
	 * The put methods take a data-source name and a map and return a map of the same type, so
	 * calls can be chained starting from getEmptyDataSourceMap.
	 */
	public Map<String, ListDataSource<?>> getEmptyDataSourceMap();
	
	public <T> Map<String, ListDataSource<?>> putCodebookAllDataIntoDataSourceMap(String dataSourceName, 
			Map<String, ListDataSource<?>> dataSourceMap, Class<T> entityClass, String fieldNameForOrdering);
	
	/**
	 * Unlike putNnlocationIdIntoDataSourceMap, this variant also takes a MarinaProxy.
	 */
	public Map<String, ListDataSource<?>> putNnlocationIdForUserIntoDataSourceMap(MarinaProxy marinaProxy, String dataSourceName,
			Map<String, ListDataSource<?>> dataSourceMap);
	
	public Map<String, ListDataSource<?>> putNnlocationIdIntoDataSourceMap(String dataSourceName, Map<String, ListDataSource<?>> dataSourceMap);
	
	Map<String, ListDataSource<?>> getNndodatkiDataSourceMap(MarinaProxy marinaProxy);
	
	/**
	 * Takes the list together with its entity Class, so the generic implementation can tell which
	 * calculated fields apply.
	 */
	public <T> void setCalculatedFieldsForCodebook(List<T> entryList, Class<T> entityClass);
	
	Nnlocation getNnlocationBySifraOrOpis(String sifraOrOpis);
	
	Map<String, ListDataSource<?>> getBookkeepingTransferDataSourceMap(MarinaProxy marinaProxy);
	
	Map<String, ListDataSource<?>> getAlarmCheckRecieveDataSourceMap(MarinaProxy marinaProxy);
	
	Map<String, ListDataSource<?>> getPravilaRazmejitveDataSourceMap(MarinaProxy marinaProxy);
	
	Map<String, ListDataSource<?>> getBookkeepingRulesDataSourceMap(MarinaProxy marinaProxy);
	
	List<NameValueData> getNameValuesForLocation(MarinaProxy marinaProxy);
	
	List<NameValueData> getNameValuesForWarehouse();
	
	/**
	 * Takes a single Nngrusto and a MarinaProxy and returns nothing.
	 */
	void updateNngrustoBookkeepingRules(MarinaProxy marinaProxy, Nngrusto bookkeepingRule);
	
	Map<String, ListDataSource<?>> getKategorijeDataSourceMap(MarinaProxy marinaProxy);
	
	Map<String, ListDataSource<?>> getBookkeepingTemplatesDataSourceMap(MarinaProxy marinaProxy);

}
