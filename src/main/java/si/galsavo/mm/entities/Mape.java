/*
 * Maps a Mape row through JPA property access; with no @Table, the table name defaults from the
 * entity name. Most fields are plain column-backed properties, several of them linking to other
 * records only by id. The named query counts rows for an idLastnika and idPlovila pair. The form
 * annotation lays out idNmape and nmaplok as combo boxes and maplok as a text area.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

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

@Entity
@NamedQueries({
	// Both parameters must be bound before running; the result is a Long count, zero when no row
	// has that pair.
	@NamedQuery(name=Mape.QUERY_NAME_COUNT_ALL_BY_ID_LASTNIKA_AND_ID_PLOVILA,
				query="SELECT COUNT(M) FROM Mape M WHERE M.idLastnika = :idLastnika AND M.idPlovila = :idPlovila")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Mape.ID_NMAPE, captionKey = "FOLDER_NUMBER", fieldType = FieldType.COMBO_BOX,
						beanClass = VNmape.class, beanIdClass = Long.class, beanPropertyId = "idNmape"),
				@FormProperties(propertyId = Mape.NMAPLOK, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = Nmaplok.class, beanIdClass = String.class, beanPropertyId = "nmaplok"),
				@FormProperties(propertyId = Mape.MAPLOK, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA), })
})
public class Mape implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_LASTNIKA_AND_ID_PLOVILA = "Mape.countAllByIdLastnikaAndIdPlovila";
	
	// Property-name strings for the getters below; ID_NMAPE, NMAPLOK and MAPLOK feed the form
	// annotation.
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String DATUM = "datum";
	public static final String CAS = "cas";
	public static final String N_MAPE = "nMape";
	public static final String NMAPLOK = "nmaplok";
	public static final String CODE = "code";
	public static final String MAPLOK = "maplok";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_NMAPE = "idNmape";
	
	private Long idMape;
	private Long idLastnika;
	private Long idPlovila;
	private LocalDate datum;
	private String cas;
	private String nMape;
	private String nmaplok;
	private String code;
	private String maplok;
	private String userKreiranja;
	private Long nnlocationId;
	private Long idNmape;
	
	// Kept only in memory: its getter is @Transient, so it is neither saved nor filled on load and
	// is null on any freshly read instance.
	private Long idWebCall;
	
	// allocationSize 1 draws exactly one MAPE_SEQ value per new row; the id is null before
	// persist.
	@Id
	@SequenceGenerator(name="MAPE_IDMAPE_GENERATOR", sequenceName="MAPE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="MAPE_IDMAPE_GENERATOR")
	@Column(name="ID_MAPE")
	public Long getIdMape() {
		return idMape;
	}

	public void setIdMape(Long idMape) {
		this.idMape = idMape;
	}
	
	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// Getters without @Column, such as datum, cas, nmaplok, code and maplok, map to columns named
	// after their properties.
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	@Column(name="N_MAPE")
	public String getNMape() {
		return nMape;
	}

	public void setNMape(String nMape) {
		this.nMape = nMape;
	}

	public String getNmaplok() {
		return nmaplok;
	}

	public void setNmaplok(String nmaplok) {
		this.nmaplok = nmaplok;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMaplok() {
		return maplok;
	}

	public void setMaplok(String maplok) {
		this.maplok = maplok;
	}

	@Column(name="USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name="ID_NMAPE")
	public Long getIdNmape() {
		return idNmape;
	}

	public void setIdNmape(Long idNmape) {
		this.idNmape = idNmape;
	}

	
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

}
