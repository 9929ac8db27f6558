package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;

/**
 * Numpad and article search side by side; each part has its own bus, with this view's presenter
 * bus as the outer one.
 */
public class StoreNumpadAndArticleSearchViewImpl extends BaseViewVerticalLayoutImpl implements StoreNumpadAndArticleSearchView {

	private HorizontalLayout contentLayout = new HorizontalLayout();

	public StoreNumpadAndArticleSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, false, true);
		contentLayout.setSpacing(true);
		contentLayout.setSizeFull();
		getLayout().addComponent(contentLayout);
	}

	@Override
	public NumpadPresenter addNumpadView(ProxyData proxyData) {
		EventBus localEventBus = new EventBus();
		NumpadViewImpl numpadViewImpl = new NumpadViewImpl(localEventBus, getProxy());
		NumpadPresenter numpadPresenter = new NumpadPresenter(getPresenterEventBus(), localEventBus, proxyData, numpadViewImpl);
		// As wide as its keys, so the article search beside it does not cover it.
		numpadViewImpl.setWidthUndefined();
		contentLayout.addComponent(numpadViewImpl);
		return numpadPresenter;
	}

	@Override
	public StoreArticleSearchPresenter addStoreArticleSearchView(ProxyData proxyData, VSArtikli articleFilterData) {
		EventBus localEventBus = new EventBus();
		StoreArticleSearchViewImpl articleSearchViewImpl = new StoreArticleSearchViewImpl(localEventBus, getProxy());
		StoreArticleSearchPresenter articleSearchPresenter = new StoreArticleSearchPresenter(getPresenterEventBus(), localEventBus, proxyData,
				articleSearchViewImpl, articleFilterData);
		contentLayout.addComponent(articleSearchViewImpl);
		contentLayout.setExpandRatio(articleSearchViewImpl, 1);
		return articleSearchPresenter;
	}
}
