/*
 * Maps rows of NNEMAIL_TEMPLATE_TYPE as a JPA entity. Because @Id sits on a getter, the entity
 * uses property access: every unmarked getter and setter pair is a column, so helper getters need
 * @Transient. The string constants name those properties, and the table, form and codebook-field
 * descriptions refer to properties through them. New instances start active. The named query
 * returns only the active rows of one template subtype, and isActiveStatus turns the same flag
 * into a boolean.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "NNEMAIL_TEMPLATE_TYPE")
@NamedQueries({
	// The caller must bind :templateSubtype. The flag is compared with the literal 'Y', so rows
	// holding any other value, including null, are left out.
	@NamedQuery(name = NnemailTemplateType.QUERY_NAME_GET_ALL_ACTIVE_BY_TEMPLATE_SUBTYPE,
		query = "SELECT N FROM NnemailTemplateType N WHERE N.templateSubtype = :templateSubtype AND N.akt = 'Y'")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = NnemailTemplateType.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = NnemailTemplateType.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = NnemailTemplateType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
		@TableProperties(propertyId = NnemailTemplateType.TABLE_NAME, captionKey = "TABLE_NAME_NS", position = 40),
		@TableProperties(propertyId = NnemailTemplateType.COLUMN_NAME, captionKey = "COLUMN_NAME", position = 50),
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = NnemailTemplateType.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnemailTemplateType.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnemailTemplateType.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnemailTemplateType.TABLE_NAME, captionKey = "TABLE_NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnemailTemplateType.COLUMN_NAME, captionKey = "COLUMN_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = NnemailTemplateType.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class NnemailTemplateType implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TEMPLATE_SUBTYPE = "NnemailTemplateType.getAllActiveByTemplateSubtype";

	// These are property names, not column names: each one equals the bean property behind its
	// getter, and the annotations above and getCodebookFields address properties by these values.
	public static final String SIFRA = "sifra";
	public static final String AKT = "akt";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String TEMPLATE_SUBTYPE = "templateSubtype";
	public static final String TABLE_NAME = "tableName";
	public static final String COLUMN_NAME = "columnName";
	
	private String sifra;
    // Starts at the yes value of YesNoKey, so a freshly built instance already counts as active
    // before any setter or form touches the flag.
    private String akt = YesNoKey.YES.engVal();
    private String interniOpis;
    private String opis;
    private String templateSubtype;
    private String tableName;
    private String columnName;

	// Lists the codebook columns in display order. The code is the id field, mandatory and 200
	// points wide; the description is mandatory; only the active flag is marked for alignment. A
	// new list is built on each call, so callers may change it without affecting later calls, and
	// @Transient keeps this getter from being mapped.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
        fields.add(new CodebookField.Builder(SIFRA).setIdField(true).setMandatory(true).setWidthPoints(200).build());
        fields.add(new CodebookField.Builder(OPIS).setMandatory(true).build());
        fields.add(new CodebookField.Builder(INTERNI_OPIS).build());
        fields.add(new CodebookField.Builder(TABLE_NAME).build());
        fields.add(new CodebookField.Builder(COLUMN_NAME).build());
        fields.add(new CodebookField.Builder(AKT).setAlignField(true).build());
		return fields;
	}
	
	// Putting @Id on this getter selects property access, so persistence reads and writes through
	// the getters and setters rather than the fields.
	@Id
	public String getSifra() {
		return sifra;
	}
	
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	// Only the camel-case properties name their column explicitly; single-word properties such as
	// opis and akt fall back to their property name as the column name.
	@Column(name = "INTERNI_OPIS")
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

	@Column(name = "TEMPLATE_SUBTYPE")
	public String getTemplateSubtype() {
		return templateSubtype;
	}

	public void setTemplateSubtype(String templateSubtype) {
		this.templateSubtype = templateSubtype;
	}
	
	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}
	
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	@Column(name = "COLUMN_NAME")
	public String getColumnName() {
		return columnName;
	}
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	// The value, name and internal-description getters expose the code, description and internal
	// description through ValueNameRetrievable. @Transient stops property access from treating
	// them as extra persistent properties.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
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

	// Converts the stored flag text to a boolean through StringUtils.getBoolFromEngStr, so how
	// text other than the yes and no values maps is left to that helper.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(akt);
	}
}
