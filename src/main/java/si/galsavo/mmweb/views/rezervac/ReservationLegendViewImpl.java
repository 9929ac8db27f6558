/*
 * Each legend entry becomes an HTML label. The label is a div whose inline style sets padding, an
 * rgb() background from the given "r,g,b" string and, when one is given, an rgb() text colour. The
 * description is the div's content, and entries stack in the window layout in the order they are
 * added.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Window listing the colours of the reservation timeline, one coloured label per colour.
 */
public class ReservationLegendViewImpl extends BaseViewWindowImpl implements ReservationLegendView {

	public ReservationLegendViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, 350);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void addLegendItem(String description, String backgroundColorCSV, String textColorCSV) {
		// The colour strings are inserted into the style as given, so they must already be in
		// "r,g,b" form.
		StringBuilder style = new StringBuilder("padding: 2px 6px; background-color: rgb(").append(backgroundColorCSV).append(");");
		if (StringUtils.isNotBlank(textColorCSV)) {
			style.append(" color: rgb(").append(textColorCSV).append(");");
		}
		Label item = new Label(new StringBuilder("<div style=\"").append(style).append("\">")
				.append(StringUtils.isBlank(description) ? "" : description.replace("<", "&lt;")).append("</div>").toString(), ContentMode.HTML);
		getLayout().addComponent(item);
	}
}
