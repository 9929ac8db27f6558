package com.vaadin.addon.timeline;

import com.vaadin.data.Container;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;

import java.awt.Color;
import java.util.Date;
import java.util.List;

/**
 * STAND-IN for the Timeline add-on of Vaadin (com.vaadin.addon:vaadin-timeline), which Maven Central
 * does not serve. A plain Vaadin component with the members the project calls: it takes the data
 * sources and settings but draws no graph, and says so; as nothing is drawn, nothing is clicked and
 * its listeners are never called.
 */
public class Timeline extends CustomComponent {

	private static final long serialVersionUID = 1L;

	public enum ChartMode {
		LINE, BAR, SCATTER
	}

	/**
	 * Property ids of the containers that feed the timeline.
	 */
	public enum PropertyId {
		TIMESTAMP, VALUE, CAPTION
	}

	public interface EventClickListener {
		void eventClick(EventButtonClickEvent event);
	}

	public static class EventButtonClickEvent {
		private final List<Object> itemIds;

		public EventButtonClickEvent(List<Object> itemIds) {
			this.itemIds = itemIds;
		}

		public List<Object> getItemIds() {
			return itemIds;
		}
	}

	public Timeline() {
		setCompositionRoot(new Label("The timeline graph is not drawn: the Timeline add-on is not available."));
	}

	public void setUniformBarThicknessEnabled(boolean enabled) {
	}

	public void setChartMode(ChartMode chartMode) {
	}

	public void setVerticalAxisRange(float from, float to) {
	}

	public void setVerticalGridLines(float[] gridLines) {
	}

	public void setZoomLevelsCaption(String caption) {
	}

	public void setChartModesCaption(String caption) {
	}

	public void setZoomLevelsVisible(boolean visible) {
	}

	public void setChartModesVisible(boolean visible) {
	}

	public void setGraphStacking(boolean stacking) {
	}

	public void addZoomLevel(String caption, Long time) {
	}

	public void addListener(EventClickListener listener) {
	}

	public void setMarkerDataSource(Container.Indexed dataSource, Object timestampPropertyId, Object captionPropertyId,
			Object valuePropertyId) {
	}

	public void setEventDataSource(Container.Indexed dataSource, Object timestampPropertyId, Object captionPropertyId) {
	}

	public void addGraphDataSource(Container.Indexed dataSource, Object timestampPropertyId, Object valuePropertyId) {
	}

	public void removeAllGraphDataSources() {
	}

	public void setGraphCaption(Container.Indexed dataSource, String caption) {
	}

	public void setVerticalAxisLegendUnit(Container.Indexed dataSource, String unit) {
	}

	public void setGraphOutlineColor(Container.Indexed dataSource, Color color) {
	}

	public void setGraphFillColor(Container.Indexed dataSource, Color color) {
	}

	public void setVisibleDateRange(Date from, Date to) {
	}
}
