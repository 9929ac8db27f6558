/*
 * Declares web page template event types as nested classes of an abstract holder. Empty markers
 * cover editing, preview, tag insertion and export, and the write-success type is typed to
 * WebPageTemplate. ShowWebPage names the page to show either by template id or by code.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class WebPageTemplateEvents {
	
	public static class InsertWebPageTemplateEvent {}
	
	public static class EditWebPageTemplateEvent {}
	
	public static class WebPageTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<WebPageTemplate> {}
	
	public static class WebPageTemplateManagerViewCloseEvent {}
	
	public static class ShowWebPageTemplateManagerViewEvent {}
	
	public static class ShowContentPreviewEvent {}
	
	public static class AddValueTagEvent {}
	
	public static class AddContentTagEvent {}
	
	public static class ExportWebPageTemplatesEvent {}
	
	/**
	 * Each constructor sets at most one of idWebPageTemplate and code and leaves the other null,
	 * so handlers must check which one is present; the no-argument form leaves both null. idHash
	 * and paymentLinkCode are set only through their setters after construction.
	 */
	public static class ShowWebPage {
		private Long idWebPageTemplate;
		private String code;
		private String idHash;
		private String paymentLinkCode;
		
		public ShowWebPage() {
			super();
		}
		
		public ShowWebPage(Long idWebPageTemplate) {
			super();
			this.idWebPageTemplate = idWebPageTemplate;
		}

		public ShowWebPage(String code) {
			super();
			this.code = code;
		}

		public Long getIdWebPageTemplate() {
			return idWebPageTemplate;
		}

		public String getCode() {
			return code;
		}

		public String getIdHash() {
			return idHash;
		}

		public void setIdHash(String idHash) {
			this.idHash = idHash;
		}

		public String getPaymentLinkCode() {
			return paymentLinkCode;
		}

		public void setPaymentLinkCode(String paymentLinkCode) {
			this.paymentLinkCode = paymentLinkCode;
		}		
	}
}
