/*
 * Carries the context of one caller through the program. That context is the user name, locale,
 * application and client variant, current location, rights and departments, the linked Kupci and
 * Nuser, and a short log of UserLogData. Seven constructors chain into the five-argument one,
 * which starts an empty log. The thirteen-argument constructor and the copy constructor instead
 * fill location, rights and entities at once. setNuser and setKupci also overwrite the user name,
 * and setNuser overwrites the location fields, so a location set after setNuser decides the final
 * value. The app and version predicates and getApplicationType derive from sfApp and appVersion,
 * while the warehouse, cash register and device getters read through nuser.
 */
package si.galsavo.mm.utils.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnaplication.NnaplicationType;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RightsPravica;

public class MarinaProxy {

	/**
	 * isUserUnknown tests this for blank, and setKupci and setNuser overwrite it, possibly with an
	 * empty string.
	 */
	private String user;
	private Locale locale;
	private ActSfapp sfApp;
	private AppVersion appVersion;
	private Long locationId;
	private Long fbLocationId;
	private String areaCode;
	private boolean locationSetFromUrl;
	private String webProjectBasePath;
	// Set on the proxies that serve calls of the REST API.
	private boolean apiCall;
	
	/**
	 * Holds the codes matched by doesUserHaveRight; while it is null every right check returns
	 * false.
	 */
	private Set<String> rightsSetForUser;
	private Set<String> departmentSetForUser;
	
	private Kupci kupci;
	private Nuser nuser;
	
	/**
	 * Newest entry sits at index 0; addUserLog removes an entry with the same getIdLastnika and
	 * getIdPlovila before adding.
	 */
	private List<UserLogData> userLog;
	/**
	 * Next id handed to an entry by addUserLog; the five-argument constructor starts it at 0.
	 */
	private long userLogId;
	
  public MarinaProxy() {
  }
	
	/**
	 * Goes through the four-argument String constructor, which turns the old language code into a
	 * Locale with BaseLocaleID, with MARINA_MASTER on PC as defaults.
	 */
	public MarinaProxy(String user, String language) {
		this(user, language, ActSfapp.MARINA_MASTER, AppVersion.PC);
	}
	
	public MarinaProxy(String user, Locale locale) {
		this(user, locale, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
	}
	
	/**
	 * Uses Locale.US, while the other short constructors take the locale from the caller.
	 */
	public MarinaProxy(String user, ActSfapp sfapp) {
		this(user, Locale.US, sfapp, AppVersion.PC, null);
	}
	
	public MarinaProxy(String user, Locale locale, ActSfapp sfapp) {
		this(user, locale, sfapp, AppVersion.PC, null);
	}
	
	public MarinaProxy(String user, String language, ActSfapp sfapp, AppVersion appVersion) {
		this(user, BaseLocaleID.getLocaleFromOldLanguageCode(language), sfapp, appVersion, null);
	}
	
	public MarinaProxy(String user, Locale locale, ActSfapp sfapp, AppVersion appVersion) {
		this(user, locale, sfapp, appVersion, null);
	}
	
	/**
	 * All shorter constructors end here; this path creates an empty user log with counter 0 and
	 * leaves location, rights and entity fields null.
	 */
	public MarinaProxy(String user, Locale locale, ActSfapp sfapp, AppVersion appVersion, String webProjectBasePath) {
		this.user = user;
		this.locale = locale;
		this.sfApp = sfapp;
		this.appVersion = appVersion;
		this.webProjectBasePath = webProjectBasePath;
		
		this.userLog = new ArrayList<>();
		setUserLogId(0L);
	}
	
	public MarinaProxy(String user, Locale locale, ActSfapp sfApp, AppVersion appVersion, Long locationId, Long fbLocationId, String areaCode,
			boolean locationSetFromUrl, String webProjectBasePath, Set<String> rightsSetForUser, Set<String> departmentSetForUser, Kupci kupci, Nuser nuser) {
		
		this.user = user;
		this.locale = locale;
		this.sfApp = sfApp;
		this.appVersion = appVersion;
		this.locationId = locationId;
		this.fbLocationId = fbLocationId;
		this.areaCode = areaCode;
		this.locationSetFromUrl = locationSetFromUrl;
		this.webProjectBasePath = webProjectBasePath;
		
		this.rightsSetForUser = CopyUtils.deepCopyHashSet(rightsSetForUser, String.class);
		this.departmentSetForUser = CopyUtils.deepCopyHashSet(departmentSetForUser, String.class);
		
		this.kupci = kupci;
		this.nuser = nuser;
	}
	
	public MarinaProxy(MarinaProxy marinaProxy) {
		this(marinaProxy.getUser(), marinaProxy.getLocale(), marinaProxy.getSfApp(), marinaProxy.appVersion,
				marinaProxy.getLocationId(), marinaProxy.getFbLocationId(), marinaProxy.getAreaCode(), marinaProxy.locationSetFromUrl,
				marinaProxy.getWebProjectBasePath(), marinaProxy.getRightsSetForUser(),
				marinaProxy.getDepartmentSetForUser(), marinaProxy.getKupci(), marinaProxy.getNuser());
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public ActSfapp getSfApp() {
		return sfApp;
	}

	public void setSfApp(ActSfapp sfApp) {
		this.sfApp = sfApp;
	}

	public String getWebProjectBasePath() {
		return webProjectBasePath;
	}

	/**
	 * Requires an exact match with en_GB, so en_US or a plain en locale gives false, as does a
	 * null locale.
	 */
	public boolean isEnglishLanguage() {
		if(locale!=null && locale.equals(BaseLocaleID.en_GB.getLocale())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up with the current locale, so a later setLocale changes the language of following
	 * calls.
	 */
	public String getTranslation(String transKey) {
		return Translations.get(locale, transKey);
	}
	
	public String getTranslation(String transKey, String... params) {
		return Translations.get(locale, transKey, params);
	}
	
	/**
	 * StringUtils.isBlank is applied to the name, which setKupci and setNuser may set to an empty
	 * string.
	 */
	public boolean isUserUnknown() {
		return StringUtils.isBlank(user);
	}
	
	public boolean isMarinaMaster() {
		if(Objects.nonNull(sfApp) && sfApp==ActSfapp.MARINA_MASTER) {
			return true;
		}
		return false;
	}
	
	public boolean isMarinaMasterPortal() {
		if(Objects.nonNull(sfApp) && sfApp==ActSfapp.MARINA_MASTER_PORTAL) {
			return true;
		}
		return false;
	}
	
	public boolean isSystem() {
		if(Objects.nonNull(sfApp) && sfApp==ActSfapp.SYSTEM) {
			return true;
		}
		return false;
	}
	
	public boolean isNotSystem() {
		return !isSystem();
	}
	
	/**
	 * With appVersion null, both this and isMobileVersion return false.
	 */
	public boolean isPcVersion() {
		if(appVersion==AppVersion.PC) {
			return true;
		}
		return false;
	}
	
	public boolean isMobileVersion() {
		if(appVersion==AppVersion.MOBILE) {
			return true;
		}
		return false;
	}
	
	public boolean isPortalMobile() {
		if(isMarinaMasterPortal() && isMobileVersion()) {
			return true;
		}
		return false;
	}
	
	/**
	 * False only when the app is not the portal and the client is not mobile; MARINA_MASTER on
	 * MOBILE gives true, MARINA_MASTER on PC gives false.
	 */
	public boolean isPortalOrMobileVersion() {
		if(!isMarinaMasterPortal() && !isMobileVersion()) {
			return false;
		}
		return true;
	}
	
	/**
	 * A null in either field gives UNKNOWN, even for SYSTEM. For the two MARINA_MASTER apps any
	 * version other than PC counts as mobile, so MARINA_MASTER_PORTAL with MOBILE gives
	 * MARINA_MASTER_PORTAL_MOBILE.
	 */
	public NnaplicationType getApplicationType() {
		if(Objects.isNull(sfApp) || Objects.isNull(appVersion)) {
			return NnaplicationType.UNKNOWN;
		}
		
		if(sfApp==ActSfapp.SYSTEM) {
			return NnaplicationType.SYSTEM;
		} else if(sfApp==ActSfapp.MARINA_MASTER) {
			if(appVersion==AppVersion.PC) {
				return NnaplicationType.MARINA_MASTER_WEB;				
			} else {				
				return NnaplicationType.MARINA_MASTER_WEB_MOBILE;
			}
		} else if(sfApp==ActSfapp.MARINA_MASTER_PORTAL) {
			if(appVersion==AppVersion.PC) {
				return NnaplicationType.MARINA_MASTER_PORTAL;
			} else {				
				return NnaplicationType.MARINA_MASTER_PORTAL_MOBILE;
			}
		} else {
			return NnaplicationType.UNKNOWN;
		}
	}
	
	public String getApplicationName() {
		NnaplicationType applicationType = getApplicationType();
		return applicationType.getName();
	}
	
	public Kupci getKupci() {
		return kupci;
	}

	/**
	 * A customer sets the user name to its getPriimek, or to empty when that is null; passing null
	 * sets the user name to null.
	 */
	public void setKupci(Kupci kupci) {
		setUser(Objects.nonNull(kupci) ? StringUtils.emptyIfNull(kupci.getPriimek()) : null);
		this.kupci = kupci;
	}

	public Nuser getNuser() {
		return nuser;
	}
	
	/**
	 * A non-null user overwrites name, locationId, fbLocationId and areaCode; null clears only
	 * nuser and leaves those fields as they were.
	 */
	public void setNuser(Nuser nuser) {
		if(Objects.nonNull(nuser)) {
			setValuesFromUser(nuser);
		}
		this.nuser = nuser;
	}
	
	private void setValuesFromUser(Nuser nuser) {
		setUser(StringUtils.emptyIfNull(nuser.getNuser()));
		setLocationId(nuser.getCurrentNnlocationId());
		setFbLocationId(nuser.getIdFbLocation());
		setAreaCode(nuser.getAreaCode());
	}
	
	/**
	 * Known means locationId is non-null; setNuser can reset it to null through
	 * getCurrentNnlocationId.
	 */
	public boolean isLocationKnown() {
		return Objects.nonNull(getLocationId());
	}
	
	public boolean isLocationUnknown() {
		return !isLocationKnown();
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public Long getLocationId() {
		return locationId;
	}

	public boolean isLocationSetFromUrl() {
		return locationSetFromUrl;
	}

	public void setLocationSetFromUrl(boolean locationSetFromUrl) {
		this.locationSetFromUrl = locationSetFromUrl;
	}

	public void setApiCall(boolean apiCall) {
		this.apiCall = apiCall;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	public boolean isWarehouseKnown() {
		return Objects.nonNull(getWarehouseId());
	}
	
	/**
	 * A warehouse exists only for MARINA_MASTER with a nuser set; otherwise the id is null and
	 * isWarehouseKnown is false.
	 */
	public String getWarehouseId() {
		return isMarinaMaster() ? getWarehouseIdForMarinaMaster() : null;
	}
	
	private String getWarehouseIdForMarinaMaster() {
		if(Objects.isNull(nuser)) {
			return null;
		} else {			
			return nuser.getCurrentWarehouseId();
		}
	}
	
	public boolean isFbLocationKnown() {
		return Objects.nonNull(fbLocationId);
	}
	
	public Long getFbLocationId() {
		return fbLocationId;
	}

	public void setFbLocationId(Long fbLocationId) {
		this.fbLocationId = fbLocationId;
	}
	
	public String getCashRegisterNumberInString() {
		Integer number = getCashRegisterNumber();
		return Objects.isNull(number) ? null : number.toString();
	}
	
	public Integer getCashRegisterNumber() {
		return Objects.isNull(nuser) ? null : nuser.getnBlagajne();
	}
	
	/**
	 * Falls back to the shared SettingsEJB.computerLocation when the user's own value is blank;
	 * with no nuser there is no fallback and null is returned.
	 */
	public String getComputerLocation() {
		if(Objects.isNull(nuser)) {
			return null;
		} else {			
			return StringUtils.isNotBlank(nuser.getComputerLocation()) ? nuser.getComputerLocation() : SettingsEJB.computerLocation;
		}
	}
	
	/**
	 * Same fallback as getComputerLocation, using SettingsEJB.electronicDevice.
	 */
	public String getElectronicDevice() {
		if(Objects.isNull(nuser)) {
			return null;
		} else {			
			return StringUtils.isNotBlank(nuser.getElectronicDevice()) ? nuser.getElectronicDevice() : SettingsEJB.electronicDevice;
		}
	}

	public Set<String> getRightsSetForUser() {
		return rightsSetForUser;
	}

	public void setRightsSetForUser(Set<String> rightsSetForUser) {
		this.rightsSetForUser = rightsSetForUser;
	}
	
	public Set<String> getDepartmentSetForUser() {
		return departmentSetForUser;
	}

	public void setDepartmentSetForUser(Set<String> departmentSetForUser) {
		this.departmentSetForUser = departmentSetForUser;
	}

	public boolean doesUserHaveRight(RightsPravica right) {
		if(rightsSetForUser!=null && rightsSetForUser.contains(right.getCode())) {
			return true;
		}
		return false;
	}
	
	public boolean doesUserBelongToDepartment(String department) {
		if(departmentSetForUser!=null && departmentSetForUser.contains(department)) {
			return true;
		}
		return false;
	}
	
	/**
	 * False when the user's set is null or the list is null or empty; otherwise true as soon as
	 * one listed department is in the set.
	 */
	public boolean doesUserBelongToAnyOfDepartments(List<String> departments) {
		if(departmentSetForUser!=null && Utils.isNotNullOrEmpty(departments) && departments.stream().anyMatch(d -> departmentSetForUser.contains(d))) {
			return true;
		}
		return false;
	}

	public List<UserLogData> getUserLog() {
		return userLog;
	}

	public void setUserLog(List<UserLogData> userLog) {
		this.userLog = userLog;
	}
	
	/**
	 * Entries are compared with null ids counted as zero, so an entry with both ids null replaces
	 * another with both null.
	 */
	public void addUserLog(UserLogData userLogData) {
		UserLogData removeData = null;
		for(UserLogData data : userLog) {
			// If several entries match, the loop keeps the last one, and only that one is removed.
			if(NumberUtils.zeroIfNull(data.getIdLastnika()).equals(NumberUtils.zeroIfNull(userLogData.getIdLastnika())) &&
					NumberUtils.zeroIfNull(data.getIdPlovila()).equals(NumberUtils.zeroIfNull(userLogData.getIdPlovila()))) {
				removeData = data;
			}
		}
		// With no match removeData is null, and removing null leaves a list without null elements
		// unchanged.
		userLog.remove(removeData);
		// Post-increment: the first entry after construction gets id 0, and the counter moves to
		// 1.
		userLogData.setId(userLogId++);
		userLog.add(0, userLogData);
	}

	public long getUserLogId() {
		return userLogId;
	}

	public void setUserLogId(long userLogId) {
		this.userLogId = userLogId;
	}
}
