/*
 * Drives the section edit window. The constructor picks the caption from the id, gives a new
 * section its active flag and hands the same Section object to the view, which builds its form
 * around it. Translation events copy translation data between that section and the translation
 * form. Confirm sends the section to the section service. On success the window closes and a
 * success event goes out on the global bus; on a CheckException the window stays open with a
 * warning.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Inserts or updates one section. A new section starts active.
 */
public class SectionFormPresenter extends BasePresenter {

	private SectionFormView view;
	private Section section;

	public SectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SectionFormView view, Section section) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.section = section;
		// A null id means the section has not been saved yet, so the caption says insert and the
		// active default applies.
		boolean insertOperation = section.getId() == null;
		view.setViewCaption(getProxy().getTranslation("SECTION_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Only a blank value is replaced, so an act value preset by the caller is kept.
		if (insertOperation && StringUtils.isBlank(section.getAct())) {
			section.setAct(YesNoKey.YES.engVal());
		}
		view.init(section);
		view.setNameFieldInputRequired();
	}

	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		// The translation form starts from the translation data currently held on this section.
		view.showItemTranslationFormView(section.getItemTranslationData());
	}

	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		// Translations are written onto the section in memory only. They reach the database with
		// the next successful Confirm.
		section.setTranslationsFromData(event.getItemTranslationData());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getSection().checkAndInsertOrUpdateSection(getMarinaProxy(), section);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted only after a successful save. This lets listeners such as
			// SectionManagerPresenter refresh their tables.
			getGlobalEventBus().post(new SectionEvents.SectionWriteToDBSuccessEvent());
		} catch (CheckException e) {
			// The window stays open, so the user can correct the input and confirm again.
			view.showWarning(e.getMessage());
		}
	}
}
