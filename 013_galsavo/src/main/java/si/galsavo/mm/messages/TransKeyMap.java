package si.galsavo.mm.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.NameValueData;

/**
 * Static, unmodifiable map of translation keys to their default translations and descriptions.
 */
public class TransKeyMap {

	/**
	 * Built once, during class initialization, by the call on the right. The JVM runs that
	 * initializer under a lock and makes its result visible to every thread, so later reads need
	 * no synchronization as long as nothing writes to the map. Every public method reads only this
	 * field.
	 */
	private static final Map<String, TransObj> transKeyMap = getTransKeyMap();

	/**
	 * Fills a fresh HashMap in three steps and wraps it so callers cannot change it. The local
	 * variable here and the parameters of the fill methods are also named transKeyMap. Inside
	 * those methods the name means the local map, not the static field, and the field is still
	 * null while this runs.
	 */
	private static Map<String, TransObj> getTransKeyMap() {
		// Starts empty. A HashMap keeps no insertion order, so the order of the put calls below
		// does not affect iteration order. It only decides which value wins when a key is put
		// twice.
		Map<String, TransObj> transKeyMap = new HashMap<>();
		// The three fill steps run in this order. Map.put replaces an existing value, so if two
		// steps register the same key, the later step's entry is the one left in the map, with no
		// warning.
		fillMapFirstMethod(transKeyMap);
		fillMapSecondMethod(transKeyMap);
		fillMapThirdMethod(transKeyMap);
		
		// The unmodifiable view makes put, remove and clear through getMap throw
		// UnsupportedOperationException. It wraps the backing map rather than copying it, so
		// changes made directly to the backing map would still show through the view.
		return Collections.unmodifiableMap(transKeyMap);
	}
	
	/**
	 * Returns the shared read-only map itself, not a copy. Looking up a key that was never
	 * registered returns null, so callers must handle a missing key. Keys are compared by exact,
	 * case-sensitive string equality, so "ASC" and "asc" are different keys.
	 */
	public static Map<String, TransObj> getMap() {
		return transKeyMap;
	}
	
	/**
	 * Builds a new list on every call, one pair per key, which the caller may change without
	 * touching the map. Each pair takes the default translation as its first constructor argument
	 * and the key as its second. For example, "TELEFAX" gives ("Fax", "TELEFAX") and "VESSEL_NS"
	 * gives ("Boat", "VESSEL_NS").
	 */
	public static List<NameValueData> getAllMappings() {
		List<NameValueData> mappings = new ArrayList<>();
		// Iterates a HashMap key set, so the order of the list is unspecified and can change when
		// entries are added or removed. Sort the result if a stable order is needed. The list is
		// never empty, because the first fill step alone registers many keys.
		for(String transKey : transKeyMap.keySet()) {
			// Names are not unique, because several keys share one default text. For example,
			// "FORWARD_AD" and "FORWARD_V" both give "Forward", and "TO" and "TO_PR" both give
			// "To". Only the value identifies an entry. A null TransObj would throw here; every
			// entry put in the first fill step is a newly constructed, non-null object.
			mappings.add(new NameValueData(transKeyMap.get(transKey).getDefaultTranslation(), transKey));
		}
		return mappings;
	}

	/**
	 * Each put adds one key. Two constructor forms are used. The four-argument form passes an
	 * OldViewIdType constant and a string (or null for both), then the default text, then the
	 * description. The two-argument form passes only the default text and the description. Keys
	 * are matched character for character, so renaming a key, even only to change its spelling,
	 * breaks every lookup by the old key. Putting a key that is already present replaces the
	 * earlier entry silently.
	 */
	private static void fillMapFirstMethod(Map<String, TransObj> transKeyMap) {
		// The OldViewIdType and string pair is not unique across entries. "TabSheet2" appears with
		// PodrobnoLastnik, PodrobnoPlovilo and ListDeNa, and "Label10" appears under several
		// types. Adding a key never needs a pair that is new.
		transKeyMap.put("GSM", new TransObj(OldViewIdType.PodrobnoLastnik, "Label38", "GSM", "Global System for Mobile Communications: an international standard for digital cellular communications."));
		// The key and its default text need not match: "TELEFAX" shows "Fax". Lookups always go by
		// the key.
		transKeyMap.put("TELEFAX", new TransObj(OldViewIdType.PodrobnoLastnik, "Label19", "Fax", "Facsimile machine"));
		transKeyMap.put("RFID", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label50", "RFID", "Radio Frequency IDentification: a technology that uses electronic tags placed on objects"));
		// The short keys from "ASC" through "COS" are abbreviations. The default text is the
		// abbreviation itself, and the description spells out the long form.
		transKeyMap.put("ASC", new TransObj("Asc.", "Abbreviation for word ascending (like ascending order)"));
		transKeyMap.put("DESC", new TransObj("Desc.", "Abbreviation for word descending (like descending order)"));
		transKeyMap.put("SVG", new TransObj("SVG", "Abbreviation for Scalable Vector Graphics"));
		transKeyMap.put("SQL", new TransObj("SQL", "Abbreviation for Structured Query Language"));
		// Per their descriptions, "TO", "CC" and "BCC" are email header labels. "TO" is a
		// different key from the preposition "TO_PR", even though both show "To".
		transKeyMap.put("TO", new TransObj("To", "Abbreviation for Receiver (email)"));
		transKeyMap.put("CC", new TransObj("Cc", "Abbreviation for Carbon Copy (email)"));
		transKeyMap.put("BCC", new TransObj("Bcc", "Abbreviation for Blind Carbon Copy (email)"));
		transKeyMap.put("URL", new TransObj("URL", "Abbreviation for Uniform Resource Locator"));
		transKeyMap.put("CRM", new TransObj("CRM", "Abbreviation for Customer relationship management"));
		transKeyMap.put("SMS", new TransObj("SMS", "Abbreviation for Short Message Service"));
		transKeyMap.put("NVR", new TransObj("NVR", "Abbreviation for Network Video Recorder"));
		transKeyMap.put("GST", new TransObj("GST", "Goods and services tax"));
		transKeyMap.put("CVV", new TransObj("CVV", "Abbreviation for Card Verification Value"));
		transKeyMap.put("LOA", new TransObj("LOA", "Abbreviation for Length overall"));
		transKeyMap.put("HTML", new TransObj("HTML", "Abbreviation for Hypertext Markup Language"));
		transKeyMap.put("CSS", new TransObj("CSS", "Abbreviation for Cascading Style Sheets"));
		transKeyMap.put("POS", new TransObj("POS", "Abbreviation for Point Of Sale"));
		transKeyMap.put("CCTV", new TransObj("CCTV", "Abbreviation for Closed Circuit TV"));
		transKeyMap.put("JS", new TransObj("JS", "Abbreviation for Java Script"));
		transKeyMap.put("BIC", new TransObj("BIC", "Abbreviation for Bank Identification Code"));
		transKeyMap.put("CEO", new TransObj("CEO", "Abbreviation for Chief executive officer"));
		transKeyMap.put("COS", new TransObj("COS", "Abbreviation for Cost of sale"));
		// The default text is the single letter "m". The key itself names no unit.
		transKeyMap.put("LENGTH_MEASURE_UNIT", new TransObj("m", "Abbreviation for basic length measurement unit (m or ft)"));
		//Adverb
		transKeyMap.put("OK_AD", new TransObj(OldViewIdType.Main, "Ok1", "OK", "OK adverb(all right; well enough; successfully; fine)"));
		// Adverb keys end in _AD, starting with "OK_AD" just above. The ResourceString entries in
		// this block carry names such as "MarinaYes" and "MarinaNo" as their second argument.
		transKeyMap.put("YES_AD", new TransObj(OldViewIdType.ResourceString, "MarinaYes", "Yes", "Yes adverb (used to express affirmation or assent or to mark the addition of something emphasizing and amplifying a previous statement)"));
		transKeyMap.put("NO_AD", new TransObj(OldViewIdType.ResourceString, "MarinaNo", "No", "No adverb (a negative used to express dissent, denial, or refusal, as in response to a question or request)"));
		transKeyMap.put("BACKWARD_AD", new TransObj(OldViewIdType.fPomoli, "btnBack", "Back", "Backward adverb (toward the back or rear.)"));
		// Same default text as the verb "FORWARD_V", but a separate key with a different
		// description, so the two can be translated differently.
		transKeyMap.put("FORWARD_AD", new TransObj("Forward", "Forward adverb (toward or at a place, point, or time in advance; onward;)"));
		transKeyMap.put("TODAY_AD", new TransObj(OldViewIdType.FDokumentIskanje, "BitBtn1", "Today", "Today adverb (on this present day: I will do it today.)"));
		transKeyMap.put("MORE_AD", new TransObj("More", "More adverb (in or to a greater extent or degree)"));
		transKeyMap.put("LESS_AD", new TransObj("Less", "Less adverb (to a smaller extent, amount, or degree)"));
		transKeyMap.put("YESTERDAY_AD", new TransObj("Yesterday", "Yesterday adverb (day before this present day)"));
		transKeyMap.put("NEXT_AD", new TransObj("Next", "Next adverb (following in the specified order)"));
		transKeyMap.put("PREVIOUS_AD", new TransObj("Previous", "Previous adverb (existing or occurring before in time or order)"));
		//Pronoun
		transKeyMap.put("OTHER_P", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet5", "Other", "Other prounoun (Usually, others. other persons or things: others in the medical profession.)"));
		// Pronoun keys end in _P, as "OTHER_P" above and "ALL_P" here do.
		transKeyMap.put("ALL_P", new TransObj("All", "All prounoun (used to refer to the whole quantity or extent of a particular group or thing)"));
		//Preposition
		transKeyMap.put("IN_PR", new TransObj("In", "In preposition (used to indicate inclusion within or occurrence during a period or limit of time)"));
		// Preposition keys end in _PR, starting with "IN_PR" just above.
		transKeyMap.put("BELOW_PR", new TransObj("Below", "Below preposition (lower down than: below the knee.)"));
		transKeyMap.put("ABOVE_PR", new TransObj("Above", "Above preposition (in or to a higher place than; over: to fly above the clouds; the floor above ours.)"));
		// "TO_PR" and "FROM_PR" share the same OldViewIdType and differ only in their string,
		// "DBGrid1.Column.MEJA_DO" and "DBGrid1.Column.MEJA_OD".
		transKeyMap.put("TO_PR", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.MEJA_DO", "To", "To preposition (used for expressing limit of movement or extension: He grew to six feet.)"));
		transKeyMap.put("FROM_PR", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.MEJA_OD", "From", "From preposition (used to specify a starting point in an expression of limits: The number of stores will be increased from 25 to 30.)"));
		transKeyMap.put("VIA_PR", new TransObj("Via", "Via preposition (by means of)"));
		//Adjective
		transKeyMap.put("OPEN_A_1PM", new TransObj(OldViewIdType.ListDeNa, "TabSheet1", "Opened", "Open adjective, first person, plural, male"));
		// Adjective keys end in _A_ followed by a code. According to each description, the digit
		// is the person, S or P is singular or plural, and the last letter is male (M), female (F)
		// or "third" (T). For example, "CLOSED_A_1PF" reads "first person, plural, female". Keys
		// that differ only in this code can share one default text: "CANCELLED_A_1PM",
		// "CANCELLED_A_1PF" and "CANCELLED_A_1SF" all show "Cancelled". This lets a language with
		// gendered or numbered adjectives give each form its own translation.
		transKeyMap.put("OPEN_A_1PF", new TransObj(OldViewIdType.PodatkiPlovila, "OdprteF91", "Opened", "Open adjective, first person, plural, female"));
		transKeyMap.put("CLOSED_A_1PM", new TransObj(OldViewIdType.FSaldakonti, "RBZaprti", "Closed", "Closed adjective, first person, plural, male"));
		transKeyMap.put("CLOSED_A_1PF", new TransObj(OldViewIdType.PodatkiPlovila, "ZaprteShiftF91", "Closed", "Closed adjective, first person, plural, female"));
		transKeyMap.put("ACTIVE_A_1SM", new TransObj(OldViewIdType.FSifrantiMain, "SifkontAKTIVEN", "Active", "Active adjective, first person, singular, male"));
		transKeyMap.put("TEMPORARY_A_1ST", new TransObj(OldViewIdType.PodatkiPlovila, "GroupBox10", "Temporary", "Temporary adjective, first person, singular, third"));
		transKeyMap.put("COMPLETE_A_1ST", new TransObj(OldViewIdType.DlgDN, "DBGrid1.Column.COMPLETE", "Complete", "Complete adjective, first person, singular, third"));
		transKeyMap.put("BASIC_A_1PM", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet1", "Basic", "Basic adjective, first person, plural, male"));
		transKeyMap.put("PERSONAL_A_1PM", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet2", "Personal", "Personal adjective, first person, plural, male"));
		transKeyMap.put("ADDITIONAL_A_1PM", new TransObj(OldViewIdType.PodrobnoPlovilo, "TabSheet2", "Additional", "Additional adjective, first person, plural, male"));
		transKeyMap.put("TECHNICAL_A_1PM", new TransObj(OldViewIdType.PodrobnoPlovilo, "TabSheet3", "Technical", "Technical adjective, first person, plural, male"));
		transKeyMap.put("UNINVOICED_A_1PM", new TransObj(OldViewIdType.ListDeNa, "TabSheet2", "Uninvoiced", "Uninvoiced adjective, first person, plural, male"));
		transKeyMap.put("INTERNAL_A_1PM", new TransObj(OldViewIdType.ListDeNa, "TabSheet5", "Internal", "Internal adjective, first person, plural, male"));
		transKeyMap.put("EXTERNAL_A_1PM", new TransObj("External", "External adjective, first person, plural, male"));
		transKeyMap.put("VALID_A_1SF", new TransObj(OldViewIdType.FBelezke, "RxDBGrid1.Column.VELJAVNA", "Valid", "Valid adjective, first person, singular, female"));
		transKeyMap.put("UNDEFINED_A_1SM", new TransObj(OldViewIdType.ResourceString, "MarinaMsg10", "Undefined", "Undefined adjective, first person, singular, male"));
		// Three keys with the same default "Cancelled" follow. Only the code after _A_ and the
		// description tell them apart.
		transKeyMap.put("CANCELLED_A_1PM", new TransObj("Cancelled", "Cancelled adjective, first person, plural, male"));
		transKeyMap.put("CANCELLED_A_1PF", new TransObj("Cancelled", "Cancelled adjective, first person, plural, female"));
		transKeyMap.put("CANCELLED_A_1SF", new TransObj("Cancelled", "Cancelled adjective, first person, singular, female"));
		transKeyMap.put("LEFT_A_1ST", new TransObj("Left", "Left adjective, first person, singular, third"));
		transKeyMap.put("RIGHT_A_1ST", new TransObj("Right", "Right adjective, first person, singular, third"));
		transKeyMap.put("PRESENT_A_1ST", new TransObj("Present", "Present adjective, first person, singular, third"));
		transKeyMap.put("GENERAL_A_1ST", new TransObj("General", "General adjective, first person, singular, third"));
		transKeyMap.put("SECURE_A_1SM", new TransObj("Secure", "Secure adjective, first person, singular, male"));
		transKeyMap.put("RESIDENTIAL_A_1SM", new TransObj("Residential", "Residential adjective, first person, singular, male"));
		transKeyMap.put("BUSINESS_A_1SM", new TransObj("Business", "Business adjective, first person, singular, male"));
		// "PERSONAL_A_1SM" is a different key from "PERSONAL_A_1PM" above, with the same default
		// text "Personal".
		transKeyMap.put("PERSONAL_A_1SM", new TransObj("Personal", "Personal adjective, first person, singular, male"));
		transKeyMap.put("ABSENT_A_1ST", new TransObj("Absent", "Absent adjective, first person, singular, third"));
		transKeyMap.put("PERSISTENT_A_1SM", new TransObj("Persistent", "Persistent adjective, first person, singular, male"));
		transKeyMap.put("COMMON_A_1ST", new TransObj("Common", "Common adjective, first person, singular, third"));
		transKeyMap.put("REVERSED_A_1ST", new TransObj("Reversed", "Reversed adjective, first person, singular, third"));
		transKeyMap.put("INVOICED_A_1ST", new TransObj("Invoiced", "Invoiced adjective, first person, singular, third"));
		transKeyMap.put("PAID_A_1ST", new TransObj("Paid", "Paid adjective, first person, singular, third"));
		transKeyMap.put("PREPARED_A_1ST", new TransObj("Prepared", "Prepared adjective, first person, singular, third"));
		transKeyMap.put("VISIBLE_A_1ST", new TransObj("Visible", "Visible adjective, first person, singular, third"));
		transKeyMap.put("ENABLED_A_1ST", new TransObj("Enabled", "Enabled adjective, first person, singular, third"));
		transKeyMap.put("REQUIRED_A_1ST", new TransObj("Required", "Required adjective, first person, singular, third"));
		transKeyMap.put("IMMEDIATE_A_1ST", new TransObj("Immediate", "Immediate adjective, first person, singular, third"));
		// "OPEN_A_1SM" shows "Open", while "OPEN_A_1PM" and "OPEN_A_1PF" show "Opened". The
		// default text belongs to each key and is not derived from the word in the key.
		transKeyMap.put("OPEN_A_1SM", new TransObj("Open", "Open adjective, first person, singular, male"));
		// The singular male and singular female forms of "Confirmed" are registered under separate
		// keys, as the descriptions state.
		transKeyMap.put("CONFIRMED_A_1SM", new TransObj("Confirmed", "Confirmed adjective, first person, singular, male"));
		transKeyMap.put("CONFIRMED_A_1SF", new TransObj("Confirmed", "Confirmed adjective, first person, singular, female"));
		transKeyMap.put("REJECTED_A_1SM", new TransObj("Rejected", "Rejected adjective, first person, singular, male"));
		transKeyMap.put("MAIN_A_1PM", new TransObj("Main", "Main adjective, first person, plural, male"));
		transKeyMap.put("NEW_A_1PM", new TransObj("New", "New adjective, first person, plural, male"));
		transKeyMap.put("COMPLETED_A_1PM", new TransObj("Completed", "Completed adjective, first person, plural, male"));
		transKeyMap.put("PERIODIC_A_1SF", new TransObj("Periodic", "Periodic adjective, first person, singular, female"));
		transKeyMap.put("DELETED_A_1PM", new TransObj("Deleted", "Deleted adjective, first person, plural, male"));
		transKeyMap.put("DAILY_A_1ST", new TransObj("Daily", "Daily adjective, first person, singular, third"));
		transKeyMap.put("WEEKLY_A_1ST", new TransObj("Weekly", "Weekly adjective, first person, singular, third"));
		transKeyMap.put("MONTHLY_A_1ST", new TransObj("Monthly", "Monthly adjective, first person, singular, third"));
		transKeyMap.put("QUATERLY_A_1ST", new TransObj("Quaterly", "Quaterly adjective, first person, singular, third"));
		transKeyMap.put("ANNUAL_A_1ST", new TransObj("Annual", "Annual adjective, first person, singular, third"));
		transKeyMap.put("TRIANNUAL_A_1ST", new TransObj("Triannual", "Triannual adjective, first person, singular, third"));
		transKeyMap.put("HALF_YEARLY_A_1ST", new TransObj("Half-yearly", "Half-yearly adjective, first person, singular, third"));
		transKeyMap.put("YEARLY_A_1ST", new TransObj("Yearly", "Yearly adjective, first person, singular, third"));
		transKeyMap.put("CUSTOM_A_1ST", new TransObj("Custom", "Custom adjective, first person, singular, third"));
		transKeyMap.put("UNCONFIRMED_A_1SF", new TransObj("Unconfirmed", "Unconfirmed adjective, first person, singular, female"));
		transKeyMap.put("REFUNDED_A_1ST", new TransObj("Refunded", "Refunded adjective, first person, singular, third"));
		transKeyMap.put("GROSS_A_1ST", new TransObj("Gross", "Gross adjective, first person, singular, third"));
		transKeyMap.put("OCCUPIED_A_1SM", new TransObj("Occupied", "Occupied adjective, first person, singular, male"));
		transKeyMap.put("FINAL_A_1SM", new TransObj("Final", "Final adjective, first person, singular, male"));
		transKeyMap.put("UNCOMPLETED_A_1PM", new TransObj("Uncompleted", "Uncompleted adjective, first person, plural, male"));
		// The code 1PT, meaning "first person, plural, third", also appears, for example here and
		// in "DEPARTED_A_1PT" and "ISSUED_A_1PT".
		transKeyMap.put("RECEIVED_A_1PT", new TransObj("Received", "Received adjective, first person, plural, third"));
		transKeyMap.put("DEPARTED_A_1PT", new TransObj("Departed", "Departed adjective, first person, plural, third"));
		transKeyMap.put("FULLY_CHARGED_A_1PT", new TransObj("Fully charged", "Fully charged adjective, first person, plural, third"));
		transKeyMap.put("EXPIRED_A_1SM", new TransObj("Expired", "Expired adjective, first person, singular, male"));
		transKeyMap.put("ISSUED_A_1PT", new TransObj("Issued", "Issued adjective, first person, plural, third"));
		transKeyMap.put("BLOCKED_A_1SM", new TransObj("Blocked", "Blocked adjective, first person, singular, male"));
		transKeyMap.put("MANDATORY_A_1SM", new TransObj("Mandatory", "Mandatory adjective, first person, singular, male"));
		transKeyMap.put("DOMESTIC_A_1PM", new TransObj("Domestic", "Domestic adjective, first person, plural, male"));
		transKeyMap.put("FOREIGN_A_1PM", new TransObj("Foreign", "Foreign adjective, first person, plural, male"));
		transKeyMap.put("APPLIED_A_1PM", new TransObj("Applied", "Applied adjective, first person, plural, male"));
		transKeyMap.put("UNAPPLIED_A_1PM", new TransObj("Unapplied", "Unapplied adjective, first person, plural, male"));
		transKeyMap.put("IGNORED_A_1PM", new TransObj("Ignored", "Ignored adjective, first person, plural, male"));
		transKeyMap.put("RECURRING_A_1ST", new TransObj("Recurring", "Recurring adjective, first person, singular, third"));
		transKeyMap.put("SENT_A_1PM", new TransObj("Sent", "Sent adjective, first person, plural, male"));
		transKeyMap.put("CREATED_A_1PT", new TransObj("Created", "Created adjective, first person, plural, third"));
		transKeyMap.put("CHECKED_A_1ST", new TransObj("Checked", "Checked adjective, first person, singular, third"));
		transKeyMap.put("UNCHECKED_A_1ST", new TransObj("Unchecked", "Unchecked adjective, first person, singular, third"));
		transKeyMap.put("HOURLY_A_1SF", new TransObj("Hourly", "Hourly adjective, first person, singular, female"));
		transKeyMap.put("RETURNED_A_1SF", new TransObj("Returned", "Returned adjective, first person, singular, female"));
		transKeyMap.put("APPROVED_A_1SF", new TransObj("Approved", "Approved adjective, first person, singular, female"));
		transKeyMap.put("RENEWED_A_1PF", new TransObj("Renewed", "Renewed adjective, first person, plural, female"));
		transKeyMap.put("UNSUBSCRIBED_A_1SM", new TransObj("Unsubscribed", "Unsubscribed adjective, first person, singular, male"));
		transKeyMap.put("EMPTY_A_1SM", new TransObj("Empty", "Empty adjective, first person, singular, male"));
		transKeyMap.put("DIRTY_A_1SM", new TransObj("Dirty", "Dirty adjective, first person, singular, male"));
		transKeyMap.put("OVERDUE_A_1ST", new TransObj("Overdue", "Overdue adjective, first person, singular, third"));
		transKeyMap.put("FAILED_A_1ST", new TransObj("Failed", "Failed adjective, first person, singular, third"));
		transKeyMap.put("PENDING_A_1ST", new TransObj("Pending", "Pending adjective, first person, singular, third"));
		transKeyMap.put("SUCCESSFUL_A_1ST", new TransObj("Successful", "Successful adjective, first person, singular, third"));
		transKeyMap.put("CONFIDENTIAL_A_1ST", new TransObj("Confidential", "Confidential adjective, first person, singular, third"));
		// Verb
		transKeyMap.put("IGNORE_V", new TransObj(OldViewIdType.ResourceString, "MarinambIgnore", "Ignore", "Ignore verb, 2nd person singular (to refrain from noticing or recognizing: to ignore insulting remarks.)"));
		// Verb keys end in _V, starting with "IGNORE_V" just above, and every description states
		// second person singular. Several verbs have a noun twin with the same default text:
		// "LOGOUT_V" and "LOGOUT_NS", "SEARCH_V" and "SEARCH_NS", "MOVE_V" and "MOVE_NS".
		// Languages that distinguish the forms can translate each one separately. This entry
		// passes null, null explicitly instead of using the two-argument form.
		transKeyMap.put("LOGOUT_V", new TransObj(null, null, "Logout", "Logout verb, 2nd person singular (to log out: Please logout from this web application)"));
		transKeyMap.put("CANCEL_V", new TransObj(OldViewIdType.ResourceString, "MarinambCancel", "Cancel", "Cancel verb, 2nd person singular (to make void; revoke; annul: to cancel a reservation.)"));
		transKeyMap.put("CLOSE_V", new TransObj(OldViewIdType.FPrintReport, "BZapri", "Close", "Close verb, 2nd person singular (to put (something) in a position to obstruct an entrance, opening, etc.; shut.)"));
		transKeyMap.put("ABORT_V", new TransObj(OldViewIdType.ResourceString, "MarinambAbort", "Abort", "Abort verb, 2nd person singular (to fail, cease, or stop at an early or premature stage.)"));
		transKeyMap.put("SEARCH_V", new TransObj(OldViewIdType.fPomoli, "btnSearch", "Search", "Search verb, 2nd person singular (to look at, read, or examine (a record, writing, collection, repository, etc.) for information: to search a property title;)"));
		transKeyMap.put("CONFIRM_V", new TransObj(OldViewIdType.fAlarm, "bConfirm", "Confirm", "Confirm verb, 2nd person singular (to acknowledge with definite assurance: Did the hotel confirm our room reservation?)"));
		transKeyMap.put("CLEAR_V", new TransObj(OldViewIdType.FSaldakonti, "BSprazni", "Clear", "Clear verb, 2nd person singular (to remove something: He cleared the whole table by pressing this button.)"));
		transKeyMap.put("CHOOSE_V", new TransObj(OldViewIdType.fPomoliIzbrani, "Title", "Choose", "Choose verb, 2nd person singular (to select from a number of possibilities; pick by preference: She chose Sunday for her departure.)"));
		transKeyMap.put("REFRESH_V", new TransObj(OldViewIdType.fAlarm, "bRefresh", "Refresh", "Refresh verb, 2nd person singular (to read and write (the contents of dynamic storage) at intervals in order to avoid loss of data.)"));
		transKeyMap.put("EDIT_V", new TransObj(OldViewIdType.FPorocila, "BPopravi", "Edit", "Edit verb, 2nd person singular (to revise or correct, as a manuscript.)"));
		transKeyMap.put("INSERT_V", new TransObj(OldViewIdType.FRooms, "Vnos1", "Insert", "Insert verb, 2nd person singular (to put or place in: to insert an entry in a table.)"));
		// Verbs without an OldViewIdType pass null for both of the first two arguments in this
		// stretch. From "RELEASE_V" on, the two-argument form is used instead.
		transKeyMap.put("UPLOAD_V", new TransObj(null, null, "Upload", "Upload verb, 2nd person singular (to transfer (software, data, character sets, etc.) from a smaller to a larger computer.)"));
		transKeyMap.put("FLIP_V", new TransObj(null, null, "Flip", "Flip verb, 2nd person singular (to turn over, especially with a short rapid gesture: to flip a vessel with a mouse click)"));
		transKeyMap.put("CALCULATE_V", new TransObj(null, null, "Calculate", "Calculate verb, 2nd person singular (to determine or ascertain by mathematical methods; compute: to calculate the velocity of light.)"));
		transKeyMap.put("SAVE_V", new TransObj(OldViewIdType.FDokumentVnos, "Shrani1", "Save", "Save verb, 2nd person singular (to keep from being lost: to save the document.)"));
		transKeyMap.put("MOVE_V", new TransObj(OldViewIdType.FPorocila, "Premakni1", "Move", "Move verb, 2nd person singular (to pass from one place or position to another.)"));
		transKeyMap.put("DELETE_V", new TransObj(OldViewIdType.FPorocila, "BBrisi", "Delete", "Delete verb, 2nd person singular (to strike out or remove (something written or printed); cancel; erase; expunge)"));
		transKeyMap.put("SHOW_V", new TransObj(OldViewIdType.fPomoli, "rgVrsta", "Show", "Show verb, 2nd person singular (to cause or allow to be seen; exhibit; display)"));
		transKeyMap.put("RECEIVE_V", new TransObj(OldViewIdType.SprejemPlovila, "GroupBox2", "Receive", "Receive verb, 2nd person singular (to receive a vessel in marina)"));
		transKeyMap.put("REFUSE_V", new TransObj(null, null, "Refuse", "Refuse verb, 2nd person singular (to decline to accept (something offered))"));
		transKeyMap.put("PAY_V", new TransObj(null, null, "Pay", "Pay verb, 2nd person singular (to settle (a debt, obligation, etc.), as by transferring money or goods, or by doing something)"));
		transKeyMap.put("DOWNLOAD_V", new TransObj(null, null, "Download", "Download verb, 2nd person singular (like: to download a file from server)"));
		transKeyMap.put("ADD_V", new TransObj(null, null, "Add", "Add verb, 2nd person singular (to add something)"));
		transKeyMap.put("INVOICE_V", new TransObj(null, null, "Invoice", "Invoice verb, 2nd person singular (to prepare or submit an invoice)"));
		transKeyMap.put("COMPLETE_V", new TransObj(null, null, "Complete", "Complete verb, 2nd person singular (to complete something)"));
		transKeyMap.put("PRINT_V", new TransObj(null, null, "Print", "Print verb, 2nd person singular (to print something)"));
		transKeyMap.put("CREATE_V", new TransObj(null, null, "Create", "Create verb, 2nd person singular (to create something)"));
		transKeyMap.put("EXPORT_V", new TransObj(null, null, "Export", "Export verb, 2nd person singular (transfer data to somewhere)"));
		transKeyMap.put("IMPORT_V", new TransObj(null, null, "Import", "Import verb, 2nd person singular (transfer data into somewhere)"));
		transKeyMap.put("FINISH_V", new TransObj(null, null, "Finish", "Finish verb, 2nd person singular (bring (a task or activity) to an end)"));
		// The two-argument form starts here for verbs. Either form registers an entry in this map
		// in the same way, under the given key.
		transKeyMap.put("RELEASE_V", new TransObj("Release", "Release verb, 2nd person singular (allow to move, act, or flow freely)"));
		transKeyMap.put("OCCUPY_V", new TransObj("Occupy", "Occupy verb, 2nd person singular (fill or take up a space or time)"));
		transKeyMap.put("LOCK_V", new TransObj("Lock", "Lock verb, 2nd person singular (fasten or secure something with a lock)"));
		transKeyMap.put("UNLOCK_V", new TransObj("Unlock", "Unlock verb, 2nd person singular (undo the lock of something, typically with a key.)"));
		transKeyMap.put("REPLY_V", new TransObj("Reply", "Reply verb, 2nd person singular (write back in answer to someone)"));
		transKeyMap.put("ENABLE_V", new TransObj("Enable", "Enable verb, 2nd person singular (make it possible)"));
		transKeyMap.put("SEND_V", new TransObj("Send", "Send verb, 2nd person singular (cause to go or be taken to a particular destination)"));
		transKeyMap.put("REFUND_V", new TransObj("Refund", "Refund verb, 2nd person singular (pay back (money))"));
		transKeyMap.put("RESEND_V", new TransObj("Resend", "Resend verb, 2nd person singular (to send again)"));
		transKeyMap.put("SUBSCRIBE_V", new TransObj("Subscribe", "Subscribe verb, 2nd person singular (arrange to receive something)"));
		transKeyMap.put("DEPOSIT_V", new TransObj("Deposit", "Deposit verb, 2nd person singular (a sum of money paid into a bank)"));
		transKeyMap.put("INCREASE_V", new TransObj("Increase", "Increase verb, 2nd person singular (become or make greater in size)"));
		transKeyMap.put("DECREASE_V", new TransObj("Decrease", "Decrease verb, 2nd person singular (make or become smaller or fewer in size)"));
		// Same default "Forward" as the adverb "FORWARD_AD". Only the key and description separate
		// them.
		transKeyMap.put("FORWARD_V", new TransObj("Forward", "Forward verb, 2nd person singular (send (a letter or email) on to a further destination)"));
		transKeyMap.put("REOPEN_V", new TransObj("Reopen", "Reopen verb, 2nd person singular (open again)"));
		transKeyMap.put("CALL_V", new TransObj("Call", "Call verb, 2nd person singular (to make a call (by telephone))"));
		transKeyMap.put("RETIRE_V", new TransObj("Retire", "Retire verb, 2nd person singular (withdraw to or from a particular place)"));
		transKeyMap.put("REINVOICE_V", new TransObj("Reinvoice", "Reinvoice verb, 2nd person singular (to invoice again)"));
		transKeyMap.put("APPLY_V", new TransObj("Apply", "Apply verb, 2nd person singular (make a formal application or request)"));
		transKeyMap.put("APPROVE_V", new TransObj("Approve", "Approve verb, 2nd person singular (officially agree to or accept as satisfactory)"));
		transKeyMap.put("TERMINATE_V", new TransObj("Terminate", "Terminate verb, 2nd person singular (bring to an end)"));
		transKeyMap.put("ACCESS_V", new TransObj("Access", "Access verb, 2nd person singular (approach or enter (a place))"));
		transKeyMap.put("VERIFY_V", new TransObj("Verify", "Verify verb, 2nd person singular (make sure that something is true)"));
		transKeyMap.put("CONTINUE_V", new TransObj("Continue", "Continue verb, 2nd person singular (persist in an activity or process)"));
		transKeyMap.put("CHANGE_V", new TransObj("Change", "Change verb, 2nd person singular (make someone or something different)"));
		//Noun
		transKeyMap.put("LOGIN_NS", new TransObj(OldViewIdType.FRooms, "Prijava1", "Login", "Login noun, singular (the act of logging in to a database, mobile device, or computer, especially a multiuser computer or a remote or networked computer system.)"));
		// Noun keys end in _NS (singular) or _NP (plural), starting with "LOGIN_NS" just above.
		// Each plural is written out in full and never derived from the singular here: "CHILD_NP"
		// gives "Children", "FOOT_NP" gives "Feet", "SHELF_NP" gives "Shelves". Not every singular
		// has a plural entry, and not every plural has a singular one.
		transKeyMap.put("LOGOUT_NS", new TransObj(null, null, "Logout", "Logout noun, singular (opposite of login noun)"));
		transKeyMap.put("SEARCH_NS", new TransObj(OldViewIdType.ResourceString, "MServis75", "Search", "Search noun, singular (In computer terms the act or process of electronically retrieving data, Web pages, database records, or other information from files, databases, etc.)"));
		transKeyMap.put("LENGTH_NS", new TransObj(OldViewIdType.Main, "Label4", "Length", "Length noun, singular (the longest extent of anything as measured from end to end: the length of a river.)"));
		transKeyMap.put("TOTAL_NS", new TransObj(OldViewIdType.fEisStoritve, "Panel10", "Total", "Total noun, singular (the total amount; sum; aggregate: a total of 200 EUR.)"));
		transKeyMap.put("WIDTH_NS", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.SIRINA", "Width", "Width noun, singular (extent from side to side; breadth; wideness.)"));
		transKeyMap.put("DRAUGHT_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label10", "Draught", "Draught noun, singular (The depth below the water line to the bottom of a vessel's hull.)"));
		transKeyMap.put("HEIGHT_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label9", "Height", "Height noun, singular (distance upward from a given level to a fixed point: the height from the ground to the first floor; the height of an animal at the shoulder.)"));
		transKeyMap.put("DEPTH_NS", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.GLOBINA", "Depth", "Depth noun, singular (a dimension taken through an object or body of material, usually downward from an upper surface)"));
		transKeyMap.put("WEIGHT_NS", new TransObj(OldViewIdType.fPrintSql, "GridPlovila.Column.TEZA", "Weight", "Weight noun, singular (the amount or quantity of heaviness or mass; amount a thing weighs)"));
		transKeyMap.put("DESCRIPTION_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "DBGridVrstaKupca.Column.OPIS", "Description", "Description noun, singular (a statement, picture in words, or account that describes; descriptive representation.)"));
		transKeyMap.put("AVAILABILITY_NS", new TransObj(null, null, "Availability", "Availability noun, singular (something thath is easily obtainable and ready for use.)"));
		transKeyMap.put("SALDO_NS", new TransObj(OldViewIdType.fDatoteke, "adf_Saldo", "Saldo", "Saldo noun, singular (also known as balance - money)"));
		transKeyMap.put("EMAIL_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "Label20", "Email", "Email noun, singular (a message sent by e-mail: Send me an e-mail on the idea.)"));
		transKeyMap.put("TEXT_NS", new TransObj(OldViewIdType.FDokumentVnos, "BNoga", "Text", "Text noun, singular (the main body of matter in a manuscript, book, newspaper, etc., as distinguished from notes, appendixes, headings, illustrations, etc.)"));
		transKeyMap.put("USERNAME_NS", new TransObj(OldViewIdType.fDatoteke, "adf_username", "Username", "Username noun, singular (a unique sequence of characters used to identify a user and allow access to a computer system, computer network, or online account.)"));
		transKeyMap.put("PASSWORD_NS", new TransObj(OldViewIdType.fDatoteke, "adf_password", "Password", "Password noun, singular (a secret word or expression used by authorized persons to prove their right to access, information, etc.)"));
		transKeyMap.put("ID_NS", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.CTRL", "ID", "Id noun, singular (abbreviation for identification)"));
		transKeyMap.put("PLANNING_NS", new TransObj(null, null, "Planning", "Planning noun, singular (the act or process of making a plan or plans)"));
		transKeyMap.put("START_NS", new TransObj(OldViewIdType.ResourceString, "MServis86", "Start", "Start noun, singular (to begin or set out, as on a journey or activity)"));
		transKeyMap.put("END_NS", new TransObj(OldViewIdType.ResourceString, "MServis87", "End", "End noun, singular (termination; conclusion)"));
		transKeyMap.put("DURATION_NS", new TransObj(OldViewIdType.SifSkl, "Label10", "Duration", "Duration noun, singular (continuance in time)"));
		transKeyMap.put("REGISTRATION_NS", new TransObj(OldViewIdType.Main, "Registration1", "Registration", "Registration noun, singular (the act of registering)"));
		transKeyMap.put("STATUS_NS", new TransObj(OldViewIdType.FDokumentVnos, "Label5", "Status", "Status noun, singular (state or condition)"));
		transKeyMap.put("MATURITY_NS", new TransObj(OldViewIdType.FSaldakonti, "DBGrid3.Column.5", "Maturity", "Maturity noun, singular (the date upon which a bill of exchange, bond, note, etc, becomes due for repayment)"));
		transKeyMap.put("BUSINESS_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet4", "Business", "Business noun, singular (the purchase and sale of goods in an attempt to make a profit)"));
		transKeyMap.put("HISTORY_NS", new TransObj(OldViewIdType.FSaldakonti, "Zgodovina2", "History", "History noun, singular (the aggregate of past events.)"));
		transKeyMap.put("MANUFACTURER_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label16", "Manufacturer", "Manufacturer noun, singular (a person, group, or company that manufactures)"));
		transKeyMap.put("BOOKING_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label29", "Booking", "Booking noun, singular (a contract, engagement, or scheduled performance of a professional entertainer)"));
		transKeyMap.put("HELP_NS", new TransObj(OldViewIdType.ResourceString, "MarinambHelp", "Help", "Help noun, singular (the act of helping, or being helped, or a person or thing that helps)"));
		// The string "MServis9" comes from the ResourceString group, like "MServis72" and
		// "MServis86" further on.
		transKeyMap.put("REVERSAL_NS", new TransObj(OldViewIdType.ResourceString, "MServis9", "Reversal", "Reversal noun, singular (storno)"));
		transKeyMap.put("CLOSURE_NS", new TransObj(OldViewIdType.DlgDN, "Label2", "Closure", "Closure noun, singular (the act of closing; the state of being closed)"));
		transKeyMap.put("PROFIT_NS", new TransObj(OldViewIdType.DlgDN, "LProfit", "Profit", "Profit noun, singular (pecuniary gain resulting from the employment of capital in any transaction)"));
		transKeyMap.put("PAYMENT_NS", new TransObj(OldViewIdType.FSaldakontiVnos, "RBP", "Payment", "Payment noun, singular (something that is paid; an amount paid)"));
		// "PAYMENT_NS" uses the four-argument form, while its plural here uses the two-argument
		// form. The singular and plural of one word do not have to use the same form.
		transKeyMap.put("PAYMENT_NP", new TransObj("Payments", "Payments noun, plural (plural form of payment noun)"));
		transKeyMap.put("AMOUNT_NS", new TransObj("Amount", "Amount noun, singular"));
		// "AMOUNT_NS" and "AMOUNT_NP" both show "Amount". Only the key and description tell them
		// apart.
		transKeyMap.put("AMOUNT_NP", new TransObj(OldViewIdType.FSaldakonti, "SpeedButton13", "Amount", "Amount noun, plural (the sum total of two or more quantities or sums; aggregate.)"));
		transKeyMap.put("THOUSAND_NP", new TransObj(null, null, "Thousand", "Thousand noun, plural (a cardinal number, 10 times 100.)"));
		transKeyMap.put("SETTING_NP", new TransObj(OldViewIdType.FSifrantiMain, "Nastavitve1", "Settings", "Setting noun, plural (set of parameters that need to be set for proper program execution)"));
		transKeyMap.put("STATISTICS_NP", new TransObj(null, null, "Statistics", "Statistics noun, plural (the numerical facts or data themselves.)"));
		transKeyMap.put("FUEL_NP", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label8", "Fuel", "Fuel noun, plural (combustible matter used to maintain fire in order to create heat or power)"));
		transKeyMap.put("FINANCE_NP", new TransObj(OldViewIdType.PodatkiLastnika, "Finance1", "Finance", "Finance noun, plural (the management of revenues)"));
		transKeyMap.put("COST_NP", new TransObj(OldViewIdType.DlgDN, "LStroski", "Costs", "Cost noun, plural (the price paid to acquire, produce, accomplish, or maintain anything)"));
		transKeyMap.put("INCOME_NS", new TransObj(OldViewIdType.Eis, "Prilivi1", "Income", "Income noun, singular (the monetary payment received for goods or services, or from other sources, as rents or investments.)"));
		transKeyMap.put("OUTGOING_NP", new TransObj(null, null, "Outgoings", "Outgoing noun, plural (plural form of outgoing noun)"));
		transKeyMap.put("INFORMATION_NS", new TransObj(OldViewIdType.ResourceString, "MarinaDlgInf", "Information", "Information noun, singular (knowledge communicated or received concerning a particular fact or circumstance; news: information concerning a crime.)"));
		// The singular and plural keys for information both show "Information".
		transKeyMap.put("INFORMATION_NP", new TransObj(null, null, "Information", "Information noun, plural (plural form of information noun)"));
		transKeyMap.put("USER_NS", new TransObj(OldViewIdType.FDokumentVnos, "Label18", "User", "User noun, singular (a person or thing that uses.)"));
		transKeyMap.put("CONTROL_NS", new TransObj(OldViewIdType.PodatkiPlovila, "Dogodki1", "Control", "Control noun, singular (the act or power of controlling; regulation; domination or command: Who's in control here?)"));
		transKeyMap.put("ERROR_NS", new TransObj(OldViewIdType.ResourceString, "MarinaDlgErr", "Error", "Error noun, singular (a deviation from accuracy or correctness)"));
		transKeyMap.put("ERROR_NP", new TransObj("Errors", "Error noun, plural (plural form of error noun)"));
		transKeyMap.put("WARNING_NS", new TransObj(OldViewIdType.ResourceString, "MarinaDlgWrn", "Warning", "Warning noun, singular (something that serves to warn, give notice, or caution)"));
		transKeyMap.put("PAGE_NS", new TransObj(null, null, "Page", "Page noun, singular (one side of a leaf of something printed or written, as a book or website.)"));
		transKeyMap.put("DATE_NS", new TransObj(OldViewIdType.ResourceString, "MServis70", "Date", "Date noun, singular (a particular month, day, and year at which some event happened or will happen)"));
		transKeyMap.put("ACTION_NS", new TransObj(null, null, "Action", "Action noun, singular (the process or state of acting or of being active: The machine is not in action now.)"));
		transKeyMap.put("MINUTE_NS", new TransObj(OldViewIdType.FSifrantiMain, "TecajMINUTA", "Minute", "Minute noun, singular (1/60 of an hour)"));
		transKeyMap.put("MINUTE_NP", new TransObj(null, null, "Minutes", "Minute noun, plural (plural form of minute noun)"));
		transKeyMap.put("HOUR_NS", new TransObj(OldViewIdType.FSifrantiMain, "TecajURA", "Hour", "Hour noun, singular (a period of time equal to one twenty-fourth of a mean solar or civil day and equivalent to 60 minutes)"));
		transKeyMap.put("HOUR_NP", new TransObj(null, null, "Hours", "Hour noun, plural (plural form of hour noun)"));
		transKeyMap.put("WEEK_NS", new TransObj(OldViewIdType.fNajaveKoledar, "Label3", "Week", "Week noun, singular (a period of seven successive days, usually understood as beginning with Sunday and ending with Saturday)"));
		transKeyMap.put("WEEK_NP", new TransObj(null, null, "Weeks", "Week noun, plural (plural form of week noun)"));
		transKeyMap.put("DAY_NS", new TransObj(OldViewIdType.FSifrantiMain, "s_kljuciDAN", "Day", "Day noun, singular (the time between sunrise and sunset)"));
		// "DAY_NP" has its own ResourceString pairing, separate from the FSifrantiMain pairing of
		// "DAY_NS".
		transKeyMap.put("DAY_NP", new TransObj(OldViewIdType.ResourceString, "MarinaMsg63", "Days", "Day noun, plural (plural form of day noun)"));
		transKeyMap.put("MONTH_NS", new TransObj(OldViewIdType.FSifrantiMain, "s_kljuciMESEC", "Month", "Month noun, singular (Also called calendar month. any of the twelve parts, as January or February, into which the calendar year is divided.)"));
		transKeyMap.put("MONTH_NP", new TransObj(null, null, "Months", "Month noun, plural (plural form of month noun)"));
		transKeyMap.put("YEAR_NS", new TransObj(OldViewIdType.FSifrantiMain, "s_kljuci_letoLETO", "Year", "Year noun, singular (a period of 365 or 366 days, in the Gregorian calendar, divided into 12 calendar months)"));
		transKeyMap.put("YEAR_NP", new TransObj(null, null, "Years", "Year noun, plural (plural form of year noun)"));
		transKeyMap.put("CONTRACT_NS", new TransObj(OldViewIdType.PodatkiPlovila, "GroupBox11", "Contract", "Contract noun, singular (an agreement between two or more parties for the doing or not doing of something specified.)"));
		transKeyMap.put("CONTRACT_NP", new TransObj(OldViewIdType.Eis, "dxDBGrid1.Column.pogodba", "Contracts", "Contract noun, plural (plural form of contract noun)"));
		transKeyMap.put("TRANSIT_NS", new TransObj(OldViewIdType.fPomoliMorje, "pnlTransit2", "Transit", "Transit noun, singular (the act or fact of passing across or through; passage from one place to another.)"));
		transKeyMap.put("RESERVATION_NS", new TransObj(OldViewIdType.PodatkiPlovila, "Rezervacija1", "Reservation", "Reservation noun, singular (an arrangement to secure accommodations at a restaurant or hotel, on a boat or plane, etc.)"));
		transKeyMap.put("RESERVATION_NP", new TransObj(OldViewIdType.PodatkiPlovila, "Rezervacije1", "Reservations", "Reservation noun, plural (plural form of reservation noun)"));
		transKeyMap.put("VIEW_NS", new TransObj(null, null, "View", "View noun, singular (an instance of seeing or beholding; visual inspection.)"));
		transKeyMap.put("SUM_NS", new TransObj(null, null, "Sum", "Sum noun, singular (the aggregate of two or more numbers, magnitudes, quantities, or particulars as determined by or as if by the mathematical process of addition.)"));
		transKeyMap.put("AREA_NS", new TransObj(null, null, "Area", "Area noun, singular (any particular extent of space or surface; part: the dark areas in the painting; the dusty area of the room.)"));
		transKeyMap.put("AREA_NP", new TransObj("Areas", "Area noun, plural (plural form of area noun)"));
		transKeyMap.put("CATEGORY_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnmodelKategorija", "Category", "Category noun, singular (any general or comprehensive division; a class)"));
		transKeyMap.put("EXIT_NS", new TransObj(OldViewIdType.FSifranti, "Izhod1", "Exit", "Exit noun, singular (a way or passage out: Please leave the theater by the nearest exit.)"));
		transKeyMap.put("TYPE_NS", new TransObj(OldViewIdType.FSifrantiMain, "s_kljuciTIP", "Type", "Type noun, singular (a number of things or persons sharing a particular characteristic, or set of characteristics, that causes them to be regarded as a group)"));
		transKeyMap.put("FLAG_NS", new TransObj(OldViewIdType.Main, "Label5", "Flag", "Flag noun, singular (a piece of cloth, varying in size, shape, color, and design, usually attached at one edge to a staff or cord, and used as the symbol of a nation, state, or organization, as a means of signaling)"));
		// The key says VESSEL but the default text is "Boat", and "VESSEL_NP" gives "Boats". Code
		// must look these up by the key, not by the displayed word.
		transKeyMap.put("VESSEL_NS", new TransObj(OldViewIdType.FDokumentVnos, "LPlovilo", "Boat", "Boat noun, singular (a craft for traveling on water, now usually one larger than an ordinary rowboat; a ship or boat.)"));
		transKeyMap.put("VESSEL_NP", new TransObj(OldViewIdType.PodatkiPlovila, "Podatki1", "Boats", "Boat noun, plural (plural form of boat noun)"));
		transKeyMap.put("OWNER_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "Title", "Owner", "Owner noun, singular (a person who owns; possessor; proprietor.)"));
		transKeyMap.put("OWNER_NP", new TransObj(OldViewIdType.fPrintSql, "LKupci", "Owners", "Owner noun, plural (plural form of owner noun)"));
		transKeyMap.put("BERTH_NS", new TransObj(OldViewIdType.Main, "Label11", "Berth", "Berth noun, singular (Nautical: the space allotted to a vessel at anchor or at a wharf.)"));
		transKeyMap.put("BERTH_NP", new TransObj(OldViewIdType.FSifrantiMain, "Privezi1", "Berths", "Berth noun, plural (plural form of berth noun)"));
		transKeyMap.put("FILE_NS", new TransObj(OldViewIdType.FSifrantiMain, "print_dokDATOTEKA", "File", "File noun, singular (Computers. a collection of related data or program records stored on some input/output or auxiliary storage medium: This program's main purpose is to update the customer master file.)"));
		transKeyMap.put("AUTHOR_NS", new TransObj(OldViewIdType.fDatoteke, "lblAvtor_prevod", "Author", "Author noun, singular (the maker of anything; creator; originator: the author of a new tax plan.)"));
		transKeyMap.put("COMMENT_NS", new TransObj(OldViewIdType.FDokumentVnos, "lComment", "Comment", "Comment noun, singular (a remark, observation, or criticism: a comment about the weather.)"));
		transKeyMap.put("COMMENT_NP", new TransObj(null, null, "Comments", "Comment noun, plural (plural form of comment noun)"));
		transKeyMap.put("NUMBER_NS", new TransObj(OldViewIdType.ResourceString, "MServis72", "Number", "Number noun, singular (a numeral or group of numerals.)"));
		transKeyMap.put("LOCATION_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnprivezOBJEKT", "Location", "Location noun, singular (a place of settlement, activity, or residence: This town is a good location for a young doctor.)"));
		transKeyMap.put("NAME_NS", new TransObj(OldViewIdType.Main, "Label7", "Name", "Name noun, singular (a word or a combination of words by which a person, place, or thing, a body or class, or any object of thought is designated, called, or known.)"));
		transKeyMap.put("SURNAME_NS", new TransObj(OldViewIdType.Main, "Label6", "Surname", "Surname noun, singular (the name that a person has in common with other family members, as distinguished from a Christian name or given name; family name.)"));
		transKeyMap.put("MODEL_NS", new TransObj(OldViewIdType.PodatkiPlovila, "Label9", "Model", "Model noun, singular (particular type)"));
		transKeyMap.put("TELEPHONE_NS", new TransObj(OldViewIdType.PodatkiPlovila, "Label28", "Telephone", "Telephone noun, singular (an apparatus, system, or process for transmission of sound or speech to a distant point, especially by an electric device.)"));
		transKeyMap.put("ADDRESS_NS", new TransObj(OldViewIdType.PodatkiLastnika, "Label5", "Address", "Address noun, singular (the place or the name of the place where a person, organization, or the like is located or may be reached: What is your address?)"));
		transKeyMap.put("COUNTRY_NS", new TransObj(OldViewIdType.PodatkiLastnika, "Label8", "Country", "Country noun, singular (a state or nation: What European countries have you visited?)"));
		// The plural "Countries" is spelled out. This uses the two-argument form, while the
		// singular "COUNTRY_NS" uses the four-argument form.
		transKeyMap.put("COUNTRY_NP", new TransObj("Countries", "Contry noun, plural (plural form of country)"));
		transKeyMap.put("CURRENCY_NS", new TransObj(OldViewIdType.PodatkiLastnika, "Label22", "Currency", "Currency noun, singular (something that is used as a medium of exchange; money.)"));
		transKeyMap.put("SERVICE_NS", new TransObj(OldViewIdType.FSifrantiMain, "hitre_storitveSTORITEV", "Service", "Service noun, singular (the organized system of apparatus, appliances, employees, etc., for supplying some accommodation required by the public: a television repair service.)"));
		transKeyMap.put("SERVICE_NP", new TransObj(OldViewIdType.ResourceString, "EisMsg86", "Services", "Service noun, plural (plural form of service noun)"));
		transKeyMap.put("CODE_NS", new TransObj(OldViewIdType.FSifrantiMain, "vrste_knjizbSIFRA", "Code", "Code noun, singular (a system used for brevity or secrecy of communication, in which arbitrarily chosen words, letters, or symbols are assigned definite meanings.)"));
		transKeyMap.put("NOTE_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "Label25", "Note", "Note noun, singular (a brief written or printed statement giving particulars or information.)"));
		transKeyMap.put("NOTE_NP", new TransObj(OldViewIdType.fPrintSql, "GridKupci.Column.BELEZKA", "Notes", "Note noun, plural (plural form of note noun)"));
		transKeyMap.put("TRANSLATION_NS", new TransObj(null, null, "Translation", "Translation noun, singular (communication of the meaning of a source-language text by means of an equivalent target-language text)"));
		transKeyMap.put("ROTATION_NS", new TransObj(OldViewIdType.MoznostiStoritev, "Label2", "Rotation", "Rotation noun, singular (the act of rotating; a turning around as on an axis.)"));
		transKeyMap.put("PIER_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnprivezKATEGORIJA", "Pier", "Pier noun, singular (a structure built on posts extending from land out over water, used as a landing place for ships)"));
		transKeyMap.put("PART_NS", new TransObj(null, null, "Part", "Part noun, singular (a portion or division of a whole that is separate or distinct)"));
		transKeyMap.put("GROUP_NS", new TransObj(OldViewIdType.FSifrantiMain, "m_nnstomarNGRUPA", "Group", "Group noun, singular (any collection or assemblage of persons or things; cluster; aggregation: a group of protesters; a remarkable group of paintings.)"));
		transKeyMap.put("TITLE_NS", new TransObj(OldViewIdType.ResourceString, "xPopupNaslov", "Title", "Title noun, singular (the distinguishing name of a book, poem, picture, website or the like.)"));
		transKeyMap.put("TITLE_NP", new TransObj("Titles", "Title noun, plural (plural form of title noun)"));
		transKeyMap.put("COMMUNICATION_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet3", "Communication", "Communication noun, singular (the act or process of communicating; fact of being communicated.)"));
		transKeyMap.put("LANGUAGE_NS", new TransObj(OldViewIdType.FNastavitve, "DBGrid2.Column.JEZIK", "Language", "Language noun, singular (communication by voice in the distinctively human manner, using arbitrary sounds in conventional ways with conventional meanings; speech.)"));
		transKeyMap.put("LANGUAGE_NP", new TransObj("Languages", "Language noun, plural (plural form of language noun)"));
		transKeyMap.put("PC_NS", new TransObj(OldViewIdType.FSifrantiMain, "StorPcPC", "PC", "PC noun, singular (an electronic device designed to accept data, perform prescribed mathematical and logical operations at high speed, and display the results of these operations.)"));
		transKeyMap.put("TABLET_NS", new TransObj(null, null, "Tablet", "Tablet noun, singular (PC in small form which can be holded in hands, new technology)"));
		transKeyMap.put("SMARTPHONE_NS", new TransObj(null, null, "Smartphone", "Smartphone noun, singular (a device that combines a cell phone with a hand-held computer, typically offering Internet access, data storage, e-mail capability, etc.)"));
		transKeyMap.put("ZOOM_NS", new TransObj(null, null, "Zoom", "Zoom noun, singular (the act or process of zooming.)"));
		transKeyMap.put("TABLE_NS", new TransObj(OldViewIdType.ResourceString, "xPopupTabela", "Table", "Table noun, singular (an arrangement of words, numbers, or signs, usually in parallel columns, to display data or relations: a table of contents)"));
		transKeyMap.put("CONTACT_NP", new TransObj(OldViewIdType.PodrobnoLastnik, "Label21", "Contacts", "Contact noun, plural (plural form of contact noun)"));
		transKeyMap.put("SUBJECT_NS", new TransObj(OldViewIdType.FEmailForm, "Label6", "Subject", "Subject noun, singular (one of the email parts, besides To, From, Body etc. parts.)"));
		transKeyMap.put("TOOL_NP", new TransObj(OldViewIdType.PodatkiLastnika, "Orodja1", "Tools", "Tool noun, plural (plural form of tool noun)"));
		transKeyMap.put("DETAIL_NS", new TransObj(null, null, "Detail", "Detail noun, singular (an individual fact or item)"));
		transKeyMap.put("DETAIL_NP", new TransObj(OldViewIdType.FSaldakonti, "Podrobnosti1", "Details", "Detail noun, plural (plural form of detail noun)"));
		transKeyMap.put("LINK_NS", new TransObj(null, null, "Link", "Link noun, singular (anything serving to connect one part or thing with another)"));
		transKeyMap.put("TASK_NS", new TransObj(null, null, "Task", "Task noun, sinuglar (a definite piece of work assigned to, falling to, or expected of a person; duty)"));
		transKeyMap.put("LIMIT_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnprivezLIMIT", "Limit", "Limit noun, sinuglar (the final, utmost, or furthest boundary or point as to extent, amount, continuance, procedure)"));
		transKeyMap.put("STATE_NS", new TransObj(null, null, "State", "State noun, sinuglar (a nation or territory considered as an organized political community under one government)"));
		transKeyMap.put("STATE_NP", new TransObj("States", "State noun, plural (plural form of state noun)"));
		transKeyMap.put("PRODUCTION_NS", new TransObj(null, null, "Production", "Production noun, sinuglar (production version of the program)"));
		transKeyMap.put("TEST_NS", new TransObj(OldViewIdType.Main, "est1", "Test", "Test noun, sinuglar (test version of the program)"));
		transKeyMap.put("CONDITION_NS", new TransObj(null, null, "Condition", "Condition noun, sinuglar (a particular mode of being of a person or thing)"));
		transKeyMap.put("PHOTO_NS", new TransObj(null, null, "Photo", "Photo noun, sinuglar (photograph)"));
		transKeyMap.put("PHOTO_NP", new TransObj(null, null, "Photos", "Photo noun, plural (plural form of photo noun)"));
		transKeyMap.put("MESSAGE_NS", new TransObj(OldViewIdType.FEmailForm, "Label2", "Message", "Message noun, sinuglar (a communication containing some information)"));
		transKeyMap.put("INVOICE_NS", new TransObj(OldViewIdType.DlgDN, "Label16", "Invoice", "Invoice noun, sinuglar (an itemized bill for goods sold or services provided, containing individual prices)"));
		transKeyMap.put("INVOICE_NP", new TransObj(OldViewIdType.Main, "tsRacuni", "Invoices", "Invoice noun, plural (plural form of invoice noun)"));
		transKeyMap.put("QUANTITY_NS", new TransObj(OldViewIdType.FDokumentVnos, "Label10", "Quantity", "Quantity noun, sinuglar (a particular or indefinite amount of anything)"));
		transKeyMap.put("PRICE_NS", new TransObj(OldViewIdType.DlgDN, "DBGrid1.Column.4", "Price", "Price noun, sinuglar (the sum or amount of money or its equivalent for which anything is bought, sold, or offered for sale)"));
		transKeyMap.put("PREVIOUS_PRICE_NS", new TransObj("Previous price", "Previous price noun, sinuglar (prevous price)"));
		transKeyMap.put("PRICE_NP", new TransObj("Prices", "Price noun, plural (plural form of price noun)"));
		transKeyMap.put("SALE_PRICE_NS", new TransObj("Sale price", "Sale price noun, sinuglar (sell price)"));
		transKeyMap.put("SALE_PRICE_NP", new TransObj("Sale prices", "Sale prices noun, plural (plural form of sell price noun)"));
		transKeyMap.put("VALUE_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label12", "Value", "Value noun, sinuglar (relative worth, merit, or importance)"));
		transKeyMap.put("MATERIAL_NS", new TransObj(OldViewIdType.FSifrantiMain, "m_de_naMATERIAL", "Material", "Material noun, sinuglar (the substance or substances of which a thing is made or composed)"));
		transKeyMap.put("CUSTOMER_NS", new TransObj(OldViewIdType.DlgDN, "Label5", "Customer", "Customer noun, sinuglar (a person who purchases goods or services from another)"));
		transKeyMap.put("TAXPAYER_NS", new TransObj(OldViewIdType.FSaldakonti, "Davcnizavezanec1", "Taxpayer", "Taxpayer noun, sinuglar (a person who pays a tax or is subject to taxation)"));
		transKeyMap.put("OPTION_NP", new TransObj(OldViewIdType.FSaldakonti, "Monosti1", "Options", "Option noun, plural (plural form of option noun)"));
		transKeyMap.put("EVENT_NS", new TransObj(OldViewIdType.ListPre, "MDBGrid1.Column.KAT_DOG", "Event", "Event noun, sinuglar (something that happens or is regarded as happening; an occurrence)"));
		transKeyMap.put("EVENT_NP", new TransObj(OldViewIdType.FSifrantiMain, "Dogodki1", "Events", "Event noun, plural (plural form of event noun)"));
		transKeyMap.put("CRANE_NS", new TransObj(OldViewIdType.fNajave, "DBGrid4.Column.OPIS", "Crane", "Crane noun, sinuglar (Machinery - a device for lifting and moving heavy weights in suspension)"));
		transKeyMap.put("CRANE_NP", new TransObj(null, null, "Cranes", "Crane noun, plural (plural form of crane noun)"));
		transKeyMap.put("CITY_NS", new TransObj(OldViewIdType.PodatkiLastnika, "Label6", "City", "City noun, singular (a thickly populated area, usually smaller than a city and larger than a village, having fixed boundaries and certain local powers of government.)"));
		transKeyMap.put("PEDESTAL_NS", new TransObj(OldViewIdType.fPrintSql, "GridPlovila.Column.PODSTAVEK", "Pedestal", "Pedestal noun, sinuglar (a supporting structure or piece; base)"));
		transKeyMap.put("ENGINE_NS", new TransObj(null, null, "Engine", "Engine noun, singular (a machine for converting thermal energy into mechanical energy or power to produce force and motion)"));
		transKeyMap.put("COMMISSION_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnCardsPROVIZIJA", "Commission", "Commission noun, singular (an authoritative order, charge, or direction)"));
		transKeyMap.put("QUESTION_NS", new TransObj(null, null, "Question", "Question noun, singular (a sentence in an interrogative form, addressed to someone in order to get information in reply)"));
		transKeyMap.put("QUESTION_NP", new TransObj(null, null, "Questions", "Question noun, plural (plural form of question noun)"));
		transKeyMap.put("ORDER_NP", new TransObj(OldViewIdType.Main, "tsNarocila", "Orders", "Order noun, plural (plural form of order noun)"));
		transKeyMap.put("TRANSFER_NS", new TransObj("Transfer", "Transfer noun, singular (an act of moving something or someone to another place,)"));
		transKeyMap.put("TRANSFER_NP", new TransObj(OldViewIdType.Main, "Prenosi1", "Transfers", "Transfer noun, plural (plural form of transfer noun)"));
		transKeyMap.put("REVIEW_NS", new TransObj(OldViewIdType.Main, "Pregled1", "Review", "Review noun, singular (an inspection or examination by viewing)"));
		transKeyMap.put("REVIEW_NP", new TransObj(OldViewIdType.PodatkiPlovila, "PreglediCtrlF31", "Reviews", "Review noun, plural (plural form of review noun)"));
		transKeyMap.put("DIFFERENCE_NS", new TransObj(OldViewIdType.DlgVzorec, "Label10", "Difference", "Difference noun, singular (the state or relation of being different; dissimilarity)"));
		transKeyMap.put("POWER_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label22", "Power", "Power noun, singular (ability to do or act; capability of doing or accomplishing something)"));
		transKeyMap.put("TIME_NS", new TransObj(OldViewIdType.FSifrantiMain, "qActCAS", "Time", "Time noun, singular(finite duration)"));
		transKeyMap.put("FOLDER_NS", new TransObj(OldViewIdType.FMapeDodeli, "Label1", "Folder", "Folder noun, singular(a folded sheet of light cardboard used to cover or hold papers, letters, etc.)"));
		transKeyMap.put("FOLDER_NP", new TransObj(null, null, "Folders", "Folder noun, plural (plural form of folder noun)"));
		transKeyMap.put("NOTIFICATION_NS", new TransObj(null, null, "Notification", "Notification noun, singular(an act or instance of notifying, making known, or giving notice; notice)"));
		transKeyMap.put("NOTIFICATION_NP", new TransObj(null, null, "Notifications", "Notification noun, plural (plural form of notification noun)"));
		transKeyMap.put("OFFER_NS", new TransObj(OldViewIdType.ResourceString, "Naslov_Predracun", "Offer", "Offer noun, singular (the condition of being offered)"));
		transKeyMap.put("OFFER_NP", new TransObj(OldViewIdType.FPonudbe, "Title", "Offers", "Offer noun, plural (plural form of offer noun)"));
		transKeyMap.put("REASON_NS", new TransObj(null, null, "Reason", "Reason noun, singular(a basis or cause, as for some belief, action, fact, event)"));
		transKeyMap.put("REASON_NP", new TransObj(null, null, "Reasons", "Reason noun, plural (plural form of reason noun)"));
		transKeyMap.put("TREND_NS", new TransObj(null, null, "Trend", "Trend noun, singular (the general course or prevailing tendency; drift)"));
		transKeyMap.put("TREND_NP", new TransObj(null, null, "Trends", "Trend noun, plural (plural form of trend noun)"));
		transKeyMap.put("SOURCE_NS", new TransObj(null, null, "Source", "Source noun, singular (any thing or place from which something comes, arises, or is obtained; origin)"));
		transKeyMap.put("SOURCE_NP", new TransObj(null, null, "Sources", "Source noun, plural (plural form of source noun)"));
		transKeyMap.put("POST_NS", new TransObj(OldViewIdType.fPrintSql, "GridKupci.Column.POSTA", "Post", "Post noun, singular (an established mail system or service)"));
		transKeyMap.put("LOGO_NS", new TransObj(null, null, "Logo", "Logo noun, singular (a graphic representation or symbol of a company)"));
		transKeyMap.put("DOCK_NS", new TransObj(null, null, "Dock", "Dock noun, singular (a landing pier)"));
		transKeyMap.put("DOCK_NP", new TransObj(null, null, "Docks", "Dock noun, plural (plural form of dock noun)"));
		transKeyMap.put("IMAGE_NS", new TransObj(null, null, "Image", "Image noun, singular (a physical likeness or representation of a person, animal, or thing, photographed, painted, sculptured, or otherwise made visible)"));
		transKeyMap.put("IMAGE_NP", new TransObj(null, null, "Images", "Image noun, plural (plural form of image noun)"));
		transKeyMap.put("CAMP_NS", new TransObj(null, null, "Camp", "Camp noun, singular (any temporary structure, as a tent or cabin, used on an outing or vacation)"));
		transKeyMap.put("CAMP_NP", new TransObj(null, null, "Camps", "Camp noun, plural (plural form of camp noun)"));
		transKeyMap.put("SHELF_NS", new TransObj(null, null, "Shelf", "Shelf noun, singular (the contents of something like: shelf of books)"));
		transKeyMap.put("SHELF_NP", new TransObj(null, null, "Shelves", "Shelf noun, plural (plural form of shelf noun)"));
		transKeyMap.put("COLOR_NS", new TransObj(null, null, "Color", "Color noun, singular (the quality of an object or substance with respect to light reflected by the object)"));
		transKeyMap.put("COLOR_NP", new TransObj(null, null, "Colors", "Color noun, plural (plural form of color noun)"));
		transKeyMap.put("HOUSE_NS", new TransObj(null, null, "House", "House noun, singular (a building in which people live; residence for human beings.)"));
		transKeyMap.put("HOUSE_NP", new TransObj(null, null, "Houses", "House noun, plural (plural form of house noun)"));
		transKeyMap.put("HANGAR_NS", new TransObj(null, null, "Hangar", "Hangar noun, singular (any relatively wide structure used for housing airplanes or ships)"));
		transKeyMap.put("HANGAR_NP", new TransObj(null, null, "Hangars", "Hangar noun, plural (plural form of hangar noun)"));
		transKeyMap.put("SEA_NS", new TransObj(null, null, "Sea", "Sea noun, singular (the salt waters that cover the greater part of the earth's surface)"));
		transKeyMap.put("LAND_NS", new TransObj(null, null, "Land", "Land noun, singular (any part of the earth's surface not covered by water)"));
		transKeyMap.put("DEFAULT_NS", new TransObj(null, null, "Default", "Default noun, singular (a value that is assumed when no value is specified)"));
		transKeyMap.put("SERVER_NS", new TransObj(null, null, "Server", "Server noun, singular (a computer that makes services)"));
		transKeyMap.put("SERVER_NP", new TransObj(null, null, "Servers", "Server noun, plural (plural form of server noun)"));
		// Unlike the other _NS entries around it, this singular noun describes itself as plural in
		// its description. The key suffix alone marks it as singular.
		transKeyMap.put("SECOND_NS", new TransObj(null, null, "Second", "Second noun, plural (the sixtieth part of a minute of time)"));
		transKeyMap.put("SECOND_NP", new TransObj(null, null, "Seconds", "Second noun, plural (plural form of second noun)"));
		transKeyMap.put("ARRIVAL_NS", new TransObj(null, null, "Arrival", "Arrival noun, singular (an act of arriving; a coming)"));
		transKeyMap.put("ARRIVAL_NP", new TransObj(null, null, "Arrivals", "Arrival noun, plural (plural form of arrival noun)"));
		transKeyMap.put("DEPARTURE_NS", new TransObj(null, null, "Departure", "Departure noun, singular (an act or instance of departing)"));
		transKeyMap.put("DEPARTURE_NP", new TransObj(null, null, "Departures", "Departure noun, plural (plural form of departure noun)"));
		transKeyMap.put("NONARRIVAL_NS", new TransObj(null, null, "Nonarrival", "Nonarrival noun, singular (an act of not arriving)"));
		transKeyMap.put("NONDEPARTURE_NS", new TransObj(null, null, "Nondeparture", "Nondeparture noun, singular (an act of not departing)"));
		transKeyMap.put("DIARY_NS", new TransObj(null, null, "Diary", "Diary noun, singular (a book or pad containing pages marked and arranged in calendar order.)"));
		transKeyMap.put("ALARM_NS", new TransObj(null, null, "Alarm", "Alarm noun, singular (sudden fear or distressing suspense caused by an awareness of danger)"));
		transKeyMap.put("ALARM_NP", new TransObj(null, null, "Alarms", "Alarm noun, plural (plural form of alarm noun)"));
		transKeyMap.put("TEMPLATE_NS", new TransObj(null, null, "Template", "Template noun, singular (anything that determines or serves as a pattern; a model)"));
		transKeyMap.put("TEMPLATE_NP", new TransObj(null, null, "Templates", "Template noun, plural (plural form of templates noun)"));
		transKeyMap.put("MOVE_NS", new TransObj(null, null, "Move", "Move noun, singular (an act or instance of moving; movement)"));
		transKeyMap.put("MOVE_NP", new TransObj(null, null, "Moves", "Move noun, plural (plural form of move noun)"));
		transKeyMap.put("RETURN_NS", new TransObj(null, null, "Return", "Return noun, singular (the act or fact of returning as by going or coming back or bringing, sending, or giving back)"));
		transKeyMap.put("RETURN_NP", new TransObj(null, null, "Returns", "Return noun, plural (plural form of return noun)"));
		transKeyMap.put("SCHEDULE_NS", new TransObj(null, null, "Schedule", "Schedule noun, singular (a plan of procedure, usually written, for a proposed objective)"));
		transKeyMap.put("SIGNATURE_NS", new TransObj(null, null, "Signature", "Signature noun, singular (a person's name, or a mark representing it)"));
		transKeyMap.put("SIGNATURE_NP", new TransObj(null, null, "Signatures", "Signature noun, plural (plural form of signature noun"));
		transKeyMap.put("SPREADSHEET_NS", new TransObj(null, null, "Spreadsheet", "Spreadsheet noun, singular (sheet of paper that shows accounting or other data in rows and columns)"));
		transKeyMap.put("LEGEND_NS", new TransObj(null, null, "Legend", "Legend noun, singular (a table on a map, chart, or the like, listing and explaining the symbols used)"));
		transKeyMap.put("OBJECT_NS", new TransObj(null, null, "Object", "Object noun, singular (anything that is visible or tangible and is relatively stable in form.)"));
		transKeyMap.put("PORTAL_NS", new TransObj(null, null, "Portal", "Portal noun, singular (website that functions as an entry point to the Internet or provides useful information)"));
		transKeyMap.put("CITIZENSHIP_NS", new TransObj(null, null, "Citizenship", "Citizenship noun, singular (the state of being vested with the rights, privileges.)"));
		transKeyMap.put("NATIONALITY_NS", new TransObj(null, null, "Nationality", "Nationality noun, singular (the status of belonging to a particular nation, whether by birth or naturalization)"));
		transKeyMap.put("OCCUPATION_NS", new TransObj(null, null, "Occupation", "Occupation noun, singular (a person's usual or principal work or business, especially as a means of earning a living.)"));
		transKeyMap.put("PARTNER_NS", new TransObj(null, null, "Partner", "Partner noun, singular (a person who shares or is associated with another in some action or endeavor)"));
		transKeyMap.put("PARTNER_NP", new TransObj(null, null, "Partners", "Partner noun, plural (plural form of partner noun)"));
		transKeyMap.put("CHILD_NS", new TransObj(null, null, "Child", "Child noun, singular (a person between birth and full growth; a boy or girl)"));
		transKeyMap.put("CHILD_NP", new TransObj(null, null, "Children", "Child noun, plural (plural form of child noun)"));
		transKeyMap.put("SCHOOL_NS", new TransObj(null, null, "School", "School noun, singular (an institution where instruction is given, especially to persons under college age)"));
		transKeyMap.put("OBLIGATION_NS", new TransObj(null, null, "Obligation", "Obligation noun, singular (something by which a person is bound or obliged to do certain things)"));
		transKeyMap.put("OBLIGATION_NP", new TransObj(null, null, "Obligations", "Obligation noun, plural (plural form of obligation noun)"));
		transKeyMap.put("MEMBERSHIP_NS", new TransObj(null, null, "Membership", "Membership noun, singular (the state of being a member, as of a society or club)"));
		transKeyMap.put("NEWSLETTER_NS", new TransObj(null, null, "Newsletter", "Newsletter noun, singular (a written report and analysis of the news)"));
		transKeyMap.put("STCENTRE_NS", new TransObj(null, null, "Sailing Training Centre", "Sailing Training Centre"));
		transKeyMap.put("MEMBER_NS", new TransObj(null, null, "Member", "Member noun, singular (a person, animal, plant, group, etc., that is part of a society, party, community, taxon, or other body.)"));
		transKeyMap.put("MEMBER_NP", new TransObj(null, null, "Members", "Member noun, plural (plural form of member noun)"));
		transKeyMap.put("CHECK_NS", new TransObj(null, null, "Check", "Check noun, singular (an inquiry, search, or examination)"));
		transKeyMap.put("QUERY_NS", new TransObj(null, null, "Query", "Query noun, singular (a question; an inquiry)"));
		transKeyMap.put("QUERY_NP", new TransObj(null, null, "Queries", "Query noun, plural (plural form of query noun)"));
		transKeyMap.put("CONTENT_NS", new TransObj(null, null, "Content", "Content noun, singular (something that is contained)"));
		transKeyMap.put("TAG_NS", new TransObj(null, null, "Tag", "Tag noun, singular (tag)"));
		transKeyMap.put("TAG_NP", new TransObj(null, null, "Tags", "Tag noun, plural (plural form of tag noun)"));
		transKeyMap.put("RELATIONSHIP_NS", new TransObj(null, null, "Relationship", "Relationship noun, singular (a connection, association, or involvement)"));
		transKeyMap.put("RELATIONSHIP_NP", new TransObj(null, null, "Relationships", "Relationship noun, plural (plural form of relationship noun)"));
		transKeyMap.put("PARAMETER_NS", new TransObj(null, null, "Parameter", "Parameter noun, singular (characteristic or factor)"));
		transKeyMap.put("PARAMETER_NP", new TransObj(null, null, "Parameters", "Parameter noun, plural (plural form of parameter noun)"));
		transKeyMap.put("RESULT_NS", new TransObj(null, null, "Result", "Result noun, singular (something that happens as a consequence)"));
		transKeyMap.put("RESULT_NP", new TransObj(null, null, "Results", "Result noun, plural (plural form of result noun)"));
		transKeyMap.put("COLUMN_NS", new TransObj(null, null, "Column", "Column noun, singular (a vertical row or list)"));
		transKeyMap.put("COLUMN_NP", new TransObj(null, null, "Columns", "Column noun, plural (plural form of column noun)"));
		transKeyMap.put("EXTENSION_NS", new TransObj(null, null, "Extension", "Extension noun, singular (an act or instance of extending)"));
		transKeyMap.put("EXTENSION_NP", new TransObj(null, null, "Extensions", "Extension noun, plural (plural form of extension noun)"));
		// "FILE_NP" shows "Files", although its description says singular. The key suffix _NP and
		// the plural text mark it as plural.
		transKeyMap.put("FILE_NP", new TransObj(null, null, "Files", "File noun, singular (plural form of file noun)"));
		transKeyMap.put("SENDER_NS", new TransObj(null, null, "Sender", "Sender noun, singular (a person or thing that sends)"));
		transKeyMap.put("SENDER_NP", new TransObj(null, null, "Senders", "Sender noun, plural (plural form of sender noun)"));
		transKeyMap.put("RECEIVER_NS", new TransObj(null, null, "Receiver", "Receiver noun, singular (a person or thing that receives)"));
		transKeyMap.put("RECEIVER_NP", new TransObj(null, null, "Receivers", "Receiver noun, plural (plural form of receiver noun)"));
		transKeyMap.put("TIMER_NS", new TransObj(null, null, "Timer", "Timer noun, singular (a person or thing that times)"));
		transKeyMap.put("TIMER_NP", new TransObj(null, null, "Timers", "Timer noun, plural (plural form of timer noun)"));
		transKeyMap.put("EMAIL_NP", new TransObj(null, null, "Emails", "Email noun, plural (plural form of email noun)"));
		transKeyMap.put("ATTACHMENT_NS", new TransObj(null, null, "Attachment", "Attachment noun, singular (something attached, as a document added to a letter.)"));
		transKeyMap.put("ATTACHMENT_NP", new TransObj(null, null, "Attachments", "Attachment noun, plural (plural form of attachment noun)"));
		transKeyMap.put("MODULE_NS", new TransObj(null, null, "Module", "Module noun, singular (a separable component, frequently one that is interchangeable with others)"));
		transKeyMap.put("MODULE_NP", new TransObj(null, null, "Modules", "Module noun, plural (plural form of module noun)"));
		transKeyMap.put("LOG_NS", new TransObj(null, null, "Log", "Log noun, singular (any of various records, made in rough or finished form)"));
		transKeyMap.put("SECTION_NS", new TransObj(null, null, "Section", "Section noun, singular (a distinct part or subdivision of anything)"));
		transKeyMap.put("SECTION_NP", new TransObj(null, null, "Sections", "Section noun, plural (plural form of section noun)"));
		transKeyMap.put("COMPANY_NS", new TransObj(null, null, "Company", "Company noun, singular (a number of individuals assembled or associated together; group of people)"));
		transKeyMap.put("COMPANY_NP", new TransObj(null, null, "Company", "Company noun, plural (plural form of company noun)"));
		transKeyMap.put("APPEARANCE_NS", new TransObj(null, null, "Appearance", "Appearance noun, singular (the way that someone or something looks.)"));
		// "DEBIT_NS" and "CREDIT_NS" both pair with FRocneKnjizbe, each with its own string.
		transKeyMap.put("DEBIT_NS", new TransObj(OldViewIdType.FRocneKnjizbe, "DBGrid1.Column.BZNESEK", "Debit", "Debit noun, singular (the recording or an entry of debt in an account)"));
		transKeyMap.put("CREDIT_NS", new TransObj(OldViewIdType.FRocneKnjizbe, "Label9", "Credit", "Credit noun, plural (the recording or an entry of credit in an account)"));
		transKeyMap.put("ISSUER_NS", new TransObj(OldViewIdType.fDatoteke, "Label6", "Issuer", "Issuer noun, singular (the author of sending or giving out something)"));
		transKeyMap.put("GROUP_NP", new TransObj(null, null, "Groups", "Group noun, plural (plural form of group noun)"));
		// "CONTACT_NS" is registered here, well after its plural "CONTACT_NP". Placement in this
		// method has no effect on lookups.
		transKeyMap.put("CONTACT_NS", new TransObj(null, null, "Contact", "Contact noun, singular (an acquaintance, colleague, or relative through whom a person can gain access to information)"));
		transKeyMap.put("PREVIEW_NS", new TransObj(null, null, "Preview", "Preview noun, singular (an earlier or previous view.)"));
		transKeyMap.put("INSTRUCTION_NS", new TransObj(null, null, "Instruction", "Instruction noun, singular (the act of furnishing with authoritative directions)"));
		transKeyMap.put("INSTRUCTION_NP", new TransObj(null, null, "Instructions", "Instruction noun, plural (plural form of instruction noun)"));
		transKeyMap.put("RESOURCE_NS", new TransObj(null, null, "Resource", "Resource noun, singular (a source of supply, support, or aid)"));
		transKeyMap.put("RESOURCE_NP", new TransObj(null, null, "Resources", "Resource noun, plural (plural form of resource noun)"));
		transKeyMap.put("VISIBILITY_NS", new TransObj(null, null, "Visibility", "Visibility noun, singular (the state or fact of being visible)"));
		transKeyMap.put("TYPE_NP", new TransObj(null, null, "Types", "Type noun, plural (plural form of type noun)"));
		transKeyMap.put("PAYER_NS", new TransObj(null, null, "Payer", "Payer noun, singular (a person who pays)"));
		transKeyMap.put("LOCATION_NP", new TransObj(null, null, "Locations", "Location noun, plural (plural form of location noun)"));
		transKeyMap.put("MARINA_NS", new TransObj(null, null, "Marina", "Marina noun, singular (a boat basin offering dockage)"));
		transKeyMap.put("SHAPE_NS", new TransObj(null, null, "Shape", "Shape noun, singular (the quality of a distinct object or body in having an external surface or outline of specific form or figure)"));
		transKeyMap.put("SHAPE_NP", new TransObj(null, null, "Shapes", "Shape noun, plural (plural form of shape noun)"));
		transKeyMap.put("TRANSPARENCY_NS", new TransObj(null, null, "Transparency", "Transparency noun, singular (the quality or state of being transparent)"));
		transKeyMap.put("OBJECT_NP", new TransObj(null, null, "Objects", "Object noun, plural (plural form of object noun)"));
		transKeyMap.put("STATUS_NP", new TransObj(null, null, "Statuses", "Status noun, plural (plural form of status noun)"));
		transKeyMap.put("SORT_NS", new TransObj(null, null, "Sort", "Sort noun, singular (arrange of things)"));
		transKeyMap.put("NIGHT_NS", new TransObj(null, null, "Night", "Night noun, singular (the period of darkness between sunset and sunrise)"));
		transKeyMap.put("NIGHT_NP", new TransObj(null, null, "Nights", "Night noun, plural (plural form of night noun)"));
		transKeyMap.put("RATE_NS", new TransObj(null, null, "Rate", "Rate noun, singular (the amount of a charge or payment with reference to some basis of calculation)"));
		transKeyMap.put("POSITION_NS", new TransObj(null, null, "Position", "Position noun, singular (condition with reference to place; location; situation)"));
		transKeyMap.put("APPLICATION_NS", new TransObj(null, null, "Application", "Application noun, singular (computer program - web, desktop, etc.)"));
		transKeyMap.put("APPLICATION_NP", new TransObj(null, null, "Applications", "Application noun, plural (plural form of application noun)"));
		transKeyMap.put("CAPTION_NS", new TransObj(null, null, "Caption", "Caption noun, singular (a heading or title)"));
		transKeyMap.put("FILTER_NS", new TransObj(null, null, "Filter", "Filter noun, singular (application filter as found in forms etc.)"));
		transKeyMap.put("FILTER_NP", new TransObj(null, null, "Filters", "Filter noun, plural (plural form of filter noun)"));
		transKeyMap.put("DISCOUNT_NS", new TransObj(null, null, "Discount", "Discount noun, singular (an amount deducted from the usual list price)"));
		transKeyMap.put("DISCOUNT_NP", new TransObj(null, null, "Discounts", "Discount noun, plural (plural form of filter noun)"));
		transKeyMap.put("UNIT_NS", new TransObj(null, null, "Unit", "Unit noun, singular (any specified amount of a quantity, as of length, volume, force, etc.)"));
		transKeyMap.put("UNIT_NP", new TransObj(null, null, "Units", "Unit noun, plural (plural form of unit noun)"));
		transKeyMap.put("PERIOD_NS", new TransObj(null, null, "Period", "Period noun, singular (any specified division or portion of time)"));
		transKeyMap.put("PERIOD_NP", new TransObj(null, null, "Periods", "Period noun, plural (plural form of period noun)"));
		transKeyMap.put("DEPENDENT_NS", new TransObj(null, null, "Dependent", "Dependent noun, singular (a person who depends on or needs someone or something for aid)"));
		transKeyMap.put("DEPENDENT_NP", new TransObj(null, null, "Dependents", "Dependent noun, plural (plural form of dependent noun)"));
		transKeyMap.put("ACTIVITY_NS", new TransObj(null, null, "Activity", "Activity noun, singular (a specific deed, action, function, or sphere of action)"));
		transKeyMap.put("ACTIVITY_NP", new TransObj(null, null, "Activities", "Activity noun, plural (plural form of activity noun)"));
		transKeyMap.put("DEPARTMENT_NS", new TransObj(null, null, "Department", "Department noun, singular (a division of a business enterprise dealing with a particular area of activity)"));
		transKeyMap.put("DEPARTMENT_NP", new TransObj(null, null, "Departments", "Department noun, plural (plural form of department noun)"));
		transKeyMap.put("USER_NP", new TransObj(null, null, "Users", "User noun, plural (plural form of user noun)"));
		transKeyMap.put("EXECUTION_NS", new TransObj(null, null, "Execution", "Execution noun, singular (the act or process of executing)"));
		transKeyMap.put("EXECUTION_NP", new TransObj(null, null, "Executions", "Execution noun, plural (plural form of execution noun)"));
		transKeyMap.put("REMINDER_NS", new TransObj(null, null, "Reminder", "Reminder noun, singular (a person or thing that serves to remind)"));
		transKeyMap.put("REMINDER_NP", new TransObj(null, null, "Reminders", "Reminder noun, plural (plural form of reminder noun)"));
		transKeyMap.put("ORGANIZATION_NS", new TransObj(null, null, "Organization", "Organization noun, singular (the act or process of organizing)"));
		transKeyMap.put("ORGANIZATION_NP", new TransObj(null, null, "Organizations", "Organization noun, plural (plural form of organization noun)"));
		transKeyMap.put("REGISTER_NS", new TransObj(null, null, "Register", "Register noun, singular (a business machine that indicates to customers the amounts of individual sales)"));
		transKeyMap.put("REGISTER_NP", new TransObj(null, null, "Registers", "Register noun, plural (plural form of register noun)"));
		transKeyMap.put("CASH_NS", new TransObj(null, null, "Cash", "Cash noun, singular (money in the form of coins or banknotes)"));
		transKeyMap.put("INTEREST_NS", new TransObj(null, null, "Interest", "Interest noun, singular (the feeling of wanting to know or learn about something or someone)"));
		transKeyMap.put("INTEREST_NP", new TransObj(null, null, "Interests", "Interest noun, plural (plural form of interest noun)"));
		transKeyMap.put("HOBBY_NS", new TransObj(null, null, "Hobby", "Hobby noun, singular (a regular activity that is done for enjoyment)"));
		transKeyMap.put("HOBBY_NP", new TransObj(null, null, "Hobbies", "Hobby noun, plural (plural form of hobby noun)"));
		transKeyMap.put("COFFEE_NS", new TransObj(null, null, "Coffee", "Coffee noun, singular (brewed drink prepared from roasted coffee beans)"));
		transKeyMap.put("NEWSPAPER_NS", new TransObj(null, null, "Newspaper", "Newspaper noun, singular (a serial publication containing news)"));
		transKeyMap.put("NEWSPAPER_NP", new TransObj(null, null, "Newspapers", "Newspaper noun, plural (plural form of newspaper noun)"));
		transKeyMap.put("ENQUIRY_NS", new TransObj(null, null, "Enquiry", "Enquiry noun, singular (an act of asking for information)"));
		transKeyMap.put("ENQUIRY_NP", new TransObj(null, null, "Enquiries", "Enquiry noun, plural (plural form of enquiry noun)"));
		transKeyMap.put("REFERRAL_NS", new TransObj(null, null, "Referral", "Referral noun, singular (an act of referring someone or something for consultation)"));
		transKeyMap.put("CORRESPONDENCE_NS", new TransObj(null, null, "Correspondence", "Correspondence noun, singular (a close similarity, connection, or equivalence)"));
		transKeyMap.put("METER_NS", new TransObj(null, null, "Meter", "Meter noun, singular (the fundamental unit of length in the metric system)"));
		transKeyMap.put("METER_NP", new TransObj(null, null, "Meters", "Meter noun, plural (plural form of meter noun)"));
		transKeyMap.put("FOOT_NS", new TransObj(null, null, "Foot", "Foot noun, singular (a unit of length, originally derived from the length of the human foot)"));
		transKeyMap.put("FOOT_NP", new TransObj(null, null, "Feet", "Foot noun, plural (plural form of foot noun)"));
		transKeyMap.put("GENDER_NS", new TransObj(null, null, "Gender", "Gender noun, singular (either the male or female division of a species)"));
		transKeyMap.put("MOTOR_NS", new TransObj(null, null, "Motor", "Motor noun, singular (electrical or internal-combustion engine)"));
		transKeyMap.put("MOTOR_NP", new TransObj(null, null, "Motors", "Motor noun, plural (plural form of motor noun)"));
		transKeyMap.put("BANK_NS", new TransObj(null, null, "Bank", "Bank noun, singular (an institution for receiving, lending, exchanging, and safeguarding money)"));
		transKeyMap.put("BANK_NP", new TransObj(null, null, "Banks", "Bank noun, plural (plural form of bank noun)"));
		transKeyMap.put("ACCOUNT_NS", new TransObj(null, null, "Account", "Account noun, singular (an amount of money deposited with a bank)"));
		transKeyMap.put("ACCOUNT_NP", new TransObj(null, null, "Accounts", "Account noun, plural (plural form of account noun)"));
		// "ORDER_NS" is registered long after "ORDER_NP". Either can be moved without changing
		// lookups, as long as the key is unchanged.
		transKeyMap.put("ORDER_NS", new TransObj(null, null, "Order", "Order noun, singular (an authoritative command or instruction)"));
		transKeyMap.put("DECK_NS", new TransObj(null, null, "Deck", "Deck noun, singular (a floor of a ship)"));
		transKeyMap.put("QUESTIONNAIRE_NS", new TransObj(null, null, "Questionnaire", "Questionnaire noun, singular (a set of printed or written questions with a choice of answers)"));
		transKeyMap.put("WEATHER_NS", new TransObj(null, null, "Weather", "Weather noun, singular (the state of the atmosphere at a particular place and time)"));
		transKeyMap.put("TEMPERATURE_NS", new TransObj(null, null, "Temperature", "Temperature noun, singular (the degree or intensity of heat present in a substance or object)"));
		transKeyMap.put("PRECIPITATION_NS", new TransObj(null, null, "Precipitation", "Precipitation noun, singular (rain, snow, sleet, or hail that falls to or condenses on the ground)"));
		transKeyMap.put("QUESTIONNAIRE_NP", new TransObj(null, null, "Questionnaires", "Questionnaire noun, plural (plural form of questionnaire noun)"));
		transKeyMap.put("ENTRANCE_NS", new TransObj(null, null, "Entrance", "Entrance noun, singular (an opening, such as a door, passage, or gate, that allows access to a place)"));
		transKeyMap.put("WORKER_NS", new TransObj(null, null, "Worker", "Worker noun, singular (a person who works)"));
		transKeyMap.put("WORKER_NP", new TransObj(null, null, "Workers", "Worker noun, plural (plural form of worker noun)"));
		transKeyMap.put("SURFACE_NS", new TransObj(null, null, "Surface", "Surface noun, singular (the outside part or uppermost layer of something)"));
		transKeyMap.put("RATE_NP", new TransObj(null, null, "Rates", "Rate noun, plural (plural form of rate noun)"));
		transKeyMap.put("CAR_NS", new TransObj(null, null, "Car", "Car noun, singular (automobile)"));
		transKeyMap.put("CAR_NP", new TransObj(null, null, "Cars", "Car noun, plural (plural form of car noun)"));
		transKeyMap.put("COUNTER_NS", new TransObj(null, null, "Counter", "Counter noun, singular (a device used for counting)"));
		transKeyMap.put("COUNTER_NP", new TransObj(null, null, "Counters", "Counter noun, plural (plural form of counter noun)"));
		transKeyMap.put("SITUATION_NS", new TransObj(null, null, "Situation", "Situation noun, singular (manner of being situated)"));
		transKeyMap.put("SITUATION_NP", new TransObj(null, null, "Situations", "Situation noun, plural (plural form of situation noun)"));
		transKeyMap.put("ASSISTANCE_NS", new TransObj(null, null, "Assistance", "Assistance noun, singular (the act of assisting; help, aid or support)"));
		transKeyMap.put("ASSISTANCE_NP", new TransObj("Assistances", "Assistance noun, plural (plural form of assistance noun)"));
		transKeyMap.put("ROW_NS", new TransObj(null, null, "Row", "Row noun, singular (a line of persons or things so arranged)"));
		transKeyMap.put("ROW_NP", new TransObj(null, null, "Rows", "Row noun, plural (plural form of row noun)"));
		transKeyMap.put("INSTRUCTOR_NS", new TransObj(null, null, "Instructor", "Instructor noun, singular (a person who instructs, like teacher)"));
		transKeyMap.put("INSTRUCTOR_NP", new TransObj(null, null, "Instructors", "Instructor noun, plural (plural form of instructor noun)"));
		transKeyMap.put("ROOM_NS", new TransObj(null, null, "Room", "Room noun, singular (a portion of space within a building or other structure)"));
		transKeyMap.put("ROOM_NP", new TransObj(null, null, "Rooms", "Room noun, plural (plural form of room noun)"));
		transKeyMap.put("PATTERN_NS", new TransObj(null, null, "Pattern", "Pattern noun, singular (a distinctive style, model, or form)"));
		transKeyMap.put("PATTERN_NP", new TransObj(null, null, "Patterns", "Pattern noun, plural (plural form of pattern noun)"));
		transKeyMap.put("TRANSLATION_NP", new TransObj(null, null, "Translations", "Translation noun, plural (plural form of translation noun)"));
		transKeyMap.put("HELPDESK_NS", new TransObj(null, null, "Helpdesk", "Helpdesk noun, singular (a service providing information and support to computer user)"));
		transKeyMap.put("HEADER_NS", new TransObj(null, null, "Header", "Header noun, singular (upper section, like newspaper header)"));
		transKeyMap.put("FOOTER_NS", new TransObj(null, null, "Footer", "Footer noun, singular (lower section, like newspaper footer)"));
		transKeyMap.put("ANSWER_NS", new TransObj(null, null, "Answer", "Answer noun, singular (a thing that is said, written, or done as a reaction to a question)"));
		transKeyMap.put("ANSWER_NP", new TransObj(null, null, "Answers", "Answer noun, plural (plural form of answer noun)"));
		transKeyMap.put("MENU_NS", new TransObj(null, null, "Menu", "Menu noun, singular (a list of the foods that may be ordered at a restaurant)"));
		transKeyMap.put("MENU_NP", new TransObj(null, null, "Menus", "Menu noun, plural (plural form of menu noun)"));
		transKeyMap.put("RIGHT_NS", new TransObj(null, null, "Right", "Right noun, singular (a just claim or title, whether legal, prescriptive, or moral)"));
		transKeyMap.put("RIGHT_NP", new TransObj(null, null, "Rights", "Right noun, plural (plural form of right noun)"));
		transKeyMap.put("CAMERA_NS", new TransObj(null, null, "Camera", "Camera noun, singular (a device for capturing a photographic image or recording a video)"));
		transKeyMap.put("CAMERA_NP", new TransObj(null, null, "Cameras", "Camera noun, plural (plural form of camera noun)"));
		transKeyMap.put("HOST_NS", new TransObj(null, null, "Host", "Host noun, singular (website or other data on a server or other computer so that it can be accessed over the Internet)"));
		transKeyMap.put("HOST_NP", new TransObj(null, null, "Hosts", "Host noun, plural (plural form of host noun)"));
		transKeyMap.put("PORT_NS", new TransObj(null, null, "Port", "Port noun, singular (a socket in a computer network into which a device can be plugged)"));
		transKeyMap.put("PORT_NP", new TransObj(null, null, "Ports", "Port noun, plural (plural form of port noun)"));
		transKeyMap.put("VIDEO_NS", new TransObj(null, null, "Video", "Video noun, singular (the recording, reproducing, or broadcasting of moving visual images)"));
		transKeyMap.put("CHANNEL_NS", new TransObj(null, null, "Channel", "Channel noun, singular (a band of frequencies used in radio and television transmission)"));
		transKeyMap.put("CHANNEL_NP", new TransObj(null, null, "Channels", "Channel noun, plural (plural form of channel noun)"));
		transKeyMap.put("PRESET_NS", new TransObj(null, null, "Preset", "Preset noun, singular (set or adjust (a value that controls the operation of a device) in advance of its use)"));
		transKeyMap.put("PRESET_NP", new TransObj(null, null, "Presets", "Preset noun, plural (plural form of preset noun)"));
		transKeyMap.put("AVERAGE_NS", new TransObj(null, null, "Average", "Average noun, singular (a number expressing the central or typical value in a set of data)"));
		transKeyMap.put("REALISATION_NS", new TransObj(null, null, "Realisation", "Realisation noun, singular (the achievement of something desired or anticipated)"));
		transKeyMap.put("MONDAY_NS", new TransObj(null, null, "Monday", "Monday noun, singular (Monday)"));
		transKeyMap.put("TUESDAY_NS", new TransObj(null, null, "Tuesday", "Tuesday noun, singular (Tuesday)"));
		transKeyMap.put("WEDNESDAY_NS", new TransObj(null, null, "Wednesday", "Wednesday noun, singular (Wednesday)"));
		transKeyMap.put("THURSDAY_NS", new TransObj(null, null, "Thursday", "Thursday noun, singular (Thursday)"));
		transKeyMap.put("FRIDAY_NS", new TransObj(null, null, "Friday", "Friday noun, singular (Friday)"));
		transKeyMap.put("SATURDAY_NS", new TransObj(null, null, "Saturday", "Saturday noun, singular (Saturday)"));
		transKeyMap.put("SUNDAY_NS", new TransObj(null, null, "Sunday", "Sunday noun, singular (Sunday)"));
		transKeyMap.put("ISSUE_NS", new TransObj(null, null, "Issue", "Issue noun, singular (the action of supplying or distributing an item for use, sale, or official purposes)"));
		transKeyMap.put("ISSUE_NP", new TransObj(null, null, "Issues", "Issue noun, plural (plural form of issue noun)"));
		transKeyMap.put("RECIPIENT_NS", new TransObj(null, null, "Recipient", "Recipient noun, singular (a person or thing that receives or is awarded something)"));
		transKeyMap.put("RECIPIENT_NP", new TransObj(null, null, "Recipients", "Recipient noun, plural (plural form of recipient noun)"));
		transKeyMap.put("MATERIAL_NP", new TransObj(null, null, "Materials", "Material noun, plural (plural form of material noun)"));
		transKeyMap.put("BARCODE_NS", new TransObj(null, null, "Barcode", "Barcode noun, singular (a machine-readable code)"));
		transKeyMap.put("BARCODE_NP", new TransObj(null, null, "Barcodes", "Barcode noun, plural (plural form of barcode noun)"));
		transKeyMap.put("MARGIN_NS", new TransObj(null, null, "Margin", "Margin noun, singular (the difference between the cost and the selling price)"));
		transKeyMap.put("MARGIN_NP", new TransObj(null, null, "Margins", "Margin noun, plural (plural form of margin noun)"));
		transKeyMap.put("REPORT_NS", new TransObj(null, null, "Report", "Report noun, singular (an account given of a particular matter, especially in the form of an official document)"));
		transKeyMap.put("REPORT_NP", new TransObj(null, null, "Reports", "Report noun, plural (plural form of report noun)"));
		// From here to the end of the nouns, the two-argument form is used throughout.
		transKeyMap.put("CATEGORY_NP", new TransObj("Categories", "Category noun, plural (plural form of category noun)"));
		transKeyMap.put("IMPORT_NS", new TransObj("Import", "Import noun, singular (a commodity, article, or service brought in from abroad for sale)"));
		transKeyMap.put("SHEET_NS", new TransObj("Sheet", "Sheet noun, singular (a quantity of text or other information contained on a sheet of paper)"));
		transKeyMap.put("PROVISION_NS", new TransObj("Provision", "Provision noun, singular (financial or other arrangements for future eventualities or requirements)"));
		transKeyMap.put("PURPOSE_NS", new TransObj("Purpose", "Purpose noun, singular (the reason for which something is done or created or for which something exists)"));
		transKeyMap.put("SUBLEASE_NS", new TransObj("Sublease", "Sublease noun, singular (a lease by a tenant or lessee of part or all of leased premises to another person but with the original tenant)"));
		transKeyMap.put("SUBLEASE_NP", new TransObj("Subleases", "Sublease noun, plural (plural form of sublease noun)"));
		transKeyMap.put("TOPIC_NS", new TransObj("Topic", "Topic noun, singular (a matter dealt with in a text, discourse, or conversation; a subject)"));
		transKeyMap.put("TOPIC_NP", new TransObj("Topics", "Topic noun, plural (plural form of topic noun)"));
		transKeyMap.put("PROCEDURE_NS", new TransObj("Procedure", "Procedure noun, singular (a series of actions conducted in a certain order or manner)"));
		transKeyMap.put("PROCEDURE_NP", new TransObj("Procedures", "Procedure noun, plural (plural form of procedure noun)"));
		transKeyMap.put("BALANCE_NS", new TransObj("Balance", "Balance noun, singular (a figure representing the difference between credits and debits in an account)"));
		transKeyMap.put("PRINTING_NS", new TransObj("Printing", "Printing noun, singular (the production of books, newspapers, or other printed material)"));
		transKeyMap.put("ELECTRICITY_NS", new TransObj("Electricity", "Electricity noun, singular (a form of energy resulting from the existence of charged particles)"));
		transKeyMap.put("AMPERAGE_NS", new TransObj("Amperage", "Amperage noun, singular (the strength of an electric current in amperes)"));
		transKeyMap.put("CONVERSION_NS", new TransObj("Conversion", "Conversion noun, singular (the process of changing or causing something to change from one form to another)"));
		transKeyMap.put("SAMPLE_NS", new TransObj("Sample", "Sample noun, singular (a small part or quantity intended to show what the whole is like)"));
		transKeyMap.put("SAMPLE_NP", new TransObj("Samples", "Sample noun, plural (plural form of sample noun)"));
		transKeyMap.put("FORMAT_NS", new TransObj("Format", "Format noun, singular (the way in which something is arranged or set out)"));
		transKeyMap.put("ORIENTATION_NS", new TransObj("Orientation", "Orientation noun, singular (the action of orienting someone or something relative to the points of a compass or other specified positions)"));
		transKeyMap.put("GASOLINE_NS", new TransObj("Gasoline", "Gasoline noun, singular (a volatile, flammable liquid mixture of hydrocarbons, obtained from petroleum)"));
		transKeyMap.put("DIESEL_NS", new TransObj("Diesel", "Diesel noun, singular (a heavy petroleum fraction used as fuel in diesel engines)"));
		transKeyMap.put("OCCUPANCY_NS", new TransObj("Occupancy", "Occupancy noun, singular (the action or fact of occupying a place)"));
		transKeyMap.put("NICKNAME_NS", new TransObj("Nickname", "Nickname noun, singular (a familiar or humorous name given to a person or thing instead of or as well as the real name)"));
		transKeyMap.put("MAINTENANCE_NS", new TransObj("Maintenance", "Maintenance noun, singular (the process of preserving a condition or situation or the state of being preserved)"));
		transKeyMap.put("LIVEABOARD_NS", new TransObj("Liveaboard", "Liveaboard noun, singular (a boat suitable for a person to live on)"));
		transKeyMap.put("PROPERTY_NS", new TransObj("Property", "Property noun, singular (an attribute, quality, or characteristic of something)"));
		transKeyMap.put("PROPERTY_NP", new TransObj("Properties", "Property noun, plural (plural form of property noun)"));
		transKeyMap.put("CARD_NS", new TransObj("Card", "Card noun, singular (a small rectangular piece of plastic containing personal data)"));
		transKeyMap.put("CARD_NP", new TransObj("Cards", "Card noun, plural (plural form of card noun)"));
		transKeyMap.put("DOCUMENT_NS", new TransObj("Document", "Document noun, singular (a piece of written, printed, or electronic matter that provides information)"));
		transKeyMap.put("DOCUMENT_NP", new TransObj("Documents", "Document noun, plural (plural form of document noun)"));
		transKeyMap.put("STOCK_NS", new TransObj("Stock", "Stock noun, singular (the goods or merchandise kept on the premises of a shop or warehouse)"));
		transKeyMap.put("STOCK_NP", new TransObj("Stocks", "Stock noun, plural (plural form of stocks noun)"));
		transKeyMap.put("DRAFT_NS", new TransObj("Draft", "Draft noun, singular (a preliminary version of a piece of writing)"));
		transKeyMap.put("DRAFT_NP", new TransObj("Drafts", "Draft noun, plural (plural form of draft noun)"));
		transKeyMap.put("STORAGE_NS", new TransObj("Storage", "Storage noun, singular (the action or method of storing something for future use)"));
		transKeyMap.put("SUBTYPE_NS", new TransObj("Subtype", "Subtype noun, singular (a secondary or subordinate type)"));
		transKeyMap.put("SUBTYPE_NP", new TransObj("Subtypes", "Subtype noun, plural (plural form of subtype noun)"));
		transKeyMap.put("TRANSACTION_NS", new TransObj("Transaction", "Transaction noun, singular (an instance of buying or selling something)"));
		transKeyMap.put("TRANSACTION_NP", new TransObj("Transactions", "Transaction noun, plural (plural form of transaction noun)"));
		transKeyMap.put("RULE_NS", new TransObj("Rule", "Rule noun, singular (one of a set of explicit or understood regulations)"));
		transKeyMap.put("RULE_NP", new TransObj("Rules", "Rule noun, plural (plural form of rule noun)"));
		transKeyMap.put("TOKEN_NS", new TransObj("Token", "Token noun, singular (a voucher that can be exchanged for goods or services)"));
		transKeyMap.put("TOKEN_NP", new TransObj("Tokens", "Token noun, plural (plural form of token noun)"));
		transKeyMap.put("WORKSTATION_NS", new TransObj("Workstation", "Workstation noun, singular (a desktop computer terminal)"));
		transKeyMap.put("WORKSTATION_NP", new TransObj("Workstations", "Workstation noun, plural (plural form of workstation noun)"));
		transKeyMap.put("DEVICE_NS", new TransObj("Device", "Device noun, singular (a thing made or adapted for a particular purpose)"));
		transKeyMap.put("DEVICE_NP", new TransObj("Devices", "Device noun, plural (plural form of device noun)"));
		transKeyMap.put("DEPOSIT_NS", new TransObj("Deposit", "Deposit noun, singular (the balance being payable later)"));
		transKeyMap.put("DEPOSIT_NP", new TransObj("Deposits", "Deposit noun, plural (plural form of deposit noun)"));
		transKeyMap.put("REFUND_NS", new TransObj("Refund", "Refund noun, singular (a repayment of a sum of money)"));
		transKeyMap.put("REFUND_NP", new TransObj("Refunds", "Refund noun, plural (plural form of refund noun)"));
		transKeyMap.put("REFERENCE_NS", new TransObj("Reference", "Reference noun, singular (the action of mentioning or alluding to something)"));
		transKeyMap.put("REFERENCE_NP", new TransObj("References", "Reference noun, plural (plural form of reference noun)"));
		transKeyMap.put("RECORD_NS", new TransObj("Record", "Record noun, singular (the sum of the past achievements or performance of a person, organization, or thing)"));
		transKeyMap.put("RECORD_NP", new TransObj("Records", "Record noun, plural (plural form of record noun)"));
		transKeyMap.put("SUPPORT_NS", new TransObj("Support", "Support noun, singular (material assistance)"));
		transKeyMap.put("BEAM_NS", new TransObj("Beam", "Beam noun, singular (a ship's breadth at its widest point)"));
		transKeyMap.put("PERCENTAGE_NS", new TransObj("Percentage", "Percentage noun, singular (a rate, number, or amount in each hundred)"));
		transKeyMap.put("ROUNDING_NS", new TransObj("Rounding", "Rounding noun, singular (alterring a number to less exact but more convenient for calculations)"));
		transKeyMap.put("VOLTAGE_NS", new TransObj("Voltage", "Voltage noun, singular (an electromotive force or potential difference expressed in volts)"));
		transKeyMap.put("BOOKKEEPING_NS", new TransObj("Bookkeeping", "Bookkeeping noun, singular (recording of financial transactions)"));
		transKeyMap.put("TAX_NS", new TransObj("Tax", "Tax noun, singular (a compulsory contribution to state revenue)"));
		transKeyMap.put("DEFERRAL_NP", new TransObj("Deferrals", "Deferral noun, plural (plural form of deferral noun)"));
		transKeyMap.put("BATCH_NS", new TransObj("Batch", "Batch noun, singular (a quantity or consignment of goods produced at one time)"));
		transKeyMap.put("DEBTOR_NS", new TransObj("Debtor", "Debtor noun, singular (a person, country, or organization that owes money)"));
		transKeyMap.put("DEBTOR_NP", new TransObj("Debtors", "Debtor noun, plural (plural form of debtor noun)"));
		transKeyMap.put("REPAYMENT_NS", new TransObj("Repayment", "Repayment noun, singular (an amount of money paid back)"));
		transKeyMap.put("REPAYMENT_NP", new TransObj("Repayments", "Repayment noun, plural (plural form of repayment noun)"));
		transKeyMap.put("LIFT_NS", new TransObj("Lift", "Lift noun, singular (device for lifting objects)"));
		transKeyMap.put("LIFT_NP", new TransObj("Lifts", "Lift noun, plural (plural form of lift noun)"));
		transKeyMap.put("BOATYARD_NS", new TransObj("Boatyard", "Boatyard noun, singular (an enclosed area of land where boats are built or stored)"));
		transKeyMap.put("CAPACITY_NS", new TransObj("Capacity", "Capacity noun, singular (the maximum amount that something can contain)"));
		transKeyMap.put("HOTSPOT_NS", new TransObj("Hotspot", "Hotspot noun, singular (an area on a computer screen which can be clicked to activate a function)"));
		transKeyMap.put("MOVEMENT_NS", new TransObj("Movement", "Movement noun, singular (an act of moving.)"));
		transKeyMap.put("CARDHOLDER_NS", new TransObj("Cardholder", "Cardholder noun, singular (a person who has a credit card or debit card)"));
		transKeyMap.put("PREAUTHORIZATION_NS", new TransObj("Preauthorization", "Preauthorization noun, singular (preauthorization for credit cards)"));
		transKeyMap.put("WAREHOUSE_NS", new TransObj("Warehouse", "Warehouse noun, singular (commercial building for storage of goods)"));
		transKeyMap.put("WAREHOUSE_NP", new TransObj("Warehouses", "Warehouse noun, plural (plural form of warehouse noun)"));
		transKeyMap.put("RESPONSE_NS", new TransObj("Response", "Response noun, singular (a verbal or written answer)"));
		transKeyMap.put("RESPONSE_NP", new TransObj("Responses", "Response noun, plural (plural form of response noun)"));
		transKeyMap.put("CLASS_NS", new TransObj("Class", "Class noun, singular (a set or category of things having some property)"));
		transKeyMap.put("CLASS_NP", new TransObj("Classes", "Class noun, plural (plural form of class noun)"));
		transKeyMap.put("HOTEL_NS", new TransObj("Hotel", "Hotel noun, singular (an establishment providing accommodation for travellers and tourists)"));
		transKeyMap.put("HOTEL_NP", new TransObj("Hotels", "Hotel noun, plural (plural form of hotel noun)"));
		transKeyMap.put("MANAGER_NS", new TransObj("Manager", "Manager noun, singular (a person responsible for controlling or administering an organization or group of staff)"));
		transKeyMap.put("MANAGER_NP", new TransObj("Managers", "Manager noun, plural (plural form of manager noun)"));
		transKeyMap.put("TERMINATION_NS", new TransObj("Termination", "Termination noun, singular (the action of terminating something)"));
		transKeyMap.put("TERMINATION_NP", new TransObj("Terminations", "Termination noun, plural (plural form of termination noun)"));
		transKeyMap.put("BUTTON_NS", new TransObj("Button", "Button noun, singular (object meant to be pressed)"));
		transKeyMap.put("BUTTON_NP", new TransObj("Buttons", "Button noun, plural (plural form of button noun)"));
		transKeyMap.put("GUEST_NS", new TransObj("Guest", "Guest noun, singular (a person who is invited to visit someones home)"));
		transKeyMap.put("GUEST_NP", new TransObj("Guests", "Guest noun, plural (plural form of guest noun)"));
		transKeyMap.put("STORE_NS", new TransObj("Store", "Store noun, singular (a shop of any size or kind)"));
		transKeyMap.put("STORE_NP", new TransObj("Stores", "Store noun, plural (plural form of store noun)"));
		transKeyMap.put("ITEM_NS", new TransObj("Item", "Item noun, singular (an individual article or unit)"));
		transKeyMap.put("ITEM_NP", new TransObj("Items", "Item noun, plural (plural form of item noun)"));
		transKeyMap.put("CHECKBOX_NS", new TransObj("Checkbox", "Checkbox noun, singular (a small box on a form into which a tick or other mark is entered)"));
		transKeyMap.put("CHECKBOX_NP", new TransObj("Checkboxes", "Checkbox noun, plural (plural form of checkbox noun)"));
		transKeyMap.put("LABEL_NS", new TransObj("Label", "Label noun, singular (a classifying phrase or name applied to a person or thing)"));
		transKeyMap.put("LABEL_NP", new TransObj("Labels", "Label noun, plural (plural form of label noun)"));
		transKeyMap.put("CLIENT_NS", new TransObj("Client", "Label noun, singular (a person or organization using the services of person or company)"));
		transKeyMap.put("CLIENT_NP", new TransObj("Clients", "Label noun, plural (plural form of client noun)"));
		transKeyMap.put("KIND_NS", new TransObj("Kind", "Kind noun, singular (a group of people or things having similar characteristics)"));
		transKeyMap.put("KIND_NP", new TransObj("Kinds", "Kind noun, plural (plural form of kind noun)"));
		transKeyMap.put("RECEIPT_NS", new TransObj("Receipt", "Receipt noun, singular (the action of receiving something or the fact of its being received)"));
		transKeyMap.put("RECEIPT_NP", new TransObj("Receipts", "Receipt noun, plural (plural form of receipt noun)"));
		transKeyMap.put("OFFSET_NS", new TransObj("Offset", "Offset noun, singular (a consideration or amount that diminishes or balances the effect of an opposite one)"));
		transKeyMap.put("VENDOR_NS", new TransObj("Vendor", "Vendor noun, singular (a person or company offering something for sale, especially a trader in the street.)"));
		transKeyMap.put("VENDOR_NP", new TransObj("Vendors", "Vendor noun, plural (plural form of vendor noun)"));
		transKeyMap.put("INVOICING_NS", new TransObj("Invoicing", "Invoicing noun, singular (act of sending an invoice to someone)"));
		transKeyMap.put("SOCKET_NS", new TransObj("Socket", "Socket noun, singular (an electrical device receiving a plug or light bulb to make a connection.)"));
		transKeyMap.put("SOCKET_NP", new TransObj("Sockets", "Socket noun, plural (plural form of socket noun)"));
		transKeyMap.put("WATER_NS", new TransObj("Water", "Water noun, singular (a colourless, transparent, odourless liquid)"));
		// These statement keys show the same defaults as "ACCOUNT_NS" and "ACCOUNT_NP" ("Account",
		// "Accounts"). Their descriptions give the financial-statement sense rather than the
		// bank-deposit sense, which is what separates them for translation.
		transKeyMap.put("ACCOUNT_STATEMENT_NS", new TransObj("Account", "Account noun, singular (a record or statement of financial expenditure and receipts relating to a particular period or purpose)"));
		transKeyMap.put("ACCOUNT_STATEMENT_NP", new TransObj("Accounts", "Account noun, plural (plural form of account noun)"));
		transKeyMap.put("SUCCESS_NS", new TransObj("Success", "Success noun, singular (the accomplishment of an aim or purpose)"));
		transKeyMap.put("OPERATION_NS", new TransObj("Operation", "Operation noun, singular (the action of functioning or the fact of being active or in effect)"));
		transKeyMap.put("OPERATION_NP", new TransObj("Operations", "Operation noun, plural (plural form of operation noun)"));
		transKeyMap.put("SHORTCUT_NS", new TransObj("Shortcut", "Shortcut noun, singular (an alternative route that is shorter than the one usually taken.)"));
		transKeyMap.put("SHORTCUT_NP", new TransObj("Shortcuts", "Shortcut noun, plural (plural form of shorcut noun)"));
		transKeyMap.put("CLAUSE_NS", new TransObj("Clause", "Clause noun, singular (a particular and separate article, stipulation, or proviso in a treaty, bill, or contract)"));
		transKeyMap.put("CLAUSE_NP", new TransObj("Clauses", "Clause noun, plural (plural form of clause noun)"));
		// Compound nouns use a multi-word key and a multi-word default text, as in
		// "INVOICE_SUBTYPE_NS" giving "Invoice subtype". Each has its own singular and plural
		// entries.
		transKeyMap.put("INVOICE_SUBTYPE_NS", new TransObj("Invoice subtype", "Invoice subtype noun, singular (subtype of invoice)"));
		transKeyMap.put("INVOICE_SUBTYPE_NP", new TransObj("Invoice subtypes", "Invoice subtype noun, plural (plural form of invoice subtype noun)"));
		transKeyMap.put("RECIPE_NS", new TransObj("Recipe", "Recipe noun, singular (a set of instructions for preparing a particular dish, including a list of the ingredients required)"));
		transKeyMap.put("RECIPE_NP", new TransObj("Recipes", "Recipe noun, plural (plural form of recipe noun)"));
		transKeyMap.put("INVENTORY_NS", new TransObj("Inventory", "Inventory noun, singular (a complete list of items such as property, goods in stock, or the contents of a building)"));
		transKeyMap.put("INVENTORY_NP", new TransObj("Inventories", "Inventory noun, plural (plural form of inventory noun)"));
		transKeyMap.put("INCOME_ACCOUNT_NS", new TransObj("Income account", "Income account, singular (income account)"));
		transKeyMap.put("INCOME_ACCOUNT_NP", new TransObj("Income accounts", "Income account, plural (plural form of income account noun)"));
		transKeyMap.put("BUDGET_NS", new TransObj("Budget", "Budget noun, singular (an estimate of income and expenditure for a set period of time)"));
		transKeyMap.put("BUDGET_NP", new TransObj("Budgets", "Budget noun, plural (plural form of budget noun)"));
		transKeyMap.put("INSURANCE_NS", new TransObj("Insurance", "Insurance noun, singular (a thing providing protection against a possible eventuality)"));
		transKeyMap.put("INSURANCE_NP", new TransObj("Insurances", "Insurance noun, plural (plural form of insurance noun)"));
		transKeyMap.put("TRAFFIC_NS", new TransObj("Traffic", "Traffic noun, singular (vehicles moving on a public highway)"));
		transKeyMap.put("BILLING_RULE_NS", new TransObj("Billing rule", "Billing rule noun, singular (rule for billing)"));
		transKeyMap.put("BILLING_RULE_NP", new TransObj("Billing rules", "Billing rule noun, plural (plural form of billing rule)"));
		transKeyMap.put("ACCESS_GROUP_NS", new TransObj("Access group", "Access group noun, singular (access group)"));
		transKeyMap.put("ACCESS_GROUP_NP", new TransObj("Access groups", "Access group noun, plural (plural form of access group)"));
		transKeyMap.put("SURVEILLANCE_NS", new TransObj("Surveillance", "Surveillance noun, singular (close observation)"));
		transKeyMap.put("ACCESS_NS", new TransObj("Access", "Access noun, singular (the means or opportunity to approach or enter a place)"));
		transKeyMap.put("ACCESS_NP", new TransObj("Accesses", "Access noun, plural (plural form of access)"));
		transKeyMap.put("CANCELLATION_NS", new TransObj("Cancellation", "Cancellation noun, singular (cancellation of a document)"));
		transKeyMap.put("EXCHANGE_RATE_NS", new TransObj("Exchange rate", "Exchange rate noun, singular (exchange rate for financial calculations)"));
		transKeyMap.put("EXCHANGE_RATE_NP", new TransObj("Exchange rates", "Exchange rate noun, plural (plural form of exchange rate)"));
		transKeyMap.put("MIDDLE_RATE_NS", new TransObj("Middle rate", "Middle rate noun, singular (middle rate for financial calculations)"));
		transKeyMap.put("MIDDLE_RATE_NP", new TransObj("Middle rates", "Middle rate noun, plural (plural form of middle rate)"));
		transKeyMap.put("REGISTER_TRANSACTION_NS", new TransObj("Register transaction", "Register transaction noun, singular (register transaction)"));
		transKeyMap.put("REGISTER_TRANSACTION_NP", new TransObj("Register transactions", "Register transaction noun, plural (plural form of register transaction)"));
		transKeyMap.put("SERIAL_NUMBER_NS", new TransObj("Serial number", "Serial number noun, singular (serial number)"));
		transKeyMap.put("SERIAL_NUMBER_NP", new TransObj("Serial numbers", "Serial number noun, plural (plural form of serial number)"));
		transKeyMap.put("ASSET_NS", new TransObj("Asset", "Asset noun, singular (a useful or valuable thing or person)"));
		transKeyMap.put("ASSET_NP", new TransObj("Assets", "Asset noun, plural (plural form of asset)"));
		transKeyMap.put("BANK_FEED_NS", new TransObj("Bank feed", "Bank feed noun, singular (automatically created list of the transactions in your bank account)"));
		transKeyMap.put("BANK_FEED_NP", new TransObj("Bank feeds", "Bank feed noun, plural (plural form of bank feed)"));
		transKeyMap.put("COMMISSION_SERVICE_NS", new TransObj("Commission service", "Commission service noun, singular (commission service)"));
		transKeyMap.put("COMMISSION_SERVICE_NP", new TransObj("Commission services", "Commission service noun, plural (plural form of commission service)"));
		transKeyMap.put("CHECKLIST_NS", new TransObj("Checklist", "Checklist noun, singular (a list of items required, things to be done)"));
		transKeyMap.put("CHECKLIST_NP", new TransObj("Checklists", "Checklist noun, plural (plural form of checklist)"));
		transKeyMap.put("MAINTENANCE_TYPE_NS", new TransObj("Maintenance type", "Maintenance type noun, singular (maintenance type)"));
		transKeyMap.put("MAINTENANCE_TYPE_NP", new TransObj("Maintenance types", "Maintenance type noun, plural (plural form of maintenance type)"));
		transKeyMap.put("MAINTENANCE_STATUS_NS", new TransObj("Maintenance status", "Maintenance status noun, singular (maintenance status)"));
		transKeyMap.put("MAINTENANCE_STATUS_NP", new TransObj("Maintenance statuses", "Maintenance status noun, plural (plural form of maintenance status)"));
		transKeyMap.put("WORK_TYPE_NS", new TransObj("Work type", "Work type noun, singular (type of work)"));
		transKeyMap.put("WORK_TYPE_NP", new TransObj("Work types", "Work type noun, plural (plural form of work type)"));
		transKeyMap.put("ASSET_NAME_NS", new TransObj("Asset name", "Asset name noun, singular (name of asset)"));
		transKeyMap.put("ASSET_NAME_NP", new TransObj("Asset types", "Asset name noun, plural (plural form of asset name)"));
		transKeyMap.put("TEXT_COLOR_NS", new TransObj("Text color", "Text color noun, singular (text color)"));
		transKeyMap.put("TEXT_COLOR_NP", new TransObj("Text colors", "Text color noun, plural (plural form of text color)"));
		transKeyMap.put("CRANE_PLANNER_STATUS_NS", new TransObj("Crane planner status", "Crane planner status noun, singular (crane planner status)"));
		transKeyMap.put("CRANE_PLANNER_STATUS_NP", new TransObj("Crane planner statuses", "Crane planner status noun, plural (plural form of crane planner status)"));
		transKeyMap.put("CRANE_PLANNER_COLOR_NS", new TransObj("Crane planner color", "Crane planner color noun, singular (crane planner color)"));
		transKeyMap.put("CRANE_PLANNER_COLOR_NP", new TransObj("Crane planner colors", "Crane planner color noun, plural (plural form of crane planner color)"));
		transKeyMap.put("PLANNED_HOUR_NS", new TransObj("Planned hour", "Planned hour noun, singular (planned hour)"));
		transKeyMap.put("PLANNED_HOUR_NP", new TransObj("Planned hours", "Planned hour noun, plural (plural form of planned hour)"));
		transKeyMap.put("PLANNED_COST_NS", new TransObj("Planned cost", "Planned cost noun, singular (planned cost)"));
		transKeyMap.put("PLANNED_COST_NP", new TransObj("Planned costs", "Planned cost noun, plural (plural form of planned cost)"));
		transKeyMap.put("CHECKLIST_TYPE_NS", new TransObj("Checklist type", "Checklist type noun, singular (type of checklist)"));
		transKeyMap.put("CHECKLIST_TYPE_NP", new TransObj("Checklist types", "Checklist type noun, plural (plural form of checklist type)"));
		transKeyMap.put("CHECKLIST_NAME_NS", new TransObj("Checklist name", "Checklist name noun, singular (name of checklist)"));
		transKeyMap.put("CHECKLIST_NAME_NP", new TransObj("Checklist names", "Checklist name noun, plural (plural form of checklist name)"));
		transKeyMap.put("FILE_REFERENCE_NS", new TransObj("File reference", "File reference noun, singular (reference of the file)"));
		transKeyMap.put("FILE_REFERENCE_NP", new TransObj("File references", "File reference noun, plural (plural form of file reference)"));
		transKeyMap.put("PREFIX_NS", new TransObj("Prefix", "Prefix noun, singular (a word, letter, or number placed before another)"));
		transKeyMap.put("PREFIX_NP", new TransObj("Prefixes", "Prefix noun, plural (plural form of prefix)"));
		transKeyMap.put("DATA_IMPORT_NS", new TransObj("Data import", "Data import noun, singular (import of data)"));
		transKeyMap.put("DATA_IMPORT_NP", new TransObj("Data imports", "Data import noun, plural (plural form of data import)"));
		transKeyMap.put("DATA_EXPORT_NS", new TransObj("Data export", "Data export noun, singular (export of data)"));
		transKeyMap.put("DATA_EXPORT_NP", new TransObj("Data exports", "Data export noun, plural (plural form of data export)"));
		transKeyMap.put("DELIMITER_NS", new TransObj("Delimiter", "Delimiter noun, singular (a character that marks the beginning or end of a unit of data)"));
		transKeyMap.put("DELIMITER_NP", new TransObj("Delimiters", "Delimiter noun, plural (plural form of delimiter)"));
		transKeyMap.put("DATA_NS", new TransObj("Data", "Data noun, singular (facts and statistics collected together for reference or analysis)"));
		transKeyMap.put("EXPORT_NS", new TransObj("Export", "Export noun, singular (transfer data in a format that can be used by other programs)"));
		transKeyMap.put("EXPORT_NP", new TransObj("Exports", "Export noun, plural (plural form of export)"));
		transKeyMap.put("BOAT_PHOTO_NS", new TransObj("Boat photo", "Boat photo noun, singular (photo of a boat)"));
		transKeyMap.put("BOAT_PHOTO_NP", new TransObj("Boat photos", "Boat photo noun, plural (plural form of boat photo)"));
		transKeyMap.put("PLAN_FREQUENCY_NS", new TransObj("Plan frequency", "Plan frequency noun, singular (frequency of a plan)"));
		transKeyMap.put("FREQUENCY_NS", new TransObj("Frequency", "Frequency noun, singular (the rate at which something occurs over a particular period of time)"));
		transKeyMap.put("FREQUENCY_NP", new TransObj("Frequencies", "Frequency noun, plural (plural form of frequency)"));
		transKeyMap.put("CHARTER_STATUS_NS", new TransObj("Charter status", "Charter status noun, singular (charter status)"));
		transKeyMap.put("CHARTER_STATUS_NP", new TransObj("Charter statuses", "Charter status noun, plural (plural form of charter status)"));
		transKeyMap.put("BUNG_NS", new TransObj("Bung", "Bung noun, singular (a stopper for closing a hole in a container.)"));
		transKeyMap.put("BUNG_NP", new TransObj("Bungs", "Bung noun, plural (plural form of bung)"));
		transKeyMap.put("PARENT_NS", new TransObj("Parent", "Parent noun, singular (a source or origin of a smaller or less important part.)"));
		transKeyMap.put("PARENT_NP", new TransObj("Parents", "Parent noun, plural (plural form of parent)"));
		transKeyMap.put("WEBSITE_NS", new TransObj("Website", "Website noun, singular (a set of related web pages located under a single domain name)"));
		transKeyMap.put("WEBSITE_NP", new TransObj("Websites", "Website noun, plural (plural form of website)"));
		transKeyMap.put("MARINA_BUSINESS_NS", new TransObj("Marina business", "Marina business noun, singular (marina business)"));
		transKeyMap.put("MARINA_BUSINESS_NP", new TransObj("Marina businesses", "Marina business noun, plural (plural form of marina business)"));
		transKeyMap.put("WALK_IN_NS", new TransObj("Walk-in", "Walk-in noun, plural (a person who walks in without an appointment)"));
		transKeyMap.put("MINOR_ADJUSTMENT_NS", new TransObj("Minor adjustment", "Minor adjustment noun, singular (minor adjustment)"));
		transKeyMap.put("MINOR_ADJUSTMENT_NP", new TransObj("Minor adjustments", "Minor adjustment noun, plural (plural form of minor adjustment)"));
		transKeyMap.put("SHIFT_NS", new TransObj("Shift", "Shift noun, singular (cash register shift number)"));
		transKeyMap.put("EVENT_MANAGEMENT_NS", new TransObj("Event management", "Event management noun, singular (management of event)"));
		transKeyMap.put("GRAPHICAL_VIEW_NS", new TransObj("Graphical view", "Graphical view noun, singular (graphical view)"));
		transKeyMap.put("GRAPHICAL_VIEW_NP", new TransObj("Graphical views", "Graphical view noun, plural (plural form of graphical view)"));
		transKeyMap.put("STREET_NS", new TransObj("Street", "Street noun, singular (a public road in a city)"));
		transKeyMap.put("STREET_NP", new TransObj("Streets", "Street noun, plural (plural form of street)"));
		transKeyMap.put("SUPPLIER_NS", new TransObj("Supplier", "Supplier noun, singular (a person or organization that provides something needed)"));
		transKeyMap.put("TIMESHEET_NS", new TransObj("Timesheet", "Timesheet noun, singular (a document on which workers record the number of hours they have worked)"));
		transKeyMap.put("TIMESHEET_NP", new TransObj("Timesheets", "Timesheet noun, plural (plural form of timesheet)"));
		transKeyMap.put("WORK_NS", new TransObj("Work", "Work noun, singular (activity involving mental or physical effort done in order to achieve a purpose or result)"));
		transKeyMap.put("WORK_NP", new TransObj("Works", "Work noun, plural (plural form of work)"));
		transKeyMap.put("ACTUAL_HOUR_NS", new TransObj("Actual hour", "Actual hour noun, singular (actual hour)"));
		transKeyMap.put("ACTUAL_HOUR_NP", new TransObj("Actual hours", "Actual hour noun, plural (plural form of actual hour)"));
		transKeyMap.put("ACTUAL_COST_NS", new TransObj("Actual cost", "Actual cost noun, singular (actual cost)"));
		transKeyMap.put("ACTUAL_COST_NP", new TransObj("Actual costs", "Actual cost noun, plural (plural form of actual cost)"));
		transKeyMap.put("PUBLIC_KEY_NS", new TransObj("Public key", "Public key noun, singular (public key)"));
		transKeyMap.put("PUBLIC_KEY_NP", new TransObj("Public keys", "Public key noun, plural (plural form of public key)"));
		transKeyMap.put("WORK_STATUS_NS", new TransObj("Work status", "Work status noun, singular (work status)"));
		transKeyMap.put("WORK_STATUS_NP", new TransObj("Work statuses", "Work status noun, plural (plural form of work status)"));
		transKeyMap.put("SERVICE_FILTER_NS", new TransObj("Service filter", "Service filter noun, singular (service filter)"));
		transKeyMap.put("SERVICE_FILTER_NP", new TransObj("Service filters", "Service filter noun, plural (plural form of service filter)"));
		transKeyMap.put("SERVICE_COMMENT_NS", new TransObj("Service comment", "Service comment noun, singular (service comment)"));
		transKeyMap.put("SERVICE_COMMENT_NP", new TransObj("Service comments", "Service comment noun, plural (plural form of service comment)"));
		transKeyMap.put("INTEGRATION_NS", new TransObj("Integration", "Integration noun, singular (the action or process of integrating)"));
		transKeyMap.put("INTEGRATION_NP", new TransObj("Integrations", "Integration noun, plural (plural form of integration)"));
		transKeyMap.put("CHEQUE_NUMBER_NS", new TransObj("Cheque number", "Cheque number noun, singular (cheque number)"));
		transKeyMap.put("CHEQUE_NUMBER_NP", new TransObj("Cheque numbers", "Cheque number noun, plural (plural form of cheque number)"));
		transKeyMap.put("MEANING_NS", new TransObj("Meaning", "Meaning noun, singular (what is meant by a word, text, concept, or action)"));
		transKeyMap.put("TRANSLATION_KEY_NS", new TransObj("Translation key", "Translation key noun, singular (key for translation)"));
		transKeyMap.put("REQUEST_NS", new TransObj("Request", "Request noun, singular (an act of asking politely or formally for something)"));
		transKeyMap.put("REQUEST_NP", new TransObj("Requests", "Request noun, plural (plural form of request)"));
		transKeyMap.put("POLICY_NUMBER_NS", new TransObj("Policy number", "Policy number noun, singular (policy number)"));
		transKeyMap.put("POLICY_NUMBER_NP", new TransObj("Policy numbers", "Policy number noun, plural (plural form of policy number)"));
		// The FB_ keys repeat the default texts of "TABLE_NS", "AREA_NS" and "GROUP_NS" ("Table",
		// "Area", "Group"). Their descriptions give the food-and-beverage sense, so the two senses
		// can be translated apart.
		transKeyMap.put("FB_TABLE_NS", new TransObj("Table", "Table noun, singular (a piece of furniture with a flat top and legs, providing a level surface for eating)"));
		transKeyMap.put("FB_TABLE_NP", new TransObj("Tables", "Table noun, plural (plural form of table)"));
		transKeyMap.put("FB_AREA_NS", new TransObj("Area", "Area noun, singular (an area in a room for eating or drinking)"));
		transKeyMap.put("FB_AREA_NP", new TransObj("Areas", "Area noun, plural (plural form of area)"));
		transKeyMap.put("FB_GROUP_NS", new TransObj("Group", "Group noun, singular (food and beverage group)"));
		transKeyMap.put("FB_GROUP_NP", new TransObj("Groups", "Group noun, plural (plural form of area)"));
		transKeyMap.put("RESERVATION_STATUS_NS", new TransObj("Reservation status", "Reservation status noun, singular (status of reservation)"));
		transKeyMap.put("RESERVATION_STATUS_NP", new TransObj("Reservation statuses", "Reservation status noun, plural (plural form of reservation status)"));
		transKeyMap.put("TABLE_RESERVATION_NS", new TransObj("Table reservation", "Table reservation noun, singular (reservation of a table in restaurant, bar, etc.)"));
		transKeyMap.put("TABLE_RESERVATION_NP", new TransObj("Table reservations", "Table reservation noun, plural (plural form of table reservation)"));
		transKeyMap.put("PRODUCT_NS", new TransObj("Product", "Product noun, singular (an article or substance that is manufactured or refined for sale)"));
		transKeyMap.put("PRODUCT_NP", new TransObj("Products", "Product noun, plural (plural form of product)"));
		transKeyMap.put("ORDER_STATUS_NS", new TransObj("Order status", "Order status noun, singular (status of order)"));
		transKeyMap.put("ORDER_STATUS_NP", new TransObj("Order statuses", "Order status noun, plural (plural form of order status)"));
		transKeyMap.put("RATIO_NS", new TransObj("Ratio", "Ratio noun, singular (the quantitative relation between two amounts )"));
		transKeyMap.put("RATIO_NP", new TransObj("Ratios", "Ratio noun, plural (plural form of ratio)"));
		transKeyMap.put("CONSUMPTION_NS", new TransObj("Consumption", "Consumption noun, singular (the action of using up a resource)"));
		transKeyMap.put("CONSUMPTION_NP", new TransObj("Consumptions", "Consumption noun, plural (plural form of consumption)"));
		transKeyMap.put("PRINT_DEVICE_NS", new TransObj("Print device", "Print device noun, singular (device capable of printing)"));
		transKeyMap.put("PRINT_DEVICE_NP", new TransObj("Print devices", "Print device noun, plural (plural form of print device)"));
		transKeyMap.put("APPLICATION_TYPE_NS", new TransObj("Application type", "Application type noun, singular (type of application)"));
		transKeyMap.put("APPLICATION_TYPE_NP", new TransObj("Application types", "Application type noun, plural (plural form of application type)"));
		transKeyMap.put("CREDIT_LIMIT_NS", new TransObj("Credit limit", "Credit limit noun, singular (maximum amount of credit a financial institution extends to a client)"));
		transKeyMap.put("CREDIT_LIMIT_NP", new TransObj("Credit limits", "Credit limit noun, plural (plural form of credit limit)"));
		transKeyMap.put("INCOME_TRANSFER_NS", new TransObj("Income transfer", "Income transfer noun, singular (transfer of income)"));
		transKeyMap.put("INCOME_TRANSFER_NP", new TransObj("Income transfers", "Income transfer noun, plural (plural form of income transfer)"));
		transKeyMap.put("MEMBER_CHARGE_NS", new TransObj("Member charge", "Member charge noun, singular (member charge)"));
		transKeyMap.put("MEMBER_CHARGE_NP", new TransObj("Member charges", "Member charge noun, plural (plural form of member charge)"));
		transKeyMap.put("OWNER_DISCOUNT_NS", new TransObj("Owner discount", "Owner discount noun, singular (discount for owner)"));
		transKeyMap.put("OWNER_DISCOUNT_NP", new TransObj("Owner discounts", "Owner discount noun, plural (plural form of owner discount)"));
		transKeyMap.put("TRANSACTION_FEE_NS", new TransObj("Transaction fee", "Transaction fee noun, singular (charge for processing a transaction)"));
		transKeyMap.put("TRANSACTION_FEE_NP", new TransObj("Transaction fees", "Transaction fee noun, plural (plural form of transaction fee)"));
		transKeyMap.put("NET_FEE_NS", new TransObj("Net fee", "Net fee noun, singular (net fee)"));
		transKeyMap.put("NET_FEE_NP", new TransObj("Net fees", "Net fee noun, plural (plural form of net fee)"));
		transKeyMap.put("CONFIRMATION_NS", new TransObj("Confirmation", "Confirmation noun, singular (the action of confirming something or the state of being confirmed)"));
		transKeyMap.put("CONFIRMATION_NP", new TransObj("Confirmations", "Confirmation noun, plural (plural form of confirmation)"));
		transKeyMap.put("VALIDITY_NS", new TransObj("Validity", "Validity noun, singular (the quality of being logically or factually sound)"));
		transKeyMap.put("VALIDITY_NP", new TransObj("Validities", "Validity noun, plural (plural form of validity charge)"));
		transKeyMap.put("INSURANCE_TYPE_NS", new TransObj("Insurance type", "Insurance type noun, singular (insurance type)"));
		transKeyMap.put("INSURANCE_TYPE_NP", new TransObj("Insurance types", "Insurance type noun, plural (plural form of insurance type)"));
		transKeyMap.put("LOYALTY_NS", new TransObj("Loyalty", "Loyalty noun, singular (the quality of being loyal.)"));
		transKeyMap.put("LOYALTY_TYPE_NS", new TransObj("Loyalty type", "Loyalty type noun, singular (type of loyalty)"));
		transKeyMap.put("DUPLICATE_NS", new TransObj("Duplicate", "Duplicate noun, singular (exactly like something else)"));
		transKeyMap.put("DUPLICATE_NP", new TransObj("Duplicates", "Duplicate noun, plural (plural form of duplicate)"));
		transKeyMap.put("LIFT_OPERATOR_NS", new TransObj("Lift operator", "Lift operator noun, singular (operator of a lift)"));
		transKeyMap.put("LIFT_OPERATOR_NP", new TransObj("Lift operators", "Lift operator noun, plural (plural form of lift operator)"));
		transKeyMap.put("FILE_TYPE_NS", new TransObj("File type", "File type noun, singular (type of a file)"));
		transKeyMap.put("FILE_TYPE_NP", new TransObj("File types", "File type noun, plural (plural form of file type)"));
		transKeyMap.put("PARENT_CUSTOMER_NS", new TransObj("Parent customer", "Parent customer noun, singular (parent of customer)"));
		transKeyMap.put("PARENT_CUSTOMER_NP", new TransObj("Parent customers", "Parent customer, plural (plural form of parent customer)"));
		transKeyMap.put("TOUCH_SCREEN_NS", new TransObj("Touch screen", "Touch screen noun, singular (touch-capable screen device)"));
		transKeyMap.put("TOUCH_SCREEN_NP", new TransObj("Touch screens", "Touch screen noun, plural (plural form of touch screen)"));
		transKeyMap.put("CHECKIN_NS", new TransObj("Checkin", "Checkin noun, singular (the action of registering one's presence)"));
		transKeyMap.put("CHECKOUT_NS", new TransObj("Checkout", "Checkout noun, singular (the action of registering one's absence)"));
		transKeyMap.put("METER_STATUS_NP", new TransObj("Meter status", "Meter status noun, plural (plural form of meter status)"));
		// Shows "Translation", like "TRANSLATION_NS". The description gives the geometric sense,
		// which is the only thing separating the two entries.
		transKeyMap.put("GEOMETRIC_TRANSLATION_NS", new TransObj("Translation", "Translation noun, singular (geometric movement of a point or figure)"));
		transKeyMap.put("REFRESH_INTERVAL_NS", new TransObj("Refresh interval", "Refresh interval noun, singular (interval for refreshing)"));
		transKeyMap.put("BLOCK_OUT_BOOKING_NP", new TransObj("Block-out bookings", "Block-out booking noun, plural (plural form of block-out booking)"));
		transKeyMap.put("VOUCHER_NS", new TransObj("Voucher", "Voucher noun, singular (a small printed piece of paper that entitles the holder to a discount, or that may be exchanged for goods or services)"));
		transKeyMap.put("VOUCHER_NP", new TransObj("Vouchers", "Voucher noun, plural (plural form of voucher)"));
		transKeyMap.put("GIFT_CARD_NS", new TransObj("Gift card", "Gift card noun, singular (a small card that can be exchanged for a specified cash value of goods or services from a particular business, given as a gift)"));
		transKeyMap.put("GIFT_CARD_NP", new TransObj("Gift cards", "Gift card noun, plural (plural form of gift card)"));
		transKeyMap.put("VOUCHER_TYPE_NS", new TransObj("Voucher type", "Voucher type noun, singular (type of voucher)"));
		transKeyMap.put("VOUCHER_TYPE_NP", new TransObj("Voucher types", "Voucher type noun, plural (plural form of voucher type)"));
		transKeyMap.put("PAYMENT_RULE_NS", new TransObj("Payment rule", "Payment rule noun, singular (rule for payment)"));
		transKeyMap.put("PAYMENT_RULE_NP", new TransObj("Payment rules", "Payment rule noun, plural (plural form of payment rule)"));
		transKeyMap.put("POWER_REQUIREMENT_NS", new TransObj("Power requirement", "Power requirement noun, singular (power requirement in amperages)"));
		transKeyMap.put("OPPOSITE_SERVICE_NS", new TransObj("Opposite service", "Opposite service noun, singular"));
		transKeyMap.put("PREFERRED_SIDE_NS", new TransObj("Preferred side", "Preferred side noun, singular"));
		transKeyMap.put("PREFERRED_SIDE_NP", new TransObj("Preferred sides", "Preferred side noun, plural (plural form of preferred side)"));
		transKeyMap.put("COMMAND_NS", new TransObj("Command", "Command noun, singular (give an authoritative or peremptory order)"));
		transKeyMap.put("COMMAND_NP", new TransObj("Commands", "Command noun, plural (plural form of command)"));
		transKeyMap.put("TABLE_NAME_NS", new TransObj("Table name", "Table name noun, singular (name of table in the database)"));
		transKeyMap.put("USER_LOG_NS", new TransObj("User log", "User log noun, singular (log for user)"));
		transKeyMap.put("SITE_CODE_NS", new TransObj("Site code", "Site code noun, singular (site code)"));
		transKeyMap.put("CURRENT_LOCATION_NS", new TransObj("Current location", "Current location noun, singular (current location)"));
		transKeyMap.put("EXPIRY_PERIOD_NS", new TransObj("Expiry period", "Expiry period noun, singular (expiry period)"));
		transKeyMap.put("STATE_CHECK_NS", new TransObj("State check", "State check noun, singular (meter reading state check)"));
		transKeyMap.put("PARKING_NS", new TransObj("Parking", "Parking noun, singular (act of stopping a vehicle at a place and leaving it there for a period of time)"));
		transKeyMap.put("WAITLIST_TYPE_NS", new TransObj("Waitlist type", "Waitlist type noun, singular (type of waitlist)"));
		transKeyMap.put("WAITLIST_TYPE_NP", new TransObj("Waitlist types", "Waitlist type noun, plural (plural form of waitlist type)"));
		transKeyMap.put("WAITLIST_STATUS_NP", new TransObj("Waitlist statuses", "Waitlist status noun, plural (plural form of waitlist status)"));
		transKeyMap.put("WAITLIST_NS", new TransObj("Waitlist", "Waitlist noun, singular (a waiting list)"));
		transKeyMap.put("PRECHECK_REPORT_NS", new TransObj("Precheck report", "Precheck report noun, singular (a precheck report)"));
		transKeyMap.put("QUOTE_NS", new TransObj("Quote", "Quote noun, singular (give someone the estimated price of a job or service)"));
		transKeyMap.put("FIELD_NAME_NS", new TransObj("Field name", "Field name noun, singular (name of a field)"));
		transKeyMap.put("DUPLICATE_CHECK_NS", new TransObj("Duplicate check", "Duplicate check noun, singular (duplicate check)"));
		transKeyMap.put("DUPLICATE_CHECK_NP", new TransObj("Duplicate checks", "Duplicate check noun, plural (plural form of duplicate check)"));
		transKeyMap.put("ADDITIONAL_SERVICE_NS", new TransObj("Additional service", "Additional service noun, singular (additional service)"));
		transKeyMap.put("ADDITIONAL_SERVICE_NP", new TransObj("Additional services", "Additional services noun, plural (plural form of additional service)"));
		transKeyMap.put("CARD_READER_NS", new TransObj("Card reader", "Card reader noun, singular (card reader)"));
		transKeyMap.put("CARD_READER_NP", new TransObj("Card readers", "Card reader noun, plural (plural form of card reader)"));
		transKeyMap.put("MINIMUM_PRICE_NS", new TransObj("Minimum price", "Minimum price noun, singular (minimum price)"));
		transKeyMap.put("MINIMUM_PRICE_NP", new TransObj("Minimum prices", "Minimum price noun, plural (plural form of minimum price)"));
		transKeyMap.put("SPLIT_PAYMENT_NS", new TransObj("Split payment", "Split payment noun, singular (split payment)"));
		transKeyMap.put("POWER_PIN_NP", new TransObj("Power pins", "Power pin noun, plural (plural form of power pin)"));
		transKeyMap.put("EMAIL_ATTACHMENT_NP", new TransObj("Email attachments", "Email attachment noun, plural (plural form of email attachment)"));
		transKeyMap.put("SUBUSER_NP", new TransObj("Subusers", "Subuser noun, plural (plural form of subuser)"));
		transKeyMap.put("HOLIDAY_NS", new TransObj("Holiday", "Holiday noun, singular (holiday)"));
		transKeyMap.put("HOLIDAY_NP", new TransObj("Holidays", "Holiday noun, plural (plural form of holiday)"));
		transKeyMap.put("CURRENCY_LIST_NS", new TransObj("Currency list", "Currency list noun, singular (currency list)"));
		transKeyMap.put("CURRENCY_LIST_NP", new TransObj("Curency lists", "Currency list noun, plural (plural form of currency list)"));
		transKeyMap.put("CURRENCY_RATE_NS", new TransObj("Currency rate", "Currency rate noun, singular (currency rate)"));
		transKeyMap.put("CURRENCY_RATE_NP", new TransObj("Curency rates", "Currency rate noun, plural (plural form of currency rate)"));
		transKeyMap.put("PET_NP", new TransObj("Pets", "Pet noun, plural (plural form of pet)"));
		transKeyMap.put("AUTOMATIC_NOTE_NP", new TransObj("Automatic notes", "Automatic note noun, plural (plural form of automatic note)"));
		transKeyMap.put("WASTAGE_NS", new TransObj("Wastage", "Wastage noun, singular (the action or process of losing or destroying something)"));
		transKeyMap.put("FILE_FORMAT_NS", new TransObj("File format", "File format noun, singular (format of a file)"));
		transKeyMap.put("PURCHASE_ORDER_NS", new TransObj("Purchase order", "Purchase order"));
		transKeyMap.put("PURCHASE_ORDER_NP", new TransObj("Purchase orders", "Purchase orders"));
		transKeyMap.put("BUDGET_GROUP_NS", new TransObj("Budget group", "Budget group noun, singular (group of budget)"));
		transKeyMap.put("BUDGET_GROUP_NP", new TransObj("Budget groups", "Budget group noun, plural (plural form of budget group noun)"));
		transKeyMap.put("LICENSE_NS", new TransObj("License", "License noun, singular (a permit from an authority to own or use something)"));
		transKeyMap.put("EXTERNAL_APPLICATION_NS", new TransObj("External application", "External application noun, singular (external application)"));
		transKeyMap.put("EXTERNAL_APPLICATION_NP", new TransObj("External applications", "External application noun, plural (plural form of external application noun)"));
		transKeyMap.put("PROVIDER_NS", new TransObj("Provider", "Provider noun, singular (a person or thing that provides something)"));
		transKeyMap.put("PROVIDER_NP", new TransObj("Providers", "Provider noun, plural (plural form of provider)"));
		transKeyMap.put("BERTH_OWNER_TYPE_NS", new TransObj("Berth owner type", "Berth owner type noun, singular (type of berth owner)"));
		transKeyMap.put("BERTH_OWNER_TYPE_NP", new TransObj("Berth owner types", "Berth owner type noun, plural"));
		transKeyMap.put("CONTRACT_TYPE_NS", new TransObj("Contract type", "Contract type noun, singular (type of contract)"));
		transKeyMap.put("CONTRACT_TYPE_NP", new TransObj("Contract types", "Contract type noun, plural"));
		transKeyMap.put("OWNER_CONTACT_TYPE_NP", new TransObj("Owner contact types", "Owner contact type noun, plural"));
		transKeyMap.put("PROFILE_NS", new TransObj("Profile", "Profile noun, singular (a short article giving a description of a person or organization)"));
		transKeyMap.put("ACCOUNT_DETAIL_NP", new TransObj("Account details", "Account detail noun, plural"));
		transKeyMap.put("CONTACT_TYPE_NS", new TransObj("Contact type", "Contact type noun, singular (type of contact)"));
		transKeyMap.put("CONTACT_TYPE_NP", new TransObj("Contact types", "Contact type noun, plural (plural form of contact type noun)"));
		transKeyMap.put("NOTE_TYPE_NP", new TransObj("Note types", "Note type noun, plural (plural form of note type noun)"));
		transKeyMap.put("CONTRACT_DATE_FROM_NS", new TransObj("Contract date from", "Contract date from noun, singular (contract date from)"));
		transKeyMap.put("CONTRACT_DATE_TO_NS", new TransObj("Contract date to", "Contract date to noun, singular (contract date to)"));
		// This key has no _NS or _NP suffix, although its description calls it a singular noun. It
		// must be looked up exactly as written.
		transKeyMap.put("FB_ORDER_NUMBER", new TransObj("FB order no.", "FB order number noun, singular (FB order no.)"));
		transKeyMap.put("OUTFLOW_NS", new TransObj("Outflow", "Outflow noun, singular (amount of money transferred out of a place)"));
		transKeyMap.put("VARIANCE_NS", new TransObj("Variance", "Variance noun, singular (the fact or quality of being different)"));
		transKeyMap.put("PRODUCT_GROUP_NP", new TransObj("Product groups", "Product group noun, plural (plural form of product group noun)"));
		transKeyMap.put("COURSE_NS", new TransObj("Course", "Course noun, singular (a dish, or a set of dishes served together)"));
		transKeyMap.put("SUBGROUP_NS", new TransObj("Subgroup", "Subgroup noun, singular (a subdivision of a group)"));
		transKeyMap.put("SUBGROUP_NP", new TransObj("Subgroups", "Subgroup noun, plural (plural form of subgroup noun)"));
		transKeyMap.put("OPEN_REQUEST_NP", new TransObj("Open requests", "Open request noun, plural (plural form of open request noun)"));
		// Language-name keys end in _LANGUAGE. The default text is the language's name in English,
		// and the description adds only the word "language".
		transKeyMap.put("ENGLISH_LANGUAGE", new TransObj("English", "English language"));
		transKeyMap.put("SLOVENIAN_LANGUAGE", new TransObj("Slovenian", "Slovenian language"));
		transKeyMap.put("CROATIAN_LANGUAGE", new TransObj("Croatian", "Croatian language"));
		transKeyMap.put("ITALIAN_LANGUAGE", new TransObj("Italian", "Italian language"));
		transKeyMap.put("FRENCH_LANGUAGE", new TransObj("French", "French language"));
		transKeyMap.put("GERMAN_LANGUAGE", new TransObj("German", "German language"));
		// From here on, entries are whole sentences or labels whose default text and description
		// are the same string. Editing one without the other makes them differ.
		transKeyMap.put("WOULD_YOU_LIKE_TO_SEND_AN_REGISTRATION_EMAIL", new TransObj(null, null, "Would you really like to send an registration email for this owner?", "Would you really like to send an registration email for this owner?"));
		// "{0}" is a placeholder that the caller fills in. A translation must keep "{0}", though
		// it may move it within the sentence.
		transKeyMap.put("YOU_HAVE_BEEN_SUCCESSFULLY_REGISTERED_WITH", new TransObj(null, null, "You have been successfully registered with {0}", "You have been successfully registered with {0}"));
		transKeyMap.put("CLICK_ON_LINK_TO_COMPLETE_REGISTRATION_PROCESS", new TransObj(null, null, "Please click on the link below to complete the registration process.", "Please click on the link below to complete the registration process."));
		// The two literals joined with + form one compile-time constant. The trailing space in
		// "your " is the only thing separating "your" from "browser's". The same text is repeated
		// as the description, so an edit must be made in both places.
		transKeyMap.put("IF_CLICK_LINK_DOES_NOT_WORK_COPY_PASTE_IT", new TransObj(null, null, "If clicking the link does not seem to work, you can copy and paste the link into your " +
				"browser's address window, or retype it there.", "If clicking the link does not seem to work, you can copy and paste the link into your " +
						"browser's address window, or retype it there."));
		transKeyMap.put("WE_RECEIVED_REQUEST_TO_RESET_PASSWORD", new TransObj(null, null, "We received a request to reset the password associated with this e-mail address.", "We received a request to reset the password associated with this e-mail address."));
		transKeyMap.put("IF_YOU_MADE_REQUEST_CLICK_LINK_TO_RESET_PASSWORD", new TransObj(null, null, "If you made this request, please click on the link below to reset your password", "If you made this request, please click on the link below to reset your password"));
		transKeyMap.put("IF_YOU_NOT_MADE_REQUEST_IGNORE_EMAIL", new TransObj(null, null, "If you did not request to have your password reset you can safely ignore this email.", "If you did not request to have your password reset you can safely ignore this email."));
		
		// Three placeholders: {0} sits where the user is named, {1} at the e-mail address and {2}
		// at the application. A translation may reorder them but must keep all three indices.
		transKeyMap.put("USER_WITH_EMAIL_ADDRESS_HAS_SENT_MESSAGE", new TransObj(null, null, "User {0} with e-mail address {1} has sent you a message via {2} web application.", "User {0} with e-mail address {1} has sent you a message via {2} web application."));
		// {2} stands where the offer number goes. Any translation must keep {0}, {1} and {2}.
		transKeyMap.put("USER_WITH_EMAIL_ADDRESS_HAS_REFUSED_OFFER", new TransObj(null, null, "User {0} with e-mail address {1} has refused the offer with number: {2}", "User {0} with e-mail address {1} has refused the offer with number: {2}"));
		//settings
		transKeyMap.put("SETTING_EMAIL_SMTP_HOST", new TransObj(null, null, "SMTP host", "SMTP host"));
		// Setting labels start with SETTING_, beginning with "SETTING_EMAIL_SMTP_HOST" just above.
		// Default text and description are the same label.
		transKeyMap.put("SETTING_EMAIL_SMTP_PORT", new TransObj(null, null, "SMTP port", "SMTP port"));
		transKeyMap.put("SETTING_EMAIL_SMTP_USER", new TransObj(null, null, "SMTP username", "SMTP username"));
		transKeyMap.put("SETTING_EMAIL_SMTP_PASS", new TransObj(null, null, "SMTP password", "SMTP password"));
		transKeyMap.put("SETTING_EMAIL_SMTP_TYPE", new TransObj(null, null, "SMTP security type", "SMTP security type"));
		transKeyMap.put("SETTING_EMAIL_SMTP_AUTH", new TransObj(null, null, "SMTP authentication enabled", "SMTP authentication enabled"));
		// Labels for the addresses and languages used for sending and receiving emails follow. The
		// keys spell "INGOING" and "OUTGOING" as written.
		transKeyMap.put("SETTING_EMAIL_ADDRESS_TO", new TransObj(null, null, "Send all emails to", "Send all emails to"));
		transKeyMap.put("SETTING_EMAIL_INGOING_LOCALE", new TransObj(null, null, "Receive emails in language", "Receive emails in language"));
		transKeyMap.put("SETTING_EMAIL_OUTGOING_LOCALE", new TransObj(null, null, "Send emails in language", "Send emails in language"));
		// The IF_NULL labels read "if not inserted". The key wording and the displayed text do not
		// need to match.
		transKeyMap.put("SETTING_VESSEL_WIDTH_IF_NULL", new TransObj(null, null, "Vessel width if not inserted", "Vessel width if not inserted"));
		transKeyMap.put("SETTING_VESSEL_LENGTH_IF_NULL", new TransObj(null, null, "Vessel length if not inserted", "Vessel length if not inserted"));
		transKeyMap.put("SETTING_VESSEL_WIDTH_APPEND_ON_STAT_CALC", new TransObj(null, null, "Added vessel width for occupancy statistics", "Added vessel width for occupancy statistics"));
		transKeyMap.put("SETTING_VESSEL_LENGTH_APPEND_ON_STAT_CALC", new TransObj(null, null, "Added vessel length for occupancy statistics", "Added vessel length for occupancy statistics"));
		// The unit "(%)" is part of the label text, so a translation must keep it. For example, a
		// stored value of 10 reads as 10 percent of the vessel length.
		transKeyMap.put("SETTING_VESSEL_LENGTH_TOLERANCE", new TransObj(null, null, "Vessel length tolerance (%)", "Vessel length tolerance (%)"));
		transKeyMap.put("SETTING_VESSEL_WIDTH_TOLERANCE", new TransObj(null, null, "Vessel width tolerance (%)", "Vessel width tolerance (%)"));
		transKeyMap.put("SETTING_VESSEL_DRAUGHT_TOLERANCE", new TransObj(null, null, "Vessel draught tolerance (%)", "Vessel draught tolerance (%)"));
		transKeyMap.put("SETTING_BERTH_WIDTH_IF_NULL", new TransObj(null, null, "Berth width if not inserted", "Berth width if not inserted"));
		transKeyMap.put("SETTING_BERTH_LENGTH_IF_NULL", new TransObj(null, null, "Berth length if not inserted", "Berth length if not inserted"));
		transKeyMap.put("SETTING_PASS_MIN_LENGTH", new TransObj(null, null, "New password's minimum length", "New password's minimum length"));
		transKeyMap.put("SETTING_PASS_MANDATORY_NUMBER", new TransObj(null, null, "New password must contain at least one number", "New password must contain at least one number"));
		transKeyMap.put("SETTING_PASS_MANDATORY_UC_LETTER", new TransObj(null, null, "New password must contain at least one uppercase letter", "New password must contain at least one uppercase letter"));
		transKeyMap.put("SETTING_PASS_MANDATORY_LC_LETTER", new TransObj(null, null, "New password must contain at least one lowercase letter", "New password must contain at least one lowercase letter"));
		transKeyMap.put("SETTING_PASS_MANDATORY_SIGNS", new TransObj(null, null, "New password must contain at least one special character", "New password must contain at least one special character"));
		transKeyMap.put("SETTING_PASS_CASE_SENSITIVE", new TransObj(null, null, "Password is case sensitive", "Password is case sensitive"));
		transKeyMap.put("SETTING_PASS_NUM_LAST_DIFF", new TransObj(null, null, "Number of last different paswords", "Number of last different paswords"));
		transKeyMap.put("SETTING_USERNAME_CASE_SENSITIVE", new TransObj(null, null, "Username is case sensitive", "Username is case sensitive"));
		transKeyMap.put("SETTING_SHOWN_LANGUAGES", new TransObj(null, null, "Shown languages on the main page", "Shown languages on the main page"));
		transKeyMap.put("SETTING_APPLICATION_SERVER_ADDRESS", new TransObj(null, null, "Application server address", "Application server address"));
		// The unit is stated in the text itself. For example, a setting of 1048576 is 1024 × 1024
		// bytes, which is 1 MiB.
		transKeyMap.put("SETTING_FILE_SIZE_UPLOAD_LIMIT_IN_BYTES", new TransObj(null, null, "File size upload limit (in bytes)", "File size upload limit (in bytes)"));
		transKeyMap.put("SETTING_IZHOD", new TransObj(null, null, "Mark for exit", "Mark for exit"));
		// The unit "(days)" is part of the label.
		transKeyMap.put("SETTING_PASS_EXPIRE_DAYS", new TransObj(null, null, "Password expiration (days)", "Password expiration (days)"));
		
		transKeyMap.put("PLEASE_LOGIN", new TransObj(null, null, "Please login", "Please login"));
		transKeyMap.put("PASSWORD_CHANGE", new TransObj(null, null, "Password change", "Password change"));
		transKeyMap.put("CHANGE_PASSWORD", new TransObj(null, null, "Change password", "Change password"));
		transKeyMap.put("PASSWORD_EXPIRED", new TransObj(null, null, "Password has expired", "Password has expired"));
		transKeyMap.put("USER_LOCKED", new TransObj(null, null, "User is locked", "User is locked"));
		// Uses the two-argument form, among neighbours that pass null, null. Both forms register
		// the same key and text here.
		transKeyMap.put("ACCOUNT_LOCKED_DUE_TO_INVALID_LOGIN_ATTEMPTS", new TransObj("Your account has been locked due to too many invalid login attempts", "Your account has been locked due to too many invalid login attempts"));
		transKeyMap.put("PASSWORD_CHANGE_SUCCESS", new TransObj(null, null, "Password change was successful", "Password change was successful"));
		transKeyMap.put("WRONG_USERNAME_OR_PASSWORD", new TransObj(null, null, "Wrong username or password", "Wrong username or password"));
		transKeyMap.put("INSERT_USERNAME_AND_PASSWORD", new TransObj(null, null, "Insert username and password", "Insert username and password"));
		transKeyMap.put("PASSWORD_MUST_BE_DIFFERENT_FROM_ORIGINAL", new TransObj(null, null, "Password must be different from original", "Password must be different from original"));
		// {0} is the number of previous passwords. For example, with 5 it reads "Password must be
		// different from 5 last passwords".
		transKeyMap.put("PASSWORD_MUST_BE_DIFFERENT_FROM_LAST_PASSWORDS", new TransObj(null, null, "Password must be different from {0} last passwords", "Password must be different from {0} last passwords"));
		transKeyMap.put("PASSWORDS_MUST_MATCH", new TransObj(null, null, "Passwords must match", "Passwords must match"));
		transKeyMap.put("PASSWORD_MUST_NOT_CONTAIN_SPACES", new TransObj(null, null, "New password must not contain spaces", "New password must not contain spaces"));
		// {0} is the minimum length. For example, with 8 it reads "Password must contain at least
		// 8 characters".
		transKeyMap.put("PASSWORD_TOO_SHORT", new TransObj(null, null, "Password must contain at least {0} characters", "Password must contain at least {0} characters"));
		// Same text as "SETTING_PASS_MANDATORY_NUMBER", but a separate key, so changing one text
		// leaves the other unchanged. The same holds for the uppercase and lowercase pairs that
		// follow.
		transKeyMap.put("PASSWORD_MUST_CONTAIN_ONE_NUMBER", new TransObj(null, null, "New password must contain at least one number", "New password must contain at least one number"));
		transKeyMap.put("PASSWORD_MUST_CONTAIN_ONE_UPPERCASE_LETTER", new TransObj(null, null, "New password must contain at least one uppercase letter", "New password must contain at least one uppercase letter"));
		transKeyMap.put("PASSWORD_MUST_CONTAIN_ONE_LOWERCASE_LETTER", new TransObj(null, null, "New password must contain at least one lowercase letter", "New password must contain at least one lowercase letter"));
		// {0} is filled with the allowed special characters, so the text right after "characters"
		// is whatever list the caller passes.
		transKeyMap.put("PASSWORD_MUST_CONTAIN_ONE_SPECIAL_CHAR", new TransObj(null, null, "New password must contain at least one of the special characters {0}", "New password must contain at least one of the special characters {0}"));
		transKeyMap.put("PASSWORD_CANNOT_HAVE_REPETITIVE_CONSECUTIVE_CHARACTERS", new TransObj("New password cannot have repetitive consecutive characters", "New password cannot have repetitive consecutive characters"));
		// Same text as "SETTING_USERNAME_CASE_SENSITIVE", registered under its own key.
		transKeyMap.put("USERNAME_CASE_SENSITIVE", new TransObj(null, null, "Username is case sensitive", "Username is case sensitive"));
		transKeyMap.put("USERNAME_MUST_BE_VALID_EMAIL_ADDRESS", new TransObj(null, null, "Username must be valid email address", "Username must be valid email address"));
		transKeyMap.put("USER_WITH_SPECIFIED_USERNAME_ALREADY_EXISTS", new TransObj(null, null, "User with specified username already exists", "User with specified username already exists"));
		transKeyMap.put("USER_IS_NOT_ACTIVE", new TransObj(null, null, "User is not active", "User is not active"));
		transKeyMap.put("FORGOT_PASSWORD", new TransObj(null, null, "Forgot password?", "Forgot password?"));
		transKeyMap.put("REMEMBER_ME", new TransObj(null, null, "Remember me", "Remember me"));
		transKeyMap.put("LOGGED_OUT", new TransObj(null, null, "User logged out.", "User logged out."));
		
		// The key is matched as written, including "ALLREADY". Lookups that use a differently
		// spelled key find nothing.
		transKeyMap.put("PASSWORD_WAS_ALLREADY_USED", new TransObj("Password was already used", "Password was already used"));
		transKeyMap.put("USERS_PCI_COMPLIANT_PASSWORD_MANAGEMENT", new TransObj("Users PCI compliant password management", "Users PCI compliant password management"));
		transKeyMap.put("PASSWORD_MUST_NOT_BE_PRESENT_IN_A_LIST_OF_COMMON_PASSWORDS", new TransObj("New password must not be present in a list of common passwords", "New password must not be present in a list of common passwords"));
		transKeyMap.put("COMMON_PASSWORD_LISTS_FOLDER_PATH", new TransObj("Folder path for common password lists", "Folder path for common password lists"));
		transKeyMap.put("PASSWORD_MUST_NOT_BE_PRESENT_IN_A_LIST_OF_PREVIOUSLY_BREACHED_PASSWORDS", new TransObj("New password must not be present in a list of previously breached passwords", "New password must not be present in a list of previously breached passwords"));

		// Alarm texts follow, each with identical default text and description. The keys spell
		// "WESSEL" as written, so lookups must use that spelling.
		transKeyMap.put("CONTRACT_BERTH_ALARM", new TransObj("Contract vessel return is missing", "Contract vessel return is missing"));
		transKeyMap.put("CONTRACT_EXPIRES_ALARM", new TransObj("Contract expires", "Contract expires"));
		transKeyMap.put("OWNER_BIRTHDAY_ALARM", new TransObj("Owner has birthday", "Owner has birthday"));
		transKeyMap.put("WESSEL_INSURANCE_ALARM", new TransObj("Vessel insurance expires", "Vessel insurance expires"));
		transKeyMap.put("WESSEL_SERVICE_ALARM", new TransObj("Vessel regular service alarm", "Vessel regular service alarm"));
		transKeyMap.put("WESSEL_REGISTRATION_ALARM", new TransObj("Vessel registration expires", "Vessel registration expires"));
		transKeyMap.put("WESSEL_SAIL_PERMIT", new TransObj("Vessel sail permit expires", "Vessel sail permit expires"));
		transKeyMap.put("WESSEL_AUTHORIZATION", new TransObj("Vessel authorization expires", "Vessel authorization expires"));
		transKeyMap.put("WESSEL_SIGN_IN", new TransObj("Vessel Entry document expires", "Vessel Entry document expires"));
		transKeyMap.put("WESSEL_OIL_CHANGE", new TransObj("Vessel oil change alarm", "Vessel oil change alarm"));
		transKeyMap.put("PLEASE_COMPLETE_VESSEL_RECIEVE", new TransObj("Please complete vessel reception", "Please complete vessel reception"));
		transKeyMap.put("METERING_SYSTEM_NOT_WORKING", new TransObj("Metering system is not working", "Metering system is not working"));
		
		// Planning messages. Default text and description are identical, and none of them has a
		// placeholder.
		transKeyMap.put("INVALID_SERVICE_PLAN_SETTING", new TransObj(null, null, "Invalid service work hours settings", "Invalid service work hours settings"));
		transKeyMap.put("FREE_PLAN_PERIOD_NOT_FOUND", new TransObj(null, null, "Planned time not available in free resources", "Planned time not available in free resources"));
		transKeyMap.put("PLAN_NO_AVAILABLE_RESOURCE_FOUND", new TransObj(null, null, "No available resource found", "No available resource found"));
		transKeyMap.put("RESOURCE_ALLREADY_IN_PLAN", new TransObj(null, null, "Resource already in plan", "Resource already in plan"));
		transKeyMap.put("RESOURCE_TYPE_MISMATCH", new TransObj(null, null, "Resource type mismatch", "Resource type mismatch"));
		
		//reports
		transKeyMap.put("NUMBER_OF_CONTRACT_AND_TRANSIT_VESSELS", new TransObj(null, null, "Number of contract and transient vessels", "Number of contract and transient vessels"));
		// Report titles, starting with "NUMBER_OF_CONTRACT_AND_TRANSIT_VESSELS" just above. The
		// keys say TRANSIT while the texts say "transient", so a title can be reworded without
		// touching its key.
		transKeyMap.put("NUMBER_OF_VESSELS_GROUPED_BY_LENGTH", new TransObj(null, null, "Number of vessels grouped by length", "Number of vessels grouped by length"));
		transKeyMap.put("NUMBER_OF_VESSELS_GROUPED_BY_FLAG", new TransObj(null, null, "Number of vessels gouped by flag", "Number of vessels gouped by flag"));
		transKeyMap.put("NUMBER_OF_VESSELS_GROUPED_BY_TYPE", new TransObj(null, null, "Number of vessels grouped by type", "Number of vessels grouped by type"));
		transKeyMap.put("NUMBER_OF_CONTRACT_VESSELS_GROUPED_BY_LENGTH", new TransObj(null, null, "Number of contract vessels grouped by length", "Number of contract vessels grouped by length"));
		transKeyMap.put("NUMBER_OF_TRANSIT_VESSELS_GROUPED_BY_LENGTH", new TransObj(null, null, "Number of transient vessels grouped by length", "Number of transient vessels grouped by length"));
		
		// The length-range titles take their bounds as placeholders: BELOW uses {0}, BETWEEN uses
		// {0} and {1}, ABOVE uses {0}. For example, with 10 and 15 the BETWEEN title reads "Number
		// of vessels between 10 and 15 grouped by type".
		transKeyMap.put("NUMBER_OF_VESSELS_BELOW_LENGTH_GROUPED_BY_TYPE", new TransObj(null, null, "Number of vessels below {0} grouped by type", "Number of vessels below {0} grouped by type"));
		transKeyMap.put("NUMBER_OF_VESSELS_BETWEEN_LENGTH_GROUPED_BY_TYPE", new TransObj(null, null, "Number of vessels between {0} and {1} grouped by type", "Number of vessels between {0} and {1} grouped by type"));
		transKeyMap.put("NUMBER_OF_VESSELS_ABOVE_LENGTH_GROUPED_BY_TYPE", new TransObj(null, null, "Number of vessels above {0} grouped by type", "Number of vessels above {0} grouped by type"));
		
		// {0} is the country in the first title and the type in the second.
		transKeyMap.put("NUMBER_OF_VESSELS_FOR_COUNTRY_GROUPED_BY_TYPE", new TransObj(null, null, "Number of vessels for country {0} grouped by type", "Number of vessels for country {0} grouped by type"));
		transKeyMap.put("NUMBER_OF_VESSELS_FOR_TYPE_GROUPED_BY_LENGTH", new TransObj(null, null, "Number of vessels for type {0} grouped by length", "Number of vessels for type {0} grouped by length"));
		
		// These three contract-vessel titles follow the same BELOW, BETWEEN and ABOVE placeholder
		// scheme as the titles grouped by type.
		transKeyMap.put("NUMBER_OF_CONTRACT_VESSELS_BELOW_LENGTH_GROUPED_BY_FLAG", new TransObj(null, null, "Number of contract vessels below {0} grouped by flag", "Number of contract vessels below {0} grouped by flag"));
		transKeyMap.put("NUMBER_OF_CONTRACT_VESSELS_BETWEEN_LENGTH_GROUPED_BY_FLAG", new TransObj(null, null, "Number of contract vessels between {0} and {1} grouped by flag", "Number of contract vessels between {0} and {1} grouped by flag"));
		transKeyMap.put("NUMBER_OF_CONTRACT_VESSELS_ABOVE_LENGTH_GROUPED_BY_FLAG", new TransObj(null, null, "Number of contract vessels above {0} grouped by flag", "Number of contract vessels above {0} grouped by flag"));
		
		transKeyMap.put("NUMBER_OF_TRANSIT_VESSELS_BELOW_LENGTH_GROUPED_BY_FLAG", new TransObj(null, null, "Number of transient vessels below {0} grouped by flag", "Number of transient vessels below {0} grouped by flag"));
		transKeyMap.put("NUMBER_OF_TRANSIT_VESSELS_BETWEEN_LENGTH_GROUPED_BY_FLAG", new TransObj(null, null, "Number of transient vessels between {0} and {1} grouped by flag", "Number of transient vessels between {0} and {1} grouped by flag"));
		transKeyMap.put("NUMBER_OF_TRANSIT_VESSELS_ABOVE_LENGTH_GROUPED_BY_FLAG", new TransObj(null, null, "Number of transient vessels above {0} grouped by flag", "Number of transient vessels above {0} grouped by flag"));
		
		transKeyMap.put("NUMBER_OF_VESSELS_BELOW_LENGTH_FOR_TYPE_GROUPED_BY_FLAG", new TransObj(null, null, "Number of vessels below {0} for type {1} grouped by flag", "Number of vessels below {0} for type {1} grouped by flag"));
		// Three placeholders: {0} and {1} are the length bounds and {2} is the type. For example,
		// with 10, 15 and "Sailboat" it reads "Number of vessels between 10 and 15 for type
		// Sailboat grouped by flag".
		transKeyMap.put("NUMBER_OF_VESSELS_BETWEEN_LENGTH_FOR_TYPE_GROUPED_BY_FLAG", new TransObj(null, null, "Number of vessels between {0} and {1} for type {2} grouped by flag", "Number of vessels between {0} and {1} for type {2} grouped by flag"));
		transKeyMap.put("NUMBER_OF_VESSELS_ABOVE_LENGTH_FOR_TYPE_GROUPED_BY_FLAG", new TransObj(null, null, "Number of vessels above {0} for type {1} grouped by flag", "Number of vessels above {0} for type {1} grouped by flag"));
		
		// {0} is the country and {1} is the type, in that order in the English text.
		transKeyMap.put("NUMBER_OF_VESSELS_FOR_COUNTRY_AND_TYPE_GROUPED_BY_LENGTH", new TransObj(null, null, "Number of vessels for country {0} and type {1} grouped by length", "Number of vessels for country {0} and type {1} grouped by length"));
		
		//report programs
		transKeyMap.put("REPORT_PROGRAM_MARINA", new TransObj("Marina", "Marina"));
		// Report program names start with REPORT_PROGRAM_, beginning with "REPORT_PROGRAM_MARINA"
		// just above. They use the two-argument form with identical default text and description.
		transKeyMap.put("REPORT_PROGRAM_STATEMENTS_OF_ACCOUNTS", new TransObj("Statements of accounts", "Statements of accounts"));
		transKeyMap.put("REPORT_PROGRAM_MONEY_INTERESTS", new TransObj("Money interests", "Money interests"));
		transKeyMap.put("REPORT_PROGRAM_CONTROL", new TransObj("Control", "Control"));
		transKeyMap.put("REPORT_PROGRAM_BOATS", new TransObj("Boats", "Boats"));
		// "REPORT_PROGRAM_BOAT" and "REPORT_PROGRAM_BOATS" are separate keys for the singular and
		// plural names.
		transKeyMap.put("REPORT_PROGRAM_BOAT", new TransObj("Boat", "Boat"));
		transKeyMap.put("REPORT_PROGRAM_OWNER", new TransObj("Owner", "Owner"));
		transKeyMap.put("REPORT_PROGRAM_WORK_ORDER", new TransObj("Work order", "Work order"));
		transKeyMap.put("REPORT_PROGRAM_OFFER", new TransObj("Offer", "Offer"));
		transKeyMap.put("REPORT_PROGRAM_CONTRACTS", new TransObj("Contracts", "Contracts"));
		transKeyMap.put("REPORT_PROGRAM_STATISTICS", new TransObj("Statistics", "Statistics"));
		transKeyMap.put("REPORT_PROGRAM_BOOKING", new TransObj("Booking", "Booking"));
		transKeyMap.put("REPORT_PROGRAM_REGISTRATION", new TransObj("Registration", "Registration"));
		transKeyMap.put("REPORT_PROGRAM_RESERVATIONS", new TransObj("Reservations", "Reservations"));
		transKeyMap.put("REPORT_PROGRAM_GUESTS", new TransObj("Guests", "Guests"));
		transKeyMap.put("REPORT_PROGRAM_SERVER", new TransObj("Server", "Server"));
		transKeyMap.put("REPORT_PROGRAM_ORGANIZATION", new TransObj("Organization", "Organization"));
		transKeyMap.put("REPORT_PROGRAM_REGISTER_CLOSURE", new TransObj("Register closure", "Register closure"));
		// Last entry of the first fill step. The second step runs next, and any key it repeats
		// replaces the entry put here.
		transKeyMap.put("REPORT_PROGRAM_REGISTER", new TransObj("Register", "Register"));
	}
}
