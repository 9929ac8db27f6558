/*
 * Defines a JPA entity for one banknote codebook entry: an amount, a public and an internal
 * description, and a sort key. The named query reads all entries ordered by sort. The table and
 * form annotations drive generic list and edit screens by property name, and getCodebookFields
 * gives a field list for codebook handling. Through ValueNameRetrievable an entry serves as a
 * selectable item whose value is its key and whose name is its description, and IDSettable lets
 * generic code assign that key.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.IDSettable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@NamedQueries({
	// Rows with equal sort values come back in no fixed order, and where a null sort lands is left
	// to the database.
	@NamedQuery(name=Banknotes.QUERY_NAME_GET_ALL, query="SELECT b FROM Banknotes b order by b.sort")	
})
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Banknotes.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = Banknotes.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
				@TableProperties(propertyId = Banknotes.AMOUNT, captionKey = "AMOUNT_NS", position = 30), 
				@TableProperties(propertyId = Banknotes.ID, captionKey = "ID_NS", position = 40, visible = false),
				@TableProperties(propertyId = Banknotes.SORT, captionKey = "SORT_NS", position = 50, visible = false),
		}),
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Banknotes.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Banknotes.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Banknotes.AMOUNT, captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Banknotes.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Banknotes.ID, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		}),
})
public class Banknotes implements Serializable, ValueNameRetrievable, IDSettable<Long> {
	private static final long serialVersionUID = 1L;

	// The query name registered by the @NamedQuery above. Callers use this constant so the name
	// and the lookup stay in step.
	public static final String QUERY_NAME_GET_ALL = "Banknotes.getAll";

	// These property names are the keys used in the table and form annotations and in
	// getCodebookFields, so each must stay equal to the matching getter's property name.
	public static final String ID = "id";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String AMOUNT = "amount";
	public static final String SORT = "sort";

	private Long id = null;
	private BigDecimal amount;
	private String description;
	private String internalDescription;
	private Long sort;
	
	public Banknotes() {
	}
	
	// @Transient so that JPA does not treat this as a property. Builds a new list on every call,
	// with fields in the order ID, DESCRIPTION, INTERNAL_DESCRIPTION, AMOUNT, SORT.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		// Only the ID entry uses the five-argument CodebookField constructor; the other entries
		// pass four flags.
		fields.add(new CodebookField(Banknotes.ID, true, false, false, false));
		fields.add(new CodebookField(Banknotes.DESCRIPTION, false, true, true));
		fields.add(new CodebookField(Banknotes.INTERNAL_DESCRIPTION, false, true, true));
		fields.add(new CodebookField(Banknotes.AMOUNT, false, false, true));
		fields.add(new CodebookField(Banknotes.SORT, false, false, false));
		return fields;
	}
	
	// allocationSize=1 takes one BANKNOTES_SEQ value per insert, so id stays null on a new entry
	// until the entity is persisted.
	@Id
	@SequenceGenerator(name = "BANKNOTES_ID_GENERATOR", sequenceName = "BANKNOTES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="BANKNOTES_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// Exposes the key under a second property name; @Transient keeps JPA from mapping it as a
	// second ID column.
	@Transient
	public Long getId_2() {
		return getId();
	}
	
	// Required by IDSettable, which lets generic code assign the key.
	@Override
	public void setId(Long id) {
		this.id = id;
	}

	// amount, description and sort carry no @Column, so they map to default columns named after
	// the property.
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	
	public Long getSort() {
		return sort;
	}
	public void setSort(Long sort) {
		this.sort = sort;
	}

	// ValueNameRetrievable view: the key is the value, the description is the name and the
	// internal description is the internal text. These are @Transient so that they are not mapped
	// as columns.
	@Override
	@Transient
	public Object getValue() {
		// For an entry that has not been persisted yet, this is null.
		return id;
	}

	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
	
}
