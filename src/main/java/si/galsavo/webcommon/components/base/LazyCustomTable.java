package si.galsavo.webcommon.components.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.VerticalLayout;

import java.util.Locale;
import java.util.Map;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.data.TableProxyData;
import si.galsavo.webcommon.events.base.ExportEvents;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.search.PageNavigatonComponent;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * A CustomTable showing one page of results, with the page navigation bar under it.
 */
public class LazyCustomTable<T> extends CustomComponent {

	private static final long serialVersionUID = 1L;

	private EventBus eventBus;
	private Locale locale;
	private VerticalLayout layout;
	private CustomTable<T> customTable;
	private PageNavigatonComponent pageNavigationComponent;

	public LazyCustomTable(EventBus eventBus, TableProxyData tableProxyData, Class<T> beanClass, String idPropertyId,
			Integer pageLength, String propertySetId) {
		this(eventBus, tableProxyData, beanClass, idPropertyId, pageLength, propertySetId, null);
	}

	/**
	 * A null page length keeps the table's own.
	 */
	public LazyCustomTable(EventBus eventBus, TableProxyData tableProxyData, Class<T> beanClass, String idPropertyId,
			Integer pageLength, String propertySetId, Map<String, TablePropertyParams> tablePropertyParamsMap) {
		this.eventBus = eventBus;
		this.locale = tableProxyData.getLocale();
		this.customTable = new CustomTable<>(eventBus, tableProxyData, beanClass, idPropertyId, propertySetId,
				tablePropertyParamsMap);
		if (pageLength != null) {
			this.customTable.setPageLength(pageLength);
		}
		this.pageNavigationComponent = new PageNavigatonComponent(eventBus, locale);
		this.layout = new VerticalLayout();
		this.layout.setSpacing(true);
		this.layout.addComponents(customTable, pageNavigationComponent);
		setCompositionRoot(layout);
	}

	/**
	 * Given a height, the table takes what the navigation bar leaves of it; without one, the page
	 * length sets it.
	 */
	@Override
	public void setHeight(float height, Unit unit) {
		super.setHeight(height, unit);
		if (layout != null) {
			layout.setHeight(height < 0 ? -1 : 100, Unit.PERCENTAGE);
			customTable.setHeight(height < 0 ? -1 : 100, Unit.PERCENTAGE);
			layout.setExpandRatio(customTable, height < 0 ? 0 : 1);
		}
	}

	/**
	 * Adds a button after the navigation that asks (ExportTableDataEvent) for the table's data as
	 * a file.
	 */
	public void addExportTableDataButton() {
		NormalButton exportButton = new NormalButton(eventBus, Translations.get(locale, "EXPORT_V"),
				new ExportEvents.ExportTableDataEvent());
		pageNavigationComponent.addComponentAfterNavigation(exportButton);
	}

	public CustomTable<T> getCustomTable() {
		return customTable;
	}

	public PageNavigatonComponent getPageNavigationComponent() {
		return pageNavigationComponent;
	}
}
