/*
 * Maps a worker record with cost and sales hourly prices, a working hours limit, a location, a
 * worker type code and linked user names, and declares through annotations how its properties
 * appear in a table and an edit form. The primary key is the string code sifra, while the numeric
 * id comes from a sequence and is what the named query filters on. Property constants link the
 * annotations to getters. The nested WorkerType enum supplies both the code stored in type and the
 * translated choices offered for it. Several getters are @Transient and hold values that are never
 * saved.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@NamedQueries({
	// Looks up rows by the numeric id property rather than by the primary key sifra, so the :id
	// parameter is bound with a Long.
	@NamedQuery(name = Nndelavc.QUERY_NAME_GET_ALL_BY_ID, query = "SELECT D FROM Nndelavc D WHERE D.id = :id")
})
@TablePropertiesSets(
        tablePropertiesSets = 
        @TablePropertiesSet(id = "default",
                            tableProperties = {
                            		@TableProperties(propertyId = Nndelavc.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
                            		@TableProperties(propertyId = Nndelavc.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20),
                            		@TableProperties(propertyId = Nndelavc.PRICE, captionKey = "COST_PRICE_PER_HOUR", position = 30),
                            		@TableProperties(propertyId = Nndelavc.SELL_PRICE, captionKey = "SALES_PRICE_PER_HOUR", position = 40),
                            		@TableProperties(propertyId = Nndelavc.MAX_WORK_HOURS, captionKey = "MAX_WORKING_HOURS", position = 50)
                            }))
@FormPropertiesSets(
		formPropertiesSets = 
		@FormPropertiesSet(id = "default",
		formProperties = {
				@FormProperties(propertyId = Nndelavc.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
						fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Nndelavc.TYPE, captionKey = "TYPE_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = Nndelavc.SIFRA, captionKey = "CODE_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nndelavc.OPIS, captionKey = "DESCRIPTION_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nndelavc.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nndelavc.PRICE, captionKey = "COST_PRICE_PER_HOUR",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nndelavc.SELL_PRICE, captionKey = "SALES_PRICE_PER_HOUR",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nndelavc.MAX_WORK_HOURS, captionKey = "MAX_WORKING_HOURS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nndelavc.NUSER, captionKey = "USER_NS", 
						fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
				@FormProperties(propertyId = Nndelavc.MANAGER, captionKey = "MANAGER_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
				@FormProperties(propertyId = Nndelavc.ACT, captionKey = "ACTIVE_A_1SM",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = Nndelavc.OWNER, captionKey = "OWNER_NS",
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nndelavc.WORK_TYPE, captionKey = "WORK_TYPE_NS",
						fieldType = FieldType.COMBO_BOX, beanClass = Tipservis.class, beanIdClass = String.class, beanPropertyId = "sifra")
		}))
public class Nndelavc implements Serializable,ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Referenced by the @NamedQuery annotation itself, so the declaration and any lookup share one
	// string.
	public static final String QUERY_NAME_GET_ALL_BY_ID = "Nndelavc.getAllById";
	
	// Each constant equals the bean property name of its getter and serves as the propertyId in
	// the table and form annotations, so the two must change together.
	public static final String SIFRA = "sifra";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String PRICE = "price";
	public static final String SELL_PRICE = "sellPrice";
	public static final String ACT = "act";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String TYPE = "type";
	public static final String NUSER = "nuser";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String MAX_WORK_HOURS = "maxWorkHours";
	public static final String MANAGER = "manager";
	public static final String OWNER = "owner";
	public static final String WORK_TYPE = "workType";
	
	private Long id;
	private String sifra;
	private String interniOpis;
	private String opis;
	private BigDecimal price;
	private BigDecimal sellPrice;
	// Held as the strings "Y" or "N", which the form check box maps to checked and unchecked.
	private String act;
	private Long nnlocationId;
	// Holds a WorkerType code, 1 for internal and 2 for external; WorkerType.fromCode turns it
	// back into the enum.
	private Long type;
	private String nuser;
	private Long idLastnika;
	private BigDecimal maxWorkHours;
	private String manager;
	// Boxed, so it may be null as well as true or false, and it is never persisted.
	private Boolean locationCanBeEmpty;
	private String owner;
	private String workType;
	private List<Tipservis> workTypes;
	
	public enum WorkerType {
    	
		UNKNOWN(0L),
		INTERNAL(1L),
    	EXTERNAL(2L);
    	
    	private final Long code;

		private WorkerType(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
    	
		/**
		 * Returns the first constant in declaration order whose code equals the argument, or
		 * UNKNOWN when nothing matches; for example 2 gives EXTERNAL and 5 gives UNKNOWN.
		 */
		public static WorkerType fromCode(Long code) {
			for(WorkerType type : values()){
				if(NumberUtils.isEqualTo(type.getCode(), code)){
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds the combo box choices for the type field: two entries, each pairing a translated
		 * caption with code 1 or 2, in that order. UNKNOWN is left out so it cannot be picked, and
		 * a new list is built on every call.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("INTERNAL_A_1PM"), INTERNAL.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("EXTERNAL_A_1PM"), EXTERNAL.getCode()));
			return availableTypes;
		}
		
    }
	
	// This numeric column backs the named query, while the entity's primary key is sifra, declared
	// on getSifra below.
	@SequenceGenerator(name = "NNDELAVC_ID_GENERATOR", sequenceName = "NNDELAVC_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNDELAVC_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// As the @Id, sifra must be set before persisting and identifies the row for finds and merges;
	// it is also what getValue returns.
	@Id
	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	@Column(name = "INTERNI_OPIS")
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

	@Column(name = "PRICE")
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Column(name = "SELL_PRICE")
	public BigDecimal getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(BigDecimal sellPrice) {
		this.sellPrice = sellPrice;
	}

	@Column(name = "ACT")
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "TYPE")
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	@Column(name = "NUSER")
	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name = "MAX_WORK_HOURS")
	public BigDecimal getMaxWorkHours() {
		return maxWorkHours;
	}

	public void setMaxWorkHours(BigDecimal maxWorkHours) {
		this.maxWorkHours = maxWorkHours;
	}
	
	@Column(name = "MANAGER")
	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// owner and workType appear as form fields but are @Transient, so values entered for them are
	// not saved with the entity.
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Transient
	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	// Holds Tipservis objects kept only in memory alongside the single transient workType code.
	@Transient
	public List<Tipservis> getWorkTypes() {
		return workTypes;
	}

	public void setWorkTypes(List<Tipservis> workTypes) {
		this.workTypes = workTypes;
	}

	// Returns sifra rather than the sequence id as the interface value, so items are identified by
	// their code, while opis and interniOpis serve as name and internal description.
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

}
