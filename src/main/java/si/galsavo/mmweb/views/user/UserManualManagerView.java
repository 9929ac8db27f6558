/*
 * Manual search view that its presenter can also close.
 */
package si.galsavo.mmweb.views.user;

public interface UserManualManagerView extends UserManualSearchView {

	void closeView();
}
