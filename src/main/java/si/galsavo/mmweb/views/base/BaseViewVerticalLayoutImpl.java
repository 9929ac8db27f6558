package si.galsavo.mmweb.views.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.mmweb.data.ProxyViewData;

/**
 * A view that is itself a vertical layout, placed inside another view or the main panel. The
 * flags set its margin, spacing and full size; without them the layout has a margin only.
 */
public class BaseViewVerticalLayoutImpl extends VerticalLayout implements BaseView {

	private static final long serialVersionUID = 1L;

	private EventBus presenterEventBus;
	private ProxyViewData proxy;

	public BaseViewVerticalLayoutImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		this(presenterEventBus, proxy, true);
	}

	public BaseViewVerticalLayoutImpl(EventBus presenterEventBus, ProxyViewData proxy, boolean margin) {
		this(presenterEventBus, proxy, margin, false, false);
	}

	public BaseViewVerticalLayoutImpl(EventBus presenterEventBus, ProxyViewData proxy, boolean margin, boolean spacing,
			boolean sizeFull) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
		setMargin(margin);
		setSpacing(spacing);
		if (sizeFull) {
			setSizeFull();
		}
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public String getViewCaption() {
		return getCaption();
	}

	public VerticalLayout getLayout() {
		return this;
	}

	public EventBus getPresenterEventBus() {
		return presenterEventBus;
	}

	public ProxyViewData getProxy() {
		return proxy;
	}
}
