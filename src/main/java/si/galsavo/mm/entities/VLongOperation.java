/*
 * JPA entity mapped to the V_LONG_OPERATION table, plus annotation-driven layouts for a table view
 * and an edit form that refer to its bean properties by name. Getters and setters expose the
 * stored columns one to one. Three transient getters derive values instead: a completion
 * percentage from the execution counter and the number of executions, and enum views of the stored
 * type and status codes.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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
import si.galsavo.common.utils.NumberUtils;

/**
 * The "default" table layout orders columns by position, with description at 65 between complete
 * and the hidden idBatch. The form layout fills the type combo box from LongOperationType beans
 * matched on their code and the status combo box from NameValueData items matched on their value.
 */
@Entity
@Table(name = "V_LONG_OPERATION")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = "typeDescription", captionKey = "TYPE_NS", position = 10),
			@TableProperties(propertyId = "dateStarted", captionKey = "START_NS", timeVisible = true, position = 20),
			@TableProperties(propertyId = "dateEnded", captionKey = "END_NS", timeVisible = true, position = 30),
			@TableProperties(propertyId = "executionCounter", captionKey = "COUNTER_NS", position = 40),
			@TableProperties(propertyId = "numberOfExecutions", captionKey = "TOTAL_COUNT", position = 50),
			@TableProperties(propertyId = "complete", captionKey = "PERCENTAGE_NS", position = 60),
			@TableProperties(propertyId = "description", captionKey = "DESCRIPTION_NS", position = 65),
			@TableProperties(propertyId = "idBatch", captionKey = "BATCH_NUMBER", position = 70, visible = false),
			@TableProperties(propertyId = "userCreated", captionKey = "USER_NS", position = 80),
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = "userCreated", captionKey = "USER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "type", captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = LongOperationType.class, beanIdClass = String.class, beanPropertyId = "code"),
			@FormProperties(propertyId = "status", captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		})
})
public class VLongOperation implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // These strings repeat the bean property names derived from the getters, like the propertyId
    // values in the class annotations, so renaming a getter means updating the matching constant
    // and annotation entries too.
    public static final String ID_LONG_OPERATION = "idLongOperation";
    public static final String DATE_CREATED = "dateCreated";
    public static final String DATE_ENDED = "dateEnded";
    public static final String DATE_STARTED = "dateStarted";
    public static final String EXECUTION_COUNTER = "executionCounter";
    public static final String ID_BATCH = "idBatch";
    public static final String NUMBER_OF_EXECUTIONS = "numberOfExecutions";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    public static final String TYPE_DESCRIPTION = "typeDescription";
    public static final String TYPE_INTERNAL_DESCRIPTION = "typeInternalDescription";
    public static final String USER_CREATED = "userCreated";
    public static final String DESCRIPTION = "description";
    public static final String COMPLETE = "complete";

    // The fields carry no mapping annotations because @Id sits on a getter. Complete only holds
    // the last value computed by getComplete.
    private Long idLongOperation;
    private LocalDateTime dateCreated;
    private LocalDateTime dateEnded;
    private LocalDateTime dateStarted;
    private Integer executionCounter;
    private Long idBatch;
    private Integer numberOfExecutions;
    private Integer status;
    private String type;
    private String typeDescription;
    private String typeInternalDescription;
    private String userCreated;
    private String description;
    private Integer complete;
    
    // JPA needs a no-argument constructor to create instances when loading rows.
    public VLongOperation() {
    	//for EntityManager
    }

    // Placing @Id on the getter selects property access, so every other mapping annotation in this
    // class must stay on getters to take effect.
    @Id
    @Column(name = "ID_LONG_OPERATION")
	public Long getIdLongOperation() {
		return idLongOperation;
	}

	public void setIdLongOperation(Long idLongOperation) {
		this.idLongOperation = idLongOperation;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name = "DATE_ENDED")
	public LocalDateTime getDateEnded() {
		return dateEnded;
	}

	public void setDateEnded(LocalDateTime dateEnded) {
		this.dateEnded = dateEnded;
	}

	@Column(name = "DATE_STARTED")
	public LocalDateTime getDateStarted() {
		return dateStarted;
	}

	public void setDateStarted(LocalDateTime dateStarted) {
		this.dateStarted = dateStarted;
	}

	@Column(name = "EXECUTION_COUNTER")
	public Integer getExecutionCounter() {
		return executionCounter;
	}

	public void setExecutionCounter(Integer executionCounter) {
		this.executionCounter = executionCounter;
	}

	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	@Column(name = "NUMBER_OF_EXECUTIONS")
	public Integer getNumberOfExecutions() {
		return numberOfExecutions;
	}

	public void setNumberOfExecutions(Integer numberOfExecutions) {
		this.numberOfExecutions = numberOfExecutions;
	}

	// Without @Column, the default JPA mapping uses the property name, status, as the column name.
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	// The embedded quotes make the name a delimited identifier, so the column TYPE is passed to
	// the database exactly as written.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "TYPE_DESCRIPTION")
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	@Column(name = "TYPE_INTERNAL_DESCRIPTION")
	public String getTypeInternalDescription() {
		return typeInternalDescription;
	}

	public void setTypeInternalDescription(String typeInternalDescription) {
		this.typeInternalDescription = typeInternalDescription;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// With updatable set to false, description is left out of UPDATE statements, so changing it on
	// a loaded entity is not written back.
	@Column(name = "DESCRIPTION", updatable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Recomputed on every call and not stored in a column. When numberOfExecutions is empty or
	// zero by NumberUtils.isEmptyOrZero, the result is 100, which also avoids dividing by zero.
	// Otherwise a null counter counts as 0 and the quotient is truncated toward zero: a counter of
	// 3 with 8 executions gives 300 / 8 = 37.5, returned as 37.
	@Transient
	public Integer getComplete() {
		complete = NumberUtils.isEmptyOrZero(numberOfExecutions) ? 100 : (int) (NumberUtils.zeroIfNull(executionCounter).intValue() * 100f / numberOfExecutions);
		return complete;
	}

	// A value set here is overwritten by the next getComplete call, so it does not change what the
	// getter reports.
	public void setComplete(Integer complete) {
		this.complete = complete;
	}

    // Converts the stored type code into LongOperationType.Type through fromCode each time it is
    // called, without adding a mapped column.
    @Transient
    public LongOperationType.Type getOperationType() {
    	return LongOperationType.Type.fromCode(type);
    }
    
    // Converts the stored integer status into LongOperation.Status through fromCode each time it
    // is called, without adding a mapped column.
    @Transient
    public LongOperation.Status getOperationStatus() {
    	return LongOperation.Status.fromCode(status);
    }
}
