/*
 * Maps each row of the V_MENU table to a menu entity and tells the shared form and table
 * components how to show it. JPA uses property access here because @Id sits on getId, so the
 * column mappings live on the getters and any getter marked @Transient is kept out of persistence.
 * The class-level annotations tie the String property-id constants to captions, positions and
 * field types for one default layout and one customer layout. The transient quantity, comment and
 * locationCanBeEmpty values exist only in the object, and getNameDescription turns menuName and
 * menuDescription into escaped HTML for display.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.payment.utils.StringUtils;

/**
 * The default table lists date, name, price and description in position order 10 to 40. The
 * customer set starts at price and adds quantity and comment as text fields, and these two are the
 * only fields marked formFieldReadOnly = false. In the default form, the location combo box offers
 * Nnlocation beans and stores the Long held in their id property. The active check box writes "Y"
 * when checked and "N" when not.
 */
@Entity
@Table(name = "V_MENU")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VMenu.MENU_DATE, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = VMenu.MENU_NAME, captionKey = "NAME_NS", position = 20),
				@TableProperties(propertyId = VMenu.MENU_PRICE, captionKey = "PRICE_NS", position = 30),
				@TableProperties(propertyId = VMenu.MENU_DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 40) }),
		@TablePropertiesSet(id = VMenu.CUSTOMER_PROPERTY_SET_ID, tableProperties = {
				@TableProperties(propertyId = VMenu.MENU_PRICE, captionKey = "PRICE_NS", position = 20),
				@TableProperties(propertyId = VMenu.QUANTITY, captionKey = "QUANTITY_NS", position = 30,
						formFieldReadOnly = false, formFieldType = FieldType.TEXT_FIELD),
				@TableProperties(propertyId = VMenu.COMMENT, captionKey = "COMMENT_NS", position = 40,
						formFieldReadOnly = false, formFieldType = FieldType.TEXT_FIELD) }) })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VMenu.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VMenu.MENU_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VMenu.MENU_NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VMenu.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}) }) })
public class VMenu implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;
	
	// These strings are the bean property ids used by the annotations above, so each must keep
	// matching its getter's name, for example "menuDate" for getMenuDate.
	public static final String CUSTOMER_PROPERTY_SET_ID = "customerPropertySetId";
	public static final String ACT = "act";
	public static final String FILE_DATA_DATA = "fileDataData";
	public static final String FILE_DATA_EXTENSION = "fileDataExtension";
	public static final String FILE_DATA_NAME = "fileDataName";
	public static final String ID = "id";
	public static final String ID_FILE_DATA = "idFileData";
	public static final String MENU_DATE = "menuDate";
	public static final String MENU_DESCRIPTION = "menuDescription";
	public static final String MENU_NAME = "menuName";
	public static final String MENU_PRICE = "menuPrice";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String MENU_PICTURE = "menuPicture";
	public static final String FILE_EXTENSION = "fileExtension";
	public static final String QUANTITY = "quantity";
	public static final String COMMENT = "comment";
	public static final String NAME_DESCRIPTION = "nameDescription";
	
	private Long id;
	private String act;
	private byte[] fileDataData;
	private String fileDataExtension;
	private String fileDataName;
	private Long idFileData;
	private LocalDate menuDate;
	private String menuDescription;
	private String menuName;
	private BigDecimal menuPrice;
	private Long nnlocationId;
	private byte[] menuPicture;
	private String fileExtension;
	private Integer quantity;
	private String comment;
	// Carried only in memory and read nowhere in this class; as a Boolean it stays null until
	// setLocationCanBeEmpty is called.
	private Boolean locationCanBeEmpty;
	private String nameDescription;

	// Every mapped column except FILE_EXTENSION is updatable = false, so changes made through
	// these setters are not written by an update.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// Marked @Transient, so this second accessor for the same id adds no column and gives the same
	// value as getId, which is null before an id is set.
	@Transient
	public Long getId_2() {
		return getId();
	}

	// No @GeneratedValue is declared on getId, so the id is whatever is set here or loaded from
	// the ID column.
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// @Lob maps this array as a large object; the getter returns the held array itself, so changes
	// to its contents show through this entity.
	@Lob
	@Column(name = "FILE_DATA_DATA", updatable = false)
	public byte[] getFileDataData() {
		return fileDataData;
	}

	public void setFileDataData(byte[] fileDataData) {
		this.fileDataData = fileDataData;
	}
	
	@Column(name = "FILE_DATA_EXTENSION", updatable = false)
	public String getFileDataExtension() {
		return fileDataExtension;
	}

	public void setFileDataExtension(String fileDataExtension) {
		this.fileDataExtension = fileDataExtension;
	}

	@Column(name = "FILE_DATA_NAME", updatable = false)
	public String getFileDataName() {
		return fileDataName;
	}

	public void setFileDataName(String fileDataName) {
		this.fileDataName = fileDataName;
	}

	@Column(name = "ID_FILE_DATA", updatable = false)
	public Long getIdFileData() {
		return idFileData;
	}

	public void setIdFileData(Long idFileData) {
		this.idFileData = idFileData;
	}
	
	@Column(name = "MENU_DATE", updatable = false)
	public LocalDate getMenuDate() {
		return menuDate;
	}

	public void setMenuDate(LocalDate menuDate) {
		this.menuDate = menuDate;
	}
	
	@Column(name = "MENU_DESCRIPTION", updatable = false)
	public String getMenuDescription() {
		return menuDescription;
	}

	public void setMenuDescription(String menuDescription) {
		this.menuDescription = menuDescription;
	}
	
	@Column(name = "MENU_NAME", updatable = false)
	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	// BigDecimal keeps the price exact, without the rounding of float or double; both table
	// layouts show it.
	@Column(name = "MENU_PRICE", updatable = false)
	public BigDecimal getMenuPrice() {
		return menuPrice;
	}

	public void setMenuPrice(BigDecimal menuPrice) {
		this.menuPrice = menuPrice;
	}
	
	// Filled by the default form's location combo box with the id of the chosen Nnlocation.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Unlike fileDataData, this array has no @Lob, so the persistence provider uses its default
	// byte-array mapping for MENU_PICTURE.
	@Column(name = "MENU_PICTURE", updatable = false)
	public byte[] getMenuPicture() {
		return menuPicture;
	}

	public void setMenuPicture(byte[] menuPicture) {
		this.menuPicture = menuPicture;
	}

	// FILE_EXTENSION is the only column an update will write.
	@Column(name = "FILE_EXTENSION")
	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}
	
	// For ValueNameRetrievable, the value is id, the name is menuName and the internal description
	// is menuDescription.
	@Transient
	@Override
	public String getName() {
		return menuName;
	}

	@Transient
	@Override
	public Object getValue() {
		// Returns the boxed id as an Object, so a menu that has not been loaded or given an id
		// yields null.
		return id;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return menuDescription;
	}

	// Not mapped, so a quantity typed into the customer table's editable text field lives only in
	// this object and is null until set.
	@Transient
	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
	// Like quantity, the comment is edited in the customer table set and is never stored by JPA.
	@Transient
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// Built on every call from menuName and menuDescription, so setNameDescription does not affect
	// what this returns. Both parts are escaped before being placed inside the markup. For
	// example, name "Fish & chips" with description "<fresh>" gives "<b style='color: black;'>Fish
	// &amp; chips</b><br><div style='color: black;'>&lt;fresh&gt;</div>".
	@Transient
	public String getNameDescription() {
		// Each field passes through StringUtils.emptyIfNull before escapeHtml, which calls
		// text.length() and so cannot take null. Both style attributes are fixed to black whatever
		// the data holds.
		return new StringBuilder("<b style='color: black;'>").append(escapeHtml(StringUtils.emptyIfNull(menuName))).append("</b>")
				.append("<br><div style='color: black;'>").append(escapeHtml(StringUtils.emptyIfNull(menuDescription))).append("</div>").toString();
	}

	// Requires non-null text, because text.length() is called first. Each character is replaced in
	// one pass, so an '&' the method adds is never escaped a second time. For example, a<'b
	// becomes a&lt;&#39;b.
	private static String escapeHtml(String text) {
		// The initial capacity matches the input length; each entity added grows the output past
		// it, and StringBuilder expands as needed.
		StringBuilder sb = new StringBuilder(text.length());
		// Works on single char values, so characters outside the five cases, including both halves
		// of a surrogate pair, are copied unchanged.
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				// Both quote styles are escaped.
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		// An empty input returns an empty string, because the loop never runs.
		return sb.toString();
	}

	public void setNameDescription(String nameDescription) {
		this.nameDescription = nameDescription;
	}
	
}
