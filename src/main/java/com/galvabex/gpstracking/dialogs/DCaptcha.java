/*
 * Builds a number dialog that shows a random code and calls the listener only when the typed text,
 * trimmed, equals it. Any other answer shows an alert, and cancel calls nothing.
 */
package com.galvabex.gpstracking.dialogs;

import android.content.Context;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvabex.gpstracking.R;
import com.galvabex.gpstracking.utils.Alert;

import java.util.Random;

/**
 * Asks the user to type a random code before a command is sent. Only the right code calls the
 * listener.
 */
public class DCaptcha {

    public interface OnCaptchaAnswerListener {
        void onCaptchaAnswer();
    }

    public static void init(final Context ctx, final OnCaptchaAnswerListener listener) {
        // 1000 + nextInt(9000) lies in 1000..9999, so the code always has four digits.
        final String code = String.valueOf(1000 + new Random().nextInt(9000));
        new MaterialDialog.Builder(ctx)
                .title("Escriba el código")
                .content(code)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("Código", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Trimming lets " 4821 " match "4821"; an empty input fails the
                        // comparison.
                        if (code.equals(input.toString().trim())) listener.onCaptchaAnswer();
                        else Alert.info(ctx, "El código no es correcto");
                    }
                })
                .positiveText(android.R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }
}
