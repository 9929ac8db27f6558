/*
 * Keeps a counter mirrored in the browser's URI fragment, and closes the last open window whenever
 * the fragment changes from the browser side. Must be constructed while Page.getCurrent() is
 * available.
 */
package si.galsavo.webcommon.uiutils.common;

import com.vaadin.server.Page;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import si.galsavo.common.utils.Utils;

public class NavigationManager {
	
	private Integer sequenceNumber;
	
	public NavigationManager() {
		this.sequenceNumber = 0;
		Page.getCurrent().addUriFragmentChangedListener(uriFragmentChangedListener);
	}
	
	private Page.UriFragmentChangedListener uriFragmentChangedListener = new Page.UriFragmentChangedListener() {
		
		private static final long serialVersionUID = -1402526797448054026L;

		@Override
		public void uriFragmentChanged(Page.UriFragmentChangedEvent event) {
			doActionOnUriFragmentChange();
		}
	};
	
	private void doActionOnUriFragmentChange() {
		closeLastWindowIfAny();
	}
	
	private void closeLastWindowIfAny() {
		// Copies the windows into a list so the last one in the collection's iteration order can
		// be taken. Nothing happens when no window is open.
		Collection<Window> windows = UI.getCurrent().getWindows();
		List<Window> windowsCopy = new ArrayList<>(windows);
		if (!Utils.isNullOrEmpty(windowsCopy)) {
			windowsCopy.get(windowsCopy.size() - 1).close();
		}
	}
	
	public void increaseUriSequenceNumber() {
		sequenceNumber++;
		setUriFragmentValueToCurrentSequenceNumber();
	}
	
	public void decreaseUriSequenceNumber() {
		sequenceNumber--;
		setUriFragmentValueToCurrentSequenceNumber();
	}
	
	private void setUriFragmentValueToCurrentSequenceNumber() {
		// The listener is detached while the fragment is set, so this programmatic change does not
		// close a window. Going below zero is allowed and gives fragments such as "-1".
		Page.getCurrent().removeUriFragmentChangedListener(uriFragmentChangedListener);
		
		Page.getCurrent().setUriFragment(sequenceNumber.toString());
		
		Page.getCurrent().addUriFragmentChangedListener(uriFragmentChangedListener);
	}

}
