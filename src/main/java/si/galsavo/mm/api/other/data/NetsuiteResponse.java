package si.galsavo.mm.api.other.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of NetSuite to a posted journal: the created record's id and document number, or an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetsuiteResponse {

	private Long id;
	private String documentNumber;
	private NetsuiteError error;

	/**
	 * The error part of a NetSuite reply.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class NetsuiteError {

		private String code;
		private String message;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public NetsuiteError getError() {
		return error;
	}

	public void setError(NetsuiteError error) {
		this.error = error;
	}
}
