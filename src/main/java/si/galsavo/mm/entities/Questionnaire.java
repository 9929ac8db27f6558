/*
 * Persists one questionnaire's settings as a JPA entity and declares how its properties appear in
 * list tables and edit forms. The mapping annotations sit on the getters, so each getter without
 * @Transient becomes a column, while the transient getters carry search criteria, interface values
 * and checks derived from stored fields. The derived checks read the current field values on every
 * call and cache nothing, so a setter call changes their answers at once. Name, header and footer
 * each have six per-language columns. These are packed into ItemTranslationData for reading,
 * unpacked from it for writing, and resolved for a locale with a fallback to the untranslated
 * value.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.common.data.QuestionnaireData;
import si.galsavo.mm.utils.data.ItemTranslationData;

@Entity
@NamedQueries({
	// Only rows with act = 'Y' count as active. The type-and-location queries return both rows
	// with no location (shared by all locations) and rows for the given location, so a caller gets
	// generic and location-specific questionnaires together.
	@NamedQuery(name = Questionnaire.QUERY_NAME_GET_ALL_ACTIVE_BY_CODE, query = "SELECT Q FROM Questionnaire Q WHERE Q.act = 'Y' AND Q.code = :code"),
	@NamedQuery(name = Questionnaire.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE, query = "SELECT Q FROM Questionnaire Q WHERE Q.act = 'Y' AND Q.type = :type"),
	@NamedQuery(name = Questionnaire.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION, query = "SELECT Q FROM Questionnaire Q WHERE Q.act = 'Y'"
			+ " AND Q.type = :type AND (Q.nnlocationId IS NULL OR Q.nnlocationId = :nnlocationId) ORDER BY Q.nnlocationId ASC"),
	@NamedQuery(name = Questionnaire.QUERY_NAME_COUNT_ALL_ACTIVE_BY_TYPE_AND_LOCATION, query = "SELECT COUNT(Q) FROM Questionnaire Q WHERE Q.act = 'Y'"
			+ " AND Q.type = :type AND (Q.nnlocationId IS NULL OR Q.nnlocationId = :nnlocationId)"),
	@NamedQuery(name = Questionnaire.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT Q FROM Questionnaire Q WHERE Q.id IN :idQuestionnaireList")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default",
			tableProperties = {
				@TableProperties(propertyId = Questionnaire.NAME, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = Questionnaire.HEADER, captionKey = "HEADER_NS", position = 20),
				@TableProperties(propertyId = Questionnaire.FOOTER, captionKey = "FOOTER_NS", position = 30)
			}),
	@TablePropertiesSet(id = Questionnaire.TABLE_PROPERTY_SET_ID_QUICK_SELECTION,
			tableProperties = {
				@TableProperties(propertyId = Questionnaire.NAME, captionKey = "NAME_NS", position = 10)
			})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default",
			formProperties = {
	@FormProperties(propertyId = Questionnaire.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = Questionnaire.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = Questionnaire.VIEW_WIDTH, captionKey = "VIEW_WIDTH", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = Questionnaire.VIEW_HEIGHT, captionKey = "VIEW_HEIGHT", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = Questionnaire.HEADER, captionKey = "HEADER_NS", fieldType = FieldType.TEXT_AREA),
	@FormProperties(propertyId = Questionnaire.FOOTER, captionKey = "FOOTER_NS", fieldType = FieldType.TEXT_AREA),
	@FormProperties(propertyId = Questionnaire.EXPIRY_DATE, captionKey = "EXPIRY_DATE", fieldType = FieldType.DATE_FIELD),
	@FormProperties(propertyId = Questionnaire.EXPIRY_PERIOD, captionKey = "EXPIRY_PERIOD_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = Questionnaire.SORT, captionKey = "SORT_NS", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = Questionnaire.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = QuestionnaireType.class, 
			beanIdClass = Long.class, beanPropertyId = "id"),
	@FormProperties(propertyId = Questionnaire.ID_WEB_PAGE_TEMPLATE, captionKey = "TEMPLATE_NS", fieldType = FieldType.COMBO_BOX, beanClass = WebPageTemplate.class, 
			beanIdClass = Long.class, beanPropertyId = "idWebPageTemplate"),
	@FormProperties(propertyId = Questionnaire.ID_WEB_PAGE_TEMPLATE_SUCCESS, captionKey = "WEB_PAGE_TEMPLATE_FOR_SUCCESS", fieldType = FieldType.COMBO_BOX, beanClass = WebPageTemplate.class, 
			beanIdClass = Long.class, beanPropertyId = "idWebPageTemplate"),
	@FormProperties(propertyId = Questionnaire.ID_WEB_TEMPLATE_VALIDATION, captionKey = "WEB_PAGE_TEMPLATE_FOR_VALIDATION", fieldType = FieldType.COMBO_BOX, beanClass = WebPageTemplate.class, 
			beanIdClass = Long.class, beanPropertyId = "idWebPageTemplate"),
	@FormProperties(propertyId = Questionnaire.ID_EMAIL_TEMPLATE, captionKey = "EMAIL_TEMPLATE", fieldType = FieldType.COMBO_BOX, beanClass = VEmailTemplate.class, 
			beanIdClass = Long.class, beanPropertyId = "idEmailTemplate"),
	@FormProperties(propertyId = Questionnaire.EMAIL_TEMPLATE_TYPE, captionKey = "EMAIL_TEMPLATE_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NnemailTemplateType.class, 
			beanIdClass = String.class, beanPropertyId = "sifra"),
	@FormProperties(propertyId = Questionnaire.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, 
			beanIdClass = Long.class, beanPropertyId = "id"),
	@FormProperties(propertyId = Questionnaire.ID_PRINT_MODULE, captionKey = "PRINT_MODULE", fieldType = FieldType.COMBO_BOX, beanClass = PrintModuli.class, 
			beanIdClass = String.class, beanPropertyId = "moduleId"),
	@FormProperties(propertyId = Questionnaire.LANGUAGE_CODE, captionKey = "LANGUAGE_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrevodJeziki.class, 
			beanIdClass = String.class, beanPropertyId = "kodaJezika"),
	@FormProperties(propertyId = Questionnaire.ALARM_CHECK_CODE, captionKey = "ALARM_NS", fieldType = FieldType.COMBO_BOX, beanClass = AlarmCheck.class, 
			beanIdClass = String.class, beanPropertyId = "sifra"),
	@FormProperties(propertyId = Questionnaire.ID_DUPLICATE_CHECK_OWNER, captionKey = "OWNER_DUPLICATE_CHECK", fieldType = FieldType.COMBO_BOX, beanClass = DuplicateCheck.class, 
			beanIdClass = Long.class, beanPropertyId = "idDuplicateCheck"),
	@FormProperties(propertyId = Questionnaire.ID_DUPLICATE_CHECK_BOAT, captionKey = "BOAT_DUPLICATE_CHECK", fieldType = FieldType.COMBO_BOX, beanClass = DuplicateCheck.class, 
			beanIdClass = Long.class, beanPropertyId = "idDuplicateCheck"),
	@FormProperties(propertyId = Questionnaire.PURPOSE_OF_USE, captionKey = "PURPOSE_OF_USE", fieldType = FieldType.COMBO_BOX, beanClass = PurposeOfUse.class, 
			beanIdClass = String.class, beanPropertyId = "code"),
			@FormProperties(propertyId = Questionnaire.STORED_PROC_NAME_SUCCESS, captionKey = "STORED_PROC_NAME_SUCCESS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Questionnaire.ID_PRINT_PREVOD, captionKey = "REPORT_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrintPrevod.class, 
					beanIdClass = Long.class, beanPropertyId = "idPrintprevod"),
			@FormProperties(propertyId = Questionnaire.REPORT_FILE_DESTINATION_TABLE, captionKey = "TABLE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
					beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Questionnaire.REPORT_FILE_TYPE, captionKey = "FILE_TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, 
					beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Questionnaire.REPORT_FILE_ID, captionKey = "FILE_ID", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Questionnaire.REPORT_FILE_ON_ALL_LOCATIONS, captionKey = "FILE_IS_VISIBLE_ON_ALL_LOCATIONS", 
					fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.USER_LOG, captionKey = "REGISTER_USER_LOG", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.PORTAL, captionKey = "SHOW_IN_PORTAL", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.PORTAL_MAIN_SCREEN, captionKey = "ADD_TO_PORTAL_MAIN_SCREEN", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.PORTAL_LOGIN_SCREEN, captionKey = "ADD_TO_PORTAL_LOGIN_SCREEN", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.MANUAL_OWNER_BOAT_INSERT, captionKey = "INSERT_OWNER_BOAT_MANUALLY", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.UPDATE_MAPPED_DATA, captionKey = "UPDATE_MAPPED_DATA", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.DISABLE_BACK_NAVIGATION, captionKey = "DISABLE_BACK_NAVIGATION", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.CONFIRM_AT_END, captionKey = "PUT_CONFIRM_BUTTON_AT_THE_END", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.DATA_PROXY, captionKey = "ACT_AS_DATA_PROXY", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.DISABLE_MAPPED_DATA_UPDATE, captionKey = "DISABLE_MAPPED_DATA_UPDATES", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
			@FormProperties(propertyId = Questionnaire.QUERY_NAME_VALIDATION, captionKey = "QUERY_FOR_VALIDATION", fieldType = FieldType.TEXT_FIELD),
	@FormProperties(propertyId = Questionnaire.INVOICE, captionKey = "INVOICE_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
	@FormProperties(propertyId = Questionnaire.INVOICE_REPORT, captionKey = "REPORT_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
	@FormProperties(propertyId = Questionnaire.PAYMENT_LINK, captionKey = "PAYMENT_LINK", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
	@FormProperties(propertyId = Questionnaire.PAYMENT_REPORT, captionKey = "REPORT_NS", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
	@FormProperties(propertyId = Questionnaire.SEND_ANSWER_ID_PARAMETER, captionKey = "SEND_ANSWER_ID_PARAMETER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
	@FormProperties(propertyId = Questionnaire.REBUILD_REPORT, captionKey = "REBUILD_REPORT", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
	@FormProperties(propertyId = Questionnaire.DOCKWALK, captionKey = "DOCK_WALK", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue  = {"Y", "N"}),
	@FormProperties(propertyId = Questionnaire.ID_PRINT_PREVOD_PAYMENT, captionKey = "REPORT_NS", fieldType = FieldType.COMBO_BOX, beanClass = PrintPrevod.class, beanIdClass = Long.class, beanPropertyId = "idPrintprevod"),
	@FormProperties(propertyId = Questionnaire.ID_SERVICE_GROUP_TEMPLATE, captionKey = "SERVICE_GROUP_TEMPLATE", fieldType = FieldType.COMBO_BOX, beanClass = ServiceGroupTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
	@FormProperties(propertyId = Questionnaire.ALARM_CHECK_CODE_UPDATE, captionKey = "ALARM_NS", fieldType = FieldType.COMBO_BOX, beanClass = AlarmCheck.class, beanIdClass = String.class, beanPropertyId = "sifra"),
	@FormProperties(propertyId = Questionnaire.QUERY_NAME_PAYMENT_LINK, captionKey = "QUERY_NS", fieldType = FieldType.TEXT_FIELD)
	}),
})
public class Questionnaire implements Serializable, ValueNameRetrievable {
	
	// Serializable covers every non-static field, including the search-criteria fields. JPA's
	// @Transient only keeps a property out of the table and does not stop Java serialization, so
	// those fields travel with a serialized instance too.
	private static final long serialVersionUID = 1L;
	
	// Id of the table property set that shows only the name column; the "default" set adds header
	// and footer.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";

	// Each constant is also used as the name in the @NamedQuery annotations above, so renaming one
	// renames the query for every caller that looks it up by this constant.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_CODE = "Questionnaire.getAllActiveByCode";
	// Binds only :type, so the result holds every active questionnaire of that type at any
	// location, including those with no location.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE = "Questionnaire.getAllActiveByType";
	// Binds :type and :nnlocationId. The ORDER BY sorts the location-specific rows, but no NULLS
	// FIRST or NULLS LAST is given, so whether rows with no location come first or last depends on
	// the database's default null ordering.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "Questionnaire.getAllActiveByTypeAndLocation";
	// Uses the same WHERE clause as the list query above, so for the same parameters the count
	// equals the size of that query's result.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "Questionnaire.countAllActiveByTypeAndLocation";
	// Binds :idQuestionnaireList to a collection of ids and does not test act, so inactive
	// questionnaires are returned as well as active ones.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "Questionnaire.getAllByIdList";
	
	// Arrays.asList gives a fixed-size list, so add or remove on it throws
	// UnsupportedOperationException. The entries are table names as the database spells them.
	public static final List<String> DATA_PROXY_SUPPORTED_TABLES = Arrays.asList("PLOVILA", "KUPCI", "M_POGODBE", "REZERVAC", "NAJAVE", "WAITLIST", "RACUNI_KUPCEV");
	
	// Property ids used by the form and table annotations and by callers that address properties
	// by name. Each must equal the bean property name derived from its getter, or the bound field
	// finds no property.
	public static final String ID = "id";
	// The form binds act as a check box that writes "Y" when ticked and "N" otherwise, which
	// matches the literal 'Y' the named queries compare against.
	public static final String ACT = "act";
	public static final String FOOTER = "footer";
	public static final String HEADER = "header";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String ID_WEB_PAGE_TEMPLATE = "idWebPageTemplate";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PRINT_MODULE = "idPrintModule";
	public static final String CODE = "code";
	public static final String VIEW_WIDTH = "viewWidth";
	public static final String VIEW_HEIGHT = "viewHeight";
	public static final String USER_LOG = "userLog";
	public static final String PORTAL = "portal";
	public static final String PORTAL_MAIN_SCREEN = "portalMainScreen";
	public static final String PORTAL_LOGIN_SCREEN = "portalLoginScreen";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String EXPIRY_PERIOD = "expiryPeriod";
	public static final String MANUAL_OWNER_BOAT_INSERT = "manualOwnerBoatInsert";
	public static final String ID_WEB_PAGE_TEMPLATE_SUCCESS = "idWebPageTemplateSuccess";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String EMAIL_TEMPLATE_TYPE = "emailTemplateType";
	// Neither DATE_CREATED nor USER_CREATED appears in a form or table property set, so the form
	// never edits them and only a direct setter call fills them.
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String ID_DUPLICATE_CHECK_OWNER = "idDuplicateCheckOwner";
	public static final String ID_DUPLICATE_CHECK_BOAT = "idDuplicateCheckBoat";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String ALARM_CHECK_CODE = "alarmCheckCode";
	public static final String DISABLE_BACK_NAVIGATION = "disableBackNavigation";
	public static final String CONFIRM_AT_END = "confirmAtEnd";
	public static final String PURPOSE_OF_USE = "purposeOfUse";
	public static final String UPDATE_MAPPED_DATA = "updateMappedData";
	public static final String STORED_PROC_NAME_SUCCESS = "storedProcNameSuccess";
	public static final String DATA_PROXY = "dataProxy";
	public static final String ID_WEB_TEMPLATE_VALIDATION = "idWebTemplateValidation";
	// Names the persisted validation query id. The form instead lists the transient
	// QUERY_NAME_VALIDATION property, so this id is not edited through the default form set.
	public static final String ID_QUERY_VALIDATION = "idQueryValidation";
	public static final String REPORT_FILE_DESTINATION_TABLE = "reportFileDestinationTable";
	public static final String REPORT_FILE_TYPE = "reportFileType";
	public static final String REPORT_FILE_ID = "reportFileId";
	public static final String REPORT_FILE_ON_ALL_LOCATIONS = "reportFileOnAllLocations";
	public static final String SORT = "sort";
	public static final String ID_PRINT_PREVOD = "idPrintPrevod";
	public static final String DISABLE_MAPPED_DATA_UPDATE = "disableMappedDataUpdate";
	// Names the transient idList property. No form or table annotation refers to it.
	public static final String ID_LIST = "idList";
	// Despite the QUERY_NAME_ prefix this is a property id, not a named query. Its getter is
	// @Transient, so a value entered in the form is not stored in any column.
	public static final String QUERY_NAME_VALIDATION = "queryNameValidation";
	public static final String INVOICE = "invoice";
	public static final String INVOICE_REPORT = "invoiceReport";
	public static final String PAYMENT_LINK = "paymentLink";
	public static final String PAYMENT_REPORT = "paymentReport";
	public static final String ID_PRINT_PREVOD_PAYMENT = "idPrintPrevodPayment";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String ALARM_CHECK_CODE_UPDATE = "alarmCheckCodeUpdate";
	public static final String SEND_ANSWER_ID_PARAMETER = "sendAnswerIdParameter";
	public static final String REBUILD_REPORT = "rebuildReport";
	public static final String DOCKWALK = "dockwalk";
	// Persisted id of the payment-link query. The form edits QUERY_NAME_PAYMENT_LINK, a transient
	// text property, rather than this id.
	public static final String ID_QUERY_PAYMENT_LINK = "idQueryPaymentLink";
	public static final String QUERY_NAME_PAYMENT_LINK = "queryNamePaymentLink";
	
	// Null on a new object until the provider assigns a value from QUESTIONNAIRE_SEQ during
	// persist. getValue and toApiData return this same value.
	private Long id;
	// Holds "Y" or "N". Only rows holding "Y" are returned by the active-only named queries.
	private String act;	
	private String footer;	
	private String header;
	private String name;
	// Numeric code from which getQuestionnaireType resolves the enum. The form fills it from the
	// id of a QuestionnaireType, so any value stored here should be such an id.
	private Long type;	
	private Long idWebPageTemplate;
	private Long nnlocationId;	
	private String idPrintModule;	
	private String code;	
	private Integer viewWidth;
	private Integer viewHeight;	
	// This and the other String flags from the form are written by check boxes that map true to
	// "Y" and false to "N".
	private String userLog;	
	private String portal;	
	private String portalMainScreen;	
	private String portalLoginScreen;
	// A date without a time of day, edited in the form through a date field.
	private LocalDate expiryDate;	
	private Integer expiryPeriod;
	private String manualOwnerBoatInsert;
	private Long idWebPageTemplateSuccess;
	private Long idEmailTemplate;
	private String emailTemplateType;
	private LocalDateTime dateCreated;
	private String userCreated;
	private Long idDuplicateCheckOwner;
	private Long idDuplicateCheckBoat;
	private String languageCode;
	private String alarmCheckCode;
	private String disableBackNavigation;
	private String confirmAtEnd;
	private String purposeOfUse;
	private String updateMappedData;
	private String storedProcNameSuccess;
	private String dataProxy;
	private Long idWebTemplateValidation;
	private Long idQueryValidation;
	private String reportFileDestinationTable;
	private String reportFileType;
	private String reportFileId;
	private String reportFileOnAllLocations;
	private Integer sort;
	private Long idPrintPrevod;
	private String disableMappedDataUpdate;
	private List<Long> idList;
	// Transient search criteria: they exist only on the in-memory object. The Boolean ones can
	// also be null, which is a third state besides true and false.
	private Boolean locationCanBeEmpty;
	private Boolean languageCodeCanBeEmpty;
	// Primitive fields, so a new object starts with both of these set to false, unlike the Boolean
	// criteria above, which start null.
	private boolean filterQuestionnairesWithAnswers;
	private boolean excludeDataProxies;
	private String queryNameValidation;
	// Name translations. Together with the header and footer groups below, each group of six maps
	// its ENG, SLO, CRO, ITA, FRA and DEU columns to the same six ItemTranslationData slots.
	private String nameEng;
	private String nameSlo;
	private String nameCro;
	private String nameIta;
	private String nameFra;
	private String nameDeu;
	private String headerEng;
	private String headerSlo;
	private String headerCro;
	private String headerIta;
	private String headerFra;
	private String headerDeu;
	private String footerEng;
	private String footerSlo;
	private String footerCro;
	private String footerIta;
	private String footerFra;
	private String footerDeu;
	// Stored Y/N flags for invoices and payments. No method in this class derives a check from
	// them.
	private String invoice;
	private String invoiceReport;
	private String paymentLink;
	private String paymentReport;
	private Long idPrintPrevodPayment;
	private Long idServiceGroupTemplate;
	private String alarmCheckCodeUpdate;
	private String sendAnswerIdParameter;
	private String rebuildReport;
	private String dockwalk;
	// Persisted query id. The transient queryNamePaymentLink beside it is what the form edits.
	private Long idQueryPaymentLink;
	private String queryNamePaymentLink;
	
	// The mapping annotations sit on getters, so JPA uses property access: every getter without
	// @Transient is mapped to a column. allocationSize = 1 makes the provider take one value from
	// QUESTIONNAIRE_SEQ per insert. It must agree with the sequence's increment, or generated ids
	// can collide or skip.
	@Id
	@SequenceGenerator(name="QUESTIONNAIRE_ID_GENERATOR", sequenceName="QUESTIONNAIRE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="QUESTIONNAIRE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	// Returns the same value as getId under a second property name. @Transient keeps the provider
	// from mapping it as a second id column.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Getters without @Column map to a column named after the property by the provider's default
	// naming.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	// Overrides the ValueNameRetrievable name, so the stored name is also what that interface
	// exposes.
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Raw type code. Read getQuestionnaireType or the derived checks when behaviour depends on the
	// type.
	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	// Filled in the form from a WebPageTemplate's idWebPageTemplate. The success and validation
	// template ids further down are chosen from the same kind of list but stored in their own
	// columns.
	@Column(name = "ID_WEB_PAGE_TEMPLATE")
	public Long getIdWebPageTemplate() {
		return idWebPageTemplate;
	}

	public void setIdWebPageTemplate(Long idWebPageTemplate) {
		this.idWebPageTemplate = idWebPageTemplate;
	}

	// The JPQL in the named queries refers to the property name nnlocationId, not to this column
	// name. Renaming the getter means editing those query strings as well.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// A module id stored as a String. shouldCreateAndSaveReport treats any value that isNotBlank
	// rejects as no print module, so an empty string counts the same as null.
	@Column(name = "ID_PRINT_MODULE")
	public String getIdPrintModule() {
		return idPrintModule;
	}

	public void setIdPrintModule(String idPrintModule) {
		this.idPrintModule = idPrintModule;
	}

	// Matched exactly against :code in the getAllActiveByCode query, and copied unchanged into the
	// API data by toApiData.
	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// Width and height are nullable Integers. No method here supplies a default when either is
	// null.
	@Column(name = "VIEW_WIDTH")
	public Integer getViewWidth() {
		return viewWidth;
	}

	public void setViewWidth(Integer viewWidth) {
		this.viewWidth = viewWidth;
	}

	@Column(name = "VIEW_HEIGHT")
	public Integer getViewHeight() {
		return viewHeight;
	}

	public void setViewHeight(Integer viewHeight) {
		this.viewHeight = viewHeight;
	}

	@Column(name = "USER_LOG")
	public String getUserLog() {
		return userLog;
	}

	public void setUserLog(String userLog) {
		this.userLog = userLog;
	}

	@Column(name = "PORTAL")
	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	@Column(name = "PORTAL_MAIN_SCREEN")
	public String getPortalMainScreen() {
		return portalMainScreen;
	}

	public void setPortalMainScreen(String portalMainScreen) {
		this.portalMainScreen = portalMainScreen;
	}

	@Column(name = "PORTAL_LOGIN_SCREEN")
	public String getPortalLoginScreen() {
		return portalLoginScreen;
	}

	public void setPortalLoginScreen(String portalLoginScreen) {
		this.portalLoginScreen = portalLoginScreen;
	}

	// LocalDate maps to a date without a time part, so only the calendar day is stored.
	@Column(name = "EXPIRY_DATE")
	public LocalDate getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "EXPIRY_PERIOD")
	public Integer getExpiryPeriod() {
		return expiryPeriod;
	}

	public void setExpiryPeriod(Integer expiryPeriod) {
		this.expiryPeriod = expiryPeriod;
	}

	@Column(name = "MANUAL_OWNER_BOAT_INSERT")
	public String getManualOwnerBoatInsert() {
		return manualOwnerBoatInsert;
	}

	public void setManualOwnerBoatInsert(String manualOwnerBoatInsert) {
		this.manualOwnerBoatInsert = manualOwnerBoatInsert;
	}

	// Shown in the form from the same WebPageTemplate list as idWebPageTemplate and keyed by
	// idWebPageTemplate, but saved in its own column.
	@Column(name = "ID_WEB_PAGE_TEMPLATE_SUCCESS")
	public Long getIdWebPageTemplateSuccess() {
		return idWebPageTemplateSuccess;
	}

	public void setIdWebPageTemplateSuccess(Long idWebPageTemplateSuccess) {
		this.idWebPageTemplateSuccess = idWebPageTemplateSuccess;
	}

	// Filled in the form from a VEmailTemplate's idEmailTemplate.
	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	// Holds a String code taken from NnemailTemplateType's sifra property, not a numeric id.
	@Column(name = "EMAIL_TEMPLATE_TYPE")
	public String getEmailTemplateType() {
		return emailTemplateType;
	}

	public void setEmailTemplateType(String emailTemplateType) {
		this.emailTemplateType = emailTemplateType;
	}

	// No form or table set lists this property, so it keeps whatever value code assigns through
	// the setter.
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// The owner and boat duplicate checks each hold an idDuplicateCheck chosen from the same
	// DuplicateCheck list, but they are set independently.
	@Column(name = "ID_DUPLICATE_CHECK_OWNER")
	public Long getIdDuplicateCheckOwner() {
		return idDuplicateCheckOwner;
	}

	public void setIdDuplicateCheckOwner(Long idDuplicateCheckOwner) {
		this.idDuplicateCheckOwner = idDuplicateCheckOwner;
	}

	@Column(name = "ID_DUPLICATE_CHECK_BOAT")
	public Long getIdDuplicateCheckBoat() {
		return idDuplicateCheckBoat;
	}

	public void setIdDuplicateCheckBoat(Long idDuplicateCheckBoat) {
		this.idDuplicateCheckBoat = idDuplicateCheckBoat;
	}

	// Filled from PrevodJeziki's kodaJezika. languageCodeCanBeEmpty is a separate transient
	// criterion and is not stored here.
	@Column(name = "LANGUAGE_CODE")
	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	// A code from AlarmCheck's sifra. alarmCheckCodeUpdate further down is chosen from the same
	// list but stored in its own column.
	@Column(name = "ALARM_CHECK_CODE")
	public String getAlarmCheckCode() {
		return alarmCheckCode;
	}

	public void setAlarmCheckCode(String alarmCheckCode) {
		this.alarmCheckCode = alarmCheckCode;
	}

	@Column(name = "DISABLE_BACK_NAVIGATION")
	public String getDisableBackNavigation() {
		return disableBackNavigation;
	}

	public void setDisableBackNavigation(String disableBackNavigation) {
		this.disableBackNavigation = disableBackNavigation;
	}

	@Column(name = "CONFIRM_AT_END")
	public String getConfirmAtEnd() {
		return confirmAtEnd;
	}

	public void setConfirmAtEnd(String confirmAtEnd) {
		this.confirmAtEnd = confirmAtEnd;
	}

	@Column(name = "PURPOSE_OF_USE")
	public String getPurposeOfUse() {
		return purposeOfUse;
	}

	public void setPurposeOfUse(String purposeOfUse) {
		this.purposeOfUse = purposeOfUse;
	}

	// Raw flag. Read it through shouldUpdateMappedData, which applies it only for unknown or
	// regular types.
	@Column(name = "UPDATE_MAPPED_DATA")
	public String getUpdateMappedData() {
		return updateMappedData;
	}

	public void setUpdateMappedData(String updateMappedData) {
		this.updateMappedData = updateMappedData;
	}

	// Free text from a text field, stored exactly as entered.
	@Column(name = "STORED_PROC_NAME_SUCCESS")
	public String getStoredProcNameSuccess() {
		return storedProcNameSuccess;
	}

	public void setStoredProcNameSuccess(String storedProcNameSuccess) {
		this.storedProcNameSuccess = storedProcNameSuccess;
	}

	// Raw flag behind isActingAsDataProxy. The form labels this check box as acting as a data
	// proxy.
	@Column(name = "DATA_PROXY")
	public String getDataProxy() {
		return dataProxy;
	}

	public void setDataProxy(String dataProxy) {
		this.dataProxy = dataProxy;
	}
	
	// Chosen from the WebPageTemplate list, like the page and success templates, and keyed by
	// idWebPageTemplate.
	@Column(name = "ID_WEB_TEMPLATE_VALIDATION")
	public Long getIdWebTemplateValidation() {
		return idWebTemplateValidation;
	}

	public void setIdWebTemplateValidation(Long idWebTemplateValidation) {
		this.idWebTemplateValidation = idWebTemplateValidation;
	}

	// Persisted validation query id. The form edits the transient queryNameValidation instead, and
	// nothing in this class converts between the two.
	@Column(name = "ID_QUERY_VALIDATION")
	public Long getIdQueryValidation() {
		return idQueryValidation;
	}

	public void setIdQueryValidation(Long idQueryValidation) {
		this.idQueryValidation = idQueryValidation;
	}

	// The form offers NameValueData items and stores their value. shouldCreateAndSaveReport
	// requires this and reportFileType to pass isNotBlank.
	@Column(name = "REPORT_FILE_DESTINATION_TABLE")
	public String getReportFileDestinationTable() {
		return reportFileDestinationTable;
	}

	public void setReportFileDestinationTable(String reportFileDestinationTable) {
		this.reportFileDestinationTable = reportFileDestinationTable;
	}

	// Filled from NameValueData value the same way as the destination table. If it is blank, no
	// report is created.
	@Column(name = "REPORT_FILE_TYPE")
	public String getReportFileType() {
		return reportFileType;
	}

	public void setReportFileType(String reportFileType) {
		this.reportFileType = reportFileType;
	}

	// Free text from a text field. shouldCreateAndSaveReport does not read it.
	@Column(name = "REPORT_FILE_ID")
	public String getReportFileId() {
		return reportFileId;
	}

	public void setReportFileId(String reportFileId) {
		this.reportFileId = reportFileId;
	}

	@Column(name = "REPORT_FILE_ON_ALL_LOCATIONS")
	public String getReportFileOnAllLocations() {
		return reportFileOnAllLocations;
	}

	public void setReportFileOnAllLocations(String reportFileOnAllLocations) {
		this.reportFileOnAllLocations = reportFileOnAllLocations;
	}

	// The quotes make the column name a delimited identifier, sent to the database exactly as SORT
	// rather than parsed as a keyword. Removing them changes how the SQL is read.
	@Column(name = "\"SORT\"")
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	// shouldCreateAndSaveReport tests this only for non-null. Any id, including 0, counts as a
	// report source there.
	@Column(name = "ID_PRINT_PREVOD")
	public Long getIdPrintPrevod() {
		return idPrintPrevod;
	}

	public void setIdPrintPrevod(Long idPrintPrevod) {
		this.idPrintPrevod = idPrintPrevod;
	}

	// Raw flag behind isProxyMappedDataUpdateDisabled, and, inverted, behind
	// shouldReadAnswersFromMappedData.
	@Column(name = "DISABLE_MAPPED_DATA_UPDATE")
	public String getDisableMappedDataUpdate() {
		return disableMappedDataUpdate;
	}

	public void setDisableMappedDataUpdate(String disableMappedDataUpdate) {
		this.disableMappedDataUpdate = disableMappedDataUpdate;
	}

	// Without @Transient this getter would be mapped as a column named "value" under property
	// access. It returns the id, which is null until the entity has been persisted.
	@Transient
	@Override
	public Object getValue() {
		return id;
	}

	// Exposes the name through ValueNameRetrievable; @Transient keeps it from being mapped as a
	// second name column.
	@Transient
	@Override
	public String getInternalDesc() {
		return name;
	}

	// The questionnaire as the REST API returns it, captioned for the locale.
	@Transient
	public QuestionnaireData toApiData(Locale locale) {
		// Builds a new data object on each call. Only id, code and the translated name are copied,
		// so header, footer and all flags stay out of the API object.
		QuestionnaireData data = new QuestionnaireData();
		data.setQuestionnaireId(id);
		data.setCode(code);
		// Takes the name from Utils.getTranslationForObject, applied to the whole entity, rather
		// than from getTranslatedName. A change to one of these two paths does not change the
		// other.
		data.setName(Utils.getTranslationForObject(this, locale));
		return data;
	}

	// Transient list of ids, not persisted.
	@Transient
	public List<Long> getIdList() {
		return idList;
	}

	public void setIdList(List<Long> idList) {
		this.idList = idList;
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		// May return null. Compare with Boolean.TRUE, or check for null first, rather than
		// unboxing into a boolean.
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public Boolean getLanguageCodeCanBeEmpty() {
		return languageCodeCanBeEmpty;
	}

	public void setLanguageCodeCanBeEmpty(Boolean languageCodeCanBeEmpty) {
		this.languageCodeCanBeEmpty = languageCodeCanBeEmpty;
	}
	
	@Transient
	public boolean isFilterQuestionnairesWithAnswers() {
		// Never null, because the field is a primitive. It is false unless a caller sets it.
		return filterQuestionnairesWithAnswers;
	}

	public void setFilterQuestionnairesWithAnswers(boolean filterQuestionnairesWithAnswers) {
		this.filterQuestionnairesWithAnswers = filterQuestionnairesWithAnswers;
	}
	
	@Transient
	public boolean isExcludeDataProxies() {
		// Like the flag above, this starts false on every new instance.
		return excludeDataProxies;
	}

	public void setExcludeDataProxies(boolean excludeDataProxies) {
		this.excludeDataProxies = excludeDataProxies;
	}
	
	// Transient: the form can bind this property, but its value is not written to the table.
	@Transient
	public String getQueryNameValidation() {
		// The form binds its QUERY_NAME_VALIDATION text field here. Only the separate
		// idQueryValidation column is saved.
		return queryNameValidation;
	}

	public void setQueryNameValidation(String queryNameValidation) {
		this.queryNameValidation = queryNameValidation;
	}

	// Computed on each call from the stored type code, so every check below follows a change to
	// type immediately. @Transient keeps the enum from being mapped as a column.
	@Transient
	public QuestionnaireType.Type getQuestionnaireType() {
		// The checks below call methods on this result directly, so they rely on fromCode
		// returning an instance for every type code they meet.
		return QuestionnaireType.Type.fromCode(type);
	}
	
	// Company management applies exactly to online-induction types.
	@Transient
	public boolean isCompanyManagement() {
		return getQuestionnaireType().isOnlineInduction();
	}
	
	// Exact complement of isCompanyManagement, so for any one type exactly one of the two returns
	// true.
	@Transient
	public boolean isStatusManagement() {
		return !getQuestionnaireType().isOnlineInduction();
	}
	
	// Deletion is refused for the same types that get company management.
	@Transient
	public boolean isDeletePossible() {
		// Uses the same expression as isStatusManagement, so a questionnaire can be deleted
		// exactly when it has status management and never when it has company management.
		return !getQuestionnaireType().isOnlineInduction();
	}
	
	// Equivalent to isActingAsDataProxy() || shouldUpdateMappedData(). For example, dataProxy "N"
	// with updateMappedData "Y" on a regular type gives true.
	@Transient
	public boolean isActingAsDataProxyOrShouldUpdateMappedData() {
		// Example: with dataProxy "Y", the first negation is false and && stops there, so
		// shouldUpdateMappedData is not called and the method returns true without looking at the
		// type or updateMappedData.
		if (!isActingAsDataProxy() && !shouldUpdateMappedData()) {
			return false;
		}
		return true;
	}
	
	// The updateMappedData flag counts only for unknown or regular types. For any other type a
	// stored "Y" is ignored and the result is false.
	@Transient
	public boolean shouldUpdateMappedData() {
		// The type is tested first, so getBoolFromEngStr runs only for unknown or regular types.
		// Example: a regular type with updateMappedData "Y" gives true, and the same type with "N"
		// gives false.
		if (getQuestionnaireType().isUnknownOrRegular() && StringUtils.getBoolFromEngStr(updateMappedData)) {
			return true;
		}
		return false;
	}
	
	// Exact inverse of the disableMappedDataUpdate flag, so setting that flag to "Y" also stops
	// answers from being read from mapped data.
	@Transient
	public boolean shouldReadAnswersFromMappedData() {
		return !isProxyMappedDataUpdateDisabled();
	}
	
	// Reads the stored Y/N string of disableMappedDataUpdate; there is no separate column for
	// reading answers.
	@Transient
	public boolean isProxyMappedDataUpdateDisabled() {
		// For example, "Y" here returns true, so shouldReadAnswersFromMappedData returns false. A
		// value read as false, such as "N", leaves both updates and reads enabled.
		return StringUtils.getBoolFromEngStr(disableMappedDataUpdate);
	}

	// True only when the dataProxy string reads as true; the form writes "Y" or "N" here.
	@Transient
	public boolean isActingAsDataProxy() {
		return StringUtils.getBoolFromEngStr(dataProxy);
	}
	
	// Example: idPrintModule blank, idPrintPrevod 5, destination table and file type both set
	// gives true. With neither source set, or with a blank table or file type, it gives false.
	// reportFileId and reportFileOnAllLocations are not consulted.
	@Transient
	public boolean shouldCreateAndSaveReport() {
		// A report needs a source (print module or print translation) plus a destination table and file type
		if ((!StringUtils.isNotBlank(idPrintModule) && !Objects.nonNull(idPrintPrevod)) 
				|| !StringUtils.isNotBlank(reportFileDestinationTable) || !StringUtils.isNotBlank(reportFileType)) {
			// The first group is true only when both sources are missing, so either idPrintModule
			// or idPrintPrevod alone satisfies it. The table and file type must both be present
			// regardless.
			return false;
		}
		return true;
	}

	// Goes to the enGb slot of ItemTranslationData. The other name columns pair SLO with slSi, CRO
	// with hrHr, ITA with itIt, FRA with frFr and DEU with deDe.
	@Column(name = "NAME_ENG")
	public String getNameEng() {
		return nameEng;
	}

	public void setNameEng(String nameEng) {
		this.nameEng = nameEng;
	}

	@Column(name = "NAME_SLO")
	public String getNameSlo() {
		return nameSlo;
	}

	public void setNameSlo(String nameSlo) {
		this.nameSlo = nameSlo;
	}

	@Column(name = "NAME_CRO")
	public String getNameCro() {
		return nameCro;
	}

	public void setNameCro(String nameCro) {
		this.nameCro = nameCro;
	}

	@Column(name = "NAME_ITA")
	public String getNameIta() {
		return nameIta;
	}

	public void setNameIta(String nameIta) {
		this.nameIta = nameIta;
	}

	@Column(name = "NAME_FRA")
	public String getNameFra() {
		return nameFra;
	}

	public void setNameFra(String nameFra) {
		this.nameFra = nameFra;
	}

	@Column(name = "NAME_DEU")
	public String getNameDeu() {
		return nameDeu;
	}

	public void setNameDeu(String nameDeu) {
		this.nameDeu = nameDeu;
	}

	// Header columns use the same language-to-slot pairing as the name columns, through
	// getItemTranslationDataForHeader.
	@Column(name = "HEADER_ENG")
	public String getHeaderEng() {
		return headerEng;
	}

	public void setHeaderEng(String headerEng) {
		this.headerEng = headerEng;
	}

	@Column(name = "HEADER_SLO")
	public String getHeaderSlo() {
		return headerSlo;
	}

	public void setHeaderSlo(String headerSlo) {
		this.headerSlo = headerSlo;
	}

	@Column(name = "HEADER_CRO")
	public String getHeaderCro() {
		return headerCro;
	}

	public void setHeaderCro(String headerCro) {
		this.headerCro = headerCro;
	}

	@Column(name = "HEADER_ITA")
	public String getHeaderIta() {
		return headerIta;
	}

	public void setHeaderIta(String headerIta) {
		this.headerIta = headerIta;
	}

	@Column(name = "HEADER_FRA")
	public String getHeaderFra() {
		return headerFra;
	}

	public void setHeaderFra(String headerFra) {
		this.headerFra = headerFra;
	}

	@Column(name = "HEADER_DEU")
	public String getHeaderDeu() {
		return headerDeu;
	}

	public void setHeaderDeu(String headerDeu) {
		this.headerDeu = headerDeu;
	}

	// Footer columns follow the same pairing, through getItemTranslationDataForFooter.
	@Column(name = "FOOTER_ENG")
	public String getFooterEng() {
		return footerEng;
	}

	public void setFooterEng(String footerEng) {
		this.footerEng = footerEng;
	}

	@Column(name = "FOOTER_SLO")
	public String getFooterSlo() {
		return footerSlo;
	}

	public void setFooterSlo(String footerSlo) {
		this.footerSlo = footerSlo;
	}

	@Column(name = "FOOTER_CRO")
	public String getFooterCro() {
		return footerCro;
	}

	public void setFooterCro(String footerCro) {
		this.footerCro = footerCro;
	}

	@Column(name = "FOOTER_ITA")
	public String getFooterIta() {
		return footerIta;
	}

	public void setFooterIta(String footerIta) {
		this.footerIta = footerIta;
	}

	@Column(name = "FOOTER_FRA")
	public String getFooterFra() {
		return footerFra;
	}

	public void setFooterFra(String footerFra) {
		this.footerFra = footerFra;
	}

	@Column(name = "FOOTER_DEU")
	public String getFooterDeu() {
		return footerDeu;
	}

	public void setFooterDeu(String footerDeu) {
		this.footerDeu = footerDeu;
	}

	// The form shows invoice and invoiceReport as separate check boxes, and each stores its own
	// "Y" or "N".
	@Column(name = "INVOICE")
	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	@Column(name = "INVOICE_REPORT")
	public String getInvoiceReport() {
		return invoiceReport;
	}

	public void setInvoiceReport(String invoiceReport) {
		this.invoiceReport = invoiceReport;
	}

	// The query that goes with the payment link is stored as idQueryPaymentLink and edited in the
	// form as the transient queryNamePaymentLink.
	@Column(name = "PAYMENT_LINK")
	public String getPaymentLink() {
		return paymentLink;
	}

	public void setPaymentLink(String paymentLink) {
		this.paymentLink = paymentLink;
	}

	@Column(name = "PAYMENT_REPORT")
	public String getPaymentReport() {
		return paymentReport;
	}

	public void setPaymentReport(String paymentReport) {
		this.paymentReport = paymentReport;
	}

	// Chosen from the same PrintPrevod list as idPrintPrevod but stored separately.
	// shouldCreateAndSaveReport does not read it.
	@Column(name = "ID_PRINT_PREVOD_PAYMENT")
	public Long getIdPrintPrevodPayment() {
		return idPrintPrevodPayment;
	}

	public void setIdPrintPrevodPayment(Long idPrintPrevodPayment) {
		this.idPrintPrevodPayment = idPrintPrevodPayment;
	}

	// Filled in the form from a ServiceGroupTemplate's id.
	@Column(name = "ID_SERVICE_GROUP_TEMPLATE")
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	// A second alarm code from AlarmCheck's sifra, kept apart from alarmCheckCode so the two can
	// differ.
	@Column(name = "ALARM_CHECK_CODE_UPDATE")
	public String getAlarmCheckCodeUpdate() {
		return alarmCheckCodeUpdate;
	}

	public void setAlarmCheckCodeUpdate(String alarmCheckCodeUpdate) {
		this.alarmCheckCodeUpdate = alarmCheckCodeUpdate;
	}

	// Stored Y/N flags. The form labels them as sending the answer id parameter, rebuilding the
	// report and dock walk.
	@Column(name = "SEND_ANSWER_ID_PARAMETER")
	public String getSendAnswerIdParameter() {
		return sendAnswerIdParameter;
	}

	public void setSendAnswerIdParameter(String sendAnswerIdParameter) {
		this.sendAnswerIdParameter = sendAnswerIdParameter;
	}

	@Column(name = "REBUILD_REPORT")
	public String getRebuildReport() {
		return rebuildReport;
	}

	public void setRebuildReport(String rebuildReport) {
		this.rebuildReport = rebuildReport;
	}

	@Column(name = "DOCKWALK")
	public String getDockwalk() {
		return dockwalk;
	}

	public void setDockwalk(String dockwalk) {
		this.dockwalk = dockwalk;
	}

	@Column(name = "ID_QUERY_PAYMENT_LINK")
	public Long getIdQueryPaymentLink() {
		return idQueryPaymentLink;
	}

	public void setIdQueryPaymentLink(Long idQueryPaymentLink) {
		this.idQueryPaymentLink = idQueryPaymentLink;
	}

	// Not persisted. A value typed into the form's payment-link query field is lost on reload
	// unless code copies it into idQueryPaymentLink.
	@Transient
	public String getQueryNamePaymentLink() {
		return queryNamePaymentLink;
	}

	public void setQueryNamePaymentLink(String queryNamePaymentLink) {
		this.queryNamePaymentLink = queryNamePaymentLink;
	}

	@Transient
	public ItemTranslationData getItemTranslationDataForName() {
		// Builds a new object on each call, so changes made to it reach the entity only when
		// passed back through setTranslationsFromDataForName.
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(nameEng);
		itemTranslationData.setSlSi(nameSlo);
		itemTranslationData.setHrHr(nameCro);
		itemTranslationData.setItIt(nameIta);
		itemTranslationData.setFrFr(nameFra);
		itemTranslationData.setDeDe(nameDeu);
		return itemTranslationData;
	}

	// Overwrites all six languages, so a language left empty in the data becomes null.
	@Transient
	public void setTranslationsFromDataForName(ItemTranslationData itemTranslationData) {
		// A null argument throws NullPointerException at this first getter call, before any name
		// column has changed.
		setNameEng(itemTranslationData.getEnGb());
		setNameSlo(itemTranslationData.getSlSi());
		setNameCro(itemTranslationData.getHrHr());
		setNameIta(itemTranslationData.getItIt());
		setNameFra(itemTranslationData.getFrFr());
		setNameDeu(itemTranslationData.getDeDe());
	}

	// The translation for the locale, or the untranslated name when it is blank.
	@Transient
	public String getTranslatedName(Locale locale) {
		// Example: if the utility returns null or "" for the locale and name is "Form A", the
		// result is "Form A". A non-blank translation is returned as is.
		String translated = Utils.getTranslationFromTranslatableObject(getItemTranslationDataForName(), locale);
		return StringUtils.isNotBlank(translated) ? translated : name;
	}

	@Transient
	public ItemTranslationData getItemTranslationDataForHeader() {
		// Builds a new snapshot each time, like the name version. Editing it leaves the header
		// columns unchanged until setTranslationsFromDataForHeader is called.
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(headerEng);
		itemTranslationData.setSlSi(headerSlo);
		itemTranslationData.setHrHr(headerCro);
		itemTranslationData.setItIt(headerIta);
		itemTranslationData.setFrFr(headerFra);
		itemTranslationData.setDeDe(headerDeu);
		return itemTranslationData;
	}

	// Overwrites all six languages, so a language left empty in the data becomes null.
	@Transient
	public void setTranslationsFromDataForHeader(ItemTranslationData itemTranslationData) {
		// A null argument throws here before any header column changes.
		setHeaderEng(itemTranslationData.getEnGb());
		setHeaderSlo(itemTranslationData.getSlSi());
		setHeaderCro(itemTranslationData.getHrHr());
		setHeaderIta(itemTranslationData.getItIt());
		setHeaderFra(itemTranslationData.getFrFr());
		setHeaderDeu(itemTranslationData.getDeDe());
	}

	// The translation for the locale, or the untranslated header when it is blank.
	@Transient
	public String getTranslatedHeader(Locale locale) {
		String translated = Utils.getTranslationFromTranslatableObject(getItemTranslationDataForHeader(), locale);
		// When both the translation and header are empty, the result is null or the blank header,
		// so callers should not assume a non-empty string.
		return StringUtils.isNotBlank(translated) ? translated : header;
	}

	@Transient
	public ItemTranslationData getItemTranslationDataForFooter() {
		// A new snapshot of the six footer columns. It does not track later changes to the entity.
		ItemTranslationData itemTranslationData = new ItemTranslationData();
		itemTranslationData.setEnGb(footerEng);
		itemTranslationData.setSlSi(footerSlo);
		itemTranslationData.setHrHr(footerCro);
		itemTranslationData.setItIt(footerIta);
		itemTranslationData.setFrFr(footerFra);
		itemTranslationData.setDeDe(footerDeu);
		return itemTranslationData;
	}

	// Overwrites all six languages, so a language left empty in the data becomes null.
	@Transient
	public void setTranslationsFromDataForFooter(ItemTranslationData itemTranslationData) {
		// A null argument throws here before any footer column changes. With a non-null argument,
		// all six columns are replaced together.
		setFooterEng(itemTranslationData.getEnGb());
		setFooterSlo(itemTranslationData.getSlSi());
		setFooterCro(itemTranslationData.getHrHr());
		setFooterIta(itemTranslationData.getItIt());
		setFooterFra(itemTranslationData.getFrFr());
		setFooterDeu(itemTranslationData.getDeDe());
	}

	// The translation for the locale, or the untranslated footer when it is blank.
	@Transient
	public String getTranslatedFooter(Locale locale) {
		String translated = Utils.getTranslationFromTranslatableObject(getItemTranslationDataForFooter(), locale);
		// Example: with footer null and no translation for the locale, the result is null. With
		// footer "End", the result is "End".
		return StringUtils.isNotBlank(translated) ? translated : footer;
	}
}
