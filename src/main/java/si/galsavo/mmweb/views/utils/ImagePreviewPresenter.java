package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows an image given as bytes in a window. The text is the file's name or extension and names
 * the image's resource.
 */
public class ImagePreviewPresenter extends BasePresenter {

	public ImagePreviewPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ImagePreviewView view,
			byte[] imageData, String fileName) {
		super(globalEventBus, presenterEventBus, proxy, view);
		view.setViewCaption(getProxy().getTranslation("PREVIEW_NS"));
		view.showImage(imageData, fileName);
	}
}
