/*
 * JPA entity for table S_RD_PROMET, where each row is a line of a document identified by
 * idRazniDok and positioned within it by zapSt. The mapping annotations sit on the getters, so the
 * provider reads and writes state through the accessors rather than the fields. The named queries
 * join these rows to SRazniDok and SArtikli, selecting lines either per document or per idDn. The
 * form annotations map the property-name constants to caption keys and field types for a "default"
 * form set. Three properties (arktikelNaziv, bruto, quantityDifference) are transient and are
 * never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "S_RD_PROMET")
@NamedQueries({
        // MAX over an empty set yields null, so a document with no lines returns null rather than
        // zero, and callers must handle that before deriving a next number.
        @NamedQuery(name = SRdPromet.QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_RAZNI_DOK, 
        		query = "SELECT MAX(P." + SRdPromet.ZAP_ST + ") FROM SRdPromet P" +
                		" WHERE P." + SRdPromet.ID_RAZNI_DOK + " = :" + SRdPromet.ID_RAZNI_DOK),
        @NamedQuery(name = SRdPromet.QUERY_NAME_GET_ALL_BY_ID_DN, 
                query = "SELECT P FROM SRdPromet P, SRazniDok D" +
                		" WHERE D.idRazniDok = P.idRazniDok" +
                		" AND D.idDn = :idDn"),
        @NamedQuery(name = SRdPromet.QUERY_NAME_GET_ALL_BY_ID_RAZNI_DOK, 
                query = "SELECT P FROM SRdPromet P" +
                		" WHERE P." + SRdPromet.ID_RAZNI_DOK + " = :" + SRdPromet.ID_RAZNI_DOK +
                		" ORDER BY P." + SRdPromet.ZAP_ST + " ASC"),
        @NamedQuery(name = SRdPromet.QUERY_NAME_GET_WAREHOUSE_PRICES_SUM_BY_ID_DN, 
        		query = "SELECT SUM(P." + SRdPromet.KOLICINA + "*A.cenaSkl) FROM SRdPromet P, SRazniDok D, SArtikli A" + 
                		" WHERE A.idArtikel = P." + SRdPromet.ID_ARTIKEL +
                		" AND D.idRazniDok = P." + SRdPromet.ID_RAZNI_DOK +
                		" AND D.idDn = :idDn"),
})
@FormPropertiesSets(
	formPropertiesSets = {@FormPropertiesSet(id = "default",
			formProperties = {
	        	@FormProperties(propertyId = SRdPromet.ARTIKEL_NAZIV, captionKey = "MATERIAL_NS", fieldType = FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId = SRdPromet.NAZIV, captionKey = "TITLE_NS", fieldType = FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId = SRdPromet.ENOTA, captionKey = "UNIT_NS", fieldType = FieldType.TEXT_FIELD),
	    	    @FormProperties(propertyId = SRdPromet.KOLICINA, captionKey = "QUANTITY_NS", fieldType = FieldType.TEXT_FIELD),
	    	    @FormProperties(propertyId = SRdPromet.CENA, captionKey = "PRICE_EXCL_GST", fieldType = FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId = SRdPromet.RABAT, captionKey = "DISCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
	        	@FormProperties(propertyId = SRdPromet.ID_DAVEK, captionKey = "TAX_RATE", fieldType = FieldType.COMBO_BOX, 
	        			beanClass = SDavek.class, beanIdClass = Long.class, beanPropertyId = "idDavek"),
	        	@FormProperties(propertyId = SRdPromet.DAV_STOPNJA, captionKey = "GST", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SRdPromet.BRUTO, captionKey = "AMOUNT_INCL_GST", fieldType = FieldType.TEXT_FIELD),		    
				@FormProperties(propertyId = SRdPromet.OPOMBA, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA)
	        }
	)})
public class SRdPromet implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_RAZNI_DOK = "SRdPromet.getMaxZapStByIdRazniDok";
	// Inner-joins each line to its SRazniDok through idRazniDok and keeps the documents whose idDn
	// matches; the parameter is named by a literal "idDn" rather than a constant, and with no
	// ORDER BY the row order is unspecified.
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "SRdPromet.getAllByIdDn";
	// Rows come back sorted by zapSt ascending, so callers receive the lines of one document in
	// their stored sequence.
	public static final String QUERY_NAME_GET_ALL_BY_ID_RAZNI_DOK = "SRdPromet.getAllByIdRazniDok";
	public static final String QUERY_NAME_GET_WAREHOUSE_PRICES_SUM_BY_ID_DN =  "SRdPromet.getWarehousePricesSumByIdDn";
	
	// These strings are used as property names in the JPQL above and as form propertyId values, so
	// each must equal the name derived from its getter; for example, ARTIKEL_NAZIV must stay
	// "arktikelNaziv" to match getArktikelNaziv.
	public static final String ID_RD_PROMET = "idRdPromet";
	public static final String ID_PROMET = "idPromet";
	public static final String ID_ARTIKEL = "idArtikel";
	public static final String ID_DAVEK = "idDavek";
	public static final String ID_RAZNI_DOK = "idRazniDok";
	public static final String ZAP_ST = "zapSt";
	public static final String ENOTA = "enota";
	public static final String NAZIV = "naziv";
	public static final String OPOMBA = "opomba";
	public static final String CENA = "cena";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String KOLICINA = "kolicina";
	public static final String RABAT = "rabat";
	public static final String TECAJ = "tecaj";
	public static final String ZNESEK = "znesek";
	public static final String ID_TRAFFIC_TEMPLATE = "idTrafficTemplate";
	public static final String ARTIKEL_NAZIV = "arktikelNaziv";
	public static final String BRUTO = "bruto";
	public static final String QUANTITY_DIFFERENCE = "quantityDifference";

	
	private Long idRdPromet;
	private Long idPromet;
	private Long idArtikel;
	private Long idDavek;
	private Long idRazniDok;
	private Long zapSt;
	private String enota;
	private String naziv;
	private String opomba;
	private BigDecimal cena;
	private BigDecimal davStopnja;
	private BigDecimal kolicina;
	private BigDecimal rabat;
	private BigDecimal tecaj;
	private BigDecimal znesek;

	// The last three fields below are transient and are not loaded or saved, so they stay null on
	// fetched entities until code sets them.
	private Long idTrafficTemplate;
	private String arktikelNaziv;
	private BigDecimal bruto;
	private BigDecimal quantityDifference;
	
	
	// JPA instantiates entities through this no-argument constructor before filling them via
	// setters.
	public SRdPromet() {}

	// Shallow copy of all nineteen values, including idRdPromet. A copy of a stored row therefore
	// reports isNewEntry() false. A null argument throws NullPointerException.
	public SRdPromet(SRdPromet rdPromet) {
		this(rdPromet.getIdRdPromet(), rdPromet.getIdPromet(), rdPromet.getIdArtikel(), rdPromet.getIdDavek(),
				rdPromet.getIdRazniDok(), rdPromet.getZapSt(), rdPromet.getEnota(), rdPromet.getNaziv(),
				rdPromet.getOpomba(), rdPromet.getCena(), rdPromet.getDavStopnja(), rdPromet.getKolicina(),
				rdPromet.getRabat(), rdPromet.getTecaj(), rdPromet.getZnesek(), rdPromet.getIdTrafficTemplate(),
				rdPromet.getArktikelNaziv(), rdPromet.getBruto(), rdPromet.getQuantityDifference());
	}
	
	// Assigns every field from the arguments in declaration order, which is the order the copy
	// constructor passes them.
	public SRdPromet(Long idRdPromet, Long idPromet, Long idArtikel, Long idDavek, Long idRazniDok, Long zapSt,
			String enota, String naziv, String opomba, BigDecimal cena, BigDecimal davStopnja, BigDecimal kolicina,
			BigDecimal rabat, BigDecimal tecaj, BigDecimal znesek, Long idTrafficTemplate, String arktikelNaziv,
			BigDecimal bruto, BigDecimal quantityDifference) {
		this.idRdPromet = idRdPromet;
		this.idPromet = idPromet;
		this.idArtikel = idArtikel;
		this.idDavek = idDavek;
		this.idRazniDok = idRazniDok;
		this.zapSt = zapSt;
		this.enota = enota;
		this.naziv = naziv;
		this.opomba = opomba;
		this.cena = cena;
		this.davStopnja = davStopnja;
		this.kolicina = kolicina;
		this.rabat = rabat;
		this.tecaj = tecaj;
		this.znesek = znesek;
		this.idTrafficTemplate = idTrafficTemplate;
		this.arktikelNaziv = arktikelNaziv;
		this.bruto = bruto;
		this.quantityDifference = quantityDifference;
	}

	// Ids come from S_RD_PROMET_SEQ with allocationSize 1, so each insert draws one sequence value
	// and the id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "S_RD_PROMET_ID_RD_PROMET_GENERATOR", sequenceName = "S_RD_PROMET_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_RD_PROMET_ID_RD_PROMET_GENERATOR")
	@Column(name = "ID_RD_PROMET")
	public Long getIdRdPromet() {
		return idRdPromet;
	}

	public void setIdRdPromet(Long idRdPromet) {
		this.idRdPromet = idRdPromet;
	}

	// Getters without @Column, such as this one, map to a column by the default JPA naming derived
	// from the property name.
	public BigDecimal getCena() {
		return cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	// An explicit @Column pins the column name independently of the property name.
	@Column(name = "DAV_STOPNJA")
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}	
	
	public String getEnota() {
		return enota;
	}

	public void setEnota(String enota) {
		this.enota = enota;
	}

	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	
	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	@Column(name = "ID_PROMET")
	public Long getIdPromet() {
		return idPromet;
	}

	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}

	@Column(name = "ID_RAZNI_DOK")
	public Long getIdRazniDok() {
		return idRazniDok;
	}

	public void setIdRazniDok(Long idRazniDok) {
		this.idRazniDok = idRazniDok;
	}

	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}


	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getOpomba() {
		return opomba;
	}

	public void setOpomba(String opomba) {
		this.opomba = opomba;
	}

	public BigDecimal getRabat() {
		return rabat;
	}

	public void setRabat(BigDecimal rabat) {
		this.rabat = rabat;
	}

	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	// The max-zapSt query reads the highest value for a document, and getAllByIdRazniDok orders
	// lines by it.
	@Column(name = "ZAP_ST")
	public Long getZapSt() {
		return zapSt;
	}

	public void setZapSt(Long zapSt) {
		this.zapSt = zapSt;
	}

	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "ID_TRAFFIC_TEMPLATE")
	public Long getIdTrafficTemplate() {
		return idTrafficTemplate;
	}

	public void setIdTrafficTemplate(Long idTrafficTemplate) {
		this.idTrafficTemplate = idTrafficTemplate;
	}

	// @Transient on the getter excludes the whole property under property access, so the matching
	// setter needs no annotation.
	@Transient
	public String getArktikelNaziv() {
		return arktikelNaziv;
	}

	public void setArktikelNaziv(String arktikelNaziv) {
		this.arktikelNaziv = arktikelNaziv;
	}

	@Transient
	public BigDecimal getBruto() {
		return bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}
	
	@Transient
	public BigDecimal getQuantityDifference() {
		return quantityDifference;
	}

	public void setQuantityDifference(BigDecimal quantityDifference) {
		this.quantityDifference = quantityDifference;
	}
	
	// True only while idRdPromet is null, which is the state before the sequence assigns an id.
	// @Transient keeps the provider from treating isNewEntry as a persistent boolean property.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idRdPromet);
	}
}
