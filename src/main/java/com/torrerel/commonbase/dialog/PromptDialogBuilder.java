package com.torrerel.commonbase.dialog;

import com.torrerel.commonbase.listener.DialogCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link com.torrerel.commonbase.view.PromptDialog} shows: title, message, buttons and the
 * listener told which button was pressed (with the button's text and its code).
 */
public class PromptDialogBuilder {
    /** Type of a notice answered by one button. */
    public static final int TYPE_NOTICE = 3;

    private CharSequence title;
    private CharSequence content;
    private int type;
    private final List<String> buttonTexts = new ArrayList<>();
    private final List<Integer> buttonCodes = new ArrayList<>();
    private DialogCallBackListener<String> listener;

    public static PromptDialogBuilder create() {
        return new PromptDialogBuilder();
    }

    public PromptDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public PromptDialogBuilder setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    /**
     * The left button; code is what the listener gets when it is pressed.
     */
    public PromptDialogBuilder setNegativeButton(String text, int code) {
        buttonTexts.add(0, text);
        buttonCodes.add(0, code);
        return this;
    }

    /**
     * The right button; code is what the listener gets when it is pressed.
     */
    public PromptDialogBuilder setPositiveButton(String text, int code) {
        buttonTexts.add(text);
        buttonCodes.add(code);
        return this;
    }

    /**
     * With no buttons set, {@link #TYPE_NOTICE} shows one "我知道了" button (code 0); any other
     * type shows "取消" (code 1) and "确定" (code 0).
     */
    public PromptDialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public PromptDialogBuilder setListener(DialogCallBackListener<String> listener) {
        this.listener = listener;
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    /** Button texts, left to right. */
    public List<String> getButtonTexts() {
        return buttonTexts;
    }

    /** Button codes, in the order of the texts. */
    public List<Integer> getButtonCodes() {
        return buttonCodes;
    }

    public DialogCallBackListener<String> getListener() {
        return listener;
    }
}
