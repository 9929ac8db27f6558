/*
 * Persists one row of the PRESPR table as a JPA entity and describes how its fields appear on an
 * input form. JPA reads and writes the data through the getters, because @Id sits on getId, so
 * column mappings live on the getters and the derived boolean checks are marked @Transient to stay
 * out of the mapping. The String constants name bean properties for the form annotations, and two
 * named queries select rows by status. The nested Status and TipDog enums turn the short codes
 * kept in the status and tipDog columns into enum values, falling back to UNKNOWN for any code
 * they do not list.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * The 'default' form set gives each property a caption key and a widget type. The three combo
 * boxes bind to Nntitle, Nntip and PresprType rows by their sifra or code property, and the
 * hasBoat check box maps ticked and unticked to the strings Y and N. The first named query fixes
 * status to 'N', the code of Status.NEW. The second needs both :status and a collection bound to
 * :idPrivezList for its IN clause.
 */
@Entity
@Table(name = "PRESPR")
@NamedQueries(value = { @NamedQuery(name = Prespr.QUERY_NAME_GET_ALL_BY_STATUS, query = "SELECT p FROM Prespr p WHERE p.status='N'"),
		@NamedQuery(name = Prespr.QUERY_NAME_GET_ALL_BY_STATUS_AND_ID_PRIVEZ_LIST, query = "SELECT P FROM Prespr P WHERE P.status = :status "
				+ "AND P.idPrivez IN :idPrivezList")
		})
@FormPropertiesSets(formPropertiesSets={
        @FormPropertiesSet(id = "default", formProperties = {
                @FormProperties(propertyId=Prespr.IME_PLOVILA, captionKey="VESSEL_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.NTITLE, captionKey="TITLE_NS", fieldType=FieldType.COMBO_BOX,
                		beanClass = Nntitle.class, beanIdClass = String.class, beanPropertyId = "sifra"),
                @FormProperties(propertyId=Prespr.IME, captionKey="NAME_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.PRIIMEK, captionKey="SURNAME_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.NASLOV, captionKey="ADDRESS_NS", fieldType=FieldType.TEXT_AREA),
                @FormProperties(propertyId=Prespr.MESTO, captionKey="CITY_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.POSTA, captionKey="POST_OFFICE", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.STATE, captionKey="STATE_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.TELEPHONE, captionKey="TELEPHONE_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.EMAIL, captionKey="EMAIL_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.HAS_BOAT, captionKey="DO_YOU_OWN_A_BOAT", fieldType=FieldType.CHECK_BOX,
                		checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"} ),
                @FormProperties(propertyId=Prespr.NTIP, captionKey="VESSEL_TYPE", fieldType=FieldType.COMBO_BOX,
                		beanClass = Nntip.class, beanIdClass = String.class, beanPropertyId = "sifra"),
                @FormProperties(propertyId=Prespr.PROIZVAJALEC, captionKey="MANUFACTURER_NS", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.DOLZINA, captionKey="LOA", fieldType=FieldType.TEXT_FIELD),
                @FormProperties(propertyId=Prespr.TYPE, captionKey="TYPE_NS", fieldType=FieldType.COMBO_BOX,
                		beanClass = PresprType.class, beanIdClass = String.class, beanPropertyId = PresprType.CODE),
        	})
})
public class Prespr implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Name of the query that takes no parameters and returns every row whose status is 'N'.
	public static final String QUERY_NAME_GET_ALL_BY_STATUS = "Prespr.getAllByStatus";
	
	// Name of the query that filters by a status code and by idPrivez being in a list; both
	// parameters must be bound before it runs.
	public static final String QUERY_NAME_GET_ALL_BY_STATUS_AND_ID_PRIVEZ_LIST = "Prespr.getAllByStatusAndIdPrivezList";
	
	// These are property names, not column names: each matches the bean property derived from a
	// getter, which is what propertyId in the form annotations refers to.
	public static final String ID = "id";
	public static final String AVTOMOBIL = "avtomobil";
	public static final String BELEZKA = "belezka";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DOLZINA = "dolzina";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String IME = "ime";
	public static final String IME_PLOVILA = "imePlovila";
	public static final String KAMPER = "kamper";
	public static final String LOKACIJA = "lokacija";
	public static final String MESTO = "mesto";
	// The N is upper-case because getNOseb starts with two capitals, so JavaBeans naming keeps the
	// property as NOseb rather than nOseb; the same holds for N_PRIVEZA.
	public static final String N_OSEB = "NOseb";
	public static final String N_PRIVEZA = "NPriveza";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String NTIP = "ntip";
	public static final String NTITLE = "ntitle";
	public static final String NZASTAVA = "nzastava";
	public static final String OBJEKT = "objekt";
	public static final String OSN_PRIVEZ = "osnPrivez";
	public static final String POSTA = "posta";
	public static final String PREVOZNIK = "prevoznik";
	public static final String PRIIMEK = "priimek";
	public static final String PRIKOLICA = "prikolica";
	public static final String REGISTRSKA_N = "registrskaN";
	public static final String STATUS = "status";
	public static final String TIP_DOG = "tipDog";
	public static final String TOVORNJAK = "tovornjak";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String ID_MASTER = "idMaster";
	public static final String ID_SLAVE = "idSlave";
	public static final String TELEPHONE = "telephone";
	public static final String EMAIL = "email";
	public static final String HAS_BOAT = "hasBoat";
	public static final String ID_MARINA_EVENT = "idMarinaEvent";
	public static final String STATE = "state";
	public static final String PROIZVAJALEC = "proizvajalec";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String TYPE = "type";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	// Filled from PRESPR_SEQ on insert and null until then, which isNewEntry relies on.
	private Long id;
	private Long idLastnika;
	private Long idPlovila;
	private Long idMaster;
	private Long idSlave;
	private String avtomobil;
	private String belezka;
	private String ime;
	private String imePlovila;
	private String kamper;
	private String lokacija;
	private String mesto;
	private String nPriveza;
	private String naslov;
	private String ndrzava;
	// Holds an Nntip sifra value picked in the vessel type combo box.
	private String ntip;
	// Holds an Nntitle sifra value picked in the title combo box.
	private String ntitle;
	private String nzastava;
	private String objekt;
	private String osnPrivez;
	private String posta;
	private String prevoznik;
	private String priimek;
	private String prikolica;
	private String registrskaN;
	// Holds a Status code such as N, R or C; Status.fromCode turns it into the enum.
	private String status;
	// Holds a TipDog code such as OP or QU.
	private String tipDog;
	private String tovornjak;
	private String userKreiranja;
	private LocalDate datum;
	private LocalDateTime datumKreiranja;
	private BigDecimal dolzina;
	private Integer nOseb;
	private String telephone;
	private String email;
	// Stored as the string Y or N, matching the check box mapping in the default form set, rather
	// than as a boolean.
	private String hasBoat;
	private Long idMarinaEvent;
	private String state;
	private String proizvajalec;
	// Matched against the list bound to :idPrivezList in the second named query.
	private Long idPrivez;
	// Holds the code of a PresprType row, chosen through the TYPE combo box.
	private String type;
	private Long nnlocationId;
	
	// The @Id on this getter makes JPA use property access for the whole entity, so the getters,
	// not the fields, carry the mapping. With allocationSize 1, each insert takes exactly one
	// value from PRESPR_SEQ and does not cache a block in memory.
	@Id
	@SequenceGenerator(name = "PRESPR_ID_GENERATOR", sequenceName = "PRESPR_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRESPR_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	// Getters without @Column use the default column name taken from the property name.
	public String getAvtomobil() {
		return avtomobil;
	}
	public void setAvtomobil(String avtomobil) {
		this.avtomobil = avtomobil;
	}
	
	public String getBelezka() {
		return belezka;
	}
	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}
	
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}
	
	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}
	
	public BigDecimal getDolzina() {
		return dolzina;
	}
	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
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
	
	public String getIme() {
		return ime;
	}
	public void setIme(String ime) {
		this.ime = ime;
	}
	
	@Column(name = "IME_PLOVILA")
	public String getImePlovila() {
		return imePlovila;
	}
	public void setImePlovila(String imePlovila) {
		this.imePlovila = imePlovila;
	}
	
	public String getKamper() {
		return kamper;
	}
	public void setKamper(String kamper) {
		this.kamper = kamper;
	}
	
	public String getLokacija() {
		return lokacija;
	}
	public void setLokacija(String lokacija) {
		this.lokacija = lokacija;
	}
	
	public String getMesto() {
		return mesto;
	}
	public void setMesto(String mesto) {
		this.mesto = mesto;
	}
	
	@Column(name = "N_OSEB")
	public Integer getNOseb() {
		return nOseb;
	}
	public void setNOseb(Integer nOseb) {
		this.nOseb = nOseb;
	}
	
	@Column(name = "N_PRIVEZA")
	public String getNPriveza() {
		return nPriveza;
	}
	public void setNPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}
	
	public String getNaslov() {
		return naslov;
	}
	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}
	
	public String getNdrzava() {
		return ndrzava;
	}
	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}
	
	public String getNtip() {
		return ntip;
	}
	public void setNtip(String ntip) {
		this.ntip = ntip;
	}
	
	public String getNtitle() {
		return ntitle;
	}
	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}
	
	public String getNzastava() {
		return nzastava;
	}
	public void setNzastava(String nzastava) {
		this.nzastava = nzastava;
	}
	
	public String getObjekt() {
		return objekt;
	}
	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}
	
	@Column(name = "OSN_PRIVEZ")
	public String getOsnPrivez() {
		return osnPrivez;
	}
	public void setOsnPrivez(String osnPrivez) {
		this.osnPrivez = osnPrivez;
	}
	
	public String getPosta() {
		return posta;
	}
	public void setPosta(String posta) {
		this.posta = posta;
	}
	
	public String getPrevoznik() {
		return prevoznik;
	}
	public void setPrevoznik(String prevoznik) {
		this.prevoznik = prevoznik;
	}
	
	public String getPriimek() {
		return priimek;
	}
	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}
	
	public String getPrikolica() {
		return prikolica;
	}
	public void setPrikolica(String prikolica) {
		this.prikolica = prikolica;
	}
	
	@Column(name = "REGISTRSKA_N")
	public String getRegistrskaN() {
		return registrskaN;
	}
	public void setRegistrskaN(String registrskaN) {
		this.registrskaN = registrskaN;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Column(name = "TIP_DOG")
	public String getTipDog() {
		return tipDog;
	}
	public void setTipDog(String tipDog) {
		this.tipDog = tipDog;
	}
	
	public String getTovornjak() {
		return tovornjak;
	}
	public void setTovornjak(String tovornjak) {
		this.tovornjak = tovornjak;
	}
	
	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "ID_MASTER")
	public Long getIdMaster() {
		return idMaster;
	}
	public void setIdMaster(Long idMaster) {
		this.idMaster = idMaster;
	}
	
	@Column(name = "ID_SLAVE")
	public Long getIdSlave() {
		return idSlave;
	}
	public void setIdSlave(Long idSlave) {
		this.idSlave = idSlave;
	}
	
	@Column(name = "TELEPHONE")
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	@Column(name = "EMAIL")
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	@Column(name = "HAS_BOAT")
	public String getHasBoat() {
		return hasBoat;
	}
	public void setHasBoat(String hasBoat) {
		this.hasBoat = hasBoat;
	}
	
	@Column(name = "ID_MARINA_EVENT")
	public Long getIdMarinaEvent() {
		return idMarinaEvent;
	}
	public void setIdMarinaEvent(Long idMarinaEvent) {
		this.idMarinaEvent = idMarinaEvent;
	}
	
	@Column(name = "STATE")
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	
	@Column(name = "PROIZVAJALEC")
	public String getProizvajalec() {
		return proizvajalec;
	}
	public void setProizvajalec(String proizvajalec) {
		this.proizvajalec = proizvajalec;
	}
	
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name = "TYPE")
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// True until the entity is persisted and the sequence assigns an id. @Transient stops JPA from
	// treating this is-getter as a boolean column, which property access would otherwise do.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(id);
	}

	// Delegates to NumberUtils.isNotEmptyOrZero on idPlovila, so only the link to a vessel record
	// decides the answer, not the typed vessel name.
	@Transient
	public boolean isBoatKnown() {
		return NumberUtils.isNotEmptyOrZero(idPlovila);
	}
	
	// Rejects only a new record that names no vessel, has no type and has no vessel id; every
	// persisted record passes. For example, id null, imePlovila blank, type blank and idPlovila
	// unset gives false, while filling in imePlovila alone makes it true.
	@Transient
	public boolean isApplicableForInsertOrUpdateForFastBoatCheckinCheckout() {
		// Each !StringUtils.isNotBlank test reads as 'is blank', so all four conditions must hold
		// for the false branch.
		if(isNewEntry() && !StringUtils.isNotBlank(imePlovila) && !StringUtils.isNotBlank(type) && !isBoatKnown()) {
			return false;
		}
		return true;
	}
	
	// Returns false only when idLastnika is null and all ten owner text fields checked below are
	// blank. Setting any single one, such as email alone, makes it true.
	@Transient
	public boolean isAnyOwnerDataPresent() {
		if(!Objects.nonNull(idLastnika) && !StringUtils.isNotBlank(ntitle) && !StringUtils.isNotBlank(ime)
				&& !StringUtils.isNotBlank(priimek) && !StringUtils.isNotBlank(naslov)
				&& !StringUtils.isNotBlank(mesto) && !StringUtils.isNotBlank(posta)
				&& !StringUtils.isNotBlank(state) && !StringUtils.isNotBlank(ndrzava)
				&& !StringUtils.isNotBlank(email) && !StringUtils.isNotBlank(telephone)) {
			return false;
		}
		return true;
	}

	// Codes for the status column. UNKNOWN serves only as the fallback for unrecognised codes and
	// is not offered by getAvailableTypes.
	public enum Status {
		UNKNOWN("UNKNOWN"), 
		NEW("N"),
		CANCELLED("R"),
		COMPLETED("C");

		private final String code;

		Status(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Enum type from string status code.
		 *
		 * @param code the code
		 * @return Enum of type Status
		 */
		public static Status fromCode(String code) {
			// Scans in declaration order and compares codes with StringUtils.areTrimmedStrEql; the
			// first match wins, so a stored 'C' yields COMPLETED.
			for (Status type : Status.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			// Reached by any code that matches none of the listed codes, for example 'X'.
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call with three entries, NEW, COMPLETED and then CANCELLED.
		 * Each entry pairs a label translated for the given locale with the status code. UNKNOWN
		 * is left out, so every listed code maps back to a real status through fromCode.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "NEW_A_1PM"), NEW.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "COMPLETED_A_1PM"), COMPLETED.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CANCELLED_A_1PM"), CANCELLED.getCode()));
			return availableTypes;
		}
	}

	// Codes for the tipDog column, with UNKNOWN as the fallback of fromCode.
	public enum TipDog {
		UNKNOWN("UNKNOWN"), 
		CONTRACT_BOAT_DEPARTURE("OP"),
		CONTRACT_BOAT_ARRIVAL("OT"),
		CONTRACT_BOAT_RETURN("PP"),
		TRANZIT_VESSEL_RECEIVE("PT"),
		QUESTIONNAIRE("QU");

		private final String code;

		TipDog(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Enum type from string code.
		 *
		 * @param code the code
		 * @return Enum of type TipDog
		 */
		public static TipDog fromCode(String code) {
			// Same lookup as Status.fromCode: the first code equal under areTrimmedStrEql, in
			// declaration order, wins. So 'PT' yields TRANZIT_VESSEL_RECEIVE, and an unlisted code
			// falls through to UNKNOWN.
			for (TipDog type : TipDog.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			return UNKNOWN;
		}
	}
}
