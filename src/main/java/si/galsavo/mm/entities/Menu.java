/*
 * Maps one dated menu row tied to an nnlocationId to a database row through JPA. The row carries a
 * name, price, description, an act flag and an optional picture with its file extension. Because
 * @Id sits on getId, the provider uses property access, so the annotations on the getters define
 * the columns. The string constants repeat property names so the named query and form annotations
 * can refer to them; renaming a getter means updating its constant.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries(
	{
		// Loads the menus whose ids are in the :ids collection; ids [3, 7] give at most two rows,
		// since id is the key.
		@NamedQuery(name = Menu.QUERY_NAME_GET_ALL_BY_IDS, 
				query = "SELECT M FROM Menu M WHERE M.id IN :ids"
		)
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = Menu.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
						fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Menu.MENU_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Menu.MENU_NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Menu.MENU_PRICE, captionKey = "PRICE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Menu.MENU_DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Menu.ACT, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Menu.FILE_EXTENSION, captionKey = "FILE_TYPE_NS", fieldType = FieldType.TEXT_FIELD)
				
			}
		)
	}
)
public class Menu implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_IDS = "Menu.getAllByIds";
	
	// These are property names, not column names; MENU_DATE is menuDate, the property defined by
	// getMenuDate.
	public static final String ID = "id";
	public static final String ACT = "act";
	public static final String ID_FILE_DATA = "idFileData";	
	public static final String MENU_DATE = "menuDate";
	public static final String MENU_DESCRIPTION = "menuDescription";
	public static final String MENU_NAME = "menuName";
	public static final String MENU_PRICE = "menuPrice";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String MENU_PICTURE = "menuPicture";	
	public static final String FILE_EXTENSION = "fileExtension";
	
	private Long id;
	private String act;
	private Long idFileData;
	private LocalDate menuDate;
	private String menuDescription;
	private String menuName;
	private BigDecimal menuPrice;
	private Long nnlocationId;	
	// Raw image bytes. Neither this nor idFileData is in the form set, so the default form never
	// edits them.
	private byte[] menuPicture;
	private String fileExtension;
	
	// allocationSize 1 makes the provider draw one MENU_SEQ value per inserted row instead of
	// reserving a block.
	@Id
	@SequenceGenerator(name = "MENU_ID_GENERATOR", sequenceName = "MENU_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MENU_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	// Has no @Column, so act maps to a column with the default name act.
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	@Column(name = "ID_FILE_DATA")
	public Long getIdFileData() {
		return idFileData;
	}
	public void setIdFileData(Long idFileData) {
		this.idFileData = idFileData;
	}
	@Column(name = "MENU_DATE")
	public LocalDate getMenuDate() {
		return menuDate;
	}
	public void setMenuDate(LocalDate menuDate) {
		this.menuDate = menuDate;
	}
	@Column(name = "MENU_DESCRIPTION")
	public String getMenuDescription() {
		return menuDescription;
	}
	public void setMenuDescription(String menuDescription) {
		this.menuDescription = menuDescription;
	}
	@Column(name = "MENU_NAME")
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	@Column(name = "MENU_PRICE")
	public BigDecimal getMenuPrice() {
		return menuPrice;
	}
	public void setMenuPrice(BigDecimal menuPrice) {
		this.menuPrice = menuPrice;
	}
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	@Column(name = "MENU_PICTURE")
	public byte[] getMenuPicture() {
		return menuPicture;
	}
	public void setMenuPicture(byte[] menuPicture) {
		this.menuPicture = menuPicture;
	}
	@Column(name = "FILE_EXTENSION")
	public String getFileExtension() {
		return fileExtension;
	}
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}
		
}
