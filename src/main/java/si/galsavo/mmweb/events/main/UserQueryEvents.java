/*
 * Declares event types for user queries and related views as static nested classes, so each event
 * is told apart by its class alone. All but one have no fields. The write-success type gets its
 * payload from the shared base, typed to SqlScripts.
 */
package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.webcommon.events.base.MainEvents;

public class UserQueryEvents {
	
	public static class InsertUserQueryEvent {}
	
	public static class EditUserQueryEvent {}
	
	public static class UserQueryWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<SqlScripts> {}
	
	public static class ShowUserQueryManagerViewEvent {}
	
	public static class ShowUserQueryReportFormViewEvent {}
	
	public static class ShowStatementsOfAccountsManagerViewEvent {}

	public static class ShowOwnerVesselInfoViewEvent {}

	public static class ShowOwnerInfoViewEvent {}

	public static class ShowServiceFormViewEvent {}

	public static class ShowContractFormViewEvent {}
}
