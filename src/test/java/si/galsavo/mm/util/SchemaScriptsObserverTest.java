/*
 * Checks what the schema scripts give the EJBs, using the EJBs and entity manager that the
 * extension injects into the fields. The cases are: a hash on new answer rows that questionnaire
 * links carry, an unconfirmed filter on the alarm receipt log that drops a receiver once that
 * receiver confirms, a template column that holds a whole page, and seeded rows for every known
 * enum code. Calls to flush and clear force writes and fresh reads, so the assertions see the
 * database and not cached entities.
 */
package si.galsavo.mm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.questionnaire.QuestionnaireEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The schema scripts as the start runs them (tables.sql, views.sql, seed.sql): the database gives a new
 * row the hash that the program's links find it by, the alarm log shows a receipt as
 * unconfirmed until its receiver confirms it, a page template holds a whole page, and the
 * code lists that no screen fills hold the codes the program names.
 */
@ExtendWith(EjbExtension.class)
class SchemaScriptsObserverTest {

	@EJB
	private QuestionnaireEJBLocal questionnaireEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * A marina context for user ADMIN in the UK locale, passed to each EJB call; ADMIN is also one
	 * of the alarm's two receivers below.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aQuestionnaireLinkFindsTheAnswerRowItMade() {
		Questionnaire questionnaire = new Questionnaire();
		questionnaire.setName("Arrival");
		questionnaire.setType(QuestionnaireType.Type.REGULAR.getCode());
		em.persist(questionnaire);

		String url = questionnaireEJB.createUrlAddressForQuestionnaire(marinaProxy, questionnaire.getId(), null, null);
		// Cuts the hash out of the link: the regex keeps the text after answerHash= up to the next
		// & or the end.
		String hash = url.replaceAll(".*answerHash=([^&]*).*", "$1");

		// The hash must be 32 lowercase hex characters; the URL is the failure message, so a
		// malformed link shows in the report.
		assertTrue(hash.matches("[0-9a-f]{32}"), url);
		// The hash alone must lead back to the questionnaire that made the link.
		assertEquals(questionnaire.getId(), questionnaireEJB.getQuestionnaireAnswerMasterByIdHash(hash).getIdQuestionnaire());
	}

	@Test
	void anAlarmIsUnconfirmedInTheLogUntilItsReceiverConfirmsIt() throws Exception {
		AlarmData alarm = new AlarmData();
		alarm.setSfalarm(Nnalarm.AlarmType.USER_MESSAGE.getCode());
		alarm.setAlarmCheck(AlarmCheck.AlarmCheckType.USER_MESSAGE.getCode());
		alarm.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarm.setStatus(AlarmData.AlarmStatus.ACTIVE.getCode());
		alarm.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarm.setConfirmType(AlarmData.AlarmConfirmType.ALL_USERS.getCode());
		alarm.setUserMessage("Check the lines");
		alarm.setDatumZapadlost(new Date());
		// Two receivers, so the insert should produce one receipt row for each of them.
		alarm.setReceiveUserList(Arrays.asList("ADMIN", "ANA"));
		Long idAlarm = alarmEJB.checkAndinsertAlarm(marinaProxy, alarm);
		// Flushes so the receipt rows are written before the filter query reads the log.
		em.flush();
		assertEquals(2, unconfirmed(idAlarm).size());

		// ADMIN's confirmation must clear only ADMIN's receipt, even though the confirm type is
		// ALL_USERS.
		alarmEJB.completeAlarm(marinaProxy, idAlarm, "ADMIN", "seen");
		em.flush();
		// Clears cached receipts so the next query reads the log again with the confirmation in
		// it.
		em.clear();

		List<VAlarmReceive> left = unconfirmed(idAlarm);
		assertEquals(1, left.size());
		assertEquals("ANA", left.get(0).getUserRecieve());
		assertNull(left.get(0).getConfirmedBy());
		// The confirmed receipt is still found through the detail lookup, now carrying who
		// confirmed it.
		assertEquals("ADMIN", alarmEJB.getAlarmReceiveDetailViewByIdAlarmAndUserReceive(idAlarm, "ADMIN").getConfirmedBy());
	}

	@Test
	void aPageTemplateHoldsAPageLongerThanAShortText() {
		// 500 copies of a 16-character sentence give 8000 characters, plus 7 for the tags, 8007 in
		// all, well past a short text column.
		String page = "<p>" + String.join("", Collections.nCopies(500, "Welcome aboard. ")) + "</p>";
		WebPageTemplate template = new WebPageTemplate();
		template.setName("Welcome");
		template.setContent(page);
		em.persist(template);
		em.flush();
		// Clears the context so the find below reads the stored text instead of returning the
		// object persisted above.
		em.clear();

		// Equal text shows that nothing was cut off on the way in or on the way out.
		assertEquals(page, em.find(WebPageTemplate.class, template.getIdWebPageTemplate()).getContent());
	}

	@Test
	void theCodeListsHoldTheCodesTheProgramNames() {
		// Each enum code other than the unknown placeholder must have a seeded row; the enum name
		// is the failure message.
		for (QuestionnaireType.Type type : QuestionnaireType.Type.values()) {
			if (!type.isUnknown()) {
				assertNotNull(em.find(QuestionnaireType.class, type.getCode()), type.name());
			}
		}
		for (NtipRezervac.Type type : NtipRezervac.Type.values()) {
			if (type != NtipRezervac.Type.UNKNOWN) {
				assertNotNull(em.find(NtipRezervac.class, type.getCode()), type.name());
			}
		}
		for (Nnaplication.NnaplicationType type : Nnaplication.NnaplicationType.values()) {
			if (type != Nnaplication.NnaplicationType.UNKNOWN) {
				assertNotNull(em.find(Nnaplication.class, type.getCode()), type.name());
			}
		}
		for (Nniskanje.QuickSearchType type : Nniskanje.QuickSearchType.values()) {
			if (type != Nniskanje.QuickSearchType.UNKNOWN) {
				assertNotNull(em.find(Nniskanje.class, type.getCode()), type.name());
			}
		}
		for (NotificationStatus.Status status : NotificationStatus.Status.values()) {
			if (status != NotificationStatus.Status.UNKNOWN) {
				assertNotNull(em.find(NotificationStatus.class, status.getCode()), status.name());
			}
		}
		// The seeded settings must also hold a well-formed recipient address.
		assertTrue(CommonUtils.isEmailValid(settingsEJB.getEmailAddressTo(true)));
	}

	/**
	 * Builds a filter with only the alarm id and the unconfirmed flag Y set, and passes it to the
	 * EJB's filtered list query.
	 */
	private List<VAlarmReceive> unconfirmed(Long idAlarm) {
		VAlarmReceive filter = new VAlarmReceive();
		filter.setIdAlarm(idAlarm);
		filter.setUnconfirmed("Y");
		return alarmEJB.getAlarmReceiveFilterResultList(marinaProxy, -1, -1, filter, null);
	}
}
