/*
 * Builds its views in the constructor, so hint and text can be set before showing. The type given
 * here is fixed for the dialog's life and goes to submitComment with every send, so the page knows
 * whether the text is a comment or a reply.
 */
package com.aldalix.buo.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.aldalix.buo.R;
import com.aldalix.buo.view.read.activity.ReadDetailsAllCommentActivity;

/**
 * The input of the all-comments page: type 1 writes a comment on the book, type 2 a reply. Its
 * send button closes it and hands the text to the page's submitComment, as its own send button does;
 * closed otherwise, the page keeps the text in its input bar as a draft.
 */
public class DetailsCommentDialog extends Dialog {
    private EditText editText;

    public DetailsCommentDialog(final Activity activity, final int type) {
        super(activity, R.style.BaseDialog);
        setContentView(R.layout.dialog_details_comment);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText = findViewById(R.id.et_details_comment);
        // Only type 1 gets the built-in hint; other types keep the layout's hint unless
        // setEditHint replaces it.
        if (type == 1) {
            editText.setHint(R.string.details_comment_hint);
        }
        findViewById(R.id.tv_details_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before dismiss, so the page receives the text as typed even if dismissing
                // makes it save or clear a draft.
                String text = editText.getText().toString();
                dismiss();
                // On any other host the tap just closes the dialog and the text goes nowhere.
                if (activity instanceof ReadDetailsAllCommentActivity) {
                    ((ReadDetailsAllCommentActivity) activity).submitComment(type, text);
                }
            }
        });
    }

    /**
     * Lets the page name the reply target, or change the prompt, for type 2.
     */
    public void setEditHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Cursor goes to the end of the restored draft, and the field takes focus.
     */
    public void setEditText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
    }

    public EditText getEditView() {
        return editText;
    }
}
