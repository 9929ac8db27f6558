/*
 * Lets the user enter a new reading for one meter and save it. The constructor puts defaults on a
 * fresh Nnpriklj, hands that bean to the view, and shows the stored koncnoStanje of the chosen
 * meter in a read-only field. A change of the nnprikljId field refreshes that field. Confirm looks
 * the meter entity up again by its id, copies the four entered values onto it and saves it. It
 * then either closes the window or stays open for the next meter.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Enters a new reading (final state and read date) of one meter and saves it through
 * AttachmentsEJB.checkAndUpdateAttachmentState. Opened for a given meter the meter is fixed and the
 * form closes after the save; opened from the menu the meter is picked in the form, which stays
 * open for the next reading.
 */
public class CounterInventoryStateFormPresenter extends BasePresenter {

	private CounterInventoryStateFormView view;
	/**
	 * Holds what the user enters; the meter itself is loaded by its id on confirm.
	 */
	private Nnpriklj counterState;
	/**
	 * True when the nnprikljId field may be changed; init passes it to setFieldEnabledById.
	 */
	private boolean meterSelectable;
	/**
	 * When false, a successful save keeps the window open and refreshes the read-only previous
	 * value instead.
	 */
	private boolean closeOnSave;
	/**
	 * Set only after init returns, so handleEvent ignores any value-change event posted while the
	 * form is being built; init itself calls showPreviousState once at its end.
	 */
	private boolean viewInitialized;

	public CounterInventoryStateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CounterInventoryStateFormView view, Long nnprikljId, Long idWebCall) {
		// Both flags follow from whether an id is given: an id of 42 gives meterSelectable false
		// and closeOnSave true, while a null id gives the reverse.
		this(globalEventBus, presenterEventBus, proxy, view, nnprikljId, idWebCall, Objects.isNull(nnprikljId), Objects.nonNull(nnprikljId));
	}

	public CounterInventoryStateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CounterInventoryStateFormView view, Long nnprikljId, Long idWebCall, boolean meterSelectable, boolean closeOnSave) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.meterSelectable = meterSelectable;
		this.closeOnSave = closeOnSave;
		this.counterState = new Nnpriklj();
		counterState.setNnprikljId(nnprikljId);
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("COUNTER_INVENTORY"));
		// Defaults go onto counterState before view.init receives the bean. The field setters
		// below act on fields that view.init creates, so they must follow it.
		setDefaultValues();
		view.init(counterState, getDataSourceMap());
		view.setFieldInputRequiredById("nnprikljId");
		view.setFieldInputRequiredById("koncnoStanje");
		view.setFieldInputRequiredById("extDate");
		view.setFieldEnabledById("nnprikljId", meterSelectable);
		showPreviousState();
	}

	private void setDefaultValues() {
		// The read date defaults to the time from getCurrentDBLocalDateTime. The two flags are
		// stored as YesNoKey English values.
		counterState.setExtDate(getEjbProxy().getUtils().getCurrentDBLocalDateTime());
		counterState.setInvoiceAttachment(YesNoKey.NO.engVal());
		counterState.setOccupyNewAttachment(YesNoKey.YES.engVal());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Filter for the meter list: only active entries, and only those of getLocationId() when
		// isMarinaLocationsModule reports true.
		Nnpriklj attachmentFilterData = new Nnpriklj();
		attachmentFilterData.setActive(YesNoKey.YES.engVal());
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			attachmentFilterData.setNnlocationId(getProxy().getLocationId());
		}
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The list is read once, at construction, so it stays the same while the window is open.
		// The key must equal the property id the view builds the field for.
		dataSourceMap.put("nnprikljId", new ListDataSource<>(getEjbProxy().getAttachments().getNnprikljFilterResultList(getMarinaProxy(),
				-1, -1, attachmentFilterData, null), Nnpriklj.class));
		return dataSourceMap;
	}

	private void showPreviousState() {
		Nnpriklj meter = getSelectedMeter();
		// When no meter is chosen, the view gets null and shows an empty field.
		view.setPreviousStateValue(Objects.isNull(meter) ? null : meter.getKoncnoStanje());
	}

	private Nnpriklj getSelectedMeter() {
		// Looks the meter up by the id held in counterState on each call, and gives null when no
		// id is chosen.
		return Objects.isNull(counterState.getNnprikljId()) ? null
				: getEjbProxy().getUtils().findEntity(Nnpriklj.class, counterState.getNnprikljId());
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only a change of the nnprikljId field matters; the property id is compared after
		// trimming.
		if (viewInitialized && StringUtils.areTrimmedStrEql(event.getPropertyID(), "nnprikljId")) {
			showPreviousState();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Closes without saving anything.
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// A null meter means no entity was found for the chosen id, or no id was chosen. The
		// warning names the required field and nothing is saved.
		Nnpriklj meter = getSelectedMeter();
		if (Objects.isNull(meter)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("ATTACHMENT_NS")));
			return;
		}
		// Only these four values come from the form; every other property of the entity stays as
		// it was loaded.
		meter.setKoncnoStanje(counterState.getKoncnoStanje());
		meter.setExtDate(counterState.getExtDate());
		meter.setInvoiceAttachment(counterState.getInvoiceAttachment());
		meter.setOccupyNewAttachment(counterState.getOccupyNewAttachment());
		try {
			// On IrmException the catch shows its message. The window stays open and no success
			// event is posted.
			getEjbProxy().getAttachments().checkAndUpdateAttachmentState(getMarinaProxy(), meter);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			if (closeOnSave) {
				view.closeView();
			} else {
				// Re-reads the meter so the read-only field shows its value after the save; the
				// entered values stay in counterState.
				showPreviousState();
			}
			// Posted on the global bus after the window is closed or refreshed, for subscribers
			// there.
			getGlobalEventBus().post(new AttachmentEvents.CounterStateWriteToDBSuccessEvent());
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
}
