package si.galsavo.mmweb.events.main;

/**
 * Groups the Section events; only the nested classes are created.
 */
public abstract class SectionEvents {

	public static class EditSectionEvent {}

	public static class EditSectionQuestionEvent {}

	public static class InsertSectionQuestionEvent {}

	public static class SectionQuestionWriteToDBSuccessEvent {}

	public static class SectionWriteToDBSuccessEvent {}

	public static class SetDefaultQuestionsForSectionEvent {}

	public static class ShowSectionManagerViewEvent {}
}
