package si.galsavo.mmweb.views.base;

/**
 * What every view offers its presenter, beside its own interface.
 */
public interface BaseView {

	void setViewCaption(String caption);

	String getViewCaption();
}
