package si.galsavo.mmweb.events.main;

/**
 * Groups the TableColumnSort events; only the nested classes are created.
 */
public abstract class TableColumnSortEvents {

	public static class ShowTableColumnSortViewEvent {}
}
