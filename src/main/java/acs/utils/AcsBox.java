/*
 * A full-size overlay that shows one of three states over a screen's content: a spinner with a
 * loading text, an error text with a retry button, or an empty-data text. Each public state method
 * funnels into show, which sets all three children together and makes the box visible, while hide
 * only makes it GONE again. The retry callback is the one given by the last setError call, and the
 * button runs it.
 */
package acs.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caja que se pone sobre el contenido de una pantalla y muestra su estado: cargando, error con
 * reintento o sin datos. Esta oculta hasta que se le da un estado; mientras se ve tapa el
 * contenido y no deja usarlo.
 */
public class AcsBox extends FrameLayout {

    public interface OnRetryng {
        void onRetryng();
    }

    private ProgressBar mLoading;
    private TextView mText;
    private Button mRetry;
    private OnRetryng mOnRetryng;

    public AcsBox(Context ctx) {
        this(ctx, null);
    }

    public AcsBox(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        // Being clickable lets the box consume touches, so taps do not reach the views underneath
        // while it is shown.
        setClickable(true);

        // 16 dp turned into pixels, e.g. 32 px at density 2.
        int pad = Acs.px(ctx, 16);
        LinearLayout cont = new LinearLayout(ctx);
        cont.setOrientation(LinearLayout.VERTICAL);
        cont.setGravity(Gravity.CENTER_HORIZONTAL);
        cont.setPadding(pad, pad, pad, pad);

        mLoading = new ProgressBar(ctx);
        mText = new TextView(ctx);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.DKGRAY);
        mText.setPadding(0, pad, 0, pad);
        mRetry = new Button(ctx);
        mRetry.setText("Reintentar");
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the callback stored by the latest setError; the button is only made visible
                // through setError.
                mOnRetryng.onRetryng();
            }
        });

        cont.addView(mLoading);
        cont.addView(mText);
        cont.addView(mRetry);
        addView(cont, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoading() {
        show(true, "Cargando...", false);
    }

    public void setError(OnRetryng onRetryng) {
        mOnRetryng = onRetryng;
        show(false, "Ocurri\u00f3 un error", true);
    }

    public void setEmpty() {
        show(false, "No hay datos", false);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Every state sets all three children, so nothing from the previous state stays visible.
     */
    private void show(boolean loading, String text, boolean retry) {
        mLoading.setVisibility(loading ? VISIBLE : GONE);
        mText.setText(text);
        mRetry.setVisibility(retry ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
