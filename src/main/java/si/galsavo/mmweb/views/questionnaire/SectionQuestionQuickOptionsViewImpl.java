/*
 * Shows the quick options as a window with two buttons that post events on the presenter bus, for
 * the quick options presenter to handle. init must be called before the window is used, as the
 * buttons only exist after it runs.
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

public class SectionQuestionQuickOptionsViewImpl<T> extends BaseViewWindowImpl
		implements SectionQuestionQuickOptionsView<T> {

	private Class<T> targetClass;

	private EditButton editButton;
	private TableButton showActLogButton;

	public SectionQuestionQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Class<T> targetClass) {
		// targetClass has to be stored before initLayout, because the log button's event is built
		// with the table name derived from it.
		this.targetClass = targetClass;
		initLayout();
	}

	private void initLayout() {
		editButton = new EditButton(getPresenterEventBus(),
				new StringBuilder(String.valueOf(getProxy().getTranslation("EDIT_V")))
						.append(" - ").append(getProxy().getTranslation("QUESTION_NS")).toString(),
				new QuestionEvents.EditQuestionEvent());
		// Both buttons get the same 200-point width and left-aligned icon and caption, so they
		// look uniform.
		editButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editButton, getProxy().getStyleGenerator());

		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent(ActUtils.getTableNameFromEntity(targetClass)));
		showActLogButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton,
				getProxy().getStyleGenerator());

		getLayout().addComponents(editButton, showActLogButton);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		// The presenter calls this before opening another view, so the options window does not
		// stay open behind it.
		close();
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
}
