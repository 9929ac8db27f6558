/*
 * Maps one row of KUPCI_CORRESPONDENCE to a JPA entity with a sequence-generated key, tied to
 * another record by idKupca and typed by vrstaCorr, which the queries match against the sifra of
 * an Nnvrscorr row. Two named queries load a record's active entries, and one of them narrows the
 * result to preferred entries whose Nnvrscorr tip equals a requested tipCorr. The active and
 * preferred flags are stored as "Y"/"N" strings. The form's check boxes write exactly those
 * strings, and both queries compare against the literal 'Y'. Property-name constants link the
 * getters to the form annotation and to callers.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Both check boxes map true to "Y" and false to "N". Any other stored value, including null, fails
 * the akt = 'Y' and preferred = 'Y' filters, so that row drops out of the queries.
 */
@Entity
@Table(name="KUPCI_CORRESPONDENCE")
@NamedQueries({
	// The first query joins each entry to Nnvrscorr by comparing vrstaCorr with N.sifra, so an
	// entry whose code has no Nnvrscorr row is never returned. It needs both idKupca and tipCorr
	// bound. It sorts by vrstaCorr, so active preferred entries with codes "B" and "A" come back
	// as A, then B. The second query keeps non-preferred entries, skips the join and has no ORDER
	// BY.
	@NamedQuery(name = KupciCorrespondence.QUERY_NAME_GET_ALL_ACTIVE_PREFERRED_BY_ID_KUPCA_AND_TIP_CORR,
			query = "SELECT K FROM KupciCorrespondence K, Nnvrscorr N "
					+ "WHERE K.idKupca = :idKupca "
					+ "AND K.akt = 'Y' "
					+ "AND K.preferred = 'Y' "
					+ "AND K.vrstaCorr = N.sifra "
					+ "AND N.tip = :tipCorr "
					+ "ORDER BY K.vrstaCorr ASC"),
	@NamedQuery(name = KupciCorrespondence.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA,
			query = "SELECT K FROM KupciCorrespondence K "
					+ "WHERE K.idKupca = :idKupca "
					+ "AND K.akt = 'Y'")
}) 
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = KupciCorrespondence.VRSTA_CORR, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
					beanClass = Nnvrscorr.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = KupciCorrespondence.NASLOV, captionKey = "ADDRESS_NS", fieldType = FieldType.TEXT_AREA, widthPoints = 0),
			@FormProperties(propertyId = KupciCorrespondence.POSTA, captionKey = "POST_OFFICE", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = KupciCorrespondence.KRAJ, captionKey = "CITY_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = KupciCorrespondence.NDRZAVA, captionKey = "COUNTRY_NS", fieldType = FieldType.COMBO_BOX, 
					beanClass = Nndrzave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = KupciCorrespondence.COMPANY_NAME, captionKey = "COMPANY_NAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = KupciCorrespondence.NATURE_OF_BUSINESS, captionKey = "NATURE_OF_COMPANY_BUSINESS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = KupciCorrespondence.PREFERRED, captionKey = "PREFERRED", fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
			@FormProperties(propertyId = KupciCorrespondence.AKT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
					checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
			@FormProperties(propertyId = KupciCorrespondence.STATE, captionKey = "STATE_NS", fieldType = FieldType.TEXT_FIELD)})
	})
public class KupciCorrespondence implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Callers look up the queries by these strings, so each must stay equal to its name attribute
	// above.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_PREFERRED_BY_ID_KUPCA_AND_TIP_CORR = "KupciCorrespondence.getAllActivePreferredByIdKupcaAndTipCorr";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_KUPCA = "KupciCorrespondence.getAllActiveByIdKupca";
	
	// Each value must match the property name taken from its getter, because the form annotation
	// and callers reach the fields only through these strings.
	public static final String ID = "id";
	public static final String ID_KUPCA = "idKupca";
	public static final String AKT = "akt";
	public static final String KRAJ = "kraj";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String POSTA = "posta";
	public static final String PREFERRED = "preferred";
	public static final String VRSTA_CORR = "vrstaCorr";
	public static final String COMPANY_NAME = "companyName";
	public static final String NATURE_OF_BUSINESS = "natureOfBusiness";
	public static final String STATE = "state";

	private Long id;
	private Long idKupca;
	private String akt;
	private String kraj;
	private String naslov;
	private String ndrzava;
	private String posta;
	private String preferred;
	private String vrstaCorr;
	private String companyName;
	private String natureOfBusiness;
	private String state;

	// With no @Column here, the key maps to a column named id by JPA default. allocationSize=1
	// draws one value from KUPCI_CORRESPONDENCE_SEQ for each inserted row.
	@Id
	@SequenceGenerator(name="KUPCI_CORRESPONDENCE_ID_GENERATOR", sequenceName="KUPCI_CORRESPONDENCE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="KUPCI_CORRESPONDENCE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	// Getters without @Column, from akt through preferred, map to columns that share the property
	// name by JPA default, so renaming one of them also renames the column it expects.
	public String getAkt() {
		return akt;
	}

	public void setAkt(String akt) {
		this.akt = akt;
	}

	public String getKraj() {
		return kraj;
	}

	public void setKraj(String kraj) {
		this.kraj = kraj;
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

	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	// The first query requires "Y" here.
	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	// vrstaCorr must equal the sifra of an Nnvrscorr row for this entry to appear in the
	// tip-filtered query.
	@Column(name = "VRSTA_CORR")
	public String getVrstaCorr() {
		return vrstaCorr;
	}

	public void setVrstaCorr(String vrstaCorr) {
		this.vrstaCorr = vrstaCorr;
	}

	@Column(name = "COMPANY_NAME")
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@Column(name = "NATURE_OF_BUSINESS")
	public String getNatureOfBusiness() {
		return natureOfBusiness;
	}

	public void setNatureOfBusiness(String natureOfBusiness) {
		this.natureOfBusiness = natureOfBusiness;
	}
	
	@Column(name = "STATE")
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
