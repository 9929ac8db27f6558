package si.galsavo.mmweb.views.nnprivez;

/**
 * The berth files search, opened as a screen of its own.
 */
public interface BerthFileManagerView extends BerthFileSearchView {

}
