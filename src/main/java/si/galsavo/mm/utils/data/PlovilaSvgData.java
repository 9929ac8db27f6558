/*
 * Holds the values for drawing one shape in SVG: an id pair, name, type, colour, size,
 * translation, rotation, date range, shape string, the rob values and label placement. A nested
 * enum maps placeholder strings to tags and lists the selectable tags as NameValueData. The full
 * constructor sets 18 of the 22 fields; the four label fields stay null until their setters are
 * called.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VRezervac;

public class PlovilaSvgData {
	
	private VRezervac rezervac;

	private Long primaryId;
	private Long secondaryId;
	private String name;
	private String type;
	private String color;
	private BigDecimal width;
	private BigDecimal length;
	private BigDecimal transX;
	private BigDecimal transY;
	private BigDecimal rotDegrees;
	private Date dateFrom;
	private Date dateTo;
	private String svgShape;
	
	/**
	 * A primitive boolean, so it is false after the no-arg constructor, whereas the Boolean rob
	 * starts as null.
	 */
	private boolean positionTuned;

	private Boolean rob;
	private String barvaRoba;
	private BigDecimal sirinaRoba;
	
	/**
	 * No constructor sets the label values; readers get null until a setter has been called.
	 */
	private BigDecimal labelFontSize;
	private BigDecimal labelRotDegrees;
	private BigDecimal labelTransX;
	private BigDecimal labelTransY;
	

	/**
	 * Each constant carries its code string; the three real tags are wrapped in percent signs, and
	 * UNKNOWN is the result that lookups fall back to.
	 */
	public enum BoatNameInstructionTag {
		UNKNOWN("UNKNOWN"),
		BOAT_NAME("%BOAT_NAME%"),
		OWNER_NAME("%OWNER_NAME%"),
		OWNER_SURNAME("%OWNER_SURNAME%"),
		;
		
		private final String code;
		
		private BoatNameInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Walks values() in declaration order and returns the first constant whose code matches by
		 * StringUtils.areTrimmedStrEql, else UNKNOWN, so it never returns null. For example,
		 * "%BOAT_NAME%" gives BOAT_NAME and "BOAT" gives UNKNOWN.
		 */
		public static BoatNameInstructionTag fromCode(String code) {
			for (BoatNameInstructionTag type : BoatNameInstructionTag.values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call holding BOAT_NAME, OWNER_NAME and OWNER_SURNAME in that
		 * order, with each code passed as both constructor arguments; UNKNOWN is left out.
		 */
		public static List<NameValueData> getAvailableTypes(){
			List<NameValueData> rezervacTipData = new ArrayList<>();
			
			rezervacTipData.add(new NameValueData(BOAT_NAME.code, BOAT_NAME.code));
			rezervacTipData.add(new NameValueData(OWNER_NAME.code, OWNER_NAME.code));
			rezervacTipData.add(new NameValueData(OWNER_SURNAME.code, OWNER_SURNAME.code));
			
			return rezervacTipData;
		}
	}
	
	/**
	 * All reference fields start null and positionTuned starts false.
	 */
	public PlovilaSvgData() {
		
	}

	/**
	 * The order is width before length, then x, y and rotation; many neighbours share a type, so a
	 * swap compiles silently.
	 */
	public PlovilaSvgData(VRezervac rezervac, Long primaryId, Long secondaryId, String name, String type, String color,
			BigDecimal width, BigDecimal length, BigDecimal transX,BigDecimal transY, BigDecimal rotDegrees, 
			Date dateFrom, Date dateTo, String svgShape, boolean positionTuned, Boolean rob, String barvaRoba, BigDecimal sirinaRoba) {
		super();
		this.rezervac = rezervac;
		this.primaryId = primaryId;
		this.secondaryId = secondaryId;
		this.name = name;
		this.type = type;
		this.color = color;
		this.width = width;
		this.length = length;
		this.transX = transX;
		this.transY = transY;
		this.rotDegrees = rotDegrees;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.svgShape = svgShape;
		this.positionTuned = positionTuned;
		this.rob = rob;
		this.barvaRoba = barvaRoba;
		this.sirinaRoba = sirinaRoba;
	}

	public VRezervac getRezervac() {
		return rezervac;
	}

	public void setRezervac(VRezervac rezervac) {
		this.rezervac = rezervac;
	}

	public Long getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(Long primaryId) {
		this.primaryId = primaryId;
	}

	public Long getSecondaryId() {
		return secondaryId;
	}

	public void setSecondaryId(Long secondaryId) {
		this.secondaryId = secondaryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public BigDecimal getWidth() {
		return width;
	}

	public void setWidth(BigDecimal width) {
		this.width = width;
	}

	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	public BigDecimal getTransX() {
		return transX;
	}

	public void setTransX(BigDecimal transX) {
		this.transX = transX;
	}

	public BigDecimal getTransY() {
		return transY;
	}

	public void setTransY(BigDecimal transY) {
		this.transY = transY;
	}

	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}

	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public String getSvgShape() {
		return svgShape;
	}

	public void setSvgShape(String svgShape) {
		this.svgShape = svgShape;
	}

	/**
	 * False unless it was set true through the constructor or the setter.
	 */
	public boolean isPositionTuned() {
		return positionTuned;
	}

	public void setPositionTuned(boolean positionTuned) {
		this.positionTuned = positionTuned;
	}

	public BigDecimal getLabelFontSize() {
		return labelFontSize;
	}

	public void setLabelFontSize(BigDecimal labelFontSize) {
		this.labelFontSize = labelFontSize;
	}

	public BigDecimal getLabelRotDegrees() {
		return labelRotDegrees;
	}

	public void setLabelRotDegrees(BigDecimal labelRotDegrees) {
		this.labelRotDegrees = labelRotDegrees;
	}

	public BigDecimal getLabelTransX() {
		return labelTransX;
	}

	public void setLabelTransX(BigDecimal labelTransX) {
		this.labelTransX = labelTransX;
	}

	public BigDecimal getLabelTransY() {
		return labelTransY;
	}

	public void setLabelTransY(BigDecimal labelTransY) {
		this.labelTransY = labelTransY;
	}

	/**
	 * May return null, because the no-arg constructor leaves rob unset.
	 */
	public Boolean getRob() {
		return rob;
	}

	public void setRob(Boolean rob) {
		this.rob = rob;
	}

	public String getBarvaRoba() {
		return barvaRoba;
	}

	public void setBarvaRoba(String barvaRoba) {
		this.barvaRoba = barvaRoba;
	}

	public BigDecimal getSirinaRoba() {
		return sirinaRoba;
	}

	public void setSirinaRoba(BigDecimal sirinaRoba) {
		this.sirinaRoba = sirinaRoba;
	}

	
}
