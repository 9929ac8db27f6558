/*
 * Most nested classes are empty markers told apart by type. Four bind shared bases to Nnobjekt,
 * Nnprivez or NnprivezType, and one reuses the location confirm by inheritance. Five carry data:
 * an id, a map point, a dock flag and two berth lists.
 */
package si.galsavo.mmweb.events.main;

import java.util.List;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.utils.data.MapPoint;
import si.galsavo.webcommon.events.base.MainEvents;

/**
 * Groups the Berth events; only the nested classes are created.
 */
public abstract class BerthEvents {

	public static class BerthCheckOkEvent {}

	public static class BerthCleanEvent {}

	public static class BerthGeneratorViewFocusEvent {}

	public static class BerthLocationWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnobjekt> {}

	public static class BerthReviewWriteToDBSuccessEvent {}

	public static class BerthSelectionSuccessEvent extends MainEvents.SelectionSucessEvent<Nnprivez> {}

	public static class BerthTypeWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<NnprivezType> {}

	/**
	 * This event and BerthSelectionSuccessEvent both bind Nnprivez, but to different bases, one
	 * for a save and one for a selection.
	 */
	public static class BerthWriteToDBSuccessEvent extends MainEvents.WriteToDbSucessEvent<Nnprivez> {}

	/**
	 * The berth picker's confirm, which BerthManagerPresenter handles as the confirm of a selection.
	 */
	public static class ConfirmBerthSelectionEvent extends LocationEvents.ConfirmLocationSelectionEvent {}

	public static class CreateInvoicesForSubleaseEvent {}

	public static class DeleteBerthEvent {}

	/**
	 * This is the only event here filled through a setter: it is built empty, and id stays null
	 * until setId runs.
	 */
	public static class DeleteBerthMaintenanceEvent {
		private Long id;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	public static class EditBerthEvent {}

	public static class FreeBerthSearch {}

	public static class InsertBerthEvent {}

	/**
	 * Holds the given MapPoint as it is, with no null check.
	 */
	public static class MapPointSelectEvent {
		private MapPoint mapPoint;

		public MapPointSelectEvent(MapPoint mapPoint) {
			this.mapPoint = mapPoint;
		}

		public MapPoint getMapPoint() {
			return mapPoint;
		}
	}

	/**
	 * The single constructor makes every sender state whether the dock is already known.
	 */
	public static class NewBerthsEvent {
		private boolean dockKnown;

		public NewBerthsEvent(boolean dockKnown) {
			this.dockKnown = dockKnown;
		}

		public boolean isDockKnown() {
			return dockKnown;
		}
	}

	public static class ResetPictureUnitMeterRatioEvent {}

	public static class SaveSvgPositionEvent {}

	/**
	 * The list reference is stored, not copied, so later changes the sender makes show through
	 * getSelectedBerthsList.
	 */
	public static class SelectedBerthsListEvent {
		private List<Nnprivez> selectedBerthsList;

		public SelectedBerthsListEvent(List<Nnprivez> selectedBerthsList) {
			this.selectedBerthsList = selectedBerthsList;
		}

		public List<Nnprivez> getSelectedBerthsList() {
			return selectedBerthsList;
		}
	}

	/**
	 * Carries berth ids rather than Nnprivez objects; like the list event above, it keeps the
	 * reference as given.
	 */
	public static class SelectedIdPrivezListEvent {
		private List<Long> selectedIdPrivezList;

		public SelectedIdPrivezListEvent(List<Long> selectedIdPrivezList) {
			this.selectedIdPrivezList = selectedIdPrivezList;
		}

		public List<Long> getSelectedIdPrivezList() {
			return selectedIdPrivezList;
		}
	}

	public static class ShowBerthInfoEvent {}

	public static class ShowBerthMaintenanceManagerViewEvent {}

	public static class ShowBerthOwnerManagerViewEvent {}

	public static class ShowBerthReviewFormViewEvent {}

	public static class ShowBerthReviewManagerViewEvent {}

	public static class ShowBerthSubleaseManagerViewEvent {}

	public static class ShowEventViewEvent {}

	public static class UpdateSubleaseServicesEvent {}
}
