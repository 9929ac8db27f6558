package si.galsavo.mmweb.events.main;

/**
 * Groups the BerthIncomeInstr events; only the nested classes are created.
 */
public abstract class BerthIncomeInstrEvents {

	public static class RefreshBerthHistoryEvent {}

	public static class RefreshBerthIncomeEvent {}

	public static class RefreshFullBerthIncomeEvent {}
}
