/*
 * Declares the store event types. The detail-confirm event carries PaymentData for an article, and
 * the single-article result carries a VSArtikli. The close, focus and finish events are empty.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Groups the Store events; only the nested classes are created.
 */
public abstract class StoreEvents {

	public static class ArticleDataDetailConfirmEvent {
		private PaymentData articleData;

		/**
		 * Stored as given, without a null check.
		 */
		public ArticleDataDetailConfirmEvent(PaymentData articleData) {
			this.articleData = articleData;
		}

		public PaymentData getArticleData() {
			return articleData;
		}
	}

	public static class StoreFinishEvent {}

	public static class StoreSingleArticleResultEvent {
		private VSArtikli article;

		public StoreSingleArticleResultEvent(VSArtikli article) {
			this.article = article;
		}

		public VSArtikli getArticle() {
			return article;
		}
	}

	public static class StoreViewCloseEvent {}

	public static class StoreViewFocusEvent {}
}
