/*
 * A JPA entity keyed by the assigned string `sifra`, with "Y"/"N" String flags `webApp`,
 * `mobileApp` and `act`, and an Integer `sort`. Four named queries list or count the rows flagged
 * active for the web app or for the mobile app. The default form edits the raw "Y"/"N" strings
 * through check boxes. The default table shows derived Boolean properties, recomputed from those
 * strings on every read. A second table set, used for quick-search selection, shows either `opis`
 * or `interniOpis` depending on `UsageType`. The nested `QuickSearchType` enum maps short string
 * codes to constants and falls back to `UNKNOWN` for any code it does not know.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({
	// Only the literal 'Y' counts as set, so rows holding null or any other value are excluded.
	// Each list query and its count query share the same WHERE clause, so a count equals the size
	// of the matching list. The lists are ordered by `sort` ascending.
	@NamedQuery(name = Nniskanje.QUERY_NAME_GET_ALL_ACTIVE_FOR_WEB_APP, 
		query = "SELECT N FROM Nniskanje N WHERE N.webApp = 'Y' AND N.act = 'Y' ORDER BY N.sort ASC"),
	@NamedQuery(name = Nniskanje.QUERY_NAME_COUNT_ALL_ACTIVE_FOR_WEB_APP, 
			query = "SELECT COUNT(N) FROM Nniskanje N WHERE N.webApp = 'Y' AND N.act = 'Y'"),
	@NamedQuery(name = Nniskanje.QUERY_NAME_GET_ALL_ACTIVE_FOR_MOBILE_APP, 
			query = "SELECT N FROM Nniskanje N WHERE N.mobileApp = 'Y' AND N.act = 'Y' ORDER BY N.sort ASC"),
	@NamedQuery(name = Nniskanje.QUERY_NAME_COUNT_ALL_ACTIVE_FOR_MOBILE_APP, 
					query = "SELECT COUNT(N) FROM Nniskanje N WHERE N.mobileApp = 'Y' AND N.act = 'Y'"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = Nniskanje.SIFRA, captionKey = "CODE_NS", position = 10),
		@TableProperties(propertyId = Nniskanje.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
		@TableProperties(propertyId = Nniskanje.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
		@TableProperties(propertyId = Nniskanje.WEB_APP_BOOL, captionKey = "WEB_APPLICATION", position = 40),
		@TableProperties(propertyId = Nniskanje.MOBILE_APP_BOOL, captionKey = "MOBILE_APPLICATION", position = 50),
		@TableProperties(propertyId = Nniskanje.SORT, captionKey = "SORT_NS", position = 60)
	}),
	@TablePropertiesSet(id = Nniskanje.QUICK_SEARCH_SELECT_TABLE_PROPERTY_SET_ID, tableProperties = {
		@TableProperties(propertyId = Nniskanje.OPIS, captionKey = "DESCRIPTION_NS", usageType = UsageType.NON_INTERNAL, position = 10),
		@TableProperties(propertyId = Nniskanje.INTERNI_OPIS, captionKey = "DESCRIPTION_NS", usageType = UsageType.INTERNAL, position = 20)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = Nniskanje.SIFRA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nniskanje.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nniskanje.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nniskanje.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = Nniskanje.WEB_APP, captionKey = "WEB_APPLICATION", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nniskanje.MOBILE_APP, captionKey = "MOBILE_APPLICATION", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = Nniskanje.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class Nniskanje implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Callers pass these names when creating the named queries. The annotations above use the same
	// constants, so the two cannot drift apart.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_WEB_APP = "Nniskanje.getAllActiveForWebApp";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_FOR_WEB_APP = "Nniskanje.countAllActiveForWebApp";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_FOR_MOBILE_APP = "Nniskanje.getAllActiveForMobileApp";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_FOR_MOBILE_APP = "Nniskanje.countAllActiveForMobileApp";
	
	// Id of the second table property set, which lists only a description column.
	public static final String QUICK_SEARCH_SELECT_TABLE_PROPERTY_SET_ID = "quickSearchSelectTablePropertySetId";
	
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String WEB_APP = "webApp";
	public static final String MOBILE_APP = "mobileApp";
	public static final String ACT = "act";
	public static final String SORT = "sort";
	
	// Property ids for the derived Boolean columns. They appear only in the table sets and not in
	// the form, which edits the underlying strings.
	public static final String WEB_APP_BOOL = "webAppBool";
	public static final String MOBILE_APP_BOOL = "mobileAppBool";

    private String sifra;
    private String interniOpis;
    private String opis;
    private String webApp;
    private String mobileApp;
    private String act;
    private Integer sort;
    
    // Fields that each getter below overwrites on every call, so they never keep a value of their
    // own for long.
    private Boolean webAppBool;
    private Boolean mobileAppBool;

    public Nniskanje() {
    }

	@Id
    public String getSifra() {
        return this.sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

	@Column(name = "INTERNI_OPIS")	
	public String getInterniOpis() {
        return this.interniOpis;
    }

    public void setInterniOpis(String interniOpis) {
        this.interniOpis = interniOpis;
    }

    public String getOpis() {
        return this.opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    @Column(name = "WEB_APP")    
	public String getWebApp() {
        return this.webApp;
    }

    public void setWebApp(String webApp) {
        this.webApp = webApp;
    }

    @Column(name = "MOBILE_APP")    
	public String getMobileApp() {
        return this.mobileApp;
    }

    public void setMobileApp(String mobileApp) {
        this.mobileApp = mobileApp;
    }
    
    @Column(name = "ACT")
    public String getAct() {
        return this.act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    // The escaped quotes make the provider emit a quoted identifier, `"SORT"`. This keeps the
    // column name exact even though SORT is also an SQL keyword.
    @Column(name = "\"SORT\"")
    public Integer getSort() {
        return this.sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
    
    // Transient so the provider does not map it. Gives `opis` as the display name, mirroring
    // `getValue` and `getInternalDesc`.
    @Override
	@Transient
	public String getName() {
		return opis;
	}

	@Override
	@Transient
	public Object getValue() {
		return sifra;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Rebuilds the value from `webApp` on each call. A null `webApp` gives null, and any other
	// value goes through `StringUtils.getBoolFromEngStr`. `setWebAppBool` never changes `webApp`,
	// so a value set there is replaced by the next read and is never persisted.
	@Transient
	public Boolean getWebAppBool() {
		webAppBool = getWebApp() == null ? null : StringUtils.getBoolFromEngStr(getWebApp());
		return webAppBool;
	}

	public void setWebAppBool(Boolean webAppBool) {
		this.webAppBool = webAppBool;
	}
	
	// Same derivation as `getWebAppBool`, applied to `mobileApp`.
	@Transient
	public Boolean getMobileAppBool() {
		mobileAppBool = getMobileApp() == null ? null : StringUtils.getBoolFromEngStr(getMobileApp());
		return mobileAppBool;
	}

	public void setMobileAppBool(Boolean mobileAppBool) {
		this.mobileAppBool = mobileAppBool;
	}

	// Each constant carries the code that `fromCode` matches against. Codes must stay distinct,
	// because lookup returns the first match in declaration order.
	public enum QuickSearchType {

		UNKNOWN("UNKNOWN"),
		SEARCH_EVENTS("DOG"),
		SEARCH_OPEN_SERVICES("STO"),
		SEARCH_UNINVOICED_WORK_ORDERS("NEF"),
		SEARCH_DOCUMENT_FOLDERS("MAP"),
		SEARCH_OFFERS("PRE"),
		SEARCH_OPEN_ORDERS("NAR"),
		SEARCH_OPEN_WORK_ORDERS("ODP"),
		SEARCH_DEBTORS("SAL"),
		SEARCH_OFFICE_DOCUMENTS("PIS"),
		SEARCH_RESERVATIONS("REZ"),
		SEARCH_BERTHS("BTH"),
		SEARCH_BERTHS_RESERVATIONS("BER"),
		SEARCH_TRANSIT_BOATS("TRA"),
		SEARCH_CONTRACT_BOATS("CON"),
		SEARCH_BERTH_OWNERS("BOW"),
		SEARCH_PRIVATE_RENTALS("PRR"),
		SEARCH_OWNER_OCCUPIED("OWO"),
		SEARCH_SUBLEASE_OWNERS("BSU"),
		SEARCH_RENTAL_POOL("RPO"),
		SEARCH_LIVEABOARDS("LIV"),
		SEARCH_OWNER_CONTRACTS_ON_BERTHS("OCO"),
		SEARCH_STATEMENTS_OF_ACCOUNTS("SOA"),
		SEARCH_DEPOSITS("DEP"),
		SEARCH_BOAT_FILES("BTF"),
		SEARCH_OWNER_FILES("OWF");
		
		private final String code;
		
		private QuickSearchType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Scans `values()` in declaration order and compares each code to the input with
		 * `StringUtils.areTrimmedStrEql`. For example, "NEF" fails against UNKNOWN, DOG and STO,
		 * then matches and returns `SEARCH_UNINVOICED_WORK_ORDERS`. If no code matches, it returns
		 * `UNKNOWN` instead of null, so callers can switch on the result without a null check.
		 */
		public static QuickSearchType fromCode(String code) {
			for(QuickSearchType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
	}
}
