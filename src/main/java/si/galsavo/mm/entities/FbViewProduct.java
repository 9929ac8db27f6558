/*
 * JPA entity for one row of FB_VIEW_PRODUCT, which places an article in a view group with a sort
 * position, color, caption, aspect-ratio flag and an image. Because the mapping annotations sit on
 * the getters, JPA reads and writes state through the accessors, and only the getters marked
 * @Transient stay out of the table. The image either lives inline as LOB bytes or is stored
 * elsewhere under a file reference, and getFileByteData decides which source to return. The string
 * constants name the same properties that the named queries and the form annotations refer to.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * The default form set edits group, sort, color, caption, aspect ratio and product description;
 * the checkbox stores true as "Y" and false as "N" in the String property.
 */
@Entity
@Table(name = "FB_VIEW_PRODUCT")
@NamedQueries({
	// MAX(F.sort) yields null for a group with no rows, so callers must handle a missing maximum;
	// the second query counts rows pairing one group with one article.
	@NamedQuery(name = FbViewProduct.QUERY_NAME_GET_MAX_SORT_BY_ID_FB_VIEW_GROUP, 
			query = "SELECT MAX(F.sort) FROM FbViewProduct F WHERE F.idFbViewGroup = :idFbViewGroup"),
	@NamedQuery(name = FbViewProduct.QUERY_NAME_COUNT_BY_ID_FB_VIEW_GROUP_AND_ID_ARTIKEL, 
			query = "SELECT COUNT(F) FROM FbViewProduct F WHERE F.idFbViewGroup = :idFbViewGroup AND F.idArtikel = :idArtikel")
	})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default", formProperties = {
	@FormProperties(propertyId = FbViewProduct.ID_FB_VIEW_GROUP, captionKey = "FB_GROUP_NS", fieldType = FieldType.COMBO_BOX,
	beanClass = FbViewGroup.class, beanIdClass = Long.class, beanPropertyId = FbViewGroup.ID_FB_VIEW_GROUP),
	@FormProperties(propertyId = FbViewProduct.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = FbViewProduct.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = FbViewProduct.CAPTION, captionKey = "CAPTION_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = FbViewProduct.KEEP_ASPECT_RATIO, captionKey = "MAINTAIN_ASPECT_RATIO", fieldType = FieldType.CHECK_BOX, 
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	@FormProperties(propertyId = FbViewProduct.PRODUCT_DESCRIPTION, captionKey = "PRODUCT_NS", fieldType = FieldType.TEXT_FIELD)
})})
public class FbViewProduct implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_MAX_SORT_BY_ID_FB_VIEW_GROUP = "FbViewProduct.getMaxSortByIdFbViewGroup";
	public static final String QUERY_NAME_COUNT_BY_ID_FB_VIEW_GROUP_AND_ID_ARTIKEL = "FbViewProduct.countByIdFbViewGroupAndIdArtikel";

	// These values must equal the JavaBean property names derived from the getters, since forms
	// and queries look properties up by these strings.
	public static final String ID_FB_VIEW_PRODUCT = "idFbViewProduct";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_FB_VIEW_GROUP = "idFbViewGroup";
	public static final String SORT = "sort";
	public static final String COLOR = "color";
	public static final String FILE_DATA = "fileData";
	public static final String FILE_NAME = "fileName";
	public static final String FILE_REFERENCE = "fileReference";
	public static final String CAPTION = "caption";
	public static final String KEEP_ASPECT_RATIO = "keepAspectRatio";
	public static final String PRODUCT_DESCRIPTION = "productDescription";
	
	private Long idFbViewProduct;
	private Long idArtikel;
	private Long idFbViewGroup;
	private Integer sort;
	private String color;
	private byte[] fileData;
	private String fileName;
	private String fileReference;
	private String caption;
	// Holds "Y" or "N", as mapped by the form checkbox.
	private String keepAspectRatio;
	
	// Transient
	private String productDescription;
	// Not persisted: the getters for these fields are @Transient, so their values live only in
	// memory on the loaded instance.
	private Long idFbOrder;
	private boolean deleteFile;
	
	public FbViewProduct() {
	}
	
	// Leaves the id null, so isNewEntry reports true until the entity is persisted and the
	// sequence assigns an id.
	public FbViewProduct(Long idFbViewGroup, Long idArtikel) {
		this.idFbViewGroup = idFbViewGroup;
		this.idArtikel = idArtikel;
	}
	
	// allocationSize = 1 makes each insert take the next value straight from FB_VIEW_PRODUCT_SEQ,
	// with no block of ids reserved in memory.
	@Id
	@SequenceGenerator(name = "FB_VIEW_PRODUCT_IDFBVIEWPRODUCT_GENERATOR", sequenceName = "FB_VIEW_PRODUCT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_VIEW_PRODUCT_IDFBVIEWPRODUCT_GENERATOR")
	@Column(name = "ID_FB_VIEW_PRODUCT")
	public Long getIdFbViewProduct() {
		return idFbViewProduct;
	}

	public void setIdFbViewProduct(Long idFbViewProduct) {
		this.idFbViewProduct = idFbViewProduct;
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

	// The quoted name makes the database read SORT as an exact identifier instead of the SQL
	// keyword.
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

	// @Lob stores the image bytes in the row itself; they are used only when no file reference is
	// set.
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
	public String getProductDescription() {
		return productDescription;
	}
	
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	
	@Transient
	public Long getIdFbOrder() {
		return idFbOrder;
	}

	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	@Transient
	public boolean isDeleteFile() {
		return deleteFile;
	}

	public void setDeleteFile(boolean deleteFile) {
		this.deleteFile = deleteFile;
	}
	
	@Transient
	public boolean isNewEntry() {
		// True before the first persist, since the id comes only from the sequence on insert.
		return Objects.isNull(idFbViewProduct);
	}
	
	@Transient
	public FileByteData getFileByteData() {
		// A non-blank reference wins: the file is loaded from the FB_VIEW_PRODUCT store and the
		// inline fileData is ignored, even when it is present.
		if(StringUtils.isNotBlank(fileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("FB_VIEW_PRODUCT", fileReference);
			// The entity's own fileName overrides whatever name the store returned.
			fileByteData.setFilename(fileName);
			return fileByteData;
		}
		// Fallback wraps the inline bytes and name, so both may be null when the row has no image.
		return new FileByteData(fileName, fileData);
	}
	
}
