/*
 * JPA entity for table SC_EVENTRES: one booking of a resource for an event between timeStart and
 * timeEnd, with an optional date, comment and link to an ScEvRes. The range queries find bookings
 * of the same resource whose interval overlaps a given one, with or without excluding the booking
 * being edited, and find an event's bookings that fall wholly outside a window. The transient
 * getters derive display names from the linked event and resource for the table view. equals and
 * hashCode compare six of the fields and leave out the id and comment.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.InputType;

/**
 * Both findInRange queries treat intervals as overlapping when start <= otherEnd and end >=
 * otherStart, so bookings that only touch count as a clash. For example, an existing booking from
 * 10:00 to 11:00 is found for a new one from 11:00 to 12:00, because 10:00 <= 12:00 and 11:00 >=
 * 11:00. findInRangeExisting adds r.id <> :id so that an edited booking never clashes with its own
 * stored row.
 */
@Entity
@Table(name = "SC_EVENTRES")
@NamedQueries({
	// findOutOfRange takes bookings of one event by scEvent.id. It matches those that start after
	// :timeEnd or end before :timeStart, so a booking that only partly overlaps the window is not
	// returned.
	@NamedQuery(name = "ScEventRes.countAll", query = "SELECT COUNT(r) FROM ScEventRes r"),
	@NamedQuery(name = "ScEventRes.findInRangeNew", query = "SELECT r FROM ScEventRes r WHERE r.scResource = :scResource AND r.timeStart <= :timeEnd AND r.timeEnd >= :timeStart"),
	@NamedQuery(name = "ScEventRes.findInRangeExisting", query = "SELECT r FROM ScEventRes r WHERE r.id <> :id AND r.scResource = :scResource AND r.timeStart <= :timeEnd AND r.timeEnd >= :timeStart"),
	@NamedQuery(name = "ScEventRes.findOutOfRange", query = "SELECT r FROM ScEventRes r WHERE r.scEvent.id = :eventId AND (r.timeStart > :timeEnd OR r.timeEnd < :timeStart)")
})
@SequenceGenerator(name="SC_GENERATOR", sequenceName="SC_EVENTRES_SEQ", allocationSize=1)
public class ScEventRes extends ScBaseEntity implements Serializable {

	private static final long serialVersionUID = -2366252696767211694L;
	
	// Passed as formatString to both time form fields to set minute resolution.
	private static final String DATETIME_RESOLUTION_MINUTE = "MINUTE";
	
	// These are bean property names for callers and the annotations. The ones matching transient
	// getters, such as eventName and resourceName, name computed values with no column behind
	// them.
	public static final String ID = "id";
    public static final String EVENT = "scEvent";
    public static final String EVENT_ID = "eventId";
    public static final String EVRES = "scEvRes";
    public static final String RESOURCE = "scResource";
    public static final String DATE_RES = "dateRes";
    public static final String TIME_START = "timeStart";
    public static final String TIME_END = "timeEnd";
    public static final String COMMENT = "comment";
    public static final String EVENT_NAME = "eventName";
    public static final String NUMBER_OF_DAYS = "numberOfDays";
    public static final String RESOURCE_TYPE_NAME = "resourceTypeName";
    public static final String RESOURCE_NAME = "resourceName";
    public static final String EVENTRES = "scEventRes";
    
    private ScEvent scEvent;
    private ScEvRes scEvRes;
    private ScResource scResource;
    private LocalDateTime timeStart;
    private LocalDateTime timeEnd;
    private LocalDate dateRes;
    private String comment;
    // Starts at 1 and is @Transient, so it is only a form input (InputType.NUMBER) and is never
    // saved. Nothing in this class reads it.
    private int numberOfDays = 1;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "SC_EVENT_ID")
    @FormProperties(captionKey = "EVENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = ScEvent.class, useBeanItemContainer = true, widthPoints = 300)
	public ScEvent getScEvent() {
		return scEvent;
	}

	public void setScEvent(ScEvent scEvent) {
		this.scEvent = scEvent;
	}

	// Reads through scEvent, so scEvent must be set before the table asks for this column.
	@Transient
	@TableProperties(captionKey = "STC_EVTYPE_NAME", position = 50, widthPoints = 250)
    public String getEventName() {
        return getScEvent().getName();
    }
    
	@ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name="SC_EVRES_ID")
    @FormProperties(captionKey = "STC_RESTYPE_NAME", fieldType = FieldType.COMBO_BOX, beanClass = ScEvRes.class, useBeanItemContainer = true, widthPoints = 300)
    public ScEvRes getScEvRes() {
		return scEvRes;
	}

	public void setScEvRes(ScEvRes scEvRes) {
		this.scEvRes = scEvRes;
	}

	@ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "SC_RESOURCE_ID")
    @FormProperties(captionKey = "RESOURCE_NAME", fieldType = FieldType.COMBO_BOX, beanClass = ScResource.class, useBeanItemContainer = true, widthPoints = 300)
	public ScResource getScResource() {
		return scResource;
	}

	public void setScResource(ScResource scResource) {
		this.scResource = scResource;
	}

	// Shown in the table under DATE_FROM, and edited as a date field with time display at minute
	// resolution.
	@TableProperties(captionKey = "DATE_FROM", position = 20, widthPoints = 100)
    @FormProperties(captionKey = "TIME_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME, widthPoints = 0, formatString = DATETIME_RESOLUTION_MINUTE)
    @Column(name = "TIME_START")
    public LocalDateTime getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(LocalDateTime timeStart) {
        this.timeStart = timeStart;
    }

    @TableProperties(captionKey = "DATE_TO", position = 30, widthPoints = 100)
    @FormProperties(captionKey = "TIME_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME, widthPoints = 0, formatString = DATETIME_RESOLUTION_MINUTE)
    @Column(name = "TIME_END")
    public LocalDateTime getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(LocalDateTime timeEnd) {
        this.timeEnd = timeEnd;
    }

    // Stored separately from timeStart and timeEnd, and not checked by any of the range queries.
    @FormProperties(captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE, widthPoints = 0)
    @Column(name = "DATE_RES")
    public LocalDate getDateRes() {
        return dateRes;
    }

    public void setDateRes(LocalDate dateRes) {
        this.dateRes = dateRes;
    }

    // The escaped quotes make COMMENT a delimited identifier, so the database does not read it as
    // a keyword. Delimited names are usually matched case-sensitively.
    @TableProperties(captionKey = "COMMENT_NS", position = 60)
    @FormProperties(captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA)
    @Column(name = "\"COMMENT\"")
    public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Transient
    @FormProperties(captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD, widthPoints = 0, inputType = InputType.NUMBER)
    public int getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    // Reads through scResource, so a booking without a resource cannot supply this column. It
    // shares table position 50 with eventName and resourceName.
    @Transient
    @TableProperties(captionKey = "STC_RESTYPE_NAME", position = 50, widthPoints = 250)
    public String getResourceTypeName() {
    	return getScResource().getResTypeName();
    }
    
    @Transient
    @TableProperties(captionKey = "STC_RESOURCE_NAME", position = 50, widthPoints = 250)
    public String getResourceName() {
    	// For an ScInstructorResource this returns the linked person's name.
    	return getScResource().getResourceName();
    }
    
    // Equality is by value over scEvent, scEvRes, scResource, timeStart, timeEnd and dateRes. Two
    // unsaved bookings with the same values are equal, and the id, comment and numberOfDays never
    // affect the result.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        // An exact class match is required, so an instance of any subclass never equals a plain
        // ScEventRes.
        if (obj.getClass() != getClass()) {
          return false;
        }
        ScEventRes rhs = (ScEventRes) obj;
        // Related entities are compared with their own equals methods, so the result also depends
        // on how those classes define equality.
        return new EqualsBuilder()
                      .append(this.scEvent, rhs.getScEvent())
                      .append(this.scEvRes, rhs.getScEvRes())
                      .append(this.scResource, rhs.getScResource())
                      .append(this.timeStart, rhs.getTimeStart())
                      .append(this.timeEnd, rhs.getTimeEnd())
                      .append(this.dateRes, rhs.getDateRes())
                      .isEquals();
    }

    // Hashes the same six fields as equals, so equal bookings hash alike. Changing any of them
    // while the booking sits in a hash-based collection stops it from being found there.
    @Override
    public int hashCode() {
    	return new HashCodeBuilder(17, 37).append(scEvent).append(scEvRes).append(scResource).append(timeStart)
				.append(timeEnd).append(dateRes).toHashCode();
    }
}
