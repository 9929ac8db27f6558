/*
 * Describes one data import record stored in the NNDATA_IMPORT table. Its only persisted values
 * are an identifier drawn from a database sequence and two descriptions; a file and a sheet name
 * live only in memory. Because the JPA annotations sit on getters, persistence goes through the
 * accessors, so every getter that is not a column carries @Transient. The nested enum turns stored
 * numeric codes back into import kinds.
 */
package si.galsavo.mm.entities;

import java.io.File;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "NNDATA_IMPORT")
@FormPropertiesSets(
		formPropertiesSets = 
		@FormPropertiesSet(id = "default",
		formProperties = {
				@FormProperties(propertyId = NndataImport.SHEET, captionKey = "SHEET_NS",
						fieldType = FieldType.TEXT_FIELD)
		}))
public class NndataImport implements Serializable,ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Each constant spells a bean property name exactly as its getter implies, and the form
	// annotation refers to sheet through SHEET, so renaming a property means updating its constant
	// too.
	public static final String ID = "id";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String FILE = "file";
	public static final String SHEET = "sheet";
	
	private Long id;
	private String interniOpis;
	private String opis;
    private File file;
    private String sheet;
    
    public enum DataImportType {
    	
    	UNKNOWN(-1L),
    	ATTACHMENT_READING(1L);
    	
    	private final Long code;

		private DataImportType(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
    	
		/**
		 * Scans the constants in declaration order and returns the first whose code matches,
		 * falling back to UNKNOWN when none does; for example 1 yields ATTACHMENT_READING and 7
		 * yields UNKNOWN.
		 */
		public static DataImportType fromCode(Long code) {
			for(DataImportType type : values()){
				if(NumberUtils.isEqualTo(code, type.getCode())){
					return type;
				}
			}
			return UNKNOWN;
		}
    	
    }

	// An allocationSize of 1 makes each new row take its own value from NNDATA_IMPORT_SEQ instead
	// of a block reserved in memory.
	@Id
	@SequenceGenerator(name = "NNDATA_IMPORT_ID_GENERATOR", sequenceName = "NNDATA_IMPORT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNDATA_IMPORT_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// Not mapped to a column, so the file and sheet exist only on this object and are absent after
	// the entity is reloaded from the database.
	@Transient
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	
	@Transient
	public String getSheet() {
		return sheet;
	}

	public void setSheet(String sheet) {
		this.sheet = sheet;
	}
	
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}

}
