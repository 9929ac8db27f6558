/*
 * Builds and runs the parameter window for one user query. The constructor fills the window once.
 * In custom-SQL mode only the SQL field is added; otherwise the stored SQL is loaded if needed,
 * its parameter list is read, and one typed field is added per parameter. On confirm the SQL is
 * prepared by the file, string or custom path, with the field values turned into text keyed by
 * parameter, and either the result rows or a completion notice is shown.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

/**
 * Runs a user query (SqlScripts). With customSql the user writes the SQL (Tools > SQL);
 * otherwise the parameters ({?name|type}) of the stored query's SQL or script file get one field
 * each. Preview runs the query through CrystalToolsEJB and shows the rows; a statement other than
 * a select is only executed.
 */
public class UserQueryReportFormPresenter extends BasePresenter {

	private UserQueryReportFormView view;
	private SqlScripts sqlScripts;
	private boolean customSql;
	/**
	 * Stays empty in custom-SQL mode and when the parameters could not be read; getParameterValues
	 * then returns an empty map.
	 */
	private List<String> queryParameters = new ArrayList<>();

	public UserQueryReportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserQueryReportFormView view,
			SqlScripts sqlScripts, String viewCaption, boolean customSql) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sqlScripts = sqlScripts;
		this.customSql = customSql;
		init(viewCaption);
	}

	private void init(String viewCaption) {
		view.setViewCaption(viewCaption);
		// An empty data source map, since this window adds no combo boxes.
		view.init(sqlScripts, new HashMap<>());
		if (customSql) {
			view.addCustomSqlField();
		} else {
			// Must come before addParameterFields, which reads the SQL this step may fill in.
			setSqlOfStoredQuery();
			addParameterFields();
		}
	}

	/**
	 * A stored user query keeps its SQL in the query it names (idQuery) or in its script file.
	 */
	private void setSqlOfStoredQuery() {
		if (StringUtils.isBlank(sqlScripts.getSqlQuery()) && Objects.nonNull(sqlScripts.getIdQuery())) {
			QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, sqlScripts.getIdQuery());
			// Writes into sqlScripts itself, so later getSqlQuery calls see the SQL; a query that
			// is not found leaves the SQL null.
			sqlScripts.setSqlQuery(Objects.nonNull(query) ? query.getSql() : null);
		}
	}

	private boolean isScriptFromFile() {
		// A non-blank file name takes precedence over the SQL string, both here and in the confirm
		// handler.
		return StringUtils.isNotBlank(sqlScripts.getFilename());
	}

	private void addParameterFields() {
		if (!isScriptFromFile() && StringUtils.isBlank(sqlScripts.getSqlQuery())) {
			return;
		}
		try {
			queryParameters = isScriptFromFile()
					? getEjbProxy().getCrystalTools().getUserQueryParametersFromSqlScriptFile(sqlScripts.getFilename())
					: getEjbProxy().getCrystalTools().getUserQueryParametersFromSqlString(sqlScripts.getSqlQuery());
		} catch (IrmException e) {
			// No fields are added and queryParameters keeps its earlier value.
			view.showError(e.getMessage());
			return;
		}
		for (String parameter : queryParameters) {
			FormFieldProperty fieldProperty = new FormFieldProperty();
			// The whole parameter text serves as the field id and as the map key, so
			// getParameterValues finds the field by it.
			fieldProperty.setPropertyID(parameter);
			fieldProperty.setCaption(getEjbProxy().getCrystalTools().getParameterNameFromUserQueryParameter(parameter));
			// A date gets a date field returning LocalDate, a number gets a text field returning
			// BigDecimal, and any other type gets a plain text field.
			switch (getEjbProxy().getCrystalTools().getTipPodatkaFromUserQueryParameter(parameter)) {
			case DATE:
				fieldProperty.setFieldType(FieldType.DATE_FIELD);
				fieldProperty.setReturnType(LocalDate.class);
				view.addDateField(parameter, fieldProperty, null, false);
				break;
			case NUMBER:
				fieldProperty.setFieldType(FieldType.TEXT_FIELD);
				fieldProperty.setReturnType(BigDecimal.class);
				view.addTextField(parameter, fieldProperty, null, false);
				break;
			default:
				fieldProperty.setFieldType(FieldType.TEXT_FIELD);
				fieldProperty.setReturnType(String.class);
				view.addTextField(parameter, fieldProperty, null, false);
				break;
			}
		}
	}

	/**
	 * The values replace the parameters in the SQL as text: a date as yyyy-MM-dd, a number
	 * without grouping. An empty field gives an empty text.
	 */
	private Map<String, String> getParameterValues() {
		// Keeps the order of queryParameters.
		Map<String, String> parameterValues = new LinkedHashMap<>();
		for (String parameter : queryParameters) {
			Object value;
			if (getEjbProxy().getCrystalTools().getTipPodatkaFromUserQueryParameter(parameter) == PorocilaPar.TipPodatka.DATE) {
				value = view.getDateFieldValueById(parameter, true);
				// A java.util.Date is turned into a LocalDate, whose toString gives the date-only
				// form.
				if (value instanceof java.util.Date) {
					value = DateUtils.convertDateToLocalDate((java.util.Date) value);
				}
			} else {
				value = view.getTextFieldValueById(parameter, true);
			}
			if (value instanceof BigDecimal) {
				// toPlainString avoids exponent notation: a value held as 1E+3 becomes 1000, where
				// toString would give 1E+3.
				value = ((BigDecimal) value).toPlainString();
			}
			parameterValues.put(parameter, Objects.isNull(value) ? "" : value.toString());
		}
		return parameterValues;
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Custom SQL may not be blank; the warning names the missing SQL value.
		if (customSql && StringUtils.isBlank(sqlScripts.getSqlQuery())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("SQL")));
			return;
		}
		try {
			CustomQuerySelect result;
			if (customSql) {
				result = getEjbProxy().getCrystalTools().prepareUserSqlFromInsertedSql(sqlScripts.getSqlQuery());
			} else if (isScriptFromFile()) {
				result = getEjbProxy().getCrystalTools().prepareUserQuerySqlFromSqlScriptFile(sqlScripts.getFilename(), getParameterValues());
			} else {
				result = getEjbProxy().getCrystalTools().prepareUserQuerySqlFromSqlScriptString(sqlScripts.getSqlQuery(), getParameterValues());
			}
			// A null result gets only the completion notice; otherwise the rows open in the result
			// view together with the query.
			if (Objects.isNull(result)) {
				view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			} else {
				view.showUserQueryResultView(result, sqlScripts);
			}
		} catch (Exception e) {
			// Any failure while preparing or running shows its message and leaves the window open.
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
}
