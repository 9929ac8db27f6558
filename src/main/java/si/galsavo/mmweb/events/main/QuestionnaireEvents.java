/*
 * Declares event types for questionnaires, their sections and their answers, including success
 * events bound to Questionnaire, QuestionnaireSection and QuestionnaireAnswerMaster. Most nested
 * classes are empty markers. The answer-form event takes either a questionnaire id or a
 * questionnaire type from its constructor, and a code and optional hash references through
 * setters. The answer-master manager event pairs an optional type with a flag that defaults to
 * true, and the button event wraps a single ActionType.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.common.enums.ActionType;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.QuestionnaireType.Type;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class QuestionnaireEvents {

	public static class InsertQuestionnaireEvent {}
	public static class EditQuestionnaireEvent {}
	public static class QuestionnaireWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Questionnaire> {}
	/**
	 * Extends the selection-success base rather than the write-success base. It is therefore a
	 * separate class from the write event above, even though both are bound to Questionnaire.
	 */
	public static class QuestionnaireSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<Questionnaire> {}
	public static class ShowQuestionnaireManagerViewEvent {}
	public static class ShowQuestionnaireProxyViewEvent {}
	public static class TestQuestionnaireEvent {}
	public static class InsertOwnerAndBoatEvent {}
	public static class InsertUnknownOwnersAndBoatsEvent {}
	
	public static class InsertQuestionnaireSectionEvent {}
	public static class EditQuestionnaireSectionEvent {}
	public static class QuestionnaireSectionWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<QuestionnaireSection> {}
	public static class QuestionnaireSectionDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<QuestionnaireSection> {}
	
	public static class InsertQuestionnaireAnswerEvent {}
	public static class EditQuestionnaireAnswerEvent {}
	public static class DeleteQuestionnaireAnswerEvent {}
	public static class QuestionnaireAnswerWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<QuestionnaireAnswerMaster> {}
	public static class QuestionnaireAnswerFormViewCloseAttemptEvent {}
	/**
	 * The constructor chosen decides the lookup key. The Long form sets only idQuestionnaire, the
	 * Type form sets only questionnaireType and leaves the other null, and the no-argument form
	 * leaves both null. Neither key has a setter, so it cannot change after construction.
	 */
	public static class ShowQuestionnaireAnswerFormViewEvent {
		/**
		 * The code and the hash fields start null and are filled only through their setters, so
		 * any of them may still be null when the event is read. Nothing checks that at least one
		 * is set.
		 */
		private String answerHash;
		private Long idQuestionnaire;
		private Type questionnaireType;
		private String code;
		private String ownerHash;
		private String boatHash;
		private String contractHash;
		private String workOrderHash;
		private String serviceHash;
		private String reservationHash;
		private String waitlistHash;
		private String bankAccountHash;
		
		public ShowQuestionnaireAnswerFormViewEvent() {}
		public ShowQuestionnaireAnswerFormViewEvent(Long idQuestionnaire) {
			this.idQuestionnaire = idQuestionnaire;
		}
		public ShowQuestionnaireAnswerFormViewEvent(Type questionnaireType) {
			this.questionnaireType = questionnaireType;
		}
		public Long getIdQuestionnaire() {
			return idQuestionnaire;
		}
		public Type getQuestionnaireType() {
			return questionnaireType;
		}
		public String getAnswerHash() {
			return answerHash;
		}
		public void setAnswerHash(String answerHash) {
			this.answerHash = answerHash;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getOwnerHash() {
			return ownerHash;
		}
		public void setOwnerHash(String ownerHash) {
			this.ownerHash = ownerHash;
		}
		public String getBoatHash() {
			return boatHash;
		}
		public void setBoatHash(String boatHash) {
			this.boatHash = boatHash;
		}
		public String getContractHash() {
			return contractHash;
		}
		public void setContractHash(String contractHash) {
			this.contractHash = contractHash;
		}
		public String getWorkOrderHash() {
			return workOrderHash;
		}
		public void setWorkOrderHash(String workOrderHash) {
			this.workOrderHash = workOrderHash;
		}
		public String getServiceHash() {
			return serviceHash;
		}
		public void setServiceHash(String serviceHash) {
			this.serviceHash = serviceHash;
		}
		public String getReservationHash() {
			return reservationHash;
		}
		public void setReservationHash(String reservationHash) {
			this.reservationHash = reservationHash;
		}
		public String getWaitlistHash() {
			return waitlistHash;
		}
		public void setWaitlistHash(String waitlistHash) {
			this.waitlistHash = waitlistHash;
		}
		public String getBankAccountHash() {
			return bankAccountHash;
		}
		public void setBankAccountHash(String bankAccountHash) {
			this.bankAccountHash = bankAccountHash;
		}
	}
	public static class QuestionnaireAnswerMasterManagerCloseViewEvent {}
	public static class ShowQuestionnaireAnswerMasterManagerView {
		private Type questionnaireType;
		/**
		 * Defaults to true through the field initializer, which covers the no-argument
		 * constructor. The other constructors overwrite it with their argument.
		 */
		private boolean assignDefaultValues = true;
		
		public ShowQuestionnaireAnswerMasterManagerView() {}		
		/**
		 * Chains to the two-argument form with a null type. For example, new
		 * ShowQuestionnaireAnswerMasterManagerView(false) ends with questionnaireType null and
		 * assignDefaultValues false.
		 */
		public ShowQuestionnaireAnswerMasterManagerView(boolean assignDefaultValues) {
			this(null, assignDefaultValues);
		}
		/**
		 * Keeps the default by passing true explicitly. Among the one-argument constructors, only
		 * the boolean one can turn defaults off.
		 */
		public ShowQuestionnaireAnswerMasterManagerView(Type questionnaireType) {
			this(questionnaireType, true);
		}
		public ShowQuestionnaireAnswerMasterManagerView(Type questionnaireType, boolean assignDefaultValues) {
			this.questionnaireType = questionnaireType;
			this.assignDefaultValues = assignDefaultValues;
		}
		public Type getQuestionnaireType() {
			return questionnaireType;
		}
		public boolean isAssignDefaultValues() {
			return assignDefaultValues;
		}
	}
	/**
	 * The only constructor takes the action, so no instance exists without one being passed. A
	 * null argument is stored as is, because nothing checks it.
	 */
	public static class QuestionnaireButtonActionEvent {
		private ActionType action;
		public QuestionnaireButtonActionEvent(ActionType action) {
			this.action = action;
		}
		public ActionType getAction() {
			return action;
		}
	}
	
	/**
	 * Empty marker placed last. It carries no export parameters, so what gets exported is not part
	 * of the event.
	 */
	public static class ExportQuestionnairesEvent {}
}
