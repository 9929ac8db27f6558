/*
 * Maps one S_LOKACIJE row, keyed by a string code. The row holds a display name, an internal
 * description, a numeric link to an Nnlocation, an optional idCentral naming another location's
 * code, a start date, a closure sort number, and Y/N flags for central and selectable. The named
 * queries fetch locations per Nnlocation sorted by name, a set of locations by code list, all
 * locations in closure order, and only those that are their own central or have none.
 * WarehouseMethodType is a nested code enum with its own option list; no field of this entity
 * holds it.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * In the default form the central-warehouse combo lists SLokacije rows by idLokacija, so idCentral
 * holds another location's code. The CENTRAL and SELECTABLE check boxes store "Y" when ticked and
 * "N" otherwise.
 */
@Entity
@Table(name = "S_LOKACIJE")
@NamedQueries({
	// The central-closure query keeps a location whose idCentral is null or equal to its own code.
	// With A pointing to A, B pointing to A and C having none, A and C are returned and B is not.
	@NamedQuery(name=SLokacije.QUERY_NAME_GET_ALL_BY_NNLOCATION_ID, query = "SELECT S FROM SLokacije S "
			+ "WHERE S.nnlocationId = :nnlocationId ORDER BY S.naziv ASC"),
	@NamedQuery(name=SLokacije.QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_LIST, query = "SELECT S FROM SLokacije S "
			+ "WHERE S.idLokacija IN :idLokacijaList"),
	@NamedQuery(name=SLokacije.QUERY_NAME_GET_ALL_FOR_CLOSURE, query = "SELECT S FROM SLokacije S "
			+ "ORDER BY S.sortConclude"),
	@NamedQuery(name=SLokacije.QUERY_NAME_GET_ALL_FOR_CENTRAL_CLOSURE, query = "SELECT S FROM SLokacije S "
			+ "WHERE S.idCentral IS NULL OR S.idCentral=S.idLokacija "
			+ "ORDER BY S.sortConclude")
})
@FormPropertiesSets(
	formPropertiesSets = { 
		@FormPropertiesSet(id="default", formProperties = {
			@FormProperties(propertyId = SLokacije.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
					fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, 
					beanIdClass = Long.class, beanPropertyId="id"),
			@FormProperties(propertyId = SLokacije.ID_LOKACIJA, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SLokacije.NAZIV, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SLokacije.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SLokacije.START_DATE, captionKey = "START_DATE", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = SLokacije.SORT_CONCLUDE, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = SLokacije.ID_CENTRAL, captionKey = "CENTRAL_WAREHOUSE", 
					fieldType = FieldType.COMBO_BOX, beanClass = SLokacije.class, 
					beanIdClass = String.class, beanPropertyId="idLokacija"),
			@FormProperties(propertyId = SLokacije.CENTRAL, captionKey = "CENTRAL_WAREHOUSE", 
					fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
			@FormProperties(propertyId = SLokacije.SELECTABLE, captionKey = "ENABLE_SELECTION", 
					fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
		}),
	}
)
public class SLokacije implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	// Names passed to the entity manager; each must match a name attribute in @NamedQueries above.
	public static final String QUERY_NAME_GET_ALL_BY_NNLOCATION_ID = "SLokacije.getAllByNnlocationId";
	public static final String QUERY_NAME_GET_ALL_BY_ID_LOKACIJA_LIST = "SLokacije.getAllByIdLokacijaList";
	public static final String QUERY_NAME_GET_ALL_FOR_CENTRAL_CLOSURE = "SLokacije.getAllForCentralClosure";
	public static final String QUERY_NAME_GET_ALL_FOR_CLOSURE  = "SLokacije.getAllForClosure";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String KONSIGNACIJA = "konsignacija";
	public static final String NAZIV = "naziv";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_CENTRAL = "idCentral";
	public static final String CENTRAL = "central";
	public static final String SELECTABLE = "selectable";
	public static final String START_DATE = "startDate";
	public static final String SORT_CONCLUDE = "sortConclude";

	// Each code is stored as a plain string equal to its constant's name.
	public enum WarehouseMethodType {
		UNKNOWN("UNKNOWN"),
		POPNAB("POPNAB"),
		ZADNAB("ZADNAB"),
		FIFO("FIFO"),
		LIFO("LIFO"),
		HIFO("HIFO"),
		LWIFO("LWIFO");
		
		private final String code;
		
		private WarehouseMethodType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Only FIFO, ZADNAB and POPNAB have predicates; LIFO, HIFO and LWIFO can be told apart
		 * only by comparing constants.
		 */
		public boolean isFifo() {
			if(this == WarehouseMethodType.FIFO) {
				return true;
			}else {
				return false;
			}
		}
		
		public boolean isLastPurchasePrice() {
			if(this == WarehouseMethodType.ZADNAB) {
				return true;
			}else {
				return false;
			}
		}
		
		public boolean isAveragePrice() {
			if(this == WarehouseMethodType.POPNAB) {
				return true;
			}else {
				return false;
			}
		}
		
		/**
		 * Unlike InventoryStatus.fromCode, a code that matches no constant, such as "AVG", maps to
		 * UNKNOWN here.
		 */
		public static WarehouseMethodType fromCode(String code) {
			for(WarehouseMethodType type : WarehouseMethodType.values()) {
				if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return WarehouseMethodType.UNKNOWN;
		}

		/**
		 * Labels are fixed English text rather than translation keys, and UNKNOWN is not offered,
		 * so picking from this list always yields one of the six other codes.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData("Average purchase price", WarehouseMethodType.POPNAB.getCode()));
			availableTypes.add(new NameValueData("Last purchase price", WarehouseMethodType.ZADNAB.getCode()));
			availableTypes.add(new NameValueData("Fifo", WarehouseMethodType.FIFO.getCode()));
			availableTypes.add(new NameValueData("Lifo", WarehouseMethodType.LIFO.getCode()));
			availableTypes.add(new NameValueData("Hifo", WarehouseMethodType.HIFO.getCode()));
			availableTypes.add(new NameValueData("LWifo", WarehouseMethodType.LWIFO.getCode()));
			return availableTypes;
		}
	}
	
	private String idLokacija;
	private String interniOpis;
	private String konsignacija;
	private String naziv;
	private Long nnlocationId;
	private String idCentral;
	private String central;
	private String selectable;
	private LocalDate startDate;
	private Long sortConclude;
	
	@Id
	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	@Column(name = "INTERNI_OPIS")
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	public String getKonsignacija() {
		return konsignacija;
	}

	public void setKonsignacija(String konsignacija) {
		this.konsignacija = konsignacija;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "ID_CENTRAL")
	public String getIdCentral() {
		return idCentral;
	}
	
	public void setIdCentral(String idCentral) {
		this.idCentral = idCentral;
	}

	@Column(name = "SELECTABLE")
	public String getSelectable() {
		return selectable;
	}

	public void setSelectable(String selectable) {
		this.selectable = selectable;
	}
	
	@Column(name = "START_DATE")
	public LocalDate getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	// Sort key for both closure queries, which order by it ascending.
	@Column(name = "SORT_CONCLUDE")
	public Long getSortConclude() {
		return sortConclude;
	}

	public void setSortConclude(Long sortConclude) {
		this.sortConclude = sortConclude;
	}
	
	@Column(name = "CENTRAL")
	public String getCentral() {
		return central;
	}

	public void setCentral(String central) {
		this.central = central;
	}

	// The interface exposes the code as value, naziv as name and interniOpis as internal
	// description.
	@Transient
	@Override
	public Object getValue() {
		return idLokacija;
	}

	@Transient
	@Override
	public String getName() {
		return naziv;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}
	
	// Returns interniOpis only when the locale equals the en_GB locale exactly; en_US, any other
	// locale, or null gets naziv.
	@Transient
	public String getDescriptionByLocale(Locale locale) {
		if(locale != null && locale.equals(BaseLocaleID.en_GB.getLocale())) {
			return interniOpis;
		}
		return naziv;
	}
}
