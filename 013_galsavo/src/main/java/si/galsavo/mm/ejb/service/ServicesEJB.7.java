package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnkateg.PeriodPriceType;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Priklj;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Builds the free-text comment for a service line: it either fills in a keyword template or falls
 * back to a default text built from the categories and dates.
 */
@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
    private SettingsEJBLocal settingsEJB;
	
	@Override
	public String createServiceComment(MarinaProxy marinaProxy, Plovila boat, String storitev, MNnkateg kat, MNnkateg timekat, 
			String opisKat, String opisTimekat, Date datumOd, Date datumDo, LocalDateTime casOd, LocalDateTime casDo,
			Nnprivez nnprivez, Long idPriklj, BigDecimal kolicina, BigDecimal kolicinaInstr, String priceComment, String[] data,
			String commentBuild, boolean serviceComment, MStoritve service, MVzorciPs sample) {
		// When the setting is off, no comment is built at all and null is returned, even if a
		// template was passed in.
		if (!settingsEJB.isCreateServiceComment(false)) {
			return null;
		}
		String comment = null;
		// A template passed in by the caller takes precedence over the one stored for the service.
		if (StringUtils.isNotBlank(commentBuild)) {
			comment = commentBuild;
		} else {
			MNnstomar mNnstomar = utilsEJB.findEntity(MNnstomar.class, storitev);
			// With no usable template, a service comment yields null, while a normal comment falls
			// back to the default text built from categories and dates.
			if (mNnstomar == null || (serviceComment && StringUtils.isBlank(mNnstomar.getServiceCommentBuild())) ||
					(!serviceComment && StringUtils.isBlank(mNnstomar.getKomentarBuild()))) {
				if (serviceComment) {
					return null;
				} else {
					return createDefaultComment(marinaProxy, mNnstomar, priceComment, kat, timekat, datumOd, datumDo);
				}
			} else {
				comment = serviceComment ? mNnstomar.getServiceCommentBuild() : mNnstomar.getKomentarBuild();
			}
		}
		// Dates are truncated so that day counts and same-day checks below ignore the time of day.
		datumOd = Utils.truncDate(datumOd);
		datumDo = Utils.truncDate(datumDo);
		boolean datePeriodExists = (Objects.nonNull(datumOd) && Objects.nonNull(datumDo));	
		// replaceAll treats each keyword code as a regular expression and each replacement as a
		// replacement pattern, unlike replaceString used elsewhere.
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.EMPTY.getCode(), "");
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.LF.getCode(), Const.LINE_SEPARATOR);
		// The comma variants are replaced before the plain TIMECAT and CAT keywords. Keep this
		// order if a plain code can occur inside a comma code.
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.TIMECATCOMMA.getCode(), getCommaOnNonNullString(opisTimekat));
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.CATCOMMA.getCode(), getCommaOnNonNullString(opisKat));
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.TIMECAT.getCode(), opisTimekat);
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.CAT.getCode(), opisKat);
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.PRICE_DATA.getCode(), StringUtils.emptyIfNull(priceComment));
		// Separator and day/night name keywords only produce text when both dates are present.
		// Otherwise they are removed so no stray separators remain.
		if (datePeriodExists) {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.MINUS.getCode(), "-");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.COLON.getCode(), ":");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SEMICOLON.getCode(), ";");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SLASH.getCode(), "/");
			// The Java literal "\\\\" is the two characters \\, which replaceAll turns into a
			// single backslash.
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.BACKSLASH.getCode(), "\\\\");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATECOMMA.getCode(), ",");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYSNAME.getCode(), marinaProxy.getTranslation("DAY_NP"));
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTSNAME.getCode(), 
					marinaProxy.getTranslation("NIGHT_NP"));
		} else {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.MINUS.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.COLON.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SEMICOLON.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.SLASH.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.BACKSLASH.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATECOMMA.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYSNAME.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTSNAME.getCode(), "");
		}
		// DATA placeholders are 1-based: data[0] fills %<DATA>1%, and data[1] fills %<DATA>2%. The
		// closing % keeps %<DATA>1% from matching inside %<DATA>10%.
		if (!Utils.isNullOrEmpty(data)) {
			for (int i = 1; i <= data.length; i++) {
				comment = StringUtils.replaceString(comment, 
						new StringBuilder("%").append(MNnstomar.ServiceCommentKeyword.DATA.getCode()).append(i).append("%").toString(), 
						data[i-1]);
			}
		}
		comment = createCommentFromDates(marinaProxy, comment, datumOd, datumDo, casOd, casDo);
		comment = createCommentFromBerth(comment, nnprivez);
		comment = createCommentFromQuantity(marinaProxy, comment, kolicina, kolicinaInstr);
		comment = createCommentFromAttachment(marinaProxy, comment, idPriklj);
		comment = createCommentFromBoat(marinaProxy, comment, boat);
		// Service and sample keywords are substituted here only when those objects are given.
		// Otherwise they are left in the text untouched.
		if(Objects.nonNull(service)) {
			comment = createCommentFromService(marinaProxy, comment, service);	
		}
		if(Objects.nonNull(sample)) {
			comment = createCommentFromSample(marinaProxy, comment, sample);	
		}		
		// A comment that ends up blank is returned as null, and anything else is trimmed.
		return StringUtils.isBlank(comment) ? null : comment.trim();
	}
	
	/**
	 * The time category's type wins over the category's type. X_PRICE_TYPE is used when neither
	 * category is given.
	 */
	private PeriodPriceType getPeriodPriceTypeFromCategories(MNnkateg kat, MNnkateg timekat) {
		if (Objects.nonNull(timekat)) {
			return PeriodPriceType.fromCode(timekat.getVrsta());
		} else if (Objects.nonNull(kat)) {
			return PeriodPriceType.fromCode(kat.getVrsta());
		}
		return PeriodPriceType.X_PRICE_TYPE;
	}
	
	private boolean isNightsPrice(MNnstomar storitev) {
		// Only an exact "Y" counts as a nights price; null or any other value means no.
		return StringUtils.emptyIfNull(storitev.getNightsPrice()).equals("Y");
	}
	
	private boolean isPeriodPriceTypeInDateCategorySetting(PeriodPriceType type) {
		String priceTypeSetting = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CATEGORY_TYPE_FOR_DATE, false);
		// Case-insensitive substring match, so the setting can list several types in one string.
		return priceTypeSetting.toLowerCase().contains(type.toString().toLowerCase());
	}
	
	private String formatDateForComment(Date date) {
		String dateFormat = settingsEJB.getServiceCommentDateFormat(false);
		return FormatUtils.formatDateByPattern(date, dateFormat);
	}
	
	private String createDefaultCommentForKatAndTimekat(MarinaProxy marinaProxy, PeriodPriceType type, MNnstomar storitev, String priceComment, 
			MNnkateg katObject, MNnkateg timekatObject, Date datumOd, Date datumDo) {
		String comment = priceComment;
		// For types outside this list, the price comment is returned unchanged.
		if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, 
				PeriodPriceType.I_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE, PeriodPriceType.P_PRICE_TYPE, PeriodPriceType.X_PRICE_TYPE).contains(type)) {
			comment = StringUtils.emptyIfNull(katObject.getOpis()) + ", " + StringUtils.emptyIfNull(timekatObject.getOpis());
			if (Objects.nonNull(datumDo)) {
				comment += ", (";
				if (Objects.nonNull(datumOd)) {
					// Per-day types count both end dates, for example 1st to 3rd gives 3. B, C, D,
					// N, and P with a nights price count nights, so the same range gives 2.
					if (!Arrays.asList(PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE).contains(type)
						&& !(isNightsPrice(storitev) && type == PeriodPriceType.P_PRICE_TYPE)) {
						comment += new Long(Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1).toString() + " " + marinaProxy.getTranslation("DAY_NP");
					} else {
						comment += Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + " " + marinaProxy.getTranslation("DAY_NP");
					}	
					if (Objects.nonNull(priceComment) && type == PeriodPriceType.P_PRICE_TYPE) {
						comment += ", (" + priceComment + ")";
					}					
					// The date range is appended when DATE_TO_COMMENT is on or the type is listed
					// in CATEGORY_TYPE_FOR_DATE. Either branch closes the "(" opened above.
					if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DATE_TO_COMMENT, false) &&
							!isPeriodPriceTypeInDateCategorySetting(type)) {
						comment += ")";	
					} else {
						comment += ", " + formatDateForComment(datumOd) + "-" + formatDateForComment(datumDo) + ")";
					}
				}
			}
		}
		return comment;
	}
	
	/**
	 * With no categories, the price comment is ignored and only the dates are shown, as "(from,to)
	 * " with a trailing space. If both dates are null, the result is "".
	 */
	private String createDefaultCommentForEmptyKatAndEmptyTimekat(MarinaProxy marinaProxy, MNnstomar storitev, String priceComment, Date datumOd, 
			Date datumDo) {
		String comment = "";
		if (Objects.nonNull(datumOd)) {
			comment += "(" + formatDateForComment(datumOd);
		}
		if (Objects.nonNull(datumDo)) {
			comment += "," + formatDateForComment(datumDo);
		}
		if (!StringUtils.isBlank(comment)) {
			comment += ") ";
		}
		return comment;
	}

	private String createDefaultCommentForTimekat(MarinaProxy marinaProxy, PeriodPriceType type, MNnstomar storitev, String priceComment, 
			MNnkateg timekatObject, Date datumOd, Date datumDo) {
		String comment = priceComment;
		if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, 
				PeriodPriceType.I_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE, PeriodPriceType.P_PRICE_TYPE, PeriodPriceType.X_PRICE_TYPE).contains(type)) {
			comment = StringUtils.emptyIfNull(timekatObject.getOpis());
			if (Objects.nonNull(datumDo)) {
				comment += ", (";
				// For types A and B, the price comment is shown in place of a day count.
				if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE).contains(type)) {
					if (!StringUtils.isBlank(priceComment)) {
						// Drops the last three characters. For a price comment shorter than three
						// characters, left() with a negative length gives "".
						comment += "(" + org.apache.commons.lang3.StringUtils.left(priceComment, priceComment.length() - 3) + ")";
					}
				} else {
					if (!Arrays.asList(PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE).contains(type)
						&& !(isNightsPrice(storitev) && type == PeriodPriceType.P_PRICE_TYPE)) {	
						comment += new Long(Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1).toString() + " " + marinaProxy.getTranslation("DAY_NP");
					} else {
						comment += Utils.getNumOfDaysBetweenDates(datumOd, datumDo) +  " " + marinaProxy.getTranslation("DAY_NP");
					}
					if (!StringUtils.isBlank(priceComment) && type == PeriodPriceType.P_PRICE_TYPE) {
						comment += ", (" + priceComment + ")";
					}
					if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DATE_TO_COMMENT, false) &&
							!isPeriodPriceTypeInDateCategorySetting(type)) {
						comment += ")";	
					} else {
						comment += ", " + formatDateForComment(datumOd) + "-" + formatDateForComment(datumDo) + ")";
					}
				}
			}
		}
		return comment;
	}

	private String createDefaultCommentForKat(MarinaProxy marinaProxy, PeriodPriceType type, MNnstomar storitev, String priceComment, 
			MNnkateg katObject, Date datumOd, Date datumDo) {
		// Types outside the list keep the price comment, or "" if it is null.
		String comment = StringUtils.emptyIfNull(priceComment);
		if (Arrays.asList(PeriodPriceType.A_PRICE_TYPE, PeriodPriceType.B_PRICE_TYPE, PeriodPriceType.C_PRICE_TYPE, PeriodPriceType.D_PRICE_TYPE, 
				PeriodPriceType.I_PRICE_TYPE, PeriodPriceType.N_PRICE_TYPE, PeriodPriceType.P_PRICE_TYPE, PeriodPriceType.X_PRICE_TYPE).contains(type)) {
			comment = StringUtils.emptyIfNull(katObject.getOpis());
			// With only a category, dates are appended only when DATE_TO_COMMENT is on and both
			// dates are present.
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DATE_TO_COMMENT, false) && 
					Objects.nonNull(datumOd) && Objects.nonNull(datumDo)) {
				comment +=  ", " + formatDateForComment(datumOd) + "-" + formatDateForComment(datumDo) + ")";
			} 
		}
		return comment;
	}
	
	private String createDefaultComment(MarinaProxy marinaProxy, MNnstomar storitev, String priceComment, MNnkateg katObject, MNnkateg timekatObject,
			Date datumOd, Date datumDo) {
		String comment = priceComment;
		PeriodPriceType type = getPeriodPriceTypeFromCategories(katObject, timekatObject);
		boolean isKat = Objects.nonNull(katObject);
		boolean isTimekat = Objects.nonNull(timekatObject);
		if (isKat && isTimekat) {
			return createDefaultCommentForKatAndTimekat(marinaProxy, type, storitev, priceComment, katObject, timekatObject, datumOd, datumDo);
		} else if (isKat && !isTimekat) {
			return createDefaultCommentForKat(marinaProxy, type, storitev, priceComment, katObject, datumOd, datumDo);
		} else if (!isKat && isTimekat) {
			return createDefaultCommentForTimekat(marinaProxy, type, storitev, priceComment, timekatObject, datumOd, datumDo);
		} else if (!isKat && !isTimekat) {
			return createDefaultCommentForEmptyKatAndEmptyTimekat(marinaProxy, storitev, priceComment, datumOd, datumDo);
		}
		return comment;
	}	
	
	private String createCommentFromDates(MarinaProxy marinaProxy, String comment, Date datumOd, Date datumDo,
			LocalDateTime casOd, LocalDateTime casDo) {
		String dateFormat = settingsEJB.getServiceCommentDateFormat(false);
		String timeFormat = settingsEJB.getServiceCommentTimeFormat(false);
		// Checked before any replacement, because the keywords are gone once replaced.
		boolean hasCommentDateTimeKeyword = comment.contains(MNnstomar.ServiceCommentKeyword.DATETIMEFROM.getCode()) || 
				comment.contains(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode());
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATEFROM.getCode(), datumOd == null ? "" : 
			FormatUtils.formatDateByPattern(datumOd, dateFormat));
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMEFROM.getCode(), datumOd == null ? "" : 
			FormatUtils.formatDateByDateAndTimePattern(datumOd, dateFormat, timeFormat));
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.TIMEFROM.getCode(), casOd == null ? "" : 
			FormatUtils.formatLocalDateTimeByPattern(casOd, timeFormat));
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETO.getCode(), datumDo == null ? "" : 
			FormatUtils.formatDateByPattern(datumDo, dateFormat));
		if (datumDo == null) {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode(), "");
		} else if (hasCommentDateTimeKeyword && Utils.isEqualWithoutTimeInstance(datumOd, datumDo)) {
			// Same day: the end only needs its time
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode(), 
					FormatUtils.formatDateByPattern(datumDo, timeFormat));
		} else {
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DATETIMETO.getCode(), 
					FormatUtils.formatDateByDateAndTimePattern(datumDo, dateFormat, timeFormat));
		}
		comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.TIMETO.getCode(), casDo == null ? "" : 
				FormatUtils.formatLocalDateTimeByPattern(casDo, timeFormat));
		if (datumOd != null && datumDo != null) {
			boolean equalDates = Utils.isEqualWithoutTimeInstance(datumOd, datumDo);
			// DAYS counts both end dates and NIGHTS is one less. For example, 1st to 4th gives 4
			// days and 3 nights, while a same-day period gives 1 for both.
			int numDaysBetweenDates = Utils.getNumOfDaysBetweenDates(datumOd, datumDo) + 1;
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYS.getCode(), equalDates ? "1" : String.valueOf(numDaysBetweenDates));
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTS.getCode(), equalDates ? "1" : String.valueOf(numDaysBetweenDates -1));
		} else {
			// Without a complete period, DAYS and NIGHTS are removed rather than left as keywords.
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.DAYS.getCode(), "");
			comment = comment.replaceAll(MNnstomar.ServiceCommentKeyword.NIGHTS.getCode(), "");
		}
		return comment;
	}

	private String createCommentFromBerth(String comment, Nnprivez nnprivez) {
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.BERTH.getCode(), nnprivez == null ? "" : 
			nnprivez.getNPriveza());
		return comment;
	}
	
	private String createCommentFromQuantity(MarinaProxy marinaProxy, String comment, BigDecimal kolicina, BigDecimal kolicinaInstr) {
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.QUANTITY.getCode(), kolicina == null ? "" : 
			formatNumberForServiceComment(marinaProxy, kolicina));
		comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.QUANTITY_INST.getCode(), kolicinaInstr == null ? "" : 
			formatNumberForServiceComment(marinaProxy, kolicinaInstr));
		return comment;
	}
	
	private String createCommentFromAttachment(MarinaProxy marinaProxy, String comment, Long idPriklj) {
		// With no attachment id, the meter keywords stay in the text.
		if (Objects.isNull(idPriklj)) {
			return comment;
		}
		Priklj priklj = utilsEJB.findEntity(Priklj.class, idPriklj);
		if (Objects.nonNull(priklj)) {
			// A missing meter reading gives an empty string. If the attachment is not found, both
			// meter keywords stay in the text.
			comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.METER_START.getCode(), priklj.getPreviousState() == null ? 
					"" : formatNumberForServiceComment(marinaProxy, priklj.getPreviousState()));
			comment = StringUtils.replaceString(comment, MNnstomar.ServiceCommentKeyword.METER_END.getCode(), priklj.getKoncnoStanje() == null ? 
					"" : formatNumberForServiceComment(marinaProxy, priklj.getKoncnoStanje()));
		}
		return comment;
	}
}
