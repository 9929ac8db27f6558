/*
 * Maps rows of V_NNDATA_EXPORT to a JPA entity and supplies the table and form layouts for them
 * through the annotation sets. @Id on a getter selects property access, and each mapped column
 * carries updatable=false, so JPA leaves all of them out of UPDATE statements. The table shows
 * name, description, export file name, query name and timer id, while the form covers location,
 * name, description and the Y/N active flag. Through ActiveStatusRetrievable, callers get the
 * active state as a boolean converted from the stored string. locationCanBeEmpty is transient and
 * exists only in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The location combo box binds nnlocationId to Nnlocation beans by their Long id property, the
 * same type as nnlocationId. The check box stores Y when checked and N when not. The form set is
 * written as a single annotation instead of an array, which Java allows for a one-element array
 * member.
 */
@Entity
@Table(name = "V_NNDATA_EXPORT")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VNndataExport.NAME, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = VNndataExport.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = VNndataExport.EXPORT_FILE_NAME, captionKey = "EXPORT_FILENAME", position = 30),
				@TableProperties(propertyId = VNndataExport.QUERY_NAME, captionKey = "QUERY_NAME", position = 40),
				@TableProperties(propertyId = VNndataExport.TIMER_ID, captionKey = "TIMER_NS", position = 50)
		})
})
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VNndataExport.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class,
				beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VNndataExport.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNndataExport.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNndataExport.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue={"Y", "N"})
}))
public class VNndataExport implements Serializable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	// Property-name constants used by the annotations. Each equals the JavaBeans name of its
	// getter, for example getIdNndataExport gives idNndataExport.
	public static final String ID_NNDATA_EXPORT = "idNndataExport";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String EXPORT_FILE_NAME = "exportFileName";
	public static final String EXPORT_FILE_PATH = "exportFilePath";
	public static final String ID_EXPORT_FORMAT = "idExportFormat";
	public static final String ID_QUERY = "idQuery";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String QUERY_NAME = "queryName";
	public static final String TIMER_ID = "timerId";

	// idNndataExport, idExportFormat, idQuery, idTimerData and nnlocationId are Long. The table
	// columns queryName and timerId are plain Strings, separate from the Long ids.
	private Long idNndataExport;
	private String active;
	private String description;
	private String exportFileName;
	private String exportFilePath;
	private Long idExportFormat;
	private Long idQuery;
	private Long idTimerData;
	private String name;
	private Long nnlocationId;
	private String queryName;
	private String timerId;

	// Not mapped to any column, and null until a caller sets it.
	private Boolean locationCanBeEmpty;

	// Placing @Id here makes JPA use getters for the whole entity, so column annotations belong on
	// getters and every getter without @Transient is mapped.
	@Id
	@Column(name = "ID_NNDATA_EXPORT", updatable = false)
	public Long getIdNndataExport() {
		return idNndataExport;
	}

	public void setIdNndataExport(Long idNndataExport) {
		this.idNndataExport = idNndataExport;
	}

	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DESCRIPTION", updatable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "EXPORT_FILE_NAME", updatable = false)
	public String getExportFileName() {
		return exportFileName;
	}

	public void setExportFileName(String exportFileName) {
		this.exportFileName = exportFileName;
	}

	@Column(name = "EXPORT_FILE_PATH", updatable = false)
	public String getExportFilePath() {
		return exportFilePath;
	}

	public void setExportFilePath(String exportFilePath) {
		this.exportFilePath = exportFilePath;
	}

	@Column(name = "ID_EXPORT_FORMAT", updatable = false)
	public Long getIdExportFormat() {
		return idExportFormat;
	}

	public void setIdExportFormat(Long idExportFormat) {
		this.idExportFormat = idExportFormat;
	}

	@Column(name = "ID_QUERY", updatable = false)
	public Long getIdQuery() {
		return idQuery;
	}

	public void setIdQuery(Long idQuery) {
		this.idQuery = idQuery;
	}

	@Column(name = "ID_TIMER_DATA", updatable = false)
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "NAME", updatable = false)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "QUERY_NAME", updatable = false)
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	@Column(name = "TIMER_ID", updatable = false)
	public String getTimerId() {
		return timerId;
	}

	public void setTimerId(String timerId) {
		this.timerId = timerId;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// Transient, so JPA does not look for an activeStatus column. The result comes from
	// StringUtils.getBoolFromEngStr applied to the stored active string, which the form writes as
	// Y or N.
	@Override
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

}
