/*
 * Maps one row of KUPCI_ADDRESS to a JPA entity with a sequence-generated key, tied to another
 * record through idKupca. The named query loads every address that shares a given idKupca. The
 * form annotation describes a "default" edit form of seven fields, and ndrzava is picked from
 * Nndrzave beans by their sifra property. areAllInputValuesBlank tests exactly those seven form
 * fields, so a form left empty can be told apart from one with data. It ignores the key and the
 * bookkeeping fields datumKreiranja and userKreiranja.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

/**
 * Each form entry refers to its property through the constants below, so a form field binds only
 * while its constant names an existing getter pair.
 */
@Entity
@Table(name="KUPCI_ADDRESS")
@NamedQueries({
	// Callers bind the idKupca parameter by that exact name. The query has no ORDER BY, so the
	// database decides the order of the list.
	@NamedQuery(name = KupciAddress.QUERY_NAME_GET_ALL_BY_ID_KUPCA,
			query = "SELECT K FROM KupciAddress K "
					+ "WHERE K.idKupca = :idKupca")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = KupciAddress.COMPANY, captionKey = "COMPANY_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
			@FormProperties(propertyId = KupciAddress.NAZIV, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
			@FormProperties(propertyId = KupciAddress.ULICA, captionKey = "STREET_NS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0),
			@FormProperties(propertyId = KupciAddress.KRAJ, captionKey = "CITY_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = KupciAddress.POSTA, captionKey = "POST_OFFICE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = KupciAddress.STATE, captionKey = "STATE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = KupciAddress.NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, 
					beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra")})
	})
public class KupciAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Callers pass this string to look up the named query, so it must stay equal to the name
	// attribute declared above.
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA = "KupciAddress.getAllByIdKupca";

	// Each string must equal the JavaBean property name taken from a getter, for example
	// getIdKupca gives "idKupca". Renaming a getter without changing its constant silently unbinds
	// every user of that constant.
	public static final String ID_KUPCI_ADDRESS = "idKupciAddress";
	public static final String ID_KUPCA = "idKupca";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String KRAJ = "kraj";
	public static final String NAZIV = "naziv";
	public static final String NDRZAVA = "ndrzava";
	public static final String POSTA = "posta";
	public static final String ULICA = "ulica";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String STATE = "state";
	public static final String COMPANY = "company";

	private Long idKupciAddress;
	private Long idKupca;
	private LocalDateTime datumKreiranja;
	private String kraj;
	private String naziv;
	private String ndrzava;
	private String posta;
	private String ulica;
	private String userKreiranja;
	private String state;
	private String company;

	// With @Id on a getter, JPA uses property access, so every getter and setter pair below is
	// persisted unless marked @Transient. allocationSize=1 makes each new row draw exactly one
	// value from KUPCI_ADDRESS_SEQ.
	@Id
	@SequenceGenerator(name="KUPCI_ADDRESS_IDKUPCIADDRESS_GENERATOR", sequenceName="KUPCI_ADDRESS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="KUPCI_ADDRESS_IDKUPCIADDRESS_GENERATOR")
	@Column(name = "ID_KUPCI_ADDRESS")
	public Long getIdKupciAddress() {
		return idKupciAddress;
	}

	public void setIdKupciAddress(Long idKupciAddress) {
		this.idKupciAddress = idKupciAddress;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "KRAJ")
	public String getKraj() {
		return kraj;
	}

	public void setKraj(String kraj) {
		this.kraj = kraj;
	}

	@Column(name = "NAZIV")
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "NDRZAVA")
	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

	@Column(name = "POSTA")
	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	@Column(name = "ULICA")
	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "STATE")
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Column(name = "COMPANY")
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	// @Transient stops the provider from mapping this method as a column. It returns true only
	// when all seven fields are blank by StringUtils.isBlank. For example, posta set to a value
	// with the other six null gives false.
	@Transient
	public boolean areAllInputValuesBlank()	{
		if (StringUtils.isBlank(naziv)
				&& StringUtils.isBlank(ulica)
				&& StringUtils.isBlank(kraj)
				&& StringUtils.isBlank(posta)
				&& StringUtils.isBlank(state)
				&& StringUtils.isBlank(ndrzava)
				&& StringUtils.isBlank(company)) {
			return true;
		}
		return false;
	}

}
