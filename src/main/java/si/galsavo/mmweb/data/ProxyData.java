package si.galsavo.mmweb.data;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnaplication.NnaplicationType;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Session state of one UI that every presenter gets: the back end (ejbProxy) and the user's
 * context (marinaProxy), which is handed to the back end on each call. The getters and setters
 * below read and write the marina proxy, so both always agree.
 */
public class ProxyData {

	private MMEJBProxyLocal ejbProxy;
	private MarinaProxy marinaProxy;
	/**
	 * The native app that embeds the page. Nothing sets it in the web UIs, so it stays UNKNOWN.
	 */
	private NativeInterface nativeInterface = NativeInterface.UNKNOWN;

	public ProxyData(MMEJBProxyLocal ejbProxy, Locale locale, ActSfapp sfApp, AppVersion appVersion, String webProjectBasePath) {
		this.ejbProxy = ejbProxy;
		this.marinaProxy = new MarinaProxy(null, locale, sfApp, appVersion, webProjectBasePath);
	}

	public MMEJBProxyLocal getEjbProxy() {
		return ejbProxy;
	}

	public MarinaProxy getMarinaProxy() {
		return marinaProxy;
	}

	public NativeInterface getNativeInterface() {
		return nativeInterface;
	}

	public String getTranslation(String transKey) {
		return marinaProxy.getTranslation(transKey);
	}

	public String getTranslation(String transKey, String... params) {
		return marinaProxy.getTranslation(transKey, params);
	}

	public Locale getLocale() {
		return marinaProxy.getLocale();
	}

	public void setLocale(Locale locale) {
		marinaProxy.setLocale(locale);
	}

	public boolean isEnglishLanguage() {
		return marinaProxy.isEnglishLanguage();
	}

	public String getUser() {
		return marinaProxy.getUser();
	}

	public Nuser getNuser() {
		return marinaProxy.getNuser();
	}

	public void setNuser(Nuser nuser) {
		marinaProxy.setNuser(nuser);
	}

	public Kupci getKupci() {
		return marinaProxy.getKupci();
	}

	public void setKupci(Kupci kupci) {
		marinaProxy.setKupci(kupci);
	}

	public Long getLocationId() {
		return marinaProxy.getLocationId();
	}

	public boolean isLocationKnown() {
		return marinaProxy.isLocationKnown();
	}

	public boolean isLocationSetFromUrl() {
		return marinaProxy.isLocationSetFromUrl();
	}

	public Long getFbLocationId() {
		return marinaProxy.getFbLocationId();
	}

	public String getAreaCode() {
		return marinaProxy.getAreaCode();
	}

	public String getWarehouseId() {
		return marinaProxy.getWarehouseId();
	}

	public boolean isMarinaMaster() {
		return marinaProxy.isMarinaMaster();
	}

	public boolean isMarinaMasterPortal() {
		return marinaProxy.isMarinaMasterPortal();
	}

	public boolean isPcVersion() {
		return marinaProxy.isPcVersion();
	}

	public boolean isMobileVersion() {
		return marinaProxy.isMobileVersion();
	}

	public NnaplicationType getApplicationType() {
		return marinaProxy.getApplicationType();
	}

	public Set<String> getRightsSetForUser() {
		return marinaProxy.getRightsSetForUser();
	}

	public void setRightsSetForUser(Set<String> rightsSetForUser) {
		marinaProxy.setRightsSetForUser(rightsSetForUser);
	}

	public void setDepartmentSetForUser(Set<String> departmentSetForUser) {
		marinaProxy.setDepartmentSetForUser(departmentSetForUser);
	}

	public boolean doesUserHaveRight(RightsPravica right) {
		return marinaProxy.doesUserHaveRight(right);
	}

	public boolean doesUserBelongToAnyOfDepartments(List<String> departments) {
		return marinaProxy.doesUserBelongToAnyOfDepartments(departments);
	}

	/**
	 * The user kinds below are read from the logged-in user record; without a user each is false.
	 */
	public boolean isInfoUser() {
		return getNuser() != null && getNuser().isInfoUser();
	}

	public boolean isPartnerUser() {
		return getNuser() != null && YesNoKey.isEngYes(getNuser().getPartner());
	}

	/**
	 * The support accounts: the INFO user and partner users.
	 */
	public boolean isPowerUser() {
		return isInfoUser() || isPartnerUser();
	}

	public enum NativeInterface {
		UNKNOWN, ANDROID;

		public boolean isUnknown() {
			return this == UNKNOWN;
		}

		public boolean isAndroid() {
			return this == ANDROID;
		}
	}
}
