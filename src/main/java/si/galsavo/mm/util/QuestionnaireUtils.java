/*
 * Looks up questionnaire answers and questions by their source or mapped table name, and formats
 * an advance amount for a price field. The finder methods stream the list and return the first
 * match, or null when nothing matches. The price path first derives a BigDecimal from the
 * document, then chooses a formatting call from the field's locale and pattern settings.
 */
package si.galsavo.mm.util;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.VSectionQuestion;

public class QuestionnaireUtils {

	private QuestionnaireUtils(){}
	
	/**
	 * True only when some answer's map table matches tableName and that same answer also names a
	 * non-blank map column; an empty list gives false.
	 */
	public static boolean isAnyAnswerMappedToTable(String tableName, List<VQuestionnaireAnswer> answers) {
		return answers.stream().anyMatch(a -> StringUtils.areTrimmedStrEql(a.getMapTableName(), tableName) 
				&& StringUtils.isNotBlank(a.getMapColumnName()));
	}

	/**
	 * Returns the first question sourced from the WORK_ORDER_TEMPLATE table, or null; unlike the
	 * answer lookups this filters questions, not answers.
	 */
	public static VSectionQuestion getWorkOrderTemplateQuestionFromQuestions(List<VSectionQuestion> questions){
		return questions.stream().filter(q -> StringUtils.areTrimmedStrEql(q.getQuestionSourceTableName(), "WORK_ORDER_TEMPLATE"))
				.findFirst().orElse(null);
	}

	public static VQuestionnaireAnswer getWorkOrderTemplateAnswerFromAnswers(List<VQuestionnaireAnswer> answers){
		return getAnswerByQuestionSourceTableFromAnswers("WORK_ORDER_TEMPLATE", answers);
	}
	
	public static VQuestionnaireAnswer getAnswerByQuestionSourceTableFromAnswers(String questionSourceTable, List<VQuestionnaireAnswer> answers){
		return answers.stream().filter(a -> StringUtils.areTrimmedStrEql(a.getQuestionSourceTableName(), questionSourceTable))
				.findFirst().orElse(null);
	}
	
	/**
	 * Null or unrelated documents still yield a formatted zero rather than an empty string.
	 */
	public static String getFormattedPriceForPriceFieldFromDocument(VSectionQuestion priceCalcField, Object document) {
		BigDecimal price = getPriceForDocument(document);
		return getFormattedPriceForPriceField(priceCalcField, price);
	}
	
	/**
	 * An MDeNa whose work order type is an offer yields its advance amount, with null turned into
	 * zero; every other document, including null, yields zero.
	 */
	private static BigDecimal getPriceForDocument(Object document) {
		if(Objects.nonNull(document) && document instanceof MDeNa) {
			MDeNa mDeNa = (MDeNa) document;
			if(mDeNa.getWorkOrderType().isOffer()) {
				return NumberUtils.zeroIfNull(mDeNa.getZnesekAvans());
			}
		}
		return BigDecimal.ZERO;
	}
	
	/**
	 * The locale is null when the field's locale code is blank. With no pattern and a locale the
	 * locale-only formatter is used; in every other case, including a blank pattern with no
	 * locale, the pattern-and-locale formatter is called.
	 */
	private static String getFormattedPriceForPriceField(VSectionQuestion priceCalcField, BigDecimal price) {
		Locale locale = StringUtils.isNotBlank(priceCalcField.getQuestionFormatLocale()) ? Utils.getLocaleFromLanguageCountryCode(priceCalcField.getQuestionFormatLocale()) : null;
		if(StringUtils.isBlank(priceCalcField.getQuestionFormatString()) && Objects.nonNull(locale)) {
			return FormatUtils.formatNumberByLocale(price, locale);
		}
		return FormatUtils.formatNumberByPatternAndLocale(price, priceCalcField.getQuestionFormatString(), locale);
	}
}
