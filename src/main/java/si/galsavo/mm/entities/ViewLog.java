/*
 * Maps one row of the VIEW_LOG table as a JPA entity with property access, recording which user
 * opened which view or answered which dialog, and when. Its annotations also describe a "default"
 * table layout and a "default" form for whatever generic UI reads FormPropertiesSets and
 * TablePropertiesSets. Some properties exist only for that UI and are never persisted: dateFrom,
 * dateTo and the two description fields. The nested enums map the one-letter codes stored in
 * DIALOG_TYPE and DIALOG_DECISION to translation keys, and build translated NameValueData lists
 * that can fill the form's combo boxes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * The table layout sorts columns by position, 10 to 70, and shows the transient description
 * properties instead of the raw dialog codes. The form binds the raw codes through NameValueData
 * combo boxes and adds the transient date range. "appType" is written as a literal here, although
 * it matches APP_TYPE.
 */
@Entity
@Table(name = "VIEW_LOG")
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id = "default", tableProperties={
				@TableProperties(propertyId = ViewLog.DATE_CREATED, captionKey = "TIME_NS", timeVisible = true, position = 10),
				@TableProperties(propertyId = ViewLog.USER_CREATED, captionKey = "USER_NS", position = 20),
				@TableProperties(propertyId = ViewLog.VIEW_NAME, captionKey = "VIEW_NS", position = 30),
				@TableProperties(propertyId = ViewLog.VIEW_CAPTION, captionKey = "CAPTION_NS", position = 40),
				@TableProperties(propertyId = ViewLog.DIALOG_TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 50),
				@TableProperties(propertyId = ViewLog.DIALOG_MESSAGE, captionKey = "MESSAGE_NS", position = 60),
				@TableProperties(propertyId = ViewLog.DIALOG_DECISION_DESCRIPTION, captionKey = "DECISION_NS", position = 70),
		})
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id = "default", formProperties={
				@FormProperties(propertyId = "appType", captionKey = "APPLICATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnaplication.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = ViewLog.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = ViewLog.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = ViewLog.USER_CREATED, captionKey = "USER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ViewLog.VIEW_NAME, captionKey = "VIEW_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = ViewLog.DIALOG_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = ViewLog.DIALOG_DECISION, captionKey = "DECISION_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		})
})
public class ViewLog implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each constant's text equals the name of the property it stands for, and the annotations
	// refer to properties only through these strings. Renaming a getter therefore means changing
	// the matching constant too, or the UI binding loses the property.
	public static final String ID_VIEW_LOG = "idViewLog";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DIALOG_DECISION = "dialogDecision";
	public static final String DIALOG_MESSAGE = "dialogMessage";
	public static final String DIALOG_TYPE = "dialogType";
	public static final String USER_CREATED = "userCreated";
	public static final String VIEW_CAPTION = "viewCaption";
	public static final String VIEW_NAME = "viewName";
	public static final String APP_TYPE = "appType";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DIALOG_DECISION_DESCRIPTION = "dialogDecisionDescription";
	public static final String DIALOG_TYPE_DESCRIPTION = "dialogTypeDescription";

	private Long idViewLog;

	private LocalDateTime dateCreated;
	private String dialogDecision;
	private String dialogMessage;
	private String dialogType;
	private String userCreated;
	private String viewCaption;
	private String viewName;
	private String appType;
	// These four fields back transient getters, so they live only in memory and are lost when the
	// entity is reloaded.
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String dialogDecisionDescription;
	private String dialogTypeDescription;

	// Because @Id sits on a getter, JPA uses property access for the whole entity, and every
	// mapping annotation must stay on getters. With allocationSize 1, each new row takes exactly
	// one value from VIEW_LOG_SEQ.
	@Id
	@SequenceGenerator(name = "VIEW_LOG_IDVIEWLOG_GENERATOR", sequenceName = "VIEW_LOG_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VIEW_LOG_IDVIEWLOG_GENERATOR")
	@Column(name = "ID_VIEW_LOG")
	public Long getIdViewLog() {
		return idViewLog;
	}

	public void setIdViewLog(Long idViewLog) {
		this.idViewLog = idViewLog;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "DIALOG_DECISION")
	public String getDialogDecision() {
		return dialogDecision;
	}

	public void setDialogDecision(String dialogDecision) {
		this.dialogDecision = dialogDecision;
	}

	@Column(name = "DIALOG_MESSAGE")
	public String getDialogMessage() {
		return dialogMessage;
	}

	public void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	@Column(name = "DIALOG_TYPE")
	public String getDialogType() {
		return dialogType;
	}

	public void setDialogType(String dialogType) {
		this.dialogType = dialogType;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "VIEW_CAPTION")
	public String getViewCaption() {
		return viewCaption;
	}

	public void setViewCaption(String viewCaption) {
		this.viewCaption = viewCaption;
	}

	@Column(name = "VIEW_NAME")
	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	@Column(name = "APP_TYPE")
	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}
	
	// Under property access, every getter and setter pair would be mapped to a column unless it is
	// marked @Transient, so without this marker JPA would expect a DATE_FROM column.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}
		
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}
	
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	// Nothing in this class derives these descriptions from dialogDecision or dialogType, so a
	// caller must set them before the table can show anything in those columns.
	@Transient
	public String getDialogDecisionDescription() {
		return dialogDecisionDescription;
	}

	public void setDialogDecisionDescription(String dialogDecisionDescription) {
		this.dialogDecisionDescription = dialogDecisionDescription;
	}
	
	@Transient
	public String getDialogTypeDescription() {
		return dialogTypeDescription;
	}

	public void setDialogTypeDescription(String dialogTypeDescription) {
		this.dialogTypeDescription = dialogTypeDescription;
	}


	// One-letter codes stored in DIALOG_DECISION. "I" means IGNORE here, but INFORMATION in
	// ViewLogDialogType, so a code must be resolved with the enum that belongs to its column.
	public enum ViewLogDialogDecision {
		
		OK("O", "OK_AD"),
		YES("Y", "YES_AD"),
		NO("N", "NO_AD"),
		CANCEL("C", "CANCEL_V"),
		IGNORE("I", "IGNORE_V");
		
		private final String code;
		private final String transKey;
		
		private ViewLogDialogDecision(String code, String transKey) {
			this.code = code;
			this.transKey = transKey;
		}
		
		public String getCode() {
			return code;
		}
		
		public String getTransKey() {
			return transKey;
		}
		
		
		/**
		 * Builds a new list on every call, pairing each translated caption with its code in a
		 * fixed order: OK, YES, NO, CANCEL, IGNORE. The list does not iterate values(), so a new
		 * constant only appears here if a line is added for it.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, OK.getTransKey()), OK.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, YES.getTransKey()), YES.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, NO.getTransKey()), NO.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, CANCEL.getTransKey()), CANCEL.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, IGNORE.getTransKey()), IGNORE.getCode()));
			return availableTypes;
		}
		
		/**
		 * Returns the first constant whose code passes StringUtils.areTrimmedUpperStrEql, so that
		 * helper decides any trimming or case handling. When nothing matches, the result is null,
		 * and callers must check for it.
		 */
		public static ViewLogDialogDecision fromCode(String code) {
			for (ViewLogDialogDecision type : values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return null;
		}
		
	}

	// One-letter codes stored in DIALOG_TYPE, each with the translation key used for its caption.
	public enum ViewLogDialogType {
	    
	    INFORMATION("I", "INFORMATION_NS"),
	    WARNING("W", "WARNING_NS"),
	    ERROR("E", "ERROR_NS"),
	    QUESTION("Q", "QUESTION_NS");
	    
	    private final String code;
	    private final String transKey;
	    
	    private ViewLogDialogType(String code, String transKey) {
	        this.code = code;
	        this.transKey = transKey;
	    }
	    
	    public String getCode() {
	        return code;
	    }
	    
	    public String getTransKey() {
	        return transKey;
	    }
	    
	    
	    /**
	     * Lists are returned in declaration order (INFORMATION, WARNING, ERROR, QUESTION) and must
	     * be extended by hand when a constant is added.
	     */
	    public static List<NameValueData> getAvailableTypes(Locale locale){
	        List<NameValueData> availableTypes = new ArrayList<>();
            availableTypes.add(new NameValueData(Translations.get(locale, INFORMATION.getTransKey()), INFORMATION.getCode()));
            availableTypes.add(new NameValueData(Translations.get(locale, WARNING.getTransKey()), WARNING.getCode()));
            availableTypes.add(new NameValueData(Translations.get(locale, ERROR.getTransKey()), ERROR.getCode()));
            availableTypes.add(new NameValueData(Translations.get(locale, QUESTION.getTransKey()), QUESTION.getCode()));
	        return availableTypes;
	    }
	    
	    /**
	     * Works like ViewLogDialogDecision.fromCode: first match wins, and null is returned when
	     * no code matches.
	     */
	    public static ViewLogDialogType fromCode(String code) {
	        for (ViewLogDialogType type : values()) {
	            if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
	                return type;
	            }
	        }
	        return null;
	    }
	}

}
