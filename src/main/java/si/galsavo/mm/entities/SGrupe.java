/*
 * Maps one row of S_GRUPE to a bean and describes how generic tables, forms and lookups present
 * it. Callers run the four named JPQL queries through the QUERY_NAME constants to pick groups by a
 * list of ids, by a quickSelection of 'Y' ordered by sort, by a department code through
 * DepartmentMaterialGroup, or by the articles in SArtikli that point at them. The table and form
 * annotations refer to properties by the string constants, which spell the names derived from the
 * getters. getValue, getName and getInternalDesc serve code working against ValueNameRetrievable,
 * and two read-only derivations turn quickSelection into a Boolean and color into a style name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * JPA entity for table S_GRUPE, using property access through its getters. Beyond the mapped
 * columns it carries transient values that are never stored: the boolean view of quickSelection
 * and four filter values.
 */
@Entity
@Table(name = "S_GRUPE")
@NamedQueries({
	// The department query joins through DepartmentMaterialGroup. The article-list query uses a
	// DISTINCT subquery on SArtikli, so a group matched by several articles is returned only once.
	@NamedQuery(name = SGrupe.QUERY_NAME_GET_ALL_BY_ID_LIST,
	query = "SELECT S FROM SGrupe S WHERE S.idGrupa IN :idGrupaList"),
	@NamedQuery(name = SGrupe.QUERY_NAME_GET_ALL_FOR_QUICK_SELECTION_SORTED,
	query = "SELECT S FROM SGrupe S WHERE S.quickSelection = 'Y' ORDER BY S.sort ASC"),
	@NamedQuery(name = SGrupe.QUERY_NAME_GET_ALL_FOR_DEPARTMENT,
	query = "SELECT SG FROM SGrupe SG, DepartmentMaterialGroup DMG WHERE DMG.idGrupa = SG.idGrupa AND DMG.departmentCode = :departmentCode"),
	@NamedQuery(name = SGrupe.QUERY_NAME_GET_ALL_FOR_ARTICLE_LIST,
	query = "SELECT SG FROM SGrupe SG WHERE SG.idGrupa IN (SELECT DISTINCT(S.idGrupa) FROM SArtikli S WHERE S.idArtikel IN :idArtikelList)")
})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default",
		        tableProperties = {
				@TableProperties(propertyId = SGrupe.ID_GRUPA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = SGrupe.NAZIV, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = SGrupe.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = SGrupe.SORT, captionKey = "SORT_NS", position = 40),
				@TableProperties(propertyId = SGrupe.QUICK_SELECTION_BOOL, captionKey = "QUICK_SELECTION", position = 50)
		}),
		@TablePropertiesSet(id = SGrupe.MATERIAL_GROUP_QUICK_SELECTION_TABLE_PROPERTY_ID,
		        tableProperties = {
		        @TableProperties(propertyId = SGrupe.NAZIV, captionKey = "MATERIAL_GROUP", usageType = UsageType.NON_INTERNAL, position = 10),
                @TableProperties(propertyId = SGrupe.INTERNI_OPIS, captionKey = "MATERIAL_GROUP", usageType = UsageType.INTERNAL, position = 20)
        })
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default",
		        formProperties = {
		        @FormProperties(propertyId = SGrupe.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
                        beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		        @FormProperties(propertyId = SGrupe.ID_LOKACIJE, captionKey = "WAREHOUSE_NS", fieldType = FieldType.COMBO_BOX,
		                beanClass = SLokacije.class, beanIdClass = String.class, beanPropertyId = "idLokacija"),
				@FormProperties(propertyId = SGrupe.ID_GRUPA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.NAZIV, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.GROUP_NUMBER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.ROUNDING, captionKey = "ROUNDING_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.SERVICE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
				        beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = SGrupe.COMMISSION_PERCENTAGE, captionKey = "COMMISSION_PERCENTAGE", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.OWNER_TYPE, captionKey = "OWNER_TYPE", fieldType = FieldType.COMBO_BOX,
				        beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = SGrupe.ID_FB_LOCATION_PREPARE, captionKey = "FB_AREA_FOR_PREPARATION", fieldType = FieldType.COMBO_BOX,
                        beanClass = FbLocation.class, beanIdClass = Long.class, beanPropertyId = "idFbLocation"),
				@FormProperties(propertyId = SGrupe.ID_CATEGORY, captionKey = "MATERIAL_CATEGORY", fieldType = FieldType.COMBO_BOX,
                        beanClass = SCategory.class, beanIdClass = Long.class, beanPropertyId = "idCategory"),
                @FormProperties(propertyId = SGrupe.COLOR, captionKey = "COLOR_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SGrupe.QUICK_SELECTION, captionKey = "QUICK_SELECTION", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = SGrupe.FB, captionKey = "FOOD_AND_BEVERAGE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
                        checkBoxTrueAndFalseValue = {"Y", "N"})
		})
})
public class SGrupe implements Serializable, ValueNameRetrievable {

	// Kept fixed so that serialized instances stay compatible; changing it makes earlier
	// serialized forms fail to deserialize.
	private static final long serialVersionUID = 1L;
	
	// Id of the second table property set. Code that selects that set must pass this exact string.
	public static final String MATERIAL_GROUP_QUICK_SELECTION_TABLE_PROPERTY_ID = "materialGroupQuickSelectionTablePropertyId";
	
	// Pass these to createNamedQuery. Each must equal the name in its @NamedQuery above, and named
	// query names must be unique across the persistence unit, hence the entity prefix.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "SGrupe.getAllByIdList";
	// Only rows whose stored flag is exactly 'Y' match, which is the value the quickSelection
	// check box writes for true.
	public static final String QUERY_NAME_GET_ALL_FOR_QUICK_SELECTION_SORTED = "SGrupe.getAllForQuickSelectionSorted";
	// The join has no DISTINCT, so a group linked to the department by several
	// DepartmentMaterialGroup rows appears once per link.
	public static final String QUERY_NAME_GET_ALL_FOR_DEPARTMENT = "SGrupe.getAllForDepartment";
	// Groups that no article in :idArtikelList points to are not returned.
	public static final String QUERY_NAME_GET_ALL_FOR_ARTICLE_LIST = "SGrupe.getAllForArticleList";
	
	// Each constant equals the bean property name taken from its getter, for example getIdGrupa
	// gives idGrupa. Renaming a getter without its constant leaves the annotations pointing at a
	// name that no longer exists.
	public static final String ID_GRUPA = "idGrupa";
	public static final String INTERNI_OPIS = "interniOpis";
	// KONTO through KONTO_POPUST_T are used by neither property set in the annotations above.
	public static final String KONTO = "konto";
	public static final String KONTO_T = "kontoT";
	public static final String KONTO_POPUST = "kontoPopust";
	public static final String KONTO_POPUST_T = "kontoPopustT";
	public static final String NAZIV = "naziv";
	public static final String SORT = "sort";
	// The form binds this raw "Y"/"N" property to a check box, while the default table uses
	// QUICK_SELECTION_BOOL.
	public static final String QUICK_SELECTION = "quickSelection";
	// For each combo box, the form stores the chosen bean's key, so the types match the
	// beanIdClass values: Long for nnlocationId, idFbLocationPrepare and idCategory, and String
	// for idLokacije, service and ownerType.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String COMMISSION_PERCENTAGE = "commissionPercentage";
	public static final String SERVICE = "service";
	public static final String ROUNDING = "rounding";
	public static final String OWNER_TYPE = "ownerType";
	public static final String ID_LOKACIJE = "idLokacije";
	public static final String ID_FB_LOCATION_PREPARE = "idFbLocationPrepare";
	public static final String ID_CATEGORY = "idCategory";	
	public static final String GROUP_NUMBER = "groupNumber";
	public static final String COLOR = "color";
	// fb is mapped to a "Y"/"N" check box like quickSelection but has no Boolean counterpart.
	public static final String FB = "fb";
	
	// The default table lists this derived property instead of the raw "Y"/"N" column.
	public static final String QUICK_SELECTION_BOOL = "quickSelectionBool";
	
	// Primary key, assigned by the caller because no generator is declared. getValue also returns
	// it.
	private String idGrupa;
	private String interniOpis;
	private String konto;
	private String kontoT;
	private String kontoPopust;
	private String kontoPopustT;
	private String naziv;
	private String sort;
	// Holds the text flag "Y" or "N". Both the quick-selection query and getQuickSelectionBool
	// read it.
	private String quickSelection;
	private Long nnlocationId;
	// Edited in a plain text field on the form.
	private BigDecimal commissionPercentage;
	private String service;
	private String rounding;
	private String ownerType;
	private String idLokacije;
	private Long idFbLocationPrepare;
	private Long idCategory;
	private Integer groupNumber;
	// The raw text from which getStyleNameFromColor derives a style name.
	private String color;
	private String fb;
	
	// Holds the last result computed by getQuickSelectionBool. Because that getter is @Transient,
	// it is never stored.
	private Boolean quickSelectionBool;
	
	// These have no @Column mapping and their getters are @Transient, so they are not persisted
	// and are not loaded from the database.
	private Boolean warehouseCanBeEmpty;
	private Boolean locationCanBeEmpty;
	private Boolean filterByUserDepartments;
	// Like the other three filter values, it starts as null and holds only what a caller sets.
	private Long numOfGroupsByUserDepartments;
	
	// Mapping annotations on getters make the provider use property access for the whole entity,
	// so any mapping annotation placed on a field instead would be ignored.
	@Id
	@Column(name="ID_GRUPA")
	public String getIdGrupa() {
		return idGrupa;
	}
	
	// Must be set before the entity is persisted, since no value is generated for the key.
	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}
	
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	// konto has no @Column, so its column name comes from the property name. konto and kontoT
	// appear in neither property set, so those generated screens do not show them.
	public String getKonto() {
		return konto;
	}
	
	public void setKonto(String konto) {
		this.konto = konto;
	}
	
	@Column(name="KONTO_T")
	public String getKontoT() {
		return kontoT;
	}
	
	public void setKontoT(String kontoT) {
		this.kontoT = kontoT;
	}

	// The discount accounts, as on a material (SArtikli); the material group form edits them.
	@Column(name="KONTO_POPUST")
	public String getKontoPopust() {
		return kontoPopust;
	}

	public void setKontoPopust(String kontoPopust) {
		this.kontoPopust = kontoPopust;
	}

	@Column(name="KONTO_POPUST_T")
	public String getKontoPopustT() {
		return kontoPopustT;
	}

	public void setKontoPopustT(String kontoPopustT) {
		this.kontoPopustT = kontoPopustT;
	}
	
	// There is no @Column here, so the column name defaults to the property name, naziv.
	public String getNaziv() {
		return naziv;
	}
	
	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	
	@Column(name="SORT")
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	// The raw stored flag; the generic form's check box writes "Y" or "N" here.
	@Column(name="QUICK_SELECTION")
	public String getQuickSelection() {
		return quickSelection;
	}
	
	public void setQuickSelection(String quickSelection) {
		this.quickSelection = quickSelection;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name="COMMISSION_PERCENTAGE")
	public BigDecimal getCommissionPercentage() {
		return commissionPercentage;
	}

	public void setCommissionPercentage(BigDecimal commissionPercentage) {
		this.commissionPercentage = commissionPercentage;
	}

	@Column(name="SERVICE")
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name="ROUNDING")
	public String getRounding() {
		return rounding;
	}

	public void setRounding(String rounding) {
		this.rounding = rounding;
	}

	@Column(name="OWNER_TYPE")
	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	@Column(name="ID_LOKACIJE")
	public String getIdLokacije() {
		return idLokacije;
	}

	public void setIdLokacije(String idLokacije) {
		this.idLokacije = idLokacije;
	}

	@Column(name="ID_FB_LOCATION_PREPARE")
	public Long getIdFbLocationPrepare() {
        return idFbLocationPrepare;
    }

    public void setIdFbLocationPrepare(Long idFbLocationPrepare) {
        this.idFbLocationPrepare = idFbLocationPrepare;
    }

    @Column(name="ID_CATEGORY")
	public Long getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(Long idCategory) {
		this.idCategory = idCategory;
	}
	
	@Column(name="GROUP_NUMBER")
	public Integer getGroupNumber() {
		return groupNumber;
	}
	
	public void setGroupNumber(Integer groupNumber) {
		this.groupNumber = groupNumber;
	}
	
	@Column(name="COLOR")
	public String getColor() {
		return color;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	@Column(name="FB")
    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    // @Transient keeps these interface accessors out of the column mapping.
    @Override
	@Transient
	public Object getValue() {
		// Returns the primary key, so a selection made through ValueNameRetrievable carries
		// idGrupa.
		return idGrupa;
	}
	
	@Override
	@Transient
	public String getName() {
		// The display name is naziv, which may be null if it was never set.
		return naziv;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		// Returns the internal description, which the quick-selection table shows for INTERNAL
		// usage in place of naziv.
		return interniOpis;
	}
	
	@Transient
	public Boolean getQuickSelectionBool() {
		// Recomputed from quickSelection on every call. A value given to setQuickSelectionBool is
		// overwritten on the next read, so change quickSelection to change the result.
		quickSelectionBool = StringUtils.getBoolFromEngStr(quickSelection);
		return quickSelectionBool;
	}
	
	public void setQuickSelectionBool(Boolean quickSelectionBool) {
        this.quickSelectionBool = quickSelectionBool;
    }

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

	@Transient
	public Long getNumOfGroupsByUserDepartments() {
		return numOfGroupsByUserDepartments;
	}

	public void setNumOfGroupsByUserDepartments(Long numOfGroupsByUserDepartments) {
		this.numOfGroupsByUserDepartments = numOfGroupsByUserDepartments;
	}

	// Turns the color text into a style name by stripping spaces and then replacing commas with
	// hyphens. For example, "255, 128, 0" becomes "255,128,0" and then "255-128-0".
	@Transient
	public String getStyleNameFromColor() {
		// A blank color is returned as it is, without any change.
		if(StringUtils.isBlank(color)) {
			return color;
		}
		
		// Spaces are removed before commas are replaced, so ", " collapses to a single hyphen
		// rather than leaving a stray gap. The patterns " " and "," have no special meaning as
		// regular expressions, so replaceAll treats them literally.
		return color.replaceAll(" ", "").replaceAll(",", "-");
	}
}
