/*
 * Describes one parameter of a report, stored as a row of POROCILA_PAR through JPA property
 * access, and carries the values a user enters for it at run time in transient properties. The
 * class-level annotations give the persistence layer its lookup queries and give the generic table
 * and form builders their column and field layout, keyed by the property-name constants. Coded
 * string and integer columns are turned into the nested enums on demand, and each fromCode falls
 * back to a default member when a code is not recognised. Helper methods derive the value used in
 * a filter, the SQL placeholder name, the parsed default value and whether a data-source mapping
 * is complete.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.ReportTag;

@Entity
@Table(name = "POROCILA_PAR")
@NamedQueries({
	// Only this query sorts, by sortiranje ascending; the two IN-list queries leave the order
	// unspecified, and the visible variant keeps only rows with vidno equal to 1, the value the
	// form check box writes when it is checked.
	@NamedQuery(name=PorocilaPar.QUERY_NAME_GET_ALL_BY_ID_POROCILA, query="SELECT P FROM PorocilaPar P "
			+ "WHERE P.idPorocila = :idPorocila ORDER BY P.sortiranje ASC"),
	@NamedQuery(name=PorocilaPar.QUERY_NAME_GET_ALL_BY_ID_POROCILA_AND_TIP_PAR_LIST, query="SELECT P FROM PorocilaPar P "
			+ "WHERE P.idPorocila = :idPorocila "
			+ "AND P.tipPar IN :tipParList"),
	@NamedQuery(name=PorocilaPar.QUERY_NAME_GET_ALL_VISIBLE_BY_ID_POROCILA_AND_TIP_PAR_LIST, query="SELECT P FROM PorocilaPar P "
			+ "WHERE P.idPorocila = :idPorocila "
			+ "AND P.vidno = 1 "
			+ "AND P.tipPar IN :tipParList"),
	@NamedQuery(name=PorocilaPar.QUERY_NAME_GET_MAX_STANDARD_ID_POROCILA, query="SELECT COALESCE(MAX(P.idParametra), 1) "
			+ "FROM PorocilaPar P WHERE P.idParametra < 1000000 "),
	@NamedQuery(name=PorocilaPar.QUERY_NAME_GET_MAX_CLIENT_ID_POROCILA, query="SELECT COALESCE(MAX(P.idParametra), 1000000) "
			+ "FROM PorocilaPar P WHERE P.idParametra >= 1000000 "),
})
@TablePropertiesSets(tablePropertiesSets = {@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = PorocilaPar.NASLOV_PAR, captionKey = "NAME_NS", position = 10),
		@TableProperties(propertyId = PorocilaPar.POLJE, captionKey = "FIELD_NAME_NS", position = 20),
		@TableProperties(propertyId = PorocilaPar.SORTIRANJE, captionKey = "SORT_NS", position = 30),
		@TableProperties(propertyId = PorocilaPar.PRIVZETO, captionKey = "DEFAULT_NS", position = 40),
})})
@FormPropertiesSets(formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = PorocilaPar.NASLOV_PAR, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.POLJE, captionKey = "FIELD_NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.PREVERI, captionKey = "CHECK_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = PorocilaPar.TIP_PODATKA, captionKey = "DATA_NS", captionKey1 = "TYPE_NS", 
			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = PorocilaPar.PRIVZETO, captionKey = "DEFAULT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.NAZIV_PRG, captionKey = "NAME_NS", captionKey1 = "ID_NS", 
			fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.VIDNO, captionKey = "VISIBLE_A_1ST", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = Integer.class, checkBoxTrueAndFalseValue = {"1", "0"}),
		@FormProperties(propertyId = PorocilaPar.SORTIRANJE, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.NULL_SELECTION_CHECK, captionKey = "EMPTY_A_1SM", captionKey1 = "CHECK_NS", 
			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = PorocilaPar.KLJUC, captionKey = "ENABLE_SELECTION", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = PorocilaPar.TABELA, captionKey = "TABLE_NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.POLJEKLJUC, captionKey = "FIELD_NAME_NS", captionKey1 = "ID_NS", 
			fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.POLJEOPIS, captionKey = "FIELD_NAME_NS", captionKey1 = "DESCRIPTION_NS", 
			fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.TIPKLJUC, captionKey = "TYPE_NS", captionKey1 = "ID_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = PorocilaPar.TIPOPIS, captionKey = "TYPE_NS", captionKey1 = "DESCRIPTION_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = PorocilaPar.POLJE_INTERNI_OPIS, captionKey = "FIELD_NAME_NS", 
			captionKey1 = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PorocilaPar.FILTER, captionKey = "FILTER_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = PorocilaPar.SOURCE, captionKey = "DATA_NS", captionKey1 = "SOURCE_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = PorocilaPar.FIELD_NAMES, captionKey = "REPORT_NS", captionKey1 = "FIELD_NAME_NS", 
			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = PorocilaPar.DEFAULT_VALUE, captionKey = "DEFAULT_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
})})
public class PorocilaPar implements Serializable{

	private static final long serialVersionUID = 1L;
	
	// matches "{?name}" placeholders in the field definition
	private static final Pattern sqlParameterPattern = Pattern.compile("\\{\\?(.+?)\\}", Pattern.DOTALL);
	
	// Each constant is both the name attribute of one @NamedQuery above and the key to look that
	// query up by, so the declaration and its lookups stay in step only through these constants.
	public static final String QUERY_NAME_GET_ALL_BY_ID_POROCILA = "PorocilaPar.getAllByIdPorocila";
	public static final String QUERY_NAME_GET_ALL_BY_ID_POROCILA_AND_TIP_PAR_LIST = "PorocilaPar.getAllByIdPorocilaAndTipParList";
	public static final String QUERY_NAME_GET_ALL_VISIBLE_BY_ID_POROCILA_AND_TIP_PAR_LIST = "PorocilaPar.getAllVisibleByIdPorocilaAndTipParList";
	// The id space is split at 1000000: the standard query returns the highest id below it, or 1
	// when there is none, and the client query returns the highest id at or above it, or 1000000
	// when there is none.
	public static final String QUERY_NAME_GET_MAX_STANDARD_ID_POROCILA = "PorocilaPar.getAMaxStandardIdPorocila";
	public static final String QUERY_NAME_GET_MAX_CLIENT_ID_POROCILA = "PorocilaPar.getAMaxClientIdPorocila";
	
	// Property ids used by the table and form annotations; each equals the bean property name
	// behind its getter, for example naslovPar for getNaslovPar, and the annotations refer to
	// properties only through these ids.
	public static final String ID_PARAMETRA = "idParametra";
	public static final String FILTER = "filter";
	public static final String ID_POROCILA = "idPorocila";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KLJUC = "kljuc";
	public static final String NASLOV_PAR = "naslovPar";
	public static final String NAZIV_PRG = "nazivPrg";
	public static final String POLJE = "polje";
	public static final String POLJEKLJUC = "poljekljuc";
	public static final String POLJEOPIS = "poljeopis";
	public static final String PREVERI = "preveri";
	public static final String PRIVZETO = "privzeto";
	public static final String SORTIRANJE = "sortiranje";
	public static final String SOURCE = "source";
	public static final String TABELA = "tabela";
	public static final String TIP_PAR = "tipPar";
	public static final String TIP_PODATKA = "tipPodatka";
	public static final String TIPISKANJA = "tipiskanja";
	public static final String TIPKLJUC = "tipkljuc";
	public static final String TIPOPIS = "tipopis";
	public static final String VIDNO = "vidno";
	public static final String NULL_SELECTION_CHECK = "nullSelectionCheck";
	public static final String POLJE_INTERNI_OPIS = "poljeInterniOpis";
	public static final String PARAMETER_VALUE = "parameterValue";
	public static final String FIELD_NAMES = "fieldNames";
	public static final String DEFAULT_VALUE = "defaultValue";
	
	// Persistent state; from parameterValue down, the fields back @Transient getters and hold only
	// run-time input, so they are never written to the table.
	private Long idParametra;
	private String filter;
	private Long idPorocila;
	private String interniOpis;
	private String kljuc;
	private String naslovPar;
	private String nazivPrg;
	private String polje;
	private String poljekljuc;
	private String poljeopis;
	// Integer code of a ParamCheckType, read through getCheckType.
	private Integer preveri;
	// Raw default text: a ReportTag code, a date-offset tag read by getDaysFromDateTag, or a
	// literal that getDefaultValueBasedOnDataType parses.
	private String privzeto;
	private Integer sortiranje;
	// Code of a DataSourceType, resolved by DataSourceType.fromCode.
	private String source;
	private String tabela;
	// Code of a TipPar; the IN-list named queries filter on this column.
	private String tipPar;
	// Code of a TipPodatka, read through getDataType.
	private String tipPodatka;
	private String tipiskanja;
	private String tipkljuc;
	private String tipopis;
	private Integer vidno;
	private String nullSelectionCheck;
	private String poljeInterniOpis;
	private Object parameterValue;//param single value or from value
	private Object parameterValueFrom;  //between
	private Object parameterValueTo;    //between
	private String componentId; //from
	private String componentIdTo; //to ->between
	private Integer size;
	private List<Object> parameterValueList; //for one of
	private String fieldNames;
	private String defaultValue;
	
	@Id
	@Column(name = "ID_PARAMETRA")
	public Long getIdParametra() {
		return idParametra;
	}
	public void setIdParametra(Long idParametra) {
		this.idParametra = idParametra;
	}
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	@Column(name = "ID_POROCILA")
	public Long getIdPorocila() {
		return idPorocila;
	}
	public void setIdPorocila(Long idPorocila) {
		this.idPorocila = idPorocila;
	}
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	public String getKljuc() {
		return kljuc;
	}
	public void setKljuc(String kljuc) {
		this.kljuc = kljuc;
	}
	@Column(name = "NASLOV_PAR")
	public String getNaslovPar() {
		return naslovPar;
	}
	public void setNaslovPar(String naslovPar) {
		this.naslovPar = naslovPar;
	}
	@Column(name = "NAZIV_PRG")
	public String getNazivPrg() {
		return nazivPrg;
	}
	public void setNazivPrg(String nazivPrg) {
		this.nazivPrg = nazivPrg;
	}
	public String getPolje() {
		return polje;
	}
	public void setPolje(String polje) {
		this.polje = polje;
	}
	public String getPoljekljuc() {
		return poljekljuc;
	}
	public void setPoljekljuc(String poljekljuc) {
		this.poljekljuc = poljekljuc;
	}
	public String getPoljeopis() {
		return poljeopis;
	}
	public void setPoljeopis(String poljeopis) {
		this.poljeopis = poljeopis;
	}
	public Integer getPreveri() {
		return preveri;
	}
	public void setPreveri(Integer preveri) {
		this.preveri = preveri;
	}
	public String getPrivzeto() {
		return privzeto;
	}
	public void setPrivzeto(String privzeto) {
		this.privzeto = privzeto;
	}
	public Integer getSortiranje() {
		return sortiranje;
	}
	public void setSortiranje(Integer sortiranje) {
		this.sortiranje = sortiranje;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTabela() {
		return tabela;
	}
	public void setTabela(String tabela) {
		this.tabela = tabela;
	}
	@Column(name = "TIP_PAR")
	public String getTipPar() {
		return tipPar;
	}
	public void setTipPar(String tipPar) {
		this.tipPar = tipPar;
	}
	@Column(name = "TIP_PODATKA")
	public String getTipPodatka() {
		return tipPodatka;
	}
	public void setTipPodatka(String tipPodatka) {
		this.tipPodatka = tipPodatka;
	}
	public String getTipiskanja() {
		return tipiskanja;
	}
	public void setTipiskanja(String tipiskanja) {
		this.tipiskanja = tipiskanja;
	}
	public String getTipkljuc() {
		return tipkljuc;
	}
	public void setTipkljuc(String tipkljuc) {
		this.tipkljuc = tipkljuc;
	}
	public String getTipopis() {
		return tipopis;
	}
	public void setTipopis(String tipopis) {
		this.tipopis = tipopis;
	}
	public Integer getVidno() {
		return vidno;
	}
	public void setVidno(Integer vidno) {
		this.vidno = vidno;
	}
	@Column(name = "NULL_SELECTION_CHECK")
	public String getNullSelectionCheck() {
		return nullSelectionCheck;
	}
	public void setNullSelectionCheck(String nullSelectionCheck) {
		this.nullSelectionCheck = nullSelectionCheck;
	}
	@Column(name = "POLJE_INTERNI_OPIS")
	public String getPoljeInterniOpis() {
		return poljeInterniOpis;
	}
	public void setPoljeInterniOpis(String poljeInterniOpis) {
		this.poljeInterniOpis = poljeInterniOpis;
	}
	
	// True while idParametra is unset, that is, before this row has been given an id.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(this.idParametra);
	}
	
	@Transient
	public Object getParameterValue() {
		return parameterValue;
	}
	public void setParameterValue(Object parameterValue) {
		this.parameterValue = parameterValue;
	}
	
	// Adapts the entered value to the check type: ONE_OF with STRING or ACCOUNT data wraps it in
	// brackets, so "A,B" becomes "[A,B]"; LIKE lowercases it and surrounds it with asterisks, so
	// "Abc" becomes "*abc*"; every other case returns the value unchanged.
	@Transient
	public Object getParameterValueForFilter() {
		Object paramValue = parameterValue;
		// A null preveri skips both rewrites, so the raw value is returned.
		if (Objects.nonNull(preveri) && ParamCheckType.fromCode(preveri) == ParamCheckType.ONE_OF) {
			if (TipPodatka.fromCode(tipPodatka) == TipPodatka.STRING 
					|| TipPodatka.fromCode(tipPodatka) == TipPodatka.ACCOUNT) {
				// The cast needs parameterValue to be a String for these two data types; for other
				// data types, ONE_OF returns the value unwrapped.
				paramValue = new StringBuilder("[").append((String) parameterValue).append("]").toString(); 
			}
			return paramValue;
		} else if (Objects.nonNull(preveri) && ParamCheckType.fromCode(preveri) == ParamCheckType.LIKE) {
			paramValue = new StringBuilder("*").append(parameterValue.toString().toLowerCase()).append("*").toString();
			return paramValue;
		}
		return parameterValue;
	}
	
	@Transient
	public Object getParameterValueFrom() {
		return parameterValueFrom;
	}
	public void setParameterValueFrom(Object parameterValueFrom) {
		this.parameterValueFrom = parameterValueFrom;
	}
	
	@Transient
	public Object getParameterValueTo() {
		return parameterValueTo;
	}
	public void setParameterValueTo(Object parameterValueTo) {
		this.parameterValueTo = parameterValueTo;
	}
	
	@Transient
	public String getComponentId() {
		return componentId;
	}
	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}
	
	@Transient
	public String getComponentIdTo() {
		return componentIdTo;
	}
	public void setComponentIdTo(String componentIdTo) {
		this.componentIdTo = componentIdTo;
	}
	@Transient
	public Integer getSize() {
		return size;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	
	@Transient
	public List<Object> getParameterValueList() {
		return parameterValueList;
	}
	public void setParameterValueList(List<Object> parameterValueList) {
		this.parameterValueList = parameterValueList;
	}
	
	@Transient
	public String getFieldNames() {
		return fieldNames;
	}
	public void setFieldNames(String fieldNames) {
		this.fieldNames = fieldNames;
	}	
	
	@Transient
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	@Transient
	public TipPar getParameterType() {
		return TipPar.fromCode(tipPar);
	}
	
	@Transient
	public TipPodatka getDataType() {
		return TipPodatka.fromCode(tipPodatka);
	}
	
	// A null or unrecognised preveri gives EQUAL.
	@Transient
	public ParamCheckType getCheckType() {
		return ParamCheckType.fromCode(preveri);
	}
	
	// Resolves privzeto to a ReportTag. When no code matches exactly, a value of six or more
	// characters is tested by its first six characters against the two date-offset codes, so a tag
	// that is followed by a day count is still recognised.
	@Transient
	public ReportTag getReportTagForDefaultValue() {
		ReportTag tag = ReportTag.fromCode(privzeto);
		// The length guard keeps substring(0, 6) from throwing on shorter text; a null privzeto is
		// read as empty here and fails the guard.
		if (tag == ReportTag.UNKNOWN && StringUtils.emptyIfNull(privzeto).length() >= 6) {
			if (StringUtils.emptyIfNull(privzeto).substring(0, 6).equals(ReportTag.CURRENT_DATE_PLUS.getCode())) {
				tag = ReportTag.CURRENT_DATE_PLUS;
			}
			if (StringUtils.emptyIfNull(privzeto).substring(0, 6).equals(ReportTag.CURRENT_DATE_MINUS.getCode())) {
				tag = ReportTag.CURRENT_DATE_MINUS;
			}
		}
		return tag;
	}
	
	// Returns the day count carried by a date-offset default, or 0 for any other default. The sign
	// character is stripped, so the direction comes from the tag, not from the number.
	@Transient
	public Integer getDaysFromDateTag() {
		Integer addDays = 0;
		ReportTag tag = getReportTagForDefaultValue();
		if (tag == ReportTag.CURRENT_DATE_PLUS || tag == ReportTag.CURRENT_DATE_MINUS) {
			// Removes pipes, minus and plus signs and the word DATE, so a value such as "|DATE+5|"
			// is left as "5"; any other leftover characters, including spaces, or an empty result
			// make the parse below throw NumberFormatException.
			String days = StringUtils.emptyIfNull(privzeto)
					.replaceAll("\\|", "")
					.replaceAll("\\-", "")
					.replaceAll("\\+", "")
					.replaceAll("DATE", "");
			addDays = new Integer(days);
		}
		return addDays;
	}
	
	@Transient
	public DataSourceType getDataSourceType() {
		return DataSourceType.fromCode(source);
	}
	
	@Transient
	public boolean doesNotHaveAnyDataSourceMapping() {
		return !hasAnyDataSourceMapping();
	}
	
	// True when either a table mapping or a file mapping is complete;
	// doesNotHaveAnyDataSourceMapping is its negation.
	@Transient
	public boolean hasAnyDataSourceMapping() {
		if (hasTableMapping() || hasFileMapping()) {
			return true;
		} else {
			return false;
		}
	}
	
	// A table mapping needs tabela, poljekljuc and poljeopis all non-blank, and a source that
	// resolves to TABLE or to UNKNOWN; UNKNOWN covers any source code that fromCode does not
	// match.
	@Transient
	public boolean hasTableMapping() {
		if (StringUtils.isNotBlank(tabela) 
				&& StringUtils.isNotBlank(poljekljuc) 
				&& StringUtils.isNotBlank(poljeopis) 
				&& getDataSourceType().isUnknownOrTable()) {
			return true;
		} else {
			return false;
		}
	}
	
	// A file mapping needs only a non-blank tabela and a source that resolves to FILE; the key and
	// description columns are not checked.
	@Transient
	public boolean hasFileMapping() {
		if (StringUtils.isNotBlank(tabela) && getDataSourceType().isFile()) {
			return true;
		} else {
			return false;
		}
	}
	
	// Decides whether input is present in the slots the check type uses. ONE_OF needs a non-empty
	// parameterValueList; BETWEEN accepts either bound alone, so an open-ended range counts as
	// present; every other type, including the EQUAL default for a null preveri, needs
	// parameterValue.
	@Transient
	public boolean isParameterValuePresentBasedOnCheckType() {
		if (getCheckType().isOneOf()) {
			if (Objects.nonNull(parameterValueList) && parameterValueList.size() > 0) {
				return true;
			}else {
				return false;
			}
		} else if (getCheckType().isNotBetween()) {
			return Objects.nonNull(parameterValue);
		} else {
			if (Objects.nonNull(parameterValueFrom) || Objects.nonNull(parameterValueTo)) {
				return true;
			}else {
				return false;
			}
		}
	}
	
	// Returns the name inside the first "{?name}" placeholder of polje, so "AMOUNT > {?minAmount}"
	// gives "minAmount". A polje without a placeholder is returned whole, and a blank polje gives
	// null.
	@Transient
	public String getSqlParameterName() {
		if (StringUtils.isBlank(polje)) {
			return null;
		}
		Matcher matcher = sqlParameterPattern.matcher(polje);
		// find locates the first match anywhere in the text, and the reluctant group stops at the
		// first closing brace, so "{?a} and {?b}" yields "a"; DOTALL lets a name run across line
		// breaks.
		return matcher.find() ? matcher.group(1) : polje;
	}
	
	// Parses privzeto with the StringUtils converter that fits the data type. Blank text gives
	// null, and ACCOUNT and CUSTOMER, like STRING, get the raw text back.
	@Transient
	public Object getDefaultValueBasedOnDataType() {
		if(StringUtils.isBlank(privzeto)){
			return null;
		}
		TipPodatka dataType = getDataType();
		// getDataType cannot return null, because TipPodatka.fromCode falls back to STRING, so the
		// switch never sees a null enum.
		switch (dataType) {
		case STRING:
			return privzeto;
		case DATE:
			return StringUtils.getLocalDateFromStr(privzeto);
		case DATETIME:
			return StringUtils.getLocalDateTimeFromStr(privzeto);
		case NUMBER:
			return StringUtils.getLongFromStr(privzeto);
		case DECIMAL_NUMBER:
			return StringUtils.getBigDecimalFromStr(privzeto);
		default:
			return privzeto;
		}
	}	

	// Gives interniOpis for the en_GB locale and naslovPar for any other locale, including null.
	@Transient
	public String getDescriptionByLocale(Locale locale) {
		if (locale != null && locale.equals(BaseLocaleID.en_GB.getLocale())) {
			return interniOpis;
		} else {
			return naslovPar;
		}
	}
	
	// Comparison applied to a parameter: code is the integer kept in preveri, and sign is the
	// label shown in the check combo box.
	public static enum ParamCheckType {
		EQUAL(0, "="),
		BIGGER(1, ">"),
		BIGGER_OR_EQUAL(2, ">="),
		LESS(3, "<"),
		LESS_OR_EQUAL(4, "<="),
		BETWEEN(5, "=<>="),
		ONE_OF(6, " in "),
		LIKE(7, " like ");
		
		
		private final Integer code;
		private final String sign;
		
		private ParamCheckType(Integer code, String sign) {
			this.code = code;
			this.sign = sign;
		}
		
		/**
		 * Lists all eight types in code order, with the sign as the display name and the code as
		 * the value; locale is not used.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(EQUAL.getSign(), EQUAL.getCode()));
			availableTypes.add(new NameValueData(BIGGER.getSign(), BIGGER.getCode()));
			availableTypes.add(new NameValueData(BIGGER_OR_EQUAL.getSign(), BIGGER_OR_EQUAL.getCode()));
			availableTypes.add(new NameValueData(LESS.getSign(), LESS.getCode()));
			availableTypes.add(new NameValueData(LESS_OR_EQUAL.getSign(), LESS_OR_EQUAL.getCode()));
			availableTypes.add(new NameValueData(BETWEEN.getSign(), BETWEEN.getCode()));
			availableTypes.add(new NameValueData(ONE_OF.getSign(), ONE_OF.getCode()));
			availableTypes.add(new NameValueData(LIKE.getSign(), LIKE.getCode()));
			return availableTypes;
		}

		public Integer getCode() {
			return code;
		}

		public String getSign() {
			return sign;
		}

		public boolean isBetween() {
			if (this == BETWEEN) {
				return true;
			}
			return false;
		}
		
		public boolean isOneOf() {
			if (this == ONE_OF) {
				return true;
			}
			return false;
		}
		
		/**
		 * True only for LIKE, the one type whose filter value getParameterValueForFilter
		 * lowercases.
		 */
		public boolean isLowercase() {
			if (this == LIKE) {
				return true;
			}
			return false;
		}

		public boolean isNotBetween() {
			return !isBetween();
		}

		/**
		 * A null or unmatched code falls back to EQUAL, so getCheckType always yields a usable
		 * type.
		 */
		public static ParamCheckType fromCode(Integer code) {
			for (ParamCheckType type : values()) {
				if (code != null && code == type.getCode()) {
					return type;
				}
			}
			return EQUAL;
		}
	}
	
	// Placeholder tags, each wrapped in pipes; UNKNOWN holds only the two pipes.
	public static enum ParamTag {
		UNKNOWN("||"),
		DATE("|DATUM|"),
		MONTH("|MESEC|"),
		YEAR("|LETO|"),
		FIRST_DAY_PREV_MONTH("|FIRSTDAYPREVMONTH|"),
		LAST_DAY_PREV_MONTH("|LASTDAYPREVMONTH|"),
		FIRST_DAY_YEAR("|FIRSTDAYYEAR|"), 
		LAST_DAY_YEAR("|LASTDAYYEAR|");
		
		private final String tag;
		
		private ParamTag(String tag) {
			this.tag = tag;
		}
		
		public String getTag() {
			return tag;
		}

		/**
		 * Compares trimmed text for an exact match; when nothing matches, the result is UNKNOWN.
		 */
		public static ParamTag fromTag(String tag) {
			for (ParamTag type : values()) {
				if (StringUtils.areTrimmedStrEql(tag, type.getTag())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Offers every tag except UNKNOWN, labelled by the constant name with the tag as the
		 * value; locale is not used.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(DATE.name(), DATE.getTag()));
			availableTypes.add(new NameValueData(MONTH.name(), MONTH.getTag()));
			availableTypes.add(new NameValueData(YEAR.name(), YEAR.getTag()));
			availableTypes.add(new NameValueData(FIRST_DAY_PREV_MONTH.name(), FIRST_DAY_PREV_MONTH.getTag()));
			availableTypes.add(new NameValueData(LAST_DAY_PREV_MONTH.name(), LAST_DAY_PREV_MONTH.getTag()));
			availableTypes.add(new NameValueData(FIRST_DAY_YEAR.name(), FIRST_DAY_YEAR.getTag()));
			availableTypes.add(new NameValueData(LAST_DAY_YEAR.name(), LAST_DAY_YEAR.getTag()));
			return availableTypes;
		}
	
	}
	
	// Key type code, N or S; any other code resolves to STRING.
	public static enum TipKljuc {
		NUMBER("N"),
		STRING("S");
		
		private final String code;
		
		private TipKljuc(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}

		public static TipKljuc fromCode(String code) {
			for (TipKljuc type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return STRING;
		}
		
		/**
		 * Labels are fixed English text; locale is not used.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("Number", NUMBER.getCode()));
			availableTypes.add(new NameValueData("String", STRING.getCode()));
			return availableTypes;
		}
	}
	
	// Kind of parameter, kept in tipPar; a code that is not recognised resolves to COLUMN.
	public static enum TipPar {
		COLUMN("S"),
		REGULAR_PARAMETER("P"),
		SQL_PARAMETER("F");
		
		private final String code;
		
		private TipPar(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		public boolean isColumn() {
			if (this == COLUMN) {
				return true;
			}
			return false;
		}
		
		public boolean isRegularParameter() {
			if (this == REGULAR_PARAMETER) {
				return true;
			}
			return false;
		}
		
		public boolean isSqlParameter() {
			if (this == SQL_PARAMETER) {
				return true;
			}
			return false;
		}

		public static TipPar fromCode(String code) {
			for (TipPar type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return COLUMN;
		}
		
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("Column", COLUMN.getCode()));
			availableTypes.add(new NameValueData("Parameter", REGULAR_PARAMETER.getCode()));
			availableTypes.add(new NameValueData("Sql parameter", SQL_PARAMETER.getCode()));
			return availableTypes;
		}
	}
	
	// Data type kept in tipPodatka; a code that is not recognised resolves to STRING, which
	// getParameterValueForFilter and getDefaultValueBasedOnDataType then handle as text.
	public static enum TipPodatka {
		STRING("S"),
		DATE("D"),
		DATETIME("H"),
		NUMBER("N"),
		DECIMAL_NUMBER("F"),
		ACCOUNT("K"),
		CUSTOMER("T");
		
		private final String code;
		
		private TipPodatka(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public static TipPodatka fromCode(String code) {
			for (TipPodatka type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return STRING;
		}
		
		/**
		 * Only five of the seven types are offered for selection: ACCOUNT and CUSTOMER are left
		 * out, although fromCode still resolves their codes.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("String", STRING.getCode()));
			availableTypes.add(new NameValueData("Date", DATE.getCode()));
			availableTypes.add(new NameValueData("Datetime", DATETIME.getCode()));
			availableTypes.add(new NameValueData("Number", NUMBER.getCode()));
			availableTypes.add(new NameValueData("Decimal number", DECIMAL_NUMBER.getCode()));
			return availableTypes;
		}
	}

	// Codes equal the constant names; fromCode gives UNKNOWN for any other text, and isKnown is
	// the negation of isUnknown.
	public static enum FixedParameterType {
		UNKNOWN("UNKNOWN"),
		LOCATION("LOCATION"),
		WAREHOUSE("WAREHOUSE");
		
		private final String code;

		private FixedParameterType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isUnknown() {
			if (this == UNKNOWN) {
				return true;
			}
			return false;
		}

		public boolean isKnown() {
			if (this != UNKNOWN) {
				return true;
			}
			return false;
		}
		
		public static FixedParameterType fromCode(String code) {
			for (FixedParameterType type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Origin of a parameter's choices, read from source; TABLE and FILE drive hasTableMapping and
	// hasFileMapping.
	public static enum DataSourceType {
		UNKNOWN("UNKONWN"),
		TABLE("T"),
		FILE("F");
		
		private final String code;
		
		private DataSourceType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		public boolean isUnknown() {
			if (this == UNKNOWN) {
				return true;
			}
			return false;
		}

		public boolean isTable() {
			if (this == TABLE) {
				return true;
			}
			return false;
		}
		
		public boolean isFile() {
			if (this == FILE) {
				return true;
			}
			return false;
		}
		
		public boolean isUnknownOrTable() {
			if (isUnknown() || isTable()) {
				return true;
			}
			return false;
		}
		
		/**
		 * Unlike the other lookups, this one compares with areTrimmedUpperStrEql; no match gives
		 * UNKNOWN, which hasTableMapping accepts in the same way as TABLE.
		 */
		public static DataSourceType fromCode(String code) {
			for (DataSourceType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Only TABLE and FILE are offered for selection, never UNKNOWN; locale is not used.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("Table", TABLE.getCode()));
			availableTypes.add(new NameValueData("File", FILE.getCode()));
			return availableTypes;
		}
	}
}
