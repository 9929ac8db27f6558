/*
 * Keeps the translation tables (forms in PrevodForme, source strings in PrevodOrg, per-language
 * texts in PrevodData) in step with the keys defined in TransKeyMap, and publishes per-locale
 * key-to-text maps through Translations. At startup the mapping is checked and only logged.
 * checkTranslations then matches or creates the source rows and seeds missing language rows, and
 * loadTranslations reads the result back into the maps. The same bean also serves filtered and
 * paged queries over VPrevodData, validated inserts and updates that write audit records, and an
 * Excel round trip whose export column order the import checks. Entities read through the shared
 * EntityManager are changed by setters alone, with no explicit merge.
 */
package si.galsavo.mm.ejb;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import lombok.SneakyThrows;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.StringPairMapKey;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.common.data.StringNameValueData;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.PrevodForme;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.PrevodOrg;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.CacheType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.messages.OldViewIdType;
import si.galsavo.mm.messages.TransKey;
import si.galsavo.mm.messages.TransKeyMap;
import si.galsavo.mm.messages.TransObj;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DistributedCache;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.util.ExportUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PrevodMapData;

@Singleton
@LocalBean
public class TranslationEJB implements TranslationEJBLocal {

	/**
	 * Form name under which keys that have no old view mapping are stored. Rows under this form
	 * use the trans key itself as their name.
	 */
	private static final String MASTER_RESOURCE = "MASTER_RESOURCE";

	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Runs on its own thread and in a new transaction. A failed mapping check only writes
	 * warnings, so loading still follows.
	 */
	@Override
	@Asynchronous
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void handleTranslationsAtStartup() {
		checkTransKeyMapping();
		checkAndLoadTranslations();
	}
	
	/**
	 * The && short-circuits: when a TransKey field is unmapped, the uniqueness pass does not run
	 * and its warnings are not logged until the first check passes.
	 */
	private void checkTransKeyMapping() {
		if (areAllTransKeySpecifiedInTransKeyMap() 
				&& areAllTranslationMappingsUnique()) {
			Logger.log("All of the specified TransKeys and TransKeysMaps were mapped OK");
		}
	}

	/**
	 * Compares the name of every field declared in TransKey with the keys of TransKeyMap and warns
	 * once per field with no match. The inner loop does not stop at a match, so the cost is fields
	 * times keys.
	 */
	private boolean areAllTransKeySpecifiedInTransKeyMap() {
		boolean areAllTransKeySpecifiedInTransKeyMap = true;
		
		for(Field transKeyField : TransKey.class.getDeclaredFields()) {			
			boolean currentKeyFoundInMap = false;
			for(String mappedKey : TransKeyMap.getMap().keySet()) {
				if(transKeyField.getName().equals(mappedKey)) {
					currentKeyFoundInMap = true;
				}
			}
			if(!currentKeyFoundInMap) {
				areAllTransKeySpecifiedInTransKeyMap = false;
				Logger.log(LogSeverity.WARNING, "TransKey " + transKeyField.getName() + " was not mapped in TransKeyMap!");
			}
		}
		return areAllTransKeySpecifiedInTransKeyMap;
	}
	
	/**
	 * Compares each key with every other key. A pair conflicts when both have a non-null old view
	 * id and old name and both values are equal. Old view ids are OldViewIdType constants, so ==
	 * compares them correctly. Only the first partner found is reported, and each conflicting pair
	 * is logged twice, once from each side.
	 */
	private boolean areAllTranslationMappingsUnique() {
		boolean areAllTranslationMappingsUnique = true;
		for(String transKey : TransKeyMap.getMap().keySet()) {
			TransObj transObj = TransKeyMap.getMap().get(transKey);
			String nonUniqueMappingTransKey = null;
			
			for(String transKey2 : TransKeyMap.getMap().keySet()) {
				TransObj transObj2 = TransKeyMap.getMap().get(transKey2);								
				if( transObj.getOldViewId() != null && transObj2.getOldViewId() != null &&
					transObj.getOldName() != null && transObj2.getOldName() != null &&
					transObj.getOldViewId() == transObj2.getOldViewId() && 
					transObj.getOldName().equals(transObj2.getOldName()) && !transKey.equals(transKey2) ) {
					nonUniqueMappingTransKey = transKey2;
					break;
				}				
			}
						
			if(nonUniqueMappingTransKey != null) {
				areAllTranslationMappingsUnique = false;
				Logger.log(LogSeverity.WARNING, "Translation with key " + transKey + " has the same mapping as translation with key " + nonUniqueMappingTransKey);
			}
		}
		return areAllTranslationMappingsUnique;
	}
	
	@Override
	public void checkAndLoadTranslations() {
		checkTranslations();
		loadTranslations();
	}
	
	@Override
	public void checkTranslations() {
		// This call may persist the MASTER_RESOURCE form, so it runs before the PrevodOrg rows are
		// fetched by form id.
		Map<String, Long> formnameToIdPrevodaMap = getFormnameToIdPrevodaMap();
		List<PrevodJeziki> prevodJezikiList = em.createNamedQuery("PrevodJeziki.getAllActive", PrevodJeziki.class).getResultList();
		List<PrevodOrg> prevodOrgList = getPrevodOrgListByIdPrevodaList(new ArrayList<>(formnameToIdPrevodaMap.values()));		
		Query query = em.createNamedQuery("PrevodData.getPrevodMapData");
		// Read once before the loop. Language rows inserted during the loop are not in this list,
		// so the duplicate check in checkAndInsertNewOtherTranslations sees only rows that existed
		// beforehand.
		List<PrevodMapData> prevodMapDataList = query.getResultList();
		List<String> nonExistingTranslationMappings = new ArrayList<>();
		for(String transKey : TransKeyMap.getMap().keySet()) {
			TransObj transObj = TransKeyMap.getMap().get(transKey);
			// Keys with an old view id and a non-blank old name should already exist under that
			// old form and are only matched. Every other key is kept under MASTER_RESOURCE and
			// gets rows created when they are absent.
			if(transObj.getOldViewId() != null && !StringUtils.isBlank(transObj.getOldName())) {
				checkAssumableExsistingTranslation(prevodOrgList, formnameToIdPrevodaMap, transKey, transObj, nonExistingTranslationMappings);
			} else {
				PrevodOrg prevodOrg = checkAndInsertNewTranslationDefault(prevodOrgList, formnameToIdPrevodaMap, transKey, transObj);
				checkAndInsertNewOtherTranslations(prevodJezikiList, prevodMapDataList, prevodOrg, transKey, transObj);
			}
		}
		if(!nonExistingTranslationMappings.isEmpty()) {
			Logger.log("The following translation mappings were not found from PREVOD_ORG: ");
			for(String nonExistingMappingPair : nonExistingTranslationMappings) {
				Logger.log(nonExistingMappingPair);
			}
		} else {
			Logger.log("All of the specified translations were mapped OK");
		}
	}
	
	/**
	 * Keeps only forms whose trimmed name is the name of an OldViewIdType constant, plus any form
	 * whose trimmed name equals MASTER_RESOURCE. The map key is the form name as stored. When no
	 * stored name matches MASTER_RESOURCE, a new form is persisted and its id is put under that
	 * constant.
	 */
	private Map<String, Long> getFormnameToIdPrevodaMap() {
		TypedQuery<PrevodForme> query = em.createNamedQuery("PrevodForme.getAll", PrevodForme.class);
		List<PrevodForme> resultList = query.getResultList();
		Set<String> oldViewIdsStringSet = getOldViewIdsStringSet();
		Map<String, Long> formnameToIdPrevodaMap = new HashMap<>(resultList.size());
		boolean doesMasterResourceIdExist = false;
		for(PrevodForme prevodForme : resultList) {
			if(oldViewIdsStringSet.contains(StringUtils.emptyIfNull(prevodForme.getFormname()).trim())) {
				formnameToIdPrevodaMap.put(prevodForme.getFormname(), prevodForme.getIdPrevoda());
			}
			if(StringUtils.areTrimmedStrEql(prevodForme.getFormname(), MASTER_RESOURCE)) {
				formnameToIdPrevodaMap.put(prevodForme.getFormname(), prevodForme.getIdPrevoda());
				doesMasterResourceIdExist = true;
			}
		}
		if(!doesMasterResourceIdExist) {
			PrevodForme prevodFormeNew = insertPrevodForme(MASTER_RESOURCE);
			formnameToIdPrevodaMap.put(MASTER_RESOURCE, prevodFormeNew.getIdPrevoda());
		}
		return formnameToIdPrevodaMap;
	}
	
	private Set<String> getOldViewIdsStringSet() {
		OldViewIdType[] oldViewIds = OldViewIdType.values();
		Set<String> oldViewIdStrings = new HashSet<>(oldViewIds.length);
		for(OldViewIdType oldViewIdType : oldViewIds) {
			oldViewIdStrings.add(oldViewIdType.name());
		}
		return oldViewIdStrings;
	}
	
	/**
	 * The id list comes from the values of the form map, so only source strings of the old-view
	 * forms and the master form are loaded.
	 */
	private List<PrevodOrg> getPrevodOrgListByIdPrevodaList(List<Long> idPrevodaList) {
		TypedQuery<PrevodOrg> query = em.createNamedQuery("PrevodOrg.getAllByIdPrevodaList", PrevodOrg.class);
		query.setParameter("idPrevodaList", idPrevodaList);
		return query.getResultList();		
	}
	
	/**
	 * Finds the source row whose form id equals the form mapped for the key's old view and whose
	 * trimmed name equals the old name. The found row's trans key and meaning are overwritten
	 * whenever they are blank or differ. When the old view has no form, the id becomes 0. A key
	 * with old name "lblSave" is then reported as "(ID_PREVODA = 0, NAME = lblSave)".
	 */
	private void checkAssumableExsistingTranslation(List<PrevodOrg> prevodOrgList, Map<String, Long> formnameToIdPrevodaMap, String transKey,
			TransObj transObj, List<String> nonExistingTranslationMappings) {
		Long idPrevoda = formnameToIdPrevodaMap.get(transObj.getOldViewId().name());
		PrevodOrg prevodOrgMatch = null;
		for(PrevodOrg prevodOrg : prevodOrgList) {
			if(prevodOrg.getIdPrevoda().equals(NumberUtils.zeroIfNull(idPrevoda)) &&
					StringUtils.areTrimmedStrEql(prevodOrg.getName(), transObj.getOldName())) {
				prevodOrgMatch = prevodOrg;
				break;
			}
		}
		if(prevodOrgMatch != null) {
			if(StringUtils.isBlank(prevodOrgMatch.getTransKey()) || 
					!StringUtils.areTrimmedStrEql(prevodOrgMatch.getTransKey(), transKey)) {
				prevodOrgMatch.setTransKey(transKey);
			}
			if(StringUtils.isBlank(prevodOrgMatch.getMeaning()) || 
					!StringUtils.areTrimmedStrEql(prevodOrgMatch.getMeaning(), transObj.getMeaning())) {
				prevodOrgMatch.setMeaning(transObj.getMeaning());
			}
		} else {
			nonExistingTranslationMappings.add("(ID_PREVODA = " + NumberUtils.zeroIfNull(idPrevoda) + ", NAME = " + 
					StringUtils.emptyIfNull(transObj.getOldName()) + ")");
		}
	}
	
	/**
	 * If the row found lives in the master form, its orgtext and meaning are refreshed from the
	 * code defaults. If it was found in another form through its trans key column, that row's
	 * trans key and meaning are cleared and the same row is returned. When nothing is found, a new
	 * master-form row is inserted with both name and trans key set to the key.
	 */
	private PrevodOrg checkAndInsertNewTranslationDefault(List<PrevodOrg> prevodOrgList, Map<String, Long> formnameToIdPrevodaMap, 
			String transKey, TransObj transObj) {	
		Long masterResourceId = formnameToIdPrevodaMap.get(MASTER_RESOURCE);
		PrevodOrg prevodOrgMatch = findPrevodOrgByTransKey(formnameToIdPrevodaMap.get(MASTER_RESOURCE), prevodOrgList, transKey);
		if(prevodOrgMatch != null) {
			if(NumberUtils.isEqualTo(prevodOrgMatch.getIdPrevoda(), masterResourceId)) {
				prevodOrgMatch.setTransKey(transKey);
				if(!StringUtils.areTrimmedStrEql(prevodOrgMatch.getOrgtext(), transObj.getDefaultTranslation())) {
					prevodOrgMatch.setOrgtext(transObj.getDefaultTranslation());
				}
				if(!StringUtils.areTrimmedStrEql(prevodOrgMatch.getMeaning(), transObj.getMeaning())) {
					prevodOrgMatch.setMeaning(transObj.getMeaning());
				}
			} else {
				prevodOrgMatch.setTransKey(null);
				prevodOrgMatch.setMeaning(null);
			}
			return prevodOrgMatch;
		} else {
			return insertPrevodOrg(masterResourceId, transKey, transObj.getDefaultTranslation(), transKey, transObj.getMeaning());
		}
	}
	
	/**
	 * The match rule depends on the form: master-form rows match by name, all other rows match by
	 * their trans key column. The first row in list order that matches is returned, and null when
	 * none does.
	 */
	private PrevodOrg findPrevodOrgByTransKey(Long masterResourceIdPrevoda, List<PrevodOrg> prevodOrgList, String transKey) {
		for(PrevodOrg prevodOrg : prevodOrgList) {
			if(NumberUtils.isEqualTo(prevodOrg.getIdPrevoda(), masterResourceIdPrevoda)) {
				if(StringUtils.areTrimmedStrEql(prevodOrg.getName(), transKey)) {
					return prevodOrg;
				}
			} else {
				if(StringUtils.areTrimmedStrEql(prevodOrg.getTransKey(), transKey)) {
					return prevodOrg;
				}
			}
		}
		return null;
	}
	
	/**
	 * For every active language with no existing row for this key, inserts a language row. It
	 * copies the default text and is flagged NO, that is, not yet translated.
	 */
	private void checkAndInsertNewOtherTranslations(List<PrevodJeziki> prevodJezikiList, List<PrevodMapData> prevodMapDataList, 
			PrevodOrg prevodOrg, String transKey, TransObj transObj) {
		for(PrevodJeziki prevodJeziki : prevodJezikiList) {
			if(!doesAnyPrevodMapDataExistsByOldLanguageCodeAndTransKey(prevodMapDataList, prevodJeziki.getKodaJezika(), transKey)) {
				insertPrevodData(prevodOrg.getIdPrevoda(), prevodOrg.getIdPrevodOrg(),
						prevodJeziki.getKodaJezika(), transKey, transObj.getDefaultTranslation(), YesNoKey.NO.engVal());
			}
		}
	}
	
	/**
	 * Linear scan. A row matches when both the language code and the trans key are equal after
	 * trimming.
	 */
	private boolean doesAnyPrevodMapDataExistsByOldLanguageCodeAndTransKey(List<PrevodMapData> prevodMapDataList,
			String oldLanguageCode, String transKey) {
		for(PrevodMapData prevodMapData : prevodMapDataList) {
			if(StringUtils.areTrimmedStrEql(prevodMapData.getKodaJezika(), oldLanguageCode) && 
					StringUtils.areTrimmedStrEql(prevodMapData.getTransKey(), transKey)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void loadTranslations() {
		Query query = em.createNamedQuery("PrevodData.getPrevodMapData");
		List<PrevodMapData> prevodMapDataList = query.getResultList();
		
		Map<Locale, Map<String, String>> translationMap = getTranslationMap();
		for(BaseLocaleID baseLocaleID : BaseLocaleID.values()) {
			Map<String, String> keyToTranslationMap = new HashMap<>();
			for(PrevodMapData prevodMapData : prevodMapDataList) {
				if(StringUtils.areTrimmedStrEql(baseLocaleID.getOldLanguageCode(), prevodMapData.getKodaJezika())) {
					keyToTranslationMap.put(prevodMapData.getTransKey(), prevodMapData.getTranslText());
				}
			}
			translationMap.put(baseLocaleID.getLocale(), keyToTranslationMap);
		}
		
		Translations.setTranslationMap(translationMap);
	}
	
	/**
	 * With the distributed cache enabled, the map is the shared named cache, so the puts in
	 * loadTranslations reach other nodes. Otherwise it is a fresh local map.
	 */
	private Map<Locale, Map<String, String>> getTranslationMap() {
		if(SettingsEJB.useDistributedCache) {
			return DistributedCache.getOrCreateCacheByName(CacheType.TRANSLATIONS.getName());
		} else {
			return new HashMap<Locale, Map<String, String>>();
		}
	}
	
	/**
	 * Uses the same fixed program name that getMasterResourceIdPrevoda and the import fallback
	 * search with. The change time comes from the database clock.
	 */
	@Override
	public PrevodForme insertPrevodForme(String formname) {
		PrevodForme prevodForme = new PrevodForme();
		prevodForme.setProgramname("MARINA");
		prevodForme.setFormname(formname);
		prevodForme.setDtChange(utilsEJB.getCurrentDBLocalDateTime());
		em.persist(prevodForme);
		return prevodForme;
	}
	
	/**
	 * Plain persist with no audit record, unlike the MarinaProxy-based PrevodData methods.
	 */
	@Override
	public PrevodOrg insertPrevodOrg(Long idPrevoda, String name, String orgtext, String transKey, String meaning) {
		PrevodOrg prevodOrg = new PrevodOrg();
		prevodOrg.setIdPrevoda(idPrevoda);
		prevodOrg.setName(name);
		prevodOrg.setOrgtext(orgtext);
		prevodOrg.setTransKey(transKey);
		prevodOrg.setMeaning(meaning);
		em.persist(prevodOrg);
		return prevodOrg;
	}
	
	/**
	 * Plain persist with no audit record. The startup seeding and the Excel import use this
	 * overload for new rows.
	 */
	@Override
	public PrevodData insertPrevodData(Long idPrevoda, Long idPrevodOrg, String kodaJezika, String name, String transltext, String translated) {
		PrevodData prevodData = new PrevodData();
		prevodData.setIdPrevoda(idPrevoda);
		prevodData.setIdPrevodOrg(idPrevodOrg);
		prevodData.setKodaJezika(kodaJezika);
		prevodData.setName(name);
		prevodData.setTransltext(transltext);
		prevodData.setTranslated(translated);
		em.persist(prevodData);
		return prevodData;
	}	

	@Override
	public PrevodForme getPrevodFormeByFormname(String programname, String formname) {
		TypedQuery<PrevodForme> query = em.createNamedQuery("PrevodForme.getAllByProgramnameAndFormname", PrevodForme.class);
		query.setParameter("programname", programname);
		query.setParameter("formname", formname);
		// Returns null when no form matches.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long getMasterResourceIdPrevoda() {
		// Returns null when the master form has not been created yet.
		PrevodForme masterResourcePrevodForme = getPrevodFormeByFormname("MARINA", MASTER_RESOURCE);
		return masterResourcePrevodForme == null ? null : masterResourcePrevodForme.getIdPrevoda();
	}
	
	/**
	 * Persists the row, then writes an INSERT audit record. The application code and user come
	 * from the proxy, or from defaults when the proxy does not supply them. The id returned is
	 * read from the entity after the persist.
	 */
	@Override
	public Long insertPrevodData(MarinaProxy marinaProxy, PrevodData prevodData) {
		em.persist(prevodData);
		actEJB.writeTableChange(ActSfact.INSERT, 
				CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy),
				prevodData);
		return prevodData.getIdPrevodData();
	}
	
	@Override
	public void updatePrevodData(MarinaProxy marinaProxy, PrevodData prevodData) {
		// Writes an EDIT audit record for the passed object after the merge.
		em.merge(prevodData);
		actEJB.writeTableChange(ActSfact.EDIT,
				CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy),
				prevodData);
	}

	@Override
	public Long getPrevodDataFilterResultsCount(MarinaProxy marinaProxy, VPrevodData prevodDataFilterData) {
		// Uses the same WHERE builder and parameter setter as the list query, so the count and the
		// page always use the same filters.
		String queryStr = createQueryStringWithoutSortConditionForPrevodData(prevodDataFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPrevodData(marinaProxy, Long.class, prevodDataFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPrevodData> getPrevodDataFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPrevodData prevodDataFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getPrevodDataSortCriteria(marinaProxy, "P", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPrevodData(prevodDataFilterData, false) + sortCriteria;
		TypedQuery<VPrevodData> query = setParametersAndReturnQueryForPrevodData(marinaProxy, VPrevodData.class, prevodDataFilterData, queryStr);
		// Passing -1 for both startIndex and count returns every row. Any other pair is used as
		// the page offset and page size.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * Each condition added here has its parameter set under exactly the same test in
	 * setParametersAndReturnQueryForPrevodData. Adding a filter to one method and not the other
	 * makes the query fail over a missing or unknown parameter. The always-true idPrevodData test
	 * lets every filter start with AND. Setting both the translated and the untranslated flag adds
	 * both conditions and matches no row.
	 */
	private String createQueryStringWithoutSortConditionForPrevodData(VPrevodData prevodDataFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPrevodData P");
		} else {
			queryBuilder.append("SELECT P FROM VPrevodData P");
		}
		queryBuilder.append(" WHERE P.idPrevodData IS NOT NULL ");
		
		if (prevodDataFilterData.getIdPrevoda() != null) {
			queryBuilder.append("AND P.idPrevoda = :idPrevoda ");
		}
		if (!StringUtils.isBlank(prevodDataFilterData.getKodaJezika())) {
			queryBuilder.append("AND P.kodaJezika = :kodaJezika ");
		}
		if (!StringUtils.isBlank(prevodDataFilterData.getName())) {
			queryBuilder.append("AND UPPER(P.name) LIKE :name ");
		}
		if (StringUtils.isNotBlank(prevodDataFilterData.getPrevodOrgTransKey())) {
			queryBuilder.append("AND UPPER(P.prevodOrgTransKey) LIKE :prevodOrgTransKey ");
		}
		if (!StringUtils.isBlank(prevodDataFilterData.getTransltext())) {
			// A master-form row matches when any PrevodData row with the same name has a matching
			// text, in any language or form. Rows of other forms are matched on their own text.
			queryBuilder.append("AND (");
			queryBuilder.append("(P.prevodFormeFormname = 'MASTER_RESOURCE' AND P.name IN (SELECT P2.name FROM PrevodData P2 WHERE UPPER(P2.transltext) LIKE :transltext)) ");
			queryBuilder.append(" OR ");
			queryBuilder.append("(P.prevodFormeFormname <> 'MASTER_RESOURCE' AND UPPER(P.transltext) LIKE :transltext) ");
			queryBuilder.append(") ");
		}
		if (!Utils.isNullOrEmpty(prevodDataFilterData.getTransltextSet())) {
			queryBuilder.append("AND (");
			queryBuilder.append("(P.prevodFormeFormname = 'MASTER_RESOURCE' AND P.name IN (SELECT P2.name FROM PrevodData P2 WHERE P2.transltext IN :transltextSet)) ");
			queryBuilder.append(" OR ");
			queryBuilder.append("(P.prevodFormeFormname <> 'MASTER_RESOURCE' AND P.transltext IN :transltextSet) ");
			queryBuilder.append(") ");
		}
		if (StringUtils.getBoolFromEngStr(prevodDataFilterData.getTranslated())) {
			queryBuilder.append("AND P.translated = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(prevodDataFilterData.getUntranslated())) {
			queryBuilder.append("AND P.translated = 'N' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * The caller chooses the result type: Long for the count query, VPrevodData for the list. The
	 * text filters are trimmed and upper-cased with the proxy's locale, and a % is appended for a
	 * prefix match, so name "save" binds as "SAVE%". transltextSet binds unchanged, as an exact IN
	 * match.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPrevodData(MarinaProxy marinaProxy, Class<T> targetClass,
			VPrevodData prevodDataFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if (prevodDataFilterData.getIdPrevoda() != null) {
			query.setParameter("idPrevoda", prevodDataFilterData.getIdPrevoda());
		}
		if (!StringUtils.isBlank(prevodDataFilterData.getKodaJezika())) {
			query.setParameter("kodaJezika", prevodDataFilterData.getKodaJezika());
		}
		if (!StringUtils.isBlank(prevodDataFilterData.getName())) {
			query.setParameter("name",
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), prevodDataFilterData.getName()) + "%");
		}
		if (StringUtils.isNotBlank(prevodDataFilterData.getPrevodOrgTransKey())) {
			query.setParameter("prevodOrgTransKey", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					prevodDataFilterData.getPrevodOrgTransKey()) + "%");
		}
		if (!StringUtils.isBlank(prevodDataFilterData.getTransltext())) {
			query.setParameter("transltext", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					prevodDataFilterData.getTransltext()) + "%");
		}
		if (!Utils.isNullOrEmpty(prevodDataFilterData.getTransltextSet())) {
			query.setParameter("transltextSet", prevodDataFilterData.getTransltextSet());
		}
		return query;
	}
	
	private String getPrevodDataSortCriteria(MarinaProxy proxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, sorting falls back to language code and then text, both with
		// the flag true.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("kodaJezika", true);
			defaultPropSortStates.put("transltext", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPrevodData", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idPrevodData", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdatePrevodData(MarinaProxy marinaProxy, PrevodData prevodData) throws CheckException {
		// A failed check throws before any write. A null id means a new row to insert with an
		// audit record, otherwise the row is merged.
		checkPrevodData(marinaProxy, prevodData);
		if(prevodData.getIdPrevodData() == null) {
			insertPrevodData(marinaProxy, prevodData);
		} else {
			updatePrevodData(marinaProxy, prevodData);
		}
	}

	/**
	 * Checks, in this order, the language, the name and the text. The first blank one throws a
	 * CheckException whose message is built from the proxy's translations.
	 */
	public void checkPrevodData(MarinaProxy marinaProxy, PrevodData prevodData) throws CheckException {
		if(StringUtils.isBlank(prevodData.getKodaJezika())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("LANGUAGE_NS")));
		}
		if(StringUtils.isBlank(prevodData.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("NAME_NS")));
		}
		if(StringUtils.isBlank(prevodData.getTransltext())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TRANSLATION_NS")));
		}
	}
	
	@Override
	public Set<String> getFilteredTranslatableStrings(Set<String> translatableStrings) {		
		Set<String> filteredSet = new HashSet<String>();
		Iterator<String> iterator = translatableStrings.iterator();
		
		while (iterator.hasNext()) {
			String translatableString = iterator.next();
			
			if (StringUtils.isBlank(translatableString)) {
				continue;
			}
			
			// strings ending with '*' are added without their last two characters
			if (StringUtils.emptyIfNull(translatableString).charAt(translatableString.length()-1) == '*') {
				filteredSet.add(translatableString.substring(0, translatableString.length()-2));
			} else {
				filteredSet.add(translatableString);
			}
		}
		return filteredSet;
	}
	
	@Override
	public List<StringNameValueData> getAllTranslationsWithUnifiedTagsForLanguage(String localeCode) {
		// BaseLocaleID is resolved from the code, and its old language code selects the PrevodData
		// rows.
		if (StringUtils.isBlank(localeCode)) {
			return Collections.emptyList();
		}
		
		BaseLocaleID localeId = BaseLocaleID.getBaseLocaleFromCode(localeCode);
		
		Map<StringPairMapKey, String> oldNameToTransKeyMap = TransKeyMap.getOldNameToTransKeyMap();
		List<String> formNames = OldViewIdType.getAllNames();
		// Old names come from the second part of each (form name, old name) key. They are
		// de-duplicated before they are bound as a query list.
		List<String> oldNames = oldNameToTransKeyMap.keySet().stream()
				.map(k -> k.getSecondString())
				.distinct()
				.collect(Collectors.toList());
		
		Long masterResourceIdPrevoda = getMasterResourceIdPrevoda();
		Map<Long, String> idPrevodaToFormnameMap = getIdPrevodaToFormnameMap(formNames);
		
		List<PrevodData> prevodDataList = em.createNamedQuery("PrevodData.getAllByLanguageAndPrevodFormeAndNameList", PrevodData.class)
				.setParameter("kodaJezika", localeId.getOldLanguageCode())
				.setParameter("formNameList", formNames)
				.setParameter("nameList", oldNames)
				.getResultList();
		
		List<StringNameValueData> translations = new ArrayList<>(prevodDataList.size());
		
		for (PrevodData prevodData : prevodDataList) {
			// Master-form rows already carry the trans key as their name, so it is used as the tag
			// directly. Other rows are translated through their form name and name. For example,
			// form X with name "lblSave" becomes whatever TransKeyMap maps ("X", "lblSave") to.
			// Rows with an unknown form, a blank name or no mapped key are dropped.
			if (NumberUtils.isEqualTo(prevodData.getIdPrevoda(), masterResourceIdPrevoda)) {
				translations.add(new StringNameValueData(prevodData.getName(), prevodData.getTransltext()));
			} else {
				String prevodForme = idPrevodaToFormnameMap.get(prevodData.getIdPrevoda());
				if (StringUtils.isBlank(prevodForme) || StringUtils.isBlank(prevodData.getName())) {
					continue;
				}
				String tag = oldNameToTransKeyMap.get(new StringPairMapKey(prevodForme, prevodData.getName()));
				if (StringUtils.isNotBlank(tag)) {
					translations.add(new StringNameValueData(tag, prevodData.getTransltext()));
				}
			}
		}
		
		return translations;
	}
	
	/**
	 * Collectors.toMap throws IllegalStateException if two of the forms returned share an id.
	 */
	private Map<Long, String> getIdPrevodaToFormnameMap(List<String> formNames) {
		List<PrevodForme> prevodForme = getPrevodFormeByFormnameList(formNames);
		return prevodForme.stream().collect(Collectors.toMap(PrevodForme::getIdPrevoda, PrevodForme::getFormname));
	}

	public List<PrevodForme> getPrevodFormeByFormnameList(List<String> formNames) {
		TypedQuery<PrevodForme> query = em.createNamedQuery("PrevodForme.getAllByFormnameList", PrevodForme.class);
		query.setParameter("formNameList", formNames);
		return query.getResultList();
	}

	/**
	 * Row 0 holds the headers and each item follows on its own row. The column order must stay the
	 * same as in checkTitleRowColumns, or an exported file no longer imports.
	 */
	@Override
	public FileByteData exportTranslationsToExcel(MarinaProxy marinaProxy, List<VPrevodData> translations) {
		ExportBuilder exportBuilder = new ExportBuilder();
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Sheet1");		
		int rowIndex = 0;		
		XSSFRow row = sheet.createRow(rowIndex++);
		appendTitleRowForTranslations(row, exportBuilder);
		for (VPrevodData pd : translations) {
			row = sheet.createRow(rowIndex++);			
			appendTranslationsRowForTranslations(row, exportBuilder, pd);
		}
		
		return ExportUtils.getFileByteDataFromWorkbook("Translations.xlsx", workbook);
	}
	
	private void appendTitleRowForTranslations(XSSFRow row, ExportBuilder exportBuilder) {
		row.createCell(0).setCellValue("PROGRAMNAME");		
		row.createCell(1).setCellValue("FORMNAME");
		row.createCell(2).setCellValue("LANGUAGE");		
		row.createCell(3).setCellValue("NAME");
		row.createCell(4).setCellValue("TRANSLATED");
		row.createCell(5).setCellValue("ORGTEXT");	
		row.createCell(6).setCellValue("MEANING");
		row.createCell(7).setCellValue("TRANSLTEXT");
	}
	
	private void appendTranslationsRowForTranslations(XSSFRow row, ExportBuilder exportBuilder, VPrevodData pd) {
		row.createCell(0).setCellValue(pd.getPrevodFormeProgramname());
		row.createCell(1).setCellValue(pd.getPrevodFormeFormname());
		row.createCell(2).setCellValue(pd.getKodaJezika());	
		row.createCell(3).setCellValue(pd.getName());
		row.createCell(4).setCellValue(pd.getTranslated());
		
		// One entity lookup per exported row. When the source row is not found, ORGTEXT and
		// MEANING are written empty.
		PrevodOrg org = utilsEJB.findEntity(PrevodOrg.class, pd.getIdPrevodOrg());
		
		row.createCell(5).setCellValue(Objects.isNull(org) ? "" : org.getOrgtext());	
		row.createCell(6).setCellValue(Objects.isNull(org) ? "" : org.getMeaning());
		row.createCell(7).setCellValue(pd.getTransltext());
	}

	@Override
	@SneakyThrows
	public void importTranslationsFromExcelFile(MarinaProxy marinaProxy, File file) throws IrmException {
		if (!FileUtils.isFileExtensionOK(file, FileType.SPREADSHEET)) {
			throw new IrmException("Internal error: Imported file is not Excel spreadsheet!");
		}
		
		// The sheet's row iterator yields only rows that exist, so the header is the first
		// existing row of the first sheet. A header mismatch throws before any data row is
		// imported. An IOException is logged and rethrown as InternalException.
		try (Workbook workbook = WorkbookFactory.create(file);) {
			Sheet sheet = workbook.getSheetAt(0);
			int i = 1;
			for (Row row : sheet) {
				if(i == 1) {
					if(!checkTitleRowColumns(row)) {
						throw new IrmException("Internal error: excel spreadsheet columns do not match exported format!");
					}
				} else if(checkRowValuesExists(row)) {
					importRowValues(marinaProxy, row);
				}
				i++;
			}
		} catch (IOException e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
	}
	
	/**
	 * All eight headers must appear in the exported order. They are compared trimmed and
	 * case-insensitive.
	 */
	private boolean checkTitleRowColumns(Row row) {
		if(checkColumn(row, 0, "PROGRAMNAME") &&
		   checkColumn(row, 1, "FORMNAME") &&
		   checkColumn(row, 2, "LANGUAGE") &&
		   checkColumn(row, 3, "NAME") &&
		   checkColumn(row, 4, "TRANSLATED") &&
		   checkColumn(row, 5, "ORGTEXT") &&
		   checkColumn(row, 6, "MEANING") &&
		   checkColumn(row, 7, "TRANSLTEXT")) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean checkColumn(Row row, int index, String title) {
		return Objects.nonNull(row.getCell(index)) && (StringUtils.emptyIfNull(row.getCell(index).getStringCellValue()).toUpperCase().trim().equals(title.toUpperCase()));
	}
	
	/**
	 * Columns 0 to 5 and 7 must be non-blank. MEANING (column 6) is optional and is read as empty
	 * when its cell is absent.
	 */
	private boolean checkRowValuesExists(Row row) {
		if(checkColumnValue(row, 0) &&
		   checkColumnValue(row, 1) &&
		   checkColumnValue(row, 2) &&
		   checkColumnValue(row, 3) &&
		   checkColumnValue(row, 4) &&
		   checkColumnValue(row, 5) &&
		   checkColumnValue(row, 7)) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean checkColumnValue(Row row, int index) {
		// Cells are read as text, and POI's getStringCellValue throws IllegalStateException on a
		// numeric or formula cell. Text is therefore expected in every checked column.
		if(Objects.nonNull(row.getCell(index)) && StringUtils.isNotBlank(row.getCell(index).getStringCellValue())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The form is looked up by program and form name, then under the fixed program name, and if
	 * still absent a new form is inserted. The source row is found by form id and name, or
	 * inserted with trans key equal to name. An existing source row keeps its stored orgtext and
	 * meaning. The language row is inserted without an audit record when absent, and otherwise
	 * updated through the audited update.
	 */
	private void importRowValues(MarinaProxy marinaProxy, Row row) {
		String programName = StringUtils.emptyIfNull(row.getCell(0).getStringCellValue()).trim();
		String formName = StringUtils.emptyIfNull(row.getCell(1).getStringCellValue()).trim();
		String kodaJezika = StringUtils.emptyIfNull(row.getCell(2).getStringCellValue()).trim();
		String name = StringUtils.emptyIfNull(row.getCell(3).getStringCellValue()).trim();
		String translated = StringUtils.emptyIfNull(row.getCell(4).getStringCellValue()).trim();
		String orgText = StringUtils.emptyIfNull(row.getCell(5).getStringCellValue()).trim();
		String meaning = Objects.nonNull(row.getCell(6)) ? StringUtils.emptyIfNull(row.getCell(6).getStringCellValue()).trim() : "";
		String translText = StringUtils.emptyIfNull(row.getCell(7).getStringCellValue()).trim();
		
		PrevodForme prevodForme = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodForme.getAllByProgramnameAndFormname", PrevodForme.class)
				.setParameter("programname", programName).setParameter("formname", formName));
		if (Objects.isNull(prevodForme)) {
			prevodForme = getPrevodFormeByFormname("MARINA", formName);
		}
		if (Objects.isNull(prevodForme)) {
			prevodForme = insertPrevodForme(formName);
		}
		PrevodOrg prevodOrg = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodOrg.getByIdPrevodaAndName", PrevodOrg.class)
				.setParameter("idPrevoda", prevodForme.getIdPrevoda()).setParameter("name", name));
		if (Objects.isNull(prevodOrg)) {
			prevodOrg = insertPrevodOrg(prevodForme.getIdPrevoda(), name, orgText, name, meaning);
		}
		PrevodData prevodData = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodData.getPrevodByIdPrevodaIdOrgAndLanguage", PrevodData.class)
				.setParameter("idPrevoda", prevodForme.getIdPrevoda()).setParameter("idPrevodOrg", prevodOrg.getIdPrevodOrg())
				.setParameter("kodaJezika", kodaJezika));
		if (Objects.isNull(prevodData)) {
			prevodData = insertPrevodData(prevodForme.getIdPrevoda(), prevodOrg.getIdPrevodOrg(), kodaJezika, name, translText, translated);
		} else {
			prevodData.setTranslated(translated);
			prevodData.setTransltext(translText);
			updatePrevodData(marinaProxy, prevodData);
		}
	}
	
}
