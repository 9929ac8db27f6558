/*
 * Declares translation events: field-less markers, a write success event typed to PrevodData, an
 * event carrying an item id for the item translation form, and one carrying the confirmed
 * ItemTranslationData.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class TranslationEvents {

	public static class InsertPrevodDataEvent {}

	public static class EditPrevodDataEvent {}

	public static class PrevodDataWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<PrevodData> {}

	public static class ImportPrevodDataEvent {}

	public static class ExportPrevodDataEvent {}

	public static class ShowPrevodDataManagerViewEvent {}

	public static class ReloadTranslationsEvent {}

	public static class ShowItemTranslationFormViewEvent {

		/**
		 * Null when the no-argument constructor is used, and there is no setter.
		 */
		private String id;

		public ShowItemTranslationFormViewEvent() {}

		public ShowItemTranslationFormViewEvent(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static class ItemTranslationConfirmationEvent {

		private ItemTranslationData itemTranslationData;

		public ItemTranslationConfirmationEvent(ItemTranslationData itemTranslationData) {
			this.itemTranslationData = itemTranslationData;
		}

		public ItemTranslationData getItemTranslationData() {
			return itemTranslationData;
		}
	}
}
