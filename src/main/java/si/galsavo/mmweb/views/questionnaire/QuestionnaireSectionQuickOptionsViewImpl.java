/*
 * Builds the quick-options window for a questionnaire-section record: an edit button carrying
 * SectionEvents.EditSectionEvent, so it edits the linked section, and an act-log button carrying
 * the target table's name, both sharing the presenter event bus. The presenter sets the caption
 * and calls init, which builds the buttons. Closing the window and opening the act manager are
 * delegated to proxy helpers.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class QuestionnaireSectionQuickOptionsViewImpl<T> extends BaseViewWindowImpl implements QuestionnaireSectionQuickOptionsView<T> {

	private Class<T> targetClass;
	private EditButton editButton;
	private TableButton showActLogButton;
	
	public QuestionnaireSectionQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Class<T> targetClass) {
		// initLayout reads this field when building the act-log event, so assigning it first is
		// required.
		this.targetClass = targetClass;
		initLayout();
	}

	private void initLayout() {
		editButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V")
				+ " - " + getProxy().getTranslation("SECTION_NS"), new SectionEvents.EditSectionEvent());
		// Both buttons get the same fixed width and a left-aligned icon and caption, so they line
		// up in the window.
		editButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editButton, getProxy().getStyleGenerator());
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent(ActUtils.getTableNameFromEntity(targetClass)));
		showActLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		getLayout().addComponents(editButton, showActLogButton);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

}
