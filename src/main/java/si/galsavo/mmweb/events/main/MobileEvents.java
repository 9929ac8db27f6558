package si.galsavo.mmweb.events.main;

import si.galsavo.common.data.MobileResponseData;

/**
 * Groups the Mobile events; only the nested classes are created.
 */
public abstract class MobileEvents {

	public static class MobileResponseEvent {
		private MobileResponseData mobileResponseData;

		public MobileResponseEvent(MobileResponseData mobileResponseData) {
			this.mobileResponseData = mobileResponseData;
		}

		public MobileResponseData getMobileResponseData() {
			return mobileResponseData;
		}
	}
}
