/*
 * Bottom dialog with one action on a dynamic, chosen by the isDelete argument: report it, or
 * delete it and then call an optional listener. showReport packs the dynamic id and mode into the
 * arguments. initDialog dims the host window, reads those arguments, wires cancel and labels the
 * action text. Each action shows a toast and dismisses only when the API reports success.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCBaseBottomFragment;

public class ReportFragment extends WCBaseBottomFragment {
    TextView actionText;
    /**
     * Null if no arguments were set; passed to the API calls as is.
     */
    private String dynamicId;
    private boolean deleteMode;
    /**
     * Argument keys read back in readArguments.
     */
    public static String DYNAMIC_ID = "dynamicId";
    public static String IS_DELETE = "isDelete";

    private View.OnClickListener deleteListener;
    public static void showReport(FragmentManager mFragmentManager, String dynamicId) {
        // The short form opens report mode with no delete listener.
        showReport(mFragmentManager,dynamicId,false,null);
    }
    public static void showReport(FragmentManager mFragmentManager, String dynamicId, boolean isDelete, View.OnClickListener listener){
        ReportFragment reportFragment = new ReportFragment();
        if(listener!=null)
            reportFragment.setDeleteListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString(DYNAMIC_ID,dynamicId);
        bundle.putBoolean(IS_DELETE,isDelete);
        reportFragment.setArguments(bundle);
        BaseFragmentHelper.show(reportFragment, mFragmentManager);
    }

    public void setDeleteListener(View.OnClickListener listener){
        this.deleteListener=listener;
    }

    @NonNull
    @Override
    protected View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_report, null);
    }

    private void readArguments(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            dynamicId=bundle.getString(DYNAMIC_ID);
            deleteMode=bundle.getBoolean(IS_DELETE);
        }
    }
    @Override
    public void initDialog(View view, Dialog dialog) {
        // The host window is dimmed to 0.7 here and set back to 1 in both onDismiss and onDestroy.
        setWindowAlpha(0.7f);
        readArguments();
        (view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionText = (TextView) view.findViewById(R.id.tv_report);
        // The mode comes from the arguments, so readArguments must run before this check.
        if (deleteMode){
            deleteDynamic_button();
        }else {
            reportDynamicButton();
        }
    }

    private void reportDynamic(){
        ApiClient.reportDynamic(dynamicId, null, new ActionCallback() {
            @Override
            public void onResult(boolean isSuccess, int code) {
                // On failure nothing is shown, the dialog stays open and the code is ignored;
                // deleteDynamic behaves the same way.
                if (isSuccess){
                    Toast.makeText(MyApplication.getAppContext(),"举报成功",Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
    }

    private void deleteDynamic(){
        ApiClient.deleteDynamic(dynamicId, new ActionCallback() {
            @Override
            public void onResult(boolean isSuccess, int code) {
                if (isSuccess){
                    if (deleteListener !=null) {
                        Logger.d("删除成功", new Object[0]);
                        // The listener gets a new, unattached View, so the click is only a signal
                        // and carries no id of the pressed view.
                        deleteListener.onClick(new View(getActivity()));
                    }
                    Toast.makeText(MyApplication.getAppContext(),"删除成功",Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setWindowAlpha(1f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setWindowAlpha(1f);
    }
    private void reportDynamicButton(){
        // One TextView serves both modes; only its label and click action differ.
        actionText.setText("举报");
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDynamic();
            }
        });
    }

    private void deleteDynamic_button(){
        actionText.setText("删除此条动态");
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDynamic();
            }
        });
    }

}
