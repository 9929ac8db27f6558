package si.galsavo.mmweb.views.workorder;

/**
 * The work order list on its own, opened from the menu and the quick search.
 */
public interface WorkOrderManagerWithoutTabsView extends WorkOrderManagerView {

}
