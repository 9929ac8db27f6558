/*
 * A JPA entity for one codebook row keyed by sifra, which also carries the metadata that shared
 * table, form and codebook screens read. The class-level annotations define three lookup queries
 * and the column and field layouts, and getCodebookFields gives the field list in a fixed order.
 * Through ValueNameRetrievable, the value is sifra and the name is built from opis. Two transient
 * flags can replace that name with the phone code or add the code in front of it. Translatable
 * getters expose the per-language text fields, and the nested CountryType enum maps a code string
 * to a known type.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.Translatable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@NamedQueries({
// Query names come from the constants below so callers and annotations share one string. The third
// query keeps only rows with a phone code and sorts by that column as stored, so a text column
// orders "1" before "385" before "44".
@NamedQuery(name = Nndrzave.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT N FROM Nndrzave N WHERE N.sifra IN :idList"),
@NamedQuery(name = Nndrzave.QUERY_NAME_GET_ALL_BY_OZNAKA, query = "SELECT N FROM Nndrzave N WHERE N.oznaka = :oznaka"),
@NamedQuery(name = Nndrzave.QUERY_NAME_GET_ALL_BY_NON_EMPTY_PHONE_CODE, query = "SELECT N FROM Nndrzave N WHERE N.phoneCode IS NOT NULL ORDER BY N.phoneCode ASC")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = { 
				@TableProperties(propertyId = Nndrzave.SIFRA, captionKey = "CODE_NS", position = 10),
				@TableProperties(propertyId = Nndrzave.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = Nndrzave.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30)
			}),
		@TablePropertiesSet(id = Nndrzave.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties = {
				@TableProperties(propertyId = Nndrzave.OPIS, captionKey = "DESCRIPTION_NS", position = 10)
			})
		})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				 @FormProperties(propertyId = Nndrzave.SIFRA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.OZNAKA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.BRACUN_RPT, captionKey = "CREATE_REPORT", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.RACUN_RPT, captionKey = "CREATE_INVOICE_REPORT", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.PRACUN_RPT, captionKey = "PRECHECK_REPORT_NS", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.VRSTADRZAVE, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
				 @FormProperties(propertyId = Nndrzave.PHONE_CODE, captionKey = "MANDATORY_PHONE_PREFIX", fieldType = FieldType.TEXT_FIELD)
			})
		})
public class Nndrzave implements Serializable, ValueNameRetrievable, Translatable  {

	private static final long serialVersionUID = 1L;
	
	// These must equal the names in the @NamedQuery annotations above, because callers look
	// queries up by these constants.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "Nndrzave.getAllByIdList";
	public static final String QUERY_NAME_GET_ALL_BY_OZNAKA = "Nndrzave.getAllByOznaka";
	public static final String QUERY_NAME_GET_ALL_BY_NON_EMPTY_PHONE_CODE = "Nndrzave.getAllByNonEmptyPhoneCode";
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "TABLE_PROPERTY_SET_ID_QUICK_SELECTION";

	// Property-name constants used by the annotations and getCodebookFields; each value must equal
	// the bean property name derived from its getter, or the screens cannot bind the field.
	public static final String SIFRA = "sifra";
	public static final String BRACUN_RPT = "bracunRpt";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String OZNAKA = "oznaka";
	public static final String PHONE_CODE = "phoneCode";
	public static final String PRACUN_RPT = "pracunRpt";
	public static final String RACUN_RPT = "racunRpt";
	public static final String SIFRA_MUP = "sifraMup";
	public static final String SIFRA_TZ = "sifraTz";
	public static final String SLO = "slo";
	public static final String VRSTADRZAVE = "vrstadrzave";

	private String sifra;
	private String bracunRpt;
	private String cro;
	private String d;
	private String f;
	private String gb;
	private String i;
	private String interniOpis;
	private String opis;
	private String oznaka;
	private String phoneCode;
	private String pracunRpt;
	private String racunRpt;
	private String sifraMup;
	private String sifraTz;
	private String slo;
	private String vrstadrzave;
	
	// Display-only switches read by getFinalDescriptionFromDescription; both default to false and
	// are not persisted because their getters are @Transient.
	private boolean addPhoneCodeToDescription;
	private boolean useOnlyPhoneCodeAsDescription;

	// Stored and returned by its accessors only; getName in this class does not consult it.
	private Supplier<String> nameSupplier;
	
	public Nndrzave() {
		super();
	}

	// Copies the seventeen persistent strings through the full constructor. The two display flags
	// and nameSupplier are not copied, so the copy shows the plain description until its flags are
	// set again.
	public Nndrzave(Nndrzave nndrzave) {
		this(nndrzave.getSifra(), nndrzave.getBracunRpt(), nndrzave.getCro(),
				nndrzave.getD(), nndrzave.getF(), nndrzave.getGb(),
				nndrzave.getI(), nndrzave.getInterniOpis(),
				nndrzave.getOpis(), nndrzave.getOznaka(),
				nndrzave.getPhoneCode(), nndrzave.getPracunRpt(),
				nndrzave.getRacunRpt(), nndrzave.getSifraMup(),
				nndrzave.getSifraTz(), nndrzave.getSlo(),
				nndrzave.getVrstadrzave());
	}

	public Nndrzave(String sifra, String bracunRpt, String cro, String d,
			String f, String gb, String i, String interniOpis, String opis,
			String oznaka, String phoneCode, String pracunRpt,
			String racunRpt, String sifraMup, String sifraTz, String slo,
			String vrstadrzave) {
		this.sifra = sifra;
		this.bracunRpt = bracunRpt;
		this.cro = cro;
		this.d = d;
		this.f = f;
		this.gb = gb;
		this.i = i;
		this.interniOpis = interniOpis;
		this.opis = opis;
		this.oznaka = oznaka;
		this.phoneCode = phoneCode;
		this.pracunRpt = pracunRpt;
		this.racunRpt = racunRpt;
		this.sifraMup = sifraMup;
		this.sifraTz = sifraTz;
		this.slo = slo;
		this.vrstadrzave = vrstadrzave;
	}
	
	// Builds a new list on each call, in the order the codebook fields are listed. Only SIFRA has
	// the first flag set, and only SIFRA, OPIS and INTERNI_OPIS have the second. @Transient keeps
	// JPA from mapping this getter as a column.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(Nndrzave.SIFRA, true, true , false));
		fields.add(new CodebookField(Nndrzave.OPIS, false, true , false));	
		fields.add(new CodebookField(Nndrzave.INTERNI_OPIS, false, true, false));		
		fields.add(new CodebookField(Nndrzave.OZNAKA, false, false, false));		
		fields.add(new CodebookField(Nndrzave.PHONE_CODE, false, false, false));		
		fields.add(new CodebookField(Nndrzave.BRACUN_RPT, false, false, false));		
		fields.add(new CodebookField(Nndrzave.RACUN_RPT, false, false, false));		
		fields.add(new CodebookField(Nndrzave.PRACUN_RPT, false, false, false));			
		fields.add(new CodebookField(Nndrzave.VRSTADRZAVE, false, false, false));	
		return fields;
	}
	
	// @Id on a getter makes JPA use property access, which is why the mapping annotations sit on
	// the getters and getters without @Column map by default naming.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "BRACUN_RPT")
	public String getBracunRpt() {
		return this.bracunRpt;
	}

	public void setBracunRpt(String bracunRpt) {
		this.bracunRpt = bracunRpt;
	}

	public String getCro() {
		return this.cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getD() {
		return this.d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getF() {
		return this.f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getGb() {
		return this.gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return this.i;
	}

	public void setI(String i) {
		this.i = i;
	}

	@Column(name="INTERNI_OPIS")
	@FormProperties(captionKey = "FLAG_NS", fieldType = FieldType.TEXT_FIELD)
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getOznaka() {
		return oznaka;
	}

	public void setOznaka(String oznaka) {
		this.oznaka = oznaka;
	}

	@Column(name = "PHONE_CODE")
	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	@Column(name = "PRACUN_RPT")
	public String getPracunRpt() {
		return this.pracunRpt;
	}

	public void setPracunRpt(String pracunRpt) {
		this.pracunRpt = pracunRpt;
	}

	@Column(name = "RACUN_RPT")
	public String getRacunRpt() {
		return this.racunRpt;
	}

	public void setRacunRpt(String racunRpt) {
		this.racunRpt = racunRpt;
	}

	@Column(name = "SIFRA_MUP")
	public String getSifraMup() {
		return this.sifraMup;
	}

	public void setSifraMup(String sifraMup) {
		this.sifraMup = sifraMup;
	}

	@Column(name = "SIFRA_TZ")
	public String getSifraTz() {
		return this.sifraTz;
	}

	public void setSifraTz(String sifraTz) {
		this.sifraTz = sifraTz;
	}

	public String getSlo() {
		return this.slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public String getVrstadrzave() {
		return this.vrstadrzave;
	}

	public void setVrstadrzave(String vrstadrzave) {
		this.vrstadrzave = vrstadrzave;
	}

	@Transient
	public boolean isAddPhoneCodeToDescription() {
		return addPhoneCodeToDescription;
	}

	public void setAddPhoneCodeToDescription(boolean addPhoneCodeToDescription) {
		this.addPhoneCodeToDescription = addPhoneCodeToDescription;
	}

	@Transient
	public boolean isUseOnlyPhoneCodeAsDescription() {
		return useOnlyPhoneCodeAsDescription;
	}

	public void setUseOnlyPhoneCodeAsDescription(boolean useOnlyPhoneCodeAsDescription) {
		this.useOnlyPhoneCodeAsDescription = useOnlyPhoneCodeAsDescription;
	}

	@Transient
	public Supplier<String> getNameSupplier() {
		return nameSupplier;
	}

	@Transient
	public void setNameSupplier(Supplier<String> nameSupplier) {
		this.nameSupplier = nameSupplier;
	}

	// The primary key serves as the selection value, so two rows with the same sifra compare as
	// the same choice.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		// The display name goes through the same flag rules as getInternalDesc, but starts from
		// opis.
		return getFinalDescriptionFromDescription(opis);
	}

	// useOnlyPhoneCodeAsDescription wins over addPhoneCodeToDescription. Example with phoneCode
	// "386" and description "X": only-code gives "386", add-code gives "386 (X)", and neither
	// gives "X". A null phoneCode becomes "" through emptyIfNull, so add-code gives " (X)". A null
	// description is not guarded and is concatenated as "386 (null)".
	private String getFinalDescriptionFromDescription(String description) {
		if(useOnlyPhoneCodeAsDescription) {
			return StringUtils.emptyIfNull(phoneCode);
		} else if(addPhoneCodeToDescription) {
			return StringUtils.emptyIfNull(phoneCode) + " (" + description + ")";
		} else {
			return description;
		}
	}

	@Override
	@Transient
	public String getInternalDesc() {
		// Applies the phone-code rules to interniOpis instead of opis, so the flags change both
		// descriptions the same way.
		return getFinalDescriptionFromDescription(interniOpis);
	}
	
	// Translatable maps each language getter onto one of the short-named persistent fields: gb,
	// slo, cro, d, i and f.
	@Transient
	public String getEnglish() {
		return gb;
	}

	@Transient
	public String getSlovene() {
		return slo;
	}

	@Transient
	public String getCroatian() {
		return cro;
	}

	@Transient
	public String getGerman() {
		return d;
	}

	@Transient
	public String getItalian() {
		return i;
	}

	@Transient
	public String getFrench() {
		return f;
	}

	// Each constant holds the code string that fromCode matches against; USA's is "840".
	public static enum CountryType {
		UNKNOWN("UNKNOWN"),
		USA("840");
		
		private final String code;

		private CountryType(String code) {
			this.code = code;
		}
		
	    public String getCode() {
			return code;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first whose code matches; any
		 * code that matches none falls back to UNKNOWN, so the result is never null.
		 */
		public static CountryType fromCode(String code) {
	    	for (CountryType type : CountryType.values()) {
	    		// The match goes through StringUtils.areTrimmedUpperStrEql, the same helper
	    		// isCroatia uses.
	    		if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
	    			return type;
	    		}
	    	}
	    	return UNKNOWN;
	    }
	}

	// The country whose ISO code (oznaka) is HR.
	@Transient
	public boolean isCroatia() {
		// Reads oznaka at each call, so changing it through setOznaka changes the result at once.
		return StringUtils.areTrimmedUpperStrEql(oznaka, "HR");
	}
}
