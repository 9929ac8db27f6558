package si.galsavo.mmweb.events.main;

/**
 * Groups the Tax events; only the nested classes are created.
 */
public abstract class TaxEvents {

	public static class ChangeComplexTaxRateMaterialEvent {}

	public static class EditTaxRateEvent {}

	public static class InsertTaxRateEvent {}

	public static class ShowTaxRateMaterialManagerViewEvent {}

	public static class ShowTaxRateServiceManagerViewEvent {}

	public static class TaxRateDeleteFromDBSuccessEvent {}

	public static class TaxRateWriteToDBSuccessEvent {}
}
