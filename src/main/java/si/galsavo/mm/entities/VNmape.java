/*
 * Maps one row of V_NMAPE to a JPA entity and uses the annotation sets to describe how its
 * properties appear in generic table and form views. Because @Id sits on a getter, JPA uses
 * property access: the column mapping lives on the getters, and every getter without @Transient is
 * a persistent property. Each mapped column is declared updatable=false, so an update never writes
 * these values back. The String constants hold the property names the annotations refer to. The
 * ValueNameRetrievable methods expose idNmape as the value and NMape as the name, and three
 * transient properties hold extra state that is never persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
 * The default table set lists four columns with ascending positions. The default form set has two
 * combo boxes, and each one's beanIdClass matches the Java type of the property it binds: Long for
 * nnlocationId against Nnlocation.id, and String for nmaplok against Nmaplok.nmaplok.
 */
@Entity
@Table(name = "V_NMAPE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VNmape.N_MAPE, captionKey = "FOLDER_NUMBER", position = 10),
				@TableProperties(propertyId = VNmape.NMAPLOK_OPIS, captionKey = "LOCATION_NS", position = 20),
				@TableProperties(propertyId = VNmape.PLOVILA_IME, captionKey = "VESSEL_NS", position = 30),
				@TableProperties(propertyId = VNmape.OWNER, captionKey = "OWNER_NS", position = 40)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VNmape.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class,
						beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VNmape.N_MAPE, captionKey = "FOLDER_NUMBER", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VNmape.NMAPLOK, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nmaplok.class,
						beanIdClass = String.class, beanPropertyId = "nmaplok")
		})
})
public class VNmape implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Property-name constants used by the annotations above. Each equals the JavaBeans property
	// name derived from its getter, for example getIdPlovila gives idPlovila.
	public static final String ID_NMAPE = "idNmape";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	// getNMape starts with two capitals after the get prefix, so the JavaBeans rule keeps the case
	// as NMape, not nMape as the field is spelled. This constant follows that rule.
	public static final String N_MAPE = "NMape";
	public static final String NMAPLOK = "nmaplok";
	public static final String NMAPLOK_INTERNI_OPIS = "nmaplokInterniOpis";
	public static final String NMAPLOK_OPIS = "nmaplokOpis";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String OWNER = "owner";

	private Long idNmape;
	private Long idLastnika;
	private Long idPlovila;
	private String nMape;
	private String nmaplok;
	private String nmaplokInterniOpis;
	private String nmaplokOpis;
	private Long nnlocationId;
	private String plovilaIme;
	private String kupciIme;
	private String kupciPriimek;
	private String owner;

	// These three are held only in memory. Their getters are @Transient, so JPA neither loads nor
	// stores them, and they stay null until a caller sets them.
	private Boolean unassignedToBoat;
	private Boolean locationCanBeEmpty;
	private Long idWebCall;

	// Placing @Id on this getter selects property access for the whole entity, which is why every
	// mapping annotation sits on a getter rather than a field. Like every other column here, the
	// key is updatable=false and so stays out of UPDATE statements.
	@Id
	@Column(name = "ID_NMAPE", updatable = false)
	public Long getIdNmape() {
		return idNmape;
	}

	public void setIdNmape(Long idNmape) {
		this.idNmape = idNmape;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "N_MAPE", updatable = false)
	public String getNMape() {
		return nMape;
	}

	public void setNMape(String nMape) {
		this.nMape = nMape;
	}

	@Column(name = "NMAPLOK", updatable = false)
	public String getNmaplok() {
		return nmaplok;
	}

	public void setNmaplok(String nmaplok) {
		this.nmaplok = nmaplok;
	}

	@Column(name = "NMAPLOK_INTERNI_OPIS", updatable = false)
	public String getNmaplokInterniOpis() {
		return nmaplokInterniOpis;
	}

	public void setNmaplokInterniOpis(String nmaplokInterniOpis) {
		this.nmaplokInterniOpis = nmaplokInterniOpis;
	}

	@Column(name = "NMAPLOK_OPIS", updatable = false)
	public String getNmaplokOpis() {
		return nmaplokOpis;
	}

	public void setNmaplokOpis(String nmaplokOpis) {
		this.nmaplokOpis = nmaplokOpis;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}

	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "OWNER", updatable = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// The ValueNameRetrievable getters are @Transient because, under property access, JPA would
	// otherwise expect value, name and internalDesc columns in V_NMAPE. getValue returns the key,
	// which is null for a bean that has not been loaded or given an id.
	@Override
	@Transient
	public Object getValue() {
		return idNmape;
	}

	// getName and getInternalDesc both return NMape, so callers get the same text from either
	// method, or null when NMape is unset.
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

	// Transient, so this flag never reaches the table.
	@Transient
	public Boolean getUnassignedToBoat() {
		return unassignedToBoat;
	}

	public void setUnassignedToBoat(Boolean unassignedToBoat) {
		this.unassignedToBoat = unassignedToBoat;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

}
