/*
 * Describes one file attached to a record: its id, location, document type, name and content as
 * base64 text, plus who created it and when. toFileByteData turns the name and base64 pair into a
 * FileByteData through FileUtils.
 */
package si.galsavo.mm.api.common.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.LocalDateTimeAdapter;

public class FileApiData {

	private Long fileId;
	private Long locationId;
	private String documentType;
	private String fileName;
	/**
	 * Holds the file content as base64 text, and toFileByteData passes it to FileUtils unchanged.
	 */
	private String base64;
	private String userCreated;
	private LocalDateTime dateTimeCreated;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}

	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@XmlJavaTypeAdapter(value = LocalDateTimeAdapter.class)
	public LocalDateTime getDateTimeCreated() {
		return dateTimeCreated;
	}

	public void setDateTimeCreated(LocalDateTime dateTimeCreated) {
		this.dateTimeCreated = dateTimeCreated;
	}

	/**
	 * Both annotations keep this helper from being taken as a "fileByteData" property in JSON or
	 * XML output. It returns null unless fileName and base64 both pass StringUtils.isNotBlank, so
	 * a file named "a.pdf" with blank content gives null rather than a call to FileUtils.
	 */
	@JsonIgnore
	@XmlTransient
	public FileByteData toFileByteData() {
		if(StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(base64)) {
			return FileUtils.getFileDataFromBase64StringAndFileName(base64, fileName);
		}
		return null;
	}

}
