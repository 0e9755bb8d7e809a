/*
 * Opens each section editor from NewResumeActivity, fills it, saves with title_bar_right, then
 * checks the résumé's record in the stub store and the texts shown again. Before each test the
 * seed résumé is deep-copied and the résumé opened; after it the record is put back to that copy
 * in place. saveRefused, pickTheFirst and saved carry the repeated steps: a refused save with its
 * toast, a picker confirmed on its first choice, and a save that returns the section's last stored
 * entry.
 */
package com.torrerel.zcqapp.newresume;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeConditionActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeEducateActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeFamilyMemberActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeWorkExperienceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The resume's section editors from NewResumeActivity: what is saved goes to the server and shows again; an empty required field is refused. */
@RunWith(RobolectricTestRunner.class)
public class ResumeEditorsTest {
    private AppDriver app;
    /**
     * A deep copy of the résumé taken before the test, the state that putTheSeedResumeBack
     * restores.
     */
    private JsonObject seed;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openMyResume() {
        // The copy is taken before the résumé is opened and any editor touches it.
        seed = ResumeTest.resume().deepCopy();
        app = ResumeTest.openMyResume();
    }

    @After
    public void putTheSeedResumeBack() {
        // Keys added during the test are dropped first, then every seed key is set again, so the
        // same object ends with exactly the seed's keys and values.
        ResumeTest.resume().keySet().removeIf(key -> !seed.has(key));
        seed.entrySet().forEach(e -> ResumeTest.resume().add(e.getKey(), e.getValue()));
    }

    /** The user saves the editor on top; it stays open, saying why, when a required field is empty. */
    private void saveRefused(Class<?> editor, String why) {
        app.click("title_bar_right");
        // The editor still being on top shows that the save was refused.
        assertTrue(editor.isInstance(app.top()));
        assertEquals(why, ShadowToast.getTextOfLatestToast());
    }

    /** The user opens the picker of this field and confirms what it shows first. */
    private void pickTheFirst(String field) {
        app.click(field);
        // 确定 accepts whatever the picker shows first, so the stored value is the picker's first
        // choice, for example a salary of 1000.
        app.clickText("确定");
    }

    /** The user saves the editor: the resume shows these texts again, and this is the entry the server holds last in the section. */
    private JsonObject saved(String section, String... shown) {
        app.click("title_bar_right");
        // A successful save closes back to NewResumeActivity.
        assertTrue(app.top() instanceof NewResumeActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(shown)));
        JsonArray entries = ResumeTest.resume().getAsJsonArray(section);
        // The newest entry is the last in the section's array.
        return entries.get(entries.size() - 1).getAsJsonObject();
    }

    @Test
    public void aChangedJobIntentionIsSavedAndShowsOnTheResume() {
        app.click("edit_resume_intention_view");
        app.click("resume_edit_aboard_intention_content");
        app.clickText("随时可以出国");
        // Here user_passport_verify opens the job picker: 建筑 then 木工, confirmed and saved in the
        // picker before the editor itself is saved.
        app.click("user_passport_verify");
        app.clickText("建筑");
        app.clickText("木工");
        app.clickText("确定");
        app.clickText("保存");
        app.click("title_bar_right");

        assertTrue(app.top() instanceof NewResumeActivity);
        // The seed's 厨师 (301) stays and 木工 (402) is added after it; the résumé joins their names
        // with "、".
        assertEquals("[{\"id\":301,\"name\":\"厨师\",\"level\":2,\"parent\":3},{\"id\":402,\"name\":\"木工\",\"level\":2,\"parent\":4}]",
                ResumeTest.resume().get("post").toString());
        // "随时可以出国" is stored as goabroadDate 1.
        assertEquals(1, ResumeTest.resume().get("goabroadDate").getAsInt());
        assertTrue(app.texts().toString(), app.texts().contains("厨师、木工") && app.texts().contains("随时可以出国"));
    }

    @Test
    public void leavingAChangedIntentionUnsavedAsksFirstAndSavesNothing() {
        app.click("edit_resume_intention_view");
        app.click("resume_edit_aboard_intention_content");
        app.clickText("随时可以出国");
        // Going back with an unsaved change asks first; confirming leaves without saving, so
        // goabroadDate keeps the seed's value.
        app.click("title_bar_back");
        assertTrue(app.texts().toString(), app.texts().contains("信息未保存，确定要退出吗?"));
        app.clickText("确定");

        assertTrue(app.top() instanceof NewResumeActivity);
        assertEquals(seed.get("goabroadDate"), ResumeTest.resume().get("goabroadDate"));
    }

    @Test
    public void aWorkExperienceNeedsItsPostAndIsSavedToTheResume() {
        app.click("addWorkLayout");
        app.type("user_company_verify", "东京食品株式会社");
        // With only the company typed, the save is refused for the missing post.
        saveRefused(ResumeWorkExperienceActivity.class, "请填写您的岗位");

        app.type("user_post_verify", "厨师");
        pickTheFirst("user_start_time_verify");
        pickTheFirst("user_end_time_verify");
        pickTheFirst("user_salary_verify");
        app.type("school_content", "负责中餐后厨");

        // The first salary choice is stored as 1000 and shown as "¥ 1000".
        JsonObject work = saved("workExps", "东京食品株式会社", "¥ 1000");
        assertEquals("东京食品株式会社", work.get("companyName").getAsString());
        assertEquals(1000, work.get("salary").getAsInt());

        app.finger = true; // the card's edit icon is tapped where it shows
        assertTrue(((android.widget.ImageView) app.find("editImageView")).getDrawable() != null);
        app.click("editImageView");
        assertTrue(app.top() instanceof ResumeWorkExperienceActivity);
        app.type("user_company_verify", "大阪食品株式会社");
        assertEquals("大阪食品株式会社", saved("workExps", "大阪食品株式会社", "厨师").get("companyName").getAsString());
        // Editing replaces the entry, so the section still holds one.
        assertEquals(1, ResumeTest.resume().getAsJsonArray("workExps").size());
    }

    @Test
    public void anEducationNeedsItsSchoolAndIsSavedToTheResume() {
        app.click("addEducationLayout");
        // A new education with nothing typed is refused for its missing school name.
        saveRefused(ResumeEducateActivity.class, "请填写学校名称");

        app.type("user_school_verify", "北京烹饪学校");
        pickTheFirst("user_educate_verify");
        pickTheFirst("user_aboard_verify");
        app.type("school_content", "学习中餐");

        assertEquals("北京烹饪学校", saved("eduInfos", "北京烹饪学校", "学习中餐").get("schoolName").getAsString());

        // the lowest level keeps its code when the entry is edited again
        app.finger = true;
        app.click("editImageView");
        app.type("user_school_verify", "上海烹饪学校");
        // The first education choice, shown as "小学及以下", is stored as 1 and is still 1 after the
        // second save.
        assertEquals(1, saved("eduInfos", "上海烹饪学校", "小学及以下").get("education").getAsInt());
    }

    @Test
    public void aFamilyMemberNeedsToSayWhetherTheyLiveTogetherAndIsSavedToTheResume() {
        app.click("addFamilyLayout");
        app.click("user_family_guanxi_verify");
        app.clickText("父母");
        app.type("user_name_verify", "张建国");
        pickTheFirst("user_age_verify");
        app.type("user_work_verify", "河北农场");
        app.type("user_post_verify", "农民");
        // Every field but living together is filled, so that is the field the toast names.
        saveRefused(ResumeFamilyMemberActivity.class, "请填写是否同居");

        app.click("user_live_verify");
        app.clickText("否");

        JsonObject member = saved("familyMbrs", "张建国", "未同居");
        assertEquals("张建国", member.get("name").getAsString());
        // 父母 is stored as relation 1, and 否 as liveTogether 1, which shows as "未同居".
        assertEquals(1, member.get("relation").getAsInt());
        assertEquals(1, member.get("liveTogether").getAsInt());
    }

    @Test
    public void theConditionsAreSavedAsTheCodesTheResumeShowsAgain() {
        app.click("edit_resume_condition_view");
        app.click("user_passport_verify");
        app.clickText("过期");
        app.click("user_visa_verify");
        app.clickText("否");
        app.click("user_language_verify");
        app.clickText("不会");
        app.click("title_bar_right");

        assertTrue(app.top() instanceof NewResumeActivity);
        // The conditions are stored as codes (过期 as passport 3, 否 as rejected 1, 不会 as
        // languageOption 1), and the résumé shows the names again.
        assertEquals(3, ResumeTest.resume().get("passport").getAsInt());
        assertEquals(1, ResumeTest.resume().get("rejected").getAsInt());
        assertEquals(1, ResumeTest.resume().get("languageOption").getAsInt());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("过期", "否", "不会")));
    }

    @Test
    public void aCountryThatThePickerListsIsSavedAsAnIntention() {
        app.click("edit_resume_intention_view");
        app.click("user_state_verify");
        app.clickText("德国");
        // Two taps on title_bar_right are needed before NewResumeActivity is on top; the seed's 日本
        // and the picked 德国 show joined with "、".
        app.click("title_bar_right");
        app.click("title_bar_right");

        assertTrue(app.top() instanceof NewResumeActivity);
        assertTrue(app.texts().toString(), app.texts().contains("日本、德国"));
    }

    @Test
    public void theConditionsLanguagesAndRefusingCountriesShowByName() {
        app.click("edit_resume_condition_view");
        app.click("user_visa_verify");
        // Answering 是 leads to the country choice, saved with title_bar_right; the language takes
        // 会, a language and its level, saved with 保存, before the conditions themselves are saved.
        app.clickText("是");
        app.clickText("德国");
        app.click("title_bar_right");
        app.click("user_language_verify");
        app.clickText("会");
        app.clickText("英语");
        app.clickText("良好");
        app.clickText("保存");
        app.click("title_bar_right");

        assertTrue(app.top() instanceof NewResumeActivity);
        // A language shows as its name and its level joined by a space.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("德国", "英语 良好")));
    }

    @Test
    public void conditionsOpenWhenALanguageWithoutALevelComesBeforeOneWithALevel() {
        // Two languages, the first with an empty exta and the second with "2", replace the seed's
        // list in the store.
        ResumeTest.resume().add("language", com.google.gson.JsonParser.parseString(
                "[{\"id\": 1, \"name\": \"英语\", \"level\": 1, \"parent\": 0, \"exta\": \"\"},"
                        + " {\"id\": 2, \"name\": \"日语\", \"level\": 1, \"parent\": 0, \"exta\": \"2\"}]"));
        // The test goes back and comes in again through tv_editresume, so the résumé is shown from
        // the changed record before the conditions editor opens.
        app.back();
        app.click("tv_editresume");
        app.click("edit_resume_condition_view");

        assertTrue(app.top() + " " + app.texts(), app.top() instanceof ResumeConditionActivity);
    }
}
