/*
 * Window for the timeline export dialog that holds only the common button row. The row is created
 * on the presenter bus, so its clicks reach TimelineExportFormPresenter.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;

public class TimelineExportFormViewImpl extends BaseViewWindowImpl implements TimelineExportFormView {

	public TimelineExportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init() {
		// The presenter calls init once, after it sets the caption; the window is empty until
		// then.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		commonButtonsLayout.setWidth(250, Sizeable.Unit.POINTS);
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}
}
