/*
 * Holds one flag, completeWebCall, which starts true; only the boolean constructor or the setter
 * can make it false.
 */
package si.galsavo.webcommon.events.base;

public class ViewCloseEvent {

	private boolean completeWebCall = true;

	public ViewCloseEvent() {
	}
	
	public ViewCloseEvent(boolean completeWebCall) {
		this.completeWebCall = completeWebCall;
	}
	
	public boolean isCompleteWebCall() {
		return completeWebCall;
	}

	public void setCompleteWebCall(boolean completeWebCall) {
		this.completeWebCall = completeWebCall;
	}

}
