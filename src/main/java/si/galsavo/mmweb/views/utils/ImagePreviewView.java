/*
 * Window contract for showing one image from bytes with a name.
 */
package si.galsavo.mmweb.views.utils;

import si.galsavo.mmweb.views.base.BaseView;

public interface ImagePreviewView extends BaseView {

	void showImage(byte[] imageData, String fileName);
}
