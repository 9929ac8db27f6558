/*
 * Declares service-related events as static nested classes, most of them field-less and told apart
 * only by their class. The database success events subclass MainEvents bases with the type
 * argument fixed to the entity concerned, so receivers can tell them apart despite type erasure.
 * These entities include MStoritve, a List of MStoritve, MNnstomar, Nnstofilter and the service
 * template entities. The other classes carry small payloads: a service, selected id lists, an
 * import batch id, a web call id, an open flag, a list of service codes, or an index and text
 * passed to TextValueChangeEvent. Lists and entities are stored by reference, not copied.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.ServiceTemplateBuild;
import si.galsavo.mm.entities.ServiceTemplateDiscount;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.webcommon.events.base.MainEvents;
import si.galsavo.webcommon.events.base.TextValueChangeEvent;

public abstract class ServiceEvents {

	public static class InsertServiceEvent {}

	public static class EditServiceEvent {}

	/**
	 * Typed to a whole List of MStoritve, unlike ServiceWriteToDBSuccessEvent below, which is
	 * typed to a single MStoritve. At run time the subclass is the only thing that tells the two
	 * apart.
	 */
	public static class ServicesWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<List<MStoritve>> {}

	public static class ServiceWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<MStoritve> {}

	/**
	 * Object write and edit success bases from MainEvents, both bound to MStoritve.
	 */
	public static class ServiceObjectWriteSuccessEvent extends MainEvents.ObjectWriteSucessEvent<MStoritve> {}

	public static class ServiceObjectEditSuccessEvent extends MainEvents.ObjectEditSucessEvent<MStoritve> {}

	public static class AddNewServiceEvent {

		/**
		 * Null when the no-argument constructor is used, since there is no setter.
		 */
		private MStoritve service;

		public AddNewServiceEvent() {}

		public AddNewServiceEvent(MStoritve service) {
			this.service = service;
		}

		public MStoritve getService() {
			return service;
		}
	}

	public static class DeleteLastServiceEvent {}

	public static class DivideServiceByAmountEvent {}

	public static class DivideServiceByAmountSuccessEvent {}

	public static class SendSurveyEvent {}

	public static class AddSurveyServiceEvent {}

	public static class RefundServiceEvent {}

	public static class ReverseServiceEvent {}

	public static class ReverseAllServicesEvent {}

	public static class AddServiceSignatureEvent {}

	public static class ShowServiceReportsEvent {}

	public static class CreateServiceReportEvent {}

	public static class CreateServiceDepositEvent {}

	public static class ShowServiceLogEvent {}

	public static class AdditionalChargeEvent {}

	public static class AdditionalChargeParametersInsertedEvent {}

	public static class CreditEvent {}

	public static class CreditParametersInsertedEvent {}

	public static class CalculatePriceFromWorkersEvent {}

	public static class FocusBrutoCenaFieldEvent {}

	public static class ChangeServicesDateToEvent {}

	public static class QuickServicesInputEvent {}

	public static class SelectSubleaseServiceEvent {}

	/**
	 * Reuses the write-success base, typed to VRacunData.
	 */
	public static class SubleaseServiceSelectInTableEvent extends MainEvents.WriteToDbSucessEvent<VRacunData> {}

	public static class ConfirmServiceSelectionEvent {}

	/**
	 * Keeps two separate lists, service ids and work-order ids, exactly as the caller passed them.
	 * The final fields fix the list references but not their contents, and either list may be null
	 * because the constructor does not check.
	 */
	public static class ServiceSelectionSuccessEvent {
		
		private final List<Long> selectedServiceIdList;
		private final List<Long> selectedWorkOrderIdList;

		public ServiceSelectionSuccessEvent(List<Long> selectedServiceIdList, List<Long> selectedWorkOrderIdList) {
			this.selectedServiceIdList = selectedServiceIdList;
			this.selectedWorkOrderIdList = selectedWorkOrderIdList;
		}

		public List<Long> getSelectedServiceIdList() {
			return selectedServiceIdList;
		}

		public List<Long> getSelectedWorkOrderIdList() {
			return selectedWorkOrderIdList;
		}
	}

	/**
	 * Holds the id of the import batch. There is no setter, so the id is fixed at construction
	 * even though the field is not final.
	 */
	public static class ImportServicesSuccessEvent {

		private Long idImportBatch;

		public ImportServicesSuccessEvent(Long idImportBatch) {
			this.idImportBatch = idImportBatch;
		}

		public Long getIdImportBatch() {
			return idImportBatch;
		}
	}

	public static class AdvancePaymentEvent {}

	public static class InvoiceServicesEvent {}
	
	public static class RegisterServicesEvent {}

	public static class TransferServicesEvent {}

	/**
	 * The open flag has no default and must be given to the constructor; setOpen can change it
	 * later.
	 */
	public static class ShowServiceManagerViewEvent {

		private boolean open;

		public ShowServiceManagerViewEvent(boolean open) {
			this.open = open;
		}

		public boolean isOpen() {
			return open;
		}

		public void setOpen(boolean open) {
			this.open = open;
		}
	}

	public static class ServiceManagerViewCloseEvent {}

	public static class ServiceFormViewCloseEvent {}

	public static class ShowServiceFormViewEvent {

		/**
		 * Null when built with the no-argument constructor, and no setter exists.
		 */
		private Long idWebCall;

		public ShowServiceFormViewEvent() {}

		public ShowServiceFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}

	}

	public static class ShowMassServiceInputViewEvent {

		/**
		 * As in ShowServiceFormViewEvent, this is null unless passed to the constructor.
		 */
		private Long idWebCall;

		public ShowMassServiceInputViewEvent() {}

		public ShowMassServiceInputViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}

	}
	
	/**
	 * Separate subclasses of TextValueChangeEvent give owner text and service text changes
	 * different classes. Both only forward index and text to the superclass constructor.
	 */
	public static class OwnerTextChangeEvent extends TextValueChangeEvent {
		public OwnerTextChangeEvent(int index, String text) {
			super(index, text);
		}
	}
	public static class ServiceTextChangeEvent extends TextValueChangeEvent {
		public ServiceTextChangeEvent(int index, String text) {
			super(index, text);
		}
	}
	
	public static class ShowServiceIncomeManagerViewEvent {}

	public static class InsertServiceCodeEvent {}

	public static class EditServiceCodeEvent {}

	public static class ServiceCodeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<MNnstomar> {}

	public static class ShowServiceCodeManagerViewEvent {}

	public static class ShowServiceCodeSelectionViewEvent {}

	public static class ConfirmServiceCodeSelectionEvent {}

	/**
	 * Holds MNnstomar entities themselves, whereas ServiceSelectionSuccessEvent holds ids only.
	 * The list is stored as passed.
	 */
	public static class ServiceCodeSelectionSuccessEvent {
		
		private final List<MNnstomar> selectedServiceCodes;

		public ServiceCodeSelectionSuccessEvent(List<MNnstomar> selectedServiceCodes) {
			this.selectedServiceCodes = selectedServiceCodes;
		}

		public List<MNnstomar> getSelectedServiceCodes() {
			return selectedServiceCodes;
		}
	}

	public static class InsertServiceFilterEvent {}

	public static class EditServiceFilterEvent {}

	public static class ServiceFilterWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnstofilter> {}

	public static class SaveServiceFilterEvent {}

	public static class ShowServiceFilterManagerViewEvent {}
	
	public static class InsertServiceTemplateEvent {}
	
	public static class EditServiceTemplateEvent {}
	
	/**
	 * Service templates, group templates, template builds and template discounts each get a write
	 * and a delete success event, each typed to its own entity.
	 */
	public static class ServiceTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<ServiceTemplate> {}
	
	public static class ServiceTemplateDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<ServiceTemplate> {}
	
	public static class InsertServiceFromTemplateEvent {}
	
	public static class CreateServiceGroupTemplateEvent {}
	
	public static class InsertServiceGroupTemplateEvent {}
	
	public static class EditServiceGroupTemplateEvent {}
	
	public static class DeleteServiceGroupTemplateEvent {}

	public static class ServiceGroupTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<ServiceGroupTemplate> {}
	
	public static class ServiceGroupTemplateDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<ServiceGroupTemplate> {}
	
	public static class ShowServiceGroupTemplateManagerViewEvent {}
	
	public static class InsertServiceTemplateBuildEvent {}
	
	public static class EditServiceTemplateBuildEvent {}
	
	public static class ServiceTemplateBuildWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<ServiceTemplateBuild> {}
	
	public static class ServiceTemplateBuildDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<ServiceTemplateBuild> {}
	
	public static class ShowServiceTemplateBuildManagerViewEvent {}
	
	public static class InsertServiceTemplateDiscountEvent {}
	
	public static class EditServiceTemplateDiscountEvent {}

	public static class ServiceTemplateDiscountWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<ServiceTemplateDiscount> {}

	public static class ServiceTemplateDiscountDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<ServiceTemplateDiscount> {}

	public static class ShowServiceTemplateDiscountManagerViewEvent {}

	public static class EditServiceGroupEvent {}
}
