/*
 * JPA entity with a sequence-generated idNmape and the string NMape. It links by plain id columns
 * to idLastnika and idPlovila, by the String key nmaplok to an Nmaplok row, and by nnlocationId to
 * an Nnlocation row. The form layout turns the last two into combo boxes filled from those
 * entities. Two named queries look rows up by idLastnika and idPlovila, or list rows whose
 * idPlovila is NULL or 0. Transient helpers report whether the row is new and whether it is
 * assigned.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;

@Entity
@NamedQueries({
		// Callers bind parameters named "idLastnika" and "idPlovila". With "=", a null argument
		// matches no rows under SQL null rules, so the query below is the one that finds rows with
		// no idPlovila.
		@NamedQuery(name = Nmape.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_PLOVILA, query = "SELECT N FROM Nmape N WHERE N.idLastnika = :"
				+ Nmape.ID_LASTNIKA + " AND N.idPlovila = :" + Nmape.ID_PLOVILA),
		@NamedQuery(name = Nmape.QUERY_NAME_GET_ALL_UNASSIGNED_TO_VESSELS, query = "SELECT N FROM Nmape N WHERE (N."
				+ Nmape.ID_PLOVILA + " IS NULL OR N." + Nmape.ID_PLOVILA + " = 0) ORDER BY N." + Nmape.N_MAPE) })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nmape.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class,
				beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Nmape.N_MAPE, captionKey = "FOLDER_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nmape.NMAPLOK, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nmaplok.class,
				beanIdClass = String.class, beanPropertyId = Nmaplok.NMAPLOK), }),
})
public class Nmape implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_PLOVILA = "Nmape.getByIdLastnikaAndIdPlovila";
	public static final String QUERY_NAME_GET_ALL_UNASSIGNED_TO_VESSELS = "Nmape.getAllUnassignedToVessels";
	
	public static final String ID_NMAPE = "idNmape";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	// "NMape" with a capital N matches the property name JavaBeans derives from getNMape: two
	// leading capitals are not lower-cased. The named query and the form rely on this, so renaming
	// the getter changes the property name they must use.
	public static final String N_MAPE = "NMape";
	public static final String A = "a";
	public static final String CODE = "code";
	public static final String NMAPLOK = "nmaplok";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	private Long idNmape;
	private Long idLastnika;
	private Long idPlovila;
	private String nMape;
	private String a;
	private String code;
	private String nmaplok;
	private Long nnlocationId;

	// The sequence assigns idNmape on persist with allocationSize 1. Until then it is null, which
	// is what isNewEntry checks.
	@Id
	@SequenceGenerator(name = "NMAPE_IDNMAPE_GENERATOR", sequenceName = "NMAPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NMAPE_IDNMAPE_GENERATOR")
	@Column(name = "ID_NMAPE")
	public Long getIdNmape() {
		return this.idNmape;
	}

	public void setIdNmape(Long idNmape) {
		this.idNmape = idNmape;
	}

	// Also carries its own @FormProperties, with the same caption and field type as the N_MAPE
	// entry in the class-level form set.
	@Column(name = "N_MAPE")
	@FormProperties(captionKey = "FOLDER_NUMBER", fieldType = FieldType.TEXT_FIELD)
	public String getNMape() {
		return this.nMape;
	}

	public void setNMape(String NMape) {
		this.nMape = NMape;
	}

	@Column(name = "\"A\"")
	public String getA() {
		return this.a;
	}

	public void setA(String a) {
		this.a = a;
	}

	// Has no @Column, so code maps by the default column name.
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// Holds the String primary key of an Nmaplok row, with no JPA relationship. Nothing here
	// checks that the row exists.
	@FormProperties(captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nmaplok.class, beanIdClass = String.class, beanPropertyId = Nmaplok.NMAPLOK)
	public String getNmaplok() {
		return nmaplok;
	}

	public void setNmaplok(String nmaplok) {
		this.nmaplok = nmaplok;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// ValueNameRetrievable view: the value is idNmape, and both the name and the internal
	// description are nMape.
	@Override
	@Transient
	public Object getValue() {
		return idNmape;
	}

	@Override
	@Transient
	public String getName() {
		return nMape;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return nMape;
	}
	
	// Reports true for an entity that has not yet been given an id, because idNmape is null until
	// the sequence assigns it.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idNmape);
	}
	
	// Whether an owner is assigned is decided by NumberUtils.isNotEmptyOrZero on idLastnika. The
	// unassigned query likewise counts both NULL and 0 in idPlovila as no value.
	@Transient
	public boolean isAssignedToOwner() {
		return NumberUtils.isNotEmptyOrZero(idLastnika);
	}
	
	@Transient
	public boolean isAssignedToBoat() {
		return NumberUtils.isNotEmptyOrZero(idPlovila);
	}
	
	// True when either id is set. It short-circuits, so idPlovila is checked only when no owner is
	// assigned.
	@Transient
	public boolean isAssignedToOwnerOrBoat() {
		return isAssignedToOwner() || isAssignedToBoat();
	}
}
