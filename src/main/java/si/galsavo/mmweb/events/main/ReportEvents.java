/*
 * Defines the reporting events for print modules, print translations, reports and their
 * parameters, categories, email sending, department report categories, and batch printing. Write,
 * delete and selection results extend the MainEvents bases typed to the matching entity. The view
 * events can carry a statistics flag, a Porocila to generate, a program type, or a chosen
 * BatchPrint.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class ReportEvents {

	public static class CreatePrintModuleEvent {
		public CreatePrintModuleEvent() {}
	}

	public static class InsertPrintModuleEvent {
		public InsertPrintModuleEvent(){}
	}

	public static class EditPrintModuleEvent {
		public EditPrintModuleEvent(){}
	}

	/**
	 * Relies on the implicit no-arg constructor, as do the other one-line success subclasses in
	 * this class.
	 */
	public static class PrintModuleWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<PrintModuli> {}

	public static class ShowPrintModuleManagerViewEvent {
		public ShowPrintModuleManagerViewEvent() {}
	}
	
	public static class InsertPrintTranslationEvent {
		public InsertPrintTranslationEvent(){}
	}

	public static class EditPrintTranslationEvent {
		public EditPrintTranslationEvent(){}
	}

	public static class PrintTranslationWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<PrintPrevod> {}

	public static class PrintTranslationDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<PrintPrevod> {}

	/**
	 * Typed to VPrintPrevod, while the translation write and delete events use PrintPrevod, so
	 * selection and persistence carry different entity types.
	 */
	public static class PrintTranslationSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<VPrintPrevod> {}

	public static class InsertReportEvent {
		public InsertReportEvent(){}
	}

	public static class EditReportEvent {
		public EditReportEvent(){}
	}

	public static class ShowReportEvent {
		public ShowReportEvent(){}
	}

	public static class ShowReportDetailsEvent {
		public ShowReportDetailsEvent(){}
	}
	public static class ReportWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Porocila> {}
	public static class ReportParameterWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<PorocilaPar> {}


	public static class CreateReportTranslationsEvent{
		public CreateReportTranslationsEvent(){}
	}

	public static class ShowCategoriesEvent{
		public ShowCategoriesEvent(){}
	}

	public static class InsertParameterEvent{
		public InsertParameterEvent(){}
	}

	public static class EditParameterEvent{
		public EditParameterEvent(){}
	}

	public static class SendReportByEmailEvent{
		public SendReportByEmailEvent(){}
	}

	public static class ShowDepartmentReportCategoryViewEvent {
		public ShowDepartmentReportCategoryViewEvent() {}
	}

	/**
	 * The statistics flag is final and has no default, so each event must state whether the
	 * manager opens in statistics mode.
	 */
	public static class ShowReportManagerViewEvent {
		private final boolean statistics;

		public ShowReportManagerViewEvent(boolean statistics) {
			this.statistics = statistics;
		}

		public boolean isStatistics() {
			return statistics;
		}
	}

	public static class ShowReportGenerateViewEvent {
		/**
		 * Null after the no-arg constructor, and replaceable later through setPorocila, unlike the
		 * final fields on most other view events here.
		 */
		private Porocila porocila;

		public ShowReportGenerateViewEvent() {}

		public ShowReportGenerateViewEvent(Porocila porocila) {
			this.porocila = porocila;

		}
		
		public Porocila getPorocila() {
			return porocila;
		}
		
		public void setPorocila(Porocila porocila) {
			this.porocila = porocila;
		}
	}

	public static class ShowReportSelectionViewEvent {
		private final Kategorije.ProgramType programType;

		/**
		 * Delegates with null so the final field is assigned exactly once; a receiver must accept
		 * a null program type.
		 */
		public ShowReportSelectionViewEvent() {
			this(null);
		}
		
		public ShowReportSelectionViewEvent(Kategorije.ProgramType programType) {
			this.programType = programType;
		}

		public Kategorije.ProgramType getProgramType() {
			return programType;
		}
	}

	/**
	 * Uses the MainEvents write base, while BatchPrintSelectionSuccessEvent below carries its
	 * BatchPrint in its own final field instead of using the selection base.
	 */
	public static class BatchPrintWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<BatchPrint> {}

	public static class ShowBatchPrintManagerViewEvent {
		public ShowBatchPrintManagerViewEvent() {}
	}

	public static class ShowBatchPrintFormViewEvent {
		public ShowBatchPrintFormViewEvent() {}
	}

	public static class BatchPrintFormViewCloseEvent {
		public BatchPrintFormViewCloseEvent() {}
	}

	public static class ShowSubleaseBatchPrintFormViewEvent {

		public ShowSubleaseBatchPrintFormViewEvent() {	}
	}

	public static class BatchPrintSelectionSuccessEvent {
		private final BatchPrint batchPrint;

		public BatchPrintSelectionSuccessEvent(BatchPrint batchPrint) {
			this.batchPrint = batchPrint;
		}
		
		public BatchPrint getBatchPrint() {
			return batchPrint;
		}
	}

}
