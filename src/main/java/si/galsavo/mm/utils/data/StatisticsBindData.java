/*
 * Holds the filter and option values of a statistics form as a mutable bean. It pairs one string
 * constant per bound property with an annotation that picks the input widget for each one.
 * Combo-box and option-group entries name a bean class and an id property, and the matching field
 * has the type of that id: String for sifra, Long for id, Object for value. Getters and setters
 * only read and write fields, and the one derived getter turns the stored occupancy code into an
 * OccupancyStatisticsCategoryType on each call.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.InputType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.enums.OccupancyStatisticsCategoryType;

/**
 * Only the "default" set is declared, and each entry's propertyId is one of the constants below,
 * which ties the entry to its field. dateTo and nnprivezSumData have no constant and no entry
 * here. TOP_VESSEL_TYPES and TOP_VESSEL_FLAGS share the SHOW_TOP caption key. The vessel-length
 * bounds are plain text fields without the NUMBER input type that the Integer counts get.
 */
@FormPropertiesSets(formPropertiesSets = {		
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = StatisticsBindData.PHYSICAL_INDICATORS_CATEGORY_VALUE, captionKey = "CATEGORY_NS",
			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = StatisticsBindData.LOWER_BOUNDARY_VESSEL_LENGTH, captionKey = "FROM_PR",
			fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = StatisticsBindData.UPPER_BOUNDARY_VESSEL_LENGTH, captionKey = "TO_PR",
			fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = StatisticsBindData.TOP_VESSEL_TYPES, captionKey = "SHOW_TOP",
			fieldType = FieldType.TEXT_FIELD, inputType = InputType.NUMBER),
		@FormProperties(propertyId = StatisticsBindData.TOP_VESSEL_FLAGS, captionKey = "SHOW_TOP",
			fieldType = FieldType.TEXT_FIELD, inputType = InputType.NUMBER),
		@FormProperties(propertyId = StatisticsBindData.NUM_CONTRACT_VESSELS_ON_EXIT, captionKey = "",
			fieldType = FieldType.TEXT_FIELD, inputType = InputType.NUMBER),
		@FormProperties(propertyId = StatisticsBindData.NUM_TRANSIT_VESSELS_ON_EXIT, captionKey = "",
			fieldType = FieldType.TEXT_FIELD, inputType = InputType.NUMBER),
		@FormProperties(propertyId = StatisticsBindData.NUM_TOTAL_VESSELS, captionKey = "",
			fieldType = FieldType.TEXT_FIELD, inputType = InputType.NUMBER),
		@FormProperties(propertyId = StatisticsBindData.FINANCIAL_INDICATORS_CATEGORY_VALUE, captionKey = "CATEGORY_NS",
			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = StatisticsBindData.YEAR, captionKey = "YEAR_NS",
			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = StatisticsBindData.DATE_FROM, captionKey = "DATE_FROM",
			fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = StatisticsBindData.NNPRIVEZ_SUM_SIFRA, captionKey = "AREA_NS",
			fieldType = FieldType.COMBO_BOX, beanClass = NnprivezSumData.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = StatisticsBindData.DOCK_CODE, captionKey = "DOCK_NS",
			fieldType = FieldType.COMBO_BOX, beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = StatisticsBindData.CONTRACT_STATISTICS_CATEGORY_VALUE, captionKey = "CATEGORY_NS",
			fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = StatisticsBindData.ID_LOCATION, captionKey = "MARINA_LOCATION",
			fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = StatisticsBindData.OCCUPANCY_STATISTICS_CATEGORY_VALUE, captionKey = "CATEGORY_NS",
			fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value",
			orientationType = OrientationType.HORIZONTAL),
		@FormProperties(propertyId = StatisticsBindData.SHOW_DATA_LABELS, captionKey = "SHOW_DATA_LABELS",
			fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Boolean.class)
		})
	})
public class StatisticsBindData {

	// Each string is spelled exactly like the field it refers to and its accessors, e.g. YEAR is
	// "year" for the field year with getYear and setYear, so a rename has to change the constant
	// and the field together.
	public static final String PHYSICAL_INDICATORS_CATEGORY_VALUE = "physicalIndicatorsCategoryValue";
	public static final String LOWER_BOUNDARY_VESSEL_LENGTH = "lowerBoundaryVesselLength";
	public static final String UPPER_BOUNDARY_VESSEL_LENGTH = "upperBoundaryVesselLength";
	public static final String TOP_VESSEL_TYPES = "topVesselTypes";
	public static final String TOP_VESSEL_FLAGS = "topVesselFlags";
	public static final String NUM_CONTRACT_VESSELS_ON_EXIT = "numContractVesselsOnExit";
	public static final String NUM_TRANSIT_VESSELS_ON_EXIT = "numTransitVesselsOnExit";
	public static final String NUM_TOTAL_VESSELS = "numTotalVessels";
	public static final String FINANCIAL_INDICATORS_CATEGORY_VALUE = "financialIndicatorsCategoryValue";
	public static final String YEAR = "year";
	public static final String DATE_FROM = "dateFrom";	
	public static final String NNPRIVEZ_SUM_SIFRA = "nnprivezSumSifra";
	public static final String CONTRACT_STATISTICS_CATEGORY_VALUE = "contractStatisticsCategoryValue";
	public static final String ID_LOCATION = "idLocation";
	public static final String OCCUPANCY_STATISTICS_CATEGORY_VALUE = "occupancyStatisticsCategoryValue";
	public static final String DOCK_CODE = "dockCode";
	public static final String SHOW_DATA_LABELS = "showDataLabels";
	
	// Typed Object because its combo box binds NameValueData by the value property with
	// beanIdClass Object; the same holds for financialIndicatorsCategoryValue, year and
	// contractStatisticsCategoryValue.
	private Object physicalIndicatorsCategoryValue;
	// Either bound may be null, and neither the field nor its setter compares lower with upper.
	private BigDecimal lowerBoundaryVesselLength;
	private BigDecimal upperBoundaryVesselLength;
	// Integer counts entered through NUMBER text fields; each stays null until its setter runs.
	private Integer topVesselTypes;
	private Integer topVesselFlags;
	private Integer numContractVesselsOnExit;
	private Integer numTransitVesselsOnExit;
	private Integer numTotalVessels;
	
	private Object financialIndicatorsCategoryValue;
	private Object year;
	private LocalDate dateFrom;
	// Unlike dateFrom, dateTo has no property id and no annotation entry, so no form field is
	// declared for it and it is set through setDateTo.
	private LocalDate dateTo;
	// Holds the sifra of the NnprivezSumData chosen in the AREA_NS combo box. nnprivezSumData
	// below is a separate reference, and setting one does not update the other.
	private String nnprivezSumSifra;
	// Sifra of the Nnpomol chosen in the DOCK_NS combo box.
	private String dockCode;
	private NnprivezSumData nnprivezSumData;
	
	// Stored as a String code although its option group declares beanIdClass Object;
	// getOccupancyStatisticsCategoryType converts it.
	private String occupancyStatisticsCategoryValue;
	
	private Object contractStatisticsCategoryValue;
	// Id of the Nnlocation chosen in the MARINA_LOCATION combo box, a Long to match that entry's
	// beanIdClass.
	private Long idLocation;
	// Boxed Boolean mapped by the CHECK_BOX entry, so it is null rather than false until set.
	private Boolean showDataLabels;


	public Object getPhysicalIndicatorsCategoryValue() {
		return physicalIndicatorsCategoryValue;
	}
	public void setPhysicalIndicatorsCategoryValue(Object physicalIndicatorsCategoryValue) {
		this.physicalIndicatorsCategoryValue = physicalIndicatorsCategoryValue;
	}
	public BigDecimal getLowerBoundaryVesselLength() {
		return lowerBoundaryVesselLength;
	}
	public void setLowerBoundaryVesselLength(BigDecimal lowerBoundaryVesselLength) {
		this.lowerBoundaryVesselLength = lowerBoundaryVesselLength;
	}
	public BigDecimal getUpperBoundaryVesselLength() {
		return upperBoundaryVesselLength;
	}
	public void setUpperBoundaryVesselLength(BigDecimal upperBoundaryVesselLength) {
		this.upperBoundaryVesselLength = upperBoundaryVesselLength;
	}
	public Integer getTopVesselTypes() {
		return topVesselTypes;
	}
	public void setTopVesselTypes(Integer topVesselTypes) {
		this.topVesselTypes = topVesselTypes;
	}
	public Integer getTopVesselFlags() {
		return topVesselFlags;
	}
	public void setTopVesselFlags(Integer topVesselFlags) {
		this.topVesselFlags = topVesselFlags;
	}
	public Integer getNumContractVesselsOnExit() {
		return numContractVesselsOnExit;
	}
	public void setNumContractVesselsOnExit(Integer numContractVesselsOnExit) {
		this.numContractVesselsOnExit = numContractVesselsOnExit;
	}
	public Integer getNumTransitVesselsOnExit() {
		return numTransitVesselsOnExit;
	}
	public void setNumTransitVesselsOnExit(Integer numTransitVesselsOnExit) {
		this.numTransitVesselsOnExit = numTransitVesselsOnExit;
	}
	public Integer getNumTotalVessels() {
		return numTotalVessels;
	}
	public void setNumTotalVessels(Integer numTotalVessels) {
		this.numTotalVessels = numTotalVessels;
	}
	public Object getFinancialIndicatorsCategoryValue() {
		return financialIndicatorsCategoryValue;
	}
	public void setFinancialIndicatorsCategoryValue(Object financialIndicatorsCategoryValue) {
		this.financialIndicatorsCategoryValue = financialIndicatorsCategoryValue;
	}
	public Object getYear() {
		return year;
	}
	public void setYear(Object year) {
		this.year = year;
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
	public String getNnprivezSumSifra() {
		return nnprivezSumSifra;
	}
	public void setNnprivezSumSifra(String nnprivezSumSifra) {
		this.nnprivezSumSifra = nnprivezSumSifra;
	}	
	public String getDockCode() {
		return dockCode;
	}
	public void setDockCode(String dockCode) {
		this.dockCode = dockCode;
	}
	public NnprivezSumData getNnprivezSumData() {
		return nnprivezSumData;
	}
	// Leaves nnprivezSumSifra unchanged; callers that need both in step set both.
	public void setNnprivezSumData(NnprivezSumData nnprivezSumData) {
		this.nnprivezSumData = nnprivezSumData;
	}
	public String getOccupancyStatisticsCategoryValue() {
		return occupancyStatisticsCategoryValue;
	}
	public void setOccupancyStatisticsCategoryValue(String occupancyStatisticsCategoryValue) {
		this.occupancyStatisticsCategoryValue = occupancyStatisticsCategoryValue;
	}
	public Object getContractStatisticsCategoryValue() {
		return contractStatisticsCategoryValue;
	}
	public void setContractStatisticsCategoryValue(Object contractStatisticsCategoryValue) {
		this.contractStatisticsCategoryValue = contractStatisticsCategoryValue;
	}
	public Long getIdLocation() {
		return idLocation;
	}
	public void setIdLocation(Long idLocation) {
		this.idLocation = idLocation;
	}
	public Boolean getShowDataLabels() {
		return showDataLabels;
	}
	public void setShowDataLabels(Boolean showDataLabels) {
		this.showDataLabels = showDataLabels;
	}
	// Derived, not stored: runs the current occupancyStatisticsCategoryValue through
	// OccupancyStatisticsCategoryType.fromCode on every call, so the result follows the latest
	// setOccupancyStatisticsCategoryValue.
	public OccupancyStatisticsCategoryType getOccupancyStatisticsCategoryType() {
		return OccupancyStatisticsCategoryType.fromCode(occupancyStatisticsCategoryValue);
	}
	
}
