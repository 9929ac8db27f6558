/*
 * Maps MATH_FORMULA rows to an entity holding a formula text, a description and an act flag. The
 * shared UI code sees it in two ways: through the table and form annotations, and through
 * ValueNameRetrievable, where the id is the value and the description serves as the name. Because
 * the annotations sit on getters, JPA treats every getter as a column unless it is marked
 * @Transient. That is why the interface getters, getFormulaTag and isNewEntry all carry
 * @Transient.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "MATH_FORMULA")
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = MathFormula.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
		@TableProperties(propertyId = MathFormula.FORMULA, captionKey = "MATH_FORMULA", position = 20)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = MathFormula.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MathFormula.FORMULA, captionKey = "MATH_FORMULA", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = MathFormula.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = MathFormula.FORMULA_TAG, captionKey = "TAG_NS", fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
	})
})
public class MathFormula implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	public static final String ID_MATH_FORMULA = "idMathFormula";

	// The form set references all four constants, and the table set also uses DESCRIPTION and
	// FORMULA.
	public static final String ACT = "act";
	public static final String DESCRIPTION = "description";
	public static final String FORMULA = "formula";
	public static final String FORMULA_TAG = "formulaTag";

	private Long idMathFormula;
	private String act;
	private String description;
	private String formula;
	private String formulaTag;

	@Id
	@SequenceGenerator(name = "MATH_FORMULA_IDMATHFORMULA_GENERATOR", sequenceName = "MATH_FORMULA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MATH_FORMULA_IDMATHFORMULA_GENERATOR")
	@Column(name = "ID_MATH_FORMULA")
	public Long getIdMathFormula() {
		return idMathFormula;
	}

	public void setIdMathFormula(Long idMathFormula) {
		this.idMathFormula = idMathFormula;
	}

	// act, description and formula have no @Column, so they map to default column names taken from
	// their property names.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	// Not persisted, so loaded entities come back with formulaTag null until something sets it.
	// The form's tag combo box lists NameValueData beans keyed on their value property.
	@Transient
	public String getFormulaTag() {
		return formulaTag;
	}

	public void setFormulaTag(String formulaTag) {
		this.formulaTag = formulaTag;
	}

	// Returns the id, so an entity that has not been persisted yields null.
	@Override
	@Transient
	public Object getValue() {
		return idMathFormula;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}

	// Reports true until an id exists. For example, new MathFormula() gives true, and after a
	// persist that assigns id 7 from MATH_FORMULA_SEQ it gives false. Setting an id by hand also
	// makes it false.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idMathFormula);
	}

}
