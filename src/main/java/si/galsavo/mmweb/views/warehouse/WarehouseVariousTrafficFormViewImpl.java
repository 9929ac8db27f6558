/*
 * Form window for one SRdPromet line, built in init over a field group bound to the line. The
 * article name is read-only, filled only when the presenter rebinds the form after an article is
 * picked; the search button next to it opens the article window. Each button, and the article
 * search, posts its event on the presenter bus, and the presenter answers through the setters and
 * show methods.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The article name is read-only and filled from the article search opened beside it.
 */
public class WarehouseVariousTrafficFormViewImpl extends BaseViewWindowImpl implements WarehouseVariousTrafficFormView {

	/**
	 * Created in init; setFieldInputRequired and setMStoritveDataSource throw if init has not run.
	 */
	private BeanFieldGroup<SRdPromet> form;
	private FieldCreator<SRdPromet> fieldCreator;
	/**
	 * Kept so delete can be hidden after the layout is built.
	 */
	private CommonButtonsLayout commonButtonsLayout;

	public WarehouseVariousTrafficFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SRdPromet traffic, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(SRdPromet.class, traffic);
		fieldCreator = new FieldCreator<>(SRdPromet.class, form, dataSourceMap, getPresenterEventBus(), traffic,
				getProxy().getFieldCreatorProxyData());
		// Disabled so the name can only be set through the article search, which also sets the
		// article id.
		Component articleField = fieldCreator.createDisabledComponentByPropertyID("arktikelNaziv");
		SearchButton articleSearchButton = new SearchButton(getPresenterEventBus(), getProxy().getLocale(),
				new WarehouseEvents.ShowWarehouseArticleSearchViewEvent());
		HorizontalLayout articleLayout = new HorizontalLayout(articleField, articleSearchButton);
		articleLayout.setSpacing(true);
		// Aligned to the bottom so the button lines up with the input, not with the field's
		// caption above it.
		articleLayout.setComponentAlignment(articleSearchButton, Alignment.BOTTOM_LEFT);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		// Fields appear in this order under the article row, with the buttons last.
		getLayout().addComponents(articleLayout, fieldCreator.createComponentByPropertyID("naziv"),
				fieldCreator.createComponentByPropertyID("kolicina"),
				fieldCreator.createComponentByPropertyID("cena"),
				fieldCreator.createComponentByPropertyID("rabat"),
				fieldCreator.createComponentByPropertyID("opomba"),
				commonButtonsLayout);
	}

	@Override
	public void setFieldInputRequired(String propertyId) {
		// The property must belong to a field created in init; a property without a field has no
		// field to look up here.
		fieldCreator.setInputRequiredForField(form.getField(propertyId));
	}

	@Override
	public void setMStoritveDataSource(SRdPromet traffic) {
		// Binds the form to the bean again so fields show values the presenter set directly on it.
		form.setItemDataSource(traffic);
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		// Disabled as well as hidden, so the button cannot fire while it is out of view.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(visible);
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}

	@Override
	public void showWarning(String warning) {
		// Passes the presenter bus to the window manager along with the text.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public WarehouseArticleSearchPresenter showWarehouseArticleSearchView(VSArtikli articleFilterData) {
		// The article window gets this window's presenter bus, which is how its row click events
		// can reach the form presenter.
		return getProxy().getViewShower().showWarehouseArticleSearchView(getPresenterEventBus(), articleFilterData);
	}
}
