/*
 * Builds a read-only lookup table from message keys to TransObj entries once, while the class
 * initializes, and offers it through three static readers. Three fill methods run in a fixed order
 * on one new HashMap, and each makes many put calls. Because Map.put overwrites, a key repeated in
 * a later step replaces the earlier entry. The finished map is wrapped as unmodifiable and kept in
 * one static final field, which is the only state the class holds. getMap returns that shared
 * view. getOldNameToTransKeyMap and getAllMappings walk it on every call and return new
 * collections that the caller owns.
 */
package si.galsavo.mm.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.StringPairMapKey;

/**
 * Static, unmodifiable map of translation keys to their default translations and descriptions.
 *
 * Static lookup table from message key to the TransObj that holds that key's texts. Map lookups
 * compare keys with equals, so a caller must use each key letter for letter and in the same case
 * as written here. Renaming a key also means changing every place that looks it up by the old
 * text.
 */
public class TransKeyMap {

	/**
	 * Built once, during class initialization, by the call on the right. The JVM runs that
	 * initializer under a lock and makes its result visible to every thread, so later reads need
	 * no synchronization as long as nothing writes to the map. Every public method reads only this
	 * field.
	 * Built once, when the class is initialized, by getTransKeyMap. If that call throws,
	 * TransKeyMap fails to initialize with ExceptionInInitializerError, and every later use of the
	 * class fails with NoClassDefFoundError.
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
		// The second step runs after the first. For any key both steps register, the object put
		// here replaces the first step's one, and this step's own entries can in turn be replaced
		// by the third step.
		fillMapSecondMethod(transKeyMap);
		// The third step runs last, so its object is the one kept on any key collision. A repeated
		// key raises no error, so search all three methods for a new key before adding it.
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
		// Every call returns the same object, so callers can keep the reference. Once class
		// initialization has finished, the field holds the fully filled map, so a caller outside
		// the class never sees a half-built one.
		return transKeyMap;
	}
	
	/**
	 * Maps each entry's old view id name and old name to its key; entries without both are left out.
	 */
	public static Map<StringPairMapKey, String> getOldNameToTransKeyMap() {
		// A new map is built on every call and belongs to the caller, so changing it does not
		// affect transKeyMap. Each call costs a full pass over transKeyMap, so a caller that needs
		// the result often can keep one copy.
		Map<StringPairMapKey, String> oldNameToTransKeyMap = new HashMap<>();
		// HashMap iteration order is unspecified. If two entries give pair keys that
		// StringPairMapKey treats as equal, the later put wins, so which translation key ends up
		// in the result depends on that order.
		for(Map.Entry<String, TransObj> entry : transKeyMap.entrySet()) {
			// The value is used without a null check. Every put in the three fill steps stores a
			// newly constructed TransObj, so no value reached here is null.
			TransObj transObj = entry.getValue();
			// Both getters must return non-null. An entry with only one of the two set is dropped
			// just like an entry with neither, so the result can hold far fewer entries than
			// transKeyMap.
			if(transObj.getOldViewId() != null && transObj.getOldName() != null) {
				// name() returns the enum constant exactly as declared, such as "PodrobnoLastnik",
				// whatever toString returns. For example, if the "GSM" entry returns
				// PodrobnoLastnik and "Label38" from its getters, this adds the pair
				// ("PodrobnoLastnik", "Label38") pointing to "GSM".
				oldNameToTransKeyMap.put(new StringPairMapKey(transObj.getOldViewId().name(), transObj.getOldName()), entry.getKey());
			}
		}
		// Returned as a plain, modifiable HashMap. The caller's edits stay local and never reach
		// transKeyMap.
		return oldNameToTransKeyMap;
	}
	
	/**
	 * Builds a new list on every call, one pair per key, which the caller may change without
	 * touching the map. Each pair takes the default translation as its first constructor argument
	 * and the key as its second. For example, "TELEFAX" gives ("Fax", "TELEFAX") and "VESSEL_NS"
	 * gives ("Boat", "VESSEL_NS").
	 */
	public static List<NameValueData> getAllMappings() {
		// A new list on every call. After the loop its size equals the number of keys in
		// transKeyMap, because each key adds exactly one pair.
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
		// Returned unsorted, with repeated names kept. The value part is unique because it comes
		// from the map's keys.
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
		// Key and default text are both "RFID", so a language that keeps the abbreviation can use
		// the default as it is. The second step's "RFID_SIGNAL_STRENGTH" and
		// "VESSEL_WITH_SAME_RFID_ALREADY_EXISTS" contain the same letters but are separate keys
		// with texts of their own.
		transKeyMap.put("RFID", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label50", "RFID", "Radio Frequency IDentification: a technology that uses electronic tags placed on objects"));
		// The short keys from "ASC" through "COS" are abbreviations. The default text is the
		// abbreviation itself, and the description spells out the long form.
		transKeyMap.put("ASC", new TransObj("Asc.", "Abbreviation for word ascending (like ascending order)"));
		// Pairs with "ASC" above. Both default texts end in a full stop that belongs to the
		// abbreviation, so a translation that drops it changes what the user sees.
		transKeyMap.put("DESC", new TransObj("Desc.", "Abbreviation for word descending (like descending order)"));
		// From here to the end of the abbreviation run, default text and key are mostly the same
		// letters. The description is the only place that says what the letters stand for, and a
		// translator needs it to choose a local form.
		transKeyMap.put("SVG", new TransObj("SVG", "Abbreviation for Scalable Vector Graphics"));
		transKeyMap.put("SQL", new TransObj("SQL", "Abbreviation for Structured Query Language"));
		// Per their descriptions, "TO", "CC" and "BCC" are email header labels. "TO" is a
		// different key from the preposition "TO_PR", even though both show "To".
		transKeyMap.put("TO", new TransObj("To", "Abbreviation for Receiver (email)"));
		// The default text is mixed case, "Cc", like "Bcc" below, while the keys are upper case.
		// Lookups always use the key's case, never the displayed case.
		transKeyMap.put("CC", new TransObj("Cc", "Abbreviation for Carbon Copy (email)"));
		transKeyMap.put("BCC", new TransObj("Bcc", "Abbreviation for Blind Carbon Copy (email)"));
		// Longer texts in the second step, such as "Paylink URL" under "PAYLINK_URL", repeat these
		// letters in their own strings. Changing this entry leaves them as they are.
		transKeyMap.put("URL", new TransObj("URL", "Abbreviation for Uniform Resource Locator"));
		// The third step's "CRM_QUERY" shows "CRM query" as a whole text of its own and does not
		// read this entry.
		transKeyMap.put("CRM", new TransObj("CRM", "Abbreviation for Customer relationship management"));
		// The third step's "SEND_SMS_ON_COMPLETE" spells the letters inside its own label. Each of
		// the two is translated separately.
		transKeyMap.put("SMS", new TransObj("SMS", "Abbreviation for Short Message Service"));
		transKeyMap.put("NVR", new TransObj("NVR", "Abbreviation for Network Video Recorder"));
		// Second-step keys such as "TOTAL_EXCL_GST" and "PRICE_INCL_GST_POS" carry the letters in
		// their own texts and are not built from this entry.
		transKeyMap.put("GST", new TransObj("GST", "Goods and services tax"));
		transKeyMap.put("CVV", new TransObj("CVV", "Abbreviation for Card Verification Value"));
		// Key, default text and abbreviation are the same three letters. The description alone
		// gives the meaning, which a translator needs because the local abbreviation may differ.
		transKeyMap.put("LOA", new TransObj("LOA", "Abbreviation for Length overall"));
		transKeyMap.put("HTML", new TransObj("HTML", "Abbreviation for Hypertext Markup Language"));
		transKeyMap.put("CSS", new TransObj("CSS", "Abbreviation for Cascading Style Sheets"));
		// Second-step keys ending in _POS, such as "TOTAL_PRICE_INCL_GST_POS", hold "POS" inside
		// their own complete texts and are not affected by a change here.
		transKeyMap.put("POS", new TransObj("POS", "Abbreviation for Point Of Sale"));
		transKeyMap.put("CCTV", new TransObj("CCTV", "Abbreviation for Closed Circuit TV"));
		transKeyMap.put("JS", new TransObj("JS", "Abbreviation for Java Script"));
		transKeyMap.put("BIC", new TransObj("BIC", "Abbreviation for Bank Identification Code"));
		transKeyMap.put("CEO", new TransObj("CEO", "Abbreviation for Chief executive officer"));
		// "COS" and "CSS" above are different keys made of similar letters. A lookup with the
		// wrong one returns a different entry rather than null, so a typo here goes unnoticed.
		transKeyMap.put("COS", new TransObj("COS", "Abbreviation for Cost of sale"));
		// The default text is the single letter "m". The key itself names no unit.
		transKeyMap.put("LENGTH_MEASURE_UNIT", new TransObj("m", "Abbreviation for basic length measurement unit (m or ft)"));
		//Adverb
		transKeyMap.put("OK_AD", new TransObj(OldViewIdType.Main, "Ok1", "OK", "OK adverb(all right; well enough; successfully; fine)"));
		// Adverb keys end in _AD, starting with "OK_AD" just above. The ResourceString entries in
		// this block carry names such as "MarinaYes" and "MarinaNo" as their second argument.
		transKeyMap.put("YES_AD", new TransObj(OldViewIdType.ResourceString, "MarinaYes", "Yes", "Yes adverb (used to express affirmation or assent or to mark the addition of something emphasizing and amplifying a previous statement)"));
		// Both "YES_AD" and "NO_AD" use OldViewIdType.ResourceString, each with its own string.
		// Their pairs therefore differ, and each maps back to its own key in
		// getOldNameToTransKeyMap.
		transKeyMap.put("NO_AD", new TransObj(OldViewIdType.ResourceString, "MarinaNo", "No", "No adverb (a negative used to express dissent, denial, or refusal, as in response to a question or request)"));
		// The key word is BACKWARD but the default text is "Back". OldViewIdType.fPomoli starts
		// with a lower-case letter and name() keeps it, so the first part of this entry's pair is
		// "fPomoli".
		transKeyMap.put("BACKWARD_AD", new TransObj(OldViewIdType.fPomoli, "btnBack", "Back", "Backward adverb (toward the back or rear.)"));
		// Same default text as the verb "FORWARD_V", but a separate key with a different
		// description, so the two can be translated differently.
		transKeyMap.put("FORWARD_AD", new TransObj("Forward", "Forward adverb (toward or at a place, point, or time in advance; onward;)"));
		// One of the few adverbs that carries an old pair, here FDokumentIskanje with "BitBtn1".
		// The two-argument adverbs around it pass no OldViewIdType at all.
		transKeyMap.put("TODAY_AD", new TransObj(OldViewIdType.FDokumentIskanje, "BitBtn1", "Today", "Today adverb (on this present day: I will do it today.)"));
		// Forms a pair of opposites with "LESS_AD" below. They are separate keys, so each can be
		// translated on its own.
		transKeyMap.put("MORE_AD", new TransObj("More", "More adverb (in or to a greater extent or degree)"));
		transKeyMap.put("LESS_AD", new TransObj("Less", "Less adverb (to a smaller extent, amount, or degree)"));
		// Complements "TODAY_AD". Its description fixes the meaning to the day before the present
		// day, so a translator does not pick a general word for the past.
		transKeyMap.put("YESTERDAY_AD", new TransObj("Yesterday", "Yesterday adverb (day before this present day)"));
		transKeyMap.put("NEXT_AD", new TransObj("Next", "Next adverb (following in the specified order)"));
		// "PREVIOUS_AD" and "NEXT_AD" are separate adverb keys. The noun key "PREVIOUS_PRICE_NS"
		// further on stores its whole text "Previous price" itself and does not combine this
		// adverb with another entry.
		transKeyMap.put("PREVIOUS_AD", new TransObj("Previous", "Previous adverb (existing or occurring before in time or order)"));
		//Pronoun
		transKeyMap.put("OTHER_P", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet5", "Other", "Other prounoun (Usually, others. other persons or things: others in the medical profession.)"));
		// Pronoun keys end in _P, as "OTHER_P" above and "ALL_P" here do.
		transKeyMap.put("ALL_P", new TransObj("All", "All prounoun (used to refer to the whole quantity or extent of a particular group or thing)"));
		//Preposition
		transKeyMap.put("IN_PR", new TransObj("In", "In preposition (used to indicate inclusion within or occurrence during a period or limit of time)"));
		// Preposition keys end in _PR, starting with "IN_PR" just above.
		transKeyMap.put("BELOW_PR", new TransObj("Below", "Below preposition (lower down than: below the knee.)"));
		// Opposite of "BELOW_PR" just above. The report titles later in this method use "below"
		// and "above" inside their own sentences and do not reuse these entries.
		transKeyMap.put("ABOVE_PR", new TransObj("Above", "Above preposition (in or to a higher place than; over: to fly above the clouds; the floor above ours.)"));
		// "TO_PR" and "FROM_PR" share the same OldViewIdType and differ only in their string,
		// "DBGrid1.Column.MEJA_DO" and "DBGrid1.Column.MEJA_OD".
		transKeyMap.put("TO_PR", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.MEJA_DO", "To", "To preposition (used for expressing limit of movement or extension: He grew to six feet.)"));
		transKeyMap.put("FROM_PR", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.MEJA_OD", "From", "From preposition (used to specify a starting point in an expression of limits: The number of stores will be increased from 25 to 30.)"));
		// Uses the two-argument form, unlike "TO_PR" and "FROM_PR" just above it, so no
		// OldViewIdType is passed for it.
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
		// Its old pair uses FSaldakonti, while "CLOSED_A_1PF" below uses PodatkiPlovila. The male
		// and female forms therefore differ in their pairs as well as in their keys.
		transKeyMap.put("CLOSED_A_1PM", new TransObj(OldViewIdType.FSaldakonti, "RBZaprti", "Closed", "Closed adjective, first person, plural, male"));
		transKeyMap.put("CLOSED_A_1PF", new TransObj(OldViewIdType.PodatkiPlovila, "ZaprteShiftF91", "Closed", "Closed adjective, first person, plural, female"));
		// The only ACTIVE adjective registered. Another person, number or gender would need a new
		// key with its own code after _A_.
		transKeyMap.put("ACTIVE_A_1SM", new TransObj(OldViewIdType.FSifrantiMain, "SifkontAKTIVEN", "Active", "Active adjective, first person, singular, male"));
		// The second step's "TEMPORARY_EXIT" stores "Temporary exit" as one text and is not built
		// from this adjective, so changing one leaves the other untouched.
		transKeyMap.put("TEMPORARY_A_1ST", new TransObj(OldViewIdType.PodatkiPlovila, "GroupBox10", "Temporary", "Temporary adjective, first person, singular, third"));
		// The adjective here and the verb "COMPLETE_V" further on both show "Complete" but are
		// separate keys, so a language that uses different words for them can translate each one.
		transKeyMap.put("COMPLETE_A_1ST", new TransObj(OldViewIdType.DlgDN, "DBGrid1.Column.COMPLETE", "Complete", "Complete adjective, first person, singular, third"));
		// Old pair: PodrobnoLastnik with "TabSheet1". "OPEN_A_1PM" also uses "TabSheet1", but with
		// ListDeNa, so the two pairs do not collide.
		transKeyMap.put("BASIC_A_1PM", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet1", "Basic", "Basic adjective, first person, plural, male"));
		transKeyMap.put("PERSONAL_A_1PM", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet2", "Personal", "Personal adjective, first person, plural, male"));
		transKeyMap.put("ADDITIONAL_A_1PM", new TransObj(OldViewIdType.PodrobnoPlovilo, "TabSheet2", "Additional", "Additional adjective, first person, plural, male"));
		transKeyMap.put("TECHNICAL_A_1PM", new TransObj(OldViewIdType.PodrobnoPlovilo, "TabSheet3", "Technical", "Technical adjective, first person, plural, male"));
		// Its opposite, "INVOICED_A_1ST", uses the code 1ST, not 1PM. The two differ in number and
		// gender as well as in meaning.
		transKeyMap.put("UNINVOICED_A_1PM", new TransObj(OldViewIdType.ListDeNa, "TabSheet2", "Uninvoiced", "Uninvoiced adjective, first person, plural, male"));
		transKeyMap.put("INTERNAL_A_1PM", new TransObj(OldViewIdType.ListDeNa, "TabSheet5", "Internal", "Internal adjective, first person, plural, male"));
		// Opposite of "INTERNAL_A_1PM" above, with the same code 1PM. It uses the two-argument
		// form, so no OldViewIdType is passed for it.
		transKeyMap.put("EXTERNAL_A_1PM", new TransObj("External", "External adjective, first person, plural, male"));
		// "RxDBGrid1.Column.VELJAVNA" contains dots but is a single string.
		// getOldNameToTransKeyMap uses it whole as the second part of the pair.
		transKeyMap.put("VALID_A_1SF", new TransObj(OldViewIdType.FBelezke, "RxDBGrid1.Column.VELJAVNA", "Valid", "Valid adjective, first person, singular, female"));
		transKeyMap.put("UNDEFINED_A_1SM", new TransObj(OldViewIdType.ResourceString, "MarinaMsg10", "Undefined", "Undefined adjective, first person, singular, male"));
		// Three keys with the same default "Cancelled" follow. Only the code after _A_ and the
		// description tell them apart.
		transKeyMap.put("CANCELLED_A_1PM", new TransObj("Cancelled", "Cancelled adjective, first person, plural, male"));
		transKeyMap.put("CANCELLED_A_1PF", new TransObj("Cancelled", "Cancelled adjective, first person, plural, female"));
		transKeyMap.put("CANCELLED_A_1SF", new TransObj("Cancelled", "Cancelled adjective, first person, singular, female"));
		// The adjective "Left" here and "RIGHT_A_1ST" below are direction words. The noun
		// "RIGHT_NS" further on shares the text "Right" but has a different meaning in its
		// description, and each gets its own translation.
		transKeyMap.put("LEFT_A_1ST", new TransObj("Left", "Left adjective, first person, singular, third"));
		transKeyMap.put("RIGHT_A_1ST", new TransObj("Right", "Right adjective, first person, singular, third"));
		transKeyMap.put("PRESENT_A_1ST", new TransObj("Present", "Present adjective, first person, singular, third"));
		transKeyMap.put("GENERAL_A_1ST", new TransObj("General", "General adjective, first person, singular, third"));
		transKeyMap.put("SECURE_A_1SM", new TransObj("Secure", "Secure adjective, first person, singular, male"));
		transKeyMap.put("RESIDENTIAL_A_1SM", new TransObj("Residential", "Residential adjective, first person, singular, male"));
		// Shares the text "Business" with the noun "BUSINESS_NS" further on. Adjective and noun
		// are separate keys, so a language can inflect them differently.
		transKeyMap.put("BUSINESS_A_1SM", new TransObj("Business", "Business adjective, first person, singular, male"));
		// "PERSONAL_A_1SM" is a different key from "PERSONAL_A_1PM" above, with the same default
		// text "Personal".
		transKeyMap.put("PERSONAL_A_1SM", new TransObj("Personal", "Personal adjective, first person, singular, male"));
		// Opposite of "PRESENT_A_1ST" above. Both use the code 1ST, so they agree in person,
		// number and gender.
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
		// The key starts with MAIN, and OldViewIdType.Main elsewhere is an enum constant. The two
		// only share letters; the adjective is looked up by this string key.
		transKeyMap.put("MAIN_A_1PM", new TransObj("Main", "Main adjective, first person, plural, male"));
		// Only the plural male form of "New" is registered. Phrases such as "New event" in the
		// second step are whole texts under their own keys.
		transKeyMap.put("NEW_A_1PM", new TransObj("New", "New adjective, first person, plural, male"));
		transKeyMap.put("COMPLETED_A_1PM", new TransObj("Completed", "Completed adjective, first person, plural, male"));
		transKeyMap.put("PERIODIC_A_1SF", new TransObj("Periodic", "Periodic adjective, first person, singular, female"));
		transKeyMap.put("DELETED_A_1PM", new TransObj("Deleted", "Deleted adjective, first person, plural, male"));
		// The period adjectives from "DAILY_A_1ST" to "YEARLY_A_1ST" all use the code 1ST. A
		// language that inflects them by gender gets only this one form of each word.
		transKeyMap.put("DAILY_A_1ST", new TransObj("Daily", "Daily adjective, first person, singular, third"));
		transKeyMap.put("WEEKLY_A_1ST", new TransObj("Weekly", "Weekly adjective, first person, singular, third"));
		transKeyMap.put("MONTHLY_A_1ST", new TransObj("Monthly", "Monthly adjective, first person, singular, third"));
		// Key and default text are matched exactly as spelled here, so a lookup must use this
		// spelling to find the entry.
		transKeyMap.put("QUATERLY_A_1ST", new TransObj("Quaterly", "Quaterly adjective, first person, singular, third"));
		transKeyMap.put("ANNUAL_A_1ST", new TransObj("Annual", "Annual adjective, first person, singular, third"));
		transKeyMap.put("TRIANNUAL_A_1ST", new TransObj("Triannual", "Triannual adjective, first person, singular, third"));
		// The key has an underscore where the text has a hyphen, "Half-yearly". Keys and texts
		// follow separate spelling rules.
		transKeyMap.put("HALF_YEARLY_A_1ST", new TransObj("Half-yearly", "Half-yearly adjective, first person, singular, third"));
		transKeyMap.put("YEARLY_A_1ST", new TransObj("Yearly", "Yearly adjective, first person, singular, third"));
		// The third step's "CUSTOM_FIELD" shows "Custom fieldname" as a text of its own and does
		// not use this adjective.
		transKeyMap.put("CUSTOM_A_1ST", new TransObj("Custom", "Custom adjective, first person, singular, third"));
		transKeyMap.put("UNCONFIRMED_A_1SF", new TransObj("Unconfirmed", "Unconfirmed adjective, first person, singular, female"));
		transKeyMap.put("REFUNDED_A_1ST", new TransObj("Refunded", "Refunded adjective, first person, singular, third"));
		transKeyMap.put("GROSS_A_1ST", new TransObj("Gross", "Gross adjective, first person, singular, third"));
		// The third step adds the opposite "UNOCCUPIED_A_1SM" with the same code 1SM. Being in
		// another method only matters if one of the two keys is ever repeated.
		transKeyMap.put("OCCUPIED_A_1SM", new TransObj("Occupied", "Occupied adjective, first person, singular, male"));
		transKeyMap.put("FINAL_A_1SM", new TransObj("Final", "Final adjective, first person, singular, male"));
		transKeyMap.put("UNCOMPLETED_A_1PM", new TransObj("Uncompleted", "Uncompleted adjective, first person, plural, male"));
		// The code 1PT, meaning "first person, plural, third", also appears, for example here and
		// in "DEPARTED_A_1PT" and "ISSUED_A_1PT".
		transKeyMap.put("RECEIVED_A_1PT", new TransObj("Received", "Received adjective, first person, plural, third"));
		transKeyMap.put("DEPARTED_A_1PT", new TransObj("Departed", "Departed adjective, first person, plural, third"));
		// A two-word text under one key. The key joins the words with an underscore before the _A_
		// code.
		transKeyMap.put("FULLY_CHARGED_A_1PT", new TransObj("Fully charged", "Fully charged adjective, first person, plural, third"));
		transKeyMap.put("EXPIRED_A_1SM", new TransObj("Expired", "Expired adjective, first person, singular, male"));
		transKeyMap.put("ISSUED_A_1PT", new TransObj("Issued", "Issued adjective, first person, plural, third"));
		transKeyMap.put("BLOCKED_A_1SM", new TransObj("Blocked", "Blocked adjective, first person, singular, male"));
		// Many second-step labels begin with the word "Mandatory" inside their own text. None of
		// them is built from this entry.
		transKeyMap.put("MANDATORY_A_1SM", new TransObj("Mandatory", "Mandatory adjective, first person, singular, male"));
		transKeyMap.put("DOMESTIC_A_1PM", new TransObj("Domestic", "Domestic adjective, first person, plural, male"));
		// Opposite of "DOMESTIC_A_1PM" above, with the same code 1PM. The second step's
		// "FOREIGN_CUSTOMER" stores "Foreign customer" as one text.
		transKeyMap.put("FOREIGN_A_1PM", new TransObj("Foreign", "Foreign adjective, first person, plural, male"));
		transKeyMap.put("APPLIED_A_1PM", new TransObj("Applied", "Applied adjective, first person, plural, male"));
		transKeyMap.put("UNAPPLIED_A_1PM", new TransObj("Unapplied", "Unapplied adjective, first person, plural, male"));
		transKeyMap.put("IGNORED_A_1PM", new TransObj("Ignored", "Ignored adjective, first person, plural, male"));
		transKeyMap.put("RECURRING_A_1ST", new TransObj("Recurring", "Recurring adjective, first person, singular, third"));
		transKeyMap.put("SENT_A_1PM", new TransObj("Sent", "Sent adjective, first person, plural, male"));
		transKeyMap.put("CREATED_A_1PT", new TransObj("Created", "Created adjective, first person, plural, third"));
		transKeyMap.put("CHECKED_A_1ST", new TransObj("Checked", "Checked adjective, first person, singular, third"));
		transKeyMap.put("UNCHECKED_A_1ST", new TransObj("Unchecked", "Unchecked adjective, first person, singular, third"));
		// Singular female, unlike "DAILY_A_1ST" and the other period adjectives, which use the
		// code 1ST.
		transKeyMap.put("HOURLY_A_1SF", new TransObj("Hourly", "Hourly adjective, first person, singular, female"));
		transKeyMap.put("RETURNED_A_1SF", new TransObj("Returned", "Returned adjective, first person, singular, female"));
		transKeyMap.put("APPROVED_A_1SF", new TransObj("Approved", "Approved adjective, first person, singular, female"));
		transKeyMap.put("RENEWED_A_1PF", new TransObj("Renewed", "Renewed adjective, first person, plural, female"));
		transKeyMap.put("UNSUBSCRIBED_A_1SM", new TransObj("Unsubscribed", "Unsubscribed adjective, first person, singular, male"));
		transKeyMap.put("EMPTY_A_1SM", new TransObj("Empty", "Empty adjective, first person, singular, male"));
		// The third step's "MARK_AS_DIRTY" and "DIRTY_ROOM_COLOR" each hold a full label
		// containing the word and do not read this entry.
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
		// Like "IGNORE_V" and "ABORT_V", it uses the ResourceString group with its own string, so
		// each of the three verbs maps back to its own key.
		transKeyMap.put("CANCEL_V", new TransObj(OldViewIdType.ResourceString, "MarinambCancel", "Cancel", "Cancel verb, 2nd person singular (to make void; revoke; annul: to cancel a reservation.)"));
		// The verb "CLOSE_V" and the adjective "CLOSED_A_1PM" differ in text as well as key.
		// "Close" names the action and "Closed" the state.
		transKeyMap.put("CLOSE_V", new TransObj(OldViewIdType.FPrintReport, "BZapri", "Close", "Close verb, 2nd person singular (to put (something) in a position to obstruct an entrance, opening, etc.; shut.)"));
		transKeyMap.put("ABORT_V", new TransObj(OldViewIdType.ResourceString, "MarinambAbort", "Abort", "Abort verb, 2nd person singular (to fail, cease, or stop at an early or premature stage.)"));
		// Its pair uses fPomoli with "btnSearch", while the noun "SEARCH_NS" uses ResourceString.
		// The verb and the noun therefore map back to different keys.
		transKeyMap.put("SEARCH_V", new TransObj(OldViewIdType.fPomoli, "btnSearch", "Search", "Search verb, 2nd person singular (to look at, read, or examine (a record, writing, collection, repository, etc.) for information: to search a property title;)"));
		transKeyMap.put("CONFIRM_V", new TransObj(OldViewIdType.fAlarm, "bConfirm", "Confirm", "Confirm verb, 2nd person singular (to acknowledge with definite assurance: Did the hotel confirm our room reservation?)"));
		transKeyMap.put("CLEAR_V", new TransObj(OldViewIdType.FSaldakonti, "BSprazni", "Clear", "Clear verb, 2nd person singular (to remove something: He cleared the whole table by pressing this button.)"));
		// The string "Title" also pairs with PodrobnoLastnik for "OWNER_NS" and with FPonudbe for
		// "OFFER_NP". Only the OldViewIdType part keeps those three pairs apart.
		transKeyMap.put("CHOOSE_V", new TransObj(OldViewIdType.fPomoliIzbrani, "Title", "Choose", "Choose verb, 2nd person singular (to select from a number of possibilities; pick by preference: She chose Sunday for her departure.)"));
		// Shares OldViewIdType.fAlarm with "CONFIRM_V". Sharing the type does no harm because the
		// strings differ.
		transKeyMap.put("REFRESH_V", new TransObj(OldViewIdType.fAlarm, "bRefresh", "Refresh", "Refresh verb, 2nd person singular (to read and write (the contents of dynamic storage) at intervals in order to avoid loss of data.)"));
		// FPorocila also supplies the pairs of "MOVE_V" and "DELETE_V" below, each with a
		// different string.
		transKeyMap.put("EDIT_V", new TransObj(OldViewIdType.FPorocila, "BPopravi", "Edit", "Edit verb, 2nd person singular (to revise or correct, as a manuscript.)"));
		transKeyMap.put("INSERT_V", new TransObj(OldViewIdType.FRooms, "Vnos1", "Insert", "Insert verb, 2nd person singular (to put or place in: to insert an entry in a table.)"));
		// Verbs without an OldViewIdType pass null for both of the first two arguments in this
		// stretch. From "RELEASE_V" on, the two-argument form is used instead.
		transKeyMap.put("UPLOAD_V", new TransObj(null, null, "Upload", "Upload verb, 2nd person singular (to transfer (software, data, character sets, etc.) from a smaller to a larger computer.)"));
		transKeyMap.put("FLIP_V", new TransObj(null, null, "Flip", "Flip verb, 2nd person singular (to turn over, especially with a short rapid gesture: to flip a vessel with a mouse click)"));
		// Third-step keys such as "CALCULATE_CRN" hold their own texts beginning with "Calculate".
		// They are not derived from this verb.
		transKeyMap.put("CALCULATE_V", new TransObj(null, null, "Calculate", "Calculate verb, 2nd person singular (to determine or ascertain by mathematical methods; compute: to calculate the velocity of light.)"));
		// The third step adds "SAVE_ALL_V" with "Save all" as a separate verb key, not as this
		// text with a word appended.
		transKeyMap.put("SAVE_V", new TransObj(OldViewIdType.FDokumentVnos, "Shrani1", "Save", "Save verb, 2nd person singular (to keep from being lost: to save the document.)"));
		transKeyMap.put("MOVE_V", new TransObj(OldViewIdType.FPorocila, "Premakni1", "Move", "Move verb, 2nd person singular (to pass from one place or position to another.)"));
		transKeyMap.put("DELETE_V", new TransObj(OldViewIdType.FPorocila, "BBrisi", "Delete", "Delete verb, 2nd person singular (to strike out or remove (something written or printed); cancel; erase; expunge)"));
		// Many second-step keys start with SHOW_, such as "SHOW_NOTES", and carry whole phrases.
		// They do not look up this verb.
		transKeyMap.put("SHOW_V", new TransObj(OldViewIdType.fPomoli, "rgVrsta", "Show", "Show verb, 2nd person singular (to cause or allow to be seen; exhibit; display)"));
		transKeyMap.put("RECEIVE_V", new TransObj(OldViewIdType.SprejemPlovila, "GroupBox2", "Receive", "Receive verb, 2nd person singular (to receive a vessel in marina)"));
		transKeyMap.put("REFUSE_V", new TransObj(null, null, "Refuse", "Refuse verb, 2nd person singular (to decline to accept (something offered))"));
		transKeyMap.put("PAY_V", new TransObj(null, null, "Pay", "Pay verb, 2nd person singular (to settle (a debt, obligation, etc.), as by transferring money or goods, or by doing something)"));
		// Opposite of "UPLOAD_V" above. Both pass null, null for the first two arguments.
		transKeyMap.put("DOWNLOAD_V", new TransObj(null, null, "Download", "Download verb, 2nd person singular (like: to download a file from server)"));
		transKeyMap.put("ADD_V", new TransObj(null, null, "Add", "Add verb, 2nd person singular (to add something)"));
		// The verb form. The nouns "INVOICE_NS" and "INVOICING_NS" further on share the stem but
		// are separate keys.
		transKeyMap.put("INVOICE_V", new TransObj(null, null, "Invoice", "Invoice verb, 2nd person singular (to prepare or submit an invoice)"));
		transKeyMap.put("COMPLETE_V", new TransObj(null, null, "Complete", "Complete verb, 2nd person singular (to complete something)"));
		transKeyMap.put("PRINT_V", new TransObj(null, null, "Print", "Print verb, 2nd person singular (to print something)"));
		transKeyMap.put("CREATE_V", new TransObj(null, null, "Create", "Create verb, 2nd person singular (to create something)"));
		// The nouns "EXPORT_NS" and "IMPORT_NS" further on show the same texts, "Export" and
		// "Import", under noun keys. The verb and noun forms are translated separately.
		transKeyMap.put("EXPORT_V", new TransObj(null, null, "Export", "Export verb, 2nd person singular (transfer data to somewhere)"));
		transKeyMap.put("IMPORT_V", new TransObj(null, null, "Import", "Import verb, 2nd person singular (transfer data into somewhere)"));
		transKeyMap.put("FINISH_V", new TransObj(null, null, "Finish", "Finish verb, 2nd person singular (bring (a task or activity) to an end)"));
		// The two-argument form starts here for verbs. Either form registers an entry in this map
		// in the same way, under the given key.
		transKeyMap.put("RELEASE_V", new TransObj("Release", "Release verb, 2nd person singular (allow to move, act, or flow freely)"));
		transKeyMap.put("OCCUPY_V", new TransObj("Occupy", "Occupy verb, 2nd person singular (fill or take up a space or time)"));
		transKeyMap.put("LOCK_V", new TransObj("Lock", "Lock verb, 2nd person singular (fasten or secure something with a lock)"));
		// Opposite of "LOCK_V" above. The third step's "ERROR_LOCKING_METER" and
		// "ERROR_UNLOCKING_METER" are whole sentences of their own.
		transKeyMap.put("UNLOCK_V", new TransObj("Unlock", "Unlock verb, 2nd person singular (undo the lock of something, typically with a key.)"));
		transKeyMap.put("REPLY_V", new TransObj("Reply", "Reply verb, 2nd person singular (write back in answer to someone)"));
		transKeyMap.put("ENABLE_V", new TransObj("Enable", "Enable verb, 2nd person singular (make it possible)"));
		transKeyMap.put("SEND_V", new TransObj("Send", "Send verb, 2nd person singular (cause to go or be taken to a particular destination)"));
		// Shares the text "Refund" with the noun "REFUND_NS" further down, and both share a stem
		// with the adjective "REFUNDED_A_1ST". All three are distinct keys.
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
		// The third step's "APPLY_TO" and "APPLY_TO_NORMAL_PRICES" are labels with their own texts
		// and do not use this verb.
		transKeyMap.put("APPLY_V", new TransObj("Apply", "Apply verb, 2nd person singular (make a formal application or request)"));
		transKeyMap.put("APPROVE_V", new TransObj("Approve", "Approve verb, 2nd person singular (officially agree to or accept as satisfactory)"));
		// The related noun "TERMINATION_NS" is a different word with its own key and singular and
		// plural entries.
		transKeyMap.put("TERMINATE_V", new TransObj("Terminate", "Terminate verb, 2nd person singular (bring to an end)"));
		// Shares the text "Access" with the noun "ACCESS_NS" further on. Only the key suffix
		// separates verb from noun.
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
		// The setting labels later in this method, such as "Vessel length if not inserted", hold
		// the word inside their own sentences and do not use this entry.
		transKeyMap.put("LENGTH_NS", new TransObj(OldViewIdType.Main, "Label4", "Length", "Length noun, singular (the longest extent of anything as measured from end to end: the length of a river.)"));
		transKeyMap.put("TOTAL_NS", new TransObj(OldViewIdType.fEisStoritve, "Panel10", "Total", "Total noun, singular (the total amount; sum; aggregate: a total of 200 EUR.)"));
		transKeyMap.put("WIDTH_NS", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.SIRINA", "Width", "Width noun, singular (extent from side to side; breadth; wideness.)"));
		// The string "Label10" recurs under other types, with SifSkl for "DURATION_NS",
		// FDokumentVnos for "QUANTITY_NS" and DlgVzorec for "DIFFERENCE_NS". All four pairs still
		// differ.
		transKeyMap.put("DRAUGHT_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label10", "Draught", "Draught noun, singular (The depth below the water line to the bottom of a vessel's hull.)"));
		transKeyMap.put("HEIGHT_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label9", "Height", "Height noun, singular (distance upward from a given level to a fixed point: the height from the ground to the first floor; the height of an animal at the shoulder.)"));
		transKeyMap.put("DEPTH_NS", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.GLOBINA", "Depth", "Depth noun, singular (a dimension taken through an object or body of material, usually downward from an upper surface)"));
		// "GridPlovila.Column.TEZA" is stored and compared as one string. The dots carry no
		// meaning in this class.
		transKeyMap.put("WEIGHT_NS", new TransObj(OldViewIdType.fPrintSql, "GridPlovila.Column.TEZA", "Weight", "Weight noun, singular (the amount or quantity of heaviness or mass; amount a thing weighs)"));
		transKeyMap.put("DESCRIPTION_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "DBGridVrstaKupca.Column.OPIS", "Description", "Description noun, singular (a statement, picture in words, or account that describes; descriptive representation.)"));
		transKeyMap.put("AVAILABILITY_NS", new TransObj(null, null, "Availability", "Availability noun, singular (something thath is easily obtainable and ready for use.)"));
		// Key, text and description keep the word "Saldo". "BALANCE_NS" further on is a separate
		// key with its own text.
		transKeyMap.put("SALDO_NS", new TransObj(OldViewIdType.fDatoteke, "adf_Saldo", "Saldo", "Saldo noun, singular (also known as balance - money)"));
		transKeyMap.put("EMAIL_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "Label20", "Email", "Email noun, singular (a message sent by e-mail: Send me an e-mail on the idea.)"));
		transKeyMap.put("TEXT_NS", new TransObj(OldViewIdType.FDokumentVnos, "BNoga", "Text", "Text noun, singular (the main body of matter in a manuscript, book, newspaper, etc., as distinguished from notes, appendixes, headings, illustrations, etc.)"));
		transKeyMap.put("USERNAME_NS", new TransObj(OldViewIdType.fDatoteke, "adf_username", "Username", "Username noun, singular (a unique sequence of characters used to identify a user and allow access to a computer system, computer network, or online account.)"));
		// Both "USERNAME_NS" and "PASSWORD_NS" use fDatoteke with different strings, so each maps
		// back to its own key.
		transKeyMap.put("PASSWORD_NS", new TransObj(OldViewIdType.fDatoteke, "adf_password", "Password", "Password noun, singular (a secret word or expression used by authorized persons to prove their right to access, information, etc.)"));
		// The default text is upper case, "ID", while the description writes "Id". getAllMappings
		// reports the default text as the name.
		transKeyMap.put("ID_NS", new TransObj(OldViewIdType.FSifranti, "DBGrid1.Column.CTRL", "ID", "Id noun, singular (abbreviation for identification)"));
		transKeyMap.put("PLANNING_NS", new TransObj(null, null, "Planning", "Planning noun, singular (the act or process of making a plan or plans)"));
		transKeyMap.put("START_NS", new TransObj(OldViewIdType.ResourceString, "MServis86", "Start", "Start noun, singular (to begin or set out, as on a journey or activity)"));
		transKeyMap.put("END_NS", new TransObj(OldViewIdType.ResourceString, "MServis87", "End", "End noun, singular (termination; conclusion)"));
		transKeyMap.put("DURATION_NS", new TransObj(OldViewIdType.SifSkl, "Label10", "Duration", "Duration noun, singular (continuance in time)"));
		transKeyMap.put("REGISTRATION_NS", new TransObj(OldViewIdType.Main, "Registration1", "Registration", "Registration noun, singular (the act of registering)"));
		// The plural "STATUS_NP" further on is "Statuses", stored there in full.
		transKeyMap.put("STATUS_NS", new TransObj(OldViewIdType.FDokumentVnos, "Label5", "Status", "Status noun, singular (state or condition)"));
		// "DBGrid3.Column.5" ends in a digit. Like the other strings, it is matched whole.
		transKeyMap.put("MATURITY_NS", new TransObj(OldViewIdType.FSaldakonti, "DBGrid3.Column.5", "Maturity", "Maturity noun, singular (the date upon which a bill of exchange, bond, note, etc, becomes due for repayment)"));
		// The string "TabSheet4" pairs with PodrobnoLastnik, as "TabSheet5" does for "OTHER_P".
		// Different strings under one type keep the pairs apart.
		transKeyMap.put("BUSINESS_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet4", "Business", "Business noun, singular (the purchase and sale of goods in an attempt to make a profit)"));
		transKeyMap.put("HISTORY_NS", new TransObj(OldViewIdType.FSaldakonti, "Zgodovina2", "History", "History noun, singular (the aggregate of past events.)"));
		transKeyMap.put("MANUFACTURER_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label16", "Manufacturer", "Manufacturer noun, singular (a person, group, or company that manufactures)"));
		transKeyMap.put("BOOKING_NS", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label29", "Booking", "Booking noun, singular (a contract, engagement, or scheduled performance of a professional entertainer)"));
		transKeyMap.put("HELP_NS", new TransObj(OldViewIdType.ResourceString, "MarinambHelp", "Help", "Help noun, singular (the act of helping, or being helped, or a person or thing that helps)"));
		// The string "MServis9" comes from the ResourceString group, like "MServis72" and
		// "MServis86" further on.
		transKeyMap.put("REVERSAL_NS", new TransObj(OldViewIdType.ResourceString, "MServis9", "Reversal", "Reversal noun, singular (storno)"));
		// Old pair: DlgDN with "Label2". FEmailForm uses "Label2" for "MESSAGE_NS" and
		// MoznostiStoritev uses it for "ROTATION_NS", so the differing types keep the three pairs
		// apart.
		transKeyMap.put("CLOSURE_NS", new TransObj(OldViewIdType.DlgDN, "Label2", "Closure", "Closure noun, singular (the act of closing; the state of being closed)"));
		transKeyMap.put("PROFIT_NS", new TransObj(OldViewIdType.DlgDN, "LProfit", "Profit", "Profit noun, singular (pecuniary gain resulting from the employment of capital in any transaction)"));
		transKeyMap.put("PAYMENT_NS", new TransObj(OldViewIdType.FSaldakontiVnos, "RBP", "Payment", "Payment noun, singular (something that is paid; an amount paid)"));
		// "PAYMENT_NS" uses the four-argument form, while its plural here uses the two-argument
		// form. The singular and plural of one word do not have to use the same form.
		transKeyMap.put("PAYMENT_NP", new TransObj("Payments", "Payments noun, plural (plural form of payment noun)"));
		// The description is only "Amount noun, singular", with no explanation in brackets, unlike
		// most nouns around it.
		transKeyMap.put("AMOUNT_NS", new TransObj("Amount", "Amount noun, singular"));
		// "AMOUNT_NS" and "AMOUNT_NP" both show "Amount". Only the key and description tell them
		// apart.
		transKeyMap.put("AMOUNT_NP", new TransObj(OldViewIdType.FSaldakonti, "SpeedButton13", "Amount", "Amount noun, plural (the sum total of two or more quantities or sums; aggregate.)"));
		// A plural key whose text is "Thousand". No "THOUSAND_NS" is registered.
		transKeyMap.put("THOUSAND_NP", new TransObj(null, null, "Thousand", "Thousand noun, plural (a cardinal number, 10 times 100.)"));
		// The key has SETTING with no final S, while its text is "Settings". The setting labels
		// further on start with SETTING_ and are unrelated to this key.
		transKeyMap.put("SETTING_NP", new TransObj(OldViewIdType.FSifrantiMain, "Nastavitve1", "Settings", "Setting noun, plural (set of parameters that need to be set for proper program execution)"));
		transKeyMap.put("STATISTICS_NP", new TransObj(null, null, "Statistics", "Statistics noun, plural (the numerical facts or data themselves.)"));
		// A plural key that shows "Fuel" with no s. The plural text is whatever is written here;
		// it is not formed from a singular.
		transKeyMap.put("FUEL_NP", new TransObj(OldViewIdType.PodrobnoPlovilo, "Label8", "Fuel", "Fuel noun, plural (combustible matter used to maintain fire in order to create heat or power)"));
		transKeyMap.put("FINANCE_NP", new TransObj(OldViewIdType.PodatkiLastnika, "Finance1", "Finance", "Finance noun, plural (the management of revenues)"));
		// The text "Costs" is plural, and no "COST_NS" is registered. "PLANNED_COST_NS" and
		// "ACTUAL_COST_NS" further on are compound keys of their own.
		transKeyMap.put("COST_NP", new TransObj(OldViewIdType.DlgDN, "LStroski", "Costs", "Cost noun, plural (the price paid to acquire, produce, accomplish, or maintain anything)"));
		transKeyMap.put("INCOME_NS", new TransObj(OldViewIdType.Eis, "Prilivi1", "Income", "Income noun, singular (the monetary payment received for goods or services, or from other sources, as rents or investments.)"));
		transKeyMap.put("OUTGOING_NP", new TransObj(null, null, "Outgoings", "Outgoing noun, plural (plural form of outgoing noun)"));
		transKeyMap.put("INFORMATION_NS", new TransObj(OldViewIdType.ResourceString, "MarinaDlgInf", "Information", "Information noun, singular (knowledge communicated or received concerning a particular fact or circumstance; news: information concerning a crime.)"));
		// The singular and plural keys for information both show "Information".
		transKeyMap.put("INFORMATION_NP", new TransObj(null, null, "Information", "Information noun, plural (plural form of information noun)"));
		// Its plural "USER_NP" is added much later in this method. Where an entry sits has no
		// effect on lookups.
		transKeyMap.put("USER_NS", new TransObj(OldViewIdType.FDokumentVnos, "Label18", "User", "User noun, singular (a person or thing that uses.)"));
		transKeyMap.put("CONTROL_NS", new TransObj(OldViewIdType.PodatkiPlovila, "Dogodki1", "Control", "Control noun, singular (the act or power of controlling; regulation; domination or command: Who's in control here?)"));
		transKeyMap.put("ERROR_NS", new TransObj(OldViewIdType.ResourceString, "MarinaDlgErr", "Error", "Error noun, singular (a deviation from accuracy or correctness)"));
		// Third-step keys that start with ERROR_ are whole messages and do not combine with these
		// nouns.
		transKeyMap.put("ERROR_NP", new TransObj("Errors", "Error noun, plural (plural form of error noun)"));
		transKeyMap.put("WARNING_NS", new TransObj(OldViewIdType.ResourceString, "MarinaDlgWrn", "Warning", "Warning noun, singular (something that serves to warn, give notice, or caution)"));
		transKeyMap.put("PAGE_NS", new TransObj(null, null, "Page", "Page noun, singular (one side of a leaf of something printed or written, as a book or website.)"));
		transKeyMap.put("DATE_NS", new TransObj(OldViewIdType.ResourceString, "MServis70", "Date", "Date noun, singular (a particular month, day, and year at which some event happened or will happen)"));
		transKeyMap.put("ACTION_NS", new TransObj(null, null, "Action", "Action noun, singular (the process or state of acting or of being active: The machine is not in action now.)"));
		// The time units from minute to year are registered in singular and plural pairs below.
		// All singulars except "WEEK_NS" carry an FSifrantiMain pair, and all plurals except
		// "DAY_NP" pass null, null.
		transKeyMap.put("MINUTE_NS", new TransObj(OldViewIdType.FSifrantiMain, "TecajMINUTA", "Minute", "Minute noun, singular (1/60 of an hour)"));
		transKeyMap.put("MINUTE_NP", new TransObj(null, null, "Minutes", "Minute noun, plural (plural form of minute noun)"));
		transKeyMap.put("HOUR_NS", new TransObj(OldViewIdType.FSifrantiMain, "TecajURA", "Hour", "Hour noun, singular (a period of time equal to one twenty-fourth of a mean solar or civil day and equivalent to 60 minutes)"));
		transKeyMap.put("HOUR_NP", new TransObj(null, null, "Hours", "Hour noun, plural (plural form of hour noun)"));
		// Unlike the other time-unit singulars around it, its old pair uses fNajaveKoledar rather
		// than FSifrantiMain.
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
		// The plural has its own pair under OldViewIdType.Eis, separate from the singular's
		// PodatkiPlovila pair, so both map back in getOldNameToTransKeyMap.
		transKeyMap.put("CONTRACT_NP", new TransObj(OldViewIdType.Eis, "dxDBGrid1.Column.pogodba", "Contracts", "Contract noun, plural (plural form of contract noun)"));
		// The report-title keys later in this method contain TRANSIT in their key text. They do
		// not refer to this entry.
		transKeyMap.put("TRANSIT_NS", new TransObj(OldViewIdType.fPomoliMorje, "pnlTransit2", "Transit", "Transit noun, singular (the act or fact of passing across or through; passage from one place to another.)"));
		transKeyMap.put("RESERVATION_NS", new TransObj(OldViewIdType.PodatkiPlovila, "Rezervacija1", "Reservation", "Reservation noun, singular (an arrangement to secure accommodations at a restaurant or hotel, on a boat or plane, etc.)"));
		transKeyMap.put("RESERVATION_NP", new TransObj(OldViewIdType.PodatkiPlovila, "Rezervacije1", "Reservations", "Reservation noun, plural (plural form of reservation noun)"));
		transKeyMap.put("VIEW_NS", new TransObj(null, null, "View", "View noun, singular (an instance of seeing or beholding; visual inspection.)"));
		// A separate key from "TOTAL_NS", with a different text. The two are translated
		// independently.
		transKeyMap.put("SUM_NS", new TransObj(null, null, "Sum", "Sum noun, singular (the aggregate of two or more numbers, magnitudes, quantities, or particulars as determined by or as if by the mathematical process of addition.)"));
		transKeyMap.put("AREA_NS", new TransObj(null, null, "Area", "Area noun, singular (any particular extent of space or surface; part: the dark areas in the painting; the dusty area of the room.)"));
		// The plural uses the two-argument form, while the singular above passes null, null.
		transKeyMap.put("AREA_NP", new TransObj("Areas", "Area noun, plural (plural form of area noun)"));
		// Its plural, "CATEGORY_NP" with "Categories", is added far below in the two-argument run.
		transKeyMap.put("CATEGORY_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnmodelKategorija", "Category", "Category noun, singular (any general or comprehensive division; a class)"));
		transKeyMap.put("EXIT_NS", new TransObj(OldViewIdType.FSifranti, "Izhod1", "Exit", "Exit noun, singular (a way or passage out: Please leave the theater by the nearest exit.)"));
		transKeyMap.put("TYPE_NS", new TransObj(OldViewIdType.FSifrantiMain, "s_kljuciTIP", "Type", "Type noun, singular (a number of things or persons sharing a particular characteristic, or set of characteristics, that causes them to be regarded as a group)"));
		// Report titles later in this method end in "grouped by flag" within their own text and do
		// not use this entry.
		transKeyMap.put("FLAG_NS", new TransObj(OldViewIdType.Main, "Label5", "Flag", "Flag noun, singular (a piece of cloth, varying in size, shape, color, and design, usually attached at one edge to a staff or cord, and used as the symbol of a nation, state, or organization, as a means of signaling)"));
		// The key says VESSEL but the default text is "Boat", and "VESSEL_NP" gives "Boats". Code
		// must look these up by the key, not by the displayed word.
		transKeyMap.put("VESSEL_NS", new TransObj(OldViewIdType.FDokumentVnos, "LPlovilo", "Boat", "Boat noun, singular (a craft for traveling on water, now usually one larger than an ordinary rowboat; a ship or boat.)"));
		transKeyMap.put("VESSEL_NP", new TransObj(OldViewIdType.PodatkiPlovila, "Podatki1", "Boats", "Boat noun, plural (plural form of boat noun)"));
		transKeyMap.put("OWNER_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "Title", "Owner", "Owner noun, singular (a person who owns; possessor; proprietor.)"));
		transKeyMap.put("OWNER_NP", new TransObj(OldViewIdType.fPrintSql, "LKupci", "Owners", "Owner noun, plural (plural form of owner noun)"));
		transKeyMap.put("BERTH_NS", new TransObj(OldViewIdType.Main, "Label11", "Berth", "Berth noun, singular (Nautical: the space allotted to a vessel at anchor or at a wharf.)"));
		// Second-step texts such as "Add berths" contain the word inside whole phrases. None of
		// them is built from these nouns.
		transKeyMap.put("BERTH_NP", new TransObj(OldViewIdType.FSifrantiMain, "Privezi1", "Berths", "Berth noun, plural (plural form of berth noun)"));
		transKeyMap.put("FILE_NS", new TransObj(OldViewIdType.FSifrantiMain, "print_dokDATOTEKA", "File", "File noun, singular (Computers. a collection of related data or program records stored on some input/output or auxiliary storage medium: This program's main purpose is to update the customer master file.)"));
		transKeyMap.put("AUTHOR_NS", new TransObj(OldViewIdType.fDatoteke, "lblAvtor_prevod", "Author", "Author noun, singular (the maker of anything; creator; originator: the author of a new tax plan.)"));
		transKeyMap.put("COMMENT_NS", new TransObj(OldViewIdType.FDokumentVnos, "lComment", "Comment", "Comment noun, singular (a remark, observation, or criticism: a comment about the weather.)"));
		transKeyMap.put("COMMENT_NP", new TransObj(null, null, "Comments", "Comment noun, plural (plural form of comment noun)"));
		transKeyMap.put("NUMBER_NS", new TransObj(OldViewIdType.ResourceString, "MServis72", "Number", "Number noun, singular (a numeral or group of numerals.)"));
		transKeyMap.put("LOCATION_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnprivezOBJEKT", "Location", "Location noun, singular (a place of settlement, activity, or residence: This town is a good location for a young doctor.)"));
		transKeyMap.put("NAME_NS", new TransObj(OldViewIdType.Main, "Label7", "Name", "Name noun, singular (a word or a combination of words by which a person, place, or thing, a body or class, or any object of thought is designated, called, or known.)"));
		// Both "NAME_NS" and "SURNAME_NS" pair with OldViewIdType.Main. The third step's
		// "LAST_NAME" shows "Last name" and is a different key from this one.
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
		// Old pair: FSifrantiMain with "m_nnstomarNGRUPA". Its plural "GROUP_NP" comes much later
		// and passes null, null.
		transKeyMap.put("GROUP_NS", new TransObj(OldViewIdType.FSifrantiMain, "m_nnstomarNGRUPA", "Group", "Group noun, singular (any collection or assemblage of persons or things; cluster; aggregation: a group of protesters; a remarkable group of paintings.)"));
		transKeyMap.put("TITLE_NS", new TransObj(OldViewIdType.ResourceString, "xPopupNaslov", "Title", "Title noun, singular (the distinguishing name of a book, poem, picture, website or the like.)"));
		transKeyMap.put("TITLE_NP", new TransObj("Titles", "Title noun, plural (plural form of title noun)"));
		transKeyMap.put("COMMUNICATION_NS", new TransObj(OldViewIdType.PodrobnoLastnik, "TabSheet3", "Communication", "Communication noun, singular (the act or process of communicating; fact of being communicated.)"));
		transKeyMap.put("LANGUAGE_NS", new TransObj(OldViewIdType.FNastavitve, "DBGrid2.Column.JEZIK", "Language", "Language noun, singular (communication by voice in the distinctively human manner, using arbitrary sounds in conventional ways with conventional meanings; speech.)"));
		// The language-name keys later in this method, such as "ENGLISH_LANGUAGE", are separate
		// entries and do not include this noun.
		transKeyMap.put("LANGUAGE_NP", new TransObj("Languages", "Language noun, plural (plural form of language noun)"));
		// The noun suffix applies even to a two-letter word, so the lookup key is "PC_NS", not
		// "PC".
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
		// The plural "STATE_NP" follows with "States". Settings and alarm texts use the word
		// inside their own sentences, not through this entry.
		transKeyMap.put("STATE_NS", new TransObj(null, null, "State", "State noun, sinuglar (a nation or territory considered as an organized political community under one government)"));
		transKeyMap.put("STATE_NP", new TransObj("States", "State noun, plural (plural form of state noun)"));
		transKeyMap.put("PRODUCTION_NS", new TransObj(null, null, "Production", "Production noun, sinuglar (production version of the program)"));
		// "TEST_NS" carries an old pair under Main, while "PRODUCTION_NS" just above passes none.
		// Only "TEST_NS" can appear in getOldNameToTransKeyMap.
		transKeyMap.put("TEST_NS", new TransObj(OldViewIdType.Main, "est1", "Test", "Test noun, sinuglar (test version of the program)"));
		transKeyMap.put("CONDITION_NS", new TransObj(null, null, "Condition", "Condition noun, sinuglar (a particular mode of being of a person or thing)"));
		transKeyMap.put("PHOTO_NS", new TransObj(null, null, "Photo", "Photo noun, sinuglar (photograph)"));
		transKeyMap.put("PHOTO_NP", new TransObj(null, null, "Photos", "Photo noun, plural (plural form of photo noun)"));
		transKeyMap.put("MESSAGE_NS", new TransObj(OldViewIdType.FEmailForm, "Label2", "Message", "Message noun, sinuglar (a communication containing some information)"));
		transKeyMap.put("INVOICE_NS", new TransObj(OldViewIdType.DlgDN, "Label16", "Invoice", "Invoice noun, sinuglar (an itemized bill for goods sold or services provided, containing individual prices)"));
		transKeyMap.put("INVOICE_NP", new TransObj(OldViewIdType.Main, "tsRacuni", "Invoices", "Invoice noun, plural (plural form of invoice noun)"));
		transKeyMap.put("QUANTITY_NS", new TransObj(OldViewIdType.FDokumentVnos, "Label10", "Quantity", "Quantity noun, sinuglar (a particular or indefinite amount of anything)"));
		// Several price keys follow, such as "PREVIOUS_PRICE_NS", "PRICE_NP" and "SALE_PRICE_NS".
		// Each has a complete text of its own and is not built from "Price".
		transKeyMap.put("PRICE_NS", new TransObj(OldViewIdType.DlgDN, "DBGrid1.Column.4", "Price", "Price noun, sinuglar (the sum or amount of money or its equivalent for which anything is bought, sold, or offered for sale)"));
		// A two-word noun under one key. The third step adds "PREVIOUS_PRICE_EXCL_GST_NS" with a
		// shorter text of its own.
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
		// The plural "PEDESTAL_NP" is registered in the third step, not here.
		transKeyMap.put("PEDESTAL_NS", new TransObj(OldViewIdType.fPrintSql, "GridPlovila.Column.PODSTAVEK", "Pedestal", "Pedestal noun, sinuglar (a supporting structure or piece; base)"));
		transKeyMap.put("ENGINE_NS", new TransObj(null, null, "Engine", "Engine noun, singular (a machine for converting thermal energy into mechanical energy or power to produce force and motion)"));
		transKeyMap.put("COMMISSION_NS", new TransObj(OldViewIdType.FSifrantiMain, "nnCardsPROVIZIJA", "Commission", "Commission noun, singular (an authoritative order, charge, or direction)"));
		transKeyMap.put("QUESTION_NS", new TransObj(null, null, "Question", "Question noun, singular (a sentence in an interrogative form, addressed to someone in order to get information in reply)"));
		transKeyMap.put("QUESTION_NP", new TransObj(null, null, "Questions", "Question noun, plural (plural form of question noun)"));
		transKeyMap.put("ORDER_NP", new TransObj(OldViewIdType.Main, "tsNarocila", "Orders", "Order noun, plural (plural form of order noun)"));
		transKeyMap.put("TRANSFER_NS", new TransObj("Transfer", "Transfer noun, singular (an act of moving something or someone to another place,)"));
		// Here the singular uses the two-argument form and the plural carries an old pair under
		// Main, the reverse of "PAYMENT_NS" and "PAYMENT_NP".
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
		// The singular "OFFER_NS" uses ResourceString and the plural uses FPonudbe with "Title",
		// so each maps back to its own key.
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
		// A plain noun under DEFAULT_NS. Second-step keys that begin with DEFAULT_, such as
		// "DEFAULT_PAYMENT_TYPE", are labels with texts of their own.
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
		// Pairs with "NONARRIVAL_NS" just above. Neither has a plural key.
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
		// The key joins its words without underscores, and its description is the same as its
		// default text rather than a grammar note. Look it up as "STCENTRE_NS".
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
		// The plural of "EMAIL_NS", registered far from it. The singular carries a PodrobnoLastnik
		// pair; the plural carries none.
		transKeyMap.put("EMAIL_NP", new TransObj(null, null, "Emails", "Email noun, plural (plural form of email noun)"));
		transKeyMap.put("ATTACHMENT_NS", new TransObj(null, null, "Attachment", "Attachment noun, singular (something attached, as a document added to a letter.)"));
		transKeyMap.put("ATTACHMENT_NP", new TransObj(null, null, "Attachments", "Attachment noun, plural (plural form of attachment noun)"));
		transKeyMap.put("MODULE_NS", new TransObj(null, null, "Module", "Module noun, singular (a separable component, frequently one that is interchangeable with others)"));
		transKeyMap.put("MODULE_NP", new TransObj(null, null, "Modules", "Module noun, plural (plural form of module noun)"));
		transKeyMap.put("LOG_NS", new TransObj(null, null, "Log", "Log noun, singular (any of various records, made in rough or finished form)"));
		transKeyMap.put("SECTION_NS", new TransObj(null, null, "Section", "Section noun, singular (a distinct part or subdivision of anything)"));
		transKeyMap.put("SECTION_NP", new TransObj(null, null, "Sections", "Section noun, plural (plural form of section noun)"));
		transKeyMap.put("COMPANY_NS", new TransObj(null, null, "Company", "Company noun, singular (a number of individuals assembled or associated together; group of people)"));
		transKeyMap.put("COMPANY_NP", new TransObj(null, null, "Companies", "Company noun, plural (plural form of company noun)"));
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
		// Only the singular is registered here. Second- and third-step keys such as
		// "CASH_FLOW_OVERVIEW" hold the word in their own texts.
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
		// The second step's "DECK_LENGTH" holds "Deck length" as its own text and does not use
		// this noun.
		transKeyMap.put("DECK_NS", new TransObj(null, null, "Deck", "Deck noun, singular (a floor of a ship)"));
		transKeyMap.put("QUESTIONNAIRE_NS", new TransObj(null, null, "Questionnaire", "Questionnaire noun, singular (a set of printed or written questions with a choice of answers)"));
		transKeyMap.put("WEATHER_NS", new TransObj(null, null, "Weather", "Weather noun, singular (the state of the atmosphere at a particular place and time)"));
		transKeyMap.put("TEMPERATURE_NS", new TransObj(null, null, "Temperature", "Temperature noun, singular (the degree or intensity of heat present in a substance or object)"));
		transKeyMap.put("PRECIPITATION_NS", new TransObj(null, null, "Precipitation", "Precipitation noun, singular (rain, snow, sleet, or hail that falls to or condenses on the ground)"));
		// The plural of "QUESTIONNAIRE_NS", registered shortly after it with unrelated entries in
		// between. That has no effect on lookups.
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
		// The plural uses the two-argument form, while the singular above passes null, null. Both
		// forms register the key in the same way.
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
		// The port noun shares no entry with "SETTING_EMAIL_SMTP_PORT" or the third step's port
		// labels. Each holds its own text.
		transKeyMap.put("PORT_NS", new TransObj(null, null, "Port", "Port noun, singular (a socket in a computer network into which a device can be plugged)"));
		transKeyMap.put("PORT_NP", new TransObj(null, null, "Ports", "Port noun, plural (plural form of port noun)"));
		transKeyMap.put("VIDEO_NS", new TransObj(null, null, "Video", "Video noun, singular (the recording, reproducing, or broadcasting of moving visual images)"));
		transKeyMap.put("CHANNEL_NS", new TransObj(null, null, "Channel", "Channel noun, singular (a band of frequencies used in radio and television transmission)"));
		transKeyMap.put("CHANNEL_NP", new TransObj(null, null, "Channels", "Channel noun, plural (plural form of channel noun)"));
		transKeyMap.put("PRESET_NS", new TransObj(null, null, "Preset", "Preset noun, singular (set or adjust (a value that controls the operation of a device) in advance of its use)"));
		transKeyMap.put("PRESET_NP", new TransObj(null, null, "Presets", "Preset noun, plural (plural form of preset noun)"));
		transKeyMap.put("AVERAGE_NS", new TransObj(null, null, "Average", "Average noun, singular (a number expressing the central or typical value in a set of data)"));
		transKeyMap.put("REALISATION_NS", new TransObj(null, null, "Realisation", "Realisation noun, singular (the achievement of something desired or anticipated)"));
		// The weekday keys from "MONDAY_NS" to "SUNDAY_NS" have only singular forms, and each
		// description repeats the day name in brackets.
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
		// Shares the text "Import" with the verb "IMPORT_V". Only the suffix and description
		// separate them.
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
		// Shares the text "Deposit" with the verb "DEPOSIT_V". The noun and verb keys can be
		// translated differently.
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
		// Plural only; no "DEFERRAL_NS" is registered here.
		transKeyMap.put("DEFERRAL_NP", new TransObj("Deferrals", "Deferral noun, plural (plural form of deferral noun)"));
		transKeyMap.put("BATCH_NS", new TransObj("Batch", "Batch noun, singular (a quantity or consignment of goods produced at one time)"));
		transKeyMap.put("DEBTOR_NS", new TransObj("Debtor", "Debtor noun, singular (a person, country, or organization that owes money)"));
		transKeyMap.put("DEBTOR_NP", new TransObj("Debtors", "Debtor noun, plural (plural form of debtor noun)"));
		transKeyMap.put("REPAYMENT_NS", new TransObj("Repayment", "Repayment noun, singular (an amount of money paid back)"));
		transKeyMap.put("REPAYMENT_NP", new TransObj("Repayments", "Repayment noun, plural (plural form of repayment noun)"));
		// The third step's "LIFT_OPERATION" also shows "Lift", with a crane-operation description.
		// It is a different key with its own translation.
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
		// Holds its own full text rather than joining "Exchange" with "RATE_NS". Second-step
		// messages such as "EXCHANGE_RATE_FOR_CURRENT_DATE_IS_UNDEFINED" are separate keys.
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
		transKeyMap.put("ASSET_NAME_NP", new TransObj("Asset names", "Asset name noun, plural (plural form of asset name)"));
		transKeyMap.put("TEXT_COLOR_NS", new TransObj("Text color", "Text color noun, singular (text color)"));
		transKeyMap.put("TEXT_COLOR_NP", new TransObj("Text colors", "Text color noun, plural (plural form of text color)"));
		// A three-word key. The plural on the next line adds the ending only to the last word, as
		// written out there.
		transKeyMap.put("CRANE_PLANNER_STATUS_NS", new TransObj("Crane planner status", "Crane planner status noun, singular (crane planner status)"));
		transKeyMap.put("CRANE_PLANNER_STATUS_NP", new TransObj("Crane planner statuses", "Crane planner status noun, plural (plural form of crane planner status)"));
		transKeyMap.put("CRANE_PLANNER_COLOR_NS", new TransObj("Crane planner color", "Crane planner color noun, singular (crane planner color)"));
		transKeyMap.put("CRANE_PLANNER_COLOR_NP", new TransObj("Crane planner colors", "Crane planner color noun, plural (plural form of crane planner color)"));
		// Pairs with "ACTUAL_HOUR_NS" further on. Each has its own singular and plural keys.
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
		// Singular only; no "DATA_NP" is registered in this method.
		transKeyMap.put("DATA_NS", new TransObj("Data", "Data noun, singular (facts and statistics collected together for reference or analysis)"));
		transKeyMap.put("EXPORT_NS", new TransObj("Export", "Export noun, singular (transfer data in a format that can be used by other programs)"));
		transKeyMap.put("EXPORT_NP", new TransObj("Exports", "Export noun, plural (plural form of export)"));
		// The key says BOAT, while the older noun keys use VESSEL for the same text "Boat". Both
		// spellings occur, so look each key up as written.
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
		// The key has an underscore where the text has a hyphen, "Walk-in".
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
		// The second step's "PUBLIC_KEY_FILE_PATH" holds "Public key file path" on its own and
		// does not combine with this entry.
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
		// The third step's "CHECK_CREDIT_LIMIT" is a separate setting label with a text of its
		// own.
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
		// The third step's "CHECKOUT_TIME" shows "Check-out time" with a hyphen, while this key
		// shows "Checkout". The two texts are independent.
		transKeyMap.put("CHECKOUT_NS", new TransObj("Checkout", "Checkout noun, singular (the action of registering one's absence)"));
		// No singular "METER_STATUS_NS" is registered, so only this plural key can be looked up
		// for the meter status label.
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
		// The description is only "Opposite service noun, singular", with no explanation, as for
		// "PREFERRED_SIDE_NS" below.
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
		// The second step's "QUOTE_CHARACTER" is a different key whose text concerns a character,
		// not this noun.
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
		// The third step's "LICENSE_SKIPPER" and "LICENSE_VHS" put LICENSE first in the key and
		// show texts such as "Skipper license".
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
		// The third step's "SET_COURSES" and "NUMBER_OF_COURSES" carry their own texts and do not
		// use this noun.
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
		// Key and text differ in wording, since the key leaves out "Please" and "below". Lookups
		// must use the key as written.
		transKeyMap.put("CLICK_ON_LINK_TO_COMPLETE_REGISTRATION_PROCESS", new TransObj(null, null, "Please click on the link below to complete the registration process.", "Please click on the link below to complete the registration process."));
		// The two literals joined with + form one compile-time constant. The trailing space in
		// "your " is the only thing separating "your" from "browser's". The same text is repeated
		// as the description, so an edit must be made in both places.
		transKeyMap.put("IF_CLICK_LINK_DOES_NOT_WORK_COPY_PASTE_IT", new TransObj(null, null, "If clicking the link does not seem to work, you can copy and paste the link into your " +
				"browser's address window, or retype it there.", "If clicking the link does not seem to work, you can copy and paste the link into your " +
						"browser's address window, or retype it there."));
		transKeyMap.put("WE_RECEIVED_REQUEST_TO_RESET_PASSWORD", new TransObj(null, null, "We received a request to reset the password associated with this e-mail address.", "We received a request to reset the password associated with this e-mail address."));
		// The text has no {0}, so no argument fills in a link. It ends without a full stop, and
		// the caller gets the text exactly as stored.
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
		// The key ends in PASS while the text reads "SMTP password". The display text never has to
		// repeat the key's wording.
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
		// The label contains an apostrophe. Any text that is used as a java.text.MessageFormat
		// pattern has to write an apostrophe as two single quotes, because a single quote starts
		// quoted text there.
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
		// The word after SETTING_ does not appear in the English text "Mark for exit". Find the
		// entry by the key exactly as written.
		transKeyMap.put("SETTING_IZHOD", new TransObj(null, null, "Mark for exit", "Mark for exit"));
		// The unit "(days)" is part of the label.
		transKeyMap.put("SETTING_PASS_EXPIRE_DAYS", new TransObj(null, null, "Password expiration (days)", "Password expiration (days)"));
		
		// "Please login" has no full stop, unlike "LOGGED_OUT" further down, which ends in one.
		// Callers get each text exactly as stored.
		transKeyMap.put("PLEASE_LOGIN", new TransObj(null, null, "Please login", "Please login"));
		transKeyMap.put("PASSWORD_CHANGE", new TransObj(null, null, "Password change", "Password change"));
		// A different key from "PASSWORD_CHANGE" just above, with the words in the other order and
		// the text "Change password". The two must not be swapped in lookups.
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
		// Uses the two-argument form. No SETTING_ label for this rule appears among the settings
		// above.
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
		// The first three WESSEL_ keys end in _ALARM, but this key and the three after it do not.
		// Each key has to be used exactly as written.
		transKeyMap.put("WESSEL_SAIL_PERMIT", new TransObj("Vessel sail permit expires", "Vessel sail permit expires"));
		transKeyMap.put("WESSEL_AUTHORIZATION", new TransObj("Vessel authorization expires", "Vessel authorization expires"));
		// The key says SIGN_IN while the text speaks of an entry document expiring. Key and text
		// are linked only by this put.
		transKeyMap.put("WESSEL_SIGN_IN", new TransObj("Vessel Entry document expires", "Vessel Entry document expires"));
		transKeyMap.put("WESSEL_OIL_CHANGE", new TransObj("Vessel oil change alarm", "Vessel oil change alarm"));
		// The text says "reception" where the key uses its own wording. Lookups must spell the key
		// exactly as here.
		transKeyMap.put("PLEASE_COMPLETE_VESSEL_RECIEVE", new TransObj("Please complete vessel reception", "Please complete vessel reception"));
		transKeyMap.put("METERING_SYSTEM_NOT_WORKING", new TransObj("Metering system is not working", "Metering system is not working"));
		
		// Planning messages. Default text and description are identical, and none of them has a
		// placeholder.
		transKeyMap.put("INVALID_SERVICE_PLAN_SETTING", new TransObj(null, null, "Invalid service work hours settings", "Invalid service work hours settings"));
		// The key speaks of a free plan period, while the text speaks of planned time and free
		// resources. Only the key is used for lookup.
		transKeyMap.put("FREE_PLAN_PERIOD_NOT_FOUND", new TransObj(null, null, "Planned time not available in free resources", "Planned time not available in free resources"));
		transKeyMap.put("PLAN_NO_AVAILABLE_RESOURCE_FOUND", new TransObj(null, null, "No available resource found", "No available resource found"));
		// The key is matched letter for letter as written here, while the text spells "already" in
		// full.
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
		
		// {0} is the length bound and {1} the type. For example, 10 and "Motorboat" give "Number
		// of vessels below 10 for type Motorboat grouped by flag".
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
		// Same text "Control" as "CONTROL_NS", under a separate key. The two can be translated
		// differently.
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
		// "REPORT_PROGRAM_REGISTER_CLOSURE" and "CLOSURE_NS" both involve the word, but the report
		// name here is a complete text of its own.
		transKeyMap.put("REPORT_PROGRAM_REGISTER_CLOSURE", new TransObj("Register closure", "Register closure"));
		// Last entry of the first fill step. The second step runs next, and any key it repeats
		// replaces the entry put here.
		transKeyMap.put("REPORT_PROGRAM_REGISTER", new TransObj("Register", "Register"));
	}

	/**
	 * Second fill step: the keys declared in TransKey that the first and third steps do not
	 * register, each with a default translation that also serves as its meaning.
	 */
	private static void fillMapSecondMethod(Map<String, TransObj> transKeyMap) {
		// Every line in this method passes one string, so there is no separate description to keep
		// in step with the text. A key that needs a translator's note has to use a two-argument
		// constructor instead.
		transKeyMap.put("ACCOUNT_NUMBER", new TransObj("Account number"));
		transKeyMap.put("ADD_NEW_OWNER", new TransObj("Add new owner"));
		transKeyMap.put("ADD_NEW_RESERVATION", new TransObj("Add new reservation"));
		transKeyMap.put("ADD_NEW_VESSEL", new TransObj("Add new vessel"));
		transKeyMap.put("ADD_BERTHS", new TransObj("Add berths"));
		// The BY and ON pairs here and below (changed, completed, created) are separate keys with
		// separate texts, so a language can word "by" and "on" differently for each.
		transKeyMap.put("APPROVED_BY", new TransObj("Approved by"));
		transKeyMap.put("APPROVED_ON", new TransObj("Approved on"));
		transKeyMap.put("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION", new TransObj("Are you sure you want to do this action"));
		transKeyMap.put("AUTHORIZATION_TO", new TransObj("Authorization to"));
		// {0} stands where the berth is named. For example, "A12" gives "Berth A12 already exists
		// in database". Nothing in the key shows that the text takes an argument.
		transKeyMap.put("BERTH_ALREADY_EXISTS_IN_DATABASE", new TransObj("Berth {0} already exists in database"));
		transKeyMap.put("BERTH_DIMENSIONS", new TransObj("Berth dimensions"));
		transKeyMap.put("BERTH_IS_ALREADY_OCCUPIED", new TransObj("Berth {0} is already occupied"));
		// Has no {0}, unlike "BERTH_IS_ALREADY_OCCUPIED" just above, so it takes no argument.
		transKeyMap.put("BERTH_IS_ALREADY_FREE", new TransObj("Berth is already free"));
		transKeyMap.put("BERTH_RESERVATION_SYSTEM", new TransObj("Berth reservation system"));
		transKeyMap.put("BERTHS_SELECTED", new TransObj("Berths selected"));
		transKeyMap.put("CASH_FLOW_OVERVIEW", new TransObj("Cash flow overview"));
		transKeyMap.put("CHANGED_BY", new TransObj("Changed by"));
		transKeyMap.put("CHANGED_ON", new TransObj("Changed on"));
		transKeyMap.put("CHOOSE_FIRST_POINT_ON_MAP", new TransObj("Choose first point on map"));
		transKeyMap.put("CHOOSE_SECOND_POINT_ON_MAP", new TransObj("Choose second point on map"));
		transKeyMap.put("CHARTER", new TransObj("Charter"));
		transKeyMap.put("CITY_OF_BIRTH", new TransObj("City of birth"));
		transKeyMap.put("CLOSED_SERVICES", new TransObj("Closed services"));
		transKeyMap.put("COMPLETED_BY", new TransObj("Completed by"));
		transKeyMap.put("COMPLETED_ON", new TransObj("Completed on"));
		transKeyMap.put("CONTACT_US", new TransObj("Contact us"));
		transKeyMap.put("CONTRACT_NUMBER", new TransObj("Contract number"));
		transKeyMap.put("CONTRACT_VESSEL_RETURN", new TransObj("Contract vessel return"));
		transKeyMap.put("CONSTRUCTION_MATERIAL", new TransObj("Construction material"));
		transKeyMap.put("COUNTRY_OF_BIRTH", new TransObj("Country of birth"));
		transKeyMap.put("CORRESPONDENCE_ADDRESS", new TransObj("Correspondence address"));
		// Ends on "for" with no placeholder, so it reads as the start of a phrase that other text
		// completes.
		transKeyMap.put("CREATE_SETTLEMENT_FOR", new TransObj("Create settlement for"));
		transKeyMap.put("CREATED_BY", new TransObj("Created by"));
		transKeyMap.put("CREATED_ON", new TransObj("Created on"));
		transKeyMap.put("DATE_OF_BIRTH", new TransObj("Date of birth"));
		transKeyMap.put("DATE_OF_OIL_CHANGE", new TransObj("Date of oil change"));
		transKeyMap.put("DATE_OF_REGULAR_SERVICE", new TransObj("Date of regular service"));
		transKeyMap.put("DEPARTURE_DATE", new TransObj("Departure date"));
		transKeyMap.put("DO_YOU_WANT_TO_USE_HOME_CURRENCY", new TransObj("Do you want to use home currency"));
		transKeyMap.put("DOCUMENT_ISSUED_BY", new TransObj("Document issued by"));
		transKeyMap.put("DOCUMENT_NUMBER", new TransObj("Document number"));
		transKeyMap.put("DOCUMENT_TYPE", new TransObj("Document type"));
		transKeyMap.put("EDIT_RESERVATION", new TransObj("Edit reservation"));
		transKeyMap.put("EMAIL_SEND_SUCCESS", new TransObj("Email send success"));
		transKeyMap.put("ENGINE_NUMBER", new TransObj("Engine number"));
		transKeyMap.put("ENTRY_DOCUMENT_UNTIL", new TransObj("Entry document until"));
		transKeyMap.put("ESTIMATED_RETURN_DATE", new TransObj("Estimated return date"));
		transKeyMap.put("EXIT_MUST_LAST_ONE_DAY", new TransObj("Exit must last one day"));
		transKeyMap.put("EVENT_WILL_BE_DELETED_PERMANENTLY", new TransObj("Event will be deleted permanently"));
		transKeyMap.put("FINAL_DEPARTURE", new TransObj("Final departure"));
		transKeyMap.put("FOLDER_NUMBER", new TransObj("Folder number"));
		transKeyMap.put("FOREIGN_CUSTOMER", new TransObj("Foreign customer"));
		transKeyMap.put("FREE_FROM", new TransObj("Free from"));
		transKeyMap.put("FREE_TO", new TransObj("Free to"));
		transKeyMap.put("FUNCTIONALITY_NOT_SUPPORTED_YET", new TransObj("Functionality not supported yet"));
		transKeyMap.put("GO_TO_MOBILE_VERSION", new TransObj("Go to mobile version"));
		transKeyMap.put("IDENTIFICATION_DOCUMENT_NUMBER", new TransObj("Identification document number"));
		transKeyMap.put("INPUT_REQUIRED_ON_ALL_FIELDS", new TransObj("Input required on all fields"));
		transKeyMap.put("INSURANCE_AMOUNT", new TransObj("Insurance amount"));
		transKeyMap.put("INSURANCE_POLICY_NUMBER", new TransObj("Insurance policy number"));
		transKeyMap.put("INSURANCE_DATE", new TransObj("Insurance date"));
		transKeyMap.put("INVOICE_NUMBER", new TransObj("Invoice number"));
		transKeyMap.put("INVALID_INPUT_PARAMETER", new TransObj("Invalid input parameter"));
		// The text keeps the letters "KK" from the key unchanged.
		transKeyMap.put("KK_COMMISSION", new TransObj("KK commission"));
		transKeyMap.put("LICENSED_NUMBER_OF_VESSELS_IS_FULL", new TransObj("Licensed number of vessels is full"));
		transKeyMap.put("LOAD_FROM_LAST_SELECTION", new TransObj("Load from last selection"));
		transKeyMap.put("LOGOUT_SUCCESS", new TransObj("Logout success"));
		transKeyMap.put("MIDDLE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED", new TransObj("Middle rate for currency and date is undefined"));
		transKeyMap.put("MISSING_DATA", new TransObj("Missing data"));
		// {0} follows a colon. For example, "a.pdf" gives "Missing file: a.pdf". The third step's
		// "MISSING_FILES" is a different key with no placeholder.
		transKeyMap.put("MISSING_FILE", new TransObj("Missing file: {0}"));
		transKeyMap.put("MEMBER_WITH_SAME_YACHT_CLUB_ID_ALREADY_EXISTS", new TransObj("Member with same yacht club ID already exists"));
		transKeyMap.put("NATURE_OF_YACHT_IMPORT", new TransObj("Nature of yacht import"));
		transKeyMap.put("NEW_BERTHS", new TransObj("New berths"));
		transKeyMap.put("NEW_EVENT", new TransObj("New event"));
		transKeyMap.put("NEW_TASK", new TransObj("New task"));
		transKeyMap.put("NO_BERTHS_SELECTED", new TransObj("No berths selected"));
		transKeyMap.put("NOTES_HISTORY", new TransObj("Notes history"));
		transKeyMap.put("NUMBER_OF_BEDS", new TransObj("Number of beds"));
		transKeyMap.put("NUMBER_OF_CABINS", new TransObj("Number of cabins"));
		transKeyMap.put("NUMBER_OF_ENGINE_HOURS", new TransObj("Number of engine hours"));
		transKeyMap.put("NUMBER_OF_ENGINES", new TransObj("Number of engines"));
		// The third step adds "OPERATION_COMPLETED_WITH_ERRORS" as a separate key with a longer
		// text.
		transKeyMap.put("OPERATION_COMPLETED", new TransObj("Operation completed"));
		transKeyMap.put("OPERATING_LICENSE", new TransObj("Operating license"));
		transKeyMap.put("OPEN_INVOICES", new TransObj("Open invoices"));
		// Differs from "OPEN_SERVICES" on the next line only by the word EXISTS. The two keys hold
		// different texts.
		transKeyMap.put("OPEN_SERVICES_EXISTS", new TransObj("Open services exists"));
		transKeyMap.put("OPEN_SERVICES", new TransObj("Open services"));
		transKeyMap.put("OWNER_INVOICES", new TransObj("Owner invoices"));
		transKeyMap.put("OWNER_AND_YACHT_INVOICES", new TransObj("Owner and yacht invoices"));
		transKeyMap.put("OWNERSHIP_SHARE", new TransObj("Ownership share"));
		transKeyMap.put("PICTURE_UNIT_METER_RATIO", new TransObj("Picture unit meter ratio"));
		transKeyMap.put("PRELIMINARY_RECEPTION", new TransObj("Preliminary reception"));
		transKeyMap.put("PASSWORD_RESET", new TransObj("Password reset"));
		transKeyMap.put("PAYMENT_TAX", new TransObj("Payment tax"));
		transKeyMap.put("PASSWORD_ASSISTANCE", new TransObj("Password assistance"));
		transKeyMap.put("PASSWORD_RESET_SUCCESSFULL", new TransObj("Password reset successfull"));
		transKeyMap.put("PLEASE_LOGOUT_AND_LOGIN_AGAIN", new TransObj("Please logout and login again"));
		transKeyMap.put("POST_INVOICES", new TransObj("Post invoices"));
		transKeyMap.put("POWER_UNIT", new TransObj("Power unit"));
		transKeyMap.put("PLEASE_SELECT_YOUR_NEW_PASSWORD", new TransObj("Please select your new password"));
		transKeyMap.put("REGISTER_INVOICES", new TransObj("Register invoices"));
		transKeyMap.put("REASON_FOR_DEPARTURE", new TransObj("Reason for departure"));
		transKeyMap.put("RELOAD_TRANSLATIONS", new TransObj("Reload translations"));
		transKeyMap.put("REMEMBER_MY_DECISION", new TransObj("Remember my decision"));
		transKeyMap.put("REFRESH_PAGE_TO_LOGIN_AGAIN", new TransObj("Refresh page to login again"));
		transKeyMap.put("RESET_POSITION_TUNING", new TransObj("Reset position tuning"));
		transKeyMap.put("RESET_RATIO", new TransObj("Reset ratio"));
		transKeyMap.put("SEARCH_BERTH", new TransObj("Search berth"));
		transKeyMap.put("SHOW_VALUE", new TransObj("Show value"));
		transKeyMap.put("SEARCH_VESSEL", new TransObj("Search vessel"));
		transKeyMap.put("SEND_EMAIL", new TransObj("Send email"));
		transKeyMap.put("SELECT_BERTHS_FROM_CONTRACT", new TransObj("Select berths from contract"));
		transKeyMap.put("SELECT_BERTHS_FROM_MANUALLY", new TransObj("Select berths from manually"));
		transKeyMap.put("SEND_REGISTRATION_EMAIL", new TransObj("Send registration email"));
		transKeyMap.put("SELECTED_OWNER_ALREADY_EXISTS_IN_TABLE", new TransObj("Selected owner already exists in table"));
		transKeyMap.put("SHOW_ONLY_FREE", new TransObj("Show only free"));
		transKeyMap.put("SHOW_INFORMATION", new TransObj("Show information"));
		transKeyMap.put("SHOW_NOTES", new TransObj("Show notes"));
		transKeyMap.put("SHOW_CONTACTS", new TransObj("Show contacts"));
		transKeyMap.put("SHOW_OWNER", new TransObj("Show owner"));
		transKeyMap.put("SHOW_MY_DATA", new TransObj("Show my data"));
		transKeyMap.put("SHOW_SERVICES", new TransObj("Show services"));
		transKeyMap.put("SHOW_WORK_ORDERS", new TransObj("Show work orders"));
		transKeyMap.put("SHOW_HISTORY_OF_EVENTS", new TransObj("Show history of events"));
		transKeyMap.put("SHOW_CONTRACTS", new TransObj("Show contracts"));
		transKeyMap.put("SHOW_PDF_FILE", new TransObj("Show PDF file"));
		transKeyMap.put("SPACE_BETWEEN_BERTHS", new TransObj("Space between berths"));
		transKeyMap.put("STAY_ON_THIS_PAGE", new TransObj("Stay on this page"));
		transKeyMap.put("SUCCESSFULLY_SAVED_TO_DB", new TransObj("Successfully saved to DB"));
		transKeyMap.put("SUPPLIER_CODE", new TransObj("Supplier code"));
		transKeyMap.put("TAKE_PHOTO", new TransObj("Take photo"));
		transKeyMap.put("TEMPORARY_EXIT", new TransObj("Temporary exit"));
		transKeyMap.put("THANK_YOU", new TransObj("Thank you"));
		transKeyMap.put("THIS_ACTION_WILL_ALSO_ERASE_ALL_BERTHS", new TransObj("This action will also erase all berths"));
		// Pairs with "TIME_TO" below. The words "from" and "to" are written into each text and are
		// not taken from "FROM_PR" or "TO_PR".
		transKeyMap.put("TIME_FROM", new TransObj("Time from"));
		transKeyMap.put("TIME_PERIOD", new TransObj("Time period"));
		transKeyMap.put("TASK_NAME", new TransObj("Task name"));
		transKeyMap.put("TIME_TO", new TransObj("Time to"));
		transKeyMap.put("TUNE_POSITION", new TransObj("Tune position"));
		transKeyMap.put("TYPE_OF_RECEPTION", new TransObj("Type of reception"));
		transKeyMap.put("UPLOAD_FILE_PROBLEM", new TransObj("Upload file problem"));
		transKeyMap.put("VAT_NUMBER", new TransObj("VAT number"));
		transKeyMap.put("VESSEL_DIMENSIONS_ARE_GREATER_THAN_BERTH_DIMENSIONS", new TransObj("Vessel dimensions are greater than berth dimensions"));
		transKeyMap.put("VESSEL_IS_ON_TEMPORARY_EXIT", new TransObj("Vessel is on temporary exit"));
		transKeyMap.put("WORK_ORDER_NUMBER", new TransObj("Work order number"));
		transKeyMap.put("YACHT_DATA", new TransObj("Yacht data"));
		// Same shape as "BERTH_ALREADY_EXISTS_IN_DATABASE" above, with one {0}. The two differ
		// only in the last word and are separate keys.
		transKeyMap.put("BERTH_ALREADY_EXISTS_IN_LIST", new TransObj("Berth {0} already exists in list"));
		transKeyMap.put("INCOME_AND_OUTCOME_COMPARISON", new TransObj("Income and outcome comparison"));
		transKeyMap.put("INCOME_COMPARISON_IN_LAST_TWO_YEARS", new TransObj("Income comparison in last two years"));
		transKeyMap.put("VESSEL_AND_OWNER_SEARCH", new TransObj("Vessel and owner search"));
		transKeyMap.put("DELETE_FAILED", new TransObj("Delete failed"));
		transKeyMap.put("FILE_TOO_BIG", new TransObj("File too big"));
		transKeyMap.put("FILE_SIZE_LIMIT", new TransObj("File size limit"));
		transKeyMap.put("INTERNAL_ERROR_HAS_OCCURED", new TransObj("Internal error has occured"));
		transKeyMap.put("WRONG_FILE_TYPE", new TransObj("Wrong file type"));
		transKeyMap.put("PLEASE_SELECT_FILE", new TransObj("Please select file"));
		// The third step's "WELCOME_TO" shows "Welcome to" under its own key. The two are not
		// combined.
		transKeyMap.put("WELCOME", new TransObj("Welcome"));
		transKeyMap.put("YOU_ARE_CURRENTLY_VIEWING_DESKTOP_VERSION", new TransObj("You are currently viewing desktop version"));
		transKeyMap.put("POST_OFFICE", new TransObj("Post office"));
		transKeyMap.put("SCALE_FACTOR", new TransObj("Scale factor"));
		transKeyMap.put("BERTH_NOT_ON_MAP", new TransObj("Berth not on map"));
		transKeyMap.put("EXIT_DATE", new TransObj("Exit date"));
		transKeyMap.put("OWNER_DEBT_EXISTS", new TransObj("Owner debt exists"));
		transKeyMap.put("UNINVOICED_WORKING_ORDERS_EXISTS", new TransObj("Uninvoiced working orders exists"));
		transKeyMap.put("DO_YOU_WANT_TO_CONFIRM_DEPARTURE_ANYWAY", new TransObj("Do you want to confirm departure anyway"));
		transKeyMap.put("VESSEL_CANNOT_BE_MOVED_ON_CURRENT_BERTH", new TransObj("Vessel cannot be moved on current berth"));
		transKeyMap.put("PLEASE_SELECT_VESSEL", new TransObj("Please select vessel"));
		// Has no placeholder naming what will be deleted, so it reads as a short message of its
		// own.
		transKeyMap.put("WILL_BE_DELETED", new TransObj("Will be deleted"));
		transKeyMap.put("ALL_CHANGES_WILL_BE_LOST", new TransObj("All changes will be lost"));
		transKeyMap.put("TASK_WILL_BE_DELETED_PERMANENTLY", new TransObj("Task will be deleted permanently"));
		transKeyMap.put("INSERT_NOTE", new TransObj("Insert note"));
		transKeyMap.put("INSERT_CHECK_COMMENT", new TransObj("Insert check comment"));
		transKeyMap.put("CHECK_OK", new TransObj("Check ok"));
		transKeyMap.put("SHOW_PHOTOS", new TransObj("Show photos"));
		transKeyMap.put("NO_PHOTOS_FOUND", new TransObj("No photos found"));
		transKeyMap.put("NO_FILES_FOUND", new TransObj("No files found"));
		transKeyMap.put("PORT_OF_REGISTRY", new TransObj("Port of registry"));
		transKeyMap.put("YEAR_OF_MANUFACTURE", new TransObj("Year of manufacture"));
		transKeyMap.put("INSURANCE_COMPANY", new TransObj("Insurance company"));
		transKeyMap.put("NEW_USER_REGISTRATION", new TransObj("New user registration"));
		transKeyMap.put("TOKEN_HAS_EXPIRED", new TransObj("Token has expired"));
		transKeyMap.put("REGISTRATION_SUCCESSFULL", new TransObj("Registration successfull"));
		transKeyMap.put("MATERIAL_VALUE", new TransObj("Material value"));
		transKeyMap.put("COMMISSION_VAT", new TransObj("Commission VAT"));
		transKeyMap.put("VAT_NUMBER_FOR_TAXPAYERS_IS_MANDATORY", new TransObj("VAT number for taxpayers is mandatory"));
		transKeyMap.put("TYPE_OF_VESSEL_FOR_CUSTOMS", new TransObj("Type of vessel for customs"));
		transKeyMap.put("WINTERING", new TransObj("Wintering"));
		transKeyMap.put("RFID_SIGNAL_STRENGTH", new TransObj("RFID signal strength"));
		transKeyMap.put("NET_TONNAGE", new TransObj("Net tonnage"));
		transKeyMap.put("HULL_INSURANCE_UNTIL", new TransObj("Hull insurance until"));
		transKeyMap.put("SAILING_PERMIT", new TransObj("Sailing permit"));
		transKeyMap.put("SAILING_PERMIT_VALID_UNTIL", new TransObj("Sailing permit valid until"));
		transKeyMap.put("CERTIFICATE_OF_OWNERSHIP", new TransObj("Certificate of ownership"));
		transKeyMap.put("WASTE_TANK", new TransObj("Waste tank"));
		transKeyMap.put("VESSEL_WITH_SAME_RFID_ALREADY_EXISTS", new TransObj("Vessel with same RFID already exists"));
		transKeyMap.put("OWNER_DATA", new TransObj("Owner data"));
		transKeyMap.put("YACHT_INVOICES", new TransObj("Yacht invoices"));
		transKeyMap.put("SORT_BY_LENGTH", new TransObj("Sort by length"));
		transKeyMap.put("MAX_RESOURCES", new TransObj("Max resources"));
		transKeyMap.put("CURRENT_VESSEL_POSITION_IS_UNKNOWN", new TransObj("Current vessel position is unknown"));
		// The text starts with {0} and has no fixed subject. For example, "Width" and "0" give
		// "Width must be higher than 0". Arguments fill placeholders by index, so swapping them
		// reverses the comparison.
		transKeyMap.put("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE", new TransObj("{0} must be higher than {1}"));
		transKeyMap.put("DO_YOU_REALLY_WANT_TO_DO_RESERVATION_REVERSAL", new TransObj("Do you really want to do reservation reversal"));
		transKeyMap.put("DO_YOU_REALLY_WANT_TO_DELETE_SELECTED_CONTACT_PERSON", new TransObj("Do you really want to delete selected contact person"));
		transKeyMap.put("DO_YOU_WANT_TO_SET_WINTER_STATE_NUMBER", new TransObj("Do you want to set winter state number"));
		transKeyMap.put("ACCOUNTED_CUSTOMERS", new TransObj("Accounted customers"));
		transKeyMap.put("DO_YOU_REALLY_WANT_TO_DELETE_THE_CUSTOMER_TO_BE_ACCOUNTED", new TransObj("Do you really want to delete the customer to be accounted"));
		transKeyMap.put("MARK_AS_BREAK_CONTRACT", new TransObj("Mark as break contract"));
		transKeyMap.put("DO_YOU_WANT_TO_MARK_VESSEL_AS_BREAK_CONTRACT", new TransObj("Do you want to mark vessel as break contract"));
		transKeyMap.put("VESSEL_WILL_BREAK_CONTRACT", new TransObj("Vessel will break contract"));
		transKeyMap.put("TABLE_IS_EMPTY", new TransObj("Table is empty"));
		transKeyMap.put("EXCHANGE_RATE_FOR_CURRENT_DATE_IS_UNDEFINED", new TransObj("Exchange rate for current date is undefined"));
		transKeyMap.put("EXCHANGE_RATE_FOR_CURRENCY_AND_DATE_IS_UNDEFINED", new TransObj("Exchange rate for currency and date is undefined"));
		transKeyMap.put("EXCHANGE_RATE_WILL_BE_CALCULATED_FOR_DATE", new TransObj("Exchange rate will be calculated for date"));
		transKeyMap.put("VESSEL_CONDITIONS", new TransObj("Vessel conditions"));
		// The currency "EUR" is part of the text, not a placeholder, so it does not change with
		// the amount shown.
		transKeyMap.put("VALUE_IN_EUR", new TransObj("Value in EUR"));
		transKeyMap.put("WORK_ORDER", new TransObj("Work order"));
		transKeyMap.put("MARK_AS_VALID_OR_INVALID", new TransObj("Mark as valid or invalid"));
		transKeyMap.put("OWNER_WITH_SAME_LAST_AND_FIRST_NAME_ALREADY_EXISTS", new TransObj("Owner with same last and first name already exists"));
		transKeyMap.put("DO_YOU_WANT_TO_CONTINUE", new TransObj("Do you want to continue"));
		transKeyMap.put("OWNER_CURRENCY_AND_DOMESTIC_FOREIGN_SETTINGS_ARE_NOT_CONSISTENT", new TransObj("Owner currency and domestic foreign settings are not consistent"));
		transKeyMap.put("VESSEL_RECEPTION", new TransObj("Vessel reception"));
		transKeyMap.put("VESSEL_WITH_SAME_NAME_AND_LENGTH_ALREADY_EXISTS", new TransObj("Vessel with same name and length already exists"));
		transKeyMap.put("WORK_ORDERS_AND_OPEN_SERVICES", new TransObj("Work orders and open services"));
		transKeyMap.put("BOAT_IS_NOT_IN_MARINA", new TransObj("Boat is not in marina"));
		transKeyMap.put("BERTH_NOT_FOUND", new TransObj("Berth not found"));
		transKeyMap.put("BERTH_LIST_IS_EMPTY", new TransObj("Berth list is empty"));
		transKeyMap.put("BOAT_ALREADY_IN_MARINA", new TransObj("Boat already in marina"));
		transKeyMap.put("BOAT_HAS_MORE_THAN_ONE_RESERVATION", new TransObj("Boat has more than one reservation"));
		transKeyMap.put("ASSETS_AND_MAINTENANCE", new TransObj("Assets and maintenance"));
		transKeyMap.put("INSURANCE_EXPIRY_DATE", new TransObj("Insurance expiry date"));
		transKeyMap.put("WARRANTY_EXPIRY_DATE", new TransObj("Warranty expiry date"));
		transKeyMap.put("SERVICING_BUDGET", new TransObj("Servicing budget"));
		transKeyMap.put("ENABLE_BARCODE_SCAN_FOR_ISSUES_AND_RECEIPTS", new TransObj("Enable barcode scan for issues and receipts"));
		transKeyMap.put("MARK_AS_UNAPPLIED", new TransObj("Mark as unapplied"));
		transKeyMap.put("ASSET_TYPE", new TransObj("Asset type"));
		// Singular and plural are two plain keys here, "ASSET_TYPE" and "ASSET_TYPES", not the
		// _NS/_NP pattern of the first step.
		transKeyMap.put("ASSET_TYPES", new TransObj("Asset types"));
		transKeyMap.put("ASSET_CATEGORY", new TransObj("Asset category"));
		transKeyMap.put("ASSET_CATEGORIES", new TransObj("Asset categories"));
		transKeyMap.put("FILE_WAS_ALREADY_IMPORTED", new TransObj("File was already imported"));
		transKeyMap.put("NET_AMOUNT_GL_ACCOUNT", new TransObj("Net amount GL account"));
		transKeyMap.put("ONLY_ONE_TRANSACTION_CAN_BE_SELECTED", new TransObj("Only one transaction can be selected"));
		transKeyMap.put("MAINTENANCE_PLANNING", new TransObj("Maintenance planning"));
		transKeyMap.put("SHOW_ONLY_UNSCHEDULED", new TransObj("Show only unscheduled"));
		transKeyMap.put("SHOW_WORKERS", new TransObj("Show workers"));
		transKeyMap.put("INSERT_MAINTENANCE_PLAN", new TransObj("Insert maintenance plan"));
		transKeyMap.put("SHOW_MAINTENANCE_PLAN", new TransObj("Show maintenance plan"));
		transKeyMap.put("UPGRADE_OR_DOWNGRADE_BERTH", new TransObj("Upgrade or downgrade berth"));
		transKeyMap.put("CURRENCY_CODE_DONT_MATCH", new TransObj("Currency code dont match"));
		transKeyMap.put("DEFAULT_PAYMENT_RECORD_TYPE", new TransObj("Default payment record type"));
		transKeyMap.put("REG_EXPIRE_DATE", new TransObj("Reg expire date"));
		transKeyMap.put("SIGNATURE_IS_REQUIRED", new TransObj("Signature is required"));
		transKeyMap.put("UPGRADE_OR_DOWNGRADE_BOAT", new TransObj("Upgrade or downgrade boat"));
		transKeyMap.put("MAX_WORKING_HOURS", new TransObj("Max working hours"));
		transKeyMap.put("ADD_CHECKLIST", new TransObj("Add checklist"));
		transKeyMap.put("SHOW_CHECKLIST", new TransObj("Show checklist"));
		transKeyMap.put("VIEW_CHECKLIST", new TransObj("View checklist"));
		transKeyMap.put("PAYLINK_URL", new TransObj("Paylink URL"));
		transKeyMap.put("DIRECT_API_URL", new TransObj("Direct api URL"));
		transKeyMap.put("REQUESTED_AND_ACTUAL_PAYMENT_AMOUNT_DO_NOT_MATCH", new TransObj("Requested and actual payment amount do not match"));
		transKeyMap.put("ALLOW_ONLY_DIGITS_FOR_POST_CODE", new TransObj("Allow only digits for post code"));
		transKeyMap.put("ALLOW_ONLY_DIGITS_FOR_PHONE_NUMBERS", new TransObj("Allow only digits for phone numbers"));
		transKeyMap.put("ENABLE_PHONE_PREFIXES", new TransObj("Enable phone prefixes"));
		transKeyMap.put("MANDATORY_PHONE_PREFIX", new TransObj("Mandatory phone prefix"));
		transKeyMap.put("PHONE_NUMBERS_MAX_LENGTH", new TransObj("Phone numbers max length"));
		transKeyMap.put("ONLY_DIGITS_ARE_ALLOWED_FOR_FIELD", new TransObj("Only digits are allowed for field {0}"));
		transKeyMap.put("PREFIX_MUST_BE_INSERTED_FOR_FIELD", new TransObj("Prefix must be inserted for field {0}"));
		// {0} is the field and {1} the number of characters. For example, "Phone" and "20" give
		// "Max allowed length for field Phone is 20 characters".
		transKeyMap.put("MAX_ALLOWED_LENGTH_FOR_FIELD_IS_N_CHARACTERS", new TransObj("Max allowed length for field {0} is {1} characters"));
		transKeyMap.put("SHOW_CARDS_ON_MAIN_BOAT_SCREEN", new TransObj("Show cards on main boat screen"));
		transKeyMap.put("SHOW_CARDS_ON_MAIN_OWNER_SCREEN", new TransObj("Show cards on main owner screen"));
		transKeyMap.put("DATE_FORMAT_PATTERN", new TransObj("Date format pattern"));
		transKeyMap.put("DATE_FORMAT_LOCALE", new TransObj("Date format locale"));
		transKeyMap.put("NUMBER_FORMAT_PATTERN", new TransObj("Number format pattern"));
		transKeyMap.put("NUMBER_FORMAT_LOCALE", new TransObj("Number format locale"));
		transKeyMap.put("QUOTE_CHARACTER", new TransObj("Quote character"));
		transKeyMap.put("DOCUMENT_NUMBERING_CODE", new TransObj("Document numbering code"));
		transKeyMap.put("CHARTER_BOOKING_TEMPLATE", new TransObj("Charter booking template"));
		transKeyMap.put("SEARCH_BOATS", new TransObj("Search boats"));
		transKeyMap.put("NO_BOATS_AVAILABLE_IN_SELECTED_PERIOD", new TransObj("No boats available in selected period"));
		transKeyMap.put("BOOK_NOW", new TransObj("Book now"));
		transKeyMap.put("WOULD_YOU_REALLY_LIKE_TO_BOOK_BOAT_FOR_PERIOD", new TransObj("Would you really like to book boat for period"));
		transKeyMap.put("SELECTED_PERIOD_IS_NOT_LONGER_AVAILABLE", new TransObj("Selected period is not longer available"));
		transKeyMap.put("ALLOW_CC_STORAGE_AND_USAGE", new TransObj("Allow CC storage and usage"));
		transKeyMap.put("DEFAULT_PAYMENT_TYPE", new TransObj("Default payment type"));
		transKeyMap.put("DEPARTMENTS_AND_MATERIAL_GROUPS", new TransObj("Departments and material groups"));
		// {0} is the start and {1} the end. If a java.util.Date reaches MessageFormat through a
		// bare {0}, it is printed in the locale's short date-and-time style, so pass preformatted
		// strings when only the day should show.
		transKeyMap.put("CRANE_IS_ON_MAINTENANCE_FROM_TO", new TransObj("Crane is on maintenance from {0} to {1}"));
		transKeyMap.put("THIS_PLAN_IS_RECURRING", new TransObj("This plan is recurring"));
		transKeyMap.put("WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_PLANS", new TransObj("Would you also like to delete all other recurring plans"));
		transKeyMap.put("WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_PLANS", new TransObj("Would you also like to do the change on all other recurring plans"));
		transKeyMap.put("HIDE_CANCELLATIONS", new TransObj("Hide cancellations"));
		transKeyMap.put("ADD_WORK_TYPE", new TransObj("Add work type"));
		transKeyMap.put("CONTRACT_COLOR", new TransObj("Contract color"));
		transKeyMap.put("CONTRACT_NOT_ON_CONTRACT_BERTH_COLOR", new TransObj("Contract not on contract berth color"));
		transKeyMap.put("NUMBER_OF_BUNGS", new TransObj("Number of bungs"));
		transKeyMap.put("SEARCH_ZOOM_SCALE_FACTOR", new TransObj("Search zoom scale factor"));
		transKeyMap.put("CHECK_FOR_DUPLICATED_HRI_CODE", new TransObj("Check for duplicated HRI code"));
		transKeyMap.put("CHECK_FOR_DUPLICATED_IDENTIFICATION_DOCUMENT_NUMBER", new TransObj("Check for duplicated identification document number"));
		transKeyMap.put("OWNER_WITH_SAME_HRI_CODE_ALREADY_EXISTS", new TransObj("Owner with same HRI code already exists"));
		transKeyMap.put("OWNER_WITH_SAME_IDENTIFICATION_DOCUMENT_NUMBER_ALREADY_EXISTS", new TransObj("Owner with same identification document number already exists"));
		transKeyMap.put("CREATE_CREDIT_AFTER_CONTRACT_CANCELLATION", new TransObj("Create credit after contract cancellation"));
		transKeyMap.put("CREATE_CREDIT", new TransObj("Create credit"));
		transKeyMap.put("TOTAL_EXCL_GST", new TransObj("Total excl GST"));
		transKeyMap.put("TOTAL_INCL_GST", new TransObj("Total incl GST"));
		transKeyMap.put("PURCHASE_EXCL_GST", new TransObj("Purchase excl GST"));
		transKeyMap.put("PURCHASE_INCL_GST", new TransObj("Purchase incl GST"));
		transKeyMap.put("MANDATORY_PURCHASE_PRICE", new TransObj("Mandatory purchase price"));
		transKeyMap.put("EXCLUDE_CONTRACTS_ON_FREE_BERTH_SEARCH", new TransObj("Exclude contracts on free berth search"));
		transKeyMap.put("INCLUDE_BOATS_NOT_ON_CONTRACT_BERTH_ON_FREE_BERTH_SEARCH", new TransObj("Include boats not on contract berth on free berth search"));
		transKeyMap.put("WOULD_YOU_LIKE_TO_TRANSFER_DATES_FROM_SAMPLE_TO_CONTRACT", new TransObj("Would you like to transfer dates from sample to contract"));
		transKeyMap.put("SIGNED_WORK_ORDER", new TransObj("Signed work order"));
		transKeyMap.put("MAX_WORKING_HOURS_FOR_WORKER_HAVE_EXCEEDED_FOR_HOURS", new TransObj("Max working hours for worker have exceeded for hours"));
		transKeyMap.put("ADD_WORK_ORDER_TEMPLATE", new TransObj("Add work order template"));
		transKeyMap.put("LAST_MAINTENANCE_DATE", new TransObj("Last maintenance date"));
		transKeyMap.put("LIST_VIEW", new TransObj("List view"));
		transKeyMap.put("SERVICE_DATES_DO_NOT_MATCH_WITH_CHARTER_BOOKING", new TransObj("Service dates do not match with charter booking"));
		transKeyMap.put("DO_YOU_WANT_TO_UPDATE_DATES_OF_CHARTER_BOOKING", new TransObj("Do you want to update dates of charter booking"));
		transKeyMap.put("MAINTENANCE_HISTORY", new TransObj("Maintenance history"));
		transKeyMap.put("PORTAL_PUBLICATION", new TransObj("Portal publication"));
		transKeyMap.put("PUBLISH_ON_PORTAL", new TransObj("Publish on portal"));
		transKeyMap.put("DECK_LENGTH", new TransObj("Deck length"));
		transKeyMap.put("SHOW_OWNER_FILES", new TransObj("Show owner files"));
		transKeyMap.put("MANDATORY_PROFIT_CENTER_FOR_QUOTES", new TransObj("Mandatory profit center for quotes"));
		transKeyMap.put("MANDATORY_PROFIT_CENTER_FOR_WORK_ORDERS", new TransObj("Mandatory profit center for work orders"));
		transKeyMap.put("AT_LEAST_ONE_OF_THE_SAMPLES_IS_INACTIVE", new TransObj("At least one of the samples is inactive"));
		transKeyMap.put("PRIORITIZE_OWNER_HRI_CODE", new TransObj("Prioritize owner HRI code"));
		transKeyMap.put("TOTAL_TO_BE_PAID", new TransObj("Total to be paid"));
		transKeyMap.put("HRI_CODE_COUNTER", new TransObj("HRI code counter"));
		transKeyMap.put("SHOW_PRINT_DIALOG_INSTEAD_OF_PRINTING_ON_MOBILE_DEVICES", new TransObj("Show print dialog instead of printing on mobile devices"));
		transKeyMap.put("PLEASE_CONTACT_YOUR_MARINA", new TransObj("Please contact your marina"));
		transKeyMap.put("MAXIMUM_AMOUNT_FOR_MINOR_ADJUSTMENTS", new TransObj("Maximum amount for minor adjustments"));
		transKeyMap.put("GENERATE_MINOR_ADJUSTMENTS_AUTOMATICALLY", new TransObj("Generate minor adjustments automatically"));
		transKeyMap.put("DATA_EXCHANGE", new TransObj("Data exchange"));
		transKeyMap.put("ALL_DAY", new TransObj("All day"));
		transKeyMap.put("REGISTER_USER_LOG", new TransObj("Register user log"));
		transKeyMap.put("SHOW_ONLY_OCCUPIED_METERS_ON_GRAPHICAL_VIEW", new TransObj("Show only occupied meters on graphical view"));
		transKeyMap.put("SHOW_ONLY_OCCUPIED", new TransObj("Show only occupied"));
		transKeyMap.put("MOBILE_PRINTER_BRAND", new TransObj("Mobile printer brand"));
		transKeyMap.put("REGULAR_SERVICE_FILTER", new TransObj("Regular service filter"));
		transKeyMap.put("WORK_ORDER_SERVICE_FILTER", new TransObj("Work order service filter"));
		transKeyMap.put("CONTRACT_SERVICE_FILTER", new TransObj("Contract service filter"));
		transKeyMap.put("CHARTER_SERVICE_FILTER", new TransObj("Charter service filter"));
		transKeyMap.put("CUSTOMER_REGISTRATION_NUMBER", new TransObj("Customer registration number"));
		transKeyMap.put("DEFAULT_SUPPLIER_FOR_RECEIPTS", new TransObj("Default supplier for receipts"));
		transKeyMap.put("DEFAULT_CUSTOMER_FOR_ISSUES", new TransObj("Default customer for issues"));
		transKeyMap.put("FINISH_WAREHOUSE_DOCUMENTS_AUTOMATICALLY", new TransObj("Finish warehouse documents automatically"));
		transKeyMap.put("DEFAULT_CUSTOMER_IS_NOT_SETUP", new TransObj("Default customer is not setup"));
		transKeyMap.put("THIS_WORKER_IS_RECURRING", new TransObj("This worker is recurring"));
		transKeyMap.put("WOULD_YOU_ALSO_LIKE_TO_DELETE_ALL_OTHER_RECURRING_WORKERS", new TransObj("Would you also like to delete all other recurring workers"));
		transKeyMap.put("WOULD_YOU_ALSO_LIKE_TO_DO_THE_CHANGE_ON_ALL_OTHER_RECURRING_WORKERS", new TransObj("Would you also like to do the change on all other recurring workers"));
		transKeyMap.put("DISABLE_SERVICES_CREATION_FROM_INACTIVE_SAMPLES", new TransObj("Disable services creation from inactive samples"));
		transKeyMap.put("INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK", new TransObj("Include contracts in one reservation per berth check"));
		transKeyMap.put("ONE_CONTRACT_PER_BERTH_IN_DATE_RANGE_CHECK", new TransObj("One contract per berth in date range check"));
		transKeyMap.put("LAST_PURCHASE_PRICE", new TransObj("Last purchase price"));
		// The _WORK_ORDER and _POS variants of each price label are separate keys, and each text
		// spells out its variant in words.
		transKeyMap.put("PRICE_INCL_GST_WORK_ORDER", new TransObj("Price incl GST work order"));
		transKeyMap.put("PRICE_EXCL_GST_WORK_ORDER", new TransObj("Price excl GST work order"));
		transKeyMap.put("PRICE_INCL_GST_POS", new TransObj("Price incl GST POS"));
		transKeyMap.put("PRICE_EXCL_GST_POS", new TransObj("Price excl GST POS"));
		transKeyMap.put("TOTAL_PRICE_INCL_GST_WORK_ORDER", new TransObj("Total price incl GST work order"));
		transKeyMap.put("TOTAL_PRICE_EXCL_GST_WORK_ORDER", new TransObj("Total price excl GST work order"));
		transKeyMap.put("TOTAL_PRICE_INCL_GST_POS", new TransObj("Total price incl GST POS"));
		transKeyMap.put("TOTAL_PRICE_EXCL_GST_POS", new TransObj("Total price excl GST POS"));
		transKeyMap.put("TOTAL_PRICE_INCL_GST", new TransObj("Total price incl GST"));
		transKeyMap.put("TOTAL_PRICE_EXCL_GST", new TransObj("Total price excl GST"));
		transKeyMap.put("PURCHASE_PRICE_EXCL_GST", new TransObj("Purchase price excl GST"));
		transKeyMap.put("PURCHASE_PRICE_INCL_GST", new TransObj("Purchase price incl GST"));
		transKeyMap.put("MATERIAL_ISSUE", new TransObj("Material issue"));
		transKeyMap.put("MATERIAL_RECEIPT", new TransObj("Material receipt"));
		transKeyMap.put("LAST_SALE_PRICES", new TransObj("Last sale prices"));
		transKeyMap.put("CURRENT_SALE_PRICES", new TransObj("Current sale prices"));
		transKeyMap.put("NEW_SALE_PRICES", new TransObj("New sale prices"));
		transKeyMap.put("MARGIN_WORK_ORDER", new TransObj("Margin work order"));
		transKeyMap.put("MARGIN_POS", new TransObj("Margin POS"));
		transKeyMap.put("TOTAL_PURCHASE_PRICE_EXCL_GST", new TransObj("Total purchase price excl GST"));
		transKeyMap.put("TOTAL_PURCHASE_PRICE_INCL_GST", new TransObj("Total purchase price incl GST"));
		transKeyMap.put("WORKING_DAY_TIME_FROM", new TransObj("Working day time from"));
		transKeyMap.put("WORKING_DAY_TIME_TO", new TransObj("Working day time to"));
		transKeyMap.put("WORKERS_CALENDAR", new TransObj("Workers calendar"));
		transKeyMap.put("TIMESHEET_CALENDAR", new TransObj("Timesheet calendar"));
		transKeyMap.put("TIMESHEETS_MANAGEMENT", new TransObj("Timesheets management"));
		transKeyMap.put("WORK_ORDER_BOATYARD", new TransObj("Work order boatyard"));
		transKeyMap.put("WORK_ORDER_ASSET", new TransObj("Work order asset"));
		transKeyMap.put("MAINTENANCE_CHECKLIST", new TransObj("Maintenance checklist"));
		transKeyMap.put("SUPPLIER_ON_MATERIAL_IS_DIFFERENT_FROM_SUPPLIER_ON_RECEIPT", new TransObj("Supplier on material is different from supplier on receipt"));
		transKeyMap.put("DO_YOU_WANT_TO_UPDATE_SUPPLIER_ON_MATERIAL", new TransObj("Do you want to update supplier on material"));
		transKeyMap.put("WORKER_DOES_NOT_HAVE_WORK_TYPE_ASSIGNED", new TransObj("Worker does not have work type assigned"));
		transKeyMap.put("CALENDAR_INSERT", new TransObj("Calendar insert"));
		transKeyMap.put("PLANNED_WORK_HOURS_WERE_ALREADY_APPROVED", new TransObj("Planned work hours were already approved"));
		transKeyMap.put("ONLY_ONE_INVOICE_CAN_BE_EDITED_AT_THE_SAME_TIME", new TransObj("Only one invoice can be edited at the same time"));
		transKeyMap.put("PUBLIC_KEY_FILE_PATH", new TransObj("Public key file path"));
		transKeyMap.put("UNAPPROVED_PLANNED_HOURS", new TransObj("Unapproved planned hours"));
		transKeyMap.put("UNAPPROVED_ACTUAL_HOURS", new TransObj("Unapproved actual hours"));
		transKeyMap.put("MY_TIMESHEET", new TransObj("My timesheet"));
		transKeyMap.put("APPROVE_ONLY_PLANNED_HOURS", new TransObj("Approve only planned hours"));
		transKeyMap.put("APPROVE_ONLY_ACTUAL_HOURS", new TransObj("Approve only actual hours"));
		transKeyMap.put("APPROVE_ALL_HOURS", new TransObj("Approve all hours"));
		transKeyMap.put("SHOW_WORK", new TransObj("Show work"));
		transKeyMap.put("SHOW_SOURCE", new TransObj("Show source"));
		transKeyMap.put("PREVENT_MULTIPLE_SERVICES_IN_SAME_PERIOD", new TransObj("Prevent multiple services in same period"));
		// {0} is the service and {1} the period. For example, "Mooring" and "P1" give "Service
		// Mooring already exists in period P1".
		transKeyMap.put("SERVICE_ALREADY_EXISTS_IN_PERIOD", new TransObj("Service {0} already exists in period {1}"));
		transKeyMap.put("COUNTER_FOR_INTERNAL_WORK_ORDERS", new TransObj("Counter for internal work orders"));
		transKeyMap.put("COUNTER_FOR_WORK_ORDERS_ASSETS", new TransObj("Counter for work orders assets"));
		transKeyMap.put("THERE_ARE_NO_HOURS_TO_BE_APPROVED", new TransObj("There are no hours to be approved"));
		transKeyMap.put("MANDATORY_PLANNED_HOURS", new TransObj("Mandatory planned hours"));
		transKeyMap.put("TIMESHEET_WORK_SOURCE", new TransObj("Timesheet work source"));
		transKeyMap.put("WORK_TIME_TO_ACTUAL", new TransObj("Work time to actual"));
		transKeyMap.put("FILTER_BY_SOURCE", new TransObj("Filter by source"));
		transKeyMap.put("COST_PRICE_PER_HOUR", new TransObj("Cost price per hour"));
		transKeyMap.put("SALES_PRICE_PER_HOUR", new TransObj("Sales price per hour"));
		transKeyMap.put("SALES_PRICE", new TransObj("Sales price"));
		transKeyMap.put("CALCULATE_PRICE_FROM_WORK", new TransObj("Calculate price from work"));
		// Last entry of the second step. The third step runs after it, so a key repeated there
		// would replace this one.
		transKeyMap.put("OVERLAPPING_ALLOWED", new TransObj("Overlapping allowed"));
	}

	/**
	 * Adds every entry below to the map passed in. result must not be null, or the first put
	 * throws NullPointerException, and it must accept put. The method reads no field of this
	 * class, so it works even while transKeyMap is still being assigned. Entries go in in source
	 * order, and put replaces an existing value. When the same key is written twice, the later
	 * line wins, and that also applies to keys already in result before this call. Each put adds
	 * bytecode, and a Java method's code must stay under 64 KB. A much longer list here fails to
	 * compile with "code too large", and the extra entries then have to move to another method.
	 */
	private static void fillMapThirdMethod(Map<String, TransObj> result) {
		// Most entries pass two strings. The second is not always a copy of the first: some hold a
		// longer description or a grammar note, as on the SAVE_ALL_V and UPDATE_V lines. When
		// adding a line, don't assume the second text can simply repeat the first.
		result.put("TRANSFER_RECORD_TO_NEW_OWNER", new TransObj("Transfer record to new owner", "Transfer record to new owner"));
		// The exclamation mark is part of the text. The caller shows whatever is stored, so a
		// translation decides whether to keep it.
		result.put("PLEASE_SELECT_OWNER", new TransObj("Please select owner!", "Please select owner!"));
		// {0} is a positional placeholder in the java.text.MessageFormat style. For example, the
		// argument "owner 42" gives "Do you really want to transfer record to owner 42?". If no
		// argument is supplied, MessageFormat leaves "{0}" in the output as is.
		result.put("DO_YOU_REALLY_WANT_TO_TRANSFER_RECORD_TO_OWNER", new TransObj("Do you really want to transfer record to {0}?", "Do you really want to transfer record to {0}?"));
		result.put("BERTH_TYPE_NS", new TransObj("Berth type", "Berth type"));
		result.put("BERTH_TYPE_NP", new TransObj("Berth types", "Berth types"));
		// The default text ends in a colon and a space that the description lacks. Anything
		// appended straight after it is separated by that space. For example, "R7" gives "Billing
		// rule service create error (R7): ".
		result.put("BILLING_RULE_SERVICE_ERROR", new TransObj("Billing rule service create error ({0}): ", "Billing rule service create error ({0})"));
		// The key says GENERATE while the text says "Create". Lookups go by the key only.
		result.put("GENERATE_DEPOSIT_WHEN_FULLY_PAID", new TransObj("Create deposit when fully paid", "Create deposit when fully paid"));
		// Here the description is a longer sentence than the label, so the two strings must not be
		// assumed equal when this line is edited.
		result.put("ENABLE_PROFORMA", new TransObj("Enable proforma", "Enables proforma on open services"));
		result.put("SHOW_WORK_ORDERS_IN_SERVICES", new TransObj("Show work orders in services", "Enables work orders selection in open services"));
		result.put("PARTIAL_PAYMENT_CLOSE_APPLY_AMOUNT", new TransObj("Partial payment close amount", "Enables input of partial payment close amount"));
		result.put("NO_FISCALIZATION", new TransObj("No fiscalization", "Disables fiscalization of record"));
		result.put("CURRENCY_RATE_LIST_ALREADY_EXISTS", new TransObj("Currency rate list allready exists!", "Currency rate list allready exists!"));
		result.put("CRN_TYPE", new TransObj("CRN type", "CRN type"));
		result.put("INSERT_NETO_PRICES", new TransObj("Insert neto prices", "Insert neto prices"));
		result.put("TEMP_PASSWORD_EXPIRES", new TransObj("Temporary password expires", "Temporary password expires"));
		result.put("QUERY_REPORTS", new TransObj("Query reports", "Query reports"));
		// The key's wording differs from the English text "Invoice copies". The entry is found
		// only by the key as written.
		result.put("RACUN_KOPIJ", new TransObj("Invoice copies", "Invoice copies"));
		result.put("RACUN_B_KOPIJ", new TransObj("Cash invoice copies", "Cash invoice copies"));
		result.put("PRINT_DEFAULT_INVOICE_WHEN_MULTICOPIES", new TransObj("Print default invoice, when multicopy", "Print default invoice, when multicopy"));
		result.put("PREVIOUS_PRICE_EXCL_GST_NS", new TransObj("Prev. neto price", "Prev. neto price"));
		result.put("CURRENCY_EXCHANGE_RATE_LIST", new TransObj("Currency exchange rate list", "Currency exchange rate list"));
		result.put("OPEN_APPLIED_OUTSTANDING", new TransObj("Open/Applied - outstanding", "Open/Applied - outstanding"));
		result.put("SHOW_SUPPLIER_INFORMATION", new TransObj("Show Supplier information", "Show Supplier information"));
		result.put("SAVE_ALL_USERS_TABLE_COLUMNS_CONFIRMATION", new TransObj("Do you want to save table for all users?", "Do you want to save table for all users?"));
		result.put("SAVE_ALL_V", new TransObj("Save all", "Save all verb"));
		result.put("REFRESH_BERTH_INCOME", new TransObj("Refresh berth income", "Refresh berth income"));
		result.put("PROPULSION_TYPES", new TransObj("Propulsion types", "Propulsion types"));
		// The key speaks of person types, while the text reads "Boat contact types". The key was
		// not derived from the text.
		result.put("BOAT_PERSON_TYPES", new TransObj("Boat contact types", "Boat contact types"));
		result.put("ENQUIRY_SUBJECTS", new TransObj("Enquiry about", "Enquiry about"));
		result.put("ENQUIRY_TERMS", new TransObj("Enquiry terms", "Enquiry terms"));
		result.put("ADDITIVE_NS", new TransObj("Additive", "Additive"));
		result.put("ADDITIVE_NP", new TransObj("Additives", "Additives"));
		result.put("SERVICE_ADDITIVE_NP", new TransObj("Service additives", "Service additives"));
		// The description adds "date" to the label, so the two strings differ on purpose and must
		// be edited separately.
		result.put("TWO_CURRENCY_FROM_DATE", new TransObj("Two currency from", "Two currency from date"));
		result.put("TWO_CURRENCY_TO_DATE", new TransObj("Two currency to", "Two currency to date"));
		result.put("CURRENCY_TRANSITION_RATE", new TransObj("Currency transition rate", "Currency transition rate"));
		// Belongs with the REPORT_PROGRAM_ keys of the first step but is registered here. Where a
		// key is put makes no difference to lookups.
		result.put("REPORT_PROGRAM_CARDS_CLOSURE", new TransObj("Credit cards closure", "Credit cards closure"));
		result.put("PRICE_ACTIVE_NS", new TransObj("Price (active)", "Price (active)"));
		result.put("PRICE_EXCL_GST_ACTIVE", new TransObj("Price excl Gst (active)", "Price excl Gst (active)"));
		result.put("SHOW_ALARMS_AFTER_LOGIN", new TransObj("Show alarms after login", "Show alarms after login"));
		// The text leaves out "Allow", which the key has. Key and text need not match word for
		// word.
		result.put("ALLOW_PRICE_CHANGE_IN_POS", new TransObj("Price change in POS", "Price change in POS"));
		result.put("WAREHOUSE_MANAGEMENT", new TransObj("Warehouse management", "Warehouse management"));
		result.put("CALCULATE_CRN", new TransObj("Calculate CRN", "Calculate CRN"));
		result.put("ONLY_NOT_EXPORTED", new TransObj("Only not exported", "Only not exported"));
		// The key says CANCEL while the text says "Reverse payment details". Only the key is used
		// for lookup.
		result.put("CANCEL_TRANSACTION_PAYMENT_DETAILS", new TransObj("Reverse payment details", "Reverse payment details"));
		result.put("USE_REGISTER_FROM_LOCATION", new TransObj("Use register nr. from location", "Use register nr. from location"));
		result.put("FLOAT_AMOUNT", new TransObj("Float amount", "Float amount"));
		// Plural only. No singular banknote key is registered here.
		result.put("BANKNOTE_NP", new TransObj("Banknotes", "Banknotes noun plural"));
		result.put("INSERT_BANKNOTES", new TransObj("Insert banknotes", "Insert banknotes"));
		result.put("ENABLE_BERTH_INCOME_CALCULATION", new TransObj("Enable berth income calculation", "Enable berth income calculation"));
		result.put("USE_BERTH_FROM_SERVICE_FOR_INCOME_CALCULATION", new TransObj("Use berth from service for income calculation", "Use berth from service for income calculation"));
		// The key's wording differs from the word in its text, so lookups must use the key exactly
		// as written.
		result.put("CALCULATE_POTENTIAL_BERH_INCOME", new TransObj("Calculate potential berth income", "Calculate potential berth income"));
		result.put("CALCULATE_STATISTICS_INCOME_ONLINE", new TransObj("Calculate statistics income online", "Calculate statistics income online"));
		result.put("SCHEDULE_CALCULATE_POTENTIAL_BERH_INCOME", new TransObj("Schedule potential berth income calculation", "Schedule potential berth income calculation"));
		result.put("CALCULATED_POTENTIAL_BERTH_INCOME_TO_DAY", new TransObj("Calculated potential berth income to day", "Calculated potential berth income to day"));
		result.put("CALCULATE_POTENTIAL_BERTH_INCOME_DAYS_IN_ONE_NIGHT", new TransObj("Calculate potential berth income days in one night", "Calculate potential berth income days in one night"));
		result.put("NUMBER_OF_BERTH_INCOME_DAYS", new TransObj("Number of berth income days", "Number of berth income days"));
		result.put("FOB_KEY_DATA_NOT_FOUND", new TransObj("Fob key data not found!", "Fob key data not found!"));
		result.put("ERROR_WRITNING_DATA_TO_FOB_KEY_CHECK_READER", new TransObj("Error writing to FOB key. Check reader!", "Error writing to FOB key. Check reader!"));
		result.put("SEND_CREDIT_TO_FOB_KEY", new TransObj("Send credit to Fob key", "Send credit to Fob key"));
		result.put("ACTIVE_BERTHS_EXIST", new TransObj("Active berths exist!", "Active berths exist!"));
		result.put("RECALCULATE_SUBLEASE", new TransObj("Recalculate sublease", "Recalculate sublease"));
		result.put("USER_RIGHTS", new TransObj("User rights", "User rights"));
		result.put("ASSIGN_ALL_RIGHTS_TO_USER", new TransObj("Assign all rights to user", "Assign all rihgts to user"));
		result.put("MARK_AS_NOT_EXPORTED", new TransObj("Mark as not exported", "Mark as not exported"));
		result.put("ENABLE_MULTIPLE_BOATS_ON_ATTACHMENT", new TransObj("Enable multiple boats on attachment", "Enable multiple boats on attachment"));
		// Matches "PREFIX_NS" of the first step in kind, but no plural key is registered for it.
		result.put("SUFFIX_NS", new TransObj("Suffix", "Suffix"));
		result.put("ENABLE_CROATIA_E_INVOICES", new TransObj("Enable Croatia eInvoices", "Enable Croatia eInvoices"));
		result.put("CREATE_E_INVOICE", new TransObj("Create eInvoice XML", "Create eInvoice XML"));
		result.put("SEND_E_INVOICE", new TransObj("Send eInvoice", "Send eInvoice"));
		result.put("RANGE_TYPE", new TransObj("Range type", "Range type"));
		result.put("LEVEL_NS", new TransObj("Level", "Level"));
		result.put("INVOICE_GENERATOR_ALLREADY_RUNNING_CHECK_OPERATIONS", new TransObj("Invoice generator is allready running, check operations menu!", "Invoice generator is allready running, check operations menu!"));
		result.put("SYSTEM_NS", new TransObj("System", "System"));
		result.put("DEPOSIT_RECORD_TYPE", new TransObj("Deposit record type", "Deposit record type"));
		result.put("INV_GENERATOR_NOTTIFICATION_MESSAGE", new TransObj("Creating invoicing is in process. You can close the window and check process status in Operations", "Creating invoicing is in process. You can close the window and check process status in Operations"));
		result.put("MAX_DISCOUNT", new TransObj("Max discount", "Max discount"));
		// The slash in "On/Off" is part of the text. A translation may word both states
		// differently.
		result.put("SEND_ON_OFF_ATTACHMENT_COMMAND", new TransObj("Send On/Off attachment command", "Send On/Off attachment command"));
		result.put("TURN_ON", new TransObj("Turn on", "Turn on"));
		result.put("TURN_OFF", new TransObj("Turn off", "Turn off"));
		result.put("PRINT_ALL_PDFS", new TransObj("Print All PDFs", "Print All PDFs"));
		result.put("ILEGAL_PAYMENT_AMOUNT", new TransObj("Ilegal payment amount!", "Ilegal payment amount!"));
		result.put("CANCELLATION_COUNTER", new TransObj("Cancellation counter", "Cancellation counter"));
		result.put("CANCEL_SEPARATELY", new TransObj("Cancel separately", "Cancel separately"));
		result.put("MANUAL_INPUT", new TransObj("Manual input", "Manual input"));
		// The key says CONTRA while the text reads "Counter account". Lookups use the key.
		result.put("CONTRA_ACCOUNT", new TransObj("Counter account", "Counter account"));
		// The key carries the _V suffix, while its description calls it a word. Only the key
		// decides the lookup, so use "MAX_V".
		result.put("MAX_V", new TransObj("Max", "Max word"));
		result.put("LINE_NS", new TransObj("Line", "Line singular"));
		result.put("LINE_NP", new TransObj("Lines", "Line plural"));
		result.put("UPDATE_V", new TransObj("Update", "Update verb, 2nd person singular (to update something)"));
		result.put("SIGNED_V", new TransObj("Signed", "Signed verb"));
		result.put("HIDE_CHEQUES", new TransObj("Hide cheques", "Hide cheques"));
		// The plural partner of "PEDESTAL_NS" from the first step. The two sit in different
		// methods, which does not affect lookups.
		result.put("PEDESTAL_NP", new TransObj("Pedestals", "Pedestal verb plural"));
		result.put("ENABLE_DEPOSIT_INVOICE", new TransObj("Enable deposit invoice", "Enable deposit invoice"));
		result.put("BERTH_SORTING_BY_SORT", new TransObj("Berth sorting by sort field", "Berth sorting by sort field"));
		result.put("UTILITIES_SERVICE", new TransObj("Utilities service", "Utilities service"));
		result.put("API_V", new TransObj("Api", "Api verb"));
		result.put("PLUSMARINE_ACCOUNT", new TransObj("PlusMarine account", "PlusMarine account"));
		result.put("OPERATION_STARTED_IN_BACKGROUND", new TransObj("Operation started in background", "Operation started in background"));
		result.put("HIDE_EXPIRED_CONTRACT_DATA_ON_BOAT", new TransObj("Hide expired contract data on boat", "Hide expired contract data on boat"));
		result.put("QUANTITY_INSTRUCTION_MULTIPLY_PRICE", new TransObj("Quantity instr. multiply price", "Quantity instr. multiply price"));
		// Partner of "MAX_V" above, with the same _V suffix and a one-word text.
		result.put("MIN_V", new TransObj("Min", "Min verb"));
		result.put("CHECK_BERTH_MIN_PRICE", new TransObj("Check berth min. price", "Check berth min. price"));
		result.put("MANAGE_COMBINED_JAVA_TRUST_STORE", new TransObj("Manage combined Java trust store", "Manage combined Java trust store"));
		// The text is "Payments plan" while the key is PAYMENT_PLAN. Each is used exactly as
		// written.
		result.put("PAYMENT_PLAN", new TransObj("Payments plan", "Payments plan"));
		result.put("SELECT_V", new TransObj("Select", "Select verb, 2nd person singular (to select something)"));
		result.put("ACCOUNT_TRANSFORM", new TransObj("Account transform", "Account transform"));
		result.put("CUSTOMER_NOT_FOUND", new TransObj("Customer not found!", "Customer not found!"));
		result.put("DO_YOU_WANT_TO_OVERWRITE_DATA", new TransObj("Do you want to overwrite customer data?", "Do you want to overwrite customer data?"));
		result.put("PROFIT_CENTER_EXTERNAL_NAME", new TransObj("Profit center external name", "Profit center external name"));
		result.put("MANUALLY_V", new TransObj("Manually", "Manually verb"));
		// The _INCL_LAST_DAY variant below has its own key and text, so the two options stay
		// distinguishable after translation.
		result.put("DAYS_FROM_PERIOD", new TransObj("Days from period", "Days from period"));
		result.put("DAYS_FROM_PERIOD_INCL_LAST_DAY", new TransObj("Days from period incl. last day", "Days from period incl. last day"));
		result.put("HOURS_FROM_PERIOD", new TransObj("Hours from period", "Hours from period"));
		result.put("BOAT_LENGTH_ROUND_UP", new TransObj("Boat length round up", "Boat length round up"));
		result.put("BOAT_AREA", new TransObj("Boat area", "Boat area"));
		result.put("BERTH_AREA", new TransObj("Berth area", "Berth area"));
		result.put("BERTH_WIDTH", new TransObj("Berth width", "Berth width"));
		result.put("BOAT_OR_BERTH_LENGTH_HIGHER", new TransObj("Boat or berth length higher", "Boat or berth length higher"));
		result.put("BOAT_OR_BERTH_AREA_HIGHER", new TransObj("Boat or berth area higher", "Boat or berth area higher"));
		result.put("BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BOAT_WIDTH", new TransObj("Boat or berth length higher mult. with boat width", "Boat or berth length higher mult. with boat width"));
		result.put("BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BERTH_WIDTH", new TransObj("Boat or berth length higher mult. with berth width", "Boat or berth length higher mult. with berth width"));
		// The text reads "Custom fieldname" as one word. The key uses FIELD alone.
		result.put("CUSTOM_FIELD", new TransObj("Custom fieldname", "Custom fieldname"));
		result.put("ALARM_RECIPIENTS", new TransObj("Alarm recipients", "Alarm recipients"));
		// The key is matched letter for letter as written here, while the text spells "assign" in
		// full.
		result.put("SHOW_PRINT_DIALOG_AT_INVOICE_PAYMENT_ASSING", new TransObj("Show print dialog at invoice payment assign", "Show print dialog at invoice payment assign"));
		result.put("CONFIRM_REVERSAL_OF_SELECTED_INVOICES", new TransObj("Do you want to reverse selected Invoices?", "Do you want to reverse selected Invoices?"));
		result.put("BOOKKEEPING_ON_WEB", new TransObj("Bookkeeping on web", "Bookkeeping on web"));
		result.put("RUN_BOOKKEEPING", new TransObj("Run bookkeeping", "Run bookkeeping"));
		result.put("VERSION_NS", new TransObj("Version", "Version"));
		result.put("COPY_NS", new TransObj("Copy", "Copy"));
		result.put("COPY_NP", new TransObj("Copies", "Copies"));
		result.put("ACTION_IS_NOT_POSSIBLE_DUE_TO_OVERDUE_INVOICES", new TransObj("Action is not possible due to overdue invoices", "Action is not possible due to overdue invoices"));
		result.put("VOUCHER_PERIOD_IS_NOT_VALID", new TransObj("Voucher period is not valid!", "Voucher period is not valid!"));
		result.put("REFERRAL_FOR_CUSTOMERS", new TransObj("Referral for customers", "Referral for customers"));
		result.put("BOOKKEEPING_ONLINE", new TransObj("Bookkeeping online", "Bookkeeping online"));
		result.put("NO_BOOKKEEPING_RECORDS_CREATED", new TransObj("No bookkeeping records created! Check bookkeeping rules.", "No bookkeeping records created! Check bookkeeping rules."));
		result.put("BOOKKEEPING_RECORDS_NOT_BALANCED", new TransObj("Records not balanced!", "Records not balanced!"));
		result.put("SUBLEASE_MANAGEMENT_FEE_ACCOUNT", new TransObj("Sublease management fee account", "Sublease management fee account"));
		result.put("SELECT_SUBLEASE_SERVICE", new TransObj("Select sublease service", "Select sublease service"));
		result.put("SDK_NS", new TransObj("SDK", "Sdk word"));
		result.put("SUBLEASE_MANAGEMENT_FEE", new TransObj("Sublease management fee", "Sublease management fee"));
		result.put("RECORDING_CATEGORY", new TransObj("MYOB Recording category", "MYOB Recording category"));
		result.put("MYOB_CUSTOMER_NAME_IN_1_COLUMN", new TransObj("MYOB customer in 1 column", "MYOB customer in 1 column"));
		result.put("MYOB_CREATE_DEFERRALS", new TransObj("MYOB ceate deferrals", "MYOB ceate deferrals"));
		result.put("MYOB_EMPTY_CUSTOMER_PO", new TransObj("MYOB empty customer PO", "MYOB empty customer PO"));
		result.put("MYOB_EXPORT_PAYMENTS", new TransObj("MYOB Export payments", "MYOB Export payments"));
		result.put("MYOB_SUBLEASE_CODE", new TransObj("MYOB Sublease code", "MYOB Sublease code"));
		result.put("MYOB_INT_CODE_AS_CUSTOMER_ID", new TransObj("MYOB Int. code as customer id", "MYOB Int. code as customer id"));
		result.put("SHOW_ROUNDED_MATERIAL_PRICES", new TransObj("Show rounded material prices", "Show rounded material prices"));
		result.put("INCOME_BY_LENGTH", new TransObj("Income by Length", "Income by Length"));
		result.put("MANDATORY_OWNER_FOR_BERTH_RESERVATION", new TransObj("Mandatory owner for berth reservation", "Mandatory owner for berth reservation"));
		result.put("CUSTOMERS_WITH_NO_CC_OR_DD", new TransObj("Customers with no CC or DD", "Customers with no CC or DD"));
		// The text leaves out "date", which the key contains, as "LAST_CONTACT_DATE_TO" below also
		// does.
		result.put("LAST_CONTACT_DATE_FROM", new TransObj("Last contact from", "Last contact from"));
		result.put("LAST_CONTACT_DATE_TO", new TransObj("Last contact to", "Last contact to"));
		result.put("SAVE_FILTER", new TransObj("Save filter", "Save filter"));
		result.put("TIMBER_BEAMS_WIDTH", new TransObj("Timber beams width", "Timber beams width"));
		result.put("SHOW_INVOICE_PRINT_DIALOG", new TransObj("Show invoice print dialog", "Show invoice print dialog"));
		result.put("SHOW_PAYMENT_FORM_ON_INVOICE", new TransObj("Show payment form on invoice", "Show payment form on invoice"));
		result.put("TIP_SERVICE", new TransObj("Tip service", "Tip service"));
		result.put("CHECK_OWNER_COUNTRY_FOR_PHONE_PREFIXES", new TransObj("Check owner country for phone prefixes", "Check owner country for phone prefixes"));
		result.put("SHOW_INVOICE_BY_POST_OPTION", new TransObj("Show invoice by post option", "Show invoice by post option"));
		result.put("SHOW_SPLIT_PAYMENT_OPTION", new TransObj("Show split payment option", "Show split payment option"));
		result.put("OWNER_BALANCE_OPPOSITE_SIGN", new TransObj("Owner balance opposite sign", "Owner balance opposite sign"));
		result.put("GUEST_NAME", new TransObj("Guest name", "Guest name"));
		result.put("BERTH_RESERVATION_DEFAULT", new TransObj("Berth reservation default", "Berth reservation default"));
		result.put("ROOM_RESERVATION_DEFAULT", new TransObj("Room reservation default", "Room reservation default"));
		result.put("DELETE_BERTH_MAINTENANCE", new TransObj("Delete berth maintenance", "Delete berth maintenance"));
		result.put("RECEIVED_BY", new TransObj("Received by", "Received by"));
		result.put("SHOW_WORKERS_ON_WORK_ORDER_FORM", new TransObj("Show workers on work order form", "Show workers on work order form"));
		result.put("DEFAULT_WORKER_SERVICE", new TransObj("Default worker service", "Default worker service"));
		result.put("USE_SHOW_SORT_FOR_BERTHS_ON_DOCKWALK", new TransObj("Use show sort for berths on dockwalk", "Use show sort for berths on dockwalk"));
		result.put("CRANE_FILE_GROUP", new TransObj("Crane file group", "Crane file group"));
		// {0} names the document. For example, "passport" gives "Please upload passport".
		result.put("PLEASE_UPLOAD_DOCUMENT", new TransObj("Please upload {0}", "Please upload {0}"));
		result.put("COVID_VACCINATION_CERTIFICATE", new TransObj("Covid vaccination certificate", "Covid vaccination certificate"));
		result.put("SEND_EMAIL_FOR_RESERVATION_OFFER", new TransObj("Send email for reservation offer", "Send email for reservation offer"));
		// {0} is a date. If a java.util.Date object reaches MessageFormat, it is printed in the
		// locale's short date-and-time style, which includes a time. A preformatted string is
		// shown as it is.
		result.put("ONLINE_BOOKINGS_AFTER_DATE_ARE_ONLY_AVAILABLE_THROUGH_WAITLIST", new TransObj("Online bookings after {0} are only available through the Waitlist.", "Online bookings after {0} are only available through the Waitlist."));
		result.put("ONLINE_BOOKING_MAX_DURATION", new TransObj("Online booking max duration", "Online booking max duration"));
		// If the week count reaches MessageFormat as a number, it is formatted for the locale. So
		// 8 gives "Berth bookings have a maximum duration of 8 weeks.", and 1000 would print as
		// "1,000" in English.
		result.put("BERTH_BOOKINGS_HAVE_MAX_DURATION_OF_NUM_WEEKS", new TransObj("Berth bookings have a maximum duration of {0} weeks.", "Berth bookings have a maximum duration of {0} weeks."));
		result.put("PLEASE_CONTACT_OFFICE_TO_INQUIRE_ABOUT_LONGER_DURATION", new TransObj("Please contact the office to inquire about a longer duration.", "Please contact the office to inquire about a longer duration."));
		result.put("SHOW_OPTIONS_ON_QUICK_CRANE_PLAN_CREATION", new TransObj("Show options on quick crane plan creation", "Show options on quick crane plan creation"));
		result.put("SHOW_SERVICE_FORM", new TransObj("Show service form", "Show service form"));
		result.put("QUICK_SERVICE_GROUP", new TransObj("Quick service group", "Quick service group"));
		result.put("INTERVAL_FROM", new TransObj("Interval from", "Interval from"));
		result.put("INTERVAL_TO", new TransObj("Interval to", "Interval to"));
		result.put("DEFAULT_PLANNED_HOURS", new TransObj("Default planned hours", "Default planned hours"));
		result.put("SELECTED_AREAS", new TransObj("Selected areas", "Selected areas"));
		result.put("VOID_DURATION", new TransObj("Void duration", "Void duration"));
		result.put("CASH_RETURN", new TransObj("Cash return", "Cash return"));
		result.put("ENABLE_DATE_TO", new TransObj("Enable date to", "Enable date to"));
		result.put("SEND_SMS_ON_COMPLETE", new TransObj("Send SMS on complete", "Send SMS on complete"));
		result.put("PAYMENT_SOURCE_CODE", new TransObj("Payment source code", "Payment source code"));
		result.put("CONTRACT_COUNTER", new TransObj("Contract counter", "Contract counter"));
		result.put("EXCLUDE_OWNER_SUBTYPES", new TransObj("Exclude owner subtypes", "Exclude owner subtypes"));
		result.put("WASTAGE_CUSTOMER", new TransObj("Wastage customer", "Wastage customer"));
		result.put("SEND_PAID_ORDER", new TransObj("Send paid order", "Send paid order"));
		result.put("SMTP_CONNECTION_TIMEOUT", new TransObj("SMTP connection timeout", "SMTP connection timeout"));
		result.put("SMTP_READ_TIMEOUT", new TransObj("SMTP read timeout", "SMTP read timeout"));
		result.put("SMTP_WRITE_TIMEOUT", new TransObj("SMTP write timeout", "SMTP write timeout"));
		result.put("SHOW_ORDERS_FROM_RESERVATIONS", new TransObj("Show orders from reservations", "Show orders from reservations"));
		result.put("CREATE_RESERVATION_FROM_ORDER", new TransObj("Create reservation from order", "Create reservation from order"));
		result.put("PREVENT_LAUNCH_IF_BOAT_NOT_IN_MARINA", new TransObj("Prevent launch if boat not in marina", "Prevent launch if boat not in marina"));
		// {0} takes the whole list as one argument. For example, "pdf, jpg" gives "Supported file
		// types: pdf, jpg". The list has to be joined before it is passed.
		result.put("SUPPORTED_FILE_TYPES", new TransObj("Supported file types: {0}", "Supported file types: {0}"));
		result.put("SORT_BY_NAME", new TransObj("Sort by name", "Sort by name"));
		result.put("NEW_CONTRACT_START_DATE_IS_SAME_AS_OLD_END_DATE", new TransObj("New contract start date is same as old end date", "New contract start date is same as old end date"));
		result.put("BOAT_DEPTH", new TransObj("Boat depth", "Boat depth"));
		result.put("ALLOW_INTERNATIONAL_ADDRESSES", new TransObj("Allow international addresses", "Allow international addresses"));
		result.put("ENQUIRY_BOAT_LENGTHS", new TransObj("Enquiry boat lengths", "Enquiry boat lengths"));
		result.put("CRM_QUERY", new TransObj("CRM query", "CRM query"));
		// The key is much shorter than the text. Only the key identifies the entry.
		result.put("TRANSACTION_NOT_SUPPORTED_FOR_DEBIT_CARD", new TransObj("Transaction not supported for US/Canada debit card - customer needs to be present", "Transaction not supported for US/Canada debit card - customer needs to be present"));
		result.put("ENABLE_SIGNATURE_UPLOAD", new TransObj("Enable signature upload", "Enable signature upload"));
		result.put("SET_DEFAULT_WORKER_FILTER_FOR_MAINTENANCE", new TransObj("Set default worker filter for maintenance", "Set default worker filter for maintenance"));
		result.put("ONE_RESERVATION_PER_BOAT_IN_DATE_RANGE_CHECK", new TransObj("One reservation per boat in date range check", "One reservation per boat in date range check"));
		result.put("PROCESS_DD_AND_CC", new TransObj("Process DD and CC", "Process DD and CC"));
		result.put("BOAT_ID", new TransObj("Boat ID", "Boat ID"));
		result.put("QUANTITY_BUDGETS", new TransObj("Quantity budgets", "Quantity budgets"));
		// {0} follows a colon. For example, "insurance" gives "Document must be uploaded:
		// insurance".
		result.put("DOCUMENT_MUST_BE_UPLOADED", new TransObj("Document must be uploaded: {0}", "Document must be uploaded: {0}"));
		result.put("USE_EMAIL_TEMPLATE_WHEN_SENDING_EXISTING_DOCUMENT", new TransObj("Use email template when sending existing document", "Use email template when sending existing document"));
		result.put("PLEASE_CLICK_OK_AFTER_TERMINAL_TRANSACTION_WILL_BE_COMPLETED", new TransObj("Please click OK after the terminal transaction will be completed", "Please click OK after the terminal transaction will be completed"));
		result.put("NO_PAYMENT_RESPONSE_WAS_RECORDED", new TransObj("No payment response was recorded", "No payment response was recorded"));
		result.put("WOULD_YOU_LIKE_TO_REPEAT_RESPONSE_CHECK", new TransObj("Would you like to repeat response check?", "Would you like to repeat response check?"));
		result.put("PLEASE_CLICK_OK_TO_PROCEED_TO_TRANSACTION_REVERSAL", new TransObj("Please click OK to proceed to transaction reversal", "Please click OK to proceed to transaction reversal"));
		result.put("CREATE_SERVICES_AFTER_CONTRACT_SIGNATURE", new TransObj("Create services after contract signature", "Create services after contract signature"));
		result.put("SHOW_ALL_ORDERS_REGARDLESS_OF_AREA", new TransObj("Show all orders regardless of area", "Show all orders regardless of area"));
		// The key has FB_AREA while the text is just "Add area".
		result.put("ADD_FB_AREA", new TransObj("Add area", "Add area"));
		result.put("SHOW_PAST_SALES", new TransObj("Show past sales", "Show past sales"));
		result.put("NEW_CONTRACT_BERTH", new TransObj("New contract berth", "New contract berth"));
		// The text leaves out the word "marina" that the key has, as does
		// "ENABLE_MARINA_LOCATION_SELECTION" below.
		result.put("NEW_CONTRACT_MARINA_LOCATION", new TransObj("New contract location", "New contract location"));
		result.put("ENABLE_MARINA_LOCATION_SELECTION", new TransObj("Enable location selection", "Enable location selection"));
		result.put("NOT_CONNECTED_TO_CUSTOMER", new TransObj("Not connected to customer", "Not connected to customer"));
		result.put("GROSS_AMOUNT", new TransObj("Gross amount", "Gross amount"));
		result.put("POTENTIAL_BERTH_INCOME", new TransObj("Potential berth income", "Potential berth income"));
		result.put("SHOW_PAYMENT_FORM_FOR_REGISTER_INVOICE_AUTOMATICALLY", new TransObj("Show payment form for register invoice automatically", "Show payment form for register invoice automatically"));
		result.put("BERTH_ID", new TransObj("Berth ID", "Berth ID"));
		result.put("INVOICE_ID", new TransObj("Invoice ID", "Invoice ID"));
		result.put("SHOW_CHECKBOX_LABEL_IN_SEPARATE_ROW", new TransObj("Show checkbox label in separate row", "Show checkbox label in separate row"));
		result.put("APPLICATION_NAME", new TransObj("Application name", "Application name"));
		result.put("TENANT_ID", new TransObj("Tenant ID", "Tenant ID"));
		// The IMAP labels mirror the SMTP ones: host, port, username, password and timeouts. Each
		// protocol has separate keys, so renaming one protocol's labels leaves the other's
		// unchanged.
		result.put("IMAP_HOST", new TransObj("IMAP host", "IMAP host"));
		result.put("IMAP_PORT", new TransObj("IMAP port", "IMAP port"));
		result.put("IMAP_USERNAME", new TransObj("IMAP username", "IMAP username"));
		result.put("IMAP_PASSWORD", new TransObj("IMAP password", "IMAP password"));
		result.put("IMAP_SECURITY", new TransObj("IMAP security", "IMAP security"));
		result.put("IMAP_CONNECTION_TIMEOUT", new TransObj("IMAP connection timeout", "IMAP connection timeout"));
		result.put("IMAP_READ_TIMEOUT", new TransObj("IMAP read timeout", "IMAP read timeout"));
		result.put("IMAP_WRITE_TIMEOUT", new TransObj("IMAP write timeout", "IMAP write timeout"));
		result.put("USE_IMAP_FOR_EMAIL_READING", new TransObj("Use IMAP for email reading", "Use IMAP for email reading"));
		result.put("EMAIL_SENDING", new TransObj("Email sending", "Email sending"));
		result.put("EMAIL_READING", new TransObj("Email reading", "Email reading"));
		result.put("AUTHENTICATION_METHOD", new TransObj("Authentication method", "Authentication method"));
		result.put("CONFIRM_AND_SIGN", new TransObj("Confirm and sign", "Confirm and sign"));
		result.put("NIGHT_PRICE", new TransObj("Night price", "Night price"));
		result.put("CONTRACT_PRICE", new TransObj("Contract price", "Contract price"));
		result.put("DEPARTURE_CHECK", new TransObj("Departure check", "Departure check"));
		result.put("CREATE_SEASONAL_CONTRACTS", new TransObj("Create seasonal contracts", "Create seasonal contracts"));
		result.put("INSURANCE_UNTIL", new TransObj("Insurance until", "Insurance until"));
		result.put("EXCLUDE_UNSUBSCRIBED", new TransObj("Exclude unsubscribed", "Exclude unsubscribed"));
		result.put("UPDATE_OWNER_ADDRESS_DATA", new TransObj("Update owner address data", "Update owner address data"));
		result.put("CONTRACT_WILL_BE_EXPIRED", new TransObj("Contract will be expired", "Contract will be expired"));
		result.put("WOULD_YOU_ALSO_LIKE_TO_REMOVE_BLOCK_OUT_BOOKING", new TransObj("Would you also like to remove block-out booking?", "Would you also like to remove block-out booking?"));
		result.put("SHOW_SUBCONTRACTS", new TransObj("Show subcontracts", "Show subcontracts"));
		result.put("NEW_TIME_CATEGORY", new TransObj("New time category", "New time category"));
		result.put("EXPIRY_DAYS", new TransObj("Expiry days", "Expiry days"));
		result.put("CONTRACT_IS_EXPIRED_OR_CANCELLED", new TransObj("Contract is expired or cancelled", "Contract is expired or cancelled"));
		result.put("SHOW_ONLY_AVAILABLE_BERTHS_BY_DEFAULT", new TransObj("Show only available berths by default", "Show only available berths by default"));
		result.put("AVAILABLE_BERTH", new TransObj("Available berth", "Available berth"));
		result.put("SHOW_BOAT_PHOTO", new TransObj("Show boat photo", "Show boat photo"));
		result.put("SHOW_OWNER_PHOTO", new TransObj("Show owner photo", "Show owner photo"));
		result.put("NON_WORK_TIME", new TransObj("Non-work time", "Non-work time"));
		result.put("SHOW_NON_WORK_TIMES", new TransObj("Show non-work times", "Show non-work times"));
		result.put("ADD_TO_PORTAL_LOGIN_SCREEN", new TransObj("Add to portal login screen", "Add to portal login screen"));
		result.put("CRANE_OPERATION_TYPE", new TransObj("Crane operation type", "Crane operation type"));
		// The short text "Lift" repeats the first step's "LIFT_NS". The description gives the
		// crane sense, and that is what a translator uses to tell them apart.
		result.put("LIFT_OPERATION", new TransObj("Lift", "Lift operation (for example of a crane)"));
		result.put("LAUNCH_OPERATION", new TransObj("Launch", "Launch operation (for example of a crane)"));
		result.put("PREVENT_CRANE_ORDERS_FOR_DEBTORS", new TransObj("Prevent crane orders for debtors", "Prevent crane orders for debtors"));
		result.put("PREVENT_CRANE_ORDERS_FOR_EXPIRED_INSURANCE", new TransObj("Prevent crane orders for expired insurance", "Prevent crane orders for expired insurance"));
		result.put("ALLOW_CRANE_CANCEL_TODAY", new TransObj("Allow crane cancel for today", "Allow crane cancel for today"));
		// The default text is the shortened "Num. of copies", while the description spells it out.
		// getAllMappings reports the shortened form.
		result.put("NUMBER_OF_COPIES", new TransObj("Num. of copies", "Number of copies"));
		result.put("INSURANCE_ISSUE_DATE", new TransObj("Insurance issue date", "Insurance issue date"));
		result.put("DISABLE_BACK_NAVIGATION", new TransObj("Disable back navigation", "Disable back navigation"));
		result.put("PUT_CONFIRM_BUTTON_AT_THE_END", new TransObj("Put confirm button at the end", "Put confirm button at the end"));
		result.put("MATH_CAPTCHA", new TransObj("Math CAPTCHA", "Math CAPTCHA"));
		result.put("INCORRECT_CAPTCHA", new TransObj("Incorrect CAPTCHA", "Incorrect CAPTCHA"));
		result.put("OPEN_WORK_ORDER_EXISTS", new TransObj("Open work order exists", "Open work order exists"));
		result.put("WOULD_YOU_LIKE_TO_ADD_THIS_QUOTE_TO_IT", new TransObj("Would you like to add this quote to it?", "Would you like to add this quote to it?"));
		result.put("CHANGE_DISCOUNT", new TransObj("Change discount", "Change discount"));
		result.put("CHANGE_DISCOUNT_BY_UNIT", new TransObj("Change discount by unit", "Change discount by unit"));
		result.put("CURRENT_WORKING_LOCATION_MUST_BE_THE_SAME_AS_BOAT_TEMPORARY_LOCATION", new TransObj("Current working location must be the same as boat temporary location", "Current working location must be the same as boat temporary location"));
		result.put("MULTIPLE_OWNERS_FOUND", new TransObj("Multiple owners found", "Multiple owners found"));
		result.put("IMAGE_UPLOADED", new TransObj("Image uploaded", "Image uploaded"));
		result.put("MOVE_CONTRACT_TO_ANOTHER_BOAT", new TransObj("Move contract to another boat", "Move contract to another boat"));
		// The two placeholders are filled by position: the first argument fills {0}, the boat
		// moved from, and the second fills {1}. Passing them the other way round swaps the boats
		// in the question.
		result.put("ARE_YOU_SURE_YOU_WANT_TO_MOVE_CONTRACT_FROM_BOAT_TO_BOAT", new TransObj("Are you sure you want to move this contract from boat {0} to boat {1}?", "Are you sure you want to move this contract from boat {0} to boat {1}?"));
		result.put("ENABLE_CREDIT_CARD_COMMISSION", new TransObj("Enable credit card commission", "Enable credit card commission"));
		result.put("SPLIT_CAPTION", new TransObj("Split caption", "Split caption"));
		// Three placeholders, filled in order: batch number, user, time. For example ("17",
		// "admin", "10:15") gives "Invoice batch with number 17 was already created today by admin
		// at 10:15". If an Integer goes through MessageFormat instead of a string, 1234 prints as
		// "1,234" in English.
		result.put("INVOICE_BATCH_WAS_ALREADY_CREATED", new TransObj("Invoice batch with number {0} was already created today by {1} at {2}", "Invoice batch with number {0} was already created today by {1} at {2}"));
		result.put("ISSUE_DATE_FROM", new TransObj("Issue date from", "Issue date from"));
		result.put("ISSUE_DATE_TO", new TransObj("Issue date to", "Issue date to"));
		result.put("PUBLIC_LIABLITY_AMOUNT", new TransObj("Public liability amount", "Public liability amount"));
		// {0} stands where the boat is named. For example, "Aurora" gives "Boat Aurora must not be
		// in marina".
		result.put("BOAT_MUST_NOT_BE_IN_MARINA", new TransObj("Boat {0} must not be in marina", "Boat {0} must not be in marina"));
		result.put("ENABLE_DEVICE_LOGIN", new TransObj("Enable device login", "Enable device login"));
		result.put("OWNER_KNOWN", new TransObj("Owner known", "Owner known"));
		result.put("OWNER_UNKNOWN", new TransObj("Owner unknown", "Owner unknown"));
		result.put("CHANGE_VALUE_TO_UPPERCASE", new TransObj("Change value to uppercase", "Change value to uppercase"));
		// The slash in "boat/owner" is part of the text, as in "SEARCH_BOAT_OWNER" on the next
		// line.
		result.put("SHOW_BOAT_OWNER", new TransObj("Show boat/owner", "Show boat/owner"));
		result.put("SEARCH_BOAT_OWNER", new TransObj("Search boat/owner", "Search boat/owner"));
		result.put("ENABLE_ORDERED_DOCK_OPENING_ON_DOCKWALK", new TransObj("Enable ordered dock opening on dockwalk", "Enable ordered dock opening on dockwalk"));
		result.put("OPEN_OFFERS", new TransObj("Open offers", "Open offers"));
		result.put("CONFIRMED_OFFERS", new TransObj("Confirmed offers", "Confirmed offers"));
		result.put("ENABLE_CONTRACT_ADDITIONAL_LOCATIONS", new TransObj("Enable contract additional locations", "Enable contract additional locations"));
		result.put("SHOW_QUESTIONNAIRES_ON_MAIN_BOAT_SCREEN", new TransObj("Show questionnaires on main boat screen", "Show questionnaires on main boat screen"));
		result.put("FIX_IMAGE_ORIENTATION", new TransObj("Fix image orientation", "Fix image orientation"));
		result.put("PAGE_WIDTH", new TransObj("Page width", "Page width"));
		result.put("PAGE_HEIGHT", new TransObj("Page height", "Page height"));
		result.put("CLOSE_OFFER_ON_RESERVATION_CONFIRMATION", new TransObj("Close offer on reservation confirmation", "Close offer on reservation confirmation"));
		result.put("QUICK_REFERENCE_INPUT", new TransObj("Quick reference input", "Quick reference input"));
		result.put("POWER_LEAD_EXPIRY", new TransObj("Power lead expiry", "Power lead expiry"));
		result.put("PURPOSE_OF_USE", new TransObj("Purpose of use", "Purpose of use"));
		result.put("PURPOSES_OF_USE", new TransObj("Purposes of use", "Purposes of use"));
		result.put("BOAT_TYPES", new TransObj("Boat types", "Boat types"));
		result.put("BASE_PRICE", new TransObj("Base price", "Base price"));
		result.put("UPDATE_MAPPED_DATA", new TransObj("Update mapped data", "Update mapped data"));
		// {0} in brackets is the previous state. The string "1520" prints as is, but an Integer
		// 1520 passed through MessageFormat in an English locale prints "1,520".
		result.put("CURRENT_METER_STATE_IS_LOWER_THAN_PREVIOUS_STATE", new TransObj("Current meter state is lower than previous state ({0})", "Current meter state is lower than previous state ({0})"));
		// Ends in a colon. Its text reads as an introduction to the two option texts on the next
		// lines, which are separate keys.
		result.put("PLEASE_DO_ONE_OF_THE_FOLLOWING", new TransObj("Please do one of the following:", "Please do one of the following:"));
		result.put("DELETE_PREVIOUS_METER_CHARGE_AND_INSERT_CORRECT_STATE", new TransObj("Delete previous meter charge and insert new correct state", "Delete previous meter charge and insert new correct state"));
		result.put("UNATTACH_AND_REATTACH_METER_WITH_CORRECT_STATE", new TransObj("Unattach and reattach the meter with correct state if new meter was installed", "Unattach and reattach the meter with correct state if new meter was installed"));
		result.put("SEND_LEVEL_2_AND_LEVEL_3_DATA", new TransObj("Send Level 2 and Level 3 data", "Send Level 2 and Level 3 data"));
		result.put("MANDATORY_SERVICES_ON_INVOICE", new TransObj("Mandatory services on invoice", "Mandatory services on invoice"));
		result.put("BOOM_LENGTH", new TransObj("Boom length", "Boom length"));
		// {0} names the service. For example, "Electricity" gives "Service Electricity must also
		// be invoiced".
		result.put("SERVICE_MUST_ALSO_BE_INVOICED", new TransObj("Service {0} must also be invoiced", "Service {0} must also be invoiced"));
		result.put("ENABLE_CONTRACT_APPROVALS_FROM_MULTIPLE_USERS", new TransObj("Enable contract approvals from multiple users", "Enable contract approvals from multiple users"));
		result.put("MARK_BOATS_AS_PRESENT_FOR_FAST_CHECKIN_CHECKOUT", new TransObj("Mark boats as present for fast checkin checkout", "Mark boats as present for fast checkin checkout"));
		result.put("CONTRACT_WAS_ALREADY_APPROVED", new TransObj("Contract was already approved", "Contract was already approved"));
		result.put("WAITLIST_DATE_CREATED_FROM_OFFSET", new TransObj("Waitlist date created from offset", "Waitlist date created from offset"));
		result.put("WAITLIST_DATE_FROM_OFFSET", new TransObj("Waitlist date from offset", "Waitlist date from offset"));
		result.put("SHOW_SIGNATURE_FORM_ON_STORE_INVOICE_BY_POST", new TransObj("Show signature form on store - invoice by post", "Show signature form on store - invoice by post"));
		result.put("MANDATORY_BOAT_ON_STORE", new TransObj("Mandatory boat on store", "Mandatory boat on store"));
		result.put("SHOW_IN_MOBILE_APPLICATION", new TransObj("Show in mobile application", "Show in mobile application"));
		result.put("CHECK_CREDIT_LIMIT", new TransObj("Check credit limit", "Check credit limit"));
		result.put("SELECT_WAITLIST", new TransObj("Select waitlist", "Select waitlist"));
		result.put("SHOW_WAITLIST", new TransObj("Show waitlist", "Show waitlist"));
		result.put("ENABLE_CONTRACT_TYPE_SELECTION", new TransObj("Enable contract type selection", "Enable contract type selection"));
		result.put("OVERWRITE_PARAMETER_VALUES", new TransObj("Overwrite parameter values", "Overwrite parameter values"));
		result.put("SERVICES_ON_OFFER_WILL_BE_TRANSFERRED_TO_REGULAR_SERVICES", new TransObj("Services on offer will be transferred to regular services", "Services on offer will be transferred to regular services"));
		result.put("ENABLE_REGISTER_NUMBER_FILTER", new TransObj("Enable register number filter", "Enable register number filter"));
		result.put("SHOW_ONLY_UNAPPROVED", new TransObj("Show only unapproved", "Show only unapproved"));
		result.put("DEFAULT_RESERVATION_TIME_FROM", new TransObj("Default reservation time from", "Default reservation time from"));
		result.put("DEFAULT_RESERVATION_TIME_TO", new TransObj("Default reservation time to", "Default reservation time to"));
		result.put("DEFAULT_CONTRACT_TIME_FROM", new TransObj("Default contract time from", "Default contract time from"));
		result.put("DEFAULT_CONTRACT_TIME_TO", new TransObj("Default contract time to", "Default contract time to"));
		result.put("MAIN_APPROVER", new TransObj("Main approver", "Main approver"));
		result.put("ACTIVE_COLUMN", new TransObj("Active column", "Active column"));
		result.put("ORDER_BY_COLUMN", new TransObj("Order by column", "Order by column"));
		result.put("ALLOW_ZERO_CONSUMPTION", new TransObj("Allow zero consumption", "Allow zero consumption"));
		result.put("ENABLE_GROUP_RESERVATIONS", new TransObj("Enable group reservations", "Enable group reservations"));
		result.put("PROMPT_FOR_EACH_RESERVATION_IN_GROUP", new TransObj("Prompt for each reservation in group", "Prompt for each reservation in group"));
		result.put("ADD_NEW_GROUP_RESERVATION", new TransObj("Add new group reservation", "Add new group reservation"));
		result.put("RESERVATION_NAME", new TransObj("Reservation name", "Reservation name"));
		result.put("VISIBLE_FOR_ALL_PLANNER_TYPES", new TransObj("Visible for all planner types", "Visible for all planner types"));
		result.put("AVAILABLE_WIDTH", new TransObj("Available width", "Available width"));
		result.put("COLORIZE_TEXT_ON_DOCKWALK", new TransObj("Colorize text on dockwalk", "Colorize text on dockwalk"));
		result.put("SHOW_ONLY_APPROVED", new TransObj("Show only approved", "Show only approved"));
		result.put("REVERSE_OFFER_ON_RESERVATION_REVERSAL", new TransObj("Reverse offer on reservation reversal", "Reverse offer on reservation reversal"));
		result.put("DOCUMENT_IS_EXPIRED", new TransObj("Document is expired", "Document is expired"));
		result.put("NUMBER_OF_DAYS_ON_MARINA_STATE", new TransObj("Number of days on marina state", "Number of days on marina state"));
		result.put("NUMBER_OF_DAYS_ON_RESERVATION_SYSTEM", new TransObj("Number of days on reservation system", "Number of days on reservation system"));
		// The brackets "(with times)" are part of the label text.
		result.put("ACTIVE_LAST_DAY_WITH_TIMES", new TransObj("Active last day (with times)", "Active last day (with times)"));
		result.put("ENABLE_SIGNATURE_FROM_MULTIPLE_CUSTOMERS", new TransObj("Enable signature from multiple customers", "Enable signature from multiple customers"));
		result.put("DEFAULT_SERVICE_TYPE_FILTER", new TransObj("Default service type filter", "Default service type filter"));
		result.put("TOKEN_EXPIRY_DATE", new TransObj("Token expiry date", "Token expiry date"));
		// Two sentences in one text. A translation has to keep both the statement and the
		// question.
		result.put("OPEN_WAITLIST_EXISTS_LINK_TO_RESERVATION", new TransObj("Open waitlist exists for this customer. Do you want to link it to the reservaton?", "Open waitlist exists for this customer. Do you want to link it to the reservaton?"));
		result.put("SHOW_QUESTIONNAIRE", new TransObj("Show questionnaire", "Show questionnaire"));
		result.put("FILTER_PRODUCTS_BY_WAREHOUSE", new TransObj("Filter products by warehouse", "Filter products by warehouse"));
		result.put("QUESTION_TO_COMPARE_WITH", new TransObj("Question to compare with", "Question to compare with"));
		result.put("CREDIT_REMAINING", new TransObj("Credit remaining", "Credit remaining"));
		result.put("FILE_ID", new TransObj("File ID", "File ID"));
		result.put("ACT_AS_DATA_PROXY", new TransObj("Act as data proxy", "Act as data proxy"));
		result.put("WEB_PAGE_TEMPLATE_FOR_VALIDATION", new TransObj("Web page template for validation", "Web page template for validation"));
		result.put("QUERY_FOR_VALIDATION", new TransObj("Query for validation", "Query for validation"));
		result.put("QUERY_VALUE_TO_COMPARE_WITH", new TransObj("Query value to compare with", "Query value to compare with"));
		result.put("FILE_IS_VISIBLE_ON_ALL_LOCATIONS", new TransObj("File is visible on all locations", "File is visible on all locations"));
		result.put("CHECK_NUMBER_DUPLICATE", new TransObj("Check number duplicate", "Check number duplicate"));
		result.put("ACTIVE_CARD_WITH_SAME_NUMBER_ALREADY_EXISTS", new TransObj("Active card with same number already exists", "Active card with same number already exists"));
		result.put("INCLUDE_RESERVATIONS_ON_BOAT_DIMENSIONS_CHECK", new TransObj("Include reservations on boat dimensions check", "Include reservations on boat dimensions check"));
		result.put("MISSING_FILES", new TransObj("Missing files", "Missing files"));
		result.put("CHECK_FOR_MISSING_FILES", new TransObj("Check for missing files", "Check for missing files"));
		result.put("MISSING_FILES_CHECK_DATE_FROM", new TransObj("Missing files check date from", "Missing files check date from"));
		result.put("MISSING_FILES_CHECK_DATE_TO", new TransObj("Missing files check date to", "Missing files check date to"));
		result.put("SAVE_RESERVATION_DOCUMENT_TO_OWNER_FILES", new TransObj("Save reservation document to owner files", "Save reservation document to owner files"));
		result.put("CREATE_RESERVATION_CONFIRMATION", new TransObj("Create reservation confirmation", "Create reservation confirmation"));
		result.put("ALLOW_MULTIPLE_OPEN_ORDERS", new TransObj("Allow multiple open orders", "Allow multiple open orders"));
		// From here through SHOW_BOAT_FILES, entries use the one-argument TransObj constructor.
		// The two-argument form resumes at GUEST_REGISTRATION. What TransObj stores for the
		// missing second text is decided by TransObj itself.
		result.put("THIS_TABLE_ALREADY_HAS_OPEN_ORDER", new TransObj("This table already has an open order {0}"));
		result.put("DO_YOU_WANT_TO_OPEN_ANOTHER_ORDER", new TransObj("Do you want to open another order?"));
		result.put("INVOICE_DUE_DATE_IS_LAST_DAY_OF_MONTH", new TransObj("Invoice due date is last day of month"));
		// Ends in a colon, so it reads as a heading for a list shown after it.
		result.put("PRODUCT_IS_ALREADY_PRESENT_ON_FOLLOWING_PRICE_LISTS", new TransObj("Product is already present on following price lists:"));
		result.put("DO_YOU_WANT_TO_UPDATE_PRICE", new TransObj("Do you want to update price?"));
		result.put("MEMBER_IS_NOT_SELECTED", new TransObj("Member is not selected"));
		result.put("SEND_ALARM", new TransObj("Send alarm"));
		result.put("ALARM_WAS_SUCCESSFULLY_SENT", new TransObj("Alarm was successfully sent"));
		// The key says PAYMENT_SYSTEM, but the text holds only {0} at that spot. For example,
		// "card" gives "Payment will be refunded to card".
		result.put("PAYMENT_WILL_BE_REFUNDED_TO_PAYMENT_SYSTEM", new TransObj("Payment will be refunded to {0}"));
		result.put("SURCHARGE_REFUND", new TransObj("Surcharge refund"));
		result.put("DIRTY_ROOM_COLOR", new TransObj("Dirty room color"));
		result.put("MARK_AS_CLEAN", new TransObj("Mark as clean"));
		result.put("MARK_AS_DIRTY", new TransObj("Mark as dirty"));
		result.put("INSERT_BERTH_MAINTENANCE_ON_ROOM_DEPARTURE", new TransObj("Insert berth maintenance on room departure"));
		result.put("CREDIT_CARD_PREFERRED", new TransObj("Credit card preferred"));
		result.put("EMAIL_TEMPLATE_TYPE", new TransObj("Email template type"));
		result.put("DEFAULT_MARINA_LANGUAGE", new TransObj("Default marina language"));
		result.put("CONTINUE_WITH_EMAIL", new TransObj("Continue with email"));
		// {0} is a count of digits. For example, 6 gives "You will receive a 6-digit code to
		// verify next".
		result.put("YOU_WILL_RECEIVE_N_DIGIT_CODE_TO_VERIFY", new TransObj("You will receive a {0}-digit code to verify next"));
		// This text starts in lower case and ends on "sent to", so it reads as a fragment placed
		// next to other text. Capitalising it or adding a full stop changes the combined wording.
		result.put("USING_N_DIGIT_CODE_SENT_TO", new TransObj("using {0}-digit code sent to"));
		// The text has a hyphen, "Re-send", while the key RESEND_CODE has none.
		result.put("RESEND_CODE", new TransObj("Re-send code"));
		// {0} is a number of seconds. For example, 30 gives "Re-send code in 30 seconds".
		result.put("RESEND_CODE_IN_SECONDS", new TransObj("Re-send code in {0} seconds"));
		result.put("GET_NOTIFIED_AT_IMPORTANT_MOMENTS", new TransObj("Get notified at important moments"));
		result.put("WE_WILL_MAKE_SURE_TO_SEND_IMPORTANT_NOTIFICATIONS", new TransObj("We will make sure to only send notifications that matter to you"));
		result.put("NO_THANKS", new TransObj("No, thanks"));
		result.put("YES_NOTIFY_ME", new TransObj("Yes, notify me"));
		result.put("WELCOME_TO", new TransObj("Welcome to"));
		result.put("WE_ARE_HAPPY_TO_HAVE_YOU", new TransObj("We are happy to have you"));
		// NO_PARAM in the key separates this text from wordings that take an argument. This one
		// has no placeholder.
		result.put("VALUE_MUST_BE_INSERTED_NO_PARAM", new TransObj("Value must be inserted"));
		result.put("EMAIL_ADDRESS_MUST_BE_VALID", new TransObj("Email address must be valid"));
		result.put("ORDER_IS_NOT_SAVED", new TransObj("Order is not saved"));
		result.put("WOULD_YOU_LIKE_TO_SAVE_IT", new TransObj("Would you like to save it?"));
		result.put("SKIP_INVOICE_CREATION_AFTER_SIGNATURE", new TransObj("Skip invoice creation after signature"));
		result.put("CONTRACT_BOAT_PRICE", new TransObj("Contract boat price"));
		result.put("SELECT_WORKSTATION", new TransObj("Select workstation"));
		result.put("NAME_COLUMN", new TransObj("Name column"));
		// The upper-case NOT is part of the text. A translation supplies its own emphasis.
		result.put("THIS_ACTION_WILL_NOT_CANCEL_FB_ORDER", new TransObj("This action will NOT cancel or reinvoice the F&B order"));
		result.put("MY_BOATS", new TransObj("My boats"));
		result.put("MY_BERTHS", new TransObj("My berths"));
		result.put("MORE_INFO", new TransObj("More info"));
		result.put("SAVE_BOOKKEEPING_RULES_FOR_BANK_ACCOUNTS", new TransObj("Save bookkeeping rules for bank accounts"));
		result.put("SURCHARGE_RECEIVED_FROM_PAYMENT_SYSTEM", new TransObj("Surcharge received from payment system"));
		result.put("SHOW_OUTSTANDING_INVOICES_BY_DEFAULT", new TransObj("Show outstanding invoices by default"));
		result.put("LAST_NAME", new TransObj("Last name"));
		result.put("SHOW_PAYMENT_OPTION", new TransObj("Show payment option"));
		result.put("MY_BALANCE", new TransObj("My balance"));
		result.put("THERE_ARE_STILL_OPEN_ORDERS_FOR_TODAY", new TransObj("There are still open orders for today"));
		result.put("ALL_ORDERS_NEED_TO_BE_CLOSED_BEFORE_CLOSING_THE_REGISTER", new TransObj("All orders need to be closed before closing the register"));
		result.put("PRINT_RECEIPT", new TransObj("Print receipt"));
		// {0} is the amount and {1} the terminal. For example, "50.00" and "T1" give "Payment
		// request for 50.00 was sent to terminal T1". A Double 50.0 through MessageFormat would
		// print as "50".
		result.put("PAYMENT_REQUEST_SENT_TO_TERMINAL", new TransObj("Payment request for {0} was sent to terminal {1}"));
		result.put("INVOICE_WAS_REVERSED_DUE_TO_FAILED_PAYMENT_ON_TERMINAL", new TransObj("Invoice was reversed due to failed payment on terminal"));
		result.put("PLEASE_REPEAT_PAYMENT_ON_TERMINAL", new TransObj("Please repeat payment on terminal"));
		result.put("DEFAULT_ATTACHMENT_TYPE_FILTER", new TransObj("Default attachment type filter"));
		result.put("MATERIAL_GROUP_FONT_SIZE", new TransObj("Material group font size"));
		result.put("CANCELLED_RESERVATION", new TransObj("Cancelled reservation"));
		result.put("USE_CURRENT_MONTH_FOR_DATE_FILTER", new TransObj("Use current month for date filter"));
		result.put("AUTOMATICALLY_SELECT_APPLICABLE_CUSTOMERS", new TransObj("Automatically select applicable customers"));
		result.put("CANCELLED_CONTRACT", new TransObj("Cancelled contract"));
		result.put("FILTER_BY_STATUS", new TransObj("Filter by status"));
		result.put("SHOW_FB_ORDER", new TransObj("Show F&B order"));
		result.put("PRINT_INVOICE", new TransObj("Print invoice"));
		result.put("DO_YOU_WANT_TO_PRINT_INVOICE", new TransObj("Do you want to print invoice?"));
		result.put("QUANTITY_MUST_BE_WITHOUT_DECIMALS", new TransObj("Quantity must be without decimals"));
		result.put("CONTRACT_WAS_ALREADY_PAID", new TransObj("Contract was already paid"));
		result.put("SHOW_ONLY_FINISHED_CONFIRMED_WORK_ORDER_OFFER_SERVICES", new TransObj("Show only finished/confirmed work order/offer services"));
		result.put("REQUEST_ASSISTANCE", new TransObj("Request assistance"));
		result.put("PRINT_RECEIPT_AUTOMATICALLY", new TransObj("Print receipt automatically"));
		result.put("SHOW_ONLY_GENERAL", new TransObj("Show only general"));
		result.put("PRINT_LAST_RECEIPT", new TransObj("Print last receipt"));
		result.put("MANUAL_TABLE_SELECTION", new TransObj("Manual table selection"));
		result.put("TABLE_NUMBER", new TransObj("Table number"));
		result.put("TAB_LIMIT", new TransObj("Tab limit"));
		// If a Double reaches MessageFormat, it uses the default number format: 25.5 prints "25.5"
		// and 25.0 prints "25". An amount passed as an already formatted string keeps its decimals
		// and currency sign.
		result.put("ONLY_AMOUNT_LEFT_ON_TAB_LIMIT", new TransObj("Only {0} left on tab limit"));
		result.put("MEMBER_GROSS_PRICE", new TransObj("Member gross price"));
		result.put("MEMBER_NET_PRICE", new TransObj("Member net price"));
		result.put("CALCULATE_MEMBER_PRICES", new TransObj("Calculate member prices"));
		result.put("NORMAL_PRICE", new TransObj("Normal price"));
		result.put("MEMBER_PRICE", new TransObj("Member price"));
		result.put("APPLY_TO", new TransObj("Apply to"));
		result.put("REGISTER_CLOSURE_REPORT", new TransObj("Register closure report"));
		result.put("PRODUCT_SELECTION", new TransObj("Product selection"));
		result.put("APPLY_TO_NORMAL_PRICES", new TransObj("Apply to normal prices"));
		result.put("TOTAL_BANKNOTES", new TransObj("Total banknotes"));
		// {0} is the voucher. For example, "V-100" gives "Voucher V-100 was already used as
		// payment".
		result.put("VOUCHER_WAS_ALREADY_USED_AS_PAYMENT", new TransObj("Voucher {0} was already used as payment"));
		result.put("SPLIT_BY_COVERS", new TransObj("Split by covers"));
		result.put("SET_COURSES", new TransObj("Set courses"));
		result.put("NUMBER_OF_COURSES", new TransObj("Number of courses"));
		result.put("DELETE_IMAGE", new TransObj("Delete image"));
		result.put("MAINTAIN_ASPECT_RATIO", new TransObj("Maintain aspect ratio"));
		result.put("SHOW_ONLY_MAIN_GROUPS", new TransObj("Show only main groups"));
		result.put("ADD_SUBGROUP", new TransObj("Add subgroup"));
		result.put("ASSISTANCE_CONFIRMED", new TransObj("Assistance confirmed"));
		result.put("DO_YOU_REALLY_WANT_TO_CANCEL_ASSISTANCE_REQUEST", new TransObj("Do you really want to cancel assistance request?"));
		result.put("ASSISTANCE_REQUEST_CANCELLED", new TransObj("Assistance request cancelled"));
		result.put("DISABLE_MAPPED_DATA_UPDATES", new TransObj("Disable mapped data updates"));
		result.put("ORDERS_HISTORY", new TransObj("Orders history"));
		// Last one-argument entry. The next line returns to the two-argument form with identical
		// texts.
		result.put("SHOW_BOAT_FILES", new TransObj("Show boat files"));
		result.put("GUEST_REGISTRATION", new TransObj("Guest registration", "Guest registration"));
		result.put("GUEST_STATUS", new TransObj("Guest status", "Guest status"));
		result.put("REGISTERED", new TransObj("Registered", "Registered"));
		// Lower case and a single word, unlike the entries around it. Any text built around it
		// shows it exactly as written here.
		result.put("ON", new TransObj("on", "on"));
		result.put("REGISTERED_BY", new TransObj("Registered by", "Registered by"));
		// Shows "Check-out time" with a hyphen, while "CHECKOUT_NS" in the first step shows
		// "Checkout". The two texts are kept apart.
		result.put("CHECKOUT_TIME", new TransObj("Check-out time", "Check-out time"));
		result.put("LICENSE_SKIPPER", new TransObj("Skipper license", "Skipper license"));
		result.put("LICENSE_VHS", new TransObj("VHS license", "VHS license"));
		result.put("GUEST_STATUS_CODE", new TransObj("Guest status code", "Guest status code"));
		result.put("GUEST_TYPE_CODE", new TransObj("Guest type code", "Guest type code"));
		result.put("REGISTRATION_ID", new TransObj("Registration ID", "Registration ID"));
		result.put("ADD_GUEST_REGISTRATION", new TransObj("Add registration", "Add registration"));
		result.put("EDIT_GUEST_REGISTRATION", new TransObj("Edit registration", "Edit registration"));
		// The full stops are part of these short messages, as in "REGISTRATION_EXISTS" on the next
		// line.
		result.put("GUEST_NOT_FOUND", new TransObj("Guest not found.", "Guest not found."));
		result.put("REGISTRATION_EXISTS", new TransObj("Registration already exists.", "Registration already exists."));
		result.put("GUESTS_EXPORT_TO_AJPES", new TransObj("Export to AJPES", "Export to AJPES"));
		result.put("DO_YOU_REALLY_WANT_TO_EXPORT_DATA_TO_AJPES", new TransObj("Export data to AJPES?", "Export data to AJPES?"));
		result.put("VIEW_GUEST_REGISTRATIONS", new TransObj("View registrations", "View registrations"));
		result.put("ERROR_EMPTY_XML", new TransObj("XML is empty.", "XML is empty."));
		// {0} is the node. For example, "Invoice" gives "Node Invoice not found.".
		result.put("ERROR_XML_NODE_NOT_FOUND", new TransObj("Node {0} not found.", "Node {0} not found."));
		result.put("ADD_GUEST_CHECKOUT", new TransObj("Checkout guest", "Checkout guest"));
		// Same text as ADD_GUEST_CHECKOUT above, but a separate key. Editing one leaves the other
		// unchanged.
		result.put("GUEST_CHECKOUT", new TransObj("Checkout guest", "Checkout guest"));
		result.put("PULS_CONTROLLERS", new TransObj("PULS controllers", "PULS controllers"));
		result.put("IP_OR_HOSTNAME", new TransObj("IP address or hostname", "IP address or hostname"));
		result.put("PULS_NS", new TransObj("PULS", "PULS"));
		result.put("PHASE_COUNT", new TransObj("Phase count", "Phase count"));
		result.put("METER_NUMBER", new TransObj("Meter number", "Meter number"));
		result.put("SINGLE_PHASE", new TransObj("Single phase", "Single phase"));
		result.put("THREE_PHASE", new TransObj("Three phase", "Three phase"));
		// From here on, several texts use %s, the java.util.Formatter style used by String.format,
		// instead of {0}. The two styles do not mix: MessageFormat leaves %s as literal text, and
		// String.format leaves {0} as literal text. The four %s here are filled left to right. For
		// example, String.format(text, "M1", "host1", 502, 1) gives "Meter number M1 with IP
		// host1, port 502 and device address 1 already exists." Passing fewer than four arguments
		// throws MissingFormatArgumentException. A literal percent sign in any %s text must be
		// written as %%.
		result.put("METER_ALREADY_EXISTS", new TransObj("Meter number %s with IP %s, port %s and device address %s already exists.", "Meter number %s with IP %s, port %s and device address %s already exists."));
		result.put("TEST_METER_BEFORE_SAVE", new TransObj("Test meter before saving", "Test meter before saving"));
		// The escaped \" puts a literal double quote on each side of the inserted text. For
		// example, "timeout" gives: Meter test failed with message "timeout". Save anyway?
		result.put("METER_TEST_FAILED_WITH_ERROR_SAVE_ANYWAY", new TransObj("Meter test failed with message \"%s\". Save anyway?", "Meter test failed with message \"%s\". Save anyway?"));
		// %s is set between literal double quotes. For example, "2.1" gives: Meter test
		// successful, controller version is "2.1".
		result.put("METER_TEST_SUCCESS_VERSION", new TransObj("Meter test successful, controller version is \"%s\".", "Meter test successful, controller version is \"%s\"."));
		// The same message as the save-anyway text above, without the question. Both take one %s.
		result.put("METER_TEST_FAILED_WITH_ERROR", new TransObj("Meter test failed with message \"%s\".", "Meter test failed with message \"%s\"."));
		result.put("METER_NAME", new TransObj("Meter name", "Meter name"));
		result.put("METER_READINGS", new TransObj("Readings", "Readings"));
		result.put("DATE_TIME_READ_START", new TransObj("Date and time from", "Date and time from"));
		result.put("DATE_TIME_READ_END", new TransObj("Date and time to", "Date and time to"));
		result.put("NEAREST_BERTH", new TransObj("Nearest berth", "Nearest berth"));
		result.put("DEVICE_ADDRESS", new TransObj("Device address", "Device address"));
		result.put("METER_ONLINE", new TransObj("Online", "Online"));
		// Noun keys. The error texts below about attaching and detaching are whole sentences of
		// their own and do not use these.
		result.put("ATTACH_NS", new TransObj("Attach", "Attach"));
		result.put("DETACH_NS", new TransObj("Detach", "Detach"));
		result.put("ERROR_METER_ALREADY_ATTACHED", new TransObj("Meter is already attached.", "Meter is already attached."));
		result.put("ERROR_METER_ALREADY_DETACHED", new TransObj("Meter is already detached.", "Meter is already detached."));
		// The full stop after %s is part of the text, so an argument that already ends in a full
		// stop shows two.
		result.put("ERROR_READING_METER", new TransObj("Error reading meter: %s.", "Error reading meter: %s."));
		// Same shape as "ERROR_READING_METER": one %s followed by a full stop. String.format
		// prints a null argument as "null".
		result.put("ERROR_UNLOCKING_METER", new TransObj("Error unlocking meter: %s.", "Error unlocking meter: %s."));
		result.put("METER_LOCKED", new TransObj("Meter locked", "Meter locked"));
		result.put("ERROR_ATTACH_METER_EDIT_NOT_ALLOWED", new TransObj("Editing meter attachment is not allowed.", "Editing meter attachment is not allowed."));
		result.put("ERROR_DETACH_METER_NOT_ALLOWED", new TransObj("Detaching non-existing meter attachment is not possible.", "Detaching non-existing meter attachment is not possible."));
		result.put("ERROR_LOCKING_METER", new TransObj("Error locking meter: %s.", "Error locking meter: %s."));
		result.put("METER_LAST_STATUS_UPDATE", new TransObj("Last status update", "Last status update"));
		result.put("REFRESH_ALL", new TransObj("Refresh all", "Refresh all"));
		result.put("SHOW_OFFLINE", new TransObj("Show offline", "Show offline"));
		result.put("EXPORT_METER_READINGS", new TransObj("Export readings", "Export readings"));
		// Follows the first step's adjective scheme with the code 1SM, the same as
		// "OCCUPIED_A_1SM" there, so the two forms agree in person, number and gender.
		result.put("UNOCCUPIED_A_1SM", new TransObj("Unoccupied", "Unoccupied adjective, first person, singular, male"));
		result.put("ERROR_MODIFY_ATTACHED_METER", new TransObj("Meter is currently attached. Editing not allowed.", "Meter is currently attached. Editing not allowed."));
		result.put("SHOW_INACTIVE", new TransObj("Show inactive", "Show inactive"));
		result.put("PDF_DIRECT_REPORT_TYPE", new TransObj("PDF direct report type", "PDF direct report type"));
		// The word EntityClass is plain text, not a placeholder. Only %s is replaced, as in the
		// IdParamName text on the next line.
		result.put("ENTITY_RPT_INVALID_SETTINGS_ENTITY_NAME", new TransObj("Invalid report settings, EntityClass missing: %s", "Invalid report settings, EntityClass missing: %s"));
		result.put("ENTITY_RPT_INVALID_SETTINGS_IDPARAM_NAME", new TransObj("Invalid report settings, IdParamName missing: %s", "Invalid report settings, IdParamName missing: %s"));
		result.put("ENTITY_RPT_REPORT_NOT_FOUND", new TransObj("Report not found: %s", "Report not found: %s"));
		// From here through DATA_EXPORTED_TO_AJPES, entries use a four-argument constructor with
		// null in the first two positions and the texts in the third and fourth. Which fields
		// those positions fill is defined by TransObj. A copied line must keep the same argument
		// positions, or its texts land in different fields.
		result.put("MEASUREMENT_UNITS", new TransObj(null, null, "Measurement units", "Measurement units"));
		result.put("BASE_UNIT", new TransObj(null, null, "Base unit", "Base unit"));
		result.put("BASE_QUANTITY", new TransObj(null, null, "Base quantity", "Base quantity"));
		// The bracketed "(divisor)" is part of the label text, so a translation carries it along.
		result.put("CONVERSION_FACTOR", new TransObj(null, null, "Conversion factor (divisor)", "Conversion factor (divisor)"));
		// This meter text uses {0}, while the meter texts above use %s. Whatever code formats it
		// must use the matching style.
		result.put("READING_NOT_FOUND", new TransObj(null, null, "Reading not found: {0}", "Reading not found: {0}"));
		result.put("READING_EDIT", new TransObj(null, null, "Edit reading", "Edit reading"));
		result.put("INITIAL_METER_STATE", new TransObj(null, null, "Initial meter state", "Initial meter state"));
		result.put("CURRENT_METER_STATE", new TransObj(null, null, "Current meter state", "Current meter state"));
		result.put("OPENING_STATE", new TransObj(null, null, "Opening state", "Opening state"));
		result.put("TOTAL_STATE", new TransObj(null, null, "Total state", "Total state"));
		result.put("CURRENT_METER_READING", new TransObj(null, null, "Current meter reading", "Current meter reading"));
		result.put("INITIAL_METER_READING", new TransObj(null, null, "Initial meter reading", "Initial meter reading"));
		result.put("FINAL_METER_READING", new TransObj(null, null, "Final meter reading", "Final meter reading"));
		result.put("CURRENT_CONSUMPTION", new TransObj(null, null, "Current consumption", "Current consumption"));
		
		result.put("MAIL_CHIMP", new TransObj(null, null, "Mailchimp", "Mailchimp"));
		// Shows "Base URL". It is a separate key from the first step's "URL".
		result.put("BASE_URL", new TransObj(null, null, "Base URL", "Base URL"));
		result.put("SEND_TO_MAILCHIMP", new TransObj(null, null, "Send to Mailchimp", "Send to Mailchimp"));
		result.put("AUDIENCE", new TransObj(null, null, "Audience", "Audience"));
		result.put("NEW_AUDIENCE", new TransObj(null, null, "New audience", "New audience"));
		result.put("CREATE_NEW_AUDIENCE", new TransObj(null, null, "Create new audience", "Create new audience"));
		// The full stop is part of the text, unlike the short labels around it.
		result.put("CLIENT_LIST_IS_EMPTY", new TransObj(null, null, "Client list is empty.", "Client list is empty."));
		// Spelled with z here, while "SYNCHRONISATION_COMPLETED" below uses s in both key and
		// text. Each key is matched as written.
		result.put("SYNCHRONIZE", new TransObj(null, null, "Synchronize", "Synchronize"));

		result.put("EXPORT_TO_XML", new TransObj(null, null, "Export to XML", "Export to XML"));
		result.put("DATA_EXPORTED_TO_AJPES", new TransObj(null, null, "Data exported to Ajpes.", "Data exported to Ajpes."));
		// Back to the two-argument constructor immediately after the four-argument lines. Moving a
		// line from one group to the other changes which constructor runs for it.
		result.put("DO_YOU_REALLY_WANT_TO_EXPORT_DATA_TO_XML", new TransObj("Export data to XML?", "Export data to XML?"));
		// Uses the two-argument form, like the line above it, so the key is registered in the same
		// way as the four-argument lines before.
		result.put("NO_GUEST_DATA_FOUND", new TransObj("No guest data found.", "No guest data found."));

		
		result.put("CREATE_NEW_TAG", new TransObj("Create new tag", "Create new tag"));
		result.put("NEW_TAG_NAME", new TransObj("New tag name", "New tag name"));
		
		// Same text as CAMERA_ACCESS_CONTROL further down, but a separate key. Editing one leaves
		// the other unchanged.
		result.put("HIKVISION_ACCESS_CONTROL", new TransObj("Camera access control", "Camera access control"));
		// Device capability errors: full sentences with no placeholder, each ending in a full
		// stop.
		result.put("ERROR_HIKVISION_NO_USER_INFO_CAPABILITY", new TransObj("Device has no person management capability.", "Device has no person management capability."));
		result.put("ERROR_HIKVISION_NO_FDLIB_CAPABILITY", new TransObj("Device has no face data capability.", "Device has no face data capability."));
		result.put("CAMERA_NAME", new TransObj("Camera name", "Camera name"));
		result.put("HIKVISION_AC_CAMERAS", new TransObj("Access control cameras", "Access control cameras"));
		result.put("HIKVISION_CAMERA_SYNC", new TransObj("Camera sync", "Camera sync"));
		result.put("HIKVISION_SYNC_CONFIRMATION", new TransObj("Synchronise owner data with HIKVISION access control cameras?", "Synchronise owner data with HIKVISION access control cameras?"));
		result.put("ERROR_HIKVISION_NO_USER_IMAGE", new TransObj("Owner image missing.", "Owner image missing."));
		result.put("ERROR_HIKVISION_NO_ACTIVE_ACCESS_CONTROL_CAMERAS", new TransObj("No active access control cameras found.", "No active access control cameras found."));
		// The two %s are filled in order, library first and camera second. For example ("Owner",
		// "cam1") gives "Owner face library missing on camera cam1."
		result.put("ERROR_HIKVISION_FACE_LIBRARY_MISSING", new TransObj("%s face library missing on camera %s.", "%s face library missing on camera %s."));
		// %s receives the list of supported types as one string, such as "jpg, png". The full stop
		// after it is part of the text.
		result.put("ERROR_HIKVISION_INVALID_IMAGE_TYPE", new TransObj("Invalid face image type. Supported image types are: %s.", "Invalid face image type. Supported image types are: %s."));
		// Takes one argument: 200 gives "Face image size exceeds 200 kilobytes." The SIZE2 variant
		// below takes two. String.format ignores extra arguments, so passing two here only drops
		// the second. Passing a single argument to the two-placeholder text throws
		// MissingFormatArgumentException.
		result.put("ERROR_HIKVISION_INVALID_IMAGE_SIZE", new TransObj("Face image size exceeds %s kilobytes.", "Face image size exceeds %s kilobytes."));
		// Takes two arguments, size then user. For example, String.format(text, 200, "user7")
		// gives "Face image size exceeds 200 kilobytes for user user7."
		result.put("ERROR_HIKVISION_INVALID_IMAGE_SIZE2", new TransObj("Face image size exceeds %s kilobytes for user %s.", "Face image size exceeds %s kilobytes for user %s."));
		result.put("HIKVISION_EMPLOYEE_ID", new TransObj("HIKVISION ID", "HIKVISION ID"));
		result.put("TIME_LIMIT", new TransObj("Time limit", "Time limit"));
		result.put("FLOOR_NUMBER", new TransObj("Floor number", "Floor number"));
		result.put("ROOM_NUMBER", new TransObj("Room number", "Room number"));
		// Uses {0}, unlike the %s texts around it. Whatever code formats it must use the
		// MessageFormat style.
		result.put("ERROR_HIKVISION_CAMERA_NOT_FOUND", new TransObj("Camera {0} not found.", "Camera {0} not found."));
		result.put("SYNCHRONISATION_COMPLETED", new TransObj("Synchronisation completed.", "Synchronisation completed."));
		// Same text as HIK_USER_TYPE further down, but a separate key. Editing one leaves the
		// other unchanged.
		result.put("USER_TYPE", new TransObj("User type", "User type"));
		// The key says RIGHT while the text reads "Door access".
		result.put("DOOR_RIGHT", new TransObj("Door access", "Door access"));

		result.put("DIAS_CREDITOR_CODE", new TransObj("DIAS creditor code", "DIAS creditor code"));
		
		// The text "Ext.reference" has no space after the full stop. The caller shows it exactly
		// as stored.
		result.put("EXT_REFERENCE", new TransObj("Ext.reference", "Ext.reference"));
		result.put("REMOTE_SIGNATURE", new TransObj("Remote signature", "Remote signature"));
		result.put("EXTEND_GUEST_REGISTRATION", new TransObj("Extend registration", "Extend registration"));
		result.put("CHECKOUT_DATE_BEFORE_CHECKIN", new TransObj("Check out date is before check in date.", "Check out date is before check in date."));
		
		result.put("STORED_PROC_NAME_SUCCESS", new TransObj("Stored procedure name for success", "Stored procedure name for success"));
		
		result.put("CAMERA_ACCESS_CONTROL", new TransObj("Camera access control", "Camera access control"));
		result.put("CAMERA_USERS", new TransObj("Camera users", "Camera users"));
		result.put("CAMERA_USER", new TransObj("Camera user", "Camera user"));
		result.put("ERROR_CHANGING_CAMERA_ACCESS_CARD_TYPE", new TransObj("Please delete camera users before changing card type.", "Please delete camera users before changing card type."));
		
		result.put("REQUIRE_MFA", new TransObj("Require MFA", "Require MFA"));
		result.put("ERROR_MFA_KEY_FILE_NOT_FOUND", new TransObj("Key file not found: '{0}'.", "Key file not found: '{0}'."));
		result.put("AUTHENTICATOR_CODE", new TransObj("Authenticator code", "Authenticator code"));
		result.put("SHOW_MFA_SETUP_KEY", new TransObj("Show setup key", "Show setup key"));
		result.put("CONFIRM_MFA_SETUP", new TransObj("Confirm MFA setup", "Confirm MFA setup"));
		// Two sentences in one text, a warning followed by a question. A translation must keep
		// both.
		result.put("MFA_SETUP_CONFIRMATION_WARNING", new TransObj("After you confirm MFA setup you will not be able to login without authenticator code. Would you like to confirm MFA setup?", "After you confirm MFA setup you will not be able to login without authenticator code. Would you like to confirm MFA setup?"));
		result.put("MFA_SETUP_CONFIRMATION_MESSAGE", new TransObj("Scan QR code with your phone using Google Authenticator application or enter setup key manually.", "Scan QR code with your phone using Google Authenticator application or enter setup key manually."));
		result.put("RESET_MFA_KEY", new TransObj("Reset MFA key", "Reset MFA key"));
		// {0} appears twice, and MessageFormat fills both from the first argument. For example
		// "ops" gives "User ops will have to repeat MFA setup confirmation. Reset MFA key for user
		// ops?".
		result.put("MFA_KEY_RESET_QUESTION", new TransObj("User {0} will have to repeat MFA setup confirmation. Reset MFA key for user {0}?", "User {0} will have to repeat MFA setup confirmation. Reset MFA key for user {0}?"));
		result.put("ENABLE_MFA", new TransObj("Enable MFA", "Enable MFA"));
		// The label names no unit for the key size. Any unit shown has to come from elsewhere.
		result.put("MFA_ENCRYPTION_KEY_SIZE", new TransObj("MFA encryption key size", "MFA encryption key size"));

		result.put("HIKVISION_SYNC_CARDS_CONFIRMATION", new TransObj("Synchronise data with HIKVISION access control cameras?", "Synchronise data with HIKVISION access control cameras?"));
		
		result.put("CAMERA_USER_ID", new TransObj("Camera user ID", "Camera user ID"));
		
		result.put("HIKVISION_SYNC_SELECTED_CARD_CONFIRMATION", new TransObj("Synchronise selected card data with HIKVISION access control cameras?", "Synchronise selected card data with HIKVISION access control cameras?"));
		
		result.put("AGE", new TransObj("Age", "Age"));

		result.put("BPAY_MW_PAYMENT_TYPE", new TransObj("BPAY payment type", "BPAY payment type"));
		result.put("EFT_MW_PAYMENT_TYPE", new TransObj("EFT payment type", "EFT payment type"));
		result.put("UPLOAD_MW_BPAY_CSV", new TransObj("Upload BPAY CSV", "Upload BPAY CSV"));
		result.put("UPLOAD_MW_EFT_CSV", new TransObj("Upload EFT CSV", "Upload EFT CSV"));
		result.put("ERROR_CAMERA_ALREADY_ON_CARD", new TransObj("Camera is already selected.", "Camera is already selected."));

		result.put("DUPLICATE_QUESTIONNAIRE_QUESTION", new TransObj("This question was already added to questionnaire.", "This question was already added to questionnaire."));

		// The label names the unit (ms), so if the unit of the value shown under it ever changes,
		// this text has to change with it. The same applies to the kb and pixel labels below.
		result.put("HIKVISION_CAMERA_USER_DELETE_DELAY", new TransObj("Hikvision camera - delete user delay (ms)", "Hikvision camera - delete user delay (ms)"));
		// The unit "(ms)" is part of the label, as in the delete-delay label above.
		result.put("HIKVISION_CAMERA_PHOTO_UPLOAD_DELAY", new TransObj("Hikvision camera - photo upload delay (ms)", "Hikvision camera - photo upload delay (ms)"));
		// Mirrors the max-size pair above: this text takes one argument, and MIN_SIZE2 takes two,
		// in the order size then user.
		result.put("ERROR_HIKVISION_INVALID_IMAGE_MIN_SIZE", new TransObj("Face image size is below %s kilobytes.", "Face image size is below %s kilobytes."));
		result.put("ERROR_HIKVISION_INVALID_IMAGE_MIN_SIZE2", new TransObj("Face image size is below %s kilobytes for user %s.", "Face image size is below %s kilobytes for user %s."));
		
		// The unit "(kb)" is part of the label, like the minimum-size label on the next line.
		result.put("HIKVISION_MAX_IMAGE_SIZE_KB", new TransObj("Max.photo size (kb)", "Max.photo size (kb)"));
		result.put("HIKVISION_MIN_IMAGE_SIZE_KB", new TransObj("Min.photo size (kb)", "Min.photo size (kb)"));
		result.put("HIKVISION_INVALID_IMAGE_SIZE_RESIZE_QUESTION", new TransObj("Would you like to try automatic scaling to reduce image size?", "Would you like to try automatic scaling to reduce image size?"));

		result.put("HIKVISION_PHOTO_MIN_WIDTH_HEIGHT", new TransObj("Min.photo width and height (pixels)", "Min.photo width and height (pixels)"));
		// "(percent)" is spelled out in the label, unlike the "(%)" used by the first step's
		// tolerance labels.
		result.put("HIKVISION_PHOTO_SCALE_DOWN_STEP_PERCENT", new TransObj("Photo scale down step (percent)", "Photo scale down step (percent)"));
		
		result.put("HIKVISION_CAMERA_LOG", new TransObj("Camera log", "Camera log"));
		
		result.put("HIKVISION_MAJOR_EVENT_TYPE", new TransObj("Major event", "Major event"));
		result.put("HIKVISION_MINOR_EVENT_TYPE", new TransObj("Minor event", "Minor event"));
		
		// "Door no." is shortened with a full stop. A translation may use its own abbreviation.
		result.put("HIK_DOOR_NO", new TransObj("Door no.", "Door no."));
		result.put("HIK_USER_TYPE", new TransObj("User type", "User type"));
		result.put("HIK_MASK", new TransObj("Mask", "Mask"));
		result.put("HIK_NET_USER", new TransObj("Net user", "Net user"));
		result.put("HIK_REMOTE_HOST_ADDR", new TransObj("Remote host addr.", "Remote host addr."));
		result.put("HIK_ATTENDANCE_STATUS", new TransObj("Attendance status", "Attendance status"));
		result.put("HIK_CONFIRM_REFRESH_ALL_EVENTS", new TransObj("Refresh all events from all cameras? This could take a long time.", "Refresh all events from all cameras? This could take a long time."));
		result.put("OPERATION_COMPLETED_WITH_ERRORS", new TransObj("Operation completed with errors", "Operation completed with errors"));
		result.put("CALCULATED_FIELD", new TransObj("Calculated field", "Calculated field"));
		result.put("OVERWRITE_EXISTING_VALUE", new TransObj("Overwrite existing value", "Overwrite existing value"));
		// "Always" and "Only if empty" read as the choices for "OVERWRITE_EXISTING_VALUE" just
		// above. Each is a separate key.
		result.put("ALWAYS", new TransObj("Always", "Always"));
		result.put("ONLY_IF_EMPTY", new TransObj("Only if empty", "Only if empty"));
		result.put("PAYMENT_LINK", new TransObj("Payment link", "Payment link"));
		result.put("SEND_ANSWER_ID_PARAMETER", new TransObj("Send answer id parameter", "Send answer id parameter"));
		result.put("REBUILD_REPORT", new TransObj("Rebuild report", "Rebuild report"));
		result.put("SERVICE_GROUP_TEMPLATE", new TransObj("Service group template", "Service group template"));
		result.put("FIXED_MARGIN", new TransObj("Fixed margin", "Fixed margin"));
		result.put("REORDER_QUANTITY", new TransObj("Reorder quantity", "Reorder quantity"));
		result.put("SHOW_ONLY_APPROVED_BY_ME", new TransObj("Show only approved by me", "Show only approved by me"));
		result.put("SHOW_ONLY_UNAPPROVED_BY_ME", new TransObj("Show only unapproved by me", "Show only unapproved by me"));
		result.put("DIRECT_DEBIT_AUTHORIZATION", new TransObj("Direct debit authorization", "Direct debit authorization"));
		result.put("ONLY_OWNERS_WITH_NO_OPEN_ISSUED_INVOICE", new TransObj("Only owners with no open issued invoice", "Only owners with no open issued invoice"));
		result.put("STC_EVENT_SUBTYPE_NAME", new TransObj("Event type", "Event type"));
		// Shows "Price", the same text as "PRICE_NS" in the first step. "STC_PRICE_MEMBER" below
		// shows "Member price", the same as "MEMBER_PRICE" above, each under its own key.
		result.put("STC_PRICE", new TransObj("Price", "Price"));
		result.put("STC_PRICE_MEMBER", new TransObj("Member price", "Member price"));
		result.put("STC_MIN_PARTICIPANTS", new TransObj("Min. participants", "Min. participants"));
		result.put("STC_MAX_PARTICIPANTS", new TransObj("Max. participants", "Max. participants"));
		// The key ends in _NSP rather than _NS or _NP. Use it exactly as written.
		result.put("STC_PARTICIPANTS_NSP", new TransObj("Participants", "Participants"));
		// Same text "Discount" as "DISCOUNT_NS" in the first step, under a separate key.
		result.put("STC_DISCOUNT", new TransObj("Discount", "Discount"));
		result.put("STC_PARTICIPANT_INVOICE_PREPARED", new TransObj("Invoice prepared", "Invoice prepared"));
		result.put("STC_CERTIFICATE", new TransObj("Certificate", "Certificate"));
		result.put("STC_CERTIFICATE_TYPE", new TransObj("Certificate type", "Certificate type"));
		// Last entry of the last fill step, so nothing runs afterwards to replace it. A key
		// repeated from an earlier step would end up with this entry's text.
		result.put("STC_EVENT_PLANNING", new TransObj("Event planning", "Event planning"));
	}
}
