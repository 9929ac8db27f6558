/*
 * Persists one assistance record in the ASSISTANCE table through JPA property access, since the
 * mapping annotations sit on the getters. Besides columns for date, type, status, comment,
 * location, menu order and the idLastnika and idPlovila references, it carries two flags that are
 * never stored and a nested enum of percent-wrapped codes. The status column holds an
 * AssistanceStatus id, and getStatusType turns it into the shared AssistanceStatus.Status enum.
 * The form annotation describes an edit form whose two combo boxes are backed by Nnassistance and
 * AssistanceStatus beans.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.utils.LocalDateTimeAdapter;

/**
 * The default form set lists four fields in this order. Each propertyId must equal a getter's
 * property name. beanPropertyId, together with beanIdClass Long, names the bean property whose
 * Long value pairs with the stored assistanceType or status.
 */
@Entity
@Table(name="ASSISTANCE")
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Assistance.ASSISTANCE_DATE,  captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD,
						dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = Assistance.ASSISTANCE_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnassistance.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = Assistance.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = AssistanceStatus.class, beanIdClass = Long.class, beanPropertyId = AssistanceStatus.ID_ASSISTANCE_STATUS),
				@FormProperties(propertyId = Assistance.ASSISTANCE_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA)
		}),
})
public class Assistance implements Serializable {
	private static final long serialVersionUID = 1L;

	// These property-name strings must match the JavaBean name of their getter; for example,
	// getIdLastnika gives idLastnika. Otherwise a lookup by name will not resolve to the property.
	public static final String ID = "id";
	public static final String ASSISTANCE_COMMENT = "assistanceComment";
	public static final String ASSISTANCE_DATE = "assistanceDate";
	public static final String ASSISTANCE_TYPE = "assistanceType";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String STATUS = "status";
	public static final String ID_MENU_ORDER = "idMenuOrder";

	private Long id;
	private String assistanceComment;
	private LocalDateTime assistanceDate;
	private Long assistanceType;
	private Long idLastnika;
	private Long idPlovila;
	private String data;
	private Long nnlocationId;
	private Long status;

	// Each code is the constant's own name wrapped in percent signs. Changing one changes the text
	// that getAvailableTypes offers.
	public static enum AssistanceInstructionTag {
		ASSISTANCE_TYPE_DESCRIPTION("%ASSISTANCE_TYPE_DESCRIPTION%"),
		ASSISTANCE_STATUS_DESCRIPTION("%ASSISTANCE_STATUS_DESCRIPTION%"),
		ASSISTANCE_DATE("%ASSISTANCE_DATE%"),
		ASSISTANCE_TIME("%ASSISTANCE_TIME%"),
		ASSISTANCE_COMMENT("%ASSISTANCE_COMMENT%");

		private final String code;

		private AssistanceInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Builds a new list in declaration order, using each code as both name and value; for
		 * example, the first entry pairs %ASSISTANCE_TYPE_DESCRIPTION% with itself.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for (AssistanceInstructionTag type : values()) {
				types.add(new NameValueData(type.getCode(), type.getCode()));
			}
			return types;
		}

	}

	// These flags are not persisted because their getters are @Transient. An entity loaded from
	// the database starts with these initializer values, notifications on and confirmation off,
	// whatever was set before saving.
	private boolean sendNotifications = true;
	private boolean dalboraConfirmation = false;
	private Long idMenuOrder;

	// With allocationSize 1, the provider takes each id straight from ASSISTANCE_SEQ with no block
	// reserved in memory. This keeps ids in step with a sequence that increments by one.
	@Id
	@Column(name = "ID")
	@SequenceGenerator(name="ASSISTANCE_ID_GENERATOR", sequenceName = "ASSISTANCE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ASSISTANCE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ASSISTANCE_COMMENT")
	public String getAssistanceComment() {
		return assistanceComment;
	}
	public void setAssistanceComment(String comment) {
		this.assistanceComment = comment;
	}

	// The adapter only governs how the date is converted when the entity is marshalled with JAXB.
	// The JPA column mapping is not affected.
	@Column(name = "ASSISTANCE_DATE")
	@XmlJavaTypeAdapter(LocalDateTimeAdapter.class)
	public LocalDateTime getAssistanceDate() {
		return assistanceDate;
	}

	public void setAssistanceDate(LocalDateTime date) {
		this.assistanceDate = date;
	}

	@Column(name = "ASSISTANCE_TYPE")
	public Long getAssistanceType() {
		return assistanceType;
	}
	public void setAssistanceType(Long assistanceType) {
		this.assistanceType = assistanceType;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// With property access and no @Transient, JPA maps this getter to a column named DATA by
	// default, so it is persisted like the annotated properties.
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Transient
	public boolean isSendNotifications() {
		return sendNotifications;
	}

	public void setSendNotifications(boolean sendNotifications) {
		this.sendNotifications = sendNotifications;
	}

	@Transient
	public boolean isDalboraConfirmation() {
		return dalboraConfirmation;
	}

	public void setDalboraConfirmation(boolean dalboraConfirmation) {
		this.dalboraConfirmation = dalboraConfirmation;
	}

	// Derived and not stored: the status code is looked up among the enum constants. For example,
	// 2 yields CONFIRMED and an unmatched 7 yields UNKNOWN.
	@Transient
	public AssistanceStatus.Status getStatusType() {
		return AssistanceStatus.Status.fromCode(status);
	}

	@Column(name = "ID_MENU_ORDER")
	public Long getIdMenuOrder() {
		return idMenuOrder;
	}

	public void setIdMenuOrder(Long idMenuOrder) {
		this.idMenuOrder = idMenuOrder;
	}

}
