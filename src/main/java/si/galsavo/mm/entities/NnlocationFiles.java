/*
 * Maps table NNLOCATION_FILES, where each row belongs to a location through nnlocationId and
 * carries a type code plus three binary large objects: header, footer and signature. The named
 * query loads the rows for one location and type. The nested enum converts between the stored
 * codes and constants. New rows take ids from the NNLOCATION_FILES_SEQ sequence. In the default
 * form, the location is picked from Nnlocation beans by their Long id, which matches the type of
 * nnlocationId.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "NNLOCATION_FILES")
@NamedQueries({
	// Callers must bind two named parameters, type and locationId. type is compared with the
	// String column, so it takes a code such as one from LocationBlobType.getCode, not the enum
	// constant.
	@NamedQuery(name = NnlocationFiles.QUERY_NAME_GET_ALL_BY_LOCATION_AND_TYPE, 
			query = "SELECT L FROM NnlocationFiles L WHERE L.type = :type AND L.nnlocationId = :locationId")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnlocationFiles.TYPE, captionKey = "TYPE_NS", position = 10),
		@TableProperties(propertyId = NnlocationFiles.NNLOCATION_ID, captionKey = "LOCATION_NS", position = 20),
		@TableProperties(propertyId = NnlocationFiles.ID, captionKey = "ID_NS", position = 30)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnlocationFiles.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnlocationFiles.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, 
				beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = NnlocationFiles.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD)
	})
})
public class NnlocationFiles implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_LOCATION_AND_TYPE = "NnlocationFiles.getAllByLocationAndType";

	public static final String ID = "id";
	public static final String FOOTER = "footer";
	public static final String HEADER = "header";
	public static final String SIGNATURE = "signature";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String TYPE = "type";
	
	// Holds the codes stored in the type column. UNKNOWN is the fallback for codes that match no
	// constant.
	public static enum LocationBlobType {
		
		UNKNOWN("UNKNOWN"),
		HEADER("H"),
		FOOTER("F"),
		SIGNATURE("S");
		
		private final String code;
		
		private LocationBlobType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Walks values() in declaration order and returns the first constant whose code
		 * StringUtils.areTrimmedStrEql accepts against the argument; for example, "S" gives
		 * SIGNATURE. An unmatched code also gives UNKNOWN, the same result as passing "UNKNOWN"
		 * itself.
		 */
		public static LocationBlobType fromCode(String code) {
			for(LocationBlobType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	private Long id;
	private byte[] footer;
	private byte[] header;
	private Long nnlocationId;
	private byte[] signature;
	private String type;
	
	public NnlocationFiles() {
		super();
	}
	
	// With allocationSize=1, each new row draws one value from NNLOCATION_FILES_SEQ. The id stays
	// null until the entity is persisted.
	@Id
	@SequenceGenerator(name="NNLOCATION_FILES_ID_GENERATOR", sequenceName = "NNLOCATION_FILES_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNLOCATION_FILES_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	// Lob maps the array to a large binary column. The getter returns the held array itself, so a
	// caller that changes its contents changes this entity's state.
	@Lob
	public byte[] getFooter() {
		return footer;
	}

	public void setFooter(byte[] footer) {
		this.footer = footer;
	}

	@Lob
	public byte[] getHeader() {
		return header;
	}

	public void setHeader(byte[] header) {
		this.header = header;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Lob
	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	// The escaped quotes make TYPE a quoted identifier, so the column name is sent exactly as
	// written.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}	
}
