/*
 * Maps one row of SERVICE_TEMPLATE to a JPA entity and describes how its edit form is built. The
 * three named queries return a service group template's active rows, ordered by sort and then id,
 * optionally narrowed to rows with insertQuantity set to 'Y' or to rows linked to one other
 * template. The form annotations bind each field to a property name constant, so the constants and
 * the getter names must stay in step. Two nested enums translate the stored status number and
 * instruction code into typed values, and InstructionType also supplies the choices for the
 * instruction combo box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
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
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.payment.utils.StringUtils;

@Entity
@Table(name="SERVICE_TEMPLATE")
@NamedQueries({
	// Each query keeps only rows with status > 0. With the Status codes below, ACTIVE (1) passes,
	// while DELETED (-1) and UNKNOWN (-10) are filtered out. Ties on sort fall back to id, which
	// keeps the order stable.
	@NamedQuery(name=ServiceTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SERVICE_GROUP_TEMPLATE,
			query="SELECT S FROM ServiceTemplate S WHERE "
					+ "S.idServiceGroupTemplate = :idServiceGroupTemplate AND S.status > 0 ORDER BY S.sort, S.id ASC"),
	@NamedQuery(name=ServiceTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SERVICE_GROUP_TEMPLATE_AND_INSERT_QUANTITY,
			query="SELECT S FROM ServiceTemplate S WHERE "
					+ "S.idServiceGroupTemplate = :idServiceGroupTemplate AND S.insertQuantity = 'Y' AND S.status > 0 ORDER BY S.sort, S.id ASC"),
	@NamedQuery(name=ServiceTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SERVICE_GROUP_TEMPLATE_AND_ID_LINK,
			query="SELECT S FROM ServiceTemplate S WHERE "
					+ "S.idServiceGroupTemplate = :idServiceGroupTemplate AND S.idServiceTemplateLink = :idServiceTemplateLink AND S.status > 0"
					+ " ORDER BY S.sort, S.id ASC")
	})
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id="default",formProperties={
						@FormProperties(propertyId=ServiceTemplate.NAME, captionKey="NAME_NS", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId=ServiceTemplate.SERVICE, captionKey="SERVICE_NS", fieldType=FieldType.COMBO_BOX,
								beanClass=MNnstomar.class, beanIdClass=String.class, beanPropertyId="sifra"),
						@FormProperties(propertyId=ServiceTemplate.CATEGORY, captionKey="CATEGORY_NS", fieldType=FieldType.COMBO_BOX,
								beanClass=MNnkateg.class, beanIdClass=String.class, beanPropertyId="sifra"),
						@FormProperties(propertyId=ServiceTemplate.TIME_CATEGORY, captionKey="TIME_CATEGORY", fieldType=FieldType.COMBO_BOX,
								beanClass=MNnkateg.class, beanIdClass=String.class, beanPropertyId="sifra"),
						@FormProperties(propertyId=ServiceTemplate.DATE_FROM, captionKey="DATE_FROM", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId=ServiceTemplate.DATE_TO, captionKey="DATE_TO", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId=ServiceTemplate.QUANTITY, captionKey="QUANTITY_NS", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId=ServiceTemplate.SORT, captionKey="SORT_NS", fieldType=FieldType.TEXT_FIELD),
						@FormProperties(propertyId=ServiceTemplate.USER_COMMENT, captionKey="USER_COMMENT", fieldType=FieldType.TEXT_AREA),
						@FormProperties(propertyId=ServiceTemplate.ID_SERVICE_TEMPLATE_BUILD, captionKey="SERVICE_TEMPLATE_BUILD_CAPTION", fieldType=FieldType.COMBO_BOX,
								beanClass=ServiceTemplateBuild.class, beanIdClass=Long.class, beanPropertyId="id"),
						@FormProperties(propertyId=ServiceTemplate.OVERWRITE_PARAM, captionKey="OVERWRITE_PARAMETER_VALUES", fieldType=FieldType.CHECK_BOX,
								checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId=ServiceTemplate.SERVICE_FORM, captionKey="SHOW_SERVICE_FORM", fieldType=FieldType.CHECK_BOX,
								checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId=ServiceTemplate.GENERATE_INSTRUCTION, captionKey="INSTRUCTION_NS", fieldType=FieldType.COMBO_BOX,
								beanClass=NameValueData.class, beanIdClass=String.class, beanPropertyId="value"),
						@FormProperties(propertyId=ServiceTemplate.ID_SERVICE_TEMPLATE_LINK,
								captionKey="LINK_NS", captionKey1="SERVICE_NS", fieldType=FieldType.COMBO_BOX,
								beanClass=ServiceTemplate.class, beanIdClass=Long.class, beanPropertyId=ServiceTemplate.ID),
						@FormProperties(propertyId=ServiceTemplate.INSERT_QUANTITY,
								captionKey="QUANTITY_NS", captionKey1="INSERT_V", fieldType=FieldType.CHECK_BOX,
								checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y", "N"}),
						@FormProperties(propertyId=ServiceTemplate.MAX_QUANTITY,
								captionKey="MAX_V", captionKey1="QUANTITY_NS", fieldType=FieldType.TEXT_FIELD),
		})
})
public class ServiceTemplate implements Serializable, ValueNameRetrievable {

	// Changing this value makes previously serialized instances fail to deserialize.
	private static final long serialVersionUID = 1L;

	// These values must equal the name attributes of the @NamedQuery entries above, since lookups
	// by query name use these strings.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SERVICE_GROUP_TEMPLATE = "ServiceTemplate.getAllActiveByIdServiceGroupTemplate";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SERVICE_GROUP_TEMPLATE_AND_INSERT_QUANTITY = "ServiceTemplate.getAllActiveByIdServiceGroupTemplateAndInsertQuantity";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SERVICE_GROUP_TEMPLATE_AND_ID_LINK = "ServiceTemplate.getAllActiveByIdServiceGroupTemplateAndIdLink";
	// Each value must equal the JavaBean property name of its getter, for example
	// "idServiceTemplateLink" for getIdServiceTemplateLink. The form annotations and the ID bean
	// property id resolve properties by these strings, so renaming a getter alone breaks that
	// binding.
	public static final String ID = "id";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_WORK_ORDER_TEMPLATE = "idWorkOrderTemplate";
	public static final String SERVICE = "service";
	public static final String STATUS = "status";
	public static final String QUANTITY = "quantity";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String CATEGORY = "category";
	public static final String TIME_CATEGORY = "timeCategory";
	public static final String USER_COMMENT = "userComment";
	public static final String ID_SERVICE_TEMPLATE_BUILD = "idServiceTemplateBuild";
	public static final String NAME = "name";
	public static final String SERVICE_FORM = "serviceForm";
	public static final String OVERWRITE_PARAM = "overwriteParam";
	public static final String SORT = "sort";
	public static final String GENERATE_INSTRUCTION = "generateInstruction";
	public static final String INSERT_QUANTITY = "insertQuantity";
	public static final String MAX_QUANTITY = "maxQuantity";
	public static final String ID_SERVICE_TEMPLATE_LINK = "idServiceTemplateLink";
	public static final String SERVICE_FILTER = "serviceFilter";

	// Backing fields only; because access goes through the properties, JPA reads and writes them
	// through the getters and setters.
	private Long id;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	// The date range is kept as plain strings and edited in text fields, so the entity does no
	// date parsing or validation.
	private String dateFrom;
	private String dateTo;
	private Long idWorkOrderTemplate;
	private String service;
	// Holds one of the Status codes; Status.fromCode turns any other value into UNKNOWN.
	private Long status;
	private BigDecimal quantity;
	private String userChanged;
	private String userCreated;
	private Long idServiceGroupTemplate;
	private String category;
	private String timeCategory;
	private String userComment;
	private Long idServiceTemplateBuild;
	private String name;
	// serviceForm, overwriteParam and insertQuantity hold "Y" or "N", which the form's check boxes
	// write through checkBoxTrueAndFalseValue.
	private String serviceForm;
	private String overwriteParam;
	private Integer sort;
	// Stores an InstructionType code such as "IQ" or "DQ", picked from getAvailableTypes in the
	// form.
	private String generateInstruction;
	private String insertQuantity;
	private BigDecimal maxQuantity;
	// Id of another ServiceTemplate; the form offers ServiceTemplate rows keyed by their id, and
	// the third named query filters on this value.
	private Long idServiceTemplateLink;
	// Not mapped to any column, so it is lost whenever the entity is reloaded.
	private Long serviceFilter;

	// JPA needs a no-argument constructor to create instances when loading rows.
	public ServiceTemplate() {
		//empty constructor for internal needs
	}

	// An allocationSize of 1 means each persisted row takes the next value from
	// SERVICE_TEMPLATE_SEQ, with no ids reserved ahead in memory. No @Column is given, so the
	// column defaults to the property name.
	@Id
	@SequenceGenerator(name="SERVICE_TEMPLATE_ID_GENERATOR", sequenceName="SERVICE_TEMPLATE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SERVICE_TEMPLATE_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name="DATE_FROM")
	public String getDateFrom() {
		return dateFrom;
	}
	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public String getDateTo() {
		return dateTo;
	}
	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="ID_WORK_ORDER_TEMPLATE")
	public Long getIdWorkOrderTemplate() {
		return idWorkOrderTemplate;
	}
	public void setIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}

	// The quotes make SERVICE a delimited identifier in the generated SQL, and CATEGORY below is
	// quoted the same way.
	@Column(name="\"SERVICE\"")
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}

	@Column(name="STATUS")
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name="QUANTITY")
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name="ID_SERVICE_GROUP_TEMPLATE")
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}
	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	@Column(name="\"CATEGORY\"")
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	@Column(name="TIME_CATEGORY")
	public String getTimeCategory() {
		return timeCategory;
	}
	public void setTimeCategory(String timeCategory) {
		this.timeCategory = timeCategory;
	}

	@Column(name="USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name="ID_SERVICE_TEMPLATE_BUILD")
	public Long getIdServiceTemplateBuild() {
		return idServiceTemplateBuild;
	}
	public void setIdServiceTemplateBuild(Long idServiceTemplateBuild) {
		this.idServiceTemplateBuild = idServiceTemplateBuild;
	}

	// @Override shows that getName also fulfils an implemented interface, while @Column keeps it a
	// mapped property.
	@Override
	@Column(name="NAME")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Column(name="SERVICE_FORM")
	public String getServiceForm() {
		return serviceForm;
	}
	public void setServiceForm(String serviceForm) {
		this.serviceForm = serviceForm;
	}

	@Column(name="OVERWRITE_PARAM")
	public String getOverwriteParam() {
		return overwriteParam;
	}
	public void setOverwriteParam(String overwriteParam) {
		this.overwriteParam = overwriteParam;
	}

	@Column(name="SORT")
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Column(name="GENERATE_INSTRUCTION")
	public String getGenerateInstruction() {
		return generateInstruction;
	}
	public void setGenerateInstruction(String generateInstruction) {
		this.generateInstruction = generateInstruction;
	}

	@Column(name="INSERT_QUANTITY")
	public String getInsertQuantity() {
		return insertQuantity;
	}
	public void setInsertQuantity(String insertQuantity) {
		this.insertQuantity = insertQuantity;
	}

	@Column(name="MAX_QUANTITY")
	public BigDecimal getMaxQuantity() {
		return maxQuantity;
	}
	public void setMaxQuantity(BigDecimal maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	@Column(name="ID_SERVICE_TEMPLATE_LINK")
	public Long getIdServiceTemplateLink() {
		return idServiceTemplateLink;
	}
	public void setIdServiceTemplateLink(Long idServiceTemplateLink) {
		this.idServiceTemplateLink = idServiceTemplateLink;
	}

	// @Transient is required here and on the derived getters below; otherwise property access
	// would try to map them to columns.
	@Transient
	public Long getServiceFilter() {
		return serviceFilter;
	}
	public void setServiceFilter(Long serviceFilter) {
		this.serviceFilter = serviceFilter;
	}

	// Compares the stored flag with YesNoKey.YES.engVal(), after passing it through
	// StringUtils.emptyIfNull.
	@Transient
	public boolean isInsertQuantityChecked() {
		return StringUtils.emptyIfNull(insertQuantity).equals(YesNoKey.YES.engVal());
	}

	// getValue and getInternalDesc expose the id and name as the value/name pair of
	// ValueNameRetrievable.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

	// Maps the numeric STATUS column to constants; only positive codes count as active in the
	// named queries.
	public enum Status {
		UNKNOWN(-10L),
		ACTIVE(1L),
		DELETED(-1L);

		private final Long code;

		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		/**
		 * Returns the first constant whose code matches, compared with NumberUtils.isEqualTo. For
		 * example, 1 gives ACTIVE and 5 falls through to UNKNOWN; -10 also gives UNKNOWN, but
		 * through a real match.
		 */
		public static Status fromCode(Long code) {
			for (Status type : values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// Maps the GENERATE_INSTRUCTION string codes to constants.
	public enum InstructionType {
		UNKNOWN("UNKNOWN"),
		INSERT_QUANTITY("IQ"),
		DISTRIBUTE_QUANTITY("DQ");

		private final String code;

		private InstructionType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isDistributeQuantity() {
			if (this == InstructionType.DISTRIBUTE_QUANTITY) {
				return true;
			}
			return false;
		}

		/**
		 * Compares with StringUtils.areTrimmedStrEql against each code in declaration order. For
		 * example, "DQ" gives DISTRIBUTE_QUANTITY and "XX" gives UNKNOWN.
		 */
		public static InstructionType fromCode(String code) {
			for (InstructionType type : values()) {
				if (StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Builds a new list on every call, holding only INSERT_QUANTITY and DISTRIBUTE_QUANTITY,
		 * so UNKNOWN is never offered. Each entry pairs the constant's name with its code, and the
		 * instruction combo box binds NameValueData by its value property.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(InstructionType.INSERT_QUANTITY.name(), InstructionType.INSERT_QUANTITY.getCode()));
			availableTypes.add(new NameValueData(InstructionType.DISTRIBUTE_QUANTITY.name(), InstructionType.DISTRIBUTE_QUANTITY.getCode()));
			return availableTypes;
		}
	}
}
