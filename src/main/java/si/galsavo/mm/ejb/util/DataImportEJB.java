/*
 * Imports fixed-width text lines into customer or article records and manages the data-import
 * categories attached to an import, including a paged, filtered list of them. For each line, the
 * column definitions of the chosen import code give a character range, data type and default value
 * per field. The key column's value finds an existing record or yields a new one. The other
 * columns are copied onto that record by property name, which is then persisted or merged.
 * Category listing builds the same filtered JPQL twice, once for a count and once for sorted ids,
 * and then loads the view rows by those ids.
 */
package si.galsavo.mm.ejb.util;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.DataImportCategory;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnimport;
import si.galsavo.mm.entities.Nnimport.ImportTableType;
import si.galsavo.mm.entities.NnimportColumn;
import si.galsavo.mm.entities.NnimportColumn.ImporColumnDataType;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SEnote;
import si.galsavo.mm.entities.VDataImportCategory;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class DataImportEJB implements DataImportEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertDataImportCategory(MarinaProxy marinaProxy, DataImportCategory dataImportCategory) {
		utilsEJB.insertEntity(marinaProxy, dataImportCategory);
		return dataImportCategory.getId();
	}

	@Override
	public void addDataImportCategoryToDataImport(MarinaProxy marinaProxy, Long idDataImport, Long idDataCategory) {
		DataImportCategory dataImportCategory = new DataImportCategory();
		dataImportCategory.setIdDataImport(idDataImport);
		dataImportCategory.setIdDataCategory(idDataCategory);
		
		// The new category goes after the current highest sort value of this import, so a maximum
		// of 4 gives sort 5.
		Integer maxSort = getMaxSortForDataImportCategoryByIdDataImport(idDataImport);
		dataImportCategory.setSort(maxSort + 1);
		
		insertDataImportCategory(marinaProxy, dataImportCategory);
	}

	@Override
	public void removeDataImportCategoryFromDataImport(MarinaProxy marinaProxy, Long idDataImport,
			Long idDataCategory) {
		// Nothing is deleted when the pair has no link row, so removing it twice is harmless.
		DataImportCategory dataImportCategoryToRemove = getDataImportCategoryByIdDataImportAndIdDataCategory(idDataImport, idDataCategory);
		if(dataImportCategoryToRemove != null) {
			utilsEJB.deleteEntity(marinaProxy, dataImportCategoryToRemove);
		}
	}
	
	private DataImportCategory getDataImportCategoryByIdDataImportAndIdDataCategory(Long idDataImport, Long idDataCategory) {
		TypedQuery<DataImportCategory> query = em.createNamedQuery("DataImportCategory.getByIdDataImportAndIdDataCategory", DataImportCategory.class);
		query.setParameter("idDataImport", idDataImport);
		query.setParameter("idDataCategory", idDataCategory);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public Integer getMaxSortForDataImportCategoryByIdDataImport(Long idDataImport) {
		TypedQuery<Integer> query = em.createNamedQuery("DataImportCategory.getMaxSortByIdDataImport", Integer.class);
		query.setParameter("idDataImport", idDataImport);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public void updateDataImportCategoryDataFromViewData(MarinaProxy marinaProxy, List<VDataImportCategory> dataImportCategoryList) {
		DataImportCategory dataImport;
		// Only lastRow and lastColumn are copied from each view row onto the stored entity. View
		// rows whose id no longer has an entity are skipped rather than failing the batch.
		for (VDataImportCategory dataImportViewData : dataImportCategoryList) {
			dataImport = utilsEJB.findEntity(DataImportCategory.class,dataImportViewData.getId());
			if(dataImport == null) {
				continue;
			}
			
			dataImport.setLastRow(dataImportViewData.getLastRow());
			dataImport.setLastColumn(dataImportViewData.getLastColumn());
			utilsEJB.updateEntity(marinaProxy, dataImport);
		}
	}

	@Override
	public Long getDataImportCategoryFilterResultsCount(MarinaProxy marinaProxy,
			VDataImportCategory dataImportCategoryFilterData) {
		
		// The count query uses the same WHERE clause and parameters as the id query in the list
		// method, so the count matches the number of rows that can be paged through.
		String queryStr = createQueryStringWithoutSortConditionForDataImportCategory(dataImportCategoryFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDataImportCategory(Long.class, dataImportCategoryFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VDataImportCategory> getDataImportCategoryFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, VDataImportCategory dataImportCategoryFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {

		// The sort clause is built once and reused for both the id query and the object query.
		String sortCriteria = getDataImportCategorySortCriteria(marinaProxy, "V", propSortStates);
		
		StringBuilder queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForDataImportCategory(dataImportCategoryFilterData,false)).append(sortCriteria);
		TypedQuery<Long> queryId = setParametersAndReturnQueryForDataImportCategory(Long.class, dataImportCategoryFilterData, queryIdStr.toString());
		
		List<Long> idList;
		// Passing -1 for both startIndex and count returns every matching id with no paging.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		List<VDataImportCategory> resultList = new ArrayList<>();
		// Ids are fetched and paged first, then the view rows are loaded with an IN list. The sort
		// clause is applied again because the IN query does not keep the order of the id list. An
		// empty id list skips the second query entirely.
		if (!idList.isEmpty()) {
			String queryObjectStr = new StringBuilder(" SELECT V FROM VDataImportCategory V WHERE V.id IN :idList ")
					.append(sortCriteria).toString();
			TypedQuery<VDataImportCategory> queryObject = em.createQuery(queryObjectStr, VDataImportCategory.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	private String createQueryStringWithoutSortConditionForDataImportCategory(VDataImportCategory dataImportCategoryFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
				
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VDataImportCategory V ");
		} else {
			queryBuilder.append("SELECT V.id FROM VDataImportCategory V ");
		}
		// The always-true condition lets every optional filter be appended with a leading AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		
		if(dataImportCategoryFilterData.getIdDataImport() != null) {
			queryBuilder.append("AND V.idDataImport = :idDataImport ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForDataImportCategory(Class<T> targetClass, VDataImportCategory dataImportCategoryFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// This null check must mirror the one in the query builder: each named parameter is bound
		// only when its clause was appended. Otherwise the query has an unbound or an unknown
		// parameter.
		if(dataImportCategoryFilterData.getIdDataImport() != null) {
			query.setParameter("idDataImport", dataImportCategoryFilterData.getIdDataImport());
		}
		return query;
	}
	
	private String getDataImportCategorySortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states from the caller, a default map holding the property "sort" mapped to
		// true is used. In both cases "id" is passed as the extra column for
		// QueryUtils.createSortCriteria.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	@Override
	public void importDataFromAsciiFile(MarinaProxy marinaProxy, List<String> fileLines, String importType)
			throws CheckException {
		// The import type is the key of the Nnimport row. An unknown type is reported with the
		// translated "value must be inserted" message before any line is read.
		Nnimport nnimport = utilsEJB.findEntity(Nnimport.class, importType);
		if (Objects.isNull(nnimport)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("IMPORT_TYPE")));
		}
		
		List<NnimportColumn> columns = getAllImportColumnsByCode(importType);
		// The database time is read once, so every record created or changed in this call gets the
		// same timestamp.
		LocalDateTime dateNow = utilsEJB.getCurrentDBLocalDateTime();
		
		// All lines run in the caller's transaction, and the first CheckException ends the loop.
		for (String line : fileLines) {
			importDataFromAsciiFileLine(marinaProxy, nnimport, columns, line, dateNow);
		}
	}

	@Override
	public List<Nnimport> getAllImportsByTableName(String tableName) {
		return em.createNamedQuery("Nnimport.getAllByTableName", Nnimport.class).setParameter("tableName", tableName)
				.getResultList();
	}

	@Override
	public List<NnimportColumn> getAllImportColumnsByCode(String code) {
		return em.createNamedQuery("NnimportColumn.getAllByCode", NnimportColumn.class).setParameter("code", code)
				.getResultList();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public boolean importDataFromAsciiFileLineInNewTransaction(MarinaProxy marinaProxy, Nnimport nnimport,
			List<NnimportColumn> columns, LocalDateTime dateNow, String fileLine) {
		try {
			importDataFromAsciiFileLine(marinaProxy, nnimport, columns, fileLine, dateNow);
			return true;
		} catch (Exception e) {
			Logger.log(e);
			return false;
		}
	}
	
	private void importDataFromAsciiFileLine(MarinaProxy marinaProxy, Nnimport nnimport, List<NnimportColumn> columns,
			String fileLine, LocalDateTime dateNow) throws CheckException {
		// The order is fixed: the key column finds an existing record or makes a new one, the
		// line's values are copied onto it, and only then is it checked and saved. A null key
		// always gives a new record.
		String extId = getDataExtId(columns, fileLine);

		Object table = getTableFromTableName(nnimport.getTableName(), extId, nnimport.getCode());
		if (Objects.nonNull(table)) {
			// The null check guards the return of getTableFromTableName, whose branches each
			// return an existing or new entity.
			createOrUpdateImportRow(columns, fileLine, table);
			insertOrUpdateTableFromTableName(marinaProxy, nnimport, table, dateNow);
		}
		
	}
	
	private void checkArtikel(SArtikli artikel) throws CheckException {
		// These fields must be set after the line has been applied, whether they came from the
		// line, a column default or an existing record.
		if(Objects.isNull(artikel.getNaziv()) || 
				Objects.isNull(artikel.getNaziv1()) ||
				Objects.isNull(artikel.getIdEnota()) || 
				Objects.isNull(artikel.getIdDavek()) ||
				Objects.isNull(artikel.getStocks())) {
			throw new CheckException(new StringBuilder("Internal error: Mandatory field value is missing! Ext. id (")
					.append(artikel.getSifraDob()).append(")").toString());
		}
	}
	
	private void checkKupec(Kupci kupec) throws CheckException {
		if(Objects.isNull(kupec.getPriimek())) {
			throw new CheckException(new StringBuilder("Internal error: Mandatory field value is missing! Ext. id (")
					.append(kupec.getIntCode()).append(")").toString());
		}
	}

	private void insertOrUpdateTableFromTableName(MarinaProxy marinaProxy, Nnimport nnimport, Object table, LocalDateTime dateNow) throws CheckException {
		// The table type is resolved again from the import's table name. KUPCI goes to the
		// customer path, and every other known type goes to the article path.
		ImportTableType tableType = ImportTableType.fromCode(nnimport.getTableName());
		
		if(tableType == ImportTableType.UNKNOWN) {
			throw new CheckException(new StringBuilder("Internal error unknown table name (").append(nnimport.getTableName()).append(")!").toString());
		}

		switch (tableType) {
		case KUPCI:
			insertOrUpdateKupciFromTable(marinaProxy, table, dateNow);
			break;
		default:
			insertOrUpdateSArtikliFromTable(marinaProxy, nnimport, table, dateNow);
		}
	}
	
	private void insertOrUpdateKupciFromTable(MarinaProxy marinaProxy, Object table, LocalDateTime dateNow) throws CheckException {
		Kupci kupec = (Kupci) table;		
		// A null id_2 means getExistingOrNewKupci created a fresh object, so creation user and
		// date are set and it is persisted. Otherwise modification user and date are set and it is
		// merged.
		if (Objects.isNull(kupec.getId_2())) {
			kupec.setUserKreiranja(marinaProxy.getUser());
			kupec.setDatumKreiranja(DateUtils.convertLocalDateTimeToDate(dateNow));
			checkKupec(kupec);
			em.persist(kupec);
		} else {
			kupec.setUserSpremembe(marinaProxy.getUser());
			kupec.setDatumSpremembe(DateUtils.convertLocalDateTimeToDate(dateNow));
			checkKupec(kupec);
			em.merge(kupec);
		}
	}
	
	private void insertOrUpdateSArtikliFromTable(MarinaProxy marinaProxy, Nnimport nnimport, Object table,
			LocalDateTime dateNow) throws CheckException {
		SArtikli artikel = (SArtikli) table;		
		// A null idArtikel marks a new article. Its manufacturer is set to the import code, the
		// same value getIdForSArtikli uses with sifraDob to find the article on a later import.
		if (Objects.isNull(artikel.getIdArtikel())) {
			artikel.setDtVpisa(dateNow);
			artikel.setUporVpis(marinaProxy.getUser());
			artikel.setNnlocationId(marinaProxy.getLocationId());
			artikel.setProizvajalec(nnimport.getCode());
			// A unit code that has no SEnote row gets one created before the article is persisted,
			// so the article's unit reference exists.
			if(!Objects.isNull(artikel.getIdEnota())) {
				SEnote enota = utilsEJB.findEntity(SEnote.class, artikel.getIdEnota());
				if(Objects.isNull(enota)) {
					insertEnota(artikel.getIdEnota());
				}
			}
			checkArtikel(artikel);
			em.persist(artikel);
		} else {
			artikel.setDtSpremembe(dateNow);
			artikel.setUporSprem(marinaProxy.getUser());
			checkArtikel(artikel);
			em.merge(artikel);
		}
	}
	
	/**
	 * Every text field of the new unit is set to the unit code, and the base quantity and ratio
	 * are set to 1.
	 */
	private void insertEnota(String idEnote) {
		SEnote enota = new SEnote();
		enota.setIdEnota(idEnote);
		enota.setNaziv(idEnote);
		enota.setInterniOpis(idEnote);
		enota.setOsnEnota(idEnote);
		enota.setOsnKol(BigDecimal.ONE);
		enota.setRazmerje(BigDecimal.ONE);
		em.persist(enota);
	}
	
	private String getDataExtId(List<NnimportColumn> columns, String line) {
		for (NnimportColumn column : columns) {
			// The first column flagged as primary key supplies the external id. Without such a
			// column the method returns null, and every line creates a new record.
			if (column.getIsColPk().equals(YesNoKey.YES.engVal())) {
				return getColumnValueFromLine(column, line);
			}
		}
		return null;
	}

	private void createOrUpdateImportRow(List<NnimportColumn> columns, String line, Object table) {
		for (NnimportColumn column : columns) {
			String stringValue = getColumnValueFromLine(column, line);
			// A blank value after defaults is skipped, so an existing record keeps its current
			// field value.
			if (!StringUtils.isBlank(stringValue)) {
				ImporColumnDataType dataType = ImporColumnDataType.fromCode(column.getDataType());
				// Column names such as SIFRA_DOB are turned into camel-case property names by
				// StringUtils, and the property is then set by name on the entity.
				String camelCaseField = StringUtils.convertUnderscoreSeparatedStringToCamelCase(column.getColumnName());

				switch (dataType) {
				case NUMBER:
					// A decimal comma is replaced by a point before parsing, so "12,50" is read as
					// 12.50.
					BigDecimal numberValue = StringUtils.getBigDecimalFromStr(stringValue.replace(',', '.'));
					Utils.setPropertyValueToObject(table, camelCaseField, numberValue, BigDecimal.class);
					break;
				case DATE:
					Date date = StringUtils.getDateFromStr(stringValue);
					Utils.setPropertyValueToObject(table, camelCaseField, date, Date.class);
					break;
				case INTEGER:
					Integer intValue = StringUtils.getIntegerFromStr(stringValue);
					Utils.setPropertyValueToObject(table, camelCaseField, intValue, Long.class);
					break;
				case LONG:
					Long longValue = StringUtils.getLongFromStr(stringValue);
					Utils.setPropertyValueToObject(table, camelCaseField, longValue, Long.class);
					break;
				default:
					Utils.setPropertyValueToObject(table, camelCaseField, stringValue, String.class);
					break;
				}
			}
		}
	}

	private String getColumnValueFromLine(NnimportColumn column, String line) {
		String stringValue = null;
		// Positions are one-based, so position 5 with length 3 reads characters 5 to 7, which is
		// substring(4, 7). The line must be at least position - 1 + length long, or substring
		// throws. A column with a zero position or length takes only its default value.
		if (column.getDataPosition() > 0 && column.getDataLength() > 0) {
			stringValue = line
					.substring(column.getDataPosition().intValue() - 1,
							column.getDataPosition().intValue() - 1 + column.getDataLength().intValue())
					.trim();
		}
		// Both a blank slice and a column with no range fall back to the column's default value,
		// which may itself be null.
		if (StringUtils.isBlank(stringValue)) {
			stringValue = column.getDefaultValue();
		}
		return stringValue;
	}

	private Object getTableFromTableName(String tableName, String extId, String type) throws CheckException {
		ImportTableType tableType = ImportTableType.fromCode(tableName);
		
		if(tableType == ImportTableType.UNKNOWN) {
			throw new CheckException(new StringBuilder("Internal error unknown table name (").append(tableName).append(")!").toString());
		}

		switch (tableType) {
		// S_ARTIKLI and any other known type other than KUPCI are loaded as articles. UNKNOWN has
		// already been rejected above.
		case S_ARTIKLI:
			return getExistingOrNewSArtikli(extId, type);
		case KUPCI:
			return getExistingOrNewKupci(extId);
		default:
			return getExistingOrNewSArtikli(extId, type);
		}
	}

	private SArtikli getExistingOrNewSArtikli(String extId, String type) throws CheckException {
		Long idArtikli = null;
		SArtikli sartikli = null;
		// An article is found only by external id plus the import code as manufacturer. A missing
		// id or a stale one that findEntity can't load gives a new, empty SArtikli.
		if (!Objects.isNull(extId)) {
			idArtikli = getIdForSArtikli(extId, type);
		}
		if (!Objects.isNull(idArtikli)) {
			sartikli = utilsEJB.findEntity(SArtikli.class, idArtikli);
		}
		if (Objects.isNull(sartikli)) {
			return new SArtikli();
		}
		return sartikli;
	}
	
	private Kupci getExistingOrNewKupci(String extId) throws CheckException {
		Long idKupca = null;
		Kupci kupec = null;
		// A customer is matched by external id alone, and a new Kupci is returned when no match is
		// found.
		if (!Objects.isNull(extId)) {
			idKupca = getIdForKupci(extId);
		}
		if (!Objects.isNull(idKupca)) {
			kupec = utilsEJB.findEntity(Kupci.class, idKupca);
		}
		if (Objects.isNull(kupec)) {
			return new Kupci();
		}
		return kupec;
	}

	private Long getIdForSArtikli(String extId, String type) {
		SArtikli artikel = QueryUtils
				.getSingleResultOrNull(em.createNamedQuery("SArtikli.getBySifraDobAndProizvajalec", SArtikli.class)
						.setParameter("sifraDob", extId).setParameter("proizvajalec", type));
		if (Objects.isNull(artikel)) {
			return null;
		}
		return artikel.getIdArtikel();
	}
	
	private Long getIdForKupci(String extId) {
		// The external id is compared with the customer's sifraDob, and the match's id_2 is
		// returned as its key.
		Kupci kupec = QueryUtils.getSingleResultOrNull(em.createNamedQuery("Kupci.getBySifraDob", Kupci.class).setParameter("sifraDob", extId));
		if(Objects.isNull(kupec)) {
			return null;
		}
		return kupec.getId_2();
	}
}
