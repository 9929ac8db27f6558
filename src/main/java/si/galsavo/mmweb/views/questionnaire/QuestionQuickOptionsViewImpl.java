/*
 * Builds a small window with two quick actions for a question. One button posts an edit-question
 * event, and the other posts an event to open the act log for the table derived from the target
 * entity class. Both buttons publish to the presenter event bus, so clicks are handled by whoever
 * listens there, not by this view. The buttons exist only after init has run, so init must follow
 * construction.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class QuestionQuickOptionsViewImpl<T> extends BaseViewWindowImpl implements QuestionnaireQuickOptionsView<T> {
	
	private Class<T> targetClass;
	private EditButton editButton;
	private TableButton showActLogButton;
	
	public QuestionQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Class<T> targetClass) {
		// This is stored before initLayout because the act-log button's event computes its table
		// name from this class when the button is created.
		this.targetClass = targetClass;
		initLayout();
	}
	
	private void initLayout() {
		editButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V")
				+ " - " + getProxy().getTranslation("QUESTION_NS"), new QuestionEvents.EditQuestionEvent());
		// Both buttons get the same fixed width in points, so their left-aligned icons and
		// captions line up in one column.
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
