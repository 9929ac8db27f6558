/*
 * Defines the message classes for questionnaires, their sections and their answers, grouped as
 * static nested types. Most of them are empty marker classes, so a receiver can tell them apart
 * only by class. The write, delete and selection success types extend the generic bases in
 * MainEvents and only fix the entity type. The two view-opening events with fields carry either a
 * questionnaire id or type, or a questionnaire type and a defaults flag. Optional hash and code
 * strings on the answer form event can only be set after construction.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.common.enums.ActionType;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * The outer class is abstract and has no members of its own; it only groups the static nested
 * classes, which are created without any outer instance.
 */
public abstract class QuestionnaireEvents {

	/**
	 * Holds no fields; a receiver can tell it from EditQuestionnaireEvent only by its class.
	 */
	public static class InsertQuestionnaireEvent {
		public InsertQuestionnaireEvent() {}
	}
	public static class EditQuestionnaireEvent {
		public EditQuestionnaireEvent() {}
	}

	/**
	 * Fixes the MainEvents write-success base to Questionnaire, so receivers can tell it from the
	 * section and answer write events that share that base.
	 */
	public static class QuestionnaireWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Questionnaire> {
		public QuestionnaireWriteToDBSuccessEvent() {}
	}

	public static class QuestionnaireSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<Questionnaire> {
		public QuestionnaireSelectionSuccessEvent() {}
	}

	public static class ShowQuestionnaireManagerViewEvent {
		public ShowQuestionnaireManagerViewEvent() {}
	}

	public static class ShowQuestionnaireProxyViewEvent {
		public ShowQuestionnaireProxyViewEvent() {}
	}

	public static class TestQuestionnaireEvent {
		public TestQuestionnaireEvent() {}
	}

	public static class InsertOwnerAndBoatEvent {
		public InsertOwnerAndBoatEvent() {}
	}

	public static class InsertUnknownOwnersAndBoatsEvent {
		public InsertUnknownOwnersAndBoatsEvent() {}
	}

	public static class InsertQuestionnaireSectionEvent {
		public InsertQuestionnaireSectionEvent() {}
	}
	public static class EditQuestionnaireSectionEvent {
		public EditQuestionnaireSectionEvent() {}
	}

	/**
	 * Section write and delete results share their generic bases with other entities; only the
	 * subclass type separates them.
	 */
	public static class QuestionnaireSectionWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<QuestionnaireSection> {
		public QuestionnaireSectionWriteToDBSuccessEvent() {}
	}

	public static class QuestionnaireSectionDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<QuestionnaireSection> {
		public QuestionnaireSectionDeleteFromDBSuccessEvent() {}
	}

	public static class InsertQuestionnaireAnswerEvent {
		public InsertQuestionnaireAnswerEvent() {}
	}
	public static class EditQuestionnaireAnswerEvent {
		public EditQuestionnaireAnswerEvent() {}
	}
	public static class DeleteQuestionnaireAnswerEvent {
		public DeleteQuestionnaireAnswerEvent() {}
	}
	

	/**
	 * Typed to QuestionnaireAnswerMaster, unlike the Questionnaire and QuestionnaireSection write
	 * events above.
	 */
	public static class QuestionnaireAnswerWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<QuestionnaireAnswerMaster> {
		public QuestionnaireAnswerWriteToDBSuccessEvent() {}
	}

	public static class QuestionnaireAnswerFormViewCloseAttemptEvent {
		public QuestionnaireAnswerFormViewCloseAttemptEvent() {}
	}

	/**
	 * idQuestionnaire and questionnaireType have no setters and each constructor sets at most one
	 * of them, so the other getter returns null. The hash and code fields start null and are
	 * filled through setters after construction.
	 */
	public static class ShowQuestionnaireAnswerFormViewEvent {
		private String answerHash;

		private Long idQuestionnaire;
		private QuestionnaireType.Type questionnaireType;

		/**
		 * Each of these strings stays null unless its setter is called; nothing in the class
		 * checks which combination is set.
		 */
		private String code;
		private String ownerHash;
		private String boatHash;
		private String contractHash;
		private String workOrderHash;
		private String serviceHash;
		private String reservationHash;
		private String bankAccountHash;

		/**
		 * Leaves both idQuestionnaire and questionnaireType null.
		 */
		public ShowQuestionnaireAnswerFormViewEvent() {}
		
		public ShowQuestionnaireAnswerFormViewEvent(Long idQuestionnaire) {
			this.idQuestionnaire = idQuestionnaire;
		}

		public ShowQuestionnaireAnswerFormViewEvent(QuestionnaireType.Type questionnaireType) {
			this.questionnaireType = questionnaireType;
		}

		public Long getIdQuestionnaire() {
			return idQuestionnaire;
		}

		public QuestionnaireType.Type getQuestionnaireType() {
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

		public String getBankAccountHash() {
			return bankAccountHash;
		}

		public void setBankAccountHash(String bankAccountHash) {
			this.bankAccountHash = bankAccountHash;
		}
	}

	public static class QuestionnaireAnswerMasterManagerCloseViewEvent {
		public QuestionnaireAnswerMasterManagerCloseViewEvent() {}
	}

	/**
	 * Every constructor except the no-arg one chains to the two-argument constructor. Traced: ()
	 * gives null and true, (false) gives null and false, and (type) gives type and true.
	 */
	public static class ShowQuestionnaireAnswerMasterManagerView {
		private QuestionnaireType.Type questionnaireType;
		/**
		 * The initializer matters only for the no-arg constructor, which does not chain to another
		 * constructor and would otherwise leave the flag false.
		 */
		private boolean assignDefaultValues = true;

		public ShowQuestionnaireAnswerMasterManagerView() {}

		/**
		 * Delegates with a null type, so new ShowQuestionnaireAnswerMasterManagerView(false)
		 * yields getQuestionnaireType() null and isAssignDefaultValues() false.
		 */
		public ShowQuestionnaireAnswerMasterManagerView(boolean assignDefaultValues) {
			this(null, assignDefaultValues);
		}

		public ShowQuestionnaireAnswerMasterManagerView(QuestionnaireType.Type questionnaireType) {
			this(questionnaireType, true);
		}

		public ShowQuestionnaireAnswerMasterManagerView(QuestionnaireType.Type questionnaireType, boolean assignDefaultValues) {
			this.questionnaireType = questionnaireType;
			this.assignDefaultValues = assignDefaultValues;
		}

		public QuestionnaireType.Type getQuestionnaireType() {
			return questionnaireType;
		}

		public boolean isAssignDefaultValues() {
			return assignDefaultValues;
		}

	}

	/**
	 * There is no no-arg constructor, so an action must be passed when the event is built and
	 * cannot be changed afterwards.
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
	public static class ExportQuestionnairesEvent {
		public ExportQuestionnairesEvent() {}
	}

}
