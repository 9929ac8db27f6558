/*
 * Three public constructors fix the kind of object being tuned and delegate to a private one,
 * which sets the caption and builds the view. The berth is given by its id, the dock and the
 * location by their SVG data. The MovementEvent handler adds each step to the running totals
 * movedX, movedY and rotated and reposts the event on the global bus. Confirm sends the totals to
 * the EJB update that matches the type, reports success, closes the window and posts
 * PositionTuneSuccessEvent. Cancel closes the window and posts CancelChangeMovementEvent without
 * saving anything.
 */
package si.galsavo.mmweb.views.marina;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;

import si.galsavo.mm.utils.data.NnlocationSvgData;
import si.galsavo.mm.utils.data.NnpomolSvgData;
import si.galsavo.mmweb.data.PositionTuneBindData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.enums.PositionTuneType;
import si.galsavo.mmweb.events.main.MarinaEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.MovementEvent;

/**
 * Moves one berth, dock or marina location on the marina map step by step. Each movement is passed
 * on to the caller, which moves the object on the map; the sum of the movements is saved to the
 * object's graphics on confirm, and dropped on cancel.
 */
public class PositionTunerPresenter extends BasePresenter {

	private PositionTunerView view;
	private PositionTuneBindData positionTuneBindData;
	private PositionTuneType positionTuneType;
	/**
	 * Of these three, only the one that matches positionTuneType is set; the other two stay null.
	 */
	private Long idPrivezSelected;
	private NnpomolSvgData nnpomolSvgDataSelected;
	private NnlocationSvgData nnlocationSvgDataSelected;
	/**
	 * The totals start at zero, so what is saved on confirm is the offset from where the object
	 * stood when the tuner opened.
	 */
	private BigDecimal movedX = BigDecimal.ZERO;
	private BigDecimal movedY = BigDecimal.ZERO;
	private BigDecimal rotated = BigDecimal.ZERO;

	public PositionTunerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PositionTunerView view,
			PositionTuneBindData positionTuneBindData, Long idPrivez) {
		this(globalEventBus, presenterEventBus, proxy, view, positionTuneBindData, PositionTuneType.BERTH);
		// This is assigned after the delegated constructor returns, so view.init has already run
		// before the selection is stored.
		this.idPrivezSelected = idPrivez;
	}

	public PositionTunerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PositionTunerView view,
			PositionTuneBindData positionTuneBindData, NnpomolSvgData nnpomolSvgData) {
		this(globalEventBus, presenterEventBus, proxy, view, positionTuneBindData, PositionTuneType.DOCK);
		this.nnpomolSvgDataSelected = nnpomolSvgData;
	}

	public PositionTunerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PositionTunerView view,
			PositionTuneBindData positionTuneBindData, NnlocationSvgData nnlocationSvgData) {
		this(globalEventBus, presenterEventBus, proxy, view, positionTuneBindData, PositionTuneType.MARINA_LOCATION);
		this.nnlocationSvgDataSelected = nnlocationSvgData;
	}

	private PositionTunerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PositionTunerView view,
			PositionTuneBindData positionTuneBindData, PositionTuneType positionTuneType) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.positionTuneBindData = positionTuneBindData;
		this.positionTuneType = positionTuneType;
		view.setViewCaption(getProxy().getTranslation("TUNE_POSITION"));
		view.init(positionTuneBindData);
	}

	/**
	 * Left and up are negative on the map; rotations turn by the step in degrees.
	 */
	@Subscribe
	public void handleEvent(MovementEvent event) {
		// The step is read on every event, so a change to the step field affects only later moves.
		// With a step of 0.5, two MOVE_RIGHT and one MOVE_LEFT leave movedX at 0.5.
		BigDecimal step = getStep();
		switch (event.getMovement()) {
		case MOVE_LEFT:
			movedX = movedX.subtract(step);
			break;
		case MOVE_RIGHT:
			movedX = movedX.add(step);
			break;
		case MOVE_UP:
			movedY = movedY.subtract(step);
			break;
		case MOVE_DOWN:
			movedY = movedY.add(step);
			break;
		case ROTATE_LEFT:
			rotated = rotated.subtract(step);
			break;
		case ROTATE_RIGHT:
			rotated = rotated.add(step);
			break;
		default:
			break;
		}
		// The same event goes on to the global bus whatever its movement, and the caller shifts
		// the object on the map from it.
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		switch (positionTuneType) {
		case BERTH:
			// The movedX, movedY and rotated totals are passed as the offsets for the object
			// picked by its id, dock code or location id.
			getEjbProxy().getBerthSvg().updateNnprivezSvg(getMarinaProxy(), idPrivezSelected, movedX, movedY, rotated);
			break;
		case DOCK:
			getEjbProxy().getDockSvg().updateNnpomolSvg(getMarinaProxy(), nnpomolSvgDataSelected.getSifra(), movedX, movedY, rotated);
			break;
		case MARINA_LOCATION:
			getEjbProxy().getLocationSvg().updateLocationSvg(getMarinaProxy(), nnlocationSvgDataSelected.getId(), movedX, movedY, rotated);
			break;
		default:
			break;
		}
		// This is reached only when the update has not thrown.
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new MarinaEvents.PositionTuneSuccessEvent());
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Nothing is written here. The global event tells the caller that the accumulated moves
		// were dropped.
		view.closeView();
		getGlobalEventBus().post(new MarinaEvents.CancelChangeMovementEvent());
	}

	/**
	 * An empty step moves by one.
	 */
	public BigDecimal getStep() {
		return positionTuneBindData.getStep() == null ? BigDecimal.ONE : positionTuneBindData.getStep();
	}

	public PositionTuneType getPositionTuneType() {
		return positionTuneType;
	}

	public Long getIdPrivezSelected() {
		return idPrivezSelected;
	}

	public NnpomolSvgData getNnpomolSvgDataSelected() {
		return nnpomolSvgDataSelected;
	}

	public NnlocationSvgData getNnlocationSvgDataSelected() {
		return nnlocationSvgDataSelected;
	}
}
