/*
 * JPA entity for a berth dimension class: a description and colour with a length range
 * (dimensionFrom/dimensionTo), a width range, a type code, a status code, a legend flag and a sort
 * order. Two named queries return active rows, one of them limited to rows flagged for the legend,
 * both ordered by sort and then by dimensionFrom. Class annotations drive a generic table and an
 * edit form, and nested enums turn the stored integer codes into typed values. Transient
 * predicates tell whether both bounds of a range are set.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

/**
 * The table set shows six columns, ordered by position from 10 to 60. The form set edits eight
 * properties. DIMENSION_TYPE and STATUS appear in neither set, so they are not edited through
 * these screens. The legend checkbox maps ticked to "Y" and unticked to "N", which is the value
 * the legend query filters on.
 */
@Entity
@Table(name = "BERTH_DIMENSION")
@NamedQueries({
	// status = 1 hard-codes the code of Status.ACTIVE, so changing that enum code would need both
	// queries changed as well. dimensionFrom breaks ties between rows with equal sort. The second
	// query adds legend = 'Y', so only rows ticked in the form's legend checkbox appear there.
	@NamedQuery(name = BerthDimension.QUERY_NAME_GET_ALL_ACTIVE,
			query =	"SELECT B FROM BerthDimension B "
					+ "WHERE B.status = 1 "
					+ "ORDER BY B.sort ASC, B.dimensionFrom ASC"),
	@NamedQuery(name = BerthDimension.QUERY_NAME_GET_ALL_ACTIVE_FOR_LEGEND,
		query =	"SELECT B FROM BerthDimension B "
				+ "WHERE B.status = 1 AND B.legend = 'Y' "
				+ "ORDER BY B.sort ASC, B.dimensionFrom ASC")
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = BerthDimension.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
			@TableProperties(propertyId = BerthDimension.DIMENSION_FROM, captionKey = "LENGTH_FROM", position = 20),
			@TableProperties(propertyId = BerthDimension.DIMENSION_TO, captionKey = "LENGTH_TO", position = 30),
			@TableProperties(propertyId = BerthDimension.WIDTH_FROM, captionKey = "WIDTH_FROM", position = 40),
			@TableProperties(propertyId = BerthDimension.WIDTH_TO, captionKey = "WIDTH_TO", position = 50),
			@TableProperties(propertyId = BerthDimension.COLOR, captionKey = "COLOR_NS", position = 60),
		})
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = BerthDimension.DESCRIPTION, captionKey = "DESCRIPTION_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthDimension.DIMENSION_FROM, captionKey = "LENGTH_FROM",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthDimension.DIMENSION_TO, captionKey = "LENGTH_TO",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthDimension.WIDTH_FROM, captionKey = "WIDTH_FROM",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthDimension.WIDTH_TO, captionKey = "WIDTH_TO",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthDimension.SORT, captionKey = "SORT_NS",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthDimension.COLOR, captionKey = "COLOR_NS",
					fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = BerthDimension.LEGEND, captionKey = "LEGEND_NS",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"}),
		})
	}
)
public class BerthDimension implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "BerthDimension.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_LEGEND = "BerthDimension.getAllActiveForLegend";
	
	// Each constant equals a property name and is used as propertyId in the table and form
	// annotations.
	public static final String ID = "id";
	public static final String COLOR = "color";
	public static final String DESCRIPTION = "description";
	public static final String DIMENSION_FROM = "dimensionFrom";
	public static final String DIMENSION_TO = "dimensionTo";
	public static final String DIMENSION_TYPE = "dimensionType";
	public static final String STATUS = "status";
	public static final String LEGEND = "legend";
	public static final String WIDTH_FROM = "widthFrom";
	public static final String WIDTH_TO = "widthTo";
	public static final String SORT = "sort";
	
	private Long id;
	private String color;
	private String description;
	private BigDecimal dimensionFrom;
	private BigDecimal dimensionTo;
	// dimensionType and status hold raw integer codes; convert them with DimensionType.fromCode
	// and Status.fromCode.
	private Integer dimensionType;
	private Integer status;
	// legend holds "Y" or "N" when written by the form checkbox.
	private String legend;
	private BigDecimal widthFrom;
	private BigDecimal widthTo;
	private Integer sort;
		
	public BerthDimension() {}
	
	// Maps the DIMENSION_TYPE integer to a type. -1 is reserved for UNKNOWN, which is also the
	// fallback.
	public enum DimensionType {
		UNKNOWN(-1), LENGTH(1), WIDTH(2);
		
		private final Integer code;
		
		private DimensionType(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and compares with NumberUtils.isEqualTo. An
		 * unmatched code such as 3 yields UNKNOWN, and so does -1, because -1 is UNKNOWN's own
		 * code.
		 */
		public static DimensionType fromCode(Integer code) {
			for (DimensionType type : DimensionType.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// ACTIVE's code 1 is the value the named queries filter on. DELETED rows (-1) are therefore
	// excluded from both queries.
	public enum Status {
		UNKNOWN(-10), ACTIVE(1), DELETED(-1);
		
		private final Integer code;
		
		private Status(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		/**
		 * Same lookup as DimensionType.fromCode: for example 1 gives ACTIVE, -1 gives DELETED, and
		 * 0 matches nothing and falls back to UNKNOWN.
		 */
		public static Status fromCode(Integer code) {
			for (Status type : Status.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// Mapping annotations on getters select property access. allocationSize 1 takes one value from
	// BERTH_DIMENSION_SEQ per insert.
	@Id
	@SequenceGenerator(name = "BERTH_DIMENSION_ID_GENERATOR", sequenceName = "BERTH_DIMENSION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BERTH_DIMENSION_ID_GENERATOR")
	public Long getId() {
		return id;
	}	
	public void setId(Long id) {
		this.id = id;
	}

	// color and description have no @Column, so JPA maps them to default columns named after the
	// property.
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name = "DIMENSION_FROM")
	public BigDecimal getDimensionFrom() {
		return dimensionFrom;
	}
	public void setDimensionFrom(BigDecimal dimensionFrom) {
		this.dimensionFrom = dimensionFrom;
	}
	
	@Column(name = "DIMENSION_TO")
	public BigDecimal getDimensionTo() {
		return dimensionTo;
	}
	public void setDimensionTo(BigDecimal dimensionTo) {
		this.dimensionTo = dimensionTo;
	}
	
	@Column(name = "DIMENSION_TYPE")
	public Integer getDimensionType() {
		return dimensionType;
	}
	public void setDimensionType(Integer dimensionType) {
		this.dimensionType = dimensionType;
	}
	
	@Column(name = "STATUS")
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "LEGEND")
	public String getLegend() {
		return legend;
	}
	public void setLegend(String legend) {
		this.legend = legend;
	}
	
	@Column(name = "WIDTH_FROM")
	public BigDecimal getWidthFrom() {
		return widthFrom;
	}
	public void setWidthFrom(BigDecimal widthFrom) {
		this.widthFrom = widthFrom;
	}
	
	@Column(name = "WIDTH_TO")
	public BigDecimal getWidthTo() {
		return widthTo;
	}
	public void setWidthTo(BigDecimal widthTo) {
		this.widthTo = widthTo;
	}

	@Column(name = "SORT")
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	// @Transient is needed because under property access an isX() boolean getter would otherwise
	// be mapped as a column. The method returns true only when both bounds are set: from 10 with
	// to null gives false. It does not check that from is not greater than to.
	@Transient
	public boolean isLengthRangePresent() {
		if (Objects.nonNull(dimensionFrom) && Objects.nonNull(dimensionTo)) {
			return true;
		}
		return false;
	}
	
	// Same rule for the width bounds: both widthFrom and widthTo must be non-null, and their order
	// is not checked.
	@Transient
	public boolean isWidthRangePresent() {
		if (Objects.nonNull(widthFrom) && Objects.nonNull(widthTo)) {
			return true;
		}
		return false;
	}
	
}
