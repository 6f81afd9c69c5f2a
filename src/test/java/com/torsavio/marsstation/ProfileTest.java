/*
 * Checks the profile screen reached from the Mine tab. It covers the fields shown, saving gender
 * and birthday, picking and cropping an avatar from the gallery or camera, editing nickname and
 * signature, and picking a region. The @Before method logs in, taps row 2 of the Mine tab and
 * builds the started profile activity by hand, keeping its controller so backToProfile can replay
 * the lifecycle after another screen closes. Screens that the profile starts are built from their
 * recorded intents, and their results are returned with receiveResult. Each save is confirmed on
 * the server through MineTest.serverUser.
 */
package com.torsavio.marsstation;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.ModifyNickName;
import com.torsavio.marsstation.ui.activity.MyProfileActivity;
import com.torsavio.marsstation.ui.activity.PhotoBrowseActivity;
import com.torsavio.marsstation.ui.activity.RegionSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import static com.torsavio.marsstation.MineTest.serverUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, Modify nickname or signature, Region select: Mine tab → 个人资料. */
public class ProfileTest extends AppTest {
    /**
     * A small PNG held as bytes; it serves as the picked image and as the cropper's output, and
     * the uploaded file must match it byte for byte.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgaPj/HwAEAQH/3pcsBQAAAABJRU5ErkJggg==");
    /**
     * Kept so the profile's lifecycle can be replayed by backToProfile after another screen has
     * covered it.
     */
    ActivityController<MyProfileActivity> profileScreen;
    MyProfileActivity profile;

    @Before
    public void openProfile() throws Exception {
        login("13800000001");
        MainActivity main = MineTest.openMine();
        MineTest.tapRow(main, 2);
        // The row tap only records a start intent, so open builds the profile activity from it.
        profileScreen = open(main, MyProfileActivity.class);
        profile = profileScreen.get();
    }

    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Takes the next recorded start, checks that it targets the expected class, and sets up a
        // new activity with that same intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Back on the profile screen after another screen closed. */
    void backToProfile() {
        // Runs pause, stop, restart, start and resume, the order a covered screen goes through
        // when it comes back, so the profile reloads what it shows.
        profileScreen.pause().stop().restart().start().resume();
    }

    @Test
    public void profileShowsSessionAndSavesGenderAndBirthday() throws Exception {
        // The stored birth year is 1990, so the age is this year minus 1990; after the birthday
        // moves to 2000 it must read ten less.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertTrue(texts(profile.getWindow().getDecorView()).containsAll(List.of(
                "火星矿工", "挖矿使我快乐", "男", "广东省 深圳市 南山区", age + "岁")));

        profile.findViewById(R.id.activity_my_profile_relative_layout_gender).performClick();
        AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the gender list is 女, which the server stores as sex "3"; the session copy is
        // checked at the end.
        gender.getListView().performItemClick(null, 1, 1);
        waitFor(() -> serverUser().get("sex").getAsString().equals("3"));
        assertEquals("女", text(profile, R.id.activity_my_profile_gender_text));

        profile.findViewById(R.id.activity_my_profile_relative_layout_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 5 is June, and the server stores 2000-6-15
        // without zero padding.
        picker.updateDate(2000, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> serverUser().get("birthday").getAsString().equals("2000-6-15"));
        assertEquals((age - 10) + "岁", text(profile, R.id.activity_my_profile_age_text));
        assertEquals("3", UserSession.getUser().sex);
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedUploadedAndShown() throws Exception {
        // Mounted external storage and granted storage and camera permissions keep the avatar flow
        // from stopping on those checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A temp file holding the PNG acts as the gallery pick; its file URI is returned as the
        // picker's result and must be the data the crop request carries.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), PNG);

        ShadowActivity.IntentForResult crop = chooseInPopup(R.id.activity_my_profile_pop_photo,
                Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The cropper writes its output where it was asked to, and returns.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the PNG to the output path the crop request asked for, then returns RESULT_OK,
        // which starts the upload.
        Files.write(new File(output.getPath()).toPath(), PNG);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> toast().contains("头像上传成功"));
        String avatar = serverUser().get("avatar").getAsString();
        // The uploaded URL has /files/avatar- in its path, and downloading it must give back the
        // same bytes.
        assertTrue(avatar, avatar.contains("/files/avatar-"));
        assertArrayEquals(PNG, new URL(avatar).openStream().readAllBytes());
        profile.findViewById(R.id.activity_my_profile_avatar_image).performClick();
        Intent photo = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(List.of(avatar), photo.getStringArrayListExtra("urls"));

        // On the camera path the crop request's data is a content URI from the app's file provider
        // rather than a file URI.
        crop = chooseInPopup(R.id.activity_my_profile_pop_taking_pictures, MediaStore.ACTION_IMAGE_CAPTURE, null);
        assertEquals("content", crop.intent.getData().getScheme());
        assertEquals("com.lan_gang.planet.file_provider", crop.intent.getData().getAuthority());
    }

    /** Head row → popup button → the picker's result given back; returns the crop request that follows. */
    ShadowActivity.IntentForResult chooseInPopup(int button, String action, Intent result) {
        profile.findViewById(R.id.activity_my_profile_relative_layout_head).performClick();
        // The head row opens a popup, which is read back from the application's shadow as the
        // latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        // The picker's result goes back with RESULT_OK; the camera case passes null data.
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Request code 2 is the one the crop result is matched on.
        assertEquals(2, crop.requestCode);
        return crop;
    }

    @Test
    public void nicknameAndSignatureAreCheckedSavedAndShown() throws Exception {
        profile.findViewById(R.id.activity_my_profile_relative_layout_nick_name).performClick();
        ModifyNickName modify = open(profile, ModifyNickName.class).get();
        TextView field = modify.findViewById(R.id.activity_modify_edit);
        assertTrue(texts(modify.getWindow().getDecorView()).containsAll(List.of("修改昵称", "火星矿工")));
        // Each refused input, empty text and text with an emoji, must give its toast when save is
        // tapped.
        for (String[] refused : new String[][]{{"", "请输入内容"}, {"火星😀", "昵称不能包含表情"}}) {
            field.setText(refused[0]);
            modify.findViewById(R.id.common_base_title_right_text).performClick();
            assertEquals(refused[1], toast());
        }
        // Twelve characters are cut to the first ten, so the field holds at most ten.
        field.setText("一二三四五六七八九十百千");
        assertEquals("一二三四五六七八九十", field.getText().toString());
        field.setText("新昵称");
        modify.findViewById(R.id.common_base_title_right_text).performClick();
        // Save finishes the screen once the change is accepted, so the test polls isFinishing
        // before it checks the toast and the server.
        waitFor(modify::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("新昵称", serverUser().get("nick_name").getAsString());
        backToProfile();
        assertEquals("新昵称", text(profile, R.id.activity_my_profile_nick_name_text));

        // The signature row opens the same ModifyNickName screen, titled 修改签名, with its text in a
        // field of a different id.
        profile.findViewById(R.id.activity_my_profile_relative_layout_number).performClick();
        modify = open(profile, ModifyNickName.class).get();
        assertTrue(texts(modify.getWindow().getDecorView()).contains("修改签名"));
        ((TextView) modify.findViewById(R.id.activity_feedback_edit)).setText("火星的日落是蓝色的");
        modify.findViewById(R.id.common_base_title_right_text).performClick();
        waitFor(modify::isFinishing);
        assertEquals("火星的日落是蓝色的", serverUser().get("autograph").getAsString());
        backToProfile();
        assertEquals("火星的日落是蓝色的", text(profile, R.id.activity_my_profile_autograph_text));
    }

    @Test
    public void regionPickedProvinceCityAreaIsSaved() throws Exception {
        profile.findViewById(R.id.activity_my_profile_relative_layout_address).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        // Region select is started for a result with request code 4 and built by hand from that
        // intent.
        assertEquals(4, started.requestCode);
        RegionSelectActivity select = Robolectric.buildActivity(RegionSelectActivity.class, started.intent).setup().get();
        ListView list = select.findViewById(R.id.region_list);
        // One list is reused level by level: provinces, then the chosen province's cities, then
        // the city's areas; positions 2, 0 and 2 pick 浙江省, 杭州市 and 滨江区.
        assertEquals(List.of("北京市", "广东省", "浙江省", "四川省"), names(list));
        list.performItemClick(null, 2, 2);
        assertEquals(List.of("杭州市", "宁波市"), names(list));
        list.performItemClick(null, 0, 0);
        assertEquals(List.of("西湖区", "上城区", "滨江区"), names(list));
        list.performItemClick(null, 2, 2);

        assertTrue(select.isFinishing());
        // The pick finishes the screen with result code 200, which is handed back to the profile
        // unchanged.
        assertEquals(200, shadowOf(select).getResultCode());
        shadowOf(profile).receiveResult(started.intent, 200, shadowOf(select).getResultIntent());
        // The region is shown joined by spaces and saved on the server joined by hyphens.
        assertEquals("浙江省 杭州市 滨江区", text(profile, R.id.activity_my_profile_address_text));
        waitFor(() -> serverUser().get("area").getAsString().equals("浙江省-杭州市-滨江区"));
    }

    /**
     * Reads each adapter item through String.valueOf, so only the items' string forms are
     * compared.
     */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return out;
    }
}
