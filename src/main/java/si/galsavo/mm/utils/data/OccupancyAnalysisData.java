/*
 * Holds one row of an occupancy analysis, which is a category with contract, transient and total
 * percentages over a date range. It also holds the filter values a form edits: location, area
 * code, statistics category, grouping and a data-label switch. The class annotations tie fields,
 * through the string constants, to a default table of four columns and a default form of five
 * fields. The two nested enums decode the statisticsCategory and group strings via fromCode and
 * build the option lists for their combo boxes in getAvailableTypes.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;

/**
 * Table columns follow their position values, so the order is category, contract, transient,
 * total, which is not the field order; all four caption keys are empty. The form set has four
 * combo boxes, keyed on the bean properties value, id or sifra, and one check box.
 */
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = OccupancyAnalysisData.CATEGORY, captionKey = "", position = 10, alignment = Alignment.LEFT),
								@TableProperties(propertyId = OccupancyAnalysisData.CONTRACT_PERCENT, captionKey = "", position = 20, alignment = Alignment.LEFT),
								@TableProperties(propertyId = OccupancyAnalysisData.TRANSIENT_PERCENT, captionKey = "", position = 30, alignment = Alignment.LEFT),
								@TableProperties(propertyId = OccupancyAnalysisData.TOTAL_PERCENT, captionKey = "", position = 40, alignment = Alignment.LEFT)
						}
				)
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = OccupancyAnalysisData.STATISTICS_CATEGORY, captionKey = "CATEGORY_NS",
										fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
								@FormProperties(propertyId = OccupancyAnalysisData.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
										fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
								@FormProperties(propertyId = OccupancyAnalysisData.AREA_CODE, captionKey = "AREA_NS",
										fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
								@FormProperties(propertyId = OccupancyAnalysisData.GROUP, captionKey = "GROUP_NS",
										fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
								@FormProperties(propertyId = OccupancyAnalysisData.SHOW_DATA_LABELS, captionKey = "SHOW_DATA_LABELS",
										fieldType = FieldType.CHECK_BOX)
						}
				)
		}
)
public class OccupancyAnalysisData {
	
	// Each constant equals the name of the field it stands for, and the annotations above refer to
	// fields only through these strings, so renaming a field means changing its constant too.
	public static final String ID = "id";
	public static final String AREA_CODE = "areaCode";
	public static final String CATEGORY = "category";
	
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	
	public static final String TRANSIENT_PERCENT = "transientPercent";
	public static final String CONTRACT_PERCENT = "contractPercent";
	public static final String TOTAL_PERCENT = "totalPercent";
	
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String STATISTICS_CATEGORY = "statisticsCategory";
	public static final String GROUP = "group";
	public static final String SHOW_DATA_LABELS = "showDataLabels";
	
	private Long id;
	// idKat has no property constant and appears in no annotation; only the constructors and its
	// own getter and setter touch it.
	private Long idKat;
	
	private String areaCode;
	private String category;
	
	// dateFrom and dateTo have constants but appear in neither annotation set, and nothing here
	// checks that dateFrom comes before dateTo.
	private LocalDate dateFrom;
	private LocalDate dateTo;
	
	private BigDecimal transientPercent;
	private BigDecimal contractPercent;
	private BigDecimal totalPercent;
	
	private Long nnlocationId;
	private String statisticsCategory;
	private String group;
	// showDataLabels is a Boolean, so besides true and false it can be null until the form or the
	// setter fills it.
	private Boolean showDataLabels;
	
	public enum GroupType {
		UNKNOWN(""), CATEGORY("CAT"), AREA("ARE");
		
		private final String code;
		
		private GroupType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isCategory() {
			if (this == GroupType.CATEGORY) {
				return true;
			}
			return false;
		}
		
		public boolean isArea() {
			if (this == GroupType.AREA) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans values() in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedUpperStrEql reports as equal, else UNKNOWN, so the result is never
		 * null; for example, "ARE" matches AREA's code and yields AREA.
		 */
		public static GroupType fromCode(String code) {
			for (GroupType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call that holds CATEGORY, then AREA. Each entry is labelled
		 * with the locale's translation of CATEGORY_NS or AREA_NS and carries its code, and
		 * UNKNOWN is not offered. This fits the GROUP form field, a combo box over NameValueData
		 * keyed by value.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "CATEGORY_NS"), CATEGORY.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "AREA_NS"), AREA.getCode()));
			return availableTypes;
		}
		
	}
	
	// Follows the GroupType pattern for the statisticsCategory string, with LENGTH_SOLD as the
	// only real choice.
	public enum StatisticsCategory {
		UNKNOWN(""), LENGTH_SOLD("LES");
		
		private final String code;
		
		private StatisticsCategory(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isLengthSold() {
			if (this == StatisticsCategory.LENGTH_SOLD) {
				return true;
			}
			return false;
		}
		
		/**
		 * Returns the first constant whose code compares equal, else UNKNOWN; "LES" yields
		 * LENGTH_SOLD.
		 */
		public static StatisticsCategory fromCode(String code) {
			for (StatisticsCategory type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Returns a new one-element list, so the STATISTICS_CATEGORY combo box offers only
		 * LENGTH_SOLD.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "LENGTH_SOLD"), LENGTH_SOLD.getCode()));
			return availableTypes;
		}
		
	}
	
	public OccupancyAnalysisData() {
	
	}
	
	// Copies only the eight values the main constructor takes, so areaCode, nnlocationId,
	// statisticsCategory, group and showDataLabels stay null in the copy. data must not be null.
	// The BigDecimal and LocalDate references are shared, and both types are immutable.
	public OccupancyAnalysisData(OccupancyAnalysisData data) {
		this(data.getId(), data.getIdKat(), data.getCategory(), data.getDateFrom(), data.getDateTo(),
				data.getTransientPercent(), data.getContractPercent(), data.getTotalPercent());
	}
	
	// Sets only the result values; the filter fields stay null.
	public OccupancyAnalysisData(Long id, Long idKat, String category, LocalDate dateFrom, LocalDate dateTo,
			BigDecimal transientPercent, BigDecimal contractPercent, BigDecimal totalPercent) {
		this.id = id;
		this.idKat = idKat;
		this.category = category;
		
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		
		this.transientPercent = transientPercent;
		this.contractPercent = contractPercent;
		this.totalPercent = totalPercent;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getIdKat() {
		return idKat;
	}

	public void setIdKat(Long idKat) {
		this.idKat = idKat;
	}

	public String getAreaCode() {
		return areaCode;
	}
	
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	public LocalDate getDateTo() {
		return dateTo;
	}
	
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	public BigDecimal getTransientPercent() {
		return transientPercent;
	}
	
	public void setTransientPercent(BigDecimal transientPercent) {
		this.transientPercent = transientPercent;
	}
	
	public BigDecimal getContractPercent() {
		return contractPercent;
	}
	
	public void setContractPercent(BigDecimal contractPercent) {
		this.contractPercent = contractPercent;
	}
	
	public BigDecimal getTotalPercent() {
		return totalPercent;
	}
	
	public void setTotalPercent(BigDecimal totalPercent) {
		this.totalPercent = totalPercent;
	}

	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	public String getStatisticsCategory() {
		return statisticsCategory;
	}
	
	public void setStatisticsCategory(String statisticsCategory) {
		this.statisticsCategory = statisticsCategory;
	}
	
	public String getGroup() {
		return group;
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
	
	public Boolean getShowDataLabels() {
		return showDataLabels;
	}
	
	public void setShowDataLabels(Boolean showDataLabels) {
		this.showDataLabels = showDataLabels;
	}
	
	// Both typed getters decode on every call, so setStatisticsCategory and setGroup take effect
	// at once; a code that matches no constant gives UNKNOWN rather than null.
	public StatisticsCategory getStatisticsCategoryType() {
		return StatisticsCategory.fromCode(statisticsCategory);
	}
	
	public GroupType getGroupType() {
		return GroupType.fromCode(group);
	}
	
	
}
