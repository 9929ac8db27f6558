/*
 * Maps one row of SHARE_FILES_COPY, which pairs a ShareFiles id with a computer name and a change
 * time. The link is a plain Long column rather than a JPA relationship, so nothing enforces that
 * the ShareFiles row exists. The named query finds the row for one file and computer, matching the
 * computer name without regard to case.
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

@Entity
@Table(name="SHARE_FILES_COPY")
@NamedQueries(
		@NamedQuery(name=ShareFilesCopy.QUERY_NAME_GET_BY_ID_SHARE_FILES_AND_COMPUTER_NAME,
		query="SELECT s FROM ShareFilesCopy s WHERE "
				+ "s.idShareFiles = :idShareFiles AND Upper(s.computerName) = Upper(:computerName)")
		)
public class ShareFilesCopy implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_BY_ID_SHARE_FILES_AND_COMPUTER_NAME = "ShareFilesCopy.getByIdShareFilesAndComputerName";

	private Long idShareFilesCopy;
	private String computerName;
	private LocalDateTime dateChange;
	private Long idShareFiles;

	public ShareFilesCopy() {
		//empty constructor for internal needs
	}

	/**
	 * Each persist draws exactly one value from SHARE_FILES_COPY_SEQ, since allocationSize is 1.
	 */
	@Id
	@SequenceGenerator(name="SHARE_FILES_COPY_IDSHAREFILESCOPY_GENERATOR", sequenceName="SHARE_FILES_COPY_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SHARE_FILES_COPY_IDSHAREFILESCOPY_GENERATOR")
	@Column(name="ID_SHARE_FILES_COPY")
	public Long getIdShareFilesCopy() {
		return idShareFilesCopy;
	}
	public void setIdShareFilesCopy(Long idShareFilesCopy) {
		this.idShareFilesCopy = idShareFilesCopy;
	}

	@Column(name="COMPUTER_NAME")
	public String getComputerName() {
		return computerName;
	}
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	@Column(name="DATE_CHANGE")
	public LocalDateTime getDateChange() {
		return dateChange;
	}
	public void setDateChange(LocalDateTime dateChange) {
		this.dateChange = dateChange;
	}

	/**
	 * Holds the idShareFiles of the ShareFiles row this copy belongs to.
	 */
	@Column(name="ID_SHARE_FILES")
	public Long getIdShareFiles() {
		return idShareFiles;
	}
	public void setIdShareFiles(Long idShareFiles) {
		this.idShareFiles = idShareFiles;
	}

	/**
	 * True while no id has been assigned, meaning the row has not yet been persisted.
	 */
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idShareFilesCopy);
	}
}
