/*
 * Holds the choices for one import: a type code picked from a combo box of ServiceImportType beans
 * by their code, a second type string picked from a horizontal option group of NameValueData items
 * by their value, and a file path that has no form entry. The two strings are kept raw and are
 * turned into typed values only when getImportType or getTWebImportType is called.
 */
package si.galsavo.mm.utils.data;

import java.nio.file.Path;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.mm.entities.ServiceImportType;

@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = ServiceImportData.IMPORT_TYPE_CODE, captionKey = "IMPORT_TYPE", fieldType = FieldType.COMBO_BOX,
					beanClass = ServiceImportType.class, beanIdClass = String.class, beanPropertyId = "code"),
			@FormProperties(propertyId = ServiceImportData.TWEB_IMPORT_TYPE, captionKey = "IMPORT_TYPE", fieldType = FieldType.OPTION_GROUP,
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", orientationType = OrientationType.HORIZONTAL)
	})
})
public class ServiceImportData {
	
	public static final String IMPORT_TYPE_CODE = "importTypeCode";
	public static final String TWEB_IMPORT_TYPE = "twebImportType";
	
	private String importTypeCode;
	private Path importFilePath;
	private String twebImportType;

	public String getImportTypeCode() {
		return importTypeCode;
	}

	public void setImportTypeCode(String importTypeCode) {
		this.importTypeCode = importTypeCode;
	}

	public Path getImportFilePath() {
		return importFilePath;
	}

	public void setImportFilePath(Path importFilePath) {
		this.importFilePath = importFilePath;
	}

	public String getTwebImportType() {
		return twebImportType;
	}

	public void setTwebImportType(String twebImportType) {
		this.twebImportType = twebImportType;
	}

	// Nothing is cached: each call hands the current code string to fromCode, so a later
	// setImportTypeCode changes what this returns.
	public ServiceImportType.Type getImportType() {
		return ServiceImportType.Type.fromCode(importTypeCode);
	}
	
	// Converts twebImportType the same way, on every call, with no stored result.
	public ServiceImportType.TWebImportType getTWebImportType() {
		return ServiceImportType.TWebImportType.fromCode(twebImportType);
	}
	
}
