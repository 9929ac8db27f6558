/*
 * Renders the sample form as a window. It holds a bean field group bound to the MVzorciPs given to
 * init, a two-column grid of twelve fields built by FieldCreator from the presenter's data-source
 * map, and the common confirm and cancel buttons on the presenter bus. The remaining methods
 * either forward to the window manager or act on fields of that group, so init has to run before
 * setFieldInputRequiredById.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class SampleFormViewImpl extends BaseViewWindowImpl implements SampleFormView {

	/**
	 * Created in init and null until then; every field lookup goes through it.
	 */
	private BeanFieldGroup<MVzorciPs> form;

	public SampleFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MVzorciPs mVzorciPs, Map<String, ListDataSource<?>> dataSourceMap) {
		// Binds the form to the presenter's own bean, so the presenter later saves the same object
		// it handed in.
		form = getProxy().getWebUtilityManager().createFormForBean(MVzorciPs.class, mVzorciPs);
		FieldCreator<MVzorciPs> fieldCreator = new FieldCreator<>(MVzorciPs.class, form, dataSourceMap, getPresenterEventBus(), mVzorciPs,
				getProxy().getFieldCreatorProxyData());
		// Two columns by six rows, exactly the twelve cells filled below. Each addComponent places
		// a field at (column, row).
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());
		// Property ids here must match the dataSourceMap keys for the list fields (storitev,
		// idPrivez, kat, timekat, idDavek) and the ids the presenter marks as required.
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("storitev"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idPrivez"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("kat"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("timekat"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("datumZacetka"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("datumKonca"), 1, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("kolicina"), 0, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("price"), 1, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("popust"), 0, 4);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idDavek"), 1, 4);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("komentar"), 0, 5);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("userComment"), 1, 5);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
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
	public void setFieldInputRequiredById(String id) {
		// FieldGroup.getField returns null for a property id that was not bound in init, so only
		// ids placed there can be marked.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}
}
