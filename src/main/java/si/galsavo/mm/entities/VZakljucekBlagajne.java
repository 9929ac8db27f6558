/*
 * Maps the V_ZAKLJUCEK_BLAGAJNE view read-only: every persisted column is insertable = false and
 * updatable = false, so the provider never writes any of them. The class-level annotations define
 * a "default" table layout, which orders seven columns by position from 10 to 70, and a "default"
 * form with two date fields. Four properties are @Transient: dateFrom, dateTo, vrstaBlagajne and
 * closureType. They are never loaded from the view and hold only what is set in memory.
 * VrstaBlType turns a stored code string into an enum constant.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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
import si.galsavo.common.utils.StringUtils;

/**
 * The table and form annotations reference the property-name constants below, so their strings
 * must keep matching the getter-derived property names for the columns and fields to bind.
 */
@Entity
@Table(name = "V_ZAKLJUCEK_BLAGAJNE")
@NamedQuery(name = "VZakljucekBlagajne.findAll", query = "SELECT v FROM VZakljucekBlagajne v")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VZakljucekBlagajne.DATUM, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = VZakljucekBlagajne.NBLAGAJNA, captionKey = "REGISTER_NS", position = 20),
				@TableProperties(propertyId = VZakljucekBlagajne.STEVILKA, captionKey = "SHIFT_NS", position = 30),
				@TableProperties(propertyId = VZakljucekBlagajne.VRSTA_BLAGAJNE, captionKey = "TYPE_NS", position = 40),
				@TableProperties(propertyId = VZakljucekBlagajne.CLOSURE_TYPE, captionKey = "CLOSURE_NS", position = 50),
				@TableProperties(propertyId = VZakljucekBlagajne.USER_SPREMEMBE, captionKey = "USER_NS", position = 60),
				@TableProperties(propertyId = VZakljucekBlagajne.DATUM_SPREMEMBE, captionKey = "INSERT_DATE", timeVisible = true,
						position = 70) }) })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VZakljucekBlagajne.DATE_FROM, captionKey = "DATE_FROM",
						fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VZakljucekBlagajne.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD) }) })
public class VZakljucekBlagajne implements Serializable {
	// Property-name constants shared by the layout annotations and by any code that refers to
	// properties by string.
	private static final long serialVersionUID = 1L;

	public static final String ID_ZAKLJUCKA = "idZakljucka";
	public static final String DATUM = "datum";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String KREDIT_KARTICA = "kreditKartica";
	public static final String NBLAGAJNA = "nblagajna";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String STEVILKA = "stevilka";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VRSTA_BL = "vrstaBl";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String VRSTA_BLAGAJNE = "vrstaBlagajne";
	public static final String CLOSURE_TYPE = "closureType";

	private Long idZakljucka;
	private LocalDate datum;
	private LocalDateTime datumSpremembe;
	private Long kreditKartica;
	private Long nblagajna;
	private Long nnlocationId;
	private Long stevilka;
	private String userSpremembe;
	private String vrstaBl;

	// These four fields have no view column behind them. dateFrom and dateTo back the form's date
	// fields, while vrstaBlagajne and closureType feed table columns 40 and 50 only if something
	// sets them.
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String vrstaBlagajne;
	private String closureType;


	public VZakljucekBlagajne() {
	}

	@Id
	@Column(name = "ID_ZAKLJUCKA", insertable = false, updatable = false)
	public Long getIdZakljucka() {
		return this.idZakljucka;
	}

	public void setIdZakljucka(Long idZakljucka) {
		this.idZakljucka = idZakljucka;
	}

	// With no name given, the column name is derived from the property name datum under the
	// provider's naming rules; the same applies to nblagajna and stevilka.
	@Column(insertable = false, updatable = false)
	public LocalDate getDatum() {
		return this.datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DATUM_SPREMEMBE", insertable = false, updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "KREDIT_KARTICA", insertable = false, updatable = false)
	public Long getKreditKartica() {
		return this.kreditKartica;
	}

	public void setKreditKartica(Long kreditKartica) {
		this.kreditKartica = kreditKartica;
	}

	@Column(insertable = false, updatable = false)
	public Long getNblagajna() {
		return this.nblagajna;
	}

	public void setNblagajna(Long nblagajna) {
		this.nblagajna = nblagajna;
	}

	@Column(name = "NNLOCATION_ID", insertable = false, updatable = false)
	public Long getNnlocationId() {
		return this.nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(insertable = false, updatable = false)
	public Long getStevilka() {
		return this.stevilka;
	}

	public void setStevilka(Long stevilka) {
		this.stevilka = stevilka;
	}

	@Column(name = "USER_SPREMEMBE", insertable = false, updatable = false)
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "VRSTA_BL", insertable = false, updatable = false)
	public String getVrstaBl() {
		return vrstaBl;
	}

	public void setVrstaBl(String vrstaBl) {
		this.vrstaBl = vrstaBl;
	}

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

	// @Transient excludes this property from persistence, so the @Column attributes on it are not
	// applied and the value comes only from the setter; the same holds for closureType.
	@Transient
	@Column(name = "VRSTA_BLAGAJNE", insertable = false, updatable = false)
	public String getVrstaBlagajne() {
		return vrstaBlagajne;
	}

	public void setVrstaBlagajne(String vrstaBlagajne) {
		this.vrstaBlagajne = vrstaBlagajne;
	}

	@Transient
	@Column(name = "CLOSURE_TYPE", insertable = false, updatable = false)
	public String getClosureType() {
		return closureType;
	}

	public void setClosureType(String closureType) {
		this.closureType = closureType;
	}

	// Each constant carries the code string that fromCode compares against.
	public static enum VrstaBlType {
		UNKNOWN("UNKNOWN"),
		DOMESTIC("DOM"),
		FOREIGN("FOR");

		private final String code;

		private VrstaBlType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Walks the constants in declaration order (UNKNOWN, DOMESTIC, FOREIGN) and compares each
		 * code with the argument through StringUtils.areTrimmedStrEql, returning the first match.
		 */
		public static VrstaBlType fromCode(String code) {
			for (VrstaBlType type : VrstaBlType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			// Input that matches no code yields UNKNOWN rather than null, so callers always get a
			// constant back.
			return UNKNOWN;
		}
	}


}
