/*
 * Maps one row of DATOTEKE_PRIVEZOV to a JPA entity that keeps a file belonging to a privez,
 * either as inline bytes in a LOB column or as a reference resolved through FileCRUD. Persistence
 * uses property access, so the JPA annotations sit on the getters, and the @Transient getters keep
 * working-only values out of the table. getFileData turns whichever storage is in use into a
 * FileByteData stamped with the row id and hash, which is how callers read the content through
 * FileDataRetrievable. The form annotations let a generic editor show the name, the comment and a
 * Y/N validity check box, and the nested enum translates the integer status column.
 */
package si.galsavo.mm.entities;

import java.io.File;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.FileDataRetrievable;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

@Entity
@Table(name = "DATOTEKE_PRIVEZOV")
@NamedQueries({
	// The first query lists only rows whose inline content is present, highest id first; the
	// second counts the rows for one idPrivez and needs :idPrivez bound before it runs.
	@NamedQuery(name = DatotekePrivezov.QUERY_NAME_GET_ALL_BY_NON_NULL_DATOTEKA, 
			query = "SELECT D FROM DatotekePrivezov D WHERE D.datoteka IS NOT NULL ORDER BY D.idDatotekePrivezov DESC"),
	@NamedQuery(name = DatotekePrivezov.QUERY_NAME_COUNT_ALL_BY_ID_PRIVEZ, 
			query = "SELECT COUNT(D) FROM DatotekePrivezov D WHERE D.idPrivez = :idPrivez")
})
@FormPropertiesSets(formPropertiesSets = {
    @FormPropertiesSet(id = "default", formProperties = {
    		@FormProperties(propertyId = DatotekePrivezov.IME_DATOTEKE, captionKey = "FILE_NS", fieldType = FieldType.TEXT_FIELD),
    		@FormProperties(propertyId = DatotekePrivezov.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
    		@FormProperties(propertyId = DatotekePrivezov.VALID, captionKey = "VALID_A_1SF", 
    				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
    })
})
public class DatotekePrivezov implements Serializable, FileDataRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Query names are held as constants so that the annotation and any caller of the named query
	// use the same string.
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_DATOTEKA = "DatotekePrivezov.getAllByNonNullDatoteka";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_PRIVEZ = "DatotekePrivezov.countAllByIdPrivez";

    // Each constant equals the bean property name of its getter, which is what the form
    // annotations' propertyId expects; renaming a getter without its constant breaks that binding.
    public static final String ID_DATOTEKE_PRIVEZOV = "idDatotekePrivezov";
    public static final String DATOTEKA = "datoteka";
    public static final String DATUM_KREIRANJA = "datumKreiranja";
    public static final String DATUM_SPREMEMBE = "datumSpremembe";
    public static final String ID_PRIVEZ = "idPrivez";
    public static final String IME_DATOTEKE = "imeDatoteke";
    public static final String KOMENTAR = "komentar";
    public static final String KONCNICA = "koncnica";
    public static final String STATUS = "status";
    public static final String USER_KREIRANJA = "userKreiranja";
    public static final String USER_SPREMEMBE = "userSpremembe";
    public static final String VALID = "valid";
    public static final String FILE_REFERENCE = "fileReference";

    // Stays null until the entity is persisted, which isNewEntry relies on.
    private Long idDatotekePrivezov;
    // Inline content, read by getFileData only when fileReference is blank.
    private byte[] datoteka;
    private LocalDateTime datumKreiranja;
    private LocalDateTime datumSpremembe;
    private Long idPrivez;
    private String imeDatoteke;
    private String komentar;
    private String koncnica;
    private Integer status;
    private String userKreiranja;
    private String userSpremembe;
    private String valid;
    private String fileReference;
    private String idHash;
    // This field and the next are held only in memory: their getters are @Transient, so JPA
    // neither writes nor loads them.
    private File datotekaFile; //transient prop
    private boolean useBerthAsFileName; //transient prop

	// allocationSize = 1 makes each new row draw one value from DATOTEKE_PRIVEZOV_SEQ with no
	// pre-allocated block, so keep it in step with the sequence's increment.
	@Id
    @SequenceGenerator(name = "DATOTEKE_PRIVEZOV_IDDATOTEKEPRIVEZOV_GENERATOR", sequenceName = "DATOTEKE_PRIVEZOV_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DATOTEKE_PRIVEZOV_IDDATOTEKEPRIVEZOV_GENERATOR")
    @Column(name = "ID_DATOTEKE_PRIVEZOV")
    public Long getIdDatotekePrivezov() {
        return idDatotekePrivezov;
    }

    public void setIdDatotekePrivezov(Long idDatotekePrivezov) {
        this.idDatotekePrivezov = idDatotekePrivezov;
    }

    @Lob
    public byte[] getDatoteka() {
        return datoteka;
    }

    public void setDatoteka(byte[] datoteka) {
        this.datoteka = datoteka;
    }

    @Column(name = "DATUM_KREIRANJA")
    public LocalDateTime getDatumKreiranja() {
        return datumKreiranja;
    }

    public void setDatumKreiranja(LocalDateTime datumKreiranja) {
        this.datumKreiranja = datumKreiranja;
    }

    @Column(name = "DATUM_SPREMEMBE")
    public LocalDateTime getDatumSpremembe() {
        return datumSpremembe;
    }

    public void setDatumSpremembe(LocalDateTime datumSpremembe) {
        this.datumSpremembe = datumSpremembe;
    }

    @Column(name = "ID_PRIVEZ")
    public Long getIdPrivez() {
        return idPrivez;
    }

    public void setIdPrivez(Long idPrivez) {
        this.idPrivez = idPrivez;
    }

    @Column(name = "IME_DATOTEKE")
    public String getImeDatoteke() {
        return imeDatoteke;
    }

    public void setImeDatoteke(String imeDatoteke) {
        this.imeDatoteke = imeDatoteke;
    }

    // Without @Column the column name comes from the property name; the same holds for koncnica,
    // status and datoteka.
    public String getKomentar() {
        return komentar;
    }

    public void setKomentar(String komentar) {
        this.komentar = komentar;
    }

    public String getKoncnica() {
        return koncnica;
    }

    public void setKoncnica(String koncnica) {
        this.koncnica = koncnica;
    }

    // Holds a DatotekePrivezovStatusType code; read it through fromCode, which maps null to
    // CREATED.
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Column(name = "USER_KREIRANJA")
    public String getUserKreiranja() {
        return userKreiranja;
    }

    public void setUserKreiranja(String userKreiranja) {
        this.userKreiranja = userKreiranja;
    }

    @Column(name = "USER_SPREMEMBE")
    public String getUserSpremembe() {
        return userSpremembe;
    }

    public void setUserSpremembe(String userSpremembe) {
        this.userSpremembe = userSpremembe;
    }

    // Holds "Y" or "N", the values the form check box mapping writes.
    @Column(name = "VALID")
    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
    
    @Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}
	
	@Transient
	public File getDatotekaFile() {
		return datotekaFile;
	}

	public void setDatotekaFile(File datotekaFile) {
		this.datotekaFile = datotekaFile;
	}
	
	@Transient
	public boolean isUseBerthAsFileName() {
		return useBerthAsFileName;
	}

	public void setUseBerthAsFileName(boolean useAsFileName) {
		this.useBerthAsFileName = useAsFileName;
	}	

	// True only while no id is set, that is before the first persist; an id set by hand also
	// counts as an existing row.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idDatotekePrivezov);
	}		
	
	@Override
	@Transient
	public FileByteData getFileData() {
		// A non-blank fileReference takes precedence: the file stored under it is loaded and given
		// imeDatoteke as its name. Otherwise FileUtils unzips the inline bytes and returns the
		// first file they contain, with its own fallback when they cannot be unzipped.
		FileByteData fileByteData = null;
		if(StringUtils.isNotBlank(fileReference)) {
			fileByteData = FileCRUD.getFileWithoutException("DATOTEKE_PRIVEZOV", fileReference);
			fileByteData.setFilename(imeDatoteke);
		}else {
			fileByteData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(imeDatoteke, datoteka);
		}
		// Any result is tagged with the row id as a string and with idHash, so callers can tie the
		// content back to this row; a null result is returned unchanged.
		if(Objects.nonNull(fileByteData)) {
			fileByteData.setId(StringUtils.getStringFromLong(idDatotekePrivezov));
			fileByteData.setIdHash(idHash);
		}
		return fileByteData;
	}

	// Codes are the integers stored in status; UNKNOWN is the result of fromCode for any code
	// without a match.
	public enum DatotekePrivezovStatusType {
    	UNKNOWN(-10),
    	DELETED(-1), 
    	CREATED(0);

    	private final Integer code;

    	DatotekePrivezovStatusType(Integer code) {
    		this.code = code;
    	}

    	public Integer getCode() {
			return code;
		}
		
		/**
		 * A null code is first turned into 0, so fromCode(null) returns CREATED; fromCode(-1)
		 * returns DELETED, and fromCode(5) matches nothing and returns UNKNOWN.
		 */
		public static DatotekePrivezovStatusType fromCode(Integer code) {
			for(DatotekePrivezovStatusType type : values()) {
				if(NumberUtils.zeroIfNull(code).equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
    }

}
