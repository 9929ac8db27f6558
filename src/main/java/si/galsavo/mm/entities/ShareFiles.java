/*
 * Maps one row of SHARE_FILES, a named file that is tied to an idPorocila or classed by a fileType
 * string. The content either sits inline as a LOB or is held elsewhere and found through
 * fileReference. getFileData hides which of the two is used and returns the content tagged with
 * this row's id.
 */
package si.galsavo.mm.entities;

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

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.interfaces.FileDataRetrievable;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

@Entity
@Table(name="SHARE_FILES")
@NamedQueries({
	// Both queries match filename case-insensitively by upper-casing both sides. Several rows can
	// match, and they come back with the lowest idShareFiles first.
	@NamedQuery(name=ShareFiles.QUERY_NAME_GET_BY_ID_POROCILA_AND_FILENAME,
			query="SELECT s FROM ShareFiles s WHERE "
					+ "s.idPorocila = :idPorocila AND upper(s.filename) = upper(:filename) ORDER BY s.idShareFiles "),
	@NamedQuery(name=ShareFiles.QUERY_NAME_GET_BY_FILENAME_AND_FILETYPE,
			query="SELECT s FROM ShareFiles s WHERE "
					+ "s.fileType = :fileType AND upper(s.filename) = upper(:filename)  ORDER BY s.idShareFiles ")
	})
public class ShareFiles implements Serializable, FileDataRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_ID_POROCILA_AND_FILENAME = "ShareFiles.getByIdPorocilaAndFileName";
	public static final String QUERY_NAME_GET_BY_FILENAME_AND_FILETYPE = "ShareFiles.getByFilenameAndFileType";

	private Long idShareFiles;
	private LocalDateTime dateChange;
	private String fileType;
	private byte[] filedata;
	private String filename;
	private Long idPorocila;
	private String userChange;
	// When non-blank, this takes precedence over filedata in getFileData.
	private String fileReference;

	public ShareFiles() {
		//empty constructor for internal needs
	}

	@Id
	@SequenceGenerator(name="SHARE_FILES_IDSHAREFILES_GENERATOR", sequenceName="SHARE_FILES_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SHARE_FILES_IDSHAREFILES_GENERATOR")
	@Column(name="ID_SHARE_FILES")
	public Long getIdShareFiles() {
		return idShareFiles;
	}
	public void setIdShareFiles(Long idShareFiles) {
		this.idShareFiles = idShareFiles;
	}

	@Column(name="DATE_CHANGE")
	public LocalDateTime getDateChange() {
		return dateChange;
	}
	public void setDateChange(LocalDateTime dateChange) {
		this.dateChange = dateChange;
	}

	@Column(name="FILE_TYPE")
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	// The byte array is mapped as a large object column.
	@Lob
	public byte[] getFiledata() {
		return filedata;
	}
	public void setFiledata(byte[] filedata) {
		this.filedata = filedata;
	}

	// Without @Column, the column name defaults to the property name, filename.
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Column(name="ID_POROCILA")
	public Long getIdPorocila() {
		return idPorocila;
	}
	public void setIdPorocila(Long idPorocila) {
		this.idPorocila = idPorocila;
	}

	@Column(name="USER_CHANGE")
	public String getUserChange() {
		return userChange;
	}
	public void setUserChange(String userChange) {
		this.userChange = userChange;
	}

	@Column(name="FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}
	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	// True until an id is set, as happens when persisting draws one from SHARE_FILES_SEQ.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idShareFiles);
	}

	@Override
	@Transient
	public FileByteData getFileData() {
		// Returns null when no content is obtained.
		FileByteData fileByteData = null;
		if(StringUtils.isNotBlank(fileReference)) {
			// The external content is fetched under the "SHARE_FILES" key, and its filename is
			// then replaced by this row's filename.
			fileByteData = FileCRUD.getFileWithoutException("SHARE_FILES", fileReference);
			if(Objects.nonNull(fileByteData)) {
				fileByteData.setFilename(filename);
			}
		} else {
			// With no reference, the inline bytes go to the unzip helper, which returns either the
			// first file inside the archive or the unzipped data.
			fileByteData = FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(filename, filedata);
		}
		if(Objects.nonNull(fileByteData)){
			// Whichever source was used, the result carries this row's id as a string and a null
			// idHash.
			fileByteData.setId(StringUtils.getStringFromLong(idShareFiles));
			fileByteData.setIdHash(null);
		}
		return fileByteData;
	}

	// Each code equals its constant's name. fromCode returns the first constant whose code
	// matches, so "REPORT" gives REPORT and any unmatched string gives UNKNOWN.
	public enum FileShareType {
		UNKNOWN("UNKNOWN"),
		REPORT("REPORT"),
		DEPLOYMENTS("DEPLOYMENTS");

		private final String code;

		private FileShareType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isReport() {
			if (this == FileShareType.REPORT) {
				return true;
			}
			return false;
		}

		public boolean isDeployments() {
			if (this == FileShareType.DEPLOYMENTS) {
				return true;
			}
			return false;
		}

		public static FileShareType fromCode(String code) {
			for (FileShareType type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
