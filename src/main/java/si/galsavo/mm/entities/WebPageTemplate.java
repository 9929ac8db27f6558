/*
 * Maps one web page template to a row of WEB_PAGE_TEMPLATE. A row holds the HTML content, CSS,
 * inline and external script text, an optional location and several Y/N flags. The four named JPQL
 * queries find templates by hash, by code, by type plus location, or by a list of ids. The form
 * annotations decide how each property is edited, and they find it through the string constants
 * declared below. Because @Id sits on a getter, JPA uses property access: every public getter that
 * is not marked @Transient is mapped to a column, with or without @Column.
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
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.utils.data.Template;

@Entity
@Table(name = "WEB_PAGE_TEMPLATE")
@NamedQueries({
	// The type-and-location query also returns templates whose location is null, so a template
	// with no location is offered for every location. Both "active" queries compare against the
	// literal 'Y', so only the checkbox's true value counts as active.
	@NamedQuery(name = WebPageTemplate.QUERY_NAME_GET_BY_ID_HASH, query = "SELECT W FROM WebPageTemplate W"
			+ " WHERE W.idHash = :idHash"),
	@NamedQuery(name = WebPageTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_CODE, query = "SELECT W FROM WebPageTemplate W"
			+ " WHERE W.active = 'Y' AND W.code = :code"),
	@NamedQuery(name = WebPageTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION, query = "SELECT W FROM WebPageTemplate W"
			+ " WHERE W.active = 'Y' AND W.type = :type AND (W.nnlocationId IS NULL OR W.nnlocationId = :nnlocationId)"),
	@NamedQuery(name = WebPageTemplate.QUERY_NAME_GET_ALL_BY_ID_WEB_PAGE_TEMPLATE_LIST, query = "SELECT W FROM WebPageTemplate W"
			+ " WHERE W.idWebPageTemplate IN :idWebPageTemplateList")
})
@FormPropertiesSets(formPropertiesSets = 
{@FormPropertiesSet(id = "default", formProperties = 
	{@FormProperties(propertyId = WebPageTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
				fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
	 @FormProperties(propertyId = WebPageTemplate.TYPE, captionKey = "TYPE_NS",
				fieldType = FieldType.COMBO_BOX, beanClass = NnwebPageTemplateType.class, beanIdClass = String.class, beanPropertyId = "sifra"),
	 @FormProperties(propertyId = WebPageTemplate.NAME, captionKey = "TEMPLATE_NAME", fieldType = FieldType.TEXT_FIELD),
	 @FormProperties(propertyId = WebPageTemplate.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
	 @FormProperties(propertyId = WebPageTemplate.MAIN_VALUE, captionKey = "VALUE_NS", fieldType = FieldType.TEXT_FIELD),
	 @FormProperties(propertyId = WebPageTemplate.CONTENT, captionKey = "CONTENT_NS", fieldType = FieldType.RICH_TEXT_AREA),
	 @FormProperties(propertyId = WebPageTemplate.CSS, captionKey = "CSS", fieldType = FieldType.TEXT_AREA),
	 @FormProperties(propertyId = WebPageTemplate.JS, captionKey = "JS", fieldType = FieldType.TEXT_AREA),
	 @FormProperties(propertyId = WebPageTemplate.JS_EXTERNAL, captionKey = "JS", fieldType = FieldType.TEXT_AREA),
	 @FormProperties(propertyId = WebPageTemplate.NATIVE_COMPONENT, captionKey = "USE_NATIVE_COMPONENTS",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),	
	 @FormProperties(propertyId = WebPageTemplate.REMOVE_APP_CSS, captionKey = "REMOVE_APPLICATION_CSS",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),	
	 @FormProperties(propertyId = WebPageTemplate.ACTIVE, captionKey = "ACTIVE_A_1SM",
				fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
	 @FormProperties(propertyId = WebPageTemplate.TEXT_SHOW_TYPE, captionKey = "TYPE_NS",
				fieldType = FieldType.OPTION_GROUP, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value",
				orientationType = OrientationType.HORIZONTAL),
	 @FormProperties(propertyId = WebPageTemplate.CONTENT_PLAIN, captionKey = "CONTENT_NS", fieldType = FieldType.TEXT_AREA),
	}
)})
public class WebPageTemplate implements Serializable, ValueNameRetrievable, Template {

    private static final long serialVersionUID = 1L;
    
    public static final String QUERY_NAME_GET_BY_ID_HASH = "WebPageTemplate.getByIdHash";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_CODE = "WebPageTemplate.getAllActiveByCode";
    public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_TYPE_AND_LOCATION = "WebPageTemplate.getAllActiveByTypeAndLocation";
    // Callers look up a named query by this string value, not by the constant's name. Its prefix
    // differs from the other three, so search for the literal text when renaming.
    public static final String QUERY_NAME_GET_ALL_BY_ID_WEB_PAGE_TEMPLATE_LIST = "QueryDB.getAllByIdWebPageTemplateList";

	// These constants must spell the bean property names exactly, because the form annotations
	// above bind fields through them. Renaming a getter without changing its constant leaves that
	// form field unbound.
	public static final String ID_WEB_PAGE_TEMPLATE = "idWebPageTemplate";
	public static final String ACTIVE = "active";
	public static final String CONTENT = "content";
	public static final String CSS = "css";
	public static final String JS = "js";
	public static final String JS_EXTERNAL = "jsExternal";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String TYPE = "type";
	public static final String MAIN_VALUE = "mainValue";
	public static final String NATIVE_COMPONENT = "nativeComponent";
	public static final String REMOVE_APP_CSS = "removeAppCss";
	public static final String CODE = "code";
	public static final String TEXT_SHOW_TYPE = "textShowType";
	public static final String CONTENT_PLAIN = "contentPlain";
	

	// Mapping annotations belong on the getters, not on these fields, because JPA reads the entity
	// through its getters here.
	private Long idWebPageTemplate;
	private String active;
	private String content;
	private String css;
	private String js;
	private String jsExternal;
	private String name;
	private Long nnlocationId;
	private String type;
	private String mainValue;
	private String nativeComponent;
	private String removeAppCss;
	private String code;
	// idHash is the lookup key of QUERY_NAME_GET_BY_ID_HASH. It can address a template without
	// exposing the numeric sequence id.
	private String idHash;
	
	
	//Instructions:
	private String textShowType;
	// The getters of textShowType and contentPlain are @Transient, so the form can edit these two
	// values but they are never stored in or loaded from the table.
	private String contentPlain;
	
	
	// Placeholder tags that can appear in template text; each code is the tag name wrapped in
	// percent signs.
	public static enum WebPageTemplateInstructionTag
	{
		WEB_PAGE_TEMPLATE_NAME("%WEB_PAGE_TEMPLATE_NAME%");
		
		private final String code;
		
		private WebPageTemplateInstructionTag(String code)
		{
			this.code = code;
		}
		
		public String getCode()
		{
			return this.code;
		}
		
		/**
		 * Builds a new list on each call, in declaration order, using the code as both name and
		 * value. With the one constant, the result is a single entry whose name and value are both
		 * %WEB_PAGE_TEMPLATE_NAME%.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for (WebPageTemplateInstructionTag type : values()) {
				types.add(new NameValueData(type.getCode(), type.getCode()));
			}
			return types;
		}
	}	
	
	public WebPageTemplate()
	{
		super();
	}
	
	// With allocationSize 1, each insert draws exactly one value from WEB_PAGE_TEMPLATE_SEQ, so
	// ids follow the sequence without blocks being reserved in memory. The id stays null until JPA
	// assigns it on persist.
	@Id
	@SequenceGenerator(name = "WEB_PAGE_TEMPLATE_ID_WEB_PAGE_TEMPLATE_GENERATOR", sequenceName = "WEB_PAGE_TEMPLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WEB_PAGE_TEMPLATE_ID_WEB_PAGE_TEMPLATE_GENERATOR")
	@Column(name = "ID_WEB_PAGE_TEMPLATE")
	public Long getIdWebPageTemplate() {
		return idWebPageTemplate;
	}

	public void setIdWebPageTemplate(Long idWebPageTemplate) {
		this.idWebPageTemplate = idWebPageTemplate;
	}

	// No @Column is given, so the property maps to a column under the default name. The form
	// stores "Y" or "N" here, and the named queries filter on 'Y'.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

	@Column(name = "JS_EXTERNAL")
	public String getJsExternal() {
		return jsExternal;
	}

	public void setJsExternal(String jsExternal) {
		this.jsExternal = jsExternal;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// A null location means the template is not tied to one location. The type-and-location query
	// then matches it for any :nnlocationId.
	@Override
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "TYPE")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// Has its own text field in the form, apart from the rich-text content.
	@Column(name = "MAIN_VALUE")
	public String getMainValue() {
		return mainValue;
	}

	public void setMainValue(String mainValue) {
		this.mainValue = mainValue;
	}
	
	@Column(name = "NATIVE_COMPONENT")
	public String getNativeComponent() {
		return nativeComponent;
	}

	public void setNativeComponent(String nativeComponent) {
		this.nativeComponent = nativeComponent;
	}
	
	// Stored as "Y" or "N" by the form's checkbox mapping, like nativeComponent and active.
	@Column(name = "REMOVE_APP_CSS")
	public String getRemoveAppCss() {
		return removeAppCss;
	}

	public void setRemoveAppCss(String removeAppCss) {
		this.removeAppCss = removeAppCss;
	}
	
	@Column(name = "CODE")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	// Gives the primary key as the entity's value, so a selection component identifies a template
	// by its id. An unsaved template yields null.
	@Override
	@Transient
	public Object getValue() {
		return idWebPageTemplate;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

	@Transient
	public String getTextShowType() {
		return textShowType;
	}

	public void setTextShowType(String textShowType) {
		this.textShowType = textShowType;
	}

	@Transient	
	public String getContentPlain() {
		return contentPlain;
	}

	public void setContentPlain(String contentPlain) {
		this.contentPlain = contentPlain;
	}
	
	// True while no id has been assigned, which for a new entity lasts until it is persisted.
	// Marked @Transient so that property access does not map it as a column.
	@Transient
	public boolean isNewEntry() {		
		return Objects.isNull(idWebPageTemplate);	
	}
	
}
