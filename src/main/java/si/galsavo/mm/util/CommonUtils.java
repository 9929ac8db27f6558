/*
 * Gathers static helpers shared across the application. One group reads JPA annotations and
 * JavaBeans properties by reflection to map entity classes to table names, column names, id fields
 * and property values. Another does BigDecimal arithmetic for net and gross prices, tax, chained
 * discounts and tolerance-based comparisons. Methods taking a MarinaProxy supply fallbacks when it
 * or one of its values is null. Several helpers read static fields of SettingsEJB on each call, so
 * their output follows whatever those fields hold at that moment, while the rest build service
 * URLs, random directory paths, owner names and formatted strings.
 */
package si.galsavo.mm.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OptimisticLockException;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.ObjectFieldData;
import si.galsavo.common.data.PropertyIDCaptionData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJB;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.DimensionType;
import si.galsavo.mm.enums.NnobjektObjectType;
import si.galsavo.mm.enums.NnpomolType;
import si.galsavo.mm.enums.RateType;
import si.galsavo.mm.enums.VrstaVerzije;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mm.utils.data.MarinaProxy;

public class CommonUtils {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private CommonUtils() {
		super();		
	}

	/**
	 * One entry per BaseLocaleID in enum order. The caption is the language name written in that
	 * language itself, because the locale is also passed as the display locale.
	 */
	public static List<PropertyIDCaptionData> getAvailableLocalesList() {
		List<PropertyIDCaptionData> localeList = new ArrayList<>();
		for (BaseLocaleID baseLocaleID : BaseLocaleID.values()) {
			localeList.add(new PropertyIDCaptionData(baseLocaleID.getCode(), baseLocaleID.getLocale().getDisplayLanguage(baseLocaleID.getLocale())));
		}
		return localeList;
	}
	
	/**
	 * The caption is translated through the proxy, while the stored value is the English form of
	 * each key, so the value stays the same whatever language is shown. YES comes first, NO
	 * second.
	 */
	public static List<NameValueData> getYesNoNameValueDataList(MarinaProxy marinaProxy){
		List<NameValueData> list = new ArrayList<>(2);
		list.add(new NameValueData(marinaProxy.getTranslation("YES_AD"), YesNoKey.YES.engVal()));
		list.add(new NameValueData(marinaProxy.getTranslation("NO_AD"), YesNoKey.NO.engVal()));
		return list;
	}
	
	public static String getTableNameFromEntity(Class<?> entityClass) {
		for (Annotation annotation : entityClass.getAnnotations()) {
			if(annotation instanceof Table){
				return ((Table) annotation).name();
			}
		}
		return entityClass.getSimpleName();
	}
	
	public static boolean isClassAnEntity(Class<?> classToCheck) {
		return classToCheck.isAnnotationPresent(Entity.class);
	}
	
	public static boolean isClassPropertyPersistent(Class<?> classToCheck, String properyName) {
		if(!isClassAnEntity(classToCheck)) {
			return false;
		}
		Method method = Utils.getMethodFromClassByPropertyName(classToCheck, properyName, true);
		if(Objects.nonNull(method) && !method.isAnnotationPresent(Transient.class)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Walks the cause chain and matches the exact class only, so a subclass of
	 * OptimisticLockException is not recognised.
	 */
	public static boolean isOptimisticLockException(Exception e) {
		Throwable cause = e;
		while (cause != null) {
			if(cause.getClass().equals(OptimisticLockException.class)) {
				return true;
			}
			// A throwable whose cause is itself would otherwise loop forever, so that case ends
			// the walk.
			cause = cause.getCause() == cause ? null : cause.getCause();
		}
		return false;
	}
	
	/**
	 * Accepts one address or a list of them. A blank value is invalid, and every listed piece must
	 * pass Utils.isEmailValid after trimming.
	 */
	public static boolean isEmailValid(String email) {
		if(StringUtils.isBlank(email)) {
			return false;
		}
		
		String[] emails;
		// A comma takes priority over a semicolon, so a value containing both is split on commas
		// only. String.split drops trailing empty pieces, so a value ending in a comma checks only
		// the part before it.
		if(email.contains(",")) {
			emails = email.split(",");
		}else if(email.contains(";")) {
			emails = email.split(";");
		}else {
			emails = new String[] { email };
		}
		
		for(String emailToCheck : emails) {
			if(!Utils.isEmailValid(StringUtils.emptyIfNull(emailToCheck).trim())) {
				return false;
			}
		}
		return true;
	}
	
	public static <T> String getIdFieldNameFromEntity(Class<T> entityClass) {
		BeanInfo beanInfo = null;
        try {
            beanInfo = Introspector.getBeanInfo(entityClass);
        } catch (IntrospectionException ex) {
            return null;
        }
        
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor pd : properties) {
        	Method method = pd.getReadMethod();
        	if(Objects.nonNull(method) && method.isAnnotationPresent(Id.class)) {
        		return pd.getName();
        	}
        }
        return null;
	}
	
	public static <T> List<ObjectFieldData> getPersistentObjectFieldDataListFromObject(T targetObj){
		List<ObjectFieldData> objectFieldDataList = new ArrayList<>();
		BeanInfo beanInfo = null;
        try {
            beanInfo = Introspector.getBeanInfo(targetObj.getClass());
        } catch (IntrospectionException ex) {
        	ex.printStackTrace();
            return objectFieldDataList;
        }
        
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        for (PropertyDescriptor pd : properties) {
        	Method method = pd.getReadMethod();
        	// The isAssignableFrom(Class.class) test drops getClass. It also drops any getter
        	// whose declared return type is Object or another supertype of Class.
        	if(Objects.nonNull(method) && !method.getReturnType().isAssignableFrom(Class.class) 
        			&& !method.isAnnotationPresent(Transient.class)) {
        		Column columnAnnotation = method.getAnnotation(Column.class);
        		
        		ObjectFieldData objectFieldData = new ObjectFieldData(pd.getName(), method.getName(), 
        				method.getReturnType(), Utils.getValueFromObjectWithMethod(targetObj, method.getName()), 
        				columnAnnotation == null ? null : columnAnnotation.name());
        		objectFieldDataList.add(objectFieldData);
        	}
        }
        return objectFieldDataList;
	}

	/**
	 * Without a proxy the key is looked up in the shared Translations catalogue; otherwise the
	 * proxy resolves it with the same parameters.
	 */
	public static String getTranslationFromProxyOrDefault(MarinaProxy marinaProxy, String transKey, String... params) {
		if(marinaProxy == null) {
			return Translations.get(transKey, params);
		}
		return marinaProxy.getTranslation(transKey, params);
	}
	
	/**
	 * Falls back to the fixed name INFO when there is no proxy or its user is blank.
	 */
	public static String getUserFromProxyOrDefault(MarinaProxy marinaProxy) {
		if(marinaProxy == null || StringUtils.isBlank(marinaProxy.getUser())) {
			return "INFO";
		}
		return marinaProxy.getUser();
	}
	
	/**
	 * MARINA_MASTER is returned when either the proxy or its application code is null.
	 */
	public static ActSfapp getApplicationCodeFromProxyOrDefault(MarinaProxy marinaProxy) {
		if(marinaProxy == null || marinaProxy.getSfApp() == null) {
			return ActSfapp.MARINA_MASTER;
		}
		return marinaProxy.getSfApp();
	}
	
	/**
	 * Unlike the other proxy helpers this one has no default value: a null proxy gives a null
	 * location id.
	 */
	public static Long getLocationIdFromProxyOrDefault(MarinaProxy marinaProxy) {
		if(marinaProxy == null) {
			return null;
		}
		return marinaProxy.getLocationId();
	}
	
	/**
	 * Falls back to en_GB, the same locale that getValueFromValueNameRetrievableBasedOnLocale
	 * checks for.
	 */
	public static Locale getLocaleFromProxyOrDefault(MarinaProxy marinaProxy) {
		if(marinaProxy == null || Objects.isNull(marinaProxy.getLocale())) {
			return BaseLocaleID.en_GB.getLocale();
		}
		return marinaProxy.getLocale();
	}
	
	/**
	 * The order comes from the static SettingsEJB flag: true gives "name surname", while false or
	 * null gives "surname name". A missing part becomes empty and trim removes the spare space, so
	 * name A with a null surname gives "A". Only two nulls give null; two empty strings give "".
	 */
	public static String getOwnerFromNameAndSurname(String name, String surname) {
		if(name == null && surname == null) {
			return null;
		}
		if(SettingsEJB.changeFirstLastNameStatic != null && SettingsEJB.changeFirstLastNameStatic) {
			return (StringUtils.emptyIfNull(name) + " " + StringUtils.emptyIfNull(surname)).trim();	
		}else {
			return (StringUtils.emptyIfNull(surname) + " " + StringUtils.emptyIfNull(name)).trim();
		}
	}
	
	/**
	 * For the YACHTCLUB program type the member id is put in front of the owner name, e.g. id 42,
	 * name A and surname B with the flag unset give "42 B A". When both name parts are null that
	 * type returns the id alone, while other types return null.
	 */
	public static String getOwnerFromMemberIdNameAndSurname(String idMember, String name, String surname) {
		String owner = getOwnerFromNameAndSurname(name, surname);
		if(VrstaVerzije.fromString(SettingsEJB.programTypeStatic) == VrstaVerzije.YACHTCLUB) {
			owner = (StringUtils.emptyIfNull(idMember) + " " + StringUtils.emptyIfNull(owner)).trim();
		}
		return owner;
	}
	
	/**
	 * Follows the same ordering rule as getOwnerFromNameAndSurname, but reads the separate address
	 * flag, so a name on an address can be ordered differently from the displayed owner.
	 */
	public static String getOwnerFromNameAndSurnameForAddress(String name, String surname) {
		if(name == null && surname == null) {
			return null;
		}
		if(SettingsEJB.changeFirstLastNameAddressStatic != null && SettingsEJB.changeFirstLastNameAddressStatic) {
			return (StringUtils.emptyIfNull(name) + " " + StringUtils.emptyIfNull(surname)).trim();	
		}else {
			return (StringUtils.emptyIfNull(surname) + " " + StringUtils.emptyIfNull(name)).trim();
		}
	}
	
	/**
	 * Only a locale equal to en_GB, country included, selects the internal description. en_US, any
	 * other locale and null all use getName.
	 */
	public static String getValueFromValueNameRetrievableBasedOnLocale(Locale locale, ValueNameRetrievable valueNameRetrievable) {
		if(locale != null && locale.equals(BaseLocaleID.en_GB.getLocale())) {
			return valueNameRetrievable.getInternalDesc();
		}else {
			return valueNameRetrievable.getName();
		}
	}
	
	/**
	 * Only methods declared on the class itself are scanned, not inherited ones. Their order is
	 * whatever getDeclaredMethods returns, which is unspecified.
	 */
	public static List<ColumnData> getColumnDataForClass(Class<?> cls) {
		List<ColumnData> columnDataList = new ArrayList<>();
		for(Method method : cls.getDeclaredMethods()) {
			if(StringUtils.isNotBlank(method.getName()) && Objects.nonNull(method.getReturnType())
					&& !method.getReturnType().equals(void.class) && Modifier.isPublic(method.getModifiers())) {
				// A method with @Column passes the annotation name as both name arguments and
				// needs no get prefix.
				if(method.isAnnotationPresent(Column.class)) {
					Column column = method.getAnnotation(Column.class);
					columnDataList.add(new ColumnData(column.name(), column.name(), method.getName()));
				}else if(!method.isAnnotationPresent(Transient.class) && method.getName().startsWith("get")) {
					String columnName = method.getName().substring(3).toUpperCase();
					columnDataList.add(new ColumnData(columnName, columnName, method.getName()));
				}
			}
		}
		return columnDataList;
	}
	
	public static BigDecimal divide(BigDecimal bd, BigDecimal divisor) {
		return NumberUtils.divide(bd, divisor);
	}
	
	/**
	 * True only when both values are non-null and differ by strictly less than
	 * Config.TOLERABLE_NUMBER_ERROR. A difference exactly equal to the tolerance counts as
	 * unequal.
	 */
	public static boolean isEqualToWithPrecision(BigDecimal bd, BigDecimal bdToCmp) {
		if(bd != null && bdToCmp != null) {		
			BigDecimal diffAbs = bd.subtract(bdToCmp).abs();
			if(diffAbs.compareTo(Config.TOLERABLE_NUMBER_ERROR) == -1) {
				return true;
			}
		}		
		return false;
	}
	
	public static boolean isEqualToZeroWithPrecision(BigDecimal bd) {
		return isEqualToWithPrecision(bd, BigDecimal.ZERO);
	}
	
	/**
	 * Holds when the values are equal within the tolerance or bd is strictly smaller. A bd
	 * slightly above bdToCmp but inside the tolerance therefore still passes.
	 */
	public static boolean isSmallerThanOrEqualToWithPrecision(BigDecimal bd, BigDecimal bdToCmp) {
		if(!isEqualToWithPrecision(bd, bdToCmp) && !NumberUtils.isSmallerThan(bd, bdToCmp)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Mirror of the check above: the values are equal within the tolerance, or bd is strictly
	 * bigger.
	 */
	public static boolean isBiggerThanOrEqualToWithPrecision(BigDecimal bd, BigDecimal bdToCmp) {
		if(!isEqualToWithPrecision(bd, bdToCmp) && !NumberUtils.isBiggerThan(bd, bdToCmp)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Computes price × quantity × 100 / (100 + tax), and a null tax counts as 0. For price 61,
	 * quantity 2 and tax 22 this is 122 × 100/122 = 100. The ratio 100/(100 + tax) is divided
	 * first, so its rounding by NumberUtils.divide carries into the product.
	 */
	public static BigDecimal calculatePriceByQuantityAndTax(BigDecimal originalPrice, BigDecimal quantity, BigDecimal tax) {
		BigDecimal price = NumberUtils.multiply(originalPrice, quantity);
		BigDecimal taxPlus100 = NumberUtils.zeroIfNull(tax).add(Const.ONE_HUNDRED);
		return price.multiply(CommonUtils.divide(Const.ONE_HUNDRED, taxPlus100));
	}
	
	/**
	 * Finds the ColumnData whose column name matches after trimming. It then drops the first three
	 * characters of its method name as the get prefix to form the property name.
	 */
	public static String getPropertyNameFromColumnData(Locale locale, List<ColumnData> entityColumnData, String columnName) {
		for(ColumnData columnData : entityColumnData) {
			if(StringUtils.areTrimmedStrEql(columnData.getColumnName(), columnName)) {
				String propertyName = columnData.getMethodName().substring(3);
				// When the second character is upper case the name is kept as is, e.g. getXPos
				// gives XPos; otherwise the first letter is lowered, e.g. getLength gives length.
				// A one-letter rest stays upper case.
				if(propertyName.length() == 1 || Character.isUpperCase(propertyName.charAt(1))) {
					return propertyName;
				}else {
					return StringUtils.lowerCaseFirstLetter(locale, propertyName);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the factor 1 − p/100 at 13 decimal places, e.g. 15 gives 0.85 and null gives 1.
	 * getNetPrice multiplies by this factor and getNetPriceWithDiscount divides by it.
	 */
	public static BigDecimal getOneMinusPercentageValue(BigDecimal percentage) {
		return BigDecimal.ONE
				.subtract(NumberUtils.zeroIfNull(percentage).divide(Const.ONE_HUNDRED, 13, RoundingMode.HALF_EVEN));
	}
	
	/**
	 * Returns 1 + p/100 at the same scale, e.g. 22 gives 1.22.
	 */
	public static BigDecimal getOnePlusPercentageValue(BigDecimal percentage) {
		return BigDecimal.ONE
				.add(NumberUtils.zeroIfNull(percentage).divide(Const.ONE_HUNDRED, 13, RoundingMode.HALF_EVEN));
	}
	
	public static BigDecimal getReducedValueByPercentage(BigDecimal value, BigDecimal percentage) {
		// Fixes the scale at 13 decimal places, the same scale the factor helpers above use.
		return NumberUtils.getReducedValueByPercentage(value, percentage, 13);
	}
	
	public static BigDecimal getIncreasedValueByPercentage(BigDecimal value, BigDecimal percentage) {
		return NumberUtils.getIncreasedValueByPercentage(value, percentage, 13);
	}
	
	/**
	 * INCREASE and DECREASE pick the matching percentage helper. Any other rate type, including
	 * null, returns the value unchanged.
	 */
	public static BigDecimal getValueByRateTypeAndPercentage(BigDecimal value, RateType rateType, BigDecimal percentage) {
		if(rateType == RateType.INCREASE) {
			return getIncreasedValueByPercentage(value, percentage);
		}else if(rateType == RateType.DECREASE) {
			return getReducedValueByPercentage(value, percentage);
		}else {
			return value;
		}
	}
	
	public static BigDecimal getValueByPercentage(BigDecimal value, BigDecimal percentage) {
		return NumberUtils.getValueByPercentage(value, percentage);
	}
	
	/**
	 * Integer division drops the remainder, so 90 minutes gives 1 and the zone id "Etc/GMT+1", and
	 * −30 gives 0 and "Etc/GMT+0". Negative hours already carry their minus sign, so only zero and
	 * positive values get a plus. A null offset gives the JVM default zone.
	 */
	public static TimeZone getTimeZoneByOffsetInMinutes(Integer offsetInMinutes) {
		if(offsetInMinutes == null) {
			return TimeZone.getDefault();
		}
		int timezoneOffsetInHours = offsetInMinutes / 60;
		String timeZone = "Etc/GMT";
		if(timezoneOffsetInHours >= 0) {
			timeZone += "+";
		}
		return TimeZone.getTimeZone(timeZone + timezoneOffsetInHours);
	}
	
	/**
	 * Applies margin, then discount, then tax as factors to price × quantity. For example, 100 × 1
	 * with margin 20, discount 10 and tax 22 gives 100 × 1.2 × 0.9 × 1.22 = 131.76. Every step
	 * multiplies, so their order does not change the exact product.
	 */
	public static BigDecimal calculateFinalPrice(BigDecimal price, BigDecimal kolicina, BigDecimal rabat, BigDecimal marza, BigDecimal davStopnja) {
		BigDecimal result = NumberUtils.multiply(price, kolicina);
		result = result.multiply(BigDecimal.ONE.add(CommonUtils.divide(marza, Const.ONE_HUNDRED)));
		result = result.multiply(BigDecimal.ONE.subtract(CommonUtils.divide(rabat, Const.ONE_HUNDRED)));
		result = result.multiply(BigDecimal.ONE.add(CommonUtils.divide(davStopnja, Const.ONE_HUNDRED)));
		return result;
	}
	
	/**
	 * Works like the overload above, then adds a fixed tax amount on top; a null taxAmount adds
	 * nothing.
	 */
	public static BigDecimal calculateFinalPrice(BigDecimal price, BigDecimal kolicina, BigDecimal rabat, BigDecimal marza, BigDecimal davStopnja,
			BigDecimal taxAmount) {
		BigDecimal result = NumberUtils.multiply(price, kolicina);
		result = result.multiply(BigDecimal.ONE.add(CommonUtils.divide(marza, Const.ONE_HUNDRED)));
		result = result.multiply(BigDecimal.ONE.subtract(CommonUtils.divide(rabat, Const.ONE_HUNDRED)));
		result = result.multiply(BigDecimal.ONE.add(CommonUtils.divide(davStopnja, Const.ONE_HUNDRED)));
		result = result.add(NumberUtils.zeroIfNull(taxAmount));
		return result;
	}
	
	/**
	 * Each discount is applied in turn to the result of the one before, starting from 1. What
	 * remains is subtracted from 1 and scaled by 100 to give a single percentage.
	 */
	public static BigDecimal calculateFinalDiscountFromDiscounts(BigDecimal discount1, BigDecimal discount2, BigDecimal discount3) {
		BigDecimal multipliedDiscounts = CommonUtils.getReducedValueByPercentage(BigDecimal.ONE, discount1);
		multipliedDiscounts = CommonUtils.getReducedValueByPercentage(multipliedDiscounts, discount2);
		multipliedDiscounts = CommonUtils.getReducedValueByPercentage(multipliedDiscounts, discount3);
		return BigDecimal.ONE.subtract(multipliedDiscounts).multiply(Const.ONE_HUNDRED);
	}
	
	/**
	 * A dateTo that Utils.isMidnight rejects is truncated and moved forward one day. A value
	 * already at midnight is returned as the same object.
	 */
	public static Date getTruncDateTo(Date dateTo) {
		if(!Utils.isMidnight(dateTo)) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(Utils.truncDate(dateTo), 1);
		}else {
			return dateTo;
		}
	}
	
	/**
	 * Multiplies the amount by 1 − p/100 for each of the three discounts and the provision. For
	 * example, 100 with discount1 10 and the rest null gives 100 × 0.9 = 90.
	 */
	public static BigDecimal getNetPrice(
			BigDecimal amount, 
			BigDecimal discount1, BigDecimal discount2, BigDecimal discount3,
			BigDecimal provision) {
		return NumberUtils.multiply(
				amount, 
				getOneMinusPercentageValue(discount1),
				getOneMinusPercentageValue(discount2),
				getOneMinusPercentageValue(discount3),
				getOneMinusPercentageValue(provision)); 
	}
	
	/**
	 * The inverse of getNetPrice: it divides by the same four factors, so 90 with discount1 10
	 * returns 100.
	 */
	public static BigDecimal getNetPriceWithDiscount(BigDecimal amount,
			BigDecimal discount1, BigDecimal discount2, BigDecimal discount3,
			BigDecimal provision) {
		BigDecimal result = CommonUtils.divide(amount, getOneMinusPercentageValue(discount1));
		result = CommonUtils.divide(result, getOneMinusPercentageValue(discount2));
		result = CommonUtils.divide(result, getOneMinusPercentageValue(discount3));
		result = CommonUtils.divide(result, getOneMinusPercentageValue(provision));
		return result;
	}
	
	/**
	 * Computes gross × 100 / (100 + tax), e.g. 122 with tax 22 gives 100. A null tax gives the
	 * gross price back.
	 */
	public static BigDecimal getNetPriceFromGrossPrice(BigDecimal grossPrice, BigDecimal tax) {
		return CommonUtils.divide(NumberUtils.multiply(Const.ONE_HUNDRED, grossPrice), NumberUtils.zeroIfNull(tax).add(Const.ONE_HUNDRED));
	}
	
	/**
	 * The fixed tax amount is removed before the percentage, so gross 132 with 22% and an amount
	 * of 10 gives 12200/122 = 100. grossPrice must not be null, because subtract is called on it
	 * directly.
	 */
	public static BigDecimal getNetPriceFromGrossPrice(BigDecimal grossPrice, BigDecimal taxPercentage, BigDecimal taxAmount) {
		return CommonUtils.divide(NumberUtils.multiply(Const.ONE_HUNDRED, grossPrice.subtract(NumberUtils.zeroIfNull(taxAmount))), NumberUtils.zeroIfNull(taxPercentage).add(Const.ONE_HUNDRED));
	}
	
	/**
	 * Removes tax first, then undoes the discounts and provision through getNetPriceWithDiscount.
	 */
	public static BigDecimal getNetPriceWithDiscountsFromGrossPrice(BigDecimal grossPrice, BigDecimal tax,
			BigDecimal discount1, BigDecimal discount2, BigDecimal discount3,
			BigDecimal provision) {
		BigDecimal netPrice = CommonUtils.getNetPriceFromGrossPrice(grossPrice, tax);
		return CommonUtils.getNetPriceWithDiscount(netPrice, discount1, discount2, discount3, provision);
	}
	
	/**
	 * Computes net + net × tax/100, e.g. 100 with tax 22 gives 122.
	 */
	public static BigDecimal getGrossPriceFromNetPrice(BigDecimal netPrice, BigDecimal tax) {
		return NumberUtils.zeroIfNull(netPrice).add(
				NumberUtils.multiply(netPrice, CommonUtils.divide(NumberUtils.zeroIfNull(tax), Const.ONE_HUNDRED)));
	}
	
	/**
	 * Adds the fixed tax amount after the percentage, the reverse of the three-argument
	 * getNetPriceFromGrossPrice, so 100 with 22% and 10 gives 132.
	 */
	public static BigDecimal getGrossPriceFromNetPrice(BigDecimal netPrice, BigDecimal taxPercentage, BigDecimal taxAmount) {
		return NumberUtils.zeroIfNull(netPrice).add(
				NumberUtils.multiply(netPrice, CommonUtils.divide(NumberUtils.zeroIfNull(taxPercentage), Const.ONE_HUNDRED))).add(NumberUtils.zeroIfNull(taxAmount));
	}
	
	/**
	 * A null MNnstomar counts as no tax, so the gross price comes back unchanged.
	 */
	public static BigDecimal getNetPriceFromGrossPriceAndMNnstomar(BigDecimal grossPrice, MNnstomar mnnstomar) {
		return getNetPriceFromGrossPrice(grossPrice, mnnstomar == null ? BigDecimal.ZERO : mnnstomar.getDavek());
	}
	
	/**
	 * Turns the table name into a class name by camel-casing it and upper-casing the first letter,
	 * then reads that class through getColumnDataForClass. A blank name gives an empty list.
	 */
	public static List<ColumnData> getColumnDataListForTable(Locale locale, String tableName) {
		if(StringUtils.isBlank(tableName)) {
			return new ArrayList<>();
		}
		
		String entityName = StringUtils.upperCaseFirstLetter(
				locale, StringUtils.convertUnderscoreSeparatedStringToCamelCase(tableName));
		
		Class<?> entityClass;
		try {
			// Only the si.galsavo.mm.entities package is searched. A table without a matching class is
			// logged and yields an empty list.
			entityClass = Class.forName("si.galsavo.mm.entities." + entityName);
		} catch (ClassNotFoundException e) {
			Logger.log(e);
			return new ArrayList<>();
		}
		return getColumnDataForClass(entityClass);
	}
	
	/**
	 * The base address gets a trailing slash appended by addTrailingStringWithExistanceCheck
	 * before the fixed REST path. For example, base "srv" and method "m" give
	 * "srv/MarinaMasterRest/rest/marina/m".
	 */
	public static final String getURLAddressForRestMethod(String globalServerAddress, String methodName) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(StringUtils.addTrailingStringWithExistanceCheck(globalServerAddress, "/"));
		urlBuilder.append("MarinaMasterRest").append("/").append("rest").append("/");
		urlBuilder.append("marina").append("/").append(methodName);
		return urlBuilder.toString();
	}
	
	/**
	 * Uses the same base handling, followed by the fixed web application segment and the given
	 * path.
	 */
	public static final String getURLAddressForWebApplicationPath(String globalServerAddress, String applicationPath) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(StringUtils.addTrailingStringWithExistanceCheck(globalServerAddress, "/"));
		urlBuilder.append("MarinaMasterWeb").append("/").append(applicationPath);
		return urlBuilder.toString();
	}
	
	/**
	 * Converts a length with the static factor: multiplied when the configured unit is METER,
	 * divided otherwise. Null stays null, and the settings are read again on every call.
	 */
	public static BigDecimal getDualMeasureValue(BigDecimal originalValue) {
		MeasurementUnit measurementUnit = MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic);
		return originalValue == null ? null : measurementUnit == MeasurementUnit.METER ? NumberUtils.multiply(originalValue, SettingsEJB.secondLengthMeasureFactorStatic) :
			CommonUtils.divide(originalValue, SettingsEJB.secondLengthMeasureFactorStatic);
	}
	
	/**
	 * Treats the input as meters. With METER configured it is returned as is; otherwise it is
	 * multiplied by the factor.
	 */
	public static BigDecimal getDualMeasureValueForMeterInputValue(BigDecimal meterInputValue) {
		MeasurementUnit measurementUnit = MeasurementUnit.fromCode(SettingsEJB.measurementUnitStatic);
		return meterInputValue == null ? null : measurementUnit == MeasurementUnit.METER ? meterInputValue :
			NumberUtils.multiply(meterInputValue, SettingsEJB.secondLengthMeasureFactorStatic);
	}
	
	/**
	 * Writes the bytes under a new random directory. The file name is first resolved canonically
	 * against that directory. A name that leads outside it, such as one with "../", or that
	 * resolves to the directory itself, such as an empty name, raises an IOException before
	 * anything is written.
	 */
	public static File getFileFromFileByteData(FileByteData fileByteData) throws IOException {
		String directoryPath = getUniqueTemporaryDirectoryPath();
		File directory = new File(directoryPath).getCanonicalFile();
		File targetFile = new File(directory, StringUtils.emptyIfNull(fileByteData.getFilename())).getCanonicalFile();
		if(!targetFile.toPath().startsWith(directory.toPath()) || targetFile.equals(directory)) {
			throw new IOException("Invalid file name: " + fileByteData.getFilename());
		}
		// The write uses the plain directory string plus the original file name, which the check
		// above has accepted.
		return FileUtils.convertByteArrayToFile(fileByteData.getFileData(), directoryPath + fileByteData.getFilename());
	}
	
	/**
	 * The path is relative to the process working directory and ends with a separator, so a file
	 * name can be appended directly. The random UUID gives each call its own directory.
	 */
	public static String getUniqueTemporaryDirectoryPath() {
		return "../temp/" + UUID.randomUUID().toString() + File.separator;
	}
	
	public static String getUniqueUploadDirectoryPath() {
		return "../uploads/" + UUID.randomUUID().toString() + File.separator;
	}
	
	/**
	 * String and null values never touch the proxy, but numbers and date types are formatted with
	 * marinaProxy.getLocale(), so the proxy must be non-null for them. Subclasses of Date take the
	 * Date branch, and anything else falls back to toString.
	 */
	public static String getStringFromValue(MarinaProxy marinaProxy, Object value) {
		if(Objects.isNull(value)) {
			return null;
		}else if(value instanceof String) {
			return (String)value;
		}else if(value instanceof Number) {
			return FormatUtils.formatNumberByLocale((Number)value, marinaProxy.getLocale());
		}else if(value instanceof Date) {
			return FormatUtils.formatDateByLocale((Date)value, marinaProxy.getLocale());
		}else if(value instanceof LocalDate) {
			return FormatUtils.formatLocalDateWithShortStyleByLocale((LocalDate)value, marinaProxy.getLocale());
		}else if(value instanceof LocalDateTime) {
			return FormatUtils.formatLocalDateTimeWithShortStyleByLocale((LocalDateTime)value, marinaProxy.getLocale());
		}else {
			return value.toString();
		}
	}
	
	/**
	 * A null dimension gives zero. A fixed tolerance type adds the tolerance as an absolute
	 * amount, e.g. 12 with 1 gives 13; any other type treats it as a percentage, and a null
	 * tolerance is passed on as null. toleranceType must not be null.
	 */
	public static BigDecimal getModifiedDimensionByTolerance(BigDecimal dimension,Integer dimensionTolerance, DimensionType toleranceType) {
		if(Objects.isNull(dimension)) {
			return BigDecimal.ZERO;
		}
		if(toleranceType.isFixed()) {
			return dimension.add(new BigDecimal(NumberUtils.zeroIfNull(dimensionTolerance)));
		}else {
			return NumberUtils.getIncreasedValueByPercentage(dimension, Objects.isNull(dimensionTolerance) ? null : new BigDecimal(dimensionTolerance), 13);
		}
	}

	/**
	 * Follows the cause chain until it finds a message that is neither null nor blank after
	 * trimming. If none has one, the deepest cause's message is returned, and that can be null or
	 * blank.
	 */
	public static String getFirstNonEmptyExceptionMessage(Exception ex) {
		Throwable throwable = ex;
		String message = throwable.getMessage();
		while (throwable.getCause()!=null && (message == null || message.trim().equals(""))) {
			throwable = throwable.getCause();
			message = throwable.getMessage();
		}
		return message;
	}

	/**
	 * Returns the name of the first ##NAME### tag in the value, or null when the value holds no
	 * complete tag.
	 */
	public static String getTagName(String value) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		int start = value.indexOf(Config.TEMPLATE_TAG_START);
		if (start < 0) {
			return null;
		}
		// The end marker is searched only after the start marker, so characters of the start
		// marker are never taken as the end.
		start += Config.TEMPLATE_TAG_START.length();
		int end = value.indexOf(Config.TEMPLATE_TAG_END, start);
		return end < 0 ? null : value.substring(start, end);
	}

	/**
	 * These three wrappers sum one amount of the VSaldkont rows through
	 * getTotalAmountFromSaldkontList: outstanding, invoice and payment, in that order.
	 */
	public static BigDecimal getTotalOutstandingAmountFromSaldkontList(List<VSaldkont> saldkontList) {
		return getTotalAmountFromSaldkontList(saldkontList, VSaldkont::getOutstanding);
	}

	public static BigDecimal getTotalInvoiceAmountFromSaldkontList(List<VSaldkont> saldkontList) {
		return getTotalAmountFromSaldkontList(saldkontList, VSaldkont::getInvoiceAmount);
	}

	public static BigDecimal getTotalPaymentAmountFromSaldkontList(List<VSaldkont> saldkontList) {
		return getTotalAmountFromSaldkontList(saldkontList, VSaldkont::getPaymentAmount);
	}

	// Null amounts count as zero, and a null or empty list gives zero.
	private static BigDecimal getTotalAmountFromSaldkontList(List<VSaldkont> saldkontList, Function<VSaldkont, BigDecimal> amount) {
		BigDecimal total = BigDecimal.ZERO;
		if (Objects.nonNull(saldkontList)) {
			for (VSaldkont saldkont : saldkontList) {
				total = NumberUtils.sum(total, amount.apply(saldkont));
			}
		}
		return total;
	}

	/**
	 * The markup of the sale price over the purchase price in percent, as SArtikli computes its
	 * margin: purchase 80 and sale 100 give 25. Null when the purchase price is missing or zero.
	 */
	public static BigDecimal calculateMarginPercentage(BigDecimal purchaseNetAmount, BigDecimal saleNetAmount) {
		if (Objects.isNull(purchaseNetAmount) || Objects.isNull(saleNetAmount)) {
			return null;
		}
		// Both amounts are scaled by 100 before subtracting, so dividing by purchaseNetAmount
		// yields a percentage directly.
		BigDecimal difference = NumberUtils.subtract(NumberUtils.multiply(saleNetAmount, Const.ONE_HUNDRED),
				NumberUtils.multiply(purchaseNetAmount, Const.ONE_HUNDRED));
		return NumberUtils.divide(difference, purchaseNetAmount);
	}

	// The name of a berth of the object's type, e.g. "Office" for an office building; "Berth" when
	// the type names none.
	public static String getBerthNameFromObject(MarinaProxy marinaProxy, Nnobjekt nnobjekt) {
		// A null object is passed on as a null type, which getBerthNameFromObjectType resolves to
		// its default key.
		return getBerthNameFromObjectType(marinaProxy, Objects.isNull(nnobjekt) ? null : nnobjekt.getNnobjektObjectType());
	}

	public static String getBerthNameFromObjectType(MarinaProxy marinaProxy, NnobjektObjectType objectType) {
		// The key falls back to BERTH_NS when the type is null or its key is blank. Unlike the
		// proxy-or-default helpers, marinaProxy itself must not be null here.
		String transKey = Objects.isNull(objectType) ? null : objectType.getBerthTransKey();
		return marinaProxy.getTranslation(StringUtils.isBlank(transKey) ? "BERTH_NS" : transKey);
	}

	// The name of a dock of the object's type; "Pier" when the type names none.
	public static String getDockNameFromObjectType(MarinaProxy marinaProxy, NnobjektObjectType objectType) {
		String transKey = Objects.isNull(objectType) ? null : objectType.getDockTransKey();
		return marinaProxy.getTranslation(StringUtils.isBlank(transKey) ? "PIER_NS" : transKey);
	}

	public static String getDockNameFromDockType(MarinaProxy marinaProxy, NnpomolType dockType) {
		// Uses the same PIER_NS fallback as getDockNameFromObjectType, but takes the key from an
		// NnpomolType.
		String transKey = Objects.isNull(dockType) ? null : dockType.getDockTransKey();
		return marinaProxy.getTranslation(StringUtils.isBlank(transKey) ? "PIER_NS" : transKey);
	}
	
}
