/*
 * Maps a PAYMENT_REQUEST row with a sequence-generated id, a timestamp, a terminal and the request
 * body. The body sits either in the CONTENT column or in a file. getRequestContent checks
 * contentFileReference first; when it is not blank, it loads the bytes through
 * FileCRUD.getFileWithoutException under the "PAYMENT_REQUEST" key, decodes them, and ignores
 * CONTENT.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.util.FileCRUD;

/**
 * A request sent to a payment system or terminal. Its content is kept in the CONTENT column or,
 * when files are kept on the file system, in a file named by contentFileReference.
 */
@Entity
@Table(name = "PAYMENT_REQUEST")
public class PaymentRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String REQUEST_DATE = "requestDate";
	public static final String CONTENT = "content";
	public static final String CONTENT_FILE_EXTENSION = "contentFileExtension";
	public static final String CONTENT_FILE_REFERENCE = "contentFileReference";
	public static final String TERMINAL = "terminal";

	private Long id;
	private LocalDateTime requestDate;
	private String content;
	private String contentFileExtension;
	private String contentFileReference;
	private String terminal;

	public PaymentRequest() {
	}

	/**
	 * Each insert draws one value from PAYMENT_REQUEST_SEQ. The id stays null until the entity is
	 * persisted.
	 */
	@Id
	@SequenceGenerator(name = "PAYMENT_REQUEST_ID_GENERATOR", sequenceName = "PAYMENT_REQUEST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PAYMENT_REQUEST_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "REQUEST_DATE")
	public LocalDateTime getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(LocalDateTime requestDate) {
		this.requestDate = requestDate;
	}

	@Column(name = "CONTENT")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Column(name = "CONTENT_FILE_EXTENSION")
	public String getContentFileExtension() {
		return contentFileExtension;
	}

	public void setContentFileExtension(String contentFileExtension) {
		this.contentFileExtension = contentFileExtension;
	}

	@Column(name = "CONTENT_FILE_REFERENCE")
	public String getContentFileReference() {
		return contentFileReference;
	}

	public void setContentFileReference(String contentFileReference) {
		this.contentFileReference = contentFileReference;
	}

	@Column(name = "TERMINAL")
	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	// The request body from the file when a file reference is set, else the CONTENT column.
	@Transient
	public String getRequestContent() {
		// A non-blank reference decides the source, so a row that has both a reference and CONTENT
		// returns the file text. A blank reference such as "  " falls back to CONTENT, which may
		// itself be null.
		if (StringUtils.isNotBlank(contentFileReference)) {
			FileByteData fileByteData = FileCRUD.getFileWithoutException("PAYMENT_REQUEST", contentFileReference);
			// Decoding is always UTF-8, and contentFileExtension plays no part in how the bytes
			// are read.
			return new String(fileByteData.getFileData(), StandardCharsets.UTF_8);
		}
		return content;
	}
}
