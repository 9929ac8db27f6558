/*
 * Maps rows of V_PRIVEZIBELEZKE to a JPA entity with read-only columns. It adds three transient
 * fields that JPA never loads or stores: two dates for a range filter, and idWebCall. The class
 * annotations give one table layout of six columns and one form layout. That form's fields mix
 * mapped columns with the transient filter dates. The property constants mirror the getter
 * property names and are reused as propertyId in the annotations.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
 * The table shows datumkreiranja with timeVisible set, matching its LocalDateTime type. In the
 * form, area and pier are combo boxes keyed by the String sifra of Nnobjekt and Nnpomol, matching
 * the String fields nnprivezObjekt and nnprivezKategorija. Location uses the Long id of Nnlocation
 * for the Long nnlocationId, and berth stays a free text field. veljavna is a check box over
 * String values listed as Y then N.
 */
@Entity
@Table(name = "V_PRIVEZIBELEZKE")
@TablePropertiesSets(
		tablePropertiesSets = {
			@TablePropertiesSet(
					id = "default",
					tableProperties = {
						@TableProperties(propertyId = VPrivezibelezke.NNPRIVEZ_OBJEKT, captionKey = "AREA_NS", position = 10),
						@TableProperties(propertyId = VPrivezibelezke.NNPRIVEZ_KATEGORIJA, captionKey = "PIER_NS", position = 20),
						@TableProperties(propertyId = VPrivezibelezke.NNPRIVEZ_PRIVEZ, captionKey = "BERTH_NS", position = 30),
						@TableProperties(propertyId = VPrivezibelezke.BELEZKA, captionKey = "NOTE_NS", position = 40),
						@TableProperties(propertyId = VPrivezibelezke.USERKREIRANJA, captionKey = "CREATED_BY", position = 50),
						@TableProperties(propertyId = VPrivezibelezke.DATUMKREIRANJA, captionKey = "CREATED_ON", timeVisible = true, position = 60)
					})
		})
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = VPrivezibelezke.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VPrivezibelezke.NNPRIVEZ_OBJEKT, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VPrivezibelezke.NNPRIVEZ_KATEGORIJA, captionKey = "PIER_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnpomol.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = VPrivezibelezke.NNPRIVEZ_PRIVEZ, captionKey = "BERTH_MARK", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VPrivezibelezke.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VPrivezibelezke.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VPrivezibelezke.BELEZKA, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VPrivezibelezke.VELJAVNA, captionKey = "VALID_A_1SF", fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
			}))
public class VPrivezibelezke implements Serializable {
	
	// Explicit serialization version id; changing it makes Java serialization reject instances
	// written with the old value.
	private static final long serialVersionUID = 1L;
	
	// Each constant equals a property name derived from a getter, for example NNPRIVEZ_PRIVEZ is
	// "nnprivezPrivez" from getNnprivezPrivez. A propertyId that matches no getter would name no
	// property of this bean.
	public static final String BELEZKA = "belezka";
	public static final String DATUMKREIRANJA = "datumkreiranja";
	public static final String HIDDEN = "hidden";
	public static final String ID_PRBELEZKE = "idPrbelezke";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String USERKREIRANJA = "userkreiranja";
	public static final String VELJAVNA = "veljavna";
	public static final String NNPRIVEZ_PRIVEZ = "nnprivezPrivez";
	public static final String NNPRIVEZ_KATEGORIJA = "nnprivezKategorija";
	public static final String NNPRIVEZ_OBJEKT = "nnprivezObjekt";
	public static final String NNOBJEKT_OPIS = "nnobjektOpis";
	public static final String NNPOMOL_NAZIV = "nnpomolNaziv";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	// These three names belong to the @Transient properties below, not to database columns.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String ID_WEB_CALL = "idWebCall";
	
	private Long idPrbelezke;
	private String belezka;
	// The creation moment keeps a time part, whereas the filter bounds dateFromFilter and
	// dateToFilter are date-only LocalDate values. Comparing them therefore needs a conversion
	// such as toLocalDate or atStartOfDay.
	private LocalDateTime datumkreiranja;
	private String hidden;
	private Long idPrivez;
	private String userkreiranja;
	// veljavna and hidden are String flags, not booleans; the form treats veljavna as Y or N.
	private String veljavna;
	private String nnprivezPrivez;
	private String nnprivezKategorija;
	private String nnprivezObjekt;
	private String nnobjektOpis;
	private String nnpomolNaziv;
	private Long nnlocationId;
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private Long idWebCall;
	
    // @Id on the getter selects property access. updatable = false on every column keeps each one
    // out of JPA UPDATE statements, so values changed through the setters are not written back by
    // an update.
    @Id
	@Column(name = "ID_PRBELEZKE", updatable = false)
	public Long getIdPrbelezke() {
		return idPrbelezke;
	}
    
	public void setIdPrbelezke(Long idPrbelezke) {
		this.idPrbelezke = idPrbelezke;
	}

    @Column(name = "BELEZKA", updatable = false)
	public String getBelezka() {
		return belezka;
	}
	
	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	@Column(name = "DATUMKREIRANJA", updatable = false)
	public LocalDateTime getDatumkreiranja() {
		return datumkreiranja;
	}
	
	public void setDatumkreiranja(LocalDateTime datumkreiranja) {
		this.datumkreiranja = datumkreiranja;
	}

	@Column(name = "HIDDEN", updatable = false)
	public String getHidden() {
		return hidden;
	}
	
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "USERKREIRANJA", updatable = false)
	public String getUserkreiranja() {
		return userkreiranja;
	}

	public void setUserkreiranja(String userkreiranja) {
		this.userkreiranja = userkreiranja;
	}

	@Column(name = "VELJAVNA", updatable = false)
	public String getVeljavna() {
		return veljavna;
	}

	public void setVeljavna(String veljavna) {
		this.veljavna = veljavna;
	}

	@Column(name = "NNPRIVEZ_PRIVEZ", updatable = false)
	public String getNnprivezPrivez() {
		return nnprivezPrivez;
	}

	public void setNnprivezPrivez(String nnprivezPrivez) {
		this.nnprivezPrivez = nnprivezPrivez;
	}

	@Column(name = "NNPRIVEZ_KATEGORIJA", updatable = false)
	public String getNnprivezKategorija() {
		return nnprivezKategorija;
	}

	public void setNnprivezKategorija(String nnprivezKategorija) {
		this.nnprivezKategorija = nnprivezKategorija;
	}

	@Column(name = "NNPRIVEZ_OBJEKT", updatable = false)
	public String getNnprivezObjekt() {
		return nnprivezObjekt;
	}

	public void setNnprivezObjekt(String nnprivezObjekt) {
		this.nnprivezObjekt = nnprivezObjekt;
	}

	@Column(name = "NNOBJEKT_OPIS", updatable = false)
	public String getNnobjektOpis() {
		return nnobjektOpis;
	}

	public void setNnobjektOpis(String nnobjektOpis) {
		this.nnobjektOpis = nnobjektOpis;
	}

	@Column(name = "NNPOMOL_NAZIV", updatable = false)
	public String getNnpomolNaziv() {
		return nnpomolNaziv;
	}

	public void setNnpomolNaziv(String nnpomolNaziv) {
		this.nnpomolNaziv = nnpomolNaziv;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Transient: JPA neither reads nor writes these fields, so after loading they are null and
	// hold only values set in memory.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	// Also transient, so it starts null on every loaded instance.
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
	
}
