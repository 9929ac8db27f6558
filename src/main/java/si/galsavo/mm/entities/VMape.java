/*
 * Maps each row of V_MAPE to a JPA entity whose mapped columns are all marked updatable=false. The
 * class-level annotations define a default table of six columns and a default filter form of four
 * fields, tied to getters through the string constants below. Two transient LocalDate properties
 * back the form's date range, and a transient idWebCall holds a value that never reaches the
 * table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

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

/**
 * Table columns are ordered by position from 10 to 60. In the form, the folder-number text field
 * binds nmapeNMape, whereas the table shows NMape. The location combo box keys Nmaplok by the
 * String property "nmaplok", which matches the String type of nmaplok here.
 */
@Entity
@Table(name = "V_MAPE")
@TablePropertiesSets(
		tablePropertiesSets= @TablePropertiesSet(
				id = "default",
				tableProperties = { 
					@TableProperties(propertyId = VMape.DATUM, captionKey = "DATE_NS", position = 10),
					@TableProperties(propertyId = VMape.CAS, captionKey = "TIME_NS", position = 20),
					@TableProperties(propertyId = VMape.N_MAPE, captionKey = "FOLDER_NUMBER", position = 30),
					@TableProperties(propertyId = VMape.NMAPLOK_OPIS, captionKey = "LOCATION_NS", position = 40),
					@TableProperties(propertyId = VMape.USER_KREIRANJA, captionKey = "USER_NS", position = 50),
					@TableProperties(propertyId = VMape.MAPLOK, captionKey = "COMMENT_NS", position = 60),					
				})
)
@FormPropertiesSets(
		formPropertiesSets= @FormPropertiesSet(
				id = "default",
				formProperties = { 
					@FormProperties(propertyId = VMape.NMAPE_N_MAPE, captionKey = "FOLDER_NUMBER", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = VMape.NMAPLOK, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass=Nmaplok.class, beanIdClass=String.class, beanPropertyId="nmaplok"),					
					@FormProperties(propertyId = VMape.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = VMape.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				})
)
public class VMape implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Each constant equals the property name derived from its getter, so renaming a getter also
	// means changing its constant.
	public static final String CAS = "cas";
	public static final String CODE = "code";
	public static final String DATUM = "datum";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_MAPE = "idMape";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String MAPLOK = "maplok";
	// The capital N is kept because the JavaBeans rule leaves a name unchanged when its first two
	// letters are uppercase: getNMape gives "NMape", not "nMape".
	public static final String N_MAPE = "NMape";
	public static final String NMAPLOK = "nmaplok";
	public static final String NMAPLOK_INTERNI_OPIS = "nmaplokInterniOpis";
	public static final String NMAPLOK_OPIS = "nmaplokOpis";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String ID_NMAPE = "idNmape";
	// getNmapeNMape lowers only the first letter, which gives "nmapeNMape".
	public static final String NMAPE_N_MAPE = "nmapeNMape";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";

	private Long idMape;	
	private String cas;	
	private String code;	
	private LocalDate datum;	
	private Long idLastnika;	
	private Long idPlovila;	
	private String maplok;	
	// The field is named nMape, but access goes through getNMape and setNMape, so the getter, not
	// the field, sets the property name "NMape".
	private String nMape;	
	private String nmaplok;	
	private String nmaplokInterniOpis;	
	private String nmaplokOpis;	
	private Long nnlocationId;	
	private String userKreiranja;
	private Long idNmape;
	private String nmapeNMape;
	// Unlike VMaintenanceTask, where dateFrom and dateTo are mapped columns, here they are
	// transient LocalDate filter bounds and are never read from the table.
	private LocalDate dateFrom;
	private LocalDate dateTo;
	// idWebCall has no property-ID constant and appears in neither annotation set.
	private Long idWebCall;
	
	// Putting @Id on the getter selects property access, so every mapping annotation in this class
	// has to stay on a getter.
	@Id	
	@Column(name = "ID_MAPE", updatable = false)	
	public Long getIdMape() {
		return idMape;
	}
	public void setIdMape(Long idMape) {
		this.idMape = idMape;
	}
	
	@Column(name = "CAS", updatable = false)	
	public String getCas() {
		return cas;
	}
	public void setCas(String cas) {
		this.cas = cas;
	}
	
	@Column(name = "CODE", updatable = false)	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	@Column(name = "DATUM", updatable = false)	
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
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
	
	@Column(name = "MAPLOK", updatable = false)	
	public String getMaplok() {
		return maplok;
	}
	public void setMaplok(String maplok) {
		this.maplok = maplok;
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
	
	@Column(name = "USER_KREIRANJA", updatable = false)	
	public String getUserKreiranja() {
		return userKreiranja;
	}
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}	
	@Column(name = "ID_NMAPE", updatable = false)
	public Long getIdNmape() {
		return idNmape;
	}
	public void setIdNmape(Long idNmape) {
		this.idNmape = idNmape;
	}
	@Column(name = "NMAPE_N_MAPE", updatable = false)
	public String getNmapeNMape() {
		return nmapeNMape;
	}
	public void setNmapeNMape(String nmapeNMape) {
		this.nmapeNMape = nmapeNMape;
	}
	
	// Transient, so this value lives only in memory and is null on a freshly loaded row.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	// Transient like the date bounds; nothing in this class sets it except its setter.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}
	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
}
