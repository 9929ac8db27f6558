/*
 * Defines the event types for work orders, offers and work order templates. Most are empty
 * classes, so only their class tells one event from another. A few carry data: a work order type,
 * a web call id, a confirmation type or a list of boats. The success events bind the generic
 * write, delete and selection events from MainEvents to a concrete entity type: MDeNa for work
 * orders, WorkOrderTemplate for saves and deletes, and VWorkOrderTemplate for template selections.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * The class is abstract and holds only static nested classes, so it is never instantiated itself
 * and acts as a namespace for the event types.
 */
public abstract class WorkOrderEvents {

	/**
	 * Empty events hold no state, so any instance is as good as another and subscribers match on
	 * the class alone.
	 */
	public static class CreateWorkOrderEvent {}
	public static class EditWorkOrderEvent {}
	
	/**
	 * The type argument fixes which entity the inherited write and selection success events refer
	 * to, here MDeNa in both cases.
	 */
	public static class WorkOrderWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<MDeNa> {}
	public static class WorkOrderSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<MDeNa> {}
	
	public static class TransferOfferToWorkOrderEvent {}
	public static class CreateRegularServicesFromOfferEvent {}
	
	public static class FinishWorkOrderEvent {}
	public static class InProgressWorkOrderEvent {}
	public static class ReopenWorkOrderEvent {}
	public static class InvoiceWorkOrderEvent {}
	public static class AdvancePaymentEvent {}
	public static class AssignAdvancePaymentEvent {}
	public static class RegisterWorkOrderEvent {}
	public static class AddWorkOrderSignatureEvent {}
	public static class ReverseWorkOrderEvent {}	
	public static class DraftWorkOrderEvent {}
	
	public static class ReverseDraftWorkOrderEvent {}
	
	public static class ShowWorkOrderReportsEvent {}
	
	public static class CreateReportEvent {}
	
	/**
	 * The type here is MDeNa.WorkOrderType, while the insert and show events below use
	 * NnstatdnType. The no-arg constructor leaves the field null, so a receiver must accept a null
	 * type.
	 */
	public static class CreateWorkOrderFromOpenServicesEvent {
		private MDeNa.WorkOrderType workOrderType;
		
		public CreateWorkOrderFromOpenServicesEvent() {}
		
		public CreateWorkOrderFromOpenServicesEvent(MDeNa.WorkOrderType workOrderType) {
			this.workOrderType = workOrderType;
		}
		
		public MDeNa.WorkOrderType getWorkOrderType() {
			return workOrderType;
		}
	}
	
	/**
	 * With the no-arg constructor, getWorkOrderType returns null. The same holds for every other
	 * payload event in this class that has a no-arg constructor.
	 */
	public static class InsertWorkOrderEvent {
		private NnstatdnType workOrderType;
		
		public InsertWorkOrderEvent(){}
		
		public InsertWorkOrderEvent(NnstatdnType workOrderType) {
			this.workOrderType = workOrderType;
		}
		
		public NnstatdnType getWorkOrderType() {
			return workOrderType;
		}
	}
	
	public static class InsertWorkOrderFromTemplateEvent {
		private NnstatdnType workOrderType;
		
		public InsertWorkOrderFromTemplateEvent() {}
		
		public InsertWorkOrderFromTemplateEvent(NnstatdnType workOrderType) {
			this.workOrderType = workOrderType;
		}
		
		public NnstatdnType getWorkOrderType() {
			return workOrderType;
		}
	}
	
	public static class ShowWorkOrderPhotosEvent {}
	
	public static class ShowWorkOrderManagerWithoutTabsViewEvent {}
	
	public static class ShowWorkOrderSearchWithoutTabsViewEvent {}
	
	public static class ShowWorkOrderSearchViewEvent {}
	
	
	public static class ConfirmAndSignOfferEvent {}
	public static class RefuseOfferEvent {}
	
	public static class InsertOfferFromTemplateEvent {}
	
	public static class ShowOfferFormViewEvent {}
	
	public static class OfferManagerViewCloseEvent {}
	
	public static class ShowOfferSearchViewEvent {}
	/**
	 * Each constructor sets at most one of the two fields and leaves the other null. A receiver
	 * therefore finds either a web call id, a confirmation type or neither, but never both.
	 */
	public static class ShowOfferManagerViewEvent {
		private Long idWebCall;
		private MDeNa.ConfirmedType confirmedType;
		
		public ShowOfferManagerViewEvent() {
			// Assigning null only restates the field default; confirmedType also stays null here.
			this.idWebCall = null;
		}
		
		public ShowOfferManagerViewEvent(MDeNa.ConfirmedType confirmedType) {
			this.confirmedType = confirmedType;
		}
		
		public ShowOfferManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}
		
		public Long getIdWebCall() {
			return idWebCall;
		}
		
		public MDeNa.ConfirmedType getConfirmedType() {
			return confirmedType;
		}
	}
	
	public static class CloneOfferEvent {}
	
	
	public static class WorkOrderManagerViewCloseEvent {}
	
	/**
	 * As with the offer manager event, only one of idWebCall and workOrderType is set per
	 * constructor, and the no-arg form leaves both null.
	 */
	public static class ShowWorkOrderManagerViewEvent {
		private Long idWebCall;
		private NnstatdnType workOrderType;
		
		public ShowWorkOrderManagerViewEvent() {}
		
		public ShowWorkOrderManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}
		
		public ShowWorkOrderManagerViewEvent(NnstatdnType workOrderType) {
			this.workOrderType = workOrderType;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}

		public NnstatdnType getWorkOrderType() {
			return workOrderType;
		}
	}
	
	public static class ShowAssetWorkOrderManagerViewEvent {}
	
	
	public static class WorkOrderFormViewCloseEvent {}
	public static class ShowWorkOrderFormViewEvent {
		private NnstatdnType workOrderType;
		
		public ShowWorkOrderFormViewEvent() {}

		public ShowWorkOrderFormViewEvent(NnstatdnType workOrderType) {
			this.workOrderType = workOrderType;
		}

		public NnstatdnType getWorkOrderType() {
			return workOrderType;
		}
	}
	
	
	public static class CreateWorkOrderTemplateEvent {}
	public static class EditWorkOrderTemplateEvent {}
	public static class DeleteWorkOrderTemplateEvent {}
	public static class ConfirmWorkOrderTemplateEvent {}
	public static class WorkOrderTemplateWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<WorkOrderTemplate> {}
	public static class WorkOrderTemplateDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<WorkOrderTemplate> {}
	public static class WorkOrderTemplateSelectionSucessEvent extends MainEvents.SelectionSucessEvent<VWorkOrderTemplate> {}
	public static class InsertWorkOrderTemplateEvent {
		private NnstatdnType workOrderType;
		
		public InsertWorkOrderTemplateEvent() {}

		public InsertWorkOrderTemplateEvent(NnstatdnType workOrderType) {
			this.workOrderType = workOrderType;
		}

		public NnstatdnType getWorkOrderType() {
			return workOrderType;
		}
	}
	public static class ShowWorkOrderTemplateManagerViewEvent {}
	public static class ShowWorkOrderTemplateBoatsViewEvent {}
	/**
	 * There is no no-arg constructor, so a boat list reference, possibly null, is always supplied.
	 */
	public static class WorkOrderTemplateBoatsConfirmEvent {
		private List<Plovila> boats;

		public WorkOrderTemplateBoatsConfirmEvent(List<Plovila> boats) {
			// The reference is stored as given, and the getter returns that same list. Changes
			// made through either side are therefore visible to the other.
			this.boats = boats;
		}

		public List<Plovila> getBoats() {
			return boats;
		}
	}
}
