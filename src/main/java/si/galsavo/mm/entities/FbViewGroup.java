/*
 * Maps a display group to a persisted row, stores its picture either inline or by file reference,
 * and marks each form and table field for a generic editor. The JPQL queries decide which active
 * groups apply to a location, using the group's own location column or rows of
 * FbViewGroupLocation. Mapping annotations sit on the getters, so JPA reads and writes state
 * through the getters and setters. Getters marked transient carry editor or screen state that is
 * never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.List;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

@Entity
@Table(name = "FB_VIEW_GROUP")
@NamedQueries({
	// A group matches the location parameter in one of three cases: its own location equals it, it
	// has no own location and no FbViewGroupLocation rows at all, or one of its
	// FbViewGroupLocation rows names that location. Only rows with active equal to 'Y' pass,
	// ordered by sort.
	@NamedQuery(name = FbViewGroup.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_FB_LOCATION, query = "SELECT FG FROM FbViewGroup FG WHERE "
			+ "(FG." + FbViewGroup.ID_FB_LOCATION + " = :" + FbViewGroup.ID_FB_LOCATION + " OR "
			+ "(FG." + FbViewGroup.ID_FB_LOCATION + " IS NULL AND "
			+ "(SELECT COUNT(FGL) FROM FbViewGroupLocation FGL WHERE "
			+ "FGL." + FbViewGroupLocation.ID_FB_VIEW_GROUP + " = "
			+ "FG." + FbViewGroup.ID_FB_VIEW_GROUP + ") = 0) OR "
			+ "((SELECT COUNT(FGL) FROM FbViewGroupLocation FGL WHERE "
			+ "FGL." + FbViewGroupLocation.ID_FB_VIEW_GROUP + " = "
			+ "FG." + FbViewGroup.ID_FB_VIEW_GROUP + " AND "
			+ "FGL." + FbViewGroupLocation.ID_FB_LOCATION + " = :"
			+ FbViewGroup.ID_FB_LOCATION + ") > 0)) AND "
			+ "FG." + FbViewGroup.ACTIVE + " = 'Y' "
			+ "ORDER BY FG." + FbViewGroup.SORT + " ASC"),
	@NamedQuery(name = FbViewGroup.QUERY_NAME_GET_ALL_ACTIVE_SUBGROUPS_BY_ID_FB_LOCATION, query = "SELECT FG FROM FbViewGroup FG WHERE "
			+ "FG." + FbViewGroup.ID_FB_VIEW_GROUP_PARENT + " IS NOT NULL AND "
			+ "(FG." + FbViewGroup.ID_FB_LOCATION + " IS NULL OR FG." + FbViewGroup.ID_FB_LOCATION + " = :" + FbViewGroup.ID_FB_LOCATION + ") AND "
			+ "FG." + FbViewGroup.ACTIVE + " = 'Y' "
			+ "ORDER BY FG." + FbViewGroup.SORT + " ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = FbViewGroup.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = FbViewGroup.SORT, captionKey = "SORT_NS", position = 20)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = FbViewGroup.ID_FB_LOCATION, captionKey = "FB_AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = FbLocation.class, beanIdClass = Long.class, beanPropertyId = "idFbLocation"),
		@FormProperties(propertyId = FbViewGroup.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbViewGroup.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbViewGroup.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbViewGroup.PRODUCT_COLUMNS, captionKey = "NUMBER_OF_COLUMNS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbViewGroup.CAPTION, captionKey = "CAPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbViewGroup.KEEP_ASPECT_RATIO, captionKey = "MAINTAIN_ASPECT_RATIO", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = FbViewGroup.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
		@FormProperties(propertyId = FbViewGroup.ID_FB_LOCATION_SELECTION, captionKey = "FB_AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = FbLocation.class, beanIdClass = Long.class, beanPropertyId = "idFbLocation"),
		@FormProperties(propertyId = FbViewGroup.FILTER_ONLY_MAIN_GROUPS, captionKey = "SHOW_ONLY_MAIN_GROUPS", fieldType = FieldType.CHECK_BOX)
	})
})
public class FbViewGroup implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	// Names used to look up the named queries above; each must equal the name given in its
	// annotation.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_FB_LOCATION = "FbViewGroup.getAllActiveByIdFbLocation";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_SUBGROUPS_BY_ID_FB_LOCATION = "FbViewGroup.getAllActiveSubgroupsByIdFbLocation";

	// Property names that the queries and the form and table annotations refer to; each must match
	// a getter's property name, or the query or the form binding fails.
	public static final String ID_FB_VIEW_GROUP = "idFbViewGroup";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String SORT = "sort";
	public static final String COLOR = "color";
	public static final String PRODUCT_COLUMNS = "productColumns";
	public static final String ID_FB_VIEW_GROUP_PARENT = "idFbViewGroupParent";
	public static final String FILE_DATA = "fileData";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String CAPTION = "caption";
	public static final String KEEP_ASPECT_RATIO = "keepAspectRatio";
	public static final String FILTER_ONLY_MAIN_GROUPS = "filterOnlyMainGroups";
	public static final String ID_FB_LOCATION_SELECTION = "idFbLocationSelection";

	private Long idFbViewGroup;

	private String active;

	private String description;

	private Long idFbLocation;

	private Integer sort;

	private String color;

	private Integer productColumns;

	private Long idFbViewGroupParent;

	private byte[] fileData;

	private String fileName;

	private String fileReference;

	private String caption;

	private String keepAspectRatio;

	// Values not backed by a column; the editor and the screens set and read them, and they are
	// lost when the entity is reloaded.
	private Boolean fbLocationCanBeEmpty;
	private Boolean filterOnlyMainGroups;
	private Long idArtikel;
	private Integer numberOfRows;
	private boolean deleteFile;
	private Long idArtikelParam;
	private boolean idArtikelParamInGroup;
	private Long idFbLocationSelection;

	private List<FbLocation> fbLocations;

	public FbViewGroup() {
	}

	// allocationSize 1 makes the provider take every new id straight from the sequence instead of
	// reserving a block in memory.
	@Id
	@SequenceGenerator(name = "FB_VIEW_GROUP_IDFBVIEWGROUP_GENERATOR", sequenceName = "FB_VIEW_GROUP_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_VIEW_GROUP_IDFBVIEWGROUP_GENERATOR")
	@Column(name = "ID_FB_VIEW_GROUP")
	public Long getIdFbViewGroup() {
		return idFbViewGroup;
	}

	public void setIdFbViewGroup(Long idFbViewGroup) {
		this.idFbViewGroup = idFbViewGroup;
	}

	// The form maps its check box to "Y" and "N", and the first query compares with 'Y', so any
	// other stored value leaves the group out of that query.
	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	// The column name is quoted so the database reads SORT as an identifier and not as a keyword.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name = "COLOR")
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Column(name = "PRODUCT_COLUMNS")
	public Integer getProductColumns() {
		return productColumns;
	}

	public void setProductColumns(Integer productColumns) {
		this.productColumns = productColumns;
	}

	@Column(name = "ID_FB_VIEW_GROUP_PARENT")
	public Long getIdFbViewGroupParent() {
		return idFbViewGroupParent;
	}

	public void setIdFbViewGroupParent(Long idFbViewGroupParent) {
		this.idFbViewGroupParent = idFbViewGroupParent;
	}

	// Inline picture bytes; getFileByteData uses them only when fileReference is blank.
	@Lob
	@Column(name = "FILE_DATA")
	public byte[] getFileData() {
		return fileData;
	}

	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}

	@Column(name = "FILE_NAME")
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}

	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	@Column(name = "CAPTION")
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Column(name = "KEEP_ASPECT_RATIO")
	public String getKeepAspectRatio() {
		return keepAspectRatio;
	}

	public void setKeepAspectRatio(String keepAspectRatio) {
		this.keepAspectRatio = keepAspectRatio;
	}

	// Because mapping is on the getters, each non-column getter needs @Transient, or JPA would
	// look for a matching column.
	@Transient
	public Boolean getFbLocationCanBeEmpty() {
		return fbLocationCanBeEmpty;
	}

	public void setFbLocationCanBeEmpty(Boolean fbLocationCanBeEmpty) {
		this.fbLocationCanBeEmpty = fbLocationCanBeEmpty;
	}

	@Transient
	public Boolean getFilterOnlyMainGroups() {
		return filterOnlyMainGroups;
	}

	public void setFilterOnlyMainGroups(Boolean filterOnlyMainGroups) {
		this.filterOnlyMainGroups = filterOnlyMainGroups;
	}

	@Transient
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Transient
	public boolean isDeleteFile() {
		return deleteFile;
	}

	public void setDeleteFile(boolean deleteFile) {
		this.deleteFile = deleteFile;
	}

	@Transient
	public Long getIdArtikelParam() {
		return idArtikelParam;
	}

	public void setIdArtikelParam(Long idArtikelParam) {
		this.idArtikelParam = idArtikelParam;
	}

	@Transient
	public boolean isIdArtikelParamInGroup() {
		return idArtikelParamInGroup;
	}

	public void setIdArtikelParamInGroup(boolean idArtikelParamInGroup) {
		this.idArtikelParamInGroup = idArtikelParamInGroup;
	}

	@Transient
	public Long getIdFbLocationSelection() {
		return idFbLocationSelection;
	}

	public void setIdFbLocationSelection(Long idFbLocationSelection) {
		this.idFbLocationSelection = idFbLocationSelection;
	}

	@Transient
	public List<FbLocation> getFbLocations() {
		return fbLocations;
	}

	public void setFbLocations(List<FbLocation> fbLocations) {
		this.fbLocations = fbLocations;
	}

	// For selection lists the id is the value and the description is the shown text.
	@Transient
	@Override
	public Object getValue() {
		return idFbViewGroup;
	}

	@Transient
	@Override
	public String getName() {
		return description;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return description;
	}

	// True until the sequence has assigned an id, which happens when the entity is persisted.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbViewGroup);
	}

	// Interprets the stored "Y"/"N" text through StringUtils, so callers get a boolean instead of
	// comparing strings.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	// A group with no parent id counts as a main group, the opposite of the rule in the subgroup
	// query.
	@Transient
	public boolean isMainGroup() {
		return Objects.isNull(idFbViewGroupParent);
	}

	// Turns the color text into a style name. A blank or null value comes back unchanged.
	// Otherwise spaces are removed and commas become hyphens, so "255, 0, 0" becomes "255-0-0".
	@Transient
	public String getStyleNameFromColor() {
		if (StringUtils.isBlank(color)) {
			return color;
		}

		return color.replaceAll(" ", "").replaceAll(",", "-");
	}

	// Prefers the file store. When fileReference is non-blank, the bytes are loaded from the
	// FB_VIEW_GROUP store, and the result is then given this entity's fileName. Otherwise fileName
	// and the inline fileData are wrapped directly, even when both are null.
	@Transient
	public FileByteData getFileByteData() {
		if (StringUtils.isNotBlank(fileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("FB_VIEW_GROUP", fileReference);
			fileByteData.setFilename(fileName);
			return fileByteData;
		} else {
			return new FileByteData(fileName, fileData);
		}
	}

}
