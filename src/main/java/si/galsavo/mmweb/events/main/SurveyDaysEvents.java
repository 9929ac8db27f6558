package si.galsavo.mmweb.events.main;

/**
 * Groups the SurveyDays events; only the nested classes are created.
 */
public abstract class SurveyDaysEvents {

	public static class AddServiceToSurveysEvent {}

	public static class RemoveServiceFromSurveysEvent {}

	public static class ShowSurveyEventsManagerViewEvent {}
}
