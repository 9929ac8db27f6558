package si.galsavo.mmweb.views.kupci;

/**
 * The CRM owner query opened as a screen of its own.
 */
public interface OwnerCRMManagerView extends OwnerCRMSearchView {

	void showOwnerCRMView(Long ownerId);
}
