package si.galsavo.mmwebmobile.views.main;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmwebmobile.views.base.BaseViewPopoverImplMobile;

/**
 * Popover with the product name, the maker's address and the marina's text, one line each. The
 * marina's text is shown as HTML and only when there is one.
 */
public class InfoViewImpl extends BaseViewPopoverImplMobile implements InfoView {

	private static final long serialVersionUID = 1L;

	public InfoViewImpl(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy, true, 300);
	}

	@Override
	public void init(String productName, String makerAddress, String marinaInfoText) {
		VerticalComponentGroup contentGroup = new VerticalComponentGroup();
		contentGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		contentGroup.addComponents(new Label(productName), new Label(makerAddress));
		if (StringUtils.isNotBlank(marinaInfoText)) {
			contentGroup.addComponent(new Label(marinaInfoText, ContentMode.HTML));
		}
		getLayout().addComponent(contentGroup);
	}
}
