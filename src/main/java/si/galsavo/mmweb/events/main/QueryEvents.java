/*
 * Declares the query event types. Two extend MainEvents.ObjectIdentifiableEvent, two bind
 * MainEvents bases to QueryDB, and one carries an array of QueryParameterData. The rest are empty.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Query events; only the nested classes are created.
 */
public abstract class QueryEvents {

	/**
	 * All of its members come from ObjectIdentifiableEvent; the subclass only gives it a distinct
	 * type.
	 */
	public static class ClearQueryEvent extends MainEvents.ObjectIdentifiableEvent {}

	public static class InsertQueryColumnEvent {}

	public static class InsertQueryParameterEvent {}

	public static class QueryColumnWriteToDBSuccessEvent {}

	public static class QueryParameterInsertedEvent {
		private QueryParameterData[] queryParameter;

		/**
		 * The array is stored by reference without a copy, so changes to its elements after the
		 * event is built are visible through getQueryParameter.
		 */
		public QueryParameterInsertedEvent(QueryParameterData[] queryParameter) {
			this.queryParameter = queryParameter;
		}

		public QueryParameterData[] getQueryParameter() {
			return queryParameter;
		}
	}

	public static class QueryParameterWriteToDBSuccessEvent {}

	public static class QuerySelectionSuccessEvent extends MainEvents.SelectionSucessEvent<QueryDB> {}

	public static class QueryWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<QueryDB> {}

	public static class ShowQueryManagerViewEvent extends MainEvents.ObjectIdentifiableEvent {}

	public static class ShowQueryTesterViewEvent {}
}
