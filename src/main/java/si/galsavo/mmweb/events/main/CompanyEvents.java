package si.galsavo.mmweb.events.main;

import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Company events; only the nested classes are created.
 */
public abstract class CompanyEvents {

	public static class CompanyWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnfirma> {}

	public static class EditCompanyEvent {}

	public static class InsertCompanyEvent {}
}
