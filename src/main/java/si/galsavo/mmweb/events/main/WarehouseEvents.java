/*
 * Declares warehouse event types as static nested classes of an abstract holder. They cover
 * warehouses, documents, inventory, document templates, various documents, traffic, articles,
 * recipes, material groups, categories and input prices. Most are empty markers. Success types get
 * their payload by extending the shared write, delete or selection bases, typed to the matching
 * entity. Only three types define fields of their own: the selected warehouse, the cancelled
 * document id and the document manager view options.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.IssueDocTrafficTemplate;
import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.entities.MaterialSupplier;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SCategory;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.SInventura;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class WarehouseEvents {
	
	public static class InsertWarehouseEvent {}
	
	public static class EditWarehouseEvent {}
	
	public static class WarehouseWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SLokacije> {}
	
	public static class CloseWarehouseEvent {}
	
	public static class YearsCloseWarehouseEvent {}
	
	public static class ShowWarehouseManagerViewEvent {}
	
	/**
	 * The warehouse field is final, so the event always returns the instance it was built with,
	 * null included. The getter is named getSLokacije, and callers must use that exact name.
	 */
	public static class SelectedWarehouseEvent {
		private final SLokacije warehouse;
		
		public SelectedWarehouseEvent(SLokacije warehouse) {
			super();
			this.warehouse = warehouse;
		}

		public SLokacije getSLokacije() {
			return warehouse;
		}
	}
	
	public static class CreateWarehouseDocumentEvent {}
	
	public static class InsertWarehouseDocumentEvent {}
	
	public static class EditWarehouseDocumentEvent {}
	
	public static class WarehouseDocumentWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SDokument> {}

	public static class MoveToWorkOrderIssueEvent {}
	
	public static class FinishWarehouseDocumentEvent {}
	
	public static class CancelWarehouseDocumentEvent {}
	
	public static class ReopenWarehouseDocumentEvent {}
	
	/**
	 * Unlike the other payload carriers here, it is mutable. The constructor stores the id through
	 * the public setter, and any holder of the event can replace it later with setIdDokument.
	 */
	public static class CancelWarehouseDocumentSuccessEvent {
		private Long idDokument;

		public CancelWarehouseDocumentSuccessEvent(Long idDokument) {
			super();
			setIdDokument(idDokument);
		}

		public Long getIdDokument() {
			return idDokument;
		}

		public void setIdDokument(Long idDokument) {
			this.idDokument = idDokument;
		}		
	}
	
	/**
	 * Fields stay null unless given. The no-argument constructor leaves both type and transfer
	 * null, and the one-argument constructor sets only type. So getTransfer() can return null
	 * rather than false, and a caller that unboxes it into a boolean without a null check gets a
	 * NullPointerException.
	 */
	public static class ShowWarehouseDocumentManagerViewEvent {
		private si.galsavo.mm.entities.SDokument.Tip type;
		private Boolean transfer;
		
		public ShowWarehouseDocumentManagerViewEvent() {}

		public ShowWarehouseDocumentManagerViewEvent(si.galsavo.mm.entities.SDokument.Tip type) {
			this.type = type;
		}

		/**
		 * The only constructor that sets transfer. Passing Boolean.FALSE gives false from
		 * getTransfer(), while the other constructors give null, so handlers can tell "not given"
		 * apart from false.
		 */
		public ShowWarehouseDocumentManagerViewEvent(si.galsavo.mm.entities.SDokument.Tip type, Boolean transfer) {
			super();
			this.type = type;
			this.transfer = transfer;
		}

		public si.galsavo.mm.entities.SDokument.Tip getType() {
			return type;
		}

		public Boolean getTransfer() {
			return transfer;
		}		
	}
	
	public static class WarehouseDocumentManagerViewCloseEvent {}
	
	public static class WarehouseDocumentFormViewCloseEvent {}
	
	public static class InsertWarehouseInventoryEvent {}
	
	public static class WarehouseInventoryWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SInventura> {}
	
	public static class ShowWarehouseInventoryManagerViewEvent {}
	
	public static class FinishInventoryEvent {}
	
	public static class CreateWarehouseDocumentTemplateEvent {}

	public static class InsertWarehouseDocumentTemplateEvent {}
	
	public static class EditWarehouseDocumentTemplateEvent {}
	
	public static class DeleteWarehouseDocumentTemplateEvent {}
	
	/**
	 * Document templates are typed to IssueDocumentTemplate, separate from IssueDocTrafficTemplate
	 * used by the traffic template types further down.
	 */
	public static class WarehouseDocumentTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<IssueDocumentTemplate> {}
	
	public static class WarehouseDocumentTemplateDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<IssueDocumentTemplate> {}
	
	public static class ShowWarehouseDocumentTemplateManagerViewEvent {}
	
	public static class CreateWarehouseVariousDocumentEvent {}
	
	public static class InsertWarehouseVariousDocumentEvent {}
	
	public static class EditWarehouseVariousDocumentEvent {}
	
	public static class WarehouseVariousDocumentWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SRazniDok> {}
	
	public static class ShowWarehouseVariousDocumentManagerViewEvent {}
	
	public static class WarehouseVariousDocumentManagerViewCloseEvent {}
	
	public static class InsertWarehouseTrafficEvent {}
	
	public static class EditWarehouseTrafficEvent {}
	
	/**
	 * Warehouse traffic write and delete success types are typed to SPromet, while the
	 * various-document traffic types use SRdPromet, so the two traffic kinds stay distinct event
	 * types.
	 */
	public static class WarehouseTrafficWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SPromet> {}
	
	public static class WarehouseTrafficDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<SPromet> {}
	
	public static class WarehouseTrafficDeleteSelectionEvent {}
	
	public static class InsertWarehouseArticleEvent {}
	
	public static class EditWarehouseArticleEvent {}
	
	public static class DeleteWarehouseArticleEvent {}
	
	public static class WarehouseArticleWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SArtikli> {}
	
	/**
	 * Article selection is typed to VSArtikli, while article write success uses SArtikli. A
	 * handler therefore receives different payload types for a selection and for a saved article.
	 */
	public static class WarehouseArticleSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VSArtikli> {}
	
	public static class CalculateWarehouseArticleStockEvent {}
	
	public static class CalculateWarehouseArticleCardsEvent {}
	
	public static class ConfirmWarehouseArticlesSelectionEvent {}
	
	/**
	 * Typed to a List of VSArtikli, so one event carries a whole multi-row selection rather than
	 * the single article of the selection type above.
	 */
	public static class WarehouseArticlesSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<List<VSArtikli>> {}
	
	public static class ShowMinimumStockMaterialViewEvent {}
	
	public static class ShowWarehouseArticleManagerViewEvent {}
	
	public static class ShowWarehouseArticleSearchViewEvent {}

	public static class ShowWarehouseArticleQuickSearchViewEvent {}
	
	public static class ExportWarehouseArticlePricesEvent {}
	
	public static class ImportWarehouseArticlePricesEvent {}
	
	public static class ImportWarehouseArticlePricesSuccessEvent {}
	
	/**
	 * Although named as a show event, it extends the selection base typed to SArtikli, so it
	 * carries whatever that base holds for one article.
	 */
	public static class ShowArticleMergeFormViewEvent extends MainEvents.SelectionSucessEvent<SArtikli> {}
	
	public static class ConfirmArticleMergeFormViewEvent {}
	
	public static class InsertWarehouseArticleRecipeEvent {}

	public static class EditWarehouseArticleRecipeEvent {}
	
	/**
	 * Recipe success types use SArtikliWarehouse rather than SArtikli, which keeps them separate
	 * from the article write-success type.
	 */
	public static class WarehouseArticleRecipeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SArtikliWarehouse> {}
	
	public static class WarehouseArticleRecipeDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<SArtikliWarehouse> {}
	
	public static class ShowWarehouseArticleRecipeManagerViewEvent {}
	
	public static class ShowInputPriceManagerViewEvent {}
	
	/**
	 * Reuses the write-success base, typed to VMaterialSupplier, for a selection. Its payload
	 * therefore has the write-success shape, not the selection shape.
	 */
	public static class InputPriceSelectEvent extends MainEvents.WriteToDbSucessEvent<VMaterialSupplier> {}
	
	public static class InsertWarehouseDocumentTrafficTemplateEvent {}

	public static class EditWarehouseDocumentTrafficTemplateEvent {}
	
	/**
	 * Traffic template write and delete success types are typed to IssueDocTrafficTemplate, not to
	 * the IssueDocumentTemplate used by the document template types.
	 */
	public static class WarehouseDocumentTrafficTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<IssueDocTrafficTemplate> {}
	
	public static class WarehouseDocumentTrafficTemplateDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<IssueDocTrafficTemplate> {}
	
	public static class InsertWarehouseVariousTrafficEvent {}

	public static class EditWarehouseVariousTrafficEvent {}
	
	public static class WarehouseVariousTrafficWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SRdPromet> {}
	
	public static class WarehouseVariousTrafficDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<SRdPromet> {}
	
	public static class InsertWarehouseMaterialGroupEvent {}
	
	public static class EditWarehouseMaterialGroupEvent {}
	
	public static class WarehouseMaterialGroupWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SGrupe> {}
	
	public static class WarehouseMaterialGroupDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<SGrupe> {}
	
	/**
	 * Material groups have write, delete and selection success types, all typed to SGrupe.
	 */
	public static class WarehouseMaterialGroupSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<SGrupe> {}
	
	public static class ShowWarehouseMaterialGroupManagerViewEvent {}
	
	public static class ShowWarehouseMaterialGroupQuickSelectionViewEvent {}
	
	public static class ShowDepartmentMaterialGroupViewEvent {}
	
	public static class InsertWarehouseMaterialCategoryEvent {}
	
	public static class EditWarehouseMaterialCategoryEvent {}
	
	public static class WarehouseMaterialCategoryWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SCategory> {}
	
	public static class WarehouseMaterialCategoryDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<SCategory> {}
	
	/**
	 * Categories mirror the material group set of success types, typed to SCategory instead.
	 */
	public static class WarehouseMaterialCategorySelectionSuccessEvent extends MainEvents.SelectionSucessEvent<SCategory> {}
	
	public static class ShowWarehouseMaterialCategoryManagerViewEvent {}
	
	public static class ShowMeasurementUnitsViewEvent {}

	public static class InsertInputPriceEvent {}

	public static class EditInputPriceEvent {}
	
	/**
	 * Input price writes are typed to MaterialSupplier, while InputPriceSelectEvent uses
	 * VMaterialSupplier. A handler of either must expect the matching type.
	 */
	public static class InputPriceWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<MaterialSupplier> {}

	public static class RefreshInventoryStockEvent {}

	public static class ShowWarehouseInventoryTrafficManagerViewEvent {}
}
