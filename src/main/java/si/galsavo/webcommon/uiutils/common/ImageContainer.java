/*
 * Displays an image from raw bytes inside a fixed-size or full-size layout, and falls back to a
 * themed placeholder when there are no bytes. One ByteArrayStreamSource and one StreamResource are
 * created once and reused. refreshImage swaps the bytes and file name and switches the Image
 * source between the stream and the placeholder. When an EventBus is given, a double click on the
 * image posts an ImageDoubleClickEvent.
 */
package si.galsavo.webcommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.MouseEvents;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;

import java.text.SimpleDateFormat;
import java.util.Date;

import si.galsavo.webcommon.events.base.ImageDoubleClickEvent;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;

public class ImageContainer extends CustomComponent {

	public static final Integer DEFAULT_IMAGE_WIDTH = 100;
	public static final Integer DEFAULT_IMAGE_HEIGHT = 100;

	private Image image;
	private ByteArrayStreamSource imageResource;
	private StreamResource streamResource;
	private Resource noImageResource;
	private EventBus eventBus;

	public ImageContainer(int containerWidthPixels, int containerHeightPixels) {
		this(null, containerWidthPixels, containerHeightPixels);
	}

	/**
	 * A negative width or height makes that dimension 100% of the parent instead of a pixel size.
	 * eventBus may be null.
	 */
	public ImageContainer(EventBus eventBus, int containerWidthPixels, int containerHeightPixels) {
		this.eventBus = eventBus;
		HorizontalLayout navigationLayout = new HorizontalLayout();

		if (containerWidthPixels < 0) {
			navigationLayout.setWidth(100, Unit.PERCENTAGE);
		} else {
			navigationLayout.setWidth(containerWidthPixels, Unit.PIXELS);
		}

		if (containerHeightPixels < 0) {
			navigationLayout.setHeight(100, Unit.PERCENTAGE);
		} else {
			navigationLayout.setHeight(containerHeightPixels, Unit.PIXELS);			
		}

		createImageAndResources();

		navigationLayout.addComponent(image);
		navigationLayout.setComponentAlignment(image, Alignment.MIDDLE_CENTER);

		setCompositionRoot(navigationLayout);
	}

	private void createImageAndResources() {
		imageResource = new ByteArrayStreamSource(new byte[] {});
		streamResource = new StreamResource(imageResource, "image.jpg");
		// Cache time 0 so the browser does not keep the previously served bytes.
		streamResource.setCacheTime(0);

		noImageResource = new ThemeResource("img/no_image.png");
		image = new Image(null, noImageResource);
		image.setWidth(DEFAULT_IMAGE_WIDTH, Unit.PIXELS);
		image.setHeight(DEFAULT_IMAGE_HEIGHT, Unit.PIXELS);
		// Without a bus no listener is attached, so the click handler never posts to a null bus.
		if (eventBus != null) {
			image.addClickListener(imageClickListener);
		}
	}

	/**
	 * Null or empty data shows the placeholder at the default 100x100 size. Any other data is
	 * served through the stream resource.
	 */
	public void refreshImage(byte[] imageByteData) {
		if (imageByteData == null || imageByteData.length == 0) {
			setImageResourceOnEmptyImageData();
		} else {
			setImageResourceOnNonEmptyImageData(imageByteData);
		}
		image.markAsDirty();
	}

	private void setImageResourceOnEmptyImageData() {
		image.setSource(noImageResource);
		image.setWidth(DEFAULT_IMAGE_WIDTH, Unit.PIXELS);
		image.setHeight(DEFAULT_IMAGE_HEIGHT, Unit.PIXELS);
	}

	private void setImageResourceOnNonEmptyImageData(byte[] imageByteData) {
		imageResource.setImage(imageByteData);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// A millisecond timestamp makes the file name, and with it the resource URL, change on
		// each refresh, so the new bytes are fetched.
		String fileName = new StringBuilder("imageFile-").append(df.format(new Date())).append(".jpg").toString();
		streamResource.setFilename(fileName);
		image.setSource(streamResource);
		// Null sizes leave the image at its natural size, unlike the fixed placeholder size.
		image.setWidth(null);
		image.setHeight(null);
	}

	private MouseEvents.ClickListener imageClickListener = new MouseEvents.ClickListener() {

		@Override
		public void click(MouseEvents.ClickEvent event) {
			if (event.isDoubleClick()) {
				eventBus.post(new ImageDoubleClickEvent());
			}
		}
	};

}
