/*
 * JPA entity for COMMANDS: a named piece of command text linked by idTimerData to a TimerData row,
 * with a creation user and time and an active flag kept as a string. The named query returns the
 * active commands of one timer. The table layout lists name and command. The form adds a text area
 * for the command, a combo box of TimerData beans keyed by their Long idTimerData, and a checkbox
 * mapped to "Y" and "N".
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "COMMANDS")
@NamedQueries({
	// The parameter is bound by the name idTimerData. Only rows whose active column equals the
	// literal 'Y' match, so any other value, including null, leaves a command out.
	@NamedQuery(name = Command.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA,
			query = "SELECT C FROM Command C WHERE C." + Command.ID_TIMER_DATA + " = :" + Command.ID_TIMER_DATA
			+ " AND C." + Command.ACTIVE + " = 'Y'")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default",
		tableProperties = {
			@TableProperties(propertyId = Command.NAME, captionKey = "NAME_NS", position = 10),
			@TableProperties(propertyId = Command.COMMAND, captionKey = "COMMAND_NS", position = 20)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default",
		formProperties = {
			@FormProperties(propertyId = Command.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Command.COMMAND, captionKey = "COMMAND_NS", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = Command.ID_TIMER_DATA, captionKey = "TIMER_NS", fieldType = FieldType.COMBO_BOX
				, beanClass = TimerData.class, beanIdClass = Long.class, beanPropertyId = "idTimerData"),
			@FormProperties(propertyId = Command.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX
				, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class Command implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_TIMER_DATA = "Command.getAllActiveByIdTimerData";

	public static final String ID_COMMAND = "idCommand";
	public static final String COMMAND = "command";
	public static final String DATE_CREATED = "dateCreated";
	public static final String NAME = "name";
	public static final String USER_CREATED = "userCreated";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String ACTIVE = "active";

	private Long idCommand;
	private String command;
	private LocalDateTime dateCreated;
	private String name;
	private String userCreated;
	private Long idTimerData;
	private String active;

	// Mappings sit on getters, so the provider uses property access; allocationSize=1 draws one
	// value from COMMANDS_SEQ per insert.
	@Id
	@Column(name = "ID_COMMAND")
	@SequenceGenerator(name = "COMMANDS_ID_GENERATOR", sequenceName = "COMMANDS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "COMMANDS_ID_GENERATOR")
	public Long getIdCommand() {
		return idCommand;
	}

	public void setIdCommand(Long idCommand) {
		this.idCommand = idCommand;
	}

	// The escaped quotes make COMMAND a quoted identifier in the generated SQL instead of a plain
	// name.
	@Column(name = "\"COMMAND\"")
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	// Serves as the interface display name and also as the mapped name property; without @Column
	// or @Transient, it maps to a column named after the property.
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// Only the TimerData key is stored, as a plain Long, so nothing is loaded or cascaded through
	// this property.
	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "ACTIVE")
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// A null id means the entity has not been persisted yet, since the sequence assigns it on
	// insert.
	@Transient
	public boolean isInsertOperation() {
		return Objects.isNull(idCommand);
	}

	// The internal description and the display name are the same name value here.
	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

	@Override
	@Transient
	public Object getValue() {
		return idCommand;
	}

	// The string flag is turned into a boolean by StringUtils.getBoolFromEngStr; @Transient keeps
	// this derived value out of the mapping.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
