package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;

/**
 * Sizes of the scheduler's frame, in pixels: the height of the navigation bar above the timeline.
 */
public class SchedulerXy implements Serializable {

	private static final long serialVersionUID = 1L;

	private int navHeight;

	public int getNavHeight() {
		return navHeight;
	}

	public void setNavHeight(int navHeight) {
		this.navHeight = navHeight;
	}
}
