/*
 * JPA entity for rows of V_KONT_OSB_PLOVILA, each linking an osebe id to a plovila id with
 * relationship text, person details, vessel name and Y/N flags. Every mapped column is marked
 * updatable = false, so updates to these properties are not written back by the provider. Two
 * named queries look up the active payer rows for one idPlovila. The class-level table and form
 * annotations refer to the string constants below to pick the list columns and the check box for
 * the active field. Transient properties add a display name built from the person's name parts, an
 * optional override in osebaOwner, and a direction flag for inserts.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "V_KONT_OSB_PLOVILA")
@NamedQueries({
	// Both queries compare the flag columns with the literal 'Y'. The first can return several
	// rows when a vessel has more than one active payer; the second keeps only the rows also
	// marked preferred.
	@NamedQuery(name = VKontOsbPlovila.QUERY_NAME_GET_PAYER_BY_ID_PLOVILA, query = "SELECT KO FROM VKontOsbPlovila KO "
			+ "WHERE KO.idPlovila = :idPlovila AND KO.payer = 'Y' AND KO.active = 'Y'"),
	@NamedQuery(name = VKontOsbPlovila.QUERY_NAME_GET_PREFERED_PAYER_BY_ID_PLOVILA, query = "SELECT KO FROM VKontOsbPlovila KO "
			+ "WHERE KO.idPlovila = :idPlovila AND KO.payer = 'Y' AND KO.preferred = 'Y' AND KO.active = 'Y'"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VKontOsbPlovila.PLOVILA_IME, captionKey = "VESSEL_NS", position = 10),
		@TableProperties(propertyId = VKontOsbPlovila.OSEBA_NAME, captionKey = "OWNER_NS", position = 20),
		@TableProperties(propertyId = VKontOsbPlovila.ODNOS_OPIS, captionKey = "TYPE_NS", position = 30),
		@TableProperties(propertyId = VKontOsbPlovila.NOTE, captionKey = "NOTE_NS", position = 40),
		@TableProperties(propertyId = VKontOsbPlovila.PREFERRED, captionKey = "PREFERRED", booleanString = true, position = 50),
		@TableProperties(propertyId = VKontOsbPlovila.CO_OWNER, captionKey = "CO_OWNER", booleanString = true, position = 60)
	})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties =
		@FormProperties(propertyId = VKontOsbPlovila.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		)
})
public class VKontOsbPlovila implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	// These values are the named-query names that callers pass to the entity manager, not the JPQL
	// text. Each must stay equal to a name attribute in @NamedQuery above.
	public static final String QUERY_NAME_GET_PAYER_BY_ID_PLOVILA	= "VKontOsbPlovila.getPayerByIdPreferedPlovila";
	public static final String QUERY_NAME_GET_PREFERED_PAYER_BY_ID_PLOVILA = "VKontOsbPlovila.getPayerByIdPlovila";

	// These strings must match the bean property names derived from the getters, because the table
	// and form annotations use them as propertyId values.
	public static final String ID_KONT_OSB_PLOVILA = "idKontOsbPlovila";
	public static final String ID_OSEBE = "idOsebe";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String NOTE = "note";
	public static final String ODNOS = "odnos";
	public static final String ODNOS_INTERNI_OPIS = "odnosInterniOpis";
	public static final String ODNOS_OPIS = "odnosOpis";
	public static final String OSEBA_IME = "osebaIme";
	public static final String OSEBA_MESTO = "osebaMesto";
	public static final String OSEBA_NASLOV = "osebaNaslov";
	public static final String OSEBA_POSTA = "osebaPosta";
	public static final String OSEBA_PRIIMEK = "osebaPriimek";
	public static final String PREFERRED = "preferred";
	public static final String CO_OWNER = "coOwner";
	public static final String PLOVILA_IME = "plovilaIme";
	public static final String ACTIVE = "active";
	public static final String OSEBA_NAME = "osebaName";
	
	// These name transient properties that have no column in the table.
	public static final String OSEBA_OWNER = "osebaOwner";
	public static final String INSERT_BOATS_FOR_OWNER = "insertBoatsForOwner";
    
	private Long idKontOsbPlovila;
	private Long idOsebe;
	private Long idPlovila;
	private String note;
	private String odnos;
	private String odnosInterniOpis;
	private String odnosOpis;
	private String osebaIme;
	private String osebaMesto;
	private String osebaNaslov;
	private String osebaPosta;
	private String osebaPriimek;
	// preferred, coOwner, payer and active hold flag strings: the queries test them for 'Y', the
	// form check box maps "Y"/"N", and the table shows preferred and coOwner with booleanString.
	private String preferred;
	private String coOwner;
	private String payer;
	private String plovilaIme;
	private String active;
	private String osebaName;
	
	// osebaOwner and insertBoatsForOwner exist only in memory, because their getters are
	// @Transient. insertBoatsForOwner starts false, so a new instance reports
	// isInsertOwnersForBoat() as true.
	private String osebaOwner;
	private boolean insertBoatsForOwner;

	// @Id sits on the getter, so the provider uses property access and reads the mapping from the
	// getters rather than from the fields.
	@Id
	@Column(name = "ID_KONT_OSB_PLOVILA", updatable = false)
	public Long getIdKontOsbPlovila() {
		return idKontOsbPlovila;
	}

	public void setIdKontOsbPlovila(Long idKontOsbPlovila) {
		this.idKontOsbPlovila = idKontOsbPlovila;
	}

	@Column(name = "ID_OSEBE", updatable = false)
	public Long getIdOsebe() {
		return idOsebe;
	}

	public void setIdOsebe(Long idOsebe) {
		this.idOsebe = idOsebe;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "NOTE", updatable = false)
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "ODNOS", updatable = false)
	public String getOdnos() {
		return odnos;
	}

	public void setOdnos(String odnos) {
		this.odnos = odnos;
	}

	@Column(name = "ODNOS_INTERNI_OPIS", updatable = false)
	public String getOdnosInterniOpis() {
		return odnosInterniOpis;
	}

	public void setOdnosInterniOpis(String odnosInterniOpis) {
		this.odnosInterniOpis = odnosInterniOpis;
	}

	@Column(name = "ODNOS_OPIS", updatable = false)
	public String getOdnosOpis() {
		return odnosOpis;
	}

	public void setOdnosOpis(String odnosOpis) {
		this.odnosOpis = odnosOpis;
	}

	@Column(name = "OSEBA_IME", updatable = false)
	public String getOsebaIme() {
		return osebaIme;
	}

	public void setOsebaIme(String osebaIme) {
		this.osebaIme = osebaIme;
	}

	@Column(name = "OSEBA_MESTO", updatable = false)
	public String getOsebaMesto() {
		return osebaMesto;
	}

	public void setOsebaMesto(String osebaMesto) {
		this.osebaMesto = osebaMesto;
	}

	@Column(name = "OSEBA_NASLOV", updatable = false)
	public String getOsebaNaslov() {
		return osebaNaslov;
	}

	public void setOsebaNaslov(String osebaNaslov) {
		this.osebaNaslov = osebaNaslov;
	}

	@Column(name = "OSEBA_POSTA", updatable = false)
	public String getOsebaPosta() {
		return osebaPosta;
	}

	public void setOsebaPosta(String osebaPosta) {
		this.osebaPosta = osebaPosta;
	}

	@Column(name = "OSEBA_PRIIMEK", updatable = false)
	public String getOsebaPriimek() {
		return osebaPriimek;
	}

	public void setOsebaPriimek(String osebaPriimek) {
		this.osebaPriimek = osebaPriimek;
	}

	@Column(name = "PREFERRED", updatable = false)
	public String getPreferred() {
		return preferred;
	}
	
	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	@Column(name = "CO_OWNER", updatable = false)
	public String getCoOwner() {
		return coOwner;
	}
	
	public void setCoOwner(String coOwner) {
		this.coOwner = coOwner;
	}

	@Column(name = "PAYER", updatable = false)
	public String getPayer() {
		return payer;
	}
	
	public void setPayer(String payer) {
		this.payer = payer;
	}
	
	@Column(name = "PLOVILA_IME", updatable = false)
	public String getPlovilaIme() {
		return plovilaIme;
	}
	
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	@Column(name = "ACTIVE", updatable = false)
	public String getActive() {
		return active;
	}
	
	public void setActive(String active) {
		this.active = active;
	}

	@Transient
	public String getOsebaName() {
		// The field is recomputed on every call, so a value stored through setOsebaName is
		// replaced the next time this getter runs.
		osebaName = CommonUtils.getOwnerFromNameAndSurname(getOsebaIme(), getOsebaPriimek());
		return osebaName;
	}
	
	public void setOsebaName(String osebaName) {
		this.osebaName = osebaName;
	}

	@Override
	@Transient
	public Object getValue() {
		// The primary key is the value exposed through ValueNameRetrievable.
		return idKontOsbPlovila;
	}

	@Override
	@Transient
	public String getName() {
		// A non-blank osebaOwner overrides the derived name. For example, with osebaOwner blank
		// and the name parts present, the label comes from CommonUtils combining osebaIme and
		// osebaPriimek; once osebaOwner is set to "X", the label is "X".
		return StringUtils.isBlank(osebaOwner) ? getOsebaName() : osebaOwner;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Uses the same rule as getName, so the internal description and the label always agree.
		return StringUtils.isBlank(osebaOwner) ? getOsebaName() : osebaOwner;
	}
	
	@Transient
	public String getOsebaOwner() {
		return osebaOwner;
	}

	public void setOsebaOwner(String osebaOwner) {
		this.osebaOwner = osebaOwner;
	}
	
	@Transient
	public boolean isInsertBoatsForOwner() {
		return insertBoatsForOwner;
	}

	public void setInsertBoatsForOwner(boolean insertBoatsForOwner) {
		this.insertBoatsForOwner = insertBoatsForOwner;
	}

	@Transient
	public boolean isInsertOwnersForBoat() {
		// This is derived only from insertBoatsForOwner, so exactly one of the two direction
		// getters is true at any time.
		return !isInsertBoatsForOwner();
	}

	@Transient
	public boolean isActiveStatus() {
		// The conversion of the stored active string is left to StringUtils. The form writes "Y"
		// or "N" into this field through its check box.
		return StringUtils.getBoolFromEngStr(active);
	}
}
