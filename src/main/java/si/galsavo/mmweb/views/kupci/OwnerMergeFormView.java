package si.galsavo.mmweb.views.kupci;

/**
 * Picks the owner another owner is merged into; the same form as the owner select form.
 */
public interface OwnerMergeFormView extends OwnerSelectFormView {

}
