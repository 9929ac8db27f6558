/*
 * Declares the question event types. The delete-success and write-success events for answer
 * choices and the write-success event for questions bind MainEvents bases to their entity types.
 * The other four are empty.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Question events; only the nested classes are created.
 */
public abstract class QuestionEvents {

	public static class EditQuestionEvent {}

	public static class InsertQuestionEvent {}

	/**
	 * Answer choices have both delete and write success events here, while questions have only a
	 * write event.
	 */
	public static class QuestionAnswerChoiceDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<QuestionAnswerChoice> {}

	public static class QuestionAnswerChoiceWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<QuestionAnswerChoice> {}

	public static class QuestionWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Question> {}

	public static class ShowQuestionAnswerChoiceManagerViewEvent {}

	public static class ShowQuestionManagerViewEvent {}
}
