/*
 * JPA entity for rows of the DOCK_WALK table: a walk's start and end times, a location id and the
 * user who started it, keyed by a sequence-generated id. The string constants repeat the Java
 * property names so other code can refer to properties by name. dateStartedTrunc is transient: it
 * is never persisted, and this class does not derive it from dateStarted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "DOCK_WALK")
public class DockWalk implements Serializable {
	private static final long serialVersionUID = 1L;
    /**
     * Each value is a Java property name, not a column name (DATE_STARTED = "dateStarted" while
     * the column is DATE_STARTED), so renaming a getter requires updating its constant.
     */
    public static final String ID_DOCK_WALK = "idDockWalk";
    public static final String DATE_ENDED = "dateEnded";
    public static final String DATE_STARTED = "dateStarted";
    public static final String NNLOCATION_ID = "nnlocationId";
    public static final String USER_STARTED = "userStarted";
    public static final String DATE_STARTED_TRUNC = "dateStartedTrunc";
    
    private Long idDockWalk;
    private LocalDateTime dateEnded;
    private LocalDateTime dateStarted;
    private Long nnlocationId;
    private String userStarted;
    private LocalDate dateStartedTrunc;

    public DockWalk() {
    }
    
	/**
	 * Mapping annotations on the getter make JPA use property access for the whole entity; the id
	 * comes from DOCK_WALK_SEQ, one value per insert.
	 */
	@Id
    @SequenceGenerator(name = "DOCK_WALK_IDDOCKWALK_GENERATOR", sequenceName = "DOCK_WALK_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DOCK_WALK_IDDOCKWALK_GENERATOR")
    @Column(name = "ID_DOCK_WALK")
    public Long getIdDockWalk() {
        return this.idDockWalk;
    }
    
    public void setIdDockWalk(Long idDockWalk) {
        this.idDockWalk = idDockWalk;
    }
    
    /**
     * No nullability rule is declared, so the entity itself allows a walk without an end time.
     */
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
    
    @Column(name = "NNLOCATION_ID")
    public Long getNnlocationId() {
        return this.nnlocationId;
    }
    
    public void setNnlocationId(Long nnlocationId) {
        this.nnlocationId = nnlocationId;
    }

    @Column(name = "USER_STARTED")
    public String getUserStarted() {
        return userStarted;
    }
    
    public void setUserStarted(String userStarted) {
        this.userStarted = userStarted;
    }
    
    /**
     * Skipped by JPA on both read and write: an entity loaded from the database has null here
     * until a caller sets it.
     */
    @Transient
    public LocalDate getDateStartedTrunc() {
    	return dateStartedTrunc;
    }
    
    public void setDateStartedTrunc(LocalDate dateStartedTrunc) {
		this.dateStartedTrunc = dateStartedTrunc;
	}
}
