/*
 * JPA entity for one row of table M_NNKATEG, using property access: the @Id sits on a getter, so
 * getters carry the column mappings. Named JPQL queries select rows by sifraSklopa, combined with
 * nivo, sifra, range or a numeric range value. Class-level TableProperties and FormProperties sets
 * refer to bean properties through the string constants below, and those ids drive the table
 * columns and form fields. Through ValueNameRetrievable and ActiveStatusRetrievable, an instance
 * supplies a value (sifra or idKat), a name (opis) and an active flag. PeriodPriceType turns
 * single-letter price codes into enum constants and into NameValueData option lists.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * Each propertyId in the table and form sets below must equal a bean property name, which the
 * constants guarantee. KATEGORIJA, MIN_VALUE and AUTO_CREATE_METHOD appear only in the form set,
 * so the default table set has no column for them. The check boxes map true and false to "Y" and
 * "N", the same literal that the queries compare active and hasPrice against.
 */
@Entity
@Table(name = "M_NNKATEG")

@NamedQueries({
	// Parameter names must match exactly when callers bind them: most queries use :sifrasklopa in
	// lower case, but the sifra-and-nivo query uses :sifraSklopa. In the range-from-to query a
	// zero bound is open: a row with rangeFrom 0 and rangeTo 10 matches a value of -5 because the
	// zero lower bound skips the first test. A row 20/0 matches 25 because the zero upper bound
	// skips the second test. A row 0/0 matches only 0, and a NULL bound makes both comparisons
	// unknown, so that row is excluded. In the hasPrice query a NULL hasPrice counts as having a
	// price.
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_ALL, query = "SELECT n FROM MNnkateg n"),
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa"),		
	
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_LIST_AND_NIVO, query = "SELECT n FROM MNnkateg n where n.sifraSklopa IN :sifraSklopaList and n.nivo = :nivo "
																						+ "order by n.sort asc, n.opis asc"),
	
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_ORDERED_BY_SORT, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa order by n.sort asc"),
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_ORDERED_BY_SORT_AND_OPIS, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa and n.active = 'Y' order by n.sort asc, n.opis asc"),
	
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_HAS_PRICE_ORDERED_BY_SORT_AND_OPIS, 
				query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa and (n.hasPrice IS NULL or n.hasPrice='Y') and n.active = 'Y' order by n.sort asc, n.opis asc"),
	
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_SIFRA, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa and n.sifra = :sifra"),

	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_RANGE, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa and n.range = :range"),
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_RANGE_FROM_TO, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa "
			+ "and (:rangeValue >= n.rangeFrom OR (n.rangeFrom = 0 AND n.rangeTo <> 0)) "
			+ "AND (:rangeValue <= n.rangeTo or (n.rangeTo = 0 and n.rangeFrom <> 0)) "
			+ "ORDER BY n.nivo ASC, n.sort ASC"),
	
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_ACTIVE_BY_SIFRA_SKLOPA_AND_NIVO, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa and n.nivo = :nivo AND n.active = 'Y' ORDER BY n.sort"),
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_NIVO, query = "SELECT n FROM MNnkateg n where n.sifraSklopa = :sifrasklopa and n.nivo = :nivo ORDER BY n.sort"),
	@NamedQuery(name = MNnkateg.QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_SIFRA_AND_NIVO, query = "SELECT n FROM MNnkateg n "
			+ "where n.sifraSklopa = :sifraSklopa and n.sifra = :sifra and n.nivo = :nivo"),
	@NamedQuery(name = MNnkateg.QUERY_NAME_COUNT_BY_SIFRA_SKLOPA_AND_VRSTA_WITH_DATE_RANGE,
			query = "SELECT COUNT(n) FROM MNnkateg n where n.sifraSklopa = :sifrasklopa and n.vrsta = :vrsta and n.nivo>1 and n.datumOd IS NOT NULL and n.datumDo IS NOT NULL")
})

@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = MNnkateg.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = MNnkateg.SORT, captionKey = "SORT_NS", position = 15),
		@TableProperties(propertyId = MNnkateg.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = MNnkateg.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
		@TableProperties(propertyId = MNnkateg.VRSTA, captionKey = "TYPE_NS", position = 40),
		@TableProperties(propertyId = MNnkateg.TRAJANJE, captionKey = "DURATION_NS", position = 50),
		@TableProperties(propertyId = MNnkateg.DATUM_OD, captionKey = "DATE_FROM", position = 60),
		@TableProperties(propertyId = MNnkateg.DATUM_DO, captionKey = "DATE_TO", position = 70),
		@TableProperties(propertyId = MNnkateg.NIVO, captionKey = "LEVEL_NS", position = 80),
		@TableProperties(propertyId = MNnkateg.RANGE, captionKey = "RANGE_TYPE", position = 90),
		@TableProperties(propertyId = MNnkateg.RANGE_FROM, captionKey = "RANGE_FROM", position = 100),
		@TableProperties(propertyId = MNnkateg.RANGE_TO, captionKey = "RANGE_TO", position = 110),
		@TableProperties(propertyId = MNnkateg.PRICE_TYPE_LINK, captionKey = "LINK_NS", position = 120),
		@TableProperties(propertyId = MNnkateg.KAT_LINK, captionKey = "LINK_NS", position = 130),
		@TableProperties(propertyId = MNnkateg.DATE_RANGE_CATEG, captionKey = "DATE_RANGE", position = 140),
		@TableProperties(propertyId = MNnkateg.HAS_PRICE, captionKey = "MANAGE_PRICES", position = 150),
		@TableProperties(propertyId = MNnkateg.PRICE_TYPE, captionKey = "PRICE_TYPE", position = 160),})
})

@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = MNnkateg.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.SIFRA_SKLOPA, captionKey = "CODE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = MNnsklopi.class, beanIdClass = String.class, beanPropertyId = "sifraSklopa"),
		@FormProperties(propertyId = MNnkateg.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.VRSTA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
		@FormProperties(propertyId = MNnkateg.TRAJANJE, captionKey = "DURATION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.DATUM_OD, captionKey = "DATE_FROM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.DATUM_DO, captionKey = "DATE_TO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.NIVO, captionKey = "LEVEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.RANGE_FROM, captionKey = "RANGE_FROM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.RANGE_TO, captionKey = "RANGE_TO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.PRICE_TYPE_LINK, captionKey = "LINK_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = MNnkateg.KAT_LINK, captionKey = "LINK_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = MNnkateg.class, beanIdClass = String.class, beanPropertyId = MNnkateg.SIFRA),
		@FormProperties(propertyId = MNnkateg.MIN_VALUE, captionKey = "MIN_V", captionKey1 = "VALUE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.AUTO_CREATE_METHOD, captionKey = "LINK_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
		@FormProperties(propertyId = MNnkateg.DATE_RANGE_CATEG, captionKey = "DATE_RANGE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = MNnkateg.HAS_PRICE, captionKey = "MANAGE_PRICES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
					
		@FormProperties(propertyId = MNnkateg.GB, captionKey = "ENGLISH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.D, captionKey = "GERMAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.I, captionKey = "ITALIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.F, captionKey = "FRENCH_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.SLO, captionKey = "SLOVENIAN_LANGUAGE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MNnkateg.KATEGORIJA, captionKey = "CATEGORY_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
		@FormProperties(propertyId = MNnkateg.RANGE, captionKey = "RANGE_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
		@FormProperties(propertyId = MNnkateg.PRICE_TYPE, captionKey = "PRICE_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
		@FormProperties(propertyId = MNnkateg.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	})
})

public class MNnkateg implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;
	
	// Each name is used both in its @NamedQuery annotation and by callers that create the query.
	// Changing one string renames both sides together.
	public static final String QUERY_NAME_GET_ALL = "MNnkateg.getAll";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA = "MNnkateg.getBySifraSklopa";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_LIST_AND_NIVO = "MNnkateg.getBySifraSklopaListAndNivo";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_ORDERED_BY_SORT = "MNnkateg.getBySifraSklopaOrderedBySort";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_ORDERED_BY_SORT_AND_OPIS = "MNnkateg.getBySifraSklopaOrderedBySortAndOpis";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_HAS_PRICE_ORDERED_BY_SORT_AND_OPIS = "MNnkateg.getBySifraSklopaAndHasPriceOrderedBySortAndOpis";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_SIFRA = "MNnkateg.getBySifraSklopaAndSifra";
	
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_RANGE = "MNnkateg.getBySifraSklopaAndRange";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_RANGE_FROM_TO = "MNnkateg.getBySifraSklopaAndRangeFromTo";
	
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_NIVO = "MNnkateg.getBySifraSklopaAndNivo";
	public static final String QUERY_NAME_GET_ACTIVE_BY_SIFRA_SKLOPA_AND_NIVO = "MNnkateg.getActiveBySifraSklopaAndNivo";
	public static final String QUERY_NAME_GET_BY_SIFRA_SKLOPA_AND_SIFRA_AND_NIVO = "MNnkateg.getBySifraSklopaAndSifraAndNivo";
	
	// The count query applies in the database the same test that areDatesFromAndToKnown applies in
	// memory: both dates non-null. It also restricts to nivo greater than 1.
	public static final String QUERY_NAME_COUNT_BY_SIFRA_SKLOPA_AND_VRSTA_WITH_DATE_RANGE = "MNnkateg.countBySifraSklopaAndVrstaWithDateRange";
	
	// These values must equal the getter-derived property names, such as getSifraSklopa giving
	// sifraSklopa. The annotations and any lookup by property id fail to resolve if the two drift
	// apart.
	public static final String SIFRA = "sifra";
	public static final String SIFRA_SKLOPA = "sifraSklopa";
	public static final String OPIS = "opis";
	public static final String VRSTA = "vrsta";
	public static final String DATUM_OD = "datumOd";
	public static final String DATUM_DO = "datumDo";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String AUTO_EXTEND = "autoExtend";
	public static final String TRAJANJE = "trajanje";
	public static final String NIVO = "nivo";
	public static final String ID_KAT = "idKat";
	public static final String MAX_SIRINA = "maxSirina";
	public static final String SORT = "sort";
	public static final String PRICE_TYPE = "priceType";
	public static final String RANGE_FROM = "rangeFrom";
	public static final String RANGE_TO = "rangeTo";
	public static final String KAT_LINK = "katLink";
	public static final String PRICE_TYPE_LINK = "priceTypeLink";
	public static final String RANGE = "range";
	public static final String MIN_VALUE = "minValue";
	public static final String AUTO_CREATE_METHOD = "autoCreateMethod";
	public static final String BUFFER_AMOUNT = "bufferAmount";
	public static final String DATE_RANGE_CATEG = "dateRangeCateg";
	public static final String HAS_PRICE = "hasPrice";
	public static final String GB = "gb";
	public static final String D = "d";
	public static final String I = "i";
	public static final String F = "f";
	public static final String SLO = "slo";
	public static final String ACTIVE = "active";
	public static final String KATEGORIJA = "kategorija";
	
	// The primary key, filled from sequence SEK_ID_KAT on persist. Before that it is null unless
	// set by hand or copied.
	private Long idKat;
	private String sifra;
	private String sifraSklopa;
	private String opis;
	private String vrsta;
	// The period bounds are kept as strings, so no date parsing or ordering happens in this class.
	// Empty strings still count as known in areDatesFromAndToKnown.
	private String datumOd;
	private String datumDo;
	private String interniOpis;
	private String autoExtend;
	private Integer trajanje;
	private Integer nivo;
	private BigDecimal maxSirina;
	// The sort value is the primary ordering key in most of the named queries; opis or nivo break
	// ties or lead, depending on the query.
	private Long sort;
	private String priceType;
	// In the range-from-to query a zero here marks that side as unbounded.
	private BigDecimal rangeFrom;
	private BigDecimal rangeTo;
	private String katLink;
	private String priceTypeLink;
	private String range;
	private BigDecimal minValue;
	private String autoCreateMethod;
	private Integer bufferAmount;
	// These flags hold "Y" or "N" from the form check boxes. The queries treat only 'Y' in active
	// as active, and accept NULL or 'Y' in hasPrice.
	private String dateRangeCateg;
	private String hasPrice;
	private String gb;
	private String d;
	private String i;
	private String f;
	private String slo;
	private String active;
	
	// These three fields have no persistent mapping: property access ignores fields, and their
	// getters are marked @Transient. They live only on the in-memory instance and are not carried
	// by the copy constructor.
	private boolean returnIdKatForId;
	private BigDecimal price;
	// The form binds this value as a combo-box selection, but it is never written to the table.
	private Long kategorija;
	
	
	// Codes are one letter, except UNKNOWN, whose code is its own name. fromCode falls back to
	// UNKNOWN, so callers never get null back.
	public enum PeriodPriceType {
		
		UNKNOWN("UNKNOWN"),
		P_PRICE_TYPE("P"),
		A_PRICE_TYPE("A"),
		B_PRICE_TYPE("B"),
		C_PRICE_TYPE("C"),
		D_PRICE_TYPE("D"),
		I_PRICE_TYPE("I"),
		L_PRICE_TYPE("L"),
		N_PRICE_TYPE("N"),
		X_PRICE_TYPE("X");
		
		private final String code;
		
		private PeriodPriceType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Constants are tried in declaration order, and each code is compared with the input
		 * through StringUtils.areTrimmedUpperStrEql. The first match is returned. An input equal
		 * to "UNKNOWN" or matching no code yields UNKNOWN.
		 */
		public static PeriodPriceType fromCode(String code) {
			for(PeriodPriceType t : PeriodPriceType.values()){
				if(StringUtils.areTrimmedUpperStrEql(code, t.getCode())){
					return t;
				}
			}
			return PeriodPriceType.UNKNOWN;
		}
		
		/**
		 * Builds a fresh list on each call, with UNKNOWN first and P and X ahead of A through N
		 * rather than in declaration order. Only the UNKNOWN label is translated for the locale;
		 * the other labels are the enum constant names, and every value is the code.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale){
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(P_PRICE_TYPE.name(), P_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(X_PRICE_TYPE.name(), X_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(A_PRICE_TYPE.name(), A_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(B_PRICE_TYPE.name(), B_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(C_PRICE_TYPE.name(), C_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(D_PRICE_TYPE.name(), D_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(I_PRICE_TYPE.name(), I_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(L_PRICE_TYPE.name(), L_PRICE_TYPE.getCode()));
			availableTypes.add(new NameValueData(N_PRICE_TYPE.name(), N_PRICE_TYPE.getCode()));
			
			return availableTypes;
		}
		
	}
	
	
	// JPA needs this no-argument constructor to create instances when loading rows.
	public MNnkateg() {
	}
	
	// Copies every persistent property, including idKat, by passing the getters to the full
	// constructor in its parameter order. References are shared, not cloned. price, kategorija and
	// returnIdKatForId keep their defaults in the copy.
	public MNnkateg(MNnkateg k) {
		this(k.getSifraSklopa(), k.getSifra(), k.getOpis(), k.getVrsta(), k.getDatumOd(), k.getDatumDo(), k.getInterniOpis(), k.getAutoExtend(), k.getTrajanje(),
				k.getNivo(), k.getIdKat(), k.getMaxSirina(), k.getSort(), k.getPriceType(), k.getRangeFrom(), k.getRangeTo(),
				k.getKatLink(), k.getPriceTypeLink(), k.getRange(), k.getMinValue(), k.getAutoCreateMethod(), k.getBufferAmount(), k.getDateRangeCateg(), k.getHasPrice(),
				k.getGb(), k.getD(), k.getI(), k.getF(), k.getSlo(), k.getActive());
	}
	
	// sifraSklopa comes before sifra here, unlike the field order. Many adjacent parameters are
	// Strings, so the compiler cannot catch swapped arguments, and the copy constructor depends on
	// this exact order.
	public MNnkateg(String sifraSklopa, String sifra, String opis, String vrsta, String datumOd, String datumDo, String interniOpis,
			String autoExtend, Integer trajanje, Integer nivo, Long idKat, BigDecimal maxSirina, Long sort, String priceType,
			BigDecimal rangeFrom, BigDecimal rangeTo, String katLink, String priceTypeLink, String range, BigDecimal minValue,
			String autoCreateMethod, Integer bufferAmount, String dateRangeCateg, String hasPrice, String gb, String d, String i, String f, String slo, String active) {
		this.sifra = sifra;
		this.sifraSklopa = sifraSklopa;
		this.opis = opis;
		this.vrsta = vrsta;
		this.datumOd = datumOd;
		this.datumDo = datumDo;
		this.interniOpis = interniOpis;
		this.autoExtend = autoExtend;
		this.trajanje = trajanje;
		this.nivo = nivo;
		this.idKat = idKat;
		this.maxSirina = maxSirina;
		this.sort = sort;
		this.priceType = priceType;
		this.rangeFrom = rangeFrom;
		this.rangeTo = rangeTo;
		this.katLink = katLink;
		this.priceTypeLink = priceTypeLink;
		this.range = range;
		this.minValue = minValue;
		this.autoCreateMethod = autoCreateMethod;
		this.bufferAmount = bufferAmount;
		this.dateRangeCateg = dateRangeCateg;
		this.hasPrice = hasPrice;
		this.gb = gb;
		this.d = d;
		this.i = i;
		this.f = f;
		this.slo = slo;
		this.active = active;
	}
	
	
	// Placing @Id on this getter chooses property access for the whole entity. allocationSize 1
	// makes the provider take one sequence value per new row instead of preallocating a block.
	@Id
	@SequenceGenerator(name = "M_NNKATEG_ID_KAT_GENERATOR", sequenceName="SEK_ID_KAT", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_NNKATEG_ID_KAT_GENERATOR")
	@Column(name = "ID_KAT")
	public Long getIdKat() {
		return idKat;
	}

	public void setIdKat(Long idKat) {
		this.idKat = idKat;
	}

	// Getters without @Column, such as this one and nivo, opis, vrsta and active, map to a column
	// named by the provider's default naming from the property name.
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "SIFRA_SKLOPA")
	public String getSifraSklopa() {
		return sifraSklopa;
	}

	public void setSifraSklopa(String sifraSklopa) {
		this.sifraSklopa = sifraSklopa;
	}

	@Column(name = "AUTO_EXTEND")
	public String getAutoExtend() {
		return autoExtend;
	}

	public void setAutoExtend(String autoExtend) {
		this.autoExtend = autoExtend;
	}

	@Column(name = "DATUM_DO")
	public String getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(String datumDo) {
		this.datumDo = datumDo;
	}

	@Column(name = "DATUM_OD")
	public String getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(String datumOd) {
		this.datumOd = datumOd;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
	
	@Column(name = "MAX_SIRINA")
	public BigDecimal getMaxSirina() {
		return maxSirina;
	}

	public void setMaxSirina(BigDecimal maxSirina) {
		this.maxSirina = maxSirina;
	}

	public Integer getNivo() {
		return nivo;
	}

	public void setNivo(Integer nivo) {
		this.nivo = nivo;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public Integer getTrajanje() {
		return trajanje;
	}

	public void setTrajanje(Integer trajanje) {
		this.trajanje = trajanje;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}
	
	@Column(name = "PRICE_TYPE")
	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	@Column(name = "RANGE_FROM")
	public BigDecimal getRangeFrom() {
		return rangeFrom;
	}

	public void setRangeFrom(BigDecimal rangeFrom) {
		this.rangeFrom = rangeFrom;
	}

	@Column(name = "RANGE_TO")
	public BigDecimal getRangeTo() {
		return rangeTo;
	}

	public void setRangeTo(BigDecimal rangeTo) {
		this.rangeTo = rangeTo;
	}

	@Column(name = "KAT_LINK")
	public String getKatLink() {
		return katLink;
	}

	public void setKatLink(String katLink) {
		this.katLink = katLink;
	}

	@Column(name = "PRICE_TYPE_LINK")
	public String getPriceTypeLink() {
		return priceTypeLink;
	}

	public void setPriceTypeLink(String priceTypeLink) {
		this.priceTypeLink = priceTypeLink;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	@Column(name = "MIN_VALUE")
	public BigDecimal getMinValue() {
		return minValue;
	}

	public void setMinValue(BigDecimal minValue) {
		this.minValue = minValue;
	}

	@Column(name = "AUTO_CREATE_METHOD")
	public String getAutoCreateMethod() {
		return autoCreateMethod;
	}

	public void setAutoCreateMethod(String autoCreateMethod) {
		this.autoCreateMethod = autoCreateMethod;
	}

	@Column(name = "BUFFER_AMOUNT")
	public Integer getBufferAmount() {
		return bufferAmount;
	}

	public void setBufferAmount(Integer bufferAmount) {
		this.bufferAmount = bufferAmount;
	}

	@Column(name = "DATE_RANGE_CATEG")
	public String getDateRangeCateg() {
		return dateRangeCateg;
	}

	public void setDateRangeCateg(String dateRangeCateg) {
		this.dateRangeCateg = dateRangeCateg;
	}

	@Column(name = "HAS_PRICE")
	public String getHasPrice() {
		return hasPrice;
	}

	public void setHasPrice(String hasPrice) {
		this.hasPrice = hasPrice;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Callers set price at runtime; it is not read from or written to the table.
	@Transient
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Transient
	public Long getKategorija() {
		return kategorija;
	}

	public void setKategorija(Long kategorija) {
		this.kategorija = kategorija;
	}

	// Returns true only when both datumOd and datumDo are non-null. Content is not checked, so two
	// empty strings also return true.
	@Transient
	public boolean areDatesFromAndToKnown() {
		if(Objects.nonNull(datumOd) && Objects.nonNull(datumDo)){
			return true;
		}
		return false;
	}
	
	// This flag only chooses what getValue returns. It is not persisted and resets to false on
	// each load or copy.
	@Transient
	public boolean isReturnIdKatForId() {
		return returnIdKatForId;
	}

	public void setReturnIdKatForId(boolean returnIdKatForId) {
		this.returnIdKatForId = returnIdKatForId;
	}
	
	// The value an option list or combo box binds to. With sifra "A1" and idKat 42, it returns
	// "A1" by default and the Long 42 after setReturnIdKatForId(true), so the bound value's type
	// changes with the flag.
	@Transient
	@Override
	public Object getValue() {
		return returnIdKatForId ? idKat : getSifra();
	}

	// The display label is the public description, opis. getInternalDesc exposes the internal one
	// separately.
	@Transient
	@Override
	public String getName() {
		return opis;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Converts the stored active string with StringUtils.getBoolFromEngStr. The queries that
	// filter on active instead compare the column directly with 'Y'.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	
	
}
