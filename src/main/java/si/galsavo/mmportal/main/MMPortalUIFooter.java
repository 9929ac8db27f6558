package si.galsavo.mmportal.main;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyViewData;

/**
 * The bottom of every portal page: the marina's company name and the product it runs on. The
 * caption is translated, so refreshLabels follows a change of language.
 */
public class MMPortalUIFooter extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	private ProxyViewData viewProxy;
	private Label poweredByLabel;

	public MMPortalUIFooter(ProxyViewData viewProxy, MMEJBProxyLocal ejbProxy) {
		this.viewProxy = viewProxy;
		setWidth(100, Unit.PERCENTAGE);
		setMargin(true);
		Label companyLabel = new Label(ejbProxy.getSettings().getCompany(false));
		companyLabel.setSizeUndefined();
		poweredByLabel = new Label();
		poweredByLabel.setSizeUndefined();
		addComponents(companyLabel, poweredByLabel);
		setComponentAlignment(companyLabel, Alignment.MIDDLE_CENTER);
		setComponentAlignment(poweredByLabel, Alignment.MIDDLE_CENTER);
		refreshLabels();
	}

	public void refreshLabels() {
		poweredByLabel.setValue(viewProxy.getTranslation("POWERED_BY") + " " + Config.MM_PORTAL_PROCUCT_NAME);
	}
}
