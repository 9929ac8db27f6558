/*
 * Maps FB_NOTE_LOCATION, where each row pairs one note id with one location id, and declares a
 * named query that loads every pairing row for a given note id. Both ids are plain Long columns
 * rather than entity relations, so callers set and read raw ids and nothing is loaded or cascaded
 * through them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "FB_NOTE_LOCATION")
@NamedQueries(
        @NamedQuery(
        		name = FbNoteLocation.QUERY_NAME_GET_ALL_BY_ID_FB_NOTE,
        		query = "SELECT NL FROM FbNoteLocation NL WHERE NL.idFbNote = :idFbNote"
        ))
public class FbNoteLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Lookup key for the named query above; it takes one parameter named idFbNote and yields an
	 * empty list when the note has no locations.
	 */
	public static final String QUERY_NAME_GET_ALL_BY_ID_FB_NOTE = "FbNoteLocation.getAllByIdFbNote";
	
	public static final String ID_FB_NOTE_LOCATION = "idFbNoteLocation";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ID_FB_NOTE = "idFbNote";
	
	private Long idFbNoteLocation;
	private Long idFbLocation;
	private Long idFbNote;
	
	public FbNoteLocation() {

	}
	
	/**
	 * Builds an unsaved link; its own id stays null until the sequence fills it on persist.
	 */
	public FbNoteLocation(Long idFbNote, Long idFbLocation) {
		this.idFbNote =idFbNote;
		this.idFbLocation =idFbLocation;
	}
	
	
	@Id
	@SequenceGenerator(name = "FB_NOTE_LOCATION_IDFBNOTELOCATION_GENERATOR", sequenceName = "FB_NOTE_LOCATION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_NOTE_LOCATION_IDFBNOTELOCATION_GENERATOR")
	@Column(name = "ID_FB_NOTE_LOCATION")
	public Long getIdFbNoteLocation() {
		return idFbNoteLocation;
	}
	public void setIdFbNoteLocation(Long idFbNoteLocation) {
		this.idFbNoteLocation = idFbNoteLocation;
	}
	
	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}
	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}
	
	@Column(name = "ID_FB_NOTE")
	public Long getIdFbNote() {
		return idFbNote;
	}
	public void setIdFbNote(Long idFbNote) {
		this.idFbNote = idFbNote;
	}
	
}
