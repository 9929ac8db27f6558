/*
 * Stores MathFormula records and evaluates their formula text with the EvalEx Expression class.
 * Writes go through UtilsEJBLocal after checkMathFormula, and isNewEntry on the entity chooses
 * between insert and update. Counting and paged listing share one query builder and one parameter
 * binder. The list path runs a first query that pages over idMathFormula values and a second that
 * loads those entities in the same sort order. Evaluation binds boat measurements from a Plovila
 * as variables, and for one tag it also looks up a range value through RangeValueEJBLocal.
 */
package si.galsavo.mm.ejb.sifranti;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MathFormula;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Plovila.PlovilaInstructionTag;
import si.galsavo.mm.entities.RangeReference.RangeReferenceType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class MathFormulaEJB implements MathFormulaEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private RangeValueEJBLocal rangeValueEJB;
	
	@Override	
	public void insertMathFormula(MarinaProxy marinaProxy, MathFormula mathFormula) {
		utilsEJB.insertEntity(marinaProxy, mathFormula);
	}

	@Override
	public void updateMathFormula(MarinaProxy marinaProxy, MathFormula mathFormula) {
		utilsEJB.updateEntity(marinaProxy, mathFormula);
	}
	
	@Override
	public void checkAndInsertOrUpdateMathFormula(MarinaProxy marinaProxy, MathFormula mathFormula) throws CheckException {
		checkMathFormula(marinaProxy, mathFormula);
		// Insert versus update is read from the entity itself rather than passed in, and no
		// duplicate check is made.
		if(mathFormula.isNewEntry()) {
			insertMathFormula(marinaProxy, mathFormula);
		} else {
			updateMathFormula(marinaProxy, mathFormula);
		}
	}
	
	/**
	 * Only the description and the formula text are required, and the formula text is not parsed
	 * here.
	 */
	public void checkMathFormula(MarinaProxy marinaProxy, MathFormula mathFormula) throws CheckException {
		if(StringUtils.isBlank(mathFormula.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(StringUtils.isBlank(mathFormula.getFormula())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATH_FORMULA")));
		}
	}

	@Override
	public Long getMathFormulaFilterResultsCount(MarinaProxy marinaProxy, MathFormula mathFormulaFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForMathFormula(mathFormulaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMathFormula(marinaProxy, Long.class, mathFormulaFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<MathFormula> getMathFormulaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			MathFormula mathFormulaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getMathFormulaSortCriteria(marinaProxy, "M", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForMathFormula(mathFormulaFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForMathFormula(marinaProxy, Long.class, mathFormulaFilterData, queryIdStr);
		List<Long> idList;
		// If both arguments are -1, every matching id is fetched; otherwise the values are the
		// first row and the page size.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();	
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns an immutable empty list instead of running an IN query with no ids.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort is appended again because the IN query does not keep the order of the id page.
		String queryObjectStr = " SELECT M FROM MathFormula M WHERE M.idMathFormula IN :idList " + sortCriteria;
		TypedQuery<MathFormula> queryObject = em.createQuery(queryObjectStr, MathFormula.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortConditionForMathFormula(MathFormula mathFormulaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM MathFormula M ");
		} else {
			queryBuilder.append("SELECT M.idMathFormula FROM MathFormula M ");
		}
		queryBuilder.append("WHERE M.idMathFormula IS NOT NULL ");
		// This description check must stay in step with setParametersAndReturnQueryForMathFormula,
		// which binds :description under the same condition.
		if(StringUtils.isNotBlank(mathFormulaFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(M.description) LIKE :description ");
		}
		// When the act flag parses as true, only rows with act = 'Y' are listed. Otherwise act is
		// not filtered, so active and inactive rows both appear.
		if(StringUtils.getBoolFromEngStr(mathFormulaFilterData.getAct())) {
			queryBuilder.append("AND M.act = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForMathFormula(MarinaProxy marinaProxy, Class<T> targetClass,
			MathFormula mathFormulaFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(mathFormulaFilterData.getDescription())) {
			// This gives a case-insensitive prefix match: " pump" is bound as "PUMP%".
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mathFormulaFilterData.getDescription()) + "%");
		}
		return query;
	}

	private String getMathFormulaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// This is the default order when the caller gives no sort map.
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idMathFormula", defaultPropSortStates);
		} 
		return QueryUtils.createSortCriteria(entityPrefix, "idMathFormula", propertiesSortStates);
	}
	
	@Override
	public BigDecimal evaluateMathFormulaWithParameterValues(MarinaProxy marinaProxy, MathFormula mathFormula, Plovila plovilaParam) {
		// A null formula object or blank formula text yields null instead of an evaluation.
		if(Objects.isNull(mathFormula) || StringUtils.isBlank(mathFormula.getFormula())) {
			return null;
		}
		Expression expression = new Expression(mathFormula.getFormula());
		// Without a boat no variables are bound, and the formula is evaluated as written.
		if(Objects.nonNull(plovilaParam)) {
			setExpressionVariablesFromBoat(expression, mathFormula.getFormula(), plovilaParam);
		}
		return expression.eval();
	}
	
	private void setExpressionVariablesFromBoat(Expression expression, String formula, Plovila plovilaParam) {
		// Each tag is bound only when its name occurs in the formula text, found by plain
		// substring search. A null measurement on the boat is bound as zero, so a boat with no
		// width gives 0 wherever the width tag appears.
		if(formula.contains(PlovilaInstructionTag.BOAT_LENGTH.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_LENGTH.getName(), NumberUtils.zeroIfNull(plovilaParam.getDolzina()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_WIDTH.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_WIDTH.getName(), NumberUtils.zeroIfNull(plovilaParam.getSirina()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_HEIGHT.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_HEIGHT.getName(), NumberUtils.zeroIfNull(plovilaParam.getVisina()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_DRAUGHT.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_DRAUGHT.getName(), NumberUtils.zeroIfNull(plovilaParam.getGrez()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_WEIGHT.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_WEIGHT.getName(), NumberUtils.zeroIfNull(plovilaParam.getTeza()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_GROSS_WEIGHT.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_GROSS_WEIGHT.getName(), NumberUtils.zeroIfNull(plovilaParam.getBrutoTeza()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_SURFACE.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_SURFACE.getName(), NumberUtils.zeroIfNull(plovilaParam.getSurface()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_DECK.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_DECK.getName(), NumberUtils.zeroIfNull(plovilaParam.getDeck()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_SUPER_STRUCTURE.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_SUPER_STRUCTURE.getName(), NumberUtils.zeroIfNull(plovilaParam.getSuperStructure()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_TOP_SIDES.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_TOP_SIDES.getName(), NumberUtils.zeroIfNull(plovilaParam.getTopSides()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_UNDERWATER_HULL.getName())) {
			expression.and(PlovilaInstructionTag.BOAT_UNDERWATER_HULL.getName(), NumberUtils.zeroIfNull(plovilaParam.getUnderwaterHull()));
		}
		if(formula.contains(PlovilaInstructionTag.BOAT_TOP_SIDES_LENGTH_FACTOR.getName())) {
			// This factor is not stored on the boat. It is looked up by boat length among
			// TOP_SIDES_BOAT_LENGTH range values, cast to BigDecimal, and bound as zero when the
			// lookup returns null. The lookup runs only for formulas that mention the tag.
			BigDecimal topSidesLengthFactor = (BigDecimal) rangeValueEJB.getRangeValueByReferenceType(RangeReferenceType.TOP_SIDES_BOAT_LENGTH, plovilaParam.getDolzina());
			expression.and(PlovilaInstructionTag.BOAT_TOP_SIDES_LENGTH_FACTOR.getName(), NumberUtils.zeroIfNull(topSidesLengthFactor));
		}
	}

}
