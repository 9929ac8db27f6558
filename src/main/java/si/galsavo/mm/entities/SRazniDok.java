/*
 * JPA entity for table S_RAZNI_DOK, a document record tied to an idDn with partner, plovilo,
 * numbering fields, tip, datum, ngrupa, a template id and a status code. The getters carry the
 * mapping, so access is by property. The owner and sRdPrometList getters are marked transient and
 * never reach the table. The class-level form annotations list the properties a generated form
 * shows, with caption keys and field types. The nested Status enum turns the stored status code
 * into a value that isOpen builds on, and DocumentType maps its own code strings the same way.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name="S_RAZNI_DOK")
@NamedQueries({
		// Both queries filter on the same idDn parameter: the first returns a Long count and the
		// second returns the matching entities.
		@NamedQuery(name = SRazniDok.QUERY_NAME_COUNT_ALL_BY_ID_DN, query = "SELECT COUNT(S) FROM SRazniDok S WHERE S.idDn = :idDn"),
		@NamedQuery(name = SRazniDok.QUERY_NAME_GET_ALL_BY_ID_DN, query = "SELECT S FROM SRazniDok S WHERE S.idDn = :idDn")
})
@FormPropertiesSets(
		formPropertiesSets=
			@FormPropertiesSet(id = "default", formProperties = { 
					@FormProperties(propertyId="datum", captionKey="DATE_NS", fieldType=FieldType.DATE_FIELD),
					@FormProperties(propertyId="stevilka", captionKey="NUMBER_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId="partner", captionKey="CUSTOMER_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId="opomba", captionKey="NOTE_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId="ngrupa", captionKey="GROUP_NS", fieldType=FieldType.COMBO_BOX, beanClass=Nngrusto.class, beanIdClass=String.class, beanPropertyId="ngrupa"),
					@FormProperties(propertyId="owner", captionKey="VESSEL_NS", fieldType=FieldType.TEXT_FIELD)
			})
)
public class SRazniDok implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_DN = "SRazniDok.countAllByIdDn";
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "SRazniDok.getAllByIdDn";
	
	// Each constant holds a bean property name. OWNER names a transient property that has no
	// column.
	public static final String ID_RAZNI_DOK = "idRazniDok";
    public static final String ID_DN = "idDn";
    public static final String PARTNER = "partner";
    public static final String PLOVILO = "plovilo";
    public static final String NOGA = "noga";
    public static final String OPOMBA = "opomba";
    public static final String ST_DOKUMENTA = "stDokumenta";
    public static final String STEVILKA = "stevilka";
    public static final String TIP = "tip";
    public static final String DATUM = "datum";
    public static final String NGRUPA = "ngrupa";
    public static final String ID_DOCUMENT_TEMPLATE = "idDocumentTemplate";
    public static final String STATUS = "status";
    public static final String OWNER = "owner";
    
    private Long idRazniDok;
    private Long idDn;
    private Long partner;
    private Long plovilo;
    private String noga;
    private String opomba;
    private String stDokumenta;
    private String stevilka;
    private String tip;
    private LocalDate datum;
    private String ngrupa;
    private Long idDocumentTemplate;
    private String status;
    //transient
    private String owner;
    // Holds related SRdPromet rows in memory only; its getter is @Transient, so the provider
    // neither saves nor loads this list.
    private List<SRdPromet> sRdPrometList;
    
    public SRazniDok() {

	}
    
	// Copies the thirteen persistent values, idRazniDok included, through the full constructor, so
	// the copy has the same key. owner and sRdPrometList are not carried over and stay null in the
	// copy.
	public SRazniDok(SRazniDok sRazniDok) {
		this(sRazniDok.getIdRazniDok(), sRazniDok.getIdDn(), sRazniDok.getPartner(), sRazniDok.getPlovilo(),
				sRazniDok.getNoga(), sRazniDok.getOpomba(), sRazniDok.getStDokumenta(), sRazniDok.getStevilka(),
				sRazniDok.getTip(), sRazniDok.getDatum(), sRazniDok.getNgrupa(), sRazniDok.getIdDocumentTemplate(),
				sRazniDok.getStatus());
	}

	// Sets every persistent property, the key included. A null idRazniDok leaves key assignment to
	// the sequence on persist.
	public SRazniDok(Long idRazniDok, Long idDn, Long partner, Long plovilo, String noga, String opomba, 
			String stDokumenta, String stevilka, String tip, LocalDate datum, String ngrupa, Long idDocumentTemplate, String status) {
		super();
		this.idRazniDok = idRazniDok;
		this.idDn = idDn;
		this.partner = partner;
		this.plovilo = plovilo;
		this.noga = noga;
		this.opomba = opomba;
		this.stDokumenta = stDokumenta;
		this.stevilka = stevilka;
		this.tip = tip;
		this.datum = datum;
		this.ngrupa = ngrupa;
		this.idDocumentTemplate = idDocumentTemplate;
		this.status = status;
	}
	
    // The key is drawn from S_RAZNI_DOK_SEQ, one value per insert because allocationSize is 1.
    @Id
    @SequenceGenerator(name="S_RAZNI_DOK_ID_RAZNI_DOK_GENERATOR", sequenceName="S_RAZNI_DOK_SEQ", allocationSize=1)
    @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_RAZNI_DOK_ID_RAZNI_DOK_GENERATOR")
    @Column(name="ID_RAZNI_DOK")
	public Long getIdRazniDok() {
		return idRazniDok;
	}
	public void setIdRazniDok(Long idRazniDok) {
		this.idRazniDok = idRazniDok;
	}
	
	@Column(name="DATUM")
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}
	
	@Column(name="ID_DN")
	public Long getIdDn() {
		return idDn;
	}
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	
	// noga, opomba, partner, plovilo, stevilka, tip and ngrupa have no @Column and map to columns
	// under JPA default names.
	public String getNoga() {
		return noga;
	}
	public void setNoga(String noga) {
		this.noga = noga;
	}
	
	public String getOpomba() {
		return opomba;
	}
	public void setOpomba(String opomba) {
		this.opomba = opomba;
	}
	
	public Long getPartner() {
		return partner;
	}
	public void setPartner(Long partner) {
		this.partner = partner;
	}
	
	public Long getPlovilo() {
		return plovilo;
	}
	public void setPlovilo(Long plovilo) {
		this.plovilo = plovilo;
	}
	
	@Column(name="ST_DOKUMENTA")
	public String getStDokumenta() {
		return stDokumenta;
	}
	public void setStDokumenta(String stDokumenta) {
		this.stDokumenta = stDokumenta;
	}
	
	public String getStevilka() {
		return stevilka;
	}
	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	public String getNgrupa() {
		return ngrupa;
	}
	public void setNgrupa(String ngrupa) {
		this.ngrupa = ngrupa;
	}
	
	@Column(name="ID_DOCUMENT_TEMPLATE")
	public Long getIdDocumentTemplate() {
		return idDocumentTemplate;
	}
	public void setIdDocumentTemplate(Long idDocumentTemplate) {
		this.idDocumentTemplate = idDocumentTemplate;
	}
	
	@Column(name="STATUS")
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	// @Transient keeps owner out of the mapping, so it holds a value only after setOwner is
	// called; a loaded or copied instance has it null.
	@Transient
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	@Transient
	public List<SRdPromet> getsRdPrometList() {
		return sRdPrometList;
	}
	public void setsRdPrometList(List<SRdPromet> sRdPrometList) {
		this.sRdPrometList = sRdPrometList;
	}	
	
	// a document without a status counts as open
	@Transient
	public boolean isOpen() {
		// Example: status "O" maps to OPEN and gives true, while "Z" maps to CLOSED and gives
		// false. Any other non-blank code falls back to UNKNOWN and also gives false.
		if(!StringUtils.isBlank(status) && !Status.fromCode(status).isOpen()) {
    		return false;
    	}
		return true;
	}
    
    // Each constant pairs with a stored code string, and UNKNOWN is the fallback for codes that
    // match none.
    public enum DocumentType {
    	UNKNOWN("UNKNOWN"),
    	ORDER("NAROCILO"),
    	OFFER("PREDRACUN"),
    	INQUIRY("POVPRASEV");
    	
    	private final String code;
    	
    	DocumentType(String code) {
			this.code = code;
		}
    	
		public String getCode() {
			return code;
		}
    	
		/**
		 * Scans values() in declaration order and returns the first constant whose code matches
		 * under StringUtils.areTrimmedStrEql. It returns UNKNOWN when nothing matches, so it never
		 * returns null.
		 */
		public static DocumentType fromCode(String code) {
			for (DocumentType type : DocumentType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return DocumentType.UNKNOWN;
		}
    	
    }
    
    // Codes "O" and "Z" mark open and closed. UNKNOWN also stands for any unmatched code, and both
    // isOpen and isClosed return false for it.
    public enum Status {
    	UNKNOWN("UNKNOWN"),
    	OPEN("O"),
    	CLOSED("Z");
    	
    	private final String code;
    	
    	Status(String code) {
			this.code = code;
		}
    	
		public String getCode() {
			return code;
		}
		
		public boolean isOpen() {
			if(this == Status.OPEN) {
				return true;
			}
			return false;
		}
		
		public boolean isClosed() {
			if(this == Status.CLOSED) {
				return true;
			}
			return false;
		}
		
		/**
		 * Builds a new list on each call with two entries, OPEN then CLOSED, whose labels come
		 * from translation keys for the given locale. UNKNOWN has no entry.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "OPEN_A_1PM"), Status.OPEN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "CLOSED_A_1PM"), Status.CLOSED.getCode()));
			return availableTypes;
		}
		
		/**
		 * Uses the same lookup as DocumentType.fromCode, ending in UNKNOWN when nothing matches,
		 * which is why isOpen above treats an unrecognised status as not open.
		 */
		public static Status fromCode(String code) {
			for (Status type : Status.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return Status.UNKNOWN;
		}
    	
    }
    
}
