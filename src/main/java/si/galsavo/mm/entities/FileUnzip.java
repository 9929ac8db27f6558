package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;

/**
 * A file saved for one user (keyed by user name), to be unzipped in place.
 */
@Entity
@Table(name = "FILE_UNZIP")
public class FileUnzip implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String USERNAME = "username";
	public static final String FILENAME = "filename";
	public static final String FILEDATA = "filedata";

	private String username;
	private String filename;
	private byte[] filedata;

	public FileUnzip() {
	}

	@Id
	@Column(name = "USERNAME")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Column(name = "FILENAME")
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Lob
	@Column(name = "FILEDATA")
	public byte[] getFiledata() {
		return filedata;
	}

	public void setFiledata(byte[] filedata) {
		this.filedata = filedata;
	}

	// The first entry of the saved zip, or the saved bytes as they are when they are no zip.
	@Transient
	public FileByteData getUnzipedFileData() {
		return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(filename, filedata);
	}
}
