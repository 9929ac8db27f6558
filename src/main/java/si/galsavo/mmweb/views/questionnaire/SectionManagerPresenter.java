/*
 * Presenter of the section list window. The constructor builds the table and its buttons, disables
 * Edit and loads the first page. Selection events keep selectedSection up to date and switch the
 * Edit button with it. Insert opens the form with an empty Section, and its null id makes the form
 * insert. Edit reloads the selected section by id before opening the form. When a save succeeds,
 * the current page is searched again.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Section;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the sections and opens the form to insert or edit one. A saved section is reported on the
 * global bus too, so the questionnaire's section list can refresh.
 */
public class SectionManagerPresenter extends BasePresenter {

	private SectionManagerView view;
	/**
	 * Null whenever the table has no selected Section row. Edit does nothing while it is null.
	 */
	private Section selectedSection;
	private SectionTablePresenter sectionTablePresenter;

	public SectionManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SectionManagerView view,
			Section sectionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("SECTION_NP"));
		sectionTablePresenter = view.addSectionTable(getProxy(), sectionFilterData);
		view.addButtons();
		// Nothing is selected at start, so Edit stays off until a selection event arrives.
		view.setEditSectionButtonEnabled(false);
		sectionTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showSectionFormView(new Section());
	}

	@Subscribe
	public void handleEvent(SectionEvents.EditSectionEvent event) {
		if (selectedSection != null) {
			// The entity is loaded again by id, so the form edits the stored state rather than the
			// table's row bean.
			view.showSectionFormView(getEjbProxy().getUtils().findEntity(Section.class, selectedSection.getId()));
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The class check makes selections of any other type clear the selection instead of being
		// cast.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Section.class)) {
			selectedSection = (Section) event.getSelectedBean();
		} else {
			selectedSection = null;
		}
		view.setEditSectionButtonEnabled(selectedSection != null);
	}

	@Subscribe
	public void handleEvent(SectionEvents.SectionWriteToDBSuccessEvent event) {
		// search rather than goToFirstPageAndSearch, so the user stays on the current page after
		// saving.
		sectionTablePresenter.search();
		// The same event object is passed on, unchanged, on this presenter's global bus.
		getGlobalEventBus().post(event);
	}
}
