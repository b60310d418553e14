/*
 * Holds a caller-supplied error view with its layout parameters and the error codes that should
 * trigger it, and toggles the view between VISIBLE and GONE.
 */
package cn.cydevex.webview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * 加载失败的viewhelper
 */
public class ErrorViewHelper {

    private ArrayList<Integer> mErrorCodeList;

    /**
     * 传入的自定义错误view
     */
    private View mErrorView;

    private ViewGroup.LayoutParams mParams;

    public ErrorViewHelper(@NonNull ArrayList<Integer> errorCodeList, @NonNull View errorView,
                    @NonNull ViewGroup.LayoutParams params) {
        this.mErrorCodeList = errorCodeList;
        this.mErrorView = errorView;
        this.mParams = params;
    }

    /**
     * Checks the view's own visibility, so the view is set to GONE even when a parent is hidden
     * or the view is not yet attached.
     */
    public void hideErrorView() {
        if (mErrorView.getVisibility() != View.GONE) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty code list makes this return false for every code.
     */
    public boolean isContainErrorCode(int errorCode) {
        if (mErrorCodeList == null || mErrorCodeList.isEmpty()) {
            return false;
        }
        return mErrorCodeList.contains(errorCode);
    }

    public void showErrorView() {
        // isShown also checks ancestors and attachment, so VISIBLE is reapplied whenever the view
        // or any parent is hidden or the view is detached.
        if (!mErrorView.isShown()) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void updateErrorViewDisplayStatus(boolean show) {
        if (show) {
            showErrorView();
        } else {
            hideErrorView();
        }
    }

    public View getErrorView() {
        return mErrorView;
    }

    public ViewGroup.LayoutParams getParams() {
        return mParams;
    }
}
