/*
 * Formats job and company titles with inline image icons and runs the sign-up request for a job.
 * The text setters first write the plain name, then load an icon bitmap, scale it to the view's
 * text height and replace the text with a span that puts the icon before or after the name. Job
 * titles with several icons load them one at a time through a recursive loader that collects
 * drawables in load order before building the span. Sign-up shows a loading message, posts the
 * request, and on success broadcasts an event, shows a dialog pointing to the application records
 * and notifies the caller.
 */
package com.torrerel.zcqapp.seekjob;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.callback.ApplyCallback;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 职位文本工具类
 */
public class PostTextHelper {
    /**
     * Shows the company name at once, then swaps in an icon-prefixed span only when goldVip is
     * positive; a null view or model leaves the view untouched.
     */
    public static void setCompanyName(final TextView tvCompanyName, final CompanyModel data) {
        if (tvCompanyName == null || data == null) {
            return;
        }

        String companyName;

        // A null or empty name becomes an empty string, so a VIP span then holds only the icon
        // placeholder and a space.
        if (!TextUtils.isEmpty(data.getName())) {
            companyName = data.getName();
        } else {
            companyName = "";
        }
        tvCompanyName.setText(TextUtils.isEmpty(companyName) ? "" : companyName);

        // The icon is requested whatever goldVip is; the VIP check happens only after the bitmap
        // arrives, and the plain name is set again when it fails.
        Glide.with(tvCompanyName.getContext()).asBitmap().load(data.getGoldIconUrl()).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (data.getGoldVip() > 0) {
                    int reHeight = ViewUtils.getTextHeight(tvCompanyName);
                    Drawable drawable = new BitmapDrawable(tvCompanyName.getContext().getResources(), resource);
                    // Keeps the bitmap's aspect ratio at the text height: a 60x20 bitmap with a
                    // text height of 30 gets bounds 0,0,90,30, since 60*30/20 = 90 in integer
                    // arithmetic.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth() * reHeight / drawable.getMinimumHeight(), reHeight);

                    // Uses the same numbered placeholder form that buildIconText generates for
                    // several icons, here a single "[icon0]" followed by a space and the name.
                    SpannableString spannableString = ViewUtils.buildIconSpan("[icon0] " + companyName, drawable);
                    tvCompanyName.setText(spannableString);
                } else {
                    tvCompanyName.setText(companyName);
                }
            }
        });
    }

    /**
     * Packs loose values into a fresh CompanyModel and delegates, so VIP and icon handling stay in
     * one place in setCompanyName.
     */
    public static void setCompanyNameWithVip(final TextView tvCompanyName, int goldVip, String goldIconUrl, String companyName) {
        if (tvCompanyName == null) return;
        CompanyModel data = new CompanyModel();
        data.setGoldVip(goldVip);
        data.setGoldIconUrl(goldIconUrl);
        data.setName(companyName);
        setCompanyName(tvCompanyName, data);
    }

    /**
     * Like setCompanyName but with no VIP check: any non-empty iconUrl puts the scaled icon before
     * the name, and an empty URL leaves the plain text.
     */
    public static void setTextWithIcon(final TextView tvCompanyName, final String companyName, String iconUrl) {
        tvCompanyName.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
        if (TextUtils.isEmpty(iconUrl)) return;

        final RequestOptions options=new RequestOptions();
        Glide.with(tvCompanyName.getContext()).asBitmap().load(iconUrl).apply(options).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int reHeight = ViewUtils.getTextHeight(tvCompanyName);
                Drawable drawable = new BitmapDrawable(tvCompanyName.getContext().getResources(), resource);
                // Same scaling as in setCompanyName: the width follows the bitmap's aspect ratio
                // at the text height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth() * reHeight / drawable.getMinimumHeight(), reHeight);

                SpannableString spannableString = ViewUtils.buildIconSpan("[icon0] " + companyName, drawable);
                tvCompanyName.setText(spannableString);
            }
        });
    }

    /**
     * 设置带图标的职位标题
     */
    public static synchronized void setPostTitle(final TextView tvPostName, PostListModel postModel) {
        if (null == postModel) {
            return;
        }

        String iconUrl = postModel.tagImgUrl;
        String guaranteeIcon = postModel.guaranteeIcon;
        // Order decides placement: the guarantee icon comes first and the tag icon second, and
        // empty URLs are skipped, so a title carries zero, one or two icons.
        List<String> itemUrls = new ArrayList<>();

        if (!StringUtils2.isEmpty(guaranteeIcon)) {
            itemUrls.add(guaranteeIcon);
        }
        if (!StringUtils2.isEmpty(iconUrl)) {
            itemUrls.add(iconUrl);
        }

        String companyName = postModel.getName();
        tvPostName.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
        // With no icon URL the plain title set just above is the final text.
        if (itemUrls.size() == 0) return;

        // The fresh LinkedHashMap keeps icons in load order, and because it is keyed by URL, a
        // guarantee icon and tag icon with the same URL collapse into one icon; itemUrls is
        // consumed by the loader, which is why it is a local list built here.
        loadIconsThen(tvPostName, itemUrls, new LinkedHashMap<>(), icons -> buildIconText(companyName, tvPostName, icons));
    }

    /**
     * Prefixes one numbered placeholder per icon: two icons and the name "Cook" give "[icon0]
     * [icon1] Cook", and the drawable array passed along is in the same order as the numbers.
     */
    private static void buildIconText(String companyName, TextView tvPostName, List<Drawable> icons) {
        SpannableString spannableString;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < icons.size(); i++) {
            sb.append("[icon" + i + "]").append(" ");
        }
        Drawable[] array = icons.toArray(new Drawable[icons.size()]);
        String title = sb.toString() + companyName;
        spannableString = ViewUtils.buildIconSpan(title, array);
        tvPostName.setText(spannableString);
    }

    // Loads the icons one after another into this title's drawableCache, then hands them all to the callback.
    private static synchronized void loadIconsThen(TextView tvPostName, List<String> itemUrls, Map<String, Drawable> drawableCache, @Nullable IconsCallback callback) {
        // Base case: once every URL is consumed, the drawables gathered so far are handed over, so
        // failed loads are simply absent from the result and zero successes give a span with just
        // the title.
        if (itemUrls == null || itemUrls.size() == 0) {
            if (callback != null) {
                callback.onSuccess(new ArrayList<>(drawableCache.values()));
            }
            return;
        }

        // Only the head of the list is loaded; its callback removes it and recurses, so loads
        // never overlap and each step starts from the previous result.
        String url = itemUrls.get(0);
        ImageLoader2.loadBitmap(tvPostName.getContext(), url, new ImageLoader2.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap resource) {
                int reHeight = ViewUtils.getTextHeight(tvPostName);
                Drawable drawable = new BitmapDrawable(tvPostName.getContext().getResources(), resource);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() * reHeight / drawable.getMinimumHeight(), reHeight);
                // For a duplicate URL, put replaces the earlier drawable but keeps its original
                // position in the linked map.
                drawableCache.put(url, drawable);
                if (itemUrls.size() > 0) {
                    itemUrls.remove(0);
                    loadIconsThen(tvPostName, itemUrls, drawableCache, callback);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed icon is dropped and loading moves on to the next URL, so one broken
                // image does not stop the title from being built.
                if (itemUrls.size() > 0) {
                    itemUrls.remove(0);
                    loadIconsThen(tvPostName, itemUrls, drawableCache, callback);
                }
            }

        });
    }

    /**
     * Counterpart of setTextWithIcon that puts the scaled icon after the name, as in "name
     * [icon0]".
     */
    public static void setTextWithIconSuffix(final TextView tvCompanyName, final String companyName, String iconUrl) {
        tvCompanyName.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
        if (TextUtils.isEmpty(iconUrl)) return;

        final RequestOptions options = new RequestOptions();
        Glide.with(tvCompanyName.getContext()).asBitmap().load(iconUrl).apply(options).into(new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int reHeight = ViewUtils.getTextHeight(tvCompanyName);
                Drawable drawable = new BitmapDrawable(tvCompanyName.getContext().getResources(), resource);
                drawable.setBounds(0, 0, drawable.getMinimumWidth() * reHeight / drawable.getMinimumHeight(), reHeight);

                SpannableString spannableString = ViewUtils.buildIconSpan(companyName + " [icon0]", drawable);
                tvCompanyName.setText(spannableString);
            }
        });
    }

    /**
     * Receives the loaded drawables, in load order, once the recursive loader has run out of URLs.
     */
    private interface IconsCallback {

        void onSuccess(List<Drawable> drawables);
    }

    /**
     * Submits an application for the job with the current resume and shows a loading message until
     * the request finishes; the caller's callback runs only from the success path, after the event
     * and the dialog.
     */
    public static void applySignUp(BaseActivity activity,
                                    PostListModel postModel,
                                    String  viewChannelId,
                                    ApplyCallback callback) {
        // Request fields: the resume id from the shared ResumeDetailHolder, the job id,
        // postModel.userId converted to a string as servantId, and the channel id passed in.
        Map map = new HashMap<>(4);
        map.put("resumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
        map.put("jobId", postModel.getId());
        map.put("servantId", postModel.userId + "");
        map.put("viewChannelId", viewChannelId);
        RetrofitManager.getInstance().applySignUp(map)
                .subscribe(new CustomerObserver<JsonElement>(activity, true) {

                    @Override
                    protected void onSafeNext(JsonElement result) {
                        handleSignUpResult(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (null != activity) {
                            activity.onStartLoading("确认报名中，请稍后...");
                        }
                    }

                    protected void handleSignUpResult(JsonElement result) {
                        super.onSafeNext(result);
                        JsonObject object = result.getAsJsonObject();

                        // The apply id read from the response is reused for both the broadcast
                        // event and the caller's callback.
                        String applyId = GsonUtils.getString(object, "");
                        // Subscribers receive the apply id and job id, with the job name as
                        // content and the company id in the userName slot.
                        EventBus.getDefault().post(new CommentParams(applyId, postModel.getId())
                                .setContent(postModel.getName())
                                .setUserName(postModel.company.getId()));

                        showApplyRecordDialog(activity);

                        if (null != callback) {
                            callback.onSuccess(applyId, postModel.getId());
                        }
                    }

                    @Override
                    protected void onFinish(boolean hasErr) {
                        super.onFinish(hasErr);
                        if (null != activity) {
                            activity.onEndLoading();
                        }
                    }

                });
    }

    /**
     * Opens a dialog telling the user to look in the application records; a null activity shows
     * nothing.
     */
    public static void showApplyRecordDialog(BaseActivity activity) {
        if (null == activity) {
            return;
        }
        SaveMessagePopupWindow popupWindow = new SaveMessagePopupWindow(activity);
        popupWindow.show();
        // Tapping outside does not close it; both button handlers dismiss it themselves.
        popupWindow.setDismissOnBackgroundClick(false);

        popupWindow.setTitle("");
        popupWindow.setMessage("请到应聘记录中查看");
        popupWindow.setCancelText("");
        popupWindow.setOkText("");
        // Both buttons log the same enterApplyList event, and only the OK button also opens
        // ApplyListActivity.
        popupWindow.setCancelListener(v -> onCancelClick(activity, popupWindow, v));
        popupWindow.setOkListener(v -> onViewRecordClick(activity, popupWindow, v));

    }

    private static void onCancelClick(BaseActivity activity, SaveMessagePopupWindow popupWindow, View v) {

        logApplyListClick(activity, "");
        popupWindow.dismiss();

    }

    private static void onViewRecordClick(BaseActivity activity, SaveMessagePopupWindow popupWindow, View v) {

        logApplyListClick(activity, "");

        ApplyListActivity.startActivity(activity);
        popupWindow.dismiss();

    }

    /**
     * Tracks enterApplyList with the button name and the activity title as the page.
     */
    private static void logApplyListClick(BaseActivity activity, String buttonName) {

        Map<String, Object> map = new HashMap<>(2);
        map.put("button_name", buttonName);
        map.put("page", activity.getTitle());

        EventTracker.track("enterApplyList", map);

    }
}
