/*
 * Maps rows of V_FB_VIEW_PRODUCT, each linking an article id to a view group. Each row also
 * carries a sort position, a colour, a caption and image data. Two named queries load the rows for
 * one location or one view group in ascending sort order. The annotations declare a default table,
 * a quick-selection table and a default form, each built on the product description. Two helpers
 * derive values for display: a style name built from color, and a FileByteData that comes either
 * from an external file reference or from the inline bytes. The transient fields only carry values
 * set in code alongside the mapped columns.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

@Entity
@Table(name = "V_FB_VIEW_PRODUCT")
@NamedQueries({
	// Rows whose idFbLocation is NULL match every :idFbLocation, so a product not bound to a
	// location appears for all locations. A null parameter compares equal to nothing, so it
	// returns only the unbound rows.
	@NamedQuery(name = VFbViewProduct.QUERY_NAME_GET_ALL_BY_ID_FB_LOCATION,
		query = "SELECT F FROM VFbViewProduct F " + 
				"WHERE (F.idFbLocation IS NULL OR F.idFbLocation = :idFbLocation) " +
				"ORDER BY F.sort ASC"),
	@NamedQuery(name = VFbViewProduct.QUERY_NAME_GET_ALL_BY_ID_FB_VIEW_GROUP,
		query = "SELECT F FROM VFbViewProduct F " + 
				"WHERE F.idFbViewGroup = :idFbViewGroup " + 
				"ORDER BY F.sort ASC")
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default",
			tableProperties = {
				@TableProperties(propertyId = VFbViewProduct.PRODUCT_DESCRIPTION, captionKey = "PRODUCT_NS", position = 10),
				@TableProperties(propertyId = VFbViewProduct.SORT, captionKey = "SORT_NS", position = 20)
			}
		),
		@TablePropertiesSet(
			id = VFbViewProduct.TABLE_PROPERTY_SET_ID_QUICK_SELECTION,
			tableProperties = {
				@TableProperties(propertyId = VFbViewProduct.PRODUCT_DESCRIPTION, captionKey = "PRODUCT_NS", position = 10)
			}
		)
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = VFbViewProduct.PRODUCT_DESCRIPTION, captionKey = "PRODUCT_NS", fieldType = FieldType.TEXT_FIELD)
			}
		)
	}
)
public class VFbViewProduct implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// Id of the one-column table layout. The first layout is selected with "default".
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";

	// The @NamedQuery annotations use these constants as their names, so callers that run a query
	// by one of these names always get the definition above. The group query needs :idFbViewGroup
	// and has no NULL fallback.
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_LOCATION = "VFbViewProduct.getAllByIdFbLocation";
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_VIEW_GROUP = "VFbViewProduct.getAllByIdFbViewGroup";

	// These are compile-time constants so the annotations can use them. Each must equal the
	// property name derived from its getter; for example, "sort" matches getSort.
	public static final String ID_FB_VIEW_PRODUCT = "idFbViewProduct";
	public static final String PRODUCT_DESCRIPTION = "productDescription";
	public static final String PRODUCT_AUTO_NOTE = "productAutoNote";
	public static final String GROUP_DESCRIPTION = "groupDescription";
	public static final String GROUP_ACTIVE = "groupActive";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_FB_VIEW_GROUP = "idFbViewGroup";
	public static final String ID_FB_VIEW_GROUP_PARENT = "idFbViewGroupParent";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String SORT = "sort";
	public static final String COLOR = "color";
	public static final String FILE_DATA = "fileData";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String CAPTION = "caption";
	public static final String KEEP_ASPECT_RATIO = "keepAspectRatio";

	private Long idFbViewProduct;
	private String productDescription;
	private String productAutoNote;
	private String groupDescription;
	private String groupActive;
	private Long idArtikel;
	private Long idFbViewGroup;
	private Long idFbViewGroupParent;
	private Long idFbLocation;
	private Integer sort;
	private String color;
	// Inline image bytes. getFileByteData uses them only when fileReference is blank.
	private byte[] fileData;
	private String fileName;
	private String fileReference;
	private String caption;
	private String keepAspectRatio;
	// These fields have @Transient getters, so they are never read from or written to
	// V_FB_VIEW_PRODUCT.
	private String tablePropertySetId;
	private Integer numberOfRows;
	private Integer maxNumOfRecords;
	private Boolean idFbLocationCanBeEmpty;

	// The @Id annotation on this getter selects property access. All mapping annotations therefore
	// sit on getters, and every derived getter below must be @Transient.
	@Id
	@Column(name = "ID_FB_VIEW_PRODUCT")
	public Long getIdFbViewProduct() {
		return idFbViewProduct;
	}

	public void setIdFbViewProduct(Long idFbViewProduct) {
		this.idFbViewProduct = idFbViewProduct;
	}

	@Column(name = "PRODUCT_DESCRIPTION")
	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	@Column(name = "PRODUCT_AUTO_NOTE")
	public String getProductAutoNote() {
		return productAutoNote;
	}

	public void setProductAutoNote(String productAutoNote) {
		this.productAutoNote = productAutoNote;
	}

	@Column(name = "GROUP_DESCRIPTION")
	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	@Column(name = "GROUP_ACTIVE")
	public String getGroupActive() {
		return groupActive;
	}

	public void setGroupActive(String groupActive) {
		this.groupActive = groupActive;
	}

	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name = "ID_FB_VIEW_GROUP")
	public Long getIdFbViewGroup() {
		return idFbViewGroup;
	}

	public void setIdFbViewGroup(Long idFbViewGroup) {
		this.idFbViewGroup = idFbViewGroup;
	}

	@Column(name = "ID_FB_VIEW_GROUP_PARENT")
	public Long getIdFbViewGroupParent() {
		return idFbViewGroupParent;
	}
	
	public void setIdFbViewGroupParent(Long idFbViewGroupParent) {
		this.idFbViewGroupParent = idFbViewGroupParent;
	}
	
	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	// The escaped quotes make the provider emit a quoted identifier, so SORT is used exactly as
	// written. The named queries order by this property.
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

	// @Lob maps the byte array to a large-object column instead of a sized binary column.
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

	@Transient
	public String getTablePropertySetId() {
		return tablePropertySetId;
	}

	public void setTablePropertySetId(String tablePropertySetId) {
		this.tablePropertySetId = tablePropertySetId;
	}

	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	@Transient
	public Integer getMaxNumOfRecords() {
		return maxNumOfRecords;
	}

	public void setMaxNumOfRecords(Integer maxNumOfRecords) {
		this.maxNumOfRecords = maxNumOfRecords;
	}

	@Transient
    public Boolean getIdFbLocationCanBeEmpty() {
        return idFbLocationCanBeEmpty;
    }

    public void setIdFbLocationCanBeEmpty(Boolean idFbLocationCanBeEmpty) {
        this.idFbLocationCanBeEmpty = idFbLocationCanBeEmpty;
    }

    // Without @Transient, property access would treat these interface getters as persistent
    // properties with columns of their own.
    @Override
	@Transient
	public Object getValue() {
		return getIdFbViewProduct();
	}

	@Override
	@Transient
	public String getName() {
		return productDescription;
	}

	@Override
    @Transient
    public String getInternalDesc() {
        return productDescription;
    }
    
    // A blank color, including null, is returned unchanged. Otherwise all spaces are removed and
    // each comma becomes a hyphen; for example, "255, 128, 0" becomes "255-128-0".
    @Transient
	public String getStyleNameFromColor() {
		if (StringUtils.isBlank(color)) {
			return color;
		}
		return color.replaceAll(" ", "").replaceAll(",", "-");
	}

	// Both branches return an object named with this entity's fileName. Only the source of the
	// bytes differs.
	@Transient
	public FileByteData getFileByteData() {
		if(StringUtils.isNotBlank(fileReference)) {
			// The bytes are looked up under "FB_VIEW_PRODUCT" with the stored reference. The next
			// line then overwrites the filename with this row's fileName.
			FileByteData fileByteData = FileCRUD.getFileWithoutException("FB_VIEW_PRODUCT", fileReference);
			fileByteData.setFilename(fileName);
			return fileByteData;
		}
		// With no reference, the inline fileData is wrapped as it is, and it may be null.
		return new FileByteData(fileName, fileData);
    }

}
