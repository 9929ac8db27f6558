/*
 * Maps table S_CATEGORY as a JPA entity with a sequence-generated key, two descriptions, two
 * margin amounts and two Y/N flags, and describes to a generic UI how to show it. The string
 * constants name the entity's properties. The table and form annotations refer to those constants
 * to choose the columns shown in a list and the fields edited in a form. The value, name, internal
 * description and active-status methods serve the implemented retrieval interfaces. They are
 * marked @Transient, so they add no columns.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The active query compares act with the literal 'Y', which is what the form's checkbox stores
 * when ticked. Any other value, including null, leaves the category out.
 */
@Entity
@Table(name="S_CATEGORY")
@NamedQueries({
	@NamedQuery(name=SCategory.QUERY_NAME_GET_ALL, query="SELECT s FROM SCategory s"),
	@NamedQuery(name=SCategory.QUERY_NAME_GET_ALL_ACTIVE, query="SELECT s FROM SCategory s WHERE s.act = 'Y'")
})
@TablePropertiesSets(
		tablePropertiesSets={
		@TablePropertiesSet(id="default",
				tableProperties = {
				@TableProperties(propertyId=SCategory.ID_CATEGORY, captionKey="CODE_NS", position=10),
				@TableProperties(propertyId=SCategory.OPIS, captionKey="DESCRIPTION_NS", position=20),
				@TableProperties(propertyId=SCategory.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", position=30),
				@TableProperties(propertyId=SCategory.ACT, captionKey="ACTIVE_A_1SM", booleanString=true, position=40)
				})
	}
)
@FormPropertiesSets(
		formPropertiesSets={
		@FormPropertiesSet(id="default",
				formProperties = {
				@FormProperties(propertyId=SCategory.OPIS, captionKey="DESCRIPTION_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=SCategory.INTERNI_OPIS, captionKey="INTERNAL_DESCRIPTION", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=SCategory.MARGIN_WORK_ORDER, captionKey="MARGIN_WORK_ORDER", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=SCategory.MARGIN_POS, captionKey="MARGIN_POS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=SCategory.FIXED_MARGIN, captionKey="FIXED_MARGIN", 
					fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
				@FormProperties(propertyId=SCategory.ACT, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX,
					checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"})
				})
	}
)
public class SCategory implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "SCategory.getAll";
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "SCategory.getAllActive";

	// Each constant must equal the property name that JPA derives from its getter, because the
	// table and form annotations above refer to properties by these strings.
	public static final String ID_CATEGORY = "idCategory";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String ACT = "act";
	public static final String FIXED_MARGIN = "fixedMargin";
	public static final String MARGIN_WORK_ORDER = "marginWorkOrder";
	public static final String MARGIN_POS = "marginPos";

	private Long idCategory;
	private String interniOpis;
	private String opis;
	private String act;
	private String fixedMargin;
	private BigDecimal marginWorkOrder;
	private BigDecimal marginPos;


	// With allocationSize set to 1, the provider takes one value from S_CATEGORY_SEQ for each new
	// row instead of reserving a block of values.
	@Id
	@SequenceGenerator(name="S_CATEGORY_IDCATEGORY_GENERATOR", sequenceName="S_CATEGORY_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_CATEGORY_IDCATEGORY_GENERATOR")
	@Column(name="ID_CATEGORY")
	public Long getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(Long idCategory) {
		this.idCategory = idCategory;
	}


	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}


	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}


	// When set through the form, this holds "Y" or "N"; both isActiveStatus and the active query
	// read it.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}


	@Column(name="FIXED_MARGIN")
	public String getFixedMargin() {
		return fixedMargin;
	}

	public void setFixedMargin(String fixedMargin) {
		this.fixedMargin = fixedMargin;
	}


	@Column(name="MARGIN_WORK_ORDER")
	public BigDecimal getMarginWorkOrder() {
		return marginWorkOrder;
	}

	public void setMarginWorkOrder(BigDecimal marginWorkOrder) {
		this.marginWorkOrder = marginWorkOrder;
	}


	@Column(name="MARGIN_POS")
	public BigDecimal getMarginPos() {
		return marginPos;
	}

	public void setMarginPos(BigDecimal marginPos) {
		this.marginPos = marginPos;
	}


	@Override
	@Transient
	public Object getValue() {
		return idCategory;
	}
	
	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Returns true until the sequence assigns an id on persist, so a category that has been built
	// but not yet saved counts as new.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idCategory);
	}
	
	// Converts act to a boolean through StringUtils.getBoolFromEngStr, whereas the active query
	// tests for 'Y' directly.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(act);
	}
}
