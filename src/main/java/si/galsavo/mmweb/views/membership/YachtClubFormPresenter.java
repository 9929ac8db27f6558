/*
 * Inserts or edits one YachtClub rule. The constructor decides once whether this is an insert,
 * from whether the rule has an id, then sets the caption, fills defaults on insert and binds the
 * view to the same YachtClub object with pick lists for its fields. On confirm that object goes to
 * a single EJB call that checks and saves it. On success the window closes; on a CheckException it
 * stays open.
 */
package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.SCategory;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Inserts or edits one yacht club membership rule (a discount for members on a service, article group
 * or category) through the yacht club EJB, which requires the discount. A failed check is shown as a
 * warning and the form stays open.
 */
public class YachtClubFormPresenter extends BasePresenter {

	private YachtClubFormView view;
	private YachtClub yachtClub;
	/**
	 * This is fixed at construction and does not change after a save, but a successful save closes
	 * the form anyway.
	 */
	private boolean insertOperation;

	public YachtClubFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, YachtClubFormView view,
			YachtClub yachtClub) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.yachtClub = yachtClub;
		this.insertOperation = Objects.isNull(yachtClub.getIdYachtClub());
		init();
	}

	private void init() {
		// The caption joins two translations with " - ": YACHT_CLUB with INSERT_V for a new rule,
		// or with EDIT_V for an existing one.
		view.setViewCaption(getProxy().getTranslation("YACHT_CLUB") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			setDefaultValues();
		}
		view.init(yachtClub, getDataSourceMap());
		view.setFieldInputRequiredById("popust");
	}

	private void setDefaultValues() {
		// Only an empty active flag is filled; a value already on the rule is kept.
		if (Objects.isNull(yachtClub.getAct())) {
			yachtClub.setAct(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The keys are the YachtClub property ids that take pick lists. "vrsta" and "plovilaVrsta"
		// each get their own list from the same Nnvrskup call.
		dataSourceMap.put("storitev", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MNnstomar.class), MNnstomar.class));
		dataSourceMap.put("idGrupa", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(SGrupe.class), SGrupe.class));
		dataSourceMap.put("idCategory", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(SCategory.class), SCategory.class));
		dataSourceMap.put("vrsta", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put("plovilaVrsta", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnvrskup.class, "opis"), Nnvrskup.class));
		dataSourceMap.put("discountPurpose", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnamenpopust.class), Nnamenpopust.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// Checking and saving happen in one call, so a CheckException means this call saved
			// nothing and its message is shown.
			getEjbProxy().getYachtClub().checkAndInsertOrUpdateYachtClub(getMarinaProxy(), yachtClub);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		// No event goes to the global bus after this save.
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
	}

	public YachtClub getYachtClub() {
		return yachtClub;
	}
}
