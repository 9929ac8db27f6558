/*
 * Declares signature events. Besides field-less markers, they carry what is needed to open the
 * signature form, the result of writing or checking a signature, and a signature held as Base64
 * text with an optional extension.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.utils.data.CommonParam;

public abstract class SignatureEvents {

	public static class EraseSignatureEvent {}

	public static class SignatureFormViewCloseEvent {}

	public static class ShowSignatureFormViewEvent {

		private String id;
		private Long idWebCall;
		private String type;
		private String hash;

		public ShowSignatureFormViewEvent() {}

		/**
		 * Delegates to the (String, Long) constructor with a null id. Type and hash stay null in
		 * every id-based form.
		 */
		public ShowSignatureFormViewEvent(Long idWebCall) {
			this(null, idWebCall);
		}

		public ShowSignatureFormViewEvent(String id) {
			// The cast picks the (String, Long) constructor. A bare null would match both it and
			// (String, String), and the call would not compile.
			this(id, (Long) null);
		}

		public ShowSignatureFormViewEvent(String id, Long idWebCall) {
			this.id = id;
			this.idWebCall = idWebCall;
		}

		/**
		 * Fills only type and hash, leaving id and idWebCall null. Only these two fields have
		 * setters.
		 */
		public ShowSignatureFormViewEvent(String type, String hash) {
			this.type = type;
			this.hash = hash;
		}

		public String getId() {
			return id;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getHash() {
			return hash;
		}

		public void setHash(String hash) {
			this.hash = hash;
		}
	}

	public static class SignatureWriteSuccessEvent {

		private CommonParam commonParam;
		private Long idSignature;

		public SignatureWriteSuccessEvent(CommonParam commonParam, Long idSignature) {
			this.commonParam = commonParam;
			this.idSignature = idSignature;
		}

		public CommonParam getCommonParam() {
			return commonParam;
		}

		public Long getIdSignature() {
			return idSignature;
		}		
	}

	public static class SignatureCheckSuccessEvent {

		private boolean signatureInserted;

		public SignatureCheckSuccessEvent(boolean signatureInserted) {
			this.signatureInserted = signatureInserted;
		}

		public boolean isSignatureInserted() {
			return signatureInserted;
		}
	}

	public static class SignatureAsBase64ReadyEvent {

		private String id;

		private final String signatureBase64;

		private final String extension;

		private boolean empty;

		/**
		 * Chains to the three-argument constructor, leaving id and extension null. The empty flag
		 * starts false and changes only through setEmpty, independent of signatureBase64.
		 */
		public SignatureAsBase64ReadyEvent(String signatureBase64) {
			this(signatureBase64, null);
		}

		public SignatureAsBase64ReadyEvent(String signatureBase64, String extension) {
			this(null, signatureBase64, extension);
		}

		public SignatureAsBase64ReadyEvent(String id, String signatureBase64, String extension) {
			this.id = id;
			this.signatureBase64 = signatureBase64;
			this.extension = extension;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSignatureBase64() {
			return signatureBase64;
		}

		public String getExtension() {
			return extension;
		}

		public boolean isEmpty() {
			return empty;
		}

		public void setEmpty(boolean empty) {
			this.empty = empty;
		}
	}
}
