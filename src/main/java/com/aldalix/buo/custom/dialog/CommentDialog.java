/*
 * Unlike the bottom dialogs above, it builds its views in the constructor, so setEditText and
 * getEditView work before the dialog is shown. The one send button reads the text, closes the
 * dialog and routes the text by the host's concrete activity type.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.text.emoji.widget.EmojiAppCompatEditText;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aldalix.buo.R;
import com.aldalix.buo.view.read.activity.ReadActivity;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

/**
 * The comment box of the book details page and the reader: a text field above the keyboard and a
 * send button that closes it and hands the text to the page's commitComment. The text stays until
 * the page takes it as a draft on dismiss.
 */
public class CommentDialog extends Dialog {
    private final Activity activity;
    private EmojiAppCompatEditText editText;

    public CommentDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_comment);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bound here, so the field is set from construction onward.
        editText = findViewById(R.id.et_comment);
        findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Read before dismissing, so the text sent is exactly what was typed at the tap.
        String text = editText.getText().toString();
        // closed first, so that the page has saved the draft it builds the new comment from
        dismiss();
        // Hosts of any other type lose the text on send; ReadDetailsActivity is tested first.
        if (activity instanceof ReadDetailsActivity) {
            ((ReadDetailsActivity) activity).commitComment(text);
        } else if (activity instanceof ReadActivity) {
            ((ReadActivity) activity).commitComment(text);
        }
    }

    /**
     * Puts the cursor after the restored draft and focuses the field so typing continues at the
     * end.
     */
    public void setEditText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
    }

    public EmojiAppCompatEditText getEditView() {
        return editText;
    }
}
