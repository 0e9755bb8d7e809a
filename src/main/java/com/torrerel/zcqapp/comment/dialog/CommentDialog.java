/*
 * Shows a bottom comment-entry dialog whose layout, dim, outside-touch behaviour and auto-close
 * countdown are set by chained setters on an instance from create. initViews wires the text box: a
 * watcher enables the submit button only for 1 to maxLength characters, the soft keyboard is
 * raised after layout, and text-selection menus are suppressed. Submitting non-blank text
 * dismisses the dialog and passes the text to the content listener. With a countdown set,
 * showAndStartCountdown starts a thread that lowers cutdownSeconds once a second and, at zero,
 * sends message 100 so the handler dismisses; onDismiss resets the count to -1 and interrupts the
 * thread.
 */
package com.torrerel.zcqapp.comment.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.zcqapp.R;

import java.lang.reflect.Field;

public class CommentDialog extends BaseDialog  {
    /**
     * Receives the submitted text; when null, submitting only closes the dialog.
     */
    private editContentListener contentListener;
    /**
     * Optional hook that gets the inflated root so callers can wire extra views of their own
     * layout.
     */
    private ViewListener viewListener;
    private String tag = "comment_dialog";
    @LayoutRes
    private int layoutRes;
    private boolean cancelOnOutside = true;
    private float dimAmount = 0.2f;
    /**
     * Seconds left before auto-dismiss; -1 means no countdown and is restored on every dismiss.
     * Written by both the countdown thread and the main thread.
     */
    private long cutdownSeconds = -1;
    /**
     * Must be set, by create or setFragmentManager, before showAndStartCountdown, which shows the
     * dialog with it.
     */
    private FragmentManager fragmentManager;// Fragment管理器
    private EditText editText;
    private TextView countText;
    private SuperButton submitButton;
    private CountdownThread countdownThread;

    /**
     * 评论号不能超过的长度
     */
    private int maxLength = 500;


    /**
     * 创建实例
     *
     * @param fragmentManager Fragment管理器
     * @return CommentDialog实例
     */
    public static CommentDialog create(FragmentManager fragmentManager) {
        CommentDialog dialog = new CommentDialog();
        dialog.setFragmentManager(fragmentManager);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written by onSaveInstanceState when the fragment is recreated; the
        // listeners and fragment manager are not in the bundle, so they stay null unless set
        // again.
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt("comment_layout_res");
            dimAmount = savedInstanceState.getFloat("comment_dim");
            cancelOnOutside = savedInstanceState.getBoolean("comment_cancel_outside");
            // The -1 default keeps the countdown off when the key is absent.
            cutdownSeconds = savedInstanceState.getLong("comment_cancel_cutdown", -1);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putInt("comment_layout_res", layoutRes);
        outState.putFloat("comment_dim", dimAmount);
        outState.putBoolean("comment_cancel_outside", cancelOnOutside);
        outState.putLong("comment_cancel_cutdown", cutdownSeconds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutRes() {
        // Zero unless setLayoutRes was called or the value was restored; initViews expects the
        // layout to contain edit_comment, tv_num and sbt_comment.
        return layoutRes;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view) {
        editText = (EditText) view.findViewById(R.id.edit_comment);
        countText = (TextView) view.findViewById(R.id.tv_num);
        submitButton = (SuperButton) view.findViewById(R.id.sbt_comment);
        // Starts disabled because the box starts empty; the watcher below changes it on each edit.
        submitButton.setEnabled(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count label is hidden first and only shown again in the two near-limit
                // branches below.
                countText.setVisibility(View.GONE);
                if (s.length() == 0) {
                    submitButton.setEnabled(false);
                    submitButton.setSolidColor(getResources().getColor(R.color.customer_text_hint_color));
                } else {
                    // With maxLength 500, 503 characters give exceed 3, show 超出3字 and disable the
                    // button.
                    if (s.length() > maxLength) {//超出字数部分
                        int exceed = s.length() - maxLength;
                        countText.setVisibility(View.VISIBLE);
                        countText.setText("超出" + exceed + "字");
                        submitButton.setEnabled(false);
                        submitButton.setSolidColor(getResources().getColor(R.color.customer_text_hint_color));
                    } else {
                        // Warns only within the last 20 characters: 485 characters show 剩余15字, 480
                        // leave the label hidden, and exactly 500 show 剩余0字 while submit stays
                        // enabled.
                        if (s.length() > maxLength - 20) {
                            int leftover = maxLength - s.length();
                            countText.setVisibility(View.VISIBLE);
                            countText.setText("剩余" + leftover + "字");
                        }
                        submitButton.setEnabled(true);
                        submitButton.setSolidColor(getResources().getColor(R.color.customer_them_color));
                    }
                }
                // Called after every branch, so each colour change above is followed by
                // applyShape.
                submitButton.applyShape();
            }
        });

        //禁用文本长按选择
        disableTextSelectionMenu(editText);
        //获取焦点并弹出软键盘
        editText.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so focus is requested only once the view is attached.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // The keyboard request repeats on every global layout until showSoftInput reports
                // success, then the listener removes itself; while it keeps failing, the listener
                // stays registered.
                editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Relies on getActivity() being non-null when the layout pass runs.
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            //软键盘弹出后移除此监听事件
                            if (inputManager.showSoftInput(editText, 0)) {
                                editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
            }

        });

        //发布评论监听
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text is rejected, yet the listener receives the untrimmed text.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.getInstance().setText("内容不能为空!").show();
                    return;
                }
                dismiss();
                if (contentListener != null) {
                    //点击评论的监听,回调一个内容
                    contentListener.content(editText.getText().toString());
                    // The box is cleared only when a listener exists; without one the text remains
                    // for the next show of this instance.
                    editText.setText("");
                }
            }
        });

        // Runs last, after the built-in wiring, so a ViewListener can add to or replace the
        // listeners set above.
        if (viewListener != null) {
            viewListener.bindView(view);
        }
    }


    /**
     * 评论内容回调
     */
    public interface editContentListener {
        void content(String content);
    }

    /**
     * Like the other setters, returns this so calls can be chained after create.
     */
    public CommentDialog setContentListener(editContentListener contentListener) {
        this.contentListener = contentListener;
        return this;
    }

    /**
     * 设置Fragment管理器
     *
     * @param manager Fragment管理器
     * @return CommentDialog实例
     */
    public CommentDialog setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
        return this;
    }

    /**
     * 设置View的监听事件
     *
     * @param ViewListener View监听事件
     * @return CommentDialog实例
     */
    public CommentDialog setViewListener(ViewListener ViewListener) {
        this.viewListener = ViewListener;
        return this;
    }

    /**
     * 设置布局文件
     *
     * @param layoutRes 布局文件ID
     * @return CommentDialog实例
     */
    public CommentDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * 设置点击外部区域是否关闭
     *
     * @param cancelOnOutside true为支持关闭，false为不支持
     * @return CommentDialog实例
     */
    public CommentDialog setCancelOnOutside(boolean cancelOnOutside) {
        this.cancelOnOutside = cancelOnOutside;
        return this;
    }

    /**
     * 设置Dialog的Tag
     *
     * @param tag Tag值
     * @return CommentDialog实例
     */
    public CommentDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 设置背景阴影值
     *
     * @param dimAmount 阴影值，0为不阴影
     * @return CommentDialog实例
     */
    public CommentDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }


    /**
     * 设置倒计时的秒数，倒计时结束时关闭对话框
     *
     * @param cutdownSeconds 倒计时秒数，-1为不倒计时
     * @return CommentDialog实例
     */
    public CommentDialog setCutdownSeconds(long cutdownSeconds) {
        // Takes effect at the next showAndStartCountdown; onDismiss sets it back to -1, so it must
        // be set again before each timed show.
        this.cutdownSeconds = cutdownSeconds;
        return this;
    }

    /**
     * 返回倒计时的秒数
     *
     * @return 倒计时秒数
     */
    public long getCutdownSeconds() {
        return cutdownSeconds;
    }

    /**
     * 显示对话框并开始计时
     *
     * @return CommentDialog实例
     */
    public CommentDialog showAndStartCountdown() {
        setTag(tag);
        showDialog(fragmentManager);
        // Any value other than -1 starts a thread: 0 dismisses at once, 3 dismisses after about
        // three seconds, and other negative values start a thread that ends without dismissing.
        if (cutdownSeconds != -1) {
            // Drops a dismiss message still pending from an earlier countdown so it cannot close
            // this showing.
            if (handler != null && handler.hasMessages(100)) {
                handler.removeMessages(100);
            }
            cutdownSeconds = getCutdownSeconds();
            countdownThread = new CountdownThread();
            countdownThread.start();
        }
        return this;
    }

    private class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            // After onDismiss sets -1 and interrupts, the caught interruption lets the loop see -1
            // and stop, and the zero check below fails, so no dismiss is sent.
            while (cutdownSeconds > 0) {
                try {
                    Thread.sleep(1000);
                    // Starting at 3, three one-second sleeps bring the count to 0.
                    cutdownSeconds--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Only a count that reached exactly zero dismisses; the dismiss is handed to the
            // handler so it runs on the handler's thread rather than this one.
            if (cutdownSeconds == 0) {
                handler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the dialog; message 100 is the only one it
     * acts on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                CommentDialog.this.dismiss();
            }
        }
    };

    /**
     * 对话框关闭时停止倒计时
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //处理一些还原数据操作
        cutdownSeconds = -1;
        // Interrupting wakes the sleeping thread so it sees -1 and ends early.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
    }


    /**
     * 屏蔽EditText选择文本时弹出的系统菜单：全选、剪切、复制等
     *
     * @param mEditText
     */
    public void disableTextSelectionMenu(EditText mEditText) {
        // A null box is ignored.
        if (null == mEditText)
            return;
        try {
            mEditText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consuming the long click stops the default selection from starting.
                    return true;
                }
            });
            mEditText.setLongClickable(false);
            mEditText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // On each touch-down the editor's insertion and selection handles are
                        // switched off again.
                        hideEditorControllers(mEditText);
                    }
                    // Returning false lets the touch still reach the EditText, so caret placement
                    // and typing keep working.
                    return false;
                }
            });

            // Returning false from onCreateActionMode keeps the select-all, cut and copy action
            // mode from opening.
            mEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                    return false;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * 隐藏EditText的粘贴器
     *
     * @param mEditText
     */
    private void hideEditorControllers(EditText mEditText) {
        try {
            // Reads TextView's private mEditor through reflection and clears two controller flags
            // on android.widget.Editor; if any field is missing, the exception is caught and
            // printed, and the handles stay as they were.
            Field field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(mEditText);
            Class clazz = Class.forName("android.widget.Editor");

            Field inserctionController = clazz.getDeclaredField("mInsertionControllerEnabled");
            inserctionController.setAccessible(true);
            inserctionController.set(editor, false);

            Field selectionController = clazz.getDeclaredField("mSelectionControllerEnabled");
            selectionController.setAccessible(true);
            selectionController.set(editor, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface ViewListener {
        /**
         * 绑定View的监听事件
         *
         * @param view 被绑定的View
         */
        void bindView(View view);
    }

    @Override
    public int getStyleRes() {
        // Applied by BaseDialog.onCreate through setStyle.
        return R.style.BottomDialog;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Read in BaseDialog.onCreateView, so setCancelOnOutside must be called before the view is
        // created.
        return cancelOnOutside;
    }

    @Override
    public float getDimAmount() {
        // Read in BaseDialog.onStart, so a new value shows the next time the dialog starts.
        return dimAmount;
    }

}
