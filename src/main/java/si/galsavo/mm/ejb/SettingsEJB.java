/*
 * Keeps the settings table, whose rows are keyed by filter, section and name, and the single PARAM
 * row in memory, and serves them through many typed getters. On deployment, init picks a shared
 * cache or a local map, inserts default rows that are missing, then fills the map, the cached
 * PARAM fields and the public static mirrors. Most getters take a fresh flag: false reads memory
 * only, while true rereads that one value from the database and stores it back before returning.
 * Writes go to the database with an action-log entry, and memory catches up only on a fresh read
 * or a call to loadSettings. The static fields let code outside the bean read selected values
 * without a bean reference.
 */
package si.galsavo.mm.ejb;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.LogSeverity;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.user.RightsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Param;
import si.galsavo.mm.entities.SNastavitve;
import si.galsavo.mm.entities.SNastavitvePK;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.CacheType;
import si.galsavo.mm.enums.ParamDrzava;
import si.galsavo.mm.enums.SNastavitveFilter;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.DistributedCache;
import si.galsavo.mm.util.FileCRUD;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SettingsMap;
import si.galsavo.mm.utils.enums.AttachmentSystemType;

/**
 * Startup singleton created when the application deploys. It keeps the settings rows (SNastavitve)
 * and the PARAM values in memory and hands them out through typed getters. There is no lock
 * annotation, so the container applies its default write lock to every business method and calls
 * run one at a time. A caller that waits longer than the one-minute access timeout gets a
 * ConcurrentAccessTimeoutException instead of blocking.
 */
@Singleton
@LocalBean
@Startup
@AccessTimeout(value = 1, unit = TimeUnit.MINUTES)
public class SettingsEJB implements SettingsEJBLocal {
	
	/**
	 * Every query, persist and merge in this bean goes through this context. There is no
	 * class-level transaction attribute, so business methods run under the container default,
	 * REQUIRED. setMarinaMarinaSettingInNewTransaction is the one exception.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Receives one INSERT or EDIT entry after each persist or merge made by this bean.
	 */
	@EJB
	private ActEJBLocal actEJB;
	/**
	 * Used here only to look up the Nuser entity for the default proxy.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Called once, near the end of init, after the settings are already in memory and printed.
	 */
	@EJB
	private TranslationEJBLocal translationEJB;
	/**
	 * Called once, as the last step of init, after translations have been handled.
	 */
	@EJB
	private RightsEJBLocal rightsEJB;
	
	/**
	 * Assigned once in init and read by every typed getter. When the distributed cache is on, it
	 * wraps a shared named cache; otherwise it wraps a map local to this server.
	 */
	private SettingsMap settingsMap;
	
	/**
	 * Cached PARAM values. They are filled by loadParamSettings and replaced by the matching
	 * getter when called with fresh=true.
	 */
	private String homeCurrency;
	/**
	 * Holds an empty string after a load when PARAM has no value. isTwoCurrencySystem(true) stores
	 * the raw PARAM value, which can be null.
	 */
	private String foreignCurrency;
	/**
	 * Compared by isTwoCurrencySystem, after trimming, with the SLOVENIJA code to pick the branch
	 * that decides on two currencies.
	 */
	private String defaultCountry;
	/**
	 * Read back only by getDefaultCountryCode(false). It changes on a reload or on a fresh call of
	 * that getter.
	 */
	private String defaultCountryCode;
	/**
	 * The same PARAM field is also the second input to licence decryption in getNumberOfLicenses.
	 */
	private String company;
	/**
	 * The decoded licence count. It falls back to 10 when the decrypted text yields no number, so
	 * after a load it is never null.
	 */
	private Integer numberOfLicenses;
	/**
	 * Copied without emptyIfNull, so a cached read can return null where the text fields return
	 * "".
	 */
	private String testProd;
	/**
	 * Copied as it is, so it is null when PARAM has no value. getNumberOfCashRegisters(false)
	 * returns that null.
	 */
	private Integer numberOfCashRegisters;
	/**
	 * loadParamSettings never assigns this field. Only getIdObrata(true) fills it.
	 */
	private String idObrata;
	/**
	 * Follows the same rule as idObrata: only getIdObrata2(true) sets it.
	 */
	private String idObrata2;
	
	/**
	 * Static mirrors of selected settings. Each holds whatever its getter last returned, and it is
	 * written on cached reads as well as fresh ones.
	 */
	public static Integer fileSizeUploadLimitInBytesStatic;
	/**
	 * Starts at false rather than null. After isVerifyUploadContents runs during the load, it
	 * holds whatever the map returned for that key.
	 */
	public static Boolean verifyUploadContentsStatic = false;
	/**
	 * Written during loadRegularStaticSettings and again on every getAcceptedUploadMimeTypes call,
	 * fresh or cached.
	 */
	public static String acceptedUploadMimeTypesStatic;
	/**
	 * Written by getWebUserMaxInactiveInterval. Until the startup load reaches that getter it is
	 * null.
	 */
	public static Integer webAppUserMaxInactiveIntervalStatic;
	/**
	 * Written by getProgramType during the load and on every later call of that getter.
	 */
	public static String programTypeStatic;
	/**
	 * Written by getChangeFirstLastName, which reads CHANGE_FIRST_LAST_NAME from section MARINA.
	 */
	public static Boolean changeFirstLastNameStatic;
	/**
	 * Holds the BigDecimal last returned for SECOND_LENGTH_MEASURE_FACTOR, including null when the
	 * map has no value.
	 */
	public static BigDecimal secondLengthMeasureFactorStatic;
	/**
	 * Written by getMeasurementUnit during the load and on each later call.
	 */
	public static String measurementUnitStatic;
	/**
	 * Written by getChangeFirstLastNameAddress. It is a separate key from
	 * changeFirstLastNameStatic and is loaded separately.
	 */
	public static Boolean changeFirstLastNameAddressStatic;
	/**
	 * Written by getFilesMainPath. A change in the database reaches it only through that getter or
	 * a reload.
	 */
	public static String filesMainPathStatic;
	/**
	 * Has no Static suffix, but it is a mirror like the others and is written by
	 * getComputerLocation.
	 */
	public static String computerLocation;
	/**
	 * Written by getElectronicDevice during the load and on each call of that getter.
	 */
	public static String electronicDevice;
	/**
	 * A boxed Boolean that isMeteringSystemSchedule tests. It stays null until
	 * getOnlineMeteringSystem runs during the startup load.
	 */
	public static Boolean onlineMeteringSystem;
	/**
	 * Holds the raw ATTACHMENT_SYSTEM code. isMeteringSystemSchedule maps it to an
	 * AttachmentSystemType.
	 */
	public static String meteringSystemType;
	/**
	 * Set once at the start of init. It decides the backing map, and it also tells preDestroy
	 * whether there is a cache to stop.
	 */
	public static boolean useDistributedCache;
	/**
	 * These initial values stand until getEnableCORS and getAllowedCORSOrigins run during startup.
	 */
	public static Boolean enableCORS = false;
	/**
	 * Read by code outside the bean. After the load it holds what the map returned for
	 * ALLOWED_CORS_ORIGINS, which can be null rather than "".
	 */
	public static String allowedCORSOrigins = "";
    
	/**
	 * The order of these steps matters. The cache choice must be known before the map is created.
	 * The cache manager must exist before a named cache is requested from it. Missing default rows
	 * are inserted before the full load, so they are already in memory when the load finishes.
	 * Translations and rights are handled last, once settings are in memory.
	 */
	@PostConstruct
	private void init() {
		Logger.log("STARTUP SettingsEJB");
		// Must run before getSettingsMap, which branches on this flag.
		useDistributedCache = shouldUseDistributedCacheForMemoryData();
    	// With the flag off, no cache manager is created and getSettingsMap falls back to a
    	// ConcurrentHashMap on this server.
    	if(useDistributedCache) {
			// The cluster name comes from the infinispan.cluster_name configuration property.
			DistributedCache.initializeCacheManager(ConfigUtils.getProperty("infinispan.cluster_name"));
		}
		// Startup inserts are recorded in the action log under this proxy's user, INFO.
		MarinaProxy marinaProxy = getDefaultMarinaProxy(null);
		// Must be assigned before loadSettings. The full refresh and every typed getter
		// dereference this field.
		settingsMap = getSettingsMap();
		
		// Needs settingsMap to exist only for the later load; the rows themselves go straight to
		// the database.
		addNonExistingSettings(marinaProxy);
		// Runs after the inserts above. The full-table query uses the same persistence context, so
		// under JPA's default AUTO flush mode the new rows are flushed first and show up in its
		// result.
		loadSettings();
		// File operations (mm.util.FileCRUD) read the storage type through this bean.
		FileCRUD.setSettingsEJB(this);
		// Printed after the load, so the log shows the values actually held in memory rather than
		// the enum defaults.
		settingsMap.printAllSettings();
		
		translationEJB.handleTranslationsAtStartup();
		rightsEJB.checkAllRights();
	}
	
	/**
	 * Runs before settingsMap exists, so it reads the row straight from the database instead of
	 * through the cached getters.
	 */
	private boolean shouldUseDistributedCacheForMemoryData() {
		// The boolean rule applies here: a stored value parsing to 1 turns the shared cache on,
		// and any other number turns it off. For example, a row holding "0" gives a local
		// ConcurrentHashMap. A missing or blank row uses the enum default instead.
		return getCustomNastavitevBoolean("MARINA", "MARINA", 
				SNastavitveNaziv.USE_DISTRIBUTED_CACHE_FOR_MEMORY_DATA.getName(), 
				(Boolean) SNastavitveNaziv.USE_DISTRIBUTED_CACHE_FOR_MEMORY_DATA.getDefaultValue());
	}
	
	/**
	 * useDistributedCache must already be set. Entries are keyed by SNastavitvePK, that is,
	 * filter, section and name.
	 */
	private SettingsMap getSettingsMap() {
		// Typed as a plain Map, so SettingsMap works the same way over either store. The cache
		// name comes from CacheType.SETTINGS.
		Map<SNastavitvePK, String> settingsMap = useDistributedCache 
				? DistributedCache.getOrCreateCacheByName(CacheType.SETTINGS.getName())
				: new ConcurrentHashMap<>();
		return new SettingsMap(settingsMap);
	}
	
	/**
	 * A null username becomes "INFO". The locale is en_GB, the application code is "M" and the
	 * version is PC. The Nuser entity is looked up under the same name.
	 */
	private MarinaProxy getDefaultMarinaProxy(String username) {
		// Only null is replaced. An empty string passed in stays as the user name, and the Nuser
		// lookup below runs with it.
		String user = Objects.isNull(username) ? "INFO" : username;
		Locale locale = BaseLocaleID.en_GB.getLocale();
		MarinaProxy marinaProxy = new MarinaProxy(user, locale, ActSfapp.fromString("M"), AppVersion.PC);
		// The lookup runs on every call, and the proxy gets whatever findEntity returns for the
		// name.
		marinaProxy.setNuser(utilsEJB.findEntity(Nuser.class, user));
		return marinaProxy;
	}
	
	@Override
    public MarinaProxy getMarinaProxyDefault(String username) {
		// Exposes the default proxy through the local interface, so other beans can build a proxy
		// for a named user the same way init does.
		return getDefaultMarinaProxy(username);
	}
	
	/**
	 * Stops the cache only when init started it, using the same flag.
	 */
	@PreDestroy
	private void preDestroy() {
		if(useDistributedCache) {
			DistributedCache.stopCache();
		}
	}
	
	/**
	 * Public so settings can be reloaded after startup. PARAM values are loaded first, then the
	 * settings table together with the static mirrors.
	 */
	@Override
    public void loadSettings() {
		// A reload replaces every cached PARAM field except idObrata and idObrata2, which keep
		// whatever their last fresh call stored.
		loadParamSettings();
		// This is the only path that rewrites all the static mirrors together. Otherwise each one
		// changes only when its own getter runs.
		loadRegularAndStaticSettings();
    }
	
	/**
	 * getParam never returns null, so no null check is needed here. Text values pass through
	 * emptyIfNull, so the cached getters return "" rather than null for them. testProd and
	 * numberOfCashRegisters are copied as they are. idObrata and idObrata2 are not loaded here.
	 */
	private void loadParamSettings() {
    	// One query. With an empty PARAM table, the fields below come from a blank Param: text
    	// fields become "", and testProd and numberOfCashRegisters become null.
    	Param param = getParam();
    	
    	homeCurrency = StringUtils.emptyIfNull(param.getDomacavaluta());
        foreignCurrency = StringUtils.emptyIfNull(param.getTujavaluta());
        defaultCountry = StringUtils.emptyIfNull(param.getDrzava());
        defaultCountryCode = StringUtils.emptyIfNull(param.getDomacadrzava());
        company = StringUtils.emptyIfNull(param.getFirma());
        // Decrypts and writes a log line, so each reload logs the licence count again.
        numberOfLicenses = getNumberOfLicenses(param);
        testProd = param.getTestProd();
        numberOfCashRegisters = param.getNblagajn();
    }
	
	/**
	 * The map is refreshed from the whole table before the static getters below read from it with
	 * fresh=false.
	 */
	private void loadRegularAndStaticSettings() {
		// Only rows returned by the full-table query reach the map here. Keys read later with
		// fresh=true are added to the map one at a time.
		settingsMap.refreshEntriesFromSettingsList(getAllSettings());
		loadRegularStaticSettings();
	}
	
	private List<SNastavitve> getAllSettings() {
		TypedQuery<SNastavitve> query = em.createNamedQuery("SNastavitve.getAll", SNastavitve.class);
		return query.getResultList();
	}
	
	/**
	 * Each call with fresh=false only reads the map; the return values are discarded. These calls
	 * exist for their side effect of copying values into the public static fields. A new static
	 * mirror needs a call added here, or it keeps its initial value until its getter runs.
	 */
	private void loadRegularStaticSettings() {
		// The order of these calls does not matter. Each one reads its own key from the map that
		// was already refreshed.
		getFileSizeUploadLimitInBytes(false);
		isVerifyUploadContents(false);
		getAcceptedUploadMimeTypes(false);
		getWebUserMaxInactiveInterval(false);
		getProgramType(false);
		getChangeFirstLastName(false);
		getSecondLengthMeasureFactor(false);
		getMeasurementUnit(false);
		getChangeFirstLastNameAddress(false);
		getFilesMainPath(false);
		getComputerLocation(false);
		getElectronicDevice(false);
		// Must run during the load so that isMeteringSystemSchedule(false) has both metering
		// fields to test after startup.
		getMeteringSystemType(false);
		getOnlineMeteringSystem(false);
		// The CORS values are loaded last. Until this call, the static fields hold their initial
		// false and "".
		getEnableCORS(false);
		getAllowedCORSOrigins(false);
	}
	
	/**
	 * A missing or blank row is stored in the map as null; a non-blank value is stored trimmed.
	 */
	private void setSavedSettingToSettingsMap(SNastavitveFilter filter, SNastavitveSekcija section,
			SNastavitveNaziv naziv) {
		// Bypasses the map and queries one row by all three key parts. The trimmed result, or
		// null, then overwrites the map entry for that key.
		String value = getCustomNastavitev(filter.getName(), section.getName(), naziv.getName());
		settingsMap.setStringSetting(filter, section, naziv, value);
	}
	
	/**
	 * For every key flagged addOnStartup that has no row yet, inserts a row holding the enum's
	 * default value. Existing rows are never overwritten, so values edited in the application
	 * survive restarts. Section and name are compared after trimming, so a stored name with
	 * surrounding spaces still counts as present.
	 */
	private void addNonExistingSettings(MarinaProxy marinaProxy) {
		// Only distinct, non-blank sections are collected. One query fetches all candidate rows,
		// so the check below needs no query per key.
		List<String> sectionList = Arrays.asList(SNastavitveNaziv.values()).stream()
				.filter(sn -> StringUtils.isNotBlank(sn.getSection()))
				.map(SNastavitveNaziv::getSection)
				.distinct()
				.collect(Collectors.toList());
		// The loop below matches these rows on section and name only. The filter column of a
		// fetched row is never compared.
		List<SNastavitve> marinaSettings = getAllMarinaSettingsBySectionList(sectionList);
		
		// Linear scan of the fetched rows for each key; the cost grows with keys times rows.
		// Keys that share section and name (see SNastavitveNaziv) are inserted once.
		Set<String> addedKeys = new HashSet<>();
		// Keys are walked in enum declaration order. When two keys share section and name, the
		// first one declared supplies the default that gets inserted.
		for (SNastavitveNaziv key : SNastavitveNaziv.values()) {
			if(key.isAddOnStartup()) {
				boolean settingExists = false;
				for (SNastavitve setting : marinaSettings) {
					if(StringUtils.areTrimmedStrEql(setting.getId().getSekcija(), key.getSection())
							&& StringUtils.areTrimmedStrEql(setting.getId().getNaziv(), key.getName())) {
						settingExists = true;
						break;
					}
				}
				
				// addedKeys.add returns false for a repeat, which stops the insert. For example,
				// if keys A and B both resolve to MARINA.FOO and no row exists, A inserts the row
				// and B is skipped.
				if(!settingExists && addedKeys.add(key.getSection() + "." + key.getName())) {
					// add=true inserts without checking again. The scan above and addedKeys are
					// what keep this from inserting a duplicate primary key. The Java type of the
					// default value selects the storage format in addOrUpdateSetting.
					addOrUpdateSetting(marinaProxy, key.getSection(), key.getName(), key.getDefaultValue(), true);
				}
			}
		}
	}
	
	private List<SNastavitve> getAllMarinaSettingsBySectionList(List<String> sectionList) {
		return em.createNamedQuery("SNastavitve.getAllMarinaBySectionList", SNastavitve.class)
				.setParameter("sectionList", sectionList)
				.getResultList();
	}

	/**
	 * The section defaults to MARINA.
	 */
	@Override
	public void addOrUpdateSetting(MarinaProxy marinaProxy, String naziv, Object vrednost, boolean add) {
		// Passes the literal section "MARINA". The filter also becomes MARINA, through
		// addNewSetting or the private updateSetting.
		addOrUpdateSetting(marinaProxy, "MARINA", naziv, vrednost, add);
	}
	
	/**
	 * Every value is stored as text, and the branch is chosen by the exact runtime class. String,
	 * Integer, Long and BigDecimal are written with toString(). Boolean becomes "1" or "0". Date
	 * goes through getStringFromDateSetting, LocalDate is written as dd.MM.yyyy, and String[] is
	 * written as CSV. A value of any other type, including a subclass of Date such as
	 * java.sql.Timestamp, matches no branch and nothing is written. add=true inserts a new row and
	 * add=false changes an existing one. Writes go to the database only; settingsMap keeps the old
	 * value until that key is read with fresh=true or loadSettings runs.
	 */
	@Override
	public void addOrUpdateSetting(MarinaProxy marinaProxy, String sekcija, String naziv, Object vrednost, boolean add) {
		// null is accepted. With add=true a row with a null value is stored, and with add=false an
		// existing value is cleared, subject to the trimmed comparison in updateSetting.
		if(vrednost == null) {
			addOrUpdateSettingWithNullValue(marinaProxy, sekcija, naziv, add);
		} else if(vrednost.getClass().isAssignableFrom(String.class) 
				|| vrednost.getClass().isAssignableFrom(Integer.class)
				|| vrednost.getClass().isAssignableFrom(Long.class)
				|| vrednost.getClass().isAssignableFrom(BigDecimal.class)) {
			addOrUpdateSettingWithStringValue(marinaProxy, sekcija, naziv, vrednost.toString(), add);
		} else if(vrednost.getClass().isAssignableFrom(Boolean.class)) {
			addOrUpdateSettingWithBooleanValue(marinaProxy, sekcija, naziv, (Boolean)vrednost, add);
		} else if(vrednost.getClass().isAssignableFrom(Date.class)) {
			addOrUpdateSettingWithDateValue(marinaProxy, sekcija, naziv, (Date)vrednost, add);
		} else if(vrednost.getClass().isAssignableFrom(LocalDate.class)) {
			addOrUpdateSettingWithLocalDateValue(marinaProxy, sekcija, naziv, (LocalDate)vrednost, add);
		} else if(vrednost.getClass().isAssignableFrom(String[].class)) {
			addOrUpdateSettingWithStringArrayValue(marinaProxy, sekcija, naziv, (String[])vrednost, add);
		}
	}
	
	/**
	 * Builds the composite key from filter, section and name, persists the row and logs an INSERT
	 * action. The value may be null.
	 */
	private SNastavitve addCustomSetting(MarinaProxy marinaProxy, String filter, String sekcija, String naziv, String vrednost) {
		// The three key parts are stored exactly as passed, without trimming.
		SNastavitvePK sNastavitvePK = new SNastavitvePK();
		sNastavitvePK.setFilter(filter);
		sNastavitvePK.setSekcija(sekcija);
		sNastavitvePK.setNaziv(naziv);
		
		SNastavitve sNastavitve = new SNastavitve();
		sNastavitve.setId(sNastavitvePK);
		sNastavitve.setVrednost(vrednost);
		// The row is persisted and the action is logged together. The logged value can be null.
		insertSNastavitve(marinaProxy, sNastavitve);
		return sNastavitve;
	}
	
	private void addNewSetting(MarinaProxy marinaProxy, String sekcija, String naziv, String vrednost) {
		// Fixes the filter to MARINA and keeps the section the caller passed.
		addCustomSetting(marinaProxy, "MARINA", sekcija, naziv, vrednost);
	}
	
	/**
	 * The action log records the setting name and its new value.
	 */
	private void insertSNastavitve(MarinaProxy marinaProxy, SNastavitve sNastavitve) {
		// persist with a primary key that already exists makes the provider fail, either here or
		// at flush. Callers passing add=true must therefore know the row is absent.
		em.persist(sNastavitve);
		// The log identifies the row by name only, not by section or filter, so equal names in
		// different sections look the same in the action log.
		actEJB.writeAction(ActSfact.INSERT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy), sNastavitve.getId().getNaziv(), 
				SNastavitve.class, sNastavitve.getVrednost());
	}
	
	/**
	 * Always uses filter MARINA, and the row must already exist. The row is merged and an EDIT
	 * action logged only when the trimmed values differ, so saving an unchanged value writes no
	 * action entry.
	 */
	private void updateSetting(MarinaProxy marinaProxy, String sekcija, String naziv, String vrednost) {
		SNastavitve nastavitev = QueryUtils.getSingleResultOrNull(em.createNamedQuery("SNastavitve.getCustom", SNastavitve.class)
				.setParameter("filter", "MARINA")
				.setParameter("sekcija", sekcija)
				.setParameter("naziv", naziv));
		// The comparison trims both sides. Stored "5 " and new "5" count as equal, so nothing is
		// merged or logged.
		if(!StringUtils.areTrimmedStrEql(nastavitev.getVrednost(), vrednost)) {
			// The new value is stored untrimmed, although the comparison above trimmed it.
			nastavitev.setVrednost(vrednost);
			updateSNastavitve(marinaProxy, nastavitev);
		}
	}
	
	/**
	 * Merges the row and logs an EDIT action with the setting name and new value.
	 */
	private void updateSNastavitve(MarinaProxy marinaProxy, SNastavitve sNastavitve) {
		// The instance was loaded by a query in this context, so it is already managed. merge
		// returns it, and the change is written at flush or commit.
		em.merge(sNastavitve);
		actEJB.writeAction(ActSfact.EDIT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy), CommonUtils.getUserFromProxyOrDefault(marinaProxy), sNastavitve.getId().getNaziv(), 
				SNastavitve.class, sNastavitve.getVrednost());
	}
	
	private void addOrUpdateSettingWithNullValue(MarinaProxy marinaProxy, String sekcija, String naziv, boolean add) {
		if(add) {
			addNewSetting(marinaProxy, sekcija, naziv, null);
		} else {
			updateSetting(marinaProxy, sekcija, naziv, null);
		}
	}
	
	private void addOrUpdateSettingWithStringValue(MarinaProxy marinaProxy, String sekcija, String naziv, 
			String value, boolean add) {
		if(add) {
			addNewSetting(marinaProxy, sekcija, naziv, value);
		} else {
			updateSetting(marinaProxy, sekcija, naziv, value);
		}
	}
	
	private void addOrUpdateSettingWithBooleanValue(MarinaProxy marinaProxy, String sekcija, String naziv, 
			Boolean value, boolean add) {
		// Booleans are stored as "1" or "0"; the readers in this class treat only the integer 1 as
		// true.
		String boolStr = value.booleanValue() ? "1" : "0";
		if(add) {
			addNewSetting(marinaProxy, sekcija, naziv, boolStr);
		} else {
			updateSetting(marinaProxy, sekcija, naziv, boolStr);
		}
	}
	
	private void addOrUpdateSettingWithDateValue(MarinaProxy marinaProxy, String sekcija, String naziv, 
			Date value, boolean add) {
		String dateStr = StringUtils.getStringFromDateSetting(value);
		if(add) {
			addNewSetting(marinaProxy, sekcija, naziv, dateStr);
		} else {
			updateSetting(marinaProxy, sekcija, naziv, dateStr);
		}
	}
	
	private void addOrUpdateSettingWithLocalDateValue(MarinaProxy marinaProxy, String sekcija, String naziv, 
			LocalDate value, boolean add) {
		// Two-digit day, two-digit month and four-digit year, separated by dots.
		String dateStr = DateTimeFormatter.ofPattern("dd.MM.yyyy").format(value);
		if(add) {
			addNewSetting(marinaProxy, sekcija, naziv, dateStr);
		} else {
			updateSetting(marinaProxy, sekcija, naziv, dateStr);
		}
	}
	
	private void addOrUpdateSettingWithStringArrayValue(MarinaProxy marinaProxy, String sekcija, String naziv, 
			String[] value, boolean add) {
		// Read back by getMarinaNastavitevStringArray, which splits on commas and trims each
		// element.
		String strArray = StringUtils.getArrayContentInCSVFormat(value);
		if(add) {
			addNewSetting(marinaProxy, sekcija, naziv, strArray);
		} else {
			updateSetting(marinaProxy, sekcija, naziv, strArray);
		}
	}
	
	/**
	 * Update-only shortcut in section MARINA; the row must already exist.
	 */
	@Override
	public void updateSetting(MarinaProxy marinaProxy, String naziv, Object vrednost) {
		// Goes through the five-argument overload with add=false, so the same type dispatch
		// applies. A value of an unlisted type changes nothing.
		addOrUpdateSetting(marinaProxy, naziv, vrednost, false);
	}
	
	@Override
	public void updateSetting(MarinaProxy marinaProxy, String sekcija, String naziv, Object vrednost) {
		// Lets the caller choose the section. The filter is still fixed to MARINA by the private
		// updateSetting.
		addOrUpdateSetting(marinaProxy, sekcija, naziv, vrednost, false);
	}

	/**
	 * Always writes to section MARINA. The cached value changes only on a fresh read of this key
	 * or a reload.
	 */
	@Override
	public void setMarinaMarinaSetting(MarinaProxy marinaProxy, SNastavitveNaziv nastavitev, String vrednost) {
		// Passes a String, so the string branch and the trimmed no-change check apply. Saving an
		// identical value writes no EDIT entry.
		updateSetting(marinaProxy, SNastavitveSekcija.MARINA.getName(), nastavitev.getName(), vrednost);
	}
	
	/**
	 * REQUIRES_NEW suspends the caller's transaction and commits this write on its own. The saved
	 * value therefore stays even if the caller's transaction later rolls back, and a failure here
	 * does not mark the caller's transaction for rollback by itself.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void setMarinaMarinaSettingInNewTransaction(MarinaProxy marinaProxy, SNastavitveNaziv nastavitev, String vrednost) {
		// Same body as setMarinaMarinaSetting; only the transaction attribute differs. The
		// attribute takes effect only when the method is called through the bean reference, not
		// from inside this class.
		updateSetting(marinaProxy, SNastavitveSekcija.MARINA.getName(), nastavitev.getName(), vrednost);
	}

	/**
	 * Returns the trimmed value. A blank or missing row gives null, so callers never see "".
	 */
	@Override
    public String getMarinaNastavitev(String naziv) {
		// Only the name is bound. Which filter and section match is defined by the named query
		// getMarinaByName.
		TypedQuery<SNastavitve> query = em.createNamedQuery("SNastavitve.getMarinaByName", SNastavitve.class)
				.setParameter("naziv", naziv);
		SNastavitve sNastavitve = QueryUtils.getSingleResultOrNull(query);
		
		if(sNastavitve != null) {
			// For example, "  abc " returns "abc", while a row holding "   " returns null.
			return !StringUtils.isBlank(sNastavitve.getVrednost()) 
					? sNastavitve.getVrednost().trim()
					: null;
		} else {
			return null;
		}
	}
	
	/**
	 * Same contract as getMarinaNastavitev, keyed by filter, section and name. Empty or
	 * whitespace-only values read as null.
	 */
	@Override
	public String getCustomNastavitev(String filter, String sekcija, String naziv) {
		TypedQuery<SNastavitve> query = em.createNamedQuery("SNastavitve.getCustom", SNastavitve.class)
				.setParameter("filter", filter)
				.setParameter("sekcija", sekcija)
				.setParameter("naziv", naziv);
		SNastavitve sNastavitve = QueryUtils.getSingleResultOrNull(query);
		
		if(sNastavitve != null) {
			return !StringUtils.isBlank(sNastavitve.getVrednost()) 
					? sNastavitve.getVrednost().trim()
					: null;
		} else {
			return null;
		}
	}
	
	/**
	 * Only null is replaced. A blank row already reads as null, so it also gets the default.
	 */
	@Override
	public String getCustomNastavitev(String filter, String sekcija, String naziv, String defaultValue) {
		String value = getCustomNastavitev(filter, sekcija, naziv);
		if(Objects.isNull(value)) {
			value = defaultValue;
		}
		return value;
	}
	
	@Override
	public void setCustomNastavitev(MarinaProxy marinaProxy, String sekcija, String naziv, String vrednost) {
		setCustomNastavitev(marinaProxy, "MARINA", sekcija, naziv, vrednost);
	}
	
	/**
	 * Insert-or-overwrite. When the row exists it is always merged and logged as EDIT, even if the
	 * value is unchanged, unlike the private updateSetting. The value is stored untrimmed, and the
	 * in-memory map is not touched.
	 */
	@Override
	public void setCustomNastavitev(MarinaProxy marinaProxy, String filter, String sekcija, String naziv, String vrednost) {
		// The existence check uses the same three parts as the insert, so a found row is
		// overwritten and a missing one is created.
		TypedQuery<SNastavitve> query = em.createNamedQuery("SNastavitve.getCustom", SNastavitve.class)
				.setParameter("filter", filter)
				.setParameter("sekcija", sekcija)
				.setParameter("naziv", naziv);
		SNastavitve sNastavitve = QueryUtils.getSingleResultOrNull(query);
		
		if(Objects.isNull(sNastavitve)) {
			// Logs INSERT. A null or blank value is stored as given, although later reads of that
			// row return null.
			sNastavitve = addCustomSetting(marinaProxy, filter, sekcija, naziv, vrednost);
		} else {
			sNastavitve.setVrednost(vrednost);
			updateSNastavitve(marinaProxy, sNastavitve);
		}
	}
	
	@Override
	public String getMarinaNastavitevDefault(String naziv, String defaultValue) {
		// getMarinaNastavitev already turns a blank value into null, so in effect a missing or
		// blank row gives defaultValue.
		String retVal = getMarinaNastavitev(naziv);
		return !StringUtils.isBlank(retVal) ? retVal : defaultValue;
	}
	
	@Override
	public String getCustomNastavitevDefault(String filter, String sekcija, String naziv, String defaultValue) {
		// Same rule, keyed by filter, section and name: a missing or blank row gives defaultValue.
		String retVal = getCustomNastavitev(filter, sekcija, naziv);
		return !StringUtils.isBlank(retVal) ? retVal : defaultValue;
	}
	
	/**
	 * The default is returned whenever getLongFromStr yields null, which includes a missing or
	 * blank row.
	 */
	@Override
	public Long getCustomNastavitevLong(String filter, String sekcija, String naziv, Long defaultValue) {
		// For example, a row holding " 42 " is trimmed to "42" before parsing and gives 42L.
		Long retVal = StringUtils.getLongFromStr(getCustomNastavitev(filter, sekcija, naziv));
		return retVal != null ? retVal : defaultValue;
	}
	
	/**
	 * Parses with getDateFromStrSetting, the reader that matches getStringFromDateSetting used on
	 * write.
	 */
	@Override
	public Date getCustomNastavitevDate(String filter, String sekcija, String naziv, Date defaultValue) {
		Date retVal = StringUtils.getDateFromStrSetting(getCustomNastavitev(filter, sekcija, naziv));
		return retVal != null ? retVal : defaultValue;
	}
	
	@Override
	public Date getCustomNastavitevDateSetting(String filter, String sekcija, String naziv, Date defaultValue) {
		// Has the same body as getCustomNastavitevDate; both parse with getDateFromStrSetting.
		Date retVal = StringUtils.getDateFromStrSetting(getCustomNastavitev(filter, sekcija, naziv));
		return retVal != null ? retVal : defaultValue;
	}
	
	/**
	 * A stored value counts as true only when it parses to the integer 1, matching the "1" written
	 * for true.
	 */
	@Override
	public Boolean getCustomNastavitevBoolean(String filter, String sekcija, String naziv, Boolean defaultValue) {
		// For example, "1" gives true, "0" or "2" gives false, and a missing row gives
		// defaultValue.
		Integer retVal = StringUtils.getIntegerFromStr(getCustomNastavitev(filter, sekcija, naziv));
		return retVal != null ? retVal.intValue() == 1 : defaultValue;
	}
	
	public Integer getMarinaNastavitevInteger(String naziv, Integer defaultValue) {
		// Carries no @Override, so it is not part of SettingsEJBLocal. Callers reach it through
		// the no-interface view that @LocalBean exposes.
		Integer retVal = StringUtils.getIntegerFromStr(getMarinaNastavitev(naziv));
		return retVal != null ? retVal : defaultValue;
	}
	
	@Override
	public Long getMarinaNastavitevLong(String naziv, Long defaultValue) {
		// A missing or blank row gives defaultValue. Any other text is parsed by getLongFromStr,
		// and a null result also gives defaultValue.
		Long retVal = StringUtils.getLongFromStr(getMarinaNastavitev(naziv));
		return retVal != null ? retVal : defaultValue;
	}
	
	@Override
	public BigDecimal getMarinaNastavitevBigDecimal(String naziv, BigDecimal defaultValue) {
		// Follows the same default rule as the other typed name lookups, parsing with
		// getBigDecimalFromStr.
		BigDecimal retVal = StringUtils.getBigDecimalFromStr(getMarinaNastavitev(naziv));
		return retVal != null ? retVal : defaultValue;
	}
	
	@Override
	public Boolean getMarinaNastavitevBoolean(String naziv, Boolean defaultValue) {
		Integer retVal = StringUtils.getIntegerFromStr(getMarinaNastavitev(naziv));
		// Uses the same 1-means-true rule as getCustomNastavitevBoolean, applied to a lookup by
		// name only.
		return retVal != null ? retVal.intValue() == 1 : defaultValue;
	}
	
	/**
	 * Parses with StringUtils.getDateFromStr, not the getDateFromStrSetting variant used by the
	 * custom date getters.
	 */
	@Override
	public Date getMarinaNastavitevDate(String naziv, Date defaultValue) {
		Date retVal = StringUtils.getDateFromStr(getMarinaNastavitev(naziv));
		return retVal != null ? retVal : defaultValue;
	}
	
	/**
	 * A missing or blank row returns defaultValues; an empty string never reaches the split.
	 * Elements are split on commas and trimmed, so "a, b ,c" gives {"a","b","c"}. String.split
	 * drops trailing empty strings: "a,b," gives two elements, while "a,,b" keeps an empty middle
	 * element.
	 */
	@Override
	public String[] getMarinaNastavitevStringArray(String naziv, String[] defaultValues) {
		String arrayStringValue = getMarinaNastavitev(naziv);
		if(arrayStringValue == null) {
			return defaultValues;
		}
		String[] strArray = arrayStringValue.split(",");
		for(int i=0; i<strArray.length; i++) {
			strArray[i] = strArray[i].trim();
		}
		return strArray;
	}
	
	/**
	 * The one-argument overloads read the cached value with a null proxy. Every getMarinaMarina*
	 * chain ends in filter MARINA and section MARINA.
	 */
	@Override
	public String getMarinaMarinaStringSetting(SNastavitveNaziv setting) {
		// This chain runs through fresh=false, a null proxy, section MARINA and filter MARINA, and
		// ends in settingsMap.getStringSetting.
		return getMarinaMarinaStringSetting(setting, false);
	}
	
	@Override
	public String getMarinaMarinaStringSetting(SNastavitveNaziv setting, boolean fresh) {
		return getMarinaMarinaStringSetting(null, setting, fresh);
	}
	
	@Override
	public String getMarinaMarinaStringSetting(MarinaProxy marinaProxy, SNastavitveNaziv setting, boolean fresh) {
		return getMarinaStringSetting(marinaProxy, SNastavitveSekcija.MARINA, setting, fresh);
	}
	
	@Override
	public Integer getMarinaMarinaIntegerSetting(SNastavitveNaziv setting) {
		// Reads the cached value. The text is turned into an Integer by
		// SettingsMap.getIntegerSetting.
		return getMarinaMarinaIntegerSetting(setting, false);
	}
	
	@Override
	public Integer getMarinaMarinaIntegerSetting(SNastavitveNaziv setting, boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, setting, fresh);
	}
	
	@Override
	public Integer getMarinaMarinaIntegerSetting(MarinaProxy marinaProxy, SNastavitveNaziv setting, boolean fresh) {
		// Fixes the section to MARINA, then getMarinaIntegerSetting fixes the filter.
		return getMarinaIntegerSetting(marinaProxy, SNastavitveSekcija.MARINA, setting, fresh);
	}
	
	@Override
	public Long getMarinaMarinaLongSetting(SNastavitveNaziv setting) {
		// Reads the cached value and converts it through SettingsMap.getLongSetting.
		return getMarinaMarinaLongSetting(setting, false);
	}
	
	@Override
	public Long getMarinaMarinaLongSetting(SNastavitveNaziv setting, boolean fresh) {
		return getMarinaMarinaLongSetting(null, setting, fresh);
	}
	
	@Override
	public Long getMarinaMarinaLongSetting(MarinaProxy marinaProxy, SNastavitveNaziv setting, boolean fresh) {
		return getMarinaLongSetting(marinaProxy, SNastavitveSekcija.MARINA, setting, fresh);
	}
	
	@Override
	public BigDecimal getMarinaMarinaBigDecimalSetting(SNastavitveNaziv setting) {
		// Reads the cached value and converts it through SettingsMap.getBigDecimalSetting.
		return getMarinaMarinaBigDecimalSetting(setting, false);
	}
	
	@Override
	public BigDecimal getMarinaMarinaBigDecimalSetting(SNastavitveNaziv setting, boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, setting, fresh);
	}
	
	@Override
	public BigDecimal getMarinaMarinaBigDecimalSetting(MarinaProxy marinaProxy, SNastavitveNaziv setting, boolean fresh) {
		return getMarinaBigDecimalSetting(marinaProxy, SNastavitveSekcija.MARINA, setting, fresh);
	}
	
	@Override
	public Boolean getMarinaMarinaBooleanSetting(SNastavitveNaziv setting) {
		// Reads the cached value and converts it through SettingsMap.getBooleanSetting.
		return getMarinaMarinaBooleanSetting(setting, false);
	}
	
	@Override
	public Boolean getMarinaMarinaBooleanSetting(SNastavitveNaziv setting, boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, setting, fresh);
	}
	
	@Override
	public Boolean getMarinaMarinaBooleanSetting(MarinaProxy marinaProxy, SNastavitveNaziv setting, boolean fresh) {
		return getMarinaBooleanSetting(marinaProxy, SNastavitveSekcija.MARINA, setting, fresh);
	}
	
	@Override
	public Date getMarinaMarinaDateSetting(SNastavitveNaziv setting) {
		// Reads the cached value and converts it through SettingsMap.getDateSetting. The write
		// side for dates is addOrUpdateSettingWithDateValue.
		return getMarinaMarinaDateSetting(setting, false);
	}
	
	@Override
	public Date getMarinaMarinaDateSetting(SNastavitveNaziv setting, boolean fresh) {
		return getMarinaMarinaDateSetting(null, setting, fresh);
	}
	
	@Override
	public Date getMarinaMarinaDateSetting(MarinaProxy marinaProxy, SNastavitveNaziv setting, boolean fresh) {
		return getMarinaDateSetting(marinaProxy, SNastavitveSekcija.MARINA, setting, fresh);
	}
	
	@Override
	public String[] getMarinaMarinaStringArraySetting(SNastavitveNaziv setting) {
		// Reads the cached value, split by SettingsMap.getStringArraySetting rather than by
		// getMarinaNastavitevStringArray.
		return getMarinaMarinaStringArraySetting(setting, false);
	}
	
	@Override
	public String[] getMarinaMarinaStringArraySetting(SNastavitveNaziv setting, boolean fresh) {
		return getMarinaMarinaStringArraySetting(null, setting, fresh);
	}
	
	@Override
	public String[] getMarinaMarinaStringArraySetting(MarinaProxy marinaProxy, SNastavitveNaziv setting, boolean fresh) {
		return getMarinaStringArraySetting(marinaProxy, SNastavitveSekcija.MARINA, setting, fresh);
	}
	
	/**
	 * Fixes the filter to MARINA; the section is chosen by the caller.
	 */
	@Override
	public String getMarinaStringSetting(MarinaProxy marinaProxy, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		// getRegisterClosurePayment, for example, reaches this method with section
		// REGISTER_CLOSURE.
		return getStringSetting(marinaProxy, SNastavitveFilter.MARINA, section, setting, fresh);
	}
	
	@Override
	public Integer getMarinaIntegerSetting(MarinaProxy marinaProxy, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		return getIntegerSetting(marinaProxy, SNastavitveFilter.MARINA, section, setting, fresh);
	}
	
	@Override
	public Long getMarinaLongSetting(SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		// This is the only getMarina*Setting overload without a proxy parameter. It adds null and
		// delegates.
		return getMarinaLongSetting(null, section, setting, fresh);
	}
	
	@Override
	public Long getMarinaLongSetting(MarinaProxy marinaProxy, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		return getLongSetting(marinaProxy, SNastavitveFilter.MARINA, section, setting, fresh);
	}
	
	@Override
	public BigDecimal getMarinaBigDecimalSetting(MarinaProxy marinaProxy, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		return getBigDecimalSetting(marinaProxy, SNastavitveFilter.MARINA, section, setting, fresh);
	}
	
	@Override
	public Boolean getMarinaBooleanSetting(MarinaProxy marinaProxy, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		// getCashRegisterSeparateNumbering and getPreracunskiTecaj reach this method with sections
		// PRINTING and BLAGAJNA.
		return getBooleanSetting(marinaProxy, SNastavitveFilter.MARINA, section, setting, fresh);
	}
	
	@Override
	public Date getMarinaDateSetting(MarinaProxy marinaProxy, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		return getDateSetting(marinaProxy, SNastavitveFilter.MARINA, section, setting, fresh);
	}
	
	@Override
	public String[] getMarinaStringArraySetting(MarinaProxy marinaProxy, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		return getStringArraySetting(marinaProxy, SNastavitveFilter.MARINA, section, setting, fresh);
	}
	
	/**
	 * fresh=true first reloads this one key from the database into the shared map, so later cached
	 * reads of the key also see the new value. fresh=false only reads the map, which reflects the
	 * database as of the last full load or the last fresh read of this key. The typed variants
	 * below follow the same rule.
	 */
	@Override
	public String getStringSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		if(fresh) {
			// The reload queries the database once per call, so a loop calling with fresh=true
			// issues one query per iteration.
			setSavedSettingToSettingsMap(filter, section, setting);
		}
		// On this server the read follows the reload under the bean's write lock, so no other call
		// through this bean changes the key in between.
		return settingsMap.getStringSetting(filter, section, setting);
	}
	
	@Override
	public Integer getIntegerSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		if(fresh) {
			setSavedSettingToSettingsMap(filter, section, setting);
		}
		// Same fresh rule as getStringSetting. The conversion to Integer happens in the map
		// wrapper after the optional reload.
		return settingsMap.getIntegerSetting(filter, section, setting);
	}
	
	@Override
	public Long getLongSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		if(fresh) {
			setSavedSettingToSettingsMap(filter, section, setting);
		}
		// Same fresh rule; the text is converted to Long by the map wrapper.
		return settingsMap.getLongSetting(filter, section, setting);
	}
	
	@Override
	public BigDecimal getBigDecimalSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		if(fresh) {
			setSavedSettingToSettingsMap(filter, section, setting);
		}
		// Same fresh rule; the text is converted to BigDecimal by the map wrapper.
		return settingsMap.getBigDecimalSetting(filter, section, setting);
	}
	
	@Override
	public Boolean getBooleanSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		if(fresh) {
			setSavedSettingToSettingsMap(filter, section, setting);
		}
		// Same fresh rule. The fresh read stores text, and the map wrapper turns it into a
		// Boolean.
		return settingsMap.getBooleanSetting(filter, section, setting);
	}
	
	@Override
	public Date getDateSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija section, SNastavitveNaziv setting, boolean fresh) {
		if(fresh) {
			setSavedSettingToSettingsMap(filter, section, setting);
		}
		// Same fresh rule; the text is converted to Date by the map wrapper.
		return settingsMap.getDateSetting(filter, section, setting);
	}
	
	@Override
	public String[] getStringArraySetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija section, 
			SNastavitveNaziv setting, boolean fresh) {
		if(fresh) {
			setSavedSettingToSettingsMap(filter, section, setting);
		}
		// Same fresh rule; the text is turned into an array by the map wrapper.
		return settingsMap.getStringArraySetting(filter, section, setting);
	}
	
    /**
     * With no row in PARAM, a warning is logged and a new, unpersisted Param is returned, so
     * callers never receive a null Param.
     */
    @Override
	public Param getParam() {
		TypedQuery<Param> query = em.createNamedQuery("Param.getAll", Param.class);
    	Param param = QueryUtils.getSingleResultOrNull(query);
    	
    	// The blank Param is not persisted, so every call on an empty table logs the warning again
    	// and returns another new instance.
    	if (param == null) {
    		Logger.log(LogSeverity.WARNING, "There is no entries in PARAM table");
    		return new Param();
    	}
    	
    	return param;
	}
	
	/**
	 * Decrypts the stored licence text, passing the company name from the same row as the second
	 * input. Everything after the first 20 characters of the result is parsed as the licence
	 * count. A decrypted text of 20 characters or fewer, or a tail that does not parse, gives 10.
	 * Example: a decrypted text of 23 characters whose last three are "150" gives 150. The count
	 * is logged on every call.
	 */
	private Integer getNumberOfLicenses(Param param) {
        // Both inputs pass through emptyIfNull, so a null licence field or company name reaches
        // the decryptor as "".
        String decryptedVal = SecurityUtils.decryptWithOldAlgorithm(StringUtils.emptyIfNull(param.getStevilolicenc()), StringUtils.emptyIfNull(param.getFirma()));
        // The length test runs on the non-null form, so a null decrypted value yields null here
        // instead of failing.
        String licensesNumberStr = StringUtils.emptyIfNull(decryptedVal).length() > 20 ? decryptedVal.substring(20) : null;
        // A tail such as "12a" is handed to getIntegerFromStr, and a null from it leads to the
        // fallback of 10.
        Integer licensesNumber = StringUtils.getIntegerFromStr(licensesNumberStr);
        // The fallback is worked out twice, once for the log line and once for the return, and
        // both give the same number.
        Logger.log(new StringBuilder("Number of boat licenses ").append(licensesNumber != null ? licensesNumber : 10).toString());
        return licensesNumber != null ? licensesNumber : 10;
    }
	
	@Override
	public List<SNastavitve> getAllMarinaSettings() {
		// Queries the database on every call. The in-memory map is not consulted.
		TypedQuery<SNastavitve> query = em.createNamedQuery("SNastavitve.getAllMarina", SNastavitve.class);
		return query.getResultList();
	}
	
	/**
	 * Getters backed by PARAM follow this pattern. fresh=true rereads PARAM, stores the result in
	 * the cached field and returns it. fresh=false returns the value cached at the last load.
	 */
	@Override
	public String getHomeCurrency(boolean fresh) {
		if(fresh) {
			// The field is set from one PARAM read and the return value comes from a second read,
			// so the two can differ if PARAM changes between the queries.
			homeCurrency = StringUtils.emptyIfNull(getParam().getDomacavaluta());
			return StringUtils.emptyIfNull(getParam().getDomacavaluta());
		} else {
			return homeCurrency;
		}
	}
	
	@Override
	public String getForeignCurrency(boolean fresh) {
		if(fresh) {
			// Same pattern as getHomeCurrency: two PARAM queries, one for the field and one for
			// the result.
			foreignCurrency = StringUtils.emptyIfNull(getParam().getTujavaluta());
			return StringUtils.emptyIfNull(getParam().getTujavaluta());
		} else {
			return foreignCurrency;
		}
	}
	
	@Override
	public String getDefaultCountry(boolean fresh) {
		if(fresh) {
			// Same pattern: the field and the returned value come from separate PARAM reads.
			defaultCountry = StringUtils.emptyIfNull(getParam().getDrzava());
			return StringUtils.emptyIfNull(getParam().getDrzava());
		} else {
			return defaultCountry;
		}
	}
	
	@Override
	public String getDefaultCountryCode(boolean fresh) {
		if(fresh) {
			// Same pattern: two PARAM queries per fresh call.
			defaultCountryCode = StringUtils.emptyIfNull(getParam().getDomacadrzava());
			return StringUtils.emptyIfNull(getParam().getDomacadrzava());
		} else {
			return defaultCountryCode;
		}
	}
	
	/**
	 * Decides whether two currencies are in use. When the country equals the SLOVENIJA code, only
	 * the DEVIZNI_SALDAKONTI setting decides. Otherwise a non-blank foreign currency that differs
	 * from the home currency gives true; for example home EUR and foreign USD gives true. A blank
	 * foreign currency, or one equal to the home currency, falls back to the setting.
	 */
	@Override
	public boolean isTwoCurrencySystem(boolean fresh) {
		if(fresh) {
			Param param = getParam();
			// These raw values are stored without emptyIfNull, unlike in loadParamSettings and
			// getHomeCurrency(true), so the fields can become null.
			homeCurrency = param.getDomacavaluta();
			foreignCurrency = param.getTujavaluta();
			defaultCountry = param.getDrzava();
		}
		// The comparison trims both sides, so spaces around the stored country do not change the
		// branch.
		if(StringUtils.areTrimmedStrEql(defaultCountry, ParamDrzava.SLOVENIJA.getCode())) {
			// With fresh=true this also rereads the DEVIZNI_SALDAKONTI row into the map.
			return getMultiCurrencyStatementsOfAccount(fresh);
		}
		// For example, home "EUR" and foreign "EUR " are equal after trimming, so this test fails
		// and the setting decides.
		if(!StringUtils.isBlank(foreignCurrency) && !StringUtils.areTrimmedStrEql(homeCurrency, foreignCurrency)) {
			return true;
		}
		return getMultiCurrencyStatementsOfAccount(fresh);
	}
	
	@Override
	public String getCompany(boolean fresh) {
		if(fresh) {
			// Same pattern as getHomeCurrency: two PARAM reads per fresh call.
			company = StringUtils.emptyIfNull(getParam().getFirma());
			return StringUtils.emptyIfNull(getParam().getFirma());
		} else {
			return company;
		}
	}
	
	@Override
	public Integer getNumberOfLicenses(boolean fresh) {
		if(fresh) {
			// Decrypts twice and so writes the licence-count log line twice per fresh call.
			numberOfLicenses = getNumberOfLicenses(getParam());
			return getNumberOfLicenses(getParam());
		} else {
			return numberOfLicenses;
		}
	}
	
	@Override
	public String getTestProd(boolean fresh) {
		if(fresh) {
			Param param = getParam();
			// Unlike the text getters, a single PARAM read feeds both the field and the return
			// value.
			testProd = param.getTestProd();
			return param.getTestProd();
		} else {
			return testProd;
		}
	}
	
	/**
	 * May be null when PARAM has no value for it.
	 */
	@Override
	public Integer getNumberOfCashRegisters(boolean fresh) {
		if(fresh) {
			// Returns the field just assigned, so the field and the result always match.
			numberOfCashRegisters = getParam().getNblagajn();
			return numberOfCashRegisters;
		} else {
			return numberOfCashRegisters;
		}
	}
	
	/**
	 * Reads the static fields. fresh=true reloads both of them first; with fresh=false the values
	 * from the last load are used. The result is true only when the online flag is set and the
	 * type code maps to WEB_SERVICE.
	 */
	@Override
	public Boolean isMeteringSystemSchedule(boolean fresh) {
		if(fresh) {
			// The fresh getters also set these same static fields themselves. The assignment here
			// writes the same values again.
			onlineMeteringSystem = getOnlineMeteringSystem(fresh);
			meteringSystemType = getMeteringSystemType(fresh);
		}
		// For example, online true with a type code that maps to WEB_SERVICE gives true, while
		// online false gives false whatever the type.
		if(onlineMeteringSystem && AttachmentSystemType.fromCode(meteringSystemType) == AttachmentSystemType.WEB_SERVICE) {
			return true;
		}
		return false;
	}
	
	/**
	 * loadParamSettings does not fill this field, so a cached read returns null until a fresh read
	 * has been made.
	 */
	@Override
	public String getIdObrata(boolean fresh) {
		if(fresh) {
			// Same pattern as getHomeCurrency: two PARAM reads per fresh call.
			idObrata = StringUtils.emptyIfNull(getParam().getIdObrata());
			return StringUtils.emptyIfNull(getParam().getIdObrata());
		} else {
			return idObrata;
		}
	}
	
	/**
	 * Same rule as getIdObrata: null on cached reads until a fresh read.
	 */
	@Override
	public String getIdObrata2(boolean fresh) {
		if(fresh) {
			// Same pattern: the field and the returned value come from separate PARAM reads.
			idObrata2 = StringUtils.emptyIfNull(getParam().getIdObrata2());
			return StringUtils.emptyIfNull(getParam().getIdObrata2());
		} else {
			return idObrata2;
		}
	}
	
	/**
	 * From here on, most getters are one-line lookups in filter MARINA and section MARINA, passing
	 * a null proxy and following the fresh rule of getStringSetting.
	 */
	@Override
	public String getEmailSmtpHost(boolean fresh) {
		// Each SMTP value is its own row. A fresh read of the host does not refresh the port,
		// user, password, type or auth flag.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_SMTP_HOST, fresh);
	}
	
	@Override
	public Integer getEmailSmtpPort(boolean fresh) {
		// Read separately from the host. Callers building a connection need a fresh read of each
		// key to see all the changes.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.EMAIL_SMTP_PORT, fresh);
	}
	
	@Override
	public String getEmailSmtpUser(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_SMTP_USER, fresh);
	}
	
	@Override
	public String getEmailSmtpPass(boolean fresh) {
		// The text comes back from the map as stored, trimmed at load time.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_SMTP_PASS, fresh);
	}
	
	@Override
	public String getEmailSmtpType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_SMTP_TYPE, fresh);
	}
	
	@Override
	public Boolean isEmailSmtpAuth(boolean fresh) {
		// This bean writes boolean keys as "1" or "0", and the map wrapper turns the stored text
		// back into a Boolean.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.EMAIL_SMTP_AUTH, fresh);
	}
	
	@Override
	public String getEmailAddressTo(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_ADDRESS_TO, fresh);
	}
	
	@Override
	public String getEmailIngoingLocale(boolean fresh) {
		// The incoming and outgoing locales are separate keys and are refreshed independently.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_INGOING_LOCALE, fresh);
	}
	
	@Override
	public String getEmailOutgoingLocale(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_OUTGOING_LOCALE, fresh);
	}
	
	@Override
	public BigDecimal getVesselWidthIfNull(boolean fresh) {
		// The width and length defaults for vessels and berths are six independent BigDecimal
		// keys. A null result means no value is set.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.VESSEL_WIDTH_IF_NULL, fresh);
	}
	
	@Override
	public BigDecimal getVesselLengthIfNull(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.VESSEL_LENGTH_IF_NULL, fresh);
	}
	
	@Override
	public BigDecimal getVesselWidthAppendOnStatCalc(boolean fresh) {
		// The width and length append values are separate keys, each read on its own.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.VESSEL_WIDTH_APPEND_ON_STAT_CALC, fresh);
	}
	
	@Override
	public BigDecimal getVesselLengthAppendOnStatCalc(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.VESSEL_LENGTH_APPEND_ON_STAT_CALC, fresh);
	}
	
	@Override
	public BigDecimal getBerthWidthIfNull(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.BERTH_WIDTH_IF_NULL, fresh);
	}
	
	@Override
	public BigDecimal getBerthLengthIfNull(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.BERTH_LENGTH_IF_NULL, fresh);
	}
	
	@Override
	public Integer getPassMinLength(boolean fresh) {
		// The five password rules are separate keys. A caller checking all of them makes five
		// lookups, each with its own fresh flag.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.PASS_MIN_LENGTH, fresh);
	}
	
	@Override
	public Boolean isPassMandatoryNumber(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PASS_MANDATORY_NUMBER, fresh);
	}
	
	@Override
	public Boolean isPassMandatoryUcLetter(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PASS_MANDATORY_UC_LETTER, fresh);
	}
	
	@Override
	public Boolean isPassMandatoryLcLetter(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PASS_MANDATORY_LC_LETTER, fresh);
	}
	
	@Override
	public Boolean isPassMandatorySigns(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PASS_MANDATORY_SIGNS, fresh);
	}
	
	@Override
	public Boolean isUsernameCaseSensitive(boolean fresh) {
		// Read from the map like the password rules, with no special handling here.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USERNAME_CASE_SENSITIVE, fresh);
	}
	
	/**
	 * The locale of the DEFAULT_MARINA_LANGUAGE setting (a language code); en_GB when it is not set.
	 */
	@Override
	public Locale getDefaultLocale() {
		// Uses the one-argument overload, so it reads the cached value. A language changed in the
		// database shows up only after a fresh read of DEFAULT_MARINA_LANGUAGE or a reload.
		return BaseLocaleID.getLocaleFromOldLanguageCode(getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_MARINA_LANGUAGE));
	}

	/**
	 * The name of the cookie that the portal sets for a signed-in owner; none is set when it is blank.
	 */
	@Override
	public String getMmAuthUserCookieName(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MM_AUTH_USER_COOKIE_NAME, fresh);
	}

	@Override
	public String[] getShownLanguages(boolean fresh) {
		// The array is split by SettingsMap.getStringArraySetting, not by
		// getMarinaNastavitevStringArray.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.SHOWN_LANGUAGES, fresh);
	}
	
	@Override
	public String getApplicationServerAddress(boolean fresh) {
		// The plain and secure server addresses are separate keys and are not cross-checked here.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.APPLICATION_SERVER_ADDRESS, fresh);
	}
	
	@Override
	public String getApplicationServerAddressSecure(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.APPLICATION_SERVER_ADDRESS_SECURE, fresh);
	}
	
    /**
     * Also refreshes the static mirror, on cached reads as well as fresh ones.
     */
    @Override
	public Integer getFileSizeUploadLimitInBytes(boolean fresh) {
    	Integer fileSizeUploadLimitInBytes = getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.FILE_SIZE_UPLOAD_LIMIT_IN_BYTES, fresh);
    	// A null result also overwrites the static with null.
    	fileSizeUploadLimitInBytesStatic = fileSizeUploadLimitInBytes;
		return fileSizeUploadLimitInBytes;
	}
    
    /**
     * Also refreshes the static mirror verifyUploadContentsStatic.
     */
    @Override
	public Boolean isVerifyUploadContents(boolean fresh) {
    	// Uses the two-argument overload, which supplies the null proxy itself.
    	Boolean verifyUploadContents = getMarinaMarinaBooleanSetting(SNastavitveNaziv.VERIFY_UPLOAD_CONTENTS, fresh);
    	verifyUploadContentsStatic = verifyUploadContents;
		return verifyUploadContents;
	}
    
    /**
     * Also refreshes the static mirror acceptedUploadMimeTypesStatic.
     */
    @Override
	public String getAcceptedUploadMimeTypes(boolean fresh) {
    	String acceptedUploadMimeTypes = getMarinaMarinaStringSetting(SNastavitveNaziv.ACCEPTED_UPLOAD_MIME_TYPES, fresh);
    	// Like the other mirrors, it is written even on a cached read.
    	acceptedUploadMimeTypesStatic = acceptedUploadMimeTypes;
		return acceptedUploadMimeTypes;
	}
    
    @Override
	public String getIzhod(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.IZHOD, fresh);
	}
    
    @Override
	public Boolean isUpostevanjePredracunovVSaldu(boolean fresh) {
		// Boolean key read from section MARINA under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.UPOSTEVANJE_PREDRACUNOV_V_SALDU, fresh);
	}
    
    @Override
	public BigDecimal getPictureUnitMeterRatio(boolean fresh) {
		// A BigDecimal ratio. The shelf variant (getPictureUnitMeterRatioShelf) and the locations
		// variant are separate keys.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.PICTURE_UNIT_METER_RATIO, fresh);
	}
    
    @Override
	public Boolean isStoritveCalculationRules(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.STORITVE_CALCULATION_RULES, fresh);
	}
    
    @Override
	public String getStartKateraMarina(boolean fresh) {
		// The text is returned as stored, or null when the key has no value in the map.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.START_KATERA_MARINA, fresh);
	}
    
    @Override
	public Boolean isKontrolaDavcnaStevilka(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.KONTROLA_DAVCNA_STEVILKA, fresh);
	}
    
    @Override
	public Boolean isWintering(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.WINTERING, fresh);
	}
    
    @Override
	public String getVersionType(boolean fresh) {
		// Returned as text. Callers compare the version type themselves.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.VERSION_TYPE, fresh);
	}
    
    @Override
	public Boolean isCheckExchangeRate(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CHECK_EXCHANGE_RATE, fresh);
	}
    
    @Override
	public String getPreracun(boolean fresh) {
		// String key, unlike the similarly named PRERACUNSKI_TECAJ, which is a Boolean read from
		// section BLAGAJNA.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.PRERACUN, fresh);
	}
    
    @Override
	public Boolean isEnableForeignCustomers(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_FOREIGN_CUSTOMERS, fresh);
	}
    
    @Override
	public BigDecimal getCharterAkoPonudba(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.CHARTER_AKO_PONUDBA, fresh);
	}
    
    @Override
	public Integer getVesselLengthTolerancePercentage(boolean fresh) {
		// The length, width and draught tolerance percentages are three Integer keys. Their
		// matching *_TOLERANCE_TYPE keys are read separately further down.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.VESSEL_LENGTH_TOLERANCE_PERCENTAGE, fresh);
	}
    
    @Override
	public Integer getVesselWidthTolerancePercentage(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.VESSEL_WIDTH_TOLERANCE_PERCENTAGE, fresh);
	}
    
    @Override
	public Integer getVesselDraughtTolerancePercentage(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.VESSEL_DRAUGHT_TOLERANCE_PERCENTAGE, fresh);
	}
    
    @Override
	public Boolean hasRestAuthentication(boolean fresh) {
		// Boolean key; a fresh read refreshes only this one flag.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.REST_AUTHENTICATION, fresh);
	}
    
    @Override
	public Boolean isPartialProformaInvoices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PARTIAL_PROFORMA_INVOICES, fresh);
	}
    
    @Override
	public Integer getMarinaMasterPortalLogoOffsetLeft(boolean fresh) {
		// The left and top logo offsets are independent Integer keys.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.MM_PORTAL_LOGO_OFFSET_LEFT, fresh);
	}
    
    @Override
	public Integer getMarinaMasterPortalLogoOffsetTop(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.MM_PORTAL_LOGO_OFFSET_TOP, fresh);
	}
    
    @Override
	public Boolean isBerthReservationSystem(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.BERTH_RESERVATION_SYSTEM, fresh);
	}
    
    @Override
	public String getCraneOperatingTimeFrom(boolean fresh) {
		// The from and to times are separate string rows, and a fresh read refreshes only the one
		// asked for. Any format check is left to callers.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_OPERATING_TIME_FROM, fresh);
	}
    
    @Override
	public String getCraneOperatingTimeTo(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_OPERATING_TIME_TO, fresh);
	}
    
    @Override
	public Integer getImageResizeWidthTo(boolean fresh) {
		// The resize width, the resize height and the proportionality flag are three separate keys
		// read independently.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.IMAGE_RESIZE_WIDTH_TO, fresh);
	}
    
    @Override
	public Integer getImageResizeHeightTo(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.IMAGE_RESIZE_HEIGHT_TO, fresh);
	}
    
    @Override
	public Boolean getImageMaintainProportionality(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.IMAGE_MAINTAIN_PROPORTIONALITY, fresh);
	}
    
    @Override
	public BigDecimal getVesselHeightIfNull(boolean fresh) {
		// Together with the vessel and berth height defaults, these complete the set of dimension
		// fallbacks, all read from section MARINA.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.VESSEL_HEIGHT_IF_NULL, fresh);
	}
    
    @Override
	public BigDecimal getBerthHeightIfNull(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.BERTH_HEIGHT_IF_NULL, fresh);
	}
    
    @Override
	public String getDefaultBerthLocationForReservations(boolean fresh) {
		// Returned as text, or null when the key has no value in the map.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DEFAULT_BERTH_LOCATION_FOR_RESERVATIONS, fresh);
	}
    
    /**
     * Also refreshes the static mirror webAppUserMaxInactiveIntervalStatic.
     */
    @Override
	public Integer getWebUserMaxInactiveInterval(boolean fresh) {
    	Integer webUserMaxInactiveInterval = getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.WEB_APP_USER_MAX_INACTIVE_INTERVAL, fresh);
    	webAppUserMaxInactiveIntervalStatic = webUserMaxInactiveInterval;
		return webUserMaxInactiveInterval;
	}
    
    @Override
	public Boolean isNewContractNewNumber(boolean fresh) {
		// Boolean key under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.NEW_CONTRACT_NEW_NUMBER, fresh);
	}
    
    @Override
	public Boolean isTransitionToReservationSystem(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.TRANSITION_TO_RESERVATION_SYSTEM, fresh);
	}
    
    @Override
	public BigDecimal getPictureUnitMeterRatioShelf(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.PICTURE_UNIT_METER_RATIO_SHELF, fresh);
	}
    
    @Override
	public BigDecimal getSvgFontSizeMarinaSituation(boolean fresh) {
		// The font sizes for the marina situation and for the shelf are separate BigDecimal keys.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_FONT_SIZE_MARINA_SITUATION, fresh);
	}
    
    @Override
	public BigDecimal getSvgFontSizeShelf(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_FONT_SIZE_SHELF, fresh);
	}
    
    @Override
	public Boolean isSvgVesselFlippedMarinaSituation(boolean fresh) {
		// The vessel-flip flags for the situation and the shelf are separate keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SVG_VESSEL_FLIPPED_MARINA_SITUATION, fresh);
	}
    
    @Override
	public Boolean isSvgVesselFlippedShelf(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SVG_VESSEL_FLIPPED_SHELF, fresh);
	}
    
    @Override
	public Boolean isRezervacOwnerVesselInsert(boolean fresh) {
		// Boolean key; this is the reservation-side owner/vessel insert flag.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.REZERVAC_OWNER_VESSEL_INSERT, fresh);
	}
    
    @Override
	public Boolean isAdvancedReservationFunctions(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ADVANCED_RESERVATION_FUNCTIONS, fresh);
	}
    
    @Override
	public Boolean isAutoSendReservationEmail(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_SEND_RESERVATION_EMAIL, fresh);
	}
    
    @Override
	public Boolean isAutoUpdateContractStatuses(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_UPDATE_CONTRACT_STATUSES, fresh);
	}
    
    @Override
	public Boolean isDefaultPartialSearch(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DEFAULT_PARTIAL_SEARCH, fresh);
	}
    
    /**
     * Also refreshes the static mirror programTypeStatic.
     */
    @Override
	public String getProgramType(boolean fresh) {
		String programType = getMarinaMarinaStringSetting(null, SNastavitveNaziv.PROGRAM_TYPE, fresh);
		// A null result also clears the static mirror.
		programTypeStatic = programType;
		return programType;
	}
    
    @Override
	public Boolean isAutomaticInvoices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_INVOICES, fresh);
	}
    
    @Override
	public Boolean isWebAppServices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.WEB_APP_SERVICES, fresh);
	}
    
    @Override
	public String[] getOwnerDefaultUsernameFields(boolean fresh) {
		// An array of field names, split by the map wrapper.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.OWNER_DEFAULT_USERNAME_FIELDS, fresh);
	}
    
    @Override
	public Integer getOwnerMinUsernameLength(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.OWNER_MIN_USERNAME_LENGTH, fresh);
	}

	@Override
	public Integer getDelayAfterEachEmailSent(boolean fresh) {
		// The per-email delay, the group delay and the group size are three Integer keys read
		// independently. No unit is applied here.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.DELAY_AFTER_EACH_EMAIL_SENT, fresh);
	}

	@Override
	public Integer getDelayAfterEmailGroupSent(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.DELAY_AFTER_EMAIL_GROUP_SENT, fresh);
	}

	@Override
	public Integer getNumOfEmailsSentBeforeGroupDelay(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.NUM_OF_EMAILS_SENT_BEFORE_GROUP_DELAY, fresh);
	}
	
	@Override
	public Boolean isEmailModule(boolean fresh) {
		// Boolean key under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.EMAIL_MODULE, fresh);
	}
	
	@Override
	public Integer getStcTimeStep(boolean fresh) {
		// The step and the start hour are separate Integer keys.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.STC_TIME_STEP, fresh);
	}
	
	@Override
	public Integer getStcStartHour(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.STC_START_HOUR, fresh);
	}
	
	/**
	 * Also refreshes the static mirror changeFirstLastNameStatic.
	 */
	@Override
	public Boolean getChangeFirstLastName(boolean fresh) {
		Boolean changeFirstLastName = getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CHANGE_FIRST_LAST_NAME, fresh);
		changeFirstLastNameStatic = changeFirstLastName;
		// Returned after the static mirror is updated.
		return changeFirstLastName;
	}
	
	@Override
	public Integer getCraneTimeOffsetForTodayOrders(boolean fresh) {
		// Integer offset key, returned as it is in the map.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.CRANE_TIME_OFFSET_FOR_TODAY_ORDERS, fresh);
	}
	
	@Override
	public Boolean isPortalSendEmailOnFileUpload(boolean fresh) {
		// From here to isPortalOwnerShowCheckin, each portal flag is its own Boolean key. Changing
		// one area's visibility touches only that key.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_SEND_EMAIL_ON_FILE_UPLOAD, fresh);
	}
	
	@Override
	public Boolean isPortalVesselDataModification(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_DATA_MODIFICATION, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerDataModification(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_DATA_MODIFICATION, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowWorkOrders(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_WORK_ORDERS, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowServices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_SERVICES, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowProformaInvoices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_PROFORMA_INVOICES, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowInvoices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_INVOICES, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowCheckin(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_CHECKIN, fresh);
	}
	
	@Override
	public Boolean isPortalVesselFormShowForm(boolean fresh) {
		// The vessel form section flags start here. Each form part has its own key.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_FORM_SHOW_FORM, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowOwnerInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_OWNER_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowCommercialInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_COMMERCIAL_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowTemporaryInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_TEMPORARY_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowContractInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_CONTRACT_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowWorkOrdersInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_WORK_ORDERS_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalVesselShowServicesInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_SHOW_SERVICES_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalVesselFormShowAdditionalData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_FORM_SHOW_ADDITIONAL_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalVesselFormShowTechnicalData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_FORM_SHOW_TECHNICAL_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalVesselFormShowOtherTechnicalData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_FORM_SHOW_OTHER_TECHNICAL_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalVesselFormShowCharterData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_FORM_SHOW_CHARTER_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalVesselFormShowOtherData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_VESSEL_FORM_SHOW_OTHER_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowFiles(boolean fresh) {
		// The owner-side portal flags mirror the vessel-side ones but use separate keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_FILES, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowWorkOrders(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_WORK_ORDERS, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowServices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_SERVICES, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowProformaInvoices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_PROFORMA_INVOICES, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowInvoices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_INVOICES, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowCommunicationInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_COMMUNICATION_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowCommercialInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_COMMERCIAL_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowContractInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_CONTRACT_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowWorkOrdersInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_WORK_ORDERS_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowServicesInfo(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_SERVICES_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerShowCheckin(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_SHOW_CHECKIN, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowForm(boolean fresh) {
		// The owner form section flags. Each part of the form is toggled by its own key.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_FORM, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowPersonalData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_PERSONAL_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowCommunicationData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_COMMUNICATION_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowBusinessData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_BUSINESS_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowCorrespondenceData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_CORRESPONDENCE_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowInternetSettingsData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_INTERNET_SETTINGS_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowOtherData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_OTHER_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowEnquiryData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_ENQUIRY_DATA, fresh);
	}
	
	@Override
	public Boolean isPortalOwnerFormShowNewsletterData(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_OWNER_FORM_SHOW_NEWSLETTER_DATA, fresh);
	}
	
	@Override
	public Long getStcServiceFilter(boolean fresh) {
		// A Long key, returned through the map wrapper's Long conversion.
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.STC_SERVICE_FILTER, fresh);
	}
	
	@Override
	public Boolean isEmailCopyToMarinaEmail(boolean fresh) {
		// The copy-to-marina and copy-to-user flags are independent Boolean keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.EMAIL_COPY_TO_MARINA_EMAIL, fresh);
	}
	
	@Override
	public Boolean isEmailCopyToUserEmail(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.EMAIL_COPY_TO_USER_EMAIL, fresh);
	}
	
	@Override
	public Integer getMaxRecipientsInOneEmail(boolean fresh) {
		// Integer key; null when it has no value in the map.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.MAX_RECIPIENTS_IN_ONE_EMAIL, fresh);
	}
	
	
	@Override
	public Boolean isMarinaLocationsModule(boolean fresh) {
		// Boolean key; its ratio and font-size companions follow as separate BigDecimal keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, fresh);
	}
	
	@Override
	public BigDecimal getPictureUnitMeterRatioMarinaLocations(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.PICTURE_UNIT_METER_RATIO_MARINA_LOCATIONS, fresh);
	}
	
	@Override
	public BigDecimal getSvgFontSizeMarinaLocations(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_FONT_SIZE_MARINA_LOCATIONS, fresh);
	}
	
	@Override
	public Boolean isUse365DaysOnLeapYearForServices(boolean fresh) {
		// Boolean key under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USE_365_DAYS_ON_LEAP_YEAR_FOR_SERVICES, fresh);
	}
	
	@Override
	public Integer getNumOfDaysInWeekCharter(boolean fresh) {
		// Integer key; a null result means no value is set.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.NUM_OF_DAYS_IN_WEEK_CHARTER, fresh);
	}
	
	@Override
	public Boolean isCreateServiceComment(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CREATE_SERVICE_COMMENT, fresh);
	}

	@Override
	public Boolean isPrepareServicesOnCounterInventory(boolean fresh) {
		// Boolean key under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PREPARE_SERVICES_ON_COUNTER_INVENTORY, fresh);
	}
	
	@Override
	public Boolean isPriceRecalculation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PRICE_RECALCULATION, fresh);
	}
	
	@Override
	public Boolean isCheckMiddleRate(boolean fresh) {
		// The middle-rate check and the two last-known-date fallbacks are three separate Boolean
		// keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CHECK_MIDDLE_RATE, fresh);
	}
	
	@Override
	public Boolean isUseMiddleRateOnLastKnownDateWhenNonCurrent(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USE_MIDDLE_RATE_ON_LAST_KNOWN_DATE_WHEN_NON_CURRENT, fresh);
	}
	
	@Override
	public Boolean isUseExchangeRateOnLastKnownDateWhenNonCurrent(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USE_EXCHANGE_RATE_ON_LAST_KNOWN_DATE_WHEN_NON_CURRENT, fresh);
	}
	
	@Override
	public Boolean isRezervacOwnerLanguageEntry(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.REZERVAC_OWNER_LANGUAGE_ENTRY, fresh);
	}
	
	@Override
	public Boolean isSecondLengthMeasure(boolean fresh) {
		// This flag and the factor below are separate keys. Only the factor has a static mirror.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SECOND_LENGTH_MEASURE, fresh);
	}
	
	/**
	 * Also refreshes the static mirror secondLengthMeasureFactorStatic.
	 */
	@Override
	public BigDecimal getSecondLengthMeasureFactor(boolean fresh) {
		BigDecimal secondLengthMeasureFactor = getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SECOND_LENGTH_MEASURE_FACTOR, fresh);
		secondLengthMeasureFactorStatic = secondLengthMeasureFactor;
		// A null factor also overwrites the static mirror.
		return secondLengthMeasureFactor;
	}
	
	@Override
	public Long getDefaultOwnerOnVesselInsert(boolean fresh) {
		// A Long key, converted by the map wrapper.
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.DEFAULT_OWNER_ON_VESSEL_INSERT, fresh);
	}
	
	@Override
	public Boolean isHomeCurrencySetting(boolean fresh) {
		// A Boolean setting, unrelated to the PARAM-backed getHomeCurrency.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.HOME_CURRENCY_SETTING, fresh);
	}
	
	@Override
	public Boolean isAutoPrices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_PRICES, fresh);
	}
	
	@Override
	public String getStcMemberPriceCategory(boolean fresh) {
		// The member and non-member price categories are separate string keys.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.STC_MEMBER_PRICE_CATEGORY, fresh);
	}
	
	@Override
	public String getStcNonMemberPriceCategory(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.STC_NON_MEMBER_PRICE_CATEGORY, fresh);
	}
	
	@Override
	public String getServiceCommentDateFormat(boolean fresh) {
		// The date and time formats are separate keys. Both come back as stored text.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SERVICE_COMMENT_DATE_FORMAT, fresh);
	}
	
	@Override
	public String getServiceCommentTimeFormat(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SERVICE_COMMENT_TIME_FORMAT, fresh);
	}
	
	@Override
	public Boolean isMobileInvoicing(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MOBILE_INVOICING, fresh);
	}
	
	@Override
	public String getFiscalizationType(boolean fresh) {
		// The fiscalization type, the service address and the test flag are three independent
		// keys.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FISCALIZATION_TYPE, fresh);
	}

	@Override
	public String getFiscalizationWsdlAddress(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FISCALIZATION_WSDL_ADDRESS, fresh);
	}

	@Override
	public Boolean isFiscalizationTest(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.FISCALIZATION_TEST, fresh);
	}
	
	/**
	 * Reads section REGISTER_CLOSURE rather than MARINA.
	 */
	@Override
	public String getRegisterClosurePayment(boolean fresh) {
		return getMarinaStringSetting(null, SNastavitveSekcija.REGISTER_CLOSURE, SNastavitveNaziv.REGISTER_CLOSURE_PAYMENT, fresh);
	}
	
	@Override
	public String getDefaultBerthService(boolean fresh) {
		// Returned as text, or null when the key has no value in the map.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DEFAULT_BERTH_SERVICE, fresh);
	}
	
	@Override
	public Boolean isPortalShowOnlyPublishedInvoices(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_SHOW_ONLY_PUBLISHED_INVOICES, fresh);
	}
	
	@Override
	public String getCraneLiftService(boolean fresh) {
		// The lift and launch services are separate string keys.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_LIFT_SERVICE, fresh);
	}
	
	@Override
	public String getCraneLaunchService(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_LAUNCH_SERVICE, fresh);
	}
	
	@Override
	public Boolean isAutomaticInvoicesStatement(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_INVOICES_STATEMENT, fresh);
	}
	
	@Override
	public String getDataToOpenAfterOwnerInsert(boolean fresh) {
		// Returned as text under the common fresh rule.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DATA_TO_OPEN_AFTER_OWNER_INSERT, fresh);
	}
	
	/**
	 * Also refreshes the static mirror measurementUnitStatic.
	 */
	@Override
	public String getMeasurementUnit(boolean fresh) {
		String measurementUnit = getMarinaMarinaStringSetting(null, SNastavitveNaziv.MEASUREMENT_UNIT, fresh);
		measurementUnitStatic = measurementUnit;
		// A null result also overwrites the static mirror.
		return measurementUnit;
	}
	
	/**
	 * Always reads fresh: one database query per call, and the map entry is refreshed each time.
	 */
	@Override
	public Boolean isStatisticsIncomeEnabled() {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_STATISTICS_INCOME, true);
	}
	
	/**
	 * Always reads fresh, like isStatisticsIncomeEnabled.
	 */
	@Override
	public Boolean isCalculateStatisticsIncomeOnline() {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CALCULATE_STATISTICS_INCOME_ONLINE, true);
	}
	
	@Override
	public Boolean isAlarmModule(boolean fresh) {
		// Boolean key under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ALARM_MODULE, fresh);
	}
	
	@Override
	public Boolean isAutomaticActivityCreation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_ACTIVITY_CREATION, fresh);
	}
	
	@Override
	public Boolean isQuestionnaireModule(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.QUESTIONNAIRE_MODULE, fresh);
	}
	
	@Override
	public Boolean isCalculateBerthFullIncome(boolean fresh) {
		// Reads key CALCULATE_BERTH_INCOME. The service and time-category keys below serve the
		// whole marina, while the ByLocation variants further down serve one location.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CALCULATE_BERTH_INCOME, fresh);
	}
	
	@Override
	public String getBerthIncomeService(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.BERTH_INCOME_SERVICE, fresh);
	}
	
	@Override
	public String getBerthIncomeTimekat(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.BERTH_INCOME_TIMEKAT, fresh);
	}
	
	/**
	 * The location id is used as the section name under filter MARINA. A missing or blank row
	 * gives the enum default. The map is bypassed, so every call queries the database.
	 */
	@Override
	public String getBerthIncomeServiceByLocation(String nnLocationId) {
		String service = getCustomNastavitev("MARINA", nnLocationId, 
				SNastavitveNaziv.BERTH_INCOME_SERVICE_BY_LOCATION.getName());
		if(service == null) {
			// The enum default is used as it is. If that default is null, null is returned.
			service = (String)SNastavitveNaziv.BERTH_INCOME_SERVICE_BY_LOCATION.getDefaultValue();
		}
		return service;
	}
	
	/**
	 * Same lookup rule as getBerthIncomeServiceByLocation.
	 */
	@Override
	public String getBerthIncomeTimekatByLocation(String nnLocationId) {
		String timekat = getCustomNastavitev("MARINA", nnLocationId, 
				SNastavitveNaziv.BERTH_INCOME_TIMEKAT_BY_LOCATION.getName());
		if(timekat == null) {
			// Same fallback as the service lookup above, from BERTH_INCOME_TIMEKAT_BY_LOCATION.
			timekat = (String)SNastavitveNaziv.BERTH_INCOME_TIMEKAT_BY_LOCATION.getDefaultValue();
		}
		return timekat;
	}
	
	@Override
	public BigDecimal getSvgFontSizeBerthInfo(boolean fresh) {
		// BigDecimal key, separate from the other SVG font sizes.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_FONT_SIZE_BERTH_INFO, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowVessels(boolean fresh) {
		// From here, each main-view tile of the portal has its own Boolean key.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_VESSELS, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowOwner(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_OWNER, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowOrders(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_ORDERS, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowNotifications(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_NOTIFICATIONS, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowExitReturn(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_EXIT_RETURN, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowContactUs(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_CONTACT_US, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowEvents(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_EVENTS, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowAssistance(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_ASSISTANCE, fresh);
	}
	
	@Override
	public String getDefaultReservationType(boolean fresh) {
		// Returned as text under the common fresh rule.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DEFAULT_RESERVATION_TYPE, fresh);
	}
	
	@Override
	public Integer getDefaultNumberOfRecordsForReservations(boolean fresh) {
		// The record count and the free-berths flag are separate keys.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.DEFAULT_NUMBER_OF_RECORDS_FOR_RESERVATIONS, fresh);
	}
	
	@Override
	public Boolean getDefaultShowOnlyFreeBerthsForReservations(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DEFAULT_SHOW_ONLY_FREE_BERTHS_FOR_RESERVATIONS, fresh);
	}
	
	@Override
	public String getSvgBoatNameBuildInstruction(boolean fresh) {
		// The build-instruction keys are stored text that callers interpret. This bean returns
		// them untouched.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SVG_BOAT_NAME_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public Boolean isMandatoryBoatName(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MANDATORY_BOAT_NAME, fresh);
	}
	
	@Override
	public String getReservationNameBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.RESERVATION_NAME_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public String getDockWalkNameBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DOCKWALK_NAME_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public Date getCounterInventoryDailyReadDate(boolean fresh) {
		// The one Date getter in this bean. Conversion is done by the map wrapper.
		return getMarinaMarinaDateSetting(null, SNastavitveNaziv.COUNTER_INVENTORY_DAILY_READ_DATE, fresh);
	}
	
	@Override
	public String getServiceTitleBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SERVICE_TITLE_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public String getContactPersonBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CONTACT_PERSON_BUILD_INSTRUCTION, fresh);
	}
	
	/**
	 * Also refreshes the static mirror changeFirstLastNameAddressStatic.
	 */
	@Override
	public Boolean getChangeFirstLastNameAddress(boolean fresh) {
		Boolean changeFirstLastNameAddress = getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CHANGE_FIRST_LAST_NAME_ADDRESS, fresh);
		changeFirstLastNameAddressStatic = changeFirstLastNameAddress;
		// A null result also overwrites the static mirror.
		return changeFirstLastNameAddress;
	}
	
	/**
	 * Also consulted by isTwoCurrencySystem.
	 */
	@Override
	public Boolean getMultiCurrencyStatementsOfAccount(boolean fresh) {
		// isTwoCurrencySystem passes its own fresh flag through to this getter.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DEVIZNI_SALDAKONTI, fresh);
	}
	
	@Override
	public Boolean isGsmMessagesModule(boolean fresh) {
		// The SMS module flag, server, signature and maximum length are separate keys. A fresh
		// read of one leaves the others cached.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.GSM_MESSAGES_MODULE, fresh);
	}
	
	@Override
	public String getGsmServer(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.GSM_SERVER, fresh);
	}
	
	@Override
	public String getSmsSignature(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SMS_SIGNATURE, fresh);
	}
	
	@Override
	public Integer getSmsMaxLength(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.SMS_MAX_LENGTH, fresh);
	}
	
	@Override
	public Boolean isMinimumFeeServiceGeneration(boolean fresh) {
		// The minimum-fee settings are six keys read independently. The services to check come
		// back as an array split by the map wrapper.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MINIMUM_FEE_SERVICE_GENERATION, fresh);
	}
	
	@Override
	public String getMinimumFeeService(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MINIMUM_FEE_SERVICE, fresh);
	}
	
	@Override
	public String[] getMinimumFeeServicesToCheck(boolean fresh) {
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.MINIMUM_FEE_SERVICES_TO_CHECK, fresh);
	}
	
	@Override
	public BigDecimal getMinimumFeeServiceAmount(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.MINIMUM_FEE_SERVICE_AMOUNT, fresh);
	}
	
	@Override
	public Integer getMinimumFeeServiceYearDivision(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.MINIMUM_FEE_SERVICE_YEAR_DIVISION, fresh);
	}
	
	@Override
	public String getMinimumFeeServiceCommentBuild(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MINIMUM_FEE_SERVICE_COMMENT_BUILD, fresh);
	}
	
	@Override
	public Boolean isOwnerFormShowDynamicCreatedContent(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.OWNER_FORM_SHOW_DYNAMIC_CREATED_CONTENT, fresh);
	}
	
	@Override
	public Boolean isVesselFormShowDynamicCreatedContent(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.VESSEL_FORM_SHOW_DYNAMIC_CREATED_CONTENT, fresh);
	}
	
	@Override
	public Boolean isDeleteEmailsOnServerOnRead(boolean fresh) {
		// Boolean key under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DELETE_EMAILS_ON_SERVER_ON_READ, fresh);
	}
	
	@Override
	public Boolean isOnlineInvoicePayments(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ONLINE_INVOICE_PAYMENTS, fresh);
	}
	
	@Override
	public String getTimelineDateFormat(boolean fresh) {
		// Returned as stored text. Its day-level variant is TIMELINE_DATE_FORMAT_FOR_DAY.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.TIMELINE_DATE_FORMAT, fresh);
	}
	
	@Override
	public Boolean isMandatoryOwnerSurname(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MANDATORY_OWNER_SURNAME, fresh);
	}
	
	@Override
	public String getHelpdeskLink(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.HELPDESK_LINK, fresh);
	}
	
	@Override
	public String getContractBoatPrice(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CONTRACT_BOAT_PRICE, fresh);
	}
	
	@Override
	public Long getDockwalkFileGroup(boolean fresh) {
		// A Long key, returned through the map wrapper.
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.DOCKWALK_FILE_GROUP, fresh);
	}
	
	@Override
	public Boolean isAutomaticEmailRead(boolean fresh) {
		// The flag and the interval are separate keys. The interval is an Integer with no unit
		// applied here.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_EMAIL_READ, fresh);
	}
	
	@Override
	public Integer getAutomaticEmailReadInterval(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.AUTOMATIC_EMAIL_READ_INTERVAL, fresh);
	}
	
	@Override
	public String getFreeBerthTime(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREE_BERTH_TIME, fresh);
	}
	
	@Override
	public Boolean isDynamicQuestionnaires(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DYNAMIC_QUESTIONNAIRES, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowCamera(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_CAMERA, fresh);
	}
	
	@Override
	public Boolean isPortalUserCanLogout(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_USER_CAN_LOGOUT, fresh);
	}
	
	@Override
	public BigDecimal getSvgFastZoomScale(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_FAST_ZOOM_SCALE, fresh);
	}
	
	@Override
	public Boolean isUseGsmServerCustomPath(boolean fresh) {
		// The custom-path flag and the path text are separate keys, and this bean does not link
		// them.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USE_GSM_SERVER_CUSTOM_PATH, fresh);
	}
	
	@Override
	public String getGsmServerCustomPath(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.GSM_SERVER_CUSTOM_PATH, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowMenuOrder(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_MENU_ORDER, fresh);
	}
	
	@Override
	public Boolean isAnnouncementWorkOrderInsert(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ANNOUNCEMENT_WORK_ORDER_INSERT, fresh);
	}
	
	@Override
	public Boolean isMoreThanOneCounterSetInDay(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MORE_THAN_ONE_COUNTER_SET_IN_DAY, fresh);
	}
	
	@Override
	public Boolean isTrackRfidOnServer(boolean fresh) {
		// From here to getRfidReaderType, each RFID setting is its own key, and the reads are not
		// combined or checked against each other.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.TRACK_RFID_ON_SERVER, fresh);
	}
	
	@Override
	public Boolean isTrackRfid(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.TRACK_RFID, fresh);
	}
	
	@Override
	public String getRfidAntennaIp(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.RFID_ANTENNA_IP, fresh);
	}
	
	@Override
	public Boolean isPingRfidAntenna(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PING_RFID_ANTENNA, fresh);
	}
	
	@Override
	public Boolean isTrackSecondAntenna(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.TRACK_SECOND_ANTENNA, fresh);
	}
	
	@Override
	public Boolean isRfidSignal(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RFID_SIGNAL, fresh);
	}
	
	@Override
	public String getRfidType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.RFID_TYPE, fresh);
	}
	
	@Override
	public String getRfidTable(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.RFID_TABLE, fresh);
	}
	
	@Override
	public Integer getRfidTimeout(boolean fresh) {
		// The two timeouts are separate Integer keys; this bean applies no unit to them.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.RFID_TIMEOUT, fresh);
	}
	
	@Override
	public Integer getRfidGarbageTimeout(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.RFID_GARBAGE_TIMEOUT, fresh);
	}
	
	@Override
	public Boolean isRfidDirection(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RFID_DIRECTION, fresh);
	}
	
	@Override
	public Boolean isRfidEmailNotify(boolean fresh) {
		// The e-mail, push and SMS notification flags are independent keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RFID_EMAIL_NOTIFY, fresh);
	}
	
	@Override
	public Boolean isRfidPushNotify(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RFID_PUSH_NOTIFY, fresh);
	}
	
	@Override
	public Boolean isRfidSmsNotify(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RFID_SMS_NOTIFY, fresh);
	}
	
	@Override
	public String getRfidReaderType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.RFID_READER_TYPE, fresh);
	}
	
	@Override
	public Boolean isEnableTxtFile(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_TXT_FILE, fresh);
	}
	
	@Override
	public String getVesselLengthToleranceType(boolean fresh) {
		// The tolerance type keys pair with the percentage keys read earlier, but each is fetched
		// on its own.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.VESSEL_LENGTH_TOLERANCE_TYPE, fresh);
	}
	
	@Override
	public String getVesselWidthToleranceType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.VESSEL_WIDTH_TOLERANCE_TYPE, fresh);
	}
	
	@Override
	public String getVesselDraughtToleranceType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.VESSEL_DRAUGHT_TOLERANCE_TYPE, fresh);
	}
	
	@Override
	public Boolean getBerthCheckBoatDimensionsByLength(boolean fresh) {
		// The length, width, draught and weight checks are four independent Boolean keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_LENGTH, fresh);
	}
	
	@Override
	public Boolean getBerthCheckBoatDimensionsByWidth(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_WIDTH, fresh);
	}
	
	@Override
	public Boolean getBerthCheckBoatDimensionsByDraught(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_DRAUGHT, fresh);
	}
	
	@Override
	public Boolean getBerthCheckBoatByWeight(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.BERTH_CHECK_BOAT_BY_WEIGHT, fresh);
	}
	
	@Override
	public String getAnnouncementAutomaticWorkOrderCreationType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.ANNOUNCEMENT_AUTOMATIC_WORK_ORDER_CREATION_TYPE, fresh);
	}
	
	@Override
	public String getWorkOrderTitleBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.WORK_ORDER_TITLE_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public Boolean getShowMainOwnerBoatSearchViewOnReception(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SHOW_MAIN_OWNER_BOAT_SEARCH_VIEW_ON_RECEPTION, fresh);
	}
	
	@Override
	public String getBoatPlacingOnBerth(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.BOAT_PLACING_ON_BERTH, fresh);
	}
	
	@Override
	public Boolean getMarinaStateShowOnlyPresentBoats(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MARINA_STATE_SHOW_ONLY_PRESENT_BOATS, fresh);
	}
	
	@Override
	public Boolean getUsePopForEmailRead(boolean fresh) {
		// Chooses the POP settings. The host, port, credentials, security and the three timeouts
		// follow as separate keys.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USE_POP_FOR_EMAIL_READ, fresh);
	}
	
	@Override
	public String getEmailPopHost(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_POP_HOST, fresh);
	}
	
	@Override
	public Integer getEmailPopPort(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.EMAIL_POP_PORT, fresh);
	}
	
	@Override
	public String getEmailPopUsername(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_POP_USERNAME, fresh);
	}
	
	@Override
	public String getEmailPopPassword(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_POP_PASSWORD, fresh);
	}
	
	@Override
	public String getEmailPopSecurity(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EMAIL_POP_SECURITY, fresh);
	}
	
	@Override
	public Integer getEmailPopConnectionTimeout(boolean fresh) {
		// The connection, read and write timeouts are three Integer keys, each returned as it is
		// in the map.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.EMAIL_POP_CONNECTION_TIMEOUT, fresh);
	}
	
	@Override
	public Integer getEmailPopReadTimeout(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.EMAIL_POP_READ_TIMEOUT, fresh);
	}
	
	@Override
	public Integer getEmailPopWriteTimeout(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.EMAIL_POP_WRITE_TIMEOUT, fresh);
	}
	
	@Override
	public String getLocationClosure(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.LOCATION_CLOSURE, fresh);
	}
	
	@Override
	public Boolean isShowRezervacOnReceiveAndDepartureOnSameDay(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SHOW_REZERVAC_ON_RECEIVE_AND_DEPARTURE_ON_SAME_DAY, fresh);
	}
	
	@Override
	public String getExchangeRateImportUrlAddress(boolean fresh) {
		// The exchange-rate and middle-rate import addresses are separate string keys.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EXCHANGE_RATE_IMPORT_URL_ADDRESS, fresh);
	}

	@Override
	public String getMiddleRateImportUrlAddress(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MIDDLE_RATE_IMPORT_URL_ADDRESS, fresh);
	}
	
	@Override
	public Boolean isAutomaticMiddleRateReading(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_MIDDLE_RATE_READING, fresh);
	}
	
	@Override
	public Boolean isPortalFirstViewShowReservation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_FIRST_VIEW_SHOW_RESERVATION, fresh);
	}
	
	@Override
	public Boolean isPortalFirstViewShowSignup(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_FIRST_VIEW_SHOW_SIGNUP, fresh);
	}
	
	@Override
	public Boolean isAutoServiceOnReceive(boolean fresh) {
		// Receive, temporary-date and reservation changes each have their own automatic-service
		// flag.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_SERVICE_ON_RECEIVE, fresh);
	}
	
	@Override
	public Boolean isAutoServiceUpdateOnTemporaryDateToChange(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_SERVICE_UPDATE_ON_TEMPORARY_DATE_TO_CHANGE, fresh);
	}
	
	@Override
	public Boolean isAutoServiceUpdateOnReservationChange(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_SERVICE_UPDATE_ON_RESERVATION_CHANGE, fresh);
	}
	
	@Override
	public String getMarinaVerificationCode(boolean fresh) {
		// Returned as stored text under the common fresh rule.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MARINA_VERIFICATION_CODE, fresh);
	}
	
	@Override
	public Boolean isAssignCategoriesToServicesForMeterReadings(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ASSIGN_CATEGORIES_TO_SERVICES_FOR_METER_READINGS, fresh);
	}
	
	@Override
	public Integer getRezervacDateFromOffsetInDaysFromToday(boolean fresh) {
		// An Integer day offset; a null result means no value is set.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.REZERVAC_DATE_FROM_OFFSET_IN_DAYS_FROM_TODAY, fresh);
	}
	
	@Override
	public Boolean isAutomaticFinalDepartureExecutionInAdvance(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_FINAL_DEPARTURE_EXECUTION_IN_ADVANCE, fresh);
	}
	
	@Override
	public String getDefaultYCService(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DEFAULT_YC_SERVICE, fresh);
	}
	
	@Override
	public Boolean isOneReservationPerBerthInDateRangeCheck(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ONE_RESERVATION_PER_BERTH_IN_DATE_RANGE_CHECK, fresh);
	}
	
	@Override
	public Boolean isReservationInContractExtensionPeriodCheck(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RESERVATION_IN_CONTRACT_EXTENSION_PERIOD_CHECK, fresh);
	}
	
	@Override
	public String[] getSubleaseBerthColor(boolean fresh) {
		// Each colour key is returned as an array split by the map wrapper.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.SUBLEASE_BERTH_COLOR, fresh);
	}
	
	@Override
	public BigDecimal getSvgPrintHorizontalOffset(boolean fresh) {
		// The four print transform values are independent BigDecimal keys.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_PRINT_HORIZONTAL_OFFSET, fresh);
	}
	
	@Override
	public BigDecimal getSvgPrintVerticalOffset(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_PRINT_VERTICAL_OFFSET, fresh);
	}
	
	@Override
	public BigDecimal getSvgPrintZoomScale(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_PRINT_ZOOM_SCALE, fresh);
	}
	
	@Override
	public BigDecimal getSvgPrintRotateDegrees(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_PRINT_ROTATE_DEGREES, fresh);
	}
	
	@Override
	public String getCheckinTime(boolean fresh) {
		// Returned as text, or null when the key has no value in the map.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CHECKIN_TIME, fresh);
	}
	
	@Override
	public Boolean isRezervacDatesFromCheckinCheckoutTimes(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.REZERVAC_DATES_FROM_CHECKIN_CHECKOUT_TIMES, fresh);
	}
	
	@Override
	public String getOwnerAssistanceBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.OWNER_ASSISTANCE_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public BigDecimal getSubleaseOwnerPaymentShare(boolean fresh) {
		// The share is a BigDecimal and the record type below is a Long; they are separate keys.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SUBLEASE_OWNER_PAYMENT_SHARE, fresh);
	}
	
	@Override
	public Long getSubleaseOwnerReceivedInvoiceRecordType(boolean fresh) {
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.SUBLEASE_OWNER_RECEIVED_INVOICE_RECORD_TYPE, fresh);
	}
	
	@Override
	public Boolean isEnableMobilePushNotifications(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_MOBILE_PUSH_NOTIFICATIONS, fresh);
	}
	
	@Override
	public String getSubleaseProfitCenter(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SUBLEASE_PROFIT_CENTER, fresh);
	}
	
	@Override
	public String getCraneTimeUnit(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_TIME_UNIT, fresh);
	}
	
	@Override
	public String getBerthNameBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.BERTH_NAME_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public BigDecimal getVesselLengthOffsetFromBerth(boolean fresh) {
		// The offset value and its type are separate keys, read independently.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.VESSEL_LENGTH_OFFSET_FROM_BERTH, fresh);
	}
	
	@Override
	public String getVesselLengthOffsetFromBerthType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.VESSEL_LENGTH_OFFSET_FROM_BERTH_TYPE, fresh);
	}
	
	@Override
	public String getCraneNonWorkTimeFrom(boolean fresh) {
		// The from and to times are separate rows, as with the operating-time pair above.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_NON_WORK_TIME_FROM, fresh);
	}
	
	@Override
	public String getCraneNonWorkTimeTo(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_NON_WORK_TIME_TO, fresh);
	}
	
	@Override
	public String getGsmSystemType(boolean fresh) {
		// The messaging-system type selects among providers; the provider keys that follow are
		// read separately.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.GSM_SYSTEM_TYPE, fresh);
	}
	
	@Override
	public String getClickatellApiKey(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CLICKATELL_API_KEY, fresh);
	}
	
	@Override
	public String getClickatellRestBaseUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CLICKATELL_REST_BASE_URL, fresh);
	}
	
	@Override
	public Boolean isAutomaticBerthSubleaseUpdate(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_BERTH_SUBLEASE_UPDATE, fresh);
	}
	
	@Override
	public String getCraneNameBuildInstruction(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRANE_NAME_BUILD_INSTRUCTION, fresh);
	}
	
	@Override
	public String getMerchantWarriorPaylinkUrl(boolean fresh) {
		// From here to getMerchantWarriorReturnUrl, each payment-provider value is its own string
		// key, returned as stored.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_PAYLINK_URL, fresh);
	}
	
	@Override
	public String getMerchantWarriorTokenPaymentsUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_TOKEN_PAYMENTS_URL, fresh);
	}
	
	@Override
	public String getMerchantWarriorTransferUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_TRANSFER_URL, fresh);
	}
	
	@Override
	public String getMerchantWarriorDirectApiUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_DIRECT_API_URL, fresh);
	}
	
	@Override
	public String getMerchantWarriorHostedPaymentsUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_HOSTED_PAYMENTS_URL, fresh);
	}
	
	@Override
	public String getMerchantWarriorUuid(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_UUID, fresh);
	}
	
	@Override
	public String getMerchantWarriorApiKey(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_API_KEY, fresh);
	}
	
	@Override
	public String getMerchantWarriorApiPassphrase(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_API_PASSPHRASE, fresh);
	}
	
	@Override
	public Boolean isSendOwnerDataToMerchantWarrior(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SEND_OWNER_DATA_TO_MERCHANT_WARRIOR, fresh);
	}
	
	@Override
	public String getDefaultPaymentSystem(boolean fresh) {
		// Returned as stored text and not checked against the provider keys.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DEFAULT_PAYMENT_SYSTEM, fresh);
	}
	
	@Override
	public String getGlobalApplicationServerAddress(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.GLOBAL_APPLICATION_SERVER_ADDRESS, fresh);
	}
	
	@Override
	public String getMerchantWarriorReturnUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.MERCHANT_WARRIOR_RETURN_URL, fresh);
	}
	
	@Override
	public String[] getBerthOwnerColor(boolean fresh) {
		// An array split by the map wrapper, like the other colour keys.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.BERTH_OWNER_COLOR, fresh);
	}
	
	@Override
	public Boolean getLocationNumbering(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.LOCATION_NUMBERING, fresh);
	}
	
	@Override
	public Boolean getadvancePaymentCloseUseAdvancePaymentRate(boolean fresh) {
		// Boolean key; the lower-case getter name does not affect the lookup.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ADVANCE_PAYMENT_CLOSE_USE_ADVANCE_RATE, fresh);
	}
	
	/**
	 * Reads section PRINTING rather than MARINA.
	 */
	@Override
	public Boolean getCashRegisterSeparateNumbering(boolean fresh) {
		return getMarinaBooleanSetting(null, SNastavitveSekcija.PRINTING, 
				SNastavitveNaziv.SEPARATE_NUMBERING_CASH_INVOICES, fresh);
	}
	
	/**
	 * Reads section BLAGAJNA rather than MARINA.
	 */
	@Override
	public Boolean getPreracunskiTecaj(boolean fresh) {
		return getMarinaBooleanSetting(null, SNastavitveSekcija.BLAGAJNA, 
				SNastavitveNaziv.PRERACUNSKI_TECAJ, fresh);
	}
	
	@Override
	public Boolean isCalculateCRNForNewCustomers(boolean fresh) {
		// Boolean key under the common fresh rule.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CALCULATE_CRN_FOR_NEW_CUSTOMERS, fresh);
	}
	
	@Override
	public BigDecimal getSvgBerthEdgeWidth(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.SVG_BERTH_EDGE_WIDTH, fresh);
	}
	
	@Override
	public String[] getBerthMaintenanceColor(boolean fresh) {
		// An array split by the map wrapper.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.BERTH_MAINTENANCE_COLOR, fresh);
	}
	
	@Override
	public String getExportCustomers(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EXPORT_CUSTOMERS, fresh);
	}
	
	@Override
	public Boolean isIncludeToDimensionOnBerthColouring(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.INCLUDE_TO_DIMENSION_ON_BERTH_COLOURING, fresh);
	}
	
	@Override
	public Integer getPortalMaxInvalidLoginAttempts(boolean fresh) {
		// Integer key; a null result means no limit value is set.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.PORTAL_MAX_INVALID_LOGIN_ATTEMPTS, fresh);
	}

	@Override
	public Boolean isAutoServiceOnReservation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_SERVICE_ON_RESERVATION, fresh);
	}
	
	@Override
	public Integer getCharterOpenFrom(boolean fresh) {
		// The opening-from and opening-to values are separate Integer keys.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.CHARTER_OPEN_FROM, fresh);
	}
	
	@Override
	public Integer getCharterOpenTo(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.CHARTER_OPEN_TO, fresh);
	}
	
	@Override
	public Boolean isVesselShowCheckin(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.VESSEL_SHOW_CHECKIN, fresh);
	}
	
	@Override
	public Boolean isOwnerShowCheckin(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.OWNER_SHOW_CHECKIN, fresh);
	}
	
	@Override
	public Long getDefaultServiceGroupTemplateForReservation(boolean fresh) {
		// The service-group template and the offer template for reservations are separate Long
		// keys.
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.DEFAULT_SERVICE_GROUP_TEMPLATE_FOR_RESERVATION, fresh);
	}
	
	@Override
	public Long getMonthProrataDays(boolean fresh) {
		// A Long key, converted by the map wrapper.
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.MONTH_PRORATA_DAYS, fresh);
	}
	
	@Override
	public String getRfidEmailSenderAddress(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.RFID_EMAIL_SENDER_ADDRESS, fresh);
	}
	
	@Override
	public Boolean isAutoInvoiceOnReceive(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTO_INVOICE_ON_RECEIVE, fresh);
	}
	
	@Override
	public Boolean isMandatoryFinalDepartureReason(boolean fresh) {
		// Reads the key as it is named in SNastavitveNaziv.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MANDATORY_FINAL_DEPARTURE_REASEON, fresh);
	}
	
	@Override
	public Boolean isMandatoryRecipientForIssue(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MANDATORY_RECIPIENT_FOR_ISSUE, fresh);
	}
	
	@Override
	public String getCharterPlanningTimeUnit(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CHARTER_PLANNING_TIME_UNIT, fresh);
	}
	
	@Override
	public String[] getVesselLiveaboardColor(boolean fresh) {
		// The liveaboard and charter colours are separate array keys.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.VESSEL_LIVEABOARD_COLOR, fresh);
	}
	
	@Override
	public String[] getVesselCharterColor(boolean fresh) {
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.VESSEL_CHARTER_COLOR, fresh);
	}
		
	@Override
	public Boolean isWriteFinalDepartureToBoatNote(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.WRITE_FINAL_DEPARTURE_TO_BOAT_NOTE, fresh);
	}
	
	@Override
	public String getDefaultVesselType(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DEFAULT_VESSEL_TYPE, fresh);
	}
	
	@Override
	public String[] getBerthPrivateRentalColor(boolean fresh) {
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.BERTH_PRIVATE_RENTAL_COLOR, fresh);
	}
	
	@Override
	public Boolean isUpdateCustomerHRICodeWithId(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.UPDATE_CUSTOMER_HRI_CODE_WITH_ID, fresh);
	}
	
	@Override
	public String[] getBerthStorageColor(boolean fresh) {
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.BERTH_STORAGE_COLOR, fresh);
	}
	
	@Override
	public Long getBerthSubleaseCalculationType(boolean fresh) {
		// A Long key, returned through the map wrapper.
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.BERTH_SUBLEASE_CALCULATION_TYPE, fresh);
	}
	
	@Override
	public Boolean isBerthSubleaseUseTaxPayerStatusFromOwner(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.BERTH_SUBLEASE_USE_TAX_PAYER_STATUS_FROM_OWNER, fresh);
	}
	
	/**
	 * Reads section BLAGAJNA rather than MARINA.
	 */
	@Override
	public Boolean isSameNumberingForInvoices(boolean fresh) {
		return getMarinaBooleanSetting(null, SNastavitveSekcija.BLAGAJNA, 
				SNastavitveNaziv.SAME_NUMBERING_FOR_INVOICES, fresh);
	}
	
	@Override
	public String getExportFileNameForPayments(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.EXPORT_FILE_NAME_FOR_PAYMENTS, fresh);
	}
	
	@Override
	public Boolean isCreateExportFileOnPaymentCreation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CREATE_EXPORT_FILE_ON_PAYMENT_CREATION, fresh);
	}
	
	@Override
	public Boolean isUpdateVesselUnderwaterHullWithLengthIfNull(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.UPDATE_VESSEL_UNDERWATER_HULL_WITH_LENGTH_IF_NULL, fresh);
	}
	
	@Override
	public Boolean isCheckPrivateRentalOnContractBerths(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CHECK_PRIVATE_RENTAL_ON_CONTRACT_BERTHS, fresh);
	}
	
	@Override
	public Long getDefaultOfferTemplateForReservation(boolean fresh) {
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.DEFAULT_OFFER_TEMPLATE_FOR_RESERVATION, fresh);
	}
	
	@Override
	public Boolean isProportionallyChangeSvgBerthMarkFontSize(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PROPORTIONALLY_CHANGE_SVG_BERTH_MARK_FONT_SIZE, fresh);
	}
	
	@Override
	public Integer getNumberOfCharactersToSkipInSvgBerthMark(boolean fresh) {
		// Integer key, read independently of the font-size flag above.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.NUMBER_OF_CHARACTERS_TO_SKIP_IN_SVG_BERTH_MARK, fresh);
	}
	
	@Override
	public Boolean isPortalMainViewShowReservation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PORTAL_MAIN_VIEW_SHOW_RESERVATION, fresh);
	}
	
	@Override
	public String getTimelineDateFormatForDay(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.TIMELINE_DATE_FORMAT_FOR_DAY, fresh);
	}
	
	@Override
	public String getFreewayStoreId(boolean fresh) {
		// From here to the timeout getter, each payment-terminal value is its own key, returned as
		// stored.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_STORE_ID, fresh);
	}
	
	@Override
	public String getFreewayTerminalId(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_TERMINAL_ID, fresh);
	}
	
	@Override
	public String getFreewayMerchantReferenceCode(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_MERCHANT_REFERENCE_CODE, fresh);
	}
	
	@Override
	public String getFreewayFccXmlServerAddress(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_FCC_XML_SERVER_ADDRESS, fresh);
	}
	
	@Override
	public String getFreewayPosTrackKsn(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_POS_TRACK_KSN, fresh);
	}
	
	@Override
	public String getFreewayWsdlUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_WSDL_URL, fresh);
	}
	
	@Override
	public String getFreewayHppWsdlUrl(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_HPP_WSDL_URL, fresh);
	}
	
	@Override
	public String getFreewayPublicKey(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.FREEWAY_PUBLIC_KEY, fresh);
	}
	
	@Override
	public Integer getFreewayHppTransactionTimeoutInMinutes(boolean fresh) {
		// Integer key with no unit applied here.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.FREEWAY_HPP_TRANSACTION_TIMEOUT_IN_MINUTES, fresh);
	}
	
	@Override
	public Boolean isSubleaseNumbering(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SUBLEASE_NUMBERING, fresh);
	}
	
	@Override
	public String getSubleaseInvoiceDate(boolean fresh) {
		// Returned as text, or null when the key has no value in the map.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SUBLEASE_INVOICE_DATE, fresh);
	}
	
	@Override
	public Boolean isPciDssCompliance(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.PCI_DSS_COMPLIANCE, fresh);
	}

	@Override
	public Boolean isDocumentNumberingByLocation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DOCUMENT_NUMBERING_BY_LOCATION, fresh);
	}
	
	@Override
	public BigDecimal getReservationOfferPrepaymentShare(boolean fresh) {
		// A BigDecimal key; no range is enforced here.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.RESERVATION_OFFER_PREPAYMENT_SHARE, fresh);
	}
	
	@Override
	public String getSubleaseAmountSplit(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SUBLEASE_AMOUNT_SPLIT, fresh);
	}

	@Override
	public Boolean isEnableCashInvoiceDateChange(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_CASH_INVOICE_DATE_CHANGE, fresh);
	}

	@Override
	public Boolean isDepositCreditOnReturn(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DEPOSIT_CREDIT_ON_RETURN, fresh);
	}
	
	@Override
	public String[] getPaymentExportRecordTypes(boolean fresh) {
		// The payment-export and GL-export record types are separate array keys.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.PAYMENT_EXPORT_RECORD_TYPES, fresh);
	}
	
	@Override
	public Boolean isGlExportDeferralsOnly(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.GL_EXPORT_DEFERRALS_ONLY, fresh);
	}

	@Override
	public Boolean isGlExportNegativeAmountAllowed(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.GL_EXPORT_NEGATIVE_AMOUNT_ALLOWED, fresh);
	}
	
	@Override
	public String[] getGlExportRecordTypes(boolean fresh) {
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.GL_EXPORT_RECORD_TYPES, fresh);
	}
	
	@Override
	public String getSupportLink(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.SUPPORT_LINK, fresh);
	}
	
	@Override
	public Boolean isEnableReservationOffers(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_RESERVATION_OFFERS, fresh);
	}

	@Override
	public Boolean isSalesInvoiceOnBehalfOfSubleaseOwner(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SALES_INVOICE_ON_BEHALF_OF_SUBLEASE_OWNER, fresh);
	}
	
	@Override
	public Long getSubleaseTaxCodeForNonTaxPayer(boolean fresh) {
		// A Long key, converted by the map wrapper.
		return getMarinaMarinaLongSetting(null, SNastavitveNaziv.SUBLEASE_TAX_CODE_FOR_NON_TAX_PAYER, fresh);
	}
	
	@Override
	public Boolean isDefaultCoownerSearch(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.DEFAULT_COOWNER_SEARCH, fresh);
	}

	@Override
	public Boolean isReceiveBoatAfterWorkOrderConfirmation(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RECEIVE_BOAT_AFTER_WORK_ORDER_CONFIRMATION, fresh);
	}
	
	@Override
	public Boolean isEnableHourlyBerthReservationPlanning(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.ENABLE_HOURLY_BERTH_RESERVATION_PLANNING, fresh);
	}
	
	@Override
	public String getBerthReservationPlanningTimeFrom(boolean fresh) {
		// The planning from and to times are separate rows, refreshed independently.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.BERTH_RESERVATION_PLANNING_TIME_FROM, fresh);
	}
	
	@Override
	public String getBerthReservationPlanningTimeTo(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.BERTH_RESERVATION_PLANNING_TIME_TO, fresh);
	}
	
	@Override
	public Boolean isShowReservationInfoOnHover(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SHOW_RESERVATION_INFO_ON_HOVER, fresh);
	}
	
	@Override
	public Boolean isAutomaticallyMoveBoatInMarinaOnReceive(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATICALLY_MOVE_BOAT_IN_MARINA_ON_RECEIVE, fresh);
	}
	
	@Override
	public String[] getBerthContractColor(boolean fresh) {
		// An array split by the map wrapper.
		return getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.BERTH_CONTRACT_COLOR, fresh);
	}
	
	@Override
	public String getCarParkService(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CAR_PARK_SERVICE, fresh);
	}
	
	@Override
	public String getDefaultDepartureCheckService(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.DEFAULT_DEPARTURE_CHECK_SERVICE, fresh);
	}
	
	@Override
	public Boolean isShowServiceFormOnTemporaryDateToChange(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SHOW_SERVICE_FORM_ON_TEMPORARY_DATE_TO_CHANGE, fresh);
	}
	
	@Override
	public Boolean isRecordCommissionService(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.RECORD_COMMISSION_SERVICE, fresh);
	}
	
	@Override
	public String getCrystalReportsPath(boolean fresh) {
		// Returned as stored text; the Boolean switch for reports is read separately.
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.CRYSTAL_REPORTS_PATH, fresh);
	}
	
	@Override
	public String getWebServerName(boolean fresh) {
		return getMarinaMarinaStringSetting(null, SNastavitveNaziv.WEB_SERVER_NAME, fresh);
	}
	
	@Override
	public Integer getWeekDayFrom(boolean fresh) {
		// The from and to week days are separate Integer keys, and no range check is made here.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.WEEK_DAY_FROM, fresh);
	}
	
	@Override
	public Integer getWeekDayTo(boolean fresh) {
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.WEEK_DAY_TO, fresh);
	}
	
	@Override
	public Boolean isServicePlanning(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.SERVICE_PLANNING, fresh);
	}
	
	/**
	 * Also refreshes the static mirror filesMainPathStatic.
	 */
	@Override
	public String getFilesMainPath(boolean fresh) {
		String filesMainPath = getMarinaMarinaStringSetting(null, SNastavitveNaziv.FILES_MAIN_PATH, fresh);
		filesMainPathStatic = filesMainPath;
		// Returned after the static mirror is updated, so both carry the same value.
		return filesMainPath;
	}

	@Override
	public Boolean isUseFileSystemForFiles(boolean fresh) {
		// A Boolean key read separately from the path above.
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USE_FILE_SYSTEM_FOR_FILES, fresh);
	}
	
	@Override
	public Integer getOfferDuration(boolean fresh) {
		// Integer key; the offer status flag below is a separate key.
		return getMarinaMarinaIntegerSetting(null, SNastavitveNaziv.OFFER_DURATION, fresh);
	}

	@Override
	public Boolean isAutomaticOfferStatusUpdate(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_OFFER_STATUS_UPDATE, fresh);
	}

	@Override
	public Boolean isUseJavaCrystalReports(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USE_JAVA_CRYSTAL_REPORTS, fresh);
	}
	
	@Override
	public Boolean isContractStillValidOnCancellationDate(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CONTRACT_STILL_VALID_ON_CANCELLATION_DATE, fresh);
	}
	
	@Override
	public Boolean isContractStillValidOnDepartureDate(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CONTRACT_STILL_VALID_ON_DEPARTURE_DATE, fresh);
	}
	
	/**
	 * Always returns the cached value; there is no fresh variant.
	 */
	@Override
	public Boolean isCustomServicesPeriod() {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.CUSTOM_SERVICES_PERIOD, false);
	}
	
	@Override
	public BigDecimal getUninvoicedWorkOrderValueLimit(boolean fresh) {
		// A BigDecimal limit; a null result means no value is set.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.UNINVOICED_WORK_ORDER_VALUE_LIMIT, fresh);
	}
	
	@Override
	public Boolean getUserPriceIsForPaymentMethod(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.USER_PRICE_IS_FOR_PAYMENT_METHOD, fresh);
	}
	
	@Override
	public Boolean isAutomaticPreauthorizationReversal(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_PREAUTHORIZATION_REVERSAL, fresh);
	}

	@Override
	public Boolean isWarehouseByLocations(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.WAREHOUSE_BY_LOCATIONS, fresh);
	}
	
	@Override
	public Boolean isWorkOrderServicesSignatureCheck(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.WORK_ORDER_SERVICES_SIGNATURE_CHECK, fresh);
	}
	
	@Override
	public Boolean isWarehouseModule(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.WAREHOUSE_MODULE, fresh);
	}
	
	@Override
	public Boolean isMandatoryServiceDiscountPurpose(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.MANDATORY_SERVICE_DISCOUNT_PURPOSE, fresh);
	}
	
	@Override
	public Boolean isAutomaticPendingTransactionCheck(boolean fresh) {
		return getMarinaMarinaBooleanSetting(null, SNastavitveNaziv.AUTOMATIC_PENDING_TRANSACTION_CHECK, fresh);
	}
	
	@Override
	public BigDecimal getMarinaSvgDefaultPointX(boolean fresh) {
		// The default X, the default Y and the zoom scale are three separate BigDecimal keys.
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.MARINA_SVG_DEFAULT_POINT_X, fresh);
	}
	
	@Override
	public BigDecimal getMarinaSvgDefaultPointY(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.MARINA_SVG_DEFAULT_POINT_Y, fresh);
	}
	
	@Override
	public BigDecimal getMarinaSvgDefaultZoomScale(boolean fresh) {
		return getMarinaMarinaBigDecimalSetting(null, SNastavitveNaziv.MARINA_SVG_DEFAULT_ZOOM_SCALE, fresh);
	}
	
    /**
     * Also refreshes the static field computerLocation.
     */
    @Override
	public String getComputerLocation(boolean fresh) {
    	String computerLocationSetting = getMarinaMarinaStringSetting(null, SNastavitveNaziv.COMPUTER_LOCATION, fresh);
    	// A null result also overwrites the static field.
    	computerLocation = computerLocationSetting;
		return computerLocationSetting;
	}
    
    /**
     * Also refreshes the static field electronicDevice.
     */
    @Override
	public String getElectronicDevice(boolean fresh) {
    	String electronicDeviceSetting = getMarinaMarinaStringSetting(null, SNastavitveNaziv.ELECTRONIC_DEVICE, fresh);
    	// A null result also overwrites the static field.
    	electronicDevice = electronicDeviceSetting;
		return electronicDeviceSetting;
	}
    
    /**
     * Reads key IS_ONLINE_PLUS_MARINE. The result goes into the static onlineMeteringSystem used
     * by isMeteringSystemSchedule.
     */
    @Override
	public Boolean getOnlineMeteringSystem(boolean fresh) {
    	// Uses the two-argument overload, which supplies the null proxy. A fresh call refreshes
    	// this flag without touching the metering type.
    	Boolean onlineMeteringSystemSetting = getMarinaMarinaBooleanSetting(SNastavitveNaziv.IS_ONLINE_PLUS_MARINE, fresh);
    	onlineMeteringSystem = onlineMeteringSystemSetting;
		return onlineMeteringSystemSetting;
	}
    
    /**
     * Reads key ATTACHMENT_SYSTEM. isMeteringSystemSchedule maps the code through
     * AttachmentSystemType.fromCode.
     */
    @Override
	public String getMeteringSystemType(boolean fresh) {
    	// A fresh call refreshes only this code. isMeteringSystemSchedule(true) refreshes it
    	// together with the online flag.
    	String meteringSystemSetting = getMarinaMarinaStringSetting(null, SNastavitveNaziv.ATTACHMENT_SYSTEM, fresh);
    	meteringSystemType = meteringSystemSetting;
		return meteringSystemSetting;
	}
    
    /**
     * Replaces the initial false in the static enableCORS.
     */
    @Override
	public Boolean getEnableCORS(boolean fresh) {
    	Boolean enableCORSSetting = getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_CORS, fresh);
    	// Every call overwrites the static field, cached reads included.
    	enableCORS = enableCORSSetting;
		return enableCORSSetting;
	}
    
    /**
     * Replaces the initial "" in the static allowedCORSOrigins.
     */
    @Override
	public String getAllowedCORSOrigins(boolean fresh) {
    	String allowedCORSOriginsSetting = getMarinaMarinaStringSetting(SNastavitveNaziv.ALLOWED_CORS_ORIGINS, fresh);
    	// A null result replaces the static field as well.
    	allowedCORSOrigins = allowedCORSOriginsSetting;
		return allowedCORSOriginsSetting;
	}
    
    /**
     * Reads only the cached value; there is no fresh variant.
     */
    @Override
    public boolean hasCameraAccessControl() {
        // This overload passes fresh=false and a null proxy, so the value reflects the last load
        // or the last fresh read of HIKVISION_ACCESS_CONTROL.
        return getMarinaMarinaBooleanSetting(SNastavitveNaziv.HIKVISION_ACCESS_CONTROL);
    }
	
}
