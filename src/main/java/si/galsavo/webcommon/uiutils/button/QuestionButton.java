/*
 * Builds a question button on a Guava EventBus. Every constructor ends in the five-argument
 * caption constructor, and the locale variants first resolve the caption through the QUESTION_NS
 * translation key. Missing arguments default to a null id, a shown icon and a null event. The
 * click action posts the caller's event object if present, otherwise a ButtonQuestionClickedEvent
 * built from the button id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonQuestionClickedEvent;

public class QuestionButton extends CommonButton {

	/**
	 * A bare null in the second position is ambiguous between the Locale and String constructors
	 * and needs a cast.
	 */
	public QuestionButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}

	public QuestionButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}

	public QuestionButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}

	public QuestionButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}

	public QuestionButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}

	/**
	 * Because String is more specific than Object, new QuestionButton(bus, "?", "q") selects this
	 * overload, so "q" becomes the id and the default event is posted.
	 */
	public QuestionButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}

	public QuestionButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}

	public QuestionButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}

	public QuestionButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}

	public QuestionButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}

	public QuestionButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}

	public QuestionButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}

	public QuestionButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}

	/**
	 * Trace: QuestionButton(bus, locale) lands here with id null, iconized true and no event, and
	 * forwards the QUESTION_NS translation as the caption.
	 */
	public QuestionButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "QUESTION_NS"), id, iconized, eventToFire);
	}

	public QuestionButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// Only this flag controls the icon; the caption is set in either case.
		if (iconized) {
			setIcon(new ThemeResource(ThemeResourceType.QUESTION_ICON.getPath()));
		}
	}

	@Override
	public void doActionOnClick() {
		// Each call either reposts the same supplied object or creates a new default event.
		if (getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonQuestionClickedEvent(getID()));
		}
	}

}
