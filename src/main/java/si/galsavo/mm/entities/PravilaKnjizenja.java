/*
 * Stores posting rules that tie condition strings (pogoj through pogoj5) and an optional location
 * to a pair of account strings, konto and pkonto, in the PRAVILA_KNJIZENJA table. Lookups go
 * through the named queries, which match on pogoj and pogoj1 and then either compare pogoj2 to a
 * parameter or require it to be NULL, optionally narrowed by nnlocationId. The form annotation
 * exposes only konto and pkonto, referenced by their property-name constants. The nested enums
 * turn stored code strings into BookeepingType and KontoType constants, falling back to UNKNOWN.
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
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "PRAVILA_KNJIZENJA")
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = PravilaKnjizenja.KONTO, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = PravilaKnjizenja.PKONTO, captionKey = "TO_ACCOUNT", fieldType = FieldType.TEXT_FIELD)
	})
})
@NamedQueries({
	// Queries without a pogoj2 parameter match only rules whose pogoj2 is NULL, so a rule with
	// pogoj2 set is reachable only through the two pogoj2 queries. Queries without a location
	// parameter ignore nnlocationId and can return rules from several locations. The location
	// queries compare with =, which never matches NULL in SQL, so rules with no NNLOCATION_ID
	// never come back from them.
	@NamedQuery(name = PravilaKnjizenja.QUERY_NAME_GET_ALL, query = "SELECT p FROM PravilaKnjizenja p"),
	@NamedQuery(name = PravilaKnjizenja.QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1, query = "SELECT p FROM PravilaKnjizenja p "
			+ "where p.pogoj = :pogoj and p.pogoj1 = :pogoj1 and p.pogoj2 is NULL"),
	@NamedQuery(name = PravilaKnjizenja.QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1_AND_LOCATION, query = "SELECT p FROM PravilaKnjizenja p "
			+ "where p.pogoj = :pogoj and p.pogoj1 = :pogoj1 and p.pogoj2 is NULL "
			+ "AND p.nnlocationId = :locationId"),
	@NamedQuery(name = PravilaKnjizenja.QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1_AND_POGOJ2_AND_LOCATION, query = "SELECT p FROM PravilaKnjizenja p "
			+ "where p.pogoj = :pogoj and p.pogoj1 = :pogoj1 and p.pogoj2 = :pogoj2 "
			+ "AND p.nnlocationId = :locationId"),
	@NamedQuery(name = PravilaKnjizenja.QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1_AND_POGOJ2, query = "SELECT p FROM PravilaKnjizenja p "
			+ "where p.pogoj = :pogoj and p.pogoj1 = :pogoj1 and p.pogoj2 = :pogoj2")
})
public class PravilaKnjizenja implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_GET_ALL = "PravilaKnjizenja.findAll";
	public static final String QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1 = "PravilaKnjizenja.findByPogojAndPogoj1";
	public static final String QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1_AND_POGOJ2 = "PravilaKnjizenja.findByPogojAndPogoj1AndPogoj2";
	public static final String QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1_AND_LOCATION = "PravilaKnjizenja.findByPogojAndPogoj1AndLocation";
	public static final String QUERY_NAME_GET_BY_POGOJ_AND_POGOJ1_AND_POGOJ2_AND_LOCATION = "PravilaKnjizenja.findByPogojAndPogoj1AndPogoj2AndLocation";

	// These strings must equal the bean property names derived from the getters, because the form
	// annotation refers to properties by them.
	public static final String ID = "id";
	public static final String KONTO = "konto";
	public static final String PKONTO = "pkonto";
	public static final String POGOJ = "pogoj";
	public static final String POGOJ1 = "pogoj1";
	public static final String POGOJ2 = "pogoj2";
	public static final String POGOJ3 = "pogoj3";
	public static final String POGOJ4 = "pogoj4";
	public static final String POGOJ5 = "pogoj5";
	public static final String NNLOCATION_ID = "nnlocationId";
	
	private Long id;
	private String konto;
	private String pkonto;
	private String pogoj;
	private String pogoj1;
	private String pogoj2;
	private String pogoj3;
	private String pogoj4;
	private String pogoj5;
	private Long nnlocationId;
	
	public enum BookeepingType {
		UNKNOWN("UNKNOWN"),
		NKNJIZBA("NKNJIZBA", "RECORD_NS"),
		NNCARDS("NNCARDS", "PAYMENT_NS"),
		M_NNSTOMAR("M_NNSTOMAR", "SERVICE_NS"),
		S_ARTIKLI("S_ARTIKLI", "MATERIAL_NS"),
		MATERIAL("MATERIAL", "MATERIAL_NP"),
		S_DAVEK("S_DAVEK", "TAX_NS"),
		DOMESTIC("DOMESTIC", "DOMESTIC_A_1PM"),
		FOREIGN("FOREIGN", "FOREIGN_A_1PM");
		
		private final String code;
		private final String transKey;
		
		/**
		 * The one-argument constructor reuses the code as the translation key, so UNKNOWN's
		 * transKey is "UNKNOWN", while S_DAVEK has code "S_DAVEK" and transKey "TAX_NS".
		 */
		private BookeepingType(String code) {
			this.code = code;
			this.transKey = code;
		}
		
		private BookeepingType(String code, String transKey) {
			this.code = code;
			this.transKey = transKey;
		}		
		
		public String getCode() {
			return code;
		}
		
		public String getTransKey() {
			return transKey;
		}
		
		/**
		 * Returns the first constant in declaration order whose code matches the argument through
		 * StringUtils.areTrimmedUpperStrEql, or UNKNOWN when none does, so the result is never
		 * null; fromCode("S_DAVEK") gives S_DAVEK.
		 */
		public static BookeepingType fromCode(String code) {
			for (BookeepingType type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public enum KontoType {
		UNKNOWN("UNKNOWN"),
		KUPCI("KUPCI"),
		DOMACI("DOMACI"),
		TUJI("TUJI"),
		TUJI_EU("TUJI_EU"),
		AKONTACIJA("AKONTACIJA"),
		AKONTACIJA1("AKONTACIJA1"),
		DOMACA("DOMACA"),
		TUJA("TUJA"),
		ZIRORACUN("ZIRORACUN"),
		DEVIZNI("DEVIZNI"),
		SPORNE("SPORNE"),
		ODPIS("ODPIS"),
		DZAOKROZI("DZAOKROZI"),
		TZAOKROZI("TZAOKROZI"),
		BLAGAJNA("BLAGAJNA"),
		PREDPLACILA("PREDPLACILA"),
		PREDPLACILA1("PREDPLACILA1"),
		IZRAVNAVA("IZRAVNAVA"),
		PRIHODKI("PRIHODKI"),
		ODHODKI("ODHODKI"),
		NKNJIZBA("NKNJIZBA"),
		NNCARDS("NNCARDS"),
		OTHER("OTHER");
		
		private final String code;
		
		private KontoType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}		
		
		/**
		 * Same lookup as BookeepingType.fromCode: first match in declaration order, UNKNOWN
		 * otherwise.
		 */
		public static KontoType fromCode(String code) {
			for(KontoType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	public PravilaKnjizenja() {
		
	}

	// Leaves id, pogoj3 to pogoj5 and nnlocationId null; id is filled from the sequence when the
	// entity is persisted.
	public PravilaKnjizenja(String konto, String pkonto, String pogoj, String pogoj1, String pogoj2) {
		this.konto = konto;
		this.pkonto = pkonto;
		this.pogoj = pogoj;
		this.pogoj1 = pogoj1;
		this.pogoj2 = pogoj2;
	}

	// allocationSize = 1 makes each new row take the next value of PRAVILA_KNJIZENJA_SEQ directly,
	// without reserving a block of values in memory.
	@Id
	@SequenceGenerator(name = "PRAVILA_KNJIZENJA_ID_GENERATOR", sequenceName = "PRAVILA_KNJIZENJA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRAVILA_KNJIZENJA_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	public String getPkonto() {
		return pkonto;
	}

	public void setPkonto(String pkonto) {
		this.pkonto = pkonto;
	}

	public String getPogoj() {
		return pogoj;
	}

	public void setPogoj(String pogoj) {
		this.pogoj = pogoj;
	}

	public String getPogoj1() {
		return pogoj1;
	}

	public void setPogoj1(String pogoj1) {
		this.pogoj1 = pogoj1;
	}

	public String getPogoj2() {
		return pogoj2;
	}

	public void setPogoj2(String pogoj2) {
		this.pogoj2 = pogoj2;
	}

	public String getPogoj3() {
		return pogoj3;
	}

	public void setPogoj3(String pogoj3) {
		this.pogoj3 = pogoj3;
	}

	public String getPogoj4() {
		return pogoj4;
	}

	public void setPogoj4(String pogoj4) {
		this.pogoj4 = pogoj4;
	}

	public String getPogoj5() {
		return pogoj5;
	}

	public void setPogoj5(String pogoj5) {
		this.pogoj5 = pogoj5;
	}
	
	// Only this property has an explicit column name; the others use the default column named
	// after the property.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
}
