/*
 * Bottom dialog with one text field for writing a video comment. When the dialog is built, it
 * prefills the field from the callback, puts the cursor at the end and raises the soft keyboard.
 * The keyboard's send action posts the trimmed text for the videoId argument. On success it builds
 * a CommentBean from the current user, hands it to the callback, clears the field and dismisses.
 * The callback also hears the current text when the dialog closes. setCallback and the videoId
 * argument must both be set before show.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.CommentBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.util.CommentCallback;
import com.briveno.util.StringUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.ViewUtils;

public class CommentInputDialogFragment extends DialogFragment {
    private EditText inputEdit;
    private CommentCallback callback;
    private InputMethodManager inputMethodManager;
    private int videoId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read before anything else, so the fragment must carry a videoId argument.
        videoId = getArguments().getInt("videoId");
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_comment_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        // 设置布局靠底显示, 设置宽度为windowManager的宽度
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        inputEdit = (EditText) dialog.findViewById(R.id.et_input);
        // Relies on setCallback having been called before show; without a callback the field
        // starts empty.
        fillInputText();

        // 弹起软键盘
        showSoftKeyboard();
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitComment();
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }


    /**
     * 回填评论框数据,并将光标置于末尾
     */
    private void fillInputText() {
        if (callback == null) return;
        inputEdit.setText(callback.getInputText());
        inputEdit.setSelection(callback.getInputText().length());
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyboard() {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        // Keyboard requests made before the field is laid out may be refused. The listener
        // therefore retries on each layout pass and removes itself only once showSoftInput returns
        // true.
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.showSoftInput(inputEdit, 0)) {
                    inputEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Records the text before each change. The other two callbacks do nothing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence previousText;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            previousText = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void submitComment() {
        // Whitespace-only input counts as empty: "  hi " is sent as "hi", and "   " shows the
        // toast and sends nothing.
        final String content = inputEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("评论不能为空");
            return;
        }

        ApiRequests.postVideoComment(videoId, content, new ApiCallback() {
            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String response) {
                UserInfoBean user = UserManager.getUserInfo();
                // The local comment carries only the icon, the nickname and the sent content, read
                // from the current user.
                CommentBean comment = new CommentBean();
                comment.setIcon(user.getIcon());
                comment.setNickname(user.getNickName());
                comment.setContent(content);
                // Without a callback the method returns here, before the field is cleared or the
                // dialog dismissed.
                if (callback == null) return;
                callback.onCommentSuccess(comment);
                inputEdit.setText("");
                ViewUtils.hideKeyboard(inputEdit);
                dismiss();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            // Passes the text still in the field, so the host sees what was left unsent.
            callback.onInputClosed(inputEdit.getText().toString());
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard tied to inputEdit when the fragment goes away.
        ViewUtils.hideKeyboard(inputEdit);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback == null) return;
        callback.onInputClosed(inputEdit.getText().toString());
        super.onCancel(dialog);
    }
}
