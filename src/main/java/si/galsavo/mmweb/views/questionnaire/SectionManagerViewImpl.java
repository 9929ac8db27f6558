/*
 * Window holding the section table and its Insert and Edit buttons. addSectionTable creates the
 * lazy table view with its own private event bus and wires a SectionTablePresenter to it.
 * addButtons then places the buttons into that table's page navigation, so it needs the table view
 * created first. Button clicks post on this window's presenter bus for SectionManagerPresenter.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Section;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Window with the section table and Insert and Edit buttons in the table's pager.
 */
public class SectionManagerViewImpl extends BaseViewWindowImpl implements SectionManagerView {

	/**
	 * Null until addSectionTable runs. addButtons reads it to reach the page navigation.
	 */
	private LazyViewImpl<Section> sectionTableViewImpl;
	/**
	 * Null until addButtons runs, so setEditSectionButtonEnabled must come after addButtons.
	 */
	private EditButton editSectionButton;

	public SectionManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public SectionTablePresenter addSectionTable(ProxyData proxyData, Section sectionFilterData) {
		// A private bus keeps the table's internal events between the table view and its
		// presenter.
		EventBus localEventBus = new EventBus();
		sectionTableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		// The table presenter gets this window's presenter bus as its global bus. Anything it
		// posts there reaches SectionManagerPresenter.
		SectionTablePresenter presenter = new SectionTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				sectionTableViewImpl, sectionFilterData);
		getLayout().addComponent(sectionTableViewImpl.getLazyCustomTable());
		return presenter;
	}

	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		InsertButton insertSectionButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		// Edit posts EditSectionEvent on the presenter bus. SectionManagerPresenter ignores it
		// while nothing is selected.
		editSectionButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new SectionEvents.EditSectionEvent());
		buttonsLayout.addComponents(insertSectionButton, editSectionButton);
		sectionTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setEditSectionButtonEnabled(boolean enabled) {
		editSectionButton.setEnabled(enabled);
	}

	@Override
	public void showSectionFormView(Section section) {
		// The section form gets this window's presenter bus, so its save event returns to
		// SectionManagerPresenter.
		getProxy().getViewShower().showSectionFormView(getPresenterEventBus(), section);
	}
}
