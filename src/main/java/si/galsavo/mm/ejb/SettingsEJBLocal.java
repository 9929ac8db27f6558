/*
 * Declares typed reads, plus a few writes, of values keyed either by a String name or by an
 * SNastavitveNaziv constant, optionally narrowed by a MarinaProxy, an SNastavitveSekcija and an
 * SNastavitveFilter. The readers are layered by how many of those inputs they accept:
 * getXxxSetting takes proxy, filter, section and name; getMarinaXxxSetting drops the filter;
 * getMarinaMarinaXxxSetting also drops the section. Each of those three layers offers the same
 * seven result types: String, Integer, Long, BigDecimal, Boolean, Date and String[]. Most of the
 * long run of named accessors take only a boolean flag. Every write method returns void, so a
 * caller sees a change only by reading again.
 */
package si.galsavo.mm.ejb;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Param;
import si.galsavo.mm.entities.SNastavitve;
import si.galsavo.mm.enums.SNastavitveFilter;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.util.Locale;

/**
 * Local business interface of an EJB (javax.ejb.Local). It can be injected or looked up only
 * inside the same application and has no remote view. Callers can reach only the methods declared
 * here, so any change to a signature must be matched in the implementing bean and in every caller.
 */
@Local
public interface SettingsEJBLocal {

	/**
	 * Returns a MarinaProxy for the given transaction user. Many methods below need a MarinaProxy
	 * as their first argument.
	 */
	MarinaProxy getMarinaProxyDefault(String transactionUser);
	
	/**
	 * Takes no arguments and returns void, so nothing comes back for the caller to check; any
	 * effect shows only through later reads.
	 */
	void loadSettings();
	
	/**
	 * Keyed by a plain String, unlike the SNastavitveNaziv-keyed families below, so a misspelled
	 * name still compiles and surfaces only at run time. It takes no default, so the caller must
	 * handle a null String itself.
	 */
	String getMarinaNastavitev(String settingName);
	
	/**
	 * All three parameters are Strings, so passing transactionUser, transactionData and
	 * settingName in the wrong order compiles without complaint. Java picks between this and the
	 * four-argument overload by argument count alone.
	 */
	String getCustomNastavitev(String transactionUser, String transactionData, String settingName);
	
	/**
	 * Same as the three-argument form plus a trailing customSettingName. The setter overloads
	 * below are split the same way.
	 */
	String getCustomNastavitev(String transactionUser, String transactionData, String settingName, String customSettingName);
	
	/**
	 * Has no parameter named as the value. Besides the MarinaProxy it takes the same three Strings
	 * as the matching getter, in the same order, and the compiler cannot catch them being swapped.
	 */
	void setCustomNastavitev(MarinaProxy marinaProxy, String transactionUser, String transactionData, String settingName);
	
	/**
	 * Mirrors the five-argument getCustomNastavitev: it adds customSettingName and also requires a
	 * MarinaProxy.
	 */
	void setCustomNastavitev(MarinaProxy marinaProxy, String transactionUser, String transactionData, String settingName, String customSettingName);
	
	/**
	 * String form of the defaulted reader. The typed variants below follow the same pattern of a
	 * setting name plus a default value of the return type.
	 */
	String getMarinaNastavitevDefault(String settingName, String defaultValue);

	/**
	 * Every parameter is a String, so settingName and defaultValue can be exchanged without a
	 * compile error. Keep the declared order: user, data, name, default.
	 */
	String getCustomNastavitevDefault(String transactionUser, String transactionData, String settingName, String defaultValue);
	
	/**
	 * The typed custom readers take the same transactionUser and transactionData pair as
	 * getCustomNastavitev, plus a default of the result type.
	 */
	Long getCustomNastavitevLong(String transactionUser, String transactionData, String settingName, Long defaultValue);

	/**
	 * java.util.Date is mutable, and this signature does not say whether the returned object or
	 * the passed default is a copy. Callers should not modify either one after the call.
	 */
	Date getCustomNastavitevDate(String transactionUser, String transactionData, String settingName, Date defaultValue);
	
	/**
	 * Same parameter list and return type as getCustomNastavitevDate. Only the method name
	 * distinguishes the two, so callers must choose by name.
	 */
	Date getCustomNastavitevDateSetting(String transactionUser, String transactionData, String settingName, Date defaultValue);
	
	/**
	 * The result is a Boolean wrapper. Boolean.TRUE.equals(result) tests it without the
	 * NullPointerException that unboxing a null into boolean would throw.
	 */
	Boolean getCustomNastavitevBoolean(String transactionUser, String transactionData, String settingName, Boolean defaultValue);

	/**
	 * The default is a boxed Long, so an int literal does not compile:
	 * getMarinaNastavitevLong(name, 5) is rejected and needs 5L. The signature also accepts null
	 * as the default.
	 */
	Long getMarinaNastavitevLong(String settingName, Long defaultValue);
	
	/**
	 * The default has the same type as the result, so a caller-side mismatch fails at compile
	 * time, not at run time. BigDecimal results should be compared with compareTo, because equals
	 * is scale-sensitive.
	 */
	BigDecimal getMarinaNastavitevBigDecimal(String settingName, BigDecimal defaultValue);

	/**
	 * A primitive true or false passed as the default is autoboxed to Boolean. The result is still
	 * the wrapper type and can be null.
	 */
	Boolean getMarinaNastavitevBoolean(String tetingName, Boolean defaultValue);
	
	/**
	 * The signature accepts null as the default, so a caller that passes null must be ready to
	 * receive a null Date.
	 */
	Date getMarinaNastavitevDate(String tetingName, Date defaultValue);
	
	/**
	 * Arrays are mutable, and the signature does not say whether the default or the result is
	 * copied, so do not write into either. An empty array is a valid value of this type, so check
	 * the length before indexing element 0.
	 */
	String[] getMarinaNastavitevStringArray(String tetingName, String[] defaultValue);
	
	/**
	 * Each typed getMarinaMarina...Setting comes in three overloads: name only, name plus
	 * useDefaultMarinaProxy, and proxy plus name plus flag. When adding a setting type, keep all
	 * three so callers at each level keep compiling.
	 */
	String getMarinaMarinaStringSetting(SNastavitveNaziv settingName);
	
	/**
	 * Unlike the one-argument overload above, this form lets the caller pass the flag. When the
	 * flag is omitted, the interface does not say which value applies.
	 */
	String getMarinaMarinaStringSetting(SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * This is the only overload of the family that accepts an explicit MarinaProxy. The two
	 * shorter forms leave the choice of proxy to the implementation.
	 */
	String getMarinaMarinaStringSetting(MarinaProxy marinaProxy, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * The result is an Integer, so test it for null before it is unboxed. For example, int n = (r
	 * != null) ? r : fallback.
	 */
	Integer getMarinaMarinaIntegerSetting(SNastavitveNaziv settingName);
	
	Integer getMarinaMarinaIntegerSetting(SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Integer getMarinaMarinaIntegerSetting(MarinaProxy marinaProxy, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * Integer and Long settings are separate families, but both take the same SNastavitveNaziv key
	 * type. Reading a key through the family of the wrong type is not caught at compile time.
	 */
	Long getMarinaMarinaLongSetting(SNastavitveNaziv settingName);
	
	Long getMarinaMarinaLongSetting(SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Long getMarinaMarinaLongSetting(MarinaProxy marinaProxy, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);

	/**
	 * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal. Compare BigDecimal
	 * settings with compareTo.
	 */
	BigDecimal getMarinaMarinaBigDecimalSetting(SNastavitveNaziv settingName);
	
	BigDecimal getMarinaMarinaBigDecimalSetting(SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	BigDecimal getMarinaMarinaBigDecimalSetting(MarinaProxy marinaProxy, SNastavitveNaziv settingName,boolean useDefaultMarinaProxy);
	
	Boolean getMarinaMarinaBooleanSetting(SNastavitveNaziv settingName);
	
	Boolean getMarinaMarinaBooleanSetting(SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * The three overloads differ by arity, so there is no (MarinaProxy, SNastavitveNaziv) form. A
	 * call with a proxy but no flag does not compile.
	 */
	Boolean getMarinaMarinaBooleanSetting(MarinaProxy marinaProxy, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Date getMarinaMarinaDateSetting(SNastavitveNaziv settingName);
	
	Date getMarinaMarinaDateSetting(SNastavitveNaziv settingName,boolean useDefaultMarinaProxy);

	Date getMarinaMarinaDateSetting(MarinaProxy marinaProxy, SNastavitveNaziv settingName,boolean useDefaultMarinaProxy);
	
	/**
	 * Array-returning readers follow the same three-overload pattern. The result type allows null,
	 * so check for it before reading the length.
	 */
	String[] getMarinaMarinaStringArraySetting(SNastavitveNaziv settingName);
	
	String[] getMarinaMarinaStringArraySetting(SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	String[] getMarinaMarinaStringArraySetting(MarinaProxy marinaProxy, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * Adds an explicit SNastavitveSekcija to the proxy, name and flag taken by the
	 * getMarinaMarina... family. The filter argument of the general readers below is not part of
	 * this form.
	 */
	String getMarinaStringSetting(MarinaProxy marinaProxy, SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * Section and name are different enum types, so passing them in swapped positions fails to
	 * compile. The write methods addOrUpdateSetting and updateSetting take both as Strings and get
	 * no such check.
	 */
	Integer getMarinaIntegerSetting(MarinaProxy marinaProxy, SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * This is the only section-taking reader that has an overload without a MarinaProxy argument.
	 * The other types must be given a proxy explicitly.
	 */
	Long getMarinaLongSetting(SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * The three-argument overload above lacks only the leading MarinaProxy. A four-argument call,
	 * even with a null first argument, resolves to this method.
	 */
	Long getMarinaLongSetting(MarinaProxy marinaProxy, SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	BigDecimal getMarinaBigDecimalSetting(MarinaProxy marinaProxy, SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Boolean getMarinaBooleanSetting(MarinaProxy marinaProxy, SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Date getMarinaDateSetting(MarinaProxy marinaProxy, SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * The array result can be null or empty. Check both before iterating or indexing.
	 */
	String[] getMarinaStringArraySetting(MarinaProxy marinaProxy, SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * Most general String reader: it takes a proxy, a filter, a section and a name. The
	 * getMarina...Setting and getMarinaMarina...Setting families above accept the same or fewer of
	 * these inputs.
	 */
	String getStringSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, 
			SNastavitveSekcija settingSection, SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * Adds an SNastavitveFilter between the proxy and the section, compared with
	 * getMarinaIntegerSetting. Filter, section and name are three distinct enum types, so the
	 * compiler rejects any two of them being swapped.
	 */
	Integer getIntegerSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija settingSection,
			SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Long getLongSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija settingSection,
			SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * The parameter list matches the other general readers, wrapped across lines. Only the return
	 * type differs, and that type decides which of the seven readers a caller must use.
	 */
	BigDecimal getBigDecimalSetting(MarinaProxy marinaProxy, SNastavitveFilter filter,
			SNastavitveSekcija settingSection,
			SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Boolean getBooleanSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija settingSection,
			SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	Date getDateSetting(MarinaProxy marinaProxy, SNastavitveFilter filter, SNastavitveSekcija settingSection,
			SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * A null or empty array is possible from this signature. A caller joining or indexing the
	 * elements must check first.
	 */
	String[] getStringArraySetting(MarinaProxy marinaProxy, SNastavitveFilter filter,
			SNastavitveSekcija settingSection,
			SNastavitveNaziv settingName, boolean useDefaultMarinaProxy);
	
	/**
	 * The value is typed Object, so any argument compiles. Nothing in this signature restricts
	 * which value types are accepted. resetSettings is supplied per call.
	 */
	void addOrUpdateSetting(MarinaProxy marinaProxy,String settingName, Object value, boolean resetSettings);
	
	/**
	 * Same as the four-argument form, with an explicit section name before the setting name.
	 */
	void addOrUpdateSetting(MarinaProxy marinaProxy, String sectionName, String settingName, Object value, boolean resetSettings);
	
	/**
	 * Unlike addOrUpdateSetting, this takes no resetSettings flag.
	 */
	void updateSetting(MarinaProxy marinaProxy, String sectionName, String settingName, Object value);

	/**
	 * Identifies the setting by a single settingCode string instead of separate section and
	 * setting names.
	 */
	void updateSetting(MarinaProxy marinaProxy, String settingCode, Object value);
	
	/**
	 * The value is passed as a String, whatever the setting's read type. Typed readers such as
	 * getMarinaMarinaIntegerSetting read the same SNastavitveNaziv keys.
	 */
	void setMarinaMarinaSetting(MarinaProxy marinaProxy, SNastavitveNaziv settingNaziv, String settingValue);
	
	/**
	 * Same arguments as setMarinaMarinaSetting, kept as a separate method so callers choose it
	 * explicitly by name.
	 */
	void setMarinaMarinaSettingInNewTransaction(MarinaProxy marinaProxy, SNastavitveNaziv settingNaziv,
			String settingValue);

	/**
	 * Takes no MarinaProxy or flag and returns the entries as a List of SNastavitve.
	 */
	List<SNastavitve> getAllMarinaSettings();

	/**
	 * Takes no arguments and is the only method here typed to Param. It sits apart from the
	 * per-setting accessors that follow.
	 */
	Param getParam();
	
	/**
	 * From here on, each accessor reads one setting and takes only the useDefaultMarinaProxy flag,
	 * never a MarinaProxy. A caller can therefore pick the proxy only through that flag. Where the
	 * return type is a wrapper (Boolean, Integer, Long, BigDecimal), null is a legal result.
	 * Auto-unboxing it into a primitive throws NullPointerException.
	 */
	String getHomeCurrency(boolean useDefaultMarinaProxy);
	
	/**
	 * Both currency accessors return plain Strings, not java.util.Currency. If a caller converts
	 * one with Currency.getInstance, an unknown code throws IllegalArgumentException.
	 */
	String getForeignCurrency(boolean useDefaultMarinaProxy);
	
	String getDefaultCountry(boolean useDefaultMarinaProxy);
	
	String getDefaultCountryCode(boolean useDefaultMarinaProxy);
	
	/**
	 * Returns a primitive boolean, so unlike the Boolean accessors around it this result can never
	 * be null.
	 */
	boolean isTwoCurrencySystem(boolean useDefaultMarinaProxy);
	
	String getCompany(boolean useDefaultMarinaProxy);
	
	/**
	 * A count returned as Integer. Comparing it with an int unboxes it first and throws
	 * NullPointerException on null.
	 */
	Integer getNumberOfLicenses(boolean useDefaultMarinaProxy);
	
	String getTestProd(boolean useDefaultMarinaProxy);
	
	Integer getNumberOfCashRegisters(boolean useDefaultMarinaProxy);
	
	String getEmailSmtpHost(boolean useDefaultMarinaProxy);
	
	/**
	 * A port returned as Integer. APIs that take an int port unbox it, so check for null first.
	 */
	Integer getEmailSmtpPort(boolean useDefaultMarinaProxy);
	
	String getEmailSmtpUser(boolean useDefaultMarinaProxy);
	
	/**
	 * A password returned as a plain String. Keep it out of log lines and exception messages.
	 */
	String getEmailSmtpPass(boolean useDefaultMarinaProxy);

	String getEmailSmtpType(boolean useDefaultMarinaProxy);

	Boolean isEmailSmtpAuth(boolean useDefaultMarinaProxy);

	String getEmailAddressTo(boolean useDefaultMarinaProxy);
	
	/**
	 * Returns a String, while getDefaultLocale returns a java.util.Locale. Turning this String
	 * into a Locale, for example with Locale.forLanguageTag, is left to the caller.
	 */
	String getEmailIngoingLocale(boolean useDefaultMarinaProxy);
	
	String getEmailOutgoingLocale(boolean useDefaultMarinaProxy);
	
	/**
	 * BigDecimal result: it may be null, and values should be compared with compareTo, not equals.
	 */
	BigDecimal getVesselWidthIfNull(boolean useDefaultMarinaProxy);
	
	/**
	 * Like the other IfNull dimensions, this is a nullable BigDecimal. Arithmetic on a null result
	 * throws NullPointerException, so test it before use.
	 */
	BigDecimal getVesselLengthIfNull(boolean useDefaultMarinaProxy);
	
	BigDecimal getVesselWidthAppendOnStatCalc(boolean useDefaultMarinaProxy);
	
	BigDecimal getVesselLengthAppendOnStatCalc(boolean useDefaultMarinaProxy);
	
	BigDecimal getBerthWidthIfNull(boolean useDefaultMarinaProxy);
	
	BigDecimal getBerthLengthIfNull(boolean useDefaultMarinaProxy);
	
	/**
	 * Check for null before comparing it with an int such as a String length.
	 */
	Integer getPassMinLength(boolean useDefaultMarinaProxy);
	
	/**
	 * These four Boolean checks are separate accessors. A caller combining them must treat a null
	 * from each one on its own, for example with Boolean.TRUE.equals.
	 */
	Boolean isPassMandatoryNumber(boolean useDefaultMarinaProxy);
	
	Boolean isPassMandatoryUcLetter(boolean useDefaultMarinaProxy);
	
	Boolean isPassMandatoryLcLetter(boolean useDefaultMarinaProxy);
	
	Boolean isPassMandatorySigns(boolean useDefaultMarinaProxy);
	
	Boolean isUsernameCaseSensitive(boolean useDefaultMarinaProxy);
	
	/**
	 * Array result: check for null before iterating.
	 */
	String[] getShownLanguages(boolean useDefaultMarinaProxy);
	
	String getApplicationServerAddress(boolean useDefaultMarinaProxy);
	
	String getApplicationServerAddressSecure(boolean useDefaultMarinaProxy);
	
	/**
	 * An Integer holds at most 2147483647, just under 2 GiB, so no larger byte limit can be
	 * expressed here. Compare it with a long file size by unboxing: size > limit widens the int
	 * limit to long.
	 */
	Integer getFileSizeUploadLimitInBytes(boolean useDefaultMarinaProxy);
	
	Boolean isVerifyUploadContents(boolean useDefaultMarinaProxy);
	
	/**
	 * Returns a single String, not a String[] like the array accessors. Any splitting into several
	 * MIME types happens outside this signature.
	 */
	String getAcceptedUploadMimeTypes(boolean useDefaultMarinaProxy);
	
	String getIzhod(boolean useDefaultMarinaProxy);
	
	Boolean isUpostevanjePredracunovVSaldu(boolean useDefaultMarinaProxy);
	
	/**
	 * BigDecimal.divide without a MathContext throws ArithmeticException when the quotient does
	 * not terminate, for example 1 divided by 3. It also throws on a zero divisor. Pass a scale
	 * and a RoundingMode when dividing by this ratio.
	 */
	BigDecimal getPictureUnitMeterRatio(boolean useDefaultMarinaProxy);
	
	Boolean isStoritveCalculationRules(boolean useDefaultMarinaProxy);
	
	String getStartKateraMarina(boolean useDefaultMarinaProxy);
	
	Boolean isKontrolaDavcnaStevilka(boolean useDefaultMarinaProxy);
	
	Boolean isWintering(boolean useDefaultMarinaProxy);
	
	String getVersionType(boolean useDefaultMarinaProxy);
	
	Boolean isCheckExchangeRate(boolean useDefaultMarinaProxy);
	
	String getPreracun(boolean useDefaultMarinaProxy);
	
	Boolean isEnableForeignCustomers(boolean useDefaultMarinaProxy);
	
	BigDecimal getCharterAkoPonudba(boolean useDefaultMarinaProxy);
	
	/**
	 * The tolerance percentages are Integers, while the dimensions are BigDecimal.
	 * BigDecimal.valueOf(p).movePointLeft(2) turns 5 into 0.05 without going through double.
	 */
	Integer getVesselLengthTolerancePercentage(boolean useDefaultMarinaProxy);
	
	Integer getVesselWidthTolerancePercentage(boolean useDefaultMarinaProxy);
	
	Integer getVesselDraughtTolerancePercentage(boolean useDefaultMarinaProxy);
	
	Boolean hasRestAuthentication(boolean useDefaultMarinaProxy);
	
	Boolean isPartialProformaInvoices(boolean useDefaultMarinaProxy);
	
	/**
	 * The left and top logo offsets are separate Integers. Either can be null independently of the
	 * other.
	 */
	Integer getMarinaMasterPortalLogoOffsetLeft(boolean useDefaultMarinaProxy);
	
	Integer getMarinaMasterPortalLogoOffsetTop(boolean useDefaultMarinaProxy);
	
	Boolean isBerthReservationSystem(boolean useDefaultMarinaProxy);
	
	/**
	 * Times come back as Strings, and string comparison does not order them like clock times:
	 * "10:00".compareTo("9:00") is negative. Parse them before comparing.
	 */
	String getCraneOperatingTimeFrom(boolean useDefaultMarinaProxy);
	
	String getCraneOperatingTimeTo(boolean useDefaultMarinaProxy);
	
	/**
	 * Width and height limits are independent Integers. The signature does not tie them to each
	 * other or to getImageMaintainProportionality.
	 */
	Integer getImageResizeWidthTo(boolean useDefaultMarinaProxy);
	
	Integer getImageResizeHeightTo(boolean useDefaultMarinaProxy);
	
	Boolean getImageMaintainProportionality(boolean useDefaultMarinaProxy);
	
	BigDecimal getVesselHeightIfNull(boolean useDefaultMarinaProxy);
	
	BigDecimal getBerthHeightIfNull(boolean useDefaultMarinaProxy);
	
	String getDefaultBerthLocationForReservations(boolean useDefaultMarinaProxy);
	
	Integer getWebUserMaxInactiveInterval(boolean useDefaultMarinaProxy);
	
	Boolean isNewContractNewNumber(boolean useDefaultMarinaProxy);
	
	Boolean isTransitionToReservationSystem(boolean useDefaultMarinaProxy);
	
	BigDecimal getPictureUnitMeterRatioShelf(boolean useDefaultMarinaProxy);
	
	BigDecimal getSvgFontSizeMarinaSituation(boolean useDefaultMarinaProxy);
	
	BigDecimal getSvgFontSizeShelf(boolean useDefaultMarinaProxy);
	
	Boolean isSvgVesselFlippedMarinaSituation(boolean useDefaultMarinaProxy);
	
	Boolean isSvgVesselFlippedShelf(boolean useDefaultMarinaProxy);
	
	Boolean isRezervacOwnerVesselInsert(boolean useDafaultMarinaProxy);
	
	Boolean isAdvancedReservationFunctions(boolean useDefaultMarinaProxy);
	
	Boolean isAutoSendReservationEmail(boolean useDefaultMarinaProxy);
	
	Boolean isAutoUpdateContractStatuses(boolean useDefaultMarinaProxy);
	
	Boolean isDefaultPartialSearch(boolean useDefaultMarinaProxy);
	
	String getProgramType(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticInvoices(boolean useDefaultMarinaProxy);
	
	Boolean isWebAppServices(boolean useDefaultMarinaProxy);
	
	/**
	 * The array may be null or empty. Iterate over it only after checking.
	 */
	String[] getOwnerDefaultUsernameFields(boolean useDefaultMarinaProxy);
	
	Integer getOwnerMinUsernameLength(boolean useDefaultMarinaProxy);
	
	Integer getDelayAfterEachEmailSent(boolean useDefaultMarinaProxy);
	
	Integer getDelayAfterEmailGroupSent(boolean useDefaultMarinaProxy);
	
	/**
	 * A caller testing count % n == 0 throws ArithmeticException when n is 0. With n = 10, that
	 * test is true at counts 10, 20 and 30.
	 */
	Integer getNumOfEmailsSentBeforeGroupDelay(boolean useDefaultMarinaProxy);
	
	Boolean isEmailModule(boolean useDefaultMarinaProxy);
	
	/**
	 * If this value is used as a loop increment, 0 would never advance and a negative value would
	 * run backward. The Integer type rules out neither.
	 */
	Integer getStcTimeStep(boolean useDefaultMarinaProxy);
	
	Integer getStcStartHour(boolean useDefaultMarinaProxy);
	
	/**
	 * Returns Boolean despite the get prefix. Across this interface the prefix does not indicate
	 * the type, so read the declared return type.
	 */
	Boolean getChangeFirstLastName(boolean useDefaultMarinaProxy);
	
	Integer getCraneTimeOffsetForTodayOrders(boolean useDefaultMarinaProxy);
	
	Boolean isPortalSendEmailOnFileUpload(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselDataModification(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerDataModification(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowWorkOrders(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowServices(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowProformaInvoices(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowInvoices(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowOwnerInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowCommercialInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowTemporaryInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowContractInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowWorkOrdersInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowServicesInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselShowCheckin(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselFormShowForm(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselFormShowAdditionalData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselFormShowTechnicalData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselFormShowOtherTechnicalData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselFormShowCharterData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalVesselFormShowOtherData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowFiles(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowWorkOrders(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowServices(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowProformaInvoices(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowInvoices(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowCommunicationInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowCommercialInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowContractInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowWorkOrdersInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowServicesInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerShowCheckin(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowForm(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowPersonalData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowCommunicationData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowBusinessData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowCorrespondenceData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowInternetSettingsData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowOtherData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowEnquiryData(boolean useDefaultMarinaProxy);
	
	Boolean isPortalOwnerFormShowNewsletterData(boolean useDefaultMarinaProxy);
	
	/**
	 * A Long, unlike the Integer counters nearby. Assigning it to an int needs an explicit
	 * narrowing that can lose high bits.
	 */
	Long getStcServiceFilter(boolean useDefaultMarinaProxy);
	
	Boolean isEmailCopyToMarinaEmail(boolean useDefaultMarinaProxy);
	
	Boolean isEmailCopyToUserEmail(boolean useDefaultMarinaProxy);
	
	/**
	 * If recipients are split into batches of n, the batch count is (total + n - 1) / n. For
	 * example, 120 recipients with n = 50 give 3 batches. A zero or null n must be rejected before
	 * that division.
	 */
	Integer getMaxRecipientsInOneEmail(boolean useDefaultMarinaProxy);
	
	Boolean isMarinaLocationsModule(boolean useDefaultMarinaProxy);
	
	BigDecimal getPictureUnitMeterRatioMarinaLocations(boolean useDefaultMarinaProxy);
	
	BigDecimal getSvgFontSizeMarinaLocations(boolean useDefaultMarinaProxy);
	
	Boolean isUse365DaysOnLeapYearForServices(boolean useDefaultMarinaProxy);
	
	/**
	 * An Integer day count. A null result or an unexpected value such as 0 must be handled before
	 * it is used as a divisor.
	 */
	Integer getNumOfDaysInWeekCharter(boolean useDefaultMarinaProxy);
	
	Boolean isCreateServiceComment(boolean useDefaultMarinaProxy);
	
	Boolean isPrepareServicesOnCounterInventory(boolean useDefaultMarinaProxy);
	
	Boolean isPriceRecalculation(boolean useDefaultMarinaProxy);
	
	Boolean isCheckMiddleRate(boolean useDefaultMarinaProxy);
	
	Boolean isUseMiddleRateOnLastKnownDateWhenNonCurrent(boolean useDefaultMarinaProxy);

	Boolean isUseExchangeRateOnLastKnownDateWhenNonCurrent(boolean useDefaultMarinaProxy);
	
	Boolean isRezervacOwnerLanguageEntry(boolean useDefaultMarinaProxy);
	
	Boolean isSecondLengthMeasure(boolean useDefaultMarinaProxy);
	
	/**
	 * BigDecimal multiplication adds the scales: 12.5 (scale 1) times 2.50 (scale 2) gives 31.250
	 * (scale 3). Call setScale afterwards if a fixed number of decimals is needed.
	 */
	BigDecimal getSecondLengthMeasureFactor(boolean useDefaultMarinaProxy);
	
	/**
	 * Long identifiers should be compared with equals. Long.valueOf caches only -128 to 127, so ==
	 * between two boxed values outside that range compares references.
	 */
	Long getDefaultOwnerOnVesselInsert(boolean useDefaultMarinaProxy);
	
	Boolean isHomeCurrencySetting(boolean useDefaultMarinaProxy);
	
	Boolean isAutoPrices(boolean useDefaultMarinaProxy);
	
	String getStcMemberPriceCategory(boolean useDefaultMarinaProxy);
	
	String getStcNonMemberPriceCategory(boolean useDefaultMarinaProxy);
	
	/**
	 * If passed to SimpleDateFormat, an invalid pattern throws IllegalArgumentException. Those
	 * formatter instances are not thread-safe, so do not share one across threads.
	 */
	String getServiceCommentDateFormat(boolean useDefaultMarinaProxy);
	
	String getServiceCommentTimeFormat(boolean useDefaultMarinaProxy);
	
	Boolean isMobileInvoicing(boolean useDefaultMarinaProxy);
	
	String getFiscalizationType(boolean useDefaultMarinaProxy);
	
	String getFiscalizationWsdlAddress(boolean useDefaultMarinaProxy);
	
	Boolean isFiscalizationTest(boolean useDefaultMarinaProxy);
	
	String getRegisterClosurePayment(boolean useDefaultMarinaProxy);
	
	String getDefaultBerthService(boolean useDefaultMarinaProxy);
	
	Boolean isPortalShowOnlyPublishedInvoices(boolean useDefaultMarinaProxy);
	
	String getCraneLiftService(boolean useDefaultMarinaProxy);
	
	String getCraneLaunchService(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticInvoicesStatement(boolean useDefaultMarinaProxy);
	
	String getDataToOpenAfterOwnerInsert(boolean useDefaultMarinaProxy);
	
	String getMeasurementUnit(boolean useDefaultMarinaProxy);
	
	/**
	 * Takes no useDefaultMarinaProxy flag, so callers cannot steer which proxy the value is read
	 * through. The Boolean result may still be null.
	 */
	Boolean isCalculateStatisticsIncomeOnline();
	
	Boolean isAlarmModule(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticActivityCreation(boolean useDefaultMarinaProxy);
	
	Boolean isQuestionnaireModule(boolean useDefaultMarinaProxy);
	
	Boolean isCalculateBerthFullIncome(boolean useDefaultMarinaProxy);
	
	/**
	 * This is the flag-taking form. getBerthIncomeServiceByLocation is a separate method keyed by
	 * a location String, not an overload of this one.
	 */
	String getBerthIncomeService(boolean useDefaultMarinaProxy);
	
	String getBerthIncomeTimekat(boolean useDefaultMarinaProxy);
	
	BigDecimal getSvgFontSizeBerthInfo(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowVessels(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowOwner(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowOrders(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowNotifications(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowExitReturn(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowContactUs(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowEvents(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowAssistance(boolean useDefaultMarinaProxy);
	
	String getDefaultReservationType(boolean useDefaultMarinaProxy);
	
	/**
	 * A record count as Integer. Unbox it only after a null check when passing it where an int is
	 * required.
	 */
	Integer getDefaultNumberOfRecordsForReservations(boolean useDefaultMarinaProxy);
	
	Boolean getDefaultShowOnlyFreeBerthsForReservations(boolean useDefaultMarinaProxy);
	
	/**
	 * The build-instruction accessors return raw Strings. Nothing in these signatures checks their
	 * content.
	 */
	String getSvgBoatNameBuildInstruction(boolean useDefaultMarinaProxy);
	
	Boolean isMandatoryBoatName(boolean useDefaultMarinaProxy);
	
	String getReservationNameBuildInstruction(boolean useDefaultMarinaProxy);
	
	String getDockWalkNameBuildInstruction(boolean useDefaultMarinaProxy);
	
	String getServiceTitleBuildInstruction(boolean useDefaultMarinaProxy);
	
	String getContactPersonBuildInstruction(boolean useDefaultMarinaProxy);
	
	/**
	 * Date result, which may be null, like the other wrapper-typed accessors.
	 */
	Date getCounterInventoryDailyReadDate(boolean useDefaultMarinaProxy);
	
	Boolean getChangeFirstLastNameAddress(boolean useDefaultMarinaProxy);
	
	Boolean isGsmMessagesModule(boolean useDefaultMarinaProxy);
	
	String getGsmServer(boolean useDefaultMarinaProxy);
	
	String getSmsSignature(boolean useDefaultMarinaProxy);
	
	/**
	 * Cutting text with substring(0, n) throws StringIndexOutOfBoundsException when n exceeds the
	 * text length. Math.min(n, text.length()) avoids that.
	 */
	Integer getSmsMaxLength(boolean useDefaultMarinaProxy);
	
	Boolean isMinimumFeeServiceGeneration(boolean useDefaultMarinaProxy);
	
	String getMinimumFeeService(boolean useDefaultMarinaProxy);
	
	/**
	 * The array may be null or empty. Check before using it as a list of entries to look through.
	 */
	String[] getMinimumFeeServicesToCheck(boolean useDefaultMarinaProxy);
	
	BigDecimal getMinimumFeeServiceAmount(boolean useDefaultMarinaProxy);
	
	/**
	 * Integer division by a zero result throws ArithmeticException, and unboxing null throws
	 * NullPointerException. Check for both before dividing.
	 */
	Integer getMinimumFeeServiceYearDivision(boolean useDefaultMarinaProxy);
	
	String getMinimumFeeServiceCommentBuild(boolean useDefaultMarinaProxy);
	
	Boolean isOwnerFormShowDynamicCreatedContent(boolean useDefaultMarinaProxy); 
	
	Boolean isVesselFormShowDynamicCreatedContent(boolean useDefaultMarinaProxy);
	
	Boolean isDeleteEmailsOnServerOnRead(boolean useDefaultMarinaProxy);
	
	Boolean isOnlineInvoicePayments(boolean useDefaultMarinaProxy);
	
	/**
	 * Same caveat as the other format Strings: an invalid pattern surfaces only when a formatter
	 * parses it.
	 */
	String getTimelineDateFormat(boolean useDefaultMarinaProxy);
	
	Boolean isMandatoryOwnerSurname(boolean useDefaultMarinaProxy);
	
	/**
	 * Takes no parameters, unlike most accessors here. The Boolean result may be null.
	 */
	Boolean isStatisticsIncomeEnabled();
	
	String getHelpdeskLink(boolean useDefaultMarinaProxy);
	
	String getContractBoatPrice(boolean useDefaultMarinaProxy);
	
	/**
	 * A Long key. Compare it with equals, not ==, for the same caching reason as the other Long
	 * identifiers.
	 */
	Long getDockwalkFileGroup(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticEmailRead(boolean useDefaultMarinaProxy);

	/**
	 * An interval returned as Integer. Its unit is not stated in the signature, so check it before
	 * converting to milliseconds.
	 */
	Integer getAutomaticEmailReadInterval(boolean useDefaultMarinaProxy);
	
	String getFreeBerthTime(boolean useDefaultMarinaProxy);
	
	Boolean isDynamicQuestionnaires(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowCamera(boolean useDefaultMarinaProxy);

	Boolean isPortalUserCanLogout(boolean useDefaultMarinaProxy);
	
	/**
	 * A zoom scale of zero would make any division by it throw ArithmeticException under
	 * BigDecimal.divide. Check the sign before using it as a divisor.
	 */
	BigDecimal getSvgFastZoomScale(boolean useDefaultMarinaProxy);
	
	Boolean isUseGsmServerCustomPath(boolean useDefaultMarinaProxy);
	
	String getGsmServerCustomPath(boolean useDefaultMarinaProxy);

	Boolean isPortalMainViewShowMenuOrder(boolean useDefaultMarinaProxy);
	
	Boolean isAnnouncementWorkOrderInsert(boolean useDefaultMarinaProxy);

	Boolean isMoreThanOneCounterSetInDay(boolean useDefaultMarinaProxy);
	
	/**
	 * The address comes back as a String. InetAddress.getByName may do a DNS lookup for a host
	 * name and throws UnknownHostException when the name cannot be resolved.
	 */
	String getRfidAntennaIp(boolean useDefaultMarinaProxy);
	
	Boolean isTrackRfidOnServer(boolean useDefaultMarinaProxy);
	
	Boolean isTrackRfid(boolean useDefaultMarinaProxy);
	
	Boolean isPingRfidAntenna(boolean useDefaultMarinaProxy);
	
	Boolean isTrackSecondAntenna(boolean useDefaultMarinaProxy);

	Boolean isRfidSignal(boolean useDefaultMarinaProxy);
	
	String getRfidType(boolean useDefaultMarinaProxy);
	
	String getRfidTable(boolean useDefaultMarinaProxy);
	
	/**
	 * The timeout and the garbage timeout are separate Integers. Either can be null on its own.
	 */
	Integer getRfidTimeout(boolean useDefaultMarinaProxy);
	
	Integer getRfidGarbageTimeout(boolean useDefaultMarinaProxy);
	
	Boolean isRfidDirection(boolean useDefaultMarinaProxy);
	
	Boolean isRfidEmailNotify(boolean useDefaultMarinaProxy);

	Boolean isRfidPushNotify(boolean useDefaultMarinaProxy);

	Boolean isRfidSmsNotify(boolean useDefaultMarinaProxy);
	
	String getRfidReaderType(boolean useDefaultMarinaProxy);
	
	Boolean isEnableTxtFile(boolean useDefaultMarinaProxy);

	/**
	 * The three tolerance-type Strings pair by name with the Integer tolerance percentages. The
	 * interface does not link each pair, so read both.
	 */
	String getVesselLengthToleranceType(boolean useDefaultMarinaProxy);

	String getVesselWidthToleranceType(boolean useDefaultMarinaProxy);

	String getVesselDraughtToleranceType(boolean useDefaultMarinaProxy);

	/**
	 * Four Boolean get-prefixed checks, one per dimension. A caller must combine them and treat
	 * each null separately.
	 */
	Boolean getBerthCheckBoatDimensionsByLength(boolean useDefaultMarinaProxy);

	Boolean getBerthCheckBoatDimensionsByWidth(boolean useDefaultMarinaProxy);

	Boolean getBerthCheckBoatDimensionsByDraught(boolean useDefaultMarinaProxy);

	Boolean getBerthCheckBoatByWeight(boolean useDefaultMarinaProxy);
	
	String getAnnouncementAutomaticWorkOrderCreationType(boolean useDefaultMarinaProxy);
	
	String getWorkOrderTitleBuildInstruction(boolean useDefaultMarinaProxy);
	
	Boolean getShowMainOwnerBoatSearchViewOnReception(boolean useDefaultMarinaProxy);
	
	String getBoatPlacingOnBerth(boolean useDefaultMarinaProxy);
	
	Boolean getMarinaStateShowOnlyPresentBoats(boolean useDefaultMarinaProxy);
	
	Boolean getUsePopForEmailRead(boolean useDefaultMarinaProxy);
	
	String getEmailPopHost(boolean useDefaultMarinaProxy);
	
	Integer getEmailPopPort(boolean useDefaultMarinaProxy);
	
	String getEmailPopUsername(boolean useDefaultMarinaProxy);
	
	/**
	 * A password as a String. Keep it out of log output, as with the SMTP password.
	 */
	String getEmailPopPassword(boolean useDefaultMarinaProxy);
	
	String getEmailPopSecurity(boolean useDefaultMarinaProxy);
	
	/**
	 * If handed to Socket.setSoTimeout, a value of 0 means no timeout at all, not an immediate
	 * one. A null result must be checked before unboxing.
	 */
	Integer getEmailPopConnectionTimeout(boolean useDefaultMarinaProxy);
	
	Integer getEmailPopReadTimeout(boolean useDefaultMarinaProxy);
	
	Integer getEmailPopWriteTimeout(boolean useDefaultMarinaProxy);
	
	String getLocationClosure(boolean useDefaultMarinaProxy);
	
	Boolean isShowRezervacOnReceiveAndDepartureOnSameDay(boolean useDefaultMarinaProxy);
	
	/**
	 * URL Strings passed to new java.net.URL throw MalformedURLException when the text is not a
	 * valid URL.
	 */
	String getExchangeRateImportUrlAddress(boolean useDefaultMarinaProxy);
	
	String getMiddleRateImportUrlAddress(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticMiddleRateReading(boolean useDefaultMarinaProxy);
	
	Boolean isPortalFirstViewShowReservation(boolean useDefaultMarinaProxy);
	
	Boolean isPortalFirstViewShowSignup(boolean useDefaultMarinaProxy);
	
	Boolean isAutoServiceOnReceive(boolean useDefaultMarinaProxy);
	
	Boolean isAutoServiceUpdateOnTemporaryDateToChange(boolean useDefaultMarinaProxy);
	
	Boolean isAutoServiceUpdateOnReservationChange(boolean useDefaultMarinaProxy);
	
	String getMarinaVerificationCode(boolean useDefaultMarinaProxy);
	
	Boolean isAssignCategoriesToServicesForMeterReadings(boolean useDefaultMarinaProxy);
	
	/**
	 * The offset may be negative as far as the type allows. Calendar.add(Calendar.DAY_OF_MONTH, n)
	 * moves backward for negative n.
	 */
	Integer getRezervacDateFromOffsetInDaysFromToday(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticFinalDepartureExecutionInAdvance(boolean useDefaultMarinaProxy);
	
	String getDefaultYCService(boolean useDefaultMarinaProxy);
	
	Boolean isOneReservationPerBerthInDateRangeCheck(boolean useDefaultMarinaProxy);
	
	Boolean isReservationInContractExtensionPeriodCheck(boolean useDefaultMarinaProxy);
	
	/**
	 * Colour arrays may be null or empty. Check the length before reading element 0.
	 */
	String[] getSubleaseBerthColor(boolean useDefaultMarinaProxy);
	
	BigDecimal getSvgPrintHorizontalOffset(boolean useDefaultMarinaProxy);
	
	BigDecimal getSvgPrintVerticalOffset(boolean useDefaultMarinaProxy);
	
	BigDecimal getSvgPrintZoomScale(boolean useDefaultMarinaProxy);
	
	/**
	 * Trigonometry needs double, for example Math.toRadians(value.doubleValue()). That converts 90
	 * to about 1.5708 and drops BigDecimal precision.
	 */
	BigDecimal getSvgPrintRotateDegrees(boolean useDefaultMarinaProxy);
	
	String getCheckinTime(boolean useDefaultMarinaProxy);
	
	Boolean isRezervacDatesFromCheckinCheckoutTimes(boolean useDefaultMarinaProxy);
	
	String getOwnerAssistanceBuildInstruction(boolean useDefaultMarinaProxy);
	
	/**
	 * Multiplying an amount by this share keeps both scales: 200.00 times 0.25 gives 50.0000.
	 * Round with setScale when a money amount is expected.
	 */
	BigDecimal getSubleaseOwnerPaymentShare(boolean useDefaultMarinaProxy);
	
	Long getSubleaseOwnerReceivedInvoiceRecordType(boolean useDefaultMarinaProxy);
	
	Boolean isEnableMobilePushNotifications(boolean useDefaultMarinaProxy);
	
	String getSubleaseProfitCenter(boolean useDefaultMarinaProxy);
	
	String getCraneTimeUnit(boolean useDefaultMarinaProxy);
	
	String getBerthNameBuildInstruction(boolean useDefaultMarinaProxy);
	
	BigDecimal getVesselLengthOffsetFromBerth(boolean useDefaultMarinaProxy);
	
	String getVesselLengthOffsetFromBerthType(boolean useDefaultMarinaProxy);
	
	/**
	 * Like the crane operating hours, these are Strings. Compare them only after parsing.
	 */
	String getCraneNonWorkTimeFrom(boolean useDefaultMarinaProxy);
	
	String getCraneNonWorkTimeTo(boolean useDefaultMarinaProxy);
	
	String getGsmSystemType(boolean useDefaultMarinaProxy);
	
	/**
	 * An API key returned as a String. Keep it out of logs and error messages.
	 */
	String getClickatellApiKey(boolean useDefaultMarinaProxy);
	
	String getClickatellRestBaseUrl(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticBerthSubleaseUpdate(boolean useDefaultMarinaProxy);
	
	String getCraneNameBuildInstruction(boolean useDefaultMarinaProxy);
	
	/**
	 * This and the next seven accessors share one name prefix and all return String. A further
	 * String with the same prefix comes a few methods later, after
	 * getGlobalApplicationServerAddress.
	 */
	String getMerchantWarriorPaylinkUrl(boolean useDefaultMarinaProxy);
	
	String getMerchantWarriorTokenPaymentsUrl(boolean useDefaultMarinaProxy);
	
	String getMerchantWarriorTransferUrl(boolean useDefaultMarinaProxy);
	
	String getMerchantWarriorDirectApiUrl(boolean useDefaultMarinaProxy);
	
	String getMerchantWarriorHostedPaymentsUrl(boolean useDefaultMarinaProxy);
	
	String getMerchantWarriorUuid(boolean useDefaultMarinaProxy);
	
	String getMerchantWarriorApiKey(boolean useDefaultMarinaProxy);
	
	/**
	 * A passphrase as a plain String. Treat it like the other credential accessors and keep it out
	 * of logs.
	 */
	String getMerchantWarriorApiPassphrase(boolean useDefaultMarinaProxy);
	
	Boolean isSendOwnerDataToMerchantWarrior(boolean useDefaultMarinaProxy);
	
	String getDefaultPaymentSystem(boolean useDefaultMarinaProxy);
	
	String getGlobalApplicationServerAddress(boolean useDefaultMarinaProxy);
	
	String getMerchantWarriorReturnUrl(boolean useDefaultMarinaProxy);
	
	String[] getBerthOwnerColor(boolean useDefaultMarinaProxy);
	
	Boolean getLocationNumbering(boolean useDefaultMarinaProxy);
	
	Boolean getCashRegisterSeparateNumbering(boolean useDefaultMarinaProxy);
	
	Boolean getadvancePaymentCloseUseAdvancePaymentRate(boolean useDefaultMarinaProxy);
	
	Boolean getPreracunskiTecaj(boolean useDefaultMarinaProxy);
	
	Boolean isCalculateCRNForNewCustomers(boolean useDefaultMarinaProxy);

	BigDecimal getSvgBerthEdgeWidth(boolean useDefaultMarinaProxy);
	
	String[] getBerthMaintenanceColor(boolean useDefaultMarinaProxy);
	
	String getExportCustomers(boolean useDefaultMarinaProxy);
	
	Boolean isIncludeToDimensionOnBerthColouring(boolean useDefaultMarinaProxy);

	Integer getPortalMaxInvalidLoginAttempts(boolean useDefaultMarinaProxy);
	
	Boolean isAutoServiceOnReservation(boolean useDefaultMarinaProxy);
	
	/**
	 * The from and to values are independent Integers. The interface does not enforce from <= to,
	 * so callers should not assume that order.
	 */
	Integer getCharterOpenFrom(boolean useDefaultMarinaProxy);

	Integer getCharterOpenTo(boolean useDefaultMarinaProxy);

	Boolean isVesselShowCheckin(boolean useDefaultMarinaProxy);

	Boolean isOwnerShowCheckin(boolean useDefaultMarinaProxy);
	
	Long getDefaultServiceGroupTemplateForReservation(boolean useDefaultMarinaProxy);
	
	String getRfidEmailSenderAddress(boolean useDefaultMarinaProxy);
	
	Boolean isAutoInvoiceOnReceive(boolean useDefaultMarinaProxy);

	Boolean isMandatoryFinalDepartureReason(boolean useDefaultMarinaProxy);

	Boolean isMandatoryRecipientForIssue(boolean useDefaultMarinaProxy);
	
	String getCharterPlanningTimeUnit(boolean useDefaultMarinaProxy);
	
	String[] getVesselLiveaboardColor(boolean useDefaultMarinaProxy);
	
	String[] getVesselCharterColor(boolean useDefaultMarinaProxy);
	
	Boolean isWriteFinalDepartureToBoatNote(boolean useDefaultMarinaProxy);
	
	String getDefaultVesselType(boolean useDefaultMarinaProxy);
	
	String[] getBerthPrivateRentalColor(boolean useDefaultMarinaProxy);
	
	Boolean isUpdateCustomerHRICodeWithId(boolean useDefaultMarinaProxy);
	
	String[] getBerthStorageColor(boolean useDefaultMarinaProxy);
	
	/**
	 * A type code returned as Long rather than an enum. Any Long value, or null, passes the
	 * signature.
	 */
	Long getBerthSubleaseCalculationType(boolean useDefaultMarinaProxy);
	
	Boolean isBerthSubleaseUseTaxPayerStatusFromOwner(boolean useDefaultMarinaProxy);
	
	Boolean isSameNumberingForInvoices(boolean useDefaultMarinaProxy);
	
	String getExportFileNameForPayments(boolean useDefaultMarinaProxy);
	
	Boolean isCreateExportFileOnPaymentCreation(boolean useDefaultMarinaProxy);
	
	/**
	 * A Long day count. Casting arithmetic results back to int silently wraps above 2147483647.
	 */
	Long getMonthProrataDays(boolean useDefaultMarinaProxy);
	
	Boolean isUpdateVesselUnderwaterHullWithLengthIfNull(boolean useDefaultMarinaProxy);
	
	Boolean isCheckPrivateRentalOnContractBerths(boolean useDefaultMarinaProxy);
	
	Long getDefaultOfferTemplateForReservation(boolean useDefaultMarinaProxy);
	
	Boolean isProportionallyChangeSvgBerthMarkFontSize(boolean useDefaultMarinaProxy);
	
	/**
	 * Skipping n characters with substring(n) throws StringIndexOutOfBoundsException when n is
	 * negative or larger than the String length.
	 */
	Integer getNumberOfCharactersToSkipInSvgBerthMark(boolean useDefaultMarinaProxy);
	
	Boolean isPortalMainViewShowReservation(boolean useDefaultMarinaProxy);
	
	String getTimelineDateFormatForDay(boolean useDefaultMarinaProxy);
	
	String getFreewayStoreId(boolean useDefaultMarinaProxy);
	
	String getFreewayTerminalId(boolean useDefaultMarinaProxy);
	
	String getFreewayMerchantReferenceCode(boolean useDefaultMarinaProxy);
	
	String getFreewayFccXmlServerAddress(boolean useDefaultMarinaProxy);
	
	String getFreewayPosTrackKsn(boolean useDefaultMarinaProxy);
	
	String getFreewayWsdlUrl(boolean useDefaultMarinaProxy);
	
	String getFreewayHppWsdlUrl(boolean useDefaultMarinaProxy);
	
	String getFreewayPublicKey(boolean useDefaultMarinaProxy);
	
	/**
	 * Converting this to milliseconds as value * 60000 in int arithmetic overflows once the value
	 * exceeds 35791. Multiply as long instead, for example value * 60000L.
	 */
	Integer getFreewayHppTransactionTimeoutInMinutes(boolean useDefaultMarinaProxy);

	Boolean isSubleaseNumbering(boolean useDefaultMarinaProxy);
	
	String getSubleaseInvoiceDate(boolean useDefaultMarinaProxy);
	
	Boolean isPciDssCompliance(boolean useDefaultMarinaProxy);
	
	Boolean isDocumentNumberingByLocation(boolean useDefaultMarinaProxy);
	
	/**
	 * BigDecimal share: compare it with compareTo. Round any product with setScale before storing
	 * an amount.
	 */
	BigDecimal getReservationOfferPrepaymentShare(boolean useDefaultMarinaProxy);
	
	String getSubleaseAmountSplit(boolean useDefaultMarinaProxy);

	Boolean isEnableCashInvoiceDateChange(boolean useDefaultMarinaProxy);
	
	Boolean isDepositCreditOnReturn(boolean useDefaultMarinaProxy);
	
	/**
	 * Record-type arrays may be null or empty. Iterate only after a check.
	 */
	String[] getPaymentExportRecordTypes(boolean useDefaultMarinaProxy);
	
	Boolean isGlExportDeferralsOnly(boolean useDefaultMarinaProxy);
	
	Boolean isGlExportNegativeAmountAllowed(boolean useDefaultMarinaProxy);
	
	String[] getGlExportRecordTypes(boolean useDefaultMarinaProxy);
	
	String getSupportLink(boolean useDefaultMarinaProxy);
	
	Boolean isEnableReservationOffers(boolean useDefaultMarinaProxy);

	Boolean isSalesInvoiceOnBehalfOfSubleaseOwner(boolean useDefaultMarinaProxy);

	Long getSubleaseTaxCodeForNonTaxPayer(boolean useDefaultMarinaProxy);
	
	Boolean isDefaultCoownerSearch(boolean useDefaultMarinaProxy);

	Boolean isReceiveBoatAfterWorkOrderConfirmation(boolean useDefaultMarinaProxy);
	
	Boolean isEnableHourlyBerthReservationPlanning(boolean useDefaultMarinaProxy);
	
	/**
	 * Planning times are Strings, with the same ordering caveat as the crane hours: parse them
	 * before comparing.
	 */
	String getBerthReservationPlanningTimeFrom(boolean useDefaultMarinaProxy);
	
	String getBerthReservationPlanningTimeTo(boolean useDefaultMarinaProxy);
	
	Boolean isShowReservationInfoOnHover(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticallyMoveBoatInMarinaOnReceive(boolean useDefaultMarinaProxy);
	
	String[] getBerthContractColor(boolean useDefaultMarinaProxy);
	
	String getCarParkService(boolean useDefaultMarinaProxy);
	
	String getDefaultDepartureCheckService(boolean useDefaultMarinaProxy);

	Boolean isShowServiceFormOnTemporaryDateToChange(boolean useDefaultMarinaProxy);

	Boolean isRecordCommissionService(boolean useDefaultMarinaProxy);
	
	String getCrystalReportsPath(boolean useDefaultMarinaProxy);
	
	String getWebServerName(boolean useDefaultMarinaProxy);
	
	/**
	 * java.util.Calendar numbers SUNDAY as 1 through SATURDAY as 7, while java.time.DayOfWeek
	 * numbers MONDAY as 1 through SUNDAY as 7. This Integer alone does not say which numbering it
	 * follows.
	 */
	Integer getWeekDayFrom(boolean useDefaultMarinaProxy);
	
	Integer getWeekDayTo(boolean useDefaultMarinaProxy);
	
	Boolean isServicePlanning(boolean useDefaultMarinaProxy);
	
	String getFilesMainPath(boolean useDefaultMarinaProxy);
	
	Boolean isUseFileSystemForFiles(boolean useDefaultMarinaProxy);
	
	/**
	 * A duration as Integer with no unit in the signature. Unbox it after a null check.
	 */
	Integer getOfferDuration(boolean useDefaultMarinaProxy);

	Boolean isAutomaticOfferStatusUpdate(boolean useDefaultMarinaProxy);
	
	/**
	 * Keyed by a caller-supplied location string instead of the useDefaultMarinaProxy flag.
	 */
	String getBerthIncomeServiceByLocation(String locationBySetting);

	/**
	 * Same form as getBerthIncomeServiceByLocation: keyed by a location string, with no proxy
	 * flag.
	 */
	String getBerthIncomeTimekatByLocation(String locationBySetting);
	
	Boolean isUseJavaCrystalReports(boolean useDefaultMarinaProxy);
	
	Boolean isContractStillValidOnCancellationDate(boolean useDefaultMarinaProxy);
	
	Boolean isContractStillValidOnDepartureDate(boolean useDefaultMarinaProxy);
	
	/**
	 * compareTo ignores scale: 100.00 against 100.0 returns 0, where equals returns false. 100.01
	 * against 100.00 returns a positive value.
	 */
	BigDecimal getUninvoicedWorkOrderValueLimit(boolean useDefaultMarinaProxy);
	
	/**
	 * Takes no parameters, unlike most accessors here. The Boolean result may be null.
	 */
	Boolean isCustomServicesPeriod();

	Boolean getUserPriceIsForPaymentMethod(boolean useDefaultMarinaProxy);

	Boolean isAutomaticPreauthorizationReversal(boolean useDefaultMarinaProxy);
	
	Boolean isWarehouseByLocations(boolean useDefaultMarinaProxy);
	
	Boolean isWorkOrderServicesSignatureCheck(boolean useDefaultMarinaProxy);
	
	Boolean isWarehouseModule(boolean useDefaultMarinaProxy);
	
	Boolean isMandatoryServiceDiscountPurpose(boolean useDefaultMarinaProxy);
	
	Boolean isAutomaticPendingTransactionCheck(boolean useDefaultMarinaProxy);
	
	/**
	 * The X, Y and zoom defaults are separate BigDecimals. Any of them may be null on its own.
	 */
	BigDecimal getMarinaSvgDefaultPointX(boolean useDefaultMarinaProxy);

	BigDecimal getMarinaSvgDefaultPointY(boolean useDefaultMarinaProxy);

	BigDecimal getMarinaSvgDefaultZoomScale(boolean useDefaultMarinaProxy);
	
	String getComputerLocation(boolean useDefaultMarinaProxy);
	
	String getElectronicDevice(boolean useDefaultMarinaProxy);
	
	Boolean getMultiCurrencyStatementsOfAccount(boolean useDefaultMarinaProxy);
	
	Boolean getOnlineMeteringSystem(boolean useDefaultMarinaProxy);
	
	String getMeteringSystemType(boolean useDefaultMarinaProxy);
	
	Boolean isMeteringSystemSchedule(boolean useDefaultMarinaProxy);
	
	/**
	 * Two String accessors with the same stem and no link in the interface. Choose between them by
	 * name.
	 */
	String getIdObrata(boolean useDefaultMarinaProxy);
	
	String getIdObrata2(boolean useDefaultMarinaProxy);

	Boolean getEnableCORS(boolean useDefaultMarinaProxy);
	
	/**
	 * Returns one String, not an array. Splitting it into separate origins is not part of this
	 * signature.
	 */
	String getAllowedCORSOrigins(boolean useDefaultMarinaProxy);
	
	/**
	 * Takes no useDefaultMarinaProxy flag and returns a primitive boolean, so callers get neither
	 * a proxy choice nor a null result.
	 */
	boolean hasCameraAccessControl();

	/**
	 * Takes no arguments and returns a typed java.util.Locale, unlike the String-typed email
	 * locale accessors.
	 */
	Locale getDefaultLocale();

	/**
	 * Its single boolean is named fresh, not useDefaultMarinaProxy. Do not assume the flag means
	 * the same as the flag on the other accessors.
	 */
	String getMmAuthUserCookieName(boolean fresh);
}
