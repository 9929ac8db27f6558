/*
 * JPA entity for rows of V_S_GRUPE, each a group identified by its string code, with descriptive
 * text, a location id, sort and rounding values and two "Y"/"N" flags. The class-level annotation
 * sets declare which properties appear as table columns and form fields, and they reach each
 * property only through the string constants below. Four transient properties are never stored and
 * only carry values set on the object. Through ValueNameRetrievable the code, name and internal
 * description are exposed as generic value, name and description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * Columns are ordered by position, so SORT at 69 comes just before ROUNDING at 70. In the form,
 * the location is a combo box filled with Nnlocation beans whose Long "id" property becomes
 * nnlocationId. Both check boxes map checked and unchecked to the strings "Y" and "N", which is
 * why quickSelection and fb are String rather than Boolean.
 */
@Entity
@Table(name = "V_S_GRUPE")
@TablePropertiesSets(tablePropertiesSets=
	@TablePropertiesSet(id="default", tableProperties = {
			@TableProperties(propertyId=VSGrupe.ID_GRUPA, captionKey="CODE_NS", position=10),
			@TableProperties(propertyId=VSGrupe.NAZIV, captionKey="DESCRIPTION_NS", position=20),
			@TableProperties(propertyId=VSGrupe.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", position=30),
			@TableProperties(propertyId=VSGrupe.CATEGORY_DESCRIPTION, captionKey="MATERIAL_CATEGORY", position=40),
			@TableProperties(propertyId=VSGrupe.GROUP_NUMBER, captionKey="NUMBER_NS", position=50),
			@TableProperties(propertyId=VSGrupe.SORT, captionKey="SORT_NS", position=69),
			@TableProperties(propertyId=VSGrupe.ROUNDING, captionKey="ROUNDING_NS", position=70),
			@TableProperties(propertyId=VSGrupe.WAREHOUSE_NAME, captionKey="WAREHOUSE_NS", position=80),
			@TableProperties(propertyId=VSGrupe.SERVICE_DESCRIPTION, captionKey="SERVICE_NS", position=90),
			@TableProperties(propertyId=VSGrupe.OWNER_TYPE_DESCRIPTION, captionKey="OWNER_TYPE", position=100),
			@TableProperties(propertyId=VSGrupe.FB_LOCATION_PREPARE, captionKey="FB_AREA_FOR_PREPARATION", position=110),
			@TableProperties(propertyId=VSGrupe.QUICK_SELECTION, captionKey="QUICK_SELECTION", booleanString = true, position=120),
}))
@FormPropertiesSets(formPropertiesSets=
	@FormPropertiesSet(id="default", formProperties={
			@FormProperties(propertyId=VSGrupe.NNLOCATION_ID, captionKey="MARINA_LOCATION", fieldType=FieldType.COMBO_BOX, beanClass=Nnlocation.class, beanIdClass=Long.class, beanPropertyId="id"),
			@FormProperties(propertyId=VSGrupe.NAZIV, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId=VSGrupe.QUICK_SELECTION, captionKey="QUICK_SELECTION", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
			@FormProperties(propertyId=VSGrupe.FB, captionKey="FOOD_AND_BEVERAGE", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
}))
public class VSGrupe implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Each constant spells a bean property name as derived from its getter, for example getIdGrupa
	// gives "idGrupa". Because the annotations refer to properties only through these strings,
	// renaming a getter means changing its constant too.
	public static final String ID_GRUPA = "idGrupa";
	public static final String CATEGORY_DESCRIPTION = "categoryDescription";
	public static final String FB_LOCATION_PREPARE = "fbLocationPrepare";
	public static final String GROUP_NUMBER = "groupNumber";
	public static final String ID_LOKACIJE = "idLokacije";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String NAZIV = "naziv";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String OWNER_TYPE_DESCRIPTION = "ownerTypeDescription";
	public static final String QUICK_SELECTION = "quickSelection";
	public static final String SERVICE_DESCRIPTION = "serviceDescription";
	public static final String SORT = "sort";
	public static final String WAREHOUSE_NAME = "warehouseName";
	public static final String ROUNDING = "rounding";
	public static final String FB = "fb";

	// The @Id sits on a getter, so JPA uses property access: it reads and writes state through the
	// getters and setters, and mapping annotations count only when placed on getters, never on
	// these fields.
	private String idGrupa;
	private String categoryDescription;
	private String fbLocationPrepare;
	private Integer groupNumber;
	private String idLokacije;
	private String interniOpis;
	private String naziv;
	private Long nnlocationId;
	private String ownerTypeDescription;
	private String quickSelection;
	private String serviceDescription;
	private BigDecimal sort;
	private String warehouseName;
	private String rounding;
	private String fb;
	// Wrapper Booleans start as null, so callers can tell "not set" apart from false.
	private Boolean warehouseCanBeEmpty;
	private Boolean locationCanBeEmpty;
	private Boolean filterByUserDepartments;
	private Long numOfGroupsByUserDepartments;

	// Primary key. Two instances with the same code stand for the same row within a persistence
	// context.
	@Id
	@Column(name = "ID_GRUPA")
	public String getIdGrupa() {
		return idGrupa;
	}

	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}

	@Column(name = "CATEGORY_DESCRIPTION")
	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	@Column(name = "FB_LOCATION_PREPARE")
	public String getFbLocationPrepare() {
		return fbLocationPrepare;
	}

	public void setFbLocationPrepare(String fbLocationPrepare) {
		this.fbLocationPrepare = fbLocationPrepare;
	}

	@Column(name = "GROUP_NUMBER")
	public Integer getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(Integer groupNumber) {
		this.groupNumber = groupNumber;
	}

	@Column(name = "ID_LOKACIJE")
	public String getIdLokacije() {
		return idLokacije;
	}

	public void setIdLokacije(String idLokacije) {
		this.idLokacije = idLokacije;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	// This getter has no @Column, yet under property access it is still persisted, under the
	// provider's default column name for the property naziv.
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "OWNER_TYPE_DESCRIPTION")
	public String getOwnerTypeDescription() {
		return ownerTypeDescription;
	}

	public void setOwnerTypeDescription(String ownerTypeDescription) {
		this.ownerTypeDescription = ownerTypeDescription;
	}

	@Column(name = "QUICK_SELECTION")
	public String getQuickSelection() {
		return quickSelection;
	}

	public void setQuickSelection(String quickSelection) {
		this.quickSelection = quickSelection;
	}

	@Column(name = "SERVICE_DESCRIPTION")
	public String getServiceDescription() {
		return serviceDescription;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	// The embedded double quotes make JPA pass a delimited identifier, so the database takes SORT
	// as a column name and not as a keyword. A BigDecimal keeps fractional sort values exact.
	@Column(name = "\"SORT\"")
	public BigDecimal getSort() {
		return sort;
	}

	public void setSort(BigDecimal sort) {
		this.sort = sort;
	}

	@Column(name = "WAREHOUSE_NAME")
	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	@Column(name = "ROUNDING")
	public String getRounding() {
		return rounding;
	}

	public void setRounding(String rounding) {
		this.rounding = rounding;
	}

	@Column(name = "FB")
	public String getFb() {
		return fb;
	}

	public void setFb(String fb) {
		this.fb = fb;
	}

	// @Transient on the getter excludes the property from persistence, so its value exists only on
	// this instance and is null again after the entity is loaded.
	@Transient
	public Boolean getWarehouseCanBeEmpty() {
		return warehouseCanBeEmpty;
	}

	public void setWarehouseCanBeEmpty(Boolean warehouseCanBeEmpty) {
		this.warehouseCanBeEmpty = warehouseCanBeEmpty;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Boolean getFilterByUserDepartments() {
		return filterByUserDepartments;
	}

	public void setFilterByUserDepartments(Boolean filterByUserDepartments) {
		this.filterByUserDepartments = filterByUserDepartments;
	}

	// A count held only in memory, like the other transient properties. Nothing in this class
	// fills it in.
	@Transient
	public Long getNumOfGroupsByUserDepartments() {
		return numOfGroupsByUserDepartments;
	}

	public void setNumOfGroupsByUserDepartments(Long numOfGroupsByUserDepartments) {
		this.numOfGroupsByUserDepartments = numOfGroupsByUserDepartments;
	}

	// These interface getters also look like bean properties ("value", "name", "internalDesc").
	// Without @Transient, property access would try to map them to columns of those names.
	@Transient
	@Override
	public Object getValue() {
		// Returns the primary-key code, so the generic value of a group is its idGrupa, which is
		// null until the key is set.
		return idGrupa;
	}

	@Transient
	@Override
	public String getName() {
		// Returns the same naziv shown under DESCRIPTION_NS, not the internal description.
		return naziv;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		// Returns interniOpis, the text shown in the table under INTERNAL_DESCRIPTION.
		return interniOpis;
	}

}
