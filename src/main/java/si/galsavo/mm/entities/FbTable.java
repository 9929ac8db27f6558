/*
 * Maps a dining table to a JPA entity. A table belongs to a location and an area, and carries a
 * description, a seat count and two Y/N flags: whether it is active and whether it allows several
 * open orders. Form annotations lay out the edit fields, including combo boxes that take their
 * options from `Nnlocation` and `FbLocation`. The `ValueNameRetrievable` methods expose the id and
 * description as an option pair. The id is also the value that `FbReservation` stores as
 * `idFbTable`.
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name="FB_TABLE")
@FormPropertiesSets(formPropertiesSets= {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = FbTable.NNLOCATION_ID,
				captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class,
				beanIdClass = Long.class,
				beanPropertyId = "id"),
				@FormProperties(propertyId = FbTable.ID_FB_LOCATION,
				captionKey = "FB_AREA_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = FbLocation.class,
				beanIdClass = Long.class,
				beanPropertyId = "idFbLocation"),
				@FormProperties(propertyId = FbTable.DESCRIPTION,
				captionKey = "DESCRIPTION_NS",
				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbTable.CAPACITY,
				captionKey = "NUMBER_OF_CHAIRS",
				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbTable.MULTIPLE_OPEN_ORDERS,
				captionKey = "ALLOW_MULTIPLE_OPEN_ORDERS",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = FbTable.ACTIVE,
				captionKey = "ACTIVE_A_1SM",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"})
			})
})
public class FbTable implements Serializable, ValueNameRetrievable {
	// The form annotations refer to these property names, so each must match its getter, for
	// example `NNLOCATION_ID` and `getNnlocationId`.
	private static final long serialVersionUID = 1L;
	public static final String ID_FB_TABLE = "idFbTable";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String CAPACITY = "capacity";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String MULTIPLE_OPEN_ORDERS = "multipleOpenOrders";
	
	private Long idFbTable;
	private Long idFbLocation;
	private String active;
	private String description;
	private Integer capacity;
	private Long nnlocationId;
	private String multipleOpenOrders;
	
	public FbTable() {
	}


	// The id is assigned from `FB_TABLE_SEQ` on persist, one sequence value per insert. Until then
	// it stays null, and `isNewEntry` reports the table as new.
	@Id
	@SequenceGenerator(name="FB_TABLE_IDFBTABLE_GENERATOR", sequenceName="FB_TABLE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_TABLE_IDFBTABLE_GENERATOR")
	@Column(name="ID_FB_TABLE")
	public Long getIdFbTable() {
		return this.idFbTable;
	}

	public void setIdFbTable(Long idFbTable) {
		this.idFbTable = idFbTable;
	}
	
	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	// The quoted name is passed to the database as a quoted identifier. The form labels this field
	// as the number of chairs.
	@Column(name = "\"CAPACITY\"")
	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	// With no `@Column`, JPA maps this to its default column name. The check box writes "Y" or "N"
	// here.
	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}


	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// Stored as "Y" or "N" by the check box mapping in the form annotations.
	@Column(name="MULTIPLE_OPEN_ORDERS")
	public String getMultipleOpenOrders() {
		return multipleOpenOrders;
	}

	public void setMultipleOpenOrders(String multipleOpenOrders) {
		this.multipleOpenOrders = multipleOpenOrders;
	}

	// The id is the option value and the description is the display text. `getInternalDesc`
	// returns the same description.
	@Override
	@Transient
	public Object getValue() {
		return idFbTable;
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
	
	// Relies on the id staying null until the sequence fills it.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbTable);
	}
	
}
