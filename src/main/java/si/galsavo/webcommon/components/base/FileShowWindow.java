/*
 * Shows a file or an in-memory byte array in a full-size, resizable modal window through an
 * embedded BrowserFrame. Both constructors build a resource with cache time 0, so the browser
 * fetches fresh content each time.
 */
package si.galsavo.webcommon.components.base;

import com.vaadin.server.FileResource;
import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.File;

import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;

public class FileShowWindow extends Window {

	public FileShowWindow(String caption, File fileToShow) {
		init(caption, getFileResource(fileToShow));
	}
	
	public FileShowWindow(String caption, byte[] byteData, String filename) {
		init(caption, getByteArrayResource(byteData, filename));
	}
	
	private Resource getFileResource(File file) {
		FileResource resource = new FileResource(file);
		// Cache time 0 keeps the browser from reusing an older copy of a file at the same path.
		resource.setCacheTime(0);
		return resource;
	}
	
	private Resource getByteArrayResource(byte[] byteData, String filename) {
		ByteArrayStreamSource byteArrayStreamResource = new ByteArrayStreamSource(byteData);
		// The filename names the stream resource the frame loads.
		StreamResource streamResource = new StreamResource(byteArrayStreamResource, filename);
		streamResource.setCacheTime(0);
		return streamResource;
	}
	
	private void init(String caption, Resource resource) {
		setModal(true);
		setResizable(true);
		setSizeFull();
		setCaption(caption);
		
		center();

		VerticalLayout content = new VerticalLayout();
		content.setSizeFull();
		BrowserFrame browser = new BrowserFrame(null, resource);
		browser.setSizeFull();
		content.addComponent(browser);
		setContent(content);
	}
}
