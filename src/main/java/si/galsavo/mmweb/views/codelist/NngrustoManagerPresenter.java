/*
 * Manages service groups through events. The table lists every group by description, and a
 * selection enables editing. Insert and edit open the codebook form with a fresh or a loaded
 * Nngrusto, and each write-success event received reloads the table. The table holds VNngrusto
 * rows while the form edits the Nngrusto entity, so edit reloads the entity by the selected group
 * code. The field list and the data sources are built anew for each form that opens.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.Nngrusto1;
import si.galsavo.mm.entities.VNngrusto;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The service groups (Nngrusto). A group is edited in the codebook form; its income and discount
 * accounts are read from the bookkeeping rules of the current location, and written back to them
 * after the group is saved.
 */
public class NngrustoManagerPresenter extends BasePresenter {

	private NngrustoManagerView view;
	/**
	 * The row selected last, or null when nothing is selected; the edit handler checks it.
	 */
	private VNngrusto selectedNngrusto;
	/**
	 * The translated title, reused as the caption of every form opened from here.
	 */
	private String caption;

	public NngrustoManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, NngrustoManagerView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		caption = getProxy().getTranslation("SERVICE_GROUP");
		view.setViewCaption(caption);
		view.init();
		// Edit stays disabled until a row is selected.
		view.setEditButtonEnabled(false);
		searchNngrusto();
	}

	private void searchNngrusto() {
		// Reloads all groups ordered by OPIS, with no filter and no paging.
		view.updateNngrustoTable(getEjbProxy().getSifranti().getAllEntries(VNngrusto.class, VNngrusto.OPIS));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-null bean whose event target class is VNngrusto or a supertype of it counts.
		// Any other event clears the selection, so an empty selection disables edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNngrusto.class)) {
			selectedNngrusto = (VNngrusto) event.getSelectedBean();
		} else {
			selectedNngrusto = null;
		}
		view.setEditButtonEnabled(Objects.nonNull(selectedNngrusto));
	}

	@Subscribe
	public void handleEvent(CodebookEvents.InsertCodebookEvent event) {
		Nngrusto nngrusto = new Nngrusto();
		// A new group starts out active.
		nngrusto.setActive(YesNoKey.YES.engVal());
		// The form opens with the insert field list, which leaves the group code editable.
		view.showCodebookFormView(caption, nngrusto, true, getCodebookFields(true), getDataSourceMap());
	}

	@Subscribe
	public void handleEvent(CodebookEvents.EditCodebookEvent event) {
		// Edit may fire with nothing selected; it then does nothing.
		if (Objects.isNull(selectedNngrusto)) {
			return;
		}
		// The selected row is a VNngrusto, so the editable Nngrusto is loaded by its group code.
		Nngrusto nngrusto = getEjbProxy().getUtils().findEntity(Nngrusto.class, selectedNngrusto.getNgrupa());
		// Both accounts come from the current location's bookkeeping rules, looked up by account
		// type and group code, so the form shows their current values.
		nngrusto.setAccount(getEjbProxy().getBookkeepingRules().getAccountByType(getMarinaProxy().getLocationId(),
				AccountType.SERVICE_GROUP_INCOME, nngrusto.getNgrupa()));
		nngrusto.setAccountDiscount(getEjbProxy().getBookkeepingRules().getAccountByType(getMarinaProxy().getLocationId(),
				AccountType.SERVICE_GROUP_DISCOUNT, nngrusto.getNgrupa()));
		view.showCodebookFormView(caption, nngrusto, false, getCodebookFields(false), getDataSourceMap());
	}

	@Subscribe
	public void handleEvent(CodebookEvents.CodebookWriteToDBSuccessEvent<?> event) {
		// Any codebook write reloads the table. Only an Nngrusto also writes its accounts back to
		// the bookkeeping rules; a write of another type, such as an Nmape, just reloads the list.
		if (event.getEntity() instanceof Nngrusto) {
			getEjbProxy().getSifranti().updateNngrustoBookkeepingRules(getMarinaProxy(), (Nngrusto) event.getEntity());
		}
		searchNngrusto();
	}

	/**
	 * The code is the key: it is entered on insert and fixed afterwards.
	 */
	private List<CodebookField> getCodebookFields(boolean insert) {
		List<CodebookField> fields = new ArrayList<>();
		// The code and the description are the only mandatory fields. setEnabled(insert) locks the
		// code when editing.
		fields.add(new CodebookField.Builder(Nngrusto.NGRUPA).setIdField(true).setMandatory(true).setEnabled(insert).build());
		fields.add(new CodebookField.Builder(Nngrusto.OPIS).setMandatory(true).build());
		fields.add(new CodebookField.Builder(Nngrusto.INTERNI_OPIS).build());
		fields.add(new CodebookField.Builder(Nngrusto.NGROUP1).build());
		fields.add(new CodebookField.Builder(Nngrusto.VRSTNI_RED).build());
		fields.add(new CodebookField.Builder(Nngrusto.MANDATORY_LIFT).build());
		fields.add(new CodebookField.Builder(Nngrusto.ACTIVE).build());
		fields.add(new CodebookField.Builder(Nngrusto.ACCOUNT).build());
		fields.add(new CodebookField.Builder(Nngrusto.ACCOUNT_DISCOUNT).build());
		return fields;
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The only choice list is for NGROUP1. It is filled with all Nngrusto1 entries and keyed
		// by that field id.
		dataSourceMap.put(Nngrusto.NGROUP1, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nngrusto1.class), Nngrusto1.class));
		return dataSourceMap;
	}
}
