/*
 * Carries either a web call id or a TV-mode flag; whichever constructor is not used leaves its
 * field null or false.
 */
package si.galsavo.mmweb.events.main;

public class MarinaOverviewEvent {

	private Long idWebCall;
	private boolean tvMode;

	public MarinaOverviewEvent() {
	}

	public MarinaOverviewEvent(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	public MarinaOverviewEvent(boolean tvMode) {
		this.tvMode = tvMode;
	}

	public Long getIdWebCall() {
		return idWebCall;
	}

	public boolean isTvMode() {
		return tvMode;
	}
}
