/*
 * Holds the filter values for the marina state display: a date range, a day count and a
 * show-only-present flag, bound to form fields through @FormProperties on their getters, plus
 * selection and display options. The four string constants equal the property names of those bound
 * getters. The present flag is kept as a string and read as a boolean by isShowOnlyPresentBoats.
 * The dates are also offered as LocalDate through DateUtils.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;
import java.util.Date;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;

public class MarinaStateFilterBindData {

	/**
	 * Equal to the bean property names of the four annotated getters below.
	 */
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	public static final String SHOW_ONLY_PRESENT = "showOnlyPresent";

	private Date dateFrom;
	private Date dateTo;
	private Integer numberOfDays;
	/**
	 * Bound to a CHECK_BOX field as a string; isShowOnlyPresentBoats turns it into a boolean.
	 */
	private String showOnlyPresent;
	
	private Long idLastnika;
	private Long idPrivez;
	private Long idRezervacDetail;
	/**
	 * Starts true, as does viewClosable, and both constructors leave the two at true.
	 */
	private boolean blinkOnSearch = true;
	private String searchColorRgb;
	private boolean viewClosable = true;
	
	private boolean tvMode;
	
	public MarinaStateFilterBindData() {
		
	}
	
	/**
	 * Sets only the four bound filter values; ids, colour and tvMode keep their defaults.
	 */
	public MarinaStateFilterBindData(Date dateFrom, Date dateTo, Integer numberOfDays, String showOnlyPresent) {
		super();
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.numberOfDays = numberOfDays;
		this.showOnlyPresent = showOnlyPresent;
	}

	@FormProperties(captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD)
	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	@FormProperties(captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	@FormProperties(captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD)
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	@FormProperties(captionKey = "SHOW_ONLY_PRESENT_VESSELS", fieldType = FieldType.CHECK_BOX)
	public String getShowOnlyPresent() {
		return showOnlyPresent;
	}

	public void setShowOnlyPresent(String showOnlyPresent) {
		this.showOnlyPresent = showOnlyPresent;
	}
	
	/**
	 * Parses showOnlyPresent with false passed as the default value.
	 */
	public boolean isShowOnlyPresentBoats() {
		return StringUtils.getBoolFromStr(showOnlyPresent, false);
	}
	
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	public Long getIdRezervacDetail() {
		return idRezervacDetail;
	}
	
	public void setIdRezervacDetail(Long idRezervacDetail) {
		this.idRezervacDetail = idRezervacDetail;
	}

	public boolean isBlinkOnSearch() {
		return blinkOnSearch;
	}

	public void setBlinkOnSearch(boolean blinkOnSearch) {
		this.blinkOnSearch = blinkOnSearch;
	}

	public String getSearchColorRgb() {
		return searchColorRgb;
	}

	public void setSearchColorRgb(String searchColorRgb) {
		this.searchColorRgb = searchColorRgb;
	}

	public boolean isViewClosable() {
		return viewClosable;
	}

	public void setViewClosable(boolean viewClosable) {
		this.viewClosable = viewClosable;
	}

	public boolean isTvMode() {
		return tvMode;
	}

	public void setTvMode(boolean tvMode) {
		this.tvMode = tvMode;
	}
	
	/**
	 * Converted on each call from the current dateFrom, so it follows later setDateFrom calls;
	 * getLocalDateTo works the same way.
	 */
	public LocalDate getLocalDateFrom() {
		return DateUtils.convertDateToLocalDate(dateFrom);
	}
	
	public LocalDate getLocalDateTo() {
		return DateUtils.convertDateToLocalDate(dateTo);
	}
}
