package si.galsavo.mmweb.views.fb;

/**
 * The open F&B orders, for the touch screen at the bar.
 */
public interface FbTouchOrderManagerView extends FbOrderManagerView {
}
