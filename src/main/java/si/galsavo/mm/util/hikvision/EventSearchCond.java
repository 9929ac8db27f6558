/*
 * Builds the JSON body for an access-control event search and turns numeric event codes into
 * readable text. Four static tables pair minor codes with descriptions. The MajorEvent enum ties
 * each table to a major code and copies it into a hash map when the enum loads, so a description
 * can be found by code. Minor codes repeat across tables: 0x400 is a zone alarm under Alarm but
 * power-on under Exception, so a code only has meaning together with its major. AcsEventCond
 * carries the search filters and is serialized under the AcsEventCond key of the outer object.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class EventSearchCond {

	/**
	 * Minor codes for major code 1 (MajorEvent.Alarm). MajorEvent copies the array into its map
	 * only once, when the enum loads. Entries changed in place afterwards still show through
	 * minorEvents(), but minorEventDescription() keeps the descriptions from that copy.
	 */
	public static MinorEvent[] ALARM_MINOR_EVENTS = new MinorEvent[] { new MinorEvent(0x400, "Zone Short Circuit Attempts Alarm"),
			new MinorEvent(0x401, "Zone Disconnected Alarm"),
			new MinorEvent(0x402, "Zone Exception Alarm"),
			new MinorEvent(0x403, "Zone Restored"),
			new MinorEvent(0x404, "Zone Tampering Alarm"),
			new MinorEvent(0x405, "Zone Tampering Restored"),
			new MinorEvent(0x406, "Card Reader Tampering Alarm"),
			new MinorEvent(0x407, "Card Reader Tampering Restored"),
			new MinorEvent(0x408, "Alarm Input Alarm Triggered"),
			new MinorEvent(0x409, "Alarm Input Restored"),
			new MinorEvent(0x40A, "Duress Alarm"),
			new MinorEvent(0x40B, "No Memory for Offline Event Storage Alarm"),
			new MinorEvent(0x40C, "Maximum Failed Card Authentications Alarm"),
			new MinorEvent(0x40D, "SD Card Full Alarm"),
			new MinorEvent(0x40E, "Capture Linkage Alarm"),
			new MinorEvent(0x40F, "Secure Door Control Unit Tampering Alarm"),
			new MinorEvent(0x410, "Secure Door Control Unit Tampering Restored"),
			new MinorEvent(0x415, "Fire Input Short Circuit Attempts Alarm"),
			new MinorEvent(0x416, "Fire Input Open Circuit Attempts Alarm"),
			new MinorEvent(0x417, "Fire Input Restored"),
			new MinorEvent(0x418, "Fire Button Triggered"),
			new MinorEvent(0x419, "Fire Button Resumed"),
			new MinorEvent(0x41A, "Maintenance Button Triggered"),
			new MinorEvent(0x41B, "Maintenance Button Resumed"),
			new MinorEvent(0x41C, "Panic Button Triggered"),
			new MinorEvent(0x41D, "Panic Button Resumed"),
			new MinorEvent(0x41E, "Distributed Elevator Controller Tampering Alarm"),
			new MinorEvent(0x41F, "Distributed Elevator Controller Tampering Restored"),
			new MinorEvent(0x422, "Lane Controller Tampering Alarm"),
			new MinorEvent(0x423, "Lane Controller Tampering Alarm Restored"),
			new MinorEvent(0x424, "Lane Controller Fire Input Alarm"),
			new MinorEvent(0x425, "Lane Controller Fire Input Alarm Restored"),
			new MinorEvent(0x440, "No Paper in Printer Alarm"),
			new MinorEvent(0x442, "No Memory Alarm for Valid Offline Event Storage") };

	/**
	 * Minor codes for major code 2 (MajorEvent.Exception). Many values from 0x400 upward also
	 * appear in the alarm table with other meanings. That is why a lookup goes through one
	 * MajorEvent and not through a single shared map.
	 */
	public static MinorEvent[] EXCEPTION_MINOR_EVENTS = new MinorEvent[] { new MinorEvent(0x27, "Network Disconnected"),
			new MinorEvent(0x3A, "RS485 Connection Exception"),
			new MinorEvent(0x3B, "RS485 Connection Restored"),
			new MinorEvent(0x400, "Power on"),
			new MinorEvent(0x401, "Power off"),
			new MinorEvent(0x402, "Watchdog Reset"),
			new MinorEvent(0x403, "Low Battery Voltage"),
			new MinorEvent(0x404, "Battery Voltage Restored"),
			new MinorEvent(0x405, "AC Power Disconnected"),
			new MinorEvent(0x406, "AC Power Restored"),
			new MinorEvent(0x407, "Network Restored"),
			new MinorEvent(0x408, "Flash Reading and Writing Exception"),
			new MinorEvent(0x409, "Card Reader Offline"),
			new MinorEvent(0x40A, "Card Reader Online"),
			new MinorEvent(0x40B, "Indicator Turns off"),
			new MinorEvent(0x40C, "Indicator Resumed"),
			new MinorEvent(0x40D, "Lane Controller Offline"),
			new MinorEvent(0x40E, "Lane Controller Online"),
			new MinorEvent(0x40F, "Secure Door Control Unit Offline"),
			new MinorEvent(0x410, "Secure Door Control Unit Online"),
			new MinorEvent(0x411, "Low Battery Voltage (Only for Face Recognition Terminal)"),
			new MinorEvent(0x412, "Battery Voltage Recovered (Only for Face Recognition Terminal)"),
			new MinorEvent(0x413, "Network of Distributed Access Controller Disconnected"),
			new MinorEvent(0x414, "Network of Distributed Access Controller Restored"),
			new MinorEvent(0x415, "RS485 Loop of Master Access Controller Disconnected"),
			new MinorEvent(0x416, "RS485 Loop of Master Access Controller Connected"),
			new MinorEvent(0x417, "Distributed Access Controller Offline"),
			new MinorEvent(0x418, "Distributed Access Controller Online"),
			new MinorEvent(0x419, "Downstream RS485 Loop of Distributed Access Control Disconnected"),
			new MinorEvent(0x41A, "Downstream RS485 Loop of Distributed Access Control Connected"),
			new MinorEvent(0x41B, "Distributed Elevator Controller Online"),
			new MinorEvent(0x41C, "Distributed Elevator Controller Offline"),
			new MinorEvent(0x41D, "ID Card Reader Disconnected"),
			new MinorEvent(0x41E, "ID Card Reader Connected"),
			new MinorEvent(0x41F, "Fingerprint Module Disconnected"),
			new MinorEvent(0x420, "Fingerprint Module Connected"),
			new MinorEvent(0x421, "Camera Disconnected"),
			new MinorEvent(0x422, "Camera Connected"),
			new MinorEvent(0x423, "COM Port Disconnected"),
			new MinorEvent(0x424, "COM Port Connected"),
			new MinorEvent(0x425, "Device Unauthorized"),
			new MinorEvent(0x426, "Face Recognition Terminal Online"),
			new MinorEvent(0x427, "Face Recognition Terminal Offline"),
			new MinorEvent(0x428, "Local Login Lock"),
			new MinorEvent(0x429, "Local Login Unlock"),
			new MinorEvent(0x42A, "Communication with Anti-passing Back Server Failed"),
			new MinorEvent(0x42B, "Communication with Anti-passing Back Server Restored"),
			new MinorEvent(0x42C, "Motor or Sensor Exception"),
			new MinorEvent(0x42D, "CAN Bus Exception"),
			new MinorEvent(0x42E, "CAN Bus Exception Restored"),
			new MinorEvent(0x42F, "Too High Pedestal Temperature"),
			new MinorEvent(0x430, "Active Infrared Intrusion Detector Exception"),
			new MinorEvent(0x431, "Active Infrared Intrusion Detector Restored"),
			new MinorEvent(0x432, "Communication with Light Board Failed"),
			new MinorEvent(0x433, "Communication with Light Board Restored"),
			new MinorEvent(0x434, "Communication with IR Adaptor Failed"),
			new MinorEvent(0x435, "Communication with IR Adaptor Restored"),
			new MinorEvent(0x436, "Printer Online"),
			new MinorEvent(0x437, "Printer Offline"),
			new MinorEvent(0x438, "4G Module Online"),
			new MinorEvent(0x439, "4G Module Offline"),
			new MinorEvent(0x43C, "Auxiliary Board Disconnected"),
			new MinorEvent(0x43D, "Auxiliary Board Connected"),
			new MinorEvent(0x43E, "Secure ID Card Unit Exception"),
			new MinorEvent(0x43F, "Secure ID Card Unit Restored"),
			new MinorEvent(0x440, "Fingerprint Collection Peripheral Exception"),
			new MinorEvent(0x441, "Fingerprint Collection Peripheral Restored") };

	/**
	 * Minor codes for major code 3 (MajorEvent.Operation). Low codes such as 0x50 and 0x51 collide
	 * with entries in the other-events table, so they too are only meaningful next to their major.
	 */
	public static MinorEvent[] OPERATION_MINOR_EVENTS = new MinorEvent[] {
			new MinorEvent(0x50, "Local Login"),
			new MinorEvent(0x51, "Local Logout"),
			new MinorEvent(0x5A, "Local Upgrade"),
			new MinorEvent(0x70, "Remote Login"),
			new MinorEvent(0x71, "Remote Logout"),
			new MinorEvent(0x79, "Remote Arming"),
			new MinorEvent(0x7A, "Remote Disarming"),
			new MinorEvent(0x7B, "Remote Reboot"),
			new MinorEvent(0x7E, "Remote Upgrade"),
			new MinorEvent(0x86, "Remote Operation: Export Configuration File"),
			new MinorEvent(0x87, "Remote Operation: Import Configuration File"),
			new MinorEvent(0xD6, "Remote Operation: Enable Alarm Output Manually"),
			new MinorEvent(0xD7, "Remote Operation: Disable Alarm Output Manually"),
			new MinorEvent(0x400, "Door Remotely Open"),
			new MinorEvent(0x401, "Door Remotely Closed"),
			new MinorEvent(0x402, "Remain Open Remotely"),
			new MinorEvent(0x403, "Remain Closed Remotely"),
			new MinorEvent(0x404, "Remote: Manual Time Sync"),
			new MinorEvent(0x405, "Network Time Protocol Synchronization"),
			new MinorEvent(0x406, "Remote Operation: Clear All Card No."),
			new MinorEvent(0x407, "Remote Operation: Restore Defaults"),
			new MinorEvent(0x408, "Zone Arming"),
			new MinorEvent(0x409, "Zone Disarming"),
			new MinorEvent(0x40A, "Local Operation: Restore Defaults"),
			new MinorEvent(0x40B, "Remote Operation: Capture"),
			new MinorEvent(0x40C, "Edit Network Parameters"),
			new MinorEvent(0x40D, "Edit GPRS Parameters"),
			new MinorEvent(0x40E, "Edit Control Center Parameters"),
			new MinorEvent(0x40F, "Enter Dismiss Code"),
			new MinorEvent(0x410, "Auto Renumber"),
			new MinorEvent(0x411, "Auto Supplement Number"),
			new MinorEvent(0x412, "Import Configuration File"),
			new MinorEvent(0x413, "Export Configuration File"),
			new MinorEvent(0x414, "Import Card Permission Parameters"),
			new MinorEvent(0x415, "Export Card Permission Parameters"),
			new MinorEvent(0x416, "Upgrade Device via USB flash Drive"),
			new MinorEvent(0x417, "Visitor Calling Elevator"),
			new MinorEvent(0x418, "Resident Calling Elevator"),
			new MinorEvent(0x419, "Remotely Arming"),
			new MinorEvent(0x41A, "Remotely Disarming"),
			new MinorEvent(0x41B, "Operation Failed: Keyfob Not Pairing"),
			new MinorEvent(0x41C, "Keyfob Operation: Close Door"),
			new MinorEvent(0x41D, "Keyfob Operation: Open Door"),
			new MinorEvent(0x41E, "Keyfob Operation: Remain Door Open"),
			new MinorEvent(0x41F, "M1 Card Encryption Verification Enabled"),
			new MinorEvent(0x420, "M1 Card Encryption Verification Disabled"),
			new MinorEvent(0x421, "Opening Door with NFC Card Enabled"),
			new MinorEvent(0x422, "Opening Door with NFC Card Disabled"),
			new MinorEvent(0x423, "Export Offline Collected Data"),
			new MinorEvent(0x42D, "Establish SSH Connection"),
			new MinorEvent(0x42E, "Disconnect SSH Connection") };

	/**
	 * Minor codes for major code 5 (MajorEvent.Event), mostly authentication and door-state
	 * events. The codes are not contiguous; for example nothing lies between 0x35 and 0x45. Any
	 * code absent here resolves to "Other event" through minorEventDescription.
	 */
	public static MinorEvent[] OTHER_MINOR_EVENTS = new MinorEvent[] { new MinorEvent(0x1, "Valid Card Authentication Completed"),
			new MinorEvent(0x2, "Card and Password Authentication Completed"),
			new MinorEvent(0x3,	"Card and Password Authentication Failed"),
			new MinorEvent(0x4,	"Card and Password Authentication Timed Out"),
			new MinorEvent(0x5,	"Card and Password Authentication Timed Out"),
			new MinorEvent(0x6,	"No Permission"),
			new MinorEvent(0x7,	"Invalid Card Swiping Time Period"),
			new MinorEvent(0x8,	"Expired Card"),
			new MinorEvent(0x9,	"Card No. Not Exist"),
			new MinorEvent(0xA,	"Anti-passing Back Authentication Failed"),
			new MinorEvent(0xB,	"Interlocking Door Not Closed"),
			new MinorEvent(0xC,	"Card Not in Multiple Authentication Group"),
			new MinorEvent(0xD,	"Card Not in Multiple Authentication Duration"),
			new MinorEvent(0xE,	"Multiple Authentications: Super Password Authentication Failed"),
			new MinorEvent(0xF,	"Multiple Authentication Completed"),
			new MinorEvent(0x10, "Multiple Authenticated"),
			new MinorEvent(0x11, "Open Door with First Card Started"),
			new MinorEvent(0x12, "Open Door with First Card Stopped"),
			new MinorEvent(0x13, "Remain Open Started"),
			new MinorEvent(0x14, "Remain Open Stopped"),
			new MinorEvent(0x15, "Door Unlocked"),
			new MinorEvent(0x16, "Door Locked"),
			new MinorEvent(0x17, "Exit Button Pressed"),
			new MinorEvent(0x18, "Exit Button Released"),
			new MinorEvent(0x19, "Door Open (Contact)"),
			new MinorEvent(0x1A, "Door Closed (Contact)"),
			new MinorEvent(0x1B, "Door Abnormally Open (Contact)"),
			new MinorEvent(0x1C, "Door Open Timed Out (Contact)"),
			new MinorEvent(0x1D, "Alarm Output Enabled"),
			new MinorEvent(0x1E, "Alarm Output Disabled"),
			new MinorEvent(0x1F, "Remain Closed Started"),
			new MinorEvent(0x20, "Remain Closed Stopped"),
			new MinorEvent(0x21, "Multiple Authentications: Remotely Open Door"),
			new MinorEvent(0x22, "Multiple Authentications: Super Password Authentication Completed"),
			new MinorEvent(0x23, "Multiple Authentications: Repeated Authentication"),
			new MinorEvent(0x24, "Multiple Authentications Timed Out"),
			new MinorEvent(0x25, "Doorbell Ring"),
			new MinorEvent(0x26, "Fingerprint Matched"),
			new MinorEvent(0x27, "Fingerprint Mismatched"),
			new MinorEvent(0x28, "Card and Fingerprint Authentication Completed"),
			new MinorEvent(0x29, "Card and Fingerprint Authentication Failed"),
			new MinorEvent(0x2A, "Card and Fingerprint Authentication Timed Out"),
			new MinorEvent(0x2B, "Card and Fingerprint and Password Authentication Completed"),
			new MinorEvent(0x2C, "Card and Fingerprint and Password Authentication Failed"),
			new MinorEvent(0x2D, "Card and Fingerprint and Password Authentication Timed Out"),
			new MinorEvent(0x2E, "Fingerprint and Password Authentication Completed"),
			new MinorEvent(0x2F, "Fingerprint and Password Authentication Failed"),
			new MinorEvent(0x30, "Fingerprint and Password Authentication Timed Out"),
			new MinorEvent(0x31, "Fingerprint Not Exists"),
			new MinorEvent(0x32, "Card Platform Authentication"),
			new MinorEvent(0x33, "Call Center"),
			new MinorEvent(0x34, "Fire Relay Closed: Door Remains Open"),
			new MinorEvent(0x35, "Fire Relay Opened: Door Remains Closed"),
			new MinorEvent(0x45, "Employee ID and Fingerprint Authentication Completed"),
			new MinorEvent(0x46, "Employee ID and Fingerprint Authentication Failed"),
			new MinorEvent(0x47, "Employee ID and Fingerprint Authentication Timed Out"),
			new MinorEvent(0x48, "Employee ID and Fingerprint and Password Authentication Completed"),
			new MinorEvent(0x49, "Employee ID and Fingerprint and Password Authentication Failed"),
			new MinorEvent(0x4A, "Employee ID and Fingerprint and Password Authentication Timed Out"),
			new MinorEvent(0x4B, "Face Authentication Completed"),
			new MinorEvent(0x4C, "Face Authentication Failed"),
			new MinorEvent(0x4D, "Employee ID and Face Authentication Completed"),
			new MinorEvent(0x4E, "Employee ID and Face Authentication Failed"),
			new MinorEvent(0x4F, "Employee ID and Face Authentication Timed Out"),
			new MinorEvent(0x50, "Face Recognition Failed"),
			new MinorEvent(0x51, "First Card Authorization Started"),
			new MinorEvent(0x52, "First Card Authorization Ended"),
			new MinorEvent(0x53, "Lock Input Short Circuit Attempts Alarm"),
			new MinorEvent(0x54, "Lock Input Open Circuit Attempts Alarm"),
			new MinorEvent(0x55, "Lock Input Exception Alarm"),
			new MinorEvent(0x56, "Contact Input Short Circuit Attempts Alarm"),
			new MinorEvent(0x57, "Contact Input Open Circuit Attempts Alarm"),
			new MinorEvent(0x58, "Contact Input Exception Alarm"),
			new MinorEvent(0x59, "Exit Button Input Short Circuit Attempts Alarm"),
			new MinorEvent(0x5A, "Exit Button Input Open Circuit Attempts Alarm"),
			new MinorEvent(0x5B, "Exit Button Input Exception Alarm"),
			new MinorEvent(0x5C, "Unlocking Exception"),
			new MinorEvent(0x5D, "Unlocking Timed Out"),
			new MinorEvent(0x5E, "Unauthorized First Card Opening Failed"),
			new MinorEvent(0x5F, "Call Elevator Relay Open"),
			new MinorEvent(0x60, "Call Elevator Relay Closed"),
			new MinorEvent(0x61, "Auto Button Relay Open"),
			new MinorEvent(0x62, "Auto Button Relay Closed"),
			new MinorEvent(0x63, "Button Relay Open"),
			new MinorEvent(0x64, "Button Relay Closed"),
			new MinorEvent(0x65, "Employee ID and Password Authentication Completed"),
			new MinorEvent(0x66, "Employee ID and Password Authentication Failed"),
			new MinorEvent(0x67, "Employee ID and Password Authentication Timed Out"),
			new MinorEvent(0x71, "Blacklist Event"),
			new MinorEvent(0x72, "Valid Message"),
			new MinorEvent(0x73, "Invalid Message"),
			new MinorEvent(0x75, "Authentication Failed: Door Remain Closed or Door in Sleeping Mode"),
			new MinorEvent(0x76, "Authentication Failed: Authentication Schedule in Sleeping Mode"),
			new MinorEvent(0x77, "Card Encryption Verification Failed"),
			new MinorEvent(0x78, "Anti-passing Back Server Response Failed"),
			new MinorEvent(0x82, "Open Door via Exit Button Failed When Door Remain Closed or in Sleeping Mode"),
			new MinorEvent(0x84, "Door Linkage Open Failed During Door Remain Close or Sleeping"),
			new MinorEvent(0x85, "Tailgating"),
			new MinorEvent(0x86, "Reverse Passing"),
			new MinorEvent(0x87, "Force Accessing"),
			new MinorEvent(0x88, "Climb Over"),
			new MinorEvent(0x89, "Passing Timed Out"),
			new MinorEvent(0x8A, "Intrusion Alarm"),
			new MinorEvent(0x8B, "Authentication Failed When Free Passing"),
			new MinorEvent(0x8C, "Barrier Obstructed"),
			new MinorEvent(0x8D, "Barrier Restored"),
			new MinorEvent(0x97, "Passwords Mismatched"),
			new MinorEvent(0x98, "Employee ID Not Exists"),
			new MinorEvent(0x99, "Combined Authentication Completed"),
			new MinorEvent(0x9A, "Combined Authentication Timed Out"),
			new MinorEvent(0x9B, "Authentication Type Mismatched"),
			new MinorEvent(0xA2, "Authentication Failed: Invalid Mifare Card"),
			new MinorEvent(0xA3, "Verifying CPU Card Encryption Failed"),
			new MinorEvent(0xA4, "Disabling NFC Verification Failed"),
			new MinorEvent(0xA8, "EM Card Recognition Disabled"),
			new MinorEvent(0xA9, "M1 Card Recognition Disabled"),
			new MinorEvent(0xAA, "CPU Card Recognition Disabled"),
			new MinorEvent(0xAB, "ID Card Recognition Disabled"),
			new MinorEvent(0xAC, "Importing Key to Card Failed"),
			new MinorEvent(0xAD, "Local Upgrade Failed"),
			new MinorEvent(0xAE, "Remote Upgrade Failed"),
			new MinorEvent(0xAF, "Extension Module is Remotely Upgraded"),
			new MinorEvent(0xB0, "Upgrading Extension Module Remotely Failed"),
			new MinorEvent(0xB1, "Fingerprint Module is Remotely Upgraded"),
			new MinorEvent(0xB2, "Upgrading Fingerprint Module Remotely Failed"),
			new MinorEvent(0xB3, "Dynamic Verification Code Authenticated"),
			new MinorEvent(0xB4, "Authentication with Verification Code Failed"),
			new MinorEvent(0xB5, "Password Authenticated") };

	/**
	 * Face codes picked out of the other-events table. 0x4B and 0x4C are the completed and failed
	 * face authentication entries, and 0x50 is the face recognition failure. They carry these
	 * meanings only when the major code is 5.
	 */
	public static final int MINOR_FACE_VERIFY_PASS = 0x4B;
	public static final int MINOR_FACE_VERIFY_FAIL = 0x4C;
	public static final int MINOR_FACE_RECOGNIZE_FAIL = 0x50;

	/**
	 * Root of the request body; Jackson writes it as {"AcsEventCond": {...}} with the filter
	 * fields nested inside.
	 */
	@JsonProperty(value = "AcsEventCond")
	public AcsEventCond acsEventCond;

	/**
	 * Major event categories. code() is the number sent and received in the JSON, not the ordinal:
	 * Event has ordinal 3 but code 5. No constant has code 4, so fromCode(4) returns null.
	 */
	public static enum MajorEvent {
		Alarm(1, "Alarm events", ALARM_MINOR_EVENTS),
		Exception(2, "Exception events", EXCEPTION_MINOR_EVENTS),
		Operation(3, "Operaion events", OPERATION_MINOR_EVENTS),
		Event(5, "Other events", OTHER_MINOR_EVENTS);

		private final int code;
		private final String description;
		private final MinorEvent[] minorEvents;
		/**
		 * Lookup copy of minorEvents keyed by minor code. It is built once in the constructor, so
		 * minorEventDescription is a hash lookup and not a scan of the array.
		 */
		private final Map<Integer, String> minorEventsMap;

		private MajorEvent(int code, String description, MinorEvent[] minorEvents) {
			this.code = code;
			this.description = description;
			this.minorEvents = minorEvents;
			// Must run after this.minorEvents is assigned, because initMinorEventsMap reads that
			// field. With the two lines swapped it would see null and build an empty map, and
			// every description would come back as "Other event".
			this.minorEventsMap = initMinorEventsMap();
		}

		/**
		 * Copies each code and description pair into a new HashMap. If a code appeared twice in
		 * one table, the later entry would overwrite the earlier one. A null table yields an empty
		 * map, not an exception.
		 */
		private Map<Integer, String> initMinorEventsMap() {
			Map<Integer, String> result = new HashMap<>();
			if (this.minorEvents != null) {
				for (MinorEvent me : this.minorEvents) {
					result.put(me.getCode(), me.getDescription());
				}
				return result;
			} else {
				return result;
			}
		}

		public int code() {
			return code;
		}

		public String description() {
			return description;
		}

		public MinorEvent[] minorEvents() {
			return minorEvents;
		}

		/**
		 * Resolves a minor code within this major only, and falls back to a fixed text for unknown
		 * codes, so callers never get null. Example: Event.minorEventDescription(0x4B) gives "Face
		 * Authentication Completed", while Alarm.minorEventDescription(0x4B) gives "Other event"
		 * because the alarm table has no 0x4B.
		 */
		public String minorEventDescription(int minorEventCode) {
			String result = minorEventsMap.get(minorEventCode);
			return result != null ? result : "Other event";
		}

		/**
		 * Linear search over the four constants by code. It returns null both for a null argument
		 * and for a code with no constant, so callers must check for null before calling
		 * minorEventDescription. The null check has to come first because the comparison unboxes
		 * code.
		 */
		public static MajorEvent fromCode(Integer code) {
			if (code != null) {
				for (MajorEvent me : MajorEvent.values()) {
					if (me.code() == code) {
						return me;
					}
				}
				return null;
			} else {
				return null;
			}
		}

	}

	/**
	 * Immutable pair of code and description; the tables hold these, and MajorEvent copies them
	 * into its maps.
	 */
	public static class MinorEvent {

		private final int code;
		private final String description;

		public MinorEvent(int code, String description) {
			this.code = code;
			this.description = description;
		}

		public int getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}

	}

	/**
	 * Search filter serialized inside the request. NON_NULL drops only null values, so unset
	 * String, Boolean and Integer fields are left out of the JSON. The four int fields are always
	 * written, as 0 if never assigned.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class AcsEventCond {

		@JsonProperty(value="searchID")
		public String searchID;
		/**
		 * With maxResults, this gives a window over the results: with maxResults 30, the window
		 * after the first one starts at position 30.
		 */
		@JsonProperty(value="searchResultPosition")
		public int searchResultPosition;  // Start index for search
		@JsonProperty(value="maxResults")
		public int maxResults;  // Max number results
		/**
		 * Uses the same numeric codes as MajorEvent.code() and the minor tables. For example,
		 * major 5 with minor 0x4B (75) selects completed face authentication.
		 */
		@JsonProperty(value="major")
		public int major;
		@JsonProperty(value="minor")
		public int minor;
		/**
		 * The time bounds are sent exactly as the strings were set; this class does no formatting
		 * or parsing of them.
		 */
		@JsonProperty(value="startTime")
		public String startTime;
		@JsonProperty(value="endTime")
		public String endTime;
		
		/**
		 * Like the other String filters, these are left out of the body while null.
		 */
		@JsonProperty(value="cardNo")
		public String cardNo;
		@JsonProperty(value="name")
		public String name;
		
		/**
		 * Boxed so it can stay null and be omitted; a primitive boolean would always be written.
		 * The same holds for the Integer and Boolean fields below.
		 */
		@JsonProperty(value="picEnable")
		public Boolean picEnable;
		
		/**
		 * The serial number bounds are boxed separately, so either one can be sent on its own or
		 * both left out.
		 */
		@JsonProperty(value="beginSerialNo")
		public Integer beginSerialNo;
		@JsonProperty(value="endSerialNo")
		public Integer endSerialNo;
		@JsonProperty(value="employeeNoString")
		public String employeeNoString;
		@JsonProperty(value="eventAttribute")
		public String eventAttribute;
		@JsonProperty(value="employeeNo")
		public String employeeNo;
		@JsonProperty(value="timeReverseOrder")
		public Boolean timeReverseOrder;

	}

}
