package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the FormFieldProperty events; only the nested classes are created.
 */
public abstract class FormFieldPropertyEvents {

	public static class FormFieldPropertyWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<FormFieldProperty> {}

	public static class ShowFormFieldPropertyManagerViewEvent {}
}
