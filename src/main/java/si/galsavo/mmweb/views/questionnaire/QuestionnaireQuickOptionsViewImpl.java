/*
 * Builds the quick-options window for a single questionnaire: two equally wide buttons on the
 * presenter event bus, one carrying an EditQuestionnaireEvent and one carrying an act-log event
 * for the target entity's table. The caption and the buttons are set by calls from outside, so the
 * window has no buttons until init runs. Closing the window and opening the act manager are passed
 * on to the proxy's window and view helpers.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class QuestionnaireQuickOptionsViewImpl<T> extends BaseViewWindowImpl implements QuestionnaireQuickOptionsView<T> {

	private Class<T> targetClass;
	private EditButton editButton;
	private TableButton showActLogButton;
	
	public QuestionnaireQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Class<T> targetClass) {
		// The class must be stored before initLayout, because the act-log event derives its table
		// name from it once, when the button is built.
		this.targetClass = targetClass;
		initLayout();
	}

	private void initLayout() {
		editButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V")
				+ " - " + getProxy().getTranslation("QUESTIONNAIRE_NS"), new QuestionnaireEvents.EditQuestionnaireEvent());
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
