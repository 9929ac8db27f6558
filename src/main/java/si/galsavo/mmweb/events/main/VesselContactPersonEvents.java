/*
 * Declares the events for vessel contact persons. The edit, insert and search events carry no data
 * and are told apart only by their class. The two database result events take their contents from
 * generic MainEvents bases, typed here to the KontOsbPlovila entity.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.KontOsbPlovila;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the VesselContactPerson events; only the nested classes are created.
 */
public abstract class VesselContactPersonEvents {

	public static class EditVesselContactPersonEvent {}

	public static class InsertVesselContactPersonEvent {}

	public static class SearchContactEvent {}

	public static class VesselContactPersonDeleteFromDBSuccessEvent extends MainEvents.DeleteFromDbSucessEvent<KontOsbPlovila> {}

	public static class VesselContactPersonWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<KontOsbPlovila> {}
}
