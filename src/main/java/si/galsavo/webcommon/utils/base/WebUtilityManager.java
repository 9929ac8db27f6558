package si.galsavo.webcommon.utils.base;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable.Unit;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinSession;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import elemental.json.JsonArray;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.MeasurementUnit;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.webcommon.components.base.DualMeasureComponent;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.events.base.HtmlEvents;
import si.galsavo.webcommon.uiutils.button.BackButton;
import si.galsavo.webcommon.uiutils.button.CommonButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.ForwardButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.button.VesselButton;
import si.galsavo.webcommon.uiutils.common.BasicTextField;

/**
 * Helpers the screens share: forms bound to beans, layouts and link buttons built the same way
 * everywhere, and the page (URL, JavaScript, CSS) of the current UI. It holds no state, so one
 * instance per UI or getInstance serve alike.
 */
public class WebUtilityManager {

	private static final String TABLE_ROW_STYLE_PREFIX = "color";

	private static final String POLL_STATE_ATTRIBUTE = WebUtilityManager.class.getName() + ".pollState.";

	public static WebUtilityManager getInstance() {
		return new WebUtilityManager();
	}

	/**
	 * The form writes every field change into the bean at once (unbuffered), so the bean always
	 * holds what the fields show and no commit is needed.
	 */
	public <T> BeanFieldGroup<T> createFormForBean(Class<T> beanClass, T bean) {
		BeanFieldGroup<T> form = new BeanFieldGroup<>(beanClass);
		form.setItemDataSource(bean);
		form.setBuffered(false);
		return form;
	}

	/**
	 * Shows the required indicator. An empty value still reaches the bean, where the presenter
	 * checks it before saving.
	 */
	public void markInputRequiredForComponent(Component component) {
		if (component instanceof Field) {
			((Field<?>) component).setRequired(true);
			((Field<?>) component).setInvalidCommitted(true);
		} else if (component != null) {
			component.addStyleName("required");
		}
	}

	/**
	 * Marks the field required, or takes the mark away.
	 */
	public void markInputRequiredForComponent(Field<?> field, boolean required) {
		field.setRequired(required);
		field.setInvalidCommitted(required);
	}

	public void setFieldVisible(Field<?> field, boolean visible) {
		field.setVisible(visible);
	}

	public void alignButtonIconAndCaptionLeft(Button button, StyleGenerator styleGenerator) {
		styleGenerator.addStyle(button, CommonStyleType.BUTTON_CAPTION_FLOAT_LEFT);
	}

	public void alignButtonsIconAndCaptionLeft(StyleGenerator styleGenerator, Button... buttons) {
		for (Button button : buttons) {
			alignButtonIconAndCaptionLeft(button, styleGenerator);
		}
	}

	public GridLayout createGridLayoutWithBorder(int columns, int rows, StyleGenerator styleGenerator) {
		GridLayout gridLayout = new GridLayout(columns, rows);
		gridLayout.setSpacing(true);
		gridLayout.setMargin(true);
		styleGenerator.addStyle(gridLayout, CommonStyleType.BORDER);
		return gridLayout;
	}

	public VerticalLayout createVerticalLayoutWithBorder(StyleGenerator styleGenerator) {
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSpacing(true);
		verticalLayout.setMargin(true);
		styleGenerator.addStyle(verticalLayout, CommonStyleType.BORDER);
		return verticalLayout;
	}

	/**
	 * Puts the component into a full-width row and aligns it there.
	 */
	public HorizontalLayout getFullSizedWrapperAndAlignWithin(Component component, Alignment alignment, boolean withBorder,
			StyleGenerator styleGenerator) {
		HorizontalLayout wrapper = new HorizontalLayout();
		wrapper.setWidth(100, Unit.PERCENTAGE);
		wrapper.addComponent(component);
		wrapper.setComponentAlignment(component, alignment);
		if (withBorder) {
			styleGenerator.addStyle(wrapper, CommonStyleType.BORDER);
		}
		return wrapper;
	}

	public HorizontalLayout createHorizontalLayoutFromComponents(Component... components) {
		HorizontalLayout horizontalLayout = new HorizontalLayout();
		horizontalLayout.setSpacing(true);
		horizontalLayout.addComponents(components);
		for (Component component : components) {
			horizontalLayout.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
		}
		return horizontalLayout;
	}

	public void setWidthToComponents(int widthPoints, Component... components) {
		for (Component component : components) {
			component.setWidth(widthPoints, Unit.POINTS);
		}
	}

	public void setFullWidthToComponents(Component... components) {
		for (Component component : components) {
			component.setWidth(100, Unit.PERCENTAGE);
		}
	}

	public Label createVerticalSpacer(int heightPoints) {
		Label spacer = new Label();
		spacer.setHeight(heightPoints, Unit.POINTS);
		return spacer;
	}

	public Label createHorizontalSpacer(int widthPoints) {
		Label spacer = new Label();
		spacer.setWidth(widthPoints, Unit.POINTS);
		return spacer;
	}

	public Label createHorizontalRuleLabel() {
		Label label = new Label("<hr/>", ContentMode.HTML);
		label.setWidth(100, Unit.PERCENTAGE);
		return label;
	}

	/*
	 * Link buttons: icon only, no caption, link style; a click posts the given event.
	 */

	public SearchButton createSearchButtonLink(EventBus eventBus, Object eventToFire) {
		return asLink(new SearchButton(eventBus, (String) null, null, true, eventToFire));
	}

	public TableButton createTableButtonLink(EventBus eventBus, Object eventToFire) {
		return asLink(new TableButton(eventBus, (String) null, null, true, eventToFire));
	}

	public DeleteButton createDeleteButtonLink(EventBus eventBus, Object eventToFire) {
		return asLink(new DeleteButton(eventBus, (String) null, null, true, eventToFire));
	}

	public InsertButton createInsertButtonLink(EventBus eventBus, Object eventToFire) {
		return asLink(new InsertButton(eventBus, (String) null, null, true, eventToFire));
	}

	public BackButton createBackButtonLink(EventBus eventBus, Object eventToFire) {
		return asLink(new BackButton(eventBus, (String) null, null, true, eventToFire));
	}

	public ForwardButton createForwardButtonLink(EventBus eventBus, Object eventToFire) {
		return asLink(new ForwardButton(eventBus, (String) null, null, true, eventToFire));
	}

	public VesselButton createVesselButtonLink(EventBus eventBus, Object eventToFire) {
		return asLink(new VesselButton(eventBus, (String) null, null, true, eventToFire));
	}

	private <B extends CommonButton> B asLink(B button) {
		button.setCaption(null);
		button.addStyleName("link");
		return button;
	}

	public int countVisibleChildrenMenuItemsForMenuItem(MenuBar.MenuItem menuItem) {
		int count = 0;
		if (menuItem != null && menuItem.getChildren() != null) {
			for (MenuBar.MenuItem child : menuItem.getChildren()) {
				if (child.isVisible()) {
					count++;
				}
			}
		}
		return count;
	}

	/*
	 * Dual measure fields: the bound text field is replaced, in the same place, by a component
	 * showing it beside the value in the other unit.
	 */

	public Component getComponentByIdAndReplaceItWithDualMeasureComponentInGrid(String propertyId, BeanFieldGroup<?> form,
			GridLayout gridLayout, EventBus eventBus, Locale locale, MeasurementUnit measurementUnit,
			BigDecimal secondaryMeasureFactor, boolean secondaryMeasureComponentEnabled, boolean squared) {
		BasicTextField field = (BasicTextField) form.getField(propertyId);
		GridLayout.Area area = gridLayout.getComponentArea(field);
		gridLayout.removeComponent(field);
		DualMeasureComponent dualMeasureComponent = new DualMeasureComponent(eventBus, locale, this, propertyId, field,
				measurementUnit, secondaryMeasureFactor, secondaryMeasureComponentEnabled, squared);
		gridLayout.addComponent(dualMeasureComponent, area.getColumn1(), area.getRow1(), area.getColumn2(), area.getRow2());
		return dualMeasureComponent;
	}

	public Component getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(String propertyId,
			BeanFieldGroup<?> form, HorizontalLayout horizontalLayout, EventBus eventBus, Locale locale,
			MeasurementUnit measurementUnit, BigDecimal secondaryMeasureFactor, int primaryMeasureComponentWidth,
			int secondaryMeasureComponentWidth, boolean secondaryMeasureComponentEnabled, boolean squared) {
		BasicTextField field = (BasicTextField) form.getField(propertyId);
		int index = horizontalLayout.getComponentIndex(field);
		horizontalLayout.removeComponent(field);
		DualMeasureComponent dualMeasureComponent = new DualMeasureComponent(eventBus, locale, this, propertyId, field,
				measurementUnit, secondaryMeasureFactor, secondaryMeasureComponentEnabled, squared);
		dualMeasureComponent.setWidth(primaryMeasureComponentWidth + secondaryMeasureComponentWidth, Unit.POINTS);
		horizontalLayout.addComponent(dualMeasureComponent, index);
		return dualMeasureComponent;
	}

	/*
	 * Windows and delayed actions.
	 */

	/**
	 * Whether a window of the UI shows a view of the given class (the window's content or one of
	 * its direct children).
	 */
	public boolean isWindowClassAlreadyOnViewStack(Class<?> viewClass) {
		for (Window window : UI.getCurrent().getWindows()) {
			Component content = window.getContent();
			if (viewClass.isInstance(content)) {
				return true;
			}
			if (content instanceof HasComponents) {
				for (Component child : (HasComponents) content) {
					if (viewClass.isInstance(child)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Focuses the window shown last, if any is still open.
	 */
	public void focusLastWindow() {
		UI ui = UI.getCurrent();
		if (ui == null) {
			return;
		}
		List<Window> windows = new ArrayList<>(ui.getWindows());
		if (!windows.isEmpty()) {
			windows.get(windows.size() - 1).focus();
		}
	}

	public void closeWindowWithDelay(final Window window, int delayMillis) {
		runWithDelay(new Runnable() {
			@Override
			public void run() {
				window.close();
			}
		}, delayMillis);
	}

	public void sendEventWithDelay(final EventBus eventBus, final Object event, int delayMillis) {
		runWithDelay(new Runnable() {
			@Override
			public void run() {
				eventBus.post(event);
			}
		}, delayMillis);
	}

	/**
	 * Runs the action on the current UI after the delay. The UI polls the server meanwhile, so the
	 * change reaches the browser without a user action.
	 */
	private void runWithDelay(final Runnable action, int delayMillis) {
		final UI ui = UI.getCurrent();
		final VaadinSession session = ui.getSession();
		final String stateKey = POLL_STATE_ATTRIBUTE + ui.getUIId();
		int[] pollState = (int[]) session.getAttribute(stateKey);
		if (pollState == null) {
			pollState = new int[] { ui.getPollInterval(), 0 };
			session.setAttribute(stateKey, pollState);
		}
		pollState[1]++;
		ui.setPollInterval(Math.max(100, delayMillis / 2));
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				ui.access(new Runnable() {
					@Override
					public void run() {
						int[] currentState = (int[]) session.getAttribute(stateKey);
						if (currentState != null && --currentState[1] <= 0) {
							ui.setPollInterval(currentState[0]);
							session.setAttribute(stateKey, null);
						}
						action.run();
					}
				});
			}
		}, Math.max(0, delayMillis));
	}

	/*
	 * The page: URLs, locale, JavaScript and CSS.
	 */

	public void showPage(String url) {
		Page.getCurrent().open(url, "_blank");
	}

	public void openPageInNewTab(String url) {
		Page.getCurrent().open(url, "_blank", false);
	}

	public void redirectToUrl(String url) {
		Page.getCurrent().setLocation(url);
	}

	/**
	 * Reloads the application at its address, without URI fragment or query parameters.
	 */
	public void redirectToBaseURL() {
		URI location = Page.getCurrent().getLocation();
		Page.getCurrent().setLocation(location.getScheme() + "://" + location.getRawAuthority() + location.getRawPath());
	}

	public String getCurrentPageUrl() {
		return Page.getCurrent().getLocation().toString();
	}

	/**
	 * Query parameters of the current page in their order, each with its first value.
	 */
	public Map<String, String> getQueryURLParametersFromCurrentPage() {
		Map<String, String> params = new LinkedHashMap<>();
		VaadinRequest request = VaadinService.getCurrentRequest();
		String query = Page.getCurrent().getLocation().getRawQuery();
		if (StringUtils.isNotBlank(query)) {
			for (String pair : query.split("&")) {
				String[] nameValue = pair.split("=", 2);
				String name = decode(nameValue[0]);
				if (!params.containsKey(name)) {
					params.put(name, nameValue.length > 1 ? decode(nameValue[1]) : "");
				}
			}
		} else if (request != null) {
			for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
				params.put(entry.getKey(), entry.getValue().length > 0 ? entry.getValue()[0] : "");
			}
		}
		return params;
	}

	private String decode(String value) {
		try {
			return java.net.URLDecoder.decode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The locale chosen before (the cookie holds its BaseLocaleID code) when it is one of the shown
	 * languages, else the session's locale when it is shown, else the first shown language.
	 */
	public Locale getLocaleFromCookieOrSession(CookieManager cookieManager, String cookieName, Locale sessionLocale,
			String[] shownBaseLocaleIDs) {
		List<String> shown = shownBaseLocaleIDs == null ? new ArrayList<String>() : Arrays.asList(shownBaseLocaleIDs);
		BaseLocaleID cookieLocaleID = BaseLocaleID.getBaseLocaleFromCode(cookieManager.getValueFromCookie(cookieName));
		if (cookieLocaleID != null && (shown.isEmpty() || shown.contains(cookieLocaleID.getCode()))) {
			return cookieLocaleID.getLocale();
		}
		if (sessionLocale != null) {
			for (BaseLocaleID baseLocaleID : BaseLocaleID.values()) {
				if (baseLocaleID.getLocale().equals(sessionLocale) && shown.contains(baseLocaleID.getCode())) {
					return baseLocaleID.getLocale();
				}
			}
		}
		if (!shown.isEmpty()) {
			return BaseLocaleID.getLocaleFromCode(shown.get(0));
		}
		return sessionLocale != null ? sessionLocale : BaseLocaleID.en_GB.getLocale();
	}

	/**
	 * The page is rewritten by a task of the page itself: run straight from the client engine's
	 * frame, document.open would remove that frame and stop the write.
	 */
	public void replaceCurrentPageWithNewHtmlContent(String html) {
		JavaScript.getCurrent().execute("window.setTimeout(" + toJsString("document.open();document.write(" + toJsString(html)
				+ ");document.close();") + ",0);");
	}

	public void addJavascriptCode(String js) {
		JavaScript.getCurrent().execute(js);
	}

	/**
	 * Loads each script whose address is listed (separated by commas or white space).
	 */
	public void addJavacriptCodeByExternalResources(String externalResources) {
		if (StringUtils.isBlank(externalResources)) {
			return;
		}
		for (String src : externalResources.trim().split("[,\\s]+")) {
			JavaScript.getCurrent().execute("var s=document.createElement('script');s.src=" + toJsString(src)
					+ ";document.head.appendChild(s);");
		}
	}

	public void removeApplicationCssStyles() {
		JavaScript.getCurrent().execute("Array.prototype.slice.call(document.querySelectorAll("
				+ "'link[rel=stylesheet],style')).forEach(function(e){e.parentNode.removeChild(e);});");
	}

	/**
	 * Asks the browser for the vertical scroll position of the element (by id, else the first
	 * with that class name); the answer arrives on the event bus as ElementTopScrollPosition.
	 */
	public void getElementScrollTopPosition(final EventBus eventBus, final String elementId) {
		String function = "si_galsavo_elementScrollTop";
		JavaScript.getCurrent().addFunction(function, arguments -> eventBus
				.post(new HtmlEvents.ElementTopScrollPosition(arguments.getString(0), numberOrNull(arguments, 1))));
		JavaScript.getCurrent().execute("var e=" + findElementJs(elementId) + ";" + function + "(" + toJsString(elementId)
				+ ", e ? e.scrollTop : null);");
	}

	public void setElementScrollTopPosition(String elementId, double position) {
		JavaScript.getCurrent().execute("var e=" + findElementJs(elementId) + ";if(e){e.scrollTop=" + position + ";}");
	}

	/**
	 * Asks the browser whether the element (by id, else the first with that class name) has child
	 * nodes; the answer arrives on the event bus as ElementChildNodesExistance.
	 */
	public void checkElementChildNodesExistance(final EventBus eventBus, final String elementId) {
		String function = "si_galsavo_elementChildNodes";
		JavaScript.getCurrent().addFunction(function, arguments -> eventBus
				.post(new HtmlEvents.ElementChildNodesExistance(arguments.getString(0), arguments.getBoolean(1))));
		JavaScript.getCurrent().execute("var e=" + findElementJs(elementId) + ";" + function + "(" + toJsString(elementId)
				+ ", !!(e && e.hasChildNodes()));");
	}

	private Double numberOrNull(JsonArray arguments, int index) {
		try {
			return arguments.getNumber(index);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private String findElementJs(String elementId) {
		return "(document.getElementById(" + toJsString(elementId) + ") || document.getElementsByClassName("
				+ toJsString(elementId) + ")[0])";
	}

	private String toJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003c"); break;
			default: sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/*
	 * Table rows coloured by data: the cell style generators return the style name built by
	 * getTableRowCssAppendixFromCSVColors, and the view adds the CSS for it to the page with
	 * getTableCssStyleForColorData. Colours are "r,g,b" strings.
	 */

	public String getTableRowCssAppendixFromCSVColors(String backgroundColorCSV, String foregroundColorCSV, String appendix) {
		StringBuilder sb = new StringBuilder(TABLE_ROW_STYLE_PREFIX);
		if (StringUtils.isNotBlank(backgroundColorCSV)) {
			sb.append("-bg-").append(getColorForStyleName(backgroundColorCSV));
		}
		if (StringUtils.isNotBlank(foregroundColorCSV)) {
			sb.append("-fg-").append(getColorForStyleName(foregroundColorCSV));
		}
		if (StringUtils.isNotBlank(appendix)) {
			sb.append('-').append(appendix.trim());
		}
		return sb.toString();
	}

	public String getTableCssStyleForColorData(String backgroundColorCSV, String foregroundColorCSV) {
		return getTableCssStyleForColorData(backgroundColorCSV, foregroundColorCSV, false, false, false);
	}

	/**
	 * The rule for the rows and cells styled with these colours; unconfirmed rows carry the
	 * "unconfirmed" appendix.
	 */
	public String getTableCssStyleForColorData(String backgroundColorCSV, String foregroundColorCSV, boolean italic,
			boolean bold, boolean unconfirmed) {
		String styleName = getTableRowCssAppendixFromCSVColors(backgroundColorCSV, foregroundColorCSV,
				unconfirmed ? "unconfirmed" : null);
		StringBuilder rule = new StringBuilder();
		rule.append(".v-table-row-").append(styleName).append(", .v-table-cell-content-").append(styleName).append(" {");
		if (StringUtils.isNotBlank(backgroundColorCSV)) {
			rule.append(" background: rgb(").append(getColorForCss(backgroundColorCSV)).append(");");
		}
		if (StringUtils.isNotBlank(foregroundColorCSV)) {
			rule.append(" color: rgb(").append(getColorForCss(foregroundColorCSV)).append(");");
		}
		if (italic) {
			rule.append(" font-style: italic;");
		}
		if (bold) {
			rule.append(" font-weight: bold;");
		}
		return rule.append(" }").toString();
	}

	private String getColorForStyleName(String colorCSV) {
		return getColorForCss(colorCSV).replace(',', '-');
	}

	private String getColorForCss(String colorCSV) {
		return colorCSV.replaceAll("[^0-9,]", "");
	}
}
