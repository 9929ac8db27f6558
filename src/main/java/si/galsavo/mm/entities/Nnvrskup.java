/*
 * JPA entity for a Nnvrskup code-list row keyed by sifra, together with named JPQL queries that
 * select rows by vrsta, by idKupca joined through KupciVrsta, by active flag, and by loyalty level
 * and location. Flags such as active, subtype, blocked, showPortal and excludeAutoclose are stored
 * as "Y"/"N" strings: the queries test the literal 'Y', and the form annotations map their check
 * boxes onto the same pair. The table and form annotations tell the UI layer which properties to
 * show, naming them through the public constants. The ValueNameRetrievable methods expose sifra as
 * the value and opis as the display name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.enums.KupciVrstaType;

@Entity
@NamedQueries({
	// Each query is registered under one of the QUERY_NAME constants below, so a caller looks it
	// up by that constant and renaming either side breaks the lookup; most results are sorted by
	// opis ascending.
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_BY_VRSTA,
			query = "SELECT N FROM Nnvrskup N WHERE N.vrsta = :vrsta ORDER BY N.opis ASC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_ACTIVE_BY_VRSTA,
			query = "SELECT N FROM Nnvrskup N WHERE N.vrsta = :vrsta AND N.active = 'Y' ORDER BY N.opis ASC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_BY_ID_KUPCA,
			query = "SELECT N FROM Nnvrskup N, KupciVrsta K WHERE N.sifra = K.vrsta AND K.idKupca = :idKupca ORDER BY N.opis ASC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_ACTIVE_AND_MAIN,
			query = "SELECT N FROM Nnvrskup N WHERE N.active = 'Y' AND (N.subtype IS NULL OR N.subtype = 'N') ORDER BY N.opis ASC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_BY_YC,
			query = "SELECT N FROM Nnvrskup N WHERE N.active = 'Y' AND N.vrsta='YC' ORDER BY N.opis ASC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_BY_YC_AND_LEVEL,
			query = "SELECT N FROM Nnvrskup N WHERE N.active = 'Y' AND N.vrsta='YC' AND N.levelLoyalty is not NULL ORDER BY N.levelLoyalty DESC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_BY_YC_AND_LOCATION_AND_LEVEL,
		query = "SELECT N FROM Nnvrskup N WHERE N.active = 'Y' AND N.vrsta='YC' AND (N.nnlocationId IS NULL OR N.nnlocationId = :locationId) AND N.levelLoyalty is not NULL ORDER BY N.levelLoyalty DESC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_GET_ALL_ACTIVE_FILLED_BY_COLOR_BY_ID_KUPCA,
			query = "SELECT N FROM Nnvrskup N, KupciVrsta K WHERE N.sifra = K.vrsta AND K.idKupca = :idKupca AND N.active = 'Y' AND N.barva IS NOT NULL ORDER BY N.colorPriority ASC"),
	@NamedQuery(name = Nnvrskup.QUERY_NAME_COUNT_YC_BY_ID_KUPCA,
			query = "SELECT COUNT(N) FROM Nnvrskup N, KupciVrsta K WHERE N.sifra = K.vrsta AND K.idKupca = :idKupca AND N.active = 'Y' AND N.vrsta='YC'")

})
@TablePropertiesSets (
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties (
					propertyId = Nnvrskup.OPIS,
					captionKey = "DESCRIPTION_NS",
					position = 10
			)
		}),
		@TablePropertiesSet(id = Nnvrskup.TABLE_PROPERTY_ID_QUICK_SELECTION, tableProperties = {
			@TableProperties (
					propertyId = Nnvrskup.OPIS,
					captionKey = "DESCRIPTION_NS",
					position = 10
			)
		}),
	}
)
@FormPropertiesSets (
		formPropertiesSets = {
	@FormPropertiesSet (id = "default", formProperties = {
		@FormProperties (propertyId = Nnvrskup.SIFRA,
				captionKey = "CODE_NS",
				fieldType = FieldType.TEXT_FIELD
		),
		@FormProperties (propertyId = Nnvrskup.OPIS,
				captionKey = "DESCRIPTION_NS",
				fieldType = FieldType.TEXT_FIELD
		),
		@FormProperties (propertyId = Nnvrskup.INTERNI_OPIS,
				captionKey = "INTERNAL_DESCRIPTION",
				fieldType = FieldType.TEXT_FIELD
		),
		@FormProperties (propertyId = Nnvrskup.BARVA,
				captionKey = "COLOR_NS",
				fieldType = FieldType.COLOR_FIELD
		),
		@FormProperties (propertyId = Nnvrskup.COLOR_PRIORITY,
				captionKey = "COLOR_PRIORITY",
				fieldType = FieldType.TEXT_FIELD
		),
		@FormProperties (propertyId = Nnvrskup.NOTE,
				captionKey = "NOTE_NS",
				fieldType = FieldType.TEXT_AREA
		),
		@FormProperties (propertyId = Nnvrskup.VRSTA,
				captionKey = "TYPE_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = Sifrant.class,
				beanIdClass = String.class,
				beanPropertyId = "kodaSifrant"
		),
		@FormProperties (propertyId = Nnvrskup.HRI_CODE_COUNTER,
				captionKey = "HRI_CODE_COUNTER",
				fieldType = FieldType.COMBO_BOX,
				beanClass = SKljuci.class,
				beanIdClass = String.class,
				beanPropertyId = "idkljuc"
		),
		@FormProperties (propertyId = Nnvrskup.LEVEL_LOYALTY,
				captionKey = "LOYALTY_LEVEL",
				fieldType = FieldType.TEXT_FIELD
		),
		@FormProperties (propertyId = Nnvrskup.NNLOCATION_ID,
				captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class,
				beanIdClass = Long.class,
				beanPropertyId = "id"
		),
		@FormProperties (propertyId = Nnvrskup.CREDIT_LIMIT_ID_TYPE,
				captionKey = "CREDIT_LIMIT_TYPE",
				fieldType = FieldType.COMBO_BOX,
				beanClass = CreditLimitType.class,
				beanIdClass = Long.class,
				beanPropertyId = "idCreditLimitType"
		),
		@FormProperties (propertyId = Nnvrskup.CREDIT_LIMIT_AMOUNT,
				captionKey = "CREDIT_LIMIT_AMOUNT",
				fieldType = FieldType.TEXT_FIELD
		),
		@FormProperties (propertyId = Nnvrskup.SUBTYPE,
				captionKey = "SUBTYPE_NS",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}
		),
		@FormProperties (propertyId = Nnvrskup.BLOCKED,
				captionKey = "BLOCKED_A_1SM",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}
		),
		@FormProperties (propertyId = Nnvrskup.ACTIVE,
				captionKey = "ACTIVE_A_1SM",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}
		),
		@FormProperties (propertyId = Nnvrskup.SHOW_PORTAL,
				captionKey = "SHOW_IN_PORTAL",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}
		),
		@FormProperties (propertyId = Nnvrskup.EXCLUDE_AUTOCLOSE,
				captionKey = "EXCLUDE_AUTOCLOSE",
				fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class,
				checkBoxTrueAndFalseValue = {"Y", "N"}
		),
	})
})
public class Nnvrskup implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// Id of the second table-properties set, which, like the default set, lists only opis at
	// position 10.
	public static final String TABLE_PROPERTY_ID_QUICK_SELECTION = "tablePropertyIdQuickSelection";
	
	// Named-query keys; each must match a name in @NamedQueries. Both vrsta queries take a :vrsta
	// parameter, and the active variant also requires active = 'Y', so a row whose active is null
	// or 'N' is left out.
	public static final String QUERY_NAME_GET_ALL_BY_VRSTA = "Nnvrskup.getAllByVrsta";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_VRSTA = "Nnvrskup.getAllActiveByVrsta";
	// Takes :idKupca and returns the rows whose sifra appears as vrsta in a KupciVrsta row for
	// that idKupca; the join has no DISTINCT, so a code linked twice comes back twice.
	public static final String QUERY_NAME_GET_ALL_BY_ID_KUPCA = "Nnvrskup.getAllByIdKupca";
	// Main rows are active ones whose subtype is null or 'N'; a row with subtype 'Y' is excluded.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_AND_MAIN = "Nnvrskup.getAllActiveAndMain";
	// Takes :idKupca and keeps only active linked rows that have a barva, ordered by colorPriority
	// ascending so the lowest number comes first.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FILLED_BY_COLOR_BY_ID_KUPCA = "Nnvrskup.getAllActiveFilledByColorByIdKupca";

	// The YC queries take no vrsta parameter: the literal 'YC' is fixed in the JPQL, and each of
	// them also requires active = 'Y'.
	public static final String QUERY_NAME_GET_ALL_BY_YC = "Nnvrskup.getAllByYc";
	// Rows with a null levelLoyalty are dropped, and the rest come highest level first, e.g.
	// levels 3, 2, 1.
	public static final String QUERY_NAME_GET_ALL_BY_YC_AND_LEVEL = "Nnvrskup.getAllByYcAndLevel";
	// Takes :locationId, and a row with a null nnlocationId matches every location. For locationId
	// 5 it returns both the rows tied to 5 and the rows with no location.
	public static final String QUERY_NAME_GET_ALL_BY_YC_AND_LOCATION_AND_LEVEL = "Nnvrskup.getAllByYcAndLocationAndLevel";
	// Returns one COUNT value, which JPQL yields as a Long: the number of active YC rows linked to
	// :idKupca through KupciVrsta.
	public static final String QUERY_NAME_COUNT_YC_BY_ID_KUPCA = "Nnvrskup.countYCByIdKupca";

	// Property-name constants used by the annotations and by callers. Each must equal the bean
	// property derived from a getter: D is "d" because the getter is getD, even though the backing
	// field is named german.
	public static final String SIFRA = "sifra";
	public static final String CRO = "cro";
	public static final String D = "d";
	public static final String F = "f";
	public static final String GB = "gb";
	public static final String I = "i";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String SLO = "slo";
	public static final String TRANSFER_FB = "transferFb";
	public static final String VRSTA = "vrsta";
	public static final String BARVA = "barva";
	public static final String NOTE = "note";
	public static final String ACTIVE = "active";
	public static final String SUBTYPE = "subtype";
	public static final String COLOR_PRIORITY = "colorPriority";
	public static final String BLOCKED = "blocked";
	public static final String LEVEL_LOYALTY = "levelLoyalty";
	public static final String HRI_CODE_COUNTER = "hriCodeCounter";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CREDIT_LIMIT_ID_TYPE = "creditLimitIdType";
	public static final String CREDIT_LIMIT_AMOUNT = "creditLimitAmount";
	public static final String SHOW_PORTAL = "showPortal";
	public static final String EXCLUDE_AUTOCLOSE = "excludeAutoclose";

	// With property access, the persistence provider reads and writes these fields only through
	// the getters and setters below.
	private String sifra;
	private String cro;
	private String german;
	private String french;
	private String gb;
	private String italian;
	private String interniOpis;
	private String opis;
	private String slo;
	private String transferFb;
	private String vrsta;
	private String barva;
	private String note;
	private String active;
	private String subtype;
	private Integer colorPriority;
	private String blocked;
	private Long levelLoyalty;
	private String hriCodeCounter;
	private Long nnlocationId;
	private Long creditLimitIdType;
	private BigDecimal creditLimitAmount;
	private String showPortal;
	private String excludeAutoclose;

	// Held only in memory because isNewEntry is @Transient: the flag is neither stored nor loaded,
	// and it is false on every instance the provider builds.
	private boolean newEntry;
	
	// No-argument constructor that JPA needs in order to instantiate loaded rows.
	public Nnvrskup() {}
	
	// Sets only the key, leaving every other property null and newEntry false.
	public Nnvrskup(String sifra) {
		this.sifra = sifra;
	}
	
	// sifra is the primary key; it is what getValue returns and what the KupciVrsta joins compare
	// with K.vrsta.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	// Maps to property "d", and so to column d by default, while storing into the field german;
	// getF and getI follow the same pattern with french and italian.
	public String getD() {
		return german;
	}

	public void setD(String german) {
		this.german = german;
	}

	public String getF() {
		return french;
	}

	public void setF(String french) {
		this.french = french;
	}

	public String getGb() {
		return gb;
	}

	public void setGb(String gb) {
		this.gb = gb;
	}

	public String getI() {
		return italian;
	}

	public void setI(String italian) {
		this.italian = italian;
	}

	// @Column maps the camel-case property onto the underscore column INTERNI_OPIS; the other
	// multi-word properties below are mapped the same way.
	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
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

	public String getSlo() {
		return slo;
	}

	public void setSlo(String slo) {
		this.slo = slo;
	}

	@Column(name="TRANSFER_FB")
	public String getTransferFb() {
		return transferFb;
	}

	public void setTransferFb(String transferFb) {
		this.transferFb = transferFb;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public String getBarva() {
		return barva;
	}

	public void setBarva(String barva) {
		this.barva = barva;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	// Stored as a string flag; the named queries treat only 'Y' as active.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
	
	// A subtype that is null or 'N' marks a main row for getAllActiveAndMain; the form check box
	// writes "Y" or "N".
	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	
	// Order key for getAllActiveFilledByColorByIdKupca, where lower values come first; the form
	// edits it through a text field.
	@Column(name = "COLOR_PRIORITY")
	public Integer getColorPriority() {
		return colorPriority;
	}

	public void setColorPriority(Integer colorPriority) {
		this.colorPriority = colorPriority;
	}

	public String getBlocked() {
		return blocked;
	}

	public void setBlocked(String blocked) {
		this.blocked = blocked;
	}

	// Nullable level used by the YC queries, which filter null levels out rather than sorting
	// them.
	@Column(name = "LEVEL_LOYALTY")
	public Long getLevelLoyalty() {
		return levelLoyalty;
	}

	public void setLevelLoyalty(Long levelLoyalty) {
		this.levelLoyalty = levelLoyalty;
	}

	@Column(name = "HRI_CODE_COUNTER")
	public String getHriCodeCounter() {
		return hriCodeCounter;
	}
	
	public void setHriCodeCounter(String hriCodeCounter) {
		this.hriCodeCounter = hriCodeCounter;
	}


	// Null means the row is not tied to a location, and such a row matches any :locationId in
	// getAllByYcAndLocationAndLevel.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "CREDIT_LIMIT_ID_TYPE")
	public Long getCreditLimitIdType() {
		return creditLimitIdType;
	}

	public void setCreditLimitIdType(Long creditLimitIdType) {
		this.creditLimitIdType = creditLimitIdType;
	}

	@Column(name = "CREDIT_LIMIT_AMOUNT")
	public BigDecimal getCreditLimitAmount() {
		return creditLimitAmount;
	}

	public void setCreditLimitAmount(BigDecimal creditLimitAmount) {
		this.creditLimitAmount = creditLimitAmount;
	}

	@Column(name = "SHOW_PORTAL")
	public String getShowPortal() {
		return showPortal;
	}

	public void setShowPortal(String showPortal) {
		this.showPortal = showPortal;
	}

	@Column(name = "EXCLUDE_AUTOCLOSE")
	public String getExcludeAutoclose() {
		return excludeAutoclose;
	}

	public void setExcludeAutoclose(String excludeAutoclose) {
		this.excludeAutoclose = excludeAutoclose;
	}

	// ValueNameRetrievable view: sifra serves as the value, and getName and getInternalDesc return
	// opis and interniOpis. All three getters are @Transient, so they add no columns.
	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	@Transient
	public boolean isNewEntry() {
		return newEntry;
	}

	public void setNewEntry(boolean newEntry) {
		this.newEntry = newEntry;
	}

	// Converts vrsta through KupciVrstaType.fromString on each call; the result is neither cached
	// nor persisted.
	@Transient
	public KupciVrstaType getKupciVrstaType() {
		return KupciVrstaType.fromString(vrsta);
	}

	// True only when both the credit-limit type and the amount are set. For example, type 3 with a
	// null amount gives false, and so does amount 500 with a null type.
	@Transient
	public boolean isCreditLimitDataPresent() {
		if(Objects.nonNull(creditLimitIdType) && Objects.nonNull(creditLimitAmount)) {
			return true;
		}
		return false;
	}
}
