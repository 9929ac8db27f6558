/*
 * Maps the BERTH_MAINTENANCE table as a JPA entity. Each row carries a date span, a comment, a
 * status code and the idPrivez it applies to. The mapping annotations sit on the getters, so the
 * provider reads and writes state through the accessors rather than the fields. The class-level
 * table and form annotations tell the shared UI layer which properties to show and how to edit
 * them. The nested Status enum turns the stored integer into a named state for isActiveStatus and
 * supplies the choices for the status combo box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "BERTH_MAINTENANCE")
@NamedQueries({
	// Both queries use an inclusive overlap test: a row matches when it starts on or before
	// :dateTo and ends on or after :dateFrom, so spans that only touch still count. A row from day
	// 5 to 10 matches a window from 10 to 12. Only status 1, the ACTIVE code, is taken.
	@NamedQuery(name=BerthMaintenance.QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE, 
	query="SELECT B FROM BerthMaintenance B WHERE B.status = 1 AND B.dateFrom <= :dateTo AND B.dateTo >= :dateFrom"),
	@NamedQuery(name=BerthMaintenance.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE, 
	query="SELECT B FROM BerthMaintenance B WHERE B.status = 1 AND B.idPrivez IN :idPrivezList AND B.dateFrom <= :dateTo AND B.dateTo >= :dateFrom"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = "dateFrom", captionKey = "DATE_FROM", position = 10),
		@TableProperties(propertyId = "dateTo", captionKey = "DATE_TO", position = 20),
		@TableProperties(propertyId = "comment", captionKey = "COMMENT_NS", position = 30)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = "dateFrom", captionKey = "DATE_FROM", fieldType=FieldType.DATE_FIELD),
		@FormProperties(propertyId = "dateTo", captionKey = "DATE_TO", fieldType=FieldType.DATE_FIELD),
		@FormProperties(propertyId = "comment", captionKey = "COMMENT_NS", fieldType=FieldType.TEXT_AREA),
		@FormProperties(propertyId = "status", captionKey = "STATUS_NS", fieldType=FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
	})
})
public class BerthMaintenance implements Serializable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	// These are the names the queries above are registered under, and callers look the queries up
	// by them, so they must stay equal to the name attributes.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE = "BerthMaintenance.getAllActiveByDateRange"; 
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_PRIVEZ_LIST_AND_DATE_RANGE = "BerthMaintenance.getAllActiveByIdPrivezListAndDateRange"; 
	
	// Property names as strings, equal to the literal propertyId values used in the table and form
	// annotations above.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String STATUS = "status";
	
	private Long id;
	private String comment;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idPrivez;
	private Integer status;
	
	public static enum Status {
		UNKNOWN(-10),
		ACTIVE(1),
		DELETED(-1);
		
		private final Integer code;

		Status(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		public boolean isActive() {
			if(this == Status.ACTIVE) {
				return true;
			}
			return false;
		}
		
		/**
		 * Does a linear search with NumberUtils.isEqualTo. A code with no match yields UNKNOWN
		 * instead of null, so callers can compare the result with == without a null check.
		 */
		public static Status fromCode(Integer code) {
		    for(Status type : Status.values()) {
		    	if(NumberUtils.isEqualTo(code, type.getCode())){
		    		return type;
				}
		    }
		    return UNKNOWN;
		}
		
		/**
		 * Builds a new list on every call holding only ACTIVE and DELETED, so UNKNOWN is never
		 * offered as a choice. Each entry's value is the integer code, which the form reads
		 * through beanPropertyId "value".
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> types = new ArrayList<>();
			types.add(new NameValueData(Translations.get(locale, "ACTIVE_A_1SM"), ACTIVE.code));
			types.add(new NameValueData(Translations.get(locale, "DELETED_A_1PM"), DELETED.code));
			return types;
		}
	}
	
	@Id
	@SequenceGenerator(name = "BERTH_MAINTENANCE_ID_GENERATOR", sequenceName = "BERTH_MAINTENANCE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BERTH_MAINTENANCE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	// The column name is quoted so the database treats COMMENT as an identifier rather than a
	// keyword.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// There is no @Column here, so the default mapping uses a column named after the property.
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	// Transient keeps this derived flag out of the mapping. Any stored code other than 1 resolves
	// to DELETED or UNKNOWN and gives false.
	@Transient
	public boolean isActiveStatus() {
		if(Status.fromCode(status) == Status.ACTIVE) {
			return true;
		}
		return false;
	}
}
