/*
 * Maps one row of the WAITLIST_STATUS table to a JPA entity and describes how its columns appear
 * in the generic table, form and codebook views. The string constants name bean properties and are
 * shared by the class annotations and getCodebookFields, so a renamed property needs its constant
 * changed too. The nested Status enum ties fixed row ids to named statuses: getStatusType and
 * isDeletable both pass the id through Status.fromCode, so the id doubles as the status code. The
 * Y/N flags are kept as strings and turned into a boolean only by isActiveStatus.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.Deletable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;

/**
 * The default table set shows only the two descriptions, at positions 10 and 20. The default form
 * set also edits the id, the two email template combo boxes and six Y/N flags, each check box
 * storing "Y" when ticked and "N" when cleared.
 */
@Entity
@Table(name = "WAITLIST_STATUS")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = WaitlistStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = WaitlistStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20)})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = WaitlistStatus.ID_WAITLIST_STATUS, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = WaitlistStatus.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = WaitlistStatus.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = WaitlistStatus.EMAIL_TEMPLATE_TYPE, captionKey = "EMAIL_TEMPLATE_TYPE",
				fieldType = FieldType.COMBO_BOX, beanClass = NnemailTemplateType.class, 
				beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = WaitlistStatus.ID_EMAIL_TEMPLATE, captionKey = "EMAIL_TEMPLATE",
				fieldType = FieldType.COMBO_BOX, beanClass = VEmailTemplate.class, 
				beanIdClass = Long.class, beanPropertyId = "idEmailTemplate"),
				@FormProperties(propertyId = WaitlistStatus.SHOW_WAITLIST_FILTER, captionKey = "APPLY_FOR_SHOW_WAITLIST_FILTER",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
						@FormProperties(propertyId = WaitlistStatus.RESERVATION, captionKey = "MAKE_RESERVATION",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
						@FormProperties(propertyId = WaitlistStatus.OFFER, captionKey = "CREATE_OFFER",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
						@FormProperties(propertyId = WaitlistStatus.CONTRACT, captionKey = "CREATE_CONTRACT",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
						@FormProperties(propertyId = WaitlistStatus.CRANE_PLAN, captionKey = "CREATE_CRANE_PLAN",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"}),
						@FormProperties(propertyId = WaitlistStatus.ACTIVE, captionKey = "ACTIVE_A_1SM",
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"})
		})
})
public class WaitlistStatus implements Serializable, ValueNameRetrievable,	ActiveStatusRetrievable, Deletable {
	
	private static final long serialVersionUID = 1L;
	
	// Each value equals the bean property name of its getter, and the annotations and
	// getCodebookFields refer to properties only through these strings.
	public static final String ID_WAITLIST_STATUS = "idWaitlistStatus";
	public static final String ACTIVE = "active";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String EMAIL_TEMPLATE_TYPE = "emailTemplateType";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String SHOW_WAITLIST_FILTER = "showWaitlistFilter";
	public static final String RESERVATION = "reservation";
	public static final String OFFER = "offer";
	public static final String CONTRACT = "contract";
	public static final String CRANE_PLAN = "cranePlan";
	
	private Long idWaitlistStatus;
	
	// Fixed statuses keyed by row id. OPEN, COMPLETED and FOLLOW_UP have positive codes, the
	// deleted and cancelled states have negative ones, and UNKNOWN (-10) is the fallback for any
	// id not listed.
	public static enum Status {
		UNKNOWN(-10L),
		OPEN(1L),
		COMPLETED(2L),
		FOLLOW_UP(3L),
		DELETED(-1L),
		CANCELLED(-2L),
		CANCELLED_RESERVATION(-3L),
		CANCELLED_CONTRACT(-4L);

		private final Long code;
		
		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public boolean isOpen() {
			if(this == OPEN) {
				return true;
			}
			return false;
		}
		
		public boolean isCompleted() {
			if(this == COMPLETED) {
				return true;
			}
			return false;
		}
		
		public boolean isFollowUp() {
			if(this == FOLLOW_UP) {
				return true;
			}
			return false;
		}
		
		/**
		 * True for exactly OPEN and FOLLOW_UP; COMPLETED and every other status give false.
		 */
		public boolean isOpenOrFollowUp() {
			if(!isOpen() && !isFollowUp()) {
				return false;
			}
			return true;
		}
		
		public boolean isDeleted() {
			if(this == DELETED) {
				return true;
			}
			return false;
		}
		
		/**
		 * Only plain CANCELLED counts; CANCELLED_RESERVATION and CANCELLED_CONTRACT return false
		 * here.
		 */
		public boolean isCancelled() {
			if(this == CANCELLED) {
				return true;
			}
			return false;
		}
		
		public boolean isUnknown() {
			if(this == UNKNOWN) {
				return true;
			}
			return false;
		}
		
		/**
		 * Scans all values in declaration order, comparing codes with NumberUtils.isEqualTo, and
		 * returns the first match; no match yields UNKNOWN rather than null. For example, 3 gives
		 * FOLLOW_UP, while a generated id such as 12 gives UNKNOWN, as does -10, UNKNOWN's own
		 * code.
		 */
		public static Status fromCode(Long code) {
			for(Status type : Status.values()) {				
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return Status.UNKNOWN;
		}
	}	
	// New instances start active with the YES key's English value, so the active check box is
	// ticked on a fresh form.
	private String active = YesNoKey.YES.engVal();
	private String description;
	private String internalDescription;
	private String emailTemplateType;
	private Long idEmailTemplate;
	private String showWaitlistFilter;
	private String reservation;
	private String offer;
	private String contract;
	private String cranePlan;

	// @Transient keeps this getter out of the column mapping that property access would otherwise
	// give it. It builds a fresh list on each call: the id is the hidden key field, description is
	// the only mandatory field, the two template columns get width 130, and active is the one
	// field flagged as holding the active state.
	@Transient
	public List<CodebookField> getCodebookFields() {
		List<CodebookField> codebookFields = new ArrayList<>();
		codebookFields.add(new CodebookField.Builder(ID_WAITLIST_STATUS).setIdField(true).setVisible(false).build());
		codebookFields.add(new CodebookField.Builder(DESCRIPTION).setMandatory(true).build());
		codebookFields.add(new CodebookField.Builder(INTERNAL_DESCRIPTION).build());
		codebookFields.add(new CodebookField.Builder(EMAIL_TEMPLATE_TYPE).setWidthPoints(130).build());
		codebookFields.add(new CodebookField.Builder(ID_EMAIL_TEMPLATE).setWidthPoints(130).build());
		codebookFields.add(new CodebookField.Builder(SHOW_WAITLIST_FILTER).setAlignField(true).build());
		codebookFields.add(new CodebookField.Builder(RESERVATION).setAlignField(true).build());
		codebookFields.add(new CodebookField.Builder(OFFER).setAlignField(true).build());
		codebookFields.add(new CodebookField.Builder(CONTRACT).setAlignField(true).build());
		codebookFields.add(new CodebookField.Builder(CRANE_PLAN).setAlignField(true).build());
		codebookFields.add(new CodebookField.Builder(ACTIVE).setAlignField(true).setActiveField(true).build());
		return codebookFields;
	}
    
    // The annotations sit on getters, so JPA uses property access for the whole entity; with
    // allocationSize 1 each insert draws one value from WAITLIST_STATUS_SEQ.
    @Id
	@SequenceGenerator(name="WAITLIST_STATUS_IDWAITLISTSTATUS_GENERATOR", sequenceName="WAITLIST_STATUS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WAITLIST_STATUS_IDWAITLISTSTATUS_GENERATOR")
	@Column(name="ID_WAITLIST_STATUS")	
	public Long getIdWaitlistStatus() {
		return idWaitlistStatus;
	}
	public void setIdWaitlistStatus(Long idWaitlistStatus) {
		this.idWaitlistStatus = idWaitlistStatus;
	}
	// active and description have no @Column, so they map to JPA's default column names for those
	// properties.
	public String getActive() {
		return active;
	}	
	public void setActive(String active) {
		this.active = active;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}	
	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
	@Column(name="EMAIL_TEMPLATE_TYPE")
	public String getEmailTemplateType() {
		return emailTemplateType;
	}
	public void setEmailTemplateType(String emailTemplateType) {
		this.emailTemplateType = emailTemplateType;
	}
	@Column(name="ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}
	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}
	@Column(name="SHOW_WAITLIST_FILTER")
	public String getShowWaitlistFilter() {
		return showWaitlistFilter;
	}
	public void setShowWaitlistFilter(String showWaitlistFilter) {
		this.showWaitlistFilter = showWaitlistFilter;
	}
	@Column(name="RESERVATION")
	public String getReservation() {
		return reservation;
	}
	public void setReservation(String reservation) {
		this.reservation = reservation;
	}
	@Column(name="OFFER")
	public String getOffer() {
		return offer;
	}
	public void setOffer(String offer) {
		this.offer = offer;
	}
	@Column(name="CONTRACT")
	public String getContract() {
		return contract;
	}
	public void setContract(String contract) {
		this.contract = contract;
	}
	@Column(name="CRANE_PLAN")
	public String getCranePlan() {
		return cranePlan;
	}
	public void setCranePlan(String cranePlan) {
		this.cranePlan = cranePlan;
	}
	
	// Derived from the id, not stored: the row with id 1 is OPEN, and any id outside the enum
	// codes gives UNKNOWN.
	@Transient
	public Status getStatusType() {
		return Status.fromCode(idWaitlistStatus);
	}

	// For ValueNameRetrievable, the value is the id and the name is the description.
	@Override
	@Transient
	public Object getValue() {
		return idWaitlistStatus;
	}
	
	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
	
	// Converts the stored Y/N text with StringUtils.getBoolFromEngStr; the field itself stays a
	// string for the check box mapping.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// A null id means the row has not been persisted yet, because the id is filled from the
	// sequence on insert.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idWaitlistStatus);
	}
	
	// Only ids that map to UNKNOWN are deletable. The rows with the fixed codes 1, 2, 3 and -1 to
	// -4 are therefore kept, while a row with a generated id such as 12 can be deleted.
	@Transient
	public boolean isDeletable() {
		return Status.fromCode(idWaitlistStatus).isUnknown();
	}
	
}
