/*
 * Wraps the image bytes in a stream resource named from the given file name, and adds a single
 * image with no caption to the window.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.Image;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;

public class ImagePreviewViewImpl extends BaseViewWindowImpl implements ImagePreviewView {

	public ImagePreviewViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void showImage(byte[] imageData, String fileName) {
		// A blank or null name gives "image", which has no dot, so it ends up as "image.image".
		String resourceName = StringUtils.isBlank(fileName) ? "image" : fileName;
		// An extension alone (e.g. "png") is turned into a file name, so the browser gets the type.
		if (!resourceName.contains(".")) {
			resourceName = "image." + resourceName.toLowerCase();
		}
		Image image = new Image(null, new StreamResource(new ByteArrayStreamSource(imageData), resourceName));
		getLayout().addComponent(image);
	}
}
