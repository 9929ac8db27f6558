/*
 * Declares statistics events, most of them field-less. The chart export event carries a width and
 * a height, and the click event carries an OccupancyStatisticsData item.
 */
package si.galsavo.mmweb.events.main;

import java.math.BigDecimal;

import si.galsavo.mm.utils.data.OccupancyStatisticsData;

public abstract class StatisticsEvents {

	public static class LengthRangeInsertedEvent {}

	public static class TopFlagsInsertedEvent {}

	public static class TopTypesInsertedEvent {}

	public static class ShowSpreadsheetViewEvent {}

	public static class ShowPhysicalIndicatorsViewEvent {}

	public static class ShowFinancialIndicatorsViewEvent {}

	public static class ShowOccupancyStatisticsViewEvent {}

	public static class ShowOccupancyAnalysisViewEvent {}
	
	public static class ShowChartExportFormViewEvent {}
	
	public static class ExportChartEvent {
		
		/**
		 * BigDecimal dimensions, both null when the no-argument constructor is used, and neither
		 * has a setter.
		 */
		private BigDecimal width;
		private BigDecimal height;

		public ExportChartEvent() {}

		public ExportChartEvent(BigDecimal width, BigDecimal height) {
			this.width = width;
			this.height = height;
		}

		public BigDecimal getWidth() {
			return width;
		}

		public BigDecimal getHeight() {
			return height;
		}
	}

	public static class OccupancyStatisticsDataClickedEvent {
		
		/**
		 * Stored as passed, so the receiver sees the same data object the sender held.
		 */
		private OccupancyStatisticsData data;

		public OccupancyStatisticsDataClickedEvent(OccupancyStatisticsData data) {
			this.data = data;
		}

		public OccupancyStatisticsData getData() {
			return data;
		}
		
	}
}
