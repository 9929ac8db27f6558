/*
 * Local business view of the formula service. It offers direct or validated save, a filtered count
 * and a paged, sorted list that share one filter object, and evaluation of a formula against an
 * optional boat. Evaluation returns null when the formula or its text is missing.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MathFormula;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MathFormulaEJBLocal {

	void insertMathFormula(MarinaProxy marinaProxy, MathFormula mathFormula);

	void updateMathFormula(MarinaProxy marinaProxy, MathFormula mathFormula);

	void checkAndInsertOrUpdateMathFormula(MarinaProxy marinaProxy, MathFormula mathFormula) throws CheckException;

	Long getMathFormulaFilterResultsCount(MarinaProxy marinaProxy, MathFormula mathFormulaFilterData);

	List<MathFormula> getMathFormulaFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, MathFormula mathFormulaFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	BigDecimal evaluateMathFormulaWithParameterValues(MarinaProxy marinaProxy, MathFormula mathFormula, Plovila plovilaParam);

}
