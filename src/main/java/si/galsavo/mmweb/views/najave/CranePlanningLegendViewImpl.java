/*
 * Builds a legend window as groups of coloured HTML labels. addLegendGroup starts a new group that
 * every later item goes into. It must therefore be called before the first addLegendItem.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Window listing the legend groups, each with one coloured label per colour.
 */
public class CranePlanningLegendViewImpl extends BaseViewWindowImpl implements CranePlanningLegendView {

	/**
	 * The group that addLegendItem appends to; it stays null until the first addLegendGroup call.
	 */
	private VerticalLayout currentGroup;

	public CranePlanningLegendViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, 300);
	}

	@Override
	public void addLegendGroup(String caption) {
		currentGroup = new VerticalLayout();
		currentGroup.setCaption(caption);
		currentGroup.setSpacing(true);
		getLayout().addComponent(currentGroup);
	}

	@Override
	public void addLegendItem(String description, String backgroundColorCSV, String textColorCSV) {
		// For "61,112,221" this produces "padding: 2px 6px; background-color: rgb(61,112,221);".
		StringBuilder style = new StringBuilder("padding: 2px 6px; background-color: rgb(").append(backgroundColorCSV).append(");");
		if (StringUtils.isNotBlank(textColorCSV)) {
			style.append(" color: rgb(").append(textColorCSV).append(");");
		}
		Label item = new Label(new StringBuilder("<div style=\"").append(style).append("\">")
				.append(StringUtils.isBlank(description) ? "" : description.replace("<", "&lt;")).append("</div>").toString(), ContentMode.HTML);
		currentGroup.addComponent(item);
	}
}
