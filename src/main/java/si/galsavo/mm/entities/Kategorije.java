/*
 * Maps a category row through JPA and holds JPQL queries that fetch categories in several ways:
 * all of them, by program, or through the department links in NdepartmentKategorija and the
 * user-to-department links in Nuserdep. The program column stores a code, which ProgramType turns
 * into a typed value and a translated label. Two table layouts are defined: a full list, and a
 * selection list that shows the public or the internal description depending on the usage type.
 * getCodebookFields describes the same four properties as CodebookField entries.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@NamedQueries({
	// The entity queries return Kategorije sorted by opisKategorije, except the department query,
	// which sets no order. The two program queries return only the distinct program strings. The
	// user queries join user to department to category without DISTINCT, so a category reachable
	// through several of the user's departments comes back once per department.
	@NamedQuery(name=Kategorije.QUERY_NAME_GET_ALL_ORDERED,
				query="SELECT K FROM Kategorije K "
						+ "ORDER BY K.opisKategorije ASC"),
	@NamedQuery(name=Kategorije.QUERY_NAME_GET_ALL_BY_PROGRAM_ORDERED, 
				query="SELECT K FROM Kategorije K "
						+ "WHERE K.program = :program "
						+ "ORDER BY K.opisKategorije ASC"),
	@NamedQuery(name=Kategorije.QUERY_NAME_GET_ALL_FOR_DEPARTMENT, 
				query="SELECT K FROM Kategorije K, NdepartmentKategorija NK "
						+ "WHERE NK.idKategorija = K.idKategorija AND NK.ndepartment = :ndepartment"),
	@NamedQuery(name=Kategorije.QUERY_NAME_GET_ALL_FOR_USER, 
				query="SELECT K FROM Kategorije K, NdepartmentKategorija NK, Nuserdep ND "
						+ "WHERE NK.idKategorija = K.idKategorija AND NK.ndepartment = ND.ndepartment AND ND.nuser = :nuser "
						+ "ORDER BY K.opisKategorije ASC"),
	@NamedQuery(name=Kategorije.QUERY_NAME_GET_ALL_FOR_USER_AND_PROGRAM, 
				query="SELECT K FROM Kategorije K, NdepartmentKategorija NK, Nuserdep ND "
						+ "WHERE NK.idKategorija = K.idKategorija AND NK.ndepartment = ND.ndepartment AND ND.nuser = :nuser AND K.program = :program "
						+ "ORDER BY K.opisKategorije ASC"),
	@NamedQuery(name=Kategorije.QUERY_NAME_GET_ALL_PROGRAMS,
				query="SELECT DISTINCT(K.program) "
						+ "FROM Kategorije K "
						+ "ORDER BY K.program ASC"),
	@NamedQuery(name=Kategorije.QUERY_NAME_GET_ALL_PROGRAMS_FOR_USER,
				query="SELECT DISTINCT(K.program) FROM Kategorije K, NdepartmentKategorija NK, Nuserdep ND "
						+ "WHERE NK.idKategorija = K.idKategorija AND NK.ndepartment = ND.ndepartment AND ND.nuser = :nuser "
						+ "ORDER BY K.program ASC"),
})
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id = "default", tableProperties = {
						@TableProperties(propertyId = Kategorije.OPIS_KATEGORIJE, captionKey = "DESCRIPTION_NS", position = 10),
						@TableProperties(propertyId = Kategorije.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20),
						@TableProperties(propertyId = Kategorije.PROGRAM, captionKey = "GROUP_NS", position = 30),
				}),
				@TablePropertiesSet(id = Kategorije.SELECTION_TABLE_PROPERTY_SET_ID, tableProperties = {
						@TableProperties(propertyId = Kategorije.OPIS_KATEGORIJE, captionKey = "DESCRIPTION_NS", usageType = UsageType.NON_INTERNAL, position = 10),
						@TableProperties(propertyId = Kategorije.INTERNI_OPIS, captionKey = "DESCRIPTION_NS", usageType = UsageType.INTERNAL, position = 20),
				})
		}		
)

@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Kategorije.OPIS_KATEGORIJE, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Kategorije.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = Kategorije.PROGRAM, captionKey = "MODULE_NS", fieldType = FieldType.COMBO_BOX,
								beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
						@FormProperties(propertyId = Kategorije.ID_KATEGORIJA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD)
				})
		}		
)

public class Kategorije implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	//named queries
	public static final String QUERY_NAME_GET_ALL_ORDERED = "Kategorije.getAllOrdered";
	// These are the names under which the queries above are registered. Pass them to
	// createNamedQuery and bind :program, :ndepartment or :nuser as each query requires.
	public static final String QUERY_NAME_GET_ALL_BY_PROGRAM_ORDERED = "Kategorije.getAllByProgramOrdered";
	public static final String QUERY_NAME_GET_ALL_FOR_DEPARTMENT = "Kategorije.getAllForDepartment";
	public static final String QUERY_NAME_GET_ALL_FOR_USER = "Kategorije.getAllForUser";
	public static final String QUERY_NAME_GET_ALL_FOR_USER_AND_PROGRAM = "Kategorije.getAllForUserAndProgram";
	public static final String QUERY_NAME_GET_ALL_PROGRAMS = "Kategorije.getAllPrograms";
	public static final String QUERY_NAME_GET_ALL_PROGRAMS_FOR_USER = "Kategorije.getAllProgramsForUser";
	
	// Id of the second table layout. Passing it instead of "default" gives the selection list,
	// where the same caption shows opisKategorije for non-internal use and interniOpis for
	// internal use.
	public static final String SELECTION_TABLE_PROPERTY_SET_ID = "selectionTablePropertySetId";
	
	public static final String ID_KATEGORIJA = "idKategorija";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS_KATEGORIJE = "opisKategorije";
	public static final String PROGRAM = "program";
	
	private Long idKategorija;
	private String interniOpis;
	private String opisKategorije;
	private String program;
	
	// fromCode returns UNKNOWN for any code without a match. For example, -1 gives
	// BOOKKEEPING_EXPORT and 5 gives UNKNOWN.
	public enum CategoryType {

		UNKNOWN(0L),
		BOOKKEEPING_EXPORT(-1L),
		;		 
		
		private final Long code;
		
		private CategoryType(Long code) {
			this.code = code;
		}
		
		public Long getCode() {
			return code;
		}
		
		/**
		 * Code 0 counts as not negative, so UNKNOWN reports isPositiveCode as true. Only
		 * BOOKKEEPING_EXPORT, with -1, is negative.
		 */
		public boolean isNegativeCode() {
			if (code < 0L) {
				return true;
			}
			return false;
		}
		
		public boolean isPositiveCode() {
			return !isNegativeCode();
		}
		
		public boolean isUnknown() {
			if (this == CategoryType.UNKNOWN) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans all constants in turn, comparing with NumberUtils.isEqualTo. Because of the
		 * UNKNOWN fallback, callers never get null.
		 */
		public static CategoryType fromCode(Long code) {
			for (CategoryType type : CategoryType.values()) {
				if (NumberUtils.isEqualTo(type.getCode(), code)) {
					return type;
				}
			}
			return CategoryType.UNKNOWN;
		}
	}
	
	// Each constant carries the code stored in the program column, a translation key for its label
	// and a main flag. The flag is true for MARINA, KONTROLA, PLOVILA, EIS, BOOKING, GOSTI,
	// ORGANIZACIJA, BLAGAJNA and FOOD_AND_BEVERAGE, and false for the rest.
	public enum ProgramType {
		
		UNKNOWN("UNKNOWN", "UNKNOWN_VALUE", false),
		MARINA("MARINA", "REPORT_PROGRAM_MARINA", true),
		MARINASALDAKONTI("MARINASALDAKONTI", "REPORT_PROGRAM_STATEMENTS_OF_ACCOUNTS", false),
		MARINAOBRESTI("MARINAOBRESTI", "REPORT_PROGRAM_MONEY_INTERESTS", false),
		KONTROLA("KONTROLA", "REPORT_PROGRAM_CONTROL", true),
		PLOVILA("PLOVILA", "REPORT_PROGRAM_BOATS", true),
		PLOVILO("PLOVILO", "REPORT_PROGRAM_BOAT", false),
		LASTNIK("LASTNIK", "REPORT_PROGRAM_OWNER", false),
		DELOVNINALOG("DELOVNINALOG", "REPORT_PROGRAM_WORK_ORDER", false),
		PREDRACUN("PREDRACUN", "REPORT_PROGRAM_OFFER", false),
		POGODBE("POGODBE", "REPORT_PROGRAM_CONTRACTS", false),
		EIS("EIS", "REPORT_PROGRAM_STATISTICS", true),
		BOOKING("BOOKING", "REPORT_PROGRAM_BOOKING", true),
		PRIJAVE("PRIJAVE", "REGISTRATION_NS", false),
		REZERVACIJE("REZERVACIJE", "REPORT_PROGRAM_RESERVATIONS", false),
		GOSTI("GOSTI", "REPORT_PROGRAM_GUESTS", true),
		SERVER("SERVER", "REPORT_PROGRAM_SERVER", false),
		ORGANIZACIJA("ORGANIZACIJA", "REPORT_PROGRAM_ORGANIZATION", true),
		ZAKLJUCEKBLAGAJNE("ZAKLJUCEKBLAGAJNE", "REPORT_PROGRAM_REGISTER_CLOSURE", false),
		ZAKLJUCEKKARTIC("ZAKLJUCEKKARTIC", "REPORT_PROGRAM_CARDS_CLOSURE", false),
		BLAGAJNA("BLAGAJNA", "REPORT_PROGRAM_REGISTER", true),
		/**
		 * Its code is "FB", not the constant name, so stored values and lookups for this type go
		 * through "FB".
		 */
		FOOD_AND_BEVERAGE("FB", "FOOD_AND_BEVERAGE", true),
		BOOKKEEPING_RULES("BOOKKEEPING_RULES", "REPORT_NP", false),
		;		
		
		private final String code;
		private final String transKey;
		private final boolean main;
		
		private ProgramType(String code, String transKey) {
			this(code, transKey, false);
		}
		
		private ProgramType(String code, String transKey, boolean main) {
			this.code = code;
			this.transKey = transKey;
			this.main = main;
		}
		
		public String getCode() {
			return code;
		}
		
		public String getTransKey() {
			return transKey;
		}
		
		public boolean isMain() {
			return main;
		}
		
		/**
		 * Compares the given string with each code using StringUtils.areTrimmedUpperStrEql and
		 * falls back to UNKNOWN. As a result, getProgramType yields UNKNOWN instead of failing
		 * when the stored program matches no code.
		 */
		public static ProgramType fromCode(String code) {
			for (ProgramType type : ProgramType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return ProgramType.UNKNOWN;
		}
		
		/**
		 * Builds a new list on each call covering every constant except UNKNOWN, in declaration
		 * order. Each entry is made from the label translated for the given locale and the
		 * constant's code. A new constant is not offered here unless a line is added for it.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(Translations.get(locale, MARINA.getTransKey()), MARINA.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, MARINASALDAKONTI.getTransKey()), MARINASALDAKONTI.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, MARINAOBRESTI.getTransKey()), MARINAOBRESTI.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, KONTROLA.getTransKey()), KONTROLA.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, PLOVILA.getTransKey()), PLOVILA.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, PLOVILO.getTransKey()), PLOVILO.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, LASTNIK.getTransKey()), LASTNIK.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, DELOVNINALOG.getTransKey()), DELOVNINALOG.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, PREDRACUN.getTransKey()), PREDRACUN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, POGODBE.getTransKey()), POGODBE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, EIS.getTransKey()), EIS.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, BOOKING.getTransKey()), BOOKING.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, PRIJAVE.getTransKey()), PRIJAVE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, REZERVACIJE.getTransKey()), REZERVACIJE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, GOSTI.getTransKey()), GOSTI.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, SERVER.getTransKey()), SERVER.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, ORGANIZACIJA.getTransKey()), ORGANIZACIJA.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, ZAKLJUCEKBLAGAJNE.getTransKey()), ZAKLJUCEKBLAGAJNE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, ZAKLJUCEKKARTIC.getTransKey()), ZAKLJUCEKKARTIC.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, BLAGAJNA.getTransKey()), BLAGAJNA.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, FOOD_AND_BEVERAGE.getTransKey()), FOOD_AND_BEVERAGE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, BOOKKEEPING_RULES.getTransKey()), BOOKKEEPING_RULES.getCode()));
	        
	        return availableTypes;
		}
	}
	
    // Returns a new list on each call that describes the four properties in a fixed order. The id
    // comes first, marked as the id field and hidden, followed by the description, the internal
    // description and the program. All four are mandatory. @Transient keeps this getter out of the
    // property-access mapping.
    @Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		
		CodebookField field = new CodebookField.Builder(ID_KATEGORIJA)
				.setIdField(true)
				.setMandatory(true)
				.setVisible(false)
				.build();
		fields.add(field);
		
		field = new CodebookField.Builder(OPIS_KATEGORIJE)
				.setMandatory(true)
				.build();
		fields.add(field);
		
		field = new CodebookField.Builder(INTERNI_OPIS)
				.setMandatory(true)
				.build();
		fields.add(field);
		
		field = new CodebookField.Builder(PROGRAM)
				.setMandatory(true)
				.build();
		fields.add(field);
		
		return fields;
	}
	
	// There is no @GeneratedValue, so idKategorija must be assigned before the entity is
	// persisted. The default form offers it as a text field for that purpose.
	@Id
	@Column(name = "ID_KATEGORIJA")
	public Long getIdKategorija() {
		return idKategorija;
	}
	public void setIdKategorija(Long idKategorija) {
		this.idKategorija = idKategorija;
	}
	
	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}
	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Column(name = "OPIS_KATEGORIJE")
	public String getOpisKategorije() {
		return opisKategorije;
	}
	public void setOpisKategorije(String opisKategorije) {
		this.opisKategorije = opisKategorije;
	}
	
	// The escaped quotes make the column a quoted identifier, so the database treats PROGRAM as a
	// name rather than a keyword and matches it exactly.
	@Column(name = "\"PROGRAM\"")
	public String getProgram() {
		return program;
	}
	public void setProgram(String program) {
		this.program = program;
	}

	@Override
	@Transient
	public Object getValue() {
		return idKategorija;
	}

	@Override
	@Transient
	public String getName() {
		return opisKategorije;
	}

	// Returns interniOpis, while getName returns opisKategorije, matching the internal and
	// non-internal split in the selection table layout.
	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Derived on each call from the stored code through ProgramType.fromCode and never persisted.
	// A program value with no matching code yields UNKNOWN.
	@Transient
	public ProgramType getProgramType() {
		return ProgramType.fromCode(program);
	}
}
