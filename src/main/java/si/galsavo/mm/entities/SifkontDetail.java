/*
 * Maps rows of the SIFKONT_DETAIL table to a JPA entity whose id comes from a database sequence,
 * and describes how its description, location and vendor appear in generic tables and forms. JPA
 * reads and writes the fields through the getters, because @Id sits on a getter. A detail row
 * links one code-list entry (idSifkont) to one location (nnlocationId) and carries a raw status
 * code that the nested Status enum can interpret.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
 * The table set and the form set both have id "default" and refer to the same three properties
 * through the name constants, so renaming a property means updating its constant as well.
 */
@Entity
@Table(name = "SIFKONT_DETAIL")
@NamedQueries({
	// The literal 1 matches Status.ACTIVE, so this query returns only active rows; callers must
	// bind both :idSifkont and :nnlocationId.
	@NamedQuery(name = SifkontDetail.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SIFKONT_AND_NNLOCATION_ID, 
			query = "SELECT SD FROM SifkontDetail SD "
					+ "WHERE SD.status = 1 "
					+ "AND SD.idSifkont = :idSifkont "
					+ "AND SD.nnlocationId = :nnlocationId"),
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = SifkontDetail.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = SifkontDetail.NNLOCATION_ID, captionKey = "MARINA_LOCATION", position = 20),
				@TableProperties(propertyId = SifkontDetail.VENDOR, captionKey = "VENDOR_NS", position = 30)
		})
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = SifkontDetail.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SifkontDetail.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = SifkontDetail.VENDOR, captionKey = "VENDOR_NS", fieldType = FieldType.TEXT_FIELD),
		})
	}
)
public class SifkontDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Translates the integer stored in the STATUS column into a named state.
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
		 * Compares the given code with each constant's code in declaration order; for example, 1
		 * gives ACTIVE, -1 gives DELETED and 5 gives UNKNOWN.
		 */
		public static Status fromCode(Integer code) {
			for(Status type : Status.values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
                    return type;
                }
			}
			// An unmatched code yields UNKNOWN rather than null, so callers can always switch on
			// the result.
			return UNKNOWN;
		}
	}
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SIFKONT_AND_NNLOCATION_ID = "SifkontDetail.getAllActiveByIdSifkontAndNnlocationId";
	
	// These strings must equal the JPA property names, because the annotations above and any
	// property-based lookup use them as keys.
	public static final String ID_SIFKONT_DETAIL = "idSifkontDetail";
	public static final String DESCRIPTION = "description";
	public static final String ID_SIFKONT = "idSifkont";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String VENDOR = "vendor";
	
	private Long idSifkontDetail;
	/**
	 * Opis
	 */
	private String description;
	/**
	 * Id šifranta (iz tabele SIFKONT)
	 */
	private Long idSifkont;
	/**
	 * Id tabele NNLOCATION
	 */
	private Long nnlocationId;
	/**
	 * Status (1=aktiven / -1 = neaktiven)
	 */
	private Integer status;
	/**
	 * Vendor
	 */
	private String vendor;

	// With allocationSize 1 the provider takes one sequence value per insert, so each new id
	// equals the next SIFKONT_DETAIL_SEQ value.
	@Id
	@SequenceGenerator(name = "SIFKONT_DETAIL_IDSIFKONTDETAIL_GENERATOR", sequenceName = "SIFKONT_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SIFKONT_DETAIL_IDSIFKONTDETAIL_GENERATOR")
	@Column(name = "ID_SIFKONT_DETAIL")
	public Long getIdSifkontDetail() {
		return idSifkontDetail;
	}
	public void setIdSifkontDetail(Long idSifkontDetail) {
		this.idSifkontDetail = idSifkontDetail;
	}
	// description and vendor have no @Column, so JPA maps them to columns with its default names
	// for these properties.
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Column(name = "ID_SIFKONT")
	public Long getIdSifkont() {
		return idSifkont;
	}
	public void setIdSifkont(Long idSifkont) {
		this.idSifkont = idSifkont;
	}
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	// Kept as a raw Integer; Status.fromCode converts it, and the named query above filters on 1.
	@Column(name = "STATUS")
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	// @Transient stops JPA from treating isNewEntry as a persistent newEntry property; the method
	// returns true until an id is set, which normally happens when the entity is persisted.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idSifkontDetail);
	}
	
}
