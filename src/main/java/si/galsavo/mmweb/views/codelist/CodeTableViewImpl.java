/*
 * Shows the codebook list as a window. init puts a full-width CssLayout into the base layout, and
 * each codebook button is added to it at a fixed width, so the buttons flow side by side and wrap.
 * The view builds no manager views itself. Every show method forwards to the proxy's view shower
 * with this view's presenter event bus and the caller's arguments.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.CssLayout;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

/**
 * Window with one button for each codebook table, wrapped in rows.
 */
public class CodeTableViewImpl extends BaseViewWindowImpl implements CodeTableView {

	/**
	 * Created in init and null until then, so adding a button before init throws a
	 * NullPointerException.
	 */
	private CssLayout buttonsLayout;

	public CodeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init() {
		buttonsLayout = new CssLayout();
		buttonsLayout.setWidth(100, Unit.PERCENTAGE);
		getLayout().addComponent(buttonsLayout);
	}

	@Override
	public void addCodebookButton(String caption, Object eventToFire) {
		// The button gets the presenter event bus and the caller's event object together with its
		// caption.
		TableButton button = new TableButton(getPresenterEventBus(), caption, eventToFire);
		// A fixed width of 180 points keeps all buttons the same size, so the full-width layout
		// lines them up in even rows.
		button.setWidth(180, Unit.POINTS);
		buttonsLayout.addComponent(button);
	}

	@Override
	public <T> void showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String caption, T codebookFilterData,
			List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap, String sortField) {
		// The generic manager gets the same type, new-instance supplier, fields, data sources and
		// sort field it was given, unchanged.
		getProxy().getViewShower().showCodebookManagerView(getPresenterEventBus(), targetClass, newInstanceSupplier, caption, codebookFilterData,
				codebookFields, dataSourceMap, sortField);
	}

	@Override
	public void showLocationManagerView(Nnlocation locationFilterData) {
		getProxy().getViewShower().showLocationManagerView(getPresenterEventBus(), locationFilterData);
	}

	@Override
	public void showBookkeepingRulesManagerView(BookkeepingRules bookkeepingRulesFilterData) {
		getProxy().getViewShower().showBookkeepingRulesManagerView(getPresenterEventBus(), bookkeepingRulesFilterData);
	}

	@Override
	public void showUserAccessTokenManagerView(NuserAccessToken userAccessTokenFilterData) {
		getProxy().getViewShower().showUserAccessTokenManagerView(getPresenterEventBus(), userAccessTokenFilterData);
	}
}
