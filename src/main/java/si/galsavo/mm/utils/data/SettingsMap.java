/*
 * Reads and writes typed settings held as strings in a map keyed by SNastavitvePK, whose filter,
 * sekcija and naziv parts come from the names of three enums. Each type has three entry points:
 * the MarinaMarina form fixes both filter and section to MARINA, the Marina form fixes only the
 * filter, and the general form takes all three and does the work. Getters parse the stored text
 * or, when it is blank or absent, fall back to the naziv's default value. Setters write a text
 * form and store an empty string for null.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.SNastavitve;
import si.galsavo.mm.entities.SNastavitvePK;
import si.galsavo.mm.enums.SNastavitveFilter;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;

public class SettingsMap {

	/**
	 * The constructor keeps the caller's map itself, not a copy, so writes made here are visible
	 * to the caller and any outside change to the map shows up in later reads.
	 */
	private Map<SNastavitvePK, String> settingsMap;
	
	public SettingsMap(Map<SNastavitvePK, String> settingsMap) {
		this.settingsMap = settingsMap;
	}
	
	/**
	 * Adds or overwrites one entry per item under its own id, passing each value through
	 * StringUtils.emptyIfNull. Keys already in the map that are absent from the list are kept, and
	 * a null list throws NullPointerException.
	 */
	public void refreshEntriesFromSettingsList(List<SNastavitve> settings) {
		for (SNastavitve setting : settings) {
			settingsMap.put(setting.getId(), StringUtils.emptyIfNull(setting.getVrednost()));
		}
	}

	private String getSetting(SNastavitvePK key) {
		return settingsMap.get(key);
	}
	
	private String getSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv naziv) {
		SNastavitvePK key = getSNastavitveKeyFromFilterSekcijaAndNaziv(filter, sekcija, naziv);
		return getSetting(key);
	}
	
	/**
	 * A fresh key object is built for every lookup and store, so a hit depends on SNastavitvePK
	 * comparing keys by these three names rather than by identity.
	 */
	private SNastavitvePK getSNastavitveKeyFromFilterSekcijaAndNaziv(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv naziv) {
		SNastavitvePK key = new SNastavitvePK();
		key.setFilter(filter.getName());
		key.setSekcija(sekcija.getName());
		key.setNaziv(naziv.getName());
		return key;
	}
	
	private void setSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv naziv, String value) {
		SNastavitvePK key = getSNastavitveKeyFromFilterSekcijaAndNaziv(filter, sekcija, naziv);
		settingsMap.put(key, value);
	}

	/**
	 * Writes every entry to standard output, one line per entry, using the key's toString.
	 */
	public void printAllSettings() {
		settingsMap.forEach((key, value) -> System.out.println(key + ": " + value));
	}
	
	public String getMarinaMarinaStringSetting(SNastavitveNaziv setting) {
		return getMarinaStringSetting(SNastavitveSekcija.MARINA, setting);
	}
	
	public String getMarinaStringSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		return getStringSetting(SNastavitveFilter.MARINA, sekcija, setting);
	}

	/**
	 * A missing key gives null and so, like blank text, returns the default. The cast means a
	 * naziv whose default is not a String throws ClassCastException here, and the other typed
	 * getters follow the same pattern with their own cast.
	 */
	public String getStringSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		String value = getSetting(filter, sekcija, setting);
		return StringUtils.isNotBlank(value) ? value : (String) setting.getDefaultValue();
	}
	
	public void setMarinaMarinaStringSetting(SNastavitveNaziv setting, String value) {
		setMarinaStringSetting(SNastavitveSekcija.MARINA, setting, value);
	}
	
	public void setMarinaStringSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting, String value) {
		setStringSetting(SNastavitveFilter.MARINA, sekcija, setting, value);
	}

	/**
	 * Null becomes an empty string, so a later get returns the default rather than null.
	 */
	public void setStringSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting, String value) {
		setSetting(filter, sekcija, setting, StringUtils.emptyIfNull(value));
	}
	
	public Integer getMarinaMarinaIntegerSetting(SNastavitveNaziv setting) {
		return getMarinaIntegerSetting(SNastavitveSekcija.MARINA, setting);
	}
	
	public Integer getMarinaIntegerSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		return getIntegerSetting(SNastavitveFilter.MARINA, sekcija, setting);
	}
	
	/**
	 * Parsing is left to StringUtils.getIntegerFromStr, and only blank text reaches the default,
	 * so stored text that does not parse returns whatever that method gives for it.
	 */
	public Integer getIntegerSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		String value = getSetting(filter, sekcija, setting);
		return StringUtils.isNotBlank(value) ? StringUtils.getIntegerFromStr(value) : (Integer) setting.getDefaultValue();
	}
	
	public void setMarinaMarinaIntegerSetting(SNastavitveNaziv setting, Integer value) {
		setMarinaIntegerSetting(SNastavitveSekcija.MARINA, setting, value);
	}
	
	public void setMarinaIntegerSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting, Integer value) {
		setIntegerSetting(SNastavitveFilter.MARINA, sekcija, setting, value);
	}

	/**
	 * Null is stored as an empty string, which a later getIntegerSetting turns back into the
	 * default; for example, after setting null, a naziv with default 5 reads back as 5.
	 */
	public void setIntegerSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting, Integer value) {
		setSetting(filter, sekcija, setting, Objects.isNull(value) ? "" : value.toString());
	}
	
	public Long getMarinaMarinaLongSetting(SNastavitveNaziv setting) {
		return getMarinaLongSetting(SNastavitveSekcija.MARINA, setting);
	}
	
	public Long getMarinaLongSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		return getLongSetting(SNastavitveFilter.MARINA, sekcija, setting);
	}
	
	public Long getLongSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		String value = getSetting(filter, sekcija, setting);
		return StringUtils.isNotBlank(value) ? StringUtils.getLongFromStr(value) : (Long) setting.getDefaultValue();
	}
	
	public void setMarinaMarinaLongSetting(SNastavitveNaziv setting, Long value) {
		setMarinaLongSetting(SNastavitveSekcija.MARINA, setting, value);
	}
	
	public void setMarinaLongSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting, Long value) {
		setLongSetting(SNastavitveFilter.MARINA, sekcija, setting, value);
	}

	public void setLongSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting, Long value) {
		setSetting(filter, sekcija, setting, Objects.isNull(value) ? "" : value.toString());
	}
	
	public BigDecimal getMarinaMarinaBigDecimalSetting(SNastavitveNaziv setting) {
		return getMarinaBigDecimalSetting(SNastavitveSekcija.MARINA, setting);
	}
	
	public BigDecimal getMarinaBigDecimalSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		return getBigDecimalSetting(SNastavitveFilter.MARINA, sekcija, setting);
	}
	
	public BigDecimal getBigDecimalSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		String value = getSetting(filter, sekcija, setting);
		// Commas are turned into dots before parsing, so stored "12,5" is read as 12.5. The setter
		// writes BigDecimal.toString, which uses a dot.
		return StringUtils.isNotBlank(value) ? StringUtils.getBigDecimalFromStr(value.replaceAll(",", ".")) : (BigDecimal) setting.getDefaultValue();
	}
	
	public void setMarinaMarinaBigDecimalSetting(SNastavitveNaziv setting, BigDecimal value) {
		setMarinaBigDecimalSetting(SNastavitveSekcija.MARINA, setting, value);
	}
	
	public void setMarinaBigDecimalSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting, BigDecimal value) {
		setBigDecimalSetting(SNastavitveFilter.MARINA, sekcija, setting, value);
	}

	public void setBigDecimalSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting, BigDecimal value) {
		setSetting(filter, sekcija, setting, Objects.isNull(value) ? "" : value.toString());
	}
	
	public Boolean getMarinaMarinaBooleanSetting(SNastavitveNaziv setting) {
		return getMarinaBooleanSetting(SNastavitveSekcija.MARINA, setting);
	}
	
	public Boolean getMarinaBooleanSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		return getBooleanSetting(SNastavitveFilter.MARINA, sekcija, setting);
	}

	/**
	 * Booleans are kept as integer text. After parsing, 1 gives true, while any other number, such
	 * as 0 or 2, gives false, as does text for which the parser returns null. Only blank text
	 * falls back to the default.
	 */
	public Boolean getBooleanSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		String value = getSetting(filter, sekcija, setting);
		if(StringUtils.isNotBlank(value)) {
			Integer retVal = StringUtils.getIntegerFromStr(value);
			return Objects.nonNull(retVal) ? retVal.intValue() == 1 : false;
		}
		return (Boolean) setting.getDefaultValue();
	}
	
	public void setMarinaMarinaBooleanSetting(SNastavitveNaziv setting, Boolean value) {
		setMarinaBooleanSetting(SNastavitveSekcija.MARINA, setting, value);
	}
	
	public void setMarinaBooleanSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting, Boolean value) {
		setBooleanSetting(SNastavitveFilter.MARINA, sekcija, setting, value);
	}

	public void setBooleanSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting, Boolean value) {
		// Writes "1" for true, "0" for false and an empty string for null, matching what
		// getBooleanSetting reads.
		setSetting(filter, sekcija, setting, Objects.isNull(value) ? "" : value.booleanValue() ? "1" : "0");
	}
	
	public Date getMarinaMarinaDateSetting(SNastavitveNaziv setting) {
		return getMarinaDateSetting(SNastavitveSekcija.MARINA, setting);
	}
	
	public Date getMarinaDateSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		return getDateSetting(SNastavitveFilter.MARINA, sekcija, setting);
	}

	public Date getDateSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		String value = getSetting(filter, sekcija, setting);
		return StringUtils.isNotBlank(value) ? StringUtils.getDateFromStrSetting(value) : (Date) setting.getDefaultValue();
	}
	
	public void setMarinaMarinaDateSetting(SNastavitveNaziv setting, Date value) {
		setMarinaDateSetting(SNastavitveSekcija.MARINA, setting, value);
	}
	
	public void setMarinaDateSetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting, Date value) {
		setDateSetting(SNastavitveFilter.MARINA, sekcija, setting, value);
	}

	/**
	 * The text form comes from StringUtils.getStringFromDateSetting and is read back by
	 * getDateFromStrSetting, so the two must keep one format between them.
	 */
	public void setDateSetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting, Date value) {
		setSetting(filter, sekcija, setting, Objects.isNull(value) ? "" : StringUtils.getStringFromDateSetting(value));
	}
	
	public String[] getMarinaMarinaStringArraySetting(SNastavitveNaziv setting) {
		return getMarinaStringArraySetting(SNastavitveSekcija.MARINA, setting);
	}
	
	public String[] getMarinaStringArraySetting(SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		return getStringArraySetting(SNastavitveFilter.MARINA, sekcija, setting);
	}

	/**
	 * Splits on commas and trims each piece, so "a, b ,c" gives [a, b, c]. Empty pieces in the
	 * middle are kept, as in "a,,b" giving [a, , b], while String.split drops trailing empty ones,
	 * so "a,b," gives [a, b].
	 */
	public String[] getStringArraySetting(SNastavitveFilter filter, SNastavitveSekcija sekcija, SNastavitveNaziv setting) {
		String value = getSetting(filter, sekcija, setting);
		if (StringUtils.isBlank(value)) {
			return (String[]) setting.getDefaultValue();
		}
		String[] strArray = value.split(",");
		for (int i = 0; i < strArray.length; i++) {
			strArray[i] = strArray[i].trim();
		}
		return strArray;
	}	
}
