/*
 * JPA entity for the SERVICE_COND table, together with enums that turn its stored codes into
 * behaviour on an MStoritve. Each enum's fromCode maps a GROUP_TYPE, LIMIT_VALUE_TYPE or
 * OPERATION_TYPE code to a constant. GroupType derives a grouping key from a service,
 * LimitValueType reads or writes a numeric amount on it, and OperationType combines two amounts.
 * Class-level form annotations describe how each property is edited, and the ValueNameRetrievable
 * methods expose the id, description and internal description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * Only the default form set is declared, and its propertyId values are the constants below. The
 * three code combos bind the value property of NameValueData, the shape that getAvailableTypes
 * builds, and they offer no empty choice. The two checkboxes store Y or N strings.
 */
@Entity
@Table(name = "SERVICE_COND")
@NamedQueries({
	// getAll returns every condition sorted by description. getByServiceCode binds :serviceCode
	// and can return several rows, since nothing in this mapping makes that column unique.
	@NamedQuery(name = ServiceCond.QUERY_NAME_GET_ALL, query = "SELECT s FROM ServiceCond s ORDER BY s.description"),
	@NamedQuery(name = ServiceCond.QUERY_NAME_GET_BY_SERVICE_CODE, query = "SELECT s FROM ServiceCond s WHERE s.serviceCode = :serviceCode")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(
				id = "default", 
				formProperties = {
						@FormProperties(propertyId = ServiceCond.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = ServiceCond.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = ServiceCond.SERVICE_CODE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = ServiceCond.SERVICE_CODE_DETAIL, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
						@FormProperties(propertyId = ServiceCond.LIMIT_VALUE, captionKey = "LIMIT_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = ServiceCond.GROUP_TYPE, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, nullSelectionAllowed = false, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
						@FormProperties(propertyId = ServiceCond.LIMIT_VALUE_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, nullSelectionAllowed = false, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
						@FormProperties(propertyId = ServiceCond.OPERATION_TYPE, captionKey = "OPERATION_NS", fieldType = FieldType.COMBO_BOX, nullSelectionAllowed = false, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId = "value"),
						@FormProperties(propertyId = ServiceCond.NEGATE_SERVICE_VALUE, captionKey = "NEGATE_SERVICE_VALUE", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
						@FormProperties(propertyId = ServiceCond.CHECK_EXISTING_SERVICES, captionKey = "CHECK_EXISTING_SERVICES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
				}
				)
		})
public class ServiceCond implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL = "ServiceCond.getAll";
	public static final String QUERY_NAME_GET_BY_SERVICE_CODE = "ServiceCond.getByServiceCode";
	
	// These names are used as propertyId in the form annotations above. SERVICE_CODE_DETAIL names
	// a transient property, so it can be edited on the form but is not persisted.
	public static final String ID_SERVICE_COND = "idServiceCond";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String GROUP_TYPE = "groupType";
	public static final String OPERATION_TYPE = "operationType";
	public static final String LIMIT_VALUE = "limitValue";
	public static final String LIMIT_VALUE_TYPE = "limitValueType";
	public static final String NEGATE_SERVICE_VALUE = "negateServiceValue";
	public static final String CHECK_EXISTING_SERVICES = "checkExistingServices";
	
	public static final String SERVICE_CODE_DETAIL = "serviceCodeDetail";

	private Long idServiceCond;
	private String description;
	private String internalDescription;
	private String serviceCode;
	private String groupType;
	private String operationType;
	private BigDecimal limitValue;
	private String limitValueType;

	// Maps the GROUP_TYPE code to a function that derives a grouping key from a service; UNKNOWN
	// yields null.
	public static enum GroupType {
		UNKNOWN("", service -> null),
		/**
		 * Groups by the boat id as text; for example, idPlovila 42 gives "42". A service with no
		 * boat id falls back to the literal "B".
		 */
		BOAT("B", service -> {
			if (service.getIdPlovila() != null) {
				return service.getIdPlovila().toString();
			}
			return "B";
		}),
		/**
		 * Same shape as BOAT but keyed on the owner id, with a constant literal returned when the
		 * owner id is null.
		 */
		OWNER("O", service -> {
			if (service.getIdLastnika() != null) {
				return service.getIdLastnika().toString();
			}
			return "B";
		});
		
		private final String code;
		private final Function<MStoritve, String> groupSupplier;
		
		private GroupType(String code, Function<MStoritve, String> groupSupplier) {
			this.code = code;
			this.groupSupplier = groupSupplier;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in order and compares code with each one's code through
		 * StringUtils.areTrimmedStrEql. Anything unmatched returns UNKNOWN, so callers never get
		 * null.
		 */
		public static GroupType fromCode(String code) {
			for (GroupType type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		
		/**
		 * Builds a new list on each call containing only BOAT and OWNER, each paired with its
		 * code. UNKNOWN is left out, so the form offers only real codes.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(BOAT.name(), BOAT.getCode()));
			availableTypes.add(new NameValueData(OWNER.name(), OWNER.getCode()));
			return availableTypes;
		}
		
		public String getGroup(MStoritve service) {
			return groupSupplier.apply(service);
		}
	}
	
	// Maps LIMIT_VALUE_TYPE to a reader and a writer for a service's amount. QUANTITY reads and
	// writes kolicina through method references. UNKNOWN reads zero, and when updating it ignores
	// the given value and sets kolicina to zero.
	public static enum LimitValueType {
		UNKNOWN("", service -> BigDecimal.ZERO, (service, value) -> service.setKolicina(BigDecimal.ZERO)),
		QUANTITY("Q", MStoritve::getKolicina, MStoritve::setKolicina);
		
		private final String code;
		private final Function<MStoritve, BigDecimal> valueFunction;
		private final ServiceUpdater serviceUpdater;
		
		private LimitValueType(String code, Function<MStoritve, BigDecimal> valueFunction, ServiceUpdater serviceUpdater) {
			this.code = code;
			this.valueFunction = valueFunction;
			this.serviceUpdater = serviceUpdater;
		}

		public String getCode() {
			return code;
		}
		
		public static LimitValueType fromCode(String code) {
			for (LimitValueType type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(QUANTITY.name(), QUANTITY.getCode()));
			return availableTypes;
		}

		public BigDecimal getValue(MStoritve service) {
			return valueFunction.apply(service);
		}
		
		/**
		 * Example: QUANTITY.updateService(s, 5) calls s.setKolicina(5), whereas
		 * UNKNOWN.updateService(s, 5) sets kolicina to 0.
		 */
		public void updateService(MStoritve service, BigDecimal value) {
			serviceUpdater.apply(service, value);
		}
	}

	// Combines two amounts, and argument order matters: UNKNOWN returns the second argument
	// unchanged, while SUM computes v.add(value).
	@FunctionalInterface
	public interface OperationHandler {
		public BigDecimal apply(BigDecimal value, BigDecimal v);
	}
	
	public static enum OperationType {
		UNKNOWN("", (value, v) -> v),
		/**
		 * Example: SUM.addValue(2, 3) returns 5, while UNKNOWN.addValue(2, 3) returns 3. With SUM,
		 * a null in either argument throws NullPointerException; UNKNOWN passes a null v straight
		 * through.
		 */
		SUM("S", (value, v) -> v.add(value));

		private final String code;
		private final OperationHandler operationHandler;

		private OperationType(String code, OperationHandler operationHandler) {
			this.code = code;
			this.operationHandler = operationHandler;
		}
		
		public String getCode() {
			return code;
		}
		
		public static OperationType fromCode(String code) {
			for (OperationType type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(SUM.name(), SUM.getCode()));
			return availableTypes;
		}
		
		public BigDecimal addValue(BigDecimal value, BigDecimal v) {
			return operationHandler.apply(value, v);
		}
	}
	
	// Two-argument setter shape that fits MStoritve::setKolicina, since a Function cannot take the
	// value to write; the UNKNOWN zeroing lambda fits it as well.
	@FunctionalInterface
	public interface ServiceUpdater {
		public void apply(MStoritve service, BigDecimal v);
	}
	
	// Starts as YesNoKey.NO's English value, so a new condition is not negated until this is set.
	// getIsNegateServiceValue reads it back as a boolean through YesNoKey.isEngYes.
	private String negateServiceValue = YesNoKey.NO.engVal();

	private String checkExistingServices;
	
	private String serviceCodeDetail;
	
	// Working lists with @Transient getters, so they are never persisted. They start null and stay
	// null until a caller sets them.
	private List<ServiceFeeDetail> services;

	private List<MNnstomar> serviceCodes;

	public ServiceCond() {
		super();
	}
	
	// The key is drawn from SERVICE_COND_SEQ one value at a time. Because @Id sits on this getter,
	// the provider uses property access for the whole entity, so every other getter is mapped
	// unless it is marked @Transient.
	@Id
	@SequenceGenerator(name = "SERVICE_COND_IDSERVICECOND_GENERATOR", sequenceName = "SERVICE_COND_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVICE_COND_IDSERVICECOND_GENERATOR")
	@Column(name = "ID_SERVICE_COND")
	public Long getIdServiceCond() {
		return idServiceCond;
	}

	public void setIdServiceCond(Long idServiceCond) {
		this.idServiceCond = idServiceCond;
	}

	// With no @Column, description maps to a column named after the property; it also orders
	// getAll and is returned by getName.
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	@Column(name = "GROUP_TYPE")
	public String getGroupType() {
		return groupType;
	}
	
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	
	@Column(name = "OPERATION_TYPE")
	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	@Column(name = "NEGATE_SERVICE_VALUE")
	public String getNegateServiceValue() {
		return negateServiceValue;
	}
	
	public void setNegateServiceValue(String negateServiceValue) {
		this.negateServiceValue = negateServiceValue;
	}
	
	@Column(name = "LIMIT_VALUE")
	public BigDecimal getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(BigDecimal limitValue) {
		this.limitValue = limitValue;
	}

	@Column(name = "LIMIT_VALUE_TYPE")
	public String getLimitValueType() {
		return limitValueType;
	}

	public void setLimitValueType(String limitValueType) {
		this.limitValueType = limitValueType;
	}

	@Column(name = "CHECK_EXISTING_SERVICES")
	public String getCheckExistingServices() {
		return checkExistingServices;
	}

	public void setCheckExistingServices(String checkExistingServices) {
		this.checkExistingServices = checkExistingServices;
	}
	
	@Transient
	public String getServiceCodeDetail() {
		return serviceCodeDetail;
	}
	
	public void setServiceCodeDetail(String serviceCodeDetail) {
		this.serviceCodeDetail = serviceCodeDetail;
	}
	
	@Transient
	public List<ServiceFeeDetail> getServices() {
		return services;
	}
	
	public void setServices(List<ServiceFeeDetail> services) {
		this.services = services;
	}

	@Transient
	public List<MNnstomar> getServiceCodes() {
		return serviceCodes;
	}
	
	public void setServiceCodes(List<MNnstomar> serviceCodes) {
		this.serviceCodes = serviceCodes;
	}

	// Marked @Transient because, under property access, this getter would otherwise be treated as
	// a persistent property with no matching column.
	@Transient
	public boolean getIsNegateServiceValue() {
		return YesNoKey.isEngYes(negateServiceValue);
	}
	
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idServiceCond);
	}
	
	
	// The three ValueNameRetrievable methods are @Transient for the same reason: they only
	// re-expose existing state and must not become extra mapped properties.
	@Transient
	@Override
	public Object getValue() {
		return idServiceCond;
	}
	
	@Transient
	@Override
	public String getName() {
		return description;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return internalDescription;
	}
	
}
