/*
 * Declares contract event types. Most are empty markers whose type alone tells them apart; two
 * extend a generic selection base typed to lists of VPogodbe or VContractExtensionRule, and the
 * rest carry a call id, a token flag or three strings, each fixed by a constructor and exposed
 * only through getters.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Contract events; only the nested classes are created.
 */
public abstract class ContractEvents {

	public static class AddAdditionalContractLocationEvent {}

	public static class AddBlockOutBookingEvent {}

	public static class AddNewContractEvent {}

	public static class AddNewContractExtensionRuleEvent {}

	public static class CancelContractSuccessEvent {}

	public static class ChangeQuoteToContractEvent {}

	public static class ContractBerthUpgradeDowngradeEvent {}

	public static class ContractBoatUpgradeDowngradeEvent {}

	/**
	 * Typed to a List, so one event carries a whole selection of extension rules rather than a
	 * single rule.
	 */
	public static class ContractExtensionRulesSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<List<VContractExtensionRule>> {}

	public static class ContractExtensionSuccessEvent {}

	public static class ContractExtensionViewCloseEvent {}

	public static class ContractManagerExtendedViewCloseEvent {}

	public static class ContractQuoteAcceptEvent {
		/**
		 * Primitive boolean, so it cannot be null; the only constructor requires it.
		 */
		private boolean requestCcToken;

		public ContractQuoteAcceptEvent(boolean requestCcToken) {
			this.requestCcToken = requestCcToken;
		}

		public boolean isRequestCcToken() {
			return requestCcToken;
		}
	}

	/**
	 * Like the extension rule selection above, typed to a List, here of VPogodbe.
	 */
	public static class ContractsSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<List<VPogodbe>> {}

	public static class CreateContractEvent {}

	public static class CreateSeasonalContractLocationsEvent {}

	public static class DeleteContractLocationEvent {}

	public static class EditContractEvent {}

	public static class EditContractLocationEvent {}

	public static class InsertContractEvent {}

	public static class MoveContractToAnotherBoatEvent {}

	public static class RemoveAllContractExtensionRulesEvent {}

	public static class RemoveAllContractsEvent {}

	public static class RemoveBlockOutBookingEvent {}

	public static class RemoveCurrentContractEvent {}

	public static class RemoveCurrentContractExtensionRuleEvent {}

	public static class SendApprovalAlarmEvent {}

	public static class SendEmailsForContractsEvent {}

	public static class ShowContractExtensionViewEvent {
		private Long idWebCall;

		/**
		 * Leaves idWebCall null; ShowContractManagerViewEvent below has no such constructor, so
		 * its id is always passed in, possibly as null.
		 */
		public ShowContractExtensionViewEvent() {
		}

		public ShowContractExtensionViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowContractFormViewEvent {
		private Long idWebCall;

		public ShowContractFormViewEvent() {
		}

		public ShowContractFormViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	public static class ShowContractManagerExtendedViewEvent {}

	public static class ShowContractManagerViewEvent {
		private Long idWebCall;

		public ShowContractManagerViewEvent(Long idWebCall) {
			this.idWebCall = idWebCall;
		}

		public Long getIdWebCall() {
			return idWebCall;
		}
	}

	/**
	 * Carries three strings, all required by the only constructor and stored unchanged; nothing
	 * here checks them for null or empty values.
	 */
	public static class ShowContractQuoteAcceptanceViewEvent {
		private String idHash;
		private String ownerHash;
		private String templateId;

		/**
		 * Argument order is idHash, ownerHash, templateId; swapping the two hash strings compiles
		 * without error, since all three share the type String.
		 */
		public ShowContractQuoteAcceptanceViewEvent(String idHash, String ownerHash, String templateId) {
			this.idHash = idHash;
			this.ownerHash = ownerHash;
			this.templateId = templateId;
		}

		public String getIdHash() {
			return idHash;
		}

		public String getOwnerHash() {
			return ownerHash;
		}

		public String getTemplateId() {
			return templateId;
		}
	}

	public static class ShowOpenAndHistoryContractManagerView {}
}
