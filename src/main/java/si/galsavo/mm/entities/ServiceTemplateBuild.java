/*
 * A JPA entity for the SERVICE_TEMPLATE_BUILD table, with its id drawn from a database sequence
 * and its description, type and season bounds all stored as text. The class-level property sets
 * point at the string constants to choose which properties a generic table and form show, under
 * which caption keys. Through ValueNameRetrievable it offers the id as value and the description
 * as name, so lists of builds can fill selection widgets. ServiceTemplateDiscount's form uses this
 * pairing to pick a build. The nested enum turns short codes into build types and lists those
 * codes for selection.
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
import javax.persistence.NamedQuery;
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
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * Each propertyId here is one of the constants declared below, and their values equal the JavaBean
 * property names of the getters. If a getter is renamed, its constant must change with it, or
 * these sets will name a property that no longer exists.
 */
@Entity
@Table(name = "SERVICE_TEMPLATE_BUILD")
@NamedQuery(name = "ServiceTemplateBuild.findAll", query = "SELECT s FROM ServiceTemplateBuild s")
@TablePropertiesSets(
		tablePropertiesSets = @TablePropertiesSet(
				id = "default", 
				tableProperties = {
					@TableProperties(propertyId = ServiceTemplateBuild.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
					@TableProperties(propertyId = ServiceTemplateBuild.TYPE, captionKey = "TYPE_NS", position = 20),
					@TableProperties(propertyId = ServiceTemplateBuild.SEASON_FROM, captionKey = "DATE_FROM", position = 30),
					@TableProperties(propertyId = ServiceTemplateBuild.SEASON_TO, captionKey = "DATE_TO", position = 40)}))
@FormPropertiesSets(
		formPropertiesSets = @FormPropertiesSet(
				id = "default", 
				formProperties = {
					@FormProperties(propertyId = ServiceTemplateBuild.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ServiceTemplateBuild.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ServiceTemplateBuild.SEASON_FROM, captionKey = "DATE_FROM", fieldType = FieldType.TEXT_FIELD),
					@FormProperties(propertyId = ServiceTemplateBuild.SEASON_TO, captionKey = "DATE_TO", fieldType = FieldType.TEXT_FIELD)}))
public class ServiceTemplateBuild implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// ID is also read from ServiceTemplateDiscount's form annotation as the bean property that
	// identifies a build in its combo box.
	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String DESCRIPTION = "description";
	public static final String SEASON_FROM = "seasonFrom";
	public static final String SEASON_TO = "seasonTo";

	private Long id;
	private String type;
	private String description;
	private String seasonFrom;
	private String seasonTo;

	public ServiceTemplateBuild() {
	}

	// The mapping annotations sit on getters, so the persistence provider reads and writes state
	// through these accessors. With allocationSize 1, each insert takes exactly one sequence
	// value, and id stays null until the entity is persisted or setId is called.
	@Id
	@SequenceGenerator(name = "SERVICE_TEMPLATE_BUILD_ID_GENERATOR", sequenceName = "SERVICE_TEMPLATE_BUILD_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVICE_TEMPLATE_BUILD_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Season bounds are plain Strings, so this class neither parses nor compares them as dates.
	@Column(name = "SEASON_FROM")
	public String getSeasonFrom() {
		return seasonFrom;
	}

	public void setSeasonFrom(String seasonFrom) {
		this.seasonFrom = seasonFrom;
	}

	@Column(name = "SEASON_TO")
	public String getSeasonTo() {
		return seasonTo;
	}

	public void setSeasonTo(String seasonTo) {
		this.seasonTo = seasonTo;
	}

	// This is true while id is null, so before the first persist. @Transient keeps property access
	// from treating "newEntry" as a column.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(id);
	}

	// This gives the id as the selectable value, so a selection made from a list of builds yields
	// the build's Long id.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	// getName and getInternalDesc both return description, so a null description gives a null
	// name.
	@Override
	@Transient
	public String getName() {
		return description;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return description;
	}

	// Each constant carries the short code used outside the enum. The code, not the constant name,
	// is what fromCode matches and what getAvailableTypes offers.
	public enum ServiceBuildType {
		UNKNOWN("UNKNOWN"),
		RESERVATION_CONTRACT_PERIOD_DISCOUNT("RCPD");
		
		private final String code;
		
		ServiceBuildType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * This walks values() in declaration order and leaves the comparison to
		 * StringUtils.areTrimmedUpperStrEql. For example, "RCPD" yields
		 * RESERVATION_CONTRACT_PERIOD_DISCOUNT. A code that matches no constant falls back to
		 * UNKNOWN instead of null.
		 */
		public static ServiceBuildType fromCode(String code) {
			for(ServiceBuildType type : values()) {
				if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * This builds a new list on each call, in declaration order, passing the code as both
		 * arguments. The result is ("UNKNOWN","UNKNOWN") then ("RCPD","RCPD"), so UNKNOWN is
		 * offered too.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for(ServiceBuildType buildType : values()) {
				types.add(new NameValueData(buildType.getCode(), buildType.getCode()));
			}
			return types;
		}
	}
}
