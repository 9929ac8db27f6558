/*
 * Stores a file attached to an email, with its contents either inline as a LOB byte array or as a
 * fileReference that points to external storage. getFileData hides that choice from callers and
 * always returns a FileByteData carrying this entity's filename. The constructors build new
 * attachments or copy an existing one, and named queries find attachments by email, list
 * inline-stored ones, and count rows that share a file reference.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

@SuppressWarnings("serial")
@Entity
@Table(name = "EMAILS_ATTACH")
@NamedQueries({
	// Binds :idEmail and returns every attachment row for that email, with no ordering.
	@NamedQuery(name = EmailsAttach.QUERY_NAME_GET_ALL_BY_ID_EMAIL, 
			query = "SELECT E FROM EmailsAttach E WHERE E.idEmail = :idEmail"),
	@NamedQuery(name = EmailsAttach.QUERY_NAME_GET_ALL_BY_NON_NULL_FILEDATA, 
			query = "SELECT E FROM EmailsAttach E WHERE E.filedata IS NOT NULL ORDER BY E.idEmailAttach DESC"),
	@NamedQuery(name = EmailsAttach.QUERY_NAME_COUNT_ALL_BY_CONTENT_FILE_REFERENCE, 
			query = "SELECT COUNT(E) FROM EmailsAttach E WHERE E.fileReference = :fileReference")
})
public class EmailsAttach implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_EMAIL = "EmailsAttach.getAllByIdEmail";
	public static final String QUERY_NAME_GET_ALL_BY_NON_NULL_FILEDATA = "EmailsAttach.getAllByNonNullFileData";
	public static final String QUERY_NAME_COUNT_ALL_BY_CONTENT_FILE_REFERENCE = "EmailsAttach.countAllByFileReference";

	
	public static final String ID_EMAIL_ATTACH = "idEmailAttach";
	public static final String FILEDATA = "filedata";
	public static final String FILENAME = "filename";
	public static final String ID_EMAIL = "idEmail";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String FILE_REFERENCE = "fileReference";
	
	private Long idEmailAttach;
	private byte[] filedata;
	private String filename;
	private Long idEmail;
	private String userKreiranja;
	private LocalDateTime datumKreiranja;
	private String fileReference;

	public EmailsAttach() {
		super();
	}
	
	// Copies every field, including the id, so the copy is treated as the same row unless the
	// caller clears idEmailAttach.
	public EmailsAttach(EmailsAttach emailsAttach) {
		this(emailsAttach.getIdEmailAttach(), emailsAttach.getFiledata(), emailsAttach.getFilename(), 
				emailsAttach.getIdEmail(), emailsAttach.getUserKreiranja(), emailsAttach.getDatumKreiranja(),
				emailsAttach.getFileReference());
	}

	public EmailsAttach(Long idEmailAttach, byte[] filedata, String filename, Long idEmail, String userKreiranja,
					LocalDateTime datumKreiranja, String fileReference) {
		super();
		this.idEmailAttach = idEmailAttach;
		// Takes a private copy of the bytes, so later changes to the caller's array do not alter
		// this entity. A null array stays null.
		this.filedata = Objects.nonNull(filedata) ? Arrays.copyOf(filedata, filedata.length) : null;
		this.filename = filename;
		this.idEmail = idEmail;
		this.userKreiranja = userKreiranja;
		this.datumKreiranja = datumKreiranja;
		this.fileReference = fileReference;
	}
	
	// Attachment with inline bytes only; email id, audit fields and fileReference are left null.
	public EmailsAttach(Long idEmailAttach, byte[] filedata, String filename) {
		this(idEmailAttach, filedata, filename, null, null, null, null);
	}
	
	public EmailsAttach(byte[] filedata, String filename) {
		this(null, filedata, filename, null, null, null, null);
	}
	
	// Property access: JPA reads and writes through these getters and setters. The id stays null
	// until persist draws the next EMAILS_ATTACH_SEQ value.
	@Id
	@SequenceGenerator(name = "EMAILS_ATTACH_ID_EMAIL_ATTACH_GENERATOR", sequenceName = "EMAILS_ATTACH_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EMAILS_ATTACH_ID_EMAIL_ATTACH_GENERATOR")
	@Column(name = "ID_EMAIL_ATTACH")
	public Long getIdEmailAttach() {
		return idEmailAttach;
	}

	public void setIdEmailAttach(Long idEmailAttach) {
		this.idEmailAttach = idEmailAttach;
	}

	@Lob
	public byte[] getFiledata() {
		return filedata;
	}
	
	public void setFiledata(byte[] filedata) {
		this.filedata = filedata;
	}
	
	// No @Column, so it maps to the default filename column. The annotation supplies a caption key
	// and position for table display.
	@TableProperties(captionKey = "FILE_NS", position = 10)
	public String getFilename() {
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	@Column(name = "ID_EMAIL")
	public Long getIdEmail() {
		return idEmail;
	}

	public void setIdEmail(Long idEmail) {
		this.idEmail = idEmail;
	}
	
	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}
	
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}
	
	@Column(name = "FILE_REFERENCE")
	public String getFileReference() {
		return fileReference;
	}
	
	public void setFileReference(String fileReference) {
		this.fileReference = fileReference;
	}

	// Marked @Transient so JPA does not try to map it as a newEntry column. It returns true before
	// the first persist assigns an id.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idEmailAttach);
	}
	
	// A non-blank fileReference takes priority: the file is loaded from the EMAILS_ATTACH store,
	// and its name is replaced with this entity's filename. Otherwise the inline filedata and
	// filename are wrapped, even when filedata is null.
	@Transient
	public FileByteData getFileData() {
		if (StringUtils.isNotBlank(fileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("EMAILS_ATTACH", fileReference);
			fileByteData.setFilename(filename);
			return fileByteData;
		}
		return new FileByteData(filename, filedata);
	}
}
