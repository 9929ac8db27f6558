/*
 * Adds insert and edit buttons to the yacht club search view and passes the presenter's requests
 * to open a form or quick-options window on to the proxy's view shower. The buttons are built in
 * initView and placed before the table's page navigation. The enable setters touch those buttons,
 * so initView must run first.
 */
package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.YachtClubEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class YachtClubManagerViewImpl extends YachtClubSearchViewImpl implements YachtClubManagerView {

	/**
	 * Both buttons stay null until initView runs, so calling either enable setter before it would
	 * fail.
	 */
	private InsertButton insertYachtClubButton;
	private EditButton editYachtClubButton;
	
	public YachtClubManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// Each button gets the presenter event bus, the user's locale and its own event object, so
		// the two differ only in the event they carry.
		insertYachtClubButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new YachtClubEvents.InsertYachtClubEvent());
		editYachtClubButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new YachtClubEvents.EditYachtClubEvent());
		buttonsLayout.addComponents(new Component[]{insertYachtClubButton, editYachtClubButton});
		// The buttons go into the table's page navigation bar, ahead of the navigation controls,
		// not into the view's own layout.
		getYachtClubTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertYachtClubButtonEnabled(boolean enabled) {
		insertYachtClubButton.setEnabled(enabled);
	}

	@Override
	public void setEditYachtClubButtonEnabled(boolean enabled) {
		editYachtClubButton.setEnabled(enabled);
	}

	@Override
	public void showYachtClubFormView(YachtClub yachtClub) {
		// The presenter event bus is handed on, so the opened form shares this view's bus.
		getProxy().getViewShower().showYachtClubFormView(getPresenterEventBus(), yachtClub);
	}

	@Override
	public void showCodebookQuickOptionsView(String tableTitle, YachtClub selectedRecord) {
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), YachtClub.class, tableTitle, selectedRecord);
	}
	
}
