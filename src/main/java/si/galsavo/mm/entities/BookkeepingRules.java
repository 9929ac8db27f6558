/*
 * JPA entity for one row of BOOKKEEPING_RULES. A rule matches on a type plus optional data code,
 * two conditions and a location, and it supplies an account, a contra account and a profit center.
 * The named queries each look up rules for one exact combination of those criteria. The table and
 * form annotations drive generic list and edit views, and getCodebookFields gives codebook
 * metadata. The property name constants below link the annotations, the named queries and the
 * codebook field list, so a property rename has to be made in all of them together.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

@Entity
@Table(name = "BOOKKEEPING_RULES")
@NamedQueries({
	// Each query except the last requires every criterion it does not bind to be NULL. So
	// getByType never returns a rule that has a data code, condition or location, and every query
	// matches only rules set up for exactly that combination. Moving from a specific rule to a
	// more general one means issuing several of these queries in turn. The last query binds
	// condition1 and condition2 but leaves dataCode and nnlocationId unrestricted, so it can match
	// rules with any data code or location.
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE, 
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type " + "AND b.dataCode IS NULL " + "AND b.condition1 IS NULL AND b.condition2 IS NULL "
					+ "AND b.nnlocationId IS NULL"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE, 
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.dataCode = :dataCode AND b.condition1 IS NULL AND b.condition2 IS NULL "
					+ "AND b.nnlocationId IS NULL"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE_AND_CONDITION1, 
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.dataCode = :dataCode AND b.condition1 = :condition1 AND b.condition2 IS NULL "
					+ "AND b.nnlocationId IS NULL"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_CONDITION1, 
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.dataCode IS NULL AND b.condition1 = :condition1 AND b.condition2 IS NULL "
					+ "AND b.nnlocationId IS NULL"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_LOCATION,
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.dataCode IS NULL AND b.condition1 IS NULL AND b.condition2 IS NULL "
					+ "AND b.nnlocationId = :nnlocationId"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE_AND_LOCATION, 
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.dataCode = :dataCode AND b.condition1 IS NULL AND b.condition2 IS NULL "
					+ "AND b.nnlocationId = :nnlocationId"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE_AND_CONDITION1_AND_LOCATION, 
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.dataCode = :dataCode AND b.condition1 = :condition1 AND b.condition2 IS NULL "
					+ "AND b.nnlocationId = :nnlocationId"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_CONDITION1_AND_LOCATION,
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.dataCode IS NULL AND b.condition1 = :condition1 AND b.condition2 IS NULL "
					+ "AND b.nnlocationId = :nnlocationId"),
	@NamedQuery(name = BookkeepingRules.QUERY_NAME_GET_BY_TYPE_AND_CONDITION1_AND_2, 
			query = "SELECT b FROM BookkeepingRules b WHERE b.type = :type AND b.condition1 = :condition1 AND b.condition2 = :condition2")
})
@TablePropertiesSets(tablePropertiesSets = 
@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = BookkeepingRules.ID_BOOKKEEPING_RULES, captionKey = "ID_NS", position = 10, visible = false),
		@TableProperties(propertyId = BookkeepingRules.TYPE, captionKey = "TYPE_NS", position = 20),
		@TableProperties(propertyId = BookkeepingRules.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 30),
		@TableProperties(propertyId = BookkeepingRules.DATA_CODE, captionKey = "DATA_NS", captionKey1 = "CODE_NS", position = 40),
		@TableProperties(propertyId = BookkeepingRules.CONDITION1, captionKey = "CONDITION_NS", position = 50),
		@TableProperties(propertyId = BookkeepingRules.CONDITION2, captionKey = "CONDITION_NS", captionKey1 = "ADDITIONAL_A_1PM", 
						position = 60, visible = false),
		@TableProperties(propertyId = BookkeepingRules.ACCOUNT, captionKey = "ACCOUNT_NS", position = 70),
		@TableProperties(propertyId = BookkeepingRules.CONTRA_ACCOUNT, captionKey = "CONTRA_ACCOUNT", position = 80),
		@TableProperties(propertyId = BookkeepingRules.PROFIT_CENTER, captionKey = "PROFIT_CENTER", position = 90),
		@TableProperties(propertyId = BookkeepingRules.NNLOCATION_ID, captionKey = "LOCATION_NS", position = 100)
}))
@FormPropertiesSets(formPropertiesSets =
@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = BookkeepingRules.ID_BOOKKEEPING_RULES, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BookkeepingRules.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
						beanIdClass = String.class, beanPropertyId = "value"),
		@FormProperties(propertyId = BookkeepingRules.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BookkeepingRules.DATA_CODE, captionKey = "DATA_NS", captionKey1 = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BookkeepingRules.CONDITION1, captionKey = "CONDITION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
						beanIdClass = String.class, beanPropertyId = "value"),
		@FormProperties(propertyId = BookkeepingRules.CONDITION2, captionKey = "CONDITION_NS", captionKey1 = "ADDITIONAL_A_1PM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BookkeepingRules.ACCOUNT, captionKey = "ACCOUNT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BookkeepingRules.CONTRA_ACCOUNT, captionKey = "CONTRA_ACCOUNT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = BookkeepingRules.PROFIT_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX, beanClass = Nnpc.class, 
						beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = BookkeepingRules.NNLOCATION_ID, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, 
						beanIdClass = Long.class, beanPropertyId = "id")
}))
public class BookkeepingRules implements Serializable{
	private static final long serialVersionUID = 1L;
	
	// Values used as the names of the @NamedQuery annotations above. JPA named query names share
	// one namespace per persistence unit, hence the entity-name prefix.
	public static final String QUERY_NAME_GET_BY_TYPE = "BookkeepingRules.getByType";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE = "BookkeepingRules.getByTypeAndDataCode";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE_AND_CONDITION1 = "BookkeepingRules.getByTypeAndDataCodeAndCondition1";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_CONDITION1 = "BookkeepingRules.getByTypeAndCondition1";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_LOCATION = "BookkeepingRules.getByTypeAndLocation";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE_AND_LOCATION = "BookkeepingRules.getByTypeAndDataCodeAndLocation";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_DATA_CODE_AND_CONDITION1_AND_LOCATION = "BookkeepingRules.getByTypeAndDataCodeAndCondition1AndLocation";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_CONDITION1_AND_LOCATION = "BookkeepingRules.getByTypeAndCondition1AndLocation";
	public static final String QUERY_NAME_GET_BY_TYPE_AND_CONDITION1_AND_2 = "BookkeepingRules.getByTypeAndCondition1And2";

	// Property ids used in the table, form and codebook metadata. They must equal the bean
	// property names derived from the getters (getDataCode gives dataCode), or the generic views
	// cannot resolve the property.
	public static final String ID_BOOKKEEPING_RULES = "idBookkeepingRules";
	public static final String ACCOUNT = "account";
	public static final String CONDITION1 = "condition1";
	public static final String CONDITION2 = "condition2";
	public static final String DATA_CODE = "dataCode";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CONTRA_ACCOUNT = "contraAccount";
	public static final String PROFIT_CENTER = "profitCenter";
	
	private Long idBookkeepingRules;
    private String account;
    // Has no property id constant and appears in none of the table, form or codebook metadata, so
    // it is reachable only through its getter and setter.
    private String accountForeign;
    private String condition1;
    private String condition2;
    private String dataCode;
    private String description;
    private String type;
    private Long nnlocationId;
    private String contraAccount;
    private String profitCenter;

    
    // Condition codes that can be stored as strings in condition1 or condition2. Each constant's
    // code equals its name, so name() and getCode() give the same text.
    public enum ConditionType {
    	UNKNOWN("UNKNOWN"),
    	FOREIGN("FOREIGN"), FOREIGN_EU("FOREIGN_EU"), TRANSIT_TAX_ACCOUNT("TRANSIT_TAX_ACCOUNT"), DOMESTIC("DOMESTIC"),
    	ROUND("ROUND");
    	
    	private final String code;
    	
    	private ConditionType(String code) {
    		this.code = code;
    	}
    	
    	public String getCode() {
    		return code;
    	}
    	
    	/**
    	 * Scans the constants in declaration order and returns the first whose code
    	 * StringUtils.areTrimmedUpperStrEql treats as equal to the argument, for example "ROUND"
    	 * gives ROUND. When nothing matches it returns UNKNOWN, so this method itself never yields
    	 * null.
    	 */
    	public static ConditionType fromCode(String code) {
    		for (ConditionType type : ConditionType.values()) {
    			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
    				return type;
    			}
    		}
    		return UNKNOWN;
    	}
    	
    	/**
    	 * Builds a new list on each call holding only FOREIGN, ROUND and TRANSIT_TAX_ACCOUNT, in
    	 * that order. UNKNOWN, FOREIGN_EU and DOMESTIC are not offered. Both the name and the
    	 * value of each entry are the constant's name, because code and name coincide.
    	 */
    	public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(FOREIGN.name(), FOREIGN.getCode()));
			availableTypes.add(new NameValueData(ROUND.name(), ROUND.getCode()));
			availableTypes.add(new NameValueData(TRANSIT_TAX_ACCOUNT.name(), TRANSIT_TAX_ACCOUNT.getCode()));
			return availableTypes;
    	}
    } 
    
	// @Transient keeps this getter out of the JPA mapping; without it the provider would try to
	// map a codebookFields property. The fields follow the same order as the table positions, with
	// the id first. Only the id entry uses the five-argument CodebookField constructor.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> fields = new ArrayList<>();
		fields.add(new CodebookField(ID_BOOKKEEPING_RULES, true, false, true, false));
		fields.add(new CodebookField(DESCRIPTION, false, true, false));
		fields.add(new CodebookField(TYPE, false, true, false));
		fields.add(new CodebookField(DATA_CODE, false, false, false));
		fields.add(new CodebookField(CONDITION1, false, false, false));
		fields.add(new CodebookField(CONDITION2, false, false, false));
		fields.add(new CodebookField(ACCOUNT, false, false, false));
		fields.add(new CodebookField(CONTRA_ACCOUNT, false, false, false));
		fields.add(new CodebookField(PROFIT_CENTER, false, false, false));
		fields.add(new CodebookField(NNLOCATION_ID, false, false, false));
		return fields;
	}

	
	// Because @Id sits on a getter, JPA uses property access for the whole entity. Getters without
	// @Column, such as getAccount or getDescription, are mapped to default column names derived
	// from the property name. With allocationSize 1, each new row takes the next value of
	// BOOKKEEPING_RULES_SEQ directly, with no block of ids held in memory. The id stays null until
	// the entity is persisted.
	@Id
	@SequenceGenerator(name = "BOOKKEEPING_RULES_IDBOOKKEEPINGRULES_GENERATOR", sequenceName = "BOOKKEEPING_RULES_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BOOKKEEPING_RULES_IDBOOKKEEPINGRULES_GENERATOR")
	@Column(name = "ID_BOOKKEEPING_RULES")
	public Long getIdBookkeepingRules() {
		return idBookkeepingRules;
	}

	public void setIdBookkeepingRules(Long idBookkeepingRules) {
		this.idBookkeepingRules = idBookkeepingRules;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	// Stored in ACCOUNT_FOREIGN. Unlike account, it is absent from the named queries and every UI
	// metadata list.
	@Column(name = "ACCOUNT_FOREIGN")
	public String getAccountForeign() {
		return accountForeign;
	}

	public void setAccountForeign(String accountForeign) {
		this.accountForeign = accountForeign;
	}

	// Holds a free string. ConditionType.fromCode turns it into the enum and maps any unmatched
	// text to UNKNOWN. The named queries compare it for exact equality, so stored text must match
	// the bound parameter character for character.
	public String getCondition1() {
		return condition1;
	}

	public void setCondition1(String condition1) {
		this.condition1 = condition1;
	}

	// The form edits this as a plain text field, while condition1 uses a combo box. Only the
	// getByTypeAndCondition1And2 query binds it; all other queries require it to be NULL.
	public String getCondition2() {
		return condition2;
	}

	public void setCondition2(String condition2) {
		this.condition2 = condition2;
	}

	// Apart from getByTypeAndCondition1And2, a non-null value here keeps the rule out of every
	// query that does not bind dataCode.
	@Column(name = "DATA_CODE")
	public String getDataCode() {
		return dataCode;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Every named query filters on type, so a rule whose type is null is never returned by any of
	// them.
	@Column(name = "TYPE")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// A plain id value, not a relationship. The form's combo box resolves it through Nnlocation's
	// id property. A null value marks a rule that applies when no location is given, and only the
	// location variants of the queries match a non-null value.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "CONTRA_ACCOUNT")
	public String getContraAccount() {
		return contraAccount;
	}

	public void setContraAccount(String contraAccount) {
		this.contraAccount = contraAccount;
	}

	// The form offers values from Nnpc keyed by its sifra property, and that string is stored here
	// as is.
	@Column(name = "PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// True while the id is null, which holds from construction until the sequence assigns an id at
	// persist. @Transient stops JPA from treating this boolean getter as a mapped newEntry
	// property.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idBookkeepingRules);
	}
	
}
