/*
 * Maps a JPA entity with a sequence-generated id, a description, an internal description and two
 * "Y"/"N" flag columns. It also carries a transient selected flag used only by the selection
 * table. A named query fetches the entities referenced by active MNnstomar rows of one group.
 * Three table property sets let the UI layer show the same entity as a plain list, a
 * quick-selection list and a checkbox selection list, each choosing between the plain and internal
 * description by usage type. The nested Type enum pairs each constant with a setting name.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.UsageType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries(
		@NamedQuery(name = Nnstofilter.QUERY_NAME_GET_ALL_FOR_SERVICES_IN_GROUP, query = "SELECT N FROM Nnstofilter N "
				+ "WHERE N.id IN (SELECT DISTINCT(MS.filter) FROM MNnstomar MS WHERE MS.ngrupa = :ngrupa AND MS.akt = 'Y')")
)
@TablePropertiesSets(
		tablePropertiesSets = {
				@TablePropertiesSet(
						id = "default",
						tableProperties = {
								@TableProperties(propertyId = Nnstofilter.OPIS, captionKey = "DESCRIPTION_NS", position = 10),
								@TableProperties(propertyId = Nnstofilter.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 20),
						}
				),
				@TablePropertiesSet(
						id = Nnstofilter.SERVICE_FILTER_QUICK_SELECTION_TABLE_PROPERTY_ID,
						tableProperties = {
								@TableProperties(propertyId = Nnstofilter.OPIS, captionKey = "FILTER_NS", usageType = UsageType.NON_INTERNAL, position = 10),
								@TableProperties(propertyId = Nnstofilter.INTERNI_OPIS, captionKey = "FILTER_NS", usageType = UsageType.INTERNAL, position = 20),
						}
				),
				@TablePropertiesSet(
						id = Nnstofilter.SERVICE_FILTER_SELECTION_TABLE_PROPERTY_ID,
						tableProperties = {
								@TableProperties(propertyId = Nnstofilter.SELECTED, widthPoints = 20, position = 10, formFieldReadOnly = false,
										formFieldType = FieldType.CHECK_BOX, formFieldWidthPoints = 50, formFieldCheckBoxMapClass = Boolean.class),
								@TableProperties(propertyId = Nnstofilter.OPIS, captionKey = "FILTER_NS", usageType = UsageType.NON_INTERNAL, position = 20),
								@TableProperties(propertyId = Nnstofilter.INTERNI_OPIS, captionKey = "FILTER_NS", usageType = UsageType.INTERNAL, position = 30),
						}
				)
		}
)
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(
						id = "default",
						formProperties = {
								@FormProperties(propertyId = Nnstofilter.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstofilter.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
								@FormProperties(propertyId = Nnstofilter.SERVICE_PERIOD_CHECK, captionKey = "PREVENT_MULTIPLE_SERVICES_IN_SAME_PERIOD",
										fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
								@FormProperties(propertyId = Nnstofilter.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
										checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
						}
				)
		}
)
public class Nnstofilter implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_FOR_SERVICES_IN_GROUP = "Nnstofilter.getAllForServicesInGroup";
	
	// Ids of the two non-default table property sets declared above.
	public static final String SERVICE_FILTER_QUICK_SELECTION_TABLE_PROPERTY_ID = "serviceFilterQuickSelectionTablePropertyId";
	public static final String SERVICE_FILTER_SELECTION_TABLE_PROPERTY_ID = "serviceFilterSelectionTablePropertyId";
	
	public static final String ID = "id";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String ACTIVE = "active";
	public static final String SERVICE_PERIOD_CHECK = "servicePeriodCheck";
	
	// SELECTED is not a column; it names the transient checkbox property in the selection table
	// set, where it is the only property declared editable with formFieldReadOnly = false.
	public static final String SELECTED = "selected";
	
	private Long id;
	private String interniOpis;
	private String opis;
	private String active;
	private String servicePeriodCheck;

	private Boolean selected;
	
	// Each constant carries a fixed setting name string, read through getSettingName.
	public static enum Type {
		REGULAR_SERVICE("STO"),
		WORK_ORDER("MARINA_O"),
		ORDER("MARINA_A"),
		OFFER("MARINA_P"),
		CONTRACT("POG"),
		CHARTER("CHARTER");
		
		private final String settingName;
		
		Type(String settingName) {
			this.settingName = settingName;
		}
		
		public String getSettingName() {
			return settingName;
		}
	}


	// Annotations on getters again mean property access, so each getter/setter pair is persistent
	// unless it is @Transient. With allocationSize = 1 each new id is taken from NNSTOFILTER_SEQ
	// one at a time. The id stays null until persist, which isNewEntry relies on.
	@Id
	@SequenceGenerator(name = "NNSTOFILTER_ID_GENERATOR", sequenceName = "NNSTOFILTER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NNSTOFILTER_ID_GENERATOR")
	public Long getId() {
		return this.id;
	}

	// Transient read-only alias that returns the same id as getId; @Transient keeps it out of the
	// mapping.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="INTERNI_OPIS")
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name="OPIS")
	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// Stored as a string; the form maps its checkbox to "Y" when ticked and "N" when not, and
	// isActiveStatus turns it into a boolean.
	@Column(name="ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// Uses the same "Y"/"N" checkbox mapping as active, under the caption
	// PREVENT_MULTIPLE_SERVICES_IN_SAME_PERIOD.
	@Column(name="SERVICE_PERIOD_CHECK")
	public String getServicePeriodCheck() {
		return servicePeriodCheck;
	}

	public void setServicePeriodCheck(String servicePeriodCheck) {
		this.servicePeriodCheck = servicePeriodCheck;
	}
	
	@Transient
	@Override
	public Object getValue() {
		return id;
	}

	@Transient
	@Override
	public String getName() {
		return opis;
	}
	
	@Transient
	@Override
	public String getInternalDesc() {
		return interniOpis;
	}

	// Held only in memory for the selection table's checkbox, which maps it as Boolean; it is null
	// until set.
	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	
	// Passes the "Y"/"N" string to StringUtils.getBoolFromEngStr; @Transient stops the provider
	// from mapping the result as a column.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	// True while id is null, meaning the entity has not yet been persisted and given a sequence
	// value.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(id);
	}
	
}
