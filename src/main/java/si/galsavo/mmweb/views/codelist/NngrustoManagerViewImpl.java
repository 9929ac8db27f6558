/*
 * Builds a window that lists service groups (VNngrusto rows) in a table, with an insert and an
 * edit button below it, and hands editing of a single Nngrusto to the shared codebook form. Both
 * buttons and the table use the presenter event bus, and the presenter fills the table and toggles
 * the edit button through this view. init creates the table and the edit button, so it must run
 * before updateNngrustoTable or setEditButtonEnabled, or those calls hit null fields.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nngrusto;
import si.galsavo.mm.entities.VNngrusto;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Window with the service group table and the insert and edit buttons below it.
 */
public class NngrustoManagerViewImpl extends BaseViewWindowImpl implements NngrustoManagerView {

	/**
	 * Created in init and replaced on every call of init; null before it.
	 */
	private CustomTable<VNngrusto> nngrustoTable;
	private EditButton editButton;

	public NngrustoManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init() {
		// The table posts on the presenter bus, so its events go to the same presenter as the
		// buttons.
		nngrustoTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VNngrusto.class, VNngrusto.NGRUPA);
		// Fifteen rows show at a time.
		nngrustoTable.setPageLength(15);
		// Each button is given its codebook event instance, so the presenter receives
		// InsertCodebookEvent and EditCodebookEvent.
		InsertButton insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.InsertCodebookEvent());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.EditCodebookEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout(insertButton, editButton);
		buttonsLayout.setSpacing(true);
		// The table sits above the button row, in the order added.
		getLayout().addComponents(nngrustoTable, buttonsLayout);
	}

	@Override
	public void updateNngrustoTable(List<VNngrusto> nngrustoList) {
		// Replaces the table's rows with the given list through the table's helper.
		nngrustoTable.getTcHelper().updateData(nngrustoList);
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		editButton.setEnabled(enabled);
	}

	@Override
	public void showCodebookFormView(String caption, Nngrusto nngrusto, boolean insert, List<CodebookField> codebookFields,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// Passing Nngrusto.class makes the generic codebook form work on that entity type; the
		// insert flag and the field and data source lists pass through unchanged.
		getProxy().getViewShower().showCodebookFormView(getPresenterEventBus(), Nngrusto.class, caption, nngrusto, insert, codebookFields, dataSourceMap);
	}
}
