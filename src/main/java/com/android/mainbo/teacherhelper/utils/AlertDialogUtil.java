/*
 * Builds a styled NiftyDialogBuilder with a title, message, icon and two buttons, and wires each
 * button to an optional callback. The dialog is returned configured but not shown, so callers must
 * show it themselves.
 */
package com.android.mainbo.teacherhelper.utils;

import android.content.Context;
import android.view.View;

import com.android.mainbo.teacherhelper.R;
import com.android.mainbo.teacherhelper.alertdialog.NiftyDialogBuilder;
import com.android.mainbo.teacherhelper.fragment.MySettingsFragment;

public class AlertDialogUtil {

    public interface NiftyDlgButtonCallback {
        void callback();
    }

    /**
     * The left button runs its callback if one is given and otherwise dismisses the dialog. The
     * right button only runs its callback, so with a null right callback tapping it leaves the
     * dialog open. A callback that should close the dialog must call dismiss on the returned
     * dialog.
     */
    public static NiftyDialogBuilder create(final Context context, String title, String message, final String leftBtn,
                                            final String rightBtn, final NiftyDlgButtonCallback leftBtnCallback,
                                            final NiftyDlgButtonCallback rightBtnCallback) {
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(context);

        // Colors are ARGB hex strings: #FFE74C3C is a fully opaque dialog background, and
        // #11000000 is a nearly transparent black divider.
        dialog.withTitle(title)
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage(message)
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#FFE74C3C")
                .withIcon(context.getResources().getDrawable(R.drawable.icon))
                .isCancelableOnTouchOutside(true).withDuration(500)
                .withEffect(MySettingsFragment.ALERT_DIALOG_EFFECTS)
                .withButton1Text(leftBtn)
                .withButton2Text(rightBtn)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (leftBtnCallback != null) {
                            leftBtnCallback.callback();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightBtnCallback != null) {
                            rightBtnCallback.callback();
                        }
                    }
                });


        return dialog;
    }
}
