/*
 * Holds details of a javax.ejb.Timer for display. The class-level annotations define a "default"
 * table with info, nextTimeout, errorMessage and debugInfo at positions 10 to 40, and a "default"
 * form with info as a text field and createdProgramatically as a check box. Every field is filled
 * separately through setters, and the Timer object itself sits in its own field next to these
 * values.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDateTime;

import javax.ejb.Timer;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The two literal English captions carry translateCaption = false, while ID_NS and ERROR_NS are
 * given as keys; only nextTimeout sets timeVisible = true, which fits its LocalDateTime type.
 */
@TablePropertiesSets(tablePropertiesSets = @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = "info", captionKey = "ID_NS", position = 10),
		@TableProperties(propertyId = "nextTimeout", captionKey = "Next timeout", timeVisible = true, translateCaption = false, position = 20),
		@TableProperties(propertyId = "errorMessage", captionKey = "ERROR_NS", position = 30),
		@TableProperties(propertyId = "debugInfo", captionKey = "Debug info", translateCaption = false, position = 40)}))
@FormPropertiesSets(formPropertiesSets = @FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = "info", captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = "createdProgramatically", captionKey = "Created programatically", fieldType = FieldType.CHECK_BOX)}))
public class TimerMemoryData {

	// Each constant equals the name of its field and matches the propertyId strings used in the
	// annotations above.
	public static final String INTERNAL_ID = "internalId";
	public static final String INFO = "info";
	public static final String NEXT_TIMEOUT = "nextTimeout";
	public static final String ERROR_MESSAGE = "errorMessage";
	public static final String DEBUG_INFO = "debugInfo";
	public static final String CREATED_PROGRAMATICALLY = "createdProgramatically";

	private Long internalId;
	private String info;
	private LocalDateTime nextTimeout;
	private String errorMessage;
	private String debugInfo;
	// Boolean rather than boolean, so it stays null until set, and the check box starts from null,
	// not false.
	private Boolean createdProgramatically;
	private Timer timer;
	
	public Long getInternalId() {
		return internalId;
	}

	public void setInternalId(Long internalId) {
		this.internalId = internalId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public LocalDateTime getNextTimeout() {
		return nextTimeout;
	}

	public void setNextTimeout(LocalDateTime nextTimeout) {
		this.nextTimeout = nextTimeout;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	public Boolean getCreatedProgramatically() {
		return createdProgramatically;
	}

	public void setCreatedProgramatically(Boolean createdProgramatically) {
		this.createdProgramatically = createdProgramatically;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}
	
}
