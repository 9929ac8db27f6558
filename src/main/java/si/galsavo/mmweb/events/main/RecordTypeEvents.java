/*
 * Defines the events for record types and bookkeeping rules: opening each manager, insert and edit
 * requests, and write-success results. The two write-success classes fix the MainEvents base to
 * Nknjizba and BookkeepingRules, so one shared base type serves both entity kinds.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.webcommon.events.base.MainEvents;

public abstract class RecordTypeEvents {

	public static class ShowRecordTypeManagerViewEvent {
		public ShowRecordTypeManagerViewEvent() {}
	}
	
	public static class InsertRecordTypeEvent {
		public InsertRecordTypeEvent(){}
	}
	
	public static class EditRecordTypeEvent {
		public EditRecordTypeEvent(){}
	}
	
	/**
	 * Uses the implicit no-arg constructor; the Nknjizba type argument is its only difference from
	 * the base.
	 */
	public static class RecordTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nknjizba> {}

	public static class ShowBookkeepingRulesManagerViewEvent {
		public ShowBookkeepingRulesManagerViewEvent() {}
	}
	
	public static class InsertBookkeepingRulesEvent {
		public InsertBookkeepingRulesEvent(){}
	}
	
	public static class EditBookkeepingRulesEvent {
		public EditBookkeepingRulesEvent(){}
	}
	
	public static class BookkeepingRulesWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<BookkeepingRules> {}
}
