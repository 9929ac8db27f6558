/*
 * Window for a codebook record's quick options, holding a single left-aligned button. The button
 * carries a ShowActManagerViewEvent whose table name is derived from targetClass, and clicking it
 * posts that event on the presenter bus for CodebookQuickOptionsPresenter to handle. The view also
 * opens the act manager and shows notifications through the proxy's view shower and window
 * manager.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class CodebookQuickOptionsViewImpl<T> extends BaseViewWindowImpl implements CodebookQuickOptionsView<T> {

	private Class<T> targetClass;
	private TableButton showActLogButton;
	
	public CodebookQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Class<T> targetClass) {
		// Must be set before initLayout, because the button's event gets its table name from
		// targetClass.
		this.targetClass = targetClass;
		initLayout();
	}

	private void initLayout() {
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), 
				new ActEvents.ShowActManagerViewEvent(ActUtils.getTableNameFromEntity(targetClass)));
		showActLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		getLayout().addComponents(showActLogButton);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		this.close();
	}
	
	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

}
