/*
 * Builds a full-width header row holding one left-aligned image, whose resource is either the
 * marina's stored logo bytes, served as a stream, or a fixed theme image when no logo data is
 * returned.
 */
package si.galsavo.mmportal.main;

import com.vaadin.server.Resource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.utils.base.ByteArrayStreamSource;

/**
 * The top of every portal page: the marina's logo, or the theme's default logo when none was
 * uploaded.
 */
public class MMPortalUIHeader extends HorizontalLayout {

	private static final long serialVersionUID = 1L;

	public MMPortalUIHeader(ProxyData proxy) {
		setWidth(100, Unit.PERCENTAGE);
		setMargin(true);
		// The logo is fetched once, here in the constructor, so a header built earlier keeps the
		// image it was given.
		Image logo = new Image(null, getLogoResource(proxy.getEjbProxy().getFileData().getLogoDataByProxy(proxy.getMarinaProxy())));
		addComponent(logo);
		setComponentAlignment(logo, Alignment.MIDDLE_LEFT);
	}

	private Resource getLogoResource(FileByteData logo) {
		if (Objects.isNull(logo)) {
			return new ThemeResource("img/marina_master_logo.png");
		}
		StreamResource streamResource = new StreamResource(new ByteArrayStreamSource(logo.getFileData()), logo.getFilename());
		// A cache time of zero makes the browser ask for the bytes again instead of keeping an
		// older copy.
		streamResource.setCacheTime(0);
		return streamResource;
	}
}
